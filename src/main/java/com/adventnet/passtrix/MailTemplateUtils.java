/*
 * Manages e-mail templates kept in the Ptrx_MailTemplate and Ptrx_MailTemplateDetails tables. A
 * caller's dummy id is first mapped to a stored TEMPLATEID by getTemplateId.
 * addMailTemplateDetails then updates or inserts the subject and message for that id, and
 * getTemplateDetails reads them back. getDefaultTemplateDetails supplies the built-in subject and
 * message for dummy ids 1 to 23, replaceMessagePlaceHolder fills %NAME% tokens in a message with
 * live values, and getMailTemplates lists every template as indexed key/value pairs.
 */
package com.adventnet.passtrix;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.regex.Matcher;

/**
 * Holds only static methods and no fields, so every call reads or writes the database afresh and
 * calls may come in any order.
 */
public class MailTemplateUtils
{
	/**
	 * To add the mail template details.
	 * @param dummyTemplateId
	 * @param subject
	 * @param message
	 * @param templateName
	 * @throws Exception
	 */
	public static void addMailTemplateDetails(Long dummyTemplateId, String subject, String message,String templateName) throws Exception
	{
		// When the edition does not support the MailTemplate feature role, the method returns at
		// once: nothing is saved, nothing is audited and no error reaches the caller.
		if(!Roles.FeatureRole.get("MailTemplate").isEditionSupported())
		{
			return;
		}
		try
		{
			// The login name and remote host are captured before any write and are used only by
			// the audit entry recorded after the save.
			String userName  = AuthUtil.getUserCredential().getLoginName();
			String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
			// getTemplateId yields null when no Ptrx_MailTemplate row has this DUMMYID or when its
			// lookup fails, and that value is passed unchanged into the criteria and the new row
			// below.
			Long templateId  =  getTemplateId(dummyTemplateId);
			Column column = new Column("Ptrx_MailTemplateDetails", "TEMPLATEID");
			Criteria crit = new Criteria(column,templateId,0);
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_MailTemplateDetails",crit);
			// An existing detail row has only SUBJECT and MESSAGE overwritten, so its stored
			// TEMPLATEDESC is kept. Without a row, a new one is inserted with a description chosen
			// from the dummy id.
			if(dataObj.containsTable("Ptrx_MailTemplateDetails"))
			{
				UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_MailTemplateDetails");
				query.setCriteria(crit);
				query.setUpdateColumn("SUBJECT",subject);
				query.setUpdateColumn("MESSAGE",message);
				PersistenceHandler.persistence.update(query);		
			}
			else
			{
				// ADDUSERDESC is the starting value, so dummy id 1 and any id that no check below
				// matches, such as 99, are stored with it. The id holds one value, so at most one
				// of the following checks matches and replaces it.
				String templateDesc =  MailTemplateConstants.ADDUSERDESC;
				if(dummyTemplateId.longValue()==2)
				{
					templateDesc =  MailTemplateConstants.ROLECHANGEDESC;
				}
				if(dummyTemplateId.longValue()==3)
				{
					templateDesc =  MailTemplateConstants.RESOWNASSIGN;
				}
				if(dummyTemplateId.longValue()==4)
				{
					templateDesc =  MailTemplateConstants.RESOWNREMOVAL;
				}
				if(dummyTemplateId.longValue()==5)
				{
					templateDesc =  MailTemplateConstants.RESGRPOWNASSIGN;
				}
				if(dummyTemplateId.longValue()==6)
				{
					templateDesc =  MailTemplateConstants.RESGRPOWNREMOVAL;
				}
				if(dummyTemplateId.longValue()==7)
				{
					templateDesc =  MailTemplateConstants.TWOFACTOR;
				}

				if(dummyTemplateId.longValue()==8)
				{
					templateDesc =  MailTemplateConstants.ONETIMEPASS;
				}
				if(dummyTemplateId.longValue()==9)
				{
					templateDesc =  MailTemplateConstants.PASSACCREQUEST;
				}
				if(dummyTemplateId.longValue()==10)
				{
					templateDesc =  MailTemplateConstants.PASSCHANGFAILED;
				}
				if(dummyTemplateId.longValue()==11)
				{
					templateDesc =  MailTemplateConstants.PASSACCAPPROVED;
				}
				if(dummyTemplateId.longValue()==12)
				{
					templateDesc =  MailTemplateConstants.PASSACCREJECTEDBYAPPROVER;
				}
				if(dummyTemplateId.longValue()==13)
				{
					templateDesc =  MailTemplateConstants.PASSACCREJECTED;
				}
				if(dummyTemplateId.longValue()==14)
				{
					templateDesc =  MailTemplateConstants.LISTERNERAPPROVAL;
				}
				if(dummyTemplateId.longValue()==15)
				{
					templateDesc =  MailTemplateConstants.AUTOLOGON;
				}
				if(dummyTemplateId.longValue()==16)
				{
					templateDesc =  MailTemplateConstants.PASSACCREQUEST_AUTOAPPROVE;
				}
				if(dummyTemplateId.longValue()==17)
				{
					// For dummy ids 17 to 22 the description is not a constant. It is a rendered
					// sample message: a localized greeting line, then "<br>", then the localized
					// share notification text filled with fixed sample arguments and the server
					// URL.
					templateDesc =  I18NUtil.getMsg("java.EditUser.Hi_uName",new String[] {"John"})+"<br>"
					+I18NUtil.getMsg("java.ShareNotificationUtil.AccShareGivenMsg",new String[] {"Read","root","demo-server.example","admin","Mon, 28 May 2012 10:39:18",MailTemplateConstants.getServerURL()});
				}

				if(dummyTemplateId.longValue()==18)
				{
					templateDesc =  I18NUtil.getMsg("java.EditUser.Hi_uName",new String[] {"John"})+"<br>"
					+I18NUtil.getMsg("java.ShareNotificationUtil.AccShareRevokedMsg",new String[] {"Read","root","demo-server.example","admin","Mon, 28 May 2012 10:39:18",MailTemplateConstants.getServerURL()});
				}

				if(dummyTemplateId.longValue()==19)
				{
					templateDesc =  I18NUtil.getMsg("java.EditUser.Hi_uName",new String[] {"John"})+"<br>"
					+I18NUtil.getMsg("java.ShareNotificationUtil.ResShareGivenMsg",new String[] {"Read","demo-server.example","admin","Mon, 28 May 2012 10:39:18",MailTemplateConstants.getServerURL()});
				}

				if(dummyTemplateId.longValue()==20)
				{
					templateDesc =  I18NUtil.getMsg("java.EditUser.Hi_uName",new String[] {"John"})+"<br>"
					+I18NUtil.getMsg("java.ShareNotificationUtil.ResShareRevokedMsg",new String[] {"Read","demo-server.example","admin","Mon, 28 May 2012 10:39:18",MailTemplateConstants.getServerURL()});
				}

				if(dummyTemplateId.longValue()==21)
				{
					templateDesc =  I18NUtil.getMsg("java.EditUser.Hi_uName",new String[] {"John"})+"<br>"
					+I18NUtil.getMsg("java.ShareNotificationUtil.ResGroupShareGivenMsg",new String[] {"Read","Windows Servers Group","admin","Mon, 28 May 2012 10:39:18",MailTemplateConstants.getServerURL()});
				}
				if(dummyTemplateId.longValue()==22)
				{
					templateDesc =  I18NUtil.getMsg("java.EditUser.Hi_uName",new String[] {"John"})+"<br>"
					+I18NUtil.getMsg("java.ShareNotificationUtil.ResGroupShareRevokedMsg",new String[] {"Read","Windows Servers Group","admin","Mon, 28 May 2012 10:39:18",MailTemplateConstants.getServerURL()});
				}

				if(dummyTemplateId.longValue()==23)
				{
					// Id 23 reuses the same helpdesk listener text that getDefaultTemplateDetails
					// returns as the message body.
					templateDesc =  MailTemplateConstants.HELPDESKLISTENERDESC;
	
				}
				// The new row is placed in a fresh DataObject holding only that row and written
				// through persistence.update in one call.
				DataObject dobj = PersistenceHandler.getNewDO();

				Row actionRow = new Row("Ptrx_MailTemplateDetails");
				actionRow.set("TEMPLATEID",templateId);
				actionRow.set("TEMPLATEDESC",templateDesc);
				actionRow.set("SUBJECT",subject);
				actionRow.set("MESSAGE",message);
				dobj.addRow(actionRow);
				PersistenceHandler.persistence.update(dobj);
			}
			// Auditing
			PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),I18NUtil.getMsg("java.AddAccountAction.NA"),userName,ipAddress,AuditConstants.eMailTemplateModified ,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.MailTemplateUtils.Mail_Template_Modified_for_templateName",new String[]{templateName}));

			//Audit ends
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// The stack trace is printed and the same exception is rethrown, so a failed lookup or
			// write reaches the caller and the audit entry, which comes after the write inside the
			// try, is skipped.
			throw e;
		}
	}
	/**
	 * To get the template details.
	 * @param templateDummyId
	 * @throws Exception
	 */

	public static Hashtable getTemplateDetails(Long templateDummyId)throws Exception
	{
		// Comes back empty when no detail row exists for the mapped id. It also comes back empty
		// when the lookup throws, because that exception is printed and swallowed here rather than
		// rethrown.
		Hashtable templateDetails = new Hashtable();
		String message = null;
		String subject = null;

		try
		{
			Long  templateId  =  getTemplateId(templateDummyId);
			Column column = new Column("Ptrx_MailTemplateDetails", "TEMPLATEID");
			Criteria crit = new Criteria(column,templateId,0);
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_MailTemplateDetails",crit);
			if(dataObj.containsTable("Ptrx_MailTemplateDetails"))
			{

				// If several detail rows share the TEMPLATEID, each overwrites the previous
				// values, so the last row iterated supplies both message and subject.
				for(Iterator it =dataObj.getRows("Ptrx_MailTemplateDetails");it.hasNext();)
				{
					Row rw = (Row)it.next();
					message = (String)rw.get("MESSAGE");
					subject = (String)rw.get("SUBJECT");
				}
				templateDetails.put("MESSAGE",message);
				templateDetails.put("SUBJECT",subject);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return templateDetails;
	}
	/**
	 * This method is used to replace the message with place holder.
	 * @param message
	 * @param userId
	 * @param resourceName
	 * @param accountName
	 * @param passwdId
	 * @param dnsName
	 * @param groupName
	 * @throws Exception
	 */
	public static String replaceMessagePlaceHolder(String message,Long userId,String resourceName,String accountName,Long passwdId,String dnsName,String groupName) throws Exception
	{
		// The user name is looked up once. When it is null, both %USERFULLNAME% and %USERNAME% are
		// left in the message untouched, even though the full name comes from a separate lookup.
		String userName=PMPUtils.getUserName(userId);
		if ((message.indexOf("%USERFULLNAME%")!=-1) && userName!=null)
		{
			String userFullName=PMPUtils.getUserAuditName(userId);
			// quoteReplacement escapes '$' and '\' so replaceAll inserts the value literally. For
			// example, a name containing "$1" is written as typed instead of being read as a group
			// reference.
			userFullName=Matcher.quoteReplacement(userFullName);
			message = message.replaceAll("\\%USERFULLNAME\\%",userFullName);
		}
		if ((message.indexOf("%USERNAME%")!=-1) && userName!=null)
		{
			userName=Matcher.quoteReplacement(userName);
			message = message.replaceAll("\\%USERNAME\\%",userName);
		}
		// Each token is replaced only when it occurs and its value is non-null. A null argument
		// leaves its token, such as %RESOURCENAME%, visible in the output.
		if ((message.indexOf("%RESOURCENAME%")!=-1) && resourceName!=null)
		{
			resourceName=Matcher.quoteReplacement(resourceName);
			message = message.replaceAll("\\%RESOURCENAME\\%",resourceName);
		}
		if ((message.indexOf("%ACCOUNTNAME%")!=-1) && accountName!=null)
		{
			accountName=Matcher.quoteReplacement(accountName);
			message = message.replaceAll("\\%ACCOUNTNAME\\%",accountName);
		}
		// %TRANSFEREDRESOURCES% is filled from the same resourceName argument as %RESOURCENAME%,
		// not from a separate list.
		if ((message.indexOf("%TRANSFEREDRESOURCES%")!=-1) && resourceName!=null)
		{
			resourceName=Matcher.quoteReplacement(resourceName);
			message = message.replaceAll("\\%TRANSFEREDRESOURCES\\%",resourceName);
		}
		if ((message.indexOf("%GROUPNAME%")!=-1) && groupName!=null)
		{
			groupName=Matcher.quoteReplacement(groupName);
			message = message.replaceAll("\\%GROUPNAME\\%",groupName);
		}
		// When passwdId is given, %PASSWORD% never survives: it becomes either the stored password
		// or an empty string, and all occurrences are replaced.
		if(passwdId!=null &&(message.indexOf("%PASSWORD%")!=-1))
		{
			// The status starts at the RAISE_REQUEST state number, so if the access check throws,
			// that default stays and the password is not revealed.
			int status=AccessControlUtils.AccessControlState.RAISE_REQUEST.stateIndentificationNumber;
			try
			{
				status= AccessControlUtils.isChangePasswordAllowed(passwdId, userId);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			String password = "";
			// The stored password is fetched only when the access check returns 0. Any other
			// status, and a null stored password, leave the empty string in place.
			if(status==0)
			{
				password =  PersistenceHandler.getPassword(passwdId);
				if(password==null)
				{
					password="";
				}
			}
			password=Matcher.quoteReplacement(password);
			message = message.replaceAll("\\%PASSWORD\\%",password);
		}
		if((message.indexOf("%DNSNAME%")!=-1) && dnsName!=null)
		{
			dnsName=Matcher.quoteReplacement(dnsName);
			message = message.replaceAll("\\%DNSNAME\\%",dnsName);
		}
		// The organization token is filled only in MSP mode, with the login URL of the
		// organization whose id is held in the current thread. Outside MSP mode the token stays in
		// the message.
		if(MSPUtil.isMSPEnabled && message.indexOf("%ORGANIZATIONNAME%")!=-1)
		{
			String orgName=OrganizationUtil.getInstance().getOrgLoginUrl(MSPUtil.getOrgIdLongFromThreadLocal());
			message = message.replaceAll("\\%ORGANIZATIONNAME\\%",Matcher.quoteReplacement(orgName));
		}
		// Every '\n' is stripped after substitution, including any inside inserted values, so
		// "a\nb" becomes "ab". Carriage returns are not removed.
		message = message.replaceAll("\n","");

		return message;
	}
	/**
	 * This method is used to get the default template details
	 * @param templateId
	 * @throws Exception
	 */
	public static Hashtable getDefaultTemplateDetails(Long templateId)throws Exception
	{
		// Uses the non-edit variant, so dummy ids 17 to 22 yield rendered sample text rather than
		// the editable template constants.
		return getDefaultTemplateDetails(templateId,false);
	}
	/**
	 * Reads nothing from the database. The dummy id alone picks constant or localized text, and
	 * the isEditView flag only affects ids 17 to 22.
	 */
	public static Hashtable getDefaultTemplateDetails(Long dummyTemplateId,boolean isEditView)throws Exception
	{
		Hashtable templateDetails = new Hashtable();
		String templateMess = null;
		String templateSubj = null;
		// The checks are independent and the id holds one value, so at most one branch sets the
		// message and subject. Only ids 1 to 23 assign anything.
		if(dummyTemplateId.longValue()==1)
		{
			templateMess = MailTemplateConstants.ADDUSERMESS;
			templateSubj = MailTemplateConstants.ADDUSERSUBJ;
		}
		if(dummyTemplateId.longValue()==2)
		{
			templateMess = MailTemplateConstants.ROLECHANGEMESS;
			templateSubj = MailTemplateConstants.ROLECHANGESUBJ;
		}
		if(dummyTemplateId.longValue()==3)
		{
			templateMess = MailTemplateConstants.RESOWNASSIGNMESS;
			templateSubj = MailTemplateConstants.RESOWNASSIGNSUBJ;
		}
		if(dummyTemplateId.longValue()==4)
		{
			templateMess = MailTemplateConstants.RESOWNREMOVALMESS;
			templateSubj = MailTemplateConstants.RESOWNREMOVALSUBJ;
		}
		if(dummyTemplateId.longValue()==5)
		{
			templateMess = MailTemplateConstants.RESGRPOWNASSIGNMESS;
			templateSubj = MailTemplateConstants.RESGRPOWNASSIGNSUBJ;
		}
		if(dummyTemplateId.longValue()==6)
		{
			templateMess = MailTemplateConstants.RESGRPOWNREMOVALMESS;
			templateSubj = MailTemplateConstants.RESGRPOWNREMOVALSUBJ;
		}
		if(dummyTemplateId.longValue()==7)
		{
			templateMess = MailTemplateConstants.TWOFACTORMESS;
			templateSubj = MailTemplateConstants.TWOFACTORSUBJ;
		}
		if(dummyTemplateId.longValue()==8)
		{
			templateMess = MailTemplateConstants.ONETIMEPASSMESS;
			templateSubj = MailTemplateConstants.ONETIMEPASSSUBJ;
		}
		if(dummyTemplateId.longValue()==9)
		{
			templateMess = MailTemplateConstants.PASSACCREQUESTMESS;
			templateSubj = MailTemplateConstants.PASSACCREQUESTSUBJ;
		}
		if(dummyTemplateId.longValue()==10)
		{
			templateMess = MailTemplateConstants.PASSCHANGFAILEDMESS;
			templateSubj = MailTemplateConstants.PASSCHANGFAILEDSUBJ;
		}
		if(dummyTemplateId.longValue()==11)
		{
			templateMess = MailTemplateConstants.PASSACCAPPROVEDMESS;
			templateSubj = MailTemplateConstants.PASSACCAPPROVEDSUBJ;
		}
		if(dummyTemplateId.longValue()==12)
		{
			templateMess = MailTemplateConstants.PASSACCREJECTEDBYAPPROVERMESS;
			templateSubj = MailTemplateConstants.PASSACCREJECTEDBYAPPROVERSUBJ;
		}
		if(dummyTemplateId.longValue()==13)
		{
			templateMess = MailTemplateConstants.PASSACCREJECTEDMESS;
			templateSubj = MailTemplateConstants.PASSACCREJECTEDSUBJ;
		}
		if(dummyTemplateId.longValue()==14)
		{
			templateMess = MailTemplateConstants.LISTERNERAPPROVALMESS;
			templateSubj = MailTemplateConstants.LISTERNERAPPROVALSUBJ;
		}
		if(dummyTemplateId.longValue()==15)
		{
			templateMess = MailTemplateConstants.AUTOLOGONMESS;
			templateSubj = MailTemplateConstants.AUTOLOGONSUBJ;
		}
		if(dummyTemplateId.longValue()==16)
		{
			templateMess = MailTemplateConstants.PASSACCREQUESTAUTOAPPROVEMESS;
			templateSubj = MailTemplateConstants.PASSACCREQUESTAUTOAPPROVESUBJ;
		}
		if(dummyTemplateId.longValue()==17)
		{
			// In edit view the editable template constant is returned. Otherwise the same sample
			// rendering used as a stored description in addMailTemplateDetails is built.
			if(isEditView)
			{
				templateMess = MailTemplateConstants.ACCSHAREGIVENDESCEDIT;
			}
			else
			{
				templateMess = I18NUtil.getMsg("java.EditUser.Hi_uName",new String[] {"John"})+"<br>"
				+I18NUtil.getMsg("java.ShareNotificationUtil.AccShareGivenMsg",new String[] {"Read","root","demo-server.example","admin","Mon, 28 May 2012 10:39:18",MailTemplateConstants.getServerURL()});
			}
			// All six share notification ids, 17 to 22, use the single PASSWORDALERT subject
			// whichever message variant is chosen.
			templateSubj = MailTemplateConstants.PASSWORDALERT;
		}

		if(dummyTemplateId.longValue()==18)
		{
			if(isEditView)
			{
				templateMess = MailTemplateConstants.ACCSHAREREVOKEDDESCEDIT;
			}
			else
			{
				templateMess = I18NUtil.getMsg("java.EditUser.Hi_uName",new String[] {"John"})+"<br>"
				+I18NUtil.getMsg("java.ShareNotificationUtil.AccShareRevokedMsg",new String[] {"Read","root","demo-server.example","admin","Mon, 28 May 2012 10:39:18",MailTemplateConstants.getServerURL()});
			}
			templateSubj = MailTemplateConstants.PASSWORDALERT;
		}

		if(dummyTemplateId.longValue()==19)
		{
			if(isEditView)
			{
				templateMess = MailTemplateConstants.RESSHAREGIVENDESCEDIT;
			}
			else
			{
				templateMess = I18NUtil.getMsg("java.EditUser.Hi_uName",new String[] {"John"})+"<br>"
				+I18NUtil.getMsg("java.ShareNotificationUtil.ResShareGivenMsg",new String[] {"Read","demo-server.example","admin","Mon, 28 May 2012 10:39:18",MailTemplateConstants.getServerURL()});
			}
			templateSubj = MailTemplateConstants.PASSWORDALERT;
		}

		if(dummyTemplateId.longValue()==20)
		{
			if(isEditView)
			{
				templateMess = MailTemplateConstants.RESSHAREREVOKEDDESCEDIT;
			}
			else
			{
				templateMess = I18NUtil.getMsg("java.EditUser.Hi_uName",new String[] {"John"})+"<br>"
				+I18NUtil.getMsg("java.ShareNotificationUtil.ResShareRevokedMsg",new String[] {"Read","demo-server.example","admin","Mon, 28 May 2012 10:39:18",MailTemplateConstants.getServerURL()});
			}
			templateSubj = MailTemplateConstants.PASSWORDALERT;
		}

		if(dummyTemplateId.longValue()==21)
		{
			if(isEditView)
			{
				templateMess = MailTemplateConstants.RESGRPSHAREGIVENDESCEDIT;
			}
			else
			{
				templateMess = I18NUtil.getMsg("java.EditUser.Hi_uName",new String[] {"John"})+"<br>"
				+I18NUtil.getMsg("java.ShareNotificationUtil.ResGroupShareGivenMsg",new String[] {"Read","Windows Servers Group","admin","Mon, 28 May 2012 10:39:18",MailTemplateConstants.getServerURL()});
			}
			templateSubj = MailTemplateConstants.PASSWORDALERT;
		}
		if(dummyTemplateId.longValue()==22)
		{
			if(isEditView)
			{
				templateMess = MailTemplateConstants.RESGRPSHAREREVOKEDDESCEDIT;
			}
			else
			{
				templateMess = I18NUtil.getMsg("java.EditUser.Hi_uName",new String[] {"John"})+"<br>"
				+I18NUtil.getMsg("java.ShareNotificationUtil.ResGroupShareRevokedMsg",new String[] {"Read","Windows Servers Group","admin","Mon, 28 May 2012 10:39:18",MailTemplateConstants.getServerURL()});
			}
			templateSubj = MailTemplateConstants.PASSWORDALERT;
		}

		// Id 23 returns the helpdesk listener description constant as its message body, paired
		// with its own subject constant.
		if(dummyTemplateId.longValue()==23)
		{
			templateMess = MailTemplateConstants.HELPDESKLISTENERDESC;
			templateSubj = MailTemplateConstants.HELPDESKLISTENERSUBJ;
		}
		// Both keys are always put, and their values come straight from whichever branch matched
		// the id.
		templateDetails.put("MESSAGE",templateMess);
		templateDetails.put("SUBJECT",templateSubj);
		return templateDetails;
	}
	/**
	 * To get the template Id.
	 * @param dummyId
	 * @throws Exception
	 */
	public static Long  getTemplateId(Long dummyId)throws Exception
	{
		// Maps a dummy id to the stored TEMPLATEID. If several rows match, the last one iterated
		// wins. No match gives null, and any failure is printed and also reported as null instead
		// of being thrown.
		Long templateId = null;
		try
		{
			Column column = new Column("Ptrx_MailTemplate", "DUMMYID");
			Criteria crit = new Criteria(column,dummyId , 0);
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_MailTemplate",crit);
			if(dataObj.containsTable("Ptrx_MailTemplate"))
			{
				for(Iterator it =dataObj.getRows("Ptrx_MailTemplate");it.hasNext();)
				{
					Row rw = (Row)it.next();
					templateId = (Long)rw.get("TEMPLATEID");
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
		return templateId;
	}
	/**
	 * To get the Mail Template name
	 * @param dummyTemplateId
	 * @throws Exception
	 */
	public static String getTemplateName(Long dummyTemplateId)throws Exception
	{
		// Uses the same DUMMYID lookup as getTemplateId but reads TEMPLATENAME. No match or a
		// failure both give null, and with several rows the last name wins.
		String tempName = null;
		try
		{
			Column column = new Column("Ptrx_MailTemplate", "DUMMYID");
			Criteria crit = new Criteria(column,dummyTemplateId , 0);
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_MailTemplate",crit);
			if(dataObj.containsTable("Ptrx_MailTemplate"))
			{
				for(Iterator it =dataObj.getRows("Ptrx_MailTemplate");it.hasNext();)
				{
					Row rw = (Row)it.next();
					tempName = (String)rw.get("TEMPLATENAME");
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
		return tempName;
	}

	/**
	 * To get Mail Templates from DB
	 * @return Hashtable
	 * @throws Exception
	 */
	public static Hashtable getMailTemplates() throws Exception
	{
		try
		{
			String query = PersistenceHandler.getSQLQueryForCV("MailTemplateView");
			// The view's SQL carries a ${SCRITERIA} token, and replacing it with the always-true
			// 1=1 applies no filter, so every template row is listed.
			query=query.replaceAll("\\$\\{SCRITERIA\\}","1=1");
			QueryUtil quObj = new QueryUtil();
			ResultSet dataSet  = null;
			Hashtable hash = new Hashtable();
			try
			{
				dataSet = quObj.executeQuery(query);
				// The counter i gives each row its own key suffix. For example, the third row is
				// stored under TEMPID2, TEMPNAME2 and TEMPDESC2, and keys run without gaps from 0.
				int i = 0;
				while(dataSet.next())
				{
					// Column 1 is read as text and parsed into a Long. String.valueOf turns a null
					// name in column 2 into the text "null", so the name comparisons below never
					// see null.
					Long templateId = Long.parseLong(String.valueOf(dataSet.getString(1)));
					String templateName = String.valueOf(dataSet.getString(2));
					String templateDesc = dataSet.getString(3);

					// A template with no stored description gets one by matching its displayed
					// name against localized template names. One name is compared with
					// AuditConstants.passwordChangeFailed instead of a message key.
					if(templateDesc==null)
					{
						if(templateName.equals(I18NUserUtil.getMsg(".index.Manually_Add")))
						{
							templateDesc =  MailTemplateConstants.ADDUSERDESC;
						}
						if(templateName.equals(I18NUserUtil.getMsg("jsp.admin.mailtemplates.User_Role_Change")))
						{
							templateDesc =  MailTemplateConstants.ROLECHANGEDESC;
						}
						if(templateName.equals(I18NUserUtil.getMsg("jsp.admin.mailtemplates.Resource_Ownership_Assigned")))
						{
							templateDesc =  MailTemplateConstants.RESOWNASSIGN;
						}
						if(templateName.equals(I18NUserUtil.getMsg("jsp.admin.mailtemplates.Resource_Ownership_Removed")))
						{
							templateDesc =  MailTemplateConstants.RESOWNREMOVAL;
						}
						if(templateName.equals(I18NUserUtil.getMsg("jsp.admin.mailtemplates.Resource_Group_Ownership_Assigned")))
						{
							templateDesc =  MailTemplateConstants.RESGRPOWNASSIGN;
						}
						if(templateName.equals(I18NUserUtil.getMsg("jsp.admin.mailtemplates.Resource_Group_Ownership_Removed")))
						{
							templateDesc =  MailTemplateConstants.RESGRPOWNREMOVAL;
						}
						if(templateName.equals(I18NUserUtil.getMsg("jsp.admin.mailtemplate.MailTemplate.Two_Factor_Authentication_Enabled")))
						{
							templateDesc =  MailTemplateConstants.TWOFACTOR;
						}
						if(templateName.equals(I18NUserUtil.getMsg("jsp.admin.mailtemplate.MailTemplate.One_Time_Password_Mail")))
						{
							templateDesc =  MailTemplateConstants.ONETIMEPASS;
						}
						if(templateName.equals(I18NUserUtil.getMsg("java.MailTemplateConstants.Password_Access_Request")))
						{
							templateDesc =  MailTemplateConstants.PASSACCREQUEST;
						}
						if(templateName.equals(AuditConstants.passwordChangeFailed))
						{
							templateDesc =  MailTemplateConstants.PASSCHANGFAILED;
						}
						if(templateName.equals(I18NUserUtil.getMsg("jsp.admin.mailtemplates.Password_Access_Approved")))
						{
							templateDesc =  MailTemplateConstants.PASSACCAPPROVED;
						}
						if(templateName.equals(I18NUserUtil.getMsg("jsp.admin.mailtemplates.Password_Access_Rejected_by_Approver")))
						{
							templateDesc =  MailTemplateConstants.PASSACCREJECTEDBYAPPROVER;
						}
						if(templateName.equals(I18NUserUtil.getMsg("jsp.admin.mailtemplates.Password_Access_Rejected")))
						{
							templateDesc =  MailTemplateConstants.PASSACCREJECTED;
						}
						if(templateName.equals(I18NUserUtil.getMsg("jsp.admin.mailtemplates.Listener_Approval_Request")))
						{
							templateDesc =  MailTemplateConstants.LISTERNERAPPROVAL;
						}
						if(templateName.equals(I18NUserUtil.getMsg("jsp.admin.mailtemplates.Auto_Logon_Approval_Request")))
						{
							templateDesc =  MailTemplateConstants.AUTOLOGON;
						}
						if(templateName.equals(I18NUserUtil.getMsg("java.MailTemplateConstants.Password_Access_Request_auto_approved")))
						{
							templateDesc =  MailTemplateConstants.PASSACCREQUEST_AUTOAPPROVE;
						}
					}
					hash.put("TEMPID"+i, templateId);
					hash.put("TEMPNAME"+i, templateName);
					// A description still null after matching is stored as the text "null" by
					// String.valueOf, so every row has all three keys.
					hash.put("TEMPDESC"+i, String.valueOf(templateDesc));
					i++;
				}
			}
			catch(Exception exc)
			{
				exc.printStackTrace();
				// An error while reading rows returns the pairs gathered so far, and the finally
				// block still closes the result set before this return completes.
				return hash;
			}
			finally
			{
				// safeClose runs on the normal path and after a row-reading error, and it also
				// receives a null result set when executeQuery itself failed.
				quObj.safeClose(dataSet);
			}
			return hash;
		}
		catch(Exception e)
		{
			// An error before the query runs, such as fetching the view SQL, is printed and
			// swallowed, and the method then returns null instead of a table.
			e.printStackTrace();
		}
		return null;
	}
}
