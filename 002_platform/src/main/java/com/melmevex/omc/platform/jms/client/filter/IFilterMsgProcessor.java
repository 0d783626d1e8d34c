package com.melmevex.omc.platform.jms.client.filter;

import com.melmevex.omc.platform.jms.msg.IMsg;

public interface IFilterMsgProcessor {
	/**
	 * process jms msg
	 * @param msg
	 */
	public void processMsg(IMsg msg);
}
