// Stand-in for the web client's filtered table controller (com.adventnet.client.components.filter.web.FilterTableController): a SelectQuery table with a FilterModel.
package com.adventnet.client.components.filter.web;

import com.adventnet.client.components.table.web.TableViewController;
import com.adventnet.client.view.web.ViewContext;

public class FilterTableController extends TableViewController
{
    @Override
    public void updateViewModel(ViewContext viewCtx) throws Exception
    {
        if (viewCtx.getTransientState("FILTERMODEL") == null) {
            viewCtx.setTransientState("FILTERMODEL", new FilterModel(viewCtx));
        }
        super.updateViewModel(viewCtx);
    }
}
