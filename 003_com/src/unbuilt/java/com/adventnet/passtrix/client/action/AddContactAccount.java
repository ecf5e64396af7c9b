/*
 * Handles an add-contact form submission: it reads the contact's fields and tags from request
 * parameters, gathers custom fields through PersistenceHandler.getCustomFieldHash, saves them
 * under the authenticated user with PersistenceHandler.addContact, and replies through
 * WebViewAPI.sendResponse with a fixed localized success message.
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

public class AddContactAccount extends DefaultViewController implements WebConstants{
	public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception 
	{  
		String name = request.getParameter("name");
		boolean isSuccess=true;
		// A logged-in user is required, because the principal name becomes the owner of the new
		// contact.
		String user = request.getUserPrincipal().getName();
		String email =  request.getParameter("email");
		String organisation = request.getParameter("organisation");
		String phone = request.getParameter("phone");
		String mobile = request.getParameter("mobile");
		String address = request.getParameter("address");
		String dateofbirth = request.getParameter("dateofbirth");
		HashMap udfHash = PersistenceHandler.getCustomFieldHash(request);
		String tags=request.getParameter("tags");
		// The arguments follow addContact's order rather than the order they were read in: address
		// comes before organisation, and email comes after mobile.
		PersistenceHandler.addContact(user,name,address,organisation,phone,mobile,email,dateofbirth,tags,udfHash);
		return WebViewAPI.sendResponse(request,response,isSuccess,I18N.getMsg("java.AddContactAccount.Account_has_been_added_successfully"),null);

	}
}
