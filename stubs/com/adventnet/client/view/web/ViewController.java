// Stand-in for the web client's controller contract (com.adventnet.client.view.web.ViewController): fills a view's model and handles its events.
package com.adventnet.client.view.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.apache.struts.action.ActionForward;

public interface ViewController
{
    String processPreRendering(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String viewUrl) throws Exception;

    ActionForward processViewEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception;

    void updateViewModel(ViewContext viewCtx) throws Exception;
}
