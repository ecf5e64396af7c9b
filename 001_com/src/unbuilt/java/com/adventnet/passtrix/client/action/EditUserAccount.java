/*
 * Saves edits to a stored account from a form post and reports the outcome through WebViewAPI.
 * Custom-field values and any attached files are gathered first. Optional TOTP settings are then
 * validated before PersistenceHandler.editUserAccount writes everything. After a SUCCESS result
 * the account may be linked to a command set, and its private-key flag is updated. Any exception
 * is logged and becomes a failure response that carries the exception message.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.utils.CLICommandsUtil;
import com.adventnet.passtrix.utils.TOTPUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class EditUserAccount extends Action {
	
	private static Logger logger = Logger.getLogger(EditUserAccount.class.getName());
	
	
    public void execute(ActionContext context, HttpServletRequest req, HttpServletResponse res) throws Exception {
        // These defaults are sent at the end unless the catch replaces them with the exception
        // message and false.
        boolean isSuccess = true;
        String message = I18NUserUtil.getMsg(".index.Account_modified_successfully");
        try
        {
        	
        	String accountId = req.getParameter("ACCOUNTID");
            String result = "Access Denied";
            
            // udfHash starts as the plain custom-field map. If addAccountAddnlFileContents returns
            // a non-empty list, its first element replaces udfHash and its second becomes the
            // file-stream map passed to editUserAccount.
            HashMap udfHash = (HashMap) PersistenceHandler.getCustomFieldHash(req, "accountdefaultvalue");
            ArrayList AccDefList = UserDefinedFields.addAccountAddnlFileContents(req, udfHash);
            HashMap<String, InputStream> accFileHash = new HashMap<>();
            if(!AccDefList.isEmpty())
            {
                    udfHash = (HashMap)AccDefList.get(0);
                    accFileHash = (HashMap)AccDefList.get(1);
            }
            
            String isTOTPEditStr = req.getParameter("isTOTPEdit");
            // Only the exact string "true" turns on TOTP editing; null or any other value gives
            // false.
            boolean isTOTPEdit = "true".equals(isTOTPEditStr);
            String totpSecret = req.getParameter("totpSecret");
            String totpAlgorithm = "";
            String totpValidity = "";
            String totpDigits = "";
            JSONObject totpDetails = new JSONObject();
            totpDetails.put("isTOTPEdit", isTOTPEdit);
            // The TOTP fields are read, packed into totpDetails and validated only when totpSecret
            // differs from the empty string; a missing parameter is null, which also passes this
            // test.
            if(!"".equals(totpSecret)) {
                totpAlgorithm = req.getParameter("totpAlgorithm");
                totpValidity = req.getParameter("totpValidity");
                totpDigits = req.getParameter("totpDigits");
                totpDetails.put("TOTP_SECRET", totpSecret);
                totpDetails.put("TOTP_ALGORITHM", totpAlgorithm);
                totpDetails.put("TOTP_VALIDITY", totpValidity);
                totpDetails.put("TOTP_DIGITS", totpDigits);
                
                JSONObject resultObj = TOTPUtils.validateTOTPDetails(totpDetails);
                // A failed validation sends the validator's own message and returns at once,
                // before anything is saved.
                if(!(resultObj.getBoolean("status"))) {
                    message = resultObj.getString("message");
                    WebViewAPI.sendResponse(req, res, false, message, null);
                    return;
                }
            }
            
            // Any result other than SUCCESS is itself sent as the error text, and the command-set
            // link and private-key flag are then left untouched.
            result = PersistenceHandler.editUserAccount(req, udfHash, accFileHash, totpDetails);
            if(!"SUCCESS".equals(result)) {
                WebViewAPI.sendResponse(req, res, false, result, null);
                return;
            }
            if("SUCCESS".equals(result)) {
            	String rId = req.getParameter("SysId");
            	String sId = req.getParameter("cmdSetId");
            	// The command-set link is made only when SysId and cmdSetId are both present and
            	// non-empty. Long.parseLong throws on a non-numeric value, which reaches the catch
            	// and gives a failure response even though the account edit has already been
            	// saved.
            	if(rId != null && sId != null && !"".equals(rId) && !"".equals(sId)) {
            		Long[] accIds = new Long[1];
            		accIds[0] = Long.parseLong(accountId);
            		Long resId = Long.parseLong(rId);
            		Long setId = Long.parseLong(sId);
            		CLICommandsUtil.editAccountForCmdSet(accIds, resId, setId);
            	}
            	
            }

            String privateKeyEnabled = req.getParameter("privatekey_checkbox");
            boolean isPrivateKeyEnabled = false;
            // A checkbox posts "on" when ticked and leaves the field out otherwise, so an absent
            // parameter stores false.
            if("on".equals(privateKeyEnabled)){
                isPrivateKeyEnabled = true;
            }
            ResourceUtils.setPrivateKeyEnabledForAccount(Long.valueOf(accountId),isPrivateKeyEnabled);
        }
        catch (Exception ex){
            logger.log(Level.SEVERE, "Exception while adding account", ex);
            ex.printStackTrace();
            message = ex.getMessage();
            isSuccess = false;
        }
        // Reached after the try completes or after the catch; the early-return branches have
        // already sent their own response.
        WebViewAPI.sendResponse(req, res, isSuccess, message, null);
    }

    private Long getSyncMode(Long accountId) throws Exception
    {
        Long syncMode = 200L;
        DataObject dObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", "ACCOUNTID", accountId);
        if(dObj != null && dObj.containsTable("Ptrx_ResourceSync"))
        {
            Row r = dObj.getRow("Ptrx_ResourceSync");
            syncMode = (Long)r.get("SYNCMODE");
        }
        return syncMode;
    }
}
