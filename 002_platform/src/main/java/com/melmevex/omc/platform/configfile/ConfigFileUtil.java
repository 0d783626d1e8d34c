/*
 * Turns class names stored in the configuration file into loaded classes through ClassToolKit. It
 * gets the file from ConfigFileFactory, which reads it on first use.
 */
package com.melmevex.omc.platform.configfile;

import com.melmevex.omc.platform.util.ClassToolKit;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ConfigFileUtil {

    public ConfigFileUtil() {
    }

    public static Class loadObject(String pSection, String pKey) throws ClassNotFoundException,
            PConfigFileException {

        String strObject = ConfigFileFactory.getConfigFile().getValue(pSection, pKey);
        Logger.getLogger(ConfigFileUtil.class).info("Starting load object:" + strObject);
        return ClassToolKit.loadClass(strObject);
    }

    /**
     * Each key of the section names an interface and its value names the implementation, so a line
     * iface=impl becomes the entry iface class to impl class. One name that fails to load aborts
     * the whole call with ClassNotFoundException, and no partial map is returned.
     */
    public synchronized static HashMap loadMap(String pSection) throws ClassNotFoundException,
            PConfigFileException {
        HashMap mHashMap = new HashMap();
        Properties mProp = ConfigFileFactory.getConfigFile().getAllValue(pSection);
        Enumeration enumSection = mProp.keys();

        while (enumSection.hasMoreElements()) {
            String strIface = (String) enumSection.nextElement();
            String strImpl = mProp.getProperty(strIface);
            Class iface = ClassToolKit.loadClass(strIface);
            Class impl = ClassToolKit.loadClass(strImpl);
            mHashMap.put(iface, impl);
        }
        return mHashMap;
    }
}
