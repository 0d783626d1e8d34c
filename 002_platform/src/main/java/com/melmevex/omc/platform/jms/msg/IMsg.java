/*
 * Contract for a serializable platform message with three parts: typed user properties, a separate
 * head of platform values such as the message id and destination, and a serializable body. Typed
 * getters declare JmsFormatException for a value they cannot return, rather than falling back to a
 * default.
 */
package com.melmevex.omc.platform.jms.msg;

import java.io.Serializable;
import java.util.Map;

public interface IMsg extends Serializable {
  
  void setShortProperty(String aName, short aShort);
  
  void setIntProperty(String aName, int aInt);

  void setLongProperty(String aName, long aLong);

  void setStringProperty(String aName, String aString);

  void setObjectProperty(String aName, Object aObj);
  
  void setByteProperty(String aName, byte aByte);
  
  void setDoubleProperty(String aName, double aDouble);
  
  void setFloatProperty(String aName, float aFloat);
  
  void setBooleanProperty(String aName, boolean aBoolean);

  /**
   * Gives the user properties only; the head values come from getHead.
   */
  Map getPropertys();
  
  int getIntProperty(String aName) throws JmsFormatException;

  long getLongProperty(String aName) throws JmsFormatException;

  short getShortProperty(String aName) throws JmsFormatException;

  byte getByteProperty(String aName) throws JmsFormatException;

  float getFloatProperty(String aName) throws JmsFormatException;

  double getDoubleProperty(String aName) throws JmsFormatException;

  boolean getBooleanProperty(String aName) throws JmsFormatException;

  String getStringProperty(String aName) throws JmsFormatException;

  Serializable getMsgBody();

  void setMsgBody(Serializable msgBody);
  
  int getMsgId() throws JmsFormatException;
  
  void setMsgId(int msgId);
  
  /**
   * Gives the platform head values, kept apart from the user properties.
   */
  Map getHead();
  
  Object getObjectHead(String aName) throws JmsFormatException;
  
  Object getObjectProperty(String aName) throws JmsFormatException;
  
  /**
   * The destination is kept with the message so receivers can tell whether it is meant for them.
   */
  void setDestination(Destination dest);
  
  Destination getDestination();
}
