/*
 * Stores, for the requesting user, whether bookmarklet help is hidden by setting a flag on that
 * user's Ptrx_TabPreference row, creating the row if it is missing, then saving the change.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class HideBookmarkletHelp extends Action{
      
      public ActionForward execute (ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception
      {
    	  
    	  Long userID=PersistenceHandler.getUserId(request);
	      String hide=request.getParameter("HIDE");
	      // Only the exact, case-sensitive value "true" hides the help; any other value stores
	      // false.
	      Boolean hidden=hide.equals("true");
	      Column column=new Column("Ptrx_TabPreference","USERID");
	      Criteria crit=new Criteria(column,userID,0);
	      DataObject dataObj=PersistenceHandler.getObjects("Ptrx_TabPreference",crit);
	      Row row=dataObj.getRow("Ptrx_TabPreference",crit);
	      // A user with no preference row gets a new row keyed by USERID, added to the same data
	      // object so the later update saves it.
	      if(row==null)
	      {
	    	  row=new Row("Ptrx_TabPreference");
	    	  row.set("USERID",userID);
	    	  dataObj.addRow(row);
	      }
	      row.set("HIDEBOOKMARKLETHELP",hidden);
	      dataObj.updateRow(row);
	      PersistenceHandler.persistence.update(dataObj);
    	  // Returning null tells Struts not to forward to any view.
    	  return null;
      }
}
