/*
 * Answers a bookmarklet request by building a JSON object, storing it as the request attribute
 * "result" and including the bookmarklet JSP to render it, which each normal path does before
 * returning. Without a logged-in credential it reports a failure carrying a localized login
 * message. With a "loginid" parameter it fills a form with one account's login name and password.
 * The password comes from the user's own personal accounts when "personal" is "true", or from a
 * shared resource when the user owns the password and may access the resource; only shared
 * retrievals are audited. Otherwise it lists the personal and shared accounts whose URL matches
 * the "url" parameter.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.PassTrixFilter;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PasswordUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;
import com.zoho.mickeyclient.action.HttpUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookmarkAction extends Action {

    /**
     * Every diagnostic in this action is logged at FINEST, so these messages appear only when that
     * level is enabled.
     */
    private Logger log=Logger.getLogger(BookmarkAction.class.getName());
    @Override
    public void execute(final ActionContext context,
                        final HttpServletRequest request,
                        final HttpServletResponse response)
            throws Exception {

        JSONObject resObj = new JSONObject();
        Credential cred = AuthUtil.getUserCredential();
        // Returning here, before any user id or account lookup, keeps the later queries from
        // running for an anonymous caller.
        if(cred == null)
        {
            JSONObject object = new JSONObject();
            object.put("type", I18NUserUtil.getMsg("java.BookmarkAction.BookmarkletLogin_error_message"));
            resObj.put("bookmarklet", "failure");
            resObj.put("reason" , object);
            request.setAttribute("result", resObj);
            log.finest("Bookmarklet DEBUG PRINT : User not Logged In");
            HttpUtil.include("/jsp/admin/bookmarklet.jsp",request, response);
            return;
        }

        // Stays "true" unless the shared branch reads a resource whose AUTOSUBMIT column says
        // otherwise; personal accounts always send "true".
        String autosubmit = "true";
        String address = request.getParameter("url");
        Long userid = PersistenceHandler.getUserId(request);


        if(request.getParameter("loginid") != null )
        {
            String loginUser = request.getUserPrincipal().getName();
            String ipAddress = ClientUtil.getRemoteHost(request);
            JSONObject fillObj = new JSONObject();
            // A non-numeric loginid makes parseLong throw NumberFormatException, which is not
            // caught here and leaves the method.
            Long accId = Long.parseLong(request.getParameter("loginid"));
            Long resId = PMPNotificationUtils.getResourceId(accId);
            String resName = PersistenceHandler.getResourceName(resId);


            String accName = request.getParameter("accName");
            String personal=request.getParameter("personal");
            // The password stays empty when the personal key is missing or the owner and access
            // checks fail, so the response is still "fillform" but carries an empty password.
            String pwd = "";

            if("true".equals(personal))
            {
                PassTrixFilter.enterprise.set("Personal");
                String personalKey = PersistenceHandler.getPersonalKey(userid);
                if(personalKey != null)
                {
                    Column column = new Column("Ptrx_MailAccount", "MAILID");
                    // MAILID and USERID are combined so that only a personal account belonging to
                    // the calling user can match the requested id.
                    Criteria crit = new Criteria(column, accId, QueryConstants.EQUAL);
                    Criteria userCrit = new Criteria(new Column("Ptrx_MailAccount", "USERID"), userid, QueryConstants.EQUAL);
                    crit = crit.and(userCrit);
                    DataObject dataObj = PersistenceHandler.getObjects("Ptrx_MailAccount", crit);
                    Row row = dataObj.getRow("Ptrx_MailAccount");
                    // Personal passwords are stored encrypted and are decrypted with the caller's
                    // own personal key.
                    pwd = PMPAPI.getInstance().getPMPED().decryptPassword((String) row.get("PASSWORD"), personalKey);
                    log.finest("Bookmarklet DEBUG PRINT : password retrieved for ACCOUNT ID : " + accId);
                }
            }
            else
            {
                // The AUTOSUBMIT flag of the chosen account's resource is used.
                Criteria crit = new Criteria(new Column("Ptrx_Resource", "RESOURCEID"), resId, QueryConstants.EQUAL);
                DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Resource",crit);
                Row row = dataObj.getRow("Ptrx_Resource");
                // Both null checks keep the default; for example, AUTOSUBMIT false gives "false",
                // while a missing row or a null flag leaves "true".
                if (row != null && row.get("AUTOSUBMIT") != null) {
                    autosubmit = ((Boolean) row.get("AUTOSUBMIT")).booleanValue() ? "true" : "false";
                }
                Long passwdId =  PersistenceHandler.getPasswordId(accId);
                boolean isOwner = PasswordUtils.isPasswordOwner(passwdId,userid);
                boolean isAccessAllowed = PMPUtils.isResourceAccessAllowed(accId, resId, userid);

                log.finest("Bookmarklet DEBUG PRINT : isOwner & isAccessAllowed values : " + isOwner +" : "+isAccessAllowed);

                // Both checks must pass; ownership without resource access, or the reverse, yields
                // no password.
                if(isOwner && isAccessAllowed)
                {
                    pwd = PersistenceHandler.getPassword(passwdId) ;
                    log.finest("Bookmarklet DEBUG PRINT : password retrieved for PASSWD ID : " + passwdId);
                }
            }

            fillObj.put("loginName" , accName);
            fillObj.put("password",pwd);
            fillObj.put("autosubmit" , autosubmit);

            resObj.put("bookmarklet", "fillform");
            resObj.put("fillForm" , fillObj);
            request.setAttribute("result",resObj);
            // Only shared-resource retrievals write a resource audit entry; personal lookups are
            // not audited.
            if(!"true".equals(personal))
            {
                PersistenceHandler.resourceAudit(resName,accName,loginUser,ipAddress, AuditConstants.passwordRetrieved, I18NUtil.getMsg("java.BookmarkAction.Accessed_password_bookmarklet"));
            }
            HttpUtil.include("/jsp/admin/bookmarklet.jsp",request,response);
            return;
        }
        else
        {
            log.finest("Bookmarklet DEBUG PRINT : loginid is null");
            String serverName = ClientUtil.getServerName();
            String sPort =  ClientUtil.getServerPort();
            // Joins host and port with a colon, so host "pmp" with port "7272" gives "pmp:7272".
            String serverPort = serverName + ":" + sPort ;
            PassTrixFilter.enterprise.set("Personal");
            String personalKey = PersistenceHandler.getPersonalKey(userid);
            Column userColumn = new Column("Ptrx_MailAccount", "USERID");
            Criteria userCrit = new Criteria(userColumn, userid, QueryConstants.EQUAL);
            DataObject ptrxMailAccdataObj = PersistenceHandler.getObjects("Ptrx_MailAccount" ,userCrit);

            // Judging by the casts further down, the map holds shared account ids as keys and
            // account names as values for the given address.
            Map hash = PMPNotificationUtils.getSharedResources(userid, address);


            // This check only logs; execution continues to the combined check below.
            if ((hash == null) || (hash.size() == 0))

            {
                 log.finest("Bookmarklet DEBUG PRINT : Credentials to this url has not been added in Password Manager Pro or User Does not have permission to the resource url") ;
            }

            // Failure is reported only when there are no shared matches and the user also lacks
            // either a personal key or any personal account rows.
            if ((hash.size() == 0) && ((personalKey == null) || ptrxMailAccdataObj.isEmpty()))
            {
                 JSONObject object = new JSONObject();
                 object.put("type", I18NUserUtil.getMsg("java.BookmarkAction.Bookmarklet_Credentials_notAdded"));
                 resObj.put("bookmarklet", "failure");
                 resObj.put("reason" , object);
                 request.setAttribute("result",resObj);
                 HttpUtil.include("/jsp/admin/bookmarklet.jsp",request,response);
                return;
            }
           
            else if ((personalKey != null) && (!ptrxMailAccdataObj.isEmpty()))
            {
                JSONArray persArray = new JSONArray();
                Iterator it = ptrxMailAccdataObj.getRows("Ptrx_MailAccount");
                while (it.hasNext())
                {
                    JSONObject jsonObj = null;
                    Row ro = (Row) it.next();
                    String sUrl = (String)ro.get("SERVICEURL");
                    // Service URLs are encrypted with the personal key just as passwords are, so
                    // each one must be decrypted before it can be compared.
                    String decryptURL = PMPAPI.getInstance().getPMPED().decryptPassword(sUrl,personalKey);
                    String accName = "";
                    // The match is a substring test in either direction: a stored "site/login"
                    // matches the address "site/login?x=1", and the reverse case matches as well.
                    if(decryptURL.indexOf(address) != -1 || address.indexOf(decryptURL) != -1)
                    {
                        jsonObj = new JSONObject();
                        accName = PMPAPI.getInstance().getPMPED().decryptPassword((String)ro.get("LOGINNAME"),personalKey);
                        jsonObj.put("accID" , ro.get("MAILID"));
                        jsonObj.put("accName" ,  accName);
                        persArray.put(jsonObj);
                    }
                }
                // Set even when no URL matched, in which case the array is empty.
                resObj.put("personalLogin" , persArray);
            }

            // Shared accounts are added only when the map is non-empty, so "resourcelogin" is
            // absent when there are none.
            if (hash.size() > 0)
            {
                JSONArray resArray = new JSONArray();
                Iterator entries = hash.entrySet().iterator();
                while (entries.hasNext()) {

                    JSONObject object = new JSONObject();
                    Map.Entry entry = (Map.Entry) entries.next();
                    object.put("accID" , (Long)entry.getKey());
                    object.put("accName" ,  (String)entry.getValue());
                    resArray.put(object);

                }
                resObj.put("resourcelogin" , resArray);
            }

            // Success is reported even when both lists turn out empty, for example when personal
            // accounts exist but none of their URLs match the address.
            resObj.put("bookmarklet", "success");
            resObj.put("serverport" , serverPort);
            resObj.put("addr" , address);

            request.setAttribute("result", resObj);
            HttpUtil.include("/jsp/admin/bookmarklet.jsp",request,response);

        }


    }
}
