/*
 * Remote business interface of CJmsLinkSB: returns all message routes and all JMS link records,
 * and reports database failures as DbException.
 */
package com.melmevex.omc.platform.jms.server.interfaces;

import com.melmevex.omc.platform.common.DbException;
import com.melmevex.omc.platform.dto.JmsLinkInfo;
import com.melmevex.omc.platform.dto.MsgRouterInfo;

import java.rmi.RemoteException;

public interface ICJmsLinkSB {
	
	public MsgRouterInfo[] queryAllRouterInfo() throws DbException, RemoteException;
	
	public JmsLinkInfo[] queryAllJmsLink() throws DbException, RemoteException;	
	
}
