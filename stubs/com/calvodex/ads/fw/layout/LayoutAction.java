// Stand-in for the integration framework's dashboard action base (a Struts dispatch action).
package com.calvodex.ads.fw.layout;

import org.apache.struts.actions.DispatchAction;

public class LayoutAction extends DispatchAction {
}
