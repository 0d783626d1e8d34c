/*
 * Exception type for client monitor failures; it passes its message unchanged to the platform
 * exception base.
 */
package com.melmevex.omc.platform.clientmonitor.common;

import com.melmevex.omc.platform.common.OmcPlatformException;

public class ClientMonitorException extends OmcPlatformException{
    /**
     * 构造函数
     * @param pMessage String
     */
    public ClientMonitorException(String pMessage) {
        super(pMessage);
    }
}
