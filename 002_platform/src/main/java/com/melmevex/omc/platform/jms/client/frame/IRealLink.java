/*
 * A single physical link, identified by the address and port it connects to.
 */
package com.melmevex.omc.platform.jms.client.frame;

public interface IRealLink extends ILink
{
    public String getLinkAddress();

    public int getLinkPort();

}
