/*
 * Saves LDAP server settings and imports directory users into the application's user store, driven
 * by a web form. processEvent reads the form and takes one of two paths. A "save" request only
 * inserts or updates the AaaLDAPAdapter row. Any other request calls ldapImportTask, which binds
 * to the primary URL and then to each secondary URL, runs a subtree search, and maps each entry's
 * attributes onto a user record, adding new users or refreshing existing ones. The remaining
 * static helpers keep the configured user group in step, answer lookups by LDAP_ID, and build
 * autocomplete lists from stored values.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.i18n.I18N;
import com.adventnet.nms.util.XMLDataReader;
import com.adventnet.nms.util.XMLNode;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPReplicator;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.SmartCardUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

/**
 * To add LDAP user details into PMP
 */
public class LDAPImport extends DefaultViewController implements WebConstants {
	private static Logger log = Logger.getLogger(LDAPImport.class.getName());

	/**
	 * Entry point for the form. The request parameters supply the server, credentials and
	 * attribute names. When importSave is "save", only the configuration row is written and the
	 * response reports success without contacting the server. Otherwise the import runs, and its
	 * numeric result picks the response message.
	 */
	@Override
	public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception {
		String providerUrl = request.getParameter("PROVIDERURL");
		String secondaryProviderUrl = request.getParameter("SECONDARYPROVIDERURL");
		String authOption = null;
		request.getParameter("SECURITYAUTHENTICATION");
		String connectionmode = request.getParameter("connectionmode");
		String baseDN = null;
		String searchFilter = null;
		String samAccountName = null;
		String mail = null;
		String distinguishedname = null;
		String telephoneNumber = null;
		String mobile = null;
		String prefix = null;
		String groupName = null;
		String username = "";
		String password = "";
		request.getParameter("INITIALCONTEXTFACTORY");
		String firstNameAttribute = request.getParameter("FIRSTNAME");
		String lastNameAttribute = request.getParameter("LASTNAME");
		String operation = request.getParameter("importSave");
		String ldapType = request.getParameter("ldapType");
		String edit = request.getParameter("ISEDIT");
		boolean isEdit = false;
		// Boolean.valueOf gives true only for "true" in any letter case, so any other ISEDIT value
		// is treated as a new entry.
		if(edit != null){
			isEdit = Boolean.valueOf(edit);
		}
		Long ldapId = 0L;
		// An absent LDAPID leaves the id at 0, which the save branch and ldapImportTask both read
		// as "no known configuration row". A non-numeric value throws NumberFormatException.
		if(request.getParameter("LDAPID") != null){
			ldapId = Long.valueOf(request.getParameter("LDAPID"));
		}
		Long resourceId = 0L;
		Long accountId = 0L;
		authOption=request.getParameter("authOptions");
		baseDN = request.getParameter("SEARCHSUBCONTEXT");
		searchFilter = request.getParameter("SEARCHFILTER");
		samAccountName = request.getParameter("LOGINATTRIBUTE");
		mail = request.getParameter("MAILATTRIBUTE");
		distinguishedname = request.getParameter("DNATTRIBUTE");
		telephoneNumber = request.getParameter("TELNOATTRIBUTE");
		mobile = request.getParameter("MOBNOATTRIBUTE");
		prefix = request.getParameter("PREFIX");
		groupName = request.getParameter("GROUPNAME");
		int serverPort = request.getServerPort();
		String loginUser = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
		
		// In "manual" mode the bind principal and password come from the form. In the other mode
		// they stay as empty strings and the form names a stored resource and account, whose DN
		// and password ldapImportTask loads instead.
		if(authOption.equals("manual")){
			username = request.getParameter("SECURITYPRINCIPAL");
			password = request.getParameter("SECURITYCREDENTIAL");
		}
		else{
			resourceId = Long.parseLong(request.getParameter("SysName"));
			accountId = Long.parseLong(request.getParameter("accName"));
		}
		
		log.log(Level.INFO, "Ldap Type : "+ ldapType);
		
	    // The save path has three cases. An edit updates the row with the given id. A row that
	    // matches on URL, base DN and filter is updated in place, so no duplicate row is created.
	    // Anything else is inserted. Each case writes one audit entry.
	    if("save".equals(operation)){
	    	String message = I18N.getMsg("java.LDAPImport.LDAP_Details_modifed");
			if(isEdit){
				updateLDAPDetails(Long.toString(ldapId) , providerUrl, secondaryProviderUrl, connectionmode , username, password, resourceId, accountId, baseDN, searchFilter, prefix, groupName, ldapType, samAccountName, mail, distinguishedname, telephoneNumber, mobile, firstNameAttribute, lastNameAttribute);
				PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.ldapServerConfigured, I18NUtil.getMsg("java.LDAPImport.LDAP_Details_modifed") );
			}
			else if(isLDAPSetExists(providerUrl, baseDN, searchFilter)){
				// When the form did not carry an id, the id of the first stored row matching URL,
				// base DN and filter is used instead, so updateLDAPDetails targets that row.
				if(ldapId == 0){
					ldapId = getExistingLDAPId(providerUrl, baseDN, searchFilter);
				}
				updateLDAPDetails(Long.toString(ldapId) , providerUrl, secondaryProviderUrl, connectionmode , username, password, resourceId, accountId, baseDN, searchFilter, prefix, groupName, ldapType, samAccountName, mail, distinguishedname, telephoneNumber, mobile, firstNameAttribute, lastNameAttribute);
				PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.ldapServerConfigured, I18NUtil.getMsg("java.LDAPImport.LDAP_Details_modifed") );
			}
			else{
				addLDAPDetails(providerUrl, secondaryProviderUrl, connectionmode , username, password, resourceId, accountId, baseDN, searchFilter, prefix, groupName, ldapType, firstNameAttribute, lastNameAttribute, samAccountName, mail, distinguishedname, telephoneNumber, mobile);
				message = I18N.getMsg("java.LDAPImport.LDAP_Details_added");
				PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.ldapServerConfigured, I18NUtil.getMsg("java.LDAPImport.LDAP_Details_added") );
			}
	    	return WebViewAPI.sendResponse(request, response, true, message , null);
	    }
	    
		// isSync is false here, so the import sets and clears the running-status flag and records
		// an audit entry for every user that already exists.
		int errorCode = ldapImportTask(providerUrl, secondaryProviderUrl, connectionmode, username, password, resourceId, accountId, baseDN, searchFilter, prefix, groupName, ldapType, firstNameAttribute, lastNameAttribute, samAccountName, mail, distinguishedname, telephoneNumber, mobile, serverPort,loginUser, ipAddress, false, isEdit, ldapId);
		// 1 means the bind failed, or the search or the processing of an entry threw. 2 means the
		// search finished but no entry produced an added or existing user.
		if(errorCode == 1){
			return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.LDAPImport.LDAP_server_connection_failed"), null);
		}
		else if(errorCode == 2){
			return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.LDAPImport.No_users_added_Check_your"), null);
		}
		else{
			return WebViewAPI.sendResponse(request, response, true, I18N.getMsg("java.LDAPImport.User_import_operation_completed_Check"), null);
		}
	}
	
    /**
     * Finds the attribute table of the first Connector inside the first Service element of
     * ../conf/server.xml whose clientAuth is "false" or "want". If no such connector exists, or
     * any exception occurs while reading, an empty Hashtable is returned; the exception is only
     * printed.
     */
    public static Hashtable getServerXmlHash() throws Exception {
    	FileInputStream fis = null;
    	Hashtable attribs = new Hashtable();
        try {        
        	// The relative path is resolved against the process working directory, so the result
        	// depends on where the server was started.
        	String filename = ".."+File.separator + "conf"+  File.separator+ "server.xml";
    		File file = new File(filename);
    		fis = new FileInputStream(file);
    		XMLDataReader reader = new XMLDataReader(fis);    		    	
    		Vector childNodes = reader.getRootChildNodes();
    		XMLNode node = null;
    		Vector cNodes = new Vector();
    		XMLNode conNode;

    		for (Iterator it = childNodes.iterator(); it.hasNext();) {
    			node = (XMLNode) it.next();
    			// Only the first Service element is searched, because the loop breaks at once.
    			if (node != null && node.getNodeName() != null && node.getNodeName().equalsIgnoreCase("Service")) {
    				cNodes = node.getChildNodes();
    				break;
    			}
    		}

    		Iterator itr = cNodes.iterator();
    		while (itr.hasNext()) {
    			conNode = (XMLNode)itr.next();
    			if (conNode != null && conNode.getNodeName() != null&& conNode.getNodeName().equalsIgnoreCase("Connector")) {
    				// Connectors with any other clientAuth value are skipped, and the first
    				// qualifying connector ends the scan.
    				if((conNode.getAttribute("clientAuth")).equals("false") || (conNode.getAttribute("clientAuth")).equals("want")){    					
    					attribs = conNode.getAttributeList();
    					break;
    				}
    			}
    		}
	    } catch (Exception ex) {
    		ex.printStackTrace();
    	}finally{
    		if(fis != null){
    			fis.close();
    		}
    	}
    	return attribs;
    }
    
    /**
     * Writes PROVIDER_URL into the caller's table before binding. When the same table is reused
     * across failover attempts, each call replaces the previous URL. With the JNDI LDAP provider,
     * the constructor connects and authenticates, so a bad URL or bad credentials surface here as
     * an exception.
     */
    public static LdapContext getLdapContext(Hashtable<String,Object> env, String providerUrl) throws Exception {
    	LdapContext context = null;
    	env.put(Context.PROVIDER_URL, providerUrl);
		context = new InitialLdapContext(env, null);   		
		return context;
    }
    
    /**
     * Returns the stored primary URL for the row with this id, or null when no such row exists.
     */
    public static String getProviderUrl(long ldapId) throws Exception{
    	String providerUrl = null;
    	DataObject ldapObj = PersistenceHandler.getObjects("AaaLDAPAdapter", "LDAP_ID", ldapId);
    	if(ldapObj.containsTable("AaaLDAPAdapter")){
    		Row row = ldapObj.getFirstRow("AaaLDAPAdapter");
    		providerUrl = (String)row.get("PROVIDER_URL");
    	}
    	return providerUrl;
    }
    
    /**
     * Returns the AaaLDAPAdapter row for this id, or null when the lookup finds none.
     */
    public static Row getLDAPRow(long ldapId) throws Exception{    	
    	DataObject dataObj = PersistenceHandler.getObjects("AaaLDAPAdapter", "LDAP_ID", ldapId);
		Row ldapRow = null;
    	if(dataObj.containsTable("AaaLDAPAdapter")){
    		ldapRow = dataObj.getRow("AaaLDAPAdapter");
    	}
    	return ldapRow;
    }
    
    /**
     * Overwrites every column of the row whose LDAP_ID equals ldapId. The attribute parameters
     * here run login, mail, dn, tel, mob, first, last, which differs from addLDAPDetails, so
     * callers must match each signature separately.
     */
    public static void updateLDAPDetails(String ldapId, String providerUrl, String secondaryProviderUrl, String connectionMode, String username, String password, long resourceId, long accountId, String baseDN, String searchFilter, String prefix, String groupName, String ldapType, String loginAttribute, String mailAttribute, String dnAttribute, String telAttribute, String mobAttribute, String firstName, String lastName) throws Exception{     
    	// The group rename must run before the update below, because updateUserGroup reads the
    	// stored GROUPNAME to detect a change. After GROUPNAME is overwritten, the old name could
    	// no longer be found.
    	if(groupName != null && !groupName.trim().equals("")){
    		updateUserGroup(ldapId, groupName);
    	}
    	UpdateQueryImpl query = new UpdateQueryImpl("AaaLDAPAdapter");
    	Column column = new Column("AaaLDAPAdapter", "LDAP_ID");
    	Criteria crit = new Criteria(column, ldapId, QueryConstants.EQUAL);
    	query.setCriteria(crit);
    	query.setUpdateColumn("PROVIDER_URL", providerUrl);
    	query.setUpdateColumn("SECONDARY_PROVIDER_URL", secondaryProviderUrl);
    	query.setUpdateColumn("SECURITY_AUTHENTICATION", connectionMode);
    	query.setUpdateColumn("SECURITY_PRINCIPAL", username);
    	// The credential is stored encrypted. In stored-account mode processEvent passes empty
    	// strings for principal and password, and those values are what get written.
    	query.setUpdateColumn("SECURITY_CREDENTIAL", PMPAPI.getInstance().getPMPED().encryptPassword(password));
    	query.setUpdateColumn("SEARCH_SUB_CONTEXT", baseDN);
    	query.setUpdateColumn("SEARCH_FILTER", searchFilter);
    	query.setUpdateColumn("PREFIX", prefix);
    	query.setUpdateColumn("GROUPNAME", groupName);
    	// ldapType must be a decimal number string; otherwise the Long constructor throws
    	// NumberFormatException and nothing is updated.
    	query.setUpdateColumn("LDAPTYPE", new Long(ldapType));    	
    	query.setUpdateColumn("LOGIN_ATTRIBUTE", loginAttribute);
    	query.setUpdateColumn("MAIL_ATTRIBUTE", mailAttribute);
    	query.setUpdateColumn("DN_ATTRIBUTE", dnAttribute);
    	query.setUpdateColumn("TELNO_ATTRIBUTE", telAttribute);
    	query.setUpdateColumn("MOBNO_ATTRIBUTE", mobAttribute);
    	query.setUpdateColumn("FIRST_NAME", firstName);
    	query.setUpdateColumn("LAST_NAME", lastName);   
    	query.setUpdateColumn("RESOURCEID", resourceId);
    	query.setUpdateColumn("ACCOUNTID", accountId);
    	PersistenceHandler.persistence.update(query);
    }
    
    /**
     * Binds, searches and processes every result entry. It returns 0 on success, 1 when no bind
     * succeeds or processing throws, and 2 when no entry produced a user. Configuration and audit
     * side effects happen at most once per run, through isAudited, and only on the first entry
     * that reaches the add or existing-user code.
     */
    public static int ldapImportTask(String providerUrl, String secondaryProviderUrl, String connectionMode, String userName, String password, long resourceId, long accountId, String baseDN, String searchFilter, String prefix, String groupName, String ldapType, String firstNameAttribute, String lastNameAttribute, String loginAttribute, String mailAttribute, String dnAttribute, String telAttribute, String mobAttribute, int serverPort, String loginUser, String ipAddress, boolean isSync, boolean isEdit, Long ldapId) throws Exception {
    	int errorCode = 0;
    	   	
    	String distinguishedName = null;
    	String User = null;
    	String email = null;
    	String dn = null;
    	LdapContext context = null;
    	String cn = null;
    	
    	String firstName=null;
    	String lastName=null;
    	String landline=null;
    	String mob=null;
    	String givenName = "";
    	String pwd = null;
    	// The mapping attribute may be null. Each ldapType branch below then applies its own
    	// default before reading entries.
    	String ldapMappingAttribute = SmartCardUtils.getLDAPMappingAttribute();
        String ldapMappingValue = null;
    	
    	Hashtable<String, Object> env = new Hashtable<String, Object>();
                        
        // The bind always uses simple authentication. The form's principal and password are the
        // default credentials.
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.SECURITY_AUTHENTICATION, "simple");
        env.put(Context.SECURITY_PRINCIPAL, userName);
        env.put(Context.SECURITY_CREDENTIALS, password);
        // SSL mode sets the ssl protocol and ignores referrals. Any other mode removes the
        // keystore and truststore entries from the JVM-wide system properties, which affects every
        // later connection in the process, not just this one.
        if ((connectionMode != null) && ("SSL"
                .equals(connectionMode))) {
            env.put(Context.SECURITY_PROTOCOL, "ssl");
            env.put(Context.REFERRAL, "ignore");
        } else {
            Properties prop = System.getProperties();
            prop.remove("javax.net.ssl.keyStore");
            prop.remove("javax.net.ssl.keyStorePassword");
            prop.remove("javax.net.ssl.trustStore");
            prop.remove("javax.net.ssl.trustStorePassword");
            System.setProperties(prop);
        }
    	// When both ids are non-zero, the stored account's DN and its stored password replace the
    	// form's principal and credential for the bind.
    	if(resourceId != 0 && accountId != 0){
			distinguishedName = ResourceUtils.getLdapDistName(accountId);
			pwd = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accountId));
			env.put(Context.SECURITY_PRINCIPAL, distinguishedName);
			env.put(Context.SECURITY_CREDENTIALS, pwd);
		}
		try {
			// A rejected credential returns 1 at once. Any other failure, such as an unreachable
			// host, falls through to the secondary URLs.
			context = getLdapContext(env , providerUrl.trim());
		} catch(Exception e) {
			e.printStackTrace();
			String exception = e.toString();
			// The check matches on the exception's text, which for JNDI exceptions starts with the
			// class name, so subclasses whose names contain AuthenticationException are also
			// caught.
			if(exception.contains("AuthenticationException")){
				return 1;
			}
			if((context == null) && (secondaryProviderUrl != null && !secondaryProviderUrl.trim().equals(""))) {
				String[] urls = secondaryProviderUrl.split(",");
				for(int i=0;i < urls.length;i++){
					try{
						context = getLdapContext(env , urls[i].trim());
					} catch(Exception ex){
						exception = ex.toString();
						ex.printStackTrace();
						if(exception.contains("AuthenticationException")){
							return 1;
						}
						continue;
					}
					if(context != null){
						break;
					}
				}
			}
		}
		// Reached when the primary URL failed for a non-authentication reason and no secondary URL
		// bound, including when none was configured.
		if(context == null){
			return 1;
		}
		if (!isSync) {
			PersistenceHandler.resetImportUserStatus("RUNNING");
		}
		int count = 0;    
		
		boolean isAudited = false;
		NamingEnumeration answer = null;
		
		try {			
			SearchControls controls = new SearchControls();
			controls.setSearchScope(SearchControls.SUBTREE_SCOPE);

			// The subtree scope returns the base entry and everything below it that matches the
			// filter.
			answer = context.search(baseDN, searchFilter, controls);
			// This is computed once, before any entry is processed, so a row that addLDAPDetails
			// inserts later in the loop does not change which branch later entries take; isAudited
			// keeps those branches from repeating.
			boolean isLDAPSetExists = isLDAPSetExists(providerUrl, baseDN, searchFilter);
			// The label lets any listed value skip the whole entry at once, so no partial data
			// from that entry is stored.
			search: 	while (answer.hasMoreElements()) {
				// Values are reset for every entry so that an attribute missing on one entry
				// cannot inherit the previous entry's value.
				User = null;
				email = null;
				dn = null;
                ldapMappingValue = null;
				cn = null;
				firstName=null;
				lastName=null;
				landline=null;
				mob=null;
				
				SearchResult sr = (SearchResult) answer.next();
				// The full DN of the entry. It replaces any DN read from attributes or built below
				// whenever it is non-null.
				String dName = sr.getNameInNamespace();
				Attributes attribs = sr.getAttributes();
				NamingEnumeration en = attribs.getIDs();
				Attribute attrib = null;
				NamingEnumeration values = null;
				
				// For type "1" the mapping attribute defaults to userPrincipalName. Each attribute
				// name is compared case-insensitively against the configured names in a fixed
				// order, and the first match decides where its values go. Every branch consumes
				// one value, so the inner loop always advances, and for a multi-valued attribute
				// the last value wins.
				if (ldapType != null && ldapType.equals("1")){
					if(ldapMappingAttribute == null){
						ldapMappingAttribute = "userPrincipalName";
					}
					while (en.hasMore()) {
						attrib = attribs.get((String) en.next());
						values = attrib.getAll();
						while (values.hasMore()) {						
							// Example: with login attribute sAMAccountName and mapping
							// userPrincipalName, an entry with sAMAccountName=u1 and
							// userPrincipalName=u1@ex gives User "u1" and mapping value "u1@ex".
							if (attrib.getID().toUpperCase().equals(loginAttribute.toUpperCase())) {
								User = (String) values.next();
								if(User != null){
									// A value that the list check flags drops the entry
									// immediately. The same check is applied to every mapped
									// attribute below.
									if(ActiveDirectoryUtil.isWhiteOrBlackListed(User, loginUser, ipAddress)){
										continue search;
									}
								}
								if(loginAttribute.equalsIgnoreCase(ldapMappingAttribute)){
									ldapMappingValue = User;
								}
							}
							else if (attrib.getID().toUpperCase().equals(firstNameAttribute.toUpperCase())) {
								firstName = (String) values.next();
								if(firstName != null){
									if(ActiveDirectoryUtil.isWhiteOrBlackListed(firstName, loginUser, ipAddress)){
										continue search;
									}
								}
								if(firstNameAttribute.equalsIgnoreCase(ldapMappingAttribute)){
									ldapMappingValue = firstName;
								}
							}
							else if (attrib.getID().toUpperCase().equals(lastNameAttribute.toUpperCase())) {
								lastName = (String) values.next();
								if(lastName != null){
									if(ActiveDirectoryUtil.isWhiteOrBlackListed(lastName, loginUser, ipAddress)){
										continue search;
									}
								}
								if(lastNameAttribute.equalsIgnoreCase(ldapMappingAttribute)){
									ldapMappingValue = lastName;
								}
							}							
							else if (attrib.getID().toUpperCase().equals(mailAttribute.toUpperCase())) {
								email = (String) values.next();
								if(email != null){
									if(ActiveDirectoryUtil.isWhiteOrBlackListed(email, loginUser, ipAddress)){
										continue search;
									}
								}
								if(mailAttribute.equalsIgnoreCase(ldapMappingAttribute)){
									ldapMappingValue = email;
								}
							}							
							else if (attrib.getID().toUpperCase().equals(dnAttribute.toUpperCase())) {
								dn = (String) values.next();
								if(dn != null){
									if(ActiveDirectoryUtil.isWhiteOrBlackListed(dn, loginUser, ipAddress)){
										continue search;
									}
								}
								if(dnAttribute.equalsIgnoreCase(ldapMappingAttribute)){
									ldapMappingValue = dn;
								}
							}							
							else if (attrib.getID().toUpperCase().equals(telAttribute.toUpperCase())) {
								landline = (String) values.next();
								if(landline != null){
									if(ActiveDirectoryUtil.isWhiteOrBlackListed(landline, loginUser, ipAddress)){
										continue search;
									}
								}
								if(telAttribute.equalsIgnoreCase(ldapMappingAttribute)){
									ldapMappingValue = landline;
								}
							}							
							else if (attrib.getID().toUpperCase().equals(mobAttribute.toUpperCase())) {
								mob = (String) values.next();
								if(mob != null){
									if(ActiveDirectoryUtil.isWhiteOrBlackListed(mob, loginUser, ipAddress)){
										continue search;
									}
								}
								if(mobAttribute.equalsIgnoreCase(ldapMappingAttribute)){
									ldapMappingValue = mob;
								}
							}							
							else if (ldapMappingValue == null && 
									attrib.getID().toUpperCase().equals(ldapMappingAttribute.toUpperCase())) {
								ldapMappingValue = (String) values.next();
								if(ldapMappingValue != null){
									if(ActiveDirectoryUtil.isWhiteOrBlackListed(ldapMappingValue, loginUser, ipAddress)){
										continue search;
									}
								}
							}
							else {
								// Unmatched values must still be consumed; without this call
								// values.hasMore() would stay true and the loop would never end.
								values.next();
							}
						}
					}
				}
				else if (ldapType != null && (ldapType.equals("2") || ldapType.equals("3") || ldapType.equals("4"))){
					if(ldapMappingAttribute == null){
						ldapMappingAttribute = loginAttribute;
					}
					while (en.hasMore()) {
						attrib = attribs.get((String) en.next());
						values = attrib.getAll();
						while (values.hasMore()) {						
							if (attrib.getID().toUpperCase().equals(loginAttribute.toUpperCase())) {
								User = (String) values.next();
								if(User != null){
									if(ActiveDirectoryUtil.isWhiteOrBlackListed(User, loginUser, ipAddress)){
										continue search;
									}
								}
								if(loginAttribute.equalsIgnoreCase(ldapMappingAttribute)){
									ldapMappingValue = User;
								}
							}
							else if (attrib.getID().toUpperCase().equals(firstNameAttribute.toUpperCase())) {
								firstName = (String) values.next();
								if(firstName != null){
									if(ActiveDirectoryUtil.isWhiteOrBlackListed(firstName, loginUser, ipAddress)){
										continue search;
									}
								}
								if(firstNameAttribute.equalsIgnoreCase(ldapMappingAttribute)){
									ldapMappingValue = firstName;
								}
							}
							else if (attrib.getID().toUpperCase().equals(lastNameAttribute.toUpperCase())) {
								lastName = (String) values.next();
								if(lastName != null){
									if(ActiveDirectoryUtil.isWhiteOrBlackListed(lastName, loginUser, ipAddress)){
										continue search;
									}
								}
								if(lastNameAttribute.equalsIgnoreCase(ldapMappingAttribute)){
									ldapMappingValue = lastName;
								}
							}							
							else if (attrib.getID().toUpperCase().equals(mailAttribute.toUpperCase())) {
								email = (String) values.next();
								if(email != null){
									if(ActiveDirectoryUtil.isWhiteOrBlackListed(email, loginUser, ipAddress)){
										continue search;
									}
								}
								if(mailAttribute.equalsIgnoreCase(ldapMappingAttribute)){
									ldapMappingValue = email;
								}
							}							
							else if (attrib.getID().toUpperCase().equals(dnAttribute.toUpperCase())) {
								dn = (String) values.next();
								if(dn != null){
									if(ActiveDirectoryUtil.isWhiteOrBlackListed(dn, loginUser, ipAddress)){
										continue search;
									}
								}
								if(dnAttribute.equalsIgnoreCase(ldapMappingAttribute)){
									ldapMappingValue = dn;
								}
							}							
							else if (attrib.getID().toUpperCase().equals(telAttribute.toUpperCase())) {
								landline = (String) values.next();
								if(landline != null){
									if(ActiveDirectoryUtil.isWhiteOrBlackListed(landline, loginUser, ipAddress)){
										continue search;
									}
								}
								if(telAttribute.equalsIgnoreCase(ldapMappingAttribute)){
									ldapMappingValue = landline;
								}
							}							
							else if (attrib.getID().toUpperCase().equals(mobAttribute.toUpperCase())) {
								mob = (String) values.next();
								if(mob != null){
									if(ActiveDirectoryUtil.isWhiteOrBlackListed(mob, loginUser, ipAddress)){
										continue search;
									}
								}
								if(mobAttribute.equalsIgnoreCase(ldapMappingAttribute)){
									ldapMappingValue = mob;
								}
							}							
							else if (ldapMappingValue == null && 
									attrib.getID().toUpperCase().equals(ldapMappingAttribute.toUpperCase())) {
								ldapMappingValue = (String) values.next();
								if(ldapMappingValue != null){
									if(ActiveDirectoryUtil.isWhiteOrBlackListed(ldapMappingValue, loginUser, ipAddress)){
										continue search;
									}
								}
							}
							else {
								values.next();
							}
						}
					}				
					// The DN is assembled from the text before the first "=" of the bind
					// principal. For example, principal "cn=admin,dc=ex,dc=com", user "u1" and
					// base DN "dc=ex,dc=com" give "cn=u1,dc=ex,dc=com". A non-blank prefix such as
					// "uid" gives "uid=u1,dc=ex,dc=com" instead.
					String[] mes = userName.split("=");
					if (mes != null) {
						log.log(Level.INFO, "prefix : " + mes[0]);
						// cn is reset to null for every entry and not assigned in between, so the
						// login value is always the one used here.
						if (cn == null) {
							cn = User;
						}
						if(prefix != null && !prefix.trim().equals("")){
							dn = prefix+"="+cn+","+ baseDN;
						}
						else{
							dn = mes[0]+"="+cn+","+ baseDN;
						}
					}				
				}
				// Because the namespace DN wins when present, the assembled DN is kept only for
				// entries whose dName is null.
				if (dName != null) {
					dn = dName;
				}
                // If no mapping value was found, the login value is used, so the mapping record
                // always has a value whenever User does.
                if(ldapMappingValue == null){
                    ldapMappingValue = User;
                }
				boolean isUserExists = PersistenceHandler.isUserExists(User);
				// An entry is imported only when it yielded both a login value and a DN; otherwise
				// it is passed over without an audit entry.
				if(!isUserExists){
					log.log(Level.FINER, "Adding user into LDAP");
					if(User != null && dn != null){
						if(User != null){
							// The first importable entry also persists the configuration. With a
							// known id, the row is updated and every membership of the configured
							// group is deleted; mapUserToGroup then re-adds each user as its entry
							// is processed.
							if (ldapId != 0 && !isAudited) {
								updateLDAPDetails(Long.toString(ldapId) , providerUrl, secondaryProviderUrl, connectionMode, userName, password, resourceId, accountId, baseDN, searchFilter, prefix, groupName, ldapType, loginAttribute, mailAttribute, dnAttribute, telAttribute, mobAttribute, firstNameAttribute, lastNameAttribute);
								PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.ldapServerConfigured, I18NUtil.getMsg("java.LDAPImport.LDAP_Details_modifed") );
								isAudited = true;
								removeUsersFromGroup(User, groupName);
							}
							else if(!isLDAPSetExists && !isAudited){
								addLDAPDetails(providerUrl, secondaryProviderUrl, connectionMode, userName, password, resourceId, accountId, baseDN, searchFilter, prefix, groupName, ldapType, firstNameAttribute, lastNameAttribute, loginAttribute, mailAttribute, dnAttribute, telAttribute, mobAttribute);
								if(groupName !=null && !groupName.trim().equals("")){
									addUserGroup(groupName);//Adding userGroup Name
								}
								PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.ldapServerConfigured, I18NUtil.getMsg("java.LDAPImport.LDAP_Details_added") );
								isAudited = true;
							}
							else if(ldapId == 0 && !isAudited){
								PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.ldapServerConfigured, I18NUtil.getMsg("java.LDAPImport.LDAP_Details_modifed") );
								isAudited = true;
							}
							// Only the exact string "SUCCESS" counts as an add. Any other returned
							// value is logged as the failure reason and audited as a failed
							// import.
							String isSuccess = PersistenceHandler.addLDAPUser(User, firstName, lastName, email, serverPort, providerUrl, secondaryProviderUrl, dn ,connectionMode, landline, mob, userName, password, baseDN, searchFilter, prefix, groupName, ldapType, firstNameAttribute, lastNameAttribute, loginAttribute, mailAttribute, dnAttribute, telAttribute, mobAttribute, ldapId);	
							log.log(Level.FINER, "Result for adding LDAP User into PMP::{0}", new Object[]{isSuccess});
							if(isSuccess != null && isSuccess.equals("SUCCESS")) {
							// A newly added user receives the configured default language, its
							// mapping value, the first and last names, and membership in the
							// configured group. Only then is the user counted.
							long userId=MSPUtil.getUserId(User, MSPUtil.getOrgIdLongFromThreadLocal());
							String langCode=PMPUtils.getConfiguration("DEFAULTUSERLANGUAGE");
							I18NUtil.addLanguageCode(userId, langCode);
							SmartCardUtils.updateLDAPMappingValue(ldapId, User, ldapMappingValue, null, null, null, null);
								updateFirstAndLastName(User, firstName, lastName);
								if(groupName != null && !groupName.trim().equals("")){
									mapUserToGroup(User, groupName);
								}
							PersistenceHandler.userAudit(User, loginUser, ipAddress, AuditConstants.userImportedfromLDAP );
							count += 1;
							}
							else{
								log.log(Level.INFO, "User Import Failed Reason: {0}", isSuccess);
								PersistenceHandler.userAudit(User, loginUser, ipAddress, AuditConstants.userimportfromLDAPFailed );
							}			
						}
						else {
							PersistenceHandler.userAudit(I18N.getMsg("java.LDAPImport.Not_Available"), loginUser, ipAddress, AuditConstants.userimportfromLDAPFailed, I18NUtil.getMsg("java.LDAPImport.sAMAccountName") );
						}
					}
				}
				else{
					// The count is set, not incremented, so a run in which every entry already
					// exists still reports success. For example, three existing users and no new
					// ones leave count at 1 and return 0.
					count = 1;
                    // Existing users have their mapping record refreshed with the bind principal,
                    // bind password, email and DN from this run.
                    SmartCardUtils.updateLDAPMappingValue(ldapId, User, ldapMappingValue, userName, password, email, dn);
					if (ldapId != 0 && !isAudited) {
						updateLDAPDetails(Long.toString(ldapId) , providerUrl, secondaryProviderUrl, connectionMode, userName, password, resourceId, accountId, baseDN, searchFilter, prefix, groupName, ldapType, loginAttribute, mailAttribute, dnAttribute, telAttribute, mobAttribute, firstNameAttribute, lastNameAttribute);
						PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.ldapServerConfigured, I18NUtil.getMsg("java.LDAPImport.LDAP_Details_modifed") );
						isAudited = true;
						removeUsersFromGroup(User, groupName);
					}
					else if(!isLDAPSetExists && !isAudited){
						addLDAPDetails(providerUrl, secondaryProviderUrl, connectionMode, userName, password, resourceId, accountId, baseDN, searchFilter, prefix, groupName, ldapType, firstNameAttribute, lastNameAttribute, loginAttribute, mailAttribute, dnAttribute, telAttribute, mobAttribute);
						if(groupName !=null && !groupName.trim().equals("")){
							addUserGroup(groupName);//Adding userGroup Name
						}
						PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.ldapServerConfigured, I18NUtil.getMsg("java.LDAPImport.LDAP_Details_added") );
						isAudited = true;
					}
					else if(ldapId == 0 && !isAudited){
						PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.ldapServerConfigured, I18NUtil.getMsg("java.LDAPImport.LDAP_Details_modifed") );
						isAudited = true;
					}
					updateFirstAndLastName(User, firstName, lastName);
					if(groupName != null && !groupName.trim().equals("")){
						mapUserToGroup(User, groupName);
					}
					// Only interactive imports write the "already exists" audit entry, under the
					// import-failed action, so scheduled syncs do not fill the audit log.
					if (!isSync) {
						PersistenceHandler.userAudit(User, loginUser, ipAddress, AuditConstants.userimportfromLDAPFailed, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.LDAPImport.User_User_already_exists", new String[]{User}));
					}
				}
			}
			// Reached only when no entry produced an added or existing user, for example when the
			// search returns nothing or every entry is filtered out.
			if(count == 0){
				errorCode = 2;
			}	
		} 
		catch (Exception e) {
			// Any failure during the search or while processing entries is reported as 1. Users
			// and configuration already written stay in place.
			errorCode = 1;
			PersistenceHandler.resetImportUserStatus("NOTSTARTED");
			e.printStackTrace();
		}
		finally {
			// Closing errors are printed and do not change the returned code.
			if(answer != null){
				try { answer.close(); } catch(Exception ex) { ex.printStackTrace(); }
			}
			try { context.close(); } catch(Exception ex) { ex.printStackTrace(); }
		}
		PersistenceHandler.resetImportUserStatus("NOTSTARTED");
		return errorCode;
	}
    
    /**
     * Inserts a configuration row and a matching Ptrx_LDAPSyncDetails row keyed by the same
     * LDAP_ID, both written by one update call. The attribute parameters here run first, last,
     * login, mail, dn, tel, mob, unlike updateLDAPDetails.
     */
    public static void addLDAPDetails(String providerUrl, String secondaryProviderUrl, String connectionMode, String userName, String password, long resourceId, long accountId, String baseDN, String searchFilter, String prefix, String groupName, String ldapType, String firstNameAttribute, String lastNameAttribute, String loginAttribute, String mailAttribute, String dnAttribute, String telAttribute, String mobAttribute) throws Exception{
      	DataObject dObj = PersistenceHandler.getNewDO();
    	Row ldapRow = new Row("AaaLDAPAdapter");
    	ldapRow.set("INITIAL_CONTEXT_FACTORY", "com.sun.jndi.ldap.LdapCtxFactory");
    	ldapRow.set("PROVIDER_URL", providerUrl);
    	ldapRow.set("SECONDARY_PROVIDER_URL", secondaryProviderUrl);
    	ldapRow.set("SEARCH_FILTER", searchFilter);
    	ldapRow.set("SEARCH_SUB_CONTEXT", baseDN);
    	// As in updateLDAPDetails, the credential is encrypted before it is stored.
    	ldapRow.set("SECURITY_CREDENTIAL", PMPAPI.getInstance().getPMPED().encryptPassword(password));
    	ldapRow.set("SECURITY_PRINCIPAL", userName);
    	ldapRow.set("SECURITY_AUTHENTICATION", connectionMode);
    	ldapRow.set("PREFIX", prefix);
    	ldapRow.set("GROUPNAME", groupName);
    	ldapRow.set("LDAPTYPE", new Long(ldapType));
    	ldapRow.set("LOGIN_ATTRIBUTE", loginAttribute);
    	ldapRow.set("MAIL_ATTRIBUTE", mailAttribute);
    	ldapRow.set("DN_ATTRIBUTE", dnAttribute);
    	ldapRow.set("TELNO_ATTRIBUTE", telAttribute);
    	ldapRow.set("MOBNO_ATTRIBUTE", mobAttribute);
    	ldapRow.set("FIRST_NAME", firstNameAttribute);
    	ldapRow.set("LAST_NAME", lastNameAttribute);
    	ldapRow.set("RESOURCEID", resourceId);
    	ldapRow.set("ACCOUNTID", accountId);
    	dObj.addRow(ldapRow);
    	
    	Row ldapSyncRow = new Row("Ptrx_LDAPSyncDetails");
    	ldapSyncRow.set("LDAP_ID", ldapRow.get("LDAP_ID"));
    	dObj.addRow(ldapSyncRow);
    	PersistenceHandler.persistence.update(dObj);
    }
    
    /**
     * Looks up the user in the organisation held by the current thread. The first-name value is
     * written to MIDDLE_NAME and the last name to LAST_NAME; a null argument overwrites the stored
     * value with null.
     */
    public static void updateFirstAndLastName(String user, String firstName, String lastName) throws Exception{
    	long userId=MSPUtil.getUserId(user, MSPUtil.getOrgIdLongFromThreadLocal());
    	UpdateQueryImpl query = new UpdateQueryImpl("AaaUser");
    	Column column = new Column("AaaUser", "USER_ID");
    	Criteria crit = new Criteria(column, userId, QueryConstants.EQUAL);
		query.setCriteria(crit);
		query.setUpdateColumn("MIDDLE_NAME", firstName);
		query.setUpdateColumn("LAST_NAME", lastName);
		PersistenceHandler.persistence.update(query);
    }
    
    /**
     * Finds the first group with this name and deletes every membership row for that group; the
     * user argument plays no part in the criteria. If no group has the name, nothing happens.
     */
    public static void removeUsersFromGroup(String user, String groupName) throws Exception {
    	Long groupId = 0L;
    	Criteria cr = new Criteria(new Column("Ptrx_UserGroup", "GROUPNAME"), groupName, QueryConstants.EQUAL);
		DataObject obj = PersistenceHandler.getObjects("Ptrx_UserGroup",cr);
		if(obj.containsTable("Ptrx_UserGroup")){
			Row usrGrpRow = obj.getFirstRow("Ptrx_UserGroup");
			groupId = (Long)usrGrpRow.get("USERGROUPID");
			Criteria crit=new Criteria(new Column("Ptrx_UserGroupMembers", "USERGROUPID"), groupId, QueryConstants.EQUAL);
			PersistenceHandler.delete(crit);
		}
    }
    
    /**
     * Precondition: groupName is non-null, which the only caller checks. When the stored name
     * differs and a group with the old name exists, that group is renamed in place, so its id and
     * members carry over; for example, "Ops" becomes "Dev". Otherwise addUserGroup creates the
     * group if it is missing.
     */
    public static void updateUserGroup(String ldapId, String groupName) throws Exception{
    	long id = Long.parseLong(ldapId);
    	Criteria crit = new Criteria(new Column("AaaLDAPAdapter", "LDAP_ID"), id, QueryConstants.EQUAL);
		DataObject obj = PersistenceHandler.getObjects("AaaLDAPAdapter", crit);
		if(obj.containsTable("AaaLDAPAdapter")){
	    	Row row = obj.getFirstRow("AaaLDAPAdapter");
	    	String oldName = (String)row.get("GROUPNAME");
	    	if(!groupName.equals(oldName)){
	    		Criteria cr = new Criteria(new Column("Ptrx_UserGroup", "GROUPNAME"), oldName, QueryConstants.EQUAL);
				DataObject dObj = PersistenceHandler.getObjects("Ptrx_UserGroup", cr);
				if(dObj.containsTable("Ptrx_UserGroup")){
					Row userGrpRow = dObj.getFirstRow("Ptrx_UserGroup");
					Long groupId = (Long)userGrpRow.get("USERGROUPID");
					userGrpRow.set("GROUPNAME", groupName);
					dObj.updateRow(userGrpRow);
					PersistenceHandler.update(dObj);
					// The audit reads the login name and host from the current user credential.
					// Unlike addUserGroup, there is no fallback when no credential is present.
					String loginUser = (AuthUtil.getUserCredential()).getLoginName();
					String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
					String loginName = groupName + " (Group Name)";	
					PersistenceHandler.userAudit(loginName, loginUser, ipAddress, AuditConstants.userGroupModified);
					// In MSP mode, the rename is replicated only when the group id falls in an MSP
					// organisation range.
					if (MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgRangeId(groupId)){ 
						MSPReplicator.getInstance().modifyUserGroup(oldName, groupName, groupId, null, false);
					}
				}
				else if(groupName !=null && !groupName.trim().equals("")){
					addUserGroup(groupName);//Adding userGroup Name						
				}
	    	}
	    	else if(groupName !=null && !groupName.trim().equals("")){
		    	addUserGroup(groupName);//Adding userGroup Name
	    	}
	    }
    }
    
    /**
     * Adds one membership row for the user in the first group with this name. If no such group
     * exists, nothing is written. Replication runs only in MSP mode for group ids in an
     * organisation range.
     */
    public static void mapUserToGroup(String user, String groupName) throws Exception{
    	Long groupId = 0L;
    	long userId = MSPUtil.getUserId(user, MSPUtil.getOrgIdLongFromThreadLocal());
    	Criteria cr = new Criteria(new Column("Ptrx_UserGroup", "GROUPNAME"), groupName, QueryConstants.EQUAL);
		DataObject obj = PersistenceHandler.getObjects("Ptrx_UserGroup",cr);
		if(obj.containsTable("Ptrx_UserGroup")){
			Row usrGrpRow = obj.getFirstRow("Ptrx_UserGroup");
			groupId = (Long)usrGrpRow.get("USERGROUPID");
			DataObject dObj = PersistenceHandler.getNewDO();
			Row usrGrpMemRow = new Row("Ptrx_UserGroupMembers");
			usrGrpMemRow.set("USERGROUPID", groupId);
			usrGrpMemRow.set("USERID", userId);
			dObj.addRow(usrGrpMemRow);
			PersistenceHandler.update(dObj);
			if (MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgRangeId(groupId)){		
				MSPReplicator.getInstance().mapUsersToGroup(new String[]{String.valueOf(userId)}, groupId, groupName, true);
			}
		}
    }
    
    /**
     * Inserts a group only when none has this name, so repeated calls with the same name add
     * nothing and write no audit entry.
     */
    public static void addUserGroup(String groupName) throws Exception{
    	Criteria grpCrit = new Criteria(new Column("Ptrx_UserGroup", "GROUPNAME"), groupName, QueryConstants.EQUAL);
		DataObject grpObj = PersistenceHandler.getObjects("Ptrx_UserGroup", grpCrit);
		if(!grpObj.containsTable("Ptrx_UserGroup")){
			DataObject dObj = PersistenceHandler.getNewDO();
			Long currentTime = System.currentTimeMillis();
			String desc = I18N.getMsg("User Group added from LDAP Sync");
			Row userGrpRow = new Row("Ptrx_UserGroup");
			userGrpRow.set("GROUPNAME", groupName);
			userGrpRow.set("GROUPDESC", desc);
			userGrpRow.set("TIMESTAMP", new Timestamp(currentTime.longValue()));
			dObj.addRow(userGrpRow);
			PersistenceHandler.persistence.update(dObj);
			// Without a user credential on the thread, the audit entry is recorded as "System"
			// from "localhost".
			String loginUser = "System", ipAddress = "localhost";
			if (AuthUtil.getUserCredential() != null){
				loginUser = (AuthUtil.getUserCredential()).getLoginName();
				ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
			}
			String loginName = groupName + " (Group Name)";	
			PersistenceHandler.userAudit(loginName, loginUser, ipAddress, AuditConstants.userGroupAdded);
			// Replication here depends on an MSP organisation being set on the thread, not on the
			// group id as in the rename and mapping paths.
			if (MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()){
				MSPReplicator.getInstance().replicateAddUserGroupsInClient(groupName, desc, null);
			}
		}
    }
    
    /**
     * True when any stored row matches all three values under LIKE. Only the filter's "*" is
     * escaped; URL and base DN are used as given. For example, "(objectClass=*)" is matched as
     * "(objectClass=\*)". getExistingLDAPId repeats these criteria, so the two must change
     * together.
     */
    public static boolean isLDAPSetExists(String providerUrl, String baseDN, String searchFilter) throws Exception {
    	boolean isAvailable = false;
    	// escape the wildcard so the filter is matched literally by the LIKE criteria
    	searchFilter = searchFilter.replace("*", "\\*");
    	
    	Criteria cr = new Criteria(new Column("AaaLDAPAdapter", "PROVIDER_URL"), providerUrl, QueryConstants.LIKE);
    	cr = cr.and(new Column("AaaLDAPAdapter", "SEARCH_SUB_CONTEXT"), baseDN, QueryConstants.LIKE);
    	cr = cr.and(new Column("AaaLDAPAdapter", "SEARCH_FILTER"), searchFilter, QueryConstants.LIKE);
    	DataObject ldapObj = PersistenceHandler.getObjects("AaaLDAPAdapter", cr);
    	if(ldapObj.containsTable("AaaLDAPAdapter")){
    		isAvailable = true;
    	}
    	return isAvailable;
    }

    /**
     * Uses the same criteria as isLDAPSetExists and returns the LDAP_ID of the first matching row,
     * or 0 when nothing matches.
     */
    private static Long getExistingLDAPId(String providerUrl, String baseDN, String searchFilter) throws Exception {
    	searchFilter = searchFilter.replace("*", "\\*");
    	Criteria cr = new Criteria(new Column("AaaLDAPAdapter", "PROVIDER_URL"), providerUrl, QueryConstants.LIKE);
    	cr = cr.and(new Column("AaaLDAPAdapter", "SEARCH_SUB_CONTEXT"), baseDN, QueryConstants.LIKE);
    	cr = cr.and(new Column("AaaLDAPAdapter", "SEARCH_FILTER"), searchFilter, QueryConstants.LIKE);
    	DataObject ldapObj = PersistenceHandler.getObjects("AaaLDAPAdapter", cr);
    	if(ldapObj.containsTable("AaaLDAPAdapter")){
    		return (Long) ldapObj.getFirstRow("AaaLDAPAdapter").get("LDAP_ID");
    	}
    	return 0L;
    }

    public static String getSearchString(String letter, int type) throws Exception{
    	String searchString = "";
    	ArrayList attributes = getSuggestValues(type);
    	if(letter != null && attributes != null && !attributes.isEmpty()){
    		String value="";    	
    		for(int i=0; i<attributes.size() ; i++){
    			String string = (String)attributes.get(i);
    				if(string.toLowerCase().startsWith(letter.toLowerCase())){
    					value+="<li>"+escapeHtml(string)+"</li>";
    				}
    			}
    		searchString = "<ul>"+value+"</ul>";
    	}
    	return searchString;
    }
    
    /**
     * Replaces the five HTML-significant characters with entities and returns null for null. For
     * example, "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;".
     */
    private static String escapeHtml(String text) {
    	if (text == null) {
    		return null;
    	}
    	StringBuilder sb = new StringBuilder(text.length());
    	for (int i = 0; i < text.length(); i++) {
    		char c = text.charAt(i);
    		switch (c) {
    			case '&': sb.append("&amp;"); break;
    			case '<': sb.append("&lt;"); break;
    			case '>': sb.append("&gt;"); break;
    			case '"': sb.append("&quot;"); break;
    			case '\'': sb.append("&#39;"); break;
    			default: sb.append(c);
    		}
    	}
    	return sb.toString();
    }
    
    /**
     * Types 1 to 4 select the URL, principal, base DN or filter column. Values are returned
     * distinct and in row order, with the duplicate check done by a linear contains on the list.
     */
    public static ArrayList getSuggestValues(int type) throws Exception{
    	ArrayList attributes = new ArrayList();
    	String columnName = null;
    	Criteria cr = null;
    	if(type == 1){
    		columnName = "PROVIDER_URL";
    	}
    	else if(type == 2){
    		columnName = "SECURITY_PRINCIPAL";
    	}
    	else if(type == 3){
    		columnName = "SEARCH_SUB_CONTEXT";
    	}
    	else if(type == 4){
    		columnName = "SEARCH_FILTER";
    	}
    	DataObject dObj = PersistenceHandler.getObjects("AaaLDAPAdapter",columnName,null);
    	Iterator it = dObj.getRows("AaaLDAPAdapter");
    	while(it.hasNext()){
    		Row rw = (Row) it.next();
    		String val  = (String) rw.get(columnName);
    		if(!attributes.contains(val)){
    			attributes.add(val);
    		}
    	}
    	return attributes;
    }
    
    /**
     * Returns the stored base DN for the row with this id, or null when no such row exists.
     */
    public static String getBaseDN(long ldapId) throws Exception{
    	String baseDN = null;
    	DataObject ldapObj = PersistenceHandler.getObjects("AaaLDAPAdapter", "LDAP_ID", ldapId);
    	if(ldapObj.containsTable("AaaLDAPAdapter")){
    		Row row = ldapObj.getFirstRow("AaaLDAPAdapter");
    		baseDN = (String)row.get("SEARCH_SUB_CONTEXT");
    	}
    	return baseDN;
    }
    
    /**
     * Returns the stored search filter for the row with this id, or null when no such row exists.
     */
    public static String getSearchFilter(long ldapId) throws Exception{
    	String searchFilter = null;
    	DataObject ldapObj = PersistenceHandler.getObjects("AaaLDAPAdapter", "LDAP_ID", ldapId);
    	if(ldapObj.containsTable("AaaLDAPAdapter")){
    		Row row = ldapObj.getFirstRow("AaaLDAPAdapter");
    		searchFilter = (String)row.get("SEARCH_FILTER");
    	}
    	return searchFilter;
    }

}
