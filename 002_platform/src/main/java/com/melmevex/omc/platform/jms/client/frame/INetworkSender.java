/*
 * Sending side of a link: a one-way send, a blocking request that returns the answer or throws
 * TimeoutException, and a request whose answer or timeout goes to an IMsgHandler.
 */
package com.melmevex.omc.platform.jms.client.frame;

import com.melmevex.omc.platform.jms.msg.IAnswerMsg;
import com.melmevex.omc.platform.jms.msg.IMsg;
import com.melmevex.omc.platform.jms.msg.IReplyMsg;
import com.melmevex.omc.platform.jms.msg.MsgException;

public interface INetworkSender
{

    public void send(IMsg msg) throws MsgException, LinkException;

    public IAnswerMsg sendSyncReply(IReplyMsg msg, long time) throws TimeoutException, MsgException, LinkException;

    public void sendAsynReply(IReplyMsg msg, IMsgHandler msgHandler, long time) throws LinkException, MsgException;

}
