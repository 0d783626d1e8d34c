/*
 * Lazily created singleton holding a list of SvrBeanInfo. add and remove are synchronized and
 * ignore null. setSvrBeanList swaps in a caller's list, and getSvrBeanList returns the live list.
 */
package com.melmevex.omc.platform.servermonitor.common;

import java.util.ArrayList;

public class SvrBeanList {
	private ArrayList<SvrBeanInfo> ServerBeanList = null;
	private static SvrBeanList mSvrBeanList = null;
	
	private SvrBeanList(){
		ServerBeanList = new ArrayList<SvrBeanInfo>();
	}
	
	public static SvrBeanList instance(){
		if(mSvrBeanList==null)
			mSvrBeanList = new SvrBeanList();	
		return mSvrBeanList;
	}
	
	public ArrayList<SvrBeanInfo> getSvrBeanList() {
		return ServerBeanList;
	}

	public void setSvrBeanList(ArrayList<SvrBeanInfo> pArrayList) {
		// A null argument is ignored, so the field is never null after construction.
		if(pArrayList!=null)
			ServerBeanList = pArrayList;
	}
	
	public synchronized void add(SvrBeanInfo pSvrBeanInfo){
		if(pSvrBeanInfo!=null)
			ServerBeanList.add(pSvrBeanInfo);
	}
	
	public synchronized void remove(SvrBeanInfo pSvrBeanInfo){
		if(pSvrBeanInfo!=null)
			ServerBeanList.remove(pSvrBeanInfo);
	}
}
