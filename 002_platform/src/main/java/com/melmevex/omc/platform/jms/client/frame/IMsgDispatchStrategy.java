/*
 * Supplies the InternalMsgProcessor for a link IP, a receiver name and a channel name.
 */
package com.melmevex.omc.platform.jms.client.frame;

public interface IMsgDispatchStrategy
{

    public InternalMsgProcessor createMsgProcessor(String linkIp, String receiverName, String channelName);

}
