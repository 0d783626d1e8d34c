package com.melmevex.omc.platform.clientmonitor.client;

import com.melmevex.omc.platform.clientmonitor.common.ClientInfo;
import com.melmevex.omc.platform.clientmonitor.common.ClientMonitorException;

import java.util.ArrayList;

/**
 * <p>
 * 功能描述：客户端监控接口<br />
 */
public interface IClientMonitor {
	
	/**
	 * 客户端第一次登陆到服务器
	 * @param pClientInfo 客户端信息
	 * @return ClientID
	 * @throws ClientMonitorException
	 */
	int login(ClientInfo pClientInfo) throws ClientMonitorException;
	
	/**
	 * 客户端与服务器通信验证
	 * @param pClientInfo 客户端信息
	 * @return ClientID
	 * @throws ClientMonitorException
	 */
	int check(ClientInfo pClientInfo) throws ClientMonitorException;
	
	/**
	 * 获取N管下的所有客户端信息
	 * @return 客户端信息列表
	 * @throws ClientMonitorException
	 */
	ArrayList getAllClient() throws ClientMonitorException;
	
	/**
	 * 扩展信息更新传送保存
	 * @param pClientInfo 客户端信息
	 * @throws ClientMonitorException
	 */
	void setExtraInfo(ClientInfo pClientInfo) throws ClientMonitorException;
}
