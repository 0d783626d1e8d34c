/*
 * Device kinds from which SnmpOperFactory picks the SNMP operation implementation.
 */
package com.melmevex.omc.si.snmp;

/**
 * snmp操作类型
 * 
 */
public enum SnmpOperType {
	NORMAL, 
	NAT, 
	VPN, 
	ROUTE;
}
