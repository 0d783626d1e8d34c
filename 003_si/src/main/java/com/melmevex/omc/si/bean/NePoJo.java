package com.melmevex.omc.si.bean;

import java.io.Serializable;

/**
 * 网元概要与连接状态: the address, whether it answered, its root OID and the name of the parsed
 * MIB it answers to, taken from a discovery result (NeDiscover) for remote callers.
 */
public class NePoJo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ipAddress;
	private boolean alive;
	private String oid;
	private String snmpParseName;

	/**
	 * Copies four fields but not the condition, so that never reaches remote callers. A null
	 * neDiscover throws NullPointerException.
	 */
	public NePoJo(NeDiscover neDiscover) {
		this.ipAddress = neDiscover.getIpAddress();
		this.alive = neDiscover.isAlive();
		this.oid = neDiscover.getOid();
		this.snmpParseName = neDiscover.getSnmpParseName();
	}

	public String getIpAddress() {
		return ipAddress;
	}
	public boolean isAlive() {
		return alive;
	}
	public String getOid() {
		return oid;
	}
	public String getSnmpParseName() {
		return snmpParseName;
	}
}
