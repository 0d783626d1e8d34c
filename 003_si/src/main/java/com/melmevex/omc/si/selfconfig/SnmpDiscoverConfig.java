/*
 * Finds out which configured symbol collection a device answers to over SNMP. sendPDU takes the
 * root symbol of each collection from the shared manager and sends a GETNEXT for its OID, using
 * the condition's ip, port and community. It stops at the first non-empty reply and stores that
 * collection's name and root OID. findConfig runs this probe and returns the name, or an empty
 * string if no collection answered. getRootOid only has a value after a successful probe and is
 * null before one.
 */
package com.melmevex.omc.si.selfconfig;

import com.melmevex.omc.platform.logger.ILogger;
import com.melmevex.omc.platform.logger.LoggerManager;
import com.melmevex.omc.si.bean.NeCondition;
import com.melmevex.omc.si.bean.NodeSymbolBean;
import com.melmevex.omc.si.discovery.discover.ISnmpDiscover;
import com.melmevex.omc.si.selfconfig.manager.NodeSymbolBeanCollectionManager;
import com.melmevex.omc.si.snmp.SendPdu;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.snmp4j.PDU;

public class SnmpDiscoverConfig implements ISnmpDiscover,ISelfConfig {

	/**
	 * Both fields are set only on success, and a later failed probe leaves their earlier values in
	 * place.
	 */
	private String snmpParseName;
	private String rootOid;
	
	@Override
	public boolean sendPDU() {
		Map<String,NodeSymbolBean> rootMap = NodeSymbolBeanCollectionManager.getInstance().getAllRootSymbol();
		for (Iterator<String> it = rootMap.keySet().iterator(); it.hasNext();) {
            String key = it.next();
            NodeSymbolBean root = rootMap.get(key);
            
            SendPdu pdu = null;
        	String[] result = null;
        	try {
        		pdu = new SendPdu(root.getOid(),condition.getIp(),String.valueOf(condition.getPort()),condition.getCommunity());
				// Each failure case below, including an IOException, only moves on to the next
				// collection.
				result = pdu.sendPDU(PDU.GETNEXT);
				
				if (result == null) {
    				LOG.info("[SnmpDiscover]ip:" + condition.getIp()
    						+ " discover fail:" + " response is null1");
    				continue;
    			}
    			//call the rpc fail, 
    			if (result[0] == null) {
    				LOG.info("[SnmpDiscover]ip:" + condition.getIp()
    						+ " discover fail:" + " response is null1");
    				continue;
    			}

    			if (result[0].equals("noSuchObject")) {
    				LOG.info("[SnmpDiscover]ip:" + condition.getIp()
    						+ " discover fail:" + " no such object");
    				continue;
    			}
			} catch (IOException e) {
				LOG.info("[SnmpDiscover]ip:" + condition.getIp()
						+ " discover continue");
				continue;
			}
			// When several collections answer, which one wins depends on the HashMap iteration
			// order of the root map.
			if (!result[0].equals("")) {
				//achieve the snmp version information, and stored it to parameter snmpParseName for creating parse engine
				this.rootOid = root.getOid();
				snmpParseName = key;
    			return true;
			} else {
				LOG.info("[SnmpDiscover]ip:" + condition.getIp()
						+ " discover fail:" + "connect faile!");
				continue;
			}
		}
		return false;
	}
	
	private static final ILogger LOG = LoggerManager.getCmLogger().getMessageLogger();

	private NeCondition condition;
	
	public SnmpDiscoverConfig(NeCondition condition){
		this.condition = condition;
	}

	/**
	 * returns an empty string when discovery fails
	 * */
	@Override
	public String findConfig() {
		
		if (this.sendPDU()){
			return snmpParseName;
		}else{
			return "";
		}
	}

	/**
	 * @return the rootOid
	 */
	@Override
	public String getRootOid() {
		return rootOid;
	}
}
