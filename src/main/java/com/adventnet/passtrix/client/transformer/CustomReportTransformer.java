/*
 * Rewrites cells of custom report tables after default rendering, choosing the new content by the
 * column's alias. renderCell lets DefaultTransformer fill the rendered attribute map, keeps the
 * original VALUE, then for each recognised alias replaces VALUE (often also clearing ICON) with
 * text or markup. That content is built from row properties, request parameters and lookups in the
 * report, notification and persistence helpers. Views whose name contains "Xls", and for several
 * columns requests whose URI ends in "pdf", get plain text; other views get HTML escaped through
 * IAMEncoder or encodeForView.
 */
package com.adventnet.passtrix.client.transformer;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.reports.CustomReportUtils;
import com.adventnet.passtrix.utils.AuthorizationUtil;

import java.util.HashMap;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public class CustomReportTransformer extends DefaultTransformer {

    private static String violSection = null;

    public void renderCell(TransformerContext context){
        try{
        ViewContext vc= context.getViewContext();
        vc.getUniqueId();
        String viewName=vc.getModel().getViewName(); 
        HttpServletRequest request=vc.getRequest();
        
        String userName = null;
        if(request.getUserPrincipal() != null)
        {
            userName = request.getUserPrincipal().getName();
        }
        
        String colValue = null;
        // The parent call must run first because it fills the rendered attribute map read just
        // below, and every branch afterwards overwrites entries in that same map.
        super.renderCell(context);

        TableTransformerContext tableContext = (TableTransformerContext)  context;                          
        HashMap columnProperties = tableContext.getRenderedAttributes();
        String columnAlias =(String) context.getColumnConfigRow().get("COLUMNALIAS");   
	// Read before any branch rewrites VALUE, so the file-column branches near the end still see
	// the default-rendered value, such as a stored file name.
	String org_ColValue=(String)columnProperties.get("VALUE");
        
        Long resourceId = (Long)context.getAssociatedPropertyValue("RESOURCEID");
         // Each alias is tested with its own if rather than else-if; matching is exact equality
         // except for the two file-column checks at the end, which match by substring.
         if(columnAlias.equals("COMPLIANCESTATUS"))
	  {
 			      
		String resGrpIDStr         = null;
		// All RESGRPID values are joined with commas, e.g. {"3","7"} gives "3,7"; with none,
		// resGrpIDStr stays null and the violation count is computed here on the server instead of
		// in the browser.
		String[] resGrpIDValues = AuthorizationUtil.getParameterValues(request,"RESGRPID");
		if(resGrpIDValues != null)
		{
			for(int i=0;i<resGrpIDValues.length;i++)
			{
				if(i == 0)
				{
						resGrpIDStr       =     resGrpIDValues[i];			
				}else
				{
						resGrpIDStr =resGrpIDStr+","+resGrpIDValues[i];
				}	
			}
		}
		if(resGrpIDStr == null)
		{
			// A leading "Xls" is stripped before prefixing "Menu", e.g. view "XlsCompReport" gives
			// "MenuCompReport", so export and screen views look up counts under the same name.
			String menuViewName = "Menu"+viewName;
			if(viewName.substring(0,3).equals("Xls"))
			{
				menuViewName = "Menu"+viewName.substring(3);
			}
			int noOfPass =	CustomReportUtils.getCRAccountViolatedCount(menuViewName,resourceId);
			// Wording follows the count: 1 gives "1 violation", 0 gives "No violations", any other
			// value "N violations"; HTML views colour non-zero counts red and zero green.
			if(noOfPass == 1)		
			{
				if(viewName.indexOf("Xls") != -1)
				{
					colValue ="" + noOfPass +" violation";
				}else{
					colValue ="&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<span style=\"color:#FF0000\">"+noOfPass +" violation</span>";
				}
			}else if(noOfPass == 0)
			{
				if(viewName.indexOf("Xls") != -1)
				{
					colValue ="No violations";
				}else{
					colValue ="&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<span style=\"color:#1fcd48\">No violations</span>";
				}
			}else
			{

				if(viewName.indexOf("Xls") != -1)
				{
					colValue ="" + noOfPass +" violations";
				}else{
					colValue ="&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<span style=\"color:#FF0000\">"+noOfPass +" violations</span>";
				}
			}
		}else{
			// With groups selected the cell holds a placeholder span whose id carries the row
			// index, e.g. row 4 gets "Compliance_4", and a script calls
			// getResourceComplianceDetails after 3000 ms to fill it with that resource and the
			// encoded group list.
			int rowIdx=context.getRowIndex();
			colValue = "&nbsp;<span id=\"Compliance_"+rowIdx+"\"><img src=\"themes/passtrix/images/fetching.gif\"><script>setTimeout(\"getResourceComplianceDetails('Compliance_"+rowIdx+"',"+resourceId+",'"+IAMEncoder.encodeHTMLAttribute(resGrpIDStr)+"')\",3000);</script></span>";
		}
		columnProperties.put("VALUE",colValue);
	}
	 if(columnAlias.equals("EXPIREDSTATUS"))
	  {
		  int rowIdx=context.getRowIndex();
		  // Expiry status is always deferred to the browser the same way, regardless of export
		  // type, using span ids such as "Expiry_4".
		  colValue = "&nbsp;<span id=\"Expiry_"+rowIdx+"\"><img src=\"themes/passtrix/images/fetching.gif\"><script>setTimeout(\"getResourceExpiryDetails('Expiry_"+rowIdx+"',"+resourceId+")\",3000);</script></span>";
		  columnProperties.put("ICON",null);
		  columnProperties.put("VALUE",colValue);
	  }

	if(columnAlias.equals("EDITCRREPORT"))
	{
		context.getRowIndex();
		String subModuleName = request.getParameter("subModuleName");
  		Long crViewId=(Long)context.getAssociatedPropertyValue("CRVIEWID");				  			    
		// subModuleName is JavaScript-encoded and then HTML-attribute-encoded because it sits
		// inside a JavaScript string within an onClick attribute; crViewId is a Long and is
		// concatenated as is.
		colValue ="<a href=\"javascript:;\" "+"onClick=\"addViewWithParamsToCA('EditCustomAuditFilter','EditCustomAuditFilter','PassTrixMain_CONTENTAREA','CRVIEWID="+crViewId+"&subModuleName="+IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(subModuleName))+"','EditCustomAuditFilter');\" ><img src=\"/themes/passtrix/images/edit_ico.gif\" border=0 title=\"Edit \"></a>";		
		columnProperties.put("ICON",null);
                columnProperties.put("VALUE",colValue);	
	}

	 
	 if(columnAlias.equals("CRGENERATEREPORT"))			   	
	{
		context.getRowIndex();
		String crViewName = (String)context.getAssociatedPropertyValue("CRVIEWNAME");
			colValue="&nbsp;<a href=\"javascript:;\" onClick=\"centrePopup('/CustomReportIndex.cc?VIEWNAME="+IAMEncoder.encodeHTMLAttribute(crViewName)+"','res',950,610,'yes',1);\"><img src=\"/themes/passtrix/images/resource_reports.gif\" border=0 title=\"Custom report\"></a>";				
			columnProperties.put("ICON",null);			//NO I18N
  			columnProperties.put("VALUE",colValue);			   		    
	 }     
	 if(columnAlias.equals("CRSCHEDULEREPORT"))			   	
	 {
		context.getRowIndex();
		Long crViewId=(Long)context.getAssociatedPropertyValue("CRVIEWID");
		// SUBMODULE_ID must be present and numeric; otherwise Long.parseLong throws, the catch
		// prints it, and the cell keeps its earlier VALUE.
		Long subModId = Long.parseLong(request.getParameter("SUBMODULE_ID"));
		String subModuleName = request.getParameter("subModuleName");
		// Schedules are looked up under "CR_" plus the view id, e.g. id 12 gives "CR_12"; the
		// chosen image depends only on whether a next run exists.
		boolean isNextScheduleAvailable = PMPNotificationUtils.isNextReportScheduleAvailable("CR_"+crViewId);

		String imgName = "scheduled_enabled.gif";
	
		if(isNextScheduleAvailable)
		{
			imgName = "password_reset.gif";
		}else{
			imgName = "password_dreset.gif";
		}
     		colValue="&nbsp;&nbsp;&nbsp;<a class=\"hand\"  "+"onClick=\"addViewWithParamsToCA('ScheduleCustomReport','ScheduleCustomReport','PassTrixMain_CONTENTAREA','CRVIEWID="+crViewId+"&subModuleName="+IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(subModuleName))+"&SUBMODULE_ID="+subModId+"','ScheduleCustomReport');\"><img src=\"/themes/passtrix/images/"+imgName+"\"></a>";
	   	columnProperties.put("ICON",null);			//NO I18N		
	   		    		    
	   	columnProperties.put("VALUE",colValue);		    
	}
	   
	if(columnAlias.equals("EXPIRYDATE"))
	{
		context.getRowIndex();
		Long accountId=(Long)context.getAssociatedPropertyValue("ACCOUNTID");
		String expiryDate=ResourceUtils.getExpiryDate(accountId);
		columnProperties.put("ICON",null);
                columnProperties.put("VALUE",expiryDate);
	}

  	if(columnAlias.equals("PTRX_ATYPE"))
	{
  	    context.getRowIndex();                    
   	    String accType="";
  	    // On MSSQL the access type comes from the SAT property and is mapped through
  	    // GeneralTransformer.getAccessType; other databases read PTRX_ATYPE directly.
  	    if(PersistenceHandler.isMSSQL)
	    {
	    	accType = context.getAssociatedPropertyValue("SAT").toString();
            	accType = GeneralTransformer.getAccessType(accType);   
	     }else{
		accType=(String)context.getAssociatedPropertyValue("PTRX_ATYPE");
	     }
	    // Both "complete" and "1" map to Manage, and any value not listed falls through to the
	    // localised Owned label.
	    if(accType.equals("complete") || accType.equals("1")){
		colValue = "Manage";
	    }else if(accType.equals("readwrite")){
                colValue = "Read Write" ;
            }else if(accType.equals("readonly")){
            	colValue = "Read Only";
            }else{
		colValue = I18N.getMsg( "java.XlsReportTransformer.Owned" );
	    }
	    columnProperties.put("ICON",null);
	    columnProperties.put("VALUE",colValue );
	}	 
	if(columnAlias.equals("FULLNAME"))
	{
	   // User details are fetched per cell; the "" + prefix turns a missing FNAME entry into the
	   // text "null" before encodeForView is applied.
	   Long userId=(Long)context.getAssociatedPropertyValue("USERID");
	   Hashtable hash=PMPReportUtils.getPMPUserDetails(userId);
	   colValue=encodeForView(viewName,request,""+(String)hash.get("FNAME"));
	   columnProperties.put("VALUE",colValue);
	}

	if(columnAlias.equals("NAME"))
	{
	   Long userId=(Long)context.getAssociatedPropertyValue("USERID");
	   Hashtable hash=PMPReportUtils.getPMPUserDetails(userId);
	   colValue=encodeForView(viewName,request,""+(String)hash.get("USRNAME"));
	   columnProperties.put("VALUE",colValue);
	}

	if(columnAlias.equals("ROLE"))
	{
	   Long userId=(Long)context.getAssociatedPropertyValue("USERID");
	   Hashtable hash=PMPReportUtils.getPMPUserDetails(userId);
	   colValue=encodeForView(viewName,request,""+(String)hash.get("ROLE"));
	   columnProperties.put("VALUE",colValue);
	}

	if(columnAlias.equals("PASSWORDNOTINSYNC"))
	{
		Long resId = (Long)context.getAssociatedPropertyValue("RESOURCEID");
		int noOfPass =0;
		// For the resource-group integrity view every RESGRPID parameter is parsed to a Long and
		// passed with the resource id; this needs at least one numeric RESGRPID, else the
		// exception is caught and VALUE stays as rendered.
		if(viewName.equals("ResourceGroupPassInetgrity")){
			String resGrpId[] = AuthorizationUtil.getParameterValues(request,"RESGRPID");
			Long resgrpIds[] = new Long[resGrpId.length];
			int ii=0;
			for(String resGrp:resGrpId){
				resgrpIds[ii++] = Long.parseLong(resGrp);	
			}
			noOfPass =	PMPReportUtils.getOutOfSyncPasswords(resId,resgrpIds);
		}else{
			noOfPass =	PMPReportUtils.getOutOfSyncPasswords(resId);
		}
		String URI = request.getRequestURI();                
                // Excel and PDF exports get the bare count; on screen the number is wrapped in a
                // padded span.
                if(viewName.indexOf("Xls")!= -1 || (URI != null && URI.endsWith("pdf")))
                {
                        colValue ="" + noOfPass;
                }else{
                	colValue = " <span style=\"padding-left:45px;\">"+noOfPass+"</span>";
		}
		columnProperties.put("VALUE",colValue);
	}
	if(columnAlias.equals("CONNECTIONMODE"))
	{
		Long resId = (Long)context.getAssociatedPropertyValue("RESOURCEID");
		// The resource's OS type selects which integrity details are fetched; CONMODE is copied
		// into VALUE as returned.
		String resType = PersistenceHandler.getOSType(resId);
		Hashtable hash = PMPNotificationUtils.getPassIntegrityDetailForRes(resId,resType);
		columnProperties.put("VALUE",hash.get("CONMODE"));
	}
	if(columnAlias.equals("RESETSUPPORTED"))
	{
		Long resId = (Long)context.getAssociatedPropertyValue("RESOURCEID");
		String resType = PersistenceHandler.getOSType(resId);
		Hashtable hash =PMPNotificationUtils.getPassIntegrityDetailForRes(resId,resType);
		String URI = request.getRequestURI();                
		if(viewName.indexOf("Xls")!= -1 || (URI != null && URI.endsWith("pdf")))
		{
		        // In exports the image path is turned into a localised answer: only the
		        // not_applicable image yields No, every other path yields Yes.
		        colValue =""+(String)hash.get("RESETSUPPORTED");
			if(colValue.equals("/themes/passtrix/images/not_applicable.gif"))
			{
				colValue = I18N.getMsg("No");
			}else{
				colValue = I18N.getMsg("Yes");
			}	
			columnProperties.put("VALUE",colValue);		
		}else{
			// On screen the returned path is used directly as the image source, attribute-encoded.
			columnProperties.put("VALUE","<span style=\"padding-left:35px;\"><img src=\""+IAMEncoder.encodeHTMLAttribute(((String)hash.get("RESETSUPPORTED")))+"\"></img></span>");
		}
	}
	if(columnAlias.equals("LASTRESETBY"))
	{
		Long accId = (Long)context.getAssociatedPropertyValue("ACCOUNTID");
		// Last reset user and time both come from the per-account integrity detail map, so each of
		// these two columns repeats the lookup.
		Hashtable hash1 = PMPNotificationUtils.getPassIntegDetails(accId);
		columnProperties.put("VALUE",hash1.get("MODIFIEDBY"));
	}
	if(columnAlias.equals("LASTMODIFIEDTIME"))
	{
		Long accId = (Long)context.getAssociatedPropertyValue("ACCOUNTID");
		Hashtable hash1 = PMPNotificationUtils.getPassIntegDetails(accId);
		columnProperties.put("VALUE",hash1.get("MODIFIEDTIME"));
	}
	if(columnAlias.indexOf("RCOLUMN_FILE")>-1 )
	{
	  	// RCOLUMN is replaced with UDF so the link carries the UDF-prefixed column name, e.g.
	  	// RCOLUMN_FILE1 becomes UDF_FILE1; when the original value is null the cell is left as
	  	// rendered.
	  	columnAlias=columnAlias.replaceAll("RCOLUMN","UDF");
		if(org_ColValue!=null){
			String URI = request.getRequestURI();
			if(viewName.indexOf("Xls")==-1 && !(URI != null && URI.endsWith("pdf")))
			{
				// On screen the file name becomes a download link keyed by resource id with
				// RequestType UDF_FILE; exports keep the bare name.
				colValue="<a href=\"jsp/xmlhttp/DownloadCertificate.jsp?RESOURCEID="+resourceId+"&FILENAME="+IAMEncoder.encodeHTMLAttribute(org_ColValue)+"&COLNAME="+IAMEncoder.encodeHTMLAttribute(columnAlias)+"&RequestType=UDF_FILE\"><span class=\"blueLinks\">"+IAMEncoder.encodeHTML(org_ColValue)+"</span></a>";
			
			}else{
				colValue = org_ColValue;
			}
			columnProperties.put("VALUE",colValue);
		}
	}
	if(columnAlias.indexOf("ACOLUMN_FILE")>-1 )
 	{
 		Long accountId=(Long)context.getAssociatedPropertyValue("ACCOUNTID");
 		// Account-level file columns follow the same pattern, swapping ACOLUMN for UDF and linking
 		// by account id with RequestType AUDF_FILE.
 		columnAlias=columnAlias.replaceAll("ACOLUMN","UDF");
	 	if(org_ColValue!=null){
			String URI = request.getRequestURI();
			if(viewName.indexOf("Xls")==-1 && !(URI != null && URI.endsWith("pdf")))
			{
   				colValue="<a href=\"jsp/xmlhttp/DownloadCertificate.jsp?ACCOUNTID="+accountId+"&FILENAME="+IAMEncoder.encodeHTMLAttribute(org_ColValue)+"&COLNAME="+IAMEncoder.encodeHTMLAttribute(columnAlias)+"&RequestType=AUDF_FILE\"><span class=\"blueLinks\">"+IAMEncoder.encodeHTML(org_ColValue)+"</span></a>";
			}else{
				colValue = org_ColValue;
			}
			columnProperties.put("VALUE",colValue);
 		}
 	}
	  }catch(Exception ex)
        {
                // Any failure in a branch only prints a stack trace; entries already written to
                // the attribute map stay, so the cell shows whatever VALUE was set before the
                // error.
                ex.printStackTrace();
        }
    }

    /**
     * Returns the value unchanged for Excel views or request URIs ending in "pdf", where output is
     * plain text, and HTML-encodes it for on-screen views; the FULLNAME, NAME and ROLE columns go
     * through here.
     */
    private static String encodeForView(String viewName, HttpServletRequest request, String value)
    {
        String uri = request.getRequestURI();
        if(viewName.indexOf("Xls") != -1 || (uri != null && uri.endsWith("pdf")))
        {
            return value;
        }
        return IAMEncoder.encodeHTML(value);
    }
}
