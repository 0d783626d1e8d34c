/*
 * Checked exception for link setup and publish failures, with or without a text.
 */
package com.melmevex.omc.platform.jms.client.frame;

public class LinkException extends Exception {
  public LinkException(String msg){
    super(msg);
  }
  public LinkException(){}
}
