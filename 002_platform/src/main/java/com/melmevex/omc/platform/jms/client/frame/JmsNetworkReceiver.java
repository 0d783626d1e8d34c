/*
 * Receives messages for one named receiver on a JmsLink: the network filter is converted into
 * per-channel filters, and index i of the processor, channel receiver, topic and subscriber arrays
 * all belong to channel filter i. start() opens the sessions on the link's connection, subscribes
 * each channel with its message selector and hands each subscriber to its channel receiver;
 * closeResource undoes this. processMsg sends answers that carry a wait id to the link's
 * WaitService and everything else to the user's IMsgProcessor.
 */
package com.melmevex.omc.platform.jms.client.frame;

import com.melmevex.omc.platform.common.Const;
import com.melmevex.omc.platform.common.PlatformFactory;
import com.melmevex.omc.platform.jms.msg.AnswerMsg;
import com.melmevex.omc.platform.jms.msg.JmsFormatException;
import com.melmevex.omc.platform.jms.msg.Msg;

import javax.jms.JMSException;
import javax.jms.Topic;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.naming.NamingException;

public class JmsNetworkReceiver implements INetworkReceiver {
    private String receiverName; //接受器名
    private JmsLink jmsLink;     //所属链路
    /**
     * Set by the user through setMsgProcessor; messages that are not taken by a waiting request go
     * to it.
     */
    private IMsgProcessor msgProcessor = null;
    private TopicSession[]   topicSessions; //TOPIC会话
    private InternalMsgProcessor[] internalMsgProcessors; //内部消息处理
    private INetworkFilter networkFilter; //接受过滤器
    /**
     * 1 in non-parallel mode, otherwise one per channel filter; it bounds the session loops.
     */
    private int sessionCount;
    // 基于channelFilter信息数组
    private Topic[] topics;
    private TopicSubscriber[] topicSubscribers;
    private JmsChannelReceiver[] channelReceivers;
    private InternalChannelFilter[] internalChannelFilters;

    private boolean initialized = false;

    private Object processorMutex = new Object();

    /**
     * 构造函数
     * @param jmsLink JmsLink
     * @param name String
     * @param networkFilter INetworkFilter
     * @throws NetworkFilterException
     */
    public JmsNetworkReceiver(JmsLink jmsLink, String name,
                              INetworkFilter networkFilter) throws
        NetworkFilterException {
        this.jmsLink = jmsLink;
        this.networkFilter = networkFilter;
        this.receiverName = name;
        IChannelFilterConvertor channelFilterConvertor =
            PlatformFactory.getChannelFilterConvertor();
        internalChannelFilters = channelFilterConvertor.generateFilter(
            networkFilter);
        // Needs receiverName and jmsLink set first, since each processor is created from the link
        // address, the receiver name and the channel name.
        initializeInternalProcessor();
        channelReceivers = new JmsChannelReceiver[internalChannelFilters.length];
        for (int i = 0; i < internalChannelFilters.length; i++) {
            channelReceivers[i] = new JmsChannelReceiver(this,
                internalMsgProcessors[i]);

        }
        topics = new Topic[internalChannelFilters.length];
        topicSubscribers = new TopicSubscriber[internalChannelFilters.length];
        // JMS delivers a session's messages one at a time, so one shared session serializes all
        // channels, while parallel mode gives each channel its own session. Example: three channel
        // filters give 3 sessions in parallel mode and 1 otherwise.
        if (networkFilter.getParallelMode() == false) {
            //非并行
            topicSessions = new TopicSession[1];
            sessionCount = 1;
        } else {
            topicSessions = new
                TopicSession[internalChannelFilters.length];
            sessionCount = internalChannelFilters.length;
        }
        initialized = false;
    }

    /**
     * 得到名称
     * @return String
     */
    public String getName() {
        return this.receiverName;
    }

    private void initializeInternalProcessor() {
        internalMsgProcessors = new InternalMsgProcessor[
            internalChannelFilters.length];
        for (int i = 0; i < internalMsgProcessors.length; i++) {
            IMsgDispatchStrategy dispatchStrategy = PlatformFactory.
                getMsgDispatchStrategy();
            String jmsLinkAddr = jmsLink.getLinkAddress();
            String channelName = internalChannelFilters[i].getChannelName();
            internalMsgProcessors[i] = dispatchStrategy.createMsgProcessor(
                jmsLinkAddr, receiverName, channelName);
        }

    }

    private void closeTopicSessions() {
        // Null entries, never opened, are skipped and close errors ignored, so this can run after
        // a partial start.
        for (int i = 0; i < sessionCount; i++) {
            try {
                if (topicSessions[i] != null) {
                    topicSessions[i].close();
                }
            } catch (Exception e) {}
        }
    }

    private void initializeTopicSessions() throws JMSException {
        for (int i = 0; i < sessionCount; i++) {
            topicSessions[i] = jmsLink.createSession();
        }
    }

    private void closeTopicSubscriber() {
        for (int i = 0; i < internalChannelFilters.length; i++) {
            try {
                if (topicSubscribers[i] != null) {
                    topicSubscribers[i].close();
                }
            } catch (Exception e) {}
        }
    }

    private void initializeTopicSubscriber() throws NamingException,
        JMSException {
        for (int i = 0; i < internalChannelFilters.length; i++) {
            topics[i] = jmsLink.createTopic(internalChannelFilters[i].getChannelName());
            // The channel filter string is used as the JMS message selector for this subscription.
            String filter = internalChannelFilters[i].getChannelFilter();

            // 非并行时所有订阅共用一个会话
            if (sessionCount == 1) {
                // noLocal is true, so messages published on this link's own connection are not
                // delivered to this subscriber.
                topicSubscribers[i] = topicSessions[0].createSubscriber(
                    topics[i], filter, true);
            } else {
                topicSubscribers[i] = topicSessions[i].createSubscriber(topics[
                    i], filter, true);
            }
        }
    }

    /**
     * 启动接收器
     * @throws LinkException
     */
    public void start() throws LinkException {
        try {
            // Sessions first, then subscribers on them, then channel receiver i takes subscriber
            // i; any failure closes whatever was opened and surfaces as a LinkException without
            // the cause.
            initializeTopicSessions();
            initializeTopicSubscriber();
            for (int i = 0; i < channelReceivers.length; i++) {
                channelReceivers[i].start(topicSubscribers[i]);
            }
        } catch (Exception ex) {
            closeResource();
            throw new LinkException();
        }
    }

    // 关闭连接资源
    protected void closeResource() {
        // Subscribers are closed before the sessions that created them.
        closeTopicSubscriber();
        closeTopicSessions();
    }

    // 使用者处理传入消息的函数接口
    public void setMsgProcessor(IMsgProcessor msgProcessor) {
        this.msgProcessor = msgProcessor;
    }

    /**
     * 处理jms消息
     * @param msg Msg
     */
    protected void processMsg(Msg msg) {
        if (msg instanceof AnswerMsg) {
            // -1 marks a message with no wait to resolve; JmsSender.send stamps it on every
            // non-answer message.
            int waitId = -1;
            try {
                waitId = ( (Integer) msg.getObjectHead(Const.MSG_SN)).intValue();
            } catch (JmsFormatException ex) {
                // An answer whose MSG_SN header can't be read is dropped.
                return;
            }
            if (waitId != -1) {
                WaitService waitService = jmsLink.getWaitService();
                // Example: an answer with MSG_SN 7 looks up wait 7 in AsynMode; if found, that
                // wait takes the answer, otherwise the answer is dropped, and in neither case does
                // it reach msgProcessor.
                WaitObject waitObject = waitService.getWaitObject(waitId,
                    WaitMode.AsynMode);
                if (waitObject != null) {
                    waitObject.processAnswer(msg);
                    return;
                } else {
                    return;
                }
            }
        }
        try {
            // Exceptions from the user processor, including the NullPointerException when none is
            // set, are printed and swallowed, so they never reach the caller.
            msgProcessor.processMsg(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public IMsgProcessor getMsgProcessor() {
        return msgProcessor;
    }

    /**
     * 返回jmsLink
     * @return JmsLink
     */
    public JmsLink getJmsLink() {
        return jmsLink;
    }
}
