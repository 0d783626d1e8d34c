package com.melmevex.omc.platform.clientmonitor.server;

import com.melmevex.omc.platform.clientmonitor.common.ClientInfo;

/**
 * <p>Title: IClientMonitorSend</p>
 * <p>Description: 客户机信息广播接口</p>
 */
public interface IClientMonitorSend {

    /**
     * 删除客户机广播
     * @param pClientID int
     */
    public void sendRemoveBroadCast(int pClientID) ;

    /**
     * 添加客户机广播
     * @param pClientInfo ClientInfo
     */
    public void sendAddBroadCast(ClientInfo pClientInfo);
}
