/*
 * Drives NE discovery through DiscoverTaskManager and ConditionManager. Before each test, the
 * conditions are rewritten into the class path copy of NeDiscoverConditionContext.xml, whose bytes
 * are saved before the class and written back after it. load reads the config and parses the MIB
 * files once, before any test. Results go into the NeDiscoverRelationManager singleton, which
 * outlives each test, so each test asserts on the addresses it just wrote. Listeners await the end
 * of a background round, while the tests read results right after doJobOnce and doJobOnlyConnect.
 */
package com.melmevex.omc.si.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import com.melmevex.omc.si.bean.NeCondition;
import com.melmevex.omc.si.bean.NeDiscover;
import com.melmevex.omc.si.common.DiscoverException;
import com.melmevex.omc.si.config.ConfigUtil;
import com.melmevex.omc.si.discovery.discover.IDisocverListener;
import com.melmevex.omc.si.discovery.manager.ConditionManager;
import com.melmevex.omc.si.discovery.manager.DiscoverTaskManager;
import com.melmevex.omc.si.discovery.manager.NeDiscoverRelationManager;
import com.melmevex.omc.si.selfconfig.FileCenter;
import com.melmevex.omc.si.selfconfig.manager.NodeSymbolBeanCollectionManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Discovery over config/NeDiscoverConditionContext.xml against snmpd on
 * 127.0.0.1:161 (127.0.0.2 to .9 answer nothing), and the conditions kept in that file. The
 * shipped file is put back afterwards.
 */
public class DiscoveryTest {

	private static final String SYS_DESCR = "1.3.6.1.2.1.1.1.0";
	private static final NeDiscoverRelationManager FOUND = NeDiscoverRelationManager.getInstance();
	private static File file;
	/**
	 * The conditions file on the test class path and its bytes before any test changed it, which
	 * restore writes back.
	 */
	private static byte[] shipped;

	@BeforeClass
	public static void load() throws Exception {
		ConfigUtil.getInstance().initConfig();
		new FileCenter().parseFile();
		// The class loader's copy, the file the tests rewrite and discovery reads.
		file = new File(DiscoveryTest.class.getClassLoader().getResource("config/NeDiscoverConditionContext.xml").toURI());
		shipped = Files.readAllBytes(file.toPath());
	}

	@AfterClass
	public static void restore() throws Exception {
		Files.write(file.toPath(), shipped);
	}

	/** Conditions of community public on port 161: ip, oid, ip, oid, ... */
	private static void conditions(String... ipOid) throws Exception {
		StringBuilder xml = new StringBuilder("<NeConditionContext><neConditionList>");
		for (int i = 0; i < ipOid.length; i += 2) {
			xml.append("<NeCondition ip=\"" + ipOid[i] + "\" oid=\"" + ipOid[i + 1]
					+ "\" content=\"\" type=\"0\" community=\"public\" port=\"161\"/>");
		}
		Files.writeString(file.toPath(), xml.append("</neConditionList></NeConditionContext>"));
	}

	@Test
	public void scheduledRunRecordsEveryAddressThenOnlyConnectProbesTheLiveOnes() throws Exception {
		// Three conditions expand to four addresses, .1, .2, .3 and .9, of which only .1 answers.
		conditions("127.0.0.1", SYS_DESCR, "127.0.0.2-127.0.0.3", SYS_DESCR, "127.0.0.9", SYS_DESCR);
		DiscoverTaskManager manager = DiscoverTaskManager.getInstance();
		CountDownLatch done = new CountDownLatch(1);
		// The latch opens on the first finished round, so the scheduled run is awaited without
		// fixed sleeps.
		IDisocverListener listener = done::countDown;
		manager.addTaskFinishListener(listener);
		manager.start();
		assertTrue("no end of discovery", done.await(60, TimeUnit.SECONDS));
		// Removed so that rounds in later tests cannot reach this listener.
		manager.removeTaskFinishListener(listener);

		NeDiscover ne = FOUND.getNeDiscoverByIp("127.0.0.1");
		assertTrue(ne.isAlive());
		assertEquals("DefaultMib", ne.getSnmpParseName());
		assertEquals("1.3.6.1.4.1.36335", ne.getOid());
		assertEquals("public", ne.getNeCondition().getCommunity());
		for (String ip : new String[] { "127.0.0.2", "127.0.0.3", "127.0.0.9" }) {
			assertFalse(ip, FOUND.getNeDiscoverByIp(ip).isAlive());
		}
		assertEquals(1, FOUND.getAllConnectNe().size());
		assertEquals(3, FOUND.getAllUnConnectNe().size());

		// it waits for the probe of the live address, though the offline ones are still recorded
		manager.doJobOnlyConnect();
		NeDiscover again = FOUND.getNeDiscoverByIp("127.0.0.1");
		// A new NeDiscover object for .1 shows that the address was probed again and not left over
		// from the scheduled run.
		assertNotSame(ne, again);
		assertTrue(again.isAlive());
		assertEquals(3, FOUND.getAllUnConnectNe().size());
	}

	@Test
	public void aRangeIsProbedAddressByAddress() throws Exception {
		// Spaces around the dash are accepted, and both ends of the range get an offline result.
		conditions("127.0.0.4 - 127.0.0.5", SYS_DESCR);
		DiscoverTaskManager.getInstance().doJobOnce();
		assertFalse(FOUND.getNeDiscoverByIp("127.0.0.4").isAlive());
		assertFalse(FOUND.getNeDiscoverByIp("127.0.0.5").isAlive());
	}

	@Test
	public void aMibOfTypesOnlyLeavesTheOtherMibsParsed() throws Exception {
		// The mib folder sits beside config, two levels up from the conditions file.
		File types = new File(new File(file.getParentFile().getParentFile(), "mib"), "TypesOnly.MIB");
		// A module holding only a textual convention and no objects; after parsing, the only named
		// collection must still be DefaultMib.
		Files.writeString(types.toPath(), "TypesOnly DEFINITIONS ::= BEGIN\nIMPORTS TEXTUAL-CONVENTION FROM SNMPv2-TC;\n"
				+ "SiName ::= TEXTUAL-CONVENTION STATUS current DESCRIPTION \"A name.\" SYNTAX OCTET STRING (SIZE (0..32))\nEND\n");
		try {
			new FileCenter().parseFile();
		} finally {
			// Deleted in finally, so a failed parse does not leave the extra MIB for later tests.
			types.delete();
		}
		assertEquals(Set.of("DefaultMib"), NodeSymbolBeanCollectionManager.getInstance().getAllNodeSymbolBeanCollectionName());
	}

	@Test
	public void runsOnceAndAnObjectTheNeLacksLeavesItOffline() throws Exception {
		DiscoverTaskManager manager = DiscoverTaskManager.getInstance();
		// Counts the rounds that reach the listener; the 1 at the end shows that startOnce
		// finished a single round before the listener was removed.
		AtomicInteger calls = new AtomicInteger();
		CountDownLatch done = new CountDownLatch(1);
		IDisocverListener listener = () -> {
			calls.incrementAndGet();
			done.countDown();
		};
		manager.addTaskFinishListener(listener);
		// The agent lacks this object, so the probe fails and .1 stays offline.
		conditions("127.0.0.1", "1.3.6.1.4.1.36335.1.9.0");
		manager.startOnce();
		assertTrue("no end of discovery", done.await(30, TimeUnit.SECONDS));
		assertFalse(FOUND.getNeDiscoverByIp("127.0.0.1").isAlive());

		manager.removeTaskFinishListener(listener);
		conditions("127.0.0.1", SYS_DESCR);
		manager.doJobOnce();
		assertTrue(FOUND.getNeDiscoverByIp("127.0.0.1").isAlive());
		assertEquals(1, calls.get());

		// unreadable conditions: the round is dropped, the last results stay
		Files.writeString(file.toPath(), "<NeConditionContext>");
		manager.doJobOnce();
		assertTrue(FOUND.getNeDiscoverByIp("127.0.0.1").isAlive());
		try {
			// The constructor reads the file, so it throws here.
			new ConditionManager();
			fail();
		} catch (DiscoverException e) {
			assertEquals("The NE discovery conditions could not be read", e.getMessage());
		}
	}

	interface Call {
		void run() throws Exception;
	}

	/**
	 * Runs the call and expects the DiscoverException for an address that no condition holds.
	 */
	private static void refused(Call call) throws Exception {
		try {
			call.run();
			fail();
		} catch (DiscoverException e) {
			assertEquals("No NE discovery condition holds this address", e.getMessage());
		}
	}

	@Test
	public void conditionChangesAreWrittenToTheFile() throws Exception {
		conditions("127.0.0.1", SYS_DESCR);
		// Changes made through this manager are written to the file, and a second ConditionManager
		// reads them back.
		ConditionManager manager = new ConditionManager();
		NeCondition range = new NeCondition("127.0.0.2-127.0.0.5", SYS_DESCR, "", 0);
		range.setCommunity("public");
		range.setPort(161);
		manager.addCondition(range);
		NeCondition changed = new NeCondition("127.0.0.6", "1.3.6.1.2.1.1.5.0", "vm", 2);
		changed.setCommunity("private");
		changed.setPort(1161);
		changed.setSetOid("1.3.6.1.4.1.36335.1.1.0");
		manager.modifyCondition(changed, "127.0.0.1");

		// a restart reads them again
		manager = new ConditionManager();
		assertEquals(2, manager.queryAllCondtion().size());
		NeCondition read = manager.findCondition("127.0.0.6");
		assertEquals("1.3.6.1.2.1.1.5.0 vm 2 private 1161 1.3.6.1.4.1.36335.1.1.0", read.getOid() + " " + read.getContent()
				+ " " + read.getType() + " " + read.getCommunity() + " " + read.getPort() + " " + read.getSetOid());
		// Matches an address inside a range: .4 lies within .2 to .5.
		assertEquals("127.0.0.2-127.0.0.5", manager.findConditionByIpScope("127.0.0.4").getIp());

		manager.removeCondition(new NeCondition("127.0.0.6", null, null, 0));
		ConditionManager after = new ConditionManager();
		assertEquals(1, after.queryAllCondtion().size());
		// After the removal, finding, changing or removing an address with no condition all throw,
		// and the last check shows that none of these calls changed the file.
		refused(() -> after.findCondition("127.0.0.6"));
		refused(() -> after.findConditionByIpScope("127.0.0.9"));
		refused(() -> after.modifyCondition(changed, "127.0.0.6"));
		refused(() -> after.removeCondition(changed));
		assertEquals(1, new ConditionManager().queryAllCondtion().size());
	}
}
