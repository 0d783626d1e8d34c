/*
 * Adds no behaviour of its own; both constructors pass their arguments unchanged to TrapCacher.
 */
package com.melmevex.omc.si.trap.cache;

public class HeartTrapCacher extends TrapCacher{

	public HeartTrapCacher(String keyoid,int threshold) {
		super(keyoid, threshold);
	}
	
	public HeartTrapCacher(String trapOid,String keyoid, int threshold) {
		super(trapOid,keyoid, threshold);
	}

}
