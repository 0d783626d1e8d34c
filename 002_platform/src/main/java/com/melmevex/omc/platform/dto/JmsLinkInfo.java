package com.melmevex.omc.platform.dto;

import java.io.Serializable;

/**
 * Serializable holder for the JMS address and port that a service is reached through.
 */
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
}
