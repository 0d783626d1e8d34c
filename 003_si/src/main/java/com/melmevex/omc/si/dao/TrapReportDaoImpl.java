/*
 * Maps TrapReportBean objects to rows of tbl_trapReport, with columns id, ip, uptime and
 * processtime, and back. Dates are written as java.sql.Timestamp values built from their
 * millisecond time. Rows come back from the template as Object arrays that are cast by position
 * into a new bean. A main method inserts one sample row as a manual check.
 */
package com.melmevex.omc.si.dao;

import com.melmevex.omc.si.bean.TrapReportBean;
import com.melmevex.omc.si.dao.itf.ITrapReportDao;
import com.melmevex.op.uf.jdbc.JDBCException;
import com.melmevex.op.uf.jdbc.JDBCTemplate;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Data access for tbl_trapReport through one JDBCTemplate shared by every call on this instance.
 * Each method commits and then closes that template after its statement.
 */
public class TrapReportDaoImpl implements ITrapReportDao {

	private JDBCTemplate jdbc = new JDBCTemplate("com.melmevex.op.uf.jdbc.JDBCConnectionFactory",
				true);

	public TrapReportDaoImpl() {
		jdbc.setFetchSize(0);
	}

	@Override
	public void addTrapReportBean(TrapReportBean trapReportBean)
			throws JDBCException {
		String sql = "insert into tbl_trapReport values(?,?,?,?)";
		Object[] params = new Object[4];
		// The bean's id is not read here; the id column is given 0L.
		params[0] = 0L;
		params[1] = trapReportBean.getIp();
		// getUpTime and getProcessTime must be non-null, or getTime throws NullPointerException
		// before anything is sent.
		params[2] = new Timestamp(trapReportBean.getUpTime().getTime());
		params[3] = new Timestamp(trapReportBean.getProcessTime().getTime());
		jdbc.executeUpdate(sql, params);
		jdbc.commit();
		jdbc.close();
	}

	@Override
	public void removeTrapReportBean(Long id) throws JDBCException {
		// Deletes by id only; an id that matches no row changes nothing.
		String sql = "delete from  tbl_trapReport where id = ?";
		Object[] params = new Object[1];
		params[0] = id;
		jdbc.executeUpdate(sql, params);
		jdbc.commit();
		jdbc.close();
	}

	@Override
	public void updateTrapReportBean(TrapReportBean trapReportBean)
			throws JDBCException {
		String sql = "update tbl_trapReport set ip=?,uptime=?,processtime=? where id = ?";
		// Filled in the order ip, uptime, processtime, id, matching the placeholders.
		Object[] params = new Object[4];
		params[0] = trapReportBean.getIp();
		params[1] = new Timestamp(trapReportBean.getUpTime().getTime());
		params[2] = new Timestamp(trapReportBean.getProcessTime().getTime());
		params[3] = trapReportBean.getId();
		jdbc.executeUpdate(sql, params);
		jdbc.commit();
		jdbc.close();
	}

	@Override
	public List<TrapReportBean> queryAllTrapReportBean() throws JDBCException {
		String sql = "select * from tbl_trapReport";
		// Each element is one row in column order id, ip, uptime, processtime; the casts below
		// expect the id as Long and the times as java.util.Date or a subclass such as Timestamp,
		// and throw ClassCastException otherwise.
		List<Object[]> resultlist = jdbc.executeQuery(sql);
		List<TrapReportBean> list = new ArrayList<TrapReportBean>();
		TrapReportBean trapReportBean = null;
		for (Object[] result : resultlist) {
			trapReportBean = new TrapReportBean();
			trapReportBean.setId((Long)result[0]);
			trapReportBean.setIp((String)result[1]);
			trapReportBean.setUpTime((Date)result[2]);
			trapReportBean.setProcessTime((Date)result[3]);

			list.add(trapReportBean);
		}
		jdbc.commit();
		jdbc.close();
		return list;
	}

	@Override
	public void clearTrapReportBeanTable() throws JDBCException {
		String sql = "truncate table tbl_trapReport";
		jdbc.executeUpdate(sql);
		jdbc.commit();
		jdbc.close();
	}

	@Override
	public TrapReportBean queryTrapReportBeanById(Long id)
			throws JDBCException {
		String sql = "select * from tbl_trapReport where id = ?";
		Object[] params = new Object[1];
		params[0] = id;
		List<Object[]> resultlist = jdbc.executeQuery(sql, params);
		// No matching row returns null; otherwise only the first row is mapped.
		if(resultlist.isEmpty()){
			return null;
		}
		TrapReportBean trapReportBean = new TrapReportBean();
		trapReportBean.setId((Long)resultlist.get(0)[0]);
		trapReportBean.setIp((String)resultlist.get(0)[1]);
		trapReportBean.setUpTime((Date)resultlist.get(0)[2]);
		trapReportBean.setProcessTime((Date)resultlist.get(0)[3]);
		jdbc.commit();
		jdbc.close();
		return trapReportBean;
	}
	
	/**
	 * Inserts one bean whose processTime is about two seconds after its upTime, taken from two
	 * Date readings with a sleep between; failures are only printed.
	 */
	public static void main(String[] args) {
		Date now = new Date();
		ITrapReportDao dao = new TrapReportDaoImpl();
		TrapReportBean trapReportBean = new TrapReportBean();
		trapReportBean.setId(0L);
		trapReportBean.setIp("127.0.1.1");
		trapReportBean.setUpTime(now);
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}  
		Date nowAgain = new Date();
		trapReportBean.setProcessTime(nowAgain);
		try {
			dao.addTrapReportBean(trapReportBean);
		} catch (JDBCException e) {
			e.printStackTrace();
		}
	}

}
