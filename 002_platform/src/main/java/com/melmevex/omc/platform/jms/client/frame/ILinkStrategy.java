/*
 * Picks which of the given real links should carry a message; ClusterLogicalLink treats a null
 * result as no usable link.
 */
package com.melmevex.omc.platform.jms.client.frame;

import com.melmevex.omc.platform.jms.msg.Msg;
import com.melmevex.omc.platform.jms.msg.MsgException;

public interface ILinkStrategy
{
    public void setRealLinks(IRealLink realLinks[]);
    public IRealLink[] getRealLinks();
    public  IRealLink findAvailableLink(Msg msg) throws MsgException;
}
