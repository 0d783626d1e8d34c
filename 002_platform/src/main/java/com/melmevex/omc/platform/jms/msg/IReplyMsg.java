/*
 * Reply message that can build the matching answer addressed back to its client.
 */
package com.melmevex.omc.platform.jms.msg;

public interface IReplyMsg extends IMsg {
  IAnswerMsg getAnswerMsg();
}
