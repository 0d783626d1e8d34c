/*
 * A JBoss service MBean whose print operation reaches a debug session bean remotely and keeps the
 * last answer. print builds a JNDI context from the DEBUG_JMX_RESOURCE config section through
 * MBeanFactory, looks up IDebugObjectManager_SLSBHome by class name, creates a bean and stores
 * what its print returns in result. getResult and setResult share that field.
 */
package com.melmevex.omc.platform.servermonitor.mbean;

import com.melmevex.omc.platform.debug.interfaces.IDebugObjectManager_SLSB;
import com.melmevex.omc.platform.debug.interfaces.IDebugObjectManager_SLSBHome;

import org.jboss.system.ServiceMBeanSupport;

public class DebugObjectService extends ServiceMBeanSupport  implements DebugObjectServiceMBean {

    private static final String DEBUGBEAN_JNDI_SECTION = "DEBUG_JMX_RESOURCE";
	private  String result ;
	
	

		public void print(String name){
			
		IDebugObjectManager_SLSBHome sesBeanHome = null;
		IDebugObjectManager_SLSB sesBean = null;
		try{
			sesBeanHome = (IDebugObjectManager_SLSBHome)
							MBeanFactory.getInitialContext(DEBUGBEAN_JNDI_SECTION).
										 lookup(IDebugObjectManager_SLSBHome.class.getName());
			
			sesBean = sesBeanHome.create();
			// result is assigned only on success, so after an exception it still holds the
			// previous call's answer.
			result = sesBean.print(name);
			System.out.println(name+"="+result);
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * These overrides replace ServiceMBeanSupport's state and lifecycle methods: the service
	 * reports a null name and state 0, and create, start, stop and destroy do nothing.
	 */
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

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
	


}
