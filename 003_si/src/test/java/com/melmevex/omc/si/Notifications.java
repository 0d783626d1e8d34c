package com.melmevex.omc.si;

import java.io.IOException;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Sends v2c traps and INFORMs, as an NE would, from a given loopback address.
 */
public class Notifications {

	public static final String POWER_OFF = "1.3.6.1.4.1.36335.2.1";
	public static final String CONFIG_ERROR = "1.3.6.1.4.1.36335.2.2";
	public static final String HEARTBEAT = "1.3.6.1.4.1.36335.2.3";
	public static final String DEV_NAME = "1.3.6.1.4.1.36335.1.1";
	public static final String DEV_MAC = "1.3.6.1.4.1.36335.1.3";

	/**
	 * Sends one notification (PDU.TRAP or PDU.INFORM) with sysUpTime, snmpTrapOID and one
	 * binding; an INFORM waits for its answer.
	 */
	public static ResponseEvent send(String from, int port, int type, String trapOid, String oid, String value)
			throws IOException {
		// Port 0 lets the OS pick a free local port, so only the host part of from matters.
		Snmp snmp = new Snmp(new DefaultUdpTransportMapping(new UdpAddress(from + "/0")));
		try {
			// Only an INFORM is answered, so only then must the transport receive; without listen
			// the reply would never be read and the event's response would stay null.
			if (type == PDU.INFORM) {
				snmp.listen();
			}
			PDU pdu = new PDU();
			pdu.setType(type);
			pdu.add(new VariableBinding(SnmpConstants.sysUpTime, new TimeTicks(100)));
			pdu.add(new VariableBinding(SnmpConstants.snmpTrapOID, new OID(trapOid)));
			pdu.add(new VariableBinding(new OID(oid), new OctetString(value)));
			CommunityTarget target = new CommunityTarget(new UdpAddress("127.0.0.1/" + port),
					new OctetString("public"));
			target.setVersion(SnmpConstants.version2c);
			target.setTimeout(2000);
			target.setRetries(1);
			return snmp.send(pdu, target);
		} finally {
			// Runs after send returns or throws, so the socket is always released; for an INFORM
			// that is after the reply or the timeout.
			snmp.close();
		}
	}
}
