/*
 * Writes a copy of oss.config.xml under target/test-classes with its naming port rewritten, then
 * starts ContainerStandIn on that port and a second free one, so that lookups through
 * StandItfSvrFactory reach the started service. One test calls the service from this JVM across
 * conditions, discovery, the scheduler, MIBs and the trap map. The other launches a client JVM
 * whose main prints the MIB names it gets remotely. stop puts back or deletes every file the tests
 * changed or created.
 */
package com.melmevex.omc.si.itf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import com.melmevex.omc.si.bean.NeCondition;
import com.melmevex.omc.si.bean.NePoJo;
import com.melmevex.omc.si.bean.Scheduler;
import com.melmevex.omc.si.bean.TrapHandlerCondition;
import com.melmevex.omc.si.common.DiscoverException;
import com.melmevex.omc.si.config.SchedulerConfigMapBuilder;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.container.ContainerStandIn;

/**
 * The container stand-in, on free loopback ports, starts the SI service as it embeds it (the
 * shipped settings: trap port 162, discovery of 127.0.0.1) and hosts its remote API; this JVM and a
 * client JVM with -DHttpEnable=Enable find it through the shipped platform config (its naming port
 * rewritten) and call it by value. snmpd answers on 127.0.0.1:161, 127.0.0.2 answers nothing. The
 * conditions file is put back and the written scheduler file removed afterwards.
 */
public class StandardItfServiceTest {

	private static final String SYS_DESCR = "1.3.6.1.2.1.1.1.0";
	/**
	 * The rewritten platform config on the test class path; start writes it and stop deletes it.
	 */
	private static final File NAMING = new File("target/test-classes/config/oss.config.xml");
	/**
	 * Relative to the working folder; stop removes it and then its folder.
	 */
	private static final File SCHEDULER = new File("config/scheduler.xml");
	private static ContainerStandIn container;
	private static File conditions;
	private static byte[] shipped;

	@BeforeClass
	public static void start() throws Exception {
		conditions = new File(StandardItfServiceTest.class.getResource("/config/NeDiscoverConditionContext.xml").toURI());
		shipped = Files.readAllBytes(conditions.toPath());
		int jnpPort = freePort();
		// Deleted first, so the read below cannot pick up a copy rewritten by an earlier run.
		NAMING.delete();
		String config = new String(StandardItfServiceTest.class.getResourceAsStream("/config/oss.config.xml").readAllBytes(), "UTF-8");
		NAMING.getParentFile().mkdirs();
		// $1 keeps the quote or colon in front of 1099"; with jnpPort 40123, for example, :1099"
		// becomes :40123".
		Files.writeString(NAMING.toPath(), config.replaceAll("([\":])1099\"", "$1" + jnpPort + "\""));
		container = new ContainerStandIn(jnpPort, freePort());
		container.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		container.stop();
		Files.write(conditions.toPath(), shipped);
		NAMING.delete();
		SCHEDULER.delete();
		// Deleting the folder only succeeds once it is empty.
		SCHEDULER.getParentFile().delete();
	}

	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
			return s.getLocalPort();
		}
	}

	private static void waitUntil(Callable<Boolean> done) throws Exception {
		// Polls every 100 ms, up to 600 times or about a minute, then checks once more so that a
		// timeout fails with a message.
		for (int i = 0; i < 600 && !done.call(); i++) {
			Thread.sleep(100);
		}
		assertTrue("timed out", done.call());
	}

	@Test
	public void remoteCallsReachTheRunningService() throws Exception {
		IStandardItfService si = StandItfSvrFactory.getSIDeal();
		NeCondition dead = new NeCondition("127.0.0.2", SYS_DESCR, "", 0);
		dead.setCommunity("public");
		dead.setPort(161);
		si.addCondition(dead);
		assertEquals(2, si.queryAllCondtion().size());

		// Clearing the relation first makes the counts below come only from this round.
		si.clearRelation();
		si.startTask();
		// startTask returns before discovery ends, so the test polls until .1 is connected and .2
		// is not.
		waitUntil(() -> si.getAllConnectNe().size() == 1 && si.getAllUnConnectNe().size() == 1);
		NePoJo ne = si.getAllConnectNe().get(0);
		assertEquals("127.0.0.1 true 1.3.6.1.4.1.36335 DefaultMib",
				ne.getIpAddress() + " " + ne.isAlive() + " " + ne.getOid() + " " + ne.getSnmpParseName());
		assertEquals("127.0.0.2", si.getAllUnConnectNe().get(0).getIpAddress());
		si.doJobOnlyConnect();
		waitUntil(() -> si.getAllConnectNe().size() == 1);

		NeCondition changed = new NeCondition("127.0.0.3", SYS_DESCR, "", 0);
		si.modifyCondition(changed, "127.0.0.2");
		// Index 1 is the second condition, the one added for 127.0.0.2.
		assertEquals("127.0.0.3", si.queryAllCondtion().get(1).getIp());
		si.removeCondition(changed);
		List<NeCondition> left = si.queryAllCondtion();
		assertEquals(1, left.size());
		try {
			si.removeCondition(changed);
			fail();
		} catch (DiscoverException e) {
			assertEquals("No NE discovery condition holds this address", e.getMessage());
		}

		// a new period, written back as the next start reads it
		Scheduler scheduler = si.getDiscoverScheduler("nediscover");
		// The shipped period is 1; the new period must come back both from the service and from a
		// fresh SchedulerConfigMapBuilder that reads the file.
		assertEquals(1, scheduler.getPeriod());
		scheduler.setPeriod(2);
		si.writeDiscoverScheduler(scheduler);
		assertEquals(2, si.getDiscoverScheduler("nediscover").getPeriod());
		assertEquals(2, new SchedulerConfigMapBuilder().createContainer().get("nediscover").getPeriod());

		assertEquals(Set.of("DefaultMib"), si.getAllNodeSymbolBeanCollectionName());
		assertEquals("1.3.6.1.4.1.36335", si.getAllRootSymbol().get("DefaultMib").getOid());
		assertEquals("1.3.6.1.4.1.36335.1.1",
				si.getNodeSymbolBeanCollectionByName("DefaultMib").getNodeSymbolBeanByName("siDevName").getOid());
		Map<String, TrapHandlerCondition> traps = si.getTrapMap();
		// The keys are two trap OIDs and one address.
		assertEquals(Set.of("1.3.6.1.4.1.36335.2.1", "1.3.6.1.4.1.36335.2.2", "127.0.0.1"), traps.keySet());
		assertEquals("com.melmevex.omc.si.trap.process.PowerOffProcess", traps.get("1.3.6.1.4.1.36335.2.1").getProcessor());
	}

	/** What the client JVM runs. */
	public static void main(String[] args) throws Exception {
		System.out.println("MIBs " + StandItfSvrFactory.getSIDeal().getAllNodeSymbolBeanCollectionName());
		// Ends the client with 0 once the line is printed, whatever threads the lookup started.
		System.exit(0);
	}

	@Test
	public void aClientJvmFindsItByItsNamedBinding() throws Exception {
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		Process client = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-DHttpEnable=Enable", "-cp", cp,
				getClass().getName()).redirectErrorStream(true).start();
		// readAllBytes blocks until the client closes its output, so waitFor then only checks that
		// the exit came within 30 s.
		String output = new String(client.getInputStream().readAllBytes());
		assertTrue(client.waitFor(30, TimeUnit.SECONDS));
		assertTrue(output, output.contains("MIBs [DefaultMib]"));
	}
}
