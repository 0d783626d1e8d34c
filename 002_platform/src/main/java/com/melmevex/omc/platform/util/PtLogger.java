/*
 * Wraps Apache Commons Logging behind the platform logger interface, keeping at most one wrapper
 * per logger name in a static map shared by all threads. Each logging call resolves the commons
 * Log again through LogFactory.getLog with the stored name. It forwards the message and throwable
 * unchanged, so the wrapper holds only the name.
 */
package com.melmevex.omc.platform.util;

import java.util.HashMap;

import org.apache.commons.logging.LogFactory;

public class PtLogger implements com.melmevex.omc.platform.logger.ILogger {
	
	private static HashMap<String, ILogger> loggerMap = new HashMap<String, ILogger>();
	
	private String name = "";
	
	private PtLogger(String name){
		super();
		this.name = name;
	}
	
	/**
	 * The lookup and the insert run under one lock on the map, so two threads asking for the same
	 * new name still receive the same instance. Nothing removes entries, so each distinct name
	 * stays cached for the life of the class.
	 */
	public static ILogger getLogger(String name){
		
		synchronized(loggerMap){
			ILogger logger = loggerMap.get(name);
			if(logger == null){
				logger = new PtLogger(name);
				loggerMap.put(name, logger);
			}

			return logger;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.melmevex.omc.platform.util.ILogger#debug(java.lang.Object,
	 *      java.lang.Throwable)
	 */
	public void debug(Object message, Throwable t) {
		LogFactory.getLog(this.name).debug(message, t);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.melmevex.omc.platform.util.ILogger#error(java.lang.Object,
	 *      java.lang.Throwable)
	 */
	public void error(Object message, Throwable t) {
		LogFactory.getLog(this.name).error(message, t);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.melmevex.omc.platform.util.ILogger#info(java.lang.Object,
	 *      java.lang.Throwable)
	 */
	public void info(Object message, Throwable t) {
		LogFactory.getLog(this.name).info(message, t);
	}

	public void debug(Object message) {
		LogFactory.getLog(this.name).debug(message);
	}

	public void error(Object message) {
		LogFactory.getLog(this.name).error(message);
	}

	public void info(Object message) {
		LogFactory.getLog(this.name).info(message);
	}

	public void warn(Object message, Throwable t) {
		LogFactory.getLog(this.name).warn(message,t);
	}

	public void warn(Object message) {
		LogFactory.getLog(this.name).warn(message);
	}

	public boolean isDebugEnabled() {
		return LogFactory.getLog(this.name).isDebugEnabled();
	}

}
