package com.melmevex.omc.platform.clientmonitor.server;

/**
 * <p>Title: IClientIDCounter</p>
 * <p>Description: ClientID分配接口</p>
 */
public interface IClientIDCounter {

    /**
     * 获取一个可用的ClientID(调用此方法前必须保证ClientID已经被释放)
     * @return int
     */
    public int getClientID();

    /**
     * 置ClientID递增数(ClientID+InterVal)
     * @param pInterval int
     */
    public void setInterval(int pInterval);
}
