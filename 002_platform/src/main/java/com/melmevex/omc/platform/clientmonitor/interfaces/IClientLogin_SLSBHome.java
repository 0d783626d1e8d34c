/*
 * Remote EJB home for the client login bean. The home can be found by its component environment
 * name or by its global name, and create returns the remote login interface.
 */
package com.melmevex.omc.platform.clientmonitor.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * <p>Title: ClientLogin_SLSBHome</p>
 * <p>Description: 客户登陆管理  EJBHome</p>
 */
public interface IClientLogin_SLSBHome extends EJBHome {

        public static final String COMP_NAME="java:comp/env/ejb/ClientLogin_SLSB";
        public static final String JNDI_NAME = "com.melmevex.omc.platform.clientmonitor.interfaces.IClientLogin_SLSBHome";

        public IClientLogin_SLSB create()
                        throws CreateException, RemoteException;
}
