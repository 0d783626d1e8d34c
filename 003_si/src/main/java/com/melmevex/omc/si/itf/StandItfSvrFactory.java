/*
 * Returns an IStandardItfService session bean, picking the lookup method from the HttpEnable
 * system property. Any lookup failure is logged and then rethrown.
 */
package com.melmevex.omc.si.itf;

import com.melmevex.omc.platform.logger.ILogger;
import com.melmevex.omc.platform.logger.LoggerManager;
import com.melmevex.op.uf.jndi.SessionBeanFactory;

import java.rmi.RemoteException;

import javax.naming.NamingException;

/**
 * Factory for the SI module session bean
 */
public final class StandItfSvrFactory {
	private static final ILogger LOG = LoggerManager.getPmLogger()
			.getOperLogger();
	/**
	 * Read once when the class loads, so later changes to the property have no effect.
	 */
	private static String http = System.getProperty("HttpEnable");

	private StandItfSvrFactory() {
	}

	public static IStandardItfService getSIDeal() throws NamingException,
			RemoteException {
		try {
			IStandardItfService siDeal = null;
			// Enable in any letter case selects the named lookup; a missing or different value
			// selects the typed remote lookup.
			if (http != null && http.equalsIgnoreCase("Enable")) {
				siDeal = SessionBeanFactory
						.getSessionBean(IStandardItfService.class,
								"StandardItfImpl/remote");
			} else {
				siDeal = SessionBeanFactory
						.getRemoteSessionBean(IStandardItfService.class);
			}
			return siDeal;
		} catch(Exception e) {
			LOG.error(e.getMessage(),e);
			throw e;
		}
	}

}
