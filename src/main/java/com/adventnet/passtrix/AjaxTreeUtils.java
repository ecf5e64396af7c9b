/*
 * Builds the JSON node lists that a jstree view loads one level at a time, for two trees of
 * resource groups: a global tree keyed on GLOBAL_PARENT_ID and a per-owner resource tree keyed on
 * PARENT_ID. getChildrenOfNode picks the tree. The resource tree then takes either the owned path
 * or the shared path, and the owner of a shared node is found through Ptrx_ResGrpUser or
 * Ptrx_ResGrpUserGroup. Each path selects rows through the persistence API, or through raw SQL
 * built from templates whose ${...} placeholders are filled per view, per MSP organisation id
 * range and per user. Every row becomes a node through constructJson. Expanded nodes are written
 * to Ptrx_ResourceState or Ptrx_RootNodeResourceState, and later reads use them to mark nodes
 * opened. Several reads switch the PMPThreadLocal organisation filter off and back on in a finally
 * block, and exceptions are mostly logged and swallowed so callers get null, false or a partial
 * list.
 */
package com.adventnet.passtrix;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPRoleUtil;
import com.adventnet.passtrix.role.util.PMPUser;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instances hold no fields, so an instance method depends only on its arguments, the database and
 * static settings such as MSPUtil.isMSPEnabled; static and instance helpers can be mixed freely.
 */
public class AjaxTreeUtils {
	/**
	 * The logger is named after NestedGroupUtils, so records from this class appear under that
	 * name; every catch block logs at Level.ALL together with the exception.
	 */
	private static Logger log = Logger.getLogger(
			NestedGroupUtils.class.getName());
	/**
	 * Same text as the id given to the SQL node in populateDefaultNodes, which writes the literal
	 * there rather than using this constant.
	 */
	public static final String SQLPASSWORDS = "SQLPASSWORDS";
	
	/**
	 * Returns true when at least one Ptrx_ResourceGroup row has both the given PARENT_ID and the
	 * given USERID. If the lookup throws, the exception is logged and false is returned.
	 */
	public boolean hasChildren(Long userId, Long parentId)
	{
		boolean hasChildren=false;
		try {
			Criteria cr1 = new Criteria(
					new Column("Ptrx_ResourceGroup", "PARENT_ID"), parentId,
					0);
			Criteria cr2 = new Criteria(
					new Column("Ptrx_ResourceGroup", "USERID"), userId,
					0);
			// Both conditions are joined with and, so a child owned by another user does not
			// count.
			Criteria cr3 = cr1.and(cr2);
			try {
				DataObject dObj1 = PersistenceHandler.persistence.get(
						"Ptrx_ResourceGroup", cr3);
				// Only emptiness matters here; neither the number of matching rows nor their
				// contents are read.
				if(!(dObj1.isEmpty()))
				{
					hasChildren=true;
				}
			} catch (Exception ex) {
				// The inner and outer catch blocks do the same thing; either way the flag stays
				// false.
				log.log(Level.ALL, ex.getMessage(), ex);
				ex.printStackTrace();
			}
		} catch (Exception ex) {
			log.log(Level.ALL, ex.getMessage(), ex);
			ex.printStackTrace();
		}
		return hasChildren;
	}
	
	
	/** This method checks whether the global parent id has child or not*/
	public boolean nodeHasChildren(Long globalParentId)
	{
		// Starts false, and becomes true only when a qualifying row is found below.
		boolean nodeHasChildren = false;
		try
		{
			// Rows are chosen by GLOBAL_PARENT_ID, the parent link of the global tree, not by
			// PARENT_ID as in hasChildren.
			Criteria cr1 = new Criteria(new Column("Ptrx_ResourceGroup", "GLOBAL_PARENT_ID"),globalParentId,0);
			Criteria cr2 = new Criteria(new Column("Ptrx_ResourceGroup", "GROUPNAME"),"Default Group",1);
			Criteria cr31 = new Criteria(new Column("Ptrx_ResourceGroup", "GROUPNAME"),"Resource Groups",1);
			// The two GROUPNAME filters and the GROUPID -2 filter below are anded with the
			// GLOBAL_PARENT_ID filter into a single criteria.
			Criteria cr32 = new Criteria (new Column ("Ptrx_ResourceGroup","GROUPID"),new Long(-2),1);
			Criteria cr3=cr31.and(cr32);
			Criteria cr4 = cr1.and(cr2);
			// cr5 joins all four conditions, so every filter must hold for a row to be returned.
			Criteria cr5 = cr3.and(cr4);
			try
			{
				DataObject dObj1 = PersistenceHandler.persistence.get ("Ptrx_ResourceGroup", cr5);
				// The query result is not enough on its own: a row also needs a USERID other than
				// -2. For example, rows with USERIDs -2, -2 and 7 give true at the third row,
				// while rows with only -2 give false.
				Iterator it = dObj1.getRows("Ptrx_ResourceGroup");
				while (it.hasNext())
				{
					Row r = (Row)it.next();
					Long cId = (Long)r.get("USERID");
					// The loop stops at the first row that passes, since one such row settles the
					// answer.
					if(cId.longValue() != -2)
					{
						nodeHasChildren = true;
						break;
					}
				}
				
			}catch (Exception ex) {
				log.log(Level.ALL, ex.getMessage(), ex);
				ex.printStackTrace();
			}
		} catch (Exception ex) {
			log.log(Level.ALL, ex.getMessage(), ex);
			ex.printStackTrace();
		}
		return nodeHasChildren;
	}
	
	/**
	 * isSuperAdmin and groupIdFromSubTree reach only the resource-tree path; the global path
	 * ignores them. Null is returned only if an exception escapes the chosen helper.
	 */
	public JSONArray getChildrenOfNode(Long userId, Long parentId,String viewName, boolean isGlobalTree, Long landingServerId ,boolean isSuperAdmin, Long loginId,String groupIdFromSubTree)
	{
		try
		{
			JSONArray jsonArray = null;
			// The global tree is laid out by GLOBAL_PARENT_ID across owners; the resource tree
			// follows PARENT_ID within one owner's hierarchy.
			if (isGlobalTree)
			{
				jsonArray = getChildrenOfNodeForGlobalTree(userId,parentId,viewName,landingServerId,loginId);
			}
			else 
			{
				// The resource-tree path further splits into owned and shared children, depending
				// on who owns parentId.
				jsonArray = this.getChildrenOfNodeForResourceTree(userId,parentId,viewName,landingServerId,isSuperAdmin, loginId,groupIdFromSubTree);
			}
			return jsonArray;
		}
		catch (Exception ex) {
			log.log(Level.ALL, ex.getMessage(), ex);
			ex.printStackTrace();
		}
		// Reached only when an exception escapes the selected branch; the helpers usually catch
		// their own and return null themselves.
		return null;
	}
	
	/**Query for the default groups owned by or shared to the user, shown under the Default Groups node of the global tree
	 */
	public static String globalTreeDefaultGroups="select USERID, GLOBAL_PARENT_ID,GROUPID,GROUPNAME from ((select Ptrx_ResourceGroup.USERID, Ptrx_ResourceGroup.GLOBAL_PARENT_ID as GLOBAL_PARENT_ID ,Ptrx_ResourceGroup.GROUPID as GROUPID,Ptrx_ResourceGroup.GROUPNAME as GROUPNAME from Ptrx_ResourceGroup as Ptrx_ResourceGroup where Ptrx_ResourceGroup.GROUPNAME like 'Default Group' and Ptrx_ResourceGroup.USERID=${USER:USER_ID} ${MSP}) union (select Ptrx_ResourceGroup.USERID, Ptrx_ResourceGroup.GLOBAL_PARENT_ID as GLOBAL_PARENT_ID ,Ptrx_ResourceGroup.GROUPID as GROUPID,Ptrx_ResourceGroup.GROUPNAME as GROUPNAME from (Ptrx_ResGrpUser as Ptrx_ResGrpUser inner join Ptrx_ResourceGroup as Ptrx_ResourceGroup on Ptrx_ResGrpUser.GROUPID = Ptrx_ResourceGroup.GROUPID) where Ptrx_ResGrpUser.SHAREDUSERID=${USER:USER_ID} and Ptrx_ResourceGroup.GROUPNAME like 'Default Group' ${MSP}) union (select Ptrx_ResourceGroup.USERID, Ptrx_ResourceGroup.GLOBAL_PARENT_ID as GLOBAL_PARENT_ID ,Ptrx_ResourceGroup.GROUPID as GROUPID,Ptrx_ResourceGroup.GROUPNAME as GROUPNAME from (Ptrx_ResGrpUserGroup as Ptrx_ResGrpUserGroup inner join Ptrx_ResourceGroup as Ptrx_ResourceGroup on Ptrx_ResGrpUserGroup.GROUPID = Ptrx_ResourceGroup.GROUPID) where Ptrx_ResGrpUserGroup.USERGROUPID in ${USERGROUPIDS:USERGROUPIDS} and Ptrx_ResourceGroup.GROUPNAME like 'Default Group' ${MSP})) as t1 order by GROUPNAME;";
	/**This method returns the children of user's global tree
	 */
	public JSONArray getChildrenOfNodeForGlobalTree(Long userId, Long parentId,String viewName,Long landingServerId,Long loginId)
	{
		// Three parent ids are handled. -1000 builds the root level, -10001 lists the Default
		// Groups children, and any other id lists the global children of that group.
		try
		{
			JSONArray jsonArray = new JSONArray();
			// The list created here is replaced right away by the stored opened ids of this user.
			ArrayList openedNodes = new ArrayList();
			// Opened ids are read before setOpenedNodes stores the node being expanded, so that
			// node enters the list only on a later request.
			openedNodes = getOpenedNodes(userId);
			/** If the parentId = -1000 i.e the default id then this means that the children of the root node need to be fetched */
			if(parentId.longValue() != -1000 && parentId.longValue() != -10001)
			{
				/**Before proceeding with getting the data the node which is opened by the user needs to be persisted in the data base.
				 * The purpose of it is to perform the following tasks
				 * When the user makes fresh login and the user expands some node and loads it then this should be reflected when the page is loaded next time
				 */
				setOpenedNodes(parentId,userId);
				// These three lists start empty and are filled below. accessibleGroups is used by
				// the default views, manageGroups by the resource-tab and landing-server views,
				// and groupNodes decides whether a row becomes a folder node.
				ArrayList accessibleGroups = new ArrayList();
				ArrayList groupNodes = new ArrayList();
				ArrayList manageGroups = new ArrayList();
				/**
				 * Get all the resource groups which are shared to the particular user
				 */
				accessibleGroups = NestedGroupUtils.getAccessibleGroups(loginId);
				// A row whose GROUPID is in groupNodes is drawn as an expandable folder; every
				// other row is drawn as a leaf group.
				groupNodes = NestedGroupUtils.getGroupNodes();
				/**get the group id for which complete access has been given*/
				manageGroups =NestedGroupUtils.getManageGroupIds(loginId);
				// This empty data object is replaced when the query result is fetched further
				// down.
				DataObject dObj = PersistenceHandler.persistence.constructDataObject();
				SelectQuery sq1 = new SelectQueryImpl (new Table ("Ptrx_ResourceGroup"));
				String defaultViewInTree = null;
				// Only PasswordTab and AutoLogonTab look up a preferred view. For other views
				// defaultViewInTree stays null, so no row gets the default-pin icon.
				if (viewName.equals("PasswordTab"))
				{
					defaultViewInTree =  AutoLogonHelperUtil.getUserPreferredView("RESOURCETABVIEW", userId);
				}
				else if(viewName.equals("AutoLogonTab"))
				{
					defaultViewInTree = AutoLogonHelperUtil.getUserPreferredView("HOMETABVIEW", userId);
				}
				// Four columns are selected and the rows are sorted on GROUPNAME, so the children
				// come back ordered by name.
				sq1.addSelectColumn(new Column("Ptrx_ResourceGroup","GROUPID"));
				sq1.addSelectColumn(new Column("Ptrx_ResourceGroup","USERID"));
				sq1.addSelectColumn(new Column("Ptrx_ResourceGroup","GLOBAL_PARENT_ID"));
				sq1.addSelectColumn(new Column("Ptrx_ResourceGroup","GROUPNAME"));
				sq1.addSortColumn(new SortColumn("Ptrx_ResourceGroup", "GROUPNAME", true, false));
				/** For the root node, the children are the groups whose global parent is 0 or the root node itself */
				Long[] gPId = new Long[2];
				// The organisation's root node id is compared with parentId below, and it also
				// serves as one of the two parent values for root children.
				Long rootNodeId = MSPUtil.getRootNodeIdForOrg();
				// gPId holds 0 and the root node id; the root's children are the rows whose
				// GLOBAL_PARENT_ID equals either value.
				gPId[0] = new Long (0);
				gPId[1] = new Long(rootNodeId);
				Criteria cr5;
				// Root children are matched against both values in gPId; any other parent is
				// matched against parentId alone.
				if(parentId.equals(rootNodeId))	{
					// Adding a Criteria for getting the children of the node
					if(MSPUtil.isMSPEnabled) {
						Long orgId = null;
						orgId = MSPUtil.getOrgIdLongFromThreadLocal();
						HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
						Long[] idRange = orgIdRangeMap.get(orgId);
						// idRange is the two-element start and end pair for the organisation, and
						// it is used as the GROUPID condition.
						Criteria cr11 = new Criteria (new Column("Ptrx_ResourceGroup", "GROUPID"), idRange, 14);
						Criteria cr1 = new Criteria(new Column("Ptrx_ResourceGroup", "GROUPNAME"), "Default Group", 1);
						// gPId is passed as a list value for GLOBAL_PARENT_ID, matching either 0
						// or the root node id.
						Criteria cr2 = new Criteria(new Column("Ptrx_ResourceGroup", "GLOBAL_PARENT_ID"), gPId, 8);
						Criteria cr3 = new Criteria (new Column("Ptrx_ResourceGroup", "USERID"), new Integer(-2), 1);
						Criteria cr4 = cr1.and(cr2);
						cr4 = cr4.and(cr3);
						cr5 = cr11.and(cr4);
					}
					else {
						Criteria cr1 = new Criteria(new Column("Ptrx_ResourceGroup", "GROUPNAME"), "Default Group", 1);
						Criteria cr2 = new Criteria(new Column("Ptrx_ResourceGroup", "GLOBAL_PARENT_ID"), gPId, 8);
						Criteria cr3 = new Criteria (new Column("Ptrx_ResourceGroup", "USERID"), new Integer(-2), 1);
						Criteria cr4 = cr1.and(cr2);
						cr5 = cr4.and(cr3);
					}
				}
				else {
					// A non-root parent keeps the same USERID -2 condition but matches
					// GLOBAL_PARENT_ID to parentId directly.
					if(MSPUtil.isMSPEnabled) {
						Long orgId = null;
						orgId = MSPUtil.getOrgIdLongFromThreadLocal();
						HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
						Long[] idRange = orgIdRangeMap.get(orgId);
						Criteria cr11 = new Criteria (new Column("Ptrx_ResourceGroup", "GROUPID"), idRange, 14);
						Criteria cr3 = new Criteria (new Column("Ptrx_ResourceGroup", "USERID"), new Integer(-2), 1);
						// This condition is equality on the expanded node's id, in contrast with
						// the two-value list used for the root.
						Criteria cr4 = new Criteria (new Column ("Ptrx_ResourceGroup", "GLOBAL_PARENT_ID"), parentId, 0);
						cr4 = cr4.and(cr3);
						cr5 = cr11.and(cr4);
					}
					else {
						Criteria cr3 = new Criteria (new Column("Ptrx_ResourceGroup", "USERID"), new Integer(-2), 1);
						Criteria cr4 = new Criteria (new Column ("Ptrx_ResourceGroup", "GLOBAL_PARENT_ID"), parentId, 0);
						cr5 = cr4.and(cr3);
					}
				}
				
				sq1.setCriteria(cr5);
				// The select runs with the single criteria built above, and the rows come back
				// sorted by group name.
				dObj = PersistenceHandler.persistence.get (sq1);
				String url = "";
				// The home view is used as PASSTYPE in group URLs and in the table details of each
				// node.
				String passType = ResourceUtils.getHomeView();
				// When this setting is on and the user has the ResourceGroup feature role, groups
				// the user cannot reach are still listed, as disabled-looking "foreignresource"
				// nodes with the plain treePin icon.
				boolean isUnsharedGroupsVisible = PMPUtils.isSettingEnabled("UNSHAREDGROUPSVISIBLEGLOBALTREE");
				Iterator it = dObj.getRows("Ptrx_ResourceGroup");
				while (it.hasNext())
				{
					// url is reset for each row because the landing-server branch sets it only for
					// managed groups; without the reset, a foreign node would carry the previous
					// row's URL.
					url = "";
					Row r = (Row)it.next();
					Long gId = (Long)r.get("GROUPID");
					Long globalPId = (Long)r.get("GLOBAL_PARENT_ID");
					String gName =(String)r.get("GROUPNAME");
					// Folder rows and leaf rows take different paths. Folders get a children flag,
					// while leaves get a view-specific URL and access check.
					if (groupNodes.contains(gId)){
						// Id -1 is the root node outside MSP, as the root-level branch shows, so
						// it is not listed again as a child.
						if(gId.longValue() != -1)
						{
							// nodeHasChildren runs one query for each folder row, which decides
							// whether jstree shows an expander.
							boolean hasChildren = this.nodeHasChildren(gId);
							/** If the icon for the node has to be modified then this need to be mentioned with the type param as per the jstree documentation
							 * replace the class with html with which the image needs to be replaced
							 */
							String icon = null;
							// The preferred view is compared as a string, so a group id 42 matches
							// the stored value "42". setOpenedNodes inserts only when no row
							// exists yet, so repeating the call for parentId adds nothing.
							if(defaultViewInTree != null && defaultViewInTree.equals(String.valueOf(gId))){
								icon = "icon-default-pin tr-icons treePinDefault";
								/**
								 * If the node is set as defaultview in the tree then automatically get under opened state in the next login after changing the tab.
								 */
								setOpenedNodes(parentId,userId);
							}
							// Folder nodes are passed with isDisabled true and the placeholder
							// data "node", so they have no view URL of their own.
							jsonArray.put(constructJson(String.valueOf(gId),String.valueOf(globalPId),gName,hasChildren,icon,"node",true,"node",userId,openedNodes));
						}
					}
					else
					{
						// Leaf groups start with the normal pin icon, which the default-view check
						// may replace.
						String icon = "icon-pin tr-icons treePin" ;
						if( defaultViewInTree != null &&  defaultViewInTree.equals(String.valueOf(gId))){
							icon = "icon-default-pin tr-icons treePinDefault";
							/**
							 * If the node is set as defaultview in the tree then automatically get under opened state in the next login after changing the tab.
							 */
							setOpenedNodes(parentId,userId);
						}
						// Each view has its own URL builder and its own access list: resource tab
						// uses manageGroups, landing server uses manageGroups, and the other views
						// use accessibleGroups.
						if (viewName.equals("ResourceTabView"))
						{
							url = constructUrlForResourceTabGroups(viewName, userId, String.valueOf(gId));
							// Managed groups are listed as "resource". Unmanaged ones appear only
							// through the visibility setting below, or not at all.
							if(manageGroups.contains(gId)){
								jsonArray.put(constructJson(String.valueOf(gId), String.valueOf(globalPId),gName,false,icon,url,false,"resource", userId,openedNodes));
							}
							else
							{
								// Roles.FeatureRole.get("ResourceGroup") is resolved on each row;
								// the role check is repeated for every unmanaged group.
								if (isUnsharedGroupsVisible && (PMPUserUtil.isUserWithFeatureRole(userId, (Roles.FeatureRole.get("ResourceGroup").roleName))))
								{
									 icon = "treePin";
									 jsonArray.put(constructJson(String.valueOf(gId), String.valueOf(globalPId),gName,false,icon,url,false,"foreignresource", userId,openedNodes));
								}
							}
						}
						else if (viewName.equals("LSResAssociationView"))
						{
							// In the landing-server view a URL is built only for managed groups,
							// so a foreign node keeps the empty url from the reset.
							if(manageGroups.contains(gId))
							{
								// groupType "all" asks the landing-server view for every resource
								// of the group.
								url = constructUrlForLandingServerGroups(viewName, userId, "all","" + gId,landingServerId);
								jsonArray.put(constructJson(String.valueOf(gId), String.valueOf(globalPId),gName,false,icon,url,false,"resource", userId,openedNodes));
							}
							else
							{
								// Same visibility rule as the resource tab: the setting and the
								// ResourceGroup feature role must both hold.
								if (isUnsharedGroupsVisible && (PMPUserUtil.isUserWithFeatureRole(userId, (Roles.FeatureRole.get("ResourceGroup").roleName))))
								{
									 icon = "treePin";
									 jsonArray.put(constructJson(String.valueOf(gId), String.valueOf(globalPId),gName,false,icon,url,false,"foreignresource", userId,openedNodes));
								}
							}
						}
						else
						{
							// In the default views, both the URL and the table details are built
							// before the access check, so a foreign node can carry them too.
							url = constructUrlForGroups(viewName, userId, String.valueOf(gId), passType, gName);
							// The true argument marks that the passwords/resources toggle is shown
							// for group nodes.
							JSONObject tableDetailsJson = constructJsonForNode(viewName, userId, passType, "", gName,true,gId); 
							// Membership is tested on the Long GROUPID, so the access lists must
							// hold Long values for a match.
							if(accessibleGroups.contains(gId))
							{
								jsonArray.put(constructJson(String.valueOf(gId), String.valueOf(globalPId),gName,false,icon,url,false,"resource", userId,openedNodes,tableDetailsJson));
							}
							else
							{
								if(isUnsharedGroupsVisible && PMPUserUtil.isUserWithFeatureRole(userId, (Roles.FeatureRole.get("ResourceGroup").roleName))){
									icon = "treePin";
									// The isUnshared flag goes into the table details, letting the
									// client tell a visible but unshared group from an accessible
									// one.
									tableDetailsJson.put("isUnshared", true);
									jsonArray.put(constructJson(String.valueOf(gId),String.valueOf(globalPId),gName,false,icon,url,false,"foreignresource",userId,openedNodes,tableDetailsJson));
								}
							}
						}
					}
				}
			}
			else
			{
				// -10001 is the id given to the Default Groups node at the root level, so
				// expanding that node comes here.
				if(parentId.longValue() == -10001){
					// The user's group ids fill the IN clause of the third union part of the
					// query.
					ArrayList userGroupIds1 = PMPUtils.getUserGroupId(userId);
					String userGroupIds = new String();
					// An empty list becomes "(NULL)", so "USERGROUPID in (NULL)" matches no row
					// and only direct ownership and direct shares remain.
					if(userGroupIds1.size()==0)
					{
						userGroupIds = "(NULL)";
					}
					else{
						userGroupIds = PasswordHandler.getLongArrayToString(userGroupIds1.toArray());
					}
					String query = new String();
					// The MSP fragment is placed into all three union parts through ${MSP};
					// outside MSP the placeholder is removed.
					if(MSPUtil.isMSPEnabled){
						Long orgId = null;
						orgId = MSPUtil.getOrgIdLongFromThreadLocal();
						HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
						Long[] idRange = orgIdRangeMap.get(orgId);
						Long startId = idRange[0];
						Long endId = idRange[1];
						// For a range of 1000 to 1999 the fragment reads " and
						// Ptrx_ResourceGroup.GROUPID  BETWEEN 1000 AND 1999".
						String mspCriteria =" and Ptrx_ResourceGroup.GROUPID  BETWEEN "+startId+" AND "+endId+"";
						query = globalTreeDefaultGroups;
						// replaceAll takes a regular expression, so the $, { and } of each
						// placeholder are escaped. Every occurrence is replaced, and ${MSP}
						// appears three times in the template.
						query = query.replaceAll("\\$\\{MSP\\}", mspCriteria);
						query = query.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
						query = query.replaceAll("\\$\\{USERGROUPIDS\\:USERGROUPIDS\\}",userGroupIds);
					}
					else{
						// Outside MSP the same substitutions run, with ${MSP} replaced by an empty
						// string.
						query = globalTreeDefaultGroups;
						query = query.replaceAll("\\$\\{MSP\\}", "");
						query = query.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
						query = query.replaceAll("\\$\\{USERGROUPIDS\\:USERGROUPIDS\\}",userGroupIds);
					}
					// The union query is run as raw SQL over a connection that the finally block
					// below closes.
					RelationalAPI relapi = RelationalAPI.getInstance();
					DataSet ds = null;
					String url = "";
					String passType = ResourceUtils.getHomeView();
					Connection conn=null;
					try{
						// The connection is opened inside the try, so a failure to open it is
						// printed and an empty array is returned.
						conn = relapi.getConnection();
						ds = relapi.executeQuery(query,conn);
						JSONObject tableDetailsJson = null;
						while(ds.next()){
							Long gId = (Long)ds.getValue("GROUPID");
							Long globalPId = (Long)ds.getValue("GLOBAL_PARENT_ID");
							// USERID is the owner of the default group, which may be another user
							// who shared it.
							Long ownerId  = ds.getAsLong("USERID");
							// getUserName runs one query per row; it returns an empty name when
							// the lookup throws.
							String userName = getUserName(ownerId);
							String gName = (String)ds.getValue("GROUPNAME");
							// The owner's name is put before the group name, so an owner named
							// admin gives the label "admin's Default Group".
							gName=userName+"'s "+gName ;
							String icon = "icon-pin tr-icons treePin" ;
							// In the landing-server view, tableDetailsJson stays null because it
							// is declared outside the loop and is only set in the other branch.
							if(viewName.equals("LSResAssociationView")) {
								url  = constructUrlForLandingServerGroups(viewName,userId,"all",String.valueOf(gId),landingServerId);
							}
							else {
								url = constructUrlForGroups(viewName,userId,String.valueOf(gId),passType,gName);
								tableDetailsJson = this.constructJsonForNode(viewName, userId, passType, "", gName,true, gId);
							}
							
							// Default groups are listed as "predefined" leaves with the normal pin
							// icon.
							jsonArray.put(constructJson(String.valueOf(gId), String.valueOf(globalPId),gName,false,icon,url,false,"predefined", userId,openedNodes,tableDetailsJson));
						}
						// A failure while closing the data set is printed and does not prevent the
						// connection from being closed in finally.
						if(ds!=null) {
							try {
								ds.close();
							}catch(Exception e2) {
								e2.printStackTrace();
							}
						}
					}
					catch(Exception e){
						e.printStackTrace();
					}
					finally {
						// The connection is closed in finally whether or not the query succeeded.
						if(conn != null){
							try {
								conn.close();
							}catch(Exception e1) {
								e1.printStackTrace();
							}
						}
					}
				}
				else
				{
					/**
					 * Root level of the global tree: the default nodes, the root node and the Default Groups node
					 */
					String pId = "";
					// The predefined nodes are added first, so they appear above the root node.
					// SHOWTREEVIEW lists groups only.
					if(!viewName.equals("SHOWTREEVIEW")){
						this.populateDefaultNodes(userId,viewName,jsonArray,landingServerId);
					}
					// -1 is the root node id outside MSP; with MSP enabled, MSPUtil supplies the
					// organisation's root id instead.
					Long rootNodeId = new Long(-1);
					Criteria cr1;
					// In both branches the criteria matches GROUPID to rootNodeId; only the source
					// of the id differs.
					if(MSPUtil.isMSPEnabled) {
						rootNodeId = MSPUtil.getRootNodeIdForOrg();
						cr1 = new Criteria(new Column("Ptrx_ResourceGroup", "GROUPID"), rootNodeId, 0);
					}
					else {
						cr1 = new Criteria(new Column("Ptrx_ResourceGroup", "GROUPID"), rootNodeId, 0);
					}
					// The organisation filter is switched off for this read so the root row is
					// found, and the finally block switches it back on even when the read throws.
					PMPThreadLocal.setSkipOrganizationFilter("true");
					DataObject dObj1;
					try {
						dObj1 = PersistenceHandler.persistence.get("Ptrx_ResourceGroup", cr1);
					} finally {
						PMPThreadLocal.setSkipOrganizationFilter("false");
					}
					// The root row's GROUPNAME becomes the label of the root node.
					Row r1 = dObj1.getFirstRow("Ptrx_ResourceGroup");
					String rootNode1 = (String)r1.get("GROUPNAME");
					String gId = Long.toString(rootNodeId);
					String icon = null;
					/** Outside the tree-only view, the root node is shown only when some group lies under it */
					if(viewName.equals("SHOWTREEVIEW"))
					{
						// SHOWTREEVIEW always shows the root node, with an expander only when 0,
						// -1 or the root id has global children. The other views show the root
						// only in that case.
						if(!nodeHasChildren(new Long(0)) && !nodeHasChildren(new Long(-1)) && !nodeHasChildren(rootNodeId))
						{
							jsonArray.put(constructJson(gId,pId,rootNode1,false,icon,"node",true,"resourcegroup",userId,openedNodes));
						}
						else
						{
							jsonArray.put(constructJson(gId,pId,rootNode1,true,icon,"node",true,"resourcegroup",userId,openedNodes));
						}
					}
					else if(nodeHasChildren(new Long(0)) || nodeHasChildren(new Long(-1)) || nodeHasChildren(rootNodeId))
					{
						// Every root node entry is sent opened, because constructJson opens the
						// node whose id equals the root node id (unless the tree is collapsed by
						// setting).
						jsonArray.put(constructJson(gId,pId,rootNode1,true,icon,"node",true,"resourcegroup",userId,openedNodes));
					}
					// The Default Groups node is left out of the tree-only, resource-tab and
					// landing-server views.
					if(!viewName.equals("SHOWTREEVIEW") && !viewName.equals("ResourceTabView") && !viewName.equals("LSResAssociationView"))
					{
						// "-10001" fails isNumeric because '-' is not a digit, so constructJson
						// checks the opened list for 0 instead of this id.
						gId = new String("-10001");
						rootNode1 = new String("Default Groups");
						icon = null;
						// Only users whom PMPUser reports as resource-group tree viewers get the
						// Default Groups node.
						if(PMPUser.isUserAResourceGroupTreeViewer(userId))
						{
							jsonArray.put(constructJson(gId,pId,rootNode1,true,icon,"",true,"predefined",userId,openedNodes));
						}
					}
				}
			}
			// At the root level, the array holds the predefined nodes, then the root node, then
			// Default Groups, depending on the checks above.
			return jsonArray;
		}
		catch (Exception ex) {
			log.log(Level.ALL, ex.getMessage(), ex);
			ex.printStackTrace();
		}
		// Reached only when an exception escapes the main try; callers then get null rather than a
		// partial array.
		return null;
	}
	
	/**This method returns the children of Resource group tree
	 */
	public JSONArray getChildrenOfNodeForResourceTree(Long userId, Long parentId,String viewName,Long landingServerId,boolean isSuperAdmin, Long loginId,String groupIdFromSubTree)
	{
		// The owned path is taken when userId owns parentId, or when parentId is -1000 (root
		// level) or 0 (the owner's top node). Otherwise parentId was reached through a share, and
		// that share's owner is looked up.
		try
		{
			JSONArray jsonArray = new JSONArray();
			/**If the parent node is owned by the user then the children need to fetched from the Ptrx_ResourceGroup table and
			  * else the children need to fetched from Ptrx_ResGrpUser and groupid (parent) should match the parentid and 
			  * also shared user id should be equal to loginid
			*/
			if (this.isOwnedByUser(userId, parentId) || parentId.longValue() == -1000 || parentId.longValue() == 0)
			{
				jsonArray = this.getChildrenOfNodeForResourceTreeForOwnedResources(userId, parentId, viewName, landingServerId, isSuperAdmin, loginId,groupIdFromSubTree);
			}
			else
			{
				// A direct user share is checked first; its owner takes precedence over the owner
				// found through the user's groups.
				Long ownerOfResourceFromUser = getOwnerOfResourceFromUser(userId,parentId);
				Long ownerOfResourceFromUserGroup = getOwnerOfResourceFromUserGroup(userId,parentId);
				// Both owners come from the USERID column of the share row; the shared path then
				// queries with that owner in place of userId.
				if(ownerOfResourceFromUser != null){
					jsonArray = this.getChildrenOfNodeForResourceTreeForSharedResources(ownerOfResourceFromUser,userId, parentId, viewName, landingServerId, isSuperAdmin, loginId);
				}
				else
				{
					// The user-group owner is used when no direct share exists.
					jsonArray = this.getChildrenOfNodeForResourceTreeForSharedResources(ownerOfResourceFromUserGroup,userId, parentId, viewName, landingServerId, isSuperAdmin, loginId);
				}
			}
			return jsonArray;
		}
		catch (Exception ex) {
			log.log(Level.ALL, ex.getMessage(), ex);
			ex.printStackTrace();
		}
		return null;
	}
	
	public JSONArray getChildrenOfNodeForResourceTreeForOwnedResources(Long userId, Long parentId,String viewName, Long landingServerId, boolean isSuperAdmin, Long loginId, String groupIdFromSubTree)
	{
		try
		{
			// userId is the owner whose tree is drawn, and loginId is the viewer; most access
			// lists below are computed for loginId.
			JSONArray jsonArray = new JSONArray();
			ArrayList openedNodes = new ArrayList();
			String defaultViewInTree = null;
			// Unlike the global tree, the preferred view here is read for loginId, the viewer.
			if (viewName.equals("PasswordTab"))
			{
				defaultViewInTree =  AutoLogonHelperUtil.getUserPreferredView("RESOURCETABVIEW", loginId);
			}
			else if(viewName.equals("AutoLogonTab"))
			{
				defaultViewInTree = AutoLogonHelperUtil.getUserPreferredView("HOMETABVIEW", loginId);
			}
			// Opened ids are read before the expanded node is stored, so it counts as opened only
			// from the next request on.
			openedNodes = getOpenedNodes(loginId);
			/** If the parentId = -1000 i.e the default id then this means that the children of the root node need to be fetched */
			if(parentId.longValue() != -1000){
				/**Before proceeding with getting the data the node which is opened by the user needs to be persisted in the data base.
				 * if the node is 0 i.e the root node, it shouldn't be persisted
				 */
				if(parentId.longValue() != 0)
					setOpenedNodes(parentId,loginId);
				// The viewer's user-group ids fill the IN clause of the shared templates; an empty
				// list becomes "(NULL)", which matches nothing.
				ArrayList userGroupIds1 = PMPUtils.getUserGroupId(loginId);
				String userGroupIds = new String();
				if(userGroupIds1.size()==0)
				{
					userGroupIds = "(NULL)";
				}
				else{
					userGroupIds = PasswordHandler.getLongArrayToString(userGroupIds1.toArray());
				}
				String query = new String ();
				// These fragments limit shares to complete access. They are put into the
				// resource-tab and landing-server views only; other views replace the placeholders
				// with empty strings.
				String resourceTabCriteriaForUser = "and Ptrx_ResGrpUser.ACCESSTYPE like 'complete'";
				String resourceTabCriteriaForUserGroup = "and Ptrx_ResGrpUserGroup.ACCESSTYPE like 'complete'";
				// This restricts ownedPartQuery to rows owned by userId, for example "and
				// Ptrx_ResourceGroup.USERID=5".
				String userIdCriteria = "and Ptrx_ResourceGroup.USERID="+userId; 
				// 0 is the id of an owner's top node in this tree, so comparing with it decides
				// between the root template and the other-nodes template.
				Long tempParentId = new Long(0);
				// Non-super-admins get templated queries that respect sharing; super admins get
				// the literal queries further down.
				if(isSuperAdmin==false)
				{
					// With MSP on, the organisation range goes into ${MSP} of every template; the
					// rest of the logic matches the non-MSP branch.
					if(MSPUtil.isMSPEnabled) {
						Long orgId = null;
						orgId = MSPUtil.getOrgIdLongFromThreadLocal();
						HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
						Long[] idRange = orgIdRangeMap.get(orgId);
						Long startId = idRange[0];
						Long endId = idRange[1];
						String mspCriteria =" and Ptrx_ResourceGroup.GROUPID  BETWEEN "+startId+" AND "+endId+"";
						// The resource tab and landing-server views require complete access for
						// shared groups, through the two fragments.
						if(viewName.equals("ResourceTabView") || viewName.equals("LSResAssociationView"))
						{
							// The root template has no PARENT_ID condition, so it returns every
							// group of the owner that is shared to the viewer. The filter in the
							// row loop then keeps only the top-most ones.
							if(parentId.equals(tempParentId))
							{
								// When the viewer owns the tree, only ownedPartQuery is needed;
								// placeholders missing from that template are left untouched by
								// the replacements below.
								if(userId.equals(loginId)){
									query = ownedPartQuery;
								}
								else{
									query =queryForFetchingChildrenOfRootNode;
								}
								// With parentId 0, userId 5 and an empty MSP fragment,
								// ownedPartQuery becomes "...where Ptrx_ResourceGroup.PARENT_ID=0
								// and Ptrx_ResourceGroup.USERID=5 ) as t order by GROUPNAME;".
								query = query.replaceAll("\\$\\{MSP\\}",mspCriteria);
								query=query.replaceAll("\\$\\{USERIDCRITERIA\\}",userIdCriteria);
								query = query.replaceAll("\\$\\{LOGINID\\:LOGIN_ID\\}",loginId.toString());
								query=query.replaceAll("\\$\\{USER\\:USER_ID\\}",userId.toString());
								query=query.replaceAll("\\$\\{USERGROUPIDS\\:USERGROUPIDS\\}",userGroupIds);
								query=query.replaceAll("\\$\\{PARENTID\\:PARENTID\\}",parentId.toString());
								// The two complete-access fragments are placed in the user-share
								// part and the user-group-share part respectively.
								query=query.replaceAll("\\$\\{RESOURCETABCOMPLETEFORUSER\\}",resourceTabCriteriaForUser); 
								query=query.replaceAll("\\$\\{RESOURCETABCOMPLETEFORUSERGROUP\\}",resourceTabCriteriaForUserGroup);
							}
							else{
								// For a non-root node, the other-nodes template also fixes
								// PARENT_ID, so only direct children shared to the viewer are
								// returned.
								if (userId.equals(loginId)) {
									query = ownedPartQuery;
								}
								else{
									query = queryForFetchingChildrenOfOtherNodes;
								}
								query = query.replaceAll("\\$\\{MSP\\}",mspCriteria);
								query = query.replaceAll("\\$\\{USERIDCRITERIA\\}",userIdCriteria);
								query = query.replaceAll("\\$\\{LOGINID\\:LOGIN_ID\\}",loginId.toString());
								query = query.replaceAll("\\$\\{USER\\:USER_ID\\}",userId.toString());
								query = query.replaceAll("\\$\\{USERGROUPIDS\\:USERGROUPIDS\\}",userGroupIds);
								query = query.replaceAll("\\$\\{PARENTID\\:PARENTID\\}",parentId.toString());
								query = query.replaceAll("\\$\\{RESOURCETABCOMPLETEFORUSER\\}",resourceTabCriteriaForUser); 
								query = query.replaceAll("\\$\\{RESOURCETABCOMPLETEFORUSERGROUP\\}",resourceTabCriteriaForUserGroup);
							}
						}
						else{
							// In the other views both complete-access placeholders are cleared, so
							// any share level counts.
							if(parentId.equals(tempParentId)){
								if(userId.equals(loginId)){
									query = ownedPartQuery;
								}
								else{
									query =queryForFetchingChildrenOfRootNode; 
								}
								query = query.replaceAll("\\$\\{MSP\\}",mspCriteria);
								query=query.replaceAll("\\$\\{USERIDCRITERIA\\}",userIdCriteria);
								query = query.replaceAll("\\$\\{LOGINID\\:LOGIN_ID\\}",loginId.toString());
								query=query.replaceAll("\\$\\{USER\\:USER_ID\\}",userId.toString());
								query=query.replaceAll("\\$\\{USERGROUPIDS\\:USERGROUPIDS\\}",userGroupIds);
								query=query.replaceAll("\\$\\{PARENTID\\:PARENTID\\}",parentId.toString());
								// The empty replacement removes the placeholder entirely and
								// leaves only its surrounding spaces.
								query=query.replaceAll("\\$\\{RESOURCETABCOMPLETEFORUSER\\}",""); 
								query=query.replaceAll("\\$\\{RESOURCETABCOMPLETEFORUSERGROUP\\}","");		
							}
							else{
								if (userId.equals(loginId)) {
									query = ownedPartQuery;
								}
								else{
									query=queryForFetchingChildrenOfOtherNodes;
								}
								query = query.replaceAll("\\$\\{MSP\\}",mspCriteria);
								query=query.replaceAll("\\$\\{USERIDCRITERIA\\}",userIdCriteria);
								query = query.replaceAll("\\$\\{LOGINID\\:LOGIN_ID\\}",loginId.toString());
								query=query.replaceAll("\\$\\{USER\\:USER_ID\\}",userId.toString());
								query=query.replaceAll("\\$\\{USERGROUPIDS\\:USERGROUPIDS\\}",userGroupIds);
								query=query.replaceAll("\\$\\{PARENTID\\:PARENTID\\}",parentId.toString());
								query=query.replaceAll("\\$\\{RESOURCETABCOMPLETEFORUSER\\}",""); 
								query=query.replaceAll("\\$\\{RESOURCETABCOMPLETEFORUSERGROUP\\}","");
							}
						}
					}
					else{
						// Outside MSP the four cases repeat with ${MSP} replaced by an empty
						// string.
						if (viewName.equals("ResourceTabView") || viewName.equals("LSResAssociationView")) {
							if (parentId.equals(tempParentId)) {
								if (userId.equals(loginId)) {
									query = ownedPartQuery;
								}
								else {
									query =queryForFetchingChildrenOfRootNode;
								}
								// Removing ${MSP} drops the organisation range, so groups from any
								// id range can match.
								query = query.replaceAll("\\$\\{MSP\\}","");
								query=query.replaceAll("\\$\\{USERIDCRITERIA\\}",userIdCriteria);
								query = query.replaceAll("\\$\\{LOGINID\\:LOGIN_ID\\}",loginId.toString());
								query=query.replaceAll("\\$\\{USER\\:USER_ID\\}",userId.toString());
								query=query.replaceAll("\\$\\{USERGROUPIDS\\:USERGROUPIDS\\}",userGroupIds);
								query=query.replaceAll("\\$\\{PARENTID\\:PARENTID\\}",parentId.toString());
								query=query.replaceAll("\\$\\{RESOURCETABCOMPLETEFORUSER\\}",resourceTabCriteriaForUser); 
								query=query.replaceAll("\\$\\{RESOURCETABCOMPLETEFORUSERGROUP\\}",resourceTabCriteriaForUserGroup);
							}
							else {
								if (userId.equals(loginId)) {
									query = ownedPartQuery;
								}
								else{
									query = queryForFetchingChildrenOfOtherNodes;
								}
								query = query.replaceAll("\\$\\{MSP\\}","");	
								query=query.replaceAll("\\$\\{USERIDCRITERIA\\}",userIdCriteria);
								query = query.replaceAll("\\$\\{LOGINID\\:LOGIN_ID\\}",loginId.toString());
								query=query.replaceAll("\\$\\{USER\\:USER_ID\\}",userId.toString());
								query=query.replaceAll("\\$\\{USERGROUPIDS\\:USERGROUPIDS\\}",userGroupIds);
								query=query.replaceAll("\\$\\{PARENTID\\:PARENTID\\}",parentId.toString());
								query=query.replaceAll("\\$\\{RESOURCETABCOMPLETEFORUSER\\}",resourceTabCriteriaForUser); 
								query=query.replaceAll("\\$\\{RESOURCETABCOMPLETEFORUSERGROUP\\}",resourceTabCriteriaForUserGroup);
							}
						}
						else{
							if (parentId.equals(tempParentId)){
								if (userId.equals(loginId)) {
									query = ownedPartQuery;
								}
								else{
									query =queryForFetchingChildrenOfRootNode; 
								}
								query = query.replaceAll("\\$\\{MSP\\}","");	
								query=query.replaceAll("\\$\\{USERIDCRITERIA\\}",userIdCriteria);
								query = query.replaceAll("\\$\\{LOGINID\\:LOGIN_ID\\}",loginId.toString());
								query=query.replaceAll("\\$\\{USER\\:USER_ID\\}",userId.toString());
								query=query.replaceAll("\\$\\{USERGROUPIDS\\:USERGROUPIDS\\}",userGroupIds);
								query=query.replaceAll("\\$\\{PARENTID\\:PARENTID\\}",parentId.toString());
								query=query.replaceAll("\\$\\{RESOURCETABCOMPLETEFORUSER\\}",""); 
								query=query.replaceAll("\\$\\{RESOURCETABCOMPLETEFORUSERGROUP\\}","");
							}
							else{
								if (userId.equals(loginId)) {
									query = ownedPartQuery;
								}
								else{
									query=queryForFetchingChildrenOfOtherNodes;
								}
								query = query.replaceAll("\\$\\{MSP\\}","");
								query=query.replaceAll("\\$\\{USERIDCRITERIA\\}",userIdCriteria);
								query = query.replaceAll("\\$\\{LOGINID\\:LOGIN_ID\\}",loginId.toString());
								query=query.replaceAll("\\$\\{USER\\:USER_ID\\}",userId.toString());
								query=query.replaceAll("\\$\\{USERGROUPIDS\\:USERGROUPIDS\\}",userGroupIds);
								query=query.replaceAll("\\$\\{PARENTID\\:PARENTID\\}",parentId.toString());
								query=query.replaceAll("\\$\\{RESOURCETABCOMPLETEFORUSER\\}",""); 
								query=query.replaceAll("\\$\\{RESOURCETABCOMPLETEFORUSERGROUP\\}","");
							}
						}
					}
				}
				else
				{
					// Super admins skip the share tables and read Ptrx_ResourceGroup directly by
					// PARENT_ID.
					Long tempId = new Long(0);
					if(MSPUtil.isMSPEnabled) 
					{
						
						Long orgId = null;
						orgId = MSPUtil.getOrgIdLongFromThreadLocal();
						HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
						Long[] idRange = orgIdRangeMap.get(orgId);
						Long startId = idRange[0];
						Long endId = idRange[1];
						String idRangeString =" BETWEEN "+startId+" AND "+endId+"";
						// This check is on userId, the tree owner, while the isSuperAdmin argument
						// that led here concerns the caller. For a non-super-admin owner at node
						// 0, groups named "Default Group" or "Resource Groups" are left out.
						if((!ResourceUtils.isSuperAdmin(userId)) && (parentId.equals(tempId)))
						{
							//Adding a Criteria for getting the children of the node
							query="select Ptrx_ResourceGroup.USERID as USERID, Ptrx_ResourceGroup.PARENT_ID as PARENT_ID ,Ptrx_ResourceGroup.GROUPID as GROUPID,Ptrx_ResourceGroup.GROUPNAME as GROUPNAME from Ptrx_ResourceGroup as Ptrx_ResourceGroup where Ptrx_ResourceGroup.PARENT_ID="+parentId+" and Ptrx_ResourceGroup.USERID="+userId+" and Ptrx_ResourceGroup.GROUPNAME not like 'Default Group' and Ptrx_ResourceGroup.GROUPNAME not like 'Resource Groups' and Ptrx_ResourceGroup.GROUPID "+idRangeString+" order by GROUPNAME ;";
						}
						else if (parentId.equals(tempId)){
							// When the owner is a super admin, the top level keeps Default Group
							// and excludes only the name "Resource Groups".
							query="select Ptrx_ResourceGroup.USERID as USERID, Ptrx_ResourceGroup.PARENT_ID as PARENT_ID ,Ptrx_ResourceGroup.GROUPID as GROUPID,Ptrx_ResourceGroup.GROUPNAME as GROUPNAME from Ptrx_ResourceGroup as Ptrx_ResourceGroup where Ptrx_ResourceGroup.PARENT_ID="+parentId+" and Ptrx_ResourceGroup.USERID="+userId+" and Ptrx_ResourceGroup.GROUPNAME not like 'Resource Groups' and Ptrx_ResourceGroup.GROUPID "+idRangeString+" order by GROUPNAME ;";
						}
						else{
							// Below the top level, every child of parentId in the organisation
							// range is returned, whoever owns it.
							query="select Ptrx_ResourceGroup.USERID as USERID, Ptrx_ResourceGroup.PARENT_ID as PARENT_ID ,Ptrx_ResourceGroup.GROUPID as GROUPID,Ptrx_ResourceGroup.GROUPNAME as GROUPNAME from Ptrx_ResourceGroup as Ptrx_ResourceGroup where Ptrx_ResourceGroup.PARENT_ID="+parentId+" and Ptrx_ResourceGroup.GROUPID "+idRangeString+" order by GROUPNAME; ";
						}
					}
					else{
						// The same three cases outside MSP, without the GROUPID range.
						if((!ResourceUtils.isSuperAdmin(userId)) && (parentId.equals(tempId))){
							query="select Ptrx_ResourceGroup.USERID as USERID, Ptrx_ResourceGroup.PARENT_ID as PARENT_ID ,Ptrx_ResourceGroup.GROUPID as GROUPID,Ptrx_ResourceGroup.GROUPNAME as GROUPNAME from Ptrx_ResourceGroup as Ptrx_ResourceGroup where Ptrx_ResourceGroup.PARENT_ID="+parentId+" and Ptrx_ResourceGroup.USERID="+userId+" and Ptrx_ResourceGroup.GROUPNAME not like 'Default Group' and Ptrx_ResourceGroup.GROUPNAME not like 'Resource Groups' order by GROUPNAME;";
						}
						else if (parentId.equals(tempId)){
							query="select Ptrx_ResourceGroup.USERID as USERID, Ptrx_ResourceGroup.PARENT_ID as PARENT_ID ,Ptrx_ResourceGroup.GROUPID as GROUPID,Ptrx_ResourceGroup.GROUPNAME as GROUPNAME from Ptrx_ResourceGroup as Ptrx_ResourceGroup where Ptrx_ResourceGroup.PARENT_ID="+parentId+" and Ptrx_ResourceGroup.USERID="+userId+" and Ptrx_ResourceGroup.GROUPNAME not like 'Resource Groups' order by GROUPNAME ;";
						}
						else{
							// Below the top level this returns every child of parentId in the
							// table, regardless of owner.
							query="select Ptrx_ResourceGroup.USERID as USERID, Ptrx_ResourceGroup.PARENT_ID as PARENT_ID ,Ptrx_ResourceGroup.GROUPID as GROUPID,Ptrx_ResourceGroup.GROUPNAME as GROUPNAME from Ptrx_ResourceGroup as Ptrx_ResourceGroup where Ptrx_ResourceGroup.PARENT_ID="+parentId+" order by GROUPNAME; ";
						}
					}
				}
				// The selected query runs as raw SQL on a connection that is closed in finally.
				RelationalAPI relapi = RelationalAPI.getInstance();
				DataSet ds = null;
				String passType = ResourceUtils.getHomeView();
				/**Ids of the groups which have children accessible to the user*/
				ArrayList parentIds = new ArrayList();
				ArrayList parentShared = new ArrayList();
				Connection conn=null;
				try {
					conn = relapi.getConnection();
					ds = relapi.executeQuery(query,conn);
					// parentIds holds the groups that have accessible children; a row whose
					// GROUPID is in it gets an expander.
					parentIds = this.getAccessibleGroupsParentIds(viewName,loginId,groupIdFromSubTree);
					// parentShared is the viewer's managed groups in the resource-tab and
					// landing-server views, and the accessible groups otherwise; it decides which
					// shared rows are top-most.
					if(viewName.equals("ResourceTabView") || viewName.equals("LSResAssociationView")) {
						parentShared = NestedGroupUtils.getManageGroupIds(loginId);
					}
					else {
						parentShared = NestedGroupUtils.getAccessibleGroups(loginId);
					}
					// Rows come in GROUPNAME order from the query, so nodes are added in name
					// order.
					while(ds.next())
					{
						Long gId = (Long)ds.getValue("GROUPID");
						Long pId = (Long)ds.getValue("PARENT_ID");
						String gName =(String)ds.getValue("GROUPNAME");
						Long userIdFromDb =(Long)ds.getValue("USERID");
						JSONObject tableDetails = null;
						boolean hasChildren = false;
						String url;
						// hasChildren comes from the precomputed parent list rather than from a
						// query per row.
						if(parentIds.contains(gId))
						{
							hasChildren = true;
						}
						/** If the icon for the node has to be modified then this need to be mentioned with the type param as per the jstree documentation
						 * replace the class with html with which the image needs to be replaced
						 */
						String icon = "icon-pin tr-icons treePin" ;
						// The default pin marks the group saved as the viewer's preferred view for
						// this tab.
						if( defaultViewInTree != null && defaultViewInTree.equals(String.valueOf(gId))){
							icon = "icon-default-pin tr-icons treePinDefault";
						}
						// The resource tab builds its URL for loginId, while the other views use
						// userId, the tree owner.
						if (viewName.equals("ResourceTabView")) {
							url = constructUrlForResourceTabGroups(viewName, loginId, String.valueOf(gId));
						}
						else if (viewName.equals("LSResAssociationView")) {
							url = constructUrlForLandingServerGroups(viewName, userId, "all", String.valueOf(gId), landingServerId);
						}
						else {
							// Table details are built only for the default views; in the
							// resource-tab and landing-server views tableDetails stays null.
							tableDetails = this.constructJsonForNode(viewName, userId,passType, "", gName, true,gId);
							url = constructUrlForGroups(viewName, userId, String.valueOf(gId), passType, gName);
						}
						/**
						 * If the request is from AddGroupParentView (the node + pop up) then the group id from the selected node should be excluded from the add group.
						 */
						if(!viewName.equals("AddGroupParentView"))
						{
							// A row is kept in three cases: the viewer owns it, its parent is not
							// in parentShared, or its parent is the node being expanded. For
							// example, with the viewer opening owner 9's node 0, shared group A
							// under 0 is kept, and shared group B under shared A is dropped. When
							// A is expanded later, B's parent equals parentId and B is kept.
							if(userIdFromDb.equals(loginId)){
								/** In the resource tree, the value of the selected node should hold the group id (not user id-group id combination) as the node which is selected currently needs to 
								 * be used by third party components to fetch the data from the server, like the tree view in resource listed at left side 
								 * and the hidden field which holds the information of the user will finally determine the user for which the data is processed. */
								jsonArray.put(constructJson(String.valueOf(gId),String.valueOf(pId),gName,hasChildren,icon,url,false,"resource",userId,openedNodes,tableDetails));
							}
							else if(!parentShared.contains(pId) && !userIdFromDb.equals(loginId))
							{
								// The second case keeps top-most shared groups: their parent is
								// not one the viewer can reach, so without this row they would not
								// appear anywhere.
								jsonArray.put(constructJson(String.valueOf(gId),String.valueOf(pId),gName,hasChildren,icon,url,false,"resource",userId,openedNodes,tableDetails));
							}
							else if(parentId.equals(pId))
							{
								// The third case shows the direct children of the expanded node
								// even when their parent is shared.
								jsonArray.put(constructJson(String.valueOf(gId),String.valueOf(pId),gName,hasChildren,icon,url,false,"resource",userId,openedNodes,tableDetails));
							}
						}
						/**Getting all accesible groups id except the selected nodes id from the sub popup tree and adding it to the JsonArray*/
						else
						{
							// In AddGroupParentView, the group chosen in the sub tree is left out
							// of the list, and the same three-way rule then applies to the other
							// rows.
							if(!(String.valueOf(gId).equals(groupIdFromSubTree)))
								{
								if(userIdFromDb.equals(loginId)){
									/** In the resource tree, the value of the selected node should hold the group id (not user id-group id combination) as the node which is selected currently needs to 
									 * be used by third party components to fetch the data from the server, like the tree view in resource listed at left side 
									 * and the hidden field which holds the information of the user will finally determine the user for which the data is processed. */
									jsonArray.put(constructJson(String.valueOf(gId),String.valueOf(pId),gName,hasChildren,icon,url,false,"resource",userId,openedNodes,tableDetails));
								}
								else if(!parentShared.contains(pId) && !userIdFromDb.equals(loginId))
								{
									jsonArray.put(constructJson(String.valueOf(gId),String.valueOf(pId),gName,hasChildren,icon,url,false,"resource",userId,openedNodes,tableDetails));
								}
								else if(parentId.equals(pId))
								{
									jsonArray.put(constructJson(String.valueOf(gId),String.valueOf(pId),gName,hasChildren,icon,url,false,"resource",userId,openedNodes,tableDetails));
								}
								}
						}
					}
					// A close failure is printed and does not prevent the connection from being
					// closed in finally.
					if(ds!=null) {
						try {
							ds.close();
						}catch(Exception e2) {
							e2.printStackTrace();
						}
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}
				finally {
					// The finally block closes the connection even when the query or the loop
					// throws.
					if(conn != null){
						try {
							conn.close();
						}
						catch(Exception e1){
							e1.printStackTrace();
						}
					}
				}
			}
			else
			{
				/**Fetching the root nodes of the resource tree: the user's own root node and the root nodes of the other users*/
				String pId = "";
				// The root level lists predefined nodes, the owner's own top node with id "0", and
				// one top node per other user who shares groups.
				Collection userList = null;
				/**
				 * The currently opened root user node need to be stored in the database rather than the opened node
				 */
				ArrayList openedRootNodes = new ArrayList();
				// Other users' top nodes are opened according to the root-node state table; the
				// owner's own "0" node is opened by constructJson anyway.
				openedRootNodes = getRootOpenedNodes(userId);
				/**The default nodes are not shown in the tree-only view and in the add group parent view*/
				if(!viewName.equals("SHOWTREEVIEW") && !viewName.equals("AddGroupParentView")){
					this.populateDefaultNodes(userId,viewName,jsonArray,landingServerId);
				}
				// Non-super-admins see the top nodes of users who shared groups with them; super
				// admins see the users returned by getTechnicianIds.
				if(isSuperAdmin == false)
				{
					// getSharedUsers returns owner ids without duplicates, in the order they are
					// first found.
					userList = getSharedUsers(userId,viewName);
					// The owner's own top node uses id "0", which constructJson always marks
					// opened unless the tree is collapsed by setting.
					String gId = new String("0");
					String rootNode = ResourceUtils.getRootNode(userId);
					String icon = null;
					// In AddGroupParentView the top node is always offered and enabled, so it can
					// be picked as a parent; its data is the user id.
					if(viewName.equals("AddGroupParentView"))
					{
						jsonArray.put(constructJson(gId,pId,rootNode,true,icon,String.valueOf(userId),false,"predefined",userId,openedNodes));
					}
					else
					{	//Users without the group creation feature should not see the root node in resource tree.
						PMPUserUtil.getUserRole(userId);
						// Outside AddGroupParentView the owner's top node appears only for users
						// with the ResourceGroup_Add feature role, and it is sent disabled.
						if(PMPUserUtil.isUserWithFeatureRole(userId, (Roles.FeatureRole.get("ResourceGroup_Add").roleName)) )
						{
							jsonArray.put(constructJson(gId,pId,rootNode,true,icon,String.valueOf(userId),true,"predefined",userId,openedNodes));
						}
					}
					if(!viewName.equals("AddGroupParentView"))
					{
						// Each other owner's top node gets id "0" followed by the owner id and
						// carries that owner as userId, so expanding it opens that owner's tree.
						for(Iterator it = userList.iterator();it.hasNext();)
						{
							Long uId = (Long)it.next();
							if(!userId.equals(uId))
							{
								rootNode = ResourceUtils.getRootNode(uId);
								// For owner 42 the id is "042". constructJson parses it as 42 and
								// looks for 42 in the root-node opened list.
								gId = new String("0"+uId);
								icon = null;
								// icon stays null for these nodes, so constructJson sends false
								// for the icon.
								jsonArray.put(constructJson(gId,pId,rootNode,true,icon,String.valueOf(uId),true,"predefined",uId,openedRootNodes));
							}
						}
					}
				}
				else
				{
					// The super admin list comes from getTechnicianIds; if that call fails it
					// returns null, and the exception is caught by the outer catch.
					userList = getTechnicianIds();
					String gId = new String("0");
					String rootNode = ResourceUtils.getRootNode(userId);
					String icon = null;
					// For super admins the own top node is added without the feature-role check.
					jsonArray.put(constructJson(gId,pId,rootNode,true,icon,String.valueOf(userId),true,"predefined",userId,openedNodes));
					// In AddGroupParentView only the super admin's own top node is offered.
					if(!viewName.equals("AddGroupParentView"))
					{
						for(Iterator it = userList.iterator();it.hasNext();)
						{
							Long uId = (Long)it.next();
							if(!userId.equals(uId))
							{
								rootNode = ResourceUtils.getRootNode(uId);
								gId = new String("0"+uId);
								icon = null;
								jsonArray.put(constructJson(gId,pId,rootNode,true,icon,String.valueOf(uId),true,"predefined",uId,openedRootNodes));
							}
						}
					}
				}
			}
			// The array holds the nodes gathered by whichever branch ran; it may be empty.
			return jsonArray;
		}
		catch (Exception ex) {
			log.log(Level.ALL, ex.getMessage(), ex);
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Works like the owned path, except that ownerId, the owner of the shared node, replaces
	 * userId in the templates. There is no AddGroupParentView exclusion.
	 */
	public JSONArray getChildrenOfNodeForResourceTreeForSharedResources(Long ownerId,Long userId, Long parentId,String viewName, Long landingServerId, boolean isSuperAdmin,Long loginId)
	{
		try
		{
			// The array collects nodes in query order, which is by group name.
			JSONArray jsonArray = new JSONArray();
			ArrayList openedNodes = new ArrayList();
			String defaultViewInTree = null;
			if (viewName.equals("PasswordTab"))
			{
				defaultViewInTree =  AutoLogonHelperUtil.getUserPreferredView("RESOURCETABVIEW", loginId);
			}
			else if(viewName.equals("AutoLogonTab"))
			{
				defaultViewInTree = AutoLogonHelperUtil.getUserPreferredView("HOMETABVIEW", loginId);
			}
			// Opened ids are read for the viewer before parentId is stored, so the expanded node
			// counts as opened only from the next request on.
			openedNodes = getOpenedNodes(loginId);
			/**Before proceeding with getting the data the node which is opened by the user needs to be persisted in the data base.*/
			if(parentId.longValue() != 0)
				setOpenedNodes(parentId,loginId);
			// The viewer's user-group ids fill the IN clause; an empty list becomes "(NULL)", so
			// only direct shares can match.
			ArrayList userGroupIds1 = PMPUtils.getUserGroupId(loginId);
			String userGroupIds = new String();
			if(userGroupIds1.size()==0)
			{
				userGroupIds = "(NULL)";
			}
			else{
				userGroupIds = PasswordHandler.getLongArrayToString(userGroupIds1.toArray());
			}
			String query = new String ();
			String resourceTabCriteriaForUser = "and Ptrx_ResGrpUser.ACCESSTYPE like 'complete'";
			String resourceTabCriteriaForUserGroup = "and Ptrx_ResGrpUserGroup.ACCESSTYPE like 'complete'";
			// The USERID filter uses ownerId, for example "and Ptrx_ResourceGroup.USERID=9" when
			// owner 9 shared the node.
			String userIdCriteria = "and Ptrx_ResourceGroup.USERID="+ownerId; 
			Long tempParentId = new Long(0);
			// Templated queries apply unless isSuperAdmin is true, in which case the literal super
			// admin queries further down are used.
			if(isSuperAdmin==false)
			{
				if(MSPUtil.isMSPEnabled){
					Long orgId = null;
					orgId = MSPUtil.getOrgIdLongFromThreadLocal();
					HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
					Long[] idRange = orgIdRangeMap.get(orgId);
					Long startId = idRange[0];
					Long endId = idRange[1];
					String mspCriteria =" and Ptrx_ResourceGroup.GROUPID  BETWEEN "+startId+" AND "+endId+"";
					// The test is inverted compared with the owned path, but the mapping is the
					// same: only the resource-tab and landing-server views require complete
					// access.
					if(!viewName.equals("ResourceTabView") && !viewName.equals("LSResAssociationView"))
					{
						if (parentId.equals(tempParentId)){
							//Adding a Criteria for getting the children of the node
							if(ownerId.equals(loginId)){
								// When the viewer is also the owner, ownedPartQuery lists the
								// owner's own children directly.
								query = ownedPartQuery;
							}
							else{
								// Root template: every group of the owner shared to the viewer is
								// returned; the row loop keeps only the top-most ones.
								query =queryForFetchingChildrenOfRootNode; 
							}
							query = query.replaceAll("\\$\\{MSP\\}",mspCriteria);
							query=query.replaceAll("\\$\\{USERIDCRITERIA\\}",userIdCriteria);
							query = query.replaceAll("\\$\\{LOGINID\\:LOGIN_ID\\}",loginId.toString());
							// ${USER:USER_ID} becomes the owner, while ${LOGINID:LOGIN_ID} stays
							// the viewer, so shares are matched from owner to viewer.
							query=query.replaceAll("\\$\\{USER\\:USER_ID\\}",ownerId.toString());
							query=query.replaceAll("\\$\\{USERGROUPIDS\\:USERGROUPIDS\\}",userGroupIds);
							query=query.replaceAll("\\$\\{PARENTID\\:PARENTID\\}",parentId.toString());
							query=query.replaceAll("\\$\\{RESOURCETABCOMPLETEFORUSER\\}",""); 
							query=query.replaceAll("\\$\\{RESOURCETABCOMPLETEFORUSERGROUP\\}","");
						}
						else{
							if(ownerId.equals(loginId)){
								query = ownedPartQuery;
							}
							else{
								query=queryForFetchingChildrenOfOtherNodes;
							}
							query = query.replaceAll("\\$\\{MSP\\}",mspCriteria);
							query=query.replaceAll("\\$\\{USERIDCRITERIA\\}",userIdCriteria);
							query = query.replaceAll("\\$\\{LOGINID\\:LOGIN_ID\\}",loginId.toString());
							query=query.replaceAll("\\$\\{USER\\:USER_ID\\}",ownerId.toString());
							query=query.replaceAll("\\$\\{USERGROUPIDS\\:USERGROUPIDS\\}",userGroupIds);
							query=query.replaceAll("\\$\\{PARENTID\\:PARENTID\\}",parentId.toString());
							query=query.replaceAll("\\$\\{RESOURCETABCOMPLETEFORUSER\\}",""); 
							query=query.replaceAll("\\$\\{RESOURCETABCOMPLETEFORUSERGROUP\\}","");
						}
					}
					else{
						// The resource-tab and landing-server views put the complete-access
						// fragments into the same templates.
						if (parentId.equals(tempParentId)){
							//Adding a Criteria for getting the children of the node
							if(ownerId.equals(loginId)){
								query = ownedPartQuery;
							}
							else{
								query =queryForFetchingChildrenOfRootNode; 
							}
							query = query.replaceAll("\\$\\{MSP\\}",mspCriteria);
							query=query.replaceAll("\\$\\{USERIDCRITERIA\\}",userIdCriteria);
							query = query.replaceAll("\\$\\{LOGINID\\:LOGIN_ID\\}",loginId.toString());
							query=query.replaceAll("\\$\\{USER\\:USER_ID\\}",ownerId.toString());
							query=query.replaceAll("\\$\\{USERGROUPIDS\\:USERGROUPIDS\\}",userGroupIds);
							query=query.replaceAll("\\$\\{PARENTID\\:PARENTID\\}",parentId.toString());
							// With these fragments, a share with any access type other than
							// complete is ignored in these views.
							query=query.replaceAll("\\$\\{RESOURCETABCOMPLETEFORUSER\\}",resourceTabCriteriaForUser); 
							query=query.replaceAll("\\$\\{RESOURCETABCOMPLETEFORUSERGROUP\\}",resourceTabCriteriaForUserGroup);
						}
						else{
							if(ownerId.equals(loginId)){
								query = ownedPartQuery;
							}
							else{
								query=queryForFetchingChildrenOfOtherNodes;
							}
							query = query.replaceAll("\\$\\{MSP\\}",mspCriteria);
							query=query.replaceAll("\\$\\{USERIDCRITERIA\\}",userIdCriteria);
							query = query.replaceAll("\\$\\{LOGINID\\:LOGIN_ID\\}",loginId.toString());
							query=query.replaceAll("\\$\\{USER\\:USER_ID\\}",ownerId.toString());
							query=query.replaceAll("\\$\\{USERGROUPIDS\\:USERGROUPIDS\\}",userGroupIds);
							query=query.replaceAll("\\$\\{PARENTID\\:PARENTID\\}",parentId.toString());
							query=query.replaceAll("\\$\\{RESOURCETABCOMPLETEFORUSER\\}",resourceTabCriteriaForUser); 
							query=query.replaceAll("\\$\\{RESOURCETABCOMPLETEFORUSERGROUP\\}",resourceTabCriteriaForUserGroup);
						}
					}
				}
				else{
					// Outside MSP the same four cases run with ${MSP} removed.
					if(!viewName.equals("ResourceTabView") && !viewName.equals("LSResAssociationView")){
						if (parentId.equals(tempParentId)){
							//Adding a Criteria for getting the children of the node
							if(ownerId.equals(loginId)){
								query = ownedPartQuery;
							}
							else {
								query =queryForFetchingChildrenOfRootNode; 
							}
							query = query.replaceAll("\\$\\{MSP\\}","");
							query=query.replaceAll("\\$\\{USERIDCRITERIA\\}",userIdCriteria);
							query = query.replaceAll("\\$\\{LOGINID\\:LOGIN_ID\\}",loginId.toString());
							query=query.replaceAll("\\$\\{USER\\:USER_ID\\}",ownerId.toString());
							query=query.replaceAll("\\$\\{USERGROUPIDS\\:USERGROUPIDS\\}",userGroupIds);
							query=query.replaceAll("\\$\\{PARENTID\\:PARENTID\\}",parentId.toString());
							// Besides the placeholders filled on the MSP path, this branch also
							// replaces ${OWNERID:OWNERID} with the owner id.
							query=query.replaceAll("\\$\\{OWNERID\\:OWNERID\\}",ownerId.toString());
							query=query.replaceAll("\\$\\{RESOURCETABCOMPLETEFORUSER\\}",""); 
							query=query.replaceAll("\\$\\{RESOURCETABCOMPLETEFORUSERGROUP\\}","");
						}
						else{
							if (ownerId.equals(loginId)) {
								query = ownedPartQuery;
							}
							else {
								query = queryForFetchingChildrenOfOtherNodes;
							}
							query = query.replaceAll("\\$\\{MSP\\}","");	
							query=query.replaceAll("\\$\\{USERIDCRITERIA\\}",userIdCriteria);
							query = query.replaceAll("\\$\\{LOGINID\\:LOGIN_ID\\}",loginId.toString());
							query=query.replaceAll("\\$\\{USER\\:USER_ID\\}",ownerId.toString());
							query=query.replaceAll("\\$\\{USERGROUPIDS\\:USERGROUPIDS\\}",userGroupIds);
							query=query.replaceAll("\\$\\{PARENTID\\:PARENTID\\}",parentId.toString());
							query=query.replaceAll("\\$\\{OWNERID\\:OWNERID\\}",ownerId.toString());
							query=query.replaceAll("\\$\\{RESOURCETABCOMPLETEFORUSER\\}",""); 
							query=query.replaceAll("\\$\\{RESOURCETABCOMPLETEFORUSERGROUP\\}","");
						}
					}
					else{
						if (parentId.equals(tempParentId)){
							//Adding a Criteria for getting the children of the node
							if (ownerId.equals(loginId)) {
								query = ownedPartQuery;
							}
							else {
								query =queryForFetchingChildrenOfRootNode; 
							}
							query = query.replaceAll("\\$\\{MSP\\}","");	
							query=query.replaceAll("\\$\\{USERIDCRITERIA\\}",userIdCriteria);
							query = query.replaceAll("\\$\\{LOGINID\\:LOGIN_ID\\}",loginId.toString());
							query=query.replaceAll("\\$\\{USER\\:USER_ID\\}",ownerId.toString());
							query=query.replaceAll("\\$\\{USERGROUPIDS\\:USERGROUPIDS\\}",userGroupIds);
							query=query.replaceAll("\\$\\{PARENTID\\:PARENTID\\}",parentId.toString());
							query=query.replaceAll("\\$\\{OWNERID\\:OWNERID\\}",ownerId.toString());
							query=query.replaceAll("\\$\\{RESOURCETABCOMPLETEFORUSER\\}",resourceTabCriteriaForUser); 
							query=query.replaceAll("\\$\\{RESOURCETABCOMPLETEFORUSERGROUP\\}",resourceTabCriteriaForUserGroup);
						}
						else {
							if (ownerId.equals(loginId)) {
								query = ownedPartQuery;
							}
							else {
								query=queryForFetchingChildrenOfOtherNodes;
							}
							query = query.replaceAll("\\$\\{MSP\\}","");
							query=query.replaceAll("\\$\\{USERIDCRITERIA\\}",userIdCriteria);
							query = query.replaceAll("\\$\\{LOGINID\\:LOGIN_ID\\}",loginId.toString());
							query=query.replaceAll("\\$\\{USER\\:USER_ID\\}",ownerId.toString());
							query=query.replaceAll("\\$\\{USERGROUPIDS\\:USERGROUPIDS\\}",userGroupIds);
							query=query.replaceAll("\\$\\{PARENTID\\:PARENTID\\}",parentId.toString());
							query=query.replaceAll("\\$\\{OWNERID\\:OWNERID\\}",ownerId.toString());
							query=query.replaceAll("\\$\\{RESOURCETABCOMPLETEFORUSER\\}",resourceTabCriteriaForUser); 
							query=query.replaceAll("\\$\\{RESOURCETABCOMPLETEFORUSERGROUP\\}",resourceTabCriteriaForUserGroup);
						}
					}
				}
			}
			else
			{
				// The super admin queries here are keyed on userId, the viewer's tree owner, not
				// on ownerId.
				Long tempId = new Long(0);
				if(MSPUtil.isMSPEnabled) {
					Long orgId = null;
					orgId = MSPUtil.getOrgIdLongFromThreadLocal();
					HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
					Long[] idRange = orgIdRangeMap.get(orgId);
					Long startId = idRange[0];
					Long endId = idRange[1];
					String idRangeString = " BETWEEN "+startId+" AND "+endId+"";
					// At node 0 a non-super-admin owner's Default Group and Resource Groups are
					// left out; a super admin owner loses only Resource Groups.
					if((!ResourceUtils.isSuperAdmin(userId)) && (parentId.equals(tempId))){
						//Adding a Criteria for getting the children of the node
						query="select Ptrx_ResourceGroup.USERID as USERID, Ptrx_ResourceGroup.PARENT_ID as PARENT_ID ,Ptrx_ResourceGroup.GROUPID as GROUPID,Ptrx_ResourceGroup.GROUPNAME as GROUPNAME from Ptrx_ResourceGroup as Ptrx_ResourceGroup where Ptrx_ResourceGroup.PARENT_ID="+parentId+" and Ptrx_ResourceGroup.USERID="+userId+" and Ptrx_ResourceGroup.GROUPNAME not like 'Default Group' and Ptrx_ResourceGroup.GROUPNAME not like 'Resource Groups' and Ptrx_ResourceGroup.GROUPID "+idRangeString+" order by GROUPNAME ;";
					}
					else if (parentId.equals(tempId)){
						query="select Ptrx_ResourceGroup.USERID as USERID, Ptrx_ResourceGroup.PARENT_ID as PARENT_ID ,Ptrx_ResourceGroup.GROUPID as GROUPID,Ptrx_ResourceGroup.GROUPNAME as GROUPNAME from Ptrx_ResourceGroup as Ptrx_ResourceGroup where Ptrx_ResourceGroup.PARENT_ID="+parentId+" and Ptrx_ResourceGroup.USERID="+userId+" and Ptrx_ResourceGroup.GROUPNAME not like 'Resource Groups' and Ptrx_ResourceGroup.GROUPID "+idRangeString+" order by GROUPNAME ;";
					}
					else{
						query="select Ptrx_ResourceGroup.USERID as USERID, Ptrx_ResourceGroup.PARENT_ID as PARENT_ID ,Ptrx_ResourceGroup.GROUPID as GROUPID,Ptrx_ResourceGroup.GROUPNAME as GROUPNAME from Ptrx_ResourceGroup as Ptrx_ResourceGroup where Ptrx_ResourceGroup.PARENT_ID="+parentId+" and Ptrx_ResourceGroup.GROUPID "+idRangeString+" order by GROUPNAME; ";
					}
				}
				else {
					if((!ResourceUtils.isSuperAdmin(userId)) && (parentId.equals(tempId))){
						query="select Ptrx_ResourceGroup.USERID as USERID, Ptrx_ResourceGroup.PARENT_ID as PARENT_ID ,Ptrx_ResourceGroup.GROUPID as GROUPID,Ptrx_ResourceGroup.GROUPNAME as GROUPNAME from Ptrx_ResourceGroup as Ptrx_ResourceGroup where Ptrx_ResourceGroup.PARENT_ID="+parentId+" and Ptrx_ResourceGroup.USERID="+userId+" and Ptrx_ResourceGroup.GROUPNAME not like 'Default Group' and Ptrx_ResourceGroup.GROUPNAME not like 'Resource Groups' order by GROUPNAME;";
					}
					else if (parentId.equals(tempId)){
						query="select Ptrx_ResourceGroup.USERID as USERID, Ptrx_ResourceGroup.PARENT_ID as PARENT_ID ,Ptrx_ResourceGroup.GROUPID as GROUPID,Ptrx_ResourceGroup.GROUPNAME as GROUPNAME from Ptrx_ResourceGroup as Ptrx_ResourceGroup where Ptrx_ResourceGroup.PARENT_ID="+parentId+" and Ptrx_ResourceGroup.USERID="+userId+" and Ptrx_ResourceGroup.GROUPNAME not like 'Resource Groups' order by GROUPNAME ;";
					}
					else{
						query="select Ptrx_ResourceGroup.USERID as USERID, Ptrx_ResourceGroup.PARENT_ID as PARENT_ID ,Ptrx_ResourceGroup.GROUPID as GROUPID,Ptrx_ResourceGroup.GROUPNAME as GROUPNAME from Ptrx_ResourceGroup as Ptrx_ResourceGroup where Ptrx_ResourceGroup.PARENT_ID="+parentId+" order by GROUPNAME; ";
					}
				}
			}
			// The query runs as raw SQL on a connection that is closed in finally.
			RelationalAPI relapi = RelationalAPI.getInstance();
			DataSet ds = null;
			String passType = ResourceUtils.getHomeView();
			/**Ids of the groups which have children accessible to the user*/
			ArrayList parentIds = new ArrayList();
			ArrayList parentShared = new ArrayList();
			Connection conn=null;
			try {
				conn = relapi.getConnection();
				ds = relapi.executeQuery(query,conn);
				// The empty subtree id means no group is left out, because no GROUPID turns into
				// the empty string.
				parentIds = this.getAccessibleGroupsParentIds(viewName,loginId,"");
				// As on the owned path, managed groups decide top-most rows in the resource-tab
				// and landing-server views, and accessible groups do so elsewhere.
				if(viewName.equals("ResourceTabView") || viewName.equals("LSResAssociationView")){
					parentShared = NestedGroupUtils.getManageGroupIds(loginId);
				}
				else{
					parentShared = NestedGroupUtils.getAccessibleGroups(loginId);
				}
				// Rows arrive in group-name order from the query.
				while(ds.next()){
					Long gId = (Long)ds.getValue("GROUPID");
					Long pId = (Long)ds.getValue("PARENT_ID");
					String gName =(String)ds.getValue("GROUPNAME");
					Long userIdFromDb =(Long)ds.getValue("USERID");
					/** If the icon for the node has to be modified then this need to be mentioned with the type param as per the jstree documentation
					 * replace the class with html with which the image needs to be replaced
					 */
					String url;
					JSONObject tableDetails = null;
					String icon = "icon-pin tr-icons treePin" ;
					boolean hasChildren = false;
					if(parentIds.contains(gId)){
						hasChildren = true;
					}
					if( defaultViewInTree != null && defaultViewInTree.equals(String.valueOf(gId))){
						icon = "icon-default-pin tr-icons treePinDefault";
					}
					if (viewName.equals("ResourceTabView")){
						url = constructUrlForResourceTabGroups(viewName, loginId, String.valueOf(gId));
					}
					else if (viewName.equals("LSResAssociationView")){
						url = constructUrlForLandingServerGroups(viewName, userId, "all", String.valueOf(gId), landingServerId);
					}
					else {
						tableDetails = this.constructJsonForNode(viewName, userId,passType, "", gName, true,gId);
						url = constructUrlForGroups(viewName, userId, String.valueOf(gId), passType, gName);
					}
					{
						// The bare block applies the same three-way rule as the owned path: rows
						// the viewer owns, rows whose parent is not shared, and direct children of
						// the expanded node.
						if(userIdFromDb.equals(loginId)){
							/** In the resource tree, the value of the selected node should hold the group id (not user id-group id combination) as the node which is selected currently needs to 
							 * be used by third party components to fetch the data from the server, like the tree view in resource listed at left side 
							 * and the hidden field which holds the information of the user will finally determine the user for which the data is processed. */
							jsonArray.put(constructJson(String.valueOf(gId),String.valueOf(pId),gName,hasChildren,icon,url,false,"resource",userId,openedNodes,tableDetails));
						}
						else if(!parentShared.contains(pId) && !userIdFromDb.equals(loginId))
						{
							// Keeps shared groups whose parent the viewer cannot reach, so they
							// appear at the top of the shared tree.
							jsonArray.put(constructJson(String.valueOf(gId),String.valueOf(pId),gName,hasChildren,icon,url,false,"resource",userId,openedNodes,tableDetails));
						}
						else if(parentId.equals(pId)){
							// Keeps the direct children of the expanded node even when that node
							// is itself shared.
							jsonArray.put(constructJson(String.valueOf(gId),String.valueOf(pId),gName,hasChildren,icon,url,false,"resource",userId,openedNodes,tableDetails));
						}
					}
				}
				if(ds!=null) {
					try {
						ds.close();
					}catch(Exception e2) {
						e2.printStackTrace();
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			finally {
				if(conn != null){
					try {
						conn.close();
					}catch(Exception e1) {
						e1.printStackTrace();
					}
				}
			}
			// The array holds the nodes that passed the filter; an empty array means nothing
			// qualified.
			return jsonArray;
		}
		catch (Exception ex) {
			log.log(Level.ALL, ex.getMessage(), ex);
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Lists one owner's direct children of a parent. ${USERIDCRITERIA} carries the owner filter
	 * and ${MSP} the optional range, and the derived table t lets the outer select sort by
	 * GROUPNAME.
	 */
	public static String ownedPartQuery = "select USERID, PARENT_ID,GROUPID,GROUPNAME from "
			+ "(select Ptrx_ResourceGroup.USERID as USERID, Ptrx_ResourceGroup.PARENT_ID as PARENT_ID ,Ptrx_ResourceGroup.GROUPID as "
			+ "GROUPID,Ptrx_ResourceGroup.GROUPNAME as GROUPNAME " + "from Ptrx_ResourceGroup as Ptrx_ResourceGroup "
			+ "where Ptrx_ResourceGroup.PARENT_ID=${PARENTID:PARENTID} ${USERIDCRITERIA} ${MSP}) as t "
			+ "order by GROUPNAME;";
	/**Query for the shared children of the root node, to be complemented with the MSP and other conditions*/
	public static String queryForFetchingChildrenOfRootNode = "select USERID, PARENT_ID,GROUPID,GROUPNAME from ("

			+ "(select Ptrx_ResourceGroup.USERID as USERID, Ptrx_ResourceGroup.PARENT_ID as PARENT_ID ,Ptrx_ResourceGroup.GROUPID as GROUPID,Ptrx_ResourceGroup.GROUPNAME as GROUPNAME "
			+ "from (Ptrx_ResGrpUser as Ptrx_ResGrpUser inner join Ptrx_ResourceGroup as Ptrx_ResourceGroup on Ptrx_ResGrpUser.GROUPID = Ptrx_ResourceGroup.GROUPID) "
			+ "where Ptrx_ResGrpUser.SHAREDUSERID=${LOGINID:LOGIN_ID} and Ptrx_ResourceGroup.USERID=${USER:USER_ID} ${MSP} ${RESOURCETABCOMPLETEFORUSER}) "

			+ "union "

			+ "(select Ptrx_ResourceGroup.USERID as USERID, Ptrx_ResourceGroup.PARENT_ID as PARENT_ID ,Ptrx_ResourceGroup.GROUPID as GROUPID,Ptrx_ResourceGroup.GROUPNAME as GROUPNAME "
			+ "from (Ptrx_ResGrpUserGroup as Ptrx_ResGrpUserGroup inner join Ptrx_ResourceGroup as Ptrx_ResourceGroup on Ptrx_ResGrpUserGroup.GROUPID = Ptrx_ResourceGroup.GROUPID) "
			+ "where Ptrx_ResGrpUserGroup.USERGROUPID in ${USERGROUPIDS:USERGROUPIDS} and Ptrx_ResourceGroup.USERID=${USER:USER_ID} ${MSP} ${RESOURCETABCOMPLETEFORUSERGROUP})) "

			+ "as t1 order by GROUPNAME;";
	/**Query for the shared children of a given parent node, to be complemented with the MSP and other conditions*/
	public static String queryForFetchingChildrenOfOtherNodes = "select USERID, PARENT_ID,GROUPID,GROUPNAME from ("

			+ "(select Ptrx_ResourceGroup.USERID as USERID, Ptrx_ResourceGroup.PARENT_ID as PARENT_ID ,Ptrx_ResourceGroup.GROUPID as GROUPID,Ptrx_ResourceGroup.GROUPNAME as GROUPNAME "
			+ "from (Ptrx_ResGrpUser as Ptrx_ResGrpUser inner join Ptrx_ResourceGroup as Ptrx_ResourceGroup on Ptrx_ResGrpUser.GROUPID = Ptrx_ResourceGroup.GROUPID) "
			+ "where  Ptrx_ResourceGroup.PARENT_ID=${PARENTID:PARENTID} and Ptrx_ResGrpUser.SHAREDUSERID=${LOGINID:LOGIN_ID} and Ptrx_ResourceGroup.USERID=${USER:USER_ID} ${MSP} ${RESOURCETABCOMPLETEFORUSER}) "

			+ "union "

			+ "(select Ptrx_ResourceGroup.USERID as USERID, Ptrx_ResourceGroup.PARENT_ID as PARENT_ID ,Ptrx_ResourceGroup.GROUPID as GROUPID,Ptrx_ResourceGroup.GROUPNAME as GROUPNAME "
			+ "from (Ptrx_ResGrpUserGroup as Ptrx_ResGrpUserGroup inner join Ptrx_ResourceGroup as Ptrx_ResourceGroup on Ptrx_ResGrpUserGroup.GROUPID = Ptrx_ResourceGroup.GROUPID) "
			+ "where  Ptrx_ResourceGroup.PARENT_ID=${PARENTID:PARENTID} and Ptrx_ResGrpUserGroup.USERGROUPID in ${USERGROUPIDS:USERGROUPIDS} and Ptrx_ResourceGroup.USERID=${USER:USER_ID} ${MSP} ${RESOURCETABCOMPLETEFORUSERGROUP})) "

			+ "as t1 order by GROUPNAME;";
	
	/**If this method is called the parent nodeIds which the user has access needs to returned*/
	public static ArrayList getAccessibleGroupsParentIds(String viewName, Long userId,String groupIdFromSubTree)
	{
		// Collects the ids of groups that are the parent of some group the user owns or can reach,
		// and that are also reachable themselves; callers use the list to decide which nodes get
		// an expander.
		ArrayList parentIds = new ArrayList();
		ArrayList groupIds = new ArrayList();
		try{
			/**Adding all the accessiblegroup ids*/
			groupIds = NestedGroupUtils.getAccessibleGroups(userId);
			// Super admins get every parent id from getAllParentIds, without the access filter or
			// the subtree exclusion.
			boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
			if(isSuperAdmin)
			{
				/**This method just gets all the parent ids which are in ptrx_resourcegroup*/
				return getAllParentIds();
			}
			/**Ids of the user groups the user belongs to*/
			ArrayList userGroupIds1 = PMPUtils.getUserGroupId(userId);
			// An empty user-group list becomes "(NULL)", so the user-group part of the union
			// matches no row.
			String userGroupIds = new String();
			if(userGroupIds1.size()==0)
			{
				userGroupIds = "(NULL)";
			}
			else{
				userGroupIds = PasswordHandler.getLongArrayToString(userGroupIds1.toArray());
			}
			String query ;
			// With MSP on, all three parts of the union are limited to the organisation's GROUPID
			// range.
			if(MSPUtil.isMSPEnabled) {
				Long orgId = null;
				orgId = MSPUtil.getOrgIdLongFromThreadLocal();
				HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
				Long[] idRange = orgIdRangeMap.get(orgId);
				Long startId = idRange[0];
				Long endId = idRange[1];
				String idRangeString =" BETWEEN "+startId+" AND "+endId+"";
				// In the resource-tab and landing-server views, both share parts require
				// ACCESSTYPE complete. The owned part has no such check, and USERID != userId
				// keeps owned rows out of the share parts.
				if(viewName.equals("ResourceTabView") || viewName.equals("LSResAssociationView")){
					
					query = "select PARENT_ID,GROUPID,GROUPNAME from (" +
							"(select Ptrx_ResourceGroup.PARENT_ID as PARENT_ID ,Ptrx_ResourceGroup.GROUPID as GROUPID,Ptrx_ResourceGroup.GROUPNAME as GROUPNAME " +
							"from Ptrx_ResourceGroup as Ptrx_ResourceGroup where Ptrx_ResourceGroup.USERID="+userId+" and Ptrx_ResourceGroup.GROUPID "+idRangeString+") " +
							"union " +
							"(select Ptrx_ResourceGroup.PARENT_ID as PARENT_ID ,Ptrx_ResourceGroup.GROUPID as GROUPID,Ptrx_ResourceGroup.GROUPNAME as GROUPNAME " +
							"from (Ptrx_ResGrpUser as Ptrx_ResGrpUser inner join Ptrx_ResourceGroup as Ptrx_ResourceGroup on Ptrx_ResGrpUser.GROUPID = Ptrx_ResourceGroup.groupid) " +
							"where Ptrx_ResGrpUser.SHAREDUSERID="+userId+" and Ptrx_ResourceGroup.USERID!="+userId+" " +
							"and Ptrx_ResourceGroup.GROUPID "+idRangeString+" and Ptrx_ResGrpUser.ACCESSTYPE like 'complete') " +
							"union " +
							"(select Ptrx_ResourceGroup.PARENT_ID as PARENT_ID ,Ptrx_ResourceGroup.GROUPID as GROUPID,Ptrx_ResourceGroup.GROUPNAME as GROUPNAME " +
							"from (Ptrx_ResGrpUserGroup as Ptrx_ResGrpUserGroup inner join Ptrx_ResourceGroup as Ptrx_ResourceGroup on Ptrx_ResGrpUserGroup.GROUPID = Ptrx_ResourceGroup.GROUPID) " +
							"where Ptrx_ResGrpUserGroup.USERGROUPID in "+userGroupIds+" and Ptrx_ResourceGroup.USERID!="+userId+" and Ptrx_ResourceGroup.GROUPID "+idRangeString+"" +
							" and Ptrx_ResGrpUserGroup.ACCESSTYPE like 'complete')) as t1 order by GROUPNAME;";
				}
				else{
					
					 // The other views accept any access type. This query also selects USERID, but
					 // the loop reads only PARENT_ID and GROUPID.
					 query = "select USERID, PARENT_ID,GROUPID,GROUPNAME from ("
							+ "(select Ptrx_ResourceGroup.USERID as USERID, Ptrx_ResourceGroup.PARENT_ID as PARENT_ID ,Ptrx_ResourceGroup.GROUPID as GROUPID,Ptrx_ResourceGroup.GROUPNAME as GROUPNAME "
							+ "from Ptrx_ResourceGroup as Ptrx_ResourceGroup where Ptrx_ResourceGroup.USERID=" + userId
							+ " and Ptrx_ResourceGroup.GROUPID " + idRangeString + ") "
							+ "union "
							+ "(select Ptrx_ResourceGroup.USERID as USERID, Ptrx_ResourceGroup.PARENT_ID as PARENT_ID ,Ptrx_ResourceGroup.GROUPID as GROUPID,Ptrx_ResourceGroup.GROUPNAME as GROUPNAME "
							+ "from (Ptrx_ResGrpUser as Ptrx_ResGrpUser inner join Ptrx_ResourceGroup as Ptrx_ResourceGroup on Ptrx_ResGrpUser.GROUPID = Ptrx_ResourceGroup.GROUPID) where "
							+ "Ptrx_ResGrpUser.SHAREDUSERID=" + userId + " and Ptrx_ResourceGroup.USERID!=" + userId+" and Ptrx_ResourceGroup.GROUPID " + idRangeString
							+ ") "
							+ "union "
							+ "(select Ptrx_ResourceGroup.USERID as USERID, Ptrx_ResourceGroup.PARENT_ID as PARENT_ID ,Ptrx_ResourceGroup.GROUPID as GROUPID,Ptrx_ResourceGroup.GROUPNAME as GROUPNAME "
							+ "from (Ptrx_ResGrpUserGroup as Ptrx_ResGrpUserGroup inner join Ptrx_ResourceGroup as Ptrx_ResourceGroup on Ptrx_ResGrpUserGroup.GROUPID = Ptrx_ResourceGroup.GROUPID) "
							+ "where Ptrx_ResGrpUserGroup.USERGROUPID in "+userGroupIds+" and Ptrx_ResourceGroup.USERID!="+userId+" and Ptrx_ResourceGroup.GROUPID "+idRangeString+")) " 
							+ "as t1 order by GROUPNAME;";
				}
			}
			else{
				
				// Outside MSP the split is the same, with the test inverted: views other than the
				// resource tab and landing server accept any access type.
				if(!viewName.equals("ResourceTabView") && !viewName.equals("LSResAssociationView")){
					
					query = "select PARENT_ID,GROUPID,GROUPNAME from (" +
							"(select Ptrx_ResourceGroup.PARENT_ID as PARENT_ID ,Ptrx_ResourceGroup.GROUPID as GROUPID,Ptrx_ResourceGroup.GROUPNAME as GROUPNAME " +
							"from Ptrx_ResourceGroup as Ptrx_ResourceGroup where Ptrx_ResourceGroup.USERID="+userId+") " +
							"union " +
							"(select Ptrx_ResourceGroup.PARENT_ID as PARENT_ID ,Ptrx_ResourceGroup.GROUPID as GROUPID,Ptrx_ResourceGroup.GROUPNAME as GROUPNAME " +
							"from (Ptrx_ResGrpUser as Ptrx_ResGrpUser inner join Ptrx_ResourceGroup as Ptrx_ResourceGroup on Ptrx_ResGrpUser.GROUPID = Ptrx_ResourceGroup.groupid) " +
							"where Ptrx_ResGrpUser.SHAREDUSERID="+userId+" and Ptrx_ResourceGroup.USERID!="+userId+") " +
							"union " +
							"(select Ptrx_ResourceGroup.PARENT_ID as PARENT_ID ,Ptrx_ResourceGroup.GROUPID as GROUPID,Ptrx_ResourceGroup.GROUPNAME as GROUPNAME " +
							"from (Ptrx_ResGrpUserGroup as Ptrx_ResGrpUserGroup inner join Ptrx_ResourceGroup as Ptrx_ResourceGroup on Ptrx_ResGrpUserGroup.GROUPID = Ptrx_ResourceGroup.GROUPID) " +
							"where Ptrx_ResGrpUserGroup.USERGROUPID in "+userGroupIds+" and Ptrx_ResourceGroup.USERID!="+userId+" )) as t1 order by GROUPNAME;";					
				}
				else{
					
					// The complete-access checks apply to both share parts here.
					query = "select PARENT_ID,GROUPID,GROUPNAME from (" +
							"(select Ptrx_ResourceGroup.PARENT_ID as PARENT_ID ,Ptrx_ResourceGroup.GROUPID as GROUPID,Ptrx_ResourceGroup.GROUPNAME as GROUPNAME " +
							"from Ptrx_ResourceGroup as Ptrx_ResourceGroup where Ptrx_ResourceGroup.USERID="+userId+") " +
							"union " +
							"(select Ptrx_ResourceGroup.PARENT_ID as PARENT_ID ,Ptrx_ResourceGroup.GROUPID as GROUPID,Ptrx_ResourceGroup.GROUPNAME as GROUPNAME " +
							"from (Ptrx_ResGrpUser as Ptrx_ResGrpUser inner join Ptrx_ResourceGroup as Ptrx_ResourceGroup on Ptrx_ResGrpUser.GROUPID = Ptrx_ResourceGroup.groupid) " +
							"where Ptrx_ResGrpUser.SHAREDUSERID="+userId+" and Ptrx_ResourceGroup.USERID!="+userId+" " +
							"and Ptrx_ResGrpUser.ACCESSTYPE like 'complete') " +
							"union " +
							"(select Ptrx_ResourceGroup.PARENT_ID as PARENT_ID ,Ptrx_ResourceGroup.GROUPID as GROUPID,Ptrx_ResourceGroup.GROUPNAME as GROUPNAME " +
							"from (Ptrx_ResGrpUserGroup as Ptrx_ResGrpUserGroup inner join Ptrx_ResourceGroup as Ptrx_ResourceGroup on Ptrx_ResGrpUserGroup.GROUPID = Ptrx_ResourceGroup.GROUPID) " +
							"where Ptrx_ResGrpUserGroup.USERGROUPID in "+userGroupIds+" and Ptrx_ResourceGroup.USERID!="+userId+"" +
							" and Ptrx_ResGrpUserGroup.ACCESSTYPE like 'complete')) as t1 order by GROUPNAME;";
				}
			}
			RelationalAPI relapi = RelationalAPI.getInstance();
			DataSet ds = null;
			Connection conn=null;
			try{
				// The connection is opened inside the try, so a failure leaves parentIds empty,
				// prints the error and returns it.
				conn = relapi.getConnection();
				ds = relapi.executeQuery(query,conn);
				// Each row is a group the user can reach; its PARENT_ID is the candidate node to
				// mark with an expander.
				while (ds.next()){
					Long pId = (Long)ds.getValue("PARENT_ID");
					Long gId = (Long)ds.getValue("GROUPID");
					/**A parent is collected once, and only when the user can access it
					 * */
					if(groupIds.contains(pId)){
						// A parent is added once, even if it appears in many rows. For example,
						// with accessible groups {10, 20} and rows (parent 10, group 11), (parent
						// 10, group 12) and (parent 30, group 31), the result is [10]; 30 is
						// dropped because it is not accessible.
						if(!(parentIds.contains(pId))){
							/**
							 * If the request is from AddGroupParentView (the node + pop up) then the group id from the selected node should be excluded
							 */
							if(!viewName.equals("AddGroupParentView")){
								// Outside AddGroupParentView, any accessible child is enough to
								// mark its parent.
								parentIds.add(pId);
							}
							else{
								// In AddGroupParentView a row for the group chosen in the sub tree
								// does not count. If group 10's only child is 11 and 11 was
								// chosen, 10 gets no expander; a second child of 10 would still
								// add it.
								if(!(String.valueOf(gId).equals(groupIdFromSubTree))){
									parentIds.add(pId);
								}
							}
						}
					}
				}
				if(ds!=null) {
					try {
						ds.close();
					}catch(Exception e2) {
						e2.printStackTrace();
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			finally {
				if(conn != null){
					try{
						conn.close();
					}catch(Exception e1) {
						e1.printStackTrace();
					}
				}
			}
		}
		catch (Exception ex) {
			log.log(Level.ALL, ex.getMessage(), ex);
			ex.printStackTrace();
		}
		// On failure this returns whatever was collected so far, possibly an empty list.
		return parentIds;
	}
	
	public static ArrayList getAllParentIds()
	{
		try{
			// Rows are chosen only by comparing USERID with -2, with no owner or organisation
			// condition beyond what the persistence layer applies.
			Criteria criteria = new Criteria(new Column("Ptrx_ResourceGroup", "USERID"),new Long(-2),1);
			DataObject groupDO = PersistenceHandler.getObjects("Ptrx_ResourceGroup", criteria);
			Iterator it = groupDO.getRows("Ptrx_ResourceGroup");
			ArrayList al = new ArrayList();
			while(it.hasNext()){
				Row rw = (Row)it.next();
				// PARENT_ID is unboxed to long and boxed again when added, so the list holds Long
				// values that match contains(Long) checks.
				long parentId = (Long)rw.get("PARENT_ID");
				al.add(parentId);
			}
			// Parents are not de-duplicated here: a parent with three children appears three
			// times, which does not affect contains checks.
			return al;
		}
		catch (Exception ex) {
			log.log(Level.ALL, ex.getMessage(), ex);
			ex.printStackTrace();
		}
		// On failure this returns null, unlike most list helpers here, which return an empty list.
		return null;
	}
	
	/**
	 * Collects users who have the Resource or ResourceGroup feature role, joined to their resource
	 * groups, plus MSP-managed users when no MSP organisation is set in the thread.
	 */
	public static Set<Long> getTechnicianIds() {
		try {
			// A HashSet removes duplicate users, since the join gives one row per group; the order
			// of the ids is not fixed.
			Set<Long> adminIds = new HashSet<Long>();
			// PMPUserUtil builds the base query on AaaLogin for users holding either of the two
			// roles.
			SelectQuery query = PMPUserUtil.getUserQueryForGivenFeatureRole(new String[] {Roles.FeatureRole.get("Resource").roleName,
					Roles.FeatureRole.get("ResourceGroup").roleName});
			
			// The join links AaaLogin.USER_ID to Ptrx_ResourceGroup.USERID, so a user's presence
			// depends on having matching group rows.
			Join join = new Join("AaaLogin", "Ptrx_ResourceGroup",
					new String[ ] {"USER_ID"}, new String[] {"USERID"},
					2);
			query.addJoin(join);
			
			// This GROUPNAME condition on "Default Group" is added to the query's criteria.
			Criteria withoutDefaultGroup = new Criteria(new Column("Ptrx_ResourceGroup", "GROUPNAME"),("Default Group"),3);
			// The condition is anded with the criteria the base query already has, or used alone
			// when there are none.
			query.setCriteria(query.getCriteria() != null ? query.getCriteria().and(withoutDefaultGroup) : withoutDefaultGroup);
			
			DataObject dobj = PersistenceHandler.persistence.get(query);
			// The user ids are read from the AaaLogin rows of the result.
			for(Iterator<Row> itr=dobj.getRows("AaaLogin");itr.hasNext();) {
				adminIds.add((Long)itr.next().get("USER_ID"));
			}
			
			// When no MSP organisation is in the thread, the ids of MSP-managed users are added as
			// well.
			if(!MSPUtil.isMSPOrgInThread()){
				adminIds.addAll(PMPUserUtil.getMSPManagedUsers().keySet());
			}
			return adminIds;
		} catch (Exception ex) {
			log.log(Level.ALL, ex.getMessage(), ex);
		}
		// On failure the exception is logged (without a stack trace print) and null is returned.
		return null;
	}

	/**
	 * Returns the owners of groups shared to userId, either directly or through the user's groups,
	 * with duplicates removed.
	 */
	public static ArrayList getSharedUsers(Long userId,String viewName)
	{
		// The list keeps first-seen order, and contains checks prevent duplicates.
		ArrayList sharedUserIds = new ArrayList();
		try{
			// In Ptrx_ResGrpUser, SHAREDUSERID is the receiver and USERID is the owner that gets
			// collected.
			Criteria cr1 = new Criteria (new Column ("Ptrx_ResGrpUser", "SHAREDUSERID"), userId,0);
			Criteria cr2 = null;
			// The resource-tab and landing-server views also compare ACCESSTYPE with "complete",
			// matching the access rule used for those views elsewhere.
			if(viewName.equals("LSResAssociationView") || viewName.equals("ResourceTabView")){
				Criteria cr11 = new Criteria (new Column("Ptrx_ResGrpUser", "ACCESSTYPE"), "complete", 2);
				cr2=cr1.and(cr11);
			}
			else{
				cr2=cr1;
			}
			DataObject dObj = PersistenceHandler.persistence.get("Ptrx_ResGrpUser", cr2);
			Iterator it = dObj.getRows("Ptrx_ResGrpUser");
			while(it.hasNext()){
				Row rw = (Row)it.next();
				// The owner id is unboxed to long and boxed again for contains and add, so the
				// list holds Long values.
				long users = (Long)rw.get("USERID");
				// An owner who shared several groups is listed once.
				if(!sharedUserIds.contains(users)){
					sharedUserIds.add(users);
				}
			}
			// Group shares are read by the user's group ids, in the same way as the direct shares
			// above.
			ArrayList userGroupIds1 =PMPUtils.getUserGroupId(userId);
			// The user-group ids are passed as a Long array so the criteria matches USERGROUPID
			// against every one of them.
			cr1 = new Criteria(new Column("Ptrx_ResGrpUserGroup","USERGROUPID"),userGroupIds1.toArray(new Long[0]),8);
			if(viewName.equals("LSResAssociationView") || viewName.equals("ResourceTabView")){
				Criteria cr11 = new Criteria (new Column("Ptrx_ResGrpUserGroup", "ACCESSTYPE"), "complete", 2);
				cr2=cr1.and(cr11);
			}
			else{
				cr2=cr1;
			}
			dObj = PersistenceHandler.persistence.get("Ptrx_ResGrpUserGroup",cr2);
			it = dObj.getRows("Ptrx_ResGrpUserGroup");
			while(it.hasNext()){
				Row rw = (Row)it.next();
				long users = (Long)rw.get("USERID");
				if(!sharedUserIds.contains(users)){
					sharedUserIds.add(users);
				}
			}
		}
		catch (Exception ex) {
			log.log(Level.ALL, ex.getMessage(), ex);
			ex.printStackTrace();
		}
		// On failure this returns the owners collected so far.
		return sharedUserIds;
	}
	
	/**
	 * Returns the USERID of the first Ptrx_ResourceGroup row with this GROUPID. If the lookup
	 * throws, the exception is logged and null is returned.
	 */
	public Long getOwnerOf(Long groupId)
	{
		Long userId = null;
		try{
			Criteria cr1 = new Criteria (new Column("Ptrx_ResourceGroup", "GROUPID"),groupId,0);
			DataObject dObj = PersistenceHandler.persistence.get("Ptrx_ResourceGroup", cr1);
			// Only the first row is read; GROUPID is expected to pick out one group.
			Row r = dObj.getFirstRow("Ptrx_ResourceGroup");
			userId = (Long)r.get("USERID");
		}
		catch (Exception ex) {
			log.log(Level.ALL, ex.getMessage(), ex);
			ex.printStackTrace();
		}
		// Null means the lookup threw before an owner was read.
		return userId;
	}
	
	/**
	 * Returns the login NAME for a user id, or an empty string when the lookup throws.
	 */
	public String getUserName(Long userId)
	{
		String userName = "";
		try{
			Criteria cr1 = new Criteria (new Column("AaaLogin", "USER_ID"),userId,0);
			DataObject dObj;
			// The organisation filter is switched off so owners outside the current organisation
			// can be named, and the finally block switches it back on.
			PMPThreadLocal.setSkipOrganizationFilter("true");
			try {
				dObj = PersistenceHandler.persistence.get("AaaLogin", cr1);
			} finally {
				PMPThreadLocal.setSkipOrganizationFilter("false");
			}
			// The first AaaLogin row with this USER_ID supplies the name.
			Row r = dObj.getFirstRow("AaaLogin");
			userName =(String)r.get("NAME");
		}
		catch (Exception ex) {
			log.log(Level.ALL, ex.getMessage(), ex);
			ex.printStackTrace();
		}
		return userName;
	}
	
	/**
	 * True when a Ptrx_ResourceGroup row has both this GROUPID and this USERID, with the
	 * organisation filter switched off for the read.
	 */
	public boolean isOwnedByUser(Long userId,Long groupId)
	{
		boolean res = false;
		try{
			Criteria cr1 = new Criteria (new Column("Ptrx_ResourceGroup","GROUPID"),groupId,0);
			Criteria cr2 = new Criteria (new Column("Ptrx_ResourceGroup", "USERID"), userId, 0);
			Criteria cr3 = cr1.and(cr2);
			DataObject dObj;
			// Switching the filter off lets ownership be tested across organisations; the finally
			// block restores it even when the read throws.
			PMPThreadLocal.setSkipOrganizationFilter("true");
			try {
				dObj = PersistenceHandler.persistence.get("Ptrx_ResourceGroup", cr3);
			} finally {
				PMPThreadLocal.setSkipOrganizationFilter("false");
			}
			// Any matching row is enough; on an exception the result stays false.
			if(!(dObj.isEmpty())){
				res = true;
			}
		}
		catch (Exception ex) {
			log.log(Level.ALL, ex.getMessage(), ex);
			ex.printStackTrace();
		}
		return res;
	}
	
	/**
	 * Returns the PARENT_ID of the group, or null when no row matches or the lookup throws.
	 */
	public static Long getParent(Long groupId)
	{
		Long parentId = null;
		try{
			Criteria cr1 = new Criteria (new Column("Ptrx_ResourceGroup", "GROUPID"),groupId,0);
			DataObject dObj = PersistenceHandler.persistence.get("Ptrx_ResourceGroup", cr1);
			// The emptiness check keeps a missing group from reaching getFirstRow, so the result
			// stays null.
			if(!(dObj.isEmpty())){
				Row r  = dObj.getFirstRow("Ptrx_ResourceGroup");
				parentId = (Long)r.get("PARENT_ID");
			}
		}
		catch (Exception ex) {
			log.log(Level.ALL, ex.getMessage(), ex);
			ex.printStackTrace();
		}
		return parentId;
	}
	
	/**
	 * Returns the GROUPNAME of the group, or null when no row matches or the lookup throws.
	 */
	public static String getGroupName(Long groupId)
	{
		String groupName = null;
		try{
			Criteria cr1 = new Criteria(new Column("Ptrx_ResourceGroup", "GROUPID"), groupId, 0);
			DataObject dObj = PersistenceHandler.persistence.get("Ptrx_ResourceGroup", cr1);
			if(!(dObj.isEmpty()))
			{
				Row r = dObj.getFirstRow("Ptrx_ResourceGroup");
				groupName = (String)r.get("GROUPNAME");
			}
		}
		catch (Exception ex) {
			log.log(Level.ALL, ex.getMessage(), ex);
			ex.printStackTrace();
		}
		return groupName;
	}
	
	
	/**
	 * True when Ptrx_ResGrpUser shares this group directly with the user, at any access type.
	 */
	public boolean isParentSharedToUser(Long userId,Long parentId)
	{
		boolean res = false;
		try{
			Criteria cr1 = new Criteria (new Column("Ptrx_ResGrpUser","GROUPID"),parentId,0);
			Criteria cr2 = new Criteria (new Column("Ptrx_ResGrpUser", "SHAREDUSERID"), userId, 0);
			Criteria cr3 = cr1.and(cr2);
			DataObject dObj = PersistenceHandler.persistence.get("Ptrx_ResGrpUser", cr3);
			if(!(dObj.isEmpty())){
				res = true;
			}
		}
		catch (Exception ex) {
			log.log(Level.ALL, ex.getMessage(), ex);
			ex.printStackTrace();
		}
		return res;
	}
	
	/**
	 * True when the group is shared with at least one of the user's user groups, at any access
	 * type.
	 */
	public boolean isParentSharedToUserGroup(Long userId,Long parentId)
	{
		boolean res = false;
		try{
			ArrayList userGroupIds = PMPUtils.getUserGroupId(userId);
			Criteria cr1 = new Criteria (new Column("Ptrx_ResGrpUserGroup","GROUPID"),parentId,0);
			// The user's group ids are passed as a Long array and matched against USERGROUPID.
			Criteria cr2 = new Criteria (new Column("Ptrx_ResGrpUserGroup", "USERGROUPID"), userGroupIds.toArray(new Long[0]), 8);
			Criteria cr3 = cr1.and(cr2);
			DataObject dObj = PersistenceHandler.persistence.get("Ptrx_ResGrpUserGroup", cr3);
			if(!(dObj.isEmpty())){
				res = true;
			}
		}
		catch (Exception ex) {
			log.log(Level.ALL, ex.getMessage(), ex);
			ex.printStackTrace();
		}
		return res;
	}
	
	/**
	 * Returns the owner (USERID) recorded on the first direct share of this group to the user, or
	 * null when there is none.
	 */
	public Long getOwnerOfResourceFromUser(Long userId,Long groupId)
	{
		Long ownerOfResource = null;
		try{
			Criteria cr1 = new Criteria (new Column("Ptrx_ResGrpUser","GROUPID"),groupId,0);
			Criteria cr2 = new Criteria (new Column("Ptrx_ResGrpUser", "SHAREDUSERID"), userId, 0);
			Criteria cr3 = cr1.and(cr2);
			DataObject dObj = PersistenceHandler.persistence.get("Ptrx_ResGrpUser", cr3);
			// Only the first share row is read; all share rows for one group carry its owner.
			if(!(dObj.isEmpty())){
				Row r = dObj.getFirstRow("Ptrx_ResGrpUser");
				ownerOfResource = (Long)r.get("USERID");
			}
		}
		catch (Exception ex) {
			log.log(Level.ALL, ex.getMessage(), ex);
			ex.printStackTrace();
		}
		return ownerOfResource;
	}
	
	/**
	 * Returns the owner recorded on the first share of this group to any of the user's groups, or
	 * null when there is none.
	 */
	public Long getOwnerOfResourceFromUserGroup(Long userId,Long groupId)
	{
		Long ownerOfResource = null;
		try{
			// With no user groups the array is empty, and the method returns the result of a
			// lookup over no user groups.
			ArrayList userGroupIds = PMPUtils.getUserGroupId(userId);
			Criteria cr1 = new Criteria (new Column("Ptrx_ResGrpUserGroup","GROUPID"),groupId,0);
			Criteria cr2 = new Criteria (new Column("Ptrx_ResGrpUserGroup", "USERGROUPID"), userGroupIds.toArray(new Long[0]), 8);
			Criteria cr3 = cr1.and(cr2);
			DataObject dObj = PersistenceHandler.persistence.get("Ptrx_ResGrpUserGroup", cr3);
			if(!(dObj.isEmpty())){
				Row r = dObj.getFirstRow("Ptrx_ResGrpUserGroup");
				ownerOfResource = (Long)r.get("USERID");
			}
		}
		catch (Exception ex) {
			log.log(Level.ALL, ex.getMessage(), ex);
			ex.printStackTrace();
		}
		return ownerOfResource;
	}
	
	/**
	 * Returns the GROUPIDs of direct children of parentId that userId owns; the list is empty when
	 * there are none or the lookup throws.
	 */
	public ArrayList getChildrenOfGroup(Long userId,Long parentId) 
	{
		ArrayList childrenResources = new ArrayList();
		try{
			Criteria cr1 = new Criteria (new Column("Ptrx_ResourceGroup","PARENT_ID"),parentId,0);
			Criteria cr2 = new Criteria (new Column("Ptrx_ResourceGroup","USERID"),userId,0);
			Criteria cr3 = cr1.and(cr2);
			DataObject dObj = PersistenceHandler.persistence.get("Ptrx_ResourceGroup", cr3);
			Iterator it = dObj.getRows("Ptrx_ResourceGroup");
			while(it.hasNext())
			{
				Row r = (Row)it.next();
				childrenResources.add(r.get("GROUPID"));
			}
		}
		catch (Exception ex) {
			log.log(Level.ALL, ex.getMessage(), ex);
			ex.printStackTrace();
		}
		return childrenResources;
	}
	
	/**
	 * True when any of the given child groups is shared directly with the user, at any access
	 * type.
	 */
	public boolean childrenSharedToUser(Long userId,ArrayList childrenResources)
	{
		boolean res = false;
		try{
			Criteria cr1 = new Criteria (new Column("Ptrx_ResGrpUser","GROUPID"),PMPUtils.getQuerySubstituteStringArrayForInputObjectArray(childrenResources.toArray()),8);
			Criteria cr2 = new Criteria (new Column("Ptrx_ResGrpUser", "SHAREDUSERID"), userId, 0);
			Criteria cr3 = cr1.and(cr2);
			DataObject dObj = PersistenceHandler.persistence.get("Ptrx_ResGrpUser", cr3);
			if(!(dObj.isEmpty())){
				res = true;
			}
		}
		catch (Exception ex) {
			log.log(Level.ALL, ex.getMessage(), ex);
			ex.printStackTrace();
		}
		return res;
	}
	
	/**
	 * True when any of the given child groups is shared with one of the user's groups.
	 */
	public boolean childrenSharedToUserGroup(Long userId, ArrayList childrenResources)
	{
		boolean res = false;
		try{
			ArrayList userGroupIds = PMPUtils.getUserGroupId(userId);
			Criteria cr1 = new Criteria (new Column("Ptrx_ResGrpUserGroup","GROUPID"),PMPUtils.getQuerySubstituteStringArrayForInputObjectArray(childrenResources.toArray()),8);
			Criteria cr2 = new Criteria (new Column("Ptrx_ResGrpUserGroup", "USERGROUPID"), userGroupIds.toArray(new Long[0]), 8);
			Criteria cr3 = cr1.and(cr2);
			DataObject dObj = PersistenceHandler.persistence.get("Ptrx_ResGrpUserGroup", cr3);
			if(!(dObj.isEmpty())){
				res = true;
			}
		}
		catch (Exception ex) {
			log.log(Level.ALL, ex.getMessage(), ex);
			ex.printStackTrace();
		}
		return res;
	}
	
	/**
	 * Appends the fixed, non-group nodes for the view to the caller's array; the tree builders
	 * call it before adding root nodes so these nodes come first.
	 */
	public void populateDefaultNodes(Long userId,String viewName,JSONArray jsonArray,Long landingServerId)
	{
		ArrayList openedNodes = new ArrayList();
		// Opened ids are read outside the try; the fixed nodes use string ids, which become 0 in
		// constructJson's opened check.
		openedNodes = getOpenedNodes(userId);
		try
		{
			String passType = ResourceUtils.getHomeView();
			String pId = "";
			String url="";
			JSONObject nodeJson = null;
			// The role name is read once and used for both the SQL and the Trash feature checks
			// below.
			String userRole = PMPUserUtil.getUserRole(userId);
			// Decides whether the SQL node is offered in the AutoLogonTab list.
			boolean isFeatureEnabled=PMPRoleUtil.doesRoleContainFeatureRole(userRole, Roles.FeatureRole.get("AutoLogon_SQL").roleName);
			// Views other than PasswordTab and AutoLogonTab keep this initial value, which matches
			// none of the node ids used below.
			String defaultViewInTree = "";
			if (viewName.equals("PasswordTab"))
			{
				/**
				 * Checking if there is any default view set for the tab, so that its node gets the default pin icon
				 */
				defaultViewInTree =  AutoLogonHelperUtil.getUserPreferredView("RESOURCETABVIEW", userId);
			}
			else if(viewName.equals("AutoLogonTab"))
			{
				defaultViewInTree = AutoLogonHelperUtil.getUserPreferredView("HOMETABVIEW", userId);
			}
			// The resource tab lists All Resources and All Owned Resources, and Disabled Resources
			// when ClientUtil.isWindows is set.
			if (viewName.equals("ResourceTabView")){
				String gId= "all resources";
				
				// The label is translated, but the id "all resources" stays fixed because it is
				// sent as GROUPID in the URL.
				String name=I18N.getMsg("jsp.resources.ResourceView.All_Resources");
				url = constructUrlForResourceTab(viewName,userId,gId,passType);
				/** If the icon for the node has to be modified then this need to be mentioned with the type param as per the jstree documentation
				 * replace the class with html with which the image needs to be replaced
				 */
				String icon = "icon-pin tr-icons treePin" ;
				if(defaultViewInTree != null && defaultViewInTree.equals(gId)){
					icon = "icon-default-pin tr-icons treePinDefault";
				}
				jsonArray.put(constructJson(gId,pId,name,false,icon,url,false,"predefined",userId,openedNodes));
				
				gId= "all owned resources";
				name = I18N.getMsg("jsp.resources.ResourceView.All_Owned_Resources");
				url = constructUrlForResourceTab(viewName,userId,gId,passType);
				icon = "icon-pin tr-icons treePin" ;
				if( defaultViewInTree != null &&  defaultViewInTree.equals(gId)){
					icon = "icon-default-pin tr-icons treePinDefault";
				}
				jsonArray.put(constructJson(gId,pId,name,false,icon,url,false,"predefined",userId,openedNodes));
				
				// The Disabled Resources node uses an image path as its icon and never gets the
				// default pin.
				if (ClientUtil.isWindows)
				{
					gId = "disabled resources";
					name= I18N.getMsg("jsp.resources.ResourceView.Disabled_Resources");
					url = constructUrlForResourceTab(viewName,userId,gId,passType);
					// The icon is a path rather than the CSS classes used by the other nodes.
					icon = "/themes/passtrix/images/csh_vista/leaf.gif";
					jsonArray.put(constructJson(gId,pId,name,false,icon,url,false,"predefined",userId,openedNodes));
				}
			}
			else{
				// Password and connection views list their own set of nodes; the landing-server
				// view lists association nodes instead.
				if(!viewName.equals("LSResAssociationView")){
					String gId="All My Passwords";
					String name= I18N.getMsg("jsp.home.PasswordLinks.All_My_Passwords");
					// The node keeps the id "All My Passwords" in AutoLogonTab, and only its label
					// changes to connections.
					if(viewName.equals("AutoLogonTab")){
						name= I18N.getMsg("jsp.home.PasswordLinks.All_My_Connections");
					}
					// The true flag turns on the passwords/resources toggle for this node in its
					// table details.
					nodeJson= this.constructJsonForNode(viewName, userId,passType, "All My Passwords", name,true);
					url = constructUrlForPredefined(viewName,userId,passType,"All My Passwords",name);
					String icon = "icon-pin tr-icons treePin" ;
					if(defaultViewInTree != null && defaultViewInTree.equals(gId)){
						icon = "icon-default-pin tr-icons treePinDefault";
					}
					jsonArray.put(constructJson(gId,pId,name,false,icon,url,false,"predefined",userId,openedNodes,nodeJson));
					// Owned and Managed is listed only for users with the Resource feature role.
					if(PMPUserUtil.isUserWithFeatureRole(userId, (Roles.FeatureRole.get("Resource").roleName))){
						name= I18N.getMsg("jsp.passwordView.owned_and_managed");
						nodeJson= this.constructJsonForNode(viewName, userId,passType, "Owned and managed", name,true);
						// The URL uses the group type "Owned and managed" plus an isManagedOwned
						// flag, while the node id set after it is "Owned And Managed Passwords".
						url = constructUrlForPredefined(viewName,userId,passType,"Owned and managed",name)+"&isManagedOwned=true";
						gId="Owned And Managed Passwords";
						icon = "icon-pin tr-icons treePin" ;
						if(defaultViewInTree != null && defaultViewInTree.equals(gId)){
							icon = "icon-default-pin tr-icons treePinDefault";
						}
						jsonArray.put(constructJson(gId,pId,name,false,icon,url,false,"predefined",userId,openedNodes,nodeJson));
					}
					gId="My Favourite Passwords";
					name= I18N.getMsg("java.AjaxTreeUtils.FavoritePasswords.Favorites");
					// Favourites and Recent give a target table view, so their details get a
					// childTableLayoutName such as "components/FavouritePasswords".
					nodeJson =this.constructJsonForNode(viewName, userId,passType, "My Favourite Passwords", name, "FavouritePasswords");
					url = constructUrlForPredefined(viewName,userId,passType,"My Favourite Passwords",name,"FavouritePasswords");
					name= I18N.getMsg("java.AjaxTreeUtils.FavoritePasswords.Favorites");
					icon = "icon-pin tr-icons treePin" ;
					if(defaultViewInTree != null && defaultViewInTree.equals(gId)){
						icon = "icon-default-pin tr-icons treePinDefault";
					}
					jsonArray.put(constructJson(gId,pId,name,false,icon,url,false,"predefined",userId,openedNodes,nodeJson));
					gId="My Recent Passwords";
					name= I18N.getMsg("java.AjaxTreeUtils.FavoritePasswords.RecentlyAccessed");
					url = constructUrlForPredefined(viewName,userId,passType,"My Recent Passwords",name,"RecentPasswords");
					nodeJson =this.constructJsonForNode(viewName, userId,passType, "My Recent Passwords", name, "RecentPasswords");
					icon = "icon-pin tr-icons treePin" ;
					if(defaultViewInTree != null && defaultViewInTree.equals(gId)){
						icon = "icon-default-pin tr-icons treePinDefault";
					}
					jsonArray.put(constructJson(gId,pId,name,false,icon,url,false,"predefined",userId,openedNodes,nodeJson));
					// Disabled Resources appears only on PasswordTab, only when
					// ClientUtil.isWindows is set, and only for users with the Resource feature
					// role.
					if (ClientUtil.isWindows && viewName.equals("PasswordTab"))
					{
						if(PMPUserUtil.isUserWithFeatureRole(userId, (Roles.FeatureRole.get("Resource").roleName)))
						{
							gId = "disabled resources";
							name= I18N.getMsg("jsp.resources.ResourceView.Disabled_Resources");
							url = constructUrlForResourceTab(viewName,userId,gId,passType);
							icon = "icon-pin tr-icons treePin" ;
							nodeJson =this.constructJsonForNode(viewName, userId,passType, "disabled resources", name, true);
							if(defaultViewInTree != null && defaultViewInTree.equals(gId)){
								icon = "icon-default-pin tr-icons treePinDefault";
							}
							jsonArray.put(constructJson(gId,pId,name,false,icon,url,false,"predefined",userId,openedNodes,nodeJson));
						}
					}
					// Trash appears only on PasswordTab and only for roles that contain the
					// ResourceTrash feature; its icon omits the icon-pin class and never gets the
					// default pin.
					boolean isTrashFeatureEnabled = PMPRoleUtil.doesRoleContainFeatureRole(userRole, Roles.FeatureRole.get("ResourceTrash").roleName);
					if(isTrashFeatureEnabled && "PasswordTab".equals(viewName))
					{
						gId="Trash"; //No I18N
						name=I18N.getMsg("jsp.trash");
						icon = "tr-icons treePin" ;
						url=constructUrlForPredefined(viewName,userId,passType,"Trash",name,"Trash"); //No i18N
						nodeJson =this.constructJsonForNode(viewName, userId,passType, "Trash", name, "Trash"); //No i18N
						jsonArray.put(constructJson(gId,pId,name,false,icon,url,false,"predefined",userId,openedNodes,nodeJson));
					}
					// AutoLogonTab adds RDP, SSH, SQL (when the SQL feature is in the role) and
					// Bookmarklet nodes, each labelled as connections.
					if(viewName.equals("AutoLogonTab")){
						gId= "WINDOWSRDP";
						name= I18N.getMsg("jsp.home.PasswordLinks.Windows_RDP_Passwords");
						if(viewName.equals("AutoLogonTab")){
							name= I18N.getMsg("jsp.home.PasswordLinks.Windows_RDP_Connections");
						}
						// MSPUtil.getViewName supplies the target table view for RDP and SSH; the
						// SQL node names its view directly.
						url = constructUrlForPredefined(viewName,userId,passType,"WINDOWSRDP",name,MSPUtil.getViewName("WindowsRDP"));
						nodeJson =this.constructJsonForNode(viewName, userId,passType, "WINDOWSRDP", name, MSPUtil.getViewName("WindowsRDP"));
						icon = "icon-pin tr-icons treePin" ;
						if(defaultViewInTree != null && defaultViewInTree.equals(gId)){
							icon = "icon-default-pin tr-icons treePinDefault";
						}
						jsonArray.put(constructJson(gId,pId,name,false,icon,url,false,"predefined",userId,openedNodes,nodeJson));
						
						gId ="LINUXSSH";
						name =I18N.getMsg("jsp.home.PasswordLinks.Linux_Passwords");
						if(viewName.equals("AutoLogonTab")){
							name =I18N.getMsg("jsp.home.PasswordLinks.Linux_Connections");
						}
						url = constructUrlForPredefined(viewName,userId,passType,"LINUXSSH",name,MSPUtil.getViewName("LinuxSSH"));
						nodeJson =this.constructJsonForNode(viewName, userId,passType, "LINUXSSH", name ,MSPUtil.getViewName("LinuxSSH"));
						icon = "icon-pin tr-icons treePin" ;
						if(defaultViewInTree != null && defaultViewInTree.equals(gId)){
							icon = "icon-default-pin tr-icons treePinDefault";
						}
						jsonArray.put(constructJson(gId,pId,name,false,icon,url,false,"predefined",userId,openedNodes,nodeJson));
						
						// The SQL node depends on the AutoLogon_SQL feature check made at the
						// start.
						if(isFeatureEnabled){
							gId = "SQLPASSWORDS";
							name =I18N.getMsg("jsp.home.PasswordLinks.Sql_Passwords");
							if(viewName.equals("AutoLogonTab")){
								name =I18N.getMsg("jsp.home.PasswordLinks.Sql_Connections");
							}
							url = constructUrlForPredefined(viewName,userId,passType,"SQLPASSWORDS",name,"SqlPasswords");
							nodeJson =this.constructJsonForNode(viewName, userId,passType, "SQLPASSWORDS", name, "SqlPasswords");
							icon = "icon-pin tr-icons treePin" ;
							if(defaultViewInTree != null && defaultViewInTree.equals(gId)){
								icon = "icon-default-pin tr-icons treePinDefault";
							}
							jsonArray.put(constructJson(gId,pId,name,false,icon,url,false,"predefined",userId,openedNodes,nodeJson));
						}
						// The Bookmarklet node has no target table view, so its URL ends with an
						// empty tableViewName.
						gId = "PMP Bookmarklet";
						name =I18N.getMsg("jsp.home.PasswordLinks.Bookmarklet_Passwords");
						if(viewName.equals("AutoLogonTab")){
							name =I18N.getMsg("jsp.home.PasswordLinks.Bookmarklet_Connections");
						}
						url = constructUrlForPredefined(viewName,userId,passType,"PMP Bookmarklet",name);
						nodeJson =this.constructJsonForNode(viewName, userId,passType, "PMP Bookmarklet", name );
						icon = "icon-pin tr-icons treePin" ;
						if(defaultViewInTree != null && defaultViewInTree.equals(gId)){
							icon = "icon-default-pin tr-icons treePinDefault";
						}
						jsonArray.put(constructJson(gId,pId,name,false,icon,url,false,"predefined",userId,openedNodes,nodeJson));
					}
				}
				else{
					// The landing-server view lists Associated, Dissociated and All Owned
					// Resources; the TYPE parameter tells them apart, and none gets the default
					// pin.
					String gId= "Associated_Resources";
					String name=I18N.getMsg("jsp.admin.landingserver.Associated_Resources");
					// Associated and Dissociated both ask for "all resources" in GROUPID and
					// differ only in TYPE.
					url = constructUrlForPredefinedWithLandingServer(viewName,userId,"associated","all resources",landingServerId);
					String icon = "icon-pin tr-icons treePin" ;
					jsonArray.put(constructJson(gId,pId,name,false,icon,url,false,"predefined",userId,openedNodes));
					
					gId= "Dissociated_Resources";
					name =I18N.getMsg("jsp.admin.landingserver.Dissociated_Resources");
					url = constructUrlForPredefinedWithLandingServer(viewName,userId,"dissociated","all resources",landingServerId);
					icon = "icon-pin tr-icons treePin" ;
					jsonArray.put(constructJson(gId,pId,name,false,icon,url,false,"predefined",userId,openedNodes));
					
					gId= "all owned resources";
					name = I18N.getMsg("jsp.resources.ResourceView.All_Owned_Resources");
					url = constructUrlForPredefinedWithLandingServer(viewName,userId,"all","all owned resources",landingServerId);
					icon = "icon-pin tr-icons treePin" ;
					jsonArray.put(constructJson(gId,pId,name,false,icon,url,false,"predefined",userId,openedNodes));
				}
			}
		}
		catch (Exception ex) {
			log.log(Level.ALL, ex.getMessage(), ex);
			ex.printStackTrace();
		}
	}
	
	/**
	 * Records that the user opened a group by inserting one Ptrx_ResourceState row; repeated calls
	 * add nothing, because the row is inserted only when no row exists yet.
	 */
	public static void setOpenedNodes(Long groupId,Long userId)
	{
		try
		{
			DataObject dObj1 = PersistenceHandler.persistence.constructDataObject();
			Criteria cr1 = new Criteria(new Column("Ptrx_ResourceState", "GROUPID"), groupId,0);
			Criteria cr2 = new Criteria(new Column("Ptrx_ResourceState", "USERID"), userId,0);
			Criteria cr3 = cr1.and(cr2);
			DataObject dObj2;
			PMPThreadLocal.setSkipOrganizationFilter("true");
			try {
				dObj2 = PersistenceHandler.persistence.get("Ptrx_ResourceState", cr3);
			} finally {
				PMPThreadLocal.setSkipOrganizationFilter("false");
			}
			// The existence check runs with the organisation filter off, and the insert runs after
			// the filter is back on.
			if(dObj2.isEmpty())
			{
				Row r1 = new Row("Ptrx_ResourceState");
				r1.set("GROUPID", groupId);
				r1.set("USERID", userId);
				dObj1.addRow(r1);
				// The new row goes into a fresh data object, so only that row is added.
				PersistenceHandler.persistence.add(dObj1);
			}
		}
		catch (Exception ex) {
			log.log(Level.ALL, ex.getMessage(), ex);
			ex.printStackTrace();
		}
	}
	/**This method returns the id's which are in opened state for the particular user and have to be fetched from the ptrx_resource state table
	 */
	/** Pins the tree node as the user's default view of the tab (AutoLogonTab, else the password tab); returns the message. */
	public static String updateUserPreferedView(String nodeId, String viewName, Long userId) throws Exception
	{
		// Any view other than "AutoLogonTab", including null, maps to RESOURCETABVIEW, because the
		// equals is called on the constant.
		return AutoLogonHelperUtil.updateUserPreference(userId, nodeId, "AutoLogonTab".equals(viewName) ? "HOMETABVIEW" : "RESOURCETABVIEW");
	}

	/**
	 * Returns the GROUPIDs stored for the user in Ptrx_ResourceState; on failure it returns the
	 * ids read so far.
	 */
	public static ArrayList getOpenedNodes(Long userId)
	{
		ArrayList openedNodes = new ArrayList();
		try
		{
			// This empty data object is replaced by the result of the read below.
			DataObject dObj = PersistenceHandler.persistence.constructDataObject();
			Criteria cr = new Criteria(new Column("Ptrx_ResourceState", "USERID"), userId,0);
			// The filter is switched off so stored states from any organisation are read, and the
			// finally block restores it.
			PMPThreadLocal.setSkipOrganizationFilter("true");
			try {
				dObj = PersistenceHandler.persistence.get("Ptrx_ResourceState", cr);
			} finally {
				PMPThreadLocal.setSkipOrganizationFilter("false");
			}
			Iterator it = dObj.getRows("Ptrx_ResourceState");
			while(it.hasNext())
			{
				Row r = (Row)it.next();
				Long gId = (Long)r.get("GROUPID");
				openedNodes.add(gId);
			}
		}
		catch (Exception ex) {
			log.log(Level.ALL, ex.getMessage(), ex);
			ex.printStackTrace();
		}
		return openedNodes;
	}
	
	/**
	 * The same insert-if-absent logic as setOpenedNodes, on the table used for other users' top
	 * nodes.
	 */
	public static void setRootOpenedNodes(Long groupId,Long userId)
	{
		try
		{
			DataObject dObj1 = PersistenceHandler.persistence.constructDataObject();
			Criteria cr1 = new Criteria(new Column("Ptrx_RootNodeResourceState", "GROUPID"), groupId,0);
			Criteria cr2 = new Criteria(new Column("Ptrx_RootNodeResourceState", "USERID"), userId,0);
			Criteria cr3 = cr1.and(cr2);
			DataObject dObj2;
			PMPThreadLocal.setSkipOrganizationFilter("true");
			try {
				dObj2 = PersistenceHandler.persistence.get("Ptrx_RootNodeResourceState", cr3);
			} finally {
				PMPThreadLocal.setSkipOrganizationFilter("false");
			}
			if(dObj2.isEmpty())
			{
				Row r1 = new Row("Ptrx_RootNodeResourceState");
				r1.set("GROUPID", groupId);
				r1.set("USERID", userId);
				dObj1.addRow(r1);
				PersistenceHandler.persistence.add(dObj1);
			}
		}
		catch (Exception ex) {
			log.log(Level.ALL, ex.getMessage(), ex);
			ex.printStackTrace();
		}
	}
	
	/**This method returns the root node id's which are in opened state for the particular user and have to be fetched from the root node resource state table
	 */
	private static ArrayList getRootOpenedNodes(Long userId)
	{
		// Returns the ids opened in Ptrx_RootNodeResourceState for the user; the root level checks
		// other owners' top nodes against them.
		ArrayList openedNodes = new ArrayList();
		try
		{
			DataObject dObj = PersistenceHandler.persistence.constructDataObject();
			Criteria cr = new Criteria(new Column("Ptrx_RootNodeResourceState", "USERID"), userId,0);
			PMPThreadLocal.setSkipOrganizationFilter("true");
			try {
				dObj = PersistenceHandler.persistence.get("Ptrx_RootNodeResourceState", cr);
			} finally {
				PMPThreadLocal.setSkipOrganizationFilter("false");
			}
			Iterator it = dObj.getRows("Ptrx_RootNodeResourceState");
			while(it.hasNext())
			{
				Row r = (Row)it.next();
				Long gId = (Long)r.get("GROUPID");
				openedNodes.add(gId);
			}
		}
		catch (Exception ex) {
			log.log(Level.ALL, ex.getMessage(), ex);
			ex.printStackTrace();
		}
		return openedNodes;
	}
	
	/**
	 * Removes the user's opened-state row for this group, reversing setOpenedNodes; the criteria
	 * names only Ptrx_ResourceState columns, so the delete targets that table.
	 */
	public static void closeOpenedNode(Long groupId,Long userId)
	{
		try{
			Criteria cr1 = new Criteria(new Column("Ptrx_ResourceState", "GROUPID"), groupId,0);
			Criteria cr2 = new Criteria(new Column("Ptrx_ResourceState", "USERID"), userId,0);
			Criteria cr3 = cr1.and(cr2);
			PMPThreadLocal.setSkipOrganizationFilter("true");
			try {
				// The delete runs with the organisation filter off and restores it in finally,
				// matching the read in setOpenedNodes.
				PersistenceHandler.persistence.delete(cr3);
			} finally {
				PMPThreadLocal.setSkipOrganizationFilter("false");
			}
		}
		catch (Exception ex) {
			log.log(Level.ALL, ex.getMessage(), ex);
			ex.printStackTrace();
		}
	}
	
	/**
	 * Removes the user's row from the root-node state table, reversing setRootOpenedNodes.
	 */
	public static void closeRootOpenedNode(Long groupId,Long userId)
	{
		try{
			Criteria cr1 = new Criteria(new Column("Ptrx_RootNodeResourceState", "GROUPID"), groupId,0);
			Criteria cr2 = new Criteria(new Column("Ptrx_RootNodeResourceState", "USERID"), userId,0);
			Criteria cr3 = cr1.and(cr2);
			PMPThreadLocal.setSkipOrganizationFilter("true");
			try {
				PersistenceHandler.persistence.delete(cr3);
			} finally {
				PMPThreadLocal.setSkipOrganizationFilter("false");
			}
		}
		catch (Exception ex) {
			log.log(Level.ALL, ex.getMessage(), ex);
			ex.printStackTrace();
		}
	}
	
	/**
	 * Tells whether a node id consists only of digits before it is parsed as a Long; "042" passes,
	 * while "-10001" and "All My Passwords" fail.
	 */
	public static boolean isNumeric(String str)
	{
	  // Null is rejected up front, so the loop never calls length on null.
	  if(str == null) return false;
	  int sz = str.length();
	  for (int i = 0; i < sz; i++) {
	    // Character.isDigit also accepts digits from scripts other than Latin.
	    if (Character.isDigit(str.charAt(i)) == false) {
	      return false;
	    }
	  }
	  return true;
	}
	/**
	 * Builds a node like constructJson, but puts an explicit child array and always writes the
	 * icon and the plain url.
	 */
	private JSONObject constructJsonChildren(String gId, String pId, String gName, JSONArray childArray, String icon, String url, boolean isDisabled, String type,Long userId,ArrayList openedNodes)
	{
		try {
			// When the collapsed-tree setting is on, no node is marked opened.
			boolean treeCollapsed = PMPUtils.isSettingEnabled("ISHOMETREECOLLAPSED");
			Long tempGId = new Long("0");
			JSONObject jObj1 = new JSONObject ();
			jObj1.put("id", gId);
			jObj1.put("parent_id", pId);
			jObj1.put("text", gName);
			JSONObject jObj2 = new JSONObject ();
			if (isDisabled)
				jObj2.put("disabled", true);
			
			// A non-numeric id keeps tempGId at 0, so its opened check looks for 0.
			if(isNumeric(gId))
			{
				tempGId = new Long(gId);
			}
			Long rootNodeId = MSPUtil.getRootNodeIdForOrg();
			// A node opens when it is "0", the organisation's root node, or in the opened list.
			if(!treeCollapsed && (gId.equals("0") || gId.equals(String.valueOf(rootNodeId)) || openedNodes.contains(tempGId)))
			{
				/**If the node id is 0 this means that it is root node*/
				jObj2.put("opened",true);
			}
			if(gId.equals("My Favourite Passwords")){

			}
			jObj1.put("state", jObj2);
			// org.json drops a key when its value is null, so a null childArray, icon or url
			// leaves that key out.
			jObj1.put("children", childArray);
			jObj1.put("icon",icon); 
			jObj1.put("data",url);
			jObj1.put("type",type);
			
			return jObj1;
		}
		catch (Exception ex) {
			log.log(Level.ALL, ex.getMessage(), ex);
			ex.printStackTrace();
		}
		return null;
	}
	/**
	 * Convenience overload that builds a node with no table details, so data holds just the url.
	 */
	public JSONObject constructJson(String gId, String pId, String gName, boolean hasChildren, String icon, String url,boolean isDisabled, String type,Long userId,ArrayList openedNodes)
	{
		// The null details make the full version put the url string as data.
		return constructJson(gId, pId, gName, hasChildren, icon, url, isDisabled, type, userId, openedNodes, null);
	}
	/**
	 * Builds one jstree node: id, parent_id and text; a state object with disabled and opened
	 * flags; children as a boolean for lazy loading; the icon (or false); anchor attributes; data;
	 * and type.
	 */
	public JSONObject constructJson(String gId, String pId, String gName, boolean hasChildren, String icon, String url, boolean isDisabled, String type,Long userId,ArrayList openedNodes,JSONObject tableViewDetails)
	{
		try {
			// The collapsed-tree setting is read on every call and overrides every opened rule
			// below.
			boolean treeCollapsed = PMPUtils.isSettingEnabled("ISHOMETREECOLLAPSED");
			Long tempGId = new Long("0");
			JSONObject jObj1 = new JSONObject ();
			jObj1.put("id", gId);
			jObj1.put("parent_id", pId);
			jObj1.put("text", gName);
			JSONObject jObj2 = new JSONObject ();
			
			if (isDisabled)
				jObj2.put("disabled", true);
			// A numeric id is parsed so it can be compared with the Long ids in the opened list:
			// "042" becomes 42 and is checked against the list.
			if(isNumeric(gId))
			{
				tempGId = new Long(gId);
			}
			Long rootNodeId = MSPUtil.getRootNodeIdForOrg();
			// A non-numeric id such as "Trash" leaves tempGId at 0, so it opens only if 0 is in
			// the list.
			if(!treeCollapsed && (gId.equals("0") || gId.equals(String.valueOf(rootNodeId)) || openedNodes.contains(tempGId)))
			{
				/**If the node id is 0 this means that it is root node*/
				jObj2.put("opened",true);
			}
			jObj1.put("state", jObj2);
			// children true makes jstree request the node's children when it is expanded, while
			// false draws a leaf.
			if(hasChildren){
				jObj1.put("children",true);
				// A null icon is sent as false instead, since org.json would otherwise drop the
				// key.
				if(icon!=null){
					jObj1.put("icon",icon); 
				}
				else{
					jObj1.put("icon",false);
				}
			}
			else{
				jObj1.put("children",false);
				if(icon!=null){
					jObj1.put("icon",icon); 
				}
				else{
					jObj1.put("icon",false);
				}
			}
			
			/**
			 * Constructing a tool tip for populating the full name of the node when hovered over it
			 */
			String className="treetooltip";
			// The extra class styles nodes of groups the user cannot reach.
			if(type.equals("foreignresource")){
				className+=" disabled_global_tree_node";
			}
			// The tooltip title carries the full group name, which stays readable when the label
			// is cut short.
			JSONObject attributesForAtag = new JSONObject();
			attributesForAtag.put("title", gName);
			attributesForAtag.put("class", className);
			// This key carries the same fixed JSON-formatted string on every node.
			jObj1.put("g_has", "{\"key1\":\"key 1\",\"key2\":\"key 2\"}");
			jObj1.put("a_attr", attributesForAtag);
			// data is first the plain url and is replaced below when table details are given.
			jObj1.put("data",url);
			
			/**
			 * If tableViewDetails is not null then, table view details are populated for the node
			 */
			if(tableViewDetails!=null) {
				// With table details, data becomes an object holding both the url and the details,
				// so the client reads the URL from data.url.
				JSONObject dataObject = new JSONObject();
				dataObject.put("url", url);
				dataObject.put("table_details", tableViewDetails);
				jObj1.put("data",dataObject);
			}
			// type selects the jstree node type, such as resource, foreignresource, predefined or
			// node.
			jObj1.put("type",type);
			return jObj1;
		}
		catch (Exception ex) {
			 log.log(Level.ALL, ex.getMessage(), ex);
			ex.printStackTrace();
		}
		return null;
	}
	
	private String constructUrlForResourceTab(String viewName,Long userId,String groupId,String passType)
	{
		String url = "jsp/xmlhttp/AjaxResponse.jsp";
		// Values are joined without encoding. ResourceTabView, user 5 and "all resources" give
		// "jsp/xmlhttp/AjaxResponse.jsp?RequestType=ResourceTabViewPref&USER_ID=5&GROUPID=all
		// resources&VIEWNAME=", followed by the pass type.
		url+="?RequestType="+viewName+"Pref&USER_ID="+userId+"&GROUPID="+groupId+"&VIEWNAME="+passType;
		return url;
	}
	
	/**
	 * The same request type as constructUrlForResourceTab, without VIEWNAME; it is used for real
	 * group ids.
	 */
	private String constructUrlForResourceTabGroups(String viewName,Long userId,String groupId)
	{
		String url = "jsp/xmlhttp/AjaxResponse.jsp";
		url+="?RequestType="+viewName+"Pref&USER_ID="+userId+"&GROUPID="+groupId;
		return url;
	}
	
	/**prepares the URL with user id, group id and pass type*/
	private String constructUrlForGroups(String viewName,Long userId,String groupId,String passType,String groupType)
	{
		String url="";
		// User 5, group 42 and view PasswordTab give
		// "PasswordTab.cc?USERID=5&GROUPID=42&PASSTYPE=", followed by the pass type.
		url +=viewName+".cc?USERID="+userId+"&GROUPID="+groupId+"&PASSTYPE="+passType;
		return url;
	}
	
	/**This method constructs the URL for the nodes except groups*/
	private String constructUrlForPredefined(String viewName,Long userId, String passType,String groupType,String viewTitle)
	{
		// The five-argument form passes an empty target view, so the URL ends with
		// "&tableViewName=".
		return constructUrlForPredefined(viewName, userId, passType, groupType, viewTitle,"");
	}
	
	/** This returns the json object which holds the details of the node which has to be displayed*/
	private JSONObject constructJsonForNode(String viewName,Long userId, String passType,String groupType,String viewTitle,String targetViewName) 
	{
		// Used for nodes with their own table view, such as Favourites; it leaves the toggle off
		// and the group id null.
		return constructJsonForNode(viewName, userId, passType, groupType, viewTitle, targetViewName, false,null);
	}
	
	/**Node details with only the view title.*/
	private JSONObject constructJsonForNode(String viewName,Long userId, String passType,String groupType,String viewTitle)
	{
		// Neither a target view nor a group id is set, and the toggle stays off.
		return constructJsonForNode(viewName, userId, passType, groupType, viewTitle, null, false,null);
	}
	
	/**Node details with the view title and the passwords/resources toggle flag.*/
	private JSONObject constructJsonForNode(String viewName,Long userId, String passType,String groupType,String viewTitle,boolean isTogglePasswordsResources)
	{
		// Used for predefined nodes that need the passwords/resources toggle but have no group id.
		return constructJsonForNode(viewName, userId, passType, groupType, viewTitle, null, isTogglePasswordsResources,null);
	}
	
	
	/**Node details with the view title, the passwords/resources toggle flag and the group id.*/
	private JSONObject constructJsonForNode(String viewName,Long userId, String passType,String groupType,String viewTitle,boolean isTogglePasswordsResources,Long groupId)
	{
		// Used for group nodes, so the details carry the GROUPID next to the toggle flag.
		return constructJsonForNode(viewName, userId, passType, groupType, viewTitle, null, isTogglePasswordsResources,groupId);
	}
	
	/** This returns the json object which holds the details of the node which has to be displayed*/
	private JSONObject constructJsonForNode(String viewName,Long userId, String passType,String groupType,String viewTitle,String targetViewName,boolean isTogglePasswordResources,Long groupId) 
	{
		// The keys userId, passType, groupType, viewTitle, isShowResourcesPasswords and, when not
		// null, tableViewName and groupId describe what the client table should load for the node.
		JSONObject nodeJson = new JSONObject();
		nodeJson.put("userId", userId);
		nodeJson.put("passType", passType);
		nodeJson.put("groupType", groupType);
		nodeJson.put("viewTitle",viewTitle);
		nodeJson.put("tableViewName", targetViewName);
		// Only a named target view gets a layout path: "FavouritePasswords" gives
		// "components/FavouritePasswords".
		if(targetViewName!=null) {
			nodeJson.put("childTableLayoutName","components/"+targetViewName); //NO I18N
		}
		// The flag is always written, so the client reads false rather than a missing key.
		nodeJson.put("isShowResourcesPasswords", isTogglePasswordResources);
		nodeJson.put("groupId", groupId);
		return nodeJson;
	}
	
	/**This method constructs the URL for the nodes except groups*/
	private String constructUrlForPredefined(String viewName,Long userId, String passType,String groupType,String viewTitle,String targetViewName)
	{
		String url="";
		// View PasswordTab, user 5 and group type Trash give
		// "PasswordTab.ec?USERID=5&PASSTYPE=...&GROUP_TYPE=Trash&viewTitle=...&tableViewName=Trash",
		// with the title inserted as given.
		url +=viewName+".ec?USERID="+userId+"&PASSTYPE="+passType+"&GROUP_TYPE="+groupType+"&viewTitle="+viewTitle+"&tableViewName="+targetViewName;
		return url;
	}
	
	private String constructUrlForPredefinedWithLandingServer(String viewName,Long userId,String groupType,String groupId,Long landingServerId)
	{
		String url="";
		// The parameters are the same as in constructUrlForLandingServerGroups; only the order of
		// LANDINGSERVERID and GROUPID differs.
		url +=viewName+".ec?USER_ID="+userId+"&TYPE="+groupType+"&LANDINGSERVERID="+landingServerId+"&GROUPID="+groupId;
		return url;
	}
	
	private String constructUrlForLandingServerGroups(String viewName,Long userId,String groupType,String groupId,Long landingServerId)
	{
		String url="";
		// The landing-server id is appended as text, so a null id becomes "null" in the URL.
		url += viewName+".ec?USER_ID="+userId+"&TYPE="+groupType+"&GROUPID="+groupId+"&LANDINGSERVERID="+landingServerId;
		return url;
	}
	
	/**
	 * Builds three fixed child nodes under the parent id "Shared Passwords", each pointing at
	 * resources.ec.
	 */
	public JSONArray constructSharedJsonArray(Long userId) throws Exception
	{
		JSONArray childArray = new JSONArray();
		/**This represent the shared passwords node*/
		String parentId = "Shared Passwords";
		// The label keys are plain English phrases; I18N.getMsg resolves them like any other key.
		String name = I18N.getMsg("Managed Passwords");
		String url = "resources.ec";
		String icon = "/themes/passtrix/images/change_password.gif";
		String gId = "Managed Passwords";
		// A fresh empty opened list and non-numeric ids mean none of these nodes is marked opened.
		childArray.put(constructJson(gId,parentId,name,false,icon,url,false,"predefined",userId,new ArrayList()));
		
		/**This represent the shared passwords node*/
		parentId = "Shared Passwords";
		name = I18N.getMsg("Modify Passwords");
		url = "resources.ec";
		icon = "/themes/passtrix/images/change_password.gif";
		gId = "Modify Passwords";
		childArray.put(constructJson(gId,parentId,name,false,icon,url,false,"predefined",userId,new ArrayList()));
		
		/**This represent the shared passwords node*/
		parentId = "Shared Passwords";
		name = I18N.getMsg("Read Only Passwords");
		url = "resources.ec";
		icon = "/themes/passtrix/images/change_password.gif";
		gId = "Read Only Passwords";
		childArray.put(constructJson(gId,parentId,name,false,icon,url,false,"predefined",userId,new ArrayList()));
		// The array always holds these three nodes, in this order.
		return childArray;
	}
}
