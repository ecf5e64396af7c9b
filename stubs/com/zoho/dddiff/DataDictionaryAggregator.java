// Stand-in for the framework's data dictionary reader: the tables of one or more data-dictionary.xml files, for comparing two versions.
package com.zoho.dddiff;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.io.StringWriter;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

public class DataDictionaryAggregator {
    /** table name -> the table's definition as text (for comparing) */
    final Map<String, String> tables = new LinkedHashMap<>();

    public void addFile(URL file) {
        try (InputStream in = file.openStream()) {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            NodeList list = f.newDocumentBuilder().parse(in).getElementsByTagName("table");
            for (int i = 0; i < list.getLength(); i++) {
                Element t = (Element) list.item(i);
                StringWriter w = new StringWriter();
                javax.xml.transform.Transformer tr = TransformerFactory.newInstance().newTransformer();
                tr.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                tr.transform(new DOMSource(t), new StreamResult(w));
                tables.put(t.getAttribute("name"), w.toString().replaceAll(">\\s+<", "><").trim());
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read data dictionary " + file, e);
        }
    }

    /** What changes from these tables to those of newer. */
    public DataDictionaryDiff diff(DataDictionaryAggregator newer) {
        DataDictionaryDiff d = new DataDictionaryDiff();
        for (Map.Entry<String, String> e : newer.tables.entrySet()) {
            String old = tables.get(e.getKey());
            if (old == null) {
                d.newTables.add(new AddedElement(e.getKey()));
            } else if (!old.equals(e.getValue())) {
                d.modifiedTableNames.add(e.getKey());
            }
        }
        for (String name : tables.keySet()) {
            if (!newer.tables.containsKey(name)) {
                d.droppedTables.add(new DeletedElement(name));
            }
        }
        return d;
    }
}
