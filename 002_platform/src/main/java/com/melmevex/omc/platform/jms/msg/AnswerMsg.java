/*
 * Message subclass that writes the answer type, value 1, into its own head when built.
 */
package com.melmevex.omc.platform.jms.msg;

import com.melmevex.omc.platform.common.Const;

public class AnswerMsg extends Msg implements IAnswerMsg {

  public AnswerMsg() {
    try {
      setObjectHead(Const.MSG_TYPE, new Integer(MsgType.AnswerMsg.value()));
    } catch (Exception ex) {}
  }
  
}
