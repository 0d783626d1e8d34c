/*
 * Thrown by JmsLink when a receiver name is already registered.
 */
package com.melmevex.omc.platform.jms.client.frame;

public class NameExistException extends Exception{
  public NameExistException() { }
}
