/*
 * Contract for sending an SNMP request and reporting whether it succeeded.
 */
package com.melmevex.omc.si.discovery.discover;

public interface ISnmpDiscover 
{
	public boolean sendPDU() ;
}
