/*
 * Byte codes for a server bean's connection state, stored through SvrBeanInfo.setState.
 */
package com.melmevex.omc.platform.servermonitor.common;

public class ServerBeanConst {
	public static final byte SERVER_BEAN_DISCONNECT = 0;
	public static final byte SERVER_BEAN_CONNECT = 1;
}
