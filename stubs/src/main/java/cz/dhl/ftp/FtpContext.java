/*
 * Replacement for JvFTP's FtpContext (not served): the transfer type ('I' binary, the default,
 * or 'A' ASCII); no console shows the FTP dialogue (the project sets none). Only the members
 * the project calls.
 */
package cz.dhl.ftp;

import java.io.PrintStream;

public class FtpContext {
	char fileTransferMode = 'I';

	public void setConsole(PrintStream console) {
	}

	public void setFileTransferMode(char mode) {
		this.fileTransferMode = mode;
	}
}
