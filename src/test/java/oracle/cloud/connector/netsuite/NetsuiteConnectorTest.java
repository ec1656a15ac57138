/*
 * Runs the connector as the runtime would: a connection from the factory, its single message
 * handler, and one context per run that carries request state on to the reply. run builds a
 * namespace-aware request rooted at t:<operation> and, when asked, a reply, and passes each
 * through the handler in place. The tests then check the rewritten documents by namespace URI and
 * local name, never by prefix, so they do not depend on the prefixes the handlers choose.
 */
package oracle.cloud.connector.netsuite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.wsdl.Definition;
import javax.wsdl.factory.WSDLFactory;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.cloud.connector.api.CloudAdapterLoggingService;
import oracle.cloud.connector.api.CloudInvocationContext;
import oracle.cloud.connector.api.CloudMessageHandler;
import oracle.cloud.connector.impl.CloudInvocationContextImpl;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Each job as the runtime runs it: a connection from the factory, its message handler, and one
 * context for the request and its reply.
 */
class NetsuiteConnectorTest
{
	/**
	 * Namespace of the integration-side documents: run puts each incoming request in it, and every
	 * rewritten reply is expected back in it.
	 */
	private static final String TYPES_NS = "urn:integration/types";
	/**
	 * With no version property these are the 2014_2 namespaces, because NetsuiteRuntimeUtil
	 * returns the constant unchanged when the version is null.
	 */
	private static final String CORE_NS = NetsuiteRuntimeConstants.NetS_CORE_NS;
	private static final String MESSAGES_NS = NetsuiteRuntimeConstants.NetS_MESSAGES_NS;
	/**
	 * Record namespace used for record types and fields; the tests expect it to come through the
	 * rewrite as it was given.
	 */
	private static final String LIST_NS = "urn:relationships_2014_2.lists.webservices.netsuite.com";
	private static final String XSI_NS = NetsuiteRuntimeConstants.XSI_NAMESPACE;

	/**
	 * The default namespace is messages, so unprefixed reply elements such as writeResponseList,
	 * readResponse and baseRef are in MESSAGES_NS, while c: and l: bind the core and record
	 * namespaces.
	 */
	private static final String REPLY_NAMESPACES = " xmlns='" + MESSAGES_NS + "' xmlns:c='" + CORE_NS
			+ "' xmlns:xsi='" + XSI_NS + "' xmlns:l='" + LIST_NS + "'";
	/**
	 * Two records, Customer then Contact, with whitespace text nodes between and inside them; the
	 * write tests expect the results in this order.
	 */
	private static final String RECORDS = "<t:Customer>\n\t<l:companyName>Acme</l:companyName>\n</t:Customer>\n"
			+ "<t:Contact>\n\t<l:firstName>Ann</l:firstName>\n</t:Contact>";
	/**
	 * Customer with internal id 7 and Contact with 8; the get and delete tests expect the type
	 * attributes customer and contact from these element names.
	 */
	private static final String REFS = "<t:Customer internalId='7'/><t:Contact internalId='8'/>";
	/**
	 * A list status, then one writeResponse per record: the first succeeds with baseRef id 7 and
	 * the second fails with only its status. The tests expect status, CustomerRef and ContactRef
	 * back; the reply never names Contact, so that name must come from the request handled earlier
	 * in the same run.
	 */
	private static final String WRITE_REPLY = "\n<writeResponseList>\n<c:status isSuccess='true'/>\n"
			+ "<writeResponse>\n<c:status isSuccess='true'/>\n<baseRef internalId='7' type='customer' xsi:type='c:RecordRef'/>\n</writeResponse>\n"
			+ "<writeResponse>\n<c:status isSuccess='false'/>\n</writeResponse>\n</writeResponseList>\n";

	/**
	 * All four are set by run and read by the test after it; a second run in one test replaces all
	 * of them.
	 */
	private CloudMessageHandler handler;
	private CloudInvocationContext context;
	private Document request;
	private Document reply;

	/**
	 * Properties are "name=value" strings split at '=', so "useUpsert=TRUE" puts key useUpsert
	 * with value TRUE; a string without '=' throws ArrayIndexOutOfBoundsException.
	 */
	private void run(final String operation, final String requestBody, final String replyRoot, final String replyBody,
			final String... properties) throws Exception
	{
		Map<String, Object> operationProperties = new HashMap<String, Object>();
		for (String property : properties)
			operationProperties.put(property.split("=")[0], property.split("=")[1]);
		Definition integrationWSDL = WSDLFactory.newInstance().newDefinition();
		integrationWSDL.setTargetNamespace("urn:integration");
		// A fresh context per run at INFO, so logDocument prints nothing. The same context then
		// goes to both the request and the reply, which is how the reply handler sees what the
		// request handler recorded.
		context = new CloudInvocationContextImpl(integrationWSDL, operation, operationProperties,
				new CloudAdapterLoggingService(CloudAdapterLoggingService.Level.INFO));
		handler = ((NetsuiteConnection) new NetsuiteConnectionFactory().getConnection()).getMessageHandlers().get(0);

		// The request root is t:<operation> in TYPES_NS. It declares l and c so that the record
		// and field prefixes in the body resolve.
		request = parse("<t:" + operation + " xmlns:t='" + TYPES_NS + "' xmlns:l='" + LIST_NS + "' xmlns:c='" + CORE_NS + "'>"
				+ requestBody + "</t:" + operation + ">");
		handler.handleRequest(context, request);
		// A null replyRoot stops after the request, for tests that check only the request or
		// handle a fault themselves; reply then keeps whatever an earlier run left.
		if (replyRoot != null)
		{
			reply = parse("<" + replyRoot + REPLY_NAMESPACES + ">" + replyBody + "</" + replyRoot + ">");
			handler.handleResponse(context, reply);
		}
	}

	/**
	 * Namespace awareness is needed for getNamespaceURI and getLocalName, which every assertion
	 * uses; a parser without it gives null for both.
	 */
	private static Document parse(final String xml) throws Exception
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	/**
	 * Text and comment nodes are skipped, so whitespace and comments between elements do not shift
	 * the indexes the tests use.
	 */
	private static List<Element> children(final Node parent)
	{
		List<Element> elements = new ArrayList<Element>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
			if (node instanceof Element)
				elements.add((Element) node);
		return elements;
	}

	private static void assertName(final String namespace, final String localName, final Node node)
	{
		assertEquals(namespace, node.getNamespaceURI());
		assertEquals(localName, node.getLocalName());
	}

	/**
	 * The prefix of the xsi:type value is resolved through the element's in-scope declarations, so
	 * "c:RecordRef" passes with any prefix bound to the core namespace. A value without a colon
	 * fails with ArrayIndexOutOfBoundsException rather than an assertion error.
	 */
	private static void assertXsiType(final String namespace, final String localName, final Element element)
	{
		String[] type = element.getAttributeNS(XSI_NS, "type").split(":");
		assertEquals(namespace, element.lookupNamespaceURI(type[0]));
		assertEquals(localName, type[1]);
	}

	@Test
	void connectionHasOneHandlerReportsSoapAndIsValidUntilClosed()
	{
		NetsuiteConnection connection = (NetsuiteConnection) new NetsuiteConnectionFactory().getConnection();
		assertEquals(1, connection.getMessageHandlers().size());
		assertTrue(connection.getMessageHandlers().get(0) instanceof NetsuiteMessageHandler);
		assertEquals("SOAP", connection.getEndpointType("add"));
		assertEquals("SOAP", connection.getEndpointType("search"));
		assertNull(connection.getSessionManager());
		assertTrue(connection.isValid());
		connection.close();
		assertFalse(connection.isValid());
	}

	/**
	 * Expected mapping: each t:Customer or t:Contact becomes a messages record whose xsi:type
	 * names its type in the record namespace. In the reply, each writeResponse becomes <Type>Ref
	 * with the record's status inside it. The baseRef's internalId is kept but its type attribute
	 * is not.
	 */
	@Test
	void addSendsRecordsAndReturnsRefsInRequestOrder() throws Exception
	{
		run("add", RECORDS, "addListResponse", WRITE_REPLY);

		Element root = request.getDocumentElement();
		assertName(CORE_NS, "addList", root);
		List<Element> records = children(root);
		assertEquals(2, records.size());
		assertName(MESSAGES_NS, "record", records.get(0));
		assertXsiType(LIST_NS, "Customer", records.get(0));
		assertName(MESSAGES_NS, "record", records.get(1));
		assertXsiType(LIST_NS, "Contact", records.get(1));

		Element response = reply.getDocumentElement();
		assertName(TYPES_NS, "addResponse", response);
		List<Element> results = children(response);
		// Three results: the list status, then one ref for each record, in request order.
		assertEquals(3, results.size());
		assertName(TYPES_NS, "status", results.get(0));
		assertName(TYPES_NS, "CustomerRef", results.get(1));
		assertEquals("7", results.get(1).getAttribute("internalId"));
		assertFalse(results.get(1).hasAttribute("type"));
		assertName(CORE_NS, "status", children(results.get(1)).get(0));
		assertName(TYPES_NS, "ContactRef", results.get(2));
		// The failed write has no baseRef, so its ContactRef has no attributes and holds only the
		// status with isSuccess false.
		assertFalse(results.get(2).hasAttributes());
		assertEquals(1, children(results.get(2)).size());
		assertEquals("false", children(results.get(2)).get(0).getAttribute("isSuccess"));
	}

	/**
	 * Each ref becomes a baseRef of xsi:type core RecordRef, with a lowercase type taken from the
	 * element name. Each readResponse becomes <Type>Response holding its status and, on success,
	 * the record renamed to its type in the core namespace; the record's fields keep the record
	 * namespace.
	 */
	@Test
	void getSendsBaseRefsAndReturnsEachRecordWithItsStatus() throws Exception
	{
		run("get", REFS, "getListResponse", "\n<readResponseList>\n<c:status isSuccess='true'/>\n"
				+ "<readResponse>\n<c:status isSuccess='true'/>\n<record internalId='7' xsi:type='l:Customer'>\n<l:companyName>Acme</l:companyName>\n</record>\n</readResponse>\n"
				+ "<readResponse>\n<c:status isSuccess='false'/>\n</readResponse>\n</readResponseList>\n");

		Element root = request.getDocumentElement();
		assertName(CORE_NS, "getList", root);
		List<Element> refs = children(root);
		assertName(MESSAGES_NS, "baseRef", refs.get(0));
		assertXsiType(CORE_NS, "RecordRef", refs.get(0));
		assertEquals("customer", refs.get(0).getAttribute("type"));
		assertEquals("contact", refs.get(1).getAttribute("type"));

		Element response = reply.getDocumentElement();
		assertName(TYPES_NS, "getResponse", response);
		List<Element> results = children(response);
		assertName(TYPES_NS, "status", results.get(0));
		assertName(TYPES_NS, "CustomerResponse", results.get(1));
		List<Element> found = children(results.get(1));
		assertName(CORE_NS, "status", found.get(0));
		assertName(CORE_NS, "Customer", found.get(1));
		assertEquals("7", found.get(1).getAttribute("internalId"));
		assertName(LIST_NS, "companyName", children(found.get(1)).get(0));
		assertName(TYPES_NS, "ContactResponse", results.get(2));
		// The failed read has no record, so only its status remains.
		assertEquals(1, children(results.get(2)).size());
	}

	/**
	 * run is called twice, and each call makes a new context and handler, so the second starts
	 * with no state from the first. Only the value TRUE is tried here. The reply root is
	 * updateResponse whether upsertListResponse or updateListResponse comes back.
	 */
	@Test
	void updateSwitchesToUpsertOnlyWhenUseUpsertIsTrue() throws Exception
	{
		run("update", RECORDS, "updateListResponse", WRITE_REPLY);
		assertName(CORE_NS, "updateList", request.getDocumentElement());
		assertName(MESSAGES_NS, "record", children(request.getDocumentElement()).get(0));
		assertName(TYPES_NS, "updateResponse", reply.getDocumentElement());

		run("update", RECORDS, "upsertListResponse", WRITE_REPLY, "useUpsert=TRUE");
		assertName(CORE_NS, "upsertList", request.getDocumentElement());
		Element response = reply.getDocumentElement();
		assertName(TYPES_NS, "updateResponse", response);
		assertName(TYPES_NS, "CustomerRef", children(response).get(1));
	}

	@Test
	void deleteSendsBaseRefsAndReturnsRefs() throws Exception
	{
		// Delete sends the same baseRef form as get, and its reply is mapped like add's, with
		// status then one ref per record.
		run("delete", REFS, "deleteListResponse", WRITE_REPLY);

		assertName(CORE_NS, "deleteList", request.getDocumentElement());
		Element ref = children(request.getDocumentElement()).get(0);
		assertName(MESSAGES_NS, "baseRef", ref);
		assertEquals("customer", ref.getAttribute("type"));

		Element response = reply.getDocumentElement();
		assertName(TYPES_NS, "deleteResponse", response);
		assertName(TYPES_NS, "CustomerRef", children(response).get(1));
		assertEquals("7", children(response).get(1).getAttribute("internalId"));
		assertName(TYPES_NS, "ContactRef", children(response).get(2));
	}

	/**
	 * For other operations only the root and its direct element children move: into messages on
	 * the request and into TYPES_NS on the reply. Deeper elements such as c:field and
	 * c:totalRecords keep their namespace, and the comments in both bodies are left in place.
	 */
	@Test
	void otherOperationsMoveRootAndDirectChildrenOnly() throws Exception
	{
		run("getSelectValue", "\n<!-- field -->\n<t:fieldDescription><c:field>entity</c:field></t:fieldDescription>\n<t:pageIndex>1</t:pageIndex>\n",
				"getSelectValueResponse", "\n<!-- result -->\n<c:getSelectValueResult><c:totalRecords>1</c:totalRecords></c:getSelectValueResult>\n");

		Element root = request.getDocumentElement();
		assertName(MESSAGES_NS, "getSelectValue", root);
		List<Element> parameters = children(root);
		assertName(MESSAGES_NS, "fieldDescription", parameters.get(0));
		assertName(MESSAGES_NS, "pageIndex", parameters.get(1));
		assertName(CORE_NS, "field", children(parameters.get(0)).get(0));

		Element response = reply.getDocumentElement();
		assertName(TYPES_NS, "getSelectValueResponse", response);
		Element result = children(response).get(0);
		assertName(TYPES_NS, "getSelectValueResult", result);
		assertName(CORE_NS, "totalRecords", children(result).get(0));
	}

	@Test
	void faultComesBackUnchanged() throws Exception
	{
		// With a null reply root only the request is handled, so the fault below is the next
		// document in this context, as a fault would follow a failed call.
		run("add", RECORDS, null, null);
		String fault = "<s:Fault xmlns:s='http://schemas.xmlsoap.org/soap/envelope/'><faultcode>s:Server</faultcode>"
				+ "<faultstring>Invalid login attempt.</faultstring></s:Fault>";
		Document error = parse(fault);
		handler.handleError(context, error);
		// A second parse of the same text is the reference; isEqualNode compares names, attributes
		// and children, so any rewrite of the fault would fail here.
		assertTrue(parse(fault).isEqualNode(error));
	}

	@Test
	void versionPropertyPicksItsNamespaces() throws Exception
	{
		// The reply is skipped; only the request's namespaces are checked, with 2015_1 in place of
		// 2014_2.
		run("add", RECORDS, null, null, "version=2015_1");

		Element root = request.getDocumentElement();
		assertName("urn:core_2015_1.platform.webservices.netsuite.com", "addList", root);
		assertName("urn:messages_2015_1.platform.webservices.netsuite.com", "record", children(root).get(0));
	}
}
