package com.melmevex.omc.platform;

import com.melmevex.omc.platform.common.Const;
import com.melmevex.omc.platform.jms.client.frame.JmsLink;
import com.melmevex.omc.platform.jms.client.frame.NetworkFilter;
import com.melmevex.omc.platform.jms.msg.IAnswerMsg;
import com.melmevex.omc.platform.jms.msg.IReplyMsg;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import standin.container.ContainerStandIn;

/**
 * Starts the container stand-in on free loopback ports and points the platform at it: the shipped
 * config files, with the naming port 1099 replaced, are written ahead of them on the class path.
 */
public class StandIn {
	public static int jnpPort;
	public static int brokerPort;
	public static ContainerStandIn container;
	private static List<File> written = new ArrayList<File>();

	public static void start() throws Exception {
		ports();
		restart();
		// Standard JNDI provider URL, so an InitialContext built without explicit settings reaches
		// the container.
		System.setProperty("java.naming.provider.url", "jnp://127.0.0.1:" + jnpPort);
		// reconnect after one second instead of the shipped 15
		Const.PT_ReconnectInterval = 1;
	}

	/** Picks the free ports (once), so that config can be written before the start. */
	public static void ports() throws Exception {
		// A port of 0 means none has been chosen yet. Later calls keep the same pair, so config
		// written earlier stays valid across restarts.
		if (jnpPort == 0) {
			jnpPort = freePort();
			brokerPort = freePort();
		}
	}

	/** Starts a new stand-in on the same ports. */
	public static void restart() throws Exception {
		container = new ContainerStandIn(jnpPort, brokerPort);
		container.start();
	}

	public static void stop() {
		if (container != null) {
			container.stop();
		}
		// Deleting the written files lets later test classes read the shipped config again.
		for (File f : written) {
			f.delete();
		}
	}

	public static String shipped(String name) throws Exception {
		// Reads the built copy under target/classes, so the main resources must be built first.
		return new String(Files.readAllBytes(new File("target/classes/config/" + name).toPath()), "UTF-8");
	}

	/** Writes the shipped file (or the given text) with the stand-in's naming port ("1099", ":1099"). */
	public static void writeConfig(String name, String text) throws Exception {
		File f = new File("target/test-classes/config/" + name);
		f.getParentFile().mkdirs();
		// Replaces 1099 only between a quote or colon and a closing quote. With jnpPort 40123,
		// port="1099" becomes port="40123" and ":1099" followed by a quote becomes ":40123"; 10990
		// stays unchanged.
		Files.write(f.toPath(), (text == null ? shipped(name) : text).replaceAll("([\":])1099\"", "$1" + jnpPort + "\"").getBytes("UTF-8"));
		written.add(f);
	}

	/**
	 * A started link standing for another program on the server: it answers the requests of the
	 * process monitor's module with "pong:" and the request body, and keeps everything else it gets
	 * (resource messages from 127.0.0.1 and all client monitor messages).
	 */
	public static JmsLink peer(final BlockingQueue<Object> got) throws Exception {
		final JmsLink peer = new JmsLink("127.0.0.1", jnpPort);
		NetworkFilter filter = new NetworkFilter();
		filter.addFilter("ProcessMonitor", "");
		filter.addFilter("ResourceMonitor", "HostIp='127.0.0.1'");
		filter.addFilter("ClientMonitor", "");
		peer.createReceiver("peer", filter).setMsgProcessor(msg -> {
			// Send failures are queued for the test to see; otherwise they would be lost in the
			// receiver thread.
			if (msg instanceof IReplyMsg) {
				IAnswerMsg answer = ((IReplyMsg) msg).getAnswerMsg();
				answer.setMsgBody("pong:" + msg.getMsgBody());
				try {
					peer.getSender().send(answer);
				} catch (Exception ex) {
					got.add(ex);
				}
			} else {
				got.add(msg);
			}
		});
		peer.start();
		return peer;
	}

	public static int freePort() throws Exception {
		// Port 0 lets the system pick a free port. The socket is closed at once so the container
		// can bind it.
		ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		try {
			return s.getLocalPort();
		} finally {
			s.close();
		}
	}
}
