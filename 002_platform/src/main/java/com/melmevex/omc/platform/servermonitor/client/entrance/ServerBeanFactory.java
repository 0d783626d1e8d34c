/*
 * Reads the server-monitor client settings from the platform config file and turns each failure
 * into a ServerBeanInitException. One method builds the IServerBeanCheck implementation whose
 * class the config names. The others return the RMI host, port and timeout, and the monitor
 * interval. Every method is static and logs the cause's message before rethrowing.
 */
package com.melmevex.omc.platform.servermonitor.client.entrance;

import com.melmevex.omc.platform.configfile.ConfigFileFactory;
import com.melmevex.omc.platform.configfile.ConfigFileUtil;
import com.melmevex.omc.platform.servermonitor.client.IServerBeanCheck;
import com.melmevex.omc.platform.servermonitor.common.ServerBeanInitException;

import org.apache.log4j.Logger;

public class ServerBeanFactory {
	/**
	 * This and the next two keys are section and key names in the config file, not the values
	 * themselves.
	 */
	private static final String SERVERMONITOR_CLIENT_IMP = "SERVERMONITOR_CLIENT_IMP";
	private static final String SERVERBEANCHECK_IMP = "SERVERBEANCHECK_IMP";
	private static final String SERVERBEANINIT_IMP = "SERVERBEANINIT_IMP";
	
	private static final String RMI_SERVER_RESOURCE="RMI_SERVER_RESOURCE";
	private static final String RMI_SERVER_IP="RMI_SERVER_IP";
	private static final String RMI_SERVER_PORT="RMI_SERVER_PORT";
	private static final String RMI_SERVER_TIMEOUT="RMI_SERVER_TIMEOUT";
	private static final String HEART_INTERVAL="HEART_INTERVAL";
	private static final String SERVER_MONITOR_INTERVAL="SERVER_MONITOR_INTERVAL";
	
	/**
	 * The class named under SERVERMONITOR_CLIENT_IMP / SERVERBEANCHECK_IMP must have a public
	 * no-argument constructor and implement IServerBeanCheck. Otherwise newInstance or the cast
	 * fails and the error is rethrown as ServerBeanInitException.
	 */
	public static IServerBeanCheck getServerBeanCheck() throws ServerBeanInitException {
		IServerBeanCheck checker = null;
		try {
			Class cls = ConfigFileUtil.loadObject(SERVERMONITOR_CLIENT_IMP,SERVERBEANCHECK_IMP);
			checker = (IServerBeanCheck)cls.newInstance();
		} catch(Exception ex){
			Logger.getLogger(ServerBeanFactory.class).error(ex.getMessage());
			throw new ServerBeanInitException(ex.getMessage());
		}
		return checker;
	}
	public static String getRmiIp() throws ServerBeanInitException {
		try{
			return ConfigFileFactory.getConfigFile().getValue(RMI_SERVER_RESOURCE, RMI_SERVER_IP);
		}catch(Exception ex){
			Logger.getLogger(ServerBeanFactory.class).error(ex.getMessage());
			throw new ServerBeanInitException(ex.getMessage());
		}
	}
	
	public static int getRmiPort() throws ServerBeanInitException {
		try{
			// The value must parse as a plain int. For example, "1099" gives 1099, while "1099x"
			// throws NumberFormatException, which is rethrown as ServerBeanInitException.
			return Integer.parseInt(ConfigFileFactory.getConfigFile().getValue(RMI_SERVER_RESOURCE, RMI_SERVER_PORT));
		}catch(Exception ex){
			Logger.getLogger(ServerBeanFactory.class).error(ex.getMessage());
			throw new ServerBeanInitException(ex.getMessage());
		}
	}
	
	public static int getRmiTimeout() throws ServerBeanInitException {
		try{
			return Integer.parseInt(ConfigFileFactory.getConfigFile().getValue(RMI_SERVER_RESOURCE, RMI_SERVER_TIMEOUT));
		}catch(Exception ex){
			Logger.getLogger(ServerBeanFactory.class).error(ex.getMessage());
			throw new ServerBeanInitException(ex.getMessage());
		}
	}
	
	public static int getSvrInterval() throws ServerBeanInitException {
		try{
			// Unlike the RMI getters, this reads from the HEART_INTERVAL section rather than
			// RMI_SERVER_RESOURCE.
			return Integer.parseInt(ConfigFileFactory.getConfigFile().getValue(HEART_INTERVAL, SERVER_MONITOR_INTERVAL));
		}catch(Exception ex){
			Logger.getLogger(ServerBeanFactory.class).error(ex.getMessage());
			throw new ServerBeanInitException(ex.getMessage());
		}
	}
}
