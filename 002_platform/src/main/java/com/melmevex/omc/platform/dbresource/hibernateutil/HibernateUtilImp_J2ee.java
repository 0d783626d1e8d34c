/*
 * Obtains the Hibernate SessionFactory from JNDI under the configured name and hands out the
 * current session from it. The factory is static, so all instances share whichever one was looked
 * up last.
 */
package com.melmevex.omc.platform.dbresource.hibernateutil;

import com.melmevex.omc.platform.dbresource.common.PDBResException;
import com.melmevex.omc.platform.jndiresource.client.ContextUtil;

import javax.naming.NamingException;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

public class HibernateUtilImp_J2ee implements IHibernateUtil
{
    private static SessionFactory sessionFactory;

    /**
     * initialize Method is called in HibernateUtil.java
     */
    @Override
    public void initialize(String pSessionFactoryName) throws PDBResException
    {
        // check parameter
        if (pSessionFactoryName == null)
            throw new PDBResException("SessionFactoryName cannot be null.");

        // A failed lookup is logged and rethrown as PDBResException naming the factory, and any
        // earlier factory stays in place.
        try
        {
            // retrieve hibernate sessionFactory
            sessionFactory = (SessionFactory) ContextUtil.getContext().lookup(pSessionFactoryName);
        }
        catch (NamingException ex)
        {
            Logger.getLogger(getClass()).error(ex.getMessage());
            throw new PDBResException("Exception on building Hibernate SessionFactory: " + pSessionFactoryName);
        }
    }

    @Override
    public Session currentSession() throws HibernateException
    {
        // Returns null until initialize has succeeded.
        if (sessionFactory != null)
            return sessionFactory.getCurrentSession();
        else
            return null;
    }

}
