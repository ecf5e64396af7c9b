// Stand-in for the framework's metadata registry: the data dictionaries under server.home/conf.
package com.adventnet.db.persistence.metadata.util;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.MetaDataEntityResolver;
import com.adventnet.db.persistence.metadata.MetaDataErrorHandler;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.parser.DataDictionaryParser;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Loads, on first use, every conf/<Module>/data-dictionary.xml under the server.home (or
 * server.dir) system property, the PassTrix module first, plus the stand-in's own tables.
 */
public class MetaDataUtil {
    private static Map<String, DataDictionary> dictionaries;

    private static synchronized Map<String, DataDictionary> dictionaries() throws MetaDataException {
        if (dictionaries == null) {
            Map<String, DataDictionary> m = new LinkedHashMap<>();
            m.put("Framework", frameworkDictionary());
            String home = System.getProperty("server.home", System.getProperty("server.dir"));
            File[] modules = home == null ? null : new File(home, "conf").listFiles(File::isDirectory);
            if (modules != null) {
                Arrays.sort(modules, (a, b) -> a.getName().equals("PassTrix") ? -1 : b.getName().equals("PassTrix") ? 1 : a.compareTo(b));
                for (File dir : modules) {
                    File f = new File(dir, "data-dictionary.xml");
                    if (f.isFile()) {
                        DataDictionary dd = parse(f);
                        m.put(dd.getName() == null || dd.getName().isEmpty() ? dir.getName() : dd.getName(), dd);
                    }
                }
            }
            dictionaries = m;
        }
        return dictionaries;
    }

    public static DataDictionary parse(File file) throws MetaDataException {
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            builder.setErrorHandler(new MetaDataErrorHandler());
            builder.setEntityResolver(new MetaDataEntityResolver());
            DataDictionaryParser parser = new DataDictionaryParser(builder.parse(file));
            parser.parseDocument();
            return parser.getDataDictionary();
        } catch (MetaDataException e) {
            throw e;
        } catch (Exception e) {
            throw new MetaDataException("cannot read " + file + ": " + e.getMessage(), e);
        }
    }

    /** The stand-in's own table: SeqGenState keeps the end of each sequence's reserved batch. */
    private static DataDictionary frameworkDictionary() {
        DataDictionary dd = new DataDictionary("Framework");
        TableDefinition td = new TableDefinition();
        td.tableName = "SeqGenState";
        td.columns.add(column("SeqGenState", "SEQNAME", "CHAR", 255, false));
        td.columns.add(column("SeqGenState", "CURRENTBATCHEND", "BIGINT", -1, false));
        td.primaryKey = new PrimaryKeyDefinition();
        td.primaryKey.name = "SeqGenState_PK";
        td.primaryKey.columnList.add("SEQNAME");
        dd.addTableDefinition(td);
        return dd;
    }

    private static ColumnDefinition column(String table, String name, String type, int size, boolean nullable) {
        ColumnDefinition cd = new ColumnDefinition();
        cd.tableName = table;
        cd.columnName = name;
        cd.dataType = type;
        cd.maxLength = size;
        cd.nullable = nullable;
        return cd;
    }

    /** Adds or replaces a module's dictionary (its tables are created by RelationalAPI). */
    public static synchronized void addDataDictionary(DataDictionary dd) throws MetaDataException {
        dictionaries().put(dd.getName(), dd);
    }

    public static List<DataDictionary> getDataDictionaries() throws MetaDataException {
        return new ArrayList<>(dictionaries().values());
    }

    public static List<Object> getTableDefinitions() throws MetaDataException {
        List<Object> all = new ArrayList<>();
        for (DataDictionary dd : dictionaries().values()) all.addAll(dd.getTableDefinitions());
        return all;
    }

    /**
     * A name that no dictionary defines but that is a template's name followed by "_" and a
     * suffix (an instance such as Ptrx_OrgUserAudit_5) gets the template's definition.
     */
    public static TableDefinition getTableDefinitionByName(String tableName) throws MetaDataException {
        if (tableName == null) return null;
        for (DataDictionary dd : dictionaries().values()) {
            TableDefinition td = dd.getTableDefinitionByName(tableName);
            if (td != null) return td;
        }
        int i = tableName.lastIndexOf('_');
        if (i > 0) {
            TableDefinition td = getTableDefinitionByName(tableName.substring(0, i));
            if (td != null && td.isTemplate()) return td;
        }
        return null;
    }

    /** The name as written in the dictionary, or the name given when no table has it. */
    public static String getDefinedTableName(String tableName) throws MetaDataException {
        TableDefinition td = getTableDefinitionByName(tableName);
        return td == null || td.isTemplate() ? tableName : td.getTableName();
    }

    private static final Map<String, TemplateMetaHandler> templateHandlers = new LinkedHashMap<>();

    /** The handler registered for a module's template tables, or null. */
    public static synchronized TemplateMetaHandler getTemplateHandler(String moduleName) { return templateHandlers.get(moduleName); }

    public static synchronized void addTemplateHandler(String moduleName, TemplateMetaHandler handler) { templateHandlers.put(moduleName, handler); }
}
