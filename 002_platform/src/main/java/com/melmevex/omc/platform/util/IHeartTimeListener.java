/*
 * Callback that HeartTimer calls on its timer thread once per interval.
 */
package com.melmevex.omc.platform.util;

/** 
 * @stereotype com.melmevex.omc.util.interfaces
 * 心跳定时器监听器
 */
public interface IHeartTimeListener {
    public void onTimer();
}
