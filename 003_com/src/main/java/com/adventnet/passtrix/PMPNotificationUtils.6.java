package com.adventnet.passtrix;

import com.adventnet.authentication.util.AuthUtil;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * Builds the HTML mail message for password and share-change notifications.
 */
public class PMPNotificationUtils 
{  	
	/**
	 * Returns the HTML body for one notification, chosen by actionType. Several codes are first
	 * rewritten to "PASS_CHANGED" so they share that block's detail table, so those rewrites must
	 * stay above the "PASS_CHANGED" check. A null actionType throws at the first equals call.
	 */
	public static String mailMessage(Long accountId,String actionType, String operatedUserFullName, String operatedTime, String ipAddress, Long shareGrpId) throws Exception
	{

		// operatedTime must match "yyyy-MM-dd HH:mm:ss" or a ParseException is thrown, even for
		// action types that never use opDate or opTime.
		Date dtTmp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(operatedTime);
		// Only the three share-change tables use opDate and opTime; every other block prints
		// operatedTime exactly as given.
		String opDate = new SimpleDateFormat("MMM dd, yyyy").format(dtTmp);
		String opTime = new SimpleDateFormat("HH:mm:ss").format(dtTmp);
		// This is the default lead sentence. An unrecognised actionType returns just this line,
		// with no table.
		String message = "This password was modified by <b>"+ escapeHtml(operatedUserFullName)+"</b> in Password Manager Pro.<br>";
		if(actionType.equals("PASS_EXCHANGED"))
		{
			// The mail names the product rather than a user here, and the rewrite below lets the
			// "PASS_CHANGED" block append the details table.
			message = "This password was modified by <b> Password Manager Pro </b>since it has expired.<br>";
			actionType = "PASS_CHANGED";
			
		}
		if(actionType.equals("PASS_VIOLATED"))
		{
			 message = "This password was modified by <b> Password Manager Pro </b>since it has been in violation of the " +
						 "associated password policy .<br>";
			actionType = "PASS_CHANGED";
		}
		// These codes mean a password was reset because some share was revoked. They differ only
		// in which entity's share changed and in whether users or user groups were affected.
		if(actionType.equals("PASS_RGSHARCHANGED")||actionType.equals("PASS_RSHARCHANGED")||actionType.equals("PASS_ASHARCHANGED")||
				actionType.equals("PASS_RGUGSHARCHANGED")||actionType.equals("PASS_RUGSHARCHANGED")||actionType.equals("PASS_AUGSHARCHANGED"))
		{
			String shareRemUsrName = "";
			String readRemUsers = "";
			String writeRemUsers = "" ;
			String comRemUsers = "";
			String actType = "";
			// The revoked-user lookup is keyed by the entity whose share changed. Account-level
			// codes keep accountId, resource-level codes use the account's resource id, and
			// group-level codes use shareGrpId.
			Long accId = accountId;
			Long resourceId = getResourceId(accountId);
			if(actionType.equals("PASS_ASHARCHANGED")){
				actType = "UPASS_SHARE_CHANGED";
			}
			if(actionType.equals("PASS_RSHARCHANGED")){
				actType = "ResUPassword Share Changed";
				accId = resourceId;
			}
			if(actionType.equals("PASS_RGSHARCHANGED")){
				actType = "ResGUPassword Share Changed";
				accId = shareGrpId;
			}			
			if(actionType.equals("PASS_AUGSHARCHANGED")){
				actType = "UGPASS_SHARE_CHANGED";
			}
			if(actionType.equals("PASS_RUGSHARCHANGED")){
				actType = "ResUGPassword Share Changed";
				accId = resourceId;
			}	
			if(actionType.equals("PASS_RGUGSHARCHANGED")){
				actType = "ResGUGPassword Share Changed";
				accId = shareGrpId;
			}	
			// An empty result means nothing was recorded. Otherwise it holds the view, modify and
			// manage user lists, in that order, split by "#___#".
			String shareRemUsrName1= getShareRemUsrName(accId,actType);
			if(!shareRemUsrName1.equals("")){
				// Exactly three fields are needed or the index reads below throw. String.split
				// drops trailing empty fields, so an empty last field must come back as the text
				// "null", not as nothing.
				String[] val2 =shareRemUsrName1.split("#___#");
				readRemUsers = val2[0];
				writeRemUsers = val2[1];
				comRemUsers= val2[2];
				// The text "null" marks a permission with no revoked users. The non-null lists are
				// joined with commas; for example "u1#___#null#___#u2" becomes "u1,u2".
				if(!readRemUsers.equals("null")){
					shareRemUsrName = readRemUsers;
				}
				if(!writeRemUsers.equals("null")){
					if(shareRemUsrName.equals("")){
						shareRemUsrName = writeRemUsers ;
					}
					else{
						shareRemUsrName = shareRemUsrName + "," + writeRemUsers ;
					}
				}
				if(!comRemUsers.equals("null")){
					if(shareRemUsrName.equals("")){
						shareRemUsrName = comRemUsers ;
					}
					else{
						shareRemUsrName = shareRemUsrName + "," + comRemUsers ;
					}
				}
			}
			// If every list was "null" or nothing was recorded, the sentence falls back to the
			// generic word "user".
			if(shareRemUsrName.equals(""))
				shareRemUsrName = "user";
			message = "This password was modified by <b> Password Manager Pro </b>as the access permission to <b>"+escapeHtml(shareRemUsrName)+"</b> for this password has been revoked.<br>";
			actionType = "PASS_CHANGED";
		}
		// Reached directly or through any of the rewrites above. This block appends with +=, so
		// the lead sentence chosen earlier stays in front of the table.
		if(actionType.equals("PASS_CHANGED"))
		{
			String accountName = PMPUtils.getAccountName(accountId);
			Long resId = getResourceId(accountId);
			String resName = PersistenceHandler.getResourceName(resId);
			String url =  PersistenceHandler.getAccessURL();
			// The reason is looked up under the password-changed audit action for every code that
			// ends up here, including expiry, policy and revoke resets.
			String reason = AuditUtils.getReasonForPasswordAction(AuditConstants.passwordChanged,operatedUserFullName,operatedTime,ipAddress,accountName,resName);
			// Without a configured access URL, the login link points at https on this machine's
			// host name.
			if(url == null)
			{
				String serverName = AuthUtil.getLocalHostName();
				url = "https://" +serverName;

			}
			message += "<br><br><table width=\"85%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border:1px solid #90c4f4;\">"+
		                "<tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\" nowrap>Resource Name</td>" +
		                "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;" +
		                "background:#dde8f1;padding-right:25px; \" nowrap>Account Name</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;" +
	                    "color:#222425;font-weight:bold; background:#dde8f1;padding-right:25px;\" nowrap>Modified By</td>"+
        		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;" +
        		        "background:#dde8f1;padding-right:25px;\" nowrap>Modified From</td>"+
        		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;" +
        		        "background:#dde8f1;padding-right:25px; \" nowrap>Modified At</td> <td " +
        		        "style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px; \" nowrap>Reason</td></tr><tr " +
		                "style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\">" +
		                "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#034c90;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(resName)+"</td>" +
		                "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(accountName)+"</td>" +
		                "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(operatedUserFullName)+"</td>" +
        		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(ipAddress)+"</td>" +
        		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap >"+escapeHtml(operatedTime)+"</td>" +
        		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap >"+escapeHtml(reason)+"</td></tr>" +
        		        "</table> <br><br>Login to <a href="+"\""+escapeHtml(url)+"\""+">Password Manager Pro</a>" +
        		        " to retrieve the new password.";
		}

		// A retrieval replaces the message entirely and adds no login link.
		if(actionType.equals("PASS_ACCESSED"))
		{
			Long resId = getResourceId(accountId);
			String resName = PersistenceHandler.getResourceName(resId);
			String accountName = PMPUtils.getAccountName(accountId);
			String reason = AuditUtils.getReasonForPasswordAction(AuditConstants.passwordRetrieved,operatedUserFullName,operatedTime,ipAddress,accountName,resName);
			message =  "<br>This password was retrieved by <b>"+escapeHtml(operatedUserFullName)+" </b> in Password Manager Pro.<br><br><br><table width=\"85%\" " +
		                "border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;" +
		                "border:1px solid  #90c4f4;\">" +
		                "<tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold; " +
		                "background:#dde8f1;padding-right:25px;\" nowrap>Resource Name</td>" +
		                "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold; " +
		                "background:#dde8f1;padding-right:25px;\" nowrap>Account Name</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;" +
		                "line-height:20px;color:#222425;font-weight:bold; background:#dde8f1;padding-right:25px;\" nowrap>Retrieved By</td>"+
        		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold; " +
        		        "background:#dde8f1;padding-right:25px;\" nowrap>Retrieved From</td>"+
        		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold; " +
        		        "background:#dde8f1;padding-right:25px; \" nowrap>Retrieved At</td>" +
        		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold; " +
        		        "background:#dde8f1;padding-right:25px; \" nowrap>Reason</td></tr>" +
        		        "<tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\">" +
        		        "<td style=\"" +
        		        "font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#034c90;border-bottom:1px solid #cccccc;\"" +
        		        " nowrap>"+escapeHtml(resName)+"</td>" +
        		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(accountName)+"</td>" +
        		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(operatedUserFullName)+"</td>" +
        		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(ipAddress)+"</td>" +
        		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(operatedTime)+"</td>" +
        		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(reason)+"</td></tr>" +
        		        "</table>";
		}
		// Here accountId carries a resource group id, not an account id. It is passed to the owner
		// and group-name lookups as is.
		if(actionType.equals("ResGUPassword Share Changed") || actionType.equals("ResGUGPassword Share Changed")){
			String shareGivenUsrName = getShareGivenUsrName(accountId,actionType);
			String shareRemUsrName = getShareRemUsrName(accountId,actionType);
			Long groupOwnerId = PMPUtils.getGroupOwnerID(new Long(accountId));
			String groupOwner = PMPUtils.getUserName(groupOwnerId);
			String readGivUsers ="";
			String writeGivUsers ="" ;
			String comGivUsers = "";
			String readRemUsers = "";
			String writeRemUsers = "";
			String comRemUsers = "";
			String groupName = PMPUtils.getGroupName(accountId);
			// Each list string uses the same three-field "#___#" layout as above. A "null" field
			// is shown as "-", and when nothing was recorded the cells stay empty.
			if(!shareGivenUsrName.equals("")){
				String[] val =shareGivenUsrName.split("#___#");
				readGivUsers = val[0];
				writeGivUsers = val[1];
				comGivUsers= val[2];
				if(readGivUsers.equals("null")){
					readGivUsers ="-";
				}
				if(writeGivUsers.equals("null")){
					writeGivUsers ="-";
				}
				if(comGivUsers.equals("null")){
					comGivUsers="-";
				}
			}
			if(!shareRemUsrName.equals("")){
				String[] val2 =shareRemUsrName.split("#___#");
				readRemUsers = val2[0];
				writeRemUsers = val2[1];
				comRemUsers= val2[2];
				if(readRemUsers.equals("null")){
					readRemUsers ="-";
				}
				if(writeRemUsers.equals("null")){
					writeRemUsers ="-";
				}
				if(comRemUsers.equals("null")){
					comRemUsers="-";
				}
			}	
			String groupOwnFullName = PMPUtils.getUserAuditName(groupOwnerId);
			message = "<br>Access permission to this Resource group <b>"+escapeHtml(groupName)+"</b> owned by <b>"+escapeHtml(groupOwnFullName)+" ("+escapeHtml(groupOwner)+ ")</b> was modified by <b>"+escapeHtml(operatedUserFullName)+"</b> on <b>"+opDate+"</b> at <b>"+opTime+" hrs</b>"+
			" in Password Manager Pro.<br><br><br><table width=\"85%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" " +
			      "style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border:1px solid #90c4f4;\">"+
		        "<tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;" +
		        "background:#dde8f1;padding-right:25px; \">Access Type</td>" +
		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;" +
		        "background:#dde8f1;padding-right:25px; \">Access Given To</td>" +
		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;" +
		        "background:#dde8f1;padding-right:25px; \">Access Revoked To</td></tr>"+
		        "<tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;color:#034c90;line-height:20px;border-bottom:1px solid #cccccc;\">View Passwords</td>" + 
		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">"+escapeHtml(readGivUsers)+" </td> " +
		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\"> "+escapeHtml(readRemUsers)+"</td>"+
		        "<tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;color:#034c90;line-height:20px;border-bottom:1px solid #cccccc;\">Modify Passwords</td>" +
		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">"+escapeHtml(writeGivUsers)+" </td> " +
		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\"> "+escapeHtml(writeRemUsers)+"</td> "+
		        "<tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;color:#034c90;line-height:20px;border-bottom:1px solid #cccccc;\">Manage Resources</td>" +
		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">"+escapeHtml(comGivUsers)+" </td>" +
		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\"> "+escapeHtml(comRemUsers)+"</td></tr>"+
		        "</table>";
		}
		// Here accountId carries a resource id, which is why it goes straight to getResourceName.
		if(actionType.equals("ResUPassword Share Changed") || actionType.equals("ResUGPassword Share Changed")){
			String shareGivenUsrName = getShareGivenUsrName(accountId,actionType);
			String shareRemUsrName = getShareRemUsrName(accountId,actionType);
			String resName = PersistenceHandler.getResourceName(accountId);
			String readGivUsers ="";
			String writeGivUsers ="" ;
			String comGivUsers = "";
			String readRemUsers = "";
			String writeRemUsers = "";
			String comRemUsers = "";
			if(!shareGivenUsrName.equals("")){
				String[] val =shareGivenUsrName.split("#___#");
				readGivUsers = val[0];
				writeGivUsers = val[1];
				comGivUsers= val[2];
				if(readGivUsers.equals("null")){
					readGivUsers ="-";
				}
				if(writeGivUsers.equals("null")){
					writeGivUsers ="-";
				}
				if(comGivUsers.equals("null")){
					comGivUsers="-";
				}
			}
			if(!shareRemUsrName.equals("")){
				String[] val2 =shareRemUsrName.split("#___#");
				readRemUsers = val2[0];
				writeRemUsers = val2[1];
				comRemUsers= val2[2];
				if(readRemUsers.equals("null")){
					readRemUsers ="-";
				}
				if(writeRemUsers.equals("null")){
					writeRemUsers ="-";
				}
				if(comRemUsers.equals("null")){
					comRemUsers="-";
				}
			}
			message = "<br>Access permission to this Resource <b>"+escapeHtml(resName)+"</b> was modified by <b>"+escapeHtml(operatedUserFullName)+"</b> on <b>"+opDate+"</b> at <b>"+opTime+" hrs</b>"+
			" in Password Manager Pro.<br><br><br><table width=\"85%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" " +
			      "style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border:1px solid #90c4f4;\">"+
		       "<tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;" +
		       "background:#dde8f1;padding-right:25px;\">Access Type</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;" +
		       "line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">Access Given To</td>"+
        	   "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;" +
        	   "background:#dde8f1;padding-right:25px;\">Access Revoked To</td></tr><tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;" +
        	   "color:#034c90;line-height:20px;border-bottom:1px solid #cccccc;\">View Passwords</td><td " +
        	   "style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">"+escapeHtml(readGivUsers)+" </td> " +
        	   "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\"> "+escapeHtml(readRemUsers)+"</td>"+
        	   "<tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;color:#034c90;line-height:20px;border-bottom:1px solid #cccccc;\">Modify Passwords</td>" +
        	   "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">"+escapeHtml(writeGivUsers)+" </td> <td " +
        	   "style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\"> "+escapeHtml(writeRemUsers)+"</td> "+
        	   "<tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;color:#034c90;line-height:20px;border-bottom:1px solid #cccccc;\">Manage Resources</td>" +
        	   "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">"+escapeHtml(comGivUsers)+" </td>" +
        	   "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\"> "+escapeHtml(comRemUsers)+"</td></tr>"+
        	   "</table>";
		}
		
		// Only the account-level share codes reach this block, so accountId is a real account id
		// here. The resource is found through it.
		if(actionType.equals("UPASS_SHARE_CHANGED") || actionType.equals("UGPASS_SHARE_CHANGED")){
			String shareGivenUsrName = getShareGivenUsrName(accountId,actionType);
			String shareRemUsrName = getShareRemUsrName(accountId,actionType);
			Long resId = getResourceId(accountId);
			String resName = PersistenceHandler.getResourceName(resId);
			String accountName = PMPUtils.getAccountName(accountId);
			String readGivUsers ="";
			String writeGivUsers ="" ;
			String comGivUsers = "";
			String readRemUsers = "";
			String writeRemUsers = "";
			String comRemUsers = "";
			if(!shareGivenUsrName.equals("")){
				String[] val =shareGivenUsrName.split("#___#");
				readGivUsers = val[0];
				writeGivUsers = val[1];
				comGivUsers= val[2];
				if(readGivUsers.equals("null")){
					readGivUsers ="-";
				}
				if(writeGivUsers.equals("null")){
					writeGivUsers ="-";
				}
				if(comGivUsers.equals("null")){
					comGivUsers="-";
				}
			}
			if(!shareRemUsrName.equals("")){
				String[] val2 =shareRemUsrName.split("#___#");
				readRemUsers = val2[0];
				writeRemUsers = val2[1];
				comRemUsers= val2[2];
				if(readRemUsers.equals("null")){
					readRemUsers ="-";
				}
				if(writeRemUsers.equals("null")){
					writeRemUsers ="-";
				}
				if(comRemUsers.equals("null")){
					comRemUsers="-";
				}
			}
			message = "<br>Access permission to the account <b>"+escapeHtml(accountName)+"</b> of resource <b>"+escapeHtml(resName)+"</b> was modified by <b>"+escapeHtml(operatedUserFullName)+"</b> on <b>"+opDate+"</b> at <b>"+opTime+" hrs</b>"+
			" in Password Manager Pro.<br><br><br><table width=\"85%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" " +
			       "style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border:1px solid #90c4f4;\">"+
		       "<tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;" +
		       "background:#dde8f1;padding-right:25px; \">Access Type</td>"+
		       "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;" +
		       "background:#dde8f1;padding-right:25px;\">Access Given To</td>"+
		       "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;" +
		       "background:#dde8f1;padding-right:25px;\">Access Revoked To</td></tr><tr>"+
		       "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;color:#034c90;line-height:20px;border-bottom:1px solid #cccccc;\">View Passwords</td>" +
		       "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">"+escapeHtml(readGivUsers)+" </td> " +
		       "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\"> "+escapeHtml(readRemUsers)+"</td>"+
		       "<tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;color:#034c90;line-height:20px;border-bottom:1px solid #cccccc;\">Modify Passwords</td>" +
		       "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">"+escapeHtml(writeGivUsers)+" </td> " +
		       "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\"> "+escapeHtml(writeRemUsers)+"</td> "+
		       "<tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;color:#034c90;line-height:20px;border-bottom:1px solid #cccccc;\">Manage Resources</td>" +
		       "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">"+escapeHtml(comGivUsers)+" </td>"+
		       "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\"> "+escapeHtml(comRemUsers)+"</td></tr>"+
		       "</table>";
		}
		// At most one of the share-change blocks can match, because the revoke path above has
		// already turned actionType into "PASS_CHANGED".
		return message;
	}

	/**
	 * Makes any value printable as HTML text or inside a double-quoted attribute such as the login
	 * href. For example, a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
	 */
	private static String escapeHtml(Object value)
	{
		// String.valueOf turns null into the text "null", so a missing name shows up as "null" in
		// the mail instead of throwing.
		String text = String.valueOf(value);
		// The initial capacity is only a size hint; each escaped character makes the result
		// longer.
		StringBuilder sb = new StringBuilder(text.length());
		for(int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch(c)
			{
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				// The single quote is escaped as well, so output stays valid even inside
				// single-quoted attributes.
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
