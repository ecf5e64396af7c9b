/*
 * Imports Active Directory data into the password store. It reads group lists and nested group
 * membership through a directory helper or an LDAP context, and turns a group list into an HTML
 * checkbox table. It adds computers found in chosen OUs as resources, places them in resource
 * groups, and creates discovered accounts on a resource. A static WorkStationDiscoverUtil set once
 * in the static block serves most directory calls, and groupStore carries each domain's group list
 * from getGroupsFromDomain to getDistinguishedName. Membership expansion recurses through nested
 * groups, records members in a DomainUserGroupDetails under a path key of group names joined by
 * "__PMP__", and uses that path to avoid re-entering a group already on it.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ProcessUtil;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.ldap.DomainUserGroupDetails;
import com.adventnet.passtrix.ldap.PMPLdapContext;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.WorkStationDiscoverUtil;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingEnumeration;

public class ADUserGroupsSync
{
	private static Logger log = Logger.getLogger(ADUserGroupsSync.class.getName());
    /**
     * Shared directory helper used by most lookups here; it stays null if getInstance throws in
     * the static block, and every later call through it then fails with a NullPointerException.
     */
    public static WorkStationDiscoverUtil util = null;
    /**
     * Cache of each domain's raw group list (Properties with "name" and "adsPath"), keyed by the
     * upper-cased domain name; getGroupsFromDomain writes it and getDistinguishedName reads it, so
     * "corp" and "CORP" share one entry.
     */
    public static Hashtable <String, ArrayList<Properties>> groupStore = new Hashtable <String, ArrayList<Properties>> ();
    
    static
    {
        try 
        {
            util = WorkStationDiscoverUtil.getInstance();
        } 
        catch(Exception ex) 
        {
            ex.printStackTrace();
        }
    }
	
	/**
	 * Tries the controllers in list order and stops at the first one whose getBaseDN call returns
	 * non-null; an exception only logs and moves on. The controller held in dcName when the loop
	 * ends is then used to fetch and format the groups. If none succeeds, that is the last
	 * controller in the list. A null or empty list returns "".
	 */
	public static String getFormatedUserGroup(String domain,ArrayList dcList,String userName, String password,boolean isSSL)throws Exception
	{
		String toRet = "";
        String dcName = null;
        log.log(Level.INFO, "calling .. getFor..");
		if(dcList != null)
		{    
            int size = dcList.size();
			for(int i =0;i<size;i++)
			{
				dcName = (String)dcList.get(i);
				log.log(Level.INFO, dcName);
                try
                {
                    String rootDNC = getBaseDN(domain, dcName, userName, password,isSSL);
                    log.log(Level.INFO, "Root DNC :"+rootDNC);
                    if(rootDNC != null )
                    {
                        break;
                    }
                }
                catch(Exception ex)
                {
                   log.log(Level.INFO, "Exception occurred for the dc name :" +dcName); 
                }
            }
            // dcName is still null only when the list was empty, because every pass through the
            // loop assigns it.
            if(dcName != null)
            {
                ArrayList list = getGroupsFromDomain(domain ,dcName,  userName, password, isSSL);
                toRet = getFormatedStringFromUGList(list);
            }
            return toRet;
		}
		return toRet;
	}
	
	/**
	 * Renders one checkbox row per group name, with ids checkbox_0, checkbox_1 and so on. Three
	 * groups give checkbox_0..checkbox_2 and a hidden _no_of_groups_ value of 3. A null or empty
	 * list returns "" with no table at all.
	 */
	public static String getFormatedStringFromUGList(ArrayList list)throws Exception
	{
		
		String toRet = "";
		if(list != null && !list.isEmpty())
		{
			StringBuffer sb = new StringBuffer();
			sb.append("<table border='0' width='100%' CELLSPACING='0' CELLPADDING='0'>");
			int l = list.size();
			String groupName = null;
			
			int groupLimit = 10000;
			
			// The limit can be overridden with the domain.group.limit system property; a value
			// that does not parse as an int is printed and the default of 10000 is kept.
			String groupLimitStr = System.getProperty("domain.group.limit");
			if(groupLimitStr != null) {
				try {
					groupLimit = Integer.parseInt(groupLimitStr);
					log.log(Level.FINEST, "Group Limit got from System properties : {0}", groupLimitStr);
				}
				catch(Exception ex) {
					ex.printStackTrace();
				}
			}
			log.log(Level.FINEST, "Group Limit : {0}", groupLimit);
			// The comparison is strict, so with the default limit a list of exactly 10000 names
			// already shows the localized over-limit notice instead of any checkboxes.
			if(l < groupLimit) {	
				for(int i = 0 ; i < l ; i ++) {
					groupName = (String)list.get(i);
					sb.append("<tr align='left'>");
					// Group names go through escapeHtml both in the value attribute and in the
					// label text, because they come from the directory and may contain quotes or
					// angle brackets.
					sb.append("<td class=\"oddrow\" width=\"5%\"><input type=\"checkbox\" id=\"checkbox_"+i+"\" name=\"checkbox_"+i+"\" value=\""+escapeHtml(groupName)+"\"/>");
					sb.append("</td>");
					sb.append("<td class='oddrow' width='95%'><label for='checkbox_"+i+"'>"); // No I18N
					sb.append(escapeHtml(groupName));
					sb.append("</label></td></tr>");
				}
			}
			else {
				String htmlContent = "<tr align=\"left\">"+	//No I18N
				"<td align=\"left\" style=\"padding-left: 30px;\" class=\"verificationfailed\">"+I18N.getMsg("java.ActiveDirectoryUtil.DomainGroupLimitTitle")+"</td>"+//No I18N
				"<td width=\"20\">&nbsp;</td>"+		//No I18N
				"</tr>"+							//No I18N
				"<tr><td height=\"11\" class=\"login_bshad\"></td><td width=\"20\">&nbsp;</td></tr><tr>"+//No I18N
				"<td style=\"padding-top: 10px;padding-bottom: 10px; line-height: 22px;\">"+I18N.getMsg("java.ActiveDirectoryUtil.DomainGroupLimitMessage")+//No I18N
				"</td><td width=\"20\">&nbsp;</td>"+//No I18N
				"</tr>"+//No I18N
				"<tr><td height=\"11\" class=\"login_bshad\"></td><td width=\"20\">&nbsp;</td></tr>";//No I18N
				sb.append(htmlContent);
			}
			// The hidden count is the full list size even when the over-limit notice replaced the
			// rows, so a form reader sees the real number of groups but no checkbox fields.
			sb.append("</table><input type='hidden' id='_no_of_groups_' name='_no_of_groups_' value='"+l+"'/>"); //NO I18N
			toRet = sb.toString();
		}
		return toRet;
	}
    
    /**
     * Lists the sAMAccountName of every entry matching the group filter, searched under the base
     * DN that createPMPLdapContext sets.
     */
    public static ArrayList getUserGroupsFromDomain(String domain , String domainController,String userName, String password,boolean isSSL) throws Exception
    {
        log.log(Level.FINE, "Going to call getUserGroupsFromDomain");
        PMPLdapContext pContext = createPMPLdapContext(domain,domainController,userName,password,isSSL);
        String filter = "(&(objectClass=group)(objectCategory=group))";
        NamingEnumeration answer =  pContext.getNamingEnumeration(filter);
        ArrayList userGroupList = new ArrayList();
        userGroupList = pContext.getPropertyListFromDomain(answer,"sAMAccountName");
        return userGroupList;
        
    }
    
    public static PMPLdapContext createPMPLdapContext(String domain , String domainController,String userName, String password,boolean isSSL)throws Exception
    {
        ArrayList propList = new ArrayList();
        propList.add("adsPath");
        Properties props = util.getDomainUserInfo(domain, domainController, userName, userName, password, propList,isSSL);
        String adsPath = props.getProperty("adsPath");
        String baseDN = getBaseDN(domain, domainController, userName, password,isSSL);
        String fqUserName =  getUserName(adsPath);
        PMPLdapContext pContext = new PMPLdapContext(domain,domainController,userName,password,isSSL);
        pContext.setFQUserName(fqUserName);
        pContext.setBaseDN(baseDN);
        pContext.createLdapContext();
        return pContext;
    }
	
    /**
     * For each selected OU DN, groupHash gives the target resource group and getParentIdForGroup
     * its parent group id. The computers under the OU are listed, and each one is added as a
     * resource and placed in the group. Counts of imported and already-existing resources are
     * written to errDetails at the end. The return value becomes true once any computer in a
     * non-empty OU has had its properties read. A null selectedOUs returns false and leaves
     * errDetails untouched.
     */
    public static boolean createResourceGroupFromOUs(boolean isSync, String userName, String domainName, String domainController, 
    		String loginName, String password, String ipAddress, Hashtable groupHash, String[] selectedOUs, 
    			ADErrorDetails errDetails, boolean isSSL,boolean isTree, boolean importDisabled) throws Exception
    {
    	
    	boolean isDomainUpdate = false;
    	if(selectedOUs != null)
    	{
    		int length = selectedOUs.length;
        	int userCount = 0;
        	int failedUserCount = 0;
        	int alreadyExistingUserCount = 0;
    		ArrayList<String> addedResource = new ArrayList<String>();

        	for(int i=0; i<length; i++)
        	{
        		String searchDN = selectedOUs[i];
        		String resourceGroupName = (String)groupHash.get(searchDN);
        		Long parentId = getParentIdForGroup(domainName, resourceGroupName, searchDN);

        		
        		String[] resources = null;
        		try
        		{
        			// A lookup failure is only printed; resources then stays null and this OU is
        			// skipped while the loop goes on with the next one.
        			resources = util.getComputersInOrgUnits(domainName, searchDN, loginName, password, "19700101000000",isSSL);
        		}
        		catch(Exception ex)
        		{
        			ex.printStackTrace();
        		}

        		if(resources != null && resources.length > 0)
        		{
	        		// The group is emptied before it is refilled. In tree mode it is addressed as
	        		// "domain\\group" unless the subou.enabled property is "true", in which case
	        		// the bare group name is used as in non-tree mode.
	        		if (isTree && !"true".equals(System.getProperty("subou.enabled")))
	        			ActiveDirectoryUtil.deleteResourcesFromGroup(domainName + "\\" + resourceGroupName);
	        		else
	        			ActiveDirectoryUtil.deleteResourcesFromGroup(resourceGroupName);

	        		int uCount = resources.length;
	        		String fqdn = getFQDNFromSearchDN(searchDN);
	        		for(int j=0; j<uCount; j++)
	        		{
	        			String resource = resources[j];
	        			
        				Properties props = getResourceProperties(domainName, domainController, resource, loginName, password,isSSL);
        				isDomainUpdate = true;
	        			if("true".equals(System.getProperty("resource.fqdn"))) // NO I18N
	    				{
	        				log.log(Level.FINEST, "Going to add fqdn along with the resource {0}", resource);
	        				resource = resource.toLowerCase() + "." +fqdn.toLowerCase(); // No I18N
	    				}

        				// 1 = added, 0 = already exists, 2 = not attempted
        				int addStatus = 2;

      				  	boolean isDisabled = false;

      				 	// userAccountControl is parsed as a long and judged by
      				 	// ActiveDirectoryUtil.isResourceDisabled; when the attribute is missing or
      				 	// invalid the computer counts as enabled.
      				 	String userAccountControl = props.getProperty("userAccountControl");
                        if(MSPUtil.isValid(userAccountControl)) {
                        	isDisabled = ActiveDirectoryUtil.isResourceDisabled(Long.parseLong(userAccountControl));
                        }
                        
                        // Disabled computers are only added when importDisabled is set; otherwise
                        // addStatus stays 2 and neither the import counters nor the group
                        // placement below apply.
                        if(importDisabled || !isDisabled){
       				 			boolean isSuccess = ActiveDirectoryUtil.addResourceToPMP(props, resource, userName, ipAddress,domainName);
       				 			addStatus = isSuccess ? 1 : 0;
                        }
    				 			
    				 	 // This runs for every computer that exists as a resource after the add
    				 	 // attempt, including ones skipped as disabled. addedResource ensures
    				 	 // account discovery, and service-account discovery unless
    				 	 // autodiscover.serviceaccount is "false", are queued once per resource
    				 	 // per call. The resource's disabled flag is refreshed from the directory
    				 	 // attributes each time.
    				 	 if(PersistenceHandler.isResourceExists(resource)){
    				 		 	isDomainUpdate = true;
    				 		 	if(!addedResource.contains(resource)){
    				 		 		addedResource.add(resource);
	    				 		 	ProcessUtil.addAccountAsync(userName, domainName, resource, ipAddress, loginName, password);
	    				 		 	boolean addSerAcc = Boolean.parseBoolean(System.getProperty("autodiscover.serviceaccount","true"));
	    				 		 	if(addSerAcc){
	    				 		 		ProcessUtil.addServiceAccountAsync(userName, domainName, resource,domainController, ipAddress, loginName, password);
	    				 		 	}
    				 		 	}
    				 		 	ActiveDirectoryUtil.updateIsResDisabled(resource,props);
    				 	 }
    				 	
	        			// A newly added resource counts as imported, gets a success line in the
	        			// import log when this is not a sync, and is placed in the OU's resource
	        			// group and recorded in errDetails.
	        			if(addStatus == 1) 
	        			{
	        				userCount++;
	        				if(!isSync) {
								ClientLogUtil.addImportADMessage(domainName + "_RESOURCE_" + userName, "<img src=\"/themes/passtrix/images/applicable.gif\"/>&nbsp;&nbsp;<b style=\"color:#009900;\">"+escapeHtml(resource)+I18N.getMsg("java.ADUserGroupsSync.b_Imported_from_domain"));
	        				}
	        				
	        				String groupName = resourceGroupName;
	        				if(groupName != null)
	        				{
	        					ActiveDirectoryUtil.createResourceGroup(userName, resource, groupName, domainName, ipAddress, parentId, isTree, true);
	        					errDetails.addUserToList(groupName, resource);
	        				}
	        				
	        			} 
	        			else if(addStatus == 0)
	        			{
	        				if(!isSync) {
								ClientLogUtil.addImportADMessage(domainName + "_RESOURCE_" + userName, "<img src=\"/themes/passtrix/images/user_already.gif\"/>&nbsp;&nbsp;<b style=\"color:#0078ff;\">"+escapeHtml(resource)+I18N.getMsg("java.ADUserGroupsSync.b__Resource_already_exists"));
	        				}
	        				
	        				String groupName = resourceGroupName;
	        				if(groupName != null)
	        				{
	        					ActiveDirectoryUtil.createResourceGroup(userName, resource, groupName, domainName, ipAddress, parentId, isTree, true);
	        					errDetails.addUserToList(groupName, resource);
	        				}
	        				
	        				if(!errDetails.getExistingUserList().contains(resource))
	        				{
	        					errDetails.addExistingUserToList(resource);
	        					alreadyExistingUserCount++;
	        				}		     		
        				} 
	        		}
        		}
        	}
        	errDetails.setImportedUserCount(userCount);
        	errDetails.setExistingUserCount(alreadyExistingUserCount);
        	errDetails.setFailedUserCount(failedUserCount);
		}
    	
    	return isDomainUpdate;
    }
    
    /**
     * Reads a fixed set of attributes for one computer, including userAccountControl, which
     * createResourceGroupFromOUs uses for the disabled check, and operatingSystem; the account
     * name is passed as the lookup target with the separate login credentials.
     */
    public static Properties getResourceProperties(String domainName, String domainController, String resource, String loginName, 
    		String password, boolean isSSL) throws Exception
    {
    	ArrayList<String> aList = new ArrayList <String> ();
		aList.add("mail"); 								// No I18N
		aList.add("displayName");						// No I18N
		aList.add("description");						// No I18N
		aList.add("givenName"); 						// No I18N
		aList.add("sn"); 								// No I18N
		aList.add("physicalDeliveryOfficeName"); 		// No I18N
		aList.add("department"); 						// No I18N
		aList.add("ADsPath");							// No I18N
		aList.add("userPrincipalName");					// No I18N
		aList.add("distinguishedName");					// No I18N
		aList.add("title");								// No I18N
		aList.add("location");							// No I18N
		aList.add("userAccountControl");				// No I18N
		aList.add("operatingSystem"); // No I18N

    	return ADUserGroupsSync.util.getDomainUserInfo(domainName, domainController, resource, loginName, password,aList,isSSL,false);
    	
    }
    
    /**
     * Expands each named top-level group into dugDetails. Names whose DN cannot be found through
     * getDistinguishedName are skipped silently. clearUserGroupNameList is called before each
     * top-level group, while the same dugDetails collects members across all of them.
     */
    public static DomainUserGroupDetails createResourceGroupFromDomain(String domain , String domainController,String userName, String password,
    		ArrayList resourceGroups,boolean isSSL) throws Exception
    {
    	DomainUserGroupDetails dugDetails = new DomainUserGroupDetails();
    	dugDetails.setSSLAuthentication(isSSL);
        if(resourceGroups != null && !resourceGroups.isEmpty())
        {
        	int size = resourceGroups.size();
        	for(int i =0;i< size ;i++)
        	{
        		String resourceGroupName = (String)resourceGroups.get(i);
                dugDetails.clearUserGroupNameList();
                String dnOfGroupName = getDistinguishedName(domain,domainController,userName,password,isSSL, resourceGroupName);
                if(dnOfGroupName != null)
                {
                    createResourceGroupFromDomain(domain,domainController,userName,password, resourceGroupName, dnOfGroupName,isSSL,dugDetails,null);
                }
        		
        	}
        }
        return dugDetails;
    }
    
    /**
     * LDAP-context variant. It finds the group by sAMAccountName, reads its member DNs, recurses
     * into member groups and records computer members by cn under the current path key.
     */
    public static void  createResourceGroupFromDomain(PMPLdapContext pContext,String resourceGroupName, DomainUserGroupDetails dugDetails, String parent)throws Exception
    {
        String filter = "(&(sAMAccountName="+escapeFilterValue(resourceGroupName)+")(objectClass=group)(objectCategory=group))";
        NamingEnumeration answer =pContext.getNamingEnumeration(filter);
        ArrayList memberList = new ArrayList();
        memberList = pContext.getPropertyListFromDomain(answer,"member");
        // The member path here has no trailing separator: "Top", then "Top__PMP__Child". A nested
        // group already on this path is not expanded again, which ends membership loops.
        if(parent == null)
        {
            parent = resourceGroupName;
        }
        else
        {
            parent = parent + "__PMP__" + resourceGroupName;
        }
        log.log(Level.INFO, "Members of the group : "+resourceGroupName+" : "+memberList);
        int count = memberList.size();
        dugDetails.addUserGroupNameToList(resourceGroupName);
        if(count > 0)
        {
            for(int i = 0;i<count;i++)
            {
                String member = (String)memberList.get(i);
                // isDomainGroup returns the member group's sAMAccountName, or the literal string
                // "false" when the DN is not a group.
                String ugName = isDomainGroup(pContext, member);
                if(!ugName.equals("false"))
                {
                    // Both sides are wrapped in separators so only whole names match. With path
                    // "A__PMP__B", member group B gives "__PMP__A__PMP__B__PMP__", which contains
                    // "__PMP__B__PMP__", so B is not expanded again.
                    if(("__PMP__" + parent + "__PMP__").indexOf("__PMP__" + ugName + "__PMP__") == -1)
                    {
                        createResourceGroupFromDomain(pContext,ugName,dugDetails,parent);
                    }
                }
                else
                {
                   // Members that are neither groups nor computers, such as users, get no cn from
                   // getComputerName and are dropped.
                   String sAMAccountName = getComputerName(pContext, member);
                   if(sAMAccountName != null) {
                       dugDetails.addUserToGroup(parent, sAMAccountName);
                   }
                }
            }
            
        }
    }
    
    /**
     * Same driver as createResourceGroupFromDomain for a list, but expands user membership; groups
     * whose DN is not found are skipped.
     */
    public static DomainUserGroupDetails createUserGroupFromDomain(String domain , String domainController,String userName, String password,
    		ArrayList userGroups,boolean isSSL) throws Exception
    {
    	DomainUserGroupDetails dugDetails = new DomainUserGroupDetails();
    	dugDetails.setSSLAuthentication(isSSL);
        if(userGroups != null && !userGroups.isEmpty())
        {
        	int size = userGroups.size();
        	for(int i =0;i< size ;i++)
        	{
        		String userGroupName =(String) userGroups.get(i);
                dugDetails.clearUserGroupNameList();
                String dnOfGroupName = getDistinguishedName(domain,domainController,userName,password,isSSL, userGroupName);                
                if(dnOfGroupName != null)
                {
                    createUserGroupFromDomain(domain,domainController,userName,password,isSSL, userGroupName, dnOfGroupName,dugDetails,null);
                }
        		
        	}
        }
        return dugDetails;
    }
    
    /**
     * DN-based user variant. Its path keeps a trailing separator, as in "A__PMP__B__PMP__", and it
     * checks membership by substring on name plus separator. A group already on the path is
     * flagged as recursive. It is still recorded, and its direct non-group members are added, but
     * none of its nested groups are descended. Any exception is printed and ends only this group's
     * expansion, so the caller's loop continues.
     */
    public static void createUserGroupFromDomain(String domain , String domainController,String userName, String password, boolean isSSL, String userGroupName,String dn,
    		DomainUserGroupDetails dugDetails,String parent) throws Exception
    {
        try
        {
            boolean isRecursive = false;
            log.finest(" userGroupName : "+userGroupName + " parent : "+parent+" dugDetails : "+dugDetails);
            if(userGroupName == null)
            {
                return;
            }
            if((parent!=null) && (parent.indexOf(userGroupName + "__PMP__") != -1))
            {
                isRecursive = true;
                log.info(" ### Redundant AD UserGroup found ###  : "+userGroupName+ " Parent : "+parent);
            }
            if(parent == null)
            {
                parent = userGroupName+"__PMP__";
            }
            else
            {
                parent = parent+userGroupName+"__PMP__";
            }
            
            dugDetails.addUserGroupNameToList(userGroupName);
            ArrayList list = util.getUsersFromADGroup(domain, domainController, userName, password, dn,isSSL,false);
            
            if(list != null)
            {
                int count = list.size();
                for(int i =0;i<count;i++)
                {
                    Properties props=  (Properties)list.get(i);
                    if(props.getProperty("name") != null)
                    {
                        String name =props.getProperty("name");
                        String groupdn =props.getProperty("adsPath");
                        // A member counts as a group only when listing its own members returns at
                        // least one entry; an empty nested group therefore falls to the else
                        // branch and is added under the path by name like a user.
                        if(isGroupInDomain(groupdn,domain, domainController, userName, password,isSSL,false))
                        {
                            if(!isRecursive)
                            {
                                createUserGroupFromDomain(domain,domainController,userName,password,isSSL,name, groupdn,dugDetails,parent);
                            }
                        }
                        else
                        {
                            dugDetails.addUserToGroup(parent, props.getProperty("name"));
                        }
                    }
                }
                
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    /**
     * LDAP-context variant for users. The path key is built before the loop like the resource
     * variant, but non-group members are resolved as user/person entries through
     * getSAMAccountName.
     */
    public static void createUserGroupFromDomain(PMPLdapContext pContext, String userGroupName, DomainUserGroupDetails dugDetails,String parent) throws Exception
    {
        String filter = "(&(sAMAccountName="+escapeFilterValue(userGroupName)+")(objectClass=group)(objectCategory=group))";
        NamingEnumeration answer =pContext.getNamingEnumeration(filter);
        ArrayList memberList = new ArrayList();
        memberList = pContext.getPropertyListFromDomain(answer,"member");
        log.log(Level.INFO, "User Group Name : ",userGroupName);
        log.log(Level.INFO, "Member List : ",memberList);
        int count = memberList.size();
        dugDetails.addUserGroupNameToList(userGroupName);
        if(parent == null)
        {
            parent = userGroupName;
        }
        else
        {
            parent = parent + "__PMP__"+userGroupName;
        }
        if(count > 0)
        {
            for(int i = 0;i<count;i++)
            {
                String member = (String)memberList.get(i);
                String ugName = isDomainGroup(pContext, member);
                if(!ugName.equals("false"))
                {
                    if(("__PMP__" + parent + "__PMP__").indexOf("__PMP__" + ugName + "__PMP__") == -1)
                    {
                        createUserGroupFromDomain(pContext,ugName,dugDetails,parent);
                    }
                }
                else
                {
                   String sAMAccountName = getSAMAccountName(pContext, member);
                   if(sAMAccountName != null) {
                       dugDetails.addUserToGroup(parent, sAMAccountName);
                   }
                }
            }

        }
    }
    
    
    /**
     * Returns the cn of the first computer entry whose distinguishedName equals member, or null
     * when the DN is not a computer.
     */
    public static String getComputerName(PMPLdapContext pContext, String member)throws Exception
    {
        String samAccountName = null;
        String filter = "(&(distinguishedName="+escapeFilterValue(member)+")(objectClass=computer)(objectCategory=computer))";
        NamingEnumeration answer = pContext.getNamingEnumeration(filter);
        ArrayList memberList = new ArrayList();
        memberList = pContext.getPropertyListFromDomain(answer, "cn");
        if(memberList != null && !memberList.isEmpty())
        {
            samAccountName = (String)memberList.get(0);
        }
        return samAccountName;
    }
    
    /**
     * Returns the sAMAccountName of the first user/person entry with this distinguishedName, or
     * null when there is none.
     */
    public static String getSAMAccountName(PMPLdapContext pContext, String member)throws Exception
    {
        String samAccountName = null;
        String filter = "(&(distinguishedName="+escapeFilterValue(member)+")(objectClass=user)(objectCategory=person))";
        NamingEnumeration answer = pContext.getNamingEnumeration(filter);
        ArrayList memberList = new ArrayList();
        memberList = pContext.getPropertyListFromDomain(answer, "sAMAccountName");
        if(memberList != null && !memberList.isEmpty())
        {
            samAccountName = (String)memberList.get(0);
        }
        return samAccountName;
    }
    
    
    /**
     * Uses the string "false" rather than null as the not-a-group result, so callers compare with
     * equals("false").
     */
    public static String isDomainGroup(PMPLdapContext pContext, String dn)throws Exception
    {
   
        String isDomainGroup = "false";
        String filter = "(&(distinguishedName="+escapeFilterValue(dn)+")(objectClass=group)(objectCategory=group))";
        NamingEnumeration answer = pContext.getNamingEnumeration(filter);
        ArrayList memberList = new ArrayList();
        memberList = pContext.getPropertyListFromDomain(answer, "sAMAccountName");
        if(memberList != null && !memberList.isEmpty())
        {
            isDomainGroup = (String)memberList.get(0);
        }
        return isDomainGroup;
    }

    // Escapes the characters that are special in an LDAP search filter value (RFC 4515)
    private static String escapeFilterValue(String value)
    {
        if(value == null)
        {
            return null;
        }
        // Example: "a*(b)" becomes "a\\2a\\28b\\29", so the value cannot widen or close the
        // surrounding filter.
        StringBuilder sb = new StringBuilder();
        for(char ch : value.toCharArray())
        {
            switch(ch)
            {
                case '\\': sb.append("\\5c"); break;
                case '*': sb.append("\\2a"); break;
                case '(': sb.append("\\28"); break;
                case ')': sb.append("\\29"); break;
                case '\0': sb.append("\\00"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }

    // Encodes plain text for use in HTML content and quoted attribute values
    private static String escapeHtml(String value)
    {
        if(value == null)
        {
            return null;
        }
        // Example: Tom & "Jerry" becomes Tom &amp; &quot;Jerry&quot;; the single quote is encoded
        // as well because some markup here uses single-quoted attributes.
        StringBuilder sb = new StringBuilder();
        for(char ch : value.toCharArray())
        {
            switch(ch)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }
    
    public static String getBaseDN(String domain , String domainController, String userName, String password, boolean isSSL) throws Exception
    {
        String baseDN = null;
        ArrayList list = new ArrayList();
    	if("true".equals(System.getProperty("subou.enabled"))) // NO I18N
            list = util.getOrgUnitsInDomain(domain, domainController, userName, password,isSSL,true);
    	else
            list = util.getOrgUnitsInDomain(domain, domainController, userName, password,isSSL,false);
    	
        if(list != null && !list.isEmpty())
        {
            Properties props = (Properties)list.get(0);
            baseDN = props.getProperty("adsPath");
            log.log(Level.INFO, "Root DN "+baseDN);
            if(baseDN!=null)
            {
                String pLDAP = baseDN.substring(7);
                baseDN = pLDAP.substring(pLDAP.indexOf("/")+1);
                return baseDN;
            }
        }
        
        return baseDN;
    }
    
    /**
     * Same prefix stripping as getBaseDN, applied to an adsPath; input shorter than 7 characters
     * makes substring throw, and null returns null.
     */
    public static String getUserName(String distinguishedName)throws Exception
    {
        String userName = null;
        if(distinguishedName!=null)
        {
            String pLDAP = distinguishedName.substring(7);
            userName = pLDAP.substring(pLDAP.indexOf("/")+1);
            return userName;
        }
        return userName;
    }
    
    /**
     * Plain-account form: accounts are parsed from resultStr and no service-account group
     * association happens.
     */
    public static StringBuffer addAccount(String userName, String resourceName, String ipaddress, String resultStr) throws Exception{
    	return addAccount(userName, resourceName, ipaddress, resultStr, null, null, false);
    }
    
	/**
	 * Synchronized on the class, so concurrent imports do not both create the same account.
	 * Accounts already present on the resource are skipped. Each new one adds password,
	 * password-authentication and account rows, linked by the PASSWDID taken from the password
	 * row, to one DataObject, and all of them are committed by the single update at the end. The
	 * result lists the new names, or "-" when none were added.
	 */
	public synchronized static StringBuffer addAccount(String userName, String resourceName, String ipaddress, String resultStr, String resName, String domainName, boolean isServiceAccount) throws Exception 
	{
		log.log(Level.FINEST, "Entering into addAccount ");
		log.log(Level.FINEST, "User Name : {0}",userName);
		log.log(Level.FINEST, "Resource Name : {0}",resourceName);
		log.log(Level.FINEST, "IPAddress : {0}",ipaddress);
		log.log(Level.FINEST, "Result String : {0}",resultStr);
		
		ArrayList accountList=new ArrayList();
		if(isServiceAccount) {
			// In service-account mode the names are the values of the service-account map for this
			// domain, with duplicates removed before the loop.
			HashMap<String, String> serAccMap = ServiceAccountUtils.getServiceAccountMap(resultStr, domainName);
			for(String serAcc : serAccMap.values()) {
				if(!accountList.contains(serAcc)) {
					accountList.add(serAcc);
				}
			}
		}
		else {
			accountList = getAccountList(resultStr);
		}
		
		Long currentTime = System.currentTimeMillis();
		DataObject dataObj = PersistenceHandler.getNewDO();
		
		int len = accountList.size();
		Long resourceId = PersistenceHandler.getResourceId(resourceName, null);
		Long resPolicyId=	PersistenceHandler.getResourcePolicyId(resourceId);
		String accNames = "";
		StringBuffer msg = new StringBuffer();
		int c = 0;
		for (int i = 0; i < len ; i++) 
		{
			String accountName=(String)accountList.get(i);

			Long accountId = PersistenceHandler.getAccountId(resourceId, accountName);
			if(accountId == null)
			{
				Row pass = new Row("Ptrx_Password");
				// For password compliant status
				String reason="";
				String compliantIcon="";
				String compliant="";
				
                // A result of exactly "SUCCESS" marks the account compliant with reason "-"; any
                // other result, including null, marks it non-compliant and stores that result as
                // the reason.
                String isCompliant = ClientUtil.validatePassword(accountName, resPolicyId, accountName);
				if(isCompliant!=null&&isCompliant.equals("SUCCESS")){
					compliant=I18N.getMsg("java.PersistenceHandler.Compliant");
					compliantIcon="/themes/passtrix/images/applicable.gif";
					reason = "-";
				}
				else{
					compliant=I18N.getMsg("java.PersistenceHandler.NonCompliant");
					compliantIcon="/themes/passtrix/images/not_applicable.gif";
					reason = isCompliant;
				}
				pass.set("TIMESTAMP",new Timestamp(currentTime.longValue()));
				boolean isAlphaNumberic=ClientUtil.isAlphaNumericPassword(accountName);
				pass.set("PASSWDLENGTH",accountName.length());
				pass.set("ISALPHANUMERIC",isAlphaNumberic);
				dataObj.addRow(pass);
				
				Row passwd = new Row("Ptrx_PassBasedAuthen");
				passwd.set("PASSWDID",pass.get("PASSWDID"));
				passwd.set("PASSWORD",PMPAPI.getInstance().getPMPED().encryptPassword(accountName));
				dataObj.addRow(passwd);
				
				Row user = new Row("Ptrx_Account");
				user.set("LOGINNAME", accountName);
				user.set("RESOURCEID", resourceId);
				user.set("PASSWDID", pass.get("PASSWDID"));
				user.set("PASSWDRULEID", resPolicyId);
				user.set("TIMESTAMP",new Timestamp(currentTime.longValue()));
				
				// For account compliant status
				user.set("COMPLIANTSTATUS",compliant);
				user.set("COMPLIANTICON",compliantIcon);
				user.set("COMPLIANTREASON",reason);
				user.set("RESTARTSERVICE",new Boolean(false));
				
				user.set("EXPIRYSTATUS", "Valid"); // Default value for ExpiryStatus, while adding new account.                 
            	user.set("PASSWRDSYNCSTATUS","NotChecked");
            	user.set("RESTARTAPPPOOL", Boolean.FALSE); //No I18N
            	
				dataObj.addRow(user);
				PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipaddress, AuditConstants.accountAdded, I18NUtil.getMsg("java.ADUserGroupSync.Account_added_during_AD_Import"));
				// The counter c drives the comma joining, so accounts "a" and "b" yield "a, b".
				if(c==0)
				{
					msg.append(accountName);
				}
				else{
					msg.append(", "); // No I18N
					msg.append(accountName);
				}
				c++;
				// For each new service account, the resource named resName is associated with the
				// domain's member-server group; a group id of 0 skips the association.
				if(isServiceAccount) {
					Long resId = PersistenceHandler.getResourceId(resName, null);
					String resourceIds[] = {Long.toString(resId.longValue())};
					long userId = PersistenceHandler.getUserId(userName);
					long groupId = addSerAccResourceGroup(domainName,userName,ipaddress);
					if(groupId != 0) {
						UserSharingUtil.associateResourceToGroup(resourceIds, groupId, userId, ipaddress);
					}
				}
			}
		}
		
		// Nothing above added rows to the database directly; this one update writes every
		// collected row, while audits and group association have already run inside the loop.
		PersistenceHandler.update(dataObj);
		if(c == 0)
		{
			msg.append("-"); // NO I18N
		}
		return msg;
	}
	
	
	/**
	 * True when at least one Ptrx_ResourceGroup row matches the name under the given criteria
	 * comparator; any exception during the lookup is reported as false.
	 */
	public static boolean isResourceGroupExists(String groupName){
		try{
			Criteria criteria = new Criteria(new Column("Ptrx_ResourceGroup","GROUPNAME"),groupName,2); //No I18N
			DataObject groupDO = PersistenceHandler.getObjects("Ptrx_ResourceGroup", criteria); //No I18N
			if(!groupDO.containsTable("Ptrx_ResourceGroup")){ //No I18N
				return false;
			}
			return true;
		}
		catch(Exception e){
			return false;
		}
	}

	/**
	 * Gets or creates the group named domainName + "_MemberServerGroup". A new group uses the
	 * default password rule and the calling user as owner, and is audited; an existing one only
	 * has its id looked up.
	 */
	public static long addSerAccResourceGroup(String domainName,String userName,String ipAddress) throws Exception {
		long groupId = 0;
		String resGrpName = domainName+"_MemberServerGroup"; // NO I18N 
		String resGrpDesc = I18N.getMsg("java.utils.ADUserGroupSync.Added_during_Service_Account_discovery");
		String policy = PersistenceHandler.getDefaultRule();
		long userId = PersistenceHandler.getUserId(userName);
		boolean isExists = isResourceGroupExists(resGrpName);
		if(!isExists) {
			groupId = PersistenceHandler.addGroup(resGrpName,resGrpDesc,policy,userId,0L,0L);
			PersistenceHandler.resourceAudit(resGrpName+I18N.getMsg("java.AddGroupByCriteria._Group_Name"),I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.resourceGroupAdded, I18NUtil.getMsg("java.utils.ADUserGroupSync.Resource_group_added_during_Service_Account_discovery", new String[]{domainName}));
		}else{
			groupId = MSPUtil.getResourceGroupId(resGrpName);
		}
		return groupId;
	}

    /**
     * DN-based resource variant; its path key keeps a trailing separator, as in
     * "A__PMP__B__PMP__". Any exception is printed and ends only this group's expansion.
     */
    public static void createResourceGroupFromDomain(String domain , String domainController,String userName, String password,
    		String resourceGroupName,String dnOfGroupName , boolean isSSL,
            DomainUserGroupDetails dugDetails, String parent) throws Exception
    {
        try
        {
            if(resourceGroupName == null)
            {
                return;
            }
            if(parent == null)
            {
                parent = resourceGroupName + "__PMP__";
            }
            else
            {
                parent = parent + resourceGroupName + "__PMP__";
            }
            
            dugDetails.addUserGroupNameToList(resourceGroupName);
            // true asks for computer members. Nested groups are expanded through this method,
            // and a group already on the path is not descended again.
            ArrayList list = util.getUsersFromADGroup(domain, domainController, userName, password, dnOfGroupName,isSSL,true);
            
            if(list != null)
            {
                int count = list.size();
                for(int i =0;i<count;i++)
                {
                    Properties props=  (Properties)list.get(i);
                    if(props.getProperty("name") != null)
                    {
                        String name =props.getProperty("name");
                        String groupdn =props.getProperty("adsPath");
                        if(isGroupInDomain(groupdn,domain, domainController, userName, password,isSSL,true))
                        {
                            // Prefixing a separator lets the first path segment match too. Path
                            // "A__PMP__B__PMP__" with member "A" gives "__PMP__A__PMP__B__PMP__",
                            // which contains "__PMP__A__PMP__", so A is skipped.
                            if(("__PMP__" + parent).indexOf("__PMP__" + name + "__PMP__") == -1)
                            {
                                createResourceGroupFromDomain(domain,domainController,userName,password,name,groupdn,isSSL,dugDetails,parent);
                            }
                        }
                        else
                        {
                            dugDetails.addUserToGroup(parent, props.getProperty("name"));
                        }
                    }
                }
                
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

	/**
	 * Reads lines of the form "ACCOUNT_NAME:value" and keeps the text after the first colon and
	 * before any second one. "ACCOUNT_NAME:admin" gives "admin". A matching line with no colon
	 * makes a[1] throw, which propagates to the caller.
	 */
	private static ArrayList getAccountList(String resultStr)throws Exception
	{
		ArrayList accList = new ArrayList();
		
		if(resultStr != null && resultStr.indexOf("ACCOUNT_NAME") != -1) {
			String accNames[] = resultStr.split("\n");
			if(accNames == null){return accList;}
			int len = accNames.length;
			for(int i = 0; i<len ; i++)
			{
				String accName = accNames[i];
				if(accName != null && accName.indexOf("ACCOUNT_NAME") != -1) {// No I18N
					String a[] = accName.split(":"); // No I18N
					if(a != null) {
						accList.add(a[1]);
					}
				}
			}
		}
		
		
		return accList;
	}
	
	/**
	 * Fetches the full group list, replaces the cached entry for the upper-cased domain, and
	 * returns the "name" of each group; on any exception it prints it and returns whatever names
	 * were gathered, possibly none.
	 */
	public static  ArrayList getGroupsFromDomain(String domain , String dcName,String userName, String password, boolean isSSL) throws Exception
    {
		ArrayList groups = new ArrayList();
		try
		{
			ArrayList grpList = ADUserGroupsSync.util.getUserGroupsFromDomain(domain, dcName, userName, password,isSSL);
			if(grpList != null)
			{
				groupStore.put(domain.toUpperCase(), grpList);
				int size = grpList.size();
				for(int i=0;i<size;i++)
				{
					Properties props = (Properties)grpList.get(i);
					if(props.getProperty("name") != null)
					{
						groups.add(props.getProperty("name"));
					}
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return groups;
    }
    
    /**
     * Uses the cached list when the domain has one and otherwise fetches a fresh list without
     * caching it. It returns the adsPath of the first group whose name equals userGroupName
     * exactly, case-sensitively, or null when nothing matches or the lookup fails.
     */
    public static String getDistinguishedName(String domain, String domainController, String userName, String password,boolean isSSL, String userGroupName) throws Exception { 
        String dn = null;
        try
		{
            ArrayList list = null;
            if(!groupStore.containsKey(domain.toUpperCase())) 
            {
                list = util.getUserGroupsFromDomain(domain, domainController, userName, password,isSSL);
            }
            else
            {
                list = groupStore.get(domain.toUpperCase());
            }
            if(list==null)
            {
                return dn;
            }
            
            int length = list.size();
            
            for(int i =0;i<length;i++)
            {
                Properties props = (Properties)list.get(i);
                String name = props.getProperty("name");
                if(name != null && name.equals(userGroupName))
                {
                    dn =props.getProperty("adsPath");
                    return dn;
                }
            }
            
        }
        catch(Exception ex)
		{
			ex.printStackTrace();
		}
        return dn;

    }
    
    /**
     * True only when listing the DN's members, with computer or user members chosen by isComputer,
     * returns at least one entry; errors and empty results both give false.
     */
    public static boolean isGroupInDomain(String groupdn,String domain,String domainController, String userName, String password,boolean isSSL,boolean isComputer) throws Exception {
        
        boolean isGroupInDomain = false;
        
        try
		{
            ArrayList list = util.getUsersFromADGroup(domain, domainController, userName, password, groupdn,isSSL,isComputer);
            if(list != null && list.size() >0)
            {
                isGroupInDomain = true;
            }
            
        }
        catch(Exception ex)
		{
			ex.printStackTrace();
		}
        
        
        return isGroupInDomain;
    }

	/**
	 * Finds the OU whose ADSPATH matches searchDN, then its parent OU's NODENAME, and returns the
	 * GROUPID of the resource group named "DOMAIN\\NODENAME" with the domain upper-cased. The
	 * result is null when any argument is null, no row or group is found, or the query fails.
	 */
	private static Long getParentIdForGroup(String domainName,
			String resourceGroupName,String searchDN) throws Exception{
		Long parentId = null;
		if(domainName !=null && resourceGroupName != null && searchDN != null){
			QueryUtil quObj = new QueryUtil();
			ArrayList<Object> params = new ArrayList<Object>();
			String mspCriteria = MSPUtil.getMSPCriteriaString("DUMMYID", false); //NO I18N
			// LIKE is used for the domain and path parameters, so any % or _ inside them act as
			// wildcards; the MSP criteria string is placed inside the subquery.
			String query = "SELECT NODENAME from Ptrx_ADOUDetails where DOMAINNAME LIKE ? AND OUID = ( SELECT PARENTID from Ptrx_ADOUDETAILS where DOMAINNAME LIKE ? AND ADSPATH LIKE ? "+
			 mspCriteria +" GROUP BY PARENTID) GROUP BY NODENAME";
			ResultSet rs = null;
			params.add(domainName);
			params.add(domainName);
			params.add(searchDN);
			String parentGroupName = null ;
			try {
				rs = quObj.executeQuery(query, params);
				if(rs != null && rs.next())
				{
					parentGroupName = rs.getString("NODENAME");
				}
			
			if(parentGroupName !=null){
			 	String groupName = domainName.toUpperCase()+"\\"+parentGroupName;
				DataObject dataObj = PersistenceHandler.getSQLObjects("Ptrx_ResourceGroup","GROUPNAME",groupName,true);
				if(dataObj.containsTable("Ptrx_ResourceGroup")){
					parentId = (Long)dataObj.getFirstValue("Ptrx_ResourceGroup", "GROUPID");
				}
				
			   }
			}catch(Exception ex){
				ex.printStackTrace();
			}
			finally{
					// The result set is closed in finally so it is released whether the query and
					// group lookup succeed or throw.
					quObj.safeClose(rs);
			}
			
		}
		return parentId ;
		
	}
	
	/**
	 * Joins the DC= components after the first "DC=" into a dotted name, upper-cased and with
	 * spaces removed. A DN with no "DC=" makes substring(-1) throw, which is caught, and "" is
	 * returned.
	 */
	private static String getFQDNFromSearchDN(String searchDN)
			throws Exception {
		String returnStr = ""; // No I18N
		searchDN=searchDN.toUpperCase();
		log.log(Level.FINEST, "Search string from the resource : {0}", searchDN);
		try {
			returnStr=searchDN.substring(searchDN.indexOf("DC="));//No I18N
			returnStr=returnStr.replaceAll(" ","");//No I18N
			returnStr=returnStr.replaceAll("DC=","");//No I18N
			returnStr=returnStr.replaceAll(",",".");//No I18N
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		log.log(Level.FINEST, "FQDN for the resource : {0}", returnStr);

		return returnStr;
	}
}
