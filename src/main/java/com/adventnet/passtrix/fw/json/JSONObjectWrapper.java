/*
 * equals compares content through similar, and hashCode uses only the key set. This keeps the two
 * consistent, because similar objects always have equal key sets.
 */
package com.adventnet.passtrix.fw.json;

import org.json.JSONObject;

/**
 * Lets JSON objects be kept in hash based collections by their content: two wrappers are equal
 * when the wrapped objects hold the same keys and values.
 */
public class JSONObjectWrapper {
    public final JSONObject wrappedJSON;

    public JSONObjectWrapper(JSONObject wrappedJSON) {
        this.wrappedJSON = wrappedJSON;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof JSONObjectWrapper)) {
            return false;
        }
        JSONObject otherJSON = ((JSONObjectWrapper) other).wrappedJSON;
        // Two null wrappers are equal, while a null and a non-null wrapper never are.
        return wrappedJSON == null ? otherJSON == null : otherJSON != null && wrappedJSON.similar(otherJSON);
    }

    @Override
    public int hashCode() {
        // Values are left out of the hash, so objects with the same keys share a bucket and equals
        // decides; a null object hashes to 0.
        return wrappedJSON == null ? 0 : wrappedJSON.keySet().hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(wrappedJSON);
    }
}
