/*
 * Handles update calls: both the request and the response go through the write paths. The cloud
 * operation properties can switch the request to upsert.
 */
package oracle.cloud.connector.netsuite.handlers.operation;

import oracle.cloud.connector.api.CloudInvocationContext;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class UpdateOperationHandler extends AbstractBasicOperationHandler 
{
	@Override
	protected String getTargetOperationName(CloudInvocationContext context)
	{
		// If useUpsert is "true" in any letter case, the operation name becomes upsert, so the
		// request root is upsertList. The base class then renames the upsertListResponse root to
		// updateResponse. Any other value, or no value, keeps the context's operation name.
		String useUpsert = (String)context.getCloudOperationProperties().get("useUpsert");
		if("true".equalsIgnoreCase(useUpsert))
		{
			return "upsert";
		}
		return super.getTargetOperationName(context);
	}
	
	@Override
	protected void handleRequestObject(final CloudInvocationContext context, final Document requestDocument, final Element sourceRootElement)
	{
		handleWriteRequest(context, requestDocument, sourceRootElement);
	}

	@Override
	protected void handleResponseObject(final CloudInvocationContext context, final Element responseElement, final Document responseDocument)
	{
		handleWriteResponse(context, responseElement, responseDocument);
	}
}
