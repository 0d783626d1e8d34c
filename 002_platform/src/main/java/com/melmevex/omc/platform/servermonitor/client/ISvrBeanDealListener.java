package com.melmevex.omc.platform.servermonitor.client;

import com.melmevex.omc.platform.servermonitor.common.SvrBeanInfo;

import java.util.ArrayList;

/**
 * Receives batches of beans whose link state changed in one poll.
 */
public interface ISvrBeanDealListener
{
    /**
     * 服务器状态链接成功监听
     * @param pList 服务器详细信息列表
     */
    public void linkup(ArrayList<SvrBeanInfo> pList);

    /**
     * 服务器状态链接失败监听
     * @param pList 服务器详细信息列表
     */
    public void linkdown(ArrayList<SvrBeanInfo> pList);

}
