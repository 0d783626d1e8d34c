package com.melmevex.omc.platform.debug.ejb;

import com.melmevex.omc.platform.debug.interfaces.DebugObjectManager;
import com.melmevex.omc.platform.debug.interfaces.IDebugObjectManager_SLSB;

import javax.ejb.Remote;
import javax.ejb.Stateless;

/**
 * Debug bean: prints a field of an object registered with DebugObjectManager ("name.field").
 */
@Stateless
@Remote
public class DebugObjectManager_SLSB implements IDebugObjectManager_SLSB {

	public String print(String objectName) {
		// objectName has the form "name.field". Lookup and printing are left to
		// DebugObjectManager.
		return DebugObjectManager.instance.print(objectName);
	}
}
