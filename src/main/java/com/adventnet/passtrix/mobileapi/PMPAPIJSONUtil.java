/*
 * Builds and reads the JSON envelopes of the mobile API. Responses have the form {"operation":
 * {"name", "result": {"status", "message", optional "statusCode"}, "Details"}}: getResultElement
 * builds the name/result part, callers add "Details", and wrapOperationObject adds the outer
 * "operation" key. Row maps become JSON through the getJSONObj overloads, which upper-case keys by
 * default, blank out null or empty values and decode HTML entities through replaceChar. Requests
 * go the other way: getElementAsProperties parses the text, getDetails finds operation.Details,
 * and getInputDetails flattens it into upper-cased Properties. Some methods rethrow failures
 * through PMPAPIUtil, while others log them and return null.
 */
package com.adventnet.passtrix.mobileapi;

import com.adventnet.passtrix.MSPUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PMPAPIJSONUtil
{
	/**
	 * Created on the first getInstance call; the class keeps no per-instance state, so all its
	 * methods behave the same on any instance.
	 */
	private static PMPAPIJSONUtil jsonUtil=null;
	private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(PMPAPIJSONUtil.class.getName()); 
	
	public static PMPAPIJSONUtil getInstance()
	{
		if(jsonUtil == null)
		{
			jsonUtil=new PMPAPIJSONUtil();
		}
		return jsonUtil;
	}
	
	/**
	 * "operation" must be present, or getJSONObject throws. "Details" is tried first. Only when
	 * the error text lacks "is not a JSONObject" (the key is missing) is lowercase "details"
	 * tried, and that throws if it is also absent. When "Details" exists but is not an object,
	 * null is returned. Example: {"operation":{"details":{"a":1}}} yields {"a":1}.
	 */
	public JSONObject getDetails(JSONObject obj) throws JSONException
	{
		JSONObject operationObj=obj.getJSONObject("operation");
		JSONObject detailsObj=null;
		try{
			detailsObj=operationObj.getJSONObject("Details");
		}
		catch(JSONException jex) 
		{
			String message = jex.getMessage();
			if(message.indexOf("is not a JSONObject") == -1) 
			{
				detailsObj = operationObj.getJSONObject("details");
			}
		}
		return detailsObj;
	}	
	
	public String getJSONResponse(String operationName,String message,boolean success) throws PMPAPIException
	{
		return getJSONResponse(operationName,message,success,0);
	}
	/**
	 * A statusCode of 0 means getResultElement leaves "statusCode" out. The trailing empty-string
	 * return is reached only if logAndThrowAPIException returns normally.
	 */
	public String getJSONResponse(String operationName,String message,boolean success, int statusCode) throws PMPAPIException
	{
		JSONObject resultElement = null ;
		try{
			if(success)
			{
				resultElement = getResultElement(operationName,"Success",message,statusCode);
			}
			else
			{
				resultElement = getResultElement(operationName,"Failed",message,statusCode);
			}
			return wrapOperationObject(resultElement).toString();
		}
		catch(org.json.JSONException jex)
		{	
			PMPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE,jex.getMessage(),jex);
		}
		return "";
	}
	public String iterateAndGetJSONResponse(Iterator iter,String operationName,String message) throws PMPAPIException
	{
		try{
			// Each Map from iter becomes one element of the "Details" array; unlike the other list
			// responses, no totalRows is added.
			JSONObject resultElement = getResultElement(operationName,"Success",message);
			getJSONObj(iter, resultElement, "Details");
			JSONObject operation = wrapOperationObject(resultElement);
			return operation.toString();
		}
		catch(org.json.JSONException jex)
		{	
			PMPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE,jex.getMessage(),jex);
		}
		return null;
	}
	public JSONObject getJSONObj(Map nameValuePair) throws JSONException
	{
		return getJSONObj( nameValuePair,true);
	}
	/**
	 * Converts one row map into a JSON object. Lists become arrays. A nested Map contributes only
	 * its values, each treated as a row and appended as an array under the key, always with
	 * upper-cased keys whatever changeCase is. Other values become strings, so 5 becomes "5".
	 * Example: {"name":"a&amp;b","x":null} gives {"NAME":"a&b","X":""}.
	 */
	public JSONObject getJSONObj(Map nameValuePair,boolean changeCase) throws JSONException
	{
		
		JSONObject jsonObj = new JSONObject();
		Iterator i = nameValuePair.entrySet().iterator();
		while(i.hasNext())
		{
			Map.Entry entry=(Map.Entry)i.next();
			Object key=entry.getKey();
			Object value=entry.getValue();
			String keyStr = String.valueOf(key);
			if(changeCase)
				keyStr = keyStr.toUpperCase();
			if(value instanceof List)
			{
				JSONArray valueArray = new JSONArray((List)value);
				jsonObj.put(keyStr,valueArray);
			}
			else if(value instanceof Map)
			{
				Map data=(Map)value;
				getJSONObj(data.values().iterator(),jsonObj, keyStr);
			}
			else if(value instanceof JSONArray)
			{
				jsonObj.put(keyStr,value);
			}
			else
			{
				// String.valueOf(null) yields the text "null", which is why that text is mapped to
				// "" below, alongside blank strings.
				String valueStr = String.valueOf(value);
				if(valueStr == null || valueStr.trim().equals("") || "null".equals(valueStr))
				{
					valueStr = "";
				}
				jsonObj.put(keyStr, replaceChar(valueStr));
			}
		}
		return jsonObj;
	}
	public void getJSONObj(Iterator<Map> iter,JSONObject parentObj,String... objNames) throws JSONException
	{
		getJSONObj( iter, parentObj, true,objNames);
	}
	/**
	 * Every name but the last creates a fresh nested object, replacing any existing key of that
	 * name. The last name is the array key, filled by append. Example: names ("A","B") and two
	 * rows give {"A":{"B":[row1,row2]}}. With an empty iterator, the last key is never created. At
	 * least one name is required, or objNames[length-1] throws.
	 */
	public void getJSONObj(Iterator<Map> iter,JSONObject parentObj,boolean isChangeCase,String... objNames) throws JSONException
	{
		int length=objNames.length;
		String lastElement=objNames[length-1];
		for(int i=0;i<length-1;i++)
		{
			String str=objNames[i];
			JSONObject obj = new JSONObject();
			parentObj.put(str,obj);
			parentObj = obj;
		}
		while(iter.hasNext())
		{
			JSONObject obj=getJSONObj(iter.next(),isChangeCase);
			parentObj.append(lastElement, obj);
		}
	}
	public void getJSONObj(Map singleItem,JSONObject parentObj,String... objNames) throws JSONException
	{
		getJSONObj( singleItem, parentObj, true,objNames);
	}
	/**
	 * Walks the same nested path as the iterator version, but stores the single converted map
	 * under the last name with put, so it is an object rather than an array.
	 */
	public void getJSONObj(Map singleItem,JSONObject parentObj,boolean changeCase,String... objNames) throws JSONException
	{
		int length=objNames.length;
		String lastElement=objNames[length-1];
		for(int i=0;i<length-1;i++)
		{
			String str=objNames[i];
			JSONObject obj=new JSONObject();
			parentObj.put(str,obj);
			parentObj = obj;
		}
		JSONObject obj=getJSONObj(singleItem, changeCase);
		parentObj.put(lastElement,obj);
	}
	
	public String replaceChar(String replaceStr)
	{
		// null and "" are returned unchanged. The patterns contain no regex metacharacters, so
		// replaceAll acts here as a literal replace.
		if(replaceStr!=null && !"".equals(replaceStr))
		{
			// "&amp;" is decoded first, so text already decoded once is decoded again; "&amp;lt;"
			// ends up as "<".
			replaceStr=replaceStr.replaceAll("&amp;","&"); //No I18N
			replaceStr=replaceStr.replaceAll("&lt;","<");
			replaceStr=replaceStr.replaceAll("&gt;",">");
			replaceStr=replaceStr.replaceAll("&quot;","\"");
			replaceStr=replaceStr.replaceAll("&#39;","'");
		}
		return replaceStr; 
	}
	public String iterateAndGetJSONResponse(String operationName,Map<Object,Map> data,String requestURL,String message)
	{
		return iterateAndGetJSONResponse( operationName, data, requestURL, message,true);
	}
	public String iterateAndGetJSONResponse(String operationName,Map<Object,Map> data,String requestURL,String message, boolean isChangeCase)
	{
		return iterateAndGetJSONResponse( operationName, data, requestURL, message, isChangeCase,0);
	}
	/**
	 * Any exception is logged and null is returned. The special entries are removed from the
	 * caller's map, so it is changed after the call. totalRows starts as data.size() before any
	 * removal. Example: five rows plus DEFAULTCATEGORYID gives 6 - 1 = 5. With ROWCOUNT present,
	 * its ALLRESOURCECOUNT replaces the size; a count of 40 plus DEFAULTCATEGORYID gives 39.
	 */
	public String iterateAndGetJSONResponse(String operationName,Map<Object,Map> data,String requestURL,String message, boolean isChangeCase, int statusCode)
	{
		String response = null;
		try
		{
			JSONObject resultElement = getResultElement(operationName,"Success",message,statusCode);			
			int totalRows=data.size(); 
			if(data.get("ROWCOUNT")!=null) //For Listing pages use ROWCOUNT as totalRows
			{
				HashMap rowCount=(HashMap)data.get("ROWCOUNT");
				Long rowCountValue = (Long)rowCount.get("ALLRESOURCECOUNT");
				// Going through toString and parseInt throws NumberFormatException if the count
				// exceeds int range; the catch below then turns that into a null response.
				totalRows=Integer.parseInt(rowCountValue.toString());
				data.remove("ROWCOUNT");
			}
			if(data.get("DEFAULTCATEGORYID")!=null)
			{
				HashMap defaultCategory=(HashMap)data.get("DEFAULTCATEGORYID");
				Long defaultCategoryId = (Long)defaultCategory.get("DEFAULTCATEGORYID");
				data.remove("DEFAULTCATEGORYID");
				resultElement.put("DEFAULTCATEGORYID",defaultCategoryId.toString());
				totalRows-=1;
			}
			resultElement.put("totalRows",totalRows);
			// Only the remaining values are converted, so the removed ROWCOUNT and
			// DEFAULTCATEGORYID entries never appear as rows.
			getJSONObj(data.values().iterator(), resultElement, isChangeCase, "Details");
			response = wrapOperationObject(resultElement).toString();
		}
		catch(Exception ee)
		{
			logger.log(Level.SEVERE,ee.getMessage(),ee);
		}	
		return response;
	}
	
	public String iterateAndGetJSONResponse(String operationName,List<Map> data,String requestURL,String message)
	{
		String response = null;
		try
		{
			// Always uses upper-cased keys. For an empty list, totalRows is 0 and no "Details" key
			// is written.
			JSONObject resultElement = getResultElement(operationName,"Success",message);
			int totalRows=data.size();
			
			resultElement.put("totalRows",totalRows);
			
			
			getJSONObj(data.iterator(), resultElement, "Details");
			response = wrapOperationObject(resultElement).toString();
		}
		catch(Exception ee)
		{
			logger.log(Level.SEVERE,ee.getMessage(),ee);
		}	
		return response;
	}
	
	public String iterateAndGetJSONResponse(String operationName,List<Map> data,String requestURL,String message, int maxSize)
	{
		String response = null;
		try
		{
			JSONObject resultElement = getResultElement(operationName,"Success",message);
			int totalRows=data.size();
			
			// totalRows is set before the size check, so a response over maxSize still reports the
			// full count with no "Details" key.
			resultElement.put("totalRows",totalRows);
			
			// Details are only included when the row count is within maxSize
			if(totalRows <= maxSize) {
				getJSONObj(data.iterator(), resultElement, "Details");
			}
			response = wrapOperationObject(resultElement).toString();
		}
		catch(Exception ee)
		{
			logger.log(Level.SEVERE,ee.getMessage(),ee);
		}	
		return response;
	}
	
	public String getJSONResponse(String operationName,List<String> data,String message)
	{
		String response = null;
		try
		{
			JSONObject resultElement = getResultElement(operationName,"Success",message);
			// The strings go into "Details" as a plain array, with no key changes and no entity
			// decoding.
			JSONArray array = new JSONArray(data);
			resultElement.put("Details",array);			
			response = wrapOperationObject(resultElement).toString();
		}
		catch(Exception ee)
		{
			logger.log(Level.SEVERE,ee.getMessage(),ee);
		}	
		return response;
	}
	
	public String getJSONResponse(String operationName,Map data,String requestURL,String message, boolean changeCase, String successStatus)
	{
		return getJSONResponse(operationName, data, requestURL, message, changeCase, successStatus, 0);
	}
	
	public String getJSONResponse(String operationName,Map data,String requestURL,String message, boolean changeCase, String successStatus, int statusCode)
	{
		String response = null;
		try
		{
			// The single map is stored under "Details" as one object, not an array. successStatus
			// is written as given into result.status.
			JSONObject resultElement = getResultElement(operationName,successStatus,message, statusCode);
			getJSONObj(data, resultElement, changeCase, "Details");
			response = wrapOperationObject(resultElement).toString();
		}
		catch(Exception ee)
		{
			logger.log(Level.SEVERE,ee.getMessage(),ee);
		}	
		return response;
	}
	
	public String getJSONResponse(String operationName,Map data,String requestURL,String message, boolean changeCase)
	{
		return getJSONResponse( operationName, data, requestURL, message,  changeCase, "Success");
	}
	public String getJSONResponse(String operationName,Map data,String requestURL,String message)
	{
		return getJSONResponse(operationName, data, requestURL, message,true);
	}
	
	public JSONObject getResultElement(String operationName,String status,String message)
	{
		return getResultElement(operationName, status,message,0);
	}
	/**
	 * Example: ("ADD","Failed","x",403) gives
	 * {"name":"ADD","result":{"status":"Failed","message":"x","statusCode":403}}; with statusCode
	 * 0 the statusCode key is absent.
	 */
	public JSONObject getResultElement(String operationName,String status,String message, int statusCode) throws JSONException
	{
		JSONObject resultObj = new JSONObject();
		resultObj.put("status",status);
		resultObj.put("message",message);
        if (statusCode != 0) {
            resultObj.put("statusCode", statusCode);
        }
		JSONObject result = new JSONObject();
		result.put("name",operationName);
		result.put("result",resultObj);
		return result;
	}
	
        public Properties getElementAsProperties(String input) throws PMPAPIException 
        {		
                try{
                        // Trimming lets leading or trailing whitespace through; a null input fails
                        // here with a NullPointerException and goes to the generic handler.
                        JSONObject obj = new JSONObject(input.trim());
                        return getInputDetails(obj);
                }
                catch(PMPAPIException apiex)
                {
                        // Rethrown unchanged, so an exception already raised by getInputDetails is
                        // not logged and wrapped a second time.
                        throw apiex;
                }
                catch(Exception ex){
                        PMPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE,"Error when parsing input XML elements - "+ex.getMessage(),ex);
                }
                return null;
        }
		
		/**
		 * Each Details value is stored through toString, so a nested object becomes its JSON text
		 * and a JSON null becomes the text "null". Keys are upper-cased, so keys differing only in
		 * case overwrite each other, with the winner set by key iteration order. When getDetails
		 * returns null, the result is an empty Properties.
		 */
		public Properties getInputDetails(JSONObject obj) throws PMPAPIException
        {
                Properties elementProps = new Properties();
                try
                {
                        JSONObject detailsObj=getDetails(obj);
                        if(detailsObj != null) 
                        {
                                Iterator itr = detailsObj.keys();
                                while(itr.hasNext())
                                {
                                        String key=(String)itr.next();
                                        if(detailsObj.get(key) != null)
                                        {
                                                String value = detailsObj.get(key).toString();
                                                key=key.toUpperCase();
                                                elementProps.put(key,value);
                                        }
                                }
                        }
                }
                catch(Exception ex)
                {
                        PMPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE,"Error when parsing input XML elements - "+ex.getMessage(),ex);
                }
                return elementProps;
        }
   
	/**
	 * Adds the outer "operation" key that the response methods expect around the name/result
	 * object.
	 */
	public JSONObject wrapOperationObject(JSONObject resultElement) throws JSONException
	{
		JSONObject operationObj = new JSONObject();
		operationObj.put("operation",resultElement);
		return operationObj;
	}
	
	/**
	 * Builds the AUTH response by hand in the same envelope shape, with "Details" beside name and
	 * result. Casts throw ClassCastException if a map value has another type, and that exception
	 * propagates. ORGLIST is added only when MSPUtil.isMSPEnabled is set.
	 */
	public String populateUserAuthRoles(HashMap technicianDetails) throws JSONException{
    	
    	JSONObject operObject=new JSONObject();
    	JSONObject resultObject=new JSONObject();
    	resultObject.put("status", "Success");
    	resultObject.put("message", "Authenticated succesfully.");
    	
    	JSONObject techRolesObject=new JSONObject();
    	techRolesObject.put("USEREMAILID", (String)technicianDetails.get("userEmail"));
    	techRolesObject.put("USERFULLNAME", (String)technicianDetails.get("userFullName"));
    	techRolesObject.put("USERLOGINNAME", technicianDetails.get("userLoginName"));
    	// org.json put with a null value removes the key, so entries missing from
    	// technicianDetails are left out rather than sent as null.
    	techRolesObject.put("USERID", (Long)technicianDetails.get("userId"));
    	techRolesObject.put("ISOFFLINECACHEDISABLED", (String)technicianDetails.get("ISOFFLINECACHEDISABLED"));
    	techRolesObject.put("ISFINGERPRINTAUTHACCESS", (String)technicianDetails.get("ISFINGERPRINTAUTHACCESS"));
    	techRolesObject.put("ISPERSONALTABENABLED", (String)technicianDetails.get("ISPERSONALTABENABLED"));
    	techRolesObject.put("ISPERSONALPASSOFFLINECACHEDISABLED", (String)technicianDetails.get("ISPERSONALPASSOFFLINECACHEDISABLED"));
    	techRolesObject.put("ISAUTOFILLACCESS", (String)technicianDetails.get("ISAUTOFILLACCESS"));
    	techRolesObject.put("ISAUTOLOGONACCESS", (String)technicianDetails.get("ISAUTOLOGONACCESS"));
    	techRolesObject.put("ENFORCEMAXTIMELIMIT", (String)technicianDetails.get("ENFORCEMAXTIMELIMIT"));
    	techRolesObject.put("USERLANGUAGE", (String)technicianDetails.get("userLanguage"));
    	if(MSPUtil.isMSPEnabled)
    		techRolesObject.put("ORGLIST", (Map)technicianDetails.get("orgList"));
    	
    	JSONObject userRolesObject=new JSONObject();
    	userRolesObject.put("ROLE", (String)technicianDetails.get("userRole"));
    	
    	JSONObject rolesObject=new JSONObject();
    	rolesObject.put("USERROLES", userRolesObject);
    	rolesObject.put("USERDETAILS", techRolesObject);
    	
    	JSONObject detailsObject=new JSONObject();
    	detailsObject.put("AUTHKEY", (String)technicianDetails.get("userAuthKey"));
    	detailsObject.put("PERMISSIONS", rolesObject);
    	
    	operObject.put("name", "AUTH"); //No I18N
    	operObject.put("result", resultObject);
    	operObject.put("Details", detailsObject);
    	
		return new JSONObject().put("operation", operObject).toString();
    }

	/**
	 * Reads the array under objectName into a map keyed by Integer index. Example:
	 * [{"a":1},{"b":2}] gives {0:{a:1},1:{b:2}}. Values keep their JSON types, so nested objects
	 * are not converted. Any failure, such as a missing key or a non-object element, is swallowed,
	 * and the entries built so far are returned.
	 */
	public HashMap getMapFromJsonArray(JSONObject obj, String objectName) throws PMPAPIException{
		HashMap arrayMap=new HashMap();
		
		try {
			JSONArray detailArray=obj.getJSONArray(objectName);
			int len=detailArray.length();
			for(int i=0; i<len; i++){
				JSONObject arrayObj =detailArray.getJSONObject(i);
				Iterator it = arrayObj.keys();
				String key=null;
				HashMap valueMap = new HashMap();
				while(it.hasNext()){
					key=(String)it.next();
					valueMap.put(key, arrayObj.get(key));
				}
				arrayMap.put(i, valueMap);
			}
		} catch (Exception e) {
			
		}
		
		return arrayMap;
	}
	
	/**
	 * Does the same as getMapFromJsonArray on an array already in hand. A null array or a
	 * non-object element stops the loop quietly, and the map built so far is returned.
	 */
	public HashMap getMapFromJArray(JSONArray jArray) throws PMPAPIException{
		HashMap arrayMap=new HashMap();
		try {
			int len=jArray.length();
			for(int i=0; i<len; i++){
				JSONObject arrayObj =jArray.getJSONObject(i);
				Iterator it = arrayObj.keys();
				String key=null;
				HashMap valueMap = new HashMap();
				while(it.hasNext()){
					key=(String)it.next();
					valueMap.put(key, arrayObj.get(key));
				}
				arrayMap.put(i, valueMap);
			}
		} catch (Exception e) {
			
		}
		return arrayMap;
	}
}
