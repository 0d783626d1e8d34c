/*
 * Contract for a trap sink that queues traps and can be started and stopped.
 */
package com.melmevex.omc.si.trap;

import com.melmevex.omc.si.bean.TrapBean;

public interface ITrapDispatcherTask {
	public void addTrap(TrapBean bean);
	
	public void start();
	
	public void stop();
}
