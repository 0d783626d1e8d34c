/*
 * Publishes internal messages to JMS topics, with one publisher per routing channel. A single
 * shared instance connects lazily on the first send. It looks up the connection factory and each
 * channel's topic through JNDI and builds a publisher for every channel that MsgRouterController
 * reports. Each send looks up the route by message id, writes the module name and a sequence
 * number of -1 into the message head, converts the message to an ObjectMessage and publishes it on
 * the route's channel. A JMSException closes everything, so the next send reconnects.
 */
package com.melmevex.omc.platform.jms.server;

import com.melmevex.omc.platform.common.Const;
import com.melmevex.omc.platform.dto.MsgRouterInfo;
import com.melmevex.omc.platform.jms.msg.IMsg;
import com.melmevex.omc.platform.jms.msg.Msg;
import com.melmevex.omc.platform.jms.msg.MsgConvertor;
import com.melmevex.omc.platform.jms.msg.MsgRouterController;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.naming.InitialContext;

import org.apache.log4j.Logger;

public class JmsSender {
	private static JmsSender jmsSender = null;
	
	private TopicConnection topicConn = null;
	private TopicSession topicSession = null;
	
	/**
	 * Parallel to channels: topicPublishers[i] publishes to the topic of channels[i]; both arrays
	 * are built together in connect and matched by index.
	 */
	private TopicPublisher[] topicPublishers = null;
	private String[] channels = null;
	/**
	 * True only from a fully completed connect until the next closeConnection.
	 */
	private boolean connected = false;
	
	private JmsSender() {}
	
	/**
	 * Synchronized so that concurrent first callers all receive the same instance.
	 */
	public static synchronized JmsSender getInstance() {
		if ( jmsSender == null ) {
			jmsSender = new JmsSender();
		}
		return jmsSender;
	}
	
	/**
	 * establish jms connection
	 * @throws LinkException
	 */
	private void connect() throws LinkException {
		try {
			InitialContext ctx = new InitialContext();
			TopicConnectionFactory topicFactory = (TopicConnectionFactory)ctx.lookup("ConnectionFactory");
			topicConn = topicFactory.createTopicConnection();
			// The session is non-transacted, so each publish takes effect immediately.
			topicSession = topicConn.createTopicSession(false, TopicSession.AUTO_ACKNOWLEDGE);
			channels = MsgRouterController.getInstance().findAllChannel();
			topicPublishers = new TopicPublisher[channels.length];
			for ( int i = 0; i < topicPublishers.length; i++ ) {
				// The topic's JNDI name is Const.Topic_Prefix followed directly by the channel
				// name.
				Topic topic = (Topic)ctx.lookup(Const.Topic_Prefix+channels[i]);
				topicPublishers[i] = topicSession.createPublisher(topic);
			}
			// Set only after every publisher exists. A failure partway closes the connection and
			// leaves this false, so the next send tries to connect again.
			connected = true;			
		} catch(Exception ex) {
			// Releases a partly built connection. If no connection was created, the close fails
			// and that exception is swallowed.
			closeTopicConnection();
			throw new LinkException(ex.toString());
		}
	}
	
	/**
	 * send the msg to the destination
	 * @param msg
	 * @throws MsgException
	 * @throws LinkException
	 */
	public synchronized void send(IMsg msg) throws LinkException,MsgException {
		Logger.getLogger(getClass()).info("prepare to send msg");
		MsgRouterController msgRouterController = MsgRouterController.getInstance(); 
		if ( msgRouterController == null ) {
			throw new MsgException("can't get MsgRouterController instance");
		}
		// The connection is built inside the synchronized send, so only one thread can build it.
		if ( !connected ) {
			Logger.getLogger(getClass()).info("hasn't connected,begin to connect");  
			connect();
			Logger.getLogger(getClass()).info("connected"); 
		}
		try{
			ObjectMessage objMsg = topicSession.createObjectMessage();
			int msgId = msg.getMsgId();
			MsgRouterInfo msgRounterInfo = MsgRouterController.getInstance().findRouterInfoByMsgId(msgId);
			((Msg)msg).setObjectHead(Const.MSG_MODULE,msgRounterInfo.getModuleName());
			((Msg)msg).setObjectHead(Const.MSG_SN,new Integer(-1));		
			// An unknown channel throws a RuntimeException, which becomes a MsgException and
			// leaves the connection open.
			TopicPublisher publisher = findPublisherByChannel(msgRounterInfo.getChannelName());
			MsgConvertor.convertMsgToJmsObjMsg((Msg)msg, objMsg);
			publisher.publish(objMsg);			
			Logger.getLogger(getClass()).info("send successfully!");
		} catch(JMSException ex) {
			Logger.getLogger(getClass()).error("link error occured when send msg!"+ex.toString());
			closeConnection();
			throw new LinkException(ex.toString());
		} catch(Exception ex) {
			Logger.getLogger(getClass()).error("system error occured when send msg!"+ex.toString());
			throw new MsgException(ex.toString());
		}
	}
	
	private void closeTopicPublishers() {
		// Each publisher is closed on its own and errors are ignored, so one failing close does
		// not stop the rest.
		for ( int i = 0; i < topicPublishers.length; i++ ) {
			try{
				topicPublishers[i].close();
			} catch(Exception ex) {
				
			}
		}
	}
	
	private void closeTopicSession() {
		try{
			topicSession.close();
		} catch(Exception ex) {
			
		}
	}
	
	private void closeTopicConnection() {
		try{
			topicConn.close();
		} catch(Exception ex) {
			
		}
	}
	
	/**
	 * Closes publishers, then the session, then the connection, and marks the sender disconnected
	 * so the next send calls connect.
	 */
	private void closeConnection() {
		closeTopicPublishers();
		closeTopicSession();
		closeTopicConnection();
		connected = false;
	}
	
	private TopicPublisher findPublisherByChannel(String channelName) {
		// Linear search by exact name; if a channel name appears twice, the first publisher wins.
		for ( int i = 0; i < channels.length; i++ ) {
			if ( channels[i].equals(channelName) ) {
				return topicPublishers[i];
			}
		}
		throw new RuntimeException("can't find TopicPublisher by channelName");
	}
}
