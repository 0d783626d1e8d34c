/*
 * Runs a start class or an SNMP tool as a child JVM in a fresh temp folder, whose config/ copy of
 * trap.setup.properties has the trap port set to a free UDP port and the high-receiver flag set
 * per test, and which can optionally hold an empty handler list. A daemon thread copies the
 * child's merged output into a shared list, and the tests poll that list for log lines. stop
 * destroys the child after each test, and two tests also call it mid-test before a second start
 * reuses the same fields.
 */
package com.melmevex.omc.si;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.melmevex.omc.si.snmp.CommSnmpGet;
import com.melmevex.omc.si.snmp.SendPdu;

import org.junit.After;
import org.junit.Test;
import org.snmp4j.PDU;
import org.snmp4j.event.ResponseEvent;

/**
 * The start classes and the SNMP tools run as programs, in a working folder whose config/ overrides the
 * shipped trap.setup.properties (a free port) or breaks the handler list.
 */
public class ServiceStartTest {

	private Process process;
	private Thread reader;
	/**
	 * The reader thread adds to it under a lock on the list, and logged reads it under the same
	 * lock.
	 */
	private final List<String> output = new ArrayList<String>();
	/**
	 * Free UDP port written into the copied config; the INFORM in
	 * standardInterfaceInitPicksItsReceiver is sent to it.
	 */
	private int port;

	@After
	public void stop() throws Exception {
		if (process != null) {
			process.destroy();
			process.waitFor(10, TimeUnit.SECONDS);
		}
	}

	private void start(Class<?> main, boolean high, boolean noHandlers, String... args) throws Exception {
		File dir = Files.createTempDirectory("si").toFile();
		File config = new File(dir, "config");
		config.mkdirs();
		// Binding port 0 makes the OS pick a free UDP port; the socket is closed again so that the
		// child can bind it.
		try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
			port = socket.getLocalPort();
		}
		String setup = new String(getClass().getResourceAsStream("/config/trap.setup.properties").readAllBytes(), "ISO-8859-1");
		// Each replace only takes effect if the shipped file holds exactly trap.server.port=162
		// and trap.receiver.high=false; otherwise the child keeps the shipped values.
		Files.writeString(new File(config, "trap.setup.properties").toPath(), setup
				.replace("trap.server.port=162", "trap.server.port=" + port)
				.replace("trap.receiver.high=false", "trap.receiver.high=" + high));
		if (noHandlers) {
			// An empty list element, which brokenConfigStopsTheStart needs in order to make config
			// loading fail.
			Files.writeString(new File(config, "trapHanlderConContext.xml").toPath(),
					"<TrapHanlderConContext><list/></TrapHanlderConContext>");
		}
		// Surefire's test class path when it is set, else this JVM's own, so the child sees the
		// test classes and resources.
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		List<String> command = new ArrayList<String>(List.of(System.getProperty("java.home") + "/bin/java", "-cp", cp, main.getName()));
		command.addAll(List.of(args));
		// Stderr is merged into stdout so that exception traces also land in output.
		process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
				for (String line; (line = in.readLine()) != null;) {
					synchronized (output) {
						output.add(line);
					}
				}
			} catch (Exception e) {
			}
		});
		// A daemon thread, so a reader blocked on the stream never keeps the test JVM alive.
		reader.setDaemon(true);
		reader.start();
	}

	private int exitValue() throws InterruptedException {
		// Fails if the child has not exited within 20 s; joining the reader lets it drain the last
		// lines before the test checks them.
		assertTrue("still running", process.waitFor(20, TimeUnit.SECONDS));
		reader.join(5000);
		return process.exitValue();
	}

	private boolean logged(String text) {
		synchronized (output) {
			for (String line : output) {
				if (line.contains(text)) {
					return true;
				}
			}
			return false;
		}
	}

	private void waitFor(String text) throws InterruptedException {
		// Up to 300 polls at 50 ms, about 15 s; the final assert prints the whole output when the
		// text never came.
		for (int i = 0; i < 300 && !logged(text); i++) {
			Thread.sleep(50);
		}
		assertTrue("not logged: " + text + "\n" + output, logged(text));
	}

	@Test
	public void mainRunsEveryStageAndKeepsRunning() throws Exception {
		start(Main.class, false, false);
		// Waits for the last stage, then checks the earlier stages in any order, and that Main is
		// still alive half a second later.
		waitFor("Trapreceiver task end");
		for (String stage : new String[] { "config init end", "LOAD MIB SUCCESS -- DefaultMib.MIB",
				"parse file end", "disocver task end", "trapDispatcher task start", "Trapdispathcer task end" }) {
			assertTrue(stage, logged(stage));
		}
		Thread.sleep(500);
		assertTrue(process.isAlive());
	}

	@Test
	public void standardInterfaceInitPicksItsReceiver() throws Exception {
		start(StandardInterfaceInit.class, true, false);
		waitFor("start  TrapHighReceiver");
		waitFor("Trapreceiver task end");
		// With trap.receiver.high=true the high receiver starts, and an INFORM to the trap port
		// must come back as a RESPONSE.
		ResponseEvent answer = Notifications.send("127.0.0.1", port, PDU.INFORM, Notifications.HEARTBEAT,
				Notifications.DEV_MAC, "ABCDEF");
		assertNotNull("INFORM not answered", answer.getResponse());
		assertEquals(PDU.RESPONSE, answer.getResponse().getType());
		assertTrue(process.isAlive());
		// Called directly so the second start gets a fresh process; @After then stops the second
		// one.
		stop();

		// Cleared so the assertFalse below sees only the second run's lines.
		output.clear();
		start(StandardInterfaceInit.class, false, false);
		waitFor("start  TrapReceiver");
		assertFalse(logged("TrapHighReceiver"));
	}

	@Test
	public void brokenConfigStopsTheStart() throws Exception {
		start(Main.class, false, true);
		// With no handlers, Main logs the config error and still exits with 0, while
		// StandardInterfaceInit exits with 1; neither run reaches parsing.
		assertEquals(0, exitValue());
		assertTrue(logged("config util instance error"));
		assertFalse(logged("parse file begin"));

		output.clear();
		start(StandardInterfaceInit.class, false, true);
		assertEquals(1, exitValue());
		assertTrue(output.toString(), logged("RuntimeException: The SI config files could not be loaded"));
		assertFalse(logged("parse file begin"));
	}

	@Test
	public void snmpToolsPrintWhatTheAgentAnswers() throws Exception {
		// snmpd on 127.0.0.1:161 holds two rows of siPortTable
		start(CommSnmpGet.class, false, false, "127.0.0.1", "1.3.6.1.4.1.36335.1.5");
		assertEquals(0, exitValue());
		assertTrue(output.toString(), logged("[1.3.6.1.4.1.36335.1.5.1.2.2] = port-2"));
		assertFalse(logged("1.3.6.1.6"));
		// past the end of the agent's MIB view the walk ends at once
		start(CommSnmpGet.class, false, false, "127.0.0.1", "1.3.6.1.9");
		assertEquals(0, exitValue());

		output.clear();
		start(SendPdu.class, false, false, "127.0.0.1", "1.3.6.1.4.1.36335.1.5.1.2");
		waitFor("list==[[port-1, port-2, 1, 2,");
	}
}
