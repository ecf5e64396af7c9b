/*
 * Adds a new password-reset handler or updates an existing one from request parameters giving an
 * implementation class and a display name. Blank values are rejected first. A single query then
 * finds rows in Ptrx_ResTypeResetImpl that share either value, and any clash is refused unless the
 * row is the one being edited. A present PLUGINID selects the update path and its absence the add
 * path; each path writes an audit entry and then sends a mail notification to the user in
 * approval_owner. Every outcome, including a caught exception, is answered through
 * WebViewAPI.sendResponse with a localized message.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.remote.utils.PasswordResetUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class is responsible to add the Reset Plugin details in to the db.
 */
public class AddResetHandlerDetails extends Action {

    private static Logger log = Logger.getLogger(AddResetHandlerDetails.class.getName());
    
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Default reply, kept as is on the add path; the update path and every failure path
        // replace it.
        String message = I18N.getMsg("java.AddResetHAndler.Handler_details_added_successfully");
        String userName = request.getUserPrincipal().getName();
        Long userId = PersistenceHandler.getUserId(request);
        String ipAddress = ClientUtil.getRemoteHost(request);
        try{
          Long pluginId =null;
          // An absent or empty PLUGINID leaves pluginId null, which later selects the add path; a
          // non-numeric value throws and ends in the catch below.
          if(request.getParameter("PLUGINID") != null && (!request.getParameter("PLUGINID").isEmpty())) {
                pluginId = Long.valueOf(request.getParameter("PLUGINID"));
          }    
          String restImplClass = request.getParameter("ImplClassName");
          String resetImplName = request.getParameter("handlerName");
          
          log.log(java.util.logging.Level.FINEST, "Handler implementation class : {0} ", restImplClass);
          
          // To check whether both the class name and plugin name are null or empty.
          if(restImplClass == null || resetImplName == null || restImplClass.trim().isEmpty() || resetImplName.trim().isEmpty()){
                message = I18N.getMsg("Plugin Name or ClassName cannot be empty");
                // This early return is the only one that passes false as the success flag.
                return WebViewAPI.sendResponse(request, response, false, message, null);
          }
          
          //To check whether the Handler class or name exists already before inserting into the db
          Criteria cri = new Criteria(new Column("Ptrx_ResTypeResetImpl", "RESETIMPLCLASS"),restImplClass, 0);
          // Combining both conditions with OR lets one query return rows that clash on the class,
          // on the name, or on both.
          cri=cri.or(new Criteria(new Column("Ptrx_ResTypeResetImpl", "RESETIMPLNAME"),resetImplName, 0));
          DataObject dataObj=PersistenceHandler.getObjects("Ptrx_ResTypeResetImpl", cri);
          // When nothing matched, the table is absent from the result, so the duplicate loop is
          // skipped entirely.
          if(dataObj.containsTable("Ptrx_ResTypeResetImpl")){
             Iterator it = dataObj.getRows("Ptrx_ResTypeResetImpl");
             while(it.hasNext()){
                Row implRow=(Row)it.next();
                // Skipping the handler's own row lets an edit keep its current values; editing
                // plugin 5 with unchanged class and name matches only row 5, so no clash is
                // reported.
                if((pluginId != null) && (pluginId.equals(implRow.get("PLUGINID")))) continue;
                // The class is compared before the name, so a row matching both is reported as a
                // class clash.
                if(restImplClass.equals((String)implRow.get("RESETIMPLCLASS"))){
                    message = I18N.getMsg("java.AddResetHandlerDetails.Handler_class_already_exists", new Object[]{restImplClass});
                    return WebViewAPI.sendResponse(request, response, true, message, null);
                }
                else if (resetImplName.equals((String)implRow.get("RESETIMPLNAME"))){
                   message = I18N.getMsg("java.AddResetHandlerDetails.Handler_already_exists", new Object[]{resetImplName});
                   return WebViewAPI.sendResponse(request, response, true, message, null);
                }
             }
          }
          
          // If value exists the row gets updated,if not then a new one gets inserted
          if(pluginId != null)
          {
              // The update is keyed by pluginId, so the existing row is changed rather than a new
              // one added.
              PasswordResetUtil.updateResetHandler(restImplClass, resetImplName, userId,pluginId);
              // The audit entry pairs the handler name with the "modified" operation constant,
              // which is also prefixed to the detail text.
              PersistenceHandler.resourceAudit(resetImplName+" "+I18N.getMsg("jsp.xmlhttp.AjaxResponse.ResetHandler"), I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.passwordResetHandlerModified, (AuditConstants.passwordResetHandlerModified+ "-" + resetImplName));
              message = I18N.getMsg("java.AddResetHandlerDetails.ResetHandler_details_updated_sucessfully");
          }
            
          else
          {
            // The add path sets no message of its own, so the reply keeps the default "added
            // successfully" text.
            PasswordResetUtil.addResetHandler(restImplClass, resetImplName, userId); 
            PersistenceHandler.resourceAudit(resetImplName+" "+I18N.getMsg("jsp.xmlhttp.AjaxResponse.ResetHandler"), I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.passwordResetHandlerAdded, (AuditConstants.passwordResetHandlerAdded+ "-" + resetImplName));

          }
          
          // A missing or non-numeric approval_owner throws at this point, which is after the save,
          // so the catch then replaces the success message with the error message.
          Long uId = Long.parseLong(request.getParameter("approval_owner")); 
          com.adventnet.passtrix.remote.utils.PasswordResetUtil.sendMailNotification(userName,uId, restImplClass);
          
        }catch(Exception ex){
            // Any failure from parsing, the query, the save, the audit or the mail lands here, and
            // the reply becomes the generic error message.
            log.log(java.util.logging.Level.SEVERE, "Exception while adding reset plugin ", ex);
           message = I18N.getMsg("java.AddResetHandlerDetails.Error_occurred_while_adding_the");
        }
        return WebViewAPI.sendResponse(request, response, true, message, null);
    }
    
}
