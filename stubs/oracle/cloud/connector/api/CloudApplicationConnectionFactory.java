// Stand-in for the adapter runtime's API, written for this project: only what the connector calls.
package oracle.cloud.connector.api;

import oracle.cloud.connector.impl.AbstractCloudApplicationConnection;

public interface CloudApplicationConnectionFactory
{
	AbstractCloudApplicationConnection getConnection();
}
