/*
 * Remote-callable init contract returning an InitRet array, failing with LoadInitItemException or
 * RemoteException.
 */
package com.melmevex.omc.platform.init.interfaces;

import com.melmevex.omc.platform.init.common.LoadInitItemException;
import com.melmevex.omc.platform.init.dto.InitRet;

import java.rmi.RemoteException;

public interface IInitSB {
	InitRet[] init()throws LoadInitItemException,RemoteException;
}
