/*
 * Polls bean states through the shared RMI channel of ServerMonitorSvc by asking the SvrMon
 * service to run getStateList.
 */
package com.melmevex.omc.platform.servermonitor.client;

import com.melmevex.omc.platform.servermonitor.client.entrance.ServerMonitorSvc;
import com.melmevex.omc.platform.servermonitor.client.rmi.RmiInvokeObject;
import com.melmevex.omc.platform.servermonitor.common.ServerBeanInitException;
import com.melmevex.omc.platform.servermonitor.common.SvrBeanInfo;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class ServerBeanCheckImp_J2EE implements IServerBeanCheck
{
    public ServerBeanCheckImp_J2EE()
    {
    }

    /**
     * 返回SvrBeanInfo中随时间变化的字段(运行状态)
     * @return ArrayList
     */
    @Override
    public ArrayList<SvrBeanInfo> check()
    {
        try
        {
            RmiInvokeObject rmido = new RmiInvokeObject();
            rmido.setJndiname("melmevex:service=SvrMon");
            rmido.setMethodname("getStateList");
            // The remote result is cast unchecked, so a wrong element type shows up only when a
            // caller reads the list.
            return (ArrayList<SvrBeanInfo>) ServerMonitorSvc.instance().getRah().invoke(rmido);
        }
        catch (Exception ex)
        {
            try
            {// 重新建立RMI连接
                // Any failure triggers a reconnect so the next poll uses a new channel, and then
                // null is returned. ServerBeanListener reads null as every connected bean going
                // down.
                ServerMonitorSvc.instance().rmiConnect();
            }
            catch (ServerBeanInitException e)
            {
                e.printStackTrace();
            }
            Logger.getLogger(getClass()).error(ex.getMessage());
            return null;
        }
    }

}
