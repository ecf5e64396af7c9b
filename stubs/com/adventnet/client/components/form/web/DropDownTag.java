// Stand-in for the web client's drop-down tag (com.adventnet.client.components.form.web.DropDownTag): a select whose options are the ACDropDownOption rows (VALUE, DISPLAYNAME) of the view named by configName.
package com.adventnet.client.components.form.web;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.Iterator;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class DropDownTag extends TagSupport
{
    private String configName;

    public void setConfigName(String configName) { this.configName = configName; }

    @Override
    public int doStartTag() { return SKIP_BODY; }

    @Override
    public int doEndTag() throws JspException
    {
        try {
            StringBuilder sb = new StringBuilder("<select name=\"").append(IAMEncoder.encodeHTMLAttribute(configName)).append("\">");
            DataObject conf = WebViewAPI.getViewConfiguration(configName);
            if (conf.containsTable("ACDropDownOption")) {
                for (Iterator it = conf.getRows("ACDropDownOption"); it.hasNext();) {
                    Row r = (Row) it.next();
                    sb.append("<option value=\"").append(IAMEncoder.encodeHTMLAttribute(String.valueOf(r.get("VALUE")))).append("\">")
                      .append(IAMEncoder.encodeHTML(com.adventnet.i18n.I18N.getMsg(String.valueOf(r.get("DISPLAYNAME"))))).append("</option>");
                }
            }
            pageContext.getOut().write(sb.append("</select>").toString());
        } catch (Exception e) {
            throw new JspException(e);
        }
        return EVAL_PAGE;
    }
}
