/*
 * Saves a contact entry for the logged-in user from the submitted name, email, organisation,
 * phone, mobile, address, birth date, tags and custom fields. The entry is passed to
 * PersistenceHandler.addContact, and a fixed success message is sent back. isSuccess never changes
 * from true, so a failed save appears only as an exception thrown out of processViewEvent.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.zoho.mickeyclient.action.ActionForward;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddContactAccount extends DefaultViewController implements WebConstants{

	public ActionForward processViewEvent(ViewContext viewCtx,
			HttpServletRequest request, HttpServletResponse response,
			String eventType) throws Exception {
		String name=request.getParameter("name");
		boolean isSuccess=true;
		// The contact is recorded under the caller's principal name.
		String user=request.getUserPrincipal().getName();
		String email=request.getParameter("email");
		String organisation=request.getParameter("organisation");
		String phone=request.getParameter("phone");
		String mobile=request.getParameter("mobile");
		String address=request.getParameter("address");
		String dateofbirth=request.getParameter("dateofbirth");
		HashMap udfHash = PersistenceHandler.getCustomFieldHash(request);
		String tags=request.getParameter("tags");
		// The argument order here differs from the order the fields are read in: address comes
		// before organisation, and email comes after mobile.
		PersistenceHandler.addContact(user, name, address, organisation, phone, mobile, email, dateofbirth, tags ,udfHash);
		return WebViewAPI.sendResponse(request, response, isSuccess,I18NUserUtil.getMsg("java.AddContactAccount.Account_has_been_added_successfully"),null);
	}

}
