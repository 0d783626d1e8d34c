package com.melmevex.omc.platform.util;

import java.util.LinkedList;

/**
 * 该类实现一个可阻塞队列. 用于多线程之间的通讯. 举例说明，一个线程中想将一个数据交给另外一个线程执行，如果直接实现可能存在一定的难度，
 * 而采用可阻塞对列则很简单，发送者将数据放入一个全局的可阻塞队列即可返回。另外一个执行者从该队列中取出要执行的数据。如果
 * 队列中没有数据的话，执行者将被阻塞，当有数据达到该队列时，执行者将被唤醒。
 * 
 * 
 */
public class BufferQueue implements IQueue {
	/**
	 * 队列存储,内部存储采用LinkedList实现.
	 */
	private LinkedList list = new LinkedList();

	/**
	 * 将一个数据对象放入可阻塞队列中. 如果现在线程已经满足执行条件，则发送通知给相关的执行者。
	 * 
	 * @param o
	 *            放入队列的数据对象.
	 */
	public void add(Object o) {
		// notify wakes only one waiting consumer, which fits the one item added.
		synchronized (list) {
			list.addLast(o);
			list.notify();
		}
	}

	/**
	 * 从可阻塞队列中取出一个数据对象。 如果队列中有对象，则立即返回。否则执行者阻塞。
	 * 
	 * @return 队列中的第一个对象.
	 * @throws InterruptedException
	 */
	public Object get() throws InterruptedException {
		synchronized (list) {
			// A loop, so a spurious wakeup, or another consumer taking the item, waits again.
			while (list.size() == 0) {
				list.wait();
			}
			return list.removeFirst();
		}
	}

	/**
	 * 带时间限制的获取
	 * 
	 * @param time
	 *            等待的时间
	 * @return 返回的对象
	 * @throws InterruptedException
	 * @throws TimeOutException
	 */
	public Object get(long time) throws InterruptedException, TimeOutException {
		synchronized (list) {
			// wait(0) waits with no time limit. The queue is re-checked afterwards so that a
			// timeout or an empty wakeup throws TimeOutException.
			if (list.size() == 0) {
				list.wait(time);
			}

			if (list.size() == 0) {
				throw new TimeOutException();
			}

			return list.removeFirst();
		}

	}
}
