// Stand-in for the adapter runtime, written for this project: does the runtime's part on files.
package oracle.cloud.connector.impl;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.wsdl.Definition;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.cloud.connector.api.CloudAdapterLoggingService;
import oracle.cloud.connector.api.CloudInvocationContext;
import oracle.cloud.connector.api.CloudMessageHandler;
import oracle.cloud.connector.netsuite.NetsuiteConnectionFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Gets a connection from the connector's factory and passes a request document, then a reply or a
 * SOAP fault, through its message handlers, printing each document after them.
 * Arguments: integration.wsdl operation request.xml reply.xml [name=value ...]; -Ddebug=true logs at DEBUG.
 */
public class CloudAdapterRunner
{
	private static final String SOAP_ENVELOPE_NS = "http://schemas.xmlsoap.org/soap/envelope/";

	public static void main(String[] args) throws Exception
	{
		if (args.length < 4)
		{
			System.err.println("usage: CloudAdapterRunner <integration.wsdl> <operation> <request.xml> <reply.xml> [name=value ...]");
			System.exit(2);
		}
		WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
		reader.setFeature("javax.wsdl.verbose", false);
		Definition integrationWSDL = reader.readWSDL(args[0]);

		Map<String, Object> operationProperties = new HashMap<String, Object>();
		for (int i = 4; i < args.length; i++)
		{
			String[] pair = args[i].split("=", 2);
			operationProperties.put(pair[0], pair.length > 1 ? pair[1] : "");
		}
		CloudAdapterLoggingService.Level level = Boolean.getBoolean("debug")
				? CloudAdapterLoggingService.Level.DEBUG : CloudAdapterLoggingService.Level.INFO;
		CloudInvocationContext context = new CloudInvocationContextImpl(integrationWSDL, args[1],
				operationProperties, new CloudAdapterLoggingService(level));

		AbstractCloudApplicationConnection connection = new NetsuiteConnectionFactory().getConnection();
		Document request = parse(args[2]);
		for (CloudMessageHandler handler : connection.getMessageHandlers())
			handler.handleRequest(context, request);
		System.out.println(CloudAdapterUtil.getDomAsString(request, "UTF-8", true));

		Document reply = parse(args[3]);
		Element replyRoot = reply.getDocumentElement();
		boolean fault = SOAP_ENVELOPE_NS.equals(replyRoot.getNamespaceURI()) && "Fault".equals(replyRoot.getLocalName());
		for (CloudMessageHandler handler : connection.getMessageHandlers())
		{
			if (fault)
				handler.handleError(context, reply);
			else
				handler.handleResponse(context, reply);
		}
		System.out.println(CloudAdapterUtil.getDomAsString(reply, "UTF-8", true));
		connection.close();
	}

	private static Document parse(String path) throws Exception
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(new File(path));
	}
}
