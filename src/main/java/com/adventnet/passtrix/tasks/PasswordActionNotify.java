/*
 * Turns queued password actions and finished agent schedules into notification mails and, when
 * users are removed from a share, into remote password resets. updatePasswordAction writes one row
 * per action into Ptrx_ResGrpNotifyActionList. invokePasswordAction later reads up to 200 of those
 * rows, replays each through executeNotifyAction and deletes a row only when that call reports
 * success. executeNotifyAction finds the groups linked to the account, loads the notification
 * rules that match the action, and builds recipients with getResourceGrpNotifiedUserIds and
 * getResourceGrpNotifyMailId. performNotifyAction does the same for agent schedule tasks, using
 * getIntegrityStatusMap to sort accounts into sync states, while updateIntegrityStatus writes a
 * sync status onto account rows.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.ChangePassword;
import com.adventnet.passtrix.EventLoggingUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPConstants;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.remote.utils.PasswordResetUtil;
import com.adventnet.passtrix.utils.PasswordGenerator;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.net.InetAddress;
import java.net.Socket;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Every member is static and the logger is the only field, so callers never create instances.
 */
public class PasswordActionNotify {

	private static Logger log=Logger.getLogger(PasswordActionNotify.class.getName());

	/**
	 * Handles one queued action and returns false only when an exception escapes the body;
	 * invokePasswordAction reads false as "keep the row for another run". actType keeps the
	 * caller's code for the mail text, the event log and the reset type, while actionType is
	 * rewritten to the generic code that notification rules are looked up by. Work done before a
	 * failure, such as sent mails or resets, is not undone, so a retried row repeats it.
	 */
	public static boolean executeNotifyAction(Long accountId, String actionType, String shareUserId, String operatedUserFullName, String operatedIp, String operatedTime) throws Exception{
		log.log(Level.FINEST,"Calling PasswordActionNotify executeNotifyAction .....");
		Long currentTime=System.currentTimeMillis();
		Timestamp operatedTimestamp = new Timestamp(currentTime);
		try{
			ArrayList resGrpId = new ArrayList();
			ArrayList resourceGrpNotifyId = new ArrayList();
			ArrayList resGrpAccountId = new ArrayList();
			ArrayList accIdList = new ArrayList();
			ArrayList resAccountId = new ArrayList();
			ArrayList resCriteriaGrpId = new ArrayList();
			ArrayList resIdsOfGroups=new ArrayList();
			ArrayList accofResList=new ArrayList();
			ArrayList resPaCGrpId = new ArrayList();
			ArrayList notifiedResPaCGrpId = new ArrayList();
			ArrayList notifiedResGrpId = new ArrayList();
			ArrayList resNotifyId = new ArrayList();
			ArrayList accountSharedUsers = new ArrayList();
			ArrayList accIds=new ArrayList();
			Long resourceId=PMPNotificationUtils.getResourceId(accountId);
			String actType=actionType;
			String message = "treee";
			Long accountIdFromTask =new Long(1);
			String resName = "";
			String accountName = "";
			String password = "";
			Long accPolicyId = new Long(0);
			Long resId = new Long(0);
			String resType = "";
			PasswordRotationDetails passwordRotationDetails=new PasswordRotationDetails();
			Long userId = new Long(0);
			String shareRemUsrName = "";
			String readRemUsers = "";
			String writeRemUsers = "";
			String comRemUsers = "";
			boolean isShareRemove=false;
			Long shareGrpId=new Long(0);
			// Only the six share-change codes carry a removed-user record. getShareRemUsrName is
			// split on "#___#" into three fields; for example "u1#___#null#___#null" gives u1 as
			// the first field and empty strings for the other two, which sets isShareRemove.
			// String.split drops trailing empty fields, so a record with fewer than three parts
			// throws here and the outer catch returns false.
			if (actionType.equals("ResUPassword Share Changed") || actionType.equals("ResGUPassword Share Changed") || actionType.equals("UPASS_SHARE_CHANGED") || actionType.equals("ResUGPassword Share Changed") || actionType.equals("ResGUGPassword Share Changed") || actionType.equals("UGPASS_SHARE_CHANGED")){
				shareRemUsrName = PMPNotificationUtils.getShareRemUsrName(accountId,actionType);
				if (!shareRemUsrName.equals(""))
				{
					String []val2 = shareRemUsrName.split("#___#");
					readRemUsers = val2[0];
					writeRemUsers = val2[1];
					comRemUsers = val2[2];
					// The literal text "null" means no users in that field and is turned into an
					// empty string so the test below treats it as empty.
					if(readRemUsers.equals("null"))
					{
						readRemUsers = "";
					}
					if(writeRemUsers.equals("null"))
					{
						writeRemUsers = "";
					}
					if(comRemUsers.equals("null"))
					{
						comRemUsers = "";
					}
					// isShareRemove later decides whether any remote password reset runs; it is
					// set when at least one of the three fields names users.
					if (!(readRemUsers.equals(""))||!(writeRemUsers.equals(""))||!(comRemUsers.equals("")))
						isShareRemove=true;
				}
			}


			// The user and user-group variants are mapped to the resource and resource-group
			// action types that the branches below compare against.
			if((actionType.equals("ResUPassword Share Changed")) || (actionType.equals("ResUGPassword Share Changed")))
			{
				actionType = "ResPassword Share Changed";
			}
			if((actionType.equals("ResGUPassword Share Changed")) || (actionType.equals("ResGUGPassword Share Changed")))
			{
				actionType = "ResGPassword Share Changed";
			}
			if((actionType.equals("UPASS_SHARE_CHANGED")) || (actionType.equals("UGPASS_SHARE_CHANGED")))
			{
				actionType = "PASS_SHARE_CHANGED";
			}

			// Resource-level share change. The id goes straight into resource lookups such as
			// getOSType, getResourceName and getResAccountIds, so on this path it is handled as a
			// resource id. The groups are the resource's own groups plus the criteria groups of
			// its accounts. resPaCGrpId keeps a separately fetched list of the resource's groups
			// for the share-removal resets further down.
			if(actionType.equals("ResPassword Share Changed"))
			{
				resType = PersistenceHandler.getOSType(accountId);
				userId = PMPNotificationUtils.getResOwnerId(accountId);;
				resName=PersistenceHandler.getResourceName(accountId);
				password="pmp";
				resGrpId = PMPNotificationUtils.getResGrpIds(accountId);
				resPaCGrpId = PMPNotificationUtils.getResGrpIds(accountId);
				resAccountId = PMPNotificationUtils.getResAccountIds(accountId);
				resCriteriaGrpId = PMPNotificationUtils.getResCriteriaGrpId(resAccountId);
				int i=0;
				for (i=0; i < resCriteriaGrpId.size(); i++)
				{
					resGrpId.add(resCriteriaGrpId.get(i));
				}

				if (!(resGrpId.isEmpty()))
				{
					// getNotifiedResGrpId narrows the groups to those with notification rules.
					// Shared users are fetched only when at least one group qualifies, because
					// only the recipient filter uses them.
					notifiedResGrpId = PMPNotificationUtils.getNotifiedResGrpId(resGrpId);
				}
				if ((notifiedResGrpId != null) && (!notifiedResGrpId.isEmpty()))
				{
					accountSharedUsers = PMPReportUtils.getAccountSharedUserIds(resAccountId);
				}

				// The mail body is built from the original actType with a shareGrpId of 0. The
				// event is logged only when some group has rules configured.
				message = PMPNotificationUtils.mailMessage(accountId, actType, operatedUserFullName, operatedTime, operatedIp, shareGrpId);
				// Switching to PASS_SHARE_CHANGED makes getResNotifiedID and the recipient filter
				// match the rules stored for share changes.
				actionType = "PASS_SHARE_CHANGED";
				if ((notifiedResGrpId != null) && (!notifiedResGrpId.isEmpty()))
				{
					EventLoggingUtils.sendPasswordActionEvent(accountId, actType, operatedTime, operatedUserFullName, operatedIp, notifiedResGrpId);
				}

			}
			else if(actionType.equals("ResGPassword Share Changed"))
			{
				// Resource-group share change; here the id is used as a group id. Accounts come
				// from the resources in the group, or from getCriGrpAccIds with the owner when the
				// group lists no resources. Each account's own groups and criteria groups are then
				// merged into resGrpId. addAll keeps duplicates, so a group shared by two accounts
				// appears twice.
				userId = PMPNotificationUtils.getResGrpOwnerId(accountId);

				resIdsOfGroups = PMPNotificationUtils.getResIdsOfGroups(accountId);
				if (!resIdsOfGroups.isEmpty())
				{
					accofResList=PMPNotificationUtils.getAccofResList(resIdsOfGroups);
				}
				else
				{
					accIds = PMPNotificationUtils.getCriGrpAccIds(userId, accountId);
				}
				int i=0;
				if (!accofResList.isEmpty())
				{
					for(i=0;i<accofResList.size();i++)
					{
						accIds.add(accofResList.get(i));
					}
				}
				int j=0;
				ArrayList resGrpId1 = new ArrayList();
				ArrayList resGrpId2 = new ArrayList();
				ArrayList criterGrpId1 = new ArrayList();
				ArrayList criterGrpIds = new ArrayList();
				if (!accIds.isEmpty())
				{
					for (j=0; j < accIds.size(); j++)
					{
						resGrpId1 = PMPNotificationUtils.getResourceGrpId((Long) accIds.get(j));
						resGrpId2.addAll(resGrpId1);
						criterGrpId1 = PMPUtils.getAccountCriteriaGroupId((Long) accIds.get(j));
						criterGrpIds.addAll(criterGrpId1);
					}
				}

				resGrpId.addAll(resGrpId2);
				resGrpId.addAll(criterGrpIds);

				if (!(resGrpId.isEmpty()))
				{
					notifiedResGrpId = PMPNotificationUtils.getNotifiedResGrpId(resGrpId);
				}
				if ((notifiedResGrpId != null) && (!notifiedResGrpId.isEmpty()))
				{
					accountSharedUsers = PMPReportUtils.getAccountSharedUserIds(accIds);
				}
				message = PMPNotificationUtils.mailMessage(accountId, actType, operatedUserFullName, operatedTime, operatedIp, shareGrpId);
				if ((notifiedResGrpId != null) && (!notifiedResGrpId.isEmpty()))
				{
					EventLoggingUtils.sendPasswordActionEvent(accountId, actType, operatedTime, operatedUserFullName, operatedIp, notifiedResGrpId);
				}
				actionType = "PASS_SHARE_CHANGED";
			}
			else
			{
				// Account-level path, also taken by every non-share code. A password is generated
				// from the account's policy here, but only the account share-removal reset further
				// down sends it anywhere.
				resId = PMPNotificationUtils.getResourceId(accountId);
				resType = PersistenceHandler.getOSType(resId);
				accountName = PMPUtils.getAccountName(accountId);
				userId = PMPNotificationUtils.getAccountOwnerId(accountId);
				resName=PersistenceHandler.getResourceName(resId);
				accPolicyId = ResourceUtils.getAccountPolicyId(accountId);
				password = PasswordGenerator.generatePassword(accPolicyId);
				resGrpId = PMPNotificationUtils.getResourceGrpId(accountId);
				ArrayList criterGrpId = PMPUtils.getAccountCriteriaGroupId(accountId);
				int i=0;

				if (!criterGrpId.isEmpty())
				{
					i=0;
					for(i=0; i<criterGrpId.size(); i++)
					{
						resGrpId.add(criterGrpId.get(i));
					}
				}

				if (!(resGrpId.isEmpty()))
				{
					notifiedResGrpId = PMPNotificationUtils.getNotifiedResGrpId(resGrpId);
				}	
				if ((notifiedResGrpId != null) && (!notifiedResGrpId.isEmpty()))
				{
					ArrayList accountIds = new ArrayList();
					accountIds.add(accountId);
					accountSharedUsers = PMPReportUtils.getAccountSharedUserIds(accountIds);
				}


				// The account share-change codes all collapse to PASS_CHANGED so they match the
				// rules stored for password changes. The two RG variants also read shareUserId as
				// a numeric group id for mailMessage. A non-numeric value throws
				// NumberFormatException, which the outer catch turns into a false return.
				if( actionType.equals("PASS_EXCHANGED")){
					actionType = "PASS_CHANGED";			
				}
				if( actionType.equals("PASS_ASHARCHANGED")){
					actionType = "PASS_CHANGED";				
				}
				if( actionType.equals("PASS_RSHARCHANGED")){
					actionType = "PASS_CHANGED";				
				}
				if( actionType.equals("PASS_RGSHARCHANGED")){
					actionType = "PASS_CHANGED";
					if(shareUserId!=null){
						shareGrpId=Long.parseLong(shareUserId);
					}
				}
				if( actionType.equals("PASS_AUGSHARCHANGED")){
					actionType = "PASS_CHANGED";				
				}
				if( actionType.equals("PASS_RUGSHARCHANGED")){
					actionType = "PASS_CHANGED";				
				}
				if( actionType.equals("PASS_RGUGSHARCHANGED")){
					actionType = "PASS_CHANGED";
					if(shareUserId!=null){
						shareGrpId=Long.parseLong(shareUserId);
					}
				}
				message = PMPNotificationUtils.mailMessage(accountId, actType, operatedUserFullName, operatedTime, operatedIp, shareGrpId);
				if ((notifiedResGrpId != null) && (!notifiedResGrpId.isEmpty()))
				{
					EventLoggingUtils.sendPasswordActionEvent(accountId, actType, operatedTime, operatedUserFullName, operatedIp, notifiedResGrpId);
				}
			}
			// Loads the notified groups again when a branch gathered groups but left the notified
			// list empty, then fetches the rule ids that match the normalised actionType. With no
			// groups, resNotifyId stays empty, so no rule-based recipients or resets follow.
			if (!resGrpId.isEmpty() && notifiedResGrpId.isEmpty())
			{
				notifiedResGrpId = PMPNotificationUtils.getNotifiedResGrpId(resGrpId);
			}
			if (!notifiedResGrpId.isEmpty()){
				resNotifyId = PMPNotificationUtils.getResNotifiedID(notifiedResGrpId, actionType);

			}	

			boolean resetStat = false;
			if (!(resNotifyId.isEmpty())){
				// resetStat comes from the rule flag coded "6" and gates every remote password
				// reset below.
				resetStat =PMPNotificationUtils.getNotifyUserStat(resNotifyId, "6");
			}

			ArrayList usersIdToNotify = new ArrayList();
			// userId is the owner resolved by the branch above; it is added as a recipient when
			// the owner flag is set.
			usersIdToNotify = getResourceGrpNotifiedUserIds(resNotifyId,actionType, shareUserId, accountSharedUsers, userId);

			ArrayList userMailId = new ArrayList();
			userMailId = getResourceGrpNotifyMailId(resGrpId,resNotifyId);
			// resetType is derived from the original actType and stays 0 for any other code. Those
			// codes never reach a reset call, because each reset block tests actType again.
			int resetType = 0;
			if (actType.equals("ResUPassword Share Changed")){
				resetType = PMPConstants.RSHARE;
			}
			if (actType.equals("ResGUPassword Share Changed")){
				resetType = PMPConstants.RGSHARE;
			}
			if (actType.equals("UPASS_SHARE_CHANGED")){
				resetType = PMPConstants.ASHARE;
			}
			if (actType.equals("ResUGPassword Share Changed")){
				resetType = PMPConstants.RUGSHARE;
			}
			if (actType.equals("ResGUGPassword Share Changed")){
				resetType = PMPConstants.RGUGSHARE;
			}
			if (actType.equals("UGPASS_SHARE_CHANGED")){
				resetType = PMPConstants.AUGSHARE;
			}
			// A reset needs both the rule flag and an actual share removal, so a share change that
			// only adds users never resets passwords.
			if (resetStat ){
				if((actType.equals("ResUPassword Share Changed")) || (actType.equals("ResUGPassword Share Changed")))
				{
					if(isShareRemove)
					{
						// Resource share removal. If the resource's own groups carry matching
						// rules, every account of the resource is reset. Otherwise, when criteria
						// groups were found, each account is checked against its own groups and
						// criteria groups and is reset only if those carry a matching rule.
						ArrayList resPaCNotifyId = new ArrayList();
						if (!resPaCGrpId.isEmpty())
							notifiedResPaCGrpId = PMPNotificationUtils.getNotifiedResGrpId(resPaCGrpId);

						if (!(notifiedResPaCGrpId.isEmpty()))
						{
							resPaCNotifyId = PMPNotificationUtils.getResNotifiedID(notifiedResPaCGrpId, actionType);
						}
						if (!resPaCNotifyId.isEmpty()){
							ArrayList resIds=new ArrayList();
							resIds.add(accountId);
							accofResList=PMPNotificationUtils.getAccofResList(resIds);
							int accofResListSize=accofResList.size();
							for(int i=0;i<accofResListSize;i++)
							{
								Long accId=(Long)accofResList.get(i);
								// Each account gets a password generated from its own policy, so
								// accounts under different policies never share one value.
								accPolicyId = ResourceUtils.getAccountPolicyId(accId);
								password = PasswordGenerator.generatePassword(accPolicyId);
								String accName=PMPUtils.getAccountName(accId);
								String resourceName=PersistenceHandler.getResourceName(accountId);
								ChangePassword.ChangeRemotePasswordFromSchTask(accName, resourceName, accountId, (Long)accofResList.get(i), password, resType, true, resetType,null,null,operatedUserFullName);
							}
						}
						else if(!(resCriteriaGrpId.isEmpty()))
						{
							int b=0;
							if (!resAccountId.isEmpty()){ 
								int resAccountIdSize=resAccountId.size();
								for(b=0;b<resAccountIdSize;b++)
								{
									ArrayList resPaCGrpId1 = new ArrayList();
									ArrayList criterPaCGrpId1 = new ArrayList();
									ArrayList criterPaCGrpIds = new ArrayList();
									ArrayList resPaCGrpId2 = new ArrayList();
									ArrayList notifiedResPaCGrpId2 = new ArrayList();
									ArrayList resPaCNotifyId2 = new ArrayList();
									resPaCGrpId1 = PMPNotificationUtils.getResourceGrpId((Long) resAccountId.get(b));
									resPaCGrpId2.addAll(resPaCGrpId1);
									criterPaCGrpId1 = PMPUtils.getAccountCriteriaGroupId((Long) resAccountId.get(b));
									criterPaCGrpIds.addAll(criterPaCGrpId1);
									resPaCGrpId2.addAll(criterPaCGrpIds);
									if (!(resPaCGrpId2.isEmpty()))
									{
										notifiedResPaCGrpId2 = PMPNotificationUtils.getNotifiedResGrpId(resPaCGrpId2);
									}
									if (!(notifiedResPaCGrpId2.isEmpty()))
									{
										resPaCNotifyId2 = PMPNotificationUtils.getResNotifiedID(notifiedResPaCGrpId2, actionType);
									}
									if (!resPaCNotifyId2.isEmpty()){

										accountName=PMPUtils.getAccountName((Long) resAccountId.get(b));
										accPolicyId = ResourceUtils.getAccountPolicyId((Long) resAccountId.get(b));
										password = PasswordGenerator.generatePassword(accPolicyId);

										ChangePassword.ChangeRemotePasswordFromSchTask(accountName,resName, accountId, (Long) resAccountId.get(b), password, resType, true, resetType,null,null,operatedUserFullName);
									}
								}
							}
						}
					}
				}
				if((actType.equals("ResGUPassword Share Changed")) || (actType.equals("ResGUGPassword Share Changed")))
				{
					if(isShareRemove)
					{
						// Resource-group share removal. For a criteria group, the accounts in
						// accIds are reset, each with its own resource id, OS type and
						// policy-based password; for other groups the loop walks accofResList
						// instead.
						if((PersistenceHandler.isCriteriaGroup(accountId)))
						{
							int accIdSize = accIds.size();
							for (int i=0; i < accIdSize; i++)
							{
								String accName=PMPUtils.getAccountName((Long)accIds.get(i));
								String resourceName=PersistenceHandler.getResourceName(PMPNotificationUtils.getResourceId((Long)accIds.get(i)));
								accPolicyId = ResourceUtils.getAccountPolicyId((Long)accIds.get(i));
								password = PasswordGenerator.generatePassword(accPolicyId);
								Long rId =PersistenceHandler.getResourceId(resourceName,null);
								resType = PersistenceHandler.getOSType(rId);
								ChangePassword.ChangeRemotePasswordFromSchTask(accName, resourceName, rId, (Long)accIds.get(i), password, resType, true, resetType,null,null,operatedUserFullName);
							}
						}
						else
						{
							int accofResListSize = accofResList.size();
							for(int i=0;i<accofResListSize;i++)
							{
								String accName=PMPUtils.getAccountName((Long)accofResList.get(i));
								String resourceName=PersistenceHandler.getResourceName(PMPNotificationUtils.getResourceId((Long)accIds.get(i)));
								accPolicyId = ResourceUtils.getAccountPolicyId((Long)accIds.get(i));
								password = PasswordGenerator.generatePassword(accPolicyId);
								Long rId =PersistenceHandler.getResourceId(resourceName,null);
								resType = PersistenceHandler.getOSType(rId);
								ChangePassword.ChangeRemotePasswordFromSchTask(accName, resourceName, rId, (Long)accofResList.get(i), password, resType, true, resetType,null,null,operatedUserFullName);
							}
						}
					}
				}
				// Account share removal reuses the name, resource, OS type and password already
				// resolved in the account branch.
				if((actType.equals("UPASS_SHARE_CHANGED")) || (actType.equals("UGPASS_SHARE_CHANGED")))
				{
					if(isShareRemove)
					{
						ChangePassword.ChangeRemotePasswordFromSchTask(accountName, resName, resId, accountId, password, resType, true, resetType,null,null,operatedUserFullName);
					}
				}
			}

			boolean isSendMail =true;
			if (isSendMail)
			{
				int l=0,m=0;
				String emailAddress="",emailUserName="",mess="";
				// One single-slot array is overwritten for each recipient, so every sendMail call
				// goes to exactly one address and recipients never see each other.
				String[] toAddress = new String[1];
				int userMailIdSize = userMailId.size();
				// The first loop covers plain mail addresses from the rules. The greeting uses the
				// name of the user that matches the address; when none matches, it uses the text
				// before "@", so an address whose local part is ops is greeted as ops.
				for(l=0; l<userMailIdSize ;l++){
					emailAddress=(String)userMailId.get(l);
					emailUserName = PMPNotificationUtils.getUserNameFromMailId(emailAddress);
					if (emailUserName == null || ( emailUserName != null && "".equals(emailUserName)) )
					{
					String[] val2 = emailAddress.split("@");
					emailUserName = val2[0];
					}
					String message1 = I18N.getMsg("java.PasswordRotationUtil.Hi_emailUserName",new Object[]{emailUserName})+",<br><br>";
					mess = message;
					mess = message1 + mess;
					toAddress[0]=emailAddress;
					// The "Not Applicable" marker and empty addresses are skipped rather than
					// mailed.
					if(!emailAddress.equals("Not Applicable") && emailAddress !=null && !"".equals(emailAddress) ){
						com.adventnet.passtrix.client.util.ClientUtil.sendMail(toAddress,I18N.getMsg("java.PasswordRotationUtil.Password_alert_from_Password_Manager"), mess, null,"text/html;charset=UTF-8",true);
					}
					message1 = "";
					mess = "";
				}
				int usersIdToNotifySize = usersIdToNotify.size();
				// The second loop covers user ids. Name and address come from the user record, and
				// an address of "Not Applicable" is skipped.
				for(m=0; m<usersIdToNotifySize ;m++)
				{
					userId = (Long)usersIdToNotify.get(m);
					emailUserName = PMPNotificationUtils.getFirstNameFrmUsrId(userId);
					emailAddress = PMPNotificationUtils.getUsrMailIdFrmId(userId);
					String message1 = I18N.getMsg("java.PasswordRotationUtil.Hi_emailUserName",new Object[]{emailUserName})+",<br><br>";
					mess = message;
					mess = message1 + mess;
					toAddress[0]=emailAddress;
					if(!emailAddress.equals("Not Applicable") ){
						com.adventnet.passtrix.client.util.ClientUtil.sendMail(toAddress,I18N.getMsg("java.PasswordRotationUtil.Password_alert_from_Password_Manager"), mess, null,"text/html;charset=UTF-8",true);
					}
					message1 = "";
					mess = "";
				}

			}
		}
		catch(Exception ex){
			ex.printStackTrace();
			return false;
		}

		return true;
	}
	
	
	/**
	 * Processes one page of the queue. When the status table has no rows, the loaded actions are
	 * deleted without being replayed. Otherwise each row is replayed through executeNotifyAction
	 * and deleted only on success. Exceptions from the queries or the date formatting are not
	 * caught here; they end the run and leave unprocessed rows queued.
	 */
	public static void invokePasswordAction() throws Exception{
		log.log(Level.FINEST,"invokePasswordAction called ....");
		try {
			SelectQueryImpl query = new SelectQueryImpl(new Table("Ptrx_ResGrpNotifyStatus"));  // ResGroupNotification Status
			Column col = new Column("Ptrx_ResGrpNotifyStatus" , "*");
			query.addSelectColumn(col);

			SelectQueryImpl query2 = new SelectQueryImpl(new Table("Ptrx_ResGrpNotifyActionList")); // ResGroupNotification Action List
			Column col2 = new Column("Ptrx_ResGrpNotifyActionList" , "*");
			query2.addSelectColumn(col2);

			// Range(1, 200) loads at most 200 rows starting with the first, and the ascending
			// NOTIFY_ID sort handles the lowest ids first; any rows beyond that wait for the next
			// call.
			int nextToBeRetrievedIndex = 1; // First record
			int dbLimit = 200; // maxrows to be retrieved
			Range range = new Range(nextToBeRetrievedIndex, dbLimit);

			query2.setRange(range);

			query2.addSortColumn(new SortColumn(new Column("Ptrx_ResGrpNotifyActionList" , "NOTIFY_ID"),true));

			DataObject dObj = PersistenceHandler.persistence.get(query); // ResGrpNotifyStatus - DataObject
			DataObject obj = PersistenceHandler.persistence.get(query2); // ResGrpNotifyActionList - DataObject
			if (!dObj.containsTable("Ptrx_ResGrpNotifyStatus"))
			{
				// Only the rows loaded into obj, at most 200, are deleted, so a larger queue is
				// cleared over several calls.
				obj.deleteRows("Ptrx_ResGrpNotifyActionList", (Criteria) null);
				PersistenceHandler.persistence.update(obj);
			}
			else
			{
				Iterator it = obj.getRows("Ptrx_ResGrpNotifyActionList");
				while(it.hasNext()){

					Row rw = (Row)it.next();

					Long notifyId = (Long)rw.get("NOTIFY_ID");
					Long accountId = (Long)rw.get("ACCOUNT_ID");
					String actionType = (String)rw.get("ACTION_TYPE");
					String shareUserId = (String)rw.get("SHARECHANGEUSER_ID");
					String operatedUserFullName = (String)rw.get("OPERATED_NAME");
					Timestamp time = (Timestamp)rw.get("OPERATED_TIME");
					// executeNotifyAction takes the time as text, so OPERATED_TIME is formatted
					// down to the millisecond.
					SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss.S");
					String operatedTime = ft.format(time);
					String operatedIp = (String)rw.get("IPADDRESS");

					// When MSP is enabled, the thread locals are set to the account's organization
					// before each row, so code that reads them during executeNotifyAction sees
					// that organization. They are cleared only once, in the finally block after
					// the loop.
					if(MSPUtil.isMSPEnabled){
						Long orgId = MSPUtil.getOrgIdForGivenId(accountId);
						PMPThreadLocal.setIsClientCall("true");
						PMPThreadLocal.setSkipOrganizationFilter("false");
						PMPThreadLocal.setOrganization(orgId.toString());
						PMPThreadLocal.setIsMSPUser("false");
						PMPThreadLocal.setIsMSPAdmin("false"); 
					}
					
					// executeNotifyAction catches its own exceptions, so a failing row returns
					// false, stays queued and does not stop the loop.
					boolean stat = executeNotifyAction(accountId, actionType, shareUserId, operatedUserFullName, operatedIp, operatedTime);
					if(stat)
					{
						deleteNotification(notifyId);
					}
				}
			}
			log.log(Level.FINEST,"invokePasswordAction completed ....");

		} finally {
			if(MSPUtil.isMSPEnabled){
				PMPThreadLocal.clearClientThreadSettings();
			}
		}
	}

	/**
	 * These overloads fill in the current time and a reason of "-", and all end in the full
	 * version below.
	 */
	public static void updatePasswordAction(Long accountId, String actionType, String shareUserId, String operatedName, String operatedIp) throws Exception
	{
		Long operatedTime = System.currentTimeMillis();
		updatePasswordAction(accountId, actionType, shareUserId, operatedName, operatedIp, operatedTime, "-");
	}
	
	public static void updatePasswordAction(Long accountId, String actionType, String shareUserId, String operatedName, String operatedIp, String reason) throws Exception
	{
		Long operatedTime = System.currentTimeMillis();
		updatePasswordAction(accountId, actionType, shareUserId, operatedName, operatedIp, operatedTime, reason);
	}

	public static void updatePasswordAction(Long accountId, String actionType, String shareUserId, String operatedName, String operatedIp, Long operatedTime) throws Exception
	{
		updatePasswordAction(accountId, actionType, shareUserId, operatedName, operatedIp, operatedTime, "-");
		
	}

	/**
	 * Queues one action row for invokePasswordAction. Nothing is queued on a thread whose custom
	 * string marks client replication. OPERATED_NAME stores the audit name with the login in
	 * parentheses when the two differ: login admin with audit name Admin User becomes "Admin User
	 * (admin) ", trailing space included. An unknown login, or a user id of 0, keeps the raw name.
	 */
	public static void updatePasswordAction(Long accountId, String actionType, String shareUserId, String operatedName, String operatedIp,Long operatedTime, String reason) throws Exception
	{
		String isReplicationThread = PMPThreadLocal.getCustomString();
		if ( MSPUtil.isValid(isReplicationThread) && isReplicationThread.equals("CLIENT_REPLICATION_THREAD") ) // client replication thread check
		return;

		DataObject dataObj  =  PersistenceHandler.getNewDO();
		Row row = new Row("Ptrx_ResGrpNotifyActionList");

		row.set("ACCOUNT_ID",accountId);
		row.set("ACTION_TYPE",actionType);
		row.set("SHARECHANGEUSER_ID",shareUserId);
		Long operatedUserId = PersistenceHandler.getUserId(operatedName);
		String  operatedUserFullName = ((operatedUserId != null) && (operatedUserId!= 0L)) ? PMPUtils.getUserAuditName(operatedUserId) : operatedName;
		if(!operatedName.equals(operatedUserFullName))
		{
			operatedUserFullName = operatedUserFullName + " (" + operatedName + ") ";
		}
		row.set("OPERATED_NAME",operatedUserFullName);		
		row.set("OPERATED_TIME",new Timestamp(operatedTime));
		row.set("IPADDRESS",operatedIp);
		row.set("REASON",reason);
		dataObj.addRow(row);

		PersistenceHandler.update(dataObj);
	}

	/**
	 * Deletes one queued action by NOTIFY_ID. Failures are logged only at FINEST and not rethrown,
	 * so the row stays and is processed again on the next run.
	 */
	public static void deleteNotification(Long notifyId) throws Exception{
		try{
			Criteria cr = new Criteria(new Column("Ptrx_ResGrpNotifyActionList","NOTIFY_ID"),notifyId,QueryConstants.EQUAL);
			PersistenceHandler.delete(cr);

		}catch(Exception e){
			log.log(Level.FINEST,e.getMessage(),e);
		}
	}

	/**
	 * Resolves the rule ids for the given groups and action type, the same two-step lookup that
	 * executeNotifyAction does inline. It returns an empty list when no group is given, when no
	 * group has rules, or when a lookup throws.
	 */
	public static ArrayList getResourceGrpNotifcationId(ArrayList resGrpId,String actionType) throws Exception{

		ArrayList resNotifyId = new ArrayList();
		ArrayList notifiedResGrpId = new ArrayList();
		try{
			if (!resGrpId.isEmpty() && notifiedResGrpId.isEmpty())
			{
				notifiedResGrpId = PMPNotificationUtils.getNotifiedResGrpId(resGrpId);
			}
			if (!notifiedResGrpId.isEmpty()){
				resNotifyId = PMPNotificationUtils.getResNotifiedID(notifiedResGrpId, actionType);

			}
		}catch(Exception e){
			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST,e.getMessage(),e);
		}
		return resNotifyId;			
	}


		/**
		 * Builds the user-id recipient list from rule flags read with getNotifyUserStat. For share
		 * changes, when NOTIFYUPONSHARE is on and a matching flag is set, the users named in
		 * shareUserId, a comma-separated id list such as "12,15", are added. Rule users replace
		 * that list when flags "3" and "7" are both set, and rule user groups are appended when
		 * "4" and "7" are set.
		 */
		public static ArrayList getResourceGrpNotifiedUserIds(ArrayList resNotifyId,String actionType,String shareUserId, ArrayList accountSharedUsers, Long userId) throws Exception{


			boolean notifyUserTypeStat=false;
			boolean notifyUserGrpTypeStat=false;
			boolean notifyUserMailStat=false;
			boolean notifyUserOtherStat=false;
			boolean notifyUserOwnStat=false;
			ArrayList isnotifyAccessUsers=new ArrayList();
			ArrayList notifiedUserId = new ArrayList();
			ArrayList notifiedUserGrpId = new ArrayList();
			ArrayList usersIdToNotify = new ArrayList();

			try{

				if (!resNotifyId.isEmpty()){

					notifyUserTypeStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "3");
					notifyUserGrpTypeStat =PMPNotificationUtils.getNotifyUserStat(resNotifyId, "4");
					notifyUserMailStat =PMPNotificationUtils.getNotifyUserStat(resNotifyId, "5");

					notifyUserOtherStat =PMPNotificationUtils.getNotifyUserStat(resNotifyId, "7");
					notifyUserOwnStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "2");

					isnotifyAccessUsers = PMPNotificationUtils.isAccessUserNotified(resNotifyId);

				}

				//Notify the users who are newly shared..
				boolean isNotifyUponShare=false;
				isNotifyUponShare=PMPUtils.isSettingEnabled("NOTIFYUPONSHARE");

				if(isNotifyUponShare && !resNotifyId.isEmpty())
				{
					if ((actionType.equals("PASS_SHARE_CHANGED")) && (notifyUserMailStat || notifyUserOwnStat || notifyUserOtherStat ||!(isnotifyAccessUsers.isEmpty())) && shareUserId != null)
					{
						String[] val = shareUserId.split(",");
						for(int k = 0; k < val.length; k++)
						{		
							// A non-numeric entry throws NumberFormatException; the catch below
							// then returns usersIdToNotify, which is still empty at that point.
							notifiedUserId.add(Long.parseLong(val[k]));
						}
					}
				}
				if (notifyUserTypeStat && notifyUserOtherStat){

					// This is an assignment, not an append, so ids parsed from shareUserId above
					// are replaced when both flags are set.
					notifiedUserId = PMPNotificationUtils.getNotifiedUserId(resNotifyId);
				}

				if (notifyUserGrpTypeStat && notifyUserOtherStat){

					notifiedUserGrpId = PMPNotificationUtils.getNotifiedUserGrpId(resNotifyId);
				}
				if (!notifiedUserGrpId.isEmpty()){
					int j=0;
					for (j=0; j < notifiedUserGrpId.size(); j++)
					{
						notifiedUserId.add(notifiedUserGrpId.get(j));
					}
				}
				// usersIdToNotify refers to the same list as notifiedUserId rather than a copy, so
				// adds below also change notifiedUserId.
				usersIdToNotify = notifiedUserId;

				// When access users are flagged, the list is narrowed by getNotifiedUserId against
				// the account's shared users. Super administrators missing from it are then
				// appended once each.
				if (!(isnotifyAccessUsers.isEmpty()))
				{
					usersIdToNotify = PMPReportUtils.getNotifiedUserId(notifiedUserId, accountSharedUsers);
					ArrayList superAdminUserIds = PMPNotificationUtils.getSuperAdminUserIds( true );
					for(int n=0;n<superAdminUserIds.size();n++)
					{
						if(!usersIdToNotify.contains(superAdminUserIds.get(n)))
							usersIdToNotify.add((Long)superAdminUserIds.get(n));
					}

				}

				// The contains check keeps the owner from being added twice when already present.
				if (notifyUserOwnStat && !usersIdToNotify.contains(userId)){
					usersIdToNotify.add(userId);
				}


			}catch(Exception e){
				log.log(Level.INFO,e.getMessage());
				log.log(Level.FINEST,e.getMessage(),e);
			}
			return usersIdToNotify;			
		}

		/**
		 * Returns the rules' plain mail addresses, but only when flag "5" is set on one of them;
		 * otherwise, or on error, the list is empty.
		 */
		public static ArrayList getResourceGrpNotifyMailId(ArrayList resGrpId,ArrayList resNotifyId) throws Exception{

			boolean notifyUserMailStat=false;
			ArrayList notifyMailId = new ArrayList();
			try{

				if (!resNotifyId.isEmpty()){

					notifyUserMailStat =PMPNotificationUtils.getNotifyUserStat(resNotifyId, "5");

				}
				if (notifyUserMailStat){
					notifyMailId = PMPNotificationUtils.getNotifyMailId(resNotifyId);
				}
			}catch(Exception e){
				log.log(Level.INFO,e.getMessage());
				log.log(Level.FINEST,e.getMessage(),e);
			}

			return notifyMailId;			
		}
		
		/**
		 * Returns true when no status row for the schedule is still pending for the report type:
		 * NOTCHECKED for OUTOFSYNC and NOTCHANGED for PASSWORDCHANGE. A query error returns false,
		 * so performNotifyAction treats the schedule as not finished.
		 */
		public static boolean isNotifyAgentOperationPerformed(Long schId,String reportType)
		{
			boolean isOperationPerformed = true;
			try{
				DataObject obj = null;
				String status = null;
				if(reportType.equals("OUTOFSYNC"))
				status = "NOTCHECKED";
				else if(reportType.equals("PASSWORDCHANGE"))
				status = "NOTCHANGED";
				SelectQueryImpl query = new SelectQueryImpl(new Table("Ptrx_PMPAgentScheduleStatus"));
				Column col1 = new Column("Ptrx_PMPAgentScheduleStatus","*");
				query.addSelectColumn(col1);
				Criteria cr = new Criteria(new Column("Ptrx_PMPAgentScheduleStatus","SCHEDULE_STATUS"),status,QueryConstants.EQUAL);
				cr = cr.and(new Criteria(new Column("Ptrx_PMPAgentScheduleStatus","AGENT_SCHEDULE_ID"),schId,QueryConstants.EQUAL));
				query.setCriteria(cr);
				obj = PersistenceHandler.persistence.get(query);
				if(obj.containsTable("Ptrx_PMPAgentScheduleStatus"))
				{
					isOperationPerformed = false;
				}
			}catch(Exception e){
				log.log(Level.INFO,e.getMessage());
				log.log(Level.FINEST,e.getMessage(),e);
				return false;
			}
		
		return isOperationPerformed;			
	}
		
		/**
		 * Collects the distinct ACCOUNTID values with the given status for one schedule, in
		 * first-seen order. Returns null instead of a list when the query fails.
		 */
		public static ArrayList getAgentAccountIds(Long schId,String statType){
			try{
				DataObject obj = null;
				String status = null;
				ArrayList agentAccountIds = new ArrayList();
				SelectQueryImpl query = new SelectQueryImpl(new Table("Ptrx_PMPAgentScheduleStatus"));
				Column col1 = new Column("Ptrx_PMPAgentScheduleStatus","*");
				query.addSelectColumn(col1);
				Criteria cr = new Criteria(new Column("Ptrx_PMPAgentScheduleStatus","SCHEDULE_STATUS"),statType,QueryConstants.EQUAL);
				cr = cr.and(new Criteria(new Column("Ptrx_PMPAgentScheduleStatus","AGENT_SCHEDULE_ID"),schId,QueryConstants.EQUAL));
				query.setCriteria(cr);
				obj = PersistenceHandler.persistence.get(query);
				Iterator it = obj.getRows("Ptrx_PMPAgentScheduleStatus");

				while(it.hasNext()){
					Row rw = (Row)it.next();
					Long accountId =(Long)rw.get("ACCOUNTID");
					if(!(agentAccountIds.contains(accountId)))
					agentAccountIds.add(accountId);
				}
				return agentAccountIds;
			}catch(Exception e){
				log.log(Level.INFO,e.getMessage());
				log.log(Level.FINEST,e.getMessage(),e);
			}
			return null;
		}	
		
		/**
		 * Collects the distinct AGENT_SCHEDULE_ID values across all agent schedule tasks, in
		 * first-seen order; returns null on failure.
		 */
		public static ArrayList getAgentScheduleTaskId(){
			try{
				DataObject obj = null;
				String status = null;
				ArrayList agentSchIds = new ArrayList();
				SelectQueryImpl query = new SelectQueryImpl(new Table("Ptrx_PMPAgentScheduleTask"));
				Column col1 = new Column("Ptrx_PMPAgentScheduleTask","*");
				query.addSelectColumn(col1);
				obj = PersistenceHandler.persistence.get(query);
				Iterator it = obj.getRows("Ptrx_PMPAgentScheduleTask");

				while(it.hasNext()){
					Row rw = (Row)it.next();
					Long agentSchId =(Long)rw.get("AGENT_SCHEDULE_ID");
					if(!(agentSchIds.contains(agentSchId)))
					agentSchIds.add(agentSchId);
				}
				return agentSchIds;
			}catch(Exception e){
				log.log(Level.INFO,e.getMessage());
				log.log(Level.FINEST,e.getMessage(),e);
			}
			return null;
		}
		
		/**
		 * Formats SCHEDULE_TIME as an abbreviated month, day, year and 12-hour time with an AM or
		 * PM marker. If several rows match, the last one read wins; with none, the result is null.
		 */
		public static String getAgentNotifyScheduleTime(Long scheduleId) throws Exception
		{
			String time = null;
			DataObject obj = null;
			SelectQueryImpl query = new SelectQueryImpl(new Table("Ptrx_PMPAgentScheduleTask"));
			Column col1 = new Column("Ptrx_PMPAgentScheduleTask","*");
			query.addSelectColumn(col1);
			Criteria cr = new Criteria(new Column("Ptrx_PMPAgentScheduleTask","AGENT_SCHEDULE_ID"),scheduleId ,QueryConstants.EQUAL);
			query.setCriteria(cr);

			obj = PersistenceHandler.persistence.get(query);

			if(obj.containsTable("Ptrx_PMPAgentScheduleTask"))
			{
				Iterator it = obj.getRows("Ptrx_PMPAgentScheduleTask");
				while(it.hasNext())
				{
					Row row = (Row) it.next();
					Timestamp st= (Timestamp) row.get("SCHEDULE_TIME");
					SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
					time = dateFormat.format(st);
				}
			}
			return time;
		}
		
		/**
		 * Maps an agent schedule id to its SCHEDULE_ID, and getAgentNotifyTaskId below does the
		 * reverse. Both keep the last row read and return null when nothing matches or the lookup
		 * fails.
		 */
		public static Long getAgentNotifyScheduleId(Long scheduleId)throws Exception
		{
		try{
			DataObject obj = PersistenceHandler.getObjects("Ptrx_PMPAgentScheduleTask","AGENT_SCHEDULE_ID",scheduleId);
			Iterator it = obj.getRows("Ptrx_PMPAgentScheduleTask");
			Long taskReportId = null;
			while(it.hasNext()){
				Row rw = (Row)it.next();
				taskReportId = (Long) rw.get("SCHEDULE_ID");
			}
			return taskReportId;
			}catch(Exception e){
			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST,e.getMessage(),e);
			}
			return null;
			}
		
		public static Long getAgentNotifyTaskId(Long scheduleId)throws Exception
		{
		try{
			DataObject obj = PersistenceHandler.getObjects("Ptrx_PMPAgentScheduleTask","SCHEDULE_ID",scheduleId);
			Iterator it = obj.getRows("Ptrx_PMPAgentScheduleTask");
			Long taskReportId = null;
			while(it.hasNext()){
				Row rw = (Row)it.next();
				taskReportId = (Long) rw.get("AGENT_SCHEDULE_ID");
			}
			return taskReportId;
			}catch(Exception e){
			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST,e.getMessage(),e);
			}
			return null;
			}
		
		/**
		 * Removes the agent schedule task rows for the id; errors are logged at FINEST and not
		 * rethrown.
		 */
		public static void deleteAgentSchedule(Long scheduleId) throws Exception
		{
		try{
			Criteria cr = new Criteria(new Column("Ptrx_PMPAgentScheduleTask","AGENT_SCHEDULE_ID"),scheduleId,QueryConstants.EQUAL);
			PersistenceHandler.delete(cr);

		}catch(Exception e){
			log.log(Level.FINEST,e.getMessage(),e);
		}
		}
		
	/**
	 * Works through every agent schedule task; tasks whose schedule name contains "Group" are
	 * skipped and left in place. Accounts still NOTCHECKED are handed to
	 * updateNotifyAgentScheduleTask. The out-of-sync mail is sent only once no account of the
	 * schedule remains NOTCHECKED; otherwise the task waits for a later call.
	 */
	public static void performNotifyAction() throws Exception
	{
	    String message = null;
	    ArrayList agentScheduleTaskId = getAgentScheduleTaskId();
	    int agentScheduleTaskIdSize = agentScheduleTaskId.size();
	    String account=null;
		String pass=null;
	    for(int i=0;i<agentScheduleTaskIdSize;i++)
	    {
	    	Long schId = (Long)agentScheduleTaskId.get(i);
	    	Long taskId=getAgentNotifyScheduleId(schId);
	    	String scheduleName=PMPNotificationUtils.getScheduleName(taskId);
			if(scheduleName.indexOf("Group")==-1){
	    	ArrayList agentnsyncAccId = new ArrayList();
			ArrayList agentnRemoteSyncRGrpAccId = new ArrayList();
			ArrayList agentnconnectionRGrpAccId = new ArrayList();
			ArrayList notifiedResGrpId = new ArrayList();
			ArrayList resGrpId = new ArrayList();
			ArrayList resNotifyId = new ArrayList();
			ArrayList usersIdToNotify = new ArrayList();
			ArrayList nsyncAccId = new ArrayList();
			ArrayList userMailId = new ArrayList();
				ArrayList agentAccId = getAgentAccountIds(schId,"NOTCHECKED");
				PMPNotificationUtils.updateNotifyAgentScheduleTask(schId,"OUTOFSYNC",agentAccId);
			boolean isNotifyAgentOperationPerformed = isNotifyAgentOperationPerformed(schId,"OUTOFSYNC");
			if(isNotifyAgentOperationPerformed)
			{
				try{
					String scheduledTime = getAgentNotifyScheduleTime(schId);
					
					// The schedule is deleted after this block even when taskId is null or no
					// PASS_OUTOFSYNC channel is enabled, so in those cases it is closed without
					// any mail. An exception skips the deletion without logging, and the schedule
					// comes up again on the next call.
					if (taskId!= null){ 
						
					Long resourceGroupId = PMPNotificationUtils.getaccountIdFromTask(taskId);
					boolean isPSyncUsr1 = false;
					boolean isPSyncUsr2 = false;
					boolean isPSyncUsr5 = false;
					boolean isPSyncUsr6 = false;
					boolean isPSyncUsr7 = false;
					boolean isPSyncUsr8 = false;
					// Six channels are checked for PASS_OUTOFSYNC on the group, and the integrity
					// check below runs only when at least one of them is enabled.
					isPSyncUsr1 = PMPNotificationUtils.isNotifyUsrEnabled(resourceGroupId.toString(),"PASS_OUTOFSYNC","OWNER");
					isPSyncUsr2 = PMPNotificationUtils.isNotifyUsrEnabled(resourceGroupId.toString(),"PASS_OUTOFSYNC","SHARED_USERS");
					isPSyncUsr5 = PMPNotificationUtils.isNotifyUsrEnabled(resourceGroupId.toString(),"PASS_OUTOFSYNC","MAILIDS");
					isPSyncUsr6 = PMPNotificationUtils.isNotifyUsrEnabled(resourceGroupId.toString(),"PASS_OUTOFSYNC","OTHERS");
					isPSyncUsr7 = PMPNotificationUtils.isNotifyUsrEnabled(resourceGroupId.toString(),"PASS_OUTOFSYNC","SYSLOGMESSAGE");
					isPSyncUsr8 = PMPNotificationUtils.isNotifyUsrEnabled(resourceGroupId.toString(),"PASS_OUTOFSYNC","SNMPTRAP");
					
					if(isPSyncUsr1 || isPSyncUsr2 || isPSyncUsr5 || isPSyncUsr6 || isPSyncUsr7 || isPSyncUsr8)
					{
					Long userId = PMPNotificationUtils.getResGrpOwnerId(resourceGroupId);
					ArrayList resGrpAccountId = PMPNotificationUtils.getResGrpAccountId(resourceGroupId, userId);
					ArrayList accountSharedUsers = PMPReportUtils.getAccountSharedUserIds(resGrpAccountId);
					// The integrity lists are taken from the map and extended in place with the
					// accounts the agent reported as OUTOFSYNC or NOCONNECTION for this schedule.
					// An account found by both sources may appear twice.
					HashMap integrityStatusMap = getIntegrityStatusMap(resGrpAccountId);
					ArrayList nRemoteSyncRGrpAccId = (ArrayList)integrityStatusMap.get("NOREMOTESYNCSUPPORTEDACCIDS");
					ArrayList nconnectionRGrpAccId = (ArrayList)integrityStatusMap.get("NOCONNECTIONACCIDS");
					nsyncAccId = (ArrayList)integrityStatusMap.get("NOTINSYNCACCOUNTIDS");
					ArrayList oneWayAgentAccIds = (ArrayList)integrityStatusMap.get("ONEWAYAGENTACCIDS");
					
					String shareUserId=PMPNotificationUtils.getSharedUserFromTask(taskId);
					agentnsyncAccId = getAgentAccountIds(schId,"OUTOFSYNC");
					agentnconnectionRGrpAccId = getAgentAccountIds(schId,"NOCONNECTION");
					int agentnsyncAccIdSize = agentnsyncAccId.size();
					int agentnconnectionRGrpAccIdSize = agentnconnectionRGrpAccId.size();
					for(int n=0;n<agentnsyncAccIdSize;n++)
					{
					  nsyncAccId.add((Long)agentnsyncAccId.get(n));
					}
					for(int n=0;n<agentnconnectionRGrpAccIdSize;n++)
					{
					  nconnectionRGrpAccId.add((Long)agentnconnectionRGrpAccId.get(n));
					}
					// The message is built from the three problem lists, and the event records the
					// out-of-sync accounts of the resource group.
					message = PMPNotificationUtils.outOfSyncMailMessage(nsyncAccId, nRemoteSyncRGrpAccId, nconnectionRGrpAccId,resourceGroupId);
					EventLoggingUtils.sendPassOutofSyncEvent(resourceGroupId,nsyncAccId);
					resGrpId.add(resourceGroupId);
					if (!resGrpId.isEmpty() && notifiedResGrpId.isEmpty())
					{
						notifiedResGrpId = PMPNotificationUtils.getNotifiedResGrpId(resGrpId);
					}
					if (!notifiedResGrpId.isEmpty()){
						resNotifyId = PMPNotificationUtils.getResNotifiedID(notifiedResGrpId, "PASS_OUTOFSYNC");
					} 
					// Recipients and mail addresses are resolved as in executeNotifyAction, with
					// PASS_OUTOFSYNC as the action code.
					usersIdToNotify = getResourceGrpNotifiedUserIds(resNotifyId,"PASS_OUTOFSYNC",shareUserId, accountSharedUsers, userId);
					userMailId = getResourceGrpNotifyMailId(resGrpId,resNotifyId); 
					int l=0,m=0;
					String emailAddress="",emailUserName="",mess="";
					String[] toAddress = new String[1];
					int userMailIdSize = userMailId.size();
					for(l=0; l<userMailIdSize ;l++){
						emailAddress=(String)userMailId.get(l);
						emailUserName = PMPNotificationUtils.getUserNameFromMailId(emailAddress);
						if ( emailUserName == null || ( emailUserName != null && "".equals(emailUserName)) )
						{
						String[] val2 = emailAddress.split("@");
						emailUserName = val2[0];
						}
						String message1 = I18N.getMsg("java.PasswordRotationUtil.Hi_emailUserName",new Object[]{emailUserName})+",<br><br>";
						mess = message;
						mess = message1 + mess;
						toAddress[0]=emailAddress;
						if(!emailAddress.equals("Not Applicable") && emailAddress !=null && !"".equals(emailAddress) ){
						com.adventnet.passtrix.client.util.ClientUtil.sendMail(toAddress,I18N.getMsg("java.PasswordRotationUtil.Password_alert_from_Password_Manager"), mess, null,"text/html;charset=UTF-8",true);
						}
						message1 = "";
						mess = "";
					}
					int usersIdToNotifySize = usersIdToNotify.size();
					for(m=0; m<usersIdToNotifySize ;m++)
					{
						userId = (Long)usersIdToNotify.get(m);
						emailUserName = PMPNotificationUtils.getFirstNameFrmUsrId(userId);
						emailAddress = PMPNotificationUtils.getUsrMailIdFrmId(userId);
						String message1 = I18N.getMsg("java.PasswordRotationUtil.Hi_emailUserName",new Object[]{emailUserName})+",<br><br>";
						mess = message;
						mess = message1 + mess;
						toAddress[0]=emailAddress;
						if(!emailAddress.equals("Not Applicable") ){
						com.adventnet.passtrix.client.util.ClientUtil.sendMail(toAddress,I18N.getMsg("java.PasswordRotationUtil.Password_alert_from_Password_Manager"), mess, null,"text/html;charset=UTF-8",true);
						}
						message1 = "";
						mess = "";
					} 
					}
				} 
				deleteAgentSchedule(schId);
			}catch(Exception e){}
		}
	}		
	}
	    
	}

		/**
		 * Sorts the given accounts into sync states under five map keys. The one-way agent list is
		 * taken out of the input before the remote-sync support check. Among unsupported accounts,
		 * those with a two-way agent that is not running join the no-connection list, and
		 * filterdTwoWayAgentList is checked through the agent below. Ids outside every other list
		 * are tested with isAccountSync.
		 */
		public static HashMap getIntegrityStatusMap(ArrayList pmpAccountId) throws Exception
		{
			HashMap integrityStatusMap = new HashMap();
			ArrayList agentNRunningRGrpAccId = new ArrayList();
			ArrayList filterdTwoWayAgentList = new ArrayList();
			ArrayList nsyncAccId = new ArrayList();
			String account=null;
			String pass=null;
			
			ArrayList isOneWayAgentRGrpAccId = PMPNotificationUtils.getIsOneWayAgentRGrpAccId(pmpAccountId);
			ArrayList agentFilterdArrayList = PMPNotificationUtils.getFilterdArrayList(pmpAccountId,isOneWayAgentRGrpAccId);
			ArrayList nRemoteSyncRGrpAccId = PasswordResetUtil.getRemoteSyncNotSupportedAccIds(agentFilterdArrayList);
			ArrayList isTwoWayAgentRGrpAccId = PMPNotificationUtils.getIsAgentRGrpAccId(nRemoteSyncRGrpAccId);
										
				// The agent lookups run only when some unsupported account has a two-way agent;
				// with none, filterdTwoWayAgentList stays empty and agentNRunningRGrpAccId adds
				// nothing to the no-connection list.
				if(isTwoWayAgentRGrpAccId != null && isTwoWayAgentRGrpAccId.size() > 0){
					agentNRunningRGrpAccId = PMPNotificationUtils.getAgentNRunningRGrpAccId(isTwoWayAgentRGrpAccId);
				}
				if(isTwoWayAgentRGrpAccId != null && isTwoWayAgentRGrpAccId.size() > 0 && agentNRunningRGrpAccId != null && agentNRunningRGrpAccId.size() > 0)
				{
					filterdTwoWayAgentList = PMPNotificationUtils.getFilterdArrayList(isTwoWayAgentRGrpAccId,agentNRunningRGrpAccId);
				}
				if(isTwoWayAgentRGrpAccId != null && isTwoWayAgentRGrpAccId.size() > 0)
				{
					nRemoteSyncRGrpAccId = PMPNotificationUtils.getFilterdArrayList(nRemoteSyncRGrpAccId,filterdTwoWayAgentList);
				}							
			ArrayList filterdArrayList = PMPNotificationUtils.getFilterdArrayList(agentFilterdArrayList,nRemoteSyncRGrpAccId);		
			log.log(Level.INFO,"Starting Connection check .........");
			ArrayList nconnectionRGrpAccId = PMPNotificationUtils.getNConnectionGrpAccId(filterdArrayList);
			log.log(Level.INFO,"Completed Connection check .........");
			nconnectionRGrpAccId = PMPNotificationUtils.arrayListAdd(nconnectionRGrpAccId,agentNRunningRGrpAccId);
			
			// The HashSet drops duplicate ids before the per-account checks, so
			// remoteIntegrityCheckIds has no defined order.
			HashSet arrayList = new HashSet();
			arrayList.addAll(pmpAccountId);
			arrayList.removeAll(nRemoteSyncRGrpAccId);
			arrayList.removeAll(isOneWayAgentRGrpAccId);
			arrayList.removeAll(nconnectionRGrpAccId);
			arrayList.removeAll(filterdTwoWayAgentList);
			ArrayList remoteIntegrityCheckIds = new ArrayList(arrayList);
			int remoteIntegrityCheckIdsSize = remoteIntegrityCheckIds.size();
			for(int i=0;i<remoteIntegrityCheckIdsSize;i++)
			{
				Long resourceId=PMPNotificationUtils.getResourceId((Long)remoteIntegrityCheckIds.get(i));
				boolean result=PMPNotificationUtils.isAccountSync((Long)remoteIntegrityCheckIds.get(i));
				if(!result)
					nsyncAccId.add((Long)remoteIntegrityCheckIds.get(i));
			}
			int filterdAgentListSize = filterdTwoWayAgentList.size();
			for(int j=0;j<filterdAgentListSize;j++)
			{
				Long rId =PMPNotificationUtils.getResourceId((Long)filterdTwoWayAgentList.get(j));
				// account and pass are cleared for each id, so a missing Ptrx_Account or
				// Ptrx_PassBasedAuthen row sends null instead of the previous account's values.
				account = null;
				pass = null;
				DataObject accData = PersistenceHandler.getPassWordDetails((Long)filterdTwoWayAgentList.get(j));
				if(accData.containsTable("Ptrx_Account")){
					Row accDataRow = accData.getFirstRow("Ptrx_Account");
					account = (String) accDataRow.get("LOGINNAME");
				}
				if(accData.containsTable("Ptrx_PassBasedAuthen")){
					Row passRow = accData.getFirstRow("Ptrx_PassBasedAuthen");
					pass = (String) passRow.get("PASSWORD");
			        pass = PMPAPI.getInstance().getPMPED().decryptPassword(pass);
				 }
				String dnsName =PersistenceHandler.getDNSName(rId);
				String Agentport =PersistenceHandler.getAgentPort(dnsName);
				// The agent check runs only when the resource's DNS name has an agent port. A
				// result of "1" marks the account out of sync and "2" marks no connection; any
				// other result puts it in neither list.
				if(Agentport != null){
					String result = PMPNotificationUtils.checkSyncViaAgent(account, dnsName, pass);
					if(result.equals("1"))
					nsyncAccId.add((Long)filterdTwoWayAgentList.get(j));
					else if(result.equals("2"))
				    nconnectionRGrpAccId.add((Long)filterdTwoWayAgentList.get(j));
				}
			}
	
			// In-sync ids are those left in none of the other lists. Unlike the earlier set,
			// filterdTwoWayAgentList is not subtracted here, so those accounts count as in sync
			// unless the agent check or another list placed them elsewhere.
			arrayList = new HashSet();
			arrayList.addAll(pmpAccountId);
			arrayList.removeAll(nRemoteSyncRGrpAccId);
			arrayList.removeAll(isOneWayAgentRGrpAccId);
			arrayList.removeAll(nconnectionRGrpAccId);
			arrayList.removeAll(nsyncAccId);
			ArrayList inSyncIds = new ArrayList(arrayList);
			integrityStatusMap.put("ONEWAYAGENTACCIDS",isOneWayAgentRGrpAccId);
			integrityStatusMap.put("NOREMOTESYNCSUPPORTEDACCIDS",nRemoteSyncRGrpAccId);
			integrityStatusMap.put("NOCONNECTIONACCIDS",nconnectionRGrpAccId);
			integrityStatusMap.put("NOTINSYNCACCOUNTIDS",nsyncAccId);
			integrityStatusMap.put("INSYNCACCIDS",inSyncIds);
			return integrityStatusMap;
		}
		
		/**
		 * Recomputes PASSWRDSYNCSTATUS and LASTSYNCUPDATEDTIME on every Ptrx_Account row in obj
		 * and writes obj back in a single update at the end. An exception partway through
		 * therefore persists none of the rows.
		 */
		public static void updateIntegrityStatus(DataObject obj) throws Exception
		{
			boolean isNoRemSync=false;
			boolean isNoConnection=false;
			boolean isTwoWayAgent=false;
			boolean isNotInSync=false;
			boolean isOneWayAgent=false;
			Iterator<Row> accTableIterator = obj.getRows("Ptrx_Account");
			while(accTableIterator.hasNext()){
				Row accRow = accTableIterator.next();
				Long accId= (Long)accRow.get("ACCOUNTID");
				Long resId = (Long)accRow.get("RESOURCEID");
				// The flags are reset for each row and isOneWayAgent is recomputed, so no value
				// carries over from the previous account.
				isNoRemSync = false;
				isNoConnection = false;
				isTwoWayAgent = false;
				isNotInSync = false;
				isOneWayAgent = PMPReportUtils.isAccountOneWayAgent(accId);
				if(!isOneWayAgent){
					Hashtable accSyncDetail = PMPReportUtils.getAccountSyncDetails(accId);
					String resType = (String)accSyncDetail.get("OSTYPE");
					String syncType= (String)accSyncDetail.get("SYNCTYPE");;
					String protocol=(String)accSyncDetail.get("PROTOCOL");
					 // Remote sync counts as unsupported in four cases: the sync type is set, the
					 // protocol is the text "null", and the type neither mentions windows nor is
					 // "none"; a windows sync type on a non-Windows server; a WindowsDomain
					 // resource with no protocol on a Windows server; or a sync type of "none".
					 if((syncType != null) && (protocol != null) && protocol.equals("null") && syncType.indexOf("windows") == -1 && (!syncType.equals("none"))){
						isNoRemSync=true;
					 } else if ((syncType != null) && (syncType.indexOf("windows") != -1) && !(ClientUtil.isWindows))
						isNoRemSync=true;
					 else if("WindowsDomain".equalsIgnoreCase(resType) && protocol==null && ClientUtil.isWindows)
						 isNoRemSync=true;
				else if (syncType != null && syncType.equals("none"))
					isNoRemSync=true;
				 // An unsupported account falls back to an agent: a configured agent port, or a
				 // one-way agent flag, sends it down the agent path.
				 if(isNoRemSync){
					String AgentPort = PMPReportUtils.getAccountAgentPort(accId);
					if(AgentPort != null){
						isTwoWayAgent = true;
					}
					if(!isTwoWayAgent){
						isOneWayAgent = PMPReportUtils.isAccountOneWayAgent(accId);
					    if(isOneWayAgent){
						    isTwoWayAgent = true;
					      }
						}
					 }
				 // A TCP connection to the agent port is opened and closed at once. If it fails,
				 // the agent path is dropped and the account keeps only its unsupported status.
				 if(isTwoWayAgent){
					 String dnsName = PersistenceHandler.getDNSName(resId);
					 String AgentPort = PersistenceHandler.getAgentPort(dnsName);
					 int Port = new Integer(AgentPort);
					 try{
					     new Socket(dnsName, Port).close();
					 }catch(Exception e){
						 isTwoWayAgent = false;
					 }
				 }
				 // Accounts with remote sync get a connection check first and a sync check only
				 // when connected; an exception in the connection check counts as no connection.
				 if (!isNoRemSync && !isTwoWayAgent){
				 log.log(Level.INFO,"Starting Connection check .........");
				 boolean result = true ; 
				 try{
				  result = isAccountConnectedRemotely(accId);
				 }catch(Exception e){
		             log.log(Level.INFO,e.getMessage());
		             log.log(Level.FINEST,e.getMessage(),e);
		                 result = false ;
		                }
				 if(!result)
				 isNoConnection = true;
				 log.log(Level.INFO,"Completed Connection check .........");
				 if(!isNoConnection){
				 result = PMPNotificationUtils.isAccountSync(accId);
				 if(!result)
				 isNotInSync = true;
				 }
				}
			}

				// Agent accounts are checked with the decrypted stored password; "1" marks the
				// account not in sync and "2" marks no connection.
				if(isTwoWayAgent){
					String account=null;
					String pass=null;
					DataObject accData = PersistenceHandler.getPassWordDetails(accId);
					if(accData.containsTable("Ptrx_Account")){
						Row accDataRow = accData.getFirstRow("Ptrx_Account");
						account = (String) accDataRow.get("LOGINNAME");
					}
					if(accData.containsTable("Ptrx_PassBasedAuthen")){
						Row passRow = accData.getFirstRow("Ptrx_PassBasedAuthen");
						pass = (String) passRow.get("PASSWORD");
				        pass = PMPAPI.getInstance().getPMPED().decryptPassword(pass);
					 }
					String dnsName =PersistenceHandler.getDNSName(resId);
					String Agentport =PersistenceHandler.getAgentPort(dnsName);
					if(Agentport != null){
						String result = PMPNotificationUtils.checkSyncViaAgent(account, dnsName, pass);
						if(result.equals("1"))
						isNotInSync = true;
						else if(result.equals("2"))
						isNoConnection = true;
					}
				}
				// Status precedence is NotSupported, then NoConnection, then InValid, then
				// OneWayAgent, otherwise Valid. An unsupported account therefore stays
				// NotSupported even when its agent reports a problem.
				if(isNoRemSync)
					accRow.set("PASSWRDSYNCSTATUS", "NotSupported");
				else if(isNoConnection)
					accRow.set("PASSWRDSYNCSTATUS", "NoConnection");
				else if(isNotInSync)
					accRow.set("PASSWRDSYNCSTATUS", "InValid");
				else if(isOneWayAgent)
					accRow.set("PASSWRDSYNCSTATUS", "OneWayAgent");
				else
					accRow.set("PASSWRDSYNCSTATUS", "Valid");
				accRow.set("LASTSYNCUPDATEDTIME",new Timestamp(new Long(System.currentTimeMillis())));
				obj.updateRow(accRow);
			}	
			PersistenceHandler.persistence.update(obj);
		}
		
		/**
		 * Tries three checks in order and stops at the first that succeeds: a TCP connection to
		 * the PORT in Ptrx_ResourceSync, InetAddress.isReachable with a 500 ms timeout, and
		 * PMPReportUtils.isAccountConnectedRemotely. Each failure is logged and leads to the next
		 * check, so the result is false only when all three fail or are skipped.
		 */
		public static boolean isAccountConnectedRemotely(Long accId) throws Exception
		{
			boolean isDeviceAvailable = false;
			Long resourceId = PMPNotificationUtils.getResourceId(accId);
			String dnsName = PersistenceHandler.getDNSName(resourceId);
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync","RESOURCEID",resourceId);
			log.log(Level.FINEST,"DataObject : {0}",dataObj);
			int port = 0;
			// Without a sync row or a port, the socket check is skipped and the reachability check
			// runs directly.
			if ( dataObj.containsTable("Ptrx_ResourceSync") ) {
				Long portLong = (Long) dataObj.getFirstValue("Ptrx_ResourceSync","PORT");
				if ( portLong != null ) {
					port = portLong.intValue();
					Socket sock = null;
					try {
					    log.log(Level.FINEST,"Going to connect remote host {0}",dnsName);
					    sock = new Socket(InetAddress.getByName(dnsName), port);
					    log.log(Level.FINEST,"Successfully connectect to remote host {0}", dnsName);
					    isDeviceAvailable = true;
					}
					catch(Exception ex) {
					    log.log(Level.INFO,"Error connecting the remote host : {0}", ex.getMessage());
					    log.log(Level.FINEST,"Exception trace : {0}", ex);
					}
					finally {
					    // An opened socket serves only as a probe and is closed right away,
					    // whether or not anything else follows.
					    if (sock != null) {
					        sock.close();
					    }
					}
				}
			}
			if(!isDeviceAvailable){
				try{
					isDeviceAvailable =	InetAddress.getByName(dnsName).isReachable(500);
				}
				catch(Exception ex) {
					log.log(Level.INFO,"Error connecting the remote host through ping: {0}", ex.getMessage());
				 }
			}
			if(!isDeviceAvailable){
				try{
					isDeviceAvailable = PMPReportUtils.isAccountConnectedRemotely(accId);
				}catch(Exception ex) {
					log.log(Level.INFO,"Error connecting the remote host through taking connection", ex.getMessage());
				 }
			}
			return isDeviceAvailable;
		}
	}
