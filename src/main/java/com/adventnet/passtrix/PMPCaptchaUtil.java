/*
 * Checks login captcha answers and tracks attempt counts per client IP. The request-level
 * validateCaptcha requires the submitted captcha ID to equal the captchaID stored in the session,
 * then passes the ID and the typed characters to the string-level overload, which asks
 * PMPCaptchaService. doCaptchaRelatedStuffs turns the result into either a LoginException or a
 * cleanup of session flags and the IP's row. The remaining methods read and write
 * Ptrx_CaptchaDetails rows keyed by IPADDRESS; they skip writes when ClientUtil.isROServer() is
 * true and only print database errors.
 */
package com.adventnet.passtrix;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.octo.captcha.service.CaptchaServiceException;
import com.zoho.mickey.bean.BeanHelper;

import java.io.IOException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.login.LoginException;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class provides methods of using captcha validation in Password Manager
 */

public class PMPCaptchaUtil {

    /**
     * Used only by doCaptchaRelatedStuffs to record failed captcha attempts along with the login
     * name.
     */
    private static Logger log = Logger.getLogger(PMPCaptchaUtil.class.getName());

    /**
     * This method is used to validate captcha
     *
     * @param request the HttpServletRequest that contains the input from captcha field in login page
     * @exception ServletException, IOException
     */
    public static boolean validateCaptcha(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // Demo mode accepts any input without consulting the session or the captcha service.
        if(ClientUtil.isDemo) {
            return true;
        }
        Map paramMap = request.getParameterMap();
        if(paramMap.isEmpty()) {
            return false;
        }
        String[] captchaIdParams = (String[]) paramMap.get("hidCaptchaID");
        String[] inputCharParams = (String[]) paramMap.get("inCaptchaChars");

        if (captchaIdParams == null || inputCharParams == null) {
            return false;
        }
        // request.getSession() creates a session if none exists; a new session has no captchaID
        // attribute, so it fails the comparison below.
        String captchaIdFromSession = (String) request.getSession().getAttribute("captchaID");
        
        // Only the first value of each parameter is used; an empty array becomes an empty string.
        String incomingCaptchaId = ( captchaIdParams.length > 0 ? captchaIdParams[0] : ""); 
        String inputChars = ( inputCharParams.length > 0 ? inputCharParams[0] : "");
        

        // Binding the submitted ID to this session's stored ID means an ID from another session is
        // refused, even if the typed characters match it.
        if ((captchaIdFromSession == null) || (incomingCaptchaId == null) || (!captchaIdFromSession.equals(incomingCaptchaId))) {
            return false;
        }
        
        return validateCaptcha(incomingCaptchaId, inputChars);
        
    }
    
    /**
     * Returns false both for a wrong answer and when PMPCaptchaService throws
     * CaptchaServiceException, so callers cannot tell those two cases apart.
     */
    public static boolean validateCaptcha(String captchaId, String inputChars) {
        boolean bValidated = false;
        try {
            bValidated = PMPCaptchaService.getInstance().validateResponseForID(captchaId, inputChars);
        } catch (CaptchaServiceException cse) {
            cse.printStackTrace();
        }

        return bValidated;
    }


    /**
     * Fails the login if the captcha was not passed; otherwise clears the captcha state for the session and client IP.
     */

    public static void doCaptchaRelatedStuffs(boolean passedCaptcha, HttpServletRequest request, String loginName) throws LoginException {

        // On failure the session's isCaptcha attribute is set to the string true before the throw,
        // so the flag persists for later requests. The catch also catches the LoginException
        // thrown just above and rethrows one with the same message, so callers always get a
        // LoginException, even when logging or the message lookup fails.
        if(!passedCaptcha) {
            try{
                log.log(Level.INFO,I18NUserUtil.getMsg("jsp.login.captcha.errorMsg")+" :- "+loginName);
                request.getSession().setAttribute("isCaptcha", "true");
                throw new LoginException(I18NUserUtil.getMsg("jsp.login.captcha.errorMsg"));
            }
            catch(Exception exception) {
                throw new LoginException(exception.getMessage());
            }
        }
        else {
            // On success both session flags are cleared and the IP's attempt row is deleted, so
            // counting for that address begins again.
            request.getSession().removeAttribute("isLogin");
            request.getSession().removeAttribute("isCaptcha");
            removeIPAddress(ClientUtil.getRemoteIPAddress(request));
        }
    }


    /**
     * Attempt counts per IP address, kept in the Ptrx_CaptchaDetails table.
     */


    public static Long getNoOfAttempt(String ipAddress) {
        // Returns NOOFATTEMPT from the first matching row, or null both when no row exists and
        // when any error occurs.
        try{
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_CaptchaDetails","IPADDRESS",ipAddress);
            if(!dataObj.containsTable("Ptrx_CaptchaDetails")){
                return null;
            }
            Row row = dataObj.getFirstRow("Ptrx_CaptchaDetails");
            return (Long)row.get("NOOFATTEMPT");
         }
        catch(Exception e){e.printStackTrace();}

        return null;
    }

    /**
     * Inserts a row with a count of 1 for the address; when isROServer() is true, the row is built
     * but never stored.
     */
    public static void addIPAddress(String ipAddress) {
        try{
            DataObject dataObj = PersistenceHandler.getNewDO();
            Row row = new Row("Ptrx_CaptchaDetails");
            row.set("IPADDRESS",ipAddress);
            row.set("NOOFATTEMPT",new Long(1));
            dataObj.addRow(row);
            if(!ClientUtil.isROServer()){
                BeanHelper.getPersistenceBean().update(dataObj);
            }
        }
        catch(Exception e){e.printStackTrace();}
    }

    /**
     * Overwrites NOOFATTEMPT with the given value on rows selected by the IPADDRESS criteria. The
     * caller computes the new count, for example reading 2 through getNoOfAttempt and passing 3.
     */
    public static void updateNoOfAttempt(String ipAddress, Long noOfAttempt) {
        try{
            UpdateQueryImpl updateQuery = new UpdateQueryImpl("Ptrx_CaptchaDetails");
            Column column =  new Column("Ptrx_CaptchaDetails","IPADDRESS");;
            Criteria criteria = new Criteria(column,ipAddress,0);
            updateQuery.setCriteria(criteria);
            updateQuery.setUpdateColumn("NOOFATTEMPT",noOfAttempt);
            if(!ClientUtil.isROServer()){
                BeanHelper.getPersistenceBean().update(updateQuery);
            }
        }
        catch(Exception e){e.printStackTrace();}
    }

    /**
     * Deletes the address's attempt rows; like the other writers, it does nothing when
     * isROServer() is true and only prints exceptions.
     */
    public static void removeIPAddress(String ipAddress) {
        try{
            DeleteQuery deleteQuery = new DeleteQueryImpl("Ptrx_CaptchaDetails");
            Criteria crit = new Criteria(new Column("Ptrx_CaptchaDetails", "IPADDRESS"),ipAddress,0);
            deleteQuery.setCriteria(crit);
            if(!ClientUtil.isROServer()){
                BeanHelper.getPersistenceBean().delete(deleteQuery);
            }
        }
        catch(Exception e){e.printStackTrace();}
    }
}
