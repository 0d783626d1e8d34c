/*
 * Builds a JNDI InitialContext from ServerEnv's naming factory, port and URL package prefixes,
 * always aimed at the naming service on the local host. Each call returns a new context, which the
 * caller closes, as EJBHomeFactory does.
 */
package com.melmevex.omc.platform.jndiresource.client;

import com.melmevex.omc.platform.util.ServerEnv;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * <p>
 * 功能描述：J2EE容器命名服务上下文(J2EEENV配置: 命名服务工厂、端口、JNDI工厂包)<br />
 */
public class ContextUtil {

	/** 命名服务所在主机: 容器与调用者在同一台机上 */
	private static final String NAMING_HOST = "127.0.0.1";

	/**
	 * 获取命名服务上下文, 每次调用新建
	 * @return 命名服务上下文
	 * @throws NamingException
	 */
	public static Context getContext() throws NamingException {
		Hashtable<String, String> env = new Hashtable<String, String>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, ServerEnv.instance().getNamingFactory());
		env.put(Context.PROVIDER_URL, "jnp://" + NAMING_HOST + ":" + ServerEnv.instance().getNamingURLPort());
		env.put(Context.URL_PKG_PREFIXES, ServerEnv.instance().getNamingFactoryURLPkgs());
		return new InitialContext(env);
	}
}
