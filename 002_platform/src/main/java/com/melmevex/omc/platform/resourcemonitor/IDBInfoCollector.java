/*
 * Single-method contract that returns one Serializable database snapshot per call.
 */
package com.melmevex.omc.platform.resourcemonitor;

import java.io.Serializable;

public interface IDBInfoCollector {
    public Serializable collectDBInfo();
}
