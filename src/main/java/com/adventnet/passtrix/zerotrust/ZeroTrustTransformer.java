/*
 * Table cell renderer that shows the boolean STATUS column of the ManageTime view as localized
 * Enabled or Disabled text; for every other view and column this method changes nothing.
 */
package com.adventnet.passtrix.zerotrust;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.I18NUserUtil;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZeroTrustTransformer extends DefaultTransformer
{
    private static Logger logger = Logger.getLogger(ZeroTrustTransformer.class.getName());
    @Override
    public void renderCell(TransformerContext context)
    {
        try
        {
            TableTransformerContext tableContext = (TableTransformerContext) context;
            HashMap<String, Object> columnProperties = tableContext.getRenderedAttributes();
            String columnAlias = (String)context.getColumnConfigRow().get("COLUMNALIAS");
            ViewContext vwcont = context.getViewContext();
            String viewName = vwcont.getModel().getViewName();
            if("ManageTime".equals(viewName) && "STATUS".equals(columnAlias)){
            	// Unboxing throws if STATUS is null. That exception, like any other in this
            	// method, is caught and logged at INFO, and the cell keeps the VALUE it already
            	// had.
            	boolean status = (Boolean)context.getAssociatedPropertyValue("STATUS");
	            if(status){
            		columnProperties.put("VALUE",I18NUserUtil.getMsg("java.PciReportUtil.Enabled"));
	            }
	            else{
            		columnProperties.put("VALUE",I18NUserUtil.getMsg("java.PMPUtils.disabled"));
	            }
			}
        }
        catch (Exception e)
        {
            logger.log(Level.INFO, e.getMessage(), e);
        }
    }
}
