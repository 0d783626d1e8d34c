/*
 * Reads and writes rows of tbl_condition, each holding an ip, an oid, a content string and an
 * integer type, mapped to and from NeCondition. Every method takes its own connection from the
 * Database singleton, runs one prepared statement, and closes the statement and connection in a
 * finally block, so calls share nothing but the static logger. SQL failures are logged and
 * rethrown to the caller. The ip column acts as the key for remove, update and single-row lookup.
 */
package com.melmevex.omc.si.dao;

import com.melmevex.omc.platform.logger.ILogger;
import com.melmevex.omc.platform.logger.LoggerManager;
import com.melmevex.omc.si.bean.NeCondition;
import com.melmevex.omc.si.util.Database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ConditionDaoImpl{

	private static final ILogger LOG = LoggerManager.getCmLogger().getMessageLogger();


	public void addCondition(NeCondition condition) throws SQLException {

		Connection con = Database.getInstance().getConnection();
		PreparedStatement st = null;
		// The insert names no columns, so the four values must follow the table's column order of
		// ip, oid, content, type, the same order the queries read back by position.
		String sql = "insert into tbl_condition values(?,?,?,?)";
		try {
			st = con.prepareStatement(sql);
			st.setString(1, condition.getIp());
			st.setString(2, condition.getOid());
			st.setString(3, condition.getContent());
			st.setInt(4, condition.getType());
			st.executeUpdate();
		} catch (SQLException e) {
			LOG.error("addCondition error", e);
			throw e;
		} finally {
			// st is null only when prepareStatement itself failed, so the check keeps close from
			// being called on a statement that was never made.
			try {
				if (st != null) st.close();
				con.close();
			} catch (SQLException e) {
				LOG.error("connection close error in addCondition", e);
				throw e;
			}	
		}
	}


	/**
	 * Only the ip of the given condition is read; every row with that ip is deleted, and matching
	 * no row raises no error.
	 */
	public void removeCondition(NeCondition condition) throws SQLException {

		Connection con = Database.getInstance().getConnection();
		PreparedStatement st = null;
		String sql = "delete from  tbl_condition where ip = ?";
		try {
			st = con.prepareStatement(sql);
			st.setString(1, condition.getIp());
			st.executeUpdate();
		} catch (SQLException e) {
			LOG.error("removeCondition error", e);
			throw e;
		} finally {
			try {
				if (st != null) st.close();
				con.close();
			} catch (SQLException e) {
				LOG.error("connection close error in addCondition", e);
				throw e;
			}	
		}
	}


	public void updateCondition(NeCondition condition,String oldIp) throws SQLException {
		Connection con = Database.getInstance().getConnection();
		PreparedStatement st = null;
		String sql = "update tbl_condition set ip=?,oid=?,content=?,type=? where ip = ?";
		try {
			st = con.prepareStatement(sql);
			st.setString(1, condition.getIp());
			st.setString(2, condition.getOid());
			st.setString(3, condition.getContent());
			st.setInt(4, condition.getType());
			st.setString(5, oldIp);
			st.executeUpdate();
		} catch (SQLException e) {
			LOG.error("updateCondition error", e);
			throw e;
		} finally {
			try {
				if (st != null) st.close();
				con.close();
			} catch (SQLException e) {
				LOG.error("connection close error in addCondition", e);
				throw e;
			}	
		}
	}

	/**
	 * Returns an empty list, not null, when the table has no rows; with no order by, row order is
	 * whatever the database returns.
	 */
	public List<NeCondition> queryAllCondition() throws SQLException {
		Connection con = Database.getInstance().getConnection();
		PreparedStatement st = null;
		String sql = "select * from tbl_condition";
		List<NeCondition> list = new ArrayList<NeCondition>();
		try {
			st = con.prepareStatement(sql);
			ResultSet resultSet = st.executeQuery();
			NeCondition condition = null;
			while(resultSet.next()){
				condition = new NeCondition(resultSet.getString(1),resultSet.getString(2),resultSet.getString(3),resultSet.getInt(4));
				list.add(condition);
			}
		} catch (SQLException e) {
			LOG.error("updateCondition error", e);
			throw e;
		} finally {
			try {
				if (st != null) st.close();
				con.close();
			} catch (SQLException e) {
				LOG.error("connection close error in addCondition", e);
				throw e;
			}	
		}
		return list;


	}

	/**
	 * Returns null when no row has this ip; when several do, only the first row the result set
	 * yields is mapped.
	 */
	public NeCondition queryConditionByIp(String ip) throws SQLException {
		Connection con = Database.getInstance().getConnection();
		PreparedStatement st = null;
		String sql = "select * from tbl_condition where ip = ?";
		try {
			st = con.prepareStatement(sql);
			st.setString(1, ip);
			ResultSet resultSet = st.executeQuery();
			NeCondition condition = null;
			if(resultSet.next()){
				condition = new NeCondition(resultSet.getString(1),resultSet.getString(2),resultSet.getString(3),resultSet.getInt(4));
			}
			// Returning inside try still runs the finally block, so the statement and connection
			// are closed before the caller gets the value.
			return condition;
		} catch (SQLException e) {
			LOG.error("updateCondition error", e);
			throw e;
		} finally {
			try {
				if (st != null) st.close();
				con.close();
			} catch (SQLException e) {
				LOG.error("connection close error in addCondition", e);
				throw e;
			}	
		}
	}


	/**
	 * Empties the table with truncate instead of a delete, run through execute because it yields
	 * no result set.
	 */
	public void clearConditionTable() throws SQLException {
		Connection con = Database.getInstance().getConnection();
		PreparedStatement st = null;
		String sql = "truncate table tbl_condition";
		try {
			st = con.prepareStatement(sql);
			st.execute();
		} catch (SQLException e) {
			LOG.error("clearCondition error", e);
			throw e;
		} finally {
			try {
				if (st != null) st.close();
				con.close();
			} catch (SQLException e) {
				LOG.error("connection close error in addCondition", e);
				throw e;
			}	
		}
	}


}
