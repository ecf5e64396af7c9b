// Stand-in for the framework's data-XML reader: a data file (one element per row, named by its table) into a DataObject.
package com.adventnet.persistence.xml;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import java.io.File;
import java.net.URL;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Each child element of the root is one row of the table its tag names; its attributes (and
 * simple child elements) are the column values. The rows are added, so persisting the result
 * inserts them.
 */
public class Xml2DoConverter {
    public static DataObject transform(String file) throws Exception { return transform(new File(file).toURI().toURL()); }

    public static DataObject transform(File file) throws Exception { return transform(file.toURI().toURL()); }

    public static DataObject transform(URL url) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", false);
        f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        f.setExpandEntityReferences(false);
        Document doc = f.newDocumentBuilder().parse(url.openStream());
        DataObject data = new WritableDataObject();
        for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() != Node.ELEMENT_NODE) continue;
            Element e = (Element) n;
            Row row = new Row(e.getTagName());
            NamedNodeMap attrs = e.getAttributes();
            for (int i = 0; i < attrs.getLength(); i++) row.set(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
            for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
                if (c.getNodeType() == Node.ELEMENT_NODE) row.set(c.getNodeName(), c.getTextContent());
            }
            data.addRow(row);
        }
        return data;
    }

    /** The same rows, read without running the dynamic-value handlers (this reader has none). */
    public static DataObject transformIgnoringDVH(String file) throws Exception { return transform(file); }

    public static DataObject transformIgnoringDVH(File file) throws Exception { return transform(file); }
}
