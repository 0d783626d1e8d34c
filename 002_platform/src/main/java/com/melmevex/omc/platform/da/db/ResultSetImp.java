package com.melmevex.omc.platform.da.db;

import com.melmevex.omc.platform.logger.LoggerManager;
import com.melmevex.omc.platform.logger.ModuleLogger;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * Wraps a JDBC result set; getters throw MySQLException when no result set is attached or the
 * driver fails.
 */
public class ResultSetImp implements IResultSet{
	private ResultSet rslt;
	/**
	 * Cursor for the index-less getters; it starts at 0 and next() sets it back to 0 for each row.
	 */
	private int colIndex = 0;
	private static final ModuleLogger log = LoggerManager.getCommonLogger();

	/**
	 * Default constructor
	 */
	public ResultSetImp() {
		rslt = null;
	}
	
	
	/**
	 * Get a string
	 * @param columnIndex The column no.(starting from 1)
	 * @return String as database coding type
	 */
	public String getString(int columnIndex)
			throws MySQLException {
		// Check the result set
		if (rslt == null) {
			throw new MySQLException("ResultSet is null.");
		}

		String value = null;// The returned value
		try {
			value = rslt.getString(columnIndex);
		} catch (SQLException e) {
			log.getDbLogger().error("getString error :"+e);
			throw new MySQLException("getString() error");
		}

		// Strings are converted back from the latin form written by StatementImp.setString.
		return DbUtil.latin2Ch(value);
	}


	/**
	 * Get an int
	 * @param columnIndex The column no.(starting from 1)
	 * @return Integer value if successful
	 */
	public int getInt(int columnIndex)
			throws MySQLException {
		// Check the result set
		if (rslt == null) {
			throw new MySQLException("ResultSet is null.");
		}

		try {
			return rslt.getInt(columnIndex);
		} catch (SQLException e) {
			log.getDbLogger().error("getInt error :"+e);
			throw new MySQLException("getInt() error");
		}
	}
	
	
	/**
	 * Get a long
	 * @param columnIndex The column no.(starting from 1)
	 * @return Long value if successful
	 */
	public long getLong(int columnIndex)
			throws MySQLException {
		// Check the result set
		if (rslt == null) {
			throw new MySQLException("ResultSet is null.");
		}

		try {
			return rslt.getLong(columnIndex);
		} catch (SQLException e) {
			log.getDbLogger().error("getLong error :"+e);
			throw new MySQLException("getLong() error");
		}
	}
	
	
	/**
	 * Get a double
	 * @param columnIndex The column no. (starting from 1)
	 * @return double value
	 */
	public double getDouble(int columnIndex)
			throws MySQLException {
		// Check the result set
		if (rslt == null) {
			throw new MySQLException("ResultSet is null.");
		}

		try {
			return rslt.getDouble(columnIndex);
		} catch (SQLException e) {
			log.getDbLogger().error("getDouble error :"+e);
			throw new MySQLException("getDouble() error");
		}
	}
	
	
	/**
	 * Get a boolean
	 * @param columnIndex The column no. (starting from 1)
	 * @return boolean value
	 */
	public boolean getBoolean(int columnIndex)
			throws MySQLException {
		// Check the result set
		if (rslt == null) {
			throw new MySQLException("ResultSet is null.");
		}

		try {
			// Booleans are stored as integers: any non-zero value is true, and a SQL NULL reads as
			// 0 and gives false.
			int value = rslt.getInt(columnIndex);
			return value == 0 ? false : true;
		} catch (SQLException e) {
			log.getDbLogger().error("getBoolean error :"+e);
			throw new MySQLException("getBoolean() error");
		}
	}
	
	/**
	 * Get a Date
	 * @param columnIndex The column no. (starting from 1)
	 * @return Date value
	 */
	public Date getDate(int columnIndex)
			throws MySQLException {
		// Check the result set
		if (rslt == null) {
			throw new MySQLException("ResultSet is null.");
		}

		try {
		       // Dates are stored as epoch milliseconds in a numeric column, so the column must
		       // not be a SQL date type.
		       long value = rslt.getLong(columnIndex);
				
		       // A SQL NULL reads as 0 and comes back as the epoch, not null.
		       return new Date(value);
		} catch (SQLException e) {
			// This message names getBoolean although the failing call is getDate.
			log.getDbLogger().error("getBoolean error :"+e);
			throw new MySQLException("getBoolean() error");
		}
	}
	
	/**
	 * Get a string from the next column
	 * @return String as database coding type
	 */
	public String getString()
			throws MySQLException {
		// Check the result set
		if (rslt == null) {
			throw new MySQLException("ResultSet is null.");
		}

		String value = null;// The returned value
		try {
			// Pre-increment makes the first call on a row read column 1; later calls read 2, 3, ...
			value = rslt.getString(++colIndex);
		} catch (SQLException e) {
			log.getDbLogger().error("getString error :"+e);
			throw new MySQLException("getString() error");
		}

		return DbUtil.latin2Ch(value);
	}


	/**
	 * Get a int
	 * @return int value if successful
	 */
	public int getInt()
			throws MySQLException {
		// Check the result set
		if (rslt == null) {
			throw new MySQLException("ResultSet is null.");
		}

		try {
			return rslt.getInt(++colIndex);
		} catch (SQLException e) {
			log.getDbLogger().error("getInt error :"+e);
			throw new MySQLException("getInt() error");
		}
	}
	
	/**
	 * Get a boolean
	 * @return boolean value if successful
	 */
	public boolean getBoolean()
			throws MySQLException {
		// Check the result set
		if (rslt == null) {
			throw new MySQLException("ResultSet is null.");
		}

		try {
			int value = rslt.getInt(++colIndex);
			return value == 0 ? false : true;
		} catch (SQLException e) {
			log.getDbLogger().error("getBoolean error :"+e);
			throw new MySQLException("getBoolean() error");
		}
	}
	
	/**
	 * Get a string using columnLabel
	 * @param columnLabel
	 * @return String as database coding type if successful
	 */
	public String getString(String columnLabel)
			throws MySQLException {
		// Check the result set
		if (rslt == null) {
			throw new MySQLException("ResultSet is null.");
		}

		String value = null;// The returned value
		try {
			value = rslt.getString(columnLabel);
		} catch (SQLException e) {
			log.getDbLogger().error("getString error :"+e);
			throw new MySQLException("getString() error");
		}

		return DbUtil.latin2Ch(value);
	}

	
	/**
	 * Get an int
	 * @param columnLabel
	 * @return Integer value if successful
	 */
	public int getInt(String columnLabel)
			throws MySQLException {
		// Check the result set
		if (rslt == null) {
			throw new MySQLException("ResultSet is null.");
		}

		try {
			return rslt.getInt(columnLabel);
		} catch (SQLException e) {
			log.getDbLogger().error("getInt error :"+e);
			throw new MySQLException("getInt() error");
		}
	}
	
	
	/**
	 * Get a boolean
	 * @param columnLabel
	 * @return boolean value if successful
	 */
	public boolean getBoolean(String columnLabel)
			throws MySQLException {
		// Check the result set
		if (rslt == null) {
			throw new MySQLException("ResultSet is null.");
		}

		try {
			int value = rslt.getInt(columnLabel);
			return value == 0 ? false : true;
		} catch (SQLException e) {
			log.getDbLogger().error("getBoolean error :"+e);
			throw new MySQLException("getBoolean() error");
		}
	}
	
	/**
	 * Move to the next row
	 * @return true if successful, false otherwise
	 */
	public boolean next() throws MySQLException {
		// Check the resultset
		if (rslt == null) {
			throw new MySQLException("ResultSet is null.");
		}

		// Move to the next row
		try {
			colIndex = 0;
			// Returns false once past the last row, including on an empty result.
			return rslt.next();
		} catch (SQLException e) {
			log.getDbLogger().error("next error :"+e);
			throw new MySQLException("next() error");
		}
	}

	/**
	 * Close the ResultSet
	 */
	public void close() throws MySQLException {
		// Close the resultset
		try {
			if (rslt != null) {
				rslt.close();
			}
		} catch (SQLException ex) {
			log.getDbLogger().error("close error :" + ex);
			throw new MySQLException("close() error");
		}

		// Clearing the field makes a second close() a no-op and makes later getters throw.
		rslt = null;
	}

	public void setRslt(ResultSet rslt) {
		this.rslt = rslt;
	}

}
