/*
 * Passes message lookups straight to I18N.getMsg, and works out a Locale from the stored language
 * code of the current credential's user.
 */
package com.adventnet.passtrix;

import com.adventnet.i18n.I18N;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.Locale;

/**
 * Messages in the language of the user of the current request or task.
 */
public class I18NUserUtil {

	public static String getMsg(String key, Object... args) {
		// No locale is chosen here; the key and arguments go to I18N as given.
		return I18N.getMsg(key, args);
	}

	public static String getI18NMsg(String key, Object... args) {
		return getMsg(key, args);
	}

	/** The logged in user's language setting, else the server's default locale. */
	public static Locale getLocale() {
		try {
			String langCode = I18NUtil.getUserLanguageCode(AuthUtil.getUserCredential().getUserId());
			if (langCode != null && !langCode.isEmpty()) {
				String[] parts = langCode.split("_");
				// "en_us" gives Locale("en", "US") and "fr" gives Locale("fr"); any parts after
				// the second are ignored.
				return parts.length > 1 ? new Locale(parts[0], parts[1].toUpperCase()) : new Locale(parts[0]);
			}
		} catch (Exception e) {
			// no user in this thread
		}
		// Reached when no code is stored, or when reading the credential or language throws, for
		// example when the thread has no logged-in user.
		return Locale.getDefault();
	}
}
