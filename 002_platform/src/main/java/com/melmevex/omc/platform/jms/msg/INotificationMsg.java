/*
 * Marker type for notification messages; it adds nothing to IMsg.
 */
package com.melmevex.omc.platform.jms.msg;

public interface INotificationMsg extends IMsg {

}
