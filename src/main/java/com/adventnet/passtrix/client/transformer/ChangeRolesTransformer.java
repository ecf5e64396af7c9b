/*
 * Renders the cells of the ChangeRolesTable view with the default renderer, then replaces the
 * MEMBERSHIP column's value with a localized member or non-member label chosen by whether a group
 * member id is present.
 */
package com.adventnet.passtrix.client.transformer;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;

import java.util.HashMap;

public class ChangeRolesTransformer extends DefaultTransformer {

	@Override
	public void renderCell(TransformerContext context) {
		try {
			ViewContext vc = context.getViewContext();
			String viewName = vc.getModel().getViewName();
			// Cells of any other view are left unrendered, because the default rendering is never
			// called for them.
			if("ChangeRolesTable".equals(viewName)) {
				// Default rendering runs first so that the ICON and VALUE attributes set below
				// overwrite its output rather than being overwritten.
				super.renderCell(context);
				TableTransformerContext tableContext = (TableTransformerContext) context;
				HashMap columnProperties = tableContext.getRenderedAttributes();
				String columnAlias = (String) context.getColumnConfigRow().get("COLUMNALIAS");
				Long GroupMemberId = (Long)context.getAssociatedPropertyValue("GROUPMEMBERID");
				int rownum = context.getRowIndex();
				if ("MEMBERSHIP".equals(columnAlias))
				{
					String membership = null;
					// A missing GROUPMEMBERID means the row has no group membership.
					if (GroupMemberId==null) {
						membership= I18N.getMsg("java.UserGroupTransformer.UserGroup.Non_Member");
					}
					else {
						membership= I18N.getMsg("java.UserGroupTransformer.UserGroup.Member");
					}
					columnProperties.put("ICON",null);
					columnProperties.put("VALUE", membership);
				}
			}
		}
		catch(Exception ex) {
			// Any failure is only printed, so the cell keeps whatever attributes were already set.
			ex.printStackTrace();
		}
	}

	/**
	 * The empty override adds no action link to any cell.
	 */
	protected void setLinkUsingActionName(TransformerContext tableContext) throws Exception {
	}

}
