/*
 * One pooled database connection plus the bookkeeping a DataSource uses to manage it: an in-use
 * flag, static or dynamic kind, last use and last check times, and an id. Statements are created
 * and released through the session, and its connection can be closed separately from release.
 * DataSource keeps sessions in HashSets, so the hashCode and equals declared here decide set
 * membership and removal.
 */
package com.melmevex.omc.platform.da.db;

import java.sql.Connection;

public interface ISession {
	public abstract Connection createConnection(String url, String user, String password) throws MySQLException;

	public abstract void closeConnection() throws MySQLException;

	public abstract Connection getConnection();

	public abstract void setConnection(Connection con);

	public abstract IStatement getStatement();

	public abstract boolean getInUse();

	public abstract void setInUse(boolean inUse);

	public abstract ITransaction createTransaction();

	public abstract IStatement createStatement(String sql) throws MySQLException;

	public abstract IStatement createStatement(String sql, int resultType) throws MySQLException;

	public abstract void releaseStatement() throws MySQLException;

	public abstract void release() throws MySQLException;

	public abstract IDataSource getDataSource();

	public abstract long getLastCheckTime();

	public abstract void setLastCheckTime(long time);

	public abstract int getSessionID();

	public abstract long getLastUseTime();

	public abstract boolean isStaticSession();

	public abstract void setIsStaticSession(boolean isStatic);

	public abstract int hashCode();

	public abstract boolean equals(Object obj);

}
