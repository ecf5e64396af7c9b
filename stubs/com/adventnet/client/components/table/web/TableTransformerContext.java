// Stand-in for the web client's table cell context (com.adventnet.client.components.table.web.TableTransformerContext): column configuration, search and sort state of a table cell.
package com.adventnet.client.components.table.web;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.persistence.DataObject;
import java.util.HashMap;
import javax.servlet.jsp.PageContext;

public class TableTransformerContext extends TransformerContext
{
    private PageContext pageContext;
    private DataObject columnConfiguration;

    public TableTransformerContext(ViewContext viewContext)
    {
        super(viewContext);
    }

    public void setPageContext(PageContext pageContext) { this.pageContext = pageContext; }
    public PageContext getPageContext() { return pageContext; }
    public DataObject getColumnConfiguration() { return columnConfiguration; }
    public void setColumnConfiguration(DataObject columnConfiguration) { this.columnConfiguration = columnConfiguration; }

    private Object config(String column)
    {
        return columnConfigRow == null ? null : columnConfigRow.get(column);
    }

    private boolean flag(String column, boolean dflt)
    {
        Object v = config(column);
        return v == null ? dflt : Boolean.parseBoolean(String.valueOf(v));
    }

    public String getDisplayName()
    {
        Object v = config("DISPLAYNAME");
        return v == null ? propertyName : String.valueOf(v);
    }

    public String getDataType() { Object v = config("DATATYPE"); return v == null ? "CHAR" : String.valueOf(v); }
    public String getSQLDataType() { return getDataType(); }
    public String getHeaderCssClass() { Object v = config("HEADERCSS"); return v == null ? "" : String.valueOf(v); }
    public String getColumnCSS(boolean odd) { Object v = config("CSSCLASS"); return v == null ? "" : String.valueOf(v); }
    public HashMap getRendererConfigProps() { return new HashMap(); }
    public int getViewIndexForCol() { return columnIndex; }
    public boolean isSearchEnabled() { return flag("SEARCHENABLED", false); }
    public boolean isSortEnabled() { return flag("SORTENABLED", false); }
    public boolean isAdvancedSearch() { return false; }
    public boolean isEnableRowHover() { return true; }

    public String getSearchValue()
    {
        Object cols = viewContext.getStateOrURLStateParameter("SEARCH_COLUMN");
        Object vals = viewContext.getStateOrURLStateParameter("SEARCH_VALUE");
        if (cols == null || vals == null) {
            return null;
        }
        String[] c = String.valueOf(cols).split(",");
        String[] v = String.valueOf(vals).split(",", -1);
        for (int i = 0; i < c.length && i < v.length; i++) {
            if (c[i].equals(propertyName)) {
                return v[i];
            }
        }
        return null;
    }

    public boolean isSearchValuePresent() { return getSearchValue() != null && !getSearchValue().isEmpty(); }
    public String getSearchComboValue() { Object v = viewContext.getStateOrURLStateParameter("SEARCH_COMBO_" + propertyName); return v == null ? null : String.valueOf(v); }

    public String getSortButtonClass()
    {
        if (!propertyName.equals(viewContext.getStateOrURLStateParameter("_SB"))) {
            return "sortButton";
        }
        return "DESC".equals(viewContext.getStateOrURLStateParameter("_SO")) ? "descSortButton" : "ascSortButton";
    }
}
