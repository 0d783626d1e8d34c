/*
 * Contract for polling the current state of every monitored server bean.
 */
package com.melmevex.omc.platform.servermonitor.client;

import com.melmevex.omc.platform.servermonitor.common.SvrBeanInfo;

import java.util.ArrayList;

public interface IServerBeanCheck
{
    public ArrayList<SvrBeanInfo> check();
}
