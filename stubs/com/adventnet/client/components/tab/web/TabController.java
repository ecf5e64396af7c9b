// Stand-in for the web client's tab controller (com.adventnet.client.components.tab.web.TabController): tabs from the view's ACTabChild rows (CHILDVIEWNAME, TITLE).
package com.adventnet.client.components.tab.web;

import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.persistence.Row;
import java.util.Iterator;

public class TabController extends DefaultViewController
{
    public TabModel getTabModel(ViewContext viewCtx) throws Exception
    {
        TabModel model = new TabModel(viewCtx);
        if (viewCtx.getModel().getViewConfiguration().containsTable("ACTabChild")) {
            for (Iterator it = viewCtx.getModel().getViewConfiguration().getRows("ACTabChild"); it.hasNext();) {
                Row r = (Row) it.next();
                model.addTab(String.valueOf(r.get("CHILDVIEWNAME")), r.get("TITLE") == null ? String.valueOf(r.get("CHILDVIEWNAME")) : String.valueOf(r.get("TITLE")));
            }
        }
        Object sel = viewCtx.getStateOrURLStateParameter("selectedView");
        if (sel != null) {
            model.setSelectedView(String.valueOf(sel));
        }
        return model;
    }

    @Override
    public void updateViewModel(ViewContext viewCtx) throws Exception
    {
        viewCtx.setViewModel(getTabModel(viewCtx));
    }
}
