package com.melmevex.omc.platform.jms.client.simple;

import com.melmevex.omc.platform.dto.JmsLinkInfo;

/**
 * Fixed single-link configuration that reads no external source.
 */
public class LinkInfoGenerator implements ILinkInfoGenerator
{
	public JmsLinkInfo[] getAllLinkInfo() throws LinkInfoGeneratorException
	{
		JmsLinkInfo[] test = new JmsLinkInfo[1];
		test[0] = new JmsLinkInfo();
		test[0].setLinkAddress("172.28.129.82");
		test[0].setLinkPort(1099);
		return test;
	}
}
