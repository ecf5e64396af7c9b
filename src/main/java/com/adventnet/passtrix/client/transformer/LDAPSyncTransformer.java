/*
 * Turns cells of two LDAP sync table views into HTML. Text columns become "-" when they are empty
 * or hold certain literal values, and they are HTML-encoded inside a padded span. The ACTIONS
 * column is built from icon links for edit, schedule, import and delete. Which icons appear
 * depends on ClientUtil.isSlave(), on feature 26 of FeatureEditionMapper, on isLDAPSyncEnabled for
 * the server and on whether users were already imported from it. Exceptions are logged and
 * swallowed.
 */
package com.adventnet.passtrix.client.transformer;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.ldap.LDAPSyncSchedule;
import com.adventnet.persistence.DataObject;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class LDAPSyncTransformer extends DefaultTransformer
{
    private static Logger log=Logger.getLogger(LDAPSyncTransformer.class.getName());

    /**
     * The superclass rendering always runs first, so columns of any other view or alias keep their
     * default output.
     */
    public void renderCell(TransformerContext context){
	try{

	    ViewContext vc= context.getViewContext();
	    HttpServletRequest request=vc.getRequest();
	    String loginName=request.getUserPrincipal().getName();
	    String viewName=vc.getModel().getViewName();

	    super.renderCell(context);
	    TableTransformerContext tableContext = (TableTransformerContext) context;
	    HashMap columnProperties=tableContext.getRenderedAttributes();
	    String img1 = "/themes/passtrix/images/not_applicable.gif";
	    String img2 = "/themes/passtrix/images/applicable.gif";
	    String colValue = "";
	    String columnAlias = (String) context.getColumnConfigRow().get("COLUMNALIAS");
	    // The row index lets the delete branch disable this row's 'rowSelection' checkbox.
	    int rowIdx = context.getRowIndex();
	    if("LDAPUserSync".equals(viewName) || "LDAPSyncScheduleView".equals(viewName))
		{
		    if("PROVIDER_URL".equals(columnAlias)){
			colValue = (String)context.getAssociatedPropertyValue("PROVIDER_URL");
			// Only an empty string is replaced by "-". Any other value is encoded and shown.
			if(colValue != null && colValue.equals("")){
			    colValue = "-";
			}
			columnProperties.put("VALUE","<span style=\"line-height:18px;padding:"+10+"px 0px "+10+"px 0px\">"+IAMEncoder.encodeHTML(colValue)+"</span>");
		    }else if("SECURITY_PRINCIPAL".equals(columnAlias)){
			colValue = (String)context.getAssociatedPropertyValue("SECURITY_PRINCIPAL");
			// Besides the empty string, the exact principal literal in this condition is shown as
			// "-".
			if(colValue != null && (colValue.equals("") || colValue.equals("cn=Manager,o=examplecorp,c=com"))){
			    colValue = "-";
			}
			columnProperties.put("VALUE","<span style=\"line-height:18px;padding:"+10+"px 0px "+10+"px 0px\">"+IAMEncoder.encodeHTML(colValue)+"</span>");
		    }else if("SEARCH_SUB_CONTEXT".equals(columnAlias)){
			colValue = (String)context.getAssociatedPropertyValue("SEARCH_SUB_CONTEXT");
			// Besides the empty string, the exact search-base literal in this condition is shown
			// as "-".
			if(colValue != null && (colValue.equals("") || colValue.equals("o=examplecorp,c=com"))){
			    colValue = "-";
			}
			columnProperties.put("VALUE","<span style=\"line-height:18px;padding:"+10+"px 0px "+10+"px 0px\">"+IAMEncoder.encodeHTML(colValue)+"</span>");
		    }else if("SEARCH_FILTER".equals(columnAlias)){
			colValue = (String)context.getAssociatedPropertyValue("SEARCH_FILTER");
			if(colValue != null && colValue.equals("")){
			    colValue = "-";
			}
			columnProperties.put("VALUE","<span style=\"line-height:18px;padding:"+10+"px 0px "+10+"px 0px\">"+IAMEncoder.encodeHTML(colValue)+"</span>");
		    }else if("GROUPNAME".equals(columnAlias)){
			colValue = (String)context.getAssociatedPropertyValue("GROUPNAME");
			// Null, the empty string and the literal text "null" all render as "-".
			if(colValue == null || colValue.equals("")|| "null".equals(colValue)){
			    colValue = "-";
			}
			columnProperties.put("VALUE","<span style=\"line-height:18px;padding:"+10+"px 0px "+10+"px 0px\">"+IAMEncoder.encodeHTML(colValue)+"</span>");
		    }else if("ACTIONS".equals(columnAlias)){
			// Both IDs are unboxed from Long and put straight into the query strings of the dialog
			// URLs below.
			long ldapSyncId = (Long)context.getAssociatedPropertyValue("LDAPSYNC_ID");
			long ldapId = (Long)context.getAssociatedPropertyValue("LDAP_ID");
			// When ClientUtil.isSlave() is false, the cell gets a working edit link, an optional
			// schedule link, an import link and a delete control. When it is true, only inert
			// icons are shown.
			if (!ClientUtil.isSlave()){
			    colValue=colValue+"<a href=\"javascript:;\" onClick=\"centreDialogWithDimensions('/AddLDAPServer.cc?VIEWNAME=LDAPSyncScheduleView&LDAP_ID="+ldapId+"&LDAPSYNC_ID="+ldapSyncId+"','title="+I18N.getMsg("pmp.vct.Edit_LDAP_Details")+"',620,200,100); \"><img src=\"/themes/passtrix/images/edit_ico.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('"+I18N.getMsg("pmp.vct.Edit_LDAP_Details")+"',LEFT,true)\" ></a>";
			    // The schedule icon appears only when FeatureEditionMapper reports feature 26 as
			    // enabled.
			    if(FeatureEditionMapper.featureEnabled((byte) 26))
				{
				    // If sync is enabled, the "enabled" icon with a "Disable Schedules" tooltip
				    // opens the schedule page in a mini dialog. If not, the "disabled" icon with
				    // an "Enable Schedule" tooltip opens it in a regular dialog.
				    if(isLDAPSyncEnabled(ldapId)){
					colValue=colValue+"<a href=\"javascript:;\" onClick=\"centreMiniDialog('/EnableLDAPSchedule.cc?VIEWNAME=LDAPSyncScheduleView&LDAP_ID="+ldapId+"&LDAPSYNC_ID="+ldapSyncId+"','title="+I18N.getMsg("pmp.vct.Schedule_LDAP_Sync")+"',500); \"><img src=\"/themes/passtrix/images/scheduled_enabled.gif\" style=\"margin-left:5px;\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('"+I18N.getMsg("pmp.mid.Disable_Schedules")+"',LEFT,true)\"></a>";
				    }else{
					colValue=colValue+"<a href=\"javascript:;\" onClick=\"centreDialog('/EnableLDAPSchedule.cc?VIEWNAME=LDAPSyncScheduleView&LDAP_ID="+ldapId+"&LDAPSYNC_ID="+ldapSyncId+"','title="+I18N.getMsg("pmp.vct.Schedule_LDAP_Sync")+"',500); \"><img src=\"/themes/passtrix/images/scheduled_disabled.gif\" style=\"margin-left:5px;\" class=\"hand\"  onmouseout=\"UnTip()\" onmouseover=\"Tip('"+I18N.getMsg("pmp.vct.Enable_Schedule")+"',LEFT,true)\" ></a>";
				    }
				}
			    colValue=colValue+"<a href=\"javascript:;\" onClick=\"centreMiniDialog('/ConfirmLDAPImport.cc?VIEWNAME=LDAPSyncScheduleView&LDAP_ID="+ldapId+"&LDAPSYNC_ID="+ldapSyncId+"','title="+I18N.getMsg("jspf.LDAP_Info.Import_From_LDAP")+"',400); \"><img src=\"/themes/passtrix/images/import_now_ico.gif\" style=\"margin-left:5px;\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('"+I18N.getMsg("jspf.LDAP_Info.Import_From_LDAP")+"',LEFT,true)\" ></a>";

			    // If users were already imported from this server, delete is shown as a disabled
			    // icon and this row's checkbox is turned off, so the row cannot be selected.
			    // Otherwise the delete link calls deleteLDAP with the LDAP_ID.
			    if(LDAPSyncSchedule.isUsersImportedFromLDAP(ldapId))
				colValue=colValue+"<img src=\"/themes/passtrix/images/delete_disabled.gif\" class=\"hand\" onmouseout=\"UnTip()\" style=\"margin-left:5px;\" onmouseover=\"Tip('"+I18N.getMsg("java.LDAPSyncTransformer.Users_already_imported_LDAP")+"',LEFT,true)\" ><script>var chk = document.getElementsByName('rowSelection'); chk["+rowIdx+"].disabled=true</script>";
			    else
				colValue=colValue+"<a href=\"javascript:;\" onClick=\"javascript:deleteLDAP('"+ldapId+"')\"><img src=\"/themes/passtrix/images/delete_ico.gif\" style=\"margin-left:5px;\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('"+I18N.getMsg("java.LDAPSyncTransformer.Delete_LDAP_Details")+"',LEFT,true)\" ></a>";
			} else {
			    // None of these four icons opens a dialog. Each one only calls showSlaveMessage
			    // when clicked.
			    colValue=colValue+"<img src=\"/themes/passtrix/images/edit_disabled.gif\" onmouseout=\"UnTip()\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"')\" onclick=\"javascript:showSlaveMessage();\">;";
			    colValue=colValue+"<img src=\"/themes/passtrix/images/scheduled_disabled.gif\" style=\"margin-left:5px;\" onmouseout=\"UnTip()\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"')\" onclick=\"javascript:showSlaveMessage();\">";
			    colValue=colValue+"<img src=\"/themes/passtrix/images/import_now_ico.gif\" style=\"margin-left:5px;\" onmouseout=\"UnTip()\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"')\" onclick=\"javascript:showSlaveMessage();\">";
			    colValue=colValue+"<img src=\"/themes/passtrix/images/delete_disabled.gif\" style=\"margin-left:5px;\" onmouseout=\"UnTip()\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"')\" onclick=\"javascript:showSlaveMessage();\">";
			}
			// VALUE is written once, after the whole action string has been built.
			columnProperties.put("VALUE",colValue);
		    }
		}
	}
	catch(Exception ex){
	    // Only the message is logged at INFO, while the stack trace goes to FINEST.
	    log.log(Level.INFO, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
	}
    }

    /*
     * returns the STATUS of the sync details stored for the given LDAP server, false if there are none
     */
    public static boolean isLDAPSyncEnabled(long ldapId) throws Exception{
        // Fetches every Ptrx_LDAPSyncDetails row whose LDAP_ID matches the given ID.
        DataObject ldapSyncObj=PersistenceHandler.getObjects("Ptrx_LDAPSyncDetails","LDAP_ID",ldapId);
        boolean status=false;
        if (ldapSyncObj.containsTable("Ptrx_LDAPSyncDetails")){
            // When several rows match, only the first row's STATUS is read. The value is cast
            // straight to Boolean.
            status=(Boolean)ldapSyncObj.getFirstValue("Ptrx_LDAPSyncDetails","STATUS");
        }
	return status;
    }
}
