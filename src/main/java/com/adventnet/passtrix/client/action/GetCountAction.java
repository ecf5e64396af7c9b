/*
 * Looks up the table view named in the request and writes its row count to the response as one
 * line of text; for a view that is not a table, it throws an error instead.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.ClientException;
import com.adventnet.client.components.table.web.TableViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.ViewController;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetCountAction extends Action {

    public void execute(ActionContext context,HttpServletRequest request,HttpServletResponse response)throws Exception {
	String viewName = request.getParameter("viewName");
        ViewContext viewCtx = ViewContext.getViewContext(viewName, request);
	ViewController viewCont = viewCtx.getModel().getController();
        // Only table controllers can count rows; any other controller leads to a ClientException
        // naming the view.
        if (viewCont instanceof TableViewController) {
		response.getWriter().println(((TableViewController)viewCont).getCount(viewCtx));
	}
	else {
		throw new ClientException("Count is not supported for this view " + viewName);
	}

    }
}
