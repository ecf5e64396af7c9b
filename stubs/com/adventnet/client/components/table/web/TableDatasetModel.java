// Stand-in for the web client's table data (com.adventnet.client.components.table.web.TableDatasetModel): the fetched page of rows with its total count.
package com.adventnet.client.components.table.web;

import com.adventnet.idioms.tablenavigator.TableNavigatorModel;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import javax.swing.table.AbstractTableModel;

public class TableDatasetModel extends AbstractTableModel implements TableNavigatorModel
{
    private final List<String> columns = new ArrayList<>();
    private final List<Object[]> rows = new ArrayList<>();
    private long totalRecordsCount;
    private int pageLength;
    private HashMap totalSumMap = new HashMap();

    private long startIndex = 1;

    public TableDatasetModel()
    {
    }

    public TableDatasetModel(List<String> columns, List<Object[]> rows, long totalRecordsCount, int pageLength)
    {
        this.columns.addAll(columns);
        this.rows.addAll(rows);
        this.totalRecordsCount = totalRecordsCount;
        this.pageLength = pageLength;
    }

    /** Reads every row of the result set; column names are the labels, upper-cased. */
    public static TableDatasetModel fromResultSet(ResultSet rs, long total, int pageLength) throws Exception
    {
        ResultSetMetaData md = rs.getMetaData();
        List<String> cols = new ArrayList<>();
        for (int i = 1; i <= md.getColumnCount(); i++) {
            cols.add(md.getColumnLabel(i).toUpperCase());
        }
        List<Object[]> rows = new ArrayList<>();
        while (rs.next()) {
            Object[] r = new Object[cols.size()];
            for (int i = 0; i < r.length; i++) {
                r[i] = rs.getObject(i + 1);
            }
            rows.add(r);
        }
        return new TableDatasetModel(cols, rows, total < 0 ? rows.size() : total, pageLength);
    }

    /** Replaces the rows with those of the data set (column names upper-cased); the view context is not needed here. */
    public void updateModel(com.adventnet.client.view.web.ViewContext viewCtx, com.adventnet.ds.query.DataSet ds) throws Exception
    {
        columns.clear();
        rows.clear();
        int n = ds.getColumnCount();
        for (int i = 1; i <= n; i++) {
            columns.add(ds.getColumnName(i).toUpperCase());
        }
        while (ds.next()) {
            Object[] r = new Object[n];
            for (int i = 0; i < n; i++) {
                r[i] = ds.getValue(i + 1);
            }
            rows.add(r);
        }
        if (totalRecordsCount < rows.size()) {
            totalRecordsCount = rows.size();
        }
    }

    public long getStartIndex() { return startIndex; }
    public void setStartIndex(long startIndex) { this.startIndex = startIndex; }
    public void setPageLength(int pageLength) { this.pageLength = pageLength; }

    public int getRowCount() { return rows.size(); }
    public int getColumnCount() { return columns.size(); }
    public String getColumnName(int c) { return columns.get(c); }
    public List<String> getColumnNames() { return columns; }
    public Object getValueAt(int r, int c) { return rows.get(r)[c]; }
    public void setValueAt(Object v, int r, int c) { rows.get(r)[c] = v; }

    /** Index of the column (case-insensitive), -1 when absent. */
    public int getColumnIndex(String name)
    {
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    public long getTotalRecordsCount() { return totalRecordsCount; }
    public void setTotalRecordsCount(long count) { this.totalRecordsCount = count; }
    public int getPageLength() { return pageLength; }
    public HashMap getTotalSumMap() { return totalSumMap; }
    public void setTotalSumMap(HashMap totalSumMap) { this.totalSumMap = totalSumMap; }
}
