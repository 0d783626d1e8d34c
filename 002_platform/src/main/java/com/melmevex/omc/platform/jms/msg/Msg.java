/*
 * Base message that keeps user properties and platform head values in two separate maps, plus a
 * serializable body. Property setters refuse names starting with the head prefix, so once
 * MsgConvertor flattens both maps into one JMS property set, the prefix alone marks head values.
 * Head values are written only through setObjectHead and its wrappers. Typed getters cast the
 * stored object and turn a missing or wrongly typed value into JmsFormatException. The message id
 * and the destination are stored as head values.
 */
package com.melmevex.omc.platform.jms.msg;

import com.melmevex.omc.platform.common.Const;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class Msg implements IMsg {
    
    private Serializable msgBody = null;
    /**
     * User values keyed by name; a getter must ask for the same boxed type that the setter stored.
     */
    private HashMap propertyMap = new HashMap();
    /**
     * MsgConvertor puts a received value back here only when its name starts with the head prefix,
     * so head names need that prefix to survive a round trip.
     */
    private HashMap platformMap = new HashMap();
    private Destination destination  = null;
    
    public Msg() {
    }
    
    /**
     * Each typed setter boxes its value, so only the matching getter reads it back: a short stored
     * here fails in getIntProperty with JmsFormatException, because the cast to Integer throws.
     */
    public void setShortProperty(String aName, short aShort) {
        // The same guard in every property setter keeps user names out of the prefix that marks
        // head values on receipt.
        if (aName.startsWith(Const.PT_HEAD)) {
            throw new RuntimeException("name can't start with" + Const.PT_HEAD);
        }
        propertyMap.put(aName, new Short(aShort));
    }
    
    public void setIntProperty(String aName, int aInt) {
        if (aName.startsWith(Const.PT_HEAD)) {
            throw new RuntimeException("name can't start with" + Const.PT_HEAD);
        }
        propertyMap.put(aName, new Integer(aInt));
    }
    
    public void setLongProperty(String aName, long aLong) {
        if (aName.startsWith(Const.PT_HEAD)) {
            throw new RuntimeException("name can't start with" + Const.PT_HEAD);
        }
        propertyMap.put(aName, new Long(aLong));
    }
    
    public void setStringProperty(String aName, String aString) {
        if (aName.startsWith(Const.PT_HEAD)) {
            throw new RuntimeException("name can't start with" + Const.PT_HEAD);
        }
        propertyMap.put(aName, aString);
    }
    
    /**
     * JMS accepts only boxed primitives and String as object properties, so any other object
     * stored here makes the send conversion throw.
     */
    public void setObjectProperty(String aName, Object aObj) {
        if (aName.startsWith(Const.PT_HEAD)) {
            throw new RuntimeException("name can't start with" + Const.PT_HEAD);
        }
        propertyMap.put(aName, aObj);
    }
    
    public void setByteProperty(String aName, byte aByte) {
        if (aName.startsWith(Const.PT_HEAD)) {
            throw new RuntimeException("name can't start with" + Const.PT_HEAD);
        }
        propertyMap.put(aName, new Byte(aByte));
    }
    
    public void setDoubleProperty(String aName, double aDouble) {
        if (aName.startsWith(Const.PT_HEAD)) {
            throw new RuntimeException("name can't start with" + Const.PT_HEAD);
        }
        propertyMap.put(aName, new Double(aDouble));
    }
    
    public void setFloatProperty(String aName, float aFloat) {
        if (aName.startsWith(Const.PT_HEAD)) {
            throw new RuntimeException("name can't start with" + Const.PT_HEAD);
        }
        propertyMap.put(aName, new Float(aFloat));
    }
    
    public void setBooleanProperty(String aName, boolean aBoolean) {
        if (aName.startsWith(Const.PT_HEAD)) {
            throw new RuntimeException("name can't start with" + Const.PT_HEAD);
        }
        propertyMap.put(aName, new Boolean(aBoolean));
    }
    
    /**
     * Shallow copy: adding or removing entries on the result leaves this message unchanged.
     */
    public Map getPropertys() {
        return (HashMap)propertyMap.clone();
    }
    
    /**
     * The not-found exception is caught by the same catch and wrapped again, so the final message
     * is the text of the first exception; a wrong type surfaces as the text of a
     * ClassCastException.
     */
    public int getIntProperty(String aName) throws JmsFormatException {
        try {
            Integer value = (Integer)propertyMap.get(aName);
            if (value == null) {
                throw new JmsFormatException("name not found!");
            }
            return value.intValue();
        } catch (Exception ex) {
            throw new JmsFormatException(ex.toString());
        }
    }
    
    public long getLongProperty(String aName) throws JmsFormatException {
        try {
            Long value = (Long)propertyMap.get(aName);
            if (value == null) {
                throw new JmsFormatException("name not found!");
            }
            return value.longValue();
        } catch (Exception ex) {
            throw new JmsFormatException(ex.toString());
        }
    }
    
    public short getShortProperty(String aName) throws JmsFormatException {
        try {
            Short value = (Short)propertyMap.get(aName);
            if (value == null) {
                throw new JmsFormatException("name not found!");
            }
            return value.shortValue();
        } catch (Exception ex) {
            throw new JmsFormatException(ex.toString());
        }
    }
    
    public byte getByteProperty(String aName) throws JmsFormatException {
        try {
            Byte value = (Byte)propertyMap.get(aName);
            if (value == null) {
                throw new JmsFormatException("name not found!");
            }
            return value.byteValue();
        } catch (Exception ex) {
            throw new JmsFormatException(ex.toString());
        }
    }
    
    public float getFloatProperty(String aName) throws JmsFormatException {
        try {
            Float value = (Float)propertyMap.get(aName);
            if (value == null) {
                throw new JmsFormatException("name not found!");
            }
            return value.floatValue();
        } catch (Exception ex) {
            throw new JmsFormatException(ex.toString());
        }
    }
    
    public double getDoubleProperty(String aName) throws JmsFormatException {
        try {
            Double value = (Double)propertyMap.get(aName);
            if (value == null) {
                throw new JmsFormatException("name not found!");
            }
            return value.doubleValue();
        } catch (Exception ex) {
            throw new JmsFormatException(ex.toString());
        }
    }
    
    public boolean getBooleanProperty(String aName) throws JmsFormatException {
        try {
            Boolean value = (Boolean)propertyMap.get(aName);
            if (value == null) {
                throw new JmsFormatException("name not found!");
            }
            return value.booleanValue();
        } catch (Exception ex) {
            throw new JmsFormatException(ex.toString());
        }
    }
    
    public String getStringProperty(String aName) throws JmsFormatException {
        try {
            String value = (String)propertyMap.get(aName);
            if (value == null) {
                throw new JmsFormatException("name not found!");
            }
            return value;
        } catch (Exception ex) {
            throw new JmsFormatException(ex.toString());
        }
    }
    
    public Serializable getMsgBody() {
        return msgBody;
    }
    
    public void setMsgBody(Serializable msgBody) {
        this.msgBody = msgBody;
    }
    
    /**
     * A missing id fails in getObjectHead and a non-Integer value fails the cast; both reach the
     * caller as JmsFormatException.
     */
    public int getMsgId() throws JmsFormatException {
        Object msgIdObj = getObjectHead(Const.MSG_ID);
        try {
            return ((Integer)msgIdObj).intValue();
        } catch (Exception ex) {
            throw new JmsFormatException(ex.toString());
        }
    }
    
    public void setMsgId(int msgId) {
        setObjectHead(Const.MSG_ID, new Integer(msgId));
    }
    
    /**
     * Writes without the name check the property setters make; a stored null later reads back as
     * not found.
     */
    public void setObjectHead(String aName, Object aObj) {
        platformMap.put(aName, aObj);
    }
    
    public Map getHead() {
        return (HashMap)platformMap.clone();
    }
    
    public Object getObjectHead(String aName) throws JmsFormatException {
        Object obj = platformMap.get(aName);
        if (obj == null) {
            throw new JmsFormatException("name not found!");
        }
        return obj;
    }
    
    /**
     * A stored null cannot be told apart from an absent name; both throw.
     */
    public Object getObjectProperty(String aName) throws JmsFormatException {
        Object value = propertyMap.get(aName);
        if (value == null) {
            throw new JmsFormatException("name not found!");
        }
        return value;
    }
    
    /**
     * Replaces the map itself, not its contents, and skips the prefix check; later setters write
     * into the caller's map. ReplyMsg passes the fresh copy returned by getPropertys.
     */
    public void setPropertys(HashMap properties) {
        propertyMap = properties;
    }
    
    /**
     * A null destination, or one with no client array, clears both head entries, so getDestination
     * then returns null.
     */
    public void setDestination(Destination dest) {
        if (dest == null || dest.getClients() == null) {
            //清空destination
            platformMap.remove(Const.DESTINATION_TYPE);
            platformMap.remove(Const.DESTINATION_CLIENTS);
        } else {
            // The type is stored as its string and the clients as one joined string, so {"a","b"}
            // becomes "a#b".
            setObjectHead(Const.DESTINATION_TYPE, dest.getDestinationType().value());
            String specialStr = dest.getStringSpecial();
            setObjectHead(Const.DESTINATION_CLIENTS, specialStr);
        }
    }
    
    /**
     * Builds a new Destination on each call from the two head strings and returns null if either
     * is missing. Client names must not contain '#', or they come back split. An empty client
     * array is stored as "" and comes back as a one-element array holding "".
     */
    public Destination getDestination() {
        try {
            String type = (String)getObjectHead(Const.DESTINATION_TYPE);
            String specialStr = (String)getObjectHead(Const.DESTINATION_CLIENTS); 
            return new Destination(specialStr, DestinationType.from_String(type));
        } catch (JmsFormatException jfe) {
            return null;
        }
    }
}
