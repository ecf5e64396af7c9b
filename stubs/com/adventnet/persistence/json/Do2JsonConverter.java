// Stand-in for the framework's DataObject-to-JSON converter.
package com.adventnet.persistence.json;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONObject;

/** {"table": [{"column": "value", ...}, ...]}: table and column names in lower case, values as text (nulls left out). */
public class Do2JsonConverter {
    public static JSONObject getJsonObject(DataObject dataObject) throws Exception {
        JSONObject json = new JSONObject();
        for (Object t : dataObject.getTableNames()) {
            JSONArray rows = new JSONArray();
            for (Iterator<?> it = dataObject.getRows(String.valueOf(t)); it.hasNext();) {
                Row r = (Row) it.next();
                JSONObject o = new JSONObject();
                for (Object c : r.getColumns()) {
                    Object v = r.get(String.valueOf(c));
                    if (v != null) o.put(String.valueOf(c).toLowerCase(), v instanceof byte[] ? new String((byte[]) v, java.nio.charset.StandardCharsets.UTF_8) : String.valueOf(v));
                }
                rows.put(o);
            }
            json.put(String.valueOf(t).toLowerCase(), rows);
        }
        return json;
    }
}
