/*
 * Adds one constant column aliased DEF_RULE to the query built by the parent table controller, so
 * every listed rule row also carries the name of the default password rule taken from
 * PersistenceHandler.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPEmberTableController;

import java.util.logging.Logger;

public class PasswordRuleViewContorller extends PMPEmberTableController implements WebConstants {

	Logger log = Logger.getLogger("com.adventnet.passtrix.client.controller.OrganizationListViewController");

	protected SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
		SelectQuery query = super.fetchAndCacheSelectQuery(viewCtx);
		String defRule = PersistenceHandler.getDefaultRule();
		// The function column wraps the default rule value, so it reaches the view as a column
		// value.
		Column c1 = Column.createFunction("DUMMY_COL", new Object[] { defRule });
		c1.setType(1);
		c1.setColumnAlias("DEF_RULE");
		// An equal column already in the select list is removed first, so the query ends up with a
		// single DEF_RULE column.
		if (query.getSelectColumns().contains(c1))
			query.removeSelectColumn(c1);
		query.addSelectColumn(c1);
		return query;
	}

}
