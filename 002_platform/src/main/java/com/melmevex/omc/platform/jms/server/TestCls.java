/*
 * getInstance prints a line to standard output and returns a new instance on every call, so no
 * instance is shared between callers.
 */
package com.melmevex.omc.platform.jms.server;

import javax.jms.JMSException;
import javax.jms.TopicPublisher;

public class TestCls {

	private  TestCls() {}
	
	public static synchronized TestCls getInstance() {
		System.out.println("getInstanced!!");
		return new TestCls();
	}
	
	public void send() {
		try {
			TopicPublisher publish = null;
			publish.send(null, null);
		} catch (JMSException e) {
		}
		
		
	}
}
