/*
 * Connection object for the adapter framework that builds its NetSuite message handler on first
 * use and reuses it afterwards. Its only state is a closed flag: close sets it and isValid reads
 * it. No session manager is supplied, and every operation is reported as a SOAP endpoint.
 */
package oracle.cloud.connector.netsuite;

import java.util.ArrayList;
import java.util.List;

import oracle.cloud.connector.api.CloudApplicationConnectionFactory;
import oracle.cloud.connector.api.CloudMessageHandler;
import oracle.cloud.connector.api.SessionManager;
import oracle.cloud.connector.impl.AbstractCloudApplicationConnection;

public class NetsuiteConnection extends AbstractCloudApplicationConnection 
{
	private List<CloudMessageHandler> messageHandlers = null;
	
	private CloudApplicationConnectionFactory m_connectionFactory = null;
	private boolean m_closed = false; 

	public NetsuiteConnection(CloudApplicationConnectionFactory netsuiteConnectionFactory)
	{
		this.m_connectionFactory = netsuiteConnectionFactory;
	}

	@Override
	protected List<CloudMessageHandler> getMessageHandlers() 
	{
		// The list holds one NetsuiteMessageHandler, built on the first call; later calls return
		// that same list.
		if(messageHandlers == null)
		{
			messageHandlers = new ArrayList<CloudMessageHandler>();
			messageHandlers.add(new NetsuiteMessageHandler());
		}
		return messageHandlers;
	}

	@Override
	public void close() {
		m_closed = true;
	}

	@Override
	public boolean isValid() {
		return !m_closed;
	}

	@Override
	public SessionManager getSessionManager() {
		// Returns null, so callers get no session manager from this connection.
		return null;
	}
	
	@Override
	public String getEndpointType(String targetOperation) 
	{
		// The operation name is ignored; every target operation gets the same endpoint type.
		return "SOAP";
	}

}
