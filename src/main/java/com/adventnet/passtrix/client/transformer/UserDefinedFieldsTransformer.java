/*
 * Turns the cells of several table views into HTML by post-processing what DefaultTransformer
 * renders. renderCell always lets the superclass fill the rendered-attributes map first. It then
 * picks a branch from the view name and the column alias, and rewrites VALUE (often clearing ICON
 * and LINK) with navigation entries, copy-to-clipboard icons, masked values with show/hide
 * toggles, links, file-download links or category-management icons. The request URI, browser type
 * and column alias are read once and shared by every branch. Within the long branch later blocks
 * can overwrite the VALUE an earlier block wrote, so their order decides what a cell finally
 * shows.
 */
package com.adventnet.passtrix.client.transformer;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.PersonalUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPOfflineUtils;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * Keeps no instance state: everything a cell needs comes from the TransformerContext and its
 * request on each call, so one instance can render any number of cells.
 */
public class UserDefinedFieldsTransformer extends DefaultTransformer {
    /**
     * Called once per cell; the cell's view name and column alias choose which block, if any,
     * rewrites the map filled by super.renderCell.
     */
    @Override
    public void renderCell(TransformerContext context) {
        // Any exception from here to the end, such as a failed cast, a null VALUE or a null ICON,
        // is caught below and printed; the cell keeps whatever the map held at that moment.
        try {
            ViewContext vc = context.getViewContext();
            vc.getUniqueId();
            HttpServletRequest request = vc.getRequest();
            // The user id feeds the personal-value call at 156, the XLS export setting at 334 and
            // the stored default view at 506.
            Long userid = PersistenceHandler.getUserId(request);
            // Every branch below keys off this name; the comparisons at 37 and 87 are written
            // literal-first, but the startsWith calls at 146 need it to be non-null.
            String viewName = vc.getModel().getViewName();
            Boolean.valueOf(request.isUserInRole("Guest"));
            // Stays empty unless a block builds a copy icon into it before concatenating it in
            // front of the cell text.
            String iconText = "";
            // Only the value "IE" is tested for later, and the markup built for both outcomes
            // follows the same pattern.
            String browserType = PMPUtils.getBrowserType(request);
            // The URI suffix separates export requests from page views: for "/grid/report.csv"
            // every "endsWith" test below is true, so cells get plain text instead of markup.
            String URI = request.getRequestURI();
            // The column alias names the database column or alias of this cell, e.g. PASS, NAME,
            // UDF_SCHAR1 or A21, and selects the column-specific blocks below.
            String columnAlias = (String) context.getColumnConfigRow().get("COLUMNALIAS");
            // Operations menu: each known label becomes a clickable div that calls showViewInCA
            // with a fixed view id, styled l_selected when that id equals the request's
            // ACTION_SOURCE and l_not_selected otherwise.
            if ("PassTrixOperations".equals(viewName)) {
                // Must run before getRenderedAttributes, because the superclass is what puts VALUE
                // into the map that is read next.
                super.renderCell(context);
                HashMap hash = context.getRenderedAttributes();
                // The raw label is compared by equals below, so it has to be present; a missing
                // VALUE ends the cell in the catch block.
                String org_ColValue = (String) hash.get("VALUE");
                String value = org_ColValue;
                // ACTION_SOURCE names the view currently displayed; it may be absent, in which
                // case every entry keeps the not-selected style.
                String name = request.getParameter("ACTION_SOURCE");

                // The default icon is removed because each entry carries its own icon div inside
                // the new markup.
                hash.put("ICON", null);
                // Example: label "Users" with ACTION_SOURCE=UserTabView gives a div of class
                // l_selected whose onClick calls showViewInCA('UserTabView'), with an l_users icon
                // div before the text.
                if (org_ColValue.equals("Users")) {
                    value = "<div class=\"l_not_selected\" onClick=\"javascript:showViewInCA('UserTabView');\">" + "<div class=\"l_users\">&nbsp;</div>" + org_ColValue + "</div>";
                    if (name != null) {
                        if (name.equals("UserTabView")) {
                            value = "<div class=\"l_selected\" onClick=\"javascript:showViewInCA('UserTabView');\">" + "<div class=\"l_users\">&nbsp;</div>" + org_ColValue + "</div>";
                        }
                    }
                }
                // "Resource Groups" maps to view id Groups and icon class l_add_group.
                if (org_ColValue.equals("Resource Groups")) {
                    value = "<div class=\"l_not_selected\" onClick=\"javascript:showViewInCA('Groups');\">" + "<div class=\"l_add_group\">&nbsp;</div>" + org_ColValue + "</div>";
                    if (name != null) {
                        if (name.equals("Groups")) {
                            value = "<div class=\"l_selected\" onClick=\"javascript:showViewInCA('Groups');\">" + "<div class=\"l_add_group\">&nbsp;</div>" + org_ColValue + "</div>";
                        }
                    }
                }
                // "User Groups" maps to view id UserGroup and icon class l_user_grp.
                if (org_ColValue.equals("User Groups")) {
                    value = "<div class=\"l_not_selected\" onClick=\"javascript:showViewInCA('UserGroup');\">" + "<div class=\"l_user_grp\">&nbsp;</div>" + org_ColValue + "</div>";
                    if (name != null) {
                        if (name.equals("UserGroup")) {
                            value = "<div class=\"l_selected\" onClick=\"javascript:showViewInCA('UserGroup');\">" + "<div class=\"l_user_grp\">&nbsp;</div>" + org_ColValue + "</div>";
                        }
                    }
                }
                // "Resource Audit" maps to view id Audit and icon class l_resource_audit.
                if (org_ColValue.equals("Resource Audit")) {
                    value = "<div class=\"l_not_selected\" onClick=\"javascript:showViewInCA('Audit');\">" + "<div class=\"l_resource_audit\">&nbsp;</div>" + org_ColValue + "</div>";
                    if (name != null) {
                        if (name.equals("Audit")) {
                            value = "<div class=\"l_selected\" onClick=\"javascript:showViewInCA('Audit');\">" + "<div class=\"l_resource_audit\">&nbsp;</div>" + org_ColValue + "</div>";
                        }
                    }
                }
                // "User Audit" maps to view id UserAudit and icon class l_user_audit.
                if (org_ColValue.equals("User Audit")) {
                    value = "<div class=\"l_not_selected\" onClick=\"javascript:showViewInCA('UserAudit');\">" + "<div class=\"l_user_audit\">&nbsp;</div>" + org_ColValue + "</div>";
                    if (name != null) {
                        if (name.equals("UserAudit")) {
                            value = "<div class=\"l_selected\" onClick=\"javascript:showViewInCA('UserAudit');\">" + "<div class=\"l_user_audit\">&nbsp;</div>" + org_ColValue + "</div>";
                        }
                    }
                }
                // A label matching none of the cases above is written back unchanged, still
                // without its icon.
                hash.put("VALUE", value);
            }
            // Quick-links menu, built the same way as the operations menu: label to view id, with
            // the ACTION_SOURCE match drawn as selected.
            if ("PassTrixQuickLinks".equals(viewName)) {
                super.renderCell(context);
                HashMap hash = context.getRenderedAttributes();
                String org_ColValue = (String) hash.get("VALUE");
                String value = org_ColValue;
                String name = request.getParameter("ACTION_SOURCE");

                hash.put("ICON", null);

                // "Add Resource" maps to view id AddResource and icon class l_add_resources.
                if (org_ColValue.equals("Add Resource")) {
                    value = "<div class=\"l_not_selected\" onClick=\"javascript:showViewInCA('AddResource');\">" + "<div class=\"l_add_resources\">&nbsp;</div>" + org_ColValue + "</div>";
                    if (name != null) {
                        if (name.equals("AddResource")) {
                            value = "<div class=\"l_selected\" onClick=\"javascript:showViewInCA('AddResource');\">" + "<div class=\"l_add_resources\">&nbsp;</div>" + org_ColValue + "</div>";
                        }
                    }
                }
                // "Add User" maps to view id AddUser and icon class l_add_user.
                if (org_ColValue.equals("Add User")) {
                    value = "<div class=\"l_not_selected\" onClick=\"javascript:showViewInCA('AddUser');\">" + "<div class=\"l_add_user\">&nbsp;</div>" + org_ColValue + "</div>";
                    if (name != null) {
                        if (name.equals("AddUser")) {
                            value = "<div class=\"l_selected\" onClick=\"javascript:showViewInCA('AddUser');\">" + "<div class=\"l_add_user\">&nbsp;</div>" + org_ColValue + "</div>";
                        }
                    }
                }
                // "Add Group" maps to view id CreateGroup and reuses the l_user_grp icon class of
                // the User Groups entry.
                if (org_ColValue.equals("Add Group")) {
                    value = "<div class=\"l_not_selected\" onClick=\"javascript:showViewInCA('CreateGroup');\">" + "<div class=\"l_user_grp\">&nbsp;</div>" + org_ColValue + "</div>";
                    if (name != null) {
                        if (name.equals("CreateGroup")) {
                            value = "<div class=\"l_selected\" onClick=\"javascript:showViewInCA('CreateGroup');\">" + "<div class=\"l_user_grp\">&nbsp;</div>" + org_ColValue + "</div>";
                        }
                    }
                }
                // "Import Resources" maps to view id ImportResource and icon class
                // l_import_resource.
                if (org_ColValue.equals("Import Resources")) {
                    value = "<div class=\"l_not_selected\" onClick=\"javascript:showViewInCA('ImportResource');\">" + "<div class=\"l_import_resource\">&nbsp;</div>" + org_ColValue + "</div>";
                    if (name != null) {
                        if (name.equals("ImportResource")) {
                            value = "<div class=\"l_selected\" onClick=\"javascript:showViewInCA('ImportResource');\">" + "<div class=\"l_import_resource\">&nbsp;</div>" + org_ColValue + "</div>";
                        }
                    }
                }
                // "Export Resources" maps to view id ExportResource and icon class
                // l_export_resource.
                if (org_ColValue.equals("Export Resources")) {
                    value = "<div class=\"l_not_selected\" onClick=\"javascript:showViewInCA('ExportResource');\">" + "<div class=\"l_export_resource\">&nbsp;</div>" + org_ColValue + "</div>";
                    if (name != null) {
                        if (name.equals("ExportResource")) {
                            value = "<div class=\"l_selected\" onClick=\"javascript:showViewInCA('ExportResource');\">" + "<div class=\"l_export_resource\">&nbsp;</div>" + org_ColValue + "</div>";
                        }
                    }
                }     
                // "Password Policies" maps to view id PasswordRule and icon class l_password.
                if (org_ColValue.equals("Password Policies")) {
                    value = "<div class=\"l_not_selected\" onClick=\"javascript:showViewInCA('PasswordRule');\">" + "<div class=\"l_password\">&nbsp;</div>" + org_ColValue + "</div>";
                    if (name != null) {
                        if (name.equals("PasswordRule")) {
                            value = "<div class=\"l_selected\" onClick=\"javascript:showViewInCA('PasswordRule');\">" + "<div class=\"l_password\">&nbsp;</div>" + org_ColValue + "</div>";
                        }
                    }
                }
                hash.put("VALUE", value);
            }
            // Resource, password, account and personal views. Most names match by prefix, the four
            // personal category views must match exactly, and any name containing UDFAccDetails_
            // also matches. Every view not listed here goes to the else branch, which only handles
            // UDFAccounts.
            if (viewName.startsWith("ResourceView") || viewName.startsWith("SharedGroupPasswords") || viewName.startsWith("PasswordGroupView") || viewName.startsWith("GroupPasswords") || viewName.startsWith("PasswordView") || viewName.startsWith("ResourceHomeView") || viewName.startsWith("ResourceGroupHomeFilter") || viewName.startsWith("PasswordHomeView") || viewName.startsWith("SuperResourceView") || viewName.startsWith("CriteriaResourceFilter") || viewName.startsWith("ResourceGroupFilter") || viewName.startsWith("UserAccountView") || "MailAccount".equals(viewName) || "Banking".equals(viewName) || "CreditCard".equals(viewName) || "Contacts".equals(viewName) || viewName.startsWith("CritResOfResourceGroup") || viewName.startsWith("ResOfResourceGroup") || viewName.startsWith("XlsResGrpPasswordList") || viewName.startsWith("ResGrpAccountView") || viewName.indexOf("UDFAccDetails_") != -1 || viewName.startsWith("XlsGroupPasswords") || viewName.startsWith("XlsAllResources") || viewName.startsWith("ExportPasswordView") || viewName.startsWith("ExportRecentPasswords") || viewName.startsWith("ExportFavouritePasswords")) {
                super.renderCell(context);
                HashMap hash = context.getRenderedAttributes();
                String org_ColValue = null;
                // ICON is read before it is cleared at 170; the value add_copy_icon marks cells
                // that get the copy icon or a download link in the last block.
                String id = (String) hash.get("ICON");
                // A null VALUE leaves org_ColValue null, and the null checks below then skip most
                // column blocks for that cell.
                if (hash.get("VALUE") != null) {
                    org_ColValue = MSPUtil.getStringForSCharColumn(hash.get("VALUE"));
                }
                // Personal category views: every column except TAGS and IS_FAVOURITE is replaced
                // by what PersonalUtils.decryptValue returns for this user and the stored value.
                if ("MailAccount".equals(viewName) || "Banking".equals(viewName) || "CreditCard".equals(viewName) || "Contacts".equals(viewName) || (viewName.indexOf("UDFAccDetails_") != -1)) {
                    // The alias is compared with equals, so this path expects every column in
                    // these views to have a COLUMNALIAS.
                    if ((!columnAlias.equals("TAGS")) && (!columnAlias.equals("IS_FAVOURITE"))) {
                        org_ColValue = PersonalUtils.decryptValue(userid, org_ColValue);
                        hash.put("VALUE", org_ColValue);
                    }
                    else{
                        // TAGS and IS_FAVOURITE get the converted string back unchanged.
                        hash.put("VALUE",org_ColValue);
                    }
                } else {
                    // Other views: for aliases containing UDF_SCHAR, A18, A19, A20, C18, C19 or
                    // C20, and only when the rendered value is non-null, the text is re-read from
                    // the row's associated property rather than from the rendered value.
                    if ((columnAlias != null) && ((columnAlias.indexOf("UDF_SCHAR") != -1) || (columnAlias.indexOf("A18") != -1) || (columnAlias.indexOf("A19") != -1) || (columnAlias.indexOf("A20") != -1) || (columnAlias.indexOf("C18") != -1) || (columnAlias.indexOf("C19") != -1) || (columnAlias.indexOf("C20") != -1)) && (org_ColValue != null)) {
                        Object obj = context.getAssociatedPropertyValue(columnAlias);
                        // A missing associated property becomes the empty string before it is
                        // handed to decryptPassword.
                        org_ColValue = (obj != null) ? MSPUtil.getStringForSCharColumn(obj) : "";
                        org_ColValue = PMPAPI.getInstance().getPMPED().decryptPassword(org_ColValue);
                        hash.put("VALUE", org_ColValue);
                    }
                }
                // The default icon is dropped for every cell in these views; copy icons are added
                // as inline markup instead.
                hash.put("ICON", null);
                // The row index makes element ids unique per row, e.g. column PASS in row 3 gives
                // ids _PMP_ACC_PASS_3 and _PMP_ACC_PASS_3_1.
                int rowIdx = context.getRowIndex();
                String colValue = null;

                // NAME column of the web-account view: on export the plain name, otherwise a copy
                // icon followed by a link that opens the edit dialog for this row.
                if (columnAlias.equals("NAME") && "MailAccount".equals(viewName)) {
                    // MID is the row's record id and is passed to the edit page as MAILID.
                    Long mailID = (Long) context.getAssociatedPropertyValue("MID");

                    // Same export test as in every block: a URI ending in pdf, csv or xls.
                    if ((URI != null) && ((URI.endsWith("pdf")) || (URI.endsWith("csv")) || (URI.endsWith("xls")))) {
                        colValue = org_ColValue;
                    } else {
                        if (browserType != null && browserType.equals("IE")) {
                            // Backslashes are doubled before attribute encoding so that the
                            // JavaScript string literal in onClick yields the original text; a\b
                            // becomes 'a\\b', which the script reads as a\b.
                            iconText = "<img src=\"themes/passtrix/images/copy_password.gif\" class=\"hand\" onClick=\" CopyUserToClipBoard('" + IAMEncoder.encodeHTMLAttribute(org_ColValue.replaceAll("\\\\", "\\\\\\\\")) + "')\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_to_clipboard") + "\">";
                        } else {
                            if (rowIdx == 0) {
                                iconText = "<img src=\"themes/passtrix/images/copy_password.gif\" class=\"hand\" onClick=\" CopyUserToClipBoard('" + IAMEncoder.encodeHTMLAttribute(org_ColValue.replaceAll("\\\\", "\\\\\\\\")) + "')\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_to_clipboard") + "\">";
                            } else {
                                iconText = "<img src=\"themes/passtrix/images/copy_password.gif\" class=\"hand\" onClick=\" CopyUserToClipBoard('" + IAMEncoder.encodeHTMLAttribute(org_ColValue.replaceAll("\\\\", "\\\\\\\\")) + "')\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_to_clipboard") + "\">";
                            }
                        }

                        // The dialog title comes from the message bundle; the name itself is
                        // placed as link text.
                        colValue = (iconText + "<a href=\"javascript:;\" class=\"hand\" onClick=\"showURLInDialog('/EditMailAccount.cc?MAILID=" + mailID + "','position=absolute, title=" + I18N.getMsg("java.UserDefinedFieldsTransformer.Edit_Web_Account") + ", top=120, left=300, width=550');\">" + org_ColValue + "</a>");
                    }

                    hash.put("VALUE", colValue);
                }

                // NAME column of the Banking view: same layout as above, opening
                // EditBankAccount.cc.
                if (columnAlias.equals("NAME") && "Banking".equals(viewName)) {
                    Long mailID = (Long) context.getAssociatedPropertyValue("MID");

                    if ((URI != null) && ((URI.endsWith("pdf")) || (URI.endsWith("csv")) || (URI.endsWith("xls")))) {
                        colValue = org_ColValue;
                    } else {
                        if (browserType != null && browserType.equals("IE")) {
                            iconText = "<img src=\"themes/passtrix/images/copy_password.gif\" class=\"hand\" onClick=\" CopyUserToClipBoard('" + IAMEncoder.encodeHTMLAttribute(org_ColValue.replaceAll("\\\\", "\\\\\\\\")) + "')\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_to_clipboard") + "\">";
                        } else {
                            if (rowIdx == 0) {
                                iconText = "<img src=\"themes/passtrix/images/copy_password.gif\" class=\"hand\" onClick=\" CopyUserToClipBoard('" + IAMEncoder.encodeHTMLAttribute(org_ColValue.replaceAll("\\\\", "\\\\\\\\")) + "')\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_to_clipboard") + "\">";
                            } else {
                                iconText = "<img src=\"themes/passtrix/images/copy_password.gif\" class=\"hand\" onClick=\" CopyUserToClipBoard('" + IAMEncoder.encodeHTMLAttribute(org_ColValue.replaceAll("\\\\", "\\\\\\\\")) + "')\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_to_clipboard") + "\">";
                            }
                        }

                        colValue = (iconText + "<a href=\"javascript:;\" class=\"hand\" onClick=\"showURLInDialog('/EditBankAccount.cc?MAILID=" + mailID + "','position=absolute, title=" + I18N.getMsg("java.UserDefinedFieldsTransformer.Edit_Bank_Account") + ", top=120, left=300, width=550');\">" + org_ColValue + "</a>");
                    }

                    hash.put("VALUE", colValue);
                }

                // NAME column of the CreditCard view: same layout, opening EditCreditAccount.cc.
                if (columnAlias.equals("NAME") && "CreditCard".equals(viewName)) {
                    Long mailID = (Long) context.getAssociatedPropertyValue("MID");

                    if ((URI != null) && ((URI.endsWith("pdf")) || (URI.endsWith("csv")) || (URI.endsWith("xls")))) {
                        colValue = org_ColValue;
                    } else {
                        if (browserType != null && browserType.equals("IE")) {
                            iconText = "<img src=\"themes/passtrix/images/copy_password.gif\" class=\"hand\" onClick=\" CopyUserToClipBoard('" + IAMEncoder.encodeHTMLAttribute(org_ColValue.replaceAll("\\\\", "\\\\\\\\")) + "')\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_to_clipboard") + "\">";
                        } else {
                            if (rowIdx == 0) {
                                iconText = "<img src=\"themes/passtrix/images/copy_password.gif\" class=\"hand\" onClick=\" CopyUserToClipBoard('" + IAMEncoder.encodeHTMLAttribute(org_ColValue.replaceAll("\\\\", "\\\\\\\\")) + "')\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_to_clipboard") + "\">";
                            } else {
                                iconText = "<img src=\"themes/passtrix/images/copy_password.gif\" class=\"hand\" onClick=\" CopyUserToClipBoard('" + IAMEncoder.encodeHTMLAttribute(org_ColValue.replaceAll("\\\\", "\\\\\\\\")) + "')\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_to_clipboard") + "\">";
                            }
                        }

                        colValue = (iconText + "<a href=\"javascript:;\" class=\"hand\" onClick=\"showURLInDialog('/EditCreditAccount.cc?MAILID=" + mailID + "','position=absolute, title=" + I18N.getMsg("java.UserDefinedFieldsTransformer.Edit_Credit_Card_Account") + ", top=120, left=300, width=550');\">" + org_ColValue + "</a>");
                    }

                    hash.put("VALUE", colValue);
                }

                // NAME column of the Contacts view: same layout, opening EditContactAccount.cc.
                if (columnAlias.equals("NAME") && "Contacts".equals(viewName)) {
                    Long mailID = (Long) context.getAssociatedPropertyValue("MID");

                    if ((URI != null) && ((URI.endsWith("pdf")) || (URI.endsWith("csv")) || (URI.endsWith("xls")))) {
                        colValue = org_ColValue;
                    } else {
                        if (browserType != null && browserType.equals("IE")) {
                            iconText = "<img src=\"themes/passtrix/images/copy_password.gif\" class=\"hand\" onClick=\" CopyUserToClipBoard('" + IAMEncoder.encodeHTMLAttribute(org_ColValue.replaceAll("\\\\", "\\\\\\\\")) + "')\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_to_clipboard") + "\">";
                        } else {
                            if (rowIdx == 0) {
                                iconText = "<img src=\"themes/passtrix/images/copy_password.gif\" class=\"hand\" onClick=\" CopyUserToClipBoard('" + IAMEncoder.encodeHTMLAttribute(org_ColValue.replaceAll("\\\\", "\\\\\\\\")) + "')\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_to_clipboard") + "\">";
                            } else {
                                iconText = "<img src=\"themes/passtrix/images/copy_password.gif\" class=\"hand\" onClick=\" CopyUserToClipBoard('" + IAMEncoder.encodeHTMLAttribute(org_ColValue.replaceAll("\\\\", "\\\\\\\\")) + "')\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_to_clipboard") + "\">";
                            }
                        }

                        colValue = (iconText + "<a href=\"javascript:;\" class=\"hand\" onClick=\"showURLInDialog('/EditContactAccount.cc?MAILID=" + mailID + "','position=absolute, title=" + I18N.getMsg("java.UserDefinedFieldsTransformer.Edit_Contact") + ", top=120, left=300, width=550');\">" + org_ColValue + "</a>");
                    }

                    hash.put("VALUE", colValue);
                }
                // Favourite column of the personal views: an empty cell on export, otherwise a
                // star image whose click handler flips the state.
                if(columnAlias.equals("IS_FAVOURITE") && (viewName.equals("MailAccount") || viewName.equals("Banking") || viewName.equals("CreditCard") || viewName.equals("Contacts") || viewName.startsWith("UDFAccDetails_"))){
                    if ((URI != null) && ((URI.endsWith("pdf")) || (URI.endsWith("csv")) || (URI.endsWith("xls")))) {
                        colValue = "";
                    }
                    else{
                         Long mailID = (Long) context.getAssociatedPropertyValue("MID");
                         // A null IS_FAVOURITE is drawn as not favourite.
                         Boolean favourite = (Boolean)context.getAssociatedPropertyValue("IS_FAVOURITE");

                         if(favourite!=null && favourite){
                             // The last argument is the state to set: false removes the favourite,
                             // true marks it. The span id carries the row index so the script can
                             // address this row's cell.
                             colValue = "<span id=\"fav_personal_pass_id_"+rowIdx+"\" class=\"hand\"><img src=\"/themes/passtrix/images/favourite_pwd.gif\" onClick=\"setPersonalFavouritePassword('"+IAMEncoder.encodeHTMLAttribute(viewName)+"',"+mailID+","+rowIdx+",false);\" title=\"" + I18N.getMsg("java.GeneralTransformer.Remove_from_favourites")+ "\"></span>";
                         }
                         else{
                             colValue = "<span id=\"fav_personal_pass_id_"+rowIdx+"\" class=\"hand\"><img src=\"/themes/passtrix/images/unfavourite_pwd.gif\" onClick=\"setPersonalFavouritePassword('"+IAMEncoder.encodeHTMLAttribute(viewName)+"',"+mailID+","+rowIdx+",true);\"  title=\"" + I18N.getMsg("java.GeneralTransformer.Mark_as_favourite")+ "\"></span>";
                         }
                    }
                    hash.put("VALUE", colValue);
                }

                // PASS column: shown as "****" next to a hidden span, with a copy icon in front.
                if (columnAlias.equals("PASS")) {
                    String tmpPass = "****";
                    // Besides the pdf/csv/xls suffixes, any URI containing ExportGroupResources
                    // also counts as an export and gets the plain value.
                    if ((URI != null) && (((URI.endsWith("pdf")) || (URI.endsWith("csv")) || (URI.endsWith("xls")))) || (URI.indexOf("ExportGroupResources") != -1)) {
                        colValue = org_ColValue;
                    } else {
                        Long mailID = (Long) context.getAssociatedPropertyValue("MID");
                        if (browserType != null && browserType.equals("IE")) {
                            // The copy handler receives only the MID, not the value, so the
                            // password text is not part of the onClick attribute.
                            iconText = "<img src=\"themes/passtrix/images/copy_password.gif\" class=\"hand\" onClick=\" CopyPersonalPassToClipBoard('" + mailID + "')\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_to_clipboard") + "\">";
                        } else {
                            iconText = "<img src=\"themes/passtrix/images/copy_password.gif\" class=\"hand\" onClick=\" CopyPersonalPassToClipBoard('" + mailID + "')\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_to_clipboard") + "\">";
                        }
                         // Resource-style views use the _PMP_RES_ id prefix. The first span (class
                         // hide) holds the value and the second shows "****"; both onClick
                         // handlers pass the two ids to ShowPass_CustomRes so it can swap them.
                         if (viewName.startsWith("ResourceView") || viewName.startsWith("SuperResourceView") || viewName.startsWith("CriteriaResourceFilter") || viewName.startsWith("ResourceGroupFilter")) {
                            colValue = "<span>" + iconText + "<span title=\""+I18N.getMsg("java.AccessControlUtils.Hide_Password")+"\" class=hide onClick=\"ShowPass_CustomRes('_PMP_RES_" + IAMEncoder.encodeHTMLAttribute(columnAlias) + "_" + rowIdx + "','_PMP_RES_" + IAMEncoder.encodeHTMLAttribute(columnAlias) + "_" + rowIdx + "_1');\" id=\"_PMP_RES_" + IAMEncoder.encodeHTMLAttribute(columnAlias) + "_" + rowIdx + "\">" + org_ColValue + "</span><span title=\""+I18N.getMsg("java.AccessControlUtils.Show_Password")+"\" class=hand onClick=\"ShowPass_CustomRes('_PMP_RES_" + IAMEncoder.encodeHTMLAttribute(columnAlias) + "_" + rowIdx + "','_PMP_RES_" + IAMEncoder.encodeHTMLAttribute(columnAlias) + "_" + rowIdx + "_1');\" id=\"_PMP_RES_" + IAMEncoder.encodeHTMLAttribute(columnAlias) + "_" + rowIdx + "_1\">" + tmpPass + "</span></span>";
                        } else {
                            // For the web-account view the hidden span is left empty and
                            // ShowPersonalPass also gets the MID, so the value is not placed in
                            // the markup of this view.
                            if(viewName.equals("MailAccount")) {
                                colValue = "<span>" + iconText
                                        + "<span title=\"" + I18N.getMsg("java.AccessControlUtils.Hide_Password")
                                        + "\" class=hide onClick=\"ShowPersonalPass('_PMP_ACC_" + IAMEncoder.encodeHTMLAttribute(columnAlias) + "_" + rowIdx + "','_PMP_ACC_" + IAMEncoder.encodeHTMLAttribute(columnAlias) + "_" + rowIdx + "_1',"+mailID+");\" id=\"_PMP_ACC_" + IAMEncoder.encodeHTMLAttribute(columnAlias) + "_" + rowIdx + "\"></span>"
                                        + "<span title=\"" + I18N.getMsg("java.AccessControlUtils.Show_Password")
                                        + "\" class=hand onClick=\"ShowPersonalPass('_PMP_ACC_" + IAMEncoder.encodeHTMLAttribute(columnAlias) + "_" + rowIdx + "','_PMP_ACC_" + IAMEncoder.encodeHTMLAttribute(columnAlias) + "_" + rowIdx + "_1',"+mailID+");\" id=\"_PMP_ACC_" + IAMEncoder.encodeHTMLAttribute(columnAlias) + "_" + rowIdx + "_1\">" + tmpPass + "</span></span>";
                            }
                            else {
                                // All other views embed the value in the hidden span and use the
                                // _PMP_ACC_ id prefix.
                                colValue = "<span>" + iconText
                                        + "<span title=\"" + I18N.getMsg("java.AccessControlUtils.Hide_Password")
                                        + "\" class=hide onClick=\"ShowPass_CustomRes('_PMP_ACC_" + IAMEncoder.encodeHTMLAttribute(columnAlias) + "_" + rowIdx + "','_PMP_ACC_" + IAMEncoder.encodeHTMLAttribute(columnAlias) + "_" + rowIdx + "_1');\" id=\"_PMP_ACC_" + IAMEncoder.encodeHTMLAttribute(columnAlias) + "_" + rowIdx + "\">" + org_ColValue + "</span>"
                                        + "<span title=\"" + I18N.getMsg("java.AccessControlUtils.Show_Password")
                                        + "\" class=hand onClick=\"ShowPass_CustomRes('_PMP_ACC_" + IAMEncoder.encodeHTMLAttribute(columnAlias) + "_" + rowIdx + "','_PMP_ACC_" + IAMEncoder.encodeHTMLAttribute(columnAlias) + "_" + rowIdx + "_1');\" id=\"_PMP_ACC_" + IAMEncoder.encodeHTMLAttribute(columnAlias) + "_" + rowIdx + "_1\">" + tmpPass + "</span></span>";
                            }
                        }
                    }
                    hash.put("VALUE", colValue);
                }
                if (columnAlias.equals("SNAME")) {
                    if ((URI != null) && ((URI.endsWith("pdf")) || (URI.endsWith("csv")) || (URI.endsWith("xls"))) || (URI.indexOf("ExportGroupResources") != -1)) {
                        colValue = org_ColValue;
                    } else if (ClientUtil.validateInput("(?i)(http://|https://|ftp://|www\\.).*", org_ColValue)) {
                        Long mailID = (Long) context.getAssociatedPropertyValue("MID");
                        // The div id is built from the MID so that the script placed after it can
                        // find its own target element.
                        String uni_id = "webacc_div_id" + mailID;

                        // Example: a 30-character URL gives a preview of its first 21 characters
                        // plus "..."; a URL of 20 characters or fewer takes the plain anchor
                        // branch.
                        if (org_ColValue.length() > 20) {
                            String trimMsg = org_ColValue.substring(0, 21) + "...";
                            // The action string is the URL with `" target="_blank` appended.
                            String action = org_ColValue + "\" target=\"_blank";
                            // Every argument of the inline script call is JavaScript-encoded.
                            colValue = "<div id='" + uni_id + "'></div><Script>showMessageOnTextMouseOver('" + IAMEncoder.encodeJavaScript(trimMsg) + "','" + IAMEncoder.encodeJavaScript(org_ColValue) + "','" + IAMEncoder.encodeJavaScript(uni_id) + "','" + IAMEncoder.encodeJavaScript(action) + "',document);</Script>";
                        } else {
                            // Short URLs: the href is attribute-encoded and the link opens in a
                            // new window.
                            colValue = "<a href=\"" + IAMEncoder.encodeHTMLAttribute(org_ColValue) + "\" target=\"_blank\" style=\"text-decoration:underline;\">" + org_ColValue + "</a>";
                        }

                        hash.put("VALUE", colValue);
                    }
                }

                // Columns matched here are the same ones whose value was replaced at 156 or 166,
                // so org_ColValue already holds the text returned there.
                if ((columnAlias != null) && ((columnAlias.indexOf("UDF_SCHAR") != -1) || (columnAlias.indexOf("A18") != -1) || (columnAlias.indexOf("A19") != -1) || (columnAlias.indexOf("A20") != -1) || (columnAlias.indexOf("C18") != -1) || (columnAlias.indexOf("C19") != -1) || (columnAlias.indexOf("C20") != -1))) {
                    if (org_ColValue != null) {
                        String tmpPass = "****";
                        // On export the value is replaced by "****" unless the view is a personal
                        // or UserAccountView view, or the user's XLS password setting is on.
                        if ((URI != null) && ((URI.endsWith("pdf")) || (URI.endsWith("csv")) || (URI.endsWith("xls")))|| (URI.indexOf("ExportGroupResources") != -1)) {
                            // The setting is looked up per user through
                            // PMPOfflineUtils.isXLSPasswordsEnabled.
                            boolean isExportPassword = PMPOfflineUtils.isXLSPasswordsEnabled(userid);
                            if (!((viewName.startsWith("UserAccountView")) || ("MailAccount".equals(viewName)) || ("Banking".equals(viewName)) || ("CreditCard".equals(viewName)) || ("Contacts".equals(viewName)) || (viewName.indexOf("UDFAccDetails_") != -1)) && !isExportPassword) {
                                colValue = tmpPass;
                            }else {
                                // When the value may be exported it goes through
                                // ClientUtil.decodeToHtmlAlone instead of the masked form.
                                colValue = ClientUtil.decodeToHtmlAlone(org_ColValue);
                            }
                        } else if ((org_ColValue != null) && (!((org_ColValue.trim()).equals("")))) {
                            if (browserType != null && browserType.equals("IE")) {
                                iconText = "<img src=\"themes/passtrix/images/copy_password.gif\" class=\"hand\" onClick=\" CopyUserToClipBoard('" + IAMEncoder.encodeHTMLAttribute(org_ColValue.replaceAll("\\\\", "\\\\\\\\")) + "')\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_to_clipboard") + "\">";
                            } else {
                                iconText = "<img src=\"themes/passtrix/images/copy_password.gif\" class=\"hand\" onClick=\" CopyUserToClipBoard('" + IAMEncoder.encodeHTMLAttribute(org_ColValue.replaceAll("\\\\", "\\\\\\\\")) + "')\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_to_clipboard") + "\">";
                            }

                            if (viewName.startsWith("ResourceView") || viewName.startsWith("SuperResourceView") || viewName.startsWith("CriteriaResourceFilter") || viewName.startsWith("ResourceGroupFilter")) {
                                colValue = "<span>" + iconText + "<span title=\""+I18N.getMsg("java.AccessControlUtils.Hide_Password")+"\" class=hide onClick=\"ShowPass_CustomRes('_PMP_RES_" + IAMEncoder.encodeHTMLAttribute(columnAlias) + "_" + rowIdx + "','_PMP_RES_" + IAMEncoder.encodeHTMLAttribute(columnAlias) + "_" + rowIdx + "_1');\" id=\"_PMP_RES_" + IAMEncoder.encodeHTMLAttribute(columnAlias) + "_" + rowIdx + "\">" + org_ColValue + "</span><span title=\""+I18N.getMsg("java.AccessControlUtils.Show_Password")+"\" class=hand onClick=\"ShowPass_CustomRes('_PMP_RES_" + IAMEncoder.encodeHTMLAttribute(columnAlias) + "_" + rowIdx + "','_PMP_RES_" + IAMEncoder.encodeHTMLAttribute(columnAlias) + "_" + rowIdx + "_1');\" id=\"_PMP_RES_" + IAMEncoder.encodeHTMLAttribute(columnAlias) + "_" + rowIdx + "_1\">" + tmpPass + "</span></span>";
                            } else {
                                colValue = "<span>" + iconText + "<span title=\""+I18N.getMsg("java.AccessControlUtils.Hide_Password")+"\" class=hide onClick=\"ShowPass_CustomRes('_PMP_ACC_" + IAMEncoder.encodeHTMLAttribute(columnAlias) + "_" + rowIdx + "','_PMP_ACC_" + IAMEncoder.encodeHTMLAttribute(columnAlias) + "_" + rowIdx + "_1');\" id=\"_PMP_ACC_" + IAMEncoder.encodeHTMLAttribute(columnAlias) + "_" + rowIdx + "\">" + org_ColValue + "</span><span title=\""+I18N.getMsg("java.AccessControlUtils.Show_Password")+"\" class=hand onClick=\"ShowPass_CustomRes('_PMP_ACC_" + IAMEncoder.encodeHTMLAttribute(columnAlias) + "_" + rowIdx + "','_PMP_ACC_" + IAMEncoder.encodeHTMLAttribute(columnAlias) + "_" + rowIdx + "_1');\" id=\"_PMP_ACC_" + IAMEncoder.encodeHTMLAttribute(columnAlias) + "_" + rowIdx + "_1\">" + tmpPass + "</span></span>";
                            }
                        } else {
                            // A blank or whitespace-only value renders as an empty cell with no
                            // icon.
                            colValue = "";
                        }

                        hash.put("VALUE", colValue);
                    }
                }

                if ((columnAlias != null) && ((columnAlias.indexOf("UDF_DATE") != -1) || (columnAlias.indexOf("C14") != -1) || (columnAlias.indexOf("C15") != -1) || (columnAlias.indexOf("C16") != -1) || (columnAlias.indexOf("C17") != -1))) {
                    if (org_ColValue != null) {
                        if ((org_ColValue != null) && (!((org_ColValue).equals("")))) {
                            if (viewName.startsWith("ResourceView") || viewName.startsWith("UserAccountView")) {
                                String str = (String) hash.get("VALUE");
                            } else {
                                String date = (String) hash.get("VALUE");
                                hash.put("VALUE", date);
                            }
                        }
                    }
                }
                // UDF_CHAR columns that hold a URL become a link, except on export; aliases
                // containing UDF_SCHAR do not contain "UDF_CHAR" and are not touched here.
                if ((columnAlias != null) && (columnAlias.indexOf("UDF_CHAR") != -1)) {
                    if (org_ColValue != null) {
                        if (ClientUtil.validateInput("(?i)(http://|https://|ftp://|www\\.).*", org_ColValue)) {
                            if ((URI != null) && ((URI.endsWith("pdf")) || (URI.endsWith("csv")) || (URI.endsWith("xls"))) || (URI.indexOf("ExportGroupResources") != -1)) {
                                colValue = org_ColValue;
                            } else {
                                colValue = "<a href=\"" + IAMEncoder.encodeHTMLAttribute(org_ColValue) + "\" target=\"_blank\" style=\"text-decoration:underline;\">" + org_ColValue + "</a>";
                            }
                            hash.put("VALUE", colValue);
                        }
                    }
                }
                // The first column of a custom personal category: runs after the UDF_CHAR block,
                // so its copy icon and edit link replace any URL link written there.
                if (columnAlias.equals("UDF_CHAR1") && (viewName.indexOf("UDFAccDetails_") != -1)) {

                    Long mailID = (Long) context.getAssociatedPropertyValue("MID");
                    // Both ids go into the edit dialog URL, UDFACCOUNTID for the category and
                    // DUMMYID for the row.
                    Long accountId = (Long) context.getAssociatedPropertyValue("UDFACCOUNTID");
                    request.getParameter("ACCNAME");

                    if ((URI != null) && ((URI.endsWith("pdf")) || (URI.endsWith("csv")) || (URI.endsWith("xls")))|| (URI.indexOf("ExportGroupResources") != -1) ) {
                        colValue = org_ColValue;
                    } else {
                        if (browserType != null && browserType.equals("IE")) {
                            iconText = "<img src=\"themes/passtrix/images/copy_password.gif\" class=\"hand\" onClick=\" CopyUserToClipBoard('" + IAMEncoder.encodeHTMLAttribute(org_ColValue.replaceAll("\\\\", "\\\\\\\\")) + "')\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_to_clipboard") + "\">";
                        } else {
                            if (rowIdx == 0) {
                                iconText = "<img src=\"themes/passtrix/images/copy_password.gif\" class=\"hand\" onClick=\" CopyUserToClipBoard('" + IAMEncoder.encodeHTMLAttribute(org_ColValue.replaceAll("\\\\", "\\\\\\\\")) + "')\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_to_clipboard") + "\">";
                            } else {
                                iconText = "<img src=\"themes/passtrix/images/copy_password.gif\" class=\"hand\" onClick=\" CopyUserToClipBoard('" + IAMEncoder.encodeHTMLAttribute(org_ColValue.replaceAll("\\\\", "\\\\\\\\")) + "')\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_to_clipboard") + "\">";
                            }
                        }

                        colValue = (iconText + "<a href=\"javascript:;\" class=\"hand\" onClick=\"showURLInDialog('/EditUDFAccDetails.cc?UDFACCOUNTID=" + accountId + "&DUMMYID=" + mailID + "','position=absolute, title=" + I18N.getMsg("java.GeneralTransformer.Edit_Account") + ", top=120, left=300, width=550');\">" + org_ColValue + "</a>");
                    }

                    hash.put("VALUE", colValue);
                }

                // Runs last in this branch, so for cells marked add_copy_icon at 150 the result
                // here overrides any value written by the blocks above.
                if ((org_ColValue != null) && (!((org_ColValue).trim()).equals("")) && (id != null) && (id.equals("add_copy_icon"))) {
                    if ((URI != null) && ((URI.endsWith("pdf")) || (URI.endsWith("csv")) || (URI.endsWith("xls")))|| (URI.indexOf("ExportGroupResources") != -1) ) {
                        colValue = org_ColValue;
                    } else {
                        // Account-level file columns, meaning UDF_FILE in UserAccountView or A21
                        // to A24, become a download link keyed by account id.
                        if ((columnAlias != null) && ((((viewName.startsWith("UserAccountView")) && (columnAlias.indexOf("UDF_FILE") != -1)) || (columnAlias.equals("A21")) || (columnAlias.equals("A22")) || (columnAlias.equals("A23")) || (columnAlias.equals("A24"))) && (org_ColValue != null))) {
                            // The account id is looked up under three property names in turn,
                            // PTRX_AID, ACCOUNTID and Ptrx_Account.ACCOUNTID, because different
                            // views expose it under different aliases.
                            Long accountId = (Long) context.getAssociatedPropertyValue("PTRX_AID");
                            if (accountId == null) {
                                accountId = (Long) context.getAssociatedPropertyValue("ACCOUNTID");
                            }
                            if (accountId == null) {
                                accountId = (Long) context.getAssociatedPropertyValue("Ptrx_Account.ACCOUNTID");
                            }
                            colValue = "<a href=\"jsp/xmlhttp/DownloadCertificate.jsp?ACCOUNTID=" + accountId + "&FILENAME=" + IAMEncoder.encodeHTMLAttribute(org_ColValue) + "&COLNAME=" + IAMEncoder.encodeHTMLAttribute(columnAlias) + "&RequestType=AUDF_FILE\"><span class=\"blueLinks\">" + org_ColValue + "</span></a>";
                        } else if ((columnAlias != null) && ((((columnAlias.indexOf("UDF_FILE") != -1)) || (columnAlias.equals("C21")) || (columnAlias.equals("C22")) || (columnAlias.equals("C23")) || (columnAlias.equals("C24"))) && (org_ColValue != null))) {
                            Long resourceId = (Long) context.getAssociatedPropertyValue("PTRX_RID");
                            if (resourceId == null) {
                                resourceId = (Long) context.getAssociatedPropertyValue("RESOURCEID");
                            }
                            // File name and column name are attribute-encoded in the query, and
                            // RequestType tells the download page which kind of file column is
                            // meant.
                            colValue = "<a href=\"jsp/xmlhttp/DownloadCertificate.jsp?RESOURCEID=" + resourceId + "&FILENAME=" + IAMEncoder.encodeHTMLAttribute(org_ColValue) + "&COLNAME=" + IAMEncoder.encodeHTMLAttribute(columnAlias) + "&RequestType=UDF_FILE\"><span class=\"blueLinks\">" + org_ColValue + "</span></a>";
                        } else {
                            if (browserType != null && browserType.equals("IE")) {
                                iconText = "<img src=\"themes/passtrix/images/copy_password.gif\" class=\"hand\" onClick=\" CopyUserToClipBoard('" + IAMEncoder.encodeHTMLAttribute(org_ColValue.replaceAll("\\\\", "\\\\\\\\")) + "')\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_to_clipboard") + "\">";
                            } else {
                                iconText = "<img src=\"themes/passtrix/images/copy_password.gif\" class=\"hand\" onClick=\" CopyUserToClipBoard('" + IAMEncoder.encodeHTMLAttribute(org_ColValue.replaceAll("\\\\", "\\\\\\\\")) + "')\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_to_clipboard") + "\">";
                            }

                            // Any other marked column shows a copy icon followed by the value.
                            colValue = iconText + org_ColValue;
                        }
                    }
                    hash.put("VALUE", colValue);
                }
            } else {
                // Category management table. ICON set by the superclass names the column type: "1"
                // edit, "2" delete, "3" category name link, "4" default-view marker.
                if ("UDFAccounts".equals(viewName)) {
                    super.renderCell(context);
                    HashMap hash = context.getRenderedAttributes();
                    context.getRowIndex();
                    String accName = request.getParameter("ACCNAME");
                    String login = request.getParameter("LOGIN_NAME");
                    String uid = request.getParameter("UDFACCOUNTID");
                    String actionSource = request.getParameter("ACTION_SOURCE");
                    String tmpValue = (String) context.getAssociatedPropertyValue("ACCNAME");
                    // Unboxed to long, so a row without UDFACCOUNTID ends the cell in the catch
                    // block.
                    long tmpUid = (Long) context.getAssociatedPropertyValue("UDFACCOUNTID");
                    String value = (String) hash.get("VALUE");
                    // The ids of the four built-in categories are looked up for the login given in
                    // the request, and each row's UDFACCOUNTID is compared with them.
                    long webId = I18NUtil.getPersonalUdfId(login, "Web Accounts");
                    long bankId = I18NUtil.getPersonalUdfId(login, "Banking");
                    long creditId = I18NUtil.getPersonalUdfId(login, "Credit Cards");
                    long contId = I18NUtil.getPersonalUdfId(login, "Contacts");
                    String defaultIcon = "/themes/passtrix/images/personal/none.png";
                    String icon = (String) hash.get("ICON");

                    // Built-in personal categories cannot be edited or deleted
                    if (webId != tmpUid && bankId != tmpUid && creditId != tmpUid && contId != tmpUid) {
                        // Custom category edit icon: opens EditUDFCategory.cc with the id and the
                        // URL-encoded name.
                        if (icon.equals("1")) {
                            String colValue = "<img src=\"/themes/passtrix/images/edit_ico.gif\" onClick=\"centreMiniDialog('/EditUDFCategory.cc?UDFACCOUNTID=" + tmpUid + "&ACCNAME=" + IAMEncoder.encodeURL(tmpValue) + "','title=" + I18N.getMsg("jsp.personal.UDFAccounts.Edit_Category") + "',400);\" class=hand align=center>";
                            hash.put("VALUE", colValue);
                            hash.put("ICON", null);
                        } else if (icon.equals("2")) {
                            // The delete handler gets the request parameters and the row's name
                            // attribute-encoded; the numeric id is inserted as is.
                            String colValue = "<img src=\"/themes/passtrix/images/delete_ico.gif\" onClick=\"javascript:deleteUDF('" + IAMEncoder.encodeHTMLAttribute(accName) + "','" + IAMEncoder.encodeHTMLAttribute(login) + "','" + IAMEncoder.encodeHTMLAttribute(uid) + "','" + IAMEncoder.encodeHTMLAttribute(tmpValue) + "','" + tmpUid + "','" + IAMEncoder.encodeHTMLAttribute(actionSource) + "');\" class=hand align=center>";
                            hash.put("VALUE", colValue);
                            hash.put("ICON", null);
                        }
                    } else {
                        // Built-in categories show disabled images, and LINK is cleared so no link
                        // wraps them.
                        if (icon.equals("1")) {
                            hash.put("ICON", null);
                            hash.put("LINK", null);
                            value = "<img src=\"/themes/passtrix/images/edit_disabled.gif\"  align=\"center\">";
                            hash.put("VALUE", value);
                        }
                        if (icon.equals("2")) {
                            hash.put("ICON", null);
                            hash.put("LINK", null);
                            value = "<img src=\"/themes/passtrix/images/delete_disabled.gif\" align=\"center\">";
                            hash.put("VALUE", value);
                        }
                    }
                    // Name column: built-in categories get a fixed image and a localized label,
                    // custom ones their stored IMAGE_ICON, falling back to none.png when the icon
                    // is missing or PMPUtils.isCategoryIconExists rejects it.
                    if (icon.equals("3")) {
                        String colValue = "";
                        if (webId == tmpUid) {
                            colValue = "<a class=\"hand\" style=\"color:#3772b9\" href=\"javascript:void(0);\" onClick=\"personalViewCustomize('PersonalRightView.cc?childView=CustomizeWebAccounts&isFromManage=true&category=" + I18N.getMsg("pmp.vct.Customize_Web_Accounts") + "')\"><img src=\"/themes/passtrix/images/personal/webaccount.png\" class=\"personalCategoryIcon\">" + I18N.getMsg("jsp.personal.PersonalTabView.Web_Accounts") + "</a>";
                        } else if (bankId == tmpUid) {
                            colValue = "<a class=\"hand\" style=\"color:#3772b9\" href=\"javascript:void(0);\" onClick=\"personalViewCustomize('PersonalRightView.cc?childView=CustomizeBankAccounts&isFromManage=true&category=" + I18N.getMsg("pmp.vct.Customize_Bank_Accounts") + "')\"><img src=\"/themes/passtrix/images/personal/bank.png\" class=\"personalCategoryIcon\">" + I18N.getMsg("jsp.personal.PersonalTabView.Banking") + "</a>";
                        } else if (creditId == tmpUid) {
                            colValue = "<a class=\"hand\" style=\"color:#3772b9\" href=\"javascript:void(0);\" onClick=\"personalViewCustomize('PersonalRightView.cc?childView=CustomizeCreditAccounts&isFromManage=true&category=" + I18N.getMsg("pmp.vct.Customize_Credit_Accounts") + "')\"><img src=\"/themes/passtrix/images/personal/creditcard.png\" class=\"personalCategoryIcon\">" + I18N.getMsg("jsp.personal.PersonalTabView.Credit_Cards") + "</a>";
                        } else if (contId == tmpUid) {
                            colValue = "<a class=\"hand\" style=\"color:#3772b9\" href=\"javascript:void(0);\" onClick=\"personalViewCustomize('PersonalRightView.cc?childView=CustomizeContactAccounts&isFromManage=true&category=" + I18N.getMsg("pmp.vct.Customize_Contact_Accounts") + "')\"><img src=\"/themes/passtrix/images/personal/contacts.png\" class=\"personalCategoryIcon\">" + I18N.getMsg("jsp.personal.PersonalTabView.Contacts") + "</a>";
                        } else {
                            String imageIcon = (String) context.getAssociatedPropertyValue("IMAGE_ICON");
                            if (imageIcon == null || !PMPUtils.isCategoryIconExists(imageIcon)) {
                                imageIcon = defaultIcon;
                            }
                            // The custom name is URL-encoded inside the query string and
                            // attribute-encoded as link text.
                            colValue = "<a class=\"hand\" style=\"color:#3772b9\" href=\"javascript:void(0);\" onClick=\"personalViewCustomize('PersonalRightView.cc?childView=UDFCustomizeAccounts&ACCNAME=" + IAMEncoder.encodeURL(tmpValue) + "&UDFACCOUNTID=" + tmpUid + "&isFromManage=true&category=" + I18N.getMsg("pmp.vct.Customize_Accounts") + "')\"><img src=\"" + imageIcon + "\" class=\"personalCategoryIcon\">" + IAMEncoder.encodeHTMLAttribute(tmpValue) + "</a>";
                        }
                        hash.put("VALUE", colValue);
                        hash.put("ICON", null);
                    }
                    // Default-view column: the view name of this category is compared with the
                    // user's stored PERSONALTABVIEW preference.
                    if (icon.equals("4")) {
                        String colValue = "";
                        String storedDefaultValue = AutoLogonHelperUtil.getUserPreferredView("PERSONALTABVIEW", userid);
                        String vName = "MailAccount";
                        if (webId == tmpUid) {
                            vName = "MailAccount";
                        } else if (bankId == tmpUid) {
                            vName = "Banking";
                        } else if (creditId == tmpUid) {
                            vName = "CreditCard";
                        } else if (contId == tmpUid) {
                            vName = "Contacts";
                        } else {
                            // Example: a custom category with id 42 maps to view name
                            // UDFAccDetails_42.
                            vName = "UDFAccDetails_" + tmpUid;
                        }
                        // Only the row matching the stored preference shows the default image,
                        // which has no click handler.
                        if (storedDefaultValue != null && storedDefaultValue.equals(vName)) {
                            colValue = "<img src=\"/themes/passtrix/images/default.gif\" title=\"" + I18N.getMsg("java.UserDefinedFieldsTransformer.Default_View") + "\" style=\"margin-left:30px;\">";
                        } else if (!ClientUtil.isSlave()) {
                            colValue = "<a href=\"javascript:;\" onClick=\"setDefaultPersonalView('" + ClientUtil.EncodeString(vName) + "');\"><img src=\"/themes/passtrix/images/not_default.gif\" style=\"margin-left:30px;\" class=\"hand\" title=\"" + I18N.getMsg("java.UserDefinedFieldsTransformer.Set_as_default_view", new Object[]{IAMEncoder.encodeHTMLAttribute(tmpValue)}) + "\"></a>";
                        } else {
                            colValue = "<img src=\"/themes/passtrix/images/not_default.gif\" title=\"" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "\" onclick=\"showSlaveMessage();\"  style=\"margin-left:30px;\">";
                        }
                        hash.put("VALUE", colValue);
                        hash.put("ICON", null);
                    }
                }
            }
        } catch (Exception ex) {
            // Only the stack trace is printed; the method returns normally and the table still
            // renders this cell from its current map.
            ex.printStackTrace();
        }
    }
}
