package com.adventnet.passtrix;

import java.util.logging.Logger;

/**
 * Business Logic Constants.
 */
public class PMPConstants {

	/**
	 * Wraps selectQuery as derived table eee and copies its rows into the #Ptrx_DummyPasswords
	 * temp table. selectQuery must return every column named in the INSERT list, with these exact
	 * names. The '#' prefix makes this a session-local SQL Server temp table, so the create
	 * statement and this insert must run on the same connection.
	 */
	public static String getIgnoreCheckPasswordQuery(String selectQuery)
			throws Exception {
		String selectQuery1 = " INSERT INTO #Ptrx_DummyPasswords ( USERID,PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_RURL,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_OSTYPE,PTRX_TIME,PTRX_DNSN,PTRX_DEPT,PTRX_LOTN,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES )";

		selectQuery1 = selectQuery1
				+ " select USERID,PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_RURL,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_OSTYPE,PTRX_TIME,PTRX_DNSN,PTRX_DEPT,PTRX_LOTN,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES from ( "
				+ selectQuery + " ) as eee ";

		// Skips accounts whose PTRX_AID is already in the temp table. Repeated calls with
		// overlapping queries therefore add each account once.
		selectQuery1 = selectQuery1
				+ " where not exists ( select 1 from #Ptrx_DummyPasswords where #Ptrx_DummyPasswords.PTRX_AID = eee.PTRX_AID ) ";

		return selectQuery1;
	}

	/**
	 * Works like getIgnoreCheckPasswordQuery, but for #Ptrx_DummyResources. Rows are matched on
	 * RESOURCEID under alias RES, and selectQuery must return every column in the INSERT list by
	 * name.
	 */
	public static String getIgnoreCheckResourceQuery(String selectQuery)
			throws Exception {
		String selectQuery1 = "INSERT INTO #Ptrx_DummyResources (USERID,RESOURCEID,RESOURCENAME,RESOURCEDESC,DOMAINNAME,IPADDRESS,UDF_LONG1,UDF_LONG2,UDF_LONG3,UDF_LONG4,UDF_CHAR1,UDF_CHAR2,UDF_CHAR3,UDF_CHAR4,UDF_CHAR5,UDF_CHAR6,UDF_CHAR7,UDF_CHAR8,UDF_CHAR9,UDF_SCHAR1,UDF_SCHAR2,UDF_SCHAR3,UDF_DATE1,UDF_DATE2,UDF_DATE3,UDF_DATE4,UDF_FILE1,UDF_FILE2,UDF_FILE3,UDF_FILE4,DEPT,LOCATION,RESOURCEURL,OSID,OPERATINGSYSTEM,ICON,PTRX_LNAME,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES)";

		selectQuery1 = selectQuery1
				+ " SELECT USERID,RESOURCEID,RESOURCENAME,RESOURCEDESC,DOMAINNAME,IPADDRESS,UDF_LONG1,UDF_LONG2,UDF_LONG3,UDF_LONG4,UDF_CHAR1,UDF_CHAR2,UDF_CHAR3,UDF_CHAR4,UDF_CHAR5,UDF_CHAR6,UDF_CHAR7,UDF_CHAR8,UDF_CHAR9,UDF_SCHAR1,UDF_SCHAR2,UDF_SCHAR3,UDF_DATE1,UDF_DATE2,UDF_DATE3,UDF_DATE4,UDF_FILE1,UDF_FILE2,UDF_FILE3,UDF_FILE4,DEPT,LOCATION,RESOURCEURL,OSID,OPERATINGSYSTEM,ICON,PTRX_LNAME,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES from ( "
				+ selectQuery + " ) as RES ";

		selectQuery1 = selectQuery1
				+ " WHERE NOT EXISTS ( SELECT 1 FROM #Ptrx_DummyResources where #Ptrx_DummyResources.RESOURCEID = RES.RESOURCEID ) ";
        return selectQuery1;
    }
	
	 /**
	  * Key is (RESOURCEID, PTRX_LNAME, USERID), so PTRX_LNAME is varchar(250) here. SQL Server
	  * does not allow a text column in a primary key. A resource can then hold one row per login
	  * name for each user.
	  */
	 public static String createDummyResourcesWithUserId = "IF NOT EXISTS(SELECT * FROM sysobjects WHERE id = object_id(N'[PassTrix].[#Ptrx_DummyResources]') AND OBJECTPROPERTY(id, N'IsUserTable') = 1) " + "CREATE TABLE #Ptrx_DummyResources " + "(USERID bigint NOT NULL, RESOURCEID bigint NOT NULL," + "RESOURCENAME text NOT NULL,RESOURCEDESC varchar(2500), " + "DOMAINNAME varchar(255), IPADDRESS text, " + "UDF_LONG1 bigint default NULL, UDF_LONG2 bigint default NULL, " + "UDF_LONG3 bigint default NULL, UDF_LONG4 bigint default NULL," + "UDF_CHAR1 varchar(1000) default NULL, UDF_CHAR2 varchar(1000) default NULL, " + "UDF_CHAR3 varchar(1000) default NULL, UDF_CHAR4 varchar(1000) default NULL, " + "UDF_CHAR5 varchar(1000) default NULL, UDF_CHAR6 varchar(1000) default NULL, " + "UDF_CHAR7 text, UDF_CHAR8 text, UDF_CHAR9 text," + "UDF_SCHAR1 text,UDF_SCHAR2 text,UDF_SCHAR3 text, " + "UDF_DATE1 datetime default NULL, UDF_DATE2 datetime default NULL, " + "UDF_DATE3 datetime default NULL, UDF_DATE4 datetime default NULL," + "DEPT varchar(250),LOCATION varchar(250),RESOURCEURL varchar(255) default NULL,  " + "OSID bigint NOT NULL,OPERATINGSYSTEM varchar(255),ICON varchar(255), PTRX_LNAME varchar(250)," + "A1 varchar(1000) default NULL, A2 varchar(1000) default NULL, A3 varchar(1000) default NULL, A4 varchar(1000) default NULL, A5 varchar(1000) default NULL, A6 varchar(1000) default NULL, A7 text, A8 text, A9 text, A10 bigint default NULL, A11 bigint default NULL, A12 bigint default NULL, A13 bigint default NULL, A14 datetime default NULL, A15 datetime default NULL, A16 datetime default NULL, A17 datetime default NULL,A18 text default NULL,A19 text default NULL,A20 text default NULL,PTRX_NOTES varchar(1000) default NULL,"
				+ " PRIMARY KEY  (RESOURCEID,PTRX_LNAME,USERID))";

    /**
     * Key is (RESOURCEID, USERID), so each user gets one row per resource. PTRX_LNAME can stay
     * text here because it is not part of the key.
     */
    public static String createDummyResources = "IF NOT EXISTS(SELECT * FROM sysobjects WHERE id = object_id(N'[PassTrix].[#Ptrx_DummyResources]') AND OBJECTPROPERTY(id, N'IsUserTable') = 1) " + "CREATE TABLE #Ptrx_DummyResources " + "(USERID bigint NOT NULL, RESOURCEID bigint NOT NULL," + "RESOURCENAME text NOT NULL,RESOURCEDESC varchar(2500), " + "DOMAINNAME varchar(255), IPADDRESS text, " + "UDF_LONG1 bigint default NULL, UDF_LONG2 bigint default NULL, " + "UDF_LONG3 bigint default NULL, UDF_LONG4 bigint default NULL," + "UDF_CHAR1 varchar(1000) default NULL, UDF_CHAR2 varchar(1000) default NULL, " + "UDF_CHAR3 varchar(1000) default NULL, UDF_CHAR4 varchar(1000) default NULL, " + "UDF_CHAR5 varchar(1000) default NULL, UDF_CHAR6 varchar(1000) default NULL, " + "UDF_CHAR7 text, UDF_CHAR8 text, UDF_CHAR9 text," + "UDF_SCHAR1 text,UDF_SCHAR2 text,UDF_SCHAR3 text, " + "UDF_DATE1 datetime default NULL, UDF_DATE2 datetime default NULL, " + "UDF_DATE3 datetime default NULL, UDF_DATE4 datetime default NULL," + "DEPT varchar(250),LOCATION varchar(250),RESOURCEURL varchar(255) default NULL,  " + "OSID bigint NOT NULL,OPERATINGSYSTEM varchar(255),ICON varchar(255), PTRX_LNAME text," + "A1 varchar(1000) default NULL, A2 varchar(1000) default NULL, A3 varchar(1000) default NULL, A4 varchar(1000) default NULL, A5 varchar(1000) default NULL, A6 varchar(1000) default NULL, A7 text, A8 text, A9 text, A10 bigint default NULL, A11 bigint default NULL, A12 bigint default NULL, A13 bigint default NULL, A14 datetime default NULL, A15 datetime default NULL, A16 datetime default NULL, A17 datetime default NULL,A18 text default NULL,A19 text default NULL,A20 text default NULL,PTRX_NOTES varchar(1000) default NULL,"
	            + " PRIMARY KEY  (RESOURCEID,USERID))";

    /**
     * Key is (PTRX_RID, PTRX_AID, USERID), so each user gets one row per account.
     */
    public static String createDummyPasswords = "IF NOT EXISTS (SELECT * FROM sysobjects WHERE id = object_id(N'[PassTrix].[#Ptrx_DummyPasswords]') AND OBJECTPROPERTY(id, N'IsUserTable') = 1) " + "CREATE TABLE #Ptrx_DummyPasswords " + "(USERID bigint NOT NULL, PTRX_RID bigint NOT NULL,PTRX_AID bigint NOT NULL," + "PTRX_RNAME text NOT NULL,PTRX_RURL varchar(255) default NULL,PTRX_DESC varchar(2500) default NULL, " + "DOMAINNAME text,PTRX_LNAME text,PTRX_PWD text NOT NULL," + "PTRX_ATYPE varchar(255) NOT NULL,PTRX_OSTYPE varchar(255) NOT NULL, " + "PTRX_TIME datetime default NULL,PTRX_DNSN varchar(255) default NULL," + "PTRX_DEPT varchar(250),PTRX_LOTN varchar(250), " + "C1 varchar(1000) default NULL, C2 varchar(1000) default NULL, C3 varchar(1000) default NULL, C4 varchar(1000) default NULL, " + "C5 varchar(1000) default NULL, C6 varchar(1000) default NULL, C7 text, C8 text, C9 text, " + "C10 bigint default NULL, C11 bigint default NULL, C12 bigint default NULL, C13 bigint default NULL, " + "C14 datetime default NULL, C15 datetime default NULL, C16 datetime default NULL, C17 datetime default NULL," + "C18 text default NULL,C19 text default NULL,C20 text default NULL," + "A1 varchar(1000) default NULL, A2 varchar(1000) default NULL, A3 varchar(1000) default NULL, A4 varchar(1000) default NULL, " + "A5 varchar(1000) default NULL, A6 varchar(1000) default NULL, A7 text, A8 text, A9 text, " + "A10 bigint default NULL, A11 bigint default NULL, A12 bigint default NULL, A13 bigint default NULL, " + "A14 datetime default NULL, A15 datetime default NULL, A16 datetime default NULL, A17 datetime default NULL," + "A18 text default NULL,A19 text default NULL,A20 text default NULL,PTRX_NOTES varchar(1000) default NULL," +
	                "PRIMARY KEY  (PTRX_RID,PTRX_AID,USERID))";
	
	    /**
	     * Same columns as createDummyPasswords, but keyed on (PTRX_RID, USERID). This allows only
	     * one account row per resource for each user.
	     */
	    public static String createDummyPasswordsAcc = "IF NOT EXISTS(SELECT * FROM sysobjects WHERE id = object_id(N'[PassTrix].[#Ptrx_DummyPasswords]') AND OBJECTPROPERTY(id, N'IsUserTable') = 1) " + "CREATE TABLE #Ptrx_DummyPasswords " + "(USERID bigint NOT NULL, PTRX_RID bigint NOT NULL,PTRX_AID bigint NOT NULL," + "PTRX_RNAME text NOT NULL,PTRX_RURL varchar(255) default NULL,PTRX_DESC varchar(2500) default NULL, " + "DOMAINNAME text,PTRX_LNAME text,PTRX_PWD text NOT NULL," + "PTRX_ATYPE varchar(255) NOT NULL,PTRX_OSTYPE varchar(255) NOT NULL, " + "PTRX_TIME datetime default NULL,PTRX_DNSN varchar(255) default NULL," + "PTRX_DEPT varchar(250),PTRX_LOTN varchar(250), " + "C1 varchar(1000) default NULL, C2 varchar(1000) default NULL, C3 varchar(1000) default NULL, C4 varchar(1000) default NULL, " + "C5 varchar(1000) default NULL, C6 varchar(1000) default NULL, C7 text, C8 text, C9 text, " + "C10 bigint default NULL, C11 bigint default NULL, C12 bigint default NULL, C13 bigint default NULL, " + "C14 datetime default NULL, C15 datetime default NULL, C16 datetime default NULL, C17 datetime default NULL," + "C18 text default NULL,C19 text default NULL,C20 text default NULL," + "A1 varchar(1000) default NULL, A2 varchar(1000) default NULL, A3 varchar(1000) default NULL, A4 varchar(1000) default NULL, " + "A5 varchar(1000) default NULL, A6 varchar(1000) default NULL, A7 text, A8 text, A9 text, " + "A10 bigint default NULL, A11 bigint default NULL, A12 bigint default NULL, A13 bigint default NULL, " + "A14 datetime default NULL, A15 datetime default NULL, A16 datetime default NULL, A17 datetime default NULL," + "A18 text default NULL,A19 text default NULL,A20 text default NULL,PTRX_NOTES varchar(1000) default NULL," +
	        "PRIMARY KEY  (PTRX_RID,USERID))";
	    
	    /**
	     * Grouping list for selects that aggregate over the password columns. Every non-aggregated
	     * column in such a select must appear here.
	     */
	    public static String groupby = " GROUP BY USERID,PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME," + " PTRX_PWD, PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL," + "C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24," + "A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES ";
   
	    /**
	     * Same as groupby but without USERID and PTRX_TIME. Use it when the select list does not
	     * carry those columns.
	     */
	    public static String groupbywouserid = " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME," + "PTRX_PWD,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL," + "C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24," + "A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES";
   
	    /**
	     * True returns the list with USERID, false the one without.
	     */
	    public static String getGroupByString(boolean withUserId) {
        if (withUserId) return groupby;
        return groupbywouserid;
    }
	
	    /**
	     * PostgreSQL form of groupby. Column names are quoted because the selects alias them in
	     * quoted upper case, and quoted identifiers in PostgreSQL are case-sensitive.
	     */
	    public static String pgroupby = " GROUP BY \"USERID\",\"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\"," + "\"PTRX_DNSN\",\" PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\"," + "\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\"," + "\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";

	    public static String pgroupbywouserid = " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\"," + "\"PTRX_DNSN\",\" PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\"," + "\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\"," + "\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";

	    /**
	     * Quoted PostgreSQL counterpart of getGroupByString.
	     */
	    public static String getPGSQLGroupByString(boolean withUserId) {
	       if (withUserId) return pgroupby;
	       return pgroupbywouserid;
	    }
		
	    /**
	     * Resource-level grouping for auto logon. It has no account or user columns, so each
	     * resource yields one row.
	     */
	    public static String autoLogonGroupBy = "GROUP BY PTRX_RID,PTRX_RNAME,PTRX_DESC,PTRX_DNSN,PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5," + "C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24";
	    public static String pgautoLogonGroupBy =  "GROUP BY \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\"";
	    
	    /**
	     * Unlike the other getters, this chooses the dialect from PersistenceHandler.isPGSQL
	     * rather than from an argument.
	     */
	    public static String getAutoLogonGroupBy() {
		     if (PersistenceHandler.isPGSQL) {
		    	 return pgautoLogonGroupBy;
		     }
		     return autoLogonGroupBy;
		}
		
	    /**
	     * Groups per user and resource, without account columns, so accounts of one resource
	     * collapse into a single row.
	     */
	    public static String resourceGroupBy = " GROUP BY USERID,PTRX_RID,PTRX_RNAME,PTRX_DESC,PTRX_TIME,PTRX_DNSN,PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL," + "C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24";
		    
		public static String getResourceGroupByString() {
	        return resourceGroupBy;
	    }
	    
		/**
		 * Per-instance state, unlike the static query strings. It stays null until setUserId is
		 * called.
		 */
		private Long gbUserId = null;
		/**
		 * Stays false unless setResetStatus(true) is called.
		 */
		private boolean isResetAllowed = false;
		/**
		 * Returns the accounts whose ID the ResourceNotInGroupProc result does not contain. The
		 * LEFT JOIN plus the IS NULL filter keeps only accounts with no matching PTRX_AID. ${KEY},
		 * ${BASEQUERY} and ${ORGID} are replaced as plain text inside single-quoted literals, so
		 * any single quote in a substituted value must be doubled first.
		 */
		public static String pgSQLResourceNotInResourceGroup = "SELECT \"PTRX_RID\", \"PTRX_AID\", \"PTRX_RNAME\", \"PTRX_DESC\", " +
		"\"PTRX_LNAME\",\"PTRX_OSTYPE\" from (SELECT Ptrx_Resource.RESOURCEID " +
		"AS \"PTRX_RID\", Ptrx_Account.ACCOUNTID AS \"PTRX_AID\", " +
		"decryptschar(Ptrx_Resource.RESOURCENAME, '${KEY}') AS " +
		"\"PTRX_RNAME\", Ptrx_Resource.RESOURCEDESC AS \"PTRX_DESC\", " +
		"decryptschar(Ptrx_Account.LOGINNAME, '${KEY}') AS \"PTRX_LNAME\"," +
		"Ptrx_ResourceSystem.OPERATINGSYSTEM AS \"PTRX_OSTYPE\" " +
		"from Ptrx_Account left join ( select \"PTRX_AID\" from " +
		"(select * from ResourceNotInGroupProc('${KEY}','${BASEQUERY}',"+
		"'${ORGID}')) as TempTable ) as ResourceNotInGroup1 " +
		"on Ptrx_ACCOUNT.ACCOUNTID=\"PTRX_AID\" inner join " +
		"Ptrx_Resource on Ptrx_Account.RESOURCEID=Ptrx_Resource.RESOURCEID " +
		" LEFT JOIN Ptrx_ResourceSystemMembers ON "
        + "Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "
        + "LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
        + "WHERE  \"PTRX_AID\" IS NULL";

	    public void setUserId(Long userId) {
	        gbUserId = userId;
	    }

	    public void setResetStatus(boolean isAllowed) {
	        isResetAllowed = isAllowed;
	    }
	    
	    public Long getUserId() {
	        return gbUserId;
	    }

	    public boolean getResetStatus() {
	        return isResetAllowed;
	    }
	    
	    private static Logger log = Logger.getLogger(PMPConstants.class.getName());
	    
	    public static final Long PMP_MAX_VALUE = 9999999999999994L;
	    public static final String SUCCESS = "SUCCESS";
}
