/*
 * Subtype of IDiscover that declares no methods of its own.
 */
package com.melmevex.omc.si.discovery.discover;

public interface IICMPDiscover extends IDiscover 
{

}
