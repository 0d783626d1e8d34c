/*
 * Marker type for answer messages; it adds nothing to IMsg.
 */
package com.melmevex.omc.platform.jms.msg;

public interface IAnswerMsg extends IMsg {

}
