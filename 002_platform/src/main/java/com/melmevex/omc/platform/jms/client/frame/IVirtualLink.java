/*
 * A link built over an array of real links that can be read or replaced.
 */
package com.melmevex.omc.platform.jms.client.frame;

public interface IVirtualLink extends ILink
{

    public void setRealLink(IRealLink realLinks[]);

    public IRealLink[] getRealLink();

}
