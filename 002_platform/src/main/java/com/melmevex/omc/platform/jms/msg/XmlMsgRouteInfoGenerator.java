/*
 * Loads message routes from the classpath resource config/routeinfo.xml, building one
 * MsgRouterInfo per route element in document order from its msgid, msgtype, channelname and
 * modulename attributes. Any failure in parsing or conversion is rethrown as MsgRouterException
 * carrying only the original exception's text.
 */
package com.melmevex.omc.platform.jms.msg;

import com.melmevex.omc.platform.dto.MsgRouterInfo;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XmlMsgRouteInfoGenerator implements IMsgRouteInfoGenerator {

	public MsgRouterInfo[] getAllMsgRouterInfo() throws MsgRouterException {
		try{
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities while parsing
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			// If the resource is not on the classpath the stream is null and parse throws, which
			// ends up as a MsgRouterException.
			Document doc = docBuilder.parse(getClass().getClassLoader().getResourceAsStream("config/routeinfo.xml"));
			NodeList nodeList = doc.getElementsByTagName("route");
			int len = nodeList.getLength();
			MsgRouterInfo[] routerInfos = new MsgRouterInfo[len];
			for(int i=0;i<len;i++) {
				routerInfos[i] = new MsgRouterInfo();
				Element element = (Element)nodeList.item(i);
				// msgid and msgtype must be decimal integers; a missing or non-numeric value makes
				// parseInt throw and fails the whole load, not just this route.
				routerInfos[i].setMsgId(Integer.parseInt(element.getAttribute("msgid")));
				routerInfos[i].setMsgType(Integer.parseInt(element.getAttribute("msgtype")));
				routerInfos[i].setChannelName(element.getAttribute("channelname"));
				routerInfos[i].setModuleName(element.getAttribute("modulename"));
			}
			return routerInfos;
		} catch(Exception ex) {
			throw new MsgRouterException(ex.toString());
		}
	}
}
