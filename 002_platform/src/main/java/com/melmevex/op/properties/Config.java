package com.melmevex.op.properties;

import java.util.Iterator;

/**
 * A set of named string settings.
 */
public interface Config {

	/**
	 * SimpleConfig returns null when the key is absent.
	 */
	public String getString(String key);

	public String getString(String key, String defaultValue);

	/**
	 * Sets the value and returns the one it replaces, or null.
	 */
	public String setString(String key, String value);

	/**
	 * The entries named "prefix.xxx", under the names "xxx".
	 */
	public Config getConfig(String prefix);

	public Iterator<String> getNames();

	public Object getObject(String key);
}
