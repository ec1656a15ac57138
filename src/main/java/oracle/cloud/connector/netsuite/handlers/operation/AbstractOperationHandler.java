/*
 * Shared request path for the NetSuite operation handlers. handleOperationRequest moves the
 * request's root element into the namespace the subclass requires and renames it after the target
 * operation. It then lets the subclass rewrite the payload below the root and normalizes the
 * document. Response and error handling do nothing here and are overridden where needed.
 * Subclasses supply the namespace and the request and response object handling. They can also
 * override getTargetOperationName to change the root name.
 */
package oracle.cloud.connector.netsuite.handlers.operation;

import oracle.cloud.connector.api.CloudAdapterLoggingService;
import oracle.cloud.connector.api.CloudInvocationContext;
import oracle.cloud.connector.api.CloudInvocationException;
import oracle.cloud.connector.impl.CloudAdapterUtil;
import oracle.cloud.connector.netsuite.NetsuiteRuntimeConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class AbstractOperationHandler implements OperationHandler
{
	
	public void handleOperationRequest(final CloudInvocationContext context, final Document requestDocument) throws CloudInvocationException
	{
		// The root is rewritten before handleRequestObject, so subclasses see it already in the
		// target namespace and named after the operation.
		Element sourceRootElement = handleRequestRoot(context, requestDocument);
		handleRequestObject(context, requestDocument, sourceRootElement);
		requestDocument.normalizeDocument();
	}

	/**
	 * Empty defaults: a subclass that does not override these leaves the response or error
	 * document as received.
	 */
	public void handleOperationResponse(final CloudInvocationContext context,final Document responseDocument) throws CloudInvocationException{}
	public void handleOperationError(final CloudInvocationContext context,final Document errorDocument) throws CloudInvocationException{}
	
	
	protected abstract void handleRequestObject(final CloudInvocationContext context,
			final Document requestDocument, final Element sourceRootElement);

	protected abstract void handleResponseObject(final CloudInvocationContext context,
			final Element responseElement, final Document responseDocument);

	/**
	 * Used for the request root name, and for the upsert check in AbstractBasicOperationHandler's
	 * response handling.
	 */
	protected String getTargetOperationName(CloudInvocationContext context)
	{
		return context.getTargetOperationName();
	}
	
	protected Element handleRequestRoot(final CloudInvocationContext context, final Document requestDocument) 
	{
		Element sourceRootElement = requestDocument.getDocumentElement();
		if (context.getLoggingService().isLevel(CloudAdapterLoggingService.Level.DEBUG))
		{
			context.getLoggingService().logDebug("Source Root Element ==>");
			context.getLoggingService().logDebug(CloudAdapterUtil.getDomAsString(sourceRootElement, "UTF-8", true));
			context.getLoggingService().logDebug("<==");
		}
		
		String originalNS = sourceRootElement.getNamespaceURI();
		String originalPrefix = sourceRootElement.getPrefix();
		// Supplied by the subclass, for example the core namespace for basic record operations or
		// the messages namespace for MiscellaneousOperationHandler.
		String correctNS = getRequiredRequestRootNamespace(context);

		if (context.getLoggingService().isLevel(CloudAdapterLoggingService.Level.DEBUG))
			context.getLoggingService().logDebug("orignialNS =>" + originalNS + ",originalPrefix =>" + originalPrefix + ",correctNS=>" + correctNS);

		String prefix = context.getNamespaceManager().getOrCreatePrefix(correctNS);
		// The xmlns declaration is added only when the prefix is unbound at the root; an existing
		// binding is left as it is.
		if (sourceRootElement.lookupNamespaceURI(prefix) == null)
			sourceRootElement.setAttributeNS(NetsuiteRuntimeConstants.XML_NS, NetsuiteRuntimeConstants.XMLNS_ATTRIBUTE + prefix, correctNS);

		// Basic record handlers use the list form, so an add request root becomes prefix:addList
		// while other handlers get prefix:add. An update with useUpsert gets prefix:upsertList.
		if(this instanceof AbstractBasicOperationHandler)
			sourceRootElement = (Element)requestDocument.renameNode(sourceRootElement, correctNS, prefix + ":" + getTargetOperationName(context)
				+ NetsuiteRuntimeConstants.LIST_SUFFIX);
		else
			sourceRootElement = (Element)requestDocument.renameNode(sourceRootElement, correctNS, prefix + ":" + getTargetOperationName(context));
		
		if (context.getLoggingService().isLevel(CloudAdapterLoggingService.Level.DEBUG))
		{
			context.getLoggingService().logDebug("Source Root Element after rename ==>");
			context.getLoggingService().logDebug(CloudAdapterUtil.getDomAsString(sourceRootElement, "UTF-8", true));
			context.getLoggingService().logDebug("<==");
		}

		// A null prefix means the source root used a default namespace or none, so there is no old
		// binding to redeclare.
		if (originalPrefix == null)
		{
			if (context.getLoggingService().isLevel(CloudAdapterLoggingService.Level.DEBUG))
				context.getLoggingService().logDebug("Original prefix is null");
		}
		else
			// keep the original prefix bound for the children that still use it
			sourceRootElement.setAttributeNS(NetsuiteRuntimeConstants.XML_NS, NetsuiteRuntimeConstants.XMLNS_ATTRIBUTE + originalPrefix, originalNS);
	
		// normalize merges adjacent text nodes and drops empty ones under the renamed root, before
		// the root is logged and returned.
		sourceRootElement.normalize();
		if (context.getLoggingService().isLevel(CloudAdapterLoggingService.Level.DEBUG))
		{
			context.getLoggingService().logDebug("Final Source Root Element ===>");
			context.getLoggingService().logDebug(CloudAdapterUtil.getDomAsString(sourceRootElement, "UTF-8", true));
			context.getLoggingService().logDebug("<==");
		}

		return sourceRootElement;
	}

	protected abstract String getRequiredRequestRootNamespace(CloudInvocationContext context);

}
