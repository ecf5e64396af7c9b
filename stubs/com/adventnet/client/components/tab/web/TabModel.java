// Stand-in for the web client's tab model (com.adventnet.client.components.tab.web.TabModel): the child views of a tab view and the selected one.
package com.adventnet.client.components.tab.web;

import com.adventnet.client.view.web.ViewContext;
import java.util.ArrayList;
import java.util.List;

public class TabModel
{
    private final ViewContext viewContext;
    private final List<String[]> tabs = new ArrayList<>();
    private String selectedView;

    public TabModel(ViewContext viewContext)
    {
        this.viewContext = viewContext;
    }

    public void addTab(String viewName, String title) { tabs.add(new String[] { viewName, title }); }
    public String getSelectedView() { return selectedView != null || tabs.isEmpty() ? selectedView : tabs.get(0)[0]; }
    public void setSelectedView(String selectedView) { this.selectedView = selectedView; }

    public boolean isViewPresent(String viewName)
    {
        return tabs.stream().anyMatch(t -> t[0].equals(viewName));
    }

    public TabIterator getIterator() { return new TabIterator(); }

    public class TabIterator
    {
        private int index = -1;

        public boolean next() { return ++index < tabs.size(); }
        public String getCurrentView() { return tabs.get(index)[0]; }
        public String getTitle() throws Exception { return com.adventnet.i18n.I18N.getMsg(tabs.get(index)[1]); }

        public ViewContext getChildViewContext()
        {
            ViewContext child = ViewContext.getViewContext(getCurrentView(), getCurrentView(), viewContext.getRequest());
            child.setParentContext(viewContext);
            return child;
        }
    }
}
