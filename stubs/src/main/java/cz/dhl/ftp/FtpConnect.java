/*
 * Replacement for JvFTP's FtpConnect (not served): where to connect and as whom,
 * from an "ftp://host[:port]" address. Only the members the project calls.
 */
package cz.dhl.ftp;

import java.net.URI;

public class FtpConnect {
	String host;

	int port;

	String user;

	String password;

	public static FtpConnect newConnect(String url) {
		URI uri = URI.create(url);
		FtpConnect cn = new FtpConnect();
		cn.host = uri.getHost();
		cn.port = uri.getPort() == -1 ? 21 : uri.getPort();
		return cn;
	}

	public void setUserName(String user) {
		this.user = user;
	}

	public void setPassWord(String password) {
		this.password = password;
	}
}
