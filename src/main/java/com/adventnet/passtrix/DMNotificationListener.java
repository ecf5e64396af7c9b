/*
 * Reacts to data model change notifications for the AaaAccSession and ACTableColumns tables, which
 * reach onMessage after initialize subscribes the listener to DataModelTopic with a table filter.
 * For each inserted or updated session row, onMessage looks up the user and, when MSP is enabled,
 * fills per-thread organization settings. It then writes a logout audit entry for non-mobile
 * sessions, but only when the sessions table holds that session with no TERMINATEDBY value. For a
 * column-table change it refreshes the column headers of whichever of three views contains the
 * changed view. The static helpers pull one table's rows out of a DataObject's operation list by
 * operation kind.
 */
package com.adventnet.passtrix;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.message.DataObjectFilter;
import com.adventnet.mfw.message.MessageListener;
import com.adventnet.mfw.message.Messenger;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.OperationInfo;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DMNotificationListener implements MessageListener
{

    private static Logger log = Logger.getLogger(DMNotificationListener.class.getName() );				// Logger Object
	/**
	 * Per-thread marker that is set while a column-header refresh runs; a notification on the same
	 * thread that finds it set skips the refresh, so a refresh cannot start itself again.
	 */
	ThreadLocal columnHeaders = new ThreadLocal();
	
	
    /**
     * Must run before any notification can arrive; only changes touching the two listed tables
     * pass the filter to onMessage.
     */
    public void initialize() throws Exception
    {
		log.log(Level.INFO,"INIT MESSAGE LISTNER CALLED");
        DataObjectFilter filter = new DataObjectFilter();
        // List of tables which need to be observed.
        List tableList = new ArrayList();
        tableList.add("AaaAccSession");
		tableList.add("ACTableColumns");
        filter.setTableList(tableList);
        // Adding listener
        Messenger.subscribe("DataModelTopic", this, true, filter);
    }

    // Method to handle the action
    public void onMessage(Object message)
    {
        // Records whether this call filled the client thread settings, so the finally block clears
        // them only in that case and leaves other threads' state alone.
        boolean isMSPThreadClear = false;
		try
        {
            log.log(Level.FINE,"ONMESSAGECALLED");
            OperationInfo info = (OperationInfo) message;
            DataObject dobj = info.getDataObject();
			log.log(Level.FINE, "DataModel notification received: {0}", dobj);
			if (dobj == null) {
				log.info("DataObject is null. returning.");
				return;
			}
			
			if(dobj.containsTable("AaaAccSession")){
                Iterator it = getInsertOrUpdateRows(dobj, "AaaAccSession");
                // Placeholder action type; it becomes the logout type at the first non-mobile row
                // and keeps that value for later rows.
                String type = I18NUserUtil.getMsg("java.AddAccountAction.NA");
				while(it.hasNext()){
					Row r = (Row)it.next();
					Long accountId = (Long)r.get("ACCOUNT_ID");
					Long sessionid = (Long)r.get("SESSION_ID");
					String ipAddress = (String)r.get("USER_HOST");
                    ipAddress = ClientUtil.getRemoteHost(ipAddress);
					String isNTLM =(String) r.get("AUTHENTICATOR");
					Long closeTime =(Long) r.get("CLOSETIME");

                    // MSP Changes
                    Long userId = PersistenceHandler.getUserIdFromAccountId(accountId);
                    String userName = PersistenceHandler.getUserName(userId);

                    // With MSP on, the user's organization becomes the thread's organization
                    // filter. The user counts as an MSP user only when that organization id equals
                    // the MSP organization id, compared as strings.
                    if (MSPUtil.isMSPEnabled && userId != null) {
                        isMSPThreadClear = true;
                        String organizationId = OrganizationUtil.getInstance().getOrganizationIdWhereUserBelongs(userId).toString();
                        PMPThreadLocal.setIsClientCall(String.valueOf(true));
                        PMPThreadLocal.setSkipOrganizationFilter(String.valueOf(false));
                        PMPThreadLocal.setOrganization(organizationId);
                        String mspOgrId = OrganizationUtil.getMSPOrgId().toString();
                        boolean isMSPOrg = organizationId.equals(mspOgrId);
                        String isMSPUser = String.valueOf(isMSPOrg);
                        PMPThreadLocal.setIsMSPUser(isMSPUser);
                        }

					// Mobile sessions are not audited here
					if(isNTLM == null || !isNTLM.equals("MOBILE")){
						type = AuditConstants.userLoggedout;
                        String auditTableName = MSPUtil.getAuditTableName(true);
                        String tableName = MSPUtil.getUserSessionsTableName(true);
						// Starts at 0 so a session with no row in the sessions table is not
						// audited. Example: a found row whose TERMINATEDBY is null leads to an
						// audit, while a row with any TERMINATEDBY value does not.
						Long isTerminated = 0L;
						Table baseTable = new Table(tableName);
						SelectQuery sq = new SelectQueryImpl(baseTable);
						Column c = new Column(tableName, "SESSION_ID");
						sq.addSelectColumn(c);
						Column col = new Column(tableName, "TERMINATEDBY");
						sq.addSelectColumn(col);
						col = new Column(tableName, "CLOSETIME");
						sq.addSelectColumn(col);
						// 0: equal comparison
						Criteria cr = new Criteria(c, (Object)sessionid, 0);
						sq.setCriteria(cr);
						DataObject dob = PersistenceHandler.persistence.get(sq);
						Row rw = dob.getRow(tableName);
						// Confirms the fetched row carries the requested session id before its
						// TERMINATEDBY value is used.
						if(rw != null && rw.get("SESSION_ID").equals(sessionid)){
							isTerminated = (Long)rw.get("TERMINATEDBY");
						}
						if(isTerminated == null){
							// SAML sessions are audited with the localized SAML logout reason; any
							// other authenticator gets the REASON_TBC text.
							if(isNTLM != null && "SAML".equals(isNTLM)){
								PersistenceHandler.userAudit(userName, "N/A", ipAddress, type,I18NUtil.getMsg("jsp.saml.logout.reason"),null, auditTableName,1);
						}
						else{
								PersistenceHandler.userAudit(userName, "N/A", ipAddress, type,"REASON_TBC",null, auditTableName,1);
							}
						}
					}
				}
			}
			
			if(dobj.containsTable("ACTableColumns")){
				String columnHeader = (String) columnHeaders.get();
				// Null means no refresh is running on this thread, so only the outermost
				// notification of a nested chain does the work.
				if(columnHeader == null ){
					// Only the first ACTableColumns row is examined. Its VIEWNAME is checked
					// against the view names of each of the three views, and every view that
					// contains it has its headers updated.
					Row row = dobj.getFirstRow("ACTableColumns");
					columnHeaders.set("Triggered");
					try {
						ArrayList viewNames = PMPUtils.getViewNames("HomePasswordView");
						if(viewNames.contains((Long) row.get("VIEWNAME"))){
							PMPUtils.updateColumnHeaders((Long) row.get("VIEWNAME"),"HomePasswordView");
						}
						viewNames = PMPUtils.getViewNames("HomeResourceView");
						if(viewNames.contains((Long) row.get("VIEWNAME"))){
							PMPUtils.updateColumnHeaders((Long) row.get("VIEWNAME"),"HomeResourceView");
						}
						viewNames = PMPUtils.getViewNames("ResourceTabView");
						if(viewNames.contains((Long) row.get("VIEWNAME"))){
							PMPUtils.updateColumnHeaders((Long) row.get("VIEWNAME"),"ResourceTabView");
						}
					} finally {
						// Cleared only by the call that set it, once its refresh has finished.
						columnHeaders.remove();
					}
				}
			}
        }
		catch(Exception ex)
		{
            // Failures are logged and not rethrown, so a bad notification never propagates to the
            // messenger; the finally block still clears the thread settings.
            log.log(Level.SEVERE, ex.getMessage(), ex); 
		}
		finally
		{
			if (isMSPThreadClear)
			{
				PMPThreadLocal.clearClientThreadSettings();
			} 
		}
    }

    /**
     * Get rows which were inserted or updated in the <Code>tableName</Code>. 
     * @param dobj the dataobject containing the rows.
     * @param tableName name of the table.
     * @return iterator of Row Object.
     */
    public static Iterator getInsertOrUpdateRows(DataObject dobj, String tableName) {
        // Keeps both inserts and updates.
        return getRows(dobj, tableName, true, true);
    }

    /**
     * Get rows which were inserted and/or updated in the <Code>tableName</Code>,
     * depending on the <Code>insert</Code> and <Code>update</Code> flags. 
     * @param dobj the dataobject containing the rows.
     * @param tableName name of the table.
     * @return iterator of Row Object.
     */
    public static Iterator getRows(DataObject dobj, String tableName, boolean insert, boolean update) {
        // Walks the operation list in order and keeps each row whose operation kind is enabled by
        // the flags and whose table name matches exactly. No match gives an empty iterator, and a
        // row changed by two operations appears twice.
        List rows = new ArrayList();

        List actionInfos = dobj.getOperations();
        int size = actionInfos.size();
        for (int i = 0; i < size; i++) {
            ActionInfo actionInfo = (ActionInfo) actionInfos.get(i);
            boolean add = false;
            // operation 1: insert
            if (actionInfo.getOperation() == 1 && insert) {
                add = true;
            }
            // operation 2: update
            if (actionInfo.getOperation() == 2 && update) {
                add = true;
            }

            if (add) {
                Row row = actionInfo.getValue();
                if (row.getTableName().equals(tableName)) {
                    rows.add(row);
                }
            }
        }
        return rows.iterator();
    }
    
    /**
     * Same walk as getRows, but keeps only delete operations on the given table.
     */
    public static Iterator getDeleteRows(DataObject dobj, String tableName) {
        List rows = new ArrayList();

        List actionInfos = dobj.getOperations();
        int size = actionInfos.size();
        for (int i = 0; i < size; i++) {
            ActionInfo actionInfo = (ActionInfo) actionInfos.get(i);
            boolean add = false;
            // operation 3: delete
            if (actionInfo.getOperation() == 3) {
                add = true;
            }

            if (add) {
                Row row = actionInfo.getValue();
                if (row.getTableName().equals(tableName)) {
                    rows.add(row);
                }
            }
        }
        return rows.iterator();
    }
    
}
