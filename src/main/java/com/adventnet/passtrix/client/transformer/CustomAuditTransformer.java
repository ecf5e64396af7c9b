/*
 * Renders one cell of an audit or report table. It builds on the default transformer's output,
 * then overrides the cell's VALUE, and sometimes its ICON, according to the column alias. Each
 * call lets the parent fill the rendered attributes and reads the original VALUE from them. It
 * then runs a chain of independent alias checks, each of which sets a local colValue from the
 * row's associated property values. The request URI, the request parameters and whether the view
 * name contains "Xls" decide between plain text for exports and HTML markup for on-screen display.
 */
package com.adventnet.passtrix.client.transformer;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;

public class CustomAuditTransformer extends DefaultTransformer {
    private static String violSection=null;
    /**
     * Any exception in the chain, including a cast of an unexpected property type, is caught at
     * the end, so the cell keeps whatever attributes were already stored when it was thrown.
     */
    public void renderCell(TransformerContext context) {
        try {
            ViewContext vc = context.getViewContext();
            String uniqueID = vc.getUniqueId();
            String viewName = vc.getModel().getViewName();
            HttpServletRequest request = vc.getRequest();
     
            String userName = null;
            if (request.getUserPrincipal() != null) {
                userName = request.getUserPrincipal().getName();
            }
         
            // The parent must run first, because it fills the rendered attributes map that VALUE
            // is read from here and written back into at the end.
            super.renderCell(context);
            TableTransformerContext tableContext =  (TableTransformerContext)context;
            HashMap columnProperties = tableContext.getRenderedAttributes();
            int rowIndex = context.getRowIndex();
   
            // This is the value as formatted by the default transformer; the export paths of the
            // reason column and the file columns fall back to it.
            String org_ColValue = (String)columnProperties.get("VALUE");

            String columnAlias = (String)context.getColumnConfigRow().get("COLUMNALIAS");
       
            String colValue = null;
         
            if(columnAlias.equals("RESOURCENAME")){
                String resName = "" ;
                // Text columns may arrive as a String, a ByteArrayInputStream or a raw byte array,
                // and the two binary forms are decoded as UTF-8. A null value lands in the byte[]
                // branch, where the String constructor throws NullPointerException and the outer
                // catch absorbs it.
                if(context.getAssociatedPropertyValue("RESOURCENAME") instanceof String){  
                    resName = (String)context.getAssociatedPropertyValue("RESOURCENAME");
                }else if(context.getAssociatedPropertyValue("RESOURCENAME") instanceof ByteArrayInputStream){
                    byte[] bytes = IOUtils.toByteArray((ByteArrayInputStream)context.getAssociatedPropertyValue("RESOURCENAME"));
                    resName = new String(bytes,"UTF-8");
                }else{
                    byte[] bytes = (byte[])context.getAssociatedPropertyValue("RESOURCENAME");
                    resName = new String(bytes,"UTF-8");
                }
                colValue=resName;
                columnProperties.put("VALUE",colValue);
                // Resource name cells get the resource icon next to the decoded text.
                columnProperties.put("ICON","/themes/passtrix/images/resource_ico.gif");
            }
         
            if(columnAlias.equals("LOGINNAME")){
                String accName = "" ;
                if(context.getAssociatedPropertyValue("LOGINNAME") instanceof String){  
                    accName = (String)context.getAssociatedPropertyValue("LOGINNAME");
                }else if(context.getAssociatedPropertyValue("LOGINNAME") instanceof ByteArrayInputStream){
                    byte[] bytes = IOUtils.toByteArray((ByteArrayInputStream)context.getAssociatedPropertyValue("LOGINNAME"));
                    accName = new String(bytes,"UTF-8");
                }else{
                    byte[] bytes = (byte[])context.getAssociatedPropertyValue("LOGINNAME");
                    accName = new String(bytes,"UTF-8");
                }
                colValue=accName;
                columnProperties.put("VALUE",colValue);
            }

            // This is a substring match, so every alias containing COLUMN_SCHAR, whatever its
            // prefix or suffix, is decoded the same way, using its own alias as the property key.
            if(columnAlias.indexOf("COLUMN_SCHAR") !=-1){
                String addField = "" ;
                if(context.getAssociatedPropertyValue(columnAlias) instanceof String){  
                    addField = (String)context.getAssociatedPropertyValue(columnAlias);
                }else if(context.getAssociatedPropertyValue(columnAlias) instanceof ByteArrayInputStream){
                    byte[] bytes = IOUtils.toByteArray((ByteArrayInputStream)context.getAssociatedPropertyValue(columnAlias));
                    addField = new String(bytes,"UTF-8");
                }else{
                    byte[] bytes = (byte[])context.getAssociatedPropertyValue(columnAlias);
                    addField = new String(bytes,"UTF-8");
                }
                colValue=addField;
                columnProperties.put("VALUE",colValue);
            }

            String URI = request.getRequestURI();
            String paramURL = request.getParameter("URI");
            // When there is no request URI, the request is treated as a PDF export, so the later
            // branches choose plain-text output.
            if(URI == null){
                URI = "AuditReport.pdf";
            }
         
            if (columnAlias.equals("REASON")){

                String reportType = request.getParameter("REPORTTYPE");
                String reason = (String)context.getAssociatedPropertyValue("REASON");
                String temp=reason;
                // A null, blank or "-" reason keeps the default transformer's value.
                if((reason != null) && (!reason.trim().equals("")) && (!reason.equals("-"))) {
                    // Exports keep the plain default value instead of HTML. An export is a URI
                    // ending in pdf, csv or xls, a URI parameter equal to "pdf", or a custom
                    // report.
                    if((URI != null && (URI.endsWith("pdf") || URI.endsWith("csv") || URI.endsWith("xls"))) || (paramURL != null && paramURL.equals("pdf")) || (reportType != null && reportType.equals("customreport"))){
                        colValue = org_ColValue;
                    }else{
                        // Reasons longer than 20 characters are shortened. For example, a
                        // 30-character reason shows its first 21 characters plus "...", and the
                        // full text appears in a tooltip on hover. A reason of exactly 20
                        // characters is shown whole.
                        if(reason.length() > 20){
                            // The shortened text comes from the unmodified copy, so it keeps any
                            // newlines that the tooltip text loses.
                            String trimMsg = IAMEncoder.encodeHTMLAttribute(temp.substring(0,21))+"...";
                            // Newlines are flattened to spaces before the text is placed in the
                            // single-quoted Tip(...) argument.
                            reason = reason.replaceAll("\n"," ");
                            // The text is encoded as HTML, then for JavaScript, then as an HTML
                            // attribute, because it sits in a JavaScript string inside an
                            // onmouseover attribute.
                            colValue = "<span class=hand "+" onmouseover=\"Tip('"+IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(IAMEncoder.encodeHTML(reason)))+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">"+trimMsg+"</span>";
                        }else{
                            colValue = IAMEncoder.encodeHTMLAttribute(reason);
                        }
                    }
                }else{
                    colValue = org_ColValue;
                }
            }
         
            if(columnAlias.equals("COMPLIANTSTATUS")){
                String compliantStatus = (String)context.getAssociatedPropertyValue("COMPLIANTSTATUS");
                String compliantIcon   = (String)context.getAssociatedPropertyValue("COMPLIANTICON");
	  
                // Only the exact string "Compliant" gets the green label, and every other status
                // is shown as non-compliant. A null status throws, and the outer catch absorbs it.
                if(compliantStatus.equals("Compliant")){
                    // Views whose name contains "Xls" get only the localized text, without the
                    // image or span markup.
                    if(viewName.indexOf("Xls") != -1){
                        colValue = I18N.getMsg("java.PersistenceHandler.Compliant");
                    }else{
                        colValue = "<img src=\""+compliantIcon+"\">&nbsp;<span class=\"greenTxt\">"+I18N.getMsg("java.PersistenceHandler.Compliant")+"</span>";
                    }
                }
                else{
                    if(viewName.indexOf("Xls") != -1){
                        colValue = I18N.getMsg("java.PersistenceHandler.NonCompliant");
                    }else{
                        colValue = "<img src=\""+compliantIcon+"\">&nbsp;<span class=\"redTxt\">"+I18N.getMsg("java.PersistenceHandler.NonCompliant")+"</span>"; 
                    }
                }
                // ICON is cleared because the icon is already embedded in the HTML value.
                columnProperties.put("ICON",null);
            }
         
            if(columnAlias.equals("EXPIRYSTATUS")){
                String expiryStatus =  (String)context.getAssociatedPropertyValue("EXPIRYSTATUS");
              
                // This follows the same split as the compliance column: only "Expired" is shown in
                // red, and every other status is shown as valid with the applicable image.
                if(expiryStatus.equals("Expired")){
                    if(viewName.indexOf("Xls") != -1){
                        colValue = I18N.getMsg("java.ReportUtil.Expired");
                    }else{
                        colValue = "&nbsp;<img src=\"/themes/passtrix/images/not_applicable.gif\">&nbsp;<span style=\"color:#FF0000\">"+I18N.getMsg("java.ReportUtil.Expired")+"</span>" ; 
                    }
                }else{
                    if(viewName.indexOf("Xls") != -1){
                        colValue = I18N.getMsg("java.ReportUtil.Valid");
	  }else{
	    colValue = "&nbsp;<img src=\"/themes/passtrix/images/applicable.gif\">&nbsp;<span style=\"color:#1fcd48\">"+I18N.getMsg("java.ReportUtil.Valid")+"</span>" ; 	  
                    }
                }
                columnProperties.put("ICON",null);
            }

            // The status text is plain in every view, and the ICON attribute is left as the parent
            // set it.
            if(columnAlias.equals("PASSWRDSYNCSTATUS")){
                String statType =  (String)context.getAssociatedPropertyValue("PASSWRDSYNCSTATUS");
	  Long resId = (Long)context.getAssociatedPropertyValue("RESOURCEID");
	  // The integrity details for the resource are fetched for every cell of this column, even
	  // when the status string alone decides the message.
	  String resType = PersistenceHandler.getOSType(resId);
	  Hashtable hash = PMPNotificationUtils.getPassIntegrityDetailForRes(resId,resType);
	  String nocon_nochk = I18N.getMsg("java.XlsReportTransformer.Integrity_check_not_performed");
	  // The checks run in order: InValid, Valid and NoConnection map directly to a message, and
	  // otherwise the connection mode decides. For example, status "Unknown" with CONMODE "Not
	  // Configured" gives the cannot-be-checked message, while "NotChecked" with that same mode
	  // keeps the not-performed default.
	  if(statType.equals("InValid")){
	    nocon_nochk = I18N.getMsg("java.ReportUtil.Password_not_in_sync");
	  }else if(statType.equals("Valid")){
	    nocon_nochk = I18N.getMsg("java.ReportUtil.Password_in_sync");
	  }else if(statType.equals("NoConnection")){
	    nocon_nochk = I18N.getMsg("java.ReportUtil.Connection_Failed");
	  }else if((((String)hash.get("CONMODE")).equals("Not Configured") || ((String)hash.get("CONMODE")).equals("Not Applicable")) && !statType.equals("NotChecked")){
	    nocon_nochk = I18N.getMsg("java.ReportUtil.Status_cannot_be_checked");
	  }
	  colValue = nocon_nochk;
            }

            // On screen the row's OWNER value is shown; for Xls views the owner is looked up again
            // by resource id.
            if(columnAlias.equals("OWNER")){
                String owner =  (String)context.getAssociatedPropertyValue("OWNER");
	  Long resourceId = (Long)context.getAssociatedPropertyValue("RESOURCEID");
	  colValue = owner;
	  if(viewName.indexOf("Xls") != -1){
	    colValue =  PMPUtils.getResourceOwner(resourceId);
	  }
                columnProperties.put("ICON",null);
            }

            // As with the owner column, POLICY comes from the row on screen and is looked up by
            // resource id for Xls views.
            if(columnAlias.equals("POLICY")){
                String policy =  (String)context.getAssociatedPropertyValue("POLICY");
	  Long resourceId = (Long)context.getAssociatedPropertyValue("RESOURCEID");
	  colValue = policy;
	  if(viewName.indexOf("Xls") != -1){
	    colValue =  PMPUtils.getResourcePolicy(resourceId);
	  }
                columnProperties.put("ICON",null);
            }

            // This uses the same decoding as RESOURCENAME, for views that expose the resource name
            // under the RESNAME alias.
            if(columnAlias.equals("RESNAME")){
                String resName = "" ;
                if(context.getAssociatedPropertyValue("RESNAME") instanceof String){  
                    resName = (String)context.getAssociatedPropertyValue("RESNAME");
                }else if(context.getAssociatedPropertyValue("RESNAME") instanceof ByteArrayInputStream){
                    byte[] bytes = IOUtils.toByteArray((ByteArrayInputStream)context.getAssociatedPropertyValue("RESNAME"));
                    resName = new String(bytes,"UTF-8");
                }else{
                    byte[] bytes = (byte[])context.getAssociatedPropertyValue("RESNAME");
                    resName = new String(bytes,"UTF-8");
                }
                colValue=resName;
                columnProperties.put("VALUE",colValue);
                columnProperties.put("ICON","/themes/passtrix/images/resource_ico.gif");
            }
         
            // The login name is read directly as a String here, without the binary decoding that
            // the LOGINNAME column uses.
            if (columnAlias.equals("USERNAME")){
                String reportType = request.getParameter("REPORTTYPE");
                String fullName = (String)context.getAssociatedPropertyValue("USERNAME");
    	  String loginName = (String)context.getAssociatedPropertyValue("LOGINNAME");
                // Unlike the reason column, csv URIs and the URI parameter are not considered
                // here; only xls or pdf URIs and custom reports give plain text.
                if((URI != null && (URI.endsWith("xls") || URI.endsWith("pdf"))) ||(reportType != null && reportType.equals("customreport"))){
                    // For example, full name "Guest" with login "guest1" gives "Guest - guest1". A
                    // login of "N/A" or "Not Applicable" gives the localized Not Applicable text
                    // instead, and a null login throws, which the outer catch absorbs.
                    if(!loginName.equals("N/A") && !loginName.equals("Not Applicable")){
	       colValue=fullName+" - "+loginName;
                    }else{
                        colValue=I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable");	    
                    }
                }else{
                    if(!loginName.equals("N/A") && !loginName.equals("Not Applicable")){
		  // On screen the login name goes into a tooltip title, and only the encoded full name is
		  // visible.
		  colValue="<span class=hand " +"title='"+I18N.getMsg("java.GeneralTransformer.Login_Name_")+IAMEncoder.encodeHTMLAttribute(loginName) +"'>" + IAMEncoder.encodeHTMLAttribute(fullName) + "</span>";
	  }else{
	    colValue = IAMEncoder.encodeHTMLAttribute(fullName);
	  }
                }
            }
               
            if (columnAlias.indexOf("RCOLUMN_FILE") > -1){
    	  // The renamed alias is what the download link passes as COLNAME; for example,
    	  // RCOLUMN_FILE2 becomes UDF_FILE2.
    	  columnAlias = columnAlias.replaceAll("RCOLUMN","UDF");
                Long resourceId = (Long)context.getAssociatedPropertyValue("RESOURCEID");
                // When there is no file name, colValue stays null and so does the final VALUE.
                if(org_ColValue != null){
    	    // Xls views and pdf URIs show only the file name. Otherwise the cell shows a download
    	    // link carrying the resource id, file name and column name.
    	    if(viewName.indexOf("Xls") != -1 || (URI != null && URI.endsWith("pdf"))){
	       colValue = org_ColValue;
	  }else{
		  colValue = "<a href=\"jsp/xmlhttp/DownloadCertificate.jsp?RESOURCEID="+resourceId+"&FILENAME="+IAMEncoder.encodeHTMLAttribute(org_ColValue)+"&COLNAME="+IAMEncoder.encodeHTMLAttribute(columnAlias)+"&RequestType=UDF_FILE\"><span class=\"blueLinks\">"+IAMEncoder.encodeHTMLAttribute(org_ColValue)+"</span></a>";
            }
                }
            }

            // This is the account-level counterpart of the resource file column, linking by
            // ACCOUNTID with RequestType AUDF_FILE.
            if (columnAlias.indexOf("ACOLUMN_FILE") > -1){
                Long accountId = (Long)context.getAssociatedPropertyValue("ACCOUNTID");
    	  columnAlias = columnAlias.replaceAll("ACOLUMN","UDF");
	  if(org_ColValue != null){
    	    if(viewName.indexOf("Xls") != -1 || (URI != null && URI.endsWith("pdf"))){
	       colValue = org_ColValue;
	  }else{
		  colValue = "<a href=\"jsp/xmlhttp/DownloadCertificate.jsp?ACCOUNTID="+accountId+"&FILENAME="+IAMEncoder.encodeHTMLAttribute(org_ColValue)+"&COLNAME="+IAMEncoder.encodeHTMLAttribute(columnAlias)+"&RequestType=AUDF_FILE\"><span class=\"blueLinks\">"+IAMEncoder.encodeHTMLAttribute(org_ColValue)+"</span></a>";
		     }
	  }
            }

	    // This is a substring match, so any alias containing CLIENTTYPE reads the CLIENTTYPE
	    // property and shows the name PMPAPIUtil returns for the integer code.
	    if (columnAlias.indexOf("CLIENTTYPE") > -1){
                Integer clientType = (Integer)context.getAssociatedPropertyValue("CLIENTTYPE");
                colValue = PMPAPIUtil.getClientType(clientType);
            }

    	    // This write is unconditional. Branches that set only colValue take effect here, and
    	    // an alias that matched none of the branches leaves colValue null, so VALUE is
    	    // replaced with null.
    	    columnProperties.put("VALUE",colValue);
        }
        catch (Exception ex) {
            // The stack trace is printed, and rendering goes on with the attributes as they stood
            // when the exception was thrown.
            ex.printStackTrace();
        }
    }
}
