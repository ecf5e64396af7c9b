/*
 * Filters database-sync rows before the framework executor runs them. Rows from any module other
 * than ProductSync go straight to the parent. A ProductSync row is forwarded only when its
 * ProductId column matches the product name below and its Protocol is not HTTP. Any other
 * ProductSync row is dropped but still reports "success". Exceptions become the returned result
 * text and do not propagate.
 */
package com.calvodex.pmp.adsf;

import com.calvodex.ads.fw.dbsync.ExecutorImpl;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class PMPExecutorImpl extends ExecutorImpl 
{
     private static Logger out = Logger.getLogger("ADSDBSyncLogger"); 
    
	public String execute(JSONObject oneRow)
    {
		String result="success"; //No I18N
		try
		{		
			String moduleName = oneRow.getString("MODULE_NAME");
			if(("ProductSync").equals(moduleName)) 
			{
				Properties domainpp = getProductDetails(oneRow);
                                // A missing column gives null; the constant-first comparisons
                                // accept null, so a matching row with no Protocol is forwarded and
                                // a row with no ProductId is dropped.
                                String protocol = domainpp.getProperty("Protocol");
				String productName  = domainpp.getProperty("ProductId");
                                if(("CalvoDex ADSelfService Plus").equalsIgnoreCase(productName) && !("HTTP").equalsIgnoreCase(protocol))
                                {
                                    return super.execute(oneRow);
                                }
			}
			else{
				return super.execute(oneRow);
			}
		}
		catch(Exception e)
		{
			// The exception message, or its toString when there is none, becomes the result; a row
			// without MODULE_NAME returns the JSON error text.
			result =  e.getMessage()!=null?e.getMessage():e.toString();
			out.log(Level.INFO,"Unable to Execute Row - Reason : "+result); // NO I18N
		}
		return result;
    }
    
	/**
	 * Turns the COLUMNS array into NAME to VALUE properties; a repeated NAME keeps its last value,
	 * and a column lacking NAME or VALUE throws.
	 */
	private Properties getProductDetails(JSONObject oneRow)
	throws Exception {
		Properties pp=new Properties();
		JSONArray columnsArray = oneRow.getJSONArray("COLUMNS");
		for(int i=0;i<columnsArray.length();i++){
			JSONObject oneColumn = columnsArray.getJSONObject(i);
			pp.put(oneColumn.getString("NAME"),oneColumn.getString("VALUE"));
		}
		return pp;
	}
    
}
