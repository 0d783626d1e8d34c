/*
 * Thrown by MsgRouterController when no routing entry has the requested message id.
 */
package com.melmevex.omc.platform.jms.msg;

import com.melmevex.omc.platform.common.OmcPlatformException;

public class MsgIdNotFoundException extends OmcPlatformException {
  public MsgIdNotFoundException(){
    super();
  }
}
