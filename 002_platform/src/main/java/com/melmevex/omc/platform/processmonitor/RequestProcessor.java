/*
 * Installs the JMS handlers for process configuration and process query messages on the link's
 * default receiver. Each handler is filtered so that it only gets messages whose HostIp property
 * matches this monitor's configured host.
 */
package com.melmevex.omc.platform.processmonitor;

import com.melmevex.omc.platform.common.MessageType;
import com.melmevex.omc.platform.jms.client.filter.DefaultMsgProcessor;
import com.melmevex.omc.platform.jms.client.frame.ILink;
import com.melmevex.omc.platform.jms.client.simple.LinkService;

public class RequestProcessor
{
	/**
	 * 这里只处理类型为5(配置)和6(查询)的消息
	 */
	public void addAllProcessor()
	{
		try
		{
			ILink link = LinkService.instance().getLink();
			link.setClientId(-1);

			DefaultMsgProcessor msgProcessor = new DefaultMsgProcessor();

			// ProcessMonitor.hostIp must already be set; otherwise string concatenation builds the
			// filter with the text null.
			msgProcessor.addProcessor(MessageType.TYPE_CONFIG_PROCESSINFO, "$HostIp='"
					+ ProcessMonitor.hostIp + "'", new ConfigProcessor());

			msgProcessor.addProcessor(MessageType.TYPE_QUERY_PROCESSINFO, "$HostIp='"
					+ ProcessMonitor.hostIp + "'", new QueryProcessor());

			link.getReceiver("default").setMsgProcessor(msgProcessor);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("link service is unavailable.");
		}
	}
}
