// Stand-in for the adapter runtime's API, written for this project: only what the connector calls.
package oracle.cloud.connector.impl;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

public class CloudAdapterUtil
{
	/**
	 * The node as XML text, without an XML declaration; a null encoding keeps the default.
	 */
	public static String getDomAsString(Node node, String encoding, boolean indent)
	{
		try
		{
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.setOutputProperty(OutputKeys.INDENT, indent ? "yes" : "no");
			if (encoding != null)
				transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(node), new StreamResult(writer));
			return writer.toString();
		}
		catch (TransformerException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
