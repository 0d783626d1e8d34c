/*
 * Provisions and uses a JGrandDog hardware dongle through a fixed sequence of native calls, each
 * returning an error code that is turned into a DOGException and handled at that call. main picks
 * a mode (lastPwd or defaultPwd) and optional text items, either from the command line or from
 * makeDog.txt, and passes them to generateDog. generateDog opens the dongle, and in defaultPwd
 * mode replaces the default passwords with the Const ones. It then verifies the passwords, loads
 * keys, and writes an encrypted block and the items into a data file on the dongle. Finally it
 * appends the passwords and the dongle's current number to record.txt. EnAndDe repeats the open,
 * password and key steps, then encrypts or decrypts one 16-byte block with '$' padding, and each
 * early return that follows a successful open, other than a failed close, first calls RC_CloseDog.
 */
package com.melmevex.omc.validate;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import p1.DOGException;
import p1.JGrandDog;
import p1.RC_HARDWARE_INFO;

/**
 * Holds only static methods; the dongle handle lives in locals, so each call opens and closes the
 * dongle on its own.
 */
public class OmcGrandDogGenerator
{

	/**
	 * Chooses the mode from the first argument, ignoring case; with no arguments it falls back to
	 * makeDog.txt, and with no such file it runs defaultPwd mode with no items. A mode word that
	 * matches neither choice does nothing.
	 */
	public static void main(String[] args)
	{
		String type = null;
		if(null != args && 0 != args.length)
		{
			// Exactly one argument means a mode word and no items.
			if(args.length > 0 && args.length == 1)
			{
				if(args[0].equalsIgnoreCase("lastPwd"))
				{
					generateDog(true);
				}
				else if(args[0].equalsIgnoreCase("defaultPwd"))
				{
					generateDog(false);
				}
			}
			else if(args.length > 1)
			{
				// Everything after the mode word becomes the item list, e.g. args
				// {"lastPwd","A","B"} gives items {"A","B"}.
				String[] items = new String[args.length - 1];
				System.arraycopy(args, 1, items, 0, args.length - 1);
				if(args[0].equalsIgnoreCase("lastPwd"))
				{
					generateDog(true, items);
				}
				else if(args[0].equalsIgnoreCase("defaultPwd"))
				{
					generateDog(false, items);
				}
			}
		}
		else
		{
			List<String> items = new ArrayList<String>();
			// The relative path resolves against the working directory, the same directory that
			// user.dir names in the absolute path opened below.
			File txt = new File("makeDog.txt");
			if(txt.exists())
			{
				File file = new File(System.getProperty("user.dir")+"/makeDog.txt");
				BufferedReader reader = null;
				// Counts read lines from 1 so the first line can be told apart from the items.
				int line1 = 1;
		        try
		        {
		            reader = new BufferedReader(new FileReader(file));  
		            String tempString = null;  
		            
		            while((tempString = reader.readLine()) != null)
		            {
		                // 显示行号  
		                System.out.println("line " + line1 + ": " + tempString);
		                if(line1 == 1)
		                {
		                	type = tempString;
		                }
		                else
		                {
		                	items.add(tempString);
		                }
		                line1++;
		            }
		            // The finally block closes the reader again; closing an already closed
		            // BufferedReader has no effect, and any IOException from it is ignored.
		            reader.close();
		        }
		        catch (IOException e)
		        {
		            e.printStackTrace();
		        }
		        finally
		        {
		            if (reader != null)
		            {
		                try
		                {
		                	reader.close();
		                }
		                catch (IOException e1)
		                {
		                }
		            }
		        }
		        
		        // If the file was empty or unreadable, type stays null, neither branch matches,
		        // and nothing is generated.
		        if("lastPwd".equalsIgnoreCase(type))
				{
					generateDog(true, items.toArray(new String[items.size()]));
				}
				else if("defaultPwd".equalsIgnoreCase(type))
				{
					generateDog(false, items.toArray(new String[items.size()]));
				}
		        
			}
			else
			{
				// No arguments and no file: default-password mode with an empty item array.
				generateDog(false);
			}

		}
	}

	/**
	 * Runs the full provisioning sequence on one dongle handle. With lastPwd true, the dongle is
	 * expected to carry the Const passwords already. With false, the default passwords are
	 * verified and then changed. Failures to open, verify, check, set keys, encrypt, create or
	 * write end the method. The password changes, the file delete and the info read only log their
	 * failures. The record file is written only after a successful close.
	 */
	public static void generateDog(boolean lastPwd, String... items)
	{

		// Single-element arrays act as out-parameters the native calls fill: hDog receives the
		// handle and VerifyCount the verify count printed on failure.
		long[] hDog = new long[1];
		byte[] VerifyCount = new byte[1];
		long error = 0;
		System.out.println(Const.productDesc);
		System.out.println(Const.productCopyRight);

		JGrandDog dog = new JGrandDog();

		try
		{
			// The Const product name is tried first; in defaultPwd mode, or when that open fails,
			// the default product name is opened instead and its result alone decides success.
			error = dog.RC_OpenDog(1L, Const.bszProductName, hDog);
			if(error != 0 || !lastPwd)
			{
				error = dog.RC_OpenDog(1L, Const.bszDefaultProductName, hDog);
			}
			if(error != 0)
			{
				throw new DOGException((int) error);
			}
			System.out.println("Open dog succeeded! ");
		}
		catch(DOGException ex)
		{
			System.err.println("Open dog failed. Error code is 0x" + Integer.toHexString(ex.Error) + ",Error String is " + ex.ErrorEn);
			return;
		}

		// Default-password mode: authenticate with the default user and developer passwords, then
		// replace both with the Const values.
		if(!lastPwd)
		{
			try
			{
				// The default credentials must verify before they can be changed; on failure the
				// handle is closed and the method returns.
				error = dog.RC_VerifyPassword(hDog[0], Const.bPasswordType_User, Const.defaultUser, VerifyCount);
				if(error != 0)
				{
					throw new DOGException((int) error);
				}
				System.out.println("Verify user password succeeded! ");
			}
			catch(DOGException ex)
			{
				System.err.println("Verify user passowrd failed. Error code is 0x" + Integer.toHexString(ex.Error) + ",Error String is " + ex.ErrorEn);
				System.err.println("The verify count left is " + (VerifyCount[0] + 0x100));
				// if password is verified failed,
				// need to close dog before exit.
				dog.RC_CloseDog(hDog[0]);
				return;
			}

			try
			{
				error = dog.RC_VerifyPassword(hDog[0], Const.bPasswordType_Developer, Const.defaultDevelper, VerifyCount);
				if(error != 0)
				{
					throw new DOGException((int) error);
				}
				System.out.println("Verify developer password succeeded! ");
			}
			catch(DOGException ex)
			{
				System.err.println("Verify developer passowrd failed. Error code is 0x" + Integer.toHexString(ex.Error) + ",Error String is " + ex.ErrorEn);
				System.err.println("The verify count left is " + (VerifyCount[0] + 0x100));
				// if password is verified failed,
				// need to close dog before exit.
				dog.RC_CloseDog(hDog[0]);
				return;
			}

			try
			{
				// A failed change is only logged; the verification of the new user password
				// further down then decides whether provisioning continues.
				error = dog.RC_ChangePassword(hDog[0], Const.bPasswordType_User, Const.bPasswordUser);
				if(error != 0)
				{
					throw new DOGException((int) error);
				}
				System.out.println("Change user password succeeded! ");
			}
			catch(DOGException ex)
			{
				System.err.println("Change user passowrd failed. Error code is 0x" + Integer.toHexString(ex.Error));
			}

			try
			{
				Const.bytesToString(Const.bPasswordDevelper);
				error = dog.RC_ChangePassword(hDog[0], Const.bPasswordType_Developer, Const.bPasswordDevelper);
				if(error != 0)
				{
					throw new DOGException((int) error);
				}
				System.out.println("Change developer pPassword succeeded! ");
			}
			catch(DOGException ex)
			{
				System.err.println("Change developer passowrd failed. Error code is 0x" + Integer.toHexString(ex.Error));
			}

		}

		// Both modes meet here: the Const user and developer passwords must verify before any key
		// or file operation.
		try
		{
			error = dog.RC_VerifyPassword(hDog[0], Const.bPasswordType_User, Const.bPasswordUser, VerifyCount);
			if(error != 0)
			{
				throw new DOGException((int) error);
			}
			System.out.println("Verify user password succeeded! ");
		}
		catch(DOGException ex)
		{
			System.err.println("Verify user passowrd failed. Error code is 0x" + Integer.toHexString(ex.Error) + ",Error String is " + ex.ErrorEn);
			System.err.println("The verify count left is " + (VerifyCount[0] + 0x100));
			// if password is verified failed,
			// need to close dog before exit.
			dog.RC_CloseDog(hDog[0]);
			return;
		}

		try
		{
			error = dog.RC_VerifyPassword(hDog[0], Const.bPasswordType_Developer, Const.bPasswordDevelper, VerifyCount);
			if(error != 0)
			{
				throw new DOGException((int) error);
			}
			System.out.println("Verify developer password succeeded! ");
		}
		catch(DOGException ex)
		{
			System.err.println("Verify developer passowrd failed. Error code is 0x" + Integer.toHexString(ex.Error) + ",Error String is " + ex.ErrorEn);
			System.err.println("The verify count left is " + (VerifyCount[0] + 0x100));
			// if password is verified failed,
			// need to close dog before exit.
			dog.RC_CloseDog(hDog[0]);
			return;
		}

		try
		{
			// RC_CheckDog must return 0 before keys are loaded; otherwise the handle is closed and
			// the method returns.
			error = dog.RC_CheckDog(hDog[0]);
			if(error != 0)
			{
				throw new DOGException((int) error);
			}
			System.out.println("Check dog succeeded! ");
		}
		catch(DOGException ex)
		{
			System.err.println("Check dog failed. Error code is 0x" + Integer.toHexString(ex.Error) + ",Error String is " + ex.ErrorEn);
			// need to close dog before exit.
			dog.RC_CloseDog(hDog[0]);
			return;
		}

		try
		{
			// The same 16-byte Const.bKey is loaded both as the AES key and, in the next step, as
			// the signing key.
			error = dog.RC_SetKey(hDog[0], Const.bKeyType_AES, Const.bKey, 16);
			if(error != 0)
			{
				throw new DOGException((int) error);
			}
			System.out.println("Set AES Key succeeded! ");
		}
		catch(DOGException ex)
		{
			System.err.println("Set AES Key failed. Error code is 0x" + Integer.toHexString(ex.Error) + ",Error String is " + ex.ErrorEn);
			// need to close dog before exit.
			dog.RC_CloseDog(hDog[0]);
			return;
		}

		try
		{
			error = dog.RC_SetKey(hDog[0], Const.bKeyType_Sign, Const.bKey, 16);
			if(error != 0)
			{
				throw new DOGException((int) error);
			}
			System.out.println("Set Sign Key succeeded! ");
		}
		catch(DOGException ex)
		{
			System.err.println("Set Sign Key failed. Error code is 0x" + Integer.toHexString(ex.Error) + ",Error String is " + ex.ErrorEn);
			// need to close dog before exit.
			dog.RC_CloseDog(hDog[0]);
			return;
		}

		// e_result receives the encrypted block that is written to the data file below; dataLen
		// starts at the 16-byte block size.
		byte[] e_result = new byte[16];
		long[] dataLen = new long[1];
		dataLen[0] = 16;

		try
		{
			error = dog.RC_EncryptData(hDog[0], Const.bData, 16, e_result, dataLen);
			if(error != 0)
			{
				throw new DOGException((int) error);
			}
			System.out.println("Encrypt data succeeded! ");

			// Dump information
			String strDemo1 = new String();
			String strDemo2 = new String();
			for(byte i = 0; i < 16; i++)
			{
				strDemo1 += " " + Const.bData[i];
			}
			System.out.println("The input data is:\n" + strDemo1);
			for(byte i = 0; i < 16; i++)
			{
				strDemo2 += " " + e_result[i];
			}
			System.out.println("The encrypt result is:\n" + strDemo2);
		}
		catch(DOGException ex)
		{
			System.err.println("Encrypt data failed. Error code is 0x" + Integer.toHexString(ex.Error) + ",Error String is " + ex.ErrorEn);
			// need to close dog before exit.
			dog.RC_CloseDog(hDog[0]);
			return;
		}
		try
		{
			// Removes any earlier data file so the create below starts from a new file; a failure
			// here is only logged and the sequence continues.
			error = dog.RC_DeleteFile(hDog[0], Const.DirID, Const.FileID_Data);
			if(error != 0)
			{
				throw new DOGException((int) error);
			}
			System.out.println("Write file succeeded! ");
		}
		catch(DOGException ex)
		{
			System.err.println("Write file failed. Error code is 0x" + Integer.toHexString(ex.Error) + ",Error String is " + ex.ErrorEn);
		}
		try
		{
			// Recreates the data file with size 200; the encrypted block takes offsets 0 to 15 and
			// the items follow from offset 16.
			error = dog.RC_CreateFile(hDog[0], Const.DirID, Const.FileID_Data, (byte) 1, 200);
			if(error != 0)
			{
				throw new DOGException((int) error);
			}
			System.out.println("Write file succeeded! ");
		}
		catch(DOGException ex)
		{
			System.err.println("Write file failed. Error code is 0x" + Integer.toHexString(ex.Error) + ",Error String is " + ex.ErrorEn);
			// need to close dog before exit.
			dog.RC_CloseDog(hDog[0]);
			return;
		}
		try
		{
			// The 16 encrypted bytes of Const.bData go to offset 0 of the data file.
			error = dog.RC_WriteFile(hDog[0], Const.DirID, Const.FileID_Data, 0, 16, e_result);
			if(error != 0)
			{
				throw new DOGException((int) error);
			}
			System.out.println("Write file succeeded! ");
		}
		catch(DOGException ex)
		{
			System.err.println("Write file failed. Error code is 0x" + Integer.toHexString(ex.Error) + ",Error String is " + ex.ErrorEn);
			// need to close dog before exit.
			dog.RC_CloseDog(hDog[0]);
			return;
		}

		// itemCount numbers the items so each one starts at its own multiple of 16 after the
		// encrypted block.
		int itemCount = 0;
		if(items != null && items.length > 0)
		{
			for(String item : items)
			{
				try
				{
					// The appended '$' marks where the item ends, the same marker EnAndDe strips
					// after decrypting.
					item += "$";
					byte[] itemBytes = Const.stringToBytes(item, item.length());
					// The offset is 16 times (index + 1), so the first item goes to 16 and the
					// second to 32; the length passed is item.length() including the '$', e.g.
					// "AB" becomes "AB$" and writes length 3 at offset 16.
					error = dog.RC_WriteFile(hDog[0], Const.DirID, Const.FileID_Data, 16 * (itemCount++ + 1), item.length(), itemBytes);
					if(error != 0)
					{
						throw new DOGException((int) error);
					}
					System.out.println("Write file succeeded! ");
				}
				catch(DOGException ex)
				{
					System.err.println("Write file failed. Error code is 0x" + Integer.toHexString(ex.Error) + ",Error String is " + ex.ErrorEn);
					// need to close dog before exit.
					dog.RC_CloseDog(hDog[0]);
					return;
				}
			}
		}

		// The info read is not fatal: if it fails, currentNo stays null and StringBuffer.append
		// writes the text "null" into the record.
		RC_HARDWARE_INFO pHardware = new RC_HARDWARE_INFO();
		String currentNo = null;
		try
		{
			// dataLen is reset from its encryption value before it is reused for the info call.
			dataLen[0] = 20;
			error = dog.RC_GetDogInfo(hDog[0], pHardware, dataLen);
			if(error != 0)
			{
				throw new DOGException((int) error);
			}
			System.out.println("Get dog information succeeded! ");
			System.out.println("The serial number is:" + pHardware.lSerialNumber);
			System.out.println("The current number is:" + pHardware.lCurrentNumber);
			currentNo = String.valueOf(pHardware.lCurrentNumber);
		}
		catch(DOGException ex)
		{
			System.err.println("Get dog information failed. Error code is 0x" + Integer.toHexString(ex.Error));
		}

		try
		{
			// A failed close ends the method before the record file is written.
			error = dog.RC_CloseDog(hDog[0]);
			if(error != 0)
			{
				throw new DOGException((int) error);
			}
			System.out.println("Close dog succeeded! ");
		}
		catch(DOGException ex)
		{
			System.err.println("Close dog failed. Error code is 0x" + Integer.toHexString(ex.Error) + ",Error String is " + ex.ErrorEn);
			return;
		}
		
		// Builds a block of separator, timestamp, developer password, user password and current
		// number, one per line, and appends it to record.txt in the working directory through
		// Const.appendFile.
		StringBuffer pass = new StringBuffer(255);
		pass.append("----------------------");
		pass.append("\n");
		pass.append(new Date());
		pass.append("\n");
		pass.append(Const.bytesToString(Const.bPasswordDevelper));
		pass.append("\n");
		pass.append(Const.bytesToString(Const.bPasswordUser));
		pass.append("\n");
		pass.append(currentNo);
		pass.append("\n");
		pass.append("----------------------");
		Const.appendFile(System.getProperty("user.dir")+"/record.txt", pass.toString());
	}
	
	/**
	 * Encrypts or decrypts a single 16-byte block on the dongle after the same open and password
	 * steps as generateDog, with lastPwd meaning the same. It returns the result as a string, or
	 * null when the input exceeds 16 characters or when the open, a password verification, the
	 * crypt call or the close fails. It writes nothing to the dongle's files or to disk.
	 */
	public static String EnAndDe(boolean encrypting, boolean lastPwd, String data)
	{
		// Input longer than 16 characters cannot fit the single block; null data throws
		// NullPointerException at this check.
		if(data.length() > 16){
			return null;
		}
		String returnData= null;

		long[] hDog = new long[1];
		byte[] VerifyCount = new byte[1];
		long error = 0;
		System.out.println(Const.productDesc);
		System.out.println(Const.productCopyRight);

		JGrandDog dog = new JGrandDog();

		try
		{
			error = dog.RC_OpenDog(1L, Const.bszProductName, hDog);
			if(error != 0 || !lastPwd)
			{
				error = dog.RC_OpenDog(1L, Const.bszDefaultProductName, hDog);
			}
			if(error != 0)
			{
				throw new DOGException((int) error);
			}
			System.out.println("Open dog succeeded! ");
		}
		catch(DOGException ex)
		{
			System.err.println("Open dog failed. Error code is 0x" + Integer.toHexString(ex.Error) + ",Error String is " + ex.ErrorEn);
			return null;
		}

		// Same default-password verify-and-change steps as in generateDog, with null returned
		// instead of a plain return.
		if(!lastPwd)
		{
			try
			{
				error = dog.RC_VerifyPassword(hDog[0], Const.bPasswordType_User, Const.defaultUser, VerifyCount);
				if(error != 0)
				{
					throw new DOGException((int) error);
				}
				System.out.println("Verify user password succeeded! ");
			}
			catch(DOGException ex)
			{
				System.err.println("Verify user passowrd failed. Error code is 0x" + Integer.toHexString(ex.Error) + ",Error String is " + ex.ErrorEn);
				System.err.println("The verify count left is " + (VerifyCount[0] + 0x100));
				// if password is verified failed,
				// need to close dog before exit.
				dog.RC_CloseDog(hDog[0]);
				return null;
			}

			try
			{
				error = dog.RC_VerifyPassword(hDog[0], Const.bPasswordType_Developer, Const.defaultDevelper, VerifyCount);
				if(error != 0)
				{
					throw new DOGException((int) error);
				}
				System.out.println("Verify developer password succeeded! ");
			}
			catch(DOGException ex)
			{
				System.err.println("Verify developer passowrd failed. Error code is 0x" + Integer.toHexString(ex.Error) + ",Error String is " + ex.ErrorEn);
				System.err.println("The verify count left is " + (VerifyCount[0] + 0x100));
				// if password is verified failed,
				// need to close dog before exit.
				dog.RC_CloseDog(hDog[0]);
				return null;
			}

			try
			{
				error = dog.RC_ChangePassword(hDog[0], Const.bPasswordType_User, Const.bPasswordUser);
				if(error != 0)
				{
					throw new DOGException((int) error);
				}
				System.out.println("Change user password succeeded! ");
			}
			catch(DOGException ex)
			{
				System.err.println("Change user passowrd failed. Error code is 0x" + Integer.toHexString(ex.Error));
			}

			try
			{
				Const.bytesToString(Const.bPasswordDevelper);
				error = dog.RC_ChangePassword(hDog[0], Const.bPasswordType_Developer, Const.bPasswordDevelper);
				if(error != 0)
				{
					throw new DOGException((int) error);
				}
				System.out.println("Change developer pPassword succeeded! ");
			}
			catch(DOGException ex)
			{
				System.err.println("Change developer passowrd failed. Error code is 0x" + Integer.toHexString(ex.Error));
			}

		}

		// The Const passwords must verify in both modes before the crypt step; failure closes the
		// handle and returns null.
		try
		{
			error = dog.RC_VerifyPassword(hDog[0], Const.bPasswordType_User, Const.bPasswordUser, VerifyCount);
			if(error != 0)
			{
				throw new DOGException((int) error);
			}
			System.out.println("Verify user password succeeded! ");
		}
		catch(DOGException ex)
		{
			System.err.println("Verify user passowrd failed. Error code is 0x" + Integer.toHexString(ex.Error) + ",Error String is " + ex.ErrorEn);
			System.err.println("The verify count left is " + (VerifyCount[0] + 0x100));
			// if password is verified failed,
			// need to close dog before exit.
			dog.RC_CloseDog(hDog[0]);
			return null;
		}

		try
		{
			error = dog.RC_VerifyPassword(hDog[0], Const.bPasswordType_Developer, Const.bPasswordDevelper, VerifyCount);
			if(error != 0)
			{
				throw new DOGException((int) error);
			}
			System.out.println("Verify developer password succeeded! ");
		}
		catch(DOGException ex)
		{
			System.err.println("Verify developer passowrd failed. Error code is 0x" + Integer.toHexString(ex.Error) + ",Error String is " + ex.ErrorEn);
			System.err.println("The verify count left is " + (VerifyCount[0] + 0x100));
			// if password is verified failed,
			// need to close dog before exit.
			dog.RC_CloseDog(hDog[0]);
			return null;
		}

		try
		{
			error = dog.RC_SetKey(hDog[0], Const.bKeyType_AES, Const.bKey, 16);
			if(error != 0)
			{
				throw new DOGException((int) error);
			}
			System.out.println("Set AES Key succeeded! ");
		}
		catch(DOGException ex)
		{
			System.err.println("Set AES Key failed. Error code is 0x" + Integer.toHexString(ex.Error) + ",Error String is " + ex.ErrorEn);
			dog.RC_CloseDog(hDog[0]);
		}

		try
		{
			error = dog.RC_SetKey(hDog[0], Const.bKeyType_Sign, Const.bKey, 16);
			if(error != 0)
			{
				throw new DOGException((int) error);
			}
			System.out.println("Set Sign Key succeeded! ");
		}
		catch(DOGException ex)
		{
			System.err.println("Set Sign Key failed. Error code is 0x" + Integer.toHexString(ex.Error) + ",Error String is " + ex.ErrorEn);
			dog.RC_CloseDog(hDog[0]);
		}

		byte[] e_result = new byte[16];
		byte[] d_result = new byte[16];
		long[] dataLen = new long[1];
		dataLen[0] = 16;
		
		
		// Encryption pads to exactly 16 characters: fifteen '$' are appended and the first 16
		// kept, so "abc" becomes "abc" followed by thirteen '$', while a 16-character input stays
		// unchanged with no marker.
		if(encrypting){
			// pad with '$' to a 16-byte block
			data += "$$$$$$$$$$$$$$$";
			data = data.substring(0, 16);
			byte[] inputv = Const.stringToBytes(data, data.length());
			try
			{
				error = dog.RC_EncryptData(hDog[0], inputv, 16, e_result, dataLen);
				if(error != 0)
				{
					throw new DOGException((int) error);
				}
				System.out.println("Encrypt data succeeded! ");
				
				// Dump information
						String strDemo1 = new String();
						String strDemo2 = new String();
						for(byte i = 0; i < inputv.length; i++)
						{
							strDemo1 += " " + inputv[i];
						}
						System.out.println("The input data is:\n" + strDemo1);
						for(byte i = 0; i < 16; i++)
						{
							strDemo2 += " " + e_result[i];
						}
						System.out.println("The encrypt result is:\n" + strDemo2);
			
			// The 16 encrypted bytes become the returned string through Const.bytesToString; the
			// decrypt branch turns its input back into bytes with Const.stringToBytes.
			returnData = Const.bytesToString(e_result);
			}
			catch(DOGException ex)
			{
				System.err.println("Encrypt data failed. Error code is 0x" + Integer.toHexString(ex.Error) + ",Error String is " + ex.ErrorEn);
				// need to close dog before exit.
				dog.RC_CloseDog(hDog[0]);
				return null;
			}	
		}else{
			try
			{
				// The input string is converted back to bytes and decrypted as one 16-byte block
				// into d_result, whatever its length.
				byte[] inputv = Const.stringToBytes(data, data.length());
				error = dog.RC_DecryptData(hDog[0], inputv, 16, d_result, dataLen);
				if(error != 0)
				{
					throw new DOGException((int) error);
				}
				System.out.println("Decrypt data succeeded! ");
				
				// Dump information
				String strDemo1 = new String();
				String strDemo2 = new String();
				for(byte i = 0; i < inputv.length; i++)
				{
					strDemo1 += " " + inputv[i];
				}
				System.out.println("The input data is:\n" + strDemo1);
				for(byte i = 0; i < 16; i++)
				{
					strDemo2 += " " + d_result[i];
				}
				System.out.println("The decrypt result is:\n" + strDemo2);
				
				// strip the '$' padding
				returnData = Const.bytesToString(d_result);
				// Keeps the text before the first '$', so a decrypted "abc" followed by thirteen
				// '$' returns "abc"; a block with no '$' gives index -1 and substring throws
				// StringIndexOutOfBoundsException.
				returnData = returnData.substring(0, returnData.indexOf("$"));
				System.out.println("The decrypt result is:\n" + returnData);
			}
			catch(DOGException ex)
			{
				System.err.println("Encrypt data failed. Error code is 0x" + Integer.toHexString(ex.Error) + ",Error String is " + ex.ErrorEn);
				// need to close dog before exit.
				dog.RC_CloseDog(hDog[0]);
				return null;
			}	
		}

		try
		{
			// The result is returned only if this close succeeds; a failed close discards it and
			// returns null.
			error = dog.RC_CloseDog(hDog[0]);
			if(error != 0)
			{
				throw new DOGException((int) error);
			}
			System.out.println("Close dog succeeded! ");
		}
		catch(DOGException ex)
		{
			System.err.println("Close dog failed. Error code is 0x" + Integer.toHexString(ex.Error) + ",Error String is " + ex.ErrorEn);
			return null;
		}

		return returnData;
	}

}
