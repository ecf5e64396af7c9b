/*
 * Renders cells for many report tables by choosing a branch from the view name of the current
 * table. Each branch first lets DefaultTransformer.renderCell fill the rendered-attribute map. It
 * then reads the "ICON" entry as a column number, clears it, and overwrites "VALUE" with HTML or
 * plain text built from the row's associated properties and from audit, persistence and
 * notification helper lookups. Export requests get plain text: a request URI ending in pdf, csv or
 * xls, a "URI" parameter equal to "pdf", or in most branches a null request URI. Other requests
 * get markup with icons and HTML-encoded text. Any exception is caught and printed, so a failing
 * cell keeps whatever attributes were set before the failure.
 */
package com.adventnet.passtrix.client.transformer;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ROPersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;

/**
 * Has no fields, so one instance can render any number of cells; everything a cell needs comes
 * from the TransformerContext passed in.
 */
public class PMPReportTransformer  extends DefaultTransformer
{
	/**
	 * The branches are an if/else chain on the view name, so at most one runs per cell. For a view
	 * name that matches no branch the method does nothing at all, and the superclass rendering is
	 * not applied either.
	 */
	@Override
	public void renderCell(TransformerContext context)
	{
		try
		{		
			ViewContext vc = context.getViewContext ();
			vc.getUniqueId ();
			// The request is read later to tell exports (pdf, csv, xls) from HTML pages, and in
			// one branch to obtain a resource id parameter.
			HttpServletRequest request = vc.getRequest();
			if(request.getUserPrincipal() != null)
			{
				request.getUserPrincipal().getName();
			}
			// Each comparison puts the constant first, so a null view name matches nothing and
			// falls through to the end without rendering.
			String view = vc.getModel().getViewName();
			// Logged-in user views: column 1 shows the full name with a role icon, column 2 the
			// session count with a tooltip of connected hosts, and column 3 the last login time.
			if(("UserLoggedInDetail").equals(view) || ("RoleBasedUserLoggedIn").equals(view) || ("SuperAdminUserLoggedIn").equals(view))
			{
				// Must run before the attribute map is read, because it fills in the "ICON" and
				// "VALUE" entries that this branch reads and then replaces.
				super.renderCell(context);
				TableTransformerContext thContext = (TableTransformerContext) context;
				HashMap columnProperties = thContext.getRenderedAttributes();
				context.getRowIndex();
				// "ICON" holds the column number configured for this column as a string, not an
				// image path; it is reset to null below so the number does not stay in the
				// rendered attributes.
				String id = (String)columnProperties.get("ICON");
				Long userId = (Long)context.getAssociatedPropertyValue("USERID");
				String role = (String)context.getAssociatedPropertyValue("ROLE");
				String fullName = (String)context.getAssociatedPropertyValue("FULLNAME");
				Long sessionCount = null;
				// SESSIONCOUNT arrives as an Integer on MSSQL and is widened to a Long; on other
				// databases it is already a Long. A cast of the wrong kind would throw
				// ClassCastException and end in the catch at the bottom.
				if (PersistenceHandler.isMSSQL)
				{
					int rsCount = (Integer)context.getAssociatedPropertyValue("SESSIONCOUNT");
					sessionCount = new Long(rsCount);
				}
				else
				{
					sessionCount = (Long)context.getAssociatedPropertyValue("SESSIONCOUNT");	
				}
				Long logedinTime = (Long)context.getAssociatedPropertyValue("LOGEDINTIME");
			
				String colValue = "";
				columnProperties.put("ICON",null);
				// Default icon, kept when ROLE matches none of the four role names below.
				String img = "/themes/passtrix/images/pusers.gif";

				// Super-admin status overrides ROLE: a user whose role is "Administrator" but who
				// is a super admin gets sadmin_users.gif.
				boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId.longValue());
				if(!isSuperAdmin)
				{
					// Roles are compared as exact, case-sensitive strings, so "administrator" in
					// lower case keeps the default pusers.gif.
					if(role.equals("Administrator"))
					{
						img = "/themes/passtrix/images/admin_users.gif";
					}
					if(role.equals("Password Administrator"))
					{
						img ="/themes/passtrix/images/padmin_users.gif";
					}
					if(role.equals("Password Auditor"))
					{
						img="/themes/passtrix/images/paudtiors.gif";
					}
					if(role.equals("Password User"))
					{
						img="/themes/passtrix/images/pusers.gif";
					}
				}
				else
				{
					img = "/themes/passtrix/images/sadmin_users.gif";
				}
				// Separate if statements rather than else-if; since id holds one value, at most
				// one of them applies.
				if(id.equals("1"))
				{
					// Only the full name is HTML-encoded; the image path is a constant chosen
					// above.
					colValue = "<img src=\""+img+"\">"+IAMEncoder.encodeHTML(fullName)+"</img>";
					columnProperties.put("VALUE",colValue);
				}
				if(id.equals("2"))
				{
					// The tooltip shows the localized label followed by the attribute-encoded list
					// of hosts of the user's active sessions, while the visible text is the
					// session count.
					String userHostList = AuditUtils.getActiveSessionUserHost(userId);
					colValue= "<span style=\"padding-left:25px;\" onmouseover=\"Tip('"+I18N.getMsg("java.PMPReportTransformer.Connected_From_IP_Address")+IAMEncoder.encodeHTMLAttribute(userHostList)+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">"+sessionCount+"</span>";
					columnProperties.put("VALUE",colValue);
				}
				if(id.equals("3"))
				{
					// Formatting of the last login is left to AuditUtils, which gets both the
					// LOGEDINTIME value and the user id.
					String lastLogin = AuditUtils.getLastLoginTime(logedinTime,userId);
					columnProperties.put("VALUE",lastLogin);
				}
			}
			else if(("ResourceNotInResourceGroup").equals(view) || ("XlsResourceNotInResourceGroup").equals(view))
			{
				super.renderCell(context);
				TableTransformerContext thContext = (TableTransformerContext) context;
				HashMap columnProperties = thContext.getRenderedAttributes();
				context.getRowIndex();
				String id = (String)columnProperties.get("ICON");
				String colValue = "";
				columnProperties.put("ICON",null);
				if(id.equals("2"))
				{
					// name columns may come back as a String, a stream or raw bytes
					String RES_GROUP_NAME="";
					// The property is fetched again for each type test. A ByteArrayInputStream is
					// read fully with IOUtils, and any other non-String value is cast to byte[].
					// Both byte forms are decoded as UTF-8, and a value of any other type throws
					// ClassCastException.
					if(context.getAssociatedPropertyValue("PTRX_RNAME") instanceof String)
					{
						RES_GROUP_NAME = (String)context.getAssociatedPropertyValue("PTRX_RNAME");
					}
					else if(context.getAssociatedPropertyValue("PTRX_RNAME") instanceof java.io.ByteArrayInputStream)
					{
						java.io.ByteArrayInputStream bais = (java.io.ByteArrayInputStream) context.getAssociatedPropertyValue("PTRX_RNAME");
						byte bytes[] = IOUtils.toByteArray(bais);
						RES_GROUP_NAME = new String(bytes,"UTF-8");
					}
					else
					{
						byte bytes[] = (byte [])context.getAssociatedPropertyValue("PTRX_RNAME");
						RES_GROUP_NAME = new String(bytes,"UTF-8");
					}
					// A spreadsheet cell is not HTML, so the Xls view keeps the decoded name as
					// is, while the page view encodes it.
					colValue = ("XlsResourceNotInResourceGroup").equals(view) ? RES_GROUP_NAME : IAMEncoder.encodeHTML(RES_GROUP_NAME);
					columnProperties.put("VALUE",colValue);
				}	
				if(id.equals("1"))
				{
					String RES_NAME="";
					if(context.getAssociatedPropertyValue("PTRX_LNAME") instanceof String)
					{
						RES_NAME = (String)context.getAssociatedPropertyValue("PTRX_LNAME");
					}
					else if(context.getAssociatedPropertyValue("PTRX_LNAME") instanceof java.io.ByteArrayInputStream)
					{
						java.io.ByteArrayInputStream bais = (java.io.ByteArrayInputStream)context.getAssociatedPropertyValue("PTRX_LNAME");
						byte bytes[] = IOUtils.toByteArray(bais);
						RES_NAME = new String(bytes,"UTF-8");
					}
					else
					{
						byte bytes[] = (byte [])context.getAssociatedPropertyValue("PTRX_LNAME");
						RES_NAME = new String(bytes,"UTF-8");
					}
					colValue = ("XlsResourceNotInResourceGroup").equals(view) ? RES_NAME : IAMEncoder.encodeHTML(RES_NAME);
					columnProperties.put("VALUE",colValue);
				}
				if(id.equals("3"))
				{
					String ostype = (String)context.getAssociatedPropertyValue("PTRX_OSTYPE");
					String imgpath = PMPUtils.getOsIcon(ostype);
					// The OS icon path comes from PMPUtils.getOsIcon for the row's OS type and is
					// drawn at a fixed 16x16 pixels in front of the OS type text.
					colValue="<img src=\""+imgpath+"\"  width=\"16px\" height=\"16px\">"+ostype;
					columnProperties.put("VALUE",colValue);
				}
			}
			else if(("RoleBasedUserList").equals(view) || ("SuperAdminUserListReport").equals(view) || ("SuperAdminAlertList").equals(view))
			{
				super.renderCell(context);
				TableTransformerContext thContext = (TableTransformerContext) context;
				HashMap columnProperties = thContext.getRenderedAttributes();
				context.getRowIndex();
				String id = (String)columnProperties.get("ICON");
				Long userId = (Long)context.getAssociatedPropertyValue("USERID");
				String role = (String)context.getAssociatedPropertyValue("ROLE");
				String fullName = (String)context.getAssociatedPropertyValue("FULLNAME");
				String colValue = "";
				columnProperties.put("ICON",null);
				String img = "/themes/passtrix/images/pusers.gif";

				// Same icon choice as the logged-in views: the super-admin icon wins over any role
				// icon.
				boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId.longValue());
				if(!isSuperAdmin)
				{
					if(role.equals("Administrator"))
					{
						img = "/themes/passtrix/images/admin_users.gif";
					}
					if(role.equals("Password Administrator"))
					{
						img ="/themes/passtrix/images/padmin_users.gif";
					}
					if(role.equals("Password Auditor"))
					{
						img="/themes/passtrix/images/paudtiors.gif";
					}
					if(role.equals("Password User"))
					{
						img="/themes/passtrix/images/pusers.gif";
					}
				}
				else
				{
					img = "/themes/passtrix/images/sadmin_users.gif";
				}
				if(id.equals("1"))
				{
					colValue = "<img src=\""+img+"\">"+IAMEncoder.encodeHTML(fullName)+"</img>";
					columnProperties.put("VALUE",colValue);
				}
				if(id.equals("2"))
				{
					// The boolean selects which session time AuditUtils returns: true for the
					// current session here, false for the last session in column 3.
					String currentLoggedInTime = AuditUtils.getUserSessionTime(userId,true);
					columnProperties.put("VALUE",currentLoggedInTime);
				}
				if(id.equals("3"))
				{
					String lastLogin = AuditUtils.getUserSessionTime(userId,false);
					columnProperties.put("VALUE",lastLogin);
				}
				if(id.equals("4"))
				{
					String currentLoggedInTime = AuditUtils.getUserSessionTime(userId,true);
					// Status is derived from the same current-session lookup: any result other
					// than null or "N/A" counts as Active, so "N/A" yields Closed.
					if(currentLoggedInTime != null && !currentLoggedInTime.equals("N/A"))
					{
						columnProperties.put("VALUE","Active");
					}
					else
					{
						columnProperties.put("VALUE","Closed");
					}
				}
			}
			else if(("AccessControlAutoApproveList").equals(view) || ("AccessControlAutoApproveListDummyISO").equals(view) || ("AccessControlAutoApproveListDummyNERC").equals(view) || ("XlsAccessControlAutoApproveList").equals(view))
			{
				super.renderCell(context);
				TableTransformerContext thContext = (TableTransformerContext) context;
				HashMap columnProperties = thContext.getRenderedAttributes();
				String id = (String)columnProperties.get("ICON");
				context.getAssociatedPropertyValue("Ptrx_RequestRelease.STATUS");
				context.getAssociatedPropertyValue("Ptrx_RequestRelease.PASSWDID");
				context.getAssociatedPropertyValue("Ptrx_RequestRelease.USER_ID");
				context.getAssociatedPropertyValue("Ptrx_Account.ACCOUNTID");
				context.getAssociatedPropertyValue("Ptrx_Resource.RESOURCEID");
				String colValue ="";
				String URI = request.getRequestURI();				
				String paramURL = request.getParameter("URI");	
				// With no request URI the cell is treated as an xls export; both values are set to
				// "xls" so the plain-text test below is satisfied.
				if(URI == null)
				{
					URI = "xls";
					paramURL = "xls";
				}
				if(id.equals("1"))
				{
					String org_colValue  = (String)columnProperties.get("VALUE");
					// Plain text for exports, for example a request URI ending in ".pdf" or a
					// "URI" parameter of "pdf"; otherwise the resource icon is added.
					if((URI!= null && (URI.endsWith("pdf") || URI.endsWith("csv") || URI.endsWith("xls"))) || (paramURL!=null && paramURL.equals("pdf")))
					{
						colValue = org_colValue;
					}
					else
					{
						// Prefixes the resource icon to the value the superclass already rendered
						// for this cell.
						colValue = "<img src=\"/themes/passtrix/images/resource_ico.gif\"> "+org_colValue;
					}
					columnProperties.put("ICON",null);
					columnProperties.put("VALUE",colValue);
				}
				else if(id.equals("2"))
				{
					// The four hour and minute columns are unboxed from Integer. The
					// helpdesk-approval flag is tested first and takes precedence over any
					// configured window.
					int fromHrs = (Integer)context.getAssociatedPropertyValue("Ptrx_AccessControl.FROM_HRS");
					int fromMins = (Integer)context.getAssociatedPropertyValue("Ptrx_AccessControl.FROM_MINS");
					int toHrs = (Integer)context.getAssociatedPropertyValue("Ptrx_AccessControl.TO_HRS");
					int toMins = (Integer)context.getAssociatedPropertyValue("Ptrx_AccessControl.TO_MINS");
					Boolean helpdeskapproval = (Boolean)context.getAssociatedPropertyValue("Ptrx_AccessControl.HELPDESK_APPROVAL");
					if(helpdeskapproval !=null && (helpdeskapproval == true))
					{
					 	colValue = I18N.getMsg("jsp.resource.AccessControlView.All_times_during_the_day_HelpDesk");
					}
					else if(((fromHrs == 0) && (toHrs == 0) && (fromMins == 0) && (toMins == 0)))
					{
						colValue = I18N.getMsg("jsp.resource.AccessControlView.All_times_during_the_day");
					}
					else
					{
						// Minutes are zero-padded to two digits and hours are not: from 9:5 to
						// 17:30 renders as "9:05", the localized "and", then "17:30". The "Only
						// between" message is joined to the start hour with no separator added.
						String toMinsStr = "";
						String fromMinsStr = "";
						if(fromMins<10)
						{
							fromMinsStr = "0"+fromMins;
						}
						else
						{
							fromMinsStr = ""+fromMins;
						}
						if(toMins<10)
						{
							toMinsStr = "0"+toMins;
						}
						else
						{
							toMinsStr = ""+toMins;
						}
						colValue = I18N.getMsg("jsp.resource.AccessControlView.Only_between")+""+fromHrs+":"+fromMinsStr+" "+I18N.getMsg("and")+" "+toHrs+":"+toMinsStr;
					}
					columnProperties.put("ICON",null);
					columnProperties.put("VALUE",colValue);
				}
			}
			else if(("AccessRequests").equals(view) || ("AccessRequestsApproved").equals(view) || ("AccessRequestsDenied").equals(view) || ("PasswordsCheckedOut").equals(view) || ("PasswordsCheckedIn").equals(view) || ("AccessRequestsDummyISO").equals(view) || ("AccessRequestsApprovedDummyISO").equals(view) || ("AccessRequestsDeniedDummyISO").equals(view) || ("PasswordsCheckedOutDummyISO").equals(view) || ("PasswordsCheckedInDummyISO").equals(view) || ("AccessRequestsDummyNERC").equals(view) || ("AccessRequestsApprovedDummyNERC").equals(view) || ("AccessRequestsDeniedDummyNERC").equals(view) || ("PasswordsCheckedOutDummyNERC").equals(view) || ("PasswordsCheckedInDummyNERC").equals(view) || ("XlsAccessRequests").equals(view) || ("XlsAccessRequestsApproved").equals(view) || ("XlsAccessRequestsDenied").equals(view)|| ("XlsPasswordsCheckedOut").equals(view) || ("XlsPasswordsCheckedIn").equals(view) )
			{
				super.renderCell(context);
				TableTransformerContext thContext = (TableTransformerContext) context;
				HashMap columnProperties = thContext.getRenderedAttributes();
				// The superclass value is kept only as a starting point; column 1 replaces it with
				// the decoded RNAME property.
				String org_colValue = (String)columnProperties.get("VALUE");
				String reason = (String)context.getAssociatedPropertyValue("REASON");
				context.getAssociatedPropertyValue("LUSER");
				context.getAssociatedPropertyValue("USERNAME");
				context.getAssociatedPropertyValue("NAME");
				context.getAssociatedPropertyValue("OPERATIONTYPE");	
				// Starts as null, so a column number other than 1 to 3 ends with a null VALUE at
				// the single write below.
				String colValue = null;
				String URI = request.getRequestURI();				
				String paramURL = request.getParameter("URI");
				String id = (String)columnProperties.get("ICON");
				columnProperties.put("ICON",null);
				if(id.equals("1"))
				{					 
					String RES_NAME="";
					if(context.getAssociatedPropertyValue("RNAME") instanceof String)
					{
						RES_NAME = (String)context.getAssociatedPropertyValue("RNAME");
					}
					else if(context.getAssociatedPropertyValue("RNAME") instanceof java.io.ByteArrayInputStream)
					{
						java.io.ByteArrayInputStream bais = (java.io.ByteArrayInputStream)context.getAssociatedPropertyValue("RNAME");
						byte bytes[] = IOUtils.toByteArray(bais);
						RES_NAME = new String(bytes,"UTF-8");
					}
					else
					{
						byte bytes[] = (byte [])context.getAssociatedPropertyValue("RNAME");
						RES_NAME = new String(bytes,"UTF-8");
					}
					org_colValue = RES_NAME;
					// The null-URI fallback to xls applies only in column 1. Column 2 tests a null
					// URI directly, and in column 3 a null URI without a "pdf" parameter takes the
					// HTML path.
					if(URI == null)
					{
						URI = "xls";
						paramURL = "xls";
					}
					if((URI!= null && (URI.endsWith("pdf") || URI.endsWith("csv") || URI.endsWith("xls"))) || (paramURL!=null && paramURL.equals("pdf")))
					{	
						colValue = org_colValue;
					}
					else
					{
						colValue = "<img src=\"/themes/passtrix/images/resource_ico.gif\">"+IAMEncoder.encodeHTML(org_colValue);
					}
				}
				else if(id.equals("2"))
				{					 
					String ACC_NAME="";
					if(context.getAssociatedPropertyValue("ANAME") instanceof String)
					{
						ACC_NAME = (String)context.getAssociatedPropertyValue("ANAME");
					}
					else if(context.getAssociatedPropertyValue("ANAME") instanceof java.io.ByteArrayInputStream)
					{
						java.io.ByteArrayInputStream bais = (java.io.ByteArrayInputStream)context.getAssociatedPropertyValue("ANAME");
						byte bytes[] = IOUtils.toByteArray(bais);
						ACC_NAME = new String(bytes,"UTF-8");
					}
					else
					{
						byte bytes[] = (byte [])context.getAssociatedPropertyValue("ANAME");
						ACC_NAME = new String(bytes,"UTF-8");
					}
					// Here a missing request URI counts as an export by itself, so the account
					// name stays unencoded plain text.
					if((URI == null || URI.endsWith("pdf") || URI.endsWith("csv") || URI.endsWith("xls")) || (paramURL!=null && paramURL.equals("pdf")))
					{
						colValue = ACC_NAME;
					}
					else
					{
						colValue = IAMEncoder.encodeHTML(ACC_NAME);
					}
				}
				else if(id.equals("3"))
				{
					colValue = "";
					String temp = reason;
					// A null reason shows "N/A". A reason that is blank after trimming, or exactly
					// "-", leaves the empty string set just above.
					if(reason == null)
					{
						colValue = "N/A";
					}
					if((reason != null) && !(reason.trim().equals("")) && !(reason.equals("-")))
					{
						if((URI!= null && (URI.endsWith("pdf") || URI.endsWith("csv") || URI.endsWith("xls"))) || (paramURL!=null && paramURL.equals("pdf")))
						{
							colValue = reason;
                        }
                        else
						{
							// On HTML pages a reason longer than 20 characters is cut to its first
							// 21 characters plus "...", with the full text in the title attribute.
							// For example, a 30-character reason shows 21 characters and the
							// ellipsis, and a 21-character reason shows all 21 followed by "...".
							if(reason.length() >20)
							{
								// The cut is taken from temp, which still holds the unmodified
								// reason; it is encoded after cutting so an escape sequence is
								// never split. Newlines are replaced by spaces only in the title
								// text.
								String trimMsg = (IAMEncoder.encodeHTML(temp.substring(0,21))+"...");
								reason = reason.replaceAll("\n"," ");
								colValue = "<span class=hand  title=\""+IAMEncoder.encodeHTMLAttribute(reason)+"\">"+trimMsg+"</span>";
							}
							else
							{
								colValue = IAMEncoder.encodeHTML(reason);
							}
						}
					}
				}			
				// One write serves all three columns of this branch.
				columnProperties.put("VALUE",colValue);

			}
			else if(("XlsAccessControlExcludedUsers").equals(view) || ("XlsAccessControlAdmins").equals(view) || ("XlsResGrpAccessControlAdmins").equals(view) || ("XlsResGrpAccessControlExcludedUsers").equals(view))
			{
				super.renderCell(context);
				TableTransformerContext thContext = (TableTransformerContext) context;
				HashMap columnProperties = thContext.getRenderedAttributes();
				columnProperties.get("VALUE");
				String colValue = null;
				request.getParameter("URI");
				String id = (String)columnProperties.get("ICON");
				columnProperties.put("ICON",null);
				if(id.equals("1"))
				{					 
					String RES_NAME="";
					if(context.getAssociatedPropertyValue("RNAME") instanceof String)
					{
						RES_NAME = (String)context.getAssociatedPropertyValue("RNAME");
					}
					else if(context.getAssociatedPropertyValue("RNAME") instanceof java.io.ByteArrayInputStream)
					{
						java.io.ByteArrayInputStream bais = (java.io.ByteArrayInputStream)context.getAssociatedPropertyValue("RNAME");
						byte bytes[] = IOUtils.toByteArray(bais);
						RES_NAME = new String(bytes,"UTF-8");
					}
					else
					{
						byte bytes[] = (byte [])context.getAssociatedPropertyValue("RNAME");
						RES_NAME = new String(bytes,"UTF-8");
					}
					colValue = RES_NAME;
				}	
				
				columnProperties.put("VALUE",colValue);

			}
			else if(("AccessControlEnabledList").equals(view) || ("AccessControlEnabledListDummyISO").equals(view) || ("AccessControlEnabledListDummyNERC").equals(view) || ("XlsAccessControlEnabledList").equals(view) || ("XlsUsersAccessControlList").equals(view) || ("XlsAccessControlNotEnabledList").equals(view) || ("XlsAccessControlDisabledList").equals(view) || ("ResGrpAccessControlEnabledList").equals(view) || ("UserAccControlResShared").equals(view) || ("XlsUserAccControlResShared").equals(view) || ("XlsResGrpAccessControlList").equals(view))
			{
				super.renderCell(context);
				TableTransformerContext thContext = (TableTransformerContext) context;
				HashMap columnProperties = thContext.getRenderedAttributes();
				String org_colValue = (String)columnProperties.get("VALUE");
				String colValue = null;
				String URI = request.getRequestURI();				
				String paramURL = request.getParameter("URI");
				String id = (String)columnProperties.get("ICON");
				columnProperties.put("ICON",null); 
				if(id.equals("1"))
				{					 
					String RES_NAME = "";
					if(context.getAssociatedPropertyValue("RESOURCENAME") instanceof String)
					{
						RES_NAME = (String)context.getAssociatedPropertyValue("RESOURCENAME");
					}
					else if(context.getAssociatedPropertyValue("RESOURCENAME") instanceof java.io.ByteArrayInputStream)
					{
						java.io.ByteArrayInputStream bais = (java.io.ByteArrayInputStream)context.getAssociatedPropertyValue("RESOURCENAME");
						byte bytes[] = IOUtils.toByteArray(bais);
						RES_NAME = new String(bytes,"UTF-8");
					}
					else
					{
						byte bytes[] = (byte [])context.getAssociatedPropertyValue("RESOURCENAME");
						RES_NAME = new String(bytes,"UTF-8");
					}
					org_colValue = RES_NAME;
					if(URI == null)
					{
						URI = "xls";
						paramURL = "xls";
					}
					if((URI!= null && (URI.endsWith("pdf") || URI.endsWith("csv") || URI.endsWith("xls"))) || (paramURL!=null && paramURL.equals("pdf")))
					{	
						colValue = org_colValue;
					}
					else
					{
						colValue = "<img src=\"/themes/passtrix/images/resource_ico.gif\">"+IAMEncoder.encodeHTML(org_colValue);
					}
				}
				columnProperties.put("VALUE",colValue);
			}
			else if(("PasswordPolicyCompilance").equals(view))
			{
				super.renderCell(context);
				TableTransformerContext thContext = (TableTransformerContext) context;
				HashMap columnProperties = thContext.getRenderedAttributes();
				String id = (String)columnProperties.get("ICON");
				String compliantstatus = (String)context.getAssociatedPropertyValue("Ptrx_Account.COMPLIANTSTATUS");
				String passwordreason = (String)context.getAssociatedPropertyValue("Ptrx_Account.COMPLIANTREASON");
				Long RULEID = (Long)context.getAssociatedPropertyValue("Ptrx_Account.PASSWDRULEID");
				String colValue = "";
				columnProperties.put("ICON",null); 
				// COLUMNALIAS comes from the column's configuration row, so this branch can pick a
				// column without relying on the "ICON" number.
				String alias = (String)context.getColumnConfigRow().get("COLUMNALIAS");
				if(alias.equals("Ptrx_Account.COMPLIANTSTATUS"))
				{
					// Only the exact status "Compliant" shows the green compliant mark; any other
					// value, including other spellings, shows non-compliant.
					if(compliantstatus.equals("Compliant"))
					{
						colValue = "<img src=\"themes/passtrix/images/applicable.gif\">&nbsp;<span class=\"greenTxt\">"+I18N.getMsg("java.PersistenceHandler.Compliant")+"</span>";
					}
					else
					{
						colValue = "<img src=\"themes/passtrix/images/not_applicable.gif\">&nbsp;<span class=\"redTxt\">"+I18N.getMsg("java.PersistenceHandler.NonCompliant")+"</span>";
					}
					columnProperties.put("VALUE",colValue);
				}
				else if(id!=null && id.equals("2"))
				{
					colValue = "<span class=textrow>"+IAMEncoder.encodeHTML(passwordreason)+"</span>";
				}
				else if(alias.equals("Ptrx_Account.PASSWDRULEID"))
				{
					// The rule name is looked up from the account's PASSWDRULEID.
					String temp  = PersistenceHandler.getRuleName(RULEID);
					colValue = temp;
				}
				columnProperties.put("VALUE",colValue);
			}
			else if(("PolicyCompilance").equals(view))
			{
				super.renderCell(context);
				TableTransformerContext thContext = (TableTransformerContext) context;
				HashMap columnProperties = thContext.getRenderedAttributes();
				String id = (String)columnProperties.get("ICON");
				Long ruleId = (Long)context.getAssociatedPropertyValue("Resource.PASSWDRULEID");
				Long resId = (Long)context.getAssociatedPropertyValue("Resource.RESOURCEID");
				context.getColumnConfigRow().get("COLUMNALIAS");
				// The certificate-type lookup runs for every cell of this view, whichever column
				// is being rendered.
				boolean isCertificateType = ROPersistenceHandler.isCertificateType(resId);
				if(id.equals("1"))
				{
					String rule  = PersistenceHandler.getRuleName(ruleId);
					columnProperties.put("ICON",null); 
					if(isCertificateType==true)
					{
						columnProperties.put("VALUE",I18N.getMsg("java.AddAccountAction.NA"));
					}
					else
					{
						columnProperties.put("VALUE",rule);
					}
				}
				else if(id.equals("2"))
				{
					int noOfPass = 0;
					noOfPass = PMPUtils.getNonCompliantPasswords(resId);
					String colValue ="";
					// The count picks the message: 1 gives "1" with the singular violation text in
					// red, 0 gives the no-violations text in green, and 3 gives "3" with the
					// plural text in red.
					if(noOfPass==1)
					{
						colValue="&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<span style=\"color:#FF0000\">"+noOfPass+" "+I18N.getMsg("java.GeneralTransformer.Violation")+"</span>";
					}
					else if(noOfPass==0)
					{
						colValue="&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<span style=\"color:#1fcd48\">"+I18N.getMsg("java.GeneralTransformer.No_violations")+"</span>";
					}
					else
					{
						colValue="&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<span style=\"color:#FF0000\">"+noOfPass+" "+I18N.getMsg("java.GeneralTransformer.Violations")+"</span>";
					}
					columnProperties.put("ICON",null); 
					columnProperties.put("VALUE",colValue);
				}
			}
			else if(("PolicyExpiry").equals(view))
			{
				super.renderCell(context);
				TableTransformerContext thContext = (TableTransformerContext) context;
				HashMap columnProperties = thContext.getRenderedAttributes();
				String id = (String)columnProperties.get("ICON");
				int rowIdx = context.getRowIndex();
				Long resId = (Long)context.getAssociatedPropertyValue("Resource.RESOURCEID");
				if(id.equals("2"))
				{
					// Writes a placeholder with a loading image inside a span whose id is made
					// unique by the row index. A script schedules getResourceExpiryDetails with
					// that id and the resource id after 3000 ms. For example, row 4 and resource
					// 1201 give span id Expiry_4 and the call
					// getResourceExpiryDetails('Expiry_4',1201).
					String colValue = "&nbsp;<span id=\"Expiry"+"_"+rowIdx+"\"><img src=\"themes/passtrix/images/fetching.gif\"><script>"+"setTimeout(\"getResourceExpiryDetails('Expiry"+"_"+rowIdx+"',"+resId+")\",3000);</script></span>";
					columnProperties.put("ICON",null); 
					columnProperties.put("VALUE",colValue);
				}
			}
			else if(("PasswordExpiryDetails").equals(view))
			{
				super.renderCell(context);
				TableTransformerContext thContext = (TableTransformerContext) context;
				HashMap columnProperties = thContext.getRenderedAttributes();
				String id = (String)columnProperties.get("ICON");
				Long accId = (Long)context.getAssociatedPropertyValue("Ptrx_Account.ACCOUNTID");
				String expiryStatus = (String)context.getAssociatedPropertyValue("Ptrx_Account.EXPIRYSTATUS");
				String colValue = "";
				if(id.equals("1"))
				{
					// Only the exact status "Expired" is shown in red; every other status is shown
					// as valid.
					if(expiryStatus.equals("Expired"))
					{
						colValue="&nbsp;<img src=\"/themes/passtrix/images/not_applicable.gif\">&nbsp;<span style=\"color:#FF0000\">"+I18N.getMsg("java.ReportUtil.Expired")+"</span>";
					}
					else
					{
						colValue="&nbsp;<img src=\"/themes/passtrix/images/applicable.gif\">&nbsp;<span style=\"color:#1fcd48\">"+I18N.getMsg("java.ReportUtil.Valid")+"</span>";
					}
					columnProperties.put("ICON",null);
					columnProperties.put("VALUE",colValue);
				}
				else if(id.equals("2"))
				{
					// The account expiry date is fetched first and then replaced by the
					// certificate expiry date when the account's resource, looked up from the
					// account id, is certificate-type.
					String expiryDate = ResourceUtils.getExpiryDate(accId);
					Long RESOURCEID = PMPNotificationUtils.getResourceId(accId);
					boolean isCertificateType = ROPersistenceHandler.isCertificateType(RESOURCEID);
					if(isCertificateType==true)
					{
						expiryDate = ResourceUtils.getCertificateExpiredDate(accId);
					}
					colValue = "&nbsp;"+expiryDate;
					columnProperties.put("ICON",null); 
					columnProperties.put("VALUE",colValue);
				}
			}
			else if(view!=null && (("UserActivityUserList".equals(view)) || ("UserAccessReportUserList".equals(view)) || ("UserAccessReportUserListDummyISO".equals(view)) || ("UserAccessReportUserListDummy1".equals(view)) || ("UserAccessReportUserListDummy3".equals(view)) ||("DummyUserAccessReportUserList").equals(view) || ("Dummy2UserAccessReportUserList").equals(view) || view.equals("UserActivityUserListForPdf") || view.equals("ChooseUserReport")))
			{
				super.renderCell(context);
				TableTransformerContext thContext = (TableTransformerContext) context;
				HashMap columnProperties = thContext.getRenderedAttributes();
				context.getRowIndex();
				String id = (String)columnProperties.get("ICON");
				Long userId = (Long)context.getAssociatedPropertyValue("USERID");
				String role = (String)context.getAssociatedPropertyValue("ROLE");
				String fullname = (String)context.getAssociatedPropertyValue("FULLNAME");
				Long dt = (Long)context.getAssociatedPropertyValue("LASTLOGIN");
				String colValue = "";
				columnProperties.put("ICON",null);
				String URI = request.getRequestURI();				
				request.getParameter("URI");
				// The pdf variant forces a URI ending in "pdf" so every column renders as plain
				// values. A missing URI becomes an xls name.
				if(view.equals("UserActivityUserListForPdf"))
				{
					URI = "UserActivityReport.pdf";
				}
				if(URI == null)
				{
					URI = "UserActivityReport.xls";
				}
				String img = "/themes/passtrix/images/pusers.gif";
				boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId.longValue());
				if(!isSuperAdmin)
				{
					if(role.equals("Administrator"))
					{
						img = "/themes/passtrix/images/admin_users.gif";
					}
					if(role.equals("Password Administrator"))
					{
						img ="/themes/passtrix/images/padmin_users.gif";
					}
					if(role.equals("Password Auditor"))
					{
						img="/themes/passtrix/images/paudtiors.gif";
					}
					if(role.equals("Password User"))
					{
						img="/themes/passtrix/images/pusers.gif";
					}
				}
				else
				{
					img = "/themes/passtrix/images/sadmin_users.gif";
				}
			
				if(id.equals("1"))
				{
					// For exports this branch, unlike the others, keeps an image in ICON, set to
					// the role image path, and puts the plain full name in VALUE. HTML pages get
					// an icon tag and the encoded name.
					if((URI != null && URI.endsWith("pdf")) || URI.endsWith("csv") || URI.endsWith("xls"))
					{
						columnProperties.put("ICON",img);
						columnProperties.put("VALUE",fullname);
					}
				else
					{
					colValue = "<img src=\""+img+"\">"+IAMEncoder.encodeHTML(fullname)+"</img>";
					columnProperties.put("VALUE",colValue);
					}
				}
				if(id.equals("2"))
				{
					String time = PMPNotificationUtils.getUserCreatedTime(userId);
					columnProperties.put("VALUE",time);
				}
				if(id.equals("3"))
				{
					// Counts come from getUserActivity with an audit operation name, where
					// "Retrieved" is given as a literal. Exports receive the Long itself, while
					// HTML pages get it inside a padded span.
					Long loginCount = PMPNotificationUtils.getUserActivity(userId,AuditConstants.userLoggedin);
					if((URI != null && URI.endsWith("pdf")) || URI.endsWith("csv") || URI.endsWith("xls"))
					{
						columnProperties.put("VALUE",loginCount);
					}
				else
					columnProperties.put("VALUE","<span  style=\"padding-left:35px;\"> "+loginCount+"</span>");
				}
				if(id.equals("4"))
				{
					Long inValidLoginCount = PMPNotificationUtils.getUserActivity(userId,AuditConstants.userAuthenticationFailed);
					if((URI != null && URI.endsWith("pdf")) || URI.endsWith("csv") || URI.endsWith("xls"))
					{
						columnProperties.put("VALUE",inValidLoginCount);
					}
					else
					columnProperties.put("VALUE","<span  style=\"padding-left:35px;\"> "+inValidLoginCount+"</span>");
				}
				if(id.equals("5"))
				{
					Long passAcc = PMPNotificationUtils.getUserActivity(userId,"Retrieved");
					if((URI != null && URI.endsWith("pdf")) || URI.endsWith("csv") || URI.endsWith("xls"))
					{
						columnProperties.put("VALUE",passAcc);
					}
					else
					columnProperties.put("VALUE","<span  style=\"padding-left:35px;\"> "+passAcc+"</span>");
				}
				if(id.equals("6"))
				{
					Long passChanged = PMPNotificationUtils.getUserActivity(userId,AuditConstants.passwordChanged);
					if((URI != null && URI.endsWith("pdf")) || URI.endsWith("csv") || URI.endsWith("xls"))
					{
						columnProperties.put("VALUE",passChanged);
					}
					else
					columnProperties.put("VALUE","<span  style=\"padding-left:35px;\"> "+passChanged+"</span>");
				}
				if(id.equals("7"))
				{
					// A null LASTLOGIN shows the localized N/A. Otherwise the milliseconds are
					// formatted with a 12-hour clock and an AM/PM marker. The SimpleDateFormat is
					// created per cell and uses the server's default locale and time zone.
					String time = I18N.getMsg("java.AddAccountAction.NA");
					if(dt != null)
					{
				        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
			            Timestamp st = new Timestamp(dt.longValue());
						time = dateFormat.format(st);
					}
					columnProperties.put("VALUE",time);
				}
			}
			else if(("PassIntegrityReport").equals(view))
			{
				super.renderCell(context);
				TableTransformerContext thContext = (TableTransformerContext) context;
				HashMap columnProperties = thContext.getRenderedAttributes();
				String id = (String)columnProperties.get("ICON");
				Long resourceId = (Long)context.getAssociatedPropertyValue("Resource.RESOURCEID");
				String resType = (String)context.getAssociatedPropertyValue("ResourceSystem.OPERATINGSYSTEM");
				Hashtable hash = PMPNotificationUtils.getPassIntegrityDetailForRes(resourceId,resType);
				if(id.equals("1"))
				{
					columnProperties.put("ICON",null);
					columnProperties.put("VALUE","<span style=\"padding-left:35px;\"><img src=\""+(String)hash.get("RESETSUPPORTED")+"\"></img></span>");
				}
				else if(id.equals("2"))
				{
					columnProperties.put("ICON",null);
					columnProperties.put("VALUE",hash.get("CONMODE"));
				}
				else if(id.equals("3"))
				{
					int noOfPass = 0;
					noOfPass = PMPReportUtils.getOutOfSyncPasswords(resourceId);
					String colValue ="";
					colValue=" <span style=\"padding-left:45px;\">"+noOfPass+"</span>";
					columnProperties.put("ICON",null);
					columnProperties.put("VALUE",colValue);
				}
			}
			else if(("PassIntegrityAccList").equals(view))
			{
				super.renderCell(context);
				TableTransformerContext thContext = (TableTransformerContext) context;
				HashMap columnProperties = thContext.getRenderedAttributes();
				String id = (String)columnProperties.get("ICON");
				// The resource id comes from the RESOURCEID request parameter; if it is missing or
				// not numeric, Long.parseLong throws and the catch below ends the cell.
				Long resourceId = Long.parseLong(request.getParameter("RESOURCEID"));
				Long accId = (Long)context.getAssociatedPropertyValue("Ptrx_Account.ACCOUNTID");
				String resType = PersistenceHandler.getOSType(resourceId);
				Hashtable hash = PMPNotificationUtils.getPassIntegrityDetailForRes(resourceId,resType);
				String statType = (String)context.getAssociatedPropertyValue("Ptrx_Account.PASSWRDSYNCSTATUS");
				Hashtable hash1 = PMPNotificationUtils.getPassIntegDetails(accId);
				// The default message says the check was not performed. InValid, Valid and
				// NoConnection map directly to their messages. Otherwise a CONMODE of "Not
				// Configured" or "Not Applicable" gives "cannot be checked", unless the status is
				// "NotChecked"; for example, NotChecked with Not Configured keeps the default.
				String val = I18N.getMsg("java.XlsReportTransformer.Integrity_check_not_performed");
				if(statType.equals("InValid"))
				{
					val = I18N.getMsg("java.ReportUtil.Password_not_in_sync");
				}
				else if(statType.equals("Valid"))
				{
					val = I18N.getMsg("java.ReportUtil.Password_in_sync");
				}
				else if(statType.equals("NoConnection"))
				{
					val = I18N.getMsg("java.ReportUtil.Connection_Failed");
				}
				else if((((String)hash.get("CONMODE")).equals("Not Configured")) || (((String)hash.get("CONMODE")).equals("Not Applicable")))
				{
					if(!statType.equals("NotChecked"))
						val = I18N.getMsg("java.ReportUtil.Status_cannot_be_checked");
				}
				if(id.equals("1"))
				{
					columnProperties.put("ICON",null);
					columnProperties.put("VALUE",val);
				}
				else if(id.equals("2"))
				{
					columnProperties.put("ICON",null);
					columnProperties.put("VALUE",hash1.get("MODIFIEDBY"));
				}
				else if(id.equals("3"))
				{
					columnProperties.put("ICON",null);				
					columnProperties.put("VALUE",hash1.get("MODIFIEDTIME"));
				}
			}
	}
	catch(Exception ex)
		{
			// Any failure here, such as a wrong cast, a null column number or a failed lookup, is
			// printed and the method returns normally, leaving the cell with whatever attributes
			// were set so far.
			ex.printStackTrace();
		}
	}
}
