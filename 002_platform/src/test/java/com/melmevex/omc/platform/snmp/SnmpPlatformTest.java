/*
 * Starts a real net-snmp snmpd on a free loopback UDP port once for the class, then drives
 * SnmpPlatform and its SnmpOperProcessor against it. The tests cover poller link and version
 * events, synchronous set and get with their error results, an asynchronous get through a
 * listener, and a v2c trap routed to the handler of its label. The poller test starts its own
 * snmpd so it can kill it and wait for ConnectFail without stopping the daemon the other tests
 * share through snmpdPort. Each SnmpProperties built here takes its own port from freePort.
 */
package com.melmevex.omc.platform.snmp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import com.adventnet.snmp.beans.ResultAdapter;
import com.adventnet.snmp.beans.ResultEvent;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.melmevex.omc.platform.snmp.opers.SnmpOperParameters;
import com.melmevex.omc.platform.snmp.opers.SnmpOperProcessor;
import com.melmevex.omc.platform.snmp.opers.SnmpSyncOperResult;
import com.melmevex.omc.platform.snmp.poller.LinkStatus;
import com.melmevex.omc.platform.snmp.poller.SnmpPollerParameters;

/**
 * SnmpPlatform for 127.0.0.1 against snmpd processes of this test (free loopback ports,
 * sysDescr "OMC test NE", communities public = read, private = write) and the test MIB.
 */
public class SnmpPlatformTest {

	private static final String NE = "127.0.0.1";

	/**
	 * Shared daemon, started by startSnmpd before any test and killed by stopSnmpd after all of
	 * them.
	 */
	private static Process snmpd;

	private static int snmpdPort;

	@BeforeClass
	public static void startSnmpd() throws Exception {
		snmpdPort = freePort();
		snmpd = snmpd(snmpdPort);
	}

	@AfterClass
	public static void stopSnmpd() {
		snmpd.destroy();
	}

	/**
	 * Binding to port 0 lets the OS choose an unused UDP port on the loopback; the socket is
	 * closed on return so snmpd or the platform can bind that port next.
	 */
	private static int freePort() throws Exception {
		try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName(NE))) {
			return socket.getLocalPort();
		}
	}

	private static Process snmpd(int port) throws Exception {
		File dir = Files.createTempDirectory("snmpd").toFile();
		File conf = new File(dir, "snmpd.conf");
		File log = new File(dir, "snmpd.log");
		Files.writeString(conf.toPath(), "rocommunity public 127.0.0.1\nrwcommunity private 127.0.0.1\nsysdescr OMC test NE\n");
		// -f keeps snmpd in the foreground so this Process handle is the daemon and destroy()
		// stops it; -C with -c makes it read only this config, and -Lf sends its log to the file
		// watched below.
		ProcessBuilder builder = new ProcessBuilder("snmpd", "-f", "-C", "-c", conf.getPath(), "-Lf", log.getPath(),
				"udp:127.0.0.1:" + port);
		// Points the daemon's persistent files at the temp directory rather than its default
		// location.
		builder.environment().put("SNMP_PERSISTENT_DIR", dir.getPath());
		Process process = builder.start();
		// Waits up to 50 × 100 ms, about 5 s, for the startup banner in the log; if it never
		// appears the process is returned anyway and later requests can only time out.
		for (int i = 0; i < 50 && !(log.exists() && Files.readString(log.toPath()).contains("NET-SNMP version")); i++) {
			Thread.sleep(100);
		}
		return process;
	}

	private static SnmpProperties properties(int port, String community, int timeout) throws Exception {
		// The MIB directory is the /mib resource on the test classpath, from which
		// PLATFORM-TEST-MIB is loaded.
		String mibs = new File(SnmpPlatformTest.class.getResource("/mib").toURI()).getPath();
		return new SnmpProperties(mibs, "PLATFORM-TEST-MIB", port, freePort(), timeout, 1, community);
	}

	private static SnmpPlatform platform(int port, SnmpPollerParameters pollerParams) throws Exception {
		// Uses community "private", so the snmpd config allows sets as well as gets.
		return new SnmpPlatform(properties(port, "private", 2), pollerParams);
	}

	private static SnmpPollerParameters poller() {
		return new SnmpPollerParameters(new String[] { "sysDescr.0" }, 2, 1, 0, null);
	}

	@Test
	public void pollerReportsLinkAndVersionThenFailAfterSnmpdStops() throws Exception {
		int port = freePort();
		Process own = snmpd(port);
		final BlockingQueue<Object> events = new LinkedBlockingQueue<Object>();
		SnmpPollerParameters pollerParams = poller();
		// Starting the NE at ConnectUnknown means the first successful poll is a status change and
		// raises a ConnectOk event.
		pollerParams.addNeStatus(NE, LinkStatus.ConnectUnknown);
		SnmpPlatform platform = platform(port, pollerParams);
		// Both handlers feed one queue as "ip text" strings, so the test can check the order: link
		// status first, then the sysDescr bytes as the version response.
		platform.registerNeLinkStatusChangeHandler((ip, status) -> events.add(ip + " " + status.getStatusId()));
		platform.registerNeVersionResponseHandler((ip, response) -> events.add(ip + " " + new String(response)));
		platform.start();
		try {
			assertEquals(NE + " " + LinkStatus.ConnectOk.getStatusId(), events.poll(10, TimeUnit.SECONDS));
			assertEquals(NE + " OMC test NE", events.poll(10, TimeUnit.SECONDS));
			own.destroy();
			own.waitFor();
			Object event;
			// Skips any other event, such as further version responses, until ConnectFail arrives;
			// a 20 s poll that returns null ends the loop and fails the assertion below.
			do {
				event = events.poll(20, TimeUnit.SECONDS);
			} while (event != null && !event.equals(NE + " " + LinkStatus.ConnectFail.getStatusId()));
			assertNotNull("ConnectFail after snmpd stopped", event);
			// The poller is expected to update the NE map of the same parameters object it was
			// given.
			assertSame(LinkStatus.ConnectFail, pollerParams.getNeList().get(NE));
		} finally {
			platform.shutdown();
			// Destroys the daemon again in case an assertion failed before it was stopped above.
			own.destroy();
		}
	}

	@Test
	public void syncSetAndGetAndTheirErrors() throws Exception {
		SnmpOperProcessor processor = platform(snmpdPort, poller()).getSnmpOperProcessor();
		SnmpSyncOperResult set = processor.doSynSet(new SnmpOperParameters(NE, new String[] { "sysContact.0" },
				new String[] { "noc@omc" }));
		assertArrayEquals(new String[] { "noc@omc" }, set.getResults());
		SnmpSyncOperResult get = processor.doSynGet(new SnmpOperParameters(NE, new String[] { "sysDescr.0",
				"sysContact.0" }, null));
		assertArrayEquals(new String[] { "OMC test NE", "noc@omc" }, get.getResults());

		// sysDescr is fixed by the snmpd config, so the set fails with the agent's notWritable
		// status and no results.
		SnmpSyncOperResult readOnly = processor.doSynSet(new SnmpOperParameters(NE, new String[] { "sysDescr.0" },
				new String[] { "x" }));
		assertNull(readOnly.getResults());
		assertEquals(PDU.notWritable, readOnly.getErrorCode());
		// sysServices.0 is an integer, so "x" cannot be sent as its value; the processor reports
		// -1, not an SNMP error status, along with a message naming the value and the OID.
		SnmpSyncOperResult wrongType = processor.doSynSet(new SnmpOperParameters(NE, new String[] { "sysServices.0" },
				new String[] { "x" }));
		assertNull(wrongType.getResults());
		assertEquals(-1, wrongType.getErrorCode());
		assertEquals("x does not fit sysServices.0", wrongType.getErrorDesc());

		// snmpd does not answer a community it does not know, so this get can only end in an
		// error; the timeout of 1 keeps the wait short.
		SnmpOperProcessor wrong = new SnmpOperProcessor(properties(snmpdPort, "wrong", 1));
		SnmpSyncOperResult refused = wrong.doSynGet(new SnmpOperParameters(NE, new String[] { "sysDescr.0" }, null));
		assertNull(refused.getResults());
		assertNotEquals(0, refused.getErrorCode());
		assertNotNull(refused.getErrorDesc());
	}

	@Test
	public void asyncGetAnswersThroughTheListener() throws Exception {
		final BlockingQueue<ResultEvent> results = new LinkedBlockingQueue<ResultEvent>();
		// The listener is called off the test thread; the queue hands its event back to the test
		// thread for up to 10 s.
		platform(snmpdPort, poller()).getSnmpOperProcessor().doAsynGet(
				new SnmpOperParameters(NE, new String[] { "sysDescr.0" }, null), new ResultAdapter() {
					public void setResult(ResultEvent event) {
						results.add(event);
					}
				});
		ResultEvent result = results.poll(10, TimeUnit.SECONDS);
		assertTrue(result.isSuccess());
		assertEquals("OMC test NE", ((SnmpPDU) result.getResponse()).getVariableBinding(0).getVariable().toString());
	}

	/**
	 * The trap OID sent below is the one the test expects the platform to label "testAlarm"; the
	 * handler for that label should receive the sender's address and the varbinds keyed by object
	 * name.
	 */
	@Test
	public void v2cTrapReachesTheHandlerOfItsLabel() throws Exception {
		SnmpProperties properties = properties(snmpdPort, "private", 2);
		SnmpPlatform platform = new SnmpPlatform(properties, poller());
		final BlockingQueue<Map<String, String>> traps = new LinkedBlockingQueue<Map<String, String>>();
		platform.registerTrapHandler("testAlarm", traps::add);
		platform.start();

		PDU pdu = new PDU();
		pdu.setType(PDU.TRAP);
		// A v2c trap must begin with sysUpTime followed by snmpTrapOID; the two bindings after
		// these are the payload.
		pdu.add(new VariableBinding(SnmpConstants.sysUpTime, new TimeTicks(100)));
		pdu.add(new VariableBinding(SnmpConstants.snmpTrapOID, new OID("1.3.6.1.4.1.99999.1")));
		pdu.add(new VariableBinding(new OID("1.3.6.1.2.1.1.1.0"), new OctetString("OMC test NE")));
		pdu.add(new VariableBinding(new OID("1.3.6.1.2.1.1.4.0"), new OctetString("noc@omc")));
		// The trap is aimed at the trap port of these properties on the loopback, so it reaches
		// this platform's receiver.
		CommunityTarget target = new CommunityTarget(new UdpAddress(InetAddress.getByName(NE),
				properties.getSnmpTrapPort()), new OctetString("private"));
		target.setVersion(SnmpConstants.version2c);
		Snmp snmp = new Snmp(new DefaultUdpTransportMapping());
		Map<String, String> trap = null;
		// the receiver opens when the trap thread runs: send until it is heard
		for (int i = 0; i < 20 && trap == null; i++) {
			snmp.send(pdu, target);
			trap = traps.poll(500, TimeUnit.MILLISECONDS);
		}
		// Closes the sender and shuts the platform down before asserting, so a failed assertion
		// does not leave them open.
		snmp.close();
		platform.shutdown();

		Map<String, String> expected = new HashMap<String, String>();
		expected.put("ip", NE);
		expected.put("sysDescr", "OMC test NE");
		expected.put("sysContact", "noc@omc");
		// Compares the whole map, so a missing key or any extra key fails the test.
		assertEquals(expected, trap);
	}
}
