/*
 * Reads, stores and fills in the subject and body of notification mail templates. Callers name a
 * template by a dummy id, and getTemplateId maps it to the stored TEMPLATEID in Ptrx_MailTemplate.
 * That TEMPLATEID then keys rows in Ptrx_MailTemplateDetails when custom text is saved or read.
 * getDefaultTemplateDetails supplies built-in text for ids 1 to 23 from MailTemplateConstants,
 * getMailTemplates lists all templates through a SQL view, and replaceMessagePlaceHolder expands
 * %NAME% tokens in a message. The methods share no state beyond the persistence layer.
 */
package com.adventnet.passtrix;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * All members are static and the class holds no fields, so every call reads the database again.
 */
public class MailTemplateUtils {

	/**
	 * Updates the subject and message of an existing template row, or inserts a new row. Any
	 * failure is printed and passed on to the caller.
	 */
	public static void addMailTemplateDetails(Long dummyTemplateId,String subject, String message, String templateName) throws Exception {
		// Returns silently, saving nothing and writing no audit entry, when the edition does not
		// enable the feature checked here.
		if(!FeatureEditionMapper.featureEnabled((byte) 24)){
			return;
		}
		try
		{
			// The caller's login name and remote host are read up front because the audit entry
			// written after the save needs both.
			String userName=AuthUtil.getUserCredential().getLoginName();
			String ipAddress=ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
			// The dummy id is mapped to the stored TEMPLATEID, and the same criteria both detects
			// an existing details row and targets the update.
			Long templateId=getTemplateId(dummyTemplateId);
			Column column = new Column("Ptrx_MailTemplateDetails","TEMPLATEID");
			Criteria crit = new Criteria(column,templateId,0);
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_MailTemplateDetails",crit);
			// containsTable is true only when at least one details row matched, so an existing
			// customisation is overwritten in place: every matching row gets the new subject and
			// message, while its TEMPLATEDESC stays as stored.
			if(dataObj.containsTable("Ptrx_MailTemplateDetails")){
				UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_MailTemplateDetails");
				query.setCriteria(crit);
				query.setUpdateColumn("SUBJECT", subject);
				query.setUpdateColumn("MESSAGE", message);
				PersistenceHandler.persistence.update(query);
			}
			else{
				// The description is only needed for a new row. It defaults to the add-user text,
				// which therefore also covers dummy id 1 and any id outside 2 to 23. Each later
				// test overrides it when its id matches, e.g. dummy id 9 gives PASSACCREQUEST.
				String templateDesc= MailTemplateConstants.ADDUSERDESC;
				if(dummyTemplateId==2)
					templateDesc=MailTemplateConstants.ROLECHANGEDESC;
				if(dummyTemplateId==3)
					templateDesc=MailTemplateConstants.RESOWNASSIGN;
				if(dummyTemplateId==4)
					templateDesc=MailTemplateConstants.RESOWNREMOVAL;
				if(dummyTemplateId==5)
					templateDesc=MailTemplateConstants.RESGRPOWNASSIGN;
				if(dummyTemplateId==6)
					templateDesc=MailTemplateConstants.RESGRPOWNREMOVAL;
				if(dummyTemplateId==7)
					templateDesc=MailTemplateConstants.TWOFACTOR;
				if(dummyTemplateId==8)
					templateDesc=MailTemplateConstants.ONETIMEPASS;
				if(dummyTemplateId==9)
					templateDesc=MailTemplateConstants.PASSACCREQUEST;
				if(dummyTemplateId==10)
					templateDesc=MailTemplateConstants.PASSCHANGFAILED;
				if(dummyTemplateId==11)
					templateDesc=MailTemplateConstants.PASSACCAPPROVED;
				if(dummyTemplateId==12)
					templateDesc=MailTemplateConstants.PASSACCREJECTEDBYAPPROVER;
				if(dummyTemplateId==13)
					templateDesc=MailTemplateConstants.PASSACCREJECTED;
				if(dummyTemplateId==14)
					templateDesc=MailTemplateConstants.LISTERNERAPPROVAL;
				if(dummyTemplateId==15) {
					templateDesc=MailTemplateConstants.AUTOLOGON;
				}
				if(dummyTemplateId==16)        
					templateDesc=MailTemplateConstants.PASSACCREQUEST_AUTOAPPROVE;
				if(dummyTemplateId==17)        
					templateDesc=MailTemplateConstants.ACCSHAREGIVENDESC;
				if(dummyTemplateId==18)
					templateDesc=MailTemplateConstants.ACCSHAREREVOKEDDESC;
				if(dummyTemplateId==19)
					templateDesc=MailTemplateConstants.RESSHAREGIVENDESC;
				if(dummyTemplateId==20)
					templateDesc=MailTemplateConstants.RESSHAREREVOKEDDESC;
				if(dummyTemplateId==21)
					templateDesc=MailTemplateConstants.RESGRPSHAREGIVENDESC;
				if(dummyTemplateId==22)
					templateDesc=MailTemplateConstants.RESGRPSHAREREVOKEDDESC;
				if(dummyTemplateId==23)
					templateDesc=MailTemplateConstants.HELPDESKLISTENERDESC;

				// Builds a fresh row with all four columns and persists it through an update on a
				// new data object.
				DataObject dobj = PersistenceHandler.getNewDO();
				Row actionRow = new Row("Ptrx_MailTemplateDetails");
				actionRow.set("TEMPLATEID",templateId);
				actionRow.set("TEMPLATEDESC",templateDesc);
				actionRow.set("SUBJECT",subject);
				actionRow.set("MESSAGE", message);

				dobj.addRow(actionRow);
				PersistenceHandler.persistence.update(dobj);
			}

			// The audit entry is written after both the update and the insert path, naming the
			// template through the caller-supplied templateName, and is skipped if the save threw.
			PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.eMailTemplateModified, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.MailTemplateUtils.Mail_Template_Modified_for_templateName",new String[]{templateName}));
		}
		catch (Exception e) {
			// The failure is printed and then rethrown so the caller still sees it, including one
			// raised by the audit call.
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Returns the stored custom subject and message for a dummy id. With no details row the table
	 * stays empty, and if several rows match, the last one read wins. Failures, including a null
	 * column value rejected by Hashtable, are printed and leave the table empty or partly filled
	 * rather than being thrown.
	 */
	public static Hashtable getTemplateDetails(Long templateDummyId) throws Exception {
		Hashtable templateDetails=new Hashtable();
		String message=null;
		String subject=null;
		try {
			Long templateId=getTemplateId(templateDummyId);
			Column column = new Column("Ptrx_MailTemplateDetails","TEMPLATEID");
			Criteria crit = new Criteria(column,templateId,0);
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_MailTemplateDetails",crit);
			if(dataObj.containsTable("Ptrx_MailTemplateDetails")){
				Iterator it = dataObj.getRows("Ptrx_MailTemplateDetails");
				while(it.hasNext()){
					Row rw = (Row) it.next();
					message=(String)rw.get("MESSAGE");
					subject=(String)rw.get("SUBJECT");
				}
				templateDetails.put("MESSAGE", message);
				templateDetails.put("SUBJECT", subject);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return templateDetails;
	}
	/**
	 * Expands each %TOKEN% that appears in message and returns the result with all newlines
	 * removed. A token's argument is only read when that token is present, so arguments for absent
	 * tokens may be null.
	 */
	public static String replaceMessagePlaceHolder(String message,Long userId,String resourceName,String accountName,Long passwdId,String dnsName, String groupName) throws Exception{

		String userName=PMPUtils.getUserName(userId);
		// The full name is only looked up when the login name resolved for userId is not null.
		if(message.indexOf("%USERFULLNAME%")!=-1 && userName !=null){
			String userFullName=PMPUtils.getUserAuditName(userId);
			// Backslashes are doubled first, then each $ gets a backslash, because replaceAll
			// treats both as special in its replacement text. Doing it in this order keeps the
			// backslash added before $ from being doubled. For example, C:\x$1 becomes C:\\x\$1
			// and is inserted literally instead of $1 being read as a group reference.
			userFullName=userFullName.replaceAll("\\\\", "\\\\\\\\").replace("$", "\\$");
			message=message.replaceAll("\\%USERFULLNAME\\%", userFullName);
		}
		if(message.indexOf("%USERNAME%")!=-1){
			userName=userName.replaceAll("\\\\", "\\\\\\\\").replace("$", "\\$");
			message=message.replaceAll("\\%USERNAME\\%", userName);
		}
		if(message.indexOf("%RESOURCENAME%")!=-1){
			resourceName=resourceName.replaceAll("\\\\", "\\\\\\\\").replace("$", "\\$");
			message=message.replaceAll("\\%RESOURCENAME\\%", resourceName);
		}
		if(message.indexOf("%ACCOUNTNAME%")!=-1){
			accountName=accountName.replaceAll("\\\\", "\\\\\\\\").replace("$", "\\$");
			message=message.replaceAll("\\%ACCOUNTNAME\\%", accountName);
		}
		// Filled from the same resourceName argument as %RESOURCENAME%.
		if(message.indexOf("%TRANSFEREDRESOURCES%")!=-1){
			resourceName=resourceName.replaceAll("\\\\", "\\\\\\\\").replace("$", "\\$");
			message=message.replaceAll("\\%TRANSFEREDRESOURCES\\%", resourceName);
		}
		if(message.indexOf("%GROUPNAME%")!=-1){
			groupName=groupName.replaceAll("\\\\", "\\\\\\\\").replace("$", "\\$");
			message=message.replaceAll("\\%GROUPNAME\\%", groupName);
		}
		// The password token is only handled when a password id is given; otherwise %PASSWORD%
		// stays in the text.
		if(passwdId != null)
		{
			if(message.indexOf("%PASSWORD%")!=-1){
				// Starts at the raise-request state so that, if the access check throws, the
				// status is not 0 and the password is withheld.
				int status=AccessControlUtils.AccessControlState.RAISE_REQUEST.stateIndentificationNumber;
				try
				{
					status = AccessControlUtils.isChangePasswordAllowed(passwdId,userId);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				String password="";
				// Only status 0 from the access check lets the stored password in. Any other
				// status, or a null stored password, replaces the token with an empty string.
				if(status == 0)
				{
					password=PersistenceHandler.getPassword(passwdId);
					if(password==null){
						password="";
					}
				}
				password=password.replaceAll("\\\\", "\\\\\\\\").replace("$", "\\$");
				message=message.replaceAll("\\%PASSWORD\\%", password);
			}
		}
		if(message.indexOf("%DNSNAME%")!=-1){
			dnsName=dnsName.replaceAll("\\\\", "\\\\\\\\").replace("$", "\\$");
			message=message.replaceAll("\\%DNSNAME\\%", dnsName);
		}
		// The organization token is only replaced in MSP mode, using the login URL of the
		// organization whose id is held for the current thread; otherwise it is left in place.
		if(MSPUtil.isMSPEnabled && message.indexOf("%ORGANIZATIONNAME%")!=-1){
			String orgName = OrganizationUtil.getInstance().getOrgLoginUrl(MSPUtil.getOrgIdLongFromThreadLocal());
			message = message.replaceAll("\\%ORGANIZATIONNAME\\%", orgName);
		}

		// Newlines are stripped from the finished message, including any carried in by substituted
		// values.
		message=message.replaceAll("\n", "");
		return message;
	}

	/**
	 * Same as the two-argument form with isEditView false, so the share templates return their
	 * non-edit message text.
	 */
	public static Hashtable getDefaultTemplateDetails(Long templateId) throws Exception {
		return getDefaultTemplateDetails(templateId,false);
	}

	/**
	 * Picks the built-in subject and message for dummy ids 1 to 23 from MailTemplateConstants. For
	 * ids 17 to 22 the subject is always PASSWORDALERT, and isEditView selects the EDIT variant of
	 * the message; e.g. id 19 with isEditView true gives RESSHAREGIVENDESCEDIT. Hashtable rejects
	 * null values, so callers must pass an id in that range: any other id leaves both strings null
	 * and the put below throws NullPointerException.
	 */
	public static Hashtable getDefaultTemplateDetails(Long dummyTemplateId,boolean isEditView) throws Exception {
		Hashtable templateDetails=new Hashtable();
		String templateMess=null;
		String templateSubj=null;
		if(dummyTemplateId==1){
			templateMess=MailTemplateConstants.ADDUSERMESS;
			templateSubj=MailTemplateConstants.ADDUSERSUBJ;
		}
		if(dummyTemplateId==2){
			templateMess=MailTemplateConstants.ROLECHANGEMESS;
			templateSubj=MailTemplateConstants.ROLECHANGESUBJ;
		}
		if(dummyTemplateId==3){
			templateMess=MailTemplateConstants.RESOWNASSIGNMESS;
			templateSubj=MailTemplateConstants.RESOWNASSIGNSUBJ;
		}
		if(dummyTemplateId==4){
			templateMess=MailTemplateConstants.RESOWNREMOVALMESS;
			templateSubj=MailTemplateConstants.RESOWNREMOVALSUBJ;
		}
		if(dummyTemplateId==5){
			templateMess=MailTemplateConstants.RESGRPOWNASSIGNMESS;
			templateSubj=MailTemplateConstants.RESGRPOWNASSIGNSUBJ;
		}
		if(dummyTemplateId==6){
			templateMess=MailTemplateConstants.RESGRPOWNREMOVALMESS;
			templateSubj=MailTemplateConstants.RESGRPOWNREMOVALSUBJ;
		}
		if(dummyTemplateId==7){
			templateMess=MailTemplateConstants.TWOFACTORMESS;
			templateSubj=MailTemplateConstants.TWOFACTORSUBJ;
		}
		if(dummyTemplateId==8){
			templateMess=MailTemplateConstants.ONETIMEPASSMESS;
			templateSubj=MailTemplateConstants.ONETIMEPASSSUBJ;
		}
		if(dummyTemplateId==9){
			templateMess=MailTemplateConstants.PASSACCREQUESTMESS;
			templateSubj=MailTemplateConstants.PASSACCREQUESTSUBJ;
		}
		if(dummyTemplateId==10){
			templateMess=MailTemplateConstants.PASSCHANGFAILEDMESS;
			templateSubj=MailTemplateConstants.PASSCHANGFAILEDSUBJ;
		}
		if(dummyTemplateId==11){
			templateMess=MailTemplateConstants.PASSACCAPPROVEDMESS;
			templateSubj=MailTemplateConstants.PASSACCAPPROVEDSUBJ;
		}
		if(dummyTemplateId==12){
			templateMess=MailTemplateConstants.PASSACCREJECTEDBYAPPROVERMESS;
			templateSubj=MailTemplateConstants.PASSACCREJECTEDBYAPPROVERSUBJ;
		}
		if(dummyTemplateId==13){
			templateMess=MailTemplateConstants.PASSACCREJECTEDMESS;
			templateSubj=MailTemplateConstants.PASSACCREJECTEDSUBJ;
		}
		if(dummyTemplateId==14){
			templateMess=MailTemplateConstants.LISTERNERAPPROVALMESS;
			templateSubj=MailTemplateConstants.LISTERNERAPPROVALSUBJ;
		}
		if(dummyTemplateId==15){
			templateMess=MailTemplateConstants.AUTOLOGONMESS;
			templateSubj=MailTemplateConstants.AUTOLOGONSUBJ;
		}
		if(dummyTemplateId==16){
			templateMess=MailTemplateConstants.PASSACCREQUESTAUTOAPPROVEMESS;
			templateSubj=MailTemplateConstants.PASSACCREQUESTAUTOAPPROVESUBJ;
		}
		if(dummyTemplateId==17){
			if(isEditView)
			{
				templateMess=MailTemplateConstants.ACCSHAREGIVENDESCEDIT;
			}
			else
			{
				templateMess=MailTemplateConstants.ACCSHAREGIVENDESC;
			}
			templateSubj=MailTemplateConstants.PASSWORDALERT;
		}
		if(dummyTemplateId==18){
			if(isEditView)
			{
				templateMess=MailTemplateConstants.ACCSHAREREVOKEDDESCEDIT;
			}
			else
			{
				templateMess=MailTemplateConstants.ACCSHAREREVOKEDDESC;
			}
			templateSubj=MailTemplateConstants.PASSWORDALERT;
		}
		if(dummyTemplateId==19){
			if(isEditView)
			{
				templateMess=MailTemplateConstants.RESSHAREGIVENDESCEDIT;
			}
			else
			{
				templateMess=MailTemplateConstants.RESSHAREGIVENDESC;
			}
			templateSubj=MailTemplateConstants.PASSWORDALERT;
		}
		if(dummyTemplateId==20){
			if(isEditView)
			{
				templateMess=MailTemplateConstants.RESSHAREREVOKEDDESCEDIT;
			}
			else
			{
				templateMess=MailTemplateConstants.RESSHAREREVOKEDDESC;
			}
			templateSubj=MailTemplateConstants.PASSWORDALERT;
		}
		if(dummyTemplateId==21){
			if(isEditView)
			{
				templateMess=MailTemplateConstants.RESGRPSHAREGIVENDESCEDIT;
			}
			else
			{
				templateMess=MailTemplateConstants.RESGRPSHAREGIVENDESC;
			}
			templateSubj=MailTemplateConstants.PASSWORDALERT;
		}
		if(dummyTemplateId==22){
			if(isEditView)
			{
				templateMess=MailTemplateConstants.RESGRPSHAREREVOKEDDESCEDIT;
			}
			else
			{
				templateMess=MailTemplateConstants.RESGRPSHAREREVOKEDDESC;
			}
			templateSubj=MailTemplateConstants.PASSWORDALERT;
		}
		if(dummyTemplateId==23){
			templateMess=MailTemplateConstants.HELPDESKLISTENERDESC;
			templateSubj=MailTemplateConstants.HELPDESKLISTENERSUBJ;
		}
		templateDetails.put("MESSAGE", templateMess);
		templateDetails.put("SUBJECT", templateSubj);
		return templateDetails;
	}

	/**
	 * Looks up Ptrx_MailTemplate by DUMMYID and returns its TEMPLATEID, taking the last row when
	 * several match. Returns null when none match or when the lookup fails, the failure being
	 * printed rather than thrown.
	 */
	public static Long getTemplateId(Long dummyId) throws Exception {
		Long templateId=null;
		try {
			Column column = new Column("Ptrx_MailTemplate","DUMMYID");
			Criteria crit = new Criteria(column,dummyId,0);
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_MailTemplate",crit);
			if(dataObj.containsTable("Ptrx_MailTemplate")){
				Iterator it = dataObj.getRows("Ptrx_MailTemplate");
				while(it.hasNext()){
					Row rw = (Row) it.next();
					templateId=(Long)rw.get("TEMPLATEID");
				}
			}
			return templateId;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same lookup as getTemplateId but returns TEMPLATENAME, again giving null when nothing
	 * matches or the lookup fails.
	 */
	public static String getTemplateName(Long dummyTemplateId) throws Exception {
		String tempName=null;
		try {
			Column column = new Column("Ptrx_MailTemplate","DUMMYID");
			Criteria crit = new Criteria(column,dummyTemplateId,0);
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_MailTemplate",crit);
			if(dataObj.containsTable("Ptrx_MailTemplate")){
				Iterator it = dataObj.getRows("Ptrx_MailTemplate");
				while(it.hasNext()){
					Row rw = (Row) it.next();
					tempName=(String)rw.get("TEMPLATENAME");
				}
			}
			return tempName;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Lists every template from the MailTemplateView SQL as a flat table keyed by row index: row i
	 * is stored under TEMPID<i>, TEMPNAME<i> and TEMPDESC<i>, so the first row uses TEMPID0.
	 * Returns null only if building the query fails.
	 */
	public static Hashtable getMailTemplates() throws Exception {
		try {
			String query=PersistenceHandler.getSQLQueryForCV("MailTemplateView");
			// The view's ${SCRITERIA} placeholder becomes 1=1, so no rows are filtered out.
			query=query.replaceAll("\\$\\{SCRITERIA\\}","1=1");

			QueryUtil quObj=new QueryUtil();
			ResultSet dataSet = null;
			Hashtable hash = new Hashtable();
			ArrayList userAccess = new ArrayList();
			try {
				dataSet = quObj.executeQuery(query);
				int i=0;
				while(dataSet.next()) {
					// Column 1 is read as text and parsed. A null id becomes the string null,
					// fails to parse, and ends the loop through the catch below, keeping the rows
					// read so far.
					Long templateId=Long.parseLong(String.valueOf(dataSet.getString(1)));
					// String.valueOf turns a null name into the text null, so the equals checks
					// below never see null.
					String templateName=String.valueOf(dataSet.getString(2));

					String templateDesc=dataSet.getString(3);
					// With no stored description, one is inferred by comparing the name with
					// localized labels; a name matching none of them keeps a null description.
					if(templateDesc==null){
						if(templateName.equals(I18N.getMsg("jsp.admin.users.CreateUser.Add_User")))
							templateDesc=MailTemplateConstants.ADDUSERDESC;
						if(templateName.equals(I18N.getMsg("jsp.admin.mailtemplates.User_Role_Change")))
							templateDesc=MailTemplateConstants.ROLECHANGEDESC;
						if(templateName.equals(I18N.getMsg("jsp.admin.mailtemplates.Resource_Ownership_Assigned")))
							templateDesc=MailTemplateConstants.RESOWNASSIGN;
						if(templateName.equals(I18N.getMsg("jsp.admin.mailtemplates.Resource_Ownership_Removed")))
							templateDesc=MailTemplateConstants.RESOWNREMOVAL;
						if(templateName.equals(I18N.getMsg("jsp.admin.mailtemplates.Resource_Group_Ownership_Assigned")))
							templateDesc=MailTemplateConstants.RESGRPOWNASSIGN;
						if(templateName.equals(I18N.getMsg("jsp.admin.mailtemplates.Resource_Group_Ownership_Removed")))
							templateDesc=MailTemplateConstants.RESGRPOWNREMOVAL;
						if(templateName.equals(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Two_Factor_Authentication_Enabled")))
							templateDesc=MailTemplateConstants.TWOFACTOR;
						if(templateName.equals(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.One_Time_Password_Mail")))
							templateDesc=MailTemplateConstants.ONETIMEPASS;
						if(templateName.equals(I18N.getMsg("java.MailTemplateConstants.Password_Access_Request")))
							templateDesc=MailTemplateConstants.PASSACCREQUEST;
						if(templateName.equals(AuditConstants.passwordChangeFailed))
							templateDesc=MailTemplateConstants.PASSCHANGFAILED;
						if(templateName.equals(I18N.getMsg("jsp.admin.mailtemplates.Password_Access_Approved")))
							templateDesc=MailTemplateConstants.PASSACCAPPROVED;
						if(templateName.equals(I18N.getMsg("jsp.admin.mailtemplates.Password_Access_Rejected_by_Approver")))
							templateDesc=MailTemplateConstants.PASSACCREJECTEDBYAPPROVER;
						if(templateName.equals(I18N.getMsg("jsp.admin.mailtemplates.Password_Access_Rejected")))
							templateDesc=MailTemplateConstants.PASSACCREJECTED;
						if(templateName.equals(I18N.getMsg("jsp.admin.mailtemplates.Listener_Approval_Request")))
							templateDesc=MailTemplateConstants.LISTERNERAPPROVAL;
						if(templateName.equals(I18N.getMsg("jsp.admin.mailtemplates.Auto_Logon_Approval_Request")))
							templateDesc=MailTemplateConstants.AUTOLOGON;
						if(templateName.equals(I18N.getMsg("java.MailTemplateConstants.Password_Access_Request_auto_approved")))
							templateDesc=MailTemplateConstants.PASSACCREQUEST_AUTOAPPROVE;
					}
					hash.put("TEMPID"+i,templateId);
					hash.put("TEMPNAME"+i,templateName);
					// String.valueOf stores a null description as the text null, since Hashtable
					// rejects null values.
					hash.put("TEMPDESC"+i,String.valueOf(templateDesc));
					i++;
				}
			}catch(Exception exc){
				exc.printStackTrace();
				return hash;
			}finally{
				// Closes the result set on both the normal and the error path.
				quObj.safeClose(dataSet);
			}
			return hash;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
