/*
 * Checks the client monitor, the debug dump and the server monitor against the container that
 * StandIn starts. setUp adds TestMonitor to SERVERBEAN_NAME with its own naming section, and first
 * asks for ServerMonitorSvc before the container is up, expecting the failure. It then starts the
 * container, deploys Monitor as the bean TestMonitor and opens a peer link that collects
 * broadcasts in atPeer. The tests run in name order. Listener events from both monitors go to the
 * shared told queue; the client test expects it empty, and the last test stops the container and
 * expects one event from each monitor.
 */
package com.melmevex.omc.platform.servermonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melmevex.omc.platform.StandIn;
import com.melmevex.omc.platform.clientmonitor.client.ClientInfoFactory;
import com.melmevex.omc.platform.clientmonitor.client.IClientMonitor;
import com.melmevex.omc.platform.clientmonitor.client.IMonitorDealListener;
import com.melmevex.omc.platform.clientmonitor.client.entrance.ClientMonitorSvc;
import com.melmevex.omc.platform.clientmonitor.common.ClientInfo;
import com.melmevex.omc.platform.clientmonitor.common.ClientMonitorException;
import com.melmevex.omc.platform.debug.interfaces.DebugObjectManager;
import com.melmevex.omc.platform.jms.client.frame.JmsLink;
import com.melmevex.omc.platform.jms.msg.IMsg;
import com.melmevex.omc.platform.servermonitor.client.ISvrBeanDealListener;
import com.melmevex.omc.platform.servermonitor.client.entrance.ServerMonitorSvc;
import com.melmevex.omc.platform.servermonitor.client.rmi.RMIAdaptorHelper;
import com.melmevex.omc.platform.servermonitor.client.rmi.RmiInvokeObject;
import com.melmevex.omc.platform.servermonitor.common.IMonitor;
import com.melmevex.omc.platform.servermonitor.common.ServerBeanInitException;
import com.melmevex.omc.platform.servermonitor.common.SvrBeanInfo;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.management.ObjectName;
import javax.naming.InitialContext;

import org.jboss.jmx.adaptor.rmi.RMIAdaptor;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Client monitor, debug dump and server monitor against the container
 * stand-in: the clients reach its beans and MBeans through its naming and RMI, as from another JVM.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MonitorJobsTest {
	/**
	 * Messages the peer link receives, in arrival order; broadcast takes them one at a time.
	 */
	static BlockingQueue<Object> atPeer = new LinkedBlockingQueue<Object>();
	/**
	 * Shared by both monitors' listeners; the client test runs first, before the server monitor's
	 * listener exists.
	 */
	static BlockingQueue<String> told = new LinkedBlockingQueue<String>();
	static JmsLink peer;

	/** A monitored subsystem, deployed in the container as "TestMonitor". */
	public static class Monitor implements IMonitor {
		/**
		 * Static volatile state lets the test set and read, from its own thread, the instance the
		 * container created.
		 */
		static volatile boolean up = true;
		static volatile boolean initialized;

		public boolean isInit() {
			return initialized;
		}

		public void init() {
			initialized = true;
		}

		/**
		 * Throwing while up is false makes the server monitor report linkdown and state 0; once up
		 * is true again it reports linkup.
		 */
		public void check() throws RemoteException {
			if (!up) {
				throw new RemoteException("subsystem down");
			}
		}
	}

	static class Sample {
		/**
		 * The value dump returns for "sample.count".
		 */
		int count = 7;
	}

	@BeforeClass
	public static void setUp() throws Exception {
		StandIn.ports();
		String naming = "<entry key=\"java.naming.factory.initial\" value=\"org.jnp.interfaces.NamingContextFactory\"/>"
				+ "<entry key=\"java.naming.provider.url\" value=\"jnp://127.0.0.1:1099\"/>";
		// IMP1 names TestMonitor, whose value "test" is the module name in the listener's events,
		// as in "up TestMonitor test".
		StandIn.writeConfig("oss.config.xml", StandIn.shipped("oss.config.xml")
				.replace("<section name=\"SERVERBEAN_NAME\">", "<section name=\"SERVERBEAN_NAME\">"
						+ "<entry key=\"IMP1\" value=\"TestMonitor\"/><entry key=\"TestMonitor\" value=\"test\"/>")
				.replace("</configuration>", "<section name=\"TestMonitor\">" + naming + "</section></configuration>"));
		try {
			// asked for before the server is up: a later call builds it again
			ServerMonitorSvc.instance();
			fail("no server");
		} catch (ServerBeanInitException expected) {
		}
		StandIn.start();
		StandIn.container.deploy("bean TestMonitor " + IMonitor.class.getName() + " " + Monitor.class.getName());
		peer = StandIn.peer(atPeer);
	}

	@AfterClass
	public static void tearDown() {
		peer.stop();
		StandIn.stop();
	}

	/**
	 * Waits up to 10 s for the next message at the peer and checks its id.
	 */
	static IMsg broadcast(int msgId) throws Exception {
		IMsg msg = (IMsg) atPeer.poll(10, TimeUnit.SECONDS);
		assertEquals(msgId, msg.getMsgId());
		return msg;
	}

	@Test
	public void clientMonitorRegistersKeepsAndRemovesTheClient() throws Exception {
		final ClientInfo info = ClientInfoFactory.getClientInfo();
		info.setClientIP("127.0.0.1");
		ClientMonitorSvc svc = ClientMonitorSvc.instance();
		svc.addDealListener(new IMonitorDealListener() {
			public void remoteError() {
				told.add("remoteError");
			}

			public void allocateClientID(int pClientID) {
				told.add("allocate " + pClientID);
			}
		});
		IClientMonitor monitor = svc.getClientMonitor();
		// A successful login returns a positive id and broadcasts 0x33 with that ClientID and the
		// client's info.
		int id = monitor.login(info);
		assertTrue(id > 0);
		info.setClientID(id);
		IMsg added = broadcast(0x33);
		assertEquals(id, added.getIntProperty("ClientID"));
		assertEquals("127.0.0.1", ((ClientInfo) added.getMsgBody()).getClientIP());

		// heartbeats keep it past the server's count of 3 checks, with no new id
		svc.start();
		// 4.5 s with heartbeats running: no broadcast reaches the peer, so no removal (0x32) and
		// no re-add.
		assertNull(atPeer.poll(4500, TimeUnit.MILLISECONDS));
		info.setExtraInfo("desk 4");
		monitor.setExtraInfo(info);
		ArrayList all = monitor.getAllClient();
		assertEquals(1, all.size());
		assertEquals(id, ((ClientInfo) all.get(0)).getClientID());
		assertEquals("desk 4", ((ClientInfo) all.get(0)).getExtraInfo());
		// No allocateClientID and no remoteError, since the id stayed the same.
		assertTrue(told.isEmpty());

		// Stopping the service logs the client out: 0x32 with its id, and an empty table.
		svc.stop();
		assertEquals(id, broadcast(0x32).getIntProperty("ClientID"));
		assertTrue(monitor.getAllClient().isEmpty());

		// a client the server does not know (e.g. after its restart) is registered again under its id
		assertEquals(id, monitor.check(info));
		assertEquals(id, broadcast(0x33).getIntProperty("ClientID"));
		// an id kept that way is not handed out again to a new client
		ClientInfo kept = new ClientInfo();
		kept.setClientID(id + 1);
		assertEquals(id + 1, monitor.check(kept));
		int next = monitor.login(new ClientInfo());
		assertTrue(next > 0 && next != id && next != id + 1);
		try {
			monitor.login(null);
			fail("login without ClientInfo");
		} catch (ClientMonitorException expected) {
		}
	}

	/**
	 * Calls print with the name on the DebugObject MBean through RMIAdaptorHelper. It then reads
	 * the text from the Result attribute through a separate RMIAdaptor from the container's
	 * naming, so print and the read are two calls in that order.
	 */
	static String dump(String name) throws Exception {
		RMIAdaptorHelper rah = new RMIAdaptorHelper("127.0.0.1", StandIn.jnpPort, 2000);
		rah.connect();
		RmiInvokeObject call = new RmiInvokeObject();
		call.setJndiname("melmevex:service=DebugObject");
		call.setMethodname("print");
		call.setMethodArgs(new Object[] { name });
		call.setMethodArgsType(new String[] { String.class.getName() });
		rah.invoke(call);
		RMIAdaptor adaptor = (RMIAdaptor) new InitialContext(StandIn.container.namingEnvironment()).lookup("jmx/rmi/RMIAdaptor");
		return (String) adaptor.getAttribute(new ObjectName("melmevex:service=DebugObject"), "Result");
	}

	@Test
	public void debugDumpPrintsAFieldOfARegisteredObject() throws Exception {
		assertTrue(DebugObjectManager.instance.register("sample", new Sample()));
		// A second register under the same name returns false.
		assertFalse(DebugObjectManager.instance.register("sample", new Sample()));
		assertEquals("7", dump("sample.count"));
		// Dumps take name.field: an unknown object, an unknown field and a name with no dot each
		// return their own text.
		assertEquals("no such object name", dump("other.count"));
		assertEquals("exception occurs", dump("sample.size"));
		assertEquals("name is invalid", dump("probe"));
	}

	@Test
	public void serverMonitorTellsLinkupAndLinkdown() throws Exception {
		// Succeeds now that the container is up, although the same call failed in setUp.
		ServerMonitorSvc svc = ServerMonitorSvc.instance();
		svc.addDealListener(new ISvrBeanDealListener() {
			public void linkup(ArrayList<SvrBeanInfo> pList) {
				for (SvrBeanInfo bean : pList) {
					told.add("up " + bean.getBeanName() + " " + bean.getModuleName());
				}
			}

			public void linkdown(ArrayList<SvrBeanInfo> pList) {
				for (SvrBeanInfo bean : pList) {
					told.add("down " + bean.getBeanName() + " " + bean.getModuleName());
				}
			}
		});
		svc.start();
		// The first check reports linkup, calls init on the bean (initialized is true afterwards)
		// and gives state 1.
		assertEquals("up TestMonitor test", told.poll(10, TimeUnit.SECONDS));
		assertTrue(Monitor.initialized);
		assertEquals(1, svc.getSvrState("TestMonitor"));

		// The next check throws, giving linkdown and state 0; setting up back to true gives linkup
		// again.
		Monitor.up = false;
		assertEquals("down TestMonitor test", told.poll(10, TimeUnit.SECONDS));
		assertEquals(0, svc.getSvrState("TestMonitor"));
		Monitor.up = true;
		assertEquals("up TestMonitor test", told.poll(10, TimeUnit.SECONDS));
	}

	/** Runs last: the container stops under both monitors' clients. */
	@Test
	public void withTheContainerDownTheClientsAreTold() throws Exception {
		// Restarts the client monitor, stopped in the first test, so that its heartbeats meet the
		// stopped container while the server monitor is still checking.
		ClientMonitorSvc.instance().start();
		StandIn.container.stop();
		Set<String> both = new HashSet<String>(Arrays.asList("down TestMonitor test", "remoteError"));
		Set<String> seen = new HashSet<String>();
		// Collects events until both are seen or a 10 s poll finds none. Any extra event, such as
		// an allocate, also ends up in seen and fails the comparison.
		for (String event; !seen.containsAll(both) && (event = told.poll(10, TimeUnit.SECONDS)) != null;) {
			seen.add(event);
		}
		assertEquals(both, seen);
		try {
			// With the container stopped, a call through the client monitor raises
			// ClientMonitorException.
			ClientMonitorSvc.instance().getClientMonitor().getAllClient();
			fail("no container");
		} catch (ClientMonitorException expected) {
		}
	}
}
