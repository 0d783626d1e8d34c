/*
 * Part of the replacement for AdventNet's SNMP beans (commercial SNMP API, not served): what
 * SnmpTarget, SnmpRequestServer and SnmpTrapReceiver share: the loaded MIBs, the target and
 * session settings, and the snmp4j session.
 */
package com.adventnet.snmp.beans;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;

import com.adventnet.snmp.mibs.MibException;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpOID;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

abstract class SnmpBean {

	MibOperations mibOperations = new MibOperations();

	private String mibPath = ".";

	private String targetHost = "127.0.0.1";

	private int targetPort = 161;

	/** seconds */
	private int timeout = 5;

	/** 0: SNMPv1, 1: SNMPv2c */
	private int snmpVersion = SnmpConstants.version1;

	String community = "public";

	String[] objectIDList;

	private Snmp snmp;

	public void setLoadFromCompiledMibs(boolean loadFromCompiledMibs) {
		mibOperations.setLoadFromCompiledMibs(loadFromCompiledMibs);
	}

	/**
	 * The folder of the MIB files: one of the file system, else one on the class path.
	 */
	public void setMibPath(String mibPath) {
		this.mibPath = mibPath;
	}

	/**
	 * Loads the MIB files of the MIB folder named in mibNames (separated by blanks).
	 */
	public void loadMibs(String mibNames) throws FileNotFoundException, MibException, IOException {
		mibOperations.loadMibModules(mibPath, mibNames);
	}

	public MibOperations getMibOperations() {
		return mibOperations;
	}

	public String getTargetHost() {
		return targetHost;
	}

	public void setTargetHost(String targetHost) {
		this.targetHost = targetHost;
	}

	public void setTargetPort(int targetPort) {
		this.targetPort = targetPort;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setSnmpVersion(int snmpVersion) {
		this.snmpVersion = snmpVersion;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	/**
	 * The MIB names or OIDs of the next set or get.
	 */
	public void setObjectIDList(String[] objectIDList) {
		this.objectIDList = objectIDList;
	}

	/**
	 * A request of the type for the names, with the values of a SET (null for a GET).
	 */
	PDU createPDU(String[] names, String[] values, int type) throws DataException {
		if (names == null || (values != null && values.length != names.length)) {
			throw new DataException("names and values do not match");
		}
		PDU pdu = new PDU();
		pdu.setType(type);
		for (int i = 0; i < names.length; i++) {
			SnmpOID oid = mibOperations.getSnmpOID(names[i]);
			if (oid == null) {
				throw new DataException(names[i] + " is not in the loaded MIBs");
			}
			if (values == null) {
				pdu.add(new VariableBinding(oid.toOID(), new Null()));
				continue;
			}
			MibNode node = mibOperations.getMibNode(oid);
			try {
				pdu.add(new VariableBinding(oid.toOID(),
						node == null ? new OctetString(values[i]) : node.toVariable(values[i])));
			} catch (IllegalArgumentException e) {
				throw new DataException(values[i] + " does not fit " + names[i]);
			}
		}
		return pdu;
	}

	CommunityTarget createTarget() throws IOException {
		CommunityTarget target = new CommunityTarget(new UdpAddress(InetAddress.getByName(targetHost),
				targetPort), new OctetString(community));
		target.setVersion(snmpVersion);
		target.setTimeout(timeout * 1000L);
		target.setRetries(0);
		return target;
	}

	/**
	 * The session, opened on first use on the local address (null: any free port).
	 */
	synchronized Snmp session(UdpAddress local) throws IOException {
		if (snmp == null) {
			snmp = new Snmp(local == null ? new DefaultUdpTransportMapping() : new DefaultUdpTransportMapping(local));
			snmp.listen();
		}
		return snmp;
	}

	/**
	 * Closes the session; a later request opens a new one.
	 */
	public synchronized void releaseResources() {
		if (snmp != null) {
			try {
				snmp.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			snmp = null;
		}
	}
}
