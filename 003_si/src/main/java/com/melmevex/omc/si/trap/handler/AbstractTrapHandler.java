/*
 * Base for handlers that form a chain, each holding a reference to the next. invoekNextHandler
 * copies this handler's report bean and condition into the next one and then calls its
 * processTrap, so one condition and bean travel down the whole chain. The caller must set both on
 * the first handler before processTrap, because the subclasses read trapCondition without a null
 * check.
 */
package com.melmevex.omc.si.trap.handler;

import com.melmevex.omc.platform.logger.ILogger;
import com.melmevex.omc.platform.logger.LoggerManager;
import com.melmevex.omc.si.bean.TrapHandlerCondition;
import com.melmevex.omc.si.bean.TrapReportBean;
import com.melmevex.omc.si.common.Ioc;
import com.melmevex.omc.si.trap.process.ITrapProcess;

public abstract class AbstractTrapHandler extends Ioc implements ITrapHandler {

	protected ITrapHandler handler;

	protected TrapHandlerCondition trapCondition;

	/**
	 * Set through setProcess, or replaced with a fresh instance by TrapProcessHandler on each trap
	 * that needs processing.
	 */
	protected ITrapProcess process;

	protected TrapReportBean trapReportBean;


	protected final static ILogger LOG = LoggerManager.getCmLogger().getMessageLogger();

	/**
	 * Needs handler to be non-null; each subclass checks this before calling.
	 */
	public void invoekNextHandler() throws ClassNotFoundException,InstantiationException, IllegalAccessException {
		handler.setTrapReportBean(trapReportBean);
		handler.setTrapCondition(trapCondition);
		handler.processTrap();
	}

	public void setProcess(ITrapProcess process) {
		this.process = process;
	}


	public void setTrapCondition(TrapHandlerCondition trapCondition) {
		this.trapCondition = trapCondition;
	}

	public  TrapHandlerCondition getTrapCondition(){
		return this.trapCondition;
	}


	public void setTrapReportBean(TrapReportBean trapReportBean){
		this.trapReportBean = trapReportBean;
	}
}
