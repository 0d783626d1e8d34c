/*
 * Opens a new JDBC connection on every call, using the url, user and passwd keys of a properties
 * file read from the classpath. Any failure reaches the caller as a JDBCException.
 */
package com.melmevex.op.uf.jdbc;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

/**
 * JDBC连接工厂: 每次按类路径上 config/database.ini 的 url、user、passwd 新建连接
 */
public class JDBCConnectionFactory {
	private static final String CONFIG_FILE_NAME = "config/database.ini";

	public Connection getConnection() throws JDBCException {
		try {
			InputStream in = getClass().getClassLoader().getResourceAsStream(CONFIG_FILE_NAME);
			// A missing resource becomes a JDBCException with no cause, instead of a
			// NullPointerException from load.
			if (in == null) {
				throw new JDBCException(CONFIG_FILE_NAME + " not found", null);
			}
			Properties p = new Properties();
			try {
				p.load(in);
			} finally {
				// The stream is closed even when load fails.
				in.close();
			}
			return DriverManager.getConnection(p.getProperty("url"), p.getProperty("user"), p.getProperty("passwd"));
		} catch (JDBCException e) {
			throw e;
		} catch (Exception e) {
			throw new JDBCException("no connection from " + CONFIG_FILE_NAME, e);
		}
	}
}
