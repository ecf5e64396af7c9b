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

    public static void setColumnsListForView(String viewName, Long accountId, String[] showList, String[] hideList, javax.servlet.http.HttpServletRequest request) throws Exception
    {
        updateColumnsListForView(viewName, accountId, showList, hideList);
    }
}
