/*
 * Client-side service that, on the first instance() call, loads the configured server bean names
 * into a state map, opens a JNDI connection to the RMI server and creates the shared listener
 * holder. Callers then register at least one deal listener and call start(). start() runs a
 * HeartTimer at the configured interval with that holder, and stop() cancels it. The instance and
 * listener holder are static, so every caller shares them.
 */
package com.melmevex.omc.platform.servermonitor.client.entrance;

import com.melmevex.omc.platform.servermonitor.client.ISvrBeanDealListener;
import com.melmevex.omc.platform.servermonitor.client.ServerBeanListener;
import com.melmevex.omc.platform.servermonitor.client.rmi.RMIAdaptorHelper;
import com.melmevex.omc.platform.servermonitor.common.ServerBeanInit;
import com.melmevex.omc.platform.servermonitor.common.ServerBeanInitException;
import com.melmevex.omc.platform.servermonitor.common.ServerBeanMonitorException;
import com.melmevex.omc.platform.servermonitor.common.SvrBeanInfo;
import com.melmevex.omc.platform.util.HeartTimer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.naming.CommunicationException;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class ServerMonitorSvc {
	/**
	 * start() refuses to run while the listener holder has this many entries, meaning none are
	 * registered.
	 */
	private static final int SERVERBEANDEAL_EMPTY_SIZE = 0;
	
	private static ServerMonitorSvc mServerMonitorSvc = null;
	/**
	 * Static and created only by instance(). The add, delete and start methods all act on this
	 * single holder.
	 */
	private static ServerBeanListener mServerBeanListener = null;
	
	/**
	 * Non-null only between start() and stop(). stop() treats null as "not running".
	 */
	HeartTimer mHeartTimer = null;
	/**
	 * Keys are bean names from the config file. A name absent here makes getSvrState throw.
	 */
	private HashMap<String, Integer> svrStateMap = null;
	private RMIAdaptorHelper rah;
	private ServerMonitorSvc(){
		svrStateMap = new HashMap<String, Integer>();
	}
	/**
	 * Not synchronized: two threads calling this first could each build an instance. The instance
	 * is kept only once the bean list, the connection and the listener holder are all set, so after
	 * a failure the next call builds it again.
	 */
	public static ServerMonitorSvc instance() throws ServerBeanInitException{
		if (mServerMonitorSvc == null){
			ServerMonitorSvc svc = new ServerMonitorSvc();
			// initialize serveList 
			svc.initSvrBeanList();
			// The connection is tried only after the bean list has loaded. A list failure throws
			// before any RMI call.
			svc.rmiConnect();
			mServerBeanListener = new ServerBeanListener();
			mServerMonitorSvc = svc;
		}
		return mServerMonitorSvc;
	}
	
	public void addDealListener(ISvrBeanDealListener pSvrBeanDealListener) throws ServerBeanInitException{
		if(pSvrBeanDealListener == null)
			throw new ServerBeanInitException("SvrBeanDealListener cannot be null.");
		mServerBeanListener.add(pSvrBeanDealListener);
	}
	
	public void  delDealListener(ISvrBeanDealListener pSvrBeanDealListener) throws ServerBeanInitException{
		if(pSvrBeanDealListener == null)
			throw new ServerBeanInitException("SvrBeanDealListener cannot be null.");		
		mServerBeanListener.remove(pSvrBeanDealListener);
	}
	
	public void start() throws ServerBeanInitException{
		if(mServerBeanListener.getSize() == SERVERBEANDEAL_EMPTY_SIZE){
			throw new ServerBeanInitException("SvrBeanDealListener cannot be empty.");
		}
		// The interval is re-read from config on each start. A bad value throws before any timer
		// is created.
		mHeartTimer = new HeartTimer(ServerBeanFactory.getSvrInterval(),mServerBeanListener);
		mHeartTimer.start();
		Logger.getLogger(ServerMonitorSvc.class).info("Start ServerBean Monitor Service.");
	}
	
	public void stop() throws ServerBeanInitException{
		if(mHeartTimer == null)
			throw new ServerBeanInitException("ServerBean Monitor Service has not start.");
		mHeartTimer.cancel();
		// Clearing the field makes a second stop() throw and lets start() run again.
		mHeartTimer = null;
		Logger.getLogger(ServerMonitorSvc.class).info("Stop ServerBean Monitor Service.");
	}
	
	private void initSvrBeanList() throws ServerBeanInitException{
		try{
			ArrayList<SvrBeanInfo> mBeanList = ServerBeanInit.getServerBean();
			Iterator it = mBeanList.iterator();
			while(it.hasNext()){
				SvrBeanInfo mSvrBeanInfo = (SvrBeanInfo)it.next();
				// Every bean starts at 0, the same value as
				// ServerBeanConst.SERVER_BEAN_DISCONNECT. A repeated bean name overwrites the same
				// key.
				svrStateMap.put(mSvrBeanInfo.getBeanName(), 0);
				System.out.println(mSvrBeanInfo.getBeanName());
			}
		}catch(Exception ex){
			Logger.getLogger(ServerMonitorSvc.class).error(ex.getMessage());
			throw new ServerBeanInitException("Exception on Getting ServerBeanList From Server.");
		}
	}
	/**
	 * Returns the stored int for a configured bean. For example, right after instance() any
	 * configured name gives 0.
	 */
	public int getSvrState(String pName) throws ServerBeanMonitorException{
		Integer mi=svrStateMap.get(pName);
		if(mi==null)
			throw new ServerBeanMonitorException("Server pNameis no deploy.");
		return mi.intValue();
	}
	
	/**
	 * Each call builds a new helper from the current config and replaces rah.
	 */
	public void rmiConnect() throws ServerBeanInitException{
		try{
			// Bad config values throw ServerBeanInitException directly from ServerBeanFactory,
			// since only naming exceptions are caught below.
			rah = new RMIAdaptorHelper(ServerBeanFactory.getRmiIp(),ServerBeanFactory.getRmiPort(),ServerBeanFactory.getRmiTimeout());
			rah.connect();
		}catch(CommunicationException ex){
			Logger.getLogger(ServerMonitorSvc.class).error(ex.getMessage());
			throw new ServerBeanInitException("Exception on Connecting RMIServer.");
		}catch(NamingException ex){
			Logger.getLogger(ServerMonitorSvc.class).error(ex.getMessage());
			throw new ServerBeanInitException("Exception on Connecting RMIServer.");
		}
	}
	public RMIAdaptorHelper getRah() {
		return rah;
	}
	/**
	 * Returns the live map, not a copy, so changes made through it are seen by getSvrState.
	 */
	public HashMap<String, Integer> getSvrStateMap() {
		return svrStateMap;
	}
}
