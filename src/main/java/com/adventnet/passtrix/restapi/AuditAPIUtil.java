/*
 * Reads audit data for the REST API. Two lookups each fetch one column for a single audit id from
 * tables whose names MSPUtil supplies, and a paged query joins user audit rows to their audit
 * configuration and returns them as ordered maps. The lookups parse the id with Long.valueOf, so a
 * non-numeric id throws NumberFormatException before any query runs.
 */
package com.adventnet.passtrix.restapi;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class AuditAPIUtil {

    /** The help desk request (change) id of the audit entry of a session; null when there is none. */
    public static String getHelpDeskRequestId(String auditId) throws Exception {
	String table = MSPUtil.getAuditTableName();
	DataObject obj = PersistenceHandler.getObjects(table, new Criteria(new Column(table, "AUDITID"), Long.valueOf(auditId), QueryConstants.EQUAL));
	// When no row has this AUDITID, the DataObject does not contain the table, so null is
	// returned. Otherwise the value comes from the first matching row.
	return obj.containsTable(table) ? (String) obj.getFirstValue(table, "HELPDESKREQUESTID") : null;
    }

    /** The type (RDP, SSH ...) of the recorded session of an audit entry; null when none was recorded. */
    public static String getSessionType(String auditId) throws Exception {
	String table = MSPUtil.getRecordedSessionTableName();
	DataObject obj = PersistenceHandler.getObjects(table, new Criteria(new Column(table, "AUDITID"), Long.valueOf(auditId), QueryConstants.EQUAL));
	// String.valueOf turns a null TYPE in an existing row into the text "null", so a null result
	// only means no recorded session row matched.
	return obj.containsTable(table) ? String.valueOf(obj.getFirstValue(table, "TYPE")) : null;
    }

    /**
     * Returns up to limit audit rows ordered by ascending AUDITID, keyed by their 1-based
     * position. A null startId applies no AUDITID filter.
     */
    public static HashMap getAuditRecords(Long startId, int limit) throws DataAccessException {

	HashMap hashOutput = new LinkedHashMap();
	DataObject obj = null;
	SelectQuery query = new SelectQueryImpl(new Table("Ptrx_UserAudit"));

	// Pairs each audit row's OPERATIONTYPE with the configuration row whose CONF_ID equals it, so
	// its OPERATION_TYPE can be read below.
	Join join = new Join("Ptrx_UserAudit", "Ptrx_AuditConfiguration", new String[] { "OPERATIONTYPE" }, new String[] { "CONF_ID" }, 2);// No I18N

	query.addJoin(join);
	query.addSelectColumn(new Column("Ptrx_UserAudit", "*"));// No I18N
	query.addSelectColumn(new Column("Ptrx_AuditConfiguration", "OPERATION_TYPE"));// No I18N

	if (startId != null) {
	    Criteria cr = new Criteria(new Column("Ptrx_UserAudit", "AUDITID"), startId, 5);// No I18N      

	    query.setCriteria(cr);
	}
	query.addSortColumn(new SortColumn(new Column("Ptrx_UserAudit", "AUDITID"), true));// No I18N

	// Because the sort is set first, the range covers rows in AUDITID order, and a caller can page
	// by passing a later startId.
	query.setRange(new com.adventnet.ds.query.Range(1, limit));
	obj = PersistenceHandler.persistence.get(query);



	// When nothing matches, the table is absent and an empty map is returned.
	if (obj.containsTable("Ptrx_UserAudit")) {
	    Iterator auditIter = obj.getRows("Ptrx_UserAudit");// No I18N
	    Iterator configIter = obj.getRows("Ptrx_AuditConfiguration");// No I18N
	    int i = 1;
	    while (auditIter.hasNext()) {

		Row rw = (Row) auditIter.next();
		Row rw1 = obj.getRow("Ptrx_AuditConfiguration", new Criteria(new Column("Ptrx_AuditConfiguration", "CONF_ID"), rw.get("OPERATIONTYPE"), QueryConstants.EQUAL));// No I18N
		HashMap auditHash = new LinkedHashMap();
		auditHash.put("AUDITID", rw.get("AUDITID"));// No I18N
		auditHash.put("RESOURCENAME", rw.get("RESOURCENAME"));// No I18N
		auditHash.put("NAME", rw.get("NAME"));// No I18N
		auditHash.put("OPERATEDBY", rw.get("OPERATEDBY"));// No I18N
		auditHash.put("LOGINNAME", rw.get("LOGINNAME"));// No I18N
		auditHash.put("USERNAME", rw.get("USERNAME"));// No I18N
		auditHash.put("LUSER", rw.get("LUSER"));// No I18N
		auditHash.put("LASTACCESSEDTIME", rw.get("LASTACCESSEDTIME"));// No I18N
		auditHash.put("IPADDRESS", rw.get("IPADDRESS"));// No I18N
		auditHash.put("REASON", rw.get("REASON"));// No I18N
		auditHash.put("OSTYPE", rw.get("OSTYPE"));// No I18N
		auditHash.put("RESOURCEID", rw.get("RESOURCEID"));// No I18N
		auditHash.put("ACCOUNTID", rw.get("ACCOUNTID"));// No I18N
		auditHash.put("HELPDESKREQUESTID", rw.get("HELPDESKREQUESTID"));// No I18N

		auditHash.put("OPERATION_TYPE", rw1.get("OPERATION_TYPE"));// No I18N


		// The keys are Integer positions 1, 2, 3 and so on. Since the map is a LinkedHashMap,
		// iterating it follows the query's AUDITID order.
		hashOutput.put(i, auditHash);
		i++;
	    }
	}

	return hashOutput;

    }
}
