package com.melmevex.omc.validate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

/**
 * Test helper: runs a tool in this JVM (working folder target/work, the GrandDogJava stand-in on
 * java.library.path) and gives what it printed on stdout and stderr.
 */
class ToolOutput {

	interface Tool {
		void run() throws Exception;
	}

	static String run(Tool tool) throws Exception {
		// The originals are kept so finally can restore them even when the tool throws.
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Autoflush is on. stdout and stderr share one buffer, so the output stays in print order.
		PrintStream both = new PrintStream(buf, true, "UTF-8");
		System.setOut(both);
		System.setErr(both);
		try {
			tool.run();
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		return buf.toString("UTF-8");
	}

	/** Removes what the tools read or write in the working folder. */
	static void clean(File dir) {
		// Folders are emptied first, because File.delete removes only empty folders. Everything
		// under dir goes, not only tool files.
		for (File f : dir.listFiles()) {
			if (f.isDirectory()) {
				clean(f);
			}
			f.delete();
		}
	}
}
