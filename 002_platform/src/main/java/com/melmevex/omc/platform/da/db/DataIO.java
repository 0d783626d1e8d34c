/*
 * Runs transactions on one session borrowed from an IDataSource at construction. Calls go
 * transBegin, then transCommit or transRollback, and both of these clear the transaction. release
 * rolls back any transaction still open and then hands the session back to the data source, even
 * if the rollback throws.
 */
package com.melmevex.omc.platform.da.db;

import com.melmevex.omc.platform.logger.LoggerManager;
import com.melmevex.omc.platform.logger.ModuleLogger;

public class DataIO implements IDataIO {

	protected IDataSource ds;
	protected ISession session = null;
	protected ITransaction tx = null;

	protected static final ModuleLogger log = LoggerManager.getCommonLogger();

	public DataIO(IDataSource ds) {
		this.ds = ds;
		session = ds.getSession();
	}

	public void transBegin() throws NullPointerException {
		if (session == null) {
			throw new NullPointerException("connection is corrupted or session is arrived it's max!");
		}

		tx = session.createTransaction();
	}

	public void transCommit() throws MySQLException {

		tx.commit();
		tx = null;
	}

	/**
	 * The action type and parameters are ignored; this behaves as the plain commit.
	 */
	public void transCommit(int actionType, Object[] paras) throws MySQLException {
		transCommit();
	}

	public void transRollback() throws MySQLException {
		tx.rollback();
		tx = null;
	}

	public void release() throws MySQLException {
		try {
			if (tx != null) {
				tx.rollback();
			}
		} finally {
			ds.releaseSession(session);
		}
	}

	public void releaseStatement() {
		try {
			if (session != null) {
				session.releaseStatement();
			}
		} catch (MySQLException e) {
			log.getDbLogger().error(e);
		}
	}

}
