/*
 * Replacement for mibble's MibLoaderLog (not served): the errors found while loading a MIB.
 */
package net.percederberg.mibble;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps loader entries in insertion order, each holding just a line, column and message.
 */
public class MibLoaderLog {

	private List<LogEntry> entries = new ArrayList<LogEntry>();

	void add(LogEntry entry) {
		entries.add(entry);
	}

	public Iterator<LogEntry> entries() {
		return entries.iterator();
	}

	public static class LogEntry {

		private int line;

		private int column;

		private String message;

		LogEntry(int line, int column, String message) {
			this.line = line;
			this.column = column;
			this.message = message;
		}

		public int getLineNumber() {
			return line;
		}

		public int getColumnNumber() {
			return column;
		}

		public String getMessage() {
			return message;
		}
	}
}
