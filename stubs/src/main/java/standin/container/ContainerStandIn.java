/*
 * Stand-in for the JBoss AS 4.2 container that the platform was written for (not the container
 * itself): it gives the platform's clients the naming and messaging they look up there. A JNP
 * naming server (jboss jnpserver) and an ActiveMQ broker (in place of JBossMQ) on loopback, with
 * "ConnectionFactory" and "topic/<channel>" bound for every channel of config/routeinfo.xml.
 * It deploys what every META-INF/standin-deploy.txt on the class path lists, one line each:
 *   bean  <JNDI name> <home, local home or remote interface> <bean class>
 *   mbean <ObjectName> <MBean class> [<operation> <period ms>]
 *   datasource <JNDI name> <commons-dbcp property>=<value> ...
 *   hibernate  <JNDI name> <hibernate.cfg.xml resource>
 *   start <class> <method>
 * A bean class is made once and its home (or, for an EJB3-style remote interface, the bean itself)
 * bound under the JNDI name; remote calls reach it from any JVM through one exported BeanInvoker,
 * local homes only inside this JVM. An MBean is registered in the platform MBeanServer, its
 * operation (if given) called at that period as the container's scheduler would, and
 * "jmx/rmi/RMIAdaptor" hands each call to that MBeanServer through the same BeanInvoker.
 * A datasource is a commons-dbcp pool (BasicDataSourceFactory's properties, e.g. driverClassName,
 * url, username, password); a hibernate line builds the Hibernate 3 session factory of that
 * configuration, its current session bound to the bean call's transaction (ContainerSessionContext).
 * Both stay in this JVM as JBoss's do: bound as references that only the container resolves.
 * A start line makes the class and calls its no-argument method once, as the container starts a service
 * it embeds.
 */
package standin.container;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.rmi.NoSuchObjectException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.Reference;
import javax.naming.StringRefAddr;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQTopic;
import org.apache.commons.dbcp.BasicDataSource;
import org.apache.commons.dbcp.BasicDataSourceFactory;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.cfg.Environment;
import org.jboss.jmx.adaptor.rmi.RMIAdaptor;
import org.jboss.util.naming.NonSerializableFactory;
import org.jnp.server.Main;
import org.jnp.server.NamingServer;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Settings (system properties; main's arguments, if given, are the two ports):
 * standin.jnp.port (1099), standin.broker.port (61616), standin.host (the loopback address that both
 * listen on, 127.0.0.1; another one, e.g. 127.0.0.2, for a second server of a cluster).
 */
public class ContainerStandIn implements BeanInvoker {
	private static final String HOST = System.getProperty("standin.host", "127.0.0.1");
	private static final String DEPLOYMENTS = "META-INF/standin-deploy.txt";
	private static final String ADAPTOR = "jmx/rmi/RMIAdaptor";
	/** the deployed bean instances by JNDI name */
	static final Map<String, Object> BEANS = new ConcurrentHashMap<String, Object>();

	private int jnpPort;
	private int brokerPort;
	private BrokerService broker;
	private Main naming;
	private NamingServer namingServer;
	private BeanInvoker invoker;
	private ScheduledExecutorService scheduler;
	private List<ObjectName> mbeans = new ArrayList<ObjectName>();
	/** names of the data sources and session factories, in deployment order */
	private List<String> locals = new ArrayList<String>();

	/**
	 * JBossMQ hands over any serializable body, so the bound factory trusts all packages; ActiveMQ's
	 * own does not carry that setting through JNDI, this one sets it wherever it is made.
	 */
	public static class ConnectionFactory extends ActiveMQConnectionFactory {
		public ConnectionFactory() {
			setTrustAllPackages(true);
		}

		public ConnectionFactory(String brokerURL) {
			super(brokerURL);
			setTrustAllPackages(true);
		}
	}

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
		// Messages are kept only in memory and lost when the broker stops, where JBossMQ stores
		// persistent ones.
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
			ctx.rebind("ConnectionFactory", new ConnectionFactory("tcp://" + HOST + ":" + brokerPort));
			ctx.createSubcontext("topic");
			for (String channel : readChannels()) {
				ctx.rebind("topic/" + channel, new ActiveMQTopic(channel));
			}
		} finally {
			ctx.close();
		}

		// the container's own code finds its naming with a plain new InitialContext()
		System.getProperties().putAll(namingEnvironment());
		invoker = (BeanInvoker) UnicastRemoteObject.exportObject(this, 0);
		// the MBeanServer is called through RMIAdaptor like a bean; JBoss's let invoke call getters
		System.setProperty("jmx.invoke.getters", "true");
		BEANS.put(ADAPTOR, ManagementFactory.getPlatformMBeanServer());
		rebind(ADAPTOR, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { RMIAdaptor.class }, new BeanProxy(ADAPTOR, invoker, false)));
		scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
			Thread t = new Thread(r, "standin-scheduler");
			t.setDaemon(true);
			return t;
		});
		for (URL url : Collections.list(getClass().getClassLoader().getResources(DEPLOYMENTS))) {
			BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			try {
				for (String line; (line = in.readLine()) != null;) {
					if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
						deploy(line);
					}
				}
			} finally {
				in.close();
			}
		}
	}

	/** Deploys one line of a deployment list (see the top of this file). */
	public synchronized void deploy(String line) throws Exception {
		String[] f = line.trim().split("\\s+");
		ClassLoader loader = getClass().getClassLoader();
		if ("bean".equals(f[0])) {
			Class<?> type = Class.forName(f[2], true, loader);
			// One instance serves every caller, made without setSessionContext or ejbCreate and
			// called concurrently; an EJB container calls both and never runs two calls on one
			// instance at once.
			BEANS.put(f[1], Class.forName(f[3], true, loader).getDeclaredConstructor().newInstance());
			boolean local = EJBLocalHome.class.isAssignableFrom(type);
			rebind(f[1], Proxy.newProxyInstance(loader, new Class<?>[] { type },
					new BeanProxy(f[1], local ? null : invoker, local || EJBHome.class.isAssignableFrom(type))));
		} else if ("mbean".equals(f[0])) {
			final MBeanServer server = ManagementFactory.getPlatformMBeanServer();
			final ObjectName name = new ObjectName(f[1]);
			server.registerMBean(Class.forName(f[2], true, loader).getDeclaredConstructor().newInstance(), name);
			mbeans.add(name);
			if (f.length > 4) {
				final String operation = f[3];
				long period = Long.parseLong(f[4]);
				scheduler.scheduleWithFixedDelay(() -> {
					try {
						server.invoke(name, operation, null, null);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}, period, period, TimeUnit.MILLISECONDS);
			}
		} else if ("datasource".equals(f[0])) {
			Properties props = new Properties();
			for (int i = 2; i < f.length; i++) {
				props.setProperty(f[i].substring(0, f[i].indexOf('=')), f[i].substring(f[i].indexOf('=') + 1));
			}
			// The pool takes no part in a bean call's transaction, unlike a JBoss datasource,
			// which enlists its connections in JTA.
			bindLocal(f[1], BasicDataSourceFactory.createDataSource(props));
		} else if ("hibernate".equals(f[0])) {
			bindLocal(f[1], new Configuration().configure(f[2])
					.setProperty(Environment.CURRENT_SESSION_CONTEXT_CLASS, ContainerSessionContext.class.getName())
					.buildSessionFactory());
		} else if ("start".equals(f[0])) {
			Class<?> c = Class.forName(f[1], true, loader);
			// The instance is not kept and stop() calls nothing on it, unlike a JBoss service,
			// whose stop the container calls.
			c.getMethod(f[2]).invoke(c.getDeclaredConstructor().newInstance());
		} else {
			throw new IllegalArgumentException("not a deployment: " + line);
		}
	}

	public Object invoke(String jndiName, Class<?> type, String method, Class<?>[] types, Object[] args) throws Exception {
		return BeanProxy.call(jndiName, type, method, types, args);
	}

	/** Binds an object that stays in this JVM: a reference that NonSerializableFactory resolves here. */
	private void bindLocal(String name, Object obj) throws Exception {
		NonSerializableFactory.rebind(name, obj);
		locals.add(name);
		rebind(name, new Reference(obj.getClass().getName(), new StringRefAddr("nns", name), NonSerializableFactory.class.getName(), null));
	}

	/** Binds the object, making the contexts of a compound name first. */
	private void rebind(String name, Object obj) throws Exception {
		Context ctx = new InitialContext(namingEnvironment());
		try {
			Name n = ctx.getNameParser("").parse(name);
			for (int i = 1; i < n.size(); i++) {
				try {
					ctx.createSubcontext(n.getPrefix(i));
				} catch (NameAlreadyBoundException ex) {
				}
			}
			ctx.rebind(n, obj);
		} finally {
			ctx.close();
		}
	}

	public synchronized void stop() {
		if (scheduler != null) {
			scheduler.shutdownNow();
			scheduler = null;
		}
		for (ObjectName name : mbeans) {
			try {
				ManagementFactory.getPlatformMBeanServer().unregisterMBean(name);
			} catch (Exception ex) {
			}
		}
		mbeans.clear();
		// Beans are dropped without ejbRemove or PreDestroy, which JBoss calls on undeploy.
		BEANS.clear();
		// session factories before the data sources they use
		Collections.reverse(locals);
		for (String name : locals) {
			Object obj = NonSerializableFactory.lookup(name);
			try {
				NonSerializableFactory.unbind(name);
				if (obj instanceof SessionFactory) {
					((SessionFactory) obj).close();
				} else if (obj instanceof BasicDataSource) {
					((BasicDataSource) obj).close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		locals.clear();
		// clients holding the invoker's stub must fail
		if (invoker != null) {
			try {
				UnicastRemoteObject.unexportObject(this, true);
			} catch (NoSuchObjectException ex) {
			}
			invoker = null;
		}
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
		InputStream in = ContainerStandIn.class.getClassLoader().getResourceAsStream("config/routeinfo.xml");
		if (in == null) {
			throw new IllegalStateException("config/routeinfo.xml not found on the class path");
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
