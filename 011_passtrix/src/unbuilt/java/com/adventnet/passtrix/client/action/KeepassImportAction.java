/*
 * Imports the entries of an uploaded KeePass database as resources and mirrors its group tree as
 * resource groups. execute reads the master key, file version and overwrite flag from the request
 * and opens each uploaded file, using the KDB loader when version is "1" and the KDBX loader
 * otherwise. It then passes the root group to addResourcesAndGroups. That method imports each
 * screened entry of a group, creates or extends a matching resource group holding the imported
 * resources the user owns, then recurses into child groups and sums their counts. The total
 * chooses the message that WebViewAPI sends back.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPReplicator;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.NestedGroupUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.tools.prevalent.Wield;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.linguafranca.pwdb.Credentials;
import org.linguafranca.pwdb.Database;
import org.linguafranca.pwdb.Entry;
import org.linguafranca.pwdb.Group;
import org.linguafranca.pwdb.kdb.KdbCredentials;
import org.linguafranca.pwdb.kdb.KdbDatabase;
import org.linguafranca.pwdb.kdbx.KdbxCreds;
import org.linguafranca.pwdb.kdbx.jackson.JacksonDatabase;

public class KeepassImportAction extends Action
{
	private static final Logger LOG = Logger.getLogger(KeepassImportAction.class.getName());
	/**
	 * Handles the upload request and always ends with one sendResponse call, unless an exception
	 * other than IllegalStateException escapes first.
	 */
	@Override
	public void execute(ActionContext aContext,HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		boolean isSuccess=false;
		String message = "";
		int numberOfResourceImported = 0;
		// A missing MASTER_KEY becomes an empty string, so the loaders receive an empty byte array
		// rather than failing on getBytes.
		String masterKey = (request.getParameter("MASTER_KEY") == null) ? "" : request.getParameter("MASTER_KEY");
		String version = request.getParameter("version");
		// Any non-null value, even an empty one, selects the update path in addResourcesAndGroups;
		// null selects a plain import.
		String overWrite = request.getParameter("OVER_WRITE");
		String userName = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request);
		Properties property = Wield.getInstance().getModuleProperties("User");
		String type = Wield.getInstance().getUserType();
		Long allowedCount = null;
		// allowedCount stays null unless the user type is "F", and a null allowedCount disables
		// the per-entry count check in addResourcesAndGroups.
		if(type != null && type.equals("F"))
		{
			allowedCount = new Long(property.getProperty("resource"));
		}
		try
		{
			// Without the multipart attribute no file is read, the count stays 0 and the "no
			// resources added" message is sent with isSuccess false.
			if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
				ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
				Database database;
				Group group;
				Credentials credentials;
				// Each file assigns rather than adds to numberOfResourceImported, so with two
				// files the second file's count replaces the first's.
				for (UploadedFileItem uploadedFileItem : filesList)
				{
					File f = uploadedFileItem.getUploadedFile();
					InputStream fileContents = new FileInputStream(f);
					f.getName();
					if(version.equals("1")){
						credentials = new KdbCredentials.Password(masterKey.getBytes());
						database = KdbDatabase.load(credentials, fileContents);
						 group = database.getRootGroup();
						numberOfResourceImported = addResourcesAndGroups(group,allowedCount, userName,ipAddress,overWrite,request,version);
						isSuccess=true;
						message= I18NUtil.getMsg("java.ImportResourcesAction.Resources_successfully_imported");
					}else{
						credentials = new KdbxCreds(masterKey.getBytes());
						database = JacksonDatabase.load(credentials, fileContents); 
						group = database.getRootGroup();
						numberOfResourceImported = addResourcesAndGroups(group,allowedCount, userName,ipAddress,overWrite,request,version);
						isSuccess=true;
						message= I18NUtil.getMsg("java.ImportResourcesAction.Resources_successfully_imported");
					}
				}
			}
			// A zero count replaces the success message, although isSuccess stays true if a file
			// was loaded.
			if(numberOfResourceImported == 0){

				message = I18NUtil.getMsg("java.ImportResourcesAction.No_resources_added_Check_resource");
			}
		}
		catch(IllegalStateException e){
			// Only IllegalStateException becomes a failure message and an importFailed audit;
			// other exceptions leave execute before a response is sent.
			message = I18NUtil.getMsg("java.ImportResourcesAction.Import_Resource_failed");
			PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),userName,ipAddress,AuditConstants.importFailed,I18NUtil.getMsg("java.ImportResourcesAction.Import_Resource_failed_Master"));
			e.printStackTrace();
		}
		WebViewAPI.sendResponse(request,response,isSuccess,message,null);
	}
	/**
	 * Imports one group's entries, then registers the group, then recurses into its subgroups,
	 * returning the number of entries imported in this subtree.
	 */
	private int addResourcesAndGroups(Group group,Long allowedCount,String userName,String ipAddress, String overWrite, HttpServletRequest request, String version) throws Exception{
		int numberOfResourceImported =0;
		// Collects ids of resources imported from this group and owned by the requesting user,
		// without duplicates, to attach to this group later.
		ArrayList<String> ids = new ArrayList<>();
        Long userId = PersistenceHandler.getUserId(request);
        // In KDB files a group named "backup" in any letter case is skipped entirely, with its
        // entries and subgroups, and contributes 0.
        if (group.getName().equalsIgnoreCase("backup") && version.equals("1")) {
			return numberOfResourceImported;
		}
		for(Object resourceObj : group.getEntries()){
			Entry resource =  (Entry) resourceObj;
			// The limit is checked before each entry against the current total. With allowedCount
			// 10 and 10 existing resources, the method audits and returns at once, so this group
			// is not registered and its subgroups are not visited.
			if (allowedCount != null) {
                Long resourceCount = PersistenceHandler.resourceCount();
                if (allowedCount <= resourceCount) {
                        PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, AuditConstants.importFailed, I18NUtil.getMsg("java.ImportResourcesAction.Only_10_resources_are_allowed"));
                        return numberOfResourceImported;
                }
        	}
			// osType stays "Unknown" unless the entry has a non-empty URL.
			String osType="Unknown";
			String resourceName = resource.getTitle();
			resourceName = (resourceName != null  ) ? resourceName : "" ;
			// Title, user name, URL and notes are each turned from null into "" and must give
			// false from both list checks. The first field that fails gets a harmfulContentEntered
			// user audit and an importFailed resource audit naming its value, and the entry is
			// skipped.
			if(!ClientUtil.isWhiteListed(resourceName)  && !ClientUtil.isBlackListed(resourceName)){
				String accName = resource.getUsername();
				accName = (accName != null  ) ? accName :"";
				if(!ClientUtil.isWhiteListed(accName) && !ClientUtil.isBlackListed(accName)){
					// The password is passed on as returned by the entry, with no null replacement
					// and no list check.
					String password = resource.getPassword();
					String resourceUrl = resource.getUrl();
					resourceUrl = (resourceUrl != null ) ? resourceUrl :"" ;
					if (!ClientUtil.isWhiteListed(resourceUrl) && !ClientUtil.isBlackListed(resourceUrl)) {
						if (!resourceUrl.equals("")) {
							osType = "Web Site Accounts";
						}
						String accDesc =resource.getNotes();
						accDesc = (accDesc != null ) ? accDesc :"";
						if (!ClientUtil.isWhiteListed(accDesc) && !ClientUtil.isBlackListed(accDesc)) {
							
							String message="";
							String dnsName="";
							// Titles that look like an IPv4 address or host name are used as the DNS name
							 if(resourceName.matches("^(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$") || resourceName.matches("^[A-Za-z0-9_.-]+$")){
							    	 dnsName=resourceName;
							     }
							String[] accCustLabel = new String[20];
							String[] resCustLabel = new String[20];
							// Only the custom field labels are read. The value arrays are passed
							// with all 20 slots null, so no custom values come from the KeePass
							// entry.
							HashMap<String,String> extraResCol = UserDefinedFields.getCustomFieldLabels("Ptrx_ResCustAtri",false); 
						    HashMap<String,String> extraAccCol = UserDefinedFields.getCustomFieldLabels("Ptrx_AccountCustomAttribute",false);
						    resCustLabel = UserDefinedFields.getCustomLabelNames(extraResCol);
						    accCustLabel = UserDefinedFields.getCustomLabelNames(extraAccCol);
						    String[] resCustInfo = new String[20];
						    String[] accCustInfo = new String[20];
						    HashMap importHash = UserDefinedFields.getHashFromArray(resCustLabel,accCustLabel,resCustInfo,accCustInfo);
						    // With no overwrite flag a plain import is made; otherwise the update
						    // call also receives the OS type of any existing resource with the
						    // same name.
						    if (overWrite == null)
						    	message = PersistenceHandler.importResource(resourceName, dnsName,I18NUtil.getMsg("java.KeepassImportAction.Resource_imported_from_keepass"), "", "", osType, accName, password, "", accDesc,userName,ipAddress,importHash,resourceUrl,new HashMap<String,String>(), "", null, "Keepass");
						    else
						    {
						    	String  oldResType="Unknown";
						    	// Resources are matched by name alone; if none exists the old type
						    	// passed on stays "Unknown".
						    	Long  resId= PersistenceHandler.getResourceId(resourceName, null);
						    	if(resId != null)
						    	{
						    		oldResType = PersistenceHandler.getOSType(resId);
						    	}
						    	Hashtable ldapDnHash = new Hashtable();	
						    	ldapDnHash.put("LDAPACCOUNTDN", "");
						    	ldapDnHash.put("OLDRESTYPE", oldResType);
						    	message = PersistenceHandler.importResourceUpdate(resourceName, dnsName,I18NUtil.getMsg("java.KeepassImportAction.Resource_imported_from_keepass"), "", "", osType, accName, password, "", accDesc, userName, ipAddress, importHash, resourceUrl, new HashMap<String,String>(),ldapDnHash, null, "Keepass");
						    }
						    // Null or "SUCCESS" counts as imported; any other string is treated as
						    // an error text and recorded in an importFailed audit.
						    if(message != null  && !message.equals("SUCCESS")){
								PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),userName,ipAddress,AuditConstants.importFailed,message);
							}else{
								numberOfResourceImported++;
								// The id is looked up again by name after the import, and only
								// resources owned by the current user are grouped. Two entries
								// with the same title add one id.
								Long ownerId = PMPUtils.getResourceOwnerId(PersistenceHandler.getResourceId(resourceName,null));
								if(!ids.contains(PersistenceHandler.getResourceId(resourceName,null).toString()) && ownerId.equals(userId)){
									ids.add(PersistenceHandler.getResourceId(resourceName,null).toString());
								}
							}
						}else{
							PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+accDesc);
							PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.importFailed, I18NUtil.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in")+accDesc);
						} 
					}else{
						PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+resourceUrl);
						PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.importFailed, I18NUtil.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in")+resourceUrl);
					}

				}else{
					PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+accName);
					PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.importFailed, I18NUtil.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in")+accName);
				}
			}else{
				PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+resourceName);
				PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.importFailed, I18NUtil.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in")+resourceName);
			}
		}
		// Group placement runs after the entries so that resourceIds holds this group's imported
		// resources.
		boolean isRootGroup = group.isRootGroup();
		long parent = 0;
		long level = 0;
		String policy = PersistenceHandler.getDefaultRule();
		boolean isExists = PersistenceHandler.isResourceGroupExists(group.getName(), userId);
		// For KDB the root is never registered, so its direct children get parent 0. For KDBX the
		// root itself becomes a group and every non-root group is placed under its parent's group.
		if(!isRootGroup && !group.getParent().isRootGroup() && version.equals("1"))
		parent = MSPUtil.getResourceGroupId(group.getParent().getName(), userId);
		else if(!isRootGroup && !version.equals("1"))
		parent = MSPUtil.getResourceGroupId(group.getParent().getName(), userId);
		// level stays 0 for top-level groups and is otherwise derived from the parent group.
		if(parent != 0)
		level = NestedGroupUtils.getParentLevel(parent);
		// With the GLOBALTREE setting the parent is reset to 0, but the level already computed
		// from the parent is kept.
		if (PMPUtils.isSettingEnabled("GLOBALTREE"))
        {
			parent = 0;
        }
		String[] resourceIds = new String[ids.size()]; 
		resourceIds = ids.toArray(resourceIds);
		// New groups are created even when no resources were added. Existing groups are changed
		// only when at least one id was collected.
		if(!isExists && !isRootGroup && version.equals("1")){
			Long groupId = PersistenceHandler.addGroup(group.getName(),"", policy, userId, parent,level);
			PersistenceHandler.addGroup(groupId,resourceIds);
			PersistenceHandler.resourceAudit(group.getName() + I18NUserUtil.getMsg("java.AddGroupByCriteria._Group_Name"), I18NUtil.getMsg("java.AddAccountAction.NA") , userName, ipAddress, AuditConstants.resourceGroupAdded, I18NUtil.getMsg("java.PersistenceHandler.Imported_from_Keepass"));
          	// When MSP is enabled for the current organisation, the group creation is also
          	// replicated to clients.
          	if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread())
			MSPReplicator.getInstance().addResourceGroupInClients(group.getName(),"", policy, userId, parent, level, false, null, null, null, null);	
		}else if(!isExists && !version.equals("1")){
			Long groupId = PersistenceHandler.addGroup(group.getName(),"", policy, userId, parent,level);
			PersistenceHandler.addGroup(groupId,resourceIds);
			PersistenceHandler.resourceAudit(group.getName() + I18NUserUtil.getMsg("java.AddGroupByCriteria._Group_Name"), I18NUtil.getMsg("java.AddAccountAction.NA") , userName, ipAddress, AuditConstants.resourceGroupAdded, I18NUtil.getMsg("java.PersistenceHandler.Imported_from_Keepass"));
			if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread())
			MSPReplicator.getInstance().addResourceGroupInClients(group.getName(),"", policy, userId, parent, level, false, null, null, null, null);
		}else if(isExists && resourceIds.length >= 1){
			// The existing group's id is found by name and user, then the collected resources are
			// added to it.
			Long groupId = MSPUtil.getResourceGroupId(group.getName(), userId);
			PersistenceHandler.addGroup(groupId,resourceIds);
			PersistenceHandler.resourceAudit(group.getName() + I18NUserUtil.getMsg("java.AddGroupByCriteria._Group_Name"), I18NUtil.getMsg("java.AddAccountAction.NA") , userName, ipAddress, AuditConstants.resourceGroupModified, I18NUtil.getMsg("java.PersistenceHandler.Imported_from_Keepass"));
			if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread())
			MSPReplicator.getInstance().addResourceGroupInClients(group.getName(),"", policy, userId, parent, level, false, null, null, null, null);
		}
		// Recursion runs after this group is created, so a child's lookup of its parent's group by
		// name can find it.
		for(Object grpObj : group.getGroups()){
			Group grp =  (Group) grpObj;
			numberOfResourceImported += addResourcesAndGroups(grp, allowedCount,userName, ipAddress, overWrite, request,version);
		}
		return numberOfResourceImported;
	}
}
