/*
 * Renders cells of an Azure AD sync table: after DefaultTransformer fills the rendered attributes,
 * the ICON attribute is read and removed, then used to choose between a delete-sync link built
 * from SYNC_ID (ICON "8") and an HTML-encoded full name (ICON "0"); other ICON values keep the
 * superclass output.
 */
package com.adventnet.passtrix.client.transformer;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AzureADSyncTransformer extends DefaultTransformer{

    /**
     * Log records from this class go under ADSyncTransformer's logger name.
     */
    private static Logger log = Logger.getLogger(ADSyncTransformer.class
								   .getName());
	@Override
	public void renderCell(TransformerContext context){
	    try{
				super.renderCell(context);
			    TableTransformerContext tableContext = (TableTransformerContext) context;
			    HashMap columnProperties = tableContext.getRenderedAttributes();										
			    String icon = (String) columnProperties.get("ICON");
				columnProperties.remove("ICON");
				if(icon.equals("8")){
					String org_ColValue = tableContext.getAssociatedPropertyValue("SYNC_ID").toString();                        
					String colValue = "";
					// SYNC_ID is written as the bare argument of deleteAzureADSync, so the link
					// passes it to the script as it appears in the row.
					colValue = "<a href=\"javascript:;\" onclick=\"deleteAzureADSync("+org_ColValue+")\"><img src=\"/themes/passtrix/images/delete_ico.gif\" style=\"margin-left:5px;\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('"+I18N.getMsg("pmp.mid.Delete_Sync",new Object[0])+"',LEFT,true)\" ></a>";	
					columnProperties.put("VALUE", colValue);								
				}else if(icon.equals("0")){
					// The first part of the name comes from MIDDLE_NAME, or FIRST_NAME when it is
					// null.
					Object middleName = tableContext.getAssociatedPropertyValue("MIDDLE_NAME");
					String firstName = (middleName != null ? middleName : tableContext.getAssociatedPropertyValue("FIRST_NAME")).toString();
					String lastName = tableContext.getAssociatedPropertyValue("LAST_NAME").toString();
					// The joined name is HTML-encoded before it becomes the cell value.
					String colValue = IAMEncoder.encodeHTML(firstName+" "+lastName);
					columnProperties.put("VALUE", colValue);
				}
           }catch(Exception e){
		    // A null ICON, LAST_NAME or name value ends up here, leaving the cell as the
		    // superclass rendered it.
		    log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST,e.getMessage(),e);
			}
	}
}
