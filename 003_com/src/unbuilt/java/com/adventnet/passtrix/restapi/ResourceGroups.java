/*
 * Exposes a POST REST endpoint that creates a criteria-based resource group from form input. The
 * JSON input is screened for harmful content, parsed and flattened into properties under
 * "Details". The caller's feature role is then checked before the group, its numbered criteria, an
 * audit entry and the help-desk setting are written through PersistenceHandler and HelpDeskUtil.
 * When MSP is enabled and an organization header is sent, thread-local organization settings are
 * set first so later calls are scoped to that organization. The group is also copied to clients in
 * that case, and every outcome is returned as a response string built by PMPAPIUtil.
 */
package com.adventnet.passtrix.restapi;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPReplicator;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.NestedGroupUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIConstants;
import com.adventnet.passtrix.mobileapi.PMPAPIException;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.ArrayList;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.FormParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Context;

import org.json.JSONObject;
import org.w3c.dom.Element;

@Path("/{outputformat}/v1/resourcegroup")
public class ResourceGroups {

	/**
	 * Injected per request by JAX-RS; supplies the orgName and requestFrom headers and the
	 * LOGGEDINUSERID attribute read below.
	 */
	@Context HttpServletRequest request;

	@POST
	public String createCriteriaGroup(@PathParam("outputformat") String outputFormat, @FormParam("INPUT_DATA") String inputData) throws PMPAPIException, Exception{

		String orgLoginUrlName = request.getHeader ( "orgName" );
		Long orgId = 0L;
		if ( MSPUtil.isMSPEnabled && orgLoginUrlName != null ) {
			// Clearing first keeps values left on this thread by earlier work from mixing with the
			// organization set next.
			PMPThreadLocal.clearClientThreadSettings ();
			orgId = OrganizationUtil.getInstance ().getOrganizationId ( orgLoginUrlName );
			PMPThreadLocal.setOrganization ( String.valueOf ( orgId ) );
			PMPThreadLocal.setIsClientCall ( "true");
			PMPThreadLocal.setSkipOrganizationFilter ( "false" );
		}

		String operationName = "CREATE RESOURCE GROUP";

		// The attribute must hold a numeric string; if it is absent or not numeric, parseLong
		// throws NumberFormatException and no response is built.
		Long userId       = Long.parseLong( (String)request.getAttribute("LOGGEDINUSERID"));
		String ipAddress  = ClientUtil.getRemoteHost(request);
		String requestFrom= request.getHeader("requestFrom");
		String clienttype = PMPAPIUtil.getClientType(request);
		String userName   = PMPUtils.getUserName(userId);

		Properties detailsProp     = new Properties();
		Element  inputXML          = null;
		JSONObject jsonObj         = null;

		boolean isSlave   = ClientUtil.isSlave();
		boolean isMSSQLSlave   = ClientUtil.isMSSQLSlave();

		// Writes are refused on slave servers before any input is parsed, so nothing is persisted
		// there.
		if( isSlave  || isMSSQLSlave)
		{
			return PMPAPIUtil.getInstance().getResponse(true, operationName, I18N.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in", new Object[0]),false);
		}

		if ( inputData != null ) {

			try {

				// The screen runs on the raw string before parsing, so harmful content is rejected
				// even when it is valid JSON.
				boolean isXssInput = PMPAPIUtil.getInstance().validateXSSInput(inputData,userName,ipAddress);
				if(isXssInput)	{
					return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, AuditConstants.harmfulContentEntered,false);
				}

				jsonObj = new JSONObject(inputData.trim());
			}
			catch (Exception ex) {
				return PMPAPIUtil.getInstance().getResponse(true,PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
			}
		}

		if ( jsonObj != null  ||  inputXML != null ) {
			detailsProp = PMPAPIUtil.getInstance().getAsProperties( true, jsonObj, inputXML, "Details");
		}

		// Reached with a null jsonObj when INPUT_DATA was not sent at all.
		if ( jsonObj == null ) {
			return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
		}

		boolean isJson = false;
		// Only the exact lowercase "json" after trimming sets the flag; "JSON" gives false. The
		// earlier error responses pass true regardless.
		if(("json").equals(outputFormat.trim())){
			isJson = true;
		}

		boolean isPermitted  = PMPUserUtil.isUserWithFeatureRole(userId,	Roles.FeatureRole.get("ResourceGroup_Add").roleName);

		if ( isPermitted ){

			boolean noHelpDeskRetrieval    = Boolean.parseBoolean(detailsProp.getProperty("NOHELPDESKRETRIEVAL"));

			String sysName = detailsProp.getProperty("CRITGROUP");
			boolean isSuccess   = true;
			String sysDesc = detailsProp.getProperty("CRITDESC");
			String policy = detailsProp.getProperty("RULECRITERIA");
			long  parent   = 0;
			// PARENTCRITERIA is optional and defaults to 0, meaning no parent; a non-numeric value
			// makes new Long throw NumberFormatException.
			if ( detailsProp.containsKey("PARENTCRITERIA") ){
				parent  = new Long(detailsProp.getProperty("PARENTCRITERIA"));
			}
			// NOOFCRITERIA is required: if it is missing or not numeric, new Long throws
			// NumberFormatException after the permission check.
			Long criteriaCount = new Long(detailsProp.getProperty("NOOFCRITERIA"));
			String andor = "and";
			String temp = detailsProp.getProperty("ANDOR");
			// Any value other than exactly "or" combines the criteria with "and".
			if((temp != null) && ("or").equals(temp)) {
				andor = "or";
			}

			ArrayList<String> tableName = new ArrayList<String>();
			ArrayList criteria = new ArrayList();
			ArrayList criteriaValue = new ArrayList();
			long  level = 0;
			int   rowCount = 0;

			// Checked by name and user before any write, so a duplicate leaves the database
			// untouched.
			boolean isExists = PersistenceHandler.ResourceGroupCheck(sysName, userId);

			if( parent != 0 ){
				level = NestedGroupUtils.getParentLevel(parent);
			}

			if (!isExists){

				Long groupId = PersistenceHandler.addGroup(sysName,sysDesc,policy,userId,parent,level);

				// Reads keys 1 through the count inclusive, e.g. NOOFCRITERIA 2 reads CONDITION_1
				// and CONDITION_2.
				for(int i=1; i <= criteriaCount; i++){

					String condition = detailsProp.getProperty("CONDITION_"+i);
					String rawCondition = condition;
					// LOGINNAME maps to "Ptrx_Account@LOGINNAME"; every other column, including a
					// missing one, gets the "Ptrx_Resource@" prefix.
					String table = ("LOGINNAME".equals(condition))?"Ptrx_Account@":"Ptrx_Resource@";
					condition = table+condition;
					String operator = detailsProp.getProperty("OPERATOR_"+i);
					operator = PMPUtils.isValidOperatorValue(operator);

					String value = detailsProp.getProperty("VALUEFIELD_"+i);

					// Criteria with no column, a "choose" placeholder in any case, or no value are
					// skipped. The three lists grow together so their entries stay aligned by
					// index.
					if ((rawCondition != null) && !"CHOOSE".equals(rawCondition.toUpperCase()) && (value != null)){
						tableName.add(condition);
						criteria.add(operator);

						// COLUMN_LONG columns take numbers only, so a value such as "abc" is
						// stored as an empty string.
						if(((condition.startsWith("Ptrx_Resource@COLUMN_LONG")) || (condition.startsWith("Ptrx_Account@COLUMN_LONG"))) && (!MSPUtil.isNumeric(value))) {
							value = "";
						}
						criteriaValue.add(value);
					}
				}

				PersistenceHandler.addGroupByCriteria(groupId,tableName,criteria,criteriaValue,andor);

				PersistenceHandler.resourceAudit(sysName+I18N.getMsg("java.AddGroupByCriteria._Group_Name",new Object[0]),I18NUtil.getMsg("java.AddAccountAction.NA"),userName,ipAddress, AuditConstants.resourceGroupAdded);

				HelpDeskUtil.updateResGroupHelpDeskDisable(groupId,noHelpDeskRetrieval,false,false,userName,ipAddress);


				// Replication happens only when MSP is on and an organization was bound to the
				// thread, as set at the top.
				if((MSPUtil.isMSPEnabled) && (MSPUtil.isMSPOrgInThread())) {
					MSPReplicator.getInstance().addResourceGroupInClients(sysName,sysDesc,policy,userId,parent, level, true,tableName,criteria,criteriaValue,andor);
				}

				String message  = I18N.getMsg("java.AddUserGroup.Group__sysName_has_been", new Object[]{sysName});
				return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message,true);

			}else{

				String message = I18N.getMsg("java.PMPAPIUtils.ERROR_Resource_group_addition_failed",new Object[0]) + " - "+ I18N.getMsg("java.AddUserGroup.Group__sysName_already_exists", new Object[]{sysName});

				return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
			}
		}
		else{
			// Denied callers are audited as access forbidden before the failure response is
			// returned.
			String message = PMPAPIConstants.USER_NOT_PERMITTED+" - "+I18N.getMsg("java.AccessControlAction.You_are_not_allowed_to_access",new Object[0]);

			PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable",new Object[0]),userName,ipAddress,AuditConstants.accessForbidden,I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));

			return PMPAPIUtil.getInstance().getResponse( isJson, operationName, message, false
					);
		}

	}
}
