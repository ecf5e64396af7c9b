/*
 * Turns the raw cells of many report table views into display values: plain text for PDF, CSV and
 * XLS exports, and escaped HTML with icons or colour for the web page. renderCell first lets the
 * parent transformer fill the cell's rendered attributes, then picks a block by view name. It
 * reads the "ICON" attribute as a column number from "1" to "5", clears it, and writes a new
 * "VALUE". Name columns may arrive as a String, a ByteArrayInputStream or a byte array, and are
 * decoded as UTF-8. In the account compliance view, column 4 stores its violation list in a
 * request attribute that column 5 then reads.
 */
package com.adventnet.passtrix.client.transformer;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.SmartCardUtils;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.saml.SAMLUtil;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;

public class PciReportTransformer extends  DefaultTransformer
{
	/**
	 * Called once per cell. The view-name tests are separate ifs, but no name appears in more than
	 * one list, so at most one block runs. For a view in no list, the parent renderCell is never
	 * called and nothing is set. Every block calls super.renderCell before reading
	 * getRenderedAttributes, because the column number it reads from "ICON" comes from that call.
	 */
	public void renderCell(TransformerContext context) {

		try
		{
			ViewContext vc = context.getViewContext();
			String viewId = vc.getUniqueId();
			HttpServletRequest request = vc.getRequest();
			Long usrId = PersistenceHandler.getUserId(request);

			String viewName = (String)vc.getModel().getViewName();
			String rname=""; String aname="";


			// Password, certificate and secure-change views share one layout: 1 is the resource
			// name, 2 the account name, 3 the OS type, 4 a time and 5 the connection kind.
			if((("PasswordChangedTried".equals(viewName))||("XlsPasswordLengthBelowLimit".equals(viewName))||("XlsNonAlphaNumericPasswds".equals(viewName))||("PasswordChangedForDays".equals(viewName))||("PasswordsWithHistoryFour".equals(viewName))||("PasswordsNotWithHistoryFour".equals(viewName))||("XlsPasswdNotWithHistoryFour".equals(viewName))|| ("NonAlphaNumericPasswords".equals(viewName))||("AlphaNumericPasswords".equals(viewName))||("PciPasswordLengthEqualLimit".equals(viewName))||("PciPasswordLengthBelowLimit".equals(viewName))||("PciPasswordLengthMoreLimit".equals(viewName))  )||("UsersPasswordChangedListView".equals(viewName))  ||("CertificateListAccess".equals(viewName))||("CeritificateListView".equals(viewName))||("TelnetPasswordChangeList".equals(viewName))||("TelnetPasswordChangeListDummy1".equals(viewName))||("PasswordSecureChangeList".equals(viewName))||("PasswordSecureChangeListDummy1".equals(viewName))||("PasswordOnceChangedList".equals(viewName))||("PasswordNotChangedForDays".equals(viewName))||("UsersPasswordChangedListPdf".equals(viewName))||("XlsPasswordNotChangedList".equals(viewName))||("XlsTelnetPasswordChangeList".equals(viewName))||("XlsPasswordSecureChangeList".equals(viewName))||("PasswordNotChangedList".equals(viewName)))
			{


				// Must come first, because the "ICON" read below depends on the attributes the
				// parent fills in.
				super.renderCell(context) ;
				int rowNum = context.getRowIndex();
				TableTransformerContext tableContext = (TableTransformerContext)context;
				java.util.HashMap columnProperties = tableContext.getRenderedAttributes();
				// Column 4 shows this localized not-available text unless one of the two views
				// below replaces it.
				String createdTime = I18N.getMsg("java.AddAccountAction.NA", new Object[0]);


				String osType = (String)context.getAssociatedPropertyValue("RTYPE");
				// The "ICON" slot holds the column number, not an image. It is cleared at once, so
				// the cell shows no icon unless a branch sets one again.
				String id =(String)columnProperties.get("ICON");
				columnProperties.put("ICON",null);

				String colValue = "";
				String URI = request.getRequestURI();
				String paramURL = request.getParameter("URI");
				// If either the request URI or the "URI" parameter is missing, both are replaced
				// with PDF values. Every extension check below then picks the plain-text export
				// form.
				if(URI==null || paramURL==null)
				{
					URI = "PasswordChangedReport.pdf";
					paramURL = "pdf";
				}

				// The stored name may come back as a String, a ByteArrayInputStream or a raw byte
				// array. The last two are decoded as UTF-8, and anything else reaches the byte[]
				// cast.
				if(id.equals("1"))
				{


					String resName="";

					if (context.getAssociatedPropertyValue("RESOURCENAME") instanceof String)
					{


						resName = (String)context.getAssociatedPropertyValue("RESOURCENAME");

					}
					else if (context.getAssociatedPropertyValue("RESOURCENAME") instanceof ByteArrayInputStream)
					{

						// IOUtils.toByteArray reads from the stream's current position to its end.
						byte[] a = IOUtils.toByteArray((ByteArrayInputStream)context.getAssociatedPropertyValue("RESOURCENAME"));
						resName = new String(a,"UTF-8");



					}
					else
					{
						final byte[] a = (byte[])context.getAssociatedPropertyValue("RESOURCENAME");
						resName = new String(a,"UTF-8");

					}


					// Views whose name starts with "Xls" feed a spreadsheet, so they get the raw
					// name. Every other view is HTML-escaped, so "<x>" becomes "&lt;x&gt;".
					colValue = viewName.startsWith("Xls") ? resName : escapeHtml(resName); rname =resName;
					columnProperties.put("VALUE",colValue);
					// Set after the clear at the top, so only the resource-name column gets the
					// resource icon.
					columnProperties.put("ICON","/themes/passtrix/images/resource_ico.gif");
				}
				if(id.equals("2"))
				{

					String accountName="";

					if (context.getAssociatedPropertyValue("ANAME") instanceof String)
					{


						accountName = (String)context.getAssociatedPropertyValue("ANAME");

					}
					else if (context.getAssociatedPropertyValue("ANAME") instanceof ByteArrayInputStream)
					{

						byte[] a = IOUtils.toByteArray((ByteArrayInputStream)context.getAssociatedPropertyValue("ANAME"));
						accountName = new String(a,"UTF-8");



					}
					else
					{
						final byte[] a = (byte[])context.getAssociatedPropertyValue("ANAME");
						accountName = new String(a,"UTF-8");

					}
					// Same Xls-or-escape choice as the resource column, here for the account name.
					colValue = viewName.startsWith("Xls") ? accountName : escapeHtml(accountName); aname =accountName;
					columnProperties.put("VALUE",colValue);

				}
				if(id.equals("3"))
				{


					String osIcon = PMPUtils.getOsIcon(osType);
					// The cell counts as an export when the request URI or the "URI" parameter
					// ends in pdf, csv or xls. For example, a parameter of "report.xls" gives the
					// bare OS type with no image tag.
					if( (URI !=null && (URI.endsWith("pdf") || URI.endsWith("csv")|| URI.endsWith("xls"))) || ((paramURL !=null) && (paramURL.endsWith("pdf")||paramURL.endsWith("csv")||paramURL.endsWith("xls"))))
					{
						columnProperties.put("ICON",null);
						columnProperties.put("VALUE",osType);
					}
					else
					{
						// On the web page, a 16-pixel OS icon from PMPUtils.getOsIcon is placed
						// before the escaped OS type.
						colValue = "<img src=\""+osIcon+"\"  width=\"16px\" height=\"16px\">"+escapeHtml(osType);
						columnProperties.put("VALUE",colValue);
					}
				}

				if(id.equals("4"))
				{
					// For PasswordOnceChangedList, the time shown is the account's last password
					// change, looked up by ACCOUNTID.
					if(("PasswordOnceChangedList".equals(viewName)))
					{
						Long accId = (Long)context.getAssociatedPropertyValue("ACCOUNTID");
						createdTime = PMPReportUtils.getPassLastChangedTime(accId);

					}
					if(("PasswordChangedTried".equals(viewName)))
					{
						// For PasswordChangedTried, the last attempt time is looked up by account
						// and resource name. readName resets any stream, so names read by earlier
						// cells of the row can be read again.
						createdTime =PMPReportUtils.getPassChangeLastTriedTime(readName(context.getAssociatedPropertyValue("ANAME")),readName(context.getAssociatedPropertyValue("RESOURCENAME")));
						rname="";aname="";
					}
					columnProperties.put("VALUE",createdTime);
				}

				if(id.equals("5"))
				{

					String protocol = (String)context.getAssociatedPropertyValue("PROTOCOL");
					String prompts = (String)context.getAssociatedPropertyValue("PROMPTS");


					// "ssh" in PROTOCOL wins. Otherwise "SSL" in PROMPTS gives "SSL". In any other
					// case VALUE stays as the parent set it.
					if(protocol.equals("ssh"))
					{
						columnProperties.put("VALUE","SSH");
					}
					else if(prompts.equals("SSL"))
					{
						columnProperties.put("VALUE","SSL");
					}

				}



			}




			// Resource access view: column 1 is the resource description and column 2 the OS type
			// with an icon.
			if(("AllUserAccesedResource".equals(viewName))||("XlsAllUserAccesedResource".equals(viewName)))
			{

				super.renderCell(context) ;
				int rowNum = context.getRowIndex();
				TableTransformerContext tableContext = (TableTransformerContext)context;
				java.util.HashMap columnProperties = tableContext.getRenderedAttributes();
				String resName="";


				String osType = (String)context.getAssociatedPropertyValue("PTRX_OSTYPE");
				String resDesc = (String)context.getAssociatedPropertyValue("PTRX_DESC");
				String id =(String)columnProperties.get("ICON");
				columnProperties.put("ICON",null);

				String colValue = "";

				String URI = request.getRequestURI();
				String paramURL = request.getParameter("URI");
				// With no request URI, the XLS defaults apply and the cell is rendered as an
				// export.
				if(URI==null)
				{
					URI = "AllUserAccesedResource.xls";
					paramURL = "xls";
				}

				// "cc" ends in none of pdf, csv or xls, so a missing parameter leaves the export
				// choice to the URI alone.
				if(paramURL==null)
					paramURL = "cc";

				if(id.equals("1"))
				{

					colValue = resDesc;
					// Both null and empty descriptions are shown as "N/A".
					if(colValue == null ||colValue.equals("") ) colValue = "N/A";

					columnProperties.put("VALUE",colValue);
				}

				if(id.equals("2"))
				{

					String osIcon = PMPUtils.getOsIcon(osType);
					if( (URI !=null && (URI.endsWith("pdf") || URI.endsWith("csv")|| URI.endsWith("xls"))) || ((paramURL !=null) &&
							(paramURL.endsWith("pdf")||paramURL.endsWith("csv")||paramURL.endsWith("xls"))))
					{
						columnProperties.put("ICON",null);
						columnProperties.put("VALUE",osType);

					}
					else
					{
						colValue = "<img src=\""+osIcon+"\"  width=\"16px\" height=\"16px\">"+escapeHtml(osType);

						columnProperties.put("VALUE",colValue);


					}


				}

			}

			// User list views: columns 1 and 2 show the full name and login name with a role icon,
			// and column 3 shows the creation time.
			if(("PciUserDetaiList".equals(viewName))||("PciUsersForPasswordChanged".equals(viewName))||("PciUsersForPasswordChangedPdf".equals(viewName))||("DummyPciUserDetaiList".equals(viewName))||("Dummy2PciUserDetaiList".equals(viewName)))
			{



				super.renderCell(context) ;
				int rowNum = context.getRowIndex();
				TableTransformerContext tableContext = (TableTransformerContext)context;
				java.util.HashMap columnProperties = tableContext.getRenderedAttributes();
				String id =(String)columnProperties.get("ICON");

				Long userId =(Long)context.getAssociatedPropertyValue("USERID");

				String role =(String)context.getAssociatedPropertyValue("ROLE");
				String fullName="";

				fullName =(String)context.getAssociatedPropertyValue("FULLNAME");


				String loginName =(String)context.getAssociatedPropertyValue("NAME");

				String colValue = "";

				columnProperties.put("ICON",null);

				String URI = request.getRequestURI();
				String paramURL = request.getParameter("URI");

				if(viewName.equals("UserActivityUserListForPdf"))
				{
					URI = "UserActivityReport.pdf";
					paramURL = "pdf";

				}

				// With no request URI, the XLS default is used. This also keeps URI non-null for
				// the endsWith checks below.
				if(URI==null)
				{
					URI = "UserActivityReport.xls";
					paramURL = "xls";
				}

				String img = "/themes/passtrix/images/pusers.gif";
				// A super admin always gets the super-admin image, whatever the role. A role that
				// matches none of the four names keeps the default pusers image.
				boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
				if(!isSuperAdmin){
					if(role.equals("Administrator"))
						img = "/themes/passtrix/images/admin_users.gif";
					if(role.equals("Password Administrator"))
						img = "/themes/passtrix/images/padmin_users.gif";
					if(role.equals("Password Auditor"))
						img = "/themes/passtrix/images/paudtiors.gif";
					if(role.equals("Password User"))
						img = "/themes/passtrix/images/pusers.gif";
				}
				else
				{ img = "/themes/passtrix/images/sadmin_users.gif";}

				if(id.equals("1"))
				{
					// On export, the icon path goes into "ICON" and the bare name into VALUE. On
					// the page, an img tag is put before the escaped name.
					if( (URI !=null && URI.endsWith("pdf")) || URI.endsWith("csv")|| URI.endsWith("xls"))
					{
						columnProperties.put("ICON",img);
						columnProperties.put("VALUE",fullName);
					}
					else
					{
						colValue = "<img src=\""+img+"\">" + escapeHtml(fullName)+"</img>";
						columnProperties.put("VALUE",colValue);
					}
				}

				if(id.equals("2"))
				{
					if( (URI !=null && URI.endsWith("pdf")) || URI.endsWith("csv")|| URI.endsWith("xls"))
					{
						columnProperties.put("ICON",img);
						columnProperties.put("VALUE",loginName);
					}
					else
					{
						colValue = "<img src=\""+img+"\">" + escapeHtml(loginName)+"</img>";
						columnProperties.put("VALUE",colValue);
					}
				}
				if(id.equals("3"))
				{  String createdTime = PMPNotificationUtils.getUserCreatedTime(userId);
				columnProperties.put("VALUE",createdTime);
				}

			}


			// Inactive and not-changed user views use the same role-icon scheme. Here, though, the
			// first column starts from NAME, the login name.
			if(("InactiveUserList".equals(viewName))||("DummyInactiveUserList".equals(viewName))||("UsersPasswordNotChanged".equals(viewName)))
			{


				super.renderCell(context) ;
				TableTransformerContext tableContext = (TableTransformerContext)context;
				java.util.HashMap columnProperties = tableContext.getRenderedAttributes();
				int rowNum = context.getRowIndex();
				String id =(String)columnProperties.get("ICON");
				Long userId =(Long)context.getAssociatedPropertyValue("USERID");
				String role =(String)context.getAssociatedPropertyValue("ROLE");
				String fullName="";

				// fullName and loginName both come from NAME. Only the export branch of column 1
				// replaces fullName with PMPUtils.getUserAuditName.
				fullName =(String)context.getAssociatedPropertyValue("NAME");


				String loginName =(String)context.getAssociatedPropertyValue("NAME");

				String colValue = "";

				columnProperties.put("ICON",null);

				String URI = request.getRequestURI();
				String paramURL = request.getParameter("URI");

				if(viewName.equals("UserActivityUserListForPdf"))
				{
					URI = "UserActivityReport.pdf";
					paramURL = "pdf";

				}

				// With no request URI, the XLS default keeps the endsWith checks below from
				// reaching a null.
				if(URI==null)
				{
					URI = "UserActivityReport.xls";
					paramURL = "xls";
				}
				String img = "/themes/passtrix/images/pusers.gif";
				boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
				if(!isSuperAdmin){
					if(role.equals("Administrator"))
						img = "/themes/passtrix/images/admin_users.gif";
					if(role.equals("Password Administrator"))
						img = "/themes/passtrix/images/padmin_users.gif";
					if(role.equals("Password Auditor"))
						img = "/themes/passtrix/images/paudtiors.gif";
					if(role.equals("Password User"))
						img = "/themes/passtrix/images/pusers.gif";
				}
				else
				{
					img = "/themes/passtrix/images/sadmin_users.gif";
				}

				if(id.equals("1"))
				{
					if(( (URI !=null && URI.endsWith("pdf")) || URI.endsWith("csv")|| URI.endsWith("xls")))
					{
						// The export shows the name returned by getUserAuditName for this user.
						// The web page keeps the escaped login name.
						fullName = PMPUtils.getUserAuditName(userId);
						columnProperties.put("ICON",img);
						columnProperties.put("VALUE",fullName);
					}
					else
					{
						colValue = "<img src=\""+img+"\">" + escapeHtml(fullName)+"</img>";
						columnProperties.put("VALUE",colValue);
					}
				}

				if(id.equals("2"))
				{
					if( (URI !=null && URI.endsWith("pdf")) || URI.endsWith("csv")|| URI.endsWith("xls"))
					{
						columnProperties.put("ICON",img);
						columnProperties.put("VALUE",loginName);
					}
					else
					{
						colValue = "<img src=\""+img+"\">" + escapeHtml(loginName)+"</img>";
						columnProperties.put("VALUE",colValue);
					}
				}
			}





			// Configuration approval view: only column 1 is changed, and it gets the decoded NAME
			// value with no escaping, in both the web and the Xls view.
			if(("ConfigurationApprovalList".equals(viewName))||("XlsConfigurationApprovalList".equals(viewName))  )
			{



				super.renderCell(context) ;
				int rowNum = context.getRowIndex();
				TableTransformerContext tableContext = (TableTransformerContext)context;
				java.util.HashMap columnProperties = tableContext.getRenderedAttributes();
				String id =(String)columnProperties.get("ICON");

				String colValue = "";
				String resName="";

				columnProperties.put("ICON",null);

				if(id.equals("1"))
				{

					if (context.getAssociatedPropertyValue("NAME") instanceof String)
					{


						resName = (String)context.getAssociatedPropertyValue("NAME");

					}
					else if (context.getAssociatedPropertyValue("NAME") instanceof ByteArrayInputStream)
					{

						byte[] a = IOUtils.toByteArray((ByteArrayInputStream)context.getAssociatedPropertyValue("NAME"));
						resName = new String(a,"UTF-8");



					}
					else
					{
						final byte[] a = (byte[])context.getAssociatedPropertyValue("NAME");
						resName = new String(a,"UTF-8");

					}


					colValue = resName;
					columnProperties.put("VALUE",colValue);

				}



			}

			// Secure connection view: column 1 joins the server and its name, and column 2 gives
			// the connection mode.
			if(("SecureConnectionList".equals(viewName))||("SecureConnectionListDummy1".equals(viewName)))
			{



				super.renderCell(context) ;
				int rowNum = context.getRowIndex();
				TableTransformerContext tableContext = (TableTransformerContext)context;
				java.util.HashMap columnProperties = tableContext.getRenderedAttributes();
				String connectionMode = (String)context.getAssociatedPropertyValue("CONNECTIONMODE");

				String server = (String)context.getAssociatedPropertyValue("SERVER");
				String id =(String)columnProperties.get("ICON");
				columnProperties.put("ICON",null);

				String colValue = "";

				if(id.equals("1"))
				{

					String serverName="";
					if (context.getAssociatedPropertyValue("SERVERNAME") instanceof String)
					{


						serverName = (String)context.getAssociatedPropertyValue("SERVERNAME");

					}
					else if (context.getAssociatedPropertyValue("SERVERNAME") instanceof ByteArrayInputStream)
					{

						byte[] a = IOUtils.toByteArray((ByteArrayInputStream)context.getAssociatedPropertyValue("SERVERNAME"));
						serverName = new String(a,"UTF-8");



					}
					else
					{
						final byte[] a = (byte[])context.getAssociatedPropertyValue("SERVERNAME");
						serverName = new String(a,"UTF-8");

					}
					// The result reads as server followed by the name in brackets, for example
					// "host(alias)". A null part is shown as "null".
					colValue = server + "(" + serverName + ")";
					columnProperties.put("VALUE",colValue);
				}

				if(id.equals("2"))
				{

					colValue = I18N.getMsg("java.PciReportTransformer.No_SSL", new Object[0]);
					// "SSL" or "true" gives the SSL label, and a null mode gives the SIMPLE label.
					// Any other non-null value keeps the No_SSL label set just above.
					if(connectionMode !=null && (connectionMode.equals("SSL") || connectionMode.equals("true"))) {colValue= I18N.getMsg("java.PciReportTransformer.SSL", new Object[0]);}
					else if(connectionMode==null) {colValue= I18N.getMsg("java.PciReportTransformer.SIMPLE", new Object[0]);}

					columnProperties.put("VALUE",colValue);


				}





			}

			if(("AuthenticationList".equals(viewName)))
			{



				super.renderCell(context) ;
				int rowNum = context.getRowIndex();
				TableTransformerContext tableContext = (TableTransformerContext)context;
				java.util.HashMap columnProperties = tableContext.getRenderedAttributes();

				// Each known AUTHNAME is turned into a localized label, and the status becomes
				// Enabled only if the matching enable check passes. An unknown name is shown as it
				// is, with the status left as Disabled.
				String authName = (String)context.getAssociatedPropertyValue("AUTHNAME");
				String  status= I18N.getMsg("java.PciReportUtil.Disabled", new Object[0]);
				// Here the status check runs after the label is replaced. The other branches check
				// before replacing, and in both cases authName is no longer needed once its branch
				// is chosen.
				if(authName.equals("Authenticator")){ authName = I18N.getMsg("java.PciReportUtil.Local_Authentication", new Object[0]);
				if(PMPUtils.isLocalEnabled())
					status = I18N.getMsg("java.PciReportUtil.Enabled", new Object[0]);
				}
				else if(authName.equals("ADAuthenticator")) {
					if(PMPUtils.isADEnabled())
						status = I18N.getMsg("java.PciReportUtil.Enabled", new Object[0]);
					authName = I18N.getMsg("java.PciReportUtil.Active_Directory", new Object[0]);}
				else if(authName.equals("AzureADAuthenticator")) {
					if(PMPUtils.isAzureADEnabled())
						status = I18N.getMsg("java.PciReportUtil.Enabled", new Object[0]);
					authName = I18N.getMsg("java.PciReportUtil.Azure_AD", new Object[0]);}
				else if(authName.equals("LDAPAuthenticator"))
				{ if(PMPUtils.isLDAPEnabled())
					status = I18N.getMsg("java.PciReportUtil.Enabled", new Object[0]);
				authName = I18N.getMsg("java.PciReportUtil.LDAP", new Object[0]);}
				else if(authName.equals("RadiusAuthenticator")) 
				{ if(PMPUtils.isRADIUSEnabled())
					status = I18N.getMsg("java.PciReportUtil.Enabled", new Object[0]);
				authName = I18N.getMsg("java.PciReportUtil.Radius", new Object[0]);}
				else if(authName.equals("Two Factor Authentication")) 
				{ if(TwoFactorAuthUtils.isTwoFactorEnabledGlobaly())
					status = I18N.getMsg("java.PciReportUtil.Enabled", new Object[0]);
				authName = I18N.getMsg("java.PciReportUtil.Two_Factor_Authentication", new Object[0]);}
				else if(authName.equals("Smart Card")) 
				{ if(SmartCardUtils.isSmartCardEnabled())
					status = I18N.getMsg("java.PciReportUtil.Enabled", new Object[0]);
				authName = I18N.getMsg("pmp.vct.Smart_Card_Authentication", new Object[0]);}
				else if(authName.equals("SAMLAuthenticator"))
				{ if(SAMLUtil.isSAMLSSOEnabled())
					status = I18N.getMsg("java.PciReportUtil.Enabled", new Object[0]);
				authName = I18N.getMsg("java.PciReportUtil.SAML_SSO", new Object[0]);}



				// The column number is read after the label and status work, so both columns of a
				// row run the same enable checks.
				String id =(String)columnProperties.get("ICON");
				columnProperties.put("ICON",null);

				String colValue = "";

				if(id.equals("1"))
				{

					colValue = authName;
					columnProperties.put("VALUE",colValue);
				}

				if(id.equals("2"))
				{

					colValue = status;
					columnProperties.put("VALUE",colValue);



				}


			} 

			// Password rule view: column 1 shows when the policy named in AaaPasswordRule.NAME was
			// last changed.
			if(("ReportPasswordRuleDummy".equals(viewName))){
				super.renderCell(context) ;
				TableTransformerContext tableContext = (TableTransformerContext)context;
				java.util.HashMap columnProperties = tableContext.getRenderedAttributes();

				int rowNum = context.getRowIndex();
				String id =(String)columnProperties.get("ICON");
				String policyName = (String)context.getAssociatedPropertyValue("AaaPasswordRule.NAME");
				String modifiedTime = PMPReportUtils.getPolicyLastChangedTime(policyName);
				columnProperties.put("ICON",null);

				if(id.equals("1"))
					columnProperties.put("VALUE",modifiedTime);

			}


			// Account compliance view: columns 1 to 3 show the resource, account and OS type,
			// column 4 the compliance status and column 5 the list of violated section codes.
			if(("AccountListForPCI".equals(viewName)||("XlsAccountListForPCI".equals(viewName))))
			{



				super.renderCell(context) ;
				TableTransformerContext tableContext = (TableTransformerContext)context;
				java.util.HashMap columnProperties = tableContext.getRenderedAttributes();
				String osType = (String)context.getAssociatedPropertyValue("RTYPE");
				Long accId = (Long)context.getAssociatedPropertyValue("ACCID");

				// The check window starts 90 days before today at 00:00:00. For example, on day
				// 100 of the year it starts at midnight on day 10. Cloning keeps now unchanged for
				// endDate.
				Calendar now = Calendar.getInstance();
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Calendar working = (Calendar)now.clone();
				working.add(Calendar.DAY_OF_YEAR, -90);

				String startDate = formatter.format(working.getTime());
				String endDate = formatter.format(now.getTime());
				startDate = startDate + " 00:00:00";

				String id =(String)columnProperties.get("ICON");
				columnProperties.put("ICON",null);

				String colValue = "";
				String URI = request.getRequestURI();
				String paramURL = request.getParameter("URI");
				// A missing URI falls back to the PDF defaults, so the cell is rendered as an
				// export.
				if(URI==null)
				{
					URI = "PasswordChangedReport.pdf";
					paramURL = "pdf";
				}
				// A missing parameter becomes "cc", which matches no extension, so the URI alone
				// decides.
				if((URI != null) && (paramURL==null))
					paramURL = "cc";

				if(id.equals("1"))
				{


					String resName="";
					if (context.getAssociatedPropertyValue("RNAME") instanceof String)
					{
						resName = (String)context.getAssociatedPropertyValue("RNAME");
					}
					else if (context.getAssociatedPropertyValue("RNAME") instanceof ByteArrayInputStream)
					{
						byte[] a = IOUtils.toByteArray((ByteArrayInputStream)context.getAssociatedPropertyValue("RNAME"));
						resName = new String(a,"UTF-8");
					}
					else
					{
						final byte[] a = (byte[])context.getAssociatedPropertyValue("RNAME");
						resName = new String(a,"UTF-8");
					}
					colValue = viewName.startsWith("Xls") ? resName : escapeHtml(resName);
					columnProperties.put("VALUE",colValue);
					columnProperties.put("ICON","/themes/passtrix/images/resource_ico.gif");
				}
				if(id.equals("2"))
				{
					String accountName="";
					if (context.getAssociatedPropertyValue("ANAME") instanceof String)
					{
						accountName = (String)context.getAssociatedPropertyValue("ANAME");
					}
					else if (context.getAssociatedPropertyValue("ANAME") instanceof ByteArrayInputStream)
					{
						byte[] a = IOUtils.toByteArray((ByteArrayInputStream)context.getAssociatedPropertyValue("ANAME"));
						accountName = new String(a,"UTF-8");
					}
					else
					{
						final byte[] a = (byte[])context.getAssociatedPropertyValue("ANAME");
						accountName = new String(a,"UTF-8");
					}
					colValue = viewName.startsWith("Xls") ? accountName : escapeHtml(accountName);
					columnProperties.put("VALUE",colValue);
				}

				if(id.equals("3"))
				{
					String osIcon = PMPUtils.getOsIcon(osType);
					if( (URI !=null && (URI.endsWith("pdf") || URI.endsWith("csv")|| URI.endsWith("xls"))) || ((paramURL !=null) && (paramURL.endsWith("pdf")||paramURL.endsWith("csv")||paramURL.endsWith("xls"))))
					{
						columnProperties.put("ICON",null);
						columnProperties.put("VALUE",osType);
					}
					else
					{
						colValue = "<img src=\""+osIcon+"\"  width=\"16px\" height=\"16px\">"+escapeHtml(osType);
						columnProperties.put("VALUE",colValue);
					}
				}

				if(id.equals("4"))
				{

					// Six separate PMPReportUtils checks run for each account. Each one that fails
					// adds its code to the list.
					boolean isPasswordNeverChanged = PMPReportUtils.isPasswordNeverChanged(accId);
					boolean isNonAlphaNumericPassword = PMPReportUtils.isNonAlphaNumericPassword(accId);
					boolean isPasswordHistLessThanFour = PMPReportUtils.isPasswordHistLessThanFour(accId);
					boolean isPasswordNotChangedForDays = PMPReportUtils.isPasswordNotChangedForDays(accId,startDate);
					boolean isPasswordLengthBelowLimit = PMPReportUtils.isPasswordLengthBelowLimit(accId);
					boolean isPasswordChangedSecurely =PMPReportUtils.isPasswordChangedSecurely(accId);
					// i counts the failed checks, and violSection joins their codes with ", " in
					// this fixed order. For example, a never-changed password that is also too
					// short gives "2.1, 8.5.10" with i equal to 2.
					int i        =0 ;
					String violSection=null;
					if(isPasswordNeverChanged)
					{if(violSection==null) violSection="2.1" ; else violSection= violSection + ", "+"2.1"; i++;}

					// This check is inverted: it adds its codes when the password was not changed
					// securely.
					if(!isPasswordChangedSecurely)
					{if(violSection==null) violSection="2.3, 8.4" ; else violSection= violSection + ", "+"2.3, 8.4"; i++;}

					if(isPasswordNotChangedForDays)
					{if(violSection==null) violSection="8.5.9" ; else violSection= violSection + ", "+"8.5.9"; i++;}

					if(isPasswordLengthBelowLimit)
					{if(violSection==null) violSection="8.5.10" ; else violSection= violSection + ", "+"8.5.10"; i++;}

					if(isNonAlphaNumericPassword)
					{if(violSection==null) violSection="8.5.11" ; else violSection= violSection + ", "+"8.5.11"; i++;}

					if(isPasswordHistLessThanFour)
					{if(violSection==null) violSection="8.5.12" ; else violSection= violSection + ", "+"8.5.12";i++;}

					// With no failed checks, the text " - " is stored, so column 5 shows "[  -
					// ]".
					if(violSection==null) violSection=" - ";
					// The list is kept on the request for column 5 of the same row. Column 4 must
					// be rendered before column 5, or column 5 shows an earlier row's list, or "[
					// null ]" if none was stored.
					request.setAttribute("PciReportTransformer.violSection", violSection);

					// One or more failed checks mean Non_Compliant. On the web page the label is
					// red, and compliant rows are green, while exports get the bare label.
					if(i!=0)
					{

						if((URI !=null && (URI.endsWith("pdf") || URI.endsWith("csv")|| URI.endsWith("xls")) ) || ((paramURL !=null) && (paramURL.endsWith("pdf")||paramURL.endsWith("csv")||paramURL.endsWith("xls"))))
						{ colValue= I18N.getMsg("java.PciReportTransformer.Non_Compliant", new Object[0]); }
						else
						{ colValue="<span style=\"color:#FF0000\">"+I18N.getMsg("java.PciReportTransformer.Non_Compliant", new Object[0])+"</span>"; }
					}
					else
					{
						if((URI !=null && (URI.endsWith("pdf") || URI.endsWith("csv")|| URI.endsWith("xls")) ) || ((paramURL !=null) && (paramURL.endsWith("pdf")||paramURL.endsWith("csv")||paramURL.endsWith("xls"))))
						{ colValue= I18N.getMsg("java.PersistenceHandler.Compliant", new Object[0]); }
						else
						{ colValue="<span style=\"color:#1fcd48\">"+I18N.getMsg("java.PersistenceHandler.Compliant", new Object[0])+"</span>"; }
					}
					columnProperties.put("VALUE",colValue);
				}

				if(id.equals("5"))
				{ colValue = "[ "+request.getAttribute("PciReportTransformer.violSection")+" ]"; columnProperties.put("VALUE",colValue);}
			}

		}catch(Exception ex)
		{
			// An exception of any kind is only printed. The cell keeps whatever values were set
			// before the failure.
			ex.printStackTrace();

		}

	}

	/**
	 * Replaces the five HTML-special characters with entities. For example, a<b"c becomes
	 * a&lt;b&quot;c. Null is returned unchanged, and string concatenation then renders it as the
	 * text "null".
	 */
	private static String escapeHtml(String s)
	{
		if(s == null) return null;
		// Initial capacity matches the input length. The builder grows when entities make the
		// output longer.
		StringBuilder sb = new StringBuilder(s.length());
		for(int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch(c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Returns a name value as text. A String comes back as it is, a ByteArrayInputStream is reset
	 * and fully decoded as UTF-8, and any other value is cast to byte[] and decoded.
	 */
	private static String readName(Object value) throws Exception
	{
		if(value instanceof String) return (String)value;
		if(value instanceof ByteArrayInputStream)
		{
			ByteArrayInputStream in = (ByteArrayInputStream)value;
			// reset goes back to the mark, which is the start unless the stream was marked.
			// Earlier reads therefore don't leave this result short or empty.
			in.reset();
			return new String(IOUtils.toByteArray(in),"UTF-8");
		}
		return new String((byte[])value,"UTF-8");
	}

}
