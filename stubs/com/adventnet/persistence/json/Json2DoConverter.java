// Stand-in for the framework's JSON-to-DataObject converter.
package com.adventnet.persistence.json;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.persistence.xml.DynamicValueHandlingException;
import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"Table": [{"COLUMN": value, ...}, ...]} (or one object instead of the array): each object
 * is a row of the table, added to a new data object, so persisting it inserts the rows. This
 * layer has no dynamic values, so resolving them or not gives the same rows.
 */
public class Json2DoConverter {
    public static DataObject transform(JSONObject json, boolean handleDynamicValues) throws JSONException, DynamicValueHandlingException {
        DataObject d = new WritableDataObject();
        for (Iterator<String> tables = json.keys(); tables.hasNext();) {
            String table = tables.next();
            Object v = json.get(table);
            JSONArray rows = v instanceof JSONArray ? (JSONArray) v : new JSONArray().put(v);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject o = rows.getJSONObject(i);
                Row r = new Row(table);
                for (Iterator<String> cols = o.keys(); cols.hasNext();) {
                    String c = cols.next();
                    r.set(c, o.isNull(c) ? null : o.get(c));
                }
                try {
                    d.addRow(r);
                } catch (Exception e) {
                    throw new DynamicValueHandlingException(e.getMessage(), e);
                }
            }
        }
        return d;
    }
}
