/*
 * Commits or rolls back the work pending on a database connection, and fails with MySQLException.
 */
package com.melmevex.omc.platform.da.db;

public interface ITransaction {

    public void commit() throws MySQLException;

    public void rollback() throws MySQLException;

}
