/*
 * Callback that handles one received message.
 */
package com.melmevex.omc.platform.jms.client.frame;

import com.melmevex.omc.platform.jms.msg.IMsg;

public interface IMsgProcessor
{

     public void processMsg(IMsg msg);
}
