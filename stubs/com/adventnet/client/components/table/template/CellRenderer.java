// Stand-in for the web client's cell HTML (com.adventnet.client.components.table.template.CellRenderer): the rendered VALUE, wrapped in its LINK when one is set.
package com.adventnet.client.components.table.template;

import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.iam.xss.IAMEncoder;
import java.util.HashMap;

public class CellRenderer
{
    public static String getHTML(HashMap props, TableViewModel model)
    {
        Object value = props.get("VALUE");
        String html = value == null ? "&nbsp;" : String.valueOf(value);
        Object link = props.get("LINK");
        if (link != null) {
            html = "<a href=\"" + IAMEncoder.encodeHTMLAttribute(String.valueOf(link)) + "\">" + html + "</a>";
        }
        return html;
    }
}
