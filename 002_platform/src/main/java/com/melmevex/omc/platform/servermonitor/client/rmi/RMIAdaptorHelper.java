/*
 * Holds the JNDI endpoint of a JBoss naming server and the RMIAdaptor looked up from it. It
 * forwards JMX operation calls described by RmiInvokeObject to that adaptor. connect() must
 * succeed before invoke(), which otherwise hits a null _server.
 */
package com.melmevex.omc.platform.servermonitor.client.rmi;

import java.util.Properties;

import javax.management.ObjectName;
import javax.naming.CommunicationException;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.jboss.jmx.adaptor.rmi.RMIAdaptor;

public class RMIAdaptorHelper {
	/**
	 * These defaults are always overwritten by the only constructor.
	 */
	private String _rmiHost = "127.0.0.1";
	private int _rmiPort = 1099;
	private int _timeout = 2000;
	private RMIAdaptor _server;

	public RMIAdaptorHelper(String rmiHost, int rmiPort, int timeout) throws CommunicationException, NamingException {
		_rmiHost = rmiHost;
		_rmiPort = rmiPort;
		_timeout = timeout;
	}

	public Object invoke(RmiInvokeObject rmido) throws Exception {
		// The stored name must be valid JMX ObjectName syntax, or this throws before any remote
		// call.
		ObjectName name = new ObjectName(rmido.getJndiname());
		return _server.invoke(name, rmido.getMethodname(), rmido.getMethodArgs(), rmido.getMethodArgsType());
	}

	public void connect() throws NamingException, CommunicationException {
		Properties prop = System.getProperties();
		prop.put("java.naming.factory.initial", "org.jnp.interfaces.NamingContextFactory");
		prop.put("java.naming.factory.url.pkgs", "org.jboss.naming:org.jnp.interfaces");
		prop.put("java.naming.provider.url", "jnp://" + _rmiHost + ":" + _rmiPort);
		prop.put("jnp.discoveryTimeout", String.valueOf(_timeout));

		InitialContext ic = new InitialContext(prop);
		if(_server!=null)
		{
			System.out.println("RMIAdaptorHelper not null");
			_server=null;
		}
		_server = (RMIAdaptor) ic.lookup("jmx/rmi/RMIAdaptor");
	}
}
