package com.adventnet.passtrix.utils;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.client.util.SQLPasswordUtil;
import com.adventnet.passtrix.role.Roles;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import org.json.JSONObject;

public class PMPAPIUtils {

	private static HashMap getCustomFieldDetails(boolean isResource) throws Exception {

		HashMap resourceDetails = new HashMap();
		HashMap hash = new HashMap();
		// One counter runs through all five slot loops, so priorities stay continuous across field
		// types. For example, two CHAR labels and one LONG label get priorities 1, 2 and 3.
		int counter = 1;
		if (isResource) {
			hash = UserDefinedFields.getCustomFieldLabels("Ptrx_ResCustAtri", false);
		}
		else if (!isResource) {
			hash = UserDefinedFields.getCustomFieldLabels("Ptrx_AccountCustomAttribute", false);
		}
		// The slot counts are fixed per type: 9 CHAR, 4 LONG, 4 DATE, 3 SCHAR and 4 FILE. A slot
		// whose label is null or blank is skipped.
		for(int i = 1; i <= 9; i++) { 
			HashMap resourceDetailHash = new HashMap();
			String defaultValue = (String) hash.get("defaultvalue_char"+i);
			String label = (String)hash.get("labelname_char"+i);
			String description = (String) hash.get("description_char"+i);
			if (!(label == null || "".equals(label.trim()))) {
					resourceDetailHash.put("fieldLabel", label);
				  	resourceDetailHash.put("fieldType", "CHAR");
				   	resourceDetailHash.put("defaultValue", defaultValue);
				   	resourceDetailHash.put("fieldColumnName",label);
				   	resourceDetailHash.put("isMandatoryField","false");
				  	resourceDetailHash.put("fieldInfo",description);
				    // The priority is stored as an Integer here, while getDefaultFieldDetails
				    // stores it as a String.
				    resourceDetailHash.put("fieldPriority", counter++);
			}
			if(!resourceDetailHash.isEmpty()) {
				// Entries are keyed by label. If two slots share a label, the later slot replaces
				// the earlier one, but the counter has already moved past the lost priority. The
				// returned HashMap has no order, so fieldPriority is the only ordering.
				resourceDetails.put(label,resourceDetailHash);
			}
		}
	
		for(int i = 1; i <= 4; i++) { 
			String label = (String)hash.get("labelname_long"+i); 
			HashMap resourceDetailHash = new HashMap();
			String defaultValue = (String) hash.get("defaultvalue_long"+i);
			String description = (String) hash.get("description_long"+i);
			if (!(label == null || "".equals(label.trim()))) {
				resourceDetailHash.put("fieldLabel",label);
				resourceDetailHash.put("fieldType","LONG");
			  	resourceDetailHash.put("defaultValue",defaultValue);
			   	resourceDetailHash.put("fieldColumnName",label);
			   	resourceDetailHash.put("isMandatoryField","false");
			  	resourceDetailHash.put("fieldInfo",description);
				resourceDetailHash.put("fieldPriority", counter++);
			}
			if(!resourceDetailHash.isEmpty()) {
				resourceDetails.put(label,resourceDetailHash);
			}
		}
	
		for(int i = 1; i <= 4; i++) { 
			String label = (String)hash.get("labelname_date"+i); 
			HashMap resourceDetailHash = new HashMap();
			String defaultValue = (String) hash.get("defaultvalue_date"+i);
			String description = (String) hash.get("description_long"+i);
			if (!(label == null || "".equals(label.trim()))) {
					resourceDetailHash.put("fieldLabel",label);
					resourceDetailHash.put("fieldType","DATE");
				  	resourceDetailHash.put("defaultValue",defaultValue);
				   	resourceDetailHash.put("fieldColumnName",label);
				   	resourceDetailHash.put("isMandatoryField","false");
				  	resourceDetailHash.put("fieldInfo",description);
					resourceDetailHash.put("fieldPriority", counter++);
			}
			if(!resourceDetailHash.isEmpty()) {
				resourceDetails.put(label,resourceDetailHash);
			}
		}

		for(int i = 1; i <= 3; i++) { 
			String label = (String)hash.get("labelname_schar"+i);
			HashMap resourceDetailHash = new HashMap();
			String defaultValue = (String) hash.get("defaultvalue_schar"+i);
			String description = (String) hash.get("description_schar"+i);
			if (!(label == null || "".equals(label.trim()))) {
					resourceDetailHash.put("fieldLabel",label);
					resourceDetailHash.put("fieldType","SCHAR");
				  	resourceDetailHash.put("defaultValue",defaultValue);
				   	resourceDetailHash.put("fieldColumnName",label);
				   	resourceDetailHash.put("isMandatoryField","false");
				  	resourceDetailHash.put("fieldInfo",description);
					resourceDetailHash.put("fieldPriority", counter++);
			}
			if(!resourceDetailHash.isEmpty()) {
				resourceDetails.put(label,resourceDetailHash);
			}
		}

		for(int i = 1; i <= 4; i++) {
			String label = (String)hash.get("labelname_file"+i); 
			HashMap resourceDetailHash = new HashMap();
			String defaultValue = (String) hash.get("defaultvalue_file"+i);
			String description = (String) hash.get("description_file"+i);
			if (!(label == null || "".equals(label.trim()))) {
					resourceDetailHash.put("fieldLabel",label);
					resourceDetailHash.put("fieldType","FILE");
					resourceDetailHash.put("defaultValue",defaultValue);
					resourceDetailHash.put("fieldColumnName",label);
					resourceDetailHash.put("isMandatoryField","false");
					resourceDetailHash.put("fieldInfo",description);
					resourceDetailHash.put("fieldPriority", counter++);
			}
			if(!resourceDetailHash.isEmpty()) {
				resourceDetails.put(label,resourceDetailHash);
			}
		}
				
		return resourceDetails;
	}
    
    private static HashMap getDefaultFieldDetails(ArrayList<String> labels, JSONObject detailsObject) throws Exception {
    	// This writes osName into the caller's own object. The same object is then passed to
    	// getAccountLabelVariableMap for each label.
    	if(detailsObject.has("resourceId")) {
    		detailsObject.put("osName",PersistenceHandler.getOSType(Long.valueOf(detailsObject.getLong("resourceId"))));
    	}
    	JSONObject labelVariableJson;
    	// A LinkedHashMap keeps the fields in the order of the labels list.
    	LinkedHashMap fieldDetailsMap=new LinkedHashMap();
    	
    	Iterator itr=labels.iterator();
    	while (itr.hasNext())
		{
			String label=(String)itr.next();
			
			// The isResource flag chooses the label source. It must be present, or getBoolean
			// throws.
			if(detailsObject.getBoolean("isResource")) {
				labelVariableJson=getResourceLabelVariableMap(label);
			}
			else {
				labelVariableJson=getAccountLabelVariableMap(label,detailsObject);
			}
			HashMap fieldDetailMap=new HashMap();
			String tableName = labelVariableJson.getString("tableName");
			String columnName = labelVariableJson.getString("columnName");
			String columnDataType = "";
			String columnDefaultValue = "";
			String isColumnNullable = "";
			// An empty table name skips the metadata lookup, and the type, default and mandatory
			// fallbacks stay "". A missing tableName key makes getString throw before this point.
			if(!"".equals(tableName)) {
				// work on a copy so the shared table metadata stays untouched
				ColumnDefinition oldColDef = (ColumnDefinition) MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(columnName).clone();
				Column column = new Column(tableName, columnName);
				column.setDefinition(oldColDef);
				columnDataType = column.getDefinition().getDataType();
				// If the column has no default, String.valueOf yields the text "null", not an
				// empty string.
				columnDefaultValue = String.valueOf((Object) column.getDefinition().getDefaultValue());
				// The flag is the inverse of nullability: a NOT NULL column gives "true", a
				// nullable one gives "false". It is used only when the label map gives no
				// isMandatoryField.
				isColumnNullable = String.valueOf(!column.getDefinition().isNullable());
			}
			fieldDetailMap.put("fieldLabel",labelVariableJson.getString("labelName"));
			if(labelVariableJson.has("fieldType") && labelVariableJson.getString("fieldType") != null) {
				fieldDetailMap.put("fieldType",labelVariableJson.get("fieldType"));
			}else{
				
				fieldDetailMap.put("fieldType",columnDataType);
			}
			if(labelVariableJson.has("defaultValue") && labelVariableJson.getString("defaultValue") != null) {
				fieldDetailMap.put("defaultValue",labelVariableJson.getString("defaultValue"));
			}else{
				
				fieldDetailMap.put("defaultValue",columnDefaultValue);
			}
			
			fieldDetailMap.put("fieldColumnName",labelVariableJson.getString("variableName"));
			if(labelVariableJson.has("isMandatoryField") && labelVariableJson.getString("isMandatoryField") != null) {
				fieldDetailMap.put("isMandatoryField",labelVariableJson.getString("isMandatoryField"));
			}else{
				
				fieldDetailMap.put("isMandatoryField",isColumnNullable);
			}
			if(labelVariableJson.has("fieldInfo") && labelVariableJson.getString("fieldInfo") != null) {
				fieldDetailMap.put("fieldInfo",labelVariableJson.getString("fieldInfo"));
			}

			// A priority of zero means none was assigned, and then the key is left out.
			if(labelVariableJson.has("fieldPriority") && labelVariableJson.getInt("fieldPriority") != 0) {
						fieldDetailMap.put("fieldPriority", String.valueOf(labelVariableJson.getInt("fieldPriority")));
			}

			if(labelVariableJson.has("fieldValues")) {
								fieldDetailMap.put("fieldValues",String.valueOf((Object) labelVariableJson.get("fieldValues")));
			}

			fieldDetailsMap.put(label, fieldDetailMap); 
    	}
    	return fieldDetailsMap;
	}
    

	private static JSONObject getResourceLabelVariableMap(String label) throws Exception {

		JSONObject resourceLabelVariableJson = new JSONObject();
		String columnName = null;
		String tableName = null;
		String labelName = null;
		String variableName = null;
		String defaultValue = null;
		String fieldInfo = null;
		// Priorities 1 to 16 follow the case order below and fix the display order of resource
		// fields.
		int fieldPriority = 0;

		// A null label throws NullPointerException here, since switch on a String dereferences it.
		// Labels must match a case exactly, including spaces and case.
		switch (label) {
			case "Resource_Name" :
				tableName = "PTRX_RESOURCE";
				columnName = "RESOURCENAME";
				labelName = I18NUserUtil.getMsg("java.ReportUtil.Resource_Name");
				variableName = "RESOURCENAME";
				fieldPriority = 1;
				break;

			case "DNS Name / IP Address" :
				tableName = "PTRX_RESOURCE";
				columnName = "IPADDRESS";
				labelName = I18NUserUtil.getMsg("jsp.resources.CreateResource.DNS_Name__IP_Address");
				variableName = "DNSNAME";
				fieldInfo = I18NUserUtil.getMsg("jsp.resources.CreateResource.dnsname");
				fieldPriority = 2;
				break;

			case "Resource_Type" :
				tableName = "PTRX_RESOURCESYSTEMMEMBERS";
				columnName = "OSID";
				labelName = I18NUserUtil.getMsg("java.discovery.status.Resource_Type");
				variableName = "RESOURCETYPE";
				defaultValue = MSPUtil.getDefaultOSId().toString();
				fieldPriority = 3;
				break;

			case "SEC__DC" :
				tableName = "PTRX_RESOURCE";
				columnName = "SECONDARY_DC_NAME";
				labelName = I18NUserUtil.getMsg("jsp.resources.CreateResource.Secondary_dc_dns_name");
				variableName = "SECONDARY_DC_DNS_NAME";
				fieldInfo = I18NUserUtil.getMsg("jsp.resources.CreateResource.secondary_dc_help");
				fieldPriority = 4;
				break;

			case "Group Name" :
				tableName = "PTRX_RESOURCEGROUP";
				columnName = "GROUPNAME";
				labelName = I18NUserUtil.getMsg("java.ReportUtil.Group_Name");
				variableName = "RESOURCEGROUPNAME";
				defaultValue = "Default Group";
				fieldPriority = 5;
				break;

			case "Resource Description" :
				tableName = "PTRX_RESOURCE";
				columnName = "RESOURCEDESC";
				labelName = I18NUserUtil.getMsg("java.ReportUtil.Description");
				variableName = "RESOURCEDESCRIPTION";
				fieldPriority = 6;
				break;

			case "domainName" :
				tableName = "PTRX_RESOURCE";
				columnName = "DOMAINNAME";
				labelName = I18NUserUtil.getMsg("java.PciReportUtil.Domain_Name");
				variableName = "DOMAINNAME";
				fieldPriority = 7;
				break;

			case "Department" :
				tableName = "PTRX_RESOURCE";
				columnName = "DEPARTMENT";
				labelName = I18NUserUtil.getMsg("java.ReportUtil.Department");
				variableName = "DEPARTMENT";
				fieldPriority = 8;
				break;

			case "Resource URL" :
				tableName = "PTRX_RESOURCE";
				columnName = "RESOURCEURL";
				labelName = I18NUserUtil.getMsg("java.CustomImportResourcesAction.Resource_URL");
				variableName = "RESOURCEURL";
				fieldPriority = 9;
				break;

			case "Location" :
				tableName = "PTRX_RESOURCE";
				columnName = "LOCATION";
				labelName = I18NUserUtil.getMsg("java.ReportUtil.Location");
				variableName = "LOCATION";
				fieldPriority = 10;
				break;

			case "Password Policy" :
				tableName = "PTRX_RESOURCE";
				columnName = "PASSWDRULEID";
				labelName = I18NUserUtil.getMsg("java.ReportUtil.Password_Policy");
				variableName = "RESOURCEPASSWORDPOLICY";
				defaultValue = PersistenceHandler.getDefaultPasswordRuleId().toString();
				fieldPriority = 11;
				break;

			case "DomainMem__RDP" :
				tableName = "PTRX_RESOURCE";
				columnName = "DOMAIN_MEMBER_RDP";
				labelName = I18NUserUtil.getMsg("jsp.resources.CreateResource.Available_only_to_RDP_members");
				variableName = "DOMAINMEMBERRDP";
				defaultValue = "true";
				fieldInfo = I18NUserUtil.getMsg("jsp.resources.CreateResource.Windows_domain_share_help");
				fieldPriority = 12;
				break;

			case "LocalAcc__RDP" :
				tableName = "PTRX_RESOURCE";
				columnName = "RESTRICT_LOCAL_ACCOUNT_RDP";
				labelName = I18NUserUtil.getMsg("jsp.resources.CreateResource.Restrict_local_account_RDP");
				variableName = "RESTRICTLOCALACCOUNTRDP";
				fieldInfo = I18NUserUtil.getMsg("jsp.resources.CreateResource.Restrict_local_account_RDP_help");
				fieldPriority = 13;
				break;

			case "vnc_port" :
				tableName = "PTRX_VNCDETAILS";
				columnName = "PORT";
				labelName = I18NUserUtil.getMsg("jsp.resources.CreateResource.VNC_Port");
				variableName = "VNCPORT";
				defaultValue = "5900";
				fieldInfo = I18NUserUtil.getMsg("jsp.resources.autologon.windows.vnc_password.Description");
				fieldPriority = 14;
				break;

			case "rdp_port" :
				tableName = "PTRX_RESOURCE";
				columnName = "PORT";
				labelName = I18NUserUtil.getMsg("jsp.resources.CreateResource.RDP_Port");
				variableName = "RDPPORT";
				defaultValue = "3389";
				fieldInfo = I18NUserUtil.getMsg("jsp.resources.autologon.windows.vnc_port.Description");
				fieldPriority = 15;
				break;
			case "Linux_Autologon" :
				tableName = "PTRX_RESOURCE";
				columnName = "SSHPORT";
				labelName = I18NUserUtil.getMsg("jsp.resources.CreateResource.SSH_Port");
				variableName = "SSHPORT";
				defaultValue = "22";
				fieldPriority = 16;
				break;
		}

		// org.json drops a key when it is put with a null value. Every field this switch leaves
		// unset is therefore absent from the result, not stored as null. The has() checks in
		// getDefaultFieldDetails rely on this to fall back to column metadata. A label that
		// matches no case keeps only fieldPriority 0, so the caller's getString("tableName")
		// throws.
		resourceLabelVariableJson.put("tableName", tableName);
		resourceLabelVariableJson.put("columnName", columnName);
		resourceLabelVariableJson.put("labelName", labelName);
		resourceLabelVariableJson.put("variableName", variableName);
		resourceLabelVariableJson.put("defaultValue", defaultValue);
		resourceLabelVariableJson.put("fieldInfo", fieldInfo);
		resourceLabelVariableJson.put("fieldPriority", fieldPriority);
		return resourceLabelVariableJson;
	}

    
    private static ArrayList getAccountAdditionalFields(Long osId, ArrayList osAccountLabels) throws Exception {
    	// The list order is the order the account fields are presented in.
    	ArrayList labelsList=new ArrayList();
    	List autoLogonHelper = PMPUtils.getAutoLogonHelper(osId);
		String syncType = ResourceUtils.getSyncType(osId);
		boolean isPKIEnabledResType = ResourceUtils.isPKIEnabledResType(syncType);
		String osName = PMPUtils.getOSName(osId);
		boolean isCertificateEnabled = ResourceUtils.isCertificateType(osName);
		boolean isAccCustFileConfigured = UserDefinedFields.isAccountCustomFileConfigured();
		// Key rows are shown only for PKI-enabled sync types, and only if the OS labels do not
		// already include the private key. A null label list counts as not including it.
		boolean isPKRowShown = (isPKIEnabledResType && (osAccountLabels == null || !osAccountLabels.contains("PMP__ACC__Private Key")));
		labelsList.add("PMP__ACC__account_name");
		// Certificate types get a certificate field instead of the password and confirmation pair.
		// The key rows and the add button are also excluded for them.
		if(isCertificateEnabled) {
			labelsList.add("PMP__ACC__Cert_TR");
		}
		else {
			labelsList.add("PMP__ACC__password");
			labelsList.add("PMP__ACC__confirm_password");
		}
		if(!isCertificateEnabled && isPKRowShown) {
			labelsList.add("PMP__ACC__Private Key");
			labelsList.add("PMP__ACC__private_key_force_association");
			labelsList.add("PMP__ACC__ssh_key_management");
			labelsList.add("PMP__ACC__ssh_private_key_fileName");
			labelsList.add("PMP__ACC__private_Key_Password");
		}
		// Session recording labels need a non-empty auto-logon helper list and edition support for
		// the feature.
		if(autoLogonHelper != null && autoLogonHelper.size()>0 && Roles.FeatureRole.get("RemoteSessionRecording_Windows").isEditionSupported()){
			if("windowsdomain".equalsIgnoreCase(syncType) || autoLogonHelper.indexOf("Windows Remote Desktop") != -1 || autoLogonHelper.contains("RDP Console Session")) {
				labelsList.add("PMP__ACC__record_rdp_sessions");
			}
			if("windowsdomain".equalsIgnoreCase(syncType) || autoLogonHelper.indexOf("Telnet") != -1 || autoLogonHelper.indexOf("SSH") != -1 || autoLogonHelper.indexOf("SQL") != -1 || autoLogonHelper.contains("Legacy SSH")) {
				// The same condition adds at most one of the SQL or CLI recording labels, never
				// both.
				if(SQLPasswordUtil.isSqlAutologonSupported(syncType)) {
					labelsList.add("PMP__ACC__record_sql_sessions");
				}
				else {
					labelsList.add("PMP__ACC__record_cli_sessions"); //No I18N
				}
			}
		}
		// File, key and license stores get no option to disable password resets.
		if(!"File Store".equals(osName) && !"Key Store".equals(osName) && !"License Store".equals(osName)) {
			labelsList.add("PMP__ACC__disable_password_resets");
		}
		// osName is compared here, while syncType is compared above. Both comparisons ignore case.
		if("WindowsDomain".equalsIgnoreCase(osName)) {
			labelsList.add("PMP__ACC__domain_resource_group_check");
			labelsList.add("PMP__ACC__Pick_resource_groups");
			labelsList.add("PMP__ACC__restart_services");
		    labelsList.add("PMP__ACC__reset_services");
		    labelsList.add("PMP__ACC__reset_schtask");
		    labelsList.add("PMP__ACC__reset_apppool");
		    labelsList.add("PMP__ACC__restart_apppool");
		    labelsList.add("PMP__ACC__reset_iisWebConfig");
		}
		// This cannot add a second domain_resource_group_check, because osName cannot equal both
		// "WindowsDomain" and "Windows".
		if("Windows".equalsIgnoreCase(osName)) {
			labelsList.add("PMP__ACC__domain_resource_group_check");
		}
		String[] cmdSets = CLICommandsUtil.getCmdSetsByOsId(osId);
		if(cmdSets != null && cmdSets.length > 0){
			labelsList.add("PMP__ACC__cmd_set");
		}
		if("oracleid".equals(syncType)) {
			labelsList.add("PMP__ACC__oracle_dn");
		}
		if(SQLPasswordUtil.isdefDballowed(syncType)){
			labelsList.add("PMP__ACC__default_database");
		}
		// The add button appears only when no certificate field, custom file field or key rows
		// were added.
		if(!isCertificateEnabled && !isAccCustFileConfigured && !isPKRowShown) {
			labelsList.add("PMP__ACC__add_button");
		}
		return labelsList;
    }

}
