// Stand-in for the XML reading utility's element node: name, attributes and child elements of a DOM element.
package com.adventnet.nms.util;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLNode {

    private final Element element;

    public XMLNode(Element element) {
        this.element = element;
    }

    public String getNodeName() {
        return element.getNodeName();
    }

    /** The attribute's value, or null when the element has no such attribute. */
    public String getAttribute(String name) {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    public Hashtable getAttributeList() {
        Hashtable attributes = new Hashtable();
        NamedNodeMap map = element.getAttributes();
        for (int i = 0; i < map.getLength(); i++) {
            Node attribute = map.item(i);
            attributes.put(attribute.getNodeName(), attribute.getNodeValue());
        }
        return attributes;
    }

    public Vector getChildNodes() {
        Vector children = new Vector();
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i) instanceof Element) {
                children.add(new XMLNode((Element) nodes.item(i)));
            }
        }
        return children;
    }
}
