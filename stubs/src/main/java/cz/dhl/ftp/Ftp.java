/*
 * Replacement for JvFTP's Ftp client (not served): one FTP session, carried out by
 * commons-net's FTPClient (passive mode). Only the members the project calls.
 */
package cz.dhl.ftp;

import java.io.IOException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class Ftp {
	private final FtpContext context = new FtpContext();

	FTPClient client = new FTPClient();

	public FtpContext getContext() {
		return context;
	}

	/**
	 * Connects and logs in; false when the server cannot be reached or refuses the login.
	 */
	public boolean connect(FtpConnect cn) {
		client = new FTPClient();
		try {
			client.connect(cn.host, cn.port);
			if (FTPReply.isPositiveCompletion(client.getReplyCode())
					&& client.login(cn.user, cn.password)) {
				client.enterLocalPassiveMode();
				return true;
			}
		} catch (IOException e) {
			// falls through to the failure below
		}
		disconnect();
		return false;
	}

	public void disconnect() {
		if (client.isConnected()) {
			try {
				client.logout();
			} catch (IOException e) {
				// the connection is closed below anyway
			}
			try {
				client.disconnect();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	public boolean isConnected() {
		return client.isConnected();
	}

	/** Sets the transfer type chosen in the context before a transfer. */
	void applyTransferMode() throws IOException {
		client.setFileType(context.fileTransferMode == 'A' ? FTP.ASCII_FILE_TYPE
				: FTP.BINARY_FILE_TYPE);
	}

	public String pwd() throws IOException {
		return client.printWorkingDirectory();
	}

	public String syst() throws IOException {
		return client.getSystemType();
	}

	public boolean cd(String path) throws IOException {
		return client.changeWorkingDirectory(path);
	}

	public boolean cdup() throws IOException {
		return client.changeToParentDirectory();
	}

	public boolean mkdir(String path) throws IOException {
		return client.makeDirectory(path);
	}

	public boolean rmdir(String path) throws IOException {
		return client.removeDirectory(path);
	}

	public boolean rm(String path) throws IOException {
		return client.deleteFile(path);
	}

	public boolean mv(String from, String to) throws IOException {
		return client.rename(from, to);
	}
}
