/*
 * Pools database sessions in two sets: static sessions, which are opened at construction and kept
 * for reuse, and dynamic sessions, which are opened once the static cap is reached. getSession
 * hands out an idle static session that passes checkSession. Failing that, it opens a new static
 * session while under its cap, then a dynamic one, and returns null when both caps are reached or
 * creation fails. releaseSession routes a session by its static flag, and a released dynamic
 * session moves into the static set when there is room. Get, release, check and refresh all lock
 * this pool.
 */
package com.melmevex.omc.platform.da.db;

import com.melmevex.omc.platform.da.xml.MyXMLException;
import com.melmevex.omc.platform.logger.LoggerManager;
import com.melmevex.omc.platform.logger.ModuleLogger;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class DataSource implements IDataSource {

	private static final ModuleLogger log = LoggerManager.getCommonLogger();

	private DataSourceConfig dsConfig = null;
	private int maxStaticSessionNum = -1;
	private int maxDynaSessionNum = -1;

	private Set<ISession> staticSessionSet = null;
	private Set<ISession> dynamicSessionSet = null;

	/**
	 * A session checked within the last 180000 ms (3 minutes) skips the probe query. A session
	 * unused for over 1800000 ms (30 minutes) counts as dead.
	 */
	private static long checkSessionPeriod = 3 * 60 * 1000;
	private static long sessionIdlePeriod = 30 * 60 * 1000;

	/**
	 * Bounds the configured pool sizes are clamped to: static 0 to 50, dynamic 10 to 1000.
	 */
	private static final int MAX_STATIC_SESSION_NUM = 50;
	private static final int MIN_STATIC_SESSION_NUM = 0;
	private static final int MAX_DYNA_SESSION_NUM = 1000;
	private static final int MIN_DYNA_SESSION_NUM = 10;

	public DataSource(DataSourceConfig dsConfig) throws MySQLException {
		this.dsConfig = dsConfig;
		staticSessionSet = new HashSet<ISession>();
		dynamicSessionSet = new HashSet<ISession>();

		// Example: staticConnNum 80 becomes 50 and dynaConnNum 2 becomes 10, so a pool always
		// allows at least ten dynamic sessions.
		maxStaticSessionNum = dsConfig.getStaticConnectionNum();
		if (maxStaticSessionNum > MAX_STATIC_SESSION_NUM) {
			maxStaticSessionNum = MAX_STATIC_SESSION_NUM;
		}
		if (maxStaticSessionNum < MIN_STATIC_SESSION_NUM) {
			maxStaticSessionNum = MIN_STATIC_SESSION_NUM;
		}
		maxDynaSessionNum = dsConfig.getDynaConnectionNum();
		if (maxDynaSessionNum > MAX_DYNA_SESSION_NUM) {
			maxDynaSessionNum = MAX_DYNA_SESSION_NUM;
		}
		if (maxDynaSessionNum < MIN_DYNA_SESSION_NUM) {
			maxDynaSessionNum = MIN_DYNA_SESSION_NUM;
		}
		try {
			// The JDBC driver class is loaded before any session opens its connection. Any failure
			// here, including one while opening the static sessions, ends construction with
			// MySQLException.
			Class.forName(dsConfig.getDriver());

			for (int i = 0; i < maxStaticSessionNum; i++) {
				ISession session = createSession(true);
				staticSessionSet.add(session);
			}

			createCheckTable();
		} catch (ClassNotFoundException ex) {
			log.getDbLogger().error("Unable to build pool: " + ex);
			throw new MySQLException("Class.forName() error");
		} catch (Exception ex) {
			log.getDbLogger().error("create session: " + ex);
			throw new MySQLException("DataSorce: can't create session!");
		}
	}

	private ISession createSession(boolean isStaticSession) throws MySQLException {
		return new SessionImp(this, isStaticSession, dsConfig.getUrl(), dsConfig.getUser(),
				dsConfig.getPassword());
	}

	private void closeSession(ISession session) throws MySQLException {
		session.release();
		session.closeConnection();
	}

	private void createCheckTable() throws MySQLException {
	}

	/**
	 * A null session counts as valid. Otherwise the idle rule is checked first, then the
	 * recent-check shortcut, and only then a probe query. For example, a session last used 20
	 * minutes ago and last checked 5 minutes ago runs the probe, which must return a row whose
	 * first column is 123.
	 */
	public synchronized boolean checkSession(ISession session) {
		if (session == null) {
			return true;
		}

		long currTime = System.currentTimeMillis();
		// session idle for too long, treat it as invalid
		if (session.getLastUseTime() + sessionIdlePeriod < currTime) {
			return false;
		}

		// checked recently, still considered valid
		if (session.getLastCheckTime() + checkSessionPeriod > currTime) {
			return true;
		}

		boolean bRslt = false;
		IStatement stmt = null;
		IResultSet rslt = null;

		int oriValue = 123;
		int getValue = 123;
		String sql = "select " + oriValue + " from dual";
		try {
			stmt = session.createStatement(sql);
			rslt = stmt.executeQuery();
			if (rslt == null) {
				bRslt = false;
			} else {
				if (rslt.next()) {
					getValue = rslt.getInt(1);
					if (oriValue != getValue) {
						bRslt = false;
					} else {
						bRslt = true;
					}
				} else {
					bRslt = false;
				}
				rslt.close();
			}
		} catch (SQLException ex) {
			log.getDbLogger().error("error: " + ex);
			bRslt = false;
		}

		// After the probe, the statement is closed, the session is released and its check time is
		// stamped. A check within the next three minutes then returns true without a query, unless
		// the idle rule fails. An error in this cleanup marks the session invalid and leaves the
		// time unstamped.
		try {
			if (stmt != null) {
				stmt.close();
			}

			session.release();
			session.setLastCheckTime(currTime);
		} catch (SQLException ex) {
			log.getDbLogger().error("releaseStatement error: " + ex);
			bRslt = false;
		}

		return bRslt;
	}

	public ISession getSession() {
		synchronized (this) {
			List<ISession> removingSessionSet = new LinkedList<ISession>();

			int len = 0;
			ISession session = null;

			// Scans the static sessions in HashSet order, skipping those in use; the first idle
			// one that passes checkSession is marked in use and taken. Failing sessions are closed
			// and collected for removal after the loop, since removing from the set mid-iteration
			// would break the iterator. If closing throws, the error is logged and that session
			// stays in the set.
			for (Iterator<ISession> it = staticSessionSet.iterator(); it.hasNext();) {
				try {
					ISession elemSession = it.next();
					if (elemSession == null) {
						removingSessionSet.add(elemSession);
						continue;
					}

					if (elemSession.getInUse()) {
						continue;
					}
					// check if session is still connected with database
					boolean isSessionUseable = checkSession(elemSession);
					if (isSessionUseable) {
						elemSession.setInUse(true);
						session = elemSession;
						break;
					}
					// close and remove session if it is not usable
					else {
						closeSession(elemSession);
						removingSessionSet.add(elemSession);
					}
				} catch (SQLException ex) {
					log.getDbLogger().error("error: " + ex);
				}
			}

			for (len = removingSessionSet.size(); len > 0; len--) {
				staticSessionSet.remove(removingSessionSet.get(0));
				removingSessionSet.remove(0);
			}

			if (session != null) {
				return session;
			}

			// With no reusable static session, this opens a new static one while below the cap,
			// otherwise a dynamic one while below its cap. A creation failure or a full pool
			// yields null, so callers must handle a null session.
			if (staticSessionSet.size() < maxStaticSessionNum) {
				try {
					session = createSession(true);
					staticSessionSet.add(session);

					log.getDbLogger().info("create a static session: sessionID is " + session.getSessionID()
							+ ", total static session num is " + staticSessionSet.size());
					session.setInUse(true);
					return session;
				} catch (MySQLException e) {
					log.getDbLogger().error("error: " + e);
				}
				log.getDbLogger().error("get session failed");
				return null;
			} else {
				if (dynamicSessionSet.size() < maxDynaSessionNum) {
					try {
						session = createSession(false);
						dynamicSessionSet.add(session);
						log.getDbLogger().info("create a dynamic session: sessionID is " + session.getSessionID()
								+ ", total dynamic session num is " + dynamicSessionSet.size());
						session.setInUse(true);
						return session;
					} catch (MySQLException e) {
						log.getDbLogger().error("error: " + e);
					}
				}

				else {
					log.getDbLogger().warn("create new sesion failed: session resource reached the bound");
					return null;
				}
				return null;
			}
		}
	}

	public void releaseSession(ISession session) {
		synchronized (this) {
			if (session == null) {
				log.getDbLogger().error("the session to be released is null");
				return;
			}

			if (session.isStaticSession()) {
				releaseStaticSession(session);
			} else {
				releaseDynaSession(session);
			}
		}
	}

	/**
	 * A returned dynamic session leaves the dynamic set. If the static set has room, for example 1
	 * of 2 slots used, the session is relabelled static and kept; otherwise its connection is
	 * closed.
	 */
	private void releaseDynaSession(ISession session) {
		if (dynamicSessionSet.contains(session)) {
			dynamicSessionSet.remove(session);
		}

		if (staticSessionSet.size() < maxStaticSessionNum) {
			session.setIsStaticSession(true);

			staticSessionSet.add(session);

			releaseStaticSession(session);

			return;
		}

		try {
			closeSession(session);
		} catch (MySQLException e) {
			log.getDbLogger().error("error: " + e);
		}
	}

	/**
	 * If releasing fails, the session is dropped from the static set and closed, so the pool later
	 * opens a replacement.
	 */
	private void releaseStaticSession(ISession session) {
		try {
			session.release();
		} catch (MySQLException e) {
			log.getDbLogger().error("error: " + e);
			staticSessionSet.remove(session);
			try {
				closeSession(session);
			} catch (MySQLException ex) {
				log.getDbLogger().error("error: " + ex);
			}
		}
	}

	public DbType getDbType() {
		return dsConfig.getDbType();
	}

	private boolean test() {
		ISession session[] = new ISession[10];
		session[0] = getSession();
		session[1] = getSession();
		session[2] = getSession();
		session[3] = getSession();

		session[4] = getSession();
		releaseSession(session[1]);

		session[5] = getSession();
		releaseSession(session[2]);

		session[6] = getSession();

		releaseSession(session[0]);
		releaseSession(session[6]);
		session[7] = getSession();
		return true;
	}

	/**
	 * Runs the pool test against the database of config/db_config.xml: the data source named by
	 * the argument, "omc" without one.
	 */
	public static void main(String[] arg) {
		DataSourceConfig dsConfig = null;
		try {
			dsConfig = new DataSourceConfig(arg.length > 0 ? arg[0] : "omc");
		} catch (MyXMLException e) {
			throw new RuntimeException("MyXMLException encountered", e);
		}

		// Both sizes are set to 2, but the dynamic size is clamped up to 10 when the pool is
		// built.
		dsConfig.setStaticConnectionNum(2);
		dsConfig.setDynaConnectionNum(2);

		DataSource ds = null;
		try {
			ds = new DataSource(dsConfig);
		} catch (MySQLException e) {
			throw new RuntimeException("MySQLException Exception encountered", e);
		}

		ds.test();
	}

	public DataSourceConfig getDataSourceConfig() {
		return this.dsConfig;
	}

	/**
	 * The sessions are closed and the sets cleared; the pool then rebuilds from empty on later
	 * getSession calls.
	 */
	public synchronized void refreshConnection() throws MySQLException {
		// If any close throws, the loop stops and neither set is cleared.
		for (ISession session : staticSessionSet) {
			closeSession(session);
		}
		for (ISession session : dynamicSessionSet) {
			closeSession(session);
		}
		staticSessionSet.clear();
		createCheckTable();
		dynamicSessionSet.clear();
	}

}
