/*
 * Remote stateless bean whose isAlive always returns true; ContainerAgent treats a successful call
 * as proof that the container is up.
 */
package com.melmevex.omc.platform.processmonitor.ejb;

import com.melmevex.omc.platform.processmonitor.interfaces.IStatus_SLSB;

import javax.ejb.Remote;
import javax.ejb.Stateless;

/**
 * 容器状态Bean: 能被调用即说明容器存活
 */
@Stateless
@Remote
public class Status_SLSB implements IStatus_SLSB {

	public boolean isAlive() {
		return true;
	}
}
