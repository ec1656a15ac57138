/*
 * Rebuilds a response so its parts match the request children recorded in the context by the
 * request handler. Each method trims the response element, walks the children of its first child,
 * and names each piece in the integration WSDL's target namespace plus "/types". The piece at
 * index 0 is treated as the status, and each later piece takes its name from the request sequence
 * list at the previous index, so the response must hold one child per recorded request child after
 * the status. Results are gathered first, and the original wrapper is then swapped out for them.
 */
package oracle.cloud.connector.netsuite.handlers.payload;

import java.util.ArrayList;
import java.util.List;

import javax.wsdl.Definition;
import javax.xml.namespace.QName;

import oracle.cloud.connector.api.CloudAdapterLoggingService;
import oracle.cloud.connector.api.CloudInvocationContext;
import oracle.cloud.connector.impl.CloudAdapterUtil;
import oracle.cloud.connector.netsuite.NetsuiteRuntimeConstants;
import oracle.cloud.connector.netsuite.NetsuiteRuntimeUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResponsePayloadHandler {

	/**
	 * For a child whose name ends in Response, a status whose STATUS_IS_SUCCESS attribute reads
	 * true keeps the last child, strips its type and xsi:type attributes, renames it to <name>Ref
	 * and moves the status into it. Any other status yields a new, otherwise empty <name>Ref
	 * holding only the status. Other children just move into the types namespace under their own
	 * local name.
	 */
	public static void handleWriteResponse(CloudInvocationContext context, Element responseElement,
			Document responseDocument) {

		Definition integrationWsdl = context.getIntegrationWSDL();
		String targetNameSpace = integrationWsdl.getTargetNamespace() + "/types";
		String tnsPrefix = context.getNamespaceManager().getOrCreatePrefix(targetNameSpace);
		
		@SuppressWarnings({ "null", "unchecked" })
		List<QName> requestSequenceList = (List<QName>) context.getContextObject(NetsuiteRuntimeConstants.REQUEST_SEQUENCE_LIST);

		NetsuiteRuntimeUtil.trimElement(responseElement);
		Node childNode = responseElement.getFirstChild();
		NodeList grandChildNodes = childNode.getChildNodes();

		// Rebuilt nodes are held here rather than appended at once, because moving a direct child
		// of the wrapper during the loop would shrink the live grandChildNodes list and shift the
		// indexes matched against the request sequence.
		List<Node> nodeListToAdd = new ArrayList<Node>();
		for (int i = 0; i < grandChildNodes.getLength(); i++) {

			// The first child is the status; the rest follow the request sequence
			String currentNodeName = "status";
			// With a recorded list [Customer, Contact], i = 1 maps to Customer and i = 2 to
			// Contact, giving CustomerRef and ContactRef.
			if (i != 0) {
				currentNodeName = requestSequenceList.get(i - 1).getLocalPart();
			}

			Node currentNode = grandChildNodes.item(i);
			String localName = currentNode.getLocalName();

			if (localName.endsWith("Response")) {
				Node status = currentNode.getFirstChild();
				if (status.getAttributes().getNamedItem(NetsuiteRuntimeConstants.STATUS_IS_SUCCESS).getNodeValue().equalsIgnoreCase("true")) {
					Node baseRef = currentNode.getLastChild();
					NamedNodeMap baseRefAttributes = baseRef.getAttributes();
					// removeNamedItem throws a DOMException when the attribute is absent, so the
					// last child of a successful result must carry both type and xsi:type.
					baseRefAttributes.removeNamedItem("type");
					baseRefAttributes.removeNamedItem(NetsuiteRuntimeConstants.XSI_TYPE);
					responseDocument.renameNode(baseRef, targetNameSpace,
							tnsPrefix + ":" + currentNodeName + "Ref");
					// Appending moves the status out of its Response parent and places it after
					// any children the reference already had.
					baseRef.appendChild(status);
					currentNode = baseRef;

				} else {
					Node baseRef = responseDocument.createElementNS(targetNameSpace,
							tnsPrefix + ":" + currentNodeName + "Ref");
					baseRef.appendChild(status);
					currentNode = baseRef;
				}
			} else {
				responseDocument.renameNode(currentNode, targetNameSpace,
						tnsPrefix + ":" + currentNode.getLocalName());
			}
			nodeListToAdd.add(currentNode);
			CloudAdapterUtil.getDomAsString(currentNode, null, true);
		}

		// Replace the original wrapper element with the rebuilt nodes
		responseElement.removeChild(childNode);

		for (Node nodeToAdd : nodeListToAdd) {
			responseElement.appendChild(nodeToAdd);
		}

		if (context.getLoggingService().isLevel(CloudAdapterLoggingService.Level.DEBUG)) {
			context.getLoggingService().logDebug("ResponsePayloadHandler#handleWriteResponse ==>");
			context.getLoggingService().logDebug(CloudAdapterUtil.getDomAsString(responseElement, "UTF-8", true));
			context.getLoggingService().logDebug("<==");
		}
	}

	/**
	 * Walks the pieces as the write path does, but a successful result becomes a new
	 * <name>Response holding the status and then the last child. That child loses only its
	 * xsi:type, keeps its type attribute, and is renamed to <name> in the status's namespace. A
	 * failed result becomes <name>Response with only the status.
	 */
	public static void handleReadResponse(CloudInvocationContext context, Element responseElement,
			Document responseDocument) {

		Definition integrationWsdl = context.getIntegrationWSDL();
		String targetNameSpace = integrationWsdl.getTargetNamespace() + "/types";
		String tnsPrefix = context.getNamespaceManager().getOrCreatePrefix(targetNameSpace);
		@SuppressWarnings("unchecked")
		List<QName> requestSequenceList = (List<QName>) context.getContextObject(NetsuiteRuntimeConstants.REQUEST_SEQUENCE_LIST);

		NetsuiteRuntimeUtil.trimElement(responseElement);
		Node childNode = responseElement.getFirstChild();
		NodeList grandChildNodes = childNode.getChildNodes();

		List<Node> nodeListToAdd = new ArrayList<Node>();
		for (int i = 0; i < grandChildNodes.getLength(); i++) {

			// The first child is the status; the rest follow the request sequence
			String currentNodeName = "status";
			if (i != 0) {
				currentNodeName = requestSequenceList.get(i - 1).getLocalPart();
			}

			Node currentNode = grandChildNodes.item(i);
			String localName = currentNode.getLocalName();

			if (localName.endsWith("Response")) {
				Node status = currentNode.getFirstChild();
				if (status.getAttributes().getNamedItem(NetsuiteRuntimeConstants.STATUS_IS_SUCCESS).getNodeValue().equalsIgnoreCase("true")) {
					Node baseRef = currentNode.getLastChild();
					NamedNodeMap baseRefAttributes = baseRef.getAttributes();
					baseRefAttributes.removeNamedItem(NetsuiteRuntimeConstants.XSI_TYPE);

					currentNode = responseDocument.createElementNS(targetNameSpace,
							tnsPrefix + ":" + currentNodeName + "Response");

					// The record takes the status element's namespace, and that prefix is declared
					// on the record when not in scope so the element still resolves after it is
					// moved.
					String correctObjectNS = status.getNamespaceURI();
					String correctObjectPrefix = context.getNamespaceManager().getOrCreatePrefix(correctObjectNS);

					if (baseRef.lookupNamespaceURI(correctObjectPrefix) == null) {
						((Element) baseRef).setAttributeNS(NetsuiteRuntimeConstants.XML_NS,
								NetsuiteRuntimeConstants.XMLNS_ATTRIBUTE + correctObjectPrefix, correctObjectNS);
					}

					baseRef = responseDocument.renameNode(baseRef, correctObjectNS,
							correctObjectPrefix + ":" + currentNodeName);

					// Both nodes move out of the original Response element, which stays inside the
					// wrapper and is discarded with it.
					currentNode.appendChild(status);
					currentNode.appendChild(baseRef);
				}

				else {
					Node baseRef = responseDocument.createElementNS(targetNameSpace,
							tnsPrefix + ":" + currentNodeName + "Response");
					baseRef.appendChild(status);
					currentNode = baseRef;
				}
			} else {
				// A child whose name does not end in Response keeps its local name, attributes and
				// children, and only changes namespace.
				responseDocument.renameNode(currentNode, targetNameSpace,
						tnsPrefix + ":" + currentNode.getLocalName());
			}
			nodeListToAdd.add(currentNode);
		}

		// Replace the original wrapper element with the rebuilt nodes
		responseElement.removeChild(childNode);

		for (Node nodeToAdd : nodeListToAdd) {
			responseElement.appendChild(nodeToAdd);
		}

		if (context.getLoggingService().isLevel(CloudAdapterLoggingService.Level.DEBUG)) {
			context.getLoggingService().logDebug("ResponsePayloadHandler#handleReadResponse");
			context.getLoggingService().logDebug(CloudAdapterUtil.getDomAsString(responseElement, "UTF-8", true));
			context.getLoggingService().logDebug("<==");
		}
	}
}
