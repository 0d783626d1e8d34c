/*
 * Session pool contract: hand out and take back sessions, validate one, report the database type
 * and settings, and reopen all connections.
 */
package com.melmevex.omc.platform.da.db;

public interface IDataSource {
	public abstract boolean checkSession(ISession session);

	public abstract ISession getSession();

	public abstract void releaseSession(ISession session);

	public abstract DbType getDbType();

	public abstract DataSourceConfig getDataSourceConfig();

	public abstract void refreshConnection() throws MySQLException;
}
