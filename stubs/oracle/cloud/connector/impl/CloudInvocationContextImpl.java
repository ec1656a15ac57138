// Stand-in for the adapter runtime's API, written for this project: the context the runner fills in.
package oracle.cloud.connector.impl;

import java.util.HashMap;
import java.util.Map;

import javax.wsdl.Definition;

import oracle.cloud.connector.api.CloudAdapterLoggingService;
import oracle.cloud.connector.api.CloudInvocationContext;
import oracle.cloud.connector.api.NamespaceManager;

/**
 * One invocation: its context objects and namespace prefixes last from the request to the reply.
 */
public class CloudInvocationContextImpl implements CloudInvocationContext
{
	private final Definition integrationWSDL;
	private final String targetOperationName;
	private final Map<String, Object> operationProperties;
	private final CloudAdapterLoggingService loggingService;
	private final NamespaceManager namespaceManager = new NamespaceManager();
	private final Map<String, Object> contextObjects = new HashMap<String, Object>();

	public CloudInvocationContextImpl(Definition integrationWSDL, String targetOperationName,
			Map<String, Object> operationProperties, CloudAdapterLoggingService loggingService)
	{
		this.integrationWSDL = integrationWSDL;
		this.targetOperationName = targetOperationName;
		this.operationProperties = operationProperties;
		this.loggingService = loggingService;
	}

	public Definition getIntegrationWSDL()
	{
		return integrationWSDL;
	}

	public NamespaceManager getNamespaceManager()
	{
		return namespaceManager;
	}

	public Object getContextObject(String key)
	{
		return contextObjects.get(key);
	}

	public void setContextObject(String key, Object value)
	{
		contextObjects.put(key, value);
	}

	public String getTargetOperationName()
	{
		return targetOperationName;
	}

	public CloudAdapterLoggingService getLoggingService()
	{
		return loggingService;
	}

	public Map<String, Object> getCloudOperationProperties()
	{
		return operationProperties;
	}
}
