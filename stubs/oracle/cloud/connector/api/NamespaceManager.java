// Stand-in for the adapter runtime's API, written for this project: only what the connector calls.
package oracle.cloud.connector.api;

import java.util.HashMap;
import java.util.Map;

/**
 * One per invocation: gives each namespace one prefix, ns0, ns1, ... in the order first asked.
 */
public class NamespaceManager
{
	private final Map<String, String> prefixes = new HashMap<String, String>();

	public String getOrCreatePrefix(String namespace)
	{
		String prefix = prefixes.get(namespace);
		if (prefix == null)
		{
			prefix = "ns" + prefixes.size();
			prefixes.put(namespace, prefix);
		}
		return prefix;
	}
}
