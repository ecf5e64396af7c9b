/*
 * Handles an add-credit-card form submission: it reads the card fields, tags and custom fields
 * from the request, passes them with the logged-in user's name to PersistenceHandler.addCredit,
 * and replies with a localized success message.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PersistenceHandler;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class AddCreditAccount extends DefaultViewController implements WebConstants{
	public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception 
	{  
		// The card's name comes from the "name" parameter, not from a "card" parameter.
		String card = request.getParameter("name");
		boolean isSuccess=true;
		String cardNo = request.getParameter("cardNo");
		String pinCode =  request.getParameter("pinCode");
		String type = request.getParameter("type");
		String pNo = request.getParameter("phoneNumber");
		String user = request.getUserPrincipal().getName();
		HashMap udfHash = PersistenceHandler.getCustomFieldHash(request);
		String tags=request.getParameter("tags");
        // The positional order is user, card, type, pinCode, cardNo, phone number, so type and
        // cardNo swap places compared with the order they were read in.
        PersistenceHandler.addCredit(user,card,type,pinCode,cardNo,pNo,tags,udfHash);
		return WebViewAPI.sendResponse(request,response,isSuccess,I18N.getMsg("java.AddContactAccount.Account_has_been_added_successfully"),null);       
	}
}
