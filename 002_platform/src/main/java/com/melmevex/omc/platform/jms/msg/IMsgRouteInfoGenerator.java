/*
 * Source of the complete routing table that MsgRouterController reads when it is created.
 */
package com.melmevex.omc.platform.jms.msg;

import com.melmevex.omc.platform.dto.MsgRouterInfo;

public interface IMsgRouteInfoGenerator {
  
  MsgRouterInfo[] getAllMsgRouterInfo() throws MsgRouterException;
}
