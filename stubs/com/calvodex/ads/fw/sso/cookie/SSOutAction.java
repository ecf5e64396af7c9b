// Stand-in for the integration framework's single sign-out action: ends every session of the user hash.
package com.calvodex.ads.fw.sso.cookie;

import java.net.URLDecoder;
import java.util.ArrayList;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class SSOutAction extends DispatchAction {
    public ActionForward logout(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        String hash = request.getParameter("USER_HASH_VALUE");
        hash = hash != null ? URLDecoder.decode(hash, "UTF-8") : null;
        ArrayList<HttpSession> sessions = SSOutHandler.getSession(hash);
        if (sessions != null) {
            for (HttpSession s : sessions) {
                try {
                    s.invalidate();
                } catch (IllegalStateException alreadyInvalid) {
                    // the session ended meanwhile
                }
            }
        }
        response.setContentType("text/plain;charset=UTF-8");
        response.getWriter().write("Success");
        return null;
    }
}
