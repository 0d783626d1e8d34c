/*
 * Starts the trap service once for the whole class and checks what it does by counting log
 * messages. A root log4j appender copies each rendered message into a shared list, and waitFor
 * polls that list until a text appears an exact number of times. The first two tests send real
 * traps and INFORMs over UDP loopback, and the INFORM test also reads TrapCacherManager's state.
 * The last test drives a HeartTrapCacher directly. The list is never cleared, so each count
 * includes every message logged since startup.
 */
package com.melmevex.omc.si.trap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.melmevex.omc.si.Main;
import com.melmevex.omc.si.Notifications;
import com.melmevex.omc.si.bean.NeDiscover;
import com.melmevex.omc.si.bean.TrapBean;
import com.melmevex.omc.si.discovery.manager.NeDiscoverRelationManager;
import com.melmevex.omc.si.trap.cache.HeartTrapCacher;
import com.melmevex.omc.si.trap.cache.TrapCacher;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.PDU;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

/**
 * The service started by Main with its shipped config (trap port 162 on
 * 127.0.0.1), driven by traps and INFORMs from NEs on loopback addresses.
 */
public class TrapServiceTest {

	private static final int PORT = 162;
	/**
	 * Filled from the service's logging threads and read by the test thread, so each access
	 * synchronizes on the list itself.
	 */
	private static final List<String> LOG = new ArrayList<String>();

	@BeforeClass
	public static void startService() {
		// Added before init so the service's startup messages are captured too; the first test
		// waits for a discovery message logged at startup.
		Logger.getRootLogger().addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				synchronized (LOG) {
					LOG.add(event.getRenderedMessage());
				}
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		});
		// A false result here fails every test of the class, since JUnit runs this before any of
		// them.
		assertTrue(new Main().init());
	}

	/**
	 * Counts matching lines, not occurrences: a line holding the text twice adds one, and null
	 * messages are skipped.
	 */
	private static int count(String text) {
		int count = 0;
		synchronized (LOG) {
			for (String line : LOG) {
				if (line != null && line.contains(text)) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Polls up to 200 times at 50 ms, about 10 s, and stops early once the count is reached. The
	 * final check needs an exact count, so 11 matches for times 10 also fails.
	 */
	private static void waitFor(String text, int times) throws InterruptedException {
		for (int i = 0; i < 200 && count(text) < times; i++) {
			Thread.sleep(50);
		}
		assertEquals(text, times, count(text));
	}

	@Test
	public void trapsGoThroughTheChainOfTheirOidOrSender() throws Exception {
		// a trap of no known OID from a discovered NE takes the chain of its address
		waitFor("nediscover begin:ip:127.0.0.1", 1);
		NeDiscoverRelationManager.getInstance().addNeDiscover("127.0.0.1",
				new NeDiscover("127.0.0.1", "1.3.6.1.4.1.36335", true));
		Notifications.send("127.0.0.1", PORT, PDU.TRAP, "1.3.6.1.4.1.36335.2.99", Notifications.DEV_NAME, "ne-1");
		waitFor("Trap filter oid: 127.0.0.1", 1);

		// from an address that is no NE: by OID, or dropped
		for (int i = 0; i < 10; i++) {
			Notifications.send("127.0.0.2", PORT, PDU.TRAP, Notifications.POWER_OFF, Notifications.DEV_NAME, "ne-2");
		}
		Notifications.send("127.0.0.2", PORT, PDU.TRAP, Notifications.CONFIG_ERROR, Notifications.DEV_NAME, "ne-2");
		Notifications.send("127.0.0.2", PORT, PDU.TRAP, "1.3.6.1.4.1.36335.2.99", Notifications.DEV_NAME, "ne-2");
		// Waiting here first lets the following checks rely on processing having finished, each
		// still polling on its own.
		waitFor("process Trap success", 13);
		waitFor("Trap filter oid: " + Notifications.POWER_OFF, 10);
		waitFor("powerOff preProcess", 10);
		waitFor("powerOff postProcess", 10);
		waitFor("Trap filter oid: " + Notifications.CONFIG_ERROR, 1);
		waitFor("ConfigErrorProcess postProcess", 1);
		assertEquals(12, count("Trap filter oid: "));
	}

	@Test
	public void informsAreAnsweredAndCachedByTheirKey() throws Exception {
		// An INFORM is sent as a confirmed request, so the returned event carries the service's
		// RESPONSE PDU or null on timeout.
		ResponseEvent answer = Notifications.send("127.0.0.2", PORT, PDU.INFORM, Notifications.HEARTBEAT,
				Notifications.DEV_MAC, "ABCDEF");
		assertNotNull("INFORM not answered", answer.getResponse());
		assertEquals(PDU.RESPONSE, answer.getResponse().getType());

		TrapCacherManager manager = TrapCacherManager.getInstance();
		assertTrue(manager.isUsing());
		// Exactly one cacher is registered, keyed by the heartbeat trap OID.
		assertEquals(1, manager.size());
		assertTrue(manager.containKey(Notifications.HEARTBEAT));
		assertTrue(manager.getTrapCacher(Notifications.HEARTBEAT) instanceof HeartTrapCacher);
		// the MacAddress key of the MIB is kept as a MAC
		for (int i = 0; i < 40 && !manager.containKeyOfCacher(Notifications.HEARTBEAT, "41:42:43:44:45:46"); i++) {
			Thread.sleep(50);
		}
		assertTrue(manager.containKeyOfCacher(Notifications.HEARTBEAT, "41:42:43:44:45:46"));
		assertEquals(1, manager.sizeOfCacher(Notifications.HEARTBEAT));

		// an INFORM that no cacher lists is answered, not cached
		answer = Notifications.send("127.0.0.2", PORT, PDU.INFORM, Notifications.POWER_OFF,
				Notifications.DEV_MAC, "GHIJKL");
		assertNotNull(answer.getResponse());
		assertFalse(manager.containKey(Notifications.POWER_OFF));
		// The power-off INFORM left the heartbeat cacher at one entry.
		assertEquals(1, manager.sizeOfCacher(Notifications.HEARTBEAT));
	}

	@Test
	public void heartCacherKeepsToItsThreshold() {
		// The third argument is the threshold: after three traps from distinct MACs with a
		// threshold of 2, only the last MAC's entry remains.
		TrapCacher cacher = new HeartTrapCacher(Notifications.HEARTBEAT, Notifications.DEV_MAC, 2);
		for (String mac : new String[] { "00:00:00:00:00:01", "00:00:00:00:00:02", "00:00:00:00:00:03" }) {
			PDU pdu = new PDU();
			// Bindings follow the SNMPv2 trap layout: sysUpTime.0, then snmpTrapOID.0 with the
			// trap OID, then the MAC binding the cacher keys on.
			pdu.add(new VariableBinding(new OID("1.3.6.1.2.1.1.3.0"), new OctetString("0")));
			pdu.add(new VariableBinding(new OID("1.3.6.1.6.3.1.1.4.1.0"), new OID(Notifications.HEARTBEAT)));
			pdu.add(new VariableBinding(new OID(Notifications.DEV_MAC), new OctetString(mac)));
			// The sender is written as address/port, the form snmp4j prints for a UDP address.
			cacher.putTrap(new TrapBean("127.0.0.2/161", pdu, new Date()));
		}
		assertEquals(1, cacher.size());
		assertTrue(cacher.containKey("00:00:00:00:00:03"));

		// a sign of a cacher that knows no trap OID is kept by its MAC too
		TrapCacher signs = new HeartTrapCacher(Notifications.DEV_MAC, 2);
		// The sign value goes through the same hex-MAC conversion as a cached trap's MAC binding.
		signs.addSign("ABCDEF", "127.0.0.2");
		assertTrue(signs.containKey("41:42:43:44:45:46"));
	}
}
