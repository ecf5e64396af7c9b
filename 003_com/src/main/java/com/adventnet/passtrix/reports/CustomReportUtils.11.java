package com.adventnet.passtrix.reports;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CustomReportUtils
{
    public static Logger logger = Logger.getLogger(CustomReportUtils.class.getName());

    public static void createDefaultCustomReports()throws Exception
    {
        
        CustomReportDetails crd = null;
        // The existence check matches on the localized report name, so it only finds a row saved
        // with the same message text.
        DataObject dObj = PersistenceHandler.getObjects("Ptrx_CRViewCreated", "CRREPORTNAME", I18NUtil.getMsg("java.CustomReportUtils.Resources_associated_with_landing_server_in_last_month"));
        if(!dObj.containsTable("Ptrx_CRViewCreated"))
        {
            crd = createCustomReportDetails(false, AuditConstants.landingServerResAssociation, I18NUtil.getMsg("java.CustomReportUtils.Resources_associated_with_landing_server_in_last_month"), "Resource Audit", I18NUtil.getMsg("java.CustomReportUtils_List_of_associated_resources_for_landing_server_in_one_month"));
            createMickeyView(crd, true);
        }
        
        crd = null;
        dObj = PersistenceHandler.getObjects("Ptrx_CRViewCreated", "CRREPORTNAME", I18NUtil.getMsg("java.CustomReportUtils.Passwords_retrieve_failed_in_the_last_week"));
        if(!dObj.containsTable("Ptrx_CRViewCreated"))
        {
            crd = createCustomReportDetails(false, AuditConstants.passwordRetrieveFailed, I18NUtil.getMsg("java.CustomReportUtils.Passwords_retrieve_failed_in_the_last_week"), "Resource Audit", I18NUtil.getMsg("java.CustomReportUtils.List_of_passwords_retrieve_failed_in_the_last_week"));
            createMickeyView(crd, true);
        }
        // Only the reports below depend on the one-time flag. The two reports above are checked
        // one by one by name, so they are still added when the flag is already set.
        boolean isCRCreated = isCustomReportCreated();
        if(isCRCreated)
        {
            logger.log(Level.FINEST,"Already default Custom Reports created. Hence returning..");
            return;
        }
        logger.log(Level.INFO,"Going to create the default custom reports...");
        
        crd =  createCustomReportDetails(false, AuditConstants.passwordRetrieved, I18NUtil.getMsg("java.CustomReportUtils.Passwords_accessed_in_the_last_week"), "Resource Audit", I18NUtil.getMsg("java.CustomReportUtils.List_of_passwords_retrieved_in_the_last_week"));
        createMickeyView(crd, true);

        crd = createCustomReportDetails(false, AuditConstants.passwordChanged, I18NUtil.getMsg("java.CustomReportUtils.Passwords_modified_in_the_last_week"), "Resource Audit", I18NUtil.getMsg("java.CustomReportUtils.List_of_passwords_modified_in_the_last_week"));
        createMickeyView(crd, true);

        crd = createCustomReportDetails(false, AuditConstants.passwordApproved, I18NUtil.getMsg("java.CustomReportUtils.Password_access_requests_approved_in_the_last_week"), "Resource Audit", I18NUtil.getMsg("java.CustomReportUtils.List_of_password_access_requests_approved"));
        createMickeyView(crd, true);

        crd = createCustomReportDetails(false, AuditConstants.passwordRejected, I18NUtil.getMsg("java.CustomReportUtils.Password_access_requests_denied_in_the_last_week"), "Resource Audit", I18NUtil.getMsg("java.CustomReportUtils.List_of_password_access_requests_turned_down"));
        createMickeyView(crd, true);

        crd = createCustomReportDetails(true, AuditConstants.userAuthenticationFailed, I18NUtil.getMsg("java.CustomReportUtils.Failed_user_authentication_attempts_in_the_last_month"), "User Audit", I18NUtil.getMsg("java.CustomReportUtils.List_of_users_who_have_had_failed_authentication_in_the_last_month"));
        createMickeyView(crd, true);
        createDefaultQueryReports(true);
        // The flag is only set after every report above and the query reports have been created,
        // so an exception earlier leaves it unset and the next call runs this whole block again.
        updateDefaultCustomReportCreatedConfKey(true);
    }
    
    /**
     * Builds the settings for one default audit report. The report filters on column id 10 with
     * EQUAL against operationType, over a 7-day window or a 30-day window.
     */
    private static CustomReportDetails createCustomReportDetails(boolean isUserAudit, String operationType, String reportName, String subModuleName, String description) throws Exception
    {
        CustomReportDetails crd = new CustomReportDetails();
        ArrayList dColumnList = new ArrayList();

        // User audit reports show six display columns and the others show seven. The values are
        // column ids from the report column table, kept in display order.
        if(isUserAudit)
        {
            dColumnList.add(new Long(19));
            dColumnList.add(new Long(9));
            dColumnList.add(new Long(10));
            dColumnList.add(new Long(11));
            dColumnList.add(new Long(12));
            dColumnList.add(new Long(13));
        }
        else
        {
            dColumnList.add(new Long(17));
            dColumnList.add(new Long(18));
            dColumnList.add(new Long(9));
            dColumnList.add(new Long(10));
            dColumnList.add(new Long(11));
            dColumnList.add(new Long(12));
            dColumnList.add(new Long(13));
        }
        crd.displayColumnList = dColumnList;
        ArrayList critColumnListLocal = new ArrayList ();
        critColumnListLocal.add(new Long(10));
        crd.critColumnList = critColumnListLocal;
        Hashtable criteriaHash = new Hashtable();
        // The _0 suffix indexes the single criterion. crCriteria "C1" below refers to it.
        criteriaHash.put("MATCHTYPE_0", "and");
        criteriaHash.put("CRITDISPLAYID_0", Long.parseLong("0"));
        criteriaHash.put("GROUPID_0", Long.parseLong("0"));
        criteriaHash.put("FILTERCOLUMN_0", Long.parseLong("10"));
        criteriaHash.put("SELECTCOLUMNCOND_0", operationType);
        criteriaHash.put("SELECTCOLUMN_0", "EQUAL");
        crd.criteriaList = criteriaHash;
        crd.crCriteria = "C1";
        crd.reportName = reportName;
        Calendar now = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar working = (Calendar) now.clone();
        //For user audit and landing server association report only, we are setting the duration to LAST_30_DAYS
        if(isUserAudit || operationType.equals(AuditConstants.landingServerResAssociation))
        {
        
            crd.crDurationType = "LAST_30_DAYS";
            working.add(Calendar.DAY_OF_YEAR, -30);
            crd.crStartDate = formatter.format(working.getTime());
            crd.crEndDate = formatter.format(now.getTime());
        } else {
            crd.crDurationType = "LAST_7_DAYS";
            working.add(Calendar.DAY_OF_YEAR, -7);
            crd.crStartDate = formatter.format(working.getTime());
            crd.crEndDate = formatter.format(now.getTime());
        }
        crd.subModuleName = subModuleName;
        crd.reportSaveType = "Save";
        crd.description = description;
        // All three view names share one millisecond timestamp, so the menu and Xls views can be
        // mapped back to the base view by removing their prefix.
        crd.customViewName = "CustomReport_" + System.currentTimeMillis();
        crd.customViewMenuName = "Menu" + crd.customViewName;
        crd.customXlsViewName = "Xls" + crd.customViewName;
        crd.setUserName("System");
        crd.setIpAddress("localhost");
        return crd;
    }

    // this method is used to get the non-zero Criteria Group Ids based on CRViewId

    public static ArrayList getCRViewCriteriaGroupId(Long crViewId) throws Exception {
        ArrayList crViewCriteriaGrpId = new ArrayList();
        try {
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_CRViewCriteriaDetails"));
            Column column = new Column("Ptrx_CRViewCriteriaDetails","*");
            queryImpl.addSelectColumn(column);
            Criteria criteria = null;
            criteria = new Criteria(new Column("Ptrx_CRViewCriteriaDetails","CRVIEWID"), crViewId, QueryConstants.EQUAL);
            queryImpl.setCriteria(criteria);
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            Iterator it = obj.getRows("Ptrx_CRViewCriteriaDetails");
            while (it.hasNext()) {
                Row rw = (Row) it.next();
                Long groupId = (Long)rw.get("CRITGROUP_ID");
                // Group id 0 marks a criterion with no group (the default reports use GROUPID_0 =
                // 0), so it is left out.
                if (groupId != 0) {
                    crViewCriteriaGrpId.add(groupId);
                }
            }
        } catch (Exception e) {
            logger.log(Level.FINEST, e.getMessage(), e);
        }
        return crViewCriteriaGrpId;
    }

    /**
     * Returns an extra SQL OR fragment that adds resId to a menu view whose criteria groups do not
     * already contain it.
     */
    public static String getCrMenuCriteria2Value(String viewName, Long resId) {
        String criteria2 = "";
        // Strips the four-character "Menu" prefix for the database lookup, while the cached group
        // list is keyed by the full view name.
        String crViewName = viewName.substring(4);
        Hashtable regGrpList = CustomReportDetails.viewCriteriaGroupList;
        String regGrpId  = (String) regGrpList.get(viewName);
        String[] resGrpIdArr = null;
        if (regGrpId != null) {
            resGrpIdArr = regGrpId.split(",");
        }
         
        try {
            if (resGrpIdArr == null || resGrpIdArr.length == 0) {
                Long crViewId = CustomReportUtils.getCRViewID(crViewName);
                ArrayList critGroupIds = CustomReportUtils.getCRViewCriteriaGroupId(crViewId);
                int critGroupIdsSize = critGroupIds.size();
                String[] groupIdArr = new String[critGroupIdsSize];
                for (int j = 0; j < critGroupIdsSize; j++) {
                    Long grpId = (Long) critGroupIds.get(j);
                    groupIdArr[j] = grpId.toString();
                }
                if (critGroupIdsSize != 0) {
                   ArrayList resGroupsResourceIds = ResourceGroupReportUtils.getResGroupsResourceIds(groupIdArr);
                   // The OR clause adds this resource only when the view has criteria groups and
                   // the resource is not already one of their members. In every other case,
                   // including errors, an empty string is returned.
                   if (!resGroupsResourceIds.contains(resId)) {
                       criteria2 = " OR Ptrx_Account.RESOURCEID=" + resId;
                   }
                }
            } else {
                ArrayList resGroupsResourceIds = ResourceGroupReportUtils.getResGroupsResourceIds(resGrpIdArr);
                // With cached group ids, an empty member list adds no clause.
                if (resGroupsResourceIds.size() != 0) {
                    if (!resGroupsResourceIds.contains(resId)) {
                        criteria2 = " OR Ptrx_Account.RESOURCEID=" + resId;
                    }
                }
            }
        } catch (Exception e) {
            logger.log(Level.FINEST, e.getMessage(), e);
            return criteria2;
        }

        return criteria2;

    }

    public static String getCRViewAccIds(String viewName) {
        String crViewName = viewName;
        // Menu and Xls views share their criteria with the base view, named as in
        // createCustomReportDetails ("Menu" + name, "Xls" + name), so the prefix is removed before
        // any lookup.
        if (viewName.substring(0, 3).equals("Xls")) {
            crViewName = viewName.substring(3);
        } else if (viewName.substring(0, 4).equals("Menu")) {
            crViewName = viewName.substring(4);
        }
        try {
            Hashtable regGrpList = CustomReportDetails.viewCriteriaGroupList;
            String regGrpId  = (String) regGrpList.get(crViewName);
            StringBuilder accId = new StringBuilder();
            String[] resGrpIdArr = null;
            if (regGrpId != null) {
                resGrpIdArr = regGrpId.split(",");
            } else {
                Long crViewId = CustomReportUtils.getCRViewID(crViewName);
                ArrayList critGroupIds = CustomReportUtils.getCRViewCriteriaGroupId(crViewId);
                int critGroupIdsSize = critGroupIds.size();
                resGrpIdArr = new String[critGroupIdsSize];
                for (int j = 0; j < critGroupIdsSize; j++) {
                    Long grpId = (Long) critGroupIds.get(j);
                    resGrpIdArr[j] = grpId.toString();
                }
            }
            ArrayList accIdList = ResourceGroupReportUtils.getResGroupsAccIdsWithoutDropStmt(resGrpIdArr);
            int accIdSize = accIdList.size();
            if (accIdSize != 0) {
                int i = 0;
                for (i = 0; i < accIdSize; i++) {
                    Long accountId = (Long) accIdList.get(i);
                    if (i == 0) {
                        accId.append(accountId.toString());
                    } else {
                        accId.append(",").append(accountId.toString());
                    }
                }
            } else {
                // An empty result becomes "0", and so does any exception (see the return below),
                // so callers always get a non-empty comma list, for example "4,7,9" or "0".
                accId.append("0");
            }
            return accId.toString();
        } catch(Exception ex) {
            logger.log(Level.FINEST, ex.getMessage(), ex);
        }
        return "0";
    }

    /**
     * Returns display column details keyed by column id. On error the map may be empty or partial.
     */
    public static HashMap getCRViewSelectColumns(Long crViewId) throws Exception {

        HashMap crDisplayColumns = new HashMap();

        try {
        	Hashtable map = CustomReportDetails.viewCriteriaGroupList;
        	// When the shared table holds a DISPLAYCOLUMNS list, the map is built from it and
        	// crViewId is not used at all.
        	ArrayList displayColumnList = (ArrayList)map.get("DISPLAYCOLUMNS");
        	if (displayColumnList != null) {
        		int displayColumnListSize = displayColumnList.size();
        		for (int i = 0; i < displayColumnListSize; i++) {
        			Hashtable crColumns = getCRColumnsFromColID((Long)displayColumnList.get(i));
        			crColumns.get("COLUMNID");
        			String columnalias = (String)crColumns.get("COLUMNALIAS");
        			String displayName = (String)crColumns.get("DISPLAYNAME");
        			String columnName = (String)crColumns.get("COLUMNNAME");
        			String tableName = (String)crColumns.get("TABLENAME");
        			HashMap crDisplayColDetails = new HashMap();
        			crDisplayColDetails.put("COLUMNNAME", columnName);
        			crDisplayColDetails.put("COLUMNALIAS", columnalias);
        			crDisplayColDetails.put("DISPLAYNAME", displayName);
        			crDisplayColDetails.put("TABLENAME", tableName);
        			crDisplayColumns.put(displayColumnList.get(i), crDisplayColDetails);
        		}
            	return crDisplayColumns;
        	}
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_CRColumns"));
            Column column = new Column("Ptrx_CRColumns","*");
            queryImpl.addSelectColumn(column);
            Criteria criteria = null;
            criteria = new Criteria(new Column("Ptrx_CRViewColumnDetails", "CRVIEWID"), crViewId, QueryConstants.EQUAL);
            queryImpl.setCriteria(criteria);
            Join columnJoin = new Join("Ptrx_CRColumns","Ptrx_CRViewColumnDetails",new String[]{"COLUMN_ID"},new String[]{"COLUMN_ID"},Join.INNER_JOIN);
            queryImpl.addJoin(columnJoin);
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            Iterator it = obj.getRows("Ptrx_CRColumns");
            while (it.hasNext()) {
                Row rw = (Row) it.next();
                Long columnId = (Long)rw.get("COLUMN_ID");
                HashMap crDisplayColDetails = new HashMap();
                crDisplayColDetails.put("COLUMNNAME", rw.get("COLUMN_NAME"));
                crDisplayColDetails.put("COLUMNALIAS", rw.get("COLUMN_NAME_ALIAS"));
                crDisplayColDetails.put("DISPLAYNAME", rw.get("DISPLAY_NAME"));
                crDisplayColDetails.put("TABLENAME", rw.get("TABLE_NAME"));
                crDisplayColumns.put(columnId, crDisplayColDetails);
            }
        } catch (Exception e) {
            logger.log(Level.FINEST, e.getMessage(), e);
        }
        return crDisplayColumns;
    }

    /**
     * Runs the custom view's SQL after filling its placeholders and collects the RESOURCEID
     * values.
     */
    public static ArrayList getCustomReportResourceIds(String viewName) {
        ArrayList resourceIds = new ArrayList();
        try
        {
           QueryUtil quObj = new QueryUtil();
           ResultSet dataSet =null;
           try
           {
               String query = PersistenceHandler.getSQLQueryForCV(viewName);
               Long orgId = null;
               String accIds = null;
               String mspCriteria = "(1 = 1)";
               // Outside MSP mode the criterion stays "(1 = 1)", which matches every row. With MSP
               // the rows are limited to the resource id range of the organization bound to the
               // current thread.
               if(MSPUtil.isMSPEnabled)
               {
                   orgId = MSPUtil.getOrgIdFromThreadLocal();

                   HashMap orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                   Long[] idRange = (Long[]) orgIdRangeMap.get(orgId);
                   Long startId = idRange[0];
                   Long endId = idRange[1];

                   mspCriteria = "(RESOURCEID BETWEEN '"+startId+"' AND '"+endId+"')";
               }

               // The placeholders in the query text are written as ${NAME}. These checks look for
               // {NAME} only, and the replaceAll patterns below escape '$' and the braces as regex
               // metacharacters.
               if(query.contains("{USRGRPACCIDS}") || query.contains("{USRGRPUSERIDS}")) {
                   ArrayList  critGroupIds = new ArrayList();
                   String[] resGrpIdArr = null;
                   Hashtable regGrpList = CustomReportDetails.viewCriteriaGroupList;
                   String regGrpId  = (String) regGrpList.get(viewName);
                   if (regGrpId != null && !regGrpId.isEmpty()) {
                       resGrpIdArr = regGrpId.split(",");
                   } else {
                       Long crViewId = CustomReportUtils.getCRViewID(viewName);
                       critGroupIds = CustomReportUtils.getCRViewCriteriaGroupId(crViewId);
                       int critGroupIdsSize = critGroupIds.size();
                       resGrpIdArr = new String[critGroupIdsSize];
                       for (int j = 0; j < critGroupIdsSize; j++) {
                           Long grpId = (Long) critGroupIds.get(j);
                           resGrpIdArr[j] = grpId.toString();
                       }
                   }
                   ArrayList userList = new ArrayList();
                   // The user ids of every listed group are concatenated, so a user in two groups
                   // appears twice in the list.
                   int groupIdSize = resGrpIdArr.length;
                   for (int i = 0; i < groupIdSize; i++) {
                       ArrayList userListTemp = ResourceUtils.getUserGroupMembers(Long.parseLong(resGrpIdArr[i]));
                       userList.addAll(userListTemp);
                   }
                   int userListSize = userList.size();
                   StringBuilder users = new StringBuilder();
                   if (userListSize != 0) {
                       int i = 0;
                       for (i = 0; i < userListSize; i++) {
                           Long userId = (Long) userList.get(i);
                           String operatedName = PMPUtils.getUserAuditName(userId);
                           operatedName = ClientUtil.escapeChars(operatedName, "\'");
                           if (i == 0) {
                               users.append(userId.toString());
                           } else {
                               users.append(",").append(userId.toString());
                           }
                       }
                   } else {
                       // "0" keeps the id list non-empty when no users are found, so the
                       // substituted query text still has a value.
                       users.append("0");
                   }
                   query = query.replaceAll("\\$\\{USRGRPACCIDS\\}", users.toString());
                   query = query.replaceAll("\\$\\{USRGRPUSERIDS\\}", users.toString());
               }

               if(query.contains("{ACCIDS}"))
               {
                   accIds = CustomReportUtils.getCustomReportGroupAccIds(viewName);
                   query = query.replaceAll("\\$\\{ACCIDS\\}", accIds);
               }
               query = query.replaceAll("\\$\\{SCRITERIA\\}", "1=1"); //No I18N
               query = query.replaceAll("\\$\\{MSPCRITERIA_PCIREPORT2\\}", mspCriteria); //No I18N
               query = query.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
               dataSet = quObj.executeQuery(query);
               dataSet.getMetaData();
               int l = 0;
               while( dataSet.next() )
               {
                   Long resId = dataSet.getLong("RESOURCEID");
                   // Keeps resource ids distinct, in the order they are first returned.
                   if(!resourceIds.contains(resId))
                   {
                        resourceIds.add(resId);
                   }
               }
           }
           catch(Exception e)
           {
               e.printStackTrace();
               // On any failure here the method returns null instead of an empty list, so callers
               // must tell "query failed" (null) apart from "no resources matched" (empty list).
               resourceIds = null;
           }
           finally
           {
               // Runs on every path, including when the query failed before dataSet was assigned.
               quObj.safeClose(dataSet);
           }
        }
        catch(Exception e)
        {
        }
        return resourceIds;
    }

}
