/*
 * Reads trap receiver and inform and trap queue settings from one properties file through a shared
 * static Config. Each accessor fetches a single key; numeric accessors return a fixed default when
 * the value does not parse as an integer, and the boolean one yields false for anything but
 * "true".
 */
package com.melmevex.omc.si.util;

import com.melmevex.op.properties.Config;
import com.melmevex.op.properties.SimpleConfig;

public class TrapSetupProperies {
	
	private static final String FILE_CONFIG = "config/trap.setup.properties";
	/**
	 * Built when the class loads, so every accessor reads the same loaded file.
	 */
	private static Config config = new SimpleConfig(FILE_CONFIG);
	
	private static Config getConfig() {
		if (config == null) {
			synchronized (config) {
				config = new SimpleConfig(FILE_CONFIG);
			}
		}
		return config;
	}
	
	public static String getValue(String key) {
		return getConfig().getString(key);
	}
	
	
	/**
	 * trap 接收服务IP地址
	 */
	public static String getTrapServerIp() {
		return getValue("trap.server.ip");
	}
	
	/**
	 * trap 接收服务监听端口
	 */
	public static String getTrapServerPort() {
		// The port is returned as text and is not checked to be numeric.
		return getValue("trap.server.port");
	}
	
	/**
	 * trap 接收服务线程池大小
	 */
	public static int getTrapPoolThreadSize() {
		try {
			// A value that does not parse falls back to 2, e.g. "8" gives 8 and "eight" gives 2.
			return Integer.valueOf(getValue("trap.pool.thread.size"));
		} catch (NumberFormatException e) {
			return 2;
		}
	}
	
	/**
	 * trap 接收服务线程池名称
	 */
	public static String getTrapPoolName() {
		return getValue("trap.pool.name");
	}
	
	/**
	 * trap 接收服务socket接收缓存大小
	 */
	public static Integer getSocketRecBufferSize() {
		try {
			// Default is 65535 when the value does not parse.
			return Integer.valueOf(getValue("trap.socket.rec.buffer.size"));
		} catch (NumberFormatException e) {
			return 65535;
		}
	}
	
	/**
	 * trap 接收服务 true为高性能接收， false为低性能接收
	 */
	public static boolean isHighReceiver() {
		try {
			// parseBoolean does not throw; "TRUE" gives true, while "yes" or null gives false.
			return Boolean.parseBoolean(getValue("trap.receiver.high"));
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * inform队列大小
	 */
	public static int getInformQueueSize() {
		try {
			// Default is 5000 when the value does not parse.
			return Integer.valueOf(getValue("inform.queue.size"));
		} catch (NumberFormatException e) {
			return 5000;
		}
	}
	
	/**
	 * inform队列清除的容量
	 */
	public static int getInformQueueClearSize() {
		try {
			// Shares the 5000 default with the queue size, so both fall back to the same value.
			return Integer.valueOf(getValue("inform.queue.clear.size"));
		} catch (NumberFormatException e) {
			return 5000;
		}
	}
	
	/**
	 * inform队列处理线程数
	 */
	public static int getInformQueueThreadSize() {
		try {
			// Default is 50 threads when the value does not parse.
			return Integer.valueOf(getValue("inform.queue.thread.size"));
		} catch (NumberFormatException e) {
			return 50;
		}
	}
	
	/**
	 * trap队列大小
	 */
	public static int getTrapQueueSize() {
		try {
			// Default is 5000 when the value does not parse, like the inform queue.
			return Integer.valueOf(getValue("trap.queue.size"));
		} catch (NumberFormatException e) {
			return 5000;
		}
	}
	
	/**
	 * trap队列清除的容量
	 */
	public static int getTrapQueueClearSize() {
		try {
			// Default is 5000 when the value does not parse.
			return Integer.valueOf(getValue("trap.queue.clear.size"));
		} catch (NumberFormatException e) {
			return 5000;
		}
	}
	
	/**
	 * trap队列处理线程数
	 */
	public static int getTrapQueueThreadSize() {
		try {
			// Default is 50 threads when the value does not parse.
			return Integer.valueOf(getValue("trap.queue.thread.size"));
		} catch (NumberFormatException e) {
			return 50;
		}
	}
}
