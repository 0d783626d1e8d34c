/*
 * Package-private entry binding a processor handle to its compiled filter and target.
 * DefaultMsgProcessor treats a null filter as matching every message and skips a null processor.
 */
package com.melmevex.omc.platform.jms.client.filter;

import com.strategicgains.jbel.expression.Expression;

class FilterProcessorItem {
	/**
	 * Handle returned by addProcessor and matched by removeProcessor.
	 */
	private int	processorId;
	/**
	 * Null when registered without a filter string.
	 */
	private	Expression 	filterExp;
	private IFilterMsgProcessor	filterProcessor;
	
	
	public FilterProcessorItem( int processorId, Expression filterExp, IFilterMsgProcessor filterProcessor) {
		this.processorId = processorId;
		this.filterExp = filterExp;
		this.filterProcessor = filterProcessor;
	}
	
	public Expression getFilterExp() {
		return filterExp;
	}
	public void setFilterExp(Expression filterExp) {
		this.filterExp = filterExp;
	}
	public IFilterMsgProcessor getFilterProcessor() {
		return filterProcessor;
	}
	public void setFilterProcessor(IFilterMsgProcessor filterProcessor) {
		this.filterProcessor = filterProcessor;
	}

	public int getProcessorId() {
		return processorId;
	}

	public void setProcessorId(int processorId) {
		this.processorId = processorId;
	}
}
