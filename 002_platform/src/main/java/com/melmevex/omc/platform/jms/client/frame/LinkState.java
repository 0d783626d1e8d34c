/*
 * Fixed set of two link states, compared by identity; fromInt maps 0 to LinkOk, 1 to LinkFail, and
 * anything else, such as 2, to null.
 */
package com.melmevex.omc.platform.jms.client.frame;

public class LinkState {

  private int type;
  private LinkState(int type){
    this.type = type;
  }
  public static LinkState  LinkOk = new LinkState(0);
  public static LinkState  LinkFail = new LinkState(1);


  /**
   * 当前状态值
   * @return int
   */
  public int value(){
    return this.type;
  }

  public static LinkState fromInt(int type){
    switch(type){
      case 0:
        return LinkOk;
      case 1:
        return LinkFail;
      default:
        return null;
    }
  }
}
