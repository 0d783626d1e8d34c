/*
 * Mutable holder describing one remote JMX operation, which RMIAdaptorHelper.invoke passes to the
 * adaptor. It carries the target MBean name, the operation name, the arguments, and the argument
 * type names, which must match the arguments by position.
 */
package com.melmevex.omc.platform.servermonitor.client.rmi;

public class RmiInvokeObject {
	private String jndiname;
	private String methodname;
	private Object[] methodArgs;
	private String[] methodArgsType;

	public String getJndiname() {
		return jndiname;
	}

	public void setJndiname(String mbeanName) {
		this.jndiname = mbeanName;
	}

	public Object[] getMethodArgs() {
		return methodArgs;
	}

	public void setMethodArgs(Object[] methodArgs) {
		this.methodArgs = methodArgs;
	}

	public String[] getMethodArgsType() {
		return methodArgsType;
	}

	public void setMethodArgsType(String[] methodArgsType) {
		this.methodArgsType = methodArgsType;
	}

	public String getMethodname() {
		return methodname;
	}

	public void setMethodname(String methodname) {
		this.methodname = methodname;
	}
}
