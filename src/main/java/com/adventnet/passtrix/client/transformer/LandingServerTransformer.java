/*
 * Builds the HTML shown in the table cells of several landing-server grids, choosing the markup
 * from the view name and the column alias of the cell being drawn. renderCell first lets the
 * parent transformer fill in the cell's rendered attributes. Then, for each view and column pair
 * it recognises, it overwrites the "VALUE" entry in that same map, and in one case adds an "ICON"
 * entry. Action icons depend on whether this server is a slave, who created the landing server and
 * whether the landing server is in use. Resource and account names are decoded through MSPUtil.
 * Any exception is caught and logged, so a failing cell keeps what the parent rendered.
 */
package com.adventnet.passtrix.client.transformer;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.LandingServerUtils;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class LandingServerTransformer extends DefaultTransformer {

    /**
     * Shared by all instances and used only to record exceptions swallowed in renderCell.
     */
    private static Logger log = Logger.getLogger(LandingServerTransformer.class.getName());

    /**
     * Called once per cell; a cell whose view name or column alias matches none of the branches
     * below keeps the parent's output unchanged.
     */
    @Override
    public void renderCell(final TransformerContext transformerContext) {
        try {
            final ViewContext vc = transformerContext.getViewContext();
            final HttpServletRequest httpRequest = vc.getRequest();
            final String viewName = vc.getModel().getViewName();
            // The parent must run first because it fills the rendered-attributes map that the
            // branches below overwrite; put entries made earlier would be replaced by the parent's
            // defaults.
            super.renderCell(transformerContext);
            final TableTransformerContext tableTrnsCtx = (TableTransformerContext) transformerContext;
            // This map belongs to the current cell, so a "VALUE" put here replaces the text the
            // table prints for it.
            final HashMap colProps = tableTrnsCtx.getRenderedAttributes();
            String aNoImg = "/themes/passtrix/images/not_applicable.gif";
            String aYesImg = "/themes/passtrix/images/applicable.gif";
            String colVal = "";
            // The alias from the column configuration picks the branch below; each cell has
            // exactly one alias, so at most one column branch per view runs.
            String colAlias = (String) transformerContext.getColumnConfigRow().get("COLUMNALIAS");
            // Used by the disabled-delete script to reach the rowSelection checkbox at this
            // position, so it must match the order in which those checkboxes appear on the page.
            int rowIndex = transformerContext.getRowIndex();
            if ("LandingServer".equals(viewName) || "LandingServerList".equals(viewName)) {
                if ("ACTIONS".equals(colAlias)) {
                    final Long landingServerId = (Long) transformerContext.getAssociatedPropertyValue("LANDINGSERVERID");
                    final String landingServerName = LandingServerUtils.getLandingServerName(landingServerId);
                    // The logged-in user's id, compared below with the landing server's creator to
                    // decide whether deleting is allowed.
                    final Long ownerId = PersistenceHandler.getUserId(httpRequest);
                    final Long userId = LandingServerUtils.getLSCreatedUserId(landingServerId);
                    // Only a non-slave server gets working edit, configure and delete links; on a
                    // slave all three icons are greyed and clicking any of them calls
                    // showSlaveMessage.
                    if (!ClientUtil.isSlave()) {
                        colVal += "<a href=\"javascript:;\" onClick=\"centreDialog('/AddLandingServer.cc?LANDINGSERVERID=" + landingServerId + "','title="
                                + I18N.getMsg("java.LandingServerTransformer.Modify_Landing_Server") + "',630); \"><img src=\"/themes/passtrix/images/edit_ico.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('" + I18N.getMsg("java.LandingServerTransformer.Modify_Landing_Server") + "',LEFT,true)\" ></a>";
                        colVal += "<a href=\"javascript:;\" onClick=\"centreDialog('/AssociateResources.cc?LANDINGSERVERID=" + landingServerId + "','title=" + I18N.getMsg("java.LandingServerTransformer.Configure_Resources_for_Landing_Server") + ", overflow=scroll',750); \"><img src=\"/themes/passtrix/images/landingserver16x16.png\" style=\"margin-left:5px;\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('" + I18N.getMsg("java.LandingServerTransformer.Configure_Resources_for_Landing_Server") + "',LEFT,true)\" ></a>";

                        // Deletion is blocked when resources use the landing server or when the
                        // current user did not create it. When both hold, the not-allowed message
                        // wins because it is assigned second.
                        if (LandingServerUtils.isLandingServerProfileUsed(landingServerId) || !ownerId.equals(userId)) {
                            String msg = I18N.getMsg("java.LandingServerTransformer.LandingServer_is_used_by_resources");
                            if (!ownerId.equals(userId)) {
                                msg = I18N.getMsg("java.LandingServerTransformer.User_not_allowed_to_delete_landing_server");
                            }
                            // The inline script also disables this row's selection checkbox, so
                            // the landing server cannot be picked for a bulk action either.
                            colVal += "<img src=\"/themes/passtrix/images/delete_disabled.gif\" style=\"margin-left:5px;\" onmouseout=\"UnTip()\" onmouseover=\"Tip('" + msg + "', WIDTH, 200)\"><script>var chk = document.getElementsByName('rowSelection'); chk[" + rowIndex + "].disabled=true</script>";

                        } else {
                            // The id is passed to deleteLandingServer as a quoted string literal.
                            colVal += "<a href=\"javascript:;\" onClick=\"javascript:deleteLandingServer('" + landingServerId + "')\"><img src=\"/themes/passtrix/images/delete_ico.gif\" style=\"margin-left:5px;\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('" + I18N.getMsg("pmp.vct.Delete_Landing_Server") + "')\" ></a>";
                        }

                    } else {
                        colVal += "<img src=\"/themes/passtrix/images/edit_disabled.gif\" onmouseout=\"UnTip()\" onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "')\" onclick=\"javascript:showSlaveMessage();\">";
                        colVal += "<img src=\"/themes/passtrix/images/landingserver16x16.png\" style=\"margin-left:5px;\" onmouseout=\"UnTip()\" onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "')\" onclick=\"javascript:showSlaveMessage();\">";
                        colVal += "<img src=\"/themes/passtrix/images/delete_disabled.gif\" style=\"margin-left:5px;\" onmouseout=\"UnTip()\" onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "')\" onclick=\"javascript:showSlaveMessage();\">";
                    }

                    colProps.put("VALUE", colVal);
                } else if ("REPORT".equals(colAlias)) {
                    // Unboxing into a primitive long means a null id throws here, and the outer
                    // catch then leaves the parent's value in place.
                    long landingServerId = (Long) transformerContext.getAssociatedPropertyValue("LANDINGSERVERID");
                    // Only users in the Administrator role get a clickable report popup; others
                    // see the same icon with a tooltip explaining that they cannot generate the
                    // report.
                    boolean isPMAdmin = httpRequest.isUserInRole("Administrator");
                    if (isPMAdmin) {
                        colVal = "&nbsp;<a href=\"javascript:;\" onClick=\"centrePopup('/LandingServerReport.cc?LANDINGSERVERID=" + landingServerId + "','res',950,610,'yes',1);\"><img src=\"/themes/passtrix/images/resource_reports.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('" + I18N.getMsg("java.LandingServerTransformer.List_of_Resources_using_this_landing_server") + "',LEFT,true)\" ></a>";
                    } else {
                        colVal += "<img src=\"/themes/passtrix/images/resource_reports.gif\" style=\"margin-left:5px;\" onmouseout=\"UnTip()\" onmouseover=\"Tip('" + I18N.getMsg("java.LandingServerTransformer.Landing_Server_Report_cannot_be_generated_by_Password_Administrators") + "')\">";
                    }
                    colProps.put("VALUE", colVal);

                } else if ("NOTES".equals(colAlias)) {
                    String tempMsg = (String) transformerContext.getAssociatedPropertyValue("NOTES");
                    String orgMsg = tempMsg;
                    // Notes longer than 30 characters are shortened. For a 40-character note, the
                    // cell shows its first 31 characters plus "..." and the full text appears in
                    // the tooltip; shorter notes are shown whole.
                    if (tempMsg.length() > 30) {
                        tempMsg = orgMsg.substring(0, 31) + "...";
                        // Newlines are replaced only in the tooltip copy so that the text passed
                        // to Tip stays on one line.
                        orgMsg = orgMsg.replaceAll("\n", " ");
                        // Both the tooltip text and the visible text go through the HTML-attribute
                        // encoder before being embedded.
                        colVal = "<span class=hand  onmouseover=\"Tip('" + IAMEncoder.encodeHTMLAttribute(orgMsg) + "',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">" + IAMEncoder.encodeHTMLAttribute(tempMsg) + "</span>";
                    } else {
                        colVal = IAMEncoder.encodeHTMLAttribute(tempMsg);
                    }
                    colProps.put("VALUE", colVal);
                }
            }
            if ("LSResAssociationView".equals(viewName)) {
                // The landing server id comes from the request rather than the row. A missing or
                // empty parameter leaves 0L, and a non-numeric one throws NumberFormatException,
                // which the outer catch handles.
                String landingServerIdParam = httpRequest.getParameter("LANDINGSERVERID");
                Long landingServerId = 0L;
                if (landingServerIdParam != null && !"".equals(landingServerIdParam)) {
                    landingServerId = Long.parseLong(landingServerIdParam);
                }
                Long resourceId = (Long) transformerContext.getAssociatedPropertyValue("RESOURCEID");
                if ("RESOURCENAME".equals(colAlias)) {
                    Object resName = transformerContext.getAssociatedPropertyValue("RESOURCENAME");
                    // This view uses the three-argument decoder with the resource id and its
                    // column name; a null name becomes an empty string.
                    final String resourceName = (resName != null) ? MSPUtil.getStringForSCharColumn(resName, resourceId, "RESOURCEID") : "";
                    String uri = httpRequest.getRequestURI();
                    String exportParam = httpRequest.getParameter("URI");
                    colVal = IAMEncoder.encodeHTMLAttribute(resourceName);
                    colProps.put("VALUE", colVal);
                }
                if ("ASSOCIATIONDETAILS".equals(colAlias)) {
                    // Shows a tick or a cross depending on whether this row's resource is
                    // associated with the landing server from the request. colVal is still empty
                    // here, so only the image is output.
                    if (LandingServerUtils.isResourceAssociatedForLandingServer(resourceId, landingServerId)) {
                        colProps.put("VALUE", colVal + "<img src=\"/themes/passtrix/images/applicable.gif\" style=\"padding-left:35px;\"></img>");
                    } else {
                        colProps.put("VALUE", colVal + "<img src=\"/themes/passtrix/images/not_applicable.gif\" style=\"padding-left:35px;\"></img>");
                    }
                }
                // Unlike the other checks, this alias is matched ignoring case; a null landing
                // server name is shown as "-".
                if ("LANDINGSERVERNAME".equalsIgnoreCase(colAlias)) {
                    // The value is read again in the branch below only when it is present.
                    if(transformerContext.getAssociatedPropertyValue("LANDINGSERVERNAME")!=null){
                    String landingServer = (String) transformerContext.getAssociatedPropertyValue("LANDINGSERVERNAME");
                    colProps.put("VALUE", landingServer);
                    }
                    else
                    {
                        colProps.put("VALUE", "-");
                    }
                }
            }
            if ("LSReportResources".equals(viewName) || "XlsLSReportResources".equals(viewName)) {
                if ("RESOURCENAME".equals(colAlias)) {
                    Object resName = transformerContext.getAssociatedPropertyValue("RESOURCENAME");
                    final String resourceName = (resName != null) ? MSPUtil.getStringForSCharColumn(resName) : "";
                    String uri = httpRequest.getRequestURI();
                    String exportParam = httpRequest.getParameter("URI");
                    // Requests whose URI ends in csv or xls get the bare decoded name. Page views
                    // get the resource icon and the encoded name.
                    if (uri != null && uri.endsWith("csv") || uri.endsWith("xls")) {
                        colVal = resourceName;
                    } else {
                        colVal = "<img src=\"/themes/passtrix/images/resource_ico.gif\"> " + IAMEncoder.encodeHTMLAttribute(resourceName);
                    }
                    colProps.put("VALUE", colVal);
                }

                if ("ACCOUNTNAME".equals(colAlias)) {
                    Object accName = transformerContext.getAssociatedPropertyValue("ACCOUNTNAME");
                    String accountName = (accName != null) ? MSPUtil.getStringForSCharColumn(accName) : "";
                    // The decoded account name is stored as it is, with null becoming an empty
                    // string.
                    colProps.put("VALUE", accountName);
                }

            }

            // These five views share one rendering rule for the resource name column.
            if (("LSReportResAssociation".equals(viewName)) || ("XlsLSReportResAssociation".equals(viewName)) || ("PciLandingServerReport".equals(viewName)) || ("XlsPciLandingServerReport".equals(viewName)) || ("ResGrpAssociationView".equals(viewName))) {
                if ("RESOURCENAME".equals(colAlias)) {
                    Object resName = transformerContext.getAssociatedPropertyValue("RESOURCENAME");
                    final String resourceName = (resName != null) ? MSPUtil.getStringForSCharColumn(resName) : "";
                    String uri = httpRequest.getRequestURI();
                    String exportParam = httpRequest.getParameter("URI");
                    // Views whose names start with "Xls" get the raw name, and all others the
                    // encoded name. The icon is supplied as a separate ICON attribute rather than
                    // inline markup.
                    colVal = viewName.startsWith("Xls") ? resourceName : IAMEncoder.encodeHTMLAttribute(resourceName);
                    // no icon for csv/xls exports
                    if (uri != null && !uri.endsWith("csv") && !uri.endsWith("xls")) {
                        colProps.put("ICON", "/themes/passtrix/images/resource_ico.gif");
                    }
                    colProps.put("VALUE", colVal);
                }
            }
        } catch (Exception ex) {
            // The message is logged at INFO and the full stack trace at FINEST. Map entries
            // written before the failure stay in place.
            log.log(Level.INFO, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
        }

    }
}
