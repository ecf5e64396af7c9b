/*
 * Reads and deletes rows of the Ptrx_RequestDefinition table through the shared
 * PersistenceHandler.persistence handle, and pairs a request with its
 * Ptrx_RequestDefinition_AdditionalTable row. getRequestsCount only builds a query, and
 * getDistinctCount runs it and turns the result into a tally per request type; the other methods
 * each make their own persistence call. Every method catches its errors, logs them at FINEST and
 * returns a fallback value (an empty or partial map, false, or 0) instead of throwing, so callers
 * must allow for that value meaning a failed lookup.
 */
package com.adventnet.passtrix.workflow.approval.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.pki.admin.usermgmt.UserManagementUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class RequestTypeUtil
{
    private static Logger logger = Logger.getLogger(RequestTypeUtil.class.getName());
    /**
     * Selects the request ID and type, filtered on REQUESTERID against user_id with comparator 1,
     * and hands the query to getDistinctCount; only REQUEST_TYPE is read from the result.
     */
    public static HashMap<String,Integer> getRequestsCount(Long user_id)
    {
        SelectQuery query = new SelectQueryImpl(Table.getTable("Ptrx_RequestDefinition"));
        query.addSelectColumn(new Column("Ptrx_RequestDefinition", "REQUESTID"));
        Column type_column = new Column("Ptrx_RequestDefinition", "REQUEST_TYPE");
        query.addSelectColumn(type_column);
        query.setCriteria(new Criteria(new Column("Ptrx_RequestDefinition", "REQUESTERID"), user_id, 1));
        return getDistinctCount(query);
    }
    /**
     * Counts how many fetched rows share each REQUEST_TYPE. All types are first copied into a
     * list, then each one is mapped to its frequency in that list, so a repeated type just writes
     * the same count again. For types [A, B, A] the result is {A=2, B=1}. A null type is counted
     * under a null key. If the fetch throws or returns no request table, the map comes back empty.
     */
    private static HashMap<String,Integer> getDistinctCount(SelectQuery query)
    {
        HashMap<String,Integer> request_types = new HashMap<>();
        try 
        {
            DataObject resultObj = PersistenceHandler.persistence.get(query);
            if (resultObj.containsTable("Ptrx_RequestDefinition")) 
            {
                Iterator<Row> rowsIterator = resultObj.getRows("Ptrx_RequestDefinition"); 
                List<String> types = new ArrayList<>();
                rowsIterator.forEachRemaining((row) -> {
                	types.add((String)row.get("REQUEST_TYPE"));
                });
                for (String type : types)
                {
                    request_types.put(type, Collections.frequency(types, type));
                }
            }
        }
        catch (DataAccessException e)
        {
            logger.log(Level.FINEST, e.getMessage(),e);
        }
        return request_types;
    }

   	/**
   	 * Returns true whenever the delete call finishes without a DataAccessException, whether or not
   	 * a row with that ID existed; a failure is logged and reported as false.
   	 */
   	public static boolean deleteRequest(Long requestId) {
   		try {
   			PersistenceHandler.persistence.delete(new Criteria(new Column("Ptrx_RequestDefinition", "REQUESTID"),requestId,0));
   			return true;
   		} catch (DataAccessException e) {
   			logger.log(Level.FINEST,e.getMessage(),e);
   			return false;
   		}
   	}
   	
    /**
     * Returns the REQUESTERID of the given request, or 0 when no row matches or any exception
     * occurs, so a 0 cannot be told apart from a failed lookup.
     */
    public static Long getModifiedByUserID(Long requestId)
    {
        Long modifiedByUserID=0L;
        Criteria criteria = new Criteria(new Column("Ptrx_RequestDefinition","REQUESTID"), requestId, 0);
        try
        {
            DataObject dataObj = PersistenceHandler.persistence.get("Ptrx_RequestDefinition", criteria);
            if (dataObj.containsTable("Ptrx_RequestDefinition"))
            {
            	modifiedByUserID=(Long)dataObj.getFirstValue("Ptrx_RequestDefinition","REQUESTERID");
            }
        }
        catch (Exception e)
        {
            logger.log(Level.FINEST,e.getMessage(),e);
        }
        return modifiedByUserID;

    }
    
    /**
     * Looks up one request and its additional data: by request ID when isRequestId is true,
     * otherwise by the additional table's LONG_COLUMN. The map is filled with LONG_COLUMN,
     * CHAR_COLUMN, the parsed JSON_COLUMN and the requester's user name under REQUESTED_BY.
     */
    public static HashMap<String,Object> getAdditionalTableValues(Long longId, boolean isRequestId)
    {
    	HashMap<String,Object> additionalValues = new HashMap<>();
    	SelectQuery query = new SelectQueryImpl(Table.getTable("Ptrx_RequestDefinition"));
        query.addSelectColumn(new Column("Ptrx_RequestDefinition", "REQUESTID"));
        query.addSelectColumn(new Column("Ptrx_RequestDefinition_AdditionalTable", "REQUESTID"));
        query.addSelectColumn(new Column("Ptrx_RequestDefinition_AdditionalTable", "LONG_COLUMN"));
        query.addSelectColumn(new Column("Ptrx_RequestDefinition_AdditionalTable", "CHAR_COLUMN"));
        query.addSelectColumn(new Column("Ptrx_RequestDefinition_AdditionalTable", "JSON_COLUMN"));
        query.addSelectColumn(new Column("Ptrx_RequestDefinition", "REQUESTERID"));
        Join join_table = new Join("Ptrx_RequestDefinition","Ptrx_RequestDefinition_AdditionalTable",new String[]{"REQUESTID"},new String[]{"REQUESTID"},2);
        query.addJoin(join_table);
        if(isRequestId)
        {
        	query.setCriteria(new Criteria(new Column("Ptrx_RequestDefinition", "REQUESTID"), longId, 0));
        }
        else
        {
        	query.setCriteria(new Criteria(new Column("Ptrx_RequestDefinition_AdditionalTable", "LONG_COLUMN"), longId, 0));	
        }
    	try
        {
    		DataObject additinal_table_object = PersistenceHandler.persistence.get(query);
    		if(additinal_table_object.containsTable("Ptrx_RequestDefinition"))
    		{
    			// Only the first matching request row is used, and its paired additional row is
    			// taken from the same result object.
    			Row requester_data = additinal_table_object.getFirstRow("Ptrx_RequestDefinition");
    			Row additional_data = additinal_table_object.getRow( "Ptrx_RequestDefinition_AdditionalTable", requester_data);
    			additionalValues.put("LONG_COLUMN", (Long)additional_data.get("LONG_COLUMN"));
    			additionalValues.put("CHAR_COLUMN", (String)additional_data.get("CHAR_COLUMN"));
    			JSONParser parser = new JSONParser();
    			// JSON_COLUMN must come back as a ByteArrayInputStream holding a JSON object. It
    			// is decoded with the platform default charset, and any other shape fails one of
    			// the casts.
    			Reader reader = new InputStreamReader((ByteArrayInputStream)additional_data.get("JSON_COLUMN"));
    			additionalValues.put("JSON_COLUMN",(JSONObject)parser.parse(reader));
    			Long requesterId = (Long)requester_data.get("REQUESTERID");
    			// The requester's user ID has to be mapped to a login ID before the user name can
    			// be looked up.
    			Long requestedLoginId = UserManagementUtil.getInstance().getLoginID(requesterId);
    			String requester = PersistenceHandler.getUserName(requestedLoginId);
    			additionalValues.put("REQUESTED_BY",requester);
    		}
    	}
    	catch(Exception e)
    	{
    		logger.log(Level.FINEST,e.getMessage(),e);
    	}
    	return additionalValues;	
    }
}
