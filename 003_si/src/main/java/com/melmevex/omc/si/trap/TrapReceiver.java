/*
 * Receives SNMP traps and informs on the shared Snmp session and routes them by PDU type. Informs
 * are acknowledged inline: a RESPONSE is sent at once on the receiving thread, and the inform is
 * then handed to TrapCacherManager. All other PDUs go to the dispatcher task. run registers this
 * object as a command responder and must be called before anything is received.
 */
package com.melmevex.omc.si.trap;

import com.melmevex.omc.si.bean.TrapBean;
import com.melmevex.omc.si.discovery.discover.SnmpSingleton;
import com.melmevex.omc.si.util.SIResourceManager;

import java.util.Date;

import org.apache.log4j.Logger;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageException;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.StateReference;
import org.snmp4j.mp.StatusInformation;

public class TrapReceiver implements TrapReceiverItf {
	private static final Logger LOG = Logger.getLogger(TrapReceiver.class);
	private Snmp snmp = null;
	private ITrapDispatcherTask trapDispatcher;
	
	public TrapReceiver(ITrapDispatcherTask trapDispatcher) {
		this.trapDispatcher = trapDispatcher;
	}

	@Override
	public void run() {
		try {
			snmp = SnmpSingleton.getSnmpSingleton();
			snmp.addCommandResponder(TrapReceiver.this);
		} catch (Exception ex) {
			ex.printStackTrace();
			// A failure to get the session or to register surfaces as a RuntimeException carrying
			// the localized port-in-use message.
			throw new RuntimeException(SIResourceManager
					.getString("TrapHandler.port.inUse"), ex);
		}
	}

	public void processPdu(CommandResponderEvent respEvnt) {
		if ((respEvnt != null) && (respEvnt.getPDU() != null)) {
			TrapBean bean = new TrapBean(respEvnt.getPeerAddress().toString(),
					respEvnt.getPDU(), new Date());
			if (respEvnt.getPDU().getType() == PDU.INFORM) {
				// The response goes out before caching, so the sender is acknowledged even when
				// caching is off or fails.
				sendInformResponse(respEvnt);
				TrapCacherManager.getInstance().addTrap(bean);
			}else
				trapDispatcher.addTrap(bean);
		}
	}

	private void sendInformResponse(CommandResponderEvent respEvnt) {
		PDU srcPdu = respEvnt.getPDU();
		// The response copies the inform's bindings and turns them into a RESPONSE with no error.
		// The state reference ties it to the original request.
		PDU responsePDU = new PDU(srcPdu);
		responsePDU.setErrorIndex(0);
		responsePDU.setErrorStatus(PDU.noError);
		responsePDU.setType(PDU.RESPONSE);
		StatusInformation statusInfo = new StatusInformation();
		StateReference stateRef = respEvnt.getStateReference();
		try {
			respEvnt.getMessageDispatcher().returnResponsePdu(
					respEvnt.getMessageProcessingModel(),
					respEvnt.getSecurityModel(), respEvnt.getSecurityName(),
					respEvnt.getSecurityLevel(), responsePDU,
					respEvnt.getMaxSizeResponsePDU(), stateRef, statusInfo);
		} catch (MessageException e) {
			LOG.error("inform trap ----response exception!", e);
		}
	}
}
