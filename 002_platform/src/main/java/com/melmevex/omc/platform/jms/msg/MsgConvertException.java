/*
 * Thrown by MsgConvertor when a JMS message carries a message type it does not recognise.
 */
package com.melmevex.omc.platform.jms.msg;

import com.melmevex.omc.platform.common.OmcPlatformException;

public class MsgConvertException extends OmcPlatformException {
  public MsgConvertException(String msg) {
    super(msg);
  }
  public MsgConvertException() {
    super();
  }
}
