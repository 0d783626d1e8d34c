/*
 * Checked exception with optional text that, unlike the other exceptions here, extends Exception
 * directly.
 */
package com.melmevex.omc.platform.jms.msg;

public class MsgException extends Exception {
  public MsgException(String msg) {
    super(msg);
  }
  public MsgException() {
    super();
  }
}
