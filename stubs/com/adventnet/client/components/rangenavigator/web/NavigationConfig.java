// Stand-in for the web client's pager (com.adventnet.client.components.rangenavigator.web.NavigationConfig): page numbers and row range of a table view.
package com.adventnet.client.components.rangenavigator.web;

import com.adventnet.client.view.web.ViewContext;
import java.util.ArrayList;
import java.util.List;

public class NavigationConfig
{
    private final String id;
    private final int fromIndex;
    private final int pageLength;
    private final long totalRecords;

    /** fromIndex is 1-based. */
    public NavigationConfig(String id, int fromIndex, int pageLength, long totalRecords)
    {
        this.id = id;
        this.pageLength = Math.max(1, pageLength);
        this.totalRecords = totalRecords;
        this.fromIndex = totalRecords == 0 ? 0 : Math.max(1, fromIndex);
    }

    /** "true" when the view asks for no total count (state or URL parameter NOCOUNT). */
    public static String getNocount(ViewContext vc)
    {
        return String.valueOf("true".equals(String.valueOf(vc.getStateOrURLStateParameter("NOCOUNT"))));
    }

    public static String getNavigType(ViewContext vc)
    {
        Object t = vc.getStateOrURLStateParameter("NAVIGTYPE");
        return t == null ? "Default" : String.valueOf(t);
    }

    public String getId() { return id; }
    public String getNavigationType() { return "Default"; }
    public String getOrientation() { return "Horizontal"; }
    public int getPageLength() { return pageLength; }
    public int getActualPageLength() { return fromIndex == 0 ? 0 : (int) (getToIndex() - fromIndex + 1); }
    public long getTotalRecords() { return totalRecords; }
    public long getFromIndex() { return fromIndex; }
    public long getToIndex() { return Math.min(totalRecords, (long) Math.max(fromIndex, 1) + pageLength - 1); }
    public int getTotalPages() { return (int) ((totalRecords + pageLength - 1) / pageLength); }
    public int getPageNumber() { return fromIndex == 0 ? 0 : (fromIndex - 1) / pageLength + 1; }
    /** Row index (1-based) where a page starts. */
    private int start(int page) { return (page - 1) * pageLength + 1; }
    public int getFirstPageIndex() { return 1; }
    public int getLastPageIndex() { return getTotalPages() == 0 ? 1 : start(getTotalPages()); }
    public int getPreviousPageIndex() { return getPageNumber() <= 1 ? 1 : start(getPageNumber() - 1); }
    public int getNextPageIndex() { return getPageNumber() >= getTotalPages() ? getLastPageIndex() : start(getPageNumber() + 1); }
    public int getStartLinkIndex() { return Math.max(1, getPageNumber() - 4); }
    public int getEndLinkIndex() { return Math.min(getTotalPages(), getStartLinkIndex() + 9); }

    /** The page lengths a user can choose. */
    public List getRangeList()
    {
        List<Integer> l = new ArrayList<>();
        for (int n : new int[] { 10, 25, 50, 75, 100 }) {
            l.add(n);
        }
        return l;
    }
}
