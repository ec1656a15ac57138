package oracle.cloud.connector.netsuite;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Namespaces of a NetSuite WSDL version and small DOM helpers for the handlers.
 */
public class NetsuiteRuntimeUtil {

	private static final String DEFAULT_VERSION = "2014_2";

	/**
	 * The core namespace of the version, or of 2014_2 when the version is null.
	 */
	public static String getCoreNamespace(String version) {
		return getVersionedNamespace(NetsuiteRuntimeConstants.NetS_CORE_NS, version);
	}

	/**
	 * The messages namespace of the version, or of 2014_2 when the version is null.
	 */
	public static String getMessagesNamespace(String version) {
		return getVersionedNamespace(NetsuiteRuntimeConstants.NetS_MESSAGES_NS, version);
	}

	private static String getVersionedNamespace(String namespace, String version) {
		if (version == null)
			return namespace;
		return namespace.replace(DEFAULT_VERSION, version);
	}

	public static String getPrefixedName(String prefix, String name) {
		return prefix + ":" + name;
	}

	/**
	 * Removes the whitespace-only text nodes under the element, so that its first child is its
	 * first field.
	 */
	public static void trimElement(Element element) {
		NodeList childNodes = element.getChildNodes();
		for (int i = childNodes.getLength() - 1; i >= 0; i--) {
			Node childNode = childNodes.item(i);
			if (childNode.getNodeType() == Node.TEXT_NODE && childNode.getNodeValue().trim().isEmpty())
				element.removeChild(childNode);
			else if (childNode instanceof Element)
				trimElement((Element) childNode);
		}
	}
}
