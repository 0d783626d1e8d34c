/*
 * Lazily creates one shared ClientInfo on first request and returns that same instance afterwards,
 * with no synchronization.
 */
package com.melmevex.omc.platform.clientmonitor.client;

import com.melmevex.omc.platform.clientmonitor.common.ClientInfo;

/**
 * <p>
 * 功能描述：信息存储对象工厂<br />
 */
public class ClientInfoFactory {
	
	private static ClientInfo mClientInfo = null;

	/**
	 * 工厂方法
	 * @return 客户端信息类
	 */
	public static ClientInfo getClientInfo(){
		if(mClientInfo == null){
			mClientInfo = new ClientInfo();
		}
		return mClientInfo;
	}
}
