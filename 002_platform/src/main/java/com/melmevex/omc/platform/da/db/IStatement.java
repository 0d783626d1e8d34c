/*
 * Declares a wrapper over a JDBC PreparedStatement: callers bind parameters by explicit index or
 * through the index-less overloads, run executeQuery or executeUpdate, read generated keys back
 * and then close. Every operation except the raw statement accessors reports failure as
 * MySQLException.
 */
package com.melmevex.omc.platform.da.db;

import java.sql.PreparedStatement;
import java.util.Date;

public interface IStatement {

	public void setString(int parameterIndex, String value)
			throws MySQLException;

	public void setInt(int parameterIndex, int value)
			throws MySQLException;
	
	public void setLong(int parameterIndex, long value)
			throws MySQLException;
	
	public void setBoolean(int parameterIndex, boolean value)
			throws MySQLException;
	
	public void setDouble(int parameterIndex, double value)
			throws MySQLException;
	
	public void setDate(int parameterIndex, Date value)
			throws MySQLException;
	
	
	/**
	 * These overloads take no position, so which parameter each call fills is up to the
	 * implementation; only String, int, long and boolean have this form.
	 */
	public void setString(String value)
			throws MySQLException;

	public void setInt(int value)
			throws MySQLException;
	
	public void setLong(long value)
			throws MySQLException;
	
	public void setBoolean(boolean value)
			throws MySQLException;

	public IResultSet executeQuery() throws MySQLException;

	public int executeUpdate() throws MySQLException;

	public IResultSet getGeneratedKeys() throws MySQLException;

	public String getGenerateValue() throws MySQLException;

	public void close() throws MySQLException;

	/**
	 * Hands out the underlying JDBC statement, so callers can work with it directly, outside this
	 * wrapper.
	 */
	public PreparedStatement getStmt();

	public void setStmt(PreparedStatement stmt);

}
