// Stand-in for the integration framework's dashboard tabs: the tabs of the layouts in conf/dashboard-layouts.xml (LayoutBean).
package com.calvodex.ads.fw.layout.customization;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TabsHandler {
    /** The layout's tab marked default="true", else its first tab; null when the layout has none. */
    public static Long getDefaultTabId(Long layoutId) {
        NodeList layouts = com.calvodex.ads.fw.layout.LayoutBean.layouts();
        for (int i = 0; layouts != null && i < layouts.getLength(); i++) {
            Element l = (Element) layouts.item(i);
            if (!String.valueOf(layoutId).equals(l.getAttribute("id"))) {
                continue;
            }
            NodeList tabs = l.getElementsByTagName("tab");
            Long first = null;
            for (int t = 0; t < tabs.getLength(); t++) {
                Element tab = (Element) tabs.item(t);
                Long id = Long.valueOf(tab.getAttribute("id"));
                if ("true".equals(tab.getAttribute("default"))) {
                    return id;
                }
                first = first == null ? id : first;
            }
            return first;
        }
        return null;
    }
}
