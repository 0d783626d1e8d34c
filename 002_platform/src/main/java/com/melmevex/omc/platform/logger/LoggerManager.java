/*
 * Holds three wrappers around the CM, PM and common loggers of util.ModuleLogger, created once
 * when the class loads, so each getter returns the same instance on every call.
 */
package com.melmevex.omc.platform.logger;

/**
 * Module loggers, the same ones util.ModuleLogger holds.
 */
public class LoggerManager {

	private static ModuleLogger CmLogger = new ModuleLogger(com.melmevex.omc.platform.util.ModuleLogger.getCmLogger());

	private static ModuleLogger PmLogger = new ModuleLogger(com.melmevex.omc.platform.util.ModuleLogger.getPmLogger());

	private static ModuleLogger CommonLogger = new ModuleLogger(com.melmevex.omc.platform.util.ModuleLogger.getCommonLogger());

	public static ModuleLogger getCmLogger() {
		return CmLogger;
	}

	public static ModuleLogger getPmLogger() {
		return PmLogger;
	}

	public static ModuleLogger getCommonLogger() {
		return CommonLogger;
	}
}
