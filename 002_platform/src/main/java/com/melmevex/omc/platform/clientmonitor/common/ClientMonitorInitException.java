/*
 * A client monitor exception for start-up failures, thrown when the client check timer cannot be
 * started.
 */
package com.melmevex.omc.platform.clientmonitor.common;

/**
 * ClientMonitor系统初始化异常
 */
public class ClientMonitorInitException extends ClientMonitorException{
    /**
     * 构造函数
     * @param pMessage String
     */
    public ClientMonitorInitException(String pMessage) {
        super(pMessage);
    }
}
