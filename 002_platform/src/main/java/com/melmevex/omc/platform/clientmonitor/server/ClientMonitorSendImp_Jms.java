/*
 * Broadcasts register changes as JMS notifications. Each message carries a fixed message ID that
 * marks it as an add or a remove, plus the client ID as an int property. An add also sends the
 * whole ClientInfo as the body. Send failures are logged and swallowed, so a change to the
 * register stands even when no broadcast goes out.
 */
package com.melmevex.omc.platform.clientmonitor.server;

import com.melmevex.omc.platform.clientmonitor.common.ClientInfo;
import com.melmevex.omc.platform.common.PlatformFactory;
import com.melmevex.omc.platform.jms.msg.INotificationMsg;
import com.melmevex.omc.platform.jms.server.JmsSender;

import org.apache.log4j.Logger;

/**
 * <p>Title: ClientMonitorSendImp_Jms</p>
 *
*/

public class ClientMonitorSendImp_Jms implements IClientMonitorSend {

    /** 客户机删除广播消息ID(内部固化)*/
    private static final int  ClientMonitorMsg_Remove = 0x32;

    /** 客户机添加广播消息ID(内部固化)*/
    private static final int  ClientMonitorMsg_Add = 0x33;

    public ClientMonitorSendImp_Jms() {
    }

    /**
     * 删除客户机广播
     * @param pClientID int
     */
    public void sendRemoveBroadCast(int pClientID) {
        // 获取要发布的消息对象
        INotificationMsg notificationMsg = PlatformFactory.
                                           createNotificationMsg();

        // 指定消息头的id
        notificationMsg.setMsgId(ClientMonitorMsg_Remove);

        // Only setting the property and sending are guarded; a failure while creating the message
        // or setting its ID reaches the caller.
        try {
            // 设置要发送的数据为ClientID
            notificationMsg.setIntProperty("ClientID", pClientID);

            // 发送数据
            JmsSender.getInstance().send(notificationMsg);
        } catch (Exception Ex) {
            // Only this fixed text is logged; the exception itself is not.
            Logger.getLogger(getClass()).error("Exception on send BroadCast of Remove Client.");
        }
    }

    /**
     * 添加客户机广播
     * @param pClientInfo ClientInfo
     */
    public void sendAddBroadCast(ClientInfo pClientInfo){
        // 获取要发布的消息对象
        INotificationMsg notificationMsg = PlatformFactory.
                                           createNotificationMsg();

        // 指定消息头的id
        notificationMsg.setMsgId(ClientMonitorMsg_Add);

        // A null pClientInfo fails inside this try, so it is caught and logged like a send
        // failure.
        try {
            // 设置要发送的数据为ClientID
            notificationMsg.setIntProperty("ClientID",pClientInfo.getClientID());
            //设置要发送的数据为用户信息
            notificationMsg.setMsgBody(pClientInfo);

            // 发送数据
            JmsSender.getInstance().send(notificationMsg);
        } catch (Exception Ex) {
            // Neither the client ID nor the exception appears in this log line.
            Logger.getLogger(getClass()).error("Exception on send BroadCast of Add Client.");
        }
     }

}
