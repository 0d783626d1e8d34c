/*
 * Returns a single link entry with a fixed address and port, without reading any configuration.
 */
package com.melmevex.omc.platform.jms.client.simple;

import com.melmevex.omc.platform.dto.JmsLinkInfo;

public class LinkInfoGenerator implements ILinkInfoGenerator
{
	public JmsLinkInfo[] getAllLinkInfo() throws LinkInfoGeneratorException
	{
		JmsLinkInfo[] linkInfos = new JmsLinkInfo[1];
		linkInfos[0] = new JmsLinkInfo();
		linkInfos[0].setLinkAddress("172.28.129.82");
		linkInfos[0].setLinkPort(1099);
		return linkInfos;
	}
}
