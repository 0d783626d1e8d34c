/*
 * Logs one line before and one after processing, and its doProcess leaves the report bean
 * untouched.
 */
package com.melmevex.omc.si.trap.process;

import com.melmevex.omc.si.bean.TrapReportBean;

public class ConfigErrorProcess extends AbstractTrapProcess {
	
	
	@Override
	protected void postProcess() {
		LOG.info("ConfigErrorProcess postProcess");
	}

	@Override
	protected void preProcess() {
		LOG.info("ConfigErrorProcess preProcess");
	}

	@Override
	protected void doProcess(TrapReportBean trapReportBean) {

	}

}
