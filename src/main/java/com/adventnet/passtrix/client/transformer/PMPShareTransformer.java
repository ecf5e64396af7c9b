/*
 * Turns the rows of a set of sharing views (resources, accounts and groups shared with users or
 * user groups) into table cells: names, OS icons, role icons and one applicable or not applicable
 * mark for each access level. renderCell picks a branch by view name, lets DefaultTransformer
 * render the cell, then rewrites the "VALUE" and "ICON" entries of the rendered attributes map for
 * the column whose id the default rendering left in "ICON". getAccessType folds numeric access
 * codes and access words into one of four words; the access branches use it to choose which mark
 * is applicable. For PDF output a cell gets an icon path in "ICON" and an empty "VALUE"; otherwise
 * "VALUE" carries an inline img tag.
 */
package com.adventnet.passtrix.client.transformer;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceTabHandler;
import com.adventnet.passtrix.ResourceUtils;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;

/**
 * The instance keeps no fields of its own; the code lists and column names below are static and
 * only read, so every instance and request sees the same values.
 */
public class PMPShareTransformer extends DefaultTransformer {
    /**
     * Codes that getAccessType maps to "complete", except "0", which it tests first and maps to
     * "owned".
     */
    private static String[] complete = {"0", "1", "2", "3", "4"};
    /**
     * Codes that getAccessType maps to "readwrite"; getAccessNumbers returns the same six codes,
     * comma-joined, for "readwrite".
     */
    private static String[] readwrite = {"7", "8", "11", "12", "15", "16"};
    /**
     * getAccessType does not look in this array: a code in neither list below falls through to
     * "readonly" by elimination. The same six codes come back from getAccessNumbers for
     * "readonly".
     */
    private static String[] readonly = {"5", "6", "9", "10", "13", "14"};

    /**
     * Fixed-size List views over the arrays, so getAccessType can test membership with contains.
     */
    private static List completeList = Arrays.asList(complete);
    private static List readwriteList = Arrays.asList(readwrite);

    //Column name constants.
    public static String iSAT = "SAT";
    /**
     * Access column read twice: the account views take it as the access word, and on PostgreSQL it
     * is the value passed to getAccessType.
     */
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
     * Maps an access code or access word to "owned", "complete", "readwrite" or "readonly". A null
     * input gives "complete". Any other string, including an unknown code such as "99" or an empty
     * string, ends as "readonly". A word that is already normalised comes back unchanged, so the
     * method can be run on a value twice.
     */
    public static String getAccessType(String access) throws Exception {
	String accessType = "complete";
	if(access != null) {
	    // This test must come before the complete list check, because "0" is also in that list;
	    // reversing them would turn owned rows into "complete".
	    if(access.equals("0") || "owned".equals(access)) {
		accessType =  "owned";
	    }
	    else if(completeList.contains(access) || "complete".equals(access)) {
		accessType = "complete";
	    }
	    else if(readwriteList.contains(access) || "readwrite".equals(access)) {
		accessType = "readwrite";
	    }
	    else {
		accessType = "readonly";
	    }
	}
	return accessType;
    }
    
    /**
     * Does the reverse of getAccessType, turning an access word into a comma-separated string of
     * its codes. A null or unknown word gives "0", the same result as "owned". The codes for
     * "owned" and "complete" overlap at "0", so the two words cannot be told apart from "0" alone.
     */
    public static String getAccessNumbers(String access) throws Exception {
	String accessType = "0";
	if(access != null) {
	    if(access.equals("owned")) {
		accessType = "0";
	    }
	    else if(access.equals("complete")) {
		// "0" appears here as well as in the "owned" result, so a caller that splits this string
		// on commas gets owned rows too.
		accessType = "0,1,2,3,4";
	    }
	    else if(access.equals("readwrite")) {
		accessType = "7,8,11,12,15,16";
	    }
	    else if(access.equals("readonly")) {
		accessType = "5,6,9,10,13,14";
	    }
	}
	return accessType;
    }

    /**
     * Escapes the five HTML-significant characters in one pass, so an existing "&lt;" becomes
     * "&amp;lt;" rather than being left alone. For example, a<b becomes a&lt;b. A null input
     * returns null, which string concatenation then prints as "null".
     */
    private static String escapeHtml(String value) {
        if(value == null) {
            return null;
        }
        // Sizes the buffer to the input length; a string with no special characters then fills it
        // exactly, and each escape grows it.
        StringBuilder sb = new StringBuilder(value.length());
        for(int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch(c) {
                case '&': sb.append("&amp;"); break; //No I18N
                case '<': sb.append("&lt;"); break; //No I18N
                case '>': sb.append("&gt;"); break; //No I18N
                case '"': sb.append("&quot;"); break; //No I18N
                case '\'': sb.append("&#39;"); break; //No I18N
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Each branch below follows the same order: super.renderCell first, then read the column id
     * from "ICON", then clear "ICON", then write the cell. The branch is chosen by view name, and
     * the order of the else-if tests matters for prefix matches. A view that matches no branch
     * keeps the DefaultTransformer output untouched, because super.renderCell is called only
     * inside the branches.
     */
    public void renderCell(TransformerContext context) {
        try {
            ViewContext vc = context.getViewContext();
            HttpServletRequest request = vc.getRequest();
            String viewName = vc.getModel().getViewName();
            // The equals tests match exact view names, and the two startsWith tests cover every
            // view whose name begins with those account-view prefixes. The later branch for
            // "UserResourceShared" names is reached only when none of these match.
            if(viewName != null && (viewName.equals("UserResGrpShared") || viewName.startsWith("UserResSharedAccountView") || viewName.startsWith("SuperPasswordSharedView") || viewName.equals("UsrGrpResGrpList") || viewName.equals("UserResGrpSharedForPdf") || viewName.equals("UsrGrpResGrpListForPdf") ||  viewName.equals("SuperUserResGrpShared") || viewName.equals("SuperUserResGrpSharedForPdf"))) {
                // Called first so the default rendering fills the attributes map; everything below
                // reads and overwrites entries of that map.
                super.renderCell(context);
                TableTransformerContext tableContext = (TableTransformerContext) context;
                HashMap columnProperties = tableContext.getRenderedAttributes();

                // On entry "ICON" holds the column id string, not an image. Each branch saves it
                // here before clearing the entry, and then compares it with "1" to "7".
                String id = (String)columnProperties.get("ICON");
                String accType = "readonly";
                String colValue = "";
                String grpName = "";
                Long ownerId = null;
                String userId = null;
                // Group-level views take the access word from the ATYPE column. The account views
                // go to the else branch, which may set the owner and user ids that the owner test
                // below needs.
                if(!viewName.startsWith("UserResSharedAccountView") && !viewName.startsWith("SuperPasswordSharedView"))
                    accType = (String)context.getAssociatedPropertyValue("ATYPE");
                else {
                	// The requested user id comes from the request parameter as a string; it is
                	// compared with the resource owner id only if the optimised query mode is on.
                	userId = request.getParameter("USERID");
                	Long resourceId = (Long)context.getAssociatedPropertyValue(iPTRX_RID);
                	ownerId = PMPUtils.getResourceOwnerId(resourceId);
                	
                    // Cleared early so the account-name cell (column "6") shows text with no icon.
                    columnProperties.put("ICON", null);
                    if(id.equals("6")) {//No I18N
		       Object accNameObj = context.getAssociatedPropertyValue(iPTRX_LNAME);
			   String accName = accNameObj != null ? MSPUtil.getStringForSCharColumn(accNameObj) : "";
                        colValue = accName;
                        columnProperties.put("VALUE", colValue);//No I18N
                    }
                    // Read only when it is a String, so a non-String value leaves accType at the
                    // "readonly" default it was given above.
                    if(context.getAssociatedPropertyValue(iPTRX_ATYPE) instanceof String) {
                        accType = (String)context.getAssociatedPropertyValue(iPTRX_ATYPE);
                    }
                }
                // Shows the row as owned when the requested user owns the resource. For example
                // USERID "5" and owner id 5 give "owned", and the database-specific lookups below
                // are skipped. A non-numeric USERID makes new Long throw, which ends in the catch
                // at the bottom of the method.
                if(ResourceTabHandler.isOptimizedQueryChangeAllowed() && ownerId != null && userId != null && ownerId.longValue() == new Long(userId).longValue()) {
                	accType = "owned"; //No I18N
		}
		else {
                    // On SQL Server the SAT column carries the access code. When it is present it
                    // is normalised through getAccessType; otherwise the view's own access column
                    // is used as it stands.
                    if(PersistenceHandler.isMSSQL) {
			if(context.getAssociatedPropertyValue("SAT") != null) {
                            accType = (context.getAssociatedPropertyValue("SAT").toString());
                            // For example a SAT value of 12 becomes "12" and then "readwrite"; a
                            // value of 0 becomes "owned".
                            accType = getAccessType(accType);
			}
                        else if(viewName.startsWith("UserResSharedAccountView") || viewName.startsWith("SuperPasswordSharedView"))
                            accType = (String)context.getAssociatedPropertyValue(iPTRX_ATYPE);
                        else
                            accType = (String)context.getAssociatedPropertyValue("ATYPE");
                    }
                    else if(PersistenceHandler.isPGSQL) {
                        // On PostgreSQL the PTRX_ATYPE column carries the access value and is
                        // normalised the same way. On any other database accType keeps the value
                        // chosen above.
                        if(context.getAssociatedPropertyValue(iPTRX_ATYPE) != null) {
                            accType = (context.getAssociatedPropertyValue(iPTRX_ATYPE).toString());
                            accType = getAccessType(accType);
			}
                        else if(viewName.startsWith("UserResSharedAccountView") || viewName.startsWith("SuperPasswordSharedView"))
                            accType = (String)context.getAssociatedPropertyValue(iPTRX_ATYPE);
                        else
                            accType = (String)context.getAssociatedPropertyValue("ATYPE");
                    }
                }
		// All four marks start as not applicable; the chain below switches exactly one of them to
		// applicable.
		String readImgSrc=  "/themes/passtrix/images/not_applicable.gif"; //No I18N;
		String modifyImgSrc= "/themes/passtrix/images/not_applicable.gif"; //No I18N
		String manageImgSrc =  "/themes/passtrix/images/not_applicable.gif"; //No I18N
		String ownImgSrc=  "/themes/passtrix/images/not_applicable.gif"; //No I18N

                columnProperties.put("ICON", null);
                // An access word other than the three tested here, "owned" in practice, marks the
                // owner column as applicable.
                if(accType.equals("readonly")){ //No I18N
	            	manageImgSrc = "/themes/passtrix/images/not_applicable.gif"; //No I18N
		    	modifyImgSrc = "/themes/passtrix/images/not_applicable.gif";  //No I18N
		    	readImgSrc = "/themes/passtrix/images/applicable.gif"; //No I18N
		    	ownImgSrc = "/themes/passtrix/images/not_applicable.gif"; //No I18N
		}
                else if(accType.equals("readwrite")){ //No I18N
		    readImgSrc = "/themes/passtrix/images/not_applicable.gif"; //No I18N
		    modifyImgSrc = "/themes/passtrix/images/applicable.gif"; //No I18N
		    manageImgSrc = "/themes/passtrix/images/not_applicable.gif"; //No I18N
		    ownImgSrc = "/themes/passtrix/images/not_applicable.gif"; //No I18N
                }
		else if(accType.equals("complete")){ //No I18N
		    readImgSrc= "/themes/passtrix/images/not_applicable.gif"; //No I18N
		    modifyImgSrc = "/themes/passtrix/images/not_applicable.gif"; //No I18N
		    manageImgSrc = "/themes/passtrix/images/applicable.gif"; //No I18N
		    ownImgSrc = "/themes/passtrix/images/not_applicable.gif"; //No I18N
		}
		else {
		    readImgSrc = "/themes/passtrix/images/not_applicable.gif"; //No I18N
		    modifyImgSrc = "/themes/passtrix/images/not_applicable.gif"; //No I18N
		    manageImgSrc = "/themes/passtrix/images/not_applicable.gif"; //No I18N
		    ownImgSrc = "/themes/passtrix/images/applicable.gif"; //No I18N
		}


                //CHECK for pdf page
		String URI = request.getRequestURI();
		// A "URI" request parameter equal to "pdf" selects icon output, just as a request path
		// ending in "pdf" does.
		String paramURL = request.getParameter("URI"); //No I18N
                columnProperties.put("ICON", null);
                // The PDF variants of these views force icon output no matter which URL served
                // them.
                if(viewName.equals("UserResGrpSharedForPdf") || "UsrGrpResGrpListForPdf".equals(viewName) || "SuperUserResGrpSharedForPdf".equals(viewName))
                    {URI = "UserAccessReport.pdf"; paramURL = "pdf";} //No I18N
                // Column ids in this branch are 1 owner, 2 manage, 3 modify and 4 read; the other
                // branches number their columns differently.
                if(id.equals("1")) { //$NON-NLS-1$
		    // For PDF output the image path goes in "ICON" and "VALUE" is blanked, so the PDF
		    // writer draws the icon itself; HTML output instead gets an img tag in "VALUE".
		    if((URI!=null && URI.endsWith("pdf")) || (paramURL!=null && paramURL.equals("pdf"))){ //No I18N
			columnProperties.put("ICON", ownImgSrc); //NO I8N
			columnProperties.put("VALUE", "");  //No I18N
                    }
		    else {
			columnProperties.put("VALUE", "<img src=\""+ownImgSrc+"\"></img>"); //No I18N
                    }
                }
                if(id.equals("2")) { //$NON-NLS-1$
                    if((URI!=null && URI.endsWith("pdf")) || (paramURL!=null && paramURL.equals("pdf"))){ //No I18N
                        columnProperties.put("ICON", manageImgSrc);  //No I18N
			columnProperties.put("VALUE", ""); //No I18N
                    }
                    else {
                        columnProperties.put("VALUE", "<img src=\""+manageImgSrc+"\"></img>"); //No I18N
                    }
                }
                if(id.equals("3")) { //$NON-NLS-1$
		    if((URI!=null && URI.endsWith("pdf")) || (paramURL!=null && paramURL.equals("pdf"))){ //No I18N
			columnProperties.put("ICON", modifyImgSrc); //No I18N
			columnProperties.put("VALUE", "");//No I18N
                    }
                    else {
                        columnProperties.put("VALUE", "<img src=\""+modifyImgSrc+"\"></img>"); //No I18N
                    }
                }
                if(id.equals("4")) { //$NON-NLS-1$
                    if((URI!=null && URI.endsWith("pdf")) || (paramURL!=null && paramURL.equals("pdf"))){ //No I18N
                        columnProperties.put("ICON", readImgSrc); //No I18N
			columnProperties.put("VALUE", ""); //No I18N
                    }
                    else {
                        columnProperties.put("VALUE", "<img src=\""+readImgSrc+"\"></img>"); //No I18N

                    }
                }

                // Column 5 shows the resource group type, looked up by group name through
                // PMPNotificationUtils.
                if(id.equals("5")) { //No I18N
                    grpName = (String)context.getAssociatedPropertyValue("GRPNAME");
                    String resGType = PMPNotificationUtils.getResGrpType(grpName);
                    columnProperties.put("VALUE",resGType);
                }
		// Column 7 shows the group name beside the fixed resource group icon.
		if(id.equals("7")) { //No I18N
		    grpName = (String)context.getAssociatedPropertyValue("GRPNAME"); //No I18N
		    colValue = grpName;
		    columnProperties.put("VALUE",colValue); //$NON-NLS-1$
		    columnProperties.put("ICON","/themes/passtrix/images/resource_group_ico.gif"); //$NON-NLS-1$ //NO I18N
		}
            }
	    else if("ResGrpSharedUsersList".equals(viewName)) {//No I18N
                // Lists the users a resource group is shared with; each row has an access word in
                // ACCESSTYPE and a role name in ROLE.
                super.renderCell(context);
                TableTransformerContext tableContext = (TableTransformerContext) context;
                HashMap columnProperties = tableContext.getRenderedAttributes();
                int row = context.getRowIndex();
                String id = (String)columnProperties.get("ICON"); //No I18N
                String accType = "readonly";//No I18N
                // This localised default is always replaced by the ROLE column two statements
                // below, so the role icon depends on the column's raw value.
                String role = I18N.getMsg("java.CustomImportUsersAction.Password_User");//No I18N
                Long userId = new Long(0L);
                String colValue = "";
                accType = (String)context.getAssociatedPropertyValue("ACCESSTYPE");
                userId = (Long)context.getAssociatedPropertyValue("USERID");//No I18N
		role = (String)context.getAssociatedPropertyValue("ROLE");//No I18N
	        String fullName = (String)context.getAssociatedPropertyValue("FULLNAME");//No I18N
		String img = "/themes/passtrix/images/pusers.gif";//NO I18N
        	// A super admin gets the super admin icon and is shown with "complete" access, no
        	// matter what ACCESSTYPE says.
        	boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId.longValue());
		if(!isSuperAdmin) {
		    // Each role string picks one icon; a role that matches none of the four keeps the
		    // password-user icon set above.
		    if(role.equals("Administrator")) {//No I18N
			img = "/themes/passtrix/images/admin_users.gif";//NO I18N
		    }
		    if(role.equals("Password Administrator")) {//No I18N
			img = "/themes/passtrix/images/padmin_users.gif";//NO I18N
		    }
		    if(role.equals("Password Auditor")) {//No I18N
			img = "/themes/passtrix/images/paudtiors.gif";//NO I18N
		    }
		    if(role.equals("Password User")) {//No I18N
			img = "/themes/passtrix/images/pusers.gif";//NO I18N
		    }
		}
		else {
			accType = "complete"; //No I18N 
		    img = "/themes/passtrix/images/sadmin_users.gif";//NO I18N
		}
		String readImgSrc=  "/themes/passtrix/images/not_applicable.gif"; //No I18N;
		String modifyImgSrc= "/themes/passtrix/images/not_applicable.gif"; //No I18N
		String manageImgSrc =  "/themes/passtrix/images/not_applicable.gif"; //No I18N
		String ownImgSrc=  "/themes/passtrix/images/not_applicable.gif"; //No I18N

                columnProperties.put("ICON", null);
                // Same mapping as the first branch: any word other than these three, such as
                // "owned", marks the owner column.
                if(accType.equals("readonly")){ //No I18N
	            	modifyImgSrc = "/themes/passtrix/images/not_applicable.gif";  //No I18N
		    	manageImgSrc = "/themes/passtrix/images/not_applicable.gif"; //No I18N
		    	readImgSrc = "/themes/passtrix/images/applicable.gif"; //No I18N
		    	ownImgSrc = "/themes/passtrix/images/not_applicable.gif"; //No I18N
		}
                else if(accType.equals("readwrite")){ //No I18N
		    readImgSrc = "/themes/passtrix/images/not_applicable.gif"; //No I18N
		    manageImgSrc = "/themes/passtrix/images/not_applicable.gif"; //No I18N
		    modifyImgSrc = "/themes/passtrix/images/applicable.gif"; //No I18N
		    ownImgSrc = "/themes/passtrix/images/not_applicable.gif"; //No I18N
                }
		else if(accType.equals("complete")){ //No I18N
		    readImgSrc= "/themes/passtrix/images/not_applicable.gif"; //No I18N
		    modifyImgSrc = "/themes/passtrix/images/not_applicable.gif"; //No I18N
		    manageImgSrc = "/themes/passtrix/images/applicable.gif"; //No I18N
		    ownImgSrc = "/themes/passtrix/images/not_applicable.gif"; //No I18N
		}
		else {
		    readImgSrc = "/themes/passtrix/images/not_applicable.gif"; //No I18N
		    modifyImgSrc = "/themes/passtrix/images/not_applicable.gif"; //No I18N
		    manageImgSrc = "/themes/passtrix/images/not_applicable.gif"; //No I18N
		    ownImgSrc = "/themes/passtrix/images/applicable.gif"; //No I18N
		}
                //CHECK for pdf page
		String URI = request.getRequestURI();
		String paramURL = request.getParameter("URI"); //No I18N
                columnProperties.put("ICON", null);
                if(id.equals("1")) { //$NON-NLS-1$
		    // Unlike the access columns, the name column also switches to icon output for URIs
		    // ending in "csv" or "xls", so exports get the plain full name instead of HTML.
		    if((URI!=null && (URI.endsWith("pdf") || URI.endsWith("csv") || URI.endsWith("xls"))) || (paramURL!=null && paramURL.equals("pdf"))){ //No I18N
			columnProperties.put("ICON", img); //NO I8N
			columnProperties.put("VALUE", fullName);  //No I18N
                    }
		    else {
			// Only the user's name is escaped here; the img tag is built from fixed paths and must
			// stay raw markup.
			colValue = "<img src=\""+img+"\"></img>"+escapeHtml(fullName); //No I18N
			columnProperties.put("VALUE", colValue);  //No I18N
                    }
                }
                // Here column 2 is owner, 3 manage, 4 modify and 5 read; column 1 carries the
                // user.
                if(id.equals("2")) { //$NON-NLS-1$
                    if((URI!=null && URI.endsWith("pdf")) || (paramURL!=null && paramURL.equals("pdf"))){ //No I18N
                        columnProperties.put("ICON", ownImgSrc); //No I18N
			columnProperties.put("VALUE", ""); //No I18N
                    }
                    else {
                        columnProperties.put("VALUE", "<img src=\""+ownImgSrc+"\"></img>");  //No I18N
                    }
                }

                if(id.equals("3")) { //$NON-NLS-1$
                    if((URI!=null && URI.endsWith("pdf")) || (paramURL!=null && paramURL.equals("pdf"))){ //No I18N
                        columnProperties.put("ICON", manageImgSrc);  //No I18N
			columnProperties.put("VALUE", ""); //No I18N
                    }
                    else {
                        columnProperties.put("VALUE", "<img src=\""+manageImgSrc+"\"></img>");  //No I18N
                    }
                }
                if(id.equals("4")) { //$NON-NLS-1$
		    if((URI!=null && URI.endsWith("pdf")) || (paramURL!=null && paramURL.equals("pdf"))){ //No I18N
			columnProperties.put("ICON", modifyImgSrc); //No I18N
			columnProperties.put("VALUE", "");  //No I18N
                    }
		    else {
			columnProperties.put("VALUE", "<img src=\""+modifyImgSrc+"\"></img>");  //No I18N
                    }
                }
                if(id.equals("5")) { //$NON-NLS-1$
                    if((URI!=null && URI.endsWith("pdf")) || (paramURL!=null && paramURL.equals("pdf"))){ //No I18N
                        columnProperties.put("ICON", readImgSrc); //No I18N
			columnProperties.put("VALUE", ""); //No I18N
                    }
                    else {
                        columnProperties.put("VALUE", "<img src=\""+readImgSrc+"\"></img>");  //No I18N

                    }
                }
            }
	    else if("ResGrpSharedUserGrpList".equals(viewName) || "ResSharedUserGrpList".equals(viewName)) { //No I18N //NO I18N
                // Lists the user groups a resource or resource group is shared with. A group
                // cannot own a resource, so this branch has no owner mark, and a word outside the
                // three tested marks no column at all.
                super.renderCell(context);
                TableTransformerContext tableContext = (TableTransformerContext) context;
                HashMap columnProperties = tableContext.getRenderedAttributes();

                int row = context.getRowIndex();
                String id = (String)columnProperties.get("ICON");//No I18N
                String accType = "readonly";//No I18N
                String colValue = "";
                accType = (String)context.getAssociatedPropertyValue("ACCESSTYPE");
                String grpName = (String)context.getAssociatedPropertyValue("GROUPNAME");
		String readImgSrc=  "/themes/passtrix/images/not_applicable.gif"; //No I18N;
		String modifyImgSrc= "/themes/passtrix/images/not_applicable.gif"; //No I18N
		String manageImgSrc =  "/themes/passtrix/images/not_applicable.gif"; //No I18N
		// The fixed icon drawn beside the group name in column 1.
		String img = "/themes/passtrix/images/users_group_ico_spl.gif"; //No i18N

                columnProperties.put("ICON", null);
                if(accType.equals("readonly")){ //No I18N
	            	modifyImgSrc = "/themes/passtrix/images/not_applicable.gif";  //No I18N
		    	manageImgSrc = "/themes/passtrix/images/not_applicable.gif"; //No I18N
		    	readImgSrc = "/themes/passtrix/images/applicable.gif"; //No I18N
		}
                else if(accType.equals("readwrite")){ //No I18N
		    readImgSrc = "/themes/passtrix/images/not_applicable.gif"; //No I18N
		    modifyImgSrc = "/themes/passtrix/images/applicable.gif"; //No I18N
		    manageImgSrc = "/themes/passtrix/images/not_applicable.gif"; //No I18N
                }
		else if(accType.equals("complete")){ //No I18N
		    readImgSrc= "/themes/passtrix/images/not_applicable.gif"; //No I18N
		    modifyImgSrc = "/themes/passtrix/images/not_applicable.gif"; //No I18N
		    manageImgSrc = "/themes/passtrix/images/applicable.gif"; //No I18N
		}
		else {
		    readImgSrc = "/themes/passtrix/images/not_applicable.gif"; //No I18N
		    modifyImgSrc = "/themes/passtrix/images/not_applicable.gif"; //No I18N
		    manageImgSrc = "/themes/passtrix/images/not_applicable.gif"; //No I18N
		}
                //CHECK for pdf page
		String URI = request.getRequestURI();
		String paramURL = request.getParameter("URI"); //No I18N
                columnProperties.put("ICON", null);
                // Column 1 shows the group name, as plain text for pdf, csv and xls and as icon
                // plus escaped name otherwise.
                if(id.equals("1")) { //$NON-NLS-1$
		    if((URI!=null && (URI.endsWith("pdf") || URI.endsWith("csv") || URI.endsWith("xls"))) || (paramURL!=null && paramURL.equals("pdf"))){ //No I18N
			columnProperties.put("ICON", img); //NO I8N
			columnProperties.put("VALUE", grpName);  //No I18N
                    }
		    else {
			colValue = "<img src=\""+img+"\"></img>"+escapeHtml(grpName); //No I18N
			columnProperties.put("VALUE", colValue);  //No I18N
                    }
                }

                // There is no column 2 here; columns 3, 4 and 5 carry the manage, modify and read
                // marks, and column 2 keeps the default rendering with its "ICON" cleared.
                if(id.equals("3")) { //$NON-NLS-1$
                    if((URI!=null && URI.endsWith("pdf")) || (paramURL!=null && paramURL.equals("pdf"))){ //No I18N
                        columnProperties.put("ICON", manageImgSrc);  //No I18N
				columnProperties.put("VALUE", ""); //No I18N
                    }
                    else {
                        columnProperties.put("VALUE", "<img src=\""+manageImgSrc+"\"></img>");  //No I18N
                    }
                }
                if(id.equals("4")) { //$NON-NLS-1$
		    if((URI!=null && URI.endsWith("pdf")) || (paramURL!=null && paramURL.equals("pdf"))){ //No I18N
			columnProperties.put("ICON", modifyImgSrc); //No I18N
			columnProperties.put("VALUE", "");  //No I18N
                    }
		    else {
			columnProperties.put("VALUE", "<img src=\""+modifyImgSrc+"\"></img>");  //No I18N
                    }
                }
                if(id.equals("5")) { //$NON-NLS-1$
                    if((URI!=null && URI.endsWith("pdf")) || (paramURL!=null && paramURL.equals("pdf"))){ //No I18N
                        columnProperties.put("ICON", readImgSrc); //No I18N
			columnProperties.put("VALUE", ""); //No I18N
                    }
                    else {
                        columnProperties.put("VALUE", "<img src=\""+readImgSrc+"\"></img>");  //No I18N

                    }
                }
            }
            else if("UserGrpResSharedView".equals(viewName)) { //No I18N //NO I18N
                // Lists the resources shared with a user group: column 1 shows the resource name
                // and column 2 the OS type with its icon.
                super.renderCell(context);
                TableTransformerContext tableContext = (TableTransformerContext) context;
                HashMap columnProperties = tableContext.getRenderedAttributes();
                String colValue = null;
                String id = (String)columnProperties.get("ICON"); //No I18N
                columnProperties.put("ICON", null);
                String osType = (String)context.getAssociatedPropertyValue("RTYPE"); //No I18N
                columnProperties.put("ICON", null);
                if(id.equals("1")) { //No I18N
                    String resName = "";
                    // The name column can arrive as a String, a ByteArrayInputStream or a byte
                    // array; the last two are decoded as UTF-8 so each gives the same text.
                    if(context.getAssociatedPropertyValue("RNAME") instanceof String) {
                            resName = (String)context.getAssociatedPropertyValue("RNAME");
                    } else if(context.getAssociatedPropertyValue("RNAME") instanceof ByteArrayInputStream) {
                            byte[] nameBytes = IOUtils.toByteArray((ByteArrayInputStream)context.getAssociatedPropertyValue("RNAME"));
                            resName = new String(nameBytes, "UTF-8");
                    } else {
                            // Any value that is neither String nor stream is cast straight to
                            // byte[]; if the cast fails, the catch below handles it.
                            byte[] nameBytes = (byte[])context.getAssociatedPropertyValue("RNAME");
                            resName = new String(nameBytes, "UTF-8");
                    }
                    colValue = resName;
                    columnProperties.put("VALUE",colValue); //No I18N
                    columnProperties.put("ICON","/themes/passtrix/images/resource_ico.gif"); //$NON-NLS-1$ //NO I18N

                }
                if(id.equals("2")) { //No I18N
                    String osIcon = PMPUtils.getOsIcon(osType);
                    // PMPUtils.getOsIcon gives the image path for the OS type; the icon is drawn
                    // at a fixed 16 by 16 pixels and the type text after it is escaped.
                    colValue = "<img src=\""+osIcon+"\"  width=\"16px\" height=\"16px\">"+escapeHtml(osType); //No I18N
                    columnProperties.put("VALUE", colValue);
                }
            } //UserGrpAccountSharedView
            else if("UserGrpAccountSharedView".equals(viewName)) { //No I18N //NO I18N
                // Lists the accounts shared with a user group: column 1 shows the account name,
                // and columns 2, 3 and 4 carry the manage, modify and read marks.
                super.renderCell(context);
                TableTransformerContext tableContext = (TableTransformerContext) context;
                HashMap columnProperties = tableContext.getRenderedAttributes();
                int row = context.getRowIndex();
                String id = (String)columnProperties.get("ICON"); //No I18N
                String accType = "readonly";//No I18N
                String colValue = "";
                String resGrpType = ""; //No I18N
                String grpName = ""; //No I18N
                accType = (String)context.getAssociatedPropertyValue("ACCTYPE");
		Object accNameObj = context.getAssociatedPropertyValue("ANAME");
		String accName = accNameObj != null ? MSPUtil.getStringForSCharColumn(accNameObj) : "";
                // Cleared before the name is written, so column 1 shows only text and every mark
                // column starts with no icon.
                columnProperties.put("ICON", null);
                if(id.equals("1")) { //No I18N
                    colValue = accName;
                    columnProperties.put("VALUE",colValue);        //$NON-NLS-1$
                }
		String readImgSrc=  "/themes/passtrix/images/not_applicable.gif"; //No I18N;
		String modifyImgSrc= "/themes/passtrix/images/not_applicable.gif"; //No I18N
		String manageImgSrc =  "/themes/passtrix/images/not_applicable.gif"; //No I18N

                if(accType.equals("readonly")){ //No I18N
	            	modifyImgSrc = "/themes/passtrix/images/not_applicable.gif";  //No I18N
		    	manageImgSrc = "/themes/passtrix/images/not_applicable.gif"; //No I18N
		    	readImgSrc = "/themes/passtrix/images/applicable.gif"; //No I18N
		}
                else if(accType.equals("readwrite")){ //No I18N
		    readImgSrc = "/themes/passtrix/images/not_applicable.gif"; //No I18N
		    modifyImgSrc = "/themes/passtrix/images/applicable.gif"; //No I18N
		    manageImgSrc = "/themes/passtrix/images/not_applicable.gif"; //No I18N
                }
		else if(accType.equals("complete")){ //No I18N
		    readImgSrc= "/themes/passtrix/images/not_applicable.gif"; //No I18N
		    modifyImgSrc = "/themes/passtrix/images/not_applicable.gif"; //No I18N
		    manageImgSrc = "/themes/passtrix/images/applicable.gif"; //No I18N
		}
		else {
		    readImgSrc = "/themes/passtrix/images/not_applicable.gif"; //No I18N
		    modifyImgSrc = "/themes/passtrix/images/not_applicable.gif"; //No I18N
		    manageImgSrc = "/themes/passtrix/images/not_applicable.gif"; //No I18N
		}

                //CHECK for pdf page
		String URI = request.getRequestURI();
		String paramURL = request.getParameter("URI"); //No I18N
                // Column numbers here run one lower than in the group-list branch, because this
                // view has no separate owner column.
                if(id.equals("2")) { //$NON-NLS-1$
                    if((URI!=null && URI.endsWith("pdf")) || (paramURL!=null && paramURL.equals("pdf"))){ //No I18N
                        columnProperties.put("ICON", manageImgSrc);  //No I18N
			columnProperties.put("VALUE", ""); //No I18N
                    }
                    else {
                        columnProperties.put("VALUE", "<img src=\""+manageImgSrc+"\"></img>");  //No I18N
                    }
                }
                if(id.equals("3")) { //$NON-NLS-1$
		    if((URI!=null && URI.endsWith("pdf")) || (paramURL!=null && paramURL.equals("pdf"))){ //No I18N
			columnProperties.put("ICON", modifyImgSrc); //No I18N
			columnProperties.put("VALUE", "");  //No I18N
                    }
		    else {
			columnProperties.put("VALUE", "<img src=\""+modifyImgSrc+"\"></img>");  //No I18N
                    }
                }
                if(id.equals("4")) { //$NON-NLS-1$
                    if((URI!=null && URI.endsWith("pdf")) || (paramURL!=null && paramURL.equals("pdf"))){ //No I18N
                        columnProperties.put("ICON", readImgSrc); //No I18N
			columnProperties.put("VALUE", ""); //No I18N
                    }
                    else {
                        columnProperties.put("VALUE", "<img src=\""+readImgSrc+"\"></img>");  //No I18N

                    }
                }
            }//UserResourceSharedView
            else if (viewName!=null && (viewName.startsWith("UserResourceShared") || viewName.startsWith("SuperResSharedView"))){//No I18N //NO I18N
                    // Handles every view name that starts with either prefix. It runs only after
                    // all earlier exact and prefix tests fail, so the account and group views
                    // above never get here.
                    super.renderCell(context);
                    TableTransformerContext tableContext = (TableTransformerContext) context;
                    HashMap columnProperties = tableContext.getRenderedAttributes();
                    int row = context.getRowIndex();
			   Object resNameObj = context.getAssociatedPropertyValue(iPTRX_RNAME);
			   String resName = resNameObj != null ? MSPUtil.getStringForSCharColumn(resNameObj) : "";
                    String osType = (String)context.getAssociatedPropertyValue(iPTRX_OSTYPE);
                    String id = (String)columnProperties.get("ICON");//No I18N
                    String colValue = "";
                    columnProperties.put("ICON", null);
                    // Column 3 shows the OS icon and escaped OS type in the same way as the user
                    // group resource view; column 2 shows the resource name.
                    if(id.equals("3")) { //No I18N
                        String osIcon = PMPUtils.getOsIcon(osType);
                        colValue = "<img src=\""+osIcon+"\"  width=\"16px\" height=\"16px\">"+escapeHtml(osType);  //No I18N
                        columnProperties.put("VALUE", colValue);
                    }
                    if(id.equals("2")) { //No I18N
                        colValue = resName;
                        columnProperties.put("VALUE",colValue);        //$NON-NLS-1$
                    }
            }
        }
        catch (Exception e) {
            // Any exception in any branch is printed and swallowed, so the cell keeps whatever
            // attributes had been set before the failure and the rest of the table still renders.
            e.printStackTrace();
        }
    }
}
