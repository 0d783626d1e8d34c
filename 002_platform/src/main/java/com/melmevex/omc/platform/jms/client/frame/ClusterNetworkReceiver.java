/*
 * Groups the same-named receivers that ClusterLogicalLink created on each real link, so that
 * setting a message processor applies it to every one of them. It keeps the last processor given
 * for getMsgProcessor, and its start does nothing.
 */
package com.melmevex.omc.platform.jms.client.frame;

class ClusterNetworkReceiver implements INetworkReceiver

{
    private ClusterLogicalLink link;
    private String name;
    private INetworkReceiver[] linkReceivers;
    private IMsgProcessor processor;
    


    public ClusterNetworkReceiver(ClusterLogicalLink link,String name,INetworkReceiver[] linkReceivers)
    {
        this.link = link;
        this.name = name;
        this.linkReceivers = linkReceivers;
    }
    /**
     * per link has the same msg processor
     */
    public void setMsgProcessor(IMsgProcessor msgProcessor)
    {
        for (int i =0;i<linkReceivers.length;i++)
        {
            linkReceivers[i].setMsgProcessor(msgProcessor);
        }
        // Stored after the loop, so an exception from a link receiver leaves the old processor
        // here.
        this.processor = msgProcessor;
    }
    public IMsgProcessor getMsgProcessor()
    {
        return this.processor;
    }

    public String getName()
    {
        return this.name;
    }

    public void start() throws LinkException
    {
    }

}
