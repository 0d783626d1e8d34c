/*
 * Runs the database-backed parts against the container that StandIn starts. oss.config.xml is
 * rewritten to use MsgRouteInfoGenerator in place of the XML one, so routes come from the
 * MsgRouterInfo table. setUp adds route 1001 through update, which runs one parameterised
 * statement on JdbcUtil's current connection, and tearDown deletes it. One test compares the
 * bean's rows with routeinfo.xml plus that row. The other sends request 1001 through LinkService
 * to a peer and expects its answer. The shared peer is stopped in tearDown.
 */
package com.melmevex.omc.platform.dbresource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melmevex.omc.platform.StandIn;
import com.melmevex.omc.platform.dbresource.daofactory.DAOFactory;
import com.melmevex.omc.platform.dbresource.jdbcutil.JdbcUtil;
import com.melmevex.omc.platform.dbresource.jdbcutil.JdbcUtilImp_J2ee;
import com.melmevex.omc.platform.dto.JmsLinkInfo;
import com.melmevex.omc.platform.dto.MsgRouterInfo;
import com.melmevex.omc.platform.jms.client.frame.JmsLink;
import com.melmevex.omc.platform.jms.client.simple.LinkService;
import com.melmevex.omc.platform.jms.msg.MsgRouterController;
import com.melmevex.omc.platform.jms.msg.ReplyMsg;
import com.melmevex.omc.platform.jms.msg.XmlMsgRouteInfoGenerator;
import com.melmevex.omc.platform.jms.server.ejb.IJmsDAO;
import com.melmevex.omc.platform.jms.server.ejb.JmsDAOImp_Hibernate;
import com.melmevex.omc.platform.jms.server.interfaces.ICJmsLinkSB;
import com.melmevex.omc.platform.jms.server.interfaces.ICJmsLinkSBHome;
import com.melmevex.omc.platform.jndiresource.client.EJBHomeFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * JdbcUtil, HibernateUtil and DAOFactory on the container stand-in's DataSource and SessionFactory,
 * CJmsLinkSB's queries, and the routing table read through CJmsLinkSB (the bean path).
 */
public class DbResourceTest {
	static JmsLink peer;

	@BeforeClass
	public static void setUp() throws Exception {
		// Ports are chosen first because writeConfig puts jnpPort into the file, and start must
		// find the config already written.
		StandIn.ports();
		StandIn.writeConfig("oss.config.xml", StandIn.shipped("oss.config.xml").replace(
				"jms.msg.XmlMsgRouteInfoGenerator", "jms.msg.MsgRouteInfoGenerator"));
		StandIn.start();
		// Confirms that instance() chose JdbcUtilImp_J2ee under this configuration.
		assertTrue(JdbcUtil.instance() instanceof JdbcUtilImp_J2ee);
		// a request that only the table routes, beside the rows that the schema seeds
		update("INSERT INTO MsgRouterInfo VALUES (?, ?, ?, ?)", 1001, 0, "ProcessTopic", "ProcessMonitor");
	}

	static void update(String sql, Object... values) throws Exception {
		// In finally, the statement is closed and then the connection, even when executeUpdate
		// fails.
		Connection con = JdbcUtil.instance().currentConnection();
		PreparedStatement stmt = con.prepareStatement(sql);
		try {
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			stmt.executeUpdate();
		} finally {
			JdbcUtil.instance().closePreparedStatement(stmt);
			JdbcUtil.instance().closeConnection(con);
		}
	}

	@AfterClass
	public static void tearDown() throws Exception {
		// Both links are stopped before StandIn stops its container.
		LinkService.instance().stop();
		if (peer != null) {
			peer.stop();
		}
		// The row is removed while the container is still up, before StandIn.stop.
		update("DELETE FROM MsgRouterInfo WHERE MsgId = ?", 1001);
		StandIn.stop();
	}

	/**
	 * Each route becomes text such as "1001 0 ProcessTopic ProcessMonitor", so the sets compare by
	 * value in any order.
	 */
	static Set<String> routes(MsgRouterInfo[] infos) {
		Set<String> routes = new HashSet<String>();
		for (MsgRouterInfo info : infos) {
			routes.add(info.getMsgId() + " " + info.getMsgType() + " " + info.getChannelName() + " " + info.getModuleName());
		}
		return routes;
	}

	@Test
	public void beanAnswersWithStoredRows() throws Exception {
		assertTrue(DAOFactory.getDAO(IJmsDAO.class) instanceof JmsDAOImp_Hibernate);
		// The home interface is found by its class through EJBHomeFactory, and create gives the
		// bean.
		ICJmsLinkSB bean = ((ICJmsLinkSBHome) EJBHomeFactory.getInstance().lookup(ICJmsLinkSBHome.class)).create();
		JmsLinkInfo[] links = bean.queryAllJmsLink();
		assertEquals(1, links.length);
		assertEquals("127.0.0.1", links[0].getLinkAddress());
		// The stored port is 1099, not the jnpPort that writeConfig puts into config files.
		assertEquals(1099, links[0].getLinkPort());
		// the routes of routeinfo.xml, as the schema seeds them, and this test's request
		Set<String> expected = routes(new XmlMsgRouteInfoGenerator().getAllMsgRouterInfo());
		expected.add("1001 0 ProcessTopic ProcessMonitor");
		assertEquals(expected, routes(bean.queryAllRouterInfo()));
	}

	@Test
	public void routesComeFromTableThroughBean() throws Exception {
		// Route 1001 exists only in the table, so finding it shows the controller read the table.
		assertEquals("ProcessMonitor", MsgRouterController.getInstance().findRouterInfoByMsgId(1001).getModuleName());
		peer = StandIn.peer(new LinkedBlockingQueue<Object>());
		// The file is written before the service starts, so the service links to jnpPort.
		StandIn.writeConfig("linkinfo.xml", null);
		// Whatever the default receiver gets is ignored.
		LinkService.instance().getLink().getReceiver("default").setMsgProcessor(msg -> {
		});
		LinkService.instance().start();
		ReplyMsg request = new ReplyMsg();
		request.setMsgId(1001);
		request.setMsgBody("ping");
		// Request 1001 is routed to ProcessMonitor, which the peer accepts with an empty selector
		// and answers with "pong:". 5 is the timeout argument.
		assertEquals("pong:ping", LinkService.instance().getLink().getSender().sendSyncReply(request, 5).getMsgBody());
	}
}
