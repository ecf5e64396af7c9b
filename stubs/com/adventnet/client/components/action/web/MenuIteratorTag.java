// Stand-in for the web client's menu loop tag (com.adventnet.client.components.action.web.MenuIteratorTag): repeats its body per MenuItem row of the menu, as page attribute CurrentMenuItem.
package com.adventnet.client.components.action.web;

import com.adventnet.client.action.web.MenuVariablesGenerator;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.Iterator;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MenuIteratorTag extends BodyTagSupport
{
    private String menuId;
    private String uniqueId;
    private Iterator items;

    public void setMenuId(String menuId) { this.menuId = menuId; }
    public void setUniqueId(String uniqueId) { this.uniqueId = uniqueId; }

    private boolean advance() throws Exception
    {
        if (items == null || !items.hasNext()) {
            return false;
        }
        Row r = (Row) items.next();
        Object type = r.get("VIEWTYPE");
        pageContext.setAttribute("CurrentMenuItem", new MenuItemProperties(String.valueOf(r.get("MENUITEMID")), (String) r.get("DISPLAYNAME"),
            (String) r.get("IMAGE"), (String) r.get("IMAGECSSCLASS"), type == null ? 1 : ((Number) type).intValue()), PageContext.PAGE_SCOPE);
        return true;
    }

    @Override
    public int doStartTag() throws JspException
    {
        try {
            DataObject menu = MenuVariablesGenerator.getCompleteMenuData(menuId);
            items = menu != null && menu.containsTable("MenuItem") ? menu.getRows("MenuItem") : null;
            return advance() ? EVAL_BODY_INCLUDE : SKIP_BODY;
        } catch (Exception e) {
            throw new JspException(e);
        }
    }

    @Override
    public int doAfterBody() throws JspException
    {
        try {
            return advance() ? EVAL_BODY_AGAIN : SKIP_BODY;
        } catch (Exception e) {
            throw new JspException(e);
        }
    }
}
