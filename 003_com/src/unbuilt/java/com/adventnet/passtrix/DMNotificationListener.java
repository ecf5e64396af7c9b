/*
 * Turns data model change notifications into user audit entries and view column header refreshes.
 * After initialize subscribes this listener for two tables, each notification reaches onMessage,
 * which handles session rows and column-setting rows separately. When MSP mode is on, per-row
 * organization settings are placed in PMPThreadLocal and cleared in the finally block. The static
 * helpers pick rows from a DataObject's operation list by operation code and table name.
 */
package com.adventnet.passtrix;

import com.adventnet.i18n.I18N;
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
    private static Logger log = Logger.getLogger(DMNotificationListener.class.getName());
    /**
     * Per-thread marker that guards the column header refresh against re-entry on the same thread;
     * it holds "Triggered" only while the refresh runs.
     */
    ThreadLocal columnHeaders = new ThreadLocal();

    public void initialize() throws Exception
    {
        log.log(Level.INFO, "INIT MESSAGE LISTNER CALLED");
        // The filter limits delivery to notifications touching these two tables, so onMessage only
        // has to check which of them is present.
        DataObjectFilter filter = new DataObjectFilter();
        List tableList = new ArrayList();
        tableList.add("AaaAccSession");
        tableList.add("ACTableColumns");
        filter.setTableList(tableList);
        Messenger.subscribe("DataModelTopic", this, true, filter);
    }

    public void onMessage(Object message)
    {
        // Set only when thread-local organization settings were written, so the finally block
        // clears them only in that case.
        boolean isMSPThreadClear = false;
        try
        {
            log.log(Level.FINE,"ONMESSAGECALLED");
            OperationInfo info = (OperationInfo) message;
            DataObject dobj = info.getDataObject();
            log.log(Level.FINE, "DataModel notification received: {0}", dobj);
            if (dobj == null)
            {
                log.info("DataObject is null. returning.");
                return;
            }
            if (dobj.containsTable("AaaAccSession"))
            {
                // Delete operations are left out, so removing a session row produces no audit
                // entry.
                Iterator it = getInsertOrUpdateRows(dobj, "AaaAccSession");
                String type = I18N.getMsg("java.AddAccountAction.NA", new Object[0]);
                while (it.hasNext())
                {
                    Row row = (Row) it.next();
                    Long accountId = (Long) row.get("ACCOUNT_ID");
                    String ipAddress = ClientUtil.getRemoteHost((String) row.get("USER_HOST"));
                    String isNTLM = (String) row.get("AUTHENTICATOR");
                    Long closeTime = (Long) row.get("CLOSETIME");
                    String userName = PersistenceHandler.getUserName(accountId);
                    Long userId = PersistenceHandler.getUserIdFromAccountId(accountId);
                	// Settings are rewritten for each row, so with several rows the audit table
                	// chosen below follows the latest row's user. A null userId leaves whatever
                	// the thread already held.
                	if(MSPUtil.isMSPEnabled && userId != null){
                        isMSPThreadClear = true;
                		String organizationId = OrganizationUtil.getInstance().getOrganizationIdForUser(userId).toString();
                		PMPThreadLocal.setIsClientCall("true");
                		PMPThreadLocal.setSkipOrganizationFilter("false");
                		PMPThreadLocal.setOrganization(organizationId);
                		
                        String mspOgrId = OrganizationUtil.getMSPOrgId().toString();
                        // Compares the user's organization with the MSP organization and stores
                        // the result in thread-local state as the text "true" or "false".
                        boolean isMSPOrg = organizationId.equals(mspOgrId);
                        String isMSPUser = String.valueOf(isMSPOrg);
                        PMPThreadLocal.setIsMSPUser(isMSPUser);
                	}
                    // A zero close time is treated as an open session. Only an "NTLM"
                    // authenticator gets an audit entry here, and continue keeps the row out of
                    // the logout branch below.
                    if (closeTime.longValue() == 0L)
                    {
                        type = AuditConstants.userLoggedinNTLM;
                        if ((isNTLM != null) && (isNTLM.equals("NTLM")))
                        {
                            PersistenceHandler.userAudit(userName, "N/A", ipAddress, type, I18NUtil.getMsg("java.DMNotificationListener.Authenticated_by_NTLM"));
                        }
                        continue;
                    }
                    // Equivalent to "authenticator is not MOBILE", with null included. For
                    // example, close time 5000 with "NTLM" is audited as a logout, while "MOBILE"
                    // writes nothing.
                    if ((isNTLM == null) || ((isNTLM != null) && (!(isNTLM.equals("MOBILE")))))
                    {
                        type = AuditConstants.userLoggedout;
                        String auditTableName = MSPUtil.getAuditTableName();
                        // Reads the thread-local flags set above for this row to pick the MSP
                        // organization's audit table instead of the default one.
                        if (MSPUtil.isMSPEnabled && (MSPUtil.isMSPUserInThreadLocal() || MSPUtil.isMSPAdminOnOtherOrg())) 
                        {
                            auditTableName = MSPUtil.getMSPOrgAuditTableName();
                        } 
                        PersistenceHandler.userAudit(userName, "N/A", ipAddress, type, "REASON_TBC",null, auditTableName, 1);
                    }
                }
            }
            if (dobj.containsTable("ACTableColumns"))
            {
                String columnHeader = (String)columnHeaders.get();
                // A non-null marker means this thread is already inside a refresh, so the nested
                // notification is skipped.
                if(columnHeader == null)
                {
                	// Only the first ACTableColumns row is examined, even if the notification
                	// carries several.
                	Row row = dobj.getFirstRow("ACTableColumns");
                	// The marker is set before any update, so notifications raised on this thread
                	// by the updates find it and return.
                	columnHeaders.set("Triggered");
                	try {
                	ArrayList viewNames = PMPUtils.getViewNames("HomePasswordView");
                	// Each of the three views is checked on its own, so a view id found in more
                	// than one list is refreshed once for each.
                	if(viewNames.contains((Long)row.get("VIEWNAME"))){
                		PMPUtils.updateColumnHeaders((Long)row.get("VIEWNAME"),"HomePasswordView");
                	}
                	viewNames = PMPUtils.getViewNames("HomeResourceView");
                	if(viewNames.contains((Long)row.get("VIEWNAME"))){
                		PMPUtils.updateColumnHeaders((Long)row.get("VIEWNAME"),"HomeResourceView");
                	}
                	viewNames = PMPUtils.getViewNames("ResourceTabView");
                	if(viewNames.contains((Long)row.get("VIEWNAME"))){
                		PMPUtils.updateColumnHeaders((Long)row.get("VIEWNAME"),"ResourceTabView");
                	}
                	} finally {
                	// Removing the marker lets the next notification on a reused thread run the
                	// refresh again.
                	columnHeaders.remove();
                	}
                }
            }
        }
        catch (Exception ex)
        {
            // Failures are logged and not rethrown. Any rows after the failing one in this
            // notification are not processed.
            log.log(Level.SEVERE, ex.getMessage(), ex);
        }
        finally
        {
        	if(isMSPThreadClear)
        	{
           	 PMPThreadLocal.clearClientThreadSettings();
        	}
        }
    }

    public static Iterator getInsertOrUpdateRows(DataObject dobj, String tableName)
    {
        return getRows(dobj, tableName, true, true);
    }

    /**
     * Walks the operation list in order, keeping a row when its code is 1 with insert set or 2
     * with update set, and its table name matches. The result is an iterator over a new list,
     * which is empty when nothing matches.
     */
    public static Iterator getRows(DataObject dobj, String tableName, boolean insert, boolean update)
    {
        List rows = new ArrayList();
        List actionInfos = dobj.getOperations();
        int size = actionInfos.size();
        for (int i = 0; i < size; i++)
        {
            ActionInfo actionInfo = (ActionInfo) actionInfos.get(i);
            boolean add = false;

            if ((actionInfo.getOperation() == 1) && (insert))
            {
                add = true;
            }
            if ((actionInfo.getOperation() == 2) && (update))
            {
                add = true;
            }
            if (add)
            {
                Row row = actionInfo.getValue();
                // The table check comes after the operation check because one DataObject can carry
                // operations on several tables.
                if (row.getTableName().equals(tableName))
                {
                    rows.add(row);
                }
            }
        }
        return rows.iterator();
    }
    /**
     * Same scan as getRows, but it keeps only operations with code 3.
     */
    public static Iterator getDeleteRows(DataObject dobj, String tableName)
    {
        List rows = new ArrayList();
        List actionInfos = dobj.getOperations();
        int size = actionInfos.size();
        for (int i = 0; i < size; i++)
        {
            ActionInfo actionInfo = (ActionInfo) actionInfos.get(i);
            boolean add = false;

            if ((actionInfo.getOperation() == 3))
            {
                add = true;
            }
           
            if (add)
            {
                Row row = actionInfo.getValue();
                if (row.getTableName().equals(tableName))
                {
                    rows.add(row);
                }
            }
        }
        return rows.iterator();
    }    
}
