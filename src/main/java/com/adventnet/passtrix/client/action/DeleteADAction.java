/*
 * Deletes one directory server entry, chosen by the "AD_ID" request parameter, from the
 * ActiveDirectoryInfo table. It then sets a success message and forwards to the root view. When
 * the table holds only one row, it also switches the client authentication type to "AAA".
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataObject;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;
import com.zoho.mickeyclient.action.HttpUtil;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeleteADAction extends Action
{
 public void execute(ActionContext actionContext, HttpServletRequest request, HttpServletResponse response) throws Exception
	{		
		Long AD_ID = new Long(request.getParameter("AD_ID"));
		DataObject dobj = PersistenceHandler.getObjects("ActiveDirectoryInfo", null);
		Iterator it = dobj.getRows("ActiveDirectoryInfo");
		
		// Ignoring the first row
		it.next();
		// If a second row exists, other servers remain after the delete. If not, the deleted entry
		// was the only one, and authentication is set to "AAA" as well.
		if(it.hasNext()){
		PersistenceHandler.delete("ActiveDirectoryInfo", "AD_ID", AD_ID);
		request.setAttribute("message", I18NUserUtil.getMsg("java.DeleteADAction.Successfully_deleted_the_AD_server"));
		}
		else{
		PersistenceHandler.delete("ActiveDirectoryInfo", "AD_ID", AD_ID);
        WebClientUtil.setAuthType("AAA");
		request.setAttribute("message", I18NUserUtil.getMsg("java.DeleteADAction.Successfully_deleted_the_AD_server"));
		}

		java.lang.String rootUrl = WebViewAPI.getRootViewURL(request);
		HttpUtil.forward(rootUrl, request, response);
	}
}
