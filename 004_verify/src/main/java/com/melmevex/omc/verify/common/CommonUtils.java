/*
 * Writes a string to a file by path, either appending with the platform default charset or
 * replacing the contents as UTF-8. IO errors are printed and not rethrown, so callers cannot tell
 * whether the write happened.
 */
package com.melmevex.omc.verify.common;

import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * 文件写入工具
 */
public class CommonUtils {

	public static void appendFile(String fullFileName, String content){
		FileWriter out = null;
		try{
			// The true flag opens in append mode, so each call adds to the end of the file.
			out = new FileWriter(fullFileName,true);
			out.write(content);
			out.close();
		}catch (IOException e) {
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
	
	public static void rewriteFile(String fullFilePath, String content) {
		OutputStreamWriter os = null;
		try {
			// FileOutputStream without the append flag truncates any existing file first.
			os = new OutputStreamWriter(new FileOutputStream(fullFilePath),"utf-8");
			os.write(content);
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
}
