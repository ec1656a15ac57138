// Stand-in for the adapter runtime's API, written for this project: only what the connector calls.
package oracle.cloud.connector.api;

import java.util.Map;

import javax.wsdl.Definition;

/**
 * What the runtime knows of one invocation: the integration WSDL, the target operation and its
 * properties, the namespace prefixes and the objects the handlers keep between request and reply.
 */
public interface CloudInvocationContext
{
	Definition getIntegrationWSDL();
	NamespaceManager getNamespaceManager();
	Object getContextObject(String key);
	void setContextObject(String key, Object value);
	String getTargetOperationName();
	CloudAdapterLoggingService getLoggingService();
	Map<String, Object> getCloudOperationProperties();
}
