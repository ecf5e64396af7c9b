/*
 * Customises cells in report-related list views by replacing their rendered VALUE with HTML.
 * renderCell lets the default transformer fill the rendered attributes first, then reads the
 * column's ICON attribute as a numeric dispatch key and clears it. Views named CustomReport_ get
 * the column's String, Long or Integer value HTML-encoded. Views containing QueryReportLV_ get
 * action icons (key 1) or a favourite toggle and report link (key 3). Other views handle keys 2 to
 * 9, and key 10 applies in any view. An exception stops the cell and is logged, and attribute
 * changes made before it stay in place.
 */
package com.adventnet.passtrix.client.transformer;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.reports.CustomReportUtils;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;

//**********ShortDesc : Added for custom view to render the icons in the respective columns.


public class UserReportTransformer extends DefaultTransformer{

	   private static Logger log = Logger.getLogger(AuditTransformer.class.getName());
    public UserReportTransformer()
    {
        
    }

    /**
     * Invoked before rendering a particular cell in the table
     *
     * @param context the TransformerContext object
     */
    public void renderCell(TransformerContext context)
    {
        try
        {
            ViewContext vc = context.getViewContext();
	    HttpServletRequest request = vc.getRequest();
            String viewName = vc.getModel().getViewName();
            String id="";
            // The default rendering must run first so that getRenderedAttributes holds the VALUE,
            // ICON and LINK entries this method then overrides.
            super.renderCell(context);
            
            TableTransformerContext tableContext = (TableTransformerContext) context;
            HashMap columnProperties = tableContext.getRenderedAttributes();
            int rowIndex = context.getRowIndex();
            String org_ColValue = (String) columnProperties.get("VALUE");
            // The column's ICON attribute is used as a dispatch key, such as "1" or "10", not as
            // an image. A column without one gets "", which matches no branch.
            id = (columnProperties.get("ICON")!= null) ? (String) columnProperties.get("ICON") : "";
            // The key is cleared so the default icon is not drawn. Key 4 sets its own icon later.
            columnProperties.put("ICON", null);
            if(viewName.startsWith("CustomReport_"))
    	    {
    	  	    // The column alias names the row property to show. A value of any type other than
    	  	    // String, Long or Integer keeps the VALUE from the default rendering.
    	  	    String columnAlias = (String) context.getColumnConfigRow().get("COLUMNALIAS");
    	  	    if(context.getAssociatedPropertyValue(columnAlias) instanceof String)
    		    {
	
    	  	    	String value = (String) context.getAssociatedPropertyValue(columnAlias);
    	  	        value = IAMEncoder.encodeHTML(value);
    	  	        columnProperties.put("VALUE", value);
    		    }
    	  	    else if(context.getAssociatedPropertyValue(columnAlias) instanceof Long)
    		    {
    			       Long value = (Long) context.getAssociatedPropertyValue(columnAlias);
    			       String encoded = IAMEncoder.encodeHTML(Long.toString(value));
    			       columnProperties.put("VALUE",encoded);
    		    }
    	  	    else if(context.getAssociatedPropertyValue(columnAlias) instanceof Integer)
    		    {
    			       Integer value = (Integer) context.getAssociatedPropertyValue(columnAlias);
    			       String encoded = IAMEncoder.encodeHTML(Integer.toString(value));
    			       columnProperties.put("VALUE",encoded);
    		    }
    	    }
            else if(viewName.contains("QueryReportLV_"))
            {
		super.renderCell(context);
		int rIndex = context.getRowIndex();		
		// The user's id decides whether query reports are disabled for them. When they are, the
		// privacy and edit icons are left out, but the schedule and delete icons still appear.
		String loginUserName = AuthUtil.getUserCredential().getLoginName();
		Long userId = PersistenceHandler.getUserId(request);
		boolean isQueryReportDisabled = CustomReportUtils.isQueryReportDisabledForUser(userId);
		Long crViewId = (Long) context.getAssociatedPropertyValue("CRVIEWID");
		String reportName = (String) context.getAssociatedPropertyValue("CRREPORTNAME");
		String reportDesc = (String) context.getAssociatedPropertyValue("DESCRIPTION");
		String owner = (String) context.getAssociatedPropertyValue("CREATEDBY");
                // Unboxing fails on a null PRIVACY. The resulting exception ends this cell through
                // the catch below.
                int privacy = (Integer)context.getAssociatedPropertyValue("PRIVACY");
		String QRViewName = (String)context.getAssociatedPropertyValue("CRVIEWNAME");
                Long subModId = (Long)context.getAssociatedPropertyValue("SUBMODULE_ID");
		String subModName =CustomReportUtils.getReportSubModuleName(subModId);

		// The privacy dialog and the report popup both receive this pair as VIEWNAME. For example,
		// view name X and id 42 give "X,42".
		String result= QRViewName+","+crViewId;
		// The report name is passed through escapeChars with a single quote because it is later
		// placed inside a single-quoted JavaScript argument of the delete link.
		String escapedReportName = ClientUtil.escapeChars(reportName, "'");	

		if(id.equals("1"))
        	{
           
 		 	String colValue = (String) context.getAssociatedPropertyValue("REPORTACTION");
			colValue="";
			String escapedSubModName  = ClientUtil.escapeChars(subModName, "'");
			boolean isQueryReport = true;
			
			if(!isQueryReportDisabled)
			{
		    	 // Icon choice: privacy 1 or 2 for the owner gives a clickable privacy dialog with
		    	 // the view or private icon. Privacy 1 for anyone else gives a disabled view icon.
		    	 // Any other case gives a plain private icon, and both non-owner cases show the
		    	 // owner-only tip.
		    	 if(privacy==1 && owner.equals(loginUserName))
		     	 {
			
		    	  colValue += "<span onMouseOver=\"Tip('"+I18N.getMsg("java.UserReportTransformer.Change_Report_Privacy")+"',WIDTH,150);\"" +
		      			 " onMouseOut=\"UnTip()\">"+
		      			"<a href=\"javascript:;\" onclick=\"javascript:centreMiniDialog('/privacyChange.cc?VIEWNAME="+
		        	 	IAMEncoder.encodeJavaScript(result)+"','title=Change Privacy','300');\">"+
		        		"<img src=\"/themes/passtrix/images/view-report.png\" border=0 title=\"Edit\"></a></span>&nbsp;&nbsp;&nbsp;";
		     	}
		     	else if(privacy==2 && owner.equals(loginUserName))
		     	{
		       	colValue += "<span onMouseOver=\"Tip('"+I18N.getMsg("java.UserReportTransformer.Change_Report_Privacy")+"',WIDTH,150);\"" +
		      			 " onMouseOut=\"UnTip()\">"+
		      			"<a href=\"javascript:;\" onclick=\"javascript:centreMiniDialog('/privacyChange.cc?VIEWNAME="+ 
		        	 IAMEncoder.encodeJavaScript(result)+"','title=Change Privacy','300');\">"+
		        	 "<img src=\"/themes/passtrix/images/pri-report.png\" border=0 title=\"Edit\"></a></span>&nbsp;&nbsp;&nbsp;";

		     	}
		     	else if(privacy==1)
		     	 {
		       	colValue += "<span onMouseOver=\"Tip('"+I18N.getMsg("java.UserReportTransformer.Only_owner_can_change_privacy")+"',WIDTH,250);\"" +
				 " onMouseOut=\"UnTip()\">"+
		       	 "<a href=\"javascript:;\" ><img src=\"/themes/passtrix/images/view-report-disable.png\" border=0 title=\"Edit\"></a></span>&nbsp;&nbsp;&nbsp;";
		     	}
		     	else
		     	{
		       	colValue += "<span onMouseOver=\"Tip('"+I18N.getMsg("java.UserReportTransformer.Only_owner_can_change_privacy")+"',WIDTH,250);\"" +
		      			 " onMouseOut=\"UnTip()\" ><img src=\"/themes/passtrix/images/pri-report.png\" border=0 title=\"Edit\"></span>&nbsp;&nbsp;&nbsp;";
           			}
			}

	    	       // Each action is built as an opening "<span><a href=\"" followed by an
	    	       // actionLink string that supplies the href value, its closing quote and the
	    	       // rest of the markup.
	    	       colValue += "<span><a href=\"";
	    	       String actionLink = "";
	    	       String schTime = PMPNotificationUtils.getReportCurrentScheduleTime("CR_"+crViewId);
	    	       // The schedule icon is shown enabled, with the next run time in its title, only
	    	       // when a schedule exists and the schedule text passes the no-schedule-message
	    	       // check. Otherwise the disabled icon is used.
	    	       if(PMPNotificationUtils.isReportScheduleAvailable("CR_"+crViewId,true) && (schTime.indexOf(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.No_Schedule_configured_for_this_report")) <= 0)){
	                    // The green font tags are removed because the time is placed inside a
	                    // title attribute.
	                    schTime = schTime.replaceAll("<font color=\"green\">", "");
	                    schTime = schTime.replaceAll("</font>", "");
			    // On a slave server, every action link calls showSlaveMessage() instead of opening
			    // a dialog.
			    actionLink = ClientUtil.isSlave() ? "javascript:showSlaveMessage()\"" :   "javascript:onClick=centreDialog('/ScheduleCustomReport.cc?CRVIEWID="+crViewId+"&subModuleName="+IAMEncoder.encodeHTMLAttribute(escapedSubModName)+"&SUBMODULE_ID="+subModId+"&ISQUERYREPORT="+isQueryReport+"&currentSubMod="+subModId+"','title="+I18N.getMsg("jsp.reports.ReportsMainPage.Schedule_Report")+"',700);\"><img src=\"/themes/passtrix/images/scheduled_enabled.gif\" border=0 title=\""+I18N.getMsg("java.PasswordRotationUtil.Next_schedule_at")+schTime+"\"></a></span>&nbsp;&nbsp;"; 
	
	    	      }else{
			    actionLink = ClientUtil.isSlave() ? "javascript:showSlaveMessage()\"" :   "javascript:onClick=centreDialog('/ScheduleCustomReport.cc?CRVIEWID="+crViewId+"&subModuleName="+IAMEncoder.encodeHTMLAttribute(escapedSubModName)+"&SUBMODULE_ID="+subModId+"&ISQUERYREPORT="+isQueryReport+"&currentSubMod="+subModId+"','title="+I18N.getMsg("jsp.reports.ReportsMainPage.Schedule_Report")+"',700);\"><img src=\"/themes/passtrix/images/scheduled_disabled.gif\" border=0 title=\""+I18N.getMsg("jsp.reports.ReportsMainPage.Schedule_Report")+"\"></a></span>&nbsp;&nbsp;"; 

	    	    }
	    		colValue +=actionLink;
	


		if(!isQueryReportDisabled)
		{
	    	 colValue += "<span><a href=\"";
	    	 
		 // The edit link opens the query report editor dialog for this CRVIEWID.
		 actionLink = ClientUtil.isSlave() ? "javascript:showSlaveMessage()\"" :  "javascript:centreDialog('/EditMainQueryreport.cc?CRVIEWID="+crViewId+"','title=Edit Query Report',800);\"><img src=\"/themes/passtrix/images/edit_small_ico.gif\" border=0 title=\""+I18N.getMsg("Edit")+"\"></a></span>&nbsp;&nbsp;&nbsp;";
		 colValue +=actionLink;
	 	}

	    	 colValue += "<span><a href=\"";
		 
		// The delete call receives the id, the escaped report name encoded for an HTML attribute,
		// and the sub-module id.
		actionLink = ClientUtil.isSlave() ? "javascript:showSlaveMessage()\"" :  "javascript:onClick=deleteQueryReport('"+crViewId+"','"+IAMEncoder.encodeHTMLAttribute(escapedReportName)+"','"+subModId+"');\"><img src=\"/themes/passtrix/images/delete_small_ico.gif\"/></a></span>";
		colValue +=actionLink;

		// ICON and LINK are cleared so that the finished icon markup is the only content of the
		// cell.
		columnProperties.put("ICON", null);
		columnProperties.put("LINK", null);
        	columnProperties.put("VALUE", colValue);

    	}


	    if(id.equals("3"))
	    {
            	String colValue = (String) context.getAssociatedPropertyValue("CRREPORTNAME");
		colValue="";
	
		// The favourite state is looked up per user. The span id fav_report_<id> lets the
		// setFavouriteReport call flip the icon in place: false removes the favourite and true
		// adds it.
		if(CustomReportUtils.isFavReport(crViewId,userId)){

			colValue +="<span id=\"fav_report_"+crViewId+"\"> <img src=\"/themes/passtrix/images/favourite_pwd.gif\" onclick=\"setFavouriteReport("+crViewId+","+subModId+",false);\" title=\"Remove from Favourite\"></span>&nbsp;&nbsp;&nbsp;";

		}
		else{
			colValue +="<span id=\"fav_report_"+crViewId+"\" > <img src=\"/themes/passtrix/images/unfavourite_pwd.gif\" onclick=\"setFavouriteReport("+crViewId+","+subModId+",true);\" title=\"Mark as Favourite\"></span>&nbsp;&nbsp;&nbsp;";
	
		}
	
		// The report name is URL-encoded in UTF-8 for the popup query string and HTML-attribute
		// encoded for the visible link text.
		colValue += "<span ><a href=\"javascript:;\" onClick=\"centrePopup('/JasperQueryReportIndex.cc?VIEWNAME="+IAMEncoder.encodeJavaScript(result)+
			"&SUBMODULENAME="+IAMEncoder.encodeJavaScript(subModName)+
			"&REPORTNAME="+URLEncoder.encode(reportName,"UTF-8")+"','JasperCustomReport',950,650,'yes',1);\">"+IAMEncoder.encodeHTMLAttribute(reportName)+"</a></span>";
	
               columnProperties.put("ICON", null);
               columnProperties.put("LINK", null);
               columnProperties.put("VALUE", colValue);
		}
    }

	else if(id.equals("2"))
		{
			
		    // The TYPE value is HTML-encoded before a script is appended to it. The cell text is
		    // the type followed by that script.
		    String colValue = IAMEncoder.encodeHTML((String)context.getAssociatedPropertyValue("TYPE"));
	
			  int rowIdx = context.getRowIndex();
			  // The script runs in the browser as the row renders. When the 'All' box is checked,
			  // it passes "false" for this row index to toggleCheckBoxesTransferAccessControl, and
			  // otherwise it passes "true".
			  colValue +="<script>if(document.getElementById('All').checked==true) " +
				  		"{toggleCheckBoxesTransferAccessControl(\"AccessControlledResources\","+rowIdx+",\"false\"); } else {" +
						" toggleCheckBoxesTransferAccessControl(\"AccessControlledResources\","+rowIdx+",\"true\");}</script>";
			
              
            columnProperties.put("VALUE", colValue);
		
		}
	else  if(id.equals("4"))
	{
			
		 String resName = "";
	        // The name may arrive as a String, a ByteArrayInputStream or a byte array. Both byte
	        // forms are decoded as UTF-8, and any other type fails the cast and is logged by the
	        // catch.
	        if(context.getAssociatedPropertyValue("RESOURCENAME") instanceof java.lang.String){
	            resName = (String)context.getAssociatedPropertyValue("RESOURCENAME");
	        }
	        else if(context.getAssociatedPropertyValue("RESOURCENAME") instanceof java.io.ByteArrayInputStream){
	        
	        	byte[] bytes = IOUtils.toByteArray((ByteArrayInputStream)context.getAssociatedPropertyValue("RESOURCENAME"));
	            resName = new String(bytes, "UTF-8");
	        }
	        else{
	        	byte[] trimmedCipherText = (byte[]) context.getAssociatedPropertyValue("RESOURCENAME");
	        	resName = new String(trimmedCipherText, "UTF-8");
	        }
			
		  
		    String colValue = IAMEncoder.encodeHTML(resName);
            columnProperties.put("VALUE", colValue); 
            // Resource names are the one case where an icon is set back after the dispatch key was
            // cleared.
            columnProperties.put("ICON", "/themes/passtrix/images/resource_ico.gif");
		
			
		
	}
	else  if(id.equals("5"))
	{
			
		 String accName = "";
	        // The login name is decoded with the same three-way rule as the resource name above.
	        if(context.getAssociatedPropertyValue("LOGINNAME") instanceof java.lang.String){
	            accName = (String)context.getAssociatedPropertyValue("LOGINNAME");
	        }
	        else if(context.getAssociatedPropertyValue("LOGINNAME") instanceof java.io.ByteArrayInputStream){
	        	byte[] bytes = IOUtils.toByteArray((ByteArrayInputStream)context.getAssociatedPropertyValue("LOGINNAME"));
	            accName = new String(bytes, "UTF-8");
	        }
	        else{
	        	byte[] trimmedCipherText = (byte[]) context.getAssociatedPropertyValue("LOGINNAME");
	        	accName = new String(trimmedCipherText, "UTF-8");
	        }
			
		  
		    String colValue = IAMEncoder.encodeHTML(accName);
            columnProperties.put("VALUE", colValue); 
	}
	else  if(id.equals("6"))
	{
		 long  resourceId = (Long)context.getAssociatedPropertyValue("RESOURCEID");
		 // The admin names text for the row's RESOURCEID is shortened when longer than 10
		 // characters.
		 String admins = AccessControlUtils.getAccessControlAdminNames(resourceId);
		
		 String colValue ="";
		 if(admins.length()>10){
				// The first 11 characters are kept. For example, a 15-character list shows those
				// 11 characters and "...".
				String trimMsg = IAMEncoder.encodeHTML(admins.substring(0, 11))+"...";//No I18N
				// The full list goes into a tooltip. It is HTML-encoded, then JavaScript-encoded,
				// then attribute-encoded, because it sits in a JavaScript string inside an HTML
				// attribute.
				String str = "<span onmouseover=\"Tip('"+IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(IAMEncoder.encodeHTML(admins)))+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">"+trimMsg+"</span>";//No I18N
				colValue = str;//No I18N
				}
				else{
					colValue = IAMEncoder.encodeHTML(admins);
				}
		 columnProperties.put("VALUE", colValue);
	}
	else if(id.equals("7"))
        {
            String colValue = (String) context.getAssociatedPropertyValue("SUBMODULE_NAME");
            Long subModId=(Long) context.getAssociatedPropertyValue("SUBMODULE_ID");
	    String param ="SUBMODULEID="+subModId;
	    // The link reloads QueryReportTabView in the default content area, with SUBMODULEID=<id>
	    // as its parameter.
	    colValue ="<span><a href=\"javascript:updateViewInCA('QueryReportTabView','QueryReportTabView',null,'DEFAULTCONTENTAREA','null','false','QueryReportTabView','"+param+"');\">"+IAMEncoder.encodeHTML(colValue)+"</a></span>";	
            columnProperties.put("VALUE", colValue);
        }
	else if(id.equals("8"))
	{
		String colValue = (String) context.getAssociatedPropertyValue("COUNT");
		colValue="";
		Long subModId=(Long) context.getAssociatedPropertyValue("SUBMODULE_ID");
		ArrayList reportIds = CustomReportUtils.getReportIdsUnderSubMod(subModId);

		 // The count of reports under the sub-module is stored as a number, not as a string.
		 columnProperties.put("VALUE", reportIds.size());
	}

	else if(id.equals("9"))
	{
		 String colValue = (String) context.getAssociatedPropertyValue("EDIT");
		 colValue="";

            Long subModId=(Long) context.getAssociatedPropertyValue("SUBMODULE_ID");
            String subModName = (String) context.getAssociatedPropertyValue("SUBMODULE_NAME");
            	//edit group
            	colValue=colValue +"<span><a href=\"";
            	String actionLink="";

            	//edit ico
		actionLink = ClientUtil.isSlave() ? "javascript:showSlaveMessage()\"" : 
		     	"javascript:centreMiniDialog('/QueryReportEditCategory.cc?categoryId="+subModId+"','title="+I18N.getMsg("jsp.personal.UDFAccounts.Edit_Category")+"',350);\"><img src=\"/themes/passtrix/images/edit_small_ico.gif\" border=0 title=\"Edit\"></a></span>&nbsp;&nbsp;"; 
            	colValue +=actionLink;
        
    		// One lookup of the report ids under this sub-module decides both of the next two
    		// icons.
    		ArrayList reportIds = CustomReportUtils.getReportIdsUnderSubMod(subModId);

    		//move reports ico, enabled only when the category has reports
    		colValue=colValue +"&nbsp;&nbsp;<span><a href=\"";
		// The move link is active only when the category holds at least one report. Otherwise it
		// shows an inert icon with a no-reports title.
		actionLink = ClientUtil.isSlave() ? "javascript:showSlaveMessage()\"" : 
		     						(reportIds.size()>0) ?
		     					   "javascript:centreMiniDialog('/ChangeReportCategory.cc?viewName=SUBMODID_"+IAMEncoder.encodeJavaScript(subModName)+"','title="+I18N.getMsg("java.UserReport.Move_category")+"',350);\"><img src=\"/themes/passtrix/images/tran_acc_cont_owner1.png\" border=0 title=\""+I18N.getMsg("jsp.reports.queryReports.Move_Reports")+"\">":
	
		     	"javascript:\"><img src=\"/themes/passtrix/images/tran_acc_cont_owner2.png\" border=0 title=\""+I18N.getMsg("jsp.reports.queryReports.No_reports_under_this_group")+"\">";
		colValue +=actionLink;
		colValue +="</a></span>&nbsp;&nbsp;&nbsp;&nbsp;";

            	//del
            	colValue +="<span><a href=\"";
		// This condition is the reverse of the move link's: a category can be deleted only when it
		// is empty. With reports in it, a disabled icon is shown instead.
		actionLink = ClientUtil.isSlave() ? "javascript:showSlaveMessage()\"" : 
		     	(reportIds.size() <= 0) ?
		     	"javascript:DeleteCategory('"+subModId+"');\"><img src=\"/themes/passtrix/images/delete_ico.gif\" border=0 title=\""+I18N.getMsg("java.UserReport.Delete_category")+"\">":

		     	"javascript:\"><img src=\"/themes/passtrix/images/delete_disabled.gif\" border=0 title=\""+I18N.getMsg("jsp.reports.queryReports.Reports_exists_under_this_group")+"\">";
		colValue +=actionLink;
        	
		colValue +="</a></span>&nbsp;&nbsp;&nbsp;";

		columnProperties.put("VALUE", colValue);
	}
	// This check is not part of the chain above, so key 10 is handled in every view.
	if(id.equals("10"))
	{
		String colValue = (String) context.getAssociatedPropertyValue("DESCRIPTION");
		// Descriptions longer than 30 characters show their first 30 and "...", with the full text
		// in a tooltip that uses the same triple encoding as the admin list. A null description
		// throws and is logged.
		if(colValue.length()>30){
			String trimMsg = IAMEncoder.encodeHTML(colValue.substring(0, 30))+"...";
			colValue = "<span onmouseover=\"Tip('"+IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(IAMEncoder.encodeHTML(colValue)))+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">"+trimMsg+"</span>";
		}
		else{
			colValue = IAMEncoder.encodeHTML(colValue);
		}
		columnProperties.put("VALUE", colValue);
		columnProperties.put("ICON", null);
	}

        }catch(Exception ex){
        // Only the message is logged at INFO, and the full stack trace only at FINEST. The cell
        // keeps whatever VALUE was set before the failure.
        log.log(Level.INFO,ex.getMessage());
        log.log(Level.FINEST,ex.getMessage(),ex);
        }

    }
}
