/*
 * Keeps the latest TrapBean for each value of one configured key binding in a concurrent map.
 * putTrap finds that binding's position in the PDU once, reads its value, and turns MAC-typed
 * values into colon notation before storing the trap under it. addSign builds a small PDU from a
 * MAC and IP and stores it under the MAC in the same way. putTrap empties the whole map when it
 * has already reached the threshold, but addSign never checks the threshold.
 */
package com.melmevex.omc.si.trap.cache;

import com.melmevex.omc.si.bean.NodeSymbolBean;
import com.melmevex.omc.si.bean.NodeType;
import com.melmevex.omc.si.bean.TrapBean;
import com.melmevex.omc.si.common.Ioc;
import com.melmevex.omc.si.selfconfig.manager.NodeSymbolBeanCollectionManager;
import com.melmevex.omc.si.util.Util;

import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.snmp4j.PDU;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

public abstract class TrapCacher extends Ioc {
	private static final Logger LOG = LoggerFactory.getLogger(TrapCacher.class);

	/**
	 * Position of the key binding among the PDU's bindings, shared by all later putTrap calls; 0
	 * also means not found yet, and if no binding matches keyOID the first binding serves as the
	 * key.
	 */
	private int index = 0;
	private String keyOID;
	private String trapOID;
	private int threshold = 10000;

	protected ConcurrentHashMap<String,TrapBean> trapMap = new ConcurrentHashMap<String,TrapBean>();
	
	
	public TrapCacher(String trapOid,String keyoid, int threshold) {
		this.trapOID = trapOid;
		this.keyOID = keyoid;
		this.threshold = threshold;
		
		if(trapMap==null){
			trapMap = new ConcurrentHashMap<String,TrapBean>();
		}
		
		LOG.info("build trap-cacher: trap="+trapOID+" ; key="+keyoid+" ; threshold="+threshold);
	}
	
	
	/**
	 * Leaves trapOID null, so addSign builds a PDU whose trap OID binding holds an empty value.
	 */
	public TrapCacher(String keyoid, int threshold) {
		this.keyOID = keyoid;
		this.threshold = threshold;
		
		if(trapMap==null){
			trapMap = new ConcurrentHashMap<String,TrapBean>();
		}
	}
	
	/**
	 * exception shouldn't use!
	 */
	@Deprecated
	public TrapCacher() {
		this.index=0;
		this.threshold =100;
		if (trapMap==null){
			trapMap = new ConcurrentHashMap<String,TrapBean>();
		}
	}

	/**
	 * The PDU carries the standard sysUpTime and snmpTrapOID bindings with fixed text values, then
	 * the key OID bound to the MAC exactly as passed in; only the map key is normalized.
	 */
	public void addSign(String mac, String ip){

		PDU pdu = new PDU();
		pdu.add(new VariableBinding(new OID("1.3.6.1.2.1.1.3.0"), new OctetString("0:46:46.00")));
		pdu.add(new VariableBinding(new OID("1.3.6.1.6.3.1.1.4.1.0"), new OctetString(trapOID == null ? "" : trapOID)));
		pdu.add(new VariableBinding(new OID(keyOID), new OctetString(mac)));
		TrapBean trapbean = new TrapBean(ip,pdu,new Date());

		// A colon form such as "00:1A:2b:3c:4d:5e" is kept with its case as given, while any other
		// form goes through Util and comes out lower-case, so the same device can end up under two
		// different keys.
		if (!mac.matches("([0-9A-Fa-f][0-9A-Fa-f]:){5}[0-9A-Fa-f][0-9A-Fa-f]")){
			byte[] tmpbyte = Util.ascii2bytes(mac);
			mac = Util.getMacString(tmpbyte).toLowerCase();
		}

		trapMap.put(mac, trapbean);
	}
	
	
	/**
	 * Any exception inside is logged and the trap is dropped, so callers never see a failure.
	 */
	public void putTrap(TrapBean trap){

		if (LOG.isDebugEnabled()){
			LOG.debug("add INFORMTRAP to Queue "+trap.getIp()+" "+trap.getPdu().toString());
			LOG.info("add INFORM-TRAP to Queue "+trap.getIp()+" , size = "+trapMap.size()+" , max="+threshold);
		}

		
		try{
			if (LOG.isDebugEnabled()){
				LOG.info("add INFORM-TRAP to Queue "+trap.getIp()+" , size = "+trapMap.size()+"; map="+this.trapMap);
			}

			//超载，清空队列
			if (trapMap.size() >= threshold )
			{
				// The check runs before the insert: with threshold 3 and 3 entries, even a trap
				// whose key is already present empties the map and is left as its only entry.
				LOG.info(" *****cleart INFORM-TRAP queue***** queue size is more than "+threshold+";;  CLEAR BlockingQueue of "+TrapCacher.class);
				clear();
			}
			
			
			// locate the key binding in the PDU once
			if (index == 0){
				// A key binding at position 0 leaves index at 0, so the scan repeats on every call
				// and finds position 0 again.
				initIndex(trap);
			}
			
			OID oid = trap.getPdu().get(index).getOid();
			String valueStr = trap.getPdu().get(index).getVariable().toString();
			
			if (LOG.isDebugEnabled()){
				LOG.info(" oooo--OID:"+oid+" , VALUE = "+valueStr);
			}
			
			// normalize MAC-typed keys to colon notation
			NodeSymbolBean bean = NodeSymbolBeanCollectionManager.getInstance().getAllOidMap().get(oid.toString());
			if (bean!=null && bean.getType().equals(NodeType.MAC)){
				try{
					if (!valueStr.matches("([0-9A-Fa-f][0-9A-Fa-f]:){5}[0-9A-Fa-f][0-9A-Fa-f]")){
						byte[] tmpbyte = Util.ascii2bytes(valueStr);
						valueStr = Util.getMacString(tmpbyte).toLowerCase();
					}
				}catch (Exception e){
					LOG.info("transfer mac failed！！mac="+valueStr);
				}
			}
			
			if (LOG.isDebugEnabled()){
				LOG.info(" xxxxx--value:"+valueStr+" , trap = "+trap);
			}
			
			
			// A later trap with the same key value replaces the earlier one.
			trapMap.put(valueStr, trap);

		}catch (Exception e){
			LOG.error("/******* TrapCacher  Exception add Trap to TrapCacher exp*********/"+e);
		}
	}
	
	
	/**
	 * Synchronized with a second check of index, so concurrent first calls scan once; the first
	 * binding whose OID text equals keyOID wins.
	 */
	private synchronized void initIndex(TrapBean trap){
		if (index == 0){
			for (int i = 0;i < trap.getPdu().getVariableBindings().size();i++){
				if (trap.getPdu().get(i).getOid().toString().equals(keyOID)){
					index = i;
					break;
				}
			}
		}
	}


	public ConcurrentHashMap<String,TrapBean> getTrapMap() {
		return trapMap;
	}


	public void setTrapMap(ConcurrentHashMap<String,TrapBean> trapMap) {
		this.trapMap = trapMap;
	}
	
	
	public int size(){
		return trapMap.size();
	}
	
	
	public void clear(){
		trapMap.clear();
	}
	
	
	/**
	 * The argument must be in stored form, for example a lower-case colon MAC when the reported
	 * value was converted.
	 */
	public boolean containKey(String oidValue){
		return trapMap.containsKey(oidValue);
	}
}
