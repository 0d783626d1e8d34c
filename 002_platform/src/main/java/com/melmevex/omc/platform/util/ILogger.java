/*
 * Logging contract with debug, info, warn and error levels, each taking a message object and
 * optionally a Throwable.
 */
package com.melmevex.omc.platform.util;

/**
 * @stereotype com.melmevex.omc.util.interfaces
 */
public interface ILogger {

    public void debug(Object message);

    public void error(Object message);

    public void info(Object message);

    public void warn(Object message);

    public void debug(Object message, Throwable t);

    public void error(Object message, Throwable t);

    public void info(Object message, Throwable t);

    public void warn(Object message, Throwable t);
}
