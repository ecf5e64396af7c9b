// Stand-in for the web client's menu item tag (com.adventnet.client.components.action.web.MenuItemTag): makes a menu item (by id, else the loop's current one) the page attribute CurrentMenuItem.
package com.adventnet.client.components.action.web;

import javax.servlet.jsp.tagext.BodyTagSupport;

public class MenuItemTag extends BodyTagSupport
{
    private String menuItemId;
    private MenuItemProperties item;

    public void setMenuItemId(String menuItemId) { this.menuItemId = menuItemId; }

    /** Takes the item from its MenuItem row (MENUITEMID, DISPLAYNAME, IMAGE, IMAGECSSCLASS, VIEWTYPE). */
    public void setMenuItem(com.adventnet.persistence.DataObject menuItem) throws Exception
    {
        com.adventnet.persistence.Row r = menuItem.getFirstRow("MenuItem");
        Object type = r.get("VIEWTYPE");
        menuItemId = String.valueOf(r.get("MENUITEMID"));
        item = new MenuItemProperties(menuItemId, (String) r.get("DISPLAYNAME"), (String) r.get("IMAGE"), (String) r.get("IMAGECSSCLASS"),
            type == null ? 1 : ((Number) type).intValue());
    }

    @Override
    public int doStartTag()
    {
        if (item != null) {
            pageContext.setAttribute("CurrentMenuItem", item);
            return EVAL_BODY_INCLUDE;
        }
        Object current = pageContext.getAttribute("CurrentMenuItem");
        if (menuItemId != null && (current == null || !menuItemId.equals(((MenuItemProperties) current).getMenuItemId()))) {
            pageContext.setAttribute("CurrentMenuItem", new MenuItemProperties(menuItemId, menuItemId, null, null, 1));
        }
        return EVAL_BODY_INCLUDE;
    }

    @Override
    public int doAfterBody() { return SKIP_BODY; }
}
