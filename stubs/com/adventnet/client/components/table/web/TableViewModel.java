// Stand-in for the web client's table view model (com.adventnet.client.components.table.web.TableViewModel): data, columns, transformers and navigation of a table view.
package com.adventnet.client.components.table.web;

import com.adventnet.client.components.rangenavigator.web.NavigationConfig;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TableViewModel
{
    private final ViewContext viewContext;
    private final TableTransformerContext transformerContext;
    private TableDatasetModel tableModel;
    private Row tableViewConfigRow;
    private final List<Row> columnConfigs = new ArrayList<>();
    private RowTransformer rowTransformer;
    private NavigationConfig navigationConfig;
    private TableIterator tableIterator;

    public TableViewModel(ViewContext viewContext) throws Exception
    {
        this.viewContext = viewContext;
        this.transformerContext = new TableTransformerContext(viewContext);
        init();
    }

    /** Reads the view's ACTableViewConfig row (defaults where absent) and its ACColumnConfiguration rows. */
    public void init() throws Exception
    {
        DataObject conf = viewContext.getModel().getViewConfiguration();
        transformerContext.setColumnConfiguration(conf);
        tableViewConfigRow = conf.containsTable("ACTableViewConfig") ? conf.getFirstRow("ACTableViewConfig") : new Row("ACTableViewConfig");
        String[][] defaults = { { "DISPLAYTYPE", "Horizontal" }, { "ENABLEROWSELECTION", "NONE" }, { "EMPTY_TABLE_MESSAGE", "No data available" } };
        for (String[] d : defaults) {
            if (tableViewConfigRow.get(d[0]) == null) {
                tableViewConfigRow.set(d[0], d[1]);
            }
        }
        for (String f : new String[] { "ISSCROLLENABLED", "HIDEHEADERANDNAVIG", "ENABLEEXPORT", "RENDERMENU" }) {
            if (tableViewConfigRow.get(f) == null) {
                tableViewConfigRow.set(f, Boolean.FALSE);
            }
        }
        if (tableViewConfigRow.get("DISPLAYHEADER") == null) {
            tableViewConfigRow.set("DISPLAYHEADER", Boolean.TRUE);
        }
        columnConfigs.clear();
        if (conf.containsTable("ACColumnConfiguration")) {
            for (Iterator it = conf.getRows("ACColumnConfiguration"); it.hasNext();) {
                columnConfigs.add((Row) it.next());
            }
        }
        Object rt = tableViewConfigRow.get("ROWTRANSFORMER");
        rowTransformer = rt == null ? null : (RowTransformer) Class.forName(String.valueOf(rt)).getDeclaredConstructor().newInstance();
    }

    /** An export's next page: the view's model with _FI moved on by the page length (_PL), null after its last row (_TL). */
    public static TableViewModel loadNextPage(ViewContext vc) throws Exception
    {
        Object fi = vc.getStateParameter("_FI");
        Object pl = vc.getStateParameter("_PL");
        Object tl = vc.getStateParameter("_TL");
        if (fi == null || pl == null || tl == null) {
            return null;
        }
        long next = Long.parseLong(String.valueOf(fi)) + Long.parseLong(String.valueOf(pl));
        if (next > Long.parseLong(String.valueOf(tl))) {
            return null;
        }
        vc.setStateOrURLStateParam("_FI", String.valueOf(next));
        return (TableViewModel) vc.createViewModel(true);
    }

    public ViewContext getViewContext() { return viewContext; }
    public Object getTableModel() { return tableModel; }
    public TableTransformerContext getTableTransformerContext() { return transformerContext; }
    public Row getTableViewConfigRow() { return tableViewConfigRow; }
    public List<Row> getColumnConfigs() { return columnConfigs; }
    public RowTransformer getRowTransformer() { return rowTransformer; }
    public NavigationConfig getNavigationConfig() { return navigationConfig; }
    public void setNavigationConfig(NavigationConfig navigationConfig) { this.navigationConfig = navigationConfig; }

    public void setTableModel(TableDatasetModel tableModel)
    {
        this.tableModel = tableModel;
        this.tableIterator = null;
        int pageLength = tableModel.getPageLength() > 0 ? tableModel.getPageLength() : Math.max(1, tableModel.getRowCount());
        Object from = viewContext.getStateOrURLStateParameter("_FI");
        int fromIndex = from == null ? 1 : Integer.parseInt(String.valueOf(from));
        navigationConfig = new NavigationConfig(viewContext.getUniqueId(), fromIndex, pageLength, tableModel.getTotalRecordsCount());
    }

    /** The table's shared iterator, over the columns of the current row (and the rows themselves as an Iterator). */
    public TableIterator getTableIterator()
    {
        if (tableIterator == null) {
            tableIterator = getNewTableIterator();
        }
        return tableIterator;
    }

    public TableIterator getNewTableIterator()
    {
        return new TableIterator(this);
    }

    public String getSortedColumn()
    {
        Object sb = viewContext.getStateOrURLStateParameter("_SB");
        return sb == null ? null : String.valueOf(sb);
    }

    public Row getEmptyTableMessageRow()
    {
        Row row = new Row("ACTableViewConfig");
        row.set("MESSAGE_TEXT", tableViewConfigRow.get("EMPTY_TABLE_MESSAGE"));
        row.set("EMPTY_MESSAGE_ID", tableViewConfigRow.get("EMPTY_MESSAGE_ID"));
        return row;
    }

    public String getMenuNameForEmptyTableMessage()
    {
        Object m = tableViewConfigRow.get("EMPTY_TABLE_MENU");
        return m == null ? null : String.valueOf(m);
    }
}
