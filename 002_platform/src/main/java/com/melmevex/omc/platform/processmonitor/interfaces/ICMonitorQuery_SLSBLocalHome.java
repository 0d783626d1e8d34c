/*
 * EJB local home whose create() returns an ICMonitorQuery_SLSBLocal without RemoteException; the
 * constants hold its component-environment and plain JNDI names.
 */
package com.melmevex.omc.platform.processmonitor.interfaces;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface ICMonitorQuery_SLSBLocalHome extends EJBLocalHome
{
  static public final String COMP_NAME = "java:comp/env/ejb/CMonitorQuery_SLSBLocal";
  static public final String JNDI_NAME = "CMonitorQuery_SLSBLocal";
  
  public ICMonitorQuery_SLSBLocal create()
    throws CreateException;
}
