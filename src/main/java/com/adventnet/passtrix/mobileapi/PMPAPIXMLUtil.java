/*
 * Builds the XML answers of the mobile API by string concatenation, and reads request XML back
 * into Properties. getResultElement, getParametersXML and wrapDetailsElement make the inner parts,
 * and wrapOperationElement encloses them; convertRequestDetailsToXML and iterateAndGetXMLResponse
 * chain these calls and always report status Success. getElementAsProperties goes the other way,
 * from a request element to upper-case names and their trimmed text. The one shared instance comes
 * from getInstance, and the class itself holds no other state.
 */
package com.adventnet.passtrix.mobileapi;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The XML form of the mobile API answers: the same shape as the JSON form of PMPAPIJSONUtil,
 * an operation element named after the operation, holding a result (status, message) and Details.
 */
public class PMPAPIXMLUtil
{
	/**
	 * Created lazily on the first getInstance call; the method is synchronized so two threads
	 * cannot each create an instance.
	 */
	private static PMPAPIXMLUtil xmlUtil = null;

	public static synchronized PMPAPIXMLUtil getInstance()
	{
		if(xmlUtil == null)
		{
			xmlUtil = new PMPAPIXMLUtil();
		}
		return xmlUtil;
	}

	public String escape(Object value)
	{
		String str = String.valueOf(value);
		// The ampersand is replaced first so that the entities added by the later replacements are
		// not escaped a second time, e.g. "<" becomes "&lt;" and not "&amp;lt;"; a null value
		// becomes the text "null".
		return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	public String getResultElement(String status, String message)
	{
		return "<result><status>" + escape(status) + "</status><message>" + escape(message) + "</message></result>";
	}

	public String wrapOperationElement(String element, String operationName)
	{
		// Only the name attribute is escaped; element is inserted as it is, so callers pass XML
		// that is already built and escaped.
		return "<operation name=\"" + escape(operationName) + "\">" + element + "</operation>";
	}

	public String wrapDetailsElement(String element)
	{
		return "<Details>" + element + "</Details>";
	}

	/**
	 * One element per entry, upper-case name as in the JSON form; a list becomes repeated elements,
	 * a map nested elements.
	 */
	public String getParametersXML(Map details)
	{
		StringBuilder buff = new StringBuilder();
		if(details == null)
		{
			return "";
		}
		Iterator it = details.entrySet().iterator();
		while(it.hasNext())
		{
			Map.Entry entry = (Map.Entry)it.next();
			// Upper-cases the key and turns every character outside A-Z, 0-9, underscore, dot and
			// hyphen into an underscore, e.g. "user name" becomes "USER_NAME"; the keys "a b" and
			// "a_b" therefore both give A_B elements.
			String name = String.valueOf(entry.getKey()).toUpperCase().replaceAll("[^A-Z0-9_.-]", "_");
			Object value = entry.getValue();
			if(value instanceof Map)
			{
				buff.append('<').append(name).append('>').append(getParametersXML((Map)value)).append("</").append(name).append('>');
			}
			else if(value instanceof List)
			{
				// Each item repeats the element, so an empty list writes nothing and the name does
				// not appear at all.
				for(Object item : (List)value)
				{
					buff.append('<').append(name).append('>');
					buff.append(item instanceof Map ? getParametersXML((Map)item) : escape(item));
					buff.append("</").append(name).append('>');
				}
			}
			else
			{
				// A null value gives an empty element such as <NAME></NAME>, not a missing one.
				buff.append('<').append(name).append('>').append(value == null ? "" : escape(value)).append("</").append(name).append('>');
			}
		}
		return buff.toString();
	}

	public String convertRequestDetailsToXML(String operationName, Map requestDetails, String requestURL, String message) throws PMPAPIException
	{
		String details = wrapDetailsElement(getParametersXML(requestDetails));
		return wrapOperationElement(getResultElement("Success", message) + details, operationName);
	}

	public String iterateAndGetXMLResponse(String operationName, List<Map> details, String requestURL, String message) throws PMPAPIException
	{
		StringBuilder buff = new StringBuilder(getResultElement("Success", message));
		// totalRows is the list size, and each row gets its own Details element, so three rows
		// give three sibling Details elements after the count.
		buff.append("<totalRows>").append(details.size()).append("</totalRows>");
		for(Map row : details)
		{
			buff.append(wrapDetailsElement(getParametersXML(row)));
		}
		return wrapOperationElement(buff.toString(), operationName);
	}

	public Document getXMLDoc(String xmlStr)
	{
		return PMPAPIUtil.getInstance().getXMLDoc(xmlStr);
	}

	/**
	 * The child elements of the Details element of the request (or of the element itself when it has none),
	 * upper-case names to their text.
	 */
	public Properties getElementAsProperties(Element inputXML) throws PMPAPIException
	{
		Properties props = new Properties();
		try
		{
			Element details = inputXML;
			// getElementsByTagName searches all descendants, so the first Details in document
			// order is used even when it is nested deeper; the lower-case name is tried only when
			// no upper-case one exists.
			NodeList list = inputXML.getElementsByTagName("Details");
			if(list.getLength() == 0)
			{
				list = inputXML.getElementsByTagName("details");
			}
			if(list.getLength() > 0)
			{
				details = (Element)list.item(0);
			}
			// With no Details element found, the direct children of inputXML itself are read.
			NodeList children = details.getChildNodes();
			for(int i = 0; i < children.getLength(); i++)
			{
				Node child = children.item(i);
				if(child.getNodeType() == Node.ELEMENT_NODE)
				{
					// getTextContent joins the text of all descendants, and a repeated child name
					// overwrites the earlier value because the key is the same.
					props.put(child.getNodeName().toUpperCase(), child.getTextContent().trim());
				}
			}
		}
		catch(Exception ex)
		{
			// Any failure, including a non-element node named Details failing the cast, is passed
			// with its message to PMPAPIUtil's logAndThrowAPIException.
			PMPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Error when parsing input XML elements - " + ex.getMessage(), ex);
		}
		return props;
	}
}
