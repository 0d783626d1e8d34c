/*
 * Pairs one incoming Msg with the JmsNetworkReceiver it belongs to, so both can be passed around
 * as one object; either field can be replaced through its setter after construction.
 */
package com.melmevex.omc.platform.jms.client.frame;

import com.melmevex.omc.platform.jms.msg.Msg;

/**
 * 消息与其所属接收器的包装
 */
public class MessageWrapper {
	private Msg msg;
	private JmsNetworkReceiver networkReceiver;
	
	public MessageWrapper(Msg msg, JmsNetworkReceiver networkReceiver) {
		this.msg = msg;
		this.networkReceiver = networkReceiver;
	}

	public Msg getMsg() {
		return this.msg;
	}
	
	public void setMsg(Msg msg) {
		this.msg = msg;
	}
	
	public JmsNetworkReceiver getNetworkReceiver() {
		return this.networkReceiver;
	}
	
	public void setNetworkReceiver(JmsNetworkReceiver netWorkReceiver) {
		this.networkReceiver = netWorkReceiver;
	}
	
	
}
