/*
 * Contract for loading the full list of server bean descriptions of a module; the returned
 * ArrayList is untyped.
 */
package com.melmevex.omc.platform.servermonitor.client;

import com.melmevex.omc.platform.servermonitor.common.ServerBeanMonitorException;

import java.util.ArrayList;

public interface IServerBeanInit
{
    /**
     * 获得模块中所有BeanInfo
     * @return 所有BeanInfo
     * @throws ServerBeanMonitorException
     */
    public ArrayList getSvrBeanList()throws ServerBeanMonitorException;
}
