/*
 * Holds one receiver's parallel-mode flag and a filter string for each module name.
 */
package com.melmevex.omc.platform.jms.client.simple;

import com.melmevex.omc.platform.jms.client.frame.INetworkFilter;

import java.util.HashMap;

public class NetworkFilter implements INetworkFilter
{
	private HashMap filterMap = new HashMap();// modulename --- filter
	private boolean parallelMode;

	public NetworkFilter(boolean parallelMode)
	{
		this.parallelMode = parallelMode;
	}

	public void setParallelMode(boolean parallelMode)
	{
		this.parallelMode = parallelMode;
	}

	public void addFilter(String moduleName, String filter)
	{
		// A repeated module name replaces its earlier filter, and looking up an unknown name gives
		// null.
		filterMap.put(moduleName, filter);
	}

	public String getFilterByModuleName(String moduleName)
	{
		return (String)filterMap.get(moduleName);
	}

	public boolean getParallelMode()
	{
		return this.parallelMode;
	}
}
