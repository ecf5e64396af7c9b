// Stand-in for the framework's JSON reader: a JSON object keyed by table name (each an array of column/value objects) into a DataObject.
package com.adventnet.persistence.json;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.persistence.xml.DynamicValueHandlingException;
import org.json.JSONArray;
import org.json.JSONObject;

/** Each element of a table's array is one added row; persisting the result inserts them. */
public class Json2DoConverter {
    /** handleDynamicValues: whether "${...}" values are to be resolved; the stand-in's data has none, so such a value is refused. */
    public static DataObject transform(JSONObject json, boolean handleDynamicValues) throws DataAccessException, DynamicValueHandlingException {
        DataObject d = new WritableDataObject();
        for (String table : json.keySet()) {
            Object v = json.get(table);
            JSONArray arr = v instanceof JSONArray ? (JSONArray) v : new JSONArray().put(v);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                Row r = new Row(table);
                for (String col : o.keySet()) {
                    Object val = o.isNull(col) ? null : o.get(col);
                    if (handleDynamicValues && val instanceof String && ((String) val).startsWith("${")) {
                        throw new DynamicValueHandlingException("Dynamic value not handled: " + table + "." + col + "=" + val);
                    }
                    r.set(col, val);
                }
                d.addRow(r);
            }
        }
        return d;
    }
}
