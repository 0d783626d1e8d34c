/*
 * Holds one named timer setting, which XStream maps to a Scheduler element whose three fields are
 * attributes; StandardItfImpl reads and writes it by name through ConfigUtil.
 */
package com.melmevex.omc.si.bean;

import com.melmevex.omc.si.common.Ioc;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;

/**
 * 定时任务配置: a named task, its first delay and its period (the discovery timer reads both in
 * hours).
 */
@XStreamAlias("Scheduler")
public class Scheduler extends Ioc implements Serializable {
	/**
	 * Serializable because the remote interface returns and accepts it by value.
	 */
	private static final long serialVersionUID = 1L;
	@XStreamAsAttribute
	private String schedulerName;
	@XStreamAsAttribute
	private long initialDelay;
	@XStreamAsAttribute
	private long period;

	public String getSchedulerName() {
		return schedulerName;
	}
	public void setSchedulerName(String schedulerName) {
		this.schedulerName = schedulerName;
	}
	public long getInitialDelay() {
		return initialDelay;
	}
	public void setInitialDelay(long initialDelay) {
		this.initialDelay = initialDelay;
	}
	public long getPeriod() {
		return period;
	}
	public void setPeriod(long period) {
		this.period = period;
	}
}
