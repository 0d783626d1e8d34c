/*
 * Integer codes for platform message types, numbered 1 to 6, each one distinct.
 */
package com.melmevex.omc.platform.common;

public class MessageType {
	public static final int TYPE_RES_INFO=1;
	public static final int TYPE_DB_INFO=2;
	public static final int TYPE_CONTAINER_DOWN=3;
	public static final int TYPE_CONTAINER_RESTART_FAIL=4;
	public static final int TYPE_CONFIG_PROCESSINFO=5;
	public static final int TYPE_QUERY_PROCESSINFO=6;
}
