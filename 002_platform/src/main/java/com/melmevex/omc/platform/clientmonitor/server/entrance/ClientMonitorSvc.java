/*
 * Starts the client monitor timer through an IClientMonitorStart made by ClientMonitorFactory,
 * passing an interval of 1000 and the name ClientMonitor.
 */
package com.melmevex.omc.platform.clientmonitor.server.entrance;

import com.melmevex.omc.platform.clientmonitor.common.ClientMonitorInitException;
import com.melmevex.omc.platform.clientmonitor.server.IClientMonitorStart;

import org.apache.log4j.Logger;

public class ClientMonitorSvc {

	private final static String CLIENT_MONITOR_NAME = "ClientMonitor";
	private final static int CLIENT_MONITOR_INTERVAL = 1000;
	/**
	 * Made on the first start and then kept, so later calls reuse this instance and call start on
	 * it again.
	 */
	private static IClientMonitorStart mClientMonitorStart = null;

	public ClientMonitorSvc() {
	}

	public static void start() throws ClientMonitorInitException {
		try {
			if (mClientMonitorStart == null) {
				mClientMonitorStart = ClientMonitorFactory.getClientMonitorStart();
			}

			mClientMonitorStart.start(CLIENT_MONITOR_INTERVAL, CLIENT_MONITOR_NAME);
			Logger.getLogger(ClientMonitorSvc.class).info("Start ClientMonitor Timer.");
		} catch (ClientMonitorInitException e) {
			Logger.getLogger(ClientMonitorSvc.class).error(e.getMessage());
			// The factory's message is logged here and replaced by a fixed one for the caller.
			throw new ClientMonitorInitException("Exception on Starting ClientMonitor Timer.");
		}
	}

}
