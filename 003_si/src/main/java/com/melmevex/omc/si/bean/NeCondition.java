package com.melmevex.omc.si.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;

/**
 * 网元发现条件: the address (one IP or a range "a.b.c.d-e.f.g.h"), the OID to probe, the content
 * and compare type, the SNMP community and port, and an optional OID to set after the probe.
 */
@XStreamAlias("NeCondition")
public class NeCondition implements Serializable {
	private static final long serialVersionUID = -2381954427345541530L;
	/**
	 * One address or a range; Util.parseIpScope expands it.
	 */
	@XStreamAsAttribute
	private String ip;
	@XStreamAsAttribute
	private String oid;
	@XStreamAsAttribute
	private String content;
	@XStreamAsAttribute
	private int type;
	/**
	 * community, port and setOid are unset (null, 0, null) after the constructor until their
	 * setters run.
	 */
	@XStreamAsAttribute
	private String community;
	@XStreamAsAttribute
	private int port;
	@XStreamAsAttribute
	private String setOid;

	/**
	 * Only the probe fields are set here.
	 */
	public NeCondition(String ip, String oid, String content, int type) {
		this.ip = ip;
		this.oid = oid;
		this.content = content;
		this.type = type;
	}

	public String getIp() {
		return ip;
	}
	public String getOid() {
		return oid;
	}
	public String getContent() {
		return content;
	}
	public int getType() {
		return type;
	}
	public String getCommunity() {
		return community;
	}
	public void setCommunity(String community) {
		this.community = community;
	}
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public String getSetOid() {
		return setOid;
	}
	public void setSetOid(String setOid) {
		this.setOid = setOid;
	}
}
