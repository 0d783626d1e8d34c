/*
 * XStream root object for a SchedulerContext element, holding its list of Scheduler entries; the
 * field has no initial value, so it is null until set.
 */
package com.melmevex.omc.si.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.util.List;

@XStreamAlias("SchedulerContext")
public class SchedulerContext {
    @XStreamAsAttribute
	private List<Scheduler> list ;

	public List<Scheduler> getList() {
		return list;
	}

	public void setList(List<Scheduler> list) {
		this.list = list;
	}

}
