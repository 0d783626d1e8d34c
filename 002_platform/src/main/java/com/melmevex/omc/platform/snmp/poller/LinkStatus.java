/*
 * Fixed set of three NE link states; the constructor is private, so outside code uses the shared
 * instances and compares them by reference.
 */
package com.melmevex.omc.platform.snmp.poller;

/**
 * <p>
 * Title: LinkStatus
 * </p>
 * <p>
 * Description: This class defines NE's link states
 * </p>
 *
 */

public class LinkStatus {
    public static LinkStatus ConnectOk = new LinkStatus(1);
    public static LinkStatus ConnectFail = new LinkStatus(2);
    public static LinkStatus ConnectUnknown = new LinkStatus(3);
    
    private int statusId;
    
    private LinkStatus(int statusId) {
        this.statusId = statusId;
    }
    
    public int getStatusId() {
        return this.statusId;
    }
    
    /**
     * A fresh instance with id 2 differs by reference from ConnectOk, so this prints the failure
     * line.
     */
    public static void main(String[] args) {
        LinkStatus linkStatus = new LinkStatus(2);
        if (linkStatus != LinkStatus.ConnectOk) {
            System.out.println("Connection fail.");
        }
        System.out.println("Status id is:" + linkStatus.getStatusId());
    }
}
