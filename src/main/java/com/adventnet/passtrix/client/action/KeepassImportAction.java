/*
 * Imports KeePass databases uploaded with the request, turning each entry into a resource with an
 * account and each folder into a resource group. execute reads the master key, format version and
 * overwrite flag, opens each uploaded file with KDB credentials when version is "1" and with KDBX
 * credentials otherwise, and passes the root group to addResourcesAndGroups. That method walks the
 * folder tree depth-first: it imports a group's entries, then creates or fills that group's
 * resource group, then recurses into subgroups. Because of this order, a parent's resource group
 * is set up before its subgroups look up its id by name. The returned import count decides the
 * message sent back.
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

import org.linguafranca.pwdb.Database;
import org.linguafranca.pwdb.Entry;
import org.linguafranca.pwdb.Group;
import org.linguafranca.pwdb.kdb.KdbCredentials;
import org.linguafranca.pwdb.kdb.KdbDatabase;
import org.linguafranca.pwdb.kdbx.KdbxCreds;
import org.linguafranca.pwdb.kdbx.dom.DomDatabaseWrapper;
import org.linguafranca.pwdb.Credentials;

public class KeepassImportAction extends Action
{
	private static final Logger LOG = Logger.getLogger(KeepassImportAction.class.getName());	

	/**
	 * <p> Imports from KeePass 
	 *
	 * @param context ActionContext instance relating to the current request.
	 * @param request HttpServletRequest instance relating to the current request.
	 * @param response HttpServletResponse instance relating to the current request.
	 *
	 * @exception Exception if any error occurs during the execution of this action.
	 */
	public void execute( ActionContext context, HttpServletRequest request, HttpServletResponse response ) throws Exception
	{
		boolean isSuccess = false;
		String message = "";
		int numberOfResourceImported = 0;
		// A missing master key becomes the empty string, so credentials are built from zero bytes
		// instead of failing on null.
		String masterKey = request.getParameter("MASTER_KEY") == null ? "" : request.getParameter("MASTER_KEY");
		String version = request.getParameter("version");
		String overWrite = request.getParameter("OVER_WRITE");
		String userName = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request);
		// allowedCount is read from the "resource" property only when the user type is "F";
		// otherwise it stays null and addResourcesAndGroups imports with no cap.
		Properties property = Wield.getInstance().getModuleProperties("User");
		String type = Wield.getInstance().getUserType();
		Long allowedCount = null;
		if(type != null && type.equals("F")){
			allowedCount = new Long(property.getProperty("resource"));
		}
		try {
			// Uploaded files arrive as a list stored under this request attribute; when it is
			// absent nothing is imported, the count stays 0 and the "no resources added" message
			// is sent.
			if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
				ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>)request.getAttribute("MULTIPART_FORM_REQUEST");
				for (UploadedFileItem uploadedFileItem : filesList) {
					File f = uploadedFileItem.getUploadedFile();
					try (InputStream fileContents = new FileInputStream(f)) {
					f.getName();
					// Version "1" selects the older KDB loader and any other value selects the
					// KDBX loader; both take the master key as bytes from String.getBytes().
					if(version.equals("1")){
						Credentials credentials = new KdbCredentials.Password(masterKey.getBytes());
						Database database = KdbDatabase.load (credentials, fileContents);
						Group group = database.getRootGroup();
						numberOfResourceImported = addResourcesAndGroups(group, allowedCount, userName, ipAddress, overWrite, request, version);
						isSuccess = true;
						message = I18NUtil.getMsg("java.ImportResourcesAction.Resources_successfully_imported");
					}	else {
						Credentials credentials = new KdbxCreds(masterKey.getBytes());
						Database database = DomDatabaseWrapper.load(credentials, fileContents);
						Group group = database.getRootGroup();
						numberOfResourceImported = addResourcesAndGroups(group, allowedCount, userName, ipAddress, overWrite, request, version);
						isSuccess = true;
						message = I18NUtil.getMsg("java.ImportResourcesAction.Resources_successfully_imported");
					}
					}
				}
			}
			// Checked after all files, so a load that imported nothing replaces the success text
			// while isSuccess may still be true.
			if(numberOfResourceImported == 0){
				message = I18NUtil.getMsg("java.ImportResourcesAction.No_resources_added_Check_resource");
			}
		}catch( IllegalStateException e)
		{
			// Only IllegalStateException is handled here: the failure is audited with
			// not-applicable resource and account names and a failed response is sent. Other
			// exceptions propagate out of execute.
			message = I18NUtil.getMsg("java.ImportResourcesAction.Import_Resource_failed");
			PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress,AuditConstants.importFailed,I18NUtil.getMsg("java.ImportResourcesAction.Import_Resource_failed_Master"));
			e.printStackTrace();	
		}
		WebViewAPI.sendResponse( request, response, isSuccess, message , null);
	}
	/**
	 * Imports one group's entries, builds its resource group, then recurses; returns how many
	 * entries were imported from this group and all its descendants.
	 */
	private int addResourcesAndGroups(Group<?, ?, ?, ?> group, Long allowedCount, String userName, String ipAddress, String overWrite, HttpServletRequest request, String version) throws Exception {
		int numberOfResourceImported = 0;
		// Collects ids of resources imported in this group that the current user owns, without
		// repeats; they become the members of this group's resource group.
		ArrayList<String> ids = new ArrayList<>();
		Long userId = PersistenceHandler.getUserId(request);
		// For version "1", a group named "backup" in any letter case is skipped whole, entries and
		// subgroups alike, and contributes 0.
		if(group.getName().equalsIgnoreCase("backup") && version.equals("1")){
			return numberOfResourceImported;
		}
		for(Entry resource : group.getEntries()){
			if(allowedCount != null)
			{
				// The cap is checked against the total resource count before each entry. With
				// allowedCount 10 and 9 existing resources, 10 <= 9 is false and one entry
				// imports; on the next entry 10 <= 10 is true and the method returns. That return
				// also skips this group's resource group and its subgroups.
				Long resourceCount = PersistenceHandler.resourceCount();
				if(allowedCount <= resourceCount)
				{
					PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName,AuditConstants.importFailed,I18NUtil.getMsg("java.ImportResourcesAction.Only_10_resources_are_allowed"));
					return numberOfResourceImported;
				}
			}
			// Stays "Unknown" unless the entry has a non-empty URL, which makes it "Web Site
			// Accounts".
			String osType = "Unknown";
			String resourceName = resource.getTitle();
			// Title, username, URL and notes are turned from null to "" and each is run through
			// the white-list and black-list checks. A match writes both a user audit and a
			// resource audit, then skips the entry.
			resourceName = resourceName != null ? resourceName : "";
			if (ClientUtil.isWhiteListed(resourceName) 
					|| ClientUtil.isBlackListed(resourceName)) {
				PersistenceHandler.userAudit(
						I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
						userName, ipAddress,
						AuditConstants.harmfulContentEntered,
						I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in") +
								resourceName);
				PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
						I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress,
						AuditConstants.importFailed, 
						I18NUtil.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in") + 
								resourceName);
				continue;
			}
			
			String accName = resource.getUsername();
			accName = accName != null ? accName : "";
			if (ClientUtil.isWhiteListed(accName) 
					|| ClientUtil.isBlackListed(accName)) {
				PersistenceHandler.userAudit(
						I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
						userName, ipAddress,
						AuditConstants.harmfulContentEntered,
						I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in") +
								accName);
				PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
						I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress,
						AuditConstants.importFailed, 
						I18NUtil.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in") + 
								accName);
				continue;
			}
			
			String password = resource.getPassword();
			String resourceUrl = resource.getUrl();
			resourceUrl = resourceUrl != null ? resourceUrl : "";
			if (ClientUtil.isWhiteListed(resourceUrl) 
					|| ClientUtil.isBlackListed(resourceUrl)) {
				PersistenceHandler.userAudit(
						I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
						userName, ipAddress,
						AuditConstants.harmfulContentEntered,
						I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in") +
								resourceUrl);
				PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
						I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress,
						AuditConstants.importFailed, 
						I18NUtil.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in") + 
								resourceUrl);
				continue;
			}
			
			if(!resourceUrl.equals(""))
			{
				osType = "Web Site Accounts";
			}
			String accDesc = resource.getNotes();
			accDesc = accDesc != null ? accDesc : "";
			if (ClientUtil.isWhiteListed(accDesc) 
					|| ClientUtil.isBlackListed(accDesc)) {
				PersistenceHandler.userAudit(
						I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
						userName, ipAddress,
						AuditConstants.harmfulContentEntered,
						I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in") +
								accDesc);
				PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
						I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress,
						AuditConstants.importFailed, 
						I18NUtil.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in") + 
								accDesc);
				continue;
			}
			String message = "";
			String dnsName = "";
			// The title is used as the DNS name only when it looks like a dotted IPv4 address or
			// holds only letters, digits, underscores, dots and hyphens. For example,
			// "db-01.local" is used, while "My Server" leaves dnsName empty because of the space.
			if(resourceName.matches("^(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?).){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$") 
					|| resourceName.matches("^[A-Za-z0-9_.-]+$"))
			{
				dnsName = resourceName;
			}
			// Custom field labels are read for every entry, while both info arrays stay filled
			// with nulls, so no custom attribute values come from the KeePass entry.
			String accCustLabel[] = new String[20];
			String resCustLabel[] = new String[20];
			HashMap<String,String> extraResCol = UserDefinedFields.getCustomFieldLabels("Ptrx_ResCustAtri",false);
			HashMap<String,String> extraAccCol = UserDefinedFields.getCustomFieldLabels("Ptrx_AccountCustomAttribute",false);
			resCustLabel = UserDefinedFields.getCustomLabelNames(extraResCol);
			accCustLabel = UserDefinedFields.getCustomLabelNames(extraAccCol);
			String resCustInfo[] = new String[20];
			String accCustInfo[] = new String[20];
			HashMap importHash = UserDefinedFields.getHashFromArray(resCustLabel, accCustLabel, resCustInfo, accCustInfo);

			// With no OVER_WRITE parameter a plain import is done; any value, even empty, selects
			// the update path.
			if(overWrite == null){
				message = PersistenceHandler.importResource(resourceName, dnsName, I18NUtil.getMsg("java.KeepassImportAction.Resource_imported_from_keepass"), "", "", osType,accName, password, "", accDesc, userName, ipAddress,importHash , resourceUrl, new HashMap<String,String>(), "", null, "Keepass");			
			}else {
				// For the update path, the OS type of an existing resource with the same name is
				// passed along, or "Unknown" when none exists, together with an empty LDAP DN.
				String oldResType = "Unknown";
				Long resId = PersistenceHandler.getResourceId(resourceName, null);
				if(resId != null) {
					oldResType = PersistenceHandler.getOSType(resId);
				}
				Hashtable ldapDnHash = new Hashtable();
				ldapDnHash.put("LDAPACCOUNTDN", "");
				ldapDnHash.put("OLDRESTYPE", oldResType);
				message = PersistenceHandler.importResourceUpdate(resourceName,dnsName, I18NUtil.getMsg("java.KeepassImportAction.Resource_imported_from_keepass"), "","",osType, accName,  password, "", accDesc, userName,ipAddress ,importHash,resourceUrl, new HashMap<String,String>(), ldapDnHash, null, "Keepass");
			}
			// Any result other than "SUCCESS" is audited as a failed import with the returned
			// text; a null result counts as success.
			if(message != null && !message.equals("SUCCESS"))						
			{
				PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress,AuditConstants.importFailed, message);
			}else{
				numberOfResourceImported++;
				// The resource id is looked up again by name. Its id is recorded only when the
				// owner is the current user and the id is not already listed, so two entries with
				// the same title add one id.
				Long ownerId = PMPUtils.getResourceOwnerId(PersistenceHandler.getResourceId(resourceName,null));
				if(!ids.contains(PersistenceHandler.getResourceId(resourceName,null).toString()) && ownerId.equals(userId))
				{
					ids.add(PersistenceHandler.getResourceId(resourceName,null).toString());
				}
			}
		}
		boolean isRootGroup = group.isRootGroup();
		long parent = 0;
		long level = 0;
		String policy = PersistenceHandler.getDefaultRule();
		boolean isExists = PersistenceHandler.isResourceGroupExists(group.getName(),userId);
		// For version "1", only groups whose parent is not the root get a parent id, so
		// first-level folders become top-level groups. For other versions, every non-root group
		// looks up its parent, and first-level folders nest under a group named after the root.
		if(!isRootGroup && !group.getParent().isRootGroup() && version.equals("1")){
			parent = MSPUtil.getResourceGroupId(group.getParent().getName(),userId);
		}else if(!isRootGroup && !version.equals("1")){
			parent = MSPUtil.getResourceGroupId(group.getParent().getName(),userId);
		}
		if(parent != 0){
			// The level is taken from the parent's level only when a parent id was found;
			// otherwise it stays 0.
			level = NestedGroupUtils.getParentLevel(parent);
		}
		// With the GLOBALTREE setting the group is always placed at the top, although the level
		// computed above is kept.
		if(PMPUtils.isSettingEnabled("GLOBALTREE")){
			parent = 0;
		}
		String [] resourceIds = new String[ids.size()];
		resourceIds = ids.toArray(resourceIds);
		// A missing group is created with the default policy and the collected ids. For version
		// "1" this never applies to the root; for other versions the root is created too. An
		// existing group only gains ids when at least one was collected and is audited as
		// modified. With no new ids, an existing group is left untouched. In every branch the
		// group is also replicated to clients when MSP is enabled for the current organization.
		if(!isExists && !isRootGroup && version.equals("1")){
			Long groupId = PersistenceHandler.addGroup(group.getName(), "", policy, userId, parent, level);
			PersistenceHandler.addGroup(groupId,resourceIds);
			PersistenceHandler.resourceAudit(group.getName()+I18NUserUtil.getMsg("java.AddGroupByCriteria._Group_Name"), I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress,AuditConstants.resourceGroupAdded, I18NUtil.getMsg("java.PersistenceHandler.Imported_from_Keepass"));
			if( MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread() ) {
				MSPReplicator.getInstance().addResourceGroupInClients(group.getName(), "", policy, userId, parent, level, false, null, null, null, null);
			}
		}else  if(!isExists && !version.equals("1")){
			Long groupId = PersistenceHandler.addGroup(group.getName(), "", policy, userId, parent, level);
			PersistenceHandler.addGroup(groupId,resourceIds);
			PersistenceHandler.resourceAudit(group.getName()+I18NUserUtil.getMsg("java.AddGroupByCriteria._Group_Name"), I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress,AuditConstants.resourceGroupAdded, I18NUtil.getMsg("java.PersistenceHandler.Imported_from_Keepass"));
			if( MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread() ) {
				MSPReplicator.getInstance().addResourceGroupInClients(group.getName(), "", policy, userId, parent, level, false, null, null, null, null);
			}
		}else if (isExists && resourceIds.length >= 1){
			Long groupId = MSPUtil.getResourceGroupId(group.getName(),userId);
			PersistenceHandler.addGroup(groupId,resourceIds);
			PersistenceHandler.resourceAudit(group.getName()+I18NUserUtil.getMsg("java.AddGroupByCriteria._Group_Name"), I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress,AuditConstants.resourceGroupModified, I18NUtil.getMsg("java.PersistenceHandler.Imported_from_Keepass"));
			if( MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread() ) {
				MSPReplicator.getInstance().addResourceGroupInClients(group.getName(), "", policy, userId, parent, level, false, null, null, null, null);
			}
		}
		// Subgroups are processed only after this group's resource group exists, and their counts
		// are added to this group's count.
		for(Group grp : group.getGroups()){
			numberOfResourceImported += addResourcesAndGroups(grp, allowedCount, userName, ipAddress, overWrite, request, version);
		}
		return numberOfResourceImported;
	}
}
