/*
 * Replacement for AdventNet's SnmpTarget (commercial SNMP API, not served): synchronous SNMP GET
 * and SET to one agent through snmp4j, with the error of the last request.
 */
package com.adventnet.snmp.beans;

import java.io.IOException;

import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;

import org.snmp4j.PDU;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.smi.VariableBinding;

public class SnmpTarget extends SnmpBean {

	/** the error code when no answer came: timed out or not sent */
	private static final int NO_RESPONSE = -1;

	private int errorCode;

	private String errorString;

	/**
	 * GET of the OIDs.
	 * 
	 * @return the values, in the order of the OIDs; null on an error (see getErrorCode)
	 */
	public SnmpVar[] snmpGetList(SnmpOID[] oids) {
		PDU pdu = new PDU();
		for (SnmpOID oid : oids) {
			if (oid == null) {
				return fail(NO_RESPONSE, "an object is not in the loaded MIBs");
			}
			pdu.add(new VariableBinding(oid.toOID()));
		}
		PDU response = send(pdu);
		if (response == null) {
			return null;
		}
		SnmpVar[] vars = new SnmpVar[response.size()];
		for (int i = 0; i < vars.length; i++) {
			vars[i] = new SnmpVar(response.get(i).getVariable());
		}
		return vars;
	}

	/**
	 * SET of the values (as text) to the names of setObjectIDList.
	 * 
	 * @return the values the agent answered; null on an error (see getErrorCode)
	 * @throws DataException when a name is unknown or a value does not fit its syntax
	 */
	public String[] snmpSetList(String[] values) throws DataException {
		PDU pdu;
		try {
			pdu = createPDU(objectIDList, values, PDU.SET);
		} catch (DataException e) {
			fail(NO_RESPONSE, e.getMessage());
			throw e;
		}
		PDU response = send(pdu);
		if (response == null) {
			return null;
		}
		String[] results = new String[response.size()];
		for (int i = 0; i < results.length; i++) {
			results[i] = response.get(i).getVariable().toString();
		}
		return results;
	}

	/**
	 * The error status of the last request's answer, or NO_RESPONSE; 0 after a success.
	 */
	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorString() {
		return errorString;
	}

	private PDU send(PDU pdu) {
		fail(0, null);
		try {
			ResponseEvent event = session(null).send(pdu, createTarget());
			PDU response = event.getResponse();
			if (response == null) {
				return fail(NO_RESPONSE, "no response from " + getTargetHost() + " (timed out)");
			}
			if (response.getErrorStatus() != PDU.noError) {
				return fail(response.getErrorStatus(), response.getErrorStatusText());
			}
			return response;
		} catch (IOException e) {
			return fail(NO_RESPONSE, e.toString());
		}
	}

	private <T> T fail(int errorCode, String errorString) {
		this.errorCode = errorCode;
		this.errorString = errorString;
		return null;
	}
}
