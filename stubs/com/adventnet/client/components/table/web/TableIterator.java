// Stand-in for the web client's table walker (com.adventnet.client.components.table.web.TableIterator): moves the cell context over rows and visible columns.
package com.adventnet.client.components.table.web;

import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TableIterator implements Iterator<Map<String, Object>>
{
    private final TableViewModel model;
    private final List<String> columns = new ArrayList<>();
    private final List<Row> configs = new ArrayList<>();
    private int row = -1;
    private int column = -1;

    public TableIterator(TableViewModel model)
    {
        this.model = model;
        TableDatasetModel data = (TableDatasetModel) model.getTableModel();
        if (!model.getColumnConfigs().isEmpty()) {
            for (Row c : model.getColumnConfigs()) {
                if (!Boolean.FALSE.equals(c.get("VISIBLE"))) {
                    columns.add(String.valueOf(c.get("COLUMNALIAS")));
                    configs.add(c);
                }
            }
        } else if (data != null) {
            for (String c : data.getColumnNames()) {
                Row r = new Row("ACColumnConfiguration");
                r.set("COLUMNALIAS", c);
                columns.add(c);
                configs.add(r);
            }
        }
    }

    private TableDatasetModel data()
    {
        return (TableDatasetModel) model.getTableModel();
    }

    public boolean hasNext()
    {
        return data() != null && row + 1 < data().getRowCount();
    }

    /** Moves to the next row: the context's row values are that row's, keyed by column name. */
    public Map<String, Object> next()
    {
        row++;
        Map<String, Object> values = new HashMap<>();
        for (int c = 0; c < data().getColumnCount(); c++) {
            values.put(data().getColumnName(c), data().getValueAt(row, c));
        }
        model.getTableTransformerContext().setRow(row, values);
        column = -1;
        return values;
    }

    public void reset()
    {
        column = -1;
    }

    /** Moves to the next row when there is one. */
    public boolean nextRow()
    {
        if (!hasNext()) {
            return false;
        }
        next();
        return true;
    }

    /** Puts the column cursor at index (-1: before the first column). */
    public void setCurrentColumn(int index)
    {
        column = index;
    }

    public boolean nextColumn()
    {
        if (column + 1 >= columns.size()) {
            return false;
        }
        column++;
        model.getTableTransformerContext().setColumn(column, columns.get(column), configs.get(column));
        return true;
    }

    public boolean isLastColumn()
    {
        return column + 1 >= columns.size();
    }

    public void setCurrentColumn(String alias)
    {
        column = columns.indexOf(alias);
        if (column >= 0) {
            model.getTableTransformerContext().setColumn(column, alias, configs.get(column));
        }
    }

    public ColumnTransformer getColumnTransformer() throws Exception
    {
        Object cls = column < 0 ? null : configs.get(column).get("TRANSFORMER");
        ColumnTransformer transformer = cls == null ? new DefaultTransformer() : (ColumnTransformer) Class.forName(String.valueOf(cls)).getDeclaredConstructor().newInstance();
        if (column >= 0 && transformer instanceof DefaultTransformer) {
            DefaultTransformer dt = (DefaultTransformer) transformer;
            dt.menuID = (String) configs.get(column).get("MENUID");
            dt.actionName = (String) configs.get(column).get("ACTIONNAME");
            dt.actionInvokingStyle = (String) configs.get(column).get("ACTIONINVOKINGSTYLE");
        }
        return transformer;
    }

    /** Renders the current column into the context's attributes: "Header" renders the header, anything else the cell. */
    public void initTransCtxForCurrentCell(String type) throws Exception
    {
        TableTransformerContext ctx = model.getTableTransformerContext();
        ctx.getRenderedAttributes().clear();
        if ("Header".equalsIgnoreCase(type)) {
            getColumnTransformer().renderHeader(ctx);
        } else {
            getColumnTransformer().renderCell(ctx);
        }
    }
}
