// Stand-in for the framework's data-dictionary parser (reads conf/<Module>/data-dictionary.xml).
package com.adventnet.db.persistence.metadata.parser;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Format: data-dictionary(name) / table(name, template?) / columns / column(name) with
 * data-type, max-size, nullable, default-value, uniquevalue-generation; primary-key /
 * primary-key-column; foreign-keys / foreign-key(name, reference-table-name) / fk-columns /
 * fk-column (fk-local-column, fk-reference-column), fk-constraints; unique-keys / unique-key /
 * unique-key-column.
 */
public class DataDictionaryParser {
    private final Document document;
    private DataDictionary dataDictionary;

    public DataDictionaryParser(Document document) { this.document = document; }

    public DataDictionary getDataDictionary() { return dataDictionary; }

    public void parseDocument() throws MetaDataException {
        Element root = document.getDocumentElement();
        if (root == null || !"data-dictionary".equals(root.getTagName())) {
            throw new MetaDataException("not a data-dictionary document");
        }
        dataDictionary = new DataDictionary(root.getAttribute("name"));
        for (Element t : children(root, "table")) {
            dataDictionary.addTableDefinition(parseTable(t));
        }
    }

    private TableDefinition parseTable(Element t) throws MetaDataException {
        TableDefinition td = new TableDefinition();
        td.tableName = t.getAttribute("name");
        if (td.tableName.isEmpty()) throw new MetaDataException("table without name");
        td.template = "true".equalsIgnoreCase(t.getAttribute("template"));
        for (Element cols : children(t, "columns")) {
            for (Element c : children(cols, "column")) {
                ColumnDefinition cd = new ColumnDefinition();
                cd.tableName = td.tableName;
                cd.columnName = c.getAttribute("name");
                String type = text(c, "data-type");
                if (type != null) cd.dataType = type.trim().toUpperCase();
                String size = text(c, "max-size");
                if (size != null) cd.maxLength = Integer.parseInt(size.trim());
                String nullable = text(c, "nullable");
                if (nullable != null) cd.nullable = Boolean.parseBoolean(nullable.trim());
                cd.defaultValue = text(c, "default-value");
                cd.uniqueValueGeneration = !children(c, "uniquevalue-generation").isEmpty();
                td.columns.add(cd);
            }
        }
        for (Element pk : children(t, "primary-key")) {
            td.primaryKey = new PrimaryKeyDefinition();
            td.primaryKey.name = pk.getAttribute("name");
            for (Element c : children(pk, "primary-key-column")) td.primaryKey.columnList.add(c.getTextContent().trim());
        }
        for (Element fks : children(t, "foreign-keys")) {
            for (Element fk : children(fks, "foreign-key")) {
                ForeignKeyDefinition fd = new ForeignKeyDefinition();
                fd.name = fk.getAttribute("name");
                fd.slaveTableName = td.tableName;
                fd.masterTableName = fk.getAttribute("reference-table-name");
                for (Element fcs : children(fk, "fk-columns")) {
                    for (Element fc : children(fcs, "fk-column")) {
                        fd.fkColumns.add(text(fc, "fk-local-column").trim());
                        fd.fkRefColumns.add(text(fc, "fk-reference-column").trim());
                    }
                }
                String cons = text(fk, "fk-constraints");
                fd.constraints = cons == null ? null : cons.trim();
                td.foreignKeys.add(fd);
            }
        }
        for (Element uks : children(t, "unique-keys")) {
            for (Element uk : children(uks, "unique-key")) {
                List<String> cols = new ArrayList<>();
                for (Element c : children(uk, "unique-key-column")) cols.add(c.getTextContent().trim());
                td.uniqueKeyNames.add(uk.getAttribute("name"));
                td.uniqueKeys.add(cols);
            }
        }
        return td;
    }

    private static List<Element> children(Element parent, String tag) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && tag.equals(((Element) n).getTagName())) list.add((Element) n);
        }
        return list;
    }

    private static String text(Element parent, String tag) {
        List<Element> l = children(parent, tag);
        return l.isEmpty() ? null : l.get(0).getTextContent();
    }
}
