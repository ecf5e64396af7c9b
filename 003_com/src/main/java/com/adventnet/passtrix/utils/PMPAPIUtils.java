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
}
