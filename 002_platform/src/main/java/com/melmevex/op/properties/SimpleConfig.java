/*
 * Implements Config over one java.util.Properties object, which load fills and save writes out in
 * Properties format. getConfig copies the entries under "prefix." into a new SimpleConfig, so
 * later changes to either one do not reach the other. getNames iterates over a list of the names
 * taken at call time.
 */
package com.melmevex.op.properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Config over a java.util.Properties file.
 */
public class SimpleConfig implements Config {

	private Properties props = new Properties();

	public SimpleConfig() {
	}

	/**
	 * Reads the file at that path, or else the resource of that name on the classpath.
	 */
	public SimpleConfig(String file) {
		try {
			InputStream in;
			// A real file wins over a classpath resource of the same name.
			if (new File(file).isFile()) {
				in = new FileInputStream(file);
			} else {
				in = SimpleConfig.class.getClassLoader().getResourceAsStream(file);
			}
			// getResourceAsStream returns null when nothing is found; this turns that into an
			// IllegalArgumentException rather than a failure inside load.
			if (in == null) {
				throw new IllegalArgumentException("config file not found: " + file);
			}
			try {
				load(in);
			} finally {
				// Closed in finally, so the stream is released even when load fails.
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("cannot read config file: " + file, e);
		}
	}

	public void load(InputStream in) throws IOException {
		props.load(in);
	}

	public void save(OutputStream out, String comments) throws IOException {
		props.store(out, comments);
	}

	public String getString(String key) {
		return props.getProperty(key);
	}

	public String getString(String key, String defaultValue) {
		return props.getProperty(key, defaultValue);
	}

	public String setString(String key, String value) {
		// Properties.setProperty returns the old value as an Object; the cast holds as long as
		// every value went in as a String, which load and setString do.
		return (String) props.setProperty(key, value);
	}

	public Config getConfig(String prefix) {
		SimpleConfig sub = new SimpleConfig();
		String start = prefix + ".";
		for (String name : props.stringPropertyNames()) {
			if (name.startsWith(start)) {
				// With the prefix "black", "black.0=a" becomes "0=a", and "blacklist=c" is left
				// out.
				sub.setString(name.substring(start.length()), props.getProperty(name));
			}
		}
		return sub;
	}

	public Iterator<String> getNames() {
		List<String> names = new ArrayList<String>(props.stringPropertyNames());
		return names.iterator();
	}

	public Object getObject(String key) {
		// Reads the raw table: null for an absent key, with no default applied.
		return props.get(key);
	}
}
