// Stand-in for the web client's row hook (com.adventnet.client.components.table.web.RowTransformer): which rows can be selected, and the selected ones.
package com.adventnet.client.components.table.web;

import java.util.ArrayList;

public class RowTransformer
{
    protected ArrayList selectedRows;

    public void setRowSelectionDetails(ArrayList selectedRows, TableTransformerContext context)
    {
        this.selectedRows = selectedRows;
    }

    public boolean canSelectRow(TableTransformerContext context)
    {
        return true;
    }
}
