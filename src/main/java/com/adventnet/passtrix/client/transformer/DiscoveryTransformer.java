/*
 * Renders cells of two discovery tables by first letting the default transformer fill the cell,
 * then replacing its VALUE with HTML built from the row's own column values and clearing its ICON.
 * The view name picks the branch: one for the task list and one for per-resource results. The
 * column alias then picks which column is rewritten. Numeric status codes become an image plus a
 * localized label, long names get truncated with a tooltip, and any exception is logged rather
 * than passed back to the table.
 */
package com.adventnet.passtrix.client.transformer;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.discovery.DiscoveryService;
import com.adventnet.passtrix.utils.I18NUtil;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DiscoveryTransformer extends DefaultTransformer 
{
    /**
     * Logger shared by every instance; it is used only by the catch block of renderCell.
     */
    private static Logger log=Logger.getLogger(AuditTransformer.class.getName());

    /**
     * Columns with no matching alias, and views other than the two handled, keep whatever the
     * default transformer rendered.
     */
    public void renderCell(TransformerContext context){
	try{
	    ViewContext vc= context.getViewContext();
	    String viewName = vc.getModel().getViewName();
	    String columnAlias = (String) context.getColumnConfigRow().get("COLUMNALIAS");
	    if("DiscoveryTaskStatus".equals(viewName)){
		// The default rendering runs first, so the rendered-attributes map already exists and only
		// VALUE and ICON are then overwritten.
		super.renderCell(context);
		TableTransformerContext tableContext = (TableTransformerContext) context;
		HashMap columnProperties=tableContext.getRenderedAttributes();
		// The task id is read for every column, but only TASKNAME and TASKSTATUS use it: one for
		// the dialog URL, the other for the reference-number check.
		Long taskId = (Long ) context.getAssociatedPropertyValue("TASKID");

		if("TASKNAME".equals(columnAlias)){
		    String orgColValue = (String )context.getAssociatedPropertyValue("TASKNAME");
		    // Names longer than 30 characters are cut to 29 plus "..." and the full name goes in a
		    // hover tooltip. A 45-character name shows its first 29 characters, while a name of
		    // exactly 30 shows in full. The tooltip text is HTML-encoded, then JavaScript-encoded
		    // for the Tip string literal, then attribute-encoded because it sits inside
		    // onmouseover.
		    if(orgColValue.length()>30){
			orgColValue="<div onmouseover='Tip(\""+IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(IAMEncoder.encodeHTML(orgColValue)))+"\")' onmouseout='UnTip()'>"+
			    IAMEncoder.encodeHTML(orgColValue.substring(0,29))+
			    "..."+
			    "</div>";

		    }else{
			orgColValue=IAMEncoder.encodeHTML(orgColValue);
		    }
		    // The name becomes a link that opens the task's status view in an 800-wide dialog and
		    // switches on the loading indicator.
		    orgColValue = "<a href=\"javascript:;\" style=\"color:blue\" onClick=\"centreDialog('/ResDiscoveryStatusView.cc?TASKID="+taskId+"','title="+I18N.getMsg("jsp.resources.discovery.ResourceDiscoveryStatus.Discovery_Status")+"', 800);document.getElementById('mc_loading').className='mcLoading';\">"+orgColValue+" </a>";
		    columnProperties.put("VALUE",orgColValue);
		    columnProperties.put("ICON",null);
		}else if("TASKSTATUS".equals(columnAlias)){
		    int orgColValue = (Integer ) context.getAssociatedPropertyValue("TASKSTATUS");
		    String orgColValueStr = null ;
		    // Status 1 or 2 shows as in progress only while the task has a non-zero reference
		    // number. A status of 2 with reference 0 matches none of the later branches and so
		    // shows "Yet to be discovered".
		    if((orgColValue == 2 || orgColValue == 1) && DiscoveryService.getTaskRefenceNumber(taskId)!=0){
			orgColValueStr = "<img src=\"/themes/passtrix/images/icon_csh_inprogress.gif\">"+I18N.getMsg("java.client.transformer.DiscoveryTransformer.In_Progress");
		    }else if(orgColValue == 5 || orgColValue == 6){
			orgColValueStr = "<img src=\"/themes/passtrix/images/non_compliant.gif\"> "+I18NUtil.getMsg("Stopped");
		    }else if(orgColValue == 3 || orgColValue == 4){
			orgColValueStr = "<img src=\"/themes/passtrix/images/non_compliant.gif\"> "+I18NUtil.getMsg("Interrupted");
		    }else if(orgColValue == 0){
			orgColValueStr = "<img src=\"/themes/passtrix/images/default.gif\"> "+I18NUtil.getMsg("Completed");
		    }else{
			orgColValueStr = "<img src=\"/themes/passtrix/images/icon_csh_inprogress.gif\"> "+I18NUtil.getMsg("jsp.resources.discovery.Yet_to_be_discovered");
		    }
		    columnProperties.put("VALUE",orgColValueStr);
		    columnProperties.put("ICON",null);
		}else if("ENDTIME".equals(columnAlias)){
		    Timestamp orgColValue = (Timestamp) context.getAssociatedPropertyValue("ENDTIME");
                    int status = (Integer) context.getAssociatedPropertyValue("TASKSTATUS");
                    // Statuses 1, 2 and 7 show an empty end time. Every other status formats the
                    // timestamp as abbreviated month, day, year, 12-hour time and an AM/PM marker.
                    if(status == 2 || status == 1 || status == 7){
			columnProperties.put("VALUE","");
		    }else{
			SimpleDateFormat ft = new SimpleDateFormat ("MMM d, yyyy hh:mm:ss aaa");
			String orgColValueString = ft.format(new Date( orgColValue.getTime() ));
			columnProperties.put("VALUE",orgColValueString);
		    }
		    columnProperties.put("ICON",null);
		}else if("DESCRIPTION".equals(columnAlias)){
		    String orgColValue = (String ) context.getAssociatedPropertyValue("DESCRIPTION");
                    int status = (Integer ) context.getAssociatedPropertyValue("TASKSTATUS");
                    if(status == 2 || status == 1){
                        // For statuses 1 and 2, the stored English placeholder or an empty
                        // description is swapped for the localized in-progress text. Any other
                        // text is kept as stored.
                        if(orgColValue.equals("Task In Progress") || orgColValue.equals("")){
			    orgColValue = I18N.getMsg("java.Discovery.ResourceDiscoveryStatus.Task_In_Progress");
			}
                    }else if(status == 5 || status == 6){
			String desc = "Manually Stopped by the user";
			if(orgColValue.contains(desc)){
			    // The localized phrase replaces the first desc.length() characters, and the text
			    // after that length is kept, so a description that starts with the phrase keeps
			    // its suffix.
			    orgColValue = I18N.getMsg("java.discovery.resourcediscoverystatus.Manually_Stopped_by_the_user")+orgColValue.substring(desc.length());
			}
		    }else if(status == 3 || status == 4 ){
			orgColValue = I18NUtil.getMsg("java.discovery.resourcediscoverystatus.Interrupted_due_to_Server_down");
		    }
		    columnProperties.put("VALUE",orgColValue);
		    columnProperties.put("ICON",null);

		}
	    }else if("ResourceDiscoveryStatus".equals(viewName)){

		super.renderCell(context);
		TableTransformerContext tableContext = (TableTransformerContext) context;
		HashMap columnProperties=tableContext.getRenderedAttributes();
		// The row index ties each injected script to this row's selection checkbox.
		int rowIdx = context.getRowIndex();

		if("HOSTNAME".equals(columnAlias)){
		    String orgColValue=(String)context.getAssociatedPropertyValue("HOSTNAME");
		    if(orgColValue.length()>30){
			orgColValue="<div onmouseover='Tip(\""+IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(IAMEncoder.encodeHTML(orgColValue)))+"\")' onmouseout='UnTip()'>"+
			    IAMEncoder.encodeHTML(orgColValue.substring(0,29))+
			    "..."+
			    "</div>";

		    }else{
			orgColValue=IAMEncoder.encodeHTML(orgColValue);
		    }
		    columnProperties.put("VALUE",orgColValue);
		    columnProperties.put("ICON",null);

		}else if("IPADDRESS".equals(columnAlias)){
		    String orgColValue=(String)context.getAssociatedPropertyValue("IPADDRESS");
		    // IP addresses use the same 30-character cut as host names, but the visible part is
		    // added without HTML encoding.
		    if(orgColValue.length()>30){
			orgColValue="<div onmouseover='Tip(\""+IAMEncoder.encodeHTMLAttribute(orgColValue)+"\")' onmouseout='UnTip()'>"+
			    orgColValue.substring(0,29)+
			    "..."+
			    "</div>";

		    }
		    columnProperties.put("VALUE",orgColValue);
		    columnProperties.put("ICON",null);
		}else if("DISCOVERYSTATUS".equals(columnAlias)){
		    String orgColValue="";
		    // Parsing through toString accepts the status whatever numeric type the row holds.
		    int orgValue=Integer.parseInt(context.getAssociatedPropertyValue("DISCOVERYSTATUS").toString());
		    // Besides the label, each known status writes a script that disables the row's
		    // checkbox for statuses 1, 3, 4, 5 and 6 and enables it for 2. Any other value leaves
		    // the cell empty.
		    if(orgValue == 4 || orgValue == 1)
		    {
			orgColValue="<img src=\"/themes/passtrix/images/icon_csh_inprogress.gif\"> "+I18N.getMsg("java.client.transformer.DiscoveryTransformer.In_Progress");
			orgColValue=orgColValue+"<script>"+"var chk = getViewSpecificTableRowSelection('"+IAMEncoder.encodeJavaScript(viewName)+"'); chk["+rowIdx+"].disabled=true</script>"; 
		    }else if(orgValue == 2){
			orgColValue="<img src=\"/themes/passtrix/images/default.gif\"> "+I18N.getMsg("java.LDAPUserSyncTask.Success");
			orgColValue=orgColValue+"<script>"+"var chk = getViewSpecificTableRowSelection('"+IAMEncoder.encodeJavaScript(viewName)+"'); chk["+rowIdx+"].disabled=false</script>"; 
		    }else if(orgValue == 3 || orgValue == 5 || orgValue == 6){
			orgColValue="<img src=\"/themes/passtrix/images/non_compliant.gif\"> "+I18N.getMsg("java.EventLoggingUtils.Failure");
			orgColValue=orgColValue+"<script>"+"var chk = getViewSpecificTableRowSelection('"+IAMEncoder.encodeJavaScript(viewName)+"'); chk["+rowIdx+"].disabled=true</script>"; 
		    }
		    columnProperties.put("VALUE",orgColValue);
		    columnProperties.put("ICON",null);
		}else if("DESCRIPTION".equals(columnAlias)){
		    String orgColValue=context.getAssociatedPropertyValue("DESCRIPTION").toString();
		    int orgValue=Integer.parseInt(context.getAssociatedPropertyValue("DISCOVERYSTATUS").toString());
		    // For status 3 the stored description is replaced by a localized failure reason,
		    // picked by whether the stored text mentions telnet. The cell then shows its first 25
		    // characters with the whole reason in a tooltip.
		    if(orgValue == 3){
			if(orgColValue.contains("telnet"))
			    orgColValue = I18NUtil.getMsg("java.Discovery.ResourceDiscoveryStatus.Failure_Reason_Linux");
			else
			    orgColValue = I18NUtil.getMsg("java.Discovery.ResourceDiscoveryStatus.Failure_Reason");
			orgColValue="<p onmouseover=\"Tip('"+IAMEncoder.encodeHTMLAttribute(orgColValue)+"')\" onmouseout=UnTip() >"+orgColValue.substring(0,25)+"..."+"</p>";
		    }else
			orgColValue=IAMEncoder.encodeHTML((String)context.getAssociatedPropertyValue("DESCRIPTION"));
		    columnProperties.put("VALUE",orgColValue);
		    columnProperties.put("ICON",null);
		}
	    }
	}
	catch(Exception ex){
	    // Any exception ends the rendering of this cell, and values already put into the map stay.
	    // Only the message is logged at INFO, and the stack trace appears at FINEST.
	    log.log(Level.INFO, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
	}
    }
}
