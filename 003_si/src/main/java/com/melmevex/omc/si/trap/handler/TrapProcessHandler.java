/*
 * When the condition asks for processing, loads the processor class named in the condition,
 * creates a new instance for this trap and runs it on the report bean. A missing class or a failed
 * instantiation throws, so the chain stops before the next handler.
 */
package com.melmevex.omc.si.trap.handler;

import com.melmevex.omc.platform.logger.ILogger;
import com.melmevex.omc.platform.logger.LoggerManager;
import com.melmevex.omc.si.trap.process.ITrapProcess;

public class TrapProcessHandler extends AbstractTrapHandler {

	/**
	 * Hides the parent's LOG and is built from the same logger chain.
	 */
	protected final static ILogger LOG = LoggerManager.getCmLogger().getMessageLogger();
	
	public TrapProcessHandler(ITrapHandler handler) {
		this.handler = handler;
	}

	@Override
	public void processTrap() throws ClassNotFoundException,InstantiationException, IllegalAccessException 
	{
		
		
		LOG.debug("TrapProcessHandler  >>>> Ready put trap to process Class");
		
		if (trapCondition.isNeedProcess()) {
			
			String processName = trapCondition.getProcessor();				
			
				// Class.forName needs the fully qualified name, and newInstance needs an
				// accessible no-argument constructor.
				Class<ITrapProcess> tmpClass = (Class<ITrapProcess>) Class.forName(processName);
				
				this.setTrapReportBean(trapReportBean);
				this.process = tmpClass.newInstance();
				
				process.trapProcess(trapReportBean);
		}
		

		// invoke next handler if handler is not null
		if (handler != null) {
			invoekNextHandler();
		}
	}


}
