/*
 * Creates a file parser by looking up the suffix in the configured FileParse map, then
 * instantiating the named class by reflection through its no-argument constructor.
 */
package com.melmevex.omc.si.selfconfig;

import com.melmevex.omc.platform.logger.ILogger;
import com.melmevex.omc.platform.logger.LoggerManager;
import com.melmevex.omc.si.bean.FileParse;
import com.melmevex.omc.si.config.ConfigUtil;
import com.melmevex.omc.si.selfconfig.parse.ISnmpParse;

public class SnmpParseFactory {

    private static final ILogger LOG = LoggerManager.getCmLogger().getMessageLogger();
    
    /**
     * Logs and returns null when the suffix has no entry, when the entry has no class name, or
     * when loading, instantiating or casting the class fails, so callers must check for null.
     */
    public static ISnmpParse createParse(String type) {

        ISnmpParse snmpParse = null;
        try {
            FileParse fileParse = ConfigUtil.getFileParseMap().get(type);
            if (fileParse==null){
                LOG.error("init snmpparse error className is null");
                return null;
            }
            String className = fileParse.getFileParseClass();
            if (className==null){
                LOG.error("init snmpparse error className is null");
                return null;
            }
            Class<?> parseClass = Class.forName(className);
            snmpParse = (ISnmpParse) parseClass.newInstance();
        } catch (Exception e) {
            LOG.error("init snmpparse error type:" + type, e);
            return null;
        }
        return snmpParse;
    }
}
