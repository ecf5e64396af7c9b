// Stand-in for the web client's user preferences (com.adventnet.client.view.UserPersonalizationAPI): per-account preferences and personalized view names.
package com.adventnet.client.view;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserPersonalizationAPI
{
    private static final Map<String, String> PREFS = new ConcurrentHashMap<>();

    /** A view is shown as configured: no per-account copy of it is kept. */
    public static String getPersonalizedViewName(String viewName, Long accountId)
    {
        return viewName;
    }

    public static String getUserPreference(String name, Object accountId)
    {
        return PREFS.get(accountId + "/" + name);
    }

    public static void setUserPreference(String name, Object accountId, String value)
    {
        PREFS.put(accountId + "/" + name, value);
    }
}
