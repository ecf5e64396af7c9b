/*
 * Converts the maps returned by API calls into org.json values through one shared instance.
 * mapToJSONObject walks the entries and hands each value to toJSONValue, which calls back into
 * mapToJSONObject for nested maps and recurses into collections, so a whole tree of maps and lists
 * becomes one JSON document.
 */
package com.calvodex.pki.api;

import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** Helpers of the key and certificate manager's API: turns the maps its calls return into JSON. */
public class APIUtil
{
    private static final APIUtil INSTANCE = new APIUtil();

    public static APIUtil getInstance()
    {
        return INSTANCE;
    }

    /** Each entry of the map under its key's text; nested maps and collections become JSON too, null stays JSON null. */
    public JSONObject mapToJSONObject(Map map)
    {
        JSONObject json = new JSONObject();
        if (map == null) {
            return json;
        }
        // Keys become text through String.valueOf, so a null key becomes "null", and keys such as
        // Integer 1 and String "1" collide, with the later entry replacing the earlier one.
        for (Object o : map.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            json.put(String.valueOf(e.getKey()), toJSONValue(e.getValue()));
        }
        return json;
    }

    /**
     * Chooses the JSON form of one value: null becomes JSONObject.NULL, maps and collections are
     * converted recursively, enums become their constant name, and anything else is passed to the
     * JSON library unchanged.
     */
    private Object toJSONValue(Object value)
    {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof Map) {
            return mapToJSONObject((Map) value);
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection) value) {
                array.put(toJSONValue(item));
            }
            return array;
        }
        // For example, PKIOperations.AuditTypes.ASSOCIATION becomes the text "ASSOCIATION".
        if (value instanceof Enum) {
            return ((Enum) value).name();
        }
        return value;
    }
}
