package com.adventnet.passtrix.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Helpers that read the help desk integration settings and the resource and account values sent to
 * a help desk. Most methods log failures at FINEST and return an empty or false result rather than
 * throwing, so callers cannot tell a missing setting from a failed lookup.
 */
public class HelpDeskUtil {

    private static Logger log = Logger.getLogger(HelpDeskUtil.class.getName());

	/**
	 * Returns the implementation class and description for the configured help desk app. If
	 * several rows match, the last row read wins. Hashtable rejects null values, so a null column
	 * ends the loop through the catch and leaves only the keys already put.
	 */
	public static Hashtable getHelpDeskCustomImplSettings() throws Exception
	{
      Hashtable helpdeskCred = new Hashtable();
      try {
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCustomImplDetails"));
        Column column = new Column("Ptrx_HelpDeskCustomImplDetails","*");
        Criteria crit = new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails", "APP_ID"), getConfiguredHelpDeskApp(),0);
        queryImpl.addSelectColumn(column);
        queryImpl.setCriteria(crit);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        if(obj.containsTable("Ptrx_HelpDeskCustomImplDetails")){
            Iterator it = obj.getRows("Ptrx_HelpDeskCustomImplDetails");
        while(it.hasNext())
        {
              Row rw = (Row)it.next();
              String className = (String)rw.get("IMPLEMENTATION_CLASS");
              String description = (String)rw.get("DESCRIPTION");
              helpdeskCred.put("ClassName",className);
              helpdeskCred.put("Description",description);
          }
        }

      } catch (Exception ex) {
          log.log(Level.FINEST,ex.getMessage(), ex);
      }
      return helpdeskCred;
    }

    /**
     * Returns the APP_ID of the first app with ISCONF set. Returns null when no app is configured
     * or the lookup fails.
     */
    public static Long getConfiguredHelpDeskApp() throws Exception
	{
        Long appId = null;
        try
        {
          Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "ISCONF"),true,0);
          DataObject dataObj = PersistenceHandler.getObjects("Ptrx_HelpDeskApps", crit);
          if (dataObj.containsTable("Ptrx_HelpDeskApps")) {
            Row r = dataObj.getFirstRow("Ptrx_HelpDeskApps");
            appId = (Long)r.get("APP_ID");
          }
        }
        catch(Exception ex)
        {
            log.log(Level.FINEST,ex.getMessage(), ex);
        }
        return appId;
    }

    /**
     * True only when the resource's access control row has both HELPDESK_APPROVAL and STATUS true.
     * A null flag counts as false.
     */
    public static boolean isHelpDeskApproveEnabledOnRequest(long resourceId)
    {
        try
        {
          DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl", "RESOURCEID", resourceId);
          boolean helpdeskapprovalval = false;
          boolean statusval = false;
          if(!obj.containsTable("Ptrx_AccessControl")) {
                          return false;
                  }
                  Row rw = obj.getRow("Ptrx_AccessControl");
                  Boolean isHelpDeskApprove = (Boolean)rw.get("HELPDESK_APPROVAL");
                  Boolean status = (Boolean)rw.get("STATUS");
                  if(isHelpDeskApprove!=null)
                  {
                          helpdeskapprovalval=isHelpDeskApprove;
                  }
                  if(status!=null)
                  {
                          statusval=status;
                  }
          if(statusval && helpdeskapprovalval)
                  {
                  return true;
          }
        }
        catch(Exception ex)
        {
            log.log(Level.FINEST,ex.getMessage(), ex);
        }
        return false;
    }


	/**
	 * True when any resource has help desk approval enabled and its access control active.
	 */
	public static boolean isHelpDeskAccessControlConfigured() throws Exception{
        try
        {
           Criteria criteria = new Criteria(new Column("Ptrx_AccessControl", "HELPDESK_APPROVAL"),true,0);
           Criteria criteria2 = new Criteria(new Column("Ptrx_AccessControl", "STATUS"),true,0);
           criteria = criteria.and(criteria2);
           DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessControl", criteria);
           if (!dataObj.containsTable("Ptrx_AccessControl")) {
               return false;
           }
           return true;
        }
        catch(Exception ex){
            log.log(Level.FINEST,ex.getMessage(), ex);
        }
        return false;
    }
	/**
	 * Same check as above, limited to one resource.
	 */
	public static boolean isHelpDeskAccessControlConfigured(long resourceId) throws Exception{
        try
        {
           Criteria criteria = new Criteria(new Column("Ptrx_AccessControl", "HELPDESK_APPROVAL"),true,0);
           Criteria criteria2 = new Criteria(new Column("Ptrx_AccessControl", "RESOURCEID"),resourceId,0);
           Criteria criteria3 = new Criteria(new Column("Ptrx_AccessControl", "STATUS"),true,0);
           criteria = criteria.and(criteria2.and(criteria3));
           DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessControl", criteria);
           if (!dataObj.containsTable("Ptrx_AccessControl")) {
               return false;
           }
           return true;
        }
        catch(Exception ex){
            log.log(Level.FINEST,ex.getMessage(), ex);
        }
        return false;
    }

	public static boolean isHelpDeskIntegrateConfigured() throws Exception
    {
        try
        {
          Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "ISCONF"),true,0);
          DataObject dataObj = PersistenceHandler.getObjects("Ptrx_HelpDeskApps", crit);
          if (!dataObj.containsTable("Ptrx_HelpDeskApps")) {
              return false;
          }
          return true;
        }
        catch(Exception ex)
        {
          log.log(Level.FINEST,ex.getMessage(), ex);
        }
        return false;
  }


  /**
   * An app counts as configured only when both its decrypted auth token and its URL are non-null
   * and non-empty.
   */
  public static boolean isHelpDeskSettingsConfigured(String appName) throws Exception
  {
      try
      {
        Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"),appName,0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_HelpDeskApps", crit);
        if (!dataObj.containsTable("Ptrx_HelpDeskApps")) {
            return false;
        }

        Row r = dataObj.getFirstRow("Ptrx_HelpDeskApps");
        String authtoken = PMPAPI.getInstance().getPMPED().decryptPassword((String)r.get("AUTH_TOKEN"));
        String hdurl = PMPAPI.getInstance().getPMPED().decryptPassword((String)r.get("HELPDESK_URL"));
		  if(authtoken==null || authtoken.equals("") || hdurl==null || hdurl.equals("") ) {
		     return false;
		  }
		  return true;

      }
      catch(Exception ex)
      {
        log.log(Level.FINEST,ex.getMessage(), ex);
      }
      return false;
  }

  /**
   * Builds the values sent to the help desk for the account behind passId, keyed by display label.
   * Unlike the other methods it has no outer catch, so a failed account, resource or OS lookup
   * propagates to the caller.
   */
  public static Properties getPMPColumnValues(Long passId) throws Exception
  {
        ArrayList<String> keys = new ArrayList<String>();
        keys.add("Ptrx_Resource@RESOURCENAME");
        keys.add("Ptrx_Resource@IPADDRESS");
        keys.add("Ptrx_Account@LOGINNAME");
        keys.add("Ptrx_ResourceSystem@OPERATINGSYSTEM");
        keys.add("Ptrx_Resource@RESOURCEDESC");
        keys.add("Ptrx_Resource@DEPARTMENT");
        keys.add("Ptrx_Resource@LOCATION");
        keys.add("Ptrx_Resource@DOMAINNAME");

        // Custom columns are added only when a label is defined for them. This guarantees that
        // renamePMPColumn always finds a label for every custom key built here.
        HashMap resourceCustLabels = PMPUtils.getResourceCustDetails(1L,true);
        HashMap accountCustLabels = PMPUtils.getAccountCustDetails(1L,true);
        // Slot ranges are fixed: text columns 1 to 9, number and date columns 1 to 4, for both
        // resources and accounts.
        for(int i=1;i<=9;i++){
           if((String)resourceCustLabels.get("COLUMN_CHAR"+i)!=null){
                   keys.add("Ptrx_Resource@COLUMN_CHAR"+i);
           }
        }
        for(int i=1;i<=4;i++){
           if((String)resourceCustLabels.get("COLUMN_LONG"+i)!=null){
                       keys.add("Ptrx_Resource@COLUMN_LONG"+i);
           }
        }
        for(int i=1;i<=4;i++){
           if((String)resourceCustLabels.get("COLUMN_DATE"+i)!=null){
                       keys.add("Ptrx_Resource@COLUMN_DATE"+i);
           }
        }
        for(int i=1;i<=9;i++){
           if((String)accountCustLabels.get("COLUMN_CHAR"+i)!=null){
                   keys.add("Ptrx_Account@COLUMN_CHAR"+i);
           }
        }
        for(int i=1;i<=4;i++){
           if((String)accountCustLabels.get("COLUMN_LONG"+i)!=null){
                   keys.add("Ptrx_Account@COLUMN_LONG"+i);
           }
        }
        for(int i=1;i<=4;i++){
           if((String)accountCustLabels.get("COLUMN_DATE"+i)!=null){
                   keys.add("Ptrx_Account@COLUMN_DATE"+i);
           }
        }
        Properties pmpColumns = new Properties();
        String pmpTableName = "";
        String pmpColumnName = "";
        for(int i=0;i<keys.size();i++) {
                String keyValue = (String)keys.get(i);
                // Keys are "Table@COLUMN". The table part picks which row is read, and the column
                // part picks the field.
                String temp[] = keyValue.split("@");
                pmpTableName = temp[0];
                pmpColumnName = temp[1];
                Row r = null;
                String val = "";
                // The account is looked up again on every key, although passId does not change
                // across iterations.
                Long accountId = ResourceUtils.getAccountId(passId);
                DataObject dObj = null;
                Criteria crit = null;
                if(pmpTableName.equals("Ptrx_Resource")){
                    Long resourceId = PMPNotificationUtils.getResourceId(accountId);
                            crit = new Criteria(new Column(pmpTableName, "RESOURCEID"), resourceId, 0);
                }
                else if(pmpTableName.equals("Ptrx_Account")){
                    crit = new Criteria(new Column(pmpTableName, "ACCOUNTID"), accountId, 0);
                }
                else if(pmpTableName.equals("Ptrx_ResourceSystem")){
                                Long resourceId = PMPNotificationUtils.getResourceId(accountId);
                                crit = new Criteria(new Column("Ptrx_ResourceSystemMembers", "RESOURCEID"), resourceId, 0);
                    DataObject doj = PersistenceHandler.getObjects("Ptrx_ResourceSystemMembers",crit);
                    Row r1 = doj.getFirstRow("Ptrx_ResourceSystemMembers");
                    Long osId = (Long)r1.get("OSID");
                    crit = new Criteria(new Column("Ptrx_ResourceSystem", "OSID"), osId, 0);
                }
                dObj = PersistenceHandler.getObjects(pmpTableName,crit);
                // When no row is found, the key is left out of the result entirely rather than set
                // to an empty value.
                if(dObj.containsTable(pmpTableName)) {
                            r = dObj.getFirstRow(pmpTableName);
                    try{
                                  // Date columns are sent as epoch milliseconds. For example, a
                                  // timestamp at 1970-01-01 00:00:01 UTC becomes "1000". A null
                                  // date stays "".
                                  if(pmpColumnName.indexOf("COLUMN_DATE")!=-1)
                                  {
                                          Timestamp ts = (Timestamp)r.get(pmpColumnName);
                                          if(ts!=null){
                                             val = Long.toString(ts.getTime());
                                             val = (val==null)?"":val;
                                          }
                                  }
                                  else
                                  {
                                          val = (r.get(pmpColumnName)==null)?"":r.get(pmpColumnName).toString();
                                  }
                          }
                          catch(Exception ex)
                          {
                                  log.log(Level.SEVERE,ex.getMessage());
                                  log.log(Level.FINEST,ex.getMessage(), ex);
                          }

                    String key = (String)keys.get(i);
                    key=renamePMPColumn(key);
                    pmpColumns.setProperty(key,val);
                }
        }
        return pmpColumns;
    }

    /**
     * Maps a "Table@COLUMN" key to its display label. Fixed columns use message keys. Custom
     * columns become "Resource@<label>" or "Account@<label>". For example,
     * "Ptrx_Resource@COLUMN_CHAR2" with the label "Owner" becomes "Resource@Owner".
     */
    public static String renamePMPColumn(String key)throws Exception
    {
            // This key has no "@", so it is handled before the split. Any other key reaching the
            // custom-column checks without "@" fails on temp[1].
            if(key.equals("LOGGEDINUSER")){
                return I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.PMPLoginName");
            }
            HashMap resourceCustLabels = PMPUtils.getResourceCustDetails(1L,true);
            HashMap accountCustLabels = PMPUtils.getAccountCustDetails(1L,true);
            String temp[] = key.split("@");
            if(key.equals("Ptrx_Resource@RESOURCENAME")){
                    key=I18NUtil.getMsg("java.ReportUtil.Resource_Name");
            }
            else if(key.equals("Ptrx_Resource@IPADDRESS")){
                    key=I18NUtil.getMsg("java.ReportUtil.DNS_Name");
            }
            else if(key.equals("Ptrx_Account@LOGINNAME")){
                    key=I18NUtil.getMsg("java.CriteriaGroup.User_Account");
            }
            else if(key.equals("Ptrx_ResourceSystem@OPERATINGSYSTEM")){
                    key=I18NUtil.getMsg("java.ReportUtil.Resource_Type");
            }
            else if(key.equals("Ptrx_Resource@RESOURCEDESC")){
                    key=I18NUtil.getMsg("java.ReportUtil.Resource_Description");
            }
            else if(key.equals("Ptrx_Resource@DEPARTMENT")){
                    key=I18NUtil.getMsg("java.ReportUtil.Department");
            }
            else if(key.equals("Ptrx_Resource@LOCATION")){
                    key=I18NUtil.getMsg("java.ReportUtil.Location");
            }
            else if(key.equals("Ptrx_Resource@DOMAINNAME")){
                    key=I18NUtil.getMsg("java.PciReportUtil.Domain_Name");
            }
            else if(temp[1].indexOf("COLUMN_")!=-1 && temp[0].equals("Ptrx_Resource")){
                    key = key.replace(temp[1],(String)resourceCustLabels.get(temp[1]));
                    key = key.replace("Ptrx_Resource","Resource");
            }
            else if(temp[1].indexOf("COLUMN_")!=-1 && temp[0].equals("Ptrx_Account")){
                    key = key.replace(temp[1],(String)accountCustLabels.get(temp[1]));
                    key = key.replace("Ptrx_Account","Account");
            }

            return key;

    }
    /**
     * Returns AuthToken, HDUrl and HDName for the app with ISCONF set. If several rows match, the
     * last one read wins. A null token or URL is stored as "". A null APP_NAME makes the Hashtable
     * put throw, which is caught here.
     */
    public static Hashtable getHelpDeskSettingCredential() throws Exception
    {
      Hashtable helpdeskCred = new Hashtable();
      try {
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
        Column column = new Column("Ptrx_HelpDeskApps","*");
        queryImpl.addSelectColumn(column);
        Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "ISCONF"),true,0);
        queryImpl.setCriteria(crit);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        Iterator it = obj.getRows("Ptrx_HelpDeskApps");
        while(it.hasNext())
        {
          Row rw = (Row)it.next();
          String authtoken = PMPAPI.getInstance().getPMPED().decryptPassword((String)rw.get("AUTH_TOKEN"));
          String hdurl = PMPAPI.getInstance().getPMPED().decryptPassword((String)rw.get("HELPDESK_URL"));
          String appName = (String)rw.get("APP_NAME");
          authtoken = (authtoken==null)?"":authtoken;
          hdurl = (hdurl==null)?"":hdurl;
          helpdeskCred.put("AuthToken",authtoken);
          helpdeskCred.put("HDUrl",hdurl);
          helpdeskCred.put("HDName",appName);
        }
      } catch (Exception ex) {
          log.log(Level.FINEST,ex.getMessage(), ex);
      }
      return helpdeskCred;
    }

    /**
     * Returns only HDUrl, and leaves it out when the decrypted URL is null or empty. An unknown
     * appName gives an empty table.
     */
    public static Hashtable getHelpDeskSettingCredential(String appName) throws Exception
    {
      Hashtable helpdeskCred = new Hashtable();
      try {
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
        Column column = new Column("Ptrx_HelpDeskApps","*");
        queryImpl.addSelectColumn(column);
        Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"),appName,0);
        queryImpl.setCriteria(crit);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        if(obj.containsTable("Ptrx_HelpDeskApps")){
                Row r = obj.getFirstRow("Ptrx_HelpDeskApps");
                String hdurl = PMPAPI.getInstance().getPMPED().decryptPassword((String)r.get("HELPDESK_URL"));
                if(hdurl!=null && !hdurl.equals("")){
                        helpdeskCred.put("HDUrl",hdurl);
                }
        }
        }catch (Exception ex) {
                log.log(Level.FINEST,ex.getMessage(), ex);
        }
        return helpdeskCred;
    }

  /**
   * Each of AuthToken and HDUrl is present only when its decrypted value is non-empty, so callers
   * must check each key separately.
   */
  public static Hashtable getHelpDeskSettingAllCredential(String appName) throws Exception
    {
      Hashtable helpdeskCred = new Hashtable();
      try {

        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
        Column column = new Column("Ptrx_HelpDeskApps","*");
        queryImpl.addSelectColumn(column);
        Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"),appName, 0);
        queryImpl.setCriteria(crit);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        if(obj.containsTable("Ptrx_HelpDeskApps")){
                Row r = obj.getFirstRow("Ptrx_HelpDeskApps");
                String authtoken = PMPAPI.getInstance().getPMPED().decryptPassword((String)r.get("AUTH_TOKEN"));
            if(authtoken!=null && !authtoken.equals("")){
                        helpdeskCred.put("AuthToken",authtoken);
            }
                String hdurl = PMPAPI.getInstance().getPMPED().decryptPassword((String)r.get("HELPDESK_URL"));
                if(hdurl!=null && !hdurl.equals("")){
                        helpdeskCred.put("HDUrl",hdurl);
                }
        }
        }catch (Exception ex) {
                log.log(Level.FINEST,ex.getMessage(), ex);
        }
        return helpdeskCred;
    }
	  /**
	   * Returns the owner, approval flag, class, description and ID of the app's custom
	   * implementation, with the last row read winning. Keys are put in a fixed order. A null
	   * column stops the loop in the catch, so only the keys put before it are present.
	   */
	  public static Hashtable getHelpDeskImplApprovalSettingCredential(String appName) throws Exception
    {
      Hashtable helpdeskCred = new Hashtable();
      try {

        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCustomImplDetails"));
        Column column = new Column("Ptrx_HelpDeskCustomImplDetails","*");
        queryImpl.addSelectColumn(column);
        Criteria crit = new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails", "APP_ID"),getHelpDeskAppId(appName), 0);
        queryImpl.setCriteria(crit);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        Iterator it = obj.getRows("Ptrx_HelpDeskCustomImplDetails");
        while(it.hasNext())
        {
          Row rw = (Row)it.next();
          Long owner = (Long)rw.get("OWNER");
          Boolean isApproved = (Boolean)rw.get("ISAPPROVED");
		      String implClass = (String)rw.get("IMPLEMENTATION_CLASS");
          String description = (String)rw.get("DESCRIPTION");
          Long helpdeskCustomImplId = (Long)rw.get("HELPDESKCUSTOMIMPL_ID");
          helpdeskCred.put("Owner",owner);
          helpdeskCred.put("IsApproved",isApproved);
          helpdeskCred.put("ImplClass",implClass);
          helpdeskCred.put("Description",description);
          helpdeskCred.put("ImplId",helpdeskCustomImplId);
        }
      } catch (Exception ex) {
          log.log(Level.FINEST,ex.getMessage(), ex);
      }
      return helpdeskCred;
    }
}
