package com.melmevex.omc.platform.snmp.poller;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * Title: SnmpPollerParameters
 * </p>
 * <p>
 * Description: This class encapsulates all the parameters that are related to an
 * SNMP Poller processing thread
 * </p>
 *
 */

public class SnmpPollerParameters {
    /**
     * Keyed by NE IP address; the poller thread polls exactly the keys present here on each cycle.
     */
    private Map<String, LinkStatus> neList = new ConcurrentHashMap<String, LinkStatus>();
    private String[] pollerNodeList; 
    /**
     * Consecutive failures tolerated before an NE is marked ConnectFail; the listener compares
     * against pollerTimes - 1.
     */
    private int pollerTimes = 3;
    /**
     * Seconds between the starts of two poll cycles.
     */
    private int pollerInterval = 5;

    /**
     * Any value other than 0 makes the poller send a request carrying pollerNodeValues instead of
     * a GET.
     */
    private int pollerOperType = 0; // 0--- poller(default), 1-- set
    private String[] pollerNodeValues; // using like pollerNodeList
    
    private INeLinkStatusChangeHandler statusChangeHandler;
    private INeVersionResponseHandler versionResponseHandler;

    
    public SnmpPollerParameters() {
    }
    public SnmpPollerParameters(String[] pollerNodeList, int pollerTimes,
            int pollerInterval, int pollerOperType, String[] pollerNodeValues) {
        this.pollerNodeList = pollerNodeList;
        this.pollerTimes = pollerTimes;
        this.pollerInterval = pollerInterval;
        this.pollerOperType = pollerOperType;
        this.pollerNodeValues = pollerNodeValues;
    }
    
    /**
     * @return the neList
     */
    public Map<String, LinkStatus> getNeList() {
        // The same live map is returned, so callers see and change the shared state.
        synchronized (neList) {
            return neList;
        }
    }
    
    /**
     * Keeps an existing status; a duplicate add for a known IP does nothing.
     */
    public void addNeStatus(String neIpAddr, LinkStatus linkStatus) {
        synchronized (neList) {
            if (!this.neList.containsKey(neIpAddr)) {
                neList.put(neIpAddr, linkStatus);
            }
        }
    }

    /**
     * Removing an IP also makes the listener release that NE's request server on its next failed
     * response.
     */
    public void removeNeStatus(String neIpAddr) {
        synchronized (neList) {
            if (this.neList.containsKey(neIpAddr)) {
                neList.remove(neIpAddr);
            }
        }

    }

    /**
     * @return the pollerNodeList
     */
    public String[] getPollerNodeList() {
        return pollerNodeList;
    }

    /**
     * @param pollerNodeList the pollerNodeList to set
     */
    public void setPollerNodeList(String[] pollerNodeList) {
        this.pollerNodeList = pollerNodeList;
    }

    /**
     * @return the pollerTimes
     */
    public int getPollerTimes() {
        return pollerTimes;
    }

    /**
     * @param pollerTimes the pollerTimes to set
     */
    public void setPollerTimes(int pollerTimes) {
        this.pollerTimes = pollerTimes;
    }

    /**
     * @return the pollerInterval
     */
    public int getPollerInterval() {
        return pollerInterval;
    }

    /**
     * @param pollerInterval the pollerInterval to set
     */
    public void setPollerInterval(int pollerInterval) {
        this.pollerInterval = pollerInterval;
    }

    /**
     * Must be set before polling starts; the listener calls this handler without a null check.
     */
    public void registerStautsChangeHandler(INeLinkStatusChangeHandler handler) {
        this.statusChangeHandler = handler;
    }

    public void registerVersionResponseHandler(
            INeVersionResponseHandler handler) {
        this.versionResponseHandler = handler;
    }

    /**
     * @return the statusChangeHandler
     */
    public INeLinkStatusChangeHandler getStatusChangeHandler() {
        return statusChangeHandler;
    }

    /**
     * @return the versionResponseHandler
     */
    public INeVersionResponseHandler getVersionResponseHandler() {
        return versionResponseHandler;
    }
	/**
	 * @return the pollerNodeValues
	 */
	public String[] getPollerNodeValues() {
		return pollerNodeValues;
	}
	/**
	 * @param pollerNodeValues the pollerNodeValues to set
	 */
	public void setPollerNodeValue(String[] pollerNodeValues) {
		this.pollerNodeValues = pollerNodeValues;
	}
	/**
	 * @return the pollerOperType
	 */
	public int getPollerOperType() {
		return pollerOperType;
	}
	/**
	 * @param pollerOperType the pollerOperType to set
	 */
	public void setPollerOperType(int pollerOperType) {
		this.pollerOperType = pollerOperType;
	}
}
