/*
 * Struts dispatch action that answers with a JSON product descriptor. On Windows the descriptor
 * holds a GUID chosen by whether MSP mode is on; on other hosts it is an empty object. The JSON is
 * written straight to the response, and the forward is looked up with a null name.
 */
package com.calvodex.pmp.adsf;

import com.adventnet.passtrix.MSPUtil;
import com.calvodex.ads.fw.util.CommonUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONObject;

public class PMPProductDetails extends DispatchAction{

	private static Logger logger = Logger.getLogger("ADSLogger");

	public ActionForward getProductDetails(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		JSONObject productObj = new JSONObject();
		try{
			// Non-Windows hosts get "{}" as the response body.
			if(CommonUtil.isWindows()) {
                if(MSPUtil.isMSPEnabled) {
                    productObj.put("GUID","{ED5FAA20-1979-4C73-B145-7E62B0F31010}");
                } else {
                    productObj.put("GUID","{DE85D3A9-A050-4925-A612-80D1C017F669}");
                }
            }
			
			CommonUtil.setResponseJSON(response,productObj.toString());
		}catch (Exception e) {
			logger.log(Level.INFO, "Exception in getProductDetails", e);
		}
		return mapping.findForward(null);
	}
}
