/*
 * Makes sure each view handled here has a FilterModel in its transient state before the SQL table
 * view model is built.
 */
package com.adventnet.passtrix.client.controller.pmpcontroller;

import com.adventnet.client.components.filter.web.FilterModel;
import com.adventnet.client.view.web.ViewContext;

/** Base of the Ember client's SQL-backed table views that carry a filter. */
public class PMPEmberFilterSqlViewController extends PMPEmberSqlViewController
{
    /** The table with the view's filters (the FILTERMODEL transient state the filter table page lists). */
    @Override
    public void updateViewModel(ViewContext viewCtx) throws Exception
    {
        // A model set earlier on this view context is kept, so it is created at most once and
        // always exists before super builds the view model.
        if (viewCtx.getTransientState("FILTERMODEL") == null) {
            viewCtx.setTransientState("FILTERMODEL", new FilterModel(viewCtx));
        }
        super.updateViewModel(viewCtx);
    }
}
