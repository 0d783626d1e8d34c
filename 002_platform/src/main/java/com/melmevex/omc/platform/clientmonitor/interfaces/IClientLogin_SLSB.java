package com.melmevex.omc.platform.clientmonitor.interfaces;

import com.melmevex.omc.platform.clientmonitor.common.ClientInfo;

import java.rmi.RemoteException;
import java.util.ArrayList;

/**
 * <p>Title: ClientLogin_SLSB</p>
 * <p>Description: 客户登陆管理</p>
 */
public interface IClientLogin_SLSB  {

    /**
     * 客户机登陆
     * @param pClientInfo ClientInfo
     * @return int
     */
    public int login(ClientInfo pClientInfo) throws RemoteException ;

    /**
     * 客户机重新检测注册信息, 如果以前未注册,则注册,否则重置注册计数器
     * @param pClientInfo ClientInfo
     * @return int
     */
    public int check(ClientInfo pClientInfo)throws RemoteException ;

    /**
     * 获取已经注册的所有客户机信息
     * @return ArrayList
     */
    public ArrayList getAllClient()throws RemoteException ;

    /**
     * 设置客户信息
     * @param pClientInfo ClientInfo
     */
    public void setExtraInfo(ClientInfo pClientInfo)throws RemoteException ;
}
