/*
 * Replaces the membership cell in the AddResourceToResourceGroup table with a localized label
 * after the default rendering. The label is Member or Non_Member, chosen by whether the row
 * carries a RESOURCEGROUPID, and the cell's icon is cleared. Exceptions are printed and not
 * rethrown.
 */
package com.adventnet.passtrix.client.transformer;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;

import java.util.HashMap;

public class ResourceGroupTransformer extends DefaultTransformer{
    @Override
    public void renderCell(TransformerContext context){
        try{
            ViewContext vc = context.getViewContext();
            String viewName = vc.getModel().getViewName();
            // Only this view is handled, and the superclass rendering runs only inside this
            // branch, so other view names get nothing rendered by this method.
            if("AddResourceToResourceGroup".equals(viewName)){
                super.renderCell(context);
                TableTransformerContext tableContext = (TableTransformerContext) context;
                HashMap columnProperties = tableContext.getRenderedAttributes();
                String columnAlias = (String) context.getColumnConfigRow().get("COLUMNALIAS");
                Long resGrpId = (Long) context.getAssociatedPropertyValue("RESOURCEGROUPID");
                Integer rowIndex = context.getRowIndex();
                if ("MEMBERSHIP".equals(columnAlias)) {
                    String membership = null;
                    // A null RESOURCEGROUPID selects the Non_Member label, and any non-null id,
                    // whatever its value, selects Member.
                    if(resGrpId == null){
                        membership = I18N.getMsg("java.UserGroupTransformer.UserGroup.Non_Member", new Object[0]);
                    }else if(resGrpId != null) {
                        membership = I18N.getMsg("java.UserGroupTransformer.UserGroup.Member", new Object[0]);
                    }
                    columnProperties.put("ICON", null);
                    columnProperties.put("VALUE", membership);
                }
                }
        }catch(Exception ex){
            ex.printStackTrace();
        }
}

/**
 * Overridden with an empty body, so calling it sets no link.
 */
protected void setLinkUsingActionName(TransformerContext tableContext) throws Exception {

}
}
