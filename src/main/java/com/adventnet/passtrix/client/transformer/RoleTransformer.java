/*
 * Adjusts the rendered attributes of role-related tables after the default cell rendering. For
 * CustomRole and CustomRoleRequest it maps the role type to a localized User or Admin label and
 * shows the requester in the modified-by column. It also turns the display name into a link that
 * opens a role dialog and escapes descriptions. For UserListForRole it wraps user names in markup
 * with a super-admin marker. Exceptions are printed and not rethrown.
 */
package com.adventnet.passtrix.client.transformer;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.role.RoleConstants;
import com.adventnet.passtrix.role.Roles;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public class RoleTransformer extends DefaultTransformer{
      @Override
      public void renderCell(TransformerContext context) {
          try{
              ViewContext vc = context.getViewContext();
              HttpServletRequest req= vc.getRequest();
              String viewName= vc.getModel().getViewName();
               String columnAlias = (String) context.getColumnConfigRow().get("COLUMNALIAS");
              // The superclass fills the default attributes first, so the branches below only
              // overwrite the keys they set, and columns with no branch keep the defaults.
              super.renderCell(context);
              TableTransformerContext tableContext = (TableTransformerContext) context;
              HashMap columnProperties = tableContext.getRenderedAttributes();
              if("CustomRole".equals(viewName) || "CustomRoleRequest".equals(viewName)){
                 Long roleId =(Long)context.getAssociatedPropertyValue("ROLEID");
                 String roleName = (String) context.getAssociatedPropertyValue("ROLENAME");
                 RoleConstants.DefaultRoles.get(roleName);
                 Integer rowIndex = context.getRowIndex();
                 boolean createdButNotApproved = false;
                 String approvedBy = (String)context.getAssociatedPropertyValue("APPROVEDBY");
                 String  editrequest_modifiedBy = (String) context.getAssociatedPropertyValue("REQUESTER");
                 // Runs for every row of these views, and getUserPrincipal() returns null on an
                 // unauthenticated request, so the getName() call then throws and the catch below
                 // handles it.
                 String admin = req.getUserPrincipal().getName();
                 String colValue ="";

                 // A null or whitespace-only APPROVEDBY marks the role as created but not yet
                 // approved.
                 if (approvedBy == null || approvedBy.trim().equals("") ) {
                        createdButNotApproved = true;
                 }
                 if ("ROLETYPE".equals(columnAlias)) {
                        Integer orgColValue = (Integer) context.getAssociatedPropertyValue("ROLETYPE");
                        // Only an exact match with the normal-user privilege value gives User, and
                        // a null or any other role type is shown as Admin. The null check comes
                        // first because the Integer is unboxed for ==.
                        if(orgColValue != null && orgColValue == Roles.Privilege.NORMAL_USER.privilegeValue) {
                            columnProperties.put("VALUE", I18N.getMsg("java.role.roletype.User", new Object[0]));
                        }
                        else {
                            columnProperties.put("VALUE", I18N.getMsg("java.role.roletype.Admin", new Object[0]));
                       }
                       columnProperties.put("ICON", null);
                 }else if ("MODIFIEDBY".equals(columnAlias)) {
                    // A null or empty REQUESTER leaves the column with its default rendered value.
                    if(editrequest_modifiedBy != null && !"".equals(editrequest_modifiedBy)) {
                           columnProperties.put("VALUE", editrequest_modifiedBy);
                     }
                 }else if("DISPLAYNAME".equals(columnAlias)){
                        String displayName = (String) context.getAssociatedPropertyValue("DISPLAYNAME");
                        // The display name is escaped before it goes into the anchor text, but
                        // roleId is concatenated as-is, so a null id gives ViewRoleDialog(null).
                        colValue = "<a href=\"javascript:;\" style=\"color:#3772b9\" onClick=\"ViewRoleDialog("+roleId+")\">"+escapeHtml(displayName)+"</a>";
                        columnProperties.put("VALUE", colValue);
                 }else if("DESCRIPTION".equals(columnAlias)){
                        // The same escaped text is stored as both the shown and the actual value,
                        // and a null description stays null.
                        colValue = escapeHtml((String) context.getAssociatedPropertyValue("DESCRIPTION"));
                        columnProperties.put("VALUE", colValue);
                        columnProperties.put("ACTUAL_VALUE", colValue);
                        columnProperties.put("MESSAGE_DISPLAYER", "showMessageOnTextMouseOver");
                 }
            }else if ("UserListForRole".equals(viewName)) {
                    // Only presence matters here: any non-null ISSUPERADMIN value adds the
                    // super-user icon.
                    Object isSuperAdmin = context.getAssociatedPropertyValue("Ptrx_SuperAdmin.ISSUPERADMIN");
                    if ("NAME1".equals(columnAlias)) {
                            String colValue =(String) context.getAssociatedPropertyValue("NAME1");
                            String isExport = req.getParameter("ISEXPORT");
                            // Markup is added only when ISEXPORT is present and not "true". If the
                            // parameter is absent or equal to "true", the raw, unescaped name is
                            // used.
                            if(isExport != null && !isExport.equals("true")){
                                    colValue = "<div style='display:inline;margin-left: 17px;'>"+escapeHtml(colValue)+"</div>";
                                    if(isSuperAdmin != null) {
                                        colValue = "<div class='super_user_icon'></div>&nbsp;"+colValue;
                                    }
                            }
                            // The icon is cleared so that only the built value shows.
                            columnProperties.put("ICON", null);
                            columnProperties.put("VALUE", colValue);
                    }
            }
          }catch(Exception e){
              e.printStackTrace();
        }
    }

    /**
     * Escapes & < > " and ' one character at a time, and a null input returns null. For example,
     * "a<b" becomes "a&lt;b". Existing entities are escaped again: "&amp;" becomes "&amp;amp;".
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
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
}
