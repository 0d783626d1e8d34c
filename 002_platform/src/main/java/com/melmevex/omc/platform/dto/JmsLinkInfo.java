/*
 * Serializable value object naming a JMS endpoint by address and port. Its equals and hashCode use
 * exactly these two fields, and a null address equals only another null address. Equal links
 * therefore hash alike and work as map keys.
 */
package com.melmevex.omc.platform.dto;

import java.io.Serializable;

public class JmsLinkInfo implements Serializable {
	/**
	 * LinkAddress	-- JMS地址
	 */
	private String linkAddress;

	/**
	 * LinkPort	-- JMS端口
	 */
	private int linkPort;

	public String getLinkAddress(){
		return linkAddress;
	}

	public void setLinkAddress(String value){
		linkAddress = value;
	}

	public int getLinkPort(){
		return linkPort;
	}

	public void setLinkPort(int value){
		linkPort = value;
	}

	/**
	 * Equal address and port mean the same link (ServiceManager groups services by this).
	 */
	public boolean equals(Object object){
		if (!(object instanceof JmsLinkInfo)) {
			return false;
		}
		JmsLinkInfo other = (JmsLinkInfo) object;
		return linkPort == other.linkPort
				&& (linkAddress == null ? other.linkAddress == null : linkAddress.equals(other.linkAddress));
	}

	public int hashCode(){
		return (linkAddress == null ? 0 : linkAddress.hashCode()) * 31 + linkPort;
	}
}
