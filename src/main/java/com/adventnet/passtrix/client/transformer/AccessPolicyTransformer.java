/*
 * Renders cells for the access policy views. The default rendering runs first, and then, for
 * certain column aliases, VALUE in the rendered attributes is replaced with a user name, localized
 * status text or the associated policy looked up by resource id. Any exception is logged and
 * swallowed, so the cell keeps whatever was set before the failure.
 */
package com.adventnet.passtrix.client.transformer;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.AccessPolicyUtil;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPUtils;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Overrides cell values only for the AccessPolicyList and AccessPolicyConflictList views. Other
 * views keep the default rendering.
 */
public class AccessPolicyTransformer extends DefaultTransformer {

    private static Logger logger = Logger.getLogger(com.adventnet.passtrix.client.transformer.AccessPolicyTransformer.class.getName());

    @Override
    public void renderCell(TransformerContext context) {
        try {
            // The default render must run first, so that the puts below replace the VALUE it set
            // and are not overwritten by it.
            super.renderCell(context);
            TableTransformerContext tableContext = (TableTransformerContext) context;
            // Values put into this map are the only way this method changes the cell, since
            // nothing is returned.
            HashMap<String, Object> columnProperties = tableContext.getRenderedAttributes();
            // The column alias picks the branch. Aliases not tested below keep the default
            // rendering even within the two views.
            String columnAlias = (String) context.getColumnConfigRow().get("COLUMNALIAS");
            ViewContext vwcont = context.getViewContext();
            String viewName = vwcont.getModel().getViewName();
            if ("AccessPolicyList".equals(viewName)) {
                if ("DESCRIPTION".equals(columnAlias)) {
                    String notes = "N/A";
                    notes = (String) context.getAssociatedPropertyValue("DESCRIPTION");
                    // The raw description goes into ACTUAL_VALUE. VALUE is left as the default
                    // transformer set it.
                    columnProperties.put("ACTUAL_VALUE", notes);
                }
                if ("OWNEDBY".equals(columnAlias) || "APPROVEDBY".equals(columnAlias)) {
                    String userName = "N/A";
                    // The property is read under the alias itself, so OWNEDBY and APPROVEDBY each
                    // read their own user id. A null id leaves "N/A".
                    Long userID = (Long) context.getAssociatedPropertyValue(columnAlias);
                    if (userID != null) {
                        // A user id of 0 shows "N/A" instead of a name lookup.
                        userName = ((userID != 0) && (userID != null)) ? PMPUtils.getUserAuditName(userID) : "N/A";
                    }
                    columnProperties.put("VALUE", userName);
                }
                if ("STATUS".equals(columnAlias)) {
                    String status = "N/A";
                    Long statusId = (Long) context.getAssociatedPropertyValue("STATUS");

                    // Status codes: 0 is pending approval, 1 is approved, 2 is suspended. Any
                    // other code stays "N/A".
                    if (statusId == 0) {
                        status = I18NUserUtil.getMsg("java.password_reset_plugin.approval_pending");
                    } else if (statusId == 1) {
                        status = I18NUserUtil.getMsg("java.GeneralTransformer.Approved");
                    } else if (statusId == 2) {
                        status = I18NUserUtil.getMsg("java.utils.HelpDeskUtil.Suspended");
                    }
                    columnProperties.put("VALUE", status);
                }
            } else if ("AccessPolicyConflictList".equals(viewName)) {
                if ("ASSOCIATEDPOLICY".equals(columnAlias)) {
                    String assoicatedPolicy = "N/A";
                    // The policy comes from the row's RESOURCEID property, not from the cell's own
                    // value.
                    Long resourceId = (Long) context.getAssociatedPropertyValue("RESOURCEID");
                    assoicatedPolicy = AccessPolicyUtil.getAssociatedPolicy(resourceId);
                    columnProperties.put("VALUE", assoicatedPolicy);
                }
                if ("OWNERNAME".equals(columnAlias)) {
                    String ownerName = "N/A";
                    // The name is resolved from the row's OWNERID property rather than from the
                    // OWNERNAME value.
                    Long userId = (Long) context.getAssociatedPropertyValue("OWNERID");
                    ownerName = PMPUtils.getUserAuditName(userId);
                    columnProperties.put("VALUE", ownerName);
                }

            }
        } catch (Exception exception) {
            // The message is logged at SEVERE and the stack trace at WARNING. Nothing is rethrown,
            // so renderCell always returns normally.
            logger.log(Level.SEVERE, exception.getMessage());
            logger.log(Level.WARNING, exception.getMessage(), exception);
        }
    }
}
