/*
 * Holds one action rule read from a security configuration element. It extends the base ActionRule
 * with four comma-separated sets and two plain attributes, all parsed once in the constructor and
 * exposed through getters. toString builds a one-line description of the rule for logs.
 * getUploadFileRule swaps in a configurable size limit for the CERT_FILE field on two paths, using
 * a static value read from a system property when the class loads and shared by every instance.
 */
package com.adventnet.passtrix.security;

import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.SecurityFilterProperties;
import com.adventnet.iam.security.UploadFileRule;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * It represents a action rule defined in security config file to protect access
 * to an action.
 * 
 */
public class PMPActionRule extends ActionRule
{
	/**
	 * Each set is null, not empty, when its attribute is blank or absent, so callers must check
	 * for null before using it.
	 */
	private final HashSet<String> assetsUnderInspection, checksToInclude, checksToExclude, scope;
	private final String accessPermissionLevel, urlObjective;
	
	public static Long fileStoreLimit_in_mb;
	static {
		// Defaults to 16 when the property is unset; a non-numeric value makes Long.valueOf throw
		// NumberFormatException, and class initialisation then fails.
		fileStoreLimit_in_mb = Long.valueOf(System.getProperty("fileStore.max_file_size_allowed.in_mb", "16"));
		// Clamps the value: anything above 50 becomes 50 and anything at or below zero becomes 16,
		// so a property of 100 gives 50 and -3 gives 16.
		fileStoreLimit_in_mb = fileStoreLimit_in_mb > 50 ? 50 : fileStoreLimit_in_mb <= 0 ? 16 : fileStoreLimit_in_mb;
	}

	public PMPActionRule(SecurityFilterProperties filterProperties, Element el)
	{
		super(filterProperties, el);

		// Element.getAttribute returns an empty string for a missing attribute, so the trim check
		// treats missing and blank alike. The split uses the untrimmed value and trims no item, so
		// "a, b" stores "a" and " b", and duplicates collapse in the set.
		String attributeValue = el.getAttribute(AuthorizationUtil.EntityName.ASSETS_UNDER_INSPEECTION.name);
		if (!attributeValue.trim().equals(""))
		{
			assetsUnderInspection = new HashSet<>();
			Collections.addAll(assetsUnderInspection, attributeValue.split(","));
		}
		else
		{
			assetsUnderInspection = null;
		}

		attributeValue = el.getAttribute(AuthorizationUtil.EntityName.CHECKS_TO_INCLUDE.name);
		if (!attributeValue.trim().equals(""))
		{
			checksToInclude = new HashSet<>();
			Collections.addAll(checksToInclude, attributeValue.split(","));
		}
		else
		{
			checksToInclude = null;
		}

		attributeValue = el.getAttribute(AuthorizationUtil.EntityName.CHECKS_TO_EXCLUDE.name);
		if (!attributeValue.trim().equals(""))
		{
			checksToExclude = new HashSet<>();
			Collections.addAll(checksToExclude, attributeValue.split(","));
		}
		else
		{
			checksToExclude = null;
		}

		// Unlike the other attributes, scope is read by the literal name "scope".
		attributeValue = el.getAttribute("scope");
		if (!attributeValue.trim().equals(""))
		{
			scope = new HashSet<>();
			Collections.addAll(scope, attributeValue.split(","));
		}
		else
		{
			scope = null;
		}
		
		// These two keep the raw attribute text, which is an empty string rather than null when
		// the attribute is absent.
		accessPermissionLevel = el.getAttribute(AuthorizationUtil.EntityName.ACCESS_PERMISSION_LEVEL.name);
		urlObjective = el.getAttribute(AuthorizationUtil.EntityName.URL_OBJECTIVE.name);
	}
	
	/**
	 * Returns the stored set itself, not a copy, so a caller's changes show in this rule.
	 */
	public Set<String> getAssetsUnderInspection()
	{
		return assetsUnderInspection;
	}
	
	public Set<String> getChecksToInclude()
	{
		return checksToInclude;
	}
	
	public Set<String> getChecksToExclude()
	{
		return checksToExclude;
	}
	
	public String getAccessPermissionLevel()
	{
		return accessPermissionLevel;
	}
	
	public String getURLObjective()
	{
		return urlObjective;
	}
	
	public Set<String> getScope()
	{
		return scope;
	}
	
	@Override
	public String toString()
	{
		String result = "URL - Path : \"" + getPath() + "\"";
		String operationParam = getOperationParam();

		if (operationParam != null && operationParam.length() > 0)
		{
			result += " Operation : \"" + operationParam + "=" + getOperationValue() + "\"";
		}

		if (assetsUnderInspection != null && !assetsUnderInspection.isEmpty())
		{
			result += " Assets Under Inspection : \"" + Arrays.toString(assetsUnderInspection.toArray()) + "\"" + " Access Permission Level : \"" + accessPermissionLevel + "\"";
		}
		if (checksToInclude != null && !checksToInclude.isEmpty()) 
		{
			result += " Checks To Include : \"" + Arrays.toString(checksToInclude.toArray()) + "\"";
		}
		if (checksToExclude != null && !checksToExclude.isEmpty()) 
		{
			result += " Checks To Exclude : \"" + Arrays.toString(checksToExclude.toArray()) + "\"";
		}
		String[] roles = getRoles();
		if (roles != null) 
		{
			result += " Roles : \"" + Arrays.toString(roles) + "\"";
		}
		// The constructor stores an empty string for an absent attribute, so this still appends
		// the label with an empty value.
		if(urlObjective != null)
		{
			result += " URL Objective : \"" + urlObjective + "\"";
		}
		if(scope != null) 
		{
			result += " Scope : \"" + Arrays.toString(scope.toArray()) + "\"";
		}
		return result;
	}
	
	@Override
	public UploadFileRule getUploadFileRule(String fieldName) {
		// Only the CERT_FILE field on a path containing AddAccount.ma or ChangeCertificate.ma gets
		// a new rule. It copies every setting of the base rule except the size, which becomes
		// fileStoreLimit_in_mb times 1024; with the default 16 that is 16384. Every other field
		// gets the base rule unchanged.
		UploadFileRule uploadRule = super.getUploadFileRule(fieldName);
		if ("CERT_FILE".equals(fieldName) && (getPath().contains("AddAccount.ma") || getPath().contains("ChangeCertificate.ma"))) {
			return new UploadFileRule(uploadRule.getFieldName(), uploadRule.getAllowedContentTypeName(), fileStoreLimit_in_mb * 1024, uploadRule.getAllowedExtensions(), uploadRule.getXssPattern(), uploadRule.getFileNameRegex(), uploadRule.getUploadLimit(), uploadRule.isMandatory());
		} else {
			return uploadRule;
		}
	}
}
