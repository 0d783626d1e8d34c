package com.melmevex.omc.platform.clientmonitor.interfaces;

import javax.ejb.EJBException;

/**
 * <p>Title: MonitorTime_SLSBLocal</p>
 * <p>Description: 系统高可用时钟设置 </p>
 */
public interface IMonitorTime_SLSBLocal {

    /**
     * 启动定时器
     * @param pInterVal long
     * @param pName String
     */
    public void start(long pInterVal, String pName) throws EJBException ;

    /**
     * 停止定时器
     */
    public void stop() throws EJBException ;
}
