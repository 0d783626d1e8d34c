/*
 * XStream root object for a TrapCacherConContext element, holding its list of TrapCacherCondition
 * entries; the list is null until set.
 */
package com.melmevex.omc.si.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.util.List;

@XStreamAlias("TrapCacherConContext")
public class TrapCacherConContext {
    @XStreamAsAttribute
	private List<TrapCacherCondition> list;

	public List<TrapCacherCondition> getList() {
		return list;
	}

	public void setList(List<TrapCacherCondition> list) {
		this.list = list;
	}

}
