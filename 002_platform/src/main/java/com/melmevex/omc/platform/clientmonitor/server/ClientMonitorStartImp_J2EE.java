/*
 * Starts the client check timer. It looks up the local timer bean home by its class, creates a
 * bean and passes it the interval and the name. A failure in the lookup, the creation or the start
 * is logged and then rethrown as a ClientMonitorInitException.
 */
package com.melmevex.omc.platform.clientmonitor.server;

import com.melmevex.omc.platform.clientmonitor.common.ClientMonitorInitException;
import com.melmevex.omc.platform.clientmonitor.interfaces.IMonitorTime_SLSBLocal;
import com.melmevex.omc.platform.clientmonitor.interfaces.IMonitorTime_SLSBLocalHome;
import com.melmevex.omc.platform.jndiresource.client.EJBHomeFactory;

import org.apache.log4j.Logger;

/**
 * <p>Title: ClientMonitorStartImp_J2EE</p>
 */
public class ClientMonitorStartImp_J2EE implements IClientMonitorStart {

    /**
     * 启动客户机检测
     * @param pInterVal int
     * @param pName String
     * @throws ClientMonitorInitException 初始化失败时的异常
     */
    public void start(int pInterVal, String pName) throws
            ClientMonitorInitException {
        try {
            IMonitorTime_SLSBLocalHome sesBeanHome = null;
            IMonitorTime_SLSBLocal sesBean = null;

            sesBeanHome = (IMonitorTime_SLSBLocalHome)EJBHomeFactory.getInstance().
                    lookup(IMonitorTime_SLSBLocalHome.class);
            sesBean = sesBeanHome.create();

            // The int interval widens to the long that the bean's start method takes.
            sesBean.start(pInterVal,pName);
            return;
        } catch (Exception ex) {
            Logger.getLogger(ClientMonitorStartImp_J2EE.class).error(ex.getMessage());
            // The first exception's message is only logged. The exception thrown here carries
            // fixed text and no cause, so the caller learns only that the start failed.
            throw new ClientMonitorInitException("Exception on Starting ClientMonitor Timer.");
        }
    }
}
