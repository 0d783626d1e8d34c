package com.melmevex.omc.platform.dbresource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melmevex.omc.platform.StandIn;
import com.melmevex.omc.platform.dbresource.daofactory.DAOFactory;
import com.melmevex.omc.platform.dbresource.hibernateutil.HibernateUtil;
import com.melmevex.omc.platform.dbresource.jdbcutil.IJdbcUtil;
import com.melmevex.omc.platform.dbresource.jdbcutil.JdbcUtil;
import com.melmevex.omc.platform.dbresource.jdbcutil.JdbcUtilImp_J2ee;
import com.melmevex.omc.platform.dto.JmsLinkInfo;
import com.melmevex.omc.platform.dto.MsgRouterInfo;
import com.melmevex.omc.platform.jms.client.frame.JmsLink;
import com.melmevex.omc.platform.jms.client.simple.LinkService;
import com.melmevex.omc.platform.jms.msg.MsgRouterController;
import com.melmevex.omc.platform.jms.msg.ReplyMsg;
import com.melmevex.omc.platform.jms.server.ejb.IJmsDAO;
import com.melmevex.omc.platform.jms.server.ejb.JmsDAOImp_Hibernate;
import com.melmevex.omc.platform.jms.server.interfaces.ICJmsLinkSB;
import com.melmevex.omc.platform.jms.server.interfaces.ICJmsLinkSBHome;
import com.melmevex.omc.platform.jndiresource.client.EJBHomeFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.concurrent.LinkedBlockingQueue;

import org.hibernate.Session;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * JdbcUtil, HibernateUtil and DAOFactory on the container stand-in's DataSource and SessionFactory,
 * CJmsLinkSB's queries (PL-13), and the routing table read through CJmsLinkSB (PL-5, bean path).
 */
public class DbResourceTest {
	static JmsLink peer;

	@BeforeClass
	public static void setUp() throws Exception {
		StandIn.ports();
		StandIn.writeConfig("oss.config.xml", StandIn.shipped("oss.config.xml").replace(
				"jms.msg.XmlMsgRouteInfoGenerator", "jms.msg.MsgRouteInfoGenerator"));
		StandIn.start();
		IJdbcUtil jdbc = JdbcUtil.instance();
		assertTrue(jdbc instanceof JdbcUtilImp_J2ee);
		Connection con = jdbc.currentConnection();
		try {
			update(con, "DELETE FROM MsgRouterInfo");
			update(con, "DELETE FROM JmsLinkInfo");
			// a request that only the table routes, and a notification
			update(con, "INSERT INTO MsgRouterInfo VALUES (?, ?, ?, ?)", 1001, 0, "ProcessTopic", "ProcessMonitor");
			update(con, "INSERT INTO MsgRouterInfo VALUES (?, ?, ?, ?)", 1002, 2, "ClientTopic", "ClientMonitor");
			update(con, "INSERT INTO JmsLinkInfo VALUES (?, ?)", "127.0.0.1", 1099);
		} finally {
			jdbc.closeConnection(con);
		}
	}

	static void update(Connection con, String sql, Object... values) throws Exception {
		PreparedStatement stmt = con.prepareStatement(sql);
		try {
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			stmt.executeUpdate();
		} finally {
			JdbcUtil.instance().closePreparedStatement(stmt);
		}
	}

	@AfterClass
	public static void tearDown() {
		LinkService.instance().stop();
		if (peer != null) {
			peer.stop();
		}
		StandIn.stop();
	}

	@Test
	public void beanAnswersWithStoredRows() throws Exception {
		assertTrue(DAOFactory.getDAO(IJmsDAO.class) instanceof JmsDAOImp_Hibernate);
		ICJmsLinkSB bean = ((ICJmsLinkSBHome) EJBHomeFactory.getInstance().lookup(ICJmsLinkSBHome.class)).create();
		JmsLinkInfo[] links = bean.queryAllJmsLink();
		assertEquals(1, links.length);
		assertEquals("127.0.0.1", links[0].getLinkAddress());
		assertEquals(1099, links[0].getLinkPort());
		MsgRouterInfo[] routes = bean.queryAllRouterInfo();
		assertEquals(2, routes.length);
		assertEquals("ClientTopic", routes[1].getChannelName());
	}

	@Test
	public void hibernateSessionWorksInsideTransaction() throws Exception {
		Session session = HibernateUtil.instance().currentSession();
		MsgRouterInfo route = new MsgRouterInfo();
		route.setMsgId(1003);
		route.setChannelName("ProcessTopic");
		route.setModuleName("ProcessMonitor");
		session.save(route);
		session.flush();
		assertEquals(3, session.createQuery("from " + MsgRouterInfo.class.getName()).list().size());
		session.getTransaction().rollback();
		assertEquals(2, HibernateUtil.instance().currentSession().createQuery("from " + MsgRouterInfo.class.getName()).list().size());
		HibernateUtil.instance().currentSession().getTransaction().commit();
	}

	@Test
	public void routesComeFromTableThroughBean() throws Exception {
		assertEquals("ProcessMonitor", MsgRouterController.getInstance().findRouterInfoByMsgId(1001).getModuleName());
		peer = StandIn.peer(new LinkedBlockingQueue<Object>());
		StandIn.writeConfig("linkinfo.xml", null);
		LinkService.instance().getLink().getReceiver("default").setMsgProcessor(msg -> {
		});
		LinkService.instance().start();
		ReplyMsg request = new ReplyMsg();
		request.setMsgId(1001);
		request.setMsgBody("ping");
		assertEquals("pong:ping", LinkService.instance().getLink().getSender().sendSyncReply(request, 5).getMsgBody());
	}
}
