/*
 * Builds the list of server beans from the config file's SERVERBEAN_NAME section. Each entry
 * returned for the "IMP" prefix is used as a key and becomes a bean name. The value stored under
 * that key becomes the module name, and every bean starts in the disconnected state. For example,
 * an entry "IMP1" whose value is "alarm" yields bean "IMP1" with module "alarm".
 */
package com.melmevex.omc.platform.servermonitor.common;

import com.melmevex.omc.platform.configfile.ConfigFileFactory;
import com.melmevex.omc.platform.configfile.PConfigFileException;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class ServerBeanInit {
	private static final String SERVERBEAN_NAME_SEC="SERVERBEAN_NAME";
	private static final String SERVERBEAN_NAME_KEY="IMP";
	
	private static ArrayList<SvrBeanInfo> mArrayList = null; 
	
	private static void initServerBean() throws ServerBeanMonitorException {
		// Replaced before the read, so a config failure leaves this as the partly filled or empty
		// list from this attempt.
		mArrayList = new ArrayList<SvrBeanInfo>();
		ArrayList lArrayList;
		try{
			lArrayList = (ArrayList) ConfigFileFactory.getConfigFile().getValueStartingWith(SERVERBEAN_NAME_SEC, SERVERBEAN_NAME_KEY);
			 Iterator it = lArrayList.iterator();
			 while(it.hasNext()){
				SvrBeanInfo mSvrBeanInfo = new SvrBeanInfo(); 
				String BeanName = (String)it.next(); 
				mSvrBeanInfo.setModuleName(ConfigFileFactory.getConfigFile().getValue(SERVERBEAN_NAME_SEC, BeanName));
				mSvrBeanInfo.setBeanName(BeanName);
				mSvrBeanInfo.setState(ServerBeanConst.SERVER_BEAN_DISCONNECT);
				mArrayList.add(mSvrBeanInfo);
			 }
		}catch (PConfigFileException ex) {
			Logger.getLogger(ServerBeanInit.class).error(ex.getMessage());		    
			throw new ServerBeanMonitorException("Exceptiorn on Get Init Server BeanName From ConfigFile.");
		}		
	}
	public static ArrayList<SvrBeanInfo> getServerBean() throws ServerBeanMonitorException {
		// Re-reads the config on every call and returns a new list each time.
		initServerBean();
		return mArrayList;
	}	
}
