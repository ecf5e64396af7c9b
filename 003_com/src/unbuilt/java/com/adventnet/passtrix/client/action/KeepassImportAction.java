/*
 * Imports a KeePass database uploaded through a multipart request into the resource store. execute
 * reads the master key, format version and overwrite flag, opens each uploaded file with the
 * matching org.linguafranca loader and hands its root group to addResourcesAndGroups. That method
 * walks the group tree depth-first. For each group it first imports the group's entries as
 * resources with one account each. It then creates or updates a resource group of the same name
 * holding the imported resources the user owns. Only then does it recurse into subgroups, so a
 * parent group already exists when its children look it up by name.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPReplicator;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.NestedGroupUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.tools.prevalent.Wield;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.linguafranca.pwdb.Database;
import org.linguafranca.pwdb.Entry;
import org.linguafranca.pwdb.Group;
import org.linguafranca.pwdb.kdb.KdbCredentials;
import org.linguafranca.pwdb.kdb.KdbDatabase;
import org.linguafranca.pwdb.kdbx.KdbxCreds;
import org.linguafranca.pwdb.kdbx.dom.DomDatabaseWrapper;
import org.linguafranca.security.Credentials;

public class KeepassImportAction extends Action
{
	private static final Logger LOG = Logger.getLogger(KeepassImportAction.class.getName());

	/**
	 * The result goes back through WebViewAPI.sendResponse with isSuccess and message. With no
	 * MULTIPART_FORM_REQUEST attribute nothing is imported, and the response carries false and an
	 * empty message. Only IllegalStateException from loading or importing is turned into a failure
	 * response and audit; any other exception leaves this method.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		boolean isSuccess=false;
		String message="";
		// A missing MASTER_KEY becomes the empty string, so the load is still attempted with an
		// empty password; getBytes uses the platform default charset.
		String masterKey=request.getParameter("MASTER_KEY")==null?"":request.getParameter("MASTER_KEY");
		String version=request.getParameter("version");
		String overWrite = request.getParameter("OVER_WRITE");
		String userName=request.getUserPrincipal().getName();
		String ipAddress=ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
		Properties property = Wield.getInstance().getModuleProperties("User");
		String type = Wield.getInstance().getUserType();
		// allowedCount stays null, meaning no resource limit, unless the user type is "F". In that
		// case the "resource" module property gives the maximum number of resources, which
		// addResourcesAndGroups checks before each entry.
		Long allowedCount = null;
		if (type != null && type.equals("F"))
		{
			allowedCount = new Long(property.getProperty("resource"));
		}	
		try {
			if(request.getAttribute("MULTIPART_FORM_REQUEST")!= null)
			{
				ArrayList<UploadedFileItem> filesList = (ArrayList) request.getAttribute("MULTIPART_FORM_REQUEST");
				// Files are imported in turn, so isSuccess and message reflect the last file.
				// Entries already stored from earlier files stay stored if a later file fails.
				for (UploadedFileItem uploadedFileItem : filesList)
				{
					File f = uploadedFileItem.getUploadedFile();
					InputStream fileContents = new FileInputStream(f);
					f.getName();
					// Version "1" opens the file as a KDB database; any other value opens it as
					// KDBX through DomDatabaseWrapper. Both branches then import starting from the
					// root group.
					if(version.equals("1"))
					{
						Credentials credentials = new KdbCredentials.Password(masterKey.getBytes());
						Database database = KdbDatabase.load(credentials, fileContents);
						Group group=database.getRootGroup();
						addResourcesAndGroups(group,allowedCount,userName,ipAddress,overWrite, request,version);
						isSuccess=true;
						message=I18NUtil.getMsg("java.ImportResourcesAction.Resources_successfully_imported");
					}
					else
					{
						Credentials credentials = new KdbxCreds(masterKey.getBytes());
						Database database = DomDatabaseWrapper.load(credentials, fileContents);
						Group group=database.getRootGroup();
						addResourcesAndGroups(group,allowedCount,userName,ipAddress,overWrite, request,version);
						isSuccess=true;
						message=I18NUtil.getMsg("java.ImportResourcesAction.Resources_successfully_imported");
					}
				}
			}
		}
		catch(IllegalStateException e)
		{
			// Loading or importing failed with IllegalStateException. The response reports import
			// failure, and a resource audit records the master-key failure text with no resource
			// or account name.
			message=I18NUtil.getMsg("java.ImportResourcesAction.Import_Resource_failed");
			PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.importFailed,I18NUtil.getMsg("java.ImportResourcesAction.Import_Resource_failed_Master"));
			e.printStackTrace();
		}
		return WebViewAPI.sendResponse(request, response, isSuccess, message, null);
	}
	
	/**
	 * 
	 * Method to import resources and groups from keepass
	 * 
	 */
	private void addResourcesAndGroups(Group group,Long allowedCount,String userName,String ipAddress,String overWrite, HttpServletRequest request,String version) throws Exception
	{
		// ids collects, without duplicates, the ids of resources imported from this group whose
		// owner is the importing user; only these are attached to the group below. The list is
		// local to this call, so each group receives only its own entries.
		ArrayList<String> ids=new ArrayList<String>();
		Long userId = PersistenceHandler.getUserId(request);
		// In version "1" a group named "backup", in any letter case, is skipped whole, with its
		// entries and subgroups, because the return comes before the recursion.
		if(group.getName().equalsIgnoreCase("backup") && version.equals("1"))
		{
			return;
		}
		for (Entry resource: group.getEntries()) 
		{
			// The limit is checked before every entry against the live resource count. Example:
			// allowedCount 10 with 10 stored resources gives 10 <= 10, so this group stops
			// importing and its subgroups are not visited. Any later group with entries also stops
			// at its first entry.
			if (allowedCount != null)
			{
				Long resourceCount = PersistenceHandler.resourceCount();
				if (allowedCount <= resourceCount)
				{
 					PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, AuditConstants.importFailed,I18NUtil.getMsg("java.ImportResourcesAction.Only_10_resources_are_allowed"));
					return;
				}
			}
			// osType stays "Unknown" unless the entry has a non-empty URL, in which case it
			// becomes "Web Site Accounts".
			String osType="Unknown";
			String resourceName=resource.getTitle();
			resourceName = resourceName != null ? resourceName : "";
			// Title, username, URL and notes are each null-defaulted to "" and screened with
			// ClientUtil.isWhiteListed and isBlackListed. A hit writes a user audit and a
			// failed-import audit naming the value, and skips only this entry.
			if(ClientUtil.isWhiteListed(resourceName) || ClientUtil.isBlackListed(resourceName)) {
				PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]), userName, ipAddress, AuditConstants.harmfulContentEntered,I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+resourceName);
				PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.importFailed, I18NUtil.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in")+resourceName);
				continue;
			}
			String accName = resource.getUsername();
			accName = accName != null ? accName : "";
			if(ClientUtil.isWhiteListed(accName) || ClientUtil.isBlackListed(accName)) {
				PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]), userName, ipAddress, AuditConstants.harmfulContentEntered,I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+accName);
				PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.importFailed, I18NUtil.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in")+accName);
				continue;
			}

			// The password is passed on as read, with no null default and no screening.
			String password=resource.getPassword();
			String resourceUrl = resource.getUrl();
			resourceUrl = resourceUrl != null ? resourceUrl : "";
			if(ClientUtil.isWhiteListed(resourceUrl) || ClientUtil.isBlackListed(resourceUrl)) {
				PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]), userName, ipAddress, AuditConstants.harmfulContentEntered,I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+resourceUrl);
				PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.importFailed, I18NUtil.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in")+resourceUrl);
				continue;   // continue to next resource
			}
			if(!resourceUrl.equals(""))
			{
				osType="Web Site Accounts";
			}
			String accDesc=resource.getNotes();
			accDesc = accDesc != null ? accDesc : "";
			if(ClientUtil.isWhiteListed(accDesc) || ClientUtil.isBlackListed(accDesc)) {
				PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]), userName, ipAddress, AuditConstants.harmfulContentEntered,I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+accDesc);
				PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.importFailed, I18NUtil.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in")+accDesc);
				continue;
			}
			String message="";
			String dnsName = "";
			// The title is reused as the DNS name only when it matches the IPv4-style pattern or
			// consists solely of letters, digits, underscore, dot and hyphen. Example:
			// "db-01.local" becomes the DNS name, while "Mail Server" contains a space and leaves
			// dnsName empty.
			if (resourceName.matches("^(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?).){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$") || resourceName.matches("^[A-Za-z0-9_.-]+$")) {
				dnsName = resourceName;
			}
			// Custom field labels for resources and accounts are read again for each entry. The
			// new String[20] label arrays are replaced by the returned ones, while the two info
			// arrays stay as 20 nulls, so importHash pairs the labels with no custom values.
			String[] accCustLabel = new String[20];
			String[] resCustLabel = new String[20];
			HashMap<String,String> extraResCol = UserDefinedFields.getCustomFieldLabels("Ptrx_ResCustAtri", false);
			HashMap<String,String> extraAccCol = UserDefinedFields.getCustomFieldLabels("Ptrx_AccountCustomAttribute", false);
			resCustLabel = UserDefinedFields.getCustomLabelNames(extraResCol);
			accCustLabel = UserDefinedFields.getCustomLabelNames(extraAccCol);
			String[] resCustInfo = new String[20];
			String[] accCustInfo = new String[20];
			HashMap importHash = UserDefinedFields.getHashFromArray(resCustLabel, accCustLabel, resCustInfo, accCustInfo);
			// Without the OVER_WRITE parameter the entry is added with importResource.
			if (overWrite == null)
			{
				message = PersistenceHandler.importResource(resourceName, dnsName, I18NUtil.getMsg("java.KeepassImportAction.Resource_imported_from_keepass"), "", "", osType, accName,password,"", accDesc, userName,ipAddress,importHash,resourceUrl, new HashMap<String, String>(), "", null, "Keepass");
			}
			else
			{
				// With OVER_WRITE, importResourceUpdate receives the existing resource's type, or
				// "Unknown" when no resource of that title exists, in ldapDnHash along with an
				// empty LDAPACCOUNTDN.
				String oldResType = "Unknown";
				Long resId = PersistenceHandler.getResourceId(resourceName, null);
				if (resId != null) {
					oldResType = PersistenceHandler.getOSType(resId);
				}
				Hashtable ldapDnHash = new Hashtable();
				ldapDnHash.put("LDAPACCOUNTDN", "");
				ldapDnHash.put("OLDRESTYPE", oldResType);
				message = PersistenceHandler.importResourceUpdate(resourceName, dnsName, I18NUtil.getMsg("java.KeepassImportAction.Resource_imported_from_keepass"), "", "", osType, accName,password,"", accDesc, userName,ipAddress,importHash,resourceUrl, new HashMap<String, String>(), ldapDnHash, null, "Keepass");
			}
			// Any returned text other than "SUCCESS" is audited as a failed import, and the entry
			// is not added to ids. A null message is treated like success.
			if (message != null && !message.equals("SUCCESS"))
			{
				PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, AuditConstants.importFailed, message);
				continue;
			}
			// The resource id is looked up again by title, so an entry whose title matches an
			// existing resource contributes that resource's id. The id is added once, and only
			// when its owner is the current user.
			Long ownerId = PMPUtils.getResourceOwnerId(PersistenceHandler.getResourceId(resourceName, null));
			if(!ids.contains(PersistenceHandler.getResourceId(resourceName, null).toString()) && ownerId.equals(userId))
			{
				ids.add(PersistenceHandler.getResourceId(resourceName, null).toString());
			}					
		}
		boolean isRootGroup=group.isRootGroup();
		// Parent and level default to 0, which makes a top-level group. In version "1" the root is
		// never stored, so its direct children stay at parent 0 and deeper groups look up their
		// parent by name. In other versions the root is stored as a group too, so every non-root
		// group looks up its parent. The lookup by name and user relies on the parent having been
		// created earlier in this recursion.
		long parent=0L;
		long level=0L;
		String policy= PersistenceHandler.getDefaultRule();
		boolean isExists=PersistenceHandler.isResourceGroupExists(group.getName(),userId);
		if(!isRootGroup && !group.getParent().isRootGroup() && version.equals("1") )
		{
			parent = MSPUtil.getResourceGroupId((group.getParent()).getName(), userId);
		}
		else if(!isRootGroup && !version.equals("1"))
		{
			parent = MSPUtil.getResourceGroupId((group.getParent()).getName(), userId);
		}

		// The nesting level is taken from the parent group only when one was found.
		if(parent!=0L)
		{
			level=NestedGroupUtils.getParentLevel(parent);
		}
		String[] resourceIds=new String[ids.size()];
		resourceIds=ids.toArray(resourceIds);
		// A new group is created, filled with resourceIds and audited as added. In version "1" the
		// root is excluded; in other versions it is created like any other group. The MSP
		// replication call repeats the creation for clients when MSP is enabled and the thread has
		// an organization.
		if(!isExists && !isRootGroup && version.equals("1"))
		{
			Long groupId=PersistenceHandler.addGroup(group.getName(),"",policy,userId,Long.valueOf(parent),Long.valueOf(level));
			PersistenceHandler.addGroup(groupId, resourceIds);
			PersistenceHandler.resourceAudit(group.getName()+I18N.getMsg("java.AddGroupByCriteria._Group_Name", new Object[0]), I18NUtil.getMsg("java.AddAccountAction.NA"),userName,ipAddress,AuditConstants.resourceGroupAdded,I18NUtil.getMsg("java.PersistenceHandler.Imported_from_Keepass"));
			if (MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread())
			{
				MSPReplicator.getInstance().addResourceGroupInClients(group.getName(), "", policy,  userId,  parent, level, false, null, null, null, null);
			}
		}
		else if(!isExists && !version.equals("1"))
		{
			Long groupId=PersistenceHandler.addGroup(group.getName(),"",policy,userId,Long.valueOf(parent),Long.valueOf(level));
			PersistenceHandler.addGroup(groupId, resourceIds);
			PersistenceHandler.resourceAudit(group.getName()+I18N.getMsg("java.AddGroupByCriteria._Group_Name", new Object[0]), I18NUtil.getMsg("java.AddAccountAction.NA"),userName,ipAddress,AuditConstants.resourceGroupAdded,I18NUtil.getMsg("java.PersistenceHandler.Imported_from_Keepass"));
			if (MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread())
			{
				MSPReplicator.getInstance().addResourceGroupInClients(group.getName(), "", policy,  userId,  parent, level, false, null, null, null, null);
			}
		}
		else if(isExists && resourceIds.length >= 1)
		{
			// An existing group of the same name for this user only has the newly imported ids
			// added and is audited as modified. An existing group with no new ids is left
			// untouched.
			Long groupId = MSPUtil.getResourceGroupId(group.getName(),userId);
			PersistenceHandler.addGroup(groupId, resourceIds);
			PersistenceHandler.resourceAudit(group.getName()+I18N.getMsg("java.AddGroupByCriteria._Group_Name", new Object[0]), I18NUtil.getMsg("java.AddAccountAction.NA"),userName,ipAddress,AuditConstants.resourceGroupModified,I18NUtil.getMsg("java.PersistenceHandler.Imported_from_Keepass"));
			if (MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread())
			{
				MSPReplicator.getInstance().addResourceGroupInClients(group.getName(), "", policy,  userId,  parent, level, false, null, null, null, null);
			}
		}
		// Subgroups are handled after this group exists, in the order the database returns them,
		// with the same limit, user and overwrite settings.
		for (Group grp:group.getGroups()) 
		{
			addResourcesAndGroups(grp,allowedCount,userName,ipAddress,overWrite, request,version);
		}
	}
}
