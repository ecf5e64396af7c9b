package com.adventnet.passtrix.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ProxyServerUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.ts.TicketingSystemInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HttpsURLConnection;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class HelpDeskUtil {

    private static Logger log = Logger.getLogger(HelpDeskUtil.class.getName());
    
    /**
     * Flattens a JSON object into leaf keys, with the child key first and its parent appended
     * after '@'. For example, {"a":{"b":1},"c":2} with parentKey "" gives "b@a" and "c". A deeper
     * level goes in front, as in "x@b@a". Arrays and scalars count as leaves. Any non-JSONObject
     * input gives an empty list. Key order follows the object's key set.
     */
    public static ArrayList<String> getKeysRecursive(Object obj,String parentKey) throws Exception {
    	
    	ArrayList<String> keyList=new ArrayList<String>();
    	
    	if (obj instanceof JSONObject){
    	
    		JSONObject jobj = (JSONObject)obj;
    	
    		Set keys=jobj.keySet();
    		Iterator jIter=keys.iterator();
	
    		while(jIter.hasNext()){
                String key = (String)jIter.next();
                Object obj1=jobj.get(key);
				if(obj1 instanceof JSONObject){				
					keyList.addAll(getKeysRecursive(obj1,"".equals(parentKey)?key:key+'@'+parentKey));
				}
				
				else{
					keyList.add("".equals(parentKey)?key:key+'@'+parentKey);
				}
            }
    	}
    	
    	return keyList;
    }
     
    public static HashMap<String,String> getUserDefinedFields(JSONObject object) throws Exception {
        
        HashMap<String,String> displayKeyMap=new HashMap<String,String>();   

    	JSONObject metaInfo = (JSONObject)object.get("metainfo");
        
    	if(metaInfo instanceof JSONObject){
    		
        	JSONObject fields=(JSONObject)metaInfo.get("fields"); 
        	
        	if(fields instanceof JSONObject){
        		
        		JSONObject  udfFields=(JSONObject)fields.get("udf_fields");
        		JSONObject  udfFieldsObj=(JSONObject)udfFields.get("fields");
        			
        		Set keys=udfFieldsObj.keySet();
	
        		Iterator keyIterator=keys.iterator();
    		
        		while(keyIterator.hasNext()){
    			
        			String key=(String)keyIterator.next();        			
        			JSONObject udfField=(JSONObject)udfFieldsObj.get(key);        			
        			String displayName=(String)udfField.get("display_name");
        			displayKeyMap.put(key+'@'+"udf_fields", displayName);
        		}
        		
        	}
    	}
    	
    	return displayKeyMap;
    
    }
 
    /**
     * Picks the changes or requests metainfo endpoint from the stored ISHELPDESKCHANGEIDSTATUS
     * flag, so the caller's choice of app name also decides which entity's fields come back. The
     * flag is unboxed here, so the stored details must contain it.
     */
    public static JSONObject metaInfoFetch(String hdUrl,String authToken,String appName) throws Exception{
    	
    	JSONObject metaJObj=null;
    	String output=null;
    	String request=null;
    	Hashtable credentialDetails=getHelpDeskAdvancedConfigDetails(appName);
    	boolean isChangeEnabled=(Boolean)credentialDetails.get("ISHELPDESKCHANGEIDSTATUS");
    	if (isChangeEnabled) {
			request = hdUrl + "/api/v3/changes/metainfo";
		} else {
			request = hdUrl + "/api/v3/requests/metainfo";
		}
    	BufferedReader reader=null;
    	log.log(Level.FINEST, "Going to Fetch Metainfo on columns : "+appName);
    	URL url = new URL(request);
    	// The connection type follows the scheme prefix of hdUrl; any URL not starting with
    	// "https" goes over plain HTTP.
    	if(hdUrl.startsWith("https")) {   
		HttpsURLConnection connection = ProxyServerUtil.getHTTPSURLConnection(url);
		connection.setRequestProperty("authtoken",authToken);
		reader=new BufferedReader(new InputStreamReader(connection.getInputStream(),"UTF-8"));
    	}
    	else
    	{
    		HttpURLConnection connection = ProxyServerUtil.getHTTPURLConnection(url);
			connection.setRequestProperty("authtoken",authToken);
			reader=new BufferedReader(new InputStreamReader(connection.getInputStream(),"UTF-8"));	
		}
    	JSONParser jParser=new JSONParser();
    	Object metaObj=jParser.parse(reader);
    	reader.close();
    	metaJObj=(JSONObject)metaObj;
    	
    	return metaJObj;
    	
    	
    }
    /**
     * Return codes: 0 means new columns were stored, 1 means no new columns were found, 2 means
     * the help desk reported a failure or an unusable response, and 3 means the check call threw.
     * authtokenAvail must be non-null. When it is "true", the stored URL and token replace the
     * ones passed in.
     */
    public static int populateHelpDeskColumns(Hashtable requestParams) throws Exception
    {
        JSONObject jo=null;
        String url = (String)requestParams.get("url");
        String authtoken = (String)requestParams.get("authToken");
        String operation = (String)requestParams.get("Operation");
		String HDType = (String) requestParams.get("HDType");
		String inputId = (String)requestParams.get("inputId");
		String authtokenAvail = (String) requestParams.get("authtokenAvail");
		Hashtable helpdeskCred = HelpDeskUtil.getHelpDeskSettingAllCredential(HDType);
		if (authtokenAvail.equals("true"))
		{
			authtoken = (String)helpdeskCred.get("AuthToken");
			url = (String)helpdeskCred.get("HDUrl");
		}
        
    try 
    {
    	TicketingSystemInterface helpdeskHandler = null;
    	helpdeskHandler = getHelpDeskHandler(HDType);
		jo = helpdeskHandler.helpdeskCheck(HDType, url, authtoken, inputId, operation);
		
		}
    catch (MalformedURLException ex) {
        log.log(Level.SEVERE, "\nERROR HELPDESK : PMP can't able to reach HelpDesk URL - Check URL\n");
        log.log(Level.FINEST, "\nERROR HELPDESK : PMP can't able to reach HelpDesk URL - Check URL\n");
        
        return 3;
    } catch (IOException ex) {
        log.log(Level.SEVERE, "\nERROR HELPDESK : Server not responding to the Request\n");
        log.log(Level.FINEST, "\nERROR HELPDESK : Server not responding to the Request\n");
        
        return 3;
    } catch (Exception ex) {
        log.log(Level.SEVERE, ex.getMessage());
        log.log(Level.FINEST, ex.getMessage(), ex);
        
        return 3;
    } catch (Error er) {
        log.log(Level.SEVERE, er.getMessage());
        log.log(Level.FINEST, er.getMessage(), er);
        
        return 3;
    }
    
    String appName = HDType;
    boolean isChangeEnabled=false;
    Long appId = getHelpDeskAppId(appName);
     ArrayList<String> newHelpDeskColumns = new ArrayList<String>();
    if(appName.equals("SDPOD"))
    {
    	boolean isChange=false;
    	if (jo.containsKey("change")) {
    		isChange=true;
    	}
    	// SDPOD columns are gathered only when operation is "0" and the response is not a change.
    	// Every other SDPOD response returns 2.
    	if(!isChange && (operation!=null && !"".equals(operation) && "0".equals(operation)))
    	{
    		JSONObject result = (JSONObject)jo.get("response_status");
    		String status=(String)result.get("status");
    		if("Failed".equalsIgnoreCase(status)){
    			return 2;
    		}
    		if (jo.containsKey("request"))
    		{
    			JSONObject requestData = (JSONObject)jo.get("request");
    			Set keys = requestData.keySet();
    			Iterator j = keys.iterator();
    			while(j.hasNext()){
    				String key=(String)j.next();  
    				Object keyValue=requestData.get(key);
    				if(keyValue instanceof JSONObject){
    					getInnerJsonObject(newHelpDeskColumns,key,keyValue);
    				}
    				else if(keyValue instanceof JSONArray){
    					getInnerJsonArray(newHelpDeskColumns, key, keyValue);
    				}
    				else{
        			newHelpDeskColumns.add(key);    				
    				}
    			}
    		}
    	}else{
    		return 2;
    	}
    }
    else if(appName.equals("SDPOP"))
    {
    	isChangeEnabled=isChangeEnabledforApp(appName);
    	if(jo.containsKey("response_status"))
    	{
    		JSONObject responseStatus=(JSONObject)jo.get("response_status");
    		String status=(String)responseStatus.get("status");
    		if("failed".equals(status)){
    			return 2;
    		}
    		JSONObject details = null;
    		if (isChangeEnabled) {
    			details = (JSONObject) jo.get("change");
    		} else {
    			details = (JSONObject) jo.get("request");
    		}
    		    		
    		// Keys under udf_fields are dropped here because UDF columns are added separately
    		// below, keyed and labelled from the metainfo instead of the ticket.
    		ArrayList<String> allKeys=getKeysRecursive(details, "");    		
    		Iterator<String> keyIterator=allKeys.iterator();
    						
    		while(keyIterator.hasNext()){    			
    			if(keyIterator.next().contains("@udf_fields")){
    				keyIterator.remove();
    			}
    		}
    		newHelpDeskColumns.addAll(allKeys);   		
     		JSONObject metaJO=metaInfoFetch(url,authtoken,"SDPOP");
    		HashMap<String,String> columnDisplayMap=getUserDefinedFields(metaJO);
    		ArrayList<String> keyList=new ArrayList<String>(columnDisplayMap.keySet());
    		ArrayList<String> newUDFHelpDeskColumns=new ArrayList<String>();
    		newUDFHelpDeskColumns.addAll(keyList);  
    					
    		ArrayList<String> oldUDFHelpdeskColumns = null;
			// In change mode, stored SDPOP column names carry the "PMP_SDP_CHANGE$_" prefix. It is
			// stripped so they compare with the unprefixed metainfo keys, and added back when the
			// new rows are written.
			if (isChangeEnabled && "SDPOP".equals(appName)) {
				oldUDFHelpdeskColumns = new ArrayList<String>();
				ArrayList<String> helpdeskColumnsWithPrefix = getHelpDeskAbsoluteColumns(appName);
				for (String string : helpdeskColumnsWithPrefix) {
					String tempStr = string.replace("PMP_SDP_CHANGE$_", "");
					if (tempStr != null) {
						oldUDFHelpdeskColumns.add(tempStr);
					}
				}
			} else {
				oldUDFHelpdeskColumns = HelpDeskUtil.getHelpDeskAbsoluteColumns(appName);
			}
    		 
    		newUDFHelpDeskColumns.removeAll(oldUDFHelpdeskColumns);
    		if (!newUDFHelpDeskColumns.isEmpty()) {
    			// UDF rows are persisted before the general pass. Their keys were already removed
    			// from newHelpDeskColumns, so they are not inserted twice.
    			DataObject dudfObj = PersistenceHandler.getNewDO();		
    			for (String newUDFHelpDeskColumn : newUDFHelpDeskColumns) {
					Row r = new Row("Ptrx_HelpDeskAppColumns");
					r.set("APP_ID", appId);
					String udfHelpdeskColumnName = newUDFHelpDeskColumn;
					if (isChangeEnabled) {
						r.set("COLUMN_NAME", "PMP_SDP_CHANGE$_" + udfHelpdeskColumnName);
					} else {
						r.set("COLUMN_NAME", udfHelpdeskColumnName);
					}
					r.set("DISPLAY_NAME", columnDisplayMap.get(udfHelpdeskColumnName));
					// New columns always start disabled.
					r.set("IS_ENABLED", false);
					dudfObj.addRow(r);	
    			}
				PersistenceHandler.persistence.update(dudfObj);
    		}	
    		
    	}
    }
    else if(appName.equals("SDPMSP"))
    {
    	if(jo.containsKey("response_status"))
    	{
    		JSONObject responseStatus=(JSONObject)jo.get("response_status");
    		String status=(String)responseStatus.get("status");
    		if("failed".equals(status)){
    			return 2;
    		}
    		JSONObject details=(JSONObject)jo.get("request"); 
    		    		
    		ArrayList<String> allKeys=getKeysRecursive(details, "");    		
    		Iterator<String> keyIterator=allKeys.iterator();
    						
    		while(keyIterator.hasNext()){    			
    			if(keyIterator.next().contains("@udf_fields")){
    				keyIterator.remove();
    			}
    		}
    		newHelpDeskColumns.addAll(allKeys);    		
    		JSONObject metaJO=new JSONObject();
    		metaJO=metaInfoFetch(url,authtoken,"SDPMSP");
    		HashMap<String,String> columnDisplayMap=getUserDefinedFields(metaJO);
    		ArrayList<String> keyList=new ArrayList<String>(columnDisplayMap.keySet());
    		ArrayList<String> newUDFHelpDeskColumns=new ArrayList<String>();
    		newUDFHelpDeskColumns.addAll(keyList);    					
    		ArrayList<String> oldUDFHelpdeskColumns = null;
    		oldUDFHelpdeskColumns = HelpDeskUtil.getHelpDeskAbsoluteColumns(appName);  
    		
    		newUDFHelpDeskColumns.removeAll(oldUDFHelpdeskColumns);
    		if (!newUDFHelpDeskColumns.isEmpty()) {
    			DataObject dudfObj = PersistenceHandler.getNewDO();		
    			for (String newUDFHelpDeskColumn : newUDFHelpDeskColumns) {
					Row r = new Row("Ptrx_HelpDeskAppColumns");
					r.set("APP_ID", appId);
					String udfHelpdeskColumnName = newUDFHelpDeskColumn;
					r.set("COLUMN_NAME", udfHelpdeskColumnName);
					r.set("DISPLAY_NAME", columnDisplayMap.get(udfHelpdeskColumnName));
					r.set("IS_ENABLED", false);
					dudfObj.addRow(r);	
    			}
				PersistenceHandler.persistence.update(dudfObj);
    		}	
    		
   	}
   }
    else if(appName.equals("ServiceNow"))
    {
    	String key=null;
        if (jo.containsKey("result")) 
        {
            JSONObject details= (JSONObject) jo.get("result"); 
            Set keys=details.keySet();
            Iterator j=keys.iterator();
                        while(j.hasNext()){
                                key=(String)j.next();  
                                Object keyValue=details.get(key);
                                if(keyValue instanceof JSONObject){
                                        JSONObject obj=(JSONObject)keyValue;
                                        Set keys2=obj.keySet();
                                        Iterator k=keys2.iterator();
                                        while(k.hasNext()){
                                            // A nested object contributes each of its keys as
                                            // "child@parent", and the parent key is also added on
                                            // its own.
                                            String value=(String)k.next()+'@'+key;
                                            newHelpDeskColumns.add(value);
                                        }
                                }
                        newHelpDeskColumns.add(key);
                        }
		}
		else if(jo.containsKey("error"))
        {
        	return 2;
        }
    }
    else if(appName.equals("JiraServiceDesk"))
    {
    	 String key=null;
         if(jo.containsKey("issueId")){
             Set keys=jo.keySet();
             Iterator j=keys.iterator();
             while(j.hasNext()){
                     key=(String)j.next();  
                     Object keyValue=jo.get(key);
                     if(keyValue instanceof JSONObject){
                             JSONObject obj=(JSONObject)keyValue;
                             Set keys2=obj.keySet();
                             Iterator k=keys2.iterator();
                             while(k.hasNext()){
                                 String value=(String)k.next()+'@'+key;
                                 newHelpDeskColumns.add(value);                                    
                             }   
                     }
                     newHelpDeskColumns.add(key);
             }
             JSONArray requestFieldValues = (JSONArray)jo.get("requestFieldValues");
             // Each requestFieldValues entry adds its label as a column. An empty array is treated
             // as a failed check.
             if(requestFieldValues.size() > 0)
             {
                     for(int count=0; count < requestFieldValues.size(); count++)
                     {
                            JSONObject obj = (JSONObject)requestFieldValues.get(count);
                            key = (String) obj.get("label");
                            newHelpDeskColumns.add(key);
                     }
             }
             else
             {
                     return 2;
             }
         }
         else if(jo.containsKey("error"))
         {
        	 return 2;
         }
    }
    else if ("BMC".equals(appName))
    {
    	String key=null;
    	// Success is unboxed, so a response without it throws instead of returning 2.
    	boolean isSuccess=(Boolean)jo.get("Success");
        if(!isSuccess){
        	return 2;
        }
        JSONObject resultObj=(JSONObject)jo.get("Result");
        JSONArray fieldsArray=(JSONArray)resultObj.get("Fields");
        if(fieldsArray.size()>0)
        {
        	for(int count=0;count<fieldsArray.size();count++){
        		 JSONObject obj=(JSONObject)fieldsArray.get(count);
                 key=(String)obj.get("Name");
                 newHelpDeskColumns.add(key);
        	}
        }
        else
        {
        	return 2;
        }
    }
    //
    // Proper name of the help desk columns for the user defined fields
    //
	Properties helpdeskProp = getProperHelpDeskColumn(appName, inputId, authtoken, url);
	
	ArrayList helpdeskColumns = null;
	if(isChangeEnabled && appName.equals("SDPOP")){
	 helpdeskColumns = getHelpDeskAbsoluteColumns(appName,true); 	
	}else{
	 helpdeskColumns = getHelpDeskAbsoluteColumns(appName);    	
	}
    // Only columns not already stored for this app are inserted. An empty remainder returns 1
    // without writing.
    newHelpDeskColumns.removeAll(helpdeskColumns);
    if(newHelpDeskColumns.isEmpty()){
    	return 1;
    }
    DataObject dobj = PersistenceHandler.getNewDO();
    for(String newHelpDeskColumn : newHelpDeskColumns){
        Row r = new Row("Ptrx_HelpDeskAppColumns");
        r.set("APP_ID",appId);
        String helpdeskColumnName = newHelpDeskColumn;
        if(isChangeEnabled && appName.equals("SDPOP")){
        	r.set("COLUMN_NAME","PMP_SDP_CHANGE$_"+ helpdeskColumnName);
        }else{
        	r.set("COLUMN_NAME",helpdeskColumnName);
        }
         // Only SDPOD columns starting with "udf_" take their display name from the fetched
         // properties. All other columns use their own name as the display name.
         if (appName.equals("SDPOD")) 
         {
			String displayName = (String) helpdeskProp.get(helpdeskColumnName);
			if (helpdeskColumnName.startsWith("udf_")) 
			{
				r.set("DISPLAY_NAME", displayName);
			} 
			else 
			{
				r.set("DISPLAY_NAME", helpdeskColumnName);
			}
		}
		else
		{
			r.set("DISPLAY_NAME",helpdeskColumnName);
		}
    	r.set("IS_ENABLED",false);
        dobj.addRow(r);
    }
	PersistenceHandler.persistence.update(dobj);
	
	return 0;
}


//This method gets the proper name of the user defined fields
public static Properties getProperHelpDeskColumn(String appName,String input,String authToken,String helpdeskUrl) 
{
	Properties helpdeskProp = new Properties();
	try
	{

	if (!(appName.equals("SDPOD")))
	{
		return helpdeskProp;
	}

	ArrayList helpdeskColumns = HelpDeskUtil.getHelpDeskAbsoluteColumns(appName);
	HelpDeskUtil.getHelpDeskSettingAllCredential(appName);
    StringBuilder requestUrl=new StringBuilder();
    requestUrl.append(helpdeskUrl);
    requestUrl.append("/api/v3/requests?input_data=");
    requestUrl.append(HelpDeskUtil.getSDPODSearchCriteria(input));
	java.net.URL url=new java.net.URL(requestUrl.toString());
	// This request always uses an HTTPS connection with an OAuth bearer header, whatever the
	// scheme of helpdeskUrl.
	HttpsURLConnection connection=ProxyServerUtil.getHTTPSURLConnection(url);
	connection.setRequestMethod("GET");
	connection.setRequestProperty("Authorization","Zoho-oauthtoken "+HelpDeskUtil.getOAuthAccessToken("SDPOD"));
	connection.setRequestProperty("Accept","application/v3+json");		
	BufferedReader reader=null;
	// On a status of 400 or above, the error body is parsed, so a JSON error reply falls through
	// to the "no metainfo" branch instead of throwing.
	if(connection.getResponseCode()>=400){
		reader = new BufferedReader(new InputStreamReader(connection.getErrorStream(),StandardCharsets.UTF_8));
	} else {
		reader = new BufferedReader(new InputStreamReader(connection.getInputStream(),StandardCharsets.UTF_8));
	}
	JSONParser jp = new JSONParser();
	Object o = jp.parse(reader);
	reader.close();
	JSONObject jo = (JSONObject)o;
	String internalReqId= "";
	if (jo.containsKey("requests")) 
	{
		JSONArray requestArray= (JSONArray) jo.get("requests");
		// Only the first search match is used. Its internal id is used to refetch the full ticket,
		// which carries the metainfo.
		if(requestArray.size() > 0) 
		{
			JSONObject requestObj=(JSONObject) requestArray.get(0);
			internalReqId=(String) requestObj.get("id");
			jo=HelpDeskUtil.getSDPODTicketDataUsingInternalReqID(internalReqId, "0", helpdeskUrl, true);   
		}
	}
	JSONObject requestFields = new JSONObject();
	String entity="";
	// Without metainfo, including when the search matched nothing, the status is set to Failed and
	// no names are collected.
	if(jo.containsKey("metainfo")){
		JSONObject requestMetaInfo=(JSONObject)jo.get("metainfo");
		entity=(String)requestMetaInfo.get("entity");		
		requestFields=(JSONObject)requestMetaInfo.get("fields");		
		requestFields.put("status", "Success");
	}else{
		requestFields.put("message", "INVALID_TICKET");
		requestFields.put("status", "Failed");
	}
	String status=(String)requestFields.get("status");
	if(!"Failed".equalsIgnoreCase(status) && "request".equalsIgnoreCase(entity) && requestFields.containsKey("udf_fields")) 
	{
		JSONObject udfFields = (JSONObject) requestFields.get("udf_fields");
		JSONObject  innerUdfFields=(JSONObject)udfFields.get("fields");
		Set keys = innerUdfFields.keySet();
		Iterator iterator = keys.iterator();
		while (iterator.hasNext()) {
			String name = (String) iterator.next();
			JSONObject fieldData=(JSONObject)innerUdfFields.get(name);
			String displayName=(String)fieldData.get("name");
			// Falls back to the field key when the field has no name or an empty one.
			displayName=(displayName!=null && !displayName.equals(""))?displayName:name;
			name=name+ "@udf_fields";
			// Known columns get their stored display name updated in place, while unknown ones are
			// returned for insertion by the caller.
			if (helpdeskColumns.contains(name)) 
			{
				if (name.startsWith("udf_")) 
				{
					updateHelpDeskColumnName(appName,name, displayName);
				}
			}
			else 
			{
				helpdeskProp.setProperty(name, displayName);
			}
		}
	}
}
catch (Exception ex) {
    log.log(Level.SEVERE,ex.getMessage(),ex);
}
return helpdeskProp;
}
/**
 * Updates the display name of the first matching column of this app. The last criterion uses a
 * different comparison from the first two, so a row whose display name already equals displayName
 * is not matched and nothing is written.
 */
public static void updateHelpDeskColumnName(String appName,String name,String displayName) throws Exception {
	Criteria crit = new Criteria(new Column("Ptrx_HelpDeskAppColumns", "APP_ID") , (Long)getHelpDeskAppId(appName) , 0);
	crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskAppColumns", "COLUMN_NAME") , (Object)name , 0));
	crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskAppColumns", "DISPLAY_NAME") , (Object)displayName , 1));
	DataObject dobj = PersistenceHandler.getObjects("Ptrx_HelpDeskAppColumns", crit);
	if(dobj.containsTable("Ptrx_HelpDeskAppColumns"))
	{
		Row r = dobj.getFirstRow("Ptrx_HelpDeskAppColumns");
		r.set("DISPLAY_NAME",displayName);
		dobj.updateRow(r);
		PersistenceHandler.persistence.update(dobj);
	}

}
}
