/*
 * Stand-in for the JBoss AS 4.2 container that the platform was written for (not the container
 * itself): it gives the platform's clients the naming and messaging they look up there. A JNP
 * naming server (jboss jnpserver) and an ActiveMQ broker (in place of JBossMQ) on loopback, with
 * "ConnectionFactory" and "topic/<channel>" bound for every channel of config/routeinfo.xml.
 */
package standin.container;

import java.io.FileInputStream;
import java.io.InputStream;
import java.rmi.NoSuchObjectException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQTopic;
import org.jnp.server.Main;
import org.jnp.server.NamingServer;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Settings (system properties; main's arguments, if given, are the two ports):
 * standin.jnp.port (1099), standin.broker.port (61616), standin.routeinfo (a routeinfo.xml file;
 * without it config/routeinfo.xml from the class path).
 */
public class ContainerStandIn {
	private static final String HOST = "127.0.0.1";

	private int jnpPort;
	private int brokerPort;
	private BrokerService broker;
	private Main naming;
	private NamingServer namingServer;

	public ContainerStandIn(int jnpPort, int brokerPort) {
		this.jnpPort = jnpPort;
		this.brokerPort = brokerPort;
	}

	public static void main(String[] args) throws Exception {
		int jnpPort = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.jnp.port", 1099);
		int brokerPort = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("standin.broker.port", 61616);
		final ContainerStandIn container = new ContainerStandIn(jnpPort, brokerPort);
		container.start();
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				container.stop();
			}
		});
		System.out.println("container stand-in started: jnp://" + HOST + ":" + jnpPort + ", broker tcp://" + HOST + ":" + brokerPort);
		Thread.currentThread().join();
	}

	public synchronized void start() throws Exception {
		// the naming stub handed to clients must name the loopback address it listens on
		if (System.getProperty("java.rmi.server.hostname") == null) {
			System.setProperty("java.rmi.server.hostname", HOST);
		}
		broker = new BrokerService();
		broker.setBrokerName("standin-" + brokerPort);
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.setUseShutdownHook(false);
		broker.addConnector("tcp://" + HOST + ":" + brokerPort);
		broker.start();
		broker.waitUntilStarted();

		// a naming server of its own, not the JVM-wide one, so a restart starts empty
		namingServer = new NamingServer();
		naming = new Main();
		naming.setNamingInfo(() -> namingServer);
		naming.setBindAddress(HOST);
		naming.setRmiBindAddress(HOST);
		naming.setPort(jnpPort);
		naming.setRmiPort(0);
		naming.start();

		Context ctx = new InitialContext(namingEnvironment());
		try {
			// JBossMQ hands over any serializable body, so the factory trusts all packages
			ctx.rebind("ConnectionFactory", new ActiveMQConnectionFactory("tcp://" + HOST + ":" + brokerPort + "?jms.trustAllPackages=true"));
			ctx.createSubcontext("topic");
			for (String channel : readChannels()) {
				ctx.rebind("topic/" + channel, new ActiveMQTopic(channel));
			}
		} finally {
			ctx.close();
		}
	}

	public synchronized void stop() {
		if (naming != null) {
			naming.stop();
			// Main.stop leaves the naming server exported; clients holding its stub must fail
			try {
				UnicastRemoteObject.unexportObject(namingServer, true);
			} catch (NoSuchObjectException ex) {
			}
			naming = null;
		}
		if (broker != null) {
			try {
				broker.stop();
				broker.waitUntilStopped();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			broker = null;
		}
	}

	/**
	 * Environment of a JNDI client of this naming server.
	 */
	public Hashtable<String, String> namingEnvironment() {
		Hashtable<String, String> env = new Hashtable<String, String>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
		env.put(Context.PROVIDER_URL, "jnp://" + HOST + ":" + jnpPort);
		env.put("jnp.disableDiscovery", "true");
		return env;
	}

	private static Set<String> readChannels() throws Exception {
		String file = System.getProperty("standin.routeinfo");
		InputStream in = file != null ? new FileInputStream(file)
				: ContainerStandIn.class.getClassLoader().getResourceAsStream("config/routeinfo.xml");
		if (in == null) {
			throw new IllegalStateException("config/routeinfo.xml not found; set standin.routeinfo");
		}
		Set<String> channels = new LinkedHashSet<String>();
		try {
			NodeList routes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("route");
			for (int i = 0; i < routes.getLength(); i++) {
				channels.add(((Element) routes.item(i)).getAttribute("channelname"));
			}
		} finally {
			in.close();
		}
		return channels;
	}
}
