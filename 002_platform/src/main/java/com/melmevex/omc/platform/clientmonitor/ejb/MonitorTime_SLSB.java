/*
 * Stateless local bean that drives ClientMonitor.serverCheck from one HeartTimer kept in a static
 * field shared by all bean instances in the JVM. start replaces any running timer and stop cancels
 * it. Both work under the class lock, so calls from different instances cannot leave two timers
 * referenced at once.
 */
package com.melmevex.omc.platform.clientmonitor.ejb;

import com.melmevex.omc.platform.clientmonitor.interfaces.IMonitorTime_SLSBLocal;
import com.melmevex.omc.platform.clientmonitor.server.ClientMonitor;
import com.melmevex.omc.platform.util.HeartTimer;
import com.melmevex.omc.platform.util.IHeartTimeListener;

import javax.ejb.Local;
import javax.ejb.Stateless;

import org.apache.log4j.Logger;

/**
 * <p>Title: MonitorTime_SLSB</p>
 * <p>Description: 系统高可用时钟: 每个间隔执行一次ClientMonitor.serverCheck()</p>
 */
@Stateless
@Local
public class MonitorTime_SLSB implements IMonitorTime_SLSBLocal {

    /** 定时器, 容器内只有一个 */
    private static HeartTimer mHeartTimer = null;

    public void start(long pInterVal, final String pName) {
        synchronized (MonitorTime_SLSB.class) {
            if (mHeartTimer != null) {
                // The old timer is cancelled before it is replaced; otherwise it would keep
                // calling serverCheck with no reference left to stop it.
                mHeartTimer.cancel();
            }
            // The long interval is cast to int, so a value above Integer.MAX_VALUE wraps; for
            // example, 2147483648 becomes -2147483648.
            mHeartTimer = new HeartTimer((int) pInterVal, new IHeartTimeListener() {
                public void onTimer() {
                    ClientMonitor.instance().serverCheck();
                }
            });
            mHeartTimer.start();
        }
        Logger.getLogger(getClass()).info("Start Timer " + pName + " every " + pInterVal + " ms.");
    }

    public void stop() {
        synchronized (MonitorTime_SLSB.class) {
            if (mHeartTimer != null) {
                mHeartTimer.cancel();
                // Clearing the field makes a second stop do nothing and lets a later start create
                // a fresh timer.
                mHeartTimer = null;
            }
        }
    }
}
