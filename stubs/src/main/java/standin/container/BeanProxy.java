/*
 * Part of the container stand-in (ContainerStandIn): what is bound in its naming for a deployed
 * session bean. A home's create methods give a bean proxy; bean calls go through the container's
 * BeanInvoker (remote, from any JVM) or, for local homes and local beans, straight to the bean
 * instance, which is found only inside the container's JVM.
 * A bean call ends the container-managed transaction it used (ContainerSessionContext).
 */
package standin.container;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class BeanProxy implements InvocationHandler, Serializable {
	private final String jndiName;
	private final BeanInvoker invoker;
	private final boolean home;

	/** invoker null: a local view */
	public BeanProxy(String jndiName, BeanInvoker invoker, boolean home) {
		this.jndiName = jndiName;
		this.invoker = invoker;
		this.home = home;
	}

	public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
		if (m.getDeclaringClass() == Object.class) {
			return m.invoke(this, args);
		}
		// Create arguments are ignored and all proxies share one instance; an EJB container makes
		// each stateful create a new bean.
		if (home && m.getName().startsWith("create")) {
			Class<?> type = m.getReturnType();
			return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new BeanProxy(jndiName, invoker, false));
		}
		if (invoker != null) {
			return invoker.invoke(jndiName, m.getDeclaringClass(), m.getName(), m.getParameterTypes(), args);
		}
		return call(jndiName, m.getDeclaringClass(), m.getName(), m.getParameterTypes(), args);
	}

	static Object call(String jndiName, Class<?> type, String method, Class<?>[] types, Object[] args) throws Exception {
		Object bean = ContainerStandIn.BEANS.get(jndiName);
		if (bean == null) {
			throw new IllegalStateException(jndiName + " is not deployed in this JVM");
		}
		boolean done = false;
		try {
			Object ret = type.getMethod(method, types).invoke(bean, args);
			done = true;
			return ret;
		} catch (InvocationTargetException ex) {
			if (ex.getCause() instanceof Exception) {
				throw (Exception) ex.getCause();
			}
			throw ex;
		} finally {
			// the call's container-managed transaction, if it used a deployed session factory
			ContainerSessionContext.end(done);
		}
	}
}
