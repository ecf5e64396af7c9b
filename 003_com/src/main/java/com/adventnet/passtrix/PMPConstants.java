package com.adventnet.passtrix;

/**
 * Each static getter returns the SQL text for the current backend. It reads the PersistenceHandler
 * flags on every call, so a flag that changes later changes what is returned. MSSQL is tested
 * first, so if both flags are set the MSSQL text wins. With neither flag set, the getter returns
 * the plain query.
 */
public class PMPConstants
{
	/**
	 * In this two-way form, only MSSQL has its own text. PGSQL and every other backend share the
	 * plain query, so PGSQL-specific syntax must not be put into it.
	 */
	public static String getPasswordQuery1 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlPasswordQuery1;
		}
		return passwordQuery1;
	}

	public static String getPasswordQuery2 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlPasswordQuery2;
		}
		return passwordQuery2;
	}

	public static String getPasswordQuery3 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlPasswordQuery3;
		}
		return passwordQuery3;
	}

	public static String getPasswordQuery4 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlPasswordQuery4;
		}
		return passwordQuery4;
	}

	public static String getPasswordQuery5 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlPasswordQuery5;
		}
		return passwordQuery5;
	}

	public static String getPasswordQuery01 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlPasswordQuery01;
		}
		return passwordQuery01;
	}

	public static String getPasswordQuery001 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlPasswordQuery001;
		}
		return passwordQuery001;
	}

	public static String getPasswordQuery02 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlPasswordQuery02;
		}
		return passwordQuery02;
	}

	public static String getPasswordQuery03 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlPasswordQuery03;
		}
		return passwordQuery03;
	}

	public static String getPasswordQuery04 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlPasswordQuery04;
		}
		return passwordQuery04;
	}

	public static String getPasswordQuery05 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlPasswordQuery05;
		}
		return passwordQuery05;
	}

	public static String getPasswordQuery06 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlPasswordQuery06;
		}
		return passwordQuery06;
	}

	public static String getPasswordQuery006 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlPasswordQuery006;
		}
		return passwordQuery006;
	}

	public static String getPasswordQuery07 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlPasswordQuery07;
		}
		return passwordQuery07;
	}

	public static String getPasswordQuery08 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlPasswordQuery08;
		}
		return passwordQuery08;
	}

	public static String getPasswordQuery09 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlPasswordQuery09;
		}
		return passwordQuery09;
	}

	public static String getPasswordQuery010 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlPasswordQuery010;
		}
		return passwordQuery010;
	}

	public static String getPasswordQuery6 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlPasswordQuery6;
		}
		return passwordQuery6;
	}

	public static String getPasswordQuery7 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlPasswordQuery7;
		}
		return passwordQuery7;
	}

	public static String getPasswordQuery8 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlPasswordQuery8;
		}
		return passwordQuery8;
	}

	public static String getPasswordQuery9 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlPasswordQuery9;
		}
		return passwordQuery9;
	}

	public static String getPasswordQuery10 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlPasswordQuery10;
		}
		return passwordQuery10;
	}

	public static String getPasswordQuery11(){
		if (PersistenceHandler.isMSSQL){
			return mssqlPasswordQuery11;
		}
		return passwordQuery11;
	}

	/**
	 * In this three-way form, the order is MSSQL, then PGSQL, then the plain query. A new backend
	 * flag has to be checked before the final return, or it falls through to the plain query.
	 */
	public static String getResourceQuery1 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlResourceQuery1;
		}
		else if (PersistenceHandler.isPGSQL){
			return pgsqlResourceQuery1;
		}
		return resourceQuery1;
	}

	public static String getResourceQuery2 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlResourceQuery2;
		}
		else if (PersistenceHandler.isPGSQL){
			return pgsqlResourceQuery2;
		}
		return resourceQuery2;
	}

	public static String getResourceQuery3 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlResourceQuery3;
		}
		else if (PersistenceHandler.isPGSQL){
			return pgsqlResourceQuery3;
		}
		return resourceQuery3;
	}

	public static String getResourceQuery4 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlResourceQuery4;
		}
		else if (PersistenceHandler.isPGSQL){
			return pgsqlResourceQuery4;
		}
		return resourceQuery4;
	}

	public static String getResourceQuery5 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlResourceQuery5;
		}
		else if (PersistenceHandler.isPGSQL){
			return pgsqlResourceQuery5;
		}
		return resourceQuery5;
	}

	public static String getResourceQuery6 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlResourceQuery6;
		}
		else if (PersistenceHandler.isPGSQL){
			return pgsqlResourceQuery6;
		}
		return resourceQuery6;
	}

	public static String getResourceQuery006 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlResourceQuery006;
		}
		else if (PersistenceHandler.isPGSQL){
			return pgsqlResourceQuery006;
		}
		return resourceQuery006;
	}

	public static String getResourceQuery7 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlResourceQuery7;
		}
		else if (PersistenceHandler.isPGSQL){
			return pgsqlResourceQuery7;
		}
		return resourceQuery7;
	}

	public static String getResourceQuery8 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlResourceQuery8;
		}
		else if (PersistenceHandler.isPGSQL){
			return pgsqlResourceQuery8;
		}
		return resourceQuery8;
	}

	public static String getResourceQuery9 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlResourceQuery9;
		}
		else if (PersistenceHandler.isPGSQL){
			return pgsqlResourceQuery9;
		}
		return resourceQuery9;
	}

	public static String getResourceQuery10 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlResourceQuery10;
		}
		else if (PersistenceHandler.isPGSQL){
			return pgsqlResourceQuery10;
		}
		return resourceQuery10;
	}

	public static String getResourceQuery11 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlResourceQuery11;
		}
		else if (PersistenceHandler.isPGSQL){
			return pgsqlResourceQuery11;
		}
		return resourceQuery11;
	}

	public static String getResourceQuery0011 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlResourceQuery0011;
		}
		else if (PersistenceHandler.isPGSQL){
			return pgsqlResourceQuery0011;
		}
		return resourceQuery0011;
	}

	public static String getResourceQuery12 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlResourceQuery12;
		}
		else if (PersistenceHandler.isPGSQL){
			return pgsqlResourceQuery12;
		}
		return resourceQuery12;
	}

	public static String getResourceQuery13 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlResourceQuery13;
		}
		else if (PersistenceHandler.isPGSQL){
			return pgsqlResourceQuery13;
		}
		return resourceQuery13;
	}

	public static String getResourceQuery14 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlResourceQuery14;
		}
		else if (PersistenceHandler.isPGSQL){
			return pgsqlResourceQuery14;
		}
		return resourceQuery14;
	}

	public static String getResourceQuery15 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlResourceQuery15;
		}
		else if (PersistenceHandler.isPGSQL){
			return pgsqlResourceQuery15;
		}
		return resourceQuery15;
	}


	public static String getGroupQuery1 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlGroupQuery1;
		}
		return groupQuery1;
	}

	public static String getGroupQuery2 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlGroupQuery2;
		}
		return groupQuery2;
	}

	public static String getGroupQuery3 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlGroupQuery3;
		}
		return groupQuery3;
	}

	public static String getResourceGroupQuery1 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlResourceGroupQuery1;
		}
		else if (PersistenceHandler.isPGSQL){
			return pgsqlResourceGroupQuery1;
		}
		return resourceGroupQuery1;
	}
	
	public static String getSuperPasswordQuery1 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlSuperPasswordQuery1;
		}
		else if (PersistenceHandler.isPGSQL){
			return pgsqlSuperPasswordQuery1;
		}
		return superPasswordQuery1;
	}
	
	public static String getSuperPasswordQuery1a (){
		if (PersistenceHandler.isMSSQL){
			return mssqlSuperPasswordQuery1a;
		}
		else if (PersistenceHandler.isPGSQL){
			return pgsqlSuperPasswordQuery1a;
		}
		return superPasswordQuery1;
	}
	
	public static String getSuperPasswordQuery2 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlSuperPasswordQuery2;
		}
		else if (PersistenceHandler.isPGSQL){
			return pgsqlSuperPasswordQuery2;
		}
		return superPasswordQuery1;
	}
	
	/**
	 * Unlike the other getters, this one reads its three strings from SPMPConstants rather than
	 * from this class.
	 */
	public static String getSuperResourceQuery (){
		if (PersistenceHandler.isMSSQL){
			return SPMPConstants.mssqlSuperResourceQuery;
		}
		else if (PersistenceHandler.isPGSQL){
			return SPMPConstants.pgsqlSuperResourceQuery;
		}
		return SPMPConstants.superResourceQuery;
	}

	public static String getSuperResourceQuery1 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlSuperResourceQuery1;
		}
		else if (PersistenceHandler.isPGSQL){
			return pgsqlSuperResourceQuery1;
		}
		return superResourceQuery1;
	}
	
	public static String getSuperResourceQuery2 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlSuperResourceQuery2;
		}
		else if (PersistenceHandler.isPGSQL){
			return pgsqlSuperResourceQuery2;
		}
		return superResourceQuery1;
	}
	
	public static String getSuperGroupQuery1 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlSuperGroupQuery1;
		}
		else if (PersistenceHandler.isPGSQL){
			return pgsqlSuperGroupQuery1;
		}
		return superGroupQuery1;
	}

	public static String getSuperGroup (){
		if (PersistenceHandler.isMSSQL){
			return mssqlSuperGroup;
		}
		else if (PersistenceHandler.isPGSQL){
			return pgsqlSuperGroup;
		}
		return superGroupQuery1;
	}

	public static String getCriteriaQuery11 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlCriteriaQuery11;
		}
		return criteriaQuery11;
	}

	public static String getCriteriaQuery12 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlCriteriaQuery12;
		}
		return criteriaQuery12;
	}

	public static String getCriteriaQuery13 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlCriteriaQuery13;
		}
		return criteriaQuery13;
	}

	public static String getCriteriaQuery14 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlCriteriaQuery14;
		}
		return criteriaQuery14;
	}

	public static String getCriteriaQuery17 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlCriteriaQuery17;
		}
		return criteriaQuery17;
	}

	public static String getCriteriaQuery18 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlCriteriaQuery18;
		}
		return criteriaQuery18;
	}

	public static String getCriteriaQuery19 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlCriteriaQuery19;
		}
		return criteriaQuery19;
	}

	public static String getCriteriaQuery20 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlCriteriaQuery20;
		}
		return criteriaQuery20;
	}

	public static String getResourceGroupQuery2 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlResourceGroupQuery2;
		}
		else if (PersistenceHandler.isPGSQL){
			return pgsqlResourceGroupQuery2;
		}
		return resourceGroupQuery2;
	}

	public static String getRecentPasswords (){
		if (PersistenceHandler.isMSSQL){
			return mssqlRecentPasswords;
		}
		else if (PersistenceHandler.isPGSQL){
			return pgsqlRecentPasswords;
		}
		return recentPasswords;
	}

	public static String getFavouritePasswords (){
		if (PersistenceHandler.isMSSQL){
			return mssqlFavouritePasswords;
		}
		else if (PersistenceHandler.isPGSQL){
			return pgsqlFavAutoLogons;
		}
		return favouritePasswords;
	}

	public static String getPasswordGroupQuery1 (){
		if (PersistenceHandler.isMSSQL){
			return mssqlPasswordGroupQuery1;
		}
		return passwordGroupQuery1;
	}

	public static String getFavAutoLogonPasswords (){
		if (PersistenceHandler.isMSSQL){
			return mssqlFavouriteAutoLogons;
		}
		else if (PersistenceHandler.isPGSQL){
			return pgsqlFavouriteAutoLogonPasswords;
		}
		return favAutoLogons;
	}

	public static String getRecentAutoLogonPasswords (){
		if (PersistenceHandler.isMSSQL){
			return mssqlRecentAutoLogons;
		}
		else if (PersistenceHandler.isPGSQL){
			return pgsqlRecentAutoLogons;
		}
		return recentAutoLogons;
	}

	/**
	 * This is null until setGbUserId is called, so readers of getGbUserId must handle null.
	 */
	private Long gbUserId = null;

	/**
	 * This defaults to false, so a reset is refused until setResetAllowed(true) is called on this
	 * instance.
	 */
	private boolean isResetAllowed=false;

	/**
	 * @return the gbUserId
	 */
	public Long getGbUserId() {
		return gbUserId;
	}

	/**
	 * @param gbUserId the gbUserId to set
	 */
	public void setGbUserId(Long gbUserId) {
		this.gbUserId = gbUserId;
	}

	/**
	 * @return the isResetAllowed
	 */
	public boolean isResetAllowed() {
		return isResetAllowed;
	}

	/**
	 * @param isResetAllowed the isResetAllowed to set
	 */
	public void setResetAllowed(boolean isResetAllowed) {
		this.isResetAllowed = isResetAllowed;
	}

	/**
	 * This is computed once, when the class is initialised, by calling ResourceUtils. If that call
	 * throws, loading this class fails and every constant and getter here becomes unusable. The
	 * value is the size of the returned collection plus one, so 20 default types gives 21. It does
	 * not change later if that list changes.
	 */
	public static final int PMPDEFAULTRESOURCETYPESCOUNT=ResourceUtils.getPMPDefaultReourceTypes().size()+1;
	/**
	 * The share and alert codes 1 to 9 are plain ints with no enum to catch a clash. Each value
	 * must stay distinct from the others in this set.
	 */
	public static final int RSHARE=1;
	public static final int RGSHARE=2;
	public static final int ASHARE=3;
	public static final int RUGSHARE=4;
	public static final int RGUGSHARE=5;
	public static final int AUGSHARE=6;
	public static final int EXPIRY=7;
	public static final int VIOLATION=8;
	public static final int OFFLINE=9;
	public static final String ALLMYPASSWORDS="All My Passwords";
	public static final String MYFAVOURITEPASSWORDS="My Favourite Passwords";
	/**
	 * This is a single mutable static shared by every caller. It is null until some code assigns a
	 * thread, so readers must handle null.
	 */
	public static Thread discoveryService = null;

	public static final String MYRECENTPASSWORDS="My Recent Passwords";
	public static final String WINDOWSRDP="WINDOWSRDP";
	public static final String LINUXSSH="LINUXSSH";
	public static final String PMPBOOKMARKLET="PMP Bookmarklet";
	public static final String ALLRESOURCES="all resources";
	public static final String ALLOWNEDRESOURCES="all owned resources";
	public static final String DISABLEDRESOURCES="disabled resources";
	public static final String ASSOCIATEDRESOURCES="Associated_Resources";
	public static final String DISSOCIATEDRESOURCES="Dissociated_Resources";
	public static final String ASSOCIATED="associated";
	public static final String DISSOCIATED="dissociated";
	public static final String ALL="all";
	public static final String KEEPASS="Keepass";
	public static final String KEEPASS_BACKUP="backup";
	public static final String UNKNOWN="Unknown";
	/**
	 * WEBSITEACCOUNTS and WEBSITE hold the same text, so a string comparison against either one
	 * matches the same values.
	 */
	public static final String WEBSITEACCOUNTS ="Web Site Accounts";
	public static final String KEEPASS_VERSION_1 ="1";
	public static final String RDPCONSOLESESSION="RDP Console Session";
	public static final String WINDOWSVNC="VNC";

	public static final String SQL = "SQL";

	public static final String CISCOIOS="Cisco IOS";
	public static final String CISCOCATOS="Cisco Cat OS";
	public static final String CISCOPIX="Cisco PIX";
	public static final String MSSQLSERVER="MS SQL Server";
	public static final String MYSQLSERVER="MYSQL Server";
	public static final String LINUX="Linux";
	public static final String SOLARIS="Solaris";
	public static final String MAC="Mac";
	public static final String HPUNIX="HP UNIX";
	public static final String IBMAIX="IBM AIX";
	public static final String KEYSTORE="Key Store";
	public static final String FILESTORE="File Store";
	public static final String LICENSESTORE="License Store";
	public static final String WINDOWSDOMAIN="WindowsDomain";
	public static final String WINDOWS="Windows";
	public static final String HPPROCURVE="HP ProCurve";
	public static final String SYBASE="Sybase ASE";
	public static final String ORACLE="Oracle DB Server";
	public static final String WEBSITE="Web Site Accounts";
	public static final String NETSCREEN= "Juniper NetScreen ScreenOS";
	public static final String LDAPSERVER="LDAP Server";
	public static final String HPILO="HP iLO";
	public static final String ESXI="VMware ESXi";
	public static final String AS400="IBM AS400";
	public static final String XSCF = "Oracle XSCF";
	public static final String ALOM = "Oracle ALOM";
	public static final String ILOM = "Oracle ILOM";
	public static final String AWSIAM = "AWS IAM";
	public static final String GAPPS = "Google Apps";
	/**
	 * The value is "Microsoft Azure". Code that compares against this constant matches that text,
	 * whatever the constant is called.
	 */
	public static final String OFFICE365 = "Microsoft Azure";
	public static final String RACKSPACE = "Rackspace";

	public static final String PERSONALENCRYPTIONKEY="PERSONALENCRYPTIONKEY";

	public static final String LDAPSYNCTYPE="ORACLEID";

	/**
	 * Each port exists as a string and as an int. The two forms of a pair must be edited together,
	 * or callers using different forms will disagree.
	 */
	public static final String WINRDPPORT = "3389";//No I18N
	public static final int WINRDPPORTNO = 3389;
	public static final String WINVNCPORT = "5900";//No I18N
	public static final int WINVNCPORTNO = 5900;

	/**
	 * There are nine entries, COLUMN_CHAR1 to COLUMN_CHAR9. The array is public and its elements
	 * can be overwritten by any caller, even though the reference is final.
	 */
	public static final String[] VALIDCHARCOLUMNS = {"COLUMN_CHAR1","COLUMN_CHAR2", "COLUMN_CHAR3", "COLUMN_CHAR4", "COLUMN_CHAR5", "COLUMN_CHAR6", "COLUMN_CHAR7", "COLUMN_CHAR8", "COLUMN_CHAR9"};

	/**
	 * This select list goes with resGrpHomeFilterGroupByCols, and the two must stay in step. Every
	 * column here that is not wrapped in MIN must also appear in the GROUP BY list, or the
	 * statement is rejected. PTRX_AID and PTRX_ATYPE are reduced with MIN and kept under their own
	 * names, so outer code can read them as ordinary columns.
	 */
	public static String resGrpHomeFilterSelectCols = "\"PTRX_RID\",MIN(\"PTRX_AID\") AS \"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",MIN(\"PTRX_ATYPE\") AS \"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\"";
	/**
	 * This text opens with "AS RTABLE", so it has to come right after a parenthesised subquery,
	 * which it names. It lists every non-aggregated column of resGrpHomeFilterSelectCols and
	 * leaves out PTRX_AID and PTRX_ATYPE, which are grouped by MIN. The names are double-quoted
	 * identifiers, so their case must match the subquery's column aliases exactly.
	 */
	public static String resGrpHomeFilterGroupByCols = "AS RTABLE GROUP BY \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\"";

	/**
	 * PTRX_ATYPE is wrapped in MIN here, so any query using this list must group by all the other
	 * columns it names. These strings are public static and not final, so any code can reassign
	 * them for the rest of the process.
	 */
	public static String pwdGroupViewSelectCols = "\"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_RURL\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",MIN(\"PTRX_ATYPE\") AS \"PTRX_ATYPE\",\"PTRX_OSTYPE\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";

}
