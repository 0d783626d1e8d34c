/*
 * Mutable holder pairing a service name with the JmsLinkInfo it uses; setters accept any value,
 * null included.
 */
package com.melmevex.omc.platform.dto;

public class ServiceInfo {
	/**
	 * SvcName	-- 服务名称
	 */
	private String svcName;

	/**
	 * jmsLinkInfo -- JMS连接对象
	 */
	private JmsLinkInfo jmsLinkInfo;

	public JmsLinkInfo getJmsLinkInfo() {
		return jmsLinkInfo;
	}

	public void setJmsLinkInfo(JmsLinkInfo value) {
		jmsLinkInfo = value;
	}

	public String getSvcName() {
		return svcName;
	}

	public void setSvcName(String value) {
		svcName = value;
	}
}
