/*
 * Static string helpers, grouped in the nested Strings class.
 */
package com.calvodex.appgateway.shared.utils;

import java.util.Arrays;
import java.util.Collection;

/** Small helpers of the application gateway. */
public class Helpers {

    public static class Strings {

        /** Joins the values with the separator, e.g. [a, b] and "," give "a,b". */
        public static String build(Collection<String> values, String separator) {
            // Null values give empty text, as does an empty collection.
            return values == null ? "" : String.join(separator, values);
        }

        /** Splits comma separated text into its trimmed, non-empty values. */
        public static String[] splitCSVString(String csv) {
            if (csv == null) {
                return new String[0];
            }
            // For example " a, ,b," gives [a, b]: pieces left empty by doubled or trailing commas
            // are dropped.
            return Arrays.stream(csv.split(",")).map(String::trim).filter(s -> !s.isEmpty()).toArray(String[]::new);
        }
    }
}
