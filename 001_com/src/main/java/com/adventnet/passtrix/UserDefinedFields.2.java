package com.adventnet.passtrix;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class UserDefinedFields {

    private static Logger log = Logger.getLogger(UserDefinedFields.class.getName());
    public static void deleteLabelMapsAdditionalAccountFileFields() throws Exception {
        //if any label in PMP__ACC__ has column type as file type delete them from Ptrx_TypeLabelMap table
        ArrayList osIds = PersistenceHandler.getOsIds();
        // The OSID list only gates the run here. The delete below matches on label name alone, so
        // it removes the entry for every OSID.
        if(osIds == null) {
            return;
        }
        
        Criteria resourceCustAtriCriteria = new Criteria(new Column("Ptrx_AccountCustomAttribute", "COLUMNNAME"),"COLUMN_FILE",10);
        DataObject resourceCustAtriObj = PersistenceHandler.getObjects("Ptrx_AccountCustomAttribute",resourceCustAtriCriteria);
        
        if(resourceCustAtriObj.containsTable("Ptrx_AccountCustomAttribute")) {
			Iterator rows = resourceCustAtriObj.getRows("Ptrx_AccountCustomAttribute");
            Row row =null;
			while(rows.hasNext()) {
				row=(Row)rows.next();
				String labelName = (String)row.get("LABELNAME");
				if(labelName == null || "".equals(labelName)) {
                    continue;
                }
                // The prefix must match the one the disable methods write, or the delete finds no
                // rows.
                labelName = "PMP__ACC__"+labelName;
                Criteria labelNameCriteria = new Criteria(new Column("Ptrx_TypeLabelMap", "LABELNAME"),labelName,0);
                PersistenceHandler.delete(labelNameCriteria);                
			}
		}
    }
    
    public static void disableResAddnlFileFields() throws Exception {
        //if any label in PMP__RES__ has column type as file type, add them to Ptrx_TypeLabelMap table
        ArrayList osIds = PersistenceHandler.getOsIds();
        if(osIds == null) {
            return;
        }
        
        int size = osIds.size();
	    Criteria resourceCustAtriCriteria = new Criteria(new Column("Ptrx_ResCustAtri", "COLUMNNAME"),"COLUMN_FILE",10);
		DataObject resourceCustAtriObj = PersistenceHandler.getObjects("Ptrx_ResCustAtri",resourceCustAtriCriteria);
		// The whole table is loaded so duplicates can be checked in memory before the one update
		// at the end.
		DataObject typeLabelMapObj = PersistenceHandler.getObjects("Ptrx_TypeLabelMap", (Criteria) null);
        
		if(resourceCustAtriObj.containsTable("Ptrx_ResCustAtri"))
		{
			Iterator rows = resourceCustAtriObj.getRows("Ptrx_ResCustAtri");
			Row row =null;
			while(rows.hasNext()) {
			        
				row=(Row)rows.next();
				String labelName = (String)row.get("LABELNAME");
				if(labelName == null || "".equals(labelName)) {
                    continue;
                }
                labelName = "PMP__RES__"+labelName;
                for(int i=0; i<size; i++) {
                    Long  osId = (Long)osIds.get(i);
                    Row typeLabelMapRow = new Row("Ptrx_TypeLabelMap");
                    typeLabelMapRow.set("OSID", osId);
                    typeLabelMapRow.set("LABELNAME",labelName);
                    // Checking the in-memory object first keeps each OSID and label pair from
                    // being added twice, including pairs already stored.
                    Row resultRow = typeLabelMapObj.findRow(typeLabelMapRow);
                    if(resultRow == null) {
                        typeLabelMapObj.addRow(typeLabelMapRow);
                    }
                }
            }
        }  
        // A single update persists every added row. It still runs when nothing was added, for
        // example with an empty OSID list.
        PersistenceHandler.update(typeLabelMapObj);
    }
    
    public static void disableAccAddnlFileFields() throws Exception {
        //if any label in PMP__ACC__ has column type as file type, add them to Ptrx_TypeLabelMap table
        ArrayList osIds = PersistenceHandler.getOsIds();
        if(osIds == null) {
            return;
        }
        
        int size = osIds.size();
	    Criteria resourceCustAtriCriteria = new Criteria(new Column("Ptrx_AccountCustomAttribute", "COLUMNNAME"),"COLUMN_FILE",10);
		DataObject resourceCustAtriObj = PersistenceHandler.getObjects("Ptrx_AccountCustomAttribute",resourceCustAtriCriteria);
		// The whole table is loaded so duplicates can be checked in memory before the one update
		// at the end.
		DataObject typeLabelMapObj = PersistenceHandler.getObjects("Ptrx_TypeLabelMap", (Criteria) null);
        
		if(resourceCustAtriObj.containsTable("Ptrx_AccountCustomAttribute"))
		{
			Iterator rows = resourceCustAtriObj.getRows("Ptrx_AccountCustomAttribute");
			Row row =null;
			while(rows.hasNext()) {
			        
				row=(Row)rows.next();
				String labelName = (String)row.get("LABELNAME");
				if(labelName == null || "".equals(labelName)) {
                    continue;
                }
                labelName = "PMP__ACC__"+labelName;
                for(int i=0; i<size; i++) {
                    Long  osId = (Long)osIds.get(i);
                    Row typeLabelMapRow = new Row("Ptrx_TypeLabelMap");
                    typeLabelMapRow.set("OSID", osId);
                    typeLabelMapRow.set("LABELNAME",labelName);
                    // Checking the in-memory object first keeps each OSID and label pair from
                    // being added twice, including pairs already stored.
                    Row resultRow = typeLabelMapObj.findRow(typeLabelMapRow);
                    if(resultRow == null) {
                        typeLabelMapObj.addRow(typeLabelMapRow);
                    }
                }
            }
        }  
        // A single update persists every added row. It still runs when nothing was added, for
        // example with an empty OSID list.
        PersistenceHandler.update(typeLabelMapObj);
    }
    
    public static ArrayList<String> getAccFileNotConfiguredList() throws Exception{
        
        ArrayList<String> resTypeList = new ArrayList<String>();
		ArrayList<String> addnlColumnList = new ArrayList<String>();        
        
	    Criteria resourceCustAtriCriteria = new Criteria(new Column("Ptrx_AccountCustomAttribute", "COLUMNNAME"),"COLUMN_FILE",10);
		DataObject resourceCustAtriObj = PersistenceHandler.getObjects("Ptrx_AccountCustomAttribute", resourceCustAtriCriteria);

        if( resourceCustAtriObj.containsTable("Ptrx_AccountCustomAttribute") ) {
            Iterator<Row> rows = resourceCustAtriObj.getRows("Ptrx_AccountCustomAttribute");
			Row row = null;
			while( rows.hasNext() ) {
			    row = rows.next();
				String labelName = (String) row.get("LABELNAME");
				if( (labelName == null) || "".equals(labelName) ){
                    continue;
                }
                // Null or empty labels are skipped above, so they never become part of the
                // subquery filter.
                addnlColumnList.add("PMP__ACC__" + labelName);
            }
        }
        
        
        SelectQuery query = new SelectQueryImpl(Table.getTable("Ptrx_ResourceSystem"));
		query.addSelectColumn(Column.getColumn("Ptrx_ResourceSystem", "OPERATINGSYSTEM"));
		
		// With no file-type account labels the query has no criteria, so every OPERATINGSYSTEM
		// value is returned.
		if (!addnlColumnList.isEmpty()){
			SelectQuery subQuery = new SelectQueryImpl(Table.getTable("Ptrx_TypeLabelMap"));
			subQuery.addSelectColumn(Column.getColumn("Ptrx_TypeLabelMap", "OSID").distinct());
			subQuery.setCriteria(new Criteria(new Column("Ptrx_TypeLabelMap","LABELNAME"),addnlColumnList.toArray(),8));
			query.setCriteria(new Criteria(new Column("Ptrx_ResourceSystem","OSID"),new DerivedColumn("OSID",subQuery),9));
        }
        
         RelationalAPI relapi = RelationalAPI.getInstance();
		DataSet ds = null;
		try (Connection conn = relapi.getConnection()) {
						ds = relapi.executeQuery(query, conn);
						while(ds.next()) {
							resTypeList.add(ds.getAsString("OPERATINGSYSTEM"));
						}
		} catch(Exception e){
			log.log(Level.INFO,e.getMessage());
			return resTypeList;
		} finally {
			if(ds != null)
					ds.close();
		}
		return resTypeList;
        
    }
    
    /**
     * Compares only row counts, not names. It returns false exactly when the Ptrx_TypeLabelMap
     * rows number the same as the label list.
     */
    private static boolean checkTypeLabelMap(DataObject dObj, ArrayList<String> addnlColumnList) throws Exception{

        int size = addnlColumnList.size();
        int count = 0;
        Iterator<Row> rows = dObj.getRows("Ptrx_TypeLabelMap");
        while(rows.hasNext() )
        {
			rows.next();
			count = count + 1;
        } 

        if(size == count) {
            return false;
        }    
        return true;
    }

    /**
     * Builds the two parallel lists in a fixed order: favourite, edit, up to 9 char, 4 long, 3
     * schar and 4 date slots, then tags. A missing or blank label skips its slot, and the label is
     * kept untrimmed.
     */
    public static HashMap getViewColumns(HttpServletRequest request) throws Exception {
        ArrayList viewList = new ArrayList();
        ArrayList dispList = new ArrayList();
        viewList.add(I18NUserUtil.getMsg("pmp.acd.Favourite_Passwords"));
        dispList.add("IS_FAVOURITE");
        viewList.add(I18NUserUtil.getMsg("mc.components.filter.Edit"));
        dispList.add("EDIT");
        for(int i=1;i<=9;i++) {
            String str = request.getParameter("labelname_char"+i);
            if((str != null) && (!str.trim().equals(""))) {
                viewList.add(str);
                dispList.add("UDF_CHAR"+i);						
            }
        }
        for(int i=1;i<=4;i++) {
            String str = request.getParameter("labelname_long"+i);
            if((str != null) && (!str.trim().equals(""))) {
                viewList.add(str);
                dispList.add("UDF_LONG"+i);						
            }
        }
        for(int i=1;i<=3;i++) {
            String str = request.getParameter("labelname_schar"+i);
            if((str != null) && (!str.trim().equals(""))) {
                viewList.add(str);
                dispList.add("UDF_SCHAR"+i);						
            }
        }
        for(int i=1;i<=4;i++) {
            String str = request.getParameter("labelname_date"+i);
            if((str != null) && (!str.trim().equals(""))) {
                viewList.add(str);
                dispList.add("UDF_DATE"+i);						
            }
        }
        viewList.add(I18NUserUtil.getMsg("java.ChartController.Tags"));
        dispList.add("TAGS");
        HashMap hash = new HashMap();
        // VIEWCOLS holds the column keys and DISPCOLS holds the labels. Callers read them by these
        // exact keys.
        hash.put("VIEWCOLS",dispList.toArray(new String[0]));
		hash.put("DISPCOLS",viewList.toArray(new String[0]));
        return hash;
    }

    public static HashMap<String, String[]> getPersonalCustomCategoryViewColumns(Long udfAccountId) throws Exception {
        ArrayList<String> viewList = new ArrayList<String>();
        ArrayList<String> dispList = new ArrayList<String>();
        viewList.add(I18NUserUtil.getMsg("pmp.acd.Favourite_Passwords"));
        dispList.add("IS_FAVOURITE");
        viewList.add(I18NUserUtil.getMsg("mc.components.filter.Edit"));
        dispList.add("EDIT");
        Criteria crit = new Criteria(new Column("Ptrx_UDFAccCustAtri", "UDFACCOUNTID"), udfAccountId,0);
        DataObject dObj = PersistenceHandler.getObjects("Ptrx_UDFAccCustAtri", crit);
        if(dObj.containsTable("Ptrx_UDFAccCustAtri")) {
            Iterator iter = dObj.getRows("Ptrx_UDFAccCustAtri");
            while(iter.hasNext()) {
                Row r = (Row) iter.next();
                String labelName = (String) r.get("LABELNAME");
                if(labelName == null || labelName.trim().equals("")) {
                    continue;
                }
                String customFieldName = (String) r.get("COLUMNNAME");
                String dispName = null;
                // Only the last character of COLUMNNAME is kept, so a single-digit suffix is
                // assumed: COLUMN_CHAR3 gives UDF_CHAR3. COLUMN_SCHAR does not start with
                // COLUMN_CHAR, so at most one branch below matches.
                char val = customFieldName.charAt(customFieldName.length() - 1);
                if (customFieldName.startsWith("COLUMN_CHAR")) {
                    dispName = "UDF_CHAR" + val;
                }
                if (customFieldName.startsWith("COLUMN_LONG")) {
                    dispName = "UDF_LONG" + val;
                }
                if (customFieldName.startsWith("COLUMN_SCHAR")) {
                    dispName = "UDF_SCHAR" + val;
                }
                if (customFieldName.startsWith("COLUMN_DATE")) {
                    dispName = "UDF_DATE" + val;
                }
                // Both lists grow together on every path, so index i pairs a label with its column
                // key even when dispName stays null.
                viewList.add(labelName);
                dispList.add(dispName);
            }
        }
        viewList.add(I18NUserUtil.getMsg("java.ChartController.Tags"));
        dispList.add("TAGS");
        HashMap<String, String[]> hash = new HashMap<String, String[]>();
		// VIEWCOLS holds the column keys and DISPCOLS holds the display labels, matching
		// getViewColumns.
		hash.put("VIEWCOLS", (String[])dispList.toArray(new String[0]));
		hash.put("DISPCOLS", (String[])viewList.toArray(new String[0]));
        return hash;
    }

    /**
     * Returns the LABELNAME of the last row matched on COLUMNNAME by the given filters, or null
     * when no row matches. The USERID filter applies only when isUserSpecific is set, and a null
     * accountId drops the UDFACCOUNTID filter entirely.
     */
    public static String getCFValue(String labelName, Long userId, Long accountId, String tablename, boolean isUserSpecific) throws Exception {
        String CFValue = null;
        Criteria criteria = null;
		criteria = new Criteria(new Column(tablename, "COLUMNNAME"),labelName,0);
		if(isUserSpecific){
			criteria = criteria.and(new Criteria(new Column(tablename, "USERID"),userId,0));
		}
		if(accountId != null){
			criteria = criteria.and(new Criteria(new Column(tablename, "UDFACCOUNTID"),accountId,0));
		}
        DataObject udfDO = PersistenceHandler.getObjects(tablename,criteria);
		Iterator it = udfDO.getRows(tablename);
        while(it.hasNext()) {
            Row rw = (Row)it.next();
            CFValue= (String)rw.get("LABELNAME");
        }

        return CFValue;
    }

    public static void updateCustomFieldTable(String tableName,
			HttpServletRequest requestMap, boolean isUserSpecific) throws Exception {
			// Defaults isResourceAccount to false.
			updateCustomFieldTable(tableName, requestMap, isUserSpecific, false);
	}
	
	public static void updateCustomFieldTable(String tableName,
			HttpServletRequest requestMap, boolean isUserSpecific, boolean isResourceAccount)
			throws Exception {
		if(isResourceAccount){
			updateCustomFieldTableForResourceAccount(tableName,requestMap,isUserSpecific,null);
		}else{
			// Null cannot bind to the boolean fourth parameter, so this call resolves to an
			// overload whose fourth parameter is a reference type. It does not recurse into this
			// method.
			updateCustomFieldTable(tableName,requestMap,isUserSpecific,null);
		}
	}

}
