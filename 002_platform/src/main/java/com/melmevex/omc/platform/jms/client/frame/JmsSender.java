/*
 * Publishes platform messages on the link. At construction it fixes the channel list from
 * MsgRouterController (all channels, or those of the link's modules); start() creates one
 * publisher per channel, and each send routes a message by its id to a channel and publishes it
 * through that channel's publisher. Every send stamps the module and client id headers and
 * converts the message into a JMS ObjectMessage from the link's shared session. The reply variants
 * also register a WaitObject with the link's WaitService and stamp its id as MSG_SN, so an
 * incoming answer can be matched to the request.
 */
package com.melmevex.omc.platform.jms.client.frame;

import com.melmevex.omc.platform.common.Const;
import com.melmevex.omc.platform.common.OmcPlatformException;
import com.melmevex.omc.platform.dto.MsgRouterInfo;
import com.melmevex.omc.platform.jms.msg.IAnswerMsg;
import com.melmevex.omc.platform.jms.msg.IMsg;
import com.melmevex.omc.platform.jms.msg.IReplyMsg;
import com.melmevex.omc.platform.jms.msg.JmsFormatException;
import com.melmevex.omc.platform.jms.msg.Msg;
import com.melmevex.omc.platform.jms.msg.MsgConvertor;
import com.melmevex.omc.platform.jms.msg.MsgException;
import com.melmevex.omc.platform.jms.msg.MsgIdNotFoundException;
import com.melmevex.omc.platform.jms.msg.MsgRouterController;
import com.melmevex.omc.platform.jms.msg.ReplyMsg;
import com.melmevex.omc.platform.util.ModuleLogger;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.TopicPublisher;

public class JmsSender implements INetworkSender {
    /**
     * channels[i] is served by topicPublishers[i]; both arrays have the same length, fixed in the
     * constructor.
     */
    private String[] channels  = null;
    private TopicPublisher[] topicPublishers = null;
    private JmsLink jmsLink = null;

    /**
     * 构造函数
     * @param jmsLink JmsLink
     */
    protected JmsSender(JmsLink jmsLink) throws OmcPlatformException {
        this.jmsLink = jmsLink;
        MsgRouterController msgRouterController =
            MsgRouterController.getInstance();
        if (msgRouterController == null) {
            ModuleLogger.getCommonLogger().getCommuLogger().error(
                "can't get MsgRouterController's instance");
            throw new OmcPlatformException();
        }
        String[] moduleNames = jmsLink.getModuleNames();
        if(moduleNames == null){
            // The module list is read once here; no publisher is ever made for a channel outside
            // this list.
            this.channels = msgRouterController.findAllChannel();
        } else {
            this.channels = msgRouterController.findChannelByModules(moduleNames);
        }
        topicPublishers = new TopicPublisher[channels.length];
    }

    /**
     * 启动，为每个通道创建发布者
     * @throws LinkException
     */
    protected void start() throws LinkException {
        try {
            for (int i = 0; i < channels.length; i++) {
                // On failure the publishers created so far stay in the array; JmsLink closes them
                // through stop().
                topicPublishers[i] = jmsLink.createPublisher(channels[i]);
            }
        } catch (Exception ex) {
            throw new LinkException(ex.toString());
        }
    }

    /**
     * 关闭
     */
    protected void stop() {
        for (int i = 0; i < channels.length; i++) {
            try {
                // Entries still null, because start failed early or never ran, throw inside the
                // try and are skipped along with other close errors.
                topicPublishers[i].close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 发送消息
     * @param msg IMsg
     * @throws MsgException
     * @throws LinkException
     */
    public void send(IMsg msg) throws MsgException, LinkException {
        // msg must be a Msg; the cast throws ClassCastException otherwise.
        Msg internalMsg = (Msg)msg;
        TopicPublisher publisher = null;
        try {
            // Example: a message whose id routes to channel C and module M gets MSG_MODULE M and
            // is published on C's publisher; an unknown id becomes MsgException.
            MsgRouterInfo routerInfo = MsgRouterController.getInstance().findRouterInfoByMsgId(internalMsg.getMsgId());
            String channelName = routerInfo.getChannelName();
            internalMsg.setObjectHead(Const.MSG_MODULE, routerInfo.getModuleName());
            publisher = findPublisherByChannel(channelName);
        } catch (MsgIdNotFoundException ex) {
                   throw new MsgException("msgid not found!");
        } catch (JmsFormatException ex) {
            throw new MsgException("msg format error!" + ex.toString());
        }
       ObjectMessage objMsg = null;
       try {
             objMsg = jmsLink.createObjectMessage();
         } catch (Exception ex) {
             throw new LinkException(ex.toString());
         }
         // Every outgoing message carries the link's client id as a string; client id 5 becomes
         // "5".
         internalMsg.setObjectHead(Const.CLIENT_ID, String.valueOf(jmsLink.getClientId()));
         if (!(msg instanceof IAnswerMsg)) {
             // Answer messages keep whatever MSG_SN they already carry, which the receiving side
             // uses to find the waiting request.
             internalMsg.setObjectHead(Const.MSG_SN, new Integer(-1));
         }
         try {
             MsgConvertor.convertMsgToJmsObjMsg(internalMsg, objMsg);
           } catch (Exception ex) {
               // Conversion failures are reported as message errors, while session and publish
               // failures are reported as link errors.
               throw new MsgException(ex.toString());
           }
           try {
               publisher.publish(objMsg);
           } catch (Exception ex) {
               throw new LinkException(ex.toString());
           }
    }
    private TopicPublisher findPublisherByChannel(String channelName)
        throws
        RuntimeException, MsgException {
        // Linear search over the fixed channel list; a channel name with no entry becomes
        // MsgException.
        for (int i = 0; i < channels.length; i++) {
            if (channels[i].equals(channelName)) {
                return topicPublishers[i];
            }
        }
        throw new MsgException("can't find topicPublisher by channelName");
    }

    public IAnswerMsg sendSyncReply(IReplyMsg msg, long time) throws
        TimeoutException, LinkException, MsgException {
          // Same routing and header steps as send, except that MSG_SN carries the new wait id
          // rather than -1.
          ReplyMsg internalMsg = (ReplyMsg)msg;
          TopicPublisher publisher = null;
          try {
              MsgRouterInfo routerInfo = MsgRouterController.getInstance().findRouterInfoByMsgId(internalMsg.getMsgId());
              String channelName = routerInfo.getChannelName();
              internalMsg.setObjectHead(Const.MSG_MODULE, routerInfo.getModuleName());
              publisher = findPublisherByChannel(channelName);
          } catch (MsgIdNotFoundException ex) {
                     throw new MsgException("msgid not found!");
          } catch (JmsFormatException ex) {
              throw new MsgException("msg format error!" + ex.toString());
          }

        ObjectMessage objMsg = null;
        try {
            objMsg = jmsLink.createObjectMessage();
        } catch (Exception ex) {
            throw new LinkException(ex.toString());
        }
        WaitService waitService = jmsLink.getWaitService();
        // The wait is registered before publishing, so an answer that comes back at once already
        // has a wait object with this id.
        WaitObject waitObject = waitService.addWaitObject(time,
            WaitMode.SyncMode);
        int sn = waitObject.getWaitId();
        try {
            internalMsg.setObjectHead(Const.MSG_SN, new Integer(sn));
            internalMsg.setObjectHead(Const.CLIENT_ID, String.valueOf(jmsLink.getClientId()));
            MsgConvertor.convertMsgToJmsObjMsg(internalMsg, objMsg);
            publisher.publish(objMsg);
        } catch (JMSException ex) {
            waitService.getWaitObject(sn, WaitMode.SyncMode);
            throw new LinkException(ex.toString());
        }
        // The reply is obtained from the wait object and cast to IAnswerMsg.
        return (IAnswerMsg)waitObject.getWaitReply();
    }

    public void sendAsynReply(IReplyMsg msg, IMsgHandler msgHandler,
                              long time) throws LinkException,
        MsgException {
                          ReplyMsg internalMsg = (ReplyMsg)msg;
                          TopicPublisher publisher = null;
                          try {
                              MsgRouterInfo routerInfo = MsgRouterController.getInstance().findRouterInfoByMsgId(internalMsg.getMsgId());
                              String channelName = routerInfo.getChannelName();
                              internalMsg.setObjectHead(Const.MSG_MODULE, routerInfo.getModuleName());
                              publisher = findPublisherByChannel(channelName);
                          } catch (MsgIdNotFoundException ex) {
                                     throw new MsgException("msgid not found!");
                          } catch (JmsFormatException ex) {
                              throw new MsgException("msg format error!" + ex.toString());
                          }

        ObjectMessage objMsg = null;
        try {
            objMsg = jmsLink.createObjectMessage();
        } catch (Exception ex) {
            throw new LinkException(ex.toString());
        }
        WaitService waitService = jmsLink.getWaitService();
        WaitObject waitObject = waitService.addWaitObject(time,
            WaitMode.AsynMode);
        int sn = waitObject.getWaitId();
        try {
            internalMsg.setObjectHead(Const.MSG_SN, new Integer(sn));
            internalMsg.setObjectHead(Const.CLIENT_ID, String.valueOf(jmsLink.getClientId()));
            MsgConvertor.convertMsgToJmsObjMsg(internalMsg, objMsg);
            // The handler is attached before publishing, so it is in place before any answer can
            // arrive.
            waitObject.setMsgHandler(msgHandler);
            publisher.publish(objMsg);
        } catch (JMSException ex) {
            waitService.getWaitObject(sn, WaitMode.AsynMode);
            throw new LinkException(ex.toString());
        }
        // The wait's count starts only after a successful publish; on a publish failure the method
        // leaves before reaching it.
        waitObject.startCount();
    }

}
