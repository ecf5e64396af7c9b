/*
 * Renders table cells as HTML for two organization views and leaves cells of any other view as
 * DefaultTransformer rendered them. renderCell first lets the parent fill the cell's
 * rendered-attribute map, then overwrites its VALUE with text or markup built from the row's
 * associated properties and the ID of the user making the request. Request-list rows show user
 * names and, when the viewer is neither of the two users involved, approve and reject links that
 * call page scripts. Organization-list rows show a login URL, a manager name, or an actions strip
 * whose icons depend on slave-server status, the MSP flag, the administrator count, the resource
 * count and the number of pending requests. Exceptions are caught and logged, so a failing cell
 * keeps whatever attributes were set before the failure.
 */
package com.adventnet.passtrix.client.transformer;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Keeps no per-row state beyond the static logger. Everything a cell needs comes from the
 * TransformerContext passed to renderCell.
 */
public class OrganizationTransformer extends DefaultTransformer {

    private static Logger log = Logger.getLogger(OrganizationTransformer.class.getName());

    /**
     * Works by changing the map returned by getRenderedAttributes in place and returns nothing. It
     * removes ICON and sets VALUE, and for the list view it also sets LINK to null.
     */
    @Override
    public void renderCell(TransformerContext context) {
        try {
            ViewContext vc = context.getViewContext();
            HttpServletRequest request = vc.getRequest();
            String viewName = vc.getModel().getViewName();
            // The viewer's ID drives the authorization check, the pending-request count and the
            // LOGINUSERID parameter. If it is null, those calls throw and the catch block takes
            // over.
            Long userID = PersistenceHandler.getUserId(request);
            // Runs before the custom branches so that the values written below replace the ones
            // the default rendering put in the map.
            super.renderCell(context);
            TableTransformerContext tableContext = (TableTransformerContext) context;
            HashMap columnProperties = tableContext.getRenderedAttributes();
            // The view name is checked before equals is called on it, so a model without a name
            // skips both branches.
            if (viewName != null && viewName.equals("OrganizationRequestList")) {
                // The column alias picks which value is built. A column other than the three
                // handled here ends up with an empty VALUE, because value starts as "".
                String columnAlias = (String) context.getColumnConfigRow().get("COLUMNALIAS");
                Long orgId = (Long) context.getAssociatedPropertyValue("ORGANIZATIONID");
                Long manUserId = (Long) context.getAssociatedPropertyValue("MANAGEDADMINID");
                String manUserName = (String) context.getAssociatedPropertyValue("LOGINNAME");
                Long createdUserId = (Long) context.getAssociatedPropertyValue("USERID");
                String value = "";
                if (columnAlias.equals("LOGINNAME")) {
                    value = PMPUtils.getUserAuditName(manUserId);
                } else if (columnAlias.equals("USERID")) {
                    value = PMPUtils.getUserAuditName(createdUserId);
                } else if (columnAlias.equals("REQUEST")) {
                    // Long.equals compares values, so a viewer with ID 5 on a row whose
                    // MANAGEDADMINID is 5 gets the not-authorized text. A null MANAGEDADMINID or
                    // USERID never matches, which leaves the links shown.
                    if (!userID.equals(manUserId) && !userID.equals(createdUserId)) {
                        // Builds two links, approve and reject. Each passes orgId, manUserId and
                        // the viewer's ID to its page script. Tip and UnTip show and hide the
                        // hover tooltip, and onClick calls UnTip first so the tooltip does not
                        // stay on screen.
                        value = "<a href=\"javascript:;\" onmouseover=\"Tip('" + I18N.getMsg("java.Transformer.Organization.Approve_Request", new Object[0]) + "',SHADOW,true,WIDTH,150,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" onClick=\"UnTip();approveOrgManageRequest('" + orgId + "','" + manUserId + "','" + userID + "');\" style=\"color:#01669A;text-decoration:underline;\"><img style=\"margin-left: 2px;\" title=\"" + I18N.getMsg("java.ListenerTransformer.Approve", new Object[0]) + "\" src=\"/themes/passtrix/images/default.gif\"/>" + I18N.getMsg("java.ListenerTransformer.Approve", new Object[0]) + "</a> &nbsp;"
                                + "<a href=\"javascript:;\" onmouseover=\"Tip('" + I18N.getMsg("java.Transformer.Organization.Reject_Request", new Object[0]) + "',SHADOW,true,WIDTH,150,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" onClick=\"UnTip();rejectOrgManageRequest('" + orgId + "','" + manUserId + "','" + userID + "');\" style=\"color:#01669A;text-decoration:underline;\"><img style=\"margin-left: 2px;\" title=\"" + I18N.getMsg("java.OrganizationTransformer.Reject", new Object[0]) + "\" src=\"/themes/passtrix/images/non_compliant.gif\"/>" + I18N.getMsg("java.OrganizationTransformer.Reject", new Object[0]) + "</a>";
                    } else {
                        value = I18N.getMsg("java.ListenerTransformer.You_are_not_authorized_to", new Object[0]);
                    }
                }
                // Drops the default icon so that only the built value is shown.
                columnProperties.remove("ICON");
                columnProperties.put("VALUE", value);
            } else if ("OrganizationListView".equals(viewName)) {
                String columnAlias = (String) context.getColumnConfigRow().get("COLUMNALIAS");
                String colValue = "";
                int rowIdx = context.getRowIndex();
                // The cast unboxes into a primitive long, so a row without ORGANIZATIONID throws
                // here and the cell goes to the catch block.
                long orgId = (Long) context.getAssociatedPropertyValue("ORGANIZATIONID");
                String orgName = (String) context.getAssociatedPropertyValue("ORGANIZATIONNAME");
                String orgLoginUrl = (String) context.getAssociatedPropertyValue("LOGINURL");
                // String.valueOf turns a missing MANAGERID into the text "null" rather than null.
                // That text is what isValid checks and what is sent as CONTACTNAME.
                String accMgrId = String.valueOf(context.getAssociatedPropertyValue("MANAGERID"));
                String dept = (String) context.getAssociatedPropertyValue("DEPT");
                String location = (String) context.getAssociatedPropertyValue("LOCATION");
                String city = (String) context.getAssociatedPropertyValue("CITY");
                String state = (String) context.getAssociatedPropertyValue("STATE");
                String country = (String) context.getAssociatedPropertyValue("COUNTRY");
                String zipCode = (String) context.getAssociatedPropertyValue("ZIPCODE");
                // Query string for the Edit and Manage dialogs, appended right after ORGID. Each
                // field is URL-encoded on its own, so an organization named "A&B" arrives as
                // ORGNAME=A%26B and does not break the parameter list.
                String params = new StringBuilder("&ORGNAME=").append(IAMEncoder.encodeURL(orgName)).append("&LOGINURL=").append(IAMEncoder.encodeURL(orgLoginUrl)).append("")
                        .append("&CONTACTNAME=").append(IAMEncoder.encodeURL(accMgrId)).append("&DEPT=").append(IAMEncoder.encodeURL(dept))
                        .append("&LOCATION=").append(IAMEncoder.encodeURL(location)).append("&CITY=").append(IAMEncoder.encodeURL(city)).append("&STATE=").append(IAMEncoder.encodeURL(state))
                        .append("&COUNTRY=").append(IAMEncoder.encodeURL(country)).append("&ZIPCODE=").append(IAMEncoder.encodeURL(zipCode)).toString();
                // Looked up for every column of the row. It decides both the MANAGERID text and
                // which action icons are offered.
                boolean isMSPOrg = OrganizationUtil.isOrganizationMSP(orgId);
                if (columnAlias.equals("LOGINURL")) {
                    colValue = PersistenceHandler.getAccessURLWithOutOrg();

                    // Joins the base access URL and the lower-cased organization login URL with a
                    // slash. For example, base B and login URL "AcmeOrg" give "B/acmeorg", which
                    // is then encoded for use inside an HTML attribute.
                    colValue = IAMEncoder.encodeHTMLAttribute(colValue.concat("/").concat(orgLoginUrl.toLowerCase()));
                } else if (columnAlias.equals("MANAGERID")) {
                    // MSP organizations have no account manager shown, only the localized
                    // not-applicable text.
                    if (isMSPOrg) {
                        colValue = I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]);
                    } else {
                        if (MSPUtil.isValid(accMgrId)) {
                            // Long.valueOf runs only after isValid accepts the text, so the "null"
                            // text from a missing manager shows an empty cell when isValid rejects
                            // it.
                            colValue = PMPUtils.getUserAuditName(Long.valueOf(accMgrId));
                        } else {
                            colValue = "";
                        }
                    }
                } else if (columnAlias.equals("ACTIONS")) {
                    // Reads the link that the default rendering produced before LINK is cleared
                    // below. It becomes the href of the pending-requests icon.
                    String actionNameLink = (String) columnProperties.get("LINK");
                    // On a slave server every action is replaced by a disabled icon that calls
                    // showSlaveMessage. Otherwise the edit link always comes first.
                    if (!ClientUtil.isSlaveServer()) {
                        colValue = "<a href=\"javascript:;\" onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Edit_Organization", new Object[0]) + "',SHADOW,true,WIDTH,110,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" onClick=\"centreMiniDialog('/EditOrganization.cc?ORGID=" + orgId + params + "','title=" + I18N.getMsg("java.GeneralTransformer.Edit_Organization", new Object[0]) + "',460);\"><img src=\"/themes/passtrix/images/editicon.gif\" class=\"hand\" title=\"" + I18N.getMsg("java.GeneralTransformer.Edit_Organization", new Object[0]) + "\"></a>";
                        // After the edit link, MSP organizations get four disabled icons: manage,
                        // ownership transfer, requests and user-group sync. Each has a tooltip
                        // explaining why it is disabled.
                        if (isMSPOrg) {
                            colValue += "&nbsp;&nbsp;<img src=\"/themes/passtrix/images/orgn_manage_disabled.gif\" onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Operation_Not_allowed_MSP_Organization", new Object[0]) + "',SHADOW,true,WIDTH,130,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" title=\"" + I18N.getMsg("java.GeneralTransformer.Operation_Not_allowed_MSP_Organization", new Object[0]) + "\">";
                            colValue += "&nbsp;&nbsp;<img src=\"/themes/passtrix/images/change_ownership_disabled.gif\" onmouseover=\"Tip('" + I18N.getMsg("java.TransferResources.MSP_Not_Applicable", new Object[0]) + "',SHADOW,true,WIDTH,125,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">";
                            colValue += "&nbsp;&nbsp;<img src=\"/themes/passtrix/images/orgrequest_disabled.png\" onmouseover=\"Tip('" + I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]) + "',SHADOW,true,WIDTH,100,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\"> ";
                            colValue += "&nbsp;<img src=\"/themes/passtrix/images/usergroupSyncDisable.png\" onmouseover=\"Tip('" + I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]) + "',SHADOW,true,WIDTH,100,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\"> ";
                        } else {
                            // Managing an organization needs at least three administrators
                            ArrayList techAl = PersistenceHandler.getTechnicians(true, true, true);
                            // A null list counts as too few. With two administrators the disabled
                            // icon explains the limit, and with three or more the Manage dialog
                            // link is built.
                            if (techAl == null || techAl.size() < 3) {
                                colValue += "&nbsp;&nbsp;<img src=\"/themes/passtrix/images/orgn_manage_disabled.gif\" onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Manage_Organization_cannot_done_with_lessAdmins", new Object[0]) + "',SHADOW,true,WIDTH,400,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" title=\"" + I18N.getMsg("java.GeneralTransformer.Manage_Organization_cannot_done_with_lessAdmins", new Object[0]) + "\">";
                            } else {
                                colValue += "&nbsp;&nbsp;<a href=\"javascript:;\" onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Manage_Organization", new Object[0]) + "',SHADOW,true,WIDTH,130,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" onClick=\"centreDialog('/ManageOrganization.cc?ORGID=" + orgId + params + "','title=" + I18N.getMsg("java.GeneralTransformer.Manage_Organization", new Object[0]) + "',460);\"><img src=\"/themes/passtrix/images/orgn-manage.gif\" class=\"hand\" title=\"" + I18N.getMsg("java.GeneralTransformer.Manage_Organization", new Object[0]) + "\"></a>";
                            }
                            // Ownership transfer is offered only when the organization has at
                            // least one resource. The dialog gets ORGID, the encoded name and the
                            // viewer's ID, while a count of zero gives a disabled icon with id
                            // "owner" plus the row index.
                            int resCount = MSPUtil.getResourceCount(orgId);
                            if (resCount > 0) {
                                colValue += "&nbsp;&nbsp;<a href=\"javascript:;\" onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Organization_Resource_Transfer", new Object[0]) + "',SHADOW,true,WIDTH,160,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" onClick=\"centreMiniDialog('/TransferOrganizationResources.cc?ORGID=" + orgId + "&ORGNAME=" + IAMEncoder.encodeURL(orgName) + "&LOGINUSERID=" + IAMEncoder.encodeURL(userID.toString()) + "','title=" + I18N.getMsg("java.GeneralTransformer.Organization_Resource_Transfer", new Object[0]) + ",height=135',350);\"><img src=\"/themes/passtrix/images/change_ownership_ico.gif\" title=\"" + I18N.getMsg("java.GeneralTransformer.Transfer_Ownership", new Object[0]) + "\"></a>";
                            } else {
                                colValue += "&nbsp;&nbsp;<a href=\"javascript:;\"  onmouseover=\"Tip('" + I18N.getMsg("java.Transformer.Organization_Resource_Not_Available", new Object[0]) + "',SHADOW,true,WIDTH,160,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" id=\"owner" + rowIdx + "\"><img src=\"/themes/passtrix/images/change_ownership_disabled.gif\"></a>";
                            }
                            // Counts requests for this organization that are pending for the
                            // viewer. Both outcomes link to the same href and differ only in icon
                            // and tooltip. The id "link" plus the row index keeps element ids
                            // distinct across rows.
                            int orgReqCount = AccessControlUtils.getOrganizationRequestsForAdmin(userID.longValue(), Long.valueOf(orgId));

                            if (orgReqCount > 0) {
                                colValue += "&nbsp;&nbsp;<a href=\"" + IAMEncoder.encodeHTMLAttribute(actionNameLink) + "\" id=\"link" + rowIdx + "\" onmouseover=\"Tip('" + I18N.getMsg("jsp.admin.organizations.ManagePendingRequests", new Object[0]) + "',SHADOW,true,WIDTH,110,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\"><img src=\"/themes/passtrix/images/orgrequest_enabled.png\"></a>";
                            } else {
                                colValue += "&nbsp;&nbsp;<a href=\"" + IAMEncoder.encodeHTMLAttribute(actionNameLink) + "\" id=\"link" + rowIdx + "\" onmouseover=\"Tip('" + I18N.getMsg("pmp.vct.emp.No_Request_Found", new Object[0]) + "',SHADOW,true,WIDTH,130,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\"><img src=\"/themes/passtrix/images/orgrequest_disabled.png\"></a>";
                            }
                            // The user-group sync link is added for every organization that is not
                            // an MSP organization, whatever the counts above were.
                            colValue += "&nbsp;&nbsp;<a href=\"javascript:;\" onmouseover=\"Tip('" + I18N.getMsg("jsp.admin.org.usergroup_sync", new Object[0]) + "',SHADOW,true,WIDTH,130,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" onClick=\"clientOrgUserGroupSync(" + orgId + ");\"><img src=\"/themes/passtrix/images/usergroupSync.png\" class=\"hand\" title=\"" + I18N.getMsg("jsp.admin.org.usergroup_sync", new Object[0]) + "\"></a>";

                        }
                    } else {
                        // Five disabled icons in the same order as the non-slave strip, each with
                        // the same slave-server tooltip.
                        colValue = "<img src=\"/themes/passtrix/images/edit_disabled.gif\" title=\"" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[0]) + "\" onclick=\"javascript:showSlaveMessage();\">";
                        colValue += " &nbsp;&nbsp; <img src=\"/themes/passtrix/images/orgn_manage_disabled.gif\" onclick=\"javascript:showSlaveMessage();\" title=\"" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[0]) + "\">";
                        colValue += " &nbsp;&nbsp; <img src=\"/themes/passtrix/images/change_ownership_disabled.gif\" onclick=\"javascript:showSlaveMessage();\" title=\"" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[0]) + "\">";
                        colValue += " &nbsp;&nbsp; <img src=\"/themes/passtrix/images/orgrequest_disabled.png\" onclick=\"javascript:showSlaveMessage();\" title=\"" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[0]) + "\">";
                        colValue += " &nbsp;&nbsp; <img src=\"/themes/passtrix/images/usergroupSyncDisable.png\" onclick=\"javascript:showSlaveMessage();\" title=\"" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[0]) + "\">";
                    }
                }
                // Applies to every column of this view, so LOGINURL and MANAGERID cells also lose
                // the default icon and link. Any other column is left with an empty value.
                columnProperties.remove("ICON");
                // LINK is cleared because the actions markup carries its own anchors. The link
                // value was already read for the requests icon before this point.
                columnProperties.put("LINK", null);
                columnProperties.put("VALUE", colValue);
            }
        } catch (Exception ex) {
            // The stack trace goes to standard error and the message is logged at INFO. The full
            // exception is logged only at FINEST, so it appears only when that level is enabled.
            ex.printStackTrace();
            log.log(Level.INFO, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
        }
    }
}
