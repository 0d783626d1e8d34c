/*
 * Builds an IDBInfoCollector by reading a class name from the ResourceMonitor section of the
 * config file and instantiating it reflectively on every call; any failure is printed and null is
 * returned.
 */
package com.melmevex.omc.platform.resourcemonitor;

import com.melmevex.omc.platform.configfile.ConfigFileFactory;

public class DBInfoCollectorFactory {

    private static IDBInfoCollector dbCollector = null;
 
    public static IDBInfoCollector getDBInfoCollector(){
        try{
            String dbInfoCollectorImp = ConfigFileFactory.getConfigFile().getValue("ResourceMonitor","DBInfoCollectorImp");
            dbCollector = (IDBInfoCollector)Class.forName(dbInfoCollectorImp).newInstance();
            return dbCollector;
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }
}
