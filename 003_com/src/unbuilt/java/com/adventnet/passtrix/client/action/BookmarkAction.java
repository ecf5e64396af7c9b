/*
 * Serves a bookmarklet's requests as a Struts action: it builds one JSON object, stores it in the
 * request attribute "result" and forwards to the bookmarklet JSP. A request without a logged-in
 * credential gets a failure reason. A request with a "loginid" parameter gets that account's login
 * name, password and autosubmit flag. A personal password is decrypted with the user's personal
 * key. A shared resource password is returned only when the user owns it and may access the
 * resource. Any other request lists the user's personal and shared accounts whose URL matches the
 * "url" parameter.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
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

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONObject;

public class BookmarkAction extends Action{

    private Logger log = Logger.getLogger(BookmarkAction.class.getName());

    /**
     * Answers requests of the Bookmarklet client.<br>
     * If the user is not logged in, an error message is returned.<br><p>
     * If a loginid is given, the login name and password of that account are returned for filling the form.
     * 		<br><b>OR</b>
     * 
     * Otherwise the url is checked for matching personal credentials or shared resources and <br>
     * 		the response is framed accordingly.
     * 
     * @param mapping
     * @param form
     * @param request
     * @param response
     * 
     * @return <b>ActionForward RDP/BookmarkletError</b>
     * 
     * @exception Exception
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{

        // Every path puts a "bookmarklet" status of "failure", "fillform" or "success" into this
        // object and sets it as "result" before forwarding.
        JSONObject resObj=new JSONObject();
        Credential cred = AuthUtil.getUserCredential();

        // A null credential means no logged-in user, so the action returns early under the
        // "BookmarkletError" forward name, which uses the same JSP path as the other outcomes.
        if(cred==null){
            JSONObject object = new JSONObject();
            object.put( "type", I18N.getMsg("java.BookmarkAction.BookmarkletLogin_error_message", new Object[0]));
            resObj.put("bookmarklet", "failure");
            resObj.put("reason" , object);
            request.setAttribute("result", resObj);
            log.finest("Bookmarklet DEBUG PRINT : User not Logged In");
            return new ActionForward("BookmarkletError", "/jsp/admin/bookmarklet.jsp", false);
        }
        else{
            // Stays "true" unless a shared resource row has a non-null AUTOSUBMIT, so personal
            // accounts always send "true".
            String autosubmit="true";
            String address=request.getParameter( "url");
            Long userid = (Long) PersistenceHandler.getUserId(request);
            if(request.getParameter("loginid")!=null){  // an account was chosen: return its credentials

                String loginUser = request.getUserPrincipal().getName();
                String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
                JSONObject fillObj= new JSONObject();
                // A non-numeric loginid makes parseLong throw NumberFormatException, which leaves
                // execute without a result being set.
                Long accId = Long.parseLong(request.getParameter( "loginid"));
                Long resId = PMPNotificationUtils.getResourceId( accId);
                String resName = (String)PersistenceHandler.getResourceName(resId);
                String accName=request.getParameter( "accName");
                String personal = request.getParameter( "personal");
                // The password stays empty when there is no personal key, no matching row or no
                // access, yet the fill-form response is still sent with that empty password.
                String pwd="";
                if( "true".equals( personal)){  // personal account
                    // Sets PassTrixFilter.enterprise to "Personal" before the personal key and
                    // account lookups; the listing branch does the same.
                    PassTrixFilter.enterprise.set("Personal");
                    String personalKey = (String) (PersistenceHandler.getPersonalKey(userid));
                    if (personalKey != null) {
                        Column column =
                                new Column("Ptrx_MailAccount", "MAILID");
                        // The row must match both the requested MAILID and the current USERID, so
                        // a loginid owned by another user finds no row and leaves the password
                        // empty.
                        Criteria crit =
                                new Criteria(column, accId,
                                0).and(new Criteria(new Column("Ptrx_MailAccount", "USERID"), userid, 0));
                        DataObject dataObj =
                                PersistenceHandler.getObjects(
                                "Ptrx_MailAccount", crit);
                        Row row = dataObj.getRow("Ptrx_MailAccount");
                        if (row != null) {
                            pwd =
                                    (String) PMPAPI.getInstance().getPMPED().decryptPassword(
                                    (String) (row.get("PASSWORD")),
                                    personalKey);
                            log.finest("Bookmarklet DEBUG PRINT : password retrieved for ACCOUNT ID : "+accId);
                        }
                    }
                }
                else{

                    // match on the resource of the chosen account
                    Criteria crit=new Criteria(new Column("Ptrx_Resource", "RESOURCEID"), resId, 0);
                    // The resource row is read only for its AUTOSUBMIT flag; for example, a stored
                    // false gives autosubmit "false".
                    DataObject dataObj1=PersistenceHandler.getObjects("Ptrx_Resource", crit);
                    Row row=dataObj1.getRow("Ptrx_Resource");
                    if (row != null && row.get("AUTOSUBMIT") != null) {
                        autosubmit =(boolean) row.get("AUTOSUBMIT")==true ? "true":"false";
                    }

                    // Both checks must pass to read the password. An owner without resource
                    // access, or a user with access who is not the owner, gets an empty password.
                    Long passwdId=PersistenceHandler.getPasswordId(accId);
                    boolean isOwner=PasswordUtils.isPasswordOwner(passwdId, userid);
                    boolean isAccessAllowed = PMPUtils.isResourceAccessAllowed(accId, resId, userid);

                    log.finest("Bookmarklet DEBUG PRINT : isOwner & isAccessAllowed values : "+isOwner +" : "+isAccessAllowed);
                    if(isOwner && isAccessAllowed ){
                        pwd = PersistenceHandler.getPassword(passwdId);
                        log.finest("Bookmarklet DEBUG PRINT : password retrieved for PASSWD ID : "+passwdId);
                    }
                }
                fillObj.put("loginName", accName);
                fillObj.put("password", pwd);
                fillObj.put("autosubmit", autosubmit);
                resObj.put("bookmarklet", "fillform");
                resObj.put("fillForm", fillObj);
                request.setAttribute("result", resObj);
                // The retrieval audit is written only for resource accounts, and it is written
                // even when the password came back empty.
                if( !( "true".equals( personal)) )  //false case - resource
                    PersistenceHandler.resourceAudit(resName, accName, loginUser, ipAddress, AuditConstants.passwordRetrieved, I18NUtil.getMsg("java.BookmarkAction.Accessed_password_bookmarklet"));
                return new ActionForward("RDP", "/jsp/admin/bookmarklet.jsp", false);
            }
            else{

                log.finest("Bookmarklet DEBUG PRINT : loginid is null");
                String serverName = ClientUtil.getServerName();
                String sPort = ClientUtil.getServerPort();
                // Joins host and port for the client; for example, "host" and "7272" give
                // "host:7272".
                String serverPort = serverName + ":" + sPort;

                PassTrixFilter.enterprise.set("Personal");
                // The key may be null; personal accounts are then left out of the listing.
                String personalKey = PersistenceHandler.getPersonalKey(userid);

                Column userColumn = new Column( "Ptrx_MailAccount", "USERID");
                Criteria userCrit = new Criteria(userColumn, userid, 0);
                // Loads all of the user's personal accounts, which are filtered by URL below only
                // after their stored URLs are decrypted.
                DataObject ptrxMailAccdataObj=PersistenceHandler.getObjects("Ptrx_MailAccount", userCrit);


                // The map is keyed by account id with the account name as value, which the loop
                // below copies into "accID" and "accName".
                Map hash = PMPNotificationUtils.getSharedResources(userid, address);
                if (hash == null || hash.size() == 0) {
                    log.finest("Bookmarklet DEBUG PRINT : Credentials to this url has not been added in Password Manager Pro"
                            + " or User Does not have permission to the resource url");
                }

                // Failure is returned only when no shared account matches and personal data is
                // unusable. A user whose personal accounts exist but none match still gets
                // "success" with an empty "personalLogin" array.
                if(hash.size() == 0 && (personalKey == null || ptrxMailAccdataObj.isEmpty() )){
                    JSONObject object = new JSONObject();
                    object.put( "type", I18N.getMsg("java.BookmarkAction.Bookmarklet_Credentials_notAdded", new Object[0]));
                    resObj.put("bookmarklet", "failure");
                    resObj.put("reason" , object);
                    request.setAttribute("result", resObj);
                    return new ActionForward("BookmarkletError", "/jsp/admin/bookmarklet.jsp", false);
                }
                if (personalKey != null && !ptrxMailAccdataObj.isEmpty()) {

                    JSONArray persArray= new JSONArray();

                    // SERVICEURL is decrypted for every row, but LOGINNAME is decrypted only for
                    // rows whose URL matches.
                    Iterator it = ptrxMailAccdataObj.getRows(  	"Ptrx_MailAccount" );
                    while( it.hasNext() ) {
                        JSONObject jsonObj = null;
                        Row ro = (Row)it.next();
                        String sUrl = (String)ro.get( "SERVICEURL");
                        String decryptURL = PMPAPI.getInstance().getPMPED().decryptPassword(sUrl,  personalKey);
                        String accName="";
                        // The match works by substring in either direction. For example, a stored
                        // URL "abc" matches the address "abcdef", and a stored "abcdef" matches
                        // the address "abc".
                        if( (decryptURL.indexOf(address) != -1) || (address.indexOf(decryptURL) != -1) ){
                            jsonObj = new JSONObject();
                            accName = PMPAPI.getInstance().getPMPED().decryptPassword((String)ro.get( "LOGINNAME"),  personalKey);
                            // The row's MAILID goes out as the id that a later request sends back
                            // as "loginid" with "personal" set to "true".
                            jsonObj.put("accID", ro.get("MAILID"));
                            jsonObj.put("accName", accName);
                            persArray.put(jsonObj);
                        }
                    }
                    resObj.put("personalLogin", persArray);
                }
                // Shared accounts go under "resourcelogin". In the fill-form branch, their ids are
                // resolved to a resource through getResourceId.
                if (hash.size() > 0) {
                    JSONArray resArray= new JSONArray();

                    Iterator entries = hash.entrySet().iterator();

                    while (entries.hasNext()) {
                        JSONObject object = new JSONObject();

                        Map.Entry entry = (Map.Entry) entries.next();
                        object.put("accID", (Long)entry.getKey());
                        object.put("accName" , (String) entry.getValue());
                        resArray.put(object);
                    }
                    resObj.put("resourcelogin", resArray);
                }

                // These keys are set on success whether one or both account lists were added.
                resObj.put("bookmarklet", "success");
                resObj.put("serverport", serverPort);
                resObj.put("addr", address);
                request.setAttribute("result", resObj);
            }
            // Only the listing branch reaches this line, because the fill-form branch returns
            // earlier with the same forward.
            return new ActionForward("RDP", "/jsp/admin/bookmarklet.jsp", false);
        }
    }
}
