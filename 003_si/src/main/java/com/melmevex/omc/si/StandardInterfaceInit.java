/*
 * Runs the same startup sequence as Main.init: configuration, file parsing, discovery, trap
 * dispatcher, then trap receiver. Failures are thrown as RuntimeException instead of exiting the
 * process, so a caller of init() can catch them. The receiver type is chosen at runtime from
 * TrapSetupProperies, and either kind is used through TrapReceiverItf and given the started
 * dispatcher. After the receiver's run returns, init waits five seconds before returning.
 */
package com.melmevex.omc.si;

import com.melmevex.omc.si.common.ArgConfigException;
import com.melmevex.omc.si.config.ConfigUtil;
import com.melmevex.omc.si.discovery.manager.DiscoverTaskManager;
import com.melmevex.omc.si.selfconfig.FileCenter;
import com.melmevex.omc.si.trap.ITrapDispatcherTask;
import com.melmevex.omc.si.trap.TrapDispatcherTask;
import com.melmevex.omc.si.trap.TrapHighReceiver;
import com.melmevex.omc.si.trap.TrapReceiver;
import com.melmevex.omc.si.trap.TrapReceiverItf;
import com.melmevex.omc.si.util.SIResourceManager;
import com.melmevex.omc.si.util.TrapSetupProperies;

import org.apache.log4j.Logger;

public class StandardInterfaceInit {
	protected static final Logger LOG = Logger
			.getLogger(StandardInterfaceInit.class);

	public void init() {

		LOG.info("config init begin");
		try {
			ConfigUtil.getInstance().initConfig();
		} catch (ArgConfigException e) {
			LOG.error("config util instance error");
			// The message text comes from SIResourceManager under the key Config.load.exceptin,
			// and the ArgConfigException is kept as the cause.
			throw new RuntimeException(SIResourceManager
					.getString("Config.load.exceptin"), e);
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
		ITrapDispatcherTask trapDispatcherTask = new TrapDispatcherTask();
		trapDispatcherTask.start();
		LOG.info("Trapdispathcer task end");

		LOG.info("Trapreceiver task begin");
		// Typed as the shared interface so that either receiver implementation can be assigned in
		// the branch below.
		TrapReceiverItf trapReceiver = null;

		try {
			// Example: with isHighReceiver() true the TrapHighReceiver log line appears and that
			// class is built; with false the plain TrapReceiver is used.
			if (TrapSetupProperies.isHighReceiver()) {
				LOG.info("SI - - start  TrapHighReceiver ~~~~~~");
				trapReceiver = new TrapHighReceiver(trapDispatcherTask);
			} else {
				LOG.info("SI - - start  TrapReceiver ~~~~~~");
				trapReceiver = new TrapReceiver(trapDispatcherTask);
			}
			trapReceiver.run();
		} catch (Exception e) {
			LOG.error("SI-MAIN-----SYZ RECEIVER IS ERROR,,,,",e);
			e.printStackTrace();
			throw new RuntimeException(e.getMessage(), e);
		}
		LOG.info("Trapreceiver task end");

		try {
			// Blocks the caller for 5000 ms after the receiver step; an interrupt cuts the wait
			// short, is logged and printed, and init then returns normally.
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			LOG.error("lll--interupte exception", e);
			e.printStackTrace();
		}
	}

	/**
	 * Runs init on a fresh instance; an exception thrown by init propagates out of main.
	 */
	public static void main(String[] args) {

		(new StandardInterfaceInit()).init();

	}
}
