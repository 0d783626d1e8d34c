package com.melmevex.omc.platform.da.xml;

/**
 * Checked exception for an XML file that cannot be read, parsed or queried.
 */
public class MyXMLException extends Exception {
	private static final long serialVersionUID = 1L;

	public MyXMLException(String msg) {
		super(msg);
	}

	/**
	 * The parser's exception is kept as the cause so it shows in the stack trace.
	 */
	public MyXMLException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
