package com.adventnet.passtrix.security;

import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.SecurityFilterProperties;
import com.adventnet.iam.security.UploadFileRule;
import com.adventnet.passtrix.utils.AuthorizationUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Element;

public class PMPActionRule extends ActionRule {

    private final HashSet<String> assetsUnderInspection;
    private final HashSet<String> checksToInclude; 
    private final HashSet<String> checksToExclude;
    private final HashSet<String> scope;
    public final int edition;
    public final boolean check_license_count;
    private final String accessPermissionLevel;
    private final String urlObjective;
    /**
     * Parsed once at class load; a non-numeric property value fails class initialisation with
     * NumberFormatException.
     */
    public static Long fileStoreLimit_in_mb = Long.valueOf(System.getProperty("fileStore.max_file_size_allowed.in_mb", "16"));

    static {
        // Clamps the limit: above 50 becomes 50, zero or negative falls back to 16. For example,
        // "100" gives 50, "-3" gives 16 and "30" stays 30.
        fileStoreLimit_in_mb = (fileStoreLimit_in_mb > 50L) ? 50L : (fileStoreLimit_in_mb <= 0L) ? 16L : fileStoreLimit_in_mb;
    }

    /**
     * An absent DOM attribute reads as an empty string, so every list attribute is checked for
     * blank rather than null.
     */
    public PMPActionRule(SecurityFilterProperties filterProperties, Element el) {
        super(filterProperties, el);
        final String editionStr = el.getAttribute("edition");
        if(editionStr != null && !editionStr.isEmpty()){
            // Throws NumberFormatException on a non-numeric edition. A missing edition defaults to
            // 10.
            edition = Integer.valueOf(editionStr);
        }
        else{
            edition = 10;
        }
        final String check_license_count_str = el.getAttribute("chk_license_count");
        if(check_license_count_str != null && !check_license_count_str.isEmpty()){
            check_license_count = Boolean.parseBoolean(check_license_count_str);
        }
        else{
            check_license_count = false;
        }
        // Each list is a comma split with no trimming, so "a, b" holds " b". A blank attribute
        // leaves the set null, not empty, and getters pass that null on.
        String authRule = el.getAttribute(AuthorizationUtil.EntityName.ASSETS_UNDER_INSPEECTION.name);
        if (!authRule.trim().equals("")) {
            assetsUnderInspection = new HashSet<String>();
            Collections.addAll(assetsUnderInspection, authRule.split(","));
        } else {
            assetsUnderInspection = null;
        }
        
        authRule = el.getAttribute(AuthorizationUtil.EntityName.CHECKS_TO_INCLUDE.name);
        if (!authRule.trim().equals("")) {
            checksToInclude = new HashSet<>();
            Collections.addAll(checksToInclude, authRule.split(","));
        } else {
            checksToInclude = null;
        }
        
        authRule = el.getAttribute(AuthorizationUtil.EntityName.CHECKS_TO_EXCLUDE.name);
        if (!authRule.trim().equals("")) {
            checksToExclude = new HashSet<>();
            Collections.addAll(checksToExclude, authRule.split(","));
        } else {
            checksToExclude = null;
        }
        
        authRule = el.getAttribute("scope");
        if(!authRule.trim().equals("")){
            scope = new HashSet<String>();
            Collections.addAll(scope, authRule.split(","));
        }
        else{
            scope = null;
        }
        
        // These two stay as read and are empty strings when the attribute is absent.
        accessPermissionLevel = el.getAttribute(AuthorizationUtil.EntityName.ACCESS_PERMISSION_LEVEL.name);
        urlObjective = el.getAttribute(AuthorizationUtil.EntityName.URL_OBJECTIVE.name);
    }

    public Set<String> getAssetsUnderInspection() {
        return assetsUnderInspection;
    }
    
    public Set<String> getChecksToInclude() {
        return checksToInclude;
    }
    
    public Set<String> getChecksToExclude() {
        return checksToExclude;
    }
    
    public String getAccessPermissionLevel() {
        return accessPermissionLevel;
    }
    
    public String getURLObjective() {
        return urlObjective;
    }
    
    public Set<String> getScope() {
        return scope;
    }

    public int getEdition() {
        return edition;
    }

    
    @Override
    public String toString() {
        String str = "URL - Path : \""+getPath()+"\"";
        String operationParam = getOperationParam();
        if (operationParam != null && operationParam.length() > 0) {
            str += " Operation : \""+operationParam+"="+getOperationValue()+"\"";
        }
        // The permission level is printed only alongside a non-empty asset set.
        if(assetsUnderInspection != null) {
            if (!assetsUnderInspection.isEmpty()) {
                str += " Assets Under Inspection : \""+Arrays.toString(assetsUnderInspection.toArray())+"\"";
                str += " Access Permission Level : \""+accessPermissionLevel+"\"";
            }
        }
        if(checksToInclude != null && !checksToInclude.isEmpty()) {
            str += " Checks To Include : \""+Arrays.toString(checksToInclude.toArray())+"\"";
        }
        if(checksToExclude != null && !checksToExclude.isEmpty()) {
            str += " Checks To Exclude : \""+Arrays.toString(checksToExclude.toArray())+"\"";
        }
        String[] roles = getRoles();
        if (roles != null) {
            str += " Roles : \""+Arrays.toString(roles)+"\"";
        }
        if (urlObjective != null) {
            str += " URL Objective : \""+urlObjective+"\"";
        }
        if(scope != null) {
            str += " Scope : \""+Arrays.toString(scope.toArray())+"\"";
        }
        return str;
    }



    @Override
    public UploadFileRule getUploadFileRule(String fieldName){
         UploadFileRule uploadRule = super.getUploadFileRule(fieldName);
         // The size is overridden only for CERT_FILE on paths containing either page name as a
         // substring. Other fields are copied from the base rule; 16 gives 16 * 1024 = 16384.
         if("CERT_FILE".equals(fieldName) && (getPath().contains("AddAccount.ma") || getPath().contains("ChangeCertificate.ma"))){
              return new UploadFileRule(uploadRule.getFieldName(), uploadRule.getAllowedContentTypeName(), fileStoreLimit_in_mb * 1024L, uploadRule.getAllowedExtensions(), uploadRule.getXssPattern(), uploadRule.getFileNameRegex(), uploadRule.getUploadLimit(), uploadRule.isMandatory());
         }
         return uploadRule;
    }
    
}
