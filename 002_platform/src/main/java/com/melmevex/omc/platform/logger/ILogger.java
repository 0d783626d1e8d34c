package com.melmevex.omc.platform.logger;

/**
 * The platform logger as the modules see it: util.ILogger plus the debug-level check.
 */
public interface ILogger extends com.melmevex.omc.platform.util.ILogger {

    /**
     * This lets callers skip building debug messages when debug logging is off.
     */
    public boolean isDebugEnabled();
}
