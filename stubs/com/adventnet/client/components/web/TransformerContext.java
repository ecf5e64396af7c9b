// Stand-in for the web client's cell context (com.adventnet.client.components.web.TransformerContext): the current row and column that a transformer renders.
package com.adventnet.client.components.web;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.persistence.Row;
import java.util.HashMap;
import java.util.Map;
import javax.servlet.http.HttpServletRequest;

public class TransformerContext
{
    protected final ViewContext viewContext;
    protected Map<String, Object> rowValues = new HashMap<>();
    protected Row columnConfigRow;
    protected String propertyName;
    protected int rowIndex = -1;
    protected int columnIndex = -1;
    protected HashMap<String, Object> renderedAttributes = new HashMap<>();

    public TransformerContext(ViewContext viewContext)
    {
        this.viewContext = viewContext;
    }

    public ViewContext getViewContext() { return viewContext; }
    private HttpServletRequest request;

    public HttpServletRequest getRequest() { return request != null ? request : viewContext.getRequest(); }
    public void setRequest(HttpServletRequest request) { this.request = request; }
    public Row getColumnConfigRow() { return columnConfigRow; }
    public String getPropertyName() { return propertyName; }
    public int getRowIndex() { return rowIndex; }
    public int getColumnIndex() { return columnIndex; }
    public HashMap<String, Object> getRenderedAttributes() { return renderedAttributes; }

    /** The current row's value of the column with this alias (or name). */
    /** The row's value of the column; the table model keeps column names upper-cased, so an alias in another case finds it too. */
    public Object getAssociatedPropertyValue(String alias)
    {
        Object v = rowValues.get(alias);
        return v != null || alias == null ? v : rowValues.get(alias.toUpperCase());
    }

    public Object getAssociatedIndexedValue(String alias)
    {
        return rowValues.get(alias);
    }

    public void setRow(int rowIndex, Map<String, Object> rowValues)
    {
        this.rowIndex = rowIndex;
        this.rowValues = rowValues;
    }

    public void setColumn(int columnIndex, String propertyName, Row columnConfigRow)
    {
        this.columnIndex = columnIndex;
        this.propertyName = propertyName;
        this.columnConfigRow = columnConfigRow;
        this.renderedAttributes = new HashMap<>();
    }
}
