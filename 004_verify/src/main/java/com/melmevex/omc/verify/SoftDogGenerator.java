/*
 * Initialises a dongle from a text file and logs the result. main first sets the dongle's
 * enhanced-algorithm key from the dongle's own ID. If makeDog.txt exists in the working directory,
 * its lines go into a three-slot array that generateDog writes to the dongle as authorisation
 * count, OEM tag and optional version. Finally ID, count and OEM are read back and appended with a
 * timestamp to recode.txt.
 */
package com.melmevex.omc.verify;

import com.melmevex.omc.verify.common.CommonUtils;
import com.melmevex.omc.verify.core.SoftDogCore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;

/**
 * 生成加密狗
 */
public class SoftDogGenerator {

	public static void generateDog(String[] args) {
		if (args.length < 2 || args.length > 3) {
			throw new IllegalArgumentException("gernerator args is not correct!");
		}
		System.out.println("-----------making ---------");
		// A non-numeric first value makes Integer.valueOf throw NumberFormatException before
		// anything is written.
		SoftDogCore.writeAuthorNum(Integer.valueOf(args[0]));
		SoftDogCore.writeOEM(args[1]);
		// main always passes a three-slot array, so a two-line makeDog.txt leaves the third slot
		// null and the version write is skipped.
		if (args.length > 2 && args[2] != null) {
			SoftDogCore.writeVersion(args[2]);
		}
	}

	/**
	 * 以加密狗 ID 设置加解密密钥
	 */
	public static void initKey(){
		SoftDogCore.setEnAndDeKey(SoftDogCore.getID());
	}
	
	
	public static void main(String[] args) throws IOException {
		
		/*
		 * 设置密钥
		 */
		initKey();
		
		/*
		 * 加密狗
		 */
		File makeFile = new File(System.getProperty("user.dir") + File.separator + "makeDog.txt");
		// Without makeDog.txt nothing is written, but the record below is still appended with
		// whatever the dongle currently holds.
		if (makeFile.exists()) {
			BufferedReader reader = new BufferedReader(new FileReader(makeFile));
			int i = 0;
			String temp;
			String[] strs = new String[3];
			while ((temp = reader.readLine()) != null) {
				strs[i++] = temp;
			}
			generateDog(strs);
		}		
	
		System.out.println("make SDog  initzation success!!!   see record .xml");
		/*
		 * 记录
		 */
		StringBuffer record = new StringBuffer(255);
		record.append("----------------------").append("\n");
		record.append("time::" + new Date()).append("\n");
		record.append(SoftDogCore.getID()).append("\n");
		record.append(SoftDogCore.readAuthorNum()).append("\n");
		record.append(SoftDogCore.readOEM()).append("\n");
		record.append("----------------------");

		CommonUtils.appendFile(System.getProperty("user.dir") + File.separator + "recode.txt", record.toString());

	}

}
