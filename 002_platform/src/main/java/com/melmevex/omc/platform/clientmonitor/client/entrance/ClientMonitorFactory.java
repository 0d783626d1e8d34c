/*
 * Builds the client monitor named in configuration. On every call, the object
 * ConfigFileUtil.loadObject returns for the two keys is asked for newInstance(), and the result is
 * cast to IClientMonitor.
 */
package com.melmevex.omc.platform.clientmonitor.client.entrance;

import com.melmevex.omc.platform.clientmonitor.client.IClientMonitor;
import com.melmevex.omc.platform.clientmonitor.common.ClientMonitorInitException;
import com.melmevex.omc.platform.configfile.ConfigFileUtil;

import org.apache.log4j.Logger;

/**
 * <p>
 * 功能描述：客户端监控工厂类<br />
 */
public class ClientMonitorFactory {

	private static final String CLIENTMONITOR_CLIENT_IMP = "CLIENTMONITOR_CLIENT_IMP";
	private static final String CLIENTMONITOR_IMP = "CLIENTMONITOR_IMP";
	
	/**
	 * 工厂方法
	 */
	public static IClientMonitor getClientMonitor() throws ClientMonitorInitException {
		try {
			return (IClientMonitor) ConfigFileUtil.loadObject(
					CLIENTMONITOR_CLIENT_IMP, CLIENTMONITOR_IMP).newInstance();
		} catch (Exception ex) {
			// Any failure, including a cast to IClientMonitor that fails, is logged and rethrown
			// as ClientMonitorInitException carrying only the message.
			Logger.getLogger(ClientMonitorFactory.class).error(ex.getMessage());
			throw new ClientMonitorInitException(ex.getMessage());
		}
	}
}
