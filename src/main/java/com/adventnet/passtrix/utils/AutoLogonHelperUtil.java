/*
 * Supports the auto-logon and session-recording screens by mapping resource types (OS names) to
 * auto-logon helper kinds. It builds SQL text that filters views by PTRX_OSTYPE and reads or
 * writes tab preferences, super-admin scope settings and recording options. A static initializer
 * fills an OS-to-icon map once from the type/helper mapping table, and getIconClass falls back to
 * a database lookup by sync type when that map gives no single answer. The criteria builders chain
 * together: getOSTypeCriteriaForView picks a builder, which lists OS names through getOSTypeList
 * or getSupportedResTypeList and quotes them. Request-driven methods pick a scope from request
 * parameters and fan out to per-account or per-resource setters that write rows and audit entries.
 * The tab-preference and super-admin methods read the organization id from a thread local, so they
 * need a context that has set it.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUIConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.RecordingAutoLogonUtil;
import com.adventnet.passtrix.client.util.SQLPasswordUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUser;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.tasks.ExportRecSessionsPrimary;
import com.adventnet.passtrix.tasks.ExportRecSessionsSecondary;
import com.adventnet.passtrix.virtualterminal.WebTerminalController;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.mickey.bean.BeanHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.MultiHashMap;
import org.apache.commons.collections.MultiMap;
import org.json.JSONObject;

/**
 * Holds no state besides two static icon lookup tables filled in the static initializer. Every
 * method is static, and most reach the database through PersistenceHandler or the persistence
 * bean.
 */
public class AutoLogonHelperUtil {

    /**
     * Maps an OS name to icon class names. A MultiHashMap keeps every value put under a key, so an
     * OS mapped to two helper kinds holds two icons, and getIconClass then treats it as ambiguous.
     */
    private static MultiMap osIconMap = new MultiHashMap();
    /**
     * Fallback from a resource type's SYNCTYPE to an icon class, used when osIconMap gives no
     * single answer. Keys are compared exactly, including case.
     */
    private static HashMap<String,String> syncTypeIconMap = new HashMap<String,String>();
    private static Logger log = Logger.getLogger(AutoLogonHelperUtil.class.getName());

    static{
    	// Any failure while loading lands in the catch, which only logs. That includes a row whose
    	// HELPERID is null and fails unboxing. The map then keeps the rows put before the failure,
    	// and class loading still succeeds.
    	try{
	    	// Reads every column of the mapping table plus the joined resource-system rows in one
	    	// query, so no further lookup is needed per row.
	    	SelectQuery query = new SelectQueryImpl(Table.getTable("Ptrx_ResTypeAutoLogon"));
			query.addSelectColumn(Column.getColumn(null, "*"));
			// A LEFT join returns each mapping row with its resource-system row, which is needed
			// to turn the OSID into an OPERATINGSYSTEM name.
			query.addJoin(new Join("Ptrx_ResTypeAutoLogon", "Ptrx_ResourceSystem",new String[]{"OSID"},new String[]{"OSID"},Join.LEFT_JOIN));
	    	DataObject  data =  PersistenceHandler.persistence.get(query);
	    	// Both tables must be present. With no mapping rows at all, the map stays empty and
	    	// every icon comes from the fallback path in getIconClass.
	    	if(data.containsTable("Ptrx_ResTypeAutoLogon") && data.containsTable("Ptrx_ResourceSystem")){
		    	Iterator<Row> itr = data.getRows("Ptrx_ResTypeAutoLogon");
				while(itr.hasNext()){
					Row row = itr.next();
					// Finds the OS name among the joined resource-system rows by this mapping's
					// OSID. The name, not the id, becomes the map key.
					String osName  = (String)data.getValue("Ptrx_ResourceSystem", "OPERATINGSYSTEM", new Criteria(Column.getColumn("Ptrx_ResourceSystem", "OSID"), row.get("OSID"), QueryConstants.EQUAL));
					Long helperId = (Long)row.get("HELPERID");
					// Helper ids 1, 2 and 4 each add an icon unconditionally, so an OS mapped to
					// both 1 and 2 ends up with two entries. Helper 6 adds the SQL icon only if
					// the OS has no icon yet, so its effect depends on row order. Read before a 1
					// or 2 row, it still leaves that OS with two icons.
					if(helperId == 1){
						osIconMap.put(osName,"winrdpicon");
					}else if(helperId == 2){
						osIconMap.put(osName,"sshicon");
					}else if(helperId == 4){
						osIconMap.put(osName, "sqlpasswordsicon");
					}else if(helperId == 6 && !osIconMap.containsKey(osName)){
						osIconMap.put(osName, "sqlpasswordsicon");
					}
				}
	    	}
    	}catch(Exception e){
    		log.log(Level.INFO,e.getMessage(),e);
    	}

		// The sync-type table is filled after the database block, whether or not that block
		// failed.
		syncTypeIconMap.put("windows", "winrdpicon");
		syncTypeIconMap.put("windowsdomain", "winrdpicon");
		syncTypeIconMap.put("linux", "sshicon");
		syncTypeIconMap.put("ciscoios", "sshicon");
		syncTypeIconMap.put("netscreen", "sshicon");
		syncTypeIconMap.put("esxi", "sshicon");
		syncTypeIconMap.put("hpprocurve", "sshicon");
		syncTypeIconMap.put("hpilo", "sshicon");
		syncTypeIconMap.put("as400", "sshicon");
		syncTypeIconMap.put("alom", "sshicon");
		syncTypeIconMap.put("mssql", "sqlpasswordsicon");
		syncTypeIconMap.put("mysql", "sqlpasswordsicon");
		syncTypeIconMap.put("postgresql", "sqlpasswordsicon");
		syncTypeIconMap.put("oracle", "sqlpasswordsicon");
		syncTypeIconMap.put("sybase", "sqlpasswordsicon");
        syncTypeIconMap.put("CustomCli", "sshicon");
	}

    public static ArrayList<String> getOSTypeList(String syncType)throws Exception
	{
		// Returns an empty list, never null, when syncType is null or no resource system has that
		// sync type.
		ArrayList<String> osTypeList = new ArrayList<String>();
		if(syncType!=null)
		{
			// Matches SYNCTYPE exactly, so each returned OPERATINGSYSTEM name belongs to that sync
			// family. Duplicates are kept in row order.
			Column column = new Column("Ptrx_ResourceSystem","SYNCTYPE");
	        Criteria criteria = new Criteria(column,syncType,QueryConstants.EQUAL);
	        DataObject dObj = PersistenceHandler.getObjects("Ptrx_ResourceSystem",criteria);
	        if(dObj.containsTable("Ptrx_ResourceSystem"))
			{
				Iterator rows = dObj.getRows("Ptrx_ResourceSystem");
				while(rows.hasNext())
				{
					Row row = (Row)rows.next();
					String osType = (String)row.get("OPERATINGSYSTEM");
					osTypeList.add(osType);
				}
			}
		}
		return osTypeList;
	}

    public static ArrayList getDefaultRemoteConnections(){
    	// Fixed helper names in display order, built fresh per call so callers may change the
    	// list. The same names are passed to SQLPasswordUtil.getAutologonHelperId in
    	// addAutoLogonHelpers and to getSupportedResTypeList.
    	ArrayList  defaultList = new ArrayList();
    	defaultList.add("Telnet");
    	defaultList.add("SSH");
    	defaultList.add("Windows Remote Desktop");
    	defaultList.add("SQL");
    	defaultList.add("VNC");
    	defaultList.add("RDP Console Session");
    	defaultList.add("Legacy SSH");
    	return defaultList;
    }

    // builds the PTRX_OSTYPE filter prefix (ending with AND) used by the auto logon views
    public static String getOSTypeCriteriaForView(String syncType, boolean isSyncType, boolean isGroupId)throws Exception
    {
        // The result either is empty or ends in AND, so callers can put it directly before the
        // rest of a view's WHERE clause. When no OS type qualifies, the impossible condition (1 !=
        // 1) makes the view show no rows instead of all rows.
        String osTypeCriteria = "";
        // Whether SQL auto logon is supported by the edition. getOSTypeCriteria(boolean) repeats
        // the same check when choosing the all-types list.
        boolean isFeatureEnabled = Roles.FeatureRole.get("AutoLogon_SQL").isEditionSupported();
        if(!isFeatureEnabled && syncType!=null && syncType.startsWith("SqlPasswords"))
        {
            syncType.replace("SqlPasswords", "");
        }
        // In sync-type mode, the filter lists every OS of exactly that sync type whose helpers
        // include the id PMPUtils.getHelperId resolves for an empty helper name.
        if(syncType!=null && isSyncType)
        {
            osTypeCriteria = getOSTypeCriteria(syncType, "");
            if(osTypeCriteria.isEmpty())
            {
                // No OS of that sync type qualified, so the view must match nothing.
                osTypeCriteria = "(1 != 1) AND";
            }
            else
            {
                osTypeCriteria = osTypeCriteria + " AND ";
            }
        }
        // Quoted column names are used only on PostgreSQL. On other databases the group flag is
        // dropped, and the all-types filter uses the bare PTRX_OSTYPE name.
        if(!PersistenceHandler.isPGSQL)
        {
            isGroupId = false;
        }
        if(syncType!=null && !isSyncType)
        {
            // Search, favourite, recent and AutoLogonPasswords views cover every helper kind, so
            // they take the all-types filter in the else branch. Any other view name is matched by
            // prefix to one helper family, and a name matching no prefix leaves the result empty.
            if(!"SQLAdvancedALSearchResult".equals(syncType) && !"AdvancedALSearchResult".equals(syncType) && !"AdvancedALPSearchResult".equals(syncType) && !syncType.startsWith("AutoLogonPasswords") && !"FavAutoLogons".equals(syncType) && !"SQLFavAutoLogons".equals(syncType) && !"SQLRecentAutoLogons".equals(syncType) && !"RecentAutoLogons".equals(syncType))
            {
                // Windows views list OS names mapped to either RDP helper. Example with OS names
                // Windows and WinDomain on a non-PostgreSQL database: the result is ( PTRX_OSTYPE
                // IN ('Windows','WinDomain' ) ) AND followed by a space.
                if(syncType.startsWith("WindowsRDP"))
                {
                    // The list holds at most one entry in this branch, so the loop below produces
                    // a single parenthesised clause.
                    ArrayList<String> criteriaList = new ArrayList<String>();
                    String[] osTypes = new String[]{"windows","windowsdomain"};
                    // OS names come from the mapping tables, not from a fixed list, so a newly
                    // mapped resource type shows up here without code changes.
                    String criteria = getOSTypeNamesCriteria(getSupportedResTypeList(new String[]{"Windows Remote Desktop","RDP Console Session"}).toArray(new String[0]));
                    if(criteria != "")
                    {
                        criteriaList.add(criteria);
                    }
                    if(criteriaList.isEmpty())
                    {
                        osTypeCriteria = "(1 != 1) AND";
                    }
                    else{
                        osTypeCriteria = "( ";
                        for(int i=0; i<criteriaList.size(); i++)
                        {
                            if(i!=0)
                            {
                                osTypeCriteria += " OR ";
                            }
                            osTypeCriteria += criteriaList.get(i);
                        }
                        osTypeCriteria += " ) AND ";
                    }
                }
                else if(syncType.startsWith("LinuxSSH"))
                {
                    ArrayList<String> criteriaList = new ArrayList<String>();
                    String[] osTypes = new String[]{"linux","ciscoios","netscreen","hpprocurve","alom","as400","hpilo","esxi","CustomCli","ResetPlugin"};
                    // Only the SSH helper counts here; a type mapped only to Telnet is not listed
                    // by this view.
                    String criteria = getOSTypeNamesCriteria(getSupportedResTypeList(new String[]{"SSH"}).toArray(new String[0]));
                    if(criteria != "")
                    {
                        criteriaList.add(criteria);
                    }
                    if(criteriaList.isEmpty())
                    {
                        osTypeCriteria = "(1 != 1) AND";
                    }
                    else{
                        osTypeCriteria = "( ";
                        for(int i=0; i<criteriaList.size(); i++)
                        {
                            if(i!=0)
                            {
                                osTypeCriteria += " OR ";
                            }
                            osTypeCriteria += criteriaList.get(i);
                        }
                        osTypeCriteria += " ) AND ";
                    }
                }
                else if(syncType.startsWith("SqlPasswords"))
                {
                    ArrayList<String> criteriaList = new ArrayList<String>();
                    String[] osTypes = new String[]{"sybase","mysql","postgresql","mssql","oracle"};
                    String criteria = getOSTypeNamesCriteria(getSupportedResTypeList(new String[]{"SQL"}).toArray(new String[0]));
                    if(criteria != "")
                    {
                        criteriaList.add(criteria);
                    }
                    if(criteriaList.isEmpty())
                    {
                        osTypeCriteria = "(1 != 1) AND";
                    }
                    else{
                        osTypeCriteria = "( ";
                        for(int i=0; i<criteriaList.size(); i++)
                        {
                            if(i!=0)
                            {
                                osTypeCriteria += " OR ";
                            }
                            osTypeCriteria += criteriaList.get(i);
                        }
                        osTypeCriteria += " ) AND ";
                    }
                }
            }
            else{
                // All-types filter, wrapped in parentheses so its IN list binds before the
                // trailing AND.
                osTypeCriteria = "( " + getOSTypeCriteria(isGroupId) + " ) AND ";
            }
        }
        return osTypeCriteria;
    }

    public static String getIconClass(String osName)throws Exception
    {
        // The SSH icon is returned unchanged only when osName is null. A non-null name always goes
        // through the map and possibly the database, and can end as null.
        String iconClass = "sshicon";
         if(osName != null)
         {
        	 // The MultiHashMap returns the collection of icons put under this name. Exactly one
        	 // icon is used directly; none or several set iconClass to null, so the database
        	 // decides.
        	 ArrayList<String> iconList = (ArrayList)osIconMap.get(osName);
        	 if(iconList!= null && iconList.size() <= 1){
        		 iconClass = iconList.get(0);
        	 }else{
        		 iconClass = null;
        	 }
        	 if(iconClass == null){
        		 // LIKE with the plain name acts as an exact match unless the name contains
        		 // wildcard characters. If no resource system is found, null is returned to the
        		 // caller, not the SSH default.
        		 DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSystem", new Criteria(new Column("Ptrx_ResourceSystem","OPERATINGSYSTEM"), osName, QueryConstants.LIKE));
        		 if(dataObj.containsTable("Ptrx_ResourceSystem")){
        			 Row row = dataObj.getFirstRow("Ptrx_ResourceSystem");
        			 // The checks below run in order and later ones overwrite earlier ones. A
        			 // SYNCTYPE containing windows gives the RDP icon, one containing a database
        			 // name gives the SQL icon, and an exact key in syncTypeIconMap wins over
        			 // both. Example: windowsdomain matches the first check and the table, both
        			 // giving winrdpicon; ciscoios matches only the table and gives sshicon. A
        			 // SYNCTYPE matching none leaves iconClass null.
        			 String syncType = (String)row.get("SYNCTYPE");
        			 if(syncType!= null && syncType.indexOf("windows")!=-1){
                         iconClass = "winrdpicon";
                     }
                     if(syncType!= null && ((syncType.indexOf("mysql")!=-1) || (syncType.indexOf("postgresql")!=-1) || (syncType.indexOf("mssql")!=-1) || (syncType.indexOf("sybase")!=-1) || (syncType.indexOf("oracle")!=-1))){
                         iconClass = "sqlpasswordsicon";	
                     }
        			 if(syncType!= null && syncTypeIconMap.keySet().contains(syncType)){
        				 iconClass = syncTypeIconMap.get(syncType);
        			 }
        		 }
        	 }
         }
        return iconClass;
    }

    public static String getOSTypeCriteria(String syncType, String autoLogonHelperName)throws Exception{
        // Returns an IN clause such as PTRX_OSTYPE IN ('A','B' ), or an empty string when nothing
        // qualifies. Callers must handle the empty case themselves.
        String osTypeCriteria = "";
        ArrayList<String> outputArrayList = new ArrayList<String>();
        if(syncType!=null)
        {
            // The quoted upper-case column is used only on PostgreSQL, where unquoted identifiers
            // fold to lower case.
            if(PersistenceHandler.isPGSQL)
            {
                osTypeCriteria = "\"PTRX_OSTYPE\""+" IN (";
            }
            else{
                osTypeCriteria = "PTRX_OSTYPE IN (";
            }

            // Each OS name of the sync type is checked in turn; the database is queried once per
            // name for its id and helper list.
            ArrayList<String> osTypArrayList = getOSTypeList(syncType);
            for(String osType : osTypArrayList)
            {
                // An OS name stays only if its helper ids include the id resolved from
                // autoLogonHelperName. A null helper list drops the OS.
                Long osId = PersistenceHandler.getOsId(osType);
                List<Long> helperIds = PMPUtils.getHelperIds(osId);

                if(helperIds != null)
                {
                    if(helperIds.contains(PMPUtils.getHelperId(autoLogonHelperName)))
                    {
                        // Values are escaped before being wrapped in single quotes, because they
                        // are spliced into SQL text rather than bound as parameters.
                        outputArrayList.add(ClientUtil.checkAndEscapeSQLValueString(osType));
                    }
                }
            }
        }
        // The prefix built above is discarded when nothing matched, so the result is either empty
        // or a complete clause.
        if(outputArrayList.isEmpty())
        {
           osTypeCriteria = "";
        }
        else{
            for(int i=0; i<outputArrayList.size(); i++)
            {
                if(i!=0)
                {
                    osTypeCriteria += ","; 
                }
                osTypeCriteria += "'"+outputArrayList.get(i)+"'";
            }
            osTypeCriteria += " )";           
        }
        return osTypeCriteria;
    }
    
    public static String getOSTypeCriteria()throws Exception
     {
         String osTypeCriteria = "";

         // This overload always uses the unquoted column name on every database. It always
         // includes the database sync types, unlike the boolean overload, which checks the
         // edition.
         osTypeCriteria = "PTRX_OSTYPE IN (";
         // These are sync types, not OS names. getOSTypeCriteriaForAutoLogon expands each one into
         // the OS names of that type through getOSTypeList.
         String[] osType = new String[]{"windows","windowsdomain","linux","ciscoios","netscreen","hpprocurve", "hpilo", "esxi", "as400", "alom", "mssql", "mysql", "sybase","oracle","postgresql","CustomCli", "ResetPlugin"};
         ArrayList osTypes = new ArrayList();
         for(String element : osType)
         {
             osTypes.add(element);
         }
         // If no OS qualifies, the returned list is empty and the result is the prefix followed
         // directly by the closing parenthesis.
         String osTC = getOSTypeCriteriaForAutoLogon(osTypes);

         osTypeCriteria = osTypeCriteria + osTC + " )";
         return osTypeCriteria;
     }
    
    public static String getOSTypeCriteria(boolean isGroupId)throws Exception{
    	String osTypeCriteria = "";
    	if(isGroupId)
    	    osTypeCriteria = "\"PTRX_OSTYPE\""+" IN (";
    	else
        	osTypeCriteria = "PTRX_OSTYPE IN (";
        // Non-database sync types. The five database sync types are appended below only when the
        // edition supports SQL auto logon.
        String[] osType = new String[]{"windows","windowsdomain","linux","ciscoios","netscreen", "hpprocurve", "hpilo", "esxi", "as400", "alom","CustomCli", "ResetPlugin"};
        ArrayList osTypes = new ArrayList();
        for(String element : osType){
           osTypes.add(element);
        }
        boolean isFeatureEnabled = Roles.FeatureRole.get("AutoLogon_SQL").isEditionSupported();
        if(isFeatureEnabled)
        {
            String[] sqlOsTypes = new String[]{"mssql", "mysql", "sybase","oracle","postgresql"};
            // i runs from the base array length for sqlOsTypes.length steps while l indexes
            // sqlOsTypes, so all five database types are appended in order.
            for(int i = osType.length,l = 0; i<(osType.length + sqlOsTypes.length);i++,l++)
            {
                osTypes.add(sqlOsTypes[l]);
            }
        }
        // As in the no-argument overload, an empty list yields the prefix followed directly by the
        // closing parenthesis.
        String osTC = getOSTypeCriteriaForAutoLogon(osTypes);
        osTypeCriteria = osTypeCriteria + osTC + " )";
        return osTypeCriteria;
    }

    public static String getOSTypeCriteriaForAutoLogon(ArrayList<String> osTypes) throws Exception
    {
       // Returns a bare comma-separated list of quoted names, without the IN prefix or
       // parentheses; the overloads above add those.
       String osTypeCriteria = "";

       ArrayList<String> outputArrayList = new ArrayList<String>();
       if(osTypes != null)
       {
           List<Long> arrayList = new ArrayList<Long>();
           // All helper ids known to PMPUtils. An OS qualifies when it supports any one of them.
           arrayList = PMPUtils.getHelperId();

           for(String osType : osTypes)
            {
                // Each entry of osTypes is treated as a sync type and expanded to its OS names
                // before the helper check.
                ArrayList<String> osTypArrayList = getOSTypeList(osType);
                for(String osType1 : osTypArrayList)
                {
                    Long osId = PersistenceHandler.getOsId(osType1);
                    List<Long> helperIds = PMPUtils.getHelperIds(osId);

                    if(helperIds != null)
                    {
                        // The inner loop adds the OS name once per matching helper, so an OS
                        // supporting two of the helpers appears twice, as in 'X','X'. An IN clause
                        // tolerates the repeat.
                        for(Long helperId : arrayList)
                        {
                            if(helperIds.contains(helperId))
                            {
                                outputArrayList.add(ClientUtil.checkAndEscapeSQLValueString(osType1));
                            }
                        }
                    }                
                }
            }
       }
      if(outputArrayList.isEmpty())
        {
           osTypeCriteria = "";
        }
        else{
           // The comma goes after every element except the last, so two names give 'A','B'.
           for(int i=0; i<outputArrayList.size(); i++)
           {
               osTypeCriteria += "'"+outputArrayList.get(i)+"'";
                if((i+1) < outputArrayList.size())
                {
                   osTypeCriteria += ",";
                }
            }
        }
       return osTypeCriteria;
    }


    public static void addAutoLogonHelpers(Long osId, String syncType)throws Exception{
    	// The two-argument form takes the sync-type path, which needs no explicit helper id.
    	addAutoLogonHelpers(osId, syncType,false,null);
    }

    public static ArrayList<String> getAutoLogonHelpersForResTypes(ArrayList<String> osIds){
    	try{
        	// Returns distinct helper names for all given OSIDs in first-seen order. It returns
        	// null rather than an empty list when anything throws, so callers must check for null.
        	SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResTypeAutoLogon"));
            queryImpl.addSelectColumn(new Column("Ptrx_ResTypeAutoLogon","OSID"));
            queryImpl.addSelectColumn(new Column("Ptrx_ResTypeAutoLogon","HELPERID"));
            queryImpl.addSelectColumn(new Column("Ptrx_AutoLogonHelper","HELPERID"));
            queryImpl.addSelectColumn(new Column("Ptrx_AutoLogonHelper","HELPERNAME"));
            queryImpl.addJoin(new Join("Ptrx_ResTypeAutoLogon", "Ptrx_AutoLogonHelper",
                    new String[]{"HELPERID"},new String[]{"HELPERID"},
                    Join.LEFT_JOIN));
            // IN criteria over the OSID values, so a single query covers every requested type.
            queryImpl.setCriteria(new Criteria(new Column("Ptrx_ResTypeAutoLogon","OSID"),osIds.toArray(),QueryConstants.IN));
            DataObject autologonnames= PersistenceHandler.persistence.get(queryImpl);
            // Only the joined helper rows are walked, so a mapping whose helper row is missing
            // contributes nothing.
            Iterator iterator = autologonnames.getRows("Ptrx_AutoLogonHelper");
            ArrayList<String> arrayList = new ArrayList<String>();
            while(iterator.hasNext())
                  {
                    Row currentRow = (Row) iterator.next();
                    String logonType =  (String) currentRow.get("HELPERNAME");
                    // Keeps the first occurrence of each name, removing repeats when several OSIDs
                    // share a helper.
                    if(!arrayList.contains(logonType))
                        arrayList.add(logonType);
                  }
            return arrayList;
        }catch(Exception e){
            log.log(Level.INFO,e.getMessage(),e);
            return null;
    	}
    }

    public static ArrayList<String> getAutoLogonHelpersForResType(Long osId)
    {
          try{
              // Single-OSID version of the method above, with the same distinct-name order and
              // null-on-error result.
              SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResTypeAutoLogon"));
              queryImpl.addSelectColumn(new Column("Ptrx_ResTypeAutoLogon","OSID"));
              queryImpl.addSelectColumn(new Column("Ptrx_ResTypeAutoLogon","HELPERID"));
              queryImpl.addSelectColumn(new Column("Ptrx_AutoLogonHelper","HELPERID"));
              queryImpl.addSelectColumn(new Column("Ptrx_AutoLogonHelper","HELPERNAME"));
              queryImpl.addJoin(new Join("Ptrx_ResTypeAutoLogon", "Ptrx_AutoLogonHelper",
                      new String[]{"HELPERID"},new String[]{"HELPERID"},
                      Join.LEFT_JOIN));
              // An equality match on one OSID; a null osId simply finds no rows rather than every
              // row.
              queryImpl.setCriteria(new Criteria(new Column("Ptrx_ResTypeAutoLogon","OSID"),osId,QueryConstants.EQUAL));
              DataObject autologonnames= PersistenceHandler.persistence.get(queryImpl);
              Iterator iterator = autologonnames.getRows("Ptrx_AutoLogonHelper");
              ArrayList<String> arrayList = new ArrayList<String>();
              while(iterator.hasNext())
                  {
                    Row currectRow = (Row) iterator.next();
                    String logonType =  (String) currectRow.get("HELPERNAME");
                    if(!arrayList.contains(logonType))
                        arrayList.add(logonType);
                  }
            return arrayList;
        }catch(Exception e){
            log.log(Level.INFO,e.getMessage(),e);
            return null;
        }
    }

    public static ArrayList<String> getAutoLogonHelpersForResType(SelectQueryImpl basequery)
    {
          try{
              // Works on the caller's own query object: the columns and joins below are added to
              // basequery itself. The caller's query is therefore changed and should not be reused
              // for another call.
              SelectQueryImpl queryImpl = basequery;
              queryImpl.addSelectColumn(new Column("Ptrx_ResTypeAutoLogon","OSID"));
              queryImpl.addSelectColumn(new Column("Ptrx_ResTypeAutoLogon","HELPERID"));
              queryImpl.addSelectColumn(new Column("Ptrx_AutoLogonHelper","HELPERID"));
              queryImpl.addSelectColumn(new Column("Ptrx_AutoLogonHelper","HELPERNAME"));
              // The first join starts from Ptrx_ResourceSystemMembers, so basequery must already
              // include that table.
              queryImpl.addJoin(new Join("Ptrx_ResourceSystemMembers","Ptrx_ResTypeAutoLogon",
                      new String[]{"OSID"},new String[]{"OSID"},
                      Join.LEFT_JOIN));
              queryImpl.addJoin(new Join("Ptrx_ResTypeAutoLogon", "Ptrx_AutoLogonHelper",
                      new String[]{"HELPERID"},new String[]{"HELPERID"},
                      Join.LEFT_JOIN));
              // The base query's criteria decide which resources count. The result is the distinct
              // helper names over those resources' types, or null on error.
              DataObject autologonnames= PersistenceHandler.persistence.get(queryImpl);
              Iterator iterator = autologonnames.getRows("Ptrx_AutoLogonHelper");
              ArrayList<String> arrayList = new ArrayList<String>();
              while(iterator.hasNext())
                  {
                    Row currentRow = (Row) iterator.next();
                    String logonType =  (String) currentRow.get("HELPERNAME");
                    if(!arrayList.contains(logonType))
                        arrayList.add(logonType);
                  }
            return arrayList;
        }catch(Exception e){
            log.log(Level.INFO,e.getMessage(),e);
            return null;
        }
    }

    public static void addAutoLogonHelpers(Long osId, String syncType,boolean isFromPPM,Long helperId)throws Exception
    {
		// isUpdate only gates the write in the PPM path. The sync-type path writes after each
		// matching branch instead.
		boolean isUpdate=false;
		if(syncType!=null && osId !=null)
		{
			// Loads the whole mapping table so new rows can be checked with findRow and then added
			// to it and saved through PersistenceHandler.update.
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResTypeAutoLogon", (Criteria) null);
			  // The PPM path adds exactly the given OSID and helper pair. It writes nothing if
			  // that pair already exists, so repeating the call changes nothing.
			  if(isFromPPM){
				  Row row=new Row("Ptrx_ResTypeAutoLogon");
	         	  row.set("OSID", osId);
	         	  row.set("HELPERID", helperId);
			      // findRow compares the new row's set columns, OSID and HELPERID, with the loaded
			      // rows.
			      if(dataObj.findRow(row)==null)
		    	  {
			    	  dataObj.addRow(row);
			    	  isUpdate = true;
		    	  }
			      if(isUpdate){
	        		PersistenceHandler.update(dataObj);
			      }
			   }else{
				// In the sync-type path the helper set is fixed per family. Windows types get
				// three helpers, the SSH-style and custom CLI types get SSH and Telnet, and the
				// database types get SQL. Any other sync type gets no row and nothing is written.
				Long hlprId = null;
        		if(syncType.equals("windows") || syncType.equals("windowsdomain"))
        		{
                    Row row=new Row("Ptrx_ResTypeAutoLogon");
                    row.set("OSID", osId);
                    // Helper ids are resolved by name on every call, so the rows follow whatever
                    // ids the helper table holds.
                    hlprId = SQLPasswordUtil.getAutologonHelperId("Windows Remote Desktop");
                    row.set("HELPERID", hlprId);
                    dataObj.addRow(row);

                    row=new Row("Ptrx_ResTypeAutoLogon");
                    row.set("OSID", osId);
                    hlprId = SQLPasswordUtil.getAutologonHelperId("RDP Console Session");
                    row.set("HELPERID", hlprId);
                    dataObj.addRow(row);
                    
                    row=new Row("Ptrx_ResTypeAutoLogon");
                    row.set("OSID", osId);
                    hlprId = SQLPasswordUtil.getAutologonHelperId("VNC");
                    row.set("HELPERID", hlprId);
                    dataObj.addRow(row);
                    PersistenceHandler.update(dataObj);
        		}
        		// CLICommandsUtil.isCustomCli extends this branch to custom CLI sync types that
        		// are not listed by name.
        		if("linux".equals(syncType) || "ciscoios".equals(syncType) || "netscreen".equals(syncType) || "hpilo".equals(syncType) || "hpprocurve".equals(syncType) || "as400".equals(syncType) || "alom".equals(syncType) || "esxi".equals(syncType) || CLICommandsUtil.isCustomCli(syncType)){
		    		Row row=new Row("Ptrx_ResTypeAutoLogon");
		            row.set("OSID", osId);                        
		            hlprId = SQLPasswordUtil.getAutologonHelperId("SSH");
		            row.set("HELPERID", hlprId);
		            dataObj.addRow(row);
                    row=new Row("Ptrx_ResTypeAutoLogon");
		            row.set("OSID", osId);                        
		            hlprId = SQLPasswordUtil.getAutologonHelperId("Telnet");
		            row.set("HELPERID", hlprId);
		            dataObj.addRow(row);
		            PersistenceHandler.update(dataObj);
        		}
        		// The comparisons call equals on syncType, which the outer null check keeps safe.
        		if(syncType.equals("mssql") || syncType.equals("mysql") || syncType.equals("sybase") || syncType.equals("oracle") || syncType.equals("postgresql")){
        			Row row=new Row("Ptrx_ResTypeAutoLogon");
                    row.set("OSID", osId);
                    hlprId = SQLPasswordUtil.getAutologonHelperId("SQL");
                    row.set("HELPERID", hlprId);
                    dataObj.addRow(row);
                    PersistenceHandler.update(dataObj);
        		}
			}
		}
   }
    
    
    public static String getTrimmedMessage(String resourceName) throws Exception
	{
		String trimmedResName = resourceName;
		// Inserts a space after every full block of 18 characters so long names can wrap. Example:
		// a 20-character name becomes its first 18 characters, a space, then the last 2; a
		// 36-character name also gains a trailing space. Names of 18 characters or fewer, and
		// null, come back unchanged.
		if(resourceName!=null && resourceName.length() > 18){
			trimmedResName = trimmedResName.replaceAll(".{18}", "$0 ");
		} 
		return trimmedResName;
	}
    
    public static String getUserPreference(String userName,String defViewName)throws Exception
    {
    	String viewName = null;
    	// Returns null when either argument is null. Otherwise the column is picked from the
    	// default view name and read for that user in the current organization.
    	if(userName!=null && defViewName!=null)
    	{
    		// getColumnName maps groups of view names to one preference column each.
    		String colName=getColumnName(defViewName);
    		Long userId = PersistenceHandler.getUserId(userName);
    		viewName=getUserPreferredView(colName, userId);    		
    	}
    	return viewName;
    }
    
    public static String getUserPreferredView(String colName,Long userId)throws Exception
    {
    	String viewName= null;
    	// Long.parseLong throws if the thread-local organization id is missing or not numeric, so
    	// this method needs an organization context.
    	Long orgId = Long.parseLong(MSPUtil.getOrgIdFromThreadLocal());
    	Criteria crit = new Criteria(new Column("Ptrx_TabPreference","USERID"),userId,QueryConstants.EQUAL);
    	crit = crit.and(new Criteria(new Column("Ptrx_TabPreference","ORGANIZATIONID"),orgId,QueryConstants.EQUAL));
    	DataObject dataObj = PersistenceHandler.getObjects("Ptrx_TabPreference",crit);
        // Without a preference row, or with a null column, viewName stays null. Only the report
        // column then gets a default below.
        if(dataObj.containsTable("Ptrx_TabPreference"))
        {
            Row row = dataObj.getFirstRow("Ptrx_TabPreference");
            viewName = (String)row.get(colName);
        }
        // On the report tab, the stored or default view must be one the user holds the feature
        // role for. Otherwise the first view in reportsLeftPane whose role the user holds is
        // chosen and saved, so the correction persists. If none qualifies, an empty string is
        // returned and nothing is saved.
        if(colName.equals("REPORTTABVIEW"))
        {
            if (viewName == null) {
                viewName = "PasswdReportView";
            }
            Map<String,String> reportsLeftPane = PMPUIConstants.getReportsLeftPaneRoles();
            if(!PMPUserUtil.isUserWithFeatureRole(userId, reportsLeftPane.get(viewName)))
            {
                viewName = "";
                for(Map.Entry<String, String> reportsleftPaneRole : reportsLeftPane.entrySet())
                {
                    if(PMPUserUtil.isUserWithFeatureRole(userId, reportsleftPaneRole.getValue()))
                    {
                        viewName = reportsleftPaneRole.getKey();
                        break;
                    }
                }
                if(!viewName.isEmpty())
                    updateUserPreference(userId, viewName, "REPORTTABVIEW");
            }
        }
        return viewName;
    }
    
    public static boolean isViewPresent(String viewName) throws Exception
    {
    	boolean isViewPresent = false;
    	if(viewName!=null){
    		// True when at least one ViewConfiguration row has exactly this name; null gives
    		// false.
    		Criteria criteria = new Criteria(new Column("ViewConfiguration","VIEWNAME"), viewName, QueryConstants.EQUAL );
    		DataObject dataObj = PersistenceHandler.getObjects("ViewConfiguration", criteria);
    		if(dataObj.containsTable("ViewConfiguration")){
    			isViewPresent = true;
    		}
    	}    	
    	return isViewPresent;
    }
    
    public static String getUDFAccName(String udfAccountId,Long userId) throws Exception{
    	String udfAccName=null;
    	if(udfAccountId!=null && userId!=null){
    		// Throws NumberFormatException for a non-numeric id. The user id is part of the
    		// filter, so a name comes back only for an entry owned by that user; otherwise null.
    		Long udfAccLong=new Long(udfAccountId);
    		Criteria crit = new Criteria(new Column("Ptrx_UDFAccounts","UDFACCOUNTID"), udfAccLong, QueryConstants.EQUAL);
    		Criteria crit1 = new Criteria(new Column("Ptrx_UDFAccounts","USERID"), userId, QueryConstants.EQUAL);
    		crit=crit.and(crit1);
    		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_UDFAccounts",crit);
    		if(dataObj.containsTable("Ptrx_UDFAccounts")){
    			udfAccName = (String)dataObj.getFirstValue("Ptrx_UDFAccounts","ACCNAME");
    		}
    	}
    	
    	return udfAccName;
    }
    private static String getColumnName(String defViewName) throws Exception
    {
    	// Any unknown view name falls back to the home column. The checks are separate ifs over
    	// different names, so at most one matches. defViewName must not be null, since the later
    	// checks call equals on it; getUserPreference guarantees that.
    	String  colName="HOMETABVIEW";
    	
    	if("AutoLogonFullView".equals(defViewName) || "ConnectionView".equals(defViewName)){
    		colName= "HOMETABVIEW";
    	}
    	if(defViewName.equals("resources") || defViewName.equals("Groups")){
    		colName= "RESOURCETABVIEW";
    	}
    	if(defViewName.equals("Audit") || defViewName.equals("UserAudit") || defViewName.equals("TaskAuditView")){
    		colName= "AUDITTABVIEW";
    	}
    	if(defViewName.equals("ReportMainView") || defViewName.equals("CustomReportListView") || defViewName.equals("QueryReportListView"))
    	{
    	    colName= "REPORTTABVIEW";
    	}
        if(defViewName.equals("UserView") || defViewName.equals("UserGroup"))
        {
            colName= "USERTABVIEW";
        }
    	return colName;
    }


	public static String updateUserPreference(Long userId, String viewName,
			String colName) throws Exception {
		// The success message is set first. It is replaced by the failure message only when an
		// argument is null or ClientUtil.isSlave is true, and in that case nothing is written.
		String message=I18NUserUtil.getMsg("java.AutoLogonHelperUtil.TabPreferenceUpdatedSuccessFully");
		// Parsed before the argument checks, so a missing organization id throws even where the
		// call would otherwise just return the failure message.
		Long orgId = Long.parseLong(MSPUtil.getOrgIdFromThreadLocal());
		if(userId!=null && viewName!=null && colName!=null && !ClientUtil.isSlave)
		{
	    	Criteria crit = new Criteria(new Column("Ptrx_TabPreference","USERID"),userId,QueryConstants.EQUAL);
	    	crit = crit.and(new Criteria(new Column("Ptrx_TabPreference","ORGANIZATIONID"),orgId,QueryConstants.EQUAL));
	    	DataObject dataObj = PersistenceHandler.getObjects("Ptrx_TabPreference",crit);
	        // Works as an upsert keyed by user and organization: an existing row has the column
	        // updated, otherwise a new row is inserted. colName is upper-cased, so callers may
	        // pass it in any case.
	        if(dataObj.containsTable("Ptrx_TabPreference"))
	        {
	            Row row = dataObj.getFirstRow("Ptrx_TabPreference");
	            row.set(colName.toUpperCase(), viewName);
	            dataObj.updateRow(row);
	            BeanHelper.getPersistenceBean().update(dataObj);
	        }
	        else
	        {	        	
	        	Row row = new Row("Ptrx_TabPreference");
	        	row.set("USERID", userId);
	        	row.set("ORGANIZATIONID", orgId);
	        	row.set(colName.toUpperCase(), viewName);	            
	            dataObj.addRow(row);
				BeanHelper.getPersistenceBean().update(dataObj);
	          }
		}
	    else{
	    	message=I18NUserUtil.getMsg("java.AutoLogonHelperUtil.tab_preference_update_failed");
	    }
		return message;
		}


	public static boolean isTabViewDefault(Long userId, String viewName,String colName)throws Exception 
	{
		boolean isDefault = false;
		// For the main views listed below, having no preference row, or a null value in the
		// column, counts as default and returns true at once. For other views, or when a value is
		// stored, a row for this user and organization must match viewName with LIKE in the
		// upper-cased column.
		if(userId!=null && viewName!=null && colName!=null)
		{
                        Long orgId = Long.parseLong(MSPUtil.getOrgIdFromThreadLocal());
	    	Criteria crit = new Criteria(new Column("Ptrx_TabPreference","USERID"),userId, QueryConstants.EQUAL);
	    	crit = crit.and(new Criteria(new Column("Ptrx_TabPreference","ORGANIZATIONID"),orgId, QueryConstants.EQUAL));
    		Criteria crit1 = new Criteria(new Column("Ptrx_TabPreference",colName.toUpperCase()), viewName, QueryConstants.LIKE);
    		DataObject dataObj = null;    		
                if("AutoLogonFullView".equals(viewName) || "ConnectionView".equals(viewName) || "resources".equals(viewName) || "Audit".equals(viewName) ||"ReportMainView".equals(viewName) ||  "UserCreatedSchedule".equals(viewName))
    		{
                    dataObj = PersistenceHandler.getObjects("Ptrx_TabPreference",crit);
                    if (!dataObj.containsTable("Ptrx_TabPreference"))
				{
	                return true;
				}
	                else
	                {
	                    String vName = (String) dataObj.getFirstValue("Ptrx_TabPreference", colName);
	                    if (vName == null)
		    			return true;
	                }
    		}
    		crit=crit.and(crit1);
                // The combined user, organization and view criteria find either the matching row
                // or nothing.
                dataObj = PersistenceHandler.getObjects("Ptrx_TabPreference",crit);
                if(dataObj.containsTable("Ptrx_TabPreference"))
                {
                    isDefault = true;
    			}
    		}
		return isDefault;
	}
	
	public static ArrayList getAutoLogonColumnList(String colName) throws Exception
	{
		// Collects the distinct values of the given Ptrx_AutoLogonHelper column across all
		// organizations, since MSP criteria are skipped. Values are cast to Long, so colName must
		// name a numeric column such as OWNER. A null value is kept once.
		ArrayList ownerList = new ArrayList();
		DataObject dataObj = PersistenceHandler.getObjectsSkipMSPCriteria("Ptrx_AutoLogonHelper", null);
    	if(dataObj.containsTable("Ptrx_AutoLogonHelper"))
    	{
    		Iterator itr = dataObj.getRows("Ptrx_AutoLogonHelper");
            while(itr.hasNext())
            {
            	Row row = (Row)itr.next();
            	Long userId = (Long)row.get(colName);
            	if(!ownerList.contains(userId)){
            		ownerList.add(userId);
            	}            	
            }
    	}
    	
    	
    	return ownerList;
	}
	
	public static void updateAutoLogonOwner(Long userIdLong,Long loginUserId) throws Exception
	{
		// Hands every helper owned or approved by userIdLong over to loginUserId, in all
		// organizations. The two columns are fetched and saved separately, so a row holding the
		// user in both fields gets both changed.
		Criteria crit = new Criteria(new Column("Ptrx_AutoLogonHelper","OWNER"), userIdLong,QueryConstants.EQUAL);
		DataObject dataObj = PersistenceHandler.getObjectsSkipMSPCriteria("Ptrx_AutoLogonHelper", crit);
		if(dataObj.containsTable("Ptrx_AutoLogonHelper")){
			Iterator itr = dataObj.getRows("Ptrx_AutoLogonHelper");
            while(itr.hasNext())
            {
            	Row row = (Row)itr.next();
            	row.set("OWNER", loginUserId);
            	dataObj.updateRow(row);
            }
            PersistenceHandler.updateSkipMSPCriteria(dataObj);
		}
		crit=new Criteria(new Column("Ptrx_AutoLogonHelper","APPROVEDBY"), userIdLong,QueryConstants.EQUAL);
		dataObj = PersistenceHandler.getObjectsSkipMSPCriteria("Ptrx_AutoLogonHelper", crit);
		if(dataObj.containsTable("Ptrx_AutoLogonHelper")){
			Iterator itr = dataObj.getRows("Ptrx_AutoLogonHelper");
            while(itr.hasNext())
            {
            	Row row = (Row)itr.next();
            	row.set("APPROVEDBY", loginUserId);
            	dataObj.updateRow(row);
            }
            PersistenceHandler.updateSkipMSPCriteria(dataObj);
		}
	}
	
	
	public static void setMyPasswordsForAllUsers() throws Exception {
		// Loads every preference row first. New rows are added to that object and written in one
		// update at the end, which runs only if AaaUser has rows.
		DataObject dataObj = PersistenceHandler.getObjects("AaaUser", (Criteria) null);
		DataObject dObj = PersistenceHandler.getObjects("Ptrx_TabPreference", (Criteria) null);		
		
		if(dataObj.containsTable("AaaUser"))
    	{
    		Iterator itr = dataObj.getRows("AaaUser");
            while(itr.hasNext())
            {
            	Row row = (Row)itr.next();
            	Long userId = (Long)row.get("USER_ID");         	
            	// Each user gets a row for the organization set on the current thread. A user who
            	// already has a row there keeps it unchanged.
            	Long orgId = Long.parseLong(MSPUtil.getOrgIdFromThreadLocal());
            	Criteria crit = new Criteria(new Column("Ptrx_TabPreference","USERID"),userId,QueryConstants.EQUAL);
            	crit = crit.and(new Criteria(new Column("Ptrx_TabPreference","ORGANIZATIONID"),orgId,QueryConstants.EQUAL));
            	DataObject userPrefObj = PersistenceHandler.getObjects("Ptrx_TabPreference",crit);
            	if(!userPrefObj.containsTable("Ptrx_TabPreference")){
            		Row nRow = new Row("Ptrx_TabPreference");
            		nRow.set("USERID", userId);
            		nRow.set("ORGANIZATIONID", orgId);
            		// Newly created preference rows set the home tab to PasswordFullView.
            		nRow.set("HOMETABVIEW", "PasswordFullView");
            		dObj.addRow(nRow);
            	}            	           	
            }
          PersistenceHandler.update(dObj);
    	}
		
	}
	
	public static boolean isSuperAdminSettingEnabled() throws Exception {
		boolean isSuperAdminSettingEnabled=false;
    	// The key is SUPER_ADMIN_SCOPE, with an organization suffix for MSP organizations other
    	// than 1. Example: MSP enabled and org 7 gives SUPER_ADMIN_SCOPE_7; org 1, or MSP
    	// disabled, gives the plain key.
    	String saScope = "SUPER_ADMIN_SCOPE";
    	Column column = new Column("Ptrx_Configuration","CONFKEY");
		String orgId=MSPUtil.getOrgIdFromThreadLocal();		
		if(MSPUtil.isMSPEnabled && !orgId.equals("1"))
		{
			saScope=saScope+"_"+orgId;
		}
    	Criteria crit = new Criteria(column,saScope,QueryConstants.EQUAL);
    	DataObject  dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
		String encValue  = (String)dataObj.getFirstValue("Ptrx_Configuration", "CONFENCVALUE");
		// The value is stored encrypted. Only the decrypted text ENABLED turns the setting on; any
		// other value, or null, leaves it off.
		encValue=PMPAPI.getInstance().getPMPED().decryptPassword(encValue);
		if(encValue!=null && encValue.equals("ENABLED"))
    	{
    		isSuperAdminSettingEnabled = true;
    	}
		return isSuperAdminSettingEnabled;
	}
	
	public static String getValueFromConfiguration(String keycolumn,String valuecolumn) throws Exception
	{
		String value=null;
		if(keycolumn!=null && valuecolumn!=null)
		{
			Column column = new Column("Ptrx_Configuration","CONFKEY");
	    	Criteria crit = new Criteria(column,keycolumn,QueryConstants.EQUAL);
	    	DataObject  dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
			// With null criteria, the value comes from the rows already filtered by CONFKEY.
			// valuecolumn names which column to read.
			value  = (String)dataObj.getValue("Ptrx_Configuration", valuecolumn, (Criteria) null);
		}
		return value;
	}

	public static void toggleSuperAdminScope(boolean isEnabled) throws Exception{
		// Returns without writing when ClientUtil.isSlave is set.
		if(ClientUtil.isSlave){
			return;
		}
		String value = "DISABLED";
		if(isEnabled)
		{
			 value = "DISABLED";
		}		
		else{
			 value = "ENABLED";
		}
		
		// Uses the same per-organization key as isSuperAdminSettingEnabled. The row must already
		// exist, because nothing is inserted when it is missing.
		String saScope = "SUPER_ADMIN_SCOPE";
		String orgId=MSPUtil.getOrgIdFromThreadLocal();		
		if(MSPUtil.isMSPEnabled && !orgId.equals("1"))
		{
			saScope=saScope+"_"+orgId;
		}
		
		Criteria crit = new Criteria(new Column("Ptrx_Configuration","CONFKEY"),saScope,QueryConstants.EQUAL);
		DataObject dObj = PersistenceHandler.getObjects("Ptrx_Configuration",crit);
        if(dObj.containsTable("Ptrx_Configuration"))
        {
            Row row = dObj.getFirstRow("Ptrx_Configuration");
            // Encrypted with the same helper that isSuperAdminSettingEnabled decrypts with.
            row.set("CONFENCVALUE", PMPAPI.getInstance().getPMPED().encryptPassword(value));
            dObj.updateRow(row);
            PersistenceHandler.update(dObj);
        }
	}

	public static boolean isSoloSuperAdmin(Long userId)throws Exception {
		boolean isSoloSuperAdmin=true;
		// CLI users and the given user are excluded. If any other row still marks a super admin,
		// the user is not the only one. Example: super admins 5 and 7, with 7 a CLI user; asking
		// for 5 excludes both, finds none, and returns true.
		ArrayList<Long> cliUsers=getCLIUsers();
		if(!cliUsers.contains(userId))
		{
			cliUsers.add(userId);
    	}
		Criteria crit = new Criteria(new Column("Ptrx_SuperAdmin","USERID"), cliUsers.toArray(new Long[0]), QueryConstants.NOT_IN);
		// Rows whose ISSUPERADMIN flag is false do not count as super admins here.
		crit = crit.and(new Column("Ptrx_SuperAdmin","ISSUPERADMIN"), true, QueryConstants.EQUAL);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_SuperAdmin", crit);
		if(dataObj.containsTable("Ptrx_SuperAdmin")){
			isSoloSuperAdmin=false;
		}
		return isSoloSuperAdmin;
	}
	
	public static  ArrayList<Long> getCLIUsers() throws Exception
	{
		// Returns a new list on every call; isSoloSuperAdmin relies on this when it appends to it.
		ArrayList<Long> cliUsers=new ArrayList<Long>();
		DataObject dObj  = PersistenceHandler.getObjects("Ptrx_CLIUser", (Criteria) null);
		if(dObj.containsTable("Ptrx_CLIUser")){
			Iterator rows = dObj.getRows("Ptrx_CLIUser");
			while(rows.hasNext()){
				Row row = (Row)rows.next();
				Long userId = (Long) row.get("USER_ID");
				cliUsers.add(userId);
			}
		}
		return cliUsers;
	}
	
	public static boolean isAnyAdminLoggedInLastWeek() throws Exception {
		boolean isAnyAdminLoggedInLastWeek=false;
		// Takes the first name of each resource manager entry. With none, the query is skipped and
		// false is returned.
		Map<Long, String[]> admin = PMPUser.getResourceManagers();
		List<String> adminList= new ArrayList<String>();
        for (String[] userName : admin.values()) {
        	adminList.add(userName[0]);
        }
        if(!adminList.isEmpty())
        {
        	String operationType = AuditConstants.userLoggedinPMP;
            // The cutoff is midnight five days before today, built as text and compared with
            // LASTACCESSEDTIME. The query looks for any login audit entry by these users after
            // that point.
            String fiveDaysB4 = getDayBeforeOrAfterNDays(-5);
        	String auditTableName=MSPUtil.getAuditTableName();
        	SelectQueryImpl query=new SelectQueryImpl(new Table(auditTableName));
           
            Column col = new Column(auditTableName,"*");
            query.addSelectColumn(col);
            Join join = null;
            // The inner join matches each audit entry's OPERATIONTYPE to its configuration row, so
            // the login operation can be filtered by name.
            join = new Join(auditTableName,"Ptrx_AuditConfiguration",new String[]{"OPERATIONTYPE"},new String[]{"CONF_ID"},Join.INNER_JOIN);
            query.addJoin(join);
            Criteria crit = new Criteria(new Column(auditTableName,"USERNAME"),adminList.toArray(new String[0]),QueryConstants.IN);
            
            Criteria crit1 = new Criteria(new Column(auditTableName,"LASTACCESSEDTIME"),fiveDaysB4,QueryConstants.GREATER_THAN);
        	Criteria crit2 = new Criteria(new Column("Ptrx_AuditConfiguration","OPERATION_TYPE"), operationType, QueryConstants.LIKE);
        	crit = crit.and(crit1).and(crit2);
        	query.setCriteria(crit);
        	DataObject dataObj = PersistenceHandler.persistence.get(query);
            if(dataObj.containsTable(auditTableName)){
            	isAnyAdminLoggedInLastWeek=true;
            }
        }
               
        return isAnyAdminLoggedInLastWeek;
	}
	
	public static String getDayBeforeOrAfterNDays(int days) throws Exception
	{
		// Calendar.add rolls across month and year boundaries. Calendar months are zero-based,
		// hence the +1, and neither month nor day is zero-padded. Example: -5 on the 10th of March
		// gives the year followed by -3-5 00:00:00.
		Calendar cdate    = Calendar.getInstance();
		cdate.add(Calendar.DATE, days);
		return cdate.get(Calendar.YEAR)+"-"+(cdate.get(Calendar.MONTH)+1)+"-"+cdate.get(Calendar.DAY_OF_MONTH) + " 00:00:00";
	}

	public static void updatePasswordHistory(String oldPassword, Long resourceId, Long accountId, String notes,String loginName, String ipAddress,Long status,DataObject auditDO) throws Exception{
	        // Writes one history row in a new data object; a null note is stored as a dash.
	        DataObject passwordHistory = PersistenceHandler.getNewDO();
            Row oldPass = new Row("Ptrx_PasswordHistory");
            oldPass.set("PASSWORD", oldPassword);
            oldPass.set("RESOURCEID", resourceId);
            oldPass.set("ACCOUNTID", accountId);
            if(notes==null){
                notes = "-";
            }
            oldPass.set("NOTES", notes);
            oldPass.set("MODIFIEDBY", loginName);
            oldPass.set("IPADDRESS", ipAddress);
            oldPass.set("TIMESTAMP", new Timestamp(System.currentTimeMillis()));
            oldPass.set("STATUS",status);
            String auditTableName = MSPUtil.getAuditTableName();
            // Links the history row to the audit entry when the passed audit object holds a row of
            // the current audit table. Otherwise AUDITID stays unset.
            if(auditDO.containsTable(auditTableName))
			{
     			Long auditId = (Long)auditDO.getFirstValue(auditTableName, "AUDITID");
     			oldPass.set("AUDITID", auditId);
			}
            passwordHistory.addRow(oldPass);
            PersistenceHandler.update(passwordHistory);
      }
	
	public static boolean isSuperAdminDeletionAllowed(Long toBeDeletedUserId) throws Exception {
		boolean isSuperAdminDeletionAllowed=true;
		boolean isSuperAdmin=ResourceUtils.isSuperAdmin(toBeDeletedUserId.longValue());
		boolean isSuperAdminSettingEnabled=isSuperAdminSettingEnabled();
		boolean isSoloSuperAdmin=isSoloSuperAdmin(toBeDeletedUserId);
		// Deletion is refused only when all three hold: the user is a super admin, the super-admin
		// scope setting is off, and no other non-CLI super admin exists.
		if(isSuperAdmin && !isSuperAdminSettingEnabled && isSoloSuperAdmin)
		{
			isSuperAdminDeletionAllowed=false;
		}
		return isSuperAdminDeletionAllowed;
	}
	
	public static String enableSessionRecording(HttpServletRequest request) throws Exception
	{
 		// The message starts as success. Each caught failure below replaces it, so a later failure
 		// overwrites an earlier one, and an exception escaping the whole block gives the generic
 		// failure message.
 		String msg = I18NUserUtil.getMsg("java.AutoLogonHelperUtil.SessionRecording_Success_Message");
 		try
		{
 			String rdp = request.getParameter("RDP");
			String cli = request.getParameter("CLI");
			String vnc = request.getParameter("VNC");
			
			String ext_location_rec_sessions = request.getParameter("ext_location_rec_sessions");
			String backup_ext_location_rec_sessions = request.getParameter("backup_ext_location_rec_sessions");
			String userName = request.getUserPrincipal().getName();
			String ipaddress = ClientUtil.getRemoteHost(request);
			// Multi-valued id parameters; a null array means that scope was not sent.
			String[] resId = AuthorizationUtil.getParameterValues(request,"RESOURCEID");
			String[] groupId = AuthorizationUtil.getParameterValues(request,"GROUPID");
			String[] accId = AuthorizationUtil.getParameterValues(request,"ACCOUNTID");
			
			String rdpAuditReason = I18NUserUtil.getMsg("java.AutoLogonHelperUtil.Session_Recording_for_RDP_Disabled");
			String vncAuditReason = I18NUserUtil.getMsg("java.AutoLogonHelperUtil.Session_Recording_for_VNC_Disabled");
			String cliAuditReason = I18NUserUtil.getMsg("java.AutoLogonHelperUtil.Session_Recording_for_CLI_Disabled");
			
			String rdpType = AuditConstants.sessionRecordingDisabled;
			String vncType = AuditConstants.sessionRecordingDisabled;
			String cliType = AuditConstants.sessionRecordingDisabled;
			
			// Any value other than the string true, including a missing parameter, keeps the
			// disabled audit type and reason.
			if("true".equals(rdp)){
				rdpAuditReason = I18NUserUtil.getMsg("java.AutoLogonHelperUtil.Session_Recording_for_RDP_Enabled");
				rdpType = AuditConstants.sessionRecordingEnabled;
			}
			if("true".equals(cli)){
				cliAuditReason = I18NUserUtil.getMsg("java.AutoLogonHelperUtil.Session_Recording_for_CLI_Enabled");
				cliType = AuditConstants.sessionRecordingEnabled;
			}
			if("true".equals(vnc)){
				vncAuditReason = I18NUserUtil.getMsg("java.AutoLogonHelperUtil.Session_Recording_for_VNC_Enabled");
				vncType = AuditConstants.sessionRecordingEnabled;
			}
				
			// Scope precedence is account ids, then resource ids, then group ids. These scoped
			// paths apply only the RDP and CLI settings. VNC and the welcome-message, purge and
			// location settings are handled only when no scope is given.
			if(accId!=null){
				AutoLogonHelperUtil.setRecordingFromAccountList(accId,request,userName,ipaddress,rdp,rdpType,rdpAuditReason,cli,cliType,cliAuditReason);
			}
			else if(resId!=null){
				AutoLogonHelperUtil.setRecordingFromResourceList(resId,request,userName,ipaddress,rdp,rdpType,rdpAuditReason,cli,cliType,cliAuditReason);
			}
			else if(groupId!=null){
				AutoLogonHelperUtil.setRecordingFromGroupList(groupId,request,userName,ipaddress,rdp,rdpType,rdpAuditReason,cli,cliType,cliAuditReason);
			}
			else{	
			
				String isShowWelcomeMsg = request.getParameter("show_welcome_msg");
				String isShowRecordingStatus = request.getParameter("show_record_status");
				String welcomeMsg = request.getParameter("welcome_msg");
				Boolean isWelcomeMsgSettingUpdated = Boolean.valueOf(request.getParameter("isWelcomeMsgSettingUpdated"));
				Boolean isRecStatusUpdated = Boolean.valueOf(request.getParameter("isRecStatusUpdated"));
				Boolean isWelcomeMsgUpdated = Boolean.valueOf(request.getParameter("isWelcomeMsgUpdated"));
				
				// In the global path each of the three flags is written as received, even null
				// when the parameter is absent, and each gets its own user audit entry.
				PMPUtils.updateConfiguration("RECORDRDPSESSION", rdp);
				String type = rdpType;
				PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable") , userName, ipaddress, type , rdpAuditReason);
	
				PMPUtils.updateConfiguration("RECORDVNCSESSION", vnc);
				type = vncType;
				PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable") , userName, ipaddress, type , vncAuditReason);

				PMPUtils.updateConfiguration("RECORDCLISESSION", cli);
				type = cliType;
				PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable") , userName, ipaddress, type , cliAuditReason);
				
				// Boolean.valueOf gives false for a missing flag, so these optional settings
				// change only when the page marks them as updated.
				if(isWelcomeMsgSettingUpdated){
					PMPUtils.updateConfiguration("SHOW_WELCOME_MSG", isShowWelcomeMsg);
	        		if("true".equals(isShowWelcomeMsg)){
	        			PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable") , userName, ipaddress, AuditConstants.welcomeMsgEnabled , I18NUserUtil.getMsg("java.AutoLogonHelperUtil.Show_session_welome_message_Enabled") );
	        		}
	        		else{
	        			PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable") , userName, ipaddress, AuditConstants.welcomeMsgDisabled , I18NUserUtil.getMsg("java.AutoLogonHelperUtil.Show_session_welome_message_Disabled") );
	        		}
				}
				if(isWelcomeMsgUpdated){			
					// A null message is not written, even when the flag says it was updated.
					if(welcomeMsg!=null){
						PMPUtils.updateMessage("SESSION_WELCOME_MSG",welcomeMsg);
	    				PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable") , userName, ipaddress, AuditConstants.welcomeMsgUpdated , I18NUserUtil.getMsg("java.AutoLogonHelperUtil.Session_welomeMessage_Updated") );
					}
				}
				if(isRecStatusUpdated)
	    		{	
	    			PMPUtils.updateConfiguration("SHOW_RECORDING_STATUS", isShowRecordingStatus);
	        		if("true".equals(isShowRecordingStatus)){
	        			PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable") , userName, ipaddress, AuditConstants.recStatusEnabled , I18NUserUtil.getMsg("java.AutoLogonHelperUtil.Show_session_recording_status_Enabled") );
	        		}
	        		else{
	        			PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable") , userName, ipaddress, AuditConstants.recStatusDisabled , I18NUserUtil.getMsg("java.AutoLogonHelperUtil.Show_session_recording_status_Disabled") );
	        		}
	        	}
				
				// A purge failure only changes the message; processing continues with the location
				// settings.
				try{
		           PMPUtils.updateRecordedSessionsPurge(request);
				}
	       		catch(Exception ae){
	       			msg = I18NUserUtil.getMsg("java.AutoLogonHelperUtil.SessionRecording_Purge_Failure_Message");
	       		}
	       		
	         /******************Recorded External Location Configuration 1 ***************/
				String loginUser = request.getUserPrincipal().getName();
	        	String ipAddress = ClientUtil.getRemoteHost(request);
	        	
	        	try{ 
	        		// The primary location is ignored when blank or equal to the default folder.
	        		// One trailing slash or backslash is removed, so /data/rec/ becomes /data/rec.
	        		// If no primary was set before, a background export thread starts and is kept
	        		// in RecordingAutoLogonUtil.primaryLocationThread.
	        		if(ext_location_rec_sessions != null && !ext_location_rec_sessions.trim().equals("") && !ext_location_rec_sessions.trim().equals(PMPUtils.getDefaultRecSessFolder()))
	        		{
		        		if(ext_location_rec_sessions.endsWith("\\") || ext_location_rec_sessions.endsWith("/")){
		        			ext_location_rec_sessions = ext_location_rec_sessions.substring(0, ext_location_rec_sessions.length() -1);
		        		}
		        		ext_location_rec_sessions.replace("\\", "\\\\");
		        		String prevLocation = PMPUtils.getExternalRecSessionLocation(); 
		        		PMPUtils.setExternalRecSessionLocation(ext_location_rec_sessions);
		        		type = AuditConstants.externalRecordedSessionLocation;
		        		PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable") , loginUser, ipAddress, type , I18NUserUtil.getMsg("java.PciReportUtil.Recorded_sessions_location_primary_set") );
		        		if(prevLocation.equals("NOTSET"))
		        		{
		        			Thread t = new Thread(new ExportRecSessionsPrimary());
		        			t.start();
		        			RecordingAutoLogonUtil.primaryLocationThread = t;
		        		}
	        		}
	        		else
	        		{
	        			// With no new location given, an audit entry is written only if no primary
	        			// location is configured yet.
	        			String primaryLocation = PMPUtils.getExternalRecSessionLocation();
	        			if(primaryLocation.equals("NOTSET"))
	        			{
		        			type = AuditConstants.externalRecordedSessionLocation;
		        			PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable") , loginUser, ipAddress, type , I18NUserUtil.getMsg("java.PciReportUtil.Recorded_sessions_location_primary_not_set") );
	        			}
	        		}
		        }
		    	catch(Exception exp){
		    		msg = I18NUserUtil.getMsg("java.AutoLogonHelperUtil.SessionRecording_External_Location_Failure_Message");
		        }
		        
	         /**************** Recorded External Location Configuration 2 ******************/
	        	try{
	        		// The backup location has its trailing separator stripped like the primary.
	        		if(backup_ext_location_rec_sessions != null && !backup_ext_location_rec_sessions.trim().equals("") )
	        		{
		        		if(backup_ext_location_rec_sessions.endsWith("\\") || backup_ext_location_rec_sessions.endsWith("/")){
		        			backup_ext_location_rec_sessions = backup_ext_location_rec_sessions.substring(0, backup_ext_location_rec_sessions.length() -1);
		        		}
		        		backup_ext_location_rec_sessions.replace("\\", "\\\\");
		        		String prevLocation = PMPUtils.getBackupExternalRecSessionLocation();
	        			String primaryLocation = PMPUtils.getExternalRecSessionLocation();
	        			String defaultLocation = PMPUtils.getDefaultRecSessFolder();
	        			
		        		// The backup is saved only if it differs, ignoring case and surrounding
		        		// spaces, from both the primary and the default folder.
		        		if(!(backup_ext_location_rec_sessions.trim().equalsIgnoreCase(primaryLocation.trim())) && !(backup_ext_location_rec_sessions.trim().equalsIgnoreCase(defaultLocation.trim())))
		    			{
			        		PMPUtils.setBackupExternalRecSessionLocation(backup_ext_location_rec_sessions);
			        		
			        		// The secondary export thread starts only the first time a backup is
			        		// set, and only when a primary already exists.
			        		if(prevLocation.equals("NOTSET") && !primaryLocation.equals("NOTSET"))
			        		{
			        			Thread t = new Thread(new ExportRecSessionsSecondary());
			        			t.start();
			        			RecordingAutoLogonUtil.secondaryLocationThread = t;
			        		}
		    			}
		        		// Re-read after the possible save, so the audit text reports the stored
		        		// state rather than the request.
		        		prevLocation = PMPUtils.getBackupExternalRecSessionLocation();
		        		if(prevLocation.equals("NOTSET"))
	        			{
		        			type = AuditConstants.externalRecordedSessionLocation;
		        			PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable") , loginUser, ipAddress, type , I18NUserUtil.getMsg("java.PciReportUtil.Recorded_sessions_location_secondary_not_set") );
	        			}
	        			else
	        			{
		        			type = AuditConstants.externalRecordedSessionLocation;
		        			PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable") , loginUser, ipAddress, type , I18NUserUtil.getMsg("java.PciReportUtil.Recorded_sessions_location_secondary_set") );
	        			}
	        		}
	        		else
	        		{
	        			// An empty backup field clears the backup only for an MSP organization on
	        			// the thread; elsewhere the stored backup stays.
	        			if(MSPUtil.isMSPOrgInThread())//MSP
	        			{
	        				PMPUtils.setBackupExternalRecSessionLocation("NOTSET");
		        			PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable") , loginUser, ipAddress, AuditConstants.externalRecordedSessionLocation , I18NUserUtil.getMsg("java.PciReportUtil.Recorded_sessions_location_secondary_not_set") );
	        			}
	        		}

		        }
		    	catch(Exception exp){
		    		msg = I18NUserUtil.getMsg("java.AutoLogonHelperUtil.SessionRecording_Backup_Location_Failure_Message");
		        }
			}
		}
		catch (Exception e)
		{
			msg = I18NUserUtil.getMsg("java.AutoLogonHelperUtil.SessionRecording_Failure_Message");
		}
		return msg;
	}

	public static void setRecording(Long accId,String column,String value)throws Exception
	 {
		// Does nothing for a null account or value, or when no account row matches. column must
		// name a Ptrx_Account column.
		if(accId!=null && value!=null)
		{
			Criteria crit = new Criteria(new Column("Ptrx_Account","ACCOUNTID"),accId,QueryConstants.EQUAL);
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Account",crit);
			if(dataObj.containsTable("Ptrx_Account"))
			{
				Row row = dataObj.getFirstRow("Ptrx_Account");
				row.set(column, value);
				dataObj.updateRow(row);
				PersistenceHandler.update(dataObj);
			}
		}
	 }
	public static void setRDPRecording(Long accId,String value) throws Exception
	{
		setRecording(accId,"RECORDRDPSESSION",value);
	}
	
	public static void setCLIRecording(Long accId,String value) throws Exception
	{
		setRecording(accId,"RECORDCLISESSION",value);
	}

	
	public static void setRecordingFromResourceList(Object[] resId,HttpServletRequest request,String userName,String ipaddress,String rdp,String rdpType,String rdpAuditReason,String cli,String cliType,String cliAuditReason) throws Exception
	{
		for(int i=0;i<resId.length;i++){
			// Ids may be strings or numbers, because each is converted through its string form.
			Long resourceId = new Long(resId[i]+""); 
			String resourceName = PersistenceHandler.getResourceName(resourceId);
			String osType = PersistenceHandler.getOSType(resourceId);
			// The helper names available for the resource's OS type decide which flags apply. A
			// null rdp or cli leaves that flag alone.
			ArrayList autoLogonHelper = PMPUtils.getAutoLogonHelper(osType+"", request);
			if(autoLogonHelper!=null && autoLogonHelper.size() >0){
				// Windows Remote Desktop support alone decides the RDP flag. Every account of the
				// resource is updated, each with an account-modified entry and a reason entry.
				if(autoLogonHelper.indexOf("Windows Remote Desktop") !=-1 && rdp!=null){
			    	ArrayList accIds = PersistenceHandler.getAccountId(resourceId.longValue());
			    	int accLength = accIds.size();
			    	for(int j=0;j<accLength;j++)
					{
						Long accId = (Long)accIds.get(j);	
						String account = PMPUtils.getAccountName(accId);
						AutoLogonHelperUtil.setRDPRecording(accId, rdp);
						PersistenceHandler.resourceAudit(resourceName, account, userName, ipaddress, AuditConstants.accountModified);
						PersistenceHandler.resourceAudit(resourceName, account, userName, ipaddress, rdpType, rdpAuditReason);
					}
				}
				// Telnet, SSH or SQL support decides the CLI flag, so the accounts of an SQL
				// resource get CLI recording too.
				if((autoLogonHelper.indexOf("Telnet") !=-1 || autoLogonHelper.indexOf("SSH") !=-1 || autoLogonHelper.indexOf("SQL") !=-1) && cli!=null){
			    	ArrayList accIds = PersistenceHandler.getAccountId(resourceId.longValue());
			    	int accLength = accIds.size();
			    	for(int j=0;j<accLength;j++)
					{
						Long accId = (Long)accIds.get(j);	
						String account = PMPUtils.getAccountName(accId);
						AutoLogonHelperUtil.setCLIRecording(accId, cli);

						PersistenceHandler.resourceAudit(resourceName, account, userName, ipaddress, AuditConstants.accountModified);
						PersistenceHandler.resourceAudit(resourceName, account, userName, ipaddress, cliType, cliAuditReason);
					}
				}
			}
		}		
	}
	public static void setRecordingFromAccountList(Object[] accId,HttpServletRequest request, String userName,String ipaddress,String rdp,String rdpType,String rdpAuditReason,String cli,String cliType,String cliAuditReason) throws Exception
	{
		 // Account-level version: the account's resource decides which flags apply, and only that
		 // one account is changed.
		 for(int i=0;i<accId.length;i++){
			Long accountId = new Long(accId[i]+""); 
			String account = PMPUtils.getAccountName(accountId);
			Long resourceId = PMPNotificationUtils.getResourceId(accountId);
			String resourceName = PersistenceHandler.getResourceName(resourceId);
			String osType = PersistenceHandler.getOSType(resourceId);
			ArrayList autoLogonHelpers = PMPUtils.getAutoLogonHelper(osType+"", request);
			if(autoLogonHelpers!=null && autoLogonHelpers.size() >0){
				if(autoLogonHelpers.indexOf("Windows Remote Desktop") !=-1 && rdp!=null){
					     AutoLogonHelperUtil.setRDPRecording(accountId, rdp);
						 PersistenceHandler.resourceAudit(resourceName, account, userName, ipaddress, AuditConstants.accountModified);
						 PersistenceHandler.resourceAudit(resourceName, account, userName, ipaddress, rdpType, rdpAuditReason);
				}
				if((autoLogonHelpers.indexOf("Telnet") !=-1 || autoLogonHelpers.indexOf("SSH") !=-1 ||autoLogonHelpers.indexOf("SQL") !=-1)&& cli!=null){
					     AutoLogonHelperUtil.setCLIRecording(accountId, cli);
						 PersistenceHandler.resourceAudit(resourceName, account, userName, ipaddress, AuditConstants.accountModified);
						 PersistenceHandler.resourceAudit(resourceName, account, userName, ipaddress, cliType, cliAuditReason);
				}
			}
		}
	}
	public static void setRecordingFromGroupList(String[] groupId,HttpServletRequest request, String userName,String ipaddress,String rdp,String rdpType,String rdpAuditReason,String cli,String cliType,String cliAuditReason) throws Exception
	{
		 for(String element : groupId){

			Long grpId = new Long(element);
		    ArrayList<String> resourceIds = PMPUtils.getResourceIds(grpId);
		    // A group with member resources goes through the resource path. An empty result falls
		    // back to the account ids PMPNotificationUtils.getCriGrpAccIds returns for the
		    // requesting user and the group.
		    if(!resourceIds.isEmpty()){
				Object[]  resourceIdsArr = resourceIds.toArray();			
				AutoLogonHelperUtil.setRecordingFromResourceList(resourceIdsArr,request,userName,ipaddress,rdp,rdpType,rdpAuditReason,cli,cliType,cliAuditReason);
		    }else{
		    	long ownerId = PersistenceHandler.getUserId(userName);
		        ArrayList accountIds = PMPNotificationUtils.getCriGrpAccIds(Long.valueOf(ownerId), Long.valueOf(element));	        
		        AutoLogonHelperUtil.setRecordingFromAccountList(accountIds.toArray(),request,userName,ipaddress,rdp,rdpType,rdpAuditReason,cli,cliType,cliAuditReason);
		    }
		}       
	}

	public static String enableBookmarkletAutoSubmit(HttpServletRequest request) throws Exception
	{
	    // The value is passed through as received. Only resources that have a URL are changed, and
	    // only changed resources are audited.
	    String autosubmit = request.getParameter("AUTOSUBMIT");
	    String userName = request.getUserPrincipal().getName();
	    String ipaddress = ClientUtil.getRemoteHost(request);
		String[] resId = AuthorizationUtil.getParameterValues(request,"RESOURCEID");
		String[] groupId = AuthorizationUtil.getParameterValues(request,"GROUPID");
		String msg = I18NUserUtil.getMsg("java.AutoLogonHelperUtil.PMPBookmarklet_Success_Message");
		String auditReason = I18NUserUtil.getMsg("java.AutoLogonHelperUtil.Auto_Submit_Bookmarklet_Disabled_Reason");
		
    	String type = AuditConstants.autoSubmitBookmarkletDisabled;
    	
    	if("true".equals(autosubmit)){
    		auditReason = I18NUserUtil.getMsg("java.AutoLogonHelperUtil.Auto_Submit_Bookmarklet_Enabled_Reason");
    		type =AuditConstants.autoSubmitBookmarkletEnabled;
    	}
		 // Resource ids take precedence over group ids. With neither, nothing changes, yet the
		 // success message is still returned.
		 if(resId!=null){
			   AutoLogonHelperUtil.setAutoSubmitFromResourceList(resId,request,userName,ipaddress,autosubmit,type,auditReason);
		}
		else if(groupId!=null){
			   AutoLogonHelperUtil.setAutoSubmitFromGroupList(groupId,request,userName,ipaddress,autosubmit,type,auditReason);
		}
		return msg;
	}
 
	public static boolean setAutoSubmit(Long resId,String value) throws Exception{
		// Returns true only when the row exists, has a non-empty RESOURCEURL and was written.
		// Callers audit only on true.
		if(resId!=null && value!=null)
		{
			Criteria crit = new Criteria(new Column("Ptrx_Resource","RESOURCEID"),resId,QueryConstants.EQUAL);
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Resource",crit);
			if(dataObj.containsTable("Ptrx_Resource"))
			{
				Row row = dataObj.getFirstRow("Ptrx_Resource");
				String resourceUrl = (String)row.get("RESOURCEURL");
				if(resourceUrl!=null && !("".equals(resourceUrl))){
					row.set("AUTOSUBMIT", value);
					dataObj.updateRow(row);
					PersistenceHandler.update(dataObj);
					return true;
				}
			}
		}		
		return false;
	}
	public static void setAutoSubmitFromResourceList(Object[] resId,HttpServletRequest request,String userName,String ipaddress,String autosubmit,String type,String auditReason) throws Exception
	{
		for(int i=0;i<resId.length;i++){
			// Each id is converted through toString, so numeric and string ids both work.
			Long resourceId = new Long(resId[i].toString()); 
			String resourceName = PersistenceHandler.getResourceName(resourceId);
			if(autosubmit!=null && setAutoSubmit(resourceId, autosubmit))
			{
				PersistenceHandler.resourceAudit(resourceName, I18NUtil.getMsg("java.AddAccountAction.NA") , userName, ipaddress, AuditConstants.resourceModified);
				PersistenceHandler.resourceAudit(resourceName, I18NUtil.getMsg("java.AddAccountAction.NA") , userName, ipaddress, type, auditReason);
			}
		}
	}
	public static void setAutoSubmitFromGroupList(String[] groupId,HttpServletRequest request,String userName,String ipaddress,String autosubmit, String type,String auditReason) throws Exception
	{
		// Each group is resolved separately and passed straight to the resource path. For criteria
		// groups, the ids from getCriGrpAccIds with the third argument true are used as resource
		// ids.
		ArrayList<Object> resourceIds = new ArrayList<Object>();
		Long userId = PersistenceHandler.getUserId(userName);

		for(String element : groupId){

			Long grpId = new Long(element);
			boolean isCriteriaGroup = PersistenceHandler.isCriteriaGroup(grpId);
			if(isCriteriaGroup){
					resourceIds = PMPNotificationUtils.getCriGrpAccIds(userId, grpId,true);
			}else{
			        resourceIds = PMPUtils.getResourceIds(grpId);
			}
			Object[]  resourceIdsArr = resourceIds.toArray();
			setAutoSubmitFromResourceList(resourceIdsArr,request,userName,ipaddress,autosubmit,type,auditReason);
		}
	}
	
	public static String getTrimmedColumnName(String colName)
    {
    	// Strips the first and last characters when the name contains a double quote anywhere and
    	// is longer than two characters. Example: PTRX_OSTYPE wrapped in double quotes becomes
    	// PTRX_OSTYPE, matching the quoted form built for PostgreSQL.
    	if(colName!=null)
	    {
	    	int len = colName.length();
	    	if(colName.indexOf("\"")!=-1 && len>2)
	    	{
	    		colName = colName.substring(1,len-1);
	    	}
	    }
    	return colName;
    }

	public static boolean isMyPasswordsDefaultForAllUsers(Long userId,String viewName) throws Exception {
		boolean isMyPasswordsDefaultForAllUsers=false;
		// Compares only this one user's home-tab preference with viewName; viewName must not be
		// null.
		String userPreferredView=getUserPreferredView("HOMETABVIEW", userId);
		if(viewName.equals(userPreferredView)){
			isMyPasswordsDefaultForAllUsers=true;
		}
		return isMyPasswordsDefaultForAllUsers;
	}

	public static void removeDashbrdViewForUsers() throws Exception {
		// Bulk update with no organization filter: every home-tab preference set to either
		// dashboard view is reset to null in one statement.
		UpdateQueryImpl query  = new UpdateQueryImpl("Ptrx_TabPreference");
		Column column  = new Column("Ptrx_TabPreference", "HOMETABVIEW");
		Criteria crit = new Criteria(column, "PasswordDashBoard", QueryConstants.EQUAL);
		crit = crit.or(new Criteria(column, "UserDashBoard", QueryConstants.EQUAL));
		query.setCriteria(crit);
		query.setUpdateColumn("HOMETABVIEW", null);
		PersistenceHandler.persistence.update(query);
	}

        
    public static Long getAuditId(String numericId) throws Exception{
        Long auditId = null;
        // Maps a recorded session's NUMERICID to its audit id. Returns null when the id is null or
        // no session matches.
        if(numericId!=null)
        {
            String recSessionTableName = MSPUtil.getRecordedSessionTableName();
            Criteria crit = new Criteria(new Column(recSessionTableName,"NUMERICID"), numericId, QueryConstants.EQUAL);
            DataObject dataObj = PersistenceHandler.getObjects(recSessionTableName,crit);
            if(dataObj.containsTable(recSessionTableName))
            {
                auditId = (Long)dataObj.getFirstValue(recSessionTableName,"AUDITID");
            }
        }
        return auditId;
    }
    public static Properties getAuditValues(Long auditId) throws Exception{
        // Returns empty Properties when the audit id is unknown. Properties rejects null values,
        // so a null name or time column would throw. The time is stored as epoch milliseconds in
        // text form.
        Properties props = new Properties();
        String tableName = MSPUtil.getAuditTableName();
        DataObject dataObj = PersistenceHandler.getObjects(tableName, "AUDITID",auditId);
        if(dataObj.containsTable(tableName)){
            Row row = dataObj.getFirstRow(tableName);
            String resourceName = (String) row.get("RESOURCENAME");
            String loginName =  (String) row.get("LOGINNAME");
            String operatedBy = (String)row.get("OPERATEDBY"); 
            Timestamp lastAccessedTime = (Timestamp) row.get("LASTACCESSEDTIME");
            props.setProperty("RESOURCENAME", resourceName);
            props.setProperty("LOGINNAME", loginName);
            props.setProperty("OPERATEDBY", operatedBy);
            props.setProperty("LASTACCESSEDTIME", lastAccessedTime.getTime()+""); 
        }
        return props;
    }
    public static void deleteSuperAdminRow(Long userId) throws Exception{
        // Deletes every Ptrx_SuperAdmin row of that user, and writes only when one exists.
        Criteria criteria  = new Criteria(new Column("Ptrx_SuperAdmin","USERID"),userId,QueryConstants.EQUAL);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_SuperAdmin",criteria);
        if(dataObj.containsTable("Ptrx_SuperAdmin")){
            dataObj.deleteRows("Ptrx_SuperAdmin",(Criteria) null);
            PersistenceHandler.update(dataObj);
        }
    }

    public static String getSyncType(Long osId)throws Exception{
        // Returns null when the OSID has no resource system row.
        String  syncType =  null;
        Criteria crit = new Criteria(new Column("Ptrx_ResourceSystem","OSID"),osId,QueryConstants.EQUAL);
        DataObject dataObj  = PersistenceHandler.getObjects("Ptrx_ResourceSystem",crit);
        if(dataObj.containsTable("Ptrx_ResourceSystem")){
            syncType  = (String)dataObj.getFirstValue("Ptrx_ResourceSystem","SYNCTYPE");
        }
        return syncType;
    }

    public static void deleteAutoLogonHelpers(Long osId)throws Exception{
         // Removes every helper mapping for the OSID. A null osId, or an OSID with no mappings,
         // does nothing.
         if(osId!=null){
            Criteria crit = new Criteria(new Column("Ptrx_ResTypeAutoLogon","OSID"),osId,QueryConstants.EQUAL);
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResTypeAutoLogon",crit);
            if(dataObj.containsTable("Ptrx_ResTypeAutoLogon")){
                dataObj.deleteRows("Ptrx_ResTypeAutoLogon",crit);
                PersistenceHandler.update(dataObj);
            }
        }
    }
    public static void deleteRouterScript(Long osId)throws Exception
     {
         // Removes every router reset row for the OSID, with the same null and empty handling.
         if(osId!=null){
            Criteria crit = new Criteria(new Column("Ptrx_RouterPwdReset","OSID"),osId,QueryConstants.EQUAL);
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_RouterPwdReset",crit);
            if(dataObj.containsTable("Ptrx_RouterPwdReset")){
                dataObj.deleteRows("Ptrx_RouterPwdReset",crit);
                PersistenceHandler.update(dataObj);
            }
        }
     }
    
    public static Map<String,Long> getAutoLogonHelperIds() throws DataAccessException{
    	SelectQuery query  = new SelectQueryImpl(Table.getTable("Ptrx_AutoLogonHelper"));
    	query.addSelectColumn(Column.getColumn("Ptrx_AutoLogonHelper", "HELPERID"));
    	query.addSelectColumn(Column.getColumn("Ptrx_AutoLogonHelper", "HELPERNAME"));
    	DataObject dobj = PersistenceHandler.persistence.get(query);
    	// Returns null, not an empty map, when no helper rows exist. A name appearing twice keeps
    	// the last id read.
    	if(!dobj.isEmpty()){
    		Map<String, Long> returnMap = new HashMap<String, Long>(dobj.size("Ptrx_AutoLogonHelper"));
    		Iterator<Row> itr  = dobj.getRows("Ptrx_AutoLogonHelper");
    		while(itr.hasNext()){
    			Row rw  = itr.next();
    			returnMap.put((String)rw.get("HELPERNAME"), (Long)rw.get("HELPERID"));
    		}
    		return returnMap;
    	}else{
    		return null;
    	}
    }

    public static JSONObject sshFileTransfer(HttpServletRequest request)throws IOException, Exception
    {
        // Returns JSON with status and reason. The transfer is audited on both success and
        // failure, but a failed size check returns early without an audit entry.
        JSONObject jsonResult = new JSONObject();
        InputStream fileStream = null;
        String reason = "";
        boolean status = false;
        String loginUser = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(request);
        // Uses the last uploaded part named IMPORT_FILE. Without one, fileStream stays null and
        // the size check is skipped.
        if(request.getAttribute("MULTIPART_FORM_REQUEST") != null){
           ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
           for (UploadedFileItem uploadedFileItem : filesList) {
                File tempFile = uploadedFileItem.getUploadedFile();
                String fieldName = uploadedFileItem.getFieldName();
                if(("IMPORT_FILE").equals(fieldName))
                {
                    fileStream = new FileInputStream(tempFile);
                }
            }
        }

        // The default limit is 100 MiB. The system property is in gigabytes and is honoured only
        // from 1 to 5; for example, 2 gives 2 times 1024 cubed, which is 2147483648 bytes. Other
        // numbers keep the default, and a non-numeric value throws NumberFormatException.
        long fileSizeForSCP = 100L*1024L*1024L;
        if(System.getProperty("ssh.oldterminal.filetransferlimit.ingigabytes") != null){
            long fileSizeFromSystemProperty = Long.parseLong(System.getProperty("ssh.oldterminal.filetransferlimit.ingigabytes"));
            if(fileSizeFromSystemProperty >= 1 && fileSizeFromSystemProperty <= 5){
                fileSizeForSCP = (1024L*1024L*1024L*fileSizeFromSystemProperty);
            }
        }
        if(fileStream != null){
            byte [] totalbyte = new byte [fileStream.available()];
            if(totalbyte.length  > fileSizeForSCP){
                reason = I18NUserUtil.getMsg("jsp.scp.file.size.failed_100mb");
                jsonResult.put("status", status);
                jsonResult.put("reason", reason);
                return jsonResult;
            }
        }
        String remotePath = request.getParameter("path");
        String fileName = request.getParameter("fileName");
        String account = request.getParameter("account");
        String resource = request.getParameter("resource");
        
        WebTerminalController.DefaultWebSession session = null;
        // The terminal session is looked up in a map kept in the HTTP session, under the
        // WEB_SESSION_ID parameter. With no map, id or entry, status stays false and a failure is
        // audited.
        HashMap sessionMap = (HashMap)request.getSession().getAttribute("com.sshtools.terminal.web.WebSession");
        String sessionId = request.getParameter("WEB_SESSION_ID");
        if(sessionMap!=null && sessionId!=null && sessionMap.containsKey(sessionId)){
            session = (WebTerminalController.DefaultWebSession) sessionMap.get(sessionId);
        }
        if(session != null)
        {
            // The session performs the transfer and reports success as a boolean, which drives
            // both the audit text and the JSON status.
            status = session.transferFile(remotePath, fileName, fileStream);
        }

        if(status){
            reason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.scp.file.transferfile.success", new String[]{fileName, remotePath});
            PersistenceHandler.resourceAudit(resource, account, loginUser, ipAddress,AuditConstants.fileTransfer,reason);
        }else{
            reason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.scp.file.transferfile.fail", new String[]{fileName, remotePath});
            PersistenceHandler.resourceAudit(resource, account, loginUser, ipAddress,AuditConstants.fileTransfer,reason);
        }

        jsonResult.put("status", status);
        jsonResult.put("reason", reason);
        return jsonResult;
    }

    public static boolean isSparkSSH(String auditId) throws Exception
    {
       // Returns false when no recorded session has this audit id; otherwise the stored ISSPARKSSH
       // flag.
       boolean isSparkSSH = false;
       String recordedSessionTableName = MSPUtil.getRecordedSessionTableName();
       Criteria  crit = new Criteria(new Column(recordedSessionTableName, "AUDITID"), auditId, QueryConstants.EQUAL);
       DataObject dataObj = PersistenceHandler.getObjects(recordedSessionTableName, crit);
       if(dataObj.containsTable(recordedSessionTableName))
       {
           isSparkSSH = (Boolean) dataObj.getFirstValue(recordedSessionTableName, "ISSPARKSSH");
       }
       return isSparkSSH;
    }

    //get Os supported resource type
    public static List<String> getSupportedResTypeList(String[] helperNames){
    	// Returns the OPERATINGSYSTEM names of resource types mapped to any of the given helper
    	// names, through inner joins from resource system to mapping to helper. Types with no
    	// mapping, or only other helpers, are excluded. Query errors are logged, and the names
    	// gathered so far are returned, possibly none.
    	List<String> resTypeList = new ArrayList<String>();
    	SelectQuery query = new SelectQueryImpl(Table.getTable("Ptrx_ResourceSystem"));
    	query.addSelectColumn(Column.getColumn("Ptrx_ResourceSystem", "OSID"));
    	query.addSelectColumn(Column.getColumn("Ptrx_ResourceSystem", "OPERATINGSYSTEM"));
    	query.addSelectColumn(Column.getColumn("Ptrx_AutoLogonHelper", "HELPERID"));
    	query.addSelectColumn(Column.getColumn("Ptrx_ResTypeAutoLogon", "OSID"));
    	query.addSelectColumn(Column.getColumn("Ptrx_ResTypeAutoLogon", "HELPERID"));
    	query.addJoin(new Join("Ptrx_ResourceSystem", "Ptrx_ResTypeAutoLogon",  new String[] {"OSID"}, new String[] {"OSID"}, Join.INNER_JOIN));
    	query.addJoin(new Join("Ptrx_ResTypeAutoLogon", "Ptrx_AutoLogonHelper",  new String[] {"HELPERID"}, new String[] {"HELPERID"}, Join.INNER_JOIN));
    	query.setCriteria(new Criteria(Column.getColumn("Ptrx_AutoLogonHelper", "HELPERNAME"), helperNames, QueryConstants.IN));
    	try{
    		DataObject helperDObj = PersistenceHandler.persistence.get(query);
        	Iterator<Row> iterator = helperDObj.getRows("Ptrx_ResourceSystem");
        	while(iterator.hasNext()){
        		Row helperRow = iterator.next();
        		resTypeList.add(helperRow.getString("OPERATINGSYSTEM"));
        	}
    	}catch(Exception exception){
    		log.log(Level.SEVERE, exception.getMessage(), exception);
    	}
    	return resTypeList;
    }

    //criteria to get list of osnames
    public static String getOSTypeNamesCriteria(String[] osNames){
    	// Empty input gives an empty string. Example: Linux and AIX on a non-PostgreSQL database
    	// give PTRX_OSTYPE IN ('Linux','AIX' ).
    	if(osNames.length == 0){
    		return "";
    	}
    	String osTypeCriteria="";
        if(PersistenceHandler.isPGSQL){
            osTypeCriteria = "\"PTRX_OSTYPE\""+" IN (";
        }else{
            osTypeCriteria = "PTRX_OSTYPE IN (";
        }
        for(int i=0;i<osNames.length;i++){
        	if(i!=0){
        		osTypeCriteria+=",";
        	}
        	// Each name is escaped before quoting, because the clause is spliced into view SQL as
        	// text.
        	osTypeCriteria+="'"+ClientUtil.checkAndEscapeSQLValueString(osNames[i])+"'";
        }
        osTypeCriteria += " )"; 	
    	return osTypeCriteria;
    }
	// checks whether the given auto logon helper is available for the resource's type
	public static Boolean isAutoLogonInResource(String helperName,long resid)
	{	
		// Returns true as soon as one mapping row joins to this resource with that helper name; no
		// match, or any exception, gives false. Conditions on both left-joined tables drop the
		// null-extended rows, so only full matches remain.
		try
		{
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResTypeAutoLogon"));
			queryImpl.addSelectColumn(new Column("Ptrx_ResTypeAutoLogon","OSID"));
			queryImpl.addSelectColumn(new Column("Ptrx_ResTypeAutoLogon","HELPERID"));
			queryImpl.addSelectColumn(new Column("Ptrx_ResourceSystemMembers","OSID"));
			queryImpl.addSelectColumn(new Column("Ptrx_ResourceSystemMembers","RESOURCEID"));
			queryImpl.addSelectColumn(new Column("Ptrx_AutoLogonHelper","HELPERID"));
			queryImpl.addSelectColumn(new Column("Ptrx_AutoLogonHelper","HELPERNAME"));
			queryImpl.addJoin(new Join("Ptrx_ResTypeAutoLogon", "Ptrx_ResourceSystemMembers",new String[] {"OSID"},new String[] {"OSID"},Join.LEFT_JOIN));
			queryImpl.addJoin(new Join("Ptrx_ResTypeAutoLogon", "Ptrx_AutoLogonHelper", new String[] {"HELPERID"},new String[] {"HELPERID"},Join.LEFT_JOIN));
		    queryImpl.setCriteria(new Criteria(new Column("Ptrx_AutoLogonHelper", "HELPERNAME"), helperName, QueryConstants.EQUAL).and(new Criteria(new Column("Ptrx_ResourceSystemMembers", "RESOURCEID"), resid, QueryConstants.EQUAL)));
		    DataObject autologonnames= PersistenceHandler.persistence.get(queryImpl);
		    Iterator iterator = autologonnames.getRows("Ptrx_ResTypeAutoLogon");
		   while(iterator.hasNext())
		        {   
		            return true;
		        }
		       return false;
		}catch(Exception e){
			log.log(Level.INFO,e.getMessage(),e);
			return false;
		}
	}
}
