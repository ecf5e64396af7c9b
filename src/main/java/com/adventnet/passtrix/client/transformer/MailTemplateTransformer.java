/*
 * Renders the cells of the mail template table as HTML. For the view named MailTemplateView,
 * renderCell first runs the inherited rendering. It then reads the row's template name,
 * description and id, and writes the VALUE attribute as one of three things: a link that opens the
 * template in a dialog, a description that is shortened and given a hover tooltip, or an edit icon
 * link. The two private helpers escape text for HTML and for single-quoted JavaScript strings.
 * They are stacked wherever text lands inside a script inside an attribute. Any exception is
 * printed and swallowed, so the page still renders.
 */
package com.adventnet.passtrix.client.transformer;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MailTemplateConstants;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public class MailTemplateTransformer extends DefaultTransformer

{
	/**
	 * Runs once per cell. For any view name other than MailTemplateView the method does nothing,
	 * not even the inherited rendering.
	 */
	@Override
	public void renderCell(TransformerContext context)
	{
		try
		{
			ViewContext vc = context.getViewContext();
			final String uniqId = vc.getUniqueId();
			final HttpServletRequest request = vc.getRequest();
			String userName = null;
			if ((request.getUserPrincipal() != null))
			{
				userName = request.getUserPrincipal().getName();
			}
			String viewName = vc.getModel().getViewName();
			if (("MailTemplateView").equals(viewName))
			{
				// Runs before the branches below, so the VALUE they put replaces anything the
				// inherited rendering wrote.
				super.renderCell(context);

				Object currentRow = context.getRowIndex();
				TableTransformerContext tableContext = (TableTransformerContext)context;
				HashMap columnProperties = tableContext.getRenderedAttributes();

				String desc	= (String)context.getAssociatedPropertyValue("TEMPLATEDESC");
				String templateName = (String)context.getAssociatedPropertyValue("TEMPLATENAME");
				Long templateId = (Long)context.getAssociatedPropertyValue("TEMPLATEID");
				String colValue = null;
				// The ICON attribute tells which column is being rendered: 1 = name, 2 = description, 3 = edit icon
				String id = (String) columnProperties.get("ICON");

				if(id.equals("1"))
				{
					// Only the name is HTML-escaped here. templateId is a Long, so its text is
					// digits and cannot break out of the quoted script argument.
					colValue = "<a href=\"javascript:;\" onClick=\"centreDialog('"+"/ViewMailTemplate.cc?TEMPLATEID="+templateId+"','title="+I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Mail_Template")+"', 550);\">"+ escapeHtml(templateName)+"</a>";
					columnProperties.put("VALUE", colValue);
				}
				if(id.equals("2"))
				{
					// With no stored description, a default is chosen by comparing the name with
					// localized labels, and one check compares with an audit constant instead. The
					// checks are separate ifs, not else-ifs, so if a name matched two labels the
					// later one would win.
					if(desc == null)
					{
						if(templateName.equals(I18N.getMsg("jsp.admin.users.CreateUser.Add_User")))
						{
							colValue = MailTemplateConstants.ADDUSERDESC;
						}
						if(templateName.equals(I18N.getMsg("jsp.admin.mailtemplates.User_Role_Change")))
						{
							colValue = MailTemplateConstants.ROLECHANGEDESC;
						}
						if(templateName.equals(I18N.getMsg("jsp.admin.mailtemplates.Resource_Ownership_Assigned")))
						{
							colValue = MailTemplateConstants.RESOWNASSIGN;
						}
						if(templateName.equals(I18N.getMsg("jsp.admin.mailtemplates.Resource_Ownership_Removed")))
						{
							colValue = MailTemplateConstants.RESOWNREMOVAL;
						}
						if(templateName.equals(I18N.getMsg("jsp.admin.mailtemplates.Resource_Group_Ownership_Assigned")))
						{
							colValue = MailTemplateConstants.RESGRPOWNASSIGN;
						}
						if(templateName.equals(I18N.getMsg("jsp.admin.mailtemplates.Resource_Group_Ownership_Removed")))
						{
							colValue = MailTemplateConstants.RESGRPOWNREMOVAL;
						}
						if(templateName.equals(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Two_Factor_Authentication_Enabled")))
						{
							colValue = MailTemplateConstants.TWOFACTOR;
						}
                        if(templateName.equals(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.One_Time_Password_Mail")))
                        {
                            colValue = MailTemplateConstants.ONETIMEPASS;
                        }
                        if(templateName.equals(I18N.getMsg("java.MailTemplateConstants.Password_Access_Request")))
                        {
                            colValue = MailTemplateConstants.PASSACCREQUEST;
                        }
						if(templateName.equals(AuditConstants.passwordChangeFailed))
						{
							colValue = MailTemplateConstants.PASSCHANGFAILED;
						}
						if(templateName.equals(I18N.getMsg("jsp.admin.mailtemplates.Password_Access_Approved")))
						{
							colValue = MailTemplateConstants.PASSACCAPPROVED;
						}
						if(templateName.equals(I18N.getMsg("jsp.admin.mailtemplates.Password_Access_Rejected_by_Approver")))
						{
						     colValue = MailTemplateConstants.PASSACCREJECTEDBYAPPROVER;
						}
						if(templateName.equals(I18N.getMsg("jsp.admin.mailtemplates.Password_Access_Rejected")))
						{
							colValue = MailTemplateConstants.PASSACCREJECTED;
						}
						if(templateName.equals(I18N.getMsg("jsp.admin.mailtemplates.Listener_Approval_Request")))
						{
							colValue = MailTemplateConstants.LISTERNERAPPROVAL;
						}
						if(templateName.equals(I18N.getMsg("jsp.admin.mailtemplates.Auto_Logon_Approval_Request")))
						{
							colValue = MailTemplateConstants.AUTOLOGON;
						}
						if(templateName.equals(I18N.getMsg("java.MailTemplateConstants.Password_Access_Request_auto_approved")))
						{
							colValue = MailTemplateConstants.PASSACCREQUEST_AUTOAPPROVE;
						}
						if(templateName.equals(I18N.getMsg("jsp.admin.mailtemplates.HelpDesk_Listener_Approval_Request")))
						{
							colValue = MailTemplateConstants.HELPDESKLISTERNERAPPROVAL;
						}
					}
					else
					{
						colValue = desc;
					}
					// Longer text shows only its first 51 characters plus "...", and the full text
					// goes into the tooltip. For example, an 80-character description shows 51
					// characters, then the dots. Cutting happens before escaping, so an entity is
					// never split in half.
					if (colValue.length() > 50)
					{
						String trimMsg = escapeHtml(colValue.substring(0, 51))+"...";
						// Three layers, innermost first: HTML for the tooltip text, JS for the
						// single-quoted string, HTML again for the double-quoted attribute, which
						// the browser decodes before running the script. Example: O'Neil becomes
						// O&#39;Neil, then O&amp;#39;Neil.
						String tipArg = escapeHtml(escapeJs(escapeHtml(colValue)));
						String tooltipHtml = "<span onmouseover=\"Tip('"+tipArg+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">"+trimMsg+"</span>";
						colValue = tooltipHtml;	
					}
					else
					{
						colValue = escapeHtml(colValue);
					}
					columnProperties.put("VALUE", colValue);
				}
				if(id.equals("3"))
				{
					colValue = "<a href=\"javascript:;\" onClick=\"centreDialog('"+"/EditTemplate.cc?TEMPLATEID="+templateId+"','title="+I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Mail_Template")+"', 550);\"><img src=\"/themes/passtrix/images/editicon.gif\" title=\""+I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Mail_Template")+"\"></a>";
					columnProperties.put("VALUE", colValue);
				}
				// Reached for every cell of this view, including ones whose ICON is none of 1, 2
				// or 3; those keep the VALUE the inherited rendering gave them.
				columnProperties.put("ICON", null);
			}

		}
		catch (Exception ex)
		{
			// Failures are only printed to standard error. The request carries on, and the cell
			// keeps whatever was put before the failure.
			ex.printStackTrace();
		}
	}

	/**
	 * Maps the five HTML-special characters, one character at a time, so the result can sit in
	 * element text or in an attribute quoted either way. A null input gives null. Each '&' is
	 * escaped as well, so text that is already escaped gets escaped again: &amp; becomes
	 * &amp;amp;.
	 */
	private static String escapeHtml(String s)
	{
		if (s == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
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
	 * Escapes for a JavaScript string literal, mapping each character on its own: backslash, both
	 * quote kinds, CR and LF. Angle brackets become hex escapes, so a closing script tag cannot
	 * form. For example, a'b\c becomes a\'b\\c. A null input gives null.
	 */
	private static String escapeJs(String s)
	{
		if (s == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\'"); break;
				case '"': sb.append("\\\""); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '<': sb.append("\\x3C"); break;
				case '>': sb.append("\\x3E"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
