/*
 * Holds the four values needed to reach one file on an FTP server, set once in the constructor and
 * read through getters. The fields are protected, so only subclasses and classes in this package
 * can change them.
 */
package com.melmevex.omc.platform.util;

/**
 * FTP服务器上一个文件的访问信息: 服务器地址、用户、口令、文件路径
 * 
 */
public class FTPInfo {
	/**
	 * 服务器地址, "host" 或 "host:port"
	 */
	protected String ip;
	/**
	 * 用户名
	 */
	protected String user;
	/**
	 * 口令
	 */
	protected String password;
	/**
	 * 文件路径(相对登录目录), 分隔符可为 '/' 或 '\'
	 */
	protected String file;

	public FTPInfo(String ip, String user, String password, String file) {
		this.ip = ip;
		this.user = user;
		this.password = password;
		this.file = file;
	}

	public String getIP() {
		return ip;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public String getFile() {
		return file;
	}
}
