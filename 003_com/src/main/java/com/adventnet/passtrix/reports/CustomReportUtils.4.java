package com.adventnet.passtrix.reports;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceTabHandler;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CustomReportUtils
{

	public static Logger logger = Logger.getLogger(CustomReportUtils.class.getName());

	/**
	 * Existing resource custom-field columns for this organization are deleted first, so running
	 * this again does not add duplicates. With no custom fields, the old columns are still removed
	 * and nothing is added.
	 */
	public static void addResCustomFieldForCR() throws Exception {
		delResCustomFieldForCR();
		Hashtable resCustomField = getResourceCustomFields();
		// each custom field has a column name entry and a label entry
		int resCustomFieldSize = resCustomField.size()/2;
		if( resCustomFieldSize != 0 ) {
			for (int i=0; i<resCustomFieldSize; i++) {
				String columnName = (String) resCustomField.get("COLUMNNAME_"+i);
				String labelName = (String) resCustomField.get("LABELNAME_"+i);
				// The alias is the column name with an R in front; for example, COLUMN_X becomes
				// RCOLUMN_X.
				addColumnsForCR(columnName, "R"+ columnName, "Ptrx_Resource", labelName, true);
			}
		}
			
	}
	
	/**
	 * Deletes only the current organization's rows for Ptrx_Account. Rows with ORGANIZATIONID 0
	 * and rows of other organizations are not matched.
	 */
	public static void delAccCustomFieldForCR() throws Exception {
		Column column = new Column("Ptrx_CRColumns", "COLUMN_NAME");
		Criteria crit = new Criteria(column, "COLUMN_*", 2);
		crit = crit.and ( new Criteria( new Column("Ptrx_CRColumns", "TABLE_NAME"), "Ptrx_Account", 0 ) );
		
		Long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
		Column oidColumn = new Column("Ptrx_CRColumns", "ORGANIZATIONID");
		Criteria orgIdCrit = new Criteria(oidColumn, orgId, 0);
		crit = crit.and(orgIdCrit);
		
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_CRColumns", crit);
		if (dataObj.containsTable("Ptrx_CRColumns"))
		{
			// A null criteria removes every row in the fetched object, which holds only the rows
			// matched above.
			dataObj.deleteRows("Ptrx_CRColumns", (Criteria) null);
		}
		PersistenceHandler.persistence.update(dataObj);
	}
	
	public static void delResCustomFieldForCR() throws Exception {
		Column column = new Column("Ptrx_CRColumns", "COLUMN_NAME");
		Criteria crit = new Criteria(column, "COLUMN_*", 2);
		crit = crit.and ( new Criteria( new Column("Ptrx_CRColumns", "TABLE_NAME"), "Ptrx_Resource", 0 ) );
		
		Long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
		Column oidColumn = new Column("Ptrx_CRColumns", "ORGANIZATIONID");
		Criteria orgIdCrit = new Criteria(oidColumn, orgId, 0);
		crit = crit.and(orgIdCrit);
		
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_CRColumns", crit);
		if (dataObj.containsTable("Ptrx_CRColumns"))
		{
			dataObj.deleteRows("Ptrx_CRColumns", (Criteria) null);
		}
		PersistenceHandler.persistence.update(dataObj);
	}
	
	/**
	 * The maximum is taken across all organizations, so display orders keep rising over the whole
	 * table. Any exception yields 0, so the next column gets order 1.
	 */
	public static int getMaxCRColumnDisplayId(){
		int displayOrder = 0;
		try {
			Table baseTable = new Table("Ptrx_CRColumns");
			SelectQuery query = new SelectQueryImpl(baseTable);
			Column confColumn = new Column("Ptrx_CRColumns", "DISPLAY_ORDER");
			confColumn = confColumn.maximum();
			query.addSelectColumn(confColumn);
			displayOrder = PersistenceHandler.getIntValue(query);  
		}catch(Exception ex){
			return displayOrder;
		}
		return displayOrder;
	}
	
	/**
	 * Inserts one report column for the current organization and links it to sub-modules 1 through
	 * 5. The display order is one past the current maximum; for example, a maximum of 12 gives 13.
	 */
	public static void addColumnsForCR(String columnName, String columnAlias, 
					String tableName, String displayName, boolean displayStat)  
					throws Exception{
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_CRColumns", 
					(Criteria) null);
		Row row = new Row("Ptrx_CRColumns");
		int displayId = getMaxCRColumnDisplayId();
		displayId++;
		row.set("COLUMN_NAME",columnName);
		row.set("COLUMN_NAME_ALIAS",columnAlias);
		row.set("TABLE_NAME",tableName);
		row.set("DISPLAY_NAME",displayName);
		row.set("DISPLAY_STATUS", Boolean.valueOf(displayStat));
		row.set("DISPLAY_ORDER",Integer.valueOf(displayId));
		// Any column name containing COLUMN_FILE is flagged for the column transformer. Other
		// names leave the flag unset.
		if(columnName.indexOf("COLUMN_FILE") > -1)
		{
			row.set("COLUMN_TRANSFORMER_STAT",Boolean.valueOf(true));
		}
		Long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
		row.set("ORGANIZATIONID",orgId);
		dataObj.addRow(row);
		// The new row must be saved before getCRColumnID runs, because the lookup by column name
		// needs the stored row to get its COLUMN_ID.
		PersistenceHandler.persistence.update(dataObj);
		Long columnId = getCRColumnID(columnName);
		dataObj = PersistenceHandler.getObjects("Ptrx_CRSubModuleColumns", (Criteria) null);
		// Every new column is mapped to sub-module ids 1, 2, 3, 4 and 5, and to no others.
		for (int i=1; i<6; i++)
                {
                    row = new Row("Ptrx_CRSubModuleColumns");
                    row.set("SUBMODULE_ID",Integer.valueOf(i));
                    row.set("COLUMN_ID", columnId);
                    dataObj.addRow(row);
                }
		PersistenceHandler.persistence.update(dataObj);
	}

        /**
         * Returns the columns that are shared (ORGANIZATIONID 0) or belong to the current
         * organization, keyed COLUMNNAME_i and COLUMNID_i from 0. On an error it returns whatever
         * was filled so far, and the error is logged only at FINEST.
         */
        public static Hashtable getCRColumns() throws Exception{
            Hashtable crColumns = new Hashtable();
            try { 
                SelectQueryImpl queryImpl = new SelectQueryImpl(new Table ("Ptrx_CRColumns"));
                Column column = new Column ( "Ptrx_CRColumns", "*");
                queryImpl.addSelectColumn(column);
                
		Long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
		Column oidColumn = new Column("Ptrx_CRColumns", "ORGANIZATIONID");
		Criteria orgIdCrit = new Criteria(oidColumn, Long.valueOf(0), 0);
		orgIdCrit = orgIdCrit.or(new Criteria(oidColumn, orgId, 0));
                queryImpl.setCriteria(orgIdCrit);
                
                DataObject obj = PersistenceHandler.persistence.get(queryImpl);
                Iterator it = obj.getRows("Ptrx_CRColumns");
                int i = 0;
                while(it.hasNext()){
                    Row rw = (Row) it.next();
                    String displayColumn = (String) rw.get("DISPLAY_NAME");
                    Long columnId = (Long)rw.get("COLUMN_ID");
                    // Hashtable rejects null values, so a null DISPLAY_NAME or COLUMN_ID throws.
                    // That ends the loop, and the entries added so far are returned.
                    crColumns.put("COLUMNNAME_"+i,displayColumn);
                    crColumns.put("COLUMNID_"+i,columnId);                  
                    i++;
                }
            }catch(Exception ex){
               logger.log(Level.FINEST, ex.getMessage(), ex);
            }
            return crColumns;
        }
		
		/**
		 * Same result shape as getCRColumns, limited to one sub-module by name and ordered by
		 * ascending DISPLAY_ORDER.
		 */
		public static Hashtable getCRColumns(String subModuleName) throws Exception{
            Hashtable crColumns = new Hashtable();
            try { 
                SelectQueryImpl queryImpl = new SelectQueryImpl(new Table ("Ptrx_CRColumns"));
                Column column = new Column ( "Ptrx_CRColumns", "*");
                queryImpl.addSelectColumn(column);
                
                Join columnJoin =new Join("Ptrx_CRColumns","Ptrx_CRSubModuleColumns",new String[]{"COLUMN_ID"},new String[]{"COLUMN_ID"},2);
                queryImpl.addJoin(columnJoin);
                
                columnJoin =new Join("Ptrx_CRSubModuleColumns","Ptrx_CRSubModule",new String[]{"SUBMODULE_ID"},new String[]{"SUBMODULE_ID"},2);
                queryImpl.addJoin(columnJoin);
                
                Column col = new Column ( "Ptrx_CRSubModule", "SUBMODULE_NAME");
                Criteria crit = new Criteria(col, subModuleName, 0);
                
		Long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
		Column oidColumn = new Column("Ptrx_CRColumns", "ORGANIZATIONID");
		Criteria orgIdCrit = new Criteria(oidColumn, Long.valueOf(0), 0);
		orgIdCrit = orgIdCrit.or(new Criteria(oidColumn, orgId, 0));
                crit = crit.and(orgIdCrit);
                
                queryImpl.setCriteria(crit);
                
                Column col2 = new Column ( "Ptrx_CRColumns", "DISPLAY_ORDER");
                SortColumn sc = new SortColumn(col2,true);
                queryImpl.addSortColumn(sc);
                DataObject obj = PersistenceHandler.persistence.get(queryImpl);
                Iterator it = obj.getRows("Ptrx_CRColumns");
                int i = 0;
                while(it.hasNext()){
                    Row rw = (Row) it.next();
                    String displayColumn = (String) rw.get("DISPLAY_NAME");
                    Long columnId = (Long)rw.get("COLUMN_ID");
					// the owner column is skipped when optimized queries are allowed
					if(ResourceTabHandler.isOptimizedQueryChangeAllowed() && ((!ResourceTabHandler.isOptimizedQueryChangeAllowed()) || displayColumn.equalsIgnoreCase("owner")))
						continue;
                    
                    crColumns.put("COLUMNNAME_"+i,displayColumn);
                    crColumns.put("COLUMNID_"+i,columnId);                  
                    i++;
                }
            }catch(Exception ex){
               logger.log(Level.FINEST, ex.getMessage(), ex);
            }
            return crColumns;
        }
        
        public static Hashtable getCRColumnsFromColID(Long columnId) throws Exception {
            return getCRColumnsFromColID(columnId, null, null);
        }
        
        /**
         * For a resourceView report outside the Resource Audit and User Audit sub-modules, columns
         * from Ptrx_Account and Ptrx_Password are excluded. Asking for such a column then gives an
         * empty table.
         */
        public static Hashtable getCRColumnsFromColID(Long columnId, String reportType, String subModuleName) throws Exception{
            Hashtable crColumns = new Hashtable();
            try {
                SelectQueryImpl queryImpl = new SelectQueryImpl(new Table ("Ptrx_CRColumns"));
                Column column = new Column ( "Ptrx_CRColumns", "*");
                queryImpl.addSelectColumn(column);
                
                Criteria criteria = null;
                criteria = new Criteria(new Column("Ptrx_CRColumns", "COLUMN_ID"),columnId,0);
                
                if ( (reportType != null) && (subModuleName != null) && (reportType.equals("resourceView")) && (!subModuleName.equals("Resource Audit")) && (!subModuleName.equals("User Audit"))) {
                    criteria = criteria.and( new Criteria(new Column("Ptrx_CRColumns", "TABLE_NAME"), "Ptrx_Account", 1));
                    criteria = criteria.and( new Criteria(new Column("Ptrx_CRColumns", "TABLE_NAME"), "Ptrx_Password", 1));
                }
                
                queryImpl.setCriteria(criteria);
                DataObject obj = PersistenceHandler.persistence.get(queryImpl);
                Iterator it = obj.getRows("Ptrx_CRColumns");
                while(it.hasNext()){
                    Row rw = (Row) it.next();
                    Long columnID = (Long) rw.get("COLUMN_ID");
                    String displayColumn = (String) rw.get("DISPLAY_NAME");
                    String columnName = (String) rw.get("COLUMN_NAME");
                    String colulmnAlias = (String) rw.get("COLUMN_NAME_ALIAS");
                    String tableName = (String) rw.get("TABLE_NAME");
                    // All fields are read before any put, so a null flag or order fails the
                    // unboxing and leaves the table empty instead of half filled.
                    int displayOrder = ((Integer) rw.get("DISPLAY_ORDER")).intValue();
                    boolean displayStatus = ((Boolean) rw.get("DISPLAY_STATUS")).booleanValue();
                    boolean tranfStatus = ((Boolean) rw.get("COLUMN_TRANSFORMER_STAT")).booleanValue();
                    crColumns.put("DISPLAYNAME",displayColumn);
                    crColumns.put("COLUMNNAME",columnName);
                    crColumns.put("COLUMNALIAS",colulmnAlias);
                    crColumns.put("TABLENAME",tableName);
                    crColumns.put("DISPLAYORDER",Integer.valueOf(displayOrder));
                    crColumns.put("DISPLAYSTATUS",Boolean.valueOf(displayStatus));
                    crColumns.put("COLUMNID",columnID);
                    crColumns.put("TRANSFSTATUS",Boolean.valueOf(tranfStatus));
                }
            }catch(Exception ex){
               logger.log(Level.FINEST, ex.getMessage(), ex);
            }
            return crColumns;
        }
		
		public static void createMickeyView(CustomReportDetails crd, boolean saveView) {
			createMickeyView(crd, saveView, true);
		}

        /**
         * The empty SelectQuery row is added to the database first, so that it has a stored
         * QUERYID before the view details are built from it. Failures are logged and not rethrown,
         * so callers cannot detect them.
         */
        public static void createMickeyView(CustomReportDetails crd, boolean saveView, boolean idAddAudited) {
            try {
                DataObject queryDO = DataAccess.constructDataObject();
                Row selectQueryRow = addSelectQueryRow();
                queryDO.addRow(selectQueryRow);
                PersistenceHandler.persistence.add(queryDO);
               storeMCViewDetails(queryDO,crd, saveView, idAddAudited);

            } catch (Exception e) {
                logger.log(Level.WARNING, "Exception from createMickeyView ",e);
				logger.log(Level.FINEST, e.getMessage(), e);
            }
        }
        
        public static Row addSelectQueryRow() throws Exception {
            Row selectQueryRow = new Row("SelectQuery");
            return selectQueryRow;
        }
        
        /**
         * The query row and the view configuration row must already be stored, since their QUERYID
         * and VIEWNAME_NO are copied in.
         */
        public static Row addCRViewDetailsRow(CustomReportDetails crd, Row selectQueryRow, Row viewConfigurationRow, boolean saveView) throws Exception {
            String subModuleName = crd.getSubModuleName();
            Long subModuleId = getCRSubModuleID(subModuleName);
            Row crViewDetailsRow = new Row("Ptrx_CRViewCreated");
			String createdBy=null;
			// Without a logged-in user credential, the creator is recorded as System.
			if(AuthUtil.getUserCredential()!=null){
				createdBy= AuthUtil.getUserCredential().getLoginName();
			}else{
				createdBy = "System";
			}
            crViewDetailsRow.set("QUERYID", selectQueryRow.get("QUERYID"));
            crViewDetailsRow.set("VIEWID", viewConfigurationRow.get("VIEWNAME_NO"));
            crViewDetailsRow.set("CRREPORTNAME", crd.reportName);
            crViewDetailsRow.set("CRVIEWNAME", viewConfigurationRow.get("VIEWNAME"));
            crViewDetailsRow.set("SUBMODULE_ID", subModuleId);
            crViewDetailsRow.set("DESCRIPTION", crd.getCRDescription());
            crViewDetailsRow.set("CRDATETYPE", crd.getCRDurationType());
            crViewDetailsRow.set("CRCRITERIA", crd.getCRCriteria());
            crViewDetailsRow.set("CREATEDBY", createdBy);
            crViewDetailsRow.set("ISCRSAVED", Boolean.valueOf(saveView));
            return crViewDetailsRow;
        }
}
