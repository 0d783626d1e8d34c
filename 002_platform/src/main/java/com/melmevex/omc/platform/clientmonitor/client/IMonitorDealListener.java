package com.melmevex.omc.platform.clientmonitor.client;

/**
 * <p>
 * 功能描述：监听处理接口<br />
 */
public interface IMonitorDealListener {

	/**
	 * 远程服务器连接失败处理
	 */
	public void remoteError();
	
	/**
	 * 远程服务器重新分配ClientID
	 * @param pClientID
	 */
	public void allocateClientID(int pClientID);
}
