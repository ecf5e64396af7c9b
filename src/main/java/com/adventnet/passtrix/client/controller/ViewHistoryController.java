/*
 * Checks that the requesting user may see the account, then adds per-account values to the
 * password history table's query. The query comes from the parent's cache. For the ViewHistory
 * view only, three constant columns carrying the retrieval-reason flag, the certificate flag and
 * the account name are attached to it.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPEmberTableController;
import com.adventnet.passtrix.utils.AuthorizationUtil;

import javax.servlet.http.HttpServletRequest;

public class ViewHistoryController extends PMPEmberTableController implements WebConstants {
	
	@Override
	protected SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
		String viewName = viewCtx.getModel().getViewName();
		SelectQuery query = super.fetchAndCacheSelectQuery(viewCtx);
		if("ViewHistory".equals(viewName)) {
			HttpServletRequest request = viewCtx.getRequest();
			Long userId = PersistenceHandler.getUserId(request);
			String accId = request.getParameter("ACCOUNTID");
			boolean isPasswordHistory = PMPUtils.isSettingEnabled("PASSWORDHISTORY");
			Long accountId = new Long(accId);
			// Complete access always suffices; readonly or readwrite access counts only when the
			// PASSWORDHISTORY setting is enabled.
			boolean isAccessible = AuthorizationUtil.isAccountAccessible(userId, "complete", accountId);
			if(!isAccessible && isPasswordHistory) {
				isAccessible = AuthorizationUtil.isAccountAccessible(userId, "readonly", accountId)
						|| AuthorizationUtil.isAccountAccessible(userId, "readwrite", accountId);
			}
			if(!isAccessible) {
				AuthorizationUtil.unauthorizedAccessAudit(request);
				// Denied requests are audited and get a null query instead of rows.
				return null;
			}
			String accName = PMPUtils.getAccountName(new Long(accId));
			
			boolean isCertificateEnabled = false;
			if(accId != null) {
				Long resId = PMPNotificationUtils.getResourceId(accId);
				String osType = PersistenceHandler.getOSType(resId);
				isCertificateEnabled = ResourceUtils.isCertificateType(osType);
			}
			
			boolean retrievalReason = PMPUtils.isSettingEnabled("RETRIEVALREASON");
			// The retrieval reason column is true only when both the global setting and the user's
			// own option are enabled.
			if(retrievalReason) {
				retrievalReason = PMPUtils.isUserOptionEnabled(userId, "RETRIEVALREASON");
			}
			Column c1 = Column.createFunction("DUMMY_COL", new Object[] { retrievalReason });
			c1.setType(16);
			c1.setColumnAlias("RETRIEVALREASON");

			Column c2 = Column.createFunction("DUMMY_COL", new Object[] { isCertificateEnabled });
			c2.setType(16);
			c2.setColumnAlias("ISCERTIFICATEENABLED");

			Column c3 = Column.createFunction("DUMMY_COL", new Object[] { accName });
			c3.setType(1);
			c3.setColumnAlias("ACCOUNTNAME");

			// The query is cached, so columns left by an earlier call are removed before the new
			// values are added. The presence of c1 is taken to mean that all three are there.
			if (query.getSelectColumns().contains(c1)) {
				query.removeSelectColumn(c1);
				query.removeSelectColumn(c2);
				query.removeSelectColumn(c3);
			}
			query.addSelectColumn(c1);
			query.addSelectColumn(c2);
			query.addSelectColumn(c3);
		}
		return query;
	}
}
