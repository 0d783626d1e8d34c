/*
 * Contract for a named messaging service: a name, an up/down listener, a message processor tied to
 * a filter string, and send.
 */
package com.melmevex.omc.platform.service;

import com.melmevex.omc.platform.jms.client.frame.IMsgProcessor;
import com.melmevex.omc.platform.jms.client.frame.LinkException;
import com.melmevex.omc.platform.jms.msg.IMsg;
import com.melmevex.omc.platform.jms.msg.MsgException;

public interface IService
{
    public String getSvcName();
    public void setServiceListener(IServiceListener serviceListener);
    /**
     * filterStr is applied only to messages for this service's own module name, as Service's
     * filter shows.
     */
    public void setMsgProcessor(String filterStr, IMsgProcessor msgProcessor);

    /**
	 * 
	 * 方法描述  发送信息到jms服务器
	 * 
	 * @param msg  jms信息
	 * @throws MsgException
	 * @throws LinkException
	 * @return void
	 *
	 */
	void send(IMsg msg) throws MsgException, LinkException;
}
