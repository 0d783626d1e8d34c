/*
 * Stateless remote bean whose four methods each pass the call straight to the ClientMonitor
 * singleton and return its answer unchanged. The bean holds no state of its own, so every caller
 * shares the monitor's view of the clients.
 */
package com.melmevex.omc.platform.clientmonitor.ejb;

import com.melmevex.omc.platform.clientmonitor.common.ClientInfo;
import com.melmevex.omc.platform.clientmonitor.interfaces.IClientLogin_SLSB;
import com.melmevex.omc.platform.clientmonitor.server.ClientMonitor;

import java.util.ArrayList;

import javax.ejb.Remote;
import javax.ejb.Stateless;

/**
 * <p>Title: ClientLogin_SLSB</p>
 * <p>Description: 客户登陆管理, 每个调用交给服务器端ClientMonitor</p>
 */
@Stateless
@Remote
public class ClientLogin_SLSB implements IClientLogin_SLSB {

    /**
     * The int status is whatever ClientMonitor.login returns.
     */
    public int login(ClientInfo pClientInfo) {
        return ClientMonitor.instance().login(pClientInfo);
    }

    /**
     * Maps to clientCheck on the monitor.
     */
    public int check(ClientInfo pClientInfo) {
        return ClientMonitor.instance().clientCheck(pClientInfo);
    }

    public ArrayList getAllClient() {
        return ClientMonitor.instance().getAllClient();
    }

    public void setExtraInfo(ClientInfo pClientInfo) {
        ClientMonitor.instance().setExtraInfo(pClientInfo);
    }
}
