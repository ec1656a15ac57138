// Stand-in for the adapter runtime's API, written for this project: only what the connector overrides.
package oracle.cloud.connector.impl;

import java.util.List;

import oracle.cloud.connector.api.CloudMessageHandler;
import oracle.cloud.connector.api.SessionManager;

/**
 * A connection the runtime gets from a connector's factory; the runtime passes each document
 * through the connection's message handlers.
 */
public abstract class AbstractCloudApplicationConnection
{
	protected abstract List<CloudMessageHandler> getMessageHandlers();
	public abstract void close();
	public abstract boolean isValid();
	public abstract SessionManager getSessionManager();
	public abstract String getEndpointType(String targetOperation);
}
