/*
 * Adds landing-server cell attributes on top of the default rendering. The choice depends on the
 * column alias and, for the operating-system columns, also on the view name and whether the
 * edition is RAM-only. Any exception is logged at SEVERE, logged again with its stack trace at
 * WARNING, and rethrown, so the table framework still sees the failure.
 */
package com.adventnet.passtrix.client.transformer;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.discovery.AMPConnector;
import com.adventnet.passtrix.edition.FeatureEditionMapper;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Fills VALUE, ICON and ACTUAL_VALUE for landing-server tables. Only the columns handled here get
 * attributes beyond the default rendering.
 */
public class LandingServerTransformer extends DefaultTransformer {

	private static Logger log = Logger.getLogger(LandingServerTransformer.class.getName());

	public void renderCell(TransformerContext context) throws Exception {
		try {
			super.renderCell(context);

			// The cast requires the framework to pass a table context whenever this transformer is
			// used.
			TableTransformerContext tableContext = (TableTransformerContext) context;
			HashMap<String, Object> columnProperties = tableContext.getRenderedAttributes();			
			String columnAlias = (String) context.getColumnConfigRow().get("COLUMNALIAS");
			ViewContext vc = context.getViewContext();
			String viewName = vc.getModel().getViewName();
			if ("NOTES".equals(columnAlias)) {
				String notes = (String) context.getAssociatedPropertyValue("NOTES");
				columnProperties.put("ACTUAL_VALUE", notes);
			}
			
			if("RESOURCENAME".equals(columnAlias)){
				String resourceName = (String) context.getAssociatedPropertyValue("RESOURCENAME");
				columnProperties.put("ICON","/themes/passtrix/images/system-monitor.png");
				columnProperties.put("VALUE", resourceName);
			}
			
			if("ACCOUNTNAME".equals(columnAlias)){
				Object accNameObj = context.getAssociatedPropertyValue("ACCOUNTNAME");
				// A null account name renders as an empty string rather than null.
				String accountName = accNameObj != null ? (String) accNameObj : "";
				columnProperties.put("VALUE",accountName);
			}
			if("LSResAssociationView".equals(viewName)) {
				if("OPERATINGSYSTEM".equals(columnAlias)) {
					String type = (String) context.getAssociatedPropertyValue("OPERATINGSYSTEM");
					// In RAM-only editions the OS column shows the connection protocol: Windows
					// and WindowsDomain become RDP, and Linux becomes SSH. Other types keep the
					// default-rendered value.
					if(FeatureEditionMapper.isRAMOnly()) {
						if("Windows".equals(type) || "WindowsDomain".equals(type)) {
							columnProperties.put("VALUE", "RDP");
						}	
						else if("Linux".equals(type)){
							columnProperties.put("VALUE", "SSH");
						}	
					}else {
						columnProperties.put("VALUE", type);
					}
				}
			}else if("LSReportResAssociation".equals(viewName)) {
				if(FeatureEditionMapper.isRAMOnly() && "OSTYPE".equals(columnAlias)) {
					Long resourceId =  (Long)context.getAssociatedPropertyValue("RESOURCEID");
					// In the report view, the OS type shows the connection type looked up for
					// RESOURCEID, upper-cased.
					columnProperties.put("VALUE", AMPConnector.ampAccess.getConnectionType(resourceId).toUpperCase());
					
				}
			}
		} catch (Exception ex) {
			log.log(Level.SEVERE, ex.getMessage());
			log.log(Level.WARNING, ex.getMessage(), ex);
			throw ex;
		}
	}
}
