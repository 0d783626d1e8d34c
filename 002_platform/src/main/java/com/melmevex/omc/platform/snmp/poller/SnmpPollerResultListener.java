/*
 * Handles each poll result for one NE: it finds the NE by the request server's target host,
 * updates the NE's status in the shared NE list and its count of consecutive failures, and calls
 * the registered handlers. The failure counters and the per-NE server map are shared with the
 * poller thread that sends the requests, so an NE dropped from the list has its server released
 * here.
 */
package com.melmevex.omc.platform.snmp.poller;

import com.adventnet.snmp.beans.ResultAdapter;
import com.adventnet.snmp.beans.ResultEvent;
import com.adventnet.snmp.beans.SnmpRequestServer;
import com.adventnet.snmp.snmp2.SnmpPDU;

import java.util.Map;

public class SnmpPollerResultListener extends ResultAdapter {
	private Map<String, Integer> failureCounters;
	private SnmpPollerParameters pollerParams;
	private Map<String, SnmpRequestServer> nePollers;

	public SnmpPollerResultListener(Map<String, Integer> failureCounters,
			SnmpPollerParameters pollerParams,
			Map<String, SnmpRequestServer> nePollers) {
		this.failureCounters = failureCounters;
		this.pollerParams = pollerParams;
		this.nePollers = nePollers;
	}

	@Override
	public void setResult(ResultEvent event) {
		// The request server that polled identifies which NE this result belongs to, also when
		// no response came.
		SnmpPDU pdu = (SnmpPDU) event.getResponse();
		String ipAddress = ((SnmpRequestServer) event.getSource()).getTargetHost();
		if (event.isSuccess()) {
			// A zero error status means the agent answered without error; only then is the first
			// variable's value passed on as bytes.
			if (pdu.getErrstat() == 0) {
				handleSuccess(failureCounters, ipAddress, pollerParams);
				byte[] result = pdu.getVariableBinding(0).getVariable()
						.toBytes();

				INeVersionResponseHandler handler = pollerParams
						.getVersionResponseHandler();
				if (handler != null) {
					handler.dealVersionResponse(ipAddress, result);
				}
			} else {
				handleFailure(failureCounters, ipAddress, pollerParams);
			}
		} else {
			handleFailure(failureCounters, ipAddress, pollerParams);
		}
	}

	private void handleSuccess(Map<String, Integer> failureCounters,
			String ipAddress, SnmpPollerParameters pollerParams) {
		Map<String, LinkStatus> neList = pollerParams.getNeList();
		INeLinkStatusChangeHandler handler = pollerParams.getStatusChangeHandler();

		// Notifies only on a change into ConnectOk, and any success clears the failure count.
		if (neList.get(ipAddress) != LinkStatus.ConnectOk) {
			neList.replace(ipAddress, LinkStatus.ConnectOk);
			handler.dealStatusChange(ipAddress, LinkStatus.ConnectOk);
		}
		failureCounters.remove(ipAddress);
	}

	private void handleFailure(Map<String, Integer> failureCounters,
			String ipAddress, SnmpPollerParameters pollerParams) {
		int pollerTimes = pollerParams.getPollerTimes();
		Map<String, LinkStatus> neList = pollerParams.getNeList();
		INeLinkStatusChangeHandler handler = pollerParams.getStatusChangeHandler();

		// Counts consecutive failures per listed NE; with pollerTimes 3, the first failure sets 1,
		// the second raises it to 2, and the third finds 2 >= 2 and marks ConnectFail, notifying
		// once.
		if ((failureCounters.get(ipAddress) == null)
				&& (neList.get(ipAddress) != null)) {
			failureCounters.put(ipAddress, 1);
		} else if ((failureCounters.get(ipAddress) != null)
				&& (neList.get(ipAddress) == null)) {
			// A counted NE no longer in the list is forgotten, and its request server is released
			// and removed, so the poller stops polling it.
			failureCounters.remove(ipAddress);

			SnmpRequestServer requestServer = this.nePollers.get(ipAddress);
			if (requestServer != null) {
				requestServer.releaseResources();
			}
			this.nePollers.remove(ipAddress);
		} else if ((failureCounters.get(ipAddress) != null)
				&& (neList.get(ipAddress) != null)) {
			if (failureCounters.get(ipAddress) >= (pollerTimes - 1)) {
				if (neList.get(ipAddress) != LinkStatus.ConnectFail) {
					neList.replace(ipAddress, LinkStatus.ConnectFail);
					handler.dealStatusChange(ipAddress, LinkStatus.ConnectFail);
				}
			} else {
				failureCounters.put(ipAddress,
						failureCounters.get(ipAddress) + 1);
			}
		}
	}
}
