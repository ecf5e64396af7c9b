/*
 * Collects the account ids registered on a named WebSocket endpoint, leaving out a given set. A
 * single joined query loads the connection rows for that endpoint. The exclusion is then applied
 * to the loaded rows in memory rather than in the database.
 */
package com.adventnet.passtrix.websocket.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PMPWebSocketUtils {
	private static final String ALL = "*";

	private static DataObject getActiveUserAccountIdDO(String endPointName) throws Exception {
		SelectQuery webSocket = new SelectQueryImpl(new Table("WebSocketManager"));
        webSocket.addSelectColumn(new Column("WebSocketManager",ALL));
		webSocket.addSelectColumn(new Column("EndPoint",ALL));
        // The inner join keeps only WebSocketManager rows whose ENDPOINT_ID matches an EndPoint
        // row. The criteria on the next line narrows those to the endpoint with the given name.
        webSocket.addJoin(new Join("WebSocketManager","EndPoint",new String[]{"ENDPOINT_ID"},new String[]{"ENDPOINT_ID"},Join.INNER_JOIN));
        webSocket.setCriteria(new Criteria(new Column("EndPoint","ENDPOINT_NAME"),endPointName,QueryConstants.EQUAL));
		return PersistenceHandler.persistence.get(webSocket);
	}

	public static List<Long> getActiveUseridsExcludeIds(List<Long> excludeIds, String endPointName) throws Exception {
		List<Long> activeUserAccountIds = new ArrayList<Long>();
		DataObject endPointDO = PMPWebSocketUtils.getActiveUserAccountIdDO(endPointName);
		// A null result, or one without WebSocketManager rows, yields an empty list rather than an
		// error.
		if (endPointDO != null && endPointDO.containsTable("WebSocketManager")) {
			// NOT_IN is evaluated against the fetched DataObject. The result is not deduplicated,
			// so an account id on two rows appears twice.
			Iterator<Row> it = endPointDO.getRows("WebSocketManager", new Criteria(
					new Column("WebSocketManager", "ACCOUNT_ID"), excludeIds.toArray(new Long[0]),
					QueryConstants.NOT_IN));
			while (it.hasNext()) {
				Row webSocketManagerRow = it.next();
				Long accountId = (Long) webSocketManagerRow.get("ACCOUNT_ID");
				activeUserAccountIds.add(accountId);
			}
		}
		return activeUserAccountIds;
	}

}
