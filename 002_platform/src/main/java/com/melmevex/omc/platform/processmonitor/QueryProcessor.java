/*
 * Answers a process-information query over JMS. It attaches the whole process table to the reply's
 * answer message and sends it on the shared link; send errors are only printed.
 */
package com.melmevex.omc.platform.processmonitor;

import com.melmevex.omc.platform.jms.client.filter.IFilterMsgProcessor;
import com.melmevex.omc.platform.jms.client.simple.LinkService;
import com.melmevex.omc.platform.jms.msg.IAnswerMsg;
import com.melmevex.omc.platform.jms.msg.IMsg;
import com.melmevex.omc.platform.jms.msg.IReplyMsg;
import com.melmevex.omc.platform.jms.msg.ReplyMsg;

public class QueryProcessor implements IFilterMsgProcessor
{

	@Override
	public void processMsg(IMsg msg)
	{
		// 构建回复消息
		IReplyMsg replyMsg = (ReplyMsg) msg;
		IAnswerMsg answerMsg = replyMsg.getAnswerMsg();

		answerMsg.setMsgBody(ProcessStatusOperator.getHashProcesses());
		try
		{
			LinkService.instance().getLink().getSender().send(answerMsg);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
