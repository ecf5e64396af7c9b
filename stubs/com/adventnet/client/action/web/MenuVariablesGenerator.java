// Stand-in for the web client's menus (com.adventnet.client.action.web.MenuVariablesGenerator): menus from <menu> elements of conf/client-views.xml, as Menu and MenuItem rows, and the view each menu item opens.
package com.adventnet.client.action.web;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import javax.servlet.http.HttpServletRequest;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class MenuVariablesGenerator
{
    private static Row row(String table, Element el)
    {
        Row r = new Row(table);
        NamedNodeMap a = el.getAttributes();
        for (int i = 0; i < a.getLength(); i++) {
            r.set(a.item(i).getNodeName().toUpperCase(), a.item(i).getNodeValue());
        }
        return r;
    }

    /** {@code <menu menuid=".." displayname=".."><MenuItem menuitemid=".." displayname=".." .../></menu>}; null when absent. */
    public static DataObject getCompleteMenuData(String menuId) throws Exception
    {
        if (!WebViewAPI.getViewFile().isFile()) {
            return null;
        }
        NodeList menus = SecurityUtil.getDocumentBuilder().parse(WebViewAPI.getViewFile()).getDocumentElement().getElementsByTagName("menu");
        for (int i = 0; i < menus.getLength(); i++) {
            Element m = (Element) menus.item(i);
            if (m.getAttribute("menuid").equals(menuId)) {
                DataObject dobj = new WritableDataObject();
                dobj.addRow(row("Menu", m));
                NodeList items = m.getElementsByTagName("MenuItem");
                for (int k = 0; k < items.getLength(); k++) {
                    dobj.addRow(row("MenuItem", (Element) items.item(k)));
                }
                return dobj;
            }
        }
        return null;
    }

    /** The view that the menu item opens: the VIEWNAME of its {@code <MenuItem>} where one is configured (with the item's parameters after a '?'), else its own name. */
    public static String getMenuItemView(String menuItemId) throws Exception
    {
        if (WebViewAPI.getViewFile().isFile()) {
            NodeList items = SecurityUtil.getDocumentBuilder().parse(WebViewAPI.getViewFile()).getDocumentElement().getElementsByTagName("MenuItem");
            for (int i = 0; i < items.getLength(); i++) {
                Element item = (Element) items.item(i);
                if (item.getAttribute("menuitemid").equals(menuItemId) && item.hasAttribute("viewname")) {
                    return item.getAttribute("viewname");
                }
            }
        }
        return menuItemId;
    }

    public static String getMenuDisplayName(String menuId) throws Exception
    {
        DataObject d = getCompleteMenuData(menuId);
        Object name = d == null ? null : d.getFirstValue("Menu", "DISPLAYNAME");
        return name == null ? menuId : com.adventnet.i18n.I18N.getMsg(String.valueOf(name));
    }

    public static String getMenuItemID(Long menuItemNo)
    {
        return String.valueOf(menuItemNo);
    }

    public static String generateMenuVariableScript(Long menuItemNo, HttpServletRequest request)
    {
        return "<script>var menuItem_" + menuItemNo + " = '" + IAMEncoder.encodeJavaScript(getMenuItemID(menuItemNo)) + "';</script>";
    }

    public static String getScriptInclusion(Long menuItemNo, HttpServletRequest request)
    {
        return "";
    }
}
