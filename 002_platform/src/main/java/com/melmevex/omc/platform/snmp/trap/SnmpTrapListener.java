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
		// compute runs as one step against the processor's remove of the same address.
		this.trapQueueMap.compute(ip, (key, queue) -> {
			if (queue != null && !(queue.isEmpty())) {
				queue.add(trap);
				return queue;
			} else {
				Queue<TrapEvent> trapQueue = new ConcurrentLinkedQueue<TrapEvent>();
				trapQueue.add(trap);
				return trapQueue;
			}
		});

		// Wakes the processing loop that waits while no queues exist.
		this.suspendLock.lock();
		try {
			this.suspendCondition.signalAll();
		} finally {
			this.suspendLock.unlock();
		}
	}
}
