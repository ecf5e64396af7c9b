/*
 * Translates chosen column values as rows pass through the XML row transformer. For a configured
 * table, when the row's tablealias value is one of the listed aliases, each listed column value is
 * replaced in the map by its localized message. As configured, only ACRelationalCriteria rows for
 * the user and task audit aliases have their value column translated.
 */
package com.adventnet.passtrix;

import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.xml.DefaultRowTransformer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class I18NRowTransformer extends DefaultRowTransformer {
    /**
     * Configuration shared by all instances; it is filled once in the static block and only read
     * afterwards.
     */
    private static Map<String, Map<String, List<String>>> tableVsValueMap = new HashMap<String, Map<String, List<String>>>();
    private static final String COLUMNS_TO_I18N = "columns";
    private static Logger log = Logger.getLogger(I18NRowTransformer.class.getName());

    static
    {
        // Key - table whose rows are to be I18N'd
        // Value - 'tablealias' - tablealias values that must be present for the I18N to be done
        // 'columns' - 0 or more columns to I18N

        Map<String, List<String>> tableConfig;
        
        tableConfig = new HashMap<String, List<String>>();
        tableConfig.put("tablealias", Arrays.asList(new String[]{"Ptrx_UserAudit", "Ptrx_TaskAudit"}));
        tableConfig.put(COLUMNS_TO_I18N, Arrays.asList(new String[]{"value"}));
        tableVsValueMap.put("ACRelationalCriteria", tableConfig);

    }

    @Override
    public void setColumnNames(String tableName, Map map) {
        try {
            // Tables without configuration pass through unchanged, and a missing or unlisted
            // tablealias also leaves the map as it is.
            if (tableVsValueMap.containsKey(tableName)) {
                Map<String, List<String>> tableConfig = tableVsValueMap.get(tableName);
                List<String> innerColumnCriteria = tableConfig.get("tablealias");
                String criteriaColumnFromXml = (String) map.get("tablealias");

                if (innerColumnCriteria != null && innerColumnCriteria.contains(criteriaColumnFromXml)) {
                    List<String> columns = tableConfig.get(COLUMNS_TO_I18N);

                    if (columns != null) {
                        for (String column : columns) {
                            // Overwrites the column value in place with its message. A lookup
                            // failure is caught below and logged, which leaves any later columns
                            // untranslated.
                            map.put(column, I18NUtil.getMsg((String) map.get(column)));
                        }
                    }
                }
            }
        } catch (Exception exp) {

            log.log(Level.SEVERE, exp.getMessage(), exp);
        }
    }

}
