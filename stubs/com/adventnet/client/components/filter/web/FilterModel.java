// Stand-in for the web client's filter list (com.adventnet.client.components.filter.web.FilterModel): a table view's named filters (ACFilter rows) and the selected one.
package com.adventnet.client.components.filter.web;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FilterModel
{
    private final ViewContext viewContext;
    private final List<Row> filters = new ArrayList<>();
    private int index = -1;

    /** The view's ACFilter rows (FILTERNAME, TITLE, GROUPTITLE, CRITERIA). */
    public FilterModel(ViewContext viewContext) throws Exception
    {
        this.viewContext = viewContext;
        if (viewContext.getModel().getViewConfiguration().containsTable("ACFilter")) {
            for (Iterator it = viewContext.getModel().getViewConfiguration().getRows("ACFilter"); it.hasNext();) {
                filters.add((Row) it.next());
            }
        }
        // The filter table pages offer to manage a view's filters (ISEDIT, EDITDELETE) where one of them may be
        // edited or deleted, through the view that shows them (controllerViewName).
        boolean editable = false;
        for (Row f : filters) {
            editable |= Boolean.TRUE.equals(f.get("EDITABLE")) || Boolean.TRUE.equals(f.get("DELETABLE"));
        }
        viewContext.getRequest().setAttribute("ISEDIT", editable);
        viewContext.getRequest().setAttribute("EDITDELETE", editable ? "" : "disabled");
        viewContext.getRequest().setAttribute("controllerViewName", viewContext.getViewName());
    }

    private Object value(String col)
    {
        return index < 0 || index >= filters.size() ? null : filters.get(index).get(col);
    }

    public boolean next() { return ++index < filters.size(); }
    public String getListId() { return viewContext.getUniqueId() + "_filters"; }
    public String getFilterName() { return (String) value("FILTERNAME"); }
    public String getFilterTitle() { Object t = value("TITLE"); return t == null ? getFilterName() : String.valueOf(t); }
    public String getGroupTitle() { return (String) value("GROUPTITLE"); }
    public boolean isSelected() { return getFilterName() != null && getFilterName().equals(getSelectedFilter()); }
    public boolean isEditable() { return Boolean.TRUE.equals(value("EDITABLE")); }
    public boolean isDeleteable() { return Boolean.TRUE.equals(value("DELETABLE")); }

    public boolean isNewGroup()
    {
        Object g = value("GROUPTITLE");
        Object prev = index > 0 ? filters.get(index - 1).get("GROUPTITLE") : null;
        return index == 0 || (g != null && !g.equals(prev));
    }

    /** The filter chosen with the request (SELFILTER state), else the first one. */
    public String getSelectedFilter()
    {
        Object s = viewContext.getStateOrURLStateParameter("SELFILTER");
        if (s != null) {
            return String.valueOf(s);
        }
        return filters.isEmpty() ? null : (String) filters.get(0).get("FILTERNAME");
    }

    /** The empty table's message row: its MESSAGE_TEXT, as the table pages read it. */
    public Row getEmptyTableMessageRow()
    {
        Row row = new Row("ACTableViewConfig");
        row.set("MESSAGE_TEXT", "No data available");
        return row;
    }

    public String getMenuNameForEmptyTableMessage() { return null; }
}
