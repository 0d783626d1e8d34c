package com.melmevex.omc.platform.jms.server;

import com.melmevex.omc.platform.jms.msg.IMsg;
import com.melmevex.omc.platform.jms.msg.Msg;
import com.melmevex.omc.platform.jms.msg.MsgConvertor;

import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

/**
 * Base listener that converts incoming JMS messages to Msg and passes them to subclasses.
 */
abstract public class AbstractCommonMDB implements MessageListener {
	
	public void onMessage(Message msg) {
		// Only ObjectMessage is handled. Any other message type is dropped unprocessed. A failed
		// conversion or handling is thrown on, so the container logs it and delivers the message again.
		if ( msg instanceof ObjectMessage ) {
			ObjectMessage objMsg = (ObjectMessage)msg;
			try{
				Msg internalMsg = MsgConvertor.convertJmsObjMsgToMsg(objMsg);
				processMessage(internalMsg);
			} catch(Exception ex) {
				throw new RuntimeException(ex);
			}
		}
	}
	
	/**
	 * when receive a msg, use this method to process it<br>
	 * this method will be called by AbstractCommonMDB after converting the JMS msg to Msg
	 * @param msg -- the msg will process
	 */
	abstract public void processMessage(IMsg msg);

}
