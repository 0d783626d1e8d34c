/*
 * Replacement for AdventNet's UDPProtocolOptions (commercial SNMP API, not served): the remote
 * end of a PDU received over UDP.
 */
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.Address;
import org.snmp4j.smi.IpAddress;

public class UDPProtocolOptions {

	private String remoteAddress;

	public UDPProtocolOptions(Address remote) {
		this.remoteAddress = remote instanceof IpAddress
				? ((IpAddress) remote).getInetAddress().getHostAddress() : String.valueOf(remote);
	}

	/**
	 * The sender's IP address, without its port.
	 */
	public String getRemoteAddressAsString() {
		return remoteAddress;
	}
}
