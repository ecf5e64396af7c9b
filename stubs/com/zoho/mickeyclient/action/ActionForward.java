// Stand-in for the web client's forward (com.zoho.mickeyclient.action.ActionForward): a path to forward to, usable where Struts 1 forwards are.
package com.zoho.mickeyclient.action;

public class ActionForward extends org.apache.struts.action.ActionForward
{
    public ActionForward(String path)
    {
        super(path);
    }

    public ActionForward(String path, boolean redirect)
    {
        super(path, redirect);
    }
}
