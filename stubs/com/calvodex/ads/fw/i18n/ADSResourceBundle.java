// Stand-in for the integration framework's message bundle of one locale: the program's messages.
package com.calvodex.ads.fw.i18n;

import java.util.Locale;

public class ADSResourceBundle {
    private final Locale locale;

    public ADSResourceBundle(Locale locale) {
        this.locale = locale;
    }

    public String getString(String key) {
        com.adventnet.i18n.I18N.setRequestLocale(locale);
        return com.adventnet.i18n.I18N.getMsg(key);
    }
}
