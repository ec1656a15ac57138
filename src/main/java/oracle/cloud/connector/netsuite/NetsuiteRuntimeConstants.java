/*
 * Shared string constants for the operation handlers: XML namespace URIs, context keys, and name
 * fragments used when renaming DOM elements and declaring prefixes.
 */
package oracle.cloud.connector.netsuite;

public class NetsuiteRuntimeConstants {

	public static final String XML_NS = "http://www.w3.org/2000/xmlns/";
	public static final String XSI_NAMESPACE = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String NetS_CORE_NS = "urn:core_2014_2.platform.webservices.netsuite.com";	
	public static final String NetS_MESSAGES_NS = "urn:messages_2014_2.platform.webservices.netsuite.com";
	
	public static final String REQUEST_SEQUENCE_LIST = "request.sequence.list";
	public static final String STATUS_IS_SUCCESS = "isSuccess";
	public static final String XSI_TYPE = "xsi:type";
	public static final String XMLNS_ATTRIBUTE = "xmlns:";
	/**
	 * Added to request root names by the basic record handlers, and removed from response root
	 * names.
	 */
	public static final String LIST_SUFFIX = "List";
	
	/**
	 * Context key that holds the WSDL version string, which is used to choose the core or messages
	 * namespace.
	 */
	public static final String WSDL_VERSION = "version";
	
}
