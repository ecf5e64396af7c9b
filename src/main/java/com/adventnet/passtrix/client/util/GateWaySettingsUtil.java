/*
 * Collects the gateway form's data from two sources and returns it as three JSON objects in a
 * fixed order that the caller reads by position: check box and radio states derived from a few
 * attributes, every Amp_GateWay attribute as text, and the non-password entries of
 * conf/gateway.conf. Nothing is written back.
 */
package com.adventnet.passtrix.client.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.json.JSONObject;

/**
 * The model of the gateway settings form: the gateway attributes kept in Amp_GateWay, and the
 * settings that the start reads from conf/gateway.conf, which the form shows but cannot change.
 */
public class GateWaySettingsUtil {

    /**
     * Returns, in this order: the check box and radio states ("checked" per option), the
     * attributes with their values, and the read-only settings of gateway.conf (no passwords).
     */
    public static List<JSONObject> getData() throws Exception {
        JSONObject checkProps = new JSONObject();
        JSONObject data = new JSONObject();
        SelectQuery query = new SelectQueryImpl(Table.getTable("Amp_GateWay"));
        // Selecting "*" loads every column, so each row carries both GATEWAY_ATTRIBUTE and DATA.
        query.addSelectColumn(Column.getColumn(null, "*"));
        DataObject dataObject = PersistenceHandler.persistence.get(query);
        Iterator<Row> rows = dataObject.getRows("Amp_GateWay");
        while (rows.hasNext()) {
            Row row = rows.next();
            String name = String.valueOf(row.get("GATEWAY_ATTRIBUTE"));
            // String.valueOf turns a null DATA into the text "null", which matches none of the
            // checked values below, so for example recording then falls to recording_no.
            String value = String.valueOf(row.get("DATA"));
            data.put(name, value);
            if ("recording".equals(name)) {
                // Only "1" means recording is on; any other value, including "true", marks
                // recording_no.
                checkProps.put("1".equals(value) ? "recording_yes" : "recording_no", "checked");
            } else if ("recwarning".equals(name)) {
                checkProps.put("true".equals(value) ? "recwarning_yes" : "recwarning_no", "checked");
            } else if ("sslProtocols".equals(name)) {
                // sslProtocols is a comma list: "TLSv1, TLSv1.2" checks sslProtocol1 and
                // sslProtocol3, unknown entries are ignored, and the exact comparison after
                // trimming keeps "TLSv1" from matching "TLSv1.1".
                for (String protocol : value.split(",")) {
                    String trimmed = protocol.trim();
                    if ("TLSv1".equals(trimmed)) {
                        checkProps.put("sslProtocol1", "checked");
                    } else if ("TLSv1.1".equals(trimmed)) {
                        checkProps.put("sslProtocol2", "checked");
                    } else if ("TLSv1.2".equals(trimmed)) {
                        checkProps.put("sslProtocol3", "checked");
                    }
                }
            }
        }

        JSONObject disabledData = new JSONObject();
        // A missing file leaves disabledData empty rather than failing the form.
        File conf = new File(System.getProperty("server.home", "."), "conf" + File.separator + "gateway.conf");
        if (conf.exists()) {
            Properties props = new Properties();
            try (InputStream in = new FileInputStream(conf)) {
                props.load(in);
            }
            for (String name : props.stringPropertyNames()) {
                // Any key containing "password" in any letter case, such as "keystore.Password",
                // is left out of the form data.
                if (!name.toLowerCase().contains("password")) {
                    disabledData.put(name, props.getProperty(name));
                }
            }
        }

        // The list order is what the caller relies on: index 0 check states, 1 attributes, 2
        // read-only settings.
        List<JSONObject> allData = new ArrayList<>();
        allData.add(checkProps);
        allData.add(data);
        allData.add(disabledData);
        return allData;
    }
}
