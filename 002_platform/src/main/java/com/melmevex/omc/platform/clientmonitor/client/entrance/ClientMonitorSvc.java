/*
 * Single entry point for client monitoring. instance() lazily creates the service along with one
 * static MonitorListener, callers register IMonitorDealListener handlers on it, and start() drives
 * that listener from a HeartTimer. Calls must come in order: instance(), then at least one
 * addDealListener(), then start(). stop() only works after a start, and handlers learn of a server
 * failure or a new client id on each tick.
 */
package com.melmevex.omc.platform.clientmonitor.client.entrance;

import com.melmevex.omc.platform.clientmonitor.client.IClientMonitor;
import com.melmevex.omc.platform.clientmonitor.client.IMonitorDealListener;
import com.melmevex.omc.platform.clientmonitor.client.MonitorListener;
import com.melmevex.omc.platform.clientmonitor.common.ClientMonitorInitException;
import com.melmevex.omc.platform.util.HeartTimer;

import org.apache.log4j.Logger;

/**
 * <p>
 * 功能描述：客户端监控服务类<br />
 */
public class ClientMonitorSvc {

	//定时器间隔
	private static final int CLIENTMONITOR_INTERVAL = 1000;
	/**
	 * start() refuses to run while the handler count equals this value, meaning no handlers are
	 * registered.
	 */
	private static final int CLIENTMONITORDEAL_EMPTY_SIZE = 0;	
	
	private static ClientMonitorSvc mClientMonitorSvc = null;
	private static MonitorListener mMonitorListener = null;
	/**
	 * Null while stopped; stop() uses this to detect a service that was never started, and clears
	 * it again after cancelling.
	 */
	HeartTimer mHeartTimer = null;
	
	private ClientMonitorSvc(){
		
	}
	
	/**
	 * 单实例方法
	 */
	public static ClientMonitorSvc instance() throws ClientMonitorInitException{
		
		// Not synchronized; the listener is created before the first instance is kept, so if its
		// constructor throws, the next call tries again.
		if(mClientMonitorSvc==null){
			mMonitorListener = new MonitorListener();	
			mClientMonitorSvc = new ClientMonitorSvc();
		}
		
	    return mClientMonitorSvc;
	}
	
	public IClientMonitor getClientMonitor(){
	  return mMonitorListener.getClientMonitor();
	}
	
	/**
	 * 添加客户端监控------服务器端响应动作接口
	 * @param pMonitorDealListener 服务器端响应动作
	 * @throws ClientMonitorInitException 初始化失败
	 */
	public void addDealListener(IMonitorDealListener pMonitorDealListener) throws ClientMonitorInitException{
		if(pMonitorDealListener==null){
			throw new ClientMonitorInitException("MonitorDealListener cannot be null.");
		}
		
		mMonitorListener.add(pMonitorDealListener);
	}
	
	/**
	 * 删除客户端监控------服务器端响应动作接口
	 * @param pMonitorDealListener 服务器端响应动作
	 * @throws ClientMonitorInitException 初始化失败
	 */
	public void delDealListener(IMonitorDealListener pMonitorDealListener) throws ClientMonitorInitException{
		if(pMonitorDealListener==null){
			throw new ClientMonitorInitException("MonitorDealListener cannot be null.");
		}
		
		mMonitorListener.remove(pMonitorDealListener);
	}
	
	/**
	 * 开启客户端监控
	 * @throws ClientMonitorInitException 初始化失败
	 */
	public void start() throws ClientMonitorInitException{
		
		if(mMonitorListener.getSize() == CLIENTMONITORDEAL_EMPTY_SIZE){
			throw new ClientMonitorInitException("MonitorDealListener cannot be empty.");
		}
		
		// Each expiry of this timer calls MonitorListener.onTimer, which performs one server check
		// and notifies the handlers.
		mHeartTimer = new HeartTimer(CLIENTMONITOR_INTERVAL, mMonitorListener);
		mHeartTimer.start();
		Logger.getLogger(ClientMonitorSvc.class).info("Start Client Monitor Service.");
	}
	
	/**
	 * 停止客户端监控
	 * @throws ClientMonitorInitException 初始化失败
	 */
	public void stop() throws ClientMonitorInitException{
		
		if(mHeartTimer==null){
			throw new ClientMonitorInitException("Client Monitor Service has not start.");
		}
		
		mHeartTimer.cancel();
		// Clearing the timer makes a second stop() fail, and a later start() builds a new timer.
		mHeartTimer = null;
		Logger.getLogger(ClientMonitorSvc.class).info("Stop Client Monitor Service.");
	}

}
