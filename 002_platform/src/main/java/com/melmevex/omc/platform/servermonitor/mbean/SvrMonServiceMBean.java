/*
 * JMX operations for triggering a check and reading the per-bean connection states.
 */
package com.melmevex.omc.platform.servermonitor.mbean;

import com.melmevex.omc.platform.servermonitor.common.SvrBeanInfo;

import java.util.ArrayList;

import org.jboss.system.ServiceMBean;

public interface SvrMonServiceMBean extends ServiceMBean{
	void check();
	
	ArrayList<SvrBeanInfo> getStateList();
}
