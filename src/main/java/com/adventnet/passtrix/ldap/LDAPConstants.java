/*
 * Collects the string and integer constants used for LDAP directory work: result codes, directory
 * type codes, LDAP search filters, and returning-attribute lists for groups and organizational
 * units on each directory type. The nested enum ties each type code to its group and OU settings.
 * Its two static lookups fetch the returning attributes for a given type code.
 */
package com.adventnet.passtrix.ldap;

public class LDAPConstants
{
    public static final String LDAP_SERVER = "LDAP Server";
    
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;
    public static final int NO_USERS_TO_ADD = 2;
    /**
     * Directory type codes. The enum below repeats the literals "1" to "4" rather than referring
     * to these constants, so a change to one must be made in both places.
     */
    public static final String MICROSOFT_AD_LDAP = "1";
    public static final String OPEN_LDAP = "2";
    public static final String NOVELL_LDAP = "3";
    public static final String OTHER_LDAP = "4";
    public static final String SEARCH_FILTER = "search";
    public static final String LDAP_GROUPS = "groups";
    public static final String LDAP_OUS = "orgunits";
    
    public static final String FETCH_MS_LDAP_GROUPS_SEARCH_FILTER = "(objectCategory=group)"; 
    /**
     * Matches an entry whose objectClass is any one of posixGroup, groupOfNames or
     * groupOfUniqueNames, because the | operator ORs the three terms.
     */
    public static final String FETCH_OPEN_LDAP_GROUPS_SEARCH_FILTER = "(|(objectClass=posixGroup)(objectClass=groupOfNames)(objectClass=groupOfUniqueNames))";
    public static final String FETCH_NOVELL_LDAP_GROUPS_SEARCH_FILTER = "";
    public static final String FETCH_OTHER_LDAP_GROUPS_SEARCH_FILTER = "";
    
    /**
     * Active Directory group searches return only the distinguished name, while OpenLDAP group
     * searches return cn and objectClass.
     */
    public static final String[] MS_LDAP_GROUP_RETURNING_ATTRIB = new String[]{"distinguishedname"};
    public static final String[] OPEN_LDAP_GROUP_RETURNING_ATTRIB = new String[]{"cn", "objectClass"};
    public static final String[] NOVELL_LDAP_GROUP_RETURNING_ATTRIB = new String[]{""};
    public static final String[] OTHER_LDAP_GROUP_RETURNING_ATTRIB = new String[]{""};
    
    public static final String FETCH_MS_LDAP_OUS_SEARCH_FILTER = "(objectCategory=organizationalUnit)"; 
    public static final String FETCH_OPEN_LDAP_OUS_SEARCH_FILTER = "(objectClass=organizationalUnit)";
    public static final String FETCH_NOVELL_LDAP_OUS_SEARCH_FILTER = "";
    public static final String FETCH_OTHER_LDAP_OUS_SEARCH_FILTER = "";
    
    public static final String[] MS_LDAP_OU_RETURNING_ATTRIB = new String[]{"distinguishedname"};
    public static final String[] OPEN_LDAP_OU_RETURNING_ATTRIB = new String[]{"ou", "objectClass"};
    public static final String[] NOVELL_LDAP_OU_RETURNING_ATTRIB = new String[]{""};
    public static final String[] OTHER_LDAP_OU_RETURNING_ATTRIB = new String[]{""};
    
    /**
     * An open prefix rather than a full filter: it ends after memberOf= with two parentheses still
     * open, so a caller must append the group value and "))" for the filter to parse.
     */
    public static final String GET_USERS_FROM_MS_LDAP_SEARCH_FILTER = "(&(objectCategory=person)(objectClass=user)(memberOf="; 
    /**
     * A presence test on objectClass, so it matches every entry in the search scope.
     */
    public static final String GET_USERS_FROM_OPEN_LDAP_SEARCH_FILTER = "(objectClass=*)";
        
    public static final String OPEN_LDAP_USER_GROUP_IDENTIFIER_VALUE = "objectClass: posixGroup,";
    public static final String OPEN_LDAP_GROUP_OF_NAMES_IDENTIFIER_VALUE = "objectClass: groupOfNames,";
    public static final String OPEN_LDAP_GROUP_OF_UNIQUE_NAMES_IDENTIFIER_VALUE = "objectClass: groupOfUniqueNames,";
    public static final String OPEN_LDAP_OU_IDENTIFIER_VALUE = "objectClass: organizationalUnit,";
    
    public static final String[] DEFAULT_RETURNING_ATTRIB = null;
    
    /**
     * Each constant binds a type code to the group and OU settings for that directory type. The
     * lookups below scan values() in declaration order and return the first code match.
     */
    public enum LdapServerDetails
    { 
        MS_LDAP_DETAILS("1", MS_LDAP_GROUP_RETURNING_ATTRIB, FETCH_MS_LDAP_GROUPS_SEARCH_FILTER, MS_LDAP_OU_RETURNING_ATTRIB, FETCH_MS_LDAP_OUS_SEARCH_FILTER), 
        OPEN_LDAP_DETAILS("2", OPEN_LDAP_GROUP_RETURNING_ATTRIB,FETCH_OPEN_LDAP_GROUPS_SEARCH_FILTER, OPEN_LDAP_OU_RETURNING_ATTRIB, FETCH_OPEN_LDAP_OUS_SEARCH_FILTER), 
        NOVELL_LDAP_DETAILS("3", NOVELL_LDAP_GROUP_RETURNING_ATTRIB, FETCH_NOVELL_LDAP_GROUPS_SEARCH_FILTER, NOVELL_LDAP_OU_RETURNING_ATTRIB, FETCH_NOVELL_LDAP_OUS_SEARCH_FILTER), 
        OTHER_LDAP_DETAILS("4", OTHER_LDAP_GROUP_RETURNING_ATTRIB, FETCH_OTHER_LDAP_GROUPS_SEARCH_FILTER, OTHER_LDAP_OU_RETURNING_ATTRIB, FETCH_OTHER_LDAP_OUS_SEARCH_FILTER);
        
        private final String ldapType;
        private final String[] returningAttribsGroups;
        private final String searchFilterGroups;
        private final String[] returningAttribsOUs;
        private final String searchFilterOUs;
        
        LdapServerDetails(String ldapType, String[] returningAttribsGroups, String searchFilterGroups, String[] returningAttribsOUs, String searchFilterOUs) {
            this.ldapType = ldapType;
            this.returningAttribsGroups = returningAttribsGroups;
            this.searchFilterGroups = searchFilterGroups;
            this.returningAttribsOUs = returningAttribsOUs;
            this.searchFilterOUs = searchFilterOUs;
        }
        
        /**
         * Returns the group returning-attribute array for the type code, or null when no constant
         * matches, including a null code, since equals with null is false. The array returned is
         * the shared constant instance, so writing to it changes it for every later lookup.
         */
        public static String[] getReturningAttribsGroups(String ldapType)
        {
            for(LdapServerDetails ldapServerObj : LdapServerDetails.values())
            {
                if(ldapServerObj.ldapType.equals(ldapType)) // LDAP type code, e.g. MICROSOFT_AD_LDAP, OPEN_LDAP
                {
                    return ldapServerObj.returningAttribsGroups;
                }
            }
            return null;
        }
        
        /**
         * Uses the same scan as getReturningAttribsGroups but yields the OU attribute array; for
         * example, "2" gives {"ou", "objectClass"} and "9" gives null.
         */
        public static String[] getReturningAttribsOUs(String ldapType)
        {
            for(LdapServerDetails ldapServerObj : LdapServerDetails.values())
            {
                if(ldapServerObj.ldapType.equals(ldapType)) // LDAP type code, e.g. MICROSOFT_AD_LDAP, OPEN_LDAP
                {
                    return ldapServerObj.returningAttribsOUs;
                }
            }
            return null;
        }
    }
   
}
