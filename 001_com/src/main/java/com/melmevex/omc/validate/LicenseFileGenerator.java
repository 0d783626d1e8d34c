/*
 * Builds a license string from a current number and license items, which come from the command
 * line or from license.txt in the working directory. It joins them with '#', passes the result
 * through OmcGrandDogGenerator.EnAndDe with both flags true, and writes it to a .dat file named
 * after the number and the first item. The upgrade methods read one such line, call EnAndDe with
 * the first flag false, split it on '#', check the first field against OmcVerifier.getCurrentNo(),
 * and hand the remaining fields to OmcGrandDogGenerator.generateDog.
 */
package com.melmevex.omc.validate;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>fuction: a LicenseFileGenerator.java</p>
 */
public class LicenseFileGenerator {

	/**
	 * 功能：a main function 
	 * @param args([currentNo]+license items)	      用空格间隔的参数列表; without arguments they are read from license.txt
	 */
	public static void main(String[] args) {
		String currentNo = null;
		String[] tmpData = null;
		if ((args == null) || (0 == args.length)) {
			List<String> license = new ArrayList<String>();
			// A relative File resolves against user.dir, so this checks the same file that
			// trialFile opens below.
			if (!new File("license.txt").exists())
				return;
			File trialFile = new File(System.getProperty("user.dir")
			+"/license.txt");
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(trialFile));
				String tempString = null;
				int line = 1;
				// 一次读入一行，直到读入null为文件结束
				while ((tempString = reader.readLine()) != null) {
					// 显示行号
					System.out.println("line " + line + ": " + tempString);
					// The first line becomes currentNo and every later line becomes a license
					// item, so an empty file leaves currentNo null and the list empty.
					if (line==1)
					{
						currentNo=tempString;
					}
					else
					{
						license.add(tempString);	
					}
					line++;
				}
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e1) {
					}
				}
			}
			// generateLicense reads array[0] to build the file name, so at least one item line is
			// expected after the number line.
			generateLicense(currentNo, license.toArray(new String[license.size()]));
		} else {
			// A single argument is ignored, because the number and at least one item are needed.
			if (args.length > 1) {
				tmpData = new String[args.length - 1];
				System.arraycopy(args, 1, tmpData, 0, args.length - 1);
				currentNo = args[0];
				generateLicense(currentNo, tmpData);
			}
		}
	}

	/**
	 * 功能：生成授权码文件
	 * @param currentNo 
	 * @param array     文件属性
	 */
	private static void generateLicense(String currentNo, String[] array) {
		StringBuffer sourcecode = new StringBuffer();
		sourcecode.append(currentNo).append("#");
		for (String temp : array) {
			sourcecode.append(temp).append("#");
		}
		String code = sourcecode.toString();
		// Drops the trailing '#', so currentNo "7" with items "a" and "b" gives "7#a#b".
		code = code.substring(0, code.length() - 1);
		System.out.println("the origin code is " + code);
		code = OmcGrandDogGenerator.EnAndDe(true, true, code);
		System.out.println("the license code is " + code);
		// For that example, the output file is license(7-a).dat in user.dir.
		Const.rewriteFile(System.getProperty("user.dir")
		+"/license("+currentNo+"-"+array[0]+")" + ".dat", code);
	}

	public static boolean upgradelicenseFile(String fileName) {
		File trialFile = new File(fileName);
		BufferedReader reader = null;
		String tempString = null;
		String licenseStr = null;
		try {
			reader = new BufferedReader(new FileReader(trialFile));
			int line = 1;
			// Only the first line is used, and a read failure leaves licenseStr null, which makes
			// the result false.
			tempString = reader.readLine();
			licenseStr = tempString;
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
		}
		return upgradeLicenseStr(licenseStr);
	}

	public static boolean upgradeLicenseStr(String licenseStr) {
		if (licenseStr == null)
			return false;
		licenseStr = OmcGrandDogGenerator.EnAndDe(false, true, licenseStr);
		String[] tempStr = licenseStr.split("#");
		// The decoded text needs the number plus at least one item.
		if (tempStr.length < 2)
			return false;
		String oldLicenseNo = tempStr[0];
		String currentNo = OmcVerifier.getCurrentNo();
		// The stored number only has to match the end of the current number, so "34" is accepted
		// when the current number is "1234".
		if (!currentNo.endsWith(oldLicenseNo)) {
			return false;
		}
		// license items followed by the current values of data items 2 and 3
		String[] data = new String[tempStr.length - 1  + 2];
		// For decoded fields "7", "a" and "b", data has length 4 and holds "a", "b" and then the
		// two values set below.
		System.arraycopy(tempStr, 1, data, 0, data.length - 2);
		data[data.length - 2] = OmcVerifier
				.getCertainData(2);
		data[data.length - 1] = OmcVerifier
				.getCertainData(3);
		OmcGrandDogGenerator.generateDog(true, data);

		return true;
	}
}
