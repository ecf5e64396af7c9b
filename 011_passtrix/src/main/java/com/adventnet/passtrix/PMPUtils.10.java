package com.adventnet.passtrix;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import java.io.DataInputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class PMPUtils {
    private static Logger log = Logger.getLogger(PMPUtils.class.getName());

    public static Hashtable getResGrpResAccDetails(final Long resGrpId, final Long userId, final Hashtable columnHash, final Long resId) throws Exception {
        final Hashtable resAccDetailsHash = new Hashtable();
        try {
            final QueryUtil quObj = new QueryUtil();
            ResultSet dataSet = null;
            try {
                final int columnHashSize = columnHash.size();
                String columnNames = "";
                for (int j = 0; j < columnHashSize / 2; ++j) {
                    final String key1 = "COLUMN" + j;
                    final String colName = (String) columnHash.get(key1);
                    if (j == 0) {
                        columnNames = colName;
                        if (PersistenceHandler.isPGSQL) {
                            columnNames = "\"" + colName + "\"";
                        }
                    }
                    else {
                        columnNames = columnNames + "," + colName;
                        if (PersistenceHandler.isPGSQL) {
                            columnNames = columnNames + ",\"" + colName + "\"";
                        }
                    }
                }
                if (columnNames != null && !columnNames.equals("")) {
                    String query = "";
                    query = SQLPasswordGroupHandler.getPasswordGroupQuery(userId, resGrpId);
                    if (PersistenceHandler.isPGSQL) {
                        query = "select \"PTRX_AID\", " + columnNames + " from (" + query + ") as Ptrx_DummyPasswords WHERE " + "\"PTRX_RID\"=" + resId.toString() + " GROUP BY \"PTRX_AID\"," + columnNames;
                    }
                    else {
                        query = "select PTRX_AID, " + columnNames + " from (" + query + ") as Ptrx_DummyPasswords" + " WHERE PTRX_RID=" + resId.toString();
                    }
                    dataSet = quObj.executeQuery(query);
                    final ResultSetMetaData rsmd = dataSet.getMetaData();
                    int l = 0;
                    while (dataSet.next()) {
                        final String KEY1 = "ACCID" + l;
                        final Long accId = Long.parseLong(String.valueOf(dataSet.getString(1)));
                        resAccDetailsHash.put(KEY1, accId);
                        int k = 1;
                        for (int i = 0; i < columnHashSize / 2; ++i) {
                            final String key2 = "DISPLAYNAME" + i;
                            final String displayName = (String) columnHash.get(key2);
                            ++k;
                            // java.sql.Types: 12 = VARCHAR, 91 = DATE, -5 = BIGINT
                            final int columnType = rsmd.getColumnType(k);
                            if (columnType == 12) {
                                resAccDetailsHash.put(displayName + "" + l, String.valueOf(dataSet.getString(k)));
                            }
                            else if (columnType == 91) {
                                String time = "N/A";
                                final Date dt = dataSet.getDate(k);
                                if (dt != null) {
                                    final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
                                    final Timestamp st = new Timestamp(dt.getTime());
                                    time = dateFormat.format(st);
                                }
                                resAccDetailsHash.put(displayName + "" + l, time);
                            }
                            else if (columnType == -5) {
                                final Long value = Long.parseLong(String.valueOf(dataSet.getString(k)));
                                resAccDetailsHash.put(displayName + "" + l, value.toString());
                            }
                            else {
                                resAccDetailsHash.put(displayName + "" + l, String.valueOf(dataSet.getString(k)));
                            }
                        }
                        ++l;
                    }
                }
            }
            catch (Exception exc) {
                PMPUtils.log.log(Level.FINEST, exc.getMessage(), exc);
                return resAccDetailsHash;
            }
            finally {
                quObj.safeClose(dataSet);
            }
            return resAccDetailsHash;
        }
        catch (Exception e) {
            PMPUtils.log.log(Level.FINEST, e.getMessage(), e);
            return resAccDetailsHash;
        }
    }
    
    public static boolean autoLogonIsAudit(final String helperId, final String osType) throws Exception {
        String executable = "";
        boolean isPasswordAudit = false;
        final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AutoLogonHelper", "HELPERID", (Object)new Long(helperId));
        if (dataObj.containsTable("Ptrx_AutoLogonHelper")) {
            if (osType != null && osType.equalsIgnoreCase("windows")) {
                executable = (String)dataObj.getFirstValue("Ptrx_AutoLogonHelper", "COMMAND_WINDOWS");
                if (executable.indexOf("%PASSWORD%") != -1) {
                    isPasswordAudit = true;
                }
                else {
                    isPasswordAudit = false;
                }
            }
            else if (osType != null && osType.equalsIgnoreCase("linux")) {
                executable = (String)dataObj.getFirstValue("Ptrx_AutoLogonHelper", "COMMAND_LINUX");
                if (executable.indexOf("%PASSWORD%") != -1) {
                    if (executable.indexOf("%PASSWORD%") != -1) {
                        isPasswordAudit = true;
                    }
                    else {
                        isPasswordAudit = false;
                    }
                }
            }
        }
        return isPasswordAudit;
    }
    
    public static ArrayList getAccountCriteriaGroupId(final Long accountId) {
        ArrayList al = null;
        try {
            final ArrayList groupId = getCriteriaGroupID();
            al = new ArrayList();
            for (int i = 0; i < groupId.size(); ++i) {
                if (isCriteriaGroupShared(accountId, (Long) groupId.get(i))) {
                    al.add(groupId.get(i));
                }
            }
        }
        catch (Exception e) {
            al = null;
        }
        return al;
    }
    
    public static boolean enableActivityMonitor(final long rsId, final long accountId, final String account, final boolean on) {
        boolean result = true;
        final QueryUtil quObj = new QueryUtil();
        final ArrayList<Object> params = new ArrayList<Object>();
        try {
            String args = "";
            if (on) {
                args = "ENABLE_USER_ACTIVITY#" + account;
            }
            else {
                args = "DISABLE_USER_ACTIVITY#" + account;
            }
            final String response = sendRequestToAgent(rsId, args);
            if (response != null && !response.equals("true")) {
                result = false;
            }
            System.err.println("enable/disable account activities response-->" + response);
            if (result) {
                final String query = "UPDATE Ptrx_Account SET MONITORSTATUS=" + on + " WHERE ACCOUNTID=?";
                params.add(accountId);
                quObj.executeUpdate(query, params);
            }
        }
        catch (Exception e) {
            result = false;
            PMPUtils.log.log(Level.FINEST, e.getMessage(), e);
            return result;
        }
        finally {
            quObj.safeClose();
        }
        return result;
    }
    
    public static boolean syncActivityLogs(final long rsId) {
        final long stTime = System.currentTimeMillis();
        boolean result = true;
        final QueryUtil quObj = new QueryUtil();
        final ArrayList<Object> params = new ArrayList<Object>();
        try {
            final String response = sendRequestToAgent(rsId, "UPLOAD_LOGS");
            System.err.println("syncActivityLogs called-->response-->" + response);
            if (response != null && !response.equals("true")) {
                result = false;
            }
            else {
                final String query = "UPDATE Ptrx_Resource SET LASTMONITORSYNCTIME=? WHERE RESOURCEID=?";
                params.add(System.currentTimeMillis());
                params.add(rsId);
                quObj.executeUpdate(query, params);
            }
        }
        catch (Exception e) {
            PMPUtils.log.log(Level.FINEST, e.getMessage(), e);
            result = false;
        }
        finally {
            quObj.safeClose();
        }
        final long endTime = System.currentTimeMillis();
        System.out.println("Total time taken for SYNC Account Activities Log is " + (endTime - stTime) / 1000L + " secs.");
        return result;
    }
    
    private static String sendRequestToAgent(final long resourceId, final String args) throws Exception {
        final QueryUtil quObj = new QueryUtil();
        final ArrayList<Object> params = new ArrayList<Object>();
        ResultSet rs = null;
        String agent = null;
        int port = 5768;
        try {
            final String query = "select r.IPADDRESS,ra.PORT from Ptrx_Resource r, Ptrx_ResourceAgentPort ra where r.RESOURCEID=ra.RESOURCEID AND r.RESOURCEID=?";
            params.add(resourceId);
            rs = quObj.executeQuery(query, params);
            if (rs.next()) {
                agent = rs.getString(1);
                port = Integer.parseInt(rs.getString(2));
            }
        }
        finally {
            quObj.safeClose(rs);
        }
        if (agent == null) {
            throw new Exception("Unable to get Agent Name for the resourceId - " + resourceId);
        }
        return sendRequestToAgent(agent, port, args);
    }
    
    public static String sendRequestToAgent(final String agent, final int port, final String args) throws Exception {
        String response = null;
        Socket sock = null;
        PrintWriter output = null;
        DataInputStream input = null;
        try {
            sock = new Socket(agent, port);
            output = new PrintWriter(sock.getOutputStream());
            output.print(args);
            output.flush();
            input = new DataInputStream(sock.getInputStream());
            final byte[] inputBuffer = new byte[2048];
            final int byteCount = input.read(inputBuffer, 0, 2048);
            response = new String(inputBuffer, 0, byteCount);
        }
        catch (Exception e) {
            throw e;
        }
        finally {
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
                if (sock != null) {
                    sock.close();
                }
            }
            catch (Exception ex) {
                PMPUtils.log.log(Level.FINEST, ex.getMessage(), ex);
            }
        }
        return response;
    }
    
    public static boolean isLDAPEnabled() throws Exception {
        boolean isLdapEnabled = false;
        String key = null;
        String isLDAP = "ISLDAPENABLED";
        final Column column = new Column("Ptrx_Configuration", "CONFKEY");
        if (MSPUtil.isMSPEnabled && !MSPUtil.isMSPOrgInThread()) {
            final String orgId = MSPUtil.getOrgIdFromThreadLocal();
            isLDAP = isLDAP + "_" + orgId;
        }
        final Criteria crit = new Criteria(column, (Object)isLDAP, 0);
        final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
        key = (String)dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria)null);
        if (key != null && key.equals("true")) {
            isLdapEnabled = true;
        }
        return isLdapEnabled;
    }
    
    public static void setLDAPAuth(final String status) {
        try {
            final UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
            final Column column = new Column("Ptrx_Configuration", "CONFKEY");
            String isLDAP = "ISLDAPENABLED";
            final String orgId = MSPUtil.getOrgIdFromThreadLocal();
            if (MSPUtil.isMSPEnabled && !orgId.equals("1")) {
                isLDAP = isLDAP + "_" + orgId;
            }
            final Criteria crit = new Criteria(column, (Object)isLDAP, 0);
            query.setCriteria(crit);
            query.setUpdateColumn("CONFVALUE", (Object)status);
            PersistenceHandler.persistence.update(query);
            System.out.println("enabled");
        }
        catch (Exception e) {
            PMPUtils.log.log(Level.FINEST, e.getMessage(), e);
        }
    }
    
    public static void setRADIUSAuth(final String status) {
        try {
            final UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
            final Column column = new Column("Ptrx_Configuration", "CONFKEY");
            String isRadius = "ISRADIUSENABLED";
            final String orgId = MSPUtil.getOrgIdFromThreadLocal();
            if (MSPUtil.isMSPEnabled && !orgId.equals("1")) {
                isRadius = isRadius + "_" + orgId;
            }
            final Criteria crit = new Criteria(column, (Object)isRadius, 0);
            query.setCriteria(crit);
            query.setUpdateColumn("CONFVALUE", (Object)status);
            PersistenceHandler.persistence.update(query);
        }
        catch (Exception e) {
            PMPUtils.log.log(Level.FINEST, e.getMessage(), e);
        }
    }
    
    public static boolean isAzureADEnabled() throws Exception {
        boolean isAzureADEnabled = false;
        String key = null;
        String isAzureAD = "ISAZUREADENABLED";
        final Column column = new Column("Ptrx_Configuration", "CONFKEY");
        if (MSPUtil.isMSPEnabled && !MSPUtil.isMSPOrgInThread()) {
            final String orgId = MSPUtil.getOrgIdFromThreadLocal();
            isAzureAD = isAzureAD + "_" + orgId;
        }
        final Criteria criteria = new Criteria(column, (Object)isAzureAD, 0);
        final DataObject dobj = PersistenceHandler.getObjects("Ptrx_Configuration", criteria);
        key = (String)dobj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria)null);
        if (key != null && key.equals("true")) {
            isAzureADEnabled = true;
        }
        return isAzureADEnabled;
    }
    
    public static boolean isADEnabled() throws Exception {
        boolean isAdEnabled = false;
        String key = null;
        String isAD = "ISADENABLED";
        final Column column = new Column("Ptrx_Configuration", "CONFKEY");
        if (MSPUtil.isMSPEnabled && !MSPUtil.isMSPOrgInThread()) {
            final String orgId = MSPUtil.getOrgIdFromThreadLocal();
            isAD = isAD + "_" + orgId;
        }
        final Criteria crit = new Criteria(column, (Object)isAD, 0);
        final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
        key = (String)dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria)null);
        if (key != null && key.equals("true")) {
            isAdEnabled = true;
        }
        return isAdEnabled;
    }
    
    public static boolean isRADIUSEnabled() throws Exception {
        boolean isRadiusEnabled = false;
        String key = null;
        String isRadius = "ISRADIUSENABLED";
        if (MSPUtil.isMSPEnabled && !MSPUtil.isMSPOrgInThread()) {
            final String orgId = MSPUtil.getOrgIdFromThreadLocal();
            isRadius = isRadius + "_" + orgId;
        }
        final Column column = new Column("Ptrx_Configuration", "CONFKEY");
        final Criteria crit = new Criteria(column, (Object)isRadius, 0);
        final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
        key = (String)dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria)null);
        if (key != null && key.equals("true")) {
            isRadiusEnabled = true;
        }
        return isRadiusEnabled;
    }
    
    public static void setAzureADAuth(final String status) {
        try {
            final UpdateQueryImpl updateQuery = new UpdateQueryImpl("Ptrx_Configuration");
            final Column column = new Column("Ptrx_Configuration", "CONFKEY");
            String isAzureAD = "ISAZUREADENABLED";
            final String orgId = MSPUtil.getOrgIdFromThreadLocal();
            if (MSPUtil.isMSPEnabled && !orgId.equals("1")) {
                isAzureAD = isAzureAD + "_" + orgId;
            }
            final Criteria criteria = new Criteria(column, (Object)isAzureAD, 0);
            updateQuery.setCriteria(criteria);
            updateQuery.setUpdateColumn("CONFVALUE", (Object)status);
            PersistenceHandler.persistence.update(updateQuery);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static String getExternalRecSessionLocation() {
        try {
            String key = null;
            final String confKey = "EXTERNALRECSESSIONDIRECTORY";
            final Column column = new Column("Ptrx_Configuration", "CONFKEY");
            final Criteria criteria = new Criteria(column, (Object)confKey, 0);
            final DataObject dobj = PersistenceHandler.getObjects("Ptrx_Configuration", criteria);
            key = (String)dobj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria)null);
            return key;
        }
        catch (Exception e) {
            e.printStackTrace();
            return "NOTSET";
        }
    }
    
    public static void setExternalRecSessionLocation(final String extLocation) throws Exception {
        final UpdateQueryImpl updateQuery = new UpdateQueryImpl("Ptrx_Configuration");
        final Column column = new Column("Ptrx_Configuration", "CONFKEY");
        final String confKey = "EXTERNALRECSESSIONDIRECTORY";
        final Criteria criteria = new Criteria(column, (Object)confKey, 0);
        updateQuery.setCriteria(criteria);
        updateQuery.setUpdateColumn("CONFVALUE", (Object)extLocation);
        PersistenceHandler.persistence.update(updateQuery);
    }
    
    public static String getBackupExternalRecSessionLocation() {
        try {
            String key = null;
            final String confKey = "BACKUPEXTERNALRECSESSIONDIRECTORY";
            final Column column = new Column("Ptrx_Configuration", "CONFKEY");
            final Criteria criteria = new Criteria(column, (Object)confKey, 0);
            final DataObject dobj = PersistenceHandler.getObjects("Ptrx_Configuration", criteria);
            key = (String)dobj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria)null);
            return key;
        }
        catch (Exception e) {
            e.printStackTrace();
            return "NOTSET";
        }
    }
    
    public static void setBackupExternalRecSessionLocation(final String extLocation) throws Exception {
        final UpdateQueryImpl updateQuery = new UpdateQueryImpl("Ptrx_Configuration");
        final Column column = new Column("Ptrx_Configuration", "CONFKEY");
        final String confKey = "BACKUPEXTERNALRECSESSIONDIRECTORY";
        final Criteria criteria = new Criteria(column, (Object)confKey, 0);
        updateQuery.setCriteria(criteria);
        updateQuery.setUpdateColumn("CONFVALUE", (Object)extLocation);
        PersistenceHandler.persistence.update(updateQuery);
    }
    
    public static void setADAuth(final String status) {
        try {
            final UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
            final Column column = new Column("Ptrx_Configuration", "CONFKEY");
            String isAD = "ISADENABLED";
            final String orgId = MSPUtil.getOrgIdFromThreadLocal();
            if (MSPUtil.isMSPEnabled && !orgId.equals("1")) {
                isAD = isAD + "_" + orgId;
            }
            final Criteria crit = new Criteria(column, (Object)isAD, 0);
            query.setCriteria(crit);
            query.setUpdateColumn("CONFVALUE", (Object)status);
            PersistenceHandler.persistence.update(query);
        }
        catch (Exception e) {
            PMPUtils.log.log(Level.FINEST, e.getMessage(), e);
        }
    }
    
    public static boolean isAutoLogonWithPassword(final String helperId, final String osType) throws Exception {
        boolean isWithPassword = false;
        final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AutoLogonHelper", "HELPERID", (Object)new Long(helperId));
        if (dataObj.containsTable("Ptrx_AutoLogonHelper")) {
            if (osType != null && osType.equals("windows")) {
                final String executable = (String)dataObj.getFirstValue("Ptrx_AutoLogonHelper", "COMMAND_WINDOWS");
                if (executable.indexOf("%PASSWORD%") != -1) {
                    isWithPassword = true;
                }
            }
            else if (osType != null && osType.equals("linux")) {
                final String executable = (String)dataObj.getFirstValue("Ptrx_AutoLogonHelper", "COMMAND_LINUX");
                if (executable.indexOf("%PASSWORD%") != -1) {
                    isWithPassword = true;
                }
            }
        }
        return isWithPassword;
    }
    
    public static String getBrowserType(final HttpServletRequest hreq) throws Exception {
        if (hreq.getSession().getAttribute("BROWSER_TYPE") != null) {
            return (String)hreq.getSession().getAttribute("BROWSER_TYPE");
        }
        return "IE";
    }
    
    public static void setBrowserType(final HttpServletRequest hreq, String webBrowserType) throws Exception {
        if (hreq.getSession().getAttribute("BROWSER_TYPE") == null) {
            hreq.getSession().setAttribute("BROWSER_TYPE", webBrowserType);
        }
    }
}
