/*
 * Handles a DELETE request for a user-defined account. It removes the account row only if the
 * requester owns it, then removes the view configuration named after that account and clears the
 * cache. Any request, whatever its ACTION_TYPE, ends by forwarding to the root view URL.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataObject;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;
import com.zoho.mickeyclient.action.HttpUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UDFAction extends Action { 
   
    public void execute(ActionContext context, HttpServletRequest request, HttpServletResponse response) throws Exception{
                
        String actionType = request.getParameter("ACTION_TYPE");
        if("DELETE".equals(actionType))
        {
        
        String accountId = request.getParameter("UDFACCOUNTID");
        request.getParameter("ACCNAME");
        Long userId = PersistenceHandler.getUserId(request);
        
        Column col = new Column("Ptrx_UDFAccounts", "UDFACCOUNTID");
        Long accoutIdLong =  new Long(accountId);
        // Matching on both the account id and the requester's USERID finds a row only for the
        // owner. As a result, owned is false for another user's account or for an unknown id.
        Criteria crit = new Criteria(col, accoutIdLong, QueryConstants.EQUAL);
        crit = crit.and(new Column("Ptrx_UDFAccounts", "USERID"), userId, QueryConstants.EQUAL);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_UDFAccounts", crit);
        boolean owned = dataObj.containsTable("Ptrx_UDFAccounts");
        if(owned) {
            dataObj.deleteRows("Ptrx_UDFAccounts",(Criteria) null);
        }
        PersistenceHandler.persistence.update(dataObj);
        
        // Each account's view is named UDFAccDetails_ plus its id, for example UDFAccDetails_42
        // for account 42. That view is deleted only when the account itself was owned and deleted
        // above.
        String viewName = "UDFAccDetails_"+accountId;  
        Column col1= new Column("ViewConfiguration","VIEWNAME");
        Criteria crit1 = new Criteria(col1,viewName,QueryConstants.EQUAL);
        DataObject dObj = PersistenceHandler.getObjects("ViewConfiguration", crit1);
        if(owned && dObj.containsTable("ViewConfiguration"))
        {
         dObj.deleteRows("ViewConfiguration",(Criteria) null);
        }
        PersistenceHandler.persistence.update(dObj);
        // Runs after both updates, whether or not anything was deleted.
        PMPUtils.clearCacheRepository();
        }
        String rootUrl = WebViewAPI.getRootViewURL(request);
        HttpUtil.forward(rootUrl, request, response);
           }
    
}
