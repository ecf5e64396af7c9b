// Stand-in for the security filter's URL rule (com.adventnet.iam.security.ActionRule): a <url> element with its <param> and <file> rules.
package com.adventnet.iam.security;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ActionRule
{
    private final Element el;
    private final Map<String, ParameterRule> params = new LinkedHashMap<>();
    private final Map<String, UploadFileRule> files = new LinkedHashMap<>();

    public ActionRule(SecurityFilterProperties filterProperties, Element el)
    {
        this.el = el;
        NodeList pl = el.getElementsByTagName("param");
        for (int i = 0; i < pl.getLength(); i++) {
            ParameterRule p = new ParameterRule((Element) pl.item(i));
            params.put(p.getParamName(), p);
        }
        NodeList fl = el.getElementsByTagName("file");
        for (int i = 0; i < fl.getLength(); i++) {
            Element f = (Element) fl.item(i);
            String ext = f.getAttribute("allowed-extensions");
            String size = f.getAttribute("max-size");
            String limit = f.getAttribute("limit");
            files.put(f.getAttribute("name"), new UploadFileRule(f.getAttribute("name"), f.getAttribute("content-type-name"),
                size.isEmpty() ? 10240L : Long.parseLong(size), ext.isEmpty() ? null : Arrays.asList(ext.split(",")),
                f.getAttribute("xss"), f.getAttribute("filename-regex"), limit.isEmpty() ? 1 : Integer.parseInt(limit),
                Boolean.parseBoolean(f.getAttribute("mandatory"))));
        }
    }

    public String getPath()
    {
        return el.getAttribute("path");
    }

    public String getMethod()
    {
        return el.getAttribute("method");
    }

    public Map<String, ParameterRule> getParameterRules()
    {
        return params;
    }

    public ParameterRule getParameterRule(String name)
    {
        return params.get(name);
    }

    public UploadFileRule getUploadFileRule(String fieldName)
    {
        return files.get(fieldName);
    }

    public String getOperationParam()
    {
        return el.getAttribute("operation-param");
    }

    public String getOperationValue()
    {
        return el.hasAttribute("operation-value") ? el.getAttribute("operation-value") : null;
    }

    public String getOperationType()
    {
        return el.getAttribute("operation-type");
    }

    /** The roles attribute, comma separated; null when the rule names no role. */
    public String[] getRoles()
    {
        String roles = el.getAttribute("roles");
        return roles.trim().isEmpty() ? null : roles.split(",");
    }

    public String getCustomAttribute(String name)
    {
        return el.hasAttribute(name) ? el.getAttribute(name) : null;
    }
}
