/*
 * Runs SQL through the pooled "omc" data source against a real database. setUp writes
 * db_config.xml through StandIn, then creates and empties the DaTest table with a commit. tearDown
 * drops the table. Tests reach the database either through Dao, a DataIO subclass that exposes its
 * session, or straight through the shared pool in ds. Only the first test commits a row. The other
 * tests roll back, which keeps the first test's row counts exact.
 */
package com.melmevex.omc.platform.da;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.melmevex.omc.platform.StandIn;
import com.melmevex.omc.platform.da.db.DataIO;
import com.melmevex.omc.platform.da.db.DataSource;
import com.melmevex.omc.platform.da.db.DataSourceFactory;
import com.melmevex.omc.platform.da.db.IDataSource;
import com.melmevex.omc.platform.da.db.IResultSet;
import com.melmevex.omc.platform.da.db.ISession;
import com.melmevex.omc.platform.da.db.IStatement;

import java.io.StringWriter;
import java.sql.Statement;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * SQL through DataSourceFactory's pool on the shipped config/db_config.xml, against the
 * MariaDB database that .ci/run prepares.
 */
public class DataSourceTest {
	/**
	 * Shared by every test. It is the same instance that DataSourceFactory returns for "omc", as
	 * poolHandsOutAndTakesBackSessions asserts.
	 */
	static IDataSource ds;

	@BeforeClass
	public static void setUp() throws Exception {
		// DataSourceConfig reads config/ under the first class path folder
		StandIn.writeConfig("db_config.xml", null);
		// getDataSource runs after writeConfig, so the pool is built from the rewritten
		// db_config.xml.
		ds = DataSourceFactory.getDataSource("omc");
		ISession session = ds.getSession();
		session.createStatement("CREATE TABLE IF NOT EXISTS DaTest (Id INT AUTO_INCREMENT PRIMARY KEY, "
				+ "Name VARCHAR(64), Num INT, Flag INT, Stamp BIGINT)").executeUpdate();
		session.createStatement("DELETE FROM DaTest").executeUpdate();
		// The emptied table is committed before the session goes back to the pool.
		session.createTransaction().commit();
		ds.releaseSession(session);
	}

	@AfterClass
	public static void tearDown() throws Exception {
		ISession session = ds.getSession();
		session.createStatement("DROP TABLE DaTest").executeUpdate();
		ds.releaseSession(session);
		StandIn.stop();
	}

	/** DataIO's view of its session, as the DAOs built on it use it. */
	static class Dao extends DataIO {
		Dao() {
			super(DataSourceTest.ds);
		}

		/**
		 * Statements come from the session that DataIO holds. They therefore fall under this Dao's
		 * transBegin, transCommit and transRollback, as the rollbacks in the tests show.
		 */
		IStatement sql(String sql) throws Exception {
			return session.createStatement(sql);
		}

		/**
		 * keys is a JDBC flag such as Statement.RETURN_GENERATED_KEYS. getGenerateValue needs it.
		 */
		IStatement sql(String sql, int keys) throws Exception {
			return session.createStatement(sql, keys);
		}

		/**
		 * Runs on the same session, so it sees uncommitted changes. That is why the first test
		 * reads 0 before its rollback.
		 */
		int count() throws Exception {
			IResultSet rs = sql("SELECT COUNT(*) FROM DaTest").executeQuery();
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	public void sessionWritesAndReadsBackThroughTransactions() throws Exception {
		// A fixed millisecond instant, so the value read back from the BIGINT Stamp column can be
		// compared with equals.
		Date stamp = new Date(1234567890123L);
		Dao dao = new Dao();
		try {
			dao.transBegin();
			IStatement insert = dao.sql("INSERT INTO DaTest (Name, Num, Flag, Stamp) VALUES (?, ?, ?, ?)",
					Statement.RETURN_GENERATED_KEYS);
			// Chinese characters and a single quote test binding and the character set on the way
			// in and out.
			insert.setString(1, "网元 'a'");
			insert.setInt(2, 42);
			insert.setBoolean(3, true);
			insert.setDate(4, stamp);
			assertEquals(1, insert.executeUpdate());
			// The generated key comes back as a String. It is parsed for the UPDATE and bound as a
			// string to the SELECT and DELETE.
			String id = insert.getGenerateValue();
			dao.transCommit();

			dao.transBegin();
			IStatement update = dao.sql("UPDATE DaTest SET Num = ?, Flag = ? WHERE Id = ?");
			// Setters without an index bind the next placeholder: 7 to Num, false to Flag, then
			// the id.
			update.setInt(7);
			update.setBoolean(false);
			update.setInt(Integer.parseInt(id));
			assertEquals(1, update.executeUpdate());
			// The rollback undoes the update, so the query below still reads 42 and true.
			dao.transRollback();

			IStatement query = dao.sql("SELECT Name, Num, Flag, Stamp FROM DaTest WHERE Id = ?");
			query.setString(id);
			IResultSet rs = query.executeQuery();
			assertTrue(rs.next());
			assertEquals("网元 'a'", rs.getString(1));
			assertEquals(42, rs.getInt("Num"));
			// Flag is an INT column, yet getBoolean gives back the true stored by setBoolean.
			assertTrue(rs.getBoolean(3));
			assertEquals(stamp, rs.getDate(4));
			assertFalse(rs.next());
			rs.close();

			dao.transBegin();
			IStatement delete = dao.sql("DELETE FROM DaTest WHERE Id = ?");
			delete.setString(id);
			assertEquals(1, delete.executeUpdate());
			// Inside the transaction the row is already gone. This count of 0, and the 1 after the
			// rollback, assume the table holds only this test's committed row.
			assertEquals(0, dao.count());
			dao.transRollback();
			assertEquals(1, dao.count());
		} finally {
			dao.releaseStatement();
			dao.release();
		}
	}

	@Test
	public void indexLessGettersStartEachRowAtItsFirstColumn() throws Exception {
		Dao dao = new Dao();
		try {
			dao.transBegin();
			dao.sql("INSERT INTO DaTest (Name, Num) VALUES ('x', 1), ('y', 2)").executeUpdate();
			IResultSet rs = dao.sql("SELECT Name, Num FROM DaTest ORDER BY Num").executeQuery();
			assertTrue(rs.next());
			// After each next, the getters without an index start again at column 1.
			assertEquals("x", rs.getString());
			assertEquals(1, rs.getInt());
			assertTrue(rs.next());
			assertEquals("y", rs.getString());
			assertEquals(2, rs.getInt());
			rs.close();
			// Rolling back keeps x and y out of the table, so the counts in the other test stay
			// exact.
			dao.transRollback();
		} finally {
			dao.releaseStatement();
			dao.release();
		}
	}

	@Test
	public void poolHandsOutAndTakesBackSessions() throws Exception {
		ISession a = ds.getSession();
		ISession b = ds.getSession();
		// both static sessions (staticConnNum 2) in use: the next one is dynamic
		ISession c = ds.getSession();
		assertTrue(a.isStaticSession() && b.isStaticSession());
		assertFalse(c.isStaticSession());
		// The two static sessions are distinct objects.
		assertNotEquals(a, b);
		ds.releaseSession(c);
		// A released dynamic session loses its connection. A released static one is handed out
		// again on the next getSession, as assertSame shows.
		assertNull(c.getConnection());
		ds.releaseSession(a);
		assertSame(a, ds.getSession());
		// Both static sessions go back so the pool is idle for later tests.
		ds.releaseSession(a);
		ds.releaseSession(b);
		assertSame(ds, DataSourceFactory.getDataSource("omc"));
	}

	@Test
	public void mainRunsThePoolTestOnConfiguredDatabase() throws Exception {
		StringWriter log = new StringWriter();
		// Captures what the omc.common.db logger writes while DataSource.main runs.
		WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
		Logger.getLogger("omc.common.db").addAppender(appender);
		DataSource.main(new String[0]);
		Logger.getLogger("omc.common.db").removeAppender(appender);
		// 2 static sessions: a released static one is handed out again, a released dynamic one closed
		Matcher dynamic = Pattern.compile("total dynamic session num is (\\d+)").matcher(log.toString());
		String counts = "";
		while (dynamic.find()) {
			counts += dynamic.group(1);
		}
		// Each match adds its digits in log order, so the logged dynamic counts must read 1, 2, 3,
		// 3. A count of 10 or more would add two digits.
		assertEquals("1233", counts);
	}
}
