/*
 * Renders table cells for three named views. For each of them the default rendering runs first,
 * and then the "VALUE" rendered attribute is overwritten for chosen columns. STATUS becomes a
 * member or non-member label, CONNECTION_TYPE becomes an upper-case protocol or OS type, the owned
 * and shared columns become icon HTML, and ACCOUNT_NAME becomes an account name. Any other view
 * name skips rendering entirely, including the default, and any exception is printed and
 * swallowed.
 */
package com.calvodex.amp.transformer;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.utils.I18NUtil;
import com.calvodex.amp.AMPUtils;

import java.util.HashMap;

public class AMPViewTransformer extends DefaultTransformer{
	
	public void renderCell(TransformerContext transformerContext) {
		try	{
			ViewContext vc = transformerContext.getViewContext();
			String viewName = vc.getModel().getViewName();
			// In this view only the STATUS column is changed; other columns keep the default
			// rendering.
			if("GroupAssociationTableView".equals(viewName))
			{
				super.renderCell(transformerContext);
				TableTransformerContext context = (TableTransformerContext)transformerContext;
				HashMap<String, Object> columnProperties = context.getRenderedAttributes();
				String columnAlias = (String) transformerContext.getColumnConfigRow().get("COLUMNALIAS");			
				
				if ("STATUS".equals(columnAlias))
				{
					// Any non-null MEMBERSHIP_STATUS, whatever its value, counts as a member, and
					// null means non-member.
					Long status = (Long)transformerContext.getAssociatedPropertyValue("MEMBERSHIP_STATUS");
					if(status != null)
					{
						columnProperties.put("VALUE", I18NUtil.getMsg("amp.connection_group.status_member"));
					}
					else {
						columnProperties.put("VALUE", I18NUtil.getMsg("amp.connection_group.status_non_member"));
					}
				}
			}
			else if("GroupPasswordsAMP".equals(viewName))
			{
				super.renderCell(transformerContext);
				TableTransformerContext context = (TableTransformerContext)transformerContext;
				HashMap<String, Object> columnProperties = context.getRenderedAttributes();
				String columnAlias = (String) transformerContext.getColumnConfigRow().get("COLUMNALIAS");

				if ("CONNECTION_TYPE".equals(columnAlias)){

					String connectionName = (String) transformerContext.getAssociatedPropertyValue("PTRX_RNAME");
					String connectionType = "";
					Long connectionTypeId = (Long)transformerContext.getAssociatedPropertyValue("CONNECTION_TYPE");
					// The type name is looked up from the row's connection type id, not its
					// resource id.
					connectionType = AMPUtils.getConnectionTypeName(connectionTypeId);
					// Known names map to display labels, for example "ssh" to "SSH". "sql" is
					// replaced by the OS type stored for the connection name, and an unlisted name
					// is shown as returned.
					switch (connectionType) {
						case "rdp":
							connectionType = "RDP";
							break;
						case "ssh":
							connectionType = "SSH";
							break;
						case "sql":
							connectionType = PersistenceHandler.getOSType(connectionName);
							break;
						case "vnc":
							connectionType = "VNC";
							break;
						case "https":
							connectionType = "HTTPS";
							break;

					}
					columnProperties.put("VALUE", connectionType);
				}
			}
			else if ("UserConnectionShared".equals(viewName))
			{
				super.renderCell(transformerContext);
				TableTransformerContext context = (TableTransformerContext)transformerContext;
				HashMap<String, Object> columnProperties = context.getRenderedAttributes();
				String columnAlias = (String) transformerContext.getColumnConfigRow().get("COLUMNALIAS");
				String connectionType = "";
				// PTRX_RID is read once per cell and used by every column branch below.
				Long resourceId = (Long)transformerContext.getAssociatedPropertyValue("PTRX_RID");

				if("OWNED_CONNECTION".equals(columnAlias) || "SHARED_CONNECTION".equals(columnAlias))
				{
					// Ownership is looked up once per cell. The owned column shows the applicable
					// icon when owned and the shared column shows the opposite, so in each row
					// exactly one of the two shows it.
					boolean isOwnedConnection = AMPUtils.isOwnedConnection(resourceId);
					String notApplicableIcon = "/themes/passtrix/images/not_applicable.gif";
					String applicableIcon =	"/themes/passtrix/images/applicable.png";
					if("OWNED_CONNECTION".equals(columnAlias))
					{
						columnProperties.put("VALUE", "<img src=\""+(isOwnedConnection?applicableIcon:notApplicableIcon)+"\"></img>");
					}
					else if("SHARED_CONNECTION".equals(columnAlias))
					{
						columnProperties.put("VALUE", "<img src=\""+(isOwnedConnection?notApplicableIcon:applicableIcon)+"\"></img>");
					}	
				}
				else if ("CONNECTION_TYPE".equals(columnAlias)){
					String connectionName = (String) transformerContext.getAssociatedPropertyValue("PTRX_RNAME");
					// Unlike GroupPasswordsAMP, this view resolves the type name from the resource
					// id.
					connectionType = AMPUtils.getConnectionType(resourceId);
					switch (connectionType) {
						case "rdp":
							connectionType = "RDP";
							break;
						case "ssh":
							connectionType = "SSH";
							break;
						case "sql":
							connectionType = PersistenceHandler.getOSType(connectionName);
							break;
						case "vnc":
							connectionType = "VNC";
							break;
						case "https":
							connectionType = "HTTPS";
							break;

					}
					columnProperties.put("VALUE", connectionType);
				}
				else if ("ACCOUNT_NAME".equals(columnAlias)) {
					// Shows the account name looked up by resource id in place of the default
					// value.
					columnProperties.put("VALUE", PMPUtils.getAccountName(resourceId));
				}
			}
		}
		catch(Exception e){
			// Once the exception is printed, the cell keeps whatever attributes were set before
			// the failure.
			e.printStackTrace();
		}
	}
}
