package com.melmevex.omc.platform.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melmevex.omc.platform.StandIn;
import com.melmevex.omc.platform.jms.client.frame.IMsgProcessor;
import com.melmevex.omc.platform.jms.client.frame.JmsLink;
import com.melmevex.omc.platform.jms.msg.IMsg;
import com.melmevex.omc.platform.jms.msg.NotificationMsg;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * ServiceManager with the two services of the shipped svrinfo.xml, configured by a svcconfig.xml
 * naming this test's listener and one processor, the other processor set by the program.
 */
public class ServiceManagerTest {
	/**
	 * "module:msgId" for each message a Recorder handles.
	 */
	static BlockingQueue<String> processed = new LinkedBlockingQueue<String>();
	/**
	 * "up:" or "down:" plus the service name, from Listener.
	 */
	static BlockingQueue<String> heard = new LinkedBlockingQueue<String>();
	/**
	 * Messages the peer link receives.
	 */
	static BlockingQueue<Object> atPeer = new LinkedBlockingQueue<Object>();
	static JmsLink peer;

	public static class Recorder implements IMsgProcessor {
		public void processMsg(IMsg msg) {
			try {
				// The pt_moduleName header shows which service's processor got the message. An
				// exception is recorded as text, so it surfaces in the assertion.
				processed.add(msg.getObjectHead("pt_moduleName") + ":" + msg.getMsgId());
			} catch (Exception ex) {
				processed.add(ex.toString());
			}
		}
	}

	public static class Listener implements IServiceListener {
		public void serviceUp(IService svc) {
			heard.add("up:" + svc.getSvcName());
		}

		public void serviceDown(IService svc) {
			heard.add("down:" + svc.getSvcName());
		}
	}

	@BeforeClass
	public static void setUp() throws Exception {
		StandIn.start();
		StandIn.writeConfig("svrinfo.xml", null);
		// The first %s is the service name, the second its processor lines or nothing.
		String svc = "\t<svr name=\"%s\">\n%s\t\t<svclistener classimp=\"" + Listener.class.getName() + "\"/>\n\t</svr>\n";
		String processor = "\t\t<processor filter=\"HostIp='127.0.0.1'\" classimp=\"" + Recorder.class.getName() + "\"/>\n";
		StandIn.writeConfig("svcconfig.xml", "<svcconfig>\n" + String.format(svc, "ResourceMonitor", processor)
				+ String.format(svc, "ClientMonitor", "") + "</svcconfig>\n");
		// a service without a processor in svcconfig.xml takes its filter and processor from the program
		ServiceManager.getInstance().getService("ClientMonitor").setMsgProcessor("Level >= 2", new Recorder());
		// The program's processor for ClientMonitor has to be set before start.
		ServiceManager.getInstance().start();
		peer = StandIn.peer(atPeer);
	}

	@AfterClass
	public static void tearDown() {
		peer.stop();
		StandIn.stop();
	}

	static NotificationMsg notification(int msgId, String hostIp) {
		NotificationMsg msg = new NotificationMsg();
		msg.setMsgId(msgId);
		msg.setStringProperty("HostIp", hostIp);
		return msg;
	}

	@Test
	public void servicesGetTheirMessagesAndHearTheirLink() throws Exception {
		peer.getSender().send(notification(1, "host-b"));
		peer.getSender().send(notification(2, "127.0.0.1"));
		// ClientMonitor's filter Level >= 2 drops the first one
		for (int level = 1; level <= 2; level++) {
			NotificationMsg msg = notification(49 + level, "host-b");
			msg.setIntProperty("Level", level);
			peer.getSender().send(msg);
		}
		assertEquals(new HashSet<String>(Arrays.asList("ResourceMonitor:2", "ClientMonitor:51")),
				new HashSet<String>(Arrays.asList(processed.poll(10, TimeUnit.SECONDS), processed.poll(10, TimeUnit.SECONDS))));
		// After the two matches, nothing else is processed within 300 ms.
		assertNull(processed.poll(300, TimeUnit.MILLISECONDS));

		// both services share the server's one link, so either sends the other's messages
		ServiceManager.getInstance().getService("ResourceMonitor").send(notification(50, "127.0.0.1"));
		assertEquals(50, ((IMsg) atPeer.poll(10, TimeUnit.SECONDS)).getMsgId());

		// Stopping the container brings one down event for each service; after restart each hears
		// up within 15 s.
		StandIn.container.stop();
		assertEquals(new HashSet<String>(Arrays.asList("down:ResourceMonitor", "down:ClientMonitor")),
				new HashSet<String>(Arrays.asList(heard.poll(10, TimeUnit.SECONDS), heard.poll(10, TimeUnit.SECONDS))));
		StandIn.restart();
		assertEquals(new HashSet<String>(Arrays.asList("up:ResourceMonitor", "up:ClientMonitor")),
				new HashSet<String>(Arrays.asList(heard.poll(15, TimeUnit.SECONDS), heard.poll(15, TimeUnit.SECONDS))));
	}
}
