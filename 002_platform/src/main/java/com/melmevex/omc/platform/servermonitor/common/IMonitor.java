package com.melmevex.omc.platform.servermonitor.common;

import java.rmi.RemoteException;

/**
 * Lifecycle contract for a monitored subsystem, reachable remotely, so each call can fail with
 * RemoteException.
 */
public interface IMonitor {

	/**
	 * 查看子系统初始化是否已经完成.
	 * 
	 * @return boolean
	 * @throws RemoteException
	 */
	boolean isInit() throws RemoteException;

	/**
	 * 初始化子系统,在子系统初始化时被调用.
	 * 
	 * @throws RemoteException, ServerBeanInitException
	 */
	void init() throws RemoteException, ServerBeanInitException;

	/**
	 * 查看子系统服务是否可用.
	 * 
	 * @throws RemoteException
	 */
	void check() throws RemoteException;

}
