/*
 * Hibernate-backed IJmsDAO. Each query runs the HQL "from" plus the entity's fully qualified class
 * name on HibernateUtil's current session, which loads every persisted instance of that entity.
 * The resulting list is copied into a typed array. The session is neither closed nor committed
 * here. Any failure becomes a DbException with no message and no cause.
 */
package com.melmevex.omc.platform.jms.server.ejb;

import com.melmevex.omc.platform.common.DbException;
import com.melmevex.omc.platform.dbresource.hibernateutil.HibernateUtil;
import com.melmevex.omc.platform.dto.JmsLinkInfo;
import com.melmevex.omc.platform.dto.MsgRouterInfo;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class JmsDAOImp_Hibernate implements IJmsDAO {

	public JmsLinkInfo[] queryJmsLinks() throws DbException {
		Session session = null ;
		try {
			session = HibernateUtil.instance().currentSession();
			Query query = session.createQuery("from " +JmsLinkInfo.class.getName());
			List list = query.list();
			// The array is sized exactly to the list, so toArray fills this array instead of
			// allocating a new one; an empty result gives a zero-length array, not null.
			JmsLinkInfo[] jmsLinkInfos = new JmsLinkInfo[list.size()];
			list.toArray(jmsLinkInfos);
			return jmsLinkInfos;
		} catch(Exception ex) {
			throw new DbException();
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.melmevex.omc.platform.jms.server.ejb.IJmsDAO#queryMsgRouterInfos()
	 */
	public MsgRouterInfo[] queryMsgRouterInfos() throws DbException {
		Session session = null ;
		try {
			session = HibernateUtil.instance().currentSession();
			Query query = session.createQuery("from " +MsgRouterInfo.class.getName());
			List list = query.list();
			// Same sizing as in queryJmsLinks: with no routes stored, callers get an empty array.
			MsgRouterInfo[] msgRouterInfos = new MsgRouterInfo[list.size()];
			list.toArray(msgRouterInfos);
			return msgRouterInfos;
		} catch(Exception ex) {
			throw new DbException();
		}
	}

}
