/*
 * Builds one DBCP connection pool when the class loads, from a properties file on the classpath,
 * and hands out connections from it through DriverManager. init reads the driver class, URL, user,
 * password and maxConn, loads the driver classes, then calls setupDriver to configure a
 * GenericObjectPool and register it with the DBCP PoolingDriver under POOL_NAME. getConnection,
 * printDriverStats and shutdownDriver each look up that PoolingDriver by its URL prefix and act on
 * the pool of that name, so they need setupDriver to have succeeded. Failures in init are logged
 * rather than thrown, so the singleton can exist with no pool behind it.
 */
package com.melmevex.omc.si.util;

import com.melmevex.omc.platform.logger.ILogger;
import com.melmevex.omc.platform.logger.LoggerManager;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import org.apache.commons.dbcp.ConnectionFactory;
import org.apache.commons.dbcp.DriverManagerConnectionFactory;
import org.apache.commons.dbcp.PoolableConnectionFactory;
import org.apache.commons.dbcp.PoolingDriver;
import org.apache.commons.pool.ObjectPool;
import org.apache.commons.pool.impl.GenericObjectPool;

public final class Database
{
    private static final String POOL_NAME = "collectionClient";
    private static final ILogger LOG = LoggerManager.getCmLogger().getMessageLogger();
    private static final String CONFIG_FILE_NAME = "config/database.ini";
    private String url;
    private String uname;
    private String passwd;
    private int maxActive = 0;

    /**
     * Created eagerly, so init runs during class loading; LOG is declared above this line and is
     * therefore already set when init logs.
     */
    private static Database instance  = new Database();

    private Database()
    {
        init();
    }

    public static Database getInstance()
    {
        return instance;
    }

    private void init()
    {
        Properties p = new Properties();

        try
        {
            // If the file is not on the classpath the stream is null and p.load throws
            // NullPointerException, which the last catch below reports.
            try (InputStream in = Database.class.getClassLoader().getResourceAsStream(CONFIG_FILE_NAME))
            {
                p.load(in);
            }

            String className = p.getProperty("className");

            // A missing className key passes null here, which also ends in the
            // NullPointerException catch.
            Class.forName(className);
            this.url = p.getProperty("url");
            this.uname = p.getProperty("user");
            this.passwd = p.getProperty("passwd");
            // A missing or non-numeric maxConn throws NumberFormatException, so url, user and
            // password stay set but no pool is built.
            this.maxActive = Integer.valueOf(p.getProperty("maxConn")).intValue();
        
            System.out.println("Loading underlying JDBC driver.");
            try
            {
              // The MySQL driver is loaded in addition to className; if it is absent the trace is
              // printed and setup still goes on.
              Class.forName("com.mysql.jdbc.Driver");
            }
            catch (ClassNotFoundException e)
            {
              e.printStackTrace();
            }
            System.out.println("Done.");

            System.out.println("Setting up driver.");
            try
            {
              // Any setup failure is only logged, so getConnection later fails its pool lookup
              // instead of init failing.
              setupDriver(url, uname, passwd, maxActive);
            }
            catch (Exception e)
            {
                LOG.error(getClass().getSimpleName(), e);
            }
            System.out.println("Done.");
        }
        catch (IOException e)
        {
            LOG.error(getClass() + " initial error in reading properties", e);
        }
        catch (ClassNotFoundException e)
        {
            LOG.error(getClass() + " register DB Driver error with ClassNotFoundException", e);
        }
        catch (NumberFormatException e)
        {
            LOG.error(getClass() + " initial error, maxConn must be an integer in properties", e);
        }
        catch (NullPointerException e)
        {
            LOG.error(getClass() + " initial error, " + CONFIG_FILE_NAME + " or its className is missing", e);
        }
    }

    private void setupDriver(String connectURI, String uname, String passwd, int maxActive) throws Exception
    {
        // The factory is left null because the PoolableConnectionFactory built below installs
        // itself on this pool.
        GenericObjectPool connectionPool = new GenericObjectPool(null);
        connectionPool.setMinIdle(15);
        connectionPool.setMaxIdle(20);

        // Enforces a floor of 30 active connections, e.g. maxConn=10 gives 30 while maxConn=50
        // stays 50.
        if (maxActive < 30) {
          maxActive = 30;
        }

        connectionPool.setMaxActive(maxActive);

        // A borrower waits up to 60000 ms, that is 60 seconds, for a free connection when all
        // active ones are in use.
        connectionPool.setMaxWait(60000l);

        ConnectionFactory connectionFactory = new DriverManagerConnectionFactory(
                connectURI, uname, passwd);

        // the constructor registers itself as the pool's object factory
        new PoolableConnectionFactory(
                connectionFactory, connectionPool, null, null, false, true);

        // Loading this class registers the PoolingDriver with DriverManager, which getDriver
        // relies on next.
        Class.forName("org.apache.commons.dbcp.PoolingDriver");

        PoolingDriver driver = (PoolingDriver) DriverManager
                .getDriver("jdbc:apache:commons:dbcp:");

        // Connections are then reached with the URL prefix followed by POOL_NAME, as getConnection
        // builds it.
        driver.registerPool(POOL_NAME, connectionPool);
    }

    public void shutdownDriver() throws Exception
    {
        PoolingDriver driver = (PoolingDriver) DriverManager
                .getDriver("jdbc:apache:commons:dbcp:");

        driver.closePool(POOL_NAME);
    }

    public void printDriverStats() throws Exception
    {
        PoolingDriver driver = (PoolingDriver) DriverManager
                .getDriver("jdbc:apache:commons:dbcp:");

        ObjectPool connectionPool = driver.getConnectionPool(POOL_NAME);

        LOG.info(getClass() + " NumActive: " + connectionPool.getNumActive());

        LOG.info(getClass() + " NumIdle: " + connectionPool.getNumIdle());
    }

    public Connection getConnection()
    {
        Connection conn = null;

        try
        {
            // Stats are logged on every call, and an exception here skips the connection request
            // entirely.
            printDriverStats();
            conn = DriverManager.getConnection("jdbc:apache:commons:dbcp:"
                    + POOL_NAME);
        }
        catch (SQLException e)
        {
            LOG.info(getClass().getSimpleName(), e);
        }
        catch (Exception e)
        {
            LOG.info(getClass().getSimpleName(), e);
        }

        // Null whenever the stats lookup or the connection request threw, so callers must check
        // it.
        return conn;

    }
}
