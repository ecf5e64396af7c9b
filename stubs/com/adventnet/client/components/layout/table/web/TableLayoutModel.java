// Stand-in for the web client's table layout (com.adventnet.client.components.layout.table.web.TableLayoutModel): child views laid out in rows of a fixed width.
package com.adventnet.client.components.layout.table.web;

import java.util.ArrayList;
import java.util.List;

public class TableLayoutModel
{
    private final List<Object[]> children = new ArrayList<>();
    private final int columns;

    public TableLayoutModel(int columns) { this.columns = Math.max(1, columns); }

    /** A child with its properties (view name first). */
    public void addChild(Object... props) { children.add(props); }
    public int getChildCount() { return children.size(); }
    public TableLayoutIterator getIterator() { return new TableLayoutIterator(); }

    public class TableLayoutIterator
    {
        private int index = -1;

        public boolean next() { return ++index < children.size(); }
        public Object get(int i) { Object[] c = children.get(index); return i < c.length ? c[i] : null; }
        public boolean isRowStart() { return index % columns == 0; }
        public boolean isRowEnd() { return index % columns == columns - 1 || index == children.size() - 1; }
    }
}
