package com.adventnet.passtrix.utils;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.MailTemplateUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class HelpDeskUtil {

	private static Logger log = Logger
			.getLogger(HelpDeskUtil.class.getName());

	/**
	 * Resets the PMP criteria flag and text on the app row, then deletes that app's PMP criteria
	 * detail rows. The update runs even when no app row matched.
	 */
	public static void clearOldHelpDeskPmpCriteriaConfig(Long appId) throws Exception {

		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
		Column column = new Column("Ptrx_HelpDeskApps", "*");
		queryImpl.addSelectColumn(column);
		Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_ID"), appId, 0);
		queryImpl.setCriteria(criteria);
		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		if(obj.containsTable("Ptrx_HelpDeskApps")) {
			Row firstRow =  obj.getFirstRow("Ptrx_HelpDeskApps");
			firstRow.set("PMPHELPDESKCRITERIA","");
			firstRow.set("ISPMPHELPDESKCRITERIACONF", Boolean.valueOf(false));
			obj.updateRow(firstRow);
		}
		PersistenceHandler.persistence.update(obj);

		Criteria crit = new Criteria(new Column("Ptrx_HelpDeskPmpCriteriaDetails", "APP_ID"), appId, 0);
		PersistenceHandler.delete(crit);

	}

	/**
	 * Same sequence as clearOldHelpDeskPmpCriteriaConfig, but for the HELPDESKCRITERIA columns and
	 * the Cn criteria detail table.
	 */
	public static void clearOldHelpDeskCnCriteriaConfig(Long appId) throws Exception {

		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
		Column column = new Column("Ptrx_HelpDeskApps", "*");
		queryImpl.addSelectColumn(column);
		Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_ID"), appId, 0);
		queryImpl.setCriteria(criteria);
		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		if(obj.containsTable("Ptrx_HelpDeskApps")) {
			Row r = obj.getFirstRow("Ptrx_HelpDeskApps");
			r.set("HELPDESKCRITERIA","");
			r.set("ISHELPDESKCRITERIACONF", Boolean.valueOf(false));
			obj.updateRow(r);
		}
		PersistenceHandler.persistence.update(obj);

		Criteria crit = new Criteria(new Column("Ptrx_HelpDeskCnCriteriaDetails", "APP_ID"), appId, 0);
		PersistenceHandler.delete(crit);

	}

	/**
	 * True when at least one criteria detail row exists for the app; false when there are none.
	 */
	public static boolean isHelpDeskCriteriaConfig(Long appId) throws Exception {
		Criteria criteria = new Criteria(
				new Column("Ptrx_HelpDeskCriteriaDetails", "APP_ID"), appId,
				0);
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(
				"Ptrx_HelpDeskCriteriaDetails"));
		Column column = new Column("Ptrx_HelpDeskCriteriaDetails",
				"HELPDESKCRITERIA_ID");
		queryImpl.addSelectColumn(column);
		queryImpl.setCriteria(criteria);
		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		if (obj.containsTable("Ptrx_HelpDeskCriteriaDetails")) {
			return true;
		}
		return false;
	}

	public static boolean isHelpDeskCnCriteriaConfig(Long appId)
			throws Exception {
		Criteria criteria = new Criteria(new Column(
				"Ptrx_HelpDeskCnCriteriaDetails", "APP_ID"), appId,
				0);
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(
				"Ptrx_HelpDeskCnCriteriaDetails"));
		Column column = new Column("Ptrx_HelpDeskCnCriteriaDetails",
				"HELPDESKCOLUMNCRITERIA_ID");
		queryImpl.addSelectColumn(column);
		queryImpl.setCriteria(criteria);
		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		if (obj.containsTable("Ptrx_HelpDeskCnCriteriaDetails")) {
			return true;
		}
		return false;
	}

	/**
	 * True when any custom implementation row exists for the app, whether or not it is approved.
	 */
	public static boolean isHelpDeskCustomImplConfig(Long appId)
			throws Exception {
		Criteria criteria = new Criteria(new Column(
				"Ptrx_HelpDeskCustomImplDetails", "APP_ID"), appId,
				0);
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(
				"Ptrx_HelpDeskCustomImplDetails"));
		Column column = new Column("Ptrx_HelpDeskCustomImplDetails", "*");
		queryImpl.addSelectColumn(column);
		queryImpl.setCriteria(criteria);
		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		if (obj.containsTable("Ptrx_HelpDeskCustomImplDetails")) {
			return true;
		}
		return false;
	}

	/**
	 * Resolves the name to an id with getHelpDeskAppId and delegates to the id overload.
	 */
	public static boolean isHelpDeskAdvancedImplConfig(String appName)
			throws Exception {
		Long appId = getHelpDeskAppId(appName);
		return isHelpDeskAdvancedImplConfig(appId);
	}

	/**
	 * True only when the app row has ISADVANCEDIMPLCONF set.
	 */
	public static boolean isHelpDeskAdvancedImplConfig(Long appId)
			throws Exception {
		Criteria criteria1 = new Criteria(new Column("Ptrx_HelpDeskApps",
				"APP_ID"), appId, 0);
		Criteria criteria2 = new Criteria(new Column("Ptrx_HelpDeskApps",
				"ISADVANCEDIMPLCONF"), Boolean.valueOf(true), 0);
		Criteria criteria = criteria1.and(criteria2);
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_HelpDeskApps",
				criteria);
		if (dobj.containsTable("Ptrx_HelpDeskApps")) {
			return true;
		}
		return false;
	}

	public static boolean isHelpDeskAdvancedImplApproved(String appName)
			throws Exception {
		Long appId = getHelpDeskAppId(appName);
		return isHelpDeskAdvancedImplApproved(appId);
	}

	/**
	 * True only when a custom implementation row for the app has ISAPPROVED set.
	 */
	public static boolean isHelpDeskAdvancedImplApproved(Long appId)
			throws Exception {
		Criteria criteria1 = new Criteria(new Column(
				"Ptrx_HelpDeskCustomImplDetails", "APP_ID"), appId,
				0);
		Criteria criteria2 = new Criteria(new Column(
				"Ptrx_HelpDeskCustomImplDetails", "ISAPPROVED"),
				Boolean.valueOf(true), 0);
		Criteria criteria = criteria1.and(criteria2);
		DataObject dobj = PersistenceHandler.getObjects(
				"Ptrx_HelpDeskCustomImplDetails", criteria);
		if (dobj.containsTable("Ptrx_HelpDeskCustomImplDetails")) {
			return true;
		}
		return false;
	}

	/**
	 * True when some app row has both ISCONF and ISADVANCEDIMPLCONF set, whichever app that is.
	 */
	public static boolean isHelpDeskAdvancedImplConfig() throws Exception {
		Criteria criteria1 = new Criteria(new Column("Ptrx_HelpDeskApps",
				"ISCONF"), Boolean.valueOf(true), 0);
		Criteria criteria2 = new Criteria(new Column("Ptrx_HelpDeskApps",
				"ISADVANCEDIMPLCONF"), Boolean.valueOf(true), 0);
		Criteria criteria = criteria1.and(criteria2);
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_HelpDeskApps",
				criteria);
		if (dobj.containsTable("Ptrx_HelpDeskApps")) {
			return true;
		}
		return false;
	}

	public static boolean helpdeskClassConfigSetting(String appName,
			String className, String description, String owner,
			String approvalOwner, String customHelpDeskName, String userName,
			String ipAddress) throws Exception {
		try {
			// Returns false when the edition lacks HelpDeskIntegration. Here the check is inside
			// the try, so a failure in it also yields false.
			if (!Roles.FeatureRole.get("HelpDeskIntegration")
					.isEditionSupported()) {
				return false;
			}
			// A non-numeric or null owner throws NumberFormatException. The catch below turns that
			// into a false return with nothing written.
			Long ownerId = Long.parseLong(owner);
			Long approvalOwnerId = null;
			// Only an empty approvalOwner skips the approval mail. A null one reaches parseLong,
			// throws, and ends in false from the catch.
			if (!"".equals(approvalOwner)) {
				approvalOwnerId = Long.parseLong(approvalOwner);
			}

			DataObject data = PersistenceHandler.persistence.get(
					"Ptrx_HelpDeskCustomImplDetails", (Criteria) null);
			PersistenceHandler.persistence.update(data);

			DataObject dobj = PersistenceHandler.getNewDO();
			Row actionRow = new Row("Ptrx_HelpDeskCustomImplDetails");
			Long appId = getHelpDeskAppId(appName);
			if (appId.equals(null)) {
				return false;
			}

			// Replacing the "Others" app while it is the configured help desk first needs
			// forceDisableHelpDesk to succeed. If it fails, the method returns false before
			// anything is cleared or written.
			if (appName.equals("Others")
					&& appId.equals(getConfiguredHelpDeskApp())) {
				boolean disableCheck = forceDisableHelpDesk(userName, ipAddress);
				if (!disableCheck) {
					return false;
				}
			}

			// The app's previous class config is cleared before the new row is added.
			clearOldHelpDeskClassConfig(appId, userName, ipAddress);
			actionRow.set("APP_ID", appId);
			actionRow.set("IMPLEMENTATION_CLASS", className);
			actionRow.set("DESCRIPTION", description);
			actionRow.set("OWNER", ownerId);
			actionRow.set("APPROVEDBY", ownerId);
			// A newly added class is stored unapproved, so isHelpDeskAdvancedImplApproved reports
			// false for it until the row is approved.
			actionRow.set("ISAPPROVED", Boolean.valueOf(false));
			dobj.addRow(actionRow);
			PersistenceHandler.persistence.update(dobj);

			// The custom display name is stored only for the "Others" app, and only when it
			// differs from the saved configuration value.
			if ((customHelpDeskName != null)
					&& (!customHelpDeskName.equals(PMPUtils
							.getConfiguration("HELPDESKOTHERSNAME")))
					&& (appName.equals("Others"))) {
				PMPUtils.updateConfiguration("HELPDESKOTHERSNAME",
						customHelpDeskName);
			}
			PersistenceHandler
					.userAudit(
							I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
							userName,
							ipAddress,
							AuditConstants.helpdeskSettings,
							I18NUtil.getMsg(
									I18NUtil.getDefaultResourceBundle(),
									"java.AccessControlUtils.HelpDesk_Integration_Class_Impl_Added",
									new String[] { getAppDisplayName(appName),
											className, description }));
			if (approvalOwnerId != null) {
				sendMailNotification(userName, appName, approvalOwnerId,
						className, description);
			}
			return true;
		} catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
			return false;
		}
	}

	public static boolean helpdeskClassConfigSettingUpdate(String appName,
			String description, String owner, String approvalOwner,
			String customHelpDeskName, String userName, String ipAddress)
			throws Exception {

		// This check sits outside the try, so any exception it throws reaches the caller rather
		// than becoming false.
		if (!Roles.FeatureRole.get("HelpDeskIntegration").isEditionSupported()) {
			return false;
		}
		try {
			Long approvalOwnerId = null;
			if (!"".equals(approvalOwner)) {
				approvalOwnerId = Long.parseLong(approvalOwner);
			}

			Long appId = getHelpDeskAppId(appName);
			if (appId.equals(null)) {
				return false;
			}

			Criteria crit = new Criteria(new Column(
					"Ptrx_HelpDeskCustomImplDetails", "APP_ID"), appId, 0);
			DataObject data = PersistenceHandler.getObjects(
					"Ptrx_HelpDeskCustomImplDetails", crit);
			// Only DESCRIPTION changes. The stored implementation class is read back so the audit
			// entry and the mail name the class actually configured.
			Row actionRow = data.getFirstRow("Ptrx_HelpDeskCustomImplDetails");
			String implClass = (String) actionRow.get("IMPLEMENTATION_CLASS");
			actionRow.set("DESCRIPTION", description);
			data.updateRow(actionRow);
			PersistenceHandler.persistence.update(data);

			if ((customHelpDeskName != null)
					&& (!customHelpDeskName.equals(PMPUtils
							.getConfiguration("HELPDESKOTHERSNAME")))
					&& (appName.equals("Others"))) {
				PMPUtils.updateConfiguration("HELPDESKOTHERSNAME",
						customHelpDeskName);
			}
			PersistenceHandler
					.userAudit(
							I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
							userName,
							ipAddress,
							AuditConstants.helpdeskSettings,
							I18NUtil.getMsg(
									I18NUtil.getDefaultResourceBundle(),
									"java.AccessControlUtils.HelpDesk_Integration_Class_Impl_Added",
									new String[] { getAppDisplayName(appName),
											implClass, description }));
			if (approvalOwnerId != null) {
				sendMailNotification(userName, appName, approvalOwnerId,
						implClass, description);
			}
			return true;
		} catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
			return false;
		}
	}

	public static void sendMailNotification(String userName,
			String helpdeskName, Long userId, String implClass,
			String description) throws Exception {

		// A null recipient id sends no mail at all.
		if (userId == null) {
			return;
		}

		String serverName = AuthUtil.getLocalHostName();
		String auditName = PMPUtils.getUserAuditName(userId);
		String auditUserName = PMPUtils.getUserAuditName(userName);
		String url = PersistenceHandler.getAccessURL();
		String serverPort = ClientUtil.getServerPort();
		String emailAddress = PersistenceHandler.getEmail(userId);
		String[] toAddress = new String[1];
		toAddress[0] = emailAddress;
		// Without an access URL, the link falls back to https on the local host name and the
		// client server port.
		if (url == null) {
			url = "https://" + serverName + ":" + serverPort;
		}
		String subject = I18NUtil
				.getMsg("java.MailTemplateConstants.Request_for_approval_from_Password");
		String message = I18NUtil
				.getMsg(I18NUtil.getDefaultResourceBundle(),
						"java.HelpDeskUtil.Hi_auditNamebrbrauditUserName_has_added",
						new String[] { auditName, auditUserName });
		message = message
				+ I18NUtil
						.getMsg(I18NUtil.getDefaultResourceBundle(),
								"java.HelpDeskUtil.brbrstrongHelpDesk_name__stronghelpdeskNamebr",
								new String[] { helpdeskName });
		message = message
				+ I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),
						"java.ListenerUtil.strongImplementation_class",
						new String[] { implClass });
		message = message
				+ I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),
						"java.HelpDeskUtil.strongDescription",
						new String[] { description });
		message = message
				+ I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),
						"java.ListenerUtil.brbrPlease__a_hrefurl_0",
						new String[] { url });

		// The built-in subject and body above are only a default: when this template lookup
		// returns any entry, its MESSAGE and SUBJECT replace them entirely, and only the template
		// text gets placeholder substitution.
		Hashtable templateDetails = MailTemplateUtils
				.getTemplateDetails(new Long(23L));
		if (templateDetails.size() != 0) {

			message = (String) templateDetails.get("MESSAGE");
			subject = (String) templateDetails.get("SUBJECT");

			message = MailTemplateUtils.replaceMessagePlaceHolder(message,
					userId, null, null, null, null, null);

			if (message.indexOf("%USERNAME%") != -1) {
				message = message.replaceAll("\\%USERNAME\\%", auditName);
			}

			if (message.indexOf("%TICKETSYSTEMADDEDBY%") != -1) {
				message = message.replaceAll("\\%TICKETSYSTEMADDEDBY\\%",
						auditUserName);
			}

			if (message.indexOf("%TICKETSYSTEM_NAME%") != -1) {
				message = message.replaceAll("\\%TICKETSYSTEM_NAME\\%",
						helpdeskName);
			}

			if (message.indexOf("%DESCRIPTION%") != -1) {
				message = message.replaceAll("\\%DESCRIPTION\\%", description);
			}

			if (message.indexOf("%PMP_URL%") != -1) {
				message = message.replaceAll("\\%PMP_URL\\%", "<a href=" + url
						+ ">here</a>");
			}

			if (message.indexOf("%IMPLEMENTATION_CLASS%") != -1) {
				message = message.replaceAll("\\%IMPLEMENTATION_CLASS\\%",
						implClass);
			}

			if (message.indexOf("%ORGANIZATIONNAME%") != -1) {
				message = message.replaceAll("\\%ORGANIZATIONNAME\\%",
						MSPUtil.getOrgIdFromThreadLocal());
			}

			// Newlines become <br> because the mail is sent as text/html. This runs only on the
			// template path, since the built-in message comes from the resource bundle.
			message = message.replaceAll("\n", "<br>");

		}
		ClientUtil.sendMail(toAddress, subject, message, null,
				"text/html;charset=UTF-8", false);
	}

	/**
	 * Returns ClassName and Description for the named app. If several rows match, the last one
	 * iterated wins. The table is empty when none match or the query fails.
	 */
	public static Hashtable getHelpDeskCustomImplSettings(String appName)
			throws Exception {
		Long appId = getHelpDeskAppId(appName);
		Hashtable helpdeskCred = new Hashtable();
		try {
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(
					"Ptrx_HelpDeskCustomImplDetails"));
			Column column = new Column("Ptrx_HelpDeskCustomImplDetails", "*");
			Criteria crit = new Criteria(new Column(
					"Ptrx_HelpDeskCustomImplDetails", "APP_ID"), appId,
					0);
			queryImpl.addSelectColumn(column);
			queryImpl.setCriteria(crit);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			if (obj.containsTable("Ptrx_HelpDeskCustomImplDetails")) {
				Iterator it = obj.getRows("Ptrx_HelpDeskCustomImplDetails");
				while (it.hasNext()) {
					Row rw = (Row) it.next();
					String className = (String) rw.get("IMPLEMENTATION_CLASS");
					String description = (String) rw.get("DESCRIPTION");
					helpdeskCred.put("ClassName", className);
					helpdeskCred.put("Description", description);
				}
			}
			return helpdeskCred;
		} catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
			return helpdeskCred;
		}
	}

	/**
	 * Same as the named overload, but for the app returned by getConfiguredHelpDeskApp.
	 */
	public static Hashtable getHelpDeskCustomImplSettings() throws Exception {
		Hashtable helpdeskCred = new Hashtable();
		try {
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(
					"Ptrx_HelpDeskCustomImplDetails"));
			Column column = new Column("Ptrx_HelpDeskCustomImplDetails", "*");
			Criteria crit = new Criteria(new Column(
					"Ptrx_HelpDeskCustomImplDetails", "APP_ID"),
					getConfiguredHelpDeskApp(), 0);
			queryImpl.addSelectColumn(column);
			queryImpl.setCriteria(crit);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			if (obj.containsTable("Ptrx_HelpDeskCustomImplDetails")) {
				Iterator it = obj.getRows("Ptrx_HelpDeskCustomImplDetails");
				while (it.hasNext()) {
					Row rw = (Row) it.next();
					String className = (String) rw.get("IMPLEMENTATION_CLASS");
					String description = (String) rw.get("DESCRIPTION");
					helpdeskCred.put("ClassName", className);
					helpdeskCred.put("Description", description);
				}
			}
			return helpdeskCred;
		} catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
			return helpdeskCred;
		}
	}

	/**
	 * Returns the APP_ID of the first row with ISCONF set. Returns null when no app is configured
	 * or the query throws, since errors are only logged.
	 */
	public static Long getConfiguredHelpDeskApp() throws Exception {
		Long appId = null;
		try {
			Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps",
					"ISCONF"), Boolean.valueOf(true), 0);
			DataObject dataObj = PersistenceHandler.getObjects(
					"Ptrx_HelpDeskApps", crit);
			if (dataObj.containsTable("Ptrx_HelpDeskApps")) {
				Row r = dataObj.getFirstRow("Ptrx_HelpDeskApps");
				appId = (Long) r.get("APP_ID");
			}
		} catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
		}
		return appId;
	}

	/**
	 * Requires both HELPDESK_APPROVAL and STATUS to be true. A null column counts as false, and a
	 * missing row or any exception also gives false.
	 */
	public static boolean isHelpDeskApproveEnabledOnRequest(
			long accessControlId) {
		try {
			DataObject obj = PersistenceHandler.getObjects(
					"Ptrx_AccessControl", "ACCESSCONTROL_ID",
					Long.valueOf(accessControlId));
			boolean helpdeskapprovalval = false;
			boolean statusval = false;
			if (!obj.containsTable("Ptrx_AccessControl")) {
				return false;
			}
			Row rw = obj.getRow("Ptrx_AccessControl");
			Boolean isHelpDeskApprove = (Boolean) rw.get("HELPDESK_APPROVAL");
			Boolean status = (Boolean) rw.get("STATUS");
			if (isHelpDeskApprove != null) {
				helpdeskapprovalval = isHelpDeskApprove.booleanValue();
			}
			if (status != null) {
				statusval = status.booleanValue();
			}
			if ((statusval == true) && (helpdeskapprovalval == true)) {
				return true;
			}
		} catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
			return false;
		}
		return false;
	}

	/**
	 * True when any access control row has both HELPDESK_APPROVAL and STATUS true. Query errors
	 * are logged and give false.
	 */
	public static boolean isHelpDeskAccessControlConfigured() throws Exception {
		try {
			Criteria criteria = new Criteria(new Column("Ptrx_AccessControl",
					"HELPDESK_APPROVAL"), Boolean.valueOf(true),
					0);
			Criteria criteria2 = new Criteria(new Column("Ptrx_AccessControl",
					"STATUS"), Boolean.valueOf(true), 0);
			criteria = criteria.and(criteria2);
			DataObject dataObj = PersistenceHandler.getObjects(
					"Ptrx_AccessControl", criteria);
			if (!dataObj.containsTable("Ptrx_AccessControl")) {
				return false;
			}
			return true;
		} catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
		}
		return false;
	}

}
