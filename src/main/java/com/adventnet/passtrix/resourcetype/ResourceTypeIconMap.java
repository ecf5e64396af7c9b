/*
 * Maps resource type names to the image paths used as their icons. One static map is filled once,
 * when the class is initialized, and any code can read it by key. Keys are display names and
 * values are root-relative image paths under the same theme folder.
 */
package com.adventnet.passtrix.resourcetype;

import java.util.HashMap;

/**
 * Holds no instance state. All data lives in the static map below, so the class is used only
 * through that field.
 */
public class ResourceTypeIconMap{
	
	/**
	 * Keys must match exactly, including case and spaces: "MS SQL Server" is found, but "ms sql
	 * server" gets null from get. Being public and not final, the map can be changed or replaced
	 * by any caller.
	 */
	public static HashMap<String, String> resourceIconMap = new HashMap<String, String>();
	
    static {
    	// Runs once, at class initialization, so every entry is present before any code reads the
    	// field through this class.
    	resourceIconMap.put("Windows", "/themes/passtrix/images/resource_type/windows.png");
    	resourceIconMap.put("WindowsDomain", "/themes/passtrix/images/resource_type/windomain.png");
    	resourceIconMap.put("Linux", "/themes/passtrix/images/resource_type/linux.png");
    	resourceIconMap.put("Mac", "/themes/passtrix/images/resource_type/mac.png");
    	resourceIconMap.put("Solaris", "/themes/passtrix/images/resource_type/solaris.png");
    	// Lookups do not fall back to this entry on their own. A missing key returns null, so a
    	// caller wanting the default image must ask for "Unknown" itself.
    	resourceIconMap.put("Unknown", "/themes/passtrix/images/resource_type/default.png");
    	resourceIconMap.put("HP UNIX", "/themes/passtrix/images/resource_type/hp-unix.png");
    	resourceIconMap.put("IBM AIX", "/themes/passtrix/images/resource_type/ibm.png");
    	resourceIconMap.put("File Store", "/themes/passtrix/images/resource_type/filestore.png");
    	resourceIconMap.put("Key Store", "/themes/passtrix/images/resource_type/keystore.png");
    	resourceIconMap.put("License Store", "/themes/passtrix/images/resource_type/license-store.png");
    	resourceIconMap.put("MS SQL Server", "/themes/passtrix/images/resource_type/ms-sql-server.png");
    	resourceIconMap.put("Cisco IOS", "/themes/passtrix/images/resource_type/cisco-ios.png");
    	resourceIconMap.put("Cisco PIX", "/themes/passtrix/images/resource_type/cisco-pix.png");
    	resourceIconMap.put("Cisco Cat OS", "/themes/passtrix/images/resource_type/cisco-cat-os.png");
    	resourceIconMap.put("HP ProCurve", "/themes/passtrix/images/resource_type/hp-procurve.png");
    	resourceIconMap.put("MySQL Server", "/themes/passtrix/images/resource_type/mysql.png");
    	resourceIconMap.put("Sybase ASE", "/themes/passtrix/images/resource_type/sybase-ase.png");
    	resourceIconMap.put("Oracle DB Server", "/themes/passtrix/images/resource_type/oracle-server.png");
    	resourceIconMap.put("Web Site Accounts", "/themes/passtrix/images/resource_type/website-account.png");
    	resourceIconMap.put("Juniper NetScreen ScreenOS", "/themes/passtrix/images/resource_type/juniper-net.png");
    	resourceIconMap.put("LDAP Server", "/themes/passtrix/images/resource_type/ldap-server.png");
    	resourceIconMap.put("HP iLO", "/themes/passtrix/images/resource_type/hp-ilo.png");
    	resourceIconMap.put("VMware ESXi", "/themes/passtrix/images/resource_type/vmware-esx.png");
    	resourceIconMap.put("IBM AS400", "/themes/passtrix/images/resource_type/ibm-as400.png");
    	resourceIconMap.put("Oracle XSCF", "/themes/passtrix/images/resource_type/oracle-xscf.png");
    	resourceIconMap.put("Oracle ALOM", "/themes/passtrix/images/resource_type/oracle-alom.png");
    	resourceIconMap.put("Oracle ILOM", "/themes/passtrix/images/resource_type/oracle-ilom.png");
    	resourceIconMap.put("AWS IAM", "/themes/passtrix/images/resource_type/aws-iam.png");
    	resourceIconMap.put("Google Workspace", "/themes/passtrix/images/resource_type/google-apps.png");
    	resourceIconMap.put("Microsoft Entra ID", "/themes/passtrix/images/resource_type/ms-entra-id.png");
    	resourceIconMap.put("Rackspace", "/themes/passtrix/images/resource_type/rackspace.png");
    	resourceIconMap.put("PostgreSQL", "/themes/passtrix/images/resource_type/postgre-sql.png");
    	// A new type needs its own put here with a key that is not already used, since put with a
    	// repeated key silently replaces the earlier path.
    	resourceIconMap.put("Salesforce", "/themes/passtrix/images/resource_type/salesforce.png");
    	
    }
}
