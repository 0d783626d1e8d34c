/*
 * Singleton that runs client registration against the shared Register map. login always gives a
 * client a fresh ID. clientCheck either registers a client it does not know or resets the
 * countdown of one it does. serverCheck, run periodically, counts every client down and drops
 * clients whose count reaches zero. Each add and each removal is broadcast through the send
 * interface. All reads and writes of the map happen while holding the map's own lock, and the
 * starting count is read from the config file when the instance is created.
 */
package com.melmevex.omc.platform.clientmonitor.server;

import com.melmevex.omc.platform.clientmonitor.common.ClientInfo;
import com.melmevex.omc.platform.clientmonitor.common.ClientMonitorException;
import com.melmevex.omc.platform.clientmonitor.common.ClientMonitorInitException;
import com.melmevex.omc.platform.clientmonitor.server.entrance.ClientMonitorFactory;
import com.melmevex.omc.platform.clientmonitor.server.entrance.ClientMonitorSvc;
import com.melmevex.omc.platform.configfile.ConfigFileFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * <p>Title: ClientMonitor</p>
 */
public class ClientMonitor {

    /** 后台配置文件*/
    private static final String OSS_COUNTER = "OSS_COUNTER";
    /** 计数器分段名*/
    private static final String CLIENT_MONITOR_COUNTER="CLIENT_MONITOR_COUNTER";

    /** 分配不到客户机ID时的值*/
    private static final int CLIENT_NOALLOCATE_ID = 0;

    /** 分配客户机ID的接口*/
    private IClientIDCounter mClientIDCounter = null;

    /** 客户机信息广播接口*/
    private IClientMonitorSend mClientMonitorSend = null;

    /** ClientMonitor单实例*/
    private static ClientMonitor mClientMonitor = null;

    /** 客户机检测计数*/
    private static short ClientCouter = 2;

    /** 客户机检测后台使能标识*/
    private static boolean firstLogin = false;


    /**
     * 构造函数
     * @throws ClientMonitorInitException
     */
    private ClientMonitor() throws ClientMonitorInitException {
        // If either factory call throws, instance() logs the error and the singleton stays null.
        mClientIDCounter = ClientMonitorFactory.getClientIDCounter();
        mClientMonitorSend = ClientMonitorFactory.getClientMonitorSend();
    }

    /**
     * 获取ClientMonitor单实例
     * @return ClientMonitor
     */
    public static ClientMonitor instance() {
        if (mClientMonitor == null) {
            try {
                mClientMonitor = new ClientMonitor();

                // The config is read after construction. If the value is missing or not a valid
                // short, the error is logged, the default of 2 stays, and the instance is still
                // kept.
                ClientCouter=new Short(ConfigFileFactory.getConfigFile().getValue(OSS_COUNTER,CLIENT_MONITOR_COUNTER));
            } catch (Exception ex) {
                Logger.getLogger(ClientMonitor.class).error(ex.getMessage());
            }
        }

        // Returns null when construction failed; a later call tries again.
        return mClientMonitor;
    }

    /**
     * 读取客户机检测计数
     * @return short
     */
    public short getClientCouter() {
        return ClientCouter;
    }

    /**
     * Server端功能自检
     */
    public void serverCheck(){
        // Each pass lowers every client's count by one. For example, with a count of 2 and no
        // clientCheck in between, the first pass leaves 1 and the second pass removes the client,
        // because clientCheck resets the count to ClientCouter.
        Collection mCollection=Register.instance().getRegister().values();

        //锁住Register
        synchronized (Register.instance().getRegister()) {

            for (Iterator it = mCollection.iterator(); it.hasNext(); ) {
                ClientInfo mClientInfo = (ClientInfo) it.next();

                try {
                    //设置客户机计数
                    if (Register.instance().setCounter(mClientInfo.
                                                       getClientID()) == 0) {
                        // The values collection is a view of the map, so this removes the entry
                        // from the register itself. Calling delClient here would change the map
                        // under the running iterator.
                        it.remove();
                        Logger.getLogger(getClass()).info("Delete ClientID "+mClientInfo.getClientID()+" From Register.");
                        mClientMonitorSend.sendRemoveBroadCast(mClientInfo.getClientID());
                    }

                } catch (Exception ex) {
                    // A failure on one client is logged, and the loop goes on with the rest.
                    Logger.getLogger(getClass()).error(ex.getMessage());
                }
            }

        }
    }


    /**
     * 登陆
     * @param pClientInfo ClientInfo
     * @return int
     */
    public int login(ClientInfo pClientInfo) {
        int ClientID = CLIENT_NOALLOCATE_ID;
        // The first login starts the background check. If the start fails, the flag goes back to
        // false so that the next login tries again.
        if (!firstLogin) {
            firstLogin = true;
            try {
                //启动客户机检测后台
                ClientMonitorSvc.start();
            } catch (ClientMonitorInitException ex) {
                firstLogin = false;
            }
        }

        // A null input gets no ID, and the method returns 0.
        if (pClientInfo != null) {
            // The lock is held from choosing the ID until the put, so two logins cannot end up
            // with the same free ID.
            synchronized (Register.instance().getRegister()) {
                // IDs still in the register, such as those kept by clients over a server restart,
                // are skipped.
                do {
                    pClientInfo.setClientID(mClientIDCounter.getClientID());
                } while (Register.instance().getClient(pClientInfo.getClientID()) != null);

                addRegister(pClientInfo);
            }
            // The same ID has also been written into the caller's ClientInfo.
            ClientID = pClientInfo.getClientID();
        }

        return ClientID;
    }

    /**
     * 注册
     * @param pClientInfo ClientInfo
     * @return int
     */
    public int clientCheck(ClientInfo pClientInfo) {
        ClientInfo mClientInfo = null;

        int ClientID = CLIENT_NOALLOCATE_ID;

        // There are three cases: a known ID resets its count and returns 0; an unknown ID of 0
        // gets a new ID; an unknown non-zero ID is registered as given.
        if (pClientInfo != null) {
            synchronized (Register.instance().getRegister()) {
                mClientInfo = Register.instance().
                              getClient(pClientInfo.getClientID());
                //如果不能查询到ID,则为注册,分配ID,否则则为复位计数
                if (mClientInfo == null) {
                    // An unknown non-zero ID is kept and registered under that ID.
                    if (pClientInfo.getClientID() == CLIENT_NOALLOCATE_ID) {
                        do {
                            pClientInfo.setClientID(mClientIDCounter.getClientID());
                        } while (Register.instance().getClient(pClientInfo.getClientID()) != null);
                    }
                    addRegister(pClientInfo);
                    ClientID = pClientInfo.getClientID();
                } else {
                    try {
                        // The count goes back to the configured start value. The method still
                        // returns 0 in this case.
                        Register.instance().resetCounter(pClientInfo.getClientID(),ClientCouter);
                        Logger.getLogger(getClass()).info("Reset Counter ClientID "+mClientInfo.getClientID());
                    } catch (ClientMonitorException ex) {
                        Logger.getLogger(getClass()).error(ex.getMessage());
                    }
                }
            }
        }

        return ClientID;
    }

    /**
     * 获取所有客户端的信息
     * @return ArrayList
     */
    public ArrayList getAllClient(){
        // Copied under the register lock. The result is a snapshot list that shares the
        // ClientInfo objects held in the register.
        ArrayList mArrayList=new ArrayList();
        synchronized (Register.instance().getRegister()) {
            mArrayList.addAll(Register.instance().getRegister().values());
        }
        return mArrayList;
    }

    /**
     * 设置客户端附加信息
     * @param pClientInfo ClientInfo
     */
    public void setExtraInfo(ClientInfo pClientInfo){
         if(pClientInfo!=null){
             try {
                 // Only ExtraInfo is copied onto the registered entry. An unknown ID is logged and
                 // ignored.
                 Register.instance().setExtraInfo(pClientInfo);
                 Logger.getLogger(getClass()).info("Update ClientID "+pClientInfo.getClientID()+" ExtraInfo.");
             } catch (ClientMonitorException ex) {
                 Logger.getLogger(getClass()).error(ex.getMessage());
             }
         }
     }

    //==================================================================================
    //=== Private
    //==================================================================================

    /**
     * 添加注册信息
     * @param pClientInfo ClientInfo
     */
    private void addRegister(ClientInfo pClientInfo) {
        // Both callers hold the register lock here. The count is set before the put, and the
        // broadcast goes out after the client is in the map. A put with an existing ID replaces
        // that entry.
        pClientInfo.setClientCounter(ClientCouter);
        Register.instance().addClient(pClientInfo);
        Logger.getLogger(getClass()).
                info("Add ClientID " + pClientInfo.getClientID() +
                     " To Register.");
        //广播
        mClientMonitorSend.sendAddBroadCast(pClientInfo);
    }
}
