/*
 * Contract for Hibernate helpers: initialize binds a session factory by name, then currentSession
 * serves sessions from it.
 */
package com.melmevex.omc.platform.dbresource.hibernateutil;

import com.melmevex.omc.platform.dbresource.common.PDBResException;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public interface IHibernateUtil {
	public void initialize(String pSessionFactoryName)
			throws PDBResException;

	public Session currentSession() throws HibernateException;
}
