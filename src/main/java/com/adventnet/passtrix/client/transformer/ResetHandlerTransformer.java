/*
 * Renders cells of a reset handler table on top of the default rendering. The implementation-name
 * column gets its implementation class as a mouse-over message, and the approved-by column shows
 * the approver's user name. Every other column has its value replaced with a localized message
 * when the owner is also the approver and the row is not yet approved. Any exception is printed
 * and swallowed.
 */
package com.adventnet.passtrix.client.transformer;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public class ResetHandlerTransformer extends DefaultTransformer {

	@Override
	public void renderCell(TransformerContext context) {
		
		try{			
	    	ViewContext vc = context.getViewContext();
	    	HttpServletRequest request = vc.getRequest();
	    	// The requesting user's id is compared with the row owner below to pick which message
	    	// to show.
	    	Long userId = PersistenceHandler.getUserId(request);
	    	
	    	// Default rendering must run first, because it fills the rendered attributes whose
	    	// VALUE is read and overwritten below.
	    	super.renderCell(context);    	
	    	    	
	    	TableTransformerContext tableContext = (TableTransformerContext)context;
	        HashMap<String, Object> columnProperties = tableContext.getRenderedAttributes();
	        Long owner = (Long)context.getAssociatedPropertyValue("ResetHandlerDetails.OWNER");
	        Long authUser = (Long)context.getAssociatedPropertyValue("ResetHandlerDetails.APPROVEDBY");
	        boolean isApproved = (Boolean)context.getAssociatedPropertyValue("ResetHandlerDetails.ISAPPROVED");
	        String colValue = (String) columnProperties.get("VALUE");
	        
	        String columnAlias = context.getPropertyName();
	    	if(columnAlias.equals("ResetHandlerDetails.RESETIMPLNAME")) {
				String className = (String)context.getAssociatedPropertyValue("ResetHandlerDetails.RESETIMPLCLASS");
				// With no class name, the cell keeps its default rendering and gets no mouse-over
				// message.
				if(className != null){
					columnProperties.put("ACTUAL_VALUE", className);
					columnProperties.put("MESSAGE_DISPLAYER", "showMessageOnTextMouseOver");
				}
	    	}
	    	else if("ResetHandlerDetails.APPROVEDBY".equals(columnAlias)){
	    		// A null approver leaves the default VALUE in place.
	    		if(authUser != null){
	    			colValue = PMPUtils.getUserName(authUser);
	    			columnProperties.put("VALUE", colValue);
	    		}
	    	}
	    	else{
	    		// Example: with owner 5, approver 5 and an unapproved row, viewer 7 sees the
	    		// not-yet-approved text and viewer 5 sees the not-authorized text. If the row is
	    		// approved, or the owner differs from the approver, the rendered value is written
	    		// back unchanged.
	    		if((owner != null)&&(authUser != null)&&(userId!=null)&&(owner.longValue() == authUser.longValue())){
	    			if((userId.longValue() != owner.longValue()) && !isApproved){
	    				colValue = I18N.getMsg("java.ListenerTransformer.Not_yet_approved");	
	    			}
	    			else if(userId.longValue() == owner.longValue() && !isApproved){
	    				colValue = I18N.getMsg("java.ListenerTransformer.You_are_not_authorized_to");
	    			}
	    		}
	            columnProperties.put("VALUE", colValue);
	    	}
	    }
	    catch(Exception ex)
	    {
	       // The cell keeps whatever was rendered before the failure.
	       ex.printStackTrace();
	    }
	}
}
