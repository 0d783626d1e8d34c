package com.melmevex.omc.platform.snmp.trap;

import java.util.Map;

/**
 * Trap fields arrive keyed by MIB label, plus the sender under "ip".
 */
public interface ITrapMsgHandler {
    void dealTrap(Map<String, String> trap);
}
