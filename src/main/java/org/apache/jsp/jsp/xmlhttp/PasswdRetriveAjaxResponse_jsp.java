/*
 * Serves AJAX requests that return a stored password or clear a user's favourite and recent
 * entries, and answers them in plain text. Each request that carries a RequestType parameter first
 * passes a session TOTP check and is then routed by type: a personal password lookup, a shared
 * password retrieval, or removal of favourite entries. Retrieval resolves the account and password
 * ids, asks the authorization helpers whether the password may be used, decides whether the user
 * is limited to auto logon, and consults help desk validation before it reads the password and
 * writes an audit record. Denials are returned as sentinel strings, and any exception inside the
 * handler prints FAILURE.
 */
package org.apache.jsp.jsp.xmlhttp;

import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PasswordUtils;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import org.apache.jasper.runtime.HttpJspBase;

/**
 * The servlet container calls _jspService once per request; the static import sets are filled once
 * and only handed out through the getters.
 */
@SuppressWarnings({"serial"})
public final class PasswdRetriveAjaxResponse_jsp extends HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  // Shared by all requests: it supplies the page context at the start of _jspService and takes it
  // back in the finally block.
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Filled once at class load; getPackageImports and getClassImports return these same set
    // instances.
    _jspx_imports_packages = new java.util.HashSet<>();
    _jspx_imports_packages.add("org.jsoup");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("java.net");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.controller");
    _jspx_imports_packages.add("com.adventnet.tools.prevalent");
    _jspx_imports_packages.add("com.adventnet.passtrix.reports");
    _jspx_imports_packages.add("com.adventnet.persistence");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.util");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_packages.add("com.adventnet.passtrix.sshd");
    _jspx_imports_packages.add("org.jsoup.safety");
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("com.adventnet.passtrix");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.transformer");
    _jspx_imports_packages.add("com.adventnet.passtrix.utils");
    _jspx_imports_packages.add("com.adventnet.i18n");
    _jspx_imports_packages.add("com.adventnet.client.util.web");
    _jspx_imports_packages.add("com.adventnet.ds.query");
    _jspx_imports_packages.add("com.adventnet.passtrix.ldap");
    _jspx_imports_packages.add("java.io");
    _jspx_imports_packages.add("com.adventnet.authentication.util");
    _jspx_imports_packages.add("com.adventnet.passtrix.organization");
    _jspx_imports_packages.add("com.adventnet.passtrix.remote.utils");
    _jspx_imports_packages.add("javax.servlet.http");
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("java.text.SimpleDateFormat");
    _jspx_imports_classes.add("com.adventnet.passtrix.AuditConstants");
    _jspx_imports_classes.add("com.adventnet.passtrix.helpdesk.HelpDeskExceptionConstants");
    _jspx_imports_classes.add("com.adventnet.passtrix.mobileapi.PMPAPIUtil");
    _jspx_imports_classes.add("com.adventnet.passtrix.utils.WebNotificationUtils");
    _jspx_imports_classes.add("org.json.JSONObject");
    _jspx_imports_classes.add("org.json.JSONArray");
    _jspx_imports_classes.add("org.apache.commons.codec.binary.Base64");
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  // Runs once before the first request and caches the expression factory and instance manager
  // taken from the servlet context.
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // The method filter applies only outside error dispatch, so an error forward that uses another
    // HTTP method still reaches the page body.
    if (!javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      final java.lang.String _jspx_method = request.getMethod();
      if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)) {
        response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
        return;
      }
    }

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // Passing true for the session argument makes pageContext.getSession() return a session,
      // which the TOTP attribute lookup below depends on; output uses an 8 KB autoflushing buffer.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write('\n');
 

                    // This inner try catches any Exception from every branch and answers FAILURE,
                    // so the outer handler only sees errors raised outside it.
                    try
                    {
				String reqType;
                    		// Without RequestType nothing more is written, and the response is
                    		// just the two newlines in text/html.
                    		if((null != (reqType = request.getParameter("RequestType"))))
				{
					// Plain text with nosniff is set before any password is printed, so browsers
					// do not treat the returned value as markup.
					response.setContentType("text/plain; charset=utf-8"); 
					response.setHeader("X-Content-Type-Options", "nosniff");
					response.setCharacterEncoding("UTF-8");
					request.setCharacterEncoding("UTF-8");
					String cssPath = System.getProperty("css.path","" + (String)request.getAttribute("THEME_DIR"));
					//Session check for AutoLogon Security(PRC Page)
					java.lang.Object totpst = session.getAttribute("ISTOTPVERIFIED");
					// A missing attribute counts as verified; only a stored Boolean.FALSE stops
					// the request with FAILURE.
					Boolean totpStatus = java.lang.Boolean.TRUE;
					if(totpst!=null)
					{
						totpStatus = (java.lang.Boolean)totpst;
					}
					
					if(!totpStatus)
					{               			
						out.print("FAILURE");
						return;							
					}
					//Session check end
					//getting personal favorite password through Ajax
					if(reqType.equals("RetrivePersonalPassword"))
					{
						// MID is parsed with Long.valueOf; a missing or non-numeric value throws,
						// and the catch below answers FAILURE.
						Long userId =  PersistenceHandler.getUserId(request);
						Long mailId = Long.valueOf(request.getParameter("MID"));
						String personalPassword = UserDefinedFields.getPersonalPassword(userId,mailId);
						out.print(personalPassword) ;
						return ;
					}
					else if(reqType.equals("PasswordRetrived"))
					{
						String name = request.getParameter("resource");
						String account = request.getParameter("account");
						String passwordId = request.getParameter("PASSWDID");
						Long passwdId = null;
						Long accountId = null;
						// This default denial is the answer unless a branch below reads the
						// password or sets another sentinel.
						String password = "____ACCESS___DENIED___";
						// Because && binds tighter than ||, this passes when resource and account
						// are both non-blank, or when PASSWDID alone is non-blank; for example
						// resource "web01" with a blank account and PASSWDID "42" passes.
						if((name!=null && !name.trim().equals("")) && (account!=null && !account.trim().equals("")) || (passwordId!=null && !passwordId.trim().equals("")))
						{
							// A password id wins over names: resource and account are looked up
							// from it, overwriting whatever the request sent.
							if((passwordId!=null && !passwordId.trim().equals("")))
							{
								passwdId = new Long(passwordId);
								account = ResourceUtils.getAccountName(passwdId);
								name = ResourceUtils.getResourceName(passwdId);
								accountId = PersistenceHandler.getResourceId(name,account);
							}
							else
							{
								// A null id means the resource and account pair was not found, and
								// the default denial is returned without an audit entry.
								accountId = PersistenceHandler.getResourceId(name,account);
								if(accountId == null)
								{
									out.print(password);
									return;
								}
								passwdId = PersistenceHandler.getPasswordId(accountId);
							}
								String reason = request.getParameter("REASON");
								String addReason = request.getParameter("ADDREASON");
								Long userId = PersistenceHandler.getUserId(request);
								// The RETRIEVALREASON option decides below whether a default
								// additional reason is filled in and whether the reason goes into
								// the plain audit record.
								boolean retrievalReason = PMPUtils.isUserOptionEnabled(userId,"RETRIEVALREASON");
								String userName = request.getUserPrincipal().getName();
								
								// Both authorization results are computed before any branching;
								// the help desk byte is compared with HelpDeskEntities validation
								// levels further down.
								byte helpdeskStatusValue = AuthorizationUtil.retrievingHelpdeskAuthorizationResult(request,accountId.toString(),passwdId.toString(),account,name);
								String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(),request);
								
								// Only the PASSWORD_CAN_BE_USED state goes on; any other state
								// skips straight to the final print, which returns the default
								// denial.
								byte accessControlStatus = AuthorizationUtil.retrievingAccessControlAuthorizationResult(request,accountId.toString(),passwdId.toString(),account,name);
                                                                
								//if all permissions are satisfied
								if(accessControlStatus == AccessControlUtils.AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber)
								{
									
                                                                        // When the user is not required to give a reason and
                                                                        // gave none, localized "not entered" text is used so
                                                                        // the audit string does not read null.
                                                                        if( (addReason==null || addReason.trim().equals(""))  && !retrievalReason)
									{
										addReason = (I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered"));
									}
									boolean isAutoLogonOnlyAllowed = false;
									// The auto logon restriction is evaluated only when the global
									// RETRIEVE_PASSWORD setting is off or the user lacks the
									// PASSRETRIVEDFORAUTOLOGON option; otherwise it stays false.
									if(!PMPUtils.isSettingEnabled("RETRIEVE_PASSWORD") || !PMPUtils.isUserOptionEnabled(userId,"PASSRETRIVEDFORAUTOLOGON"))
									{
										Long resourceId = PersistenceHandler.getResourceId(name, null) ;
										String userRole = PersistenceHandler.getRoleName(userId);
										// These ids are placed on the request before
										// getAutoLogonHelper is called with that same request.
										request.setAttribute("AUTO_RES_ID", resourceId);
										request.setAttribute("AUTO_ACC_ID", accountId);
										//Allowing autologon only for certain roles and if resourceURL is valid
										String resourceURL = PMPUtils.getresourceURL(resourceId);
										String osType =  PersistenceHandler.getOSType(resourceId) ;
										ArrayList autoLogon = PMPUtils.getAutoLogonHelper(osType, request);
										//role check
										isAutoLogonOnlyAllowed = (userRole.equals("Password User") || userRole.equals("Password Auditor"))
										//valid url-check or configured plugin
										&&  ( (autoLogon!= null && autoLogon.size() > 0) || ClientUtil.validateInput("(?i)(http://|https://|ftp://|www\\.).*",resourceURL) );
									}
									// Users limited to auto logon fall to the else branch, which
									// audits the attempt as forbidden and removes the account from
									// their favourite and recent lists.
									if(!isAutoLogonOnlyAllowed)
									{
										//If Help desk Integration is configured 
										
										if(helpdeskStatusValue != HelpDeskUtil.HelpDeskEntities.HELPDESK_NOT_CONFIGURED.validationLevel)
										{
									
											// The REASON parameter is used as the help desk
											// request id.
											String helpdeskRequestId = reason;
											// "NOT ENTERED" Validation Check Case
											boolean noHelpDeskCheck = false;
					
											HashMap resultMap = null;
											boolean result = false;
											boolean hdAccess = false;
											String auditReason = null;
											// Validation runs when a request id is given or
											// validation is mandatory; otherwise the check is
											// skipped, treated as passed, and the id becomes the
											// localized "not entered" text.
											if(((helpdeskRequestId != null) && !helpdeskRequestId.trim().equals("")) || helpdeskStatusValue == HelpDeskUtil.HelpDeskEntities.HELPDESK_REQUIRED_VALIDATION_MANDATORY.validationLevel)
											{
												helpdeskRequestId = helpdeskRequestId.trim();			                                
												// The result map supplies RESULT, HDACCESS and
												// AUDITREASON; the Boolean values are unboxed into
												// the locals declared above.
												resultMap = HelpDeskUtil.checkViewHelpDesk(helpdeskRequestId,passwdId,userId,"RETRIEVAL");
												result = (Boolean)resultMap.get("RESULT");
												hdAccess = (Boolean)resultMap.get("HDACCESS");
												auditReason = (String)resultMap.get("AUDITREASON");
					
											}
											else
											{
												noHelpDeskCheck = true;
												result = true;
												helpdeskRequestId =I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
											}		 
											// On success the password is read, marked as accessed
											// and added to recent entries, then audited with a
											// reason built from the request id and the additional
											// reason.
											if(result)
											{
												password = PersistenceHandler.getPassword(passwdId) ;
												PersistenceHandler.PasswordAccessed(name, account, userId);	
												PasswordUtils.setRecentPassword(accountId, userId);
												// When validation was skipped auditReason is still
												// null, so that branch leaves it out of the reason
												// text.
												if(noHelpDeskCheck == false)
												{
													reason = auditReason + " - " + (I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")) + ":" + helpdeskRequestId;
													reason = reason + " - " +(I18NUtil.getMsg("java.PasswordRotationUtil.Reason"))+":" + addReason;
												}
												else
												{
													reason = (I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")) + ":" + helpdeskRequestId;
													reason = reason + " - " +(I18NUtil.getMsg("java.PasswordRotationUtil.Reason"))+":" + addReason;
												}
												
												PersistenceHandler.resourceAudit(name, account,userName, ipAddress, AuditConstants.passwordRetrieved,reason,null,helpdeskRequestId);
											}
					
											else
											{
												// A failed validation still releases the password
												// when help desk validation is not required, and the
												// audit records a normal retrieval.
												if(helpdeskStatusValue == HelpDeskUtil.HelpDeskEntities.HELPDESK_NOT_REQUIRED.validationLevel)
												{
													password = PersistenceHandler.getPassword(passwdId) ;
													PersistenceHandler.PasswordAccessed(name, account, userId);	
													PasswordUtils.setRecentPassword(accountId, userId);
													reason = auditReason + " - " + I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":" + helpdeskRequestId;
													reason = reason + " - " +I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+":" + addReason;
													PersistenceHandler.resourceAudit(name, account,userName, ipAddress, AuditConstants.passwordRetrieved,reason,null,helpdeskRequestId);
												}
												else
												{
													// hdAccess only chooses which of two denial
													// sentinels is returned; both cases are audited as a
													// failed retrieval.
													if(hdAccess)
													{
														password = "____ACCESS___DENIED___HELPDESK";
														reason = auditReason + " - " + I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":" + helpdeskRequestId;															
														reason = reason + " - " +I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+":" + addReason;
														PersistenceHandler.resourceAudit(name, account,userName, ipAddress, AuditConstants.passwordRetrieveFailed,reason,null,helpdeskRequestId);
													}
													else
													{
														password = "____ACCESS___DENIED___HELPDESK___ACCESS";
														reason = auditReason + " - " + I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":" + helpdeskRequestId;															
														reason = reason + " - " +I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+":" + addReason;
														PersistenceHandler.resourceAudit(name, account,userName, ipAddress, AuditConstants.passwordRetrieveFailed,reason,null,helpdeskRequestId);									
													}
												}
												
											}
										}
										else
										{
											// With no help desk configured the password is read
											// directly; the user's reason is added to the audit
											// only when RETRIEVALREASON is enabled.
											password = PersistenceHandler.getPassword(passwdId) ;
											PersistenceHandler.PasswordAccessed(name, account, userId);	
											PasswordUtils.setRecentPassword(accountId, userId); 
											
											if(retrievalReason) {
												PersistenceHandler.resourceAudit(name, account,userName, ipAddress, AuditConstants.passwordRetrieved,reason);
											}
											else {
												PersistenceHandler.resourceAudit(name, account,userName, ipAddress, AuditConstants.passwordRetrieved);
											}
										}
									}
									else
									{
										// Forbidden attempts are audited with a localized message
										// and no password is read, so the default denial is
										// printed below.
										PersistenceHandler.resourceAudit(name, account,userName, ipAddress, AuditConstants.accessForbidden,I18NUtil.getMsg("java.PMPAPIUtils.User_attempted_to_retrieve_unauthorized"));
										PasswordUtils.removeFavouritePassword(accountId,userId);
										PasswordUtils.removeRecentPassword(accountId,userId);
									}
								}
								// Every path inside the resolved-account branch ends here,
								// printing either the password or one of the sentinels.
								out.print(password);
								return;
						}
						else
						{
							out.print(password);
							return;							
						}
					}
					else if(reqType.equals("RemoveFavPasswords"))
					{
						// There is no existence check here, and nothing further is printed, so a
						// successful removal replies with only the leading newlines.
						Long userId = PersistenceHandler.getUserId(request);
						String account = request.getParameter("account");
						String name = request.getParameter("resource");
						Long accountId = null;
						accountId = PersistenceHandler.getResourceId(name,account);
						PasswordUtils.removeFavouritePassword(accountId,userId);
						PasswordUtils.removeRecentPassword(accountId,userId);
					}
				}
			}
			catch (Exception ex)
			{
				// The caught exception is printed to standard error and the client only sees
				// FAILURE.
				out.print("FAILURE");
				ex.printStackTrace();
				return;
			}

    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly; other throwables discard unsent buffered output,
      // or flush it if the response is already committed, before the page context handles them.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every exit, including the early returns inside the handler, so the page context is
      // always given back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
