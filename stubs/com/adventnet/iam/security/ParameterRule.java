// Stand-in for the security filter's parameter rule (com.adventnet.iam.security.ParameterRule): one <param> of a URL rule.
package com.adventnet.iam.security;

import org.w3c.dom.Element;

public class ParameterRule
{
    private final Element el;

    public ParameterRule(Element el)
    {
        this.el = el;
    }

    public String getParamName()
    {
        return el.getAttribute("name");
    }

    /** An attribute of the rule that the filter itself does not read; null when absent. */
    public String getCustomAttribute(String name)
    {
        return el.hasAttribute(name) ? el.getAttribute(name) : null;
    }

    public String getDataType()
    {
        return el.hasAttribute("type") ? el.getAttribute("type") : "String";
    }

    public String getRegex()
    {
        return getCustomAttribute("regex");
    }

    public Integer getMinLength()
    {
        return number("min-len");
    }

    public Integer getMaxLength()
    {
        return number("max-len");
    }

    public Integer getMaxOccurrences()
    {
        Integer n = number("max-occurrences");
        return n == null ? Integer.valueOf(1) : n;
    }

    private Integer number(String attr)
    {
        String v = getCustomAttribute(attr);
        return v == null || v.isEmpty() ? null : Integer.valueOf(v.trim());
    }
}
