// Stand-in for the web client's menu item (com.adventnet.client.components.action.web.MenuItemProperties): id, label, image and kind of one menu entry.
package com.adventnet.client.components.action.web;

public class MenuItemProperties
{
    private final String menuItemId;
    private final String displayName;
    private final String imageSrc;
    private final String imageCSSClass;
    private final int viewType;

    public MenuItemProperties(String menuItemId, String displayName, String imageSrc, String imageCSSClass, int viewType)
    {
        this.menuItemId = menuItemId;
        this.displayName = displayName;
        this.imageSrc = imageSrc;
        this.imageCSSClass = imageCSSClass;
        this.viewType = viewType;
    }

    public String getMenuItemId() { return menuItemId; }
    public String getDisplayName() { return displayName; }
    public String getImageSrc() { return imageSrc; }
    public String getImageCSSClass() { return imageCSSClass; }
    public int getViewType() { return viewType; }
}
