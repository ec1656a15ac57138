/*
 * Handles operations outside the basic record set. Their requests go to the messages namespace for
 * the stored WSDL version, and their root has no List suffix. After the base class renames the
 * request root, each direct child element is moved into the root's namespace and prefix. Responses
 * skip the base root handling: the root is renamed into the WSDL types namespace and its direct
 * children follow it. Deeper descendants keep their namespaces on both paths.
 */
package oracle.cloud.connector.netsuite.handlers.operation;

import javax.wsdl.Definition;

import oracle.cloud.connector.api.CloudInvocationContext;
import oracle.cloud.connector.api.CloudInvocationException;
import oracle.cloud.connector.netsuite.NetsuiteRuntimeConstants;
import oracle.cloud.connector.netsuite.NetsuiteRuntimeUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MiscellaneousOperationHandler extends AbstractOperationHandler 
{
	/**
	 * Overrides the default no-op. The received root goes straight to handleResponseObject, which
	 * does all of the renaming.
	 */
	@Override
	public void handleOperationResponse(final CloudInvocationContext context, final Document responseDocument) throws CloudInvocationException
	{
		Element responseElement = responseDocument.getDocumentElement();
		handleResponseObject(context, responseElement, responseDocument);
	}


	protected void handleRequestObject(final CloudInvocationContext context, final Document requestDocument, final Element sourceRootElement)
	{
		NodeList childNodes = sourceRootElement.getChildNodes();
		for(int i=0;i<childNodes.getLength();i++)
		{
			Node childNode = childNodes.item(i);
			if (!(childNode instanceof Element))
				continue;
			// Only direct child elements are renamed; text nodes and grandchildren are untouched.
			// The root's prefix is reused, so under msg:search a child searchRecord becomes
			// msg:searchRecord.
			String namespaceUri = sourceRootElement.getNamespaceURI();
			String prefix = sourceRootElement.getPrefix();
			requestDocument.renameNode(childNode, namespaceUri, prefix+":"+childNode.getLocalName());
		}
	}

	@Override
	protected void handleResponseObject(final CloudInvocationContext context, final Element responseRootElement, final Document responseDocument)
	{
		final Definition integrationWsdl = context.getIntegrationWSDL();
		final String targetNameSpace = integrationWsdl.getTargetNamespace() + "/types";
		final String tnsPrefix = context.getNamespaceManager().getOrCreatePrefix(targetNameSpace);
		
		// The loop below reads the namespace and prefix from responseRootElement, so it expects
		// renameNode to have renamed this element in place.
		responseDocument.renameNode(responseRootElement, targetNameSpace, tnsPrefix+":"+responseRootElement.getLocalName());
		
		NodeList childNodes = responseRootElement.getChildNodes();
		for(int i=0;i<childNodes.getLength();i++)
		{
			Node childNode = childNodes.item(i);
			if (!(childNode instanceof Element))
				continue;
			String namespaceUri = responseRootElement.getNamespaceURI();
			String prefix = responseRootElement.getPrefix();
			responseDocument.renameNode(childNode, namespaceUri, prefix+":"+childNode.getLocalName());
		}
		responseDocument.normalize();
	}

	@Override
	protected String getRequiredRequestRootNamespace(CloudInvocationContext context) 
	{
		return NetsuiteRuntimeUtil.getMessagesNamespace((String)context.getContextObject(NetsuiteRuntimeConstants.WSDL_VERSION));
	}
}
