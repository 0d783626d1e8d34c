/*
 * Remote interface exposing print to read fields of registered objects.
 */
package com.melmevex.omc.platform.debug.interfaces;

import java.rmi.RemoteException;

public interface IDebugObjectManager_SLSB {
	public String print(String objectName) throws RemoteException;
}
