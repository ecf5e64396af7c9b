// Stand-in for the security advisory client's country list: country names from the JDK's ISO list; no state lists.
package com.zoho.me.security.alert.common;

import org.json.JSONArray;

import java.util.Locale;
import java.util.TreeSet;

public class CountryInfo {
    public static JSONArray getCountries() {
        TreeSet<String> names = new TreeSet<>();
        for (String code : Locale.getISOCountries()) {
            names.add(new Locale("", code).getDisplayCountry(Locale.ENGLISH));
        }
        return new JSONArray(names);
    }

    /** null: the country has no state list here. */
    public static JSONArray getStates(String country) {
        return null;
    }
}
