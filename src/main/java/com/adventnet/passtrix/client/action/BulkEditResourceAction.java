/*
 * Handles a bulk edit request that applies one set of resource and account field values to many
 * resources, picked either by explicit resource ids or by resource groups. The execute method
 * reads and normalizes the request parameters, writes one audit entry and passes each batch of
 * resource ids to updateResourceAndAccount. That method encrypts the uploaded files once and then
 * updates each resource and, if the user holds the account edit role, each of its accounts.
 * checkForEmptyValues merges custom field input with stored row values for both resources and
 * accounts, and closeStreams releases the encrypted file streams at the end.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.client.PassTrixFilter;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.resourcetype.ResourceTypeUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.ResourceDetails;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Web action whose static helpers carry the per-resource work, so they can be called with request
 * values already extracted.
 */
public class BulkEditResourceAction extends Action  
{
	private static final Logger LOG = Logger.getLogger(BulkEditResourceAction.class.getName());

	static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(10); // No I18N
	
	/**
	 * Sends a failure response on a read-only server or on any exception during the update, and a
	 * success message only after every batch has been processed.
	 */
	public void execute( ActionContext context,HttpServletRequest request , HttpServletResponse response ) throws Exception
	{
		// No edit is attempted on a read-only server; the request ends with the failure message.
		if( ClientUtil.isROServer() ) {
			WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.BulkEditResource.Edit_Failed"), null); // No I18N
			return;
		}
		Long userId = PersistenceHandler.getUserId(request);
		
		String[] ids;
		
		// Resource and account values use names that differ only in case ("Rule"/"rule",
		// "SysDesc"/"Sysdesc"), so the two pairs must not be swapped.
		String resourceURL = request.getParameter("resourceURL"); // No I18N
		String resourceDescription = request.getParameter("SysDesc");// No I18N
		String resRule = request.getParameter("Rule");// No I18N
		String domainName = request.getParameter("domainName");			//No I18N
		String department = request.getParameter("department");			//No I18N
		String location = request.getParameter("location");			//No I18N
		String osType = request.getParameter("resType");			//No I18N
		String accRule = request.getParameter("rule");              //No I18N
		String accDescription = request.getParameter("Sysdesc");    //No I18N
		String loginUser = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request);
		
		// Resource ids take priority; group ids are used only when no resource id parameter is
		// present.
		ids=AuthorizationUtil.getParameterValues(request,"RESOURCEID");
		final String[] groupIds = AuthorizationUtil.getParameterValues(request, "GROUPID");  
		// Each returned list holds a map of custom field values at index 0 and a map of uploaded
		// file streams at index 1, which updateResourceAndAccount reads by those positions.
		ArrayList resFileHash = UserDefinedFields.addResourceAddnlFileContents(request, new HashMap());
		ArrayList accFileHash = UserDefinedFields.addAccountAddnlFileContents(request, new HashMap());
		
		
		String rdpOn = request.getParameter("rdpRecord"); //No I18N
		String cliOn = request.getParameter("cliRecord"); //No I18N
		final String dormantAcc = request.getParameter("dormantAcc"); //No I18N
		// "!" means the field was left unchanged; other values are turned into "on"/"off".
		final String defSelect="!";
		final String enable = "1";
		// Example: "1" becomes "on", "0" becomes "off", "!" stays "!"; an absent parameter is not
		// "!" and so becomes "off".
		if(!defSelect.equals(rdpOn)){
			rdpOn = enable.equals(rdpOn) ? "on" : "off"; //No Internationalization
		}else{
			rdpOn = "!";
		}
		if(!defSelect.equals(cliOn)){
			cliOn = enable.equals(cliOn) ? "on" : "off"; //No Internationalization
		}else{
			cliOn = "!";
		}

		try {
			final String[] fids=ids;
			final String fresourceURL = resourceURL;
			final String fresourceDescription = resourceDescription;
			final String fresRule=resRule;
			final String fdomainName = domainName;     
			final String fdepartment = department;     
			final String flocation = location;
			final String fosType=osType;
			final String faccRule = accRule;      
			final String faccDescription = accDescription;
			final String fipAddress = ipAddress;
			final String floginUser = loginUser;
			final String[] fgroupIds = groupIds;
			final Long fuserId = userId;
			final HttpServletRequest frequest = request;
			// Organization, MSP flags and SSO session id are captured first and then set on the
			// thread before the update, so that later persistence calls see the same context.
			final String organizationId = MSPUtil.getOrgIdFromThreadLocal();
			final String isMSPUser = PMPThreadLocal.getIsMSPUser();
			final String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
			final ArrayList addtnlResfileHash = resFileHash;
			final ArrayList addtnlAccfileHash = accFileHash;
			final String sessionSSO = PassTrixFilter.sessionIDSSOFromCookie.get();
			final String fRdpOn = rdpOn;
			final String fCliOn = cliOn;
			final String fDormantAcc = dormantAcc;
					try
					{
						// These thread-local values are restored only when MSP mode is on;
						// otherwise the organization filter state is left as it is.
						if (MSPUtil.isMSPEnabled)
						{
							PMPThreadLocal.setIsClientCall("true");
							PMPThreadLocal.setSkipOrganizationFilter("false");
							PMPThreadLocal.setOrganization(organizationId);
							PMPThreadLocal.setIsMSPUser(isMSPUser);
							PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
						}
						PassTrixFilter.sessionIDSSOFromCookie.set(sessionSSO);
						String type = AuditConstants.bulkResourceOperationTriggered;
						String reason=I18NUserUtil.getMsg("java.reason.bulk_resource_edit");
						// A non-numeric id makes Long.parseLong throw, which the outer catch turns
						// into a failure response.
						if(fids!=null)
						{	
							Long resIds[] = new Long[fids.length];
							for(int l=0;l<fids.length;l++)
							{
								resIds[l]=Long.parseLong(fids[l]);
							}
							// Only one audit entry is written for the whole bulk edit, before any
							// resource is changed.
							PersistenceHandler.resourceAudit(I18NUserUtil.getMsg("java.operation.bulk_operation"), "N/A",loginUser,  ipAddress,  type,  reason, null,  null,  1);
							updateResourceAndAccount(frequest,resIds,fresourceURL,fresourceDescription,fresRule,fdomainName,fdepartment,flocation,fosType,faccRule,faccDescription,fipAddress,floginUser,addtnlResfileHash,addtnlAccfileHash, fRdpOn, fCliOn, fDormantAcc);
						}
						else
						{
							// Group path: a different audit type and reason is recorded, then each
							// group is expanded into its resource ids.
							type=AuditConstants.bulkResourceGroupOperationTriggered;
							reason = I18NUserUtil.getMsg("java.reason.bulk_resources_edited_for_groups");
							PersistenceHandler.resourceAudit(I18NUserUtil.getMsg("java.operation.bulk_operation"),"N/A",loginUser,ipAddress,type ,reason ,null,null,1);
							for(int k = 0 ; k < fgroupIds.length ; k++)
							{
								ArrayList rids;
								Long resGroupId = new Long(fgroupIds[k]);
								// Criteria groups resolve their ids through the user-dependent
								// lookup with fuserId; other groups use their static membership.
								boolean isCriteriaGroup = PersistenceHandler.isCriteriaGroup(resGroupId);
								if(isCriteriaGroup)
								{
									rids = PMPNotificationUtils.getCriGrpAccIds(fuserId, resGroupId, true);
								}
								else
								{
									rids = PMPNotificationUtils.getResIdsOfGroups(resGroupId);  
								}
								// Example: a group holding ids 101 and 102 becomes the Long array
								// {101, 102}, which is updated as its own batch.
								Long resIds[] = new Long[rids.size()];
								for(int m=0;m<rids.size();m++)
								{
									resIds[m]=Long.parseLong(rids.get(m).toString());
								}
								updateResourceAndAccount(frequest,resIds,fresourceURL,fresourceDescription,fresRule,fdomainName,fdepartment,flocation,fosType,faccRule,faccDescription,fipAddress,floginUser,addtnlResfileHash,addtnlAccfileHash, fRdpOn, fCliOn, fDormantAcc);
							}
						}
					}
					catch (final Exception ex)
					{
						// The stack trace is printed here and the exception is rethrown, so the
						// outer catch decides the response.
						ex.printStackTrace();
						throw ex;
					}
		}
		catch (final Exception e)
		{
			// Any failure, including one partway through a batch, yields the generic failure
			// message; resources already updated keep their changes.
			e.printStackTrace();
			WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.BulkEditResource.Edit_Failed"), null); // No I18N
			return;
		}
		WebViewAPI.sendResponse(request, response, true, I18NUserUtil.getMsg("java.BulkEditResource.Bulk_Edit_Resource_is_triggeredPlease"), null); // No I18N
	}
	/**
	 * Fields left empty or set to "!" keep each resource's or account's stored value, and every
	 * field that is changed is recorded in an edited-fields list passed to the persistence update.
	 */
	public static void updateResourceAndAccount(HttpServletRequest request,Long[] ids,String resourceURL,String resourceDescription,String resRule,String domainName,String department,String location,String osType,String accRule,String accDescription,String ipAddress,String loginUser,ArrayList addtnlResfileHash,ArrayList addtnlAccfileHash, String fRdpOn, String fCliOn, String fDormantAcc) throws Exception
	{
		String accountName = null;
		List requiredResIds = new ArrayList();
		List<String[]> requiredAccIds = new ArrayList<String[]>();
		boolean isEdit = true;
		final String defSelect="!";
		// Custom field values are read from the request, then the values from index 0 of each list
		// are added, overwriting keys with the same name.
		HashMap resUdfHash = PersistenceHandler.getCustomFieldHash(request, "resourcedefaultvalue");
		HashMap accUdfHash = PersistenceHandler.getCustomFieldHash(request, "accountdefaultvalue");
		resUdfHash.putAll((HashMap)addtnlResfileHash.get(0));
		accUdfHash.putAll((HashMap)addtnlAccfileHash.get(0));
		String orgRdp = fRdpOn;
		String orgCLi = fCliOn;
		String orgDormantAcc = fDormantAcc;
		final String enable = "1";
		
		/*
		 * Encrypt the 4 uploaded file fields once and keep them as ByteArrayInputStreams for reuse.
		 * */
		Map<String,InputStream> resFileHash = (HashMap<String,InputStream>)addtnlResfileHash.get(1);
		// Index 1 of each list maps file column keys to uploaded streams; each is encrypted once
		// here and the result reused for every resource and account.
		Map<String,InputStream> accFileHash = (HashMap<String,InputStream>)addtnlAccfileHash.get(1);
		Map<String, ByteArrayInputStream> resByteArrayMap = new HashMap<String, ByteArrayInputStream>();
		Map<String, ByteArrayInputStream> accByteArrayMap = new HashMap<String, ByteArrayInputStream>();
		// Resource file keys are COLUMN_FILE1 to COLUMN_FILE4, and account keys use the
		// ACOLUMN_FILE prefix.
		for (int j = 1; j <= 4; j++) {
			String key = "COLUMN_FILE" + j;
			InputStream inputStream = resFileHash.get(key);
			resByteArrayMap.put(key, PMPAPI.getInstance().getPMPED().encryptCert(inputStream));
		}

		for (int j = 1; j <= 4; j++) {
			String key = "ACOLUMN_FILE" + j;
			InputStream inputStream = accFileHash.get(key);
			accByteArrayMap.put(key, PMPAPI.getInstance().getPMPED().encryptCert(inputStream));
		}
		List<String> accountEditedFields = new ArrayList<String>();
		List<String> resourceEditedFields = new ArrayList<String>();
		// Edited field lists are recreated per resource so labels from one resource do not appear
		// in the next resource's audit.
		for(int i=0;i<ids.length;i++)
		{
			accountEditedFields = new ArrayList<String>();
			resourceEditedFields =  new ArrayList<String>();
			Long resId=ids[i];
				// The flags are changed within each pass, so they are reset from the originals
				// before the next resource.
				fDormantAcc = orgDormantAcc;
				fRdpOn = orgRdp;
				fCliOn = orgCLi;
			String newOsType = String.valueOf(osType);
			// When no new type was chosen, the resource's stored type decides which recording
			// options apply.
			if(defSelect.equals(osType) || null == osType){
				newOsType = PersistenceHandler.getOSType(resId);
			}
			      long osId=PersistenceHandler.getOsId(newOsType);
			String syncType = ResourceUtils.getSyncType(Long.valueOf(osId));
			String rdpRecordClass = "hide";
			String cliRecordClass = "hide";
			ArrayList autoLogonHelper =  PMPUtils.getAutoLogonHelper(Long.valueOf(osId));
			// RDP recording applies to Windows domain sync or an RDP helper; CLI recording applies
			// to Windows domain sync or a Telnet, SSH or SQL helper.
			if(autoLogonHelper != null && autoLogonHelper.size() > 0){
				if("windowsdomain".equalsIgnoreCase(syncType) || autoLogonHelper.indexOf("Windows Remote Desktop") != -1 || autoLogonHelper.contains("RDP Console Session")){		//No I18N
					rdpRecordClass = "pmpshow";			//No I18N
				}
				if("windowsdomain".equalsIgnoreCase(syncType) || autoLogonHelper.indexOf("Telnet") != -1 || autoLogonHelper.indexOf("SSH") != -1 || autoLogonHelper.contains("Legacy SSH") || autoLogonHelper.indexOf("SQL") != -1){
					cliRecordClass = "pmpshow";		//No I18N
				}
			}
			// For types without RDP recording the flag is forced to "on" and no edited label is
			// recorded.
			if("hide".equals(rdpRecordClass)){	//No I18N
				fRdpOn = "on";
			}else if(!defSelect.equals(orgRdp)){
				fRdpOn = "on".equals(orgRdp) ? "on" : "off";	//No I18N 
				accountEditedFields.add(I18NUserUtil.getMsg("jsp.admin.generalsettings.Record_RDP_Session"));
			}
			if("hide".equals(cliRecordClass)){	//No I18N
				fCliOn = "on";	//No I18N
			}else if(!defSelect.equals(orgCLi)){
				// Database types get the SQL session label in the audit list; other types get the
				// plain CLI label.
				Map<String, List<String>> categorisedResourceTypes = ResourceTypeUtil.getCategorisedResourceTypes();
				List<String> dbResType = categorisedResourceTypes.get("database");
				if (dbResType.contains(newOsType)) {
					accountEditedFields.add(I18NUserUtil.getMsg("jsp.admin.generalsettings.Record_CLI_SQL_Session"));
				} else {
					accountEditedFields.add(I18NUserUtil.getMsg("jsp.admin.generalsettings.Record_CLI_Session"));
				}
				fCliOn = "on".equals(orgCLi) ? "on" : "off";	//No I18N
			}
     		// This value arrives raw from execute, so "1" becomes "on", any other non-"!" value
     		// "off", and the field is marked edited.
     		if(!defSelect.equals(fDormantAcc)){
				accountEditedFields.add(I18NUserUtil.getMsg("java.reason.Password_Resets"));
				fDormantAcc = enable.equals(fDormantAcc) ? "on" : "off";	//No I18N
			}else{
				fDormantAcc = "!";
			}
			// Ids with no resource row are skipped, including their accounts.
			DataObject dobj=PersistenceHandler.getObjects("Ptrx_Resource", "RESOURCEID", resId);
			if(dobj.containsTable("Ptrx_Resource"))
			{
				Row row=dobj.getFirstRow("Ptrx_Resource");
				String name = PersistenceHandler.getResourceName(resId);
				requiredResIds.add(name);
				// Custom field labels changed for this resource are appended to
				// resourceEditedFields here.
				HashMap resNewUdfHash = checkForEmptyValues(resUdfHash, row, resourceEditedFields, false);
				ResourceDetails rDetails = ResourceUtils.getResourceDetails(resId);
				rDetails.setDnsName(PersistenceHandler.getDNSName(resId));
				ResourceUtils.getResourceLabels(true);
				ArrayList resourceLabels = ResourceUtils.getTypeLabels(osId, true);
				// The stored URL is kept when input is empty or the type's label list contains the
				// URL label; otherwise the new URL is set and the field is logged.
				if(resourceURL == null || "".equals(resourceURL) || resourceLabels.contains("PMP__RES__Resource URL")){
					rDetails.setResourceURL((String)row.get("RESOURCEURL"));
				}else{
					resourceEditedFields.add(I18NUtil.getMsg("java.CustomImportResourcesAction.Resource_URL")); // No Internationalization
					rDetails.setResourceURL(resourceURL);
				}
				// Domain name has no label check; any non-empty value replaces the stored one.
				if(domainName == null || domainName.equals("")) {
					rDetails.setDomainName((String)row.get("DOMAINNAME"));
				} else {
					resourceEditedFields.add(I18NUtil.getMsg("java.PciReportUtil.Domain_Name")); // No Internationalization												
					rDetails.setDomainName(domainName);
				}
		 		if(resourceDescription == null || "".equals(resourceDescription) || resourceLabels.contains("PMP__RES__Resource Description")){
					rDetails.setDescription((String)row.get("RESOURCEDESC"));
				}else{
					resourceEditedFields.add(I18NUtil.getMsg("java.ReportUtil.Description")); // No Internationalization
					rDetails.setDescription(resourceDescription);
				}
				// Policy is only set for a real choice; otherwise rDetails keeps the policy loaded
				// by getResourceDetails.
				if(resRule!=null  && !"".equals(resRule) && !defSelect.equals(resRule) && !resourceLabels.contains("PMP__RES__Password Policy")){
					resourceEditedFields.add(I18NUtil.getMsg("java.ReportUtil.Password_Policy")); // No Internationalization
					rDetails.setPolicy(resRule);
				}
				// The type changes only when both the new type and the stored type are outside the
				// five store and cloud types.
				if(osType!=null && !"".equals(osType) && !osType.equals(defSelect) && !osType.equals("Key Store") && !osType.equals("File Store") && !osType.equals("License Store") && !osType.equals("AWS IAM") && !osType.equals("Rackspace")){//No I18N
					String oldOsType = PersistenceHandler.getOSType(resId);
					if(!oldOsType.equals("Key Store") && !oldOsType.equals("File Store") && !oldOsType.equals("License Store") && !oldOsType.equals("AWS IAM") && !oldOsType.equals("Rackspace")) //No I18N
					{
						resourceEditedFields.add(I18NUserUtil.getMsg("java.ReportUtil.Resource_Type")); // No Internationalization
						rDetails.setResourceType(osType);
					}
				}
				if(department == null || "".equals(department) || resourceLabels.contains("PMP__RES__Department")){
					rDetails.setDepartment((String)row.get("DEPARTMENT"));
				}else{
					resourceEditedFields.add(I18NUtil.getMsg("java.ReportUtil.Department")); // No Internationalization
					rDetails.setDepartment(department);
				}
				if(location == null || "".equals(location) || resourceLabels.contains("PMP__RES__Location")){
					rDetails.setLocation((String)row.get("LOCATION"));
				}else{
					resourceEditedFields.add(I18NUtil.getMsg("java.ReportUtil.Location")); // No Internationalization
					rDetails.setLocation(location);
				}
				rDetails.setLoginUser(loginUser);
				rDetails.setValueHash(resNewUdfHash);
				rDetails.setIpAddress(ipAddress);
				rDetails.setResourceHash(resNewUdfHash);
				
				rDetails.setResAddnlFileHash((HashMap) addtnlResfileHash.get(1));
				rDetails.setResByteArrayMap(resByteArrayMap);
				
				PersistenceHandler.updateResourceDetails(rDetails, resourceEditedFields, isEdit);
				ArrayList accountIds = PersistenceHandler.getAccountId(resId.longValue());
				
				// Without the account edit role, only resource fields are updated and all accounts
				// stay untouched.
				if(request.isUserInRole(Roles.FeatureRole.get("UserAccount_Edit").roleName))			//No I18N
				{
					for(int k=0;k<accountIds.size();k++)
					{
						// Each account starts from a copy of the resource-level account labels, so
						// labels added for one account do not leak into the next.
						List<String> fAccountEditedFields = new ArrayList<String>(accountEditedFields); 
						SelectQueryImpl selectQueryImpl = new SelectQueryImpl(new Table("Ptrx_Account"));
						Column column=new Column("Ptrx_Account","*");
						selectQueryImpl.addSelectColumn(column);
						column=new Column("Ptrx_Password","*");												//No I18N
						selectQueryImpl.addSelectColumn(column);
						// The join adds the password row, whose description is used as the default
						// notes value.
						Join join = new Join("Ptrx_Account","Ptrx_Password",new String[]{"PASSWDID"},new String[]{"PASSWDID"},1);			//No I18N
						selectQueryImpl.addJoin(join);
						Criteria criteria= new Criteria(new Column("Ptrx_Account", "ACCOUNTID"),(Long) accountIds.get(k),0 );		//No I18N
						selectQueryImpl.setCriteria(criteria);
						DataObject accDobj=PersistenceHandler.persistence.get(selectQueryImpl);
						if(accDobj.containsTable("Ptrx_Account"))
						{
							Row accRow = accDobj.getFirstRow("Ptrx_Account");	
							// As for the resource, empty custom field inputs fall back to this
							// account's stored row.
							HashMap accNewUdfHash = checkForEmptyValues(accUdfHash, accRow, fAccountEditedFields, true);
							// The same encrypted account file streams from the start of the method
							// are passed for every account.
							UserDefinedFields.addAccAddnlFileColumnData(accountIds.get(k),(HashMap) addtnlAccfileHash.get(1), true, accByteArrayMap);
							Row passRow = accDobj.getFirstRow("Ptrx_Password");		//No I18N
							
			 				ArrayList osResourceLabels = ResourceUtils.getTypeLabels(osId, false); 
							// Despite the names, these are true when the type's label list exists
							// and lacks the Notes or Password Policy label; when containsNotes is
							// false the description stays empty.
							boolean containsNotes = osResourceLabels != null && !osResourceLabels.contains("PMP__ACC__Notes") ;
							boolean containsPasswordPolicy = osResourceLabels != null && !osResourceLabels.contains("PMP__ACC__Password Policy");
							String description = "";
							if(containsNotes){
								if(accDescription == null || "".equals(accDescription)){
									description = (String)passRow.get("DESCRIPTION");
								}else{
									fAccountEditedFields.add(I18NUtil.getMsg("java.CustomImportResourcesAction.Notes")); // No Internationalization
									description = accDescription;
								}
							}
							String domain = (String)accRow.get("DOMAINNAME");     
							String oldAccPolicy = ResourceUtils.getAccountPolicy((Long) accountIds.get(k));
							// The policy is passed as a pair of old and requested value; the
							// requested value may be "!" for unchanged.
							String[] policy = new String[]{oldAccPolicy, accRule};
							if(containsPasswordPolicy){
								if (!policy[1].equals(defSelect)) {
									fAccountEditedFields.add(I18NUtil.getMsg("java.ReportUtil.Password_Policy"));
								}
							}
							accountName = PMPUtils.getAccountName((Long) accountIds.get(k));
							requiredAccIds.add(new String[] { name, accountName });
							// The resource name and normalized recording and dormant flags are
							// passed with the merged custom fields and this account's own edited
							// label list.
							PersistenceHandler.updateAccount((Long) accountIds.get(k), accountName,policy,description,domain,"",accNewUdfHash,ipAddress,loginUser,name,null,null,null,null,null,null, fRdpOn, fCliOn, null, null, null, null, null, fDormantAcc, null,isEdit, fAccountEditedFields, accByteArrayMap); 
						}
					}
				}
			}
		}
		// Streams are closed only after all resources and accounts have used them.
		closeStreams(resByteArrayMap);
		closeStreams(accByteArrayMap);
	}

	/**
	 * Closes every stream in the map; the first exception stops the loop and is ignored.
	 */
	public static void closeStreams(Map<String, ByteArrayInputStream> byteArrayMap){
		try {
			for (String key : byteArrayMap.keySet()) {
				byteArrayMap.get(key).close();
			}
		}catch(Exception e){
					}
	}
	
	
	/**
	 * Returns a map keyed by column name in which each non-empty request value replaces the row's
	 * stored value; each replaced column's label is added to editedFields. Labels come from the
	 * account or the resource custom attribute table as chosen by isAccount.
	 */
	public static HashMap checkForEmptyValues(HashMap udfHash, Row row, List<String> editedFields, boolean isAccount) throws Exception {
		String charValue = null;
		String labelname_char = null;
		String labelname_long = null;
		Object longValue = null;
		String labelname_schar = null;
		String passwordFromDB = null;
		String decryptedPassword = null;
		String labelname_date = null;
		Object dateValue = null;
		String labelname_file = null;
		String val = null;
		HashMap nameHash = null;
		Object dateVal = null;
		if (isAccount) {
			nameHash = UserDefinedFields.getCustomFieldLabels("Ptrx_AccountCustomAttribute", false);
		}else {
			nameHash = UserDefinedFields.getCustomFieldLabels("Ptrx_ResCustAtri", false);
		}
						HashMap returnMap = new HashMap();
		// Nine text columns: request value if non-empty, else the stored row value.
		for (int i = 1; i <= 9; i++) {
			charValue = (String)udfHash.get("COLUMN_CHAR" + i);
			labelname_char = UserDefinedFields.getValueFromHash(nameHash, "labelname_char" + i);
				if (charValue != null && !charValue.equals("")) {
				editedFields.add(labelname_char);
				returnMap.put("COLUMN_CHAR" + i,udfHash.get("COLUMN_CHAR" + i) );
			} else {
				returnMap.put("COLUMN_CHAR" + i, row.get("COLUMN_CHAR" + i));
			} 
		}
		// Four number columns; the stored value is turned into a string, or null when absent.
		for (int i = 1; i <= 4; i++) {
			labelname_long = UserDefinedFields.getValueFromHash(nameHash,"labelname_long" + i);
			longValue = (String)udfHash.get("COLUMN_LONG" + i);		//No I18N
			 // The string of Long.MIN_VALUE, "-9223372036854775808", counts as no input, as does
			 // empty.
			 String defNum = String.valueOf(Long.MIN_VALUE);
			 	if ( longValue != null && !"".equals(longValue) && !defNum.equals(longValue)) {
				editedFields.add(labelname_long);
				returnMap.put("COLUMN_LONG" + i, udfHash.get("COLUMN_LONG" + i));
			} else {
				Object intVal = row.get("COLUMN_LONG" + i);
				if(intVal == null){
					returnMap.put("COLUMN_LONG" + i, null);
				}else{
					returnMap.put("COLUMN_LONG" + i, intVal.toString());
				}
			} 
		}
		// Three columns whose stored values pass through decryptPassword when no input is given.
		for (int i = 1; i <= 3; i++) {
			charValue = (String)udfHash.get("COLUMN_SCHAR" + i);
			labelname_schar = UserDefinedFields.getValueFromHash(nameHash,"labelname_schar" + i);
			if ( charValue != null && !charValue.equals("")) {
				editedFields.add(labelname_schar);
				returnMap.put("COLUMN_SCHAR" + i, udfHash.get("COLUMN_SCHAR" + i));
			} else {
				// The stored value is copied only when it is non-null and decryption returns null;
				// otherwise the key is left out of the result.
				passwordFromDB = (String)row.get("COLUMN_SCHAR" + i);		//No I18N
				decryptedPassword = PMPAPI.getInstance().getPMPED().decryptPassword(passwordFromDB);
				if (passwordFromDB != null && decryptedPassword == null) {
					returnMap.put("COLUMN_SCHAR" + i, passwordFromDB);
				}
			}
		}
		// Four date columns; stored Timestamps are formatted with getDateString so they match
		// request input.
		for (int i = 1; i <= 4; i++) {
			labelname_date = UserDefinedFields.getValueFromHash(nameHash,"labelname_date" + i);
			dateValue = (String)udfHash.get("COLUMN_DATE"+ i);			//No I18N
			if ((dateValue != null) && !dateValue.equals("")) {
				editedFields.add(labelname_date);
				returnMap.put("COLUMN_DATE" + i, udfHash.get("COLUMN_DATE" + i));
				} else {
				dateVal = row.get("COLUMN_DATE" + i);
				if(dateVal==null)
				{
					returnMap.put("COLUMN_DATE" + i, null);
				}
				else
				{
					Timestamp st =  (Timestamp) dateVal;
					returnMap.put("COLUMN_DATE" + i, UserDefinedFields.getDateString(st));
				}
			}
		}
		
		// Four file columns, read under the same COLUMN_FILE keys for both resources and accounts.
		for (int i = 1; i <= 4; i++) {
			labelname_file = UserDefinedFields.getValueFromHash(nameHash, "labelname_file" + i);
			val = (String) udfHash.get("COLUMN_FILE" + i); // No I18N
			if (val != null && !val.equals("")) { // No I18N
				editedFields.add(labelname_file); // No I18N
				returnMap.put("COLUMN_FILE" + i, udfHash.get("COLUMN_FILE" + i)); // No I18N
			} else {
				returnMap.put("COLUMN_FILE" + i, row.get("COLUMN_FILE" + i));
			}
		}
		// Contains every char, number, date and file column, and the secure columns only in the
		// cases noted above.
		return returnMap;
	}

}
