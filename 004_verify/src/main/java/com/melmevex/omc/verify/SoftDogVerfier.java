/*
 * Exposes the dongle operations to outside callers as static pass-throughs to SoftDogCore, adding
 * no state or checks of its own. main starts a single-thread scheduler that prints the dongle
 * information at once and then every five seconds until the process is stopped.
 */
package com.melmevex.omc.verify;

import com.melmevex.omc.verify.core.SoftDogCore;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 1.对外开放的加密狗类 2. 主要是提供给外部调用者的检验方法
 */
public class SoftDogVerfier {

	/**
	 * Returns 0 when a dongle is found, otherwise the driver's last error code.
	 */
	public static long validate() {
		return SoftDogCore.validate();
	}

	public static String getID() {

		return SoftDogCore.getID();
	}

	public static String getVersion() {
		return SoftDogCore.getVersion();
	}

	public static Integer readAuthorNum() {
		return SoftDogCore.readAuthorNum();
	}

	public static String readOEM() {
		return SoftDogCore.readOEM();
	}

	public static String readVersion() {
		return SoftDogCore.readVersion();
	}

	public static void printinfo() {
		SoftDogCore.printInfo();
	}

	public static void main(String[] args) {
		ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
		scheduler.scheduleAtFixedRate(new Runnable() {

			@Override
			public void run() {
				SoftDogVerfier.printinfo();
			}
		}, 0, 5, TimeUnit.SECONDS);
	}
}
