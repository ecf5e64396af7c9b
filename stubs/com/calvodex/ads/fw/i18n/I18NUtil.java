// Stand-in for the integration framework's locale helper.
package com.calvodex.ads.fw.i18n;

import java.util.Locale;
import javax.servlet.http.HttpServletRequest;

public class I18NUtil {
    /** "en_US" or "en-US" gives that locale. */
    public static Locale getLocale(String localeString) {
        String[] parts = localeString.split("[_-]");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    public static Locale getLocale(HttpServletRequest request) {
        return request.getLocale();
    }
}
