package com.melmevex.omc.platform.snmp.trap;

import com.adventnet.snmp.beans.TrapEvent;
import com.adventnet.snmp.beans.TrapListener;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.UDPProtocolOptions;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

public class SnmpTrapListener implements TrapListener {
	private Map<String, Queue<TrapEvent>> trapQueueMap = null;

	private Lock suspendLock = null;
	private Condition suspendCondition = null;

	public SnmpTrapListener(Map<String, Queue<TrapEvent>> trapQueueMap,
			Lock suspendLock, Condition suspendCondition) {
		this.trapQueueMap = trapQueueMap;
		this.suspendLock = suspendLock;
		this.suspendCondition = suspendCondition;
	}

	public void receivedTrap(TrapEvent trap) {
		SnmpPDU pdu = trap.getTrapPDU();
		UDPProtocolOptions options = (UDPProtocolOptions) pdu
				.getProtocolOptions();

		String ip = options.getRemoteAddressAsString();

		// Appends only to a non-empty queue; an empty or missing one is replaced, since the
		// processor may be removing it.
		if (this.trapQueueMap.containsKey(ip)
				&& !(this.trapQueueMap.get(ip).isEmpty())) {
			this.trapQueueMap.get(ip).add(trap);
		} else {
			Queue<TrapEvent> trapQueue = new ConcurrentLinkedQueue<TrapEvent>();
			trapQueue.add(trap);
			this.trapQueueMap.put(ip, trapQueue);
		}

		// Wakes the processing loop that waits while no queues exist.
		this.suspendLock.lock();
		try {
			this.suspendCondition.signalAll();
		} finally {
			this.suspendLock.unlock();
		}
	}
}
