/*
 * Builds the HTML for a password-action column in the group tables. The default renderer runs
 * first and fills the rendered attributes. The ICON attribute is read and then cleared. When it
 * equals "1", the cell's VALUE is replaced with links or disabled icons. Which set appears depends
 * on whether edition feature 28 is enabled and on the slave status reported by ClientUtil. Any
 * exception is printed and the rendering done so far stays.
 */
package com.adventnet.passtrix.client.transformer;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.PasswordRotationUtil;

import java.util.HashMap;

public class ScheduleTransformer extends DefaultTransformer {
	
public void renderCell(TransformerContext context){
	
		try
		{
			ViewContext vc = context.getViewContext();
			String viewName = vc.getModel().getViewName();
			// For any other view nothing is rendered at all, not even the default cell.
			if("GroupView".equals(viewName) || "SuperGroupView".equals(viewName))
			{
			super.renderCell(context);
			// The cast assumes this transformer is only attached to table columns.
			TableTransformerContext table_context=(TableTransformerContext)context;
			HashMap renderedAttributes = table_context.getRenderedAttributes();
			Long groupId = (Long)context.getAssociatedPropertyValue("GROUPID");
			// String.valueOf turns a missing property into the text "null" rather than failing.
			String groupName = String.valueOf(context.getAssociatedPropertyValue("GNAME"));
			String groupDesc =String.valueOf(context.getAssociatedPropertyValue("GDESC"));
	        String id = (String)renderedAttributes.get("ICON");
	        // ICON is cleared before the check, so the icon attribute is dropped for every row,
	        // whatever its value.
	        renderedAttributes.put("ICON", null);
		String colValue = "";
		// A missing ICON makes this call throw, and the catch at the end then leaves the default
		// rendering in place.
		if(id.equals("1")){
	        // A group with an upcoming rotation schedule gets the active reset icon; otherwise it
	        // gets the dimmed one.
	        boolean isNextScheduleAvailable=PasswordRotationUtil.isNextScheduleAvailable(groupId);
	         String imgName = "scheduled_enabled.gif";
         	if(isNextScheduleAvailable)
             {
                imgName = "password_reset.gif";
             }
                else
             {
                imgName = "password_dreset.gif"; 
             }
           // 28 is the edition feature id checked for password reset
           if(!FeatureEditionMapper.featureEnabled((byte) 28)){
		   // With the feature off, only a static dimmed icon with a tooltip is shown and no action
		   // links are offered.
		   colValue = "<span  style=\"padding-left:35px;\"><img src=\"/themes/passtrix/images/password_dreset.gif\" onmouseover=\"Tip('"+I18N.getMsg("java.ScheduleTransformer.Password_reset_operation")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\"></span>";
	     }
           else if(!ClientUtil.isSlave() && !ClientUtil.isMSSQLSlave){
            // On a server that is neither kind of slave, three actions are offered: bulk password
            // change, the rotation schedule view, and the integrity check.
            colValue = "&nbsp;&nbsp;<a class=\"hand\"  onClick=\"centreDialog('/BulkPasswordChange_ResourceGroup.cc?isFromSGRP=true&GROUPID="+groupId+"','title="+I18N.getMsg("jsp.admin.GeneralSetting.Password_Reset")+"',600);\"><img src=\"/themes/passtrix/images/change_password.gif\" onmouseover=\"Tip('"+I18N.getMsg("jsp.resources.ResourceView.Perform_Password_Reset")+"',SHADOW,true,WIDTH,150,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\"></a>";
		    // Name and description sit inside a JavaScript string within an HTML attribute, so
		    // they are JavaScript-encoded first and HTML-attribute-encoded second; groupId is a
		    // Long and is inserted as is.
		    colValue += "&nbsp;&nbsp;&nbsp;<a class=\"hand\"  onClick=\"addViewWithParamsToCA('PasswordRotation','PasswordRotation','PassTrixMain_CONTENTAREA','GROUPDESC="+IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(groupDesc))+"&GROUPID="+groupId+"&GROUPNAME="+IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(groupName))+"','PasswordRotation');\"><img src=\"/themes/passtrix/images/"+imgName+"\" onmouseover=\"Tip('"+I18N.getMsg("java.ReportUtil.Schedule_Password_Reset_for_Resource")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" ></a>";
	       colValue+="&nbsp;&nbsp;<a class=\"hand\"  onClick=\"centreDialog('/ResGrpIntegrityCheck.cc?RESGRPID="+groupId+"','title="+I18N.getMsg("jsp.reports.ReportsMainPage.Check_Integrity")+"',600);\"><img src=\"/themes/passtrix/images/psync.gif\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Verify_Password")+"',SHADOW,true,WIDTH,100,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\"></a>";
        }
	  else{
	        // On a slave, the change and rotation icons are inert and only call showSlaveMessage
	        // when clicked.
	        colValue="<span  style=\"padding-left:25px;\"><img src=\"/themes/passtrix/images/change_pass_disabled.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"\" onclick=\"javascript:showSlaveMessage()\"></span>";
	        colValue += "&nbsp;&nbsp;&nbsp;<span><img src=\"/themes/passtrix/images/password_dreset.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"\" onclick=\"javascript:showSlaveMessage()\"></span>";  
	        // A plain slave also gets a disabled integrity icon, while an MSSQL-only slave keeps
	        // the working integrity-check link.
	        if(ClientUtil.isSlave() && !ClientUtil.isMSSQLSlave)
	          colValue+="&nbsp;&nbsp;<span><img src=\"/themes/passtrix/images/disabled_psync.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"\" onclick=\"javascript:showSlaveMessage();\"></span>";
	            else if(ClientUtil.isMSSQLSlave() && !ClientUtil.isSlave()){
	              colValue+="&nbsp;&nbsp;<a class=\"hand\"  onClick=\"centreDialog('/ResGrpIntegrityCheck.cc?RESGRPID="+groupId+"','title="+I18N.getMsg("jsp.reports.ReportsMainPage.Check_Integrity")+"',600);\"><img src=\"/themes/passtrix/images/psync.gif\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Verify_Password")+"',SHADOW,true,WIDTH,100,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\"></a>";
		            }
	          }
			    renderedAttributes.put("VALUE",colValue);
                // LINK is cleared along with the VALUE change, so the markup built here is the
                // cell's content.
                renderedAttributes.put("LINK",null);
	       }
     }
}catch(Exception ex){
  ex.printStackTrace();
}
}
}
