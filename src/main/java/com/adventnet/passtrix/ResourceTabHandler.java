/*
 * Builds the SQL text and the persistence-layer SelectQuery objects that decide which resources
 * and accounts a user may see, for the resource tab and for an access inventory export.
 * getComputedQuery works out the user, picks a query template from the user's role and the GROUPID
 * choice, and fills the template's ${...} placeholders. Where criteria groups matter, it asks
 * constructResGrpUserIdsHashCriteria or getCriteriaQuery for an extra condition text. Those
 * builders read share tables through the *DO queries, work out which owner ids limit each criteria
 * group, and render the result through one of the two getCriteriaValue overloads. The export
 * methods join every share path with UNION ALL and keep the smallest access code per user and
 * account; getAccessType turns that code back into an access name.
 */
package com.adventnet.passtrix;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class ResourceTabHandler {
	
	private static Logger log = Logger.getLogger(ResourceTabHandler.class.getName());

    public static String resourceId = null;
    /**
     * Delegates with the view name ResourceView. That name differs from
     * All_Owned_And_Managed_Resources, so a request with GROUPID 'all owned resources' takes the
     * owned-resources template, and so does a request from a non-super-admin with no GROUPID.
     */
    public static String getComputedQuery(HttpServletRequest request) throws Exception {
        return getComputedQuery(request, "ResourceView");
    }
    
    /**
     * Returns the filled query text, or null when any step inside the try fails. Failures while
     * resolving the user happen before the try and reach the caller. Branch choice: a super admin
     * gets the super resource template unless GROUPID is 'all owned resources' or 'disabled
     * resources'. 'all owned resources', or a non-super-admin with no GROUPID, gets the resource
     * tab template when the view is non-null and not All_Owned_And_Managed_Resources. 'disabled
     * resources' gets a disabled template chosen by role. Every other case falls to the last
     * branch.
     */
    public static String getComputedQuery(HttpServletRequest request ,String viewName) throws Exception {
        String userName=null;
        // The principal name is used when there is one. Otherwise an id is read from request
        // attributes and turned into a name, and the name is turned back into the id used below.
        if(request.getUserPrincipal()!=null)
        {
        	userName=request.getUserPrincipal().getName();
        }
        else
        {
            // LOGGEDINUSERID is read as a String and parsed. If the attribute is absent,
            // Long.parseLong(null) throws NumberFormatException, and because this happens outside
            // the try, the exception reaches the caller instead of a null result.
            Long userId = Long.parseLong((String)request.getAttribute("LOGGEDINUSERID"));
            // OWNERNAMEUSERID, when present, replaces the logged-in id, so the query is built for
            // that user instead. The attribute must hold a Long, because it is cast rather than
            // parsed.
            if(request.getAttribute("OWNERNAMEUSERID")!=null)
            {
                userId = (Long)request.getAttribute("OWNERNAMEUSERID");
            }
            userName = PMPUtils.getUserName(userId);
        }
        // Both paths end in a user name, and the id used from here on is whatever
        // PersistenceHandler.getUserId returns for that name.
        Long userId = PersistenceHandler.getUserId(userName);
        String groupId = request.getParameter("GROUPID");
        
        boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId.longValue());
       
        String selectQuery = "";
        try { 
            // && binds tighter than ||, so this reads: groupId == null OR (not 'all owned
            // resources' AND not 'disabled resources'). For a super admin, both a missing GROUPID
            // and a numeric one such as 42 land here.
            if (isSuperAdmin && (groupId == null || !groupId.equals("all owned resources") && !"disabled resources".equals(groupId))) {
                selectQuery = PMPConstants.getSuperResourceQuery();
                // replaceAll treats its first argument as a regex, hence the escaped
                // ${USER:USER_ID} pattern. It treats its second argument as a replacement pattern
                // in which $ and backslash are special, so substituted text must not carry them
                // unescaped.
                selectQuery = selectQuery.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                // ${KEY} takes the value of PMPUtils.getEnterpriseInfo(). The export query passes
                // the same value into the database decryption calls.
                selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                // The MSPUtil text is appended after the filled template, so it follows the
                // template's own conditions at the very end of the statement.
                selectQuery += MSPUtil.getMSPCriteriaString("Ptrx_Resource.RESOURCEID");
            }
            else if((groupId==null || groupId.equals("all owned resources")) && 
                    viewName!=null && !viewName.equals("All_Owned_And_Managed_Resources"))
            {
		
            	// Reached by a non-super-admin with no GROUPID, or by anyone with 'all owned
            	// resources', as long as the view is non-null and not
            	// All_Owned_And_Managed_Resources. Both criteria placeholders are blanked, so this
            	// template gets no criteria-group condition.
            	selectQuery = SPMPConstants.getResourceTabQuery();
            	selectQuery = selectQuery.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
            	selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
            	selectQuery = selectQuery.replaceAll("\\$\\{CRITERIA\\}","");
            	selectQuery = selectQuery.replaceAll("\\$\\{CRITERIA1\\}","");
                selectQuery += MSPUtil.getMSPCriteriaString("Ptrx_Resource.RESOURCEID",false);
            }
            else if("disabled resources".equals(groupId))
            {
            
                // Disabled resources use a separate template for each role. Only the
                // non-super-admin template receives a criteria-group condition.
                if(isSuperAdmin){
                    selectQuery = SPMPConstants.getSuperResTabDisabledQuery();
                    selectQuery = selectQuery.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                    selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                    // The column passed to MSPUtil depends on two flags together: the quoted
                    // "RESOURCEID" is used only for PostgreSQL with MSP mode off. Every other case
                    // uses Ptrx_Resource.RESOURCEID.
                    if(PersistenceHandler.isPGSQL && (!MSPUtil.isMSPEnabled)){
                    	selectQuery += MSPUtil.getMSPCriteriaString("\"RESOURCEID\"",false);
                    }else{
                    	selectQuery += MSPUtil.getMSPCriteriaString("Ptrx_Resource.RESOURCEID",false);
                    }
                }
                else{
                	// The condition text covers criteria groups that reach this user. It passes
                	// through ClientUtil.escapeString before substitution. An empty result adds no
                	// criteria-group condition.
                	String criteria = constructResGrpUserIdsHashCriteria(userId);
                	selectQuery = SPMPConstants.getResTabDisabledQuery();
                	selectQuery = selectQuery.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                	selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                	selectQuery = selectQuery.replaceAll("\\$\\{CRITERIA\\}",ClientUtil.escapeString(criteria));
                	// Here the column form depends on isPGSQL alone: quoted for PostgreSQL, bare
                	// RESOURCEID otherwise.
                	if(PersistenceHandler.isPGSQL){
                		selectQuery += MSPUtil.getMSPCriteriaString("\"RESOURCEID\"",true);
                	}else{
                		selectQuery += MSPUtil.getMSPCriteriaString("RESOURCEID",true);
                	}
                }
                
            }
            else 
            {
                // Last branch. Both sub-branches use the same template and differ only in what
                // fills the criteria placeholders. The GROUPID value itself is not substituted
                // into the text. isCriGrpNotExists runs a row count on every call.
                if(isCriGrpNotExists()) // no criteria groups defined
                {
                            // No criteria groups exist, so both placeholders are blanked and the
                            // database work of constructResGrpUserIdsHashCriteria is skipped.
                            String selectQuery2="";
                            selectQuery2 = SPMPConstants.getResQueryWithOutCriGrp();
                            selectQuery2 = selectQuery2.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                            selectQuery2 = selectQuery2.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                            selectQuery2 = selectQuery2.replaceAll("\\$\\{CRITERIA\\}","");
                            selectQuery2 = selectQuery2.replaceAll("\\$\\{CRITERIA1\\}","");
	                        if(PersistenceHandler.isPGSQL){
	                        	selectQuery2 += MSPUtil.getMSPCriteriaString("\"RESOURCEID\"",true);
	                        	
	                        }else{
	                        	selectQuery2 += MSPUtil.getMSPCriteriaString("RESOURCEID",true);
	                        }
                            selectQuery = selectQuery2;
                }
                else
                {
                // ${CRITERIA} gets the criteria-group condition for this user, and ${CRITERIA1} is
                // filled with an empty string.
                String criteria = constructResGrpUserIdsHashCriteria(userId);
                String criteria1 = "";
                            String selectQuery2="";
                            selectQuery2 = SPMPConstants.getResQueryWithOutCriGrp();
                            selectQuery2 = selectQuery2.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                            selectQuery2 = selectQuery2.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                            selectQuery2 = selectQuery2.replaceAll("\\$\\{CRITERIA\\}",ClientUtil.escapeString(criteria));
                            selectQuery2 = selectQuery2.replaceAll("\\$\\{CRITERIA1\\}",ClientUtil.escapeString(criteria1));
	                        if(PersistenceHandler.isPGSQL){
	                        	selectQuery2 += MSPUtil.getMSPCriteriaString("\"RESOURCEID\"",true);
	                        	
	                        }else{
	                        	selectQuery2 += MSPUtil.getMSPCriteriaString("RESOURCEID",true);
	                        }
                            selectQuery = selectQuery2;
                }
            }
        }  
        catch(Exception exc) 
        {  
            // Any failure inside the try is logged twice: the message at INFO, and the stack trace
            // at FINEST. The method then returns null, so every caller must be ready for a null
            // query.
            log.log(Level.INFO, "Exception occured at getComputedQuery : " + exc.getMessage() );
            log.log(Level.FINEST, "Exception occured at getComputedQuery : " + exc.getMessage() ,exc);
            return null; 
        }
        
        return selectQuery;
    }
    
    /**
     * Resolves the user as the two-argument form does, except that OWNERNAMEUSERID is never
     * consulted. It then builds the query for one resource group.
     */
    public static String getComputedQuery(HttpServletRequest request, Long groupId) throws Exception 
    {
    	String userName=null;
        if(request.getUserPrincipal()!=null)
        {
            userName=request.getUserPrincipal().getName();
        }
        else
        {
            Long userId = Long.parseLong((String)request.getAttribute("LOGGEDINUSERID"));
            userName = PMPUtils.getUserName(userId);
        }
        Long userId = PersistenceHandler.getUserId(userName);
    	return getComputedQuery(userId,groupId);
    }	
    
    /**
     * Criteria groups get the criteria-group template, with a condition from getCriteriaQuery.
     * Other groups get the group template, with ${GROUP:GROUP_ID} filled in. The super-admin and
     * technician lists load before the try, so errors there propagate. Errors inside the try
     * return null and are logged only at FINEST.
     */
    public static String getComputedQuery(Long userId, Long groupId) throws Exception
    {    	
    	String selectQuery = "";
    	ArrayList superAdmins = PMPNotificationUtils.getSuperAdminUserIds(true);
    	ArrayList technicians = NestedGroupUtils.getTechnicianIds();
    	try
    	{    		
    		if(PersistenceHandler.isCriteriaGroup(groupId))
    		{    			
    			// getCriteriaQuery renders with prefixOR false, so the text starts with a clause
    			// rather than with ' OR '.
    			String criteria = getCriteriaQuery(groupId,superAdmins,technicians);  			
                selectQuery = SPMPConstants.getCriteriaGroupQuery();
                selectQuery = selectQuery.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                selectQuery = selectQuery.replaceAll("\\$\\{CRITERIA\\}",ClientUtil.escapeString(criteria));
                selectQuery += MSPUtil.getMSPCriteriaString("Ptrx_Resource.RESOURCEID",false);
    		}    		
    		else
    		{
                selectQuery = SPMPConstants.getResourceGroupQuery1();
                selectQuery = selectQuery.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                selectQuery = selectQuery.replaceAll("\\$\\{GROUP\\:GROUP_ID\\}",groupId.toString());
                selectQuery += MSPUtil.getMSPCriteriaString("Ptrx_Resource.RESOURCEID",false);
    		}    		
    	}    	
    	catch(Exception exc){    		
    		log.log(Level.FINEST, exc.getMessage() ,exc);
    		return null;
    	}
    	return selectQuery;
    }   
    
    /**
     * Builds, without running it, a query for resource groups shared through Ptrx_ResGrpUser. It
     * joins the criteria-group tables on GROUPID, so the group, share, criteria and logic rows all
     * come back in one DataObject for getCriteriaValue.
     */
    public static SelectQuery getResGrpUserDO(Long userId, String[] accessTypeList) throws Exception
    {   
        //Ptrx_ResourceGroup is base Table .      
        Table baseTable = new Table("Ptrx_ResourceGroup"); 
        SelectQuery query = new SelectQueryImpl(baseTable);
        
        Column col = new Column("Ptrx_ResourceGroup","*");
        query.addSelectColumn(col);
        col = new Column("Ptrx_ResGrpUser","*");
        query.addSelectColumn(col);
        
        //JOIN-1
        String[] grpId = {"GROUPID"};
        String[] grpId1 = {"GROUPID"};
        
        Column col3 = new Column("Ptrx_CriteriaGroup","*");
        query.addSelectColumn(col3);  
        
        query.addJoin(new Join("Ptrx_ResourceGroup", "Ptrx_ResGrpUser", grpId, grpId1, 2));
        
        //JOIN-2
        String[] grpId2 = {"GROUPID"};
        col3 = new Column("Ptrx_CriteriaGroup","*");
        query.addSelectColumn(col3); 
        query.addJoin(new Join("Ptrx_ResGrpUser", "Ptrx_CriteriaGroup", grpId1, grpId2, 2));
        
        //JOIN-3
        String[] grpId3 = {"GROUPID"};
        Column col2 = new Column("Ptrx_CriteriaGroupLogic","*");
        query.addSelectColumn(col2);  
        query.addJoin(new Join("Ptrx_CriteriaGroup", "Ptrx_CriteriaGroupLogic", grpId2, grpId3, 2));
        
        Column col1 = new Column("Ptrx_ResGrpUser","SHAREDUSERID");
        // userId is compared with both SHAREDUSERID and USERID, and the two tests are ORed. The
        // access-type test, when there is one, is ANDed onto that pair.
        Criteria crit = new Criteria(col1,userId,0);
        crit = crit.or(new Criteria(new Column("Ptrx_ResGrpUser","USERID"),userId,0));   
        
        // A null or empty list adds no access-type test, so every share involving the user
        // qualifies.
        if(accessTypeList!=null && accessTypeList.length!=0)
        {
            crit = crit.and(new Criteria(new Column("Ptrx_ResGrpUser","ACCESSTYPE"),accessTypeList,8));
        }
        query.setCriteria(crit);
        return query;  
    }    

    /**
     * Same query as the array overload, but this access-type test is always added.
     */
    public static SelectQuery getResGrpUserDO(Long userId, String accessType) throws Exception
    {   
        //Ptrx_ResourceGroup is base Table .      
        Table baseTable = new Table("Ptrx_ResourceGroup"); 
        SelectQuery query = new SelectQueryImpl(baseTable);
        
        Column col = new Column("Ptrx_ResourceGroup","*");
        query.addSelectColumn(col);
        col = new Column("Ptrx_ResGrpUser","*");
        query.addSelectColumn(col);
        
        //JOIN-1
        String[] grpId = {"GROUPID"};
        String[] grpId1 = {"GROUPID"};
        
        Column col3 = new Column("Ptrx_CriteriaGroup","*");
        query.addSelectColumn(col3);  
        
        query.addJoin(new Join("Ptrx_ResourceGroup", "Ptrx_ResGrpUser", grpId, grpId1, 2));
        
        //JOIN-2
        String[] grpId2 = {"GROUPID"};
        col3 = new Column("Ptrx_CriteriaGroup","*");
        query.addSelectColumn(col3); 
        query.addJoin(new Join("Ptrx_ResGrpUser", "Ptrx_CriteriaGroup", grpId1, grpId2, 2));
        
        //JOIN-3
        String[] grpId3 = {"GROUPID"};
        Column col2 = new Column("Ptrx_CriteriaGroupLogic","*");
        query.addSelectColumn(col2);  
        query.addJoin(new Join("Ptrx_CriteriaGroup", "Ptrx_CriteriaGroupLogic", grpId2, grpId3, 2));
        
        Column col1 = new Column("Ptrx_ResGrpUser","SHAREDUSERID");
        Criteria crit = new Criteria(col1,userId,0);
        crit = crit.or(new Criteria(new Column("Ptrx_ResGrpUser","USERID"),userId,0));   
        
        crit = crit.and(new Criteria(new Column("Ptrx_ResGrpUser","ACCESSTYPE"),accessType,0));
        query.setCriteria(crit);
        return query;  
    }  
    
    /**
     * Uses the access type complete.
     */
    public static String getResGrpUserQuery(Long userId,ArrayList superAdmins, ArrayList technicians) throws Exception{
    	return getResGrpUserQuery(userId,superAdmins, technicians, "complete");
    }
    
    /**
     * Renders the user-level share query with prefixOR true. Every clause, the first included, is
     * therefore preceded by ' OR '. The result is empty when no criteria group yields a clause.
     */
    public static String getResGrpUserQuery(Long userId,ArrayList superAdmins, ArrayList technicians, String accessType) throws Exception
    {   
    	SelectQuery query = getResGrpUserDO(userId, accessType);
    	String totalQuery  = "";
    	if(query!=null){
    		totalQuery = getCriteriaValue(query, superAdmins, technicians, true);
    	}
    	return totalQuery;
    }  
    
    /**
     * Array form: a null or empty list means any access type.
     */
    public static String getResGrpUserQuery(Long userId,ArrayList superAdmins, ArrayList technicians, String[] accessTypeList) throws Exception
    {   
    	SelectQuery query = getResGrpUserDO(userId, accessTypeList);
    	String totalQuery  = "";
    	if(query!=null){
    		totalQuery = getCriteriaValue(query, superAdmins, technicians, true);
    	}
    	return totalQuery;
    }  
    
    /**
     * Returns null when PMPUtils.getUserGroupId gives a null or empty list. The user-group *Query
     * methods then return an empty string. Otherwise the query matches shares to any of the user's
     * user groups, or rows whose USERID matches userId.
     */
    public static SelectQuery getResGrpUserGroupDO(Long userId,ArrayList groupIds, String[] accessTypeList) 
    { 
        ArrayList<Long> userGroupIds = PMPUtils.getUserGroupId(userId);
        
        SelectQuery query = null;
        if(userGroupIds!=null && !userGroupIds.isEmpty()){
            //Ptrx_ResourceGroup is base Table .      
            Table baseTable = new Table("Ptrx_ResourceGroup"); 
            query = new SelectQueryImpl(baseTable);
            
            Column col = new Column("Ptrx_ResourceGroup","*");
            query.addSelectColumn(col);
            col = new Column("Ptrx_ResGrpUserGroup","*");
            query.addSelectColumn(col);
            
            //JOIN-1
            String[] grpId = {"GROUPID"};
            String[] grpId1 = {"GROUPID"};
            query.addJoin(new Join("Ptrx_ResourceGroup", "Ptrx_ResGrpUserGroup", grpId, grpId1, 1));
            
            //JOIN-2
            String[] grpId2 = {"GROUPID"};
            String[] grpId3 = {"GROUPID"};
            Column col3 = new Column("Ptrx_CriteriaGroup","*");
            query.addSelectColumn(col3);  
            query.addJoin(new Join("Ptrx_ResGrpUserGroup", "Ptrx_CriteriaGroup", grpId1, grpId2, 2));
            
            
            //JOIN-3
            
            Column col2 = new Column("Ptrx_CriteriaGroupLogic","*");
            query.addSelectColumn(col2);  
            query.addJoin(new Join("Ptrx_CriteriaGroup", "Ptrx_CriteriaGroupLogic", grpId2, grpId3, 2));
            
            
            Column col1 = new Column("Ptrx_ResGrpUserGroup","USERGROUPID");
            
            // The user-group match and the USERID match are ORed. The access-type and group
            // filters are then ANDed onto them.
            Criteria crit = new Criteria(col1,userGroupIds.toArray(new Long[0]),8);
            crit = crit.or(new Criteria(new Column("Ptrx_ResGrpUserGroup","USERID"),userId,0));   
            
            if(accessTypeList!=null && accessTypeList.length!=0)
            {
                crit = crit.and(new Criteria(new Column("Ptrx_ResGrpUserGroup","ACCESSTYPE"),accessTypeList,8));
            }
            
            // A GROUPID test is added only for a non-empty groupIds. Its list goes through
            // PMPUtils.getQuerySubstituteStringArrayForInputObjectArray, and it uses a different
            // comparator from the user-group match.
            if(groupIds!= null && !groupIds.isEmpty()){
            	crit = crit.and(new Criteria(new Column("Ptrx_ResGrpUserGroup","GROUPID"),PMPUtils.getQuerySubstituteStringArrayForInputObjectArray(groupIds.toArray()),9));
            }

            query.setCriteria(crit);
            
        }
        return query;
    }
    
 /**
  * Single access-type variant of the user-group share query; here the access-type test is always
  * applied.
  */
 public static SelectQuery getResGrpUserGroupDO(Long userId,ArrayList groupIds, String accessType) 
    { 
        ArrayList<Long> userGroupIds = PMPUtils.getUserGroupId(userId);
        
        SelectQuery query = null;
        if(userGroupIds!=null && !userGroupIds.isEmpty()){
            //Ptrx_ResourceGroup is base Table .      
            Table baseTable = new Table("Ptrx_ResourceGroup"); 
            query = new SelectQueryImpl(baseTable);
            
            Column col = new Column("Ptrx_ResourceGroup","*");
            query.addSelectColumn(col);
            col = new Column("Ptrx_ResGrpUserGroup","*");
            query.addSelectColumn(col);
            
            //JOIN-1
            String[] grpId = {"GROUPID"};
            String[] grpId1 = {"GROUPID"};
            query.addJoin(new Join("Ptrx_ResourceGroup", "Ptrx_ResGrpUserGroup", grpId, grpId1, 1));
            
            //JOIN-2
            String[] grpId2 = {"GROUPID"};
            String[] grpId3 = {"GROUPID"};
            Column col3 = new Column("Ptrx_CriteriaGroup","*");
            query.addSelectColumn(col3);  
            query.addJoin(new Join("Ptrx_ResGrpUserGroup", "Ptrx_CriteriaGroup", grpId1, grpId2, 2));
            
            
            //JOIN-3
            
            Column col2 = new Column("Ptrx_CriteriaGroupLogic","*");
            query.addSelectColumn(col2);  
            query.addJoin(new Join("Ptrx_CriteriaGroup", "Ptrx_CriteriaGroupLogic", grpId2, grpId3, 2));
            
            
            Column col1 = new Column("Ptrx_ResGrpUserGroup","USERGROUPID");
            
            Criteria crit = new Criteria(col1,userGroupIds.toArray(new Long[0]),8);
            crit = crit.or(new Criteria(new Column("Ptrx_ResGrpUserGroup","USERID"),userId,0));   
            
            crit = crit.and(new Criteria(new Column("Ptrx_ResGrpUserGroup","ACCESSTYPE"),accessType,0));
            
            if(groupIds!= null && !groupIds.isEmpty()){
            	crit = crit.and(new Criteria(new Column("Ptrx_ResGrpUserGroup","GROUPID"),PMPUtils.getQuerySubstituteStringArrayForInputObjectArray(groupIds.toArray()),9));
            }
            
            query.setCriteria(crit);
            
        }
        return query;
    }
    
    /**
     * Uses the access type complete.
     */
    public static String getResGroupUserGroupQuery(Long userId,ArrayList groupIds,ArrayList superAdmins, ArrayList technicians) throws Exception{
    	return getResGroupUserGroupQuery(userId, groupIds, superAdmins, technicians, "complete");
    }

    /**
     * Returns an empty string when the user is in no user group. Otherwise returns
     * getCriteriaValue text in which each clause is preceded by ' OR '.
     */
    public static String getResGroupUserGroupQuery(Long userId,ArrayList groupIds,ArrayList superAdmins, ArrayList technicians, String accessType) throws Exception
    {    	
    	SelectQuery query = getResGrpUserGroupDO(userId, groupIds, accessType);
    	String totalQuery  = "";
    	if(query!=null){
    		totalQuery = getCriteriaValue(query, superAdmins, technicians, true);
    	}
    	return totalQuery;
    }

    /**
     * Array form of the user-group rendering; a null or empty list puts no limit on the access
     * type.
     */
    public static String getResGroupUserGroupQuery(Long userId,ArrayList groupIds,ArrayList superAdmins, ArrayList technicians, String[] accessTypeList) throws Exception
    {    	
    	SelectQuery query = getResGrpUserGroupDO(userId, groupIds, accessTypeList);
    	String totalQuery  = "";
    	if(query!=null){
    		totalQuery = getCriteriaValue(query, superAdmins, technicians, true);
    	}
    	return totalQuery;
    }

    
    /**
     * Query for the given resource groups with their criteria rows and logic. groupIds must not be
     * null, because toArray is called on it without a check.
     */
    public static SelectQuery getCriteriaGroupDO(ArrayList groupIds) 
    {   
        SelectQuery query = null;
        
        
        //Ptrx_ResourceGroup is base Table .      
        Table baseTable = new Table("Ptrx_ResourceGroup"); 
        query = new SelectQueryImpl(baseTable);

        Column col = new Column("Ptrx_ResourceGroup","*");
        query.addSelectColumn(col);


        //JOIN-1
        String[] grpId = {"GROUPID"};
        String[] grpId2 = {"GROUPID"};
        String[] grpId3 = {"GROUPID"};

        Column col3 = new Column("Ptrx_CriteriaGroup","*");
        query.addSelectColumn(col3);  
        query.addJoin(new Join("Ptrx_ResourceGroup", "Ptrx_CriteriaGroup", grpId, grpId2, 2));


        //JOIN-2
        Column col2 = new Column("Ptrx_CriteriaGroupLogic","*");
        query.addSelectColumn(col2);  
        query.addJoin(new Join("Ptrx_CriteriaGroup", "Ptrx_CriteriaGroupLogic", grpId2, grpId3, 2));



            Criteria crit = new Criteria(new Column("Ptrx_ResourceGroup","GROUPID"),PMPUtils.getQuerySubstituteStringArrayForInputObjectArray(groupIds.toArray()),8);
        query.setCriteria(crit);

        return query;  
    } 
   
   /**
    * Renders with prefixOR false: the first clause has no leading ' OR ', and each later clause
    * has one.
    */
   public static String getCriteriaGroupQuery(ArrayList groupIds,ArrayList superAdmins, ArrayList technicians) throws Exception
    {    	
    	SelectQuery query = getCriteriaGroupDO(groupIds);
    	String totalQuery  = "";
    	if(query!=null){
    		totalQuery = getCriteriaValue(query, superAdmins, technicians, false);
    	}
    	return totalQuery; 	
    }

   /**
    * Runs the query, then builds one parenthesised clause per Ptrx_CriteriaGroupLogic row from
    * that group's criteria rows and logic value. If getCriteriaGroupOwners returns null, the
    * clause has no owner limit. Otherwise it is limited to Ptrx_Owner.USERID within the returned
    * ids. Each group costs one or two more queries inside getCriteriaGroupOwners.
    */
   public static String getCriteriaValue(SelectQuery query,ArrayList superAdmins, ArrayList technicians, boolean prefixOR) throws Exception {
    	
	   	DataObject dataObj = PersistenceHandler.persistence.get(query);
    	String totalQuery  = "";
    	int count=0;
        boolean isSuperAdminShared = false;
        ArrayList userIds = null;
    	// Without logic rows no criteria group matched, and the result is an empty string.
    	if(dataObj.containsTable("Ptrx_CriteriaGroupLogic"))
    	{
	    	Iterator it = dataObj.getRows("Ptrx_CriteriaGroupLogic");
	    	while(it.hasNext())
	    	{			 
	    		Row row = (Row)it.next();
	    		Long grpId =(Long)row.get("GROUPID");
	    		// The owner is read from the same DataObject's Ptrx_ResourceGroup rows, which is
	    		// why the queries given here select Ptrx_ResourceGroup.
	    		Long ownerId = getResGrpOwnerId(dataObj,grpId);
	    		
	    		String logic = (String)row.get("LOGICVALUE");
	    		Criteria crit = new Criteria(new Column("Ptrx_CriteriaGroup","GROUPID"),grpId,0);
                userIds = getCriteriaGroupOwners(ownerId, grpId, superAdmins, technicians);
                isSuperAdminShared = false;
                if(userIds==null)
                {
                    isSuperAdminShared = true;
                }
	    		Iterator itr = dataObj.getRows("Ptrx_CriteriaGroup",crit);
	    		String criteriaQuery = PasswordViewHandler.constructCriteriaGroupCriteria(itr,logic);
	    		// A group whose criteria render to an empty text adds nothing, not even a
	    		// separator.
	    		if(criteriaQuery.equals("")){
	    			continue;
	    		}
                // A separator goes before every clause after the first, and before the first too
                // when prefixOR is set. With prefixOR false, group A shared by a super admin and
                // group B with owners 5 and 7 give ' (A ) ' then ' OR  (Ptrx_Owner.USERID IN <list
                // of 5 and 7> AND (B )) '.
                if(prefixOR || count!=0)
                {
                    totalQuery += " OR ";
	            }


                if(isSuperAdminShared)
                {
                    totalQuery += " ("+criteriaQuery+" ) ";
                }
                else
                {
                    totalQuery += " (Ptrx_Owner.USERID IN "+PasswordHandler.getLongArrayToString(userIds.toArray())+" AND ("+criteriaQuery+" )) ";
	    		count++;
                }

	    		count++;
    	}
    	}
    	return totalQuery;
    }
    
   /**
    * Renders the map built by constructResGrpUserIdsHashCriteria. Each key is an owner-id text,
    * and its value is the criteria groups limited to those owners. The criteria of all of a key's
    * groups are ORed inside one owner limit. The logic query runs once, and rows are picked from
    * its DataObject for each group.
    */
   public static String getCriteriaValue(HashMap<String,Set<Long>> usrIdsGrpIdMap, SelectQuery criteriaGroupLogic, boolean prefixOR) throws Exception{
	   
	    StringBuilder totalQuery  = new StringBuilder();
	    DataObject dObjCriGrpLogic = PersistenceHandler.persistence.get(criteriaGroupLogic);
	    int count = 0;
	   	// Clause order follows HashMap iteration, so it can vary between runs. The clauses are
	   	// joined with OR, so the order does not change which rows match.
	   	for(Map.Entry<String,Set<Long>> entry : usrIdsGrpIdMap.entrySet())
	   	{
		    String userIds = entry.getKey();
		    Set<Long> groupIds = entry.getValue();
			int groupIdCount=0;
	    	StringBuilder criteriaQuery  = new StringBuilder();
	    	for(Long groupId : groupIds) 
	    	{			 
	    		// Each group id must have a logic row in the fetched data. next() is called
	    		// without hasNext(), so a missing row throws NoSuchElementException.
	    		Iterator it = dObjCriGrpLogic.getRows("Ptrx_CriteriaGroupLogic",new Criteria(new Column("Ptrx_CriteriaGroupLogic","GROUPID"),groupId,0));
	    		Row row = (Row)it.next();
	    		
	    		String logic = (String)row.get("LOGICVALUE");
	    		Criteria crit = new Criteria(new Column("Ptrx_CriteriaGroup","GROUPID"),groupId,0);
	    		Iterator itr = dObjCriGrpLogic.getRows("Ptrx_CriteriaGroup",crit);
	    		// Unlike the DataObject overload, an empty criteria text is not skipped here: the
	    		// group still adds its parentheses.
	    		String resultQuery = PasswordViewHandler.constructCriteriaGroupCriteria(itr,logic);
	    		if(groupIdCount!=0)
	    		{
		    		criteriaQuery.append(" OR ");
	    		}
	    		criteriaQuery.append(" ( ");
	    		criteriaQuery.append(resultQuery);
	    		criteriaQuery.append(" ) ");
	    		groupIdCount++;
	    	}
	    	if(count!=0 || prefixOR)
	    	{
	    		totalQuery.append(" OR ");
	    	}
	    	// There are three key shapes. SUPER_ADMIN_MANAGE_OWNED gets no owner limit. A key
	    	// starting with '(' is taken as an id list and uses IN. Any other key is a single id
	    	// and uses =. Example with prefixOR true: key 4 with groups 20 and 21 gives ' OR
	    	// (Ptrx_Owner.USERID = 4 AND (  ( c20 )  OR  ( c21 )  )) '.
	    	if(userIds.equals("SUPER_ADMIN_MANAGE_OWNED"))
	    	{
	    		totalQuery.append(" ( ");
	    		totalQuery.append(criteriaQuery);
	    		totalQuery.append(" ) ");
	    	}
	    	else
	    	{
	    		if(userIds.startsWith("("))
	    		{
		    		totalQuery.append(" (Ptrx_Owner.USERID IN ");
	    		}
	    		else
	    		{
		    		totalQuery.append(" (Ptrx_Owner.USERID = ");
	    		}
		    	totalQuery.append(userIds);
		    	totalQuery.append(" AND ( ");
		    	totalQuery.append(criteriaQuery);
		    	totalQuery.append(" )) ");
	    	}
	    	count++;
    	}
    	return totalQuery.toString();
 }
   
    /**
     * Applies the user test, with no technician or group filter.
     */
    public static SelectQuery getCriteriaResGrpUsrOwnersDO(Long userId, String accessType) throws Exception 
    {    
       return getCriteriaResGrpUsrOwnersDO(userId,accessType,true,null,null);
    }
	
	/**
	 * Query for user-level criteria-group shares: group id and owner from Ptrx_ResourceGroup,
	 * every Ptrx_ResGrpUser column, and LOGICID. constructResGrpUserIdsHashCriteria calls it
	 * twice. First, with isUsrShrApply true, it finds groups shared with the user. Then, with it
	 * false and with technicians and a group set, it lists every complete sharer of those groups.
	 */
	public static SelectQuery getCriteriaResGrpUsrOwnersDO(Long userId, String accessType, boolean isUsrShrApply,ArrayList technicians,Set<Long> groupIdsToBeChecked) throws Exception 
    {    
    	SelectQuery query = new SelectQueryImpl(new Table("Ptrx_ResourceGroup"));
        Column selCol1 = new Column("Ptrx_ResourceGroup","GROUPID");
        Column selCol2 = new Column("Ptrx_ResourceGroup","USERID");
        Column selCol3 = new Column("Ptrx_ResGrpUser","*");
        Column selCol4 = new Column("Ptrx_CriteriaGroupLogic","LOGICID");
        query.addSelectColumn(selCol1);
        query.addSelectColumn(selCol2);
        query.addSelectColumn(selCol3);
        query.addSelectColumn(selCol4);
        
        String[] rgId = {"GROUPID"};
        String[] rguId = {"GROUPID"};
        String[] cglId = {"GROUPID"};
        query.addJoin(new Join("Ptrx_ResourceGroup","Ptrx_ResGrpUser",rgId,rguId,2));
        query.addJoin(new Join("Ptrx_ResGrpUser","Ptrx_CriteriaGroupLogic",rguId,cglId,2));
        
        Criteria crit = new Criteria(new Column("Ptrx_ResGrpUser","ACCESSTYPE"),accessType,0);
         
        // A null or empty technicians list adds no SHAREDUSERID test at all, rather than matching
        // nothing.
        if(technicians!=null && !technicians.isEmpty())
        {
        	crit = crit.and(new Criteria(new Column("Ptrx_ResGrpUser","SHAREDUSERID"),PMPUtils.getQuerySubstituteStringArrayForInputObjectArray(technicians.toArray()),8));
        }
        
        if(groupIdsToBeChecked!=null && !groupIdsToBeChecked.isEmpty())
        {
        	crit = crit.and(new Criteria(new Column("Ptrx_ResGrpUser","GROUPID"),groupIdsToBeChecked.toArray(new Long[0]),8));
        }
        
        // When set, keeps only shares in which userId is either the SHAREDUSERID or the USERID.
        if(isUsrShrApply){
        	Criteria UsrShrCrit = new Criteria(new Column("Ptrx_ResGrpUser","SHAREDUSERID"),userId,0);
        	UsrShrCrit = UsrShrCrit.or(new Criteria(new Column("Ptrx_ResGrpUser","USERID"),userId,0));
        	crit = crit.and(UsrShrCrit);
        }       
        query.setCriteria(crit);
        return query;  
    }
    
    /**
     * Applies the user test, with no technician, group or super-admin filter.
     */
    public static SelectQuery getCriteriaResGrpUsrGrpOwnersDO(Long userId, String accessType) throws Exception 
    {    
    	 return getCriteriaResGrpUsrGrpOwnersDO(userId,accessType,true,null,null,null);
    }
	
    /**
     * User-group counterpart of the owners query. Ptrx_ResGrpUserGroup is joined to the logic
     * table on GROUPID, and to Ptrx_UserGroupMembers on USERGROUPID, so a share comes back once
     * for each member of its user group.
     */
    public static SelectQuery getCriteriaResGrpUsrGrpOwnersDO(Long userId, String accessType, boolean isUsrShrApply,ArrayList technicians,Set<Long> groupIdsToBeChecked,Set<Long> superAdminSharedGroupIds) throws Exception 
    {    
    	SelectQuery query = new SelectQueryImpl(new Table("Ptrx_ResourceGroup"));
        Column selCol1 = new Column("Ptrx_ResourceGroup","GROUPID");
        Column selCol2 = new Column("Ptrx_ResourceGroup","USERID");
        Column selCol3 = new Column("Ptrx_ResGrpUserGroup","*");
        Column selCol4 = new Column("Ptrx_UserGroupMembers","*");
        Column selCol5 = new Column("Ptrx_CriteriaGroupLogic","LOGICID");
        query.addSelectColumn(selCol1);
        query.addSelectColumn(selCol2);
        query.addSelectColumn(selCol3);
        query.addSelectColumn(selCol4);
        query.addSelectColumn(selCol5);
        
        String[] rgId = {"GROUPID"};
        String[] rgugId = {"GROUPID"};
        String[] cglId = {"GROUPID"};
        String[] rgugUGId = {"USERGROUPID"};
        String[] ugmUGId = {"USERGROUPID"};
        query.addJoin(new Join("Ptrx_ResourceGroup","Ptrx_ResGrpUserGroup",rgId,rgugId,1));
        query.addJoin(new Join("Ptrx_ResGrpUserGroup","Ptrx_CriteriaGroupLogic",rgugId,cglId,2));
        query.addJoin(new Join("Ptrx_ResGrpUserGroup","Ptrx_UserGroupMembers",rgugUGId,ugmUGId,2));
        
        Criteria crit = new Criteria(new Column("Ptrx_ResGrpUserGroup","ACCESSTYPE"),accessType,0);
         
        if(technicians!=null && !technicians.isEmpty())
        {
        	// The technician test applies to the user-group members, not to the share row.
        	crit = crit.and(new Criteria(new Column("Ptrx_UserGroupMembers","USERID"),PMPUtils.getQuerySubstituteStringArrayForInputObjectArray(technicians.toArray()),8));
        }
        
        // The super-admin-shared group ids feed a GROUPID test with a different comparator from
        // the groupIdsToBeChecked test below. The test is added only for a non-empty set.
        if(superAdminSharedGroupIds!=null && !superAdminSharedGroupIds.isEmpty())
        {
        	crit = crit.and(new Criteria(new Column("Ptrx_ResGrpUserGroup","GROUPID"),superAdminSharedGroupIds.toArray(new Long[0]),9));
        }
        
        if(groupIdsToBeChecked!=null && !groupIdsToBeChecked.isEmpty())
        {
        	crit = crit.and(new Criteria(new Column("Ptrx_ResGrpUserGroup","GROUPID"),groupIdsToBeChecked.toArray(new Long[0]),8));
        }
        
        if(isUsrShrApply){
        	// The user's user groups are looked up here, so the query matches shares to any of
        	// them, or rows whose USERID matches userId.
        	ArrayList<Long> userGroupIds = PMPUtils.getUserGroupId(userId);
        	Criteria UsrShrCrit = new Criteria(new Column("Ptrx_ResGrpUserGroup","USERGROUPID"),userGroupIds.toArray(new Long[0]),8);
        	UsrShrCrit = UsrShrCrit.or(new Criteria(new Column("Ptrx_ResGrpUserGroup","USERID"),userId,0));
        	crit = crit.and(UsrShrCrit);
        }
		
		query.setCriteria(crit);
        return query;  
    }
    
    /**
     * Criteria rows and logic for a set of groups. The set must not be null. The query is only
     * built here; getCriteriaValue runs it later.
     */
    public static SelectQuery getCriteriaGroupLogic(Set<Long> groupIds) throws Exception 
    {   
    	SelectQuery query = new SelectQueryImpl(new Table("Ptrx_CriteriaGroup"));
    	 Column selCol1 = new Column("Ptrx_CriteriaGroup","*");
          query.addSelectColumn(selCol1);
         
          Column selCol2 = new Column("Ptrx_CriteriaGroupLogic","*");
          query.addSelectColumn(selCol2);
          Join join = new Join("Ptrx_CriteriaGroup","Ptrx_CriteriaGroupLogic", new String[]{"GROUPID"}, new String[]{"GROUPID"},  2);
          query.addJoin(join);
                  Criteria crit = new Criteria(new Column("Ptrx_CriteriaGroup","GROUPID"),groupIds.toArray(new Long[0]),8);
         query.setCriteria(crit);
        
        return query;  
    }
    
     /**
      * Loads the technician and super-admin lists, then delegates with the access type complete.
      */
     public static String constructResGrpUserIdsHashCriteria(Long userId) throws Exception{
    	ArrayList technicians = NestedGroupUtils.getTechnicianIds(); 
    	ArrayList superAdmins = PMPNotificationUtils.getSuperAdminUserIds(true);
    	return constructResGrpUserIdsHashCriteria( userId,superAdmins,technicians);
    }
    public static String constructResGrpUserIdsHashCriteria(Long userId, ArrayList superAdmins, ArrayList technicians) throws Exception
    {
    	return constructResGrpUserIdsHashCriteria( userId, superAdmins, technicians,  "complete");
    }
    
     /**
      * Builds the criteria-group condition for a non-super-admin. It collects criteria groups
      * shared with the user at accessType, directly or through user groups. For each group it
      * gathers the ids that limit it: each complete share's USERID, plus the technicians it
      * reaches directly or as user-group members. A super admin in that chain moves the group to
      * SUPER_ADMIN_MANAGE_OWNED, which has no limit. Groups without such shares fall back to their
      * owner. Groups are keyed by sorted id text and rendered with prefixOR true.
      */
     public static String constructResGrpUserIdsHashCriteria(Long userId, ArrayList superAdmins, ArrayList technicians, String accessType) throws Exception
     {
    	 // Super admins get an empty condition.
    	 if(superAdmins.contains(userId))
    	 {
    		 return "";
    	 }
         HashMap<String,Set<Long>> usrIdsGrpIdMap = new HashMap<String,Set<Long>>();
         Set<Long> superAdminSharedGroupIds = new HashSet<Long>();
         HashMap<Long,Set<Long>> grpIdUsrMap = new HashMap<Long,Set<Long>>();
         HashMap<Long,Set<Long>> grpIdUsrGrpMap = new HashMap<Long,Set<Long>>();
         Set<Long> groupIdsToBeProcessed = new HashSet<Long>();
         // Groups shared with the user itself at accessType. The DataObject is kept for the owner
         // fallback further down.
         SelectQuery shareUsrQuery = getCriteriaResGrpUsrOwnersDO(userId, accessType);
         DataObject dObjUsrLvlShr = PersistenceHandler.persistence.get(shareUsrQuery);
         
         if(dObjUsrLvlShr.containsTable("Ptrx_ResourceGroup"))
         {
        	 Iterator<?> iter = dObjUsrLvlShr.getRows("Ptrx_ResourceGroup");
        	 while(iter.hasNext())
        	 {
        		 Row r = (Row)iter.next();
        		 groupIdsToBeProcessed.add((Long)r.get("GROUPID"));
        	 }
         }
         // Groups reaching the user through a user group. This DataObject is also kept for the
         // fallback.
         SelectQuery shareUsrGrpQuery = getCriteriaResGrpUsrGrpOwnersDO(userId, accessType);
         DataObject dObjUsrGrpLvlShr = PersistenceHandler.persistence.get(shareUsrGrpQuery);
         
         if(dObjUsrGrpLvlShr.containsTable("Ptrx_ResGrpUserGroup"))
         {
        	 Iterator<?> iter = dObjUsrGrpLvlShr.getRows("Ptrx_ResGrpUserGroup");
        	 while(iter.hasNext())
        	 {
        		 Row r = (Row)iter.next();
        		 groupIdsToBeProcessed.add((Long)r.get("GROUPID"));
        	 }
         }
         // No criteria group reaches the user, so there is no condition to add.
         if(groupIdsToBeProcessed.isEmpty())
         {
        	 return "";
         }
         // Only built here; getCriteriaValue runs it at the end.
         SelectQuery criteriaGroupLogic = getCriteriaGroupLogic(groupIdsToBeProcessed);
         // Complete user-level shares of the collected groups to technicians, from any sharer and
         // not only userId, because isUsrShrApply is false.
         SelectQuery manageshareUsrQuery = getCriteriaResGrpUsrOwnersDO(userId,"complete",false,technicians,groupIdsToBeProcessed);
         DataObject dObjUsrLvlManageShr = PersistenceHandler.persistence.get(manageshareUsrQuery);
         
         if(dObjUsrLvlManageShr.containsTable("Ptrx_ResourceGroup"))
         {
        	 Iterator<?> resgrpUsrIter = dObjUsrLvlManageShr.getRows("Ptrx_ResGrpUser");
        	 while(resgrpUsrIter.hasNext())
        	 {
        		 Row resgrpRow = (Row)resgrpUsrIter.next();
        		 Long groupId = (Long)resgrpRow.get("GROUPID");
        		 Long sharedUserId = (Long)resgrpRow.get("SHAREDUSERID");
        		 Long ownerId = (Long)resgrpRow.get("USERID");
        		 // For each share row, a group already marked super-admin shared is ignored. A
        		 // super-admin USERID marks the group. Otherwise USERID joins the group's id set,
        		 // and so does SHAREDUSERID unless it is a super admin; in that case the group's
        		 // set is dropped and the group is marked. Example for group 11: rows (3, 9) then
        		 // (3, 4) give {3, 9, 4}. If 4 were a super admin, group 11 would leave the map
        		 // and be marked.
        		 if(!superAdminSharedGroupIds.contains(groupId))
        		 {
            		 if(!superAdmins.contains(ownerId))
            		 {
            			 grpIdUsrMap = putKeyValueIdMap(grpIdUsrMap,groupId,ownerId);
                		 if(!superAdmins.contains(sharedUserId))
                		 {
                			 grpIdUsrMap = putKeyValueIdMap(grpIdUsrMap,groupId,sharedUserId);
                		 }
                		 else
                		 {
                			 grpIdUsrMap.remove(groupId);
                			 superAdminSharedGroupIds.add(groupId);
                		 }
            		 }
            		 else
            		 {
            			 superAdminSharedGroupIds.add(groupId);
            		 }
        		 }
        	 }
         }
        // Groups already marked need no user-group lookup.
        groupIdsToBeProcessed.removeAll(superAdminSharedGroupIds);
        if(!groupIdsToBeProcessed.isEmpty())
        {
            // Complete user-group shares of the remaining groups, one row per member, with members
            // limited to technicians. The marked set is passed in as well.
            SelectQuery manageshareUsrGrpQuery = getCriteriaResGrpUsrGrpOwnersDO(userId,"complete",false,technicians,groupIdsToBeProcessed,superAdminSharedGroupIds);
            DataObject dObjUsrGrpLvlManageShr = PersistenceHandler.persistence.get(manageshareUsrGrpQuery);
            if(dObjUsrGrpLvlManageShr.containsTable("Ptrx_ResGrpUserGroup"))
            {
            	// Maps each user group to its member ids from the joined member rows, so each
            	// share row below can be expanded into its members.
            	HashMap<Long,Set<Long>> usrgrpUsrMap = new HashMap<Long,Set<Long>>();
            	Iterator<?> usrgrpUserIter = dObjUsrGrpLvlManageShr.getRows("Ptrx_UserGroupMembers");
            	while(usrgrpUserIter.hasNext())
            	{
            		Row usrgrpRow = (Row)usrgrpUserIter.next();
            		Long usergroupId = (Long)usrgrpRow.get("USERGROUPID");
            		Long sharedUserId = (Long)usrgrpRow.get("USERID");
           		    usrgrpUsrMap = putKeyValueIdMap(usrgrpUsrMap,usergroupId,sharedUserId);
            	}
            	Iterator<?> resgrpUsrGroupIter = dObjUsrGrpLvlManageShr.getRows("Ptrx_ResGrpUserGroup");
            	while(resgrpUsrGroupIter.hasNext())
            	{
            		Row resgrpRow = (Row)resgrpUsrGroupIter.next();
            		Long groupId = (Long)resgrpRow.get("GROUPID");
            		Long usergroupId = (Long)resgrpRow.get("USERGROUPID");
            		Long ownerId = (Long)resgrpRow.get("USERID");
            		
            		// Same rule as the user-level pass. A super-admin member removes the group
            		// from both maps and marks it. The break then stops adding that group's other
            		// members. A super-admin USERID removes the group from the user-level map and
            		// marks it.
            		if(!superAdminSharedGroupIds.contains(groupId))
            		{
            			if(!superAdmins.contains(ownerId))
            			{
            				grpIdUsrGrpMap = putKeyValueIdMap(grpIdUsrGrpMap,groupId,ownerId);
                			Set<Long> usrIdList = usrgrpUsrMap.get(usergroupId);
                			for(Long sharedUserId : usrIdList)
            				{
                                    if(!superAdmins.contains(sharedUserId))
                                    {
                                    	grpIdUsrGrpMap = putKeyValueIdMap(grpIdUsrGrpMap,groupId,sharedUserId);
            					}
            					else
            					{
            							grpIdUsrMap.remove(groupId);
                                			grpIdUsrGrpMap.remove(groupId);
            						superAdminSharedGroupIds.add(groupId);
            						break;
            					}
            				}
            			}
            			else
            			{
            				grpIdUsrMap.remove(groupId);
                			superAdminSharedGroupIds.add(groupId);
            			}
            		}
            	}
            }
            // Groups marked in this pass drop out of the remaining set.
            groupIdsToBeProcessed.removeAll(superAdminSharedGroupIds);
        }
         
         // Merges the user-level and user-group ids for each group, sorts them, and renders them
         // as the key, so groups reaching the same people share one clause. Example: group 11 with
         // {9, 3}, and group 12 with {3} plus user-group {9}, both sort to [3, 9], giving one key
         // whose set is {11, 12}. Merged groups leave the user-group map, so the next loop sees
         // only groups without user-level ids.
         for(Long groupId : grpIdUsrMap.keySet())
         {
     		String result = "";
        	if(grpIdUsrGrpMap.get(groupId)!=null)
        	{
        		Set<Long> sharedUserIds = grpIdUsrMap.get(groupId);
        		sharedUserIds.addAll(grpIdUsrGrpMap.get(groupId));
     			ArrayList<Long> userIdsList = new ArrayList<Long>(sharedUserIds);
     			Collections.sort(userIdsList);
     			result  = PasswordHandler.getLongArrayToString(userIdsList.toArray());
     			usrIdsGrpIdMap = putUsrIdsGroupIdMap(usrIdsGrpIdMap,result,groupId);
     			grpIdUsrGrpMap.remove(groupId); 
            }
        	else
        	{
        		Set<Long> sharedUserIds = grpIdUsrMap.get(groupId);
        		ArrayList<Long> userIdsList = new ArrayList<Long>(sharedUserIds);
     			Collections.sort(userIdsList);
     			result  = PasswordHandler.getLongArrayToString(userIdsList.toArray());
     			usrIdsGrpIdMap = putUsrIdsGroupIdMap(usrIdsGrpIdMap,result,groupId);
        	}
        	// A keyed group is finished. Whatever remains in the set afterwards had no complete
        	// technician share.
        	groupIdsToBeProcessed.remove(groupId);
         }
         
         // Groups reached only through user-group shares.
         for(Long groupId : grpIdUsrGrpMap.keySet())
         {
     		String result = "";
     		Set<Long> sharedUserIds = grpIdUsrGrpMap.get(groupId);
     		ArrayList<Long> userIdsList = new ArrayList<Long>(sharedUserIds);
  			Collections.sort(userIdsList);
  			result  = PasswordHandler.getLongArrayToString(userIdsList.toArray());
  			usrIdsGrpIdMap = putUsrIdsGroupIdMap(usrIdsGrpIdMap,result,groupId);
     		groupIdsToBeProcessed.remove(groupId);
         }
         
         // Fallback for groups without a complete technician share: the group owner from the first
         // fetch's Ptrx_ResourceGroup rows, keyed by the single id text, so getCriteriaValue
         // renders USERID = owner. A super-admin owner marks the group instead.
         if(!groupIdsToBeProcessed.isEmpty())
         {
             Iterator<?> usrLvlShrIter = dObjUsrLvlShr.getRows("Ptrx_ResourceGroup",new Criteria(new Column("Ptrx_ResourceGroup","GROUPID"),groupIdsToBeProcessed.toArray(new Long[0]),8));
        	 while(usrLvlShrIter.hasNext())
        	 {
        		 Row r = (Row)usrLvlShrIter.next();
        		 Long groupId = (Long)r.get("GROUPID");
        		 Long ownerId = (Long)r.get("USERID");
        		 groupIdsToBeProcessed.remove(groupId);
        		 
        		 if(superAdmins.contains(ownerId))
        		 {
        			 superAdminSharedGroupIds.add(groupId);
        			 continue;
        		 }
        		 String result = ownerId.toString();
     			 usrIdsGrpIdMap = putUsrIdsGroupIdMap(usrIdsGrpIdMap,result,groupId);
        	 }
         }
         
         // Same fallback, using the user-group fetch, for groups not found in the user-level rows.
         if(!groupIdsToBeProcessed.isEmpty())
         {
             Iterator<?> usrGrpLvlShrIter = dObjUsrGrpLvlShr.getRows("Ptrx_ResourceGroup",new Criteria(new Column("Ptrx_ResourceGroup","GROUPID"),groupIdsToBeProcessed.toArray(new Long[0]),8));
        	 while(usrGrpLvlShrIter.hasNext())
        	 {
        		 Row r = (Row)usrGrpLvlShrIter.next();
        		 Long groupId = (Long)r.get("GROUPID");
        		 Long ownerId = (Long)r.get("USERID");
        		 groupIdsToBeProcessed.remove(groupId);
        		 
        		 if(superAdmins.contains(ownerId))
        		 {
        			 superAdminSharedGroupIds.add(groupId);
        			 continue;
        		 }
        		 String result = ownerId.toString();
     			 usrIdsGrpIdMap = putUsrIdsGroupIdMap(usrIdsGrpIdMap,result,groupId);
        	 }
         }
         // Marked groups are rendered under the reserved key, with no owner limit.
         if(!superAdminSharedGroupIds.isEmpty())
         {
        	 usrIdsGrpIdMap.put("SUPER_ADMIN_MANAGE_OWNED", superAdminSharedGroupIds);
         }

         // With prefixOR true, every clause, the first included, is preceded by ' OR '.
         return getCriteriaValue(usrIdsGrpIdMap,criteriaGroupLogic,true);
     }
    /**
     * Adds groupId to the set under userIds, creating the set on first use. The map is changed in
     * place and also returned, which matches how callers reassign it.
     */
    private static HashMap<String,Set<Long>> putUsrIdsGroupIdMap(HashMap<String,Set<Long>> usrIdsGrpIdMap, String userIds,Long groupId)
    {
		if(usrIdsGrpIdMap.containsKey(userIds)){
			Set<Long> groupIds = usrIdsGrpIdMap.get(userIds);
			groupIds.add(groupId);
			usrIdsGrpIdMap.put(userIds,groupIds);
		}
		else
		{
			Set<Long> groupIds = new HashSet<Long>();
			groupIds.add(groupId);
			usrIdsGrpIdMap.put(userIds,groupIds);
		}
    	return usrIdsGrpIdMap;
    }
    
    /**
     * Adds valueId to the set under keyId, creating the set when the key is new. Repeats are
     * ignored, and the same map is returned.
     */
    private static HashMap<Long,Set<Long>> putKeyValueIdMap(HashMap<Long,Set<Long>> inputMap, Long keyId,Long valueId)
    {
		if(inputMap.containsKey(keyId)){
			Set<Long> valueIds = inputMap.get(keyId);
			if(!valueIds.contains(valueId)){
				valueIds.add(valueId);
				inputMap.put(keyId,valueIds);
			}
			
		}
		else
		{
			Set<Long> valueIds = new HashSet<Long>();
			valueIds.add(valueId);
			inputMap.put(keyId,valueIds);
		}
    	return inputMap;
    }

    /**
     * Same shape as the list form of getCriteriaGroupDO, limited to one group id.
     */
    public static SelectQuery getCriteriaGroupDO(Long groupId) throws Exception
    {   
        //Ptrx_ResourceGroup is base Table .      
        Table baseTable = new Table("Ptrx_ResourceGroup"); 
        SelectQuery query = new SelectQueryImpl(baseTable);
        
        Column col = new Column("Ptrx_ResourceGroup","*");
        query.addSelectColumn(col);
        
        //JOIN-1
        String[] grpId = {"GROUPID"};
        
        Column col3 = new Column("Ptrx_CriteriaGroup","*");
        query.addSelectColumn(col3);  
        
        //JOIN-2
        String[] grpId2 = {"GROUPID"};
        col3 = new Column("Ptrx_CriteriaGroup","*");
        query.addSelectColumn(col3); 
        query.addJoin(new Join("Ptrx_ResourceGroup", "Ptrx_CriteriaGroup", grpId, grpId2, 2));
        
        //JOIN-3
        String[] grpId3 = {"GROUPID"};
        Column col2 = new Column("Ptrx_CriteriaGroupLogic","*");
        query.addSelectColumn(col2);  
        query.addJoin(new Join("Ptrx_CriteriaGroup", "Ptrx_CriteriaGroupLogic", grpId2, grpId3, 2));
        
        Column col1 = new Column("Ptrx_ResourceGroup","GROUPID");
        Criteria crit = new Criteria(col1,groupId,0);
        query.setCriteria(crit);
        return query;  
    }
    
    /**
     * Renders one group's criteria with prefixOR false, so the text starts with the clause itself.
     */
    public static String getCriteriaQuery(Long groupId,ArrayList superAdmins, ArrayList technicians) throws Exception
    {    	
    	SelectQuery query = getCriteriaGroupDO(groupId);
    	String totalQuery  = "";
    	if(query!=null){
    		totalQuery = getCriteriaValue(query, superAdmins, technicians, false);
    	}
    	return totalQuery;
    }  
    
    /**
     * Returns the USERID of the group's Ptrx_ResourceGroup row in the given DataObject. Returns
     * null when the DataObject is null or has no Ptrx_ResourceGroup rows. A null owner then goes
     * into the super-admin check in getCriteriaGroupOwners.
     */
    public static Long getResGrpOwnerId(DataObject dataObj,Long grpId) throws Exception
    {    	
    	Long ownerId = null ;
    	if(dataObj!=null && dataObj.containsTable("Ptrx_ResourceGroup")){
    		Criteria crit = new Criteria(new Column("Ptrx_ResourceGroup","GROUPID"),grpId,0);
    		Row row = dataObj.getRow("Ptrx_ResourceGroup",crit);
    		ownerId=(Long)row.get("USERID");
    	}
    	return ownerId;
    }
    
    /**
     * Groups shared directly with the user at complete access.
     */
    public static ArrayList getManagedResGrpUser(Long userId) throws Exception{
        return getSharedResGrpUser(userId,"complete");
    }
    /**
     * Group ids of direct shares to the user at the given access type, in row order. Shares
     * through user groups are not included.
     */
    public static ArrayList getSharedResGrpUser(Long userId,String accessType) throws Exception
    {    	
    	Criteria crit = new Criteria(new Column("Ptrx_ResGrpUser","SHAREDUSERID"),userId,0);
    	crit = crit.and(new Criteria(new Column("Ptrx_ResGrpUser","ACCESSTYPE"),accessType,0));
    	DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResGrpUser",crit);
    	Iterator it =dataObj.getRows("Ptrx_ResGrpUser");
    	ArrayList al = new ArrayList();
    	while(it.hasNext())
    	{
    		Row rw = (Row)it.next();
    		Long groupId =(Long) rw.get("GROUPID");
    		al.add(groupId);
    	}
    	
    	return al;
    }
    
    /**
     * Same lookup for a list of access types; a null or empty list accepts any type.
     */
    public static ArrayList getSharedResGrpUser(Long userId,String[] accessTypeList) throws Exception
    {    	
    	Criteria crit = new Criteria(new Column("Ptrx_ResGrpUser","SHAREDUSERID"),userId,0);
    	if(accessTypeList!=null && accessTypeList.length!=0){
    		crit = crit.and(new Criteria(new Column("Ptrx_ResGrpUser","ACCESSTYPE"),accessTypeList,8));
    	}
    	DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResGrpUser",crit);
    	Iterator it =dataObj.getRows("Ptrx_ResGrpUser");
    	ArrayList al = new ArrayList();
    	while(it.hasNext())
    	{
    		Row rw = (Row)it.next();
    		Long groupId =(Long) rw.get("GROUPID");
    		al.add(groupId);
    	}
    	
    	return al;
    }
    
     /**
      * Counts Ptrx_CriteriaGroup rows on every call and returns true when the count is zero.
      */
     public static boolean isCriGrpNotExists() throws Exception{
                int noOfGroups = PersistenceHandler.getRowCount("Ptrx_CriteriaGroup","GROUPID");
                if(noOfGroups>0){
                    return false;
                }
                return true;
     }
     
     /**
      * True when the ENABLEOPTIMIZEDQUERY setting is enabled.
      */
     public static boolean isOptimizedQueryChangeAllowed() throws Exception
     {
         return PMPUtils.isSettingEnabled("ENABLEOPTIMIZEDQUERY");
      	 
     }
     
    /**
     * Group members with complete user-level shares, across all users and groups; access type is
     * the only filter.
     */
    public static SelectQuery getStaticResGrpUserDO() throws Exception{
        SelectQuery query = null;
        Table baseTable = new Table("Ptrx_ResourceGroupMembers");
        query = new SelectQueryImpl(baseTable);
        
        Column col = new Column("Ptrx_ResourceGroupMembers","*");
        query.addSelectColumn(col);
        
        String[] grpId = {"GROUPID"};
        
        
        Column col3 = new Column("Ptrx_ResGrpUser","*");
        query.addSelectColumn(col3);  
        
        String[] grpId2 = {"GROUPID"};
        
        col3 = new Column("Ptrx_ResGrpUser","*");
        query.addSelectColumn(col3); 
        query.addJoin(new Join("Ptrx_ResourceGroupMembers", "Ptrx_ResGrpUser", grpId, grpId2, 2));
        
        Criteria crit = new Criteria(new Column("Ptrx_ResGrpUser","ACCESSTYPE"),"complete",0);
        
        query.setCriteria(crit);
        return query;
    }
    
    /**
     * Group members with complete user-group shares, across all users and groups.
     */
    public static SelectQuery getStaticResGrpUserGrpDO() throws Exception{
        SelectQuery query = null;
        Table baseTable = new Table("Ptrx_ResourceGroupMembers");
        query = new SelectQueryImpl(baseTable);
        
        Column col = new Column("Ptrx_ResourceGroupMembers","*");
        query.addSelectColumn(col);
        
        String[] grpId = {"GROUPID"};
        
        
        Column col3 = new Column("Ptrx_ResGrpUserGroup","*");
        query.addSelectColumn(col3);  
        
        String[] grpId2 = {"GROUPID"};
        
        col3 = new Column("Ptrx_ResGrpUserGroup","*");
        query.addSelectColumn(col3); 
        query.addJoin(new Join("Ptrx_ResourceGroupMembers", "Ptrx_ResGrpUserGroup", grpId, grpId2, 2));
        
        Criteria crit = new Criteria(new Column("Ptrx_ResGrpUserGroup","ACCESSTYPE"),"complete",0);
        
        query.setCriteria(crit);
        return query;
    }
    
    /**
     * Returns the ids whose owned resources a criteria group covers: the group's owner, plus each
     * technician it is shared with at complete access, directly or as a member of a sharing user
     * group. Returns null as soon as the owner or any such sharer is a super admin, and callers
     * read null as no owner limit. Example: owner 3 with one direct complete share to technician 9
     * and no user-group share gives [9, 3]. technicians must not be null.
     */
    public static ArrayList getCriteriaGroupOwners(Long ownerId, Long grpId,ArrayList superAdmins, ArrayList technicians) throws Exception{
    	if(superAdmins.contains(ownerId))
   	 	{
   		 return null;
   	 	}
    	Criteria crit = new Criteria(new Column("Ptrx_ResGrpUser","GROUPID"),grpId,0);
       	crit = crit.and(new Criteria(new Column("Ptrx_ResGrpUser","ACCESSTYPE"),"complete",0));
        crit = crit.and(new Criteria(new Column("Ptrx_ResGrpUser","SHAREDUSERID"),PMPUtils.getQuerySubstituteStringArrayForInputObjectArray(technicians.toArray()),8));
       	DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResGrpUser",crit);
       	Iterator<?> it =dataObj.getRows("Ptrx_ResGrpUser");
       	ArrayList<Long> al = new ArrayList<Long>();
       	while(it.hasNext())
       	{
       		Row rw = (Row)it.next();
	    	Long userId =(Long) rw.get("SHAREDUSERID");
	    	if(superAdmins.contains(userId))
	    	{
	    		return null;
	    	}
       		al.add(userId);
       	}
       	// The owner is added after the direct sharers unless already present.
       	if(!al.contains(ownerId)){
       		al.add(ownerId);
       	}
       	
       	SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_UserGroupMembers"));
        Column column = new Column("Ptrx_UserGroupMembers","*");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_ResGrpUserGroup","*");
        queryImpl.addSelectColumn(column);

        Join join = new Join("Ptrx_UserGroupMembers", "Ptrx_ResGrpUserGroup", new String[]{"USERGROUPID"},
                new String[]{"USERGROUPID"},  2);
        queryImpl.addJoin(join);

        Criteria criteria = new Criteria(new Column("Ptrx_ResGrpUserGroup","GROUPID"),grpId,0);
         criteria = criteria.and(new Criteria(new Column("Ptrx_ResGrpUserGroup","ACCESSTYPE"),"complete",0));
         criteria = criteria.and(new Criteria(new Column("Ptrx_UserGroupMembers","USERID"),PMPUtils.getQuerySubstituteStringArrayForInputObjectArray(technicians.toArray()), 8));
         // The member query also tests USERID against the ids collected so far, passed as a Long
         // array.
         criteria = criteria.and(new Criteria(new Column("Ptrx_UserGroupMembers","USERID"),al.toArray(new Long[0]), 9));
        queryImpl.setCriteria(criteria);

        DataObject dataObj1 = PersistenceHandler.persistence.get(queryImpl);
       	Iterator<?> it1 =dataObj1.getRows("Ptrx_UserGroupMembers");
       	while(it1.hasNext())
       	{
       		Row rw1 = (Row)it1.next();
	    	Long userId =(Long) rw1.get("USERID");
	    	// A super-admin member returns null, even if ids were already collected.
	    	if(superAdmins.contains(userId)){
	    		return null;
	    	}
       		al.add(userId);
       	}
       	return al;
    }    
    /**
     * The accounts of the resources of the given resource groups (ids separated by commas) with
     * the access code of each user who reaches them (the codes of getPasswordInventoryExportQuery:
     * 1 owner, 2 complete, higher codes read-only and read-write shares; the smallest wins) as
     * PasswdIntAccessType1, with ACCOUNTID, RESOURCEID and USERID. With userOnly, only the rows of
     * userId. Only numeric ids go into the text: each group id is parsed as a number.
     */
    public static String NewPasswordInventoryExportQuery(String groupIds, boolean userOnly, Long userId) throws Exception
    {
        // Each token is trimmed, so '12, 15' gives 12,15. A blank token, as in '12,,15', makes
        // Long.parseLong throw NumberFormatException, which reaches the caller.
        StringBuilder ids = new StringBuilder();
        for (String id : groupIds == null ? new String[0] : groupIds.split(",")) {
            ids.append(ids.length() == 0 ? "" : ",").append(Long.parseLong(id.trim()));
        }
        // Only a null groupIds gets here, because an empty string splits into one empty token and
        // fails in parseLong. The resulting 'in (NULL)' is never true in SQL, so no rows come
        // back.
        if (ids.length() == 0) {
            ids.append("NULL");
        }
        // min() keeps the smallest code, so the order of these numbers sets the precedence between
        // share paths. Codes 9 and 10 are not used in this query.
        int uOwner = 1;
        int uComplete = 2;
        int uaccUserRO = 3;
        int accUserRW = 4;
        int uaccUserGrpRO = 5;
        int uaccUserGrpRW = 6;
        int uresUserRO = 7;
        int uresUserRW = 8;
        int uresGrpUserRO = 11;
        int uresGrpUserRW = 12;
        int uresGrpUserGrpRO = 13;
        int uresGrpUserGrpRW = 14;
        // Example: a user who owns a resource (1) and also holds a read-only account share on it
        // (3) gets 1 for each of its accounts. A read-write account share (4) together with a
        // read-only resource share (7) gives 4.
        String query = "select t1.accid as ACCOUNTID,t1.resid as RESOURCEID,t1.userid as USERID,min(t1.uniqueid) as PasswdIntAccessType1 from ( ";
        query += "select Ptrx_Resource.RESOURCEID as resid,Ptrx_Account.ACCOUNTID as accid,Ptrx_Owner.USERID as userid,"+uOwner+" as uniqueid from Ptrx_Resource inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID inner join Ptrx_Owner on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID UNION ALL ";
        // Each arm maps its share text with CASE: '%readonly%' is tested first, then
        // '%readwrite%', and any other text counts as 2. UNION ALL keeps duplicate rows until the
        // GROUP BY collapses them.
        query += "select Ptrx_Resource.RESOURCEID as resid,Ptrx_AccountUser.ACCOUNTID as accid,Ptrx_AccountUser.SHAREDUSERID as userid,(CASE WHEN Ptrx_AccountUser.ACCESSTYPE LIKE '%readonly%' then "+uaccUserRO+" else  (CASE WHEN Ptrx_AccountUser.ACCESSTYPE LIKE '%readwrite%'  then "+accUserRW+"  else "+uComplete+" end)end) as uniqueid from Ptrx_AccountUser inner join Ptrx_Account on Ptrx_AccountUser.ACCOUNTID=Ptrx_Account.ACCOUNTID inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID UNION ALL select Ptrx_Resource.RESOURCEID as resid,Ptrx_AccountUserGroup.ACCOUNTID as accid,Ptrx_UserGroupMembers.USERID as userid,(CASE WHEN Ptrx_AccountUserGroup.ACCESSTYPE LIKE '%readonly%' then "+uaccUserGrpRO+" else  (CASE WHEN Ptrx_AccountUserGroup.ACCESSTYPE LIKE '%readwrite%'  then "+uaccUserGrpRW+"  else 2 end)end) as uniqueid from Ptrx_AccountUserGroup inner join Ptrx_Account on Ptrx_AccountUserGroup.ACCOUNTID=Ptrx_Account.ACCOUNTID inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID inner join Ptrx_UserGroupMembers on Ptrx_AccountUserGroup.USERGROUPID=Ptrx_UserGroupMembers.USERGROUPID UNION ALL select Ptrx_ResourceUser.RESOURCEID as resid , Ptrx_Account.ACCOUNTID as accid, Ptrx_ResourceUser.SHAREDUSERID as userid,(CASE WHEN Ptrx_ResourceUser.ACCESSTYPE LIKE '%readonly%' then "+uresUserRO+" else  (CASE WHEN Ptrx_ResourceUser.ACCESSTYPE like '%readwrite%'  then "+uresUserRW+"  else 2 end)end) as uniqueid from Ptrx_ResourceUser inner join Ptrx_Account on Ptrx_Account.RESOURCEID = Ptrx_ResourceUser.RESOURCEID UNION ALL select  Ptrx_ResUserGroup.RESOURCEID as resid, Ptrx_Account.ACCOUNTID as accid,Ptrx_UserGroupMembers.USERID as userid,(CASE WHEN Ptrx_ResUserGroup.ACCESSTYPE like '%readonly%' then "+uresGrpUserRO+" else  (CASE WHEN Ptrx_ResUserGroup.ACCESSTYPE like '%readwrite%'  then "+uresGrpUserRW+"  else 2 end)end) as uniqueid from  Ptrx_ResUserGroup inner join Ptrx_Account on  Ptrx_ResUserGroup.RESOURCEID=Ptrx_Account.RESOURCEID inner join Ptrx_UserGroupMembers on  Ptrx_ResUserGroup.USERGROUPID=Ptrx_UserGroupMembers.USERGROUPID UNION ALL select Ptrx_ResourceGroupMembers.RESOURCEID as resid,Ptrx_Account.ACCOUNTID as accid, Ptrx_ResGrpUser.SHAREDUSERID as userid,(CASE WHEN Ptrx_ResGrpUser.ACCESSTYPE LIKE '%readonly%' then "+uresGrpUserRO+" else  (CASE WHEN Ptrx_ResGrpUser.ACCESSTYPE LIKE '%readwrite%'  then "+uresGrpUserRW+"  else 2 end)end) as uniqueid from  Ptrx_ResGrpUser inner join Ptrx_ResourceGroupMembers on  Ptrx_ResGrpUser.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Account on Ptrx_Account.RESOURCEID=Ptrx_ResourceGroupMembers.RESOURCEID UNION ALL Select Ptrx_ResourceGroupMembers.RESOURCEID as resid , Ptrx_Account.ACCOUNTID as accid, Ptrx_UserGroupMembers.USERID as userid,(CASE WHEN Ptrx_ResGrpUserGroup.ACCESSTYPE LIKE '%readonly%' then "+uresGrpUserGrpRO+" else  (CASE WHEN Ptrx_ResGrpUserGroup.ACCESSTYPE LIKE '%readwrite%'  then "+uresGrpUserGrpRW+"  else 2 end)end) as uniqueid from Ptrx_ResGrpUserGroup inner join Ptrx_ResourceGroupMembers on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResGrpUserGroup.GROUPID inner join  Ptrx_Account on Ptrx_Account.RESOURCEID = Ptrx_ResourceGroupMembers.RESOURCEID inner join Ptrx_UserGroupMembers on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID";
        // Keeps only resources that are members of the requested groups.
        query += " ) as t1 where t1.resid in (select Ptrx_ResourceGroupMembers.RESOURCEID from Ptrx_ResourceGroupMembers where Ptrx_ResourceGroupMembers.GROUPID in (" + ids + "))";
        if (userOnly) {
            // userId must be non-null when userOnly is set. longValue() puts it into the text as a
            // plain number.
            query += " and t1.userid=" + userId.longValue();
        }
        // One row per account, resource and user.
        query += " GROUP BY t1.accid,t1.resid,t1.userid";
        return query;
    }

    /**
     * Builds the full inventory report. It is the same UNION ALL of share paths as
     * NewPasswordInventoryExportQuery, plus criteria-group arms from getCriteriaQuery. It is
     * wrapped per database with login, name, role, decrypted resource and account names, type,
     * description and location. Only resources in the id range of the thread's organisation are
     * kept.
     */
    public static String getPasswordInventoryExportQuery() throws Exception{
        SelectQuery query = null;
        Table baseTable = new Table("Ptrx_ResGrpUser");
        query = new SelectQueryImpl(baseTable);
        
        Column col = new Column("Ptrx_ResGrpUser","*");
        query.addSelectColumn(col);
        
        String[] grpId1 = {"GROUPID"};
        String[] grpId4 = {"GROUPID"};
        
        Column col3 = new Column("Ptrx_ResourceGroup","*");
        query.addSelectColumn(col3);  
        
        String[] grpId2 = {"GROUPID"};
        col3 = new Column("Ptrx_CriteriaGroupLogic","*");
        query.addSelectColumn(col3);  
        String[] grpId5 = {"GROUPID"};
        col3 = new Column("Ptrx_CriteriaGroup","*");
        query.addSelectColumn(col3);
        query.addJoin(new Join("Ptrx_ResGrpUser", "Ptrx_ResourceGroup", grpId1, grpId4, 2));
        query.addJoin(new Join("Ptrx_ResGrpUser", "Ptrx_CriteriaGroup", grpId1, grpId5, 2));
        query.addJoin(new Join("Ptrx_ResGrpUser", "Ptrx_CriteriaGroupLogic", grpId1, grpId2, 2));
        // Every user-level share of every group, with its resource group, criteria rows and logic,
        // for getCriteriaQuery with share type 7.
        DataObject dataObj = PersistenceHandler.persistence.get(query);
        
        Table baseTable1 = new Table("Ptrx_ResGrpUserGroup");
        query = new SelectQueryImpl(baseTable1);
        
        col = new Column("Ptrx_ResGrpUserGroup","*");
        query.addSelectColumn(col);
        
        String[] grpId6 = {"GROUPID"};
        
        col3 = new Column("Ptrx_ResourceGroup","*");
        query.addSelectColumn(col3);  
        
        col3 = new Column("Ptrx_CriteriaGroupLogic","*");
        query.addSelectColumn(col3);  
        col3 = new Column("Ptrx_CriteriaGroup","*");
        query.addSelectColumn(col3);
        query.addJoin(new Join("Ptrx_ResGrpUserGroup", "Ptrx_ResourceGroup", grpId6, grpId4, 2));
        query.addJoin(new Join("Ptrx_ResGrpUserGroup", "Ptrx_CriteriaGroup", grpId6, grpId5, 2));
        query.addJoin(new Join("Ptrx_ResGrpUserGroup", "Ptrx_CriteriaGroupLogic", grpId6, grpId2, 2));
        
        // Every user-group share, in the same shape, for share type 9.
        DataObject dataObj1 = PersistenceHandler.persistence.get(query);        
        
        // The thread's organisation id must have an entry in the range map. Otherwise idRange is
        // null and reading its bounds throws NullPointerException. The bounds limit t2.resid in
        // the final WHERE.
        Long orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
        HashMap<Long,Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
        Long[] idRange = orgIdRangeMap.get(orgId);
        Long startId = idRange[0];
        Long endId = idRange[1];
        String mspCriteria = "t2.resid BETWEEN '"+startId+"' AND '"+endId+"'";
        // 7 selects the user-level arm shapes. Any other value, here 9, selects the user-group
        // shapes.
        String criteriaQuery1 = getCriteriaQuery(dataObj,7);
        String criteriaQuery2 = getCriteriaQuery(dataObj1,9);
        // Same ranking as NewPasswordInventoryExportQuery, plus 9 and 10 for user-level
        // criteria-group shares.
        int uOwner = 1;
            int uComplete = 2;
            int uaccUserRO = 3;    
        int accUserRW = 4;    
            int uaccUserGrpRO = 5;   
        int uaccUserGrpRW = 6;    
        int uresUserRO = 7;  
            int uresUserRW = 8;  
            int uresUserGrpRO = 9;  
            int uresUserGrpRW = 10;  
            int uresGrpUserRO = 11;
        int uresGrpUserRW = 12;
        int uresGrpUserGrpRO = 13;
        int uresGrpUserGrpRW = 14;
        String finalQuery = "select t1.resid as resid,t1.accid as accid,t1.userid as userid,min(t1.uniqueid) as accesstype from ( ";
            finalQuery += "select Ptrx_Resource.RESOURCEID as resid,Ptrx_Account.ACCOUNTID as accid,Ptrx_Owner.USERID as userid,"+uOwner+" as uniqueid from Ptrx_Resource inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID inner join Ptrx_Owner on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID UNION ALL ";
            finalQuery += "select Ptrx_Resource.RESOURCEID as resid,Ptrx_AccountUser.ACCOUNTID as accid,Ptrx_AccountUser.SHAREDUSERID as userid,(CASE WHEN Ptrx_AccountUser.ACCESSTYPE LIKE '%readonly%' then "+uaccUserRO+" else  (CASE WHEN Ptrx_AccountUser.ACCESSTYPE LIKE '%readwrite%'  then "+accUserRW+"  else "+uComplete+" end)end) as uniqueid from Ptrx_AccountUser inner join Ptrx_Account on Ptrx_AccountUser.ACCOUNTID=Ptrx_Account.ACCOUNTID inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID UNION ALL select Ptrx_Resource.RESOURCEID as resid,Ptrx_AccountUserGroup.ACCOUNTID as accid,Ptrx_UserGroupMembers.USERID as userid,(CASE WHEN Ptrx_AccountUserGroup.ACCESSTYPE LIKE '%readonly%' then "+uaccUserGrpRO+" else  (CASE WHEN Ptrx_AccountUserGroup.ACCESSTYPE LIKE '%readwrite%'  then "+uaccUserGrpRW+"  else 2 end)end) as uniqueid from Ptrx_AccountUserGroup inner join Ptrx_Account on Ptrx_AccountUserGroup.ACCOUNTID=Ptrx_Account.ACCOUNTID inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID inner join Ptrx_UserGroupMembers on Ptrx_AccountUserGroup.USERGROUPID=Ptrx_UserGroupMembers.USERGROUPID UNION ALL select Ptrx_ResourceUser.RESOURCEID as resid , Ptrx_Account.ACCOUNTID as accid, Ptrx_ResourceUser.SHAREDUSERID as userid,(CASE WHEN Ptrx_ResourceUser.ACCESSTYPE LIKE '%readonly%' then "+uresUserRO+" else  (CASE WHEN Ptrx_ResourceUser.ACCESSTYPE like '%readwrite%'  then "+uresUserRW+"  else 2 end)end) as uniqueid from Ptrx_ResourceUser inner join Ptrx_Account on Ptrx_Account.RESOURCEID = Ptrx_ResourceUser.RESOURCEID UNION ALL select  Ptrx_ResUserGroup.RESOURCEID as resid, Ptrx_Account.ACCOUNTID as accid,Ptrx_UserGroupMembers.USERID as userid,(CASE WHEN Ptrx_ResUserGroup.ACCESSTYPE like '%readonly%' then "+uresGrpUserRO+" else  (CASE WHEN Ptrx_ResUserGroup.ACCESSTYPE like '%readwrite%'  then "+uresGrpUserRW+"  else 2 end)end) as uniqueid from  Ptrx_ResUserGroup inner join Ptrx_Account on  Ptrx_ResUserGroup.RESOURCEID=Ptrx_Account.RESOURCEID inner join Ptrx_UserGroupMembers on  Ptrx_ResUserGroup.USERGROUPID=Ptrx_UserGroupMembers.USERGROUPID UNION ALL select Ptrx_ResourceGroupMembers.RESOURCEID as resid,Ptrx_Account.ACCOUNTID as accid, Ptrx_ResGrpUser.SHAREDUSERID as userid,(CASE WHEN Ptrx_ResGrpUser.ACCESSTYPE LIKE '%readonly%' then "+uresGrpUserRO+" else  (CASE WHEN Ptrx_ResGrpUser.ACCESSTYPE LIKE '%readwrite%'  then "+uresGrpUserRW+"  else 2 end)end) as uniqueid from  Ptrx_ResGrpUser inner join Ptrx_ResourceGroupMembers on  Ptrx_ResGrpUser.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Account on Ptrx_Account.RESOURCEID=Ptrx_ResourceGroupMembers.RESOURCEID UNION ALL Select Ptrx_ResourceGroupMembers.RESOURCEID as resid , Ptrx_Account.ACCOUNTID as accid, Ptrx_UserGroupMembers.USERID as userid,(CASE WHEN Ptrx_ResGrpUserGroup.ACCESSTYPE LIKE '%readonly%' then "+uresGrpUserGrpRO+" else  (CASE WHEN Ptrx_ResGrpUserGroup.ACCESSTYPE LIKE '%readwrite%'  then "+uresGrpUserGrpRW+"  else 2 end)end) as uniqueid from Ptrx_ResGrpUserGroup inner join Ptrx_ResourceGroupMembers on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResGrpUserGroup.GROUPID inner join  Ptrx_Account on Ptrx_Account.RESOURCEID = Ptrx_ResourceGroupMembers.RESOURCEID inner join Ptrx_UserGroupMembers on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID";
            if(criteriaQuery1 != "")
            {
                // Criteria-group arms get 9 or 10 for user-level shares and 13 or 14 for
                // user-group shares, using the same CASE rule on their accesslevel column.
                finalQuery += " UNION ALL select t.resid as resid,t.accid as accid,t.userid as userid,(CASE WHEN t.accesslevel like '%readonly%' then "+uresUserGrpRO+" else  (CASE WHEN t.accesslevel like '%readwrite%'  then "+uresUserGrpRW+"  else 2 end)end) as uniqueid from ( "+criteriaQuery1+" ) as t";
            }
            if(criteriaQuery2 != "")
            {
                finalQuery += " UNION ALL select t.resid as resid,t.accid as accid,t.userid as userid,(CASE WHEN t.accesslevel like '%readonly%' then "+uresGrpUserGrpRO+" else  (CASE WHEN t.accesslevel like '%readwrite%'  then "+uresGrpUserGrpRW+"  else 2 end)end) as uniqueid from ("+criteriaQuery2+" ) as t";
            }
            // The inner query ends here. Its accesstype is the smallest code for each account,
            // resource and user.
            finalQuery += "   ) as t1 GROUP BY t1.accid,t1.resid,t1.userid ";

            
           
            // Outer query per database. PostgreSQL uses decryptschar and ||. SQL Server uses
            // decryptbykeyautocert with cert_id and +. The default branch uses AES_DECRYPT and
            // CONCAT. Its inner joins drop users without an authorized role and resources without
            // a Ptrx_ResourceSystemMembers row, and a user holding several roles appears once per
            // role.
            if(PersistenceHandler.isPGSQL)
        {
        	finalQuery = "select AaaLogin.NAME as \"User Name\",AaaUser.MIDDLE_NAME||AaaUser.LAST_NAME as \"Full Name\",AaaRole.NAME as \"Role\",decryptschar(Ptrx_Resource.RESOURCENAME,'"+PMPUtils.getEnterpriseInfo()+"') as \"Resource Name\",decryptschar(Ptrx_Account.LOGINNAME,'"+PMPUtils.getEnterpriseInfo()+"') as \"Account Name\", t2.accesstype as \"PasswdIntAccessType1\",Ptrx_ResourceSystem.OPERATINGSYSTEM as \"Resource Type\",Ptrx_Resource.RESOURCEDESC as \"ResourceDesc\",PTRX_RESOURCE.LOCATION as \"Location\" from ("+finalQuery+" ) as t2 inner join Ptrx_Account on Ptrx_Account.ACCOUNTID=t2.accid inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=PTRX_ACCOUNT.RESOURCEID inner join AaaLogin on AaaLogin.USER_ID=t2.userid inner join AaaUser on AaaUser.USER_ID=AaaLogin.USER_ID  inner join AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join AaaAuthorizedRole on AaaAuthorizedRole.ACCOUNT_ID=AaaAccount.ACCOUNT_ID inner join AaaRole on AaaRole.ROLE_ID=AaaAuthorizedRole.ROLE_ID inner join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystem.OSID=Ptrx_ResourceSystemMembers.OSID where " + mspCriteria + " ORDER BY AAALogin.NAME";
        }
        else if(PersistenceHandler.isMSSQL) {
        	finalQuery = "select AaaLogin.NAME as \"User Name\",AaaUser.MIDDLE_NAME+AaaUser.LAST_NAME as \"Full Name\",AaaRole.NAME as \"Role\",CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+PMPUtils.getEnterpriseInfo()+"'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) as \"Resource Name\",CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+PMPUtils.getEnterpriseInfo()+"'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) as \"Account Name\", t2.accesstype as \"PasswdIntAccessType1\",Ptrx_ResourceSystem.OPERATINGSYSTEM as \"Resource Type\",Ptrx_Resource.RESOURCEDESC as \"ResourceDesc\",Ptrx_Resource.LOCATION as \"Location\" from ("+finalQuery+" ) as t2 inner join Ptrx_Account on Ptrx_Account.ACCOUNTID=t2.accid inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=PTRX_ACCOUNT.RESOURCEID inner join AaaLogin on AaaLogin.USER_ID=t2.userid inner join AaaUser on AaaUser.USER_ID=AaaLogin.USER_ID  inner join AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join AaaAuthorizedRole on AaaAuthorizedRole.ACCOUNT_ID=AaaAccount.ACCOUNT_ID inner join AaaRole on AaaRole.ROLE_ID=AaaAuthorizedRole.ROLE_ID inner join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystem.OSID=Ptrx_ResourceSystemMembers.OSID where " + mspCriteria + " ORDER BY AAALogin.NAME";
        }
        else
        {
            finalQuery = "select AaaLogin.NAME as \"User Name\",CONCAT(AaaUser.MIDDLE_NAME,AaaUser.LAST_NAME) as \"Full Name\",AaaRole.NAME as \"Role\",cast(AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'"+PMPUtils.getEnterpriseInfo()+"') as char) as \"Resource Name\",cast(AES_DECRYPT(Ptrx_Account.LOGINNAME,'"+PMPUtils.getEnterpriseInfo()+"') as char) as  \"Account Name\", t2.accesstype as \"PasswdIntAccessType1\",Ptrx_ResourceSystem.OPERATINGSYSTEM as \"Resource Type\",Ptrx_Resource.RESOURCEDESC as \"ResourceDesc\",Ptrx_Resource.LOCATION as \"Location\" from ("+finalQuery+" ) as t2 inner join Ptrx_Account on Ptrx_Account.ACCOUNTID=t2.accid inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID inner join AaaLogin on AaaLogin.USER_ID=t2.userid inner join AaaUser on AaaUser.USER_ID=AaaLogin.USER_ID  inner join AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join AaaAuthorizedRole on AaaAuthorizedRole.ACCOUNT_ID=AaaAccount.ACCOUNT_ID inner join AaaRole on AaaRole.ROLE_ID=AaaAuthorizedRole.ROLE_ID inner join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystem.OSID=Ptrx_ResourceSystemMembers.OSID where " + mspCriteria + " ORDER BY AaaLogin.NAME";
        }
        
        return finalQuery;
    }
    /**
     * Builds the criteria-group arms of the export. For each logic row it adds two SELECTs over
     * resources meeting the group's criteria. One reports the sharers: SHAREDUSERID for type 7,
     * user-group members otherwise. The other reports the share row's USERID. Both carry
     * ACCESSTYPE as accesslevel, and both are limited to the owners from getCriteriaGroupOwners
     * unless it returns null. The super-admin and technician lists are fetched again for every
     * group.
     */
    public static String getCriteriaQuery(DataObject dataObj, int shareType) throws Exception
    {    	
        String totalQuery  = "";
        if(shareType == 7){
            dataObj.getRows("Ptrx_ResGrpUser");
        }else{
            dataObj.getRows("Ptrx_ResGrpUserGroup");
        }
        
            Iterator it0 = dataObj.getRows("Ptrx_CriteriaGroupLogic");
            while(it0.hasNext())
            {
                Row row = (Row)it0.next();
                int count=0;
                boolean isSuperAdminShared = false;
                ArrayList userIds = null;
                Long grpId =(Long)row.get("GROUPID"); 
        
                Criteria crit = new Criteria(new Column("Ptrx_ResourceGroup","GROUPID"),grpId,0);
                // The group's Ptrx_ResourceGroup row comes from the joined share data. Its USERID
                // is the owner passed to getCriteriaGroupOwners.
                Row rw1 = dataObj.getRow("Ptrx_ResourceGroup",crit);
                Long ownerId =(Long)rw1.get("USERID"); 

                crit = new Criteria(new Column("Ptrx_CriteriaGroup","GROUPID"),grpId,0);
                Iterator it2 = dataObj.getRows("Ptrx_CriteriaGroup",crit);
                String logic = (String)row.get("LOGICVALUE");
                ArrayList superAdmins = PMPNotificationUtils.getSuperAdminUserIds(true);
                ArrayList technicians = NestedGroupUtils.getTechnicianIds();
                userIds = getCriteriaGroupOwners(ownerId,grpId,superAdmins,technicians);
                if(userIds==null)
                {
                	isSuperAdminShared = true;
                }
                String criteriaQuery = PasswordViewHandler.constructCriteriaGroupCriteria(it2,logic);
                // 'UNION ALL ' separates groups; within a group, the second SELECT carries its own
                // separator.
                if(!totalQuery.equals("")){
                    totalQuery += "UNION ALL ";
                }

                if(shareType == 7){
                    if(isSuperAdminShared){
                        // The share table is joined on the group id alone, so every share row of
                        // the group pairs with every account whose resource meets the criteria.
                        totalQuery += " (select Ptrx_Resource.RESOURCEID as resid , Ptrx_Account.ACCOUNTID as accid ,Ptrx_ResGrpUser.SHAREDUSERID as userid , Ptrx_ResGrpUser.ACCESSTYPE  as accesslevel from Ptrx_Resource inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID inner join Ptrx_Owner on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID inner join Ptrx_ResGrpUser on  Ptrx_ResGrpUser.GROUPID="+grpId+" where "+criteriaQuery+" )";
                        totalQuery += "UNION ALL (select Ptrx_Resource.RESOURCEID as resid , Ptrx_Account.ACCOUNTID as accid ,Ptrx_ResGrpUser.USERID as userid , Ptrx_ResGrpUser.ACCESSTYPE  as accesslevel from Ptrx_Resource inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID inner join Ptrx_Owner on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID  inner join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID inner join Ptrx_ResGrpUser on  Ptrx_ResGrpUser.GROUPID="+grpId+" where "+criteriaQuery+" )";
                    }else{
                        totalQuery += " (select Ptrx_Resource.RESOURCEID as resid , Ptrx_Account.ACCOUNTID as accid ,Ptrx_ResGrpUser.SHAREDUSERID as userid , Ptrx_ResGrpUser.ACCESSTYPE  as accesslevel from Ptrx_Resource inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID inner join Ptrx_Owner on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID inner join Ptrx_ResGrpUser on  Ptrx_ResGrpUser.GROUPID="+grpId+" where Ptrx_Owner.USERID IN "+PasswordHandler.getLongArrayToString(userIds.toArray())+" AND  "+criteriaQuery+" )";
                        totalQuery += "UNION ALL (select Ptrx_Resource.RESOURCEID as resid , Ptrx_Account.ACCOUNTID as accid ,Ptrx_ResGrpUser.USERID as userid , Ptrx_ResGrpUser.ACCESSTYPE  as accesslevel from Ptrx_Resource inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID inner join Ptrx_Owner on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID  inner join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID inner join Ptrx_ResGrpUser on  Ptrx_ResGrpUser.GROUPID="+grpId+" where Ptrx_Owner.USERID IN "+PasswordHandler.getLongArrayToString(userIds.toArray())+" AND  "+criteriaQuery+" )";
                    }
                }else{
                    if(isSuperAdminShared){                                 
                        // User-group shares expand to one row per member through
                        // Ptrx_UserGroupMembers. The second arm reports the share row's USERID
                        // without that expansion.
                        totalQuery += " (select Ptrx_Resource.RESOURCEID as resid , Ptrx_Account.ACCOUNTID as accid ,Ptrx_UserGroupMembers.USERID as userid , Ptrx_ResGrpUserGroup.ACCESSTYPE  as accesslevel from Ptrx_Resource inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID inner join Ptrx_Owner on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID  inner join Ptrx_ResGrpUserGroup on  Ptrx_ResGrpUserGroup.GROUPID="+ grpId +" inner join Ptrx_UserGroupMembers on Ptrx_ResGrpUserGroup.USERGROUPID=Ptrx_UserGroupMembers.USERGROUPID where "+criteriaQuery+" )";
                        totalQuery += " UNION ALL (select Ptrx_Resource.RESOURCEID as resid , Ptrx_Account.ACCOUNTID as accid ,Ptrx_ResGrpUserGroup.USERID as userid , Ptrx_ResGrpUserGroup.ACCESSTYPE  as accesslevel from Ptrx_Resource inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID inner join Ptrx_Owner on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID inner join Ptrx_ResGrpUserGroup on  Ptrx_ResGrpUserGroup.GROUPID="+ grpId +" where "+criteriaQuery+" )";
                    }else{                                  
                        totalQuery += " (select Ptrx_Resource.RESOURCEID as resid , Ptrx_Account.ACCOUNTID as accid ,Ptrx_UserGroupMembers.USERID as userid , Ptrx_ResGrpUserGroup.ACCESSTYPE  as accesslevel from Ptrx_Resource inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID inner join Ptrx_Owner on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID  inner join Ptrx_ResGrpUserGroup on  Ptrx_ResGrpUserGroup.GROUPID="+ grpId +" inner join Ptrx_UserGroupMembers on Ptrx_ResGrpUserGroup.USERGROUPID=Ptrx_UserGroupMembers.USERGROUPID where Ptrx_Owner.USERID IN "+PasswordHandler.getLongArrayToString(userIds.toArray())+" AND  "+criteriaQuery+" )";
                        totalQuery += " UNION ALL (select Ptrx_Resource.RESOURCEID as resid , Ptrx_Account.ACCOUNTID as accid ,Ptrx_ResGrpUserGroup.USERID as userid , Ptrx_ResGrpUserGroup.ACCESSTYPE  as accesslevel from Ptrx_Resource inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID inner join Ptrx_Owner on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID inner join Ptrx_ResGrpUserGroup on  Ptrx_ResGrpUserGroup.GROUPID="+ grpId +" where Ptrx_Owner.USERID IN "+PasswordHandler.getLongArrayToString(userIds.toArray())+" AND  "+criteriaQuery+" )";
                    }
                }
            }
        return totalQuery;
    }
    
    /**
     * Turns an export access code back into a name: '1' is owned, '2' complete, '12' readwrite,
     * '9' readonly. null gives complete, and any text not listed, such as '99', gives readonly.
     */
    public static String getAccessType(String access) throws Exception 
    {    	
    	 String[] complete = {"2"};
    	 // The even codes 4 to 14 are the read-write codes of the export queries.
    	 String[] readwrite ={"4","6","8","10","12","14"};
    	 List completeList = Arrays.asList(complete);
    	 List readwriteList = Arrays.asList(readwrite);
    	 String accessType = "complete";
    	 if(access != null)
    	 {
    		if (access.equals("1"))
    			accessType = "owned";    		 
    		else if(completeList.contains(access))
    			accessType = "complete";    		 
    		else if(readwriteList.contains(access))
    			accessType = "readwrite";
    		else
    			accessType = "readonly";	 
    	 }
    	 return accessType;
    }    
}
