/*
 * Reformats cells of audit-report tables before they are shown or exported. The single entry
 * point, renderCell, first lets the superclass fill the cell's rendered attributes. It then picks
 * a branch by view name and reads the rendered ICON attribute as a column marker, such as "1", "4"
 * or "client". It clears ICON and rewrites VALUE. When the request looks like a PDF, CSV or XLS
 * export, it writes plain text; otherwise it writes HTML spans and images with tooltips and script
 * hooks. Any exception is logged and leaves the cell with whatever attributes were set before the
 * failure.
 */
package com.adventnet.passtrix.client.transformer;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.persistence.DataObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;

/**
 * Table transformer for the audit views; it holds no per-instance state, and the only field is the
 * static logger shared by every call.
 */
public class AuditTransformer extends DefaultTransformer {

    /**
     * Used by the catch block of renderCell and by the missing-recording branch, which both log at
     * FINEST, and by the catch block's INFO message.
     */
    private static Logger log = Logger.getLogger(AuditTransformer.class.getName());

    /**
     * Encodes text that ends up inside a JavaScript string literal passed to Tip(...) within an
     * onmouseover attribute. Encoding runs HTML first, then JavaScript, then HTML attribute. This
     * is the reverse of the order the browser decodes in: attribute value, then script string,
     * then the HTML that Tip renders.
     */
    private static String tooltipText(String text)
    {
        return IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(IAMEncoder.encodeHTML(text)));
    }

    /**
     * Each branch below begins with super.renderCell, so the rendered-attribute map already holds
     * the default VALUE and ICON before it is rewritten. The ICON value is not treated as an
     * image. It is read as a column id, then set to null or to a real icon path, so the id never
     * reaches the page as an icon.
     */
    public void renderCell(TransformerContext context)
    {
        try {
            ViewContext vc = context.getViewContext();
            HttpServletRequest request = vc.getRequest();
            String viewName = vc.getModel().getViewName();
            // Starts empty so that the id.equals checks below are false when ICON is absent,
            // instead of throwing NullPointerException.
            String id = "";

            // For the ownership-change view the rendered VALUE begins with a localized prefix, and
            // only the text after that prefix is kept.
            if ("OwnershipChangedAudit".equals(viewName))
                {
                    super.renderCell(context);
                    TableTransformerContext tableContext = (TableTransformerContext)context;
                    HashMap columnProperties = tableContext.getRenderedAttributes();
                    String  resourceTransferedFrom= I18N.getMsg("java.ChangeOwner.Resources_transfered_from_oldUser_0");
                    // Read before ICON is cleared; this branch uses id only to pass it on to the
                    // checks that follow.
                    id=columnProperties.get("ICON") != null ? (String)columnProperties.get("ICON") : "";
                    String orgColValue = (String)columnProperties.get("VALUE") ;
                    // The cut is by the prefix length only, and the text itself is not compared.
                    // For example, a prefix of 27 characters and a VALUE of 34 characters leave
                    // the last 7 characters. A VALUE shorter than the prefix makes substring
                    // throw, and a null VALUE throws NullPointerException; both are caught and
                    // logged at the end.
                    resourceTransferedFrom= orgColValue.substring(resourceTransferedFrom.length(),orgColValue.length());
            	    columnProperties.put("VALUE",resourceTransferedFrom);
            	    // Clearing ICON stops the column-id marker from being drawn as an icon.
            	    columnProperties.put("ICON",null);
                }
          // Writes the rendered VALUE back unchanged and drops the icon. The later else-if list
          // also names MSPResourceAudit, so for this view that block runs afterwards as well,
          // calling super.renderCell again and setting VALUE once more.
          if("MSPResourceAudit".equals(viewName)){
                super.renderCell(context);
                TableTransformerContext tableContext = (TableTransformerContext)context;
                HashMap columnProperties = tableContext.getRenderedAttributes();
                String orgColValue = (String)columnProperties.get("VALUE") ;
            	columnProperties.put("VALUE", orgColValue);
            	columnProperties.put("ICON",null);
          }
          // The else after this block ties the long view-name chain below to this TaskAudit test
          // only. The two ifs above are independent and do not stop it.
          if("TaskAudit".equals(viewName))
              {

                  super.renderCell(context);
                  TableTransformerContext tableContext = (TableTransformerContext)context;
                  HashMap columnProperties = tableContext.getRenderedAttributes();
                  // Column markers used in this view: "2" for the creator column, "3" for the task
                  // name and "4" for the status.
                  id=columnProperties.get("ICON") != null ? (String)columnProperties.get("ICON") : "";

                  // A null TASKNAME makes the split on the next line throw NullPointerException,
                  // which ends the cell in the catch block.
                  String schName = (String) context.getAssociatedPropertyValue("TaskAudit.TASKNAME");
                  String createdBy = (String) context.getAssociatedPropertyValue("TaskAudit.CREATEDBY");
                  String taskNameSplit[] = schName.split("_");
                  // Export is detected either from the request path ending in pdf, csv or xls, or
                  // from a URI request parameter equal to "pdf".
                  String URI = request.getRequestURI();
                  String paramURL = request.getParameter("URI");

                  // The creator cell shows the CREATEDBY property in place of the rendered value.
                  if (id.equals("2"))
                      {
                          columnProperties.put("ICON",null);
                          columnProperties.put("VALUE",createdBy);
                      }
                  if(id.equals("3"))
                      {
                          // LDAP sync tasks carry the provider URL in their name, so the cell
                          // shows a short label and keeps the full name for the tooltip.
                          if(schName.contains(I18N.getMsg("java.LDAPUserSyncTask.LDAP_Sync_for_Provider_URL")))
                              {
                                  String[] split = schName.split("URL:");
                                  String[] split1 = split[1].split(",");
                                    String displayMsg = I18N.getMsg("java.LDAPUserSyncTask.LDAP_Sync_for_Provider_URL")+":"+split1[0];
                                  String colValue = "";
                                  // && binds tighter than ||, so this is true when URI is non-null
                                  // and ends in pdf, csv or xls, or when the URI parameter equals
                                  // "pdf". Exports get the raw task name because they cannot show
                                  // a tooltip.
                                  if( URI!=null && ( URI.endsWith("pdf") || URI.endsWith("csv") || URI.endsWith("xls")) || (paramURL !=null && paramURL.equals("pdf")) )
                                      {
                                          colValue= schName;
                                      }
                                  else
                                      {
                                          // The full task name goes through tooltipText for the
                                          // hover text, while the shortened label is only
                                          // HTML-encoded because it sits in element content.
                                          colValue = "<span class=hand  onmouseover=\"Tip('"+tooltipText(schName)+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">"+IAMEncoder.encodeHTML(displayMsg)+"</span>";
                                      }
                                  columnProperties.put("VALUE",colValue);
                              }
                          else
                              {
                                  columnProperties.put("VALUE",schName);
                              }
                          columnProperties.put("ICON",null);
                      }
                  // The status column: bulk and group password-reset tasks get a tooltip, and
                  // failed backups get the failure reason appended or shown on hover.
                  if(id.equals("4"))
                      {
                          String orgColValue = (String)columnProperties.get("VALUE");
                          // The group test uses indexOf because that task name contains the
                          // localized phrase plus more text. The bulk test needs an exact match.
                          if(schName.equals(I18N.getMsg("java.BulkPasswordChangeUtil.Bulk_Password_Reset")) || schName.indexOf(I18N.getMsg("java.AuditUtils.Password_Reset_for_Group")) != -1)
                              {
                                  String colValue = "";
                                  String tip = I18N.getMsg("java.GeneralTransformer.TaskAudit.status_tool_tip");
                                  if ( URI!=null && ( URI.endsWith("pdf") || URI.endsWith("csv") || URI.endsWith("xls")) || (paramURL !=null && paramURL.equals("pdf")) )
                                      {
                                          colValue = orgColValue;

                                      }
                                  else
                                      {
                                          // The localized status tip is only attribute-encoded
                                          // here, and the rendered status is inserted into the
                                          // span as the superclass produced it.
                                          colValue = "<span class=hand onmouseover=\"Tip('"+IAMEncoder.encodeHTMLAttribute(tip)+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">"+orgColValue+"</span>";
                                      }

                                  columnProperties.put("VALUE",colValue);
                              }
                          else if( (schName.equals(I18N.getMsg("java.AuditUtils.Scheduled_Backup")) || schName.equals(I18N.getMsg("jsp.xmlhttp.AjaxResponse.Instant_Database_Backup"))) && orgColValue.equals(I18N.getMsg("java.EventLoggingUtils.Failure")) )
                              {
                                  // Reached only for scheduled or instant backup tasks whose
                                  // rendered status equals the localized failure text. Other
                                  // failures fall to the plain branch below.
                                  String colValue = "";
                                  if ( URI!=null && ( URI.endsWith("pdf") || URI.endsWith("csv") || URI.endsWith("xls")) || (paramURL !=null && paramURL.equals("pdf")) )
                                      {
                                          // Exports get the failure word, a period, two spaces and
                                          // the reason in one string, since they cannot show a
                                          // hover tip.
                                          colValue = I18N.getMsg("java.EventLoggingUtils.Failure")+".  "+ I18N.getMsg("java.GeneralTransformer.InstantBackup_Failure_Reason");
                                      }
                                  else
                                      {
                                          colValue = "<span class=hand  onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.InstantBackup_Failure_Reason")+"',WIDTH,250)\" onmouseout=\"UnTip()\">"+I18N.getMsg("java.EventLoggingUtils.Failure")+"</span>";
                                      }
                                  columnProperties.put("VALUE",colValue);
                              }
                          else
                              {
                                  // Other tasks keep the rendered status text unchanged; only the
                                  // icon is cleared.
                                  columnProperties.put("VALUE",orgColValue);
                              }
                          columnProperties.put("ICON",null);
                      }
              }
          else
          if("ResourceAudit".equals(viewName) || "MSPResourceAudit".equals(viewName) || "ResourceAuditForReport".equals(viewName) || "XlsResourceAuditForReport".equals(viewName) || "PasswordAuditForReport".equals(viewName) || "PasswordAuditForPci".equals(viewName) || "XlsPasswordAuditForPci".equals(viewName)|| "PasswordDeletedAuditForPci".equals(viewName)|| "PasswordModifiedAuditForPci".equals(viewName)|| "XlsPasswordDeletedAuditForPci".equals(viewName) || "XlsPasswordModifiedAuditForPci".equals(viewName) || "ResourceGroupAuditWithFilter".equals(viewName) || "ResourceGroupAudit".equals(viewName) || "XlsResourceGroupAudit".equals(viewName)|| "PasswordRetrievedSQLAuditForISO27001".equals(viewName) || "PasswordRetrievedSSHAuditForISO27001".equals(viewName) || "PasswordRetrievedTelnetAuditForISO27001".equals(viewName) || "PasswordRetrievedRDPAuditForISO27001".equals(viewName) || "PasswordRetrievedWRDPAuditForISO27001".equals(viewName) || "PasswordRetrievedPuttyAuditForISO27001".equals(viewName) || "TransferOwnershipAudit".equals(viewName))
              {
                  // Shared branch for resource, password, group, ISO 27001 and ownership-transfer
                  // audit views. Every id outside the chain below keeps the rendered VALUE, apart
                  // from the "client" and "helpdesk" markers handled at the end.
                  super.renderCell(context);
                  TableTransformerContext tableContext = (TableTransformerContext)context;
                  HashMap columnProperties = tableContext.getRenderedAttributes();
                  int rowIndex=context.getRowIndex();

                  String org_ColValue=(String)columnProperties.get("VALUE");
                  // The reason and acting login user are read from the row's associated
                  // properties. For the filtered group view the reason comes from the unqualified
                  // REASON column instead.
                  String reason=  (String)context.getAssociatedPropertyValue("UserAudit.REASON");
                  String loginUser= (String)context.getAssociatedPropertyValue("LUSER");
          		  if(viewName.equals("ResourceGroupAuditWithFilter"))
                      reason=  (String)context.getAssociatedPropertyValue("REASON");
          		  String colValue=org_ColValue;
                  // The id is captured before ICON is cleared. Markers "1", "4" and "5" then set
                  // their own icons or values further down.
                  id=columnProperties.get("ICON") != null ? (String)columnProperties.get("ICON") : "";
                  columnProperties.put("ICON",null);

                  // Report-style views, which are every view in the outer list except
                  // ResourceAudit and MSPResourceAudit, rebuild resource and account names from
                  // raw row data and restore real icons.
                  if( viewName.equals("ResourceGroupAuditWithFilter") || viewName.equals("ResourceAuditForReport") || viewName.equals("XlsResourceAuditForReport") || viewName.equals("PasswordAuditForPci") || "PasswordAuditForReport".equals(viewName) || viewName.equals("PasswordDeletedAuditForPci") || viewName.equals("XlsPasswordAuditForPci") || viewName.equals("PasswordModifiedAuditForPci") || viewName.equals("XlsPasswordDeletedAuditForPci") || viewName.equals("XlsPasswordModifiedAuditForPci") || viewName.equals("ResourceGroupAuditWithFilter") || viewName.equals("ResourceGroupAudit") || "XlsResourceGroupAudit".equals(viewName)|| viewName.equals("PasswordRetrievedSSHAuditForISO27001") || viewName.equals("PasswordRetrievedSQLAuditForISO27001")|| viewName.equals("PasswordRetrievedTelnetAuditForISO27001")|| viewName.equals("PasswordRetrievedRDPAuditForISO27001")|| viewName.equals("PasswordRetrievedWRDPAuditForISO27001") ||viewName.equals("PasswordRetrievedPuttyAuditForISO27001") || viewName.equals("TransferOwnershipAudit"))
                      {
                          // The user column gets a user icon again after ICON was cleared just
                          // above.
                          if(id.equals("1"))
                              columnProperties.put("ICON","/themes/passtrix/images/users_ico.gif");
                          if(id.equals("4")) //Resource Name
                              {
                                  String resName="";
                                  // RESOURCENAME may arrive as a String, a ByteArrayInputStream or
                                  // a byte array, and both byte forms are decoded as UTF-8. A null
                                  // value reaches the byte-array branch and makes new String
                                  // throw. Any other type fails the cast; both exceptions are
                                  // caught at the end.
                                  if(context.getAssociatedPropertyValue("RESOURCENAME") instanceof String){
                                      resName= (String)context.getAssociatedPropertyValue("RESOURCENAME");
                                        }
                                  else if (context.getAssociatedPropertyValue("RESOURCENAME") instanceof ByteArrayInputStream) {
                                      byte[] a=IOUtils.toByteArray((ByteArrayInputStream)context.getAssociatedPropertyValue("RESOURCENAME"));
                                      resName=new String(a, "UTF-8");
                                    }
                                  else{
                                      byte[] b= (byte[])context.getAssociatedPropertyValue("RESOURCENAME");
                                      resName = new String(b, "UTF-8");
                                    }
                                  // Views whose names start with "Xls" feed spreadsheets and get
                                  // the raw name. All others are HTML-encoded because VALUE is
                                  // written into the page as markup.
                                  colValue= viewName.startsWith("Xls") ? resName : IAMEncoder.encodeHTML(resName);
                                  columnProperties.put("VALUE",colValue);
                                  // The resource-name column always shows the resource icon,
                                  // whatever the view.
                                  columnProperties.put("ICON","/themes/passtrix/images/resource_ico.gif");
                              }

                          // Same decoding rules as the resource name, applied to LOGINNAME, with
                          // the same Xls-or-encode choice.
                          if(id.equals("5")) //Account Name
                              {
                                  String accName="";
                                  if(context.getAssociatedPropertyValue("LOGINNAME") instanceof String){
                                      accName= (String)context.getAssociatedPropertyValue("LOGINNAME");
                                    }
                                  else  if (context.getAssociatedPropertyValue("LOGINNAME") instanceof ByteArrayInputStream) {
                                      byte[] a=IOUtils.toByteArray((ByteArrayInputStream)context.getAssociatedPropertyValue("LOGINNAME"));
                                      accName=new String(a, "UTF-8");
                                    }
                                  else{
                                      byte[] a= (byte[])context.getAssociatedPropertyValue("LOGINNAME");
                                      accName = new String(a, "UTF-8");
                                    }
                                  colValue= viewName.startsWith("Xls") ? accName : IAMEncoder.encodeHTML(accName);
                                  columnProperties.put("VALUE",colValue);
                              }
                          // For the report views the reason and login user are taken from REASON
                          // and LUSER, replacing the UserAudit.REASON value read earlier.
                          reason=  (String)context.getAssociatedPropertyValue("REASON");
                          loginUser= (String)context.getAssociatedPropertyValue("LUSER");

                      }
                  else if("MSPResourceAudit".equals(viewName)){
                  	// MSPResourceAudit also reads the unqualified REASON and LUSER columns; plain
                  	// ResourceAudit keeps the values read at the top of the branch.
                  	reason=  (String)context.getAssociatedPropertyValue("REASON");
                    loginUser= (String)context.getAssociatedPropertyValue("LUSER");
                  }
                  String URI = request.getRequestURI();
                  String paramURL = request.getParameter("URI");
                  // With no request path the cell is treated as an export, because
                  // "AuditReport.pdf" ends in pdf and takes the plain-text branches.
                  if(URI==null) URI="AuditReport.pdf";
                  if (id.equals("1"))
                      {
                    	  // Without an LUSER value the rendered user name also serves as the login
                    	  // name.
                    	  if(loginUser==null)
                    	   loginUser=org_ColValue;
                          if( URI!=null && ( URI.endsWith("pdf") || URI.endsWith("csv") || URI.endsWith("xls")) || (paramURL !=null && paramURL.equals("pdf")) )
                              {
                                  // Example: rendered user "admin" with login "corp\\admin"
                                  // exports as "admin - corp\\admin". A login of "N/A" or "Not
                                  // Applicable", or a rendered value of SYSTEM in any case,
                                  // exports as the localized Not Applicable text.
                                  if( loginUser!=null && (loginUser.equals("N/A") || loginUser.equals("Not Applicable") ) || (("SYSTEM").equalsIgnoreCase(org_ColValue))) {
                                      colValue=I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable");
                                    }
                                  else{
                                      colValue=org_ColValue+" - "+loginUser;
                                    }
                              }
                          else
                              {
                                  // In the page the login name appears only as a hover title. It
                                  // is attribute-encoded, and a null login ends up as whatever the
                                  // encoder returns for null.
                                  colValue="<span title='"+I18N.getMsg("java.GeneralTransformer.Login_Name_")+IAMEncoder.encodeHTMLAttribute(loginUser)+"'>"+org_ColValue+"</span>";
                              }
                      }
                  else if (id.equals("2"))
                      {
                          // A reason that is null, blank or a single "-" leaves the operation text
                          // plain. Otherwise exports keep the plain text, and the page adds a Tip
                          // tooltip.
                          if(reason!=null && !reason.trim().equals("") && !reason.equals("-"))
                              if(( URI!=null && ( URI.endsWith("pdf") || URI.endsWith("csv") || URI.endsWith("xls"))) || (paramURL !=null && paramURL.equals("pdf")) )
                                  {
                                      colValue=org_ColValue;
                                  }
                              else{
                                  // Newlines are replaced by spaces so the reason stays one line
                                  // inside the JavaScript string passed to Tip.
                                  reason=reason.replaceAll("\n", " ");
                                  colValue="<span class=hand  onmouseover=\"Tip('"+tooltipText(reason)+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">"+org_ColValue+"</span>";
                                }
                          else
                              colValue=org_ColValue;
                      }
                  else if (id.equals("3"))
                      {
                          // The reason column shows "N/A" for a null reason. A blank or "-" reason
                          // leaves the rendered value in place, because colValue started as
                          // org_ColValue.
                          String temp = reason;
                          if(reason==null)
                              {
                                  colValue="N/A";
                              }
                          else if(!reason.trim().equals("") && !reason.equals("-"))
                              {
                              if( URI!=null && ( URI.endsWith("pdf") || URI.endsWith("csv") || URI.endsWith("xls")) || (paramURL !=null && paramURL.equals("pdf")) )
                                  {
                                      colValue=reason;
                                  }
                              else
                                  if(reason.length()>20){
                                      // Reasons longer than 20 characters are cut to their first
                                      // 21 characters plus "...". For example, a 30-character
                                      // reason shows 24 characters, and a reason of exactly 21
                                      // characters shows in full followed by "...". The full text
                                      // stays in the tooltip or title.
                                      String trimMsg = temp.substring(0,21);
                                      trimMsg = trimMsg +"...";
                                      // ResourceAuditForReport uses a plain title attribute for
                                      // the full reason; the other views use the Tip script
                                      // tooltip.
                                      if(!viewName.equals("ResourceAuditForReport"))
                                          {
                                              reason=reason.replaceAll("\n", " ");
                                              colValue="<span class=hand  onmouseover=\"Tip('"+tooltipText(reason)+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">"+IAMEncoder.encodeHTML(trimMsg)+"</span>";
                                          }
                                      else
                                          {
                                              colValue="<span class=hand  title=\""+IAMEncoder.encodeHTMLAttribute(reason)+"\">"+IAMEncoder.encodeHTML(trimMsg)+"</span>";
                                          }
                                    }
                                  else{
                                      colValue=IAMEncoder.encodeHTML(reason);
                                  }
                              }
                      }
		  // These two checks run after the 1/2/3 chain for every view in this branch. The client
		  // marker maps the numeric CLIENTTYPE through PMPAPIUtil to display text.
		  if(id.equals("client")){
			  Integer clientType= (Integer) context.getAssociatedPropertyValue("CLIENTTYPE");
			  colValue= PMPAPIUtil.getClientType(clientType);
		  } 
		  // An empty help-desk value becomes the localized N/A text; the value itself comes from
		  // the rendered column.
		  if(id.equals("helpdesk")) {
			  if( colValue==null || "".equals(colValue)) {
	                      colValue=I18N.getMsg("java.AddAccountAction.NA");    
	                  }          
		  }
		  // Written for every id in this branch. When no case above applied, this restores the
		  // rendered value, or keeps the name set by markers "4" and "5".
		  columnProperties.put("VALUE",colValue);
	      }									
	      else if("UserAuditForReport".equals(viewName))
	      {
	          // User audit report: columns "1" and "3" add the affected and acting login names,
	          // "2" the reason tooltip, "4" and "5" decoded names, and "6" the reason text.
	          super.renderCell(context);
	          TableTransformerContext tableContext = (TableTransformerContext)context;
	          HashMap columnProperties = tableContext.getRenderedAttributes();
	          
	          String org_ColValue=(String)columnProperties.get("VALUE");
	          String reason=  (String)context.getAssociatedPropertyValue("REASON");
	          String operatedUser=  (String)context.getAssociatedPropertyValue("LUSER");
	          String user= (String)context.getAssociatedPropertyValue("USERNAME");
	          String operationType = (String)context.getAssociatedPropertyValue("OPERATIONTYPE");
	          // Starts null, so any column id outside "1" to "6" ends with a null VALUE in this
	          // view.
	          String colValue=null;
	          String URI = request.getRequestURI();
	          String paramURL = request.getParameter("URI");
	          id=columnProperties.get("ICON") != null ? (String)columnProperties.get("ICON") : "";
	          columnProperties.put("ICON",null);

	          // Resource and account names here come from RNAME and ANAME, use the same three-way
	          // decoding as above, and are always HTML-encoded with no Xls exception.
	          if (id.equals("4"))
	              {
	                  String resName="";
	                  if(context.getAssociatedPropertyValue("RNAME") instanceof String){
	                      resName= (String)context.getAssociatedPropertyValue("RNAME");
	                    }
	                  else if (context.getAssociatedPropertyValue("RNAME") instanceof ByteArrayInputStream) {
	                      byte[] a=IOUtils.toByteArray((ByteArrayInputStream)context.getAssociatedPropertyValue("RNAME"));
	                      resName=new String(a, "UTF-8");
	                    }
	                  else{
	                      byte[] b= (byte[])context.getAssociatedPropertyValue("RNAME");
	                      resName = new String(b, "UTF-8");
	                    }
	                  colValue= IAMEncoder.encodeHTML(resName);
	                  
	                  columnProperties.put("VALUE",colValue);

	              }
	          else if (id.equals("5"))
	              {
	                  String accName="";
	                  if(context.getAssociatedPropertyValue("ANAME") instanceof String){
	                      accName= (String)context.getAssociatedPropertyValue("ANAME");
	                    }
	                  else if (context.getAssociatedPropertyValue("ANAME") instanceof ByteArrayInputStream) {
	                      byte[] a=IOUtils.toByteArray((ByteArrayInputStream)context.getAssociatedPropertyValue("ANAME"));
	                      accName=new String(a, "UTF-8");
	                    }
	                  else{
	                      byte[] a= (byte[])context.getAssociatedPropertyValue("ANAME");
	                      accName = new String(a, "UTF-8");
	                    }
	                  colValue= IAMEncoder.encodeHTML(accName);
	                  columnProperties.put("VALUE",colValue);
	              }
	          else if (id.equals("1"))
	              {
	                  // Export detection in this view checks only pdf and xls endings and the
	                  // "pdf" parameter; a csv path gets the HTML form.
	                  if( URI!=null && ( URI.endsWith("pdf") || URI.endsWith("xls")) || (paramURL !=null && paramURL.equals("pdf")) )
	                      {
	                          // USERNAME must be non-null here, or equals throws and the catch
	                          // block ends the cell.
	                          if(!user.equals("N/A") && !user.equals("Not Applicable")) {
	                              colValue=org_ColValue+" - "+user;
	                            }
	                          else{
	                              colValue=I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable");
	                            }
	                      }
	                  else
	                      if(!user.equals("N/A") && !user.equals("Not Applicable"))
	                          {
	                              colValue="<span title='"+I18N.getMsg("java.GeneralTransformer.Login_Name_")+IAMEncoder.encodeHTMLAttribute(user)+"'>"+org_ColValue+"</span>";
	                          }
	                      else
	                          {
	                              colValue="N/A";
	                          }

	              }
	          else if (id.equals("3"))
	              {
	            	  if( URI!=null && ( URI.endsWith("pdf") || URI.endsWith("xls")) || (paramURL !=null && paramURL.equals("pdf")) )
	                      {
	                          // "N/A" as the acting user gives the localized Not Applicable text
	                          // in exports and the bare rendered value in the page.
	                          if(operatedUser.equals("N/A"))
	                              colValue=I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable");
	                          else
	                              colValue=org_ColValue+" - "+operatedUser;
	                      }
	            	  else
	                      if(operatedUser.equals("N/A"))
	                          colValue=org_ColValue;
	                      else
	                          colValue="<span  title='"+I18N.getMsg("java.GeneralTransformer.Login_Name_")+IAMEncoder.encodeHTMLAttribute(operatedUser)+"'>"+org_ColValue+"</span>";
	              }
	          else if (id.equals("2"))
	              {
	                  // Exports join the value and the reason with " - ". The page keeps the value
	                  // and shows the reason, with newlines turned into spaces, in a Tip tooltip.
	                  if(reason!=null){
	                	  if( URI !=null && ( URI.endsWith("pdf") || URI.endsWith("xls")) || (paramURL !=null && paramURL.equals("pdf")) )
	                          {
	                              colValue=org_ColValue+" - "+reason;
	                          }
	                      else{
	                          reason=reason.replaceAll("\n", " ");
	                          colValue="<span class=hand onmouseover=\"Tip('"+tooltipText(reason)+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">"+org_ColValue+"</span>";
	                        }
	                    }
	                  else{
	                      colValue=org_ColValue;
	                    }
	              }
	          else if (id.equals("6"))
	              {
	                  // Rows whose OPERATIONTYPE equals AuditConstants.userDeleted show "N/A" in
	                  // place of the reason. A null OPERATIONTYPE with a non-null reason throws
	                  // here.
	                  String temp = reason;
	                  if(reason==null)
	                      colValue="N/A";
	                  else if(operationType.equals(AuditConstants.userDeleted)){

	                      colValue="N/A";
	                    }
	                  else if( URI !=null && ( URI.endsWith("pdf") || URI.endsWith("csv") || URI.endsWith("xls")) || (paramURL !=null && paramURL.equals("pdf")) )
	                      {
	                          colValue=reason;
	                      }
	                  else
	                      if(reason.length()>20){
	                          // Same 21-character cut as in the resource views, with the full
	                          // reason in a plain title attribute.
	                          String trimMsg = temp.substring(0,21);
	                          trimMsg = trimMsg +"...";
	                          colValue="<span class=hand title=\""+IAMEncoder.encodeHTMLAttribute(reason) +"\">"+IAMEncoder.encodeHTML(trimMsg)+"</span>";
	                        }
	                      else{
	                          colValue=IAMEncoder.encodeHTML(reason);
	                        }
	              }
	          columnProperties.put("VALUE",colValue);
	      }
	      else if("UsersResourceAuditForReport".equals(viewName))
	      {
	          // Per-user resource report: names are taken from RNAME and ANAME without HTML
	          // encoding, and columns "1", "2" and "6" follow the same export and page rules as
	          // the resource views.
	          super.renderCell(context);
	          TableTransformerContext tableContext = (TableTransformerContext)context;
	          HashMap columnProperties = tableContext.getRenderedAttributes();
	          int rowIndex=context.getRowIndex();

	          String org_ColValue=(String)columnProperties.get("VALUE");
	          String reason=  (String)context.getAssociatedPropertyValue("REASON");
	          String loginUser= (String)context.getAssociatedPropertyValue("LUSER");
	          String colValue=null;
	          id=columnProperties.get("ICON") != null ? (String)columnProperties.get("ICON") : "";
	          columnProperties.put("ICON",null);
	          if(id.equals("4")) //Resource Name
	              {
	                  String resName="";
	                  if(context.getAssociatedPropertyValue("RNAME") instanceof String){
	                      resName= (String)context.getAssociatedPropertyValue("RNAME");
	                    }
	                  else if (context.getAssociatedPropertyValue("RNAME") instanceof ByteArrayInputStream) {
	                      byte[] a=IOUtils.toByteArray((ByteArrayInputStream)context.getAssociatedPropertyValue("RNAME"));
	                      resName=new String(a, "UTF-8");
	                    }
	                  else{
	                      byte[] b= (byte[])context.getAssociatedPropertyValue("RNAME");
	                      resName = new String(b, "UTF-8");
	                    }
	                  if(id.equals("1")){
	                      columnProperties.put("ICON","/themes/passtrix/images/users_ico.gif");
	                    }
	                  // The decoded name is stored as is, and the resource icon replaces the
	                  // cleared marker.
	                  colValue= resName;
	                  columnProperties.put("VALUE",colValue);
	                  columnProperties.put("ICON","/themes/passtrix/images/resource_ico.gif");
	              }

	          if(id.equals("5")) //Account Name
	              {
	                  String accName="";
	                  if(context.getAssociatedPropertyValue("ANAME") instanceof String){
	                      accName= (String)context.getAssociatedPropertyValue("ANAME");
	                    }
	                  else  if (context.getAssociatedPropertyValue("ANAME") instanceof ByteArrayInputStream) {
	                      byte[] a=IOUtils.toByteArray((ByteArrayInputStream)context.getAssociatedPropertyValue("ANAME"));
	                      accName=new String(a, "UTF-8");
	                    }
	                  else{
	                      byte[] a= (byte[])context.getAssociatedPropertyValue("ANAME");
	                      accName = new String(a, "UTF-8");
	                    }
	                  colValue= accName;
	                  columnProperties.put("VALUE",colValue);
	              }
	          String URI = request.getRequestURI();
	          String paramURL = request.getParameter("URI");
	          // LUSER must be non-null in this view, because both branches use it: equals in
	          // exports and the encoder in the page.
	          if(id.equals("1"))
	              {
	                  if((URI !=null && ( URI.endsWith("pdf") || URI.endsWith("csv") || URI.endsWith("xls"))) || (paramURL !=null && paramURL.equals("pdf")))
	                      {
	                          if(!loginUser.equals("N/A") && !loginUser.equals("Not Applicable")){
	                              colValue=org_ColValue+" - "+loginUser;
	                            }
	                          else{
	                              colValue=I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable");
	                            }
	                      }
	                  else
	                      {
	                          colValue="<span title='"+I18N.getMsg("java.GeneralTransformer.Login_Name_")+IAMEncoder.encodeHTMLAttribute(loginUser)+"'>"+org_ColValue+"</span>";
	                      }
	              }
	          else if (id.equals("2"))
	              {
	                  // Unlike the resource views, an empty or "-" reason still gets the title
	                  // span, and the reason is shown through a plain title attribute rather than
	                  // Tip.
	                  if(reason!=null)
	                      if(( URI!=null && ( URI.endsWith("pdf") || URI.endsWith("csv") || URI.endsWith("xls"))) || (paramURL !=null && paramURL.equals("pdf")))
	                          {
	                              colValue=org_ColValue;
	                          }
	                      else{
	                          colValue="<span class=hand title=\""+IAMEncoder.encodeHTMLAttribute(reason)+"\" >"+org_ColValue+"</span>";
	                        }
	                  else
	                      colValue=org_ColValue;
	              }
	          else if (id.equals("6"))
	              {
	                  // A null reason shows "N/A", exports show the full reason, and the page cuts
	                  // reasons over 20 characters as described above.
	                  String temp = reason;
	                  if(reason==null)
	                      colValue="N/A";
	                  else if( URI !=null && ( URI.endsWith("pdf") || URI.endsWith("csv") || URI.endsWith("xls")) || (paramURL !=null && paramURL.equals("pdf")))
	                      {
	                          colValue=reason;
	                      }
	                  else
	                      if(reason.length()>20){
	                          String trimMsg = temp.substring(0,21);
	                          trimMsg = trimMsg +"...";
	                          colValue="<span class=hand title=\""+IAMEncoder.encodeHTMLAttribute(reason)+"\" >"+IAMEncoder.encodeHTML(trimMsg)+"</span>";
	                        }
	                      else{
	                          colValue=IAMEncoder.encodeHTML(reason);
	                        }
	              }
	          columnProperties.put("VALUE",colValue);
	      }
	      else if ("ACUserAudit".equals(viewName) || "MSPUserAudit".equals(viewName) || "ACRecordedSession".equals(viewName) || "ACActiveRemoteSession".equals(viewName) || "UserGroupAuditWithFilter".equals(viewName) || "RDPGroupAudit".equals(viewName) || "RDPGroupAuditWithoutFilter".equals(viewName) || "XlsRecordedSessionsAudit".equals(viewName)) {
	          // User and session audit views. Besides user, operation and reason columns, this
	          // branch builds recording playback, chat history, session status, join and terminate
	          // controls.
	          super.renderCell(context);
	          String colValue=null;
	          TableTransformerContext tableContext = (TableTransformerContext)context;
	          HashMap columnProperties = tableContext.getRenderedAttributes();
	          String org_ColValue=(String)columnProperties.get("VALUE");
	          // The plain user-audit view reads UserAudit-qualified columns; the views checked
	          // next switch to unqualified names.
	          String reason=  (String)context.getAssociatedPropertyValue("UserAudit.REASON");
	          String operatedUser=  (String)context.getAssociatedPropertyValue("LUSER");
	          String user= (String)context.getAssociatedPropertyValue("UserAudit.USERNAME");
	          String operationType = (String)context.getAssociatedPropertyValue("UserAudit.OPERATIONTYPE");

	          // A missing or empty LUSER becomes "N/A" for the MSP view, so the equals("N/A")
	          // checks on operatedUser below take their Not Applicable path.
	          if(viewName.equals("MSPUserAudit")){
	    			  reason= (String) context.getAssociatedPropertyValue("REASON");
	    			  operatedUser=(String) context.getAssociatedPropertyValue("LUSER");
	    			  if(operatedUser==null || operatedUser.equals(""))
	    				  operatedUser="N/A";
	    			  user= (String)context.getAssociatedPropertyValue("USERNAME");
	    			  operationType = (String)context.getAssociatedPropertyValue("OPERATIONTYPE");
	    		  }
	          // Session and group views read REASON, LUSER, USERNAME and OPERATIONTYPE without a
	          // table prefix.
	          if(viewName != null && (viewName.equals("ACRecordedSession") || "ACActiveRemoteSession".equals(viewName) || "UserGroupAuditWithFilter".equals(viewName) || "RDPGroupAudit".equals(viewName) || "RDPGroupAuditWithoutFilter".equals(viewName) || "XlsRecordedSessionsAudit".equals(viewName))){
	    			  reason= (String) context.getAssociatedPropertyValue("REASON");
	    			  operatedUser=(String) context.getAssociatedPropertyValue("LUSER");
	    			  user= (String)context.getAssociatedPropertyValue("USERNAME");
	    			  operationType = (String)context.getAssociatedPropertyValue("OPERATIONTYPE");
	               }
	          String URI = request.getRequestURI();
	          String paramURL = request.getParameter("URI");
	          id=columnProperties.get("ICON") != null ? (String)columnProperties.get("ICON") : "";
	          columnProperties.put("ICON",null);
	          // In the page, rows whose operation equals AuditConstants.userGroupAdded keep the
	          // plain value. Other rows get the login name as a hover title, and "N/A" users keep
	          // the plain value.
	          if (id.equals("1"))
	              {
	                  if((URI !=null && ( URI.endsWith("pdf") || URI.endsWith("csv") || URI.endsWith("xls"))) || (paramURL !=null && paramURL.equals("pdf")))
	                      {
	                          if(!user.equals("N/A") && !user.equals("Not Applicable"))
	                              colValue=org_ColValue+" - "+user;
	                          else
	                              colValue=I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable");
	                      }
	                  else
	                      if(!user.equals("N/A") && !user.equals("Not Applicable"))
	                          if(operationType.equals(AuditConstants.userGroupAdded))
	                              colValue=org_ColValue;
	                          else
	                              colValue="<span class=hand title='"+I18N.getMsg("java.GeneralTransformer.Login_Name_")+IAMEncoder.encodeHTMLAttribute(user)+"'>"+org_ColValue+"</span>";
	                      else
	                          colValue=org_ColValue;
	              }
	          else if (id.equals("3"))
	              {
	                  // Same rule as the user column, applied to the acting user; a null
	                  // operatedUser throws on equals.
	                  if((URI != null && ( URI.endsWith("pdf") || URI.endsWith("csv") || URI.endsWith("xls"))) || (paramURL !=null && paramURL.equals("pdf")))
	                      {
	                          if(operatedUser.equals("N/A"))
	                              colValue=I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable");
	                          else
	                              colValue=org_ColValue+" - "+operatedUser;
	                      }
	                  else
	                      if(operatedUser.equals("N/A"))
	                          colValue=org_ColValue;
	                      else
	                          colValue="<span class=hand title='"+I18N.getMsg("java.GeneralTransformer.Login_Name_")+IAMEncoder.encodeHTMLAttribute(operatedUser)+"'>"+org_ColValue+"</span>";
	              }
	          else if (id.equals("2"))

	              if(reason!=null && !reason.trim().equals("") && !reason.equals("-")){
	                  // This export check covers only pdf and csv paths plus the "pdf" parameter.
	                  // Exports get "value - reason", while xls paths get the tooltip form.
	                  if(( URI!=null && ( URI.endsWith("pdf") || URI.endsWith("csv"))) || (paramURL !=null && paramURL.equals("pdf")))
	                      {
	                          colValue=org_ColValue+" - "+reason;
	                        }
	                  else{
	                      // Newlines are flattened before the reason enters the Tip script string.
	                      reason=reason.replaceAll("\n", " ");
	                      colValue="<span class=hand  onmouseover=\"Tip('"+tooltipText(reason)+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">"+org_ColValue+"</span>";
	                }
	            }
	          else{
	              colValue=org_ColValue;
	            }
	          else if (id.equals("4"))
	              {
	                  // For deleted-user rows the reason is hidden as "N/A"; blank or "-" reasons
	                  // leave colValue null.
	                  String temp = reason;
	                  if(reason==null)
	                      colValue="N/A";
	                  else if(operationType.equals(AuditConstants.userDeleted)){

	                      colValue="N/A";
	                    }
	                  else if(!reason.trim().equals("")&& !reason.equals("-")){
	                      if((URI!=null && ( URI.endsWith("pdf") || URI.endsWith("csv") || URI.endsWith("xls"))) || (paramURL !=null && paramURL.equals("pdf")))
	                          {
	                              colValue=reason;
	                            }
	                      else
	                          if(reason.length()>20){
	                              String trimMsg = temp.substring(0,21);
	                              trimMsg = trimMsg +"...";
	                              if(!viewName.equals("ResourceAuditForReport")){
	                                  // The regex here is a backslash followed by n, so it strips
	                                  // the two-character text "\n" from the reason rather than
	                                  // real line breaks.
	                                  reason=reason.replaceAll("\\\\n", "");
	                                  colValue="<span class=hand  onmouseover=\"Tip('"+tooltipText(reason)+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">"+IAMEncoder.encodeHTML(trimMsg)+"</span>";
	                                }
	                              else
	                                  colValue="<span class=hand  title=\""+IAMEncoder.encodeHTMLAttribute(reason)+"\">"+IAMEncoder.encodeHTML(trimMsg)+"</span>";
	                            }
	                          else{
	                              colValue=IAMEncoder.encodeHTML(reason);
	                            }
	                    }
	              }
	          else if (id.equals("7")) //Resource Name
	              {
						// Byte forms of RESOURCENAME are decoded with the platform default charset
						// here, not UTF-8. A null value stays null and is left unencoded.
						Object value=context.getAssociatedPropertyValue("RESOURCENAME");
  					  if(value instanceof byte[]){
  						colValue= new String((byte[])value);
  					 }else if(value instanceof ByteArrayInputStream)
  					 {
  						byte[] a=IOUtils.toByteArray((ByteArrayInputStream)context.getAssociatedPropertyValue("RESOURCENAME"));
  						colValue= new String(a);
  					 }else 
  						 colValue= (String)value;
                      if(colValue != null && !viewName.startsWith("Xls")) colValue= IAMEncoder.encodeHTML(colValue);
                      columnProperties.put("ICON",null);
                  }
	          else if (id.equals("8")) //Account Name
                  {
  					  // Same handling as the resource column, for LOGINNAME.
  					  Object value=context.getAssociatedPropertyValue("LOGINNAME");
					  if(value instanceof byte[]){
						colValue= new String((byte[])value);
					 }else if(value instanceof ByteArrayInputStream)
					 {
						 byte[] a=IOUtils.toByteArray((ByteArrayInputStream)context.getAssociatedPropertyValue("LOGINNAME"));
						 colValue = new String(a);
					 }else 
						 colValue= (String)value;
                      if(colValue != null && !viewName.startsWith("Xls")) colValue= IAMEncoder.encodeHTML(colValue);
                      columnProperties.put("ICON",null);
                  }
	          else if (id.equals("5"))
	              {
	                  // Recorded-session column. Exports say whether a recording exists, based on
	                  // LENGTH > 0. The page shows a playback icon, or a disabled icon with a
	                  // reason.
	                  String title= I18N.getMsg("java.PasswordRotationUtil.PlayRecordedFile");
	                  // LENGTH is unboxed from a Long, so a null value throws and the catch block
	                  // ends the cell.
	                  long contentLen=(Long)context.getAssociatedPropertyValue("LENGTH");
	                  if( (URI!=null && ( URI.endsWith("pdf") || URI.endsWith("csv") || URI.endsWith("xls"))) || (paramURL !=null && paramURL.equals("pdf")))
	                      {
	                          colValue=I18N.getMsg("java.ChartController.RecordedFileAvailable");
	                          if(contentLen<=0){
	                              colValue=I18N.getMsg("java.ChartController.RecordedFileUnavailable");
	                            }
	                      }
	                  else
	                      {
	                          Object auditid=context.getAssociatedPropertyValue("UserAudit.AUDITID");
	                          // The audit id comes from UserAudit.AUDITID when present, else from
	                          // AUDITID; the two view families name the column differently.
	                          long auditId =  auditid !=null ? (Long)auditid : (Long)context.getAssociatedPropertyValue("AUDITID");
	                          String type = (String)context.getAssociatedPropertyValue("TYPE");
	                          boolean isWinRDPEnabled = PMPUtils.isSettingEnabled("GATEWAYSERVICE");
	                          String fileName= PMPUtils.constructFileName(type, String.valueOf(auditId), true);
                              File externalFile = new File(fileName);
                              String isRecordedFileinDB = PMPUtils.getDNSNameFromRecSessTable(String.valueOf(auditId));      
	                          // Playback is offered only when LENGTH > 0 and either the
	                          // recorded-session lookup returns null or the file built by
	                          // constructFileName exists on disk.
	                          if(contentLen>0 && (isRecordedFileinDB==null || externalFile.exists())){
	                              // The VNC test starts a new if chain, so it does not follow the
	                              // RDP test as an else. For RDP with the gateway enabled the
	                              // later tests all fail and the RDP image stays. For RDP or VNC
	                              // with the gateway disabled, the final branch shows the disabled
	                              // image. A type matching no branch with the gateway enabled
	                              // leaves colValue null.
	                              if("RDP".equals(type) && isWinRDPEnabled)
	                                  colValue="<img onclick=\"javascript:playRecordedSession("+auditId+",'"+type+"')\" src=\"/themes/passtrix/images/rdpvideo.png\" style=\"cursor:pointer\" title='"+title+"' >";
				      if("VNC".equals(type) && isWinRDPEnabled)
	                                 colValue="<img onclick=\"javascript:playRecordedSession("+auditId+",'"+type+"')\" src=\"/themes/passtrix/images/vnc-playback.png\" style=\"cursor:pointer;width: 16px;height: 16px;\" title='"+title+"' >";

	                              else if("SSH".equals(type) || "Telnet".equals(type))
	                                  colValue="<img onclick=\"javascript:playRecordedSession("+auditId+",'"+type+"')\" src=\"/themes/passtrix/images/sshvideo.png\" style=\"cursor:pointer\" title='"+title+"' >";
	                              else if("SQL".equals(type))
	                                  colValue="<img onclick=\"javascript:playRecordedSession("+auditId+",'"+type+"')\" src=\"/themes/passtrix/images/sqlvideo.png\" style=\"cursor:pointer\" title='"+title+"' >";
	                              else if(!isWinRDPEnabled){
	                                  // The disabled image's title explains that the gateway
	                                  // service setting is off.
	                                  title=I18N.getMsg("java.AuditConstants.gatewayServiceDisabled");
	                                  colValue="<img src=\"/themes/passtrix/images/rdpdisable.png\" title='"+title+"'>";
	                              }
	                            }
	                          else{
	                              // An unavailable recording is logged at FINEST with the file
	                              // name it looked for, and an icon is chosen by type: RDP, VNC,
	                              // or the SSH image for every other type.
	                              title= I18N.getMsg("java.ChartController.RecordedFileUnavailable");
	                              log.log(Level.FINEST,"Recorded file is not present. Filename : "+fileName);
	                              if("RDP".equals(type))
	                                  colValue="<img src=\"/themes/passtrix/images/rdpdisable.png\" title='"+title+"'>";
	                              else if("VNC".equals(type))
	                                  colValue="<img src=\"/themes/passtrix/images/vnc-disable.png\" style=\"width: 16px;height: 16px;\" title='"+title+"'>";
                                      else
	                                  colValue="<img src=\"/themes/passtrix/images/sshdisable.png\" title='"+title+"'>";
	                            }
	                      }
	                  columnProperties.put("ICON",null);
	              }
	          else if (id.equals("11")) //ChatHistory
	              {
	                  // Chat-history column: the number of Ptrx_SshMessage rows for this audit id
	                  // decides between a "-" and a link to the chat-history dialog.
	                  Object auditid=context.getAssociatedPropertyValue("UserAudit.AUDITID");
	                  long auditId =  auditid !=null ? (Long)auditid : (Long)context.getAssociatedPropertyValue("AUDITID");
	                  String chatHis= I18N.getMsg("java.ChatHistory.Chat_history");
	                  String sshMsg = "Ptrx_SshMessage";
	                  // comparison 0: AUDITID equal to auditId
	                  Criteria cr = new Criteria(new Column(sshMsg, "AUDITID"),auditId, 0);
	                  // The count is read even for exports and for types that do not use it.
	                  int count = PersistenceHandler.getRowCount(sshMsg, cr, "AUDITID");
	                  String type = (String)context.getAssociatedPropertyValue("TYPE");
	                  boolean isWinRDPEnabled = PMPUtils.isSettingEnabled("GATEWAYSERVICE");
	                  boolean isFeatureEnabled = FeatureEditionMapper.featureEnabled((byte) 24);
	                  // In exports only SSH, Telnet and SQL rows get text. When feature 24 is not
	                  // enabled they get "-" whatever the count; other types leave colValue null.
	                  if( (URI!=null && ( URI.endsWith("pdf") || URI.endsWith("csv") || URI.endsWith("xls"))) || (paramURL !=null && paramURL.equals("pdf")))
	                      {
	                    	  if("SSH".equals(type) || "Telnet".equals(type) || "SQL".equals(type)) {
                                              if(count == 0) {
                                                  colValue="-";
                                                  if( isFeatureEnabled)
                                                      colValue=I18N.getMsg("java.ChartController.NoMessagesAvailable");
                                              } else {
                                                  colValue="-";
                                                  if( isFeatureEnabled)
                                                      colValue=I18N.getMsg("java.ChartController.MessagesAvailable");
                                              }
                                          }
	                      }
	                  else if ((!"RDP".equals(type)) && (!"VNC".equals(type)) || isWinRDPEnabled == false)
	                      {
	                    	  // The enclosing test is (not RDP and not VNC) or gateway disabled,
	                    	  // because && binds tighter than ||. Within it, only SSH, Telnet and
	                    	  // SQL rows get a value, and other types stay null.
	                    	  if("SSH".equals(type) || "Telnet".equals(type) || "SQL".equals(type))
	                          {
                                                  if(count == 0)
                                                      colValue="<font style=\"margin-left:21px;\">-</font>";
                                                  else {
                                                      colValue="<font style=\"margin-left:21px;\">-</font>";
                                                      // The dialog URL carries the audit id and the
                                                      // URL-encoded principal name. The link replaces the
                                                      // "-" only when messages exist and feature 24 is
                                                      // enabled.
                                                      if( isFeatureEnabled)
                                                          colValue=" <img onClick=\"centreDialog('/chatHistory.cc?AUDITID="+auditId+"&USERNAME="+IAMEncoder.encodeURL(request.getUserPrincipal().getName())+"','title="+chatHis+",position=relative',500)\" src=\"/themes/passtrix/images/chat.png\" style=\"cursor:pointer; margin-left:15px; width:16px;\" title='"+chatHis+"'>";
                                                        }
                                          }
	                      }
	                  else
	                      colValue="<font style=\"margin-left:21px;\">-</font>";
	                  columnProperties.put("ICON",null);
	              }
	          else if (id.equals("6")) //Session Status
	              {
		              // Status is decided in order: Failure by default, then a primary or
		              // secondary server note depending on whether this server is a slave and the
		              // session is secondary. LENGTH > 0 then gives Success; otherwise a non-empty
		              // FILENAME on disk gives Processing. For example, LENGTH 0 with a 4 KB file
		              // gives Processing.
		              colValue=I18N.getMsg("java.EventLoggingUtils.Failure");
	                        String auditID=context.getAssociatedPropertyValue("AUDITID").toString();
	                         if(!ClientUtil.isSlaveServer() && PMPUtils.isSecondarySession(auditID)){
	                         colValue=I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.secondaryserver");
	                         }
		                 if (ClientUtil.isSlaveServer() && !( PMPUtils.isSecondarySession(auditID)) ) {
		                         colValue=I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.primaryserver");
		                 } 
	                  long contentLen=(Long)context.getAssociatedPropertyValue("LENGTH");
	                  if (contentLen>0){ 
	                       colValue=I18N.getMsg("java.LDAPUserSyncTask.Success");
	                  }else {
	                       String fileName = (String) context.getAssociatedPropertyValue("FILENAME");
	                       if (fileName != null) {
	                           File file = new File(fileName);
	                           if(file.exists() && file.length() > 0){
	                                colValue=I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Processing");
	                	   }
	                       }
	                  }
                          // The computed label is handed to PMPUtils.setSessionStatus. The join
                          // and terminate columns later read a status back through
                          // getSessionStatus and compare it with the same labels.
                          PMPUtils.setSessionStatus(colValue);
	                  columnProperties.put("ICON",null);
	              }                          
	          else if (id.equals("client"))
	              {
	                  // Maps the numeric client type to display text; a null CLIENTTYPE is passed
	                  // through as null.
	                  Integer clientType= (Integer)context.getAssociatedPropertyValue("CLIENTTYPE");
	                  colValue= PMPAPIUtil.getClientType(clientType);
	              }
	          else if (id.equals("10")) //Session Status
	              {
                           // Column "10" repeats the status computation of column "6" and stores
                           // it through setSessionStatus before building the join-session control.
                           // Only the control, not the status text, goes into VALUE.
                           String col=I18N.getMsg("java.EventLoggingUtils.Failure");
	                        String auditID=context.getAssociatedPropertyValue("AUDITID").toString();
	                         if(!ClientUtil.isSlaveServer() && PMPUtils.isSecondarySession(auditID)){
	                         col=I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.secondaryserver");
	                         }
		                 if (ClientUtil.isSlaveServer() && !( PMPUtils.isSecondarySession(auditID)) ) {
		                         col=I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.primaryserver");
		                 } 
	                  long contentLen=(Long)context.getAssociatedPropertyValue("LENGTH");
	                  if (contentLen>0){ 
	                       col=I18N.getMsg("java.LDAPUserSyncTask.Success");
	                  }else {
	                       String fileName = (String) context.getAssociatedPropertyValue("FILENAME");
	                       if (fileName != null) {
	                           File file = new File(fileName);
	                           if(file.exists() && file.length() > 0){
	                                col=I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Processing");
	                	   }
	                       }
	                  }
                          PMPUtils.setSessionStatus(col);
                          //Join Session
                          boolean isAdmin = request.isUserInRole("Administrator");
                          boolean isFeatureEnabled = FeatureEditionMapper.featureEnabled((byte) 24);
	                  // Non-administrators skip this block, so colValue stays null and the cell
	                  // gets a null VALUE.
	                  if(isAdmin){
                              String loginUserName=request.getUserPrincipal().getName();
                              String lUser=PMPUtils.getLUser(auditID);
                              String type = (String)context.getAssociatedPropertyValue("TYPE");
                              // Exports get "-" because the join control is interactive.
                              if( (URI!=null && (URI.endsWith("pdf") || URI.endsWith("xls") || URI.endsWith("csv"))) || (paramURL !=null && paramURL.equals("pdf")) )
                                  colValue="-";
                              else if(lUser !=null && lUser.equals(loginUserName)){
	                          // When the session's LUSER is the viewing user, a disabled icon with
	                          // a "same user cannot join" title is shown, SQL-specific for SQL
	                          // sessions.
	                          String title= I18N.getMsg("java.GeneralTransformer.Same_user_cannot_join_session");
                                  if("SQL".equals(type))
                                      colValue="<img src=\"/themes/passtrix/images/sql-session-play-disable.png\" onmouseover = '"+title+"'title='"+title+"' >";
                                  else
                                      colValue="<img src=\"/themes/passtrix/images/sshdisable.png\" onmouseover = '"+title+"'title='"+title+"' >";
                              }
                              else{
                                    // "-" is the fallback; a FILENAME with a NUMERICID, or any VNC
                                    // session, is checked first for a shared-session file.
                                    colValue="-";
	                            String fileName = (String) context.getAssociatedPropertyValue("FILENAME");
                                    Object numericId = context.getAssociatedPropertyValue("NUMERICID");
                                    if((fileName != null && numericId != null) || ("VNC".equals(type))) {
                                        File file = fileName != null ? new File(fileName) : null;
                                        // The join icon needs the file to exist and be non-empty
                                        // and NUMERICID to be present. A VNC row without them
                                        // keeps "-".
                                        if(file != null && numericId != null && file.exists() && file.length() > 0){
                                        long numericid =  numericId !=null ? (Long)numericId : (Long)context.getAssociatedPropertyValue("NUMERICID");
                                        if("VNC".equals(type))
                                        colValue="<img onclick=\"javascript:enterSharedSession('"+numericid+"','"+type+"')\" src=\"/themes/passtrix/images/vnc-join.png\" style=\"cursor:pointer\" title='shadow' >";
		                        else
                                        colValue="<img onclick=\"javascript:enterSharedSession('"+numericid+"','"+IAMEncoder.encodeHTMLAttribute(type)+"')\" src=\"/themes/passtrix/images/shadow.png\" style=\"cursor:pointer\" title='shadow' >";
                                        }
                                            // Without feature 24, the control is replaced by "-"
                                            // with a premium-only tooltip, even when a join icon
                                            // was built.
                                            if(!isFeatureEnabled){
	                                        String errMessage=I18N.getMsg("java.GeneralTransformer.Operation_allowed_only_in_premium");
		                                colValue="<span onmouseover=\"Tip('"+errMessage+"',SHADOW,true,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">-</span>";
                                            }
	                            } else if( "SSH".equals(type) || "Telnet".equals(type) || "SQL".equals(type)) {
                              
                                     // SSH, Telnet and SQL rows without the shared-session file
                                     // are checked against the recorded-session table. A live
                                     // session whose stored status equals Processing gets a
                                     // view-recording control tied to the row index.
                                     String processingValue = I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Processing");
	                             String secondaryServerValue = I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.secondaryserver");
		                     String primaryServerValue = I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.primaryserver");
                                     String status = PMPUtils.getSessionStatus();
                                     String recSessionTableName = MSPUtil.getRecordedSessionTableName();
                                     DataObject dObj=PersistenceHandler.getObjects(recSessionTableName, "AUDITID", auditID);
                                     if (dObj.containsTable(recSessionTableName)) {
                                         // ISALIVE is unboxed from a Boolean; a null value throws
                                         // and ends the cell in the catch block.
                                         boolean isSessionAlive =  (Boolean)dObj.getFirstValue(recSessionTableName, "ISALIVE");
                                         if (isSessionAlive && status.equals(processingValue)){
                                             String title= I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.RecordingProcessing");
	                                     int rowIndex=context.getRowIndex();
                                             if("SQL".equals(type))
                                                 colValue="<img id=\"join_"+rowIndex+"\" onclick=\"javascript:viewRecordingSession("+auditID+",'"+type+"')\" src=\"/themes/passtrix/images/sqldb-play.png\" style=\"cursor:pointer\" title='"+title+"' >";
	                                     else
                                                 colValue="<img id=\"join_"+rowIndex+"\" onclick=\"javascript:viewRecordingSession("+auditID+",'"+IAMEncoder.encodeHTMLAttribute(type)+"')\" src=\"/themes/passtrix/images/sshjoin.png\" style=\"cursor:pointer\" title='"+title+"' >";
                                         } 
                                         else if (status.equals(secondaryServerValue)){
                                         String title= I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.secondaryjoindisable");                                      
                                         colValue="<img src=\"/themes/passtrix/images/sshjoin-new.png\" title='"+title+"' >";
                                         }
                                         else if(status.equals(primaryServerValue)){
                                         String title= I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.primaryjoindisable"); 
                                         colValue="<img src=\"/themes/passtrix/images/sshjoin-new.png\" title='"+title+"' >";
                                         }
                                            if(!isFeatureEnabled){
	                                       String errMessage=I18N.getMsg("java.GeneralTransformer.Operation_allowed_only_in_premium");
		                               colValue="<span onmouseover=\"Tip('"+errMessage+"',SHADOW,true,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">-</span>";
                                            }
                                     }
                              }
                          }
                          }
                          // ICON is cleared at the end of this column whatever path was taken
                          // above.
                          columnProperties.put("ICON",null);
	              }
	          else if (id.equals("9")) //Terminate Session
	              {
                          // Terminate-session column. It follows the join column: administrators
                          // only, "-" in exports, a disabled icon for the session's own user, then
                          // a file-based or live-session control.
                          boolean isAdmin = request.isUserInRole("Administrator");
                          boolean isFeatureEnabled = FeatureEditionMapper.featureEnabled((byte) 24);
	                  if(isAdmin){
                              String auditID=context.getAssociatedPropertyValue("AUDITID").toString();
                              String loginUserName=request.getUserPrincipal().getName();
                              String lUser=PMPUtils.getLUser(auditID);
                              String type = (String)context.getAssociatedPropertyValue("TYPE");
                              if( (URI!=null && (URI.endsWith("pdf") || URI.endsWith("xls") || URI.endsWith("csv"))) || (paramURL !=null && paramURL.equals("pdf")) )
                                  colValue="-";
                              else if(lUser !=null && lUser.equals(loginUserName)){
	                          String title= I18N.getMsg("java.GeneralTransformer.Same_user_cannot_terminate_session");    
                                  if("SQL".equals(type))
                                      colValue="<img src=\"/themes/passtrix/images/sql-session-terminate-disable.png\" onmouseover = '"+title+"'title='"+title+"' >";
                                  else
                                      colValue="<img src=\"/themes/passtrix/images/sshterminate-new.png\" onmouseover = '"+title+"'title='"+title+"' >";
                              }
                              else{
                                  colValue="-";
	                          String fileName = (String) context.getAssociatedPropertyValue("FILENAME");
                                  Object sessionId = context.getAssociatedPropertyValue("SESSIONID");
                                  Object numericId = context.getAssociatedPropertyValue("NUMERICID");
                                  // VNC sessions skip the NUMERICID requirement. The terminate
                                  // icon then depends only on a non-empty file, and SESSIONID and
                                  // NUMERICID are inserted into the call as they are.
                                  if((fileName != null && numericId != null) || ("VNC".equals(type))){
                                      File file = fileName != null ? new File(fileName) : null;
                                      if(file != null && file.exists() && file.length() > 0){
                                      String sessionid =  sessionId !=null ? (String)sessionId : (String)context.getAssociatedPropertyValue("SESSIONID");
                                          if("VNC".equals(type))
                                          colValue="<img onclick=\"javascript:terminateSession('"+sessionid+"','"+numericId+"')\" src=\"/themes/passtrix/images/vnc-terminate.png\" style=\"cursor:pointer;width: 16px;height: 16px;     \" title='terminate' >";
                                          else
                                          colValue="<img onclick=\"javascript:terminateSession('"+sessionid+"','"+numericId+"')\" src=\"/themes/passtrix/images/terminatesession.png\" style=\"cursor:pointer     \" title='terminate' >";
                                      }
                                          if(!isFeatureEnabled){
	                                      String errMessage=I18N.getMsg("java.GeneralTransformer.Operation_allowed_only_in_premium");
		                              colValue="<span onmouseover=\"Tip('"+errMessage+"',SHADOW,true,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">-</span>";
                                          }
	                          } else if( "SSH".equals(type) || "Telnet".equals(type) || "SQL".equals(type)){
                                        
                                      String processingValue = I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Processing");
	                              String secondaryServerValue = I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.secondaryserver");
			              String primaryServerValue = I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.primaryserver");
                                      String status = PMPUtils.getSessionStatus();
                                      String recSessionTableName = MSPUtil.getRecordedSessionTableName();
                                      DataObject dObj=PersistenceHandler.getObjects(recSessionTableName, "AUDITID", auditID);
                                      if (dObj.containsTable(recSessionTableName)) {
                                         boolean isSessionAlive =  (Boolean)dObj.getFirstValue(recSessionTableName, "ISALIVE");
                                            // A live SSH, Telnet or SQL session with Processing
                                            // status gets a terminate control whose element id and
                                            // script argument carry the row index, so the script
                                            // can find this row's icon.
                                            if (isSessionAlive && status.equals(processingValue)){
	                                          int rowIndex=context.getRowIndex();
                                                  String title= I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.TerminateSSHSession");
                                                  if("SQL".equals(type))
                                                colValue="<img id=\"terminate_"+rowIndex+"\" onclick=\"javascript:terminateSQLSession("+auditID+","+rowIndex+")\" src=\"/themes/passtrix/images/sql-session-terminate.png\" style=\"cursor:pointer     \" title='"+title+"' >";  
                                              else
                                                colValue="<img id=\"terminate_"+rowIndex+"\" onclick=\"javascript:terminateSSHSession("+auditID+","+rowIndex+")\" src=\"/themes/passtrix/images/sshterminate.png\" style=\"cursor:pointer     \" title='"+title+"' >";
                                                    }
                                            else if (status.equals(secondaryServerValue)){
                                                String title= I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.secondaryterminatedisable");
                                                colValue="<img src=\"/themes/passtrix/images/sshterminate-new.png\" title='"+title+"' >";
                                            }
                                            else if (status.equals(primaryServerValue)){
                                                String title= I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.primaryterminatedisable");
                                                colValue="<img src=\"/themes/passtrix/images/sshterminate-new.png\" title='"+title+"' >";
                                            }
                                              if(!isFeatureEnabled){
	                                             String errMessage=I18N.getMsg("java.GeneralTransformer.Operation_allowed_only_in_premium");
		                                         colValue="<span onmouseover=\"Tip('"+errMessage+"',SHADOW,true,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">-</span>";
                                              }
                                        }
                                      }
                                 }
                          }
		          columnProperties.put("ICON",null);
		          }
		          else if (id.equals("helpdesk")) {
		        	  // The help-desk request id comes straight from HELPDESKREQUESTID, with the
		        	  // localized N/A text when it is null or empty.
		        	  colValue= (String)context.getAssociatedPropertyValue("HELPDESKREQUESTID");
		        	  if( colValue==null || "".equals(colValue)) {
		                      colValue=I18N.getMsg("java.AddAccountAction.NA");    
		                  } 
		          }
	          // Single write of VALUE for this branch; ids with no case, or cases that left
	          // colValue unset, write null.
	          columnProperties.put("VALUE",colValue);
	      }
        }
        catch(Exception ex)
	    {
	        // The message goes to INFO and the stack trace only to FINEST. The method returns
	        // normally, and attributes changed before the failure stay as they were.
	        log.log(Level.INFO,ex.getMessage());
            log.log(Level.FINEST,ex.getMessage(),ex);
	    }
    }


}
