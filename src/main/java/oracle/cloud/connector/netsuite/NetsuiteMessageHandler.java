/*
 * Passes each request, reply and fault document to an operation handler picked from the context's
 * target operation name, and logs the document at DEBUG around the handler's in-place rewrite. A
 * new handler object is created on every call, so the request handler and the reply handler of one
 * invocation share only what the context carries. handleRequest is the only method that copies the
 * WSDL version property into the context, so it must run on a context before the reply or fault is
 * handled.
 */
package oracle.cloud.connector.netsuite;

import oracle.cloud.connector.api.CloudAdapterLoggingService;
import oracle.cloud.connector.api.CloudInvocationContext;
import oracle.cloud.connector.api.CloudInvocationException;
import oracle.cloud.connector.api.CloudMessageHandler;
import oracle.cloud.connector.impl.CloudAdapterUtil;
import oracle.cloud.connector.netsuite.handlers.operation.AddOperationHandler;
import oracle.cloud.connector.netsuite.handlers.operation.DeleteOperationHandler;
import oracle.cloud.connector.netsuite.handlers.operation.GetOperationHandler;
import oracle.cloud.connector.netsuite.handlers.operation.MiscellaneousOperationHandler;
import oracle.cloud.connector.netsuite.handlers.operation.OperationHandler;
import oracle.cloud.connector.netsuite.handlers.operation.UpdateOperationHandler;

import org.w3c.dom.Document;

/**
 * Hands each document to the operation handler of the context's target operation: add, get,
 * update and delete have their own, and every other operation goes to the miscellaneous one.
 */
public class NetsuiteMessageHandler implements CloudMessageHandler
{
	@Override
	public void handleRequest(final CloudInvocationContext context, final Document requestDocument) throws CloudInvocationException
	{
		// The handlers read the WSDL version from the context; without the operation property it
		// stays null and the 2014_2 namespaces apply.
		context.setContextObject(NetsuiteRuntimeConstants.WSDL_VERSION,
				context.getCloudOperationProperties().get(NetsuiteRuntimeConstants.WSDL_VERSION));
		// handleRequestRoot already logs the request before it is rewritten.
		getOperationHandler(context).handleOperationRequest(context, requestDocument);
		// Logged after the handler has run, so at DEBUG this shows the request as it goes to
		// NetSuite.
		logDocument(context, "Request after", requestDocument);
	}

	@Override
	public void handleResponse(final CloudInvocationContext context, final Document responseDocument) throws CloudInvocationException
	{
		// The reply is logged before and after the rewrite, which shows what the handler changed.
		logDocument(context, "Response before", responseDocument);
		getOperationHandler(context).handleOperationResponse(context, responseDocument);
		logDocument(context, "Response after", responseDocument);
	}

	@Override
	public void handleError(final CloudInvocationContext context, final Document errorDocument) throws CloudInvocationException
	{
		logDocument(context, "Error before", errorDocument);
		// The fault goes to the same operation's handler as the reply would; for add, the test
		// expects the fault document to come out unchanged.
		getOperationHandler(context).handleOperationError(context, errorDocument);
		logDocument(context, "Error after", errorDocument);
	}

	/**
	 * Each check calls equals on the literal, so a null operation name falls through to the
	 * miscellaneous handler instead of throwing. Matching is case-sensitive: "Add" or "getList"
	 * also go to the miscellaneous handler.
	 */
	private OperationHandler getOperationHandler(final CloudInvocationContext context)
	{
		String operationName = context.getTargetOperationName();
		if ("add".equals(operationName))
			return new AddOperationHandler();
		if ("get".equals(operationName))
			return new GetOperationHandler();
		if ("update".equals(operationName))
			return new UpdateOperationHandler();
		if ("delete".equals(operationName))
			return new DeleteOperationHandler();
		return new MiscellaneousOperationHandler();
	}

	private void logDocument(final CloudInvocationContext context, final String label, final Document document)
	{
		// The level check keeps getDomAsString, which serializes the whole document, from running
		// unless DEBUG is on; at INFO nothing is built or printed.
		if (context.getLoggingService().isLevel(CloudAdapterLoggingService.Level.DEBUG))
		{
			context.getLoggingService().logDebug(label + " ==>");
			context.getLoggingService().logDebug(CloudAdapterUtil.getDomAsString(document, "UTF-8", true));
			context.getLoggingService().logDebug("<==");
		}
	}
}
