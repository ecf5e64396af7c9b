package com.adventnet.fs.search;

import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Marshaller extends DefaultHandler
{
	private Doc doc;
	private List list = new ArrayList ();
	private static String encoding = System.getProperty ("file.encoding");

	public static Document toXML (List docs) throws Exception
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance ();
		DocumentBuilder builder = factory.newDocumentBuilder ();
		Document document = builder.newDocument ();
		Element root = document.createElement ("root");
		document.appendChild (root);

		for (int i = 0; i < docs.size (); ++i)
		{
			Doc doc = (Doc) docs.get (i);
			appendDoc (document, root, doc);
		}
		return document;
	}

	private static void appendDoc (Document document, Element root, Doc doc) throws Exception
	{
		Element docElem = document.createElement ("doc");
		docElem.setAttribute ("id", doc.getID ());
		List items = doc.getItems ();
		int size = items.size ();
		for (int i = 0; i < size; ++i)
		{
			DocItem item = (DocItem) items.get (i);
			Element itemElem = document.createElement ("item");
			itemElem.setAttribute ("name", item.getName ());

			Object value = item.getValue ();
			if (value instanceof String)
			{
				// Strings are URL-encoded, so "a b&c" becomes "a+b%26c"; any non-String value is
				// cast to Date and written as epoch milliseconds.
				value = URLEncoder.encode ((String) value, encoding);
				itemElem.setAttribute ("value", (String) value);
				itemElem.setAttribute ("val-typ", "str");
			}
			else // (if value instanceof Date)
			{
				itemElem.setAttribute ("value", ((Date) value).getTime () + "");
				itemElem.setAttribute ("val-typ", "date");
			}
			// type is written as its number, 0 for TEXT and 1 for KEYWORD, and plug is left out
			// when the plugin is null, so it reads back as null.
			itemElem.setAttribute ("type", item.getType () + "");
			if (item.getPlugin () != null)
			{
				itemElem.setAttribute ("plug", item.getPlugin ());
			}
			itemElem.setAttribute ("is-file-path", item.isFilePath () + "");
			itemElem.setAttribute ("is-stored",item.isStored()+"");
			docElem.appendChild (itemElem);
		}

		root.appendChild (docElem);
	}

	public static List toDoc (InputStream stream) throws Exception
	{
		Marshaller marshaller = new Marshaller ();
		SAXParserFactory factory = SAXParserFactory.newInstance ();
		// no external entities or DTDs are resolved from the input
		factory.setFeature ("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature ("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature ("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		SAXParser parser = factory.newSAXParser ();
		parser.parse (stream, marshaller);
		return marshaller.list;
	}
	
	public void startElement (String uri, String localName, String qName, Attributes attributes)
	throws SAXException
	{
		try
		{
			// Each doc element starts a new Doc, and every later item element is added to that
			// most recent Doc; an item before any doc fails on the null doc.
			if (qName.equals ("doc"))
			{
				String id = attributes.getValue ("id");
				doc = new Doc (id);
				list.add (doc);
			}

			if (qName.equals ("item"))
			{
				String name = attributes.getValue ("name");
				String plugin = attributes.getValue ("plug");
				// is-file-path, is-stored, type, value and val-typ must all be present, since a
				// missing one throws and is wrapped in a SAXException.
				boolean isFilePath =  attributes.getValue ("is-file-path").equals ("true");
				boolean isStored = attributes.getValue("is-stored").equals("true");
				int type = Integer.parseInt (attributes.getValue ("type"));
				String valueStr = attributes.getValue ("value");
				// Date values are URL-decoded too, which leaves their digits unchanged.
				valueStr = URLDecoder.decode (valueStr, encoding);
				String valueType = attributes.getValue("val-typ");
				Object value = valueStr;
				if (valueType.equals("date"))
				{
					value = new Date (Long.parseLong (valueStr));
				}
				DocItem item = new DocItem (name, value, type, plugin, isFilePath,isStored);
				doc.addItem (item);
			}
		}
		catch (Exception excp)
		{
			throw new SAXException (excp);
		}
	}
}
