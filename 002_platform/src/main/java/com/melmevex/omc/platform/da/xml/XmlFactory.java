/*
 * Gives out IXmlParser objects backed by the JDK DOM parser and XPath. Each parser parses one file
 * into its own Document in loadFile, and getNodeList evaluates XPath expressions against that
 * Document, so loadFile must come first. Attribute reads work on any Element node. Every failure
 * is wrapped in MyXMLException with the cause kept.
 */
package com.melmevex.omc.platform.da.xml;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Hands out XML parsers over the JDK's DOM and XPath.
 */
public class XmlFactory {

	/**
	 * The private constructor means the class is used only through its static method.
	 */
	private XmlFactory() {
	}

	/**
	 * @return a new parser; each one holds the file it loaded
	 */
	public static IXmlParser getXmlParser() {
		// A fresh parser on each call, so parsers never share a loaded document.
		return new DomXmlParser();
	}

	private static class DomXmlParser implements IXmlParser {
		private Document doc = null;

		public void loadFile(String fileName) throws MyXMLException {
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// If parse throws, doc keeps the previously loaded document, because the
				// assignment never happens.
				doc = factory.newDocumentBuilder().parse(new File(fileName));
			} catch (Exception ex) {
				throw new MyXMLException("can't load " + fileName + ": " + ex, ex);
			}
		}

		public Object getNodeList(String xpath) throws MyXMLException {
			if (doc == null) {
				throw new MyXMLException("no file loaded");
			}
			try {
				// NODESET makes the result a NodeList, empty when nothing matches.
				return XPathFactory.newInstance().newXPath().evaluate(xpath, doc, XPathConstants.NODESET);
			} catch (Exception ex) {
				throw new MyXMLException("bad xpath " + xpath + ": " + ex, ex);
			}
		}

		public String getStringAttr(Node node, String attrName) throws MyXMLException {
			// instanceof is false for null, so a null node also fails here.
			if (!(node instanceof Element)) {
				throw new MyXMLException("not an element: " + node);
			}
			Element element = (Element) node;
			// hasAttribute is checked first because getAttribute gives an empty string for an
			// absent attribute, which could not be told apart from an empty value.
			return element.hasAttribute(attrName) ? element.getAttribute(attrName) : null;
		}

		public int getIntAttr(Node node, String attrName) throws MyXMLException {
			String value = getStringAttr(node, attrName);
			if (value == null) {
				return -1;
			}
			try {
				// Trimmed first, so " 42 " gives 42, while "4x" ends in the exception below.
				return Integer.parseInt(value.trim());
			} catch (NumberFormatException ex) {
				throw new MyXMLException(attrName + " is not a number: " + value, ex);
			}
		}
	}
}
