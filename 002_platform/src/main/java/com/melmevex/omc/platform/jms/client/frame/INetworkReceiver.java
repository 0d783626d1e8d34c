/*
 * A named receiver whose incoming messages go to the IMsgProcessor set on it.
 */
package com.melmevex.omc.platform.jms.client.frame;

public interface INetworkReceiver
{

    public void setMsgProcessor(IMsgProcessor msgProcessor);

    public IMsgProcessor getMsgProcessor();

    public String getName();
    
    public void start() throws LinkException;

}
