package com.melmevex.omc.platform.resourcemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melmevex.omc.platform.StandIn;
import com.melmevex.omc.platform.configfile.ConfigFileFactory;
import com.melmevex.omc.platform.jms.client.frame.JmsLink;
import com.melmevex.omc.platform.jms.client.simple.LinkService;
import com.melmevex.omc.platform.jms.msg.IMsg;
import com.melmevex.omc.platform.jndiresource.client.ContextUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.dbcp.BasicDataSource;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The resource agent on the shipped config and collector script, every second: another
 * program's link gets notification 1 with this host's figures and notification 2 with the figures of
 * the Oracle dictionary stand-in (stubs/src/main/sql/oracle_dictionary.sql, loaded by .ci/run) read
 * through OmcDS. Then ResourceCollector's rules for the collector's files.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ResourceAgentTest {
	/**
	 * The collector script's output files in the working folder. They are deleted before and
	 * after, so no earlier run's figures are read.
	 */
	static final String[] FILES = { "cpuinfo", "meminfo", "vmeminfo", "diskinfo" };
	static BlockingQueue<Object> got = new LinkedBlockingQueue<Object>();
	static JmsLink peer;
	static ResourceAgent agent;

	@BeforeClass
	public static void setUp() throws Exception {
		// Before the agent starts, so its first cycle finds no files.
		delete();
		StandIn.ports();
		// tests run in the module folder: the collector's files are written there
		config("sh target/classes/config/ResInfoCollector.sh");
		StandIn.writeConfig("linkinfo.xml", null);
		StandIn.start();
		peer = StandIn.peer(got);
	}

	/**
	 * Writes the given collector command and a TimeInterval of 1 instead of 10. It then reloads
	 * the config so the next collection uses it.
	 */
	static void config(String shellCommand) throws Exception {
		StandIn.writeConfig("oss.config.xml", StandIn.shipped("oss.config.xml")
				.replace("sh 002_platform/target/classes/config/ResInfoCollector.sh", shellCommand)
				.replace("\"TimeInterval\" value=\"10\"", "\"TimeInterval\" value=\"1\""));
		ConfigFileFactory.getConfigFile().initialize("config/", "oss.config.xml");
	}

	static void delete() {
		for (String name : FILES) {
			new File(name).delete();
		}
	}

	@AfterClass
	public static void tearDown() {
		if (peer != null) {
			peer.stop();
		}
		LinkService.instance().stop();
		StandIn.stop();
		delete();
	}

	/**
	 * Drops other messages until one with msgId arrives, within 15 seconds overall. The dropped
	 * messages are lost to later calls.
	 */
	static IMsg next(int msgId) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		for (Object o; (o = got.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null;) {
			if (o instanceof IMsg && ((IMsg) o).getMsgId() == msgId) {
				return (IMsg) o;
			}
		}
		throw new AssertionError("no notification " + msgId);
	}

	/**
	 * The digits of the line for key in /proc/meminfo: "MemTotal: 16000 kB" gives 16000.
	 */
	static long meminfo(String key) throws Exception {
		for (String line : Files.readAllLines(new File("/proc/meminfo").toPath())) {
			if (line.startsWith(key + ":")) {
				return Long.parseLong(line.replaceAll("\\D", ""));
			}
		}
		throw new AssertionError(key);
	}

	@Test
	public void a_agentReportsHostAndDatabase() throws Exception {
		agent = new ResourceAgent();
		agent.start();

		IMsg db = next(2);
		assertEquals("127.0.0.1", db.getStringProperty("HostIp"));
		DBInfo_Oracle dbInfo = (DBInfo_Oracle) db.getMsgBody();
		assertTrue(dbInfo.getIsAlive());
		assertEquals("omc", dbInfo.getDbName());
		// gets 4000 + 6000, physical reads 500; pins 1500, hits - reloads 1365; redo copy 980 of
		// 1000; sorts 5 on disk of 100
		assertEquals(95f, dbInfo.getSgaInfo().getSgaRate(), 0.01);
		assertEquals(91f, dbInfo.getSgaInfo().getLibRate(), 0.01);
		assertEquals(98f, dbInfo.getSgaInfo().getLogRate(), 0.01);
		assertEquals(5f, dbInfo.getSgaInfo().getSortRate(), 0.01);
		// MariaDB runs neither the tablespace SQL (TO_CHAR of a number) nor the file I/O SQL ('#'
		// starts a comment there): each is logged and left empty
		assertTrue(dbInfo.getTablespaceInfoVector().isEmpty());
		assertTrue(dbInfo.getIoInfoVector().isEmpty());

		// the first cycle reads before the script has written its files: logged, reset figures
		ResourceInfo info = (ResourceInfo) next(1).getMsgBody();
		assertEquals(100, info.getCpuInfo().getIdletime());
		assertEquals(100, info.getMemInfo().getTotal());
		assertTrue(info.getDiskInfoVector().isEmpty());
		// a later cycle reads what the script measured
		do {
			info = (ResourceInfo) next(1).getMsgBody();
		} while (info.getDiskInfoVector().isEmpty());
		assertEquals("127.0.0.1", info.getHostIp());
		CpuInfo cpu = info.getCpuInfo();
		assertEquals(100, cpu.getUsertime() + cpu.getSystime() + cpu.getIdletime());
		MemInfo mem = info.getMemInfo();
		// MemTotal in KB, rounded down to whole MB: 16000 gives 15 * 1024 = 15360.
		assertEquals(meminfo("MemTotal") / 1024 * 1024, mem.getTotal());
		assertTrue(mem.getFree() > 0 && mem.getFree() <= meminfo("MemTotal"));
		assertEquals(mem.getTotal() - mem.getFree(), mem.getUsed());
		assertEquals(meminfo("SwapTotal"), info.getVMemInfo().getTotal());
		List<String> paths = new ArrayList<String>();
		for (Object o : info.getDiskInfoVector()) {
			DiskInfo disk = (DiskInfo) o;
			paths.add(disk.getPath());
			assertTrue(disk.getTotal() >= disk.getUsed() && disk.getUsedPercent() <= 100);
		}
		assertTrue(paths.toString(), paths.contains("/"));

		// the agent ends after its sleep, its last script with it
		agent.exit();
		agent.join(5000);
		assertFalse(agent.isAlive());
		// Waits for every child, the last script included, so none rewrites the files test b
		// writes.
		ProcessHandle.current().descendants().forEach(p -> p.onExit().join());
	}

	@Test
	public void c_databaseOutOfReachReadsNotAlive() throws Exception {
		// Runs last by name order: it closes OmcDS, so no later collection could read the
		// database.
		DBInfoCollectorImp_Oracle collector = new DBInfoCollectorImp_Oracle();
		assertTrue(((DBInfo_Oracle) collector.collectDBInfo()).getIsAlive());
		// OmcDS closed: no connection for the next collection
		((BasicDataSource) ContextUtil.getContext().lookup("OmcDS")).close();
		DBInfo_Oracle dbInfo = (DBInfo_Oracle) collector.collectDBInfo();
		assertFalse(dbInfo.getIsAlive());
		assertEquals(0f, dbInfo.getSgaInfo().getSgaRate(), 0);
	}

	static void write(String name, String text) throws Exception {
		Files.write(new File(name).toPath(), text.getBytes("UTF-8"));
	}

	@Test
	public void b_collectorFileRules() throws Exception {
		// a command that leaves the files as they are
		config("true");
		write("cpuinfo", "12 8 80\n");
		write("meminfo", "4 1000\n");
		write("vmeminfo", "300 700\n");
		// The blank line and the short line are skipped, leaving two disks.
		write("diskinfo", "/ 100 45 55 45%\n\nshort line\n/var 10 1 9 10%\n");
		ResourceCollector collector = new ResourceCollector();
		ResourceInfo info = collector.collectResInfo();
		assertEquals(12, info.getCpuInfo().getUsertime());
		assertEquals(8, info.getCpuInfo().getSystime());
		assertEquals(80, info.getCpuInfo().getIdletime());
		// the total in MB, the free in KB
		assertEquals(4096, info.getMemInfo().getTotal());
		assertEquals(3096, info.getMemInfo().getUsed());
		// Used then free: 300 + 700 gives a total of 1000.
		assertEquals(1000, info.getVMemInfo().getTotal());
		assertEquals(2, info.getDiskInfoVector().size());
		DiskInfo var = (DiskInfo) info.getDiskInfoVector().get(1);
		assertEquals("/var", var.getPath());
		// Fields are path, total, used, free and percent, and 10% reads as 10.
		assertEquals(9, var.getFree());
		assertEquals(10, var.getUsedPercent());

		// a bad field or a missing file resets that figure only
		write("cpuinfo", "12 x 80\n");
		// One bad disk line empties the whole list, not just that line.
		write("diskinfo", "/ 100 45 55 45%\n/var 10 1 x 10%\n");
		new File("meminfo").delete();
		info = collector.collectResInfo();
		assertEquals(100, info.getCpuInfo().getIdletime());
		assertEquals(0, info.getCpuInfo().getUsertime());
		assertTrue(info.getDiskInfoVector().isEmpty());
		// The missing meminfo gives reset figures, total 100 and used 0. The vmeminfo figures,
		// untouched, still read 300.
		assertEquals(100, info.getMemInfo().getTotal());
		assertEquals(0, info.getMemInfo().getUsed());
		assertEquals(300, info.getVMemInfo().getUsed());

		// no collector command: every figure reset
		config("/nonexistent/ResInfoCollector");
		info = collector.collectResInfo();
		assertEquals(0, info.getVMemInfo().getUsed());
		assertEquals(100, info.getVMemInfo().getTotal());
	}
}
