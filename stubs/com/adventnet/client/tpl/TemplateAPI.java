// Stand-in for the web client's HTML templates (com.adventnet.client.tpl.TemplateAPI): named templates from conf/templates/<name>.tpl filled with ${KEY} values.
package com.adventnet.client.tpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class TemplateAPI
{
    /** The template with each ${KEY} of the [key, value] pairs replaced; an unknown template gives "". */
    public static String givehtml(String templateName, Object unused, Object[][] values) throws Exception
    {
        File f = new File(System.getProperty("server.home", "."), "conf/templates/" + templateName + ".tpl");
        if (!f.isFile()) {
            return "";
        }
        String html = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        if (values != null) {
            for (Object[] kv : values) {
                html = html.replace("${" + kv[0] + "}", kv[1] == null ? "" : String.valueOf(kv[1]));
            }
        }
        return html;
    }

    /** The search text with the escape \\ and the wildcard _ escaped, and quotes doubled; % stays, as the callers wrap the text in % before. */
    public static String getEscapedSearchString(String s)
    {
        if (s == null) {
            return null;
        }
        return s.replace("\\", "\\\\").replace("_", "\\_").replace("'", "''");
    }
}
