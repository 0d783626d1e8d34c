/*
 * Replacement for JvFTP's CoFile (not served): a file on either side of a transfer,
 * local or on the FTP server. Only the members the project calls, and the streams
 * that CoLoad copies between.
 */
package cz.dhl.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface CoFile {
	/** The entries of this directory, or null when it cannot be listed. */
	CoFile[] listCoFiles();

	boolean isDirectory();

	/** Last modification as "yyyy-MM-dd HH:mm", or null when unknown. */
	String lastModifiedString();

	String getName();

	long length();

	InputStream getInputStream() throws IOException;

	OutputStream getOutputStream() throws IOException;
}
