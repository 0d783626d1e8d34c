/*
 * Home interface that creates ICJmsLinkSB references; COMP_NAME is the component-environment
 * reference and JNDI_NAME the global lookup name.
 */
package com.melmevex.omc.platform.jms.server.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface ICJmsLinkSBHome extends EJBHome {

	public final static String COMP_NAME = "java:comp/env/ejb/CJmsLinkSB";
	public final static String JNDI_NAME = "com.melmevex.omc.platform.jms.server.interfaces.ICJmsLinkSBHome";
	
	ICJmsLinkSB create() throws CreateException, RemoteException;
}
