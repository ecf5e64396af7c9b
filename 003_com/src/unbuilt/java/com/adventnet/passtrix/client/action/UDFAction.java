/*
 * Handles a request that deletes one of the caller's UDF account records and its per-account
 * detail view, then sends the browser to the root view URL. When ACTION_TYPE is DELETE, it fetches
 * the Ptrx_UDFAccounts row matching both the account id and the caller's user id. The
 * ViewConfiguration row named after that account is removed only if that fetch found a row, and
 * afterwards the whole cache is cleared. Any other action type goes straight to the root view.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.cache.CacheManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *
 * @description - This action class is for delete the UDF detail page.
 * 
 */

public class UDFAction extends Action  {

	public UDFAction()
	{
	}
	public ActionForward execute(ActionMapping aMapping, ActionForm actionForm,HttpServletRequest request,
			HttpServletResponse response)throws Exception {

		String actionType = request.getParameter("ACTION_TYPE");
		if("DELETE".equals(actionType)) {
			String accountId = request.getParameter("UDFACCOUNTID");
			request.getParameter("ACCNAME");
			Long userId = PersistenceHandler.getUserId(request);

			// 0 = EQUAL
			Column accountIdColumn = new Column("Ptrx_UDFAccounts","UDFACCOUNTID");
			// new Long throws NumberFormatException when UDFACCOUNTID is missing or non-numeric,
			// and the exception leaves execute before anything is deleted.
			Long accoutIdLong = new Long(accountId);
			Criteria crit = new Criteria(accountIdColumn,accoutIdLong,0);
			// Adding USERID to the criteria limits the match to the caller's own row, so another
			// user's account id fetches nothing.
			crit = crit.and(new Column("Ptrx_UDFAccounts","USERID"),userId,0);
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_UDFAccounts",crit);
			// This flag decides both deletions, so the view configuration below is removed only
			// for an account the caller owned.
			boolean owned = dataObj.containsTable("Ptrx_UDFAccounts");
			if(owned) {
				// A null criteria deletes every Ptrx_UDFAccounts row in this data object, which
				// holds only the rows matched above.
				dataObj.deleteRows("Ptrx_UDFAccounts",(Criteria)null);
			}
			PersistenceHandler.persistence.update(dataObj);

			// For example, account id 42 gives the view name "UDFAccDetails_42".
			String viewName = "UDFAccDetails_"+accountId;
			Column viewNameColumn = new Column("ViewConfiguration","VIEWNAME");
			Criteria viewCriteria = new Criteria(viewNameColumn,viewName,0);
			DataObject dObj = PersistenceHandler.getObjects("ViewConfiguration",viewCriteria);
			if(owned && dObj.containsTable("ViewConfiguration")) {
				dObj.deleteRows("ViewConfiguration",(Criteria)null);
			}
			PersistenceHandler.persistence.update(dObj);
			// The cache is cleared after both updates, so the removed rows are not served from
			// cached copies.
			CacheManager.getCacheRepository().clearCachedData();
		}
		String rootUrl = WebViewAPI.getRootViewURL(request);
		return new ActionForward(rootUrl);
	}
}
