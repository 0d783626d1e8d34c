package com.melmevex.omc.platform.da.xml;

import org.w3c.dom.Node;

/**
 * Reads one XML file: load it, select nodes by XPath, read attributes of a node.
 */
public interface IXmlParser {

	/**
	 * Call this before getNodeList. Each call replaces the file loaded before.
	 */
	public void loadFile(String fileName) throws MyXMLException;

	/**
	 * @return the org.w3c.dom.NodeList of the nodes the XPath selects in the loaded file
	 */
	public Object getNodeList(String xpath) throws MyXMLException;

	/**
	 * @return the attribute's value, null when the node has no such attribute
	 */
	public String getStringAttr(Node node, String attrName) throws MyXMLException;

	/**
	 * @return the attribute's value, -1 when the node has no such attribute
	 */
	public int getIntAttr(Node node, String attrName) throws MyXMLException;
}
