package com.melmevex.omc.platform.configfile;

public class ConfigFileFactory {

    private final static String OSS_CONFIG_FILENAME = "oss.config.xml";

    private final static String OSS_CONFIG_DIRECT = "config/";

    private static IConfigFile mConfigFile;

    /**
     * Reads config/oss.config.xml through JFig; the instance is kept only once the file is read.
     */
    private static void initialize() throws PConfigFileException {
        IConfigFile configFile = new ConfigFileImp_Jfig();
        configFile.initialize(OSS_CONFIG_DIRECT, OSS_CONFIG_FILENAME);
        mConfigFile = configFile;
    }

    /**
     * Created on first call and reused afterwards; synchronized, so a second first caller waits
     * for the file to be read, and after a failed read the next call reads it again.
     */
    public static synchronized IConfigFile getConfigFile() throws PConfigFileException {
        if (mConfigFile == null) {
            initialize();
        }
        return mConfigFile;
    }
}
