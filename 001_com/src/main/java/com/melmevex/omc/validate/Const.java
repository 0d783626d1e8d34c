package com.melmevex.omc.validate;

import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * Constants of the GrandDog tools and the small helpers they share.
 * The dog's product names, passwords, key and check block are secrets that are not part of this
 * code: each is an array filled with zeros, of the length the tools use, so no dog accepts them.
 * The plain constants (password and key types, directory and file ids) have neutral values,
 * not the dog's own.
 */
public class Const {

	public static final String productDesc = "OMC GrandDog licence tools";
	public static final String productCopyRight = "(copyright line not part of this code)";

	// product name and default product name: not part of this code, 16 zero bytes
	public static final byte[] bszProductName = new byte[16];
	public static final byte[] bszDefaultProductName = new byte[16];

	// product and default passwords: not part of this code, 16 zero bytes each
	public static final byte[] bPasswordUser = new byte[16];
	public static final byte[] bPasswordDevelper = new byte[16];
	public static final byte[] defaultUser = new byte[16];
	public static final byte[] defaultDevelper = new byte[16];

	// AES/sign key (passed with length 16): not part of this code, 16 zero bytes
	public static final byte[] bKey = new byte[16];
	// check block (16 bytes compared after decryption): not part of this code, 16 zero bytes
	public static final byte[] bData = new byte[16];

	// password and key types: neutral values, not the dog's own
	public static final byte bPasswordType_User = 0;
	public static final byte bPasswordType_Developer = 1;
	public static final byte bKeyType_AES = 0;
	public static final byte bKeyType_Sign = 1;

	// directory and data file ids on the dog: neutral values, not the dog's own
	public static final short DirID = 0;
	public static final short FileID_Data = 1;

	/**
	 * One char per byte (0 to 255), all bytes kept, so that stringToBytes gives them back.
	 */
	public static String bytesToString(byte[] bytes) {
		// ISO-8859-1 maps each byte 0 to 255 to the char of the same value, so the bytes come back
		// unchanged. UTF-8 would turn a lone byte such as 0xC3 into U+FFFD.
		return new String(bytes, StandardCharsets.ISO_8859_1);
	}

	/**
	 * The low byte of each char, in an array of the given length (zero-filled past the text).
	 */
	public static byte[] stringToBytes(String str, int length) {
		// Text longer than length is cut off. Shorter text leaves zero bytes at the end: "ab" with
		// length 4 gives 61 62 00 00.
		byte[] bytes = new byte[length];
		for (int i = 0; i < length && i < str.length(); i++) {
			// Only the low byte of each char is kept, so U+0141 is stored as 0x41.
			bytes[i] = (byte) str.charAt(i);
		}
		return bytes;
	}

	/**
	 * Writes the content over the file, as UTF-8.
	 */
	public static void rewriteFile(String fullFilePath, String content) {
		OutputStreamWriter os = null;
		try {
			// FileOutputStream truncates an existing file. A missing parent folder makes it throw;
			// that is only printed, so callers get no sign of the failure.
			os = new OutputStreamWriter(new FileOutputStream(fullFilePath), "utf-8");
			os.write(content);
			// The close in finally has no effect after this one. It covers a write that threw
			// before reaching here.
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				os = null;
			}
		}
	}

	/**
	 * Appends the content to the file.
	 */
	public static void appendFile(String fileName, String content) {
		FileWriter out = null;
		try {
			// true opens the file for appending. FileWriter uses the default charset, not the
			// fixed UTF-8 of rewriteFile.
			out = new FileWriter(fileName, true);
			out.write(content);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				out = null;
			}
		}
	}

	/**
	 * Encodes a password for manufactor.properties. That encoding is not part of this code: it
	 * always refuses.
	 */
	public static String CodePwd(String pwd) {
		// Every call throws. ModifyConfigTest expects this exact message, so keep the two in step.
		throw new UnsupportedOperationException(
				"the password encoding of manufactor.properties is not part of this code");
	}
}
