/*
 * Sends SNMP get and set requests to network elements. Asynchronous requests go through one
 * SnmpRequestServer cached per IP address in neOpers. Synchronous requests run a
 * SnmpSynOperProcessThread on a cached thread pool and wait for its result. Every public request
 * method first calls validateOperParams; if it fails, the async methods do nothing and the sync
 * methods return null. For async requests, the first call for an IP builds and configures a
 * server, and later calls for that IP reuse it, with its creation-time settings, until removeIp
 * drops it.
 */
package com.melmevex.omc.platform.snmp.opers;

import com.adventnet.snmp.beans.RequestEvent;
import com.adventnet.snmp.beans.ResultListener;
import com.adventnet.snmp.beans.SnmpRequestServer;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.melmevex.omc.platform.snmp.SnmpProperties;
import com.melmevex.omc.platform.snmp.utils.SnmpServerUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * SNMP协议访问请求类
 *
 */
public class SnmpOperProcessor {
	
	/** SNMP会话配置属性 */
	private SnmpProperties snmpProperties;
	
	/** SNMP会话超时时间 */
	private int snmpOperTimeout = 5;

	/** 同步操作线程池 **/
	private ExecutorService  snmpSyncOperThreadPool;

	/** NE<->SnmpRequestServer*/
	private Map<String, SnmpRequestServer> neOpers =
			new ConcurrentHashMap<String, SnmpRequestServer>();

	/**
	 * 构造函数(初始化SNMP相关配置属性)
	 */
	public SnmpOperProcessor(SnmpProperties snmpProperties) {
		this.snmpProperties = snmpProperties;
		// The field's initial 5 is always overwritten here. New async servers and sync calls
		// without an explicit timeout use this value, or whatever setSnmpOperTimeout sets later.
		this.snmpOperTimeout = snmpProperties.getSnmpTimeout();
		// A cached pool creates threads on demand, so concurrent synchronous callers each get a
		// thread while they block.
		this.snmpSyncOperThreadPool = Executors.newCachedThreadPool();
	}

	/**
	 * 异步获取请求
	 * @param operParams SNMP请求参数
	 * @param resultListener SNMP请求结果观察者
	 */
	public void doAsynGet(SnmpOperParameters operParams,
			ResultListener resultListener) {
		if(validateOperParams(operParams, SnmpAPI.GET_REQ_MSG)) {
			
			//第一步： 多线程判断NE对应的请求任务是否已经存在
			SnmpRequestServer requestServer = null;
			// The IP address is the cache key, so all async requests to one address share one
			// server and its settings.
			String ipAddress = operParams.getIpAddress();

			// Two threads can both miss here and each build a server. putIfAbsent keeps the first;
			// the second releases its own and sends on the mapped one.
			if(!this.neOpers.containsKey(ipAddress)) {
				requestServer = new SnmpRequestServer();
				SnmpServerUtils.initSnmpRequestServer(this.snmpProperties,
						requestServer);
				requestServer.setTargetHost(ipAddress);
				// The default timeout is applied only when the server is created; a server already
				// cached for this IP keeps the timeout it was first given.
				requestServer.setTimeout(snmpOperTimeout);

				SnmpRequestServer mapped = this.neOpers.putIfAbsent(ipAddress, requestServer);
				if(mapped != null) {
					requestServer.releaseResources();
					requestServer = mapped;
				}
			} else {
				requestServer = this.neOpers.get(ipAddress);
			}

			//第二步：发送SNMP会话请求
			RequestEvent event =
					new RequestEvent(this, operParams.getAttributeNames(),
							SnmpAPI.GET_REQ_MSG);
			// The caller's listener is attached to this event, not added to the server, so
			// requests on a shared server can each name their own listener.
			event.setDestination(resultListener);
			// addRequest hands the event to the shared server and this method returns without
			// waiting; the result arrives later on resultListener.
			requestServer.addRequest(event);
		}
	}

	/**
	 * 异步get操作
	 * @param operParams agentIP&域名
	 * @param resultListener 结果监听
	 * @param operTimeout 超时时间
	 */
	public void doAsynGet(SnmpOperParameters operParams,
			ResultListener resultListener, int operTimeout) {
		if(validateOperParams(operParams, SnmpAPI.GET_REQ_MSG)) {
			//第一步： 多线程判断NE对应的请求任务是否已经存在
			SnmpRequestServer requestServer = null;
			String ipAddress = operParams.getIpAddress();

			if(!this.neOpers.containsKey(ipAddress)) {
				requestServer = new SnmpRequestServer();
				SnmpServerUtils.initSnmpRequestServer(this.snmpProperties,
						requestServer);
				requestServer.setTargetHost(ipAddress);
				// operTimeout takes effect only when this call creates the server. For example, if
				// doAsynGet(params, l) first created the server for an IP with the default
				// timeout, a later doAsynGet(params, l, 30) for the same IP reuses that server
				// with the default timeout.
				requestServer.setTimeout(operTimeout);
				SnmpRequestServer mapped = this.neOpers.putIfAbsent(ipAddress, requestServer);
				if(mapped != null) {
					requestServer.releaseResources();
					requestServer = mapped;
				}
			} else {
				requestServer = this.neOpers.get(ipAddress);
			}

			//第二步：发送SNMP会话请求
			RequestEvent event =
					new RequestEvent(this, operParams.getAttributeNames(),
							SnmpAPI.GET_REQ_MSG);
			event.setDestination(resultListener);
			requestServer.addRequest(event);
		}
	}

	/**
	 * 异步set操作
	 * @param operParams SNMP操作参数对象
	 * @param resultListener 数据异步返回处理
	 */
	public void doAsynSet(SnmpOperParameters operParams,
			ResultListener resultListener) {
		// Unlike a get, a set also needs non-null attribute values, which validateOperParams
		// checks for SET_REQ_MSG.
		if(validateOperParams(operParams, SnmpAPI.SET_REQ_MSG)) {
			//第一步： 多线程判断NE对应的请求任务是否已经存在
			SnmpRequestServer requestServer = null;
			String ipAddress = operParams.getIpAddress();

			if(!this.neOpers.containsKey(ipAddress)) {
				requestServer = new SnmpRequestServer();
				SnmpServerUtils.initSnmpRequestServer(this.snmpProperties,
						requestServer);
				requestServer.setTargetHost(ipAddress);
				requestServer.setTimeout(snmpOperTimeout);

				SnmpRequestServer mapped = this.neOpers.putIfAbsent(ipAddress, requestServer);
				if(mapped != null) {
					requestServer.releaseResources();
					requestServer = mapped;
				}
			} else {
				requestServer = this.neOpers.get(ipAddress);
			}

			//第二步：发送SNMP会话请求
			RequestEvent event =
					new RequestEvent(this, operParams.getAttributeNames(),
							operParams.getAttributeValues());
			// The set event is built from the name and value arrays instead of from a request-type
			// constant.
			event.setDestination(resultListener);
			requestServer.addRequest(event);
		}
	}

	/**
	 * 异步set操作
	 * @param operParams agent 地址&域名
	 * @param resultListener 结果监听
	 * @param operTimeout 超时时间
	 */
	public void doAsynSet(SnmpOperParameters operParams,
			ResultListener resultListener, int operTimeout) {
		if(validateOperParams(operParams, SnmpAPI.SET_REQ_MSG)) {
			//第一步： 多线程判断NE对应的请求任务是否已经存在
			SnmpRequestServer requestServer = null;
			String ipAddress = operParams.getIpAddress();

			if(!this.neOpers.containsKey(ipAddress)) {
				requestServer = new SnmpRequestServer();
				SnmpServerUtils.initSnmpRequestServer(this.snmpProperties,
						requestServer);
				requestServer.setTargetHost(ipAddress);
				// As with the timed get, operTimeout is used only when the server is new for this
				// IP.
				requestServer.setTimeout(operTimeout);

				SnmpRequestServer mapped = this.neOpers.putIfAbsent(ipAddress, requestServer);
				if(mapped != null) {
					requestServer.releaseResources();
					requestServer = mapped;
				}
			} else {
				requestServer = this.neOpers.get(ipAddress);
			}

			//第二步：发送SNMP会话请求
			RequestEvent event =
					new RequestEvent(this, operParams.getAttributeNames(),
							operParams.getAttributeValues());
			event.setDestination(resultListener);
			requestServer.addRequest(event);
		}
	}

	/**
	 * 异步get-bst操作
	 * @param operParams 连接操作参数
	 * @param resultListener 数据返回数据观察者
	 */
	public void doAsynGetBst(SnmpOperParameters operParams,
			ResultListener resultListener) {
		if(validateOperParams(operParams, SnmpAPI.GET_REQ_MSG)) {
			//第一步： 多线程判断NE对应的请求任务是否已经存在
			SnmpRequestServer requestServer = null;
			String ipAddress = operParams.getIpAddress();

			if(!this.neOpers.containsKey(ipAddress)) {
				requestServer = new SnmpRequestServer();
				SnmpServerUtils.initSnmpRequestServer(this.snmpProperties,
						requestServer);
				requestServer.setTargetHost(ipAddress);
				// On first contact the server is given the OID list and broadcast is enabled on
				// it. The caller's listener is then added to the server, sendGetRequest is called
				// directly, and the method returns without building a RequestEvent.
				requestServer.setObjectIDList(operParams.getAttributeNames());
				requestServer.setBroadCastEnable(true);
				requestServer.setTimeout(this.snmpOperTimeout);
				this.neOpers.putIfAbsent(ipAddress, requestServer);

				// In this branch the listener goes on the server through addResultListener; later
				// calls for the same IP attach their listener to a RequestEvent instead.
				requestServer.addResultListener(resultListener);
				requestServer.sendGetRequest();
				return;
			} else {
				// Once a server is cached, requests use the same RequestEvent path as doAsynGet,
				// so only the first call for an IP takes the direct-send branch.
				requestServer = this.neOpers.get(ipAddress);
			}

			//第二步：发送SNMP会话请求
			RequestEvent event =
					new RequestEvent(this, operParams.getAttributeNames(),
							SnmpAPI.GET_REQ_MSG);
			event.setDestination(resultListener);
			requestServer.addRequest(event);
		}
	}

	/**
	 * agentIP&域名 get-bst操作
	 * @param operParams agent IP&域名
	 * @param resultListener 结果监听
	 * @param operTimeout 超时时间
	 */
	public void doAsynGetBst(SnmpOperParameters operParams,
			ResultListener resultListener, int operTimeout) {
		if(validateOperParams(operParams, SnmpAPI.GET_REQ_MSG)) {
			//第一步： 多线程判断NE对应的请求任务是否已经存在
			SnmpRequestServer requestServer = null;
			String ipAddress = operParams.getIpAddress();

			if(!this.neOpers.containsKey(ipAddress)) {
				requestServer = new SnmpRequestServer();
				SnmpServerUtils.initSnmpRequestServer(this.snmpProperties,
						requestServer);
				requestServer.setTargetHost(ipAddress);
				// This overload enables broadcast but sets no OID list on the server, and it sends
				// through a RequestEvent even when the server is new.
				requestServer.setBroadCastEnable(true);
				requestServer.setTimeout(operTimeout);

				SnmpRequestServer mapped = this.neOpers.putIfAbsent(ipAddress, requestServer);
				if(mapped != null) {
					requestServer.releaseResources();
					requestServer = mapped;
				}
			} else {
				requestServer = this.neOpers.get(ipAddress);
			}

			//第二步：发送SNMP会话请求
			RequestEvent event =
					new RequestEvent(this, operParams.getAttributeNames(),
							SnmpAPI.GET_REQ_MSG);
			event.setDestination(resultListener);
			requestServer.addRequest(event);
		}
	}

	/**
	 * 同步get操作
	 * @param operParams SNMP操作参数对象
	 */
	public SnmpSyncOperResult doSynGet(SnmpOperParameters operParams) {
		if(!validateOperParams(operParams, SnmpAPI.GET_REQ_MSG)) {
			return null;
		}
		// submit returns at once, and result.get() then blocks the caller with no timeout of its
		// own. The wait is bounded only by the SNMP timeout the task sets on its target.
		Future<SnmpSyncOperResult> result = snmpSyncOperThreadPool.submit(
				new SnmpSynOperProcessThread(this.snmpProperties, operParams,
						SnmpAPI.GET_REQ_MSG, this.snmpOperTimeout));
		try {
			// Returns what call() produced; when no values came back, that object carries an error
			// code and description instead.
			return result.get();
		} catch (InterruptedException e) {
			// The interrupt is printed and the interrupt flag restored; the caller gets null.
			e.printStackTrace();
			Thread.currentThread().interrupt();
		} catch (ExecutionException e) {
			// An exception thrown inside call() arrives wrapped in ExecutionException and is
			// printed, after which the method returns null. A null result therefore means invalid
			// parameters, an interrupt or a failed task.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * agent IP&域名 get操作
	 * @param operParams agent IP&域名
	 * @param operTimeout 超时时间
	 */
	public SnmpSyncOperResult doSynGet(SnmpOperParameters operParams,
			int operTimeout) {
		if(!validateOperParams(operParams, SnmpAPI.GET_REQ_MSG)) {
			return null;
		}
		Future<SnmpSyncOperResult> result = snmpSyncOperThreadPool.submit(
				new SnmpSynOperProcessThread(this.snmpProperties, operParams,
						SnmpAPI.GET_REQ_MSG, operTimeout));
		try {
			return result.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 同步set操作
	 * @param operParams SNMP操作参数对象
	 * @return 同步操作结果
	 */
	public SnmpSyncOperResult doSynSet(SnmpOperParameters operParams) {
		if(!validateOperParams(operParams, SnmpAPI.SET_REQ_MSG)) {
			return null;
		}
		Future<SnmpSyncOperResult> result = snmpSyncOperThreadPool.submit(
				new SnmpSynOperProcessThread(this.snmpProperties, operParams,
						SnmpAPI.SET_REQ_MSG, this.snmpOperTimeout));
		try {
			return result.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 同步set操作
	 * @param operParams agent IP&域名
	 * @param operTimeout 超时时间
	 */
	public SnmpSyncOperResult doSynSet(SnmpOperParameters operParams,
			int operTimeout) {
		if(!validateOperParams(operParams, SnmpAPI.SET_REQ_MSG)) {
			return null;
		}
		Future<SnmpSyncOperResult> result = snmpSyncOperThreadPool.submit(
				new SnmpSynOperProcessThread(this.snmpProperties, operParams,
						SnmpAPI.SET_REQ_MSG, operTimeout));
		try {
			return result.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取操作超时
	 * @return snmpOperTimeout SNMP操作超时时长
	 */
	public int getSnmpOperTimeout() {
		return snmpOperTimeout;
	}

	/**
	 * 设置操作超时
	 * @param operTimeout SNMP操作超时时长
	 */
	public void setSnmpOperTimeout(int operTimeout) {
		// A new value reaches only servers created afterwards and synchronous calls that use the
		// default; servers already cached keep their timeout.
		this.snmpOperTimeout = operTimeout;
	}

	/**
	 * shutdown操作
	 */
	public void shutdown() {
		// The pool stops taking new synchronous tasks but lets running ones finish; the loop below
		// then releases every cached async server.
		snmpSyncOperThreadPool.shutdown();

		//关闭异步会话
		for(SnmpRequestServer requestServer : this.neOpers.values()) {
			requestServer.releaseResources();
		}
	}

	/**
	 * 移除某个IP的连接
	 * @param removedIpAddr 被删除IP
	 */
	public void removeIp(String removedIpAddr) {
		// Holding the neOpers lock makes the check, release and remove one step relative to other
		// removeIp calls.
		synchronized(neOpers) {
			// An IP that is not cached makes this call do nothing.
			if(this.neOpers.get(removedIpAddr)!=null) {
				//删除连接
				SnmpRequestServer requestServer = this.neOpers.get(removedIpAddr);
				if(requestServer != null) {
					requestServer.releaseResources();
				}
				// With the entry gone, the next async request for this IP builds a new server with
				// the settings current at that time.
				this.neOpers.remove(removedIpAddr);
			}
		}
	}

	/**
	 * 验证操作请求是否有效
	 * @param operParams SNMP操作参数对象
	 * @param reqType 请求类型
	 * @return true 有效  false 无效
	 */
	private boolean validateOperParams(SnmpOperParameters operParams, int reqType) {
		// A null operParams throws NullPointerException here rather than returning false.
		if(operParams.getIpAddress() == null ||
				operParams.getIpAddress().length() == 0) {
			return false;
		}

		// Only null is rejected, so an empty attribute array passes validation.
		if(operParams.getAttributeNames() == null) {
			return false;
		}

		// Values are required only for set requests; for a get they are not checked.
		if(reqType == SnmpAPI.SET_REQ_MSG && operParams.getAttributeValues() == null) {
			return false;
		}
		return true;
	}
}
