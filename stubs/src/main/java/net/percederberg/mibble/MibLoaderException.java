/*
 * Replacement for mibble's MibLoaderException (not served): loading a MIB found errors.
 */
package net.percederberg.mibble;

public class MibLoaderException extends Exception {

	private static final long serialVersionUID = 6327366373412541253L;

	private MibLoaderLog log;

	MibLoaderException(String message, MibLoaderLog log) {
		super(message);
		this.log = log;
	}

	public MibLoaderLog getLog() {
		return log;
	}
}
