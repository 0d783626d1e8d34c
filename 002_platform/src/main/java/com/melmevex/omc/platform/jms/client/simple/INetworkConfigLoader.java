/*
 * Applies network receiver settings to a given link.
 */
package com.melmevex.omc.platform.jms.client.simple;

import com.melmevex.omc.platform.jms.client.frame.ILink;

public interface INetworkConfigLoader
{
	public void loadNetworkConfig(ILink link) throws Exception;
}
