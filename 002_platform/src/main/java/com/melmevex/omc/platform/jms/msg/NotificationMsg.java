/*
 * Message subclass that writes the notification type, value 2, into its head when constructed.
 */
package com.melmevex.omc.platform.jms.msg;

import com.melmevex.omc.platform.common.Const;

public class NotificationMsg extends Msg implements INotificationMsg {

    public NotificationMsg() {
        try {
          setObjectHead(Const.MSG_TYPE, new Integer(MsgType.NotificationMsg.value()));
        } catch (Exception ex) {}
    }
}
