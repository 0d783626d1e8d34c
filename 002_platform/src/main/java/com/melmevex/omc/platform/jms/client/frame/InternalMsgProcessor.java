/*
 * Decouples message handling from JMS delivery through a queue: receivers add wrapped messages
 * from the delivery thread, and run, on its own thread, takes each one off the queue and hands it
 * to its receiver's processMsg.
 */
package com.melmevex.omc.platform.jms.client.frame;

import com.melmevex.omc.platform.common.PlatformFactory;
import com.melmevex.omc.platform.jms.msg.Msg;
import com.melmevex.omc.platform.util.IQueue;

public class InternalMsgProcessor implements Runnable
{
    private IQueue queue = null;

    protected InternalMsgProcessor()
    {
        this.queue = PlatformFactory.createProcessorQueue();
    }

    protected void addMsg(MessageWrapper msgWrapper)
    {
        if (msgWrapper == null) {
            return;
        }
        // A message whose receiver has no processor is dropped here instead of being queued.
        if (msgWrapper.getNetworkReceiver().getMsgProcessor() == null) {
            return;
        }
        else {
            this.queue.add(msgWrapper);
        }

    }

    public void run()
    {
        // Loops until the queue's get throws InterruptedException, which ends the thread.
        while (true) {
            try {
                MessageWrapper msgWrapper = (MessageWrapper) queue.get();
                Msg msg = msgWrapper.getMsg();
                msgWrapper.getNetworkReceiver().processMsg(msg);
            }
            catch (InterruptedException e) {
                // thread interrupted, stop dispatching
                return;
            }
        }
    }

}
