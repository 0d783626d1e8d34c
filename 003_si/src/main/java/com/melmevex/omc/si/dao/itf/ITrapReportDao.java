/*
 * Declares add, remove, update, query-all, query-by-id and clear operations for trap report
 * records keyed by a Long id, each able to throw JDBCException; TrapReportDaoImpl implements them
 * over tbl_trapReport.
 */
package com.melmevex.omc.si.dao.itf;

import com.melmevex.omc.si.bean.TrapReportBean;
import com.melmevex.op.uf.jdbc.JDBCException;

import java.util.List;

public interface ITrapReportDao {
	
	public void addTrapReportBean(TrapReportBean trapReportBean) throws JDBCException;
	public void removeTrapReportBean(Long id) throws JDBCException;
	public void updateTrapReportBean(TrapReportBean trapReportBean) throws JDBCException;
	public List<TrapReportBean> queryAllTrapReportBean() throws JDBCException;
	public void clearTrapReportBeanTable() throws JDBCException;
	public TrapReportBean queryTrapReportBeanById(Long id) throws JDBCException;

}
