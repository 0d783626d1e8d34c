/*
 * Caches one IDataSource per name and builds it from a DataSourceConfig on first request. This
 * runs under the class lock, so concurrent first callers share one pool. A failed build throws and
 * caches nothing, so the next call tries again.
 */
package com.melmevex.omc.platform.da.db;

import com.melmevex.omc.platform.da.xml.MyXMLException;

import java.util.HashMap;

public class DataSourceFactory {

	private DataSourceFactory() {
	}

	private static HashMap<String, IDataSource> dataSources = new HashMap<String, IDataSource>();

	public synchronized static IDataSource getDataSource(String dataSourceName) throws MyXMLException, MySQLException {
		IDataSource ds = dataSources.get(dataSourceName);
		if (ds != null) {
			return ds;
		} else {
			DataSourceConfig dsConfig = new DataSourceConfig(dataSourceName);
			ds = new DataSource(dsConfig);
			if (ds != null) {
				dataSources.put(dataSourceName, ds);
			}
			return ds;
		}
	}

}
