package com.melmevex.omc.platform.clientmonitor.client;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <p>
 * 功能描述：客户端与服务器通信监测主程序<br />
 */
public class MonitorSubject {

	/**
	 * Raw list of IMonitorDealListener; a copy-on-write list, so adding or removing while a
	 * notification loop runs leaves that loop on the list it started with.
	 */
	private List mArrayList = new CopyOnWriteArrayList();

	public void add(IMonitorDealListener pMonitorDealListener) {
		// Duplicates are kept, so a listener added twice is notified twice, and remove drops only
		// one copy.
		mArrayList.add(pMonitorDealListener);
	}

	public void remove(IMonitorDealListener pMonitorDealListener) {
		mArrayList.remove(pMonitorDealListener);
	}

	public int getSize() {
		return mArrayList.size();
	}

	/**
	 * Listeners are notified in the order they were added, and an exception from one stops the
	 * rest.
	 */
	public void remoteError() {
		Iterator it = mArrayList.iterator();
		IMonitorDealListener mMonitorDealListener = null;
		while (it.hasNext()) {
			mMonitorDealListener = (IMonitorDealListener) it.next();
			mMonitorDealListener.remoteError();
		}
	}

	public void allocateClientID(int pClientID) {
		Iterator it = mArrayList.iterator();
		IMonitorDealListener mMonitorDealListener = null;
		while (it.hasNext()) {
			mMonitorDealListener = (IMonitorDealListener) it.next();
			mMonitorDealListener.allocateClientID(pClientID);
		}
	}
}
