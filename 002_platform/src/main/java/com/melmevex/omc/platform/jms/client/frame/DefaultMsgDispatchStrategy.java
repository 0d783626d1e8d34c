/*
 * Creates one InternalMsgProcessor and starts its thread at construction; createMsgProcessor
 * ignores its arguments and gives every caller that same shared processor and queue.
 */
package com.melmevex.omc.platform.jms.client.frame;

public class DefaultMsgDispatchStrategy implements IMsgDispatchStrategy
{

    private InternalMsgProcessor internalMsgProcessor;
    private Thread disThd;

    public DefaultMsgDispatchStrategy()
    {
        this.internalMsgProcessor = new InternalMsgProcessor();
        this.disThd = new Thread(internalMsgProcessor);
        disThd.start();
    }

    public InternalMsgProcessor createMsgProcessor(String linkIp, String receiverName, String channelName)
    {
        return this.internalMsgProcessor;
    }

}
