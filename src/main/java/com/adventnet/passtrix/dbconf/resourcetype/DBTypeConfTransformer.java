/*
 * Fills the display VALUE of one table cell in the database type configuration views, with the
 * logic chosen by the column alias. For MODIFIEDBY it resolves a stored user id to a login id and
 * then to a user name. SYNCTYPE and PROPERTY_TYPE turn ids into labels, and DEFAULT_VALUE also
 * sets the full value and a mouse-over displayer. Any exception is logged and swallowed, so the
 * table still renders.
 */
package com.adventnet.passtrix.dbconf.resourcetype;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.role.util.PMPUserUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DBTypeConfTransformer extends DefaultTransformer {
	private static Logger log = Logger.getLogger(DBTypeConfTransformer.class.getName());
	@Override
	public void renderCell(TransformerContext context) {
		
		Long editrequest_modifiedBy = null;
        	String modifiedBy_userName = "";
        	String sync_type = "";
        	
		try{
		
		TableTransformerContext tableContext = (TableTransformerContext) context;
		HashMap<String,Object> columnProperties = tableContext.getRenderedAttributes();
		String columnAlias = (String) context.getColumnConfigRow().get("COLUMNALIAS");
		ViewContext viewContext = context.getViewContext();
		final String viewName = viewContext.getModel().getViewName();
		
		// Aliases not listed here leave the rendered attributes as they are. A null alias throws
		// and ends in the catch block.
		switch (columnAlias) {
		
		case "MODIFIEDBY": 
					if("JDBCPropertiesView".equals(viewName)){
						editrequest_modifiedBy = (Long) context.getAssociatedPropertyValue("MODIFIEDBY");
						 // In JDBCPropertiesView the name starts as "System" and is replaced only
						 // when the row's MODIFIEDBY holds a user id.
						 modifiedBy_userName = "System";
						}
					else if ("CustomDBTypeConfRequest".equals(viewName)||"ViewDBTypeConfRequest".equals(viewName))
       	 					{
  			  				 editrequest_modifiedBy = (Long) context.getAssociatedPropertyValue("REQUESTERID");	
          					}
          					// Also JDBCProperties UI First table
	        			if (editrequest_modifiedBy != null)
	       			     {
				
			            // This stays 0 when the login-id map is null or empty, and getUserName is
			            // then called with 0.
			            Long modifiedUser_loginId = (long) 0;
			            HashMap<Long,Long> loginIdMap = PMPUserUtil.getLoginIdforUserId(new ArrayList<Long>(Arrays.asList(editrequest_modifiedBy)));
           	  		    if (loginIdMap != null && !loginIdMap.isEmpty())
                			{
                		   	   modifiedUser_loginId = loginIdMap.get(editrequest_modifiedBy);
                			}

          			    modifiedBy_userName = PersistenceHandler.getUserName(modifiedUser_loginId);
        				}
				     	// A null user name leaves the cell's VALUE as already rendered.
				     	if (modifiedBy_userName != null)
        				{
            					columnProperties.put("VALUE", modifiedBy_userName);
        				}
					break;
					
		case "SYNCTYPE": Long type_id = (Long) context.getAssociatedPropertyValue("TYPEID");
  				sync_type=ResourceUtils.getSyncType(type_id);
  				// A null or empty sync type keeps the default cell value.
  				if(sync_type != null && !"".equals(sync_type))
  				{
		        columnProperties.put("VALUE", sync_type);
  				}
  				break;
		
		case "PROPERTY_TYPE" : Long property_type = (Long) context.getAssociatedPropertyValue("PROPERTY_TYPE");
					// 0 gives the connection-properties label, 1 the system-properties label, and
					// any other value the connection URL label. A null PROPERTY_TYPE fails on
					// unboxing and ends in the catch block.
					String propertyTypeString = 0L == property_type ?I18NUserUtil.getMsg("java.admin.allowProperties.add_or_connection_properties") 
											: 1L == property_type ? I18NUserUtil.getMsg("java.admin.allowProperties.add_or_system_properties")
											: I18NUserUtil.getMsg("java.ReportUtil.connection_url");
					columnProperties.put("VALUE", propertyTypeString);

					break;

		case "DEFAULT_VALUE" : String colValue = (String) context.getAssociatedPropertyValue("DEFAULT_VALUE");
					columnProperties.put("VALUE", colValue);
					// ACTUAL_VALUE carries the same text as VALUE, so the mouse-over displayer
					// named next has the whole default value to show.
					columnProperties.put("ACTUAL_VALUE", colValue);
					columnProperties.put("MESSAGE_DISPLAYER","showMessageOnTextMouseOver");
					break;

	
		}
		}
		catch(Exception ex)
		{
			// The message is logged at SEVERE, then again at WARNING with the stack trace.
			log.log(Level.SEVERE,ex.getMessage());
			log.log(Level.WARNING,ex.getMessage(),ex);
		}

	}


}
