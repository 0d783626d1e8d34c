/*
 * Single-method initialization hook whose init may throw RemoteException.
 */
package com.melmevex.omc.platform.init.itf;

import java.rmi.RemoteException;

public interface IServiceInit {
	public abstract void init() throws RemoteException;
}
