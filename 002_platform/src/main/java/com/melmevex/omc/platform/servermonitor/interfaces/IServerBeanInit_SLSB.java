/*
 * Remote business interface of a session bean whose getServerBean returns a list of server beans.
 */
package com.melmevex.omc.platform.servermonitor.interfaces;

import java.rmi.RemoteException;
import java.util.ArrayList;

public interface IServerBeanInit_SLSB
{
    ArrayList getServerBean()
        throws RemoteException;
}
