/*
 * Finds the Ptrx_TabPreference row for the current user and organization, or creates one if there
 * is none. It sets HIDEBOOKMARKLETHELP from the HIDE parameter and writes the data object back
 * through the persistence layer.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
* 
* This is the action class to handle the bookmarklet help tip visibility. It stores visibility status to user preference table.
*
*/


public class HideBookmarkletHelp extends Action {



public void execute( ActionContext context, HttpServletRequest request, HttpServletResponse response ) throws Exception {
 
		Long userID = PersistenceHandler.getUserId(request);	
		// The organization id comes as a string from the thread-local context and is parsed to a
		// long for the lookup and the new row.
		Long orgId = Long.parseLong(MSPUtil.getOrgIdFromThreadLocal());

		String hide = request.getParameter("HIDE");
		
		// Only the exact text "true" hides the tip; any other value stores false.
		Boolean hidden = hide.equals("true");
		Column column = new Column("Ptrx_TabPreference","USERID");
		Criteria crit = new Criteria(column, userID, 0);
		crit = crit.and(new Criteria(new Column("Ptrx_TabPreference","ORGANIZATIONID"), orgId, 0));
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_TabPreference", crit);		
		Row row = dataObj.getRow("Ptrx_TabPreference" , crit);
		
		// A new row gets the user and organization keys, so the same criteria find it on the next
		// call.
		if(row == null) {
			row = new Row("Ptrx_TabPreference");
			row.set("USERID", userID);
			row.set("ORGANIZATIONID", orgId);
			dataObj.addRow(row);
			}	
		row.set("HIDEBOOKMARKLETHELP",hidden);
		dataObj.updateRow(row);
	 	// The same update call stores the flag whether the row was just added or already existed.
	 	PersistenceHandler.persistence.update(dataObj);
		
}

}
