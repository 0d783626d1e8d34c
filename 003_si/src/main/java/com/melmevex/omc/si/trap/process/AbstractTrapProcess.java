/*
 * trapProcess is a template that always calls preProcess, then doProcess with the given bean, then
 * postProcess, and subclasses supply the three steps. An exception in an earlier step skips the
 * later ones. The condition and reportBean fields are not read here, and the bean passed to
 * trapProcess goes straight to doProcess instead of through reportBean.
 */
package com.melmevex.omc.si.trap.process;

import com.melmevex.omc.platform.logger.ILogger;
import com.melmevex.omc.platform.logger.LoggerManager;
import com.melmevex.omc.si.bean.NeCondition;
import com.melmevex.omc.si.bean.TrapReportBean;

public abstract class AbstractTrapProcess implements ITrapProcess {

	protected NeCondition condition;

	protected TrapReportBean reportBean;

	protected final static ILogger LOG = LoggerManager.getCmLogger().getMessageLogger();

	public void setReportBean(TrapReportBean trapReportBean) {
		this.reportBean = trapReportBean;
	}

	@Override
	public void trapProcess(TrapReportBean trapReportBean) {
		// pre process
		preProcess();

		doProcess(trapReportBean);

		// post process
		postProcess();
	}


	protected abstract void preProcess();

	protected abstract void postProcess();

	protected abstract void doProcess(TrapReportBean trapReportBean);
}
