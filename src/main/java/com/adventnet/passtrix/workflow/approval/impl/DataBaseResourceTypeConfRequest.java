/*
 * Builds an approval request for changing a database resource type's connection attributes. The
 * constructor checks the type id, renders an HTML summary of the attributes for the email body,
 * and records the requester, audit operation and audit reason. The approvers are the users in the
 * thread's current organization who hold the feature role for approving edits to database
 * attributes, minus the requester. The same list object is reused as the notification list. The
 * class initialiser sets the inherited static settings: the request type key, the email subject,
 * user-based approvers and notifiers, and the web, email and audit notification modules.
 */
package com.adventnet.passtrix.workflow.approval.impl;

import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.dbconf.util.DBConfigurationUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.workflow.approval.RequestType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONObject;

public final class DataBaseResourceTypeConfRequest extends RequestType.RequestTypeDefinition {

  @Override
  protected void isExist() {
    return;
  }

  @Override
  protected void constructDefaultAdditionalDatum() {
    // Passes the type id, the type name and the raw attribute JSON given to the constructor.
    additionalDatum = new AdditionalTableDatum(type_id, type_name, connAttributes);
  }

	@Override
  protected void fetchNotifierList() throws Exception {
		// Fetches the approvers lazily if they have not been loaded yet.
		if (approverUserIdList == null) {
			fetchApproverList();
		}

		// Both fields then refer to the same list object, so a change to one shows in the other.
		notifyUserIdList = approverUserIdList;
	}

	@Override
  protected void fetchApproverList() throws Exception {
		if (type_id == null) {
			throw new NullPointerException("Resource type id cannot be null.");
		}

		// Runs the role lookup for the organization id taken from the thread local. The map's keys
		// are the user ids.
		Map<Long, String[]> users = (Map) OrganizationUtil.doThisForGivenOrg((varArgs) -> {
			return PMPUserUtil.getUsersContainingFeatureRole(Roles.FeatureRole.get("Approve_Edit_DBAttributes_ResourceType").roleName);
		}, MSPUtil.getOrgIdLongFromThreadLocal());

		approverUserIdList = new ArrayList<>();
		approverUserIdList.addAll(users.keySet());
		// requesterUserId is a Long, so List.remove(Object) is chosen and the requester's id is
		// removed as a value, not used as an index. This keeps requesters from approving their own
		// change.
		approverUserIdList.remove(requesterUserId);
	}

	// Initialises the settings inherited from RequestTypeDefinition for this request type
	static {
		log = Logger.getLogger(DataBaseResourceTypeConfRequest.class.getName());
		requestType = "PENDING_DBRESOURCETYPE_CONF_COUNT";
		try {
			emailSubject = I18NUserUtil.getMsg("java.updated_jdbc_properties_email.subject");
			auditResName = I18NUserUtil.getMsg("java.updated_jdbc_properties_email.subject");
		} catch (Exception exe) {
			log.log(Level.SEVERE, "Exception while loading DataBaseResourceTypeConfRequest", exe);
		}
		approverType=APPROVER_TYPE.USER_BASED;
		notifyType=NOTIFY_TYPE.USER_BASED;
		setNoficationModulesGlobally(NOTICATION_MODULES_BIT_POSITIONS.WEB, NOTICATION_MODULES_BIT_POSITIONS.EMAIL, NOTICATION_MODULES_BIT_POSITIONS.AUDIT);
	}

  public String getAdditionalEmailMessage(JSONObject connAttributes) throws Exception {

		String messageStr = "";

		messageStr = messageStr + "<table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font: 11.0px Open Sans;line-height: 20.0px;border: 1.0px solid rgb(144,196,244);\" width=\"100%\"><tbody>";


		messageStr = messageStr + "<tr><td style=\"font: 11.0px Open Sans;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\" colspan=\"3\">";
		messageStr = messageStr + I18NUserUtil.getMsg("pmp.mid.resourceactions.UpdatedDBAttributes");
		messageStr = messageStr + "</td></tr>"; 	// Updated DB attributes

		// resource type
		messageStr = messageStr + "<tr style=\"font: 11.0px Open Sans;line-height: 20.0px;\">";
		messageStr = messageStr + "    <td style=\"font: 11.0px Open Sans;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);\">";
		messageStr = messageStr + I18NUserUtil.getMsg("pdf.resourcetype"); // Resource Type
		messageStr = messageStr + "</td>";
		messageStr = messageStr + "    <td style=\"font: 11.0px Open Sans;line-height: 20.0px;padding-right: 25.0px;border-bottom: 1.0px solid rgb(204,204,204);\">:   ";
		messageStr = messageStr + escapeHtml(type_name);
		messageStr = messageStr + "</td></tr>";

		// Supplies the allowed property definitions used below to render the two property-string
		// rows.
		org.json.JSONObject propertisJson = DBConfigurationUtil.getAllowedJDBCPropertiesJSON(null);

		// Adds one row per attribute key, in the JSONObject's iteration order.
		Iterator iterator = connAttributes.keySet().iterator();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();

			// These three keys hold ids or encoded strings. Their values are resolved through
			// DBConfigurationUtil rather than printed as they are.
			if("Connection URL ID".equals(key)) {
				messageStr = messageStr + "<tr style=\"font: 11.0px Open Sans;line-height: 20.0px;\">";
				messageStr = messageStr + "    <td style=\"font: 11.0px Open Sans;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);\">";
				messageStr = messageStr + "Connection URL";
				messageStr = messageStr + "</td>";
				messageStr = messageStr + "    <td style=\"font: 11.0px Open Sans;line-height: 20.0px;padding-right: 25.0px;border-bottom: 1.0px solid rgb(204,204,204);\">:   ";
				// The value must be a Long, or the cast throws ClassCastException.
				messageStr = messageStr + DBConfigurationUtil.getConnectionURLOfId((Long)connAttributes.get(key));
				messageStr = messageStr + "</td></tr>";
			} else if("Connection Properties String".equals(key)) {
				// A comma-separated value such as "a,b" becomes {"a","b"}. A missing value gives
				// null.
				String[] conn_props = connAttributes.get("Connection Properties String") == null ? null : connAttributes.get("Connection Properties String").toString().split(",");
				messageStr = messageStr + "<tr style=\"font: 11.0px Open Sans;line-height: 20.0px;\">";
				messageStr = messageStr + "    <td style=\"font: 11.0px Open Sans;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);\">";
				messageStr = messageStr + "Connection Properties";
				messageStr = messageStr + "</td>";
				messageStr = messageStr + "    <td style=\"font: 11.0px Open Sans;line-height: 20.0px;padding-right: 25.0px;border-bottom: 1.0px solid rgb(204,204,204);\">:   ";
				messageStr = messageStr + DBConfigurationUtil.getPropertiesString(propertisJson.getJSONObject("Connection Properties"), conn_props);
				messageStr = messageStr + "</td></tr>";
			} else if("System Properties String".equals(key)) {
				String[] sys_props = connAttributes.get("System Properties String") == null ? null : connAttributes.get("System Properties String").toString().split(",");
				messageStr = messageStr + "<tr style=\"font: 11.0px Open Sans;line-height: 20.0px;\">";
				messageStr = messageStr + "    <td style=\"font: 11.0px Open Sans;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);\">";
				messageStr = messageStr + "System Properties";
				messageStr = messageStr + "</td>";
				messageStr = messageStr + "    <td style=\"font: 11.0px Open Sans;line-height: 20.0px;padding-right: 25.0px;border-bottom: 1.0px solid rgb(204,204,204);\">:   ";
				messageStr = messageStr + DBConfigurationUtil.getPropertiesString(propertisJson.getJSONObject("System Properties"), sys_props);
				messageStr = messageStr + "</td></tr>";
			} else if (!("auditReason".equals(key))
							&& !("IS_RESOURCE_LEVEL_EDIT_ALLOWED".equals(key))
							&& !("Is SSL".equals(key))
							&& null != connAttributes.get(key)) {
				messageStr = messageStr + "<tr style=\"font: 11.0px Open Sans;line-height: 20.0px;\">";
				messageStr = messageStr + "    <td style=\"font: 11.0px Open Sans;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);\">";
				messageStr = messageStr + escapeHtml(key);
				messageStr = messageStr + "</td>";
				messageStr = messageStr + "    <td style=\"font: 11.0px Open Sans;line-height: 20.0px;padding-right: 25.0px;border-bottom: 1.0px solid rgb(204,204,204);\">:   ";
				messageStr = messageStr + escapeHtml(connAttributes.get(key));
				messageStr = messageStr + "</td></tr>";
 		 	}
		}


		messageStr = messageStr + "</table><br><div>";
		
		// IS_RESOURCE_LEVEL_EDIT_ALLOWED must be present as a Boolean. A null value throws
		// NullPointerException on unboxing, and any other type throws ClassCastException.
		messageStr = messageStr + (((Boolean)connAttributes.get("IS_RESOURCE_LEVEL_EDIT_ALLOWED")) ? 
																		I18NUserUtil.getMsg("java.Edit_connection_properties_ResourceType.Can_edit_at_Resource_Level") : 
																		I18NUserUtil.getMsg("java.Edit_connection_properties_ResourceType.Cannot_edit_at_Resource_Level"));
		messageStr = messageStr + "</div><br><br>";
		
		return messageStr;
	}

	/**
	 * String.valueOf turns null into "null". Each of the five HTML-special characters is replaced,
	 * e.g. a<b&c becomes a&lt;b&amp;c.
	 */
	private static String escapeHtml(Object value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private DataBaseResourceTypeConfRequest() { }

	/**
	 * Must be called with a non-null type id. All other arguments are stored as given.
	 */
	public DataBaseResourceTypeConfRequest(Long type_id, String type_name, JSONObject connAttributes, Long requesterUserId, String ipAddress) throws Exception {

		if (type_id == null) {
			log.severe("ResourceTypeId specified is : " + type_id);
			throw new NullPointerException("ResourceTypeId is null.");
		}

		this.type_id = type_id;
		// type_name must be set before the email is built, because getAdditionalEmailMessage reads
		// the field.
		this.type_name = type_name;

		try {
			// The message is built from the parameter, since the connAttributes field is assigned
			// later.
			this.email_msg = getAdditionalEmailMessage(connAttributes);
		}
		catch (Exception ex) {
			// Any failure while building the message is logged at FINEST and swallowed.
			// Construction then continues with email_msg left unset by this constructor.
			log.log(Level.FINEST, ex.getMessage(), ex);
		}
		
		this.requesterUserId = requesterUserId;

		operation_type = AuditConstants.dbTypeConfRequested;
		// Formats the audit reason with the requester's user name.
		auditReason = I18NUserUtil.getMsg("java.createResourceType.DatabaseResourceType_Configuration_Requested_By", new String[]{PersistenceHandler.getUserName(requesterUserId)});
		this.connAttributes = connAttributes;
		this.ipAddress = ipAddress;
	}

	/**
	 * Is non-null once the constructor succeeds. fetchApproverList and
	 * constructDefaultAdditionalDatum depend on it.
	 */
	private Long type_id = null;
	private String type_name = null;
	private JSONObject connAttributes = null;
}
