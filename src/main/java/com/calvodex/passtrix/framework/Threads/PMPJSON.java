/*
 * A JSONObject subclass that adds one typed list getter.
 */
package com.calvodex.passtrix.framework.Threads;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The properties a background job is posted with: a JSON object that also hands back a list value
 * as an ArrayList of the given element type.
 */
public class PMPJSON extends JSONObject {

	public PMPJSON() {
		super();
	}

	/** The list under key (a JSONArray or a java.util.List), or null when the key is absent. */
	public <T> ArrayList<T> getArrayList(String key, Class<T> type) {
		// opt gives null for a missing key, so absence returns null instead of throwing.
		Object value = opt(key);
		if (value == null) {
			return null;
		}
		ArrayList<T> list = new ArrayList<T>();
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			for (int i = 0; i < array.length(); i++) {
				// Each element is cast to type; an element of another class throws
				// ClassCastException, e.g. an Integer when String is asked for.
				list.add(type.cast(array.get(i)));
			}
		} else if (value instanceof java.util.Collection) {
			for (Object item : (java.util.Collection<?>) value) {
				list.add(type.cast(item));
			}
		} else {
			// A single value that is not a list becomes a one-element list.
			list.add(type.cast(value));
		}
		return list;
	}
}
