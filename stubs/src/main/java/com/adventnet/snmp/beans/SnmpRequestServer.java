/*
 * Replacement for AdventNet's SnmpRequestServer (commercial SNMP API, not served): asynchronous
 * SNMP requests to one agent through snmp4j; each answer, or its timeout, goes as a ResultEvent
 * to the request's destination or else to the result listeners.
 */
package com.adventnet.snmp.beans;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.UDPProtocolOptions;

import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.event.ResponseListener;

public class SnmpRequestServer extends SnmpBean {

	private List<ResultListener> resultListeners = new CopyOnWriteArrayList<ResultListener>();

	private boolean sendTimeoutEvents;

	private boolean broadCastEnable;

	public void addResultListener(ResultListener listener) {
		resultListeners.add(listener);
	}

	/**
	 * true: a request that times out is answered by an unsuccessful ResultEvent.
	 */
	public void setSendTimeoutEvents(boolean sendTimeoutEvents) {
		this.sendTimeoutEvents = sendTimeoutEvents;
	}

	/**
	 * true: every agent answering a request to a broadcast address is heard, until the timeout.
	 */
	public void setBroadCastEnable(boolean broadCastEnable) {
		this.broadCastEnable = broadCastEnable;
	}

	/**
	 * GET of the names of setObjectIDList, answered to the result listeners.
	 */
	public void sendGetRequest() {
		addRequest(new RequestEvent(this, objectIDList, SnmpAPI.GET_REQ_MSG));
	}

	/**
	 * Sends the request; a request that cannot be sent is answered by an unsuccessful ResultEvent.
	 */
	public void addRequest(final RequestEvent request) {
		try {
			PDU pdu = createPDU(request.names, request.values, request.command & 0xff);
			session(null).send(pdu, createTarget(), request, new ResponseListener() {
				public void onResponse(ResponseEvent event) {
					if (event.getResponse() != null) {
						if (!broadCastEnable) {
							((Snmp) event.getSource()).cancel(event.getRequest(), this);
						}
						deliver(request, new SnmpPDU(event.getResponse(), new UDPProtocolOptions(event.getPeerAddress())));
					} else if (sendTimeoutEvents && event.getError() == null) {
						// timed out (the session's release answers with an error instead)
						deliver(request, null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			deliver(request, null);
		}
	}

	private void deliver(RequestEvent request, SnmpPDU response) {
		ResultEvent result = new ResultEvent(this, response);
		// a failing listener must not stop the session's threads
		try {
			if (request.destination != null) {
				request.destination.setResult(result);
			} else {
				for (ResultListener each : resultListeners) {
					each.setResult(result);
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}
}
