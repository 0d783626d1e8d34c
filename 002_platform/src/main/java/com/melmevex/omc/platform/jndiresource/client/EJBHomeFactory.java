/*
 * Singleton that resolves an EJB home by reading the JNDI_NAME field of the given home interface
 * through reflection and looking that name up in a fresh context from ContextUtil, closing the
 * context after each lookup.
 */
package com.melmevex.omc.platform.jndiresource.client;

import javax.naming.Context;
import javax.naming.NamingException;

/**
 * <p>
 * 功能描述：EJBHome查找工厂, 按Home接口的JNDI_NAME在命名服务中查找<br />
 */
public class EJBHomeFactory {

	private static final String JNDI_NAME = "JNDI_NAME";

	private static EJBHomeFactory mEJBHomeFactory = new EJBHomeFactory();

	private EJBHomeFactory() {
	}

	public static EJBHomeFactory getInstance() {
		return mEJBHomeFactory;
	}

	/**
	 * 查找Home接口, 不缓存: 容器重启后下一次查找即得到新的Home
	 * @param pHomeClass Home接口(声明JNDI_NAME)
	 * @return 绑定在JNDI_NAME下的Home
	 * @throws NamingException
	 */
	public Object lookup(Class pHomeClass) throws NamingException {
		String jndiName;
		try {
			// getField finds only public fields, and get(null) works only for static ones; a
			// missing, non-public, non-static or non-String field all end in the NamingException
			// below.
			jndiName = (String) pHomeClass.getField(JNDI_NAME).get(null);
		} catch (Exception ex) {
			throw new NamingException(pHomeClass.getName() + " declares no " + JNDI_NAME);
		}
		Context ctx = ContextUtil.getContext();
		try {
			return ctx.lookup(jndiName);
		} finally {
			// Closed in finally, so a failed lookup does not leave the context open.
			ctx.close();
		}
	}
}
