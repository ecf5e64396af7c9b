package com.adventnet.passtrix.discovery;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AgentPasswordResetHandler;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.BulkPasswordChangeDetails;
import com.adventnet.passtrix.utils.BulkPasswordChangeUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

public class DiscoveryUtils {

	/**
	 * Method to perform account discovery task in bulk
	 * @param resourceIds         -> String Array object containing resource ids.
	 * @param loginUserName       -> User name who initiated the discovery task.
	 * @param ipAddr              -> IP address of the user
	 * @param bpcChangeDetails    -> BulkPasswordChangeDetails object.
	 * @param isPasswdReset       -> boolean; whether passwords are to be reset during discovery
	 */
	public static void bulkAccountDiscovery(String[] resourceIds, String loginUserName, String ipAddr, BulkPasswordChangeDetails bpcChangeDetails, boolean isPasswdReset)
	{
		// Manual run: no group, email list or start time, so the report uses the manual layout.
		bulkAccountDiscovery(resourceIds, loginUserName, ipAddr, bpcChangeDetails,null, null, null, isPasswdReset);
	}

	/**
	 * Method to perform account discovery task in bulk
	 * @param resourceIds         -> String Array object containing resource ids.
	 * @param loginUserName       -> User name who initiated the discovery task.
	 * @param ipAddr              -> IP address of the user
	 * @param bpcChangeDetails    -> BulkPasswordChangeDetails object.
	 * @param groupId             -> Scheduled group id
	 * @param emailIds            -> ArrayList object containing email ids of users
	 * @param startTimeStr        -> Task started time.
	 */
	public static void bulkAccountDiscovery(String[] resourceIds, String loginUserName,String ipAddr, BulkPasswordChangeDetails bpcChangeDetails, Long groupId, ArrayList emailIds, String startTimeStr)
	{
		// Scheduled runs through this overload never reset passwords.
		bulkAccountDiscovery(resourceIds, loginUserName, ipAddr, bpcChangeDetails, groupId, emailIds, startTimeStr, false);
	}

	/**
	 * Runs discovery one resource at a time and collects four HTML row fragments: discovered
	 * accounts, failures, reset successes and reset failures. It then sends a single report. Any
	 * exception stops the rest of the loop and the mail, and is only printed, never rethrown.
	 */
	public static void bulkAccountDiscovery(String[] resourceIds, String loginUserName,String ipAddr, BulkPasswordChangeDetails bpcChangeDetails, Long groupId, ArrayList emailIds, String startTimeStr, boolean isPasswdReset)
	{
		try
		{
			String successMsg = "";
			String failureMsg = "";
			String resetSuccess = "";
			String resetFailed = "";
			String osType = null;
			String syncType = null;
			String resourceName = null;
			for (int i=0; i<resourceIds.length; i++)
			{
				Hashtable hash = new Hashtable();
				// A non-numeric resource id makes new Long throw here. The outer catch then ends
				// the whole run, so later resources are skipped and no report mail goes out.
				boolean isRemoteSync = isRemoteSyncEnabled(new Long(resourceIds[i]));
				resourceName = PersistenceHandler.getResourceName(new Long(resourceIds[i]));
				// A resource with neither remote sync nor a one-way agent is never discovered. It
				// gets a single failure row built by getErrorMessage.
				if (!isRemoteSync && !AgentPasswordResetHandler.getIsOneWayAgent(resourceName))
				{
					hash.put("STATUS","FAILURE");
					hash.put("ERRORMESSAGE",getErrorMessage(resourceName,I18N.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset")));
				}
				else
				{
					osType = PersistenceHandler.getOSType(new Long(resourceIds[i]));
					syncType = PersistenceHandler.getSyncType(new Long(resourceIds[i]));
					// The returned table replaces the empty one created above. Only its four
					// message keys are read below, and a missing key adds nothing.
					hash = discoverUserAccounts(new Long(resourceIds[i]), syncType, osType, loginUserName, ipAddr,false, isPasswdReset);
				}
				// Fragments are joined in resource order and inserted into the mail body
				// unescaped. Each one must already be escaped table rows with the same number of
				// cells as its header: three for success and reset-failed, two for failure and
				// reset-success.
				if (hash.get("SUCCESSMESSAGE")!=null)
				{
					successMsg += (String)hash.get("SUCCESSMESSAGE");
				}
				if (hash.get("ERRORMESSAGE")!=null)
				{
					failureMsg += (String)hash.get("ERRORMESSAGE");
				}
				if(hash.get("RESETSUCCESS") != null){
					resetSuccess+= (String)hash.get("RESETSUCCESS");
				}

				if(hash.get("RESETFAILED") != null){
					resetFailed+= (String)hash.get("RESETFAILED");
				}

			}
			// A null group id gives the manual-run layout, with recipients taken from
			// bpcChangeDetails. Otherwise it gives the scheduled layout, using the given email ids
			// and start time.
			if(groupId == null) {
				sendEmailNotification(bpcChangeDetails, loginUserName, successMsg, failureMsg,resetSuccess,resetFailed);
			}

			else {
				sendEmailNotification(bpcChangeDetails, loginUserName, successMsg, failureMsg,resetSuccess,resetFailed,groupId, emailIds,startTimeStr);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public static void sendEmailNotification(BulkPasswordChangeDetails bpcDetails, String discoveryStartedBy, String successMsg, String failureMsg, String resetSuccess, String resetFailed) throws Exception {
		sendEmailNotification(bpcDetails, discoveryStartedBy, successMsg, failureMsg, resetSuccess, resetFailed, null, null, null);
	}

	/**
	 * Builds one HTML report body and sends it to each address separately, each copy with its own
	 * greeting. A null resourceGroupId selects the manual layout, which reads bpcDetails and so
	 * needs it non-null. Otherwise the scheduled layout is built from resourceGroupId and
	 * startTime.
	 */
	public static void sendEmailNotification(BulkPasswordChangeDetails bpcDetails, String discoveryStartedBy, String successMsg, String failureMsg, String resetSuccess, String resetFailed, Long resourceGroupId, ArrayList emailIdList, String startTime) throws Exception
	{
		// For manual runs, the recipient list always comes from bpcDetails, and any emailIdList
		// passed in is replaced.
		if(resourceGroupId == null && bpcDetails != null) {
			emailIdList = BulkPasswordChangeUtil.getUniqueEmailIdList(bpcDetails);
		}

		// The time is taken when the mail is built, so it marks the end of the run. It uses the
		// JVM's default locale and time zone.
		SimpleDateFormat dateformat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss");
		Date sTime = Calendar.getInstance().getTime();
		String endTimeStr = dateformat.format(sTime);

		StringBuffer messageStr = new StringBuffer();
		messageStr.append("<table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;border: 1.0px solid rgb(144,196,244);\" width=\"100%\"><tbody><tr><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\" colspan=\"3\">");
		if(resourceGroupId == null) {
			messageStr.append(I18N.getMsg("java.BulkAccountDiscovery.Results_from_bulk"));
			messageStr.append("</td></tr>");
			messageStr.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">"
					+ "    <td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;"
					+ "border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(I18N.getMsg("java.BulkAccountDiscovery.Discovery_started_by"));
			messageStr.append("</td>"
					+ "    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;"
					+ "border-bottom: 1.0px solid rgb(204,204,204);\">");
			// The user name comes from the caller and is escaped. endTimeStr below is formatted
			// locally and is appended as is.
			messageStr.append(":   "+escapeHtml(discoveryStartedBy));
			messageStr.append("</td></tr>");

			messageStr.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">"
					+ "    <td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;"
					+ "border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(I18N.getMsg("java.BulkAccountDiscovery.Performed_at"));
			messageStr.append("</td>"
					+ "    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;"
					+ "border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(":   "+endTimeStr);
			messageStr.append("</td></tr>");


			// bpcDetails is dereferenced here without a null check.
			String[] groupIds = bpcDetails.getGroupIds();
			// If getGroupIds returns an empty array, the Group Name row still appears and shows
			// "N/A". If it returns null, the row is left out.
			String groupStr = "N/A";
			if(groupIds != null) {
				int len = groupIds.length;
				for(int i=0; i<len; i++) {
					String groupId = groupIds[i];
					// A non-numeric group id throws NumberFormatException. The exception reaches
					// the caller, and no mail is sent.
					Long grouplongid = new Long(groupId);
					// Each name is escaped as it is collected, so groupStr is appended below
					// without escaping it a second time.
					String groupName = escapeHtml(PMPUtils.getGroupName(grouplongid));

					if(i == 0) {
						groupStr = groupName;
					}
					else {
						groupStr = groupStr+", "+groupName;
					}
				}

				messageStr.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">"
						+ "    <td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;"
						+ "border-bottom: 1.0px solid rgb(204,204,204);\">");
				messageStr.append(I18N.getMsg("java.ReportUtil.Group_Name"));
				messageStr.append("</td>"
						+ "    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;"
						+ "border-bottom: 1.0px solid rgb(204,204,204);\">");
				messageStr.append(":   "+groupStr);
				messageStr.append("</td></tr>");
			}
		}

		else {
			messageStr.append(I18N.getMsg("java.BulkAccountDiscovery.Results_from_scheduled"));
			messageStr.append("</td></tr>");
			String groupStr = escapeHtml(PMPUtils.getGroupName(resourceGroupId));

			messageStr.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">"
					+ "    <td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;"
					+ "border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(I18N.getMsg("java.ReportUtil.Group_Name"));
			messageStr.append("</td>"
					+ "    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;"
					+ "border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(":   "+groupStr);
			messageStr.append("</td></tr>");

			messageStr.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">"
					+ "    <td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;"
					+ "border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(I18N.getMsg("java.BulkAccountDiscovery.Started_at"));
			messageStr.append("</td>"
					+ "    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;"
					+ "border-bottom: 1.0px solid rgb(204,204,204);\">");
			// startTime is escaped as given. A null value is printed as the text "null".
			messageStr.append(":   "+escapeHtml(startTime));
			messageStr.append("</td></tr>");

			messageStr.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">"
					+ "    <td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;"
					+ "border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(I18N.getMsg("java.BulkAccountDiscovery.Completed_at"));
			messageStr.append("</td>"
					+ "    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;"
					+ "border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(":   "+endTimeStr);
			messageStr.append("</td></tr>");

		}


		// The four result sections below appear only when their fragment is non-empty.
		messageStr.append("</tbody></table><br><br>");
		boolean isEmptyResources = true;
		if((successMsg != null) && (!successMsg.equals(""))) {
			messageStr.append("<span style=\"font-family: Verdana , Helvetica , sans-serif;font-style: normal;font-variant: normal;font-weight: bold;font-size: 12.0px;font-size-adjust: none;font-stretch: normal;line-height:25px;\">");
			messageStr.append(I18N.getMsg("java.BulkAccountDiscovery.Resources_successfully"));
			messageStr.append("</span>");
			messageStr.append("<table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;border: 1.0px solid rgb(144,196,244);\" width=\"100%\"><tbody>");
			messageStr.append("<tr><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");
			messageStr.append(I18N.getMsg("java.ReportUtil.Resource_Name"));
			messageStr.append("</td><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");
			messageStr.append(I18N.getMsg("java.ReportUtil.Resource_Type"));
			messageStr.append("</td><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");
			messageStr.append(I18N.getMsg("java.CriteriaGroup.User_Account"));
			messageStr.append("</td></tr>");
			messageStr.append(successMsg);
			messageStr.append("</tbody></table><br><br>");
			isEmptyResources = false;
		}
		if((failureMsg != null) && (!failureMsg.equals(""))) {
			messageStr.append("<span style=\"font-family: Verdana , Helvetica , sans-serif;font-style: normal;font-variant: normal;font-weight: bold;font-size: 12.0px;font-size-adjust: none;font-stretch: normal;line-height:25px;\">");
			messageStr.append(I18N.getMsg("java.BulkAccountDiscovery.Resources_failed"));
			messageStr.append("</span>");
			messageStr.append("<table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;border: 1.0px solid rgb(144,196,244);\" width=\"100%\"><tbody>");
			messageStr.append("<tr><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");
			messageStr.append(I18N.getMsg("java.ReportUtil.Resource_Name"));
			messageStr.append("</td><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");
			messageStr.append(I18N.getMsg("java.PasswordRotationUtil.Reason"));
			messageStr.append("</td></tr>");
			messageStr.append(failureMsg);
			messageStr.append("</tbody></table><br><br>");
			isEmptyResources = false;
		}

		if((resetSuccess != null) && (!resetSuccess.equals("")))
		{
			messageStr.append("<span style=\"font-family: Verdana , Helvetica , sans-serif;font-style: normal;font-variant: normal;font-weight: bold;font-size: 12.0px;font-size-adjust: none;font-stretch: normal;line-height:25px;\">");
			messageStr.append(I18N.getMsg("java.ServiceAccountReset.Passwords_successfully_updated"));
			messageStr.append("</span>");
			messageStr.append("<table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;border: 1.0px solid rgb(144,196,244);\" width=\"100%\"><tbody>");
			messageStr.append("<tr><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");
			messageStr.append(I18N.getMsg("java.ReportUtil.Resource_Name"));
			messageStr.append("</td><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");
			messageStr.append(I18N.getMsg("java.CriteriaGroup.User_Account"));
			messageStr.append("</td></tr>");
			messageStr.append(resetSuccess);
			messageStr.append("</tbody></table><br><br>");

			isEmptyResources = false;
		}

		if((resetFailed != null) && (!resetFailed.equals("")))
		{
			messageStr.append("<span style=\"font-family: Verdana , Helvetica , sans-serif;font-style: normal;font-variant: normal;font-weight: bold;font-size: 12.0px;font-size-adjust: none;font-stretch: normal;line-height:25px;\">");
			messageStr.append(I18N.getMsg("login.getPassword.Password_reset_failed"));
			messageStr.append("</span>");
			messageStr.append("<table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;border: 1.0px solid rgb(144,196,244);\" width=\"100%\"><tbody>");
			messageStr.append("<tr><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");
			messageStr.append(I18N.getMsg("java.ReportUtil.Resource_Name"));
			messageStr.append("</td><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");
			messageStr.append(I18N.getMsg("java.CriteriaGroup.User_Account"));
			messageStr.append("</td><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");
			messageStr.append(I18N.getMsg("java.PasswordRotationUtil.Reason"));
			messageStr.append("</td></tr>");

			messageStr.append(resetFailed);
			// No trailing breaks are added here because this is the last possible section.
			messageStr.append("</tbody></table>");
			isEmptyResources = false;
		}

		// Used only when all four fragments are null or empty. The single placeholder cell sits
		// under three header cells.
		if(isEmptyResources) {
			messageStr.append("<table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;border: 1.0px solid rgb(144,196,244);\" width=\"100%\"><tbody>");
			messageStr.append("<tr><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");
			messageStr.append(I18N.getMsg("java.ReportUtil.Resource_Name"));
			messageStr.append("</td><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");
			messageStr.append(I18N.getMsg("java.CriteriaGroup.User_Account"));
			messageStr.append("</td><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");
			messageStr.append(I18N.getMsg("java.PasswordRotationUtil.Reason"));
			messageStr.append("</td></tr>");
			messageStr.append("<tr><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: normal;padding-right: 25.0px;\">"+I18N.getMsg("pmp.vct.emp.No_Resources_Found")+"</td></tr>");
			messageStr.append("</tbody></table>");
		}

		String subject = MailTemplateConstants.getI18NMsg("java.BulkAccountDiscovery.Account_Discovery_report");
		// A null list sends nothing. This happens, for example, on a manual run with null
		// bpcDetails.
		if(emailIdList == null) {
			emailIdList = new ArrayList();
		}
		int len = emailIdList.size();
		// One array is reused for every send. Each sendMail call gets exactly one recipient, so no
		// recipient sees the others.
		String[] toAddress = new String[1];
		String emailAddress = null;
		String emailUserName=null;
		for(int j=0; j<len; j++) {
			emailAddress =  (String)emailIdList.get(j);
			// Using mail to get accountName; falls back to the part before '@'
			emailUserName = PMPNotificationUtils.getUserNameFromMailId(emailAddress);
			// When no account name is found and the address contains '@', the text before the
			// first '@' is used. An address beginning with '@' gives an empty name.
			if((emailUserName==null || (emailUserName!=null && "".equals(emailUserName))) && (emailAddress!=null && emailAddress.indexOf("@")!=-1)){
				String[] val2 = emailAddress.split("@");
				emailUserName = val2[0];
			}
			// The greeting is built per recipient and placed in front of the shared body, which is
			// built only once.
			String messageWithFirstName = "<span style=\"padding-bottom:20px; font:Bold 12px Arial, Helvetica, sans-serif;color:#000000; line-height:25px;\">Hi " + escapeHtml(emailUserName) + ",</span>"+ messageStr.toString();
			toAddress[0] = emailAddress;
			// Null entries and the literal "Not Applicable" are skipped without sending.
			if((emailAddress != null) && (!"Not Applicable".equals(emailAddress))) {

				ClientUtil.sendMail(toAddress, subject, messageWithFirstName,null,"text/html;charset=UTF-8");
			}
		}

	}

	/**
	 * Builds one two-cell failure row (resource name, then reason in red) that matches the failure
	 * table header. Both values are escaped here, so callers pass plain text.
	 */
	public static String getErrorMessage(String resourceName, String errMsg) {

		StringBuffer msg = new StringBuffer();
		msg.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">"
				+ "    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);vertical-align:top;\">");
		msg.append(escapeHtml(resourceName));
		msg.append("</td>"
				+ "    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;color: rgb(255,0,0);border-bottom: 1.0px solid rgb(204,204,204);vertical-align:top;\">");
		msg.append(escapeHtml(errMsg));
		msg.append("</td></tr>");

		return msg.toString();
	}

	/**
	 * Replaces the five HTML-special characters with entities, which covers element text and
	 * attributes quoted either way. For example, a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;. Null
	 * is returned as null rather than as an empty string.
	 */
	private static String escapeHtml(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}

}
