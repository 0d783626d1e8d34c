/*
 * Business interface with one call that returns a raw Vector and may throw RemoteException.
 */
package com.melmevex.omc.platform.processmonitor.interfaces;

import java.util.Vector;

public interface ICMonitorQuery_SLSB{
  public Vector getMonitorVec() throws java.rmi.RemoteException;
}
