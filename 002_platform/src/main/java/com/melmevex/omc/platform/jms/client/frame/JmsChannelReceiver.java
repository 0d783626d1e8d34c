/*
 * JMS listener for one channel's topic subscriber. It converts each ObjectMessage to a Msg and
 * drops it when its destination excludes this link's client id. An answer whose serial matches a
 * synchronous waiter goes straight to that wait object; every other accepted message is wrapped
 * with its JmsNetworkReceiver and queued on the shared InternalMsgProcessor. Its start must be
 * called with the subscriber before any message arrives.
 */
package com.melmevex.omc.platform.jms.client.frame;

import com.melmevex.omc.platform.common.Const;
import com.melmevex.omc.platform.jms.msg.AnswerMsg;
import com.melmevex.omc.platform.jms.msg.Destination;
import com.melmevex.omc.platform.jms.msg.Msg;
import com.melmevex.omc.platform.jms.msg.MsgConvertor;

import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.TopicSubscriber;

import org.apache.log4j.Logger;

public class JmsChannelReceiver implements MessageListener
{
    private InternalMsgProcessor internalMsgProcessor;

    private JmsNetworkReceiver jmsNetworkReceiver;

    public JmsChannelReceiver(JmsNetworkReceiver receiver, InternalMsgProcessor processor)
    {
        jmsNetworkReceiver = receiver;
        internalMsgProcessor = processor;
    }

    public JmsNetworkReceiver getJmsNetworkReceiver()
    {
        return jmsNetworkReceiver;
    }

    public InternalMsgProcessor getInternalMsgProcessor()
    {
        return internalMsgProcessor;
    }

    protected void start(TopicSubscriber topicSubscriber) throws LinkException
    {
        try {
            // From here on, JMS calls onMessage for each message on this subscriber; a failure is
            // rethrown as LinkException.
            topicSubscriber.setMessageListener(this);
        }
        catch (Exception ex) {
            throw new LinkException(ex.toString());
        }
    }

    public void onMessage(Message objMsg)
    {
        Logger.getLogger(getClass()).info("received msg");
        Msg msg = null;
        try {
            // A message that is not an ObjectMessage fails this cast; the catch below logs it and
            // the message is dropped.
            msg = MsgConvertor.convertJmsObjMsgToMsg((ObjectMessage) objMsg);
            if (!canBeProcess(msg)) {
                Logger.getLogger(getClass()).info("msg should not be processed, ignore it ");
                return;
            }
            else if (msg instanceof AnswerMsg) {
                // a synchronous waiter takes the answer directly
                int waitId = ((Integer) msg.getObjectHead(Const.MSG_SN)).intValue();
                // A serial of -1 skips the wait lookup, and the answer goes to the queue like any
                // other message.
                if (waitId != -1) {
                    WaitService waitService = this.jmsNetworkReceiver.getJmsLink().getWaitService();
                    WaitObject waitObject = waitService.getWaitObject(waitId, WaitMode.SyncMode);
                    // With no synchronous waiter for this serial, the answer falls through to the
                    // queue.
                    if (waitObject != null) {
                        waitObject.processAnswer(msg);
                        return;
                    }
                }

            }
        }
        catch (Exception e) {
            Logger.getLogger(getClass()).error("some serious wrong with msg " + e.toString());
            return;
        }
        // With no processor set, accepted messages are discarded without a log entry.
        if (this.internalMsgProcessor != null) {
            MessageWrapper msgWrapper = new MessageWrapper(msg, jmsNetworkReceiver);
            Logger.getLogger(getClass()).info("add msg to dispatch Processor!");
            this.internalMsgProcessor.addMsg(msgWrapper);
        }
    }

    private boolean canBeProcess(Msg msg)
    {
        String clientId = String.valueOf(this.jmsNetworkReceiver.getJmsLink().getClientId());
        Destination dest = msg.getDestination();
        // A message with no destination is accepted by every client.
        if (dest == null) {
            return true;
        }
        else {
            // The client id is compared in its decimal string form.
            return dest.include(clientId);
        }
    }
}
