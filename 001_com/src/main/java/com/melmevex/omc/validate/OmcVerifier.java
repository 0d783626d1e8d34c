/*
 * Checks and reads a hardware key through JGrandDog. Each public operation opens the key by
 * product name, runs its own steps, then closes the handle with closeMyDog or RC_CloseDog.
 * validate runs the fullest sequence: open, fetch a number, check it against the blacklist, verify
 * the user and developer passwords, check the key, read and decrypt 16 bytes, and compare them
 * with Const.bData. It returns 0 on success and a nonzero code otherwise. getAuthorData and
 * getCertainData read a 16-byte record and return the text before its first "$", and a static
 * blacklist list is shared by every caller.
 */
package com.melmevex.omc.validate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import p1.DOGException;
import p1.JGrandDog;
import p1.RC_HARDWARE_INFO;

public class OmcVerifier {
	public static String getAuthorData(Author item)
	{
		
		String result = null;
		// The handle lives in a one-element array so RC_OpenDog can fill it in, and every later
		// call reads it from lDogHandle[0].
		long[] lDogHandle = new long[1]; // dog handle
		long lRetCode = 0L; // return code
		byte[] bVerifyCount = new byte[1]; // store leave count
		// show information
		System.out.println(Const.productDesc);
		System.out.println(Const.productCopyRight);

		JGrandDog sample = new JGrandDog();

		/************ open dog ************/
		try
		{
			// If opening fails, the error is only logged and the method carries on with whatever
			// value lDogHandle[0] holds.
			lRetCode = sample.RC_OpenDog(1, Const.bszProductName, lDogHandle);
			if (lRetCode != 0L)
			{
				throw (new DOGException((int) lRetCode));
			}
			System.out.println("Open dog succeeded! ");

		}
		catch (DOGException e)
		{
			System.err.println(new StringBuilder("Open dog failed. Error code is 0x")
					.append(Integer.toHexString(e.Error)).append(",Error String is ").append(e.ErrorEn).toString());
		}

		/************ Verify developer Password ************/
		try
		{
			lRetCode = sample.RC_VerifyPassword(lDogHandle[0], Const.bPasswordType_Developer,
					Const.bPasswordDevelper, bVerifyCount);
			if (lRetCode != 0L)
			{
				throw (new DOGException((int) lRetCode));
			}
			System.out.println("Verify developer password succeeded! ");

		}
		catch (DOGException e)
		{
			System.err.println(new StringBuilder("Verify developer passowrd failed. Error code is 0x")
					.append(Integer.toHexString(e.Error)).append(",Error String is ").append(e.ErrorEn).toString());
			// bVerifyCount[0] is a signed byte widened to int before 256 is added, so a stored -3
			// prints as 253.
			System.err.println(new StringBuilder("The verify count left is ").append(bVerifyCount[0] + 256).toString());
			/************ close dog ************/
			sample.RC_CloseDog(lDogHandle[0]);
			
			
		}

		

		/************ Read file ************/
		byte[] bBufIn = new byte[16];
		try
		{
			// Records are 16 bytes each, so Author.AC reads from offset 16 and Author.AP from
			// offset 32; any other value keeps offset 0.
			Long pos = 0L;
			if(item.equals(Author.AC)) {
				pos = 16L;
			} else if(item.equals(Author.AP))
			{
				pos = 32L;
			}
			lRetCode = sample.RC_ReadFile(lDogHandle[0], Const.DirID, Const.FileID_Data, pos, 16L, bBufIn);
			// Returns early with an empty string, after closing the key, when the 16 bytes contain
			// no "$".
			result = Const.bytesToString(bBufIn);
			if(result.indexOf("$")<0){
				closeMyDog(sample,lDogHandle);
				return "";
			}
			// Keeps only the text before the first "$", so "abc$..." gives "abc".
			result = result.substring(0, result.indexOf("$"));
			if (lRetCode != 0L)
			{
				throw (new DOGException((int) lRetCode));
			}

			System.out.println("Read file succeeded! ");

		}
		catch (DOGException e)
		{
			System.err.println(new StringBuilder("Read file failed. Error code is 0x")
					.append(Integer.toHexString(e.Error)).append(",Error String is ").append(e.ErrorEn).toString());
			/************ close dog ************/
			sample.RC_CloseDog(lDogHandle[0]);

		}

		// close dog
		closeMyDog(sample,lDogHandle);
		// Yields null if the read step threw before result was set, since result starts as null.
		return result;
	}
	
	/**
	 * Reads the 16-byte record at position index and returns its text up to the first "$", using
	 * the same open, developer password and read steps as getAuthorData.
	 */
	public static String getCertainData(int index)
	{
		
		String result = null;
		long[] lDogHandle = new long[1]; // dog handle
		long lRetCode = 0L; // return code
		byte[] bVerifyCount = new byte[1]; // store leave count
		// show information
		System.out.println(Const.productDesc);
		System.out.println(Const.productCopyRight);

		JGrandDog sample = new JGrandDog();

		/************ open dog ************/
		try
		{
			lRetCode = sample.RC_OpenDog(1, Const.bszProductName, lDogHandle);
			if (lRetCode != 0L)
			{
				throw (new DOGException((int) lRetCode));
			}
			System.out.println("Open dog succeeded! ");

		}
		catch (DOGException e)
		{
			System.err.println(new StringBuilder("Open dog failed. Error code is 0x")
					.append(Integer.toHexString(e.Error)).append(",Error String is ").append(e.ErrorEn).toString());
		}

		/************ Verify developer Password ************/
		try
		{
			lRetCode = sample.RC_VerifyPassword(lDogHandle[0], Const.bPasswordType_Developer,
					Const.bPasswordDevelper, bVerifyCount);
			if (lRetCode != 0L)
			{
				throw (new DOGException((int) lRetCode));
			}
			System.out.println("Verify developer password succeeded! ");

		}
		catch (DOGException e)
		{
			System.err.println(new StringBuilder("Verify developer passowrd failed. Error code is 0x")
					.append(Integer.toHexString(e.Error)).append(",Error String is ").append(e.ErrorEn).toString());
			System.err.println(new StringBuilder("The verify count left is ").append(bVerifyCount[0] + 256).toString());
			/************ close dog ************/
			sample.RC_CloseDog(lDogHandle[0]);
			
			
		}

		

		/************ Read file ************/
		byte[] bBufIn = new byte[16];
		try
		{
			Long pos = 0L;
			// index is widened to long by multiplying with 16L, so index 2 reads from byte 32.
			pos = index*16L;
			lRetCode = sample.RC_ReadFile(lDogHandle[0], Const.DirID, Const.FileID_Data, pos, 16L, bBufIn);
			result = Const.bytesToString(bBufIn);
			if(result.indexOf("$")<0){
				// Returns an empty string when the record holds no "$".
				return "";
			}
			result = result.substring(0, result.indexOf("$"));
			if (lRetCode != 0L)
			{
				throw (new DOGException((int) lRetCode));
			}

			System.out.println("Read file succeeded! ");

		}
		catch (DOGException e)
		{
			System.err.println(new StringBuilder("Read file failed. Error code is 0x")
					.append(Integer.toHexString(e.Error)).append(",Error String is ").append(e.ErrorEn).toString());
			/************ close dog ************/
			sample.RC_CloseDog(lDogHandle[0]);

		}

		// close dog
		closeMyDog(sample,lDogHandle);
		return result;
	}
	/**
	 * Blacklist shared by all callers of the class; validate and getCurrentNo test a key's number
	 * against it.
	 */
	private static List<String> list = new ArrayList<String>();
	
	/**
	 * Returns the live list itself, so a caller that edits it changes what isInBlack sees.
	 */
	public static List<String> getBlackNames(){
		return list;
	}
	
	/**
	 * Replaces the whole blacklist; repeats among the given names are kept.
	 */
	public static void setBlackNames(String... names){
		list.clear();
		list.addAll(Arrays.asList(names));
	}
	
	/**
	 * Appends only names not already in the list, so calling it twice with the same name stores it
	 * once.
	 */
	public static void addBlackNames(String... names){
		for(String name: names){
			if(!list.contains(name)){
				list.add(name);
			}
		}
	}
	
	
	/**
	 * A null number, as returned by getSerial on failure, matches only if null was added to the
	 * list.
	 */
	private static boolean isInBlack(String serial){
		return list.contains(serial);
	}
	
	/**
	 * Despite its name, this returns the key's current number as a string, not its serial number,
	 * or null if RC_GetDogInfo fails.
	 */
	private static String getSerial(JGrandDog sample,long[] dogHandle){
		RC_HARDWARE_INFO sHardwareInfo = new RC_HARDWARE_INFO();
		long lRetCode = 0L;
		String currentNo = null;
		/************ Get dog information ************/
		try
		{
			long[] lDataLen = new long[1];
			// Passes 20 as the buffer length that RC_GetDogInfo may fill.
			lDataLen[0] = 20;
			lRetCode = sample.RC_GetDogInfo(dogHandle[0], sHardwareInfo, lDataLen);
			if (lRetCode != 0L)
			{
				throw (new DOGException((int) lRetCode));
			}
			System.out.println("Get dog information succeeded! ");
			System.out.println(new StringBuilder("The serial number is:").append(sHardwareInfo.lSerialNumber).toString());
			System.out.println(new StringBuilder("The current number is:").append(sHardwareInfo.lCurrentNumber).toString());
			currentNo = String.valueOf(sHardwareInfo.lCurrentNumber);
		}
		catch (DOGException e)
		{
			System.err.println(new StringBuilder("Get dog information failed. Error code is 0x")
					.append(Integer.toHexString(e.Error)).toString());
		}
		return currentNo;
	}
	
	public static void main(String[] Args)
	{
		// Runs the full check and reports only whether its code was 0.
		long result = OmcVerifier.validate();
		if (result == 0L){
			System.out.println("validate succeed.");
		} else {
			System.err.println("validate failed.");
		}
	}
	
	/**
	 * Returns the key's current number, or a message from DOGException.getErrorMsg when opening
	 * fails or the number is blacklisted.
	 */
	public static String getCurrentNo(){
		long[] lDogHandle = new long[1]; // dog handle
		long lRetCode = 0L; // return code
		byte[] bVerifyCount = new byte[1]; // store leave count
		// show information
		System.out.println(Const.productDesc);
		System.out.println(Const.productCopyRight);

		JGrandDog sample = new JGrandDog();

		/************ open dog ************/
		try
		{
			lRetCode = sample.RC_OpenDog(1, Const.bszProductName, lDogHandle);
			if (lRetCode != 0L)
			{
				throw (new DOGException((int) lRetCode));
			}
			System.out.println("Open dog succeeded! ");

		}
		catch (DOGException e)
		{
			System.err.println(new StringBuilder("Open dog failed. Error code is 0x")
					.append(Integer.toHexString(e.Error)).append(",Error String is ").append(e.ErrorEn).toString());
			// Turns the open failure code into a message string instead of returning a number.
			return DOGException.getErrorMsg((int)lRetCode, 0);
		}
		String number = getSerial(sample,lDogHandle);
		// The key is closed before the blacklist check, so both the normal and the blacklisted
		// paths return with it closed.
		closeMyDog(sample, lDogHandle);
		if(isInBlack(number)){
			// blacklisted dog
			return DOGException.getErrorMsg(-1879048191, 0);
		}
		return number;
	}
	
	/**
	 * Returns 0 when the close succeeds and the nonzero close code otherwise.
	 */
	public static long closeMyDog(JGrandDog sample,long[] dogHandle){
		long lRetCode = 0L;
		/************ close dog ************/
		try
		{
			lRetCode = sample.RC_CloseDog(dogHandle[0]);
			if (lRetCode != 0L)
			{
				throw (new DOGException((int) lRetCode));
			}
			System.out.println("Close dog succeeded! ");
		}
		catch (DOGException e)
		{
			System.err.println(new StringBuilder("Close dog failed. Error code is 0x")
					.append(Integer.toHexString(e.Error)).append(",Error String is ").append(e.ErrorEn).toString());
			return lRetCode;
		}
		return 0L;
	}

	/**
	 * Each failing step logs its error and returns that step's nonzero code, so callers can only
	 * tell success by a result of 0.
	 */
	public static long validate()
	{
		long[] lDogHandle = new long[1]; // dog handle
		long lRetCode = 0L; // return code
		byte[] bVerifyCount = new byte[1]; // store leave count
		// show information
		System.out.println(Const.productDesc);
		System.out.println(Const.productCopyRight);

		JGrandDog sample = new JGrandDog();

		/************ open dog ************/
		try
		{
			lRetCode = sample.RC_OpenDog(1, Const.bszProductName, lDogHandle);
			if (lRetCode != 0L)
			{
				throw (new DOGException((int) lRetCode));
			}
			System.out.println("Open dog succeeded! ");

		}
		catch (DOGException e)
		{
			System.err.println(new StringBuilder("Open dog failed. Error code is 0x")
					.append(Integer.toHexString(e.Error)).append(",Error String is ").append(e.ErrorEn).toString());
			return lRetCode;
		}
		
		// The number checked against the blacklist comes from getSerial, which returns the current
		// number.
		String serial = getSerial(sample,lDogHandle);
		if(isInBlack(serial)){
			// blacklisted dog
			return 2415919105L;
		}
		/************ Verify user Password ************/
		try
		{
			// The user password is checked first, and the developer password next, on the same
			// handle.
			lRetCode = sample.RC_VerifyPassword(lDogHandle[0], Const.bPasswordType_User, Const.bPasswordUser,
					bVerifyCount);
			if (lRetCode != 0L)
			{
				throw (new DOGException((int) lRetCode));
			}
			System.out.println("Verify user password succeeded! ");
		}
		catch (DOGException e)
		{
			System.err.println(new StringBuilder("Verify user passowrd failed. Error code is 0x")
					.append(Integer.toHexString(e.Error)).append(",Error String is ").append(e.ErrorEn).toString());
			System.err.println(new StringBuilder("The verify count left is ").append(bVerifyCount[0] + 256).toString());
			sample.RC_CloseDog(lDogHandle[0]);
			return lRetCode;
		}

		/************ Verify developer Password ************/
		try
		{
			lRetCode = sample.RC_VerifyPassword(lDogHandle[0], Const.bPasswordType_Developer,
					Const.bPasswordDevelper, bVerifyCount);
			if (lRetCode != 0L)
			{
				throw (new DOGException((int) lRetCode));
			}
			System.out.println("Verify developer password succeeded! ");

		}
		catch (DOGException e)
		{
			System.err.println(new StringBuilder("Verify developer passowrd failed. Error code is 0x")
					.append(Integer.toHexString(e.Error)).append(",Error String is ").append(e.ErrorEn).toString());
			System.err.println(new StringBuilder("The verify count left is ").append(bVerifyCount[0] + 256).toString());
			/************ close dog ************/
			sample.RC_CloseDog(lDogHandle[0]);
			return lRetCode;
		}

		/************ Check dog ************/
		try
		{
			// Runs only after both passwords have been accepted.
			lRetCode = sample.RC_CheckDog(lDogHandle[0]);
			if (lRetCode != 0L)
			{
				throw (new DOGException((int) lRetCode));
			}

			System.out.println("Check dog succeeded! ");

		}
		catch (DOGException e)
		{
			System.err.println(new StringBuilder("Check dog failed. Error code is 0x")
					.append(Integer.toHexString(e.Error)).append(",Error String is ").append(e.ErrorEn).toString());
			/************ close dog ************/
			sample.RC_CloseDog(lDogHandle[0]);
			return lRetCode;
		}

		// bBufOut receives the decrypted form of the 16 bytes read into bBufIn.
		byte[] bBufOut = new byte[16];
		long[] lDataLen = new long[1];
		byte[] bBufIn = new byte[16];
		/************ Read file ************/
		try
		{

			String x = new String();
			// Reads the first 16 bytes, at offset 0, of the data file.
			lRetCode = sample.RC_ReadFile(lDogHandle[0], Const.DirID, Const.FileID_Data, 0L, 16L, bBufIn);
			if (lRetCode != 0L)
			{
				throw (new DOGException((int) lRetCode));
			}
			System.out.println("Read file succeeded! ");
		}
		catch (DOGException e)
		{
			System.err.println(new StringBuilder("Read file failed. Error code is 0x")
					.append(Integer.toHexString(e.Error)).append(",Error String is ").append(e.ErrorEn).toString());
			sample.RC_CloseDog(lDogHandle[0]);
			return lRetCode;
		}
		/************ Decrypt data ************/
		
		
		

		lDataLen = new long[1];
		// Gives RC_DecryptData 16 as the length of the output buffer.
		lDataLen[0] = 16;
		try
		{
			lRetCode = sample.RC_DecryptData(lDogHandle[0], bBufIn, 16, bBufOut, lDataLen);
			if (lRetCode != 0L)
			{
				throw (new DOGException((int) lRetCode));
			}

			System.out.println("Decrypt data succeeded! ");
			String x = new String();
			String y = new String();
			// decrypted data must match the expected data
			for(byte i=0;i<16;i++){
				if(bBufOut[i] != Const.bData[i]){
					System.err.println("check Decrypt data failed");
					sample.RC_CloseDog(lDogHandle[0]);
					return 2820014086L;
				}
			}
		}
		catch (DOGException e)
		{
			System.err.println(new StringBuilder("Decrypt data failed. Error code is 0x")
					.append(Integer.toHexString(e.Error)).append(",Error String is ").append(e.ErrorEn).toString());
			sample.RC_CloseDog(lDogHandle[0]);
			return lRetCode;
		}
		
		// Once every step has passed, the result is the close status: 0 if the key closed cleanly.
		return closeMyDog(sample,lDogHandle);
		
	}
}
