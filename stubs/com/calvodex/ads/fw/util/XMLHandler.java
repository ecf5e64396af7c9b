// Stand-in for the integration framework's settings-file editor: an XML file under server.home/conf, element(name) > child(tag) attributes.
package com.calvodex.ads.fw.util;

import java.io.File;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XMLHandler {
    private final File file;
    private Document document;

    public XMLHandler(String fileName) {
        file = new File(new File(System.getProperty("server.home", "."), "conf"), fileName);
    }

    private Document document() throws Exception {
        if (document == null) {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            document = f.newDocumentBuilder().parse(file);
        }
        return document;
    }

    /** The first <child> element under a <parent> element, or null. */
    private Element element(String parent, String child) throws Exception {
        NodeList parents = document().getElementsByTagName(parent);
        for (int i = 0; i < parents.getLength(); i++) {
            NodeList children = ((Element) parents.item(i)).getElementsByTagName(child);
            if (children.getLength() > 0) {
                return (Element) children.item(0);
            }
        }
        return null;
    }

    public String getConnectionSettings(String parent, String child, String attribute) {
        try {
            Element e = element(parent, child);
            return e == null || !e.hasAttribute(attribute) ? null : e.getAttribute(attribute);
        } catch (Exception ex) {
            return null;
        }
    }

    public void updateConnectionSettings(String parent, String child, String attribute, String value) throws Exception {
        Element e = element(parent, child);
        if (e == null) {
            throw new Exception("No <" + child + "> under <" + parent + "> in " + file);
        }
        e.setAttribute(attribute, value);
    }

    public void writeToFile() throws Exception {
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document()), new StreamResult(file));
    }
}
