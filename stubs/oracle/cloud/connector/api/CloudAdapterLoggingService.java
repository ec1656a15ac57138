// Stand-in for the adapter runtime's API, written for this project: only what the connector calls.
package oracle.cloud.connector.api;

/**
 * Logs to standard error at the level the runtime was started with.
 */
public class CloudAdapterLoggingService
{
	public enum Level { DEBUG, INFO }

	private final Level level;

	public CloudAdapterLoggingService(Level level)
	{
		this.level = level;
	}

	public boolean isLevel(Level asked)
	{
		return asked.compareTo(level) >= 0;
	}

	public void logDebug(String message)
	{
		if (isLevel(Level.DEBUG))
			System.err.println(message);
	}
}
