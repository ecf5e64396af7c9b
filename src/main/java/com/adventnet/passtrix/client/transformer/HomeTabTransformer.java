/*
 * Renders table cells and column headers for several password, resource, dashboard and
 * tree-history list views by post-processing what DefaultTransformer produces. renderCell always
 * lets the superclass fill the rendered attribute map first. It then picks a branch by view name,
 * and inside that branch by the code held in the ICON attribute or by the column alias. Finally it
 * rewrites VALUE with HTML links, icons and client dialog calls. A row's access level comes from
 * getAccessType, which turns numeric access codes into words that the permission checks compare
 * against. getLastAcessedTime, getUserAccountAttributesList and getScriptText are static helpers
 * used by the cell code or by pages.
 */
package com.adventnet.passtrix.client.transformer;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.PasswordUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
 * Holds no per-instance state; everything a cell needs is read from the TransformerContext, the
 * request and static lookups. The same instance can therefore render every cell of a table in
 * turn, and the static code tables below are shared by all of them.
 */
public class HomeTabTransformer extends DefaultTransformer {

    /**
     * Access codes that getAccessType maps to "complete". "0" is also listed here, but
     * getAccessType tests for "0" before consulting this list, so "0" never yields "complete".
     */
    private static String[] complete = {"0", "1", "2", "3", "4"};
    /**
     * Access codes that getAccessType maps to "readwrite". getAccessNumbers returns the same six
     * codes, joined by commas, for the word "readwrite".
     */
    private static String[] readwrite = {"7", "8", "11", "12", "15", "16"};
    private static String[] readonly = {"5", "6", "9", "10", "13", "14"};

    /**
     * Fixed-size List views over the arrays above, built once when the class loads, so that
     * getAccessType can call contains instead of looping over the arrays.
     */
    private static List completeList = Arrays.asList(complete);
    private static List readwriteList = Arrays.asList(readwrite);
    /**
     * Names of the associated row properties that renderCell reads for each cell: the access type,
     * resource name, description, DNS name, location, department, account name, resource id,
     * account id, OS type, resource URL and notes. They are public, static and not final, so
     * assigning one changes the lookups of every view that this transformer renders.
     */
    public static String iSAT = "SAT";
    public static String iPTRX_ATYPE = "PTRX_ATYPE";
    public static String iPTRX_RNAME = "PTRX_RNAME";
    public static String iPTRX_DESC = "PTRX_DESC";
    public static String iPTRX_DNSN = "PTRX_DNSN";
    public static String iPTRX_LOTN = "PTRX_LOTN";
    public static String iPTRX_DEPT = "PTRX_DEPT";
    public static String iPTRX_LNAME = "PTRX_LNAME";
    public static String iPTRX_RID = "PTRX_RID";
    public static String iPTRX_AID = "PTRX_AID";
    public static String iPTRX_OSTYPE = "PTRX_OSTYPE";
    public static String iPTRX_RURL = "PTRX_RURL";
    public static String iPTRX_NOTES = "PTRX_NOTES";

    /**
     * Turns a numeric access code into the word that the permission checks in renderCell compare
     * against. Traced cases: "0" gives "owned"; "3" is in completeList and gives "complete"; "7"
     * is in readwriteList and gives "readwrite"; "5", or an unknown code such as "99", falls
     * through to "readonly"; null keeps the default "complete".
     */
    public static String getAccessType(String accTpe) throws Exception {
        String access = "complete";
        if (accTpe != null) {
            // This test must come before the completeList lookup, because "0" is also in that list
            // and would otherwise come back as "complete" instead of "owned".
            if (accTpe.equals("0")) {
                access = "owned";
            } else if (completeList.contains(accTpe)) {
                access = "complete";
            } else if (readwriteList.contains(accTpe)) {
                access = "readwrite";
            } else {
                access = "readonly";
            }
        }
        return access;
    }

    /**
     * Goes from an access word back to a comma-separated list of codes, for example "readonly"
     * gives "5,6,9,10,13,14". It does not exactly invert getAccessType: "complete" returns
     * "0,1,2,3,4" even though getAccessType maps "0" to "owned".
     */
    public static String getAccessNumbers(String accInfo) throws Exception {
        // Returned both for null and for any word not matched below, so an unrecognised word such
        // as "group" gives "0", the same result as "owned".
        String access = "0";
        if (accInfo != null) {
            if (accInfo.equals("owned")) {
                access = "0";
            } else if (accInfo.equals("complete")) {
                access = "0,1,2,3,4";
            } else if (accInfo.equals("readwrite")) {
                access = "7,8,11,12,15,16";
            } else if (accInfo.equals("readonly")) {
                access = "5,6,9,10,13,14";
            }
        }
        return access;
    }

    /**
     * Entry point for each body cell. It dispatches on the view name into five independent
     * branches: per-account password lists, resource lists, password home and group views,
     * dashboard drill-downs and tree history. Every branch begins with super.renderCell so that
     * the rendered attribute map is filled before it gets rewritten. Any view name not matched is
     * left exactly as the default renderer produced it.
     */
    @Override
    public void renderCell(TransformerContext transformerContext) 
    {
        // One try block covers every branch. Any exception, whether from a lookup, a cast or a
        // null dereference, is printed by the catch at the end of the method, and the cell keeps
        // whatever attribute values had been set before the failure.
        try {
            ViewContext vc = transformerContext.getViewContext();
            HttpServletRequest request = vc.getRequest();
            // userID is later turned into a string with toString and compared with the access
            // info, so the permission checks below need this lookup to return a non-null id.
            Long userID = PersistenceHandler.getUserId(request);
            String userName = null;
            if (request.getUserPrincipal() != null) {
                userName = request.getUserPrincipal().getName();
            }
            String viewName = vc.getModel().getViewName();
            // Role flags for the current user. On these views, holders of either role get
            // read-only treatment: they see the resource icon, they never get the share links, and
            // they count in the isUserCheck flag that is passed to AccessControlUtils.
            Boolean isGuest = request.isUserInRole("Password User");
            boolean isAuditor = request.isUserInRole("Password Auditor");

            String browserType = null;
            if (request.getSession() != null) {
                // The browser type is used only to choose between the IE and non-IE variants of
                // the clipboard copy icons further down.
                browserType = PMPUtils.getBrowserType(request);
            }
            // First view group: the per-account password lists, including group, shared-group,
            // favourite and recent password views. In these views each row is an account on a
            // resource.
            if ((viewName != null) && (viewName.startsWith("PasswordView") || viewName.startsWith("GroupPasswords") || viewName.startsWith("SharedGroupPasswords") || viewName.equals("FavouritePasswords") || viewName.equals("RecentPasswords"))) {
                // Must run first. The superclass fills the rendered attribute map that is read and
                // overwritten below; without this call, VALUE and ICON would not be set yet.
                super.renderCell(transformerContext);
                TableTransformerContext tableContext = (TableTransformerContext) transformerContext;
                // The same map instance is changed in place for the rest of the method, so every
                // put below directly changes the cell output.
                HashMap columnProperties = tableContext.getRenderedAttributes();
                int rowIdx = transformerContext.getRowIndex();
                // The ICON attribute is used here as a column selector, not as an image. For this
                // view group, "1" is resource name, "2" account name, "3" password retrieval, "4"
                // change or verify password, "5" last access, "6" resource URL, "7" auto-logon,
                // "10" description, "11" favourite, "12" edit and "13" history. The same code
                // means a different column in the other view groups.
                String id = (String) columnProperties.get("ICON");
                String columnAlias = (String) transformerContext.getColumnConfigRow().get("COLUMNALIAS");
                String accInfo = null;
                if (viewName.startsWith("GroupPasswords") || viewName.startsWith("PasswordView") || viewName.startsWith("SharedGroupPasswords") || viewName.equals("FavouritePasswords") || viewName.equals("RecentPasswords")) {
                    // The row's access value depends on the database. On MSSQL the numeric SAT
                    // property is preferred and translated by getAccessType; if SAT is absent, the
                    // PTRX_ATYPE string is taken as it is. The value may therefore already be a
                    // word, or a user id that is compared with userID later on.
                    if (PersistenceHandler.isMSSQL) {
                        if (transformerContext.getAssociatedPropertyValue(iSAT) != null) {
                            accInfo = transformerContext.getAssociatedPropertyValue(iSAT).toString();
                            accInfo = getAccessType(accInfo);
                        } else {
                            accInfo = (String) transformerContext.getAssociatedPropertyValue(iPTRX_ATYPE);
                        }
                    } else if (PersistenceHandler.isPGSQL) {
                        // On PostgreSQL, PTRX_ATYPE may come back as an Integer or a Long
                        // depending on the query. Either numeric form is converted to a string and
                        // translated, while a String value is assumed to be already translated.
                        // For example, Long 8 becomes "8" and then "readwrite".
                        if (transformerContext.getAssociatedPropertyValue(iPTRX_ATYPE) instanceof Integer) { 
                            accInfo = (((Integer) transformerContext.getAssociatedPropertyValue(iPTRX_ATYPE)).toString());
                            accInfo = getAccessType(accInfo);
                        } else if (transformerContext.getAssociatedPropertyValue(iPTRX_ATYPE) instanceof Long) { 
                            accInfo = (((Long) transformerContext.getAssociatedPropertyValue(iPTRX_ATYPE)).toString());
                            accInfo = getAccessType(accInfo);
                        } else {                           
                            accInfo = (String) transformerContext.getAssociatedPropertyValue(iPTRX_ATYPE);
                        }
                    } else {
                        accInfo = (String) transformerContext.getAssociatedPropertyValue(iPTRX_ATYPE);
                    }
                } else {
                    if (PersistenceHandler.isMSSQL) {
                        accInfo = "2";
                    } else {
                        accInfo = "readwrite";
                    }
                }
                Long resourceId = (Long) transformerContext.getAssociatedPropertyValue(iPTRX_RID);
                Long accountId = (Long) transformerContext.getAssociatedPropertyValue(iPTRX_AID);
                Object sysNameObj = transformerContext.getAssociatedPropertyValue(iPTRX_RNAME);
                // The raw resource name object is converted by MSPUtil.getStringForSCharColumn,
                // which also receives the resource id and the key column name. A null name becomes
                // "" so that later encoding and URL building always get a string.
                String sysName = (sysNameObj != null)? MSPUtil.getStringForSCharColumn(sysNameObj, resourceId, "RESOURCEID"): "";
                String sysDesc = (String) transformerContext.getAssociatedPropertyValue(iPTRX_DESC);
                String dnsName = (String) transformerContext.getAssociatedPropertyValue(iPTRX_DNSN);
                String location = (String) transformerContext.getAssociatedPropertyValue(iPTRX_LOTN);
                String dept = (String) transformerContext.getAssociatedPropertyValue(iPTRX_DEPT);
                Object accNameObj = transformerContext.getAssociatedPropertyValue(iPTRX_LNAME);
                String accountName = (accNameObj != null) ? MSPUtil.getStringForSCharColumn(accNameObj,accountId,"ACCOUNTID"):"";
                String osType = (String) transformerContext.getAssociatedPropertyValue(iPTRX_OSTYPE);
                // syncType is used only by the verify-password branch of column "4" to grey out
                // the verify icon for some account kinds.
                String syncType = ResourceUtils.getSyncType(osType);
                // The resource and account ids are written as request attributes on every cell, so
                // anything reading them from the request sees the ids of the row currently being
                // rendered.
                request.setAttribute("AUTO_RES_ID", resourceId);
                request.setAttribute("AUTO_ACC_ID", accountId);
                String resourceURL = (String) transformerContext.getAssociatedPropertyValue(iPTRX_RURL);
                // Defaulting to "" lets validateInput, replaceAll and length be called below
                // without a null check.
                resourceURL = (resourceURL == null) ? "" : resourceURL;
                String notes = (String) transformerContext.getAssociatedPropertyValue(iPTRX_NOTES);
                String URI = request.getRequestURI();
                // Cleared straight after the selector was read; from here on the code uses ICON
                // only through the local id.
                columnProperties.put("ICON", null);
                String colValue = null;
                String org_ColValue = null;
                org_ColValue = (String) columnProperties.get("VALUE");
                // Column "1", resource name. The name is left raw when the request URI ends in
                // pdf, csv or xls, which are export requests that get plain text, and is
                // attribute-encoded for HTML pages.
                if (id.equals("1")) {
                    org_ColValue = ((URI != null && URI.endsWith("pdf")) || URI.endsWith("csv") || URI.endsWith("xls")) ? sysName : IAMEncoder.encodeHTMLAttribute(sysName);
                    if ((URI != null && URI.endsWith("pdf")) || URI.endsWith("csv") || URI.endsWith("xls")) {
                        colValue = org_ColValue;
                    } else if (viewName.startsWith("GroupPasswords") && accInfo != null && accInfo.equals("complete")) {
                        colValue = "<a href=\"#\"  style=\"cursor:pointer;\" onClick=\"centreDialog('/ResourceDetails.cc?ROWID=" + rowIdx
                                + "&RESOURCEID=" + resourceId
                                + "&ACCNAME=" + IAMEncoder.encodeURL(accountName)
                                + "&RESOURCENAME=" + IAMEncoder.encodeURL(sysName)
                                + "&RESOURCEDESC=" + IAMEncoder.encodeURL(sysDesc)
                                + "&ACCOUNTID=" + accountId
                                + "&OSTYPE=" + IAMEncoder.encodeURL(osType) + "','title="+I18N.getMsg("jsp.resources.CreateResource.Resource_Details")+",closeOnEscKey=no,closeButton=no',650);\">"
                                + "<img src=\"themes/passtrix/images/resource_ico.gif\" "
                                + "class=\"menuItemImage\">" + org_ColValue + "</a>";
                    } else if (isGuest || isAuditor) {
                        colValue = "<a href=\"#\"  style=\"cursor:pointer;\" onClick=\"centreDialog('/ResourceDetails.cc?ROWID=" + rowIdx
                                + "&RESOURCEID=" + resourceId
                                + "&ACCNAME=" + IAMEncoder.encodeURL(accountName)
                                + "&RESOURCENAME=" + IAMEncoder.encodeURL(sysName)
                                + "&RESOURCEDESC=" + IAMEncoder.encodeURL(sysDesc)
                                + "&ACCOUNTID=" + accountId
                                + "&OSTYPE=" + IAMEncoder.encodeURL(osType) + "','title="+I18N.getMsg("jsp.resources.CreateResource.Resource_Details")+",closeOnEscKey=no,closeButton=no',650);\">"
                                + "<img src=\"themes/passtrix/images/resource_ico.gif\" "
                                + "class=\"menuItemImage\">" + org_ColValue + "</a>";
                    } else if(accInfo != null && (accInfo.equals(userID.toString())  || (accInfo.equals("owned")))) {
                        colValue = "<a href=\"#\"   style=\"cursor:pointer;\" onClick=\"centreDialog('/ResourceDetails.cc?ROWID=" + rowIdx
                                + "&RESOURCEID=" + resourceId
                                + "&ACCNAME=" + IAMEncoder.encodeURL(accountName)
                                + "&RESOURCENAME=" + IAMEncoder.encodeURL(sysName)
                                + "&RESOURCEDESC=" + IAMEncoder.encodeURL(sysDesc)
                                + "&ACCOUNTID=" + accountId
                                + "&OSTYPE=" + IAMEncoder.encodeURL(osType) + "','title="+I18N.getMsg("jsp.resources.CreateResource.Resource_Details")+",closeOnEscKey=no,closeButton=no',650);\">"
                                + "<img src=\"themes/passtrix/images/resource_ico.gif\" "
                                + "class=\"menuItemImage\">" + org_ColValue + "</a>";
                    }else if (accInfo != null && accInfo.equals("complete")) {
                        colValue = "<a href=\"#\"   style=\"cursor:pointer;\" onClick=\"centreDialog('/ResourceDetails.cc?ROWID=" + rowIdx
                                + "&RESOURCEID=" + resourceId
                                + "&ACCNAME=" + IAMEncoder.encodeURL(accountName)
                                + "&RESOURCENAME=" + IAMEncoder.encodeURL(sysName)
                                + "&RESOURCEDESC=" + IAMEncoder.encodeURL(sysDesc)
                                + "&ACCOUNTID=" + accountId
                                + "&OSTYPE=" + IAMEncoder.encodeURL(osType) + "','title="+I18N.getMsg("jsp.resources.CreateResource.Resource_Details")+",closeOnEscKey=no,closeButton=no',650);\">"
                                + "<img src=\"themes/passtrix/images/resource_ico.gif\" "
                                + "class=\"menuItemImage\">" + org_ColValue + "</a>";
                    } else if (accInfo != null && accInfo.equals("group")) {
                        colValue = "<a href=\"#\"   style=\"cursor:pointer;\" onClick=\"centreDialog('/ResourceDetails.cc?ROWID=" + rowIdx
                                + "&RESOURCEID=" + resourceId
                                + "&ACCNAME=" + IAMEncoder.encodeURL(accountName)
                                + "&RESOURCENAME=" + IAMEncoder.encodeURL(sysName)
                                + "&RESOURCEDESC=" + IAMEncoder.encodeURL(sysDesc)
                                + "&ACCOUNTID=" + accountId
                                + "&OSTYPE=" + IAMEncoder.encodeURL(osType) + "','title="+I18N.getMsg("jsp.resources.CreateResource.Resource_Details")+",closeOnEscKey=no,closeButton=no',650);\">"
                                + "<img src=\"themes/passtrix/images/resource_ico.gif\" "
                                + "class=\"menuItemImage\">" + org_ColValue + "</a>";
                    } else {
                        colValue = "<a href=\"#\"  style=\"cursor:pointer;\" onClick=\"centreDialog('/ResourceDetails.cc?ROWID=" + rowIdx
                                + "&RESOURCEID=" + resourceId
                                + "&ACCNAME=" + IAMEncoder.encodeURL(accountName)
                                + "&RESOURCENAME=" + IAMEncoder.encodeURL(sysName)
                                + "&RESOURCEDESC=" + IAMEncoder.encodeURL(sysDesc)
                                + "&ACCOUNTID=" + accountId
                                + "&OSTYPE=" + IAMEncoder.encodeURL(osType) + "','title="+I18N.getMsg("jsp.resources.CreateResource.Resource_Details")+",closeOnEscKey=no,closeButton=no',650);\">"
                                + "<img src=\"themes/passtrix/images/share.gif\" "
                                + "class=\"menuItemImage\">" + org_ColValue + "</a>";
                    }
                    columnProperties.put("VALUE", colValue);
                } else if (id.equals("2")) {
                    // Column "2", account name. It is shown as a clipboard copy icon followed by a
                    // link that opens the resource details dialog in account view, which is the
                    // ACCVIEW=ACCOUNTVIEW parameter.
                    org_ColValue = accountName;
                    if ((URI != null && URI.endsWith("pdf")) || URI.endsWith("csv") || URI.endsWith("xls")) {
                        colValue = org_ColValue;
                    } else {
                        String iconText = "";
                        // The three branches build the same copy icon markup, so the browser type
                        // and the row index do not change the result.
                        if (browserType != null && browserType.equals("IE")) {
                            iconText = "<img src=\"themes/passtrix/images/copy_password.gif\" "
                                    + "class=\"hand\" "
                                    + "onClick=\" CopyUserToClipBoard('" + IAMEncoder.encodeHTMLAttribute(org_ColValue.replaceAll("\\\\", "\\\\\\\\")) + "')\"  title=\""
                                    + I18N.getMsg("jsp.home.ResourceDetails.Copy_user_account_to_clipboard")
                                    + "\">";
                        } else {
                            if (rowIdx == 0) {
                                iconText = "<img src=\"themes/passtrix/images/copy_password.gif\" "
                                        + "class=\"hand\" "
                                        + "onClick=\" CopyUserToClipBoard('" + IAMEncoder.encodeHTMLAttribute(org_ColValue.replaceAll("\\\\", "\\\\\\\\")) + "')\"  title=\""
                                        + I18N.getMsg("jsp.home.ResourceDetails.Copy_user_account_to_clipboard")
                                        + "\">";
                            } else {
                                iconText = "<img src=\"themes/passtrix/images/copy_password.gif\" class=\"hand\" onClick=\" CopyUserToClipBoard('" + IAMEncoder.encodeHTMLAttribute(org_ColValue.replaceAll("\\\\", "\\\\\\\\")) + "')\"  title=\""+I18N.getMsg("jsp.home.ResourceDetails.Copy_user_account_to_clipboard")+"\">";
                            }
                        }
                        // Encoding is done only after the copy icon is built, so the icon receives
                        // the raw name with doubled backslashes, and the visible link text
                        // receives the attribute-encoded name.
                        org_ColValue = IAMEncoder.encodeHTMLAttribute(org_ColValue);
                        // Only a non-blank note adds the hover tooltip. The note is encoded three
                        // times, once for each level it sits in: tooltip content, the quoted
                        // JavaScript argument to Tip, and the onmouseover attribute. A blank note
                        // or one made only of spaces gives the plain link.
                        if (notes != null && !notes.trim().equals("")) {
                            colValue = iconText
                                + "<a  href=\"#\" style=\"cursor:pointer;\" onmouseover=\"Tip('"+IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(IAMEncoder.encodeHTML(notes)))+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" "
                                        + "onClick=\"centreDialog('/ResourceDetails.cc?ROWID=" + rowIdx
                                        + "&RESOURCEID=" + resourceId
                                        + "&ACCVIEW=ACCOUNTVIEW"
                                        + "&ACCNAME=" + IAMEncoder.encodeURL(accountName)
                                        + "&RESOURCENAME=" + IAMEncoder.encodeURL(sysName)
                                        + "&RESOURCEDESC=" + IAMEncoder.encodeURL(sysDesc)
                                        + "&ACCOUNTID=" + accountId
                                        + "&OSTYPE=" + IAMEncoder.encodeURL(osType) + "','title="
                                        + I18N.getMsg("jsp.resources.CreateResource.Resource_Details")
                                        + ",closeOnEscKey=no,closeButton=no',650);\">"
                                        + org_ColValue + "</a>";
                        } else {
                            colValue = iconText
                                + "<a  href=\"#\" style=\"cursor:pointer;\" onClick=\"centreDialog('/ResourceDetails.cc?ROWID=" + rowIdx
                                        + "&RESOURCEID=" + resourceId
                                        + "&ACCVIEW=ACCOUNTVIEW"
                                        + "&ACCNAME=" + IAMEncoder.encodeURL(accountName)
                                        + "&RESOURCENAME=" + IAMEncoder.encodeURL(sysName)
                                        + "&RESOURCEDESC=" + IAMEncoder.encodeURL(sysDesc)
                                        + "&ACCOUNTID=" + accountId
                                        + "&OSTYPE=" + IAMEncoder.encodeURL(osType) + "','title="
                                        + I18N.getMsg("jsp.resources.CreateResource.Resource_Details")
                                        + ",closeOnEscKey=no,closeButton=no',650);\">"
                                        + org_ColValue + "</a>";
                        }
                    }
                    columnProperties.put("VALUE", colValue);
                } else if (id.equals("3")) {
                    // Column "3", password retrieval. The pass card link is built from the
                    // request's scheme, host and port, so it points back at the server address the
                    // page was requested through.
                    String link = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + "/GetPassCard.cc?ACCOUNTID=" + accountId;
                    boolean isX509Certificate = ResourceUtils.isX509Certificate(accountId);
                    String iconTxt = "";
                    // The retrieval reason prompt is on only when both the global RETRIEVALREASON
                    // setting and the user's own option are enabled; the user option is not
                    // checked at all if the global setting is off.
                    boolean retrievalReason = PMPUtils.isSettingEnabled("RETRIEVALREASON");
                    if (retrievalReason) {
                        retrievalReason = PMPUtils.isUserOptionEnabled(userID, "RETRIEVALREASON");
                    }
                    String viewCertificate = "<a href=\"javascript:;\" onClick=\"UnTip();viewCertificate(" + resourceId + "," + accountId + "," + retrievalReason + ");\">" + 
                                             "<img src=\"/themes/passtrix/images/certificate-icon.png\" " +
                                             "onmouseover=\"Tip('"+I18N.getMsg("pmp.vct.View_Certificate_Details")+"',SHADOW,true,WIDTH,125,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\"></a>";
                    if (browserType != null && browserType.equals("IE")) {
                        iconTxt = "<img src=\"themes/passtrix/images/copy_link.jpg\" class=\"hand\" onClick=\" CopyUserToClipBoardPasscard('" + link + "')\"  title=\""
                                + I18N.getMsg("jsp.home.ResourceDetails.Copy_user_link_to_clipboard")
                                + "\">";
                    } else {
                        if (rowIdx == 0) {
                            iconTxt = "<img src=\"themes/passtrix/images/copy_link.jpg\" class=\"hand\" onClick=\" CopyUserToClipBoardPasscard('" + link + "')\"  title=\""
                                + I18N.getMsg("jsp.home.ResourceDetails.Copy_user_link_to_clipboard")
                                + "\">";
                        } else {
                            iconTxt = "<img src=\"themes/passtrix/images/copy_link.jpg\" class=\"hand\" onClick=\" CopyUserToClipBoardPasscard('" + link + "')\"  title=\""
                                + I18N.getMsg("jsp.home.ResourceDetails.Copy_user_link_to_clipboard")
                                + "\">";
                        }
                    }
                    ArrayList autoLogon = PMPUtils.getAutoLogonHelper(osType, request);
                    boolean isUserCheck = (((isGuest||isAuditor) && ((autoLogon != null && autoLogon.size() > 0) || (ClientUtil.validateInput("(?i)(http://|https://|ftp://|www\\.).*", resourceURL)))));
                    // The actual retrieval markup comes from AccessControlUtils and depends on the
                    // user, the ids and the isUserCheck flag. It is wrapped in a span whose id
                    // carries the row index, so client script can find and replace this one cell
                    // later.
                    colValue = AccessControlUtils.getAccessControlStatus(userID, resourceId, accountId, rowIdx, sysName, accountName, osType, isUserCheck, false, request);
                    colValue = "<span id=\"PasswordRetreival_" + rowIdx + "\">" + colValue + "</span>";
                    columnProperties.put("ICON", null);
                    // The view-certificate icon is put between the copy-link icon and the
                    // retrieval markup only for accounts that ResourceUtils reports as X.509
                    // certificates.
                    if (isX509Certificate) {
                        columnProperties.put("VALUE", iconTxt + viewCertificate + colValue);
                    } else {
                        columnProperties.put("VALUE", iconTxt + colValue);
                    }
                } else if (id.equals("10")) {
                    // Column "10", description. Export requests get the raw text. On pages, a
                    // description longer than 20 characters shows its first 21 characters plus
                    // "..." with the full text in a tooltip. For example, 25 characters show 21
                    // plus "...", 20 show in full, and exactly 21 show all 21 followed by "...".
                    if ((URI != null && URI.endsWith("pdf")) || URI.endsWith("csv") || URI.endsWith("xls")) {
                        colValue = sysDesc;
                    } else if (sysDesc != null && sysDesc.length() > 20) {
                        String trimMsg = IAMEncoder.encodeHTMLAttribute(sysDesc.substring(0, 21)) + "...";
                        String str = "<span onmouseover=\"Tip('"+IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(IAMEncoder.encodeHTML(sysDesc)))+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">" +trimMsg
                                + "</span>";
                        colValue = str;
                    } else {
                        colValue = IAMEncoder.encodeHTMLAttribute(sysDesc);
                    }
                    columnProperties.put("VALUE", colValue);
                } else if (id.equals("4")) {
                    // Column "4", change and verify password. Export requests get an empty cell.
                    // Otherwise the access value decides between an active change link and a
                    // disabled image, and the verify-password icon is appended after it.
                    if ((URI != null && URI.endsWith("pdf")) || URI.endsWith("csv") || URI.endsWith("xls")) {
                        colValue = "";
                    } else if (accInfo == null) {
                        colValue = "<a href=\"javascript:;\" onClick=\"centreMiniDialog('/ChangePassword.cc?HOSTNAME=" + IAMEncoder.encodeURL(sysName)
                                + "&USERACCOUNT=" + IAMEncoder.encodeURL(accountName)
                                + "&UID=PasswordTab"
                                + "&ACCID=" + accountId
                                + "','title="+I18N.getMsg(".index.Change_Password")+"',450);\"><img src=\"/themes/passtrix/images/change_password.gif\" style=\"margin-left:30px;\"></a>";
                        // The verify-password icon is appended only when FeatureEditionMapper
                        // enables feature (byte)28. When it is not enabled, the cell holds the
                        // change-password part alone.
                        if (FeatureEditionMapper.featureEnabled((byte)28)) {
                            if (!ClientUtil.isSlave())
                            {
                                // osType and syncType are dereferenced directly, so both must be
                                // non-null here. "Web Site Accounts", "awsiam", and "office365"
                                // when ClientUtil.isWindows is false all get the greyed verify
                                // icon with a not-applicable tooltip instead of the VerifyPassword
                                // dialog.
                                if(osType.equals("Web Site Accounts") || syncType.equals("awsiam") || (syncType.equals("office365") && !ClientUtil.isWindows)) {
                                    colValue = colValue+"&nbsp;&nbsp;<img src=\"/themes/passtrix/images/disabled_psync.gif\" onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Verify_Password_not_applicable") + "',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" >";
                                }
                                else {
                                    colValue = colValue+"&nbsp;&nbsp;<a href=\"javascript:;\" onClick=\"UnTip();centreMiniDialog('/VerifyPassword.cc?ACCID=" + accountId
                                                + "','title="+I18N.getMsg("java.GeneralTransformer.Verify_Password")+"',450);\"><img src=\"/themes/passtrix/images/psync.gif\" onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Verify_Password") + "',SHADOW,true,WIDTH,125,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" ></a>";
                                }
                            }
                            else
                             {
                                // When ClientUtil.isSlave reports true, the verify icon is always
                                // greyed and clicking it calls showSlaveMessage, whatever the
                                // account type.
                                colValue = colValue+"&nbsp;&nbsp;<img src=\"/themes/passtrix/images/disabled_psync.gif\" onclick=\"javascript:showSlaveMessage();\" >";
                             }
                        }
                    } else if (accInfo != null && (accInfo.equals("readonly") || accInfo.equals("0"))) {
                        colValue = "<img src=\"/themes/passtrix/images/change_pass_disabled.gif\" " + "title=\"" + I18N.getMsg("java.GeneralTransformer.Not_Permitted") + "\" style=\"margin-left:30px;\">";
                        if (FeatureEditionMapper.featureEnabled((byte)28)) {
                            if (!ClientUtil.isSlave())
                            {
                                if(osType.equals("Web Site Accounts") || syncType.equals("awsiam") || (syncType.equals("office365") && !ClientUtil.isWindows)) {
                                    colValue = colValue+"&nbsp;&nbsp;<img src=\"/themes/passtrix/images/disabled_psync.gif\" onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Verify_Password_not_applicable") + "',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" >";
                                }
                                else {
                                    colValue = colValue+"&nbsp;&nbsp;<a href=\"javascript:;\" onClick=\"UnTip();centreMiniDialog('/VerifyPassword.cc?ACCID=" + accountId
                                                + "','title="+I18N.getMsg("java.GeneralTransformer.Verify_Password")+"',450);\"><img src=\"/themes/passtrix/images/psync.gif\" onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Verify_Password") + "',SHADOW,true,WIDTH,125,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" ></a>";
                                }
                            }
                            else
                            {
                                colValue = colValue+"&nbsp;&nbsp;<img src=\"/themes/passtrix/images/disabled_psync.gif\" onclick=\"javascript:showSlaveMessage();\" >";
                            }
                        }
                    } else {
                        // Any other access value allows a change. Certificate-type resources open
                        // ChangeCertificate instead of ChangePassword, and always get the
                        // not-applicable verify icon, without looking at the feature flag or slave
                        // mode.
                        boolean isCertificateEnabled = ResourceUtils.isCertificateType(osType);
                        if (isCertificateEnabled) {
                            colValue = "<a href=\"javascript:;\" onClick=\"UnTip();centreMiniDialog('/ChangeCertificate.cc?HOSTNAME=" + IAMEncoder.encodeURL(sysName)
                                    + "&USERACCOUNT=" + IAMEncoder.encodeURL(accountName)
                                    + "&UID=ResourceTabView"
                                    + "&ACCID=" + accountId
                                    + "','title="+I18N.getMsg(".index.Change_Password")+"',450);\"><img src=\"/themes/passtrix/images/change_password.gif\" style=\"margin-left:30px;\" onmouseover=\"Tip('" + I18N.getMsg(".index.Change_Password") + "',SHADOW,true,WIDTH,125,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\"></a>";
                            colValue = colValue + "&nbsp;&nbsp;<img src=\"/themes/passtrix/images/disabled_psync.gif\" onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Verify_Password_not_applicable") + "',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" >";
                        } else {
                            colValue = "<a href=\"javascript:;\" onClick=\"UnTip();centreMiniDialog('/ChangePassword.cc?HOSTNAME=" + IAMEncoder.encodeURL(sysName)
                                    + "&USERACCOUNT=" + IAMEncoder.encodeURL(accountName)
                                    + "&UID=PasswordTab"
                                    + "&ACCID=" + accountId
                                    + "','title="+I18N.getMsg(".index.Change_Password")+"',450);\"><img src=\"/themes/passtrix/images/change_password.gif\" style=\"margin-left:30px;\" onmouseover=\"Tip('" + I18N.getMsg(".index.Change_Password") + "',SHADOW,true,WIDTH,125,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\"></a>";
                            if (FeatureEditionMapper.featureEnabled((byte)28)) {
                                if (!ClientUtil.isSlave())
                                {
                                    if(osType.equals("Web Site Accounts") || syncType.equals("awsiam") || (syncType.equals("office365") && !ClientUtil.isWindows)) {
                                        colValue = colValue+"&nbsp;&nbsp;<img src=\"/themes/passtrix/images/disabled_psync.gif\" onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Verify_Password_not_applicable") + "',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" >";
                                    }
                                    else {
                                        colValue = colValue+"&nbsp;&nbsp;<a href=\"javascript:;\" onClick=\"UnTip();centreMiniDialog('/VerifyPassword.cc?ACCID=" + accountId
                                                        + "','title="+I18N.getMsg("java.GeneralTransformer.Verify_Password")+"',450);\"><img src=\"/themes/passtrix/images/psync.gif\" onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Verify_Password") + "',SHADOW,true,WIDTH,125,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" ></a>";
                                    }
                                }
                                else
                                {
                                    colValue = colValue+"&nbsp;&nbsp;<img src=\"/themes/passtrix/images/disabled_psync.gif\" onclick=\"javascript:showSlaveMessage();\" >";
                                }
                            }
                        }
                    }
                    columnProperties.put("VALUE", colValue);
                } else if (id.equals("5")) {
                    // Column "5", last access time. On MSSQL, getLastAcessedTime also treats its
                    // fixed timestamp strings as "not accessed"; other databases only replace a
                    // null or blank value with that message.
                    if (PersistenceHandler.isMSSQL) {
                        colValue = getLastAcessedTime(org_ColValue);
                    } else {
                        if (org_ColValue != null && !org_ColValue.trim().equals("")) {
                            colValue = org_ColValue;
                        } else {
                            colValue = I18N.getMsg("java.GeneralTransformer.Not_Accessed");
                        }
                    }
                    columnProperties.put("VALUE", colValue);
                } else if (id.equals("7")) {
                    // Column "7", auto-logon helper. The icon is active when the OS type has
                    // helpers or the resource URL looks like a web address, and is greyed with a
                    // "not configured" tooltip otherwise.
                    ArrayList autoLogon = PMPUtils.getAutoLogonHelper(osType, request);
                    boolean isAutoLogonEnabled = PMPUtils.isSettingEnabled("AUTOLOGONHELPER");
                    if (isAutoLogonEnabled == false) {
                        // When the AUTOLOGONHELPER setting is off, the list is cut down in place
                        // to the entries that also appear in the default remote connections, so
                        // only those keep the icon active.
                        autoLogon.retainAll(AutoLogonHelperUtil.getDefaultRemoteConnections());
                    }
                    if ((autoLogon != null && autoLogon.size() > 0) || (ClientUtil.validateInput("(?i)(http://|https://|ftp://|www\\.).*", resourceURL))) {
                        colValue = "<a href=\"javascript:;\" onClick=\"showAutoLogonHelper('/AutoLogonHelperList.cc?HOSTID=" + resourceId
                                + "&ACCID=" + accountId
                                + "&OSTYPE=" + IAMEncoder.encodeHTMLAttribute(osType)
                                + "','width=180,closeOnBodyClick=yes,title="+I18N.getMsg("jsp.admin.autologon.AutoLogonHelperView.Auto_Logon_Helper")+"','rdp_ico_" + rowIdx + "');\"><img src=\"/themes/passtrix/images/rdp_icon16.gif\" style=\"margin-left:22px;\" id=\"rdp_ico_" + rowIdx + "\"></a>";
                    } else {
                        colValue = "<img src=\"/themes/passtrix/images/rdp_dicon16.gif\" title=\"" +
                        I18N.getMsg("java.GeneralTransformer.Auto_logon_helper_not_configured") + "\" style=\"margin-left:22px;\">";
                    }
                    columnProperties.put("VALUE", colValue);
                } else if (id.equals("6")) {
                    // Column "6", resource URL. Only values that pass the web-address pattern
                    // become a clickable link; anything else is shown as encoded plain text.
                    if (ClientUtil.validateInput("(?i)(http://|https://|ftp://|www\\.).*", resourceURL)) {
                        // temp keeps the URL as stored. The displayed text, the title and the
                        // length check below all use temp, while resourceURL receives the
                        // placeholder substitutions.
                        String temp = resourceURL;
                        // %RESOURCE_NAME%, %DNS_NAME% and %ACCOUNT_NAME% are replaced in that
                        // order, each value first passed through ClientUtil.escapeString before
                        // replaceAll puts it in.
                        resourceURL = resourceURL.replaceAll("\\%RESOURCE_NAME\\%", ClientUtil.escapeString(sysName));
                        resourceURL = resourceURL.replaceAll("\\%DNS_NAME\\%", ClientUtil.escapeString(dnsName));
                        resourceURL = resourceURL.replaceAll("\\%ACCOUNT_NAME\\%", ClientUtil.escapeString(accountName));
                        boolean isPasswordAudit = false;
                        boolean retrievalReason = PMPUtils.isSettingEnabled("RETRIEVALREASON");
                        if (retrievalReason) {
                            retrievalReason = PMPUtils.isUserOptionEnabled(userID, "RETRIEVALREASON");
                        }
                        // Chooses the helpdesk variant of the client call, but only when the URL
                        // also carries a password placeholder.
                        boolean helpdeskRetrieve = HelpDeskUtil.isHelpDeskRetrieve(userID);
                        // A %PASSWORD% placeholder marks the click as a password access.
                        // isPasswordAudit is then passed as true to the client function, and the
                        // account's stored password is looked up through its password id and
                        // substituted. A missing password becomes "".
                        if (resourceURL.indexOf("%PASSWORD%") != -1) {
                            isPasswordAudit = true;
                            String passWD = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accountId));
                            passWD = (passWD == null) ? "" : passWD;
                            resourceURL = resourceURL.replaceAll("\\%PASSWORD\\%", ClientUtil.escapeString(passWD));
                        }
                        // URLs longer than 21 characters are shortened to their first 21
                        // characters plus "..." with the full URL in the title. For example, a
                        // 30-character URL shows 21 characters, while one of exactly 21 is shown
                        // whole.
                        if (temp.length() > 21) {
                            String trimMsg = IAMEncoder.encodeHTMLAttribute(temp.substring(0, 21)) + "...";
                            // invokeURLwithReasonHelpDesk is used only when the user is a helpdesk
                            // retriever and the URL contains %PASSWORD%; every other link calls
                            // invokeURLwithReason with the same arguments.
                            if (helpdeskRetrieve && isPasswordAudit)
                            {
                                // The empty hidden input and the span share the row index in their
                                // ids, resource_url_hidden<row> and resource_url_id<row>, and both
                                // ids are passed to the client function so it can work on this row
                                // only.
                                colValue = "<input type=\"hidden\" id=\"resource_url_hidden" + rowIdx + "\" value=\"\"> <span id=\"resource_url_id" + rowIdx + "\"  class=\"blueLinks\" title=\"" + IAMEncoder.encodeHTMLAttribute(temp) +"\">" + "<a href=\"#\" onClick=\"invokeURLwithReasonHelpDesk('resource_url_hidden" + rowIdx + "'," + isPasswordAudit + "," + resourceId + "," + accountId + "," + retrievalReason + ",'resource_url_id" + rowIdx + "');\">" + trimMsg + "</a></span>";
                            }
                            else
                            {
                                colValue = "<input type=\"hidden\" id=\"resource_url_hidden" + rowIdx + "\" value=\"\"> <span id=\"resource_url_id" + rowIdx + "\"  class=\"blueLinks\" title=\"" + IAMEncoder.encodeHTMLAttribute(temp) +"\">" + "<a href=\"#\" onClick=\"invokeURLwithReason('resource_url_hidden" + rowIdx + "'," + isPasswordAudit + "," + resourceId + "," + accountId + "," + retrievalReason + ",'resource_url_id" + rowIdx + "');\">" + trimMsg + "</a></span>";
                            }
                        } else {
                            if (helpdeskRetrieve && isPasswordAudit)
                            {
                                colValue = "<input type=\"hidden\" id=\"resource_url_hidden" + rowIdx + "\" value=\"\"> <span id=\"resource_url_id" + rowIdx + "\"  class=\"blueLinks\">" + "<a href=\"#\" onClick=\"invokeURLwithReasonHelpDesk('resource_url_hidden" + rowIdx + "'," + isPasswordAudit + "," + resourceId + "," + accountId + "," + retrievalReason + ",'resource_url_id" + rowIdx + "');\">" + IAMEncoder.encodeHTMLAttribute(temp) + "</a></span>";
                            }
                            else
                            {
                                colValue = "<input type=\"hidden\" id=\"resource_url_hidden" + rowIdx + "\" value=\"\"> <span id=\"resource_url_id" + rowIdx + "\"  class=\"blueLinks\">" + "<a href=\"#\" onClick=\"invokeURLwithReason('resource_url_hidden" + rowIdx + "'," + isPasswordAudit + "," + resourceId + "," + accountId + "," + retrievalReason + ",'resource_url_id" + rowIdx + "');\">" + IAMEncoder.encodeHTMLAttribute(temp) + "</a></span>";
                            }
                            }
                    } else {
                        colValue = IAMEncoder.encodeHTMLAttribute(resourceURL);
                    }
                    columnProperties.put("VALUE", colValue);
                    // LINK is cleared so the link built above is the only one in the cell.
                    columnProperties.put("LINK", null);
                } else if (id.equals("11")) {
                    // Column "11", favourite toggle. Export requests get an empty cell. On pages,
                    // the favourite state comes from PasswordUtils for this account and user.
                    org_ColValue = accountName;
                    if ((URI != null && URI.endsWith("pdf")) || URI.endsWith("csv") || URI.endsWith("xls")) {
                        colValue = "";
                    } else {
                       boolean isFavourite = PasswordUtils.isFavouritePassword(accountId, userID);
                       if(isFavourite) {
                            // The onClick argument is the state to switch to: false removes a
                            // favourite, true marks one. The span id fav_pass_id_<row> lets the
                            // client script swap the icon afterwards.
                            colValue = "<span id=\"fav_pass_id_"+rowIdx+"\" class=\"hand\"><img src=\"/themes/passtrix/images/favourite_pwd.gif\" onClick=\"setFavouritePassword(" + accountId + "," + rowIdx + ",false);\" title=\""+I18N.getMsg("java.GeneralTransformer.Remove_from_favourites")+"\"></span>";
                       } else {
                            colValue = "<span id=\"fav_pass_id_"+rowIdx+"\" class=\"hand\"><img src=\"/themes/passtrix/images/unfavourite_pwd.gif\" onClick=\"setFavouritePassword(" + accountId + "," + rowIdx + ",true);\"  title=\""+I18N.getMsg("java.GeneralTransformer.Mark_as_favourite")+"\"></span>";
                       }
                    }
                    columnProperties.put("VALUE", colValue);
                } else if (id.equals("12")) {
                    // Column "12", edit links for the resource and the account. The role name is
                    // compared with equals below, so getRoleName must return a non-null name on
                    // this path.
                    String roleName = PersistenceHandler.getRoleName(userID);
                    // Editing needs the access value to be the user's own id, "owned" or
                    // "complete", and the role to be neither "Password User" nor "Password
                    // Auditor". The GroupPasswords clause is already covered by the plain
                    // "complete" test.
                    if (accInfo != null && (accInfo.equals(userID.toString()) || accInfo.equals("owned") || accInfo.equals("complete") || (viewName.startsWith("GroupPasswords") && accInfo.equals("complete"))) && (!roleName.equals("Password User")) && (!roleName.equals("Password Auditor"))) {
                        // On this path the EditResources query values are encoded with
                        // ClientUtil.EncodeString; the password home branch builds the same URL
                        // with IAMEncoder.encodeURL instead.
                        String url = "/EditResources.cc?RESOURCEID=" + resourceId + "&RESOURCENAME=" + ClientUtil.EncodeString(sysName) + "&DNSNAME=" + ClientUtil.EncodeString(dnsName) + "&DEPT=" + ClientUtil.EncodeString(dept) + "&LOCATION=" + ClientUtil.EncodeString(location) + "&RESOURCEDESC=" + ClientUtil.EncodeString(sysDesc) + "&OS=" + ClientUtil.EncodeString(osType) + "&RESOURCEURL=" + ClientUtil.EncodeString(resourceURL);
                        String accUrl = "";
                        String labelName = I18N.getMsg("java.CriteriaGroup.User_Account");
                        // The dialog title and tooltip say License Store, File Store or Key Store
                        // for those OS types, and fall back to the user-account label for all
                        // others.
                        if (osType != null && osType.equals("License Store")) {
                            labelName = I18N.getMsg("java.GeneralTransformer.License_Store");
                        } else if (osType != null && osType.equals("File Store")) {
                            labelName = I18N.getMsg("java.GeneralTransformer.File_Store");
                        } else if (osType != null && osType.equals("Key Store")) {
                            labelName = I18N.getMsg("java.GeneralTransformer.Key_Store");
                        }
                        Properties props = new Properties();
                        // Any failure to load the extra account attributes is ignored here, and
                        // the edit link is built without them.
                        try{
                            props = getUserAccountAttributesList(accountId);
                        } catch(Exception e){
                        }
                        String appendAccAttrs = "";
                        // Every stored attribute is added to the EditAccount URL as &name=value.
                        // Only the value is URL-encoded. The order follows Properties enumeration,
                        // not the table's column order.
                        if (props != null) {
                            Enumeration propKeys = props.propertyNames();
                            while (propKeys.hasMoreElements()) {
                                String propKey = propKeys.nextElement().toString();
                                if (propKey != null && !propKey.equals("")) {
                                    String propValue = props.getProperty(propKey).toString();
                                    if (propValue != null) {
                                        appendAccAttrs = appendAccAttrs + "&" + propKey + "=" + IAMEncoder.encodeURL(propValue);
                                    }
                                }
                            }
                        }
                        colValue = "<a href=\"javascript:;\" onClick=\"centreDialog('" + url + "','title="+I18N.getMsg("java.GeneralTransformer.Edit_Resource")+"',580);\"><img src=\"/themes/passtrix/images/resource_edit.gif\" title=\"" +
                                    I18N.getMsg("java.GeneralTransformer.Edit_Resource") + "\"></a>";
                        // Edit-account dialog. It passes the row index, ids, names, notes and the
                        // extra attributes collected above, so the dialog can open already filled
                        // in.
                        colValue = colValue + "&nbsp;<a href=\"javascript:;\" onClick=\"centreMiniDialog('/EditAccount.cc?ID=" + rowIdx
                                + "&OSTYPE=" + ClientUtil.EncodeString(osType)
                                + "&ACCOUNTID=" + accountId
                                + "&RESOURCENAME=" + IAMEncoder.encodeURL(sysName)
                                + "&ACCOUNTNAME=" + IAMEncoder.encodeURL(accountName)
                                + "&NOTES=" + IAMEncoder.encodeURL(notes) + appendAccAttrs
                                + "','title="+I18N.getMsg("Edit")+" "+labelName+",closeButton=yes',600);\">" +
                                "<img src=\"/themes/passtrix/images/account_edit.gif\" border=0 title=\"" + I18N.getMsg("Edit") + " " + labelName + "\"></a>";
                    } else {
                        // Without edit permission, both icons are shown greyed, with no links.
                        colValue = "<img src=\"/themes/passtrix/images/resource_dedit.gif\" title=\"" +
                                    I18N.getMsg("java.GeneralTransformer.Edit_Resource") + "\">" +
                                    "&nbsp;<img src=\"/themes/passtrix/images/account_dedit.gif\" title=\"" +
                                    I18N.getMsg("java.GeneralTransformer.Edit_Account") + "\">";
                    }
                    columnProperties.put("VALUE", colValue);
                    columnProperties.put("ICON", null);
                    columnProperties.put("LINK", null);
                } else if (id.equals("13")) {
                    if ((URI != null && URI.endsWith("pdf")) || URI.endsWith("csv") || URI.endsWith("xls")) {
                        colValue = "";
                    } else {
                        String labelName = I18N.getMsg("java.ChartController.Password");
                        if (osType != null && osType.equals("License Store")) {
                            labelName = I18N.getMsg("java.AddAccountToGrpResources.License");
                        } else if (osType != null && osType.equals("File Store")) {
                            labelName = I18N.getMsg("java.AddAccountToGrpResources.File");
                        } else if (osType != null && osType.equals("Key Store")) {
                            labelName = I18N.getMsg("java.AddAccountToGrpResources.Key");
                        }
                        boolean isPasswordHistory = PMPUtils.isSettingEnabled("PASSWORDHISTORY");
                        if (isPasswordHistory) {
                            colValue = "<a href=\"javascript:;\" onClick=\"centreDialog('/ViewHistoryView.cc?ID=" + rowIdx + "&ACCOUNTID=" + accountId + "&ACCOUNTNAME=" + IAMEncoder.encodeURL(accountName) + "&RESOURCENAME=" + IAMEncoder.encodeURL(sysName) + "','title="+labelName+I18N.getMsg("java.GeneralTransformer._History")+",closeButton=yes,height=450',750);\">"
                                    + "<img src=\"/themes/passtrix/images/history_ico.gif\" border=0 style=\"margin-left:35px;\" title=\"" +labelName+I18N.getMsg("java.GeneralTransformer._History") + "\"></a>";
                        } else {
                            colValue = "<img src=\"/themes/passtrix/images/history_ico_disable.gif\" style=\"margin-left:35px;\" border=0 title=\"" +labelName+ I18N.getMsg("java.GeneralTransformer._History") + "\"></a>";
                        }
                    }
                    columnProperties.put("VALUE", colValue);
                }
                // Handled after the column-code branch and keyed on the column alias. For the
                // AccountShare column this replaces any VALUE written above.
                if (columnAlias != null && columnAlias.equals("AccountShare")) {
                    // Sharing needs the access value to be the user's id, "owned" or "complete",
                    // and the user must be neither guest nor auditor.
                    if (accInfo != null && (accInfo.equals(userID.toString()) || accInfo.equals("owned") || accInfo.equals("complete")) && (!(isGuest || isAuditor))) {
                            if (!ClientUtil.isSlave())
                            {
                                // ClientUtil.getUserPerf selects the AccountToUserShare_UserPerf
                                // endpoint for sharing with users; the user-group share link is
                                // the same in both cases.
                                if (!ClientUtil.getUserPerf()) {

                                    colValue = "<a href=\"javascript:;\" onClick=\"centreDialog('/AccountToUserShare.cc?ACCOUNTID=" + accountId
                                        + "&param=accountUserShare"
                                        + "','title=" + I18N.getMsg("java.GeneralTransformer.Share_password_to_users") + ",closeButton=yes',600);\">"
                                        + "<img src=\"/themes/passtrix/images/users_ico.gif\" border=0 title=\"" + I18N.getMsg("java.GeneralTransformer.Share_to_Users") + "\"></a>"
                                        + "<a href=\"javascript:;\" onClick=\"centreDialog('/AccountToUserGroupShare.cc?ACCOUNTID=" + accountId
                                        + "&param=accountUserGroupShare"
                                        + "','title=" + I18N.getMsg("java.GeneralTransformer.Share_password_to_users_groups") + ",closeButton=yes',600);\">"
                                        + "<img src=\"/themes/passtrix/images/users_group_ico.gif\" border=0 title=\"" + I18N.getMsg("java.GeneralTransformer.Share_to_User_Groups") + "\"></a>";
                                } else {
                                    colValue = "<a href=\"javascript:;\" onClick=\"centreDialog('/AccountToUserShare_UserPerf.cc?ACCOUNTID=" + accountId
                                        + "&param=accountUserShare"
                                        + "','title=" + I18N.getMsg("java.GeneralTransformer.Share_password_to_users") + ",closeButton=yes',600);\">"
                                        + "<img src=\"/themes/passtrix/images/users_ico.gif\" border=0 title=\"" + I18N.getMsg("java.GeneralTransformer.Share_to_Users") + "\"></a>"
                                        + "<a href=\"javascript:;\" onClick=\"centreDialog('/AccountToUserGroupShare.cc?ACCOUNTID=" + accountId
                                        + "&param=accountUserGroupShare"
                                        + "','title=" + I18N.getMsg("java.GeneralTransformer.Share_password_to_users_groups") + ",closeButton=yes',600);\">"
                                        + "<img src=\"/themes/passtrix/images/users_group_ico.gif\" border=0 title=\"" + I18N.getMsg("java.GeneralTransformer.Share_to_User_Groups") + "\"></a>";
                                    }
                            }
                            else
                             {
                                // In slave mode both share icons are greyed and call
                                // showSlaveMessage when clicked.
                                colValue = "<img src=\"/themes/passtrix/images/users_disabled.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Slave_cannot_perform_this_action")+"\" onClick=\"showSlaveMessage();\"> <img src=\"/themes/passtrix/images/users_group_disabled.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Slave_cannot_perform_this_action")+"\" onClick=\"showSlaveMessage();\">";
                             }
                    } else {
                        // Users without sharing rights get both share icons greyed, with no click
                        // action.
                        colValue = "<img src=\"/themes/passtrix/images/users_disabled.gif\" title=\"" + I18N.getMsg("java.GeneralTransformer.Share_password_to_users") + "\" > <img src=\"/themes/passtrix/images/users_group_disabled.gif\" title=\"" + I18N.getMsg("java.GeneralTransformer.Share_to_User_Groups") + "\" >";
                    }
                    columnProperties.put("VALUE", colValue);
                }
            } else if (viewName != null && (viewName.startsWith("ResourceHomeView") || viewName.startsWith("ResourceGroupHomeFilter"))) {
                // Second view group: resource lists and resource group filters. Here a row is a
                // resource, and the column codes mean different things than in the password views.
                super.renderCell(transformerContext);
                TableTransformerContext tableContext = (TableTransformerContext) transformerContext;
                String columnAlias = (String) transformerContext.getColumnConfigRow().get("COLUMNALIAS");
                HashMap columnProperties = tableContext.getRenderedAttributes();
                int rowIdx = transformerContext.getRowIndex();
                String id = (String) columnProperties.get("ICON");
                // An absent ICON becomes "", so the equals checks below run without a null check
                // and simply match nothing.
                id = id == null ? "" : id;
                // When menuID is set, this column's renderer configuration is switched to the
                // MenuPopupTooltip tooltip with the menupopupimg class.
                if (menuID != null) {
                    HashMap columnProperties1 = tableContext.getRendererConfigProps();
                    columnProperties1.put("TOOLTIPNAME", "MenuPopupTooltip");
                    columnProperties1.put("CSSCLASS_MENUPOPUPCOLUMN", "menupopupimg");
                }
                String accInfo = null;
                // Same database-dependent derivation of access as in the password views. The one
                // difference is in the final fallback: on databases other than MSSQL and
                // PostgreSQL, a non-String PTRX_ATYPE is treated as "complete".
                if (PersistenceHandler.isMSSQL) {
                    if (transformerContext.getAssociatedPropertyValue("SAT") != null) {
                        accInfo = transformerContext.getAssociatedPropertyValue("SAT").toString();
                        accInfo = getAccessType(accInfo);
                    } else {
                        accInfo = (String) transformerContext.getAssociatedPropertyValue("PTRX_ATYPE");
                    }
                } else if (PersistenceHandler.isPGSQL) {
                    if (transformerContext.getAssociatedPropertyValue("PTRX_ATYPE") instanceof Integer) {
                        accInfo = (((Integer) transformerContext.getAssociatedPropertyValue("PTRX_ATYPE")).toString());
                        accInfo = getAccessType(accInfo);
                    } else if (transformerContext.getAssociatedPropertyValue("PTRX_ATYPE") instanceof Long) {
                        accInfo = (((Long) transformerContext.getAssociatedPropertyValue("PTRX_ATYPE")).toString());
                        accInfo = getAccessType(accInfo);                    
                    } else {
                        accInfo = (String) transformerContext.getAssociatedPropertyValue("PTRX_ATYPE");
                    }                    
                } else {
                    if (transformerContext.getAssociatedPropertyValue(iPTRX_ATYPE) instanceof String) {
                        accInfo = (String) transformerContext.getAssociatedPropertyValue(iPTRX_ATYPE);
                    } else {
                        accInfo = transformerContext.getAssociatedPropertyValue(iPTRX_ATYPE).toString();
                        accInfo = "complete";
                    }
                }
                Long resourceId = (Long) transformerContext.getAssociatedPropertyValue(iPTRX_RID);
                Object sysNameObj = transformerContext.getAssociatedPropertyValue(iPTRX_RNAME);
                String sysName =  (sysNameObj != null)?MSPUtil.getStringForSCharColumn(sysNameObj,resourceId,"RESOURCEID"):"";
                String sysDesc = (String) transformerContext.getAssociatedPropertyValue(iPTRX_DESC);
                Long accountId = (Long) transformerContext.getAssociatedPropertyValue(iPTRX_AID);
                String osType = (String) transformerContext.getAssociatedPropertyValue(iPTRX_OSTYPE);
                ResourceUtils.getSyncType(osType);
                String location = (String) transformerContext.getAssociatedPropertyValue(iPTRX_LOTN);
                String dept = (String) transformerContext.getAssociatedPropertyValue(iPTRX_DEPT);
                String resourceURL = (String) transformerContext.getAssociatedPropertyValue(iPTRX_RURL);
                resourceURL = (resourceURL == null) ? "" : resourceURL;
                // The account name and DNS name are looked up by id here rather than read from the
                // row, so each cell in this branch makes these lookups.
                String accountName = PMPUtils.getAccountName(accountId);
                String dnsName = ResourceUtils.getDNSName(resourceId);
                String URI = request.getRequestURI();
                columnProperties.put("ICON", null);
                String colValue = "";
                String org_ColValue = "";
                // For column "5" a missing VALUE leaves org_ColValue as ""; the other columns copy
                // VALUE as it is, possibly null.
                if (id.equals("5")) {
                    String ts = (String) columnProperties.get("VALUE");
                    if (ts != null) {
                        org_ColValue = ts;
                    }
                } else {
                    org_ColValue = (String) columnProperties.get("VALUE");
                }
                // Column "1", resource name. The icon is chosen by the same access order as in the
                // password views, and a popup icon opening ResourceDetails is appended after the
                // name.
                if (id.equals("1")) {
                    org_ColValue = ((URI != null && URI.endsWith("pdf")) || URI.endsWith("csv") || URI.endsWith("xls")) ? sysName : IAMEncoder.encodeHTMLAttribute(sysName);
                   if (viewName.startsWith("GroupPasswords") && accInfo != null && accInfo.equals("complete")) {
                        colValue = "<img src=\"themes/passtrix/images/resource_ico.gif\" " + "class=\"menuItemImage\">" + org_ColValue;
                   } else if (isGuest || isAuditor) {
                        colValue = "<img src=\"themes/passtrix/images/resource_ico.gif\" " + "class=\"menuItemImage\">" + org_ColValue;
                   } else if((accInfo != null && accInfo.equals(userID.toString()))  || ((accInfo != null && accInfo.equals("owned")))) {
                        colValue = "<img src=\"themes/passtrix/images/resource_ico.gif\" " + "class=\"menuItemImage\">" + org_ColValue;
                   }
                   else if (accInfo != null && accInfo.equals("complete")) {
                        colValue = "<img src=\"themes/passtrix/images/resource_ico.gif\" " + "class=\"menuItemImage\">" + org_ColValue;
                    } else if (accInfo != null && accInfo.equals("group")) {
                        colValue = "<img src=\"themes/passtrix/images/resource_ico.gif\" " + "class=\"menuItemImage\">" + org_ColValue;
                    } else {
                        colValue = "<img src=\"themes/passtrix/images/share.gif\" " + "class=\"menuItemImage\">" + org_ColValue;
                    }
                    colValue = colValue + "<a href=\"#\"  style=\"cursor:pointer;\" onClick=\"centreDialog('/ResourceDetails.cc?ROWID=" + rowIdx
                            + "&RESOURCEID=" + resourceId
                            + "&ACCNAME=" + IAMEncoder.encodeURL(accountName)
                            + "&RESOURCENAME=" + IAMEncoder.encodeURL(sysName)
                            + "&RESOURCEDESC=" + IAMEncoder.encodeURL(sysDesc)
                            + "&ACCOUNTID=" + accountId
                            + "&OSTYPE=" + IAMEncoder.encodeURL(osType) + "','title="+I18N.getMsg("jsp.resources.CreateResource.Resource_Details")+",closeOnEscKey=no,closeButton=no',650);\" title=\""+I18N.getMsg("java.GeneralTransformer.View_resource_details")+"\">" + "<img src=\"themes/passtrix/images/popup.gif\" " + "class=\"menuItemImage\"></a>";
                    if (rowIdx == 0 && browserType != null && (!browserType.equals("IE"))) {
                    }
                    // Export requests discard the icon and popup markup and get only the raw
                    // resource name.
                    if ((URI != null && URI.endsWith("pdf")) || URI.endsWith("csv") || URI.endsWith("xls")) {
                        colValue = org_ColValue;
                    }
                    columnProperties.put("VALUE", colValue);
                } else if (id.equals("8")) {
                    // Column "8", only the details popup icon, with the same ResourceDetails
                    // parameters as the resource-name column.
                    colValue = "&nbsp;&nbsp;<a href=\"#\"  style=\"cursor:pointer;\" onClick=\"centreDialog('/ResourceDetails.cc?ROWID=" + rowIdx
                            + "&RESOURCEID=" + resourceId
                            + "&ACCNAME=" + IAMEncoder.encodeURL(accountName)
                            + "&RESOURCENAME=" + IAMEncoder.encodeURL(sysName)
                            + "&RESOURCEDESC=" + IAMEncoder.encodeURL(sysDesc)
                            + "&ACCOUNTID=" + accountId
                            + "&OSTYPE=" + IAMEncoder.encodeURL(osType) + "','title="+I18N.getMsg("jsp.resources.CreateResource.Resource_Details")+",closeOnEscKey=no,closeButton=no',650);\" title=\""+I18N.getMsg("java.GeneralTransformer.View_resource_details")+"\">" + "<img src=\"themes/passtrix/images/popup.gif\" " + "class=\"menuItemImage\"></a>";
                    columnProperties.put("VALUE", colValue);
                } else if (id.equals("10")) {
                    // Column "10", description. It is truncated to 21 characters plus "..." beyond
                    // 20, exactly as in the password views.
                    if ((URI != null && URI.endsWith("pdf")) || URI.endsWith("csv") || URI.endsWith("xls")) {
                        colValue = sysDesc;
                    } else if (sysDesc != null && sysDesc.length() > 20) {
                        String trimMsg = IAMEncoder.encodeHTMLAttribute(sysDesc.substring(0, 21)) + "...";
                        String str = "<span onmouseover=\"Tip('"+IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(IAMEncoder.encodeHTML(sysDesc)))+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">" + trimMsg
                                + "</span>";
                        colValue = str;
                    } else {
                        colValue = IAMEncoder.encodeHTMLAttribute(sysDesc);
                    }
                    columnProperties.put("VALUE", colValue);
                } else if (id.equals("2")) {
                    // Column "2", OS type. It shows the 16-pixel icon from PMPUtils.getOsIcon
                    // followed by the encoded OS type name.
                    String osIcon = PMPUtils.getOsIcon(osType);
                    colValue = "<img src=\"" + osIcon + "\" width=\"16px\" height=\"16px\">" + IAMEncoder.encodeHTMLAttribute(osType);
                    columnProperties.put("VALUE", colValue);
                } else if (id.equals("5")) {
                    // Column "5", last access. The value is kept unless it is empty, and on MSSQL
                    // it goes through getLastAcessedTime.
                    colValue = org_ColValue;
                    if (PersistenceHandler.isMSSQL) {
                        colValue = getLastAcessedTime(org_ColValue);
                    } else {
                        if (org_ColValue == null || org_ColValue.trim().equals("")) {
                            colValue = I18N.getMsg("java.GeneralTransformer.Not_Accessed");
                        }
                    }
                    columnProperties.put("VALUE", colValue);
                } else if (id.equals("6")) {
                    // Column "6", resource URL. It follows the same pattern check, substitution,
                    // truncation and helpdesk rules as in the password views.
                    if (ClientUtil.validateInput("(?i)(http://|https://|ftp://|www\\.).*", resourceURL)) {
                        String temp = resourceURL;
                        resourceURL = resourceURL.replaceAll("\\%RESOURCE_NAME\\%", ClientUtil.escapeString(sysName));
                        resourceURL = resourceURL.replaceAll("\\%DNS_NAME\\%", ClientUtil.escapeString(dnsName));
                        resourceURL = resourceURL.replaceAll("\\%ACCOUNT_NAME\\%", ClientUtil.escapeString(accountName));
                        boolean isPasswordAudit = false;
                        boolean retrievalReason = PMPUtils.isSettingEnabled("RETRIEVALREASON");
                        if (retrievalReason) {
                            retrievalReason = PMPUtils.isUserOptionEnabled(userID, "RETRIEVALREASON");
                        }
                        boolean helpdeskRetrieve = HelpDeskUtil.isHelpDeskRetrieve(userID);
                        if (resourceURL.indexOf("%PASSWORD%") != -1) {
                            isPasswordAudit = true;
                            String passWD = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accountId));
                            passWD = (passWD == null) ? "" : passWD;
                            resourceURL = resourceURL.replaceAll("\\%PASSWORD\\%", ClientUtil.escapeString(passWD));
                        }
                        if (temp.length() > 21) {
                            String trimMsg = IAMEncoder.encodeHTMLAttribute(temp.substring(0, 21)) + "...";
                            if (helpdeskRetrieve && isPasswordAudit)
                            {
                                colValue = "<input type=\"hidden\" id=\"resource_url_hidden" + rowIdx + "\" value=\"\"> <span id=\"resource_url_id" + rowIdx + "\"  class=\"blueLinks\"  title=\"" + IAMEncoder.encodeHTMLAttribute(temp) + "\">" + "<a href=\"#\" onClick=\"invokeURLwithReasonHelpDesk('resource_url_hidden" + rowIdx + "'," + isPasswordAudit + "," + resourceId + "," + accountId + "," + retrievalReason + ",'resource_url_id" + rowIdx + "');\">" + trimMsg + "</a></span>";
                            }
                            else
                            {
                                colValue = "<input type=\"hidden\" id=\"resource_url_hidden" + rowIdx + "\" value=\"\"> <span id=\"resource_url_id" + rowIdx + "\"  class=\"blueLinks\"  title=\"" + IAMEncoder.encodeHTMLAttribute(temp) + "\">" + "<a href=\"#\" onClick=\"invokeURLwithReason('resource_url_hidden" + rowIdx + "'," + isPasswordAudit + "," + resourceId + "," + accountId + "," + retrievalReason + ",'resource_url_id" + rowIdx + "');\">" + trimMsg + "</a></span>";
                            }
                        } else {
                            if (helpdeskRetrieve && isPasswordAudit)
                            {
                                colValue = "<input type=\"hidden\" id=\"resource_url_hidden" + rowIdx + "\" value=\"\"> <span id=\"resource_url_id" + rowIdx + "\" class=\"blueLinks\">" + "<a href=\"#\" onClick=\"invokeURLwithReasonHelpDesk('resource_url_hidden" + rowIdx + "'," + isPasswordAudit + "," + resourceId + "," + accountId + "," + retrievalReason + ",'resource_url_id" + rowIdx + "');\">" + IAMEncoder.encodeHTMLAttribute(temp) + "</a></span>";
                            }
                            else
                            {
                                colValue = "<input type=\"hidden\" id=\"resource_url_hidden" + rowIdx + "\" value=\"\"> <span id=\"resource_url_id" + rowIdx + "\" class=\"blueLinks\">" + "<a href=\"#\" onClick=\"invokeURLwithReason('resource_url_hidden" + rowIdx + "'," + isPasswordAudit + "," + resourceId + "," + accountId + "," + retrievalReason + ",'resource_url_id" + rowIdx + "');\">" + IAMEncoder.encodeHTMLAttribute(temp) + "</a></span>";
                            }
                        }
                    } else {
                        colValue = IAMEncoder.encodeHTMLAttribute(resourceURL);
                    }
                    columnProperties.put("VALUE", colValue);
                    columnProperties.put("LINK", null);
                } else if (id.equals("7")) {
                    // Column "7", edit resource only. It uses the same permission test as the
                    // password views; no account edit link is added here.
                    String roleName = PersistenceHandler.getRoleName(userID);
                    if ((accInfo != null && (accInfo.equals(userID.toString()) || accInfo.equals("owned") || accInfo.equals("complete"))) && ((!roleName.equals("Password User")) && (!roleName.equals("Password Auditor")))) {
                        // In this branch every query value in the EditResources URL is encoded
                        // with IAMEncoder.encodeURL.
                        String url = "/EditResources.cc?RESOURCEID=" + resourceId + "&RESOURCENAME=" + IAMEncoder.encodeURL(sysName) + "&DNSNAME=" + IAMEncoder.encodeURL(dnsName) + "&DEPT=" + IAMEncoder.encodeURL(dept) + "&LOCATION=" + IAMEncoder.encodeURL(location) + "&RESOURCEDESC=" + IAMEncoder.encodeURL(sysDesc) + "&OS=" + IAMEncoder.encodeURL(osType) + "&RESOURCEURL=" + IAMEncoder.encodeURL(resourceURL);
                        String labelName = I18N.getMsg("java.CriteriaGroup.User_Account");
                        if (osType != null && osType.equals("License Store")) {
                            labelName = I18N.getMsg("java.GeneralTransformer.License_Store");
                        } else if (osType != null && osType.equals("File Store")) {
                            labelName = I18N.getMsg("java.GeneralTransformer.File_Store");
                        } else if (osType != null && osType.equals("Key Store")) {
                            labelName = I18N.getMsg("java.GeneralTransformer.Key_Store");
                        }
                        colValue = "<a href=\"javascript:;\" onClick=\"centreDialog('" + url + "','title="+I18N.getMsg("java.GeneralTransformer.Edit_Resource")+"',580);\"><img src=\"/themes/passtrix/images/resource_edit.gif\" title=\"" +
                                    I18N.getMsg("java.GeneralTransformer.Edit_Resource") + "\"></a>";
                    } else {
                        colValue = "<img src=\"/themes/passtrix/images/resource_dedit.gif\" title=\"" +
                                    I18N.getMsg("java.GeneralTransformer.Edit_Resource") + "\">";
                    }
                    columnProperties.put("VALUE", colValue);
                    columnProperties.put("ICON", null);
                    columnProperties.put("LINK", null);
                } else if (id.equals("14")) {
                    // Column "14", remote connection. The active auto-logon helper link, with
                    // OSTYPE WindowsResource, appears only when the resource's sync type is
                    // exactly "windows"; any other or null sync type gives the greyed icon.
                    String sync = PersistenceHandler.getSyncType(resourceId);
                    if ("windows".equals(sync)) {
                        colValue ="<a href=\"javascript:;\" onClick=\"showAutoLogonHelper('/AutoLogonHelperList.cc?HOSTID=" + resourceId
                                    + "&OSTYPE=" + IAMEncoder.encodeHTMLAttribute("WindowsResource")+"','width=180,closeOnBodyClick=yes,title="+I18N.getMsg("jsp.admin.autologon.AutoLogonHelperView.Auto_Logon_Helper")+"','rdp_ico_" + rowIdx + "');\"><img src=\"/themes/passtrix/images/rdp_icon16.gif\" id=\"rdp_ico_" + rowIdx+"\" style=\"margin-left:22px;\"></a>";
                    } else {
                      colValue = "<img src=\"/themes/passtrix/images/rdp_dicon16.gif\" title=\"" +
                       I18N.getMsg("java.ResourceTransformer.Option_available_only_for_windows") + "\" style=\"margin-left:22px;\">";
                    }
                    columnProperties.put("ICON", null);
                    columnProperties.put("VALUE", colValue);
                }
                // ResourceShare column under the ResourceActions menu. Users with rights get no
                // HTML here. Instead the attributes turn the cell into a menu popup.
                if (columnAlias !=null && columnAlias.equals("ResourceShare") && menuID != null && menuID.equals("ResourceActions")) {
                    if (accInfo != null && (accInfo.equals(userID.toString()) || accInfo.equals("owned") || accInfo.equals("complete")) && !isAuditor && !isGuest) {
                        if (!ClientUtil.isSlave()) {
                            // TOOLTIPNAME and MENUPOPUP leave VALUE untouched and hand rendering
                            // of the share actions to the menu popup.
                            columnProperties.put("TOOLTIPNAME", "MenuPopupTooltip");
                            columnProperties.put("MENUPOPUP", new String("true"));
                        } else {
                            // Slave mode replaces the popup with a greyed icon that calls
                            // showSlaveMessage.
                            colValue = "<img src=\"/themes/passtrix/images/menupopup_disabled.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Slave_cannot_perform_this_action")+"\" onClick=\"javascript:showSlaveMessage()\">";
                            columnProperties.put("ICON", null);
                            columnProperties.put("VALUE", colValue);
                        }
                    } else {
                        colValue = "&nbsp;&nbsp;<img src=\"/themes/passtrix/images/menupopup_disabled.gif\" title=\"" + I18N.getMsg("pmp.acd.Share") + "\">";
                        columnProperties.put("ICON", null);
                        columnProperties.put("VALUE", colValue);
                   }
                }else if (columnAlias.equals("Reports")) {
                    // Reports column, reached when the alias is not ResourceShare under
                    // ResourceActions. columnAlias is dereferenced directly here, so it must be
                    // non-null. Unlike sharing, auditors get the active report links and only
                    // guests are excluded.
                    if (accInfo != null && (accInfo.equals(userID.toString()) || accInfo.equals("owned") || accInfo.equals("complete")) && (!isGuest)) {
                        // The access snapshot dialog lists the users who can reach this resource;
                        // the other link opens the resource report in a centred popup window.
                        String url = "/ResourceAccessUsers.cc?RESOURCEID=" + resourceId;
                        colValue = "&nbsp;<a href=\"javascript:;\" onClick=\"centrePopup('/ResourceReportIndex.cc?VIEWNAME=ResourceReportView&RESOURCEID=" + resourceId  +"','res',950,610,'yes',1);\">"
                                    + "<img src=\"/themes/passtrix/images/resource_reports.gif\" border=0 title=\"" + I18N.getMsg("java.ReportUtil.Resource_report") + "\"></a>"
                                    + "&nbsp;&nbsp;<a href=\"javascript:;\" onClick=\"centreDialogWithHeight('" + url
                                    + "','title="+I18N.getMsg("java.GeneralTransformer.Resource_access_snapshot")+"','700','430');\">"
                                    + "<img src=\"/themes/passtrix/images/users_access.gif\" border=0 title=\"" + I18N.getMsg("java.GeneralTransformer.Access_snapshot") + "\"></a>";
                    } else {
                        colValue = "&nbsp;<img src=\"/themes/passtrix/images/resource_reports_disabled.gif\" border=0 title=\"" + I18N.getMsg("java.ReportUtil.Resource_report") + "\">"
                                    + "&nbsp;&nbsp;<img src=\"/themes/passtrix/images/users_access_disabled.gif\" border=0 title=\"" + I18N.getMsg("java.GeneralTransformer.Access_snapshot") + "\">";
                    }
                    columnProperties.put("ICON", null);
                    columnProperties.put("VALUE", colValue);
                }
            } else if (viewName != null && (viewName.startsWith("PasswordHomeView") || viewName.startsWith("PasswordGroupView"))) {
                // Third view group: password home and password group views. It reuses most of the
                // first group's columns under different codes, for example history is "8" here.
                super.renderCell(transformerContext);
                TableTransformerContext tableContext = (TableTransformerContext) transformerContext;
                HashMap columnProperties = tableContext.getRenderedAttributes();
                int rowIdx = transformerContext.getRowIndex();
                String id = (String) columnProperties.get("ICON");
                String columnAlias = (String) transformerContext.getColumnConfigRow().get("COLUMNALIAS");
                String accInfo = null;
                // Same database-dependent derivation of access as in the first view group.
                if (viewName.startsWith("PasswordHomeView") || viewName.startsWith("SharedGroupPasswords") || viewName.startsWith("PasswordGroupView")) {
                    if (PersistenceHandler.isMSSQL) {
                        if (transformerContext.getAssociatedPropertyValue("SAT") != null) {
                            accInfo = transformerContext.getAssociatedPropertyValue("SAT").toString();
                            accInfo = getAccessType(accInfo);
                        } else {
                            accInfo = (String) transformerContext.getAssociatedPropertyValue("PTRX_ATYPE");
                        }
                    } else if (PersistenceHandler.isPGSQL) {
                        if (transformerContext.getAssociatedPropertyValue("PTRX_ATYPE") instanceof Integer) { 
                            accInfo = (((Integer) transformerContext.getAssociatedPropertyValue("PTRX_ATYPE")).toString());
                            accInfo = getAccessType(accInfo);
                        } else if (transformerContext.getAssociatedPropertyValue("PTRX_ATYPE") instanceof Long) { 
                            accInfo = (((Long) transformerContext.getAssociatedPropertyValue("PTRX_ATYPE")).toString());
                            accInfo = getAccessType(accInfo);
                        } else  {                           
                            accInfo = (String) transformerContext.getAssociatedPropertyValue("PTRX_ATYPE");
                        }
                    } else {
                        accInfo = (String) transformerContext.getAssociatedPropertyValue(iPTRX_ATYPE);
                    }
                } else {
                    if (PersistenceHandler.isMSSQL) {
                        accInfo = "2";
                    } else {
                        accInfo = "readwrite";
                    }
                }
                Long resourceId = (Long) transformerContext.getAssociatedPropertyValue(iPTRX_RID);
                Long accountId = (Long) transformerContext.getAssociatedPropertyValue(iPTRX_AID);
                Object sysNameObj = transformerContext.getAssociatedPropertyValue(iPTRX_RNAME);
                String sysName =  (sysNameObj != null)?MSPUtil.getStringForSCharColumn(sysNameObj,resourceId,"RESOURCEID"):"";
                String sysDesc = (String) transformerContext.getAssociatedPropertyValue(iPTRX_DESC);
                String dnsName = (String) transformerContext.getAssociatedPropertyValue(iPTRX_DNSN);
                String location = (String) transformerContext.getAssociatedPropertyValue(iPTRX_LOTN);
                String dept = (String) transformerContext.getAssociatedPropertyValue(iPTRX_DEPT);
                Object accNameObj = transformerContext.getAssociatedPropertyValue(iPTRX_LNAME);
                String accountName = (accNameObj != null)?MSPUtil.getStringForSCharColumn(accNameObj,accountId,"ACCOUNTID"):"";
                String osType = (String) transformerContext.getAssociatedPropertyValue(iPTRX_OSTYPE);
                String syncType = ResourceUtils.getSyncType(osType);
                request.setAttribute("AUTO_RES_ID", resourceId);
                request.setAttribute("AUTO_ACC_ID", accountId);
                String resourceURL = (String) transformerContext.getAssociatedPropertyValue(iPTRX_RURL);
                resourceURL = (resourceURL == null) ? "" : resourceURL;
                String notes = (String) transformerContext.getAssociatedPropertyValue(iPTRX_NOTES);
                String URI = request.getRequestURI();
                // The password id and certificate check are looked up for every cell in this
                // branch. Only the change-password column reads the certificate flag.
                Long passwdId = PersistenceHandler.getPasswordId(accountId);
                boolean isCertificateEnabled = ResourceUtils.isCertificateType(osType);
                String fileName = "certificate";
                if (isCertificateEnabled) {
                    fileName = ResourceUtils.getCertificateFileName(passwdId);
                }
                columnProperties.put("ICON", null);
                String colValue = null;
                String org_ColValue = null;
                // As in the resource views, a missing VALUE for column "5" leaves org_ColValue
                // null here, because it started as null.
                if (id.equals("5")) {
                    String ts = (String) columnProperties.get("VALUE");
                    if (ts != null) {
                        org_ColValue = ts;
                    }
                } else {
                    org_ColValue = (String) columnProperties.get("VALUE");
                }
                // Column "2", account name with copy icon and details link. It uses the same
                // backslash doubling and notes tooltip as in the first view group.
                if (id.equals("2")) {
                    org_ColValue = accountName;
                    if ((URI != null && URI.endsWith("pdf")) || URI.endsWith("csv") || URI.endsWith("xls")) {
                        colValue = org_ColValue;
                    } else {
                        String iconText = "";
                        if (browserType != null && browserType.equals("IE")) {
                            iconText = "<img src=\"themes/passtrix/images/copy_password.gif\" "
                                    + "class=\"hand\" "
                                    + "onClick=\" CopyUserToClipBoard('" + IAMEncoder.encodeHTMLAttribute(org_ColValue.replaceAll("\\\\", "\\\\\\\\")) + "')\"  title=\""
                                    + I18N.getMsg("jsp.home.ResourceDetails.Copy_user_account_to_clipboard")
                                    + "\">";
                        } else {
                            if (rowIdx == 0) {
                                iconText = "<img src=\"themes/passtrix/images/copy_password.gif\" "
                                        + "class=\"hand\" "
                                        + "onClick=\" CopyUserToClipBoard('" + IAMEncoder.encodeHTMLAttribute(org_ColValue.replaceAll("\\\\", "\\\\\\\\")) + "')\"  title=\""
                                        + I18N.getMsg("jsp.home.ResourceDetails.Copy_user_account_to_clipboard")
                                        + "\">";
                            } else {
                                iconText = "<img src=\"themes/passtrix/images/copy_password.gif\" class=\"hand\" onClick=\" CopyUserToClipBoard('" + IAMEncoder.encodeHTMLAttribute(org_ColValue.replaceAll("\\\\", "\\\\\\\\")) + "')\"  title=\""
                                        + I18N.getMsg("jsp.home.ResourceDetails.Copy_user_account_to_clipboard")
                                        + "\">";
                            }
                        }
                        org_ColValue = IAMEncoder.encodeHTMLAttribute(org_ColValue);
                        if (notes != null && !notes.trim().equals("")) {
                            colValue = iconText
                                + "<a  href=\"#\" style=\"cursor:pointer;\" onmouseover=\"Tip('" +IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(IAMEncoder.encodeHTML(notes)))+ "',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" "
                                        + "onClick=\"centreDialog('/ResourceDetails.cc?ROWID=" + rowIdx
                                        + "&RESOURCEID=" + resourceId
                                        + "&ACCVIEW=ACCOUNTVIEW"
                                        + "&ACCNAME=" + IAMEncoder.encodeURL(accountName)
                                        + "&RESOURCENAME=" + IAMEncoder.encodeURL(sysName)
                                        + "&RESOURCEDESC=" + IAMEncoder.encodeURL(sysDesc)
                                        + "&ACCOUNTID=" + accountId
                                        + "&OSTYPE=" + IAMEncoder.encodeURL(osType) + "','title="
                                        + I18N.getMsg("jsp.resources.CreateResource.Resource_Details")
                                        + ",closeOnEscKey=no,closeButton=no',650);\">"
                                        + org_ColValue + "</a>";
                        } else {
                            colValue = iconText
                                + "<a  href=\"#\" style=\"cursor:pointer;\" onClick=\"centreDialog('/ResourceDetails.cc?ROWID=" + rowIdx
                                        + "&RESOURCEID=" + resourceId
                                        + "&ACCVIEW=ACCOUNTVIEW"
                                        + "&ACCNAME=" + IAMEncoder.encodeURL(accountName)
                                        + "&RESOURCENAME=" + IAMEncoder.encodeURL(sysName)
                                        + "&RESOURCEDESC=" + IAMEncoder.encodeURL(sysDesc)
                                        + "&ACCOUNTID=" + accountId
                                        + "&OSTYPE=" + IAMEncoder.encodeURL(osType) + "','title="
                                        + I18N.getMsg("jsp.resources.CreateResource.Resource_Details")
                                        + ",closeOnEscKey=no,closeButton=no',650);\">"
                                        + org_ColValue + "</a>";
                        }
                    }
                    columnProperties.put("VALUE", colValue);
                } else if (id.equals("7")) {
                    // Column "7", auto-logon helper. It follows the same setting and web-address
                    // rules as in the first view group.
                    ArrayList autoLogon = PMPUtils.getAutoLogonHelper(osType, request);
                    boolean isAutoLogonEnabled = PMPUtils.isSettingEnabled("AUTOLOGONHELPER");
                    if (isAutoLogonEnabled == false) {
                        autoLogon.retainAll(AutoLogonHelperUtil.getDefaultRemoteConnections());
                    }
                    if ((autoLogon != null && autoLogon.size() > 0) || (ClientUtil.validateInput("(?i)(http://|https://|ftp://|www\\.).*", resourceURL))) {
                        colValue = "<a href=\"javascript:;\" onClick=\"showAutoLogonHelper('/AutoLogonHelperList.cc?HOSTID=" + resourceId
                                + "&ACCID=" + accountId
                                + "&OSTYPE=" + IAMEncoder.encodeHTMLAttribute(osType)
                                + "','width=180,closeOnBodyClick=yes,title="+I18N.getMsg("jsp.admin.autologon.AutoLogonHelperView.Auto_Logon_Helper")+"','rdp_ico_" + rowIdx + "');\"><img src=\"/themes/passtrix/images/rdp_icon16.gif\" id=\"rdp_ico_" + rowIdx + "\" style=\"margin-left:22px;\"></a>";
                    } else {
                        colValue = "<img src=\"/themes/passtrix/images/rdp_dicon16.gif\" title=\"" +
                        I18N.getMsg("java.GeneralTransformer.Auto_logon_helper_not_configured") + "\" style=\"margin-left:22px;\">";
                    }
                    columnProperties.put("VALUE", colValue);
                } else if (id.equals("3")) {
                    // Column "3", password retrieval. It builds the same pass card link,
                    // certificate icon and access-control span as in the first view group.
                    String link = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + "/GetPassCard.cc?ACCOUNTID=" + accountId;
                    boolean isX509Certificate = ResourceUtils.isX509Certificate(accountId);
                    String iconTxt = "";
                    boolean retrievalReason = PMPUtils.isSettingEnabled("RETRIEVALREASON");
                    if (retrievalReason) {
                        retrievalReason = PMPUtils.isUserOptionEnabled(userID, "RETRIEVALREASON");
                    }
                    String viewCertificate = "<a href=\"javascript:;\" onClick=\"UnTip();viewCertificate(" + resourceId + "," + accountId + "," + retrievalReason + ");\">" + 
                                             "<img src=\"/themes/passtrix/images/certificate-icon.png\" " +
                                             "onmouseover=\"Tip('"+I18N.getMsg("pmp.vct.View_Certificate_Details")+"',SHADOW,true,WIDTH,125,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\"></a>";
                    if (browserType != null && browserType.equals("IE")) {
                        iconTxt = "<img src=\"themes/passtrix/images/copy_link.jpg\" class=\"hand\" onClick=\" CopyUserToClipBoardPasscard('" + link + "')\"  title=\""
                                + I18N.getMsg("jsp.home.ResourceDetails.Copy_user_link_to_clipboard")
                                + "\">";
                    } else {
                        if (rowIdx == 0) {
                            iconTxt = "<img src=\"themes/passtrix/images/copy_link.jpg\" class=\"hand\" onClick=\" CopyUserToClipBoardPasscard('" + link + "')\"  title=\""
                                + I18N.getMsg("jsp.home.ResourceDetails.Copy_user_link_to_clipboard")
                                + "\">";
                        } else {
                            iconTxt = "<img src=\"themes/passtrix/images/copy_link.jpg\" class=\"hand\" onClick=\" CopyUserToClipBoardPasscard('" + link + "')\"  title=\""
                                + I18N.getMsg("jsp.home.ResourceDetails.Copy_user_link_to_clipboard")
                                + "\">";
                        }
                    }
                    ArrayList autoLogon = PMPUtils.getAutoLogonHelper(osType, request);
                    boolean isUserCheck = (((isGuest||isAuditor) && ((autoLogon != null && autoLogon.size() > 0) || (ClientUtil.validateInput("(?i)(http://|https://|ftp://|www\\.).*", resourceURL)))));
                    colValue = AccessControlUtils.getAccessControlStatus(userID, resourceId, accountId, rowIdx, sysName, accountName, osType, isUserCheck, false, request);
                    colValue = "<span id=\"PasswordRetreival_" + rowIdx + "\">" + colValue + "</span>";
                    columnProperties.put("ICON", null);
                    if (isX509Certificate) {
                        columnProperties.put("VALUE", iconTxt + viewCertificate + colValue);
                    } else {
                        columnProperties.put("VALUE", iconTxt + colValue);
                    }
                } else if (id.equals("4")) {
                    // Column "4". The order of checks differs from the first view group: null
                    // access gives the change link, "readonly" or "0" the disabled image, a
                    // non-certificate resource the change link, and only a certificate resource
                    // that passed those checks reaches ChangeCertificate.
                    if ((URI != null && URI.endsWith("pdf")) || URI.endsWith("csv") || URI.endsWith("xls")) {
                        colValue = "";
                    } else if (accInfo == null) {
                        colValue = "<a href=\"javascript:;\" onClick=\"UnTip();centreMiniDialog('/ChangePassword.cc?HOSTNAME=" + IAMEncoder.encodeURL(sysName)
                                + "&USERACCOUNT=" + IAMEncoder.encodeURL(accountName)
                                + "&UID=PasswordTab"
                                + "&ACCID=" + accountId
                                + "','title="+I18N.getMsg(".index.Change_Password")+"',450);\"><img src=\"/themes/passtrix/images/change_password.gif\" style=\"margin-left:30px;\" onmouseover=\"Tip('" + I18N.getMsg(".index.Change_Password") + "',SHADOW,true,WIDTH,125,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\"></a>";
                        if (FeatureEditionMapper.featureEnabled((byte)28)) {
                            if (!ClientUtil.isSlave()) {
                                if(osType.equals("Web Site Accounts") || syncType.equals("awsiam") ||  (syncType.equals("office365") && !ClientUtil.isWindows)) {
                                    colValue = colValue+"&nbsp;&nbsp;<img src=\"/themes/passtrix/images/disabled_psync.gif\" onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Verify_Password_not_applicable") + "',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" >";
                                }
                                else {
                                    colValue = colValue+"&nbsp;&nbsp;<a href=\"javascript:;\" onClick=\"UnTip();centreMiniDialog('/VerifyPassword.cc?ACCID=" + accountId
                                                + "','title="+I18N.getMsg("java.GeneralTransformer.Verify_Password")+"',450);\"><img src=\"/themes/passtrix/images/psync.gif\" onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Verify_Password") + "',SHADOW,true,WIDTH,125,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" ></a>";
                                }
                            } else {
                                colValue = colValue+"&nbsp;&nbsp;<img src=\"/themes/passtrix/images/disabled_psync.gif\" onclick=\"javascript:showSlaveMessage();\" >";
                            }
                        }
                    } else if (accInfo != null && (accInfo.equals("readonly") || accInfo.equals("0"))) {
                        colValue = "<img src=\"/themes/passtrix/images/change_pass_disabled.gif\" " + "title=\"" + I18N.getMsg("java.GeneralTransformer.Not_Permitted") + "\" style=\"margin-left:30px;\">";
                        if (FeatureEditionMapper.featureEnabled((byte)28)) {
                            if (!ClientUtil.isSlave()) {
                            if(osType.equals("Web Site Accounts") || syncType.equals("awsiam") || (syncType.equals("office365") && !ClientUtil.isWindows)) {
                                colValue = colValue+"&nbsp;&nbsp;<img src=\"/themes/passtrix/images/disabled_psync.gif\" onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Verify_Password_not_applicable") + "',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" >";
                            }
                            else {
                                colValue = colValue+"&nbsp;&nbsp;<a href=\"javascript:;\" onClick=\"UnTip();centreMiniDialog('/VerifyPassword.cc?ACCID=" + accountId
                                            + "','title="+I18N.getMsg("java.GeneralTransformer.Verify_Password")+"',450);\"><img src=\"/themes/passtrix/images/psync.gif\" onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Verify_Password") + "',SHADOW,true,WIDTH,125,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" ></a>";
                            }
                            }
                            else
                            {
                                colValue = colValue+"&nbsp;&nbsp;<img src=\"/themes/passtrix/images/disabled_psync.gif\" onclick=\"javascript:showSlaveMessage();\" >";
                            }
                        }
                    } else if (!isCertificateEnabled) {
                        colValue = "<a href=\"javascript:;\" onClick=\"UnTip();centreMiniDialog('/ChangePassword.cc?HOSTNAME=" + IAMEncoder.encodeURL(sysName)
                                + "&USERACCOUNT=" + IAMEncoder.encodeURL(accountName)
                                + "&UID=PasswordTab"
                                + "&ACCID=" + accountId
                                + "','title="+I18N.getMsg(".index.Change_Password")+"',450);\"><img src=\"/themes/passtrix/images/change_password.gif\" style=\"margin-left:30px;\" onmouseover=\"Tip('" + I18N.getMsg(".index.Change_Password") + "',SHADOW,true,WIDTH,125,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\"></a>";
                        if (FeatureEditionMapper.featureEnabled((byte)28)) {
                            if (!ClientUtil.isSlave())
                            {
                                if(osType.equals("Web Site Accounts") || syncType.equals("awsiam") || (syncType.equals("office365") && !ClientUtil.isWindows)) {
                                    colValue = colValue+"&nbsp;&nbsp;<img src=\"/themes/passtrix/images/disabled_psync.gif\" onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Verify_Password_not_applicable") + "',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" >";
                                }
                                else {
                                    colValue = colValue+"&nbsp;&nbsp;<a href=\"javascript:;\" onClick=\"UnTip();centreMiniDialog('/VerifyPassword.cc?ACCID=" + accountId
                                                + "','title="+I18N.getMsg("java.GeneralTransformer.Verify_Password")+"',450);\"><img src=\"/themes/passtrix/images/psync.gif\" onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Verify_Password") + "',SHADOW,true,WIDTH,125,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" ></a>";
                                }
                            }
                            else
                            {
                                colValue = colValue+"&nbsp;&nbsp;<img src=\"/themes/passtrix/images/disabled_psync.gif\" onclick=\"javascript:showSlaveMessage();\" >";
                            }
                        }
                    }
                    else {
                        // For certificate resources, verify is always greyed with the
                        // not-applicable tooltip, without looking at the feature flag or slave
                        // mode.
                        colValue = "<a href=\"javascript:;\" onClick=\"UnTip();centreMiniDialog('/ChangeCertificate.cc?HOSTNAME=" + IAMEncoder.encodeURL(sysName)
                                + "&USERACCOUNT=" + IAMEncoder.encodeURL(accountName)
                                + "&UID=ResourceTabView"
                                + "&ACCID=" + accountId
                                + "','title="+I18N.getMsg(".index.Change_Password")+"',450);\"><img src=\"/themes/passtrix/images/change_password.gif\" style=\"margin-left:30px;\" onmouseover=\"Tip('" + I18N.getMsg(".index.Change_Password") + "',SHADOW,true,WIDTH,125,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\"></a>";
                        colValue = colValue+"&nbsp;&nbsp;<img src=\"/themes/passtrix/images/disabled_psync.gif\" onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Verify_Password_not_applicable") + "',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" >";
                    }
                    columnProperties.put("VALUE", colValue);
                } else if (id.equals("5")) {
                    // Column "5", last access. Same rules as in the resource views.
                    colValue = org_ColValue;
                    if (PersistenceHandler.isMSSQL) {
                        colValue = getLastAcessedTime(org_ColValue);
                    } else {
                        if (org_ColValue == null || org_ColValue.trim().equals("")) {
                            colValue = I18N.getMsg("java.GeneralTransformer.Not_Accessed");
                        }
                    }
                    columnProperties.put("VALUE", colValue);
                }else if (id.equals("11")) {
                    // Column "11", favourite toggle. Same as in the first view group, including
                    // the empty cell on export.
                    if ((URI != null && URI.endsWith("pdf")) || URI.endsWith("csv") || URI.endsWith("xls")) {
                        colValue = "";
                    } else {
                       boolean isFavourite = PasswordUtils.isFavouritePassword(accountId, userID);
                       if(isFavourite) {
                            colValue = "<span id=\"fav_pass_id_"+rowIdx+"\" class=\"hand\"><img src=\"/themes/passtrix/images/favourite_pwd.gif\" onClick=\"setFavouritePassword(" + accountId + "," + rowIdx + ",false);\" title=\""+I18N.getMsg("java.GeneralTransformer.Remove_from_favourites")+"\"></span>";
                       }
                       else {
                            colValue = "<span id=\"fav_pass_id_"+rowIdx+"\" class=\"hand\"><img src=\"/themes/passtrix/images/unfavourite_pwd.gif\" onClick=\"setFavouritePassword(" + accountId + "," + rowIdx + ",true);\"  title=\""+I18N.getMsg("java.GeneralTransformer.Mark_as_favourite")+"\"></span>";
                       }
                    }
                    columnProperties.put("VALUE", colValue);
                } else if (id.equals("12")) {
                    // Column "12", edit resource and account. It uses the role and access test of
                    // the first view group, without the GroupPasswords clause.
                    String roleName = PersistenceHandler.getRoleName(userID);
                    if ((accInfo != null && (accInfo.equals(userID.toString()) || accInfo.equals("owned") || accInfo.equals("complete"))) && ((!roleName.equals("Password User")) && (!roleName.equals("Password Auditor")))) {
                        String url = "/EditResources.cc?RESOURCEID=" + resourceId + "&RESOURCENAME=" + IAMEncoder.encodeURL(sysName) + "&DNSNAME=" + IAMEncoder.encodeURL(dnsName) + "&DEPT=" + IAMEncoder.encodeURL(dept) + "&LOCATION=" + IAMEncoder.encodeURL(location) + "&RESOURCEDESC=" + IAMEncoder.encodeURL(sysDesc) + "&OS=" + IAMEncoder.encodeURL(osType) + "&RESOURCEURL=" + IAMEncoder.encodeURL(resourceURL);
                        String accUrl = "";
                        String labelName = I18N.getMsg("java.CriteriaGroup.User_Account");
                        if (osType != null && osType.equals("License Store")) {
                            labelName = I18N.getMsg("java.GeneralTransformer.License_Store");
                        } else if (osType != null && osType.equals("File Store")) {
                            labelName = I18N.getMsg("java.GeneralTransformer.File_Store");
                        } else if (osType != null && osType.equals("Key Store")) {
                            labelName = I18N.getMsg("java.GeneralTransformer.Key_Store");
                        }
                        Properties props = new Properties();
                        // Unlike the first view group, a failure loading account attributes is
                        // printed here, but the link is still built without them.
                        try{
                            props = getUserAccountAttributesList(accountId);
                        }catch(Exception e){
                         e.printStackTrace();
                        }
                        String appendAccAttrs = "";
                        if (props != null) { 
                            Enumeration propKeys = props.propertyNames();
                            while (propKeys.hasMoreElements()) {
                                String propKey = propKeys.nextElement().toString();
                                if (propKey != null && !propKey.equals("")) {
                                    String propValue = props.getProperty(propKey).toString();
                                    if (propValue != null) {
                                        appendAccAttrs = appendAccAttrs + "&" + propKey + "=" + IAMEncoder.encodeURL(propValue);
                                    }
                                }
                            }
                        }
                        colValue = "<a href=\"javascript:;\" onClick=\"centreDialog('" + url + "','title="+I18N.getMsg("java.GeneralTransformer.Edit_Resource")+"',580);\"><img src=\"/themes/passtrix/images/resource_edit.gif\" title=\"" +
                                    I18N.getMsg("java.GeneralTransformer.Edit_Resource") + "\"></a>";
                        // OSTYPE is encoded with IAMEncoder.encodeURL here, where the first view
                        // group uses ClientUtil.EncodeString.
                        colValue = colValue + "&nbsp;<a href=\"javascript:;\" onClick=\"centreMiniDialog('/EditAccount.cc?ID=" + rowIdx
                                + "&OSTYPE=" + IAMEncoder.encodeURL(osType)
                                + "&ACCOUNTID=" + accountId
                                + "&RESOURCENAME=" + IAMEncoder.encodeURL(sysName)
                                + "&ACCOUNTNAME=" + IAMEncoder.encodeURL(accountName)
                                + "&NOTES=" + IAMEncoder.encodeURL(notes) + appendAccAttrs
                                + "','title="+I18N.getMsg("Edit")+" "+labelName+",closeButton=yes',600);\">" +
                                "<img src=\"/themes/passtrix/images/account_edit.gif\" border=0 title=\"" + I18N.getMsg("Edit") + " " + labelName + "\"></a>";
                    } else {
                        colValue = "<img src=\"/themes/passtrix/images/resource_dedit.gif\" title=\"" +
                                    I18N.getMsg("java.GeneralTransformer.Edit_Resource") + "\">" +
                                    "&nbsp;<img src=\"/themes/passtrix/images/account_dedit.gif\" title=\"" +
                                    I18N.getMsg("java.GeneralTransformer.Edit_Account") + "\">";
                    }
                    columnProperties.put("VALUE", colValue);
                    columnProperties.put("ICON", null);
                    columnProperties.put("LINK", null);
                } else if (id.equals("8")) {
                    // Column "8", password history. The label word follows the store type, and the
                    // link is active only when the PASSWORDHISTORY setting is on.
                    if ((URI != null && URI.endsWith("pdf")) || URI.endsWith("csv") || URI.endsWith("xls")) {
                        colValue = "";
                    } else {
                        String labelName = I18N.getMsg("java.ChartController.Password");
                        if (osType != null && osType.equals("License Store")) {
                            labelName = I18N.getMsg("java.AddAccountToGrpResources.License");
                        } else if (osType != null && osType.equals("File Store")) {
                            labelName = I18N.getMsg("java.AddAccountToGrpResources.File");
                        } else if (osType != null && osType.equals("Key Store")) {
                            labelName = I18N.getMsg("java.AddAccountToGrpResources.Key");
                        }
                        boolean isPasswordHistory = PMPUtils.isSettingEnabled("PASSWORDHISTORY");
                        if (isPasswordHistory) {
                            colValue = "<a href=\"javascript:;\" onClick=\"centreDialog('/ViewHistoryView.cc?ID=" + rowIdx + "&ACCOUNTID=" + accountId + "&ACCOUNTNAME=" + IAMEncoder.encodeURL(accountName) + "&RESOURCENAME=" + IAMEncoder.encodeURL(sysName) + "','title="+labelName+I18N.getMsg("java.GeneralTransformer._History")+",closeButton=yes,height=450',750);\">"
                                    + "<img src=\"/themes/passtrix/images/history_ico.gif\" border=0 style=\"margin-left:35px;\" title=\"" +labelName+I18N.getMsg("java.GeneralTransformer._History") + "\"></a>";
                        } else {
                            colValue = "<img src=\"/themes/passtrix/images/history_ico_disable.gif\" style=\"margin-left:35px;\" border=0 title=\"" +labelName+ I18N.getMsg("java.GeneralTransformer._History") + "\"></a>";
                        }
                    }
                    columnProperties.put("VALUE", colValue);
                }
                // AccountShare column. It follows the same rules as in the first view group and
                // overrides any VALUE set above.
                if (columnAlias != null && columnAlias.equals("AccountShare")) {
                    if (accInfo != null && (accInfo.equals(userID.toString()) || accInfo.equals("owned") || accInfo.equals("complete")) && (!(isGuest || isAuditor))) {
                            if (!ClientUtil.isSlave())
                            {
                                if (!ClientUtil.getUserPerf()) {

                                    colValue = "<a href=\"javascript:;\" onClick=\"centreDialog('/AccountToUserShare.cc?ACCOUNTID=" + accountId
                                        + "&param=accountUserShare"
                                        + "','title=" + I18N.getMsg("java.GeneralTransformer.Share_password_to_users") + ",closeButton=yes',600);\">"
                                        + "<img src=\"/themes/passtrix/images/users_ico.gif\" border=0 title=\"" + I18N.getMsg("java.GeneralTransformer.Share_to_Users") + "\"></a>"
                                        + "<a href=\"javascript:;\" onClick=\"centreDialog('/AccountToUserGroupShare.cc?ACCOUNTID=" + accountId
                                        + "&param=accountUserGroupShare"
                                        + "','title=" + I18N.getMsg("java.GeneralTransformer.Share_password_to_users_groups") + ",closeButton=yes',600);\">"
                                        + "<img src=\"/themes/passtrix/images/users_group_ico.gif\" border=0 title=\"" + I18N.getMsg("java.GeneralTransformer.Share_to_User_Groups") + "\"></a>";
                                } else {
                                    colValue = "<a href=\"javascript:;\" onClick=\"centreDialog('/AccountToUserShare_UserPerf.cc?ACCOUNTID=" + accountId
                                        + "&param=accountUserShare"
                                        + "','title=" + I18N.getMsg("java.GeneralTransformer.Share_password_to_users") + ",closeButton=yes',600);\">"
                                        + "<img src=\"/themes/passtrix/images/users_ico.gif\" border=0 title=\"" + I18N.getMsg("java.GeneralTransformer.Share_to_Users") + "\"></a>"
                                        + "<a href=\"javascript:;\" onClick=\"centreDialog('/AccountToUserGroupShare.cc?ACCOUNTID=" + accountId
                                        + "&param=accountUserGroupShare"
                                        + "','title=" + I18N.getMsg("java.GeneralTransformer.Share_password_to_users_groups") + ",closeButton=yes',600);\">"
                                        + "<img src=\"/themes/passtrix/images/users_group_ico.gif\" border=0 title=\"" + I18N.getMsg("java.GeneralTransformer.Share_to_User_Groups") + "\"></a>";
                                    }
                            }
                            else
                            {
                                colValue = "<img src=\"/themes/passtrix/images/users_disabled.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Slave_cannot_perform_this_action")+"\" onClick=\"showSlaveMessage();\"> <img src=\"/themes/passtrix/images/users_group_disabled.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Slave_cannot_perform_this_action")+"\" onClick=\"showSlaveMessage();\">";
                            }
                    } else {
                        colValue = "<img src=\"/themes/passtrix/images/users_disabled.gif\" title=\"" + I18N.getMsg("java.GeneralTransformer.Share_password_to_users") + "\" > <img src=\"/themes/passtrix/images/users_group_disabled.gif\" title=\"" + I18N.getMsg("java.GeneralTransformer.Share_to_User_Groups") + "\" >";
                    }
                    columnProperties.put("VALUE", colValue);
                }
            }
            else if("PassDashBrdUnsharedDetails".equals(viewName) || "XlsPassDashBrdUnsharedDetails".equals(viewName) || "PassDashBrdSyncDetails".equals(viewName) || "PassDashBrdExpDetails".equals(viewName) ||  "PassDashBrdViolDetails".equals(viewName))
            {
                // Dashboard drill-down views. Only columns "1", "10" and "2" are rewritten; the
                // others keep the default rendering.
                super.renderCell(transformerContext);
                TableTransformerContext tableContext = (TableTransformerContext) transformerContext;
                HashMap columnProperties = tableContext.getRenderedAttributes();
                transformerContext.getRowIndex();
                String org_ColValue = (String)columnProperties.get("VALUE");
                String colValue = null, id = (String)columnProperties.get("ICON");
                Long resourceId = (Long)transformerContext.getAssociatedPropertyValue("RESOURCEID");
                Object resNameObj = transformerContext.getAssociatedPropertyValue("RESOURCENAME");
                // The resource name is converted for every cell of these views, whichever column
                // is being rendered.
                String resName = MSPUtil.getStringForSCharColumn(resNameObj,resourceId,"RESOURCEID");

                if (id.equals("1"))
                {
                    // The Xls variant of the unshared view is a spreadsheet export, so it gets raw
                    // names; the HTML views get attribute-encoded names.
                    colValue = "XlsPassDashBrdUnsharedDetails".equals(viewName) ? resName : IAMEncoder.encodeHTMLAttribute(resName);
                    columnProperties.put("VALUE", colValue);
                    columnProperties.put("ICON", null);
                }
                if (id.equals("10"))
                {
                    Object accNameObj = transformerContext.getAssociatedPropertyValue("ACCOUNTNAME");
                    Long accId = (Long)transformerContext.getAssociatedPropertyValue("ACCOUNTID");
                    String accName = MSPUtil.getStringForSCharColumn(accNameObj,accId,"ACCOUNTID");
                    columnProperties.put("VALUE", "XlsPassDashBrdUnsharedDetails".equals(viewName) ? accName : IAMEncoder.encodeHTMLAttribute(accName));
                    columnProperties.put("ICON", null);
                }
                if (id.equals("2"))
                {
                    // Column "2" shows a per-resource count chosen by the view: expired,
                    // non-compliant or out-of-sync passwords, padded to line up under its header.
                    if("PassDashBrdExpDetails".equals(viewName))
                    {
                        colValue = "<span style=\"padding-left:45px;\">"+ResourceUtils.getResExpiredPasswords(resourceId)+"</span>";
                    }
                    else if("PassDashBrdViolDetails".equals(viewName))
                    {
                        colValue = "<span style=\"padding-left:45px;\">"+PMPUtils.getNonCompliantPasswords(resourceId)+"</span>";
                    }
                    else if("PassDashBrdSyncDetails".equals(viewName))
                    {
                        colValue = "<span style=\"padding-left:45px;\">"+PMPReportUtils.getOutOfSyncPasswords(resourceId)+"</span>";
                    }
                    // The unshared views match none of the three cases, so for column "2" there
                    // colValue stays null and VALUE is set to null.
                    columnProperties.put("VALUE", colValue);
                    columnProperties.put("ICON", null);
                }
            }
            else if("TreeHistory".equals(viewName))
            {
                // Tree history view. Cells are chosen by column alias rather than by an ICON code.
                super.renderCell(transformerContext);
                TableTransformerContext tableContext = (TableTransformerContext) transformerContext;
                HashMap<String, String> columnProperties = (HashMap<String, String>) (HashMap) tableContext.getRenderedAttributes();
                String user = (String) transformerContext.getAssociatedPropertyValue("MODIFIED_USER");
                // Unboxed straight into a long, so every row must carry a non-null VERSION_ID; a
                // null goes to the catch at the end of the method.
                long versionId = (Long) transformerContext.getAssociatedPropertyValue("VERSION_ID");
                String columnAlias = (String) transformerContext.getColumnConfigRow().get("COLUMNALIAS");
                String colValue = columnProperties.get("VALUE");
                if("MODIFIED_USER".equals(columnAlias))
                {
                   // Shows the audit name from PMPUtils.getUserAuditName, with the encoded login
                   // name in the hover title.
                   colValue = "<span title=\""+I18N.getMsg("java.GeneralTransformer.Login_name_")+""+IAMEncoder.encodeHTMLAttribute(user)+"\">"+PMPUtils.getUserAuditName(user)+"</span>";
                }
                if("Actions".equals(columnAlias)){
                    // The preview-and-revert icon opens GlobalTreeHistory for this row's
                    // VERSION_ID.
                    colValue = "<img src=\"/themes/passtrix/images/preview_revert.png\" title=\""+I18N.getMsg("pmp.acd.preview_and_revert")+"\" class=\"hand\" style=\"margin-left:36px;\" onClick=\"centreDialog('/GlobalTreeHistory.cc?VERSION_ID="+versionId+"','title="+I18N.getMsg("java.client.transformer.Global_Tree_Preview")+"',460);\">";
                }
                // Every column of this view has ICON cleared, and columns that are neither
                // MODIFIED_USER nor Actions get their own VALUE written back unchanged.
                columnProperties.put("ICON", null);
                columnProperties.put("VALUE", colValue);
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so one failing cell does not stop the rest of
            // the table from rendering.
            e.printStackTrace();
        }
    }

    /**
     * Returns the text shown for a last-access value. A null or blank value, or one containing
     * either of the two fixed timestamp strings checked below, becomes the localised "Not
     * Accessed" message; any other value is returned unchanged.
     */
    public static String getLastAcessedTime(String org_ColValue) throws Exception {
        String colValue = "";
        if (org_ColValue != null && !org_ColValue.trim().equals("")) {
            // indexOf allows the fixed strings to match anywhere inside a longer timestamp. The
            // first has two spaces and fits one timestamp format, the second fits another.
            if (org_ColValue.indexOf("Jan  1 1900") != -1 || org_ColValue.indexOf("1900-01-01") != -1) {
                colValue = I18N.getMsg("java.GeneralTransformer.Not_Accessed");
            } else {
                colValue = org_ColValue;
            }
        } else {
            colValue = I18N.getMsg("java.GeneralTransformer.Not_Accessed");
        }
        return colValue;
    }

    /**
     * Adjusts column header text. Password home views rename headers by the resource's OS type.
     * Resource group filters add a help icon to the ResourceShare header. All other views keep the
     * default header.
     */
    @Override
    public void renderHeader(TransformerContext transformerContext) 
    {
        try 
        {
            ViewContext vc = transformerContext.getViewContext();
            vc.getUniqueId();
            vc.getRequest();
            String viewName = vc.getModel().getViewName();
            String org_ColValue = "";
            String colValue = "";
            // columnAlias is read for every view but used only by the ResourceGroupHomeFilter
            // branch, which dereferences it and so needs it to be non-null.
            String columnAlias = (String) transformerContext.getColumnConfigRow().get("COLUMNALIAS");
            if ((viewName != null) && (viewName.startsWith("PasswordHomeView"))) {
                super.renderHeader(transformerContext);
                HashMap columnProperties = transformerContext.getRenderedAttributes();
                org_ColValue = (String) columnProperties.get("VALUE");
                // The resource id is read from the header context, and its OS type is fetched from
                // persistence to decide the wording below.
                Long resourceId = (Long) transformerContext.getAssociatedPropertyValue(iPTRX_RID);
                String osType = PersistenceHandler.getOSType(resourceId);
                ResourceUtils.isCertificateType(osType);
                
                // The three renames run one after another on the same value, and org_ColValue must
                // be non-null for the equals calls. For example, "User Account" on a File Store
                // becomes "File Name", and "Password" on a Key Store becomes "Key". Headers on
                // other OS types are left as they are.
                if (org_ColValue.equals("Change Password")) {
                    if (osType != null && osType.equals("License Store")) {
                        // The leading non-breaking spaces indent the renamed header, for example
                        // "Update License".
                        org_ColValue = "&nbsp;&nbsp;&nbsp;&nbsp;Update License";
                    } else if (osType != null && osType.equals("File Store")) {
                        org_ColValue = "&nbsp;&nbsp;&nbsp;&nbsp;Update File";
                    } else if (osType != null && osType.equals("Key Store")) {
                        org_ColValue = "&nbsp;&nbsp;&nbsp;&nbsp;Update Key";
                    }
                }
                if (org_ColValue.equals("User Account")) {
                    if (osType != null && osType.equals("License Store")) {
                        org_ColValue = "License Name";
                    } else if (osType != null && osType.equals("File Store")) {
                        org_ColValue = "File Name";
                    } else if (osType != null && osType.equals("Key Store")) {
                        org_ColValue = "Key Name";
                    }
                }
                if (org_ColValue.equals("Password")) {
                    if (osType != null && osType.equals("License Store")) {
                        org_ColValue = "License";
                    } else if (osType != null && osType.equals("File Store")) {
                        org_ColValue = "File";
                    } else if (osType != null && osType.equals("Key Store")) {
                        org_ColValue = "Key";
                    }
                }
                columnProperties.put("VALUE", org_ColValue);
            } else if ((viewName != null) && (viewName.startsWith("ResourceGroupHomeFilter"))) {
                super.renderHeader(transformerContext);
                HashMap columnProperties = transformerContext.getRenderedAttributes();
                org_ColValue = (String) columnProperties.get("VALUE");
                // The help icon has a fixed element id and passes its own id to
                // showShareHelpToolTip, so only one such header per page works with this id.
                if(columnAlias.equals("ResourceShare")) {
                    org_ColValue  =  org_ColValue + "&nbsp;<img src=\"/themes/passtrix/images/contxt_help.gif\" id=\"ResourceShareImg123\" onClick=\"showShareHelpToolTip(this.id)\"  border=\"0\" align=\"absmiddle\" / class=\"hand\">";
                }
                columnProperties.put("VALUE", org_ColValue);
            } else {
                // Other views get the default header; VALUE is written back as the superclass
                // produced it.
                super.renderHeader(transformerContext);
                HashMap columnProperties = transformerContext.getRenderedAttributes();
                org_ColValue = (String) columnProperties.get("VALUE");
                columnProperties.put("VALUE", org_ColValue);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads the extra attribute columns of one account and returns them as name to value pairs.
     * Null or empty values, the text "Not Described" in any letter case, and the ACCOUNTID key
     * column are left out. It never returns null: on any failure it prints the error and returns
     * what was collected so far, possibly nothing.
     */
    public static Properties getUserAccountAttributesList(long accId)
    {
      DataObject d = null;
      Properties accAttribs = new Properties();
      try
      {
        Table accAttribTable=new Table("Ptrx_UserAccountAttributes");
        SelectQuery sq = new SelectQueryImpl(accAttribTable);
        Column col = new Column("Ptrx_UserAccountAttributes", "*");
        sq.addSelectColumn(col);
        // The query selects every column of Ptrx_UserAccountAttributes and filters ACCOUNTID
        // against accId.
        Criteria cri = new Criteria(new Column("Ptrx_UserAccountAttributes", "ACCOUNTID"), Long.valueOf(accId), 0);
        sq.setCriteria(cri);
        Persistence per = (Persistence)BeanUtil.lookup("Persistence");
        d  = per.get(sq);
        // Only the one row returned by getRow is read. If the account has no attribute row, r is
        // null and the result is an empty Properties object.
        Row r = d.getRow("Ptrx_UserAccountAttributes");
        if(r!=null)
        {
          List colNames = r.getColumns();
          // Column names and original values are two lists aligned by position, so index i in
          // colNam and colVal belongs to the same column.
          List colValues = r.getOriginalValues();
          Object[] colNam = colNames.toArray();
          Object[] colVal = colValues.toArray();
          for(int i=0;i<colNam.length;i++)
          {
            // Example: a row with ACCOUNTID 5, a column A holding "x", B holding "not described"
            // and C holding null yields only A=x.
            if((colVal[i] != null) && (!colVal[i].toString().equals(""))  && (!colVal[i].toString().equalsIgnoreCase("Not Described")) && (!colNam[i].toString().equalsIgnoreCase("ACCOUNTID")))
            {
                accAttribs.setProperty(colNam[i].toString(),colVal[i].toString());
            }
          }
        }
      }
      catch(Exception e)
      {
          e.printStackTrace();
      }
      return accAttribs;
    }

    /**
     * Returns an inline script for pages with copy-to-clipboard icons. On browsers where the page
     * variable isIE is false, once the document is ready, it attaches a clipboard helper, loaded
     * from a Flash movie, to every element with one of four copy classes. Each mousedown then
     * fills the clipboard for that element.
     */
    public static String getScriptText() throws Exception {
        String scriptText = "<script>";
        // The whole setup is skipped when isIE is true; the page must define isIE before this
        // script runs.
        scriptText += "if(!isIE){";
        scriptText += "jQuery(document).ready(function($) {";
        // The four class names are the triggers: plain text, password, pass card link and personal
        // password. Each element's id is used to find its hidden data.
        scriptText+= "\t\tvar clip = new ZeroClipboard($('.copy_text_to_clipboard,.copy_password_to_clipboard,.copy_text_to_clipboard_passcard,.copy_ppass_text_to_clipboard'), { moviePath: '/javascript/ZeroClipboard.swf' });";
        scriptText+= "\t\tclip.on( 'onmousedown', function(client, args) {";
        // For password copies the request parameters come from the hidden input
        // copy_password_<id>. The password is fetched with a synchronous AJAX call that includes
        // the CSRF token, trimmed, put on the clipboard, and followed by the clear-clipboard
        // message.
        scriptText+= "\t\t\tif(this.className.indexOf('copy_password_to_clipboard')!=-1){";
        scriptText+= "\t\t\t\tvar reqParams = document.getElementById('copy_password_' + this.id).value;";
        scriptText+= "\t\t\t\tvar resText = getAjaxResponsewithCSRFWithLoading('jsp/xmlhttp/PasswdRetriveAjaxResponse.jsp?RequestType=PasswordRetrived', reqParams, false);";
        scriptText+= "\t\t\t\tclip.setText(trim(resText));";
        scriptText+= "\t\t\t\tshowClearClipBoardMessage();";
        // Personal passwords are fetched with a synchronous POST that sends the element id as MID,
        // and the trimmed response is put on the clipboard.
        scriptText+= "\t\t\t}else if(this.className.indexOf('copy_ppass_text_to_clipboard')!=-1) {";
        scriptText+= "\t\t\t\tvar reqparams='&MID='+this.id;";
        scriptText+= "\t\t\t\tvar resText = $.ajax({type: 'POST',url: 'jsp/xmlhttp/PasswdRetriveAjaxResponse.jsp', async: false,data: 'RequestType=RetrivePersonalPassword' + reqparams}).responseText;";
        scriptText+= "\t\t\t\tclip.setText(trim(resText));";
        scriptText+= "\t\t\t}else{";
        // Any other copy class takes the ready value from the hidden input copy_text_<id>, so the
        // server is not called.
        scriptText+= "\t\t\t\tvar clipData = document.getElementById('copy_text_' + this.id).value;";
        scriptText+= "\t\t\t\tclip.setText(clipData);         ";
        scriptText+= "\t\t\t} ";
        // Pass card copies show the passcardcopy message and every other copy shows passwordcopy;
        // both are switched to the hide class after 3000 milliseconds.
        scriptText+= "\t\t\tif(this.className.indexOf('copy_text_to_clipboard_passcard')!=-1){";
        scriptText+= "\t\t\tdocument.getElementById('passcardcopy').className='show';";
        scriptText+= "\t\t\tdocument.getElementById('passcardcopy').className='message_div';";
        scriptText+= "\t\t\tsetTimeout(\"document.getElementById('passcardcopy').className='hide';\",3000);";
        scriptText+= "\t\t\t}else{";
        scriptText+= "\t\t\tdocument.getElementById('passwordcopy').className='show';";
        scriptText+= "\t\t\tdocument.getElementById('passwordcopy').className='message_div';";
        scriptText+= "\t\t\tsetTimeout(\"document.getElementById('passwordcopy').className='hide';\",3000);";
        scriptText+= "\t\t\t} ";
        scriptText+= "\t\t});";
        scriptText+= "});";
        scriptText+= "}";      
        scriptText += "</script>";
        return scriptText;
    }
}
