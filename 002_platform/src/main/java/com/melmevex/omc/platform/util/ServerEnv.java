/*
 * Supplies JNDI naming settings, namely the initial context factory, provider port and URL
 * packages, read once from the J2EEENV section of the platform configuration file. The first call
 * to instance creates the single object and overwrites the built-in defaults with configured
 * values. Later calls return that object without rereading the file.
 */
package com.melmevex.omc.platform.util;

import com.melmevex.omc.platform.configfile.ConfigFileFactory;
import com.melmevex.omc.platform.configfile.PConfigFileException;

import org.apache.log4j.Logger;

public class ServerEnv
{

    private static final String J2EE_ENV_SECTION = "J2EEENV";

    private static final String NAMING_FACTORY_INITIALKEY = "NAMING_FACTORY_INITIAL";

    private static final String NAMING_PROVIDER_URLPORTKEY = "NAMING_PROVIDER_URLPORT";

    private static final String NAMING_FACTORY_URLPKGSKEY = "NAMING_FACTORY_URLPKGS";

    /**
     * These are instance fields rather than constants because instance replaces them with
     * configured values after construction.
     */
    private String NAMING_FACTORY_INITIAL = "org.jnp.interfaces.NamingContextFactory";// 命名服务工厂

    private String NAMING_PROVIDER_URLPORT = "1099";// 命名服务端口

    private String NAMING_FACTORY_URLPKGS = "org.jboss.naming:org.jnp.interfaces";// JNDI工厂包

    private static ServerEnv mServerEnv = null;

    private ServerEnv()
    {
    }

    public static ServerEnv instance()
    {
        if (mServerEnv == null)
        {
            mServerEnv = new ServerEnv();

            // A PConfigFileException is logged and not rethrown, so keys read before the failure
            // keep their configured values and the rest keep their defaults.
            try
            {
                mServerEnv.NAMING_FACTORY_INITIAL = ConfigFileFactory.getConfigFile().getValue(J2EE_ENV_SECTION,
                        NAMING_FACTORY_INITIALKEY);
                mServerEnv.NAMING_PROVIDER_URLPORT = ConfigFileFactory.getConfigFile().getValue(J2EE_ENV_SECTION,
                        NAMING_PROVIDER_URLPORTKEY);
                mServerEnv.NAMING_FACTORY_URLPKGS = ConfigFileFactory.getConfigFile().getValue(J2EE_ENV_SECTION,
                        NAMING_FACTORY_URLPKGSKEY);
            }
            catch (PConfigFileException e)
            {
                Logger.getLogger(ServerEnv.class).error(e.getMessage());
            }
        }

        return mServerEnv;
    }

    public String getNamingFactory()
    {
        return NAMING_FACTORY_INITIAL;
    }

    public String getNamingURLPort()
    {
        return NAMING_PROVIDER_URLPORT;
    }

    public String getNamingFactoryURLPkgs()
    {
        return NAMING_FACTORY_URLPKGS;
    }
}
