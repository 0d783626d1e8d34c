/*
 * Value holder filled in one step by the constructor. The PDU and Date are stored as the given
 * references, so later changes to those objects show through the bean.
 */
package com.melmevex.omc.si.bean;

import java.util.Date;

import org.snmp4j.PDU;

/**
 * <p>描述收到的trap：来源ip、pdu与上报时间</p>
 */
public class TrapBean {
	
	private String ip;
	private PDU pdu;
	private Date reportTime;
	
	
	public TrapBean(String ip, PDU pdu, Date reportTime) {
		this.ip = ip;
		this.pdu = pdu;
		this.reportTime = reportTime;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public PDU getPdu() {
		return pdu;
	}
	public void setPdu(PDU pdu) {
		this.pdu = pdu;
	}
	public Date getReportTime() {
		return reportTime;
	}
	public void setReportTime(Date reportTime) {
		this.reportTime = reportTime;
	}

}
