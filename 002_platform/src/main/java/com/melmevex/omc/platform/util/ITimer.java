/*
 * Timer handle with a changeable interval and a close flag.
 */
package com.melmevex.omc.platform.util;

/**
 * 定时器接口
 * 
 */
public interface ITimer {
	public void setInterval(long time) ;

	public long getInterval();

	public boolean isClosed();

	public void close();

}
