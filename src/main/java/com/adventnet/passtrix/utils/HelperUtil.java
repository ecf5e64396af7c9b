/*
 * Shared helpers: a null-safe non-blank string test, and a copy of a JSONArray's elements into a
 * raw ArrayList.
 */
package com.adventnet.passtrix.utils;

import java.util.ArrayList;
import java.util.function.Predicate;

import org.json.JSONArray;

public class HelperUtil {

    /**
     * Null or whitespace-only input gives false; for example "  " trims to empty.
     */
    public static Predicate<String> isNonEmptyString = stringValue -> (null != stringValue && !stringValue.trim().isEmpty());

    public static ArrayList getArrayList(JSONArray promptString) {
        ArrayList list = new ArrayList();
        promptString.forEach(key -> list.add(key));
        return list;
    }
}
