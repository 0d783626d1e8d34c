/*
 * Replacement for JvFTP's FtpContext (not served): the console that shows the FTP
 * dialogue (System.out unless set, null shows nothing) and the transfer type
 * ('I' binary, the default, or 'A' ASCII). Only the members the project calls.
 */
package cz.dhl.ftp;

import java.io.PrintStream;

public class FtpContext {
	PrintStream console = System.out;

	char fileTransferMode = 'I';

	public void setConsole(PrintStream console) {
		this.console = console;
	}

	public void setFileTransferMode(char mode) {
		this.fileTransferMode = mode;
	}
}
