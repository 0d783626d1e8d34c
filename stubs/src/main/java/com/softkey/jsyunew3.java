/*
 * Stand-in for the SoftKey USB dongle driver class, which is not available here. It is not the
 * driver: no dongle is ever present, so the last error is non-zero from the start and after every
 * call, strings come back null and counts 0. It never reports success and holds no ID, key or
 * licence value.
 */
package com.softkey;

public class jsyunew3 {

	/** 未找到加密锁 */
	private static final int NO_DEVICE = -1;

	private long lastError = NO_DEVICE;

	public long get_LastError() {
		return lastError;
	}

	public String FindPort(int start) {
		lastError = NO_DEVICE;
		return null;
	}

	public long GetID_1(String path) {
		lastError = NO_DEVICE;
		return 0;
	}

	public long GetID_2(String path) {
		lastError = NO_DEVICE;
		return 0;
	}

	public int GetVersion(String path) {
		lastError = NO_DEVICE;
		return 0;
	}

	public String NewReadString(int address, int len, String hKey, String lKey, String path) {
		lastError = NO_DEVICE;
		return null;
	}

	public int NewWriteString(String content, int address, String hKey, String lKey, String path) {
		lastError = NO_DEVICE;
		return 0;
	}

	public String EncString(String in, String path) {
		lastError = NO_DEVICE;
		return null;
	}

	public String DecString(String in, String key) {
		lastError = NO_DEVICE;
		return null;
	}

	public int SetCal_2(String key, String path) {
		lastError = NO_DEVICE;
		return NO_DEVICE;
	}
}
