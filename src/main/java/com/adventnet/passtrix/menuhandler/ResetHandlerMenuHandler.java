/*
 * Supplies options for the approval-status menu item in the password reset handler table.
 * Visibility is left entirely to the base rules. For "IsResetHandlerApprovedMenuItem" it reads the
 * row's plugin id, approval flag and owner, then chooses an icon class and tooltip. When the
 * current user is not the owner, it also adds a toggle action and URL. It starts from the base
 * options, so base disabling for slave or demo is kept and these keys are layered on top.
 */
package com.adventnet.passtrix.menuhandler;

import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PersistenceHandler;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class ResetHandlerMenuHandler extends PMPEmberMenuHandler{


	public int handleMenuItem (String menuItemId, ViewContext vc, TransformerContext contxt)
	{
		// A non-1 base result (the item is hidden) is returned as is, so the base hiding rules
		// always take precedence.
		int superHandleMenuItemReturnValue = super.handleMenuItem(menuItemId, vc, contxt);
		if(superHandleMenuItemReturnValue != 1) {
			return superHandleMenuItemReturnValue;
		}

		int returnValue = 1;

		return returnValue;
	}

	public void initMenuHandler(ViewContext viewContext){

	}

	@Override
	public JSONObject getExtraOptions(String menuItemId, ViewContext vc, TransformerContext tc)
			throws Exception {
		JSONObject menuDetails = super.getExtraOptions(menuItemId, vc, tc);
		String url = null;
		String title = null;
		// The cast and the user lookup run for every item, not only the approval item, so tc must
		// always be a TableTransformerContext here.
		TableTransformerContext tableContext = (TableTransformerContext)tc;
		HttpServletRequest request = vc.getRequest();
		Long userID = PersistenceHandler.getUserId(request);
		if (menuItemId.equals("IsResetHandlerApprovedMenuItem")) {
			Long pluginId = (Long)tableContext.getAssociatedPropertyValue("ResetHandlerDetails.PLUGINID");
			// ISAPPROVED is unboxed to a primitive boolean, so the row must carry a non-null
			// value, and OWNER must also be non-null for the comparisons below.
			boolean isApproved = (Boolean)tableContext.getAssociatedPropertyValue("ResetHandlerDetails.ISAPPROVED");
			Long owner = (Long)tableContext.getAssociatedPropertyValue("ResetHandlerDetails.OWNER");
			String cssClass = "iconlf";
			String action = "";
			if(isApproved) {
				cssClass= cssClass+" icon-set-default-blk";
				// Only a user other than the plugin owner gets a clickable toggle. The owner sees
				// just the icon and tooltip, with url left null and action empty.
				if (userID.longValue() != owner.longValue()) {
					title = I18N.getMsg("java.GeneralTransformer.Approved");
					action = "invokeMenuAction";
					// The URL passes the current state, ISAPPROVED=true here, so the server-side
					// request can flip it. The label offers Suspend for an approved plugin and
					// Approve for a pending one.
					url = "jsp/xmlhttp/AjaxResponse.jsp?RequestType=toggleResetHandlerStatus&PLUGINID="+pluginId+"&ISAPPROVED=true";
					menuDetails.put("displayName" , "["+I18N.getMsg("java.ListenerTransformer.Suspend")+"]");
				} else {
					title = I18N.getMsg("java.GeneralTransformer.Approved");
				}
			}
			else {
				cssClass = cssClass +" icon-not-approved";
				if (userID.longValue() != owner.longValue()) {
					title = I18N.getMsg("java.password_reset_plugin.approval_pending");
					action = "invokeMenuAction";
					url = "jsp/xmlhttp/AjaxResponse.jsp?RequestType=toggleResetHandlerStatus&PLUGINID="+pluginId+"&ISAPPROVED=false";
					menuDetails.put("displayName" , "["+I18N.getMsg("java.ListenerTransformer.Approve")+"]");
				} else {
					title = I18N.getMsg("java.password_reset_plugin.approval_pending");
				}
			}
			// Example: an approved plugin viewed by a non-owner ends with class "iconlf
			// icon-set-default-blk padl30", and a pending one gets "iconlf icon-not-approved
			// padl30".
			cssClass = cssClass + " padl30";
			menuDetails.put("class" , cssClass);
			menuDetails.put("onMouseOverMethod", "Tip('"+title+"',this);");
			menuDetails.put("onMouseOutMethod", "UnTip(this);");
			menuDetails.put("url" , url);
			menuDetails.put("action", action);
		}
		return menuDetails;
	}

	@Override
	public JSONObject getRenderingAttrForMenu (ViewContext vc,TransformerContext tc )throws Exception {
		// No extra rendering attributes are supplied for the menu as a whole.
		return null;
	}
}
