/*
 * Three fixed message kinds, each mapped to the integer written into a message head under the type
 * key, so that a received JMS message can be turned back into the right subclass.
 */
package com.melmevex.omc.platform.jms.msg;

public class MsgType {

    private int type;
    
    private MsgType(int type) {
      this.type = type;
    }
    public static MsgType ReplyMsg = new MsgType(0);
    public static MsgType AnswerMsg= new MsgType(1);
    public static MsgType NotificationMsg = new MsgType(2);
    
    public int value(){
      return type;
    }
    
    /**
     * Inverse of value(): 0, 1 and 2 give the shared instances, and anything else gives null,
     * which MsgConvertor rejects.
     */
    public static MsgType fromInt(int type) {
        switch (type) {
        case  0:
            return ReplyMsg;
        case  1:
            return AnswerMsg;
        case  2:
            return NotificationMsg;
        default:
            return null;
        }
    }
}
