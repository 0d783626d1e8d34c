/*
 * Checked exception with a message and an optional cause, thrown by the factory and the template.
 */
package com.melmevex.op.uf.jdbc;

/**
 * JDBC访问失败: 取连接、执行语句、提交或关闭时的异常
 */
public class JDBCException extends Exception {
	private static final long serialVersionUID = 1L;

	public JDBCException(String message, Throwable cause) {
		super(message, cause);
	}
}
