/*
 * Renders the cells of the "ListenerDetails" table view, replacing each column's default value
 * with HTML or messages built from the listener's stored data. The superclass renders first and
 * fills the rendered-attributes map. The column alias then decides what replaces its "VALUE"
 * entry, which is written back at the end. The requesting user's id is compared with the
 * listener's owner and authorizer ids to decide whether approval links are offered. Cells of any
 * other view are left unrendered here.
 */
package com.adventnet.passtrix.client.transformer;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.utils.ListenerUtil;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public class ListenerTransformer extends DefaultTransformer {

    @Override
    public void renderCell(final TransformerContext transformerContext) {
        try {
            final ViewContext vc = transformerContext.getViewContext();
            final HttpServletRequest httpRequest = vc.getRequest();
            final Long userId = PersistenceHandler.getUserId(httpRequest);
            final String viewName = vc.getModel().getViewName();
            // Only this view is handled; every other view skips even the default superclass
            // rendering.
            if ("ListenerDetails".equals(viewName)) {
                // Must run before the map is read below, since the superclass produces the "VALUE"
                // entry that later branches wrap or replace.
                super.renderCell(transformerContext);
                final TableTransformerContext tableTrnsCtx = (TableTransformerContext) transformerContext;
                final HashMap colProps = (HashMap) tableTrnsCtx.getRenderedAttributes();
                final Long listenerTypeId = (Long) transformerContext.getAssociatedPropertyValue("ListenerDetails.LISTENERID");
                String fileName = (String) transformerContext.getAssociatedPropertyValue("ListenerDetails.LISTENERNAME");
                String colAlias = (String) transformerContext.getColumnConfigRow().get("COLUMNALIAS");
                // These lookups run for every column, keyed by the listener name or id of the
                // current row, whichever alias is being rendered.
                Long ownerId = PMPUtils.getListenerOwner(fileName);
                Long authUserId = PMPUtils.getListenerAuthorizer(fileName);
                Long listenerType = ListenerUtil.getListenerType(listenerTypeId);
                // Columns whose alias matches no branch below keep this superclass value
                // unchanged.
                String colVal = (String) colProps.get("VALUE");
                if ("EditResourceType".equals(colAlias)) {
                    colVal = "<a href=\"javascript:;\" onClick=\"centreDialog('/AddListener.cc?TYPEID=" + listenerTypeId + "&OSNAME=" + IAMEncoder.encodeURL(fileName) + "','title=" + I18N.getMsg("java.ListenerTransformer.Edit_Password_Reset_Listener_Details") + "',585);\">" + "<img src=\"/themes/passtrix/images/editicon.gif\" class=\"hand\" title=\"" + I18N.getMsg("java.ListenerTransformer.Edit_Password_Reset_Listener_Details") + "\"></a>";
                }

                // Four cases: approved and viewer not owner gives a link calling
                // toggleListenerApprovalStatus(1, ...) labelled Suspend. Unapproved and viewer not
                // owner gives action 2, labelled Approve. The owner only sees the status icon, so
                // an owner is never offered the toggle for their own listener.
                if ("ISAPPROVED".equals(colAlias)) {
                    if (PMPUtils.isListenerApproved(fileName)) {
                        if (userId.longValue() != ownerId.longValue()) {
                            colVal = "<a href=\"javascript:;\" onClick=\"toggleListenerApprovalStatus(1,'" + listenerTypeId + "', '" + listenerType + "');\" style=\"color:#01669A;text-decoration:underline;\">" + "<img style=\"margin-left: 2px;\" title=\"" + I18N.getMsg("java.GeneralTransformer.Approved") + "\" src=\"/themes/passtrix/images/default.gif\"/>" + "[" + I18N.getMsg("java.ListenerTransformer.Suspend") + "]</a>";
                        } else {
                            colVal = "<img style=\"margin-left: 30px;\" title=\"" + I18N.getMsg("java.GeneralTransformer.Approved") + "\" src=\"/themes/passtrix/images/default.gif\"/>";
                        }
                    } else {
                        if (userId.longValue() != ownerId.longValue()) {
                            colVal = "<a href=\"javascript:;\" onClick=\"toggleListenerApprovalStatus(2,'" + listenerTypeId + "','" + listenerType + "');\" style=\"color:#01669A;text-decoration:underline;\">" + "<img style=\"margin-left: 2px;\" title=\"" + I18N.getMsg("java.GeneralTransformer.Not_Approved") + "\" src=\"/themes/passtrix/images/not_default.gif\"/>" + "[" + I18N.getMsg("java.ListenerTransformer.Approve") + "]</a>";
                        } else {
                            colVal = "<img style=\"margin-left: 30px;\" title=\"" + I18N.getMsg("java.GeneralTransformer.Not_Approved") + "\" src=\"/themes/passtrix/images/not_default.gif\"/>";
                        }
                    }
                }
                // The name becomes a download link only when a listener file is stored for this
                // id; otherwise the plain rendered name stays.
                if ("ListenerDetails.LISTENERNAME".equals(colAlias) && PMPUtils.getListenerFile(listenerTypeId) != null) {
                    colVal = "<a href=\"jsp/xmlhttp/AjaxResponse.jsp?LISTENERID=" + listenerTypeId + "&RequestType=downloadListener\"><span class=\"blueLinks\">" + colVal + "</span></a>";
                }

                if ("ApprovedBy.NAME".equals(colAlias)) {
                    // Replaced only when all three ids are present and the owner is also the
                    // recorded authorizer; in every other case the rendered approver name is kept.
                    if (ownerId != null && authUserId != null && userId != null && ownerId.longValue() == authUserId.longValue()) {
                        // Example: owner 5, authorizer 5, viewer 7, not approved gives the "not
                        // yet approved" message. Viewer 5 gets the not-authorized message whatever
                        // the approval state.
                        if (userId.longValue() != ownerId.longValue() && !PMPUtils.isListenerApproved(fileName)) {
                            colVal = I18N.getMsg("java.ListenerTransformer.Not_yet_approved");
                        } else if (userId.longValue() == ownerId.longValue()) {
                            colVal = I18N.getMsg("java.ListenerTransformer.You_are_not_authorized_to");
                        }
                    }
                }
                if ("ResourceType".equals(colAlias)) {
                    colVal = ListenerUtil.getResourceTypeMessage(listenerTypeId);
                }
                // Writing into the same map the superclass filled is what makes the new value
                // appear in the cell.
                colProps.put("VALUE", colVal);

            }
        } catch (Exception ex) {
            // Any failure is only printed, so the cell shows whatever "VALUE" held at that moment.
            ex.printStackTrace();
        }

    }
}
