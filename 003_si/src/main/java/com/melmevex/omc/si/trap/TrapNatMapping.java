package com.melmevex.omc.si.trap;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * trap 由于NAT环境下,对应的trap ip 和设备管理地址可能不一致
 */
public final class TrapNatMapping {
	private static final Logger LOG = Logger.getLogger(TrapNatMapping.class);
	/**
	 * Plain HashMap with no synchronization; concurrent record calls need outside locking.
	 */
	private Map<String, String> natMapping = new HashMap<String, String>();
	private static TrapNatMapping instance = new TrapNatMapping();

	private TrapNatMapping() {
	}

	public static TrapNatMapping getInstance() {
		return instance;
	}

	/**
	 * Get the recorded NAT address for a trap address
	 * 
	 * @param trapIp
	 * @return the recorded address, or null
	 */
	public String getNatAddr(String trapIp) {
		return natMapping.get(trapIp);
	}

	public void record(final String trapIp, final String natAddr) {
		natMapping.put(trapIp, natAddr);
	}
	
	/**
	 * Always returns false regardless of recorded mappings.
	 */
	public boolean isNat(final String trapIp){
		return  false;
	}
}
