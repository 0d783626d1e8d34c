/*
 * Exercises ConditionDaoImpl and TrapReportDaoImpl against the live database, and each test first
 * empties its table so that row counts are exact. Conditions are found by their ip string: update
 * and remove match the row by ip, and an update can change the ip itself. The report test lets
 * TrapReportDaoImpl.main insert one row, then reads it through new DAO instances before changing
 * it and removing it by id.
 */
package com.melmevex.omc.si.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.List;

import com.melmevex.omc.si.bean.NeCondition;
import com.melmevex.omc.si.bean.TrapReportBean;

import org.junit.Test;

/**
 * Both DAOs against the omc_si schema in MariaDB (sql/omc_si.sql, created by .ci/run), through
 * the shipped config/database.ini.
 */
public class DaoTest {

	@Test
	public void conditionsAreKeptByIp() throws Exception {
		ConditionDaoImpl dao = new ConditionDaoImpl();
		dao.clearConditionTable();
		dao.addCondition(new NeCondition("127.0.0.1", "1.3.6.1.2.1.1.1.0", "net", 1));
		// A range is stored as one ip string and is not expanded, so the table holds two rows.
		dao.addCondition(new NeCondition("127.0.0.2-127.0.0.5", "1.3.6.1.2.1.1.5.0", "", 0));
		assertEquals(2, dao.queryAllCondition().size());

		// The second argument names the row to change; afterwards the old ip matches no row.
		dao.updateCondition(new NeCondition("127.0.0.9", "1.3.6.1.2.1.1.2.0", "vm", 2), "127.0.0.1");
		assertNull(dao.queryConditionByIp("127.0.0.1"));
		NeCondition read = dao.queryConditionByIp("127.0.0.9");
		assertEquals("1.3.6.1.2.1.1.2.0 vm 2", read.getOid() + " " + read.getContent() + " " + read.getType());

		// Only the ip is used to find the row, so oid and content may be null.
		dao.removeCondition(new NeCondition("127.0.0.9", null, null, 0));
		List<NeCondition> left = dao.queryAllCondition();
		assertEquals(1, left.size());
		assertEquals("127.0.0.2-127.0.0.5", left.get(0).getIp());
		dao.clearConditionTable();
		assertTrue(dao.queryAllCondition().isEmpty());
	}

	@Test
	public void mainStoresOneReportThatTheDaoChangesAndRemoves() throws Exception {
		TrapReportDaoImpl dao = new TrapReportDaoImpl();
		dao.clearTrapReportBeanTable();
		TrapReportDaoImpl.main(new String[0]);

		// another connection sees it: the row was committed
		List<TrapReportBean> all = new TrapReportDaoImpl().queryAllTrapReportBean();
		assertEquals(1, all.size());
		TrapReportBean report = all.get(0);
		assertEquals("127.0.1.1", report.getIp());
		assertTrue(report.getId() > 0);
		long took = report.getProcessTime().getTime() - report.getUpTime().getTime();
		// The stored processing time must lie 1 to 4 s after the up time; for example, 2500 ms
		// between them passes.
		assertTrue(String.valueOf(took), took >= 1000 && took <= 4000);

		report.setIp("127.0.0.7");
		// Moving the up time back a minute checks that the date column round-trips through update
		// and read.
		report.setUpTime(new Date(report.getUpTime().getTime() - 60000));
		dao.updateTrapReportBean(report);
		TrapReportBean read = dao.queryTrapReportBeanById(report.getId());
		assertEquals("127.0.0.7", read.getIp());
		assertEquals(report.getUpTime(), read.getUpTime());

		dao.removeTrapReportBean(report.getId());
		assertNull(dao.queryTrapReportBeanById(report.getId()));
		assertTrue(new TrapReportDaoImpl().queryAllTrapReportBean().isEmpty());
	}
}
