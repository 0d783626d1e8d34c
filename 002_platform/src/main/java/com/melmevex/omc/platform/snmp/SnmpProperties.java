/*
 * Holds the MIB location and session settings that the SNMP modules read when they are built. The
 * no-argument constructor leaves both MIB fields null, so the platform fails validation until the
 * setters fill them. The defaults are port 161 for requests, port 162 for traps, a timeout of 5,
 * version 1 and the community string "public".
 */
package com.melmevex.omc.platform.snmp;

/**
 * SNMP协议相关配置
 *
 */
public class SnmpProperties {

	/** MIB文件应用路径 */
	private String mibFilePath;

	/** MIB文件名称字符串 */
	private String mibFileNames;

	/** SNMP会话端口号 */
	private int snmpOperPort = 161;

	/** SNMP-TRAP服务监听端口 */
	private int snmpTrapPort = 162;

	/** SNMP会话超时时间 */
	private int snmpTimeout = 5;

	/** SNMP会话版本 */
	private int snmpVersion = 1;

	/** SNMP会话社区 */
	private String snmpCommunity = "public";

	/**
	 * 构造函数
	 */
	public SnmpProperties() { }

	/**
	 * 构造函数
	 */

	public SnmpProperties(String mibFilePath, String mibFileNames,
                          int snmpOperPort, int snmpTrapPort, int snmpTimeout, int snmpVersion,
                          String snmpCommunity) {
		// This constructor replaces every default, including both ports and the community string,
		// so a 0 or null passed here is stored as given.
		this.mibFilePath = mibFilePath;
		this.mibFileNames = mibFileNames;
		this.snmpOperPort = snmpOperPort;
		this.snmpTrapPort = snmpTrapPort;
		this.snmpTimeout = snmpTimeout;
		this.snmpVersion = snmpVersion;
		this.snmpCommunity = snmpCommunity;
	}

	/** MIB文件名称字符串 */
	public String getMibFileNames() {
		// This is a single string, not a list; the platform only checks that it is non-null and
		// non-empty.
		return mibFileNames;
	}

	public void setMibFileNames(String mibFileNames) {
		this.mibFileNames = mibFileNames;
	}

	/** MIB-PATH */
	public String getMibFilePath() {
		return mibFilePath;
	}

	public void setMibFilePath(String mibFilePath) {
		this.mibFilePath = mibFilePath;
	}

	/** SNMP会话端口号 */
	public int getSnmpOperPort() {
		return snmpOperPort;
	}

	public void setSnmpOperPort(int snmpOperPort) {
		this.snmpOperPort = snmpOperPort;
	}

	/** SNMP超时时间 */
	public int getSnmpTimeout() {
		return snmpTimeout;
	}

	public void setSnmpTimeout(int snmpTimeout) {
		this.snmpTimeout = snmpTimeout;
	}

	/** SNMP 本地监听端口号 */
	public int getSnmpTrapPort() {
		return snmpTrapPort;
	}

	public void setSnmpTrapPort(int snmpTrapPort) {
		this.snmpTrapPort = snmpTrapPort;
	}

	/**
	 * 获取Snmp版本
	 * @return SNMP会话版本
	 */
	public int getSnmpVersion() {
		return snmpVersion;
	}

	public void setSnmpVersion(int snmpVersion) {
		this.snmpVersion = snmpVersion;
	}

	public String getSnmpCommunity() {
		return snmpCommunity;
	}

	public void setSnmpCommunity(String snmpCommunity) {
		this.snmpCommunity = snmpCommunity;
	}
}
