/*
 * Starts the SI service from the command line by running a fixed sequence of startup steps on the
 * main thread. It loads configuration through the ConfigUtil singleton, parses files with a new
 * FileCenter, starts the DiscoverTaskManager singleton and a TrapDispatcherTask, and finally runs
 * a TrapReceiver built around that dispatcher. Begin/end log lines around each step show in the
 * log how far startup got, and a configuration failure ends the process before any later step
 * runs.
 */
package com.melmevex.omc.si;

import com.melmevex.omc.platform.logger.ILogger;
import com.melmevex.omc.platform.logger.LoggerManager;
import com.melmevex.omc.si.common.ArgConfigException;
import com.melmevex.omc.si.config.ConfigUtil;
import com.melmevex.omc.si.discovery.manager.DiscoverTaskManager;
import com.melmevex.omc.si.selfconfig.FileCenter;
import com.melmevex.omc.si.trap.ITrapDispatcherTask;
import com.melmevex.omc.si.trap.TrapDispatcherTask;
import com.melmevex.omc.si.trap.TrapReceiver;

public class Main
{
    protected static final ILogger LOG = LoggerManager.getCmLogger()
                                                        .getMessageLogger();

    public static void main (String [] args)
    {
        (new Main()).init();
    }

    /**
     * Returns true whenever it returns at all; a configuration failure ends the JVM instead.
     */
    public boolean init ()
    {

        LOG.info("config init begin");
        try
        {
            ConfigUtil.getInstance().initConfig();
        }
        catch (ArgConfigException e)
        {
            LOG.error("config util instance error");
            // Exits the process with status 0, so file parsing, discovery and trap handling are
            // never started after a configuration error.
            System.exit(0);
        }
        LOG.info("config init end");

        LOG.info("parse file begin");
        FileCenter fileCenter = new FileCenter();
        fileCenter.parseFile();
        LOG.info("parse file end");

        LOG.info("disocver task begin");
        DiscoverTaskManager discoverTaskManager = DiscoverTaskManager
                .getInstance();
        discoverTaskManager.start();
        LOG.info("disocver task end");

        LOG.info("Trapdispathcer task begin");
        // The dispatcher is created and started first because the receiver below is constructed
        // with this same instance.
        ITrapDispatcherTask trapDispatcherTask = new TrapDispatcherTask();
        trapDispatcherTask.start();
        LOG.info("Trapdispathcer task end");

        LOG.info("Trapreceiver task begin");
        TrapReceiver trapReceiver = new TrapReceiver(trapDispatcherTask);
        // run() is called directly rather than through a new Thread, so it executes on the main
        // thread and the end log line follows only once it returns.
        trapReceiver.run();
        LOG.info("Trapreceiver task end");

        return true;
    }
}
