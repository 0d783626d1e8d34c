/*
 * Buffers incoming traps in one bounded queue and drains them with a configured number of worker
 * threads, each passing traps to one shared TrapMessageManager. start must run before traps are
 * processed: addTrap still queues while stopped, but nothing takes from the queue until the
 * workers exist. stop interrupts every worker through shutdownNow.
 */
package com.melmevex.omc.si.trap;

import com.melmevex.omc.si.bean.TrapBean;
import com.melmevex.omc.si.util.TrapSetupProperies;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrapDispatcherTask implements ITrapDispatcherTask {
	private static final Logger LOG = LoggerFactory.getLogger(TrapDispatcherTask.class);
	/**
	 * Capacity comes from the trap queue size setting, and put blocks once the queue is full.
	 */
	private BlockingQueue<TrapBean> trapQueue = new LinkedBlockingQueue<TrapBean>(
			TrapSetupProperies.getTrapQueueSize());
	private ExecutorService executor = null;
	private TrapMessageManager trapManager = null;
	private boolean isRunning =false;
	
	@Override
	public void addTrap(TrapBean bean) {
		if(!isRunning)
			LOG.error("Dispatcher is not running, the trap below may not process");
		if (LOG.isDebugEnabled()) {
			LOG.debug("add Trap to Queue " + bean.getIp() + " "
					+ bean.getPdu().toString());
		}
		try {
			LOG.info("add SNMP-Trap to Queue "+ bean.getIp() + " , size = " + trapQueue.size());
			// The overload guard drops the whole backlog, not the newest trap. With a clear size
			// of 500 and 500 traps queued, the queue is emptied and this trap becomes its only
			// entry.
			if(trapQueue.size()>=TrapSetupProperies.getTrapQueueClearSize()){
				LOG.info(" *****cleart SNMP-TRAP queue***** trap queue size is more than "+ TrapSetupProperies.getTrapQueueClearSize()+";; " + " CLEAR BlockingQueue");
				trapQueue.clear();
			}
			trapQueue.put(bean);
		} catch (InterruptedException e) {
			LOG.info("/******* addTrap  InterruptedException*********/");
			LOG.error("add Trap to queue interrupted", e);
			LOG.info("/******* addTrap InterruptedException  *********/");
		}catch (Exception e) {
			LOG.error("Other Exception  ",e);
		}
	}

	@Override
	public void start() {
		executor = Executors.newCachedThreadPool();
		// Created before the workers are submitted, because every worker calls it after its first
		// take.
		trapManager = new TrapMessageManager();
		for (int i = 0; i < TrapSetupProperies.getTrapQueueThreadSize(); i++) {
			executor.execute(new TrapDispatcher());
		}
		isRunning = true;
		LOG.info("trapDispatcher task start " + " , current thread size =  " + TrapSetupProperies.getTrapQueueThreadSize());
		
	}

	public void stop() {
		executor.shutdownNow();
		isRunning = false;
		LOG.info("trapDispatcher task stop");
	}

	class TrapDispatcher implements Runnable {
		public void run() {
			TrapBean bean = null;
			while (!Thread.currentThread().isInterrupted()) {
				try {
					bean = trapQueue.take();
					long begin = System.currentTimeMillis();
					trapManager.trapProcess(bean);
					LOG.info("process Trap success, thread=" + Thread.currentThread().getName() + "  ;spend time ：total= "+(System.currentTimeMillis() - begin)+"ms " + " || the queue size is not actually:" + trapQueue.size());

				} catch (InterruptedException e) {
					LOG.info("/******* TrapDispatcher  InterruptedException*********/");
					LOG.error("TrapDispatcher thread interrupted ;; tread = " + Thread.currentThread().getName(), e);
					LOG.info("/******* TrapDispatcher  InterruptedException*********/");
					// Restores the interrupt flag that take cleared, so the while condition sees
					// it and the worker ends after stop.
					Thread.currentThread().interrupt();
				} catch (Exception e) {
					LOG.error("TrapDispatcher thread exception", e);
				}
			}
		}
	}
}
