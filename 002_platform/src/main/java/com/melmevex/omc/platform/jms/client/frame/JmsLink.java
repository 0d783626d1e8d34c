package com.melmevex.omc.platform.jms.client.frame;

import com.melmevex.omc.platform.common.Const;
import com.melmevex.omc.platform.common.OmcPlatformException;
import com.melmevex.omc.platform.common.PlatformFactory;
import com.melmevex.omc.platform.util.ModuleLogger;

import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;

import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class JmsLink implements IRealLink, ExceptionListener {

    /**
     * Shared with JmsSender, which registers reply waits here, and with JmsNetworkReceiver, which
     * looks them up when an AnswerMsg arrives.
     */
    private WaitService waitService; //处理超时服务
    private String linkAddress; //服务器地址

    private int linkPort; //服务器端口
    /**
     * Stamped by JmsSender as the CLIENT_ID header, through String.valueOf, on every outgoing
     * message; it is 0 until setClientId is called.
     */
    private int        clientId;
    public int getClientId() {
		return clientId;
	}

	public void setClientId(int clientId) {
		this.clientId = clientId;
	}

	// 与Jms一些链接的配置
    private TopicConnectionFactory topicFactory;
    /**
     * Connection and the one session on it; every publisher and object message the link hands out
     * comes from topicsession, while receivers open their own sessions on topiccon.
     */
    private TopicConnection topiccon;
    private TopicSession topicsession;
    private TopicPublisher topicpublisher;

    // link的连接监听接口，为能过重连连接出现问题后，
    // 通知相关的Net处理相关的事件
    private ILinkListener linkListener; //监听器

    /**
     * JNDI context from the last connect; topic lookups for publishers and subscribers go through
     * it, so it is null until connect runs.
     */
    private InitialContext ctx = null;

    // link发送消息的对象，系统和使用者共用
    private JmsSender jmsSender = null; //消息发送器
    private TopicSubscriber ptSubscriber;

    /**
     * Maps a receiver name to its JmsNetworkReceiver; the map is also the lock object for every
     * read and write of it.
     */
    private HashMap networkReceiverMap = new HashMap(); //消息接收器

    // 连接管理相关标志与参数
    private boolean needReport;

    private long count;

    //当前链路的状态
    private LinkState linkState;

    //当前link需要的模块通道
    private String[] moduleNames = null;

    /**
     * @param linkAddress linkAddress
     * @param linkPort linkPort
     */
    public JmsLink(String linkAddress, int linkPort) throws
        OmcPlatformException {
        // Without module names, the sender publishes on every channel known to
        // MsgRouterController.
        this(linkAddress, linkPort, null);
    }

    /**
     * 新建jmsLink
     * @param linkAddress String
     * @param linkPort int
     * @param moduleNames String[] 如果为null,则需要所有模块的通道
     * @throws OmcPlatformException
     */
    public JmsLink(String linkAddress, int linkPort, String[] moduleNames) throws
        OmcPlatformException {
        this.linkAddress = linkAddress;
        this.linkPort = linkPort;
        this.moduleNames = moduleNames;
        count = Const.PT_TestInterval;
        // moduleNames must be assigned before this line: the JmsSender constructor reads
        // getModuleNames() once to choose its channels, so a later setModuleNames does not change
        // what this link publishes on.
        jmsSender = new JmsSender(this);
        // A new link starts as LinkFail; only a completed connect sets LinkOk.
        linkState = LinkState.LinkFail;
        waitService = new WaitService();
    }

    public WaitService getWaitService() {
        return waitService;
    }

    public String getLinkAddress() {
        return linkAddress;
    }

    public int getLinkPort() {
        return linkPort;
    }

    public INetworkSender getSender() {
        return jmsSender;
    }

    /**
     * 添加接受对象
     * @param receiverName String
     * @param receiver JmsNetworkReceiver
     */
    private void addReceiver(String receiverName,
                             INetworkReceiver receiver) throws
        NameExistException {
        // Lookup and insert happen under one lock, so two concurrent registrations of the same
        // name cannot both succeed: the first wins and the second gets NameExistException.
        synchronized (networkReceiverMap) {
            INetworkReceiver freceiver = (INetworkReceiver) networkReceiverMap.
                get(receiverName);
            //异常
            if (freceiver != null) {
                throw new NameExistException();
            }
            networkReceiverMap.put(receiverName, receiver);
        }
    }

    /**
     * 通过名字得到接受对象
     * @param receiverName String
     * @return JmsNetworkReceiver
     */
    private INetworkReceiver findReceiver(String receiverName) throws
        NotFoundException {
        INetworkReceiver freceiver;
        synchronized (networkReceiverMap) {
            freceiver = (INetworkReceiver) networkReceiverMap.get(receiverName);
            if (freceiver == null) {
                throw new NotFoundException();
            }
        }
        return freceiver;
    }

    /**
     * 由一个过滤器创建一个接收端
     * @param networkFilter INetworkFilter
     * @return INetworkReceiver
     */
    public INetworkReceiver createReceiver(String receiverName,
                                           INetworkFilter networkFilter) throws
        NetworkFilterException, NameExistException {
        // A null filter is rejected before the receiver builds its per-channel state from it.
        if (networkFilter == null) {
            throw new NetworkFilterException("filter can't be null");
        }
        networkFilter.getParallelMode();

        JmsNetworkReceiver jmsNetworkReceiver = new
            JmsNetworkReceiver(this, receiverName, networkFilter);

        // Registration happens only after construction succeeds, so a failing filter conversion
        // leaves no entry. The receiver is not started here; only connect() starts receivers, so
        // one created after the link is up is not subscribed until connect runs again.
        addReceiver(receiverName, jmsNetworkReceiver);

        return jmsNetworkReceiver;
    }

    /**
     * 通过名字得到一个接收对象
     * @param receiverName String
     * @return INetworkReceiver
     */
    public INetworkReceiver getReceiver(String receiverName) throws
        NotFoundException {
        return findReceiver(receiverName);
    }

    /**
     * 通道启动
     */
    public void start() throws LinkException {
        connect();
    }

    /**
     * 通道断开
     */
    private void disconnect() {
        // Only a LinkOk link is torn down, and the state flips first, so a second call (for
        // example stop() after onException) does nothing.
        if (linkState == LinkState.LinkOk) {
            linkState = LinkState.LinkFail;
            jmsSender.stop();
            closeReceivers();
            try {
                topicsession.close();
            } catch (Exception e) {}
            try {
                topiccon.close();
            } catch (JMSException e) {}
        }
    }

    /**
     * The receivers, copied into an array under the map's lock.
     */
    private JmsNetworkReceiver[] copyReceivers() {
        // Copying under the lock lets start and close run over the receivers without holding it.
        synchronized (networkReceiverMap) {
            Collection col = networkReceiverMap.values();
            int size = col.size();
            // Every map value is a JmsNetworkReceiver, because createReceiver is the only caller
            // of addReceiver, so toArray into this array type holds them all.
            JmsNetworkReceiver[] receivers = new JmsNetworkReceiver[size];
            col.toArray(receivers);
            return receivers;
        }
    }

    /**
     * 启动所有接收端
     * @throws LinkException
     */
    private void startReceivers() throws LinkException {
        // A receiver that does not start throws LinkException, and the receivers after it are left
        // unstarted.
        JmsNetworkReceiver[] receivers = copyReceivers();
        for (int i = 0; i < receivers.length; i++) {
            receivers[i].start();
        }
    }

    /**
     * 关闭所有接收端
     */
    private void closeReceivers() {
        // Each receiver closes its subscribers and then its sessions, and ignores errors while
        // doing so, so this loop does not throw.
        JmsNetworkReceiver[] receivers = copyReceivers();
        for (int i = 0; i < receivers.length; i++) {
            receivers[i].closeResource();
        }
    }

    /**
     * 链接
     */
    private void connect() throws LinkException {
        ModuleLogger.getCommonLogger().getCommuLogger().info("begin to connect " + this);
        Hashtable env = new Hashtable();
        env.put(InitialContext.INITIAL_CONTEXT_FACTORY,
                PlatformFactory.getJnsFactoryStr());
        String provider_url = "jnp://" + linkAddress + ":" + linkPort;
        env.put(InitialContext.PROVIDER_URL, provider_url);
        try {
            ctx = new InitialContext(env);
            // The factory is found under the JNDI name ConnectionFactory on that server.
            topicFactory = (TopicConnectionFactory) ctx.lookup(
                "ConnectionFactory");
            topiccon = topicFactory.createTopicConnection();
            topicsession = createSession();
            ModuleLogger.getCommonLogger().getCommuLogger().debug("begin to start jmsSender in link:" + this);
            // Order matters: the sender's publishers need ctx and topicsession, and the receivers
            // need topiccon for their own sessions, so both start only after those are set.
            jmsSender.start();
            startReceivers();
            topiccon.setExceptionListener(this);
            // Delivery begins only here, after the sender and every receiver are set up, so no
            // subscriber receives messages before all are ready.
            topiccon.start();
            Logger.getLogger(getClass()).info("has connected to jms server " + linkAddress + ":" +
                                              linkPort);
            linkState = LinkState.LinkOk;
        } catch (Exception ex) {
            // On failure the publishers, receiver sessions and the connection with its shared
            // session are released, and the state remains LinkFail.
            jmsSender.stop();
            closeReceivers();
            try {
                topiccon.close();
            } catch (Exception e) {}
            // The cause is kept only as its toString text.
            throw new LinkException(ex.toString());
        }
    }

    public LinkState getState() {
        return linkState;
    }

    public void setState() {}

    /**
     * 通道发布
     * @param channel String
     * @return TopicPublisher
     */
    protected TopicPublisher createPublisher(String channel) throws
        JMSException,
        NamingException {
        // Topics are looked up by the JNDI name Const.Topic_Prefix followed by the channel. The
        // publisher is created on the link's shared session, so closing that session closes every
        // publisher.
        Topic topic = (Topic) ctx.
            lookup(Const.Topic_Prefix + channel);
        return topicsession.createPublisher(topic);

    }

    /**
     * 通道接收端
     * @param channel String
     * @return TopicSubscriber
     */
    protected TopicSubscriber createSubscriber(String channel) throws
        JMSException, NamingException {
        Topic topic = (Topic) ctx.lookup(Const.Topic_Prefix + channel);
        // Same lookup as createPublisher, on the shared session; JmsNetworkReceiver does not use
        // this and subscribes on its own sessions through createTopic.
        return topicsession.createSubscriber(topic);
    }

    /**
     * 创建对象消息
     * @return ObjectMessage
     */
    protected ObjectMessage createObjectMessage() throws JMSException {
        return topicsession.createObjectMessage();
    }

    /**
     * 创建Session
     * @return TopicSession
     */
    protected TopicSession createSession() throws JMSException {
        // Non-transacted with AUTO_ACKNOWLEDGE, so each message is acknowledged automatically once
        // delivered; used for the shared session and for every receiver session.
        return topiccon.createTopicSession(false,
                                           Session.
                                           AUTO_ACKNOWLEDGE);
    }

    /**
     * 创建Topic对象
     * @param channelName String
     * @return Topic
     */
    protected Topic createTopic(String channelName) throws NamingException {
        return (Topic) ctx.lookup(Const.Topic_Prefix + channelName);
    }

    public void setLinkListener(ILinkListener linkListener) {
        this.linkListener = linkListener;
    }

    public void stop() {
        disconnect();
    }

    public void setState(LinkState linkState) {}

    public void onException(JMSException exception) {
        // Called by the JMS provider when the connection fails: the link tears itself down and
        // then reports itself to the platform monitor service.
        disconnect();
        PlatformFactory.getMonitorService().reportError(this);
    }

    public ILinkListener getLinkListener() {
        return linkListener;
    }

    /**
     * 通道需要时的模块
     * @return String[]
     */
    public String[] getModuleNames(){
        return moduleNames;
    }

    /**
     * 设置通道需要时的模块
     * @param moduleNames String[]
     */
    public void setModuleNames(String[] moduleNames){
        this.moduleNames = moduleNames;
    }

	@Override
	public String toString() {
		// Used in the connect log lines to identify the link.
		return new String("JmsLink Address:" + this.getLinkAddress() + " port:"
				+ String.valueOf(this.getLinkPort()));
	}
}
