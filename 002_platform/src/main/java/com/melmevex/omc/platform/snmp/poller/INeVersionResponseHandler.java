/*
 * Callback that receives an NE's address and the raw bytes polled from it.
 */
package com.melmevex.omc.platform.snmp.poller;

public interface INeVersionResponseHandler {
    void dealVersionResponse(String neIpAddress, byte[] response);
}
