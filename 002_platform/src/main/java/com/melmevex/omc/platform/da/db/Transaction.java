/*
 * Commits or rolls back through the JDBC connection of the session given at construction. Both
 * methods check the session and its connection first, then turn any exception from the driver into
 * a MySQLException after logging it to the database logger.
 */
package com.melmevex.omc.platform.da.db;

import com.melmevex.omc.platform.logger.LoggerManager;
import com.melmevex.omc.platform.logger.ModuleLogger;

import java.sql.Connection;

public class Transaction implements ITransaction {
	
	private static final ModuleLogger log = LoggerManager.getCommonLogger();
	/**
	 * Held as ISession and asked for its connection on every call, so each commit or rollback acts
	 * on whatever connection the session holds at that moment.
	 */
	private ISession session=null;
	

	/**
	 * A null session is accepted here and only reported when commit or rollback runs.
	 */
	public Transaction(SessionImp session) {
		this.session=session;
	}

	
	/**
	 * Commit a transaction on the session's connection
	 * 
	 * @throws MySQLException
	 */
	public void commit() throws MySQLException {
		if (session == null) {

			throw new MySQLException("transCommit error: session is null");
		}
		Connection conn = session.getConnection();
		if (conn == null) {

			throw new MySQLException("transCommit error: connection of session is null");
		}

		// Catching Exception rather than SQLException also wraps runtime failures from the driver.
		try {
			conn.commit();
		} catch (Exception ex) {

			log.getDbLogger().error("Error:"+ex);
			throw new MySQLException(
					"transCommit error: connection of session is null");
		} 
	}

	/**
	 * Roll back a transaction on the session's connection
	 * 
	 * @throws MySQLException
	 */
	public void rollback() throws MySQLException {

		if (session == null) {

			throw new MySQLException("transRollback error: session is null");
		}
		Connection conn = session.getConnection();
		if (conn == null) {

			throw new MySQLException("transRollback error: connection of session is null");
		}

		try {
			conn.rollback();
		} catch (Exception ex) {

			log.getDbLogger().error("Error:"+ex);
			throw new MySQLException(
					"transCommit error: connection of session is null");
		}
	}
}
