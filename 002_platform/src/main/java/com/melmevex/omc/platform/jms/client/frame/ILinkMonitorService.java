/*
 * Contract for a service that watches a set of real links and takes error reports for a given
 * link.
 */
package com.melmevex.omc.platform.jms.client.frame;

public interface ILinkMonitorService
{
    public void start();

    public void setRealLinks(IRealLink realLinks[]);

    public void reportError(IRealLink realLink);

    public void stop();

}
