/*
 * Hands out shared per-module logging contexts whose names start with omc. Each context derives
 * its channel loggers from its own name through PtLogger. The module instances are built once when
 * the class loads, and every static getter returns that same instance. Callers then pick a channel
 * such as message, oper, commu or db.
 */
package com.melmevex.omc.platform.util;

public class ModuleLogger {

	private String loggerName;

	private ILogger logger;

	private static ModuleLogger FmLogger = new ModuleLogger("fm");

	private static ModuleLogger CmLogger = new ModuleLogger("cm");
	
	private static ModuleLogger PmLogger = new ModuleLogger("pm");
	
	private static ModuleLogger CommonLogger = new ModuleLogger("common");
	
	private static ModuleLogger LMLogger = new ModuleLogger("fm");

	private static ModuleLogger TMLogger = new ModuleLogger("tm");
	
	private static ModuleLogger SmLogger = new ModuleLogger("sm");
	
	private static ModuleLogger SecLogger = new ModuleLogger("sec");

	/**
	 * Builds the channel name on each call and relies on PtLogger's cache for the instance, so for
	 * the fm module this yields the logger named omc.fm.message.
	 */
	public ILogger getMessageLogger() {
		return PtLogger.getLogger(this.getLoggerName() + "."
				+ "message");
	}

	public ILogger getOperLogger() {
		return PtLogger.getLogger(this.getLoggerName() + "."
				+ "oper");
	}

	public ILogger getCommuLogger() {
		return PtLogger.getLogger(this.getLoggerName() + "."
				+ "commu");
	}

	public ILogger getDbLogger() {
		return PtLogger.getLogger(this.getLoggerName() + "."
				+ "db");
	}

	public static ModuleLogger getFmLogger() {
		return FmLogger;
	}

	public static ModuleLogger getCmLogger() {
		return CmLogger;
	}
	
	public static ModuleLogger getPmLogger() {
		return PmLogger;
	}
	
	public static ModuleLogger getCommonLogger() {
		return CommonLogger;
	}

	public static ModuleLogger getLmLogger() {
		return LMLogger;
	}
	
	public static ModuleLogger getTmLogger(){
		return TMLogger;
	}
	
	public static ModuleLogger getSmLogger() {
		return SmLogger;
	}
	
	public static ModuleLogger getSecLogger() {
		return SecLogger;
	}

	/**
	 * A null or empty module name falls back to the bare omc name rather than producing a trailing
	 * dot.
	 */
	private ModuleLogger(String moduleName) {
		if (moduleName == null || moduleName.length() == 0){
			this.loggerName = "omc";
		}else {
			this.loggerName = "omc." + moduleName;
		}
		this.logger = PtLogger.getLogger(this.loggerName);
	}

	public String getLoggerName() {
		return loggerName;
	}
}
