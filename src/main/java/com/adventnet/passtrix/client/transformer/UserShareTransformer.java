/*
 * Adjusts cell values in five named table views, and each branch first runs the default rendering
 * and then overwrites VALUE. In three user-sharing filter tables, the role column shows a role
 * icon with the user's encoded full name, and the login column shows the encoded login. In the
 * product info view, the build number gets the product's bitness appended. In the installation
 * info view, the Java version cell shows the running JVM's java.version property.
 */
package com.adventnet.passtrix.client.transformer;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.utils.PMPApplicationResourcesUtil;
import com.adventnet.passtrix.utils.UserSharingUtil;

import java.util.HashMap;

/**
 * 
 * This helps to show the entire PMP versions in the foot print
 */
public class UserShareTransformer extends DefaultTransformer{

    public UserShareTransformer()
    {
        
    }

    /**
     * Invoked before rendering a particular cell in the table
     *
     * @param context the TransformerContext object
     */
    public void renderCell(TransformerContext context)
    {
        try
        {
            ViewContext vc = context.getViewContext();

            String viewName = vc.getModel().getViewName();
            
            // The same role and login rendering is used for resource, resource-group and account
            // sharing tables.
            if("ResourceToUserSharedFilterTable".equals(viewName) || "ResourceGroupToUserSharedFilterTable".equals(viewName) || "AccountToUserSharedFilterTable".equals(viewName))
            {
            	super.renderCell(context);
                TableTransformerContext tableContext = (TableTransformerContext) context;
                HashMap columnProperties = tableContext.getRenderedAttributes();
                
                String columnAlias = (String) context.getColumnConfigRow().get("COLUMNALIAS");
                String loginName = (String) context.getAssociatedPropertyValue("LOGINNAME");
                
                if("ROLENAME".equals(columnAlias))
                {
                	 String fName = (String) context.getAssociatedPropertyValue("MIDDLE_NAME");
                     String lName = (String) context.getAssociatedPropertyValue("LAST_NAME");
                     // The name comes from UserSharingUtil.getFullName, given the login,
                     // MIDDLE_NAME and LAST_NAME values. It is encoded here because it is appended
                     // after the icon markup without further encoding.
                     String fullName = IAMEncoder.encodeHTML(UserSharingUtil.getFullName(loginName,fName,lName));
                     String roleName = (String) context.getAssociatedPropertyValue("ROLENAME");
                     // Only these four role names get an icon. Any other value is shown HTML-encoded,
                     // and null as read.
                     if(roleName != null && "Administrator".equals(roleName))
                     roleName = "<img src=\"/themes/passtrix/images/admin_users.gif\">"+fullName;
                     else if(roleName != null && "Password Administrator".equals(roleName))
                     roleName = "<img src=\"/themes/passtrix/images/padmin_users.gif\">"+fullName;
                     else if(roleName != null && "Password Auditor".equals(roleName))
                     roleName = "<img src=\"/themes/passtrix/images/paudtiors.gif\">"+fullName;
                     else if(roleName != null && "Password User".equals(roleName))
                     roleName = "<img src=\"/themes/passtrix/images/pusers.gif\">"+fullName;
                     else if(roleName != null)
                     roleName = IAMEncoder.encodeHTML(roleName);
                     // ICON is cleared so the role image built above is the only icon in the cell.
                     columnProperties.put("ICON", null);
                     columnProperties.put("VALUE", roleName);
                }
                else if("LOGINNAME".equals(columnAlias))
                {
                	columnProperties.put("ICON", null);
                    // The login name is HTML-encoded so that it displays as text.
                    columnProperties.put("VALUE", IAMEncoder.encodeHTML(loginName));
                }
            }
            else if("ACProductInfoView".equals(viewName))
            {
            	super.renderCell(context);
                TableTransformerContext tableContext = (TableTransformerContext) context;
                HashMap columnProperties = tableContext.getRenderedAttributes();
                String columnAlias = (String) context.getColumnConfigRow().get("COLUMNALIAS");
                if("buildnumber".equals(columnAlias)){
                    String staticText = (String) context.getColumnConfigRow().get("STATIC_TEXT");
                    // The build text is the column's static text plus the bitness. For example,
                    // static text "9000" with bitness 64 gives "9000, 64 bit".
                    staticText = staticText + ", "+PMPApplicationResourcesUtil.getPMPBitness()+" bit";
                    columnProperties.put("VALUE",  staticText);
                }
            	
            }
            else if("ACInstallationInfoView".equals(viewName))
            {
            	super.renderCell(context);
                TableTransformerContext tableContext = (TableTransformerContext) context;
                HashMap columnProperties = tableContext.getRenderedAttributes();
                String columnAlias = (String) context.getColumnConfigRow().get("COLUMNALIAS");
                if("javaversion".equals(columnAlias)){
                	// The value is the version of the JVM running the server, read on every
                	// render.
                	String javaVersion = System.getProperty("java.version");
                    columnProperties.put("VALUE",  javaVersion);
                }
            	
            }
        }catch(Exception ex){
        	// The trace goes to standard error, and the cell keeps whatever the default rendering
        	// produced.
        	ex.printStackTrace();
        }

    }
}
