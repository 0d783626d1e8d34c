/*
 * Lists the files in the classpath directory mib and passes each one to a parser chosen by its
 * file-name suffix. A parse failure is logged for that file, and the remaining files are still
 * parsed.
 */
package com.melmevex.omc.si.selfconfig;

import com.melmevex.omc.platform.logger.ILogger;
import com.melmevex.omc.platform.logger.LoggerManager;
import com.melmevex.omc.si.common.SnmpParseException;
import com.melmevex.omc.si.selfconfig.parse.ISnmpParse;

import java.io.File;
import java.net.URI;

public class FileCenter {
    private static final ILogger LOG = LoggerManager.getCmLogger().getMessageLogger();
	//directory of the files to parse
	private String snmpFilePath = "mib";
	
	
	private File[] getFile(){
		// The resource URL is converted to a File, which needs a file: URI, so the directory must
		// exist unpacked on the classpath.
		File file = new File(URI.create(FileCenter.class.getClassLoader().getResource(snmpFilePath).toString()));
		return file.listFiles();
	}
	
	/**
	 * the entrance of parsing the files to pojo
	 * */
	public void parseFile(){
		
		File[] fileArray = getFile();
		
		for(File each : fileArray){
			
			//get the suffix of filename
			if(each.getName().indexOf(".") == -1){
				continue;
			}
			// The suffix is the text after the first dot, up to the next dot if there is one, so
			// 'a.b.c' gives 'b'.
			String suffix = each.getName().split("\\.")[1];
			
			ISnmpParse snmpParse = SnmpParseFactory.createParse(suffix);
			if (null!=snmpParse){
				try {
					snmpParse.parse(each);
				} catch (SnmpParseException e) {
					LOG.error("parse file error:"+each.getName(), e);
				}
			}
		}
	}
	
}
