/*
 * Serializable record of a monitored bean's name, module and state byte, with plain accessors.
 */
package com.melmevex.omc.platform.servermonitor.common;

import java.io.Serializable;

/**
 * 被监视的服务Bean: 名称(JNDI名与配置段名)、所属模块、运行状态(ServerBeanConst)
 */
public class SvrBeanInfo implements Serializable {
	private String beanName;
	private String moduleName;
	/**
	 * As a Java field default, state is 0 until setState is called.
	 */
	private byte state;

	public String getBeanName() {
		return beanName;
	}

	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public byte getState() {
		return state;
	}

	public void setState(byte state) {
		this.state = state;
	}
}
