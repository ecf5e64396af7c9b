/*
 * Maps personal-password view names (the four built-in views and "UDFAccDetails_<id>" user
 * categories) to display labels, category ids, tables and key columns. It uses those mappings to
 * switch favourite flags, delete accounts and build tree-node JSON for the personal tab. It also
 * checks a personal passphrase against the stored unpack key and reads a user's categories from
 * Ptrx_UDFAccounts, with icons chosen through getPersonalCategoryIcon. Every method is static and
 * no state is shared apart from the logger. A view name resolved by getCategoryTableName feeds
 * getPrimaryKeyColumName, and the pair drives the persistence lookups.
 */
package com.adventnet.passtrix;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonalUtils {
	private static Logger log = Logger.getLogger(PersonalUtils.class.getName());
	
	/**
	 * Null, blank or the literal text "null" falls back to the Web Accounts label. Any other
	 * unrecognised view name returns null. For a user category the id is read after the
	 * 14-character "UDFAccDetails_" prefix, so "UDFAccDetails_305" looks up category 305 for this
	 * user.
	 */
	public static String getCategory(String viewName,Long userId) throws Exception{
		if(viewName==null||viewName.trim().equals("")||viewName.trim().equals("null")){
			return I18N.getMsg("jsp.personal.PersonalTabView.Web_Accounts");
		}
		String category=null;
		if(viewName.equals("MailAccount")){
			category=I18N.getMsg("jsp.personal.PersonalTabView.Web_Accounts");
		}else if(viewName.equals("Banking")){
			category=I18N.getMsg("jsp.personal.PersonalTabView.Banking");
		}else if(viewName.equals("Contacts")){
			category=I18N.getMsg("jsp.personal.PersonalTabView.Contacts");
		}else if(viewName.equals("CreditCard")){
			category=I18N.getMsg("jsp.personal.PersonalTabView.Credit_Cards");
		}else if(viewName.startsWith("UDFAccDetails_")){
			category=UserDefinedFields.getUDFCategoryName(new Long(viewName.substring(14)),userId);
		}
		return category;
	}
	/**
	 * Returns 0 for a blank or unrecognised view name. A user-category view parses its suffix
	 * directly, so "UDFAccDetails_42" gives 42 with no database call. The four built-in views
	 * resolve the per-user id of the category with that English name.
	 */
	public static Long getCategoryId(String viewName,Long userId) throws Exception{
		Long result=new Long(0);
		if(viewName==null||viewName.trim().equals("")){
			return result;
		}else if(viewName.startsWith("UDFAccDetails_")){
			result=new Long(viewName.substring(14));
		}else if(viewName.equals("MailAccount")){
			result=I18NUtil.getPersonalUdfId(userId,"Web Accounts");
		}else if(viewName.equals("Banking")){
			result=I18NUtil.getPersonalUdfId(userId,"Banking");
		}else if(viewName.equals("CreditCard")){
			result=I18NUtil.getPersonalUdfId(userId,"Credit Cards");
		}else if(viewName.equals("Contacts")){
			result=I18NUtil.getPersonalUdfId(userId,"Contacts");
		}
		return result;
	}
	/**
	 * Returns null for blank or unknown names, which isPersonalView relies on to tell personal
	 * views apart.
	 */
	public static String getCategoryTableName(String viewName) throws Exception{
		String result=null;
		if(viewName==null||viewName.trim().equals("")){
			return result;
		}else if(viewName.startsWith("UDFAccDetails_")){
			result="Ptrx_UDFAccDetails";
		}else if(viewName.equals("MailAccount")){
			result="Ptrx_MailAccount";
		}else if(viewName.equals("Banking")){
			result="Ptrx_Banking";
		}else if(viewName.equals("CreditCard")){
			result="Ptrx_CreditCards";
		}else if(viewName.equals("Contacts")){
			result="Ptrx_Contacts";
		}
		return result;
	}
	/**
	 * Returns null for any table not listed here. Credit cards are checked in a separate test
	 * after the shared MAILID branch, which gives the same result because the earlier branches
	 * never match that table.
	 */
	public static String getPrimaryKeyColumName(String tableName){
		String result=null;
		if(tableName.equals("Ptrx_UDFAccDetails")){
			result="DUMMYID";
		}else if(tableName.equals("Ptrx_MailAccount") || tableName.equals("Ptrx_Banking") || tableName.equals("Ptrx_Contacts")){
			result="MAILID";
		}
		if(tableName.equals("Ptrx_CreditCards")){
			result="CREDITCARDID";
		}
		return result;
	}
	/**
	 * Only the first matching row is read. Returns true only when the stored flag differed and the
	 * new value was written. It returns false when no row matches this account and user, or when
	 * the flag already equals isFav.
	 */
	public static boolean setPersonalFavouritePassword(String viewName,Long userId,Long accountId,boolean isFav) throws Exception{
		String tableName=PersonalUtils.getCategoryTableName(viewName);
		// The lookup filters on both the account id and the owning user id, so a row that belongs
		// to another user is not found.
		Criteria crit=new Criteria(new Column(tableName,PersonalUtils.getPrimaryKeyColumName(tableName)),accountId,0);
		crit=crit.and(new Criteria(new Column(tableName,"USERID"),userId,0));
		DataObject dObj=PersistenceHandler.getObjects(tableName, crit);
		if(dObj.containsTable(tableName)){
			Row r=dObj.getFirstRow(tableName);
			boolean data=(Boolean)r.get("IS_FAVOURITE");
			if(data!=isFav){
				r.set("IS_FAVOURITE", isFav);
				dObj.updateRow(r);
				PersistenceHandler.persistence.update(dObj);
				return true;
			}
		}
		return false;
	}
	/**
	 * The ids come from the MAILID request parameter, and actionType chooses which delete routine
	 * runs.
	 */
	public static boolean deleteAccounts(HttpServletRequest request)throws Exception{
		boolean result=false;
		String userName=request.getUserPrincipal().getName();
		Long userId=PersistenceHandler.getUserId(userName);
		String actionType=request.getParameter("actionType");
		Object[] ids= AuthorizationUtil.getParameterValues(request, "MAILID");
		if(ids!=null&&ids.length!=0){
			if(actionType.equals("DeleteContactMenu")){
				result=PersistenceHandler.deleteContact(ids, userId);
			}else if(actionType.equals("DeleteBankMenu")){
				result=PersistenceHandler.deleteBank(ids, userId);
			}else if(actionType.equals("DeleteMailMenu")){
				result=PersistenceHandler.deleteMail(ids, userId);
			}else if(actionType.equals("DeleteCreditMenu")){
				result=PersistenceHandler.deleteCredit(ids, userId);
			}
		}
		// Any outcome other than a successful delete reaches the audit below. That covers no ids,
		// an unrecognised actionType, or a delete routine returning false.
		if(result){
			return result;
		}
		String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(),request);
		// The failure is recorded as an access-forbidden audit entry against the caller's name and
		// resolved remote host, then false is returned.
		PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress,AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
		return result;
	}
	/**
	 * Builds one tree node per personal category of the logged-in user. The node id is the
	 * category id and the data field is the right-pane URL.
	 */
	public static JSONArray getPersonalTreeJson(HttpServletRequest request) throws Exception {
		JSONArray treeArray=new JSONArray();
		String userName=request.getUserPrincipal().getName();
		Long userId = PersistenceHandler.getUserId(userName);
		// Both lists come from the same call with a different flag, and the loop pairs them by
		// index. Entry i of categories is the name for entry i of categoriesID.
		ArrayList categories = PMPUtils.getPersonalCategories(userId,true);
		ArrayList categoriesID = PMPUtils.getPersonalCategories(userId,false);
		HashMap<Long,String> categoryIcons = PMPUtils.getPersonalCategoryIcons(userId);
		String param="";
		String udfName="";
		String defaultIcon = "/themes/passtrix/images/personal/none.png";
		String icon="";
		String id = String.valueOf(userId);
		// These are the user's ids for the four built-in categories, looked up by English name.
		// Each loop entry is compared against them to decide whether it gets a fixed URL and icon
		// or the user-category URL.
		long webId = I18NUtil.getPersonalUdfId(id,"Web Accounts");
		long bankId = I18NUtil.getPersonalUdfId(id,"Banking");
		long creditId = I18NUtil.getPersonalUdfId(id,"Credit Cards");
		long contId = I18NUtil.getPersonalUdfId(id,"Contacts");
		boolean isFavourite=false;
		String upView = AutoLogonHelperUtil.getUserPreferredView("PERSONALTABVIEW",userId);
		// When no preferred view is stored, the Web Accounts node is the one marked selected.
		if(upView == null){
			upView = "MailAccount";
		}
		for (int i = 0; i < categories.size(); i++) {
			String url;
			// The Long from the list is unboxed because webId is a primitive long, so this
			// compares values rather than object identity.
			if((Long)categoriesID.get(i)==webId){
				url="PersonalRightView.cc?childView=MailAccount&category="+I18N.getMsg("jsp.personal.PersonalTabView.Web_Accounts");
				param="VIEWNAME=MailAccount";
				udfName = I18N.getMsg("jsp.personal.PersonalTabView.Web_Accounts");
				if(upView.equals("MailAccount")){
					isFavourite=true;
				}
				icon="/themes/passtrix/images/personal/webaccount.png";
			}else if((Long)categoriesID.get(i)==bankId){
				url="PersonalRightView.cc?childView=Banking&category="+I18N.getMsg("jsp.personal.PersonalTabView.Banking");
				param="VIEWNAME=Banking";
				udfName = I18N.getMsg("jsp.personal.PersonalTabView.Banking");
				if(upView.equals("Banking")){
					isFavourite=true;
				}
				icon="/themes/passtrix/images/personal/bank.png";
			}else if((Long)categoriesID.get(i)==creditId){
				url="PersonalRightView.cc?childView=CreditCard&category="+I18N.getMsg("jsp.personal.PersonalTabView.Credit_Cards");
				param="VIEWNAME=CreditCard";
				udfName = I18N.getMsg("jsp.personal.PersonalTabView.Credit_Cards");
				if(upView.equals("CreditCard")){
					isFavourite=true;
				}
				icon="/themes/passtrix/images/personal/creditcard.png";
			}
			else if((Long)categoriesID.get(i)==contId){
				url="PersonalRightView.cc?childView=Contacts&category="+I18N.getMsg("jsp.personal.PersonalTabView.Contacts");
				param="VIEWNAME=Contacts";
				udfName = I18N.getMsg("jsp.personal.PersonalTabView.Contacts");
				if(upView.equals("Contacts")){
					isFavourite=true;
				}
				icon="/themes/passtrix/images/personal/contacts.png";
			}
			else {
				// The user-category URL carries the encoded category name, the category id and the
				// user id, and its child view is "UDFAccDetails_<id>", the same form getCategory
				// and getCategoryId parse.
				param="ACCNAME="+ClientUtil.EncodeString((String)categories.get(i)) + "&UDFACCOUNTID="+categoriesID.get(i) + "&LOGIN_NAME="+userId;
				udfName=(String)categories.get(i);
				String childViewName = "UDFAccDetails_" + categoriesID.get(i);
				url="PersonalRightView.cc?childView="+childViewName+"&"+param+"&category="+udfName;
				if(upView.equals("UDFAccDetails_" + categoriesID.get(i))){
					isFavourite=true;
				}
				// A stored custom icon replaces the default only when
				// PMPUtils.isCategoryIconExists accepts it.
				icon=defaultIcon;
				if(categoryIcons.containsKey(categoriesID.get(i))){
					String temp = categoryIcons.get(categoriesID.get(i));
					if(PMPUtils.isCategoryIconExists(temp)){
						icon = temp;
					}
				}
			}
			treeArray.put(constructPersonalTabJson(categoriesID.get(i).toString(), url, udfName, icon, isFavourite));
			// The flag is cleared after each node, so at most the node that matches the preferred
			// view carries the selected state.
			if(isFavourite){
				isFavourite = false;
			}
		}
		return treeArray;
	}
	
	
	/**
	 * Returns two fixed action nodes, Add New Category and Manage Category. Their ids are literal
	 * strings rather than category ids, and only the manage URL carries the user id.
	 */
	public static JSONArray getPersonalManageTreeJson(HttpServletRequest request) throws Exception {
		JSONArray treeArray=new JSONArray();
		String userName=request.getUserPrincipal().getName();
		Long userId = PersistenceHandler.getUserId(userName);
		String icon = "";
		icon = "/themes/passtrix/images/personal/add.png";
		treeArray.put(constructPersonalTabJson("Add New Category", "PersonalRightView.cc?childView=AddUDFAccounts&category="+I18N.getMsg("jsp.personal.PersonalTabView.Add_New_Category"), I18N.getMsg("jsp.personal.PersonalTabView.Add_New_Category"), icon, false));
		icon = "/themes/passtrix/images/personal/manage.png";
		treeArray.put(constructPersonalTabJson("Manage Category", "PersonalRightView.cc?childView=UDFAccounts&LOGIN_NAME="+userId+"&category="+I18N.getMsg("jsp.personal.PersonalTabView.Manage_Categories"), I18N.getMsg("jsp.personal.PersonalTabView.Manage_Categories"), icon, false));
		return treeArray;
	}
	
	 /**
	  * Every node is a flat leaf: children is false and parent_id is empty. A "state" object with
	  * selected set to true is added only for the favourite node.
	  */
	 private static JSONObject constructPersonalTabJson(String id,String url,String text,String icon,boolean isFav){
		JSONObject nodeObject= new JSONObject();
		nodeObject.put("id", id);
		nodeObject.put("children", false);
		nodeObject.put("data", url);
		nodeObject.put("parent_id", "");
		nodeObject.put("text", text);
		nodeObject.put("icon", icon);
		if(isFav){
			JSONObject selectJson= new JSONObject();
			selectJson.put("selected", isFav);
			nodeObject.put("state", selectJson);
		}
		return nodeObject;
	}
	
	/**
	 * Returns "SUCCESS" when personal encryption-key enforcement is off or the configured policy
	 * name resolves to no id. Otherwise it returns whatever ClientUtil.validatePassword reports
	 * for that policy.
	 */
	public static String validatePassphrase(String passphrase,String userName) throws Exception{
		if(PMPUtils.isSettingEnabled("ENFORCEPERSONALENCRYPTIONKEY")){
			String encPolicy = PMPUtils.getConfiguration("ENFORCEPERSONALENCRYPTIONKEYPOLICY");
			Long policyId = PMPUtils.getPolicyId(encPolicy);
			if(policyId!=null){
				return ClientUtil.validatePassword(passphrase, policyId,userName);
			}
		}
		return "SUCCESS";
	}
	/**
	 * Returns true when the user has no category with this name, meaning the name is free to use.
	 */
	public static boolean validatePersonalCategory(String categoryName,Long userId) throws Exception{
		Criteria cr = new Criteria(new Column("Ptrx_UDFAccounts", "USERID"),userId,0);
		cr=cr.and(new Criteria(new Column("Ptrx_UDFAccounts", "ACCNAME"),categoryName,0,true));
		DataObject dObj = PersistenceHandler.getObjects("Ptrx_UDFAccounts", cr);
		if(dObj.containsTable("Ptrx_UDFAccounts")){
			return false;
		}
		return true;
	}
	
	/**
	 * True as soon as the user has any row in Ptrx_PersonalSettings.
	 */
	public static boolean isPersonalPasswordsInUse(Long userId) throws Exception{
		Criteria cr = new Criteria(new Column("Ptrx_PersonalSettings", "USERID"),userId,0);
		DataObject dObj = PersistenceHandler.getObjects("Ptrx_PersonalSettings", cr);
		if(dObj.containsTable("Ptrx_PersonalSettings")){
			return true;
		}
		return false;
	}
	
	/**
	 * Names not listed pass through unchanged, so "Banking" exports as "Banking" while every user
	 * category exports as "Category".
	 */
	public static String getPersonalPasswordsExportName(String viewName) throws Exception{
		String pdfName = null;
			if(viewName.startsWith("UDFAccDetails_")){
				pdfName = "Category";
			}else if(viewName.equals("MailAccount")){
				pdfName ="Web-Accounts";
			}else if(viewName.equals("CreditCard")){
				pdfName ="Credit-Cards";
			}
			else{
				pdfName = viewName;
			}
		return pdfName;
	}
	
	
	
	/**
	 * Passing null as the request user name skips the two request-name attempts in the overload.
	 */
	public static boolean isPersonalPassphraseValid(Long userId,String password) throws Exception{
		return isPersonalPassphraseValid(userId, password, null);
	}
	/**
	 * The passphrase is hashed with up to four user names until one matches the stored unpack key.
	 * In order these are the database name, its part after a backslash, the request name, and that
	 * name's part after a backslash.
	 */
	public static boolean isPersonalPassphraseValid(Long userId,String passphrase,String userNameInHttpRequest) throws Exception{
		String unpackKey = PersistenceHandler.getUnpackKey(userId);
		String userNameInDB = PMPUtils.getUserName(userId);

		String encPassword =AuthUtil.getEncryptedPassword(userNameInDB, passphrase);
		boolean result = unpackKey.equals(encPassword);
		// This records whether the key already matched the database-name hash, so that the rewrite
		// below happens only when a different name form matched.
		boolean isPassPhraseHashWithDBUserName = result;
		if(!result){
			// retry with the part of a domain-qualified name after the backslash
			String tmpUser = userNameInDB.replace("\\","_P_M_P_");
			String[] mes = tmpUser.split("_P_M_P_");
			if(mes!=null&&userNameInDB.indexOf("\\")!=-1){
				tmpUser=mes[1];
				String tempEncPassword = AuthUtil.getEncryptedPassword(tmpUser, passphrase);
				result = unpackKey.equals(tempEncPassword);
			}
		}
		// The request name is tried only when it differs from the database name, since an equal
		// name would repeat the first hash.
		if((!result)&&userNameInHttpRequest!=null&&!userNameInDB.equals(userNameInHttpRequest)){
			String tempEncPassword = AuthUtil.getEncryptedPassword(userNameInHttpRequest, passphrase);
			result = unpackKey.equals(tempEncPassword);
			if(!result){
				String tmpUser = userNameInHttpRequest.replace("\\","_P_M_P_");
				String[] mes = tmpUser.split("_P_M_P_");
				if(mes!=null&&userNameInHttpRequest.indexOf("\\")!=-1){
					tmpUser=mes[1];
					tempEncPassword = AuthUtil.getEncryptedPassword(tmpUser, passphrase);
					result = unpackKey.equals(tempEncPassword);
				}
			}
		}
			
		if(result){
			// store the key hashed with the database user name from now on
			if(!isPassPhraseHashWithDBUserName){
				PersistenceHandler.setUnpackKey(userId, encPassword);
			}
			// Runs on every successful check, whichever name form matched.
			ClientUtil.checkAndEncryptData(userId, passphrase);
		}
		return result;
	}
	/**
	 * Builds a map from category id to name for all of the user's categories, in HashMap order. A
	 * database error is logged and whatever was collected so far, possibly nothing, is returned
	 * instead of throwing.
	 */
	public static HashMap<Long,String> getPersonalCategories(long userId){
		HashMap<Long,String> categories=new HashMap<Long,String>();
		try{
			Criteria cr = new Criteria(new Column("Ptrx_UDFAccounts", "USERID"), userId,
			0);
			DataObject dObj = PersistenceHandler.getObjects("Ptrx_UDFAccounts", cr);
			if(dObj.containsTable("Ptrx_UDFAccounts")){
				Iterator<?> itr = (Iterator<?>) dObj.getRows("Ptrx_UDFAccounts");
				while(itr.hasNext()){
					Row r = (Row)itr.next();
					categories.put((Long)r.get("UDFACCOUNTID"), (String)r.get("ACCNAME"));
				}
			}
		}catch (Exception e) {
			log.log(Level.INFO,
					"Exception occured in PMPUtils.getPersonalCategories : "
							+ e.getMessage());
			log.log(Level.FINEST,
					"Exception occured in PMPUtils.getPersonalCategories : "
							+ e.getMessage(), e);
		}
		return categories;
	}
	
	/**
	 * Each value is a two-element array of category name and resolved icon path. Built-in
	 * categories are recognised by the ENGNAME column, so they keep their fixed icons even when
	 * the display name is translated.
	 */
	public static HashMap<Long,String[]> getPersonalCategoryDetails(Long userId){
		HashMap<Long,String[]> categories=new HashMap<Long,String[]>();
		HashMap<Long,String> iconDetails = PMPUtils.getPersonalCategoryIcons(userId);
		try{
			Criteria cr = new Criteria(new Column("Ptrx_UDFAccounts", "USERID"), userId,
			0);
			DataObject dObj = PersistenceHandler.getObjects("Ptrx_UDFAccounts", cr);
			if(dObj.containsTable("Ptrx_UDFAccounts")){
				Iterator<?> itr = (Iterator<?>) dObj.getRows("Ptrx_UDFAccounts");
				while(itr.hasNext()){
					Row r = (Row)itr.next();
					Long accId=(Long)r.get("UDFACCOUNTID");
					String accName=(String)r.get("ACCNAME");
					String engName=(String)r.get("ENGNAME");					
					// iconDetails.get may return null for a category with no stored icon, and
					// getPersonalCategoryIcon then falls back to none.png.
					String personalCategoryIcon = getPersonalCategoryIcon(engName, iconDetails.get(accId));
					String[] resultElem={accName,personalCategoryIcon};
					categories.put(accId,resultElem);
				}
			}
		}catch (Exception e) {
			log.log(Level.INFO,
					"Exception occured in PMPUtils.getPersonalCategories : "
							+ e.getMessage());
			log.log(Level.FINEST,
					"Exception occured in PMPUtils.getPersonalCategories : "
							+ e.getMessage(), e);
		}
		return categories;
	}
	
	/**
	 * Builds the same id to [name, icon] map as getPersonalCategoryDetails over every category row
	 * of the user. Exceptions are logged and the map is returned as built so far.
	 */
	public static HashMap<Long,String[]> getPersonalCategoryAccountDetails(Long userId,Long categoryId){
		HashMap<Long,String[]> categories=new HashMap<Long,String[]>();
		HashMap<Long,String> iconDetails = PMPUtils.getPersonalCategoryIcons(userId);
		try{
			Criteria cr = new Criteria(new Column("Ptrx_UDFAccounts", "USERID"), userId,
			0);
			DataObject dObj = PersistenceHandler.getObjects("Ptrx_UDFAccounts", cr);
			if(dObj.containsTable("Ptrx_UDFAccounts")){
				Iterator<?> itr = (Iterator<?>) dObj.getRows("Ptrx_UDFAccounts");
				while(itr.hasNext()){
					Row r = (Row)itr.next();
					Long accId=(Long)r.get("UDFACCOUNTID");
					String accName=(String)r.get("ACCNAME");
					String engName=(String)r.get("ENGNAME");					
					String personalCategoryIcon = getPersonalCategoryIcon(engName, iconDetails.get(accId));
					String[] resultElem={accName,personalCategoryIcon};
					categories.put(accId,resultElem);
				}
			}
		}catch (Exception e) {
			log.log(Level.INFO,
					"Exception occured in PMPUtils.getPersonalCategories : "
							+ e.getMessage());
			log.log(Level.FINEST,
					"Exception occured in PMPUtils.getPersonalCategories : "
							+ e.getMessage(), e);
		}
		return categories;
	}
	
	/**
	 * A built-in English name always gets its fixed icon, and the passed icon is ignored. For any
	 * other name, including null, a stored icon is kept only if PMPUtils.isCategoryIconExists
	 * accepts it, and none.png is used otherwise.
	 */
	public static String getPersonalCategoryIcon(String engName,String icon){
		ArrayList<String> defaultCategories = new ArrayList<String>(Arrays.asList("Web Accounts", "Banking", "Credit Cards", "Contacts"));
		if(engName != null && defaultCategories.contains(engName)){
			if(engName.equals("Web Accounts")){
				icon = "/themes/passtrix/images/personal/webaccount.png";
			}else if(engName.equals("Banking")){
				icon = "/themes/passtrix/images/personal/bank.png";
			}else if(engName.equals("Credit Cards")){
				icon = "/themes/passtrix/images/personal/creditcard.png";
			}else if(engName.equals("Contacts")){
				icon = "/themes/passtrix/images/personal/contacts.png";
			}
		}
		else{
			if(icon != null){
				if(!PMPUtils.isCategoryIconExists(icon)){
					icon = "/themes/passtrix/images/personal/none.png";
				}
			}
			else{
				icon = "/themes/passtrix/images/personal/none.png";
			}
		}
		return icon;
	}
	
	/** The icon of a personal category as the API gives it: the same path the web view shows. */
	public static String getPersonalCategoryIconAPI(String engName,String icon){
		return getPersonalCategoryIcon(engName, icon);
	}

	/** Whether the admin has turned off the default personal categories (the DEFAULTPERSONALPASSWORDS setting). */
	public static boolean isPersonalDefaultCategoriesDisabled() throws Exception{
		return !PMPUtils.isSettingEnabled("DEFAULTPERSONALPASSWORDS");
	}

	/** Whether the view lists personal passwords (a personal category). */
	public static boolean isPersonalView(String viewName) throws Exception{
		return getCategoryTableName(viewName) != null;
	}

	/**
	 * The user name is resolved to an id first. The result is true only when a category row
	 * matches both that user and the given category id.
	 */
	public static boolean isPersonalCategoryOwned(String userName,Long categoryId) throws Exception{
		Long userId=PersistenceHandler.getUserId(userName);
		Criteria crit=new Criteria(new Column("Ptrx_UDFAccounts","USERID"),userId,0);
		crit=crit.and(new Criteria(new Column("Ptrx_UDFAccounts","UDFACCOUNTID"),categoryId,0));
		DataObject dObj=PersistenceHandler.getObjects("Ptrx_UDFAccounts", crit);
		return dObj.containsTable("Ptrx_UDFAccounts");
	}
	/** Whether the user's personal category is one of the default ones (by its English name). */
	public static boolean isDefaultCategory(Long categoryId,Long userId) throws Exception{
		Criteria crit=new Criteria(new Column("Ptrx_UDFAccounts","USERID"),userId,0);
		crit=crit.and(new Criteria(new Column("Ptrx_UDFAccounts","UDFACCOUNTID"),categoryId,0));
		DataObject dObj=PersistenceHandler.getObjects("Ptrx_UDFAccounts", crit);
		// The && short-circuits, so ENGNAME is read only when a row exists. A category that is
		// missing or not owned therefore yields false without touching the empty result.
		return dObj.containsTable("Ptrx_UDFAccounts") && UserDefinedFields.isDefaultPersonalCategory((String)dObj.getFirstValue("Ptrx_UDFAccounts", "ENGNAME"));
	}
	/**
	 * Being static synchronized, this takes the class lock, so calls from all users run one at a
	 * time. The value is decrypted with the user's personal key from PersistenceHandler.
	 */
	public static synchronized String decryptValue(Long userId,String value) throws Exception{
	 	String personalKey = PersistenceHandler.getPersonalKey(userId);
		return PMPAPI.getInstance().getPMPED().decryptPassword(value,personalKey);
	}
}
