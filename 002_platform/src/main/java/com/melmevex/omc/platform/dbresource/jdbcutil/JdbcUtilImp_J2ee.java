/*
 * Provides JDBC connections from a DataSource looked up in JNDI under the configured name, plus
 * null-tolerant close helpers. The data source is static and shared by every instance, so
 * initialize must succeed before currentConnection returns anything but null.
 */
package com.melmevex.omc.platform.dbresource.jdbcutil;

import com.melmevex.omc.platform.jndiresource.client.ContextUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

public class JdbcUtilImp_J2ee implements IJdbcUtil {
	private static DataSource mDataSource = null;

	@Override
	public void initialize(String pDataSourceName) throws SQLException {
		// check pool DataSourceName
		if (pDataSourceName == null) {
			throw new SQLException("DataSourceName cannot be null.");
		}
		try {

			// retrieve datasource
			mDataSource = (DataSource) ContextUtil.getContext().lookup(pDataSourceName);
		} catch (NamingException ex) {

			Logger.getLogger(getClass()).error(ex.getMessage());

			// The NamingException's message reaches only the log; callers see just the data source
			// name.
			throw new SQLException("Exception on building JDBC datasource: " + pDataSourceName);
		}
	}

	@Override
	public Connection currentConnection() throws SQLException {
		// Each call asks the data source for a connection, which the caller must close through
		// closeConnection.
		if (mDataSource != null)
			// get a connection from data source
			return mDataSource.getConnection();
		else
			return null;
	}

	@Override
	public void closeConnection(Connection con) throws SQLException {
		// Each close helper ignores null, so callers can pass resources that were never opened.
		if (con != null)
			con.close();
	}

	@Override
	public void closeStatement(Statement stmt) throws SQLException {
		if (stmt != null)
			stmt.close();
	}

	@Override
	public void closePreparedStatement(PreparedStatement stmt) throws SQLException {
		if (stmt != null)
			stmt.close();

	}

	@Override
	public void closeResultSet(ResultSet rs) throws SQLException {
		if (rs != null)
			rs.close();

	}

}
