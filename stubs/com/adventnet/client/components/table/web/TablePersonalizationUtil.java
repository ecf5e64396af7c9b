// Stand-in for the web client's column personalization (com.adventnet.client.components.table.web.TablePersonalizationUtil): shown and hidden columns per view and account.
package com.adventnet.client.components.table.web;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TablePersonalizationUtil
{
    private static final Map<String, String[][]> LISTS = new ConcurrentHashMap<>();

    public static void updateColumnsListForView(String viewName, Long accountId, String[] showList, String[] hideList) throws Exception
    {
        LISTS.put(viewName + "/" + accountId, new String[][] { showList, hideList });
    }

    /** Fills showList and hideList with {COLUMNALIAS, DISPLAYNAME} of the view's columns: as the account chose them (shown ones in its order), else shown unless VISIBLE is false. */
    public static void setColumnsListForView(String viewName, Long accountId, java.util.List showList, java.util.List hideList, javax.servlet.http.HttpServletRequest request) throws Exception
    {
        String[][] chosen = LISTS.get(viewName + "/" + accountId);
        java.util.List<String> shown = chosen == null || chosen[0] == null ? null : java.util.Arrays.asList(chosen[0]);
        java.util.Map<String, String[]> columns = new java.util.LinkedHashMap<>();
        com.adventnet.persistence.DataObject conf = com.adventnet.client.view.web.WebViewAPI.getViewConfiguration(viewName);
        for (java.util.Iterator it = conf.getRows("ACColumnConfiguration"); it.hasNext();) {
            com.adventnet.persistence.Row c = (com.adventnet.persistence.Row) it.next();
            String alias = String.valueOf(c.get("COLUMNALIAS"));
            columns.put(alias, new String[] { alias, String.valueOf(c.get("DISPLAYNAME") == null ? alias : c.get("DISPLAYNAME")) });
            if (shown == null && !Boolean.FALSE.equals(c.get("VISIBLE"))) showList.add(columns.get(alias));
        }
        if (shown != null) for (String alias : shown) if (columns.containsKey(alias)) showList.add(columns.get(alias));
        for (String[] column : columns.values()) if (!showList.contains(column)) hideList.add(column);
    }
}
