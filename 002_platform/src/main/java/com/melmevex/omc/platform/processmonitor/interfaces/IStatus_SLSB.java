/*
 * Business interface with one boolean liveness query that may throw RemoteException.
 */
package com.melmevex.omc.platform.processmonitor.interfaces;

public interface IStatus_SLSB {
  public boolean isAlive() throws java.rmi.RemoteException;
}
