/*
 * Applies one bulk edit of resource and account fields to many resources on a background thread,
 * so the HTTP call returns as soon as the job is queued. `execute` snapshots the request
 * parameters, uploads, caller identity and per-thread organization context, then schedules a task.
 * That task either uses the listed resource ids or expands each resource group into ids. It then
 * passes every batch to `updateResourceAndAccount`. For each field, a non-blank submitted value
 * replaces the stored one and a blank keeps it; `checkForEmptyValues` applies this rule to the
 * custom columns of each resource and account row.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.client.PassTrixFilter;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.ResourceDetails;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class BulkEditResouceAction extends Action {

	private static final Logger LOG = Logger.getLogger(BulkEditResouceAction.class.getName());
	/**
	 * Pool of 10 threads shared by every request to this action; each bulk edit takes one thread
	 * for as long as it runs.
	 */
	static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(10);

	/**
	 * Returns as soon as the task is scheduled, so the success message means only that the edit
	 * was queued; errors inside the task are only printed.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		Long userId = PersistenceHandler.getUserId(request);
		String resourceURL = request.getParameter("resourceURL");
		String resourceDescription = request.getParameter("SysDesc");
		String resRule = request.getParameter("Rule");
		String domainName = request.getParameter("domainName");
		String department = request.getParameter("department");
		String location = request.getParameter("location");
		String osType = request.getParameter("resType");
		String accRule = request.getParameter("rule");
		String accDescription = request.getParameter("Sysdesc");
		String ipAddress = ClientUtil.getRemoteHost(request);
		String loginUser = request.getUserPrincipal().getName();

		String[] ids = AuthorizationUtil.getParameterValues(request, "RESOURCEID");
		String[] groupIds = AuthorizationUtil.getParameterValues(request, "GROUPID");

		try {
			// Copies handed to the anonymous task below, which uses them instead of the method's
			// own parameters.
			String[] fids=ids;
			String fresourceURL=resourceURL;
			String fresourceDescription=resourceDescription;
			String fresRule=resRule;
			String fdomainName=domainName;
			String fdepartment=department;
			String flocation=location;
			String fosType=osType;
			String faccRule=accRule;
			String faccDescription=accDescription;
			String fipAddress=ipAddress;
			String floginUser=loginUser;
			String[] fgroupIds=groupIds;
			Long fuserId=userId;
			// The task runs after the response, when the container has recycled the request, so it
			// reads a copy of the form's fields and uploaded files taken now.
			Map<String, String[]> fparams = new HashMap<String, String[]>(request.getParameterMap());
			Object fuploads = request.getAttribute("MULTIPART_FORM_REQUEST");
			// Only `getParameter`, `getParameterNames` and `getAttribute` answer from the
			// snapshot. `getParameter` returns the first value of a multi-valued field, and
			// `getAttribute` returns null for every name except the uploads key.
			HttpServletRequest frequest = new HttpServletRequestWrapper(request) {
				public String getParameter(String name) { String[] v = fparams.get(name); return v == null ? null : v[0]; }
				public Enumeration<String> getParameterNames() { return Collections.enumeration(fparams.keySet()); }
				public Object getAttribute(String name) { return "MULTIPART_FORM_REQUEST".equals(name) ? fuploads : null; }
			};
			ActionForm fform=form;




// Listed below are closure variables that need to be set for the thread to execute properly.
String organizationId=MSPUtil.getOrgIdFromThreadLocal();
// These thread-locals and the SSO cookie value are read here on the request thread, because the
// pool thread that runs the task does not carry them.
String isMSPUser=PMPThreadLocal.getIsMSPUser();
String isMSPAdmin=PMPThreadLocal.getIsMSPAdmin();
String sessionSSO=PassTrixFilter.sessionIDSSOFromCookie.get();
// Runs once, one second after scheduling; the returned future is not kept, so nothing waits for or
// reports the outcome.
SCHEDULER.schedule(new Runnable() {
				public void run(){
					try {
						// Organization context is restored only when MSP is enabled, so that
						// queries on this thread are filtered the same way as the original
						// request.
						if(MSPUtil.isMSPEnabled)
						{
							PMPThreadLocal.setIsClientCall("true");
							PMPThreadLocal.setSkipOrganizationFilter("false");
							PMPThreadLocal.setOrganization(organizationId);
							PMPThreadLocal.setIsMSPUser(isMSPUser);
							PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
						}
						PassTrixFilter.sessionIDSSOFromCookie.set(sessionSSO);
						String type = AuditConstants.bulkResourceOperationTriggered;
						String reason = I18N.getMsg("java.reason.bulk_resource_edit");
						// A RESOURCEID list takes priority; group ids are used only when no
						// resource ids were sent.
						if (fids != null) {
							Long[] resIds = new Long[fids.length];
							for (int l = 0; l < fids.length; l++) {
								// A non-numeric id throws `NumberFormatException` here, which ends
								// the whole task before anything is audited or changed.
								resIds[l] = Long.parseLong(fids[l]);
							}
							// A single audit entry is written per bulk run, not one per resource.
							PersistenceHandler.resourceAudit(I18N.getMsg("java.operation.bulk_operation"), "N/A", loginUser, ipAddress, type, reason, null, null,1);
							updateResourceAndAccount(frequest, resIds, fresourceURL, fresourceDescription, fresRule, fdomainName, fdepartment, flocation, fosType, faccRule, faccDescription, fipAddress, floginUser, fform);
						}
						 else {
							type = AuditConstants.bulkResourceGroupOperationTriggered;
							reason = I18N.getMsg("java.reason.bulk_resources_edited_for_groups");
							PersistenceHandler.resourceAudit(I18N.getMsg("java.operation.bulk_operation"), "N/A", loginUser, ipAddress, type, reason, null, null,1);
							// Each group is expanded and updated separately, so a resource that
							// belongs to two selected groups is processed twice.
							for (int k = 0; k < fgroupIds.length; k++) {
								Long resGroupId = new Long(fgroupIds[k]);
								ArrayList resIdList;
								// A criteria group is resolved for the requesting user, through
								// `fuserId`. Any other group is resolved from its stored
								// membership.
								boolean isCriteriaGroup = PersistenceHandler.isCriteriaGroup(resGroupId);
								if (isCriteriaGroup) {
									resIdList = PMPNotificationUtils.getCriGrpAccIds(fuserId, resGroupId,true);
								} else {
									resIdList = PMPNotificationUtils.getResIdsOfGroups(resGroupId);
								}
								Long[] resIds = new Long[resIdList.size()];
								for (int m = 0; m < resIdList.size(); m++) {
									resIds[m] = Long.parseLong(resIdList.get(m).toString());
								}
								updateResourceAndAccount(frequest, resIds, fresourceURL, fresourceDescription, fresRule, fdomainName, fdepartment, flocation, fosType, faccRule, faccDescription, fipAddress, floginUser, fform);
							}
						}
						}catch(Exception ex){
						ex.printStackTrace();
}
}
}, 1L, TimeUnit.SECONDS);
		} catch (Exception e) {
			
			e.printStackTrace();
			// Reached only if copying the request or scheduling the task throws, not if the edit
			// itself fails later.
			return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.BulkEditResource.Edit_Failed"), null);
		}
			return WebViewAPI.sendResponse(request, response, true, I18N.getMsg("java.BulkEditResource.Bulk_Edit_Resource_is_triggeredPlease"), null);
	}

	/**
	 * For each resource id, loads the stored row, merges the submitted values over it, saves the
	 * resource and then updates every account under it. Ids with no `Ptrx_Resource` row are
	 * skipped silently.
	 */
	public static void updateResourceAndAccount(HttpServletRequest request, Long[] ids, String resourceURL, String resourceDescription, String resRule, String domainName, String department, String location, String osType, String accRule, String accDescription, String ipAddress, String loginUser, ActionForm form) throws Exception {
		// Both custom-field maps are read once from the request and reused for every resource and
		// account, and each record merges them with its own stored values.
		HashMap resUdfHash = PersistenceHandler.getCustomFieldHash(request, "resourcedefaultvalue");
		HashMap accUdfHash = PersistenceHandler.getCustomFieldHash(request, "accountdefaultvalue");

		for (int i = 0; i < ids.length; i++) {

			Long resId = ids[i];
			DataObject dobj = PersistenceHandler.getObjects("Ptrx_Resource", "RESOURCEID", resId);
			if(!dobj.containsTable("Ptrx_Resource")) {
				continue;
			}
			Row row = dobj.getFirstRow("Ptrx_Resource");
			// The resource name is passed to `updateAccount` for each of this resource's accounts.
			String resourceName = PersistenceHandler.getResourceName(resId);
			HashMap resNewUdfHash = checkForEmptyValues(resUdfHash, row);
			ResourceDetails rDetails = ResourceUtils.getResourceDetails(resId);
			rDetails.setDnsName(PersistenceHandler.getDNSName(resId));
			// A null or empty submitted value means "leave unchanged": the stored column is copied
			// back, so one bulk form can change just the fields the user filled in.
			if(resourceURL!=null && !resourceURL.equals("")){
				rDetails.setResourceURL(resourceURL);
			}else{
				rDetails.setResourceURL((String)row.get("RESOURCEURL"));
			}
			if(domainName!= null && !domainName.equals("")){
				rDetails.setDomainName(domainName);
			}else{
				rDetails.setDomainName((String)row.get("DOMAINNAME"));
			}
			if(resourceDescription != null && !resourceDescription.equals("")){
				rDetails.setDescription(resourceDescription);
			}else{
				rDetails.setDescription((String)row.get("RESOURCEDESC"));
			}
			// The policy has no fallback branch: it is set only when a rule was sent, otherwise
			// `rDetails` keeps what `getResourceDetails` loaded.
			if(resRule != null && !resRule.equals("")){
				rDetails.setPolicy(resRule);
			}
			// The type changes only when the new and old types are both ordinary: blank, the
			// "Select" label and the five store or cloud types are refused. For example, "Windows"
			// to "Linux" applies, "Key Store" to "Linux" is ignored, and "Linux" to "AWS IAM" is
			// ignored.
			if (osType != null && !osType.equals("")
					&& !osType.equals(I18N.getMsg("jsp.admin.mailserver.mailserversettings.Select")) 
					&& !osType.equals("Key Store")
					&& !osType.equals("File Store") 
					&& !osType.equals("License Store")
					&& !osType.equals("AWS IAM") 
					&& !osType.equals("Rackspace")) {
				String oldOsType = PersistenceHandler.getOSType(resId);
				if(!oldOsType.equals("Key Store")
						&& !oldOsType.equals("File Store") 
						&& !oldOsType.equals("License Store")
						&& !oldOsType.equals("AWS IAM") 
						&& !oldOsType.equals("Rackspace")) {
					rDetails.setResourceType(osType);
				}
			}
			if(department != null && !department.equals("")){
				rDetails.setDepartment(department);
			}else{
				rDetails.setDepartment((String)row.get("DEPARTMENT"));
			}
			if(location != null && !location .equals("")){
				rDetails.setLocation(location);
			}else{
				rDetails.setLocation((String)row.get("LOCATION"));
			}

			rDetails.setLoginUser(loginUser);
			rDetails.setValueHash(resNewUdfHash);
			rDetails.setIpAddress(ipAddress);
			// Gets the wrapped request, whose `getAttribute` still returns the multipart uploads
			// captured before the task was scheduled.
			rDetails = UserDefinedFields.addResouceAddnlFileContents(rDetails, request, resNewUdfHash);
			PersistenceHandler.updateResourceDetails(rDetails);

			ArrayList accountIds = PersistenceHandler.getAccountId(resId.longValue());

			for (int k = 0; k < accountIds.size(); k++) {

				// Loads the account row and its password row together, matched on `PASSWDID`, for
				// a single account id.
				SelectQueryImpl selectQueryImpl = new SelectQueryImpl(new Table("Ptrx_Account"));
				Column column = new Column("Ptrx_Account", "*");
				selectQueryImpl.addSelectColumn(column);
				column = new Column("Ptrx_Password", "*");
				selectQueryImpl.addSelectColumn(column);
				Join join = new Join("Ptrx_Account", "Ptrx_Password", new String[] { "PASSWDID" }, new String[] { "PASSWDID" }, 1);
				selectQueryImpl.addJoin(join);
				Criteria criteria = new Criteria(new Column("Ptrx_Account", "ACCOUNTID"), (Long) accountIds.get(k), 0);
				selectQueryImpl.setCriteria(criteria);
				DataObject accDobj = PersistenceHandler.persistence.get(selectQueryImpl);
				// An account that no longer exists is skipped.
				if(!accDobj.containsTable("Ptrx_Account")){
					continue;
				}
				Row accRow = accDobj.getFirstRow("Ptrx_Account");
				HashMap accNewUdfHash = checkForEmptyValues(accUdfHash, accRow);
				Row passRow = accDobj.getFirstRow("Ptrx_Password");
				String description = "";
				if(accDescription != null && !accDescription.equals("")){
					description = accDescription;
				}else{
					// A blank account description keeps the one stored on the password row, not
					// the account row.
					description = (String)passRow.get("DESCRIPTION");
				
				}
				boolean stat = false;
				if (accountIds.get(k)!= null) {
					Criteria crit = new Criteria(new Column("Ptrx_AccountProperties", "ACCOUNTID"), accountIds.get(k), 0);
					DataObject data = PersistenceHandler.getObjects("Ptrx_AccountProperties", crit);
					if (data.containsTable("Ptrx_AccountProperties")) {
						// When the account has no properties row, `stat` stays false.
						stat = (Boolean) data.getFirstValue("Ptrx_AccountProperties", "ISRESETALLOWED");
					}
				}
				String dormantAcc = null;
				// `dormantAcc` is "on" when `ISRESETALLOWED` is true and null otherwise, so
				// `updateAccount` receives the current reset setting and keeps it.
				if (stat) {
					dormantAcc = "on";
				}
			String domain = (String) accRow.get("DOMAINNAME");
			String oldAccPolicy = ResourceUtils.getAccountPolicy((Long) accountIds.get(k));
			// Both the current policy and the submitted rule are passed; the rule may be null or
			// empty when the form left it blank.
			String[] policy = {oldAccPolicy,accRule};
			String accName = PMPUtils.getAccountName((Long) accountIds.get(k));
			// The account name and domain are passed unchanged from the stored values, and an
			// empty string is passed in the slot after the domain.
			PersistenceHandler.updateAccount((Long) accountIds.get(k), accName, policy, description, domain, "",accNewUdfHash, ipAddress, loginUser, resourceName,dormantAcc);
			}
		}
	}	
	/**
	 * Builds a 24-key map with 9 CHAR, 4 LONG, 3 SCHAR, 4 DATE and 4 FILE columns. Each key takes
	 * the submitted string when it is non-empty, and otherwise the row's stored value, converted
	 * to the form the submitted values use.
	 */
	public static HashMap checkForEmptyValues(HashMap udfHash, Row row) throws Exception {
		HashMap returnMap = new HashMap();
		for (int i = 1; i <= 9; i++) {
			String charValue = (String)udfHash.get("COLUMN_CHAR" + i);
			if(charValue != null && !charValue.equals("")){
				returnMap.put("COLUMN_CHAR" + i, udfHash.get("COLUMN_CHAR" + i));
			}else{
				returnMap.put("COLUMN_CHAR" + i, row.get("COLUMN_CHAR" + i));
			}
		}
		for (int i = 1; i <= 4; i++) {
			String longValue = (String)udfHash.get("COLUMN_LONG" + i);
			if(longValue != null && !longValue.equals("")){
				returnMap.put("COLUMN_LONG" + i, udfHash.get("COLUMN_LONG" + i));
			}else{
				// Stored numbers become strings, for example 42 becomes "42", and a null stays
				// null rather than becoming "null".
				Object intVal = row.get("COLUMN_LONG" + i);
				if(intVal == null){
					returnMap.put("COLUMN_LONG" + i, null);
				}else{
					returnMap.put("COLUMN_LONG" + i, intVal.toString());
				}
			}
		}
		for (int i = 1; i <= 3; i++) {
			String scharValue = (String)udfHash.get("COLUMN_SCHAR" + i);
			if(scharValue != null && !scharValue.equals("")){
				returnMap.put("COLUMN_SCHAR" + i, udfHash.get("COLUMN_SCHAR" + i));
			}else{
				// SCHAR columns are stored encrypted, so the stored value is HTML-encoded and then
				// decrypted before it is returned.
				returnMap.put("COLUMN_SCHAR" + i, PMPAPI.getInstance().getPMPED().decryptPassword(ClientUtil.encodeToHtmlAlone((String) row.get("COLUMN_SCHAR" + i))));
			}
		}
		for (int i = 1; i <= 4; i++) {
			String dateValue = (String)udfHash.get("COLUMN_DATE" + i);
			if(dateValue != null && !dateValue.equals("")){
				returnMap.put("COLUMN_DATE" + i, udfHash.get("COLUMN_DATE" + i));
			}else{
				Object dateVal = row.get("COLUMN_DATE" + i);
				if(dateVal == null){
					returnMap.put("COLUMN_DATE" + i, null);
				}else{
					// Stored timestamps are turned back into strings with
					// `UserDefinedFields.getDateString`, and a null date stays null.
					java.sql.Timestamp st = (java.sql.Timestamp) dateVal;
					returnMap.put("COLUMN_DATE" + i,UserDefinedFields.getDateString(st));
				}
			}
		}
		for (int i = 1; i <= 4; i++) {
			String val = (String)udfHash.get("COLUMN_FILE" + i);
			if(val != null && !val.equals("")){
				returnMap.put("COLUMN_FILE" + i, udfHash.get("COLUMN_FILE" + i));
			}else{
				returnMap.put("COLUMN_FILE" + i, row.get("COLUMN_FILE" + i));
			}
		}
		return returnMap;
	}
}
