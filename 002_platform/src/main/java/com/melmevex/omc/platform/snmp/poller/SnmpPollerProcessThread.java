package com.melmevex.omc.platform.snmp.poller;

import com.adventnet.snmp.beans.RequestEvent;
import com.adventnet.snmp.beans.SnmpRequestServer;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.melmevex.omc.platform.snmp.SnmpProperties;
import com.melmevex.omc.platform.snmp.utils.SnmpServerUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * Title: SnmpPollerProcessThread
 * </p>
 * <p>
 * Description: This class implements poller thread
 * </p>
 * 
 */

public class SnmpPollerProcessThread implements Runnable {
	private SnmpProperties snmpProperties = null;
	private SnmpPollerParameters pollerParams = null;

	/**
	 * Consecutive failure count per IP; absent means zero failures since the last success.
	 */
	private Map<String, Integer> failCounters = new ConcurrentHashMap<String, Integer>();
	/**
	 * One request server per NE, created lazily and shared with the result listener, which may
	 * remove entries.
	 */
	private Map<String, SnmpRequestServer> nePollers = new ConcurrentHashMap<String, SnmpRequestServer>();

	public SnmpPollerProcessThread(SnmpProperties props,
			SnmpPollerParameters params) {
		this.snmpProperties = props;
		this.pollerParams = params;
	}

	/**
	 * register the handler notified when an NE's link status changes
	 * 
	 * @param handler
	 */
	public void registerNeLinkStatusChangeHandler(
			INeLinkStatusChangeHandler handler) {
		this.pollerParams.registerStautsChangeHandler(handler);
	}

	/**
	 * register the handler that receives the polled response of an NE
	 * 
	 * @param handler
	 */
	public void registerNeVersionResponseHandler(
			INeVersionResponseHandler handler) {
		this.pollerParams.registerVersionResponseHandler(handler);
	}

	@Override
	public void run() {
		// Live view: NEs added or removed by others take effect on the next cycle.
		Map<String, LinkStatus> neList = pollerParams.getNeList();

		RequestEvent request = null;
		// One request event is built once and reused for every NE and every cycle.
		if (pollerParams.getPollerOperType() == 0) {
			// GET request PDU type
			request = new RequestEvent(this, pollerParams.getPollerNodeList(),
					SnmpAPI.GET_REQ_MSG);
		} else {
			request = new RequestEvent(this, pollerParams.getPollerNodeList(),
					pollerParams.getPollerNodeValues());
		}

		// All responses go to one listener that updates link status and failure counts.
		request.setDestination(new SnmpPollerResultListener(failCounters,
				pollerParams, nePollers));

		SnmpRequestServer requestServer = null;
		try {
			while (true) {
				long start = System.currentTimeMillis();
				Set<String> neIps = neList.keySet();

				Iterator<String> neIpsIt = neIps.iterator();
				// Iteration over a concurrent map's key set is weakly consistent, so concurrent
				// adds and removes do not throw.
				while (neIpsIt.hasNext()) {
					String ipAddress = neIpsIt.next();
					if (!this.nePollers.containsKey(ipAddress)) {
						requestServer = new SnmpRequestServer();
						SnmpServerUtils.initSnmpRequestServer(snmpProperties,
								requestServer);
						requestServer.setTargetHost(ipAddress);
						// Requests are queued asynchronously; this loop does not wait for replies.
						requestServer.setTimeout(5);

						nePollers.putIfAbsent(ipAddress, requestServer);
					} else {
						requestServer = nePollers.get(ipAddress);
					}

					// The listener may have removed the server of an NE taken off the list since the
					// check above; that NE is no longer polled.
					if (requestServer != null) {
						requestServer.addRequest(request);
					}
				}

				long end = System.currentTimeMillis();

				// Sleeps only the remainder of the interval; with interval 5 and a 1200 ms cycle
				// it sleeps 3800 ms, and an overlong cycle starts the next one at once.
				if (pollerParams.getPollerInterval() * 1000 - (end - start) > 0) {
					Thread.sleep(pollerParams.getPollerInterval() * 1000
							- (end - start));
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Releases every request server but does not stop the run loop.
	 */
	public void shutdown() {
		Iterator<SnmpRequestServer> requestServerIt = this.nePollers.values()
				.iterator();

		while (requestServerIt.hasNext()) {
			SnmpRequestServer requestServer = requestServerIt.next();
			requestServer.releaseResources();
		}
	}

	public void removeIp(String removedIpAddr) {
		synchronized (nePollers) {
			if (nePollers.get(removedIpAddr) != null) {
				SnmpRequestServer requestServer = nePollers.get(removedIpAddr);

				if (requestServer != null) {
					requestServer.releaseResources();
				}
				nePollers.remove(removedIpAddr);
			}

		}
	}

	/**
	 * @return the pollerParams
	 */
	public SnmpPollerParameters getPollerParams() {
		return pollerParams;
	}

	/**
	 * @param pollerParams
	 *            the pollerParams to set
	 */
	public void setPollerParams(SnmpPollerParameters pollerParams) {
		this.pollerParams = pollerParams;
	}

	/**
	 * @return the snmpProperties
	 */
	public SnmpProperties getSnmpProperties() {
		return snmpProperties;
	}

	/**
	 * @param snmpProperties
	 *            the snmpProperties to set
	 */
	public void setSnmpProperties(SnmpProperties snmpProperties) {
		this.snmpProperties = snmpProperties;
	}
}
