/*
 * Returns a new ISnmpOperation on each call: NAT gets a NatSnmpOperation, while NORMAL, VPN and
 * ROUTE fall through to SnmpOperation.
 */
package com.melmevex.omc.si.snmp;

/**
 * snmp工厂
 * 
 */
public class SnmpOperFactory {

	/**
	 * 根据不同设备返回一个新的snmp操作工具
	 * 
	 * @param type
	 * @return
	 */
	public static ISnmpOperation newSnmpOper(SnmpOperType type) {
		switch (type) {
		case NORMAL:

		case VPN:

		case ROUTE:
			return new SnmpOperation();
		case NAT:
			return new NatSnmpOperation();
		default:
			return new SnmpOperation();
		}
	}

}
