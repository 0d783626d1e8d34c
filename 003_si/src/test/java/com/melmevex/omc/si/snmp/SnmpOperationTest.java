/*
 * Runs ISnmpOperation implementations against the NE found by one discovery round before the
 * class: the NORMAL and NAT ones from SnmpOperFactory, and SnmpOperation and NatSnmpOperation
 * built directly. Calls by name resolve through the NE's parsed MIB, while calls by OID take a
 * community. Results are checked through the error code, 0 or -1 here, and through the result
 * array, the table or the bulk data. The failure test registers an extra NE with a wrong
 * community, runs its slow calls side by side and then clears the relation.
 */
package com.melmevex.omc.si.snmp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import com.melmevex.omc.si.bean.NeCondition;
import com.melmevex.omc.si.bean.NeDiscover;
import com.melmevex.omc.si.config.ConfigUtil;
import com.melmevex.omc.si.discovery.manager.DiscoverTaskManager;
import com.melmevex.omc.si.discovery.manager.NeDiscoverRelationManager;
import com.melmevex.omc.si.selfconfig.FileCenter;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * SNMP operations on the NE that the shipped conditions discover (snmpd on 127.0.0.1:161,
 * answering the objects of mib/DefaultMib.MIB).
 */
public class SnmpOperationTest {

	private static final String NE = "127.0.0.1";
	private static final String DEV_NAME = "1.3.6.1.4.1.36335.1.1.0";
	private static final String PORT_STATE = "1.3.6.1.4.1.36335.1.5.1.3";
	private static final String PORT_TABLE = "1.3.6.1.4.1.36335.1.5";

	@BeforeClass
	public static void discover() throws Exception {
		ConfigUtil.getInstance().initConfig();
		new FileCenter().parseFile();
		DiscoverTaskManager.getInstance().doJobOnce();
		assertTrue(NeDiscoverRelationManager.getInstance().getNeDiscoverByIp(NE).isAlive());
	}

	private static List<String> column(TableData table, String name) {
		List<String> values = new ArrayList<String>();
		// Collects the named column from each row, in the order getData returns the rows.
		for (TableRowEntry row : table.getData()) {
			values.add(row.get(name));
		}
		return values;
	}

	@Test
	public void getsByMibName() {
		// Every check runs once per type, so both implementations must give the same answers.
		for (SnmpOperType type : new SnmpOperType[] { SnmpOperType.NORMAL, SnmpOperType.NAT }) {
			ISnmpOperation oper = SnmpOperFactory.newSnmpOper(type);
			assertArrayEquals(new String[] { "1" }, oper.doSclarGet(NE, "siDevState").getResult());
			SnmpOpsResult both = oper.doSclarGets(NE, new String[] { "siDevState", "siDevName" }, true);
			assertEquals(0, both.getErrorCode());
			assertEquals("1", both.getResult()[0]);
			// The vector get of siPortName at index 2 gives the second row's name.
			assertArrayEquals(new String[] { "port-2" }, oper.doVectorGet(NE, "siPortName", "2").getResult());

			TableData table = oper.doVectorGets(NE, new String[] { "siPortIndex", "siPortName" }, true).getTableData();
			// The columns come back in the order requested.
			assertEquals(List.of("siPortIndex", "siPortName"), table.getColumes());
			assertEquals(List.of("1", "2"), column(table, "siPortIndex"));
			assertEquals(List.of("port-1", "port-2"), column(table, "siPortName"));

			// a name the MIB does not hold gives an error result
			assertEquals(-1, oper.doSclarGet(NE, "siNoSuchName").getErrorCode());
			assertEquals(-1, oper.doVectorGet(NE, "siNoSuchName", "1").getErrorCode());
			assertEquals(-1, oper.doSclarGets(NE, new String[] { "siDevState", "siNoSuchName" }, false).getErrorCode());
			assertEquals(-1, oper.doVectorGets(NE, new String[] { "siNoSuchName", "siPortName" }, true).getErrorCode());
		}
	}

	@Test
	public void getsAndSetsByOidWithACommunity() {
		for (SnmpOperType type : new SnmpOperType[] { SnmpOperType.NORMAL, SnmpOperType.NAT }) {
			ISnmpOperation oper = SnmpOperFactory.newSnmpOper(type);
			String name = "ne-" + type;
			// Set with private and read back with public; the value differs per type, for example
			// ne-NORMAL, so each round sees its own write.
			SnmpOpsResult set = oper.doSets(NE, "private", new String[] { DEV_NAME }, new String[] { name }, true);
			assertEquals(0, set.getErrorCode());
			assertArrayEquals(new String[] { name }, oper.doGets(NE, "public", new String[] { DEV_NAME }, true).getResult());

			// Row 1's state goes to 2, so the column reads 2, 2; the next set puts it back to 1,
			// so the bulk read sees 1, 2.
			assertEquals(0, oper.doVectorSet(NE, "private", PORT_STATE, "2", 1).getErrorCode());
			TableData table = oper.doVectorGets(NE, "public", new String[] { PORT_STATE }, true).getTableData();
			assertEquals(List.of("2", "2"), column(table, PORT_STATE));
			oper.doVectorSet(NE, "private", PORT_STATE, "1", 1);

			// One array for the one OID, holding the two values of a bulk with 2 repetitions.
			List<String[]> bulk = oper.doGetBulk(NE, "public", new String[] { PORT_STATE }, 2, true).getBulkResult();
			assertEquals(1, bulk.size());
			assertArrayEquals(new String[] { "1", "2" }, bulk.get(0));

			// a walk past the end of the agent's MIB view ends with no rows
			SnmpOpsResult end = oper.doVectorGets(NE, "public", new String[] { "1.3.6.1.9" }, true);
			assertEquals(0, end.getErrorCode());
			assertTrue(end.getTableData().getData().isEmpty());
			// a set on a node without a value type (siPortTable) is sent, and the agent's refusal is an error
			assertEquals(-1, oper.doVectorSet(NE, "private", PORT_TABLE, "5", 0).getErrorCode());
		}
	}

	@Test
	public void failuresGiveTheirErrorCodes() throws Exception {
		for (SnmpOperType type : new SnmpOperType[] { SnmpOperType.NORMAL, SnmpOperType.NAT }) {
			// The agent lacks this OID, so the result is -1 with no result array.
			SnmpOpsResult unknown = SnmpOperFactory.newSnmpOper(type).doGets(NE, "public", new String[] { "1.3.6.1.4.1.36335.9.9.0" }, true);
			assertEquals(-1, unknown.getErrorCode());
			assertNull(unknown.getResult());
		}

		// an NE discovered with a wrong community: the agent answers nothing
		NeCondition wrong = new NeCondition("127.0.0.8", "1.3.6.1.2.1.1.1.0", "", 0);
		wrong.setCommunity("wrong");
		wrong.setPort(161);
		NeDiscover silent = new NeDiscover("127.0.0.8", "1.3.6.1.4.1.36335", false);
		silent.setNeCondition(wrong);
		silent.setSnmpParseName("DefaultMib");
		NeDiscoverRelationManager.getInstance().addNeDiscover("127.0.0.8", silent);
		CompletableFuture<SnmpOpsResult> nat = CompletableFuture
				.supplyAsync(() -> new NatSnmpOperation().doSclarGets("127.0.0.8", new String[] { "siDevState" }, true));
		// walks of it fail (each waits for its timeout, so they run side by side)
		Executor ownThread = r -> new Thread(r).start();
		List<CompletableFuture<SnmpOpsResult>> walks = new ArrayList<CompletableFuture<SnmpOpsResult>>();
		for (SnmpOperType type : new SnmpOperType[] { SnmpOperType.NORMAL, SnmpOperType.NAT }) {
			ISnmpOperation oper = SnmpOperFactory.newSnmpOper(type);
			walks.add(CompletableFuture.supplyAsync(() -> oper.doVectorGets("127.0.0.8", new String[] { "siPortName" }, true), ownThread));
			walks.add(CompletableFuture.supplyAsync(() -> oper.doVectorOidGets("127.0.0.8", PORT_STATE, PORT_STATE, true), ownThread));
		}
		walks.add(CompletableFuture.supplyAsync(() -> new SnmpOperation().doVectorOidGets("127.0.0.8", new String[] { PORT_STATE }, true), ownThread));
		walks.add(CompletableFuture.supplyAsync(() -> new NatSnmpOperation().doVectorOidGets("127.0.0.8", new String[] { PORT_STATE }, true), ownThread));
		// Meanwhile this thread sends a get with the wrong community to the live NE.
		SnmpOpsResult plain = new SnmpOperation().doGets(NE, "wrong", new String[] { DEV_NAME }, true);
		assertEquals(-1, plain.getErrorCode());
		assertNull(plain.getResult());
		assertEquals(-1, nat.get().getErrorCode());
		assertNull(nat.get().getResult());
		for (CompletableFuture<SnmpOpsResult> walk : walks) {
			assertEquals(-1, walk.get().getErrorCode());
		}

		silent.setSnmpParseName("NoSuchMib");
		SnmpOpsResult noMib = new SnmpOperation().doSclarGet("127.0.0.8", "siDevState");
		// A MIB name that no parsed collection holds gives 1001 with "no mib", while a null MIB
		// name makes the NAT call give -1.
		assertEquals(1001, noMib.getErrorCode());
		assertEquals("no mib", noMib.getErrorString());
		silent.setSnmpParseName(null);
		assertEquals(-1, new NatSnmpOperation().doSclarGets("127.0.0.8", new String[] { "siDevState" }, true).getErrorCode());
		// Removes every NE, including the registered 127.0.0.8.
		NeDiscoverRelationManager.getInstance().clearRelation();

		try {
			// Argument checks throw IllegalArgumentException, here for an empty OID array and for
			// a null community.
			new SnmpOperation().doGets(NE, "public", new String[0], true);
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("OID ARRAY CAN NOT BU EMPTY", e.getMessage());
		}
		try {
			new NatSnmpOperation().doSets(NE, null, new String[] { DEV_NAME }, new String[] { "x" }, true);
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("comm can not be null", e.getMessage());
		}
	}
}
