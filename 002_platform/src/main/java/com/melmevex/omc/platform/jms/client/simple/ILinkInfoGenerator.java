/*
 * Supplies the address and port of every JMS link to connect to.
 */
package com.melmevex.omc.platform.jms.client.simple;

import com.melmevex.omc.platform.dto.JmsLinkInfo;

public interface ILinkInfoGenerator
{
	public JmsLinkInfo[] getAllLinkInfo() throws LinkInfoGeneratorException;
}
