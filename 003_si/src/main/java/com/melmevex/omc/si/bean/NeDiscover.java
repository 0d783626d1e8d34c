package com.melmevex.omc.si.bean;

import java.io.Serializable;

/**
 * 网元发现结果: the address, whether it answered, its root OID, the name of the parsed MIB it
 * answers to and the condition it was found by.
 */
public class NeDiscover implements Serializable {
	private static final long serialVersionUID = 4410297367392176683L;
	private String ipAddress;
	private boolean alive;
	private String oid;
	private String snmpParseName;
	private NeCondition neCondition;

	/**
	 * snmpParseName and neCondition stay null until set.
	 */
	public NeDiscover(String ipAddress, String oid, boolean alive) {
		this.ipAddress = ipAddress;
		this.oid = oid;
		this.alive = alive;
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
	/**
	 * The OID may be filled in after construction.
	 */
	public void setOid(String oid) {
		this.oid = oid;
	}
	public String getSnmpParseName() {
		return snmpParseName;
	}
	public void setSnmpParseName(String snmpParseName) {
		this.snmpParseName = snmpParseName;
	}
	public NeCondition getNeCondition() {
		return neCondition;
	}
	public void setNeCondition(NeCondition neCondition) {
		this.neCondition = neCondition;
	}
}
