/*
 * Generates a password from a named password policy for a REST caller. The optional INPUT_DATA
 * query value is parsed as JSON, and its Details section is flattened into Properties. The POLICY
 * entry is then mapped to a policy id, which drives PasswordGenerator. Malformed input, an unknown
 * policy, a generation failure and success each map to their own localized message.
 */
package com.adventnet.passtrix.restapi;

import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.mobileapi.PMPAPIConstants;
import com.adventnet.passtrix.mobileapi.PMPAPIJSONUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PasswordGenerator;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;

import org.json.JSONObject;
import org.w3c.dom.Element;

@Path(value = "/{outputformat}/v1/passwords")
public class Passwords
{
    @Context
    HttpServletRequest request;

    /**
     * Reachable at /{outputformat}/v1/passwords/generate, and INPUT_DATA carries a JSON object
     * with a Details section.
     */
    @GET
    @Path(value = "/generate")
    public String generatePassword(@PathParam(value = "outputformat") final String outputFormat, @QueryParam(value = "INPUT_DATA") final String inputData) throws Exception {
        final String operationName = "GENERATE PASSWORD";
        final String requestUrl = "";
        // Default message, which each return path below replaces or reuses.
        String message = I18NUtil.getMsg("java.PMPAPIConstants.Generate_Password_Failure");
        Properties detailsProp = new Properties();
        // Never assigned, so only JSON input ever reaches getAsProperties.
        Element inputXML = null;
        JSONObject jsonObj = null;
        String password = "";
        // Without INPUT_DATA, detailsProp stays empty and the POLICY lookup below yields null.
        if (inputData != null) {
            try {
                jsonObj = new JSONObject(inputData.trim());
            }
            catch (Exception ex) {
                // A malformed JSON string stops here with the format-error operation name, before
                // the output format is even read.
                return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
            }
        }
        boolean isJson = false;
        if ("json".equals(outputFormat.trim())) {
            isJson = true;
        }
        if (jsonObj != null || inputXML != null) {
            detailsProp = PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML, "Details");
        }
        // With no input or no POLICY key this is null, and the outcome then rests on getPolicyId.
        final String passwordPolicy = detailsProp.getProperty("POLICY");
        final Long policyId = PMPUtils.getPolicyId(passwordPolicy);
        // A null id means the policy name did not resolve, which gives the No_Specified_Policy
        // reply.
        if (policyId != null) {
            password = PasswordGenerator.generatePassword(policyId);
            final HashMap<String, String> hashOutput = new LinkedHashMap<String, String>();
            if (password != null) {
                hashOutput.put("PASSWORD", password);
                message = I18NUtil.getMsg("java.PMPAPIConstants.Generate_Password_Success");
                // The success reply is built as JSON whatever output format was requested.
                return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, hashOutput, requestUrl, message);
            }
            message = I18NUtil.getMsg("java.PMPAPIConstants.Generate_Password_Failure");
            // Only a null result from the generator reaches this failure reply, which honours the
            // requested format.
            return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
        }
        else {
            message = I18NUtil.getMsg("java.PMPAPIConstants.No_Specified_Policy");
            return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
        }
    }
}
