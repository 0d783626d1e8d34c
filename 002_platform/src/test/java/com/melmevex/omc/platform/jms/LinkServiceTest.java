/*
 * Tests run in name order, a_ to f_, on state shared through static fields. setUp starts StandIn,
 * writes linkinfo.xml, and routes the default receiver's messages into atService. It then starts
 * LinkService and keeps its sender, and starts a peer that collects into atPeer. Tests a_ to d_
 * use the live link. e_ stops and restarts the container, so any later test runs on a reconnected
 * link. f_ builds its own JmsLink and monitor. waitFor polls a link's state until it matches or
 * time runs out.
 */
package com.melmevex.omc.platform.jms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melmevex.omc.platform.StandIn;
import com.melmevex.omc.platform.jms.client.frame.ILinkListener;
import com.melmevex.omc.platform.jms.client.frame.IMsgHandler;
import com.melmevex.omc.platform.jms.client.frame.INetworkSender;
import com.melmevex.omc.platform.jms.client.frame.IRealLink;
import com.melmevex.omc.platform.jms.client.frame.JmsLink;
import com.melmevex.omc.platform.jms.client.frame.LinkException;
import com.melmevex.omc.platform.jms.client.frame.LinkState;
import com.melmevex.omc.platform.jms.client.frame.SerializableLinkMonitorService;
import com.melmevex.omc.platform.jms.client.frame.TimeoutException;
import com.melmevex.omc.platform.jms.client.simple.LinkService;
import com.melmevex.omc.platform.jms.msg.IAnswerMsg;
import com.melmevex.omc.platform.jms.msg.IMsg;
import com.melmevex.omc.platform.jms.msg.NotificationMsg;
import com.melmevex.omc.platform.jms.msg.ReplyMsg;
import com.melmevex.omc.platform.jms.server.AbstractCommonMDB;
import com.melmevex.omc.platform.jms.server.JmsSender;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.naming.InitialContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * LinkService on the shipped linkinfo.xml/networkreceiver.xml, against a peer link, and the
 * in-container sender and MDB base.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LinkServiceTest {
	/**
	 * Holds what the service's default receiver processes. d_ reads it.
	 */
	static BlockingQueue<IMsg> atService = new LinkedBlockingQueue<IMsg>();
	/**
	 * Holds what the peer keeps, plus any exception it hits while answering.
	 */
	static BlockingQueue<Object> atPeer = new LinkedBlockingQueue<Object>();
	static INetworkSender sender;
	static JmsLink peer;

	@BeforeClass
	public static void setUp() throws Exception {
		StandIn.start();
		StandIn.writeConfig("linkinfo.xml", null);
		LinkService service = LinkService.instance();
		// The processor is installed before start, so messages that arrive once the link is up
		// land in atService.
		service.getLink().getReceiver("default").setMsgProcessor(atService::add);
		service.start();
		sender = service.getLink().getSender();
		peer = StandIn.peer(atPeer);
	}

	@AfterClass
	public static void tearDown() {
		LinkService.instance().stop();
		peer.stop();
		StandIn.stop();
	}

	/**
	 * The HostIp property and the body both name the host. LinkClusterTest reuses this helper.
	 */
	static NotificationMsg notification(int msgId, String hostIp) {
		NotificationMsg msg = new NotificationMsg();
		msg.setMsgId(msgId);
		msg.setStringProperty("HostIp", hostIp);
		msg.setMsgBody("from " + hostIp);
		return msg;
	}

	/** A request that the peer's selector keeps from it. */
	static ReplyMsg unanswered() {
		// b_ and c_ send this with a timeout of 0, where the missing answer must end as a timeout.
		ReplyMsg msg = new ReplyMsg();
		msg.setMsgId(2);
		msg.setStringProperty("HostIp", "host-b");
		return msg;
	}

	@Test
	public void a_notificationReachesPeerThroughItsSelector() throws Exception {
		sender.send(notification(1, "host-b"));
		sender.send(notification(1, "127.0.0.1"));
		IMsg got = (IMsg) atPeer.poll(10, TimeUnit.SECONDS);
		assertEquals("from 127.0.0.1", got.getMsgBody());
		// The pt_moduleName header shows that message 1 was routed to ResourceMonitor.
		assertEquals("ResourceMonitor", got.getObjectHead("pt_moduleName"));
		assertNull(atPeer.poll(300, TimeUnit.MILLISECONDS));
	}

	@Test
	public void b_syncReplyGetsAnswerOrTimesOut() throws Exception {
		ReplyMsg request = new ReplyMsg();
		request.setMsgId(6);
		request.setMsgBody("ping");
		// The peer answers request 6 with "pong:" plus the body. 5 is the timeout argument.
		assertEquals("pong:ping", sender.sendSyncReply(request, 5).getMsgBody());
		try {
			// With timeout 0 and no answer, sendSyncReply must throw TimeoutException.
			sender.sendSyncReply(unanswered(), 0);
			fail("no answer, no timeout");
		} catch (TimeoutException expected) {
		}
	}

	@Test
	public void c_asynReplyCallsHandler() throws Exception {
		final BlockingQueue<Object> handled = new LinkedBlockingQueue<Object>();
		IMsgHandler handler = new IMsgHandler() {
			public void processMsg(IAnswerMsg msg) {
				handled.add(msg.getMsgBody());
			}

			public void processTimeout() {
				handled.add("timeout");
			}
		};
		ReplyMsg request = new ReplyMsg();
		request.setMsgId(5);
		request.setMsgBody("cfg");
		// The handler runs on another thread. The poll waits up to 10 seconds for it.
		sender.sendAsynReply(request, handler, 5);
		assertEquals("pong:cfg", handled.poll(10, TimeUnit.SECONDS));
		// With no answer and timeout 0, the handler's processTimeout must be called.
		sender.sendAsynReply(unanswered(), handler, 0);
		assertEquals("timeout", handled.poll(10, TimeUnit.SECONDS));
	}

	@Test
	public void d_serverSenderReachesReceiverAndMdb() throws Exception {
		final BlockingQueue<IMsg> atMdb = new LinkedBlockingQueue<IMsg>();
		// A plain JMS subscriber on ProcessTopic, built from StandIn's naming environment,
		// listening beside the service's own receiver.
		InitialContext ctx = new InitialContext(StandIn.container.namingEnvironment());
		TopicConnection conn = ((TopicConnectionFactory) ctx.lookup("ConnectionFactory")).createTopicConnection();
		try {
			TopicSession session = conn.createTopicSession(false, TopicSession.AUTO_ACKNOWLEDGE);
			session.createSubscriber((Topic) ctx.lookup("topic/ProcessTopic")).setMessageListener(new AbstractCommonMDB() {
				// Counts calls on this listener across both sends.
				int calls;

				public void processMessage(IMsg msg) {
					// the second message's first handling fails
					if (++calls == 2) {
						// The throw consumes the second call, so "from again" can only reach atMdb
						// through a later delivery.
						throw new IllegalStateException("busy");
					}
					atMdb.add(msg);
				}
			});
			conn.start();
			// Sent from the server side. The same message 5 must reach both the service's default
			// receiver and the subscriber.
			JmsSender.getInstance().send(notification(5, "server"));
			assertEquals("from server", atService.poll(10, TimeUnit.SECONDS).getMsgBody());
			assertEquals(5, atMdb.poll(10, TimeUnit.SECONDS).getMsgId());
			JmsSender.getInstance().send(notification(5, "again"));
			assertEquals("from again", atMdb.poll(10, TimeUnit.SECONDS).getMsgBody());
		} finally {
			// Closing the connection ends the subscriber, so it takes no later messages.
			conn.close();
		}
	}

	@Test
	public void e_linkReconnectsAfterBrokerRestart() throws Exception {
		// Clears leftovers, so the poll below sees only message 2.
		atPeer.clear();
		StandIn.container.stop();
		// Both links must report LinkFail before the restart, so what follows is a real reconnect.
		waitFor(LinkService.instance().getLink(), LinkState.LinkFail);
		waitFor(peer, LinkState.LinkFail);
		// The new container uses the same ports. The service reconnects on its own, but the peer
		// is restarted with start.
		StandIn.restart();
		waitFor(LinkService.instance().getLink(), LinkState.LinkOk);
		peer.start();
		sender.send(notification(2, "127.0.0.1"));
		assertEquals(2, ((IMsg) atPeer.poll(10, TimeUnit.SECONDS)).getMsgId());
	}

	@Test
	public void f_serializableMonitorTellsLaterFailureAndRecovery() throws Exception {
		final BlockingQueue<String> told = new LinkedBlockingQueue<String>();
		final AtomicReference<LinkState> state = new AtomicReference<LinkState>(LinkState.LinkOk);
		// getState reads the AtomicReference and start always throws, so the monitor sees only the
		// states the test sets.
		JmsLink link = new JmsLink("127.0.0.1", StandIn.jnpPort) {
			public LinkState getState() {
				return state.get();
			}

			public void start() throws LinkException {
				throw new LinkException();
			}
		};
		link.setLinkListener(new ILinkListener() {
			public void linkUp() {
				told.add("up");
			}

			public void linkDown() {
				told.add("down");
			}
		});
		SerializableLinkMonitorService monitor = new SerializableLinkMonitorService();
		monitor.setRealLinks(new IRealLink[] { link });
		monitor.start();
		try {
			// Gives the monitor time to see LinkOk first, so the switch to LinkFail is a later
			// change it must report.
			Thread.sleep(1500);
			state.set(LinkState.LinkFail);
			assertEquals("down", told.poll(10, TimeUnit.SECONDS));
			state.set(LinkState.LinkOk);
			assertEquals("up", told.poll(10, TimeUnit.SECONDS));
		} finally {
			monitor.stop();
		}
	}

	/**
	 * Polls up to 150 times at 100 ms, about 15 seconds, and stops as soon as the state matches.
	 * The assert fails if it never does.
	 */
	static void waitFor(com.melmevex.omc.platform.jms.client.frame.ILink link, LinkState state) throws Exception {
		for (int i = 0; i < 150 && link.getState() != state; i++) {
			Thread.sleep(100);
		}
		assertTrue(link.getState() == state);
	}
}
