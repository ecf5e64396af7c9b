/*
 * Struts actions that feed the dashboard layout as JSON written straight to the response.
 * loadContainers reads the user's layout, finds its default tab, fetches that tab's container
 * details and regroups them into rows. loadComponent looks up one container's component and, for
 * the known password and user chart ids, fetches chart data from DashBoardUtils. Both take a JSON
 * 'params' request parameter, set the request locale before loading a resource bundle, and return
 * null after writing. They forward to a named mapping only when an exception escapes.
 */
package com.calvodex.pmp.adsf;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.utils.DashBoardUtils;
import com.calvodex.ads.fw.i18n.ADSResourceBundle;
import com.calvodex.ads.fw.i18n.I18NUtil;
import com.calvodex.ads.fw.layout.LayoutAction;
import com.calvodex.ads.fw.layout.LayoutBean;
import com.calvodex.ads.fw.layout.customization.TabsHandler;
import com.calvodex.ads.fw.taglib.LayoutTag;
import com.calvodex.ads.fw.util.CommonUtil;

import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetDashboard extends LayoutAction {
	    Logger out = Logger.getLogger( "ADSLogger" );

	    public ActionForward loadContainers(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
	        try{ 
	            // params must be a JSON string that holds userId; a missing or malformed value
	            // throws and ends in the 'lhsContainers' forward.
	            JSONObject params = new JSONObject(request.getParameter("params"));
	            LayoutBean layout = new LayoutBean();

	            JSONObject layoutDataModel = layout.getLayout(params.getLong("userId"), null);
	            Long layoutId = layoutDataModel.getLong("LAYOUT_ID");
	            Long tabId = TabsHandler.getDefaultTabId(layoutId);
	            // A 'locale' entry in params takes precedence over the browser's request locale,
	            // and it is set on the request before the bundle is loaded.
	            Locale locale = params.has("locale") ? I18NUtil.getLocale((params.getString("locale"))) : request.getLocale();
	            I18N.setRequestLocale(locale);
	            ADSResourceBundle rb = com.calvodex.ads.fw.i18n.I18N.getInstance().getBundle(locale);
	            JSONObject adsLHSContainers = layout.getTabContainerDetails(tabId,rb, false, request); 
	            JSONArray lhsContainersData = adsLHSContainers.getJSONArray("DATA");
	            // lhsContainersRowData collects the current row and carries over between outer
	            // iterations until it is flushed.
	            JSONArray lhsData = new JSONArray(), lhsContainersRowData = new JSONArray();
	            for(int i = 0; i < lhsContainersData.length(); i++){
	                try{
	                    JSONArray containers = lhsContainersData.getJSONArray(i);
	                    for(int j = 0; j < containers.length(); j++){
	                        JSONObject containerData = containers.getJSONObject(j);
	                        containerData.put("MENUS", new JSONArray()); 
	                        containerData.put("IS_CUSTOMIZABLE", false);
	                        containerData.put("WIDTH", "50");

	                        // two containers per row; a single container fills its own row
	                        lhsContainersRowData.put(containerData);
	                        // Traced for one inner array of three containers: j=0 is held, j=1
	                        // flushes [c0,c1], and j=2 flushes [c2] alone. A single container
	                        // flushes [c0] at once, and an empty array adds nothing.
	                        if( j > 0 || containers.length() == 1){
	                            lhsData.put(lhsContainersRowData);
	                            lhsContainersRowData = new JSONArray();
	                        }
	                    }
	                }
	                catch(Exception e){
	                    // A failure in one inner array is printed and skipped, so the remaining
	                    // arrays are still grouped.
	                    e.printStackTrace();
	                }
	            }

	            // DATA is replaced by the row-grouped array, and the other keys from
	            // getTabContainerDetails are sent unchanged.
	            adsLHSContainers.put("DATA", lhsData);
	            response.getWriter().write(adsLHSContainers.toString());
	        }
	        catch(Exception e){
	            e.printStackTrace();
	            return mapping.findForward("lhsContainers");
	        }
	        return null;
	    }
	    
	    public ActionForward loadComponent(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
	        String forward = "unavailable",status=null;
	        try{
	            JSONObject responseobj = new JSONObject();
	            JSONObject params = new JSONObject (request.getParameter("params"));

	            // containerId is read as an int and widened to Long; layoutTagId defaults to 1
	            // when absent.
	            Long conId = new Long(params.getInt("containerId")); 
	            Long layoutTagId = params.has("layoutTagId") ? params.getLong("layoutTagId") : 1L; 
	            LayoutTag layoutTag = LayoutTag.getLayoutTag(layoutTagId);
	            layoutTag.setParams(params);
	            request.setAttribute("layoutTag", layoutTag); 
	            
	            // The user name comes from a separate request parameter, not from params, and is
	            // resolved to a user id for the chart queries.
	            String userName = request.getParameter("userName");
	            Locale locale = params.has("locale") ? I18NUtil.getLocale((params.getString("locale"))) : request.getLocale();
	            I18N.setRequestLocale(locale);
	            ADSResourceBundle rb = com.calvodex.ads.fw.i18n.I18N.getInstance().getBundle(locale);
	            JSONObject containerComponent = new LayoutBean(request).getContainerComponent(conId);

	            if(containerComponent.length() != 0){
	                if(containerComponent.has("COMPONENT_ID")) {
	                    params.put("componentId", containerComponent.getString("COMPONENT_ID"));
	                }

	                Long userId = PersistenceHandler.getUserId(userName);
	                // COMPONENT_ID is read unconditionally here, so a component without it throws
	                // and ends in the 'unavailable' forward.
	                String containerName = containerComponent.getString("COMPONENT_ID");
	    			JSONObject result = new JSONObject();

	                // Each known component id selects a period ('DAYS' or empty), a chart type and
	                // a report key. An unknown id leaves result as an empty object, which is still
	                // sent.
	                if("PASSWORD_DISTRIBUTION".equalsIgnoreCase(containerName)) {
	                    result = DashBoardUtils.getMainDashBoardJson("", "pie", userId,"PASSWORDDISTRIBUTION");
	                }
	                else if("PASSWORD_ACTIVITY".equalsIgnoreCase(containerName)) {
	                	result = DashBoardUtils.getMainDashBoardJson("DAYS", "bar", userId,"PASSWORDREPORT");
	                }		
	                else if("USER_ACTIVITY".equalsIgnoreCase(containerName)) {
	                	result = DashBoardUtils.getMainDashBoardJson("DAYS", "bar", userId,"USERACTIVITY");
	                }
	                else if("ROLE_DISTRIBUTION".equalsIgnoreCase(containerName)) {
	                	result = DashBoardUtils.getMainDashBoardJson("DAYS", "pie", userId,"ROLESCHART");
	                }
	                else if("ACTIVE_USER_SESSION".equalsIgnoreCase(containerName)) {
	                	result = DashBoardUtils.getMainDashBoardJson("", "bar", userId,"CURRENTLYLOGGEDIN");
	                }
	                else if("MOST_ACTIVE_USERS".equalsIgnoreCase(containerName)) {
	                	result = DashBoardUtils.getMainDashBoardJson("", "bar", userId,"MOSTACTIVEUSERACCESSCOUNT");
	                }
	          
	                out.log(Level.INFO,"result : " + result);
	                JSONObject chartData = new JSONObject();

	                chartData.put("DATA",result);
	                chartData.put("responseType","JSON");
	                chartData.put("NAME","zoho-chart-component");
	                chartData.put("COMPONENT_ID",containerComponent.getString("COMPONENT_ID"));
	                response.getWriter().write(chartData.toString());
	            }

	            else{
	                // An empty component lookup produces a 'service-unavailable' payload with a
	                // localized message instead of chart data.
	                JSONObject data = new JSONObject();
	                data.put("COMPONENT_ERROR_MESSAGE", rb.getString("ads.home.layout.container.component_no_comp_avail"));
	                data.put("PRODUCT_NAME", CommonUtil.getProductName());
	                responseobj.put("NAME", "service-unavailable");
	                responseobj.put("DATA", data);
	                responseobj.put("IS_CUSTOM", true);
	                response.getWriter().write(responseobj.toString());
	            }
	        }
	        catch(Exception e){
	        out.log(Level.INFO,  " ",e);
	        return mapping.findForward(forward);
	        }
	        return null;
	    }
}
