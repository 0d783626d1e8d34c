/*
 * Serializable, XStream-mapped entry read from a TrapHandlerCondition element, with every field
 * taken from an attribute. It pairs a key and a keyType with three independent boolean switches, a
 * processor name, a response OID and value, a vendor and an OID. Every field except the three
 * flags is kept as plain text.
 */
package com.melmevex.omc.si.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;

@XStreamAlias("TrapHandlerCondition")
public class TrapHandlerCondition implements Serializable {
	private static final long serialVersionUID = 1L;
    @XStreamAsAttribute
    private String key;
    /**
     * The three boolean flags default to false, so a flag that is never set reads as off through
     * isNeedFilter, isNeedResponse and isNeedProcess.
     */
    @XStreamAsAttribute
	private boolean needFilter;
    @XStreamAsAttribute
	private boolean needResponse;
    @XStreamAsAttribute
	private boolean needProcess;
    @XStreamAsAttribute
    private String processor;
    /**
     * responseOid and responseValue are two independent strings; nothing in this class requires
     * one when the other or needResponse is set.
     */
    @XStreamAsAttribute
    private String responseOid;
    @XStreamAsAttribute
	private String responseValue;
    @XStreamAsAttribute
	private String vendor;
    @XStreamAsAttribute
	private String oid;
    @XStreamAsAttribute
	private String keyType;

	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public boolean isNeedFilter() {
		return needFilter;
	}
	public void setNeedFilter(boolean needFilter) {
		this.needFilter = needFilter;
	}
	public boolean isNeedResponse() {
		return needResponse;
	}
	public void setNeedResponse(boolean needResponse) {
		this.needResponse = needResponse;
	}
	public boolean isNeedProcess() {
		return needProcess;
	}
	public void setNeedProcess(boolean needProcess) {
		this.needProcess = needProcess;
	}
	public String getProcessor() {
		return processor;
	}
	public void setProcessor(String processor) {
		this.processor = processor;
	}
	public String getResponseOid() {
		return responseOid;
	}
	public void setResponseOid(String responseOid) {
		this.responseOid = responseOid;
	}
	public String getResponseValue() {
		return responseValue;
	}
	public void setResponseValue(String responseValue) {
		this.responseValue = responseValue;
	}
	public String getVendor() {
		return vendor;
	}
	public void setVendor(String vendor) {
		this.vendor = vendor;
	}
	public String getOid() {
		return oid;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	public String getKeyType() {
		return keyType;
	}
	public void setKeyType(String keyType) {
		this.keyType = keyType;
	}

}
