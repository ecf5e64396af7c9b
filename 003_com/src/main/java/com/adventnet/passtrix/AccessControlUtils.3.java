package com.adventnet.passtrix;

import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;

import javax.servlet.http.HttpServletRequest;

public class AccessControlUtils {

    public enum AccessControlState {

        PASSWORD_CAN_BE_USED("PASSWORD_CAN_BE_USED",
                (byte) 0),
        RAISE_REQUEST("RAISE_REQUEST",
                (byte) 1), WAITING_FOR_APPROVAL(
                ("WAITING_FOR_APPROVAL"),
                (byte) 2), CHECKOUT_PASSWORD(
                ("CHECKOUT_PASSWORD"),
                (byte) 3), PASSWORD_IS_ALREADY_IN_USE(
                ("PASSWORD_IS_ALREADY_IN_USE"),
                (byte) 4);

        public final String stateName;
        public final byte stateIndentificationNumber;

        AccessControlState(String displayName, byte stateIdentificationNumber) {
            stateName = displayName;
            stateIndentificationNumber = stateIdentificationNumber;
        }
    }

    public static String getAccessControlStatus(final String viewName,
                                                final long userId, final long resourceId,
                                                final long accountId, final long rowIdx, final String sysName,
                                                final String accountName, final String osType,
                                                final boolean isUserCheck, final boolean isResourceDetails,
                                                final HttpServletRequest request, boolean isHelpDeskApproved) throws Exception {

        String colValue = "";
        String param    = "";

        final Long passwdId                 =  PersistenceHandler.getPasswordId(accountId);
        final int passwordStatus            =  AccessControlUtils.isChangePasswordAllowed(passwdId, userId);
        final boolean accessControl         =  PMPUtils.isSettingEnabled("AccessControl");
        final boolean restrictPwdAcsSecSrvrAcsCtrl    =  AccessControlUtils.isAccessControlRestrictedSecondaryServer();
        final String browserType            =  PMPUtils.getBrowserType(request);
              PersistenceHandler.getRoleName(userId);

        boolean isSlave                     =  ClientUtil.isSlave();
        boolean isMSSQLSlave                =  ClientUtil.isMSSQLSlave();
        final String showPasswordId         =  viewName != null ? viewName + "_" + resourceId + "spl3" + rowIdx  : resourceId + "spl3" + rowIdx;
        final String showDummyPasswordId    =  viewName != null ? viewName + "_" + resourceId + "sp" + rowIdx  : resourceId + "sp" + rowIdx;

        boolean retrievalReason         = PMPUtils.isSettingEnabled("RETRIEVALREASON");
        boolean retrievalHelpDesk       = HelpDeskUtil.isRetrievalHelpDeskEnabled(userId);
        boolean helpdeskRetrieve    = HelpDeskUtil.isHelpDeskRetrieve(userId);

        if (retrievalReason) {
            retrievalReason = PMPUtils.isUserOptionEnabled(userId, "RETRIEVALREASON");
        }
        retrievalReason |= helpdeskRetrieve;
        if(AccessControlUtils.isRequestRequired(resourceId, userId) == true){
        	final int status = AccessControlUtils.getRequestStatus(passwdId, userId);
            if (isResourceDetails) {
                param = ",closePrevious=false";
            }
        	if(status == AccessControlState.RAISE_REQUEST.stateIndentificationNumber){
            	colValue = "<img src=\"/themes/passtrix/images/copy_password_disable.gif\"><span class=\"hand\" style=\"color:#158812\" onClick=\"centreDialog('/PasswordRequest.cc?RESOURCEID=" + resourceId + "&ACCID=" + accountId + "&PASSWDID=" + passwdId + "&RESNAME=" + ClientUtil.EncodeString(sysName) + "&ACCNAME=" + ClientUtil.EncodeString(accountName) + "&ROWID=" + rowIdx + "&OSTYPE=" + osType + "&ISUSERCHECK=" + isUserCheck + "&ISRESOURCEDETAILS=" + isResourceDetails + "','title=" + I18N.getMsg("java.AccessControlUtils.Password_Request") + param + "', 400);\"\">" + I18N.getMsg("java.AccessControlUtils.Request") + "</span>";
            	if((isSlave == true || isMSSQLSlave == true) && restrictPwdAcsSecSrvrAcsCtrl) {
          	      colValue = "<img src=\"/themes/passtrix/images/copy_password_disable.gif\"><span class=\"hand\" style=\"color:#6C6C71;\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">" + I18N.getMsg("java.AccessControlUtils.Request") + "</span>";
          	    }
        	}else if(status == AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber){
            	colValue = "<img src=\"/themes/passtrix/images/copy_password_disable.gif\"><span style=\"color:#FF0000;\">" + I18N.getMsg("java.AccessControlUtils.Waiting_for_approval") + "</span>";
            	if((isSlave == true || isMSSQLSlave == true) && restrictPwdAcsSecSrvrAcsCtrl) {
          	      colValue = "<img src=\"/themes/passtrix/images/copy_password_disable.gif\"><span class=\"hand\" style=\"color:#6C6C71;\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">" + I18N.getMsg("java.AccessControlUtils.Waiting_for_approval") + "</span>";
          	    }
        	}else if(status == AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber){
            	colValue  = "<img src=\"/themes/passtrix/images/copy_password_disable.gif\"><span class=\"hand\" style=\"color:#0C00FF\" onClick=\"centreDialog('/PasswordCheckout.cc?RESOURCEID=" + resourceId + "&ACCID=" + accountId + "&PASSWDID=" + passwdId + "&RESNAME=" + ClientUtil.EncodeString(sysName) + "&ACCNAME=" + ClientUtil.EncodeString(accountName) + "&ROWID=" + rowIdx + "&OSTYPE=" + osType + "&ISUSERCHECK=" + isUserCheck + "&ISRESOURCEDETAILS="+ isResourceDetails + "','title=" +I18N.getMsg("java.AccessControlUtils.Password_Checkout")+""+param+"', 400);\"\">" + I18N.getMsg("java.AccessControlUtils.Check_Out") + "</span>";
            	if((isSlave == true || isMSSQLSlave == true) && restrictPwdAcsSecSrvrAcsCtrl) {
            		colValue = "<img src=\"/themes/passtrix/images/copy_password_disable.gif\"><span class=\"hand\" style=\"color:#6C6C71;\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">" + I18N.getMsg("java.AccessControlUtils.Check_Out") + "</span>";
          	    }
            	if(AccessControlUtils.isPasswordInUse(passwdId) && ! accessControl) {
            		colValue = "<img src=\"/themes/passtrix/images/copy_password_disable.gif\"><span style=\"color:#FF0000;\" onmouseover=\"Tip('"+ I18N.getMsg("java.AccessControlUtils.Password_is_currently_used_by") +"',SHADOW,true,BGCOLOR,'#E9F2FA',WIDTH,250,BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">" + I18N.getMsg("java.AccessControlUtils.In_Use") +  "</span>";
                }
        	}else if(status == AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber){
        	    boolean isCertificateEnabled = false;
        	    String fileName = "certificate";
        	    isCertificateEnabled = ResourceUtils.isCertificateType(osType);
                   if(isCertificateEnabled)
        	    {
                       fileName=ResourceUtils.getCertificateFileName(passwdId);
                    	if(isResourceDetails) {
                     	   colValue = "<span class=\"blueLinks\" id="+showPasswordId +" onClick=\"ShowCertificate_details('" + showPasswordId + "','jsp/xmlhttp/DownloadCertificate.jsp?PASSWDID=" + passwdId + "&RequestType=downloadCertificate',"+retrievalReason+")\">"+fileName+"</span>" ;
                    	} else {
                     	   colValue = "<span class=\"blueLinks\" id="+showPasswordId +" onClick=\"ShowCertificate('" + showPasswordId + "','jsp/xmlhttp/DownloadCertificate.jsp?PASSWDID=" + passwdId + "&RequestType=downloadCertificate',"+retrievalReason+")\">"+fileName+"</span>" ;
                    	}
        	    }else{
        	    String tmpPass = "****";
        	    String tmpPass1 = "<img src=\"/themes/passtrix/images/copy_password_disable.gif\"><span class=\"hand\" onmouseover=\"Tip('"+I18N.getMsg("java.AccessControlUtils.RetrievalReasonToolTip")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">####</span>";
                   if(isUserCheck && (!(PMPUtils.isSettingEnabled("RETRIEVE_PASSWORD")) || !(PMPUtils.isUserOptionEnabled(userId, "PASSRETRIVEDFORAUTOLOGON")))) {
                       colValue = tmpPass1;
                   }
             else if(isResourceDetails){ //sending option to javascript from resource details
                                if (browserType != null && browserType.equals("IE")) {
                                   colValue = "<span > <img src=\"themes/passtrix/images/copy_password.gif\" id=\"retrievepass" + rowIdx + "\" onClick=\"CopyPassword_details('retrievepass" + rowIdx + "','"+ ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "',"+ retrievalReason + ")\"  class=\"hand\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard") + "\"><span title=\""+I18N.getMsg("java.AccessControlUtils.Hide_Password")+"\" class=hide onClick=\"ShowPass_details("+ rowIdx + ",'" + IAMEncoder.encodeJavaScript(sysName) + "','" + IAMEncoder.encodeJavaScript(accountName) + "'," + retrievalReason + ");\" id=\"" + showDummyPasswordId
                                        + "\"></span><span title=\""+I18N.getMsg("java.AccessControlUtils.Show_Password")+"\" class=hand onClick=\"ShowPass_details("+ rowIdx + ",'" + IAMEncoder.encodeJavaScript(sysName) + "','" + IAMEncoder.encodeJavaScript(accountName) + "'," + retrievalReason + ");\" id=\"" + showPasswordId
                                        + "\">"+tmpPass+" </span><img src=\"themes/passtrix/images/show.gif\" id=\"" + rowIdx + "\" class=\"hide\" onClick=\"ShowPass_UserAccount(" + rowIdx + ");\"></span>";
                                }else {
                                         colValue = "<span > <img src=\"themes/passtrix/images/copy_password.gif\" id=\"retrievepass" + rowIdx + "\" onClick=\"CopyPassword_details('retrievepass" + rowIdx + "','"+ ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "',"+ retrievalReason + ")\"  class=\"hand\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard") + "\"><span title=\""+I18N.getMsg("java.AccessControlUtils.Hide_Password")+"\" class=hide onClick=\"ShowPass_details("+ rowIdx + ",'" + IAMEncoder.encodeJavaScript(sysName) + "','" + IAMEncoder.encodeJavaScript(accountName) + "'," + retrievalReason + ");\" id=\"" + showDummyPasswordId
                               + "\"></span><span title=\""+I18N.getMsg("java.AccessControlUtils.Show_Password")+"\" class=hand onClick=\"ShowPass_details("+ rowIdx + ",'" + IAMEncoder.encodeJavaScript(sysName) + "','" + IAMEncoder.encodeJavaScript(accountName) + "'," + retrievalReason + ");\" id=\"" + showPasswordId
                               + "\">"+tmpPass+" </span><img src=\"themes/passtrix/images/show.gif\" id=\"" + rowIdx + "\" class=\"hide\" onClick=\"ShowPass_UserAccount(" + rowIdx + ");\"></span>";
                                }

           } else if (browserType != null && browserType.equals("IE")  ) { //call copy password common if IE
        	   colValue = "<span > <img src=\"themes/passtrix/images/copy_password.gif\" id=\"retrievepass" + rowIdx + "\" onClick=\"CopyPassword('retrievepass" + rowIdx + "','"+ ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "',"+ retrievalReason + ")\"  class=\"hand\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard") + "\"><span title=\""+I18N.getMsg("java.AccessControlUtils.Hide_Password")+"\" class=hide onClick=\"ShowPass_UserAccount('" + showDummyPasswordId + "','" + showPasswordId + "','" + ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "'," + retrievalReason + ");\" id=\"" + showDummyPasswordId + "\"></span><span title=\""+I18N.getMsg("java.AccessControlUtils.Show_Password")+"\" class=hand onClick=\"ShowPass_UserAccount('" + showDummyPasswordId + "','" + showPasswordId + "','" + ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "'," + retrievalReason + ");\" id=\"" + showPasswordId+ "\">"+tmpPass+" </span><img src=\"themes/passtrix/images/show.gif\" id=\"" + rowIdx + "\" class=\"hide\" onClick=\"ShowPass_UserAccount(" + rowIdx + ");\"></span>";
           } else if(retrievalReason && retrievalHelpDesk){ //retrieval reason with help desk retrieval enabled
               colValue = "<span > <img src=\"themes/passtrix/images/copy_password.gif\" id=\"retrievepass" + rowIdx + "\" onClick=\"CopyPassword('retrievepass" + rowIdx + "','"+ ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "',"+ retrievalReason + ")\"  class=\"hand\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard") + "\"><span title=\""+I18N.getMsg("java.AccessControlUtils.Hide_Password")+"\" class=hide onClick=\"ShowPass_UserAccount('" + showDummyPasswordId + "','" + showPasswordId + "','" + ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "'," + retrievalReason + ");\" id=\"" + showDummyPasswordId + "\"></span><span title=\""+I18N.getMsg("java.AccessControlUtils.Show_Password")+"\" class=hand onClick=\"ShowPass_UserAccount('" + showDummyPasswordId + "','" + showPasswordId + "','" + ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "'," + retrievalReason + ");\" id=\"" + showPasswordId+ "\">"+tmpPass+" </span><img src=\"themes/passtrix/images/show.gif\" id=\"" + rowIdx + "\" class=\"hide\" onClick=\"ShowPass_UserAccount(" + rowIdx + ");\"></span>";
           } else if(retrievalReason){
               colValue = "<span > <img src=\"themes/passtrix/images/copy_password.gif\" id=\"retrievepass" + rowIdx + "\" onClick=\"CopyPassword('retrievepass" + rowIdx + "','"+ ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "',"+ retrievalReason + ")\"  class=\"hand\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard") + "\"><span title=\""+I18N.getMsg("java.AccessControlUtils.Hide_Password")+"\" class=hide onClick=\"ShowPass_UserAccount('" + showDummyPasswordId + "','" + showPasswordId + "','" + ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "'," + retrievalReason + ");\" id=\"" + showDummyPasswordId + "\"></span><span title=\""+I18N.getMsg("java.AccessControlUtils.Show_Password")+"\" class=hand onClick=\"ShowPass_UserAccount('" + showDummyPasswordId + "','" + showPasswordId + "','" + ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "'," + retrievalReason + ");\" id=\"" + showPasswordId+ "\">"+tmpPass+" </span><img src=\"themes/passtrix/images/show.gif\" id=\"" + rowIdx + "\" class=\"hide\" onClick=\"ShowPass_UserAccount(" + rowIdx + ");\"></span>";
            } else {
                colValue = "<span > <img src=\"themes/passtrix/images/copy_password.gif\" id=\"retrievepass" + rowIdx + "\" onClick=\"CopyPassword('retrievepass" + rowIdx + "','"+ ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "',"+ retrievalReason + ")\"  class=\"hand\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard") + "\"><span title=\""+I18N.getMsg("java.AccessControlUtils.Hide_Password")+"\" class=hide onClick=\"ShowPass_UserAccount('" + showDummyPasswordId + "','" + showPasswordId + "','" + ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "'," + retrievalReason + ");\" id=\"" + showDummyPasswordId + "\"></span><span title=\""+I18N.getMsg("java.AccessControlUtils.Show_Password")+"\" class=hand onClick=\"ShowPass_UserAccount('" + showDummyPasswordId + "','" + showPasswordId + "','" + ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "'," + retrievalReason + ");\" id=\"" + showPasswordId+ "\">"+tmpPass+" </span><img src=\"themes/passtrix/images/show.gif\" id=\"" + rowIdx + "\" class=\"hide\" onClick=\"ShowPass_UserAccount(" + rowIdx + ");\"></span>";
                }
        	    }
           	if((isSlave == true || isMSSQLSlave == true) && restrictPwdAcsSecSrvrAcsCtrl) {
           	    colValue = colValue + "<img src=\"/themes/passtrix/images/copy_password_disable.gif\"><span class=\"hand\" style=\"color:#6C6C71;\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">" + I18N.getMsg("java.GeneralTransformer.[Check_In]") +"</span>";
            } else {
                colValue = colValue + "<span class=\"hand\" style=\"color:#E24F0D\" onClick=\"centreDialog('/PasswordCheckin.cc?RESOURCEID=" + resourceId + "&ACCID=" + accountId + "&PASSWDID=" + passwdId + "&RESNAME=" + ClientUtil.EncodeString(sysName) + "&ACCNAME=" + ClientUtil.EncodeString(accountName) + "&ROWID=" + rowIdx + "&OSTYPE=" + osType + "&ISUSERCHECK=" + isUserCheck + "&ISRESOURCEDETAILS="+ isResourceDetails + "','title=" +I18N.getMsg("java.AccessControlUtils.Password_Checkin")+""+param+"', 400);\"\">" + I18N.getMsg("java.GeneralTransformer.[Check_In]") + "</span> " ;
                	}
                	}
        } else if(passwordStatus == AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber){
        		colValue = "<img src=\"/themes/passtrix/images/copy_password_disable.gif\"><span style=\"color:#FF0000;\" onmouseover=\"Tip('"+ I18N.getMsg("java.AccessControlUtils.Password_is_currently_used_by") +"',SHADOW,true,BGCOLOR,'#E9F2FA',WIDTH,250,BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">" + I18N.getMsg("java.AccessControlUtils.In_Use") +  "</span>";
        } else {
        	    boolean isCertificateEnabled = false;
        	    String fileName = "certificate";
        	    isCertificateEnabled = ResourceUtils.isCertificateType(osType);
                   if(isCertificateEnabled)
            	    {
                          fileName=ResourceUtils.getCertificateFileName(passwdId);
                    	if(isResourceDetails) {
                     	   colValue = "<span class=\"blueLinks\" id="+showPasswordId +" onClick=\"ShowCertificate_details('" + showPasswordId + "','jsp/xmlhttp/DownloadCertificate.jsp?PASSWDID=" + passwdId + "&RequestType=downloadCertificate',"+retrievalReason+")\">"+fileName+"</span>" ;
                    	} else {
                     	   colValue = "<span class=\"blueLinks\" id="+showPasswordId +" onClick=\"ShowCertificate('" + showPasswordId + "','jsp/xmlhttp/DownloadCertificate.jsp?PASSWDID=" + passwdId + "&RequestType=downloadCertificate',"+retrievalReason+")\">"+fileName+"</span>" ;
                    	}
        	    }else{
            	    String tmpPass = "****";
            	    String tmpPass1 = "<img src=\"/themes/passtrix/images/copy_password_disable.gif\"><span class=\"hand\" onmouseover=\"Tip('"+I18N.getMsg("java.AccessControlUtils.RetrievalReasonToolTip")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">####</span>";
                   if(isUserCheck && (!(PMPUtils.isSettingEnabled("RETRIEVE_PASSWORD")) || !(PMPUtils.isUserOptionEnabled(userId, "PASSRETRIVEDFORAUTOLOGON")))) {
                       colValue = tmpPass1;
                   }
             else if(isResourceDetails){ //sending option to javascript from resource details
                                if (browserType != null && browserType.equals("IE")) {
                                   colValue = "<span > <img src=\"themes/passtrix/images/copy_password.gif\" id=\"retrievepass" + rowIdx + "\" onClick=\"CopyPassword_details('retrievepass" + rowIdx + "','"+ ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "',"+ retrievalReason + ")\"  class=\"hand\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard") + "\"><span title=\""+I18N.getMsg("java.AccessControlUtils.Hide_Password")+"\" class=hide onClick=\"ShowPass_details("+ rowIdx + ",'" + IAMEncoder.encodeJavaScript(sysName) + "','" + IAMEncoder.encodeJavaScript(accountName) + "'," + retrievalReason + ");\" id=\"" + showDummyPasswordId
                                        + "\"></span><span title=\""+I18N.getMsg("java.AccessControlUtils.Show_Password")+"\" class=hand onClick=\"ShowPass_details("+ rowIdx + ",'" + IAMEncoder.encodeJavaScript(sysName) + "','" + IAMEncoder.encodeJavaScript(accountName) + "'," + retrievalReason + ");\" id=\"" + showPasswordId
                                        + "\">"+tmpPass+" </span><img src=\"themes/passtrix/images/show.gif\" id=\"" + rowIdx + "\" class=\"hide\" onClick=\"ShowPass_UserAccount(" + rowIdx + ");\"></span>";
                                }else {
                                         colValue = "<span > <img src=\"themes/passtrix/images/copy_password.gif\" id=\"retrievepass" + rowIdx + "\" onClick=\"CopyPassword_details('retrievepass" + rowIdx + "','"+ ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "',"+ retrievalReason + ")\"  class=\"hand\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard") + "\"><span title=\""+I18N.getMsg("java.AccessControlUtils.Hide_Password")+"\" class=hide onClick=\"ShowPass_details("+ rowIdx + ",'" + IAMEncoder.encodeJavaScript(sysName) + "','" + IAMEncoder.encodeJavaScript(accountName) + "'," + retrievalReason + ");\" id=\"" + showDummyPasswordId
                               + "\"></span><span title=\""+I18N.getMsg("java.AccessControlUtils.Show_Password")+"\" class=hand onClick=\"ShowPass_details("+ rowIdx + ",'" + IAMEncoder.encodeJavaScript(sysName) + "','" + IAMEncoder.encodeJavaScript(accountName) + "'," + retrievalReason + ");\" id=\"" + showPasswordId
                               + "\">"+tmpPass+" </span><img src=\"themes/passtrix/images/show.gif\" id=\"" + rowIdx + "\" class=\"hide\" onClick=\"ShowPass_UserAccount(" + rowIdx + ");\"></span>";
                                }

           } else if (browserType != null && browserType.equals("IE")  ) { //call copy password common if IE
        	   colValue = "<span > <img src=\"themes/passtrix/images/copy_password.gif\" id=\"retrievepass" + rowIdx + "\" onClick=\"CopyPassword('retrievepass" + rowIdx + "','"+ ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "',"+ retrievalReason + ")\"  class=\"hand\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard") + "\"><span title=\""+I18N.getMsg("java.AccessControlUtils.Hide_Password")+"\" class=hide onClick=\"ShowPass_UserAccount('" + showDummyPasswordId + "','" + showPasswordId + "','" + ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "'," + retrievalReason + ");\" id=\"" + showDummyPasswordId + "\"></span><span title=\""+I18N.getMsg("java.AccessControlUtils.Show_Password")+"\" class=hand onClick=\"ShowPass_UserAccount('" + showDummyPasswordId + "','" + showPasswordId + "','" + ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "'," + retrievalReason + ");\" id=\"" + showPasswordId+ "\">"+tmpPass+" </span><img src=\"themes/passtrix/images/show.gif\" id=\"" + rowIdx + "\" class=\"hide\" onClick=\"ShowPass_UserAccount(" + rowIdx + ");\"></span>";
           } else if(retrievalReason && retrievalHelpDesk){ //retrieval reason with help desk retrieval enabled
               colValue = "<span > <img src=\"themes/passtrix/images/copy_password.gif\" id=\"retrievepass" + rowIdx + "\" onClick=\"CopyPassword('retrievepass" + rowIdx + "','"+ ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "',"+ retrievalReason + ")\"  class=\"hand\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard") + "\"><span title=\""+I18N.getMsg("java.AccessControlUtils.Hide_Password")+"\" class=hide onClick=\"ShowPass_UserAccount('" + showDummyPasswordId + "','" + showPasswordId + "','" + ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "'," + retrievalReason + ");\" id=\"" + showDummyPasswordId + "\"></span><span title=\""+I18N.getMsg("java.AccessControlUtils.Show_Password")+"\" class=hand onClick=\"ShowPass_UserAccount('" + showDummyPasswordId + "','" + showPasswordId + "','" + ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "'," + retrievalReason + ");\" id=\"" + showPasswordId+ "\">"+tmpPass+" </span><img src=\"themes/passtrix/images/show.gif\" id=\"" + rowIdx + "\" class=\"hide\" onClick=\"ShowPass_UserAccount(" + rowIdx + ");\"></span>";
           } else if(retrievalReason){
               colValue = "<span > <img src=\"themes/passtrix/images/copy_password.gif\" id=\"retrievepass" + rowIdx + "\" onClick=\"CopyPassword('retrievepass" + rowIdx + "','"+ ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "',"+ retrievalReason + ")\"  class=\"hand\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard") + "\"><span title=\""+I18N.getMsg("java.AccessControlUtils.Hide_Password")+"\" class=hide onClick=\"ShowPass_UserAccount('" + showDummyPasswordId + "','" + showPasswordId + "','" + ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "'," + retrievalReason + ");\" id=\"" + showDummyPasswordId + "\"></span><span title=\""+I18N.getMsg("java.AccessControlUtils.Show_Password")+"\" class=hand onClick=\"ShowPass_UserAccount('" + showDummyPasswordId + "','" + showPasswordId + "','" + ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "'," + retrievalReason + ");\" id=\"" + showPasswordId+ "\">"+tmpPass+" </span><img src=\"themes/passtrix/images/show.gif\" id=\"" + rowIdx + "\" class=\"hide\" onClick=\"ShowPass_UserAccount(" + rowIdx + ");\"></span>";
            } else {
                colValue = "<span > <img src=\"themes/passtrix/images/copy_password.gif\" id=\"retrievepass" + rowIdx + "\" onClick=\"CopyPassword('retrievepass" + rowIdx + "','"+ ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "',"+ retrievalReason + ")\"  class=\"hand\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard") + "\"><span title=\""+I18N.getMsg("java.AccessControlUtils.Hide_Password")+"\" class=hide onClick=\"ShowPass_UserAccount('" + showDummyPasswordId + "','" + showPasswordId + "','" + ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "'," + retrievalReason + ");\" id=\"" + showDummyPasswordId + "\"></span><span title=\""+I18N.getMsg("java.AccessControlUtils.Show_Password")+"\" class=hand onClick=\"ShowPass_UserAccount('" + showDummyPasswordId + "','" + showPasswordId + "','" + ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "'," + retrievalReason + ");\" id=\"" + showPasswordId+ "\">"+tmpPass+" </span><img src=\"themes/passtrix/images/show.gif\" id=\"" + rowIdx + "\" class=\"hide\" onClick=\"ShowPass_UserAccount(" + rowIdx + ");\"></span>";
                }
        	}
        }
        return colValue;
    }
}
