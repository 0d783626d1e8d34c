/*
 * Replacement for JvFTP's CoLoad (not served): copies one CoFile onto another.
 */
package cz.dhl.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CoLoad {
	/**
	 * Copies the content of from into to (upload or download, by the sides given).
	 * 
	 * @return true when the whole file was copied
	 */
	public static boolean copy(CoFile to, CoFile from) {
		try (InputStream in = from.getInputStream();
				OutputStream out = to.getOutputStream()) {
			in.transferTo(out);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
