package com.adventnet.passtrix;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.HelpDeskUtil;

import javax.servlet.http.HttpServletRequest;

public class AccessControlUtils {

	/**
	 * Builds the HTML status cell for an account's password, covering the request, checkout,
	 * check-in and retrieval states.
	 */
	public static String getAccessControlStatus(String viewName,long userId,long resourceId,long accountId,long rowIdx, String sysName,String accountName,String osType,boolean isUserCheck,boolean isResourceDetails,HttpServletRequest request,boolean isHelpDeskApproved)throws Exception{
		// Stays empty, and is returned empty, when a request is required but the request status
		// matches none of the four handled states.
		String colValue="";
		String param="";

		if(resourceId!=0){

			// A zero resourceId keeps the caller's sysName. Otherwise the stored resource name
			// replaces it.
			sysName				=	PersistenceHandler.getResourceName(resourceId);
		}
		if(accountId!=0){

			// A zero accountId keeps the caller's accountName. The encoders, and replaceAll in the
			// IE resource-details markup, then receive that name as given.
			accountName			=	PMPUtils.getAccountName(accountId);
		}

		// Looked up even when accountId is zero. Every dialog URL and certificate link below
		// carries this id.
		Long passwdId 		= 	PersistenceHandler.getPasswordId(accountId);
		// Read only when no request is required, to pick out the PASSWORD_IS_ALREADY_IN_USE case.
		// In the request workflow, the status from getRequestStatus decides instead.
		int passwordStatus 	= 	isChangePasswordAllowed(passwdId,userId);
		long accessControlId	=	getAccessControlId(accountId);
		boolean restrictPwdAcsSecSrvrAcsCtrl= isAccessControlRestrictedSecondaryServer();
		String browserType		= 	PMPUtils.getBrowserType(request);
		boolean isSlave = ClientUtil.isSlave();
		boolean isMSSQLSlave = ClientUtil.isMSSQLSlave();
		// The same string is written as a span id and passed as an argument to the click handlers,
		// so the two uses must stay in step. For example, viewName "Res", resourceId 7 and rowIdx
		// 3 give "Res_7spl33" here and "Res_7sp3" on the next line. With a null viewName they are
		// "7spl33" and "7sp3".
		String showPasswordId		=	viewName!=null ? viewName+"_"+resourceId+"spl3"+rowIdx : resourceId+"spl3"+rowIdx;
		String showDummyPasswordId		=	viewName!=null ? viewName+"_"+resourceId+"sp"+rowIdx : resourceId+"sp"+rowIdx;

		boolean helpdeskRetrieve = HelpDeskUtil.isHelpDeskRetrieve(userId);
		// Either the user option or the help-desk retrieval flag turns on the retrieval reason.
		// The result is written as a true/false literal into every click handler below. The
		// non-short-circuit | still calls isUserOptionEnabled when helpdeskRetrieve is already
		// true.
		boolean retrievalReason		  = (PMPUtils.isUserOptionEnabled(Long.valueOf(userId), "RETRIEVALREASON")|helpdeskRetrieve);
		// The && means AMPPMPIntegUtil is queried only in the PAM edition. In every other edition
		// the flag is false.
		boolean isRemoteAppOnlyShare = FeatureEditionMapper.isPAM() && AMPPMPIntegUtil.isRemoteAppOnlyShare(Long.valueOf(accountId), Long.valueOf(userId));
		// There are three mutually exclusive outcomes. The request workflow runs when a request is
		// required for this user and resource. An "In Use" marker is shown when passwordStatus
		// says the password is already in use. Otherwise the password is accessed directly.
		if (isRequestRequired(accessControlId,resourceId,userId)){	
		
			int status 			= 	getRequestStatus(passwdId,userId);
			boolean isHelpDeskSDP=  isHelpdeskSDP(accessControlId);
			if(isResourceDetails){
				// Appended after the title in the options string of every centreDialog call below.
				// It is empty outside resource details.
				param=",closePrevious=false";
			}
			if(status == AccessControlState.RAISE_REQUEST.stateIndentificationNumber){
				String title = I18NUserUtil.getMsg("java.AccessControlUtils.Password_Request");
				String height="585";
				if(FeatureEditionMapper.isRAMOnly()) {
					title = I18NUserUtil.getMsg("java.amp.password_request.request_details");
					height="360";
				}
				// Names pass through encodeURL first and then encodeJavaScript, because they sit
				// in a URL inside a JavaScript string inside an onClick attribute. With either
				// layer dropped, names containing quotes, ampersands or spaces would break the
				// dialog URL. Ids, rowIdx and the booleans are numbers or true/false, so they go
				// in unencoded.
				colValue=	"<span src=\"icon-copy iconlf copy_text_to_clipboard disable\"></span>"+
				"<span class=\"prlabel request\""+"onClick=\" centreDialog('/PasswordRequest.cc?RESOURCEID="+resourceId+"&ACCID="+accountId+"&PASSWDID="+passwdId+"&RESNAME="+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(sysName))+"&ACCNAME="+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(accountName))+"&ROWID="+rowIdx+"&OSTYPE="+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(osType))+"&ISUSERCHECK="+isUserCheck+"&ISRESOURCEDETAILS="+ isResourceDetails +"','title="+title+param+"',1000);\"\">"+
				""+I18NUserUtil.getMsg("java.AccessControlUtils.Request_Text")+"</span>";	
				// This applies on a secondary server with the restriction on, or when the access
				// control is SDP help desk. The clickable link is then replaced by a plain label
				// whose tooltip explains why. When both conditions hold, the SDP message is the
				// one shown. The waiting and checkout states repeat the same rule.
				if(((isSlave|isMSSQLSlave) && restrictPwdAcsSecSrvrAcsCtrl)|| isHelpDeskSDP){	
					if(isHelpDeskSDP){
						colValue=	"<span src=\"icon-copy iconlf copy_text_to_clipboard disable\"></span>"+
						"<span class=\"prlabel request\" "+" onmouseover=\"Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in_SDP")+"',this)\""+" onmouseout=\"customUnTip(this)\">"+
						I18NUserUtil.getMsg("java.AccessControlUtils.Request_Text")+"</span>";
					}else{
						colValue=	"<span src=\"icon-copy iconlf copy_text_to_clipboard disable\"></span>"+
						"<span class=\"prlabel request\" "+" onmouseover=\"Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in")+"',this)\""+" onmouseout=\"customUnTip(this)\">"+
						I18NUserUtil.getMsg("java.AccessControlUtils.Request_Text")+"</span>";
					}
				}
			}
			else if(status == AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber){
				// The request details appear as a tooltip, and the only action offered is cancel.
				// No checkout link is shown in this state.
				colValue=	"<span src=\"icon-copy iconlf copy_text_to_clipboard disable\"></span>"+
				"<span onmouseover = \"Tip('"+ getRequestDetailsForToolTip(passwdId, userId)+"', this, 'top')\"" + 
				" onmouseout = \"UnTip(this)\" style=\"color:#FF0000;\" >"+
				I18NUserUtil.getMsg("java.AccessControlUtils.Waiting_for_approval_Text")+"</span>"+	
				"<span id=\"PasswordRequestCancelBtn\" onmouseover = \"Tip('"+I18NUserUtil.getMsg("Cancel")+"', this, 'top')\"" + 
				" onmouseout = \"UnTip(this)\" class=\"prlabel checkout icon-close\""+
				"onClick=\"centreDialog('/PasswordRequestCancel.cc?PASSWDID="+passwdId+"&ROWID="+rowIdx+"&ISUSERCHECK="+isUserCheck+"&ISRESOURCEDETAILS="+isResourceDetails+"','title="+I18NUserUtil.getMsg("java.AccessControlUtils.Password_Cancel")+""+param+"', 400);\"\"> </span>";
				if(((isSlave|isMSSQLSlave) && restrictPwdAcsSecSrvrAcsCtrl) || isHelpDeskSDP){	
					if(isHelpDeskSDP){
					colValue=	"<span src=\"icon-copy iconlf copy_text_to_clipboard disable\"></span>"+
					"<span class=\"hand\""+" style=\"color:#6C6C71;\" onmouseover=\"Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in_SDP")+"',this)\""+" onmouseout=\"customUnTip(this)\">"+
					I18NUserUtil.getMsg("java.AccessControlUtils.Waiting_for_approval_Text")+"</span>";
					}else{
						colValue=	"<span src=\"icon-copy iconlf copy_text_to_clipboard disable\"></span>"+
						"<span class=\"hand\""+" style=\"color:#6C6C71;\" onmouseover=\"Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in")+"',this)\""+" onmouseout=\"customUnTip(this)\">"+
						I18NUserUtil.getMsg("java.AccessControlUtils.Waiting_for_approval_Text")+"</span>";
					}
				}
			}
			else if(status == AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber){
			
				PMPUtils.isSettingEnabled("AccessControl");
				// In this state the row offers a checkout link plus the same cancel action as
				// while waiting.
				colValue=	"<span src=\"icon-copy iconlf copy_text_to_clipboard disable\"></span>"+
				"<span onmouseover = \"Tip('"+ getRequestDetailsForToolTip(passwdId, userId)+"', this, 'top')\""+
				" onmouseout = \"UnTip(this)\" "+"id=\"PasswordCheckoutBtn\" class=\"prlabel checkout \""+
				"onClick=\"centreDialog('/PasswordCheckout.cc?RESOURCEID="+resourceId+"&ACCID="+accountId+"&PASSWDID="+passwdId+"&RESNAME="+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(sysName))+"&ACCNAME="+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(accountName))+"&ROWID="+rowIdx+"&OSTYPE="+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(osType))+"&ISUSERCHECK="+isUserCheck+"&ISRESOURCEDETAILS="+ isResourceDetails +"','title="+I18NUserUtil.getMsg("java.AccessControlUtils.Password_Checkout")+""+param+"', 400);\"\">"+
				I18NUserUtil.getMsg("jsp.PasswordCheckout.Check_Out")+"</span>"+
				"<span id=\"PasswordRequestCancelBtn\" onmouseover = \"Tip('"+I18NUserUtil.getMsg("Cancel")+"', this, 'top')\""+ 
				" onmouseout = \"UnTip(this)\" class=\"prlabel checkout icon-close\"onClick=\"centreDialog('/PasswordRequestCancel.cc?PASSWDID="+passwdId+"&ROWID="+rowIdx+"&ISUSERCHECK="+isUserCheck+"&ISRESOURCEDETAILS="+isResourceDetails+"','title="+I18NUserUtil.getMsg("java.AccessControlUtils.Password_Cancel")+""+param+"', 400);\"\"> </span>";
				if(((isSlave|isMSSQLSlave) && restrictPwdAcsSecSrvrAcsCtrl)|| isHelpDeskSDP){	
					if(isHelpDeskSDP){
						colValue=	"<span src=\"icon-copy iconlf copy_text_to_clipboard disable\"></span>"+
						"<span id=\"PasswordCheckoutBtn\" class=\"prlabel checkout\""+"onmouseover=\"Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in_SDP")+"',this)\""+" onmouseout=\"customUnTip(this)\">"+
						I18NUserUtil.getMsg("jsp.PasswordCheckout.Check_Out")+ "</span>";
					}else{
						colValue=	"<span src=\"icon-copy iconlf copy_text_to_clipboard disable\"></span>"+
						"<span id=\"PasswordCheckoutBtn\" class=\"prlabel checkout\""+"onmouseover=\"Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in")+"',this)\""+" onmouseout=\"customUnTip(this)\">"+
						I18NUserUtil.getMsg("jsp.PasswordCheckout.Check_Out")+ "</span>";
					}
				}
				
			}
		
			else if(status == AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber){
				// For a usable password, certificate types get a download link and other types get
				// the masked password controls. A check-in button is appended afterwards in both
				// cases.
				boolean isCertificateEnabled = ResourceUtils.isCertificateType(osType);
				String fileName="certificate";
				if(isCertificateEnabled){
					// A null file name gives the NA marker instead of a download link.
					fileName = ResourceUtils.getCertificateFileName(passwdId);
					if(fileName != null){
						if(isResourceDetails){
							// In resource details the _details variants of the JavaScript
							// functions are used, and the plain ones elsewhere. The same split
							// holds for the copy and show handlers below.
							colValue = "<span class=\"blueLinks\" id="+IAMEncoder.encodeHTMLAttribute(showPasswordId)+" onClick=\"ShowCertificate_details('"+ IAMEncoder.encodeJavaScript(showPasswordId) +"','jsp/xmlhttp/DownloadCertificate.jsp?PASSWDID="+passwdId+"&RequestType=downloadCertificate',"+retrievalReason+")\">"+IAMEncoder.encodeHTML(fileName)+"</span>";
						}
						else{
							colValue = "<span class=\"blueLinks\" id="+IAMEncoder.encodeHTMLAttribute(showPasswordId)+" onClick=\"ShowCertificate('"+ IAMEncoder.encodeJavaScript(showPasswordId) +"','jsp/xmlhttp/DownloadCertificate.jsp?PASSWDID="+passwdId+"&RequestType=downloadCertificate',"+retrievalReason+")\">"+IAMEncoder.encodeHTML(fileName)+"</span>";
						}
					}
					else{
						colValue = "<span title=\""+I18NUserUtil.getMsg("java.ReportUtil.Not_Available")+"\">"+I18NUserUtil.getMsg("java.AddAccountAction.NA")+"</span>";
					}
				}
				else{

				// Only this mask is written into the page. No password value appears in the
				// markup, so showing or copying is left to the click handlers.
				String tmpPass 								= 	"****";
				String tmpPass1 							= 	"<img src=\"/themes/passtrix/images/copy_password_disable.gif\">"+"<span class=\"hand\" onmouseover=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.RetrievalReasonToolTip")+"',this)\""+" onmouseout=\"customUnTip(this)\">"+"####"+"</span>";

								
				// For a user-check row, retrieval is blocked when the RETRIEVE_PASSWORD setting is
				// off or the user lacks the PASSRETRIVEDFORAUTOLOGON option. This test comes
				// first, so a remote-app-only share with retrieval off shows the general retrieval
				// tooltip, not the remote-app one.
				if((isUserCheck) && ((!PMPUtils.isSettingEnabled("RETRIEVE_PASSWORD")) || (!PMPUtils.isUserOptionEnabled(Long.valueOf(userId), "PASSRETRIVEDFORAUTOLOGON")))){
					colValue = tmpPass1;
				}
				else if(isUserCheck && isRemoteAppOnlyShare){
					String tmpRemoteAppPass 							= 	"<img src=\"/themes/passtrix/images/copy_password_disable.gif\">"+"<span class=\"hand\" onmouseover=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.RemoteAppRetrievalReasonToolTip")+"',this)\""+" onmouseout=\"customUnTip(this)\">"+"####"+"</span>";
					colValue = tmpRemoteAppPass;
				}
				else{
				 	// Consulted only in the non-IE markup of the list view below.
				 	boolean retrievalHelpDesk = HelpDeskUtil.isRetrievalHelpDeskEnabled(userId);

				 	if(isResourceDetails){
						// In resource details, IE gets the copy icon as a div and other browsers
						// get an img. A null browserType counts as not IE.
						if(browserType != null && browserType.equals("IE")){
						colValue = "<span > <div class=\"hand icon-copy iconlf\" id=\"retrievepass"+ rowIdx +"\" onClick=\"CopyPassword_details('retrievepass"+rowIdx+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+")\" onMouseOver=\"Tip('"+I18NUserUtil.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard")+"',this,'bottom');\" onmouseout=\"customUnTip(this)\" ></div>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Hide_Password")+"',this);\" onmouseout=\"customUnTip(this)\"  class=hide onClick=\"ShowPass_details("+rowIdx+",'"+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(sysName))+"','"+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(accountName))+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showDummyPasswordId)+"\"></span>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Show_Password")+"',this);\" onmouseout=\"customUnTip(this)\"  class=hand onClick=\"ShowPass_details("+rowIdx+",'"+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(sysName))+"','"+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(accountName))+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showPasswordId)+"\">"+ IAMEncoder.encodeHTML(tmpPass)+" </span>"+"<img src=\"themes/passtrix/images/show.gif\" id=\""+rowIdx+"\" class=\"hide\" onClick=\"ShowPass_UserAccount("+rowIdx+");\"></span>";
						}
						else{
						 colValue = "<span > <img src=\"themes/passtrix/images/copy_password.gif\" id=\"retrievepass"+ rowIdx +"\" onClick=\"CopyPassword_details('retrievepass"+rowIdx+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+")\"  class=\"hand\" onMouseOver=\"Tip('"+I18NUserUtil.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard")+"',this,'bottom');\" onmouseout=\"customUnTip(this)\"  >"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Hide_Password")+"',this);\" onmouseout=\"customUnTip(this)\"  class=hide onClick=\"ShowPass_details("+rowIdx+",'"+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(sysName))+"','"+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(accountName))+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showDummyPasswordId)+"\"></span>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Show_Password")+"',this);\" onmouseout=\"customUnTip(this)\"  class=hand onClick=\"ShowPass_details("+rowIdx+",'"+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(sysName))+"','"+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(accountName))+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showPasswordId)+"\">"+ IAMEncoder.encodeHTML(tmpPass)+" </span>"+"<img src=\"themes/passtrix/images/show.gif\" id=\""+rowIdx+"\" class=\"hide\" onClick=\"ShowPass_UserAccount("+rowIdx+");\"></span>";
						}
				 	}
						 else{
						if(browserType != null && browserType.equals("IE")){
						colValue = "<span > <div class=\"hand icon-copy iconlf\" id=\"retrievepass"+ rowIdx +"\" onClick=\"CopyPassword('retrievepass"+rowIdx+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+")\" onMouseOver=\"Tip('"+I18NUserUtil.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard")+"',this,'bottom');\" onmouseout=\"customUnTip(this)\"  ></div>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Hide_Password")+"',this);\" onmouseout=\"customUnTip(this)\"  class=hide onClick=\"ShowPass_UserAccount('"+IAMEncoder.encodeJavaScript(showDummyPasswordId)+"','"+IAMEncoder.encodeJavaScript(showPasswordId)+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showDummyPasswordId)+"\"></span>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Show_Password")+"',this);\" onmouseout=\"customUnTip(this)\"  class=hand onClick=\"ShowPass_UserAccount('"+IAMEncoder.encodeJavaScript(showDummyPasswordId)+"','"+IAMEncoder.encodeJavaScript(showPasswordId)+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showPasswordId)+"\">"+ IAMEncoder.encodeHTML(tmpPass)+" </span>"+"<img src=\"themes/passtrix/images/show.gif\" id=\""+rowIdx+"\" class=\"hide\" onClick=\"ShowPass_UserAccount("+rowIdx+");\"></span>";
					}else{
					 if(retrievalReason && retrievalHelpDesk){
						colValue = "<span><div class=\"hand icon-copy iconlf\" id=\"retrievepass"+ rowIdx +"\" onClick=\"CopyPassword('retrievepass"+rowIdx+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+")\" onMouseOver=\"Tip('"+I18NUserUtil.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard")+"',this,'bottom');\" onmouseout=\"customUnTip(this)\" ></div>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Hide_Password")+"',this);\" onmouseout=\"customUnTip(this)\"  class=hide onClick=\"ShowPass_UserAccount('"+IAMEncoder.encodeJavaScript(showDummyPasswordId)+"','"+IAMEncoder.encodeJavaScript(showPasswordId)+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showDummyPasswordId)+"\"></span>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Show_Password")+"',this);\" onmouseout=\"customUnTip(this)\"  class=hand onClick=\"ShowPass_UserAccount('"+IAMEncoder.encodeJavaScript(showDummyPasswordId)+"','"+IAMEncoder.encodeJavaScript(showPasswordId)+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showPasswordId)+"\">"+ IAMEncoder.encodeHTML(tmpPass)+" </span>"+"<img src=\"themes/passtrix/images/show.gif\" id=\""+rowIdx+"\" class=\"hide\" onClick=\"ShowPass_UserAccount("+rowIdx+");\"></span>";
					 }
					 else if(retrievalReason){

					 colValue = "<span><div class=\"hand icon-copy iconlf\"  id=\"retrievepass"+ rowIdx +"\" onClick=\"CopyPassword('retrievepass"+rowIdx+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+")\" onMouseOver=\"Tip('"+I18NUserUtil.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard")+"',this,'bottom');\" onmouseout=\"customUnTip(this)\" ></div>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Hide_Password")+"',this);\" onmouseout=\"customUnTip(this)\"  class=hide onClick=\"ShowPass_UserAccount('"+IAMEncoder.encodeJavaScript(showDummyPasswordId)+"','"+IAMEncoder.encodeJavaScript(showPasswordId)+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showDummyPasswordId)+"\"></span>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Show_Password")+"',this);\" onmouseout=\"customUnTip(this)\"  class=hand onClick=\"ShowPass_UserAccount('"+IAMEncoder.encodeJavaScript(showDummyPasswordId)+"','"+IAMEncoder.encodeJavaScript(showPasswordId)+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showPasswordId)+"\">"+ IAMEncoder.encodeHTML(tmpPass)+" </span>"+"<img src=\"themes/passtrix/images/show.gif\" id=\""+rowIdx+"\" class=\"hide\" onClick=\"ShowPass_UserAccount("+rowIdx+");\"></span>";
					 }
					 else{
						// Without a retrieval reason, the copy div also carries the
						// copy_password_to_clipboard class.
						colValue = "<span><div class=\"hand icon-copy iconlf copy_password_to_clipboard\" id=\"retrievepass"+ rowIdx +"\"  onClick=\"CopyPassword('retrievepass"+rowIdx+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+")\" onMouseOver=\"Tip('"+I18NUserUtil.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard")+"',this,'bottom');\" onmouseout=\"customUnTip(this)\"></div>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Hide_Password")+"',this);\" onmouseout=\"customUnTip(this)\" class=hide onClick=\"ShowPass_UserAccount('"+IAMEncoder.encodeJavaScript(showDummyPasswordId)+"','"+IAMEncoder.encodeJavaScript(showPasswordId)+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showDummyPasswordId)+"\"></span>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Show_Password")+"',this);\" onmouseout=\"customUnTip(this)\" class=hand onClick=\"ShowPass_UserAccount('"+IAMEncoder.encodeJavaScript(showDummyPasswordId)+"','"+IAMEncoder.encodeJavaScript(showPasswordId)+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showPasswordId)+"\">"+ IAMEncoder.encodeHTML(tmpPass)+" </span>"+"<img src=\"themes/passtrix/images/show.gif\" id=\""+rowIdx+"\" class=\"hide\" onClick=\"ShowPass_UserAccount("+rowIdx+");\"></span>";
					 }
					}
					 }
			  }
				}
				// The check-in button is appended after whatever the cell already holds, including
				// the certificate link, the NA marker and the disabled "####" form. It is offered
				// unless this node is a slave or MSSQL slave with the secondary-server restriction
				// on. Unlike the three states above, this test does not consult isHelpDeskSDP.
				if(!(isSlave|isMSSQLSlave) || (!restrictPwdAcsSecSrvrAcsCtrl)){	
					colValue= colValue+"<span id=\"PasswordCheckinBtn\" class=\"prlabel checkin\" onClick=\"centreDialog('/PasswordCheckin.cc?RESOURCEID="+resourceId+"&ACCID="+accountId+"&PASSWDID="+passwdId+"&RESNAME="+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(sysName))+"&ACCNAME="+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(accountName))+"&ROWID="+rowIdx+"&OSTYPE="+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(osType))+"&ISUSERCHECK="+isUserCheck+"&ISRESOURCEDETAILS="+ isResourceDetails +"','title="+I18NUserUtil.getMsg("java.AccessControlUtils.Password_Checkin")+param+"', 400);\"\">"+I18NUserUtil.getMsg("jsp.PasswordCheckin.Check_In")+"</span> ";
				}else{
					colValue= colValue+"<img src=\"/themes/passtrix/images/copy_password_disable.gif\">"+"<span id=\"PasswordCheckinBtn\" class=\"prlabel checkin hand\""+" onmouseover=\"Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in")+"',this)\""+" onmouseout=\"customUnTip(this)\">"+
					I18NUserUtil.getMsg("jsp.PasswordCheckin.Check_In")+"</span>";
				}
			}
			
		}
		else if(passwordStatus == AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber){
			// Reached only when no request is required. Neither copy nor show is offered, only a
			// disabled icon and an "In Use" label with a tooltip.
			colValue = "<img src=\"/themes/passtrix/images/copy_password_disable.gif\">"+
			"<span style=\"color:#FF0000;\" onmouseover=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Password_is_currently_used_by")+"',this)\" onmouseout=\"customUnTip(this)\">"+I18NUserUtil.getMsg("java.AccessControlUtils.In_Use")+"</span>";
		}
		
		else{
			// Direct access renders the same certificate and password controls as a usable
			// checked-out password, but never appends a check-in button.
			boolean isCertificateEnabled = ResourceUtils.isCertificateType(osType);
			String fileName="certificate";
			if(isCertificateEnabled){
				fileName = ResourceUtils.getCertificateFileName(passwdId);
				if(fileName != null){	
					if(isResourceDetails){
						colValue = "<span class=\"blueLinks\" id="+IAMEncoder.encodeHTMLAttribute(showPasswordId)+" onClick=\"ShowCertificate_details('"+ IAMEncoder.encodeJavaScript(showPasswordId) +"','jsp/xmlhttp/DownloadCertificate.jsp?PASSWDID="+passwdId+"&RequestType=downloadCertificate',"+retrievalReason+")\">"+IAMEncoder.encodeHTML(fileName)+"</span>";
					}
					else{
						colValue = "<span class=\"blueLinks\" id="+IAMEncoder.encodeHTMLAttribute(showPasswordId)+" onClick=\"ShowCertificate('"+ IAMEncoder.encodeJavaScript(showPasswordId) +"','jsp/xmlhttp/DownloadCertificate.jsp?PASSWDID="+passwdId+"&RequestType=downloadCertificate',"+retrievalReason+")\">"+IAMEncoder.encodeHTML(fileName)+"</span>";
					}
				}
				else{
					colValue = "<span title=\""+I18NUserUtil.getMsg("java.ReportUtil.Not_Available")+"\">"+I18NUserUtil.getMsg("java.AddAccountAction.NA")+"</span>";
				}
			}
			else{

			String tmpPass 								= 	"****";
			String tmpPass1 							= 	"<img src=\"/themes/passtrix/images/copy_password_disable.gif\">"+"<span class=\"hand\" onmouseover=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.RetrievalReasonToolTip")+"',this)\""+" onmouseout=\"customUnTip(this)\">"+"####"+"</span>";

			// This is the same retrieval gate as in the checked-out branch. It likewise takes
			// precedence over the remote-app-only check.
			if((isUserCheck) && ((!PMPUtils.isSettingEnabled("RETRIEVE_PASSWORD")) || (!PMPUtils.isUserOptionEnabled(Long.valueOf(userId), "PASSRETRIVEDFORAUTOLOGON")))){
				colValue = tmpPass1;
			}
			else if(isUserCheck && isRemoteAppOnlyShare){
				String tmpRemoteAppPass 							= 	"<img src=\"/themes/passtrix/images/copy_password_disable.gif\">"+"<span class=\"hand\" onmouseover=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.RemoteAppRetrievalReasonToolTip")+"',this)\""+" onmouseout=\"customUnTip(this)\">"+"####"+"</span>";
				colValue = tmpRemoteAppPass;
				}
			else{
				if(isResourceDetails){
					if(browserType != null && browserType.equals("IE")){
					// The regex "\\\\" matches one backslash and the replacement "\\\\\\\\" writes
					// two, so an account name such as DOM\admin reaches the encoders as
					// DOM\\admin. Only this IE resource-details markup does this. Because
					// replaceAll is called on accountName, accountName must be non-null whenever
					// this path is taken.
					colValue =  "<span > <div class=\"hand icon-copy iconlf\" id=\"retrievepass"+ rowIdx +"\" onClick=\"CopyPassword_details('retrievepass"+rowIdx+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+")\" onMouseOver=\"Tip('"+I18NUserUtil.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard")+"',this,'bottom');\" onmouseout=\"customUnTip(this)\" ></div>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Hide_Password")+"',this);\" onmouseout=\"customUnTip(this)\"  class=hide onClick=\"ShowPass_details("+rowIdx+",'"+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(sysName,false))+"','"+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(accountName.replaceAll("\\\\","\\\\\\\\"),false))+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showDummyPasswordId)+"\"></span>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Show_Password")+"',this);\" onmouseout=\"customUnTip(this)\"  class=hand onClick=\"ShowPass_details("+rowIdx+",'"+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(sysName,false))+"','"+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(accountName.replaceAll("\\\\","\\\\\\\\"),false))+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showPasswordId)+"\">"+ IAMEncoder.encodeHTML(tmpPass)+" </span>"+"<img src=\"themes/passtrix/images/show.gif\" id=\""+rowIdx+"\" class=\"hide\" onClick=\"ShowPass_UserAccount("+rowIdx+");\"></span>";
					}
					else{
					 colValue =  "<span ><div class=\"hand icon-copy iconlf copy_password_to_clipboard\" id=\"retrievepass"+ rowIdx +"\" onClick=\"CopyPassword_details('retrievepass"+rowIdx+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+")\"  class=\"hand\" onMouseOver=\"Tip('"+I18NUserUtil.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard")+"',this,'bottom');\" onmouseout=\"customUnTip(this)\" ></div>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Hide_Password")+"',this);\" onmouseout=\"customUnTip(this)\"  class=hide onClick=\"ShowPass_details("+rowIdx+",'"+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(sysName,false))+"','"+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(accountName,false))+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showDummyPasswordId)+"\"></span>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Show_Password")+"',this);\" onmouseout=\"customUnTip(this)\"  class=hand onClick=\"ShowPass_details("+rowIdx+",'"+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(sysName,false))+"','"+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(accountName,false))+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showPasswordId)+"\">"+ IAMEncoder.encodeHTML(tmpPass)+" </span>"+"<img src=\"themes/passtrix/images/show.gif\" id=\""+rowIdx+"\" class=\"hide\" onClick=\"ShowPass_UserAccount("+rowIdx+");\"></span>";
					}
				}else{
					// Consulted only in the non-IE markup below.
					boolean retrievalHelpDesk = HelpDeskUtil.isRetrievalHelpDeskEnabled(userId);	
					if(browserType != null && browserType.equals("IE")){
					colValue =  "<span > <div class=\"hand icon-copy iconlf\" id=\"retrievepass"+ rowIdx +"\" onClick=\"CopyPassword('retrievepass"+rowIdx+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+")\" onMouseOver=\"Tip('"+I18NUserUtil.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard")+"',this,'bottom');\" onmouseout=\"customUnTip(this)\"  ></div>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Hide_Password")+"',this);\" onmouseout=\"customUnTip(this)\"  class=hide onClick=\"ShowPass_UserAccount('"+IAMEncoder.encodeJavaScript(showDummyPasswordId)+"','"+IAMEncoder.encodeJavaScript(showPasswordId)+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showDummyPasswordId)+"\"></span>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Show_Password")+"',this);\" onmouseout=\"customUnTip(this)\"  class=hand onClick=\"ShowPass_UserAccount('"+IAMEncoder.encodeJavaScript(showDummyPasswordId)+"','"+IAMEncoder.encodeJavaScript(showPasswordId)+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showPasswordId)+"\">"+ IAMEncoder.encodeHTML(tmpPass)+" </span>"+"<img src=\"themes/passtrix/images/show.gif\" id=\""+rowIdx+"\" class=\"hide\" onClick=\"ShowPass_UserAccount("+rowIdx+");\"></span>";
					}else{
					if(retrievalReason && retrievalHelpDesk){
						colValue =  "<span><div class=\"hand icon-copy iconlf\" id=\"retrievepass"+ rowIdx +"\" onClick=\"CopyPassword('retrievepass"+rowIdx+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+")\" onMouseOver=\"Tip('"+I18NUserUtil.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard")+"',this,'bottom');\" onmouseout=\"customUnTip(this)\" ></div>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Hide_Password")+"',this);\" onmouseout=\"customUnTip(this)\"  class=hide onClick=\"ShowPass_UserAccount('"+IAMEncoder.encodeJavaScript(showDummyPasswordId)+"','"+IAMEncoder.encodeJavaScript(showPasswordId)+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showDummyPasswordId)+"\"></span>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Show_Password")+"',this);\" onmouseout=\"customUnTip(this)\"  class=hand onClick=\"ShowPass_UserAccount('"+IAMEncoder.encodeJavaScript(showDummyPasswordId)+"','"+IAMEncoder.encodeJavaScript(showPasswordId)+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showPasswordId)+"\">"+ IAMEncoder.encodeHTML(tmpPass)+" </span>"+"<img src=\"themes/passtrix/images/show.gif\" id=\""+rowIdx+"\" class=\"hide\" onClick=\"ShowPass_UserAccount("+rowIdx+");\"></span>";
					}
				 else if(retrievalReason){
					 	colValue = "<span><div class=\"hand icon-copy iconlf\"  id=\"retrievepass"+ rowIdx +"\" onClick=\"CopyPassword('retrievepass"+rowIdx+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+")\" onMouseOver=\"Tip('"+I18NUserUtil.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard")+"',this,'bottom');\" onmouseout=\"customUnTip(this)\" ></div>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Hide_Password")+"',this);\" onmouseout=\"customUnTip(this)\"  class=hide onClick=\"ShowPass_UserAccount('"+IAMEncoder.encodeJavaScript(showDummyPasswordId)+"','"+IAMEncoder.encodeJavaScript(showPasswordId)+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showDummyPasswordId)+"\"></span>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Show_Password")+"',this);\" onmouseout=\"customUnTip(this)\"  class=hand onClick=\"ShowPass_UserAccount('"+IAMEncoder.encodeJavaScript(showDummyPasswordId)+"','"+IAMEncoder.encodeJavaScript(showPasswordId)+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showPasswordId)+"\">"+ IAMEncoder.encodeHTML(tmpPass)+" </span>"+"<img src=\"themes/passtrix/images/show.gif\" id=\""+rowIdx+"\" class=\"hide\" onClick=\"ShowPass_UserAccount("+rowIdx+");\"></span>";
					 } 
					 else{
					 	colValue =  "<span><div class=\"hand icon-copy iconlf copy_password_to_clipboard\" id=\"retrievepass"+ rowIdx +"\" onClick=\"CopyPassword('retrievepass"+rowIdx+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+")\" onMouseOver=\"Tip('"+I18NUserUtil.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard")+"',this,'bottom');\" onmouseout=\"customUnTip(this)\" ></div>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Hide_Password")+"',this);\" onmouseout=\"customUnTip(this)\" class=hide onClick=\"ShowPass_UserAccount('"+IAMEncoder.encodeJavaScript(showDummyPasswordId)+"','"+IAMEncoder.encodeJavaScript(IAMEncoder.encodeJavaScript(showPasswordId))+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showDummyPasswordId)+"\"></span>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Show_Password")+"',this);\" onmouseout=\"customUnTip(this)\" class=hand onClick=\"ShowPass_UserAccount('"+IAMEncoder.encodeJavaScript(showDummyPasswordId)+"','"+IAMEncoder.encodeJavaScript(showPasswordId)+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showPasswordId)+"\">"+ IAMEncoder.encodeHTML(tmpPass)+" </span>"+"<img src=\"themes/passtrix/images/show.gif\" id=\""+rowIdx+"\" class=\"hide\" onClick=\"ShowPass_UserAccount("+rowIdx+");\"></span>";
					 }
				}
			  }
			}
		}
		}
	return colValue;
	}




}
