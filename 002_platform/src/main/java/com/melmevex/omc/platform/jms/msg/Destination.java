/*
 * Holds a list of client names and a rule saying whether a message is meant for those clients or
 * for everyone else. Msg stores it in its head as a type string plus one '#'-joined client string,
 * and rebuilds it from those two strings.
 */
package com.melmevex.omc.platform.jms.msg;

public class Destination {

  private String[] clients;
  private DestinationType type;
  
  public Destination(String[] aClients, DestinationType aType) {
    clients = aClients;
    type = aType;
  }
  
  /**
   * Splits a '#'-joined list, so "a#b" gives {"a","b"}; the argument must not be null.
   */
  public Destination(String aClients, DestinationType aType) {
    clients = aClients.split("#");
    type = aType;
  }
  
  public String[] getClients() {
    return clients;
  }

  public void setClients(String[] aClients) {
    clients = aClients;
  }

  public DestinationType getDestinationType() {
    return type;
  }

  public void setDestinationType(DestinationType aType) {
    type = aType;
  }
  
  /**
   * Joins the clients with '#', the reverse of the string constructor: {"a","b"} gives "a#b", and
   * a null array gives an empty string.
   */
  public String getStringSpecial() {
    String specialStr = "";
    if (clients == null) {
      return specialStr;
    }
    for (int i = 0; i < clients.length; i++) {
      if (i == 0) {
        specialStr += clients[i];
      } else {
        specialStr += "#" + clients[i];
      }
    }
    return specialStr;
  }
  
  /**
   * Include answers true only for listed names; any other type, Exclude included, answers true
   * only for unlisted names. The client array must be non-null here.
   */
  public boolean include(String specialItem) {
    if (type == DestinationType.Include) {
      for (int i = 0; i < clients.length; i++) {
        if (clients[i].equals(specialItem)) {
          return true;
        }
      }
      return false;
    } else {
      for (int i = 0; i < clients.length; i++) {
        if (clients[i].equals(specialItem)) {
          return false;
        }
      }
      return true;
    }
  }
}
