/*
 * Runs ProcessMonitor.main end to end on a config that setUp derives from the shipped one, with a
 * free port and a check interval of 3 instead of 10. A root-logger appender copies every rendered
 * message into the shared queue, and waitLog reads that queue to wait for the monitor's background
 * work. The tests run in name order. Test a uses the example process started in setUp and stops
 * the container at its end. Test b then speaks the monitor's socket protocol directly and calls
 * ConfigProcessor and ProcessStatusOperator in this JVM.
 */
package com.melmevex.omc.platform.processmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melmevex.omc.platform.StandIn;
import com.melmevex.omc.platform.common.RegisterFailException;
import com.melmevex.omc.platform.jms.client.frame.JmsLink;
import com.melmevex.omc.platform.jms.client.frame.NetworkFilter;
import com.melmevex.omc.platform.jms.client.frame.TimeoutException;
import com.melmevex.omc.platform.jms.msg.NotificationMsg;
import com.melmevex.omc.platform.jms.msg.ReplyMsg;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The process watchdog from ProcessMonitor.main on the shipped config, whose example process
 * (the shipped script) it starts and restarts, queried and configured by messages 6 and 5.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProcessMonitorTest {
	/**
	 * The name the example registers under, which is also its key in the process table that
	 * message 6 returns.
	 */
	static final String NAME = "ProcessExample";
	/**
	 * Filled from every logger by the appender; waitLog removes the lines it reads, so a line
	 * consumed by one wait can't satisfy a later one.
	 */
	static BlockingQueue<String> log = new LinkedBlockingQueue<String>();
	/**
	 * The monitor's listening port, written into the config in place of 7700; ProcessRegister and
	 * ask connect to it.
	 */
	static int port;
	/**
	 * Static so tearDown can stop it; it stays null if test a fails before creating it.
	 */
	static JmsLink client;

	@BeforeClass
	public static void setUp() throws Exception {
		StandIn.ports();
		port = StandIn.freePort();
		// tests run in the module folder; the script's class path (target/runtime.cp, as the README
		// writes it) is the test's, so the example reads this config ahead of the shipped one
		StandIn.writeConfig("oss.config.xml", StandIn.shipped("oss.config.xml").replace("\"7700\"", "\"" + port + "\"")
				.replace("sh 002_platform/target/", "sh target/").replace("\"CheckInterval\" value=\"10\"", "\"CheckInterval\" value=\"3\""));
		StandIn.writeConfig("linkinfo.xml", null);
		Files.write(new File("target/runtime.cp").toPath(), System.getProperty("java.class.path").getBytes());
		// DEBUG on the monitor's package lets its debug messages reach the appender, so waitLog
		// can match them.
		Logger.getLogger("com.melmevex.omc.platform.processmonitor").setLevel(Level.DEBUG);
		Logger.getRootLogger().addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				// The rendered message is the text without any layout, which is what waitLog
				// matches with contains.
				log.add(event.getRenderedMessage());
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		});
		StandIn.start();
		ProcessMonitor.main(new String[0]);
	}

	@AfterClass
	public static void tearDown() {
		// Forcibly ends every process descended from this JVM, including the shell and the example
		// the monitor started, so none outlives the run.
		ProcessHandle.current().descendants().forEach(ProcessHandle::destroyForcibly);
		if (client != null) {
			client.stop();
		}
		StandIn.stop();
	}

	/**
	 * Polls with the time left until one deadline, for example seconds 10 gives end = now + 10000
	 * ms, and each poll waits only the remainder. Lines without the text are dropped, and a null
	 * poll at the deadline fails the test.
	 */
	static void waitLog(String text, int seconds) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		for (String line; (line = log.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null;) {
			if (line.contains(text)) {
				return;
			}
		}
		fail("not logged: " + text);
	}

	/**
	 * Matching on a command ending in java skips the shell running the script. Returns null when
	 * no such live descendant exists, which test a asserts after the stop.
	 */
	static ProcessHandle example() {
		return ProcessHandle.current().descendants()
				.filter(p -> p.isAlive() && p.info().command().orElse("").endsWith("java")).findFirst().orElse(null);
	}

	/**
	 * Sends the message synchronously and returns the reply body as a Map. A reply that doesn't
	 * arrive within timeout surfaces as TimeoutException, which test a expects for another host.
	 */
	static Map request(int msgId, String hostIp, Map body, long timeout) throws Exception {
		ReplyMsg msg = new ReplyMsg();
		msg.setMsgId(msgId);
		msg.setStringProperty("HostIp", hostIp);
		msg.setMsgBody((Serializable) body);
		return (Map) client.getSender().sendSyncReply(msg, timeout).getMsgBody();
	}

	@Test
	public void a_monitorStartsRestartsQueriesAndStopsTheExample() throws Exception {
		// Waits for the monitor's container-state message before building the client link.
		waitLog("容器运行正常", 10);
		// another program's link, which gets the answers of the monitor's module
		client = new JmsLink("127.0.0.1", StandIn.jnpPort);
		NetworkFilter filter = new NetworkFilter();
		filter.addFilter("ProcessMonitor", "");
		// The processor drops whatever this receiver delivers; the test reads answers only from
		// sendSyncReply's return value.
		client.createReceiver("answers", filter).setMsgProcessor(msg -> {
		});
		client.start();
		// Waits for the logged result of the example's first registration.
		waitLog("注册请求处理结果：SUCC", 20);
		ProcessHandle first = example();
		try {
			// A second REGISTER for a name whose process is alive is refused, which
			// ProcessRegister reports as RegisterFailException.
			new ProcessRegister(port).register(NAME);
			fail("a second REGISTER of a live name");
		} catch (RegisterFailException expected) {
		}

		// killed, it is started again by its StartCommand and registers
		first.destroyForcibly();
		// Waits up to 5 s for the kill, so the next registration logged can only come from the
		// restarted process.
		first.onExit().get(5, TimeUnit.SECONDS);
		waitLog("注册请求处理结果：SUCC", 20);
		ProcessHandle second = example();
		assertNotEquals(first.pid(), second.pid());

		// Message 6 carrying this host's IP returns the monitor's process table keyed by name.
		Map table = request(6, "127.0.0.1", null, 5);
		OmcProcess process = (OmcProcess) table.get(NAME);
		assertTrue(process.isAlive());
		assertTrue(process.getAutoRestart());
		// 3 is the CheckInterval setUp wrote in place of the shipped 10.
		assertEquals(3, process.getCheckInterval());
		try {
			request(6, "127.0.0.2", null, 1);
			fail("another host's query answered");
		} catch (TimeoutException expected) {
		}

		// stopped by message 5: its next heartbeat gets FAIL, it ends and is not restarted
		process.setStopFlag(true);
		assertTrue(((OmcProcess) request(5, "127.0.0.1", table, 5).get(NAME)).getStopFlag());
		second.onExit().get(5, TimeUnit.SECONDS);
		// 6 s is two check intervals of 3; no live java descendant after it shows the monitor did
		// not restart the process.
		Thread.sleep(6000);
		assertEquals(null, example());

		StandIn.container.stop();
		waitLog("容器不可用", 10);
	}

	/**
	 * Opens a new socket per request and writes the text without a terminator. It reads one chunk
	 * of at most 4 bytes, the length of both SUCC and FAIL, and a single read may return fewer.
	 */
	static String ask(String request) throws Exception {
		Socket s = new Socket("127.0.0.1", port);
		try {
			s.getOutputStream().write(request.getBytes());
			InputStream in = s.getInputStream();
			byte[] b = new byte[4];
			return new String(b, 0, in.read(b));
		} finally {
			s.close();
		}
	}

	@Test
	public void b_listenerAndConfigRules() throws Exception {
		// a stopped process may register again, which clears the stop flag; unknown names pass
		assertEquals("SUCC", ask("REGISTER;" + NAME));
		assertEquals("SUCC", ask("HEARTBEAT;" + NAME));
		// Fails because the REGISTER just made the name live again, as in test a.
		assertEquals("FAIL", ask("REGISTER;" + NAME));
		assertEquals("SUCC", ask("REGISTER;unknown"));
		assertEquals("SUCC", ask("HEARTBEAT;unknown"));
		// A request with no name after a semicolon, or an unknown command such as STATUS, gets
		// FAIL.
		assertEquals("FAIL", ask("REGISTER"));
		assertEquals("FAIL", ask("STATUS;" + NAME));

		// message 5 sets only the processes of the table; a body that is no table changes nothing
		OmcProcess config = new OmcProcess(NAME);
		config.setStopFlag(true);
		config.setAutoRestart(false);
		config.setCheckInterval(7);
		Hashtable<String, OmcProcess> body = new Hashtable<String, OmcProcess>();
		body.put(NAME, config);
		body.put("unknown", new OmcProcess("unknown"));
		new ConfigProcessor().processMsg(notification(body));
		new ConfigProcessor().processMsg(notification("stop"));
		// The same static table that main filled in setUp, since the monitor runs in this JVM.
		OmcProcess process = (OmcProcess) ProcessStatusOperator.getHashProcesses().get(NAME);
		assertTrue(process.getStopFlag());
		assertFalse(process.getAutoRestart());
		assertEquals(7, process.getCheckInterval());
		// The unknown entry in the body was not added, so the table still holds only the example.
		assertEquals(1, ProcessStatusOperator.getHashProcesses().size());
		// With the stop flag set again by message 5, a heartbeat gets FAIL as in test a.
		assertEquals("FAIL", ask("HEARTBEAT;" + NAME));
	}

	/**
	 * Builds message 5 without a HostIp property; the test hands it straight to
	 * ConfigProcessor.processMsg rather than sending it over a link.
	 */
	static NotificationMsg notification(Serializable body) {
		NotificationMsg msg = new NotificationMsg();
		msg.setMsgId(5);
		msg.setMsgBody(body);
		return msg;
	}
}
