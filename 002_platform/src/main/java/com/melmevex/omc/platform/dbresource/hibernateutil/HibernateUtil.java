/*
 * Gives lazy, shared access to the Hibernate helper named in the config file. On first use, it
 * instantiates the implementation class listed under the Hibernate key of the DBResource section.
 * It then reads the resource name from the DBResourceName section and initializes the helper with
 * that name.
 */
package com.melmevex.omc.platform.dbresource.hibernateutil;

import com.melmevex.omc.platform.configfile.ConfigFileFactory;
import com.melmevex.omc.platform.configfile.ConfigFileUtil;
import com.melmevex.omc.platform.dbresource.common.DBResourceConst;

import org.apache.log4j.Logger;
import org.hibernate.cfg.Configuration;

public class HibernateUtil
{

    private static final String RESOURCE_KEY_HIBERNATE = "Hibernate";
    private static final String CONFIG_FILE_LOCATION = "hibernate.cfg.xml";
    private static IHibernateUtil mHibernateUtil = null;
    private static boolean isInit = false;

    private static void initialize()
    {
        try
        {
            if (mHibernateUtil == null)
            {
                mHibernateUtil = (IHibernateUtil)ConfigFileUtil.loadObject(DBResourceConst.CONFIG_SECTION_DBRESOURCE, RESOURCE_KEY_HIBERNATE).newInstance();
            }

            // get DBRSourceName
            String strDBResourceName = ConfigFileFactory.getConfigFile().getValue(DBResourceConst.CONFIG_SECTION_DBRESOURCENAME, RESOURCE_KEY_HIBERNATE);
            // build session factory
            new Configuration().configure(CONFIG_FILE_LOCATION).buildSessionFactory();
            // initialize

            mHibernateUtil.initialize(strDBResourceName);
            // Set only after every step succeeds. On any exception the error is just logged, so
            // the next instance() call retries and reuses a helper that was already created.
            isInit = true;
        }
        catch (Exception ex)
        {
            Logger.getLogger(HibernateUtil.class).error(ex.getMessage());
        }
    }

    /**
     * static method instance returns the only existing HibernateUtil object, if not initialized before, there is a implicit initialize step.
     */
    public static IHibernateUtil instance()
    {
        // May return null when the implementation class could not be created.
        if (!isInit)
            initialize();
        
        return mHibernateUtil;
    }
}
