/*
 * Transaction lifecycle over one data source session: begin, commit or roll back, then release the
 * session and any pending statement.
 */
package com.melmevex.omc.platform.da.db;

public interface IDataIO {
	public void transBegin() throws NullPointerException;

	public void transCommit() throws MySQLException;

	public void transCommit(int actionType, Object[] paras) throws MySQLException;

	public void transRollback() throws MySQLException;

	public void release() throws MySQLException;

	public void releaseStatement();
}
