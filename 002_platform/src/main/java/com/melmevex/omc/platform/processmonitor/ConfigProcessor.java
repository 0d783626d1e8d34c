/*
 * Message handler that takes a map of process name to OmcProcess and applies each entry to the
 * matching process in ProcessStatusOperator's shared table. It copies only the stop flag,
 * auto-restart and check interval; names missing from the table are logged and skipped. When the
 * message expects a reply, the whole table is sent back through LinkService, even if applying the
 * settings failed.
 */
package com.melmevex.omc.platform.processmonitor;

import com.melmevex.omc.platform.jms.client.filter.IFilterMsgProcessor;
import com.melmevex.omc.platform.jms.client.simple.LinkService;
import com.melmevex.omc.platform.jms.msg.IAnswerMsg;
import com.melmevex.omc.platform.jms.msg.IMsg;
import com.melmevex.omc.platform.jms.msg.IReplyMsg;

import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 类名称：进程配置处理类 类描述：消息体为进程表(进程名->OmcProcess，与查询应答同一形式)，
 * 把其中各进程的止步标志、自动重起和检查时间间隔设置到全局进程表；请求消息回复设置后的进程表
 */
public class ConfigProcessor implements IFilterMsgProcessor
{
	private Logger logger = Logger.getLogger(getClass());

	@Override
	public void processMsg(IMsg msg)
	{
		try
		{
			// A body that is not a Map, or a value that is not an OmcProcess, throws
			// ClassCastException, which is caught below; entries applied before that point stay
			// applied.
			Iterator it = ((Map) msg.getMsgBody()).values().iterator();
			while (it.hasNext())
			{
				OmcProcess config = (OmcProcess) it.next();
				// The lookup uses the process name inside the entry, not the map key.
				OmcProcess process = (OmcProcess) ProcessStatusOperator
						.getHashProcesses().get(config.getProcessName());
				if (process == null)
				{
					logger.error("进程:" + config.getProcessName() + "未配置成可监控的，无法设置");
					continue;
				}
				process.setStopFlag(config.getStopFlag());
				process.setAutoRestart(config.getAutoRestart());
				process.setCheckInterval(config.getCheckInterval());
				logger.debug("设置进程" + config.getProcessName() + "：止步" + config.getStopFlag()
						+ "，自动重起" + config.getAutoRestart() + "，检查间隔" + config.getCheckInterval());
			}
		}
		catch (Exception e)
		{
			logger.error("进程配置消息格式不对：" + e.getMessage());
		}

		// 构建回复消息
		if (msg instanceof IReplyMsg)
		{
			IAnswerMsg answerMsg = ((IReplyMsg) msg).getAnswerMsg();
			answerMsg.setMsgBody(ProcessStatusOperator.getHashProcesses());
			try
			{
				// A send failure is only printed; the settings already applied stay in place.
				LinkService.instance().getLink().getSender().send(answerMsg);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
