/*
 * EJB remote home that creates IStatus_SLSB instances; its constants give a java:comp/env
 * reference name and a fully qualified global JNDI name.
 */
package com.melmevex.omc.platform.processmonitor.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface IStatus_SLSBHome extends EJBHome
{
    static public final String COMP_NAME = "java:comp/env/ejb/Status_SLSB";
    static public final String JNDI_NAME = "com.melmevex.omc.platform.processmonitor.interfaces.IStatus_SLSBHome";

    public IStatus_SLSB create()
      throws CreateException, RemoteException;
}
