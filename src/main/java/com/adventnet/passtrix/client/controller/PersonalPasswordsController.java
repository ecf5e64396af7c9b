/*
 * Builds the row query for the personal-passwords tables by taking the parent controller's cached
 * query and adding a filter that depends on the view name. Account and contact views are filtered
 * on the current user's id. They yield no query at all when the user's storage type needs an
 * unpacked session that is not present. Views starting with "UDFAccDetails" are additionally
 * filtered by the requested account id.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPEmberTableController;

import javax.servlet.http.HttpServletRequest;

public class PersonalPasswordsController extends PMPEmberTableController implements WebConstants {

	@Override
	protected SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
		String viewName = viewCtx.getModel().getViewName();
		HttpServletRequest request = viewCtx.getRequest();
		Long userId = PersistenceHandler.getUserId(request);
		SelectQuery query = super.fetchAndCacheSelectQuery(viewCtx);
		if ("MailAccount".equals(viewName) || "UDFAccounts".equals(viewName) || "Banking".equals(viewName) ||
				"CreditCard".equals(viewName) || "Contacts".equals(viewName)) {
			String storageType = PersistenceHandler.getStorageType(userId);
			// Only storage types other than "PassKey" and "OwnKeyStore" depend on the session's
			// "UNPACK" attribute.
			if (!("PassKey".equals(storageType) || "OwnKeyStore".equals(storageType))) {
				if (request.getSession().getAttribute("UNPACK") == null) {
					// Returning null here skips the user filter and hands back no query.
					return null;
				}
			}

			// setCriteria replaces whatever criteria the parent query carried, so only this user
			// filter applies.
			Criteria userIdCriteria = new Criteria(new Column("AaaLogin", 2), userId, 0);
			query.setCriteria(userIdCriteria);
		} else if (viewName.startsWith("UDFAccDetails")) {
			// A missing or non-numeric UDFACCOUNTID makes parseLong throw NumberFormatException,
			// which propagates out of this method.
			long udfAccountID = Long.parseLong(request.getParameter("UDFACCOUNTID"));
			Criteria udfAccountCriteria = new Criteria(new Column("AaaLogin", 2), userId,
					0);
			udfAccountCriteria = udfAccountCriteria
					.and(new Criteria(new Column("Ptrx_UDFAccounts", 1), udfAccountID, 0));
			query.setCriteria(udfAccountCriteria);
		}
		return query;
	}

}
