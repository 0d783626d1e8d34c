package com.melmevex.omc.platform.dbresource.jdbcutil;

import com.melmevex.omc.platform.configfile.ConfigFileFactory;
import com.melmevex.omc.platform.configfile.ConfigFileUtil;
import com.melmevex.omc.platform.dbresource.common.DBResourceConst;

import java.sql.SQLException;

/**
 * Lazily initialized access point to the configured JDBC implementation.
 */
public class JdbcUtil {
	private final static String RESOURCE_KEY_JDBC = "JDBC";
	private static IJdbcUtil mJdbcUtil = null;
	private static boolean isInit = false;

	/**
	 * initialize mJdbcUtil
	 */
	private static void initialize() throws SQLException {
		// Any failure, including a null name or a failed lookup, becomes one generic SQLException
		// without its cause; isInit stays false, so the next call retries.
		try {

			// get JdbcUtil Object
			mJdbcUtil = (IJdbcUtil) ConfigFileUtil.loadObject(DBResourceConst.CONFIG_SECTION_DBRESOURCE, RESOURCE_KEY_JDBC).newInstance();

			// get DBResourceName
			String strDBResourceName = ConfigFileFactory.getConfigFile().getValue(DBResourceConst.CONFIG_SECTION_DBRESOURCENAME, RESOURCE_KEY_JDBC);

			// initialize mJdbcUtil
			mJdbcUtil.initialize(strDBResourceName);
			isInit = true;
		} catch (Exception e) {

			throw new SQLException("Exception in Init Jdbc Util.");
		}
	}

	/**
	 * Returns the JDBC implementation object
	 * 
	 * @return the JDBC implementation object
	 */
	public static IJdbcUtil instance() throws SQLException {
		if (!isInit)
			initialize();

		// Non-null once initialization has succeeded.
		return mJdbcUtil;
	}

}
