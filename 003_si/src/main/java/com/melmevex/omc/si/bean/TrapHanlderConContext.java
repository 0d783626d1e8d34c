/*
 * XStream root object for an element named TrapHanlderConContext, spelled exactly as the alias,
 * holding its list of TrapHandlerCondition entries.
 */
package com.melmevex.omc.si.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.util.List;

@XStreamAlias("TrapHanlderConContext")
public class TrapHanlderConContext {
	@XStreamAsAttribute
	private List<TrapHandlerCondition> list;

	public List<TrapHandlerCondition> getList() {
		return list;
	}

	public void setList(List<TrapHandlerCondition> list) {
		this.list = list;
	}
}
