/*
 * Receives SNMP traps and informs on the shared Snmp session and splits them by PDU type. Plain
 * traps go to the dispatcher task. Informs are cached through TrapCacherManager, and their
 * acknowledgements are sent later by a pool of responder threads that the constructor starts, so
 * the receiving thread never sends responses itself. run registers this object as a command
 * responder and must be called before any PDU arrives.
 */
package com.melmevex.omc.si.trap;

import com.melmevex.omc.si.bean.TrapBean;
import com.melmevex.omc.si.discovery.discover.SnmpSingleton;
import com.melmevex.omc.si.util.SIResourceManager;
import com.melmevex.omc.si.util.TrapSetupProperies;

import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.log4j.Logger;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageException;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.StateReference;
import org.snmp4j.mp.StatusInformation;

public class TrapHighReceiver implements TrapReceiverItf {
	private static final Logger LOG = Logger.getLogger(TrapHighReceiver.class);
	private Snmp snmp = null;
	private ITrapDispatcherTask trapDispatcher;
	/**
	 * Holds inform events that are waiting for a response, bounded by the inform queue size
	 * setting.
	 */
	private BlockingQueue<CommandResponderEvent> eventQueue = new LinkedBlockingQueue<CommandResponderEvent>(TrapSetupProperies.getInformQueueSize());
	private ExecutorService executor = null;
	
	public void addInformEvent(CommandResponderEvent bean) {
		try {
			// When the backlog reaches the clear size, every queued event is dropped, so those
			// informs get no response from this receiver.
			if(eventQueue.size()>=TrapSetupProperies.getInformQueueClearSize()){
				LOG.info(" *****Warn!! cleart INFOR-EVENT queue***** trap queue size is more than "+ TrapSetupProperies.getInformQueueClearSize()+";; "+ " CLEAR BlockingQueue");
				eventQueue.clear();
			}
			eventQueue.put(bean);
		} catch (InterruptedException e) {
			LOG.info("/******* addTrap  InterruptedException*********/");
			LOG.error("add Trap to queue interrupted", e);
			LOG.info("/******* addTrap InterruptedException  *********/");
		}catch (Exception e) {
			LOG.error("Other Exception  ",e);
		}
	}
	
	private void startInformResp(){
		executor = Executors.newCachedThreadPool();
		for (int i = 0; i < TrapSetupProperies.getInformQueueThreadSize(); i++) {
			executor.execute(new InformRespDispatcher());
		}
		LOG.info("Trap Receiver startInformResp task start " + " , current thread size =  " + TrapSetupProperies.getInformQueueThreadSize());
	}
	
	public TrapHighReceiver(ITrapDispatcherTask trapDispatcher) {
		this.trapDispatcher = trapDispatcher;
		// The workers start here, before run registers the responder, and block on the empty queue
		// until informs arrive.
		startInformResp();
	}

	@Override
	public void run() {
		try {
			snmp = SnmpSingleton.getSnmpSingleton();
			snmp.addCommandResponder(TrapHighReceiver.this);
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any failure to get the session or to register is rethrown with the localized message
			// stored under the port-in-use key.
			throw new RuntimeException(SIResourceManager
					.getString("TrapHandler.port.inUse"), ex);
		}
	}

	public void processPdu(CommandResponderEvent respEvnt) {
		if ((respEvnt != null) && (respEvnt.getPDU() != null)) {
			// Marking the event processed makes SNMP4J stop offering it to responders registered
			// after this one.
			respEvnt.setProcessed(true);
			TrapBean bean = new TrapBean(respEvnt.getPeerAddress().toString(),
					respEvnt.getPDU(), new Date());
			if (respEvnt.getPDU().getType() == PDU.INFORM) {
				// The event is queued for its response before the bean is cached, so the
				// acknowledgement does not depend on caching succeeding.
				addInformEvent(respEvnt);
				TrapCacherManager.getInstance().addTrap(bean);
			} else
				trapDispatcher.addTrap(bean);
		}
	}

	private void sendInformResponse(CommandResponderEvent respEvnt) {
		PDU srcPdu = respEvnt.getPDU();
		// The response copies the inform's bindings and turns them into a RESPONSE with no error.
		// The event's state reference lets the message dispatcher match it to the original
		// request.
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
	
	class InformRespDispatcher implements Runnable {
		public void run() {
			CommandResponderEvent bean = null;
			while (!Thread.currentThread().isInterrupted()) {
				try {
					bean = eventQueue.take();
					long begin = System.currentTimeMillis();
					sendInformResponse(bean);
					LOG.info("process inform-event success, thread=" + Thread.currentThread().getName() + "  ;spend time ：total= "+(System.currentTimeMillis() - begin)+" ms " + " || the queue size is not actually:" + eventQueue.size()+";;snmp .response - size");
				} catch (InterruptedException e) {
					LOG.info("/******* process inform-event failed  InterruptedException*********; tread = " +  Thread.currentThread().getName(), e);
					// Re-setting the flag ends the loop, so the worker stops once its executor
					// interrupts it.
					Thread.currentThread().interrupt();
				} catch (Exception e) {
					// Any other failure is logged, and the worker keeps serving the queue.
					LOG.error("process inform-event failed (thread) orhter error", e);
				}
			}
		}

	}
}
