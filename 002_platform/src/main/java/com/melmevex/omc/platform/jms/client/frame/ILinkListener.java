/*
 * Callback a link uses to report that it came up or went down.
 */
package com.melmevex.omc.platform.jms.client.frame;

public interface ILinkListener
{
  public void linkUp();
  public void linkDown();
}
