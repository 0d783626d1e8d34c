/*
 * Callback that receives an NE's address and its new link status.
 */
package com.melmevex.omc.platform.snmp.poller;

public interface INeLinkStatusChangeHandler {
    void dealStatusChange(String neIpAddress, LinkStatus newStatus);
}
