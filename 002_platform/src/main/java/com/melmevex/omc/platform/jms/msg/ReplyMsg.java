/*
 * Message received as a request. It can produce an answer that copies its properties and routing
 * head values and targets only the client that sent it.
 */
package com.melmevex.omc.platform.jms.msg;

import com.melmevex.omc.platform.common.Const;

import java.util.HashMap;

public class ReplyMsg extends Msg implements IReplyMsg {

  public ReplyMsg() {
      try {
        setObjectHead(Const.MSG_TYPE, new Integer(MsgType.ReplyMsg.value()));
      } catch (Exception ex) {}
  }

  /**
   * Each head value is copied in its own try, so a missing one is skipped without losing the rest.
   * The answer gets a shallow copy of the properties, because getPropertys clones them.
   */
  public IAnswerMsg getAnswerMsg(){
    AnswerMsg answerMsg = new AnswerMsg();
    answerMsg.setPropertys((HashMap)getPropertys());
    try {
      answerMsg.setMsgId(getMsgId());
    } catch (JmsFormatException jfe) {}
    try {
      String linkAddr = (String)getObjectHead(Const.MSG_LINKADDR);
      answerMsg.setObjectHead(Const.MSG_LINKADDR, linkAddr);
    } catch (JmsFormatException jfe) {}
    try {
      String moduleName = (String)getObjectHead(Const.MSG_MODULE);
      answerMsg.setObjectHead(Const.MSG_MODULE, moduleName);
    } catch (JmsFormatException jfe) {}
    try {
      Integer msgSn = (Integer)getObjectHead(Const.MSG_SN);
      answerMsg.setObjectHead(Const.MSG_SN, msgSn);
    } catch (JmsFormatException jfe) {}
    // The answer's destination includes only the originating client id; without that head value
    // the answer gets no destination.
    try {
      String clientId = (String)getObjectHead(Const.CLIENT_ID);
      String[] clients = new String[1];
      clients[0] = clientId;
      Destination dest = new Destination(clients, DestinationType.Include);
      answerMsg.setDestination(dest);
  } catch (JmsFormatException jfe) {}
    return answerMsg;
  }
}
