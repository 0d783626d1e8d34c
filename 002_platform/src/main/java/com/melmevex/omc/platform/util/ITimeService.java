/*
 * Contract for a service that creates ITimer instances bound to processors, with start and stop.
 */
package com.melmevex.omc.platform.util;

import java.util.Collection;

/**
 * 定时器服务接口
 * 
 */
public interface ITimeService {

	public ITimer createTimer(ITimerProcessor timerProcessor, long time);

	public void start();

	public void stop();

	public Collection getAllTimer();
}
