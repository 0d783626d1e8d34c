/*
 * Moves authorisation counts between plain text and the dongle in encrypted form. main reads a
 * plain count from license.txt and encrypts it with the dongle. It writes the cipher text to
 * license(<dongle ID>).dat and prints its decryption as a check. upgradeLicenseStr takes such a
 * string, or the first line of such a file, decrypts it with the attached dongle and writes the
 * result into its AuthorNum field.
 */
package com.melmevex.omc.verify;

import com.melmevex.omc.verify.common.CommonUtils;
import com.melmevex.omc.verify.core.SoftDogCore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class SoftDogLicense {

	/**
	 * 解密授权字符串，获取授权数量并写入加密狗
	 * 
	 * @param licenseStr
	 *            加密后的授权字符串
	 */
	public static boolean upgradeLicenseStr(String licenseStr) {
		try {
			// A null result becomes IllegalArgumentException, which is not caught here and reaches
			// the caller. Only a decrypted value that is not an integer yields false. The boolean
			// from writeAuthorNum is not looked at, so true means the value parsed and the write
			// was issued.
			String num = SoftDogCore.deString(licenseStr);
			if (num == null) {
				throw new IllegalArgumentException("参数不正确");
			}
			SoftDogCore.writeAuthorNum(Integer.valueOf(num));

		} catch (NumberFormatException e) {
			return false;
		}

		return true;
	}

	public static boolean upgradeLicenseStr(File file) {
		BufferedReader reader;
		try {

			reader = new BufferedReader(new FileReader(file));
			// Only the first line is used. An empty file gives null, which deString rejects with
			// IllegalArgumentException, outside the caught exception types.
			String licenseStr = reader.readLine();
			return SoftDogLicense.upgradeLicenseStr(licenseStr);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();

		}

		return false;
	}

	/**
	 * 加密
	 * 
	 * @param string
	 *            授权数量字符串
	 */
	public static String generatLicense(String string) {
		if (string == null) {
			throw new IllegalArgumentException("");
		}
		return SoftDogCore.enString(string);
	}

	public static void main(String[] args) {

		try {
			File sourceFile = new File(System.getProperty("user.dir") + File.separator + "license.txt");
			if (sourceFile.exists()) {

				BufferedReader reader = new BufferedReader(new FileReader(sourceFile));
				String license = reader.readLine();
				String encryptionStr = SoftDogLicense.generatLicense(license);
				System.out.println("字符串：" + license + "  ;加密之后为  " + encryptionStr);

				// The output name embeds the dongle ID, e.g. an ID of 10eb9da011b2a55f gives
				// license(10eb9da011b2a55f).dat, the name testFile reads back.
				String desPath = System.getProperty("user.dir") + File.separator + "license(" + SoftDogCore.getID() + ")"
						+ ".dat";
				CommonUtils.rewriteFile(desPath, encryptionStr);
				System.out.println("字符串：" + encryptionStr + "  ;解密之后为  " + SoftDogCore.deString(encryptionStr));

			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println("generate License file success!!!");

	}

	public static void testFile() {
		File licenseFile = new File(
				System.getProperty("user.dir") + File.separator + "license(10eb9da011b2a55f)" + ".dat");
		SoftDogLicense.upgradeLicenseStr(licenseFile);
	}

}
