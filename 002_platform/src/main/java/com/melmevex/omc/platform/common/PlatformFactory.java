/*
 * Central source of pluggable JMS-side objects. Most methods find an implementation class under
 * the jms section through ConfigFileUtil.loadObject and create it with its no-argument
 * constructor. The create methods return a new object on each call. The dispatch strategy, the
 * link monitor service and the time service are built once and cached in static fields, and the
 * time service is started before it is cached. Every lookup or construction error is rethrown as a
 * RuntimeException holding only the original exception's text. Reply and notification messages are
 * built directly, without configuration.
 */
package com.melmevex.omc.platform.common;

import com.melmevex.omc.platform.configfile.ConfigFileUtil;
import com.melmevex.omc.platform.jms.client.filter.IStringFilterConvertor;
import com.melmevex.omc.platform.jms.client.frame.IChannelFilterConvertor;
import com.melmevex.omc.platform.jms.client.frame.ILinkMonitorService;
import com.melmevex.omc.platform.jms.client.frame.ILinkStrategy;
import com.melmevex.omc.platform.jms.client.frame.IMsgDispatchStrategy;
import com.melmevex.omc.platform.jms.client.simple.ILinkInfoGenerator;
import com.melmevex.omc.platform.jms.client.simple.INetworkConfigLoader;
import com.melmevex.omc.platform.jms.msg.IMsgRouteInfoGenerator;
import com.melmevex.omc.platform.jms.msg.INotificationMsg;
import com.melmevex.omc.platform.jms.msg.IReplyMsg;
import com.melmevex.omc.platform.jms.msg.NotificationMsg;
import com.melmevex.omc.platform.jms.msg.ReplyMsg;
import com.melmevex.omc.platform.util.IQueue;
import com.melmevex.omc.platform.util.ITimeService;

public class PlatformFactory {
	
	/**
	 * Cached by getMsgDispatchStrategy after its first successful build; null until then.
	 */
	private static IMsgDispatchStrategy msgDispatchStrategy=null;
	
	/**
	 * Cached by getMonitorService; every caller gets this one instance.
	 */
	private static ILinkMonitorService linkMonitorService=null;
	
	/**
	 * Cached by getWaitTimeService and set only after start succeeds.
	 */
	private static ITimeService timeService=null;
	
	/**
	 * Fixed context factory class name, returned as is and not read from configuration.
	 */
	public static String getJnsFactoryStr(){
		return "org.jnp.interfaces.NamingContextFactory";
	}

	public static ILinkStrategy createLinkStrategy(){
		try{
			Class cls=ConfigFileUtil.loadObject(Const.JmsSection, Const.LinkStrategy);
			return (ILinkStrategy)cls.newInstance();
		}catch(Exception ex){
			// Checked failures become unchecked here, so callers declare nothing; only
			// ex.toString(), which is the class name plus the message, is carried over.
			throw new RuntimeException(ex.toString());
		}
	}
	
	public static ILinkMonitorService getMonitorService(){
		// Lazy build: the first call creates the service and later calls return the same one. A
		// failed build leaves the field null, so the next call tries again.
		if (linkMonitorService==null){
			try{
				Class cls=ConfigFileUtil.loadObject(Const.JmsSection, Const.MonitorService);
				linkMonitorService=(ILinkMonitorService)cls.newInstance();
				return linkMonitorService;
			}catch(Exception ex){
				throw new RuntimeException(ex.toString());
			}
		}
		return linkMonitorService;
	}
	
	public static IChannelFilterConvertor getChannelFilterConvertor(){
		try{
			Class cls=ConfigFileUtil.loadObject(Const.JmsSection, Const.ChannelFilterConvertor);
			return (IChannelFilterConvertor)cls.newInstance();
		}catch(Exception ex){
			throw new RuntimeException(ex.toString());
		}
	}
	
	/**
	 * Returns a new queue object on every call; no queue is shared.
	 */
	public static IQueue createProcessorQueue(){
		try{
			Class cls=ConfigFileUtil.loadObject(Const.JmsSection, Const.Queue);
			return (IQueue)cls.newInstance();
		}catch(Exception ex){
			throw new RuntimeException(ex.toString());
		}
	}
	
	public static IMsgDispatchStrategy getMsgDispatchStrategy(){
		if (msgDispatchStrategy==null){
			try{
				Class cls=ConfigFileUtil.loadObject(Const.JmsSection, Const.MsgDispatchStrategy);
				msgDispatchStrategy=(IMsgDispatchStrategy)cls.newInstance();
				return msgDispatchStrategy;
			}catch(Exception ex){
				throw new RuntimeException(ex.toString());
			}
		}
		return msgDispatchStrategy;
	}
	
	public static ILinkInfoGenerator createLinkInfoGenerator(){
		try{
			Class cls=ConfigFileUtil.loadObject(Const.JmsSection, Const.LinkInfoGenerator);
			return (ILinkInfoGenerator)cls.newInstance();
		}catch(Exception ex){
			throw new RuntimeException(ex.toString());
		}
	}
	
	public static INetworkConfigLoader createNetworkConfigLoader(){
		try{
			Class cls=ConfigFileUtil.loadObject(Const.JmsSection, Const.NetworkConfigLoader);
			return (INetworkConfigLoader)cls.newInstance();
		}catch(Exception ex){
			throw new RuntimeException(ex.toString());
		}
	}

	public static IMsgRouteInfoGenerator createMsgRouteInfoGenerator(){
		try{
			Class cls=ConfigFileUtil.loadObject(Const.JmsSection, Const.MsgRouterInfoGenerator);
			return (IMsgRouteInfoGenerator)cls.newInstance();
		}catch(Exception ex){
			throw new RuntimeException(ex.toString());
		}
	}
	
	/**
	 * Reads the stringFilterConvertor key, unlike getChannelFilterConvertor, which reads
	 * channelFilterConvertor.
	 */
	public static IStringFilterConvertor createFilterConvertor(){
		try{
			Class cls=ConfigFileUtil.loadObject(Const.JmsSection, Const.StringFilterConvertor);
			return (IStringFilterConvertor)cls.newInstance();
		}catch(Exception ex){
			throw new RuntimeException(ex.toString());
		}
	}
	
	/**
	 * Plain constructors; these two message kinds cannot be configured.
	 */
	public static IReplyMsg createReplyMsg(){
		return new ReplyMsg();
	}
	
	public static INotificationMsg createNotificationMsg(){
		return new NotificationMsg();
	}
	
	public static ITimeService getWaitTimeService(){
		// The time service is started once when first created; later calls return the cached,
		// already-started one. If start throws, the field stays null, so the next call tries again.
		if (timeService==null){
			try{
				Class cls=ConfigFileUtil.loadObject(Const.JmsSection, Const.TimeService);
				ITimeService service=(ITimeService)cls.newInstance();
				service.start();
				timeService=service;
				return timeService;
			}catch(Exception ex){
				throw new RuntimeException(ex.toString());
			}
		}
		return timeService;
	}
}
