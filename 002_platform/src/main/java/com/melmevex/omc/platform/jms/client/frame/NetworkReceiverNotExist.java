/*
 * Message-less OmcPlatformException subtype, caught along with other platform exceptions.
 */
package com.melmevex.omc.platform.jms.client.frame;

import com.melmevex.omc.platform.common.OmcPlatformException;

public class NetworkReceiverNotExist extends OmcPlatformException {
  public NetworkReceiverNotExist() { }
}
