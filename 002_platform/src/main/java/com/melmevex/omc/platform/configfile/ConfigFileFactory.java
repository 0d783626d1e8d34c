package com.melmevex.omc.platform.configfile;

public class ConfigFileFactory {

    private final static String OSS_CONFIG_FILENAME = "oss.config.xml";

    private final static String OSS_CONFIG_DIRECT = "config/";

    private static IConfigFile mConfigFile;

    /**
     * Reads config/oss.config.xml through JFig.
     */
    private static void initialize() throws PConfigFileException {
        mConfigFile = new ConfigFileImp_Jfig();
        mConfigFile.initialize(OSS_CONFIG_DIRECT, OSS_CONFIG_FILENAME);
    }

    /**
     * Created on first call and reused afterwards; the check is not synchronized, so two first
     * callers may each build and initialize an instance.
     */
    public static IConfigFile getConfigFile() throws PConfigFileException {
        if (mConfigFile == null) {
            initialize();
        }
        return mConfigFile;
    }
}
