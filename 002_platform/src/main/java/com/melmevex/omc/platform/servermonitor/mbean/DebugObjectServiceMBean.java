/*
 * Management interface exposing print and the stored result over JMX.
 */
package com.melmevex.omc.platform.servermonitor.mbean;

import org.jboss.system.ServiceMBean;

public interface DebugObjectServiceMBean extends ServiceMBean{
	
	public void print(String name);

	public String getResult();
	
	public void setResult(String result);
}
