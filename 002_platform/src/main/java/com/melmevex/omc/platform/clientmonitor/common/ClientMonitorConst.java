package com.melmevex.omc.platform.clientmonitor.common;

/**
 * 客户机编号常量
 */
public class ClientMonitorConst {

    /** 分配不到客户机ID时的值*/
    public static final int CLIENT_NOALLOCATE_ID = 0;
}
