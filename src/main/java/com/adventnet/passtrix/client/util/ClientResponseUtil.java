package com.adventnet.passtrix.client.util;

import com.adventnet.iam.xss.IAMEncoder;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

/**
 * Common class which returns JSONObject as response to the Client based on
 * different UI events. For Ex:
 * 1. when any change has been done in server, send refresh view action as response
 */
public class ClientResponseUtil {

    /* Constants for Refreshing view */
    public static final String REFRESH_VIEW_ACTION = "REFRESH_VIEW";

    /* Constants for executing Script */
    public static final String EXECUTE_SCRIPT = "EXECUTE_SCRIPT";
    public static final String REFRESH_WINDOW = "REFRESH_WINDOW";

    /* Constants for loading url*/
    public static final String LOAD_URL = "LOAD_URL";

    /* Constants for controlling Response Status */
    public static final int SUCCESS_STATUS = 200;
    public static final int ERROR_STATUS = 500;
    /**
     * These codes go only into the STATUS field of the JSON body; sendJSONResponse never sets the
     * HTTP status.
     */
    public static final int PARTIAL_SUCCESS_STATUS = 300;

    public static final String UTF8 = "UTF-8";

    /* Content type */
    public static final String JSON_CONTENT_TYPE = "application/json";
    public static final String XML_CONTENT_TYPE = "text/xml";
    public static final String HTML_CONTENT_TYPE = "text/html";
    public static final String PLAIN_CONTENT_TYPE = "text/plain";

    private static final Logger LOGGER = Logger.getLogger(ClientResponseUtil.class.getName());

    /**
     * Enum which represents the valid client actions client needs to perform as a result
     */
    public static enum ClientActionResponse {
        RefreshView(REFRESH_VIEW_ACTION),
        LoadUrl(LOAD_URL),
        ExecuteScript(EXECUTE_SCRIPT),
        RefreshWindow(REFRESH_WINDOW);

        String key;
        String value = null;

        ClientActionResponse(String key)
        {
            this.key = key;
        }

        /**
         * Enum constants are single shared instances, so this changes the value every later user
         * of the constant sees, and it returns that same constant.
         */
        public ClientActionResponse setAction(String action)
        {
            this.value = action;

            return this;
        }
    }

    public static void sendJSONResponse(HttpServletResponse response,int status, String message, HashMap otherMap) throws Exception
    {
        // Content type and encoding must be set before getWriter(), because the servlet API
        // ignores a character encoding set after the writer is obtained.
        response.setContentType(ClientResponseUtil.JSON_CONTENT_TYPE);
        response.setCharacterEncoding(ClientResponseUtil.UTF8);
        PrintWriter pout = response.getWriter();
        pout.print(constructJSONResponse(status,message,otherMap,null));
        // Closing the writer commits the response, so nothing more can be written to it
        // afterwards.
        pout.close();
    }

    public static void sendJSONResponse(HttpServletResponse response,int status, String message , ClientActionResponse cr) throws Exception
    {
        response.setContentType(ClientResponseUtil.JSON_CONTENT_TYPE);
        response.setCharacterEncoding(ClientResponseUtil.UTF8);
        PrintWriter pout = response.getWriter();
        pout.print(constructJSONResponse(status,message,null,cr));
        pout.close();
    }

    public static void sendJSONResponse(HttpServletResponse response, int status, String message) throws Exception
    {
        // The cast is needed because a bare null would match both the HashMap and the
        // ClientActionResponse overloads.
        sendJSONResponse(response, status, message, (ClientActionResponse)null);
    }

    /**
     * To send refresh view action as response when any change has been done in server and to be reflected in UI
     * @param response
     * @param status Success or Error or Partial success
     * @param message The action message to be shown to user
     * @param viewToRefresh The view name to be refreshed
     * @throws Exception
     */
    public static void sendJSONResponseWithRefreshViewAction(HttpServletResponse response, int status, String message, String viewToRefresh)  throws Exception
    {
        //send the action only if status is success
        sendJSONResponse(response, status, message, status == SUCCESS_STATUS ? getActionMap(REFRESH_VIEW_ACTION, viewToRefresh) : null);
    }

    /**
     * To send load url action as response
     * @param response
     * @param status Success or Error or Partial success
     * @param message The action message to be shown to user
     * @param urlToLoad The URL to be loaded by Client
     * @throws Exception
     */
    public static void sendJSONResponseWithLoadUrlAction(HttpServletResponse response, int status, String message, String urlToLoad)  throws Exception
    {
        //send the action only if status is success
        sendJSONResponse(response, status, message, status == SUCCESS_STATUS ? getActionMap(LOAD_URL, urlToLoad) : null);
    }

    public static String constructJSONResponse(int status, String message, HashMap otherMap, ClientActionResponse cr) throws Exception
    {
        JSONObject obj = new JSONObject();
        // The status is sent as a string, e.g. 200 becomes "200".
        obj.put("STATUS",String.valueOf(status ));
        obj.put("MESSAGE", message);
        if( otherMap != null) {
            Iterator it =  (otherMap.keySet()).iterator();
            while(it.hasNext())
            {
                String key = it.next().toString();
                Object val = otherMap.get(key);
                // String and Long values are written as strings, e.g. 5L becomes "5"; other types
                // are put unchanged.
                if ( val instanceof String )
                {
                    val = val.toString();
                }
                else if ( val instanceof Long )
                {
                    val = val.toString();
                }
                // Keys from otherMap can replace the STATUS and MESSAGE entries put above.
                obj.put(key, val);
            }
        }
        // The action entry is added only when an action value was set. It is put last, so it wins
        // over an otherMap entry with the same key, e.g. "REFRESH_VIEW": viewName.
        if ( cr != null && cr.value != null )
        {
            obj.put(cr.key, cr.value);
        }
        return encodeJSONString(obj);
    }

    public static HashMap<String,String> getActionMap(String actionkey, String actionValue)
    {
        HashMap<String,String> toRet = new HashMap<String, String>();
        toRet.put(actionkey, actionValue);
        return toRet;
    }

    public static String encodeJSONString(JSONObject object)
    {
        return object.toString();
    }

    public static String encodeJavaScript(Object data) {
        // A null input returns null rather than the string "null".
        if (data != null) {
            return IAMEncoder.encodeJavaScript(String.valueOf(data));
        }else {
            return null;
        }
    }
}
