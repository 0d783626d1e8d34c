/*
 * Builds a JNDI InitialContext from the properties of a named config section. Each call creates a
 * new context, with nothing cached.
 */
package com.melmevex.omc.platform.servermonitor.mbean;

import com.melmevex.omc.platform.configfile.ConfigFileFactory;

import java.util.Properties;

import javax.naming.InitialContext;

public class MBeanFactory {
	
	public  static InitialContext getInitialContext(String secname) throws Exception{
		
		// The section name is a key into the config file, and every key/value in that section
		// becomes a JNDI environment property.
		Properties jndiProperties = ConfigFileFactory.getConfigFile().getAllValue(secname);
		return new InitialContext(jndiProperties);
		
	}
	
}
