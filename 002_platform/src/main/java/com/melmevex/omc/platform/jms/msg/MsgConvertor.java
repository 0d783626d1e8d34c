/*
 * Moves messages across JMS in both directions. Outgoing, the head and then the user properties
 * become JMS object properties, and the body becomes the object payload. Incoming, the head type
 * value picks the Msg subclass, and each JMS property is sorted back into head or properties by
 * its name prefix.
 */
package com.melmevex.omc.platform.jms.msg;

import com.melmevex.omc.platform.common.Const;

import java.util.Enumeration;
import java.util.Map;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;

public class MsgConvertor {

    /**
     * Copies every entry as a JMS object property; every key must be a String or the cast throws.
     */
    public static void addMapToJmsObjMsg(Map map, ObjectMessage objMsg) throws JMSException {
        Map.Entry[] entrys = new Map.Entry[map.entrySet().size()];
        map.entrySet().toArray(entrys);
        for (int i=0; i<entrys.length; i++){
            objMsg.setObjectProperty((String)entrys[i].getKey(), entrys[i].getValue());
        }
    }

    /**
     * The head and properties end up side by side as JMS properties; the prefix check in the Msg
     * setters keeps their names from overlapping.
     */
    public static void convertMsgToJmsObjMsg (Msg msg, 
                                              ObjectMessage objMsg) 
        throws JMSException {
        
        //add platformMap data to objMsg
        Map head = msg.getHead();
        addMapToJmsObjMsg(head, objMsg);
        
        //add propertyMap to objMsg
        Map propertys = msg.getPropertys();
        addMapToJmsObjMsg(propertys, objMsg);
        
        //add MsgBody to objMsg
        objMsg.setObject(msg.getMsgBody());
    }
    
    /**
     * The type property must hold 0, 1 or 2; any other value gives MsgConvertException. The
     * subclass constructor has already written the type into the head, and the copy loop writes it
     * again.
     */
    public static Msg convertJmsObjMsgToMsg (ObjectMessage objMsg) 
        throws MsgConvertException, JMSException {
        
        Msg msg = null;
        
        int msgTypeInt = objMsg.getIntProperty(Const.MSG_TYPE);
        MsgType msgType = MsgType.fromInt(msgTypeInt);
        if (msgType == MsgType.ReplyMsg) {
            msg = new ReplyMsg();
        } else if(msgType == MsgType.NotificationMsg) {
            msg = new NotificationMsg();
        } else if (msgType == MsgType.AnswerMsg) {
            msg = new AnswerMsg();
        } else {
            throw new MsgConvertException("msgtype wrong!");
        }
        Enumeration enums = objMsg.getPropertyNames();
        while( enums.hasMoreElements() ){
            String name = (String) enums.nextElement();
            // The head prefix is what separates platform values from user properties here,
            // matching the check in the Msg setters.
            if (name.startsWith(Const.PT_HEAD)) {
                if (name.equals(Const.MSG_ID)) {
                    // The id is read as an int so that getMsgId can later cast it back to Integer.
                    msg.setMsgId(objMsg.getIntProperty(Const.MSG_ID));
                } else {
                    msg.setObjectHead(name, objMsg.getObjectProperty(name));
                }
            } else {
                msg.setObjectProperty(name, objMsg.getObjectProperty(name));
            }
        }
        msg.setMsgBody(objMsg.getObject());
        return msg;
    }
}
