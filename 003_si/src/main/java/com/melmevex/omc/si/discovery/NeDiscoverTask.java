/*
 * Runs a discovery round over network elements described by NeCondition rows: each address is
 * probed by an SnmpDiscover on the supplied ExecutorService, and the outcome is recorded in the
 * NeDiscoverRelationManager singleton. doJob covers every stored condition after clearing all
 * recorded results, while doJobOnlyConnect reprobes only the elements currently recorded as
 * connected. The submitted tasks are not tracked directly, so the round ends by polling the
 * relation manager until enough results exist or a timeout passes. Every registered listener is
 * then told the task finished.
 */
package com.melmevex.omc.si.discovery;

import com.melmevex.omc.platform.logger.ILogger;
import com.melmevex.omc.platform.logger.LoggerManager;
import com.melmevex.omc.si.bean.NeCondition;
import com.melmevex.omc.si.bean.NeDiscover;
import com.melmevex.omc.si.common.DiscoverException;
import com.melmevex.omc.si.discovery.discover.IDiscover;
import com.melmevex.omc.si.discovery.discover.IDisocverListener;
import com.melmevex.omc.si.discovery.discover.SnmpDiscover;
import com.melmevex.omc.si.discovery.manager.ConditionManager;
import com.melmevex.omc.si.discovery.manager.NeDiscoverRelationManager;
import com.melmevex.omc.si.selfconfig.ISelfConfig;
import com.melmevex.omc.si.selfconfig.SnmpDiscoverConfig;
import com.melmevex.omc.si.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class NeDiscoverTask implements Runnable {

	private static final ILogger LOG = LoggerManager.getCmLogger()
			.getMessageLogger();

	private ExecutorService exeService;
	
	/**
	 * When false, DiscoverTask probes but records nothing, so this round's tasks add nothing to
	 * the counts that waitForAllTaskFinish polls.
	 */
	private boolean needCache = true;

	public NeDiscoverTask(ExecutorService exeService) {
		this.exeService = exeService;
	}
	
	public NeDiscoverTask(ExecutorService exeService,boolean needCache) {
		this.exeService = exeService;
		this.needCache = needCache;
	}

	private List<IDisocverListener> linstenerList = new ArrayList<IDisocverListener>();


	public static final String DEFAULT_OID = "1.3.6.1.4.1.36335";
	public static final String DEFAULT_NAME = "DefaultMib";


	@Override
	public void run() {
		doJob();
	}


	/**
	 * Synchronized with doJobOnlyConnect on this instance, so the two never overlap; the lock is
	 * held through the whole wait, up to about three minutes.
	 */
	public synchronized void doJob() {
		List<NeCondition> conditionList = null;
		try {
			conditionList = new ConditionManager().queryAllCondtion();
		} catch (DiscoverException e) {
			LOG.error("query All Condition error",e);
			return ;
		}
		// With no conditions it returns before clearing anything, so existing results stay and
		// listeners are not notified.
		if (conditionList == null || conditionList.size() == 0) {
			return;
		}
		NeDiscoverRelationManager.getInstance().clearRelation();
		beginDiscover(conditionList);
	}


	/**
	 * Each connected element's address is matched to its stored condition by
	 * findConditionByIpScope, and a single-address condition is built from that condition's oid,
	 * content, type, community and port. A DiscoverException anywhere in the loop ends the call
	 * before anything is cleared or submitted.
	 */
	public synchronized void doJobOnlyConnect() {
		List<NeCondition> conditionList = new ArrayList<NeCondition>();
		List<NeDiscover> connectNe = NeDiscoverRelationManager.getInstance().getAllConnectNe();
		try {
			NeCondition tmpCondition = null;
			ConditionManager conditionManager = new ConditionManager();
			for (NeDiscover each : connectNe) {
				NeCondition scopeCondition =  conditionManager.findConditionByIpScope(each.getIpAddress());
				tmpCondition = new NeCondition(each.getIpAddress(), scopeCondition.getOid(), scopeCondition.getContent(), scopeCondition.getType());
				tmpCondition.setCommunity(scopeCondition.getCommunity());
				tmpCondition.setPort(scopeCondition.getPort());
				conditionList.add(tmpCondition);
			}
			NeDiscoverRelationManager.getInstance().clearConnectRelation();
			beginDiscover(conditionList);
		} catch (DiscoverException e) {
			LOG.error("redoJobOnlyConnect error",e);
			return ;
		}
	}


	
	private void beginDiscover(List<NeCondition> conditionList) {
		// results kept from an earlier round, such as the offline ones doJobOnlyConnect leaves
		int kept = NeDiscoverRelationManager.getInstance().getAllConnectNe().size()
				+ NeDiscoverRelationManager.getInstance().getAllUnConnectNe().size();
		List<String> ipList =  null;
		NeCondition tmpCondition = null;
		for (NeCondition eachCon : conditionList) {
			String ip = eachCon.getIp();
			// An ip without "-" is taken as a single address and submitted unchanged. Otherwise
			// it is expanded by Util.parseIpScope into one task per address.
			if (ip.indexOf('-') == -1) {
				exeService.execute(new DiscoverTask(eachCon));
				continue;
			} else {
				ipList = Util.parseIpScope(ip);
			}
			// Each expanded address gets its own NeCondition copy, so no two tasks share one
			// condition object.
			for (String eachIp : ipList) {
				tmpCondition = new NeCondition(eachIp, eachCon.getOid(), eachCon.getContent(), eachCon.getType());
				tmpCondition.setCommunity(eachCon.getCommunity());
				tmpCondition.setPort(eachCon.getPort());
				tmpCondition.setSetOid(eachCon.getSetOid());
				exeService.execute(new DiscoverTask(tmpCondition));
			}
		} 
		waitForAllTaskFinish(conditionList, kept);
	}
	
	/**
	 * Blocks until the number of recorded results, connected plus unconnected, reaches the
	 * expected address count plus the results kept from before. It polls every 5 seconds and gives
	 * up after 3 minutes (180000 ms).
	 * Listeners are notified in either case.
	 */
	private void waitForAllTaskFinish(List<NeCondition> conditionList, int kept) {
		// If Util.getConditionIpNumber reports 11 addresses and kept is 3, the loop waits until 14
		// results exist, connected plus unconnected.
		int size = Util.getConditionIpNumber(conditionList) + kept;
		Long now = System.currentTimeMillis();

		while (true) {
			List<NeDiscover> connectDiscover = NeDiscoverRelationManager
					.getInstance().getAllConnectNe();
			List<NeDiscover> disConnectDiscover = NeDiscoverRelationManager
					.getInstance().getAllUnConnectNe();
			if (size <= connectDiscover.size() + disConnectDiscover.size()) {
				break;
			}
			try {
				// An interrupt only cuts one sleep short; polling goes on until the count or the
				// deadline is reached.
				Thread.sleep(1000 * 5);
			} catch (InterruptedException e) {
			}
			// The deadline is checked only after each sleep, so the wait can run up to one poll
			// interval past three minutes.
			if (System.currentTimeMillis() - now > 3 * 60 * 1000) {
				break;
			}
		}
		fireTaskFinished();
	}

	/**
	 * Probes one address and, when needCache is true, records one NeDiscover result under that
	 * address, which is what the counting wait relies on.
	 */
	class DiscoverTask implements Runnable {

		private NeCondition condition;

		public DiscoverTask(NeCondition condition) {
			this.condition = condition;
		}

		@Override
		public void run() {
			LOG.info("nediscover begin:ip:" + condition.getIp() + " oid:"
					+ condition.getOid() + " content:" + condition.getContent()
					+ " type:" + condition.getType() + " community:"
					+ condition.getCommunity() + " port:" + condition.getPort());
			IDiscover discoverTest = new SnmpDiscover(condition);
			boolean isAlive = discoverTest.discover();
			if(!needCache){
				return ;
			}
			ISelfConfig discoverConfig = new SnmpDiscoverConfig(condition);
			NeDiscover neDiscover = new NeDiscover(condition.getIp(),condition.getOid(), isAlive);
			neDiscover.setNeCondition(condition);
			// A responding element gets the root OID and parse name found by SnmpDiscoverConfig;
			// an unresponsive one gets DEFAULT_OID and DEFAULT_NAME.
			if (isAlive) {
				String parseName = discoverConfig.findConfig();
				neDiscover.setOid(discoverConfig.getRootOid());
				neDiscover.setSnmpParseName(parseName);
			} else {
				neDiscover.setOid(DEFAULT_OID);
				neDiscover.setSnmpParseName(DEFAULT_NAME);
			}
			NeDiscoverRelationManager.getInstance().addNeDiscover(
					condition.getIp(), neDiscover);
			LOG.info("nediscover end:ip:" + condition.getIp() + " oid:"
					+ condition.getOid() + " content:" + condition.getContent()
					+ " type:" + condition.getType() + " community:"
					+ condition.getCommunity() + " port:" + condition.getPort()
					+ " isAlive:" + isAlive);
		}
	};


	public void addListener(IDisocverListener listener) {
		synchronized (linstenerList) {
			linstenerList.add(listener);
		}
	}


	public void removeListener(IDisocverListener listener) {
		synchronized (linstenerList) {
			linstenerList.remove(listener);
		}
	}


	private void fireTaskFinished() {
		// Listeners are called while the list lock is held, so add and remove calls from other
		// threads wait until all have been notified.
		synchronized (linstenerList) {
			Iterator<IDisocverListener> it = linstenerList.iterator();
			while (it.hasNext()) {
				IDisocverListener listener = it.next();
				listener.taskFinish();
			}
		}
	}


	/**
	 * Returns the live list, not a copy.
	 */
	public List<IDisocverListener> getLinstenerList() {
		return linstenerList;
	}

	/**
	 * Replacing the list changes the object that addListener, removeListener and fireTaskFinished
	 * lock on.
	 */
	public void setLinstenerList(List<IDisocverListener> linstenerList) {
		this.linstenerList = linstenerList;
	}

}
