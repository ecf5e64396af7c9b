/*
 * Builds the JSON configuration for five trust score charts, chosen by a chart name string.
 * getZeroTrustChartJson is the entry point: it calls separate builders for series data, metadata,
 * legend, chart layout, canvas, tooltip and, for the two pie charts, a centre note, and stores
 * each result under its own key. The series builders read weights either from ZeroTrustUtil models
 * or from a caller-supplied score object. They sum those weights and turn each one into a rounded
 * percentage of the sum. Every row is packed into the same series shape by
 * constructJsonForChartDataArray, with its colour looked up from its label.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.zerotrust.ZeroTrustUtil;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every method is static and reads no field except the logger, so the builders share no state and
 * each call returns freshly built JSON objects.
 */
public class ZeroTrustChartUtil {
    /**
     * Used only by the catch block of getZeroTrustChartJson; every other method declares throws
     * Exception and lets failures reach its caller.
     */
    private static Logger logger = Logger.getLogger(ZeroTrustChartUtil.class.getName());

    /**
     * Recognised chart names are DEVICETRUSTSCORECHART, USERTRUSTSCORECHART,
     * USERTRUSTCOMBINEDSCORECHART, USERTRUSTSCORECOMBINEDPIECHART and
     * DEVICETRUSTSCORECOMBINEDPIECHART. Any other name gives an empty seriesdata and chart object,
     * a disabled legend and an empty column list. trustScoreParam matters only for the two
     * per-criterion charts, where an empty object means the stored model is used.
     */
    public static JSONObject getZeroTrustChartJson(String timeLineParam, String chartType, String chart,JSONObject trustScoreParam) {
        JSONObject zeroTrsoChartJson = new JSONObject();
        // Each builder runs before its put, so an exception stops the sequence at that step and
        // the result keeps only the keys added earlier. Because seriesdata is built first, a bad
        // score object or a null chart name leaves the whole result empty.
        try {
        	zeroTrsoChartJson.put("seriesdata", constructSeriesDataJson(timeLineParam, chartType, chart,trustScoreParam));
            zeroTrsoChartJson.put("metadata", constructMetaDataJson(chart));
            zeroTrsoChartJson.put("legend", constructLegendJson(chart));
            zeroTrsoChartJson.put("chart", constructChartJson(timeLineParam, chartType, chart));
            zeroTrsoChartJson.put("canvas", constructCanvasJson(chart));
            zeroTrsoChartJson.put("tooltip", constructToolTipJson(chart));
            // Only the two pie charts get the fixed centre note built by constructNotesJson.
            if( "USERTRUSTSCORECOMBINEDPIECHART".equals(chart) || "DEVICETRUSTSCORECOMBINEDPIECHART".equals(chart)){
            	zeroTrsoChartJson.put("notes", constructNotesJson(chart));
            }
        } catch (Exception ex) {
            // The failure is logged and swallowed, so callers receive the partial object rather
            // than an exception and must not assume every key is present.
            logger.log(Level.ALL, ex.getMessage(), ex);
        }
        return zeroTrsoChartJson;
    }
    
    /**
     * Dispatches on the chart name to one of five data builders and stores the array under
     * chartdata. An unrecognised name reaches the default branch and returns an empty object,
     * while a null name makes the string switch throw NullPointerException.
     */
    public static JSONObject constructSeriesDataJson(String timeLineParam, String chartType, String chart,JSONObject trustScoreParam) throws Exception {
        JSONObject seriesDataJson = new JSONObject();
        
        switch (chart) {
        case "DEVICETRUSTSCORECHART":
     		seriesDataJson.put("chartdata", constructChartDataJsonForDeviceTrustScore( timeLineParam, chartType,trustScoreParam));
     		break;
        case "USERTRUSTSCORECHART":
     		seriesDataJson.put("chartdata", constructChartDataJsonForUserTrustScore( timeLineParam, chartType,trustScoreParam));
     		break;
        // The three combined charts take no trustScoreParam and always read the stored models from
        // ZeroTrustUtil.
        case "USERTRUSTCOMBINEDSCORECHART":
     		seriesDataJson.put("chartdata", constructChartDataJsonForUserTrustCombinedScore( timeLineParam, chartType));
     		break;
        case "USERTRUSTSCORECOMBINEDPIECHART":
     		seriesDataJson.put("chartdata", constructChartDataJsonForUserTrustCombinedPieScore( timeLineParam, chartType));
     		break;
        case "DEVICETRUSTSCORECOMBINEDPIECHART":
     		seriesDataJson.put("chartdata", constructChartDataJsonForDeviceTrustCombinedPieScore( timeLineParam, chartType));
     		break;
        	default:
        			break;
        }

        return seriesDataJson;
    }
    
    /**
     * Produces thirteen single-point series, one per device criterion, in the fixed order below.
     * Each value is that criterion's weight as a rounded percentage of the sum of all weights in
     * the chosen source object.
     */
    public static JSONArray constructChartDataJsonForDeviceTrustScore(String timeLineParam, String chartType,JSONObject trustScoreParam) throws Exception {
        JSONArray chartDataJson = new JSONArray();
        String type = "";
        
        JSONArray yAxisColumnOrder = new JSONArray();

        // A single column index, 0, is used for every series built here.
        yAxisColumnOrder.put(0);
        // Left empty, unlike the user charts, which pass a square marker.
        // constructJsonForChartDataArray still writes it, because it skips only null.
        JSONObject plotOptions = new JSONObject();
        JSONObject trustScoreJsonObj = new JSONObject();
        // An empty trustScoreParam switches to the stored model, which must be keyed by the
        // display labels used below. A non-empty one is used as is and must hold the device_ keys
        // passed as the second-to-last argument. A null trustScoreParam throws here.
        if(trustScoreParam.isEmpty()){
        	trustScoreJsonObj = ZeroTrustUtil.getZTDeviceTrustScoreModel();
        } else {
        	trustScoreJsonObj = trustScoreParam;
        }
    	// The total covers every key present, not just the thirteen read below, so extra keys
    	// lower each percentage. Example: weights 20, 30 and 50 give a total of 100, and the
    	// criterion weighted 20 is drawn as 20.
    	Long deviceScoreValue = 0L;
    	for(String deviceScoreParam : trustScoreJsonObj.keySet()){
    		deviceScoreValue = deviceScoreValue + trustScoreJsonObj.getLong(deviceScoreParam);
    	}
	    // With the stored model, each label is also the lookup key, so it must match the model
	    // keys exactly or getLong throws. It must also match constructLegendcolorforDEVICE, or the
	    // series gets no colour.
	    type="Device protected by password";
	    chartDataJson.put(constructJsonArrayForDeviceTrustScore(type,trustScoreJsonObj,deviceScoreValue,yAxisColumnOrder,plotOptions,"device_password_protected", trustScoreParam));
		
	    type="Allowed OS Version";
	    chartDataJson.put(constructJsonArrayForDeviceTrustScore(type,trustScoreJsonObj,deviceScoreValue,yAxisColumnOrder,plotOptions,"device_allowed_os", trustScoreParam));
	    
	    type="Allowed Browser Plugins/Addons";
	    chartDataJson.put(constructJsonArrayForDeviceTrustScore(type,trustScoreJsonObj,deviceScoreValue,yAxisColumnOrder,plotOptions,"device_plugin_extension", trustScoreParam));
	    
	    type="Allowed Applications/Packages";
	    chartDataJson.put(constructJsonArrayForDeviceTrustScore(type,trustScoreJsonObj,deviceScoreValue,yAxisColumnOrder,plotOptions,"device_application_package", trustScoreParam));
	    
	    type="Allowed Process/Services";
	    chartDataJson.put(constructJsonArrayForDeviceTrustScore(type,trustScoreJsonObj,deviceScoreValue,yAxisColumnOrder,plotOptions,"device_process_services", trustScoreParam));
	    
	    type="Antivirus SW is installed and running";
	    chartDataJson.put(constructJsonArrayForDeviceTrustScore(type,trustScoreJsonObj,deviceScoreValue,yAxisColumnOrder,plotOptions,"device_antivirusSW", trustScoreParam));
	    
	    type="Device is a part of the privileged group";
	    chartDataJson.put(constructJsonArrayForDeviceTrustScore(type,trustScoreJsonObj,deviceScoreValue,yAxisColumnOrder,plotOptions,"device_resourceGroup", trustScoreParam));
	    
	    type="Firewall Enabled";
	    chartDataJson.put(constructJsonArrayForDeviceTrustScore(type,trustScoreJsonObj,deviceScoreValue,yAxisColumnOrder,plotOptions,"device_firewall", trustScoreParam));
		
        type="No unwanted ports opened";
        chartDataJson.put(constructJsonArrayForDeviceTrustScore(type,trustScoreJsonObj,deviceScoreValue,yAxisColumnOrder,plotOptions,"device_open_ports", trustScoreParam));      
	    
        type="Secure boot enabled";
        chartDataJson.put(constructJsonArrayForDeviceTrustScore(type,trustScoreJsonObj,deviceScoreValue,yAxisColumnOrder,plotOptions,"device_secure_boot", trustScoreParam));
        
        type="Driver Integrity Verification Available";
        chartDataJson.put(constructJsonArrayForDeviceTrustScore(type,trustScoreJsonObj,deviceScoreValue,yAxisColumnOrder,plotOptions,"device_driver_integrity", trustScoreParam));
         
        type="Session Recording Enabled";
        chartDataJson.put(constructJsonArrayForDeviceTrustScore(type,trustScoreJsonObj,deviceScoreValue,yAxisColumnOrder,plotOptions,"device_session_record", trustScoreParam));
         
        type="Privilege Elevation Agent Installed";
        chartDataJson.put(constructJsonArrayForDeviceTrustScore(type,trustScoreJsonObj,deviceScoreValue,yAxisColumnOrder,plotOptions,"device_PEAgent",trustScoreParam));
        
        return chartDataJson;
    }
    
    /**
     * Builds one series. It reads the weight by label from the model or by key from
     * trustScoreParam and converts it to a percent of deviceScoreValue. It names the series 'label
     * : raw weight', so the name shows the raw number while the point holds the percentage.
     */
    public static JSONObject constructJsonArrayForDeviceTrustScore(String deviceParam, JSONObject trustScoreJsonObj,Long deviceScoreValue, JSONArray yAxisColumnOrder, JSONObject plotOptions,String deviceParam1,JSONObject trustScoreParam) throws Exception {
        JSONObject chartDataJson = new JSONObject();
        Long deviceScore = 0L;
        
		// This repeats the caller's choice of source, so both objects must be the pair the caller
		// used. getLong throws JSONException when the key is absent or not numeric.
		if(trustScoreParam.isEmpty()){
			deviceScore = trustScoreJsonObj.getLong(deviceParam);   
		}else {
			deviceScore = trustScoreParam.getLong(deviceParam1);   
		}

        // Math.round of a float returns an int, widened back to float here, so the value is always
        // whole. Example: 3 out of 7 is 42.857, stored as 43.0. All-zero weights give 0/0, which
        // is NaN, and Math.round turns NaN into 0.
        float deviceScoreValue1 = Math.round((float)deviceScore / (float)deviceScoreValue * 100);
        
        JSONArray jsonArray = new JSONArray();
        JSONArray jArray = new JSONArray();
        
        // The single point is [label, percent], wrapped once more so the data key holds a list of
        // points.
        jsonArray.put(deviceParam);
        jsonArray.put(deviceScoreValue1);
        jArray.put(jsonArray);
        String legendColor = constructLegendcolorforDEVICE(deviceParam);
        // Series type 10 and the looked-up colour are passed through. An unmatched label gives an
        // empty colour, which constructJsonForChartDataArray leaves out.
        chartDataJson = constructJsonForChartDataArray(deviceParam+" : "+String.valueOf(deviceScore), 10, legendColor, yAxisColumnOrder, jArray, plotOptions);
        
        return chartDataJson;
    }


    /**
     * Produces sixteen series: six authentication criteria followed by ten device criteria. Each
     * is a rounded percentage of the combined weight of both groups.
     */
    public static JSONArray constructChartDataJsonForUserTrustScore(String timeLineParam, String chartType,JSONObject trustScoreParam) throws Exception {
        JSONArray chartDataJson = new JSONArray();
        String type= "";
        
        JSONArray yAxisColumnOrder = new JSONArray();
        yAxisColumnOrder.put(0);
        // Square markers are requested for every series of this chart.
        JSONObject plotOptions = new JSONObject().put("marker", new JSONObject().put("symbol", "square"));
        JSONObject trustScoreJsonObj = new JSONObject();
        // As in the device chart, an empty trustScoreParam selects the stored authentication model
        // keyed by label. Otherwise the caller's object supplies every weight, authentication and
        // device alike.
        if(trustScoreParam.isEmpty()){
        	trustScoreJsonObj = ZeroTrustUtil.getZTUserAuthTrustScoreModel();
        } else {
        	trustScoreJsonObj = trustScoreParam;
        }
    	// Sum of all weights in the chosen source object. With a caller-supplied object, this
    	// already includes the device criteria.
    	Long authdeviceScoreValue = 0L;
    	for(String deviceScoreParam:trustScoreJsonObj.keySet()){
    		authdeviceScoreValue=authdeviceScoreValue+trustScoreJsonObj.getLong(deviceScoreParam);
    	}
    	// The device model is loaded only when no caller object is given. Otherwise
    	// trustScoreJsonObj1 stays empty and its sum below stays 0, and the device rows take their
    	// weights from trustScoreParam by key instead.
    	JSONObject trustScoreJsonObj1 = new JSONObject();
    	if(trustScoreParam.isEmpty()){
    		trustScoreJsonObj1 = ZeroTrustUtil.getZTUserDeviceTrustScoreModel();
        } 
    	Long deviceScoreValue = 0L;
    	for(String deviceScoreParam:trustScoreJsonObj1.keySet()){
    		deviceScoreValue=deviceScoreValue+trustScoreJsonObj1.getLong(deviceScoreParam);
    	}
    	// Every row uses the authentication sum plus the device sum as its denominator. Example:
    	// totals 40 and 60 give 100, so a criterion weighted 10 is drawn as 10. The boolean
    	// argument picks the colour table, true for authentication labels.
    	type="Invalid Sign-in Attempts";
	    chartDataJson.put(constructJsonArrayForUserTrustScore(type,trustScoreJsonObj,authdeviceScoreValue,deviceScoreValue,yAxisColumnOrder,plotOptions,true,"invalid_signin", trustScoreParam));
	    type="Non-Office Hour Sign-in";
	    chartDataJson.put(constructJsonArrayForUserTrustScore(type,trustScoreJsonObj,authdeviceScoreValue,deviceScoreValue,yAxisColumnOrder,plotOptions,true,"non_office_time", trustScoreParam));
	    type="Accessing from allowed devices";
	    chartDataJson.put(constructJsonArrayForUserTrustScore(type,trustScoreJsonObj,authdeviceScoreValue,deviceScoreValue,yAxisColumnOrder,plotOptions,true,"signin_device", trustScoreParam));
	    type="Two Factor Authentication";
	    chartDataJson.put(constructJsonArrayForUserTrustScore(type,trustScoreJsonObj,authdeviceScoreValue,deviceScoreValue,yAxisColumnOrder,plotOptions,true,"password_strength", trustScoreParam));
	   	type="Accessing from allowed IPs";
	   	chartDataJson.put(constructJsonArrayForUserTrustScore(type,trustScoreJsonObj,authdeviceScoreValue,deviceScoreValue,yAxisColumnOrder,plotOptions,true,"siginin_ip", trustScoreParam));
	   	type="User part of privileged group";
	   	chartDataJson.put(constructJsonArrayForUserTrustScore(type,trustScoreJsonObj,authdeviceScoreValue,deviceScoreValue,yAxisColumnOrder,plotOptions,true,"privileged_usergroup", trustScoreParam));
	   	type="Device protected by password";
	   	// From here the device model object is passed, so with no caller object the weight is
	   	// looked up by label in the device model rather than the authentication one.
	   	chartDataJson.put(constructJsonArrayForUserTrustScore(type,trustScoreJsonObj1,authdeviceScoreValue,deviceScoreValue,yAxisColumnOrder,plotOptions,false,"password_protected", trustScoreParam));
	   	type="Allowed OS Version";
	   	chartDataJson.put(constructJsonArrayForUserTrustScore(type,trustScoreJsonObj1,authdeviceScoreValue,deviceScoreValue,yAxisColumnOrder,plotOptions,false,"allowed_os", trustScoreParam));
	   	type="Allowed Browser Plugins/Addons";
	   	chartDataJson.put(constructJsonArrayForUserTrustScore(type,trustScoreJsonObj1,authdeviceScoreValue,deviceScoreValue,yAxisColumnOrder,plotOptions,false,"plugin_extension", trustScoreParam));
	   	type="Allowed Applications/Packages";
	   	chartDataJson.put(constructJsonArrayForUserTrustScore(type,trustScoreJsonObj1,authdeviceScoreValue,deviceScoreValue,yAxisColumnOrder,plotOptions,false,"application_package", trustScoreParam));
	   	type="Allowed Process/Services";
	   	chartDataJson.put(constructJsonArrayForUserTrustScore(type,trustScoreJsonObj1,authdeviceScoreValue,deviceScoreValue,yAxisColumnOrder,plotOptions,false,"process_services", trustScoreParam));
	   	type="Firewall Enabled";
	   	chartDataJson.put(constructJsonArrayForUserTrustScore(type,trustScoreJsonObj1,authdeviceScoreValue,deviceScoreValue,yAxisColumnOrder,plotOptions,false,"firewall", trustScoreParam));
	   	type="No unwanted ports opened";
	   	chartDataJson.put(constructJsonArrayForUserTrustScore(type,trustScoreJsonObj1,authdeviceScoreValue,deviceScoreValue,yAxisColumnOrder,plotOptions,false,"open_ports", trustScoreParam));
	   	type="Secure boot enabled";
	   	chartDataJson.put(constructJsonArrayForUserTrustScore(type,trustScoreJsonObj1,authdeviceScoreValue,deviceScoreValue,yAxisColumnOrder,plotOptions,false,"secure_boot", trustScoreParam));
	   	type="Driver Integrity Verification Available";
	   	chartDataJson.put(constructJsonArrayForUserTrustScore(type,trustScoreJsonObj1,authdeviceScoreValue,deviceScoreValue,yAxisColumnOrder,plotOptions,false,"driver_integrity", trustScoreParam));
	   	type="Antivirus SW is installed and running";
	   	chartDataJson.put(constructJsonArrayForUserTrustScore(type,trustScoreJsonObj1,authdeviceScoreValue,deviceScoreValue,yAxisColumnOrder,plotOptions,false,"antivirusSW", trustScoreParam));
        
        return chartDataJson;
    }
    
	/**
	 * Builds one user-chart series. The two Long arguments are only ever added together, so their
	 * order does not change the percentage. isUserAuth chooses between the authentication and
	 * device colour tables.
	 */
	public static JSONObject constructJsonArrayForUserTrustScore(String userParam, JSONObject trustScoreJsonObj,Long userScoreValue,Long authdeviceScoreValue, JSONArray yAxisColumnOrder, JSONObject plotOptions,Boolean isUserAuth,String userParam1,JSONObject trustScoreParam) throws Exception {
	    JSONObject chartDataJson = new JSONObject();
        Long userdeviceScore = 0L;
        
        // With an empty trustScoreParam, the weight is read by display label from the model object
        // passed in; otherwise it is read by the key in userParam1. Either way, a missing or
        // non-numeric entry throws JSONException.
        if(trustScoreParam.isEmpty()){
        	userdeviceScore = trustScoreJsonObj.getLong(userParam);
        } else {
        	userdeviceScore = trustScoreParam.getLong(userParam1);
        }
	    // Example: weight 5 over totals 10 and 20 is 16.67 percent, rounded to 17. A zero combined
	    // total with a zero weight gives NaN, which rounds to 0.
	    float userScoreValue1 = Math.round((float)userdeviceScore/(float)(authdeviceScoreValue + userScoreValue) * 100);
	   
	    JSONArray jsonArray = new JSONArray();
        JSONArray jArray = new JSONArray();
        
        jsonArray.put(userParam);
        jsonArray.put(userScoreValue1);
        jArray.put(jsonArray);
        String legendColor = isUserAuth?constructLegendcolorforUSERAUTH(userParam):constructLegendcolorforDEVICE(userParam);
        
        // The series name carries the raw weight, for example 'Firewall Enabled : 15', while the
        // point value is the percentage.
        chartDataJson = constructJsonForChartDataArray(userParam+" : "+String.valueOf(userdeviceScore), 10, legendColor, yAxisColumnOrder, jArray, plotOptions);
        
        return chartDataJson;
    }
	
    /**
     * Two series, Authentication and Device, each holding one point under the same category value
     * USERTRUSTCOMBINEDSCORE. Both shares come from the stored models' totals.
     */
    public static JSONArray constructChartDataJsonForUserTrustCombinedScore(String timeLineParam, String chartType) throws Exception {
        JSONArray chartDataJson = new JSONArray();
        String type= "";
        JSONArray yAxisColumnOrder = new JSONArray();
        yAxisColumnOrder.put(0);
        JSONObject plotOptions = new JSONObject().put("marker", new JSONObject().put("symbol", "square"));
        JSONObject trustScoreJsonObj = ZeroTrustUtil.getZTUserAuthTrustScoreModel();
    	long authdeviceScoreValue = 0;
    	for(String deviceScoreParam:trustScoreJsonObj.keySet()){
    		authdeviceScoreValue=authdeviceScoreValue+trustScoreJsonObj.getLong(deviceScoreParam);
    	}
    	JSONObject trustScoreJsonObj1 = ZeroTrustUtil.getZTUserDeviceTrustScoreModel();
    	long deviceScoreValue = 0;
    	for(String deviceScoreParam:trustScoreJsonObj1.keySet()){
    		deviceScoreValue=deviceScoreValue+trustScoreJsonObj1.getLong(deviceScoreParam);
    	}
    	
    	// Each share is rounded on its own, so the two need not add up to exactly 100. Example:
    	// totals 1 and 7 give 12.5 and 87.5, which Math.round turns into 13 and 88, a sum of 101.
    	// If both totals are zero, the result is NaN and rounds to 0.
    	float authdeviceScore = (float)authdeviceScoreValue/(float)(authdeviceScoreValue+deviceScoreValue) * 100;
	    authdeviceScore = Math.round(authdeviceScore);
	    JSONArray jsonArray = new JSONArray();
        JSONArray jArray = new JSONArray();
        jsonArray.put("USERTRUSTCOMBINEDSCORE");
        jsonArray.put(authdeviceScore);
        jArray.put(jsonArray);
        type="Authentication";
        // Fixed grey colours are passed here, since Authentication and Device do not appear in
        // either label colour table.
        chartDataJson.put(constructJsonForChartDataArray(type, 10, "#e0e0e0", yAxisColumnOrder, jArray, plotOptions));	
	    
        float deviceScoreValue1 = (float)deviceScoreValue/(float)(authdeviceScoreValue+deviceScoreValue) * 100;
	    deviceScoreValue1 = Math.round(deviceScoreValue1);
	    
	   
	    jsonArray = new JSONArray();
        jArray = new JSONArray();
        jsonArray.put("USERTRUSTCOMBINEDSCORE");
        jsonArray.put(deviceScoreValue1);
        jArray.put(jsonArray);
        type="Device";
        chartDataJson.put(constructJsonForChartDataArray(type, 10, "#ececec", yAxisColumnOrder, jArray, plotOptions));
        return chartDataJson;
    }
	
    /**
     * Builds one pie series whose data is a list of two slices, Authentication and Device, with
     * the same share arithmetic and rounding as the combined bar chart.
     */
    public static JSONArray constructChartDataJsonForUserTrustCombinedPieScore(String timeLineParam, String chartType) throws Exception {
        JSONArray chartDataJson = new JSONArray();
        JSONArray dataJsonFromTable = new JSONArray();
        
        JSONArray yAxisColumnOrder = new JSONArray();
        yAxisColumnOrder.put(0);
        JSONObject plotOptions = new JSONObject().put("marker", new JSONObject().put("symbol", "square"));
        JSONObject trustScoreJsonObj = ZeroTrustUtil.getZTUserAuthTrustScoreModel();
    	long authdeviceScoreValue = 0;
    	for(String deviceScoreParam:trustScoreJsonObj.keySet()){
    		authdeviceScoreValue = authdeviceScoreValue + trustScoreJsonObj.getLong(deviceScoreParam);
    	}
    	JSONObject trustScoreJsonObj1 = ZeroTrustUtil.getZTUserDeviceTrustScoreModel();
    	long deviceScoreValue = 0;
    	for(String deviceScoreParam:trustScoreJsonObj1.keySet()){
    		deviceScoreValue=deviceScoreValue + trustScoreJsonObj1.getLong(deviceScoreParam);
    	}
	    
    	// As in the bar version, the two rounded slices can add up to 101, for example with totals
    	// 1 and 7.
    	float authdeviceScore = (float)authdeviceScoreValue/(float)(authdeviceScoreValue + deviceScoreValue) * 100;
	    authdeviceScore = Math.round(authdeviceScore);
	    JSONArray jsonArray = new JSONArray();
        JSONArray jArray = new JSONArray();
        jsonArray.put("Authentication");
        jsonArray.put(authdeviceScore);
        jArray.put(jsonArray);
        
	    float deviceScoreValue1 = (float)deviceScoreValue/(float)(authdeviceScoreValue + deviceScoreValue)*100;
	    deviceScoreValue1 = Math.round(deviceScoreValue1);
	    
	    jsonArray = new JSONArray();
	    jsonArray.put("Device");
        jsonArray.put(deviceScoreValue1);
	    jArray.put(jsonArray);
	    
        // The slices are wrapped one level deeper than in the bar builders. data becomes
        // [[['Authentication', a], ['Device', d]]], a single row of two points.
        dataJsonFromTable.put(jArray);
        // The empty type and colour make constructJsonForChartDataArray leave out seriesname and
        // color. Series type 8 is passed instead of the 10 used for the bar series.
        chartDataJson.put(constructJsonForChartDataArray("", 8, "", yAxisColumnOrder, dataJsonFromTable, plotOptions));
        return chartDataJson;
    }
    
    /**
     * Builds a one-slice pie named Resource from the device model alone. The caller's score object
     * never reaches this chart.
     */
    public static JSONArray constructChartDataJsonForDeviceTrustCombinedPieScore(String timeLineParam, String chartType) throws Exception {
        JSONArray chartDataJson = new JSONArray();
        JSONArray dataJsonFromTable = new JSONArray();
        
        JSONArray yAxisColumnOrder = new JSONArray();
        yAxisColumnOrder.put(0);
        JSONObject plotOptions = new JSONObject().put("marker", new JSONObject().put("symbol", "square"));
        
        JSONObject trustScoreJsonObj1 = ZeroTrustUtil.getZTDeviceTrustScoreModel();
    	long deviceScoreValue = 0;
    	for(String deviceScoreParam:trustScoreJsonObj1.keySet()){
    		deviceScoreValue=deviceScoreValue + trustScoreJsonObj1.getLong(deviceScoreParam);
    	}
    	
	    JSONArray jsonArray = new JSONArray();
        JSONArray jArray = new JSONArray();
        
	    // The total is divided by itself, so the slice is 100 for any nonzero total. An all-zero
	    // model gives NaN, which Math.round maps to 0.
	    float deviceScoreValue1 = (float)deviceScoreValue/(float)deviceScoreValue*100;
	    deviceScoreValue1 = Math.round(deviceScoreValue1);
	    
	    jsonArray = new JSONArray();
	    jsonArray.put("Resource");
        jsonArray.put(deviceScoreValue1);
	    jArray.put(jsonArray);
	    
        dataJsonFromTable.put(jArray);
        
        chartDataJson.put(constructJsonForChartDataArray("", 8, "", yAxisColumnOrder, dataJsonFromTable, plotOptions));
        return chartDataJson;
    }

    /**
     * Wraps one key and value of data in the same [[[key, value]]] nesting the pie builders use.
     * An empty object yields [[]].
     */
    public static JSONArray constructDataJsonFromTable(JSONObject data) throws Exception {
        JSONArray dataJsonFromTable = new JSONArray();
        JSONArray jArray = new JSONArray();
        
        JSONArray jsonArray = new JSONArray();
        Iterator iterator = data.keySet().iterator();
        // only the first entry is taken
        if(iterator.hasNext()){
			// Which key comes first follows the iteration order of data.keySet().
			String deviceScoreParam = (String) iterator.next();
			// The value goes in as stored, whatever its type, with no percentage conversion or
			// rounding.
			Object deviceScoreValue = data.get(deviceScoreParam);
			
			jsonArray.put(deviceScoreParam);
			jsonArray.put(deviceScoreValue);
			jArray.put(jsonArray);
        }

        dataJsonFromTable.put(jArray);
        return dataJsonFromTable;
    }
    
    /**
     * Assembles the series object shared by every chart, adding each optional key only when its
     * argument is present. chartType 0 drops the type key, and an empty or null string drops
     * seriesname or color.
     */
    public static JSONObject constructJsonForChartDataArray(String type, int chartType, String legendColor, JSONArray yAxisColumnOrder, JSONArray data, JSONObject plotOptions) throws Exception {
        JSONObject jsonForChartDataArray = new JSONObject();
        if (!"".equals(type) && type!=null) {
            jsonForChartDataArray.put("seriesname", type);
        }
        if (chartType != 0) {
            jsonForChartDataArray.put("type", chartType);
        }
        if (!"".equals(legendColor) && legendColor!=null){
            jsonForChartDataArray.put("color", legendColor);
        }
        // For the JSON arguments, the comparison with an empty string can never match. Only the
        // null test decides whether yaxiscolumnorder, data and plotoptions are written, so an
        // empty plotOptions object is still added.
        if (!"".equals(yAxisColumnOrder) && yAxisColumnOrder!=null) {
            jsonForChartDataArray.put("yaxiscolumnorder", yAxisColumnOrder);
        }
        if (!"".equals(data) && data!=null) {
            jsonForChartDataArray.put("data", data);
        }
        if (!"".equals(plotOptions) && plotOptions!=null) {
            jsonForChartDataArray.put("plotoptions", plotOptions);
        }
        return jsonForChartDataArray;
    }


    /**
     * Maps the six authentication labels to colours. Any other label, null included, returns an
     * empty string, which later means no color key.
     */
    public static String constructLegendcolorforUSERAUTH(String param) throws Exception {
        String legendcolor = ""; 
        if ("Invalid Sign-in Attempts".equals(param)) {
        	legendcolor = "#319EC9";
        } else if ("Two Factor Authentication".equals(param)) {
        	legendcolor = "#62B4D4";
        } else if ("Non-Office Hour Sign-in".equals(param)) {
        	legendcolor = "#93C9DF";
        } else if ("Accessing from allowed IPs".equals(param)) {
        	legendcolor = "#4BB97B";
        } else if ("Accessing from allowed devices".equals(param)) {
        	legendcolor = "#75C899";
        } else if ("User part of privileged group".equals(param)) {
        	legendcolor = "#A0D7B8";
        }
        return legendcolor;
    }
    
    /**
     * Maps the thirteen device labels to colours; unmatched labels return an empty string. Every
     * label used by the device chart and by the device rows of the user chart appears here, so
     * renaming a label means changing it in both places.
     */
    public static String constructLegendcolorforDEVICE(String param) throws Exception {
        String legendcolor = ""; 
        if ("Device protected by password".equals(param)) {
            legendcolor = "#FF9967"; 
        } else if ("Firewall Enabled".equals(param)) {
            legendcolor = "#FDAB83";
        }else if ("Allowed OS Version".equals(param)) {
            legendcolor = "#FBBEA0";
        }else if ("No unwanted ports opened".equals(param)) {
            legendcolor = "#F9D0BC";
        }else if ("Allowed Browser Plugins/Addons".equals(param)) {
            legendcolor = "#7A86CC";
        }else if ("Secure boot enabled".equals(param)) {
            legendcolor = "#939CD4";
        }else if ("Allowed Applications/Packages".equals(param)) {
            legendcolor = "#ABB2DC";
        }else if ("Driver Integrity Verification Available".equals(param)) {
            legendcolor = "#C4C9E5";
        }else if ("Allowed Process/Services".equals(param)) {
            legendcolor = "#F9EE93";
        }else if ("Session Recording Enabled".equals(param)) {
            legendcolor = "#F7F1C4";
        }else if ("Antivirus SW is installed and running".equals(param)) {
            legendcolor = "#E48489";
        }else if ("Privilege Elevation Agent Installed".equals(param)) {
            legendcolor = "#EAA9AD";
        }else if ("Device is a part of the privileged group".equals(param)) {
            legendcolor = "#EFCFD1";
        }
        return legendcolor;
    }
    
    
    /**
     * Column 0 feeds the x axis, column 1 the y axis and column 2 the colour channel. The tooltip
     * templates use {{val(n)}} placeholders whose numbers match these column indices.
     */
    public static JSONObject constructMetaDataJson(String chart) throws Exception {
        JSONObject axes = new JSONObject();
        axes.put("x", new JSONArray().put(0));
        axes.put("y", new JSONArray().put(new JSONArray().put(1)));
        axes.put("clr", new JSONArray().put(new JSONArray().put(2)));
        JSONArray jArray = new JSONArray();
        // The two per-criterion charts show two tooltip lines, and the combined charts show 'name
        // : value'. An unknown chart leaves the tooltip array empty.
        if("DEVICETRUSTSCORECHART".equals(chart)){
        	jArray.put("Weight-age of {{val(2)}} ");
        	jArray.put("<br>Number of score will be deducted from the resource trust score if the resource doesn't meet this criteria : {{val(1)}} ");
        } else if("USERTRUSTSCORECHART".equals(chart)){
        	jArray.put("Weight-age of {{val(2)}} ");
        	jArray.put("<br>Number of score will be deducted from the user trust score if the user device doesn't meet this criteria : {{val(1)}} ");
        } else if("USERTRUSTCOMBINEDSCORECHART".equals(chart)){
        	 jArray.put("{{val(0)}} : {{val(1)}} ");
        } else if("USERTRUSTSCORECOMBINEDPIECHART".equals(chart)){
       	 	jArray.put("{{val(0)}} : {{val(1)}} ");
        } else if("DEVICETRUSTSCORECOMBINEDPIECHART".equals(chart)){
       	 	jArray.put("{{val(0)}} : {{val(1)}}");
        }
        axes.put("tooltip", jArray);
        // Delegates to the overload below with the column list for the same chart name.
        return constructMetaDataJson(axes, getColumnsMetaData(chart));
    }
    
    /**
     * Wraps axes and columns into the metadata object without checking either.
     */
    public static JSONObject constructMetaDataJson(JSONObject axes, JSONArray columns) throws Exception {
        JSONObject metadataJson = new JSONObject();
        metadataJson.put("axes", axes);
        metadataJson.put("columns", columns);
        return metadataJson;
    }
    
    /**
     * All five recognised chart names produce the same three columns: an ordinal parameter column
     * at index 0, an integer numeric weight column at index 1, and a third column with only a name
     * and no dataindex or datatype. Unknown names return an empty array.
     */
    public static JSONArray getColumnsMetaData(String chart) throws Exception {
        JSONArray jsonArray = new JSONArray();
        JSONObject jObj = new JSONObject();
        if("DEVICETRUSTSCORECHART".equals(chart)){
        	jObj.put("dataindex", 0);
        	// Column names are resolved through I18NUserUtil.getMsg from message keys rather than
        	// written as fixed text.
        	jObj.put("columnname", I18NUserUtil.getMsg("java.trust_score.chart_label_params"));
        	jObj.put("datatype", "ordinal");
        	jsonArray.put(jObj);
        	
        	jObj = new JSONObject();
        	jObj.put("dataindex", 1);
        	jObj.put("columnname",I18NUserUtil.getMsg("java.trust_score.chart_label_Weightage"));
        	jObj.put("datatype", "numeric");
        	jObj.put("numeric", new JSONObject().put("subfunction", "integer"));
        	jsonArray.put(jObj);
        	
        	jObj = new JSONObject();
        	jObj.put("columnname", I18NUserUtil.getMsg("ZT_COLUMN"));
        	jsonArray.put(jObj);
        } else if("USERTRUSTSCORECHART".equals(chart)){
        	jObj.put("dataindex", 0);
        	jObj.put("columnname", I18NUserUtil.getMsg("java.trust_score.chart_label_params"));
        	jObj.put("datatype", "ordinal");
        	jsonArray.put(jObj);
        	
        	jObj = new JSONObject();
        	jObj.put("dataindex", 1);
        	jObj.put("columnname", I18NUserUtil.getMsg("java.trust_score.chart_label_Weightage"));
        	jObj.put("datatype", "numeric");
        	jObj.put("numeric", new JSONObject().put("subfunction", "integer"));
        	jsonArray.put(jObj);

        	jObj = new JSONObject();
        	jObj.put("columnname", I18NUserUtil.getMsg("ZT_COLUMN"));
        	jsonArray.put(jObj);
        } else if("USERTRUSTCOMBINEDSCORECHART".equals(chart)){
        	jObj.put("dataindex", 0);
        	jObj.put("columnname", I18NUserUtil.getMsg("java.trust_score.chart_label_params"));
        	jObj.put("datatype", "ordinal");
        	jsonArray.put(jObj);
        	
        	jObj = new JSONObject();
        	jObj.put("dataindex", 1);
        	jObj.put("columnname", I18NUserUtil.getMsg("java.trust_score.chart_label_Weightage"));
        	jObj.put("datatype", "numeric");
        	jObj.put("numeric", new JSONObject().put("subfunction", "integer"));
        	jsonArray.put(jObj);
        	
        	jObj = new JSONObject();
        	jObj.put("columnname", I18NUserUtil.getMsg("ZT_COLUMN"));
        	jsonArray.put(jObj);
        } else if("USERTRUSTSCORECOMBINEDPIECHART".equals(chart)){
        	jObj.put("dataindex", 0);
        	jObj.put("columnname", I18NUserUtil.getMsg("java.trust_score.chart_label_params"));
        	jObj.put("datatype", "ordinal");
        	jsonArray.put(jObj);
        	
        	jObj = new JSONObject();
        	jObj.put("dataindex", 1);
        	jObj.put("columnname", I18NUserUtil.getMsg("java.trust_score.chart_label_Weightage"));
        	jObj.put("datatype", "numeric");
        	jObj.put("numeric", new JSONObject().put("subfunction", "integer"));
        	jsonArray.put(jObj);
        	
        	jObj = new JSONObject();
        	jObj.put("columnname", I18NUserUtil.getMsg("ZT_COLUMN"));
        	jsonArray.put(jObj);
        } else if("DEVICETRUSTSCORECOMBINEDPIECHART".equals(chart)){
        	jObj.put("dataindex", 0);
        	jObj.put("columnname", I18NUserUtil.getMsg("java.trust_score.chart_label_params"));
        	jObj.put("datatype", "ordinal");
        	jsonArray.put(jObj);
        	
        	jObj = new JSONObject();
        	jObj.put("dataindex", 1);
        	jObj.put("columnname", I18NUserUtil.getMsg("java.trust_score.chart_label_Weightage"));
        	jObj.put("datatype", "numeric");
        	jObj.put("numeric", new JSONObject().put("subfunction", "integer"));
        	jsonArray.put(jObj);
        	
        	jObj = new JSONObject();
        	jObj.put("columnname", I18NUserUtil.getMsg("ZT_COLUMN"));
        	jsonArray.put(jObj);
        }  
        return jsonArray;
    }

    /**
     * Starts from a disabled legend, which is returned as is for unknown chart names. The three
     * bar charts get a hidden legend at font size 10 and the two pie charts a visible one at size
     * 13. All are centred at the bottom with zero margins, Open Sans and a 100% maximum width.
     */
    public static JSONObject constructLegendJson(String chart) throws Exception {
        JSONObject legendJson = new JSONObject().put("enabled", false);
        JSONObject colorPallete = new JSONObject().put("options", new JSONObject().put("multicolor", "MEMobile"));
        if("DEVICETRUSTSCORECHART".equals(chart)){
        	colorPallete = getColorPallete(chart);
        	// The empty lineHeight argument means no lineHeight key is written.
        	legendJson = constructLegendJson(getUsedShapes(), colorPallete, "center", "bottom", 0, 0, 0, 0, 10, "Open Sans", "100%", "",false);
            
        } else if("USERTRUSTSCORECHART".equals(chart)){
        	colorPallete = getColorPallete(chart);
        	legendJson = constructLegendJson(getUsedShapes(), colorPallete, "center", "bottom", 0, 0, 0, 0, 10, "Open Sans", "100%", "",false);
            
        } else if("USERTRUSTCOMBINEDSCORECHART".equals(chart)){
        	colorPallete = getColorPallete(chart);
        	legendJson = constructLegendJson(getUsedShapes(), colorPallete, "center", "bottom", 0, 0, 0, 0, 10, "Open Sans", "100%", "",false);
        } else if("USERTRUSTSCORECOMBINEDPIECHART".equals(chart)){
        	colorPallete = getColorPallete(chart);
        	legendJson = constructLegendJson(getUsedShapes(), colorPallete, "center", "bottom", 0, 0, 0, 0, 13, "Open Sans", "100%", "",true);
        } else if("DEVICETRUSTSCORECOMBINEDPIECHART".equals(chart)){
        	colorPallete = getColorPallete(chart);
        	legendJson = constructLegendJson(getUsedShapes(), colorPallete, "center", "bottom", 0, 0, 0, 0, 13, "Open Sans", "100%", "",true);
        }
        return legendJson;
    }

    /**
     * The per-criterion charts name the palette trustScoreColorPalleteArray, and the three
     * combined charts name trustScoreCombinedColorPalleteArray. The names are passed on as
     * strings, and an unknown chart gives an empty object.
     */
    public static JSONObject getColorPallete(String chart) throws Exception {
        JSONObject colorPallete = new JSONObject();
        if("USERTRUSTSCORECHART".equals(chart) || "DEVICETRUSTSCORECHART".equals(chart)){
        	colorPallete.put("type", "multicolor");
        	colorPallete.put("options", new JSONObject().put("multicolor", "trustScoreColorPalleteArray"));
        } else if("USERTRUSTCOMBINEDSCORECHART".equals(chart)){
        	colorPallete.put("type", "multicolor");
        	colorPallete.put("options", new JSONObject().put("multicolor", "trustScoreCombinedColorPalleteArray"));
        	
        } else if("USERTRUSTSCORECOMBINEDPIECHART".equals(chart)){
        	colorPallete.put("type", "multicolor");
        	colorPallete.put("options", new JSONObject().put("multicolor", "trustScoreCombinedColorPalleteArray"));
        } else if("DEVICETRUSTSCORECOMBINEDPIECHART".equals(chart)){
        	colorPallete.put("type", "multicolor");
        	colorPallete.put("options", new JSONObject().put("multicolor", "trustScoreCombinedColorPalleteArray"));
        	
        }
        
        return colorPallete;
    }
    
    /**
     * Copies every argument into the legend object, skipping maxWidth and lineHeight when they are
     * empty strings.
     */
    public static JSONObject constructLegendJson(JSONArray usedShapes, JSONObject colorPallete, String hAlign, String vAlign, int marginTop, int marginBottom, int marginLeft, int marginRight, int fontSize, String fontFamily, String maxWidth, String lineHeight, boolean legendenable) throws Exception {
        JSONObject legendJson = new JSONObject();
        legendJson.put("shapes", usedShapes);
        legendJson.put("colorPallete", colorPallete);
        legendJson.put("hAlign", hAlign);
        legendJson.put("vAlign", vAlign);
        legendJson.put("marginTop", marginTop);
        legendJson.put("marginBottom", marginBottom);
        legendJson.put("marginLeft", marginLeft);
        legendJson.put("marginRight", marginRight);
        legendJson.put("fontSize", fontSize);
        legendJson.put("fontFamily", fontFamily);
        legendJson.put("enabled", legendenable);
        if (!"".equals(maxWidth)) {
            legendJson.put("maxWidth", maxWidth);
        }
        if (!"".equals(lineHeight)) {
            legendJson.put("lineHeight", lineHeight);
        }
        return legendJson;
    }

    /**
     * All five cases use left margin 10, top margin 0 and the same localised x-axis label. Bottom
     * margin is 10 for USERTRUSTCOMBINEDSCORECHART and USERTRUSTSCORECHART and 0 otherwise. Only
     * the combined bar chart rotates its axes, and only the pie charts show the x axis. Unknown
     * names return an empty object, and a null name throws from the string switch.
     */
    public static JSONObject constructChartJson(String timeLineParam, String chartType, String chart) throws Exception {
        JSONObject chartJson = new JSONObject();
       
        switch (chart) {
        case "DEVICETRUSTSCORECHART":
     		chartJson = constructChartJson(10, 0, 0, constructAxesChartJson(I18NUserUtil.getMsg("jsp.resources.passwordreset.PasswordRotation.Users"), "", false, true, "auto", false, true), constructPlotForChartJson(chartType, chart));
     		break;
        case "USERTRUSTCOMBINEDSCORECHART":
     		chartJson = constructChartJson(10, 0, 10, constructAxesChartJson(I18NUserUtil.getMsg("jsp.resources.passwordreset.PasswordRotation.Users"), "", true, true, "auto", false, false), constructPlotForChartJson(chartType, chart));
         
     		break;
        case "USERTRUSTSCORECOMBINEDPIECHART":
     		chartJson = constructChartJson(10, 0, 0, constructAxesChartJson(I18NUserUtil.getMsg("jsp.resources.passwordreset.PasswordRotation.Users"), "", false, true, "auto", true, true), constructPlotForChartJson(chartType, chart));
     		break;
        case "DEVICETRUSTSCORECOMBINEDPIECHART":
     		chartJson = constructChartJson(10, 0, 0, constructAxesChartJson(I18NUserUtil.getMsg("jsp.resources.passwordreset.PasswordRotation.Users"), "", false, true, "auto", true, true), constructPlotForChartJson(chartType, chart));
     		break;
        case "USERTRUSTSCORECHART":
     		chartJson = constructChartJson(10, 0, 10, constructAxesChartJson(I18NUserUtil.getMsg("jsp.resources.passwordreset.PasswordRotation.Users"), "", false, true, "auto", false, true), constructPlotForChartJson(chartType, chart));
     		break;
        }
        
        return chartJson;
    }

    /**
     * Plain assembly of the layout fields; no value is checked.
     */
    public static JSONObject constructChartJson(int marginLeft, int marginTop, int marginBottom, JSONObject axes, JSONObject plot) throws Exception {
        JSONObject chartJson = new JSONObject();
        chartJson.put("marginLeft", marginLeft);
        chartJson.put("marginTop", marginTop);
        chartJson.put("marginBottom", marginBottom);
        chartJson.put("axes", axes);
        chartJson.put("plot", plot);
        return chartJson;
    }

    /**
     * Exactly one axis receives the tick label rotation: the x axis when
     * isTickLabelRotationValueForXAxis is true, the y axis otherwise. The y axis is wrapped in a
     * one-element array, always uses interval 2 and has its grid turned off.
     */
    public static JSONObject constructAxesChartJson(String xAxisLabel, String yAxisLabel, boolean axesRotated, boolean isTickLabelRotationValueForXAxis, String tickLabelRotationValue, boolean showXAxis, boolean showYAxis) throws Exception {
        JSONObject axesChartJson = new JSONObject();
        JSONObject axisJson = new JSONObject();
        axesChartJson.put("rotated", axesRotated);
        axisJson.put("label", new JSONObject().put("text", xAxisLabel));
        if (isTickLabelRotationValueForXAxis) {
            axisJson.put("ticklabel", new JSONObject().put("rotation", tickLabelRotationValue));
        }
        axisJson.put("show", showXAxis);
        axesChartJson.put("xaxis", axisJson);
        // A new object is created so the y-axis settings do not overwrite the x-axis object
        // already stored under xaxis.
        axisJson = new JSONObject();
        axisJson.put("label", new JSONObject().put("text", yAxisLabel));
        if (!isTickLabelRotationValueForXAxis) {
            axisJson.put("ticklabel", new JSONObject().put("rotation", tickLabelRotationValue));
        }

        axisJson.put("show", showYAxis);
        axisJson.put("interval", 2);
        axisJson.put("grid", false);
        axesChartJson.put("yaxis", new JSONArray().put(axisJson));
        return axesChartJson;
    }

    /**
     * The per-criterion charts get a visible border and data labels, while the combined charts
     * only set the border to hidden. The plotoptions entry then depends on chartType: 'line' gets
     * the line builder, and any other value goes through the type mapping, which throws on null.
     */
    public static JSONObject constructPlotForChartJson(String chartType, String chart) throws Exception {
        JSONObject plotForChartJson = new JSONObject();
        switch (chart) {
        case "DEVICETRUSTSCORECHART":
     		plotForChartJson.put("border", new JSONObject().put("show", true));
     	    plotForChartJson.put("datalabels", new JSONObject().put("show", true));
     		break;
        case "USERTRUSTCOMBINEDSCORECHART":
     		plotForChartJson.put("border", new JSONObject().put("show", false));
     		break;
        case "USERTRUSTSCORECHART":
     		plotForChartJson.put("border", new JSONObject().put("show", true));
     	    plotForChartJson.put("datalabels", new JSONObject().put("show", true));
     		break;
        case "USERTRUSTSCORECOMBINEDPIECHART":
     		plotForChartJson.put("border", new JSONObject().put("show", false));
     		break;
        case "DEVICETRUSTSCORECOMBINEDPIECHART":
     		plotForChartJson.put("border", new JSONObject().put("show", false));
     		break;
        	
        }
        if ("line".equals(chartType)) {
            plotForChartJson.put("plotoptions", constructPlotOptionsForLine(chartType, chart));
        } else {
            plotForChartJson.put("plotoptions", constructOptionsForChartType(chartType, chart));
        }
        return plotForChartJson;
    }

    /**
     * Line options combine fixed marker sizes, a transparent hover marker and legend highlight
     * effects with the click event from constructChartTypeOptions under the line key.
     */
    public static JSONObject constructPlotOptionsForLine(String chartType, String chart) throws Exception {
        JSONObject plotOptionsForLine = new JSONObject();
        plotOptionsForLine.put("outerPadding", 0.5);
        JSONObject jObj = new JSONObject();
        jObj.put("size", 5);
        jObj.put("outerStrokeWidth", 0);
        plotOptionsForLine.put("marker", jObj);
        jObj = new JSONObject();
        jObj.put("innerFillColor", "transparent");
        jObj.put("innerStrokeColor", "transparent");
        jObj.put("outerFillColor", "transparent");
        jObj.put("size", 3.5);
        plotOptionsForLine.put("hoveroptions", jObj);
        jObj = new JSONObject();
        jObj.put("selectedSeries", "strokeEnlarge");
        jObj.put("unselectedSeries", "saturate");
        plotOptionsForLine.put("legendHighlightEffect", jObj);
        plotOptionsForLine.put("line", constructChartTypeOptions(chartType, chart));
        return plotOptionsForLine;
    }

    /**
     * Known type names pass through unchanged, and anything else becomes 'bar', including 'line'
     * when this is called directly. The resulting name is the only key of the returned object.
     * Example: 'donut' is stored under bar with bar options.
     */
    public static JSONObject constructOptionsForChartType(String chartType, String chart) throws Exception {
        JSONObject plotOptionsForBar = new JSONObject();
        switch (chartType) {
        case "bar":
            chartType = "bar";
            break;
        case "pie":
            chartType = "pie";
            break;
        case "funnel":
            chartType = "funnel";
            break;
        case "pyramid":
            chartType = "pyramid";
            break;
        case "area":
            chartType = "area";
            break;
        case "scatter":
            chartType = "scatter";
            break;
        default:
            chartType = "bar";
            break;
        }
        plotOptionsForBar.put(chartType, constructChartTypeOptions(chartType, chart));
        return plotOptionsForBar;
    }

    /**
     * Only bar and pie vary by chart: bar options are set for the three bar charts and pie options
     * for the two pie charts, and any other pairing returns an empty object. Line, area, scatter,
     * funnel and pyramid always get the same showChartDialog click handler. A null chartType
     * throws.
     */
    public static JSONObject constructChartTypeOptions(String chartType, String chart) throws Exception {
        JSONObject chartTypeOptionsJson = new JSONObject();
        if (chartType.equals("bar")) {
        	// The combined chart allows bars up to 120 wide against 20 for the per-criterion
        	// charts. The device chart packs bars closer, with interPadding 0.3 instead of 0.7.
        	if("USERTRUSTCOMBINEDSCORECHART".equals(chart)){
            	chartTypeOptionsJson.put("events", new JSONObject().put("click", "arrow"));
                chartTypeOptionsJson.put("interPadding", 0.7);
                chartTypeOptionsJson.put("maxBandWidth", 120);
            } else if("USERTRUSTSCORECHART".equals(chart)){
            	chartTypeOptionsJson.put("events", new JSONObject().put("click", "arrow"));
                chartTypeOptionsJson.put("interPadding", 0.7);
                chartTypeOptionsJson.put("maxBandWidth", 20);
            } else if("DEVICETRUSTSCORECHART".equals(chart)){
            	chartTypeOptionsJson.put("events", new JSONObject().put("click", "arrow"));
                chartTypeOptionsJson.put("interPadding", 0.3);
                chartTypeOptionsJson.put("maxBandWidth", 20);
            } 
        } else if (chartType.equals("line")) {
           chartTypeOptionsJson.put("events", new JSONObject().put("click", "showChartDialog"));
        } else if (chartType.equals("area")) {
            chartTypeOptionsJson.put("events", new JSONObject().put("click", "showChartDialog"));
        } else if (chartType.equals("scatter")) {
            chartTypeOptionsJson.put("events", new JSONObject().put("click", "showChartDialog"));
        } else if (chartType.equals("pie")) {
        	if("USERTRUSTSCORECOMBINEDPIECHART".equals(chart)){
        		// Pie charts set a cursor entry rather than a click handler. The 60% inner radius
        		// draws a ring, and these are the same two charts that receive the centre note.
        		chartTypeOptionsJson.put("events", new JSONObject().put("cursor", "arrow"));
        		chartTypeOptionsJson.put("innerRadius", "60%");
        	} else if("DEVICETRUSTSCORECOMBINEDPIECHART".equals(chart)){
        		chartTypeOptionsJson.put("events", new JSONObject().put("cursor", "arrow"));
        		chartTypeOptionsJson.put("innerRadius", "60%");
        	}
            
        } else if (chartType.equals("funnel")) {
            chartTypeOptionsJson.put("events", new JSONObject().put("click", "showChartDialog"));
        } else if (chartType.equals("pyramid")) {
            chartTypeOptionsJson.put("events", new JSONObject().put("click", "showChartDialog"));
        }
        return chartTypeOptionsJson;
    }

    /**
     * A linear gradient definition with y2 set to 100 and colorGamma values 0.4 then 0. It takes
     * no chart argument, so it is the same wherever it is used.
     */
    public static JSONObject getGradientsForBar() throws Exception {
        JSONObject gradientsForBar = new JSONObject();
        gradientsForBar.put("type", "linear");
        JSONObject options = new JSONObject();
        JSONObject linear = new JSONObject();
        linear.put("y2", 100);
        JSONArray jArray = new JSONArray();
        jArray.put(0.4);
        jArray.put(0);
        linear.put("colorGamma", jArray);
        options.put("linear", linear);
        gradientsForBar.put("options", options);
        return gradientsForBar;
    }
    
    /**
     * Every chart gets the same canvas: hidden title and subtitle and a background with alpha 0.
     */
    public static JSONObject constructCanvasJson(String chart) throws Exception {
        JSONObject canvasJson = new JSONObject();
        canvasJson.put("subtitle", new JSONObject().put("show", false));
        canvasJson.put("title", new JSONObject().put("show", false));
        canvasJson.put("background", new JSONObject().put("alpha", 0));
        return canvasJson;
    }
    
    /**
     * Every chart gets the same tooltip style: black background and border, white text, solid
     * border style and a radius given as the string '5'.
     */
    public static JSONObject constructToolTipJson(String chart) throws Exception {
        JSONObject toolTip = new JSONObject();
        toolTip.put("backgroundColor", "#000");
        toolTip.put("borderRadius", "5");
        toolTip.put("borderStyle", "solid");
        toolTip.put("borderColor", "#000");
        toolTip.put("fontColor", "#fff");
        return toolTip;
    }
    
    /**
     * Adds one custom note placed at 45% across and 45% down, showing a fixed bold 100% at font
     * size 20, whatever the chart or its data.
     */
    public static JSONObject constructNotesJson(String chart) throws Exception {
        JSONObject notesJSON = new JSONObject();
        notesJSON.put("enabled", true);
        notesJSON.put("chartValues", new JSONArray().put(new JSONObject().put("x", "45%").put("y","45%").put("type", "customNote").put("htmlEl", "<b>100%<b>").put("font-size", 20)));
        return notesJSON;
    }

	
    /**
     * Every legend uses the single square shape, matching the square marker set on the user and
     * combined series.
     */
    public static JSONArray getUsedShapes() throws Exception {
        JSONArray usedShapes = new JSONArray();
        usedShapes.put("square");
        return usedShapes;
    }
}
