/*
 * Each execute method calls prepare for a statement, runs it, and closes only that statement in
 * finally, so the connection lives on between calls. prepare is the one place a connection is
 * opened: it builds the named factory by reflection and sets auto-commit to the opposite of the
 * transaction flag before any statement runs. commit and close act on that shared field and do
 * nothing while it is null. Failures carry the SQL text or the words "commit" or "close" as their
 * message. This tells the maintainer which step failed.
 */
package com.melmevex.op.uf.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * JDBC模板: 连接由给定类名的连接工厂(JDBCConnectionFactory或其子类)提供, 第一条语句时取得, 保持到close();
 * close()之后的语句再取新连接. transaction为true时关闭自动提交, 语句由commit()提交, 未提交即close()则丢弃.
 */
public class JDBCTemplate {
	private String factoryClass;
	private boolean transaction;
	/**
	 * Left at 0 unless set. JDBC treats a fetch size of 0 as no hint. A new value applies only to
	 * statements prepared after the call.
	 */
	private int fetchSize;
	private Connection connection;

	public JDBCTemplate(String factoryClass, boolean transaction) {
		this.factoryClass = factoryClass;
		this.transaction = transaction;
	}

	public void setFetchSize(int fetchSize) {
		this.fetchSize = fetchSize;
	}

	public int executeUpdate(String sql) throws JDBCException {
		return executeUpdate(sql, null);
	}

	/** params依次绑定到各个?上 */
	public int executeUpdate(String sql, Object[] params) throws JDBCException {
		PreparedStatement st = prepare(sql, params);
		try {
			return st.executeUpdate();
		} catch (SQLException e) {
			// The SQL text becomes the message, so the failing statement shows in the error.
			throw new JDBCException(sql, e);
		} finally {
			close(st);
		}
	}

	public List<Object[]> executeQuery(String sql) throws JDBCException {
		return executeQuery(sql, null);
	}

	/** 每行一个数组, 依列序放驱动给出的值 */
	public List<Object[]> executeQuery(String sql, Object[] params) throws JDBCException {
		PreparedStatement st = prepare(sql, params);
		try {
			ResultSet rs = st.executeQuery();
			// The column count is read once, and each row array has that length. getObject is
			// 1-based, so column 1 goes to row[0]. A query with no rows returns an empty list.
			int columns = rs.getMetaData().getColumnCount();
			List<Object[]> rows = new ArrayList<Object[]>();
			while (rs.next()) {
				Object[] row = new Object[columns];
				for (int i = 0; i < columns; i++) {
					row[i] = rs.getObject(i + 1);
				}
				rows.add(row);
			}
			return rows;
		} catch (SQLException e) {
			throw new JDBCException(sql, e);
		} finally {
			close(st);
		}
	}

	public void commit() throws JDBCException {
		// Without transaction mode the connection auto-commits, so there is nothing to commit.
		// With no connection, no statement has run yet.
		if (connection != null && transaction) {
			try {
				connection.commit();
			} catch (SQLException e) {
				throw new JDBCException("commit", e);
			}
		}
	}

	public void close() throws JDBCException {
		if (connection != null) {
			try {
				connection.close();
			} catch (SQLException e) {
				throw new JDBCException("close", e);
			} finally {
				// The field is set to null in finally, so a close that fails still lets the next
				// statement open a new connection.
				connection = null;
			}
		}
	}

	private PreparedStatement prepare(String sql, Object[] params) throws JDBCException {
		try {
			if (connection == null) {
				// factoryClass must name JDBCConnectionFactory or a subclass with a no-argument
				// constructor. A bad name or type ends in the catch below and is wrapped with the
				// SQL as message.
				connection = ((JDBCConnectionFactory) Class.forName(factoryClass).getDeclaredConstructor().newInstance())
						.getConnection();
				connection.setAutoCommit(!transaction);
			}
			PreparedStatement st = connection.prepareStatement(sql);
			st.setFetchSize(fetchSize);
			// A null params array binds nothing. Otherwise params[0] goes to the first ?, and so
			// on.
			for (int i = 0; params != null && i < params.length; i++) {
				st.setObject(i + 1, params[i]);
			}
			return st;
		} catch (JDBCException e) {
			throw e;
		} catch (Exception e) {
			throw new JDBCException(sql, e);
		}
	}

	/**
	 * An error while closing a statement is ignored, so it cannot replace the result or the
	 * exception already thrown.
	 */
	private static void close(PreparedStatement st) {
		try {
			st.close();
		} catch (SQLException e) {
		}
	}
}
