/*
 * Base for record operations that NetSuite handles in list form. It adds the response flow on top
 * of AbstractOperationHandler. A response root is first renamed into the integration WSDL's types
 * namespace, and then handed to the subclass's handleResponseObject. Request roots go to the core
 * namespace for the stored WSDL version. Because the base class checks for this type, request
 * roots here also get the List suffix. The read and write helpers forward to the static
 * RequestPayloadHandler and ResponsePayloadHandler.
 */
package oracle.cloud.connector.netsuite.handlers.operation;

import javax.wsdl.Definition;

import oracle.cloud.connector.api.CloudInvocationContext;
import oracle.cloud.connector.api.CloudInvocationException;
import oracle.cloud.connector.netsuite.NetsuiteRuntimeConstants;
import oracle.cloud.connector.netsuite.NetsuiteRuntimeUtil;
import oracle.cloud.connector.netsuite.handlers.payload.RequestPayloadHandler;
import oracle.cloud.connector.netsuite.handlers.payload.ResponsePayloadHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class AbstractBasicOperationHandler extends AbstractOperationHandler {
	public void handleOperationResponse(final CloudInvocationContext context, final Document responseDocument) throws CloudInvocationException {

		// The root is renamed first, so handleResponseObject receives the renamed element, not the
		// one as received.
		final Element responseElement = handleResponseRoot(context, responseDocument);
		handleResponseObject(context, responseElement, responseDocument);
		responseElement.normalize();
	}

	protected void handleWriteRequest(final CloudInvocationContext context, final Document requestDocument, final Element sourceRootElement) {

		RequestPayloadHandler.handleWriteRequest(context, requestDocument, sourceRootElement);
	}

	protected void handleReadRequest(final CloudInvocationContext context, final Document requestDocument, final Element sourceRootElement) {

		RequestPayloadHandler.handleReadRequest(context, requestDocument, sourceRootElement);
	}

	public void handleWriteResponse(final CloudInvocationContext context, final Element responseElement, final Document responseDocument) {

		ResponsePayloadHandler.handleWriteResponse(context, responseElement, responseDocument);
	}

	public void handleReadResponse(final CloudInvocationContext context, final Element responseElement, final Document responseDocument) {

		ResponsePayloadHandler.handleReadResponse(context, responseElement, responseDocument);
	}

	public Element handleResponseRoot(final CloudInvocationContext context, final Document responseDocument) {

		final Definition integrationWsdl = context.getIntegrationWSDL();
		// Response elements go into the WSDL target namespace with /types added, so urn:x becomes
		// urn:x/types.
		final String targetNameSpace = integrationWsdl.getTargetNamespace() + "/types";

		Element responseElement = responseDocument.getDocumentElement();

		final String tnsPrefix = context.getNamespaceManager().getOrCreatePrefix(targetNameSpace);

		String rootLocalName = responseElement.getLocalName();
		// String.replace removes every occurrence of List, not only a trailing one, so
		// addListResponse becomes addResponse.
		if(rootLocalName.contains(NetsuiteRuntimeConstants.LIST_SUFFIX))
			rootLocalName = rootLocalName.replace(NetsuiteRuntimeConstants.LIST_SUFFIX, "");
		
		// This calls getTargetOperationName, which UpdateOperationHandler overrides. An update
		// sent as upsert therefore answers under the update name: upsertListResponse becomes
		// upsertResponse and then updateResponse.
		if(getTargetOperationName(context).equalsIgnoreCase("upsert")) {
			rootLocalName = rootLocalName.replace("upsert", "update");
		}

		// DOM renameNode may return a new node instead of renaming in place, so only the returned
		// element is used from here on.
		responseElement = (Element)responseDocument.renameNode(responseElement, targetNameSpace, tnsPrefix + ":" + rootLocalName);

		return responseElement;
	}
	
	protected String getRequiredRequestRootNamespace(CloudInvocationContext context) 
	{
		return NetsuiteRuntimeUtil.getCoreNamespace((String)context.getContextObject(NetsuiteRuntimeConstants.WSDL_VERSION));
	}
}
