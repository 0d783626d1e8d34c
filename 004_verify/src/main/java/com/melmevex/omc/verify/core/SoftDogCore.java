/*
 * Wraps one jsyunew3 dongle handle, shared by every static method, to locate the dongle, read its
 * ID and version, read and write three text fields, and encrypt or decrypt strings. Each operation
 * looks the dongle up again with FindPort(0) and checks get_LastError after the driver call,
 * printing a message and returning null, 0 or false on failure. Fields sit at offsets 0, 5 and 10
 * and are written as exactly five characters: longer values are cut and shorter ones padded with
 * '#', which the readers strip again.
 */
package com.melmevex.omc.verify.core;

import com.softkey.jsyunew3;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 *  	1.提供基本的操作加密狗的功能:读取各个key对象的值、加解密字符串 
 * 		2.默认加密狗只能使用一个，不可同时使用两个
 * 		AuthorNum字段：offset(十进制)	0-4
 * 		OEM字段：		offset			5-9
 * 		VERSION字段：	offset			10-14
 */
public class SoftDogCore {
	

	private static jsyunew3 dog = new jsyunew3();
	/**
	 * Set only after SetCal_2 succeeds and never cleared, so enString sets the key at most once
	 * per process once a call has succeeded.
	 */
	private static boolean hasKey = false;
	
	
	public enum Address {
		/**
		 * Offsets are five apart, matching the five-character width every field is written with,
		 * so adjacent fields do not overlap.
		 */
		AuthorNum(0), OEM(5), VER(10);

		int address;

		private Address(int address) {
			this.address = address;
		}
	}

	/**
	 * 
	 * @return 返回该设备加密狗的路径
	 */
	private static String findDevDog() {
		String path = dog.FindPort(0);// 查找加密狗，返回相应设备加密狗的路径字符串
		return path;
	}

	public static long validate() {
		// The returned path is ignored; only the error state left by FindPort matters.
		dog.FindPort(0);
		if (dog.get_LastError() != 0) {
			System.out.println("未找到加密锁,请插入加密锁后，再进行操作。");
			return dog.get_LastError();
		}
		return 0;
	}

	/**
	 * 
	 * @return 返回该设备加密狗的 ID（十六进制字符串），出错返回 null
	 */
	public static String getID() {
		String path = findDevDog();
		int id1 = (int) dog.GetID_1(path);
		if (dog.get_LastError() != 0) {
			System.out.println("返回ID1错误");
			return null;
		}
		int id2 = (int) dog.GetID_2(path);
		if (dog.get_LastError() != 0) {
			System.out.println("返回ID1错误");
			return null;
		}
		// Each half is printed in hex without leading zeros and the two are joined directly, so
		// the length of the ID varies, e.g. halves 0x10eb and 0x9da0 give "10eb9da0".
		return "" + Integer.toHexString(id1) + Integer.toHexString(id2);
	}

	public static String getVersion() {
		String path = findDevDog();
		int version = dog.GetVersion(path);
		if (dog.get_LastError() != 0) {
			System.out.println("返回版本号错误");
			return null;
		}
		return Integer.toString(version);
	}

	/**
	 * 
	 * @return 授权数，读取失败返回 0
	 */
	public static Integer readAuthorNum() {
		String path = findDevDog();
		String number = read(Address.AuthorNum,"FFFFFFFF","FFFFFFFF", path);
		if (number == null) {
			return 0;
		}
		int authorNum = 0;
		
		try {
			// Padding is removed before parsing, e.g. a count of 12 is stored as "12###" and read
			// back as 12. Text that is still not numeric gives 0, the same as a failed read.
			authorNum = Integer.valueOf(number.replace("#", ""));
		} catch (NumberFormatException e) {
			System.out.println("NumberFormatException -- "+number);
			authorNum = 0;
		}
		
		return authorNum;
	}

	/**
	 * 
	 * @return OEM 标识，读取失败返回 null
	 */
	public static String readOEM() {
		String path = findDevDog();
		String oem = read(Address.OEM, "FFFFFFFF","FFFFFFFF",path);
		if (oem == null) {
			return null;
		}
		return oem.replace("#", "");


	}

	public static String readVersion() {
		String path = findDevDog();
		String version = read(Address.VER, "FFFFFFFF","FFFFFFFF",path);
		if (version == null) {
			return null;
		}
		return version.replace("#", "");

	}

	private static String read(Address address, String hasWritePassword, String haNewPassword,String dogPath) {
		// Every field is read with length 5, the width the write methods produce.
		return read(address.address, 5,hasWritePassword,haNewPassword,dogPath);
	}

	/**
	 * 
	 * @param m_address
	 *            读字符串在加密狗保存的地址
	 * @param m_len
	 *            本次读字符串的长度
	 * @param m_path
	 *            加密狗的地址
	 * @return 读取的字符串
	 */
	private static String read(int m_address, int m_len, String m_hPWord, String m_LPword, String m_path) {
		String outstring = dog.NewReadString(m_address, m_len, "FFFFFFFF", "FFFFFFFF", m_path);
		if (dog.get_LastError() != 0) {
			System.out.println("core-reade : 读字符串失败");
			return null;
		}
		return outstring;
	}

	/**
	 * 写入 OEM 标识：超过5位截断，不足5位在后面补 “#”
	 */
	public static boolean writeOEM(String oem) {

		String oem1 = oem;
		// e.g. "AB" is written as "AB###" and "ABCDEFG" as "ABCDE"; a null oem throws
		// NullPointerException.
		if (oem.length() != 5) {
			if (oem.length() > 5) {
				oem1 = oem.substring(0, 5);
			} else {
				while (oem1.length() != 5) {
					oem1 = oem1.concat("#");
				}

			}
		}
		System.out.println("OEM -- wirte text ：" + oem1);

		int len = write(oem1, Address.OEM, "FFFFFFFF", "FFFFFFFF", findDevDog());
		return len != 0;

	}

	public static boolean writeAuthorNum(int num) {

		// The count is handled as decimal text, so values above 99999 keep only their first five
		// digits, e.g. 123456 is stored as "12345", and a minus sign takes one of the five
		// characters.
		String numStr = Integer.toString(num);
		String numStr1 = numStr;
		if (numStr.length() != 5) {// 长度不等于5
			if (numStr.length() > 5) {// 长度大于5，则只需要保留前5个字符
				numStr1 = numStr.substring(0, 5);
			} else {// 长度小于5 ，则需要在后面补充 “#”
				while (numStr1.length() != 5) {
					numStr1 = numStr1.concat("#");
				}

			}
			System.out.println("OEM -- wirte length ：" + numStr1);
		}

		int len = write(numStr1, Address.AuthorNum, "FFFFFFFF", "FFFFFFFF", findDevDog());
		System.out.println("OEM -- wirte length ：" + len);
		// True only when the driver reported no error and a non-zero length.
		return len != 0;

	}

	public static boolean writeVersion(String ver) {
		String ver1 = ver;
		if (ver.length() != 5) {
			if (ver.length() > 5) {
				ver1 = ver.substring(0, 5);
			} else {
				while (ver1.length() != 5) {
					ver1 = ver1.concat("#");
				}

			}
		}
		System.out.println("OEM -- wirte text ：" + ver1);
		int len = write(ver1, Address.VER, "FFFFFFFF", "FFFFFFFF", findDevDog());
		return len != 0;
	}

	private static int write(String content, Address address, String hWrite, String hNew, String m_MelmeVex) {
		return write(content, address.address, hWrite, hNew, m_MelmeVex);
	}

	private static int write(String content, int address, String hWrite, String hNew, String m_MelmeVex) {
		// The return value is treated as the written length. Any driver error maps to 0, which the
		// field writers turn into false.
		int WriteLen = dog.NewWriteString(content, address, "FFFFFFFF", "FFFFFFFF", m_MelmeVex);
		if (dog.get_LastError() != 0) {
			System.out.println("写字符串失败");
			return 0;
		}
		System.out.println("写入成功。写入的字符串的长度是：" + Integer.toString(WriteLen));

		return WriteLen;
	}

	public static void printInfo() {
		System.out.println("/*--------       加密狗信息      ---------- */");
		System.out.println("加密狗路径：" + findDevDog());
		System.out.println("加密狗ID：" + getID());
		System.out.println("加密狗版本号：" + getVersion());
		System.out.println("加密狗厂商：" + readOEM());
		System.out.println("加密狗授权数：" + readAuthorNum());
	}

	/**
	 * 对字符串解密
	 * @param encrypted 加密之后的字符串
	 * @return 解密字符串
	 */
	public static String deString(String encrypted){
		if (encrypted == null) {
			throw new IllegalArgumentException("cannotbe null");
		}
		// The dongle ID is passed as the second argument, so the dongle is looked up again on
		// every call. If no dongle is found, DecString receives a null ID.
		return dog.DecString(encrypted, getID());
	}
	
	/**
	 * 对一个字符串进行加密
	 * @param unEncrypted 需要加密的字符串
	 * @return 加密后的字符串
	 */
	public static String enString(String unEncrypted){
		if (unEncrypted == null) {
			throw new IllegalArgumentException("");
		}
		if (!hasKey) {
			// The key is the dongle ID, the same key SoftDogGenerator.initKey sets. If setting it
			// fails, hasKey stays false and the next call retries.
			setEnAndDeKey(getID());
		}
		return dog.EncString(unEncrypted, findDevDog());
	}
	
	/**
	 * 设置加密和解密的密钥
	 */
	public static void setEnAndDeKey(String key){
		int ret = dog.SetCal_2(key, findDevDog());
		// A non-zero return leaves hasKey unchanged, so enString will try again.
		if (ret != 0) {
			System.out.println("设置增强算法密钥错误");
			return;
		}
		System.out.println("已成功设置了增强算法密钥一");
		hasKey=true;
		
	}

	/**
	 * 初始化加密狗，写入默认的 OEM 标识和授权数
	 */
	@Deprecated
	public static void inization() {
		writeOEM("xxxoo");
		writeAuthorNum(10200);
	}

	public static void main(String[] args) {
		 test();
	}
	
	private static  void test(){
		ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
		// Fixed delay counts the five seconds from the end of each print, so slow driver calls
		// push later runs back.
		scheduler.scheduleWithFixedDelay(new Runnable() {
			
			@Override
			public void run() {
				printInfo();
				
			}
		}, 0, 5, TimeUnit.SECONDS);
		Thread.yield();
	}

}
