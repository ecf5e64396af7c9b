package com.adventnet.passtrix.reports;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CustomReportUtils
{
    public static Logger logger = Logger.getLogger(CustomReportUtils.class.getName());

    public static void deleteCRViewConfigurationRow(Long viewId) throws Exception{        
        Column col = new Column("ViewConfiguration", "VIEWNAME_NO");
        Criteria crit = new Criteria(col, viewId, 2);
        DataObject dataObj = PersistenceHandler.getObjects("ViewConfiguration", crit);
        // Passing a null criteria deletes every row fetched above, that is, every row matching
        // viewId.
        dataObj.deleteRows("ViewConfiguration", (Criteria)null);
        PersistenceHandler.update(dataObj);
    }
    
    public static void deleteCRACColumnConfigRow(String crViewName) throws Exception{   
        Column col = new Column("ACColumnConfigurationList", "NAME");
        Criteria crit = new Criteria(col, crViewName, 2);
        DataObject dataObj = PersistenceHandler.getObjects("ACColumnConfigurationList", crit);
        // All column configuration lists with this exact name are deleted.
        dataObj.deleteRows("ACColumnConfigurationList", (Criteria)null);
        PersistenceHandler.update(dataObj);
    }
    
    public static void deleteCRMenuItemRow(String crViewName) throws Exception{        
        Column col = new Column("MenuItem", "MENUITEMID");
        // A menu item's id is the view name prefixed with "Menu".
        Criteria crit = new Criteria(col, "Menu"+crViewName, 2);
        DataObject dataObj = PersistenceHandler.getObjects("MenuItem", crit);
        dataObj.deleteRows("MenuItem", (Criteria)null);
        PersistenceHandler.update(dataObj);
    }
    
    /**
     * This overload is the same as the four-argument call with auditing on.
     */
    public static void deleteCustomReport(String[] ids, String loginUser, String ipAddress) throws Exception {
    	deleteCustomReport(ids, loginUser, ipAddress, true);
    }
    
    /**
     * An exception on any id is logged at FINEST and swallowed, so the remaining ids are skipped,
     * the cache is not cleared, and the caller never sees the failure.
     */
    public static void deleteCustomReport(String[] ids, String loginUser, String ipAddress, boolean isDeleteAudited) throws Exception {
        try{
            if (ids != null) {
                int length = ids.length;
                Criteria cr1 = null;
                Criteria cr2 = null;
                for (int i = 0; i < length; i++) {
                    // Each id must parse as a long. A non-numeric id ends the whole batch through
                    // the catch below.
                    Hashtable crViewDetails = getCRViewDetails(Long.parseLong(ids[i]));
                    String customViewName = (String) crViewDetails.get("CRVIEWNAME");
                    String reportName = (String) crViewDetails.get("CRREPORTNAME");
                    deleteCRSelectQueryRow((Long) crViewDetails.get("QUERYID"));
                    deleteCRViewConfigurationRow((Long) crViewDetails.get("VIEWID"));
                    deleteCRACColumnConfigRow(customViewName);
                    deleteCRMenuItemRow(customViewName);
                    
                    // A companion "Menu" view may exist for the report. It is removed only when
                    // both its query id and its view id are found.
                    Long queryId = getCRQueryId("Menu" + customViewName);
                    Long viewId = getCRViewId("Menu" + customViewName);
                    if(queryId != null && viewId != null) {
                        deleteCRSelectQueryRow(queryId);
                        deleteCRViewConfigurationRow(viewId);
                        deleteCRACColumnConfigRow("Menu" + customViewName);
                        deleteCRMenuItemRow("Menu" + customViewName);
                    }
                    // The "Xls" companion has no menu item, so only its query, view and column
                    // config are removed.
                    queryId = getCRQueryId("Xls" + customViewName);
                    viewId = getCRViewId("Xls" + customViewName);
                    if(queryId != null && viewId != null) {
                        deleteCRSelectQueryRow(queryId);
                        deleteCRViewConfigurationRow(viewId);
                        deleteCRACColumnConfigRow("Xls" + customViewName);
                    }
                    
                    // This removes the report's own Ptrx_CRViewCreated row and its schedule row
                    // named "CR_<id>_Schedule_Notification". For id 42 the schedule row is
                    // "CR_42_Schedule_Notification".
                    cr1 = new Criteria(new Column("Ptrx_CRViewCreated", "CRVIEWID"), ids[i], 0);
                    cr2 = new Criteria(new Column("Schedule", "SCHEDULE_NAME"), "CR_" + ids[i] + "_Schedule_Notification", 0);
                    PersistenceHandler.delete(cr1);
                    PersistenceHandler.delete(cr2);
                    // Passing false skips both the schedule teardown and the audit entry. The rows
                    // above are deleted either way.
                    if (isDeleteAudited) {
                        deleteCustomReportSchedule("CR_" + ids[i]);
                        PersistenceHandler.resourceAudit(I18N.getMsg("java.CustomReportUtils.CustomReportName", new Object[]{reportName}), I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.customReportDeleted, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.CustomReportUtils.CustomReportDeleted", new String[]{reportName}));
                    }
                }
                
                // The cache is cleared once for the whole batch, and only when every id got
                // through.
                CacheManager.getCacheRepository().clearCachedData();
                
            }
        }catch(Exception ex){
            logger.log(Level.FINEST, ex.getMessage(), ex);
        }
    }
    
    /**
     * Returns COLUMNNAME_i and COLUMNID_i pairs in the order the rows come back. No sort column is
     * set.
     */
    public static Hashtable getCRViewDisplayColumns(Long crViewId) throws Exception{
        
        Hashtable crDisplayColumns = new Hashtable();
        
        try{
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_CRViewColumnDetails"));
            Column column = new Column("Ptrx_CRViewColumnDetails", "*");
            queryImpl.addSelectColumn(column);
            Criteria criteria = null;
            criteria  = new Criteria(new Column("Ptrx_CRViewColumnDetails","CRVIEWID"), crViewId, 0);
            queryImpl.setCriteria(criteria);
            
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            Iterator it = obj.getRows("Ptrx_CRViewColumnDetails");
            
            int i = 0;
            // Hashtable rejects null values, so a null display name ends the loop. The pairs
            // gathered so far are still returned.
            while(it.hasNext()){
                Row rw = (Row) it.next();
                Long columnId = (Long) rw.get("COLUMN_ID");
                String columnName = getCRColumnDisplayName(columnId);
                crDisplayColumns.put("COLUMNNAME_"+i, columnName);
                crDisplayColumns.put("COLUMNID_"+i, columnId);                
                i++;
            }
        }
        catch(Exception e){
            logger.log(Level.FINEST, e.getMessage(), e);
        }
        return crDisplayColumns;
    }
    
    /**
     * Rows are sorted by DISPLAY_ORDER ascending, so index i follows display order. Seven keys are
     * stored per criterion.
     */
    public static Hashtable getCRViewCriteriaDetails(Long crViewId) throws Exception{
        
        Hashtable crViewCriteria = new Hashtable();
        
        try{
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_CRViewCriteriaDetails"));
            Column column = new Column("Ptrx_CRViewCriteriaDetails", "*");
            queryImpl.addSelectColumn(column);
            Criteria criteria = null;
            criteria  = new Criteria(new Column("Ptrx_CRViewCriteriaDetails","CRVIEWID"), crViewId, 0);
            queryImpl.setCriteria(criteria);
            Column col2 = new Column("Ptrx_CRViewCriteriaDetails", "DISPLAY_ORDER");
            SortColumn sc = new SortColumn(col2, true);
            queryImpl.addSortColumn(sc);
            
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            Iterator it = obj.getRows("Ptrx_CRViewCriteriaDetails");
            
            int i = 0;
            while(it.hasNext()){
                Row rw = (Row) it.next();
                Long columnId = (Long) rw.get("COLUMN_ID");
                String columnName = getCRColumnDisplayName(columnId);
                // Any null field makes Hashtable.put throw. The loop then stops, and the entries
                // already stored are returned.
                crViewCriteria.put("SELECTCOLUMN_"+i, rw.get("CRITERIATYPE"));
                crViewCriteria.put("MATCHTYPE_"+i, rw.get("LOGICALOPERATOR"));
                crViewCriteria.put("SELECTCOLUMNCOND_"+i, rw.get("SEARCHVALUE"));
                crViewCriteria.put("FILTERCOLUMNID_"+i, columnId);
                crViewCriteria.put("FILTERCOLUMN_"+i, columnName);
                crViewCriteria.put("GROUPID_"+i, rw.get("CRITGROUP_ID"));
                // DISPLAY_ORDER is read as Integer and stored widened to Long.
                crViewCriteria.put("CRITDISPLAYID_"+i, new Long(((Integer)rw.get("DISPLAY_ORDER")).intValue()));
                i++;
            }
        }
        catch(Exception e){
            logger.log(Level.FINEST, e.getMessage(), e);
        }
        return crViewCriteria;
    }
    
    /**
     * A report column is kept when its display name is not among the values of dispayColumns. Kept
     * columns are renumbered from 0, so for report columns A, B, C with B displayed, the result is
     * COLUMNNAME_0=A and COLUMNNAME_1=C.
     */
    public static Hashtable getCRViewNonDisplayColumns(Hashtable dispayColumns, Hashtable reportColumns, String subModuleName) throws Exception{
        
        Hashtable nonDisplayColumns = new Hashtable();
        
        try{
            int dispayColumnsSize = dispayColumns.size()/2;
            // Each column holds two keys, COLUMNNAME_i and COLUMNID_i, so half the size is the
            // column count. Six entries mean three columns.
            int crColumnsSize = reportColumns.size()/2;
            
            int j = 0;
            for(int i=0; i<crColumnsSize; i++){
                if(!dispayColumns.containsValue(reportColumns.get("COLUMNNAME_"+i))){
                    nonDisplayColumns.put("COLUMNNAME_"+j, reportColumns.get("COLUMNNAME_"+i));
                    nonDisplayColumns.put("COLUMNID_"+j, reportColumns.get("COLUMNID_"+i));
                    j++;
                }
            }
        }
        catch(Exception e){
            logger.log(Level.FINEST, e.getMessage(), e);
        }
        return nonDisplayColumns;
        
    }
    
    public static Hashtable getCRViewDateCriteria(Long crViewId) throws Exception{
        
        Hashtable crDateCriteria = new Hashtable();
        
        try{
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_CRViewDateFilter"));
            Column column = new Column("Ptrx_CRViewDateFilter", "*");
            queryImpl.addSelectColumn(column);
            Criteria criteria = null;
            criteria  = new Criteria(new Column("Ptrx_CRViewDateFilter","CRVIEWID"), crViewId, 0);
            queryImpl.setCriteria(criteria);
            
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            Iterator it = obj.getRows("Ptrx_CRViewDateFilter");
            
            // Each row overwrites the same four keys, so with several rows only the last one is
            // kept. With none, the table is empty.
            while(it.hasNext()){
                Row rw = (Row) it.next();
                Timestamp st = (Timestamp) rw.get("STARTDATE");
                Timestamp en = (Timestamp) rw.get("ENDDATE");
                // The query option and the custom field are read by column position, not by name.
                // Reordering the table's columns changes what lands in these keys.
                String queryoption= (String) rw.get(5);
                String customfield= (String) rw.get(6);
                
                // Dates are reduced to day precision, e.g. "2020-03-15", and any time of day is
                // dropped.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                
                crDateCriteria.put("STARTDATE", dateFormat.format(st));
                crDateCriteria.put("ENDDATE", dateFormat.format(en));
                crDateCriteria.put("QUERYOPTION", queryoption);
                crDateCriteria.put("CUSTOMDATEFIELD", customfield);
            }
        }
        catch(Exception e){
            logger.log(Level.FINEST, e.getMessage(), e);
        }
        return crDateCriteria;
    }
    
    
    /**
     * Only the first Schedule row named "<reportType>_Schedule_Notification" and its first
     * Task_Input row are used. The schedule is removed through that row's INSTANCE_ID.
     */
    public static void deleteCustomReportSchedule(String reportType) throws Exception {
        if (PMPNotificationUtils.isReportScheduleAvailable(reportType, true)) {
            DataObject dataObj = PersistenceHandler.getObjects("Schedule", "SCHEDULE_NAME", reportType + "_Schedule_Notification");
            Row row;
            if (dataObj.containsTable("Schedule")) {
                row = dataObj.getFirstRow("Schedule");
                Long schId = (Long) row.get("SCHEDULE_ID");
                dataObj = PersistenceHandler.getObjects("Task_Input", "SCHEDULE_ID", schId);
                row = dataObj.getFirstRow("Task_Input");
                Long instanceId = (Long) row.get("INSTANCE_ID");
                ScheduleUtil sutil = new ScheduleUtil();
                sutil.deleteSchedule(instanceId.toString());
            }
        }
    }
    
    // Maps a report column name to its spreadsheet column key; null when unknown.
    public static String getXlsColumnName(String colName) throws Exception{
        try {
            String xlColumnName = null;
            if (colName != null) {
                if (colName.equals("RESOURCENAME")) {
                    xlColumnName = "PTRX_RNAME";
                }
                else if (colName.equals("LOGINNAME")) {
                    xlColumnName = "PTRX_LNAME";
                }
                else if (colName.equals("IPADDRESS")) {
                    xlColumnName = "PTRX_DNSN";
                }
                else if (colName.equals("DEPARTMENT")) {
                    xlColumnName = "PTRX_DEPT";
                }
                else if (colName.equals("LOCATION")) {
                    xlColumnName = "PTRX_LOTN";
                }
                else if (colName.equals("OPERATINGSYSTEM")) {
                    xlColumnName = "PTRX_OSTYPE";
                }
                else if (colName.equals("DESCRIPTION")) {
                    xlColumnName = "PTRX_NOTES";
                }
                else if (colName.equals("RESOURCEDESC")) {
                    xlColumnName = "PTRX_DESC";
                }
                else if (colName.indexOf("RCOLUMN_CHAR") != -1) {
                    xlColumnName = colName;
                    xlColumnName = xlColumnName.replace("RCOLUMN_CHAR", "C");
                }
                else if (colName.equals("RCOLUMN_LONG1")) {
                    xlColumnName = "C10";
                }
                else if (colName.equals("RCOLUMN_LONG2")) {
                    xlColumnName = "C11";
                }
                else if (colName.equals("RCOLUMN_LONG3")) {
                    xlColumnName = "C12";
                }
                else if (colName.equals("RCOLUMN_LONG4")) {
                    xlColumnName = "C13";
                }
                else if (colName.equals("RCOLUMN_DATE1")) {
                    xlColumnName = "C14";
                }
                else if (colName.equals("RCOLUMN_DATE2")) {
                    xlColumnName = "C15";
                }
                else if (colName.equals("RCOLUMN_DATE3")) {
                    xlColumnName = "C16";
                }
                else if (colName.equals("RCOLUMN_DATE4")) {
                    xlColumnName = "C17";
                }
                else if (colName.equals("RCOLUMN_FILE1")) {
                    xlColumnName = "C21";
                }
                else if (colName.equals("RCOLUMN_FILE2")) {
                    xlColumnName = "C22";
                }
                else if (colName.equals("RCOLUMN_FILE3")) {
                    xlColumnName = "C23";
                }
                else if (colName.equals("RCOLUMN_FILE4")) {
                    xlColumnName = "C24";
                }
                else if (colName.indexOf("ACOLUMN_CHAR") != -1) {
                    xlColumnName = colName;
                    xlColumnName = xlColumnName.replace("ACOLUMN_CHAR", "A");
                }
                else if (colName.equals("ACOLUMN_LONG1")) {
                    xlColumnName = "A10";
                }
                else if (colName.equals("ACOLUMN_LONG2")) {
                    xlColumnName = "A11";
                }
                else if (colName.equals("ACOLUMN_LONG3")) {
                    xlColumnName = "A12";
                }
                else if (colName.equals("ACOLUMN_LONG4")) {
                    xlColumnName = "A13";
                }
                else if (colName.equals("ACOLUMN_DATE1")) {
                    xlColumnName = "A14";
                }
                else if (colName.equals("ACOLUMN_DATE2")) {
                    xlColumnName = "A15";
                }
                else if (colName.equals("ACOLUMN_DATE3")) {
                    xlColumnName = "A16";
                }
                else if (colName.equals("ACOLUMN_DATE4")) {
                    xlColumnName = "A17";
                }
                else if (colName.equals("ACOLUMN_FILE1")) {
                    xlColumnName = "A21";
                }
                else if (colName.equals("ACOLUMN_FILE2")) {
                    xlColumnName = "A22";
                }
                else if (colName.equals("ACOLUMN_FILE3")) {
                    xlColumnName = "A23";
                }
                else if (colName.equals("ACOLUMN_FILE4")) {
                    xlColumnName = "A24";
                }
                else if (colName.equals("NAME")) {
                    xlColumnName = "POLICY";
                }
            }
            return xlColumnName;
        }
        catch (Exception e) {
            logger.log(Level.FINEST, e.getMessage(), e);
            return null;
        }
    }
    
    /**
     * If the join returns several rows, the last submodule name wins. Any failure returns null
     * without logging.
     */
    public static String getCRSubModuleName(Long crViewId) {
        try {
            Table baseTable = new Table("Ptrx_CRSubModule");
            SelectQuery query = new SelectQueryImpl(baseTable);
            String confJoinCol1[] = {"SUBMODULE_ID"};
            String confJoinCol2[] = {"SUBMODULE_ID"};
            Column confColumn = new Column("Ptrx_CRSubModule", "*");
            query.addSelectColumn(confColumn);
            Join qJoin = new Join("Ptrx_CRSubModule", "Ptrx_CRViewCreated", confJoinCol1, confJoinCol2, 2);
            query.addJoin(qJoin);
            Column col = new Column("Ptrx_CRViewCreated", "CRVIEWID");
            Criteria crit = new Criteria(col, crViewId, 0);
            query.setCriteria(crit);
            DataObject dataObject = PersistenceHandler.persistence.get(query);
            Iterator it = dataObject.getRows("Ptrx_CRSubModule");
            String subModuleName = null;
            while(it.hasNext()){
                Row rw = (Row) it.next();
                subModuleName = (String) rw.get("SUBMODULE_NAME");
            }
            return subModuleName;
        }
        catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Only saved reports whose REPORTTYPE is 1 are listed, sorted by report name ascending, with
     * five keys per report under the suffix _i.
     */
    public static Hashtable getCustomReportDetails() throws Exception{
        try {
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_CRViewCreated"));
            Column column = new Column("Ptrx_CRViewCreated", "*");
            queryImpl.addSelectColumn(column);
            Criteria criteria = null;
            criteria  = new Criteria(new Column("Ptrx_CRViewCreated","ISCRSAVED"), Boolean.TRUE, 0);
            Criteria c1 = new Criteria(new Column("Ptrx_CRViewCreated","REPORTTYPE"), Integer.valueOf(1), 0);
            criteria = criteria.and(c1);
            queryImpl.setCriteria(criteria);
            
            Column col1 = new Column("Ptrx_CRViewCreated", "CRREPORTNAME");
            SortColumn sc = new SortColumn(col1, true);
            queryImpl.addSortColumn(sc);
            
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            Iterator it = obj.getRows("Ptrx_CRViewCreated");
            
            int i = 0;
            Hashtable customReportDetails = new Hashtable();
            // A null column value, such as an empty description, makes put throw. The method then
            // returns null instead of a partial table.
            while(it.hasNext()){
                Row rw = (Row) it.next();
                customReportDetails.put("CRREPORTNAME_"+i, rw.get("CRREPORTNAME"));
                customReportDetails.put("CRVIEWNAME_"+i, rw.get("CRVIEWNAME"));
                customReportDetails.put("CRDESC_"+i, rw.get("DESCRIPTION"));
                customReportDetails.put("CRVIEWID_"+i, rw.get("CRVIEWID"));
                customReportDetails.put("CRSUBMODULEID_"+i, rw.get("SUBMODULE_ID"));
                i++;
            }
            return customReportDetails;
        } catch (Exception e) {
            logger.log(Level.FINEST, e.getMessage(), e);
        }
        return null;
        
    }
    
    /**
     * The user may delete when PRIVACY equals 1 or when they created the report. Any other user
     * gets an access-forbidden audit entry and false.
     */
    public static  boolean delCReport(Long crViewId) throws Exception{
        // The credential lookups sit outside the try, so a failure here is thrown to the caller
        // instead of returning false.
        String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
        String loginUser = AuthUtil.getUserCredential().getLoginName();      
        try{
            
            DataObject obj = PersistenceHandler.getObjects("Ptrx_CRViewCreated", "CRVIEWID", crViewId);
            Row rw = obj.getFirstRow("Ptrx_CRViewCreated");
            if(((Integer)rw.get("PRIVACY")).equals(1) || ((String) rw.get("CREATEDBY")).equals(loginUser)){
                String[] ids = new String[1];
                ids[0] = crViewId.toString();
                // deleteCustomReport swallows its own errors, so true only means the permission
                // check passed.
                deleteCustomReport(ids, loginUser, ipAddress);
                return true;
            }else{
                PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable",new Object[]{}), loginUser, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.CustomReportUtils.Unauthorized_delete_performed", new String[]{(String) rw.get("CRREPORTNAME")}));
            }
        }catch(Exception e){
            return false;
        }
        return false;
    }
}
