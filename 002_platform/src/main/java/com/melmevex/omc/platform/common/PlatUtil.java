/*
 * Static helpers for parsing integers and finding the class path root.
 */
package com.melmevex.omc.platform.common;

import java.net.URL;

public class PlatUtil {
	
	public static int stringToInt(String value){
		// Null or unparsable input, such as "12a", yields -1, the same result as parsing "-1".
		int chgValue=-1;
		if (value==null)
			return chgValue;
		try{
			chgValue=Integer.parseInt(value);
		}catch(Exception ex){
			// not a number: keep -1
		}
		return chgValue;
	}
	
	
	public static String getServerDeployPath(){  
	    URL url=Thread.currentThread().getContextClassLoader().getResource(""); 
	    return url.getPath();  
	}   
	
}
