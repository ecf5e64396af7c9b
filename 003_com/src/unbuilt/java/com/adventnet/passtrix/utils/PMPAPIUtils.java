package com.adventnet.passtrix.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.organization.OrganizationUtil;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.sql.ResultSet;
import java.util.Map;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.ChangePassword;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.sshd.PMPSSHD;
import com.adventnet.tools.prevalent.Wield;
import java.util.Hashtable;
import java.util.Properties;
import com.adventnet.ds.query.SelectQuery;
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
import java.security.cert.PKIXCertPathValidatorResult;
import java.security.cert.PKIXParameters;
import java.util.Iterator;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import com.adventnet.passtrix.PMPConstants;
import com.adventnet.passtrix.PasswordHandler;
import com.adventnet.passtrix.PasswordViewHandler;
import com.adventnet.passtrix.ResourceTabHandler;
import java.util.LinkedHashMap;
import com.adventnet.passtrix.SQLPasswordGroupHandler;
import com.adventnet.passtrix.mobileapi.PMPAPIPasswordUtil;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import com.adventnet.passtrix.NestedGroupUtils;
import org.json.JSONArray;

public class PMPAPIUtils{
	private static String pmpreportkey = null;
	private static Logger log = (Logger)Logger.getLogger(PMPAPIUtils.class.getName());
	private static ThreadLocal username = new ThreadLocal();
	private static ThreadLocal ipAddress = new ThreadLocal();
	private static ThreadLocal errorMessage = new ThreadLocal();

	/**
	 * This method used to add a resource (Windows/Linux.* ) and its account into database through API .
	 */
	public static String addResource(String resourceName ,String accountName ,String password,String osName,String notes ,String ipAddress,String username){
		// Same as the full version with no extra details and no uploaded file.
		return addResource(resourceName ,accountName ,password,osName,notes ,ipAddress,username,null);
	}

	/**
	 * This version of addResource method used to add a resource (Windows/Linux.* ) and its account into database through API with other details 
	 * e.g., DNS Name, Location, Owner.
	 * @param apiDetailsMap : Location, Department, DNS Name, Description, Resource URL, custom fields, API user name
	 * Example: HashMap apiDetMap = new HashMap();
	 * 			apiDetMap.put("LOCATION","US");
	 * 			apiDetMap.put("DEPARTMENT","IT");
	 * 			apiDetMap.put("DNSNAME","host.example");
	 * 			apiDetMap.put("APIUSERNAME","user1");
	 *  		apiDetMap.put("RESOURCECUSTOMFIELD","" ); 
	 * 			apiDetMap.put("RESOURCEDESCRIPTION","" );
	 *  		apiDetMap.put("ACCOUNTCUSTOMFIELD","" ); 
	 * 			apiDetMap.put("RESOURCEURL","" );
	 */
	public static String addResource(String resourceName ,String accountName ,String password,String osName,String notes ,String ipAddress,String username,HashMap apiDetailsMap){
		// Same as the full version with no uploaded file or file name.
		return addResource(resourceName ,accountName ,password,osName,notes ,ipAddress,username,apiDetailsMap,null,null);
	}

	/**
	 * This version of addResource method used to add a resource (Windows/Linux.* ) and its account with uploaded file into database through API. 
	 * e.g., DNS Name, Location, Owner.
	 * @param apiDetailsMap : Location, Department, DNS Name, Description, Resource URL, custom fields, API user name
	 * @param uploadedFileStream : File to be uploaded against a password resource
	 * Example: HashMap apiDetMap = new HashMap();
   	 * 			apiDetMap.put("LOCATION","US");
   	 * 			apiDetMap.put("DEPARTMENT","IT");
   	 * 			apiDetMap.put("DNSNAME","host.example");
   	 *  		apiDetMap.put("RESOURCECUSTOMFIELD","" ); 
   	 * 			apiDetMap.put("RESOURCEDESCRIPTION","" );
   	 * 			apiDetMap.put("RESOURCEURL","" );
   	 * 			apiDetMap.put("APIUSERNAME","user1");
   	 *  		apiDetMap.put("ACCOUNTCUSTOMFIELD","" ); 
   	 * 	@param fileName : File Name to be uploaded
	 */
	public static String addResource(String resourceName ,String accountName ,String password,String osName,String notes ,String ipAddress,String username,HashMap apiDetailsMap,InputStream uploadedFileStream,String fileName){
		// Every outcome is reported as a returned message rather than an exception. "SUCCESS"
		// means the account was stored; anything else is a localized error text.
		try{
			boolean ownerTransfer = false;
			String apiuserName = "";
			long resourceID = 0;
			Long passwordRuleId = PersistenceHandler.getDefaultPasswordRuleId();
			String location=null;
			String department=null;
			String dnsName=null;
			String resourceDescription=null;

			String resourceurl=null;
			HashMap resourceCustomData = null;
			HashMap accountCustomData = null;

			if(apiDetailsMap!=null && apiDetailsMap.size() != 0){
				location = (String)apiDetailsMap.get("LOCATION");
				department = (String)apiDetailsMap.get("DEPARTMENT");
				dnsName = (String)apiDetailsMap.get("DNSNAME");
				resourceDescription = (String)apiDetailsMap.get("RESOURCEDESCRIPTION");        	
				resourceurl=(String)apiDetailsMap.get("RESOURCEURL");
				resourceCustomData = (HashMap)apiDetailsMap.get("RESOURCECUSTOMFIELD");
				accountCustomData = (HashMap)apiDetailsMap.get("ACCOUNTCUSTOMFIELD");

				// The key's presence alone, even with a null value, switches the description and
				// audit entries to the API user name. Ownership and group membership still use
				// username.
				if(apiDetailsMap.containsKey("APIUSERNAME")){
					ownerTransfer = true;
					apiuserName = (String)apiDetailsMap.get("APIUSERNAME");
				}
			}
			// The owner and group rows are tied to this id, which comes from username and not from
			// the API user.
			long userId = PersistenceHandler.getUserId(username);
			if(resourceName!=null && accountName!=null && !resourceName.trim().equals("") && !accountName.trim().equals(""))
			{
				// An existing resource is reused as is. Only an account is added to it, and
				// location, department, DNS name, URL and resource custom fields from the map are
				// ignored.
				DataObject resourceDO = PersistenceHandler.getObjects("Ptrx_Resource","RESOURCENAME",resourceName,false);
				if(!resourceDO.isEmpty())
				{
					Row resRow = resourceDO.getRow("Ptrx_Resource");
					resourceID = (Long)resRow.get("RESOURCEID");
					// The account inherits the existing resource's policy instead of the default
					// one.
					passwordRuleId = PersistenceHandler.getResourcePolicyId(resourceID);
				}
				else
				{
					DataObject d = PersistenceHandler.getNewDO();
					Row r = new Row("Ptrx_Resource");
					r.set("RESOURCENAME",resourceName);

					if(resourceDescription==null || (resourceDescription != null && resourceDescription.trim().equals(""))){
						resourceDescription =I18N.getMsg("java.PMPAPIUtils.Added_by_API_user", new Object[0])+" ";		        	
						if(ownerTransfer)
							resourceDescription += PMPUtils.getUserAuditName(apiuserName)+"("+apiuserName+")";		        	
						else
							resourceDescription += PMPUtils.getUserAuditName(username)+"("+username+")";
					}		        	
					r.set("RESOURCEDESC",resourceDescription);

					// If no DNS name is given, the resource name is stored in both IPADDRESS and
					// DOMAINNAME.
					if(dnsName==null || (dnsName != null && dnsName.trim().equals(""))){
						dnsName = resourceName;
					}
					r.set("IPADDRESS",dnsName);
					r.set("PASSWDRULEID",passwordRuleId);

					if(location!=null){
						r.set("LOCATION",location);
					}
					if(department!=null){
						r.set("DEPARTMENT",department);
					}
					if(dnsName!=null){
						r.set("DOMAINNAME",dnsName);
					}
					if(resourceurl!=null){
						r.set("RESOURCEURL",resourceurl);
					}
					if(resourceCustomData!=null){
						int resCustomFieldSize = resourceCustomData.size();
						HashMap resCustomFieldData = new HashMap();
						// Custom field entries are looked up by Integer keys 0 to size-1. Any
						// other key shape yields a null entry, and the whole call ends in the
						// generic error message.
						for(int i=0; i < resCustomFieldSize; i++){
							HashMap customField = (HashMap)resourceCustomData.get(i);
							String customValue = (String)customField.get("CUSTOMLABEL");
							String columnValue = (String)customField.get("CUSTOMVALUE");

							// The CUSTOMLABEL entry is matched against the label name. A label
							// with no matching attribute is skipped silently.
							Criteria criteria = new Criteria(new Column("Ptrx_ResCustAtri","LABELNAME"),customValue,0);							
							DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResCustAtri", criteria);
							if(dataObj.containsTable("Ptrx_ResCustAtri")){
								Row rw1 = dataObj.getFirstRow("Ptrx_ResCustAtri");
								String settableColumnName = (String)rw1.get("COLUMNNAME");
								// Defaults are checked only for COLUMN_CHAR and COLUMN_LONG
								// columns. If the default is a comma list such as "A,B,C", the
								// value must be one of the entries, so "D" aborts the add before
								// anything is saved. A single default only fills a blank value.
								if(settableColumnName.indexOf("COLUMN_CHAR") !=-1 || settableColumnName.indexOf("COLUMN_LONG") !=-1 )
								{
									String defaultValue = (String)rw1.get("DEFAULTVALUE");
									if(defaultValue != null && !defaultValue.trim().equals("")){
										String[] defValArr = defaultValue.split(",");
										int defValArrLen = defValArr.length; 
										if(defValArrLen > 1){
											ArrayList defValList = new ArrayList();
											for(int j=0; j < defValArrLen; j++){
												defValList.add(defValArr[j]);
											}
											if(!defValList.contains(columnValue)){
												log.log(Level.INFO, "Password Management API - Resource additional column value does not contains defined default value");
												return I18N.getMsg("java.PMPAPIUtils.Resource_Addition_Default_Value", new Object[0]);	
											}
										}else{
											if(columnValue == null || (columnValue != null && columnValue.trim().equals(""))){
												columnValue = defaultValue;
											}
										}
									}
								}
								// File-type columns are never filled through this API.
								if(settableColumnName.indexOf("COLUMN_FILE")==-1){
									resCustomFieldData.put(settableColumnName, columnValue);
								}
							}
						}
						if(resCustomFieldData.size() != 0){
							r = PersistenceHandler.setResourceValue(r, resCustomFieldData);
						}
					}
					d.addRow(r);
					Row owner = new Row("Ptrx_Owner");
					owner.set("USERID",userId);
					// The owner and group rows reference the resource row's id and are saved with
					// it in the single update below.
					owner.set("RESOURCEID",r.get("RESOURCEID"));
					d.addRow(owner);
					Long groupId = PersistenceHandler.getDefaultGroupId(username);
					Row group = new Row("Ptrx_ResourceGroupMembers");
					group.set("GROUPID",new Long(groupId.longValue()));
					group.set("RESOURCEID",r.get("RESOURCEID"));
					group.set("USERID",userId);
					d.addRow(group);

					long typeID=0;
					Row r1=new Row("Ptrx_ResourceSystem");
					int rowCount = PersistenceHandler.getRowCount("Ptrx_ResourceSystem","OPERATINGSYSTEM",osName);
					if(rowCount!=0)
					{
						DataObject ruleDO=PersistenceHandler.getObjects("Ptrx_ResourceSystem",new Criteria(new Column("Ptrx_ResourceSystem","OPERATINGSYSTEM"),osName,0));
						Row r4=ruleDO.getRow("Ptrx_ResourceSystem");
						if(r4!=null){
							typeID=(Long)r4.get("OSID");                    
						}
					}
					// Null or blank OS names become "Unknown". The 6 only marks the OS as known so
					// that no new OS row is added. The id actually stored is read back by name
					// after the update.
					if(osName==null){
						typeID=6L;
						osName="Unknown";
					}else if(osName.trim().equals("")){
						typeID=6L;
						osName="Unknown";
					}
					// An OS name not yet in the table gets a new entry with no sync and a
					// placeholder icon.
					if(typeID==0){
						r1.set("OPERATINGSYSTEM",osName);
						r1.set("SYNCTYPE","none");
						r1.set("ISCERTIFICATE",false);
						r1.set("ICON","/themes/passtrix/images/None.gif");
						d.addRow(r1);
					}
					// The resource, and any new OS entry, must be saved before getOsId can find
					// that OS by name.
					PersistenceHandler.update(d);

					Long osId=PersistenceHandler.getOsId(osName);
					DataObject d1 = PersistenceHandler.getNewDO();
					resourceID = (Long)r.get("RESOURCEID");
					Row r2=new Row("Ptrx_ResourceSystemMembers");
					r2.set("OSID",osId);
					r2.set("RESOURCEID",new Long(resourceID));
					d1.addRow(r2);
					PersistenceHandler.update(d1);

					if(ownerTransfer){
						String loginUserDet=PMPUtils.getUserAuditName(username)+"("+I18NUtil.getMsg("java.GeneralTransformer.Login_name_")+username+")";
						String reason=I18NUtil.getMsg("java.PMPAPIUtils.Added_by_Password_Management_API")+" "+I18NUtil.getMsg("to")+" "+loginUserDet+" "+I18NUtil.getMsg("java.PMPAPIUtils.Added_through_API_user")+" "+PMPUtils.getUserAuditName(apiuserName)+"("+apiuserName+")";
						PersistenceHandler.resourceAudit(resourceName,I18NUtil.getMsg("java.AddAccountAction.NA"),apiuserName,ipAddress,AuditConstants.resourceAdded,reason,null,null,3);
					}
					else{
						PersistenceHandler.resourceAudit(resourceName,I18NUtil.getMsg("java.AddAccountAction.NA"),username,ipAddress,AuditConstants.resourceAdded,I18NUtil.getMsg("java.PMPAPIUtils.Added_by_Password_Management_API"),null,null,3);
					}
				}

				// A true result here means the account does not exist yet on this resource. False
				// leads to the "already exists" message in the else branch.
				Boolean isAccount = PersistenceHandler.getAccountStatus(resourceName,accountName);
				if(isAccount){
					// A missing or invalid password is replaced by one generated from the
					// resource's policy.
					if(!MSPUtil.isValid(password)){
						password = PasswordGenerator.generatePassword(passwordRuleId);
					}
					// This is decided from the osName argument, not from the stored OS of an
					// existing resource. For certificate types the uploaded stream and fileName
					// are stored instead of a password.
					boolean certcheck=ResourceUtils.isCertificateType(osName);
					String validationStatus=ClientUtil.validatePassword(password,passwordRuleId,accountName);
					String isCompliant="",complicon="",reason="";
					// A password that fails policy validation is still stored. The account is only
					// marked non-compliant, with the validation text as the reason.
					if(validationStatus!=null && validationStatus.equals("SUCCESS"))
					{
						isCompliant=I18N.getMsg("java.PersistenceHandler.Compliant", new Object[0]);
						complicon="/themes/passtrix/images/applicable.gif";
						reason="-";
					}
					else
					{
						isCompliant=I18N.getMsg("java.PersistenceHandler.NonCompliant", new Object[0]) ;
						complicon="/themes/passtrix/images/not_applicable.gif";
						reason=validationStatus;
					}
					DataObject d3 = PersistenceHandler.getNewDO();
					if(notes==null){
						notes="";
					}
					Row pass = new Row("Ptrx_Password");
					pass.set("DESCRIPTION",notes);
					// The same instant is used for both the password and the account rows.
					Long currentTime= System.currentTimeMillis();
					pass.set("TIMESTAMP",new Timestamp(currentTime.longValue()));
					if(!certcheck)
					{
						boolean isAlphaNumberic = ClientUtil.isAlphaNumericPassword(password);
						pass.set("PASSWDLENGTH",password.length());
						pass.set("ISALPHANUMERIC",isAlphaNumberic);
					}
					d3.addRow(pass);

					if(certcheck){
						Row passwd = new Row("Ptrx_CertBasedAuthen");
						passwd.set("PASSWDID",pass.get("PASSWDID"));
						passwd.set("FILENAME",fileName);
						passwd.set("CERTIFICATE",PMPAPI.getInstance().getPMPED().encryptCert(uploadedFileStream));
						d3.addRow(passwd);
					}else{
						Row passwd = new Row("Ptrx_PassBasedAuthen");
						passwd.set("PASSWDID",pass.get("PASSWDID"));
						passwd.set("PASSWORD",PMPAPI.getInstance().getPMPED().encryptPassword(password));
						d3.addRow(passwd);
					}

					Row user = new Row("Ptrx_Account");
					user.set("LOGINNAME",accountName);
					user.set("RESOURCEID",new Long(resourceID));
					user.set("PASSWDID",pass.get("PASSWDID"));
					user.set("PASSWDRULEID",passwordRuleId);
					user.set("COMPLIANTSTATUS",isCompliant);
					user.set("COMPLIANTICON",complicon);
					user.set("COMPLIANTREASON",reason);
					user.set("EXPIRYSTATUS","Valid");
					user.set("PASSWRDSYNCSTATUS","NotChecked");
					user.set("TIMESTAMP",new Timestamp(currentTime.longValue()));

					if(accountCustomData!=null){
						int accCustomFieldSize = accountCustomData.size();
						HashMap accCustomFieldData = new HashMap();
						for(int i=0; i < accCustomFieldSize; i++){
							HashMap customField = (HashMap)accountCustomData.get(i);
							String customValue = (String)customField.get("CUSTOMLABEL");
							String columnValue = (String)customField.get("CUSTOMVALUE");

							Criteria criteria = new Criteria(new Column("Ptrx_AccountCustomAttribute","LABELNAME"),customValue,0);
							DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccountCustomAttribute", criteria);
							if(dataObj.containsTable("Ptrx_AccountCustomAttribute")){
								Row rw1 = dataObj.getFirstRow("Ptrx_AccountCustomAttribute");
								String settableColumnName = (String)rw1.get("COLUMNNAME");
								if(settableColumnName.indexOf("COLUMN_CHAR") !=-1 || settableColumnName.indexOf("COLUMN_LONG") !=-1 )
								{
									String defaultValue = (String)rw1.get("DEFAULTVALUE");
									// Unlike resource fields, any non-blank default is treated as
									// a list, even a single entry. For example, a default of "Yes"
									// rejects both "No" and "", and a blank value is not replaced
									// by the default.
									if(defaultValue != null && !defaultValue.trim().equals("")){
										String[] defValArr = defaultValue.split(",");
										int defValArrLen = defValArr.length;
										ArrayList defValList = new ArrayList();
										for(int j=0; j < defValArrLen; j++){
											defValList.add(defValArr[j]);
										}
										if(!defValList.contains(columnValue)){
											log.log(Level.INFO, "Password Management API - Account additional column value does not contains defined default value");
											// By this point a newly created resource, its owner,
											// group and OS rows are already saved. Only the
											// account and password rows are skipped.
											return I18N.getMsg("java.PMPAPIUtils.Account_Addition_Default_Value", new Object[0]);
										}
									}
								}
								if(settableColumnName.indexOf("COLUMN_FILE")==-1){
									accCustomFieldData.put(settableColumnName, columnValue);
								}
							}
						}
						if(accCustomFieldData.size() != 0){
							user = PersistenceHandler.setResourceValue(user, accCustomFieldData);
						}
					}
					d3.addRow(user);	

					// The audit entry is written before the account rows are saved, so a failing
					// update still leaves the audit entry behind.
					if(ownerTransfer){
						String loginUserDet=PMPUtils.getUserAuditName(username)+"("+I18NUtil.getMsg("java.GeneralTransformer.Login_name_")+username+")";
						String reason2=I18NUtil.getMsg("java.PMPAPIUtils.Added_by_Password_Management_API")+" "+I18NUtil.getMsg("to")+" "+loginUserDet+" "+I18NUtil.getMsg("java.PMPAPIUtils.Added_through_API_user")+" "+PMPUtils.getUserAuditName(apiuserName)+"("+apiuserName+")";
						PersistenceHandler.resourceAudit(resourceName,accountName,apiuserName,ipAddress,AuditConstants.accountAdded,reason2,null,null,3);
					}else{
						PersistenceHandler.resourceAudit(resourceName,accountName,username,ipAddress,AuditConstants.accountAdded,I18NUtil.getMsg("java.PMPAPIUtils.Added_by_Password_Management_API"),null,null,3);
					}

					PersistenceHandler.update(d3);
					// Report workflow schedules are refreshed only after a successful account add.
					PMPReportUtils.addPMPReportWorkFlowSchedules();
					return "SUCCESS";
				}else{
					log.log(Level.INFO, "Password Management API - User account "+accountName+" already exists");
					return I18N.getMsg("java.PMPAPIUtils.User_account___accountName", new Object[]{accountName});
				}
			}else{
				log.log(Level.INFO, "Password Management API - Resource name and account name should not be empty");
				return I18N.getMsg("java.PMPAPIUtils.Resource_name_and_account_name", new Object[0]);
			}			
		}catch(Exception e){
			// Failures are logged only at FINEST, and the caller gets a generic message.
			log.log(Level.FINEST, e.getMessage(), e);
			return MailTemplateConstants.getI18NMsg("java.PMPAPIUtils.Error_in_resource_addition");
		}		
	}

	/**
	 * Adds the CLI user with REST API access disabled.
	 */
	public static void AddCLIUser(long userId, String cliUserName, String domainName, byte[] publicKey, byte[] xmlrpcCert)throws Exception {
		AddCLIUser(userId, cliUserName, domainName, publicKey, xmlrpcCert, false);
	}

	public static void AddCLIUser(long userId, String cliUserName, String domainName, byte[] publicKey, byte[] xmlrpcCert, boolean isRestAPIEnable)throws Exception {
		DataObject dataObj = PersistenceHandler.getNewDO();
		Row row = new Row("Ptrx_CLIUser");
		row.set("USER_ID",Long.valueOf(userId));
		row.set("CLIUSER",cliUserName);
		row.set("DNSNAME",domainName);
		// Null key or certificate leaves that column unset. addUserKey still receives publicKey as
		// given.
		if( publicKey != null){
			row.set("PUBLICKEY", new ByteArrayInputStream( publicKey ));
		}
		if(xmlrpcCert != null){
			row.set("CERTIFICATE",new ByteArrayInputStream(xmlrpcCert));
		}
		row.set("ISRESTAPIENABLED",isRestAPIEnable);
		dataObj.addRow(row);
		PersistenceHandler.update(dataObj);
		// The key is registered only after the CLI user row has been saved.
		PMPAPIUtils.addUserKey(publicKey, userId);
	}
	
	/**
	 * Passes false for the boolean argument that comes before email.
	 */
	public static boolean editCLIUser(long userId, String dnsName, String fullName, byte[] publicKey,byte[] xmlrpcCert, String dept, String location, String email) throws Exception {
		return editCLIUser(userId, dnsName, fullName, publicKey,xmlrpcCert, dept, location, false, email);
	}

  public static boolean editCLIUser (long UserID,String DNSName,String fullName,byte[] publicKey, byte[] xmlrpcCert,String dept,String location, boolean isRestAPIEnabled,String email ) throws  Exception {
     
      // The full name is stored in MIDDLE_NAME, and only when it is not blank.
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
          // The email is updated only if the user already has a contact info row; none is created
          // here. An empty email string is still written.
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
      // DEPT and LOCATION are always written, so passing null clears them.
      userQuery.setUpdateColumn("DEPT", dept);
      userQuery.setUpdateColumn("LOCATION", location);
      userQuery.setCriteria(crit);
      PersistenceHandler.persistence.update(userQuery);
      userQuery = new UpdateQueryImpl("Ptrx_CLIUser");
      crit = new Criteria(new Column("Ptrx_CLIUser", "USER_ID"), Long.valueOf(UserID), 0);
      userQuery.setUpdateColumn("USER_ID", UserID);
      userQuery.setUpdateColumn("ISRESTAPIENABLED", isRestAPIEnabled);
      // A null or empty key or certificate leaves the stored column unchanged. Both branches bind
      // the bytes as a stream.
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
      // The key file is rewritten only after the database update has succeeded. deleteUserKey
      // removes the user's whole sshd directory, then addUserKey recreates .ssh/authorized_keys
      // holding only this key.
      if ((publicKey != null) && (publicKey.length != 0)){
        PMPAPIUtils.deleteUserKey(UserID);
        PMPAPIUtils.addUserKey(publicKey,UserID);
      }
      // Returns true whenever no exception was thrown.
      return true;
   }
   /**
    * Returns true only when the stored certificate parses and equals cert. A missing stored
    * certificate, a parse error or any other failure is logged at FINEST and gives false.
    */
   public static boolean checkCertificate(X509Certificate cert,long UserID){
       InputStream in = null;
       CertificateFactory cf = null;
       byte[] buf = null;
       X509Certificate cer = null;
       try {
           buf = getXmlRpcCertificate(UserID);
           in = new ByteArrayInputStream(buf);
           cf = CertificateFactory.getInstance("X.509");
           cer = (X509Certificate) cf.generateCertificate(in);
       }catch(Exception e) {
           log.log(Level.FINEST,e.getMessage(),e);
       }
       
       return cer != null && cer.equals(cert) ; 
       
   }
   /**
    * Changes the role by updating only the first AaaAuthorizedRole row for the user's account.
    * Returns false without writing when either role is null or the two are equal.
    */
   public static boolean editUserRole(long UserID,String oldRole,String newRole)throws Exception {
       SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaAccount"));
       Column column=null;
       column = new Column("AaaAccount", "ACCOUNT_ID");
       queryImpl.addSelectColumn(column);
       column = new Column("AaaAccount", "LOGIN_ID");
       queryImpl.addSelectColumn(column);
       column = new Column("AaaLogin","USER_ID");
       queryImpl.addSelectColumn(column);
       column = new Column("AaaLogin","LOGIN_ID");
       queryImpl.addSelectColumn(column);
       column = new Column("AaaLogin","NAME");
       queryImpl.addSelectColumn(column);
       column = new Column("AaaAuthorizedRole","ACCOUNT_ID");
       queryImpl.addSelectColumn(column); 
       column = new Column("AaaAuthorizedRole","ROLE_ID");
       queryImpl.addSelectColumn(column);
       column = new Column("AaaRole","ROLE_ID");
       queryImpl.addSelectColumn(column);
       column = new Column("AaaRole","NAME");
       queryImpl.addSelectColumn(column);
       Join join =null;
       join=new Join("AaaAccount","AaaLogin",new String[] {"LOGIN_ID"},new String[] {"LOGIN_ID"},2);
       queryImpl.addJoin(join);
       join=new Join("AaaAccount","AaaAuthorizedRole",new String[] {"ACCOUNT_ID"},new String[] {"ACCOUNT_ID"},2);
       queryImpl.addJoin(join);
       join=new Join("AaaAuthorizedRole","AaaRole",new String[] {"ROLE_ID"},new String[] {"ROLE_ID"},2);
       queryImpl.addJoin(join);
       Criteria criteria = new Criteria(new Column("AaaLogin", "USER_ID"), Long.valueOf(UserID), 0);
       queryImpl.setCriteria(criteria);
       DataObject dObj = PersistenceHandler.persistence.get(queryImpl);
       if((oldRole != null) && (newRole) != null){
           if(!newRole.equals(oldRole)) {
               Long roleId = AuthUtil.getRoleId(newRole);
               Row row = dObj.getFirstRow("AaaAuthorizedRole");
               row.set("ROLE_ID",roleId);
               dObj.updateRow(row);
               PersistenceHandler.persistence.update(dObj);
               return true;
           }
       }
       return false;
   }
  /**
   * Writes userKey to server.dir/sshd/[orgId/]userName/.ssh/authorized_keys, replacing any earlier
   * content. A null key writes nothing. deleteUserKey must build the same prefix.
   */
  public static void addUserKey(byte userKey[],long userId) throws Exception{
      String userName = PMPUtils.getUserName(userId);
      String homeDir = System.getProperty("server.dir");
      String fileName="";
      String filePrefix=homeDir+File.separator+"sshd"+File.separator;
      if (MSPUtil.isMSPEnabled) {
        long orgId = OrganizationUtil.getInstance().getOrganizationIdForUser(Long.valueOf(userId));
        // Organization 1 and non-MSP setups use no org subdirectory. For example, MSP user "bob"
        // in org 5 gets sshd/5/bob/.ssh, while in org 1 he gets sshd/bob/.ssh.
        if (orgId != 1L){
               filePrefix = filePrefix+orgId+File.separator;
        }
      } 
        if(userKey != null){
            fileName = filePrefix+userName+File.separator+".ssh";
            File keyFile = new File(fileName);
            if(!keyFile.exists()){
                keyFile.mkdirs();
            }
            keyFile = new File(filePrefix+userName+File.separator+".ssh"+File.separator+"authorized_keys");
            OutputStream out = new FileOutputStream(keyFile);
            out.write(userKey);
            out.close();
        }
    
  }
  /**
   * Removes the user's whole sshd directory, not only authorized_keys, using the same path rule as
   * addUserKey.
   */
  public static void deleteUserKey(long userId) throws Exception{
     String homeDir = System.getProperty("server.dir");
     String userName = PMPUtils.getUserName(userId);
     String fileName="";
     String filePrefix=homeDir+File.separator+"sshd"+File.separator;
      if (MSPUtil.isMSPEnabled) {
        long orgId = OrganizationUtil.getInstance().getOrganizationIdForUser(Long.valueOf(userId));
        if (orgId != 1L){
               filePrefix = filePrefix+orgId+File.separator;
        }
      } 
      fileName=filePrefix+userName;
      File userDir = new File(fileName);
      deleteDir(userDir);
  }
   
  /**
   * Parses a CLI command of the form "OPERATION --key=value ..." and runs it, returning a message
   * for the caller.
   */
  public static String executeCommand(String command,String userName,String remoteHost) throws Exception{

      if(command == null){
          return I18N.getMsg("java.PMPAPIUtils.rnCommands_allowed_are_CREATE_RESET_LOCAL");
      }
      //XSS Handling starts here
      boolean xssWhiteListError = false;
      boolean xssBlackListError= false;
      if(command != null){
        xssWhiteListError = ClientUtil.isWhiteListed (command);
        xssBlackListError = ClientUtil.isBlackListed (command);
      }
      // The command is rejected and audited, with its text, when either check returns true.
      if(xssWhiteListError == true || xssBlackListError == true)	   {
        PersistenceHandler.userAudit(I18N.getMsg ("java.CustomImportResourcesAction.Not_Applicable"), userName, remoteHost, AuditConstants.harmfulContentEntered, I18NUtil.getMsg ("java.AddAccountAction.PMP_detected_harmful_content_in")+command);
        return I18N.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in");
      }
      // first token is the operation, the rest are "--key=value" options
      String[] tokens = command.split(" --");
      // Options missing from the command stay as empty strings, and unknown options are ignored.
      // For example, "RESET_LOCAL --resource=web --account=admin" gives operation "RESET_LOCAL",
      // resourceName "web" and userAccount "admin".
      String operationType = null;
      String resourceName = "";
      String userAccount = "";
      String newPassword = "";
      String notes = "";
      String resourceType = "";
      String reason = "";
      String helpdeskReqId = "";
      if(tokens != null){
          for(int i =0;i<tokens.length;i++){
              if(i == 0){
                  operationType = tokens[i].trim();
              } else if(tokens[i].trim().indexOf("resource=") != -1){
                  String[] value = tokens[i].split("resource=");
                  if ( value != null && value.length > 1) {
                       resourceName =  value[1].trim();
                  }
              }else if(tokens[i].trim().indexOf("account=") != -1){
                  String[] value = tokens[i].split("account=");
                  if ( value != null && value.length > 1) {
                       userAccount =  value[1].trim();
                  }                  
              }else if(tokens[i].trim().indexOf("newpassword=") != -1){
                  String[] value = tokens[i].split("newpassword=");
                  if ( value != null && value.length > 1) {
                      newPassword =  value[1].trim();
                  }
                  
              }else if(tokens[i].trim().indexOf("notes=") != -1){
                  String[] value = tokens[i].split("notes=");
                  if ( value != null && value.length > 1) {
                      notes =  value[1].trim();
                  }
              }else if(tokens[i].trim().indexOf("resourcetype=") != -1){
                  String[] value = tokens[i].split("resourcetype=");
                  if ( value != null && value.length > 1) {
                      resourceType =  value[1].trim();
                  }
              }else if(tokens[i].trim().indexOf("reason=") != -1){
                  String[] value = tokens[i].split("reason=");
                  if ( value != null && value.length > 1) {
                      reason =  value[1].trim();
                  }
              }else if(tokens[i].trim().indexOf("ticketid=") != -1){
                  String[] value = tokens[i].split("ticketid=");
                  if ( value != null && value.length > 1) {
                      helpdeskReqId =  value[1].trim();
                  }
              }
          }
      }
     String message = "";
      // Operation names are matched ignoring case.
      if((operationType != null) && operationType.equalsIgnoreCase("RETRIEVE")) {
          Map resultMap = PMPAPIUtils.retrieve(resourceName, userAccount,reason,helpdeskReqId,userName,remoteHost);
          message = (String) resultMap.get("message");
      }
      else if((operationType != null) && operationType.equalsIgnoreCase("RESET_LOCAL")) {
         	// Resets and CREATE are refused when ClientUtil.isSlave is set; RETRIEVE still runs.
         	if(ClientUtil.isSlave)
			{
				return I18N
				.getMsg("java.PMPAPIUtils.Operation_is_not_allowed_in");
			}
          // Without --newpassword, the reset overload that takes no password is used. The boolean
          // selects a local (false) or remote (true) reset.
          if((newPassword == null) || newPassword.equals("")) {
              Map resultMap = PMPAPIUtils.reset(resourceName, userAccount,reason,userName,remoteHost,false,helpdeskReqId);
              message = (String) resultMap.get("message");
          }
          else {
              Map resultMap = PMPAPIUtils.reset(resourceName, userAccount, newPassword,reason,userName,remoteHost,false,helpdeskReqId);
              message = (String) resultMap.get("message");
          }
      }else if((operationType != null) && operationType.equalsIgnoreCase("RESET_REMOTE")){
         	if(ClientUtil.isSlave)
			{
				return I18N
				.getMsg("java.PMPAPIUtils.Operation_is_not_allowed_in");
			}
          if((newPassword == null) || newPassword.equals("")) {
              Map resultMap = PMPAPIUtils.reset(resourceName, userAccount,reason,userName,remoteHost,true,helpdeskReqId);
              message = (String) resultMap.get("message");
          }
          else {
              Map resultMap = PMPAPIUtils.reset(resourceName, userAccount, newPassword,reason,userName,remoteHost,true,helpdeskReqId);
              message = (String) resultMap.get("message");
          }
      }
      else if((operationType != null) && operationType.equalsIgnoreCase("CREATE")) {
         	if(ClientUtil.isSlave)
			{
				return I18N
				.getMsg("java.PMPAPIUtils.Operation_is_not_allowed_in");
			}
          Map resultMap = PMPAPIUtils.createResource(resourceName, resourceType,userAccount, newPassword,notes,userName,remoteHost);
          message = (String) resultMap.get("message");
      }else{
          // An unknown operation returns the usage text.
          message = I18N.getMsg("java.PMPAPIUtils.rnCommands_allowed_are_CREATE_RESET_LOCAL");
      }
      
      return message;
      
  }
  
  public static boolean isCliUserExists(String userName) throws Exception{
    long userId = PersistenceHandler.getUserId(userName);
    boolean isExists = false;
    isExists = isCliUserExists(userId) ;
    
    return isExists;
    
  }
  
  /**
   * Returns true if any Ptrx_CLIUser row exists for userId.
   */
  public static boolean isCliUserExists(long userId) throws Exception{
		boolean isExists = false;
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_CLIUser",
				"USER_ID", userId);
		if (dataObj.containsTable("Ptrx_CLIUser")) {
			isExists = true;
		}
		return isExists;

	}
  
  /**
   * Returns the stored certificate bytes, or null when there is no row or the query fails (logged
   * at FINEST). On MSSQL the column is read as stored; other databases decrypt it in SQL using
   * PMPUtils.getEnterpriseInfo() as the key.
   */
  public static byte[] getXmlRpcCertificate(long userId)throws Exception{
    byte[] xmlrpcCert = null;
    QueryUtil quObj = new QueryUtil(); 
    ArrayList<Object> params = new ArrayList<Object>();
    ResultSet dataSet = null;
    String query = null;
    if(PersistenceHandler.isMSSQL) {
      query = "select CERTIFICATE from Ptrx_CLIUser where USER_ID = ?";	
    }else if(PersistenceHandler.isPGSQL) {
      query = "select  decryptsblob(CERTIFICATE,?) AS CERTIFICATE from Ptrx_CLIUser where USER_ID = ?";	
      // The key is added before userId to match the order of the placeholders.
      params.add(PMPUtils.getEnterpriseInfo());
    } else{
      query = "select  AES_DECRYPT(CERTIFICATE,?) AS CERTIFICATE from Ptrx_CLIUser where USER_ID = ?";	
      params.add(PMPUtils.getEnterpriseInfo());
    }
    params.add(userId);

    try{
          dataSet = quObj.executeQuery(query,params);
          // If there are several rows, the last one wins.
          while (dataSet.next()) {
                  xmlrpcCert =  dataSet.getBytes("CERTIFICATE");
          }

      }catch (Exception exc) {
      log.log(Level.FINEST, exc.getMessage(), exc);
      }finally{
              quObj.safeClose(dataSet);
      }
      return xmlrpcCert;
  }
  /**
   * Deletes depth-first so each directory is empty before its own delete. Delete failures are
   * ignored, and a missing path does nothing.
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
  public static String isCliUserExists(String userName,String remoteHost) throws Exception{
      long userId = PersistenceHandler.getUserId(userName);
      return isCliUserExists(userId,userName,remoteHost);
  }
/**
 * Checks that a CLI user's request comes from the user's registered host. Returns "SUCCESS" on a
 * match and otherwise a localized error ending with the host. A user with no Ptrx_CLIUser row gets
 * a different error that does not include the host.
 */
public static String isCliUserExists(long userId, String userName,
			String remoteHost) throws Exception {
	// remoteHost is replaced by the result of ClientUtil.getRemoteHost before any comparison, and
	// that value is the one shown in the error message.
	remoteHost  = ClientUtil.getRemoteHost(remoteHost);    
    String message = "";
    DataObject dataObj = PersistenceHandler.getObjects("Ptrx_CLIUser","USER_ID", userId);
    if(dataObj.containsTable("Ptrx_CLIUser")){
            Row row = dataObj.getFirstRow("Ptrx_CLIUser");
            String dnsName = ((String)row.get("DNSNAME"));
			Boolean isRestAPIUser = ((Boolean) row.get("ISRESTAPIENABLED"));
			boolean ipFlag = false;
                if (dnsName != null && remoteHost != null && dnsName.equals(remoteHost)) {
                    ipFlag = true;
                } else {
					InetAddress dnsIp = null;
					InetAddress remoteIp = null;
					// This lookup sits outside the try blocks, so if it fails the exception leaves
					// the method.
					remoteIp = InetAddress.getByName(remoteHost);

					// REST API users may register a comma separated list of hosts
					if(isRestAPIUser && "true".equals(System.getProperty("restapi.hostname.csv"))) {
						// When the restapi.hostname.csv property is "true", a REST user's DNSNAME
						// is a comma separated list and any entry may match. Entries are used as
						// stored, without trimming.
						String dns[] = dnsName.split(",");
						for(int i=0;i<dns.length;i++) {
							dnsName = dns[i];
							try {
								dnsIp = InetAddress.getByName(dnsName);
							if (dnsName != null && remoteHost != null && dnsName.equals(remoteHost) || (remoteIp != null && dnsIp != null && remoteIp.isLoopbackAddress() && dnsIp.isLoopbackAddress())) {
                    ipFlag = true;
									break;
								}
							} catch(Exception ex) {
								log.log(Level.INFO, ex.getMessage());
							}
						}
					} else {
						try {
							dnsIp = InetAddress.getByName(dnsName);
						if (dnsName != null && remoteHost != null && dnsName.equals(remoteHost) || (remoteIp != null && dnsIp != null && remoteIp.isLoopbackAddress() && dnsIp.isLoopbackAddress())) {
                ipFlag = true;
							}
						} catch(Exception ex) {
							log.log(Level.INFO, ex.getMessage());
						}
					}
                }
                if (ipFlag) {
                    message = "SUCCESS";
                }else{
                    message = I18N.getMsg("java.PMPAPIUtils.ERROR_User__userName_from",new Object[] {userName}) + remoteHost;
                }
    }else{
        message = I18N.getMsg("java.PMPAPIUtils.ERROR_User__userName",new Object[] {userName});
    }
    return message;
  }
	/**
	 * Any failure is logged at FINEST and returned as false. With a direct connection only
	 * DIRECT_CONNECTION is written, so the stored server, port, user and password keep their
	 * earlier values.
	 */
	public static boolean proxySettings(boolean directConection, String proxyServer, long proxyPort, String proxyUser, String proxyPassword)
		{
		try
			{
			UpdateQueryImpl query=new UpdateQueryImpl("Ptrx_ProxySettings");
			if(!directConection)
				{
				query.setUpdateColumn("PROXY_SERVER", proxyServer);
				query.setUpdateColumn("PROXY_PORT", proxyPort);
				query.setUpdateColumn("USERNAME", proxyUser);
				// The proxy password is stored only in encrypted form.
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
	 * Result codes: 0 means success with the password in "message"; 7 means no resource; 8 means
	 * no account; 2 means a missing ticket id or reason; 1 means a store-type resource; 4 means
	 * the password is in use; 3 means denied or failed. Codes 7 and 8 use the same message text.
	 */
	public static Map retrieve(String resourceName, String accountName, String reason, String helpdeskReqId, String userName, String ipAddress)
		{
		Map result=new HashMap();
		String message= null;
		int resultCode = 0;
		try 
			{
			long userId = PersistenceHandler.getUserId(userName);
			boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
			Long resourceId =  PersistenceHandler.getResourceId(resourceName, null);
			if(resourceId == null)
				{
				message = I18N.getMsg("java.PMPAPIUtils.ERROR__userName__do__not", new Object[]{userName});
				resultCode=7;
				result.put("message",message);
				result.put("resultCode",resultCode);
				return result;
				}
			
			Long accountId = PersistenceHandler.getResourceId(resourceName, accountName);
			if(accountId == null)
				{
				message = I18N.getMsg("java.PMPAPIUtils.ERROR__userName__do__not", new Object[]{userName});
				resultCode=8;
				result.put("message",message);
				result.put("resultCode",resultCode);
				return result;
				}
			
			Long passwordId = PersistenceHandler.getPasswordId(accountId);
			String osType = PersistenceHandler.getOSType(resourceName);
			boolean retrievalReason = PMPUtils.isSettingEnabled("RETRIEVALREASON");
			if(retrievalReason){
				retrievalReason = PMPUtils.isUserOptionEnabled(userId, "RETRIEVALREASON");
			}
			boolean retrievalHelpDesk = HelpDeskUtil.isRetrievalHelpDeskEnabledOnAccount(userId, accountId);
			boolean noRetrievalHelpDesk = HelpDeskUtil.isNoRetrievalHelpDeskEnabled(userId);
			boolean helpdeskRetrieve = HelpDeskUtil.isHelpDeskRetrieve(userId);
			// After this step, a failed ticket check denies retrieval only when the account itself
			// requires a ticket and the user's no-retrieval flag was off. Otherwise the password
			// is still returned below.
			if(!retrievalHelpDesk && helpdeskRetrieve && !noRetrievalHelpDesk){
				noRetrievalHelpDesk = true;
			}
			// The ticket id is checked before the reason, so a call missing both gets the ticket
			// message.
			if(retrievalHelpDesk &&(helpdeskReqId==null ||helpdeskReqId.trim().equals("")))
			{
				message=I18N.getMsg("java.PMPAPIUtils.ERROR_HelpDesk_for_password_retrieval", new Object[0]);
				resultCode=2;
				result.put("message",message);
				result.put("resultCode",resultCode);
				return result;
			}
			if(retrievalReason && (reason == null || (reason!=null && reason.trim().equals(""))))
			{
				message=I18N.getMsg("java.PMPAPIUtils.ERROR_Reason_for_password_retrieval", new Object[0]);
				resultCode=2;
				result.put("message",message);
				result.put("resultCode",resultCode);
				return result;
			}
			// This sets code 1 without returning early, so the message and code are stored after
			// the try block.
			if(osType != null && (osType.equals("Key Store") || osType.equals("File Store") || osType.equals("License Store")))
				{
				message=I18N.getMsg("java.PMPAPIUtils.ERROR_Not_Permitted__Resource", new Object[0]);
				resultCode=1;
				}
			else if(accountId ==null)
				{
				message=I18N.getMsg("java.PMPAPIUtils.ERROR__userName__do__not", new Object[]{userName});
				resultCode=3;
				}
			else
				{
				int status=AccessControlUtils.isChangePasswordAllowed(passwordId,userId);
		    	if (status == AccessControlUtils.AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber)
		    		{
		    		message=I18N.getMsg("java.PMPAPIUtils.ERROR_Password_is_currently_being", new Object[0]);
		    		resultCode=4;
					result.put("message",message);
					result.put("resultCode",resultCode);
					return result;
		    		}
				else
					{ 
					// When no reason is required, a blank reason becomes the localized "Not
					// Entered" text, so audit entries and notifications always carry one.
					if ((reason == null || reason.trim().equals("")) && !retrievalReason)
					{
						reason=I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
					}
					if (helpdeskRetrieve && ((isSuperAdmin)|| (PasswordUtils.isPasswordOwner(passwordId, userId)))) // helpdesk retrieve
					{
						boolean result1 = false; 
						boolean noHelpDeskCheck = false;
						HashMap resultMap = null;
						boolean hdAccess = false;
						String auditReason = null;
						// && binds tighter than ||. If the account requires a ticket, the check
						// above has already rejected a blank id, so trim() here sees a non-null
						// id.
						if(helpdeskReqId!=null && !helpdeskReqId.trim().equals("") || retrievalHelpDesk)
						{
							helpdeskReqId = helpdeskReqId.trim();
							resultMap = HelpDeskUtil.checkViewHelpDesk(helpdeskReqId, passwordId, userId, "RETRIEVAL");
							result1 = (Boolean)resultMap.get("RESULT");
							hdAccess = (Boolean)resultMap.get("HDACCESS");
							auditReason = (String)resultMap.get("AUDITREASON");
						}
						else
						{
							result1= true;
							noHelpDeskCheck = true;
							// The placeholder text stands in for the id in the audit reason and
							// the audit record.
							helpdeskReqId = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
						}
						
						if(result1)
						{
						 message=PersistenceHandler.getPassword(passwordId);
						 if(!noHelpDeskCheck) {
						 // This builds "<audit reason> - <request id label>:<id> - <reason
						 // label>:<reason>" for the notification and the audit.
						 reason = auditReason+" - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+":"+helpdeskReqId+" - "+I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+reason;
						 }
						 else {
						 reason=I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+":"+helpdeskReqId+" - "+I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+reason;
						 }	 
						 PMPNotificationUtils.passwordRetrieveNotify(userName, accountId, ipAddress, reason);
						 // Helpdesk retrievals use the audit overload that also records the
						 // request id.
						 PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.passwordRetrieved, reason,null,null,3,helpdeskReqId);
						}
						else
						{
							if(!noRetrievalHelpDesk)
							{
								if(hdAccess)
								{
									reason = auditReason+" - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+":"+helpdeskReqId+" - "+I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+reason;
									PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.passwordRetrieveFailed, reason,null,null,3,helpdeskReqId);
									message=I18N.getMsg("java.PMPAPIUtils.ERROR__userName__do__not__helpdesk", new Object[]{userName});
									resultCode=3;
									result.put("message",message);
									result.put("resultCode",resultCode);
									return result;
								}
								else
								{
									reason = reason +" - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+":"+helpdeskReqId+" - "+I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+reason;
									PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.passwordRetrieveFailed, reason,null,null,3,helpdeskReqId);
									message=I18N.getMsg("java.PMPAPIUtils.ERROR__userName__do__not__helpdesk", new Object[]{userName});
									resultCode=3;
									result.put("message",message);
									result.put("resultCode",resultCode);
									return result;
								}
							}
							else
							{
								 message=PersistenceHandler.getPassword(passwordId);
								 reason = auditReason+" - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+":"+helpdeskReqId+" - "+I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+reason;
								 PMPNotificationUtils.passwordRetrieveNotify(userName, accountId, ipAddress, reason);
								 PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.passwordRetrieved, reason,null,null,3,helpdeskReqId);
							}
						}
					}
					else if (isSuperAdmin)
						{
						message=PersistenceHandler.getPassword(passwordId);
						PMPNotificationUtils.passwordRetrieveNotify(userName, accountId, ipAddress, reason);
						PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.passwordRetrieved, reason,null,null,3);
						}
					else if (PasswordUtils.isPasswordOwner(passwordId, userId))
						{
						message=PersistenceHandler.getPassword(passwordId);
						PMPNotificationUtils.passwordRetrieveNotify(userName, accountId, ipAddress, reason);
						PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.passwordRetrieved, reason,null, null,3);
						}
					else
						{
						message=I18N.getMsg("java.PMPAPIUtils.ERROR__userName__do__not", new Object[]{userName});
						resultCode=3;
						PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.passwordRetrieveFailed, I18NUtil.getMsg("java.PMPAPIUtils.User_attempted_to_retrieve_unauthorized"),null, null,3);
						}
					}
				}
			} 
		catch (Exception ex) 
			{
	          log.log(Level.FINEST,ex.getMessage(),ex);			
	      }
	
		// An exception, or any path that leaves message unset, is reported as code 3.
		if(message == null)
			{
			resultCode=3;
			}
		
		result.put("message",message);
		result.put("resultCode",resultCode);
		return result;
		}
	
	/**
	 * This returns 7 or 8 with a null message when the resource or account is missing. Otherwise
	 * it hands off to the overload that takes the new password.
	 */
	public static Map reset(String resourceName, String accountName, String reason, String userName, String ipAddress, boolean isRemote, String helpdeskReqId)
		{
		Map result=new HashMap();
		String message=null;
		int resultCode=0;
		String newPass = "";
		Long resourceId =  PersistenceHandler.getResourceId(resourceName, null);
		if(resourceId == null)
			{
			resultCode=7;
			result.put("message",message);
			result.put("resultCode",resultCode);
			return result;
			}
		
		Long accountId = PersistenceHandler.getResourceId(resourceName, accountName);
		if(accountId !=null)
			{
			Long policyId = ResourceUtils.getAccountPolicyId(accountId);
			// The new password is generated from the account's own policy.
			newPass = PasswordGenerator.generatePassword(policyId);
			return PMPAPIUtils.reset(resourceName, accountName, newPass, reason, userName, ipAddress, isRemote, helpdeskReqId);
			}
		else
			{
			resultCode=8;
			result.put("message",message);
			result.put("resultCode",resultCode);
			return result;
			}		
		}
	
	/**
	 * Resets an account password and returns "message" and "resultCode". Codes: 0 done, 1
	 * store-type resource, 2 helpdesk ID missing or reset failed, 3 not permitted, 4 reason
	 * missing, 5 policy violation, 6 password in use, 7 no resource, 8 no account.
	 */
	public static Map reset(String resourceName,String accountName,String newPassword,String reason,String userName,String ipAddress,boolean isRemote,String helpdeskReqId){
		
		Map result = new Hashtable();
		String message = null;
		int result_code = 0;
        
        try{
        	long userID =PersistenceHandler.getUserId(userName);   
       		boolean isSuperAdmin= ResourceUtils.isSuperAdmin(userID);
        	Long resourceID = (Long)PersistenceHandler.getResourceId(resourceName,null);
        	if(resourceID==null){
        		message=I18N.getMsg("java.PMPAPIUtils.ERROR_Resource___resourceName",new Object[]{resourceName});
        		result_code = 7;
        		result.put("message",message);
        		result.put("resultCode",result_code);
        		return result;
        	}

        	Long accountID = PersistenceHandler.getResourceId(resourceName,accountName);
        	if(accountID==null){
        		message=I18N.getMsg("java.PMPAPIUtils.ERROR_Account___accountName",new Object[]{accountName});
        		result_code=8;
        		result.put("message",message);
        		result.put("resultCode",result_code);
        		return result;
        	}
        	
        	Long passwordId = PersistenceHandler.getPasswordId(accountID);
        	String oldPassword=PersistenceHandler.getPassword(passwordId);
        	String osType=PersistenceHandler.getOSType(resourceName);
            boolean isEnforceReason = PMPUtils.isSettingEnabled("ENFORCEREASON");
			boolean isEnforceResetHelpDesk = PMPUtils.isSettingEnabled("ENFORCERESETHELPDESK");
			boolean isEnforceResetNoHelpDesk = PMPUtils.isSettingEnabled("ENFORCERESETNOHELPDESK");
			// Super admins skip both helpdesk enforcement settings; the reason setting still
			// applies to them.
			if(isSuperAdmin){
				isEnforceResetHelpDesk = false;
				isEnforceResetNoHelpDesk = false;
			}
			// Computed before the tie-break below, so helpdeskReset stays true whenever either
			// mode was on, even after the helpdesk flag is cleared.
			boolean helpdeskReset = isEnforceResetHelpDesk | isEnforceResetNoHelpDesk;
			// When both modes are enabled, the no-helpdesk mode wins: the request ID becomes
			// optional and a failed helpdesk check no longer blocks the reset.
			if(isEnforceResetHelpDesk && isEnforceResetNoHelpDesk){
				isEnforceResetHelpDesk = false;
			}
			if(isEnforceResetHelpDesk){	
				// The global helpdesk setting applies only to accounts that also have helpdesk
				// reset enabled.
				isEnforceResetHelpDesk =  HelpDeskUtil.isResetHelpDeskEnabledOnAccount(new Long(accountID));
			}
			if(isEnforceResetHelpDesk && (helpdeskReqId==null || helpdeskReqId.equals(""))){
				message=I18N.getMsg("java.PMPAPIUtils.ERROR_HelpDesk_for_password_reset",new Object[]{});
	     		result_code=2;
	     		result.put("message",message);
	    		result.put("resultCode",result_code);
	    		return result;
			}
			if(isEnforceReason && (reason==null || (reason!=null && reason.trim().equals("")))){						
				message=I18N.getMsg("java.PMPAPIUtils.ERROR_Reason_for_password_modify",new Object[]{});
	     		result_code=4;
	     		result.put("message",message);
	    		result.put("resultCode",result_code);
	    		return result;
			}
			// Without an enforced reason, the stored reason always names the acting user, and a
			// missing reason becomes the NA text.
			if (!isEnforceReason) {
				if (reason == null) {
					reason = I18NUtil.getMsg("java.AddAccountAction.NA");
				}
				reason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPAPIUtils.Password_Changed_by_", new String[]{userName, reason});
			}
			// Key, File and License Store resources never have their passwords reset here.
			if((osType !=null) && (osType.equals("Key Store") || osType.equals("File Store") || osType.equals("License Store"))){
				message=I18N.getMsg("java.PMPAPIUtils.ERROR_Not_Permitted__Resource",new Object[]{});
	    		result_code=1;
	    	}else{
		    	if(accountID!=null){
		    		if(!PasswordUtils.isPasswordResetAllowed(passwordId,userID)){	
						message=I18N.getMsg("java.PMPAPIUtils.ERROR__userName__do",new Object[]{userName});
						result_code=3;
						PersistenceHandler.resourceAudit(resourceName,accountName,userName,ipAddress,AuditConstants.accessForbidden,I18NUtil.getMsg("java.PMPAPIUtils.User_attempted_to_modify_unauthorized"),null,null,3);
						result.put("message",message);
			    		result.put("resultCode",result_code);
						return result;
		    		}
		    		// Policy validation runs only for a non-empty new password.
		    		if(newPassword!=null && !newPassword.equals("")){								
						Long accPolicyId = ResourceUtils.getAccountPolicyId(accountID);
						String isCompliant = ClientUtil.validatePassword(newPassword,accPolicyId,accountName,accountID);
						if(isCompliant!=null && !isCompliant.equals("SUCCESS")){									
							message=I18N.getMsg("java.PMPAPIUtils.ERROR_Password__",new Object[]{isCompliant});
	    					result_code=5;						
	    					result.put("message",message);
				    		result.put("resultCode",result_code);
							return result;
						}
					}
		    		// A password currently in use by another session cannot be reset (code 6).
		    		int status = AccessControlUtils.isChangePasswordAllowed(passwordId,userID);
					if(status == AccessControlUtils.AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber){
						message=I18N.getMsg("java.PMPAPIUtils.ERROR_Password_is_currently_being",new Object[]{});
						result_code=6;
						result.put("message",message);
			    		result.put("resultCode",result_code);
						return result;
					}
					if((reason==null) || (reason.trim().equals(""))){
						if(isEnforceReason != true){
							reason=I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
						}
					}
					if(helpdeskReset){
						boolean no_validation = false;
						HashMap resultMap = null;
						boolean isHelpDeskExists = false;
						boolean isHelpDeskAuthenticated = false;
						String actionReason = null;	
						// Reaching here with isEnforceResetHelpDesk true means the empty-ID check
						// above already returned for a null or blank helpdeskReqId, so trim()
						// never sees null.
						if((helpdeskReqId!=null && !helpdeskReqId.trim().equals("")) || isEnforceResetHelpDesk){
					 		helpdeskReqId = helpdeskReqId.trim();
					 		resultMap = HelpDeskUtil.checkViewHelpDesk(helpdeskReqId,passwordId,userID,"RESET");
					 		isHelpDeskAuthenticated = (Boolean) resultMap.get("RESULT");
							isHelpDeskExists	= (Boolean) resultMap.get("HDACCESS");
							actionReason = (String) resultMap.get("AUDITREASON");
						}else{
							// No request ID and not enforced: the change is audited as approved
							// with a placeholder ID, and the reason is not prefixed with helpdesk
							// details.
							no_validation = true;
							isHelpDeskAuthenticated = true;
							helpdeskReqId = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
						}			
						if(isHelpDeskAuthenticated){
							if(!no_validation){
								reason =actionReason +" - "
								+ I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":" + helpdeskReqId
								+ " - "
								+ I18NUtil.getMsg("java.PasswordRotationUtil.Reason") +":"+reason;
							}	
							PersistenceHandler.resourceAudit(resourceName,accountName,userName,ipAddress,AuditConstants.passwordChangeApproved,reason,null,null,3,helpdeskReqId);
						}else{
							// A failed helpdesk check blocks the reset (code 3, audited as
							// dropped) only outside no-helpdesk mode. In that mode the same
							// failure is audited as approved and the reset goes ahead.
							if(!isEnforceResetNoHelpDesk){	
								if(isHelpDeskExists ){	
									reason =actionReason +" - "
									+ I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":" + helpdeskReqId
									+ " - "
									+ I18NUtil.getMsg("java.PasswordRotationUtil.Reason") +":"+reason;
									PersistenceHandler.resourceAudit(resourceName,accountName,userName,ipAddress,AuditConstants.passwordChangeDropped,reason,null,null,3,helpdeskReqId);
									message=I18N.getMsg("java.PMPAPIUtils.ERROR__userName__do__not__helpdesk_reset",new Object[]{userName});
									result_code=3;
									result.put("message",message);
						    		result.put("resultCode",result_code);
									return result;		
								}else{
									reason =actionReason +" - "
									+ I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":" + helpdeskReqId
									+ " - "
									+ I18NUtil.getMsg("java.PasswordRotationUtil.Reason") +":"+reason;
									PersistenceHandler.resourceAudit(resourceName,accountName,userName,ipAddress,AuditConstants.passwordChangeDropped,reason,null,null,3,helpdeskReqId);
									message=I18N.getMsg("java.PMPAPIUtils.ERROR__userName__do__not__helpdesk_reset",new Object[]{userName});
									result_code=3;
									result.put("message",message);
						    		result.put("resultCode",result_code);
									return result;		
								}
							}
							else{
								reason =actionReason +" - "
								+ I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":" + helpdeskReqId
								+ " - "
								+ I18NUtil.getMsg("java.PasswordRotationUtil.Reason") +":"+reason;
								PersistenceHandler.resourceAudit(resourceName,accountName,userName,ipAddress,AuditConstants.passwordChangeApproved,reason,null,null,3,helpdeskReqId);
							}
						}
					}
		    		if(isRemote)						{	
		        		new ChangePassword();						
		    			// Remote reset returns AGENT_SUCCESS when an agent will carry it out,
		    			// SUCCESS when done, and anything else counts as failure (code 2).
		    			message=ChangePassword.ChangeRemotePassword(resourceName,accountName,newPassword,reason,"true",userName,ipAddress);
		        		if(message!=null && message.equals("AGENT_SUCCESS")){
		        			message=I18N.getMsg("java.PMPAPIUtils.Password_reset_triggered_via_agent",new Object[]{});	    			
		    			}
		    			else if(message!=null && !message.equals("SUCCESS")){
		    				message=I18N.getMsg("java.PMPAPIUtils.ERROR_Password_reset_failed",new Object[]{});
		    				result_code=2;
		    			}
		    			else
		    				message = I18N.getMsg("java.PMPAPIUtils.Password_changed_successfully",new Object[]{});
		    		}
		    		else{
		    			// The old password goes into history even when isSuccess is false. The
		    			// audit row is written first because updatePasswordHistory takes the
		    			// returned DataObject.
		    			boolean isSuccess = PersistenceHandler.ChangePassword(accountName,resourceName,oldPassword,newPassword,reason,userName,ipAddress);
		    			DataObject auditDO = PersistenceHandler.resourceAudit(resourceName,accountName,userName,ipAddress,AuditConstants.passwordChanged,reason,null,null,3);
	        			AutoLogonHelperUtil.updatePasswordHistory(oldPassword,resourceID,accountID,reason,userName,ipAddress,new Long(3L),auditDO);							
		    			message = I18N.getMsg("java.PMPAPIUtils.Password_changed_successfully",new Object[]{});	    			
		    			if(!isSuccess){
		    				message=I18N.getMsg("java.PMPAPIUtils.ERROR_Password_reset_failed",new Object[]{});
			    			result_code=2;
		    			}
		    		}
		    	}
		    	else{
					message=I18N.getMsg("java.PMPAPIUtils.ERROR__userName__do",new Object[]{userName});
					result_code=3;
				}
	    	}
        }
        catch(Exception ex){
			log.log(Level.FINEST ,ex.getMessage(),ex);
			message=MailTemplateConstants.getI18NMsg("java.PMPAPIUtils.ERROR_Password_reset_failed");
			result_code=2;
		}
		result.put("message",message);
		result.put("resultCode",result_code);
        return result;
	}
	
	/**
	 * Delegates with no additional details, stream or file name.
	 */
	public static Map createResource(String resourceName,String resourceType, String accountName, String newPassword, String notes,String userName,String ipAddress){
        return createResource(resourceName,resourceType,accountName,newPassword,notes,userName,ipAddress,null);
    }
	
	/**
	 * Delegates with no uploaded file.
	 */
	public static Map createResource(String resourceName,String resourceType, String accountName, String newPassword, String notes,String userName,String ipAddress,HashMap additionalResDetails){
        return createResource(resourceName,resourceType,accountName,newPassword,notes,userName,ipAddress,additionalResDetails,null,null);
    }
	
	/**
	 * Only Administrator and Password Administrator roles may add resources (otherwise code 3).
	 * Store-type resources need an uploaded file (code 1 without one).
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
	        			// Policy check is skipped for file uploads and when ENFORCEPOLICY is off.
	        			// An existing resource uses its own policy, a new one the default rule.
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
        				long resourceMaxCount = new Long(prop.getProperty("resource"));
        				if(resourceMaxCount<resourceCount)
        					isValid = false;
        			}
			    	if(isValid){
			    		// Checked before addResource, which would create the resource; decides
			    		// between the new-resource and the new-account message.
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
			    			// A non-null, non-SUCCESS reply from addResource is returned as the
			    			// message itself.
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
		    			// Over the cap and the resource is new: code 4.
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
		    log.log(Level.FINEST,ex.getMessage(),ex);
		    message=MailTemplateConstants.getI18NMsg("java.PMPAPIUtils.ERROR_Resource_addition_failed");
		    result_code=2;
		}
		result.put("message",message);
		result.put("resultCode",result_code);
        return result;
	}
	
	public static void shutdownSSHD() throws Exception {
		PMPSSHD instance = PMPSSHD.getInstance();
		if(instance!=null){
			instance.shutdown();
		}
		// Called even when no instance existed.
		PMPSSHD.setInstance();
	}
	
	public static int getSSHDServerPort() throws Exception {
		int port = 0;
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, "SSHDSERVERPORT", 0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
		// CONFVALUE is stored as text; a non-numeric value throws NumberFormatException to the
		// caller.
		port = Integer.parseInt((String)dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria)null));
		return port;
	}

	public static void setSSHDServerPort(String port) throws Exception {
		// Without this edition feature the call does nothing and reports no error.
		if(FeatureEditionMapper.featureEnabled((byte)28)){
			UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
			Column column = new Column("Ptrx_Configuration", "CONFKEY");
			Criteria crit = new Criteria(column, "SSHDSERVERPORT", 0);
			query.setCriteria(crit);
			// The port is stored exactly as passed; nothing here checks that it parses as an
			// integer.
			query.setUpdateColumn("CONFVALUE", port);
			PersistenceHandler.persistence.update(query);
		}
	}
	
	public static int getXMLRPCServerPort() throws Exception {
		int port = 0;
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, "XMLRPCSERVERPORT", 0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
		port = Integer.parseInt((String)dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria)null));
		return port;
	}

	/**
	 * Unlike the SSHD port setter, this update is not gated by an edition feature.
	 */
	public static void setXMLRPCServerPort(String port) throws Exception {
		UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, "XMLRPCSERVERPORT", 0);
		query.setCriteria(crit);
		query.setUpdateColumn("CONFVALUE", port);
		PersistenceHandler.persistence.update(query);
	}
	
	public static String getSSHDServerStatus() throws Exception {
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, "SSHDSERVERSTATUS", 0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
		// Returned as stored, with no parsing or default.
		String status = (String)dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria)null);
		return status;
	}

	public static void setSSHDServerStatus(String status) throws Exception {
		UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, "SSHDSERVERSTATUS", 0);
		query.setCriteria(crit);
		query.setUpdateColumn("CONFVALUE", status);
		PersistenceHandler.persistence.update(query);
	}

    public static int getSecSSHDServerPort() throws Exception{
        int port = 0;
        Column column = new Column("Ptrx_Configuration", "CONFKEY");
        Criteria crit = new Criteria(column, "SECSSHDSERVERPORT", 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
        port = Integer.parseInt((String) dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria)null));
        return port;
    }

    public static void setSecSSHDServerPort(String port) throws Exception {
        if(FeatureEditionMapper.featureEnabled((byte)28))
        {
            UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
            Column column = new Column("Ptrx_Configuration", "CONFKEY");
            Criteria crit = new Criteria(column, "SECSSHDSERVERPORT", 0);
            query.setCriteria(crit);
            query.setUpdateColumn("CONFVALUE", port);
            PersistenceHandler.persistence.update(query);  
        }
    }

    public static int getSecXMLRPCServerPort() throws Exception{
        int port = 0;
        Column column = new Column("Ptrx_Configuration", "CONFKEY");
        Criteria crit = new Criteria(column, "SECXMLRPCSERVERPORT", 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
        port = Integer.parseInt((String) dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria)null));
        return port;
    }

    public static void setSecXMLRPCServerPort(String port) throws Exception {
        UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
        Column column = new Column("Ptrx_Configuration", "CONFKEY");
        Criteria crit = new Criteria(column, "SECXMLRPCSERVERPORT", 0);
        query.setCriteria(crit);
        query.setUpdateColumn("CONFVALUE", port);
        PersistenceHandler.persistence.update(query);  
    }

    public static String getSecSSHDServerStatus() throws Exception{

        Column column = new Column("Ptrx_Configuration", "CONFKEY");
        Criteria crit = new Criteria(column, "SECSSHDSERVERSTATUS", 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
        String status = (String) dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria)null);
        return status;

    }

    public static void setSecSSHDServerStatus(String status) throws Exception {

        UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
        Column column = new Column("Ptrx_Configuration", "CONFKEY");
        Criteria crit = new Criteria(column, "SECSSHDSERVERSTATUS", 0);
        query.setCriteria(crit);
        query.setUpdateColumn("CONFVALUE", status);
        PersistenceHandler.persistence.update(query);  
    }

    public static void updateServerXml(String port) {

        String home = System.getProperty("server.dir");
        if(home == null){
            home = System.getProperty("server.home");
        }

        String fileName = home + File.separator + "conf" + File.separator + "server.xml";
        try {
            BufferedReader br = new BufferedReader(new FileReader(fileName));
            String line = null;
            String authPort = null;
            StringBuilder sb = new StringBuilder();

            while ((line = br.readLine()) != null)
            {
                String mes[] = null;
                if(line.contains("clientAuth=\"true\"")){
                    mes = line.split("port=\"");
                    if(mes != null){
                        String Port[] = mes[1].split("\"");
                        if(Port != null){
                            authPort = Port[0];
                        }
                    }
                    line = mes[1].replace(authPort, port);
                    line = mes[0] + "port=\"" + line;
                    sb = sb.append(line);
                    sb = sb.append("\n");
                }
                else{
                    sb = sb.append(line);
                    sb = sb.append("\n");
                }
            }
            br.close();
            String str = sb.toString();
            BufferedWriter bw = new BufferedWriter(new FileWriter(fileName));
            bw.write(str);
            bw.close();
            if(ClientUtil.isSlave){
                setSecXMLRPCServerPort(port);
            }
            else{
                setXMLRPCServerPort(port);
            }
        } catch (Exception ex) {
            log.log(Level.FINEST, ex.getMessage(), ex);
        }
    }

    public static boolean CreateJavaWrapperConf(String port) throws Exception
    {
        String serverName = AuthUtil.getLocalHostName();
        String home = System.getProperty("server.dir");
        String secName = null;
        try {
            String fileName = home + File.separator + "agent" + File.separator + "JAVA_API.conf";
            if(!(PersistenceHandler.isMSSQL)){
                    secName = HAUtils.getMasterName();
            }
            else{
                ArrayList al = HAUtils.getMSSQLServerDetails(false);
                if (al != null && !al.isEmpty()) {
                    secName = (String)al.get(0);
                }
            }
            if(secName == null){
                secName="";
            }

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

            return true;

        } catch (IOException e) {
            //Catch exception if any
            System.out.println("IOException:");
            log.log(Level.FINEST, e.getMessage(), e);
            return false;
        }
    }

    public static String CreateJavaWrapperZip() throws Exception
    {
        ZipOutputStream out = null;
        try {
            String home = System.getProperty("server.dir");
            String zipFileName = null;
            String fileName = "JavaWrapper.zip";
            PMPAPIUtils.copyfile(home + File.separator + "lib" + File.separator + "commons-logging-1.1.jar", home + File.separator + "agent" + File.separator + "commons-logging-1.1.jar");
            PMPAPIUtils.copyfile(home + File.separator + "lib" + File.separator + "PasswordManagerPro.jar", home + File.separator + "agent" + File.separator + "PasswordManagerPro.jar");
            PMPAPIUtils.copyfile(home + File.separator + "lib" + File.separator + "ws-commons-util-1.0.2.jar", home + File.separator + "agent" + File.separator + "ws-commons-util-1.0.2.jar");
            PMPAPIUtils.copyfile(home + File.separator + "lib" + File.separator + "xmlrpc-client-3.1.3.jar", home + File.separator + "agent" + File.separator + "xmlrpc-client-3.1.3.jar");
            PMPAPIUtils.copyfile(home + File.separator + "lib" + File.separator + "xmlrpc-common-3.1.3.jar", home + File.separator + "agent" + File.separator + "xmlrpc-common-3.1.3.jar");
            
            ArrayList files = new ArrayList();

            zipFileName = home + File.separator + "webapps" + File.separator + "PassTrix" + File.separator + fileName;

            files.add(home + File.separator + "agent" + File.separator + "JAVA_API.conf");
            files.add(home + File.separator + "agent" + File.separator + "PMPAPIExample.java");
            files.add(home + File.separator + "agent" + File.separator + "PMPAPIExample.class");
            files.add(home + File.separator + "agent" + File.separator + "commons-logging-1.1.jar");
            files.add(home + File.separator + "agent" + File.separator + "PasswordManagerPro.jar");
            files.add(home + File.separator + "agent" + File.separator + "ws-commons-util-1.0.2.jar");
            files.add(home + File.separator + "agent" + File.separator + "xmlrpc-client-3.1.3.jar");
            files.add(home + File.separator + "agent" + File.separator + "xmlrpc-common-3.1.3.jar");
            
            // Create a buffer for reading the files
            byte[] buf = new byte[1024];
            // Create the ZIP file
            out = new ZipOutputStream(new FileOutputStream(zipFileName));
            // Compress the files
            int size = files.size();
            for (int i = 0; i < size; i++) {
                FileInputStream in = null;
                try {
                    // Add ZIP entry to output stream.
                    String file = (String)files.get(i);
                    in = new FileInputStream(file);
                    out.putNextEntry(new ZipEntry("JavaWrapper"+File.separator+"lib"+File.separator+file.substring(file.lastIndexOf(File.separator)+1)));

                    // Transfer bytes from the file to the ZIP file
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
            out = zipDirectory(home + File.separator + "webapps" + File.separator + "PassTrix" + File.separator+"help"+File.separator+"javadocs"+File.separator,out);
            
            String file = home + File.separator + "agent" + File.separator + "API_README.txt";
            FileInputStream in = new FileInputStream(file);
            try {
                out.putNextEntry(new ZipEntry("JavaWrapper"+File.separator+"API_README.txt"));
                // Transfer bytes from the file to the ZIP file
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                // Complete the entry
                out.closeEntry();
            } finally {
             in.close();
            }
            
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
            return "FAILURE";
        } finally {
            if (out != null) {
                out.close();
            }
        }

        return "JavaWrapper.zip";
    }

    public static ZipOutputStream zipDirectory(String sourceDir,ZipOutputStream zos){
        try {
            
            File zipDir = new File(sourceDir);
            String[] dirList = zipDir.list();
            byte[] readBuffer = new byte[2156];
            int bytesIn = 0;
            for(int i=0; i<dirList.length; i++) {
                File f = new File(zipDir, dirList[i]);
                if(f.isDirectory()) {
                    String filePath = f.getPath();
                    zipDirectory(filePath,zos);
                    continue;
                }
                String file = f.toString();
                FileInputStream fis = new FileInputStream(f);
                try {
                    ZipEntry anEntry = new ZipEntry("JavaWrapper"+File.separator+file.substring(file.lastIndexOf("javadocs"+File.separator)));
                    zos.putNextEntry(anEntry);
                    while((bytesIn = fis.read(readBuffer)) != -1) {
                        zos.write(readBuffer, 0, bytesIn);
                    }
                } finally {
                    if (fis != null)
                        fis.close();
                }
            }
            return zos;
        }
        catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
        }
        return null;
    }

    public static void copyfile(String srcFile,String destFile) {
        try {
            
            File f1 = new File(srcFile);
            File f2 = new File(destFile);
            InputStream in = new FileInputStream(f1);

            //For Overwrite the file.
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

    public static String getIpAddress() {
        return (String)ipAddress.get();
    }

    public static void setIpAddress(String ipAdd) {
        ipAddress.set(ipAdd);
    }

    public static String getUsername() {
        return (String) username.get();
    }

    public static void setUsername(String uname) {
        username.set(uname);
    }

    public static String getErrorMessage() {
        return (String) errorMessage.get();
    }

    public static void setErrorMessage(String errMessage) {
        errorMessage.set(errMessage);
    }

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

    public static String ocspValidate(X509Certificate certificate) {
        try {
            ArrayList proxyDetails = PMPAPIUtils.getProxyServerDetails();
            boolean isDirectConnectionToInternet = Boolean.valueOf(proxyDetails.get(0).toString());

            String proxyHost = "";
            String proxyPort= "";
            String proxyUsername = "";
            String proxyPassword = "";

            proxyHost = proxyDetails.get(1).toString();
            if(!(proxyDetails.get(2).toString().equals("0"))){
                proxyPort = proxyDetails.get(2).toString();
            }
            proxyUsername = proxyDetails.get(3).toString();
            if(proxyDetails.get(4) != null) { proxyPassword = proxyDetails.get(4).toString(); }

            boolean isPMPAccount = PMPReportUtils.isPMPAccountForMail(new Long(5));
            Hashtable credetialDetails = PMPReportUtils.getMailSettingCredential(new Long(5));
            if (isPMPAccount) {
                int credetialDetailsSize = credetialDetails.size();
                Long accId = new Long(0);
                if (credetialDetailsSize != 0) {
                    accId = (Long) credetialDetails.get("ACCOUNTID");
                }
                proxyUsername = PMPUtils.getAccountName(new Long(accId.longValue()));
                proxyPassword = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(new Long(accId.longValue()))); 
            }
            
            if(!isDirectConnectionToInternet){
                System.setProperty("http.proxyHost", proxyHost);
                System.setProperty("http.proxyPort", proxyPort);
                if(!(proxyUsername.equals("")) && !(proxyPassword.equals(""))){
                    System.setProperty("http.proxyUser",proxyUsername);
                    System.setProperty("http.proxyPassword",proxyPassword);   
                }
            }
                // certificate is the X509 certificate to be validated
            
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
                keyStore.load(fis, password.toCharArray());
                fis.close();
                PKIXParameters params = new PKIXParameters(keyStore);

                params.setRevocationEnabled(true);
                CertPathValidator pathValidator =
                CertPathValidator.getInstance("PKIX");
                PKIXCertPathValidatorResult cpv_result = (PKIXCertPathValidatorResult)
                                                         pathValidator.validate(cp, params);
                return "SUCCESS";

        } catch (CertPathValidatorException e) {
            String errMessage = e.getMessage();
            if ((errMessage != null) && (errMessage.equals("Must specify the location of an OCSP Responder")
            || errMessage.equals("Cannot find the location of the OCSP Responder")
            || errMessage.endsWith("Certificate does not specify OCSP responder")))
            {
                    return "SUCCESS";
            }
            log.log(Level.FINEST, e.getMessage(), e);
            return e.getMessage();
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
            return e.getMessage();
        }
    }

    public static void updateClientAuth(String clientAuthVal) {

        String home = System.getProperty("server.dir");
        if(home == null){
            home = System.getProperty("server.home");
        }

        String fileName = home + File.separator + "conf" + File.separator + "server.xml";
        try {
            BufferedReader br = new BufferedReader(new FileReader(fileName));
            String line = null;
            String auth = null;
            StringBuilder sb = new StringBuilder();

            while ((line = br.readLine()) != null)
            {
                String mes[] = null;
                if(line.contains("clientAuth=\"false\"") || line.contains("clientAuth=\"want\"")){
                    mes = line.split("clientAuth=\"");
                    if(mes != null){
                        String Port[] = mes[1].split("\"");
                        if(Port != null){
                            auth = Port[0];
                        }
                    }
                    line = mes[1].replace(auth, clientAuthVal);
                    line = mes[0] + "clientAuth=\"" + line;
                    sb = sb.append(line);
                    sb = sb.append("\n");
                }
                else{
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

    public static String getCertCN(String subject) throws Exception{
        String cn = "";
        int index = subject.indexOf("CN=");
        subject = subject.substring(index);
        index = subject.indexOf(",");
        if(index < 0){
            cn = subject.substring(3);
        }
        else{
            cn = subject.substring(3, index);
        }
        return cn;
    }

    public static boolean isBookmarkletHelpHidden(String userIdString) throws Exception{

        boolean hidden = true;
        Long userID = Long.parseLong(userIdString);
        Column column = new Column("Ptrx_TabPreference", "USERID");
        Criteria crit = new Criteria(column, userID, 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_TabPreference", crit);
        if(!dataObj.isEmpty()){
            hidden = (Boolean)dataObj.getValue("Ptrx_TabPreference", "HIDEBOOKMARKLETHELP", crit);
        }

        return hidden;
    }
    
    /**
     * Builds a paged list of shared resources for a user, choosing the query form by
     * database type and view, and returns the results as a map.
     */
     public static Map<String, Object> getSharedResourcesforApi(Long userId, String viewType, int startIndex, int limit, String searchCriteria) throws Exception {
        try {
            new ArrayList<>();
            PMPUtils.getUserName(userId);
            String query = null;
            StringBuffer countQuery = null;
            QueryUtil quObj = new QueryUtil();
            ResultSet dataSet = null;
            Map hash = new LinkedHashMap();
            int i = 0;

            String queryLimit = "";
            String queryCriteria = "";
            String mspCriteria = "1=1";
            String rdpCriteria="1=1 AND ";
            boolean isOpt = ResourceTabHandler.isOptimizedQueryChangeAllowed();
            if (viewType.equals("WINDOWSRDPPASSWORD") || viewType.equals("LINUXSSHPASSWORD")) {               
                if(viewType.equals("WINDOWSRDPPASSWORD")) {
                    rdpCriteria=AutoLogonHelperUtil.getOSTypeCriteriaForView("WindowsRDP", false, false);
                } else {
                    rdpCriteria=AutoLogonHelperUtil.getOSTypeCriteriaForView("LinuxSSH", false,false);
                }
            }
            if (MSPUtil.isMSPEnabled) {
                Long orgId = null;
                orgId = new Long(MSPUtil.getOrgIdFromThreadLocal());
                HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                Long[] idRange = (Long[]) orgIdRangeMap.get(orgId);
                Long startId = idRange[0];
                Long endId = idRange[1];
                mspCriteria = "PTRX_RID BETWEEN '" + startId + "' AND '" + endId + "'";
                if (PersistenceHandler.isPGSQL) {
                    mspCriteria = "\"PTRX_RID\" BETWEEN '" + startId + "' AND '" + endId + "'";
                }
            }

            if (limit != 0) {

                if (PersistenceHandler.isMSSQL) {
                    int endIndex = startIndex + limit;
                    queryLimit = " WHERE ALLROWTABLE.ROWNUMBER between " + (startIndex + 1) + " and " + endIndex;
                }

                else if (PersistenceHandler.isPGSQL) {
                    queryLimit = " LIMIT " + limit + " OFFSET " + startIndex;
                }

                else {
                    queryLimit = " LIMIT " + startIndex + "," + limit;
                }

            }
            if (searchCriteria != null) {
                queryCriteria = "where " + searchCriteria + " and "+rdpCriteria+""+mspCriteria;
            }

            if (queryCriteria != null && queryCriteria.equals("")) {
                queryCriteria = "where "+rdpCriteria+""+mspCriteria;
            }

            try {
                query = "";
                countQuery = new StringBuffer();
                if (PersistenceHandler.isMSSQL) {

                    if (viewType.equals("ALLMYPASSWORD") || viewType.equals("WINDOWSRDPPASSWORD")
                            || viewType.equals("LINUXSSHPASSWORD")) {
                        if(isOpt) {
                            query = PasswordHandler.getComputedQuery(userId,false);
                            query += " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES";
                            countQuery.append("SELECT COUNT(DISTINCT(PTRX_RID)) AS count from ( " + query + ") as Resourcetable " + queryCriteria);
                            query = "SELECT PTRX_RID,count,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL from (SELECT PTRX_RID,COUNT(DISTINCT(PTRX_AID)) AS count,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL,ROW_NUMBER() OVER(ORDER BY PTRX_RID ASC) AS ROWNUMBER from (" + query + ") as Resourcetable "
                                        + queryCriteria + " GROUP BY PTRX_RID,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL) as ALLROWTABLE" + queryLimit + " ORDER BY PTRX_RNAME ASC";
                        }
                        else {
                        queryCriteria = queryCriteria.replaceAll("'", "__");
                        countQuery.append("EXEC dbo.AllGroupPasswordsProc '" + userId + "', '" + PMPUtils.getEnterpriseInfo() + "', 'select COUNT(DISTINCT(PTRX_RID)) AS count from #GroupPasswords " + queryCriteria + "',null,"+MSPUtil.getOrgIdFromThreadLocal());
                        query = "EXEC dbo.AllGroupPasswordsProc '" + userId + "', '" + PMPUtils.getEnterpriseInfo()
                                + "', 'select PTRX_RID,count,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL from (select PTRX_RID,COUNT(DISTINCT(PTRX_AID)) AS count,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL,ROW_NUMBER() OVER(ORDER BY PTRX_RID ASC) AS ROWNUMBER from #GroupPasswords " + queryCriteria
                                + " GROUP BY PTRX_RID,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL) as ALLROWTABLE" + queryLimit + " ORDER BY PTRX_RNAME ASC',null,"+MSPUtil.getOrgIdFromThreadLocal();
                    }}
                     
                    else if (viewType.equals("FAVOURITEPASSWORD")) {

                        query = PMPConstants.getFavouritePasswords();

                        query = query.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                        query = query.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());

                        countQuery.append("select COUNT(DISTINCT(PTRX_RID)) AS count from ( " + query + " ) as PasswordTable " + queryCriteria);

                        query = "select PTRX_RID,count,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL from (select PTRX_RID,COUNT(DISTINCT(PTRX_AID)) as count,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL,ROW_NUMBER() OVER(ORDER BY PTRX_RID ASC) AS ROWNUMBER  from ( " + query
                                + " ) as PasswordTable " + queryCriteria + " GROUP BY PTRX_RID,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL) as ALLROWTABLE" + queryLimit + " ORDER BY PTRX_RNAME ASC";

                    } else if (viewType.equals("RECENTLYACCESSEDPASSWORD") || viewType.equals("RECENTPASSWORD")) {

                        query = PMPConstants.getRecentPasswords();

                        query = query.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                        query = query.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());

                        countQuery.append("select COUNT(DISTINCT(PTRX_RID)) AS count from ( " + query + " ) as PasswordTable " + queryCriteria);

                        query = "select PTRX_RID,count,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL from (select PTRX_RID,COUNT(DISTINCT(PTRX_AID)) as count,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL,ROW_NUMBER() OVER(ORDER BY PTRX_RID ASC) AS ROWNUMBER from ( " + query
                                + " ) as PasswordTable " + queryCriteria + " GROUP BY PTRX_RID,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL) as ALLROWTABLE" + queryLimit + " ORDER BY PTRX_RNAME ASC";
                    }
                }

                else if (PersistenceHandler.isPGSQL) {

                    if (viewType.equals("ALLMYPASSWORD") || viewType.equals("WINDOWSRDPPASSWORD")
                            || viewType.equals("LINUXSSHPASSWORD")) {
                        if(isOpt) {
                        query = PasswordHandler.getComputedQuery(userId,false);
                        query += " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
                        countQuery.append("SELECT COUNT(DISTINCT(\"PTRX_RID\")) AS count from ( " + query + ") AS ResourceTable " + queryCriteria);
                        query = "SELECT \"PTRX_RID\",COUNT(\"PTRX_AID\"),\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\",\"PTRX_RURL\" from (SELECT \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\",\"PTRX_RURL\" from ( " 
                                + query + ") AS ResourceTable " + queryCriteria + " GROUP BY " + "\"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_AID\",\"PTRX_OSTYPE\",\"PTRX_RURL\" ) as PTRX_DUMMYTABLE GROUP BY " + "\"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\",\"PTRX_RURL\" " + "ORDER BY \"PTRX_RNAME\" ASC "
                                + queryLimit;
                        }
                        else {
                        String sqlQuery = "SELECT * from PTRX_DUMMYPASSWORDS";
                        countQuery.append("SELECT COUNT(DISTINCT(\"PTRX_RID\")) AS count from AllGroupPasswordsProc ( '" + userId + "' , '" + PMPUtils.getEnterpriseInfo() + "', '" + sqlQuery + "',null,"+MSPUtil.getOrgIdFromThreadLocal()+" ) " + queryCriteria);
                        query = "SELECT \"PTRX_RID\",COUNT(\"PTRX_AID\"),\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\",\"PTRX_RURL\" from (SELECT \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\",\"PTRX_RURL\" from AllGroupPasswordsProc ( '" + userId + "' , '" + PMPUtils.getEnterpriseInfo() + "', '" + sqlQuery + "',null," + MSPUtil.getOrgIdFromThreadLocal() + " ) " + queryCriteria + " GROUP BY " + "\"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_AID\",\"PTRX_OSTYPE\",\"PTRX_RURL\" ) as PTRX_DUMMYTABLE GROUP BY " + "\"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\",\"PTRX_RURL\" " + "ORDER BY \"PTRX_RNAME\" ASC"
                                + queryLimit;
                        }
                    }
                     else if (viewType.equals("FAVOURITEPASSWORD")) {

                        query = PMPConstants.getFavouritePasswords();
                        query = query.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                        query = query.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());

                        countQuery.append("select COUNT(DISTINCT(\"PTRX_RID\")) AS count from ( " + query + " ) as PasswordTable " + queryCriteria);

                        query = "SELECT \"PTRX_RID\",COUNT(\"PTRX_AID\"),\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\",\"PTRX_RURL\" from ( " + query + " ) as PasswordTable " + queryCriteria
                                + " GROUP BY \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\",\"PTRX_RURL\" ORDER BY \"PTRX_RNAME\" ASC" + queryLimit;

                    } else if (viewType.equals("RECENTLYACCESSEDPASSWORD") || viewType.equals("RECENTPASSWORD")) {

                        query = PMPConstants.getRecentPasswords();
                        query = query.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                        query = query.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());

                        countQuery.append("select COUNT(DISTINCT(\"PTRX_RID\")) AS count from ( " + query + " ) as PasswordTable " + queryCriteria);

                        query = "SELECT \"PTRX_RID\",COUNT(\"PTRX_AID\"),\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\",\"PTRX_RURL\" from ( " + query + " ) as PasswordTable " + queryCriteria
                                + " GROUP BY \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\",\"PTRX_RURL\" ORDER BY \"PTRX_RNAME\" ASC" + queryLimit;

                    }
                }

                else {

                    if (viewType.equals("ALLMYPASSWORD") || viewType.equals("WINDOWSRDPPASSWORD")
                            || viewType.equals("LINUXSSHPASSWORD")) {
                         if(isOpt) {
                        query = PasswordHandler.getComputedQuery(userId,false);                      
                        }
                        else {
                            quObj.setConnection(PasswordViewHandler.insertTempQuery(userId, MSPUtil.getViewName("PasswordView")));                            
                            quObj.doTempTableDeleteOnClose();
                        }
                    }
                     else if (viewType.equals("FAVOURITEPASSWORD")) {
                        quObj.setConnection(PasswordViewHandler.insertTempQuery(userId, "FavouritePasswords"));
                        quObj.doTempTableDeleteOnClose();

                    } else if (viewType.equals("RECENTLYACCESSEDPASSWORD") || viewType.equals("RECENTPASSWORD")) {
                        quObj.setConnection(PasswordViewHandler.insertTempQuery(userId, "RecentPasswords"));
                        quObj.doTempTableDeleteOnClose();

                    }

                    if (!queryCriteria.equals("")) {
                        if (searchCriteria == null) {
                            searchCriteria = "1=1";
                        }
                        queryCriteria = "AND " + searchCriteria + " and "+rdpCriteria+""+mspCriteria;
                    }

                    if (isOpt && !viewType.equals("FAVOURITEPASSWORD") && !viewType.equals("RECENTLYACCESSEDPASSWORD")
                            && !viewType.equals("RECENTPASSWORD"))
                    {
                        countQuery.append("select COUNT(DISTINCT(PTRX_RID)) from (" + query + " WHERE USERID=" + userId + " " + queryCriteria + " GROUP BY PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE) AS ABC");
                        query = "select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL from (" + query + " WHERE USERID=" + userId + " " + queryCriteria + " GROUP BY PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL ORDER BY PTRX_RNAME ASC" + queryLimit + ") as ABC";}
                    else {
                        countQuery.append("select COUNT(DISTINCT(PTRX_RID)) from PasstrixTemp.Ptrx_DummyPasswords WHERE USERID=" + userId + " " + queryCriteria);
                        query = "select PTRX_RID,COUNT(PTRX_AID),PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL from PasstrixTemp.Ptrx_DummyPasswords WHERE USERID=" + userId + " " + queryCriteria
                                + " GROUP BY PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL ORDER BY PTRX_RNAME ASC" + queryLimit;
                    }

                }
                Long totalCount = null;
               

                dataSet = quObj.executeQuery(countQuery.toString());
                while (dataSet.next()) {
                    totalCount =Long.parseLong(String.valueOf(dataSet.getString(1)));
                    hash.put("totalRows", totalCount);
                }
                // all rows fit on one page, so the paging clause is dropped
                if(totalCount!=null && Integer.parseInt(totalCount.toString())<limit){
                    query = query.replace(queryLimit, "");
                }
                quObj.safeCloseRSOnly(dataSet);
               
                dataSet = quObj.executeQuery(query);
                while (dataSet.next()) {
                    Long resId = Long.parseLong(String.valueOf(dataSet.getString(1)));
                    Long noOfAccounts = Long.parseLong(String.valueOf(dataSet.getString(2)));
                    String resName = String.valueOf(QueryUtil.getStringValueOfBinaryStream(dataSet.getBinaryStream(3)));
                    String resDesc = String.valueOf(dataSet.getString(4));
                    String osType = String.valueOf(dataSet.getString(5));
                    String resUrl = String.valueOf(dataSet.getString(6));
                    String key1 = "resId" + i;
                    String key2 = "noOfAccounts" + i;
                    String key3 = "resName" + i;
                    String key4 = "resDesc" + i;
                    String key5 = "resType" + i;
                    String key6 = "resUrl" + i;
                    hash.put(key1, resId);
                    hash.put(key2, noOfAccounts);
                    hash.put(key3, resName);
                    hash.put(key4, resDesc);
                    hash.put(key5, osType);
                    hash.put(key6, resUrl);
                    i++;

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
            log.log(Level.INFO, e.getMessage());
            log.log(Level.FINEST, e.getMessage(), e);
            return null;
        }
    }

	/*
	 * Builds the account list of a single resource for the API, with the query
	 * built per database type, plus the resource's custom fields and the details
	 * of each account.
	 */
	public static Map<String, Object> getResourceAccountListforApi(Long userId, String viewType, Long resourceId,
			String searchCriteria, int startIndex, int limit, Long grpId) throws Exception {
		try {
			PMPUtils.getUserName(userId);
			QueryUtil quObj = new QueryUtil();
			ResultSet dataSet = null;
			String queryCriteria = "";
			String queryLimit = "";
			String mspCriteria = "1=1";
			boolean isOpt = ResourceTabHandler.isOptimizedQueryChangeAllowed();
			if (MSPUtil.isMSPEnabled) {
				Long orgId = null;
				orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
				HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
				Long[] idRange = orgIdRangeMap.get(orgId);
				Long startId = idRange[0];
				Long endId = idRange[1];
				mspCriteria = "PTRX_RID BETWEEN '" + startId + "' AND '" + endId + "'";
				if (PersistenceHandler.isPGSQL) {
					mspCriteria = "\"PTRX_RID\" BETWEEN '" + startId + "' AND '" + endId + "'";
				}
			}
			if (limit != 0) {
				if (PersistenceHandler.isMSSQL) {
					int endIndex = startIndex + limit;
					queryLimit = " WHERE ALLROWTABLE.ROWNUMBER between " + (startIndex + 1) + " and " + endIndex;
				} else if (PersistenceHandler.isPGSQL) {
					queryLimit = " LIMIT " + limit + " OFFSET " + startIndex;
				} else {
					queryLimit = " LIMIT " + startIndex + "," + limit;
				}
			}
			if (searchCriteria != null) {
				queryCriteria = "AND (" + searchCriteria + ") AND (" + mspCriteria + ")";
			}
			Map hash = new LinkedHashMap();
			try {
				String query = "";
				String countQuery = "";
				if (PersistenceHandler.isMSSQL) {
					if (viewType.equals("ALLMYPASSWORD") || viewType.equals("WINDOWSRDPPASSWORD")
							|| viewType.equals("LINUXSSHPASSWORD")) {
						String accIds = null;
						if (!isOpt) {
							queryCriteria = queryCriteria.replaceAll("'", "__");
						}
						if (grpId != null) {
							query = SQLPasswordGroupHandler.getPasswordGroupQuery(userId, grpId);
							countQuery = "select COUNT(DISTINCT(PTRX_AID)) AS count from (" + query
									+ ") as Resourcetable where PTRX_RID = " + resourceId + " " + queryCriteria + "";
							query = "select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24 from (select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,ROW_NUMBER() OVER(ORDER BY PTRX_RID ASC) AS ROWNUMBER from ("
									+ query + ") as Resourcetable where PTRX_RID = " + resourceId + " " + queryCriteria
									+ " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24) as ALLROWTABLE"
									+ queryLimit + " ORDER BY PTRX_LNAME ASC";
						} else {
							if (searchCriteria == null) {
								searchCriteria = "1=1";
							}
							if (isOpt) {
								String queryStr = PasswordHandler.getComputedQuery(userId, false);
								countQuery = "SELECT COUNT(DISTINCT(PTRX_AID)) AS count from (" + queryStr
										+ " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN,PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES) AS PWDTable where PTRX_RID = "
										+ resourceId + " " + queryCriteria;
								query = "SELECT PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24 from (SELECT PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,ROW_NUMBER() OVER(ORDER BY PTRX_RID ASC) AS ROWNUMBER from ("
										+ queryStr
										+ " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN,PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES) as SHARESPASSWORDS WHERE PTRX_RID = "
										+ resourceId + " " + queryCriteria + ") as ALLROWTABLE" + queryLimit + " ORDER BY PTRX_LNAME ASC";
							} else {
								countQuery = "EXEC dbo.AllGroupPasswordsProc '" + userId + "', '"
										+ PMPUtils.getEnterpriseInfo()
										+ "', 'SELECT COUNT(DISTINCT(\"PTRX_AID\")) AS count from #GroupPasswords where PTRX_RID = "
										+ resourceId + " " + queryCriteria + "'," + accIds + ","
										+ MSPUtil.getOrgIdFromThreadLocal();
								searchCriteria = searchCriteria.replaceAll("'", "__");
								query = "EXEC dbo.AllGroupPasswordsProc '" + userId + "', '"
										+ PMPUtils.getEnterpriseInfo()
										+ "', 'select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24 from (select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,ROW_NUMBER() OVER(ORDER BY PTRX_RID ASC) AS ROWNUMBER from #GroupPasswords WHERE "
										+ searchCriteria + " AND PTRX_RID = " + resourceId
										+ " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24) as ALLROWTABLE"
										+ queryLimit + " ORDER BY PTRX_LNAME ASC'," + accIds + ","
										+ MSPUtil.getOrgIdFromThreadLocal();
							}
						}
					} else if (viewType.equals("FAVOURITEPASSWORD")) {
						query = PMPConstants.getFavouritePasswords().replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
						query = query.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
						query = "select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24 from (select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,ROW_NUMBER() OVER(ORDER BY PTRX_RID ASC) AS ROWNUMBER  from ( "
								+ query + " ) as PasswordTable where PTRX_RID = " + resourceId + " " + queryCriteria
								+ " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24) as ALLROWTABLE"
								+ queryLimit + " ORDER BY PTRX_LNAME ASC";
					} else if (viewType.equals("RECENTLYACCESSEDPASSWORD") || viewType.equals("RECENTPASSWORD")) {
						query = PMPConstants.getRecentPasswords().replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
						query = query.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
						query = "select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24 from(select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,ROW_NUMBER() OVER(ORDER BY PTRX_RID ASC) AS ROWNUMBER  from ( "
								+ query + " ) as PasswordTable where PTRX_RID = " + resourceId + " " + queryCriteria
								+ " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24) as ALLROWTABLE"
								+ queryLimit + " ORDER BY PTRX_LNAME ASC";
					}
				} else if (PersistenceHandler.isPGSQL) {
					String accIds = null;
					if (viewType.equals("ALLMYPASSWORD") || viewType.equals("WINDOWSRDPPASSWORD")
							|| viewType.equals("LINUXSSHPASSWORD")) {
						if (grpId != null) {
							query = SQLPasswordGroupHandler.getPasswordGroupQuery(userId, grpId);
							countQuery = "SELECT COUNT(DISTINCT(\"PTRX_AID\")) AS count from (" + query
									+ ") as Resourcetable where \"PTRX_RID\" = " + resourceId + " " + queryCriteria;
							query = "SELECT \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"PTRX_NOTES\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\" from (SELECT \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"PTRX_NOTES\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\" from ("
									+ query + ") as Resourcetable where \"PTRX_RID\" = " + resourceId + " "
									+ queryCriteria
									+ " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"PTRX_NOTES\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\") as PTRX_DUMMYTABLE where \"PTRX_RID\" = "
									+ resourceId + " " + queryCriteria
									+ " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"PTRX_NOTES\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\" ORDER BY \"PTRX_LNAME\" ASC"
									+ queryLimit;
						} else if (isOpt) {
							String sqlQuery = PasswordHandler.getComputedQuery(userId, false);
							countQuery = "SELECT COUNT(DISTINCT(\"PTRX_AID\")) AS count from ( " + sqlQuery
									+ " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\", \"PTRX_ATYPE\", \"PTRX_TIME\",\"PTRX_DNSN\", \"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\") as PwdTable where \"PTRX_RID\" = "
									+ resourceId + " " + queryCriteria;
							query = "SELECT \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"PTRX_NOTES\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\" from ( "
									+ sqlQuery
									+ "   GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\", \"PTRX_ATYPE\", \"PTRX_TIME\",\"PTRX_DNSN\", \"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\" ) as PwdsTable where \"PTRX_RID\" = "
									+ resourceId + " " + queryCriteria
									+ " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"PTRX_NOTES\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\" ORDER BY \"PTRX_LNAME\" ASC"
									+ queryLimit;
						} else {
							String sqlQuery = "SELECT * from PTRX_DUMMYPASSWORDS";
							countQuery = "SELECT COUNT(DISTINCT(\"PTRX_AID\")) AS count from AllGroupPasswordsProc ( '"
									+ userId + "' , '" + PMPUtils.getEnterpriseInfo() + "', '" + sqlQuery + "'," + accIds
									+ "," + MSPUtil.getOrgIdFromThreadLocal() + ") where \"PTRX_RID\" = " + resourceId
									+ " " + queryCriteria;
							query = "SELECT \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"PTRX_NOTES\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\" from AllGroupPasswordsProc ( '"
									+ userId + "' , '" + PMPUtils.getEnterpriseInfo() + "', '" + sqlQuery
									+ "',null," + MSPUtil.getOrgIdFromThreadLocal() + " ) where \"PTRX_RID\" = "
									+ resourceId + " " + queryCriteria
									+ " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"PTRX_NOTES\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\" ORDER BY \"PTRX_LNAME\" ASC"
									+ queryLimit;
						}
					} else if (viewType.equals("FAVOURITEPASSWORD")) {
						query = PMPConstants.getFavouritePasswords().replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
						query = query.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
						query = "SELECT \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"PTRX_NOTES\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\" from ( "
								+ query + " ) as PasswordTable where \"PTRX_RID\" = " + resourceId + " " + queryCriteria
								+ " ORDER BY \"PTRX_LNAME\" ASC" + queryLimit;
					} else if (viewType.equals("RECENTLYACCESSEDPASSWORD") || viewType.equals("RECENTPASSWORD")) {
						query = PMPConstants.getRecentPasswords().replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
						query = query.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
						query = "SELECT \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"PTRX_NOTES\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\" from ( "
								+ query + " ) as PasswordTable where \"PTRX_RID\" = " + resourceId + " " + queryCriteria
								+ " ORDER BY \"PTRX_LNAME\" ASC" + queryLimit;
					}
				} else {
					if (viewType.equals("ALLMYPASSWORD") || viewType.equals("WINDOWSRDPPASSWORD")
							|| viewType.equals("LINUXSSHPASSWORD")) {
						if (grpId != null) {
							if (isOpt) {
								query = SQLPasswordGroupHandler.getPasswordGroupQuery(userId, grpId);
							} else {
								ArrayList userIds = PMPReportUtils.getPmpUserIds();
								quObj.setConnection(PasswordViewHandler.insertTempQuery(userIds, "XlsResGrpPasswordList",
										grpId));
								quObj.doTempTableDeleteOnClose();
							}
						} else if (isOpt) {
							query = PasswordHandler.getComputedQuery(userId, false);
						} else {
							quObj.setConnection(
									PasswordViewHandler.insertTempQuery(userId, MSPUtil.getViewName("PasswordView")));
							quObj.doTempTableDeleteOnClose();
						}
					} else if (viewType.equals("FAVOURITEPASSWORD")) {
						quObj.setConnection(PasswordViewHandler.insertTempQuery(userId, "FavouritePasswords"));
						quObj.doTempTableDeleteOnClose();
					} else if (viewType.equals("RECENTLYACCESSEDPASSWORD") || viewType.equals("RECENTPASSWORD")) {
						quObj.setConnection(PasswordViewHandler.insertTempQuery(userId, "RecentPasswords"));
						quObj.doTempTableDeleteOnClose();
					}
					// Temp-table views read the filled dummy table; optimized views wrap the computed query
					if (!isOpt || viewType.equals("FAVOURITEPASSWORD") || viewType.equals("RECENTLYACCESSEDPASSWORD")
							|| viewType.equals("RECENTPASSWORD")) {
						countQuery = "select COUNT(DISTINCT(PTRX_AID)) from PasstrixTemp.Ptrx_DummyPasswords WHERE USERID="
								+ userId + " and PTRX_RID = " + resourceId + " " + queryCriteria;
						query = "select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24 from PasstrixTemp.Ptrx_DummyPasswords WHERE USERID="
								+ userId + " and PTRX_RID = " + resourceId + " " + queryCriteria
								+ " ORDER BY PTRX_LNAME ASC" + queryLimit;
					} else if (grpId != null) {
						countQuery = "select COUNT(DISTINCT(PTRX_AID)) from (" + query + ") AS PwdTable WHERE USERID="
								+ userId + " and PTRX_RID = " + resourceId + " " + queryCriteria;
						query = "select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24 from ("
								+ query + ") as PwdTable WHERE USERID=" + userId + " and PTRX_RID = " + resourceId + " "
								+ queryCriteria + " ORDER BY PTRX_LNAME ASC" + queryLimit;
					} else {
						countQuery = "select COUNT(DISTINCT(PTRX_AID)) from (" + query + " WHERE USERID=" + userId
								+ " and PTRX_RID = " + resourceId + " " + queryCriteria + ") as ABC";
						query = "select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24 from ("
								+ query + " WHERE USERID=" + userId + " and PTRX_RID = " + resourceId + " "
								+ queryCriteria + " ORDER BY PTRX_LNAME ASC" + queryLimit + " ) as ABC";
					}
				}
				if (!countQuery.equals("")) {
					dataSet = quObj.executeQuery(countQuery);
					Long totalCount = null;
					while (dataSet.next()) {
						totalCount = Long.parseLong(String.valueOf(dataSet.getString(1)));
						hash.put("totalRows", totalCount);
					}
				}
				quObj.safeCloseRSOnly(dataSet);
				dataSet = quObj.executeQuery(query);
				Long prevResId = null;
				int j = 0;
				int i = 0;
				Map hashOutput = new LinkedHashMap();
				Map cutomHashOutput = new LinkedHashMap();
				while (dataSet.next()) {
					Long resId = Long.parseLong(String.valueOf(dataSet.getString(1)));
					Long accountId = Long.parseLong(String.valueOf(dataSet.getString(2)));
					Long passwdId = PersistenceHandler.getPasswordId(accountId);
					String resName = String.valueOf(QueryUtil.getStringValueOfBinaryStream(dataSet.getBinaryStream(3)));
					String resDesc = String.valueOf(dataSet.getString(4));
					String osType = String.valueOf(dataSet.getString(10));
					Long osId = PersistenceHandler.getOsId(osType);
					String policy = PMPUtils.getResourcePolicy(resId);
					String dept = String.valueOf(dataSet.getString(8));
					String loct = String.valueOf(dataSet.getString(9));
					String resourceurl = String.valueOf(dataSet.getString(11));
					String owner = PMPUtils.getResourceOwner(resId.longValue());
					String dnsName = String.valueOf(dataSet.getString(7));
					String accountName = String
							.valueOf(QueryUtil.getStringValueOfBinaryStream(dataSet.getBinaryStream(5)));
					boolean isFavPass = PasswordUtils.isFavouritePassword(accountId, userId);
					HashMap autologonDetails = getResourceAutoLogonDetails(osId, resourceId, accountId, userId,
							passwdId);
					String key1 = "accountName" + i;
					String key2 = "isFavPass" + i;
					String key3 = "accountid" + i;
					// Resource details and custom fields are taken from the first row only
					if (i == 0) {
						hash.put("resId", resId);
						hash.put("resName", resName);
						hash.put("resDesc", resDesc);
						hash.put("osType", osType);
						hash.put("policy", policy);
						hash.put("dept", dept);
						hash.put("dnsName", dnsName);
						hash.put("loct", loct);
						hash.put("resourceURL", resourceurl);
						hash.put("owner", owner);
						HashMap customAttriLabelHash = PMPUtils.getResourceCustDetails(new Long(resId.longValue()), true);
						Set keySet = customAttriLabelHash.keySet();
						Iterator it = keySet.iterator();
						String label = null;
						while (it.hasNext()) {
							HashMap customFieldHash = new HashMap();
							label = (String) it.next();
							int k;
							for (k = 1; k <= 3; k++) {
								int columnIndex = 29 + k;
								String column = "COLUMN_SCHAR" + k;
								if (label.trim().equals(column)) {
									String value = "-";
									if (QueryUtil.getStringValueOfBinaryStream(dataSet.getBinaryStream(columnIndex)) != null) {
										value = PMPAPI.getInstance().getPMPED().decryptPassword(String.valueOf(QueryUtil.getStringValueOfBinaryStream(dataSet.getBinaryStream(columnIndex))));
									}

									customFieldHash.put("CUSTOMFIELDLABEL", customAttriLabelHash.get(label));
									customFieldHash.put("CUSTOMFIELDTYPE", "Password");
									customFieldHash.put("CUSTOMFIELDCOLUMNNAME", column);
									customFieldHash.put("CUSTOMFIELDVALUE", value);
									cutomHashOutput.put(column, customFieldHash);
								}
							}

							for (k = 1; k <= 9; k++) {
								int columnIndex = 12 + k;
								String column = "COLUMN_CHAR" + k;
								if (label.trim().equals(column)) {
									String value = "-";
									if (dataSet.getString(columnIndex) != null) {
										value = String.valueOf(dataSet.getString(columnIndex));
									}

									customFieldHash.put("CUSTOMFIELDLABEL", customAttriLabelHash.get(label));
									customFieldHash.put("CUSTOMFIELDTYPE", "Character");
									customFieldHash.put("CUSTOMFIELDCOLUMNNAME", column);
									customFieldHash.put("CUSTOMFIELDVALUE", value);
									cutomHashOutput.put(column, customFieldHash);
								}
							}

							for (k = 1; k <= 4; k++) {
								int columnIndex = 25 + k;
								String column = "COLUMN_DATE" + k;
								if (label.trim().equals(column)) {
									String value = "-";
									String date = "-";
									if (PersistenceHandler.isMSSQL) {
										if (dataSet.getString(columnIndex) != null) {
											date = String.valueOf(dataSet.getString(columnIndex));

											try {
												SimpleDateFormat dateFormat = new SimpleDateFormat(
														"MMM d yyyy hh:mmaaa");
												if (date.contains("-")) {
													dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.S");
												}

												SimpleDateFormat outDateFormat = new SimpleDateFormat("MMM d, yyyy");
												Date dt = dateFormat.parse(date);
												date = outDateFormat.format(dt);
											} catch (Exception ex) {
												log.log(Level.INFO, ex.getMessage());
												log.log(Level.FINEST, ex.getMessage(), ex);
												date = "-";
											}
										}
									} else if (dataSet.getDate(columnIndex) != null) {
										Date dt = dataSet.getDate(columnIndex);
										SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");
										Timestamp stamp = new Timestamp(dt.getTime());
										date = dateFormat.format(stamp);
									}

									customFieldHash.put("CUSTOMFIELDLABEL", customAttriLabelHash.get(label));
									customFieldHash.put("CUSTOMFIELDTYPE", "Date");
									customFieldHash.put("CUSTOMFIELDCOLUMNNAME", column);
									customFieldHash.put("CUSTOMFIELDVALUE", date);
									cutomHashOutput.put(column, customFieldHash);
								}
							}

							for (k = 1; k <= 4; k++) {
								int columnIndex = 21 + k;
								String column = "COLUMN_LONG" + k;
								if (label.trim().equals(column)) {
									String value = "-";
									if (dataSet.getString(columnIndex) != null) {
										value = String.valueOf(dataSet.getString(columnIndex));
									}

									customFieldHash.put("CUSTOMFIELDLABEL", customAttriLabelHash.get(label));
									customFieldHash.put("CUSTOMFIELDTYPE", "Numeric");
									customFieldHash.put("CUSTOMFIELDCOLUMNNAME", column);
									customFieldHash.put("CUSTOMFIELDVALUE", value);
									cutomHashOutput.put(column, customFieldHash);
								}
							}

							for (k = 1; k <= 4; k++) {
								int columnIndex = 32 + k;
								String column = "COLUMN_FILE" + k;
								if (label.trim().equals(column)) {
									String value = "-";
									if (dataSet.getString(columnIndex) != null) {
										value = String.valueOf(dataSet.getString(columnIndex));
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

					HashMap accountHash = new HashMap();
					accountHash.put("ACCOUNT NAME", accountName);
					accountHash.put("isFavPass", isFavPass);
					accountHash.put("ACCOUNT ID", accountId);
					Hashtable accessControlStatus = PMPAPIPasswordUtil.getAccessControlStatusForApi(userId, resId,
							passwdId, osType);
					accountHash.put("PASSWORD STATUS", accessControlStatus.get("STATUS"));
					accountHash.put("PASSWDID", passwdId);
					boolean retrievalReason = PMPUtils.isSettingEnabled("RETRIEVALREASON");
					if (retrievalReason) {
						retrievalReason = PMPUtils.isUserOptionEnabled(userId, "RETRIEVALREASON");
					}

					boolean retrievalHelpDesk = HelpDeskUtil.isRetrievalHelpDeskEnabledOnAccount(userId, accountId);
					boolean noRetrievalHelpDesk = HelpDeskUtil.isNoRetrievalHelpDeskEnabled(userId);
					boolean helpdeskRetrieve = HelpDeskUtil.isHelpDeskRetrieve(userId);
					if (!retrievalHelpDesk && helpdeskRetrieve && !noRetrievalHelpDesk) {
						noRetrievalHelpDesk = true;
					}

					accountHash.put("ISREASONREQUIRED", retrievalReason);
					accountHash.put("IS_TICKETID_REQD", helpdeskRetrieve);
					accountHash.put("IS_TICKETID_REQD_MANDATORY", retrievalHelpDesk);
					if (AccessControlUtils.isRequestRequired(resId, userId)
							&& HelpDeskUtil.isHelpDeskAccessControlConfigured(resId.longValue())
							&& PMPUtils.isSettingEnabled("HELPDESKCONF")) {
						accountHash.put("IS_TICKETID_REQD_ACW", true);
					} else {
						accountHash.put("IS_TICKETID_REQD_ACW", false);
					}

					accountHash.put("AUTOLOGONLIST", autologonDetails.get("AUTOLOGONHELPERLIST"));
					accountHash.put("AUTOLOGONSTATUS", autologonDetails.get("AUTOLOGONHELPERSTATUS"));
					hashOutput.put(accountId.toString(), accountHash);
					if (dataSet.isLast()) {
						hash.put("accountList", hashOutput);
					}

					++i;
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
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Returns the text between the first "O=" and the next comma, e.g. "CN=host,O=Sales,C=IN"
	 * gives "Sales"; with no comma after it, the rest of the subject is returned.
	 */
	public static String getOrgnName(String subject) throws Exception
	{
		String orgn = "__PMP__MSP__ORGN__";
		int index = subject.indexOf("O=");
		if (index < 0)
		{
			// no organization in the subject, keep the default
			return orgn;
		}
		// Cut the subject at "O=" so the comma search below starts inside the organization value.
		subject = subject.substring(index);
		index = subject.indexOf(",");
		if (index < 0)
		{
			orgn = subject.substring(2);
		}
		else
		{
			orgn = subject.substring(2, index);
		}
		return orgn;
	}

	/**
	 * Only the returned status text decides the outcome: a null message becomes "ALLOWED". Any
	 * exception makes the method return null instead of a map, so callers must handle null.
	 */
	public static HashMap getResourceAutoLogonDetails(Long osId, Long resourceId, Long accountId, Long userId,
			Long passwordId) throws Exception
	{

		try
		{
			HashMap hashOutput = null;
			hashOutput = new LinkedHashMap();
			ArrayList autoLogonList = getAutoLogonHelper(osId, resourceId);
			String dnsName = ResourceUtils.getDNSName(resourceId);
			String userName = "";
			String syncType = PersistenceHandler.getSyncType(resourceId);
			boolean isOwner = PasswordUtils.isPasswordOwner(passwordId, userId);
			Long resourceOwnerId = PMPUtils.getResourceOwnerId(resourceId);
			String fullName = PMPUtils.getUserAuditName(userId);
			int status = 0;
			String autoLogonStatus = null;
			// validating connection setting availability
			Boolean isMobileOpenConnAllowed = PMPUtils.isSettingEnabled("MOBILEOPENCONNECTIONACCESS");
			// Mobile open connection needs both the global setting and the user's own option; the
			// user option is only checked when the global one is on.
			if (isMobileOpenConnAllowed)
			{
				// validating mobile open connection access for the user
				isMobileOpenConnAllowed = PMPUtils.isUserOptionEnabled(userId, "MOBILEOPENCONNECTIONACCESS");
			}
			if (isMobileOpenConnAllowed)
			{
				if (isOwner == false)
				{
					status = 5;
					autoLogonStatus = I18N.getMsg("jsp.resources.autologon.ConnectAutoLogon.User_attempted_to_retrieve_unauthorized", new Object[] { fullName });
				}
				else if (dnsName == null || dnsName.equals(""))
				{
					status = 8;
					autoLogonStatus = I18N.getMsg("java.RemotePasswordSync.LandingServer_looping_error_msg", new Object[] {});
				}
				else
				{
					// Landing-server resources skip the access-control check below. Here only a
					// missing landing-server sequence blocks auto logon.
					if (ResourceUtils.isSSHTelnetEnabledResTypes(syncType) && LandingServerUtils.isResourceAssociatedForLandingServer(resourceId) && FeatureEditionMapper.featureEnabled((byte) 24))
					{

						Long landingServerId = LandingServerUtils.getAssociatedLandingServerId(resourceId);

						JSONArray jsonArr = LandingServerUtils.getLandingServerSequence(resourceId, accountId, landingServerId, null, null);

						if (jsonArr == null)
						{
							autoLogonStatus = I18N.getMsg("java.RemotePasswordSync.LandingServer_looping_error_msg", new Object[] {});
						}
					}
					else
					{
						// Only these four access-control states produce a blocking message; any
						// other state leaves the status text null, so access is allowed.
						status = AccessControlUtils.isChangePasswordAllowed(passwordId, userId);
						if (status == AccessControlUtils.AccessControlState.RAISE_REQUEST.stateIndentificationNumber)
						{
							autoLogonStatus = I18N.getMsg("jsp.resources.autologon.ConnectAutoLogon.Make_a_request_to_administrator_autologon", new Object[] {});
						}
						else if (status == AccessControlUtils.AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber)
						{
							autoLogonStatus = I18N.getMsg("jsp.resources.autologon.ConnectAutoLogon.Administrators_yet_to_approve_your", new Object[] {});
						}
						else if (status == AccessControlUtils.AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber)
						{
							autoLogonStatus = I18N.getMsg("jsp.resources.autologon.ConnectAutoLogon.You_are_yet_to_checkout", new Object[] {});
						}
						else if (status == AccessControlUtils.AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber)
						{
							autoLogonStatus = I18N.getMsg("jsp.resources.autologon.ConnectAutoLogon.Password_is_currently_being_used", new Object[] {});
						}
					}

				}
			}
			else
			{
				autoLogonStatus = I18N.getMsg("java.PMPAPIConstants.User_not_allowed_mobile_openconnection_access", new Object[] {});
			}
			if (autoLogonStatus == null)
			{
				autoLogonStatus = "ALLOWED";
			}
			hashOutput.put("AUTOLOGONHELPERLIST", autoLogonList);
			hashOutput.put("AUTOLOGONHELPERSTATUS", autoLogonStatus);

			return hashOutput;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Returns approved helper names configured for the given OS, limited to the names listed
	 * below. The result may be empty.
	 */
	public static ArrayList getAutoLogonHelper(Long osId, Long resourceId) throws Exception
	{
		Table baseTable = new Table("Ptrx_AutoLogonHelper");
		SelectQuery query = new SelectQueryImpl(baseTable);
		String confJoinCol1[] =
		{ "HELPERID" };
		String confJoinCol2[] =
		{ "HELPERID" };
		Column confColumn = new Column("Ptrx_AutoLogonHelper", "*");
		query.addSelectColumn(confColumn);
		Column ostype = new Column("Ptrx_ResTypeAutoLogon", "*");
		query.addSelectColumn(ostype);
		Join resourceConfJoin = new Join("Ptrx_AutoLogonHelper", "Ptrx_ResTypeAutoLogon", confJoinCol1, confJoinCol2,
				2);
		query.addJoin(resourceConfJoin);
		Column col = new Column("Ptrx_ResTypeAutoLogon", "OSID");
		Criteria crit = new Criteria(col, osId, 0);
		Criteria approve = new Criteria(new Column("Ptrx_AutoLogonHelper", "ISAPPROVED"), Boolean.valueOf(true), 0);
		crit = crit.and(approve);
		query.setCriteria(crit);
		DataObject groupDO = PersistenceHandler.persistence.get(query);

		Iterator it = groupDO.getRows("Ptrx_AutoLogonHelper");
		ArrayList al = new ArrayList();
		while (it.hasNext())
		{
			Row rw = (Row) it.next();
			String id = (String) rw.get("HELPERNAME");
			if (id.equals("Windows Remote Desktop") || id.equals("Telnet") || id.equals("SSH")
					|| id.equals("RDP Console Session") || id.equals("VNC") || id.equals("SQL"))
			{
				// SQL is offered only when edition feature 24 is enabled, the same check used for
				// landing servers.
				if (id.equals("SQL"))
				{
					boolean isFeatureEnabled = FeatureEditionMapper
							.featureEnabled((byte) 24);
					if (isFeatureEnabled)
					{
						al.add(id);
					}
				}
				else if (id.equals("VNC"))
				{
					// VNC is offered only when a non-blank VNC password is stored for this
					// resource.
					String vncPassword = PMPUtils.getVNCPassword(resourceId.toString());
					if(vncPassword != null &&  !vncPassword.trim().equals(""))
					{	
					    al.add(id);
					}
					
				}
				else
				{
					al.add(id);
				}
			}

		}
		return al;
	}

	/**
	 * Returns "GROUP_ALREADY_EXISTS", "SUCCESS", or null. Null comes back when a required argument
	 * is null or when no member row was written.
	 */
	public static String addResourceToStaticResourceGroup(String resourceName, Long userId, String resourceGroupName, String userName, String ipAddr) throws Exception
	{
		String retStr = null;
		if (resourceName != null && resourceGroupName != null && userId != null)
		{
			Long resourceId = PersistenceHandler.getResourceId(resourceName, null);
			// 1) Check the group name is not already taken by a group the user cannot manage
			Criteria crit = new Criteria(new Column("Ptrx_ResourceGroup", "USERID"), userId, 0);
			Criteria crit1 = new Criteria(new Column("Ptrx_ResourceGroup", "GROUPNAME"), resourceGroupName, 2);
			crit = crit.and(crit1);

			// The default group is exempt from the ownership check, so any user can add resources
			// to it.
			if (resourceGroupName != null && !resourceGroupName.equalsIgnoreCase(I18N.getMsg("java.ActiveDirectoryUtil.Default_Group", new Object[] {})))
			{
				ArrayList grpIds = NestedGroupUtils.getManageGroupIds(userId);
				DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceGroup", crit1);
				if (dataObj.containsTable("Ptrx_ResourceGroup"))
				{
					Row groupRow = dataObj.getFirstRow("Ptrx_ResourceGroup");
					Long groupOwnerId = (Long) groupRow.get("USERID");
					Long groupId = (Long) groupRow.get("GROUPID");
					// The name is taken when the first matching group belongs to another user and
					// is not among the groups this user manages.
					if (!userId.equals(groupOwnerId) && !grpIds.contains(groupId))
					{
						retStr = "GROUP_ALREADY_EXISTS";
						return retStr;
					}
				}
			}

			// 2) Add resource as member to given group
			DataObject dataObj = addResourceGroup(resourceGroupName.equalsIgnoreCase(I18N.getMsg("java.ActiveDirectoryUtil.Default_Group", new Object[] {})) ? crit : crit1, resourceGroupName, userId, userName, ipAddr);
			if (dataObj.containsTable("Ptrx_ResourceGroup"))
			{
				Long groupId = (Long) dataObj.getFirstValue("Ptrx_ResourceGroup", "GROUPID");
				crit = new Criteria(new Column("Ptrx_ResourceGroupMembers", "GROUPID"), groupId, 0);
				dataObj = PersistenceHandler.getObjects("Ptrx_ResourceGroupMembers", crit);
				// A criteria-based group gets a static member only if it already has member rows.
				if (dataObj.containsTable("Ptrx_ResourceGroupMembers") || !PersistenceHandler.isCriteriaGroup(groupId))
				{
					Row row = new Row("Ptrx_ResourceGroupMembers");
					row.set("GROUPID", groupId);
					row.set("RESOURCEID", resourceId);
					row.set("USERID", userId);
					// Skip adding the row if this exact group, resource and user row is already
					// present, so repeated calls do not create duplicate members.
					if (dataObj.getRow("Ptrx_ResourceGroupMembers", row) == null)
					{
						dataObj.addRow(row);
					}
					PersistenceHandler.update(dataObj);
					retStr = "SUCCESS";
				}
			}
		}
		return retStr;
	}

	/**
	 * Reuses the first existing group that matches the criteria. Otherwise it creates a top-level
	 * group with the default password rule and audits the creation. If nothing matches and the
	 * name or user is null, the returned object has no group table.
	 */
	public static DataObject addResourceGroup(Criteria crit, String groupName, Long userId, String userName,
			String ipAddr) throws Exception
	{
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceGroup", crit);
		if (groupName != null && userId != null && !dataObj.containsTable("Ptrx_ResourceGroup"))
		{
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
			// persisting the new group
			PersistenceHandler.update(dataObj);
			// auditing group added
			PersistenceHandler.resourceAudit(groupName
					+ I18N.getMsg("java.AddGroupByCriteria._Group_Name", new Object[] {}), I18NUtil.getMsg(
					"java.AddAccountAction." + "NA"), userName, ipAddr,
					AuditConstants.resourceGroupAdded);
		}
		return dataObj;
	}
}
