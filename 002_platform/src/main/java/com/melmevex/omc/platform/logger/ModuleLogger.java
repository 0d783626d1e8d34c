/*
 * Wraps one util.ModuleLogger and returns its message, operation and database channel loggers,
 * cast to this package's ILogger.
 */
package com.melmevex.omc.platform.logger;

/**
 * Channel loggers of one module, handed on to util.ModuleLogger.
 */
public class ModuleLogger {

	private com.melmevex.omc.platform.util.ModuleLogger moduleLogger;

	ModuleLogger(com.melmevex.omc.platform.util.ModuleLogger moduleLogger) {
		this.moduleLogger = moduleLogger;
	}

	public ILogger getMessageLogger() {
		// The cast throws ClassCastException if the underlying logger does not implement this
		// package's ILogger.
		return (ILogger) moduleLogger.getMessageLogger();
	}

	public ILogger getOperLogger() {
		return (ILogger) moduleLogger.getOperLogger();
	}

	public ILogger getDbLogger() {
		return (ILogger) moduleLogger.getDbLogger();
	}
}
