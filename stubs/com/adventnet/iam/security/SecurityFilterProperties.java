// Stand-in for the security filter's configuration (com.adventnet.iam.security.SecurityFilterProperties): the URL rules read from the security XML files.
package com.adventnet.iam.security;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SecurityFilterProperties
{
    private final Map<String, ActionRule> rules = new LinkedHashMap<>();
    private final SecurityProvider provider;

    /** Reads every <url> element of the given files (security-*.xml) through the provider's getActionRule. */
    public SecurityFilterProperties(SecurityProvider provider, File... files) throws Exception
    {
        this.provider = provider;
        for (File f : files) {
            NodeList urls = SecurityUtil.getDocumentBuilder().parse(f).getDocumentElement().getElementsByTagName("url");
            for (int i = 0; i < urls.getLength(); i++) {
                ActionRule rule = provider.getActionRule(this, (Element) urls.item(i));
                rules.put(rule.getPath(), rule);
            }
        }
    }

    public SecurityProvider getSecurityProvider()
    {
        return provider;
    }

    public ActionRule getActionRule(String path)
    {
        return rules.get(path);
    }
}
