package com.adventnet.passtrix;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class PMPUtils {

    private static Logger log = Logger.getLogger(PMPUtils.class.getName());

    /**
     * Lists names of approved auto-logon helpers for osId. The result depends on the client OS
     * stored in the session and on the access status of the account named in the request.
     */
    public static ArrayList getAutoLogonHelper(Long osId, HttpServletRequest hreq) throws Exception {
        final String osType = getClientOS(hreq);
        int accountStatus = 0;
        // Both attributes are read once and then cleared, so a second call in the same request
        // sees neither and keeps accountStatus at 0. AUTO_ACC_ID must hold a Long.
        if((hreq.getAttribute("AUTO_RES_ID")!= null) && (hreq.getAttribute("AUTO_ACC_ID")!= null)) {
            long accountId = (Long)hreq.getAttribute("AUTO_ACC_ID");
            hreq.setAttribute("AUTO_RES_ID", null);
            hreq.setAttribute("AUTO_ACC_ID", null);
            long passwdId = PersistenceHandler.getPasswordId(accountId);
            Long userId = PersistenceHandler.getUserId(hreq);
            accountStatus = AccessControlUtils.isChangePasswordAllowed(passwdId, userId);
        }

        final Table baseTable = new Table("Ptrx_AutoLogonHelper");
        final SelectQuery query = new SelectQueryImpl(baseTable);
        final String[] confJoinCol1 = {"HELPERID"};
        final String[] confJoinCol2 = {"HELPERID"};
        final Column confColumn = new Column("Ptrx_AutoLogonHelper", "*");
        query.addSelectColumn(confColumn);
        final Column resColumn = new Column("Ptrx_ResTypeAutoLogon", "*");
        query.addSelectColumn(resColumn);

        final Join resourceConfJoin = new Join("Ptrx_AutoLogonHelper", "Ptrx_ResTypeAutoLogon", confJoinCol1, confJoinCol2, 2);
        query.addJoin(resourceConfJoin);

        Column col = new Column("Ptrx_ResTypeAutoLogon", "OSID");
        Criteria crit = new Criteria(col, osId, 0);
        crit = crit.and(new Criteria(new Column("Ptrx_AutoLogonHelper", "ISAPPROVED"), Boolean.valueOf(true), 0));
        query.setCriteria(crit);

        final DataObject groupDO = PersistenceHandler.persistence.get(query);
        Row rw;
        final Iterator it = groupDO.getRows("Ptrx_AutoLogonHelper");
        final ArrayList al = new ArrayList();

        while(it.hasNext()) {
            rw = (Row)it.next();
            final String id = (String)rw.get("HELPERNAME");
            // With no client OS, or one other than Linux or Windows, this non-empty placeholder is
            // kept. It has no %PASSWORD%, so the helper is listed only when the password can be
            // used.
            String command = "COMMAND";
            if(osType != null && osType.equals("Linux")) {
                command = (String)rw.get("COMMAND_LINUX");
            } else if(osType != null && osType.equals("Windows")) {
                command = (String)rw.get("COMMAND_WINDOWS");
            }
            if(command != null && !command.trim().equals("")){
                // When the account's password can't be used, only helpers whose command carries
                // the %PASSWORD% placeholder are listed. Otherwise any helper with a non-blank
                // command is listed.
                if(accountStatus != AccessControlUtils.AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber){
                    if(command.indexOf("%PASSWORD%") != -1){
                        al.add(id.toString());
                    }
                }else{
                    al.add(id.toString());
                }
            }
            // A helper already added by the command check above can be added again here, so the
            // list may hold the same name twice. Names outside this fixed set get only the
            // command-based entry. A null HELPERNAME throws at the first id.equals call.
            if (!"Windows Remote Desktop".equals(id) && !"Telnet".equals(id) && !"SSH".equals(id) && !id.equals("RDP Console Session") && !id.equals("VNC") && !id.equals("SQL") && !(id.equals("SFTP")) && !"Legacy SSH".equals(id) ){
                continue;
            }
            else if(id.equals("SQL")){
                final boolean isFeatureEnabled = hreq.isUserInRole(Roles.FeatureRole.get("AutoLogon_SQL").roleName);
                if(isFeatureEnabled){
                    al.add(id.toString());
                }
            }else if("SFTP".equals(id)){
                if(hreq.isUserInRole(Roles.FeatureRole.get("RemoteSession_FileTransfer").roleName)){
                    al.add(id.toString());
                }
            }
            else if ("Legacy SSH".equals(id) && !FeatureEditionMapper.isPMPOnly()) {
                al.add(id.toString());
            } else{
                al.add(id.toString());
        }
        }
        return al;
    }

    /**
     * Builds the same list without a request. Both OS commands are checked, and no account access
     * status applies.
     */
    public static ArrayList getAutoLogonHelper(Long osId) throws Exception {

        final Table baseTable = new Table("Ptrx_AutoLogonHelper");
        final SelectQuery query = new SelectQueryImpl(baseTable);
        final String[] confJoinCol1 = {"HELPERID"};
        final String[] confJoinCol2 = {"HELPERID"};
        final Column confColumn = new Column("Ptrx_AutoLogonHelper", "*");
        query.addSelectColumn(confColumn);
        final Column resColumn = new Column("Ptrx_ResTypeAutoLogon", "*");
        query.addSelectColumn(resColumn);

        final Join resourceConfJoin = new Join("Ptrx_AutoLogonHelper", "Ptrx_ResTypeAutoLogon", confJoinCol1, confJoinCol2, 2);
        query.addJoin(resourceConfJoin);

        Column col = new Column("Ptrx_ResTypeAutoLogon", "OSID");
        Criteria crit = new Criteria(col, osId, 0);
        crit = crit.and(new Criteria(new Column("Ptrx_AutoLogonHelper", "ISAPPROVED"), Boolean.valueOf(true), 0));
        query.setCriteria(crit);

        final DataObject groupDO = PersistenceHandler.persistence.get(query);
        Row rw;
        final Iterator it = groupDO.getRows("Ptrx_AutoLogonHelper");
        final ArrayList al = new ArrayList();

        while(it.hasNext()) {
            rw = (Row)it.next();
            final String id = (String)rw.get("HELPERNAME");
            String command = "COMMAND";
            command = (String)rw.get("COMMAND_LINUX");
            // Java string concatenation turns a null part into "null", so command is never null
            // here. With both columns null it is "nullnull". The helper is listed if either OS
            // command holds %PASSWORD%.
            command += (String)rw.get("COMMAND_WINDOWS");
            if(command != null && !command.trim().equals("")){
                if(command.indexOf("%PASSWORD%") != -1){
                    al.add(id.toString());
                }
            }
            // Unlike the request-based overload, SQL is gated by edition support rather than a
            // user role, and SFTP and Legacy SSH are not in this set.
            if (!id.equals("Windows Remote Desktop") && !id.equals("Telnet") && !id.equals("SSH") && !id.equals("RDP Console Session") && !id.equals("VNC") && !id.equals("SQL")){
                continue;
            }
            else if(id.equals("SQL")){
                final boolean isFeatureEnabled = Roles.FeatureRole.get("AutoLogon_SQL").isEditionSupported();
                if(isFeatureEnabled){
                    al.add(id.toString());
                }
            }else{
                al.add(id.toString());
            }
        }
        return al;
    }

    public static ArrayList getAutoLogonHelper(final String osType, HttpServletRequest hreq) throws Exception {
        final Long osId = PersistenceHandler.getOsId(osType);
        return getAutoLogonHelper(osId, hreq);
    }

    /**
     * Same filtering as getAutoLogonHelper, but returns HELPERID values instead of names.
     */
    public static ArrayList getAutoLogonHelperId(Long osId, HttpServletRequest hreq) throws Exception {
        final String osType = getClientOS(hreq);
        int accountStatus = 0;
        if((hreq.getAttribute("AUTO_RES_ID")!= null) && (hreq.getAttribute("AUTO_ACC_ID")!= null)) {
            long accountId = (Long)hreq.getAttribute("AUTO_ACC_ID");
            hreq.setAttribute("AUTO_RES_ID", null);
            hreq.setAttribute("AUTO_ACC_ID", null);
            long passwdId = PersistenceHandler.getPasswordId(accountId);
            Long userId = PersistenceHandler.getUserId(hreq);
            accountStatus = AccessControlUtils.isChangePasswordAllowed(passwdId, userId);
        }

        final Table baseTable = new Table("Ptrx_AutoLogonHelper");
        final SelectQuery query = new SelectQueryImpl(baseTable);
        final String[] confJoinCol1 = {"HELPERID"};
        final String[] confJoinCol2 = {"HELPERID"};
        final Column confColumn = new Column("Ptrx_AutoLogonHelper", "*");
        query.addSelectColumn(confColumn);
        final Column resColumn = new Column("Ptrx_ResTypeAutoLogon", "*");
        query.addSelectColumn(resColumn);

        final Join resourceConfJoin = new Join("Ptrx_AutoLogonHelper", "Ptrx_ResTypeAutoLogon", confJoinCol1, confJoinCol2, 2);
        query.addJoin(resourceConfJoin);

        Column col = new Column("Ptrx_ResTypeAutoLogon", "OSID");
        Criteria crit = new Criteria(col, osId, 0);
        crit = crit.and(new Criteria(new Column("Ptrx_AutoLogonHelper", "ISAPPROVED"), Boolean.valueOf(true), 0));
        query.setCriteria(crit);

        final DataObject groupDO = PersistenceHandler.persistence.get(query);
        Row rw;
        final Iterator it = groupDO.getRows("Ptrx_AutoLogonHelper");
        final ArrayList al = new ArrayList();

        while(it.hasNext()) {
            rw = (Row)it.next();
            final Long id = (Long)rw.get("HELPERID");
            final String hName = (String)rw.get("HELPERNAME");
            String command = "COMMAND";
            if(osType != null && osType.equals("Linux")) {
                command = (String)rw.get("COMMAND_LINUX");
            } else if(osType != null && osType.equals("Windows")) {
                command = (String)rw.get("COMMAND_WINDOWS");
            }
            if(command != null && !command.trim().equals("")){
                if(accountStatus != AccessControlUtils.AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber){
                    if(command.indexOf("%PASSWORD%") != -1){
                        al.add(id);
                    }
                }else{
                    al.add(id);
                }
            }
            // There is no role or edition check here. Every named helper is added, even if the
            // command check above already added its id.
            if ("Windows Remote Desktop".equals(hName) || "Telnet".equals(hName) || "SSH".equals(hName) || "RDP Console Session".equals(hName) || "VNC".equals(hName) || "SQL".equals(hName) || "Legacy SSH".equals(hName)){
                    al.add(id);
            }
        }
        return al;
    }

    public static ArrayList getAutoLogonHelperId(final String osType, HttpServletRequest hreq) throws Exception {
        final Long osId = PersistenceHandler.getOsId(osType);
        return getAutoLogonHelperId(osId, hreq);
    }

    public static String getClientOS(final HttpServletRequest hreq) throws Exception {
        // getSession() creates a session when none exists.
        return (String)hreq.getSession().getAttribute("OS_TYPE");
    }

    public static void setClientOS(final HttpServletRequest hreq, final String osType) throws Exception {
        // Only the first OS type stored in a session is kept; later calls leave it unchanged.
        if(getClientOS(hreq) == null) {
            hreq.getSession().setAttribute("OS_TYPE", osType);
        }
    }

    /**
     * Replaces the column layout of every view of viewType with a copy of the layout of viewName.
     */
    public static void updateColumnHeaders(final Long viewName, String viewType) throws Exception {
        // Source rows are loaded before the deletes below, so the copy still works when viewName
        // is itself one of the target views.
        final DataObject dataObj = PersistenceHandler.getObjects("ACTableColumns", "VIEWNAME", viewName);
        ArrayList viewNames = getViewNames(viewType);
        for(int i= 0; i < viewNames.size(); i++) {
            Criteria cr = new Criteria(new Column("ACTableColumns", "VIEWNAME"), viewNames.get(i).toString(), 0);
            PersistenceHandler.delete(cr);
        }
        Row row;
        Row r;
        Iterator it = dataObj.getRows("ACTableColumns");
        DataObject d = PersistenceHandler.getNewDO();
        while(it.hasNext()) {
            row = (Row)it.next();
            // One row is added per source column per target view, so 5 columns and 3 views give 15
            // new rows. An empty viewNames deletes and adds nothing.
            for(int i= 0; i < viewNames.size(); i++) {
                r = new Row("ACTableColumns");
                r.set("VIEWNAME",viewNames.get(i));
                r.set("COLUMNINDEX",row.get("COLUMNINDEX"));
                r.set("COLUMNALIAS",row.get("COLUMNALIAS"));
                r.set("DISPLAYNAME",row.get("DISPLAYNAME"));
                r.set("VISIBLE",row.get("VISIBLE"));
                d.addRow(r);
            }
        }
        PersistenceHandler.update(d);
        clearCacheRepository();
    }

    /**
     * Collects the VIEWNAME_NO ids of the views that share a layout with viewType. An unknown or
     * null type yields an empty list.
     */
    public static ArrayList getViewNames(String viewType) throws Exception {
        ArrayList al = new ArrayList();
        if(viewType != null && viewType.equals("HomePasswordView")) {
            Criteria cr = new Criteria(new Column("ViewConfiguration", "VIEWNAME"), MSPUtil.getViewName("PasswordView"), 0);
            cr = cr.or(new Criteria(new Column("ViewConfiguration", "VIEWNAME"), MSPUtil.getViewName("SharedGroupPasswords"), 0));
            cr = cr.or(new Criteria(new Column("ViewConfiguration", "VIEWNAME"), MSPUtil.getViewName("GroupPasswords"), 0));
            cr = cr.or(new Criteria(new Column("ViewConfiguration", "VIEWNAME"), MSPUtil.getViewName("UserFolders"), 0));
            cr = cr.or(new Criteria(new Column("ViewConfiguration", "VIEWNAME"), MSPUtil.getViewName("UserFolderPasswordView"), 0));

            final DataObject dataObj = PersistenceHandler.getObjects("ViewConfiguration", cr);
            Row row;
            Iterator it = dataObj.getRows("ViewConfiguration");
            while(it.hasNext()) {
                row = (Row)it.next();
                final Long Id = (Long) row.get("VIEWNAME_NO");
                al.add(Id);
            }
        }
        if(viewType != null && viewType.equals("HomeResourceView")) {
            Criteria cr = new Criteria(new Column("ViewConfiguration", "VIEWNAME"), MSPUtil.getViewName("ResourceHomeView"), 0);
            cr = cr.or(new Criteria(new Column("ViewConfiguration", "VIEWNAME"), MSPUtil.getViewName("ResourceGroupHomeFilter"), 0));

            final DataObject dataObj = PersistenceHandler.getObjects("ViewConfiguration", cr);
            Row row;
            Iterator it = dataObj.getRows("ViewConfiguration");
            while(it.hasNext()) {
                row = (Row)it.next();
                final Long Id = (Long) row.get("VIEWNAME_NO");
                al.add(Id);
            }
        }
        if(viewType != null && viewType.equals("ResourceTabView")) {
            Criteria cr = new Criteria(new Column("ViewConfiguration", "VIEWNAME"), MSPUtil.getViewName("ResourceView"), 0);
            cr = cr.or(new Criteria(new Column("ViewConfiguration", "VIEWNAME"), MSPUtil.getViewName("CriteriaResourceFilter"), 0));
            cr = cr.or(new Criteria(new Column("ViewConfiguration", "VIEWNAME"), MSPUtil.getViewName("ResourceGroupFilter"), 0));
            final DataObject dataObj = PersistenceHandler.getObjects("ViewConfiguration", cr);
            Row row;
            Iterator it = dataObj.getRows("ViewConfiguration");
            while(it.hasNext()) {
                row = (Row)it.next();
                final Long Id = (Long) row.get("VIEWNAME_NO");
                al.add(Id);
            }
        }
        return al;
    }

    //tests if a helperName exists
    public static boolean isAutoLogonHelperExists(final String helperName) throws Exception {
        boolean isExists = false;
        final int rowCount = PersistenceHandler.getRowCount("Ptrx_AutoLogonHelper", "HELPERNAME", helperName, true);
        if(rowCount > 0) {
            isExists = true;
        }
        return isExists;
    }

    /**
     * Returns COLUMNi/DISPLAYNAMEi pairs numbered from 0 in COLUMNINDEX order, for visible columns
     * only. The size is therefore always twice the column count, which getResGrpResourceDetails
     * relies on.
     */
    public static Hashtable getViewColumNames(final String viewName) {
        Hashtable columnHash = new Hashtable();
        try {
        final Table baseTable = new Table("ACTableColumns");
        final SelectQuery query = new SelectQueryImpl(baseTable);
        final String[] confJoinCol1 = {"VIEWNAME"};
        final String[] confJoinCol2 = {"VIEWNAME_NO"};
        final Column confColumn = new Column("ACTableColumns", "*");
        query.addSelectColumn(confColumn);

        final Join join = new Join("ACTableColumns", "ViewConfiguration", confJoinCol1, confJoinCol2, 2);
        query.addJoin(join);

        Column col = new Column("ViewConfiguration", "VIEWNAME");
        Criteria crit = new Criteria(col, viewName, 0);
        crit = crit.and(new Criteria(new Column("ACTableColumns", "VISIBLE"), "1", 0));
        query.setCriteria(crit);

        final Column col2 = new Column("ACTableColumns", "COLUMNINDEX");
        final SortColumn sc = new SortColumn(col2, true);
        query.addSortColumn(sc);

        final DataObject groupDO = PersistenceHandler.persistence.get(query);
        Row rw;
        final Iterator it = groupDO.getRows("ACTableColumns");
        int i =0;
        while(it.hasNext()) {
            rw = (Row)it.next();
            final String columnName = (String) rw.get("COLUMNALIAS");
            final String displayName = (String) rw.get("DISPLAYNAME");
            String key1 = "COLUMN"+i;
            String key2 = "DISPLAYNAME"+i;
            columnHash.put(key1,columnName);
            columnHash.put(key2,displayName);
            i++;
        }
        // Defaults apply only when no visible column matched. Views whose name starts with
        // ResGrpAccountView get a single account column instead of the three resource columns.
        if(columnHash.size() == 0 && !viewName.startsWith("ResGrpAccountView")) {
            columnHash.put("COLUMN0","RESOURCENAME");
            columnHash.put("DISPLAYNAME0","Resource Name");
            columnHash.put("COLUMN1","RESOURCEDESC");
            columnHash.put("DISPLAYNAME1","Resource Descrption");
            columnHash.put("COLUMN2","OPERATINGSYSTEM");
            columnHash.put("DISPLAYNAME2","Resource Type");
        }else if(columnHash.size() == 0){
            columnHash.put("COLUMN0","PTRX_LNAME");
            columnHash.put("DISPLAYNAME0","Account Name");
        }


        return columnHash;
    } catch(Exception e) {
        return columnHash;
    }
    }



    public static Hashtable getResGrpResourceDetails(final Long resGrpId, Long userId, Hashtable columnHash)  throws Exception {
        Hashtable resourceDetailsHash = new Hashtable();
        try {

            String columnNames = null;
            final QueryUtil quObj = new QueryUtil();
            ResultSet dataSet = null;
            try {

                String mspCriteria = "1=1";
                
                if (MSPUtil.isMSPEnabled) {
    				Long orgId = null;
    				orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
    				final HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil
    						.getInstance().getOrganizationIdRange();
    				// An organization with no entry in the range map leaves idRange null and
    				// throws here. The catch below then returns an empty hash.
    				final Long[] idRange = orgIdRangeMap.get(orgId);
    				final Long startId = idRange[0];
    				final Long endId = idRange[1];
    				// BETWEEN includes both ends of the range.
    				mspCriteria = "RESOURCEID BETWEEN " + startId + " AND " + endId+ " ";
    				if(PersistenceHandler.isPGSQL){
    					 mspCriteria = "\"RESOURCEID\" BETWEEN " + startId + " AND " + endId+ " ";
    				}
                }
                int columnHashSize = columnHash.size();
                columnNames = "RESOURCEID";
                // PostgreSQL folds unquoted identifiers to lower case, so names are quoted there
                // to keep their upper-case form.
                if(PersistenceHandler.isPGSQL){
                	columnNames = "\"RESOURCEID\"";
                }
                for(int j=0; j < (columnHashSize / 2); j++) {
                    String key1 = "COLUMN"+j;
                    String colName = (String) columnHash.get(key1);
                    // Column names are spliced into the SQL text, so anything that is not a plain
                    // identifier stops the method. The catch below then returns an empty hash.
                    if(!isColumnIdentifier(colName)) {
                        throw new IllegalArgumentException("Invalid column name: " + colName);
                    }
                    if(PersistenceHandler.isPGSQL){
                    	columnNames = columnNames + ",\""+colName+"\"";
                    }else{
                    	columnNames = columnNames + "," +colName;
                    }
                }
                if(columnNames == null || columnNames.equals("")) {
                    return resourceDetailsHash;
                }


                String query = "";

                query = SQLCriteriaGroupHandler.getSQLQuery(userId, resGrpId);
                // Grouping by every selected column collapses duplicate rows from the group query.
                // For example, three column pairs give "select
                // RESOURCEID,RESOURCENAME,RESOURCEDESC,OPERATINGSYSTEM ... group by" with the same
                // list.
                query = "select "+columnNames+" from ("+query+") as Ptrx_DummyResources where "+mspCriteria+" group by "+columnNames;

                dataSet = quObj.executeQuery(query);
                final ResultSetMetaData rsmd = dataSet.getMetaData();
                int l=0;
                while(dataSet.next()) {
                    String KEY1 = "RESID"+l;
                    // Column 1 is always RESOURCEID. Each row's id is stored as RESID0, RESID1 and
                    // so on.
                    final Long resId = Long.parseLong(String.valueOf(dataSet.getString(1)));
                    resourceDetailsHash.put(KEY1, resId);
                    int k = 1;
                    for(int i=0; i < (columnHashSize / 2); i++) {
                        String key2 = "DISPLAYNAME"+i;
                        final String displayName = (String) columnHash.get(key2);
                        // k is incremented before use, so display column i reads result column
                        // i+2. Values are stored under the display name plus the row index, for
                        // example "Resource Name0".
                        k++;
                        int columnType = rsmd.getColumnType(k);

                        if(columnType == Types.VARCHAR) {
                            // String.valueOf turns a SQL NULL into the text "null".
                            resourceDetailsHash.put(displayName+""+l, String.valueOf(dataSet.getString(k)));
                        } else if(columnType == Types.DATE){
                            String time = "N/A";
                            Date dt = dataSet.getDate(k);
                            if(dt !=null)
                            {
                                SimpleDateFormat dateFormat= new SimpleDateFormat ("MMM d, yyyy hh:mm aaa");
                                Timestamp st = new Timestamp(dt.getTime());
                                time = dateFormat.format(st);
                            }
                            resourceDetailsHash.put(displayName+""+l, time);
                        } else if(columnType == Types.BIGINT){
                        	// A NULL BIGINT becomes "null" here and fails parseLong. The catch
                        	// then returns the rows read so far.
                        	Long value = Long.parseLong(String.valueOf(dataSet.getString(k)));
                            resourceDetailsHash.put(displayName+""+l, value.toString());
                        } else {
                            resourceDetailsHash.put(displayName+""+l, String.valueOf(dataSet.getString(k)));
                        }
                    }
                    l++;
                }

            }catch(Exception exc) {
                // Rows already stored are returned as they are, and the finally block closes the
                // result set in every case.
                log.log(Level.FINEST,exc.getMessage(),exc);
                return resourceDetailsHash;
            } finally {
                quObj.safeClose(dataSet);
            }

        }catch(Exception e) {
            log.log(Level.FINEST,e.getMessage(),e);
        }
        return resourceDetailsHash;
    }

    /**
     * The first character must be a letter or underscore, and the rest letters, digits or
     * underscores. A null name is rejected.
     */
    private static boolean isColumnIdentifier(final String name) {
        return name != null && name.matches("[A-Za-z_][A-Za-z0-9_]*");
    }


}
