package com.melmevex.omc.platform.servermonitor.client;

import com.melmevex.omc.platform.servermonitor.common.SvrBeanInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps registered listeners in order and forwards link events to each.
 */
public class ServerBeanSubject
{
    /**
     * 链接检测监听
     * object arraylist; copy-on-write, so adding or removing while listeners are told leaves
     * that loop on the list it started with
     */
    private List mArrayList = new CopyOnWriteArrayList();

    public ServerBeanSubject()
    {
    }

    /**
     *　注册监听
     * @param pSvrBeanDealListener 监听
     */
    public void add(ISvrBeanDealListener pSvrBeanDealListener)
    {
        // Duplicates are not checked, so a listener added twice is called twice.
        mArrayList.add(pSvrBeanDealListener);
    }

    /**
     * 取消注册
     * @param pSvrBeanDealListener 监听
     */
    public void remove(ISvrBeanDealListener pSvrBeanDealListener)
    {
        mArrayList.remove(pSvrBeanDealListener);
    }

    /**
     * 获取注册总数
     * @return int
     */
    public int getSize()
    {
        return mArrayList.size();
    }

    /**
     * 链接成功
     * @param pList ArrayList
     */
    public void linkup(ArrayList<SvrBeanInfo> pList)
    {
        // Listeners are called in registration order, and all share the same list object.
        Iterator it = mArrayList.iterator();
        while (it.hasNext())
        {
            ISvrBeanDealListener mSvrBeanDealListener = (ISvrBeanDealListener) it.
                    next();
            mSvrBeanDealListener.linkup(pList);
        }
    }

    /**
     * 链接失败
     * @param pList ArrayList
     */
    public void linkdown(ArrayList<SvrBeanInfo> pList)
    {
        Iterator it = mArrayList.iterator();
        while (it.hasNext())
        {
            ISvrBeanDealListener mSvrBeanDealListener = (ISvrBeanDealListener) it.
                    next();
            mSvrBeanDealListener.linkdown(pList);
        }
    }

}
