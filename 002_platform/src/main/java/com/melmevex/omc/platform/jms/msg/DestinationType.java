/*
 * Fixed pair of destination rules, each carrying the string that Msg writes into a message head,
 * with a lookup from that string back to the shared instance.
 */
package com.melmevex.omc.platform.jms.msg;

public class DestinationType {

  private static String includeStr = "Include";
  private static String excludeStr = "Exclude";
  
  private String type;
  
  private DestinationType(String type) {
    this.type = type;
  }
  
  public static DestinationType Include = new DestinationType(includeStr);
  public static DestinationType Exclude = new DestinationType(excludeStr);
  
  public String value(){
    return type;
  }
  
  /**
   * Matches exactly and case-sensitively; an unknown string gives null and a null string throws.
   */
  public static DestinationType from_String(String type) {
    if (type.equals(includeStr)) {
      return Include;
    } else if (type.equals(excludeStr)) {
      return Exclude;
    } else {
      return null;
    }
  }
}
