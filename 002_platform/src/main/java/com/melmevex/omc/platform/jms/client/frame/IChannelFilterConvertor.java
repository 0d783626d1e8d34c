/*
 * Contract for turning a network filter into per-channel selectors, with NetworkFilterException on
 * failure.
 */
package com.melmevex.omc.platform.jms.client.frame;

public interface IChannelFilterConvertor
{
	InternalChannelFilter[] generateFilter(INetworkFilter  networkFilter)  throws NetworkFilterException;
}
