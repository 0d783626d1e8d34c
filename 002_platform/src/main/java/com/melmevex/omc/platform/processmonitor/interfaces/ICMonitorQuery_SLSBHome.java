/*
 * EJB remote home whose create() yields an ICMonitorQuery_SLSB; the two constants hold a
 * java:comp/env reference name and a fully qualified global JNDI name.
 */
package com.melmevex.omc.platform.processmonitor.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface ICMonitorQuery_SLSBHome extends EJBHome
{
    static public final String COMP_NAME = "java:comp/env/ejb/CMonitorQuery_SLSB";
    static public final String JNDI_NAME = "com.melmevex.omc.platform.processmonitor.interfaces.ICMonitorQuery_SLSBHome";
    
    public ICMonitorQuery_SLSB create()
      throws CreateException, RemoteException;
}
