package com.melmevex.omc.platform.snmp.opers;

/**
 * SNMP操作参数: the NE address, the MIB names (or OIDs) to get or set, and the values of a set
 * (as text, in the order of the names).
 */
public class SnmpOperParameters {

	/** 网元IP地址 */
	private String ipAddress;

	/** MIB节点名称 */
	private String[] attributeNames;

	/** set操作的值 */
	private String[] attributeValues;

	/**
	 * 构造函数
	 * @param ipAddress 网元IP地址
	 * @param attributeNames MIB节点名称
	 * @param attributeValues set操作的值, null for a get
	 */
	public SnmpOperParameters(String ipAddress, String[] attributeNames,
			String[] attributeValues) {
		// The arrays are stored as given, so later changes by the caller show through. Values line
		// up with names by index.
		this.ipAddress = ipAddress;
		this.attributeNames = attributeNames;
		this.attributeValues = attributeValues;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public String[] getAttributeNames() {
		return attributeNames;
	}

	public String[] getAttributeValues() {
		return attributeValues;
	}
}
