// Stand-in for the web client's filtered SQL table controller (com.adventnet.client.components.sqlfilter.web.FilterSqlViewController): a SQL table with a FilterModel.
package com.adventnet.client.components.sqlfilter.web;

import com.adventnet.client.components.filter.web.FilterModel;
import com.adventnet.client.components.table.web.SqlViewController;
import com.adventnet.client.view.web.ViewContext;

public class FilterSqlViewController extends SqlViewController
{
    /** The table as SqlViewController fills it, with the view's filters (the FILTERMODEL transient state) for the page. */
    @Override
    public void updateViewModel(ViewContext viewCtx) throws Exception
    {
        if (viewCtx.getTransientState("FILTERMODEL") == null) {
            viewCtx.setTransientState("FILTERMODEL", new FilterModel(viewCtx));
        }
        super.updateViewModel(viewCtx);
    }
}
