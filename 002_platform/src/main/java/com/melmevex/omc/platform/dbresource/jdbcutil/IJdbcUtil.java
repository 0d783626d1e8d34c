package com.melmevex.omc.platform.dbresource.jdbcutil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * JdbcUtil creates implementations reflectively and calls initialize with the name from the
 * DBResourceName section.
 */
public interface IJdbcUtil {
	/**
	 * Must succeed before currentConnection returns anything useful.
	 */
	public void initialize(String pDataSourceName) throws SQLException;

	/**
	 * Returns a JDBC connection. Please check SQL exception when using the returned connection;
	 * 
	 * @return a JDBC connection.
	 */
	public Connection currentConnection() throws SQLException;


	/**
	 * Closes the connection.
	 * 
	 * @param con The JDBC connection to close
	 */
	public void closeConnection(Connection con) throws SQLException;

	/**
	 * Closes the statement.
	 * 
	 * @param stmt The statement to close
	 */
	public void closeStatement(Statement stmt) throws SQLException;

	/**
	 * Closes the precompiled statement.
	 * 
	 * @param stmt The precompiled statement to close
	 */
	public void closePreparedStatement(PreparedStatement stmt) throws SQLException;

	/**
	 * Closes the result set.
	 * 
	 * @param rs The result set to close
	 */
	public void closeResultSet(ResultSet rs) throws SQLException;

}
