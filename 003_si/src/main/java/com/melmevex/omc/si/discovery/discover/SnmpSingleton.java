/*
 * Holds one process-wide SNMP4J Snmp session, built lazily and shared by every caller.
 * getSnmpSingleton creates it once under a class lock with a thread-pooled dispatcher, a UDP
 * transport and a USM, then starts listening. refreshTransportMapping swaps the transport on the
 * live session, and release closes the session and clears the reference so the next get builds a
 * new one. The static fields are the shared state these three methods change.
 */
package com.melmevex.omc.si.discovery.discover;

import com.melmevex.omc.si.util.TrapSetupProperies;
import com.melmevex.omc.si.util.Util;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.Snmp;
import org.snmp4j.TransportMapping;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.smi.OctetString;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.util.MultiThreadedMessageDispatcher;
import org.snmp4j.util.ThreadPool;

public class SnmpSingleton {
	private static final Logger LOG = LoggerFactory.getLogger(SnmpSingleton.class); 
	
	
    private static Snmp snmp;
	private static TransportMapping transportMapping ;
	
	private static MultiThreadedMessageDispatcher dispatcher;
	private static ThreadPool threadPool;

	/**
	 *构构造snmp单例 
	 *<p>singleton pattern:add synchronized </p>
	 */
	public static Snmp getSnmpSingleton() throws IOException{
		if (snmp==null){
			// The second null check inside the lock stops two threads that both saw null from
			// building two sessions.
			synchronized(SnmpSingleton.class){
				if (snmp==null){
					threadPool = ThreadPool.create(TrapSetupProperies
							.getTrapPoolName(), TrapSetupProperies
							.getTrapPoolThreadSize());
					// Received messages are handled on the pool named and sized by
					// TrapSetupProperies, and the v1, v2c and v3 models are registered so all
					// three versions can be processed.
					dispatcher = new MultiThreadedMessageDispatcher(threadPool,
							new MessageDispatcherImpl());
					dispatcher.addMessageProcessingModel(new MPv1());
					dispatcher.addMessageProcessingModel(new MPv2c());
					dispatcher.addMessageProcessingModel(new MPv3());
					
					// The cast below requires Util.getTransportMapping to return a
					// DefaultUdpTransportMapping; any other type throws ClassCastException here.
					transportMapping=Util.getTransportMapping() ;
					 ((DefaultUdpTransportMapping)transportMapping).setReceiveBufferSize(TrapSetupProperies
							.getSocketRecBufferSize());
					LOG.info("the ((DefaultUdpTransportMapping)transportMapping) buffersize"+((DefaultUdpTransportMapping)transportMapping).getReceiveBufferSize());
					snmp = new Snmp(dispatcher,transportMapping );
					// The USM is added to SNMP4J's process-wide SecurityModels registry rather
					// than to this session alone; the 0 is the engine boots count.
					USM usm = new USM(SecurityProtocols.getInstance(), new OctetString(
							MPv3.createLocalEngineID()), 0);
					SecurityModels.getInstance().addSecurityModel(usm);

					
					// listen starts the transport's receive side; without it no replies arrive.
					snmp.listen();
					LOG.info("**** build SNMP object, scope = Singleton");
				}
			}
		}
		
		return snmp;
	}
	
	public static void refreshTransportMapping() throws IOException{
		// Does nothing until the session exists; locking on the session keeps concurrent refreshes
		// from interleaving the remove and the add.
		if (snmp == null)
			return;
		synchronized(snmp){
			// replace the transport mapping with a freshly created one
			snmp.removeTransportMapping(transportMapping);
			transportMapping = Util.getTransportMapping();
			// The new mapping starts listening before it is attached to the session.
			transportMapping.listen();
			snmp.addTransportMapping(transportMapping);
		}

	}

	public static TransportMapping getTransportMapping() {
		return transportMapping;
	}
	
	/**
	 * release snmp
	 * 
	 */
	public static void release() {
		// Expects getSnmpSingleton to have run already. The finally clears snmp even when close
		// throws, so a later get rebuilds it; the pool and transport fields keep their old values.
		LOG.info("**** release SNMP object, ");
		try {
			snmp.close();
		} catch (IOException e) {
			LOG.error("**** release exception !", e);
		} finally {
			snmp = null;
		}
	}

}
