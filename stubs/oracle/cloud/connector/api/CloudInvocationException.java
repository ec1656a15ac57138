// Stand-in for the adapter runtime's API, written for this project: only what the connector calls.
package oracle.cloud.connector.api;

public class CloudInvocationException extends Exception
{
	private static final long serialVersionUID = 1L;
}
