/*
 * Thrown by message getters when a named property or head value is missing or has the wrong type.
 */
package com.melmevex.omc.platform.jms.msg;

import com.melmevex.omc.platform.common.OmcPlatformException;

public class JmsFormatException extends OmcPlatformException {
  public JmsFormatException(String msg) {
    super(msg);
  }
  public JmsFormatException() {
    super();
  }
}
