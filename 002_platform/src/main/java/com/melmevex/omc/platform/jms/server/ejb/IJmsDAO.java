/*
 * Read access to stored message routes and JMS links; each query returns every record of its kind
 * as an array.
 */
package com.melmevex.omc.platform.jms.server.ejb;

import com.melmevex.omc.platform.common.DbException;
import com.melmevex.omc.platform.dto.JmsLinkInfo;
import com.melmevex.omc.platform.dto.MsgRouterInfo;

public interface IJmsDAO {
	
	/**
	 * the msg router info
	 * @return
	 * @throws DbException
	 */
	public MsgRouterInfo[] queryMsgRouterInfos() throws DbException;
	
	public JmsLinkInfo[] queryJmsLinks() throws DbException;

}
