/*
 * Wraps a caller's ResultListener so that each result is first handed to that listener, and the
 * wrapped SnmpRequestServer then releases its resources. The result can be numeric, an event or a
 * string. Once the first result of any kind arrives, the server has already been released.
 */
package com.melmevex.omc.platform.snmp.opers;

import com.adventnet.snmp.beans.ResultEvent;
import com.adventnet.snmp.beans.ResultListener;
import com.adventnet.snmp.beans.SnmpRequestServer;

/**
 * 异步连接操作数据处理监听器
 */
public class SnmpAsyOperResultListener implements ResultListener {

	/** SNMP Session 上下文 */
	private SnmpRequestServer requestServer;
	
	/** 真实数据监听地址 **/
	private ResultListener listener;
	
	/**
	 * 构造函数
	 * @param requestServer SNMP Session 上下文
	 * @param listener 真实数据监听地址
	 */
	public SnmpAsyOperResultListener(SnmpRequestServer requestServer,
			ResultListener listener) {
		this.requestServer = requestServer;
		this.listener = listener;
	}

	@Override
	public void setNumericResult(long result) {
		this.listener.setNumericResult(result);
		this.requestServer.releaseResources();
	}

	@Override
	public void setResult(ResultEvent event) {
		this.listener.setResult(event);
		this.requestServer.releaseResources();
	}

	@Override
	public void setStringResult(String result) {
		this.listener.setStringResult(result);
		this.requestServer.releaseResources();
	}

}
