/*
 * Contract for one discovery attempt, returning whether it succeeded.
 */
package com.melmevex.omc.si.discovery.discover;

public interface IDiscover 
{
	public boolean discover();
}
