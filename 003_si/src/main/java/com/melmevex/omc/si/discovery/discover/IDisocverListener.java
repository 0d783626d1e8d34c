package com.melmevex.omc.si.discovery.discover;

/**
 * 发现任务完毕监听器
 *
 */
public interface IDisocverListener 
{
	/**
	 * 发现任务完毕动作
	 */
	void taskFinish();
}
