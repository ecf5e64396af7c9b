/*
 * Turns the search filter posted with a client-rendered table into query Criteria. Each column
 * name is paired with the text at the same position, and pairs are skipped when the name is not a
 * plain COLUMN or Table.COLUMN or the text is empty. The kept pairs are ANDed together. param
 * looks a value up in the view's state first and falls back to the raw request.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.components.table.CSRTableController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;

/**
 * Client-rendered tables built from a SelectQuery; getFilterCriteria gives the query builders the
 * filter the page posted with the table (comma separated SEARCH_COLUMN "Table.COLUMN" names and
 * SEARCH_VALUE texts, each column containing its text, case-insensitive).
 */
public class CSRTableQueryController extends CSRTableController
{
    /** The table's filter as criteria, or null when none is set. */
    public static Criteria getFilterCriteria(ViewContext viewCtx)
    {
        String columns = param(viewCtx, "SEARCH_COLUMN");
        String values = param(viewCtx, "SEARCH_VALUE");
        if (columns == null || values == null) {
            return null;
        }
        String[] names = columns.split(",");
        // The texts are split with limit -1 so that trailing empty texts keep their positions.
        // Those empty texts are then skipped rather than shifting later texts onto the wrong
        // column.
        String[] texts = values.split(",", -1);
        Criteria criteria = null;
        // Pairs stop at the shorter list. For example, "Ptrx_Resource.RESOURCENAME,DESCRIPTION"
        // with "web," gives one criterion: RESOURCENAME contains "web".
        for (int i = 0; i < names.length && i < texts.length; i++) {
            String name = names[i].trim();
            if (!name.matches("^[A-Za-z0-9_]+(\\.[A-Za-z0-9_]+)?$") || texts[i].isEmpty()) {
                continue;
            }
            int dot = name.indexOf('.');
            // A name without a dot becomes a column with a null table.
            Column column = dot < 0 ? Column.getColumn(null, name) : Column.getColumn(name.substring(0, dot), name.substring(dot + 1));
            Criteria c = new Criteria(column, texts[i], QueryConstants.CONTAINS, false);
            // The result is null when every pair was skipped.
            criteria = criteria == null ? c : criteria.and(c);
        }
        return criteria;
    }

    private static String param(ViewContext viewCtx, String name)
    {
        // State or URL state wins over a request parameter of the same name, and non-string values
        // are turned into text.
        Object value = viewCtx.getStateOrURLStateParameter(name);
        if (value == null && viewCtx.getRequest() != null) {
            value = viewCtx.getRequest().getParameter(name);
        }
        return value == null ? null : String.valueOf(value);
    }
}
