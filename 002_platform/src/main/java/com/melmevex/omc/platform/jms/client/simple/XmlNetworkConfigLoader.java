/*
 * Reads config/networkreceiver.xml from the classpath. For each networkreceiver element, it builds
 * a NetworkFilter from the element's parallelMode attribute and from its module elements. It then
 * asks the link to create a receiver under that element's name.
 */
package com.melmevex.omc.platform.jms.client.simple;

import com.melmevex.omc.platform.jms.client.frame.ILink;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XmlNetworkConfigLoader implements INetworkConfigLoader
{
	/**
	 * The receiver name and the module name both come from an attribute called name.
	 */
	private static String NETWORK_RECEIVER = "networkreceiver";
	private static String NETWORK_NAME = "name";
	private static String MODULE = "module";
	private static String PARALLEL = "parallelMode";
	private static String MODULE_NAME = "name";
	private static String MODULE_FILTER = "filter";

	/**
	 * 从networkreceiver.xml文件里查找并装载配置信息
	 * @param link
	 * @throws Exception
	 */
	public void loadNetworkConfig(ILink link) throws Exception
	{
		DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		Document doc = docBuilder.parse(getClass().getClassLoader().getResourceAsStream("config/networkreceiver.xml"));
		NodeList nodeList = doc.getElementsByTagName(NETWORK_RECEIVER);
		int len = nodeList.getLength();
		for (int i = 0; i < len; i++)
		{
			Element element = (Element) nodeList.item(i);
			String name = element.getAttribute(NETWORK_NAME);
			// Boolean.valueOf gives true only for the text true in any letter case, so any other
			// value gives false.
			boolean parallelMode = Boolean.valueOf(element.getAttribute(PARALLEL)).booleanValue();

			NetworkFilter networkFilter = new NetworkFilter(parallelMode);
			// Finds module elements at any depth below this receiver, not only its direct
			// children.
			NodeList moduleList = element.getElementsByTagName(MODULE);
			int moduleListLen = moduleList.getLength();
			for (int j = 0; j < moduleListLen; j++)
			{
				Element moduleEle = (Element) moduleList.item(j);
				String moduleName = moduleEle.getAttribute(MODULE_NAME);
				String moduleFilter = moduleEle.getAttribute(MODULE_FILTER);
				networkFilter.addFilter(moduleName,moduleFilter);
			}
			// Creates one receiver per networkreceiver element, in document order.
			link.createReceiver(name,networkFilter);
		}
	}
}
