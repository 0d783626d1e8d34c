/*
 * Builds link entries from the classpath resource config/linkinfo.xml, one entry per link element,
 * taken from its ip and port attributes.
 */
package com.melmevex.omc.platform.jms.client.simple;

import com.melmevex.omc.platform.dto.JmsLinkInfo;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XmlLinkInfoGenerator implements ILinkInfoGenerator
{

	public JmsLinkInfo[] getAllLinkInfo() throws LinkInfoGeneratorException
	{
		try
		{
			DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document doc = docBuilder.parse(getClass().getClassLoader().getResourceAsStream("config/linkinfo.xml"));
			NodeList nodeList = doc.getElementsByTagName("link");
			int len = nodeList.getLength();
			JmsLinkInfo[] links = new JmsLinkInfo[len];
			// With no link elements the array is empty, which LinkService.init rejects.
			for (int i = 0; i < len; i++)
			{
				Element element = (Element) nodeList.item(i);
				String ip = element.getAttribute("ip");
				int port = Integer.parseInt(element.getAttribute("port"));
				links[i] = new JmsLinkInfo();
				links[i].setLinkAddress(ip);
				links[i].setLinkPort(port);

			}
			return links;
		}
		catch (Exception ex)
		{
			// Any failure, such as a missing resource, bad XML or a port that is not an integer,
			// surfaces as LinkInfoGeneratorException carrying the cause's text.
			throw new LinkInfoGeneratorException(ex.toString());
		}
	}

}
