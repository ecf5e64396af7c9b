/*
 * Decides how row-level menu items look and act in several table views by adding icons, tooltips,
 * CSS classes and connection URLs to the JSON options that the parent menu handler builds.
 * getExtraOptions starts from the parent's options and picks a branch by the view's unique id
 * prefix and the menu item id. It reads row values from the transformer context and writes keys
 * such as url, class, action and onMouseOverMethod back into the same JSONObject. Numeric access
 * codes become access labels through getAccessType, and a resource's sync type decides which
 * auto-logon link it gets, with isSSHAutoLogonAllowedForSyncType as one of the tests. An exception
 * inside the branching is printed, and the options built so far are still returned.
 */
package com.adventnet.passtrix.menuhandler;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.persistence.Row;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * Menu handler whose real work is in getExtraOptions; handleMenuItem defers to the parent, and
 * initMenuHandler and getRenderingAttrForMenu add nothing.
 */
public class HomeMenuHandler extends PMPEmberMenuHandler {

	/**
	 * Access codes that getAccessType maps to "complete"; "0" is tested first, so it yields
	 * "owned".
	 */
	private static String[] complete = { "0", "1", "2", "3", "4" };
	private static List completeList = Arrays.asList(complete);

	/**
	 * Access codes mapped to "readwrite"; any other non-null code outside both lists becomes
	 * "readonly".
	 */
	private static String[] readwrite = { "7", "8", "11", "12", "15", "16" };
	private static List readwriteList = Arrays.asList(readwrite);

	/**
	 * Keys for looking up row values in the transformer context; the Ptrx_UserGroup ones are
	 * table-qualified column names.
	 */
	public static String iPTRX_ATYPE = "PTRX_ATYPE";
	public static String iPTRX_RNAME = "PTRX_RNAME";
	public static String iPTRX_DESC = "PTRX_DESC";
	public static String iPTRX_DNSN = "PTRX_DNSN";
	public static String iPTRX_LOTN = "PTRX_LOTN";
	public static String iPTRX_DEPT = "PTRX_DEPT";
	public static String iPTRX_LNAME = "PTRX_LNAME";
	public static String iPTRX_RID = "PTRX_RID";
	public static String iPTRX_AID = "PTRX_AID";
	public static String iPTRX_OSTYPE = "PTRX_OSTYPE";
	public static String iPTRX_RURL = "PTRX_RURL";
	public static String iPTRX_NOTES = "PTRX_NOTES";
	public static String iPTRX_SSHFILE = "FILENAME";
	public static String iUSERGROUPID = "Ptrx_UserGroup.USERGROUPID";
	public static String iGROUPNAME = "Ptrx_UserGroup.GROUPNAME";
	public static String iMAILID = "MID";

	/**
	 * Maps an access code string to a label: "0" gives "owned", "1" to "4" give "complete", "7",
	 * "8", "11", "12", "15" and "16" give "readwrite", any other code such as "5" or "9" gives
	 * "readonly", and null gives "complete". Callers pass the toString of an Integer or Long
	 * column, so Integer 12 becomes "12" and then "readwrite".
	 */
	public static String getAccessType(String access) throws Exception {
		String accessType = "complete";
		if (access != null) {
			if (access.equals("0")) {
				accessType = "owned";
			} else if (completeList.contains(access)) {
				accessType = "complete";
			} else if (readwriteList.contains(access)) {
				accessType = "readwrite";
			} else {
				accessType = "readonly";
			}
		}
		return accessType;
	}

	/**
	 * No setup is done here; all work happens per call in getExtraOptions.
	 */
	public void initMenuHandler(ViewContext vc) {

	}

	@Override
	public JSONObject getExtraOptions(String menuItemId, ViewContext vc,
			TransformerContext context) throws Exception {

		// Starts from the parent's options, so keys set below add to or override them rather than
		// replace the whole object.
		JSONObject menuDetails = super.getExtraOptions(menuItemId, vc, context);

		TableTransformerContext tableContext = null;
		String viewName = vc.getUniqueId();
		HttpServletRequest request = vc.getRequest();

		// One try covers every branch: a failed lookup or a bad cast of a row value stops further
		// changes, but the partly filled menuDetails is still returned.
		try {
			// Resource group rows carry the resource id, account id and resource name used by both
			// menu items below.
			if (viewName.startsWith("ResourceGroupHomeFilter")) {
				Long resourceId = (Long) context
						.getAssociatedPropertyValue(iPTRX_RID);
				Long accountId = (Long) context
						.getAssociatedPropertyValue(iPTRX_AID);
				String sysName = (String) context
						.getAssociatedPropertyValue(iPTRX_RNAME);
				if (menuItemId.equals("ResourceNameAccountDisplayMenuItem")) {
					String accessType = null;
					// How the access value arrives depends on the database: on MSSQL a non-null
					// SAT column is mapped through getAccessType, otherwise PTRX_ATYPE is read as
					// a label string.
					if (PersistenceHandler.isMSSQL) {
						if (context.getAssociatedPropertyValue("SAT") != null) {
							Object getObj = context
									.getAssociatedPropertyValue("SAT");
							accessType = getObj.toString();
							accessType = getAccessType(accessType);
						} else {
							accessType = (String) context
									.getAssociatedPropertyValue("PTRX_ATYPE");
						}
					} else if (PersistenceHandler.isPGSQL) {
						// On PostgreSQL PTRX_ATYPE may come back as an Integer or a Long; both are
						// turned into decimal text and mapped, e.g. Long 7 becomes "7" and then
						// "readwrite".
						if (context.getAssociatedPropertyValue("PTRX_ATYPE") instanceof Integer) {
							Integer getObj = (Integer) context
									.getAssociatedPropertyValue("PTRX_ATYPE");
							accessType = getObj.toString();
							accessType = getAccessType(accessType);
						} else if (context
								.getAssociatedPropertyValue("PTRX_ATYPE") instanceof Long) {
							Long getObj = (Long) context
									.getAssociatedPropertyValue("PTRX_ATYPE");
							accessType = getObj.toString();
							accessType = getAccessType(accessType);
						} else {
							accessType = (String) context
									.getAssociatedPropertyValue("PTRX_ATYPE");
						}
					} else {
						// On other databases a non-null PTRX_ATYPE that is not a String ends up as
						// complete access.
						if (context
								.getAssociatedPropertyValue(iPTRX_ATYPE) instanceof String) {
							accessType = (String) context
									.getAssociatedPropertyValue(iPTRX_ATYPE);
						} else {
							Object getObj = context
									.getAssociatedPropertyValue(iPTRX_ATYPE);
							accessType = getObj.toString();
							accessType = "complete";
						}

					}

					menuDetails.put("icon",
							"themes/passtrix/images/system-monitor.png");
					// The resource name is HTML-encoded before it joins the localized title, so
					// the name cannot add markup to the title.
					menuDetails.put("title", I18NUserUtil
							.getMsg("jsp.resources.CreateResource.Account_Details")
							+ " - " + IAMEncoder.encodeHTML(sysName));
					// Hover calls the client-side getOwnerName with the resource id, and mouse-out
					// clears the tip with UnTip.
					menuDetails.put("onMouseOverMethod", "getOwnerName('"
							+ resourceId + "',this)");
					menuDetails.put("onMouseOutMethod", "UnTip(this)");

					// Default icon class; it is replaced below for readonly and readwrite access,
					// while complete and owned access keep the computer icon.
					menuDetails.put("iconClass", "icon-computer iconlf");
					menuDetails.put("displayName", sysName);

                    if (accessType != null && accessType.equalsIgnoreCase("readonly")) {
                        menuDetails.put("iconClass", "icon-pwd-viewonly iconlf");
                    } else if (accessType != null && accessType.equalsIgnoreCase("readwrite")) {
                        menuDetails.put("iconClass", "icon-pwd-modify-1 iconlf");
                    }
				} else if (menuItemId.equals("connectAutoLogonMenuItem")) {
					// The resource's sync type chooses the auto-logon link through this else-if
					// chain; a type that matches no branch gets a disabled button with a
					// not-applicable tip and no url.
					String sync = PersistenceHandler.getSyncType(resourceId);
					String cssClass = "icon-open-connection iconlf";
					if (sync.startsWith("windows")) {
						String url = "/AutoLogonHelperList.cc?HOSTID="
								+ resourceId;
						// A String PTRX_ATYPE is passed on as it is, and any other value as
						// complete; it is URL-encoded because it is appended to the query string.
						String accessType = "readonly";
						if (context.getAssociatedPropertyValue(iPTRX_ATYPE) instanceof String) {
							accessType = (String) context
									.getAssociatedPropertyValue(iPTRX_ATYPE);
						} else {
							accessType = "complete";
						}
						url += ("&accessType=" + IAMEncoder
								.encodeURL(accessType));
						// Domain auto-logon needs at least two windowsdomain resources; with a
						// count of 0 or 1 the button is disabled with a tip and no url is set.
						if (sync.equalsIgnoreCase("windowsdomain")
								&& PersistenceHandler.getResourceCount(sync) <= 1) {
							menuDetails
									.put("onMouseOverMethod",
											"Tip('"
													+ I18NUserUtil
															.getMsg("java.remoteConnection.atleast_two_windows_domain_required")
													+ "',this);");
							menuDetails.put("onMouseOutMethod", "UnTip(this);");
							menuDetails.put("class", cssClass + " disable");
						} else {
							menuDetails.put("url", url);
							menuDetails.put("viewModel", "autoLogonModel");
							menuDetails.put("action", "invokeMenuAction");
							menuDetails.put("class", cssClass);
							menuDetails.put("onSuccessFunc",
									"autoLogonOnsuccess");
						}
					} else if (isSSHAutoLogonAllowedForSyncType(sync)) {
						String url = "/AutoLogonHelperList.cc?HOSTID="
								+ resourceId;
						if (accountId != null) {
							url += ("&ACCID=" + accountId);
						}
						menuDetails.put("url", url);
						menuDetails.put("viewModel", "autoLogonModel");
						menuDetails.put("action", "invokeMenuAction");
						menuDetails.put("class", cssClass);
						menuDetails.put("onSuccessFunc", "autoLogonOnsuccess");
					}
					// MSSQL Server resources get a connection button
					else if ("mssql".equalsIgnoreCase(sync)) {
						String url = "/AutoLogonHelperList.cc?HOSTID="
								+ resourceId;
						menuDetails.put("url", url);
						menuDetails.put("viewModel", "autoLogonModel");
						menuDetails.put("action", "invokeMenuAction");
						menuDetails.put("class", cssClass);
						menuDetails.put("onSuccessFunc", "autoLogonOnsuccess");
					} else if ("ciscoios".equalsIgnoreCase(sync)) {
						String url = "/AutoLogonHelperList.cc?HOSTID="
								+ resourceId;
						menuDetails.put("url", url);
						menuDetails.put("viewModel", "autoLogonModel");
						menuDetails.put("action", "invokeMenuAction");
						menuDetails.put("class", cssClass);
						menuDetails.put("onSuccessFunc", "autoLogonOnsuccess");
					} else {
						menuDetails.put(
								"onMouseOverMethod",
								"Tip('"
										+ I18NUserUtil
												.getMsg("java.CustomImportResourcesAction.Not_Applicable")
										+ "',this);");
						menuDetails.put("onMouseOutMethod", "UnTip(this);");
						menuDetails.put("class", cssClass + " disable");
					}
					//                  HTTPS URL Support
					if (!menuDetails.has("url")
							&& AutoLogonHelperUtil.isAutoLogonInResource(
									"HTTPS Gateway", resourceId)
							&& request
									.isUserInRole(Roles.FeatureRole
											.get("HttpsProxyConnection").roleName)) {
						String resUrl = PMPUtils.getresourceURL(resourceId);
						// A null or empty resource URL leaves the earlier disabled state in place.
						if (resUrl != null && !"".equals(resUrl)) {
							String url = "/AutoLogonHelperList.cc?HOSTID="
									+ resourceId;
							// ISACCOUNTEMPTY=TRUE tells the helper list that the row has no
							// account.
							if (accountId == null) {
								url += "&ISACCOUNTEMPTY=TRUE";
							}
							menuDetails.put("url", url);
							menuDetails.put("viewModel", "autoLogonModel");
							menuDetails.put("action", "invokeMenuAction");
							menuDetails.put("class", cssClass);
							menuDetails
									.put("onSuccessFunc", "autoLogonOnsuccess");
							// The earlier not-applicable or domain tip is dropped because the
							// button is now active; class was reset above without the disable
							// suffix.
							menuDetails.remove("onMouseOverMethod");
						}
					}
				}
			} else if (viewName.startsWith("GroupPasswords")
					|| viewName.startsWith("FavouritePasswords")
					|| viewName.startsWith("FavouritePasswordsInMainDashBoard")
					|| viewName.startsWith("RecentPasswords")
					|| "BulkEditSearchResult".equals(viewName)
					|| viewName.startsWith("PasswordGroupView")
					|| viewName.startsWith("PasswordGroupViewKey")
					|| viewName.startsWith("UserFolders")) {
				// These password-list views are table-backed, so the context is cast to
				// TableTransformerContext.
				tableContext = (TableTransformerContext) context;
				tableContext.getRenderedAttributes();
				context.getRowIndex();

				Long resourceId = (Long) context
						.getAssociatedPropertyValue(iPTRX_RID);
				Long accountId = (Long) context
						.getAssociatedPropertyValue(iPTRX_AID);
				String osType = (String) context
						.getAssociatedPropertyValue(iPTRX_OSTYPE);
				String resourceURL = (String) context
						.getAssociatedPropertyValue(iPTRX_RURL);
				// The account name is looked up by id for the %ACCOUNT_NAME% placeholder.
				String accountName = PMPUtils.getAccountName(accountId);
				String sysName = (String) context
						.getAssociatedPropertyValue(iPTRX_RNAME);

				if (resourceURL == null) {
					resourceURL = "";
				} else {
					String dnsName = ResourceUtils.getDNSName(resourceId);
					resourceURL = resourceURL.replaceAll(
							"\\%RESOURCE_NAME\\%",
							ClientUtil.escapeString(sysName));
					resourceURL = resourceURL.replaceAll("\\%DNS_NAME\\%",
							ClientUtil.escapeString(dnsName));
					resourceURL = resourceURL.replaceAll(
							"\\%ACCOUNT_NAME\\%",
							ClientUtil.escapeString(accountName));
				}

				String url = null;
				String cssClass = "icon-open-connection iconlf ";

				// Each row's resource and account ids are put on the request as AUTO_RES_ID and
				// AUTO_ACC_ID, so every rendered row overwrites the values of the previous row.
				request.setAttribute("AUTO_RES_ID", resourceId);
				request.setAttribute("AUTO_ACC_ID", accountId);

                if (menuItemId.equals("connectAutoLogonMenuItem")) {
                    // Without an account there is nothing to log on with, so the button is
                    // disabled with a tip.
                    if (accountId == null) {
                        menuDetails.put("onMouseOverMethod", "Tip('"
                                + I18NUserUtil.getMsg("java.favoutrites.NoAccount_available") + "',this);");
                        menuDetails.put("onMouseOutMethod", "UnTip(this);");
                        menuDetails.put("class", cssClass + " disable");
                    } else {
                        String accessType = "readonly";
                        if (context.getAssociatedPropertyValue(iPTRX_ATYPE) instanceof String) {
                            accessType = (String) context.getAssociatedPropertyValue(iPTRX_ATYPE);
                        } else {
                            accessType = "complete";
                        }
                        // The wrapper URL carries the host, account, OS type and the substituted
                        // resource URL; the resource URL and access type are URL-encoded because
                        // they may contain characters such as & or /.
                        url = "/AutoLogonHelperListWrapper.ec?HOSTID="
                                + resourceId + "&ACCID=" + accountId
                                + "&OSTYPE=" + osType + "&resourceURL="
                                + IAMEncoder.encodeURL(resourceURL);
                        url = url + ("&accessType=" + IAMEncoder.encodeURL(accessType));
                        menuDetails.put("url", url);
                        menuDetails.put("viewModel", "autoLogonModel");
                        menuDetails.put("action", "invokeMenuAction");
                        menuDetails.put("class", cssClass);
                        menuDetails.put("onSuccessFunc", "autoLogonOnsuccess");
                    }
                }
                // This is a separate if rather than an else-if, so the private key item is handled
                // on its own, apart from the connect item.
                if (menuItemId.equals("sshPrivateKeyMenuItem")) {
                    String cssClassName = "icon-keyaction iconlf";
                    if (accountId == null) {
                        menuDetails.put("onMouseOverMethod",
                                "Tip('" + I18NUserUtil.getMsg("java.favoutrites.NoAccount_available") + "',this);");
                        menuDetails.put("onMouseOutMethod", "UnTip(this);");
                        menuDetails.put("class", cssClass + " disable");
                    } else {
                        // Access control is checked for the current user against the account's
                        // password.
                        Long userId = AuthUtil.getUserCredential().getUserId();
                        Long passwdId = PersistenceHandler.getPasswordId(accountId);
                        int status = AccessControlUtils.isChangePasswordAllowed(passwdId, userId);
                        boolean accessControlApprovedOrNotRequired = true;
                        // Raise-request, waiting-for-approval, checkout and already-in-use states
                        // all block the key action; any other status lets it through.
                        if(status == AccessControlUtils.AccessControlState.RAISE_REQUEST.stateIndentificationNumber
                            || status == AccessControlUtils.AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber
                            || status == AccessControlUtils.AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber
                            || status == AccessControlUtils.AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber)
                        {
                            accessControlApprovedOrNotRequired = false;
                        }
                        if (accessControlApprovedOrNotRequired) {
                            // The key action is enabled only when the sync type derived from the
                            // OS type supports PKI and private keys are enabled for that OS type.
                            if (ResourceUtils.isPKIEnabledResType(ResourceUtils.getSyncType(osType)) && ResourceUtils.isPrivateKeyEnabledForResType(osType) && accountId != null) {
                                String action = "userViewAction";
                                String title = I18NUserUtil.getMsg("jsp.resources.EditResource.Private_key");
                                menuDetails.put("action", action);
                                menuDetails.put("cssClass", cssClassName);
                                menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
                                menuDetails.put("onMouseOutMethod", "UnTip(this);");
                            } else {
                                menuDetails.put("cssClass", cssClassName + " disable");
                                menuDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil
                                        .getMsg("java.formController.key_action_not_supported") + "',this);");
                                menuDetails.put("onMouseOutMethod", "UnTip(this);");
                            }
                        } else {
                            menuDetails.put("cssClass", cssClassName + " disable");
                            menuDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil
                                    .getMsg("java.PkiDataIntegrationUtil.key_operation_not_done_Access_control") + "',this);");
                            menuDetails.put("onMouseOutMethod", "UnTip(this);");
                        }
                    }
                }
            } else if (viewName.startsWith("AzureADSyncScheduleView")) {
				// A null context is rendered as a button with btn classes, and a non-null one as a
				// delete icon on the row.
				if (menuItemId.equals("DeleteAzureUserSyncMenu")) {

					if (context == null) {
						request.getParameter("TYPE");
						String action = "invokeMenuAction";
						String cssClass = "btn btn-default";
						String title = null;
						// On a slave server the button gets no action, a disabled class and an
						// explanatory tip.
						if (ClientUtil.isSlave()) {
							action = "";
							cssClass += " disabled";
							title = I18NUserUtil
									.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
						}

						menuDetails.put("action", action);
						menuDetails.put("cssClass", cssClass);
						menuDetails.put("onMouseOverMethod", "Tip('" + title
								+ "',this);");
						menuDetails.put("onMouseOutMethod", "UnTip(this);");
					} else {
						String cssClass = "iconlf icon-delete";
						menuDetails.put("class", cssClass);
						menuDetails.put("onMouseOverMethod", "Tip('"
								+ I18NUserUtil.getMsg("pmp.mid.Delete_Sync")
								+ "',this);");
						menuDetails.put("onMouseOutMethod", "UnTip(this);");
						menuDetails.put("action", "invokeMenuAction");
					}
				}

			}
			// The checks from here on are plain ifs, so they run after the else-if chain above
			// whatever it matched.
			if (viewName.startsWith("PadminUserGroupView")) {
				if (menuItemId.equals("PadminUserGroupListItem")) {
					String sysName = (String) context
							.getAssociatedPropertyValue(iGROUPNAME);
					menuDetails.put("icon",
							"themes/passtrix/images/system-monitor.png");
					menuDetails.put("iconClass", "icon-usergroup  iconlf");
					menuDetails.put("displayName", sysName);

				}
			}

			// Edit item for the user-defined account views; each view maps to its own edit page
			// keyed by the row's MID value.
			if ((viewName.equals("MailAccount")
					|| viewName.equals("Banking")
					|| viewName.equals("CreditCard")
					|| viewName.equals("Contacts") || viewName
						.startsWith("UDFAccDetails_"))
					&& menuItemId.equals("EditUDFAccountMenuItemId")) {
				Long mailId = (Long) context
						.getAssociatedPropertyValue(iMAILID);
				String url = "";
				String title = "";
				String icon = "icon-edit  iconlf";
				// On a slave the icon is disabled and url stays empty, so the item only shows the
				// not-allowed message.
				if (ClientUtil.isSlave()) {
					icon = "icon-edit  iconlf disable";
					title = I18NUserUtil
							.getMsg("java.PMPAPIUtils.Operation_is_not_allowed_in");
				} else if (viewName.equals("MailAccount")) {
					url = "/EditMailAccount.ec?MAILID=" + mailId + "";
					// For these edit views title holds a JSON string of dialog options (title,
					// modal, width, container) rather than plain text.
					title = "{\"title\":\""
							+ I18NUserUtil
									.getMsg("java.UserDefinedFieldsTransformer.Edit_Web_Account")
							+ "\",\"modal\":\"true\", \"width\":800,\"appendTo\":\"#PassTrixMain_CT\"}";
				} else if (viewName.equals("Banking")) {
					url = "/EditBankAccount.ec?MAILID=" + mailId + "";
					title = "{\"title\":\""
							+ I18NUserUtil
									.getMsg("java.UserDefinedFieldsTransformer.Edit_Bank_Account")
							+ "\",\"modal\":\"true\", \"width\":800,\"appendTo\":\"#PassTrixMain_CT\"}";
				} else if (viewName.equals("CreditCard")) {
					url = "/EditCreditAccount.ec?MAILID=" + mailId + "";
					title = "{\"title\":\""
							+ I18NUserUtil
									.getMsg("java.UserDefinedFieldsTransformer.Edit_Credit_Card_Account")
							+ "\",\"modal\":\"true\", \"width\":800,\"appendTo\":\"#PassTrixMain_CT\"}";
				} else if (viewName.equals("Contacts")) {
					url = "/EditContactAccount.ec?MAILID=" + mailId + "";
					title = "{\"title\":\""
							+ I18NUserUtil
									.getMsg("java.UserDefinedFieldsTransformer.Edit_Contact")
							+ "\",\"modal\":\"true\", \"width\":800,\"appendTo\":\"#PassTrixMain_CT\"}";
				} else if (viewName.startsWith("UDFAccDetails_")) {
					// Custom account views pass the UDF account id and send MID as DUMMYID.
					Long accountId = (Long) context
							.getAssociatedPropertyValue("UDFACCOUNTID");
					url = "/EditUDFAccDetails.ec?UDFACCOUNTID=" + accountId
							+ "&DUMMYID=" + mailId;
					title = "{\"title\":\""
							+ I18NUserUtil
									.getMsg("java.GeneralTransformer.Edit_Account")
							+ "\",\"modal\":\"true\", \"width\":800,\"appendTo\":\"#PassTrixMain_CT\"}";
				}
				menuDetails.put("url", url);
				menuDetails.put("title", title);
				menuDetails.put("icon", icon);
			}

			// User account rows hold table-qualified ids, and the OS type and resource URL come
			// from the stored resource record rather than from the row.
			if (viewName.startsWith("UserAccountView")) {
				if (menuItemId.equals("connectAutoLogonMenuItem")) {
					Long resourceId = (Long) context
							.getAssociatedPropertyValue("Ptrx_Account.RESOURCEID");
					Long accountId = (Long) context
							.getAssociatedPropertyValue("Ptrx_Account.ACCOUNTID");
					String osType = PersistenceHandler.getOSType(resourceId);
					// Reads the Ptrx_Resource row by id; resourceURL falls back to empty when that
					// column is null.
					Row row = PersistenceHandler.getValueFromTable(
							"Ptrx_Resource", "RESOURCEID", new Long(resourceId
									.longValue()), null);
					String resourceURL = (String) row.get("RESOURCEURL");
					if (resourceURL == null) {
						resourceURL = "";
					}

					String sysName = (String) context
							.getAssociatedPropertyValue(iPTRX_RNAME);
					String accountName = PMPUtils.getAccountName(accountId);
					String dnsName = ResourceUtils.getDNSName(resourceId);
					resourceURL = resourceURL.replaceAll("\\%RESOURCE_NAME\\%",
							ClientUtil.escapeString(sysName));
					resourceURL = resourceURL.replaceAll("\\%DNS_NAME\\%",
							ClientUtil.escapeString(dnsName));
					resourceURL = resourceURL.replaceAll("\\%ACCOUNT_NAME\\%",
							ClientUtil.escapeString(accountName));

					String cssClass = "icon-open-connection iconlf ";
					// The same disabled-or-link rule as in the password views: no account gives a
					// disabled button with a tip.
					if (accountId == null) {
						menuDetails.put("onMouseOverMethod", "Tip('"
								+ I18NUserUtil.getMsg("java.favoutrites.NoAccount_available") + "',this);");
						menuDetails.put("onMouseOutMethod", "UnTip(this);");
						menuDetails.put("class", cssClass + " disable");
					} else {
						String url = "/AutoLogonHelperListWrapper.ec?HOSTID="
								+ resourceId + "&ACCID=" + accountId
								+ "&OSTYPE=" + osType + "&resourceURL="
								+ IAMEncoder.encodeURL(resourceURL);

						String accessType = "readonly";
						if (context.getAssociatedPropertyValue(iPTRX_ATYPE) instanceof String) {
							accessType = (String) context
									.getAssociatedPropertyValue(iPTRX_ATYPE);
						} else {
							accessType = "complete";
						}

						url = url
								+ ("&accessType=" + IAMEncoder
										.encodeURL(accessType));
						menuDetails.put("url", url);
						menuDetails.put("viewModel", "autoLogonModel");
						menuDetails.put("action", "invokeMenuAction");
						menuDetails.put("class", cssClass);
						menuDetails.put("onSuccessFunc", "autoLogonOnsuccess");

					}
				}

			}

		} catch (Exception e) {
			// Errors are only printed, so the caller still gets menuDetails with whatever was set
			// before the failure.
			e.printStackTrace();
		}

		return menuDetails;
	}

	/**
	 * Sync types that must not get the SSH-style auto-logon link; entries are lower case to match
	 * the lookup below.
	 */
	private static final Set<String> NON_SSH_AUTOLOGON_SYNCTYPES = new HashSet<String>(Arrays.asList("as400", "awsiam", "azureapp", "gapps", "mssql", "mysql", "none", "office365", "oracle", "oracleid", "postgresql", "rackspace", "salesforce", "sybase", "weblogic", "windows", "windowsdomain"));

	/**
	 * True for any sync type not in the set, so unknown types count as SSH-capable; e.g. "Linux"
	 * lowercases to "linux" and returns true, while "MySQL" becomes "mysql" and returns false. A
	 * null syncType throws NullPointerException.
	 */
	public static boolean isSSHAutoLogonAllowedForSyncType(String syncType) {
		return !NON_SSH_AUTOLOGON_SYNCTYPES.contains(syncType.toLowerCase());
	}

	/**
	 * Returns no extra rendering attributes.
	 */
	public JSONObject getRenderingAttrForMenu(ViewContext vc,
			TransformerContext context) throws Exception {
		return null;
	}

	/**
	 * Returns the parent's result in every case, since a value of 1 is returned as 1.
	 */
	@Override
	public int handleMenuItem(String menuItemId, ViewContext vc,
			TransformerContext context) {

		int superHandleMenuItemReturnValue = super.handleMenuItem(menuItemId,
				vc, context);
		if (superHandleMenuItemReturnValue != 1) {
			return superHandleMenuItemReturnValue;

		}

		return 1;
	}

}
