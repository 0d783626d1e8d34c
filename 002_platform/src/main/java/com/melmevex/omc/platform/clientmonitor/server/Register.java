package com.melmevex.omc.platform.clientmonitor.server;

import com.melmevex.omc.platform.clientmonitor.common.ClientInfo;
import com.melmevex.omc.platform.clientmonitor.common.ClientMonitorException;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Title: Register</p>
 * <p>Description: 客户机注册</p>*/

public class Register {
    /**
     * 客户机注册
     */
    private Map ClientReg    = null;

    /**
     * 客户机注册单实例
     */
    private static Register mRegister = null;

    /**
     * 构造函数
     */
    private Register() {
            // A plain HashMap. The methods below that change it lock the map; callers that iterate
            // or read it must synchronize on this map themselves.
            ClientReg    = new HashMap();
    }

    /**
     * <p>获取注册单实例</p>
     * @return 注册单实例
     */
    public static synchronized Register instance(){
        if(mRegister==null){
            mRegister=new Register();
        }
        return mRegister;
    }

    /**
     * <p>获取客户机信息</p>
     * @param pClientID 客户端ID
     * @return 客户机信息
     */
    public ClientInfo getClient(int pClientID){
            // Not synchronized, so callers in ClientMonitor hold the map lock when they call this.
            return (ClientInfo)ClientReg.get(new Integer(pClientID));
    }

    /**
     * <p>设置客户机计数</p>
     * @param pClientID 客户机ID
     * @throws ClientMonitorException 客户机ID不存在
     * @return 设置后计数值
     */
    public short setCounter(int pClientID) throws ClientMonitorException{
        // These methods lock the map, the same lock that callers iterating the map hold.
        synchronized (ClientReg) {
            ClientInfo mClientInfo = (ClientInfo) ClientReg.get(new Integer(pClientID));
            if(mClientInfo==null) throw new ClientMonitorException("No found ClientID "+pClientID+" in Register.");

            short counter=mClientInfo.getClientCounter();
            // Pre-decrement, so the returned value is the new count: 2 becomes 1, then 0, and
            // ClientMonitor removes the client at 0.
            mClientInfo.setClientCounter(--counter);

            return counter;
        }
    }

    /**
     * <p>复位客户机计数</p>
     * @param pClientID 客户机ID
     * @param pCounterInit 初始化计数值
     * @throws ClientMonitorException 客户机ID不存在
     */
    public void resetCounter(int pClientID,short pCounterInit) throws ClientMonitorException{
        synchronized (ClientReg) {
            ClientInfo mClientInfo = (ClientInfo) ClientReg.get(new Integer(pClientID));
            if(mClientInfo==null) throw new ClientMonitorException("No found ClientID "+pClientID+" in Register.");
            // The counter goes back to the given initial value, for example 2, whatever it has
            // dropped to.
            mClientInfo.setClientCounter(pCounterInit);
        }
    }

    /**
     * <p>设置客户机附加信息</p>
     * @param pClientInfo 客户机信息
     * @throws ClientMonitorException 客户机ID不存在
     */
    public void setExtraInfo(ClientInfo pClientInfo) throws ClientMonitorException{
        if(pClientInfo!=null){
          synchronized (ClientReg) {
            ClientInfo mClientInfo = (ClientInfo)ClientReg.get(new Integer(pClientInfo.getClientID()));
            if(mClientInfo==null) throw new ClientMonitorException("No found ClientID "+pClientInfo.getClientID()+" in Register.");
            mClientInfo.setExtraInfo(pClientInfo.getExtraInfo());
          }
        }
    }

    /**
     * <p>添加客户机信息</p>
     * @param pClientInfo 客户机信息
     */
    public void addClient(ClientInfo pClientInfo){
        if(pClientInfo!=null){
          synchronized (ClientReg) {
            // Keyed by ClientID, so adding an existing ID replaces the earlier entry.
            ClientReg.put(new Integer(pClientInfo.getClientID()),pClientInfo);
          }
        }
    }

    /**
     * <p>删除客户机信息</p>
     * @param pClientID 客户机ID
     */
    public void delClient(int pClientID){
        synchronized (ClientReg) {
         ClientReg.remove(new Integer(pClientID));
        }
    }

    /**
     * <p>获取注册表</p>
     * @return 注册表对象
     */
    public Map getRegister(){
        // Returns the internal map itself, not a copy, so changes made through it change the
        // register.
        return ClientReg;
    }
}
