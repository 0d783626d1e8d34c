/*
 * Builds the SNMP request, trap and poller modules from one configuration and gives callers one
 * place to start, stop and register handlers on them. The two-argument constructor passes a thread
 * count of 0 to the full constructor. The full constructor creates all three modules only when
 * both configurations pass validation. Otherwise every field stays null: start, shutdown and the
 * register methods do nothing, and both getters return null. start runs the trap and poller
 * modules on two new threads, and shutdown stops all three modules.
 */
package com.melmevex.omc.platform.snmp;

import com.melmevex.omc.platform.snmp.opers.SnmpOperProcessor;
import com.melmevex.omc.platform.snmp.poller.INeLinkStatusChangeHandler;
import com.melmevex.omc.platform.snmp.poller.INeVersionResponseHandler;
import com.melmevex.omc.platform.snmp.poller.SnmpPollerParameters;
import com.melmevex.omc.platform.snmp.poller.SnmpPollerProcessThread;
import com.melmevex.omc.platform.snmp.trap.ITrapMsgHandler;
import com.melmevex.omc.platform.snmp.trap.SnmpTrapMsgProcessThread;

/**
 * SNMP协议通信框架平台类
 * 前置程序初始化程序用，外部模块直接通过上下文环境获取该对象完成获取子模块对象
 */
public class SnmpPlatform {

	/** SNMP通信操作管理模块 */
	private SnmpOperProcessor snmpOperProcessor;

	/** SNMP-TRAP管理模块 */
	private SnmpTrapMsgProcessThread snmpTrapMsgProcessThread;

	/** SNMP-POLLER */
	private SnmpPollerProcessThread snmpPollerProcessThread;

	/**
	 * 构造函数，完成SNMP模块创建
	 * @param snmpProperties snmp协议相关配置, SNMP通信相关参数
	 * @param pollerParams SNMP-POLLER配置参数
	 */
	public SnmpPlatform(SnmpProperties snmpProperties, 
			SnmpPollerParameters pollerParams) {
		this(snmpProperties, pollerParams, 0);
	}

	public SnmpPlatform(SnmpProperties snmpProperties,
                        SnmpPollerParameters pollerParams, int threadNum) {
		// Validation runs before any module is built, so a configuration with, for example, an
		// empty MIB path leaves the platform with no modules at all rather than some of them. A
		// null snmpProperties or pollerParams throws NullPointerException inside validate.
		if(validate(snmpProperties) && validate(pollerParams)) {
			this.snmpOperProcessor = new SnmpOperProcessor(snmpProperties);
			// threadNum reaches only the trap module; the request and poller modules get no thread
			// count.
			this.snmpTrapMsgProcessThread = new SnmpTrapMsgProcessThread(snmpProperties, threadNum);
			this.snmpPollerProcessThread = new SnmpPollerProcessThread(
					snmpProperties, pollerParams);
		}
	}

	/**
	 * 构造参数验证
	 * @param snmpProperties snmp协议相关配置
	 * @return true 有效  false 无效
	 */
	private boolean validate(SnmpProperties snmpProperties) {
		//第一步： 验证MIB加载参数是否有效
		if(snmpProperties.getMibFilePath() == null || snmpProperties.getMibFilePath().length() == 0) {
			return false;
		}

		// Only null and zero length are rejected, so a string of spaces passes this check.
		if(snmpProperties.getMibFileNames() == null || snmpProperties.getMibFileNames().length() == 0) {
			return false;
		}

		return true;
	}

	/**
	 *
	 * @param pollerParams SNMP-POLLER配置参数
	 * @return true 有效  false 无效
	 */
	private boolean validate(SnmpPollerParameters pollerParams) {
		//验证POLLER节点配置参数是否有效
		if(pollerParams.getPollerNodeList() == null || pollerParams.getPollerNodeList().length == 0) {
			// A null or empty poller node array rejects the whole platform, not just the poller.
			return false;
		}
		return true;
	}

	/**
	 * 启动SNMP框架
	 */
	public void start() {
		// The request module stands in for all three, because the constructor sets them together:
		// a non-null one means the trap and poller modules exist too. Each call to start creates
		// two new threads.
		if(this.snmpOperProcessor != null) {
			new Thread(this.snmpTrapMsgProcessThread).start();
			new Thread(this.snmpPollerProcessThread).start();
		}
	}

	/**
	 * 关闭SNMP协议操作
	 */
	public void shutdown() {
		if(this.snmpOperProcessor != null) {
			// The request module is shut down first, then the trap module, then the poller.
			this.snmpOperProcessor.shutdown();
			this.snmpTrapMsgProcessThread.shutdown();
			this.snmpPollerProcessThread.shutdown();
		}
	}
	
	/**
	 * 注册Trap-Handler
	 * @param trapType 关心的Trap类型
	 * @param trapHandler trap消息处理器
	 */
	public void registerTrapHandler(String trapType, ITrapMsgHandler trapHandler) {
		// On a platform that failed validation, this registration is dropped without any error.
		if(this.snmpTrapMsgProcessThread != null) {
			this.snmpTrapMsgProcessThread.registerTrapHandler(trapType, trapHandler);
		}
	}
	
	/**
	 * 注册链路状态监视
	 * @param linkStatusChangeHandler 链路状态变化事件处理器
	 */
	public void registerNeLinkStatusChangeHandler(INeLinkStatusChangeHandler linkStatusChangeHandler) {
		if(this.snmpPollerProcessThread != null) {
			this.snmpPollerProcessThread.registerNeLinkStatusChangeHandler(linkStatusChangeHandler);
		}
	}
	
	/**
	 * 注册网元版本信息获取监听
	 * @param versionResponseHandler 网元版本信息获取返回数据处理器
	 */
	public void registerNeVersionResponseHandler(
			INeVersionResponseHandler versionResponseHandler) {
		if(this.snmpPollerProcessThread != null) {
			this.snmpPollerProcessThread.registerNeVersionResponseHandler(versionResponseHandler);
		}
	}
	
	/**
	 * 获取SNMP操作类,完成数据操作
	 * @return SnmpOperProcessor SNMP请求执行类对象
	 */
	public SnmpOperProcessor getSnmpOperProcessor() {
		return this.snmpOperProcessor;
	}
	
	/**
	 * 获取SNMP-POLLER对象,启动和停止poller轮询
	 * @return SnmpPollerProcessThread SNMP-POLLER处理类对象
	 */
	public SnmpPollerProcessThread getSnmpPollerProcessor() {
		return this.snmpPollerProcessThread;
	}
}
