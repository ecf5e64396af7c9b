// Stand-in for the web client's box tag (com.adventnet.client.box.web.BoxTag): wraps its body in a titled box.
package com.adventnet.client.box.web;

import com.adventnet.iam.xss.IAMEncoder;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class BoxTag extends BodyTagSupport
{
    private String boxId;
    private String boxType;
    private String title;

    public void setBoxId(String boxId) { this.boxId = boxId; }
    public void setBoxType(String boxType) { this.boxType = boxType; }
    public void setTitle(String title) { this.title = title; }

    @Override
    public int doStartTag() throws JspException
    {
        try {
            pageContext.getOut().write("<div class=\"box " + IAMEncoder.encodeHTMLAttribute(boxType == null ? "" : boxType) + "\" id=\""
                + IAMEncoder.encodeHTMLAttribute(boxId == null ? "" : boxId) + "\"><div class=\"boxTitle\">" + IAMEncoder.encodeHTML(title == null ? "" : title) + "</div><div class=\"boxContent\">");
        } catch (java.io.IOException e) {
            throw new JspException(e);
        }
        return EVAL_BODY_INCLUDE;
    }

    @Override
    public int doEndTag() throws JspException
    {
        try {
            pageContext.getOut().write("</div></div>");
        } catch (java.io.IOException e) {
            throw new JspException(e);
        }
        return EVAL_PAGE;
    }
}
