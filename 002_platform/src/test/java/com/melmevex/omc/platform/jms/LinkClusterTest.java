package com.melmevex.omc.platform.jms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melmevex.omc.platform.StandIn;
import com.melmevex.omc.platform.jms.client.frame.ClusterLogicalLink;
import com.melmevex.omc.platform.jms.client.frame.INetworkSender;
import com.melmevex.omc.platform.jms.client.frame.LinkException;
import com.melmevex.omc.platform.jms.client.frame.LinkState;
import com.melmevex.omc.platform.jms.client.frame.JmsLink;
import com.melmevex.omc.platform.jms.client.simple.LinkService;
import com.melmevex.omc.platform.jms.msg.IMsg;
import com.melmevex.omc.platform.jms.msg.ReplyMsg;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * LinkService with two links in linkinfo.xml, the first one's server down.
 */
public class LinkClusterTest {
	static BlockingQueue<Object> atPeer = new LinkedBlockingQueue<Object>();
	static JmsLink peer;

	@BeforeClass
	public static void setUp() throws Exception {
		StandIn.start();
		// The shipped entry must match this text exactly, port 1099 included, or replace inserts
		// nothing.
		String live = "<link ip=\"127.0.0.1\" port=\"1099\"/>";
		StandIn.writeConfig("linkinfo.xml", StandIn.shipped("linkinfo.xml").replace(live,
				"<link ip=\"127.0.0.2\" port=\"" + StandIn.freePort() + "\"/>\n\t" + live));
		LinkService.instance().start();
		peer = StandIn.peer(atPeer);
	}

	@AfterClass
	public static void tearDown() {
		peer.stop();
		StandIn.stop();
	}

	@Test
	public void clusterLinkUsesTheLinkThatIsUp() throws Exception {
		assertTrue(LinkService.instance().getLink() instanceof ClusterLogicalLink);
		INetworkSender sender = LinkService.instance().getLink().getSender();
		ReplyMsg request = new ReplyMsg();
		request.setMsgId(6);
		request.setMsgBody("ping");
		assertEquals("pong:ping", sender.sendSyncReply(request, 5).getMsgBody());
		// Message 51 routes to ClientMonitor, whose messages the peer keeps with no selector.
		sender.send(LinkServiceTest.notification(51, "127.0.0.1"));
		assertEquals(51, ((IMsg) atPeer.poll(10, TimeUnit.SECONDS)).getMsgId());

		StandIn.container.stop();
		// waitFor polls for up to about 15 seconds.
		LinkServiceTest.waitFor(LinkService.instance().getLink(), LinkState.LinkFail);
		try {
			// With both listed links down, the send must throw LinkException.
			sender.send(LinkServiceTest.notification(51, "127.0.0.1"));
			fail("sent with no link up");
		} catch (LinkException expected) {
		}
	}
}
