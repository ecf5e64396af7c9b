/*
 * Renders the VALUE column of a history table as a status icon with a hover tooltip and a
 * Succeeded or Failed label. DefaultTransformer renders first, then the rendered VALUE attribute
 * is replaced in the same map, which is what the table then shows.
 */
package com.adventnet.passtrix.client.transformer;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.i18n.I18N;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ViewHistoryTransformer extends DefaultTransformer{
  private static Logger log=Logger.getLogger(ViewHistoryTransformer.class.getName());
	  public void renderCell(TransformerContext context)
	  {
		  try{
		  super.renderCell(context);
		  TableTransformerContext tctx=(TableTransformerContext)context;
		  HashMap d=tctx.getRenderedAttributes();
		  
		  String orgColValue  = (String) d.get("VALUE");
		  // Any positive number counts as success: "1" gives the applicable icon, while "0" or
		  // "-1" gives the failed icon.
		  int value = Integer.parseInt(orgColValue);
		  
		  if(value > 0) 
		  {
			//Success
			  orgColValue = "<img src=\"/themes/passtrix/images/applicable.gif\" style=\"margin-left:10px;\" border=0 onmouseout=\"UnTip()\" "+ 
      											"onmouseover=\"Tip('"+I18N.getMsg("java.ViewHistoryTransformer.SuccessMessage", new Object[0])+"',SHADOW,true,"+ 
      											"WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\">&nbsp;Succeeded";
		  }
		  else 
		  {
			  orgColValue = "<img src=\"/themes/passtrix/images/delete_ico.gif\" style=\"margin-left:10px;\" border=0 onmouseout=\"UnTip()\" "+
      "onmouseover=\"Tip('"+I18N.getMsg("java.ChangePassword.Password_Change_Failed", new Object[0])+"',SHADOW,true,"+
      "WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\">&nbsp;Failed";
		  }
		  
  								d.put("VALUE", orgColValue);
		  }
		 catch(Exception ex)
		 {
				// A non-numeric or missing VALUE throws here, and the cell keeps the default
				// rendering from the superclass.
				log.log(Level.INFO ,ex.getMessage());
					  log.log(Level.FINEST ,ex.getMessage() , ex);
				
		 }
	  }

}
