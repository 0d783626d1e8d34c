/*
 * Thrown by JmsLink.createReceiver when the given filter is null.
 */
package com.melmevex.omc.platform.jms.client.frame;

public class NetworkFilterException extends Exception {
  public NetworkFilterException(String msg){
    super(msg);
  }
  public NetworkFilterException(){}
}
