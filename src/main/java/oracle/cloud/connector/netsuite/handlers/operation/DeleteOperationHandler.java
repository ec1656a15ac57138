/*
 * Handles delete calls: the request payload goes through the read path and the response through
 * the write-response path. The deleteList root naming comes from the base classes.
 */
package oracle.cloud.connector.netsuite.handlers.operation;

import oracle.cloud.connector.api.CloudInvocationContext;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DeleteOperationHandler extends AbstractBasicOperationHandler 
{
	@Override
	protected void handleRequestObject(final CloudInvocationContext context, final Document requestDocument, final Element sourceRootElement)
	{
		handleReadRequest(context, requestDocument, sourceRootElement);
	}

	@Override
	protected void handleResponseObject(final CloudInvocationContext context, final Element responseElement, final Document responseDocument)
	{
		handleWriteResponse(context, responseElement, responseDocument);
	}
}
