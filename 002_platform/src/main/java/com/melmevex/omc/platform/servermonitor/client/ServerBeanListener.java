/*
 * On each heartbeat, polls server bean states and compares them with the last known states cached
 * in the state map of ServerMonitorSvc. A bean cached as CONNECT whose reported state differs goes
 * to the link-down list. A bean cached as DISCONNECT whose state differs goes to the link-up list,
 * and in both cases the cache is updated. When the poll returns null, every bean cached as CONNECT
 * is reported down. Non-empty lists are then passed to the listeners registered through
 * ServerBeanSubject, link-up before link-down.
 */
package com.melmevex.omc.platform.servermonitor.client;

import com.melmevex.omc.platform.configfile.ConfigFileFactory;
import com.melmevex.omc.platform.configfile.PConfigFileException;
import com.melmevex.omc.platform.servermonitor.client.entrance.ServerBeanFactory;
import com.melmevex.omc.platform.servermonitor.client.entrance.ServerMonitorSvc;
import com.melmevex.omc.platform.servermonitor.common.ServerBeanConst;
import com.melmevex.omc.platform.servermonitor.common.ServerBeanInitException;
import com.melmevex.omc.platform.servermonitor.common.SvrBeanInfo;
import com.melmevex.omc.platform.util.IHeartTimeListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class ServerBeanListener extends ServerBeanSubject implements  IHeartTimeListener
{
    /**
     * Config section whose entry for each bean name gives the module name of beans built here when
     * the poll fails.
     */
    private static final String SERVERBEAN_NAME_SEC = "SERVERBEAN_NAME";

    private IServerBeanCheck mServerBeanCheck;

    /**
     * 所有SvrBeanInfo
     */
    private ArrayList<SvrBeanInfo> mSvrBeanList = null;

    /**
     * 链接成功的SvrBeanInfo
     */
    private ArrayList<SvrBeanInfo> mLinkUpList;

    /**
     * 链接失败的SvrBeanInfo
     */
    private ArrayList<SvrBeanInfo> mLinkDownList;

    public ServerBeanListener() throws ServerBeanInitException
    {
        // The checker comes from ServerBeanFactory, and its exception escapes the constructor, so
        // a listener never exists without a checker.
        mServerBeanCheck = ServerBeanFactory.getServerBeanCheck();
        mLinkUpList = new ArrayList<SvrBeanInfo>();
        mLinkDownList = new ArrayList<SvrBeanInfo>();
    }

    /**
     * 实现时间监听方法
     */
    @Override
    public void onTimer()
    {
        mSvrBeanList = mServerBeanCheck.check();

        // Both lists are reused across ticks and passed to listeners by reference, so a listener
        // that keeps a list sees it cleared on the next tick.
        this.mLinkUpList.clear();
        this.mLinkDownList.clear();

        if (mSvrBeanList != null)
        {
            //每个BeanInfo
            Iterator it = mSvrBeanList.iterator();
            while (it.hasNext())
            {
                SvrBeanInfo mSvrBeanInfo = (SvrBeanInfo) it.next();
                try
                {
                    Integer iState = ServerMonitorSvc.instance().
                            getSvrStateMap().get(mSvrBeanInfo.getBeanName());

                    // Beans missing from the cache are skipped, and a state equal to the cached
                    // one produces no event.
                    if (iState != null)
                    {
                        if ( (iState.intValue() == ServerBeanConst.SERVER_BEAN_CONNECT) &&
                            (mSvrBeanInfo.getState() != iState.intValue()))
                        {//链接失败
                            this.mLinkDownList.add(mSvrBeanInfo);
                            //更新getSvrStateMap()值
                            ServerMonitorSvc.instance().getSvrStateMap().put(mSvrBeanInfo.
                                    getBeanName(), new Integer(mSvrBeanInfo.getState()));
                        }
                        else if ( (iState.intValue() == ServerBeanConst.SERVER_BEAN_DISCONNECT) &&
                                 (mSvrBeanInfo.getState() != iState.intValue()))
                        {//链接成功
                            this.mLinkUpList.add(mSvrBeanInfo);
                            //更新getSvrStateMap()值
                            ServerMonitorSvc.instance().getSvrStateMap().put(mSvrBeanInfo.
                                    getBeanName(), new Integer(mSvrBeanInfo.getState()));
                        }
                    }
                }
                catch (ServerBeanInitException ex)
                {//链接失败
                    // If the service instance cannot be obtained, the bean is placed in the
                    // link-down list.
                    this.mLinkDownList.add(mSvrBeanInfo);
                }
            }
        }
        else
        {
            // The poll failed. Each bean cached as CONNECT gets a new SvrBeanInfo marked
            // DISCONNECT and is reported down once; the cache update stops it from being reported
            // again on later failed polls.
            try
            {
                Map<String, Integer> stateMap = ServerMonitorSvc.instance().getSvrStateMap();
                for (String key : stateMap.keySet())
                {
                    if (stateMap.get(key).intValue() == ServerBeanConst.SERVER_BEAN_CONNECT)
                    {
                        SvrBeanInfo beanInfo = new SvrBeanInfo();
                        beanInfo.setBeanName(key);
                        beanInfo.setState(ServerBeanConst.SERVER_BEAN_DISCONNECT);
                        // If this lookup throws, the put below is skipped and the loop ends. Beans
                        // added so far are still reported, and the rest stay CONNECT until the
                        // next failed poll.
                        beanInfo.setModuleName(ConfigFileFactory.getConfigFile().getValue(SERVERBEAN_NAME_SEC,key));
                        mLinkDownList.add(beanInfo);
                        stateMap.put(key,new Integer(ServerBeanConst.SERVER_BEAN_DISCONNECT));
                    }                        
                }
            }
            catch (ServerBeanInitException e)
            {               
                e.printStackTrace();
            }
            catch (PConfigFileException e)
            {
                e.printStackTrace();
            }
        }

        if (mLinkUpList.size() > 0)
            //链接成功通知监听
            this.linkup(this.mLinkUpList);
        if (mLinkDownList.size() > 0)
            //链接失败通知监听
            this.linkdown(this.mLinkDownList);
    }

}
