/*
 * Serves connections from an Oracle data source configured directly from the config file rather
 * than looked up in JNDI, and closes JDBC resources. The name passed to initialize is ignored;
 * every connection property comes from config. The data source is static, so each initialize call
 * replaces the one all instances share, and connections are handed out only through
 * currentConnection.
 */
package com.melmevex.omc.platform.dbresource.jdbcutil;

import com.melmevex.omc.platform.configfile.ConfigFileFactory;
import com.melmevex.omc.platform.configfile.PConfigFileException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import oracle.jdbc.pool.OracleDataSource;

/**
 * Builds an Oracle data source from the OracleDataSource section of the config file.
 */
public class JdbcUtilImp_Oracle implements IJdbcUtil {

	/**
	 * Section and key names read by initialize, one per data source property.
	 */
	private final static String OracleDataSource_Section = "OracleDataSource";
	private final static String DriverType_KEY = "DriverType";
	private final static String ServerName_KEY = "ServerName";
	private final static String DatabaseName_KEY = "DatabaseName";
	private final static String PortNumber_KEY = "PortNumber";
	private final static String User_KEY = "User";
	private final static String Password_KEY = "Password";

	private static OracleDataSource mDataSource = null;

	@Override
	public void initialize(String pDataSourceName) throws SQLException {

		// A fresh data source is created on every initialize call, so settings from an earlier
		// call are not carried over.
		mDataSource = new oracle.jdbc.pool.OracleDataSource();
		try {
			mDataSource.setDriverType(ConfigFileFactory.getConfigFile().getValue(OracleDataSource_Section, DriverType_KEY));
			mDataSource.setServerName(ConfigFileFactory.getConfigFile().getValue(OracleDataSource_Section, ServerName_KEY));
			mDataSource.setDatabaseName(ConfigFileFactory.getConfigFile().getValue(OracleDataSource_Section, DatabaseName_KEY));
			// The port string is parsed as an int; a non-numeric value throws
			// NumberFormatException, which is not wrapped in SQLException.
			mDataSource.setPortNumber(new Integer(ConfigFileFactory.getConfigFile().getValue(OracleDataSource_Section, PortNumber_KEY)).intValue());
			mDataSource.setUser(ConfigFileFactory.getConfigFile().getValue(OracleDataSource_Section, User_KEY));
			mDataSource.setPassword(ConfigFileFactory.getConfigFile().getValue(OracleDataSource_Section, Password_KEY));
		} catch (PConfigFileException e) {
			// Config read failures become SQLException with the same message.
			throw new SQLException(e.getMessage());
		}
	}

	@Override
	public Connection currentConnection() throws SQLException {
		// Null until initialize has been called.
		if (mDataSource != null)
			return mDataSource.getConnection();
		else
			return null;
	}

	@Override
	public void closeConnection(Connection con) throws SQLException {
		// Null resources are skipped, as in the JNDI-based helper.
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
