/*
 * Wraps an action rule read from an XML element and adds authorization data from extra attributes:
 * three comma-separated lists (assets under inspection, checks to include, checks to exclude) plus
 * an access permission level and a URL objective string. The constructor reads every attribute
 * once into final fields. The getters then hand out those stored values unchanged, and toString
 * joins them into a one-line description.
 */
package com.adventnet.passtrix.security;

import com.adventnet.iam.security.ActionRule;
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
    private final String accessPermissionLevel;
	private final String urlObjective;
	
     public PMPActionRule(Element el) {
        super(el);
        // A blank or whitespace-only attribute leaves the set null rather than empty, so callers
        // must null-check. Entries are split on "," without trimming, so "a, b" stores "a" and "
        // b".
        String authRule = el.getAttribute(AuthorizationUtil.EntityName.ASSETS_UNDER_INSPEECTION.name);
        if (!authRule.trim().equals("")) {
            assetsUnderInspection= new HashSet<String>();
            
            Collections.addAll(assetsUnderInspection, authRule.split(","));
        }
        else {  
            assetsUnderInspection = null;
        }
        authRule = el.getAttribute(AuthorizationUtil.EntityName.CHECKS_TO_INCLUDE.name);
        if (!authRule.trim().equals("")) {
            checksToInclude= new HashSet<String>();
            
            Collections.addAll(checksToInclude, authRule.split(","));
        }
        else {  
            checksToInclude = null;
        }
        authRule = el.getAttribute(AuthorizationUtil.EntityName.CHECKS_TO_EXCLUDE.name);
        if (!authRule.trim().equals("")) {
            checksToExclude= new HashSet<String>();
            
            Collections.addAll(checksToExclude, authRule.split(","));
        }
        else {  
           checksToExclude = null;
        }
        // Kept exactly as read from the element and not split; the DOM returns an empty string
        // when the attribute is absent.
        accessPermissionLevel = el.getAttribute(AuthorizationUtil.EntityName.ACCESS_PERMISSION_LEVEL.name);
		this.urlObjective=el.getAttribute(AuthorizationUtil.EntityName.URL_OBJECTIVE.name);
    }

    /**
     * Returns the field itself, which may be null.
     */
    public Set<String> getAssetsUnderInspection() {
        return this.assetsUnderInspection;
    }
    
     public Set<String> getChecksToInclude() {
        return this.checksToInclude;
    }
     public Set<String> getChecksToExclude() {
        return this.checksToExclude;
    }
    public String getAccessPermissionLevel() {
        return this.accessPermissionLevel;
    }
	
	public String getURLObjective(){
		return this.urlObjective;
	}
    
    @Override
    public String toString() {
        // Optional parts are appended only when they have content. The access permission level is
        // printed only alongside a non-empty asset set.
        String ruleText = "URL - Path : \"" + this.getPath() + "\"";
        String operationParam = this.getOperationParam();
        if ((operationParam != null) && (operationParam.length() > 0)) {
            ruleText += " Operation : \"" + operationParam + "=" + this.getOperationValue() + "\"";
        }
         if ((assetsUnderInspection != null) && (assetsUnderInspection.isEmpty() == false)) {
            ruleText += " Assets Under Inspection : \""+Arrays.toString(assetsUnderInspection.toArray())+"\"" + " Access Permission Level : \""+accessPermissionLevel+"\"";
        } 
          if ((checksToInclude != null) && (checksToInclude.isEmpty() == false)) {
            ruleText += " Checks To Include : \""+Arrays.toString(checksToInclude.toArray())+ "\"";
        }
           if ((checksToExclude != null) && (checksToExclude.isEmpty() == false)) {
            ruleText += " Checks To Exclude : \""+Arrays.toString(checksToExclude.toArray())+ "\"";
        }
        String roles[] = this.getRoles();
        if (roles != null) {
            ruleText += " Roles : \""+Arrays.toString(roles) +"\"";
        }
		if(this.urlObjective!=null){
			ruleText+=" URL Objective : \""+this.urlObjective+"\"";
		}
        return ruleText;
    }
}
