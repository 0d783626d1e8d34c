/*
 * Serializable holder for a single host IP string, set through the constructor or the setter; the
 * no-argument constructor leaves it null.
 */
package com.melmevex.omc.platform.processmonitor.dto;

import java.io.Serializable;

public class MonitorInfo implements Serializable {
    private String hostIp;

    public MonitorInfo() {
    }

    public MonitorInfo(String hostIp) {
        this.hostIp = hostIp;
    }

    public String getHostIp() {
        return hostIp;
    }

    public void setHostIp(String hostIp) {
        this.hostIp = hostIp;
    }
}
