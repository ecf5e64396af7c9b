// Stand-in for the integration framework's dashboard tabs: no layout has tabs.
package com.calvodex.ads.fw.layout.customization;

public class TabsHandler {
    public static Long getDefaultTabId(Long layoutId) {
        return null;
    }
}
