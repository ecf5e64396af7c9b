package com.adventnet.passtrix;

/**
 * Query templates written for PostgreSQL. Each holds ${...} placeholders that must all be replaced
 * before the statement can run. ${USER:USER_ID} becomes the USERID column, the same value on every
 * row. ${KEY} is placed inside single quotes and passed to decryptschar for the resource name,
 * UDF_SCHAR1 to UDF_SCHAR3 and the account login name. ${CRITERIA1} is inserted as a raw boolean
 * expression after AND. All four queries share the same select list and aliases, so an edit to one
 * is not carried to the others.
 */
public class PMPConstants
{

	
		/**
		 * Ptrx_ResGrpUser is joined on GROUPID alone, with no link to the resource. The WHERE test
		 * on its ACCESSTYPE then drops every resource unless at least one row in ${GROUP_ID} has
		 * ACCESSTYPE 'complete'. A resource that passes is repeated once for each such row. So
		 * with two matching rows, every resource appears twice. Inner joins to
		 * Ptrx_ResourceSystemMembers, Ptrx_ResourceSystem and Ptrx_Owner keep only resources that
		 * have an OS entry and an owner row, and each extra owner row adds another copy.
		 * Ptrx_Account is a left join, so a resource with no account still appears once, with
		 * PTRX_LNAME and A1 to A17 set to null.
		 */
		public static String pgsqlResourceQuery6 = "select ${USER:USER_ID} AS \"USERID\", Ptrx_Resource.RESOURCEID AS \"RESOURCEID\", "+
													"decryptschar(Ptrx_Resource.RESOURCENAME,'${KEY}') AS \"RESOURCENAME\"," + 
													"Ptrx_Resource.RESOURCEDESC AS \"RESOURCEDESC\"," +
													"Ptrx_Resource.DOMAINNAME AS \"DOMAINNAME\"," +
													"Ptrx_Resource.IPADDRESS AS \"IPADDRESS\"," + 
													"Ptrx_Resource.COLUMN_LONG1 AS \"UDF_LONG1\"," +
													"Ptrx_Resource.COLUMN_LONG2 AS \"UDF_LONG2\"," +
													"Ptrx_Resource.COLUMN_LONG3 AS \"UDF_LONG3\"," + 
													"Ptrx_Resource.COLUMN_LONG4 AS \"UDF_LONG4\"," + 
													"Ptrx_Resource.COLUMN_CHAR1 AS \"UDF_CHAR1\"," + 
													"Ptrx_Resource.COLUMN_CHAR2 AS \"UDF_CHAR2\"," + 
													"Ptrx_Resource.COLUMN_CHAR3 AS \"UDF_CHAR3\"," + 
													"Ptrx_Resource.COLUMN_CHAR4 AS \"UDF_CHAR4\"," + 
													"Ptrx_Resource.COLUMN_CHAR5 AS \"UDF_CHAR5\"," + 
													"Ptrx_Resource.COLUMN_CHAR6 AS \"UDF_CHAR6\"," + 
													"Ptrx_Resource.COLUMN_CHAR7 AS \"UDF_CHAR7\"," + 
													"Ptrx_Resource.COLUMN_CHAR8 AS \"UDF_CHAR8\"," + 
													"Ptrx_Resource.COLUMN_CHAR9 AS \"UDF_CHAR9\"," + 
													"decryptschar(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS \"UDF_SCHAR1\"," + 
													"decryptschar(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS \"UDF_SCHAR2\"," + 
													"decryptschar(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS \"UDF_SCHAR3\"," + 
													"Ptrx_Resource.COLUMN_DATE1 AS \"UDF_DATE1\"," + 
													"Ptrx_Resource.COLUMN_DATE2 AS \"UDF_DATE2\"," + 
													"Ptrx_Resource.COLUMN_DATE3 AS \"UDF_DATE3\"," +
													"Ptrx_Resource.COLUMN_DATE4 AS \"UDF_DATE4\", " +  
													"Ptrx_Resource.COLUMN_FILE1 AS \"UDF_FILE1\"," + 
													"Ptrx_Resource.COLUMN_FILE2 AS \"UDF_FILE2\"," + 
													"Ptrx_Resource.COLUMN_FILE3 AS \"UDF_FILE3\"," + 
													"Ptrx_Resource.COLUMN_FILE4 AS \"UDF_FILE4\"," + 
													"Ptrx_Resource.DEPARTMENT AS \"DEPT\"," + 
													"Ptrx_Resource.LOCATION AS \"LOCATION\"," + 
													"Ptrx_Resource.RESOURCEURL AS \"RESOURCEURL\"," +
													"Ptrx_ResourceSystem.OSID AS \"OSID\"," +
													"Ptrx_ResourceSystem.OPERATINGSYSTEM AS \"OPERATINGSYSTEM\"," +
													"Ptrx_ResourceSystem.ICON AS \"ICON\", "+
													"decryptschar(Ptrx_Account.LOGINNAME,'${KEY}') AS \"PTRX_LNAME\", "+
													"Ptrx_Account.COLUMN_CHAR1 AS \"A1\"," + 
													"Ptrx_Account.COLUMN_CHAR2 AS \"A2\"," + 
													"Ptrx_Account.COLUMN_CHAR3 AS \"A3\"," + 
													"Ptrx_Account.COLUMN_CHAR4 AS \"A4\"," + 
													"Ptrx_Account.COLUMN_CHAR5 AS \"A5\"," + 
													"Ptrx_Account.COLUMN_CHAR6 AS \"A6\"," + 
													"Ptrx_Account.COLUMN_CHAR7 AS \"A7\"," + 
													"Ptrx_Account.COLUMN_CHAR8 AS \"A8\"," + 
													"Ptrx_Account.COLUMN_CHAR9 AS \"A9\"," + 
													"Ptrx_Account.COLUMN_LONG1 AS \"A10\"," +
													"Ptrx_Account.COLUMN_LONG2 AS \"A11\"," +
													"Ptrx_Account.COLUMN_LONG3 AS \"A12\"," + 
													"Ptrx_Account.COLUMN_LONG4 AS \"A13\"," + 
													"Ptrx_Account.COLUMN_DATE1 AS \"A14\"," + 
													"Ptrx_Account.COLUMN_DATE2 AS \"A15\"," + 
													"Ptrx_Account.COLUMN_DATE3 AS \"A16\"," +
													"Ptrx_Account.COLUMN_DATE4 AS \"A17\" "+
													  "from Ptrx_Resource " +
													  "left join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID " + 
													  "left join Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID " +
													  "inner join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID " +  
													  "inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID " + 
													  "inner join Ptrx_Owner on Ptrx_Resource.RESOURCEID=Ptrx_Owner.RESOURCEID  "+
													  "left join Ptrx_ResGrpUser ON Ptrx_ResGrpUser.GROUPID IN (${GROUP_ID})  "+
													  "where  Ptrx_ResGrpUser.ACCESSTYPE='complete' AND ${CRITERIA1}";									
		
	/**
	 * Same as pgsqlResourceQuery6, plus an inner join to Ptrx_ResourceGroupMembers, filtered by
	 * ${GROUP:GROUP_ID}. That placeholder is separate from ${GROUP_ID}: one list limits the
	 * resource groups, the other the Ptrx_ResGrpUser rows. Both lists must expand to at least one
	 * value, because an empty IN () does not parse in PostgreSQL. A resource that belongs to
	 * several of the listed groups is returned once per group.
	 */
	public static String pgsqlResourceQuery006 = "select ${USER:USER_ID} AS \"USERID\", Ptrx_Resource.RESOURCEID AS \"RESOURCEID\", "+
												"decryptschar(Ptrx_Resource.RESOURCENAME,'${KEY}') AS \"RESOURCENAME\"," + 
												"Ptrx_Resource.RESOURCEDESC AS \"RESOURCEDESC\"," +
												"Ptrx_Resource.DOMAINNAME AS \"DOMAINNAME\"," +
												"Ptrx_Resource.IPADDRESS AS \"IPADDRESS\"," + 
												"Ptrx_Resource.COLUMN_LONG1 AS \"UDF_LONG1\"," +
												"Ptrx_Resource.COLUMN_LONG2 AS \"UDF_LONG2\"," +
												"Ptrx_Resource.COLUMN_LONG3 AS \"UDF_LONG3\"," + 
												"Ptrx_Resource.COLUMN_LONG4 AS \"UDF_LONG4\"," + 
												"Ptrx_Resource.COLUMN_CHAR1 AS \"UDF_CHAR1\"," + 
												"Ptrx_Resource.COLUMN_CHAR2 AS \"UDF_CHAR2\"," + 
												"Ptrx_Resource.COLUMN_CHAR3 AS \"UDF_CHAR3\"," + 
												"Ptrx_Resource.COLUMN_CHAR4 AS \"UDF_CHAR4\"," + 
												"Ptrx_Resource.COLUMN_CHAR5 AS \"UDF_CHAR5\"," + 
												"Ptrx_Resource.COLUMN_CHAR6 AS \"UDF_CHAR6\"," + 
												"Ptrx_Resource.COLUMN_CHAR7 AS \"UDF_CHAR7\"," + 
												"Ptrx_Resource.COLUMN_CHAR8 AS \"UDF_CHAR8\"," + 
												"Ptrx_Resource.COLUMN_CHAR9 AS \"UDF_CHAR9\"," + 
												"decryptschar(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS \"UDF_SCHAR1\"," + 
												"decryptschar(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS \"UDF_SCHAR2\"," + 
												"decryptschar(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS \"UDF_SCHAR3\"," + 
												"Ptrx_Resource.COLUMN_DATE1 AS \"UDF_DATE1\"," + 
												"Ptrx_Resource.COLUMN_DATE2 AS \"UDF_DATE2\"," + 
												"Ptrx_Resource.COLUMN_DATE3 AS \"UDF_DATE3\"," +
												"Ptrx_Resource.COLUMN_DATE4 AS \"UDF_DATE4\", " +  
												"Ptrx_Resource.COLUMN_FILE1 AS \"UDF_FILE1\"," + 
												"Ptrx_Resource.COLUMN_FILE2 AS \"UDF_FILE2\"," + 
												"Ptrx_Resource.COLUMN_FILE3 AS \"UDF_FILE3\"," + 
												"Ptrx_Resource.COLUMN_FILE4 AS \"UDF_FILE4\"," + 
												"Ptrx_Resource.DEPARTMENT AS \"DEPT\"," + 
												"Ptrx_Resource.LOCATION AS \"LOCATION\"," + 
												"Ptrx_Resource.RESOURCEURL AS \"RESOURCEURL\"," +
												"Ptrx_ResourceSystem.OSID AS \"OSID\"," +
												"Ptrx_ResourceSystem.OPERATINGSYSTEM AS \"OPERATINGSYSTEM\"," +
												"Ptrx_ResourceSystem.ICON AS \"ICON\", "+
												"decryptschar(Ptrx_Account.LOGINNAME,'${KEY}') AS \"PTRX_LNAME\", "+
												"Ptrx_Account.COLUMN_CHAR1 AS \"A1\"," + 
												"Ptrx_Account.COLUMN_CHAR2 AS \"A2\"," + 
												"Ptrx_Account.COLUMN_CHAR3 AS \"A3\"," + 
												"Ptrx_Account.COLUMN_CHAR4 AS \"A4\"," + 
												"Ptrx_Account.COLUMN_CHAR5 AS \"A5\"," + 
												"Ptrx_Account.COLUMN_CHAR6 AS \"A6\"," + 
												"Ptrx_Account.COLUMN_CHAR7 AS \"A7\"," + 
												"Ptrx_Account.COLUMN_CHAR8 AS \"A8\"," + 
												"Ptrx_Account.COLUMN_CHAR9 AS \"A9\"," + 
												"Ptrx_Account.COLUMN_LONG1 AS \"A10\"," +
												"Ptrx_Account.COLUMN_LONG2 AS \"A11\"," +
												"Ptrx_Account.COLUMN_LONG3 AS \"A12\"," + 
												"Ptrx_Account.COLUMN_LONG4 AS \"A13\"," + 
												"Ptrx_Account.COLUMN_DATE1 AS \"A14\"," + 
												"Ptrx_Account.COLUMN_DATE2 AS \"A15\"," + 
												"Ptrx_Account.COLUMN_DATE3 AS \"A16\"," +
												"Ptrx_Account.COLUMN_DATE4 AS \"A17\" "+
												  "from Ptrx_Resource " +
												  "left join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID " + 
												  "left join Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID " +
												  " inner join Ptrx_ResourceGroupMembers on Ptrx_Resource.RESOURCEID=Ptrx_ResourceGroupMembers.RESOURCEID "+
												  "inner join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID " +  
												  "inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID " + 
												  "inner join Ptrx_Owner on Ptrx_Resource.RESOURCEID=Ptrx_Owner.RESOURCEID  "+
												  "left join Ptrx_ResGrpUser ON Ptrx_ResGrpUser.GROUPID IN (${GROUP_ID})  "+
												  "where  Ptrx_ResGrpUser.ACCESSTYPE='complete' AND Ptrx_ResourceGroupMembers.GROUPID IN (${GROUP:GROUP_ID}) AND ${CRITERIA1}";							
		
	/**
	 * Same select list as pgsqlResourceQuery6, but it inner-joins Ptrx_ResourceUser instead of
	 * Ptrx_Owner. Only resources with a Ptrx_ResourceUser row whose ACCESSTYPE is 'complete'
	 * survive. The Ptrx_ResGrpUser condition still applies as well, so both must hold.
	 * ${CRITERIA1} follows an AND, so an empty substitution leaves a trailing AND and the
	 * statement fails to parse.
	 */
	public static String pgsqlResourceQuery7 = "select ${USER:USER_ID} AS \"USERID\", Ptrx_Resource.RESOURCEID AS \"RESOURCEID\", "+
												"decryptschar(Ptrx_Resource.RESOURCENAME,'${KEY}') AS \"RESOURCENAME\"," + 
												"Ptrx_Resource.RESOURCEDESC AS \"RESOURCEDESC\"," +
												"Ptrx_Resource.DOMAINNAME AS \"DOMAINNAME\"," +
												"Ptrx_Resource.IPADDRESS AS \"IPADDRESS\"," + 
												"Ptrx_Resource.COLUMN_LONG1 AS \"UDF_LONG1\"," +
												"Ptrx_Resource.COLUMN_LONG2 AS \"UDF_LONG2\"," +
												"Ptrx_Resource.COLUMN_LONG3 AS \"UDF_LONG3\"," + 
												"Ptrx_Resource.COLUMN_LONG4 AS \"UDF_LONG4\"," + 
												"Ptrx_Resource.COLUMN_CHAR1 AS \"UDF_CHAR1\"," + 
												"Ptrx_Resource.COLUMN_CHAR2 AS \"UDF_CHAR2\"," + 
												"Ptrx_Resource.COLUMN_CHAR3 AS \"UDF_CHAR3\"," + 
												"Ptrx_Resource.COLUMN_CHAR4 AS \"UDF_CHAR4\"," + 
												"Ptrx_Resource.COLUMN_CHAR5 AS \"UDF_CHAR5\"," + 
												"Ptrx_Resource.COLUMN_CHAR6 AS \"UDF_CHAR6\"," + 
												"Ptrx_Resource.COLUMN_CHAR7 AS \"UDF_CHAR7\"," + 
												"Ptrx_Resource.COLUMN_CHAR8 AS \"UDF_CHAR8\"," + 
												"Ptrx_Resource.COLUMN_CHAR9 AS \"UDF_CHAR9\"," + 
												"decryptschar(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS \"UDF_SCHAR1\"," + 
												"decryptschar(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS \"UDF_SCHAR2\"," + 
												"decryptschar(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS \"UDF_SCHAR3\"," + 
												"Ptrx_Resource.COLUMN_DATE1 AS \"UDF_DATE1\"," + 
												"Ptrx_Resource.COLUMN_DATE2 AS \"UDF_DATE2\"," + 
												"Ptrx_Resource.COLUMN_DATE3 AS \"UDF_DATE3\"," +
												"Ptrx_Resource.COLUMN_DATE4 AS \"UDF_DATE4\", " +  
												"Ptrx_Resource.COLUMN_FILE1 AS \"UDF_FILE1\"," + 
												"Ptrx_Resource.COLUMN_FILE2 AS \"UDF_FILE2\"," + 
												"Ptrx_Resource.COLUMN_FILE3 AS \"UDF_FILE3\"," + 
												"Ptrx_Resource.COLUMN_FILE4 AS \"UDF_FILE4\"," + 
												"Ptrx_Resource.DEPARTMENT AS \"DEPT\"," + 
												"Ptrx_Resource.LOCATION AS \"LOCATION\"," + 
												"Ptrx_Resource.RESOURCEURL AS \"RESOURCEURL\"," +
												"Ptrx_ResourceSystem.OSID AS \"OSID\"," +
												"Ptrx_ResourceSystem.OPERATINGSYSTEM AS \"OPERATINGSYSTEM\"," +
												"Ptrx_ResourceSystem.ICON AS \"ICON\", "+
												"decryptschar(Ptrx_Account.LOGINNAME,'${KEY}') AS \"PTRX_LNAME\", "+
												"Ptrx_Account.COLUMN_CHAR1 AS \"A1\"," + 
												"Ptrx_Account.COLUMN_CHAR2 AS \"A2\"," + 
												"Ptrx_Account.COLUMN_CHAR3 AS \"A3\"," + 
												"Ptrx_Account.COLUMN_CHAR4 AS \"A4\"," + 
												"Ptrx_Account.COLUMN_CHAR5 AS \"A5\"," + 
												"Ptrx_Account.COLUMN_CHAR6 AS \"A6\"," + 
												"Ptrx_Account.COLUMN_CHAR7 AS \"A7\"," + 
												"Ptrx_Account.COLUMN_CHAR8 AS \"A8\"," + 
												"Ptrx_Account.COLUMN_CHAR9 AS \"A9\"," + 
												"Ptrx_Account.COLUMN_LONG1 AS \"A10\"," +
												"Ptrx_Account.COLUMN_LONG2 AS \"A11\"," +
												"Ptrx_Account.COLUMN_LONG3 AS \"A12\"," + 
												"Ptrx_Account.COLUMN_LONG4 AS \"A13\"," + 
												"Ptrx_Account.COLUMN_DATE1 AS \"A14\"," + 
												"Ptrx_Account.COLUMN_DATE2 AS \"A15\"," + 
												"Ptrx_Account.COLUMN_DATE3 AS \"A16\"," +
												"Ptrx_Account.COLUMN_DATE4 AS \"A17\" "+
												  "from Ptrx_Resource " +
												  "left join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID " + 
												  "left join Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID " +
												  "inner join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID " +  
												  "inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID " +
												  "inner join Ptrx_ResourceUser on Ptrx_Resource.RESOURCEID=Ptrx_ResourceUser.RESOURCEID "+
												  "left join Ptrx_ResGrpUser ON Ptrx_ResGrpUser.GROUPID IN (${GROUP_ID})  "+
												  "where  "+
												  " Ptrx_ResGrpUser.ACCESSTYPE='complete' AND "+
												  "Ptrx_ResourceUser.ACCESSTYPE='complete' "+
												  " AND  "+
												  "${CRITERIA1}";							

	/**
	 * This query starts from Ptrx_UserGroupMembers and reaches resources through Ptrx_UserGroup
	 * and Ptrx_ResUserGroup, keeping only Ptrx_ResUserGroup links with ACCESSTYPE 'complete'.
	 * Nothing here limits which group members are read, so any such limit has to come in through
	 * ${CRITERIA1}. Each member of a linked group yields its own copy of the resource row. Unlike
	 * the other three queries, the OS tables are left joins. A resource with no OS entry is still
	 * returned, with OSID, OPERATINGSYSTEM and ICON set to null.
	 */
	public static String pgsqlResourceQuery8 = "select ${USER:USER_ID} AS \"USERID\", Ptrx_Resource.RESOURCEID AS \"RESOURCEID\", "+
												"decryptschar(Ptrx_Resource.RESOURCENAME,'${KEY}') AS \"RESOURCENAME\"," + 
												"Ptrx_Resource.RESOURCEDESC AS \"RESOURCEDESC\"," +
												"Ptrx_Resource.DOMAINNAME AS \"DOMAINNAME\"," +
												"Ptrx_Resource.IPADDRESS AS \"IPADDRESS\"," + 
												"Ptrx_Resource.COLUMN_LONG1 AS \"UDF_LONG1\"," +
												"Ptrx_Resource.COLUMN_LONG2 AS \"UDF_LONG2\"," +
												"Ptrx_Resource.COLUMN_LONG3 AS \"UDF_LONG3\"," + 
												"Ptrx_Resource.COLUMN_LONG4 AS \"UDF_LONG4\"," + 
												"Ptrx_Resource.COLUMN_CHAR1 AS \"UDF_CHAR1\"," + 
												"Ptrx_Resource.COLUMN_CHAR2 AS \"UDF_CHAR2\"," + 
												"Ptrx_Resource.COLUMN_CHAR3 AS \"UDF_CHAR3\"," + 
												"Ptrx_Resource.COLUMN_CHAR4 AS \"UDF_CHAR4\"," + 
												"Ptrx_Resource.COLUMN_CHAR5 AS \"UDF_CHAR5\"," + 
												"Ptrx_Resource.COLUMN_CHAR6 AS \"UDF_CHAR6\"," + 
												"Ptrx_Resource.COLUMN_CHAR7 AS \"UDF_CHAR7\"," + 
												"Ptrx_Resource.COLUMN_CHAR8 AS \"UDF_CHAR8\"," + 
												"Ptrx_Resource.COLUMN_CHAR9 AS \"UDF_CHAR9\"," + 
												"decryptschar(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS \"UDF_SCHAR1\"," + 
												"decryptschar(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS \"UDF_SCHAR2\"," + 
												"decryptschar(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS \"UDF_SCHAR3\"," + 
												"Ptrx_Resource.COLUMN_DATE1 AS \"UDF_DATE1\"," + 
												"Ptrx_Resource.COLUMN_DATE2 AS \"UDF_DATE2\"," + 
												"Ptrx_Resource.COLUMN_DATE3 AS \"UDF_DATE3\"," +
												"Ptrx_Resource.COLUMN_DATE4 AS \"UDF_DATE4\", " +  
												"Ptrx_Resource.COLUMN_FILE1 AS \"UDF_FILE1\"," + 
												"Ptrx_Resource.COLUMN_FILE2 AS \"UDF_FILE2\"," + 
												"Ptrx_Resource.COLUMN_FILE3 AS \"UDF_FILE3\"," + 
												"Ptrx_Resource.COLUMN_FILE4 AS \"UDF_FILE4\"," + 
												"Ptrx_Resource.DEPARTMENT AS \"DEPT\"," + 
												"Ptrx_Resource.LOCATION AS \"LOCATION\"," + 
												"Ptrx_Resource.RESOURCEURL AS \"RESOURCEURL\"," +
												"Ptrx_ResourceSystem.OSID AS \"OSID\"," +
												"Ptrx_ResourceSystem.OPERATINGSYSTEM AS \"OPERATINGSYSTEM\"," +
												"Ptrx_ResourceSystem.ICON AS \"ICON\", "+
												"decryptschar(Ptrx_Account.LOGINNAME,'${KEY}') AS \"PTRX_LNAME\", "+
												"Ptrx_Account.COLUMN_CHAR1 AS \"A1\"," + 
												"Ptrx_Account.COLUMN_CHAR2 AS \"A2\"," + 
												"Ptrx_Account.COLUMN_CHAR3 AS \"A3\"," + 
												"Ptrx_Account.COLUMN_CHAR4 AS \"A4\"," + 
												"Ptrx_Account.COLUMN_CHAR5 AS \"A5\"," + 
												"Ptrx_Account.COLUMN_CHAR6 AS \"A6\"," + 
												"Ptrx_Account.COLUMN_CHAR7 AS \"A7\"," + 
												"Ptrx_Account.COLUMN_CHAR8 AS \"A8\"," + 
												"Ptrx_Account.COLUMN_CHAR9 AS \"A9\"," + 
												"Ptrx_Account.COLUMN_LONG1 AS \"A10\"," +
												"Ptrx_Account.COLUMN_LONG2 AS \"A11\"," +
												"Ptrx_Account.COLUMN_LONG3 AS \"A12\"," + 
												"Ptrx_Account.COLUMN_LONG4 AS \"A13\"," + 
												"Ptrx_Account.COLUMN_DATE1 AS \"A14\"," + 
												"Ptrx_Account.COLUMN_DATE2 AS \"A15\"," + 
												"Ptrx_Account.COLUMN_DATE3 AS \"A16\"," +
												"Ptrx_Account.COLUMN_DATE4 AS \"A17\" "+
											  "from Ptrx_UserGroupMembers "+
											  "inner join Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID "+
											  "inner join Ptrx_ResUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID "+
											  "inner join Ptrx_Resource on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Resource.RESOURCEID  "+ 
											  "left join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID  "+
											  "left join Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID  "+
											  "left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "+
											  "left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID  "+
											  "left join Ptrx_ResGrpUser ON Ptrx_ResGrpUser.GROUPID IN (${GROUP_ID})  "+
											  "where  "+
											  " Ptrx_ResGrpUser.ACCESSTYPE='complete' AND "+
											  "Ptrx_ResUserGroup.ACCESSTYPE='complete' AND "+
											  " ${CRITERIA1}";

}
