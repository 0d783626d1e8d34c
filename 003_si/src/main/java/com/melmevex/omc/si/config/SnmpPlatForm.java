package com.melmevex.omc.si.config;

import com.melmevex.omc.platform.logger.ILogger;
import com.melmevex.omc.platform.logger.LoggerManager;
import com.melmevex.omc.si.bean.NeDiscover;
import com.melmevex.op.uf.protocol.ProtocolFactory;
import com.melmevex.op.uf.protocol.snmp.SnmpManager;
import com.melmevex.op.uf.protocol.snmp.SnmpProperties;
import com.melmevex.op.uf.protocol.snmp.poller.ConnectionStatus;
import com.melmevex.op.uf.protocol.snmp.poller.PollerParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SnmpPlatForm {
	private static final ILogger LOG = LoggerManager.getCommonLogger()
			.getOperLogger();
	
	private PollerParams pollerParam = null;
	
	private Map<String, SnmpManager> snmpManagerMap = new HashMap<String, SnmpManager>();
    
    public void init(List<NeDiscover> neDiscover){
       // Poller parameters must exist first, because every SNMP manager is built with them.
       createPollerParam();
       createSnmpManager(neDiscover);
    }
	
	private void createPollerParam(){
		int maxTaskLength = 5;
		int dispatcherCount = 1;
		int opThreadCount = 2;
		int interval = 0;
        String rootOid = ".1.3.6.1.4.1.5105.80.1.2.1";
		pollerParam = new PollerParams("10.1.93.147", dispatcherCount, opThreadCount, maxTaskLength, interval,rootOid);
		
		// Concurrent map, since the poller may update connection status from several threads.
		Map<String, ConnectionStatus> neList = new ConcurrentHashMap<String, ConnectionStatus>();
		pollerParam.setNeList(neList);
	}
	
	private void createSnmpManager(List<NeDiscover> neDiscover){
		// One manager per NE IP address; a repeated IP replaces the earlier manager.
		for(NeDiscover discover : neDiscover){
			SnmpProperties snmpProperties = new SnmpProperties();
			snmpProperties.setCommunity(discover.getNeCondition().getCommunity());
			snmpProperties.setOpPort(discover.getNeCondition().getPort());
			// Every manager gets timeout 5 and MIB path "mib", regardless of the NE's settings.
			snmpProperties.setTimeout(5);
			snmpProperties.setMibPath("mib");
			snmpProperties.setMibNames(discover.getSnmpParseName());
			SnmpManager snmpManager = ProtocolFactory.getInstance().createSnmpManager(snmpProperties, pollerParam, 5);
			snmpManagerMap.put(discover.getIpAddress(), snmpManager);
		}
	}
	
	public PollerParams getPollerParam() {
		return pollerParam;
	}

	public void setPollerParam(PollerParams pollerParam) {
		this.pollerParam = pollerParam;
	}

	public static void main(String[] args) {
	}

}
