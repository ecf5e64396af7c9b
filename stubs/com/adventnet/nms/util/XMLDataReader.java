// Stand-in for the XML reading utility: parses a stream with the JDK DOM parser and gives the root's child elements as XMLNodes.
package com.adventnet.nms.util;

import java.io.InputStream;
import java.util.Vector;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class XMLDataReader {

    private final XMLNode root;

    public XMLDataReader(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        factory.setExpandEntityReferences(false);
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document document = builder.parse(in);
        root = new XMLNode(document.getDocumentElement());
    }

    public Vector getRootChildNodes() {
        return root.getChildNodes();
    }
}
