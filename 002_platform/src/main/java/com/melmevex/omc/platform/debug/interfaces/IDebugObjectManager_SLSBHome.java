/*
 * EJB home for the debug manager bean; COMP_NAME is its environment reference and JNDI_NAME its
 * global lookup name.
 */
package com.melmevex.omc.platform.debug.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface IDebugObjectManager_SLSBHome extends EJBHome {
	public final static String COMP_NAME = "java:comp/env/ejb/DebugObjectManager_SLSB";
	public final static String JNDI_NAME = "com.melmevex.omc.platform.debug.interfaces.IDebugObjectManager_SLSBHome";

	public IDebugObjectManager_SLSB create() throws CreateException, RemoteException;
}
