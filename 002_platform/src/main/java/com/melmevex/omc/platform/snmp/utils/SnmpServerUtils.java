/*
 * Copies SnmpProperties onto AdventNet SNMP beans, either a SnmpRequestServer or a SnmpTarget, and
 * turns byte arrays into strings. Both init methods switch on compiled-MIB loading, set the MIB
 * path and load the named MIBs, then set port, timeout, version and community. All three methods
 * are static synchronized, so they run one at a time across threads.
 */
package com.melmevex.omc.platform.snmp.utils;

import com.adventnet.snmp.beans.ResultAdapter;
import com.adventnet.snmp.beans.SnmpRequestServer;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibException;
import com.melmevex.omc.platform.snmp.SnmpProperties;

import java.io.FileNotFoundException;
import java.io.IOException;

public class SnmpServerUtils {
	
	/**
	 * Unlike initSnmpTarget, this also turns on timeout events and registers a ResultAdapter as
	 * result listener.
	 */
	public static synchronized void initSnmpRequestServer(SnmpProperties snmpProperties,SnmpRequestServer requestServer){     
		try {
			//打开Load From Compiled Mibs 选项
			requestServer.setLoadFromCompiledMibs(true);
			
			
			//设置Mibs文件过路径
			requestServer.setMibPath(snmpProperties.getMibFilePath());
			
			//设置Mibs文件过名称
			requestServer.loadMibs(snmpProperties.getMibFileNames());
			
			//设置交互端口
			requestServer.setTargetPort(snmpProperties.getSnmpOperPort());
			
			//设置连接超时
			requestServer.setTimeout(snmpProperties.getSnmpTimeout());
			
			//设置SNMP协议版本
			requestServer.setSnmpVersion(snmpProperties.getSnmpVersion());
			
			//设置共同体名称
			requestServer.setCommunity(snmpProperties.getSnmpCommunity());
			
			//打开 setSendTimeoutEvents 选项
			requestServer.setSendTimeoutEvents(true);
			
			//添加resultListener
	        requestServer.addResultListener(new ResultAdapter(){ 
	        }); 
	        
		} catch (FileNotFoundException e) {	
			// If loading the MIBs throws, every later setting is skipped; the exception is only
			// printed, so no exception reaches the caller.
			e.printStackTrace();
		} catch (MibException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	
	public static synchronized void initSnmpTarget(SnmpTarget target,SnmpProperties snmpProperties){		
		try {
			//打开Load From Compiled Mibs 选项
			target.setLoadFromCompiledMibs(true);
			
			//设置Mibs文件过路径
			target.setMibPath(snmpProperties.getMibFilePath());
			
			//设置Mibs文件过名称
			target.loadMibs(snmpProperties.getMibFileNames());		
			
			//设置交互端口
			target.setTargetPort(snmpProperties.getSnmpOperPort());
			
			//设置连接超时
			target.setTimeout(snmpProperties.getSnmpTimeout());
			
			//设置SNMP协议版本
			target.setSnmpVersion(snmpProperties.getSnmpVersion());
			
			//设置共同体名称
			target.setCommunity(snmpProperties.getSnmpCommunity());
	
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (MibException e) {		
			e.printStackTrace();
		} catch (IOException e) {			
			e.printStackTrace();
		}
	}
	
	/**
	 * Maps each byte to the char with the same unsigned value, so byte -56 becomes char 200 and
	 * the length is kept; null or empty input gives an empty string.
	 */
	public static synchronized String bytesToString(byte[] b) {
		if (b == null || b.length == 0) {
			return "";
		}
		StringBuffer result = new StringBuffer("");
		for (int i = 0, length = b.length; i < length; i++) {
			char ch = (char) (b[i] & 0xff);
			result.append(ch);
		}
		return result.toString();
	}
	

}
