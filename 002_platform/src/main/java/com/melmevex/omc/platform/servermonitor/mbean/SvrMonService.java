/*
 * A JBoss service MBean that checks each registered server bean and records whether it answered.
 * check fills the shared SvrBeanList singleton from ServerBeanInit if the list is empty. For each
 * SvrBeanInfo it builds a JNDI context from the config section named after the bean, looks up an
 * IMonitor under that same name and calls check. It then sets the entry's state to connected, or
 * to disconnected on any exception. getStateList returns that same shared list, so its entries
 * show the outcome of the last check.
 */
package com.melmevex.omc.platform.servermonitor.mbean;

import com.melmevex.omc.platform.servermonitor.common.IMonitor;
import com.melmevex.omc.platform.servermonitor.common.ServerBeanConst;
import com.melmevex.omc.platform.servermonitor.common.ServerBeanInit;
import com.melmevex.omc.platform.servermonitor.common.ServerBeanMonitorException;
import com.melmevex.omc.platform.servermonitor.common.SvrBeanInfo;
import com.melmevex.omc.platform.servermonitor.common.SvrBeanList;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.jboss.system.ServiceMBeanSupport;

public class SvrMonService extends ServiceMBeanSupport implements SvrMonServiceMBean {

	public void check() {

		// Loading happens only while the list is empty; if loading fails, the error is logged and
		// the loop below has nothing to visit.
		if (SvrBeanList.instance().getSvrBeanList().size() == 0) {
			try {
				ArrayList mBeanList = ServerBeanInit.getServerBean();
				SvrBeanList.instance().setSvrBeanList(mBeanList);
			} catch (ServerBeanMonitorException e) {
				Logger.getLogger(getClass()).error(e.getMessage());
			}
		}
		SvrBeanInfo mSvrBeanInfo = null;
		for (Iterator it = SvrBeanList.instance().getSvrBeanList().iterator(); it
				.hasNext();) {
			try {
				mSvrBeanInfo = (SvrBeanInfo) it.next();
				IMonitor monitor = (IMonitor) MBeanFactory
						.getInitialContext(mSvrBeanInfo.getBeanName()).lookup(
								mSvrBeanInfo.getBeanName());
				monitor.check();
				// init runs only on the first success after a failure, and only if the monitor
				// reports it is not yet initialised.
				if(mSvrBeanInfo.getState() == ServerBeanConst.SERVER_BEAN_DISCONNECT ){
					if (!monitor.isInit()){
						monitor.init();
					}
				}
				mSvrBeanInfo.setState(ServerBeanConst.SERVER_BEAN_CONNECT);
				System.out.println("check successful.");
			} catch (Exception ex) {
				// Any failure counts as a disconnect, including a missing config section, a failed
				// lookup, or check or init throwing, and that state triggers the init attempt on
				// the next successful check.
				mSvrBeanInfo.setState(ServerBeanConst.SERVER_BEAN_DISCONNECT);
				Logger.getLogger(getClass()).error(ex.getMessage());
			}
		}
	}

	public ArrayList<SvrBeanInfo> getStateList() {
		return SvrBeanList.instance().getSvrBeanList();
	}

	public String getName() {
		return null;
	}

	public int getState() {
		return 0;
	}

	public String getStateString() {
		return null;
	}

	public void jbossInternalLifecycle(String arg0) throws Exception {
		
	}

	public void create() throws Exception {
		
	}

	public void destroy() {
		
	}

	public void start() throws Exception {
		
	}

	public void stop() {
		
	}

}
