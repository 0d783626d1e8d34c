/*
 * Hands out client IDs from an in-memory counter. The counter steps by a settable interval and
 * wraps before it would pass the int maximum. Callers in ClientMonitor call it while they hold the
 * register lock.
 */
package com.melmevex.omc.platform.clientmonitor.server;

import com.melmevex.omc.platform.clientmonitor.common.ClientMonitorConst;

/**
 * <p>通过内存操作获取ClientID,可单独在一台机上运行</p>
 */
public class ClientIDCounterImp implements IClientIDCounter {

    /** 最大ClientID */
    private static final int    MAX_CLIENTID    = 0x7FFFFFFF;

    /** 当前ClientID*/
    private int                      ClientID;

    /** ClientID递增数 "ClientID+InterVal"时增加的值*/
    private int                     InterVal;

    /**
     * 构造函数
     *
     */
    public ClientIDCounterImp() {
        // The counter starts at the no-allocate value of 0, so with an interval of 1 the first ID
        // is 1.
        ClientID = ClientMonitorConst.CLIENT_NOALLOCATE_ID;
        InterVal = 1;
    }

    /**
     * 获取一个可用的ClientID(调用此方法前必须保证ClientID已经被释放)
     * @return int
     */
    public int getClientID() {

        // The test compares against MAX_CLIENTID minus InterVal so that the sum is never computed
        // when it would overflow. For example, with InterVal 1 and ClientID at 0x7FFFFFFF, the new
        // value is 0x7FFFFFFF - 0x7FFFFFFE = 1, so 0 is skipped.
        if (ClientID > MAX_CLIENTID - InterVal) {
            ClientID = ClientID - (MAX_CLIENTID - InterVal);
        } else {
            ClientID += InterVal;
        }

        return ClientID;
    }

    /**
     * 设置ClientID递增数(ClientID+InterVal)
     * @param pInterval int
     */
    public void setInterval(int pInterval) {
        // The new step takes effect on the next getClientID call; the current ID is kept.
        InterVal = pInterval;
    }
}
