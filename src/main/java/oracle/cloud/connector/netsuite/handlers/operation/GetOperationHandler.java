/*
 * Handles get calls: both the request payload and the response go through the read paths. The
 * getList root naming and the types-namespace response root come from the base classes.
 */
package oracle.cloud.connector.netsuite.handlers.operation;

import oracle.cloud.connector.api.CloudInvocationContext;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GetOperationHandler extends AbstractBasicOperationHandler 
{
	@Override
	protected void handleRequestObject(final CloudInvocationContext context, final Document requestDocument, final Element sourceRootElement)
	{
		handleReadRequest(context, requestDocument, sourceRootElement);
	}

	@Override
	protected void handleResponseObject(final CloudInvocationContext context, final Element responseElement, final Document responseDocument)
	{
		handleReadResponse(context, responseElement, responseDocument);
	}
}
