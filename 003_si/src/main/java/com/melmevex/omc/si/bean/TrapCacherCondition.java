/*
 * XStream-mapped entry whose four values come from attributes of a TrapCacherCondition element: a
 * trap OID, a key OID, a class name held as text, and an integer threshold.
 */
package com.melmevex.omc.si.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("TrapCacherCondition")
public class TrapCacherCondition {
    @XStreamAsAttribute
	private String trapOID;
    @XStreamAsAttribute
	private String keyOID;
    @XStreamAsAttribute
	private String cacherClass;
    /**
     * Holds Java's default of 0 when nothing sets it.
     */
    @XStreamAsAttribute
	private int threshold;
	public String getTrapOID() {
		return trapOID;
	}
	public void setTrapOID(String trapOID) {
		this.trapOID = trapOID;
	}
	public String getKeyOID() {
		return keyOID;
	}
	public void setKeyOID(String keyOID) {
		this.keyOID = keyOID;
	}
	public String getCacherClass() {
		return cacherClass;
	}
	public void setCacherClass(String cacherClass) {
		this.cacherClass = cacherClass;
	}
	public int getThreshold() {
		return threshold;
	}
	public void setThreshold(int threshold) {
		this.threshold = threshold;
	}

}
