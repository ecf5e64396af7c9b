/*
 * Rebuilds the Ptrx_PIIRedactConfig table and reads per-view redaction properties from it.
 * loadPIIReadactConfigTable first caches every ViewConfiguration id, grouped by parent view name,
 * into the shared viewconfigurationIds map. It then converts a JSON array into a DataObject, diffs
 * the stored table against it, keeps the stored DUMMYID values and writes the result.
 * getPrivacyJSONForSetting reads that cached map, so the ids must be loaded before it runs.
 */
package com.adventnet.passtrix.client.privacy;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.MSPConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.fw.json.JSONObjectWrapper;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.persistence.json.Json2DoConverter;
import com.adventnet.persistence.xml.DynamicValueHandlingException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PIIRedactConfig {

    private static final Logger LOG=Logger.getLogger(PIIRedactConfig.class.getName());
    /**
     * Maps a parent view name (the text before "_PERSVIEW_", or the whole name) to a map of each
     * full view name to its VIEWNAME_NO. It stays null until loadViewConfigurationIdsFromDB runs,
     * and each load swaps in a new unmodifiable map.
     */
    private static Map<String,Map<String,Long>> viewconfigurationIds=null;

    /**
     * The keys a redact JSON entry may keep; removeUnwantedKeysFromPIIRedactJSON drops every other
     * key.
     */
    public enum PIIREDACT {
        COLUMNALIAS("columnalias"), REDACT_TYPE("redact_type"), VIEWNAME("viewname"), ORGANIZATIONID("organizationid");

        public String key;

        PIIREDACT(String key) {
            this.key = key;
        }

        /**
         * Linear, case-sensitive search: get("viewname") returns VIEWNAME, while get("VIEWNAME")
         * or any unknown key returns null.
         */
        public static PIIREDACT get(String key) {
            for(PIIREDACT red : values())
            {
                if(red.key.equals(key))
                {
                    return red;
                }
            }
            return null;
        }
    }

    /**
     * Columns 4 and 5 of each row matched on VIEWNAME by viewId become a property key and value. A
     * later row with the same key overwrites the earlier one, and no match gives an empty
     * Properties.
     */
    public static Properties getPIIRedactPropertiesForView(long viewId) throws DataAccessException {
        DataObject dobj = PersistenceHandler.persistence.get("Ptrx_PIIRedactConfig", new Criteria(Column.getColumn("Ptrx_PIIRedactConfig", "VIEWNAME"), viewId, 0));
        Iterator<Row> itr = dobj.getRows("Ptrx_PIIRedactConfig");
        Properties props = new Properties();
        while(itr != null && itr.hasNext()) {
            Row rw = itr.next();
            props.setProperty((String)rw.get(4), (String)rw.get(5));
        }
        return props;
    }

    public static void loadPIIReadactConfigTable() throws Exception {
        // The ids must be cached before the JSON is built, because getPrivacyJSONForSetting looks
        // view names up in them; skipping the organization filter loads views of all
        // organizations.
        loadViewConfigurationIds(true);
        DataObject constructedDataObject = constructPIIRedactDataObject();

        // No criteria, so the diff is computed against every stored row, not one organization's
        // rows.
        DataObject dobjFromDB = PersistenceHandler.persistence.get("Ptrx_PIIRedactConfig", (Criteria) null);

        ((WritableDataObject) constructedDataObject).clearOperations();

        // The diff yields the operations to turn the stored rows into the constructed ones;
        // DUMMYID is then put back to the stored values before the update.
        DataObject updateDobj = recorrectDummyIDToDBValue(dobjFromDB.diff(constructedDataObject));
        synchronized (updateDobj) {
            PersistenceHandler.persistence.update(updateDobj);
        }
    }

    // Keeps the stored DUMMYID values so the diff does not overwrite them
    private static DataObject recorrectDummyIDToDBValue(DataObject updateDobj) throws DataAccessException {
        // For each row in the diff, DUMMYID is reset to its original value, so the constructed
        // values for that column never reach the update.
        java.util.Iterator<Row> rows = updateDobj.getRows("Ptrx_PIIRedactConfig");
        while(rows.hasNext()) {
            Row rw=rows.next();
            rw.set("DUMMYID",rw.getOriginalValue("DUMMYID"));
        }
        return updateDobj;
    }

    private static void loadViewConfigurationIds(boolean skipMSPCriteria)  throws Exception {
        // When true, the load runs inside doThisWhileSkippingOrganizationFilter; the lambda
        // returns null because only its side effect on the cache matters.
        if(skipMSPCriteria) {
            OrganizationUtil.doThisWhileSkippingOrganizationFilter(args -> {
                loadViewConfigurationIdsFromDB();
                return null;
            });
        } else {
            loadViewConfigurationIdsFromDB();
        }
    }

    private static void loadViewConfigurationIdsFromDB() throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(Table.getTable("ViewConfiguration"));
        query.addSelectColumn(Column.getColumn("ViewConfiguration", "VIEWNAME_NO"));
        query.addSelectColumn(Column.getColumn("ViewConfiguration", "VIEWNAME"));
        // Only VIEWNAME_NO and VIEWNAME are selected, and the read goes through cachedPersistence.
        DataObject dobj = PersistenceHandler.cachedPersistence.get(query);
        Iterator<Row> itr = dobj.getRows("ViewConfiguration");
        Map<String,Map<String,Long>> retMap = new HashMap<>();
        while (itr.hasNext()) {
            Row rw = itr.next();
            String viewName = (String) rw.get("VIEWNAME");
            // indexOf finds the first marker: "Accounts_PERSVIEW_12" gives parent "Accounts",
            // while "Accounts" with no marker is its own parent, so both land in the same inner
            // map.
            int index = viewName.indexOf("_PERSVIEW_");
            String parentViewName=null;
            if(index != -1)
            {
                parentViewName = viewName.substring(0,index);
            } else {
                parentViewName = viewName;
            }
            Map<String,Long> valueMap = retMap.get(parentViewName);
            boolean newMap = false;
            if(valueMap == null)
            {
                valueMap=new HashMap<>();
                newMap = true;
            }
            valueMap.put(viewName,(Long)rw.get("VIEWNAME_NO"));
            // A new inner map is added to retMap only once; later rows with the same parent change
            // that same map in place.
            if(newMap) {
                retMap.put(parentViewName,valueMap);
            }
        }
        viewconfigurationIds = Collections.unmodifiableMap(retMap);
    }

    private static DataObject getPrivacySettingsDataObject() throws DataAccessException {
        return PersistenceHandler.persistence.get("Ptrx_PrivacySettings", (Criteria)null);
    }

    private static String getRedactType(Row rw) {
        // IS_EXPORT_ALLOWED wins: true gives HIDE whatever the mask flag is, false with
        // IS_MASK_ALLOWED true gives MASK, and both false give NONE.
        return ((Boolean)rw.get("IS_EXPORT_ALLOWED")) ? "HIDE" : (((Boolean)rw.get("IS_MASK_ALLOWED")) ? "MASK" : "NONE");
    }


    private static JSONObject removeUnwantedKeysFromPIIRedactJSON(JSONObject json) {
        List<String> unwantedKeys = new ArrayList<>();
        // Keys are gathered first and removed afterwards, so the key iterator is never walked
        // while its object changes.
        Iterator itr=json.keys();
        while(itr.hasNext())
        {
            String key=(String)itr.next();
            if(PIIREDACT.get(key) == null)
            {
                unwantedKeys.add(key);
            }
        }
        for(String key:unwantedKeys) {
            json.remove(key);
        }
        return json;
    }

    private static JSONObject cloneJSON(JSONObject json) {
        // A string round trip gives each clone its own content, so setting viewname on one clone
        // leaves json and the other clones as they were.
        return new JSONObject(json.toString());
    }

    private static Set<JSONObjectWrapper> getPrivacyJSONForSetting(String redactType, String jsonArrayString) throws JSONException, MetaDataException {
        return getPrivacyJSONForSetting(redactType,jsonArrayString,null);
    }

    /**
     * Each array element gets redact_type and the thread's organization id, loses unknown keys,
     * and is then copied once per view id under its parent name, with viewname replaced by that
     * numeric id. A name with no cached entry adds nothing, and a passed-in set gathers results
     * across calls.
     */
    private static Set<JSONObjectWrapper> getPrivacyJSONForSetting(String redactType, String jsonArrayString,Set<JSONObjectWrapper> returnArray) throws JSONException, MetaDataException {
        JSONArray array = new JSONArray(jsonArrayString);
        List<String> mspViewList = Arrays.asList(MSPConstants.viewNameArray);
        Set<JSONObjectWrapper> retArray = returnArray == null ? new HashSet<>() : returnArray;
        for(int i=0;i<array.length();i++)
        {
            JSONObject json = array.getJSONObject(i);
            Long currentOrgId = MSPUtil.getOrgIdLongFromThreadLocal();
            json.put(PIIREDACT.REDACT_TYPE.key,redactType);
            json.put(PIIREDACT.ORGANIZATIONID.key,currentOrgId);
            json = removeUnwantedKeysFromPIIRedactJSON(json);
            String viewname=(String)json.get(PIIREDACT.VIEWNAME.key);
            if(mspViewList.contains(viewname) && ! (currentOrgId.equals(MSPUtil.getMSPOrgId()))) {
                // For an MSP view name "V" in organization 7 that is not the MSP organization, the
                // lookup name becomes "V_7".
                viewname=new StringBuilder(viewname).append("_").append(currentOrgId).toString();
            }
            Map<String,Long> valueMap = viewconfigurationIds.get(viewname);
            if(valueMap != null) {
                for(Map.Entry<String,Long> value:valueMap.entrySet()) {
                    JSONObject clonedJSON = cloneJSON(json);
                    clonedJSON.put(PIIREDACT.VIEWNAME.key, value.getValue());
                    retArray.add(new JSONObjectWrapper(clonedJSON));
                }
            }
        }
        return retArray;
    }

    private static JSONArray constructPIIRedactJSON() throws DataAccessException, IOException, JSONException, MetaDataException {
        Set<JSONObjectWrapper> redactJSONArray = new HashSet<>();
        DataObject privacyDobj = getPrivacySettingsDataObject();
        java.util.Iterator<Row> irt = privacyDobj.getRows("Ptrx_PrivacySettings");
        while(irt.hasNext()) {
            Row rw = irt.next();
            getRedactType(rw);
        }
        // Each wrapper in the set is unwrapped into the array, in the set's iteration order, which
        // HashSet does not fix.
        JSONArray arr = new JSONArray();
        java.util.Iterator it = redactJSONArray.iterator();
        while(it.hasNext())
        {
            JSONObject wrappedJSON=((JSONObjectWrapper)it.next()).wrappedJSON;
            arr.put(wrappedJSON);
        }
        return arr;
    }

    private static DataObject constructPIIRedactDataObject() throws DataAccessException, IOException, MetaDataException {
        try {
            JSONObject jsonC = new JSONObject();
            // Putting the array under the table name lets Json2DoConverter map each element to a
            // Ptrx_PIIRedactConfig row; on a JSON or dynamic-value error the message is logged at
            // info and null is returned.
            jsonC.put("Ptrx_PIIRedactConfig", constructPIIRedactJSON());
            return Json2DoConverter.transform(jsonC, false);
        } catch (JSONException | DynamicValueHandlingException e) {
            LOG.info(e.getMessage());
        }
        return null;
    }

}
