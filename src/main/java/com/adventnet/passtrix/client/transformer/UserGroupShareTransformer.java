/*
 * Renders the access-type column and the revoke action for tables that share entries with user
 * groups. renderCell acts only on six named views. It translates the access codes readonly,
 * readwrite and complete into localized labels, shows no access for null or any other code, and
 * clears the cell icon. setLinkUsingActionName builds the menu item JSON for the action and
 * attaches it as the row's ACTION only when the invoking view is one of three bulk share tables or
 * the row holds one of the three access codes.
 */
package com.adventnet.passtrix.client.transformer;

import com.adventnet.client.components.action.web.MenuDataUtil;
import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;

import java.util.HashMap;

import org.json.JSONObject;

/** 
 * The Transformer class for Sharing the User Groups
 *
 */
public class UserGroupShareTransformer extends DefaultTransformer {

	@Override
	
	public void renderCell(TransformerContext context) {
		
		try{			
	    	ViewContext vc = context.getViewContext();
	    	String viewName = vc.getModel().getViewName();
	    				    	
	    	// Views not in this list get no rendering from this method at all, not even the
	    	// default rendering.
	    	if(("ResourceToUserGroupSharedFilterTable".equals(viewName)) || ("ResourceGroupToUserGroupSharedFilterTable".equals(viewName)) || ("AccountToUserGroupSharedFilterTable".equals(viewName)) || ("BulkResourceToUserGroupSharedTable".equals(viewName))||("BulkResourceGroupToUserGroupSharedTable".equals(viewName))||("BulkAccountToUserGroupSharedTable".equals(viewName)) ){
	    		
	    	// The default rendering runs first so that the rendered attributes exist before VALUE
	    	// and ICON are overwritten.
	    	super.renderCell(context);
            TableTransformerContext tableContext = (TableTransformerContext)context;
            HashMap columnProperties = tableContext.getRenderedAttributes();

            // The alias comes from the column configuration row, not from the property name.
            String columnAlias = (String)context.getColumnConfigRow().get("COLUMNALIAS");
	    	String loginName = (String) context.getAssociatedPropertyValue("LOGINNAME");
			String accessPermission = (String)context.getAssociatedPropertyValue("ACCESSTYPE");
			context.getRowIndex();
			
			if ( "ACCESSTYPE".equals(columnAlias) ) {
		               // A null access type is swapped for the localized no-access text so that
		               // the switch never sees null. For example, "readwrite" becomes the
		               // view-and-modify label, while any unmatched value reaches the default
		               // branch and also shows no access.
		               switch(accessPermission==null?I18N.getMsg("jsp.admin.users.ResourceUsersShareView.No_Access"):accessPermission) {
                            case "readonly":
                                accessPermission = I18N.getMsg("jsp.admin.users.CreateAPIUser.View_Passwords");
                                break;
                            case "readwrite":
                                accessPermission = I18N.getMsg("pmp.usersharing.view_and_modify_passwords");
                                break;
                            case "complete":
                                accessPermission = I18N.getMsg("pmp.usersharing.full_access");
                                break;
                            default:
                                accessPermission = I18N.getMsg("jsp.admin.users.ResourceUsersShareView.No_Access");
                                break;
                        }
				// The icon is cleared so that the cell shows only the text label.
				columnProperties.put("ICON", null);
				columnProperties.put("VALUE", accessPermission);
			}
	    		
	    	}
	    	
	    	
    	}
	    
	    catch(Exception ex)
	    {
	       // Any exception is printed, and the cell keeps whatever was rendered so far.
	       ex.printStackTrace();
	    }
	}

	/**
	 * Sets the Revoke Access action on the row in the bulk share views,
	 * or when the User Group has an access level on the entry.
	 * @param tableContext the transformer context of the cell
	 * @throws Exception
	 */
	protected void setLinkUsingActionName(TransformerContext tableContext) throws Exception {
		
            // The menuInvoker uniqueId in this JSON names the view invoking the menu, and the
            // checks below test it.
            JSONObject actionJson = MenuDataUtil.getMenuItemAsJson(actionName, tableContext);
            
            String accessPermission= (String) tableContext.getAssociatedPropertyValue("ACCESSTYPE");
            boolean showRevokeAction = false;
                // If the invoker is any of the three bulk share tables, the revoke action is shown
                // whatever the access type is. Otherwise the decision rests on the row's access
                // code.
                if (!"BulkResourceToUserGroupSharedTable".equals(actionJson.getJSONObject("menuInvoker").getString("uniqueId"))) {
                    if (!"BulkAccountToUserGroupSharedTable".equals(actionJson.getJSONObject("menuInvoker").getString("uniqueId")))
                    {
                        if (!"BulkResourceGroupToUserGroupSharedTable".equals(actionJson.getJSONObject("menuInvoker").getString("uniqueId")))
                        {
                            // A null access type is replaced by a localized message before the
                            // switch, so the switch never receives null.
                            switch (accessPermission==null?I18N.getMsg("pmp.usersharing.Grant"):accessPermission) {
                                case "readonly":
                                case "readwrite":
                                case "complete":
                                    // Any of the three access levels means the group holds access
                                    // that can be revoked.
                                    showRevokeAction = true;
                                    break;
                                default:
                                    showRevokeAction = false;
                                    break;
                            }
                        }
                        else {
                            showRevokeAction = true;
                        }
                    }
                    else {
			showRevokeAction = true;
                    }
                }
                else {
			showRevokeAction = true;
                }
                 
		// When revoke is not shown, no ACTION attribute is set, so the row renders without this
		// action.
		if(showRevokeAction){
			actionJson.put("invokeStyle", actionInvokingStyle);
	    	tableContext.getRenderedAttributes().put("ACTION", actionJson);
		}
	}
	
}
