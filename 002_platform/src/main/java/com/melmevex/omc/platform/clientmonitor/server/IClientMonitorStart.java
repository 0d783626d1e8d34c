package com.melmevex.omc.platform.clientmonitor.server;

import com.melmevex.omc.platform.clientmonitor.common.ClientMonitorInitException;

/**
 * <p>Title: IClientMonitorStart</p>
*/
public interface IClientMonitorStart {

    /**
     * 启动客户机检测
     * @param pInterVal int
     * @param pName String
     * @throws ClientMonitorInitException 初始化失败时的异常
     */
    public void start(int pInterVal,String pName) throws ClientMonitorInitException;
}
