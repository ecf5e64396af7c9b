// Stand-in for the web client's content area (com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaModel): the view shown in a named area of the page.
package com.adventnet.client.view.dynamiccontentarea.web;

import com.adventnet.client.view.web.ViewContext;

public class DynamicContentAreaModel
{
    private ViewContext currentItem;

    public ViewContext getCurrentItem() { return currentItem; }
    public void setCurrentItem(ViewContext currentItem) { this.currentItem = currentItem; }
}
