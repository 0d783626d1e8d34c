/*
 * Calls a listener's onTimer on a background java.util.Timer thread at a fixed interval in
 * milliseconds, the first call one interval after start.
 */
package com.melmevex.omc.platform.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @stereotype util
 * 心跳定时器
 */
public class HeartTimer {
    
    private Timer timer = new Timer();
    private IHeartTimeListener mHeartTimeListener;
    private int interval;
    
    public HeartTimer(int pInterval, IHeartTimeListener pHeartTimeListener) {
        interval = pInterval;
        this.mHeartTimeListener = pHeartTimeListener;
    }
    
    public void start() {
        timer.schedule(new TimerTask() {
            public void run() {
                if (mHeartTimeListener != null) mHeartTimeListener.onTimer();
            }
        }, interval, interval);
    }
    
    /**
     * Cancelling the Timer is final; a later start throws IllegalStateException, so a new
     * HeartTimer is needed.
     */
    public void cancel() {
        timer.cancel();
    }

}
