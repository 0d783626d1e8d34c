/*
 * Carries the text of whatever failed while the routing table was being loaded.
 */
package com.melmevex.omc.platform.jms.msg;

import com.melmevex.omc.platform.common.OmcPlatformException;

public class MsgRouterException extends OmcPlatformException {
  public MsgRouterException(String msg) {
    super(msg);
  }
  public MsgRouterException() {
    super();
  }
}
