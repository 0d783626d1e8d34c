/*
 * Replacement for JvFTP's FtpFile (not served): a file or directory on the FTP server
 * of an Ftp session, listed and transferred through its FTPClient.
 */
package cz.dhl.ftp;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;

import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

import cz.dhl.io.CoFile;

public class FtpFile implements CoFile {
	private final String path;

	private final Ftp ftp;

	/** What the server listed for this file; looked up with MLST when not listed yet. */
	private FTPFile info;

	public FtpFile(String path, Ftp ftp) {
		this.path = path;
		this.ftp = ftp;
	}

	private FTPFile info() {
		if (info == null) {
			try {
				info = ftp.client.mlistFile(path);
			} catch (IOException e) {
				// stays unknown
			}
		}
		return info;
	}

	public CoFile[] listCoFiles() {
		try {
			FTPFile[] list = ftp.client.listFiles(path);
			if (!FTPReply.isPositiveCompletion(ftp.client.getReplyCode()))
				return null;
			String dir = path.endsWith("/") ? path : path + "/";
			CoFile[] files = new CoFile[list.length];
			for (int i = 0; i < list.length; i++) {
				FtpFile f = new FtpFile(dir + list[i].getName(), ftp);
				f.info = list[i];
				files[i] = f;
			}
			return files;
		} catch (IOException e) {
			return null;
		}
	}

	public boolean isDirectory() {
		return info() != null && info.isDirectory();
	}

	public String lastModifiedString() {
		if (info() == null || info.getTimestamp() == null)
			return null;
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(info
				.getTimestamp().getTime());
	}

	public String getName() {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public long length() {
		return info() == null ? 0 : info.getSize();
	}

	public InputStream getInputStream() throws IOException {
		ftp.applyTransferMode();
		InputStream in = ftp.client.retrieveFileStream(path);
		if (in == null)
			throw new IOException(ftp.client.getReplyString());
		return new FilterInputStream(in) {
			public void close() throws IOException {
				super.close();
				completeTransfer();
			}
		};
	}

	public OutputStream getOutputStream() throws IOException {
		ftp.applyTransferMode();
		OutputStream out = ftp.client.storeFileStream(path);
		if (out == null)
			throw new IOException(ftp.client.getReplyString());
		return new FilterOutputStream(out) {
			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
			}

			public void close() throws IOException {
				super.close();
				completeTransfer();
			}
		};
	}

	private void completeTransfer() throws IOException {
		if (!ftp.client.completePendingCommand())
			throw new IOException(ftp.client.getReplyString());
	}
}
