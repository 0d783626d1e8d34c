/*
 * Finds a remote session bean by name in the naming context that ContextUtil supplies and casts it
 * to the requested interface. The context is closed after each lookup, whether or not the lookup
 * succeeds.
 */
package com.melmevex.op.uf.jndi;

import com.melmevex.omc.platform.jndiresource.client.ContextUtil;

import javax.naming.Context;
import javax.naming.NamingException;

/**
 * 会话Bean查找工厂: 在容器命名服务(ContextUtil)中查找EJB3会话Bean的远程接口
 */
public class SessionBeanFactory {

	/**
	 * @param type 远程接口
	 * @param jndiName 绑定名
	 */
	public static <T> T getSessionBean(Class<T> type, String jndiName) throws NamingException {
		Context ctx = ContextUtil.getContext();
		try {
			// type.cast throws ClassCastException if the bound object does not implement the
			// interface.
			return type.cast(ctx.lookup(jndiName));
		} finally {
			ctx.close();
		}
	}

	/** 远程接口绑定在其全类名下 */
	public static <T> T getRemoteSessionBean(Class<T> type) throws NamingException {
		return getSessionBean(type, type.getName());
	}
}
