package com.adventnet.passtrix.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.pki.PKIDataProcessor;
import com.adventnet.passtrix.pki.mapping.util.PKIDataIntegrationUtil;
import com.adventnet.passtrix.pki.mapping.util.PKILinuxResourceDetails;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PMPAPIUtils
{
    
    
    private static String pmpreportkey = null; 
    
    private static Logger log = Logger.getLogger(PMPAPIUtils.class.getName());
    
    

    private static ThreadLocal username = new ThreadLocal();    
	private static ThreadLocal ipAddress = new ThreadLocal();
	private static ThreadLocal errorMessage = new ThreadLocal();


    
	/**
	 * Overloads fill in defaults: no additional details, no uploaded file and client type 0.
	 */
	public static String addResource(String resourceName, String accountName, String password, String osName, String notes, String ipAddress, String loginUser)
	{
		return addResource(resourceName, accountName, password, osName, notes, ipAddress, loginUser,null);
	}	
	
	public static String addResource(String resourceName, String accountName, String password, String osName, String notes, String ipAddress, String loginUser,HashMap additionalResDetails)
	{
		return addResource( resourceName,  accountName,  password,  osName,  notes,  ipAddress,  loginUser, additionalResDetails,0);
	}
	public static String addResource(String resourceName, String accountName, String password, String osName, String notes, String ipAddress, String loginUser,HashMap additionalResDetails,int clientType)
	{
	    return addResource( resourceName,  accountName,  password,  osName,  notes,  ipAddress,  loginUser, additionalResDetails,null,null,clientType);
	}
	/**
	 * Adds an account under a resource and creates the resource first when no resource with that
	 * name exists. Returns "SUCCESS" or a user-facing message. Any exception is logged at FINEST
	 * and turned into a generic error message, so callers must check the returned text rather than
	 * catch.
	 */
	public static String addResource(String resourceName, String accountName, String password, String osName, String notes, String ipAddress, String loginUser,HashMap additionalResDetails,InputStream uploadedFileStream,String fileName,int clientType)
	{
		try
		{
		    boolean isOwnerTransfer = false;
            String apiuserName ="";
            long resourceID = 0;
            Long ruleID = PersistenceHandler.getDefaultPasswordRuleId();
            
            String location = null;
            String department = null;
            String dnsname = null;
            String domainName = null;
            String resourceurl = null;
            String resDescription = null;
            HashMap resCustomField = null;
            HashMap accCustomField =null;
            String resPasswordPolicy = null;
            String accPasswordPolicy = null;
            
            if(additionalResDetails != null && additionalResDetails.size() != 0)
            {
                location = (String)additionalResDetails.get("LOCATION");
                department = (String)additionalResDetails.get("DEPARTMENT");
                dnsname = (String)additionalResDetails.get("DNSNAME");
                domainName = (String)additionalResDetails.get("DOMAINNAME");
                resDescription = (String)additionalResDetails.get("RESOURCEDESCRIPTION");
                resourceurl = (String)additionalResDetails.get("RESOURCEURL");
                resCustomField = (HashMap)additionalResDetails.get("RESOURCECUSTOMFIELD");
                accCustomField = (HashMap)additionalResDetails.get("ACCOUNTCUSTOMFIELD");
                resPasswordPolicy = (String)additionalResDetails.get("RESOURCEPASSWORDPOLICY");
                accPasswordPolicy = (String)additionalResDetails.get("ACCOUNTPASSWORDPOLICY");
                // containsKey is used, so a present key with a null value still switches auditing
                // to the owner-transfer form, with a null API user name.
                if(additionalResDetails.containsKey("APIUSERNAME"))
                {
                    isOwnerTransfer = true;
                    apiuserName = (String)additionalResDetails.get("APIUSERNAME");
                    
                }
                
                
            }
			long userId = PersistenceHandler.getUserId(loginUser);
			
			if(resourceName == null || accountName == null || resourceName.trim().equals("") || accountName.trim().equals("") )
			{
			    log.log(Level.INFO,"Password Management API - Resource name and account name should not be empty");
			    return I18NUserUtil.getMsg("java.PMPAPIUtils.Resource_name_and_account_name");
			}
			// An existing resource is reused as is, and its policy replaces the default rule.
			// Location, department and the other resource details are then ignored.
			DataObject resourceDO = PersistenceHandler.getObjects("Ptrx_Resource", "RESOURCENAME", resourceName, false);
			if(!resourceDO.isEmpty())
			{
			    Row resRow = resourceDO.getRow("Ptrx_Resource");
			    resourceID = (Long)resRow.get("RESOURCEID");
			    ruleID =PersistenceHandler.getResourcePolicyId(resourceID);
			}
			else
			{
				DataObject d = PersistenceHandler.getNewDO();
				Row r = new Row("Ptrx_Resource");
				r.set("RESOURCENAME", resourceName);
				r.set("RESOURCEDESC", resDescription);
				r.set("IPADDRESS", dnsname);
				
				if(resPasswordPolicy != null && ! "".equals(resPasswordPolicy.trim()) )
				{
				    ruleID = ResourceUtils.getRuleId(resPasswordPolicy);
				}
				
				r.set("PASSWDRULEID",ruleID);
				if(location != null)
				{
				    r.set("LOCATION", location);
				}
				if(department != null)
				{
				    r.set("DEPARTMENT", department);
				}
				if(domainName != null)
				{
				    r.set("DOMAINNAME", domainName);
				}
				if(resourceurl != null)
				{
				    r.set("RESOURCEURL", resourceurl);
				}
				// A "success" message swaps in the returned row. Any other non-null message aborts
				// before anything is saved. A null map or message keeps r unchanged.
				if(resCustomField != null) {
				    HashMap resultMap = PMPAPIUtils.addAdditionalFields(r,resCustomField,false,false);
				    
				    if(resultMap !=null){
				        if("success".equals((String)resultMap.get("message"))){
				            r = (Row)resultMap.get("row");
				        }
				        else if(resultMap.get("message") != null)
                        {
                            return (String)resultMap.get("message");
                        }
				    }
				}
				
				d.addRow(r);
				Row owner = new Row("Ptrx_Owner");
				owner.set("USERID", userId);
				// These rows take RESOURCEID from the unsaved resource row, so they have to be in
				// the same DataObject as r and saved in the same update.
				owner.set("RESOURCEID", r.get("RESOURCEID"));
				d.addRow(owner);
				
				//-- ResourceGroup Member Addition --//
				Long groupId = PersistenceHandler.getDefaultGroupId(loginUser);
				Row group = new Row("Ptrx_ResourceGroupMembers");
				group.set("GROUPID",new Long(groupId.longValue()));
				group.set("RESOURCEID", r.get("RESOURCEID"));
				group.set("USERID", userId);
				d.addRow(group);
				
				long typeID = 0;
				Row r1 = new Row("Ptrx_ResourceSystem");
				
				// typeID stays 0 when the name is not registered. A null or blank name becomes
				// "Unknown" with a nonzero typeID, so no new type row is added for it.
				int rowCount = PersistenceHandler.getRowCount("Ptrx_ResourceSystem", "OPERATINGSYSTEM", osName);
				
				if (rowCount != 0)
				{
					DataObject ruleDO = PersistenceHandler.getObjects("Ptrx_ResourceSystem", new Criteria(new Column("Ptrx_ResourceSystem", "OPERATINGSYSTEM"), osName, 0));
					
					Row r4 = ruleDO.getRow("Ptrx_ResourceSystem");
					if (r4 != null) {
					typeID = (Long)r4.get("OSID");
					}
				}
				
				if(osName == null)
				{
					typeID = 6;
					osName = "Unknown";
				}
				else if(osName.trim().equals(""))
				{
					typeID = 6;
					osName = "Unknown";
				}
				// register an unknown operating system as a new resource type
				if (typeID == 0)
				{
					r1.set("OPERATINGSYSTEM", osName);
					r1.set("SYNCTYPE","none");
					r1.set("ISCERTIFICATE", false);
					r1.set("ICON", "/themes/passtrix/images/resource_type/default.png");
					d.addRow(r1);
				}
				
				// Saving d first makes a newly registered operating system exist before getOsId
				// looks it up by name.
				PersistenceHandler.update(d);
				
				Long osId = PersistenceHandler.getOsId(osName);
				DataObject d1 = PersistenceHandler.getNewDO();
				
				// Read after the update so the persisted resource's ID is used for the system
				// membership and the account.
				resourceID = (Long)r.get("RESOURCEID");
				
				Row r2 = new Row("Ptrx_ResourceSystemMembers");
				r2.set("OSID", osId);
				r2.set("RESOURCEID",resourceID);
				d1.addRow(r2);
				PersistenceHandler.update(d1);
				
				
				if(isOwnerTransfer){
                    String loginUserDet = PMPUtils.getUserAuditName(loginUser) +"("+I18NUtil.getMsg("java.GeneralTransformer.Login_name_")+ loginUser+")";
                    String reason1 = I18NUtil.getMsg("java.PMPAPIUtils.Added_by_Password_Management_API")+" "+I18NUtil.getMsg("to")+" "+loginUserDet+" "+I18NUtil.getMsg("java.PMPAPIUtils.Added_through_API_user")+" "+PMPUtils.getUserAuditName(apiuserName)+"("+apiuserName+")";
                   
                    PersistenceHandler.resourceAudit(resourceName,I18NUtil.getMsg("java.AddAccountAction.NA"),apiuserName,ipAddress,AuditConstants.resourceAdded, reason1,null,null,clientType);
                }
                else
                {
                    
                    PersistenceHandler.resourceAudit(resourceName,I18NUtil.getMsg("java.AddAccountAction.NA"),loginUser,ipAddress,AuditConstants.resourceAdded, I18NUtil.getMsg("java.AddAccountAction.NA"),null,null,clientType);
				
                }
				
			}
			
			// An account policy name overrides the resource or default rule. It also governs
			// password generation and the compliance check below.
			if(accPasswordPolicy != null && ! "".equals(accPasswordPolicy.trim()) )
            {
                ruleID = ResourceUtils.getRuleId(accPasswordPolicy);
            }
			// A true result means the account does not exist yet. The else branch reports it as
			// already existing and writes nothing for the account.
			Boolean isAccount = PersistenceHandler.getAccountStatus(resourceName,accountName);
			if(isAccount)
			{
			    // A password rejected by isValid is replaced with one generated under ruleID,
			    // certificate types included.
			    if(! MSPUtil.isValid(password))
				{
				    password = PasswordGenerator.generatePassword(ruleID);
				}
				boolean isCertificate = ResourceUtils.isCertificateType(osName);
				
			    String isCompliant = ClientUtil.validatePassword(password, ruleID, accountName);
			    String reason = "";
			    String compliantIcon = "";
			    String compliant  = "";
			    // Any result other than "SUCCESS" is stored as the non-compliance reason; a null
			    // result stores a null reason.
			    if(isCompliant!=null && isCompliant.equals("SUCCESS"))
			    {
			        compliant  = I18NUserUtil.getMsg("java.PersistenceHandler.Compliant");
			        compliantIcon = "/themes/passtrix/images/applicable.png";
			        reason = "-";
			    }
			    else
			    {
			        compliant  = I18NUserUtil.getMsg("java.PersistenceHandler.NonCompliant");
			        compliantIcon = "/themes/passtrix/images/not_applicable.gif";
			        reason = isCompliant;
			    }
			    DataObject d3 = PersistenceHandler.getNewDO();
				if(notes == null)
				{
					notes = "";
				}
				
				Row pass = new Row("Ptrx_Password");
				pass.set("DESCRIPTION", notes);
				Long currentTime = System.currentTimeMillis();
				pass.set("TIMESTAMP", new Timestamp(currentTime.longValue()));
				
				// Certificate accounts keep no length or alphanumeric flag. The uploaded file is
				// encrypted into Ptrx_CertBasedAuthen instead of the password.
				if(!isCertificate)
                {
    				boolean isAlphaNumberic = ClientUtil.isAlphaNumericPassword(password); 
    				pass.set("PASSWDLENGTH", password.length());
    				pass.set("ISALPHANUMERIC", isAlphaNumberic);
                }
				d3.addRow(pass);
				
				if(isCertificate)
                {
				    Row passwd = new Row("Ptrx_CertBasedAuthen");
                    // PASSWDID comes from the unsaved password row, so both rows must be saved
                    // together in d3.
                    passwd.set("PASSWDID", pass.get("PASSWDID"));
                    passwd.set("FILENAME", fileName);
                    passwd.set("CERTIFICATE",PMPAPI.getInstance().getPMPED().encryptCert(uploadedFileStream));
                    d3.addRow(passwd);
                }
				else
                {
				    Row passwd = new Row("Ptrx_PassBasedAuthen");
                    passwd.set("PASSWDID", pass.get("PASSWDID"));
                   passwd.set("PASSWORD", PMPAPI.getInstance().getPMPED().encryptPassword(password));
                    d3.addRow(passwd);
                }
				
				
				
				Row user = new Row("Ptrx_Account");
				user.set("LOGINNAME", accountName);
				user.set("RESOURCEID", resourceID);
				user.set("PASSWDID", pass.get("PASSWDID"));
				user.set("PASSWDRULEID",ruleID);
				user.set("COMPLIANTSTATUS",compliant);
                user.set("COMPLIANTICON",compliantIcon);
                user.set("COMPLIANTREASON",reason);
                user.set("EXPIRYSTATUS","Valid");
                user.set("PASSWRDSYNCSTATUS","NotChecked");
                user.set("TIMESTAMP", new Timestamp(currentTime.longValue()));
                // A failure message here returns after a new resource, its owner, group, type
                // links and audit have already been persisted. Those stay, with no account under
                // them.
                if(accCustomField != null) {
                    HashMap resultMap = PMPAPIUtils.addAdditionalFields(user,accCustomField,false,true);
                    if(resultMap !=null){
                        if("success".equals((String)resultMap.get("message"))){
                            user = (Row)resultMap.get("row");
                        }
                        else if(resultMap.get("message") != null)
                        {
                            return (String)resultMap.get("message");
                        }
                    }
                }
				d3.addRow(user);
				
				// The audit entry is written before d3 is saved, so it exists even if the save
				// then fails.
				if(isOwnerTransfer){
                    String loginUserDet = PMPUtils.getUserAuditName(loginUser) +"("+I18NUtil.getMsg("java.GeneralTransformer.Login_name_")+ loginUser+")";
                    String reason2 = I18NUtil.getMsg("java.PMPAPIUtils.Added_by_Password_Management_API")+" "+I18NUtil.getMsg("to")+" "+loginUserDet+" "+I18NUtil.getMsg("java.PMPAPIUtils.Added_through_API_user")+" "+PMPUtils.getUserAuditName(apiuserName)+"("+apiuserName+")";
                    
                    PersistenceHandler.resourceAudit(resourceName,accountName,apiuserName,ipAddress,AuditConstants.accountAdded,reason2,null,null,clientType);
                }
				else
                {
                    
				    PersistenceHandler.resourceAudit(resourceName,accountName,loginUser,ipAddress,AuditConstants.accountAdded,I18NUtil.getMsg("java.AddAccountAction.NA"),null,null,clientType);
				
                }
				// d3 is replaced by the returned DataObject so the account rows carry the
				// ACCOUNTID used by the PKI step below.
				d3 = PersistenceHandler.update(d3);
				PMPReportUtils.addPMPReportWorkFlowSchedules();
	            // The resource is added to PKI only when not already mapped. Each account row in
	            // d3 is then registered.
	            if(PKIDataIntegrationUtil.isPkiSupportedOs(osName))
	            {
	                PKILinuxResourceDetails linux = new PKILinuxResourceDetails();
	                linux.setResourceName(resourceName);
	                linux.setDnsName(dnsname);
	                linux.setResourceId(resourceID);
	                Long isPkiResourceMapped = PKIDataIntegrationUtil.getMappedPKIResourceId(linux.getResourceId());
	                if(isPkiResourceMapped == null)
	                {
	                    PKIDataProcessor.addResource(linux);
	                }
	                Iterator<Row> itr = d3.getRows("Ptrx_Account");
	                while(itr.hasNext())
                    {
	                    Row rw = itr.next();
                        PKIDataProcessor.addAccount((Long)rw.get("RESOURCEID"), (Long)rw.get("ACCOUNTID"), (String)rw.get("LOGINNAME"));
                    }
	                
	            }
	            
				return "SUCCESS";
			}
			else
			{
				log.log(Level.INFO,"Password Management API - User account "+accountName+" already exists");
				return I18NUserUtil.getMsg("java.PMPAPIUtils.User_account___accountName",accountName);
			}
		}
		catch (Exception e) {
			log.log(Level.FINEST, e.getMessage(),e);
			return MailTemplateConstants.getI18NMsg("java.PMPAPIUtils.Error_in_resource_addition");
		}
	}
	
	/**
	 * Defaults both REST API and owner-name flags to false.
	 */
	public static void AddCLIUser(long userId, String userName, String dnsName, byte[] publicKey,byte[] xmlrpcCert) throws Exception
    {
	    AddCLIUser(userId, userName, dnsName, publicKey,xmlrpcCert,false,false);
    }
	
	public static void AddCLIUser(long userId, String userName, String dnsName, byte[] publicKey,byte[] xmlrpcCert,boolean isRestAPIEnabled,boolean isOwnerNameEnabled) throws Exception
    {
        DataObject dataObj = PersistenceHandler.getNewDO();
        Row row = new Row("Ptrx_CLIUser");
        row.set("USER_ID", userId);
        row.set("CLIUSER", userName);
        row.set("DNSNAME", dnsName);
        
        // Null arrays leave these columns unset. addUserKey still receives publicKey even when it
        // is null.
        if(publicKey != null)
            row.set("PUBLICKEY", new ByteArrayInputStream(publicKey));
        if(xmlrpcCert != null)
            row.set("CERTIFICATE", new ByteArrayInputStream(xmlrpcCert));
        
        row.set("ISRESTAPIENABLED",isRestAPIEnabled);
        row.set("ISOWNERNAMEENABLED",isOwnerNameEnabled);
        
        dataObj.addRow(row);
        PersistenceHandler.update(dataObj);
        addUserKey(publicKey,userId);
    }
	
	/**
	 * This overload always passes false for both flags, so editing through it turns REST API and
	 * owner-name access off.
	 */
	public static boolean editCLIUser(long userId, String dnsName, String fullName,byte[] publicKey,byte[] xmlrpcCert,String dept,String location,String email) throws Exception
	{
	  return editCLIUser(userId,dnsName,fullName,publicKey,xmlrpcCert,dept,location,false,email,false);
	}
	
	public static boolean editCLIUser(long userId, String dnsName, String fullName,byte[] publicKey,byte[] xmlrpcCert,String dept,String location,boolean isRestAPIEnabled,String email,boolean isOwnerNameEnabled) throws Exception
	{
		// A null or blank full name leaves the stored name untouched. The name goes into
		// MIDDLE_NAME.
		if (fullName != null && !fullName.trim().equals(""))
		{
		    UpdateQueryImpl userQuery = new UpdateQueryImpl("AaaUser");
		    Criteria crit = new Criteria(new Column("AaaUser", "USER_ID"), userId,0);
		    userQuery.setUpdateColumn("MIDDLE_NAME", fullName);
		    userQuery.setCriteria(crit);
		    PersistenceHandler.persistence.update(userQuery);
		}
		// Only the first contact row is updated, with the trimmed email. A user with no contact
		// info is left unchanged, and an empty string clears the stored email.
		if(email != null)
		{
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaUser"));
			Column column = new Column("AaaUser", "*");
			queryImpl.addSelectColumn(column);
			column = new Column("AaaUserContactInfo", "*");
			queryImpl.addSelectColumn(column);
			column = new Column("AaaContactInfo", "*");
			queryImpl.addSelectColumn(column);
			Join join = new Join("AaaUser","AaaUserContactInfo",new String[]{"USER_ID"},new String[]{"USER_ID"},2);
			queryImpl.addJoin(join);
			join = new Join("AaaUserContactInfo","AaaContactInfo",new String[]{"CONTACTINFO_ID"},new String[]{"CONTACTINFO_ID"},2);
			queryImpl.addJoin(join);
			
			
				Criteria criteria = null;
				criteria =  new Criteria(new Column("AaaUser", "USER_ID"), userId,0);
				queryImpl.setCriteria(criteria);
			
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			if(obj.containsTable("AaaContactInfo"))
			{
			Row row = obj.getFirstRow("AaaContactInfo");
			row.set("EMAILID",email.trim());
			obj.updateRow(row);
			PersistenceHandler.persistence.update(obj);
			}
		}
	    // Department and location are always written, so null arguments clear them.
	    UpdateQueryImpl userQuery = new UpdateQueryImpl("Ptrx_UserDetails");
        Criteria crit = new Criteria(new Column("Ptrx_UserDetails", "USERID"), userId,0);
        userQuery.setUpdateColumn("DEPT", dept);
        userQuery.setUpdateColumn("LOCATION", location);
        userQuery.setCriteria(crit);
        PersistenceHandler.persistence.update(userQuery);
        		
		userQuery = new UpdateQueryImpl("Ptrx_CLIUser");
		crit = new Criteria(new Column("Ptrx_CLIUser", "USER_ID"), userId,0);
		userQuery.setUpdateColumn("USER_ID",userId);
		userQuery.setUpdateColumn("ISRESTAPIENABLED",isRestAPIEnabled);
		userQuery.setUpdateColumn("ISOWNERNAMEENABLED",isOwnerNameEnabled);
		
        // A null or empty key or certificate keeps the stored value.
        if(publicKey != null && publicKey.length != 0)
        {
            if(PersistenceHandler.isMSSQL)
                userQuery.setUpdateColumn("PUBLICKEY", new ByteArrayInputStream(publicKey));
            else
                userQuery.setUpdateColumn("PUBLICKEY", new ByteArrayInputStream(publicKey));
        }
        
        if(xmlrpcCert != null && xmlrpcCert.length != 0)
        {
            if(PersistenceHandler.isMSSQL)
                userQuery.setUpdateColumn("CERTIFICATE", new ByteArrayInputStream(xmlrpcCert));
            else
                userQuery.setUpdateColumn("CERTIFICATE", new ByteArrayInputStream(xmlrpcCert));
        }
		userQuery.setCriteria(crit);
		PersistenceHandler.persistence.update(userQuery);
		
		// The stored user key is deleted and re-added only when a non-empty key was supplied.
		if(!(publicKey == null || publicKey.length == 0))
		{
			PMPAPIUtils.deleteUserKey(userId);
	        PMPAPIUtils.addUserKey(publicKey, userId);
		}
		
		return true;
	}
	
	

}
