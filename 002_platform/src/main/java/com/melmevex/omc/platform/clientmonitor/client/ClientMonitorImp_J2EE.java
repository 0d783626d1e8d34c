/*
 * Forwards each client-monitor call to a remote session bean. Every method looks up the bean's
 * home through EJBHomeFactory, creates a fresh bean and delegates the same call with the same
 * argument. Nothing is cached between calls, so each operation costs one lookup and one create.
 * Any failure in the lookup, the create or the remote call is logged and rethrown as
 * ClientMonitorException, and login, check and setExtraInfo reject a null ClientInfo before any
 * remote work.
 */
package com.melmevex.omc.platform.clientmonitor.client;

import com.melmevex.omc.platform.clientmonitor.common.ClientInfo;
import com.melmevex.omc.platform.clientmonitor.common.ClientMonitorException;
import com.melmevex.omc.platform.clientmonitor.interfaces.IClientLogin_SLSB;
import com.melmevex.omc.platform.clientmonitor.interfaces.IClientLogin_SLSBHome;
import com.melmevex.omc.platform.jndiresource.client.EJBHomeFactory;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * <p>
 * 功能描述：适用于J2EE的接口实现<br />
 */
public class ClientMonitorImp_J2EE implements IClientMonitor {

	public int login(ClientInfo pClientInfo) throws ClientMonitorException {
		IClientLogin_SLSBHome sesBeanHome = null;
		IClientLogin_SLSB sesBean = null;
		// This is thrown outside the try, so a null argument is reported without being logged as a
		// remote failure.
		if (pClientInfo == null) {
			throw new ClientMonitorException("ClientInfo cannot be null.");
		}
		try {
			sesBeanHome = (IClientLogin_SLSBHome) EJBHomeFactory.getInstance()
					.lookup(IClientLogin_SLSBHome.class);
			sesBean = sesBeanHome.create();
			return sesBean.login(pClientInfo);
		} catch (Exception ex) {
			Logger.getLogger(getClass()).error(ex.getMessage());
			// Only the message is carried over; the original exception is not attached as a cause.
			throw new ClientMonitorException(ex.getMessage());
		}
	}

	public int check(ClientInfo pClientInfo) throws ClientMonitorException {
		IClientLogin_SLSBHome sesBeanHome = null;
		IClientLogin_SLSB sesBean = null;
		if (pClientInfo == null) {
			throw new ClientMonitorException("ClientInfo cannot be null.");
		}
		try {
			sesBeanHome = (IClientLogin_SLSBHome) EJBHomeFactory.getInstance()
					.lookup(IClientLogin_SLSBHome.class);
			sesBean = sesBeanHome.create();
			return sesBean.check(pClientInfo);
		} catch (Exception ex) {
			Logger.getLogger(getClass()).error(ex.getMessage());
			throw new ClientMonitorException(ex.getMessage());
		}
	}

	/**
	 * This method takes no argument, so there is no null check, and the bean's list is returned as
	 * it comes back.
	 */
	public ArrayList getAllClient() throws ClientMonitorException {
		IClientLogin_SLSBHome sesBeanHome = null;
		IClientLogin_SLSB sesBean = null;
		try {
			sesBeanHome = (IClientLogin_SLSBHome) EJBHomeFactory.getInstance()
					.lookup(IClientLogin_SLSBHome.class);
			sesBean = sesBeanHome.create();
			return sesBean.getAllClient();
		} catch (Exception ex) {
			Logger.getLogger(getClass()).error(ex.getMessage());
			throw new ClientMonitorException(ex.getMessage());
		}
	}

	public void setExtraInfo(ClientInfo pClientInfo)
			throws ClientMonitorException {
		IClientLogin_SLSBHome sesBeanHome = null;
		IClientLogin_SLSB sesBean = null;
		if (pClientInfo == null) {
			throw new ClientMonitorException("ClientInfo cannot be null.");
		}
		try {
			sesBeanHome = (IClientLogin_SLSBHome) EJBHomeFactory.getInstance()
					.lookup(IClientLogin_SLSBHome.class);
			sesBean = sesBeanHome.create();
			sesBean.setExtraInfo(pClientInfo);
		} catch (Exception ex) {
			Logger.getLogger(getClass()).error(ex.getMessage());
			throw new ClientMonitorException(ex.getMessage());
		}
	}
}
