/*
 * Stateless remote session bean that serves message routes and JMS link records. Each query
 * obtains the IJmsDAO implementation from DAOFactory and returns its array unchanged. Any
 * exception, including one raised by the factory lookup, is rewrapped as DbException with only the
 * original's text, so the cause and its stack trace are not kept.
 */
package com.melmevex.omc.platform.jms.server.ejb;

import com.melmevex.omc.platform.common.DbException;
import com.melmevex.omc.platform.dbresource.daofactory.DAOFactory;
import com.melmevex.omc.platform.dto.JmsLinkInfo;
import com.melmevex.omc.platform.dto.MsgRouterInfo;
import com.melmevex.omc.platform.jms.server.interfaces.ICJmsLinkSB;

import java.rmi.RemoteException;

import javax.ejb.EJBException;
import javax.ejb.Remote;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;

@Stateless
@Remote
public class CJmsLinkSB implements ICJmsLinkSB {

	private SessionContext context;
	public void setSessionContext(SessionContext newContext) throws EJBException {
		context= newContext;	
	}
	
	/**
	 * The lifecycle callbacks do nothing, because the bean holds no resources of its own between
	 * calls.
	 */
	public void ejbRemove() throws EJBException, RemoteException {
	}
	
	public void ejbActivate() throws EJBException, RemoteException {
	}
	
	public void ejbPassivate() throws EJBException, RemoteException {
	}
	
	public MsgRouterInfo[] queryAllRouterInfo() throws EJBException, DbException {
		try{
			// The DAO is fetched anew on every call, so no DAO reference survives from one call to
			// the next.
			IJmsDAO jmsDAO = (IJmsDAO)DAOFactory.getDAO(IJmsDAO.class);
			return jmsDAO.queryMsgRouterInfos();
		} catch(Exception ex) {
			throw new DbException(ex.toString());
		}
	}
	
	public JmsLinkInfo[] queryAllJmsLink() throws EJBException, DbException {
		try{
			IJmsDAO jmsDAO = (IJmsDAO)DAOFactory.getDAO(IJmsDAO.class);
			return jmsDAO.queryJmsLinks();
		} catch(Exception ex) {
			throw new DbException(ex.toString());
		}
	}

}
