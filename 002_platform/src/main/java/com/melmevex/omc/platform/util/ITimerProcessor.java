package com.melmevex.omc.platform.util;

/**
 * 定时器处理接口
 * 
 */
public interface ITimerProcessor {
	/**
	 * 定时器处理方法
	 * 
	 * @param timer
	 *            发生定时超时的定时器
	 */
	public void onTimer(ITimer timer);
}
