package com.adventnet.passtrix.reports;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomReportUtils {
	
	public static Logger logger = Logger.getLogger(CustomReportUtils.class.getName());
	
	/*
	 * this method does the bulk category change for custom reports
	 * moves the saved query reports visible to the user to the given category - audited
	 */
	public static boolean bulkReportCategoryChange(String[] crViewIds,long subModId,String ipAddress){
		String loginUser = AuthUtil.getUserCredential().getLoginName();
		String subModName = getSubModName(subModId);
		String auditReason = "";
		ArrayList crName = new ArrayList();
		ArrayList oldSubModName = new ArrayList();
		try{
		
			// Only saved rows whose CRVIEWID is in crViewIds are read, and only those that are
			// visible to the login user.
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_CRViewCreated"));
			Column column = new Column("Ptrx_CRViewCreated", "*");
			queryImpl.addSelectColumn(column);

			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_CRViewCreated", "ISCRSAVED"), Boolean.TRUE, 0);
			criteria = criteria.and(new Criteria(new Column("Ptrx_CRViewCreated", "CRVIEWID"),crViewIds, 8));
			criteria = criteria.and(new Criteria(new Column("Ptrx_CRViewCreated", "REPORTTYPE"),2, 0));
			// Visibility rule: PRIVACY is 1, or CREATEDBY is the login user. Any other requested
			// id is left out and is neither moved nor audited.
			Criteria criteria1 = new Criteria(new Column("Ptrx_CRViewCreated", "PRIVACY"),1, 0);
			criteria1 = criteria1.or(new Criteria(new Column("Ptrx_CRViewCreated", "CREATEDBY"), loginUser,0));
			criteria = criteria.and(criteria1);
			queryImpl.setCriteria(criteria);
			DataObject obj =null;
			try{
				obj = PersistenceHandler.persistence.get(queryImpl);
			}
			catch(Exception e){
				logger.log(Level.FINEST,e.getMessage(),e);
				// A failed read returns false before any row is changed or audited.
				return false;
			}

			Iterator it = obj.getRows("Ptrx_CRViewCreated");
			while(it.hasNext()) {          
				Row rw = (Row)it.next();
				crName.add((String)rw.get("CRREPORTNAME"));
				// crName and oldSubModName are filled side by side, so index i in both lists is
				// the same report. The audit loop below depends on that pairing.
				oldSubModName.add(getSubModName((Long)rw.get("SUBMODULE_ID")));
				// This changes only the in-memory DataObject. Nothing is stored until the update
				// call after the loop.
				rw.set("SUBMODULE_ID", subModId);
				obj.updateRow(rw);
			}
			// Audit entries are written only after this update succeeds. If it throws, the method
			// returns false with nothing audited.
			PersistenceHandler.persistence.update(obj);
			// One audit entry per moved report, giving its old category name and the new one. If
			// no rows matched, nothing is audited and true is still returned.
			for(int i=0;i<crName.size();i++){
				auditReason = I18N.getMsg("java.CustomReportUtils.BulkReportCategoryChange.Audit_Reason",
						new Object[]{oldSubModName.get(i), subModName});
				AuditUtils.populateAudit(I18N.getMsg("java.CustomReportUtils.QueryReportName",new Object[]{crName.get(i)}), I18NUtil.getMsg("java.AddAccountAction.NA"),
						loginUser, ipAddress, AuditConstants.queryReportModified,auditReason, false, "ResourceAudit");
			}
			return true;
		}
		catch(Exception e){
			logger.log(Level.FINEST,e.getMessage(),e);
			return false;
		}
	}
	
	/*
	 * this method does the bulk delete action for custom reports
	 * public reports and reports created by the user - deleted - audited
	 * other reports - not deleted - audited separately
	 */
	public static boolean bulkDeleteReports(String[] crViewIds,String ipAddress){
		String loginUser = AuthUtil.getUserCredential().getLoginName();
		String nonDeleteReports = null; 
		try{
		
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_CRViewCreated"));
			Column column = new Column("Ptrx_CRViewCreated", "*");
			queryImpl.addSelectColumn(column);

			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_CRViewCreated", "ISCRSAVED"), Boolean.TRUE, 0);
			// Unlike the category change, there is no visibility filter here. Reports the user may
			// not delete are still read, so they can be collected and audited below.
			criteria = criteria.and(new Criteria(new Column("Ptrx_CRViewCreated", "CRVIEWID"),crViewIds, 8));
			criteria = criteria.and(new Criteria(new Column("Ptrx_CRViewCreated", "REPORTTYPE"),2, 0));
			queryImpl.setCriteria(criteria);
			DataObject obj =PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows("Ptrx_CRViewCreated");
			int i=0;
			while(it.hasNext()) {          
				Row rw = (Row)it.next();
				String customViewName = (String)rw.get("CRVIEWNAME");
				String reportName = (String)rw.get("CRREPORTNAME");
				Long crViewId = (Long)rw.get("CRVIEWID");
				// The same rule as the visibility filter: PRIVACY is 1, or the report was created
				// by the login user.
				if(((Integer)rw.get("PRIVACY")) == 1 || ((String)rw.get("CREATEDBY")).equals(loginUser)){
					//deletequery
					deleteCRSelectQueryRow((Long)rw.get("QUERYID"));
					//delete view config
					deleteCRViewConfigurationRow((Long)rw.get("VIEWID"));
					//deleteACColumnrow
					deleteCRACColumnConfigRow(customViewName);
					//deleteMenuItem
					deleteCRMenuItemRow(customViewName);
					//delete viewCreatedClause
					Criteria cr1 = new Criteria(new Column("Ptrx_CRViewCreated", "CRVIEWID"), crViewId, 0);
					// The Ptrx_CRViewCreated row is removed only after its query, view config,
					// column config and menu item rows are gone.
					PersistenceHandler.delete(cr1);
					//deleteScheduler
					deleteCustomReportSchedule("CR_"+crViewId);
                    PersistenceHandler.resourceAudit(I18N.getMsg("java.CustomReportUtils.QueryReportName",new Object[]{reportName}), I18NUtil.getMsg("java.AddAccountAction.NA"),
						loginUser, ipAddress, AuditConstants.queryReportDeleted,
						I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),
								"java.CustomReportUtils.QueryReportDeleted", new String[] { reportName }));
				}
				else{
					if(nonDeleteReports != null){
						// Skipped report names are joined with " , "; for example, "A" and then
						// "B" gives "A , B".
						nonDeleteReports = nonDeleteReports + " , " + reportName;
					}
					else{
						nonDeleteReports = reportName;
					}
				}
			}
			// All skipped reports go into a single access-forbidden user audit entry, not one
			// entry per report.
			if(nonDeleteReports != null){
				PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]), loginUser,
						ipAddress, AuditConstants.accessForbidden,
						I18NUtil.getMsg("java.CustomReportUtils.Unauthorized_delete_performed",new String[] {nonDeleteReports}));
			}
			// The cache is cleared only when every step succeeded. An exception stops the loop and
			// returns false, and reports deleted before that point stay deleted.
			CacheManager.getCacheRepository().clearCachedData();
			return true;
		}
		catch(Exception e){
			logger.log(Level.FINEST,e.getMessage(),e);
			return false;
		}
	}
	
	public static ArrayList getsubmodidswithSharedReports(int modid) {
		SelectQuery sque;
		DataObject dobj;
		ArrayList al = new ArrayList();
		String userName = AuthUtil.getUserCredential().getLoginName();
		try {
			// build the query object
			Table table1 = new Table("Ptrx_CRSubModule");
			sque = new SelectQueryImpl(table1);
			Column c2 = new Column("Ptrx_CRSubModule", "*");
			sque.addSelectColumn(c2);
			c2 = new Column("Ptrx_CRViewCreated", "*");
			sque.addSelectColumn(c2);
			Join join = null;
			// The join brings in each category's saved views so the criteria below can filter on
			// their privacy and owner.
			join = new Join("Ptrx_CRSubModule", "Ptrx_CRViewCreated",new String[] { "SUBMODULE_ID" },new String[] { "SUBMODULE_ID" }, 2);
			sque.addJoin(join);			
			// create criteria object
			Criteria c1 = new Criteria(Column.getColumn("Ptrx_CRSubModule", "MODULE_ID"), modid, 0);
			// Only categories of this module that hold at least one view matching the visibility
			// rule are kept.
			Criteria c3 = new Criteria(new Column("Ptrx_CRViewCreated", "PRIVACY"),1, 0);
			c3 = c3.or(new Criteria(new Column("Ptrx_CRViewCreated", "CREATEDBY"), userName,0));
			c1 = c1.and(c3);
	
			sque.setCriteria(c1);
			Column col1 = new Column("Ptrx_CRSubModule", "SUBMODULE_NAME");
			SortColumn sc = new SortColumn(col1, true);
			// The ids come back in SUBMODULE_NAME order.
			sque.addSortColumn(sc);			
			dobj = PersistenceHandler.persistence.get(sque);
			Iterator it = dobj.getRows("Ptrx_CRSubModule");
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				Long submodid = (Long) rw.get("SUBMODULE_ID");
				al.add(submodid);
			}
		} catch (Exception e) {
			// On failure, the ids collected so far are returned, which may be an empty list.
			e.printStackTrace();
		}
		return al;
	}
	
	/*
	 * this method is used to get the reports under the submodule
	 */
	public static ArrayList getReportIdsUnderSubMod(long subModId){
		
		ArrayList crViewIds = new ArrayList();
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_CRViewCreated"));
		Column column = new Column("Ptrx_CRViewCreated", "CRVIEWID");
		queryImpl.addSelectColumn(column);
		
		Criteria criteria = null;
		criteria = new Criteria(new Column("Ptrx_CRViewCreated", "ISCRSAVED"), Boolean.TRUE, 0);
		// There is no visibility filter here, so every saved report in the category is returned.
		criteria = criteria.and(new Criteria(new Column("Ptrx_CRViewCreated", "SUBMODULE_ID"),subModId, 0));
		criteria = criteria.and(new Criteria(new Column("Ptrx_CRViewCreated", "REPORTTYPE"),2, 0));
		
		queryImpl.setCriteria(criteria);
		
		DataObject obj;
		try {
			obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows("Ptrx_CRViewCreated");
			int i=0;
			while(it.hasNext()) {          
				Row rw = (Row)it.next();
				// Ids are returned as strings; for example, 15 becomes "15".
				crViewIds.add(Long.toString((Long)rw.get("CRVIEWID")));
				i++;
			}
		} catch (Exception e) {
			logger.log(Level.FINEST,"Exception from getReportIdsUnderSubMod ",e);
		}
		
		return crViewIds;
	}
	
	/*
	 * this method renames the category of custom reports
	 */
	public static boolean editReportCategory(String groupName,String ipAddress,long subModId){
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_CRSubModule"));
		Column column = new Column("Ptrx_CRSubModule", "*");
		queryImpl.addSelectColumn(column);

		Criteria criteria = new Criteria(new Column("Ptrx_CRSubModule",
				"SUBMODULE_ID"), subModId, 0);
		queryImpl.setCriteria(criteria);
		try {
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows("Ptrx_CRSubModule");
			// Only the first matching row is renamed. False means there was no row with that id,
			// or the read or update failed.
			if(it.hasNext()) {          
				Row rw = (Row)it.next();
				rw.set("SUBMODULE_NAME", groupName);
				obj.updateRow(rw);
				PersistenceHandler.persistence.update(obj);
				return true;
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,"Exception from editReportCategory ",e);
		}
		return false;
	}
	
	public static JSONArray getQueryReportManageTreeJson(HttpServletRequest request)throws Exception {
		JSONArray treeArray = new JSONArray();
		
		String userName = request.getUserPrincipal().getName();
		PersistenceHandler.getUserId(userName);

		// reqSubModId must be present, because endsWith is called on it below.
		String reqSubModId = request.getParameter("reqSubModId");
		
		String icon = "";
		boolean isSelected = false;
		//search report
		treeArray.put(constructQueryReportTabJson("SearchReports","QueryReportRightView.cc?subModuleId=SearchReports",
				I18N.getMsg("java.reports.CustomReportUtils.Search_reports", new Object[0]),"/themes/passtrix/images/search-report.png",isSelected));
		
		//Favourite Report
		if(reqSubModId.endsWith("FavouriteView")){
			// Only the favourites node can start selected. The search node never does.
			isSelected = true;
		}
		treeArray.put(constructQueryReportTabJson("FavouriteView","QueryReportRightView.cc?subModuleId=FavouriteView",
				I18N.getMsg("java.reports.CustomReportUtils.Favourite_reports", new Object[0]),"/themes/passtrix/images/fav-qr.png",isSelected));
		//Manage Category
		isSelected = false;
		treeArray.put(constructQueryReportTabJson("ManageCategory","QueryReportRightView.cc?subModuleId=ManageCategory",
				I18N.getMsg("jsp.personal.PersonalTabView.Manage_Categories", new Object[0]),"/themes/passtrix/images/mg-category.png",isSelected));
		
		return treeArray;
	}

	/**
	 * Every node is a top-level leaf, with an empty parent_id and no children. The "state" object
	 * is added only for the selected node.
	 */
	private static JSONObject constructQueryReportTabJson(String id,String url, String text,String icon, boolean isSelected) {
		JSONObject nodeObject = new JSONObject();
		nodeObject.put("id", id);
		nodeObject.put("children", false);
		nodeObject.put("data", url);
		nodeObject.put("parent_id", "");
		nodeObject.put("text", text);
		nodeObject.put("icon", icon);
		if(isSelected){
			JSONObject selectJson = new JSONObject();
			selectJson.put("selected", isSelected);
			nodeObject.put("state", selectJson);
		}
		return nodeObject;
	}

	public static JSONArray getQueryReportTreeJson(HttpServletRequest request)throws Exception {
		JSONArray treeArray = new JSONArray();
		
		String userName = request.getUserPrincipal().getName();
		PersistenceHandler.getUserId(userName);

		String reqSubModId = request.getParameter("reqSubModId");
		Long moduleid = 0L;
	
		moduleid = CustomReportUtils.getmoduleId("Query Report");
		ArrayList subModIds = CustomReportUtils.getsubmodid(moduleid);
		String icon = "";
		boolean isSelected = false;
		for(int i=0;i<subModIds.size();i++){
			isSelected = false;
			// Selection compares the string form of each id with the request value; for example, 7
			// matches "7".
			if(reqSubModId.equals(subModIds.get(i).toString())){
				isSelected = true;
			}
			String subModName = getSubModName(Long.valueOf(subModIds.get(i).toString()));
			treeArray.put(constructQueryReportTabJson(subModIds.get(i).toString(),"QueryReportRightView.cc?subModuleId="+subModIds.get(i),
					subModName,"/themes/passtrix/images/query-rp.png",isSelected));
		}
		return treeArray;
	}
	/**
	 * 
	 * @param userId
	 * @param searchString
	 * @return Hashtable contains Favourite Reports Displayed in Favourites List Page
	   FavouriteReports ListPage search code is involved here..
	 */
	
	public static Hashtable getSearchBasedFavReportDetails(long userId,String searchString){
		Hashtable favReports = new Hashtable();
		try {
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_FavouriteReports"));
			Column column = new Column("Ptrx_FavouriteReports", "*");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_CRViewCreated", "*");
			queryImpl.addSelectColumn(column);
			Join join = null;
			join = new Join("Ptrx_FavouriteReports", "Ptrx_CRViewCreated",new String[] { "CRVIEWID" }, new String[] { "CRVIEWID" },
					2);
			queryImpl.addJoin(join);
			
			Criteria criteria = new Criteria(new Column("Ptrx_FavouriteReports","USER_ID"), userId, 0);
			// The search string is wrapped in * on both sides; for example, "abc" becomes "*abc*".
			criteria = criteria.and(new Criteria(new Column("Ptrx_CRViewCreated","CRREPORTNAME"), "*"+searchString+"*", 12));
			queryImpl.setCriteria(criteria);
			Column col1 = new Column("Ptrx_CRViewCreated", "CRREPORTNAME");
			SortColumn sc = new SortColumn(col1, true);
			queryImpl.addSortColumn(sc);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows("Ptrx_CRViewCreated");
			int i = 0;
			// Each row's values share the suffix _i, counting from 0 in CRREPORTNAME order with no
			// gaps. The first row gives CRREPORTNAME_0, CRVIEWNAME_0 and so on.
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				favReports.put("CRREPORTNAME_" + i, rw.get("CRREPORTNAME"));
				favReports.put("CRVIEWNAME_" + i, rw.get("CRVIEWNAME"));
				// Hashtable rejects null values. A row with a null column ends the loop through
				// the catch, and the table filled up to that row is returned.
				favReports.put("CRDESC_" + i, rw.get("DESCRIPTION"));
				favReports.put("CRVIEWID_" + i, rw.get("CRVIEWID"));
				favReports.put("CRSUBMODULEID_" + i, rw.get("SUBMODULE_ID"));
				favReports.put("REPORTTYPE_" + i, rw.get("REPORTTYPE"));
				favReports.put("PRIVACY_" + i, rw.get("PRIVACY"));
				favReports.put("OWNER_" + i, rw.get("CREATEDBY"));
				i++;
			}
			return favReports;
		} catch (Exception e) {
			logger.log(Level.FINEST, e.getMessage(),e);
			e.printStackTrace();
		}
		return favReports;
	}
	
	//Search code and response for QueryReports
	public static Hashtable getReportNameBasedOnSearch(String searchString,Long subModId){
		Hashtable reportNames = new Hashtable();
		String loginUser = AuthUtil.getUserCredential().getLoginName();
		try{
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_CRViewCreated"));
			Column column = new Column("Ptrx_CRViewCreated", "*");
			queryImpl.addSelectColumn(column);

			Criteria criteria = new Criteria(new Column("Ptrx_CRViewCreated","CRREPORTNAME"), "*"+searchString+"*", 12);
			// Chaining the or before the ands groups the two text matches together. The report
			// type, category, saved and visibility conditions then apply to either match.
			criteria = criteria.or(new Criteria(new Column("Ptrx_CRViewCreated","DESCRIPTION"), "*"+searchString+"*", 12));
			criteria = criteria.and(new Criteria(new Column("Ptrx_CRViewCreated","REPORTTYPE"), 2, 0));
			criteria = criteria.and(new Criteria(new Column("Ptrx_CRViewCreated","SUBMODULE_ID"), subModId, 0));
			criteria = criteria.and(new Criteria(new Column("Ptrx_CRViewCreated","ISCRSAVED"), true, 0));
			
			Criteria criteria1 = new Criteria(new Column("Ptrx_CRViewCreated", "PRIVACY"),1, 0);
			criteria1 = criteria1.or(new Criteria(new Column("Ptrx_CRViewCreated", "CREATEDBY"), loginUser,0));
			criteria = criteria.and(criteria1);
			
			queryImpl.setCriteria(criteria);
			Column col1 = new Column("Ptrx_CRViewCreated", "CRREPORTNAME");
			SortColumn sc = new SortColumn(col1, true);
			queryImpl.addSortColumn(sc);
			
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows("Ptrx_CRViewCreated");
			int i = 0;
			// The keys are laid out the same way as in getSearchBasedFavReportDetails, so one
			// reader can walk both tables.
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				reportNames.put("CRREPORTNAME_" + i, rw.get("CRREPORTNAME"));
				reportNames.put("CRVIEWNAME_" + i, rw.get("CRVIEWNAME"));
				reportNames.put("CRDESC_" + i, rw.get("DESCRIPTION"));
				reportNames.put("CRVIEWID_" + i, rw.get("CRVIEWID"));
				reportNames.put("CRSUBMODULEID_" + i, rw.get("SUBMODULE_ID"));
				reportNames.put("REPORTTYPE_" + i, rw.get("REPORTTYPE"));
				reportNames.put("PRIVACY_" + i, rw.get("PRIVACY"));
				reportNames.put("OWNER_" + i, rw.get("CREATEDBY"));
				i++;
			}
			return reportNames;
		} catch (Exception e) {
			logger.log(Level.FINEST, e.getMessage(),e);
		}
		return reportNames;
	}
}
