// Stand-in for the web client's grid layout (com.adventnet.client.components.layout.grid.web.GridModel): child views laid out in a grid.
package com.adventnet.client.components.layout.grid.web;

import java.util.ArrayList;
import java.util.List;

public class GridModel
{
    protected final List<String> children = new ArrayList<>();

    public void addChild(String viewName) { children.add(viewName); }
    public int getChildCount() { return children.size(); }
    public GridIterator getIterator() { return new GridIterator(); }

    public class GridIterator
    {
        private int index = -1;

        public boolean next() { return ++index < children.size(); }
        public String getCurrentView() { return children.get(index); }
    }
}
