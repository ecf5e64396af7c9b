package com.adventnet.passtrix.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.NestedGroupUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.pki.PKIDataProcessor;
import com.adventnet.passtrix.pki.mapping.util.PKIDataIntegrationUtil;
import com.adventnet.passtrix.pki.mapping.util.PKILinuxResourceDetails;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;

/**
 * Static helpers used by the PMP API, such as building auto-logon details,
 * managing resource groups, and editing resources and accounts.
 */
public class PMPAPIUtils
{

	public static String getOrgnName(String subject) throws Exception{
		String orgn = "__PMP__MSP__ORGN__";  //NO OUTPUTENCODING

		int index = subject.indexOf("O=");
		// The subject must contain "O=", or substring(-1) throws. The value runs to the next comma
		// or to the end, so "CN=x, O=Org1, C=US" gives "Org1" and "CN=x, O=Org1" also gives
		// "Org1".
		subject = subject.substring(index);
		index = subject.indexOf(",");
		if(index<0) {
			orgn = subject.substring(2);  //NO OUTPUTENCODING
		}
		else {
			orgn = subject.substring(2, index);  //NO OUTPUTENCODING
		}
		return orgn;
	}
	
	public static HashMap getResourceAutoLogonDetails(Long osid, Long reid, Long acid, Long uid, Long pid) throws Exception {
		try{
			HashMap hashOutput = null;
			hashOutput = new LinkedHashMap();
			ArrayList autoLogonList  = getAutoLogonHelper(osid, reid);
			String dnsName = ResourceUtils.getDNSName(reid);
			String syncType = PersistenceHandler.getSyncType(reid);
			boolean isOwner = PasswordUtils.isPasswordOwner(pid, uid);
			String fullName = PMPUtils.getUserAuditName(uid);
			int status = 0;
			String autoLogonStatus = null;
			Boolean isMobileOpenConnAllowed = PMPUtils.isSettingEnabled("MOBILEOPENCONNECTIONACCESS");
			// Mobile open connection needs both the global setting and this user's own option.
			if (isMobileOpenConnAllowed) {
				isMobileOpenConnAllowed = PMPUtils.isUserOptionEnabled(uid, "MOBILEOPENCONNECTIONACCESS");
			}
			if (isMobileOpenConnAllowed) {
				// Ownership is checked before the DNS name, so a non-owner sees the unauthorized
				// message even for a resource without a DNS name.
				if (!isOwner) {
					status = 5;
					autoLogonStatus = I18NUserUtil.getMsg("jsp.resources.autologon.ConnectAutoLogon.User_attempted_to_retrieve_unauthorized", fullName);
				} else if (dnsName == null || dnsName.equals("")) {
					status = 8;
					autoLogonStatus = I18NUserUtil.getMsg("java.RemotePasswordSync.LandingServer_looping_error_msg");
				} else if (ResourceUtils.isSSHTelnetEnabledResTypes(syncType)&&
						LandingServerUtils.isResourceAssociatedForLandingServer(reid)&&
						Roles.FeatureRole.get("LandingServer").isEditionSupported()) {
					Long landingServerId = LandingServerUtils.getAssociatedLandingServerId(reid);
					JSONArray jsonArr = LandingServerUtils.getLandingServerSequence(reid, acid, landingServerId,null, null);
					// A null sequence means no usable landing server chain could be built for this
					// account.
					if (jsonArr == null) {
						autoLogonStatus = I18NUserUtil.getMsg("java.RemotePasswordSync.LandingServer_looping_error_msg");
					}
				}
			} else {
				autoLogonStatus = I18NUserUtil.getMsg("java.PMPAPIConstants.User_not_allowed_mobile_openconnection_access");
			}
			// Any status still unset means every check passed.
			if (autoLogonStatus == null) {
				autoLogonStatus = "ALLOWED";
			}
			hashOutput.put("AUTOLOGONHELPERLIST", autoLogonList);
			hashOutput.put("AUTOLOGONHELPERSTATUS", autoLogonStatus);
			return hashOutput;
		}
		catch(Exception e){
			return null;
		}
	}

	public static ArrayList getAutoLogonHelper(Long osid, Long reid) throws Exception {
		Table baseTable = new Table("Ptrx_AutoLogonHelper");
		SelectQuery query = new SelectQueryImpl(baseTable);

		String[] confJoinCol1         = {"HELPERID"};
		String[] confJoinCol2         = {"HELPERID"};


		Column confColumn = new Column("Ptrx_AutoLogonHelper", "*");
		query.addSelectColumn(confColumn);
		query.addSelectColumn(new Column("Ptrx_ResTypeAutoLogon", "*"));

		Join resourceConfJoin = new Join("Ptrx_AutoLogonHelper", "Ptrx_ResTypeAutoLogon", confJoinCol1,confJoinCol2, 2);
		query.addJoin(resourceConfJoin);

		Column col = new Column("Ptrx_ResTypeAutoLogon", "OSID");
		Criteria crit = new Criteria(col, osid, 0);
		crit = crit.and(new Criteria(new Column("Ptrx_AutoLogonHelper", "ISAPPROVED"),Boolean.valueOf(true), 0));
		
		
		query.setCriteria(crit);

		DataObject groupDO = PersistenceHandler.persistence.get(query);
		Iterator it = groupDO.getRows("Ptrx_AutoLogonHelper");
		ArrayList al = new ArrayList();
		while(it.hasNext()) {
			Row rw = (Row)it.next();
			String id = (String)rw.get("HELPERNAME");
			// Only these helper names are ever returned. SQL is further limited to editions that
			// support it.
			if("Windows Remote Desktop".equals(id) || "Telnet".equals(id) || "SSH".equals(id) || "RDP Console Session".equals(id) || "VNC".equals(id) || "SQL".equals(id) || "Legacy SSH".equals(id)) {
				if(id.equals("SQL")) {
					boolean isFeatureEnabled = Roles.FeatureRole.get("AutoLogon_SQL").isEditionSupported();
					if(isFeatureEnabled) {
						al.add(id);
					}
				}else {
					al.add(id);
				}
			}
		}

		return al;
	}
	
	public static String addResourceToStaticResourceGroup(String resName, Long userId, String groupName, String userName, String ipAddr) throws Exception {
		String retStr=null;
		if(resName==null || groupName==null || userId==null){
			return retStr;
		}
		Long resId = PersistenceHandler.getResourceId(resName, null);
		Criteria crit = new Criteria(new Column("Ptrx_ResourceGroup", "USERID"), userId, 0);
		Criteria crit1 = new Criteria(new Column("Ptrx_ResourceGroup", "GROUPNAME"), groupName, 2);
		crit = crit.and(crit1);
		// The name is matched without the owner, so a group of that name owned by another user
		// blocks the add unless it is one of this user's managed groups. The default group skips
		// this check.
		if(groupName!=null && !(groupName.equalsIgnoreCase(I18NUserUtil.getMsg("java.ActiveDirectoryUtil.Default_Group")))){
			ArrayList grpIds = NestedGroupUtils.getManageGroupIds(userId); 
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceGroup", crit1);
			if(dataObj.containsTable("Ptrx_ResourceGroup")){
				Row groupRow = dataObj.getFirstRow("Ptrx_ResourceGroup");
				Long groupOwnerId = (Long)groupRow.get("USERID");
				Long groupId = (Long) groupRow.get("GROUPID");
				if(!userId.equals(groupOwnerId) && !grpIds.contains(groupId)){
					retStr = "GROUP_ALREADY_EXISTS";
					return retStr;					
				}
			}
		}
		DataObject dataObj = addResourceGroup(crit1,groupName,userId,userName,ipAddr);
		if(dataObj.containsTable("Ptrx_ResourceGroup")){
			Long groupId = (Long) dataObj.getFirstValue("Ptrx_ResourceGroup", "GROUPID");
			crit = new Criteria(new Column("Ptrx_ResourceGroupMembers", "GROUPID"), groupId, 0);
			dataObj = PersistenceHandler.getObjects("Ptrx_ResourceGroupMembers", crit);
			// A member row is added only if the group already has members or is not a criteria
			// group. An empty criteria group gets no static member, and the method then returns
			// null rather than "SUCCESS".
			if(dataObj.containsTable("Ptrx_ResourceGroupMembers") || !PersistenceHandler.isCriteriaGroup(groupId)){
				Row row = new Row("Ptrx_ResourceGroupMembers");
				row.set("GROUPID", groupId);
				row.set("RESOURCEID", resId);
				row.set("USERID", userId);
				// Skipping a row already present keeps a repeated call from adding a duplicate
				// member.
				if(dataObj.getRow("Ptrx_ResourceGroupMembers", row)==null)
					dataObj.addRow(row);
				PersistenceHandler.update(dataObj);
				retStr="SUCCESS";
			}
		}
		return retStr;
	}
	
	public static DataObject addResourceGroup(Criteria crit,String groupName,Long userId, String userName, String ipAddr) throws Exception{
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceGroup", crit);
		// An existing group is returned unchanged. Callers read GROUPID from whichever object
		// comes back.
		if(groupName==null || userId==null || dataObj.containsTable("Ptrx_ResourceGroup")){
			return dataObj;
		}
		dataObj = PersistenceHandler.getNewDO();
		Long ruleID = PersistenceHandler.getDefaultPasswordRuleId();
		Row resGrpRow = new Row("Ptrx_ResourceGroup");
		resGrpRow.set("GROUPNAME", groupName);
		resGrpRow.set("GROUPDESC", "");
		resGrpRow.set("PASSWDRULEID", ruleID);
		resGrpRow.set("USERID", userId);
		resGrpRow.set("TIMESTAMP", new Timestamp(System.currentTimeMillis()));
		// A new group starts at the top level, with no parents and no global parents.
		resGrpRow.set("NO_OF_PARENTS", new Long(0));
		resGrpRow.set("PARENT_ID", new Long(0));
		resGrpRow.set("NO_OF_GLOBAL_PARENTS", new Long(0));
		resGrpRow.set("GLOBAL_PARENT_ID", new Long(0));

		dataObj.addRow(resGrpRow);
		PersistenceHandler.update(dataObj);
		PersistenceHandler.resourceAudit(groupName + I18NUserUtil.getMsg("java.AddGroupByCriteria._Group_Name"), I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddr, AuditConstants.resourceGroupAdded);
		return dataObj;
	}
	
	public static String editResource(Long resId, String resName,String resDesc ,String dnsName , String location, String depart,String resUrl, String ipAdd, boolean isOwner, HashMap<String, String>osDetails, String resPasswdPolicy, HashMap addResDetails, String loggedInUserName) throws Exception{
		if(resId != null) {
			String oldOsType = osDetails.get("OLDOSTYPE");
			String oldSyncType = osDetails.get("SYNCTYPE");
			String oldServiceName = PersistenceHandler.getSyncType(resId);
			String newOsType = osDetails.get("OSTYPE");
			long newOsId = PersistenceHandler.getOsId(newOsType);
			// When an Oracle ID resource moves to another sync type, its accounts' LDAP DN rows
			// are removed.
			if(oldServiceName.toUpperCase().equals("ORACLEID")) {
				if(!oldServiceName.equals(oldSyncType)) {
					ArrayList al = PersistenceHandler.getAccountId(resId);
					for(int i=0 ; i<al.size() ;i++) {
						Criteria cr = new Criteria(new Column("Ptrx_LDAPAccountDN", "ACCOUNTID"), al.get(i), 0);							
						PersistenceHandler.delete(cr);
					}
				}
			}
			DataObject resourceDO = PersistenceHandler.getObjects("Ptrx_Resource", new Criteria(new Column("Ptrx_Resource", "RESOURCEID"), resId, 0));
			Row r = resourceDO.getRow("Ptrx_Resource");			
            // Blank name, description and DNS values leave the stored ones as they are. Location,
            // department and URL are set whenever they are non-null, so an empty string clears
            // them.
            if(resName!=null && !resName.trim().equals("")){
            	r.set("RESOURCENAME", resName);  
            }
            if(resDesc!=null && !resDesc.trim().equals("")){
            	r.set("RESOURCEDESC", resDesc);
            }
            if(dnsName!=null && !dnsName.trim().equals("")){
                r.set("IPADDRESS", dnsName);            	
            }
            if(location!=null){
            	r.set("LOCATION", location);
            }
            if(depart!=null){
            	r.set("DEPARTMENT", depart);
            }
            if(resUrl!=null){
            	r.set("RESOURCEURL", resUrl);
            }
            if(resPasswdPolicy != null && !"".equals(resPasswdPolicy.trim())){
            	Long ruleID = ResourceUtils.getRuleId(resPasswdPolicy);
            	r.set("PASSWDRULEID", ruleID);  //No Output Encode
            	String policyName = PMPUtils.getResourcePolicy(resId);
            	boolean isExpired = false;
            	// Compliance and expiry are recomputed for every account only when the policy name
            	// actually changes.
            	if(!policyName.equals(resPasswdPolicy)){ 
            		
            		ArrayList al=   PersistenceHandler.getAccountId(resId);
            		for(int i=0 ;i<al.size() ; i++) {
            			Long passwdId = PersistenceHandler.getPasswordId((Long)al.get(i));
            			String passwd = PersistenceHandler.getPassword(passwdId);
            			String accountName = PMPUtils.getAccountName((Long)al.get(i));
            			boolean isCertificate = false;
            			// The certificate check runs only when no new OS type is given. Otherwise
            			// every password is validated against the new rule.
            			if(newOsType == null) {
            				String rType = PersistenceHandler.getOSType(resId);
            				isCertificate = ResourceUtils.isCertificateType(rType);
	    				}
            			String isCompliant = "SUCCESS";
	    				if(!isCertificate) {
	    					isCompliant = ClientUtil.validatePassword(passwd, ruleID ,accountName);
	    				}
	    				String reason = "";
            			String compliantIcon = "";
            			String compliant = "";
            			String expiryStatus = "";
            			isExpired = ResourceUtils.isAccountExpired((Long)al.get(i), ruleID);            			
            			// A null result from validation counts as non-compliant, with a null
            			// reason.
            			if((isCompliant != null) && ("SUCCESS".equals(isCompliant))){
            				compliant = "Compliant"; //No I18N
            				compliantIcon = "/themes/passtrix/images/applicable.png"; //No I18N
            				reason= "-"; //No I18N

            			}else{
            				compliant = "Non-Compliant"; //No I18N
            				compliantIcon = "/themes/passtrix/images/not_applicable.gif"; //No I18N
            				reason= isCompliant;
            			}
            			if(isExpired){
            				expiryStatus = "Expired"; //No I18N
            			}else{
            				expiryStatus = "Valid"; //No I18N
            			}
            			
            			
            			UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Account");
            			Criteria cri = new Criteria(new Column("Ptrx_Account", "ACCOUNTID"), al.get(i), 0);

            			query.setUpdateColumn("PASSWDRULEID", ruleID);
            			query.setUpdateColumn("COMPLIANTSTATUS", compliant); //No I18N
            			query.setUpdateColumn("COMPLIANTICON", compliantIcon); //No I18N
            			query.setUpdateColumn("COMPLIANTREASON", reason); //No I18N
            			query.setUpdateColumn("EXPIRYSTATUS", expiryStatus); //No I18N
            			query.setCriteria(cri);

            			PersistenceHandler.persistence.update(query);
            			PersistenceHandler.resourceAudit(resName, accountName , loggedInUserName, ipAdd, AuditConstants.policyChanged,
            				I18NUtil.getMsg("java.PersistenceHandler.Password_policy_has_been_changed"), I18NUtil.getMsg("java.AddAccountAction.NA"));            			
            		}
            	}
            }
            if(addResDetails!=null) {
				HashMap resultMap = addAdditionalFields(r, addResDetails, isOwner, false);
				if(resultMap!=null){
					// A message other than "success" is returned to the caller and the resource
					// row is not saved. Any account and LDAP changes made above have already been
					// written.
					if("success".equals(resultMap.get("message"))){
						r = (Row)resultMap.get("row");
					}
					else if(resultMap.get("message") != null){
						return (String)resultMap.get("message");
					}
				}
			}
            resourceDO.updateRow(r);
            PersistenceHandler.persistence.update(resourceDO);          
            
            // These steps run only when both the new OS type and the previous sync type are known.
            if(newOsType != null && oldSyncType != null){
            	UpdateQueryImpl query1 = new UpdateQueryImpl("Ptrx_ResourceSystemMembers");
                Criteria cri1 = new Criteria(new Column("Ptrx_ResourceSystemMembers", "RESOURCEID"), resId, 0);

                query1.setUpdateColumn("OSID", newOsId);
                query1.setCriteria(cri1);
                
                PersistenceHandler.persistence.update(query1);

            }
            if(newOsType !=null && oldSyncType !=null){
            	// Sync rows are dropped when the stored sync type differs from the one the caller
            	// reported.
            	if(!oldSyncType.equals(oldServiceName)){
            		Criteria cr = new Criteria(new Column("Ptrx_ResourceSync", "RESOURCEID"), resId, 0);                            	
                	PersistenceHandler.delete(cr);
            	}
            }
            
            // PKI data is refreshed if either the old or the new OS type is supported, so a move
            // away from such an OS is also propagated.
            if(PKIDataIntegrationUtil.isPkiSupportedOs(newOsType) || PKIDataIntegrationUtil.isPkiSupportedOs(oldOsType)){ 
            	PKILinuxResourceDetails linux = new PKILinuxResourceDetails();
            	linux.setResourceId(resId);
            	linux.setResourceName(resName);
            	linux.setDnsName(dnsName);
            	// The SSH port is always 22 here, whatever the resource actually uses.
            	linux.setSshPort(22);
            	linux.setSyncType(ResourceUtils.getSyncType(newOsType));
            	PKIDataProcessor.updateResource(linux);
        	}
		}
		// Null means success. A non-null string is an error message from the additional fields.
		return null;
	}
	
	public static String editAccount(Long resId, Long accId, String accName, String notes, boolean isOwner, String accPasswdPolicy, boolean isPasswordResetAllowed, HashMap addAccDetails) throws Exception{
		if(accId != null) {
			DataObject accDO = PersistenceHandler.getObjects("Ptrx_Account", new Criteria(new Column("Ptrx_Account", "ACCOUNTID"), accId, 0));
			Row r = accDO.getRow("Ptrx_Account");			
			if(accName!=null && !accName.trim().equals("")){
				r.set("LOGINNAME", accName);            	
			}
			// A blank policy keeps the account's current rule.
			if(accPasswdPolicy != null && !"".equals(accPasswdPolicy.trim())){
            	r.set("PASSWDRULEID", ResourceUtils.getRuleId(accPasswdPolicy));                
			}
			if(addAccDetails!=null) {
				HashMap resultMap = addAdditionalFields(r, addAccDetails, isOwner, true);
				if(resultMap!=null){
					// A message other than "success" aborts before notes, the account row or reset
					// flags are saved.
					if("success".equals(resultMap.get("message"))){
						r = (Row)resultMap.get("row");
					}
					else if(resultMap.get("message") != null){
						return (String)resultMap.get("message");
					}
				}
			}
			// A null value leaves the notes unchanged, and an empty string clears them. PASSWDID
			// is read from the row returned by the additional field step.
			if (notes != null) {
				Long pwdId = (Long) r.get("PASSWDID");
				DataObject pwdDo = PersistenceHandler.getObjects("Ptrx_Password", new Criteria(new Column("Ptrx_Password", "PASSWDID"), pwdId, 0));
				Row r1 = pwdDo.getRow("Ptrx_Password");
				r1.set("DESCRIPTION", notes);
				pwdDo.updateRow(r1);
				PersistenceHandler.persistence.update(pwdDo);
			}
			accDO.updateRow(r);
			PersistenceHandler.persistence.update(accDO);
			
			DataObject accountPropertiesDO = PersistenceHandler.getObjects("Ptrx_AccountProperties", new Criteria(new Column("Ptrx_AccountProperties", "ACCOUNTID"), accId, 0));
			// Allowing a reset updates the properties row or creates one. Disallowing it only
			// updates an existing row, so an account without one stays without one.
			if (isPasswordResetAllowed) {
				if (accountPropertiesDO.size("Ptrx_AccountProperties")>0) {
					UpdateQueryImpl queryDa = new UpdateQueryImpl("Ptrx_AccountProperties");
					Criteria crit = new Criteria(new Column("Ptrx_AccountProperties", "ACCOUNTID"), accId, 0);
					queryDa.setUpdateColumn("ISRESETALLOWED", Boolean.TRUE);
					queryDa.setCriteria(crit);
					PersistenceHandler.persistence.update(queryDa);
				}
				else {
					Row accountPropRow = new Row("Ptrx_AccountProperties");
					accountPropRow.set("ACCOUNTID", accId);
					accountPropRow.set("ISRESETALLOWED", Boolean.TRUE);
					DataObject insertDO = PersistenceHandler.getNewDO();
					insertDO.addRow(accountPropRow);
					PersistenceHandler.persistence.update(insertDO);
				}
			} else {
				if (accountPropertiesDO.size("Ptrx_AccountProperties")>0) {
					UpdateQueryImpl queryDa = new UpdateQueryImpl("Ptrx_AccountProperties");
					Criteria crit = new Criteria(new Column("Ptrx_AccountProperties", "ACCOUNTID"), accId, 0);
					queryDa.setUpdateColumn("ISRESETALLOWED", Boolean.FALSE);
					queryDa.setCriteria(crit);
					PersistenceHandler.persistence.update(queryDa);
				}
			}
		}
		// Null means success, and also covers a null account id, for which nothing is changed.
		return null;
	}
	
}
