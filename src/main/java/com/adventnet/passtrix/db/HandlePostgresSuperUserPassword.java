/*
 * Reads the stored password of the "postgres" user from the DBCredentialsAudit table.
 */
package com.adventnet.passtrix.db;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataObject;

/**
 * The password of the postgres super user of the bundled database, kept in DBCredentialsAudit.
 */
public class HandlePostgresSuperUserPassword {

    /** Returns null when no password is stored for postgres. */
    public static String getSuperUserPasswordFromDB() throws Exception {
        DataObject dataObject = PersistenceHandler.getObjects("DBCredentialsAudit", new Criteria(new Column("DBCredentialsAudit", "USERNAME"), "postgres", 0));
        if (dataObject.isEmpty()) {
            return null;
        }
        // When several rows match, only the first row's PASSWORD is returned.
        return (String) dataObject.getFirstValue("DBCredentialsAudit", "PASSWORD");
    }
}
