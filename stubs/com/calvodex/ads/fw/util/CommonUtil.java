// Stand-in for the integration framework's product helper: product settings from server.home/conf/product.conf; no parent product unless set there.
package com.calvodex.ads.fw.util;

import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.Persistence;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.json.JSONObject;

public class CommonUtil {
    private static Properties settings;

    /** server.home/conf/product.conf, read once (empty when there is none). */
    private static synchronized Properties settings() {
        if (settings == null) {
            settings = new Properties();
            File f = new File(new File(System.getProperty("server.dir", System.getProperty("server.home", ".")), "conf"), "product.conf");
            if (f.isFile()) {
                try (InputStream in = new FileInputStream(f)) {
                    settings.load(in);
                } catch (Exception e) {
                    throw new IllegalStateException("Cannot read " + f, e);
                }
            }
        }
        return settings;
    }

    public static String getProductParamValue(String name) {
        return settings().getProperty(name);
    }

    public static String getProductParamValue(String name, String defaultValue) {
        return settings().getProperty(name, defaultValue);
    }

    public static String getProductName() { return System.getProperty("product.name", settings().getProperty("product.name")); }
    public static String getProductVerion() { return settings().getProperty("product.version"); }
    public static String getBuildNumber() { return settings().getProperty("build.number"); }
    public static String getProductTagName() { return settings().getProperty("product.tag", getProductName()); }
    public static String getParentAppName() { return settings().getProperty("PARENT_APP_NAME"); }
    public static String getParentProductId() { return settings().getProperty("PARENT_PRODUCT_ID"); }

    public static boolean isWindows() {
        return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
    }

    /** PROTOCOL, HOST and PORT of an integrated product (settings <app>.PROTOCOL, <app>.HOST, <app>.PORT); empty when it is not set up. */
    public static JSONObject getADSProductDetails(String appName) {
        JSONObject details = new JSONObject();
        if (appName != null && settings().getProperty(appName + ".HOST") != null) {
            details.put("PROTOCOL", settings().getProperty(appName + ".PROTOCOL", "https"));
            details.put("HOST", settings().getProperty(appName + ".HOST"));
            details.put("PORT", Integer.parseInt(settings().getProperty(appName + ".PORT", "443")));
        }
        return details;
    }

    public static boolean isProductIntegrated(String appName) {
        return getADSProductDetails(appName).has("HOST");
    }

    /** The URL of an integrated product (its <id>.PROTOCOL/HOST/PORT settings), or null. */
    public static String getProductURL(String productId) {
        JSONObject d = getADSProductDetails(productId);
        return d.has("HOST") ? constructURL(d.getString("PROTOCOL"), d.getString("HOST"), d.getInt("PORT")) : null;
    }

    public static String constructURL(String protocol, String host, int port) {
        return protocol + "://" + host + ":" + port;
    }

    public static String getBrowserName(HttpServletRequest request) {
        String ua = request.getHeader("User-Agent");
        if (ua == null) {
            return "unknown";
        }
        for (String name : new String[] { "Edg", "OPR", "Chrome", "Firefox", "Safari", "MSIE", "Trident" }) {
            if (ua.contains(name)) {
                return name;
            }
        }
        return "unknown";
    }

    public static Persistence getPersistence() throws Exception {
        return (Persistence) BeanUtil.lookup("Persistence");
    }

    public static void setResponseText(HttpServletResponse response, String text) throws Exception {
        response.setContentType("text/plain;charset=UTF-8");
        response.getWriter().write(text == null ? "" : text);
    }

    public static void setResponseJSON(HttpServletResponse response, String json) throws Exception {
        response.setContentType("application/json;charset=UTF-8");
        response.getWriter().write(json);
    }
}
