/*
 * Callback for an asynchronous request: receives either the answer or a timeout notice.
 */
package com.melmevex.omc.platform.jms.client.frame;

import com.melmevex.omc.platform.jms.msg.IAnswerMsg;

public interface IMsgHandler
{
    public void processMsg(IAnswerMsg msg);
    public void processTimeout();
}
