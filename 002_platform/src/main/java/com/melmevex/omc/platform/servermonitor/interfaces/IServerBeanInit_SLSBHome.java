/*
 * Home interface of the ServerBeanInit session bean: COMP_NAME is its java:comp/env reference,
 * JNDI_NAME is the interface's own class name, and create returns a remote IServerBeanInit_SLSB.
 */
package com.melmevex.omc.platform.servermonitor.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface IServerBeanInit_SLSBHome
    extends EJBHome
{

    static final String COMP_NAME = "java:comp/env/ejb/ServerBeanInit_SLSB";
    static final String JNDI_NAME = "com.melmevex.omc.platform.servermonitor.interfaces.IServerBeanInit_SLSBHome";

    IServerBeanInit_SLSB create()
        throws CreateException, RemoteException;
}
