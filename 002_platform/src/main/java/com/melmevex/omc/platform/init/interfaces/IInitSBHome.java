/*
 * EJB home that creates IInitSB instances; COMP_NAME is JNDI_NAME placed under the java:comp/env
 * component namespace.
 */
package com.melmevex.omc.platform.init.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface IInitSBHome  extends EJBHome{
	
	public static final String COMP_NAME="java:comp/env/ejb/InitSB";
	public static final String JNDI_NAME = "ejb/InitSB";
	
	public IInitSB create() throws CreateException,RemoteException;
}
