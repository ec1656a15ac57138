/*
 * Rewrites each named child of a request root in place into the element shape of the messages
 * namespace for the WSDL version held in the context, and records each child's qualified name in
 * document order. The write path turns a child into a record typed by its original name. The read
 * path turns it into a baseRef typed as RecordRef. Both store the recorded list in the context
 * under REQUEST_SEQUENCE_LIST, which the response handlers read by position, so one of these
 * methods must run on a request before its response is handled.
 */
package oracle.cloud.connector.netsuite.handlers.payload;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import oracle.cloud.connector.api.CloudAdapterLoggingService;
import oracle.cloud.connector.api.CloudInvocationContext;
import oracle.cloud.connector.impl.CloudAdapterUtil;
import oracle.cloud.connector.netsuite.NetsuiteRuntimeConstants;
import oracle.cloud.connector.netsuite.NetsuiteRuntimeUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RequestPayloadHandler {

	/**
	 * Each element child is renamed to prefix:record, and its xsi:type becomes its original local
	 * name qualified by the prefix of its first child's namespace; a child Customer whose first
	 * child sits in namespace N ends up as record with xsi:type N-prefix:Customer.
	 */
	public static void handleWriteRequest(CloudInvocationContext context, Document requestDocument,
			Element sourceRootElement) {
		NodeList nodeList = sourceRootElement.getChildNodes();
		List<QName> requestSequenceList = new ArrayList<QName>();
		for (int count = 0; count < nodeList.getLength(); count++) {
			Node node = nodeList.item(count);
			// Text and other nodes without a local name are skipped and left out of the list, so
			// each list position matches one named child.
			if (node.getLocalName() != null) {
				requestSequenceList.add(new QName(node.getNamespaceURI(), node.getLocalName()));
			} else {
				continue;
			}

			if (node instanceof Element) {
				Element element = (Element) node;
				String elementName = element.getLocalName();
				NetsuiteRuntimeUtil.trimElement(element);
				// An existing prefix for the messages namespace is reused, and one is created and
				// declared on the element only when none is in scope.
				String recordNS = NetsuiteRuntimeUtil.getMessagesNamespace((String)context.getContextObject(NetsuiteRuntimeConstants.WSDL_VERSION));
				String recordPrefix = element.lookupPrefix(recordNS);
				if (recordPrefix == null) {
					recordPrefix = context.getNamespaceManager().getOrCreatePrefix(recordNS);
					element.setAttributeNS(NetsuiteRuntimeConstants.XML_NS, NetsuiteRuntimeConstants.XMLNS_ATTRIBUTE + recordPrefix, recordNS);
				}

				// The object's namespace comes from the first child, and its prefix is declared
				// when not yet in scope so the xsi:type value set below resolves.
				String correctObjectNS = element.getFirstChild().getNamespaceURI();
				String correctObjectPrefix = context.getNamespaceManager().getOrCreatePrefix(correctObjectNS);
				if (element.lookupNamespaceURI(correctObjectPrefix) == null) {
					element.setAttributeNS(NetsuiteRuntimeConstants.XML_NS, NetsuiteRuntimeConstants.XMLNS_ATTRIBUTE + correctObjectPrefix,
							correctObjectNS);
				}

				// The original local name was saved in elementName beforehand because renaming
				// replaces it, and it is still needed for xsi:type.
				Element normalizedNode = (Element) requestDocument.renameNode(element, recordNS,
						recordPrefix + ":record");

				normalizedNode.setAttributeNS(NetsuiteRuntimeConstants.XSI_NAMESPACE, NetsuiteRuntimeConstants.XSI_TYPE,
						NetsuiteRuntimeUtil.getPrefixedName(correctObjectPrefix, elementName));
				normalizedNode.normalize();

				if (context.getLoggingService().isLevel(CloudAdapterLoggingService.Level.DEBUG)) {
					context.getLoggingService().logDebug("RequestPayloadHandler#handleWriteRequest ==>");
					context.getLoggingService().logDebug(CloudAdapterUtil.getDomAsString(normalizedNode, "UTF-8", true));
					context.getLoggingService().logDebug("<==");
				}
			}
		}
		// The list holds one QName per named child in document order, and is stored even when it
		// is empty.
		context.setContextObject(NetsuiteRuntimeConstants.REQUEST_SEQUENCE_LIST, requestSequenceList);
	}

	/**
	 * Each element child becomes a baseRef in the messages namespace, with an xsi:type of
	 * RecordRef from the core namespace and a type attribute holding its lowercased original name;
	 * a child SalesOrder yields baseRef with type="salesorder".
	 */
	public static void handleReadRequest(CloudInvocationContext context, Document requestDocument,
			Element sourceRootElement) {

		NodeList nodeList = sourceRootElement.getChildNodes();
		List<QName> requestSequenceList = new ArrayList<QName>();
		for (int count = 0; count < nodeList.getLength(); count++) {
			Node node = nodeList.item(count);
			if (node.getLocalName() != null) {
				requestSequenceList.add(new QName(node.getNamespaceURI(), node.getLocalName()));
			} else {
				continue;
			}

			if (node instanceof Element) {
				Element element = (Element) node;
				String elementName = element.getLocalName();
				NetsuiteRuntimeUtil.trimElement(element);
				String baseRefNS = NetsuiteRuntimeUtil.getMessagesNamespace((String)context.getContextObject(NetsuiteRuntimeConstants.WSDL_VERSION));
				String baseRefPrefix = element.lookupPrefix(baseRefNS);
				if (baseRefPrefix == null) {
					baseRefPrefix = context.getNamespaceManager().getOrCreatePrefix(baseRefNS);
					element.setAttributeNS(NetsuiteRuntimeConstants.XML_NS, NetsuiteRuntimeConstants.XMLNS_ATTRIBUTE + baseRefPrefix, baseRefNS);
				}
				Element normalizedNode = (Element) requestDocument.renameNode(element, baseRefNS,
						NetsuiteRuntimeUtil.getPrefixedName(baseRefPrefix, "baseRef"));

				// The core-namespace prefix is declared when missing so the RecordRef value set
				// next can resolve.
				String recordRefNS = NetsuiteRuntimeUtil.getCoreNamespace((String)context.getContextObject(NetsuiteRuntimeConstants.WSDL_VERSION));
				String recordRefPrefix = element.lookupPrefix(recordRefNS);
				if (recordRefPrefix == null) {
					recordRefPrefix = context.getNamespaceManager().getOrCreatePrefix(recordRefNS);
					element.setAttributeNS(NetsuiteRuntimeConstants.XML_NS, NetsuiteRuntimeConstants.XMLNS_ATTRIBUTE + recordRefPrefix, recordRefNS);
				}

				normalizedNode.setAttributeNS(NetsuiteRuntimeConstants.XSI_NAMESPACE, NetsuiteRuntimeConstants.XSI_TYPE,
						NetsuiteRuntimeUtil.getPrefixedName(recordRefPrefix, "RecordRef"));
				// Here the original name survives only in this lowercased attribute, not in
				// xsi:type as on the write path.
				normalizedNode.setAttribute("type", elementName.toLowerCase());
				normalizedNode.normalize();

				if (context.getLoggingService().isLevel(CloudAdapterLoggingService.Level.DEBUG)) {
					context.getLoggingService().logDebug("RequestPayloadHandler#handleReadRequest ==>");
					context.getLoggingService().logDebug(CloudAdapterUtil.getDomAsString(normalizedNode, "UTF-8", true));
					context.getLoggingService().logDebug("<==");
				}
			}
		}

		context.setContextObject(NetsuiteRuntimeConstants.REQUEST_SEQUENCE_LIST, requestSequenceList);
	}
}
