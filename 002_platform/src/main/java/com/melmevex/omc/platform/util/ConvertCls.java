/*
 * Turns an exception's full printed stack trace into a String by printing it into a StringWriter.
 */
package com.melmevex.omc.platform.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ConvertCls {

	public static String exception2String(Exception ex) {
		StringWriter writer = new StringWriter();
		PrintWriter ptWriter = new PrintWriter(writer);
		ex.printStackTrace(ptWriter);
		return writer.getBuffer().toString();
	}

}
