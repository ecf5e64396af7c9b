/*
 * Static helpers behind the password management API and its command-line, XML-RPC and REST
 * callers. They add resources and accounts, retrieve and reset passwords, and manage API users
 * with their SSH public keys and XML-RPC certificates. They also read and write server
 * configuration and build paged listings and field descriptions. Most operations report failure
 * through a message string or a map with "message" and a numeric "resultCode" rather than by
 * throwing. executeCommand parses a command string and dispatches to retrieve, reset or
 * createResource, and createResource calls addResource after permission, policy and license
 * checks. Data goes through PersistenceHandler or raw SQL built per database, and audit entries
 * are written next to most changes.
 */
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
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.security.PMPCodeViolationCheck;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Map;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.PMPNotificationUtils;
import java.util.Hashtable;
import com.adventnet.passtrix.ChangePassword;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.tools.prevalent.Wield;
import java.util.Properties;
import com.adventnet.passtrix.ProductUtil;
import com.adventnet.passtrix.ProxyServerUtil;
import com.adventnet.passtrix.sshd.PMPSSHD;
import com.adventnet.passtrix.statuscodes.APIStatusCodes;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorException;
import java.security.cert.PKIXParameters;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import com.adventnet.passtrix.PMPConstants;
import com.adventnet.passtrix.PasswordHandler;
import com.adventnet.passtrix.PasswordViewHandler;
import java.util.LinkedHashMap;
import com.adventnet.passtrix.AMPPMPIntegUtil;
import com.adventnet.passtrix.SQLPasswordGroupHandler;
import com.adventnet.passtrix.discovery.AMPConnector;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.mobileapi.PMPAPIPasswordUtil;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import org.json.JSONObject;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.passtrix.NestedGroupUtils;
import org.json.JSONArray;
import com.adventnet.passtrix.TrashHandler;
import com.adventnet.passtrix.restapi.utils.RestAPIUtils;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import javax.servlet.http.HttpServletRequest;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.client.util.SQLPasswordUtil;
import java.util.List;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.passtrix.passwordpolicy.PasswordPolicyUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import com.adventnet.passtrix.mobileapi.PMPAPIException;
import com.adventnet.ds.query.Range;
import com.adventnet.passtrix.mobileapi.PMPAPIConstants;
import com.adventnet.passtrix.mobileapi.PMPAPIJSONUtil;
import com.adventnet.passtrix.restapi.utils.common.JSONOutputUtils;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentHashMap;
import com.adventnet.i18n.I18N;
import java.security.cert.PKIXCertPathValidatorResult;

/**
 * Every member is static; apart from the static fields below, the class keeps no state between
 * calls.
 */
public class PMPAPIUtils
{
    
    
    private static String pmpreportkey = null; 
    
    /**
     * Shared by all methods; many failures are logged at FINEST with their stack trace and then
     * turned into a return value, so they show in the log only when that level is enabled.
     */
    private static Logger log = Logger.getLogger(PMPAPIUtils.class.getName());
    
    

    /**
     * Per-thread caller name, written by setUsername and read by getUsername. Because it is a
     * ThreadLocal, requests on different threads never see each other's value, and the value stays
     * on the thread until it is set again.
     */
    private static ThreadLocal username = new ThreadLocal();    
	/**
	 * Per-thread client address for the same request, written by setIpAddress and read by
	 * getIpAddress.
	 */
	private static ThreadLocal ipAddress = new ThreadLocal();
	/**
	 * Per-thread error text that one step can leave for a later step on the same thread, through
	 * setErrorMessage and getErrorMessage.
	 */
	private static ThreadLocal errorMessage = new ThreadLocal();


    
	/**
	 * Adds an account, creating the resource if needed, with no extra details, no uploaded file
	 * and client type 0; each addResource overload fills its defaults and ends in the
	 * eleven-argument version.
	 */
	public static String addResource(String resourceName, String accountName, String password, String osName, String notes, String ipAddress, String loginUser)
	{
		return addResource(resourceName, accountName, password, osName, notes, ipAddress, loginUser,null);
	}	
	
	/**
	 * Variant taking the additional-details map (location, department, custom fields, policy
	 * names, APIUSERNAME and so on) with client type 0 and no file.
	 */
	public static String addResource(String resourceName, String accountName, String password, String osName, String notes, String ipAddress, String loginUser,HashMap additionalResDetails)
	{
		return addResource( resourceName,  accountName,  password,  osName,  notes,  ipAddress,  loginUser, additionalResDetails,0);
	}
	/**
	 * Variant with details and an explicit client type, which is passed through to every audit
	 * entry written for the addition; no file is attached.
	 */
	public static String addResource(String resourceName, String accountName, String password, String osName, String notes, String ipAddress, String loginUser,HashMap additionalResDetails,int clientType)
	{
	    return addResource( resourceName,  accountName,  password,  osName,  notes,  ipAddress,  loginUser, additionalResDetails,null,null,clientType);
	}
	/**
	 * Variant for certificate, key or license store types, where the secret is the uploaded file
	 * stream rather than a password; client type 0.
	 */
	public static String addResource(String resourceName, String accountName, String password, String osName, String notes, String ipAddress, String loginUser,HashMap additionalResDetails,InputStream uploadedFileStream,String fileName)
	{
	    return addResource( resourceName,  accountName,  password,  osName,  notes,  ipAddress,  loginUser, additionalResDetails,uploadedFileStream,fileName,0);
	}
	/**
	 * Adds accountName under resourceName. When no resource has that name it first creates the
	 * resource, its owner row, its default-group membership and, if needed, a new resource type.
	 * Returns "SUCCESS" or a localized message; any exception is logged and mapped to the generic
	 * addition-failed message instead of propagating. The new resource is committed in its own
	 * updates before the account is built, so if the account part fails afterwards the resource
	 * remains.
	 */
	public static String addResource(String resourceName, String accountName, String password, String osName, String notes, String ipAddress, String loginUser,HashMap additionalResDetails,InputStream uploadedFileStream,String fileName,int clientType)
	{
		try
		{
		    boolean isOwnerTransfer = false;
            String apiuserName ="";
            long resourceID = 0;
            // Policy chain for the account: start from the default rule, then take the existing
            // resource's policy or the named resource policy of a new resource, and finally
            // ACCOUNTPASSWORDPOLICY when given. The final value drives password generation, the
            // compliance check and the account's PASSWDRULEID.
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
            
            // An empty map is treated like null, so every optional field stays null. Values must
            // already have the cast types, String or HashMap for the two custom-field entries, or
            // the ClassCastException ends in the generic failure message.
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
                // The mere presence of APIUSERNAME switches the audit text: the API user is
                // recorded as the actor and the login user is named as the one the item was added
                // for.
                if(additionalResDetails.containsKey("APIUSERNAME"))
                {
                    isOwnerTransfer = true;
                    apiuserName = (String)additionalResDetails.get("APIUSERNAME");
                    
                }
                
                
            }
			// The user id is resolved from loginUser before the name checks, so the owner and
			// group rows below belong to the login user even when an API user acts for them.
			long userId = PersistenceHandler.getUserId(loginUser);
			
			// Names that are null or only whitespace are rejected before anything is written;
			// accepted names are stored untrimmed.
			if(resourceName == null || accountName == null || resourceName.trim().equals("") || accountName.trim().equals("") )
			{
			    log.log(Level.INFO,"Password Management API - Resource name and account name should not be empty");
			    return I18NUserUtil.getMsg("java.PMPAPIUtils.Resource_name_and_account_name");
			}
			// An existing resource is reused as it is: its details, custom fields and type stay
			// untouched, only its policy is read, and no resource-added audit entry is written for
			// it.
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
				
				// A named resource policy applies only while the resource is being created; for an
				// existing resource RESOURCEPASSWORDPOLICY is ignored.
				if(resPasswordPolicy != null && ! "".equals(resPasswordPolicy.trim()) )
				{
				    ruleID = ResourceUtils.getRuleId(resPasswordPolicy);
				}
				
				r.set("PASSWDRULEID",ruleID);
				// Optional columns are set only when a value was given, so absent values keep the
				// column defaults instead of being written as null.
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
				if(resCustomField != null) {
				    // addAdditionalFields returns "success" with the updated row, an error text
				    // that aborts the addition before anything is written, or an empty map when no
				    // label matched, which leaves the row unchanged.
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
				// The owner and group-member rows take RESOURCEID from the still unsaved resource
				// row, so all of them refer to the same resource when d is written in one update.
				Row owner = new Row("Ptrx_Owner");
				owner.set("USERID", userId);
				owner.set("RESOURCEID", r.get("RESOURCEID"));
				d.addRow(owner);
				
				//-- ResourceGroup Member Addition --//
				Long groupId = PersistenceHandler.getDefaultGroupId(loginUser);
				// The new resource joins the default group returned for the login user.
				Row group = new Row("Ptrx_ResourceGroupMembers");
				group.set("GROUPID",new Long(groupId.longValue()));
				group.set("RESOURCEID", r.get("RESOURCEID"));
				group.set("USERID", userId);
				d.addRow(group);
				
				long typeID = 0;
				// r1 is only used when the operating system name is not yet a known resource type.
				Row r1 = new Row("Ptrx_ResourceSystem");
				
				// The count avoids fetching rows for an unknown type; typeID stays 0 in that case
				// and drives the insert below.
				int rowCount = PersistenceHandler.getRowCount("Ptrx_ResourceSystem", "OPERATINGSYSTEM", osName);
				
				if (rowCount != 0)
				{
					DataObject ruleDO = PersistenceHandler.getObjects("Ptrx_ResourceSystem", new Criteria(new Column("Ptrx_ResourceSystem", "OPERATINGSYSTEM"), osName, 0));
					
					Row r4 = ruleDO.getRow("Ptrx_ResourceSystem");
					if (r4 != null) {
					typeID = (Long)r4.get("OSID");
					}
				}
				
				// A missing or blank type becomes "Unknown" with typeID 6. The non-zero value only
				// keeps the new-type insert from running; the OS id is later looked up by the name
				// "Unknown".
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
					// Unknown type names are registered on the fly with no sync support, no
					// certificate flag and the default icon, so any name passed as the OS becomes
					// a resource type.
					r1.set("OPERATINGSYSTEM", osName);
					r1.set("SYNCTYPE","none");
					r1.set("ISCERTIFICATE", false);
					r1.set("ICON", "/themes/passtrix/images/resource_type/default.png");
					d.addRow(r1);
				}
				
				// Resource, owner, group membership and any new type are written together.
				PersistenceHandler.update(d);
				
				// The type id is read by name after the update, so a type inserted just above is
				// found as well as an existing one.
				Long osId = PersistenceHandler.getOsId(osName);
				DataObject d1 = PersistenceHandler.getNewDO();
				
				// RESOURCEID is read again after the update so the type membership and the account
				// below use the persisted id.
				resourceID = (Long)r.get("RESOURCEID");
				
				Row r2 = new Row("Ptrx_ResourceSystemMembers");
				r2.set("OSID", osId);
				r2.set("RESOURCEID",resourceID);
				d1.addRow(r2);
				PersistenceHandler.update(d1);
				
				
				// The resource-added audit is written only for new resources, naming the API user
				// as actor when APIUSERNAME was supplied.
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
			
			// The account policy overrides whatever rule the resource provided, for existing and
			// new resources alike.
			if(accPasswordPolicy != null && ! "".equals(accPasswordPolicy.trim()) )
            {
                ruleID = ResourceUtils.getRuleId(accPasswordPolicy);
            }
			// getAccountStatus returning true means the account can be added; false leads to the
			// already-exists message and nothing is written for the account.
			Boolean isAccount = PersistenceHandler.getAccountStatus(resourceName,accountName);
			if(isAccount)
			{
			    // When the supplied password fails MSPUtil.isValid, a password is generated from
			    // the final policy, so callers can create an account without choosing one.
			    if(! MSPUtil.isValid(password))
				{
				    password = PasswordGenerator.generatePassword(ruleID);
				}
				// Certificate-type resources store the uploaded file instead of a password and
				// skip the length and alphanumeric attributes.
				boolean isCertificate = ResourceUtils.isCertificateType(osName);
				
			    // Compliance is only recorded here, not enforced: a non-compliant password is
			    // still stored, with the non-compliant status, icon and the validator's text as
			    // reason. Enforcement happens earlier in createResource when ENFORCEPOLICY is on.
			    String isCompliant = ClientUtil.validatePassword(password, ruleID, accountName);
			    String reason = "";
			    String compliantIcon = "";
			    String compliant  = "";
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
				// Null notes are stored as an empty description.
				if(notes == null)
				{
					notes = "";
				}
				
				// The password row, the secret row and the account row share PASSWDID taken from
				// the unsaved password row and are written in one update.
				Row pass = new Row("Ptrx_Password");
				pass.set("DESCRIPTION", notes);
				// One timestamp is used for both the password row and the account row.
				Long currentTime = System.currentTimeMillis();
				pass.set("TIMESTAMP", new Timestamp(currentTime.longValue()));
				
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
                    passwd.set("PASSWDID", pass.get("PASSWDID"));
                    passwd.set("FILENAME", fileName);
                    // The uploaded stream is consumed and encrypted here, with fileName kept next
                    // to it.
                    passwd.set("CERTIFICATE",PMPAPI.getInstance().getPMPED().encryptCert(uploadedFileStream));
                    d3.addRow(passwd);
                }
				else
                {
				    Row passwd = new Row("Ptrx_PassBasedAuthen");
                    passwd.set("PASSWDID", pass.get("PASSWDID"));
                   // Only the encrypted form of the password is stored.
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
                // New accounts start with expiry status Valid and sync status NotChecked.
                user.set("EXPIRYSTATUS","Valid");
                user.set("PASSWRDSYNCSTATUS","NotChecked");
                user.set("TIMESTAMP", new Timestamp(currentTime.longValue()));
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
				
				// The account-added audit entry is written before d3 is committed, so a failing
				// update still leaves the audit entry while the method returns the failure
				// message.
				if(isOwnerTransfer){
                    String loginUserDet = PMPUtils.getUserAuditName(loginUser) +"("+I18NUtil.getMsg("java.GeneralTransformer.Login_name_")+ loginUser+")";
                    String reason2 = I18NUtil.getMsg("java.PMPAPIUtils.Added_by_Password_Management_API")+" "+I18NUtil.getMsg("to")+" "+loginUserDet+" "+I18NUtil.getMsg("java.PMPAPIUtils.Added_through_API_user")+" "+PMPUtils.getUserAuditName(apiuserName)+"("+apiuserName+")";
                    
                    PersistenceHandler.resourceAudit(resourceName,accountName,apiuserName,ipAddress,AuditConstants.accountAdded,reason2,null,null,clientType);
                }
				else
                {
                    
				    PersistenceHandler.resourceAudit(resourceName,accountName,loginUser,ipAddress,AuditConstants.accountAdded,I18NUtil.getMsg("java.AddAccountAction.NA"),null,null,clientType);
				
                }
				// The update returns the written DataObject, whose Ptrx_Account rows carry the
				// generated ACCOUNTID used for PKI registration below.
				d3 = PersistenceHandler.update(d3);
				// Report workflow schedules are refreshed after each successful account addition.
				PMPReportUtils.addPMPReportWorkFlowSchedules();
	            // For operating systems supported by the PKI integration, the resource is
	            // registered only if it is not mapped yet, and each account just written is added
	            // to it.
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
			// The cause is logged at FINEST only; the caller sees just the generic addition-failed
			// message.
			log.log(Level.FINEST, e.getMessage(),e);
			return MailTemplateConstants.getI18NMsg("java.PMPAPIUtils.Error_in_resource_addition");
		}
	}
	
	/**
	 * Registers an API user with both the REST and owner-name options turned off.
	 */
	public static void AddCLIUser(long userId, String userName, String dnsName, byte[] publicKey,byte[] xmlrpcCert) throws Exception
    {
	    AddCLIUser(userId, userName, dnsName, publicKey,xmlrpcCert,false,false);
    }
	
	/**
	 * Inserts the Ptrx_CLIUser row, storing public key and XML-RPC certificate as streams when
	 * present, then writes the key to the user's authorized_keys file. The row is committed before
	 * the file is written, so a file error leaves the row in place and is thrown to the caller. A
	 * null public key writes no file.
	 */
	public static void AddCLIUser(long userId, String userName, String dnsName, byte[] publicKey,byte[] xmlrpcCert,boolean isRestAPIEnabled,boolean isOwnerNameEnabled) throws Exception
    {
        DataObject dataObj = PersistenceHandler.getNewDO();
        Row row = new Row("Ptrx_CLIUser");
        row.set("USER_ID", userId);
        row.set("CLIUSER", userName);
        row.set("DNSNAME", dnsName);
        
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
	 * Edit variant that turns the REST API and owner-name options off.
	 */
	public static boolean editCLIUser(long userId, String dnsName, String fullName,byte[] publicKey,byte[] xmlrpcCert,String dept,String location,String email) throws Exception
	{
	  return editCLIUser(userId,dnsName,fullName,publicKey,xmlrpcCert,dept,location,false,email,false);
	}
	
	/**
	 * Updates an API user across AaaUser, the contact info, Ptrx_UserDetails and Ptrx_CLIUser,
	 * then replaces the SSH key file when a new key is given. Returns true whenever no exception
	 * was thrown.
	 */
	public static boolean editCLIUser(long userId, String dnsName, String fullName,byte[] publicKey,byte[] xmlrpcCert,String dept,String location,boolean isRestAPIEnabled,String email,boolean isOwnerNameEnabled) throws Exception
	{
		// A blank full name leaves the stored name unchanged.
		if (fullName != null && !fullName.trim().equals(""))
		{
		    UpdateQueryImpl userQuery = new UpdateQueryImpl("AaaUser");
		    Criteria crit = new Criteria(new Column("AaaUser", "USER_ID"), userId,0);
		    userQuery.setUpdateColumn("MIDDLE_NAME", fullName);
		    userQuery.setCriteria(crit);
		    PersistenceHandler.persistence.update(userQuery);
		}
		// Only the first contact-info row found for the user is updated; a user without contact
		// info keeps no e-mail. The value is trimmed, and an empty string is stored as such.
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
	    // Department and location are written as given, so null values clear them.
	    UpdateQueryImpl userQuery = new UpdateQueryImpl("Ptrx_UserDetails");
        Criteria crit = new Criteria(new Column("Ptrx_UserDetails", "USERID"), userId,0);
        userQuery.setUpdateColumn("DEPT", dept);
        userQuery.setUpdateColumn("LOCATION", location);
        userQuery.setCriteria(crit);
        PersistenceHandler.persistence.update(userQuery);
        		
		// The REST and owner-name flags are written on every call, while key and certificate
		// columns change only when non-empty arrays are passed.
		userQuery = new UpdateQueryImpl("Ptrx_CLIUser");
		crit = new Criteria(new Column("Ptrx_CLIUser", "USER_ID"), userId,0);
		userQuery.setUpdateColumn("USER_ID",userId);
		userQuery.setUpdateColumn("ISRESTAPIENABLED",isRestAPIEnabled);
		userQuery.setUpdateColumn("ISOWNERNAMEENABLED",isOwnerNameEnabled);
		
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
		
		// Replacing the key file first removes the whole per-user folder, then writes a fresh
		// authorized_keys holding only the new key.
		if(!(publicKey == null || publicKey.length == 0))
		{
			PMPAPIUtils.deleteUserKey(userId);
	        PMPAPIUtils.addUserKey(publicKey, userId);
		}
		
		return true;
	}
	
	



	/**
	 * Compares the presented certificate with the one stored for the API user by decoding the
	 * stored bytes as X.509 and using X509Certificate.equals, which compares encoded forms.
	 * Missing, unreadable or undecodable stored data yields false.
	 */
	public static boolean checkCertificate(X509Certificate cert, long userId)
	{
		X509Certificate cer=null;
		try
		{
			byte[] buf = getXmlRpcCertificate(userId);
		    InputStream in = new ByteArrayInputStream(buf);
		    CertificateFactory cf = CertificateFactory.getInstance("X.509");
		    cer = (X509Certificate) cf.generateCertificate(in);
		}
		catch(Exception e)
		{
			log.log(Level.FINEST,e.getMessage(),e);
		}
		return cer != null && cer.equals(cert);
	}

	/**
	 * Replaces the user's role: the joined query finds the user's account and authorized role, the
	 * first AaaAuthorizedRole row gets the new role id, and UserUtils.authorizedAdminRemoveCheck
	 * runs afterwards. Returns false without changes when either name is null or both are equal;
	 * only one role row changes even if the user holds several.
	 */
	public static boolean editUserRole(long userId, String oldRole, String newRole) throws Exception {
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaAccount"));

		Column column = new Column("AaaAccount", "ACCOUNT_ID");
		queryImpl.addSelectColumn(column);
		column = new Column("AaaAccount", "LOGIN_ID");
		queryImpl.addSelectColumn(column);

		column = new Column("AaaLogin", "USER_ID");
		queryImpl.addSelectColumn(column);
		column = new Column("AaaLogin", "LOGIN_ID");
		queryImpl.addSelectColumn(column);
		column = new Column("AaaLogin", "NAME");
		queryImpl.addSelectColumn(column);

		column = new Column("AaaAuthorizedRole", "ACCOUNT_ID");
		queryImpl.addSelectColumn(column);
		column = new Column("AaaAuthorizedRole", "ROLE_ID");
		queryImpl.addSelectColumn(column);

		column = new Column("AaaRole", "ROLE_ID");
		queryImpl.addSelectColumn(column);
		column = new Column("AaaRole", "NAME");
		queryImpl.addSelectColumn(column);

		Join join = new Join("AaaAccount", "AaaLogin", new String[] { "LOGIN_ID" }, 
				new String[] { "LOGIN_ID" }, Join.INNER_JOIN);
		queryImpl.addJoin(join);

		join = new Join("AaaAccount", "AaaAuthorizedRole", new String[] { "ACCOUNT_ID" }, 
				new String[] { "ACCOUNT_ID" }, Join.INNER_JOIN);
		queryImpl.addJoin(join);

		join = new Join("AaaAuthorizedRole", "AaaRole", new String[] { "ROLE_ID" }, 
				new String[] { "ROLE_ID" }, Join.INNER_JOIN);
		queryImpl.addJoin(join);

		Criteria criteria = new Criteria(new Column("AaaLogin","USER_ID"), userId, QueryConstants.EQUAL);
		queryImpl.setCriteria(criteria);

		// The query runs before the arguments are checked, so it is executed even for calls that
		// return false.
		DataObject dObj = PersistenceHandler.persistence.get(queryImpl);

		if(oldRole == null || newRole == null || newRole.equals(oldRole)) {
			return false;
		}

		Long roleId = AuthUtil.getRoleId(newRole);

		Row row = dObj.getFirstRow("AaaAuthorizedRole");
		row.set("ROLE_ID", roleId);
		dObj.updateRow(row);
		PersistenceHandler.persistence.update(dObj);

		UserUtils.authorizedAdminRemoveCheck(userId, roleId);

		return true;
	}

	/**
	 * Writes publicKey as the only content of the user's authorized_keys file. The path is
	 * server.dir/sshd/, plus an organization folder when MSP mode is on and the user is outside
	 * organization 1, plus the user name and .ssh; a user in organization 3 gets
	 * sshd/3/<user>/.ssh/authorized_keys. Missing folders are created and a null key does nothing.
	 */
	public static void addUserKey(byte[] publicKey, long userId) throws Exception {
		
		String userName = PMPUtils.getUserName(userId);
		String homeDir = System.getProperty("server.dir");
		String filePrefix = homeDir+File.separator+"sshd"+File.separator;
		if(MSPUtil.isMSPEnabled){
			long orgId = OrganizationUtil.getInstance().getOrganizationIdWhereUserBelongs(userId);
			if(orgId != 1)
			{
				filePrefix += orgId+File.separator;
			}
		}
		if(publicKey!=null){
			String fileName = filePrefix+userName+File.separator+".ssh";
			File keyFile = new File(fileName);
			if(!keyFile.exists()){
				keyFile.mkdirs();
			}
			keyFile = new File(filePrefix+userName+File.separator+".ssh"+File.separator+"authorized_keys");
			// The target is checked against the .ssh folder with PMPCodeViolationCheck before
			// writing; a rejected path is audited as forbidden access and thrown, so nothing is
			// written for it.
			if(!com.adventnet.passtrix.security.PMPCodeViolationCheck.isFileAccessAllowed(fileName, keyFile.getPath(), false))
			{
				String loginUser = AuthUtil.getUserCredential().getLoginName();
				String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
				PersistenceHandler.userAudit("System", loginUser, ipAddress, AuditConstants.accessForbidden, "Tried to access unauthorized files while deleting user key "+keyFile.getPath());
				throw new Exception("Tried to access unauthorized files while deleting user key "+keyFile.getPath());
			}
			// The file is overwritten, not appended, so earlier keys of the user are replaced.
			OutputStream out = new FileOutputStream(keyFile);
			out.write(publicKey);
			out.close();
		}
	}

	/**
	 * Removes the user's whole key folder, using the same path rules as addUserKey; nothing
	 * happens when the base folder or the user folder is missing. Deletion goes through the
	 * checked deleteDir, which refuses paths outside the base folder.
	 */
	public static void deleteUserKey(long userId) throws Exception {
		String homeDir = System.getProperty("server.dir");
		String userName = PMPUtils.getUserName(userId);
		String filePrefix = homeDir+File.separator+"sshd"+File.separator;
		if(MSPUtil.isMSPEnabled){
			long orgId = OrganizationUtil.getInstance().getOrganizationIdWhereUserBelongs(userId);
			if(orgId != 1){
				filePrefix += orgId+File.separator;
			}
		}
		String fileName = filePrefix+userName;
		File userDir = new File(fileName);
		File dir = new File(filePrefix);
		if (dir.exists()){
			if (userDir.exists()) 
				deleteDir(userDir,filePrefix);
		}
	}

	/**
	 * Runs one command-line API command and returns the text to show. The command is an operation
	 * name followed by " --key=value" parts, so "RESET_LOCAL --resource=web01 --account=admin
	 * --reason=rotation" gives the operation and three settings. RETRIEVE, RESET_LOCAL,
	 * RESET_REMOTE and CREATE are matched case-insensitively and anything else returns the usage
	 * text. Only the message of the result map is returned; the result code is dropped.
	 */
	public static String executeCommand(String cmd, String userName, String ipAddress) throws Exception
	{
		// A null command returns the usage message.
		if(cmd == null)
		{
			return I18NUserUtil.getMsg("java.PMPAPIUtils.rnCommands_allowed_are_CREATE_RESET_LOCAL");
		}

		boolean xssWhiteListError = false;
		boolean xssBlackListError = false;

		if(cmd != null)
		{
			// The command runs only when both ClientUtil.isWhiteListed and
			// ClientUtil.isBlackListed return false; otherwise it is audited as harmful content
			// and refused.
			xssWhiteListError = ClientUtil.isWhiteListed(cmd);
			xssBlackListError = ClientUtil.isBlackListed(cmd);
		}

		if( xssWhiteListError==false && xssBlackListError==false)
		{
			// Splitting on " --" lets values contain spaces but not that sequence; the first part
			// is the operation.
			String[] tokens = cmd.split(" --");
			String operationType = null;
			String resourceName = "";
			String userAccount = "";
			String newPassword = "";
			String notes = "";
			String resourceType = "";
			String reason = "";
			String helpdeskReqId = "";

			if(tokens != null){
				for(int i=0; i<tokens.length; i++)
				{
					// Each later part is matched by the first key text it contains, checked in the
					// order resource, account, newpassword, notes, resourcetype, reason, ticketid;
					// its value is the trimmed text after that key. Keys missing from the command
					// stay empty strings.
					if(i==0)
					{
						operationType = tokens[i].trim();
						continue;
					}
					else if(tokens[i].trim().indexOf("resource=") != -1)
					{
						String[] value = tokens[i].split("resource=");
						if(value != null && value.length > 1)
						{
							resourceName = value[1].trim();
						}
					}
					else if(tokens[i].trim().indexOf("account=") != -1)
					{
						String[] value = tokens[i].split("account=");
						if(value != null && value.length > 1)
						{
							userAccount = value[1].trim();
						}
					}
					else if(tokens[i].trim().indexOf("newpassword=") != -1)
					{
						String[] value = tokens[i].split("newpassword=");
						if(value != null && value.length > 1)
						{
							newPassword = value[1].trim();
						}
					}

					else if(tokens[i].trim().indexOf("notes=") != -1)
					{
						String[] value = tokens[i].split("notes=");
						if(value != null && value.length > 1)
						{
							notes = value[1].trim();
						}
					}
					else if(tokens[i].trim().indexOf("resourcetype=") != -1)
					{
						String[] value = tokens[i].split("resourcetype=");
						if(value != null && value.length > 1)
						{
							resourceType = value[1].trim();
						}
					}
					else if(tokens[i].trim().indexOf("reason=") != -1)
					{
						String[] value = tokens[i].split("reason=");
						if(value != null && value.length > 1)
						{
							reason = value[1].trim();
						}
					}
					else if(tokens[i].trim().indexOf("ticketid=") != -1)
					{
						String[] value = tokens[i].split("ticketid=");
						if(value != null && value.length > 1)
						{
							helpdeskReqId = value[1].trim();
						}
					}
				}
			}
			String message = "";
			if(operationType != null && operationType.equalsIgnoreCase("RETRIEVE"))
			{
				Map resultMap = retrieve(resourceName, userAccount, reason, helpdeskReqId, userName, ipAddress);
				message = (String)resultMap.get("message");
			}
			else if(operationType != null && operationType.equalsIgnoreCase("RESET_LOCAL"))
			{
				// Changing operations are refused when ClientUtil.isSlave is set; retrieval is
				// still allowed on such a node.
				if(ClientUtil.isSlave)
				{
					return I18NUserUtil.getMsg("java.PMPAPIUtils.Operation_is_not_allowed_in");
				}
				// An empty newpassword selects the reset overload that generates a password from
				// the account's policy.
				if(newPassword != null && (!newPassword.equals("")))
				{
					Map resultMap = reset(resourceName, userAccount, newPassword, reason, userName, ipAddress, false, helpdeskReqId);
					message = (String)resultMap.get("message");
				}
				else
				{
					Map resultMap = reset(resourceName, userAccount, reason,  userName, ipAddress, false, helpdeskReqId);
					message = (String)resultMap.get("message");
				}
			}
			else if(operationType != null && operationType.equalsIgnoreCase("RESET_REMOTE"))
			{
				if(ClientUtil.isSlave)
				{
					return I18NUserUtil.getMsg("java.PMPAPIUtils.Operation_is_not_allowed_in");
				}
				if(newPassword != null && (!newPassword.equals("")))
				{
					Map resultMap = reset(resourceName, userAccount,newPassword, reason, userName, ipAddress, true, helpdeskReqId);
					message = (String)resultMap.get("message");
				}
				else
				{
					Map resultMap = reset(resourceName, userAccount, reason, userName, ipAddress, true, helpdeskReqId);
					message = (String)resultMap.get("message");
				}
			}
			else if(operationType != null && operationType.equalsIgnoreCase("CREATE"))
			{
				if(ClientUtil.isSlave)
				{
					return I18NUserUtil.getMsg("java.PMPAPIUtils.Operation_is_not_allowed_in");
				}

				Map resultMap = createResource(resourceName,resourceType,userAccount,newPassword, notes, userName, ipAddress);
				message = (String)resultMap.get("message");
			}
			else
			{
				message = I18NUserUtil.getMsg("java.PMPAPIUtils.rnCommands_allowed_are_CREATE_RESET_LOCAL");
			}
			return message;
		}
		else
		{
			PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+cmd);
			return I18NUserUtil.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in");
		}		

	}

	/**
	 * Resolves the name to a user id and checks for a Ptrx_CLIUser row.
	 */
	public static boolean isCliUserExists(String userName) throws Exception {
		long userId = PersistenceHandler.getUserId(userName);
		boolean isExists= false;
		isExists = isCliUserExists(userId);
		return isExists;
	}

	/**
	 * True when at least one Ptrx_CLIUser row exists for the id.
	 */
	public static boolean isCliUserExists(long userId) throws Exception {
		boolean isExists = false;
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_CLIUser", "USER_ID", (Object)userId);
		if(dataObj.containsTable("Ptrx_CLIUser")){
			isExists = true;
		}
		return isExists;
	}

	/**
	 * Reads the stored XML-RPC certificate bytes. On MSSQL the column is read directly; on
	 * PostgreSQL it is decrypted with decryptsblob and on other databases with AES_DECRYPT, both
	 * keyed with PMPUtils.getEnterpriseInfo, which is why that key is the first parameter. Returns
	 * null when no row exists or the query fails; with several rows the last one wins.
	 */
	public static byte[] getXmlRpcCertificate(long userId) throws Exception
	{
		byte[] xmlrpcCert=null;
		QueryUtil quObj = new QueryUtil();
		ArrayList<Object> params = new ArrayList<Object>();
		ResultSet dataSet = null;
		String query=null;
		if(PersistenceHandler.isMSSQL)
			query="select CERTIFICATE from Ptrx_CLIUser where USER_ID = ?";
		else if(PersistenceHandler.isPGSQL)
		{
			query="select  decryptsblob(CERTIFICATE,?) AS CERTIFICATE from Ptrx_CLIUser where USER_ID = ?";
			params.add(PMPUtils.getEnterpriseInfo());
		}
		else
		{
			query="select  AES_DECRYPT(CERTIFICATE,?) AS CERTIFICATE from Ptrx_CLIUser where USER_ID = ?";
			params.add(PMPUtils.getEnterpriseInfo());
		}
		params.add(userId);

		try {
			dataSet = quObj.executeQuery(query,params);
			while(dataSet.next()) {
				xmlrpcCert = dataSet.getBytes("CERTIFICATE");
			}
		} catch (Exception exc) {
			log.log(Level.FINEST,exc.getMessage(),exc);
			return xmlrpcCert;
		} finally{
			quObj.safeClose(dataSet);
		}
		return xmlrpcCert;
	}

	/**
	 * Deletes directory and its contents depth first, after PMPCodeViolationCheck confirms that it
	 * lies inside homeDir. Each child is checked against its own parent folder. Children go first
	 * because File.delete removes only empty directories. A rejected path is audited and thrown,
	 * and entries already deleted stay deleted.
	 */
	public static void deleteDir(File directory,String homeDir) throws Exception {
		if(com.adventnet.passtrix.security.PMPCodeViolationCheck.isFileAccessAllowed(homeDir, directory.getAbsolutePath(), false, false))
		{
			if(directory.isDirectory())
			{
				String files[] = directory.list();
				for(int i=0;i<files.length;i++)
				{
					deleteDir(new File(directory,files[i]),directory.getAbsolutePath());
				}
			}
			directory.delete();
		}
		else
		{
			String userName = AuthUtil.getUserCredential().getLoginName();
			String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
			PersistenceHandler.userAudit("System", userName, ipAddress, AuditConstants.accessForbidden, "Tried to access unauthorized files while deleting User specific key folder.");
			throw new Exception("Tried to access unauthorized files while deleting User specific key folder.");
		}
	}


	/**
	 * Resolves the user id, then checks both that the user is an API user and that the request
	 * comes from its registered host.
	 */
	public static String  isCliUserExists(String userName, String remoteHost) throws Exception
	{
		long userId = PersistenceHandler.getUserId(userName);
		return isCliUserExists(userId, userName,remoteHost);
	}

	/**
	 * Returns "SUCCESS" when the user has a Ptrx_CLIUser row and remoteHost matches the registered
	 * DNSNAME, otherwise a localized error, with the remote host appended for a host mismatch.
	 * Matching tries a case-insensitive name match, then equal resolved addresses, then loopback
	 * on both sides. With restapi.hostname.csv set to "true" and a REST user, DNSNAME is a
	 * comma-separated list and any entry may match.
	 */
	public static String isCliUserExists(long userId, String userName, String remoteHost) throws Exception {
		// The remote host is normalized with ClientUtil.getRemoteHost before comparing, the same
		// form updateHostNameForApiUser stores.
		remoteHost = ClientUtil.getRemoteHost(remoteHost);
		String message = "";
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_CLIUser", "USER_ID", (Object)userId);
		if(dataObj.containsTable("Ptrx_CLIUser"))
		{
			Row row = dataObj.getFirstRow("Ptrx_CLIUser");
			String dnsName = (String)row.get("DNSNAME");
			Boolean isRestAPIUser = (Boolean) row.get("ISRESTAPIENABLED");
			boolean ipFlag = false;
			if(dnsName != null && remoteHost != null && dnsName.equalsIgnoreCase(remoteHost))
			{
				ipFlag = true;
			}
			else
			{
				InetAddress dnsIp = null;
				InetAddress remoteIp = null;
				// Resolving the remote host sits outside the inner try blocks, so an unresolvable
				// remote host ends in an exception to the caller rather than in the mismatch
				// message.
				remoteIp = InetAddress.getByName(remoteHost);
				if(isRestAPIUser && "true".equals(System.getProperty("restapi.hostname.csv")))
				{
					String[] dns = dnsName.split(",");
					for (int i = 0; i < dns.length; i++) 
					{
						dnsName = dns[i];
						// A registered entry that fails to resolve is logged and skipped, and the
						// next entry is still tried.
						try{
							dnsIp = InetAddress.getByName(dnsName);
							if((dnsName != null && remoteHost != null && dnsName.equalsIgnoreCase(remoteHost)) || (dnsIp != null && remoteIp != null && dnsIp.equals(remoteIp)) || (remoteIp.isLoopbackAddress() && dnsIp.isLoopbackAddress()))
							{
								ipFlag = true;
								break;
							}
						}catch (Exception ex){
							log.log(Level.INFO, ex.getMessage());
						}
					}
				}
				else
				{
					try{
						dnsIp = InetAddress.getByName(dnsName);
						if((dnsIp != null && remoteIp != null && dnsIp.equals(remoteIp)) || (remoteIp.isLoopbackAddress() && dnsIp.isLoopbackAddress()))
						{
							ipFlag = true;
						}
					}catch (Exception ex){
						log.log(Level.INFO, ex.getMessage());
					}	
				}
			}
			if(ipFlag){
				message = "SUCCESS";
			}else{
				message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_User__userName_from",userName) + remoteHost;
			}
		}
		else
		{
			message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_User__userName",userName);
		}
		return message;
	}

	/**
	 * Stores proxy settings. The update has no criteria, so it applies to every Ptrx_ProxySettings
	 * row. With a direct connection only the flag is written and the stored server, port, user and
	 * password are kept. Returns false when any step throws.
	 */
	public static boolean proxySettings(boolean directConection, String proxyServer, long proxyPort, String proxyUser, String proxyPassword)
	{
		try
		{

			UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_ProxySettings");
			if(!directConection)
			{
				query.setUpdateColumn("PROXY_SERVER",proxyServer);
				query.setUpdateColumn("PROXY_PORT", proxyPort);
				query.setUpdateColumn("USERNAME", proxyUser);
				// the masked placeholder means the stored password is kept unchanged
				if(!"********".equals(proxyPassword))

					query.setUpdateColumn("PASSWORD", PMPAPI.getInstance().getPMPED().encryptPassword(proxyPassword));
			}
			query.setUpdateColumn("DIRECT_CONNECTION", directConection);

			PersistenceHandler.persistence.update(query);
			return true;
		}
		catch(Exception e)
		{
			log.log(Level.FINEST,e.getMessage(),e);
			return false;
		}
	}

    /**
     * Returns the account's password as the "message" of a map with "resultCode". Codes: 0
     * password returned, 7 no such resource, 8 no such account, 2 required ticket or reason
     * missing, 1 store-type resource, 4 password in use, 3 not authorized or failed. Retrievals
     * and refusals are audited with client type 3, and a successful retrieval also sends the
     * retrieval notification.
     */
    public static Map retrieve(String resourcename, String accountname, String reason, String helpdeskid, String user, String clientip) {
        Map result = new Hashtable();
        String message = null;
        int resultCode = 0;
        try {
            long userid = PersistenceHandler.getUserId(user);
            boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userid);
            // getResourceId with a null account name finds the resource; with an account name it
            // returns the account id.
            Long resourceid = PersistenceHandler.getResourceId(resourcename, null);

            if (resourceid == null) {
                message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR__userName__do__not", user);
                resultCode = 7;
                result.put("message", message);
                result.put("resultCode", resultCode);
                return result;
            }

            Long accountid = PersistenceHandler.getResourceId(resourcename, accountname);

            if (accountid == null) {
                message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR__userName__do__not", user);
                resultCode = 8;
                result.put("message", message);
                result.put("resultCode", resultCode);
                return result;
            }

            Long passwordid = PersistenceHandler.getPasswordId(accountid);

            String ostype = PersistenceHandler.getOSType(resourcename);

            // A retrieval reason is required only when the global setting and the user's own
            // option are both on.
            boolean retrievalreason = PMPUtils.isSettingEnabled("RETRIEVALREASON");
            if (retrievalreason) {
                retrievalreason = PMPUtils.isUserOptionEnabled(userid, "RETRIEVALREASON");
            }
            boolean retrievalhelpdesk = HelpDeskUtil.isRetrievalHelpDeskEnabledOnAccount(userid, accountid);
            boolean norhdeskenabled = HelpDeskUtil.isNoRetrievalHelpDeskEnabled(userid);
            boolean helpdeskSOO = HelpDeskUtil.isHelpDeskRetrieve(userid);
            // When helpdesk retrieval is on but not mandatory for this account and the no-ticket
            // option is off, that option is forced on, so a missing or failing ticket does not
            // block retrieval in that case.
            if ((!retrievalhelpdesk) && helpdeskSOO && (!norhdeskenabled)) {
                norhdeskenabled = true;
            }
            // A mandatory ticket id is checked before the reason, so a call missing both reports
            // the ticket; both use code 2.
            if (retrievalhelpdesk && (helpdeskid == null || (helpdeskid.trim()).equals(""))) {
                message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_HelpDesk_for_password_retrieval");
                resultCode = 2;
                result.put("message", message);
                result.put("resultCode", resultCode);
                return result;
            }
            if (retrievalreason && (reason == null || (reason.trim()).equals(""))) {
                message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Reason_for_password_retrieval");
                resultCode = 2;
                result.put("message", message);
                result.put("resultCode", resultCode);
                return result;
            }
            // Key, file and license stores hold files rather than passwords and are refused here
            // with code 1.
            if (ostype != null && (ostype.equals("Key Store") || ostype.equals("File Store") || ostype.equals("License Store"))) {
                message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Not_Permitted__Resource");
                resultCode = 1;
            } else {
                if (accountid == null) {
                    message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR__userName__do__not", user);
                    resultCode = 3;
                } else {
                    // Access control reports whether the password is currently in use; only that
                    // state is refused here, other states fall through to the ownership checks.
                    int status = AccessControlUtils.isChangePasswordAllowed(passwordid, userid);

                    if (status == AccessControlUtils.AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber) {
                        message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Password_is_currently_being");
                        resultCode = 4;
                        result.put("message", message);
                        result.put("resultCode", resultCode);
                        return result;
                    } else {
                        // When the reason is optional and empty, a localized "not entered" text is
                        // used so the audit entry has a reason.
                        if ((reason == null || (reason != null && (reason.trim()).equals(""))) && !retrievalreason) {
                            reason = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
                        }
                        // With helpdesk retrieval on, only super admins and owners may retrieve,
                        // and a ticket is verified with HelpDeskUtil.checkViewHelpDesk unless none
                        // was given and none is mandatory. The helpdesk result supplies RESULT,
                        // HDACCESS and AUDITREASON, the last of which prefixes the audit reason.
                        if (helpdeskSOO) {
                            if (isSuperAdmin || PasswordUtils.isPasswordOwner(passwordid, Long.valueOf(userid))) {
                                boolean noHDCheck = false;
                                HashMap hdaccessinfo = null;
                                boolean isauthorized = false;
                                boolean hdenable = false;
                                String reasonresource = null;

                                if ((helpdeskid == null || (helpdeskid.trim()).equals(""))&& !retrievalhelpdesk) {
                                    noHDCheck = true;
                                    isauthorized = true;
                                    helpdeskid = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
                                } else {
                                    helpdeskid = helpdeskid.trim();
                                    hdaccessinfo = HelpDeskUtil.checkViewHelpDesk(helpdeskid, passwordid, Long.valueOf(userid), "RETRIEVAL");
                                    isauthorized = (Boolean) hdaccessinfo.get("RESULT");
                                    hdenable = (Boolean) hdaccessinfo.get("HDACCESS");
                                    reasonresource = (String) hdaccessinfo.get("AUDITREASON");
                                }
                                // An authorized ticket composes the audit reason from helpdesk
                                // reason, ticket id and user reason; without a ticket check only
                                // the ticket text and reason are used.
                                if (isauthorized) {
                                    message = PersistenceHandler.getPassword(passwordid);
                                    if (!noHDCheck) {
                                        reason = reasonresource + " - " + I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":" + helpdeskid + " - " + I18NUtil.getMsg("java.PasswordRotationUtil.Reason") + ":" + reason;
                                    } else {
                                        reason = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":" + helpdeskid + " - " + I18NUtil.getMsg("java.PasswordRotationUtil.Reason") + ":" + reason;
                                    }
                                    PMPNotificationUtils.passwordRetrieveNotify(user, accountid, clientip, reason);
                                    PersistenceHandler.resourceAudit(resourcename, accountname, user, clientip, AuditConstants.passwordRetrieved, reason, null, null, 3, helpdeskid);
                                } else {
                                    // A failed ticket blocks retrieval with code 3 and a failed
                                    // audit unless the no-ticket option is on, in which case the
                                    // password is returned and the helpdesk reason is still
                                    // recorded.
                                    if (!norhdeskenabled) {
                                        if (hdenable) {
                                            reason = reasonresource + " - " + I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":" + helpdeskid + " - " + I18NUtil.getMsg("java.PasswordRotationUtil.Reason") + ":" + reason;
                                            PersistenceHandler.resourceAudit(resourcename, accountname, user, clientip, AuditConstants.passwordRetrieveFailed, reason, null, null, 3,helpdeskid);
                                            message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR__userName__do__not__helpdesk", user);
                                            resultCode = 3;
                                            result.put("message", message);
                                            result.put("resultCode", resultCode);
                                            return result;
                                        } else {
                                            reason = reason + " - " + I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":" + helpdeskid + " - " + I18NUtil.getMsg("java.PasswordRotationUtil.Reason") + ":" + reason;
                                            PersistenceHandler.resourceAudit(resourcename, accountname, user, clientip, AuditConstants.passwordRetrieveFailed, reason, null, null, 3, helpdeskid);
                                            message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR__userName__do__not__helpdesk", user);
                                            resultCode = 3;
                                            result.put("message", message);
                                            result.put("resultCode", resultCode);
                                            return result;
                                        }
                                    } else {
                                        message = PersistenceHandler.getPassword(passwordid);
                                        reason = reasonresource + " - " + I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":" + helpdeskid + " - " + I18NUtil.getMsg("java.PasswordRotationUtil.Reason") + ":" + reason;
                                        PMPNotificationUtils.passwordRetrieveNotify(user, accountid, clientip, reason);
                                        PersistenceHandler.resourceAudit(resourcename, accountname, user, clientip, AuditConstants.passwordRetrieved, reason, null, null, 3, helpdeskid);
                                    }
                                }
                            } else {
                                message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR__userName__do__not", user);
                                resultCode = 3;
                                PersistenceHandler.resourceAudit(resourcename, accountname, user, clientip, AuditConstants.passwordRetrieveFailed, I18NUtil.getMsg("java.PMPAPIUtils.User_attempted_to_retrieve_unauthorized"), null, null, 3);
                            }
                        } else {
                            // Without helpdesk retrieval, super admins and password owners get the
                            // password; everyone else gets code 3 and an audited failed attempt.
                            if (isSuperAdmin) {
                                message = PersistenceHandler.getPassword(passwordid);
                                PMPNotificationUtils.passwordRetrieveNotify(user, accountid, clientip, reason);
                                PersistenceHandler.resourceAudit(resourcename, accountname, user, clientip, AuditConstants.passwordRetrieved, reason, null, null, 3);
                            } else if (PasswordUtils.isPasswordOwner(passwordid, Long.valueOf(userid))) {
                                message = PersistenceHandler.getPassword(passwordid);
                                PMPNotificationUtils.passwordRetrieveNotify(user, accountid, clientip, reason);
                                PersistenceHandler.resourceAudit(resourcename, accountname, user, clientip, AuditConstants.passwordRetrieved, reason, null, null, 3);
                            } else {
                                message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR__userName__do__not", user);
                                resultCode = 3;
                                PersistenceHandler.resourceAudit(resourcename, accountname, user, clientip, AuditConstants.passwordRetrieveFailed, I18NUtil.getMsg("java.PMPAPIUtils.User_attempted_to_retrieve_unauthorized"), null, null, 3);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Exceptions are logged and swallowed; the code is settled below from whether a
            // message was set.
            log.log(Level.FINEST, ex.getMessage(), ex);
        }
        // A null message here means no branch produced a result, which is reported as code 3 with
        // no "message" key.
        if (message == null) {
            resultCode = 3;
        }

        // Hashtable rejects null values
        if (message != null) {
            result.put("message", message);
        }
        result.put("resultCode", resultCode);
        return result;
    }

    /*
     * Resets the account password to a new one generated from the account's password policy.
     */
    public static Map reset(String resourcename, String accountname, String reason, String user, String clientip, boolean isRemote, String helpdeskID) {
        // Generates a new password from the account's policy and hands over to the explicit reset.
        // A missing resource or account returns code 7 or 8 without a "message" key, since the
        // message is still null. A generation failure is thrown as IllegalStateException instead
        // of being returned.
        String newpass = "";
        Map result = new Hashtable();
        String message = null;
        int resultCode = 0;

        Long resourceid = PersistenceHandler.getResourceId(resourcename, null);
        if (resourceid == null) {
            resultCode = 7;

            // Hashtable rejects null values
            if (message != null) {
                result.put("message", message);
            }
            result.put("resultCode", resultCode);
            return result;
        } else {
            Long accountid = PersistenceHandler.getResourceId(resourcename, accountname);
            if (accountid == null) {
                resultCode = 8;

                // Hashtable rejects null values
                if (message != null) {
                    result.put("message", message);
                }
                result.put("resultCode", resultCode);
                return result;
            } else {
                Long policyid = ResourceUtils.getAccountPolicyId(accountid);
                try {
                    newpass = PasswordGenerator.generatePassword(policyid);
                } catch (Exception e) {
                    throw new IllegalStateException("Cannot generate a password for the policy " + policyid, e);
                }
            }
        }

        // The generated password goes through the same checks as a caller-supplied one, including
        // the policy check.
        return reset(resourcename, accountname, newpass, reason, user, clientip, isRemote, helpdeskID);
    }

	/**
	 * Resets an account password, in the vault only or also on the remote system when isRemote is
	 * set. Codes: 0 done (also when an agent reset was only triggered), 7 no resource, 8 no
	 * account, 9 missing feature role, 2 missing ticket or failed reset, 4 missing reason, 1 store
	 * type, 3 not authorized or ticket refused, 5 password breaks policy, 6 password in use.
	 * Refusals for role, ownership and tickets are audited.
	 */
	public static Map reset(String resourceName, String accountName,
			String newPassword, String reason, String userName,
			String ipAddress, boolean isRemote, String helpdeskReqId)
	{
		Map result = new Hashtable();
		String message = null;
		int resultCode = 0;
		try
		{
			long userId = PersistenceHandler.getUserId(userName);
			// For super admin check
			boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
			
			Long resourceId = PersistenceHandler.getResourceId(resourceName, null);
			if(resourceId == null) 
			{
				message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Resource___resourceName",
		                resourceName); // No I18N
				resultCode = 7;
				result.put("message", message);
				result.put("resultCode", resultCode);
				return result;
			}

			Long accountId = PersistenceHandler.getResourceId(resourceName, accountName);
			if(accountId == null)
			{
				message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Account___accountName",
		                accountName); // No I18N
				resultCode = 8;
				result.put("message", message);
				result.put("resultCode", resultCode);
				return result;
			}
			
			// Every reset needs the PasswordReset_Basic role and a remote reset also
			// PasswordReset_Remote; both refusals are audited as forbidden access with code 9.
			if(!PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("PasswordReset_Basic").roleName))
			{
 	           message = I18NUtil.getMsg("java.role.user_do_not_have_enough_permission",new String[]{userName})+" "+I18NUtil.getMsg("pmp.vct.emp.Operation_performed")+" : "+I18NUtil.getMsg("jsp.admin.GeneralSetting.Password_Reset");
 	           PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.accessForbidden, message, null, null, 3);   
 	           resultCode = 9;
               	result.put("message", message);
               	result.put("resultCode", resultCode);
               	return result;
			}
			if(isRemote)
			{
				if(!PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("PasswordReset_Remote").roleName))
	            {
	             	   message = I18NUtil.getMsg("java.role.user_do_not_have_enough_permission",new String[]{userName})+" "+I18NUtil.getMsg("pmp.vct.emp.Operation_performed")+" : "+I18NUtil.getMsg("jsp.advert.feature.Remote_Password_Reset");
	             	   PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.accessForbidden, message, null, null, 3);        
	             	   resultCode = 9;
	                 	result.put("message", message);
	                 	result.put("resultCode", resultCode);
	                 	return result;
	            }
			}
			
			Long passwordId = PersistenceHandler.getPasswordId(accountId);
			// The current password is read first because the local path passes it to
			// ChangePassword and to the password history.
			String oldPassword = PersistenceHandler.getPassword(passwordId);
			String osType = PersistenceHandler.getOSType(resourceName);
			
			boolean isEnforceReason	= PMPUtils.isSettingEnabled("ENFORCEREASON");

			boolean isEnforceResetHelpDesk	= PMPUtils.isSettingEnabled("ENFORCERESETHELPDESK");
			boolean isEnforceResetNoHelpDesk	= PMPUtils.isSettingEnabled("ENFORCERESETNOHELPDESK");
			
			// Super admins are exempt from both helpdesk enforcement settings.
			if(isSuperAdmin) 
			{
				isEnforceResetHelpDesk = false;
				isEnforceResetNoHelpDesk = false;
			}
			// helpdeskReset is computed before the adjustment below. With both settings on it
			// stays true while the mandatory-ticket flag is dropped, so a ticket becomes optional
			// and an invalid one does not block the reset.
			boolean helpdeskReset  = (isEnforceResetHelpDesk | isEnforceResetNoHelpDesk);
			
			// if both are enable admin should select single option with other one disabled
			if( isEnforceResetHelpDesk && isEnforceResetNoHelpDesk)
			{
				isEnforceResetHelpDesk = false;
			}
			
			// The mandatory-ticket setting applies only to accounts for which HelpDeskUtil reports
			// reset helpdesk as enabled.
			if(isEnforceResetHelpDesk)
			{
				// checking with helpdesk mode is enable or not
				isEnforceResetHelpDesk = HelpDeskUtil.isResetHelpDeskEnabledOnAccount(new Long(accountId));
			}
			
			// A mandatory ticket is checked before the reason, and the ticket id is compared
			// untrimmed here.
			if(isEnforceResetHelpDesk && (helpdeskReqId==null||helpdeskReqId.equals("")))
			{
				message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_HelpDesk_for_password_reset"); // No I18N
				resultCode = 2;
				result.put("message", message);
				result.put("resultCode", resultCode);
				return result;
			}
			if(isEnforceReason&&(reason==null||(reason!=null&&reason.trim().equals(""))))
			{
				message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Reason_for_password_modify"); // No I18N
				resultCode = 4;
				result.put("message", message);
				result.put("resultCode", resultCode);
				return result;
			}	
			
			//If enforce reason is disabled add additional info in reset action
			if(!isEnforceReason)
			{
				// With the reason optional, the stored reason becomes a localized text naming the
				// user and the given reason, using NA for a missing one.
				reason = (reason == null?I18NUtil.getMsg("java.AddAccountAction.NA"):reason);
				reason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPAPIUtils.Password_Changed_by_", new String[]{userName, reason});
			}

			// Store-type resources cannot be reset here and return code 1.
			if(osType != null && (osType.equals("Key Store") || osType.equals("File Store") || osType.equals("License Store")))
			{
				message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Not_Permitted__Resource"); // No I18N
				resultCode = 1;
			}
			else if(accountId != null)
			{
				// PasswordUtils.isPasswordResetAllowed decides whether the user may reset this
				// password; a refusal is audited with code 3.
				if(!PasswordUtils.isPasswordResetAllowed(passwordId, new Long(userId))) //Unauthorised Password Change
				{
					message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR__userName__do", userName); // No I18N
					resultCode = 3;
					PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.PMPAPIUtils.User_attempted_to_modify_unauthorized"), null, null, 3);
					
					result.put("message", message);
					result.put("resultCode", resultCode);
					return result;
				}

				// Only a caller-supplied password is checked against the account policy, with the
				// account id passed along; an empty password skips the check.
				if(newPassword !=null && !newPassword.equals(""))
				{
					Long accPolicyId = ResourceUtils.getAccountPolicyId(accountId);
					String isCompliant = ClientUtil.validatePassword(newPassword,accPolicyId,accountName,accountId);
					if(isCompliant != null && !isCompliant.equals("SUCCESS"))
					{
						message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Password__", isCompliant); // No I18N
						resultCode = 5;
						result.put("message", message);
						result.put("resultCode", resultCode);
						return result;
					}
				}
				// ACCESS_CONTROL
				int status = AccessControlUtils.isChangePasswordAllowed(passwordId, userId);
				// A password currently in use through access control cannot be reset; code 6.
				if( (status == AccessControlUtils.AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber)) //Password is in Use
				{
						message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Password_is_currently_being"); // No I18N
		                  resultCode = 6;
		                  result.put("message", message);
		                  result.put("resultCode", resultCode);
		                  return result;
				}
						
				if( (reason == null || reason.trim().equals("")) && !isEnforceReason)
				{
					reason = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
				}
				
				// The helpdesk block runs when either enforcement setting is on for a
				// non-super-admin. With a ticket given or mandatory, checkViewHelpDesk is asked
				// for RESET; otherwise the reset counts as approved with a "not entered" ticket
				// text.
				if(helpdeskReset)
				{
					boolean noHelpDeskCheck = false; //Help desk check only if resetPasswordType is Enforce helpdesk
					HashMap resultMap = null;
					boolean helpdeskCheckPassed = false;
					boolean hdAccess = false;
					String auditReason = null;
					
					if((helpdeskReqId != null && !helpdeskReqId.trim().equals("")) || isEnforceResetHelpDesk)
					{
						helpdeskReqId = helpdeskReqId.trim();
						resultMap = HelpDeskUtil.checkViewHelpDesk(helpdeskReqId, passwordId, new Long(userId), "RESET"); //No I18N
						
						helpdeskCheckPassed = ((Boolean)resultMap.get("RESULT")).booleanValue();
						hdAccess = ((Boolean)resultMap.get("HDACCESS")).booleanValue();
						auditReason = (String)resultMap.get("AUDITREASON");					
					}
					else //Admin has no enforcehelpdesk setting - no helpdeskrequest id entered
					{
						noHelpDeskCheck = true;
						helpdeskCheckPassed = true;
						helpdeskReqId = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
					}
					
					// A valid ticket is audited as approved with the composed reason before the
					// change is made.
					if(helpdeskCheckPassed) //Valid ticket
					{
						if(!noHelpDeskCheck)
						{
							reason = auditReason +" - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+":"+helpdeskReqId+" - "+
										I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+reason;
						}
						PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress,AuditConstants.passwordChangeApproved, reason,null,null,3,helpdeskReqId);
						
					}
					else //Invalid ticket 
					{
						// An invalid ticket blocks the reset, audited as dropped with code 3,
						// unless resets without a ticket are allowed, in which case the reset goes
						// on and is audited as approved.
						if(!isEnforceResetNoHelpDesk)
						{
							if(hdAccess)
							{
								reason = auditReason +" - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+":"+helpdeskReqId+" - "+
									I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+reason;
								PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress,AuditConstants.passwordChangeDropped, reason,null,null,3,helpdeskReqId);					
								
								message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR__userName__do__not__helpdesk_reset",
						                userName); // No I18N
								resultCode = 3;						
								result.put("message", message);
								result.put("resultCode", resultCode);
								return result;
							}
							else //No Access to Help Desk
							{
								reason = auditReason +" - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+":"+helpdeskReqId+" - "+
									I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+reason;
								PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress,AuditConstants.passwordChangeDropped, reason,null,null,3,helpdeskReqId);													
								
								message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR__userName__do__not__helpdesk_reset",
						                userName); // No I18N
								resultCode = 3;						
								result.put("message", message);
								result.put("resultCode", resultCode);
								return result;
								
							}
						}
						else
						{
							reason = auditReason +" - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+":"+helpdeskReqId+" - "+
							I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+reason;
							PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress,AuditConstants.passwordChangeApproved, reason,null,null,3,helpdeskReqId);
						}
					}
				}
				if(isRemote)
				{
					// Remote reset goes through ChangePassword.ChangeRemotePassword, whose
					// "SUCCESS" and "AGENT_SUCCESS" results keep code 0 and whose other results
					// map to failure with code 2.
					new ChangePassword();
					message = ChangePassword.ChangeRemotePassword(resourceName,accountName,newPassword,reason, "true", userName, ipAddress); // No I18N
		        //Code for agent based password reset 
					if (message != null && message.equals("AGENT_SUCCESS")) //AGENT_SUCCESS
					{
						message = I18NUserUtil.getMsg("java.PMPAPIUtils.Password_reset_triggered_via_agent");
					}
					else if (message != null && !message.equals("SUCCESS")) //Failure Scenario
					{
						message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Password_reset_failed"); // No I18N
						resultCode = 2;
					}
					else //Success Scenario
					{
						message = I18NUserUtil.getMsg("java.PMPAPIUtils.Password_changed_successfully");
					}
				}
				else
				{
					// Local reset changes the stored password, audits the change and records the
					// old password in the history linked to that audit entry. A false result turns
					// the message into failure with code 2 after the audit is written.
					boolean isSuccess = PersistenceHandler.ChangePassword(accountName, resourceName, oldPassword, newPassword,reason, userName, ipAddress);
					DataObject auditDO = PersistenceHandler.resourceAudit(resourceName, accountName,userName,ipAddress,AuditConstants.passwordChanged,reason,null,null,3);	
					AutoLogonHelperUtil.updatePasswordHistory(oldPassword, resourceId, accountId, reason, userName, ipAddress, new Long(3L), auditDO);	
					message = I18NUserUtil.getMsg("java.PMPAPIUtils.Password_changed_successfully"); //No I18N
					
					if(!isSuccess)
					{
						message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Password_reset_failed"); //No I18N
						resultCode = 2;
					}
				}
			}
			else
			{
				message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR__userName__do", userName); 
				resultCode = 3;
			}
		}
		catch (Exception ex)
		{
			// An exception after a message was set keeps that message and code; otherwise the
			// result becomes reset failed with code 2.
			log.log(Level.FINEST, ex.getMessage(), ex);
			if (message == null) {
				message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Password_reset_failed"); //No I18N
				resultCode = 2;
			}
		}
		result.put("message", message);
		result.put("resultCode", resultCode);
		return result;		
	}
	
	
	/**
	 * Creates a resource for the command-line API without extra details.
	 */
	public static Map createResource(String resourceName, String resourceType,
			String accountName, String newPassword, String notes,
			String userName, String ipAddress)
	{
		return createResource(resourceName, resourceType, accountName, newPassword, notes, userName, ipAddress, null);
	}
	
	/**
	 * Variant with additional details; no request source and client 0.
	 */
	public static Map createResource(String resourceName, String resourceType,
			String accountName, String newPassword, String notes,
			String userName, String ipAddress, HashMap additionalResDetails)
	{
		return createResource(resourceName, resourceType, accountName, newPassword, notes, userName, ipAddress, additionalResDetails, null, 0);
	}
	
	/**
	 * Variant with request source and client, which are combined into the audit client type; no
	 * uploaded file.
	 */
	public static Map createResource(String resourceName, String resourceType,
			String accountName, String newPassword, String notes,
			String userName, String ipAddress, HashMap additionalResDetails, String requestFrom, int clientType)
	{
		return createResource(resourceName, resourceType, accountName, newPassword, notes, userName, ipAddress, additionalResDetails, null, null, requestFrom, clientType);
	}

	
	//InputStream for SSH Private KEy / File Store Resources upload
	public static Map createResource(String resourceName, String resourceType,
			String accountName, String newPassword, String notes,
			String userName, String ipAddress, HashMap additionalResDetails, InputStream uploadedFileStream, String fileName, String requestFrom, int client)
	{
		 // Creates a resource with an account, or adds the account to an existing resource. Codes:
		 // 0 done, 1 store type without a file, 2 add returned null or failed, 4 license limit for a new
		 // resource, 5 policy failure, 6 add returned an error text, 9 missing role.
		 Map result = new Hashtable();
		 // The map carries "message" and "resultCode", plus "resourceId" and "ACCOUNTID" once the
		 // account was added. Unlike addResource, this method enforces the Resource_Add role,
		 // UserAccount_Add for existing resources, the ENFORCEPOLICY setting and the license
		 // limit.
		 String message = null;
		 int resultCode = 0;
		 Long resourceID = null;
		 Long accountId = null;
		 try
		 {
			long userId = PersistenceHandler.getUserId(userName);
			
		    // The audit client type is derived from the client value and the request source by
		    // PMPAPIUtil.getClientType.
		    int clientType = PMPAPIUtil.getClientType(client, requestFrom);
		    	
			if(!PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("Resource_Add").roleName))
			{
 	           message = I18NUtil.getMsg("java.role.user_do_not_have_enough_permission",new String[]{userName})+" "+I18NUtil.getMsg("pmp.vct.emp.Operation_performed")+" : "+I18NUtil.getMsg(".index.Add_Resource");
 	           PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.accessForbidden, message, null, null, clientType);   
 	        	resultCode = 9;
                 result.put("message", message);
                 result.put("resultCode", resultCode);
                 return result;
			}
			// Adding to a resource that already exists is an account addition and also needs the
			// UserAccount_Add role.
			if(resourceName!=null&&PersistenceHandler.isResourceExists(resourceName) && (!PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("UserAccount_Add").roleName)))
			{
				message = I18NUtil.getMsg("java.role.user_do_not_have_enough_permission",new String[]{userName})+" "+I18NUtil.getMsg("pmp.vct.emp.Operation_performed")+" : "+I18NUtil.getMsg("pmp.mid.Add_Account");
	           PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.accessForbidden, message, null, null, clientType);               
	           resultCode = 9;
                result.put("message", message);
                result.put("resultCode", resultCode);
                return result;
			}
			String osType = resourceType;
			
			// Store types need an uploaded file; without fileName they return code 1 and nothing
			// is added.
			if(osType != null && (osType.equals("Key Store") || osType.equals("File Store") || osType.equals("License Store")) && (fileName == null)) 
			{
	            message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Not_Permitted__Resource");
	            resultCode = 1;
			}
			else{
				// Validating Password Policy for Password
	    		if(newPassword != null && !newPassword.trim().equals("") && fileName == null){
	    			// Policy is enforced only for a non-blank password without a file, when
	    			// ENFORCEPOLICY is on. The policy is resolved as addResource does: existing
	    			// resource policy or default, then the named resource policy, then the named
	    			// account policy.
	    			boolean isEnforcePolicy = (PMPUtils.isSettingEnabled("ENFORCEPOLICY"))?true:false;
	    			if(isEnforcePolicy && resourceName!=null)
	    			{
		    			Long policyId=0L;
		    			String resPasswordPolicy=(additionalResDetails != null) ? (String)additionalResDetails.get("RESOURCEPASSWORDPOLICY") : null;
		    			String accPasswordPolicy=(additionalResDetails != null) ? (String)additionalResDetails.get("ACCOUNTPASSWORDPOLICY") : null;
		    			if(  PersistenceHandler.isResourceExists(resourceName) )
		    			{
		    					Long resourceId = PersistenceHandler.getResourceId(resourceName, null);
		    					policyId = PersistenceHandler.getResourcePolicyId(resourceId);
				    	}
				    	else{
				    		policyId = PersistenceHandler.getDefaultPasswordRuleId();
				    	}
						if(resPasswordPolicy!=null && ! "".equals(resPasswordPolicy.trim()))
							policyId = ResourceUtils.getRuleId(resPasswordPolicy);
						if(accPasswordPolicy!=null && !"".equals(accPasswordPolicy.trim()))
							policyId = ResourceUtils.getRuleId(accPasswordPolicy);
						
						String isCompliant = ClientUtil.validatePassword(newPassword,policyId,accountName);
						if(isCompliant != null && !isCompliant.equals("SUCCESS"))
						{
							message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Password__", isCompliant); // No I18N
							resultCode = 5;
							result.put("message", message);
							result.put("resultCode", resultCode);
							return result;
						}
	    			}
	    			
	    		}
	    		
				// The license check applies only when the user type is "F": the resource property
				// is compared with the current count and the limit counts as exceeded only when
				// the count is strictly greater. With a limit of 10, 10 existing resources still
				// allow a new one and 11 do not.
				Wield wield = Wield.getInstance();
				Properties prop = PMPLicenseUtil.getWeildProperties();
			    String type = wield.getUserType();
			    boolean isValid = true;
			    long resourceCount = PersistenceHandler.resourceCount();
			    if (type != null && type.equals("F"))
			    {
                	long licensedResources = new Long(prop.getProperty("resource")).longValue();
                	if(licensedResources < resourceCount)
                	{
                		isValid = false;
                	}
			    } 
				if(isValid)
				{
					// Existence is captured before adding so the success message can say whether a
					// resource or only an account was added.
					boolean isResExists = false;
					if(PersistenceHandler.isResourceExists(resourceName))
					{
						isResExists = true;
					}
					message = addResource(resourceName, accountName,newPassword, resourceType , notes, ipAddress, userName, additionalResDetails, uploadedFileStream, fileName, clientType);
					// addResource returns "SUCCESS" or an error text; an error text is kept with
					// code 6 and a null result gives code 2.
					if(message != null && message.equals("SUCCESS"))
					{
						message = I18NUserUtil.getMsg("java.PMPAPIUtils.Resource___resourceName",
								resourceName);
						if(isResExists)
						{
							message = I18NUserUtil.getMsg("java.PMPAPIutils.Resource_User_Account_Addition", accountName,resourceName);// No I18N	
						}
	 	                // ISPRIVATEKEYENABLED must be the string "true" to enable private-key
	 	                // login for the new account; any other value or its absence disables it.
	 	                String isPrivateKeyEnabled	= (additionalResDetails != null) ? (String)additionalResDetails.get("ISPRIVATEKEYENABLED") : null;
		                boolean isPrivKeyEnabled	= ("true".equals(isPrivateKeyEnabled))?true:false;
		                resourceID = PersistenceHandler.getResourceId(resourceName, null);
		                accountId = PersistenceHandler.getAccountId(resourceID,accountName);
		                ResourceUtils.setPrivateKeyEnabledForAccount(accountId,isPrivKeyEnabled);
					}
					else if (message == null) 
					{
						message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Resource_addition_failed");
						resultCode = 2;
					}
					else
					{
						resultCode = 6;
					}
				}
				else
				{
					// Over the license limit, accounts may still be added to existing resources
					// through the overload that takes no file; creating a new resource returns
					// code 4.
					if(resourceName!=null&&PersistenceHandler.isResourceExists(resourceName))
					{
						message = addResource(resourceName, accountName,newPassword, resourceType , notes, ipAddress, userName, additionalResDetails, clientType);
						if(message != null && message.equals("SUCCESS"))
						{
							message = I18NUserUtil.getMsg("java.PMPAPIutils.Resource_User_Account_Addition", accountName,resourceName); // No I18N
			 					                String isPrivateKeyEnabled	= (additionalResDetails != null) ? (String)additionalResDetails.get("ISPRIVATEKEYENABLED") : null;
		                boolean isPrivKeyEnabled	= ("true".equals(isPrivateKeyEnabled))?true:false;
		                resourceID = PersistenceHandler.getResourceId(resourceName, null);
		                accountId = PersistenceHandler.getAccountId(resourceID,accountName);
		                ResourceUtils.setPrivateKeyEnabledForAccount(accountId,isPrivKeyEnabled);
						}
						else if (message == null) 
						{
								message =  I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Resource_addition_failed");
								resultCode = 2;
						}
						else
						{
								resultCode = 6;
						}
					}
					else
					{
							message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Only_10_resources_are");
							resultCode = 4;
					}
				}
			}
		 }
	     catch (Exception ex)
	     {
	    	 // An exception keeps an already set message and code; otherwise the result is
	    	 // addition failed with code 2.
	    	 log.log(Level.FINEST, ex.getMessage(), ex);
	    	 if (message == null) {
	    		 message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Resource_addition_failed");
	    		 resultCode = 2;
	    	 }
	     }
	     result.put("message", message);
	     result.put("resultCode", resultCode);
	     	 // The ids are present only after a successful addition.
	     	 if(resourceID!=null) {
					result.put("resourceId", resourceID);
		}
		 if(accountId!=null) {
			 	result.put("ACCOUNTID", accountId);
		}
	     return result;
	}

	/**
	 * Method used to read the SSHD server port of the master from the
	 * configuration table
	 *
	 * @return the configured SSHD server port
	 * @exception Exception
	 *                if the value cannot be read or parsed
	 */
	public static int getSSHDServerPort() throws Exception {
		// getValue with null criteria takes the first configuration row found; a missing or
		// non-numeric value throws to the caller.
		int port = 0;
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, "SSHDSERVERPORT", 0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
		port = Integer.parseInt((String) dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria) null));
		return port;
	}

	/**
	 * Method used to store the SSHD server port of the master, only when the
	 * edition supports the password management API
	 *
	 * @param port
	 *            the SSHD server port of the master
	 * @exception Exception
	 *                if the update fails
	 */
	public static void setSSHDServerPort(String port) throws Exception {
		Roles.FeatureRole.FeatureRoleDefinition feat = Roles.FeatureRole.get("PasswordManagementAPI");
		if (feat.isEditionSupported()) {
			UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
			Column column = new Column("Ptrx_Configuration", "CONFKEY");
			Criteria crit = new Criteria(column, "SSHDSERVERPORT", 0);
			query.setCriteria(crit);
			query.setUpdateColumn("CONFVALUE", port);
			PersistenceHandler.persistence.update(query);
		}
	}

	/**
	 * Method used to read the XMLRPC server port of the master from the
	 * configuration table
	 *
	 * @return the configured XMLRPC server port
	 * @exception Exception
	 *                if the value cannot be read or parsed
	 */
	public static int getXMLRPCServerPort() throws Exception {
		// Same lookup as the SSHD port, for the XMLRPCSERVERPORT key.
		int port = 0;
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, "XMLRPCSERVERPORT", 0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
		port = Integer.parseInt((String) dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria) null));
		return port;
	}

	/**
	 * Method used to store the XMLRPC server port of the master
	 *
	 * @param port
	 *            the XMLRPC server port of the master
	 * @exception Exception
	 *                if the update fails
	 */
	public static void setXMLRPCServerPort(String port) throws Exception {
		UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, "XMLRPCSERVERPORT", 0);
		query.setCriteria(crit);
		query.setUpdateColumn("CONFVALUE", port);
		PersistenceHandler.persistence.update(query);
	}

	/**
	 * Method used to get the status of SSHD server in master
	 *
	 * @return the configured SSHD server status
	 * @exception Exception
	 *                if the value cannot be read
	 */
	public static String getSSHDServerStatus() throws Exception {
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, "SSHDSERVERSTATUS", 0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
		return (String) dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria) null);
	}

	/**
	 * Method used to store the status of SSHD server in master
	 *
	 * @param status
	 *            the status of SSHD server in master
	 * @exception Exception
	 *                if the update fails
	 */
	public static void setSSHDServerStatus(String status) throws Exception {
		UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, "SSHDSERVERSTATUS", 0);
		query.setCriteria(crit);
		query.setUpdateColumn("CONFVALUE", status);
		PersistenceHandler.persistence.update(query);
	}
	
	public static void shutdownSSHD() throws Exception {
		
		// Stops a running SSHD instance, if any, and then calls PMPSSHD.setInstance even when no
		// instance existed.
		PMPSSHD instance = PMPSSHD.getInstance();
		if(instance != null) {
			instance.shutdownNow(false, 0L);
		}
		PMPSSHD.setInstance();
		
	}

	/**
	 * Method used to read the SSHD server port of the slave from the
	 * configuration table
	 *
	 * @return the configured SSHD server port of the slave
	 * @exception Exception
	 *                if the value cannot be read or parsed
	 */
	public static int getSecSSHDServerPort() throws Exception {
		// Slave-side SSHD port from the SECSSHDSERVERPORT key; a missing or non-numeric value
		// throws.
		int port = 0;
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, "SECSSHDSERVERPORT", 0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
		port = Integer.parseInt((String) dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria) null));
		return port;
	}

	/**
	 * Method used to store the SSHD server port of the slave, only when the
	 * edition supports the password management API
	 *
	 * @param port
	 *            the SSHD server port of the slave
	 * @exception Exception
	 *                if the update fails
	 */
	public static void setSecSSHDServerPort(String port) throws Exception {
		Roles.FeatureRole.FeatureRoleDefinition feat = Roles.FeatureRole.get("PasswordManagementAPI");
		if (feat.isEditionSupported()) {
			UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
			Column column = new Column("Ptrx_Configuration", "CONFKEY");
			Criteria crit = new Criteria(column, "SECSSHDSERVERPORT", 0);
			query.setCriteria(crit);
			query.setUpdateColumn("CONFVALUE", port);
			PersistenceHandler.persistence.update(query);
		}
	}

	/**
	 * Method used to read the XMLRPC server port of the slave from the
	 * configuration table
	 *
	 * @return the configured XMLRPC server port of the slave
	 * @exception Exception
	 *                if the value cannot be read or parsed
	 */
	public static int getSecXMLRPCServerPort() throws Exception {
		int port = 0;
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, "SECXMLRPCSERVERPORT", 0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
		port = Integer.parseInt((String) dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria) null));
		return port;
	}

	/**
	 * Method used to store the XMLRPC server port of the slave
	 *
	 * @param port
	 *            the XMLRPC server port of the slave
	 * @exception Exception
	 *                if the update fails
	 */
	public static void setSecXMLRPCServerPort(String port) throws Exception {
		UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, "SECXMLRPCSERVERPORT", 0);
		query.setCriteria(crit);
		query.setUpdateColumn("CONFVALUE", port);
		PersistenceHandler.persistence.update(query);
	}

	/**
	 * Method used to get the status of SSHD server in slave
	 *
	 * @return the configured SSHD server status of the slave
	 * @exception Exception
	 *                if the value cannot be read
	 */
	public static String getSecSSHDServerStatus() throws Exception {
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, "SECSSHDSERVERSTATUS", 0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
		return (String) dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria) null);
	}

	/**
	 * Method used to store the status of SSHD server in slave
	 *
	 * @param status
	 *            the status of SSHD server in slave
	 * @exception Exception
	 *                if the update fails
	 */
	public static void setSecSSHDServerStatus(String status) throws Exception {
		UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, "SECSSHDSERVERSTATUS", 0);
		query.setCriteria(crit);
		query.setUpdateColumn("CONFVALUE", status);
		PersistenceHandler.persistence.update(query);
	}

	/**
	 * Method used to replace the port of the client authenticated connector in
	 * server.xml and store it as the XMLRPC server port
	 *
	 * @param port
	 *            the new XMLRPC server port
	 */
	public static void updateServerXml(String port) {
		// server.dir is preferred and server.home is the fallback for locating conf/server.xml.
		String home = System.getProperty("server.dir");
		if (home == null) {
			home = System.getProperty("server.home");
		}
		String fileName = home + File.separator + "conf" + File.separator + "server.xml";
		try {
			BufferedReader br = new BufferedReader(new FileReader(fileName));
			String line = null, authPort = null;
			String[] mes = null;
			StringBuilder sb = new StringBuilder();
			while ((line = br.readLine()) != null) {
				// Only lines containing clientAuth="true" are rewritten. The line is split at
				// port=", the old port is the text up to the next quote, and it is replaced in the
				// rest of the line, so <Connector port="8443" clientAuth="true"/> with 9443
				// becomes <Connector port="9443" clientAuth="true"/>. Every occurrence of the old
				// port text in the rest of the line is replaced.
				if (line.contains("clientAuth=\"true\"")) {
					mes = line.split("port=\"");
					if (mes != null) {
						String[] Port = mes[1].split("\"");
						if (Port != null) {
							authPort = Port[0];
						}
					}
					line = mes[1].replace(authPort, port);
					line = mes[0] + "port=\"" + line;
					sb = sb.append(line);
					sb = sb.append("\n");
				} else {
					sb = sb.append(line);
					sb = sb.append("\n");
				}
			}
			// The file is rebuilt in memory and written back with "\n" line endings; the port is
			// then stored in the configuration, under the slave key when ClientUtil.isSlave is
			// set.
			br.close();
			String str = sb.toString();
			BufferedWriter bw = new BufferedWriter(new FileWriter(fileName));
			bw.write(str);
			bw.close();
			if (ClientUtil.isSlave) {
				PMPAPIUtils.setSecXMLRPCServerPort(port);
			} else {
				PMPAPIUtils.setXMLRPCServerPort(port);
			}
		} catch (Exception ex) {
			// Any failure, including a missing file, is only logged, and the stored port is then
			// not updated.
			log.log(Level.FINEST, ex.getMessage(), ex);
		}

	}

	/**
	 * 
	 * Method used to create JAVA_API.conf file
	 * 
	 * @return true if the file (JAVA_API.conf) created successfully otherwise
	 *         false.
	 */
	public static boolean CreateJavaWrapperConf(String port) throws Exception {
		String serverName = AuthUtil.getLocalHostName();
		String home = System.getProperty("server.dir");

		try {
			String fileName = home + File.separator + "agent" + File.separator + "JAVA_API.conf";
			String secName = null;
			// ServerName is this host's name from AuthUtil; the secondary name comes from HAUtils,
			// taking the first MSSQL server entry on MSSQL, and is empty when unknown.
			if (!PersistenceHandler.isMSSQL) {
				secName = HAUtils.getMasterName();
			} else {
				ArrayList al = HAUtils.getMSSQLServerDetails(false);
				if (al != null && !al.isEmpty()) {
					secName = (String) al.get(0);
				}
			}
			if (secName == null) {
				secName = "";
			}
			// Entries are separated by "\n\r"; the secondary port is a fixed value and the
			// keystore path and password are left empty.
			BufferedWriter out = new BufferedWriter(new FileWriter(fileName));
			out.write("ServerName=" + serverName);
			out.write("\n\r");
			out.write("ServerPort=" + port);
			out.write("\n\r");
			out.write("SecondaryServerName=" + secName);
			out.write("\n\r");
			out.write("SecondaryServerPort=7070");
			out.write("\n\r");
			out.write("KeyStorePath=");
			out.write("\n\r");
			out.write("KeyStorePassword=");
			out.write("\n\r");
			out.close();
		} catch (IOException e) {
			// Handle a FileWriter exception
			System.out.println("IOException:");
			// Only IOException is caught and turned into false; other exceptions reach the caller.
			log.log(Level.FINEST, e.getMessage(), e);
			return false;
		}
		return true;
	}

	/**
	 * 
	 * Method is used to create JavaWrapper.zip file and read the content from
	 * JAVA_API.conf, PMPAPIExample.java, PMPAPIExample.class,
	 * commons-logging-1.1.jar, PasswordManagerPro.jar, ws-commons-util-1.0.2.jar,
	 * xmlrpc-client-3.1.3.jar, xmlrpc-common-3.1.3.jar, the javadocs and
	 * API_README.txt.
	 * 
	 * @return fileName JavaWrapper.zip if the zip file is created successfully
	 *         otherwise FAILURE.
	 * @exception Exception
	 *                if the zip stream cannot be closed
	 */
	public static String CreateJavaWrapperZip() throws Exception {
		ZipOutputStream out = null;
		try {
			String home = System.getProperty("server.dir");
			String zipFileName = null;
			String fileName = "JavaWrapper.zip";
			// The client jars are copied from lib to agent so every bundle file is read from one
			// folder; a failed copy is only logged and surfaces when the zip loop opens the
			// missing file, which returns FAILURE.
			PMPAPIUtils.copyfile(home + File.separator + "lib" + File.separator + "commons-logging-1.1.jar", home
					+ File.separator + "agent" + File.separator + "commons-logging-1.1.jar");
			PMPAPIUtils.copyfile(home + File.separator + "lib" + File.separator + "PasswordManagerPro.jar", home
					+ File.separator + "agent" + File.separator + "PasswordManagerPro.jar");
			PMPAPIUtils.copyfile(home + File.separator + "lib" + File.separator + "ws-commons-util-1.0.2.jar", home
					+ File.separator + "agent" + File.separator + "ws-commons-util-1.0.2.jar");
			PMPAPIUtils.copyfile(home + File.separator + "lib" + File.separator + "xmlrpc-client-3.1.3.jar", home
					+ File.separator + "agent" + File.separator + "xmlrpc-client-3.1.3.jar");
			PMPAPIUtils.copyfile(home + File.separator + "lib" + File.separator + "xmlrpc-common-3.1.3.jar", home
					+ File.separator + "agent" + File.separator + "xmlrpc-common-3.1.3.jar");
			ArrayList files = new ArrayList();
			// The zip is written into the web application folder, while the method returns only
			// the bare file name.
			zipFileName = home + File.separator + "webapps" + File.separator + ProductUtil.getHomeDirectory()
					+ File.separator + fileName;
			files.add(home + File.separator + "agent" + File.separator + "JAVA_API.conf");
			files.add(home + File.separator + "agent" + File.separator + "PMPAPIExample.java");
			files.add(home + File.separator + "agent" + File.separator + "PMPAPIExample.class");
			files.add(home + File.separator + "agent" + File.separator + "commons-logging-1.1.jar");
			files.add(home + File.separator + "agent" + File.separator + "PasswordManagerPro.jar");
			files.add(home + File.separator + "agent" + File.separator + "ws-commons-util-1.0.2.jar");
			files.add(home + File.separator + "agent" + File.separator + "xmlrpc-client-3.1.3.jar");
			files.add(home + File.separator + "agent" + File.separator + "xmlrpc-common-3.1.3.jar");
			// One 1 KB buffer is reused for every entry.
			byte[] buf = new byte[1024];
			out = new ZipOutputStream(new FileOutputStream(zipFileName));
			int size = files.size();
			for (int i = 0; i < size; i++) {
				FileInputStream in = null;
				try {
					String file = (String) files.get(i);
					in = new FileInputStream(file);

					// Each file is stored under JavaWrapper/lib by its name only; entry names are
					// built with File.separator, so on Windows they contain backslashes.
					out.putNextEntry(new ZipEntry("JavaWrapper" + File.separator + "lib" + File.separator
							+ file.substring(file.lastIndexOf(File.separator) + 1)));
					int len;
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
				} finally {
					if (in != null) {
						in.close();
					}

				}
			}
			// The javadocs folder is added recursively under JavaWrapper/javadocs, then
			// API_README.txt at the top of the bundle.
			out = PMPAPIUtils.zipDirectory(home + File.separator + "webapps" + File.separator + ProductUtil.getHomeDirectory()
					+ File.separator + "help" + File.separator + "javadocs" + File.separator, out);
			String file = home + File.separator + "agent" + File.separator + "API_README.txt";
			FileInputStream in = new FileInputStream(file);
			try {
				out.putNextEntry(new ZipEntry("JavaWrapper" + File.separator + "API_README.txt"));
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				out.closeEntry();
			} finally {
				in.close();

			}
			return fileName;
		} catch (Exception e) {
			log.log(Level.FINEST, e.getMessage(), e);
			// Any failure returns "FAILURE" instead of the name; the stream is still closed in
			// finally, and an exception from that close reaches the caller.
			return "FAILURE";
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	/**
	 * Adds every file under sourceDir to zos, recursing into subfolders, and returns the same
	 * stream, or null after an exception. Entries are named JavaWrapper/ plus the path from the
	 * javadocs segment on, so .../help/javadocs/pkg/A.html becomes
	 * JavaWrapper/javadocs/pkg/A.html; the method relies on every path containing a javadocs
	 * folder.
	 */
	public static ZipOutputStream zipDirectory(String sourceDir, ZipOutputStream zos) {
		try {
			File zipDir = new File(sourceDir);
			// list() gives null for a missing or unreadable folder, which ends in the catch and a
			// null result.
			String[] dirList = zipDir.list();
			byte[] readBuffer = new byte[2156];
			int bytesIn = 0;

			for (int i = 0; i < dirList.length; i++) {
				File f = new File(zipDir, dirList[i]);
				if (f.isDirectory()) {
					String filePath = f.getPath();
					// The recursive call writes straight into the shared stream; its return value
					// is not needed.
					PMPAPIUtils.zipDirectory(filePath, zos);
					continue;
				}
				String file = f.toString();
				FileInputStream fis = new FileInputStream(f);
				try {
					ZipEntry anEntry = new ZipEntry("JavaWrapper" + File.separator
							+ file.substring(file.lastIndexOf("javadocs" + File.separator)));
					zos.putNextEntry(anEntry);
					while ((bytesIn = fis.read(readBuffer)) != -1) {
						zos.write(readBuffer, 0, bytesIn);
					}
				} finally {
					if (fis != null) {
						fis.close();
					}
				}
			}
			return zos;
		} catch (Exception e) {
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Copies srcFile to destFile byte by byte, replacing an existing destination; errors are only
	 * logged, so callers cannot tell whether the copy happened.
	 */
	public static void copyfile(String srcFile, String destFile) {
		try {
			File f1 = new File(srcFile);
			File f2 = new File(destFile);
			InputStream in = new FileInputStream(f1);
			OutputStream out = new FileOutputStream(f2);
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		} catch (FileNotFoundException ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
		} catch (IOException e) {
			log.log(Level.FINEST, e.getMessage(), e);
		}
	}

	/**
	 * Client address stored for the current thread, or null when none was set on it.
	 */
	public static String getIpAddress() {
		return (String) ipAddress.get();
	}

	/**
	 * Stores the address for the current thread only.
	 */
	public static void setIpAddress(String ipAddress) {
		PMPAPIUtils.ipAddress.set(ipAddress);
	}

	/**
	 * Caller name stored for the current thread, or null when none was set on it.
	 */
	public static String getUsername() {
		return (String) username.get();
	}

	/**
	 * Stores the caller name for the current thread only.
	 */
	public static void setUsername(String username) {
		PMPAPIUtils.username.set(username);
	}

	/**
	 * Error text left on the current thread, or null.
	 */
	public static String getErrorMessage() {
		return (String) errorMessage.get();
	}

	/**
	 * Leaves an error text for later steps on the same thread.
	 */
	public static void setErrorMessage(String errorMessage) {
		PMPAPIUtils.errorMessage.set(errorMessage);
	}

	/**
	 * Checks the certificate's revocation status through OCSP by validating a one-certificate path
	 * against the server's trust store with revocation checking on. Returns "SUCCESS" or the
	 * failure text. Proxy settings and the OCSP switch are set as JVM-wide system and security
	 * properties, so they also affect other code in the same process.
	 */
	public static String ocspValidate(X509Certificate certificate) {
		try {
			ArrayList proxyDetails = ProxyServerUtil.getProxyServerDetails();
			// The proxy list is positional: 0 direct-connection flag, 1 host, 2 port where "0"
			// means none, 3 user, 4 password.
			boolean isDirectConnectionToInternet = Boolean.valueOf(proxyDetails.get(0).toString()).booleanValue();
			String proxyHost = "", proxyPort = "", proxyUsername = "", proxyPassword = "";

			proxyHost = proxyDetails.get(1).toString();
			if (!proxyDetails.get(2).toString().equals("0")) {
				proxyPort = proxyDetails.get(2).toString();
			}
			proxyUsername = proxyDetails.get(3).toString();
			if (proxyDetails.get(4) != null) {
				proxyPassword = proxyDetails.get(4).toString();
			}
			// When the mail credential configured under id 5 is a stored account, its account name
			// and password replace the proxy user and password.
			boolean isPMPAccount = PMPReportUtils.isPMPAccountForMail(new Long(5L));
			Hashtable credetialDetails = PMPReportUtils.getMailSettingCredential(new Long(5L));
			if (isPMPAccount) {
				int credetialDetailsSize = credetialDetails.size();
				Long accId = new Long(0L);
				if (credetialDetailsSize != 0) {
					accId = (Long) credetialDetails.get("ACCOUNTID");
				}
				proxyUsername = PMPUtils.getAccountName(new Long(accId.longValue()));
				proxyPassword = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(new Long(accId.longValue())));
			}
			if (!isDirectConnectionToInternet) {
				System.setProperty("http.proxyHost", proxyHost);
				System.setProperty("http.proxyPort", proxyPort);
				// Proxy credentials are set only when both user and password are non-empty.
				if (!proxyUsername.equals("") && !proxyPassword.equals("")) {
					System.setProperty("http.proxyUser", proxyUsername);
					System.setProperty("http.proxyPassword", proxyPassword);
				}
			}
			
			Security.setProperty("ocsp.enable", "true");
			CertPath cp = null;
			Vector certs = new Vector();
			certs.add(certificate);
			CertificateFactory cf = CertificateFactory.getInstance("X509");
			cp = cf.generateCertPath(certs);
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			String password = ClientUtil.getTrustStorePassword();
			String home = System.getProperty("server.dir");
			if (home == null) {
				home = System.getProperty("server.home");
			}
			String trustStoreFile = home + File.separator + ClientUtil.getTrustStore();
			FileInputStream fis = new FileInputStream(trustStoreFile);
			// The trust store path and its password come from ClientUtil, with the path relative
			// to the server home.
			keyStore.load(fis, password.toCharArray());
			fis.close();
			PKIXParameters params = new PKIXParameters(keyStore);
			params.setRevocationEnabled(true);
			CertPathValidator pathValidator = CertPathValidator.getInstance("PKIX");
			// PKIX validation needs the certificate to chain to a trust anchor in the store, so a
			// certificate without such an anchor fails here regardless of OCSP.
			pathValidator.validate(cp, params);
			return "SUCCESS";
		} catch (CertPathValidatorException e) {
			String errMessage = e.getMessage();
			if (errMessage != null
					&& (errMessage.equals("Must specify the location of an OCSP Responder")
							|| errMessage.equals("Cannot find the location of the OCSP Responder") || errMessage
							.endsWith("Certificate does not specify OCSP responder"))) {
				// The certificate names no OCSP responder, so revocation
				// cannot be checked and the certificate is accepted
				return "SUCCESS";
			}
			log.log(Level.FINEST, e.getMessage(), e);
			return e.getMessage();
		} catch (Exception e) {
			log.log(Level.FINEST, e.getMessage(), e);
			return e.getMessage();
		}
	}

	/**
	 * Sets the clientAuth value in conf/server.xml on lines whose value is currently "false" or
	 * "want"; lines with clientAuth="true" are left alone. For example clientAuth="want" with
	 * "false" becomes clientAuth="false". As in updateServerXml, failures are only logged.
	 */
	public static void updateClientAuth(String clientAuthVal) {
		String home = System.getProperty("server.dir");
		if (home == null) {
			home = System.getProperty("server.home");
		}
		String fileName = home + File.separator + "conf" + File.separator + "server.xml";
		try {
			BufferedReader br = new BufferedReader(new FileReader(fileName));
			String line = null, auth = null;
			String[] mes = null;
			StringBuilder sb = new StringBuilder();
			while ((line = br.readLine()) != null) {
				if (line.contains("clientAuth=\"false\"") || line.contains("clientAuth=\"want\"")) {
					mes = line.split("clientAuth=\"");
					if (mes != null) {
						String[] Port = mes[1].split("\"");
						if (Port != null) {
							auth = Port[0];
						}
					}
					// The old value is replaced in the rest of the line after the attribute, which
					// begins with that value.
					line = mes[1].replace(auth, clientAuthVal);
					line = mes[0] + "clientAuth=\"" + line;
					sb = sb.append(line);
					sb = sb.append("\n");
				} else {
					sb = sb.append(line);
					sb = sb.append("\n");
				}
			}
			br.close();
			String str = sb.toString();
			BufferedWriter bw = new BufferedWriter(new FileWriter(fileName));
			bw.write(str);
			bw.close();
		} catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
		}
	}

	/**
	 * Extracts the common name from a distinguished name string: the text after the first CN= up
	 * to the next comma, or to the end. "CN=host1,O=Sales,C=IN" gives "host1". A subject without
	 * CN= makes indexOf return -1 and substring throw.
	 */
	public static String getCertCN(String subject) throws Exception {

		String cn = "";
		int index = subject.indexOf("CN=");
		subject = subject.substring(index);
		index = subject.indexOf(",");

		if (index < 0) {
			cn = subject.substring(3);
		} else {
			cn = subject.substring(3, index);
		}

		return cn;

	}

	/**
	 * Returns whether the bookmarklet help is hidden for the user in the current organization,
	 * true when no preference row exists. Both ids are parsed from strings, so a non-numeric value
	 * throws.
	 */
	public static boolean isBookmarkletHelpHidden(String userIdString) throws Exception {
		boolean hidden = true;
		Long userID      = Long.parseLong(userIdString);
		Long orgId = Long.parseLong(MSPUtil.getOrgIdFromThreadLocal());
		Column column = new Column("Ptrx_TabPreference", "USERID");
		Criteria crit = new Criteria(column, userID, 0);
		crit = crit.and(new Criteria(new Column("Ptrx_TabPreference", "ORGANIZATIONID"), orgId, 0));
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_TabPreference", crit);
		if(!dataObj.isEmpty()){
		hidden = (Boolean) dataObj.getValue("Ptrx_TabPreference", "HIDEBOOKMARKLETHELP", crit);
		}
		return hidden;		
	}
	
	/**
	 * Builds one page of resources visible to userId for a view type and returns a flat map:
	 * "totalRows" plus six keys per row, resId<i>, noOfAccounts<i>, resName<i>, resDesc<i>,
	 * resType<i> and resUrl<i>, numbered from 0. getAllResourcesOfUser relies on exactly six keys
	 * per row. searchCriteria is raw SQL inserted as given. Query errors return the partial map,
	 * setup errors null.
	 */
	public static Map<String,Object> getSharedResourcesforApi(Long userId, String viewType, int startIndex, int limit, String searchCriteria) throws Exception {
		try {
			QueryUtil quObj = new QueryUtil();
			ResultSet dataSet = null;
			Map hash = new LinkedHashMap<>();
			int i = 0;
			String queryLimit = "",queryCriteria="";
			String mspCriteria = "1=1";
			String rdpCriteria ="1=1 AND ";
			// Remote desktop and SSH views add an OS type filter; other views start from "1=1 AND
			// " so the MSP filter can follow directly.
			if (viewType.equals("WINDOWSRDPPASSWORD") || viewType.equals("LINUXSSHPASSWORD")) {
				if(viewType.equals("WINDOWSRDPPASSWORD"))
					rdpCriteria = AutoLogonHelperUtil.getOSTypeCriteriaForView("WindowsRDP", false, false);
				else
					rdpCriteria = AutoLogonHelperUtil.getOSTypeCriteriaForView("LinuxSSH", false, false);	
				
			}
			// In MSP mode resource ids are limited to the organization's id range; on PostgreSQL
			// the column name must be quoted.
			if (MSPUtil.isMSPEnabled) {
				Long orgId = null;
				orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
				HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
				Long[] idRange = orgIdRangeMap.get(orgId);
				Long startId = idRange[0];
				Long endId = idRange[1];
				
				mspCriteria = "PTRX_RID BETWEEN '" + startId + "' AND '" + endId + "'";
				if(PersistenceHandler.isPGSQL){
					mspCriteria = "\"PTRX_RID\" BETWEEN '" + startId + "' AND '" + endId + "'";
				}
			}
			// Paging per database, with startIndex 20 and limit 10: MSSQL keeps row numbers 21 to
			// 30, PostgreSQL uses LIMIT 10 OFFSET 20, and the default branch uses LIMIT 20,10. A
			// limit of 0 means no paging.
			if (limit != 0) {
				if (PersistenceHandler.isMSSQL) {
					int endIndex = startIndex + limit;
					queryLimit = " WHERE ALLROWTABLE.ROWNUMBER between " + (startIndex + 1) + " and " + endIndex ;
				}
				else if(PersistenceHandler.isPGSQL){
					queryLimit = " LIMIT " + limit + " OFFSET " + startIndex ;
				}
				else {
					queryLimit = " LIMIT " + startIndex + "," + limit ;
				}
			}
			// The filter joins the search, the OS type part and the MSP part with AND; without a
			// search only the last two remain.
			if (searchCriteria != null) {
			queryCriteria  = "where "+searchCriteria+" and "+rdpCriteria+""+mspCriteria;
			}
			if (queryCriteria != null && queryCriteria.equals("")) {
					queryCriteria  = "where "+rdpCriteria+""+mspCriteria;				
			}
			try {
				String query ="";
				String countQuery="";
				if (PersistenceHandler.isMSSQL) {
					if (viewType.equals("ALLMYPASSWORD") || viewType.equals("WINDOWSRDPPASSWORD")|| viewType.equals("LINUXSSHPASSWORD")) {

						if (viewType.equals("ALLMYPASSWORD")) {
							query = PasswordHandler.getComputedQuery(userId, false);
						} else {
							query = PasswordHandler.getComputedQuery(userId, false) + " where PTRX_AID IS NOT NULL ";
						}
						// MSSQL requires every selected column in GROUP BY, hence the long list;
						// the outer query counts distinct accounts per resource and adds
						// ROW_NUMBER for paging.
						query = query + " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES";
						countQuery = "SELECT COUNT(DISTINCT(PTRX_RID)) AS count from ( " + query + ") as Resourcetable "
								+ queryCriteria;
						query = "SELECT PTRX_RID,count,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL from (SELECT PTRX_RID,COUNT(DISTINCT(PTRX_AID)) AS count,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL,ROW_NUMBER() OVER(ORDER BY PTRX_RID ASC) AS ROWNUMBER from ("
								+ query + ") as Resourcetable " + queryCriteria
								+ " GROUP BY PTRX_RID,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL) as ALLROWTABLE"
								+ queryLimit + " ORDER BY PTRX_RNAME ASC";
					} 

					else if (viewType.equals("FAVOURITEPASSWORD")) {

						// The favourite and recent query templates contain placeholders for the
						// user id and the encryption key, which are filled in before wrapping.
						query = PMPConstants.getFavouritePasswords().replaceAll("\\$\\{USER\\:USER_ID\\}",
								userId.toString());
						query = query.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
						countQuery = "select COUNT(DISTINCT(PTRX_RID)) AS count from ( " + query + " ) as PasswordTable "
								+ queryCriteria;
						query = "select PTRX_RID,count,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL from (select PTRX_RID,COUNT(DISTINCT(PTRX_AID)) as count,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL,ROW_NUMBER() OVER(ORDER BY PTRX_RID ASC) AS ROWNUMBER  from ( "
								+ query + " ) as PasswordTable " + queryCriteria
								+ " GROUP BY PTRX_RID,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL) as ALLROWTABLE" + queryLimit
								+ " ORDER BY PTRX_RNAME ASC";

					} else if (viewType.equals("RECENTLYACCESSEDPASSWORD") || viewType.equals("RECENTPASSWORD")) {

						query = PMPConstants.getRecentPasswords().replaceAll("\\$\\{USER\\:USER_ID\\}",
								userId.toString());
						query = query.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());

						countQuery = "select COUNT(DISTINCT(PTRX_RID)) AS count from ( " + query + " ) as PasswordTable "
								+ queryCriteria;
						query = "select PTRX_RID,count,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL from (select PTRX_RID,COUNT(DISTINCT(PTRX_AID)) as count,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL,ROW_NUMBER() OVER(ORDER BY PTRX_RID ASC) AS ROWNUMBER from ( "
								+ query + " ) as PasswordTable " + queryCriteria
								+ " GROUP BY PTRX_RID,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL) as ALLROWTABLE" + queryLimit
								+ " ORDER BY PTRX_RNAME ASC";
					}
				} else if (PersistenceHandler.isPGSQL) {

					if (viewType.equals("ALLMYPASSWORD") || viewType.equals("WINDOWSRDPPASSWORD")|| viewType.equals("LINUXSSHPASSWORD")) {

						String sqlQuery = null;
						if (viewType.equals("ALLMYPASSWORD")) {
							sqlQuery = PasswordHandler.getComputedQuery(userId, false);
						} else {
							sqlQuery = PasswordHandler.getComputedQuery(userId, false) + " where \"PTRX_AID\" IS NOT NULL ";
						}

						sqlQuery = sqlQuery
								+ " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\","
								+ "\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\","
								+ "\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\","
								+ "\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";

						countQuery = "SELECT COUNT(DISTINCT(\"PTRX_RID\")) AS count from ( " + sqlQuery + ") AS ResourceTable " + queryCriteria;
						// PostgreSQL groups twice: first per resource and account to remove
						// duplicates, then per resource to count the accounts.
						query = "SELECT \"PTRX_RID\",COUNT(\"PTRX_AID\"),\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\",\"PTRX_RURL\" from (SELECT "
								+ "\"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\",\"PTRX_RURL\" from ( " +sqlQuery + ") AS ResourceTable "+queryCriteria 
								+" GROUP BY \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_AID\",\"PTRX_OSTYPE\",\"PTRX_RURL\" ) as PTRX_DUMMYTABLE "
								+ "GROUP BY \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\",\"PTRX_RURL\" "
								+"ORDER BY \"PTRX_RNAME\" ASC "+queryLimit;
					} else if (viewType.equals("FAVOURITEPASSWORD")) {

						query = PMPConstants.getFavouritePasswords().replaceAll("\\$\\{USER\\:USER_ID\\}",
								userId.toString());
						query = query.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());

						countQuery = "select COUNT(DISTINCT(\"PTRX_RID\")) AS count from ( " + query + " ) as PasswordTable "
								+ queryCriteria;

						query = "SELECT \"PTRX_RID\",COUNT(\"PTRX_AID\"),\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\",\"PTRX_RURL\" from ( " + query + " ) as PasswordTable "
								+ queryCriteria + " GROUP BY \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\",\"PTRX_RURL\" ORDER BY \"PTRX_RNAME\" ASC" + queryLimit;
					}else if (viewType.equals("RECENTLYACCESSEDPASSWORD") || viewType.equals("RECENTPASSWORD")) {

						query = PMPConstants.getRecentPasswords().replaceAll("\\$\\{USER\\:USER_ID\\}",
								userId.toString());
						query = query.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());

						countQuery = "select COUNT(DISTINCT(\"PTRX_RID\")) AS count from ( " + query + " ) as PasswordTable "
								+ queryCriteria;

						query = "SELECT \"PTRX_RID\",COUNT(\"PTRX_AID\"),\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\",\"PTRX_RURL\" from ( " + query + " ) as PasswordTable "
								+ queryCriteria + " GROUP BY \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\",\"PTRX_RURL\" ORDER BY \"PTRX_RNAME\" ASC" + queryLimit;
					}
					
				} else { 
					if (viewType.equals("ALLMYPASSWORD") || viewType.equals("WINDOWSRDPPASSWORD")|| viewType.equals("LINUXSSHPASSWORD")) {
						query = PasswordHandler.getComputedQuery(userId, false);
					} else if (viewType.equals("FAVOURITEPASSWORD")) {
						// On the default database favourite and recent views are first written
						// into a temporary table for this user, deleted when the QueryUtil
						// connection closes.
						quObj.setConnection(PasswordViewHandler.insertTempQuery(userId, "FavouritePasswords"));
						quObj.doTempTableDeleteOnClose();
					} else if (viewType.equals("RECENTLYACCESSEDPASSWORD") || viewType.equals("RECENTPASSWORD")) {
						quObj.setConnection(PasswordViewHandler.insertTempQuery(userId, "RecentPasswords"));
						quObj.doTempTableDeleteOnClose();
					} 
					// The default branch appends its filter after WHERE USERID=, so it starts with
					// AND and uses "1=1" when there is no search.
					if (!queryCriteria.equals("")) {
						if(searchCriteria == null){
							searchCriteria = "1=1";
						}
						queryCriteria = "AND "+searchCriteria+" and "+rdpCriteria+mspCriteria;
					} 
					if (viewType.equals("FAVOURITEPASSWORD") || viewType.equals("RECENTLYACCESSEDPASSWORD")
							|| viewType.equals("RECENTPASSWORD")) {
						// Favourite and recent rows come from the temp table filled by insertTempQuery
						countQuery = "select COUNT(DISTINCT(PTRX_RID)) from PasstrixTemp.Ptrx_DummyPasswords WHERE USERID="
								+ userId + " " + queryCriteria;
						query = "select PTRX_RID,COUNT(PTRX_AID),PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL from PasstrixTemp.Ptrx_DummyPasswords WHERE USERID="
								+ userId + " " + queryCriteria
								+ " GROUP BY PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL ORDER BY PTRX_RNAME ASC" + queryLimit;
					} else {
						if (viewType.equals("ALLMYPASSWORD")) {
							countQuery = "select COUNT(DISTINCT(PTRX_RID)) from ("
									+ query + " WHERE USERID=" + userId + " " + queryCriteria
									+ " GROUP BY PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE" + ") AS ABC";

							// The account count is put into the base query by replacing its first
							// PTRX_AID with COUNT(PTRX_AID) as COUNT, which assumes PTRX_AID first
							// appears in the query's select list.
							query = "select PTRX_RID,COUNT,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL from ("
									+ query.replaceFirst("PTRX_AID", "COUNT(PTRX_AID) as COUNT") + " WHERE USERID="
									+ userId + " " + queryCriteria
									+ " GROUP BY PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL ORDER BY PTRX_RNAME ASC"
									+ queryLimit + ") as ABC";
						} else{
							countQuery = "select COUNT(DISTINCT(PTRX_RID)) from ("
									+ query + " WHERE USERID=" + userId + " " + queryCriteria
									+ " AND PTRX_AID IS NOT NULL" + " GROUP BY PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE" + ") AS ABC";

							query = "select PTRX_RID,COUNT,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL from ("
									+ query.replaceFirst("PTRX_AID", "COUNT(PTRX_AID) as COUNT") + " WHERE USERID="
									+ userId + " " + queryCriteria
									+ " AND PTRX_AID IS NOT NULL" + " GROUP BY PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL ORDER BY PTRX_RNAME ASC"
									+ queryLimit + ") as ABC";
						}
					}
				}

				// The count query runs first and totalRows takes the value of its last row.
				dataSet = quObj.executeQuery(countQuery);
				Long totalCount = null;

				while (dataSet.next()) {
					totalCount = Long.parseLong(String.valueOf(dataSet.getString(1)));
					hash.put("totalRows",totalCount);
				}
				// All rows fit within the limit, so the paging clause is dropped
				if(totalCount != null && Integer.parseInt(totalCount.toString()) < limit) {
					// For example a total of 12 with limit 50 drops the clause; removal uses
					// replace, so the paging text must appear verbatim in the built query.
					query = query.replace(queryLimit, "");
				}
				quObj.safeCloseRSOnly(dataSet);
				dataSet = quObj.executeQuery(query);
				while (dataSet.next()) {
					// Columns are read by position as id, account count, name, description, type
					// and URL; String.valueOf turns a null column into the text "null".
					Long resId = Long.parseLong(String.valueOf(dataSet.getString(1)));
					Long noOfAccounts = Long.parseLong(String.valueOf(dataSet.getString(2)));
					String resName = String.valueOf(dataSet.getString(3));
					String resDesc = String.valueOf(dataSet.getString(4));
					String osType = String.valueOf(dataSet.getString(5));
					String resUrl = String.valueOf(dataSet.getString(6));
					String key1 = "resId" + i;
					String key2 = "noOfAccounts" + i;
					String key3 = "resName" + i;
					String key4 = "resDesc" + i;
					String key5 = "resType" + i;
					String key6 = "resUrl" + i;
					hash.put(key1,resId);
					hash.put(key2,noOfAccounts);
					hash.put(key3,resName);
					hash.put(key4,resDesc);
					hash.put(key5,osType);
					hash.put(key6,resUrl);
					i = i + 1;
				}
			} catch (Exception exc) {
				log.log(Level.INFO, exc.getMessage());
				log.log(Level.FINEST, exc.getMessage(), exc);
				return hash;
			} finally {
				quObj.safeClose(dataSet);
			}
			return hash;
		} catch (Exception e) {
			// Setup failures, such as a missing MSP id range, return null instead of a map.
			log.log(Level.INFO, e.getMessage(), e);
			return null;
		}

	}

	/*
	 * Builds the account listing of one resource for API callers, including the
	 * resource's custom fields, access status and auto-logon details.
	 */
	public static Map<String, Object> getResourceAccountListforApi(Long userId, String  viewType, Long resourceId, String searchCriteria,int startIndex,int limit,Long grpId) throws Exception {
		try
		{

			QueryUtil quObj = new QueryUtil();
			ResultSet dataSet = null;
			String queryCriteria = "";
			String queryLimit = "";

			String mspCriteria = "1=1";
			if(MSPUtil.isMSPEnabled)
			{
				Long orgId = null;
				orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
				HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
				Long idRange[] = orgIdRangeMap.get(orgId);
				Long startId = idRange[0];
				Long endId = idRange[1];
				mspCriteria = "PTRX_RID BETWEEN '" + startId + "' AND '" + endId + "'";
				if(PersistenceHandler.isPGSQL){
					mspCriteria = "\"PTRX_RID\" BETWEEN '" + startId + "' AND '" + endId + "'";
				}
			}	
			// Paging uses the same per-database forms as the resource listing.
			if(limit!=0)
			{
				if(PersistenceHandler.isMSSQL)
				{
					int endIndex = startIndex+limit;
					queryLimit=" WHERE ALLROWTABLE.ROWNUMBER between "+(startIndex+1)+" and " +endIndex;
				}
				else if (PersistenceHandler.isPGSQL)
				{
					queryLimit=" LIMIT "+limit + " OFFSET "+ startIndex;
				}
				else
				{
					queryLimit=" LIMIT "+startIndex+","+limit;
				}
			}

			if(searchCriteria!=null)
			{
				// The search text is raw SQL, wrapped in parentheses together with the MSP range.
				queryCriteria="AND ("+searchCriteria+") AND ("+mspCriteria+")";
			}
			Map hash = new LinkedHashMap();
			try {

				String query = "";
				String countQuery = "";

				if (PersistenceHandler.isMSSQL) {
					if (viewType.equals("ALLMYPASSWORD") || viewType.equals("WINDOWSRDPPASSWORD") || viewType.equals("LINUXSSHPASSWORD")) {
						// A group id limits the accounts to that password group's query; otherwise
						// the user's computed query is grouped to remove duplicates.
						if (grpId != null)
						{
							query = SQLPasswordGroupHandler.getPasswordGroupQuery(userId, grpId);
							countQuery = "select COUNT(DISTINCT(PTRX_AID)) AS count from (" + query + ") as Resourcetable where PTRX_RID = " + resourceId + " " + queryCriteria + "";
							query ="select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24 from (select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,ROW_NUMBER() OVER(ORDER BY PTRX_RID ASC) AS ROWNUMBER from (" + query + ") as Resourcetable where PTRX_RID = " + resourceId + " " + queryCriteria + " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24) as ALLROWTABLE" + queryLimit + " ORDER BY PTRX_LNAME ASC";
						}
						else
						{

							if(searchCriteria==null)
							{
								searchCriteria="1=1";
							}
							String queryStr = PasswordHandler.getComputedQuery(userId,false);
							countQuery = "SELECT COUNT(DISTINCT(PTRX_AID)) AS count from (" + queryStr + " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN,PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES) AS PWDTable where PTRX_RID = " + resourceId + " " + queryCriteria;
							query = "SELECT PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24 from (SELECT PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,ROW_NUMBER() OVER(ORDER BY PTRX_RID ASC) AS ROWNUMBER from (" + queryStr + " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN,PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES) as SHARESPASSWORDS WHERE PTRX_RID = " + resourceId + " " + queryCriteria + ") as ALLROWTABLE" + queryLimit + " ORDER BY PTRX_LNAME ASC";
						}
					} else if (viewType.equals("FAVOURITEPASSWORD")) {
						query = PMPConstants.getFavouritePasswords();
						query = query.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
						query = query.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
						query = "select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24 from (select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,ROW_NUMBER() OVER(ORDER BY PTRX_RID ASC) AS ROWNUMBER  from ( " + query + " ) as PasswordTable where PTRX_RID = " + resourceId + " " + queryCriteria + " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24) as ALLROWTABLE" + queryLimit + " ORDER BY PTRX_LNAME ASC";
					} else if (viewType.equals("RECENTLYACCESSEDPASSWORD") || viewType.equals("RECENTPASSWORD")) {
						query = PMPConstants.getRecentPasswords();
						query = query.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
						query = query.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
						query = "select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24 from(select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,ROW_NUMBER() OVER(ORDER BY PTRX_RID ASC) AS ROWNUMBER  from ( " + query + " ) as PasswordTable where PTRX_RID = " + resourceId + " " + queryCriteria + " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24) as ALLROWTABLE" + queryLimit + " ORDER BY PTRX_LNAME ASC";
					}
				}
				else if (PersistenceHandler.isPGSQL) {
					if (viewType.equals("ALLMYPASSWORD") || viewType.equals("WINDOWSRDPPASSWORD") || viewType.equals("LINUXSSHPASSWORD"))
					{
						if (grpId != null)
						{
							query = SQLPasswordGroupHandler.getPasswordGroupQuery(userId, grpId);
							countQuery = "SELECT COUNT(DISTINCT(\"PTRX_AID\")) AS count from (" + query + ") as Resourcetable where \"PTRX_RID\" = " + resourceId + " " + queryCriteria;
							query = "SELECT \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"PTRX_NOTES\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\" from (SELECT \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"PTRX_NOTES\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\" from (" + query + ") as Resourcetable where \"PTRX_RID\" = " + resourceId + " " + queryCriteria + " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"PTRX_NOTES\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\") as PTRX_DUMMYTABLE where \"PTRX_RID\" = " + resourceId + " " + queryCriteria + " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"PTRX_NOTES\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\" ORDER BY \"PTRX_LNAME\" ASC" + queryLimit;
						}
						else
						{
							String sqlQuery = PasswordHandler.getComputedQuery(userId, false);
							countQuery = "SELECT COUNT(DISTINCT(\"PTRX_AID\")) AS count from ( " + sqlQuery + " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\", \"PTRX_ATYPE\", \"PTRX_TIME\",\"PTRX_DNSN\", \"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\") as PwdTable where \"PTRX_RID\" = " + resourceId + " " + queryCriteria;
							query = "SELECT \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"PTRX_NOTES\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\" from ( " + sqlQuery + "   GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\", \"PTRX_ATYPE\", \"PTRX_TIME\",\"PTRX_DNSN\", \"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\" ) as PwdsTable where \"PTRX_RID\" = " + resourceId + " " + queryCriteria + " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"PTRX_NOTES\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\" ORDER BY \"PTRX_LNAME\" ASC" + queryLimit;
						}
					}
					else if (viewType.equals("FAVOURITEPASSWORD"))
					{

						query = PMPConstants.getFavouritePasswords();
						query = query.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
						query = query.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
						query = "SELECT \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"PTRX_NOTES\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\" from ( " + query + " ) as PasswordTable where \"PTRX_RID\" = " + resourceId + " " + queryCriteria + " ORDER BY \"PTRX_LNAME\" ASC" + queryLimit;
					}
					else if (viewType.equals("RECENTLYACCESSEDPASSWORD") || viewType.equals("RECENTPASSWORD"))
					{

						query = PMPConstants.getRecentPasswords();
						query = query.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
						query = query.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
						query = "SELECT \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"PTRX_NOTES\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\" from ( " + query + " ) as PasswordTable where \"PTRX_RID\" = " + resourceId + " " + queryCriteria + " ORDER BY \"PTRX_LNAME\" ASC" + queryLimit;
					}
				}
				else {

				
					if (viewType.equals("ALLMYPASSWORD") || viewType.equals("WINDOWSRDPPASSWORD") || viewType.equals("LINUXSSHPASSWORD")) {
						if (grpId != null) {
							query = SQLPasswordGroupHandler.getPasswordGroupQuery(userId, grpId);
						} else {
							query = PasswordHandler.getComputedQuery(userId, false);
						}
					} else if (viewType.equals("FAVOURITEPASSWORD")) {
						quObj.setConnection(PasswordViewHandler.insertTempQuery(userId, "FavouritePasswords"));
						quObj.doTempTableDeleteOnClose();
					} else if (viewType.equals("RECENTLYACCESSEDPASSWORD") || viewType.equals("RECENTPASSWORD")) {
						quObj.setConnection(PasswordViewHandler.insertTempQuery(userId, "RecentPasswords"));
						quObj.doTempTableDeleteOnClose();
					}


					if (!viewType.equals("FAVOURITEPASSWORD") && !viewType.equals("RECENTLYACCESSEDPASSWORD") && !viewType.equals("RECENTPASSWORD")) {

						if (grpId != null) {
							countQuery = "select COUNT(DISTINCT(PTRX_AID)) from (" + query + ") AS PwdTable WHERE USERID=" + userId + " and PTRX_RID = " + resourceId + " " + queryCriteria;
							query = "select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24 from (" + query + ") as PwdTable WHERE USERID=" + userId + " and PTRX_RID = " + resourceId + " " + queryCriteria + " ORDER BY PTRX_LNAME ASC" + queryLimit;


						} else {
							countQuery = "select COUNT(DISTINCT(PTRX_AID)) from (" + query + " WHERE USERID=" + userId + " and PTRX_RID = " + resourceId + " AND PTRX_AID IS NOT NULL " + queryCriteria + ") as ABC";
							query = "select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24 from (" + query + " WHERE USERID=" + userId + " and PTRX_RID = " + resourceId + " " + queryCriteria + " ORDER BY PTRX_LNAME ASC" + queryLimit +" ) as ABC";
						}
					} else {

						countQuery = "select COUNT(DISTINCT(PTRX_AID)) from PasstrixTemp.Ptrx_DummyPasswords WHERE USERID=" + userId + " and PTRX_RID = " + resourceId + " " + queryCriteria;
						query = "select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24 from PasstrixTemp.Ptrx_DummyPasswords WHERE USERID=" + userId + " and PTRX_RID = " + resourceId + " " + queryCriteria + " ORDER BY PTRX_LNAME ASC" + queryLimit;
					}
				}

				// MSSQL and PostgreSQL favourite and recent views build no count query, so
				// totalRows is absent from their result.
				if (!countQuery.equals("")) {
					dataSet = quObj.executeQuery(countQuery);
					Long totalCount=null;

					while (dataSet.next()) {
						totalCount = Long.parseLong(String.valueOf(dataSet.getString(1)));
						hash.put("totalRows",totalCount);
					}
				}

				quObj.safeCloseRSOnly(dataSet);

				dataSet = quObj.executeQuery(query);

				// i counts result rows, including rows without an account, and the resource-level
				// keys are filled from the first row.
				int i = 0; 
				Map hashOutput = new LinkedHashMap();
				Map cutomHashOutput=new LinkedHashMap();

				while (dataSet.next()) {

					Long resId = Long.parseLong(String.valueOf(dataSet.getString(1)));
					String resName = String.valueOf(dataSet.getString(3));
					String resDesc = String.valueOf(dataSet.getString(4));
					String osType = String.valueOf(dataSet.getString(10));
					// The OS id is looked up from each row's type name and drives the auto-logon
					// lists.
					Long osId = PersistenceHandler.getOsId(osType);

					String policy = PMPUtils.getResourcePolicy(resId);

					String dept = String.valueOf(dataSet.getString(8));
					String loct = String.valueOf(dataSet.getString(9));
					String resourceurl = String.valueOf(dataSet.getString(11));
					String owner = PMPUtils.getResourceOwner(resId);
					String dnsName = String.valueOf(dataSet.getString(7));
					String domainName = PMPUtils.getDomainName(resId);

					// Resource details and custom fields are taken from the first row only
					if (i == 0) {
						hash.put("resId", resId);
						hash.put("resName", resName);
						hash.put("resDesc", resDesc);
						hash.put("osType", osType);
						hash.put("osId", osId);
						hash.put("policy", policy);
						hash.put("dept", dept);
						hash.put("dnsName", dnsName);
						hash.put("domainName", domainName);
						hash.put("loct", loct);
						hash.put("resourceURL", resourceurl);
						hash.put("owner", owner);

						ArrayList resourceAutoLogonList = getAutoLogonHelper(osId, resId);
						hash.put("resourceAutoLogonList", resourceAutoLogonList);
						
						// Custom values are read by result position. The twelve fixed columns are
						// followed by C1 to C24, so CHARk is at 12+k, LONGk at 21+k, DATEk at
						// 25+k, SCHARk at 29+k and FILEk at 32+k; COLUMN_LONG2 is position 23,
						// which is C11. Output is keyed by column name, so each field appears
						// once.
						HashMap customAttriLabelHash=PMPUtils.getResourceCustDetails(new Long(resId), true);
						Set keySet=customAttriLabelHash.keySet();
						Iterator it=keySet.iterator();
						String label=null;
						int columnIndex;
						String column;
						while(it.hasNext())
						{
							HashMap customFieldHash=new HashMap();
							label=(String)it.next();
							for(int k=1;k<=3;k++)
							{
								columnIndex=29+k;
								column="COLUMN_SCHAR"+k;
								if(label.trim().equals(column))
								{
									String value="-";
									String tempVal=dataSet.getString(columnIndex);
									if(tempVal!=null)
									{
										// SCHAR columns hold encrypted values, which are decrypted
										// and HTML-decoded before output; a null column gives "-".
										value=ClientUtil.decodeToHtmlAlone(PMPAPI.getInstance().getPMPED().decryptPassword(tempVal));
									}
									customFieldHash.put("CUSTOMFIELDLABEL", customAttriLabelHash.get(label));
									customFieldHash.put("CUSTOMFIELDTYPE", "Password");
									customFieldHash.put("CUSTOMFIELDCOLUMNNAME", column);
									customFieldHash.put("CUSTOMFIELDVALUE", value);
									cutomHashOutput.put(column, customFieldHash);
								}
							}
							for(int k=1;k<=9;k++)
							{
								columnIndex=12+k;
								column="COLUMN_CHAR"+k;
								if(label.trim().equals(column))
								{
									String value="-";
									if(dataSet.getString(columnIndex)!=null)
									{
										value=String.valueOf(dataSet.getString(columnIndex));
									}
									customFieldHash.put("CUSTOMFIELDLABEL", customAttriLabelHash.get(label));
									customFieldHash.put("CUSTOMFIELDTYPE", "Character");
									customFieldHash.put("CUSTOMFIELDCOLUMNNAME", column);
									customFieldHash.put("CUSTOMFIELDVALUE", value);
									cutomHashOutput.put(column, customFieldHash);
								}
							}
							for(int k=1;k<=4;k++)
							{
								columnIndex=25+k;
								column="COLUMN_DATE"+k;
								if(label.trim().equals(column))
								{
									String date="-";
									// On MSSQL the date comes back as text, parsed with one of two
									// patterns depending on whether it contains a dash; elsewhere
									// the driver's date is used. Output uses the "MMM d, yyyy"
									// pattern, and "-" when empty or unparseable.
									if(PersistenceHandler.isMSSQL)
									{
										if(dataSet.getString(columnIndex)!=null)
										{
											date=String.valueOf(dataSet.getString(columnIndex));
											try
											{
												SimpleDateFormat dateFormat=new SimpleDateFormat("MMM d yyyy hh:mmaaa");
												if(date.contains("-"))
												{
													dateFormat=new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.S");
												}
												SimpleDateFormat outDateFormat=new SimpleDateFormat("MMM d, yyyy");
												Date dt=dateFormat.parse(date);
												date=outDateFormat.format(dt);
											}
											catch (Exception ex)
											{
												log.log(Level.INFO,ex.getMessage());
												log.log(Level.FINEST,ex.getMessage(),ex);
												date="-";
											}
										}
									}
									else
									{
										if(dataSet.getDate(columnIndex)!=null)
										{
											Date dt=dataSet.getDate(columnIndex);
											SimpleDateFormat dateFormat =new SimpleDateFormat("MMM d, yyyy");
											Timestamp stamp=new Timestamp(dt.getTime());
											date=dateFormat.format(stamp);
										}
									}

									customFieldHash.put("CUSTOMFIELDLABEL", customAttriLabelHash.get(label));
									customFieldHash.put("CUSTOMFIELDTYPE", "Date");
									customFieldHash.put("CUSTOMFIELDCOLUMNNAME", column);
									customFieldHash.put("CUSTOMFIELDVALUE", date);
									cutomHashOutput.put(column, customFieldHash);
								}
							}
							for(int k=1;k<=4;k++)
							{
								columnIndex=21+k;
								column="COLUMN_LONG"+k;
								if(label.trim().equals(column))
								{
									String value="-";
									if(dataSet.getString(columnIndex)!=null)
									{
										value=String.valueOf(dataSet.getString(columnIndex));
									}
									customFieldHash.put("CUSTOMFIELDLABEL", customAttriLabelHash.get(label));
									customFieldHash.put("CUSTOMFIELDTYPE", "Numeric");
									customFieldHash.put("CUSTOMFIELDCOLUMNNAME", column);
									customFieldHash.put("CUSTOMFIELDVALUE", value);
									cutomHashOutput.put(column, customFieldHash);
								}
							}
							for(int k=1;k<=4;k++)
							{
								columnIndex=32+k;
								column="COLUMN_FILE"+k;
								if(label.trim().equals(column))
								{
									String value="-";
									if(dataSet.getString(columnIndex)!=null)
									{
										value=String.valueOf(dataSet.getString(columnIndex));
									}
									customFieldHash.put("CUSTOMFIELDLABEL", customAttriLabelHash.get(label));
									customFieldHash.put("CUSTOMFIELDTYPE", "File");
									customFieldHash.put("CUSTOMFIELDCOLUMNNAME", column);
									customFieldHash.put("CUSTOMFIELDVALUE", value);
									cutomHashOutput.put(column, customFieldHash);
								}
							}



						}
						hash.put("customField", cutomHashOutput);
					} 

					// A row without an account still supplied the resource details above; it is
					// counted and skipped here.
					String accId = dataSet.getString("PTRX_AID");
					if (accId == null || "".equals(accId)) {
						i++;
						continue;
					}

					Long accountId = Long.parseLong(accId);

					Long passwdId = PersistenceHandler.getPasswordId(accountId);

					long accessControlId = AccessControlUtils.getAccessControlId(accountId);

					String accountName = String.valueOf(dataSet.getString(5));

					boolean isFavPassword =PasswordUtils.isFavouritePassword(accountId,userId);

					HashMap autologonDetails = getResourceAutoLogonDetails(osId, resourceId, accountId, userId, passwdId);

					HashMap accountHash = new HashMap();
					accountHash.put("ACCOUNT NAME", accountName);
					accountHash.put("isFavPass", isFavPassword);
					accountHash.put("ACCOUNT ID", accountId);
					// The access status comes from the access-control rules for this user and
					// account and is reported as PASSWORD STATUS.
					Hashtable accessControlStatus = PMPAPIPasswordUtil.getAccessControlStatusForApi(userId, resId, passwdId, osType);
					accountHash.put("PASSWORD STATUS", accessControlStatus.get("STATUS"));
					accountHash.put("PASSWDID", passwdId);
					accountHash.put("ACCOUNT PASSWORD POLICY",ResourceUtils.getAccountPolicy(accountId));	
					accountHash.put("ACCOUNT_DESCRIPTION", dataSet.getString("PTRX_NOTES"));

					// The ticket and reason flags repeat the rules retrieve applies, so the client
					// knows what to send before asking for the password.
					boolean retrievalReason=PMPUtils.isSettingEnabled("RETRIEVALREASON");
					if(retrievalReason){
						retrievalReason= PMPUtils.isUserOptionEnabled(userId, "RETRIEVALREASON");
					}
					boolean retrievalHelpDesk= HelpDeskUtil.isRetrievalHelpDeskEnabledOnAccount(userId,accountId);
					boolean noRetrievalHelpDesk=HelpDeskUtil.isNoRetrievalHelpDeskEnabled(userId);
					boolean helpdeskRetrieve=HelpDeskUtil.isHelpDeskRetrieve(userId);
					if(!retrievalHelpDesk && helpdeskRetrieve && !noRetrievalHelpDesk){
						noRetrievalHelpDesk=true;
					}
					accountHash.put("ISREASONREQUIRED", retrievalReason);
					accountHash.put("IS_TICKETID_REQD", helpdeskRetrieve);
					accountHash.put("IS_TICKETID_REQD_MANDATORY", retrievalHelpDesk);
					// A ticket for the access-control request is required only when the account
					// needs a request, helpdesk is configured for its access control and the
					// HELPDESKCONF setting is on.
					if(AccessControlUtils.isRequestRequired(accessControlId,resId,userId) && HelpDeskUtil.isHelpDeskAccessControlConfigured(accessControlId) && PMPUtils.isSettingEnabled("HELPDESKCONF")){
						accountHash.put("IS_TICKETID_REQD_ACW", true);
					}
					else
					{
						accountHash.put("IS_TICKETID_REQD_ACW", false);
					}

					accountHash.put("PASSWORDREQUEST_REASON_MANDATORY", accessControlStatus.get("PASSWORDREQUEST_REASON_MANDATORY"));

					accountHash.put("AUTOLOGONLIST",autologonDetails.get("AUTOLOGONHELPERLIST"));
					accountHash.put("AUTOLOGONSTATUS",autologonDetails.get("AUTOLOGONHELPERSTATUS"));
					
					// Remote-app details come from the integration only when
					// FeatureEditionMapper.isPAM is true; otherwise the account is reported as not
					// remote-app-only.
					if(FeatureEditionMapper.isPAM()) {
						JSONObject remoteAppObject = AMPPMPIntegUtil.getSharedRemoteApp(accountId, userId);
						accountHash.put("ISREMOTEAPPONLY",remoteAppObject.getBoolean("IS_REMOTE_APP_ONLY"));					
						if(remoteAppObject.has("REMOTE_APP_LIST"))
						{
							accountHash.put("REMOTEAPPLIST",remoteAppObject.getJSONObject("REMOTE_APP_LIST"));
						}
					}
					else
					{
						accountHash.put("ISREMOTEAPPONLY",false);
					}
					String userName  = PMPUtils.getUserName(userId);
					// Command control counts as configured when the computed command object has
					// any keys.
					JSONObject levelComputedObject = AMPConnector.ampAccess.getLevelComputedCommands(accountId,resourceId,userName);

					accountHash.put("IS_USER_WITH_COMMAND_CONTROL_ROLE",PMPUserUtil.isUserWithFeatureRole(userId,Roles.FeatureRole.get("CommandControlUser").roleName));

					if(levelComputedObject.length() > 0)
					{
						accountHash.put("IS_COMMAND_CONTROL_CONFIGURED",true);
					}

					else
					{

						accountHash.put("IS_COMMAND_CONTROL_CONFIGURED",false);
					}
					// A TOTP validity of -1 means no TOTP is configured, and TOTP_VALIDITY is then
					// left out.
					int totpValidity = TOTPUtils.getTOTPValidity(accountId);
					boolean isTOTPConfigured=false;
					if(totpValidity != -1)
					{
						isTOTPConfigured=true;
						accountHash.put("TOTP_VALIDITY",totpValidity);
					}
					accountHash.put("IS_TOTP_CONFIGURED",isTOTPConfigured);
					// Accounts are keyed by account id text, so each appears once even if the
					// query returned it twice.
					hashOutput.put(accountId.toString(),accountHash); 
					i++;
				}
				hash.put("accountList",hashOutput); 
					} catch (Exception exc) {
						log.log(Level.SEVERE, exc.getMessage(), exc);
						log.log(Level.FINEST, exc.getMessage(), exc);
						return hash;
					} finally {
						quObj.safeClose(dataSet);
					}


					return hash;

		}catch (Exception e){
			log.log(Level.INFO,e.getMessage(),e);
		}
		// Failures before the query starts return null.
		return null;
	}

	/**
	 * Returns the organization from a distinguished name string: the text after the first O= up to
	 * the next comma, or to the end. "CN=host1,O=Sales,C=IN" gives "Sales". The initial text is
	 * replaced on every normal path, and a subject without O= throws from substring.
	 */
	public static String getOrgnName(String subject) throws Exception{
		String orgn = "__PMP__MSP__ORGN__";  //NO OUTPUTENCODING

		int index = subject.indexOf("O=");
		subject = subject.substring(index);
		index = subject.indexOf(",");
		if(index<0) {
			orgn = subject.substring(2);  //NO OUTPUTENCODING
		}
		else {
			orgn = subject.substring(2, index);  //NO OUTPUTENCODING
		}
		return orgn;
	}
	
	/**
	 * Builds the auto-logon helper list for the resource type and an account status, "ALLOWED"
	 * unless a rule sets a message. Mobile open connection needs the MOBILEOPENCONNECTIONACCESS
	 * setting and the user's own option; then non-owners are refused, a resource without DNS name
	 * gets the landing server message, and SSH or Telnet resources tied to a landing server are
	 * refused when no server sequence can be built. Any exception returns null.
	 */
	public static HashMap getResourceAutoLogonDetails(Long osid, Long reid, Long acid, Long uid, Long pid) throws Exception {
		try{
			HashMap hashOutput = null;
			hashOutput = new LinkedHashMap();
			ArrayList autoLogonList  = getAutoLogonHelper(osid, reid);
			String dnsName = ResourceUtils.getDNSName(reid);
			String syncType = PersistenceHandler.getSyncType(reid);
			boolean isOwner = PasswordUtils.isPasswordOwner(pid, uid);
			String fullName = PMPUtils.getUserAuditName(uid);
			int status = 0;
			String autoLogonStatus = null;
			Boolean isMobileOpenConnAllowed = PMPUtils.isSettingEnabled("MOBILEOPENCONNECTIONACCESS");
			if (isMobileOpenConnAllowed) {
				isMobileOpenConnAllowed = PMPUtils.isUserOptionEnabled(uid, "MOBILEOPENCONNECTIONACCESS");
			}
			if (isMobileOpenConnAllowed) {
				if (!isOwner) {
					status = 5;
					autoLogonStatus = I18NUserUtil.getMsg("jsp.resources.autologon.ConnectAutoLogon.User_attempted_to_retrieve_unauthorized", fullName);
				} else if (dnsName == null || dnsName.equals("")) {
					status = 8;
					autoLogonStatus = I18NUserUtil.getMsg("java.RemotePasswordSync.LandingServer_looping_error_msg");
				} else if (ResourceUtils.isSSHTelnetEnabledResTypes(syncType)&&
						LandingServerUtils.isResourceAssociatedForLandingServer(reid)&&
						Roles.FeatureRole.get("LandingServer").isEditionSupported()) {
					Long landingServerId = LandingServerUtils.getAssociatedLandingServerId(reid);
					JSONArray jsonArr = LandingServerUtils.getLandingServerSequence(reid, acid, landingServerId,null, null);
					if (jsonArr == null) {
						autoLogonStatus = I18NUserUtil.getMsg("java.RemotePasswordSync.LandingServer_looping_error_msg");
					}
				}
			} else {
				autoLogonStatus = I18NUserUtil.getMsg("java.PMPAPIConstants.User_not_allowed_mobile_openconnection_access");
			}
			if (autoLogonStatus == null) {
				autoLogonStatus = "ALLOWED";
			}
			hashOutput.put("AUTOLOGONHELPERLIST", autoLogonList);
			hashOutput.put("AUTOLOGONHELPERSTATUS", autoLogonStatus);
			return hashOutput;
		}
		catch(Exception e){
			return null;
		}
	}

	/**
	 * Lists the approved auto-logon helpers linked to the OS id, keeping only the known helper
	 * names; SQL is kept only when the edition supports AutoLogon_SQL.
	 */
	public static ArrayList getAutoLogonHelper(Long osid, Long reid) throws Exception {
		Table baseTable = new Table("Ptrx_AutoLogonHelper");
		SelectQuery query = new SelectQueryImpl(baseTable);

		String[] confJoinCol1         = {"HELPERID"};
		String[] confJoinCol2         = {"HELPERID"};


		Column confColumn = new Column("Ptrx_AutoLogonHelper", "*");
		query.addSelectColumn(confColumn);
		query.addSelectColumn(new Column("Ptrx_ResTypeAutoLogon", "*"));

		Join resourceConfJoin = new Join("Ptrx_AutoLogonHelper", "Ptrx_ResTypeAutoLogon", confJoinCol1,confJoinCol2, 2);
		query.addJoin(resourceConfJoin);

		Column col = new Column("Ptrx_ResTypeAutoLogon", "OSID");
		Criteria crit = new Criteria(col, osid, 0);
		crit = crit.and(new Criteria(new Column("Ptrx_AutoLogonHelper", "ISAPPROVED"),Boolean.valueOf(true), 0));
		
		
		query.setCriteria(crit);

		DataObject groupDO = PersistenceHandler.persistence.get(query);
		Iterator it = groupDO.getRows("Ptrx_AutoLogonHelper");
		ArrayList al = new ArrayList();
		while(it.hasNext()) {
			Row rw = (Row)it.next();
			String id = (String)rw.get("HELPERNAME");
			if("Windows Remote Desktop".equals(id) || "Telnet".equals(id) || "SSH".equals(id) || "RDP Console Session".equals(id) || "VNC".equals(id) || "SQL".equals(id) || "Legacy SSH".equals(id)) {
				if(id.equals("SQL")) {
					boolean isFeatureEnabled = Roles.FeatureRole.get("AutoLogon_SQL").isEditionSupported();
					if(isFeatureEnabled) {
						al.add(id);
					}
				}else {
					al.add(id);
				}
			}
		}

		return al;
	}
	
	/**
	 * Adds a resource to a group, creating the group when missing. Returns "SUCCESS",
	 * "GROUP_ALREADY_EXISTS" when a group of that name belongs to another user and is not among
	 * the groups the caller manages, or null for missing arguments or when the target is a
	 * criteria group without members.
	 */
	public static String addResourceToStaticResourceGroup(String resName, Long userId, String groupName, String userName, String ipAddr) throws Exception {
		String retStr=null;
		if(resName==null || groupName==null || userId==null){
			return retStr;
		}
		Long resId = PersistenceHandler.getResourceId(resName, null);
		Criteria crit = new Criteria(new Column("Ptrx_ResourceGroup", "USERID"), userId, 0);
		Criteria crit1 = new Criteria(new Column("Ptrx_ResourceGroup", "GROUPNAME"), groupName, 2);
		crit = crit.and(crit1);
		// The default group is looked up by owner and name, every other group by name only, so
		// non-default group names are shared across users.
		if(groupName!=null && !(groupName.equalsIgnoreCase(I18NUserUtil.getMsg("java.ActiveDirectoryUtil.Default_Group")))){
			ArrayList grpIds = NestedGroupUtils.getManageGroupIds(userId); 
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceGroup", crit1);
			if(dataObj.containsTable("Ptrx_ResourceGroup")){
				Row groupRow = dataObj.getFirstRow("Ptrx_ResourceGroup");
				Long groupOwnerId = (Long)groupRow.get("USERID");
				Long groupId = (Long) groupRow.get("GROUPID");
				if(!userId.equals(groupOwnerId) && !grpIds.contains(groupId)){
					retStr = "GROUP_ALREADY_EXISTS";
					return retStr;					
				}
			}
		}
		// addResourceGroup returns the found group or a newly created one.
		DataObject dataObj = addResourceGroup(groupName.equalsIgnoreCase(I18NUserUtil.getMsg("java.ActiveDirectoryUtil.Default_Group")) ? crit : crit1,groupName,userId,userName,ipAddr);
		if(dataObj.containsTable("Ptrx_ResourceGroup")){
			Long groupId = (Long) dataObj.getFirstValue("Ptrx_ResourceGroup", "GROUPID");
			crit = new Criteria(new Column("Ptrx_ResourceGroupMembers", "GROUPID"), groupId, 0);
			dataObj = PersistenceHandler.getObjects("Ptrx_ResourceGroupMembers", crit);
			// A criteria group with no members yet is skipped; static groups and groups that
			// already have members get the new member row.
			if(dataObj.containsTable("Ptrx_ResourceGroupMembers") || !PersistenceHandler.isCriteriaGroup(groupId)){
				Row row = new Row("Ptrx_ResourceGroupMembers");
				row.set("GROUPID", groupId);
				row.set("RESOURCEID", resId);
				row.set("USERID", userId);
				// An identical member row is not added twice.
				if(dataObj.getRow("Ptrx_ResourceGroupMembers", row)==null)
					dataObj.addRow(row);
				PersistenceHandler.update(dataObj);
				retStr="SUCCESS";
			}
		}
		return retStr;
	}
	
	/**
	 * Returns the groups matching crit when any exist; otherwise creates a top-level group with
	 * the default password policy, no description and zero parent counts, audits it and returns
	 * the new DataObject. With a null name or user id the lookup result is returned as it is,
	 * which may be empty.
	 */
	public static DataObject addResourceGroup(Criteria crit,String groupName,Long userId, String userName, String ipAddr) throws Exception{
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceGroup", crit);
		if(groupName==null || userId==null || dataObj.containsTable("Ptrx_ResourceGroup")){
			return dataObj;
		}
		dataObj = PersistenceHandler.getNewDO();
		Long ruleID = PersistenceHandler.getDefaultPasswordRuleId();
		Row resGrpRow = new Row("Ptrx_ResourceGroup");
		resGrpRow.set("GROUPNAME", groupName);
		resGrpRow.set("GROUPDESC", "");
		resGrpRow.set("PASSWDRULEID", ruleID);
		resGrpRow.set("USERID", userId);
		resGrpRow.set("TIMESTAMP", new Timestamp(System.currentTimeMillis()));
		resGrpRow.set("NO_OF_PARENTS", new Long(0));
		resGrpRow.set("PARENT_ID", new Long(0));
		resGrpRow.set("NO_OF_GLOBAL_PARENTS", new Long(0));
		resGrpRow.set("GLOBAL_PARENT_ID", new Long(0));

		dataObj.addRow(resGrpRow);
		PersistenceHandler.update(dataObj);
		PersistenceHandler.resourceAudit(groupName + I18NUserUtil.getMsg("java.AddGroupByCriteria._Group_Name"), I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddr, AuditConstants.resourceGroupAdded);
		return dataObj;
	}
	
	/**
	 * Edits a resource and returns null, or an error text from the custom-field check. Blank name,
	 * description and DNS name are ignored, while location, department and URL are written
	 * whenever non-null, so an empty string clears them. osDetails must be non-null and the
	 * resource must have a sync type, since both are read without null checks.
	 */
	public static String editResource(Long resId, String resName,String resDesc ,String dnsName , String location, String depart,String resUrl, String ipAdd, boolean isOwner, HashMap<String, String>osDetails, String resPasswdPolicy, HashMap addResDetails, String loggedInUserName) throws Exception{
		if(resId != null) {
			String oldOsType = osDetails.get("OLDOSTYPE");
			String oldSyncType = osDetails.get("SYNCTYPE");
			String oldServiceName = PersistenceHandler.getSyncType(resId);
			String newOsType = osDetails.get("OSTYPE");
			long newOsId = PersistenceHandler.getOsId(newOsType);
			// Leaving the ORACLEID sync type removes the LDAP distinguished names stored for every
			// account of the resource.
			if(oldServiceName.toUpperCase().equals("ORACLEID")) {
				if(!oldServiceName.equals(oldSyncType)) {
					ArrayList al = PersistenceHandler.getAccountId(resId);
					for(int i=0 ; i<al.size() ;i++) {
						Criteria cr = new Criteria(new Column("Ptrx_LDAPAccountDN", "ACCOUNTID"), al.get(i), 0);							
						PersistenceHandler.delete(cr);
					}
				}
			}
			DataObject resourceDO = PersistenceHandler.getObjects("Ptrx_Resource", new Criteria(new Column("Ptrx_Resource", "RESOURCEID"), resId, 0));
			Row r = resourceDO.getRow("Ptrx_Resource");			
            if(resName!=null && !resName.trim().equals("")){
            	r.set("RESOURCENAME", resName);  
            }
            if(resDesc!=null && !resDesc.trim().equals("")){
            	r.set("RESOURCEDESC", resDesc);
            }
            if(dnsName!=null && !dnsName.trim().equals("")){
                r.set("IPADDRESS", dnsName);            	
            }
            if(location!=null){
            	r.set("LOCATION", location);
            }
            if(depart!=null){
            	r.set("DEPARTMENT", depart);
            }
            if(resUrl!=null){
            	r.set("RESOURCEURL", resUrl);
            }
            if(resPasswdPolicy != null && !"".equals(resPasswdPolicy.trim())){
            	Long ruleID = ResourceUtils.getRuleId(resPasswdPolicy);
            	r.set("PASSWDRULEID", ruleID);  //No Output Encode
            	String policyName = PMPUtils.getResourcePolicy(resId);
            	boolean isExpired = false;
            	// Accounts are re-evaluated only when the named policy differs from the current
            	// one. Each gets the new rule, a compliance status from validating its current
            	// password, an expiry status from ResourceUtils.isAccountExpired, and an audit
            	// entry.
            	if(!policyName.equals(resPasswdPolicy)){ 
            		
            		ArrayList al=   PersistenceHandler.getAccountId(resId);
            		for(int i=0 ;i<al.size() ; i++) {
            			Long passwdId = PersistenceHandler.getPasswordId((Long)al.get(i));
            			String passwd = PersistenceHandler.getPassword(passwdId);
            			String accountName = PMPUtils.getAccountName((Long)al.get(i));
            			boolean isCertificate = false;
            			// The certificate check uses the stored type only when no new type is
            			// given; with a new type the password is validated.
            			if(newOsType == null) {
            				String rType = PersistenceHandler.getOSType(resId);
            				isCertificate = ResourceUtils.isCertificateType(rType);
	    				}
            			String isCompliant = "SUCCESS";
	    				if(!isCertificate) {
	    					isCompliant = ClientUtil.validatePassword(passwd, ruleID ,accountName);
	    				}
	    				String reason = "";
            			String compliantIcon = "";
            			String compliant = "";
            			String expiryStatus = "";
            			isExpired = ResourceUtils.isAccountExpired((Long)al.get(i), ruleID);            			
            			if((isCompliant != null) && ("SUCCESS".equals(isCompliant))){
            				compliant = "Compliant"; //No I18N
            				compliantIcon = "/themes/passtrix/images/applicable.png"; //No I18N
            				reason= "-"; //No I18N

            			}else{
            				compliant = "Non-Compliant"; //No I18N
            				compliantIcon = "/themes/passtrix/images/not_applicable.gif"; //No I18N
            				reason= isCompliant;
            			}
            			if(isExpired){
            				expiryStatus = "Expired"; //No I18N
            			}else{
            				expiryStatus = "Valid"; //No I18N
            			}
            			
            			
            			UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Account");
            			Criteria cri = new Criteria(new Column("Ptrx_Account", "ACCOUNTID"), al.get(i), 0);

            			query.setUpdateColumn("PASSWDRULEID", ruleID);
            			query.setUpdateColumn("COMPLIANTSTATUS", compliant); //No I18N
            			query.setUpdateColumn("COMPLIANTICON", compliantIcon); //No I18N
            			query.setUpdateColumn("COMPLIANTREASON", reason); //No I18N
            			query.setUpdateColumn("EXPIRYSTATUS", expiryStatus); //No I18N
            			query.setCriteria(cri);

            			PersistenceHandler.persistence.update(query);
            			PersistenceHandler.resourceAudit(resName, accountName , loggedInUserName, ipAdd, AuditConstants.policyChanged,
            				I18NUtil.getMsg("java.PersistenceHandler.Password_policy_has_been_changed"), I18NUtil.getMsg("java.AddAccountAction.NA"));            			
            		}
            	}
            }
            // Custom fields are applied after the policy work, so an error text returns before the
            // resource row is saved while the account updates above are already written.
            if(addResDetails!=null) {
				HashMap resultMap = addAdditionalFields(r, addResDetails, isOwner, false);
				if(resultMap!=null){
					if("success".equals(resultMap.get("message"))){
						r = (Row)resultMap.get("row");
					}
					else if(resultMap.get("message") != null){
						return (String)resultMap.get("message");
					}
				}
			}
            resourceDO.updateRow(r);
            PersistenceHandler.persistence.update(resourceDO);          
            
            // Type membership is updated only when both the new type and the old sync type were
            // given.
            if(newOsType != null && oldSyncType != null){
            	UpdateQueryImpl query1 = new UpdateQueryImpl("Ptrx_ResourceSystemMembers");
                Criteria cri1 = new Criteria(new Column("Ptrx_ResourceSystemMembers", "RESOURCEID"), resId, 0);

                query1.setUpdateColumn("OSID", newOsId);
                query1.setCriteria(cri1);
                
                PersistenceHandler.persistence.update(query1);

            }
            if(newOsType !=null && oldSyncType !=null){
            	if(!oldSyncType.equals(oldServiceName)){
            		Criteria cr = new Criteria(new Column("Ptrx_ResourceSync", "RESOURCEID"), resId, 0);                            	
                	PersistenceHandler.delete(cr);
            	}
            }
            
            // PKI data is updated when either the old or the new type is PKI-supported, with SSH
            // port 22 set in the details.
            if(PKIDataIntegrationUtil.isPkiSupportedOs(newOsType) || PKIDataIntegrationUtil.isPkiSupportedOs(oldOsType)){ 
            	PKILinuxResourceDetails linux = new PKILinuxResourceDetails();
            	linux.setResourceId(resId);
            	linux.setResourceName(resName);
            	linux.setDnsName(dnsName);
            	linux.setSshPort(22);
            	linux.setSyncType(ResourceUtils.getSyncType(newOsType));
            	PKIDataProcessor.updateResource(linux);
        	}
		}
		return null;
	}
	
	/**
	 * Edits an account and returns null, or an error text from the custom-field check before
	 * anything is saved. A blank name keeps the old one, and non-null notes replace the password
	 * description. ISRESETALLOWED is set to true, inserting a properties row when none exists, or
	 * to false only on an existing row.
	 */
	public static String editAccount(Long resId, Long accId, String accName, String notes, boolean isOwner, String accPasswdPolicy, boolean isPasswordResetAllowed, HashMap addAccDetails) throws Exception{
		if(accId != null) {
			DataObject accDO = PersistenceHandler.getObjects("Ptrx_Account", new Criteria(new Column("Ptrx_Account", "ACCOUNTID"), accId, 0));
			Row r = accDO.getRow("Ptrx_Account");			
			if(accName!=null && !accName.trim().equals("")){
				r.set("LOGINNAME", accName);            	
			}
			if(accPasswdPolicy != null && !"".equals(accPasswdPolicy.trim())){
            	r.set("PASSWDRULEID", ResourceUtils.getRuleId(accPasswdPolicy));                
			}
			if(addAccDetails!=null) {
				HashMap resultMap = addAdditionalFields(r, addAccDetails, isOwner, true);
				if(resultMap!=null){
					if("success".equals(resultMap.get("message"))){
						r = (Row)resultMap.get("row");
					}
					else if(resultMap.get("message") != null){
						return (String)resultMap.get("message");
					}
				}
			}
			if (notes != null) {
				// Notes live on the Ptrx_Password row linked through PASSWDID, not on the account
				// row.
				Long pwdId = (Long) r.get("PASSWDID");
				DataObject pwdDo = PersistenceHandler.getObjects("Ptrx_Password", new Criteria(new Column("Ptrx_Password", "PASSWDID"), pwdId, 0));
				Row r1 = pwdDo.getRow("Ptrx_Password");
				r1.set("DESCRIPTION", notes);
				pwdDo.updateRow(r1);
				PersistenceHandler.persistence.update(pwdDo);
			}
			accDO.updateRow(r);
			PersistenceHandler.persistence.update(accDO);
			
			DataObject accountPropertiesDO = PersistenceHandler.getObjects("Ptrx_AccountProperties", new Criteria(new Column("Ptrx_AccountProperties", "ACCOUNTID"), accId, 0));
			if (isPasswordResetAllowed) {
				if (accountPropertiesDO.size("Ptrx_AccountProperties")>0) {
					UpdateQueryImpl queryDa = new UpdateQueryImpl("Ptrx_AccountProperties");
					Criteria crit = new Criteria(new Column("Ptrx_AccountProperties", "ACCOUNTID"), accId, 0);
					queryDa.setUpdateColumn("ISRESETALLOWED", Boolean.TRUE);
					queryDa.setCriteria(crit);
					PersistenceHandler.persistence.update(queryDa);
				}
				else {
					Row accountPropRow = new Row("Ptrx_AccountProperties");
					accountPropRow.set("ACCOUNTID", accId);
					accountPropRow.set("ISRESETALLOWED", Boolean.TRUE);
					DataObject insertDO = PersistenceHandler.getNewDO();
					insertDO.addRow(accountPropRow);
					PersistenceHandler.persistence.update(insertDO);
				}
			} else {
				if (accountPropertiesDO.size("Ptrx_AccountProperties")>0) {
					UpdateQueryImpl queryDa = new UpdateQueryImpl("Ptrx_AccountProperties");
					Criteria crit = new Criteria(new Column("Ptrx_AccountProperties", "ACCOUNTID"), accId, 0);
					queryDa.setUpdateColumn("ISRESETALLOWED", Boolean.FALSE);
					queryDa.setCriteria(crit);
					PersistenceHandler.persistence.update(queryDa);
				}
			}
		}
		return null;
	}


    /**
     * Add additional custom fields to account or resource
     *
     * @param isOwner - true when thr action performed by resource owner
     * @param isAccount - true when fields added to account
     * @return HashMap with status and row object when success
     * @throws Exception
     *
     */
    public static HashMap addAdditionalFields(Row row, HashMap additionalAccDetails, boolean isOwner, boolean isAccount) throws Exception {
        HashMap resultMap = new HashMap();

        // The details map is read with Integer keys 0 to size-1, each holding a map with
        // CUSTOMLABEL and CUSTOMVALUE; a map keyed any other way yields null entries and fails.
        int accCustomFieldSize = additionalAccDetails.size();
        HashMap accCustomFieldData = new HashMap();

        String tableName = "Ptrx_AccountCustomAttribute";
        // Resource fields use the resource custom attribute table and account fields the account
        // one.
        if (!isAccount) {
            tableName = "Ptrx_ResCustAtri";
        }

        for (int i = 0; i < accCustomFieldSize; i++) {
            HashMap customField = (HashMap) additionalAccDetails.get(i);
            String columnLabel = (String) customField.get("CUSTOMLABEL");
            String columnValue = (String) customField.get("CUSTOMVALUE");

            Criteria criteria = new Criteria(new Column(tableName, "LABELNAME"), columnLabel, 0);
            DataObject dataObj = PersistenceHandler.getObjects(tableName, criteria);

            Row rw1;
            // The label is translated to its storage column name such as COLUMN_CHAR2; labels
            // without a definition are skipped without error.
            if(dataObj.containsTable(tableName)) {
                rw1 = dataObj.getFirstRow(tableName);
                columnLabel = (String)rw1.get("COLUMNNAME");
            }

            else {
                continue;
            }

            // SCHAR columns cannot be set when isOwner is true; the whole call then returns that
            // message and nothing is applied.
            if (isOwner && columnLabel.indexOf("COLUMN_SCHAR") != -1) {
                log.log(Level.INFO,"Password Management API - schar column not supported for editing resource of other owners");
                resultMap.put("message", I18NUserUtil.getMsg("jjava.PMPAPIUtils.SChar_column_not_supported"));
                return resultMap;
            }

            // For character and numeric columns with a default, a comma-separated default lists
            // the allowed values and the value must be one of them, while a single default fills
            // an empty value. A default "Dev,Test,Prod" rejects "QA", and a default "Dev" turns an
            // empty value into "Dev".
            if (columnLabel.indexOf("COLUMN_CHAR") != -1 || columnLabel.indexOf("COLUMN_LONG") != -1) {
                String defaultValue = (String) rw1.get("DEFAULTVALUE");
                if (defaultValue != null && !defaultValue.trim().equals("")) {
                    String[] defValArr = defaultValue.split(",");
                    int defValArrLen = defValArr.length;
                    if (defValArrLen > 1) {
                        ArrayList defValList = new ArrayList();
                        for (int j = 0; j < defValArrLen; j++) {
                            defValList.add(defValArr[j]);
                        }
                        if (!defValList.contains(columnValue)) {
                            if (isAccount) {
                                log.log(Level.INFO,"Password Management API - Account additional column value does not contains defined default value");
                                resultMap.put("message", I18NUserUtil.getMsg("java.PMPAPIUtils.Account_Addition_Default_Value"));
                                return resultMap;
                            }
                            log.log(Level.INFO,"Password Management API - Resource additional column value does not contains defined default value");
                            resultMap.put("message", I18NUserUtil.getMsg("java.PMPAPIUtils.Resource_Addition_Default_Value"));
                            return resultMap;
                        }
                    }
                    else if (columnValue == null || columnValue.trim().equals("")) {

                        columnValue = defaultValue;

                    }
                }
            }

            // File columns are not stored by this method.
            if (columnLabel.indexOf("COLUMN_FILE") == -1) {

                accCustomFieldData.put(columnLabel, columnValue);

            }
        }

        // Only when at least one value was collected are the values set on the row and "success"
        // returned; otherwise the map is empty and callers keep their row.
        if (accCustomFieldData.size() != 0) {
            row = PersistenceHandler.setResourceValue(row, accCustomFieldData);
            resultMap.put("message", "success");
            resultMap.put("row", row);
        }

        return resultMap;
    }    

    /**
     * Return whether API user has permission to add owner name in resource
     *
     * @param userId
     */
    public static boolean isOwnerNameEnabledForApiUser(long userId) throws Exception {
        // Reads ISOWNERNAMEENABLED for the API user; false when there is no row or the read fails.
        boolean isOptionEnabled = false;
        try {
            DataObject dobj = PersistenceHandler.getObjects("Ptrx_CLIUser", new Criteria(new Column("Ptrx_CLIUser", "USER_ID"), userId, 0));
            if (dobj.containsTable("Ptrx_CLIUser")) {
                Row rw = dobj.getFirstRow("Ptrx_CLIUser");
                isOptionEnabled = (Boolean) rw.get("ISOWNERNAMEENABLED");
            }
        } catch (Exception e) {
            log.log(Level.FINEST, "Exception from isOwnerNameEnabledForApiUser - " + e);
        }
        return isOptionEnabled;
    }

    /**
     * This method is used to update hostname of user
     *
     * @param userId
     * @param hostName
     * @param operatedUserName
     * @return JSONObject - contains status and message
     */
    public static JSONObject updateHostNameForApiUser(Long userId, Boolean isAdd, Boolean isDelete, String hostName, String ipAddress, String userName, String operatedUserName, int clientType) throws Exception {
        // Adds, removes or replaces the allowed hosts of an API user and returns "message" and
        // "status". Each host is resolved and normalized with ClientUtil.getRemoteHost, the form
        // isCliUserExists compares. With restapi.hostname.csv set to "true" hosts form a
        // comma-separated list: adding is refused when stored plus requested hosts exceed
        // restapi.hostname.allowedcount, and deleting requires more stored hosts than requested,
        // so one remains. Otherwise the single host is replaced and deletion is refused.
        JSONObject json = new JSONObject();
        String message = I18NUserUtil.getMsg("java.APIUser.Update_Hostname_Failed");
        Boolean status = false;
        String dnsName = "";
        boolean deleteStatus = false;
        boolean addStatus = false;
        try {
            if (MSPUtil.isValid(userId)) {
                DataObject apiUserDetailDO = PersistenceHandler.getObjects("Ptrx_CLIUser", new Criteria(new Column("Ptrx_CLIUser", "USER_ID"), userId, 0));
                Row row = apiUserDetailDO.getRow("Ptrx_CLIUser");
                dnsName = (String) row.get("DNSNAME");
                LinkedList<String> hostList = new LinkedList<String>(Arrays.asList(dnsName.split(",")));
                if ("true".equals(System.getProperty("restapi.hostname.csv"))) {
                    LinkedHashSet<String> dnsArray = new LinkedHashSet<String>(Arrays.asList(hostName.split(",")));
                    int allowedHostCount = Integer.parseInt(System.getProperty("restapi.hostname.allowedcount"));
                    if (isAdd) {
                        // With two stored hosts and an allowed count of 3, adding two more is
                        // refused even if one is already present, because the count is checked
                        // before duplicates are filtered.
                        if (hostList.size() + dnsArray.size() <= allowedHostCount) {
                            for (Iterator dnsIterator = dnsArray.iterator(); dnsIterator.hasNext();) {
                                String dns = (String) dnsIterator.next();
                                InetAddress address = InetAddress.getByName(dns);
                                dns = address.getHostAddress();
                                dns = ClientUtil.getRemoteHost(dns);
                                if (dnsName != "") {
                                    if (!hostList.contains(dns)) {
                                        dnsName = dnsName + "," + dns;
                                        addStatus = true;
                                    }
                                }
                            }
                            row.set("DNSNAME", dnsName);
                            apiUserDetailDO.updateRow(row);
                            PersistenceHandler.persistence.update(apiUserDetailDO);
                            if (addStatus) {
                                message = I18NUserUtil.getMsg("java.APIUser.Hostnames_Added");
                                status = true;
                                PersistenceHandler.userAudit(operatedUserName, userName, ipAddress, AuditConstants.userModified, I18NUserUtil.getMsg("java.APIUser.Hostname_Added_For", operatedUserName), null, clientType);
                            } else {
                                message = I18NUserUtil.getMsg("java.APIUser.Hostname_Already_Exists");
                            }
                        } else {
                            message = I18NUserUtil.getMsg("java.APIUser.Hostname_Allowed_Count", allowedHostCount);
                        }
                    } else if (isDelete) {
                        if (hostList.size() > dnsArray.size()) {
                            for (Iterator dnsIterator = dnsArray.iterator(); dnsIterator.hasNext();) {
                                String dns = (String) dnsIterator.next();
                                InetAddress address = InetAddress.getByName(dns);
                                dns = address.getHostAddress();
                                dns = ClientUtil.getRemoteHost(dns);
                                if (hostList.contains(dns)) {
                                    // Every copy of the address is removed from the list.
                                    hostList.removeAll(Collections.singleton(dns));
                                    deleteStatus = true;
                                }
                            }
                            String arr = String.join(",", hostList);
                            row.set("DNSNAME", arr);
                            apiUserDetailDO.updateRow(row);
                            PersistenceHandler.persistence.update(apiUserDetailDO);
                            if (deleteStatus) {
                                message = I18NUserUtil.getMsg("java.APIUser.Hostnames_Deleted");
                                status = true;
                                PersistenceHandler.userAudit(operatedUserName, userName, ipAddress, AuditConstants.userModified, I18NUserUtil.getMsg("java.APIUser.Hostname_Deleted_For", operatedUserName), null, clientType);
                            } else {
                                message = I18NUserUtil.getMsg("java.APIUser.Hostname_Not_Available_To_Be_Deleted");
                            }
                        }
                    }
                } else {
                    if (!isDelete) {
                        InetAddress address = InetAddress.getByName(hostName);
                        hostName = address.getHostAddress();
                        hostName = ClientUtil.getRemoteHost(hostName);
                        row.set("DNSNAME", hostName);
                        apiUserDetailDO.updateRow(row);
                        PersistenceHandler.persistence.update(apiUserDetailDO);
                        message = I18NUserUtil.getMsg("java.APIUser.Hostnames_Updated");
                        status = true;
                        PersistenceHandler.userAudit(operatedUserName, userName, ipAddress, AuditConstants.userModified, I18NUserUtil.getMsg("java.APIUser.Hostname_Updated_For", operatedUserName), null, clientType);
                    } else {
                        message = I18NUserUtil.getMsg("java.APIUser.Hostname_Delete_Failed");
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions, including an unresolvable host or a missing allowed-count property, are
            // logged and the failure message is returned.
            log.log(Level.INFO, "Exception in updating hostname of API user - " + e);
        }
        json.put("message", message);
        json.put("status", status);
        return json;
    }

    /**
     * This method is used to check whether resource group exist
     *
     * @param resourceGroupId
     * @return Boolean
     */
    public static boolean doesResourceGroupExist(long resourceGroupId) throws Exception {
        // Counts member rows of the group, so an existing group without resources reports false.
        int rowCount = PersistenceHandler.getRowCount("Ptrx_ResourceGroupMembers", "GROUPID",
                resourceGroupId, false);
        if (rowCount > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * This method is used to associate resource to group
     *
     * @param resourceIds
     * @param groupId
     * @return JSONObject - contains per-resource messages and overall status
     */
    public static JSONObject associateResourcesToGroup(long[] resourceIds, long groupId, long userId, String ipAddress, HttpServletRequest request) throws Exception {
        // Checks each requested resource and adds the valid ones in one call. Super admins only
        // need the resource to exist, other users must own it, and resources already in the group
        // are refused. Each status goes under the resource id text in "messages"; "isSuccess" is
        // true only when the group call ran and did not return its error text.
        JSONObject result = new JSONObject();
        JSONObject messages = new JSONObject();
        boolean isSuccess = false;
        Set<Long> ownedResources = new HashSet<>();
        Set<Long> resourcesInGroup = new HashSet<>();
        ArrayList<String> validResourceIds = new ArrayList<>();

        boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);

        if (!isSuperAdmin) {
            ArrayList<Long> managedResources = AccessControlUtils.getOwnedResources(userId);
            if (managedResources != null) {
                ownedResources.addAll(managedResources);
            }
        }
        resourcesInGroup.addAll(ResourceUtils.getGroupMembers(groupId));

        for (Long resId: resourceIds) {
            if (isSuperAdmin && !ResourceUtils.isResourceExists(resId)) {
                JSONObject status = new JSONObject();
                status.put("status", "Failed : " + I18NUtil.getMsg("java.PMPAPIConstants.Resource_Not_Found_Not_Shared"));
                messages.put(String.valueOf(resId), status);
            } else if (!isSuperAdmin && !ownedResources.contains(resId)) {
                JSONObject status = new JSONObject();
                status.put("status", "Failed : " + I18NUtil.getMsg("java.restapi.resourceGroup.resourceNotOwned"));
                messages.put(String.valueOf(resId), status);
            } else if (resourcesInGroup.contains(resId)) {
                String reason = I18NUtil.getMsg("java.AddResourceAction.Resource_already_Exists");
                JSONObject status = new JSONObject();
                status.put("status", "Failed : " + reason);
                messages.put(String.valueOf(resId), status);
            } else {
                validResourceIds.add(String.valueOf(resId));
            }
        }

        if (!validResourceIds.isEmpty()) {
            String associationResult = UserSharingUtil.associateResourceToGroup(validResourceIds.toArray(new String[0]),
                    groupId, userId, ipAddress);
            String errorMsg = I18NUtil.getMsg("java.UserSharingUtil.addResourceToResourceGroup.ErrorOccurredWhileAddingResource");
            // The sharing call signals failure by returning the localized error message, so its
            // result is compared with that text.
            if (errorMsg.equals(associationResult)) {
                JSONObject status = new JSONObject();
                status.put("status", "Failed : " + errorMsg);
                // All valid resources share one status object.
                validResourceIds.forEach(resId -> messages.put(resId, status));
            } else {
                isSuccess = true;
                JSONObject status = new JSONObject();
                status.put("status", "Success");
                validResourceIds.forEach(resId -> messages.put(resId, status));
            }
        }

        result.put("messages", messages);
        result.put("validCount", validResourceIds.size());
        result.put("isSuccess", isSuccess);
        return result;
    }

    /**
     * This method is used to disassociate resource from group
     *
     * @param resourceIds
     * @param groupId
     * @return JSONObject - contains per-resource messages and overall status
     */
    public static JSONObject disassociateResourcesFromGroup(long[] resourceIds, long groupId, long userId, String ipAddress, HttpServletRequest request) throws Exception {

        // Removes resources from the group: ids not in the group are refused individually and the
        // rest are removed in one call, with the same result layout as associateResourcesToGroup.
        JSONObject result = new JSONObject();
        JSONObject messages = new JSONObject();
        boolean isSuccess = false;
        Set<Long> resourcesInGroup = new HashSet<>();
        ArrayList<String> validResourceIds = new ArrayList<>();

        resourcesInGroup.addAll(ResourceUtils.getGroupMembers(groupId));

        for (Long resId: resourceIds) {
            if (!resourcesInGroup.contains(resId)) {
                String reason = I18NUtil.getMsg("java.restapi.resourceGroups.resourceNotInGroup");
                JSONObject status = new JSONObject();
                status.put("status", "Failed : " + reason);
                messages.put(String.valueOf(resId), status);
            } else {
                validResourceIds.add(String.valueOf(resId));
            }
        }

        if (!validResourceIds.isEmpty()) {
            String associationResult = UserSharingUtil.disassociateResourceFromGroup(validResourceIds.toArray(new String[0]),
                    groupId, userId, ipAddress);
            String errorMsg = I18NUtil.getMsg("java.UserSharingUtil.addResourceToResourceGroup.ErrorOccurredWhileRemovingResource");
            if (errorMsg.equals(associationResult)) {
                JSONObject status = new JSONObject();
                status.put("status", "Failed : " + errorMsg);
                validResourceIds.forEach(resId -> messages.put(resId, status));
            } else {
                isSuccess = true;
                JSONObject status = new JSONObject();
                status.put("status", "Success");
                validResourceIds.forEach(resId -> messages.put(resId, status));
            }
        }

        result.put("messages", messages);
        result.put("validCount", validResourceIds.size());
        result.put("isSuccess", isSuccess);
        return result;
    }

    /**
     * This method is used to get all the groups associated with a resource
     *
     * @param resourceId
     * @return JSONArray - Details of the associated group
     */
    public static JSONArray getAssociatedGroups(long resourceId) throws Exception {
        // Lists each group membership of the resource with group id and name; a resource in no
        // group gives an empty array.
        JSONArray associatedGroups = new JSONArray();
        Criteria criteria = new Criteria(new Column("Ptrx_ResourceGroupMembers", "RESOURCEID"), resourceId, 0);

        DataObject dataObj = PersistenceHandler.persistence.get("Ptrx_ResourceGroupMembers", criteria);
        Iterator<Row> iterator = dataObj.getRows("Ptrx_ResourceGroupMembers");
        while (iterator.hasNext()) {
            JSONObject groupDetails = new JSONObject();
            Row currentRow = iterator.next();
            long groupId = (Long) currentRow.get("GROUPID");
            String groupName = UserSharingUtil.getResourceGroupName(groupId);
            groupDetails.put("GROUP ID", groupId);
            groupDetails.put("GROUP NAME", groupName);
            associatedGroups.put(groupDetails);
        }
        return associatedGroups;
    }

    /**
     * Method used to validate password strength based on policy used
     * @param detailsObj - JSONObject containing details
     * @return JSONObject
     */
    public static JSONObject validatePasswordPolicy(JSONObject detailsObj) {
        // Validates a password against a policy given by passwordPolicyId or, if absent, by
        // passwordPolicy name; the id wins when both are present. Unknown or missing policies and
        // empty passwords return status objects, the password is trimmed before validation, and
        // loggedInUserName serves as the account name. Exceptions, including a missing password
        // key, return the EXCEPTION status.
        String message = I18NUtil.getMsg("java.api.password_validation_failed");
        try {
            Long policyId = null;

            if (detailsObj.has("passwordPolicyId")) {
                policyId = detailsObj.getLong("passwordPolicyId");
                if (!TrashHandler.isPasswordPolicyExist(policyId)) {
                    return RestAPIUtils.getResultJSONObject(false, APIStatusCodes.PASSWORD_POLICY_INVALID, I18NUtil.getMsg("java.api.policy_doesNotExists"));
                }
            } else if (detailsObj.has("passwordPolicy")) {
                String policy = detailsObj.getString("passwordPolicy");
                policyId = getPolicyId(policy);
                if (policyId == null) {
                    return RestAPIUtils.getResultJSONObject(false, APIStatusCodes.PASSWORD_POLICY_INVALID, I18NUtil.getMsg("java.api.policy_doesNotExists"));
                }
            } else {
                return RestAPIUtils.getResultJSONObject(false, APIStatusCodes.PASSWORD_POLICY_NOT_SPECIFIED, I18NUtil.getMsg("java.api.policy_notSpecified"));
            }

            String password = detailsObj.getString("password");
            if(password == null || "".equals(password.trim())) {
                return RestAPIUtils.getResultJSONObject(false, APIStatusCodes.PASSWORD_EMPTY, I18NUtil.getMsg("login.UpdateADUser.Password_cannot_be_empty"));
            }
            String accountName = detailsObj.getString("loggedInUserName");
            return ClientUtil.validatePasswordWithStatusCode(password.trim() ,policyId, accountName);

        } catch (Exception e) {
            log.log(Level.INFO, e.getMessage(), e);
            return RestAPIUtils.getResultJSONObject(false, APIStatusCodes.EXCEPTION, message);
        }
    }

    /**
     * method used to get password policy id
     *
     * @param policy name
     * @return password policy id
     */
    public static Long getPolicyId(String policy) throws Exception {
        // Finds the policy id by name in AaaPasswordRule; null for a blank name, an unknown name
        // or an error.
        try {
            if (policy == null || "".equals(policy.trim())) {
                return null;
            }
            DataObject dataObj = PersistenceHandler.getObjects("AaaPasswordRule", "NAME", policy,false);
            Long policyId = null;
            if (dataObj.containsTable("AaaPasswordRule")) {
                Row passwordRow = dataObj.getRow("AaaPasswordRule");
                policyId = (Long) passwordRow.get("PASSWDRULE_ID");
            }
            return policyId;
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
            return null;
        }
    }

    /**
     *
     * Method used to get field details
     * @param detailsObject - JSONObject containing details
     * @return LinkedHashMap
     */
    public static HashMap getFieldApiDetails(JSONObject detailsObject) throws Exception {

        // Describes the default and custom fields of a resource type for the resource or the
        // account form. It checks osId and type, starts from the default labels, removes labels
        // the type defines, adds type-dependent extras, strips the ten-character prefix, then
        // builds details per label and the custom fields minus those the type handles. Errors
        // return the RestAPIUtils status map instead.
        LinkedHashMap fieldDetailsMap = new LinkedHashMap<String,HashMap>();

        // osId must be present, non-zero and resolvable by PMPUtils.getOSName; the name is only
        // used as this check.
        if(detailsObject.has("osId") && detailsObject.getLong("osId")!=0) {
            try {
                PMPUtils.getOSName(detailsObject.getLong("osId"));
            }
            catch (Exception e) {
                return RestAPIUtils.setResponseStatus(I18NUserUtil.getMsg("java.api.resourceType_id_notAvailable"), APIStatusCodes.RESOURCE_TYPE_ID_INVALID, false);
            }
        }

        else {
            return RestAPIUtils.setResponseStatus(I18NUserUtil.getMsg("java.api.resourceType_id_notAvailable"), APIStatusCodes.RESOURCE_TYPE_ID_INVALID, false);
        }

        Long osId = detailsObject.getLong("osId");
        String type;

        if(!detailsObject.has("type") || (!"resource".equalsIgnoreCase(detailsObject.getString("type")) && !"account".equalsIgnoreCase(detailsObject.getString("type")))) {
            return RestAPIUtils.setResponseStatus(I18NUserUtil.getMsg("java.api.fieldApi.operationType_id_notAvailable_invalid"), APIStatusCodes.OPERATION_TYPE_ERROR, false);
        }

        type = detailsObject.getString("type");
        boolean isResource = "resource".equalsIgnoreCase(type);
        // isResource is stored in the request object because getDefaultFieldDetails reads it from
        // there.
        detailsObject.put("isResource",isResource);

        ArrayList<String> labels = ResourceUtils.getResourceLabels(isResource, "default");

        ArrayList<String> labelList = ResourceUtils.getTypeLabels(osId, isResource);

        for (String label : labelList) {
            labels.remove(label);
        }

        if (isResource) {
            ArrayList resourceAdditionalFields = getResourceAdditionalFields(osId);
            labels.addAll(resourceAdditionalFields);
        }
        else {
            ArrayList accountAdditionalFields = getAccountAdditionalFields(osId, labelList);
            // The private key label is dropped from the defaults when the type-dependent account
            // list does not include it.
            if(!accountAdditionalFields.contains("PMP__ACC__Private Key")) {
                labels.remove("PMP__ACC__Private Key");
            }
            labels.addAll(accountAdditionalFields);
        }

        // Both prefixes, PMP__RES__ and PMP__ACC__, are ten characters, so "PMP__ACC__password"
        // becomes "password", matching the switch labels of the label maps.
        labels.replaceAll(label -> label.substring(10));
        labelList.replaceAll(label -> label.substring(10));

        HashMap defaultDetailsMap = getDefaultFieldDetails(labels,detailsObject);
        HashMap customFieldDetailsMap = getCustomFieldDetails(isResource);

        for(String label : labelList) {
            customFieldDetailsMap.remove(label);
        }

        fieldDetailsMap.put("default", defaultDetailsMap);
        fieldDetailsMap.put("custom", customFieldDetailsMap);
        fieldDetailsMap.put("status","Success");

        return fieldDetailsMap;
    }

	private static HashMap getCustomFieldDetails(boolean isResource) throws Exception {

		// Builds one entry per configured custom field: nine CHAR slots, four LONG, four DATE,
		// three SCHAR and four FILE. fieldPriority counts up across all slots in that order, so
		// the first configured field gets 1. Entries are keyed by label, so two fields sharing a
		// label keep only the later one; slots with a null or blank label are skipped.
		HashMap resourceDetails = new HashMap();
		HashMap hash = new HashMap();
		int counter = 1;
		if (isResource) {
			hash = UserDefinedFields.getCustomFieldLabels("Ptrx_ResCustAtri", false);
		}
		else if (!isResource) {
			hash = UserDefinedFields.getCustomFieldLabels("Ptrx_AccountCustomAttribute", false);
		}
		for(int i = 1; i <= 9; i++) { 
			HashMap resourceDetailHash = new HashMap();
			String defaultValue = (String) hash.get("defaultvalue_char"+i);
			String label = (String)hash.get("labelname_char"+i);
			String description = (String) hash.get("description_char"+i);
			if (!(label == null || "".equals(label.trim()))) {
					resourceDetailHash.put("fieldLabel", label);
				  	resourceDetailHash.put("fieldType", "CHAR");
				   	resourceDetailHash.put("defaultValue", defaultValue);
				   	resourceDetailHash.put("fieldColumnName",label);
				   	resourceDetailHash.put("isMandatoryField","false");
				  	resourceDetailHash.put("fieldInfo",description);
				    resourceDetailHash.put("fieldPriority", counter++);
			}
			if(!resourceDetailHash.isEmpty()) {
				resourceDetails.put(label,resourceDetailHash);
			}
		}
	
		for(int i = 1; i <= 4; i++) { 
			String label = (String)hash.get("labelname_long"+i); 
			HashMap resourceDetailHash = new HashMap();
			String defaultValue = (String) hash.get("defaultvalue_long"+i);
			String description = (String) hash.get("description_long"+i);
			if (!(label == null || "".equals(label.trim()))) {
				resourceDetailHash.put("fieldLabel",label);
				resourceDetailHash.put("fieldType","LONG");
			  	resourceDetailHash.put("defaultValue",defaultValue);
			   	resourceDetailHash.put("fieldColumnName",label);
			   	resourceDetailHash.put("isMandatoryField","false");
			  	resourceDetailHash.put("fieldInfo",description);
				resourceDetailHash.put("fieldPriority", counter++);
			}
			if(!resourceDetailHash.isEmpty()) {
				resourceDetails.put(label,resourceDetailHash);
			}
		}
	
		for(int i = 1; i <= 4; i++) { 
			String label = (String)hash.get("labelname_date"+i); 
			HashMap resourceDetailHash = new HashMap();
			String defaultValue = (String) hash.get("defaultvalue_date"+i);
			String description = (String) hash.get("description_long"+i);
			if (!(label == null || "".equals(label.trim()))) {
					resourceDetailHash.put("fieldLabel",label);
					resourceDetailHash.put("fieldType","DATE");
				  	resourceDetailHash.put("defaultValue",defaultValue);
				   	resourceDetailHash.put("fieldColumnName",label);
				   	resourceDetailHash.put("isMandatoryField","false");
				  	resourceDetailHash.put("fieldInfo",description);
					resourceDetailHash.put("fieldPriority", counter++);
			}
			if(!resourceDetailHash.isEmpty()) {
				resourceDetails.put(label,resourceDetailHash);
			}
		}

		for(int i = 1; i <= 3; i++) { 
			String label = (String)hash.get("labelname_schar"+i);
			HashMap resourceDetailHash = new HashMap();
			String defaultValue = (String) hash.get("defaultvalue_schar"+i);
			String description = (String) hash.get("description_schar"+i);
			if (!(label == null || "".equals(label.trim()))) {
					resourceDetailHash.put("fieldLabel",label);
					resourceDetailHash.put("fieldType","SCHAR");
				  	resourceDetailHash.put("defaultValue",defaultValue);
				   	resourceDetailHash.put("fieldColumnName",label);
				   	resourceDetailHash.put("isMandatoryField","false");
				  	resourceDetailHash.put("fieldInfo",description);
					resourceDetailHash.put("fieldPriority", counter++);
			}
			if(!resourceDetailHash.isEmpty()) {
				resourceDetails.put(label,resourceDetailHash);
			}
		}

		for(int i = 1; i <= 4; i++) {
			String label = (String)hash.get("labelname_file"+i); 
			HashMap resourceDetailHash = new HashMap();
			String defaultValue = (String) hash.get("defaultvalue_file"+i);
			String description = (String) hash.get("description_file"+i);
			if (!(label == null || "".equals(label.trim()))) {
					resourceDetailHash.put("fieldLabel",label);
					resourceDetailHash.put("fieldType","FILE");
					resourceDetailHash.put("defaultValue",defaultValue);
					resourceDetailHash.put("fieldColumnName",label);
					resourceDetailHash.put("isMandatoryField","false");
					resourceDetailHash.put("fieldInfo",description);
					resourceDetailHash.put("fieldPriority", counter++);
			}
			if(!resourceDetailHash.isEmpty()) {
				resourceDetails.put(label,resourceDetailHash);
			}
		}
				
		return resourceDetails;
	}
    
    private static HashMap getDefaultFieldDetails(ArrayList<String> labels, JSONObject detailsObject) throws Exception {
    	// osName is added from the resource when resourceId is given, because account label maps
    	// read it.
    	if(detailsObject.has("resourceId")) {
    		detailsObject.put("osName",PersistenceHandler.getOSType(Long.valueOf(detailsObject.getLong("resourceId"))));
    	}
    	JSONObject labelVariableJson;
    	LinkedHashMap fieldDetailsMap=new LinkedHashMap();
    	
    	Iterator itr=labels.iterator();
    	while (itr.hasNext())
		{
			String label=(String)itr.next();
			
			if(detailsObject.getBoolean("isResource")) {
				labelVariableJson=getResourceLabelVariableMap(label);
			}
			else {
				labelVariableJson=getAccountLabelVariableMap(label,detailsObject);
			}
			HashMap fieldDetailMap=new HashMap();
			String tableName = labelVariableJson.getString("tableName");
			String columnName = labelVariableJson.getString("columnName");
			String columnDataType = "";
			String columnDefaultValue = "";
			String isColumnNullable = "";
			// Type, default and mandatory flag come from the table metadata unless the label map
			// supplies them; a label without a table skips the metadata. Mandatory is reported as
			// the inverse of nullable.
			if(!"".equals(tableName)) {
				// work on a copy so the shared table metadata stays untouched
				ColumnDefinition oldColDef = (ColumnDefinition) MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(columnName).clone();
				Column column = new Column(tableName, columnName);
				column.setDefinition(oldColDef);
				columnDataType = column.getDefinition().getDataType();
				columnDefaultValue = String.valueOf((Object) column.getDefinition().getDefaultValue());
				isColumnNullable = String.valueOf(!column.getDefinition().isNullable());
			}
			fieldDetailMap.put("fieldLabel",labelVariableJson.getString("labelName"));
			// org.json removes a key when it is put with null, so these has() checks mean the
			// label map supplied a value.
			if(labelVariableJson.has("fieldType") && labelVariableJson.getString("fieldType") != null) {
				fieldDetailMap.put("fieldType",labelVariableJson.get("fieldType"));
			}else{
				
				fieldDetailMap.put("fieldType",columnDataType);
			}
			if(labelVariableJson.has("defaultValue") && labelVariableJson.getString("defaultValue") != null) {
				fieldDetailMap.put("defaultValue",labelVariableJson.getString("defaultValue"));
			}else{
				
				fieldDetailMap.put("defaultValue",columnDefaultValue);
			}
			
			fieldDetailMap.put("fieldColumnName",labelVariableJson.getString("variableName"));
			if(labelVariableJson.has("isMandatoryField") && labelVariableJson.getString("isMandatoryField") != null) {
				fieldDetailMap.put("isMandatoryField",labelVariableJson.getString("isMandatoryField"));
			}else{
				
				fieldDetailMap.put("isMandatoryField",isColumnNullable);
			}
			if(labelVariableJson.has("fieldInfo") && labelVariableJson.getString("fieldInfo") != null) {
				fieldDetailMap.put("fieldInfo",labelVariableJson.getString("fieldInfo"));
			}

			// A priority of 0 means none and is left out; other priorities are output as text.
			if(labelVariableJson.has("fieldPriority") && labelVariableJson.getInt("fieldPriority") != 0) {
						fieldDetailMap.put("fieldPriority", String.valueOf(labelVariableJson.getInt("fieldPriority")));
			}

			if(labelVariableJson.has("fieldValues")) {
								fieldDetailMap.put("fieldValues",String.valueOf(labelVariableJson.get("fieldValues")));
			}

			fieldDetailsMap.put(label, fieldDetailMap); 
    	}
    	return fieldDetailsMap;
	}
    

	private static JSONObject getResourceLabelVariableMap(String label) throws Exception {

		// Maps a resource field label to its table, column, display text, API variable name and
		// optional default, help text and priority. A label not in the switch leaves everything
		// unset, and because null puts remove keys, the later getString on tableName then throws.
		JSONObject resourceLabelVariableJson = new JSONObject();
		String columnName = null;
		String tableName = null;
		String labelName = null;
		String variableName = null;
		String defaultValue = null;
		String fieldInfo = null;
		int fieldPriority = 0;

		switch (label) {
			case "Resource_Name" :
				tableName = "PTRX_RESOURCE";
				columnName = "RESOURCENAME";
				labelName = I18NUserUtil.getMsg("java.ReportUtil.Resource_Name");
				variableName = "RESOURCENAME";
				fieldPriority = 1;
				break;

			case "DNS Name / IP Address" :
				tableName = "PTRX_RESOURCE";
				columnName = "IPADDRESS";
				labelName = I18NUserUtil.getMsg("jsp.resources.CreateResource.DNS_Name__IP_Address");
				variableName = "DNSNAME";
				fieldInfo = I18NUserUtil.getMsg("jsp.resources.CreateResource.dnsname");
				fieldPriority = 2;
				break;

			case "Resource_Type" :
				tableName = "PTRX_RESOURCESYSTEMMEMBERS";
				columnName = "OSID";
				labelName = I18NUserUtil.getMsg("java.discovery.status.Resource_Type");
				variableName = "RESOURCETYPE";
				defaultValue = MSPUtil.getDefaultOSId().toString();
				fieldPriority = 3;
				break;

			case "SEC__DC" :
				tableName = "PTRX_RESOURCE";
				columnName = "SECONDARY_DC_NAME";
				labelName = I18NUserUtil.getMsg("jsp.resources.CreateResource.Secondary_dc_dns_name");
				variableName = "SECONDARY_DC_DNS_NAME";
				fieldInfo = I18NUserUtil.getMsg("jsp.resources.CreateResource.secondary_dc_help");
				fieldPriority = 4;
				break;

			case "Group Name" :
				tableName = "PTRX_RESOURCEGROUP";
				columnName = "GROUPNAME";
				labelName = I18NUserUtil.getMsg("java.ReportUtil.Group_Name");
				variableName = "RESOURCEGROUPNAME";
				defaultValue = "Default Group";
				fieldPriority = 5;
				break;

			case "Resource Description" :
				tableName = "PTRX_RESOURCE";
				columnName = "RESOURCEDESC";
				labelName = I18NUserUtil.getMsg("java.ReportUtil.Description");
				variableName = "RESOURCEDESCRIPTION";
				fieldPriority = 6;
				break;

			case "domainName" :
				tableName = "PTRX_RESOURCE";
				columnName = "DOMAINNAME";
				labelName = I18NUserUtil.getMsg("java.PciReportUtil.Domain_Name");
				variableName = "DOMAINNAME";
				fieldPriority = 7;
				break;

			case "Department" :
				tableName = "PTRX_RESOURCE";
				columnName = "DEPARTMENT";
				labelName = I18NUserUtil.getMsg("java.ReportUtil.Department");
				variableName = "DEPARTMENT";
				fieldPriority = 8;
				break;

			case "Resource URL" :
				tableName = "PTRX_RESOURCE";
				columnName = "RESOURCEURL";
				labelName = I18NUserUtil.getMsg("java.CustomImportResourcesAction.Resource_URL");
				variableName = "RESOURCEURL";
				fieldPriority = 9;
				break;

			case "Location" :
				tableName = "PTRX_RESOURCE";
				columnName = "LOCATION";
				labelName = I18NUserUtil.getMsg("java.ReportUtil.Location");
				variableName = "LOCATION";
				fieldPriority = 10;
				break;

			case "Password Policy" :
				tableName = "PTRX_RESOURCE";
				columnName = "PASSWDRULEID";
				labelName = I18NUserUtil.getMsg("java.ReportUtil.Password_Policy");
				variableName = "RESOURCEPASSWORDPOLICY";
				defaultValue = PersistenceHandler.getDefaultPasswordRuleId().toString();
				fieldPriority = 11;
				break;

			case "DomainMem__RDP" :
				tableName = "PTRX_RESOURCE";
				columnName = "DOMAIN_MEMBER_RDP";
				labelName = I18NUserUtil.getMsg("jsp.resources.CreateResource.Available_only_to_RDP_members");
				variableName = "DOMAINMEMBERRDP";
				defaultValue = "true";
				fieldInfo = I18NUserUtil.getMsg("jsp.resources.CreateResource.Windows_domain_share_help");
				fieldPriority = 12;
				break;

			case "LocalAcc__RDP" :
				tableName = "PTRX_RESOURCE";
				columnName = "RESTRICT_LOCAL_ACCOUNT_RDP";
				labelName = I18NUserUtil.getMsg("jsp.resources.CreateResource.Restrict_local_account_RDP");
				variableName = "RESTRICTLOCALACCOUNTRDP";
				fieldInfo = I18NUserUtil.getMsg("jsp.resources.CreateResource.Restrict_local_account_RDP_help");
				fieldPriority = 13;
				break;

			case "vnc_port" :
				tableName = "PTRX_VNCDETAILS";
				columnName = "PORT";
				labelName = I18NUserUtil.getMsg("jsp.resources.CreateResource.VNC_Port");
				variableName = "VNCPORT";
				defaultValue = "5900";
				fieldInfo = I18NUserUtil.getMsg("jsp.resources.autologon.windows.vnc_password.Description");
				fieldPriority = 14;
				break;

			case "rdp_port" :
				tableName = "PTRX_RESOURCE";
				columnName = "PORT";
				labelName = I18NUserUtil.getMsg("jsp.resources.CreateResource.RDP_Port");
				variableName = "RDPPORT";
				defaultValue = "3389";
				fieldInfo = I18NUserUtil.getMsg("jsp.resources.autologon.windows.vnc_port.Description");
				fieldPriority = 15;
				break;
			case "Linux_Autologon" :
				tableName = "PTRX_RESOURCE";
				columnName = "SSHPORT";
				labelName = I18NUserUtil.getMsg("jsp.resources.CreateResource.SSH_Port");
				variableName = "SSHPORT";
				defaultValue = "22";
				fieldPriority = 16;
				break;
		}

		resourceLabelVariableJson.put("tableName", tableName);
		resourceLabelVariableJson.put("columnName", columnName);
		resourceLabelVariableJson.put("labelName", labelName);
		resourceLabelVariableJson.put("variableName", variableName);
		resourceLabelVariableJson.put("defaultValue", defaultValue);
		resourceLabelVariableJson.put("fieldInfo", fieldInfo);
		resourceLabelVariableJson.put("fieldPriority", fieldPriority);
		return resourceLabelVariableJson;
	}

    
    private static ArrayList getAccountAdditionalFields(Long osId, ArrayList osAccountLabels) throws Exception {
    	// Collects the account field labels for a resource type: account name, then certificate or
    	// password fields, private key fields for PKI-enabled types, session recording options
    	// when the edition supports them, the reset option for non-store types, Windows domain
    	// service options, command sets, Oracle DN, default database, and the add button when no
    	// file, certificate or key rows apply.
    	ArrayList labelsList=new ArrayList();
    	List autoLogonHelper = PMPUtils.getAutoLogonHelper(osId);
		String syncType = ResourceUtils.getSyncType(osId);
		boolean isPKIEnabledResType = ResourceUtils.isPKIEnabledResType(syncType);
		String osName = PMPUtils.getOSName(osId);
		boolean isCertificateEnabled = ResourceUtils.isCertificateType(osName);
		boolean isAccCustFileConfigured = UserDefinedFields.isAccountCustomFileConfigured();
		// The private key rows appear for PKI-enabled sync types unless the type already defines
		// its own private key label.
		boolean isPKRowShown = (isPKIEnabledResType && (osAccountLabels == null || !osAccountLabels.contains("PMP__ACC__Private Key")));
		labelsList.add("PMP__ACC__account_name");
		if(isCertificateEnabled) {
			labelsList.add("PMP__ACC__Cert_TR");
		}
		else {
			labelsList.add("PMP__ACC__password");
			labelsList.add("PMP__ACC__confirm_password");
		}
		if(!isCertificateEnabled && isPKRowShown) {
			labelsList.add("PMP__ACC__Private Key");
			labelsList.add("PMP__ACC__private_key_force_association");
			labelsList.add("PMP__ACC__ssh_key_management");
			labelsList.add("PMP__ACC__ssh_private_key_fileName");
			labelsList.add("PMP__ACC__private_Key_Password");
		}
		if(autoLogonHelper != null && autoLogonHelper.size()>0 && Roles.FeatureRole.get("RemoteSessionRecording_Windows").isEditionSupported()){
			if("windowsdomain".equalsIgnoreCase(syncType) || autoLogonHelper.indexOf("Windows Remote Desktop") != -1 || autoLogonHelper.contains("RDP Console Session")) {
				labelsList.add("PMP__ACC__record_rdp_sessions");
			}
			if("windowsdomain".equalsIgnoreCase(syncType) || autoLogonHelper.indexOf("Telnet") != -1 || autoLogonHelper.indexOf("SSH") != -1 || autoLogonHelper.indexOf("SQL") != -1 || autoLogonHelper.contains("Legacy SSH")) {
				// SQL-capable sync types get the SQL recording option and other CLI types the CLI
				// option.
				if(SQLPasswordUtil.isSqlAutologonSupported(syncType)) {
					labelsList.add("PMP__ACC__record_sql_sessions");
				}
				else {
					labelsList.add("PMP__ACC__record_cli_sessions"); //No I18N
				}
			}
		}
		if(!"File Store".equals(osName) && !"Key Store".equals(osName) && !"License Store".equals(osName)) {
			labelsList.add("PMP__ACC__disable_password_resets");
		}
		if("WindowsDomain".equalsIgnoreCase(osName)) {
			labelsList.add("PMP__ACC__domain_resource_group_check");
			labelsList.add("PMP__ACC__Pick_resource_groups");
			labelsList.add("PMP__ACC__restart_services");
		    labelsList.add("PMP__ACC__reset_services");
		    labelsList.add("PMP__ACC__reset_schtask");
		    labelsList.add("PMP__ACC__reset_apppool");
		    labelsList.add("PMP__ACC__restart_apppool");
		    labelsList.add("PMP__ACC__reset_iisWebConfig");
		}
		if("Windows".equalsIgnoreCase(osName)) {
			labelsList.add("PMP__ACC__domain_resource_group_check");
		}
		String[] cmdSets = CLICommandsUtil.getCmdSetsByOsId(osId);
		if(cmdSets != null && cmdSets.length > 0){
			labelsList.add("PMP__ACC__cmd_set");
		}
		if("oracleid".equals(syncType)) {
			labelsList.add("PMP__ACC__oracle_dn");
		}
		if(SQLPasswordUtil.isdefDballowed(syncType)){
			labelsList.add("PMP__ACC__default_database");
		}
		if(!isCertificateEnabled && !isAccCustFileConfigured && !isPKRowShown) {
			labelsList.add("PMP__ACC__add_button");
		}
		return labelsList;
    }
    private static JSONObject getAccountLabelVariableMap(String label, JSONObject detailsObject) throws Exception {
        // Maps an account field label to its storage, text, variable name and optional default,
        // mandatory flag, help, field type, values and priority. Several labels read osName, osId
        // or resourceId from detailsObject, so those must be present for them.
        JSONObject resourceLabelVariableJson = new JSONObject();
        String columnName = null;
        String tableName = null;
        String labelName = null;
        String variableName = null;
        String defaultValue = null;
        String isMandatory = null;
        String fieldInfo = null;
        String fieldType = null;
        String values = null;
        int fieldPriority = 0;
        switch (label) {
            case "account_name":
                tableName = "PTRX_ACCOUNT";
                columnName = "LOGINNAME";
                String osType = detailsObject.getString("osName");
                if("File Store".equals(osType)) {
                    labelName= I18NUserUtil.getMsg("pki.common.keyname"); 
                }
                else if("Key Store".equals(osType)) {
                    labelName= I18NUserUtil.getMsg("java.admin.applications.filename"); 
                }
                else if("License Store".equals(osType)) {
                    labelName= I18NUserUtil.getMsg("jsp.resources.passwordreset.ChangeCertificate.License_Name");
                }
                else {
                    labelName =I18NUserUtil.getMsg("java.CriteriaGroup.User_Account");
                }
                variableName = "ACCOUNTNAME";
                isMandatory = "true";
                fieldPriority = 1;
                break;
            case "password":
                tableName = "PTRX_PASSBASEDAUTHEN";
                columnName = "PASSWORD";
                labelName =
                        I18NUserUtil.getMsg("java.ChartController.Password");
                variableName = "PASSWORD";
                // The password help text is the details of the resource's policy with double
                // quotes removed.
                fieldInfo = String.valueOf(PasswordPolicyUtil.getPolicyDetails(PMPUtils.getPolicyName(
                                PersistenceHandler.getResourcePolicyId(Long.valueOf(detailsObject.getLong("resourceId"))).longValue()),
                                                           false).get("details"));
                fieldInfo = fieldInfo.replace("\"","");
                fieldPriority = 2;
                break;
            case "confirm_password":
                tableName = "PTRX_PASSBASEDAUTHEN";
                columnName = "PASSWORD";
                labelName =
                        I18NUserUtil.getMsg("jsp.resources.passwordreset.ChangePassword.Confirm_Password");
                variableName = "";
                fieldPriority = 3;
                break;
            case "Password Policy":
                tableName = "PTRX_ACCOUNT";
                columnName = "PASSWDRULEID";
                labelName = I18NUserUtil.getMsg("java.ReportUtil.Password_Policy");
                variableName = "ACCOUNTPASSWORDPOLICY";
                defaultValue =
                        PersistenceHandler
                                          .getResourcePolicy(Long.valueOf(detailsObject.getLong("resourceId")))
                                          .toString();
                fieldType = "CHAR";
                fieldPriority = 4;
                break;
            case "cmd_set":
                tableName = "PTRX_ACCOUNT";
                columnName = "COMMANDSETID";
                labelName = I18NUserUtil.getMsg(".index.Command_sets");
                variableName = "COMMAND_SET";
                String[] cmdSetIds = CLICommandsUtil.getCmdSetsByOsId(detailsObject.getLong("osId"));
                ArrayList cmdSetNames = new ArrayList();
                for(String id : cmdSetIds){
                    cmdSetNames.add(CLICommandsUtil.getCmdSetName(Long.valueOf(id)));
                }
               
                // Command set values are the names of the sets for the OS in List.toString form,
                // such as [set1, set2].
                values = cmdSetNames.toString();
                isMandatory = "true";
                fieldType = "CHAR";
                fieldPriority = 5;
                break;
            case "ssh_key_management":
                tableName = "PTRX_CERTBASEDAUTHEN";
                columnName = "CERTIFICATE";
                labelName =
                        I18NUserUtil.getMsg("java.role.language.category.SSH_KEY_MANAGEMENT");
                variableName = "SSH_KEY";
                fieldPriority = 6;
                break;
            case "ssh_private_key_fileName":
                tableName = "PTRX_CERTBASEDAUTHEN";
                columnName = "FILENAME";
                labelName =
                        I18NUserUtil.getMsg("jsp.admin.twofactor.TwoFactorConfig.Private_Key_Name");
                variableName = "SSH_PRIVATE_KEY_FILENAME";
                fieldPriority = 7;
                break;
            case "private_Key_Password":
                tableName = "PTRX_PASSBASEDAUTHEN";
                columnName = "PASSWORD";
                labelName =
                        I18NUserUtil.getMsg("jsp.admin.twofactor.TwoFactorConfig.Private_Key_Password");
                variableName = "SSH_PRIVATE_KEY_PASSWORD";
                fieldPriority = 8;
                isMandatory = "false";
                break;
            case "record_rdp_sessions":
                tableName = "PTRX_ACCOUNT";
                columnName = "RECORDRDPSESSION";
                labelName = I18NUserUtil.getMsg("jsp.admin.generalsettings.Record_RDP_Session");
                variableName = "RECORD_RDP_SESSIONS";
                defaultValue = String.valueOf(PMPUtils.isSettingEnabled("RECORDRDPSESSION"));
                fieldInfo = I18NUserUtil.getMsg("jsp.admin.generalsettings.Recording_Not_Done");
                fieldPriority = 9;
                break;
            case "record_sql_sessions":
                tableName = "PTRX_ACCOUNT";
                columnName = "RECORDRDPSESSION";
                labelName = I18NUserUtil.getMsg("jsp.admin.generalsettings.Record_CLI_SQL_Session");
                variableName = "RECORD_RDP_SESSIONS";
                defaultValue = String.valueOf(PMPUtils.isSettingEnabled("RECORDRDPSESSION"));
                fieldInfo = I18NUserUtil.getMsg("jsp.admin.generalsettings.Recording_Not_Done");
                fieldPriority = 10;
                break;
            case "record_cli_sessions":
                tableName = "PTRX_ACCOUNT";
                columnName = "RECORDCLISESSION";
                labelName = I18NUserUtil.getMsg("jsp.admin.generalsettings.Record_CLI_Session");
                variableName = "RECORD_CLI_SESSIONS";
                defaultValue = String.valueOf(PMPUtils.isSettingEnabled("RECORDCLISESSION"));
                fieldInfo = I18NUserUtil.getMsg("jsp.admin.generalsettings.Recording_Not_Done");
                fieldPriority = 11;
                break;
            case "Cert_TR":
            	String resOsType = PersistenceHandler.getOSType(Long.valueOf(detailsObject.getLong("resourceId")));
                tableName = "PTRX_CERTBASEDAUTHEN";
                columnName = "CERTIFICATE";
                labelName = I18NUserUtil.getMsg("jsp.ImportFromAD.Import").concat(" ");
                if("File Store".equals(resOsType)) {
                    labelName =labelName.concat(I18NUserUtil.getMsg("java.AddAccountToGrpResources.File"));
                }
                else if("Key Store".equals(resOsType)) {
                    labelName =labelName.concat(I18NUserUtil.getMsg("java.AddAccountToGrpResources.Key"));
                }
                else if("License Store".equals(resOsType)) {
                    labelName =labelName.concat(I18NUserUtil.getMsg("java.AddAccountToGrpResources.License"));
                }
                variableName = "Cert_TR";
                fieldPriority = 12;
                break;
            case "disable_password_resets":
                tableName = "PTRX_ACCOUNTPROPERTIES";
                columnName = "ISRESETALLOWED";
                labelName =
                        I18NUserUtil.getMsg("jsp.admin.generalsettings.dormant_account");
                variableName = "DISABLE_PASSWORD_RESETS";
                // The default of the reset-disabling option is true only in the standard editions.
                defaultValue = String.valueOf((FeatureEditionMapper.isStandardEdition() || FeatureEditionMapper.isStandardNGEdition()));
                fieldPriority = 13;
                break;
            case "Notes":
                tableName = "PTRX_PASSWORD";
                columnName = "DESCRIPTION";
                labelName = I18NUserUtil.getMsg("java.CustomImportResourcesAction.Notes");
                variableName = "NOTES";
                fieldPriority = 14;
                break;
            case "Private Key":
                tableName = "PTRX_PKIACCOUNTMAPPING";
                columnName = "ISPKIENABLED";
                labelName =
                        I18NUserUtil.getMsg("jsp.resources.useraccount.EditUserAccounts.Use_private_key_to_login_to_this_account");
                variableName = "PRIVATE_KEY";
                fieldInfo = I18NUserUtil.getMsg("jsp.admin.generalsettings.key_types_to_include");
                fieldPriority = 15;
                break;
            case "private_key_force_association":
                tableName = "PTRX_PKIACCOUNTMAPPING";
                columnName = "ISPKIENABLED";
                labelName =
                        I18NUserUtil.getMsg("jsp.resources.useraccount.EditUserAccounts.Use_private_key_WithOutlogin_to_this_account");
                variableName = "PRIVATE_KEY";
                fieldPriority = 16;
                break;
            case "domain_resource_group_check":
                tableName = "PTRX_ACCOUNT";
                columnName = "RESETLOCALSERVICE";
                if("WindowsDomain".equalsIgnoreCase(detailsObject.getString("osName")))
                    labelName = I18NUserUtil.getMsg("jsp.resources.CreateResource.Configure_password_reset_for_associated");
                else
                {
                labelName =
                        I18NUserUtil.getMsg("jsp.resources.useraccount.AddAccount.Find_and_change_associated_Windows");
                fieldInfo = I18NUserUtil.getMsg("jsp.resources.CreateResource.Applies_to_all_Windows_services");
                }
                variableName = "CONFIGURE_PASSWORD_RESET";
                fieldPriority = 17;
                break;
            case "Pick_resource_groups":
                tableName = "PTRX_ACCOUNTRESGROUP";
                columnName = "GROUPID";
                labelName =
                        I18NUserUtil.getMsg("jsp.resources.CreateResource.Pick_resource_groups");
                variableName = "ACCOUNT_RESOURCE_GROUP_IDS";
                fieldPriority = 18;
                break;
            case "restart_services":
                tableName = "PTRX_ACCOUNT";
                columnName = "RESTARTSERVICE";
                labelName =
                        I18NUserUtil.getMsg("java.api.account_field.restart_services");
                variableName = "SERVICES_RESTART";
                fieldPriority = 19;
                break;
            case "reset_services":
                tableName = "PTRX_ACCOUNT";
                columnName = "RESETSERVICE";
                labelName =
                        I18NUserUtil.getMsg("java.api.account_field.reset_services");
                variableName = "SERVICES_RESET";
                fieldPriority = 20;
                break;
            case "reset_schtask":
                tableName = "PTRX_ACCOUNT";
                columnName = "RESETSCHTASK";
                labelName =
                        I18NUserUtil.getMsg("java.api.account_field.reset_schtask");
                variableName = "SCHEDULED_TASK_RESET";
                fieldPriority = 21;
                break;
            case "reset_apppool":
                tableName = "PTRX_ACCOUNT";
                columnName = "RESETAPPPOOL";
                labelName =
                        I18NUserUtil.getMsg("java.api.account_field.reset_apppool");
                variableName = "IIS_APP_POOL_RESET";
                fieldPriority = 22;
                break;
            case "restart_apppool":
                tableName = "PTRX_ACCOUNT";
                columnName = "RESTARTAPPPOOL";
                labelName =
                        I18NUserUtil.getMsg("java.api.account_field.restart_apppool");
                variableName = "IIS_APP_POOL_RESTART";
                fieldPriority = 23;
                break;
            case "reset_iisWebConfig":
                tableName = "PTRX_ACCOUNT";
                columnName = "RESETIISWEBCONF";
                labelName =
                        I18NUserUtil.getMsg("java.api.account_field.reset_iisWebConfig");
                variableName = "IIS_WEB_CONFIG_RESET";
                fieldPriority = 24;
                break;
            case "oracle_dn":
                tableName = "PTRX_LDAPACCOUNTDN";
                columnName = "DISTINGUISHEDNAME";
                labelName =
                        I18NUserUtil.getMsg("jsp.resources.passwordreset.oracleid.Distinguished_Name");
                variableName = "DISTINGUISHED_NAME";
                fieldPriority = 25;
                break;
            case "default_database":
                tableName = "PTRX_ACCDEFAULTDATABASE";
                columnName = "DEFAULTDATABASE";
                labelName =
                        I18NUserUtil.getMsg("jsp.sqlPasswords.Default_Database");
                variableName = "Cert_TR";
                fieldInfo = I18NUserUtil.getMsg("jsp.sqlPasswords.default_database_case_sensitive");
                fieldPriority = 26;
                break;
            case "add_button":
                tableName = "";
                columnName = "";
                labelName = I18NUserUtil.getMsg("jsp.resources.useaccount.AddAccount.Add");
                
                variableName = "";
                fieldPriority = 27;
                break;
        }
        resourceLabelVariableJson.put("tableName",tableName);
        resourceLabelVariableJson.put("columnName",columnName);
        resourceLabelVariableJson.put("labelName",labelName);
        resourceLabelVariableJson.put("variableName",variableName);
        resourceLabelVariableJson.put("defaultValue",defaultValue);
        resourceLabelVariableJson.put("isMandatoryField",isMandatory);
        resourceLabelVariableJson.put("fieldInfo",fieldInfo);
        resourceLabelVariableJson.put("fieldPriority",fieldPriority);
        resourceLabelVariableJson.put("fieldValues",values);
        resourceLabelVariableJson.put("fieldType",fieldType);
        return resourceLabelVariableJson;
    }
    public static ArrayList getResourceAdditionalFields(Long osId) throws Exception {
        // Type-dependent resource field labels: type and name first, then ports for VNC, SSH-style
        // and RDP helpers, secondary DC and RDP member options for WindowsDomain, the domain name
        // for Windows and WindowsDomain, and the local account RDP option for Windows.
        List supportedHelpers = PMPUtils.getAutoLogonHelper(osId);
        String osName = PMPUtils.getOSName(osId);
        ArrayList labelsArray = new ArrayList<String>();
        labelsArray.add("PMP__RES__Resource_Type");
        labelsArray.add("PMP__RES__Resource_Name");
        if (supportedHelpers.contains("VNC")) {
            labelsArray.add("PMP__RES__vnc_port");
        } if (supportedHelpers.contains("SSH") || supportedHelpers.contains("SFTP") || supportedHelpers.contains("Legacy SSH")) {
            labelsArray.add("PMP__RES__Linux_Autologon");
        } if (supportedHelpers.contains("Windows Remote Desktop") || supportedHelpers.contains("RDP Console Session")) {
            labelsArray.add("PMP__RES__rdp_port");
        } if ("WindowsDomain".equalsIgnoreCase(osName)) {
            labelsArray.add("PMP__RES__SEC__DC");
            labelsArray.add("PMP__RES__DomainMem__RDP");
           
        }if("WindowsDomain".equalsIgnoreCase(osName)||"Windows".equalsIgnoreCase(osName)){
            labelsArray.add("PMP__RES__domainName");
        } if ("Windows".equalsIgnoreCase(osName)) {
            labelsArray.add("PMP__RES__LocalAcc__RDP");
        }
        return labelsArray;
    }
    public static JSONObject getGeneralSettingsDetails(JSONObject detailsObject) throws Exception {
		// Returns the general settings visible to the user, one JSON object per module keyed by
		// module name. Configuration keys are read per organization, each module's setting names
		// are mapped to stored values, and modules whose feature role the user lacks are skipped.
		// Without the PMPSettings role an empty object is returned, without LOGGEDINUSERID an
		// error object, and on failure null.
		try {
		    Long orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
		    if (detailsObject.has("LOGGEDINUSERID") && detailsObject.get("LOGGEDINUSERID")!=null) {
		    Long userId =detailsObject.getLong("LOGGEDINUSERID");
	        Properties detailsProp = new Properties();
	      
	        
	        String settingType="";
	        // Outside organization 1 in MSP mode, keys carry the suffix _<orgId>, so organization
	        // 7 reads keys such as ENFORCEREASON_7.
	        if(MSPUtil.isMSPEnabled && orgId!=1){
	            settingType="_"+orgId;
	        }
	        
	        PreparedStatement statement = null;
	        ResultSet dataSet = null;
	        Connection conn =null;
	        HashMap dataMap = new HashMap();
	        
	       Boolean isMspOrg =  orgId ==Long.valueOf("1") ?  true:false;
	        
	        JSONObject outputJson = new JSONObject();
	        try {
	            RelationalAPI relApi = RelationalAPI.getInstance();
	            conn = relApi.getConnection();
	            String query=null;
	            // Organization 1 reads the keys without a numeric suffix; the pattern matches keys
	            // ending in an underscore and digits, which are excluded. Other organizations read
	            // only keys ending in their own suffix.
	            if(isMspOrg){
	            	String regex = "^.*_[0-9]+$"; //matches keys carrying an org id suffix, which are excluded
	            	if(PersistenceHandler.isMSSQL){
	            		query = "SELECT CONFKEY,CONFVALUE FROM PTRX_CONFIGURATION WHERE PTRX_CONFIGURATION.CONFKEY NOT LIKE ?";
	            	}
	            	else{	            		
	            		query = "SELECT CONFKEY,CONFVALUE FROM PTRX_CONFIGURATION WHERE PTRX_CONFIGURATION.CONFKEY !~ ?";
	            	}
		            statement = conn.prepareStatement(query);
		            statement.setString(1, regex);
	            } else{
	            	String regex = "^.*"+settingType+"$";
	            	if(PersistenceHandler.isMSSQL){
	            		query = "SELECT CONFKEY,CONFVALUE FROM PTRX_CONFIGURATION WHERE PTRX_CONFIGURATION.CONFKEY LIKE ?";
	            	}
	            	else{
	            		query ="SELECT CONFKEY,CONFVALUE FROM PTRX_CONFIGURATION WHERE PTRX_CONFIGURATION.CONFKEY ~ ?";
	            	}
		            statement = conn.prepareStatement(query);
		            statement.setString(1, regex);
		        }
	            dataSet = statement.executeQuery();
	            if (dataSet == null) {
	                return null;
	            }
	            while (dataSet.next()) {
	                dataMap.put(dataSet.getString("CONFKEY"),
	                            dataSet.getString("CONFVALUE"));
	            }
	        } catch (Exception e) {
	            log.log(Level.INFO, e.getMessage(),e);
	            return null;
	        } finally {

	            if (dataSet != null) {
	                dataSet.close();
	            }
	            if(conn !=null)
	            {
	            	conn.close();
	            }
	            if (statement != null) {
	                statement.close();
	            }
	        }

	        detailsProp.setProperty("orgId", String.valueOf(orgId));
	        boolean isUserRolePMPSettings=PMPUserUtil.isUserWithFeatureRole(userId,Roles.FeatureRole.get("PMPSettings").roleName);
	        if(isUserRolePMPSettings){
	        java.util.HashMap modulesMap = getModulesMap(detailsProp);
	        if (modulesMap.isEmpty()) {
	        return RestAPIUtils.getResultJSONObject(false, APIStatusCodes.FAILED_TO_FETCH_GENERAL_SETTINGS,
	                                                I18NUtil.getMsg("java.api.generalSettings.generalSettings_data_notAvailable"));
	        }
	        Set<Map.Entry<String, Object>> mapEntries =
	            modulesMap.entrySet();
	        
	            for (Map.Entry<String, Object> mapEntry : mapEntries) {
	                HashMap newMap = (HashMap)mapEntry.getValue();
	               // A module that names a feature role is skipped when the user lacks that role;
	               // modules without a role are shown.
	               if(newMap.containsKey("featureRoleName") && (!newMap.containsKey("featureRoleName") || !PMPUserUtil.isUserWithFeatureRole(userId,Roles.FeatureRole.get(String.valueOf(newMap.get("featureRoleName"))).roleName))){
	                continue;
	            }
	                JSONObject moduleJson = new JSONObject();
	                java.util.HashMap passwordResetMap = getSettings(String.valueOf(newMap.get("moduleName")), userId);
	                Set<Map.Entry<String, String>> entries =
	                    passwordResetMap.entrySet();
	                for (Map.Entry<String, String> entry : entries) {
	                    
	                    // The in-use password option is listed only when ShowAccessControl is true
	                    // for the organization.
	                    if("passwordRetrieval".equalsIgnoreCase(String.valueOf(newMap.get("moduleName"))) && "AccessControl".equalsIgnoreCase(entry.getValue())){
	                        Boolean accessControl =   Boolean.parseBoolean(String.valueOf(dataMap.get("ShowAccessControl"+settingType)));
	                        if(!accessControl){
	                            continue;
	                        }
	                    }
	                    // When the mapped name is not a stored configuration key, the mapping
	                    // value itself is output; values precomputed by getSettings as "true" or
	                    // "false" come out this way.
	                    if(!dataMap.containsKey(entry.getValue()+settingType)){
	                        moduleJson.put(entry.getKey(), entry.getValue());
	                    }
	                    else{
	                        moduleJson.put(entry.getKey(), dataMap.get(entry.getValue()+settingType));
	                    }
	                }
	                outputJson.put((String)newMap.get("moduleName"),moduleJson);
	            }

	    }
	        return outputJson;
	    }
	        else
	        {
	        	return RestAPIUtils.getResultJSONObject(false, APIStatusCodes.USERID_NOT_AVAILABLE,
	                                                    I18NUtil.getMsg("java.api.generalSettings.userId_notAvailable"));
	        }
		} catch (Exception e) {
			log.log(Level.INFO,"Exception occurred in fetching general settings:" ,e);
			return null;
		}
}
    
    private static HashMap getModulesMap(Properties detailsProp) throws Exception
    {
        HashMap modulesMap = new LinkedHashMap();
        HashMap individualModuleMap = new HashMap();
        
        if(detailsProp.containsKey("orgId") && detailsProp.getProperty("orgId") != null)
        {
            Long orgId = Long.valueOf(detailsProp.getProperty("orgId"));
            
            Boolean isMspOrg = (orgId == Long.valueOf("1"));
            
            individualModuleMap.put("moduleName", "passwordRetrieval");
            modulesMap.put("passwordRetrieval", individualModuleMap);

            individualModuleMap = new HashMap();
            individualModuleMap.put("moduleName", "passwordReset");
            individualModuleMap.put("featureRoleName","PasswordReset_Remote");
            modulesMap.put("passwordReset", individualModuleMap);

            individualModuleMap = new HashMap();
            individualModuleMap.put("moduleName", "resourcePasswordCreation");
            individualModuleMap.put("featureRoleName","Resource_Add");
            modulesMap.put("resourcePasswordCreation", individualModuleMap);

            individualModuleMap = new HashMap();
            individualModuleMap.put("moduleName", "resourceGroupManagement");
            individualModuleMap.put("featureRoleName","ResourceGroup");
            modulesMap.put("resourceGroupManagement", individualModuleMap);

            individualModuleMap = new HashMap();
            individualModuleMap.put("moduleName", "notifications");
            modulesMap.put("notifications", individualModuleMap);

            individualModuleMap = new HashMap();
            individualModuleMap.put("moduleName", "userManagement");
            individualModuleMap.put("featureRoleName","User");
            modulesMap.put("userManagement", individualModuleMap);

            individualModuleMap = new HashMap();
            individualModuleMap.put("moduleName", "personalPasswords");
            modulesMap.put("personalPasswords", individualModuleMap);

            if(isMspOrg)
            {
                individualModuleMap = new HashMap();
                individualModuleMap.put("moduleName", "usageStatisticsCollection");
                modulesMap.put("usageStatisticsCollection", individualModuleMap);
                
                individualModuleMap = new HashMap();
                individualModuleMap.put("moduleName", "miscellaneous");
                modulesMap.put("miscellaneous", individualModuleMap);
                
                individualModuleMap = new HashMap();
                individualModuleMap.put("moduleName", "highAvailability");
                individualModuleMap.put("featureRoleName","HighAvailability");
                modulesMap.put("highAvailability", individualModuleMap);
            }
            return modulesMap;
        }
        else
        {
            return individualModuleMap;
        }

    }
    
    private static HashMap getSettings (String moduleName, Long userId) throws Exception
    {
        // Maps each output setting name of a module to the configuration key holding its value, or
        // to a value computed now with String.valueOf. Some entries depend on the user's feature
        // roles or on the thread's organization being the MSP organization; an unknown module
        // gives an empty map.
        HashMap<String, String> settingsKeyMap= new HashMap<>();
        Boolean isMspOrg=false;
        
        if (MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()) {
            isMspOrg = true;
        }
        
        switch(moduleName){
            case "passwordRetrieval": {
                if (PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("BrowserAddon").roleName)) {
                    settingsKeyMap.put("allowPasswordPlainTextView", "RETRIEVE_PASSWORD");
                }
                settingsKeyMap.put("allowAutoLogonUrlConfResType", "AUTOLOGON_URL_CONF_RESTYPES");
                settingsKeyMap.put("passwordDisplayTimeout", "PASSWORD_DISPLAY_TIMEOUT");
                settingsKeyMap.put("maxApprovalAdminCount", "APPROVAL_ADMIN_COUNT");
                settingsKeyMap.put("clipboardTimeout", "CLIPBOARD_CLEAN_TIMEOUT");
                settingsKeyMap.put("enforcePasswordRetrievalReason", "RETRIEVALREASON");
                if (PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("HelpDeskIntegration").roleName)) {
                    settingsKeyMap.put("passwordRetrievalWithoutTicketId", "NORETRIEVALHELPDESK");
                }
                settingsKeyMap.put("displayPasswordHistory", "PASSWORDHISTORY");
                settingsKeyMap.put("allowAdminToManipulateGlobalTree", "GLOBALTREE");
                settingsKeyMap.put("enableUnsharedGroupsVisiblilty", "UNSHAREDGROUPSVISIBLEGLOBALTREE");
                settingsKeyMap.put("collapsePasswordExplorerTreeView", "ISHOMETREECOLLAPSED");
                if (PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("RemoteSessionJoin").roleName)) {
                    settingsKeyMap.put("disableConsoleChat", String.valueOf(PMPUtils.isSettingEnabled("DISABLESSHCHAT")));
                }
                settingsKeyMap.put("downloadPrivateKey", "DOWNLOADPRIVATEKEY");
                settingsKeyMap.put("showInUsePasswordToAdmin", "AccessControl");
                break;
            }
            case "passwordReset": {
                settingsKeyMap.put("enforceReasonForPasswordChange", "ENFORCEREASON");
                if (PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("HelpDeskIntegration").roleName)) {
                    settingsKeyMap.put("allowPasswordResetWithoutTicketId", "ENFORCERESETNOHELPDESK");
                }
                settingsKeyMap.put("passwordResetRemoteSync", "REMOTESYNCHECKBOX");
                settingsKeyMap.put("serviceAccountRestartIntervalAfterReset", "SA_RESTART_TIMEOUT");
                settingsKeyMap.put("enforceTwoAccountsForRemoteLinuxSync", "REMOTELINUXSYNC");
                break;
            }
            case "resourcePasswordCreation": {
                settingsKeyMap.put("enforcePasswordPolicy", "ENFORCEPOLICY");
                settingsKeyMap.put("syncAgentAccountAddition", "AGENT_ACCOUNT_ADD");
                settingsKeyMap.put("syncAgentAccountDeletion", "AGENT_ACCOUNT_DELETE");
                break;
            }
            case "resourceGroupManagement": {
                settingsKeyMap.put("resourceGroupCreation", "PICKINDIVIDUALLY");
                break;
            }
            case "notifications": {
                settingsKeyMap.put("notifyChangeInAccessPermission", "NOTIFYUPONSHARE");
                if (PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("API_REST_API").roleName)) {
                    settingsKeyMap.put("notifyApiKeyExpiry", "APIKEY_EXPIRY_NOTIFICATION");
                }
                settingsKeyMap.put("hideBannerMessage", String.valueOf(PMPUtils.isBannerMsgDisabledGlobally()));
                settingsKeyMap.put("hideSecurityMessage", String.valueOf(PMPUtils.isSecurityMessageDisabled()));
                break;
            }
             case "userManagement": {
                settingsKeyMap.put("defaultUserLanguage", "DEFAULTUSERLANGUAGE");
                settingsKeyMap.put("sessionTimeOut", "SESSION_TIME_OUT");
                if (PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("BrowserAddon").roleName)) {
                    settingsKeyMap.put("enforceMaxTimeLimitThroughExtension", "ENFORCEMAXTIMELIMIT");
                    settingsKeyMap.put("allowExtensionAutoFill", "MOBILEAUTOFILLACCESS");
                    settingsKeyMap.put("allowExtensionAutoLogon", "MOBILEAUTOLOGONACCESS");
                    settingsKeyMap.put("allowExtensionAddAccount", "PREVENT_EXTENSION_ADD_ACCOUNT");
                }
                settingsKeyMap.put("localAuthenticationEnabled", "ISLOCAL");
                settingsKeyMap.put("preventLocalAuthForAdLdapUsers", "ISLOCALAUTH_DISABLED_ADLDAPUSERS");
                settingsKeyMap.put("defaultDomain", "DEFAULTDOMAIN");
                settingsKeyMap.put("allowUsersToResetTfa", String.valueOf(PMPUtils.isSettingEnabled("RESETGOOGLEAUTH")));
                settingsKeyMap.put("adSyncLockUser", "ADSYNC_USER_LOCK");
                settingsKeyMap.put("showForgotPasswordInLoginScreen", "FORGOTPASSWORD");
                settingsKeyMap.put("showSupportLink", "SUPPORTLINK");
                if(isMspOrg){
                    settingsKeyMap.put("displayLicenseExpiryNotification", "LICENSEEXPIRYNOTIFY");
                    settingsKeyMap.put("displayEmailNotification", "EMAILNOTIFICATION");
                }
                settingsKeyMap.put("defaultSelectedTab", "DEFAULT_PMP_TAB");
                if (PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("MobileAccess").roleName)) {
                    settingsKeyMap.put("mobileOfflineAccessPasswordCaching", "MOBILEOFFLINEACCESS");
                }
                settingsKeyMap.put("mobileFingerprintAuthentication","MOBILEFINGERPRINTAUTHACCESS");
                settingsKeyMap.put("mobileOpenConnection","MOBILEOPENCONNECTIONACCESS");
                if (PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("Discovery").roleName) && MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()) {
                    settingsKeyMap.put("enableDiscoveryInClientOrg", "ENABLEDISCOVERYINCLIENTORG");
                }
                if (PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("MSPOrg_Manage").roleName) && MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()) {
                    settingsKeyMap.put("useOrgNameInDropDown", "USE_ORG_NAME_IN_DDL");
                }
                break;
            }
            case "highAvailability": {
                settingsKeyMap.put("HAStatusCheckTimer", String.valueOf(HAUtils.getNotifyDuration()));
                break;
            }
            case "personalPasswords": {
                if(isMspOrg)
                {
                    settingsKeyMap.put("managePersonalPassword", "PERSONALTAB");
                    settingsKeyMap.put("preventDefaultPersonalCategoryForMsp", "DEFAULTPERSONALPASSWORDS_GLOBAL");
                }
                settingsKeyMap.put("allowDefaultPersonalCategory", "DEFAULTPERSONALPASSWORDS");
                settingsKeyMap.put("enforcePersonalPasswordPolicy", "ENFORCEPERSONALPASSWORDSPOLICY");
                settingsKeyMap.put("allowOwnPassphrase", "PERSONALENCRYPTIONKEY");
                settingsKeyMap.put("enforcePassphrasePolicyForEncryption", "ENFORCEPERSONALENCRYPTIONKEY");
                settingsKeyMap.put("createPassphrasePolicy", "ENFORCEPERSONALENCRYPTIONKEYPOLICY");
                break;
            }
            case "usageStatisticsCollection": {
                settingsKeyMap.put("enableUsageStatisticsCollection", String.valueOf(PMPUtils.isMETrackerEnabled()));
                break;
            }
            case "security": {
                settingsKeyMap.put("activateAutologonThroughExtention", "AUTOLOGON_URL_CONF_RESTYPES");
                break;
            }
            case "miscellaneous": {
                if (PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("PasswordReset_Remote").roleName)) {
                    settingsKeyMap.put("enableSSHKeyFeature", "SSH_ENABLED");
                }
                settingsKeyMap.put("enableSSHSplit", "ENABLE_SSH_SPLIT");
                if(FeatureEditionMapper.isSSLLicensed())
                {
                    settingsKeyMap.put("enableCertificateFeature", "SSL_ENABLED");

                }
                break;
            }
            default:
                break;
        }
        return settingsKeyMap;
    }
    
    public static Map fetchAllResourceGroupsOfUser(Map<String,Object> detailsProp) throws PMPAPIException
    {
        try{
            Map hashOutput = new LinkedHashMap();           
            Long userId = (Long) detailsProp.get("LOGGEDINUSERID");       
            int startIndex = 0;
            int limit = 0;
            if (detailsProp.get("startIndex") != null) {
                // startIndex and limit must be Integer values when present; a limit of 0 means all
                // rows.
                startIndex = (Integer) detailsProp.get("startIndex");
            }
            if (detailsProp.get("limit") != null) {
                limit = (Integer) detailsProp.get("limit");
            }
            
            String searchColumn = (String) detailsProp.get("searchColumn");
            String searchValue = (String) detailsProp.get("searchValue");
            

            String searchType = (String) detailsProp.get("searchType");
            Criteria typeCriteria = null, ownershipCriteria = null;
            if (searchType != null && !"".equals(searchType.trim()) && !("all").equalsIgnoreCase(searchType.trim())) {
                searchType = searchType.toUpperCase();
                typeCriteria = new Criteria(Column.getColumn("Ptrx_CriteriaGroup", "CRITERIAID"), null, 0, false);
                if ("dynamic".equalsIgnoreCase(searchType)) {
                    typeCriteria = typeCriteria.negate();
                }
                else if (!"static".equalsIgnoreCase(searchType)) {
                    typeCriteria = null;
                }
            }

            Criteria searchCriteria = null;
            if (searchColumn != null && searchValue != null) {
                searchCriteria = PMPAPIUtils.getResourceGroupSearchCriteria(searchColumn, searchValue);
            }
            
            PMPAPIUtils.getSharedResourceGroups(userId, startIndex, limit, searchCriteria, typeCriteria, ownershipCriteria, hashOutput);

            if(hashOutput != null && hashOutput.size() > 0){
                // When groups were found, PMPAPIPasswordUtil.removeOperationStatus is applied to
                // the output before returning it.
                PMPAPIPasswordUtil.getInstance().removeOperationStatus(hashOutput);
            }
            
            return hashOutput;
       }catch(PMPAPIException apiEx){
            throw apiEx;
       }catch(Exception exception){
            log.log(Level.SEVERE, exception.getMessage(), exception);
       }
       return null;   
    }

    /**
     * Adds one entry per visible resource group to hashOutput, keyed by group id, plus ROWCOUNT
     * with the total and the success status. Super admins see all group ids, others their
     * accessible groups. The total comes from the full result before the range is applied.
     * Exceptions are logged, and hashOutput keeps what was added, including the success status set
     * first.
     */
    @SuppressWarnings({"rawtypes", "unused"})
    public static void getSharedResourceGroups(Long userId, int startIndex, int limit, Criteria searchCriteria, Criteria typeCriteria, Criteria ownershipCriteria, Map hashOutput) throws Exception {

        Map hash = new LinkedHashMap();
        Long totalRows = 0L;
        boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
        List<String> groupIds = new ArrayList<>();
        hashOutput.put("OPERATIONSTATUS", "Success");
        hashOutput.put("MESSAGE", PMPAPIConstants.RESOURCEGROUP_SUCCESS_MESSAGE);

        try {
            if (isSuperAdmin) {
                groupIds = ResourceUtils.getAllGroupIds(userId);
            } else {
                groupIds = NestedGroupUtils.getAccessibleGroups(userId);
            }
            SelectQuery dataFetchQuery = new SelectQueryImpl(Table.getTable("Ptrx_ResourceGroup"));
            dataFetchQuery.addSelectColumn(new Column("Ptrx_ResourceGroup", "*"));
            Column column = new Column("Ptrx_CriteriaGroup", "GROUPID");
            dataFetchQuery.addSelectColumn(column);
            column = new Column("Ptrx_CriteriaGroup", "CRITERIAID");
            dataFetchQuery.addSelectColumn(column);
            Join join = new Join("Ptrx_ResourceGroup", "Ptrx_CriteriaGroup", new String[]{"GROUPID"}, new String[]{"GROUPID"}, 1);
            dataFetchQuery.addJoin(join);
            // Groups are restricted to the collected ids, and the search, ownership and type
            // criteria are ANDed onto that.
            Criteria dataFetchCriteria = new Criteria(Column.getColumn("Ptrx_ResourceGroup", "GROUPID"), groupIds.toArray(), 8, false);
            dataFetchQuery.setCriteria(dataFetchCriteria);
            if (searchCriteria != null) {
                dataFetchCriteria = dataFetchCriteria.and(searchCriteria);
                dataFetchQuery.setCriteria(dataFetchCriteria);
            }
            if (ownershipCriteria != null) {
                dataFetchCriteria = dataFetchCriteria.and(ownershipCriteria);
                dataFetchQuery.setCriteria(dataFetchCriteria);
            }
            if (typeCriteria != null) {
                dataFetchCriteria = dataFetchCriteria.and(typeCriteria);
                dataFetchQuery.setCriteria(dataFetchCriteria);
            }
            DataObject dObj = PersistenceHandler.persistence.get(dataFetchQuery);
            if (dObj.isEmpty()) {
                hash.put("totalRows", 0L);
            } else {
                totalRows = (long)dObj.size("Ptrx_ResourceGroup");
                hash.put("totalRows", totalRows);
            }
            if (limit != 0) {
                // Range starts at 1, so startIndex 0 with limit 25 returns rows 1 to 25; the query
                // runs a second time with the range.
                Range queryRange = new Range(startIndex + 1, limit);
                dataFetchQuery.setRange(queryRange);
                dObj = PersistenceHandler.persistence.get(dataFetchQuery);
            }
            if (!dObj.isEmpty()) {
                Iterator<Row> itr = dObj.getRows("Ptrx_ResourceGroup");
                List<String> tableList = dObj.getTableNames();
                while (itr.hasNext()) {
                    Long resourceGroupId = null;
                    String subGroupOf = null;
                    String resourceGroupName = null;
                    String resourceGroupDescription = null;
                    Long ownerId = null;
                    Long criteriaId = null;
                    Date timeCreated = null;
                    Boolean isowner = null;
                    Row currentResourceTypeRow = itr.next();
                    for (final String tableName : tableList) {
                        final Iterator<Row> tableIterator = dObj.getRows(tableName, currentResourceTypeRow);
                        while (tableIterator.hasNext()) {
                            final Row temp = tableIterator.next();
                            if (tableName.equals("Ptrx_ResourceGroup")) {
                                resourceGroupId = (Long) temp.get("GROUPID");
                                // PARENT_ID 0 marks a top-level group and is output as an empty
                                // string.
                                subGroupOf = "0".equals(temp.get("PARENT_ID").toString()) ? "" : temp.get("PARENT_ID").toString();
                                resourceGroupName = (String) temp.get("GROUPNAME");
                                resourceGroupDescription = (String) temp.get("GROUPDESC");
                                ownerId = (Long) temp.get("USERID");
                                timeCreated = (Date) temp.get("TIMESTAMP");
                                isowner = userId.equals(ownerId);
                            } else {
                                if (tableName.equals("Ptrx_CriteriaGroup")) {
                                    criteriaId = (Long) temp.get("CRITERIAID");
                                }
                            }
                        }
                    }
                    // A group with a criteria row is dynamic, otherwise static.
                    String resourceGroupType = (criteriaId == null) ? "static" : "dynamic";
                    HashMap resourceIDHash = new HashMap();
                    String accessType = PMPUtils.getAccessType(resourceGroupId, userId);
                    // Access types are renamed for the API: readwrite to modify, readonly to view,
                    // complete to fullaccess; other values pass unchanged.
                    if (accessType.equalsIgnoreCase("readwrite")) {
                        accessType = "modify";
                    } else if (accessType.equalsIgnoreCase("readonly")) {
                        accessType = "view";
                    }  else if (accessType.equalsIgnoreCase("complete")) {
                        accessType = "fullaccess";
                    }
                    resourceIDHash.put("resourceGroupId", resourceGroupId);
                    resourceIDHash.put("subGroupOf", subGroupOf);
                    resourceIDHash.put("resourceGroupName", resourceGroupName);
                    resourceIDHash.put("resourceGroupDescription", resourceGroupDescription);
                    resourceIDHash.put("ownerId", ownerId);
                    resourceIDHash.put("accessType", accessType);
                    resourceIDHash.put("isOwner",isowner);
                    resourceIDHash.put("resourceGroupType",resourceGroupType);
                    resourceIDHash.put("timeCreated",timeCreated);
                    hashOutput.put(resourceGroupId.toString(), resourceIDHash);
                }
            }
            HashMap rowCountMap = new HashMap();
            rowCountMap.put("ALLRESOURCECOUNT", totalRows);
            hashOutput.put("ROWCOUNT", rowCountMap);
        } catch (Exception e) {
            log.log(Level.INFO, e.getMessage(), e);
        }
    }

    /**
     * Builds a wildcard search on group name or description, or an exact match on owner id when
     * the value is numeric; with "all" the conditions are ORed. Column "all" with value "db"
     * matches names or descriptions containing db, while "ownerId" with a non-numeric value or an
     * unknown column returns an empty Criteria.
     */
    public static Criteria getResourceGroupSearchCriteria(String searchColumn, String searchValue) throws Exception {

        Criteria searchCriteria = new Criteria();
        String searchField;
        if ("resourceGroupName".equalsIgnoreCase(searchColumn) || "all".equalsIgnoreCase(searchColumn)) {
            searchField = "GROUPNAME";
            searchCriteria = new Criteria(Column.getColumn("Ptrx_ResourceGroup", searchField), "*" + searchValue + "*", 2, false);
        }
        if ("resourceGroupDescription".equalsIgnoreCase(searchColumn) || "all".equalsIgnoreCase(searchColumn)) {
            searchField = "GROUPDESC";
            searchCriteria = ("all".equalsIgnoreCase(searchColumn)) ? searchCriteria.or(new Criteria(Column.getColumn("Ptrx_ResourceGroup", searchField), "*" + searchValue + "*", 2, false)) : new Criteria(Column.getColumn("Ptrx_ResourceGroup", searchField), "*" + searchValue + "*", 2, false);
        }
        if (MSPUtil.isNumeric(searchValue)) {
            if ("ownerId".equalsIgnoreCase(searchColumn) || "all".equalsIgnoreCase(searchColumn)) {
                searchField = "USERID";
                searchCriteria = ("all".equalsIgnoreCase(searchColumn)) ? searchCriteria.or(new Criteria(Column.getColumn("Ptrx_ResourceGroup", searchField), searchValue, 0, false)) : new Criteria(Column.getColumn("Ptrx_ResourceGroup", searchField), searchValue, 0, false);
            }
        }
        return searchCriteria;
    }


    /**
     * True when the user id has at least one AaaLogin row.
     */
    public static boolean isUserExists(Long userId) throws Exception {

        boolean isExists = false;
        int rowCount = PersistenceHandler.getRowCount("AaaLogin", "USER_ID", userId, false);
        if (rowCount > 0) {
            isExists = true;
        }
        return isExists;
    }

    /**
     * Fills hashOutput with the resources visible to the user: status, ROWCOUNT, and per resource
     * its id and name keyed by id text. After totalRows is removed the flat map holds six keys per
     * row, so its size divided by six is the row count; 18 remaining keys give 3 resources. A null
     * result from getSharedResourcesforApi makes this method throw.
     */
    public static void getAllResourcesOfUser(Long userId, Map hashOutput, String viewType, int startIndex, int limit, String searchCriteria) throws Exception {
        hashOutput.put("OPERATIONSTATUS", "Success");
        hashOutput.put("MESSAGE", PMPAPIConstants.RESOURCE_SUCCESS_MESSAGE);


        Map resDetails = getSharedResourcesforApi(userId, viewType, startIndex, limit, searchCriteria);
        Long totalRows = (Long) resDetails.get("totalRows");
        resDetails.remove("totalRows");

        HashMap rowCountMap = new HashMap();
        rowCountMap.put("ALLRESOURCECOUNT", totalRows);
        hashOutput.put("ROWCOUNT", rowCountMap);

        int resDetailsSize = resDetails.size() / 6;
        for (int i = 0; i < resDetailsSize; i++) {
            HashMap resourceIDHash = new HashMap();
            String key1 = "resId" + i;
            String key2 = "resName" + i;
            Long resID = (Long) resDetails.get(key1);
            resourceIDHash.put("resourceId", resID);
            resourceIDHash.put("resourceName", resDetails.get(key2));
            hashOutput.put(resID.toString(), resourceIDHash);
        }
    }

    /**
     * Deletes the user groups listed in userGroupIds and returns a status map: "status" starts
     * false, unknown ids get an error entry keyed by id, and the result of
     * PersistenceHandler.deleteUserGroupAndReturnStatus is merged in for the valid ones. An
     * unreadable array entry is logged and skipped.
     */
    public static JSONObject deleteUserGroup(JSONObject detailsJson) throws Exception {
        String loginUserName = detailsJson.getString("loggedInUserName");
        String ipAddress = detailsJson.getString("ipAddress");
        int clientType = detailsJson.getInt("clientType");
        ArrayList<String> validUserGroupIdsList = new ArrayList<>();
        HashMap userGroupDeleteMap = new HashMap();
        userGroupDeleteMap.put("status", false);
        if (!detailsJson.has("userGroupIds")) {
            return JSONOutputUtils.setErrorStatus(I18NUtil.getMsg("java.api.organization.mandatoryParam", new String[]{"userGroupIds"}), APIStatusCodes.MANDATORY_PARAM_MISSING);
        }
        JSONArray jsonArray = detailsJson.getJSONArray("userGroupIds");
        for (int index = 0; index < jsonArray.length(); index++) {
            try {
                Long userGroupId = jsonArray.getLong(index);
                // A group counts as valid when its name lookup returns a non-empty name.
                if (!"".equals(AccessControlUtils.getUserGroupName(userGroupId))) {
                    validUserGroupIdsList.add(String.valueOf(userGroupId));
                } else {
                    userGroupDeleteMap.put(userGroupId, RestAPIUtils.setResponseStatus(I18NUtil.getMsg("java.api.userGroupId_notFound"), APIStatusCodes.USERGROUP_INVALID, false));
                }
            } catch (Exception e) {
                log.log(Level.INFO, e.getMessage(), e);
            }
        }
        if (!validUserGroupIdsList.isEmpty()) {
            String[] validUserGroupIds = validUserGroupIdsList.toArray(new String[validUserGroupIdsList.size()]);
            HashMap deleteUserGroupOutputMap = PersistenceHandler.deleteUserGroupAndReturnStatus(validUserGroupIds, loginUserName, ipAddress, clientType);
            userGroupDeleteMap.putAll(deleteUserGroupOutputMap);
        }
        return new JSONObject(userGroupDeleteMap);
    }



    /**
     * True when a command set of the OS has the given name, compared case-insensitively; false
     * when the OS has none or any lookup fails. The argument is matched against set names, not
     * ids.
     */
    public static boolean isValidCmdSetIdForOs(String cmsSetName, Long osId) {
        try {
            String[] validCommandSetsForOsId = CLICommandsUtil.getCmdSetsByOsId(osId);
            if (validCommandSetsForOsId == null) {
                return false;
            }
            for (String cmdSet : validCommandSetsForOsId) {
                if (CLICommandsUtil.getCmdSetName(Long.valueOf(cmdSet)).equalsIgnoreCase(cmsSetName)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Turns the ACCOUNTCUSTOMFIELD entries of the request into a map from storage column name to
     * value using the account's user-defined column names; labels without a column are dropped.
     */
    public static HashMap getAccountAdditionalFieldColumns(JSONObject detailsObj, Long accId) throws Exception {
        HashMap accountAdditionalFieldMap = new HashMap<>();
        ConcurrentHashMap<String, String> userDefinedColumnNames = UserDefinedFields.getCustomFieldUserDefinedColumnName("Ptrx_AccountCustomAttribute", false, accId);
        if (detailsObj.has("ACCOUNTCUSTOMFIELD")) {
            HashMap<String, HashMap> customFieldMap = PMPAPIJSONUtil.getInstance().getMapFromJsonArray(detailsObj, "ACCOUNTCUSTOMFIELD");
            Set<Map.Entry<String, HashMap>> entries = customFieldMap.entrySet();
            for (Map.Entry<String, HashMap> entry : entries) {
                HashMap customFieldValuesMap = entry.getValue();
                if (userDefinedColumnNames.containsValue(customFieldValuesMap.get("CUSTOMLABEL"))) {
                    for (Map.Entry<String, String> columnName : userDefinedColumnNames.entrySet()) {
                        if (columnName.getValue().equals(customFieldValuesMap.get("CUSTOMLABEL"))) {
                            String requiredColumnName = columnName.getKey();
                            accountAdditionalFieldMap.put(requiredColumnName, customFieldValuesMap.get("CUSTOMVALUE"));
                            break;
                        }
                    }
                }
            }
        }
        return accountAdditionalFieldMap;
    }

    /**
     * URL-decodes the passphrase as UTF-8, so "%2B" becomes "+" and a plain "+" becomes a space; a
     * malformed escape returns null and null input stays null.
     */
    public static String decodePassphrase(String passphrase) {
        if (passphrase != null) {
            try {
                passphrase = URLDecoder.decode(passphrase, StandardCharsets.UTF_8.toString());
            } catch (Exception e) {
                return null;
            }
        }
        return passphrase;
    }
  /**
   * Edit variant with the same steps as the ten-argument editCLIUser but without the owner-name
   * option, which is left unchanged.
   */
  public static boolean editCLIUser (long UserID,String DNSName,String fullName,byte[] publicKey, byte[] xmlrpcCert,String dept,String location, boolean isRestAPIEnabled,String email ) throws  Exception {
     
      if(fullName != null && !fullName.trim().equals("")){
          UpdateQueryImpl userQuery = new UpdateQueryImpl("AaaUser");
          Criteria crit = new Criteria(new Column("AaaUser", "USER_ID"), Long.valueOf(UserID), 0);
          userQuery.setUpdateColumn("MIDDLE_NAME", fullName);
          userQuery.setCriteria(crit);
          PersistenceHandler.persistence.update(userQuery);
      }
      
      if(email != null){
          SelectQueryImpl queryImpl = new SelectQueryImpl (new Table("AaaUser"));
          /* Retrive all the columns */
          Column column=null;
          column = new Column("AaaUser", "*");
          queryImpl.addSelectColumn(column);
          column = new Column("AaaUserContactInfo", "*");
          queryImpl.addSelectColumn(column);
          column = new Column("AaaContactInfo", "*");
          queryImpl.addSelectColumn(column);
          Join join=null;
          join = new Join("AaaUser","AaaUserContactInfo",new String[] {"USER_ID"}, new String[] {"USER_ID"}, 2);
          queryImpl.addJoin(join);
          join = new Join("AaaUserContactInfo","AaaContactInfo",new String[] {"CONTACTINFO_ID"}, new String[] {"CONTACTINFO_ID"}, 2);
          queryImpl.addJoin(join);
          Criteria criteria = null;
          criteria = new Criteria(new Column("AaaUser", "USER_ID"), Long.valueOf(UserID), 0);  
          queryImpl.setCriteria(criteria);
          /* get the contact info of the user */
          DataObject obj = PersistenceHandler.persistence.get(queryImpl);
          if(obj.containsTable("AaaContactInfo")){
              Row row = obj.getFirstRow("AaaContactInfo");
              row.set("EMAILID", email.trim());
              obj.updateRow(row);
              PersistenceHandler.persistence.update(obj);
          }
      }
      
      UpdateQueryImpl userQuery = null;
      Criteria crit = null;
      userQuery = new UpdateQueryImpl("Ptrx_UserDetails");
      crit = new Criteria(new Column("Ptrx_UserDetails", "USERID"), Long.valueOf(UserID), 0);
      userQuery.setUpdateColumn("DEPT", dept);
      userQuery.setUpdateColumn("LOCATION", location);
      userQuery.setCriteria(crit);
      PersistenceHandler.persistence.update(userQuery);
      userQuery = new UpdateQueryImpl("Ptrx_CLIUser");
      crit = new Criteria(new Column("Ptrx_CLIUser", "USER_ID"), Long.valueOf(UserID), 0);
      userQuery.setUpdateColumn("USER_ID", UserID);
      userQuery.setUpdateColumn("ISRESTAPIENABLED", isRestAPIEnabled);
      if((publicKey != null)&&(publicKey.length != 0)){
        if(PersistenceHandler.isMSSQL) {
            userQuery.setUpdateColumn("PUBLICKEY", new ByteArrayInputStream(publicKey));
        }else{
            userQuery.setUpdateColumn("PUBLICKEY", new ByteArrayInputStream(publicKey));
        }
      }
      if((xmlrpcCert != null)&&(xmlrpcCert.length != 0)){
        if(PersistenceHandler.isMSSQL) {
            userQuery.setUpdateColumn("CERTIFICATE", new ByteArrayInputStream(xmlrpcCert));
        }else{
            userQuery.setUpdateColumn("CERTIFICATE", new ByteArrayInputStream(xmlrpcCert));
        }
      }
      userQuery.setCriteria(crit);
      PersistenceHandler.persistence.update(userQuery);
      if ((publicKey != null) && (publicKey.length != 0)){
        PMPAPIUtils.deleteUserKey(UserID);
        PMPAPIUtils.addUserKey(publicKey,UserID);
      }
      return true;
   }
  /**
   * Deletes a directory tree depth first without the path check of the two-argument deleteDir, so
   * the caller must pass the intended path.
   */
  public static void deleteDir (File directory){
  
      if (directory.isDirectory()) {
          String[] files = directory.list();
          for (int i = 0; i < files.length; i++) {
              deleteDir(new File(directory, files[i]));
          }
      }
      directory.delete();
  }
	
	/**
	 * Create path that admits only the Administrator and Password Administrator roles, with code 3
	 * for others, instead of checking feature roles. Policy enforcement uses only the existing
	 * resource's policy or the default, and the license limit comes from the Users module
	 * properties. Other codes match the newer createResource: 1 store type without file, 5 policy,
	 * 4 license, 2 and 6 failures.
	 */
	public static Map createResource(String resourceName,String resourceType, String accountName, String newPassword, String notes,String userName,String ipAddress,HashMap additionalResDetails,InputStream uploadedFileStream,String fileName){
		Map result = new Hashtable();
		String message = null;
		int result_code = 0;
        try{
        	long userID = PersistenceHandler.getUserId(userName);
        	String role=PersistenceHandler.getRoleName(userID);        	
        	String osType = resourceType;	
        	if(role!=null && (role.equals("Administrator") || role.equals("Password Administrator"))){
	        	if((osType !=null) && (osType.equals("Key Store") || osType.equals("File Store") || osType.equals("License Store")) && fileName==null){
	        		message=I18N.getMsg("java.PMPAPIUtils.ERROR_Not_Permitted__Resource",new Object[]{});
	        		result_code=1;
	        	}else{        		
	        		if(newPassword!=null && !newPassword.trim().equals("")){
	        			if(fileName==null){
	        				boolean isEnforcePolicy = PMPUtils.isSettingEnabled("ENFORCEPOLICY");
	        				if(isEnforcePolicy  && (resourceName !=null)){
	        					Long policyId = new Long(0);
	    						if(PersistenceHandler.isResourceExists(resourceName)){
	    							Long resourceId = PersistenceHandler.getResourceId(resourceName,null);
	    							policyId = PersistenceHandler.getResourcePolicyId(resourceId);
	    						}else{						
	    							policyId = PersistenceHandler.getDefaultPasswordRuleId();
	    						}						
	    						String isCompliant = ClientUtil.validatePassword(newPassword,policyId,accountName);
	    						if(isCompliant!=null && !isCompliant.equals("SUCCESS")){
	    							message=I18N.getMsg("java.PMPAPIUtils.ERROR_Password__",new Object[]{isCompliant});
	    							result_code=5;						
	    							result.put("message",message);
	    				    		result.put("resultCode",result_code);
	    							return result;
	    						}
	        				}
	        			}
	        		}	        		
	        		Wield wield = Wield.getInstance();
			    	Properties prop=wield.getModuleProperties("Users");
			    	String type=wield.getUserType();
			    	boolean isValid = true;
	                long resourceCount = PersistenceHandler.resourceCount();
	                // License type "F" limits the number of resources
	                if(type!=null && type.equals("F")){
        				// The limit counts as exceeded only when the count is strictly above the
        				// licensed number.
        				long resourceMaxCount = new Long(prop.getProperty("resource"));
        				if(resourceMaxCount<resourceCount)
        					isValid = false;
        			}
			    	if(isValid){
			    		boolean isResExists=false;
			    		if(PersistenceHandler.isResourceExists(resourceName))
			    			isResExists=true;
			    		message=addResource(resourceName,accountName,newPassword,resourceType,notes,ipAddress,userName,additionalResDetails,uploadedFileStream,fileName);
			    		if(message!=null && message.equals("SUCCESS")){
			    			message=I18N.getMsg("java.PMPAPIUtils.Resource___resourceName",new Object[]{resourceName});	
			    			if(isResExists){
			    				message=I18N.getMsg("java.PMPAPIutils.Resource_User_Account_Addition",new Object[]{accountName,resourceName});
			    			}
			    		}else if(message==null){
			    			message=I18N.getMsg("java.PMPAPIUtils.ERROR_Resource_addition_failed",new Object[]{});
				    		result_code=2;
			    		}else{
			    			result_code=6;
			    		}
			    	}else if(resourceName!=null && PersistenceHandler.isResourceExists(resourceName)){
			    		message=addResource(resourceName,accountName,newPassword,resourceType,notes,ipAddress,userName,additionalResDetails);
			    		if(message!=null && message.equals("SUCCESS")){			    			
			    			message=I18N.getMsg("java.PMPAPIutils.Resource_User_Account_Addition",new Object[]{accountName,resourceName});
			    		}else if(message==null){
			    			message=I18N.getMsg("java.PMPAPIUtils.ERROR_Resource_addition_failed",new Object[]{});
				    		result_code=2;
			    		}else{
			    			result_code=6;
			    		}
			    	}
		    		else{
		    			message=I18N.getMsg("java.PMPAPIUtils.ERROR_Only_10_resources_are",new Object[]{});
		    			result_code=4;
		    		}
	        	}
	        }
	        else{
	                message=I18N.getMsg("java.PMPAPIUtils.ERROR___userName",new Object[]{userName});
	                result_code=3;
	        }	        	
		}
        catch(Exception ex){
		    // Any exception replaces the message with addition failed and code 2, even if a
		    // message had been set.
		    log.log(Level.FINEST,ex.getMessage(),ex);
		    message=I18N.getMsg("java.PMPAPIUtils.ERROR_Resource_addition_failed",new Object[]{});
		    result_code=2;
		}
		result.put("message",message);
		result.put("resultCode",result_code);
        return result;
	}

    /**
     * Returns the proxy settings as a flat list of five values per row: direct-connection flag as
     * text, server, port as text, user name and decrypted password. Callers read by position, so
     * the order must stay as it is.
     */
    public static ArrayList getProxyServerDetails() throws Exception{
        ArrayList arrayList = new ArrayList();
        SelectQuery query = new SelectQueryImpl(new Table("Ptrx_ProxySettings"));
        query.addSelectColumn(new Column("Ptrx_ProxySettings", "*"));
        DataObject dataObj = PersistenceHandler.persistence.get(query);
        if(dataObj.containsTable("Ptrx_ProxySettings")){
            Iterator it = dataObj.getRows("Ptrx_ProxySettings");
            while (it.hasNext()) {
                Row row = (Row) it.next();
                arrayList.add(row.get("DIRECT_CONNECTION").toString());
                arrayList.add(row.get("PROXY_SERVER"));
                arrayList.add(row.get("PROXY_PORT").toString());
                arrayList.add(row.get("USERNAME"));
                arrayList.add(PMPAPI.getInstance().getPMPED().decryptPassword((String)row.get("PASSWORD")));
            }
        }
        return arrayList;
    }
}
