/*
 * Static DOM helpers for the signature code. They parse a string into a namespace-aware Document,
 * refusing DOCTYPE declarations where the parser supports that. They also write a Document back as
 * UTF-8 text and run depth-first searches that return the first match by local name or by an id
 * attribute. The searches and the attribute lookup compare local names, so namespace prefixes play
 * no part in matching.
 */
package eu.zentadex.xmlsignature;

import eu.zentadex.exceptions.ObjectConversionException;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import eu.zentadex.soap.xmlsec.utils.DomWriter;

public class DomUtils {
	public static String toXmlString(final Document doc) throws ObjectConversionException {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DomWriter.write(doc, bos, true);
			return bos.toString("UTF-8");
		} catch (Exception e) {
			throw new ObjectConversionException("Cannot convert given W3C Document to XML", e);
		}
	}

	/**
	 * Returns the value of the first attribute whose local name matches. It returns null for nodes
	 * that have no attribute map, such as text nodes, or when nothing matches.
	 */
	public static String getAttributeValue(final Node node, final String localName) {
		NamedNodeMap attributes = node.getAttributes();
		if (attributes == null)
			return null;
		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.item(i).getLocalName().equals(localName))
				return attributes.item(i).getNodeValue();
		}
		return null;
	}

	public static Document parseXml(final String xml) throws ObjectConversionException {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Namespace awareness is needed so that getLocalName gives the unprefixed names that
			// every search here compares against.
			dbf.setNamespaceAware(true);
			// Blokada DTD chroni przed zewnętrznymi encjami (XXE)
			try {
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// parser nie obsługuje tej opcji
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			return db.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			throw new ObjectConversionException("Invalid XML document", e);
		}
	}

	/**
	 * Walks up from descendant through parent links. Reaching null above the root means ancestor
	 * was never on the path.
	 */
	public static boolean isAncestorOrSelf(final Node ancestor, final Node descendant) {
		if (descendant == null)
			return false;
		if (ancestor.equals(descendant))
			return true;
		return isAncestorOrSelf(ancestor, descendant.getParentNode());
	}

	/**
	 * Pre-order depth-first search: the node itself is checked before its children, and earlier
	 * children before later ones. Returns null if no node in the subtree matches.
	 */
	public static Node findElementByLocalName(final Node node, final String localName) {
		if (localName.equals(node.getLocalName()))
			return node;
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node child = childNodes.item(i);
			Node result = findElementByLocalName(child, localName);
			if (result != null)
				return result;
		}
		return null;
	}

	public static Node findElementById(final Node node, final String idVal) {
		NamedNodeMap attributes = node.getAttributes();
		if (attributes != null) {
			for (int i = 0; i < attributes.getLength(); i++) {
				// An attribute whose local name is id in any letter case (id, Id, ID) counts. When
				// several elements share the value, document order decides which one is returned.
				if (attributes.item(i).getLocalName().equalsIgnoreCase("id")
						&& idVal.equals(attributes.item(i).getNodeValue()))
					return node;
			}
		}
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node child = childNodes.item(i);
			Node result = findElementById(child, idVal);
			if (result != null)
				return result;
		}
		return null;
	}
}
