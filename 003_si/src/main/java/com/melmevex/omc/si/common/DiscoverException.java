/*
 * Checked exception for discovery failures, with a message and an optional wrapped cause.
 */
package com.melmevex.omc.si.common;

public class DiscoverException extends Exception {
	private static final long serialVersionUID = 1283534164761028834L;

	public DiscoverException(String arg) {
		super(arg);
	}

	public DiscoverException(String arg, Throwable cause) {
		super(arg, cause);
	}
}
