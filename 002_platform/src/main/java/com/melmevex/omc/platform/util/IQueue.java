package com.melmevex.omc.platform.util;

/**
 * Blocking FIFO queue interface, used for handing objects between threads.
 */
public interface IQueue {
	/**
	 * 添加对象到队列的尾部
	 * 
	 * @param o
	 */
	public void add(Object o);

	/**
	 * 获取队列头部的对象
	 * 
	 * @return 队列头部的对象
	 * @throws InterruptedException
	 */
	public Object get() throws InterruptedException;

	/**
	 * 在指定时间内获取队列头部的对象
	 * 
	 * @param time
	 *            超时的时间限制
	 * @return 返回的对象
	 * @throws InterruptedException
	 * @throws TimeOutException
	 */
	public Object get(long time) throws InterruptedException, TimeOutException;

}
