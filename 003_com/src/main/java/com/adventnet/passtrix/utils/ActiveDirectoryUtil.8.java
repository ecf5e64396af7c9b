package com.adventnet.passtrix.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.WorkStationDiscoverUtil;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ActiveDirectoryUtil {

    /**
     * Filled by setImportTypeFromDB. Empty until a domain with sync details has been read.
     */
    public static String userImportType = "";
    public static String resImportType = "";

    private static Logger log = Logger.getLogger(ActiveDirectoryUtil.class.getName());
    
   
    private static boolean isSyncDetailsPresent( final Long domainID, final String adsPath, final Long groupId, final String table ) throws Exception
    {
        boolean isRowExists  =  false;
        // Any other table name always yields false without a query.
        if( table.equals( "Ptrx_ADGroupSyncDetails" ) )
        {
            Criteria cr     =   new Criteria( new Column( table, "DOMAIN_ID"    ),  domainID    , 2   );
            cr              =   cr.and( new Column( table,   "ADSPATH"      )   ,  adsPath      ,   2 );
            cr              =   cr.and( new Column( table,   "GROUP_ID"     )   ,  groupId      ,   2 );	        
            final DataObject syncObj = PersistenceHandler.getObjects( table, cr );

            // A row matching all three values (domain, ADS path and group) counts as present.
            if( syncObj.containsTable( table ) )
            {
                isRowExists = true;
            }
        }
        return isRowExists;
    }
   
    /**
     * Checks if the account or the resource is whitelisted or Blacklisted
     * @param value - account/resource name
     * @param loginUser - currently logged in user
     * @param ipAddress - IpAddress
     * @return true if whitelisted/blacklisted else false
     */
    public static boolean isWhiteOrBlackListed(final String value,final String loginUser, final String ipAddress) throws Exception{
        boolean isWhiteListed=false;
        boolean isBlackListed=false;
        // A null value is treated as neither listed and writes no audit entry.
        if(value!=null){
            isWhiteListed=ClientUtil.isWhiteListed(value);
            isBlackListed=ClientUtil.isBlackListed(value);
        }
        // Each match is audited against the login user and IP before returning.
        if((isWhiteListed) || (isBlackListed)){
            PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]), loginUser, ipAddress, AuditConstants.harmfulContentEntered,I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+value);
        }
        return (isWhiteListed || isBlackListed) ? true : false;
    }
    
    private static void setImportTypeFromDB(final long domainId) throws Exception
    {
        final DataObject dObj = PersistenceHandler.getObjects("Ptrx_ADSyncDetails", "DOMAIN_ID", Long.valueOf(domainId));
        if (dObj.containsTable("Ptrx_ADSyncDetails"))
        {
            final Row r = dObj.getFirstRow("Ptrx_ADSyncDetails");
            // These shared static fields are overwritten for every caller, and keep their earlier
            // values when the domain has no sync row.
            userImportType  = (String)r.get("USERIMPORTTYPE");
            resImportType   = (String)r.get("RESIMPORTTYPE");
        }
    }
    
    /**
     * Returns the resource account Id as a Long array - {res_id,acc_id}
     */
    public static Long[] getResourceAccountId(final String domainName) throws Exception
    {
    	// Both slots stay null when the domain name or its Ptrx_ActiveDirectoryInfo row is not
    	// found.
    	Long[] resourceAccountId = new Long[2];
    	DataObject dObj = PersistenceHandler.getObjects("ActiveDirectoryInfo", "DEFAULTDOMAIN", domainName );
        if (dObj.containsTable("ActiveDirectoryInfo"))
        {
            final Long domainId = (Long) dObj.getFirstValue("ActiveDirectoryInfo", "AD_ID");
            final DataObject adObj = PersistenceHandler.getObjects("Ptrx_ActiveDirectoryInfo", "AD_ID", domainId);
            if (adObj.containsTable("Ptrx_ActiveDirectoryInfo"))
            {
                Row r = adObj.getFirstRow("Ptrx_ActiveDirectoryInfo");
                // A null RESOURCEID or ACCOUNTID throws on unboxing here.
                long resourceId = (Long) r.get("RESOURCEID");
                long accountId = (Long) r.get("ACCOUNTID");
    	
                resourceAccountId[0] = resourceId;
                resourceAccountId[1] = accountId;
            }
        }
    	return resourceAccountId;
    }
    
    
    /**
     * Returns the AaaUserProperty rows holding the OBJECTGUID of the given userId
     */
    public static DataObject getObjectGUIDForUser(final Long userId) throws Exception
    {
    	Criteria crit = new Criteria(new Column("AaaUserProperty", "USER_ID"), userId, 0);
    	Criteria criteria = new Criteria(new Column("AaaUserProperty", "PROP_NAME"),"OBJECTGUID",2); 
    	criteria = crit.and(criteria);
    	DataObject dObj = PersistenceHandler.getObjects("AaaUserProperty", criteria);
    	return dObj;
    }
 
    /**
     * Checks if the OBJECTGUID in AaaUserProperty is same as the OBJECTGUID from the domain
     */
    public static boolean checkObjectGUID (final String pUserName , final String serverName, final String domain,final String loginName, final String userName, final String userPass, final boolean isSSL) throws Exception
    {
    	
        final Long userId = PersistenceHandler.getUserId(pUserName);
        
    	return checkObjectGUID(userId, serverName, domain, loginName, userName, userPass, isSSL);
    } 
    
    
    public static boolean checkObjectGUID (final Long userId, final String serverName, final String domain,final String loginName, final String userName, final String userPass, final boolean isSSL) throws Exception {

    	boolean isSameObjectGUID = false;
        ArrayList aList = new ArrayList();
    	aList.add("objectGUID");
    	WorkStationDiscoverUtil util = WorkStationDiscoverUtil.getInstance();
    	// Fetches the objectGUID of the user from the domain server
    	final Properties props = util.getDomainUserInfo( domain , serverName , loginName , userName , userPass, aList, isSSL );
        isSameObjectGUID = checkObjectGUIDWithDB(userId, props);
    	
    	return isSameObjectGUID;
    }
    
    /**
     *  Compares the object guid fetched from AD with the one stored in AaaUserProperty table,
     *  adding it there when none is stored
     *  
     *  @param userId user id
     *  @param props attributes fetched from AD
     *  @return True - objectguid stored in DB and matching with objectguid fetched from AD
     *          True - objectguid not stored in DB, objectguid is persisted in DB
     *          False - objectguid stored in DB doesn't match with that of AD
     */
    public static boolean checkObjectGUIDWithDB(final Long userId, final Properties props) throws Exception {
    	
    	boolean isSameObjectGUID = false;
        
    	// Null props or a null userId, e.g. an unknown user name, gives false.
    	if ((props != null) && (userId != null)) 
        {
            final String uGUID = props.getProperty("objectGUID");
            final DataObject dObj = getObjectGUIDForUser(userId);
            
            if (dObj.containsTable("AaaUserProperty")) 
            {
            	final String objectGUID = (String)dObj.getFirstValue("AaaUserProperty", "PROP_VALUE");
            	// Only the first stored OBJECTGUID row is compared. A stored value never matches
            	// when AD returned no objectGUID.
            	if ((uGUID != null) && (objectGUID != null) && (uGUID.equals(objectGUID)))
            	{
                    isSameObjectGUID = true;
            	}
            }
            else if (userId > 0)
            {
            	isSameObjectGUID = true;
            	//Makes a copy of the object guid to the AaaUserProperty           
                addObjectGUID( userId, props ); 
            }
        }
 
    	return isSameObjectGUID;
    	
    }

    /**
     * getDomainName FOR THE GIVEN DOMAINID.
     *
     * @param domainId
     * @return domainName
     */
     public static String getDomainName(final Long domainId) {
        String toRet = null;
          
            // Any failure, like a missing row, returns null instead of throwing.
            try {
            	Criteria  crit = new Criteria(new Column("ActiveDirectoryInfo","AD_ID"), domainId,0);
                DataObject dObj = PersistenceHandler.getObjects("ActiveDirectoryInfo", crit);
                if (dObj.containsTable("ActiveDirectoryInfo")) {
                    final Row row = dObj.getFirstRow("ActiveDirectoryInfo");
                    toRet = (String) row.get("DEFAULTDOMAIN");
                }
            } catch (Exception ex) {
                log.log(Level.INFO,"Exception occured while fetching DomainName: "+ex.getMessage());
                ex.printStackTrace();
            }
            
        return toRet;
     }  

	/**
	 * Returns true if the resource is disabled in the AD server
	 */
	public static boolean isResourceDisabled(final Long userAccountControl) {

		// Bit value 2 of userAccountControl is the Active Directory account-disabled flag, so 514
		// (512 | 2) gives true and 512 gives false. A null argument throws on unboxing.
		if ((userAccountControl & 2) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Updates the disabled status of the resource from its userAccountControl attribute
	 */
	public static void updateIsResDisabled(final String resource, final Properties props) {
		try {
			final long resourceId = PersistenceHandler.getResourceId(resource, null);
	    	Criteria crit = new Criteria(new Column("Ptrx_Resource", "RESOURCEID"), Long.valueOf(resourceId), 0);
	    	DataObject dObj = PersistenceHandler.getObjects("Ptrx_Resource", crit);
			
	    	if (dObj.containsTable("Ptrx_Resource")) {
	    		Row row = dObj.getFirstRow("Ptrx_Resource");
	    		boolean prevStatus = (Boolean)row.get("ISDISABLED");
	    		boolean newStatus = false;
				// A missing or non-numeric-looking attribute leaves newStatus false, so a resource
				// stored as disabled is marked enabled again.
				final String userAccountControl = props.getProperty("userAccountControl");
				if(MSPUtil.isValid(userAccountControl)){
					newStatus = isResourceDisabled(Long.parseLong(userAccountControl));
	    		}
				
				// The row is written only when the status actually changes, so unchanged resources
				// cost no update. Any failure, including a bad number or null props, is logged and
				// swallowed.
				if (prevStatus != newStatus) {
					row.set("ISDISABLED", Boolean.valueOf(newStatus));
					dObj.updateRow(row);
					PersistenceHandler.persistence.update(dObj);					
				}
			}
		} catch (Exception ex) {
			log.log(Level.INFO, "Exception occured while updating the disabled status of resource: " + ex.getMessage());
			ex.printStackTrace();
      
		}
	}  
	
	public static boolean isImportDisabled(final Long domainID) throws Exception
	{
            boolean importDisabled =  false;
            final ArrayList aList  =   new ArrayList();
            final DataObject  dataObj    = PersistenceHandler.getObjects("Ptrx_ActiveDirectoryInfo", "AD_ID",domainID );

            if( dataObj.containsTable("Ptrx_ActiveDirectoryInfo"))
            {
                // No row means import is treated as enabled. A null column value throws on
                // unboxing.
                importDisabled = ( Boolean )dataObj.getFirstValue("Ptrx_ActiveDirectoryInfo","IMPORTDISABLED");  
            }
            return importDisabled;
	}
        public static String getIgnoreDisabled(final String domainName) throws Exception
        {
            // The result is the inverse of IMPORTDISABLED as a string: "false" only when import is
            // disabled. A null or unknown domain gives "true".
            String toRet = "true";
            if(domainName != null) {
                DataObject  dataObj    = PersistenceHandler.getObjects("ActiveDirectoryInfo", "DEFAULTDOMAIN",domainName );
                if( dataObj.containsTable("ActiveDirectoryInfo")){
                    Long ad_id = (Long)dataObj.getFirstValue("ActiveDirectoryInfo", "AD_ID");
                    DataObject  pDO    = PersistenceHandler.getObjects("Ptrx_ActiveDirectoryInfo", "AD_ID",ad_id);
                    if(pDO.containsTable("Ptrx_ActiveDirectoryInfo")){
                        boolean auth = (Boolean)pDO.getFirstValue("Ptrx_ActiveDirectoryInfo","IMPORTDISABLED");
                        if(auth) {
                            toRet = "false";
                        }
                    }
                }
            }
            return toRet;
        }
}
