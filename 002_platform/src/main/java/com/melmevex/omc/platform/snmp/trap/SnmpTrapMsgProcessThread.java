/*
 * Receives SNMP traps and dispatches them to a thread pool while keeping each sender's traps in
 * order. The listener added in run files each trap into a queue per source address and signals a
 * condition. Run waits on that condition, then repeatedly walks the queues, submitting at most one
 * trap per address and only after the previous task for that address is done. Empty queues are
 * removed, and the handler is looked up by the trap's type label.
 */
package com.melmevex.omc.platform.snmp.trap;

import com.adventnet.snmp.beans.SnmpTrapReceiver;
import com.adventnet.snmp.beans.TrapEvent;
import com.adventnet.snmp.mibs.MibException;
import com.adventnet.snmp.mibs.MibOperations;
import com.melmevex.omc.platform.snmp.SnmpProperties;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SnmpTrapMsgProcessThread implements Runnable {
    private Map<String, ITrapMsgHandler> trapMsgHandlerMap = new HashMap<String, ITrapMsgHandler>();
    private SnmpTrapReceiver trapReceiver = new SnmpTrapReceiver();
    private ExecutorService trapHandlerThreadPool;

    private Map<String, Queue<TrapEvent>> trapQueues = new ConcurrentHashMap<String, Queue<TrapEvent>>();
    /**
     * Holds the last submitted task per address and is used only by the run loop, so a new trap
     * for an address is submitted only after the previous one has finished.
     */
    private Map<String, Future<String>> queueProcessing = new HashMap<String, Future<String>>();

    private MibOperations mibOps = null;

	private Lock suspendLock;
	private Condition suspendCondition;

	public SnmpTrapMsgProcessThread(SnmpProperties snmpProperties) {
		this(snmpProperties, 0);
	}

	public SnmpTrapMsgProcessThread(SnmpProperties snmpProperties,
			Map<String, ITrapMsgHandler> trapMsgHandlerMap) {
		this(snmpProperties, trapMsgHandlerMap, 0);
	}

	public SnmpTrapMsgProcessThread(SnmpProperties snmpProperties,
			int threadNum) {
		initSnmpTrapReceiver(snmpProperties);
		this.mibOps = trapReceiver.getMibOperations();

		// A positive threadNum gives a fixed pool of that size; zero or less gives a cached pool
		// that grows as needed.
		if (threadNum > 0) {
			trapHandlerThreadPool = Executors.newFixedThreadPool(threadNum);
		} else {
			trapHandlerThreadPool = Executors.newCachedThreadPool();
		}

		// Shared with the listener, which signals after each enqueue so the waiting loop wakes.
		this.suspendLock = new ReentrantLock();
		this.suspendCondition = this.suspendLock.newCondition();
	}

	public SnmpTrapMsgProcessThread(SnmpProperties snmpProperties,
			Map<String, ITrapMsgHandler> trapMsgHandlerMap, int threadNum) {
		initSnmpTrapReceiver(snmpProperties);
		this.trapMsgHandlerMap = trapMsgHandlerMap;

		this.mibOps = trapReceiver.getMibOperations();

		if (threadNum > 0) {
			trapHandlerThreadPool = Executors.newFixedThreadPool(threadNum);
		} else {
			trapHandlerThreadPool = Executors.newCachedThreadPool();
		}

		this.suspendLock = new ReentrantLock();
		this.suspendCondition = this.suspendLock.newCondition();
	}

	public void registerTrapHandler(String trapType,
			ITrapMsgHandler trapHandler) {
		this.trapMsgHandlerMap.put(trapType, trapHandler);
	}

	@Override
	public void run() {
		this.trapReceiver.addTrapListener(new SnmpTrapListener(
				this.trapQueues, this.suspendLock, this.suspendCondition));

		try {
			while (true) {
				this.suspendLock.lock();
				try {
					// Waits while no address has a queue; the loop rechecks after each wakeup.
					while (this.trapQueues.keySet().size() <= 0)
						this.suspendCondition.await();
				} finally {
					this.suspendLock.unlock();
				}

				Iterator<String> it = trapQueues.keySet().iterator();
				String neIP = null;
				while (it.hasNext()) {
					neIP = it.next();

					// A task for this address is still running, so the address is skipped for this
					// pass after a 1 ms pause.
					if (queueProcessing.get(neIP) != null
							&& !(queueProcessing.get(neIP).isDone())) {
						Thread.sleep(1);
					} else {
						Queue<TrapEvent> trapQueue = trapQueues.get(neIP);
						TrapEvent trap = trapQueue.poll();

						if (trap != null) {
							Future<String> result = trapHandlerThreadPool
									.submit(new SnmpTrapHandlerThread(
											trapMsgHandlerMap, trap, mibOps));
							queueProcessing.put(neIP, result);
						} else {
							queueProcessing.remove(neIP);
							// Removes only if the map still holds this very queue; the listener
							// replaces an empty queue instead of appending to it, so a trap
							// arriving now lands in a new queue and is not lost.
							trapQueues.remove(neIP, trapQueue);
						}
					}
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void shutdown() {
		this.trapReceiver.releaseResources();
		this.trapHandlerThreadPool.shutdown();
	}

	private void initSnmpTrapReceiver(SnmpProperties snmpProperties) {
		try {
			// Loading from compiled MIBs is set before loadMibs runs; load or I/O errors are only
			// printed, and construction continues.
			this.trapReceiver.getMibOperations().setLoadFromCompiledMibs(true);
			this.trapReceiver.setMibPath(snmpProperties.getMibFilePath());
			this.trapReceiver.loadMibs(snmpProperties.getMibFileNames());

			this.trapReceiver.setPort(snmpProperties.getSnmpTrapPort());
			this.trapReceiver.setSnmpVersion(snmpProperties.getSnmpVersion());
			this.trapReceiver.setCommunity(snmpProperties.getSnmpCommunity());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (MibException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
