/*
 * Contract for one link in a trap-handling chain: set the condition and report bean first, then
 * call processTrap, whose reflection exceptions reach the caller.
 */
package com.melmevex.omc.si.trap.handler;

import com.melmevex.omc.si.bean.TrapHandlerCondition;
import com.melmevex.omc.si.bean.TrapReportBean;

/**
 * 
 * trap protocol handler on OMC
 * 
 */
public interface ITrapHandler {

	void processTrap() throws ClassNotFoundException,InstantiationException, IllegalAccessException;
	
	// set process condition
	void setTrapCondition(TrapHandlerCondition trapCondition);
	
	void setTrapReportBean(TrapReportBean trapReportBean);

	TrapHandlerCondition getTrapCondition();

}
