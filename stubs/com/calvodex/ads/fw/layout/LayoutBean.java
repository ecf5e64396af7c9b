// Stand-in for the integration framework's dashboard layouts: the layouts, their tabs and containers of the server home's conf/dashboard-layouts.xml.
package com.calvodex.ads.fw.layout;

import com.adventnet.iam.security.SecurityUtil;
import com.calvodex.ads.fw.i18n.ADSResourceBundle;
import java.io.File;
import javax.servlet.http.HttpServletRequest;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * {@code <layouts><layout id="" name=""><tab id="" default="true"><row><container id="" component="" title=""/>...</row></tab></layout></layouts>};
 * every user has the first layout (or the one of the given name).
 */
public class LayoutBean {
    public LayoutBean() { }

    public LayoutBean(HttpServletRequest request) { }

    static Element root() {
        String home = System.getProperty("server.home", System.getProperty("server.dir", "."));
        File f = new File(home, "conf/dashboard-layouts.xml");
        try {
            return f.isFile() ? SecurityUtil.getDocumentBuilder().parse(f).getDocumentElement() : null;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + f, e);
        }
    }

    /** The configured layouts (null when there is no layout file); for TabsHandler. */
    public static NodeList layouts() {
        return all("layout");
    }

    static NodeList all(String tag) {
        Element root = root();
        return root == null ? null : root.getElementsByTagName(tag);
    }

    /** The user's layout (LAYOUT_ID, LAYOUT_NAME); empty when none is configured. */
    public JSONObject getLayout(Long userId, String layoutName) {
        JSONObject json = new JSONObject();
        NodeList layouts = all("layout");
        for (int i = 0; layouts != null && i < layouts.getLength(); i++) {
            Element l = (Element) layouts.item(i);
            if (layoutName == null || layoutName.equals(l.getAttribute("name"))) {
                json.put("LAYOUT_ID", Long.valueOf(l.getAttribute("id")));
                json.put("LAYOUT_NAME", l.getAttribute("name"));
                break;
            }
        }
        return json;
    }

    /** The containers of a tab, one array per row under DATA (CONTAINER_ID, CONTAINER_NAME, COMPONENT_ID). */
    public JSONObject getTabContainerDetails(Long tabId, ADSResourceBundle rb, boolean isCustomizable, HttpServletRequest request) {
        JSONArray data = new JSONArray();
        NodeList tabs = all("tab");
        for (int i = 0; tabs != null && i < tabs.getLength(); i++) {
            Element t = (Element) tabs.item(i);
            if (!String.valueOf(tabId).equals(t.getAttribute("id"))) {
                continue;
            }
            NodeList rows = t.getElementsByTagName("row");
            for (int r = 0; r < rows.getLength(); r++) {
                JSONArray row = new JSONArray();
                NodeList cons = ((Element) rows.item(r)).getElementsByTagName("container");
                for (int c = 0; c < cons.getLength(); c++) {
                    Element con = (Element) cons.item(c);
                    JSONObject json = new JSONObject();
                    json.put("CONTAINER_ID", Long.valueOf(con.getAttribute("id")));
                    json.put("CONTAINER_NAME", rb == null ? con.getAttribute("title") : rb.getString(con.getAttribute("title")));
                    json.put("COMPONENT_ID", con.getAttribute("component"));
                    row.put(json);
                }
                data.put(row);
            }
        }
        return new JSONObject().put("TAB_ID", tabId).put("DATA", data);
    }

    /** The component in a container (COMPONENT_ID); empty when there is no such container. */
    public JSONObject getContainerComponent(Long containerId) {
        NodeList cons = all("container");
        for (int i = 0; cons != null && i < cons.getLength(); i++) {
            Element con = (Element) cons.item(i);
            if (String.valueOf(containerId).equals(con.getAttribute("id"))) {
                return new JSONObject().put("CONTAINER_ID", containerId).put("COMPONENT_ID", con.getAttribute("component"));
            }
        }
        return new JSONObject();
    }
}
