/*
 * XStream root object for a NeConditionContext element, carrying the list of NeCondition entries.
 */
package com.melmevex.omc.si.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>如果需要采集这张表的数据，就需要把这个节点配置出来比如：
 *     qosPortModelTable
 *     qosPortProfileTable
 *     等等
 * </p>
 */
@XStreamAlias("NeConditionContext")
public class NeConditionContext
{
	/**
	 * Starts as an empty ArrayList, so getNeConditionList on an instance made with new returns
	 * null only if the setter was given null.
	 */
	private List<NeCondition> neConditionList = new ArrayList<NeCondition>();

	public List<NeCondition> getNeConditionList() {
		return neConditionList;
	}

	public void setNeConditionList(List<NeCondition> neConditionList) {
		this.neConditionList = neConditionList;
	}

}
