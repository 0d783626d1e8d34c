package com.melmevex.omc.si.selfconfig;

/**
 * discover snmp version information
 * 
 * */
public interface ISelfConfig {
	/**
	 * returns the found configuration name, or an empty string when discovery fails
	 * */
	public String findConfig();
	
	/**
	 * @return the root oid of the found configuration
	 */
	public String getRootOid();
}
