/*
 * Part of the container stand-in (ContainerStandIn): the one remote object through which clients
 * in other JVMs call the deployed session beans, arguments and results travelling by value.
 */
package standin.container;

import java.rmi.Remote;

public interface BeanInvoker extends Remote {
	/**
	 * Calls the method (of the interface type) on the bean deployed under the JNDI name; the bean's
	 * own exception is thrown as is.
	 */
	Object invoke(String jndiName, Class<?> type, String method, Class<?>[] types, Object[] args) throws Exception;
}
