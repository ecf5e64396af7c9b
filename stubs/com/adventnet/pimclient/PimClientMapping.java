// Stand-in for the web client's page layout map (com.adventnet.pimclient.PimClientMapping): left navigation and top menu of each view, from conf/pimclient-mapping.json.
package com.adventnet.pimclient;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.json.JSONArray;
import org.json.JSONObject;

public class PimClientMapping
{
    private static volatile JSONObject mapping;

    /** {"ViewName": {"leftNavig": [...], "topMenu": [...]}, ...} under server.home; empty when the file is absent. */
    static JSONObject mapping() throws Exception
    {
        if (mapping == null) {
            File f = new File(System.getProperty("server.home", "."), "conf/pimclient-mapping.json");
            mapping = f.isFile() ? new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)) : new JSONObject();
        }
        return mapping;
    }

    private static JSONArray list(String viewName, String key) throws Exception
    {
        JSONObject v = mapping().optJSONObject(viewName);
        return v == null ? null : v.optJSONArray(key);
    }

    public static JSONArray getLeftNavigator(String viewName) throws Exception { return list(viewName, "leftNavig"); }
    public static JSONArray getTopMenubar(String viewName) throws Exception { return list(viewName, "topMenu"); }
    public static Boolean hasLeftNavig(String viewName) throws Exception { return list(viewName, "leftNavig") != null; }
    public static Boolean hasTopMenubar(String viewName) throws Exception { return list(viewName, "topMenu") != null; }
}
