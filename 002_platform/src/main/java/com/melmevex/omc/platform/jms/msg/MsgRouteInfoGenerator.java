/*
 * Loads the routing table from a remote session bean. It looks up the bean's home through
 * EJBHomeFactory, creates a bean and asks it for all entries, turning any failure into
 * MsgRouterException that carries the failure's text.
 */
package com.melmevex.omc.platform.jms.msg;

import com.melmevex.omc.platform.dto.MsgRouterInfo;
import com.melmevex.omc.platform.jms.server.interfaces.ICJmsLinkSB;
import com.melmevex.omc.platform.jms.server.interfaces.ICJmsLinkSBHome;
import com.melmevex.omc.platform.jndiresource.client.EJBHomeFactory;

public class MsgRouteInfoGenerator implements IMsgRouteInfoGenerator {

    public MsgRouteInfoGenerator() {
    }

    public MsgRouterInfo[] getAllMsgRouterInfo() throws MsgRouterException {
      try {
          // A new bean is created on each call; nothing is cached here.
          ICJmsLinkSBHome linkSBHome = (ICJmsLinkSBHome)EJBHomeFactory.getInstance().lookup(ICJmsLinkSBHome.class);
          ICJmsLinkSB linkSB = linkSBHome.create();
          return linkSB.queryAllRouterInfo();
      } catch (Exception ex) {
          throw new MsgRouterException(ex.toString());
      }
    }
}
