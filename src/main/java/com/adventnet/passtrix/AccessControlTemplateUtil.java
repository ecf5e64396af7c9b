/*
 * Reads and updates the one Ptrx_AccesscontrolTemplate row that matches a TEMPLATECONSTANTID,
 * using the criterion built by byId. An update writes the row back through PersistenceHandler and
 * then records a user audit entry. A read copies the row's columns into a JSONObject and echoes
 * the id back.
 */
package com.adventnet.passtrix;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import org.json.JSONObject;

/**
 * The mail messages of the access control actions (Ptrx_AccesscontrolTemplate), one per template,
 * known by its fixed TEMPLATECONSTANTID (the page's DUMMYTEMPLATEID).
 */
public class AccessControlTemplateUtil {

	private static Criteria byId(Long dummyTemplateId) {
		return new Criteria(new Column("Ptrx_AccesscontrolTemplate", "TEMPLATECONSTANTID"), dummyTemplateId, QueryConstants.EQUAL);
	}

	/** Stores the template's new message (and name, when given) and audits the change; IS_SUCCESS tells whether it was there. */
	public static JSONObject addAccessControlTemplateDetails(Long dummyTemplateId, String message, String templateName) throws Exception {
		JSONObject json = new JSONObject();
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccesscontrolTemplate", byId(dummyTemplateId));
		if (!dataObj.containsTable("Ptrx_AccesscontrolTemplate")) {
			// With no matching row, nothing is written and no audit entry is made.
			return json.put("IS_SUCCESS", false);
		}
		Row row = dataObj.getFirstRow("Ptrx_AccesscontrolTemplate");
		row.set("MESSAGE", message);
		// A null, empty or blank name keeps the stored name.
		if (templateName != null && !templateName.trim().isEmpty()) {
			row.set("TEMPLATENAME", templateName);
		}
		dataObj.updateRow(row);
		// The row change is only held in the DataObject until this update writes it.
		PersistenceHandler.persistence.update(dataObj);
		com.adventnet.authentication.Credential cred = AuthUtil.getUserCredential();
		// The audit names the template by the name now in the row, whether new or kept. Without a
		// logged-in credential, the change is charged to "System" from "localhost".
		PersistenceHandler.userAudit((String) row.get("TEMPLATENAME"), cred == null ? "System" : cred.getLoginName(), cred == null ? "localhost" : cred.getHostName(),
				AuditConstants.accessControlTemplateModified);
		// org.json's put returns the same object, so it can be returned directly.
		return json.put("IS_SUCCESS", true);
	}

	/** The template's name, description and message; empty when there is no such template. */
	public static JSONObject getTemplateDetailsJson(Long dummyTemplateId) throws Exception {
		JSONObject json = new JSONObject();
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccesscontrolTemplate", byId(dummyTemplateId));
		if (dataObj.containsTable("Ptrx_AccesscontrolTemplate")) {
			Row row = dataObj.getFirstRow("Ptrx_AccesscontrolTemplate");
			// These keys are only set when the row exists, so an empty result means no such
			// template.
			json.put("DUMMYTEMPLATEID", dummyTemplateId);
			json.put("TEMPLATENAME", row.get("TEMPLATENAME"));
			json.put("TEMPLATEDESC", row.get("TEMPLATEDESC"));
			json.put("MESSAGE", row.get("MESSAGE"));
		}
		return json;
	}
}
