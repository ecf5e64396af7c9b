/*
 * Seeds Ptrx_Configuration from the product data file without overwriting anything.
 * addConfiguration converts the XML into a data object, checks each CONFKEY against the database,
 * and persists only the new keys in one update. Running it again adds nothing once every key
 * exists.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.util.PMPSPUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.xml.Xml2DoConverter;

import java.io.File;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Product configuration (Ptrx_Configuration) kept up to date across upgrades. */
public class ConfigurationUtil {

    private static final Logger LOG = Logger.getLogger(ConfigurationUtil.class.getName());

    /**
     * Adds the Ptrx_Configuration rows of the product's data file (conf/PassTrix/passtrix-data.xml)
     * whose CONFKEY the database does not hold yet; existing keys keep their values.
     */
    public static void addConfiguration() throws Exception {
        File dataFile = new File(PMPSPUtil.home + File.separator + "conf" + File.separator + "PassTrix" + File.separator + "passtrix-data.xml");
        // A missing data file is logged and skipped, not treated as an error.
        if (!dataFile.exists()) {
            LOG.log(Level.INFO, "No product data file at {0}; no configuration added", dataFile);
            return;
        }
        DataObject data = Xml2DoConverter.transform(dataFile);
        if (!data.containsTable("Ptrx_Configuration")) {
            return;
        }
        DataObject newConf = PersistenceHandler.getNewDO();
        Iterator<Row> rows = data.getRows("Ptrx_Configuration");
        while (rows.hasNext()) {
            Row row = rows.next();
            // One lookup per CONFKEY of the file; a key that is already stored, whatever its
            // value, is left untouched.
            Criteria crit = new Criteria(new Column("Ptrx_Configuration", "CONFKEY"), row.get("CONFKEY"), 0);
            if (!PersistenceHandler.getObjects("Ptrx_Configuration", crit).containsTable("Ptrx_Configuration")) {
                Row confRow = new Row("Ptrx_Configuration");
                // Only these four columns are copied, and null ones are left unset on the new row.
                for (String column : new String[] {"CONFKEY", "CONFVALUE", "USERID", "CONFMESSAGE"}) {
                    if (row.get(column) != null) {
                        confRow.set(column, row.get(column));
                    }
                }
                newConf.addRow(confRow);
                LOG.log(Level.INFO, "Configuration {0} added", row.get("CONFKEY"));
            }
        }
        // The update is issued only when at least one row was added, so an upgrade with no new
        // keys writes nothing.
        if (newConf.containsTable("Ptrx_Configuration")) {
            PersistenceHandler.persistence.update(newConf);
        }
    }
}
