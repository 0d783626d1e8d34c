/*
 * Row-by-row access to a query result in JDBC style: next advances the row, getters read a column
 * by index or label, and close ends it. Every method reports failures with MySQLException.
 * DataSource.checkSession reads the single column of its probe query as getInt(1).
 */
package com.melmevex.omc.platform.da.db;

import java.sql.ResultSet;
import java.util.Date;

public interface IResultSet {
	public abstract String getString(int index) throws MySQLException;

	public abstract int getInt(int index) throws MySQLException;

	public abstract long getLong(int index) throws MySQLException;

	public abstract double getDouble(int index) throws MySQLException;

	public abstract boolean getBoolean(int index) throws MySQLException;

	public abstract Date getDate(int index) throws MySQLException;

	public abstract String getString() throws MySQLException;

	public abstract int getInt() throws MySQLException;

	public abstract boolean getBoolean() throws MySQLException;

	public abstract String getString(String label) throws MySQLException;

	public abstract int getInt(String label) throws MySQLException;

	public abstract boolean getBoolean(String label) throws MySQLException;

	public abstract boolean next() throws MySQLException;

	public abstract void close() throws MySQLException;

	public abstract void setRslt(ResultSet rslt) throws MySQLException;
}
