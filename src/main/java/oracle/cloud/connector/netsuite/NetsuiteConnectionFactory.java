package oracle.cloud.connector.netsuite;

import oracle.cloud.connector.api.CloudApplicationConnectionFactory;
import oracle.cloud.connector.impl.AbstractCloudApplicationConnection;

/**
 * The connector's start: the runtime gets its connections here.
 */
public class NetsuiteConnectionFactory implements CloudApplicationConnectionFactory
{
	@Override
	public AbstractCloudApplicationConnection getConnection()
	{
		return new NetsuiteConnection(this);
	}
}
