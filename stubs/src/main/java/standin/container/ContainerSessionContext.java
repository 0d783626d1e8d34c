/*
 * Part of the container stand-in (ContainerStandIn): the current Hibernate session of a session
 * factory that the container deploys, as JBoss's JTA session context gives it inside a
 * container-managed transaction. The first getCurrentSession() of a thread opens a session and
 * begins its transaction; the container ends it (commit on return, rollback on an exception) when
 * the bean call is over (BeanProxy). Outside a bean call the caller commits or rolls back itself;
 * the next getCurrentSession() then opens a new one.
 */
package standin.container;

import java.util.HashMap;
import java.util.Map;

import org.hibernate.classic.Session;
import org.hibernate.context.CurrentSessionContext;
import org.hibernate.engine.SessionFactoryImplementor;

public class ContainerSessionContext implements CurrentSessionContext {
	private static final ThreadLocal<Map<SessionFactoryImplementor, Session>> SESSIONS = ThreadLocal.withInitial(HashMap::new);
	private final SessionFactoryImplementor factory;

	public ContainerSessionContext(SessionFactoryImplementor factory) {
		this.factory = factory;
	}

	public Session currentSession() {
		Session session = SESSIONS.get().get(factory);
		// a session whose transaction its user ended is done with, as in JBoss
		if (session == null || !session.isOpen() || !session.getTransaction().isActive()) {
			if (session != null && session.isOpen()) {
				session.close();
			}
			// Outside a bean call this begins its own transaction, where Hibernate's JTA context
			// throws for want of one.
			session = factory.openSession();
			session.beginTransaction();
			SESSIONS.get().put(factory, session);
		}
		return session;
	}

	/** Ends the transactions that this thread's calls began and closes their sessions. */
	static void end(boolean commit) {
		Map<SessionFactoryImplementor, Session> sessions = SESSIONS.get();
		SESSIONS.remove();
		for (Session session : sessions.values()) {
			try {
				if (session.isOpen() && session.getTransaction().isActive()) {
					if (commit) {
						session.getTransaction().commit();
					} else {
						session.getTransaction().rollback();
					}
				}
			} finally {
				if (session.isOpen()) {
					session.close();
				}
			}
		}
	}
}
