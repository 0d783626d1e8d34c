/*
 * Logs one line before and one after processing; its doProcess does nothing with the report bean.
 */
package com.melmevex.omc.si.trap.process;

import com.melmevex.omc.si.bean.TrapReportBean;

public class PowerOffProcess extends AbstractTrapProcess {

	@Override
	protected void postProcess() {
		LOG.info("powerOff postProcess");
	}

	@Override
	protected void preProcess() {
		LOG.info("powerOff preProcess");
	}

	@Override
	protected void doProcess(TrapReportBean trapReportBean) {

	}

}
