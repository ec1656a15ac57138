/*
 * Contract for each NetSuite operation handler: rewrite the request DOM before it is sent, then
 * rewrite the response or error DOM after it arrives. Each step may throw
 * CloudInvocationException.
 */
package oracle.cloud.connector.netsuite.handlers.operation;

import oracle.cloud.connector.api.CloudInvocationContext;
import oracle.cloud.connector.api.CloudInvocationException;

import org.w3c.dom.Document;

public interface OperationHandler 
{
	void handleOperationRequest(final CloudInvocationContext context, final Document requestDocument) throws CloudInvocationException;
	void handleOperationResponse(final CloudInvocationContext context, final Document responseDocument) throws CloudInvocationException;
	void handleOperationError(final CloudInvocationContext context, final Document errorDocument) throws CloudInvocationException;
}
