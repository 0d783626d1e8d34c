/*
 * Single-method contract that TrapProcessHandler instantiates by class name and calls with the
 * trap's report bean.
 */
package com.melmevex.omc.si.trap.process;

import com.melmevex.omc.si.bean.TrapReportBean;

public interface ITrapProcess {

	void trapProcess(TrapReportBean trapReportBean);

}
