/*
 * Builds the client monitor server parts from configuration. Each getter asks
 * ConfigFileUtil.loadObject for the class listed under one shared section key plus a key for that
 * part, then creates it through its no-argument constructor. Nothing is cached, so every call
 * returns a new object. Any failure, such as a missing entry, a wrong type or a failing
 * constructor, is logged and rethrown as a ClientMonitorInitException that carries only the
 * original message text.
 */
package com.melmevex.omc.platform.clientmonitor.server.entrance;

import com.melmevex.omc.platform.clientmonitor.common.ClientMonitorInitException;
import com.melmevex.omc.platform.clientmonitor.server.IClientIDCounter;
import com.melmevex.omc.platform.clientmonitor.server.IClientMonitorSend;
import com.melmevex.omc.platform.clientmonitor.server.IClientMonitorStart;
import com.melmevex.omc.platform.configfile.ConfigFileUtil;

import org.apache.log4j.Logger;

public class ClientMonitorFactory {
	/**
	 * Section key shared by all three lookups; the other constants pick the entry inside it.
	 */
	private static final String CLIENTMONITOR_SERVER_IMP = "CLIENTMONITOR_SERVER_IMP";
	private static final String CLIENTMONITORSTART_IMP = "CLIENTMONITORSTART_IMP";
	private static final String CLIENTIDCOUNTER_IMP = "CLIENTIDCOUNTER_IMP";
	private static final String CLIENTMONITORSEND_IMP = "CLIENTMONITORSEND_IMP";

	public static IClientMonitorStart getClientMonitorStart()
			throws ClientMonitorInitException {
		try {
			Class<?> classType = ConfigFileUtil.loadObject(CLIENTMONITOR_SERVER_IMP, CLIENTMONITORSTART_IMP);
			// The configured class needs a public no-argument constructor and must implement
			// IClientMonitorStart, or the cast fails and ends up in the catch below.
			return (IClientMonitorStart) classType.newInstance();
		} catch (Exception e) {
			Logger.getLogger(ClientMonitorFactory.class).error(e.getMessage());
			throw new ClientMonitorInitException(e.getMessage());
		} 
	}

	public static IClientIDCounter getClientIDCounter() throws ClientMonitorInitException {
		try {
			Class<?> classType = ConfigFileUtil.loadObject(CLIENTMONITOR_SERVER_IMP, CLIENTIDCOUNTER_IMP);
			return (IClientIDCounter) classType.newInstance();
		} catch (Exception e) {
			Logger.getLogger(ClientMonitorFactory.class).error(e.getMessage());
			throw new ClientMonitorInitException(e.getMessage());
		} 
	}
	
	public static IClientMonitorSend getClientMonitorSend() throws ClientMonitorInitException {
		try {
			Class<?> classType = ConfigFileUtil.loadObject(CLIENTMONITOR_SERVER_IMP, CLIENTMONITORSEND_IMP);
			return (IClientMonitorSend) classType.newInstance();
		} catch (Exception e) {
			Logger.getLogger(ClientMonitorFactory.class).error(e.getMessage());
			throw new ClientMonitorInitException(e.getMessage());
		} 
	}
}
