// Stand-in for the adapter runtime's API, written for this project: only what the connector calls.
package oracle.cloud.connector.api;

import org.w3c.dom.Document;

/**
 * Rewrites the outgoing request, the incoming reply or the incoming fault in place.
 */
public interface CloudMessageHandler
{
	void handleRequest(CloudInvocationContext context, Document requestDocument) throws CloudInvocationException;
	void handleResponse(CloudInvocationContext context, Document responseDocument) throws CloudInvocationException;
	void handleError(CloudInvocationContext context, Document errorDocument) throws CloudInvocationException;
}
