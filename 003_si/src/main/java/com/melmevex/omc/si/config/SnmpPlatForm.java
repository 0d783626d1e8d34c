/*
 * Starts one SNMP platform per discovered NE. init first builds a single set of poller parameters,
 * polling one root OID and logging link status changes, then creates, starts and stores a platform
 * for each NeDiscover, keyed by IP address, all sharing those parameters.
 */
package com.melmevex.omc.si.config;

import com.melmevex.omc.platform.logger.ILogger;
import com.melmevex.omc.platform.logger.LoggerManager;
import com.melmevex.omc.platform.snmp.SnmpPlatform;
import com.melmevex.omc.platform.snmp.SnmpProperties;
import com.melmevex.omc.platform.snmp.poller.INeLinkStatusChangeHandler;
import com.melmevex.omc.platform.snmp.poller.LinkStatus;
import com.melmevex.omc.platform.snmp.poller.SnmpPollerParameters;
import com.melmevex.omc.si.bean.NeDiscover;
import com.melmevex.omc.si.util.TrapSetupProperies;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SnmpPlatForm {
	private static final ILogger LOG = LoggerManager.getCommonLogger()
			.getOperLogger();
	
	private SnmpPollerParameters pollerParam = null;
	
	/**
	 * Keyed by NE IP address; an NE listed twice replaces the map entry for that IP after both
	 * platforms were started.
	 */
	private Map<String, SnmpPlatform> snmpManagerMap = new HashMap<String, SnmpPlatform>();
    
    public void init(List<NeDiscover> neDiscover){
       // Must come first: each platform is given pollerParam, which is null until this runs.
       createPollerParam();
       createSnmpManager(neDiscover);
    }
	
	private void createPollerParam(){
        String rootOid = ".1.3.6.1.4.1.5105.80.1.2.1";
		pollerParam = new SnmpPollerParameters();
		pollerParam.setPollerNodeList(new String[] { rootOid });
		
		// The NE list is a concurrent map, since the poller may update connection status from
		// several threads; the polled address is snmp.poller.ip of config/trap.setup.properties.
		pollerParam.addNeStatus(TrapSetupProperies.getValue("snmp.poller.ip"), LinkStatus.ConnectUnknown);
		// The poller calls this handler on each link status change.
		pollerParam.registerStautsChangeHandler(new INeLinkStatusChangeHandler() {
			public void dealStatusChange(String neIpAddress, LinkStatus newStatus) {
				LOG.info("NE " + neIpAddress + " link status: " + newStatus.getStatusId());
			}
		});
	}
	
	private void createSnmpManager(List<NeDiscover> neDiscover){
		// neDiscover must not be null; an empty list starts no platform.
		for(NeDiscover discover : neDiscover){
			SnmpProperties snmpProperties = new SnmpProperties();
			// Community and port come from the NE's condition, while timeout, MIB directory and
			// the last constructor argument are the same for every NE.
			snmpProperties.setSnmpCommunity(discover.getNeCondition().getCommunity());
			snmpProperties.setSnmpOperPort(discover.getNeCondition().getPort());
			snmpProperties.setSnmpTimeout(5);
			snmpProperties.setMibFilePath("mib");
			snmpProperties.setMibFileNames(discover.getSnmpParseName());
			SnmpPlatform snmpManager = new SnmpPlatform(snmpProperties, pollerParam, 5);
			snmpManager.start();
			snmpManagerMap.put(discover.getIpAddress(), snmpManager);
		}
	}
	
	public SnmpPollerParameters getPollerParam() {
		return pollerParam;
	}

	/**
	 * A value set here is replaced by the next init, which always builds new parameters.
	 */
	public void setPollerParam(SnmpPollerParameters pollerParam) {
		this.pollerParam = pollerParam;
	}

	public static void main(String[] args) {
	}

}
