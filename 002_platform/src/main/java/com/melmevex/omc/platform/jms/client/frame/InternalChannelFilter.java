/*
 * Pairs a channel name with the JMS selector string built for it by ChannelFilterConvertor; both
 * fields stay null until they are set.
 */
package com.melmevex.omc.platform.jms.client.frame;

public class InternalChannelFilter
{
    private String channelName;

    /* jms selector */
    private String channelFilter;

    public String getChannelFilter()
    {
        return channelFilter;
    }

    public void setChannelFilter(String channelFilter)
    {
        this.channelFilter = channelFilter;
    }

    public String getChannelName()
    {
        return channelName;
    }

    public void setChannelName(String channelName)
    {
        this.channelName = channelName;
    }

}
