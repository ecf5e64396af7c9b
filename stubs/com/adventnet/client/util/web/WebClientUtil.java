// Stand-in for the web client's request helpers (com.adventnet.client.util.web.WebClientUtil): REST detection, escaping, current account, auth type.
package com.adventnet.client.util.web;

import com.adventnet.client.AuthInterface;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;

public class WebClientUtil
{
    private static final ThreadLocal<Long> ACCOUNT_ID = new ThreadLocal<>();
    private static volatile String authType = "AAA";
    private static volatile AuthInterface authImpl;

    /** True for requests of the REST/JSON API: an Accept of application/json or a /api/ path. */
    public static boolean isRestful(javax.servlet.http.HttpServletRequest request)
    {
        if (request == null) {
            return false;
        }
        String accept = request.getHeader("Accept");
        String uri = request.getRequestURI();
        return (accept != null && accept.startsWith("application/json")) || (uri != null && uri.contains("/api/"));
    }

    /** The logged-in account of the current request thread, as the login filter sets it. */
    public static Long getAccountId()
    {
        return ACCOUNT_ID.get();
    }

    public static void setAccountId(Long accountId)
    {
        ACCOUNT_ID.set(accountId);
    }

    public static String getEscapedString(String s)
    {
        return IAMEncoder.encodeHTML(s);
    }

    public static String getXSSSafeParameter(String name, javax.servlet.http.HttpServletRequest request)
    {
        return IAMEncoder.encodeHTML(request.getParameter(name));
    }

    /** The message "<table>.<column>.description" of the bundle, for help text of a configuration column. */
    public static String getDescriptionForColumn(String table, String column)
    {
        return I18N.getMsg(table + "." + column + ".description");
    }

    public static Object createInstance(String className) throws Exception
    {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }

    public static void setAuthType(String type) { authType = type; }
    public static boolean isADEnabled() { return "AD".equals(authType); }
    public static AuthInterface getAuthImpl() { return authImpl; }
    public static void setAuthImpl(AuthInterface impl) { authImpl = impl; }
}
