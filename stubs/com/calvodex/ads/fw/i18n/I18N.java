// Stand-in for the integration framework's bundle registry.
package com.calvodex.ads.fw.i18n;

import java.util.Locale;

public class I18N {
    private static final I18N INSTANCE = new I18N();

    public static I18N getInstance() { return INSTANCE; }

    public ADSResourceBundle getBundle(Locale locale) {
        return new ADSResourceBundle(locale == null ? Locale.getDefault() : locale);
    }
}
