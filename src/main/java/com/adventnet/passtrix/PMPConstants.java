package com.adventnet.passtrix;
import java.util.logging.Logger;

/**
 * Each static getter returns the SQL text for the current backend. It reads the PersistenceHandler
 * flags on every call, so a flag that changes later changes what is returned. MSSQL is tested
 * first, so if both flags are set the MSSQL text wins. With neither flag set, the getter returns
 * the plain query.
 */
public class PMPConstants
{
	/** The .NET version found on a Windows server; "" while none was found. */
	public static String dotNetVersion = "";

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
		return superGroup;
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


	/**
	 * Suffix appended after a derived-table subquery, so the caller's outer query reads it as
	 * PTABLE and groups its rows. The list has to name every alias produced by passwordQuery1,
	 * passwordQuery2 and passwordQuery3 except USERID and PTRX_ATYPE. Renaming, adding or dropping
	 * an alias in those queries needs the same change here, or the quoted name will not resolve.
	 * Because PTRX_ATYPE is left out, rows for the same resource and account from different
	 * queries fall into one group even when their access types differ. The outer select therefore
	 * has to aggregate PTRX_ATYPE, and USERID too, rather than select them bare. PTRX_PWD is
	 * always the literal '' in the three queries, so grouping on it never splits a group. Grouping
	 * on the AES_DECRYPT aliases (PTRX_RNAME, PTRX_LNAME, C18 to C20, A18 to A20) compares
	 * decrypted values. This only works after ${KEY} has been substituted with the same key in
	 * every branch.
	 */
	public static String pwdGroupViewGroupByCols = "AS PTABLE GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_RURL\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\","+
        "\"PTRX_OSTYPE\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\","+
        "\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\","+
        "\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";

	// For getting resource and account details owned by the user
	public static String passwordQuery1 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,"+
        "AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, Ptrx_Resource.DOMAINNAME AS DOMAINNAME,"+
        "AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, '' AS PTRX_PWD,Ptrx_Owner.USERID AS PTRX_ATYPE,"+
        "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,"+
        "Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,"+
        "Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,"+
        "Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,"+
        "Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,"+
        "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,"+
        "Ptrx_Resource.COLUMN_FILE3 AS C23, Ptrx_Resource.COLUMN_FILE4 AS C24,Ptrx_Account.COLUMN_CHAR1 AS A1,"+
		"Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,"+
        "Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,"+
        "Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,"+
		"Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,"+
		"Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,"+
        "Ptrx_Account.COLUMN_DATE4 AS A17,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,"+
        "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,"+
		"Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,"+
        "Ptrx_Password.DESCRIPTION AS PTRX_NOTES "+
        "from PassTrix.Ptrx_Owner inner join PassTrix.Ptrx_Resource on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID "+
		"inner join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join "+
		"PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "+
		"left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "+
		"left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "+
		"left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "+
		"left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID}  "+
        "where (Ptrx_Owner.USERID = ${USER:USER_ID})";

	// For getting resource and account details shared to user
	public static String passwordQuery2 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,"+
        "AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,"+
		"Ptrx_Resource.DOMAINNAME AS DOMAINNAME, AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, '' AS PTRX_PWD,"+
		"Ptrx_ResourceUser.ACCESSTYPE AS PTRX_ATYPE,"+
	    "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"+
		"Ptrx_Resource.LOCATION AS PTRX_LOTN,"+
		"Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,"+
        "Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,"+
		"Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,"+
		"Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,"+
		"Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ,"+
		"AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,"+
		"Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,"+
        "Ptrx_Resource.COLUMN_FILE3 AS C23, Ptrx_Resource.COLUMN_FILE4 AS C24,Ptrx_Account.COLUMN_CHAR1 AS A1,"+
		"Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,"+
		"Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,"+
		"Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,"+
		"Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,"+
		"Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,"+
		"Ptrx_Account.COLUMN_DATE4 AS A17 ,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,"+
		"AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,"+
		"Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,"+
        "Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES "+
		"from PassTrix.Ptrx_Resource inner join PassTrix.Ptrx_Account on "+
		"Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join "+
		"PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "+
		"left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "+
		"left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "+
		"inner join PassTrix.Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = "+
		"Ptrx_ResourceSystemMembers.RESOURCEID inner join PassTrix.Ptrx_ResourceSystem on "+
		"Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID "+
		"inner join PassTrix.Ptrx_ResourceUser on Ptrx_Resource.RESOURCEID=Ptrx_ResourceUser.RESOURCEID "+
		"where (Ptrx_ResourceUser.SHAREDUSERID=${USER:USER_ID} AND "+
		"Ptrx_ResourceUser.ACCESSTYPE='complete')";

	// For getting resource and account details shared to group to which the 'user' is a member 
	public static String passwordQuery3 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,"+
        "AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "+
		"Ptrx_Resource.DOMAINNAME AS DOMAINNAME,AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, '' AS PTRX_PWD,"+
		"Ptrx_ResUserGroup.ACCESSTYPE AS PTRX_ATYPE,"+
	    "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"+
		"Ptrx_Resource.LOCATION AS PTRX_LOTN,"+
		"Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,"+
        "Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,"+
		"Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,"+
		"Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,"+
		"Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ,"+
		"AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,"+
		"Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,"+
        "Ptrx_Resource.COLUMN_FILE3 AS C23, Ptrx_Resource.COLUMN_FILE4 AS C24,Ptrx_Account.COLUMN_CHAR1 AS A1,"+
		"Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,"+
		"Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,"+
		"Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,"+
		"Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,"+
		"Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,"+
		"Ptrx_Account.COLUMN_DATE4 AS A17 ,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,"+
		"AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,"+
		"Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,"+
        "Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES "+
		"from PassTrix.Ptrx_UserGroupMembers "+
		"inner join PassTrix.Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID inner join "+
		"PassTrix.Ptrx_ResUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID inner join PassTrix.Ptrx_Resource "+
		"on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Resource.RESOURCEID "+
		"inner join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join "+
		"PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join "+
		"PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID left join "+
		"PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} left join "+
		"PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "+
		"left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "+
		"where (Ptrx_UserGroupMembers.USERID =${USER:USER_ID} AND "+
		"Ptrx_ResUserGroup.ACCESSTYPE='complete' )";    
	/**
	 * Returns accounts in resource groups shared directly with the user, and only for shares whose
	 * ACCESSTYPE is 'complete'.
	 */
	public static String passwordQuery4 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,"
		+ "Ptrx_Account.ACCOUNTID AS PTRX_AID,"
		+ "AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,"
		+ "Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"
		+ "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "
		+ "Ptrx_Resource.DOMAINNAME AS DOMAINNAME,"
		+ "AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, '' AS PTRX_PWD,"
		+ "Ptrx_ResGrpUser.ACCESSTYPE AS PTRX_ATYPE,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"
		+ "Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,"
		+ "Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"
		+ "Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"
		+ "Ptrx_Resource.LOCATION AS PTRX_LOTN,"
		// C1 - C9
		+ "Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,"
		// C10 - C13
		+ "Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"
		// C14 - C17
		+ "Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ,"
		// C18 - C20
		+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,"
		// C21 - C24
		+ "Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23, Ptrx_Resource.COLUMN_FILE4 AS C24,"
		//A1 - A9
		+ "Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,"
		//A10 - A13
		+ "Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,"
		// A14 - A17
		+ "Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,"
		// A18 - A20
		+ "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,"
		// A21 - A24
		+ "Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,"
		// PTRX_NOTES
		+ "Ptrx_Password.DESCRIPTION AS PTRX_NOTES "
		+ "from PassTrix.Ptrx_ResourceGroupMembers "
		+ "inner join PassTrix.Ptrx_ResGrpUser "
		+ "on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResGrpUser.GROUPID "
		+ "inner join PassTrix.Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID "
		+ "inner join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
		+ "left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
		+ "left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
		+ "left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "
		+ "left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "
		+ "left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
		+ "where (Ptrx_ResGrpUser.SHAREDUSERID =${USER:USER_ID} AND Ptrx_ResGrpUser.ACCESSTYPE='complete' )";
	
	
	/**
	 * Same result shape as passwordQuery4, but access comes through the user's user groups, and
	 * PTRX_ATYPE is taken from Ptrx_ResGrpUserGroup.
	 */
	public static String passwordQuery5 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,"
		+ "Ptrx_Account.ACCOUNTID AS PTRX_AID,"
		+ "AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,"
		+ "Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"
		+ "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "
		+ "Ptrx_Resource.DOMAINNAME AS DOMAINNAME,"
		+ "AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, '' AS PTRX_PWD,"
		+ "Ptrx_ResGrpUserGroup.ACCESSTYPE AS PTRX_ATYPE,"
		+ "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"
		+ "Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,"
		+ "Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"
		+ "Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"
		+ "Ptrx_Resource.LOCATION AS PTRX_LOTN,"
		// C1 - C9
		+ "Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,"
		// C10 - C13
		+ "Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"
		// C14 - C17
		+ "Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ,"
		// C18 - C20
		+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,"
		// C21 - C24
		+ "Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23, Ptrx_Resource.COLUMN_FILE4 AS C24,"
		//A1 - A9
		+ "Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,"
		//A10 - A13
		+ "Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,"
		// A14 - A17
		+ "Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,"
		// A18 - A20
		+ "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,"
		// A21 - A24
		+ "Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,"
		// PTRX_NOTES
		+ "Ptrx_Password.DESCRIPTION AS PTRX_NOTES "
        + "from PassTrix.Ptrx_UserGroupMembers "
        + "inner join PassTrix.Ptrx_ResGrpUserGroup "
        + "on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID "
        + "inner join PassTrix.Ptrx_ResourceGroupMembers "
        + "on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID "
		+ "inner join PassTrix.Ptrx_Resource "
        + "on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID "
		+ "inner join PassTrix.Ptrx_Account "
        + "on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
		+ "left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
		+ "left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
		+ "left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "
		+ "left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "
		+ "left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
        + "where (Ptrx_UserGroupMembers.USERID = ${USER:USER_ID} AND Ptrx_ResGrpUserGroup.ACCESSTYPE='complete' )";


	/**
	 * ${CRITERIA1} is the whole WHERE clause, and nothing in the joins limits rows to the user, so
	 * the caller's criteria alone decide which owned resources come back.
	 */
	public static String passwordQuery01= "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,"
		+ "Ptrx_Account.ACCOUNTID AS PTRX_AID,"
		+ "AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,"
		+ "Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"
		+ "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "
		+ "Ptrx_Resource.DOMAINNAME AS DOMAINNAME,"
		+ "AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, '' AS PTRX_PWD,"
		+ "Ptrx_ResGrpUser.ACCESSTYPE AS PTRX_ATYPE,"
		+ "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"
		+ "Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,"
		+ "Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"
		+ "Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"
		+ "Ptrx_Resource.LOCATION AS PTRX_LOTN,"
		// C1 - C9
		+ "Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,"
		// C10 - C13
		+ "Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"
		// C14 - C17
		+ "Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ,"
		// C18 - C20
		+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,"
		// C21 - C24
		+ "Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23, Ptrx_Resource.COLUMN_FILE4 AS C24,"
		//A1 - A9
		+ "Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,"
		//A10 - A13
		+ "Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,"
		// A14 - A17
		+ "Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,"
		// A18 - A20
		+ "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,"
		// A21 - A24
		+ "Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,"
		// PTRX_NOTES
		+ "Ptrx_Password.DESCRIPTION AS PTRX_NOTES " 
		+ "from PassTrix.Ptrx_Owner "
		+ "inner join PassTrix.Ptrx_Resource on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID "
		+ "inner join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
		+ "left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
		+ "left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
		+ "left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "
		+ "left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
		+ "left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "
		+ "left join PassTrix.Ptrx_ResGrpUser ON Ptrx_ResGrpUser.GROUPID IN (${GROUP_ID}) "
		+ " where ${CRITERIA1}";

	// Password record queries; the ${...} tokens are placeholders.
	public static String passwordQuery001 = null;

	/**
	 * Lists the accounts on resources reached through Ptrx_ResourceUser, restricted to rows whose
	 * ACCESSTYPE is 'complete'.
	 */
	public static String passwordQuery02 = null;

	/**
	 * Lists the accounts on resources reached through user groups, via Ptrx_UserGroup and
	 * Ptrx_ResUserGroup, restricted to Ptrx_ResUserGroup rows whose ACCESSTYPE is 'complete'.
	 */
	public static String passwordQuery03 = null;


	/**
	 * Runs once when the class is initialised, so all three fields hold their queries before any
	 * outside code can read them. They are not final, so any code can still replace them later.
	 */
	static
	{
		// ${KEY} sits inside single quotes, so the value put in its place becomes an SQL string
		// literal. Each AES_DECRYPT yields NULL when that key does not match or the stored bytes
		// are not valid ciphertext. The same ${USER:USER_ID} value is both the USERID column and
		// the Ptrx_AccessedTime filter, so PTRX_TIME is NULL for accounts that user has no time
		// row for. The Ptrx_ResGrpUser join has no condition tying it to the resource. Each row
		// therefore repeats once per Ptrx_ResGrpUser row whose GROUPID is in ${GROUP_ID}, and
		// appears once with a NULL PTRX_ATYPE when there is none. The inner join on
		// Ptrx_ResourceGroupMembers also repeats a row for each listed group the resource belongs
		// to. ${CRITERIA1} is wrapped in parentheses, so an OR inside it stays grouped under the
		// AND.
		passwordQuery001 = "select "
				+ "${USER:USER_ID} AS USERID, "
				+ "Ptrx_Resource.RESOURCEID AS PTRX_RID,"
				+ "Ptrx_Account.ACCOUNTID AS PTRX_AID,"
				+ "AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,"
				+ "Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"
				+ "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "
				+ "Ptrx_Resource.DOMAINNAME AS DOMAINNAME,"
				+ "AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, "
				+ "'' AS PTRX_PWD,"
				+ "Ptrx_ResGrpUser.ACCESSTYPE AS PTRX_ATYPE,"
				+ "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"
				+ "Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,"
				+ "Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"
				+ "Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"
				+ "Ptrx_Resource.LOCATION AS PTRX_LOTN,"

				// RESOURCE customdata
				+ "Ptrx_Resource.COLUMN_CHAR1 AS C1,"
				+ "Ptrx_Resource.COLUMN_CHAR2 AS C2,"
				+ "Ptrx_Resource.COLUMN_CHAR3 AS C3,"
				+ "Ptrx_Resource.COLUMN_CHAR4 AS C4,"
				+ "Ptrx_Resource.COLUMN_CHAR5 AS C5,"
				+ "Ptrx_Resource.COLUMN_CHAR6 AS C6,"
				+ "Ptrx_Resource.COLUMN_CHAR7 AS C7,"
				+ "Ptrx_Resource.COLUMN_CHAR8 AS C8,"
				+ "Ptrx_Resource.COLUMN_CHAR9 AS C9,"
				+ "Ptrx_Resource.COLUMN_LONG1 AS C10,"
				+ "Ptrx_Resource.COLUMN_LONG2 AS C11,"
				+ "Ptrx_Resource.COLUMN_LONG3 AS C12,"
				+ "Ptrx_Resource.COLUMN_LONG4 AS C13,"
				+ "Ptrx_Resource.COLUMN_DATE1 AS C14,"
				+ "Ptrx_Resource.COLUMN_DATE2 AS C15,"
				+ "Ptrx_Resource.COLUMN_DATE3 AS C16,"
				+ "Ptrx_Resource.COLUMN_DATE4 AS C17 ,"
				+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,"
				+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,"
				+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,"
				+ "Ptrx_Resource.COLUMN_FILE1 AS C21,"
				+ "Ptrx_Resource.COLUMN_FILE2 AS C22,"
				+ "Ptrx_Resource.COLUMN_FILE3 AS C23, "
				+ "Ptrx_Resource.COLUMN_FILE4 AS C24,"

				// Account customdata
				+ "Ptrx_Account.COLUMN_CHAR1 AS A1,"
				+ "Ptrx_Account.COLUMN_CHAR2 AS A2,"
				+ "Ptrx_Account.COLUMN_CHAR3 AS A3,"
				+ "Ptrx_Account.COLUMN_CHAR4 AS A4,"
				+ "Ptrx_Account.COLUMN_CHAR5 AS A5,"
				+ "Ptrx_Account.COLUMN_CHAR6 AS A6,"
				+ "Ptrx_Account.COLUMN_CHAR7 AS A7,"
				+ "Ptrx_Account.COLUMN_CHAR8 AS A8,"
				+ "Ptrx_Account.COLUMN_CHAR9 AS A9,"
				+ "Ptrx_Account.COLUMN_LONG1 AS A10,"
				+ "Ptrx_Account.COLUMN_LONG2 AS A11,"
				+ "Ptrx_Account.COLUMN_LONG3 AS A12,"
				+ "Ptrx_Account.COLUMN_LONG4 AS A13,"
				+ "Ptrx_Account.COLUMN_DATE1 AS A14,"
				+ "Ptrx_Account.COLUMN_DATE2 AS A15,"
				+ "Ptrx_Account.COLUMN_DATE3 AS A16,"
				+ "Ptrx_Account.COLUMN_DATE4 AS A17 ,"
				+ "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,"
				+ "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,"
				+ "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,"
				+ "Ptrx_Account.COLUMN_FILE1 AS A21,"
				+ "Ptrx_Account.COLUMN_FILE2 AS A22,"
				+ "Ptrx_Account.COLUMN_FILE3 AS A23,"
				+ "Ptrx_Account.COLUMN_FILE4 AS A24,"
				+ "Ptrx_Password.DESCRIPTION AS PTRX_NOTES "
				+ "from PassTrix.Ptrx_Owner "
				+ "inner join PassTrix.Ptrx_Resource on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID "
				+ "inner join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
				+ "left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
				+ "left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
				+ "inner join PassTrix.Ptrx_ResourceGroupMembers on Ptrx_Resource.RESOURCEID=Ptrx_ResourceGroupMembers.RESOURCEID "
				+ "left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "
				+ "left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
				+ "left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "
				+ "left join PassTrix.Ptrx_ResGrpUser ON Ptrx_ResGrpUser.GROUPID IN (${GROUP_ID}) "
				+ " where Ptrx_ResourceGroupMembers.GROUPID IN (${GROUP:GROUP_ID}) AND (${CRITERIA1})";

		// Unlike the other two queries, this one inner joins Ptrx_ResourceSystemMembers and
		// Ptrx_ResourceSystem. A resource with no operating-system row is therefore left out here
		// rather than returned with a NULL PTRX_OSTYPE. The Ptrx_ResGrpUser join repeats rows per
		// matching group in the same way as the first query.
		passwordQuery02 = "select "
				+ "${USER:USER_ID} AS USERID, "
				+ "Ptrx_Resource.RESOURCEID AS PTRX_RID,"
				+ "Ptrx_Account.ACCOUNTID AS PTRX_AID,"
				+ "AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,"
				+ "Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"
				+ "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,"
				+ "Ptrx_Resource.DOMAINNAME AS DOMAINNAME, "
				+ "AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, "
				+ "'' AS PTRX_PWD,"
				+ "Ptrx_ResGrpUser.ACCESSTYPE AS PTRX_ATYPE,"
				+ "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"
				+ "Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,"
				+ "Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"
				+ "Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"
				+ "Ptrx_Resource.LOCATION AS PTRX_LOTN,"

				// RESOURCE customdata
				+ "Ptrx_Resource.COLUMN_CHAR1 AS C1,"
				+ "Ptrx_Resource.COLUMN_CHAR2 AS C2,"
				+ "Ptrx_Resource.COLUMN_CHAR3 AS C3,"
				+ "Ptrx_Resource.COLUMN_CHAR4 AS C4,"
				+ "Ptrx_Resource.COLUMN_CHAR5 AS C5,"
				+ "Ptrx_Resource.COLUMN_CHAR6 AS C6,"
				+ "Ptrx_Resource.COLUMN_CHAR7 AS C7,"
				+ "Ptrx_Resource.COLUMN_CHAR8 AS C8,"
				+ "Ptrx_Resource.COLUMN_CHAR9 AS C9,"
				+ "Ptrx_Resource.COLUMN_LONG1 AS C10,"
				+ "Ptrx_Resource.COLUMN_LONG2 AS C11,"
				+ "Ptrx_Resource.COLUMN_LONG3 AS C12,"
				+ "Ptrx_Resource.COLUMN_LONG4 AS C13,"
				+ "Ptrx_Resource.COLUMN_DATE1 AS C14,"
				+ "Ptrx_Resource.COLUMN_DATE2 AS C15,"
				+ "Ptrx_Resource.COLUMN_DATE3 AS C16,"
				+ "Ptrx_Resource.COLUMN_DATE4 AS C17 ,"
				+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,"
				+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,"
				+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,"
				+ "Ptrx_Resource.COLUMN_FILE1 AS C21,"
				+ "Ptrx_Resource.COLUMN_FILE2 AS C22,"
				+ "Ptrx_Resource.COLUMN_FILE3 AS C23, "
				+ "Ptrx_Resource.COLUMN_FILE4 AS C24,"


				// Account customdata
				+ "Ptrx_Account.COLUMN_CHAR1 AS A1,"
				+ "Ptrx_Account.COLUMN_CHAR2 AS A2,"
				+ "Ptrx_Account.COLUMN_CHAR3 AS A3,"
				+ "Ptrx_Account.COLUMN_CHAR4 AS A4,"
				+ "Ptrx_Account.COLUMN_CHAR5 AS A5,"
				+ "Ptrx_Account.COLUMN_CHAR6 AS A6,"
				+ "Ptrx_Account.COLUMN_CHAR7 AS A7,"
				+ "Ptrx_Account.COLUMN_CHAR8 AS A8,"
				+ "Ptrx_Account.COLUMN_CHAR9 AS A9,"
				+ "Ptrx_Account.COLUMN_LONG1 AS A10,"
				+ "Ptrx_Account.COLUMN_LONG2 AS A11,"
				+ "Ptrx_Account.COLUMN_LONG3 AS A12,"
				+ "Ptrx_Account.COLUMN_LONG4 AS A13,"
				+ "Ptrx_Account.COLUMN_DATE1 AS A14,"
				+ "Ptrx_Account.COLUMN_DATE2 AS A15,"
				+ "Ptrx_Account.COLUMN_DATE3 AS A16,"
				+ "Ptrx_Account.COLUMN_DATE4 AS A17 ,"
				+ "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,"
				+ "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,"
				+ "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,"
				+ "Ptrx_Account.COLUMN_FILE1 AS A21,"
				+ "Ptrx_Account.COLUMN_FILE2 AS A22,"
				+ "Ptrx_Account.COLUMN_FILE3 AS A23,"
				+ "Ptrx_Account.COLUMN_FILE4 AS A24,"

				+ "Ptrx_Password.DESCRIPTION AS PTRX_NOTES "
				+ "from "
				+ "PassTrix.Ptrx_Resource "
				+ "inner join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
				+ "left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
				+ "left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
				+ "left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "
				+ "inner join PassTrix.Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID "
				+ "inner join PassTrix.Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID "
				+ "inner join PassTrix.Ptrx_ResourceUser on Ptrx_Resource.RESOURCEID=Ptrx_ResourceUser.RESOURCEID "
				+ "left join PassTrix.Ptrx_ResGrpUser ON Ptrx_ResGrpUser.GROUPID IN (${GROUP_ID}) "
				+ "where Ptrx_ResourceUser.ACCESSTYPE='complete' AND ${CRITERIA1}";

		// The starting chain is all inner joins, so a resource appears only when a
		// Ptrx_ResUserGroup row links it to a user group. A resource linked through several
		// groups, or a group with several Ptrx_UserGroupMembers rows, returns its accounts once
		// per combination.
		passwordQuery03 = "select "
				+ "${USER:USER_ID} AS USERID, "
				+ "Ptrx_Resource.RESOURCEID AS PTRX_RID,"
				+ "Ptrx_Account.ACCOUNTID AS PTRX_AID,"
				+ "AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,"
				+ "Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"
				+ "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "
				+ "Ptrx_Resource.DOMAINNAME AS DOMAINNAME,"
				+ "AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, "
				+ "'' AS PTRX_PWD,"
				+ "Ptrx_ResGrpUser.ACCESSTYPE AS PTRX_ATYPE,"
				+ "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"
				+ "Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,"
				+ "Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"
				+ "Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"
				+ "Ptrx_Resource.LOCATION AS PTRX_LOTN,"

				// RESOURCE customdata
				+ "Ptrx_Resource.COLUMN_CHAR1 AS C1,"
				+ "Ptrx_Resource.COLUMN_CHAR2 AS C2,"
				+ "Ptrx_Resource.COLUMN_CHAR3 AS C3,"
				+ "Ptrx_Resource.COLUMN_CHAR4 AS C4,"
				+ "Ptrx_Resource.COLUMN_CHAR5 AS C5,"
				+ "Ptrx_Resource.COLUMN_CHAR6 AS C6,"
				+ "Ptrx_Resource.COLUMN_CHAR7 AS C7,"
				+ "Ptrx_Resource.COLUMN_CHAR8 AS C8,"
				+ "Ptrx_Resource.COLUMN_CHAR9 AS C9,"
				+ "Ptrx_Resource.COLUMN_LONG1 AS C10,"
				+ "Ptrx_Resource.COLUMN_LONG2 AS C11,"
				+ "Ptrx_Resource.COLUMN_LONG3 AS C12,"
				+ "Ptrx_Resource.COLUMN_LONG4 AS C13,"
				+ "Ptrx_Resource.COLUMN_DATE1 AS C14,"
				+ "Ptrx_Resource.COLUMN_DATE2 AS C15,"
				+ "Ptrx_Resource.COLUMN_DATE3 AS C16,"
				+ "Ptrx_Resource.COLUMN_DATE4 AS C17 ,"
				+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,"
				+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,"
				+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,"
				+ "Ptrx_Resource.COLUMN_FILE1 AS C21,"
				+ "Ptrx_Resource.COLUMN_FILE2 AS C22,"
				+ "Ptrx_Resource.COLUMN_FILE3 AS C23, "
				+ "Ptrx_Resource.COLUMN_FILE4 AS C24,"


				// Account customdata
				+ "Ptrx_Account.COLUMN_CHAR1 AS A1,"
				+ "Ptrx_Account.COLUMN_CHAR2 AS A2,"
				+ "Ptrx_Account.COLUMN_CHAR3 AS A3,"
				+ "Ptrx_Account.COLUMN_CHAR4 AS A4,"
				+ "Ptrx_Account.COLUMN_CHAR5 AS A5,"
				+ "Ptrx_Account.COLUMN_CHAR6 AS A6,"
				+ "Ptrx_Account.COLUMN_CHAR7 AS A7,"
				+ "Ptrx_Account.COLUMN_CHAR8 AS A8,"
				+ "Ptrx_Account.COLUMN_CHAR9 AS A9,"
				+ "Ptrx_Account.COLUMN_LONG1 AS A10,"
				+ "Ptrx_Account.COLUMN_LONG2 AS A11,"
				+ "Ptrx_Account.COLUMN_LONG3 AS A12,"
				+ "Ptrx_Account.COLUMN_LONG4 AS A13,"
				+ "Ptrx_Account.COLUMN_DATE1 AS A14,"
				+ "Ptrx_Account.COLUMN_DATE2 AS A15,"
				+ "Ptrx_Account.COLUMN_DATE3 AS A16,"
				+ "Ptrx_Account.COLUMN_DATE4 AS A17 ,"
				+ "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,"
				+ "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,"
				+ "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,"
				+ "Ptrx_Account.COLUMN_FILE1 AS A21,"
				+ "Ptrx_Account.COLUMN_FILE2 AS A22,"
				+ "Ptrx_Account.COLUMN_FILE3 AS A23,"
				+ "Ptrx_Account.COLUMN_FILE4 AS A24,"


				+ "Ptrx_Password.DESCRIPTION AS PTRX_NOTES "
				+ "from "
				+ "PassTrix.Ptrx_UserGroupMembers "
				+ "inner join PassTrix.Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID "
				+ "inner join PassTrix.Ptrx_ResUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID "
				+ "inner join PassTrix.Ptrx_Resource on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Resource.RESOURCEID "
				+ "inner join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
				+ "left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
				+ "left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
				+ "left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "
				+ "left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "
				+ "left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
				+ "left join PassTrix.Ptrx_ResGrpUser ON Ptrx_ResGrpUser.GROUPID IN (${GROUP_ID}) "
				+ "where Ptrx_ResUserGroup.ACCESSTYPE='complete' AND  ${CRITERIA1}";
	}
		/**
		 * Ptrx_ResGrpUser appears twice here. The first copy links resource groups to the user,
		 * and the second, aliased Ptrx_Group, supplies PTRX_ATYPE; renaming the alias breaks that
		 * column. The Ptrx_Group join is tied to the row only by the ${GROUP_ID} list, not by a
		 * row column, so each account row repeats once for every matching group row. For example,
		 * two listed groups each with three rows give six copies per account unless ${CRITERIA1}
		 * narrows them. ${GROUP_ID} must be a non-empty comma-separated list, since an empty one
		 * leaves "IN ()", which MySQL rejects. ${CRITERIA1} is the entire WHERE condition and must
		 * not be empty, because the template ends in "where".
		 */
		public static String passwordQuery04="select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,"+
		"AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "+
		"Ptrx_Resource.DOMAINNAME AS DOMAINNAME,AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, '' AS PTRX_PWD,"+
		"Ptrx_Group.ACCESSTYPE AS PTRX_ATYPE,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"+
		"Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"+
		"Ptrx_Resource.LOCATION AS PTRX_LOTN,"+
		
		//RESOURCE_COLS, MAX = 24
		"Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,"+
		"Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,"+
		"Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"+
		"Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ,"+
		"AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,"+
		"Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23, Ptrx_Resource.COLUMN_FILE4 AS C24,"+


		//ACCOUNT_COLS, MAX = 24
		"Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,"+
		"Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,"+
		"Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,"+
		"Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,"+
		"AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,"+
		"Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,"+

		"Ptrx_Password.DESCRIPTION AS PTRX_NOTES "+
		
		"from PassTrix.Ptrx_ResourceGroupMembers inner join PassTrix.Ptrx_ResGrpUser on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResGrpUser.GROUPID "+
		"inner join PassTrix.Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID inner join PassTrix.Ptrx_Account on "+
		"Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "+
		"left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "+
		"left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "+

		"left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "+
		"left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "+

		"left join PassTrix.Ptrx_ResGrpUser as Ptrx_Group ON Ptrx_Group.GROUPID IN (${GROUP_ID}) "+

		"where  ${CRITERIA1}";

		/*
		Query to get the List of Accounts of a user. User belongs to different groups.
		*/
		public static String passwordQuery05="select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,"+
         		"AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "+
		"Ptrx_Resource.DOMAINNAME AS DOMAINNAME,AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, '' AS PTRX_PWD,"+
		"Ptrx_ResGrpUser.ACCESSTYPE AS PTRX_ATYPE,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"+
		"Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"+
		"Ptrx_Resource.LOCATION AS PTRX_LOTN,"+

		//RESOURCE_COLS, MAX = 24
		"Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,"+
		"Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,"+
		"Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"+
		"Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ,"+
		"AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,"+
		"Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23, Ptrx_Resource.COLUMN_FILE4 AS C24,"+

		//ACCOUNT_COLS, MAX = 24
		"Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,"+
		"Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,"+
		"Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,"+
		"Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,"+
		"AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,"+
		"Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,"+

		"Ptrx_Password.DESCRIPTION AS PTRX_NOTES "+
		
		
		
		"from PassTrix.Ptrx_UserGroupMembers inner join PassTrix.Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID "+
		"inner join PassTrix.Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID "+
		"inner join PassTrix.Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID "+
		"inner join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "+
		"left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "+
		"left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "+
		"left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "+

		"left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "+
		"left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "+

		"left join PassTrix.Ptrx_ResGrpUser ON Ptrx_ResGrpUser.GROUPID IN (${GROUP_ID}) "+

		"where  ${CRITERIA1}";



		/*
		Query to get the List of Password of user for his Ownership.  
		*/
		public static String passwordQuery06="select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,"+
         		"AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "+
		"Ptrx_Resource.DOMAINNAME AS DOMAINNAME,AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, '' AS PTRX_PWD,"+
		"Ptrx_ResGrpUserGroup.ACCESSTYPE AS PTRX_ATYPE,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"+
		"Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"+
		"Ptrx_Resource.LOCATION AS PTRX_LOTN,"+
		
		//RESOURCE_COLS, MAX = 24
		"Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,"+
		"Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,"+
		"Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"+
		"Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ,"+
		"AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,"+
		"Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23, Ptrx_Resource.COLUMN_FILE4 AS C24,"+


		//ACCOUNT_COLS, MAX = 24
		"Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,"+
		"Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,"+
		"Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,"+
		"Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,"+
		"AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,"+
		"Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,"+

		"Ptrx_Password.DESCRIPTION AS PTRX_NOTES "+
		
		"from PassTrix.Ptrx_Owner inner join PassTrix.Ptrx_Resource on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID "+
		
		"inner join PassTrix.Ptrx_Account on "+
		
		"Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "+
		
		"left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "+
		
		"left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "+
		
		"left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "+

		"left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "+
		
		"left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "+
		
		"left join PassTrix.Ptrx_ResGrpUserGroup ON Ptrx_ResGrpUserGroup.GROUPID IN (${GROUP_ID})  "+
		
		"where  ${CRITERIA1}";
	
	public static String passwordQuery07=	"select ${USER:USER_ID} AS USERID, "+			
	"Ptrx_Resource.RESOURCEID AS PTRX_RID,"+
	"Ptrx_Account.ACCOUNTID AS PTRX_AID,"+
	"AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,"+			
	"Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"+
	"Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,"+
	"Ptrx_Resource.DOMAINNAME AS DOMAINNAME, "+
	"AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME,'' AS PTRX_PWD,"+
	"Ptrx_ResGrpUserGroup.ACCESSTYPE AS PTRX_ATYPE,"+
	"Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"+
	"Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,"+
	"Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"+
	"Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"+
	"Ptrx_Resource.LOCATION AS PTRX_LOTN,"+
	
	"Ptrx_Resource.COLUMN_CHAR1 AS C1,"+
	"Ptrx_Resource.COLUMN_CHAR2 AS C2,"+
	"Ptrx_Resource.COLUMN_CHAR3 AS C3,"+
	"Ptrx_Resource.COLUMN_CHAR4 AS C4,"+
	"Ptrx_Resource.COLUMN_CHAR5 AS C5,"+
	"Ptrx_Resource.COLUMN_CHAR6 AS C6,"+
	"Ptrx_Resource.COLUMN_CHAR7 AS C7,"+
	"Ptrx_Resource.COLUMN_CHAR8 AS C8,"+
	"Ptrx_Resource.COLUMN_CHAR9 AS C9,"+
	"Ptrx_Resource.COLUMN_LONG1 AS C10,"+
	"Ptrx_Resource.COLUMN_LONG2 AS C11,"+
	"Ptrx_Resource.COLUMN_LONG3 AS C12,"+
	"Ptrx_Resource.COLUMN_LONG4 AS C13,"+
	"Ptrx_Resource.COLUMN_DATE1 AS C14,"+
	"Ptrx_Resource.COLUMN_DATE2 AS C15,"+
	"Ptrx_Resource.COLUMN_DATE3 AS C16,"+
	"Ptrx_Resource.COLUMN_DATE4 AS C17 ,"+
	"AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,"+
	"AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,"+
	"AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,"+
	"Ptrx_Resource.COLUMN_FILE1 AS C21,"+
	"Ptrx_Resource.COLUMN_FILE2 AS C22,"+
	"Ptrx_Resource.COLUMN_FILE3 AS C23, "+ 
	"Ptrx_Resource.COLUMN_FILE4 AS C24,"+
	
	"Ptrx_Account.COLUMN_CHAR1 AS A1,"+
	"Ptrx_Account.COLUMN_CHAR2 AS A2,"+
	"Ptrx_Account.COLUMN_CHAR3 AS A3,"+
	"Ptrx_Account.COLUMN_CHAR4 AS A4,"+
	"Ptrx_Account.COLUMN_CHAR5 AS A5,"+
	"Ptrx_Account.COLUMN_CHAR6 AS A6,"+
	"Ptrx_Account.COLUMN_CHAR7 AS A7,"+
	"Ptrx_Account.COLUMN_CHAR8 AS A8,"+
	"Ptrx_Account.COLUMN_CHAR9 AS A9,"+
	"Ptrx_Account.COLUMN_LONG1 AS A10,"+
	"Ptrx_Account.COLUMN_LONG2 AS A11,"+
	"Ptrx_Account.COLUMN_LONG3 AS A12,"+
	"Ptrx_Account.COLUMN_LONG4 AS A13,"+
	"Ptrx_Account.COLUMN_DATE1 AS A14,"+
	"Ptrx_Account.COLUMN_DATE2 AS A15,"+
	"Ptrx_Account.COLUMN_DATE3 AS A16,"+
	"Ptrx_Account.COLUMN_DATE4 AS A17 ,"+
	"AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,"+
	"AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,"+
	"AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,"+
	"Ptrx_Account.COLUMN_FILE1 AS A21,"+
	"Ptrx_Account.COLUMN_FILE2 AS A22,"+
	"Ptrx_Account.COLUMN_FILE3 AS A23,"+
	"Ptrx_Account.COLUMN_FILE4 AS A24,"+
	"Ptrx_Password.DESCRIPTION AS PTRX_NOTES from PassTrix.Ptrx_Resource "+
        "inner join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "+	 				
        "left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "+
        "left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "+
        "left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "+
        "inner join PassTrix.Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID "+
        "inner join PassTrix.Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID "+
        "inner join PassTrix.Ptrx_ResourceUser on Ptrx_Resource.RESOURCEID=Ptrx_ResourceUser.RESOURCEID "+
        "left join PassTrix.Ptrx_ResGrpUserGroup ON Ptrx_ResGrpUserGroup.GROUPID IN (${GROUP_ID}) "+
        "where Ptrx_ResourceUser.ACCESSTYPE='complete' AND ${CRITERIA1}";

	/**
	 * Rows start from user group membership and keep resources shared to a group with ACCESSTYPE
	 * 'complete'. The placeholders and the repetition from the Ptrx_ResGrpUserGroup join follow
	 * the same rules as passwordQuery07. The operating-system tables are left-joined here, so a
	 * resource with no OSID entry is kept with a NULL PTRX_OSTYPE. A resource reachable through
	 * two of a user's groups appears once for each group, before any further duplication from the
	 * Ptrx_ResGrpUserGroup join.
	 */
	public static String passwordQuery08=	"select ${USER:USER_ID} AS USERID, "+			
	"Ptrx_Resource.RESOURCEID AS PTRX_RID,"+
	"Ptrx_Account.ACCOUNTID AS PTRX_AID,"+
	"AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,"+			
	"Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"+
	"Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "+
	"Ptrx_Resource.DOMAINNAME AS DOMAINNAME,"+
	"AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, '' AS PTRX_PWD,"+
	"Ptrx_ResGrpUserGroup.ACCESSTYPE AS PTRX_ATYPE,"+
	"Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"+
	"Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,"+
	"Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"+
	"Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"+
	"Ptrx_Resource.LOCATION AS PTRX_LOTN,"+
	
	"Ptrx_Resource.COLUMN_CHAR1 AS C1,"+
	"Ptrx_Resource.COLUMN_CHAR2 AS C2,"+
	"Ptrx_Resource.COLUMN_CHAR3 AS C3,"+
	"Ptrx_Resource.COLUMN_CHAR4 AS C4,"+
	"Ptrx_Resource.COLUMN_CHAR5 AS C5,"+
	"Ptrx_Resource.COLUMN_CHAR6 AS C6,"+
	"Ptrx_Resource.COLUMN_CHAR7 AS C7,"+
	"Ptrx_Resource.COLUMN_CHAR8 AS C8,"+
	"Ptrx_Resource.COLUMN_CHAR9 AS C9,"+
	"Ptrx_Resource.COLUMN_LONG1 AS C10,"+
	"Ptrx_Resource.COLUMN_LONG2 AS C11,"+
	"Ptrx_Resource.COLUMN_LONG3 AS C12,"+
	"Ptrx_Resource.COLUMN_LONG4 AS C13,"+
	"Ptrx_Resource.COLUMN_DATE1 AS C14,"+
	"Ptrx_Resource.COLUMN_DATE2 AS C15,"+
	"Ptrx_Resource.COLUMN_DATE3 AS C16,"+
	"Ptrx_Resource.COLUMN_DATE4 AS C17 ,"+
	"AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,"+
	"AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,"+
	"AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,"+
	"Ptrx_Resource.COLUMN_FILE1 AS C21,"+
	"Ptrx_Resource.COLUMN_FILE2 AS C22,"+
	"Ptrx_Resource.COLUMN_FILE3 AS C23, "+ 
	"Ptrx_Resource.COLUMN_FILE4 AS C24,"+
	
	"Ptrx_Account.COLUMN_CHAR1 AS A1,"+
	"Ptrx_Account.COLUMN_CHAR2 AS A2,"+
	"Ptrx_Account.COLUMN_CHAR3 AS A3,"+
	"Ptrx_Account.COLUMN_CHAR4 AS A4,"+
	"Ptrx_Account.COLUMN_CHAR5 AS A5,"+
	"Ptrx_Account.COLUMN_CHAR6 AS A6,"+
	"Ptrx_Account.COLUMN_CHAR7 AS A7,"+
	"Ptrx_Account.COLUMN_CHAR8 AS A8,"+
	"Ptrx_Account.COLUMN_CHAR9 AS A9,"+
	"Ptrx_Account.COLUMN_LONG1 AS A10,"+
	"Ptrx_Account.COLUMN_LONG2 AS A11,"+
	"Ptrx_Account.COLUMN_LONG3 AS A12,"+
	"Ptrx_Account.COLUMN_LONG4 AS A13,"+
	"Ptrx_Account.COLUMN_DATE1 AS A14,"+
	"Ptrx_Account.COLUMN_DATE2 AS A15,"+
	"Ptrx_Account.COLUMN_DATE3 AS A16,"+
	"Ptrx_Account.COLUMN_DATE4 AS A17 ,"+
	"AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,"+
	"AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,"+
	"AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,"+
	"Ptrx_Account.COLUMN_FILE1 AS A21,"+
	"Ptrx_Account.COLUMN_FILE2 AS A22,"+
	"Ptrx_Account.COLUMN_FILE3 AS A23,"+
	"Ptrx_Account.COLUMN_FILE4 AS A24,"+
	"Ptrx_Password.DESCRIPTION AS PTRX_NOTES from PassTrix.Ptrx_UserGroupMembers "+
	"inner join PassTrix.Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID "+	
        "inner join PassTrix.Ptrx_ResUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID "+
        "inner join PassTrix.Ptrx_Resource on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Resource.RESOURCEID "+					
        "inner join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "+	 				
        "left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "+
        "left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "+
        "left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "+
         "left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "+
         "left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "+
         "left join PassTrix.Ptrx_ResGrpUserGroup ON Ptrx_ResGrpUserGroup.GROUPID IN (${GROUP_ID}) "+
         "where Ptrx_ResUserGroup.ACCESSTYPE='complete' AND  ${CRITERIA1}";
	 
	 
	 /**
	  * Rows start from Ptrx_Owner and keep only resources belonging to the resource groups given
	  * in ${GROUP:GROUP_ID}. That placeholder is separate from ${GROUP_ID}, which only feeds the
	  * Ptrx_ResGrpUserGroup join, and both must expand to non-empty lists. A resource in several
	  * of the listed groups appears once for each of them. Operating-system data is left-joined,
	  * as in passwordQuery08.
	  */
	 public static String passwordQuery006 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,"+
									    "Ptrx_Account.ACCOUNTID AS PTRX_AID,"+
									    "AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,"+
									    "Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"+
									    "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "+
									    "Ptrx_Resource.DOMAINNAME AS DOMAINNAME,"+
									    "AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, '' AS PTRX_PWD,"+
									    "Ptrx_ResGrpUserGroup.ACCESSTYPE AS PTRX_ATYPE,"+
									    "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"+
									    "Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,"+
									    "Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"+
									    "Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"+
									    "Ptrx_Resource.LOCATION AS PTRX_LOTN,"+
									    "Ptrx_Resource.COLUMN_CHAR1 AS C1,"+
									    "Ptrx_Resource.COLUMN_CHAR2 AS C2,"+
									    "Ptrx_Resource.COLUMN_CHAR3 AS C3,"+
									    "Ptrx_Resource.COLUMN_CHAR4 AS C4,"+
									    "Ptrx_Resource.COLUMN_CHAR5 AS C5,"+
									    "Ptrx_Resource.COLUMN_CHAR6 AS C6,"+
									    "Ptrx_Resource.COLUMN_CHAR7 AS C7,"+
									    "Ptrx_Resource.COLUMN_CHAR8 AS C8,"+
									    "Ptrx_Resource.COLUMN_CHAR9 AS C9,"+
									    "Ptrx_Resource.COLUMN_LONG1 AS C10,"+
									    "Ptrx_Resource.COLUMN_LONG2 AS C11,"+
									    "Ptrx_Resource.COLUMN_LONG3 AS C12,"+
									    "Ptrx_Resource.COLUMN_LONG4 AS C13,"+
									    "Ptrx_Resource.COLUMN_DATE1 AS C14,"+
									    "Ptrx_Resource.COLUMN_DATE2 AS C15,"+
									    "Ptrx_Resource.COLUMN_DATE3 AS C16,"+
									    "Ptrx_Resource.COLUMN_DATE4 AS C17 ,"+
									    "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,"+
									    "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,"+
									    "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,"+
									    "Ptrx_Resource.COLUMN_FILE1 AS C21,"+
									    "Ptrx_Resource.COLUMN_FILE2 AS C22,"+
									    "Ptrx_Resource.COLUMN_FILE3 AS C23, "+
									    "Ptrx_Resource.COLUMN_FILE4 AS C24,"+
									    "Ptrx_Account.COLUMN_CHAR1 AS A1,"+
									    "Ptrx_Account.COLUMN_CHAR2 AS A2,"+
									    "Ptrx_Account.COLUMN_CHAR3 AS A3,"+
									    "Ptrx_Account.COLUMN_CHAR4 AS A4,"+
									    "Ptrx_Account.COLUMN_CHAR5 AS A5,"+
									    "Ptrx_Account.COLUMN_CHAR6 AS A6,"+
									    "Ptrx_Account.COLUMN_CHAR7 AS A7,"+
									    "Ptrx_Account.COLUMN_CHAR8 AS A8,"+
									    "Ptrx_Account.COLUMN_CHAR9 AS A9,"+
									    "Ptrx_Account.COLUMN_LONG1 AS A10,"+
									    "Ptrx_Account.COLUMN_LONG2 AS A11,"+
									    "Ptrx_Account.COLUMN_LONG3 AS A12,"+
									    "Ptrx_Account.COLUMN_LONG4 AS A13,"+
									    "Ptrx_Account.COLUMN_DATE1 AS A14,"+
									    "Ptrx_Account.COLUMN_DATE2 AS A15,"+
									    "Ptrx_Account.COLUMN_DATE3 AS A16,"+
									    "Ptrx_Account.COLUMN_DATE4 AS A17 ,"+
									    "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,"+
									    "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,"+
									    "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,"+
									    "Ptrx_Account.COLUMN_FILE1 AS A21,"+
									    "Ptrx_Account.COLUMN_FILE2 AS A22,"+
									    "Ptrx_Account.COLUMN_FILE3 AS A23,"+
									    "Ptrx_Account.COLUMN_FILE4 AS A24,"+
									    "Ptrx_Password.DESCRIPTION AS PTRX_NOTES from PassTrix.Ptrx_Owner "+
									    "inner join PassTrix.Ptrx_Resource on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID "+
									    "inner join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "+
									    "left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "+
									    "left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "+
									    "inner join PassTrix.Ptrx_ResourceGroupMembers on Ptrx_Resource.RESOURCEID=Ptrx_ResourceGroupMembers.RESOURCEID "+
									    "left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "+
									    "left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "+
									    "left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "+
									    "left join PassTrix.Ptrx_ResGrpUserGroup ON Ptrx_ResGrpUserGroup.GROUPID IN (${GROUP_ID}) "+
									    " where  Ptrx_ResourceGroupMembers.GROUPID IN (${GROUP:GROUP_ID}) AND ${CRITERIA1}";

    /**
     * Lists resources reached through resource groups shared with users. The template has no user
     * filter of its own: every row restriction comes from ${CRITERIA1}, so that text must include
     * the user and group conditions. ${GROUP_ID} must expand to at least one id, because an empty
     * IN () is a syntax error. Each Ptrx_ResGrpUserGroup row whose GROUPID is in that list is
     * joined to every result row, and PTRX_ATYPE is taken from it.
     */
    public static String passwordQuery09 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,"
            + "Ptrx_Account.ACCOUNTID AS PTRX_AID,AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,"
            + "Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, Ptrx_Resource.DOMAINNAME AS DOMAINNAME,AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, '' AS PTRX_PWD,"
            + "Ptrx_ResGrpUserGroup.ACCESSTYPE AS PTRX_ATYPE,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,"
            + "Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"
            + "Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23, Ptrx_Resource.COLUMN_FILE4 AS C24,"
            + "Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,"
            + "Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,"
            + "Ptrx_Password.DESCRIPTION AS PTRX_NOTES from "
            + "PassTrix.Ptrx_ResourceGroupMembers "
            + "inner join PassTrix.Ptrx_ResGrpUser on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResGrpUser.GROUPID "
            + "inner join PassTrix.Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID "
            + "inner join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
            + "left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
            + "left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
            + "left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "
            + "left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "
            + "left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
            + "left join PassTrix.Ptrx_ResGrpUserGroup ON Ptrx_ResGrpUserGroup.GROUPID IN (${GROUP_ID}) "
            + "where  ${CRITERIA1}";

    /**
     * Lists resources reached through user groups. Ptrx_ResGrpUserGroup is already joined by its
     * own name to link user groups to resource groups. The second join of that table is therefore
     * aliased Ptrx_RGUG, and PTRX_ATYPE reads from that alias. Dropping or renaming the alias
     * would make the table name ambiguous. The rules for ${CRITERIA1} and ${GROUP_ID} are the same
     * as in passwordQuery09.
     */
    public static String passwordQuery010 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,"
            + "Ptrx_Account.ACCOUNTID AS PTRX_AID,AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,"
            + "Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, Ptrx_Resource.DOMAINNAME AS DOMAINNAME,AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, '' AS PTRX_PWD,"
            + "Ptrx_RGUG.ACCESSTYPE AS PTRX_ATYPE,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,"
            + "Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"
            + "Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23, Ptrx_Resource.COLUMN_FILE4 AS C24,"
            + "Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,"
            + "Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,"
            + "Ptrx_Password.DESCRIPTION AS PTRX_NOTES from "
            + "PassTrix.Ptrx_UserGroupMembers "
            + "inner join PassTrix.Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID "
            + "inner join PassTrix.Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID "
            + "inner join PassTrix.Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID "
            + "inner join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
            + "left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
            + "left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
            + "left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "
            + "left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "
            + "left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
            + "left join PassTrix.Ptrx_ResGrpUserGroup AS Ptrx_RGUG ON Ptrx_RGUG.GROUPID IN (${GROUP_ID}) "
            + "where  ${CRITERIA1}";

    /**
     * Lists accounts shared directly with one user through Ptrx_AccountUser. PTRX_ATYPE comes from
     * that share row. The filter is fixed to SHAREDUSERID, so only the ${USER:USER_ID} and ${KEY}
     * placeholders are used. The select list keeps the same aliases and order as the group-based
     * queries, so callers can read all three result sets the same way. Ptrx_AccessedTime is
     * left-joined on the current user only. As a result, PTRX_TIME is null for accounts this user
     * has no time entry for, and those accounts still appear.
     */
    public static String passwordQuery6 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,"
            + "Ptrx_Account.ACCOUNTID AS PTRX_AID,AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,"
            + "Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,"
            + "Ptrx_Resource.DOMAINNAME AS DOMAINNAME,AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME,'' AS PTRX_PWD,Ptrx_AccountUser.ACCESSTYPE AS PTRX_ATYPE,"
            + "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"
            + "Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,"
            + "Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"
            + "Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23, Ptrx_Resource.COLUMN_FILE4 AS C24,"
            + "Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,"
            + "Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES "
            + "from PassTrix.Ptrx_AccountUser "
            + "inner join PassTrix.Ptrx_Account on Ptrx_AccountUser.ACCOUNTID=Ptrx_Account.ACCOUNTID "
            + "inner join PassTrix.Ptrx_Resource on Ptrx_Account.RESOURCEID=Ptrx_Resource.RESOURCEID "
            + "left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
            + "left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
            + " left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "
            + "left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
            + "left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "
            + " where (Ptrx_AccountUser.SHAREDUSERID = ${USER:USER_ID} )";	
	/**
	 * Account-level grant: rows come from groups the user belongs to that were granted this
	 * specific account, and ACCESSTYPE comes from that account grant. There is no DISTINCT, so a
	 * user in two groups granted the same account gets that account twice. A resource listed under
	 * more than one operating system also repeats every row. Left joins keep accounts with no
	 * password, OS or access-time row, and those columns come back null. The access-time join also
	 * filters on the same user, so PTRX_TIME is only this user's last access and is null if they
	 * never accessed the account. PTRX_PWD is always the empty literal, and the password column is
	 * never read here.
	 */
	public static String passwordQuery7 = "select ${USER:USER_ID} AS USERID, "+"Ptrx_Resource.RESOURCEID AS PTRX_RID,"+"Ptrx_Account.ACCOUNTID AS PTRX_AID,"+"AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,"+"Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"+"Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,"+"Ptrx_Resource.DOMAINNAME AS DOMAINNAME, "+"AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, "+"'' AS PTRX_PWD,"+"Ptrx_AccountUserGroup.ACCESSTYPE AS PTRX_ATYPE,"+"Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"+"Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,"+"Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"+"Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"+"Ptrx_Resource.LOCATION AS PTRX_LOTN,"+"Ptrx_Resource.COLUMN_CHAR1 AS C1,"+"Ptrx_Resource.COLUMN_CHAR2 AS C2,"+"Ptrx_Resource.COLUMN_CHAR3 AS C3,"+"Ptrx_Resource.COLUMN_CHAR4 AS C4,"+"Ptrx_Resource.COLUMN_CHAR5 AS C5,"+"Ptrx_Resource.COLUMN_CHAR6 AS C6,"+"Ptrx_Resource.COLUMN_CHAR7 AS C7,"+"Ptrx_Resource.COLUMN_CHAR8 AS C8,"+"Ptrx_Resource.COLUMN_CHAR9 AS C9,"+"Ptrx_Resource.COLUMN_LONG1 AS C10,"+"Ptrx_Resource.COLUMN_LONG2 AS C11,"+"Ptrx_Resource.COLUMN_LONG3 AS C12,"+"Ptrx_Resource.COLUMN_LONG4 AS C13,"+"Ptrx_Resource.COLUMN_DATE1 AS C14,"+"Ptrx_Resource.COLUMN_DATE2 AS C15,"+"Ptrx_Resource.COLUMN_DATE3 AS C16,"+"Ptrx_Resource.COLUMN_DATE4 AS C17 ,"+"AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,"+"AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,"+"AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,"+"Ptrx_Resource.COLUMN_FILE1 AS C21,"+"Ptrx_Resource.COLUMN_FILE2 AS C22,"+"Ptrx_Resource.COLUMN_FILE3 AS C23, Ptrx_Resource.COLUMN_FILE4 AS C24,"+"Ptrx_Account.COLUMN_CHAR1 AS A1,"+"Ptrx_Account.COLUMN_CHAR2 AS A2,"+"Ptrx_Account.COLUMN_CHAR3 AS A3,"+"Ptrx_Account.COLUMN_CHAR4 AS A4,"+"Ptrx_Account.COLUMN_CHAR5 AS A5,"+"Ptrx_Account.COLUMN_CHAR6 AS A6,"+"Ptrx_Account.COLUMN_CHAR7 AS A7,"+"Ptrx_Account.COLUMN_CHAR8 AS A8,"+"Ptrx_Account.COLUMN_CHAR9 AS A9,"+"Ptrx_Account.COLUMN_LONG1 AS A10,"+"Ptrx_Account.COLUMN_LONG2 AS A11,"+"Ptrx_Account.COLUMN_LONG3 AS A12,"+"Ptrx_Account.COLUMN_LONG4 AS A13,"+"Ptrx_Account.COLUMN_DATE1 AS A14,"+"Ptrx_Account.COLUMN_DATE2 AS A15,"+"Ptrx_Account.COLUMN_DATE3 AS A16,"+"Ptrx_Account.COLUMN_DATE4 AS A17 ,"+"AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,"+"AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,"+"AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,"+"Ptrx_Account.COLUMN_FILE1 AS A21,"+"Ptrx_Account.COLUMN_FILE2 AS A22,"+"Ptrx_Account.COLUMN_FILE3 AS A23,"+"Ptrx_Account.COLUMN_FILE4 AS A24,"+"Ptrx_Password.DESCRIPTION AS PTRX_NOTES "+" from PassTrix.Ptrx_UserGroupMembers inner join PassTrix.Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID "+"inner join PassTrix.Ptrx_AccountUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_AccountUserGroup.USERGROUPID "+"inner join PassTrix.Ptrx_Account on Ptrx_AccountUserGroup.ACCOUNTID=Ptrx_Account.ACCOUNTID "+"inner join PassTrix.Ptrx_Resource on Ptrx_Account.RESOURCEID=Ptrx_Resource.RESOURCEID "+"left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "+"left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "+" left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "+"left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "+"left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "+" where (Ptrx_UserGroupMembers.USERID = ${USER:USER_ID} )";
					
	/**
	 * Resource-level direct grant: the resource was shared to the user through SHAREDUSERID, so
	 * every account on it is returned. ACCESSTYPE here comes from Ptrx_ResourceUser.
	 */
	public static String passwordQuery8 = "select ${USER:USER_ID} AS USERID, "+"Ptrx_Resource.RESOURCEID AS PTRX_RID,"+"Ptrx_Account.ACCOUNTID AS PTRX_AID,"+"AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,"+"Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"+"Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,"+"Ptrx_Resource.DOMAINNAME AS DOMAINNAME, "+"AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, "+"'' AS PTRX_PWD,"+"Ptrx_ResourceUser.ACCESSTYPE AS PTRX_ATYPE,"+"Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"+"Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,"+"Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"+"Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"+"Ptrx_Resource.LOCATION AS PTRX_LOTN,"+"Ptrx_Resource.COLUMN_CHAR1 AS C1,"+"Ptrx_Resource.COLUMN_CHAR2 AS C2,"+"Ptrx_Resource.COLUMN_CHAR3 AS C3,"+"Ptrx_Resource.COLUMN_CHAR4 AS C4,"+"Ptrx_Resource.COLUMN_CHAR5 AS C5,"+"Ptrx_Resource.COLUMN_CHAR6 AS C6,"+"Ptrx_Resource.COLUMN_CHAR7 AS C7,"+"Ptrx_Resource.COLUMN_CHAR8 AS C8,"+"Ptrx_Resource.COLUMN_CHAR9 AS C9,"+"Ptrx_Resource.COLUMN_LONG1 AS C10,"+"Ptrx_Resource.COLUMN_LONG2 AS C11,"+"Ptrx_Resource.COLUMN_LONG3 AS C12,"+"Ptrx_Resource.COLUMN_LONG4 AS C13,"+"Ptrx_Resource.COLUMN_DATE1 AS C14,"+"Ptrx_Resource.COLUMN_DATE2 AS C15,"+"Ptrx_Resource.COLUMN_DATE3 AS C16,"+"Ptrx_Resource.COLUMN_DATE4 AS C17 ,"+"AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,"+"AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,"+"AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,"+"Ptrx_Resource.COLUMN_FILE1 AS C21,"+"Ptrx_Resource.COLUMN_FILE2 AS C22,"+"Ptrx_Resource.COLUMN_FILE3 AS C23, Ptrx_Resource.COLUMN_FILE4 AS C24,"+"Ptrx_Account.COLUMN_CHAR1 AS A1,"+"Ptrx_Account.COLUMN_CHAR2 AS A2,"+"Ptrx_Account.COLUMN_CHAR3 AS A3,"+"Ptrx_Account.COLUMN_CHAR4 AS A4,"+"Ptrx_Account.COLUMN_CHAR5 AS A5,"+"Ptrx_Account.COLUMN_CHAR6 AS A6,"+"Ptrx_Account.COLUMN_CHAR7 AS A7,"+"Ptrx_Account.COLUMN_CHAR8 AS A8,"+"Ptrx_Account.COLUMN_CHAR9 AS A9,"+"Ptrx_Account.COLUMN_LONG1 AS A10,"+"Ptrx_Account.COLUMN_LONG2 AS A11,"+"Ptrx_Account.COLUMN_LONG3 AS A12,"+"Ptrx_Account.COLUMN_LONG4 AS A13,"+"Ptrx_Account.COLUMN_DATE1 AS A14,"+"Ptrx_Account.COLUMN_DATE2 AS A15,"+"Ptrx_Account.COLUMN_DATE3 AS A16,"+"Ptrx_Account.COLUMN_DATE4 AS A17 ,"+"AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,"+"AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,"+"AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,"+"Ptrx_Account.COLUMN_FILE1 AS A21,"+"Ptrx_Account.COLUMN_FILE2 AS A22,"+"Ptrx_Account.COLUMN_FILE3 AS A23,"+"Ptrx_Account.COLUMN_FILE4 AS A24,"+"Ptrx_Password.DESCRIPTION AS PTRX_NOTES "+"from PassTrix.Ptrx_ResourceUser inner join PassTrix.Ptrx_Resource on Ptrx_ResourceUser.RESOURCEID=Ptrx_Resource.RESOURCEID "+"inner join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "+"left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "+"left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "+" left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "+"left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "+" left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "+" where (Ptrx_ResourceUser.SHAREDUSERID = ${USER:USER_ID} )";
	
	/**
	 * Resource-level group grant: a group the user belongs to was granted the whole resource, so
	 * every account on that resource is returned, with ACCESSTYPE taken from the resource grant.
	 * Duplicates arise as with passwordQuery7 when several of the user's groups share the same
	 * resource. The select list must stay identical to passwordQuery7 and passwordQuery8, or rows
	 * read by alias will no longer match across the three queries.
	 */
	public static String passwordQuery9 = "select ${USER:USER_ID} AS USERID, "+"Ptrx_Resource.RESOURCEID AS PTRX_RID,"+"Ptrx_Account.ACCOUNTID AS PTRX_AID,"+"AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,"+"Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"+"Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,"+"Ptrx_Resource.DOMAINNAME AS DOMAINNAME, "+"AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, "+"'' AS PTRX_PWD,"+"Ptrx_ResUserGroup.ACCESSTYPE AS PTRX_ATYPE,"+"Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"+"Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME ,"+"Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"+"Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"+"Ptrx_Resource.LOCATION AS PTRX_LOTN,"+"Ptrx_Resource.COLUMN_CHAR1 AS C1,"+"Ptrx_Resource.COLUMN_CHAR2 AS C2,"+"Ptrx_Resource.COLUMN_CHAR3 AS C3,"+"Ptrx_Resource.COLUMN_CHAR4 AS C4,"+"Ptrx_Resource.COLUMN_CHAR5 AS C5,"+"Ptrx_Resource.COLUMN_CHAR6 AS C6,"+"Ptrx_Resource.COLUMN_CHAR7 AS C7,"+"Ptrx_Resource.COLUMN_CHAR8 AS C8,"+"Ptrx_Resource.COLUMN_CHAR9 AS C9,"+"Ptrx_Resource.COLUMN_LONG1 AS C10,"+"Ptrx_Resource.COLUMN_LONG2 AS C11,"+"Ptrx_Resource.COLUMN_LONG3 AS C12,"+"Ptrx_Resource.COLUMN_LONG4 AS C13,"+"Ptrx_Resource.COLUMN_DATE1 AS C14,"+"Ptrx_Resource.COLUMN_DATE2 AS C15,"+"Ptrx_Resource.COLUMN_DATE3 AS C16,"+"Ptrx_Resource.COLUMN_DATE4 AS C17 ,"+"AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,"+"AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,"+"AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,"+"Ptrx_Resource.COLUMN_FILE1 AS C21,"+"Ptrx_Resource.COLUMN_FILE2 AS C22,"+"Ptrx_Resource.COLUMN_FILE3 AS C23, Ptrx_Resource.COLUMN_FILE4 AS C24,"+"Ptrx_Account.COLUMN_CHAR1 AS A1,"+"Ptrx_Account.COLUMN_CHAR2 AS A2,"+"Ptrx_Account.COLUMN_CHAR3 AS A3,"+"Ptrx_Account.COLUMN_CHAR4 AS A4,"+"Ptrx_Account.COLUMN_CHAR5 AS A5,"+"Ptrx_Account.COLUMN_CHAR6 AS A6,"+"Ptrx_Account.COLUMN_CHAR7 AS A7,"+"Ptrx_Account.COLUMN_CHAR8 AS A8,"+"Ptrx_Account.COLUMN_CHAR9 AS A9,"+"Ptrx_Account.COLUMN_LONG1 AS A10,"+"Ptrx_Account.COLUMN_LONG2 AS A11,"+"Ptrx_Account.COLUMN_LONG3 AS A12,"+"Ptrx_Account.COLUMN_LONG4 AS A13,"+"Ptrx_Account.COLUMN_DATE1 AS A14,"+"Ptrx_Account.COLUMN_DATE2 AS A15,"+"Ptrx_Account.COLUMN_DATE3 AS A16,"+"Ptrx_Account.COLUMN_DATE4 AS A17 ,"+"AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,"+"AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,"+"AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,"+"Ptrx_Account.COLUMN_FILE1 AS A21,"+"Ptrx_Account.COLUMN_FILE2 AS A22,"+"Ptrx_Account.COLUMN_FILE3 AS A23,"+"Ptrx_Account.COLUMN_FILE4 AS A24,"+"Ptrx_Password.DESCRIPTION AS PTRX_NOTES "+"from PassTrix.Ptrx_UserGroupMembers inner join PassTrix.Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID "+"inner join PassTrix.Ptrx_ResUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID "+"inner join PassTrix.Ptrx_Resource on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Resource.RESOURCEID "+"inner join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "+"left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "+"left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "+" left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "+"left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "+"left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "+" where ( Ptrx_UserGroupMembers.USERID = ${USER:USER_ID} )";

	/**
	 * Returns accounts on resources in resource groups shared directly with the user, matched on
	 * SHAREDUSERID. Access type comes from Ptrx_ResGrpUser. PTRX_PWD is always the empty literal,
	 * so no password value is ever returned. The inner join on Ptrx_Account drops resources that
	 * have no account. A resource in several shared groups gives one row per group for each
	 * account. The user filter on Ptrx_AccessedTime sits in the ON clause so accounts the user
	 * never opened still appear, with a NULL PTRX_TIME. Moving it to WHERE would drop them. Custom
	 * columns map in a fixed order: CHAR1-9 to C1-C9, LONG1-4 to C10-C13, DATE1-4 to C14-C17,
	 * decrypted SCHAR1-3 to C18-C20, and FILE1-4 to C21-C24. The A1-A24 aliases follow the same
	 * order for account columns.
	 */
	public static String passwordQuery10 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,"
			+ "AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME, AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, '' AS PTRX_PWD,Ptrx_ResGrpUser.ACCESSTYPE AS PTRX_ATYPE,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN"
			+ ",Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,"
			+ "Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"
			+ "Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ,"
			+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,"
			+ "Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23, Ptrx_Resource.COLUMN_FILE4 AS C24,"
			+ "Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,"
			+ "Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,"
			+ "Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,"
			+ "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,"
			+ "Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES "
			+ " from PassTrix.Ptrx_ResourceGroupMembers "
			+ "inner join PassTrix.Ptrx_ResGrpUser on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResGrpUser.GROUPID "
			+ "inner join PassTrix.Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID "
			+ "inner join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
			+ "left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
			+ "left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID  "
			+ "left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "
			+ "left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
			+ "left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "
			+ "where ( Ptrx_ResGrpUser.SHAREDUSERID = ${USER:USER_ID} )";
	
	/**
	 * Same select list and aliases as passwordQuery10, so rows from either query have one layout.
	 * Change both together. Here access comes through the user groups the user belongs to, and the
	 * access type is read from Ptrx_ResGrpUserGroup. A user in several groups that reach the same
	 * resource group gets duplicate rows.
	 */
	public static String passwordQuery11 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,"
			+ "AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME, AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, '' AS PTRX_PWD,"
			+ "Ptrx_ResGrpUserGroup.ACCESSTYPE AS PTRX_ATYPE,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,"
			+ "Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,"
			+ "Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"
			+ "Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ,"
			+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,"
			+ "Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23, Ptrx_Resource.COLUMN_FILE4 AS C24,"
			+ "Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,"
			+ "Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,"
			+ "Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,"
			+ "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,"
			+ "Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES "
			+ " from PassTrix.Ptrx_UserGroupMembers "
			+ "inner join PassTrix.Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID "
			+ "inner join PassTrix.Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID "
			+ "inner join PassTrix.Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID "
			+ "inner join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
			+ "left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
			+ "left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID  "
			+ "left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "
			+ "left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
			+ "left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "
			+ " where (Ptrx_UserGroupMembers.USERID = ${USER:USER_ID} )";

	/**
	 * Returns resources owned by the user through Ptrx_Owner. The account join is a left join, so
	 * an owned resource with no account still gives one row, with NULL account columns. The OS
	 * joins are inner joins, so a resource with no Ptrx_ResourceSystemMembers entry is left out.
	 * Resource custom columns use UDF_ aliases here rather than C1-C24. Account columns keep the
	 * A1-A24 order.
	 */
	public static String resourceQuery1 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID,"
			+ " AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS RESOURCENAME,Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,"
			+ "Ptrx_Resource.DOMAINNAME AS DOMAINNAME,Ptrx_Resource.IPADDRESS AS IPADDRESS,"
			+ "Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3,Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,"
			+ "Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2,Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4,Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7,Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,"
			+ "Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS UDF_SCHAR1,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS UDF_SCHAR2,"
			+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS UDF_SCHAR3,Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,"
			+ "Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3,Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4,"
			+ "Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,"
			+ "Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3, Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4,"
			+ "Ptrx_Resource.DEPARTMENT AS DEPT,Ptrx_Resource.LOCATION AS LOCATION,Ptrx_Resource.RESOURCEURL AS RESOURCEURL,Ptrx_ResourceSystem.OSID AS OSID,"
			+ "Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,Ptrx_ResourceSystem.ICON AS ICON,AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME,"
			+ "Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,"
			+ "Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,"
			+ "Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,"
			+ "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,"
			+ "Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES "
			+ " from PassTrix.Ptrx_Resource "
			+ "left join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
			+ "left join PassTrix.`Ptrx_Password` ON `Ptrx_Account`.`PASSWDID`=`Ptrx_Password`.`PASSWDID` "
			+ "inner join PassTrix.Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID "
			+ "inner join PassTrix.Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID "
			+ "inner join PassTrix.Ptrx_Owner on Ptrx_Resource.RESOURCEID=Ptrx_Owner.RESOURCEID where Ptrx_Owner.USERID=${USER:USER_ID}";

    // Resources shared directly with the user, with complete or group access
    public static String resourceQuery2 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID, AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS RESOURCENAME,Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME,Ptrx_Resource.IPADDRESS AS IPADDRESS,Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3,Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2,Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4,Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7,Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS UDF_SCHAR1,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS UDF_SCHAR2,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS UDF_SCHAR3,Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3,Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4,Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3, Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4,Ptrx_Resource.DEPARTMENT AS DEPT,Ptrx_Resource.LOCATION AS LOCATION,Ptrx_Resource.RESOURCEURL AS RESOURCEURL,Ptrx_ResourceSystem.OSID AS OSID,Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,Ptrx_ResourceSystem.ICON AS ICON,AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES "
        + " from PassTrix.Ptrx_Resource"
        + " left join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID"
        + " left join PassTrix.`Ptrx_Password` ON `Ptrx_Account`.`PASSWDID`=`Ptrx_Password`.`PASSWDID`"
        + " inner join PassTrix.Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID"
        + " inner join PassTrix.Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID"
        + " inner join PassTrix.Ptrx_ResourceUser on Ptrx_Resource.RESOURCEID=Ptrx_ResourceUser.RESOURCEID"
        + " where Ptrx_ResourceUser.SHAREDUSERID=${USER:USER_ID}"
        + " AND (Ptrx_ResourceUser.ACCESSTYPE='complete' OR Ptrx_ResourceUser.ACCESSTYPE='group') ";

    // Resources shared with the user's user groups, with complete access
    public static String resourceQuery3 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID, AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS RESOURCENAME,Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME,Ptrx_Resource.IPADDRESS AS IPADDRESS,Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3,Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2,Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4,Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7,Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS UDF_SCHAR1,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS UDF_SCHAR2,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS UDF_SCHAR3,Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3,Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4,Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3, Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4,Ptrx_Resource.DEPARTMENT AS DEPT,Ptrx_Resource.LOCATION AS LOCATION,Ptrx_Resource.RESOURCEURL AS RESOURCEURL,Ptrx_ResourceSystem.OSID AS OSID,Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,Ptrx_ResourceSystem.ICON AS ICON,AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES "
        + " from PassTrix.Ptrx_UserGroupMembers"
        + " inner join PassTrix.Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID"
        + " inner join PassTrix.Ptrx_ResUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID"
        + " inner join PassTrix.Ptrx_Resource on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Resource.RESOURCEID "
        + " left join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
        + " left join PassTrix.`Ptrx_Password` ON `Ptrx_Account`.`PASSWDID`=`Ptrx_Password`.`PASSWDID` "
        + " left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID"
        + " left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID"
        + " where Ptrx_UserGroupMembers.USERID = ${USER:USER_ID} AND Ptrx_ResUserGroup.ACCESSTYPE='complete' ";

    // Resources in resource groups shared with the user, with complete access
    public static String resourceQuery4 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID, AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS RESOURCENAME,Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME,Ptrx_Resource.IPADDRESS AS IPADDRESS,Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3,Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2,Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4,Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7,Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS UDF_SCHAR1,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS UDF_SCHAR2,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS UDF_SCHAR3,Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3,Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4,Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3, Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4,Ptrx_Resource.DEPARTMENT AS DEPT,Ptrx_Resource.LOCATION AS LOCATION,Ptrx_Resource.RESOURCEURL AS RESOURCEURL,Ptrx_ResourceSystem.OSID AS OSID,Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,Ptrx_ResourceSystem.ICON AS ICON,AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES "
        + " from PassTrix.Ptrx_ResourceGroupMembers"
        + " inner join PassTrix.Ptrx_ResGrpUser on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResGrpUser.GROUPID"
        + " inner join PassTrix.Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID"
        + " left join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
        + " left join PassTrix.`Ptrx_Password` ON `Ptrx_Account`.`PASSWDID`=`Ptrx_Password`.`PASSWDID` "
        + " left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID"
        + " left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID"
        + " where Ptrx_ResGrpUser.SHAREDUSERID = ${USER:USER_ID} AND Ptrx_ResGrpUser.ACCESSTYPE='complete' ";
	/**
	 * Template for resources a user reaches directly, set once in the static block. All three
	 * templates share one select list, so their rows have the same columns in the same order.
	 */
	public static String resourceQuery7;

	/**
	 * Template for resources a user reaches through user groups.
	 */
	public static String resourceQuery8;

	/**
	 * Template for resources a user reaches through resource groups.
	 */
	public static String resourceQuery9;


	static{
		// Reaches resources shared directly through Ptrx_ResourceUser with complete access.
		// Account and password are left joined, so a resource with no account still gives a row,
		// with NULL account columns. ${GROUP_ID} sits inside IN (...) and must be a non-empty
		// comma-separated list, since MySQL rejects an empty "IN ()". Ptrx_ResGrpUser is not
		// joined on the resource, yet its ACCESSTYPE is tested in WHERE. So rows come back only
		// when some listed group has complete access, and each such group repeats every row. For
		// example, two matching groups and a resource with three accounts give six rows. ${KEY}
		// goes between single quotes and must be the key the columns were encrypted with;
		// otherwise AES_DECRYPT yields NULL or unreadable bytes. ${USER:USER_ID} becomes a
		// constant USERID, the same on every row. ${CRITERIA1} follows AND and must be one whole
		// boolean condition.
		resourceQuery7="select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID, AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS RESOURCENAME,Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME,Ptrx_Resource.IPADDRESS AS IPADDRESS,"
		+ "Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3,Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2,Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4,Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7,Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9,"
		+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS UDF_SCHAR1,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS UDF_SCHAR2,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS UDF_SCHAR3,Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3,Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4,Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3, Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4,Ptrx_Resource.DEPARTMENT AS DEPT,"
		+ "Ptrx_Resource.LOCATION AS LOCATION,Ptrx_Resource.RESOURCEURL AS RESOURCEURL,Ptrx_ResourceSystem.OSID AS OSID,Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,Ptrx_ResourceSystem.ICON AS ICON,"
		+ "AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,"
		+ "Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES  from PassTrix.Ptrx_Resource "
		+ "left join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
		+ "left join PassTrix.`Ptrx_Password` ON `Ptrx_Account`.`PASSWDID`=`Ptrx_Password`.`PASSWDID` "
		+ "inner join PassTrix.Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID "
		+ "inner join PassTrix.Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID "
		+ "inner join PassTrix.Ptrx_ResourceUser on Ptrx_Resource.RESOURCEID=Ptrx_ResourceUser.RESOURCEID "
		+ "left join PassTrix.Ptrx_ResGrpUser ON Ptrx_ResGrpUser.GROUPID IN (${GROUP_ID}) " 
		+ " where   Ptrx_ResGrpUser.ACCESSTYPE='complete' AND Ptrx_ResourceUser.ACCESSTYPE='complete'  AND  ${CRITERIA1}";
		// Reaches resources through user groups whose Ptrx_ResUserGroup access type is complete.
		// The template does not limit Ptrx_UserGroupMembers to one user, so ${CRITERIA1} has to.
		// The operating-system tables are left joined here, so OSID, OPERATINGSYSTEM and ICON may
		// be NULL. In resourceQuery7 a resource without them is dropped instead.
		resourceQuery8="select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID, AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS RESOURCENAME,Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME,Ptrx_Resource.IPADDRESS AS IPADDRESS,"
		+ "Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3,Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2,Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4,Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7,Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9,"
		+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS UDF_SCHAR1,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS UDF_SCHAR2,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS UDF_SCHAR3,Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3,Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4,Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3, Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4,Ptrx_Resource.DEPARTMENT AS DEPT,"
		+ "Ptrx_Resource.LOCATION AS LOCATION,Ptrx_Resource.RESOURCEURL AS RESOURCEURL,Ptrx_ResourceSystem.OSID AS OSID,Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,Ptrx_ResourceSystem.ICON AS ICON,"
		+ "AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,"
		+ "Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES  from PassTrix.Ptrx_UserGroupMembers inner join PassTrix.Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID inner join PassTrix.Ptrx_ResUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID inner join PassTrix.Ptrx_Resource on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Resource.RESOURCEID  "
		+ "left join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID  "
		+ "left join PassTrix.`Ptrx_Password` ON `Ptrx_Account`.`PASSWDID`=`Ptrx_Password`.`PASSWDID`  "
		+ "left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "
		+ "left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID  "
		+ "left join PassTrix.Ptrx_ResGrpUser ON Ptrx_ResGrpUser.GROUPID IN (${GROUP_ID})  "
		+"where   Ptrx_ResGrpUser.ACCESSTYPE='complete' AND Ptrx_ResUserGroup.ACCESSTYPE='complete' AND  ${CRITERIA1}";

		// Ptrx_ResGrpUser is joined twice, so the second copy needs the alias Ptrx_Group. The
		// first copy links resource groups to their users, and the second matches ${GROUP_ID}.
		// Only Ptrx_Group.ACCESSTYPE is tested, so the first copy's access type does not filter
		// rows. A row survives only when some group in ${GROUP_ID} has complete access, and each
		// such group repeats every row.
		resourceQuery9="select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID, AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS RESOURCENAME,Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME,Ptrx_Resource.IPADDRESS AS IPADDRESS,"
		+ "Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3,Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2,Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4,Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7,Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9,"
		+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS UDF_SCHAR1,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS UDF_SCHAR2,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS UDF_SCHAR3,Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3,Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4,Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3, Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4,Ptrx_Resource.DEPARTMENT AS DEPT,"
		+ "Ptrx_Resource.LOCATION AS LOCATION,Ptrx_Resource.RESOURCEURL AS RESOURCEURL,Ptrx_ResourceSystem.OSID AS OSID,Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,Ptrx_ResourceSystem.ICON AS ICON,"
		+ "AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,"
		+ "Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES  from PassTrix.Ptrx_ResourceGroupMembers "
		+ "inner join PassTrix.Ptrx_ResGrpUser on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResGrpUser.GROUPID "
		+ "inner join PassTrix.Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID "
		+ "left join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID  "
		+ "left join PassTrix.`Ptrx_Password` ON `Ptrx_Account`.`PASSWDID`=`Ptrx_Password`.`PASSWDID`  "
		+ "left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "
		+ "left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
		+ "left join PassTrix.Ptrx_ResGrpUser as Ptrx_Group ON Ptrx_Group.GROUPID IN (${GROUP_ID}) "
		+"where   Ptrx_Group.ACCESSTYPE='complete' AND  ${CRITERIA1}";
	}
    /**
     * Template with ${...} placeholders that are replaced before the text is run, so it is not
     * valid SQL until then. ${KEY} sits inside single quotes, so the substituted value must not
     * contain an unescaped single quote. ${GROUP_ID} must expand to at least one value, because
     * MySQL rejects an empty IN (). ${CRITERIA1} follows AND and must be a complete condition. The
     * final left join has no condition linking it to the other tables, so each row is repeated
     * once for every Ptrx_ResGrpUser row whose group is listed. The WHERE test on ACCESSTYPE then
     * drops rows with no such match, so nothing is returned unless a listed group has complete
     * access. Resources with no account, password or operating system still appear, with NULL in
     * those columns.
     */
    public static String resourceQuery10 = 
        "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID, AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS RESOURCENAME,Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME,Ptrx_Resource.IPADDRESS AS IPADDRESS,Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3,Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2,Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4,Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7,Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS UDF_SCHAR1,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS UDF_SCHAR2,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS UDF_SCHAR3,Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3,Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4,Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3, Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4,Ptrx_Resource.DEPARTMENT AS DEPT,Ptrx_Resource.LOCATION AS LOCATION,Ptrx_Resource.RESOURCEURL AS RESOURCEURL,Ptrx_ResourceSystem.OSID AS OSID,Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,Ptrx_ResourceSystem.ICON AS ICON,AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES "
            +
            "  from PassTrix.Ptrx_UserGroupMembers inner join PassTrix.Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID inner join PassTrix.Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join PassTrix.Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID left join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
            +
            " left join PassTrix.`Ptrx_Password` ON `Ptrx_Account`.`PASSWDID`=`Ptrx_Password`.`PASSWDID` "
            +
            " left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID left join PassTrix.Ptrx_ResGrpUser ON Ptrx_ResGrpUser.GROUPID IN (${GROUP_ID}) "
            +
            " where   Ptrx_ResGrpUser.ACCESSTYPE='complete' AND ${CRITERIA1}";
	
	/**
	 * Starts from Ptrx_Resource and does not join the user group and resource group membership
	 * tables that resourceQuery10 uses. Unlike resourceQuery10, the operating system and owner
	 * tables are inner joined. A resource with no system membership or no Ptrx_Owner row is left
	 * out, and one with several owner rows appears once per row. The placeholder rules of
	 * resourceQuery10 apply here too. The ${GROUP_ID} join behaves the same way: rows repeat per
	 * matching group, and nothing is returned without a listed group of complete access. Keep the
	 * select list identical to the other queries so the result sets share the same column aliases.
	 */
	public static String resourceQuery11 = 
            "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID, AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS RESOURCENAME,Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME,Ptrx_Resource.IPADDRESS AS IPADDRESS,Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3,Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2,Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4,Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7,Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS UDF_SCHAR1,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS UDF_SCHAR2,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS UDF_SCHAR3,Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3,Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4,Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3, Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4,Ptrx_Resource.DEPARTMENT AS DEPT,Ptrx_Resource.LOCATION AS LOCATION,Ptrx_Resource.RESOURCEURL AS RESOURCEURL,Ptrx_ResourceSystem.OSID AS OSID,Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,Ptrx_ResourceSystem.ICON AS ICON,AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES "
            +
            " from PassTrix.Ptrx_Resource left join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
            +
            "left join PassTrix.`Ptrx_Password` ON `Ptrx_Account`.`PASSWDID`=`Ptrx_Password`.`PASSWDID` "
            +
            "inner join PassTrix.Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID " +
            "inner join PassTrix.Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID " +
            "inner join PassTrix.Ptrx_Owner on Ptrx_Resource.RESOURCEID=Ptrx_Owner.RESOURCEID " +
            " left join PassTrix.Ptrx_ResGrpUserGroup ON Ptrx_ResGrpUserGroup.GROUPID IN (${GROUP_ID}) where Ptrx_ResGrpUserGroup.ACCESSTYPE='complete' AND ${CRITERIA1}";

	/**
	 * Same as resourceQuery11, plus a join to Ptrx_ResourceGroupMembers restricted to
	 * ${GROUP:GROUP_ID}, which likewise needs at least one value. A resource that belongs to
	 * several of the listed groups is returned once per group.
	 */
	public static String resourceQuery0011 = 
        "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID, AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS RESOURCENAME,Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME,Ptrx_Resource.IPADDRESS AS IPADDRESS,Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3,Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2,Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4,Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7,Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS UDF_SCHAR1,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS UDF_SCHAR2,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS UDF_SCHAR3,Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3,Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4,Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3, Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4,Ptrx_Resource.DEPARTMENT AS DEPT,Ptrx_Resource.LOCATION AS LOCATION,Ptrx_Resource.RESOURCEURL AS RESOURCEURL,Ptrx_ResourceSystem.OSID AS OSID,Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,Ptrx_ResourceSystem.ICON AS ICON,AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES "
        +
        " from PassTrix.Ptrx_Resource left join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
        +
        "left join PassTrix.`Ptrx_Password` ON `Ptrx_Account`.`PASSWDID`=`Ptrx_Password`.`PASSWDID` "
        +
        "inner join PassTrix.Ptrx_ResourceGroupMembers on Ptrx_Resource.RESOURCEID=Ptrx_ResourceGroupMembers.RESOURCEID "
        +
        "inner join PassTrix.Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID " +
        "inner join PassTrix.Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID " +
        "inner join PassTrix.Ptrx_Owner on Ptrx_Resource.RESOURCEID=Ptrx_Owner.RESOURCEID " +
        " left join PassTrix.Ptrx_ResGrpUserGroup ON Ptrx_ResGrpUserGroup.GROUPID IN (${GROUP_ID}) where Ptrx_ResGrpUserGroup.ACCESSTYPE='complete' AND Ptrx_ResourceGroupMembers.GROUPID IN (${GROUP:GROUP_ID}) AND ${CRITERIA1}";	
	/**
	 * Each ${...} token must yield valid SQL once filled in. ${KEY} sits inside single quotes in
	 * every AES_DECRYPT call. ${GROUP_ID} must be a non-empty comma-separated list, because MySQL
	 * rejects "IN ()". ${CRITERIA1} must be a complete boolean expression, because it follows AND
	 * at the very end.
	 */
	public static String resourceQuery14="select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID, AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS RESOURCENAME,Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME,Ptrx_Resource.IPADDRESS AS IPADDRESS,Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3,Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2,Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4,Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7,Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS UDF_SCHAR1,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS UDF_SCHAR2,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS UDF_SCHAR3,Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3,Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4,Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3, Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4,Ptrx_Resource.DEPARTMENT AS DEPT,Ptrx_Resource.LOCATION AS LOCATION,Ptrx_Resource.RESOURCEURL AS RESOURCEURL,Ptrx_ResourceSystem.OSID AS OSID,Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,Ptrx_ResourceSystem.ICON AS ICON,AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES  from PassTrix.Ptrx_ResourceGroupMembers inner join PassTrix.Ptrx_ResGrpUser on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResGrpUser.GROUPID inner join PassTrix.Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID left join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID  left join PassTrix.`Ptrx_Password` ON `Ptrx_Account`.`PASSWDID`=`Ptrx_Password`.`PASSWDID`  left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID  left join PassTrix.Ptrx_ResGrpUserGroup ON Ptrx_ResGrpUserGroup.GROUPID IN (${GROUP_ID}) where  Ptrx_ResGrpUserGroup.ACCESSTYPE='complete' AND  ${CRITERIA1}";
	
	/**
	 * Access here runs through user groups. The resource must be shared with a user group through
	 * Ptrx_ResUserGroup with 'complete' access, on top of the group-list check on
	 * Ptrx_ResGrpUserGroup.
	 */
	public static String resourceQuery13="select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID, AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS RESOURCENAME,Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME,Ptrx_Resource.IPADDRESS AS IPADDRESS,Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3,Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2,Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4,Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7,Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS UDF_SCHAR1,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS UDF_SCHAR2,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS UDF_SCHAR3,Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3,Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4,Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3, Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4,Ptrx_Resource.DEPARTMENT AS DEPT,Ptrx_Resource.LOCATION AS LOCATION,Ptrx_Resource.RESOURCEURL AS RESOURCEURL,Ptrx_ResourceSystem.OSID AS OSID,Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,Ptrx_ResourceSystem.ICON AS ICON,AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES  from PassTrix.Ptrx_UserGroupMembers inner join PassTrix.Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID inner join PassTrix.Ptrx_ResUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID inner join PassTrix.Ptrx_Resource on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Resource.RESOURCEID  left join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID  left join PassTrix.`Ptrx_Password` ON `Ptrx_Account`.`PASSWDID`=`Ptrx_Password`.`PASSWDID`  left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID  left join PassTrix.Ptrx_ResGrpUserGroup ON Ptrx_ResGrpUserGroup.GROUPID IN (${GROUP_ID}) where  Ptrx_ResGrpUserGroup.ACCESSTYPE='complete' AND Ptrx_ResUserGroup.ACCESSTYPE='complete' AND  ${CRITERIA1}";
	/**
	 * Access here comes from per-user sharing through Ptrx_ResourceUser, which must also be
	 * 'complete'. Unlike the other two queries, the OS joins here are inner joins, so a resource
	 * with no Ptrx_ResourceSystemMembers row is left out.
	 */
	public static String resourceQuery12="select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID, AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS RESOURCENAME,Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME,Ptrx_Resource.IPADDRESS AS IPADDRESS,Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3,Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2,Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4,Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7,Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS UDF_SCHAR1,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS UDF_SCHAR2,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS UDF_SCHAR3,Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3,Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4,Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3, Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4,Ptrx_Resource.DEPARTMENT AS DEPT,Ptrx_Resource.LOCATION AS LOCATION,Ptrx_Resource.RESOURCEURL AS RESOURCEURL,Ptrx_ResourceSystem.OSID AS OSID,Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,Ptrx_ResourceSystem.ICON AS ICON,AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES  from PassTrix.Ptrx_Resource left join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join PassTrix.`Ptrx_Password` ON `Ptrx_Account`.`PASSWDID`=`Ptrx_Password`.`PASSWDID` inner join PassTrix.Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID inner join PassTrix.Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID inner join PassTrix.Ptrx_ResourceUser on Ptrx_Resource.RESOURCEID=Ptrx_ResourceUser.RESOURCEID  left join PassTrix.Ptrx_ResGrpUserGroup ON Ptrx_ResGrpUserGroup.GROUPID IN (${GROUP_ID}) where  Ptrx_ResGrpUserGroup.ACCESSTYPE='complete' AND Ptrx_ResourceUser.ACCESSTYPE='complete' AND  ${CRITERIA1}";
    public static String resourceQuery15 = 
        "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID, "
        + "AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS RESOURCENAME,"
        + "Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,Ptrx_Resource.DOMAINNAME AS "
        + "DOMAINNAME,Ptrx_Resource.IPADDRESS AS IPADDRESS,Ptrx_Resource.COLUMN_LONG1 AS "
        + "UDF_LONG1,Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,Ptrx_Resource.COLUMN_LONG3 AS "
        + "UDF_LONG3,Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,Ptrx_Resource.COLUMN_CHAR1 AS "
        + "UDF_CHAR1,Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2,Ptrx_Resource.COLUMN_CHAR3 AS "
        + "UDF_CHAR3,Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4,Ptrx_Resource.COLUMN_CHAR5 AS "
        + "UDF_CHAR5,Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,Ptrx_Resource.COLUMN_CHAR7 AS "
        + "UDF_CHAR7,Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,Ptrx_Resource.COLUMN_CHAR9 AS "
        + "UDF_CHAR9,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS "
        + "UDF_SCHAR1,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS "
        + "UDF_SCHAR2,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS "
        + "UDF_SCHAR3,Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,Ptrx_Resource.COLUMN_DATE2 "
        + "AS UDF_DATE2,Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3,Ptrx_Resource.COLUMN_DATE4 AS "
        + "UDF_DATE4,Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,Ptrx_Resource.COLUMN_FILE2 AS "
        + "UDF_FILE2,Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3, Ptrx_Resource.COLUMN_FILE4 AS "
        + "UDF_FILE4,Ptrx_Resource.DEPARTMENT AS DEPT,Ptrx_Resource.LOCATION AS "
        + "LOCATION,Ptrx_Resource.RESOURCEURL AS RESOURCEURL,Ptrx_ResourceSystem.OSID AS "
        + "OSID,Ptrx_ResourceSystem.OPERATINGSYSTEM AS "
        + "OPERATINGSYSTEM,Ptrx_ResourceSystem.ICON AS ICON,AES_DECRYPT(Ptrx_Account.LOGINNAME,"
        + "'${KEY}') AS PTRX_LNAME,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS "
        + "A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS "
        + "A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS "
        + "A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS "
        + "A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS "
        + "A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS "
        + "A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS "
        + "A14,Ptrx_Account.COLUMN_DATE2 AS "
        + "A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 "
        + ",AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT("
        + "Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,"
        + "'${KEY}') AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS "
        + "A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS "
        + "A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES "
        + "  from PassTrix.Ptrx_UserGroupMembers inner join PassTrix.Ptrx_ResGrpUserGroup "
        + "on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID inner join "
        + "PassTrix.Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID="
        + "Ptrx_ResourceGroupMembers.GROUPID inner join PassTrix.Ptrx_Resource on "
        + "Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID left join "
        + "PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
        + " left join PassTrix.`Ptrx_Password` ON `Ptrx_Account`.`PASSWDID`=`Ptrx_Password`.`PASSWDID` "
        + " left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID="
        + "Ptrx_ResourceSystemMembers.RESOURCEID left join PassTrix.Ptrx_ResourceSystem ON "
        + "Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID left join "
        + "PassTrix.Ptrx_ResGrpUserGroup AS Ptrx_RGUG ON Ptrx_RGUG.GROUPID IN (${GROUP_ID}) where  "
        + "Ptrx_RGUG.ACCESSTYPE='complete' AND  ${CRITERIA1}";

    public static String groupQuery1 = 
        "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS "
        + "PTRX_RID,Ptrx_Account.ACCOUNTID AS "
        + "PTRX_AID,AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,"
        + "Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS "
        + "PTRX_DESC, Ptrx_Resource.DOMAINNAME AS DOMAINNAME,AES_DECRYPT(Ptrx_Account."
        + "LOGINNAME,'${KEY}') AS PTRX_LNAME, '' AS "
        + "PTRX_PWD,'${ACCESSTYPE}' AS "
        + "PTRX_ATYPE,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"
        + "Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS "
        + "PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS "
        + "PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C"
        + "2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,"
        + "Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,"
        + "Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,"
        + "Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,"
        + "Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,"
        + "Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,"
        + "Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,"
        + "Ptrx_Resource.COLUMN_DATE4 AS C17 ,AES_DECRYPT(Ptrx_Resource."
        + "COLUMN_SCHAR1,'${KEY}') AS C18,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'"
        + "${KEY}') AS C19,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,"
        + "Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,"
        + "Ptrx_Resource.COLUMN_FILE3 AS C23, Ptrx_Resource.COLUMN_FILE4 AS C24,"
        + "Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,"
        + "Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,"
        + "Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,"
        + "Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,"
        + "Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,"
        + "Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,"
        + "Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,"
        + "Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,"
        + "Ptrx_Account.COLUMN_DATE4 AS A17 ,AES_DECRYPT(Ptrx_Account.COLUMN_"
        + "SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'"
        + "${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,"
        + "Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,"
        + "Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,"
        + "Ptrx_Password.DESCRIPTION AS PTRX_NOTES from PassTrix.Ptrx_Owner inner join "
        + "PassTrix.Ptrx_Resource on Ptrx_Owner.RESOURCEID=Ptrx_Resource."
        + "RESOURCEID inner join PassTrix.Ptrx_ResourceGroupMembers on Ptrx_Resource."
        + "RESOURCEID=Ptrx_ResourceGroupMembers.RESOURCEID inner join PassTrix."
        + "Ptrx_ResourceGroup on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResourceGroup."
        + "GROUPID inner join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID="
        + "Ptrx_Account.RESOURCEID left join PassTrix.Ptrx_PassBasedAuthen on "
        + "Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join PassTrix."
        + "Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID left join PassTrix."
        + "Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID="
        + "Ptrx_ResourceSystemMembers.RESOURCEID left join PassTrix.Ptrx_ResourceSystem ON "
        + "Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID left join PassTrix."
        + "Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND "
        + "Ptrx_AccessedTime.USERID=${USER:USER_ID}  where Ptrx_ResourceGroup.USERID="
        + "${USER:USER_ID} AND Ptrx_ResourceGroup.GROUPID=${REQUEST:GROUPID}";

    public static String groupQuery2 = 
        "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS "
        + "PTRX_RID,Ptrx_Account.ACCOUNTID AS "
        + "PTRX_AID,AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,"
        + "Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS "
        + "PTRX_DESC, Ptrx_Resource.DOMAINNAME AS DOMAINNAME,AES_DECRYPT(Ptrx_Account."
        + "LOGINNAME,'${KEY}') AS PTRX_LNAME, '' AS "
        + "PTRX_PWD,'${ACCESSTYPE}' AS "
        + "PTRX_ATYPE,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"
        + "Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS "
        + "PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS "
        + "PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C"
        + "2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,"
        + "Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,"
        + "Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,"
        + "Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,"
        + "Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,"
        + "Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,"
        + "Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,"
        + "Ptrx_Resource.COLUMN_DATE4 AS C17 ,AES_DECRYPT(Ptrx_Resource."
        + "COLUMN_SCHAR1,'${KEY}') AS C18,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'"
        + "${KEY}') AS C19,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,"
        + "Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,"
        + "Ptrx_Resource.COLUMN_FILE3 AS C23, Ptrx_Resource.COLUMN_FILE4 AS C24,"
        + "Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,"
        + "Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,"
        + "Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,"
        + "Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,"
        + "Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,"
        + "Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,"
        + "Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,"
        + "Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,"
        + "Ptrx_Account.COLUMN_DATE4 AS A17 ,AES_DECRYPT(Ptrx_Account.COLUMN_"
        + "SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'"
        + "${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,"
        + "Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,"
        + "Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,"
        + "Ptrx_Password.DESCRIPTION AS PTRX_NOTES  from PassTrix.Ptrx_ResourceGroupMembers inner join PassTrix.Ptrx_ResGrpUser on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResGrpUser.GROUPID inner join PassTrix.Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID inner join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID  left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} where  Ptrx_ResGrpUser.SHAREDUSERID = ${USER:USER_ID} AND Ptrx_ResGrpUser.GROUPID=${REQUEST:GROUPID}";

    public static String superGroupQuery1 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID," +
        "Ptrx_Account.ACCOUNTID AS PTRX_AID," +
        "AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME," +
        "Ptrx_Resource.RESOURCEURL AS PTRX_RURL," +
        "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, Ptrx_Resource.DOMAINNAME AS DOMAINNAME," +
        "AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, '' AS PTRX_PWD," +
        "'complete' AS PTRX_ATYPE," +
        "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE," +
        "Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME," +
        "Ptrx_Resource.IPADDRESS AS PTRX_DNSN," +
        "Ptrx_Resource.DEPARTMENT AS PTRX_DEPT," +
        "Ptrx_Resource.LOCATION AS PTRX_LOTN," +
        "Ptrx_Resource.COLUMN_CHAR1 AS C1," +
        "Ptrx_Resource.COLUMN_CHAR2 AS C2," +
        "Ptrx_Resource.COLUMN_CHAR3 AS C3," +
        "Ptrx_Resource.COLUMN_CHAR4 AS C4," +
        "Ptrx_Resource.COLUMN_CHAR5 AS C5," +
        "Ptrx_Resource.COLUMN_CHAR6 AS C6," +
        "Ptrx_Resource.COLUMN_CHAR7 AS C7," +
        "Ptrx_Resource.COLUMN_CHAR8 AS C8," +
        "Ptrx_Resource.COLUMN_CHAR9 AS C9," +
        "Ptrx_Resource.COLUMN_LONG1 AS C10," +
        "Ptrx_Resource.COLUMN_LONG2 AS C11," +
        "Ptrx_Resource.COLUMN_LONG3 AS C12," +
        "Ptrx_Resource.COLUMN_LONG4 AS C13," +
        "Ptrx_Resource.COLUMN_DATE1 AS C14," +
        "Ptrx_Resource.COLUMN_DATE2 AS C15," +
        "Ptrx_Resource.COLUMN_DATE3 AS C16," +
        "Ptrx_Resource.COLUMN_DATE4 AS C17 ," +
        "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18," +
        "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19," +
        "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20," +
        "Ptrx_Resource.COLUMN_FILE1 AS C21," +
        "Ptrx_Resource.COLUMN_FILE2 AS C22," +
        "Ptrx_Resource.COLUMN_FILE3 AS C23, " +
        "Ptrx_Resource.COLUMN_FILE4 AS C24," +
        "Ptrx_Account.COLUMN_CHAR1 AS A1," +
        "Ptrx_Account.COLUMN_CHAR2 AS A2," +
        "Ptrx_Account.COLUMN_CHAR3 AS A3," +
        "Ptrx_Account.COLUMN_CHAR4 AS A4," +
        "Ptrx_Account.COLUMN_CHAR5 AS A5," +
        "Ptrx_Account.COLUMN_CHAR6 AS A6," +
        "Ptrx_Account.COLUMN_CHAR7 AS A7," +
        "Ptrx_Account.COLUMN_CHAR8 AS A8," +
        "Ptrx_Account.COLUMN_CHAR9 AS A9," +
        "Ptrx_Account.COLUMN_LONG1 AS A10," +
        "Ptrx_Account.COLUMN_LONG2 AS A11," +
        "Ptrx_Account.COLUMN_LONG3 AS A12," +
        "Ptrx_Account.COLUMN_LONG4 AS A13," +
        "Ptrx_Account.COLUMN_DATE1 AS A14," +
        "Ptrx_Account.COLUMN_DATE2 AS A15," +
        "Ptrx_Account.COLUMN_DATE3 AS A16," +
        "Ptrx_Account.COLUMN_DATE4 AS A17 ," +
        "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18," +
        "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19," +
        "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20," +
        "Ptrx_Account.COLUMN_FILE1 AS A21," +
        "Ptrx_Account.COLUMN_FILE2 AS A22," +
        "Ptrx_Account.COLUMN_FILE3 AS A23," +
        "Ptrx_Account.COLUMN_FILE4 AS A24," +
        "Ptrx_Password.DESCRIPTION AS PTRX_NOTES " +
        "from PassTrix.Ptrx_Owner inner join PassTrix.Ptrx_Resource on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID " +
        "inner join PassTrix.Ptrx_ResourceGroupMembers on Ptrx_Resource.RESOURCEID=Ptrx_ResourceGroupMembers.RESOURCEID " +
        "inner join PassTrix.Ptrx_ResourceGroup on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResourceGroup.GROUPID " +
        "inner join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID " +
        "left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID " +
        "left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID " +
        "left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID " +
        "left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID " +
		"left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} " +
        " where Ptrx_ResourceGroup.GROUPID=${REQUEST:GROUPID}";

    public static String criteriaQuery11 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID," +
        "Ptrx_Account.ACCOUNTID AS PTRX_AID," +
        "AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME," +
        "Ptrx_Resource.RESOURCEURL AS PTRX_RURL," +
        "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC," +
        "Ptrx_Resource.DOMAINNAME AS DOMAINNAME," +
        "AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME," +
        "'' AS PTRX_PWD," +
        "Ptrx_AccountUser.ACCESSTYPE AS PTRX_ATYPE," +
        "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE," +
        "Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME," +
        "Ptrx_Resource.IPADDRESS AS PTRX_DNSN," +
        "Ptrx_Resource.DEPARTMENT AS PTRX_DEPT," +
        "Ptrx_Resource.LOCATION AS PTRX_LOTN," +
        "Ptrx_Resource.COLUMN_CHAR1 AS C1," +
        "Ptrx_Resource.COLUMN_CHAR2 AS C2," +
        "Ptrx_Resource.COLUMN_CHAR3 AS C3," +
        "Ptrx_Resource.COLUMN_CHAR4 AS C4," +
        "Ptrx_Resource.COLUMN_CHAR5 AS C5," +
        "Ptrx_Resource.COLUMN_CHAR6 AS C6," +
        "Ptrx_Resource.COLUMN_CHAR7 AS C7," +
        "Ptrx_Resource.COLUMN_CHAR8 AS C8," +
        "Ptrx_Resource.COLUMN_CHAR9 AS C9," +
        "Ptrx_Resource.COLUMN_LONG1 AS C10," +
        "Ptrx_Resource.COLUMN_LONG2 AS C11," +
        "Ptrx_Resource.COLUMN_LONG3 AS C12," +
        "Ptrx_Resource.COLUMN_LONG4 AS C13," +
        "Ptrx_Resource.COLUMN_DATE1 AS C14," +
        "Ptrx_Resource.COLUMN_DATE2 AS C15," +
        "Ptrx_Resource.COLUMN_DATE3 AS C16," +
        "Ptrx_Resource.COLUMN_DATE4 AS C17 ," +
        "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18," +
        "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19," +
        "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20," +
        "Ptrx_Resource.COLUMN_FILE1 AS C21," +
        "Ptrx_Resource.COLUMN_FILE2 AS C22," +
        "Ptrx_Resource.COLUMN_FILE3 AS C23, " +
        "Ptrx_Resource.COLUMN_FILE4 AS C24," +
        "Ptrx_Account.COLUMN_CHAR1 AS A1," +
        "Ptrx_Account.COLUMN_CHAR2 AS A2," +
        "Ptrx_Account.COLUMN_CHAR3 AS A3," +
        "Ptrx_Account.COLUMN_CHAR4 AS A4," +
        "Ptrx_Account.COLUMN_CHAR5 AS A5," +
        "Ptrx_Account.COLUMN_CHAR6 AS A6," +
        "Ptrx_Account.COLUMN_CHAR7 AS A7," +
        "Ptrx_Account.COLUMN_CHAR8 AS A8," +
        "Ptrx_Account.COLUMN_CHAR9 AS A9," +
        "Ptrx_Account.COLUMN_LONG1 AS A10," +
        "Ptrx_Account.COLUMN_LONG2 AS A11," +
        "Ptrx_Account.COLUMN_LONG3 AS A12," +
        "Ptrx_Account.COLUMN_LONG4 AS A13," +
        "Ptrx_Account.COLUMN_DATE1 AS A14," +
        "Ptrx_Account.COLUMN_DATE2 AS A15," +
        "Ptrx_Account.COLUMN_DATE3 AS A16," +
        "Ptrx_Account.COLUMN_DATE4 AS A17 ," +
        "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18," +
        "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19," +
        "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20," +
        "Ptrx_Account.COLUMN_FILE1 AS A21," +
        "Ptrx_Account.COLUMN_FILE2 AS A22," +
        "Ptrx_Account.COLUMN_FILE3 AS A23," +
        "Ptrx_Account.COLUMN_FILE4 AS A24," +
        "Ptrx_Password.DESCRIPTION AS PTRX_NOTES " +
        "from PassTrix.Ptrx_AccountUser " +
        "inner join PassTrix.Ptrx_Account" +
        " on Ptrx_AccountUser.ACCOUNTID=Ptrx_Account.ACCOUNTID " +
        "inner join PassTrix.Ptrx_Resource" +
        " on Ptrx_Account.RESOURCEID=Ptrx_Resource.RESOURCEID " +
        "left join PassTrix.Ptrx_PassBasedAuthen" +
        " on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID " +
        "left join PassTrix.Ptrx_Password" +
        " on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID " +
		" left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID " +
		"left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID " +
		"left join PassTrix.Ptrx_AccessedTime " +
		"on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} " +
		" left join PassTrix.Ptrx_ResGrpUser " +
		"ON Ptrx_ResGrpUser.GROUPID IN (${GROUP_ID}) " +
        " where (Ptrx_AccountUser.SHAREDUSERID = ${USER:USER_ID}) " +
        "AND ${CRITERIA1}";


    public static String criteriaQuery12 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID," +
        "Ptrx_Account.ACCOUNTID AS PTRX_AID," +
        "AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME," +
        "Ptrx_Resource.RESOURCEURL AS PTRX_RURL," +
        "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME, " +
        "AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, '' AS PTRX_PWD,Ptrx_AccountUserGroup.ACCESSTYPE AS PTRX_ATYPE," +
        "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE," +
        "Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME," +
        "Ptrx_Resource.IPADDRESS AS PTRX_DNSN," +
        "Ptrx_Resource.DEPARTMENT AS PTRX_DEPT," +
        "Ptrx_Resource.LOCATION AS PTRX_LOTN," +
        "Ptrx_Resource.COLUMN_CHAR1 AS C1," +
        "Ptrx_Resource.COLUMN_CHAR2 AS C2," +
        "Ptrx_Resource.COLUMN_CHAR3 AS C3," +
        "Ptrx_Resource.COLUMN_CHAR4 AS C4," +
        "Ptrx_Resource.COLUMN_CHAR5 AS C5," +
        "Ptrx_Resource.COLUMN_CHAR6 AS C6," +
        "Ptrx_Resource.COLUMN_CHAR7 AS C7," +
        "Ptrx_Resource.COLUMN_CHAR8 AS C8," +
        "Ptrx_Resource.COLUMN_CHAR9 AS C9," +
        "Ptrx_Resource.COLUMN_LONG1 AS C10," +
        "Ptrx_Resource.COLUMN_LONG2 AS C11," +
        "Ptrx_Resource.COLUMN_LONG3 AS C12," +
        "Ptrx_Resource.COLUMN_LONG4 AS C13," +
        "Ptrx_Resource.COLUMN_DATE1 AS C14," +
        "Ptrx_Resource.COLUMN_DATE2 AS C15," +
        "Ptrx_Resource.COLUMN_DATE3 AS C16," +
        "Ptrx_Resource.COLUMN_DATE4 AS C17 ," +
        "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18," +
        "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19," +
        "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,Ptrx_Resource.COLUMN_FILE1 AS C21," +
        "Ptrx_Resource.COLUMN_FILE2 AS C22," +
        "Ptrx_Resource.COLUMN_FILE3 AS C23, " +
        "Ptrx_Resource.COLUMN_FILE4 AS C24," +
        "Ptrx_Account.COLUMN_CHAR1 AS A1," +
        "Ptrx_Account.COLUMN_CHAR2 AS A2," +
        "Ptrx_Account.COLUMN_CHAR3 AS A3," +
        "Ptrx_Account.COLUMN_CHAR4 AS A4," +
        "Ptrx_Account.COLUMN_CHAR5 AS A5," +
        "Ptrx_Account.COLUMN_CHAR6 AS A6," +
        "Ptrx_Account.COLUMN_CHAR7 AS A7," +
        "Ptrx_Account.COLUMN_CHAR8 AS A8," +
        "Ptrx_Account.COLUMN_CHAR9 AS A9," +
        "Ptrx_Account.COLUMN_LONG1 AS A10," +
        "Ptrx_Account.COLUMN_LONG2 AS A11," +
        "Ptrx_Account.COLUMN_LONG3 AS A12," +
        "Ptrx_Account.COLUMN_LONG4 AS A13," +
        "Ptrx_Account.COLUMN_DATE1 AS A14," +
        "Ptrx_Account.COLUMN_DATE2 AS A15," +
        "Ptrx_Account.COLUMN_DATE3 AS A16," +
        "Ptrx_Account.COLUMN_DATE4 AS A17 ," +
        "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18," +
        "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19," +
        "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20," +
        "Ptrx_Account.COLUMN_FILE1 AS A21," +
        "Ptrx_Account.COLUMN_FILE2 AS A22," +
        "Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES  " +
        "from PassTrix.Ptrx_UserGroupMembers inner join PassTrix.Ptrx_UserGroup" +
        " on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID " +
        "inner join PassTrix.Ptrx_AccountUserGroup" +
        " on Ptrx_UserGroup.USERGROUPID=Ptrx_AccountUserGroup.USERGROUPID " +
        "inner join PassTrix.Ptrx_Account" +
        " on Ptrx_AccountUserGroup.ACCOUNTID=Ptrx_Account.ACCOUNTID " +
        "inner join PassTrix.Ptrx_Resource" +
        " on Ptrx_Account.RESOURCEID=Ptrx_Resource.RESOURCEID " +
        "left join PassTrix.Ptrx_PassBasedAuthen" +
        " on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID " +
        "left join PassTrix.Ptrx_Password" +
        " on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID " +
		" left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID " +
		"left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID " +
		"left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} " +
		"left join PassTrix.Ptrx_ResGrpUser ON Ptrx_ResGrpUser.GROUPID IN (${GROUP_ID}) " +
        "  where (Ptrx_UserGroupMembers.USERID = ${USER:USER_ID} ) AND ${CRITERIA1}";

    public static String criteriaQuery18 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME, AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, '' AS PTRX_PWD,Ptrx_AccountUserGroup.ACCESSTYPE AS PTRX_ATYPE,"
            + "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,"
            + "Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23, "
            + "Ptrx_Resource.COLUMN_FILE4 AS C24,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES  from PassTrix.Ptrx_UserGroupMembers inner join PassTrix.Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID inner join PassTrix.Ptrx_AccountUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_AccountUserGroup.USERGROUPID inner join PassTrix.Ptrx_Account on Ptrx_AccountUserGroup.ACCOUNTID=Ptrx_Account.ACCOUNTID inner join PassTrix.Ptrx_Resource on Ptrx_Account.RESOURCEID=Ptrx_Resource.RESOURCEID left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID  left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} left join PassTrix.Ptrx_ResGrpUserGroup ON Ptrx_ResGrpUserGroup.GROUPID IN (${GROUP_ID})   where (Ptrx_UserGroupMembers.USERID = ${USER:USER_ID} ) AND ${CRITERIA1}";
    /**
     * This path covers resources shared directly with the user, matched on
     * Ptrx_ResourceUser.SHAREDUSERID. Every account under such a resource is returned, and
     * PTRX_ATYPE comes from the resource share. The placeholder rules are the same as in
     * criteriaQuery18.
     */
    public static String criteriaQuery19 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME, AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, '' AS PTRX_PWD,Ptrx_ResourceUser.ACCESSTYPE AS PTRX_ATYPE,"
            + "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,"
            + "Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23, "
            + "Ptrx_Resource.COLUMN_FILE4 AS C24,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES from PassTrix.Ptrx_ResourceUser inner join PassTrix.Ptrx_Resource on Ptrx_ResourceUser.RESOURCEID=Ptrx_Resource.RESOURCEID inner join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID  left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID  left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID}  left join PassTrix.Ptrx_ResGrpUserGroup ON Ptrx_ResGrpUserGroup.GROUPID IN (${GROUP_ID})  where (Ptrx_ResourceUser.SHAREDUSERID = ${USER:USER_ID} ) AND ${CRITERIA1}";
    /**
     * This path goes from the user's group memberships to resources shared with those groups.
     * Every account of each such resource is returned, and PTRX_ATYPE comes from
     * Ptrx_ResUserGroup. A user reached by more than one group gets one row per group for the same
     * account.
     */
    public static String criteriaQuery20 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME, AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, '' AS PTRX_PWD,Ptrx_ResUserGroup.ACCESSTYPE AS PTRX_ATYPE,"
            + "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME ,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,"
            + "Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23, "
            + "Ptrx_Resource.COLUMN_FILE4 AS C24,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES from PassTrix.Ptrx_UserGroupMembers inner join PassTrix.Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID inner join PassTrix.Ptrx_ResUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID inner join PassTrix.Ptrx_Resource on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Resource.RESOURCEID inner join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID  left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID}  left join PassTrix.Ptrx_ResGrpUserGroup ON Ptrx_ResGrpUserGroup.GROUPID IN (${GROUP_ID})  where ( Ptrx_UserGroupMembers.USERID = ${USER:USER_ID} ) AND ${CRITERIA1}";
    // Query to fetch resources of a single group, accounts included
    // ${GROUP:GROUP_ID} is the placeholder for the group id
    // ${USER:USER_ID} is the placeholder for the user id, returned as the USERID column
	public static String resourceGroupQuery1 = "select "
			+ "${USER:USER_ID} AS USERID, "
			+ "Ptrx_Resource.RESOURCEID AS RESOURCEID, "
			+ "AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS RESOURCENAME,"
			+ "Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,"
			+ "Ptrx_Resource.DOMAINNAME AS DOMAINNAME,"
			+ "Ptrx_Resource.IPADDRESS AS IPADDRESS,"
			+ "Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,"
			+ "Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,"
			+ "Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3,"
			+ "Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,"
			+ "Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,"
			+ "Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2,"
			+ "Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,"
			+ "Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4,"
			+ "Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,"
			+ "Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,"
			+ "Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7,"
			+ "Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,"
			+ "Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9,"
			+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS UDF_SCHAR1,"
			+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS UDF_SCHAR2,"
			+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS UDF_SCHAR3,"
			+ "Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,"
			+ "Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,"
			+ "Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3,"
			+ "Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4,"
			+ "Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,"
			+ "Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,"
			+ "Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3, "
			+ "Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4,"
			+ "Ptrx_Resource.DEPARTMENT AS DEPT,"
			+ "Ptrx_Resource.LOCATION AS LOCATION,"
			+ "Ptrx_Resource.RESOURCEURL AS RESOURCEURL,"
			+ "Ptrx_ResourceSystem.OSID AS OSID,"
			+ "Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,"
			+ "Ptrx_ResourceSystem.ICON AS ICON,"
			+ "AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME,"
			+ "Ptrx_Account.COLUMN_CHAR1 AS A1,"
			+ "Ptrx_Account.COLUMN_CHAR2 AS A2,"
			+ "Ptrx_Account.COLUMN_CHAR3 AS A3,"
			+ "Ptrx_Account.COLUMN_CHAR4 AS A4,"
			+ "Ptrx_Account.COLUMN_CHAR5 AS A5,"
			+ "Ptrx_Account.COLUMN_CHAR6 AS A6,"
			+ "Ptrx_Account.COLUMN_CHAR7 AS A7,"
			+ "Ptrx_Account.COLUMN_CHAR8 AS A8,"
			+ "Ptrx_Account.COLUMN_CHAR9 AS A9,"
			+ "Ptrx_Account.COLUMN_LONG1 AS A10,"
			+ "Ptrx_Account.COLUMN_LONG2 AS A11,"
			+ "Ptrx_Account.COLUMN_LONG3 AS A12,"
			+ "Ptrx_Account.COLUMN_LONG4 AS A13,"
			+ "Ptrx_Account.COLUMN_DATE1 AS A14,"
			+ "Ptrx_Account.COLUMN_DATE2 AS A15,"
			+ "Ptrx_Account.COLUMN_DATE3 AS A16,"
			+ "Ptrx_Account.COLUMN_DATE4 AS A17 ,"
			+ "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,"
			+ "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,"
			+ "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,"
			+ "Ptrx_Account.COLUMN_FILE1 AS A21,"
			+ "Ptrx_Account.COLUMN_FILE2 AS A22,"
			+ "Ptrx_Account.COLUMN_FILE3 AS A23,"
			+ "Ptrx_Account.COLUMN_FILE4 AS A24,"
			+ "Ptrx_Password.DESCRIPTION AS PTRX_NOTES  "
			+ "from PassTrix.Ptrx_Resource "
			+ "left join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
			+ "left join PassTrix.`Ptrx_Password` ON `Ptrx_Account`.`PASSWDID`=`Ptrx_Password`.`PASSWDID` "
			+ "inner join PassTrix.Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID "
			+ "inner join PassTrix.Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID "
			+ "inner join PassTrix.Ptrx_Owner on Ptrx_Resource.RESOURCEID=Ptrx_Owner.RESOURCEID "
			+ "inner join PassTrix.Ptrx_ResourceGroupMembers on Ptrx_Resource.RESOURCEID=Ptrx_ResourceGroupMembers.RESOURCEID "
			+ "where  Ptrx_ResourceGroupMembers.GROUPID=${GROUP:GROUP_ID}";
	
	// Query to fetch resources filtered by comma separated list of groupIds, accounts included
    // ${GROUP:GROUP_ID} is placeholder expected to be replaced by appropriately formatted string
	public static String resourceGroupQuery2 = "select "
			+ "${USER:USER_ID} AS USERID, "
			+ "Ptrx_Resource.RESOURCEID AS RESOURCEID, "
			+ "AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS RESOURCENAME,"
			+ "Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,"
			+ "Ptrx_Resource.DOMAINNAME AS DOMAINNAME,"
			+ "Ptrx_Resource.IPADDRESS AS IPADDRESS,"
			+ "Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,"
			+ "Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,"
			+ "Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3,"
			+ "Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,"
			+ "Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,"
			+ "Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2,"
			+ "Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,"
			+ "Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4,"
			+ "Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,"
			+ "Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,"
			+ "Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7,"
			+ "Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,"
			+ "Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9,"
			+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS UDF_SCHAR1,"
			+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS UDF_SCHAR2,"
			+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS UDF_SCHAR3,"
			+ "Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,"
			+ "Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,"
			+ "Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3,"
			+ "Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4,"
			+ "Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,"
			+ "Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,"
			+ "Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3, "
			+ "Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4,"
			+ "Ptrx_Resource.DEPARTMENT AS DEPT,"
			+ "Ptrx_Resource.LOCATION AS LOCATION,"
			+ "Ptrx_Resource.RESOURCEURL AS RESOURCEURL,"
			+ "Ptrx_ResourceSystem.OSID AS OSID,"
			+ "Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,"
			+ "Ptrx_ResourceSystem.ICON AS ICON,"
			+ "AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME,"
			+ "Ptrx_Account.COLUMN_CHAR1 AS A1,"
			+ "Ptrx_Account.COLUMN_CHAR2 AS A2,"
			+ "Ptrx_Account.COLUMN_CHAR3 AS A3,"
			+ "Ptrx_Account.COLUMN_CHAR4 AS A4,"
			+ "Ptrx_Account.COLUMN_CHAR5 AS A5,"
			+ "Ptrx_Account.COLUMN_CHAR6 AS A6,"
			+ "Ptrx_Account.COLUMN_CHAR7 AS A7,"
			+ "Ptrx_Account.COLUMN_CHAR8 AS A8,"
			+ "Ptrx_Account.COLUMN_CHAR9 AS A9,"
			+ "Ptrx_Account.COLUMN_LONG1 AS A10,"
			+ "Ptrx_Account.COLUMN_LONG2 AS A11,"
			+ "Ptrx_Account.COLUMN_LONG3 AS A12,"
			+ "Ptrx_Account.COLUMN_LONG4 AS A13,"
			+ "Ptrx_Account.COLUMN_DATE1 AS A14,"
			+ "Ptrx_Account.COLUMN_DATE2 AS A15,"
			+ "Ptrx_Account.COLUMN_DATE3 AS A16,"
			+ "Ptrx_Account.COLUMN_DATE4 AS A17 ,"
			+ "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,"
			+ "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,"
			+ "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,"
			+ "Ptrx_Account.COLUMN_FILE1 AS A21,"
			+ "Ptrx_Account.COLUMN_FILE2 AS A22,"
			+ "Ptrx_Account.COLUMN_FILE3 AS A23,"
			+ "Ptrx_Account.COLUMN_FILE4 AS A24,"
			+ "Ptrx_Password.DESCRIPTION AS PTRX_NOTES  "
			+ "from PassTrix.Ptrx_Resource "
			+ "left join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
			+ "left join PassTrix.`Ptrx_Password` ON `Ptrx_Account`.`PASSWDID`=`Ptrx_Password`.`PASSWDID` "
			+ "inner join PassTrix.Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID "
			+ "inner join PassTrix.Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID "
			+ "inner join PassTrix.Ptrx_Owner on Ptrx_Resource.RESOURCEID=Ptrx_Owner.RESOURCEID "
			+ "inner join PassTrix.Ptrx_ResourceGroupMembers on Ptrx_Resource.RESOURCEID=Ptrx_ResourceGroupMembers.RESOURCEID "
			+ "where  Ptrx_ResourceGroupMembers.GROUPID IN (${GROUP:GROUP_ID})";
	
	// Query to fetch the user's recent password list
	// ${USER:USER_ID} is the placeholder for user id which will be substituted by actual value
	public static String recentPasswords = "select "
			+ "${USER:USER_ID} AS USERID, "
			+ "Ptrx_Resource.RESOURCEID AS PTRX_RID,"
			+ "Ptrx_Account.ACCOUNTID AS PTRX_AID,"
			+ "AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,"
			+ "Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"
			+ "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, Ptrx_Resource.DOMAINNAME AS DOMAINNAME,"
			+ "AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, "
			+ "'' AS PTRX_PWD,"
			+ "'complete' AS PTRX_ATYPE,"
			+ "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"
			+ "Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,"
			+ "Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"
			+ "Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"
			+ "Ptrx_Resource.LOCATION AS PTRX_LOTN,"
			+ "Ptrx_Resource.COLUMN_CHAR1 AS C1,"
			+ "Ptrx_Resource.COLUMN_CHAR2 AS C2,"
			+ "Ptrx_Resource.COLUMN_CHAR3 AS C3,"
			+ "Ptrx_Resource.COLUMN_CHAR4 AS C4,"
			+ "Ptrx_Resource.COLUMN_CHAR5 AS C5,"
			+ "Ptrx_Resource.COLUMN_CHAR6 AS C6,"
			+ "Ptrx_Resource.COLUMN_CHAR7 AS C7,"
			+ "Ptrx_Resource.COLUMN_CHAR8 AS C8,"
			+ "Ptrx_Resource.COLUMN_CHAR9 AS C9,"
			+ "Ptrx_Resource.COLUMN_LONG1 AS C10,"
			+ "Ptrx_Resource.COLUMN_LONG2 AS C11,"
			+ "Ptrx_Resource.COLUMN_LONG3 AS C12,"
			+ "Ptrx_Resource.COLUMN_LONG4 AS C13,"
			+ "Ptrx_Resource.COLUMN_DATE1 AS C14,"
			+ "Ptrx_Resource.COLUMN_DATE2 AS C15,"
			+ "Ptrx_Resource.COLUMN_DATE3 AS C16,"
			+ "Ptrx_Resource.COLUMN_DATE4 AS C17 ,"
			+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,"
			+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,"
			+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,"
			+ "Ptrx_Resource.COLUMN_FILE1 AS C21,"
			+ "Ptrx_Resource.COLUMN_FILE2 AS C22,"
			+ "Ptrx_Resource.COLUMN_FILE3 AS C23, "
			+ "Ptrx_Resource.COLUMN_FILE4 AS C24,"
			+ "Ptrx_Account.COLUMN_CHAR1 AS A1,"
			+ "Ptrx_Account.COLUMN_CHAR2 AS A2,"
			+ "Ptrx_Account.COLUMN_CHAR3 AS A3,"
			+ "Ptrx_Account.COLUMN_CHAR4 AS A4,"
			+ "Ptrx_Account.COLUMN_CHAR5 AS A5,"
			+ "Ptrx_Account.COLUMN_CHAR6 AS A6,"
			+ "Ptrx_Account.COLUMN_CHAR7 AS A7,"
			+ "Ptrx_Account.COLUMN_CHAR8 AS A8,"
			+ "Ptrx_Account.COLUMN_CHAR9 AS A9,"
			+ "Ptrx_Account.COLUMN_LONG1 AS A10,"
			+ "Ptrx_Account.COLUMN_LONG2 AS A11,"
			+ "Ptrx_Account.COLUMN_LONG3 AS A12,"
			+ "Ptrx_Account.COLUMN_LONG4 AS A13,"
			+ "Ptrx_Account.COLUMN_DATE1 AS A14,"
			+ "Ptrx_Account.COLUMN_DATE2 AS A15,"
			+ "Ptrx_Account.COLUMN_DATE3 AS A16,"
			+ "Ptrx_Account.COLUMN_DATE4 AS A17 ,"
			+ "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,"
			+ "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,"
			+ "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,"
			+ "Ptrx_Account.COLUMN_FILE1 AS A21,"
			+ "Ptrx_Account.COLUMN_FILE2 AS A22,"
			+ "Ptrx_Account.COLUMN_FILE3 AS A23,"
			+ "Ptrx_Account.COLUMN_FILE4 AS A24,"
			+ "Ptrx_Password.DESCRIPTION AS PTRX_NOTES from PassTrix.Ptrx_Resource "
			+ "inner join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
			+ "inner join PassTrix.Ptrx_RecentPasswords on Ptrx_Account.ACCOUNTID=Ptrx_RecentPasswords.ACCOUNTID left join "
			+ "PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
			+ "left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
			+ "left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "
			+ "left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
			+ "left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID "
			+ "AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "
			+ "where Ptrx_RecentPasswords.USERID=${USER:USER_ID}";

    /**
     * Every ${...} token has to be replaced before this text can run as SQL, and all three
     * ${USER:USER_ID} occurrences must get the same value. ${KEY} sits inside single quotes, so it
     * arrives as a string literal. The user filter on Ptrx_AccessedTime lives in the ON clause,
     * not in WHERE. That keeps favourites this user never accessed in the result, with a NULL
     * PTRX_TIME; moving the condition to WHERE would drop those rows. The left joins through
     * Ptrx_ResourceSystemMembers give NULL PTRX_OSTYPE for a resource in no system group, and one
     * row per group for a resource in several. A second matching Ptrx_AccessedTime row likewise
     * duplicates the account. PTRX_PWD is always the empty string and PTRX_ATYPE always
     * 'complete', so no password value leaves this query; PTRX_NOTES comes from the password
     * description instead. AES_DECRYPT yields NULL for a NULL column, so empty encrypted fields
     * come back as NULL, not empty text.
     */
    public static String favouritePasswords = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, Ptrx_Resource.DOMAINNAME AS DOMAINNAME,"
            + "AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, '' AS PTRX_PWD, 'complete' AS PTRX_ATYPE,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,"
            + "Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,"
            + "Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,"
            + "Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,"
            + "Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"
            + "Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 "
            //encrypted resource columns
            + ",AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,"
            + "Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23, Ptrx_Resource.COLUMN_FILE4 AS C24,"
            + "Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,"
            + "Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,"
            + "Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,"
            + "Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 "
            //encrypted account columns
            + ",AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,"
            + "Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,"
            + "Ptrx_Password.DESCRIPTION AS PTRX_NOTES from PassTrix.Ptrx_Resource  inner join PassTrix.Ptrx_Account "
            + "on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID inner join PassTrix.Ptrx_FavouritePasswords on Ptrx_Account.ACCOUNTID=Ptrx_FavouritePasswords.ACCOUNTID "
            + "left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
            + "left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
            //resource system group
            + "left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join "
            + "PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
            + "left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} where Ptrx_FavouritePasswords.USERID=${USER:USER_ID}";

    /**
     * Same select list and aliases as favouritePasswords, column for column, so C1 to C24 and A1
     * to A24 mean the same fields in all three templates. Rows here come from the inner join with
     * Ptrx_RecentPasswords rather than favourites, and are limited to one resource. ${RESOURCEID}
     * is unquoted, so its replacement must be numeric text, while ${KEY} stays quoted. The
     * AccessedTime user filter in the ON clause keeps recent accounts without an access row, with
     * a NULL PTRX_TIME. The system-group joins can repeat an account once per group.
     */
    public static String recentAutoLogons = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, Ptrx_Resource.DOMAINNAME AS DOMAINNAME,"
            + "AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, '' AS PTRX_PWD,'complete' AS PTRX_ATYPE,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,"
            + "Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,"
            + "Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,"
            + "Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,"
            + "Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"
            + "Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17"
            //encrypted resource columns
            + " ,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,"
            + "Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23, Ptrx_Resource.COLUMN_FILE4 AS C24,"
            + "Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,"
            + "Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,"
            + "Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,"
            + "Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 "
            //encrypted account columns
            + ",AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,"
            + "Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,"
            + "Ptrx_Password.DESCRIPTION AS PTRX_NOTES from PassTrix.Ptrx_Resource inner join PassTrix.Ptrx_Account "
            + "on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID inner join PassTrix.Ptrx_RecentPasswords "
            + "on Ptrx_Account.ACCOUNTID=Ptrx_RecentPasswords.ACCOUNTID "
            + "left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
            + "left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
            //resource system group
            + "left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join "
            + "PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
            + "left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} where Ptrx_RecentPasswords.USERID=${USER:USER_ID} AND Ptrx_Resource.RESOURCEID=${RESOURCEID}";

    /**
     * Identical to favouritePasswords except for the trailing filter on ${RESOURCEID}, so it
     * returns the user's favourites that belong to one resource only. The same unquoted-number
     * rule for ${RESOURCEID} and the same NULL and duplicate-row behaviour of the outer joins
     * apply.
     */
    public static String favAutoLogons = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, Ptrx_Resource.DOMAINNAME AS DOMAINNAME,"
            + "AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, '' AS PTRX_PWD, 'complete' AS PTRX_ATYPE,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,"
            + "Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,"
            + "Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,"
            + "Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,"
            + "Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"
            + "Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 "
            //encrypted resource columns
            + ",AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,"
            + "Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23, Ptrx_Resource.COLUMN_FILE4 AS C24,"
            + "Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,"
            + "Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,"
            + "Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,"
            + "Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 "
            //encrypted account columns
            + ",AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,"
            + "Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,"
            + "Ptrx_Password.DESCRIPTION AS PTRX_NOTES from PassTrix.Ptrx_Resource  inner join PassTrix.Ptrx_Account "
            + "on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID inner join PassTrix.Ptrx_FavouritePasswords on Ptrx_Account.ACCOUNTID=Ptrx_FavouritePasswords.ACCOUNTID "
            + "left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
            + "left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
            //resource system group
            + "left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join "
            + "PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
            + "left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} where Ptrx_FavouritePasswords.USERID=${USER:USER_ID} AND Ptrx_Resource.RESOURCEID=${RESOURCEID}";

	/**
	 * Fetches every account of the resources in the groups given by ${GROUP:GROUP_ID}. That list
	 * must hold at least one id, since IN () is not valid SQL. ${KEY} is the AES_DECRYPT key
	 * string. The USERID test on Ptrx_AccessedTime sits in the ON clause, so accounts this user
	 * never opened still come back with a NULL PTRX_TIME; moving it to WHERE would drop them.
	 * There is no DISTINCT, so a resource in two of the listed groups, or with two Ptrx_Owner
	 * rows, returns each account twice. PTRX_PWD is always an empty string. PTRX_ATYPE is the text
	 * 'complete' rather than the number the SQL Server queries return. Custom columns map by
	 * position: CHAR1-9 to C1-C9, LONG1-4 to C10-C13, DATE1-4 to C14-C17, decrypted SCHAR1-3 to
	 * C18-C20 and FILE1-4 to C21-C24. Account columns follow the same pattern under A1-A24.
	 */
	public static String passwordGroupQuery1=
		"select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "+
		"Ptrx_Resource.DOMAINNAME AS DOMAINNAME,"+ //No I18N
		"AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, '' AS PTRX_PWD,'complete' AS PTRX_ATYPE,"+ //No I18N
		"Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"+ //No I18N
		"Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,"+ //No I18N
		"Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"+ //No I18N
		"Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"+ //No I18N
		"Ptrx_Resource.LOCATION AS PTRX_LOTN,"+ //No I18N
		"Ptrx_Resource.COLUMN_CHAR1"+" AS C1,Ptrx_Resource.COLUMN_CHAR2"+" AS C2,Ptrx_Resource.COLUMN_CHAR3"+" AS C3,Ptrx_Resource.COLUMN_CHAR4"+" AS C4,Ptrx_Resource.COLUMN_CHAR5"+" AS C5,Ptrx_Resource.COLUMN_CHAR6"+" AS C6,Ptrx_Resource.COLUMN_CHAR7"+" AS C7,Ptrx_Resource.COLUMN_CHAR8"+" AS C8,Ptrx_Resource.COLUMN_CHAR9"+" AS C9,Ptrx_Resource.COLUMN_LONG1"+" AS C10,Ptrx_Resource.COLUMN_LONG2"+" AS C11,Ptrx_Resource.COLUMN_LONG3"+" AS C12,Ptrx_Resource.COLUMN_LONG4"+" AS C13,Ptrx_Resource.COLUMN_DATE1"+" AS C14,Ptrx_Resource.COLUMN_DATE2"+" AS C15,Ptrx_Resource.COLUMN_DATE3"+" AS C16,Ptrx_Resource.COLUMN_DATE4"+" AS C17 ,"+ //No I18N
		"AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1"+",'${KEY}') AS C18,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2"+",'${KEY}') AS C19,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3"+",'${KEY}') AS C20,Ptrx_Resource.COLUMN_FILE1"+" AS C21,Ptrx_Resource.COLUMN_FILE2"+" AS C22,Ptrx_Resource.COLUMN_FILE3"+" AS C23, Ptrx_Resource.COLUMN_FILE4 AS C24," + //No I18N
		"Ptrx_Account.COLUMN_CHAR1"+" AS A1,Ptrx_Account.COLUMN_CHAR2"+" AS A2,Ptrx_Account.COLUMN_CHAR3"+" AS A3,Ptrx_Account.COLUMN_CHAR4"+" AS A4,Ptrx_Account.COLUMN_CHAR5"+" AS A5,Ptrx_Account.COLUMN_CHAR6"+" AS A6,Ptrx_Account.COLUMN_CHAR7"+" AS A7,Ptrx_Account.COLUMN_CHAR8"+" AS A8,Ptrx_Account.COLUMN_CHAR9"+" AS A9,Ptrx_Account.COLUMN_LONG1"+" AS A10,Ptrx_Account.COLUMN_LONG2"+" AS A11,Ptrx_Account.COLUMN_LONG3"+" AS A12,Ptrx_Account.COLUMN_LONG4"+" AS A13,Ptrx_Account.COLUMN_DATE1"+" AS A14,Ptrx_Account.COLUMN_DATE2"+" AS A15,Ptrx_Account.COLUMN_DATE3"+" AS A16,Ptrx_Account.COLUMN_DATE4"+" AS A17 ,"+ //No I18N
		"AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1"+",'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2"+",'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3"+",'${KEY}') AS A20,Ptrx_Account.COLUMN_FILE1"+" AS A21,Ptrx_Account.COLUMN_FILE2"+" AS A22,Ptrx_Account.COLUMN_FILE3"+" AS A23,Ptrx_Account.COLUMN_FILE4"+" AS A24,"+ //No I18N
		"Ptrx_Password.DESCRIPTION AS PTRX_NOTES " + //No I18N
		"from PassTrix.Ptrx_Owner "+ //No I18N
		"inner join PassTrix.Ptrx_Resource on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID "+ //No I18N
		"inner join PassTrix.Ptrx_ResourceGroupMembers on Ptrx_Resource.RESOURCEID=Ptrx_ResourceGroupMembers.RESOURCEID "+ //No I18N
		"inner join PassTrix.Ptrx_ResourceGroup on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResourceGroup.GROUPID "+ //No I18N
		"inner join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID " +
		"left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID " + //No I18N
		"left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID " + //No I18N
		"left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID " + //No I18N
		"left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID " + //No I18N
		"left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID "+ //No I18N
		"AND Ptrx_AccessedTime.USERID=${USER:USER_ID} " + //No I18N
		" where Ptrx_ResourceGroup.GROUPID IN (${GROUP:GROUP_ID})"; //No I18N
	
	/**
	 * SQL Server form for resources owned by ${USER:USER_ID}. Here ${KEY} names a certificate,
	 * which decryptbykeyautocert looks up through cert_id. The NULL password argument means the
	 * certificate's private key must be protected by the database master key. The decrypted bytes
	 * are read as NVARCHAR(4000), so the values must have been encrypted from NVARCHAR text, and
	 * anything past 4000 characters is cut. ISNULL turns a missing access record into a PTRX_TIME
	 * of 0. PTRX_ATYPE is the number 1, the same code the CASE in mssqlPasswordQuery2 gives
	 * 'complete'. Tables are not schema-qualified, so they resolve in the connection's default
	 * schema. Alias names and order match the other two queries.
	 */
	public static String mssqlPasswordQuery1=
		"select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,"+ //No I18N
		"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"+ //No I18N
		"Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "+ //No I18N
		"Ptrx_Resource.DOMAINNAME AS DOMAINNAME," + //No I18N
		"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, '' AS PTRX_PWD,1 AS PTRX_ATYPE,"+ //No I18N
		"Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"+ //No I18N
		"ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME," + //No I18N
		"Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"+ //No I18N
		"Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"+ //No I18N
		"Ptrx_Resource.LOCATION AS PTRX_LOTN,"+ //No I18N
		"Ptrx_Resource.COLUMN_CHAR1"+" AS C1,Ptrx_Resource.COLUMN_CHAR2"+" AS C2,Ptrx_Resource.COLUMN_CHAR3"+" AS C3,Ptrx_Resource.COLUMN_CHAR4"+" AS C4,Ptrx_Resource.COLUMN_CHAR5"+" AS C5,Ptrx_Resource.COLUMN_CHAR6"+" AS C6,Ptrx_Resource.COLUMN_CHAR7"+" AS C7,Ptrx_Resource.COLUMN_CHAR8"+" AS C8,Ptrx_Resource.COLUMN_CHAR9"+" AS C9,Ptrx_Resource.COLUMN_LONG1"+" AS C10,Ptrx_Resource.COLUMN_LONG2"+" AS C11,Ptrx_Resource.COLUMN_LONG3"+" AS C12,Ptrx_Resource.COLUMN_LONG4"+" AS C13,Ptrx_Resource.COLUMN_DATE1"+" AS C14,Ptrx_Resource.COLUMN_DATE2"+" AS C15,Ptrx_Resource.COLUMN_DATE3"+" AS C16,Ptrx_Resource.COLUMN_DATE4"+" AS C17,"+ //No I18N
		"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"+ //No I18N
		"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"+ //No I18N
		"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, " + //No I18N
		"Ptrx_Resource.COLUMN_FILE1"+" AS C21,Ptrx_Resource.COLUMN_FILE2"+" AS C22,Ptrx_Resource.COLUMN_FILE3"+" AS C23,Ptrx_Resource.COLUMN_FILE4"+" AS C24,"+ //No I18N
		"Ptrx_Account.COLUMN_CHAR1"+" AS A1,Ptrx_Account.COLUMN_CHAR2"+" AS A2,Ptrx_Account.COLUMN_CHAR3"+" AS A3,Ptrx_Account.COLUMN_CHAR4"+" AS A4,Ptrx_Account.COLUMN_CHAR5"+" AS A5,Ptrx_Account.COLUMN_CHAR6"+" AS A6,Ptrx_Account.COLUMN_CHAR7"+" AS A7,Ptrx_Account.COLUMN_CHAR8"+" AS A8,Ptrx_Account.COLUMN_CHAR9"+" AS A9,Ptrx_Account.COLUMN_LONG1"+" AS A10,Ptrx_Account.COLUMN_LONG2"+" AS A11,Ptrx_Account.COLUMN_LONG3"+" AS A12,Ptrx_Account.COLUMN_LONG4"+" AS A13,Ptrx_Account.COLUMN_DATE1"+" AS A14,Ptrx_Account.COLUMN_DATE2"+" AS A15,Ptrx_Account.COLUMN_DATE3"+" AS A16,Ptrx_Account.COLUMN_DATE4"+" AS A17,"+ //No I18N
		"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,"+ //No I18N
		"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,"+ //No I18N
		"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,"+ //No I18N
		"Ptrx_Account.COLUMN_FILE1"+" AS A21,Ptrx_Account.COLUMN_FILE2"+" AS A22,Ptrx_Account.COLUMN_FILE3"+" AS A23,Ptrx_Account.COLUMN_FILE4"+" AS A24," + //No I18N
		"Ptrx_Password.DESCRIPTION AS PTRX_NOTES " + //No I18N
		"from Ptrx_Owner "+ //No I18N
		"inner join Ptrx_Resource on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID "+ //No I18N
		"inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID " +
		"left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID " + //No I18N
		"left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID " + //No I18N
		"left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID " + //No I18N
		"left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID " + //No I18N
		"left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID "+ //No I18N
		"AND Ptrx_AccessedTime.USERID=${USER:USER_ID} " + //No I18N
		" where (Ptrx_Owner.USERID = ${USER:USER_ID})"; //No I18N
	
	/**
	 * Returns accounts of resources shared with ${USER:USER_ID} at the 'complete' access level.
	 * The CASE maps readonly to 0, readwrite to 2 and complete to 1. The WHERE keeps only
	 * 'complete', so PTRX_ATYPE is always 1 here. Widening that filter would bring in the other
	 * codes, and any ACCESSTYPE outside the three gives NULL because the CASE has no ELSE. The
	 * joins to Ptrx_ResourceSystemMembers and Ptrx_ResourceSystem are inner, so a resource with no
	 * operating system entry is left out. mssqlPasswordQuery1 keeps such a resource with a NULL
	 * PTRX_OSTYPE. A resource with more than one matching Ptrx_ResourceUser row returns its
	 * accounts once per row.
	 */
	public static String mssqlPasswordQuery2=
		"select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"+ //No I18N
		"Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC," + //No I18N
		"Ptrx_Resource.DOMAINNAME AS DOMAINNAME, "+ //No I18N
		"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, '' AS PTRX_PWD,"+ //No I18N
		"PTRX_ATYPE = CASE Ptrx_ResourceUser.ACCESSTYPE WHEN 'readonly' THEN 0 WHEN 'readwrite' THEN 2 WHEN 'complete' THEN 1 END,"+ //No I18N
		"Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"+ //No I18N
		"ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME," + //No I18N
		"Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"+ //No I18N
		"Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"+ //No I18N
		"Ptrx_Resource.LOCATION AS PTRX_LOTN,"+ //No I18N
		"Ptrx_Resource.COLUMN_CHAR1"+" AS C1,Ptrx_Resource.COLUMN_CHAR2"+" AS C2,Ptrx_Resource.COLUMN_CHAR3"+" AS C3,Ptrx_Resource.COLUMN_CHAR4"+" AS C4,Ptrx_Resource.COLUMN_CHAR5"+" AS C5,Ptrx_Resource.COLUMN_CHAR6"+" AS C6,Ptrx_Resource.COLUMN_CHAR7"+" AS C7,Ptrx_Resource.COLUMN_CHAR8"+" AS C8,Ptrx_Resource.COLUMN_CHAR9"+" AS C9,Ptrx_Resource.COLUMN_LONG1"+" AS C10,Ptrx_Resource.COLUMN_LONG2"+" AS C11,Ptrx_Resource.COLUMN_LONG3"+" AS C12,Ptrx_Resource.COLUMN_LONG4"+" AS C13,Ptrx_Resource.COLUMN_DATE1"+" AS C14,Ptrx_Resource.COLUMN_DATE2"+" AS C15,Ptrx_Resource.COLUMN_DATE3"+" AS C16,Ptrx_Resource.COLUMN_DATE4"+" AS C17 ,"+ //No I18N
		"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"+ //No I18N
		"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"+ //No I18N
		"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, " + //No I18N
		"Ptrx_Resource.COLUMN_FILE1"+" AS C21,Ptrx_Resource.COLUMN_FILE2"+" AS C22,Ptrx_Resource.COLUMN_FILE3"+" AS C23,Ptrx_Resource.COLUMN_FILE4"+" AS C24,"+ //No I18N
		"Ptrx_Account.COLUMN_CHAR1"+" AS A1,Ptrx_Account.COLUMN_CHAR2"+" AS A2,Ptrx_Account.COLUMN_CHAR3"+" AS A3,Ptrx_Account.COLUMN_CHAR4"+" AS A4,Ptrx_Account.COLUMN_CHAR5"+" AS A5,Ptrx_Account.COLUMN_CHAR6"+" AS A6,Ptrx_Account.COLUMN_CHAR7"+" AS A7,Ptrx_Account.COLUMN_CHAR8"+" AS A8,Ptrx_Account.COLUMN_CHAR9"+" AS A9,Ptrx_Account.COLUMN_LONG1"+" AS A10,Ptrx_Account.COLUMN_LONG2"+" AS A11,Ptrx_Account.COLUMN_LONG3"+" AS A12,Ptrx_Account.COLUMN_LONG4"+" AS A13,Ptrx_Account.COLUMN_DATE1"+" AS A14,Ptrx_Account.COLUMN_DATE2"+" AS A15,Ptrx_Account.COLUMN_DATE3"+" AS A16,Ptrx_Account.COLUMN_DATE4"+" AS A17 ,"+ //No I18N
		"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,"+ //No I18N
		"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,"+ //No I18N
		"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,"+ //No I18N
		"Ptrx_Account.COLUMN_FILE1"+" AS A21,Ptrx_Account.COLUMN_FILE2"+" AS A22,Ptrx_Account.COLUMN_FILE3"+" AS A23,Ptrx_Account.COLUMN_FILE4"+" AS A24," + //No I18N
		"Ptrx_Password.DESCRIPTION AS PTRX_NOTES " + //No I18N
		"from Ptrx_Resource inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID " + //No I18N
		"left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID " + //No I18N
		"left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID " + //No I18N
		"left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID "+ //No I18N
		"AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "+ //No I18N
		"inner join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID "+ //No I18N
		"inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID "+ //No I18N
		"inner join Ptrx_ResourceUser on Ptrx_Resource.RESOURCEID=Ptrx_ResourceUser.RESOURCEID "+ // No I18N
		"where (Ptrx_ResourceUser.SHAREDUSERID=${USER:USER_ID} AND Ptrx_ResourceUser.ACCESSTYPE='complete')";
    public static String mssqlPasswordQuery06 ="select "+"${USER:USER_ID}"+" AS USERID,"
                                                                       +" Ptrx_Resource.RESOURCEID AS PTRX_RID,"
                                                                       +"Ptrx_Account.ACCOUNTID AS PTRX_AID,"
                                                                       +"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"
                                                                       +"Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"
                                                                       +"Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "
                                                                       +"Ptrx_Resource.DOMAINNAME AS DOMAINNAME,"
                                                                       +"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, '' AS PTRX_PWD,"
                                                                       +"PTRX_ATYPE = CASE Ptrx_ResGrpUserGroup.ACCESSTYPE WHEN 'readonly' THEN 0 WHEN 'readwrite' THEN 2 WHEN 'complete' THEN 1 END,"
                                                                       +"Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"
                                                                       +"ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME,"
                                                                       +"Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"
                                                                       +"Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"
                                                                       +"Ptrx_Resource.LOCATION AS PTRX_LOTN,"
                                                                       + "Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,"
                                                                       + "Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"
                                                                       + "Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ,"
                                                                       + "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"
                                                                       + "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"
                                                                       + "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24,"
                                                                       + "Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,"
                                                                       + "Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,"
                                                                       + "Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,"
                                                                       + "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,"
                                                                       + "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,"
                                                                       + "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,"
                                                                       + "Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,"
                                                                       + "Ptrx_Password.DESCRIPTION AS PTRX_NOTES " +
                                                                        "from Ptrx_Owner "+
                                                                        "inner join "+
                                                                        "Ptrx_Resource on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID "+
                                                                        "inner join "+
                                                                        "Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "+
                                                                        "left join "+
                                                                        "Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "+
                                                                        "left join  "+
                                                                        "Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "+
                                                                        "left join "+
                                                                        "Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "+
                                                                        "left join "+
                                                                        "Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "+
                                                                        "left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID="+"${USER:USER_ID}"+" "+
                                                                        "left join Ptrx_ResGrpUserGroup ON Ptrx_ResGrpUserGroup.GROUPID IN ("+"${GROUP_ID}"+") "+
		                                                                " where "+
																		" "+"${CRITERIA1}"+"";




	/**
	 * Group-scoped variant of mssqlPasswordQuery06 with the same select list and aliases. It uses
	 * two distinct group placeholders. ${GROUP:GROUP_ID} filters resources through
	 * Ptrx_ResourceGroupMembers, while ${GROUP_ID} only picks the Ptrx_ResGrpUserGroup rows that
	 * supply PTRX_ATYPE. Both lists must be non-empty for their IN clauses to parse. The inner
	 * join to Ptrx_ResourceGroupMembers drops resources that belong to no group. A resource in two
	 * of the listed groups comes back twice, once per membership row, on top of the repetition
	 * from the Ptrx_ResGrpUserGroup join. ${CRITERIA1} is appended after AND, so it must be a
	 * complete non-empty condition.
	 */
	public static String mssqlPasswordQuery006="select "+"${USER:USER_ID}"+" AS USERID,"
                                                                      	+" Ptrx_Resource.RESOURCEID AS PTRX_RID,"
                                                                        +"Ptrx_Account.ACCOUNTID AS PTRX_AID,"
                                                                        +"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"
                                                                        +"Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"
                                                                        +"Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "
                                                                        +"Ptrx_Resource.DOMAINNAME AS DOMAINNAME,"
                                                                        +"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, '' AS PTRX_PWD,"
                                                                       	+"PTRX_ATYPE = CASE Ptrx_ResGrpUserGroup.ACCESSTYPE WHEN 'readonly' THEN 0 WHEN 'readwrite' THEN 2 WHEN 'complete' THEN 1 END,"
                                                                        +"Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"
                                                                        +"ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME,"
                                                                        +"Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"
                                                                        +"Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"
                                                                        +"Ptrx_Resource.LOCATION AS PTRX_LOTN,"
                                                                        +"Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,"
                                                                        + "Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"
                                                                        + "Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ,"
                                                                        + "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"
                                                                        + "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"
                                                                        + "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24,"
                                                                        + "Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,"
                                                                        + "Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,"
                                                                        + "Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,"
                                                                        + "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,"
                                                                        + "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,"
                                                                        + "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,"
                                                                        + "Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,"
                                                                        + "Ptrx_Password.DESCRIPTION AS PTRX_NOTES " +
                                                                        "from Ptrx_Owner "+
                                                                        "inner join "+
                                                                        "Ptrx_Resource on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID "+
                                                                        "inner join "+
                                                                        "Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "+
                                                                        "left join "+
                                                                        "Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "+
                                                                        "left join  "+
                                                                        "Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "+
                                                                        "inner join "+
                                                                        "Ptrx_ResourceGroupMembers on Ptrx_Resource.RESOURCEID=Ptrx_ResourceGroupMembers.RESOURCEID "+
                                                                        "left join "+
                                                                        "Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "+
                                                                        "left join "+
                                                                        "Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "+
                                                                        "left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID="+"${USER:USER_ID}"+" "+
                                                                        "left join Ptrx_ResGrpUserGroup ON Ptrx_ResGrpUserGroup.GROUPID IN ("+"${GROUP_ID}"+") "+
                                                                        " where "+
                                                                        " Ptrx_ResourceGroupMembers.GROUPID IN ("+"${GROUP:GROUP_ID}"+")"+" AND "+"${CRITERIA1}"+"";





	/**
	 * Query template for resources that have a Ptrx_ResourceUser row with ACCESSTYPE 'complete'.
	 * It starts from Ptrx_Resource with no Ptrx_Owner join. The Ptrx_ResourceUser join compares no
	 * user id, so apart from the access-time join, ${CRITERIA1} is the only filter that can narrow
	 * rows to one user. Unlike the other two templates, Ptrx_ResourceSystemMembers and
	 * Ptrx_ResourceSystem are inner joins here. A resource with no operating-system mapping
	 * therefore yields no rows at all, instead of a NULL PTRX_OSTYPE. A resource with several
	 * 'complete' Ptrx_ResourceUser rows is returned once per such row. The select list,
	 * placeholders and PTRX_ATYPE codes match mssqlPasswordQuery06. ${CRITERIA1} follows an AND,
	 * so it must still be a non-empty condition.
	 */
	public static String mssqlPasswordQuery07 = "select "+"${USER:USER_ID}"+" AS USERID,"
		+" Ptrx_Resource.RESOURCEID AS PTRX_RID,"
		+"Ptrx_Account.ACCOUNTID AS PTRX_AID,"
		+"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"
		+"Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"
		+"Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,"
		+"Ptrx_Resource.DOMAINNAME AS DOMAINNAME, "
		+"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME,"
		+"'' AS PTRX_PWD,PTRX_ATYPE = CASE Ptrx_ResGrpUserGroup.ACCESSTYPE WHEN 'readonly' THEN 0 WHEN 'readwrite' THEN 2 WHEN 'complete' THEN 1 END,"
		+"Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"
		+"ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME,"
		+"Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"
		+"Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"
		+"Ptrx_Resource.LOCATION AS PTRX_LOTN,"
                                                                       +"Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,"
		+ "Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"
		+ "Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ,"
		+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"
		+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"
		+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24,"
		+ "Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,"
		+ "Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,"
		+ "Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,"
		+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,"
		+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,"
		+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,"
		+ "Ptrx_Password.DESCRIPTION AS PTRX_NOTES " +
                "from Ptrx_Resource "+
		"inner join "+
		"Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "+
		"left join "+
		"Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "+
		"left join  "+
		"Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "+
		"left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID="+"${USER:USER_ID}"+" "+
		"inner join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID "+
		"inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID "+
		"inner join Ptrx_ResourceUser on Ptrx_Resource.RESOURCEID=Ptrx_ResourceUser.RESOURCEID "+
		"left join Ptrx_ResGrpUserGroup ON Ptrx_ResGrpUserGroup.GROUPID IN ("+"${GROUP_ID}"+") "+
		"where Ptrx_ResourceUser.ACCESSTYPE='complete' AND "+"${CRITERIA1}"+"";
	/**
	 * The select list is shared by all three queries: '' AS PTRX_PWD means no password value is
	 * ever returned, and PTRX_ATYPE maps readonly to 0, complete to 1 and readwrite to 2. Any
	 * other ACCESSTYPE, or no matching group row, gives NULL. The aliases C1 to C24 (resource
	 * columns) and A1 to A24 (account columns) are identical in each query, so a change here must
	 * be made in all three.
	 */
	public static String mssqlPasswordQuery08 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"
			+ "Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, Ptrx_Resource.DOMAINNAME AS DOMAINNAME,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, "
			+ "'' AS PTRX_PWD,PTRX_ATYPE = CASE Ptrx_ResGrpUserGroup.ACCESSTYPE WHEN 'readonly' THEN 0 WHEN 'readwrite' THEN 2 "
			+ "WHEN 'complete' THEN 1 END,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME,"
			+ "Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,"
			+ "Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,"
			+ "Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,"
			+ "Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"
			+ "Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, "
			+ "Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24,"
			+ "Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,"
			+ "Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,"
			+ "Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,"
			+ "Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,"
			+ "Ptrx_Account.COLUMN_DATE4 AS A17 ,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,"
			+ "Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,"
			+ "Ptrx_Password.DESCRIPTION AS PTRX_NOTES from Ptrx_UserGroupMembers inner join Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID "
			+ "inner join Ptrx_ResUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID inner join Ptrx_Resource on "
			+ "Ptrx_ResUserGroup.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
			+ "left join Ptrx_PassBasedAuthen on "
			+ "Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
			+ "left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
			+ "left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "
			+ "left join Ptrx_ResourceSystemMembers ON "
			+ "Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join Ptrx_ResourceSystem ON "
			+ "Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
			+ "left join Ptrx_ResGrpUserGroup ON Ptrx_ResGrpUserGroup.GROUPID IN (${GROUP_ID}) "
			+ "where Ptrx_ResUserGroup.ACCESSTYPE='complete' AND  ${CRITERIA1}";

	/**
	 * Same columns as mssqlPasswordQuery08, but resources are reached through resource group
	 * membership joined to Ptrx_ResGrpUser on GROUPID. No access type filter is applied, so
	 * ${CRITERIA1} is the entire WHERE clause and must not be empty.
	 */
	public static String mssqlPasswordQuery09 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"
			+ "Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, Ptrx_Resource.DOMAINNAME AS DOMAINNAME,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, "
			+ "'' AS PTRX_PWD,PTRX_ATYPE = CASE Ptrx_ResGrpUserGroup.ACCESSTYPE WHEN 'readonly' THEN 0 WHEN 'readwrite' THEN 2 WHEN 'complete' THEN 1 END,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME,"
			+ "Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,"
			+ "Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,"
			+ "Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,"
			+ "Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"
			+ "Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, "
			+ "Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24,"
			+ "Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,"
			+ "Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,"
			+ "Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,"
			+ "Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,"
			+ "Ptrx_Account.COLUMN_DATE4 AS A17 ,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,"
			+ "Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,"
			+ "Ptrx_Password.DESCRIPTION AS PTRX_NOTES from Ptrx_ResourceGroupMembers inner join Ptrx_ResGrpUser on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResGrpUser.GROUPID "
			+ "inner join Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_Account on "
			+ "Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join Ptrx_PassBasedAuthen on "
			+ "Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
			+ "left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
			+ "left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "
			+ "left join Ptrx_ResourceSystemMembers ON "
			+ "Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
			+ "left join Ptrx_ResGrpUserGroup ON Ptrx_ResGrpUserGroup.GROUPID IN (${GROUP_ID}) "
			+ "where  ${CRITERIA1}";

	/**
	 * Same columns as mssqlPasswordQuery08, with resources reached from user group membership
	 * through Ptrx_ResGrpUserGroup and then resource group members.
	 */
	public static String mssqlPasswordQuery010 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"
			+ "Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "
			+ "Ptrx_Resource.DOMAINNAME AS DOMAINNAME,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, "
			+ "'' AS PTRX_PWD,"
			+ "PTRX_ATYPE = CASE Ptrx_RGUG.ACCESSTYPE WHEN 'readonly' THEN 0 WHEN 'readwrite' THEN 2 WHEN 'complete' THEN 1 END,"
			+ "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME,"
			+ "Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,"
			+ "Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,"
			+ "Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,"
			+ "Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"
			+ "Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, "
			+ "Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24,"
			+ "Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,"
			+ "Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,"
			+ "Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,"
			+ "Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,"
			+ "Ptrx_Account.COLUMN_DATE4 AS A17 ,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,"
			+ "Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,"
			+ "Ptrx_Password.DESCRIPTION AS PTRX_NOTES from Ptrx_UserGroupMembers inner join Ptrx_ResGrpUserGroup on "
			+ "Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID "
			+ "inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID "
			+ "inner join Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID "
			+ "inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
			+ "left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
			+ "left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
			+ "left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "
			+ "left join Ptrx_ResourceSystemMembers ON "
			+ "Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join Ptrx_ResourceSystem ON "
			+ "Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
			+ "left join Ptrx_ResGrpUserGroup AS Ptrx_RGUG ON Ptrx_RGUG.GROUPID IN (${GROUP_ID}) where  ${CRITERIA1}";
   
    // Accounts shared directly with the user
    public static String mssqlPasswordQuery6="select ${USER:USER_ID}" + " AS USERID," + " Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME," +"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME," + "'' AS PTRX_PWD," +"PTRX_ATYPE = CASE Ptrx_AccountUser.ACCESSTYPE WHEN 'readonly' THEN 0 WHEN 'readwrite' THEN 2 WHEN 'complete' THEN 1 END," +
        "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 " +
        ",CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 " +
        ",CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20," +
        "Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES " +
        "from Ptrx_AccountUser inner join Ptrx_Account on Ptrx_AccountUser.ACCOUNTID=Ptrx_Account.ACCOUNTID inner join Ptrx_Resource on Ptrx_Account.RESOURCEID=Ptrx_Resource.RESOURCEID left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID  left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID}" +" " +" where (Ptrx_AccountUser.SHAREDUSERID = ${USER:USER_ID}" + " )";
    
    // Accounts shared with a user group the user belongs to
    public static String mssqlPasswordQuery7="select ${USER:USER_ID}" + " AS USERID," + " Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME," + " CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, '' AS PTRX_PWD," +
            "PTRX_ATYPE = CASE Ptrx_AccountUserGroup.ACCESSTYPE WHEN 'readonly' THEN 0 WHEN 'readwrite' THEN 2 WHEN 'complete' THEN 1 END,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 " +
            ",CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 " +
            ",CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24," +
            "Ptrx_Password.DESCRIPTION AS PTRX_NOTES " +
            " from Ptrx_UserGroupMembers inner join Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID inner join Ptrx_AccountUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_AccountUserGroup.USERGROUPID inner join Ptrx_Account on Ptrx_AccountUserGroup.ACCOUNTID=Ptrx_Account.ACCOUNTID inner join Ptrx_Resource on Ptrx_Account.RESOURCEID=Ptrx_Resource.RESOURCEID left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID  left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID}" +" " +" where (Ptrx_UserGroupMembers.USERID = ${USER:USER_ID}" + " )";
                                                                                                       
    // Accounts of resources shared with the user
    public static String mssqlPasswordQuery8="select ${USER:USER_ID}" + " AS USERID," + " Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME," + " CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, '' AS PTRX_PWD," +
            "PTRX_ATYPE = CASE Ptrx_ResourceUser.ACCESSTYPE WHEN 'readonly' THEN 0 WHEN 'readwrite' THEN 2 WHEN 'complete' THEN 1 END,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 " +
            ",CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 " +
            ",CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+"${KEY}"+"'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24," +
            "Ptrx_Password.DESCRIPTION AS PTRX_NOTES " +
            "from Ptrx_ResourceUser inner join Ptrx_Resource on Ptrx_ResourceUser.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID  left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID  left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID}" +" " +" where (Ptrx_ResourceUser.SHAREDUSERID = ${USER:USER_ID}" + " )";

	/**
	 * The ${USER:USER_ID} and ${KEY} placeholders must be replaced at every occurrence before this
	 * runs. USER_ID appears both in the select list and in the where clause. ${KEY} sits inside a
	 * quoted literal, so it must be replaced with a bare certificate name.
	 */
	public static String mssqlResourceQuery1 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS RESOURCENAME,"+ "Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,"+"Ptrx_Resource.DOMAINNAME AS DOMAINNAME,"+"Ptrx_Resource.IPADDRESS AS IPADDRESS,"+"Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,"+"Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,"+"Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3,"+"Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,"+"Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,"+"Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2," +"Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,"+"Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4,"+"Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,"+"Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,"+"Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7,"+"Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,"+"Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9,"+"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS UDF_SCHAR1,"+"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS UDF_SCHAR2,"+"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS UDF_SCHAR3,"+"Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,"+"Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,"+"Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3,"+"Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4, "+"Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,"+"Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,"+"Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3,"+"Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4,"+"Ptrx_Resource.DEPARTMENT AS DEPT,"+"Ptrx_Resource.LOCATION AS LOCATION,"+"Ptrx_Resource.RESOURCEURL AS RESOURCEURL,"+"Ptrx_ResourceSystem.OSID AS OSID,"+"Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,"+"Ptrx_ResourceSystem.ICON AS ICON, "+"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, "+"Ptrx_Account.COLUMN_CHAR1 AS A1,"+"Ptrx_Account.COLUMN_CHAR2 AS A2,"+"Ptrx_Account.COLUMN_CHAR3 AS A3,"+"Ptrx_Account.COLUMN_CHAR4 AS A4,"+"Ptrx_Account.COLUMN_CHAR5 AS A5,"+"Ptrx_Account.COLUMN_CHAR6 AS A6,"+"Ptrx_Account.COLUMN_CHAR7 AS A7,"+"Ptrx_Account.COLUMN_CHAR8 AS A8,"+"Ptrx_Account.COLUMN_CHAR9 AS A9,"+"Ptrx_Account.COLUMN_LONG1 AS A10,"+"Ptrx_Account.COLUMN_LONG2 AS A11,"+"Ptrx_Account.COLUMN_LONG3 AS A12,"+"Ptrx_Account.COLUMN_LONG4 AS A13,"+"Ptrx_Account.COLUMN_DATE1 AS A14,"+"Ptrx_Account.COLUMN_DATE2 AS A15,"+"Ptrx_Account.COLUMN_DATE3 AS A16,"+"Ptrx_Account.COLUMN_DATE4 AS A17 "+"from Ptrx_Resource "+"left join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "+"left join Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "+"inner join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID "+"inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID "+"inner join Ptrx_Owner on Ptrx_Resource.RESOURCEID=Ptrx_Owner.RESOURCEID "+"where Ptrx_Owner.USERID=${USER:USER_ID}";
			

			
			/**
			 * This query lists resources shared directly with the user. The parentheses around the
			 * two ACCESSTYPE tests matter. Without them, AND binds first, and every 'group' row
			 * would match regardless of SHAREDUSERID.
			 */
			public static String mssqlResourceQuery2 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS RESOURCENAME,"+ "Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,"+"Ptrx_Resource.DOMAINNAME AS DOMAINNAME,"+"Ptrx_Resource.IPADDRESS AS IPADDRESS,"+"Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,"+"Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,"+"Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3,"+"Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,"+"Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,"+"Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2," +"Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,"+"Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4,"+"Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,"+"Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,"+"Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7,"+"Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,"+"Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9,"+"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS UDF_SCHAR1,"+"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS UDF_SCHAR2,"+"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS UDF_SCHAR3,"+"Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,"+"Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,"+"Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3,"+"Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4, "+"Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,"+"Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,"+"Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3,"+"Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4,"+"Ptrx_Resource.DEPARTMENT AS DEPT,"+"Ptrx_Resource.LOCATION AS LOCATION,"+"Ptrx_Resource.RESOURCEURL AS RESOURCEURL,"+"Ptrx_ResourceSystem.OSID AS OSID,"+"Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,"+"Ptrx_ResourceSystem.ICON AS ICON, "+"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, "+"Ptrx_Account.COLUMN_CHAR1 AS A1,"+"Ptrx_Account.COLUMN_CHAR2 AS A2,"+"Ptrx_Account.COLUMN_CHAR3 AS A3,"+"Ptrx_Account.COLUMN_CHAR4 AS A4,"+"Ptrx_Account.COLUMN_CHAR5 AS A5,"+"Ptrx_Account.COLUMN_CHAR6 AS A6,"+"Ptrx_Account.COLUMN_CHAR7 AS A7,"+"Ptrx_Account.COLUMN_CHAR8 AS A8,"+"Ptrx_Account.COLUMN_CHAR9 AS A9,"+"Ptrx_Account.COLUMN_LONG1 AS A10,"+"Ptrx_Account.COLUMN_LONG2 AS A11,"+"Ptrx_Account.COLUMN_LONG3 AS A12,"+"Ptrx_Account.COLUMN_LONG4 AS A13,"+"Ptrx_Account.COLUMN_DATE1 AS A14,"+"Ptrx_Account.COLUMN_DATE2 AS A15,"+"Ptrx_Account.COLUMN_DATE3 AS A16,"+"Ptrx_Account.COLUMN_DATE4 AS A17 "+"from Ptrx_Resource "+"left join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "+"left join Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "+"inner join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID "+"inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID "+"inner join Ptrx_ResourceUser on Ptrx_Resource.RESOURCEID=Ptrx_ResourceUser.RESOURCEID "+"where Ptrx_ResourceUser.SHAREDUSERID=${USER:USER_ID} AND (Ptrx_ResourceUser.ACCESSTYPE='complete' OR Ptrx_ResourceUser.ACCESSTYPE='group') ";
			

			
			/**
			 * This query lists resources reached through the user's group memberships, and only
			 * where the group's access is 'complete'. Unlike the first two queries, the OS tables
			 * are left joined here. A resource without an OS mapping still appears, with OSID,
			 * OPERATINGSYSTEM and ICON NULL.
			 */
			public static String mssqlResourceQuery3 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS RESOURCENAME,"+ "Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,"+"Ptrx_Resource.DOMAINNAME AS DOMAINNAME,"+"Ptrx_Resource.IPADDRESS AS IPADDRESS,"+"Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,"+"Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,"+"Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3,"+"Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,"+"Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,"+"Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2," +"Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,"+"Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4,"+"Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,"+"Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,"+"Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7,"+"Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,"+"Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9,"+"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS UDF_SCHAR1,"+"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS UDF_SCHAR2,"+"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS UDF_SCHAR3,"+"Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,"+"Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,"+"Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3,"+"Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4, "+"Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,"+"Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,"+"Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3,"+"Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4,"+"Ptrx_Resource.DEPARTMENT AS DEPT,"+"Ptrx_Resource.LOCATION AS LOCATION,"+"Ptrx_Resource.RESOURCEURL AS RESOURCEURL,"+"Ptrx_ResourceSystem.OSID AS OSID,"+"Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,"+"Ptrx_ResourceSystem.ICON AS ICON, "+"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, "+"Ptrx_Account.COLUMN_CHAR1 AS A1,"+"Ptrx_Account.COLUMN_CHAR2 AS A2,"+"Ptrx_Account.COLUMN_CHAR3 AS A3,"+"Ptrx_Account.COLUMN_CHAR4 AS A4,"+"Ptrx_Account.COLUMN_CHAR5 AS A5,"+"Ptrx_Account.COLUMN_CHAR6 AS A6,"+"Ptrx_Account.COLUMN_CHAR7 AS A7,"+"Ptrx_Account.COLUMN_CHAR8 AS A8,"+"Ptrx_Account.COLUMN_CHAR9 AS A9,"+"Ptrx_Account.COLUMN_LONG1 AS A10,"+"Ptrx_Account.COLUMN_LONG2 AS A11,"+"Ptrx_Account.COLUMN_LONG3 AS A12,"+"Ptrx_Account.COLUMN_LONG4 AS A13,"+"Ptrx_Account.COLUMN_DATE1 AS A14,"+"Ptrx_Account.COLUMN_DATE2 AS A15,"+"Ptrx_Account.COLUMN_DATE3 AS A16,"+"Ptrx_Account.COLUMN_DATE4 AS A17 "+"from Ptrx_UserGroupMembers inner join Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID "+"inner join Ptrx_ResUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID "+"inner join Ptrx_Resource on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Resource.RESOURCEID  "+"left join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID  "+"left join Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID  "+"left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "+"left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "+"where Ptrx_UserGroupMembers.USERID = ${USER:USER_ID} AND Ptrx_ResUserGroup.ACCESSTYPE='complete' ";
			
			
			
			/**
			 * This query lists resources reached through a resource group shared with the user.
			 * Ptrx_ResGrpUser is matched on GROUPID alone, so a resource in two shared groups is
			 * returned once per group.
			 */
			public static String mssqlResourceQuery4 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS RESOURCENAME,"+ "Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,"+"Ptrx_Resource.DOMAINNAME AS DOMAINNAME,"+"Ptrx_Resource.IPADDRESS AS IPADDRESS,"+"Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,"+"Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,"+"Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3,"+"Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,"+"Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,"+"Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2," +"Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,"+"Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4,"+"Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,"+"Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,"+"Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7,"+"Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,"+"Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9,"+"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS UDF_SCHAR1,"+"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS UDF_SCHAR2,"+"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS UDF_SCHAR3,"+"Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,"+"Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,"+"Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3,"+"Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4, "+"Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,"+"Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,"+"Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3,"+"Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4,"+"Ptrx_Resource.DEPARTMENT AS DEPT,"+"Ptrx_Resource.LOCATION AS LOCATION,"+"Ptrx_Resource.RESOURCEURL AS RESOURCEURL,"+"Ptrx_ResourceSystem.OSID AS OSID,"+"Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,"+"Ptrx_ResourceSystem.ICON AS ICON, "+"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, "+"Ptrx_Account.COLUMN_CHAR1 AS A1,"+"Ptrx_Account.COLUMN_CHAR2 AS A2,"+"Ptrx_Account.COLUMN_CHAR3 AS A3,"+"Ptrx_Account.COLUMN_CHAR4 AS A4,"+"Ptrx_Account.COLUMN_CHAR5 AS A5,"+"Ptrx_Account.COLUMN_CHAR6 AS A6,"+"Ptrx_Account.COLUMN_CHAR7 AS A7,"+"Ptrx_Account.COLUMN_CHAR8 AS A8,"+"Ptrx_Account.COLUMN_CHAR9 AS A9,"+"Ptrx_Account.COLUMN_LONG1 AS A10,"+"Ptrx_Account.COLUMN_LONG2 AS A11,"+"Ptrx_Account.COLUMN_LONG3 AS A12,"+"Ptrx_Account.COLUMN_LONG4 AS A13,"+"Ptrx_Account.COLUMN_DATE1 AS A14,"+"Ptrx_Account.COLUMN_DATE2 AS A15,"+"Ptrx_Account.COLUMN_DATE3 AS A16,"+"Ptrx_Account.COLUMN_DATE4 AS A17 "+"from Ptrx_ResourceGroupMembers "+"inner join Ptrx_ResGrpUser on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResGrpUser.GROUPID "+"inner join Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID "+"left join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID  "+"left join Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID  "+"left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "+"left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "+"where Ptrx_ResGrpUser.SHAREDUSERID = ${USER:USER_ID} AND Ptrx_ResGrpUser.ACCESSTYPE='complete' ";

    /**
     * All four queries need ${USER:USER_ID} and ${KEY} substituted before they run, and USERID is
     * that substituted value, the same in every row. Every encrypted column is decrypted with the
     * certificate named by ${KEY} and no certificate password. DECRYPTBYKEYAUTOCERT returns NULL
     * instead of raising an error when the certificate or key is unavailable, so a wrong ${KEY}
     * shows up as NULL names rather than a failure. NVARCHAR(4000) caps decrypted text at 4000
     * characters. The aliases are the column names the result set exposes, so renaming or
     * reordering them changes what callers read. Account columns map in fixed order: A1–A9 to
     * COLUMN_CHAR1–9, A10–A13 to COLUMN_LONG1–4 and A14–A17 to COLUMN_DATE1–4. UDF_CHAR2 is still
     * an alias even without AS.
     */
    public static String mssqlResourceQuery5 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID, "
            + "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS RESOURCENAME,"
            + "Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,"
            + "Ptrx_Resource.DOMAINNAME AS DOMAINNAME,"
            + "Ptrx_Resource.IPADDRESS AS IPADDRESS,"
            + "Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,"
            + "Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,"
            + "Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3,"
            + "Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,"
            + "Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,"
            + "Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2,"
            + "Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,"
            + "Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4,"
            + "Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,"
            + "Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,"
            + "Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7,"
            + "Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,"
            + "Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9,"
            + "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS UDF_SCHAR1,"
            + "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS UDF_SCHAR2,"
            + "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS UDF_SCHAR3,"
            + "Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,"
            + "Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,"
            + "Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3,"
            + "Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4, "
            + "Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,"
            + "Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,"
            + "Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3,"
            + "Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4,"
            + "Ptrx_Resource.DEPARTMENT AS DEPT,"
            + "Ptrx_Resource.LOCATION AS LOCATION,"
            + "Ptrx_Resource.RESOURCEURL AS RESOURCEURL,"
            + "Ptrx_ResourceSystem.OSID AS OSID,"
            + "Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,"
            + "Ptrx_ResourceSystem.ICON AS ICON, "
            + "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, "
            + "Ptrx_Account.COLUMN_CHAR1 AS A1,"
            + "Ptrx_Account.COLUMN_CHAR2 AS A2,"
            + "Ptrx_Account.COLUMN_CHAR3 AS A3,"
            + "Ptrx_Account.COLUMN_CHAR4 AS A4,"
            + "Ptrx_Account.COLUMN_CHAR5 AS A5,"
            + "Ptrx_Account.COLUMN_CHAR6 AS A6,"
            + "Ptrx_Account.COLUMN_CHAR7 AS A7,"
            + "Ptrx_Account.COLUMN_CHAR8 AS A8,"
            + "Ptrx_Account.COLUMN_CHAR9 AS A9,"
            + "Ptrx_Account.COLUMN_LONG1 AS A10,"
            + "Ptrx_Account.COLUMN_LONG2 AS A11,"
            + "Ptrx_Account.COLUMN_LONG3 AS A12,"
            + "Ptrx_Account.COLUMN_LONG4 AS A13,"
            + "Ptrx_Account.COLUMN_DATE1 AS A14,"
            + "Ptrx_Account.COLUMN_DATE2 AS A15,"
            + "Ptrx_Account.COLUMN_DATE3 AS A16,"
            + "Ptrx_Account.COLUMN_DATE4 AS A17"
            + " from Ptrx_UserGroupMembers inner join Ptrx_ResGrpUserGroup on "
            + "Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID "
            + "inner join Ptrx_ResourceGroupMembers"
            + " on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID "
            + "inner join Ptrx_Resource on "
            + "Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID "
            + "left join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
            + " left join Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
            + " left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "
            + "left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
            + "where "
            + "Ptrx_UserGroupMembers.USERID = ${USER:USER_ID} AND Ptrx_ResGrpUserGroup.ACCESSTYPE='complete' ";

    /**
     * The join to Ptrx_ResGrpUser has no condition linking it to the resource, so every resource
     * row repeats once for each Ptrx_ResGrpUser row whose GROUPID is in ${GROUP_ID}. The WHERE
     * test on ACCESSTYPE then drops the NULL rows the left join would keep, so if none of those
     * rows is 'complete', the query returns nothing. ${GROUP_ID} must expand to at least one
     * value, since an empty IN () list is a SQL Server syntax error. ${CRITERIA1} follows AND
     * without parentheses, and AND binds tighter than OR. A criteria string that contains OR must
     * therefore bring its own parentheses, or its second branch bypasses the 'complete' test. The
     * inner joins to Ptrx_ResourceSystemMembers, Ptrx_ResourceSystem and Ptrx_Owner drop resources
     * that have no operating system or no owner row. A resource with several owner rows comes back
     * once per owner row. Nothing here ties Ptrx_Owner to ${USER:USER_ID}, so any per-user limit
     * has to come from ${CRITERIA1}.
     */
    public static String mssqlResourceQuery6 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID, "
            + "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS RESOURCENAME,"
            + "Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,"
            + "Ptrx_Resource.DOMAINNAME AS DOMAINNAME,"
            + "Ptrx_Resource.IPADDRESS AS IPADDRESS,"
            + "Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,"
            + "Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,"
            + "Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3,"
            + "Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,"
            + "Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,"
            + "Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2,"
            + "Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,"
            + "Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4,"
            + "Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,"
            + "Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,"
            + "Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7,"
            + "Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,"
            + "Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9,"
            + "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS UDF_SCHAR1,"
            + "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS UDF_SCHAR2,"
            + "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS UDF_SCHAR3,"
            + "Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,"
            + "Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,"
            + "Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3,"
            + "Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4, "
            + "Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,"
            + "Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,"
            + "Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3,"
            + "Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4,"
            + "Ptrx_Resource.DEPARTMENT AS DEPT,"
            + "Ptrx_Resource.LOCATION AS LOCATION,"
            + "Ptrx_Resource.RESOURCEURL AS RESOURCEURL,"
            + "Ptrx_ResourceSystem.OSID AS OSID,"
            + "Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,"
            + "Ptrx_ResourceSystem.ICON AS ICON, "
            + "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, "
            + "Ptrx_Account.COLUMN_CHAR1 AS A1,"
            + "Ptrx_Account.COLUMN_CHAR2 AS A2,"
            + "Ptrx_Account.COLUMN_CHAR3 AS A3,"
            + "Ptrx_Account.COLUMN_CHAR4 AS A4,"
            + "Ptrx_Account.COLUMN_CHAR5 AS A5,"
            + "Ptrx_Account.COLUMN_CHAR6 AS A6,"
            + "Ptrx_Account.COLUMN_CHAR7 AS A7,"
            + "Ptrx_Account.COLUMN_CHAR8 AS A8,"
            + "Ptrx_Account.COLUMN_CHAR9 AS A9,"
            + "Ptrx_Account.COLUMN_LONG1 AS A10,"
            + "Ptrx_Account.COLUMN_LONG2 AS A11,"
            + "Ptrx_Account.COLUMN_LONG3 AS A12,"
            + "Ptrx_Account.COLUMN_LONG4 AS A13,"
            + "Ptrx_Account.COLUMN_DATE1 AS A14,"
            + "Ptrx_Account.COLUMN_DATE2 AS A15,"
            + "Ptrx_Account.COLUMN_DATE3 AS A16,"
            + "Ptrx_Account.COLUMN_DATE4 AS A17"
            + " from Ptrx_Resource left join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
            + "inner join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID "
            + "inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID "
            + "inner join Ptrx_Owner on Ptrx_Resource.RESOURCEID=Ptrx_Owner.RESOURCEID  left join Ptrx_ResGrpUser ON Ptrx_ResGrpUser.GROUPID IN (${GROUP_ID}) "
            + " where  Ptrx_ResGrpUser.ACCESSTYPE='complete' AND ${CRITERIA1}";

    /**
     * This has the same shape as mssqlResourceQuery6, narrowed to resources that belong to the
     * resource groups in ${GROUP:GROUP_ID}. That placeholder is separate from ${GROUP_ID}, which
     * only filters Ptrx_ResGrpUser, and it must also be non-empty. A resource in several of the
     * listed groups comes back once per group.
     */
    public static String mssqlResourceQuery006 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID, "
            + "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS RESOURCENAME,"
            + "Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,"
            + "Ptrx_Resource.DOMAINNAME AS DOMAINNAME,"
            + "Ptrx_Resource.IPADDRESS AS IPADDRESS,"
            + "Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,"
            + "Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,"
            + "Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3,"
            + "Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,"
            + "Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,"
            + "Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2,"
            + "Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,"
            + "Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4,"
            + "Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,"
            + "Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,"
            + "Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7,"
            + "Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,"
            + "Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9,"
            + "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS UDF_SCHAR1,"
            + "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS UDF_SCHAR2,"
            + "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS UDF_SCHAR3,"
            + "Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,"
            + "Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,"
            + "Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3,"
            + "Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4, "
            + "Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,"
            + "Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,"
            + "Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3,"
            + "Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4,"
            + "Ptrx_Resource.DEPARTMENT AS DEPT,"
            + "Ptrx_Resource.LOCATION AS LOCATION,"
            + "Ptrx_Resource.RESOURCEURL AS RESOURCEURL,"
            + "Ptrx_ResourceSystem.OSID AS OSID,"
            + "Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,"
            + "Ptrx_ResourceSystem.ICON AS ICON, "
            + "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, "
            + "Ptrx_Account.COLUMN_CHAR1 AS A1,"
            + "Ptrx_Account.COLUMN_CHAR2 AS A2,"
            + "Ptrx_Account.COLUMN_CHAR3 AS A3,"
            + "Ptrx_Account.COLUMN_CHAR4 AS A4,"
            + "Ptrx_Account.COLUMN_CHAR5 AS A5,"
            + "Ptrx_Account.COLUMN_CHAR6 AS A6,"
            + "Ptrx_Account.COLUMN_CHAR7 AS A7,"
            + "Ptrx_Account.COLUMN_CHAR8 AS A8,"
            + "Ptrx_Account.COLUMN_CHAR9 AS A9,"
            + "Ptrx_Account.COLUMN_LONG1 AS A10,"
            + "Ptrx_Account.COLUMN_LONG2 AS A11,"
            + "Ptrx_Account.COLUMN_LONG3 AS A12,"
            + "Ptrx_Account.COLUMN_LONG4 AS A13,"
            + "Ptrx_Account.COLUMN_DATE1 AS A14,"
            + "Ptrx_Account.COLUMN_DATE2 AS A15,"
            + "Ptrx_Account.COLUMN_DATE3 AS A16,"
            + "Ptrx_Account.COLUMN_DATE4 AS A17"
            + " from Ptrx_Resource left join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
            + " inner join Ptrx_ResourceGroupMembers on Ptrx_Resource.RESOURCEID=Ptrx_ResourceGroupMembers.RESOURCEID inner join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID "
            + "inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID "
            + "inner join Ptrx_Owner on Ptrx_Resource.RESOURCEID=Ptrx_Owner.RESOURCEID  left join Ptrx_ResGrpUser ON Ptrx_ResGrpUser.GROUPID IN (${GROUP_ID}) "
            + " where  Ptrx_ResGrpUser.ACCESSTYPE='complete' AND Ptrx_ResourceGroupMembers.GROUPID IN (${GROUP:GROUP_ID}) AND ${CRITERIA1}";

    /**
     * This has the same shape as mssqlResourceQuery6, but it reaches resources through
     * Ptrx_ResourceUser instead of Ptrx_Owner. Both Ptrx_ResGrpUser and Ptrx_ResourceUser must
     * carry ACCESSTYPE 'complete'. Nothing in the query matches Ptrx_ResourceUser against
     * ${USER:USER_ID}, so limiting rows to one user is left to ${CRITERIA1}, and an OR in it needs
     * the same parentheses.
     */
    public static String mssqlResourceQuery7 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID, "
            + "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS RESOURCENAME,"
            + "Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,"
            + "Ptrx_Resource.DOMAINNAME AS DOMAINNAME,"
            + "Ptrx_Resource.IPADDRESS AS IPADDRESS,"
            + "Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,"
            + "Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,"
            + "Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3,"
            + "Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,"
            + "Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,"
            + "Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2,"
            + "Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,"
            + "Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4,"
            + "Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,"
            + "Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,"
            + "Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7,"
            + "Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,"
            + "Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9,"
            + "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS UDF_SCHAR1,"
            + "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS UDF_SCHAR2,"
            + "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS UDF_SCHAR3,"
            + "Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,"
            + "Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,"
            + "Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3,"
            + "Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4, "
            + "Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,"
            + "Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,"
            + "Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3,"
            + "Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4,"
            + "Ptrx_Resource.DEPARTMENT AS DEPT,"
            + "Ptrx_Resource.LOCATION AS LOCATION,"
            + "Ptrx_Resource.RESOURCEURL AS RESOURCEURL,"
            + "Ptrx_ResourceSystem.OSID AS OSID,"
            + "Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,"
            + "Ptrx_ResourceSystem.ICON AS ICON, "
            + "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, "
            + "Ptrx_Account.COLUMN_CHAR1 AS A1,"
            + "Ptrx_Account.COLUMN_CHAR2 AS A2,"
            + "Ptrx_Account.COLUMN_CHAR3 AS A3,"
            + "Ptrx_Account.COLUMN_CHAR4 AS A4,"
            + "Ptrx_Account.COLUMN_CHAR5 AS A5,"
            + "Ptrx_Account.COLUMN_CHAR6 AS A6,"
            + "Ptrx_Account.COLUMN_CHAR7 AS A7,"
            + "Ptrx_Account.COLUMN_CHAR8 AS A8,"
            + "Ptrx_Account.COLUMN_CHAR9 AS A9,"
            + "Ptrx_Account.COLUMN_LONG1 AS A10,"
            + "Ptrx_Account.COLUMN_LONG2 AS A11,"
            + "Ptrx_Account.COLUMN_LONG3 AS A12,"
            + "Ptrx_Account.COLUMN_LONG4 AS A13,"
            + "Ptrx_Account.COLUMN_DATE1 AS A14,"
            + "Ptrx_Account.COLUMN_DATE2 AS A15,"
            + "Ptrx_Account.COLUMN_DATE3 AS A16,"
            + "Ptrx_Account.COLUMN_DATE4 AS A17"
            + " from Ptrx_Resource left join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
            + "inner join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID "
            + "inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID "
            + "inner join Ptrx_ResourceUser on Ptrx_Resource.RESOURCEID=Ptrx_ResourceUser.RESOURCEID left join Ptrx_ResGrpUser ON Ptrx_ResGrpUser.GROUPID IN (${GROUP_ID}) "
            + " where   Ptrx_ResGrpUser.ACCESSTYPE='complete' AND Ptrx_ResourceUser.ACCESSTYPE='complete'  AND  ${CRITERIA1}";
    public static String mssqlResourceQuery11 =  "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS RESOURCENAME,"
                                 + "Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME,Ptrx_Resource.IPADDRESS AS IPADDRESS,Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,"
                                 + "Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3,Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2,Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,"
                                 + "Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4,Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7,Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,"
                                 + "Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS UDF_SCHAR1,"
                                 + "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS UDF_SCHAR2,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS UDF_SCHAR3,Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3,Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4, "
                                 + "Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3,Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4,Ptrx_Resource.DEPARTMENT AS DEPT,"
                                 + "Ptrx_Resource.LOCATION AS LOCATION,Ptrx_Resource.RESOURCEURL AS RESOURCEURL,Ptrx_ResourceSystem.OSID AS OSID,Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,Ptrx_ResourceSystem.ICON AS ICON, "
                                 + "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,"
                                 + "Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,"
                                 + "Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,"
                                 + "Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 from Ptrx_Resource "
                                 + "left join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
                                 + "inner join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID "
                                 + "inner join Ptrx_Owner on Ptrx_Resource.RESOURCEID=Ptrx_Owner.RESOURCEID  left join Ptrx_ResGrpUserGroup ON Ptrx_ResGrpUserGroup.GROUPID IN (${GROUP_ID}) "
                                 + "where Ptrx_ResGrpUserGroup.ACCESSTYPE='complete' AND ${CRITERIA1}";

/**
 * The select list, placeholders and owner join match mssqlResourceQuery11. The one change is the
 * inner join to Ptrx_ResourceGroupMembers. It keeps only resources in the groups from
 * ${GROUP:GROUP_ID}, which also needs a non-empty list. ${GROUP_ID} still limits
 * Ptrx_ResGrpUserGroup on its own, so the two lists are filled in separately. A resource that
 * belongs to several listed groups gives one row per membership.
 */
public static String mssqlResourceQuery0011 =  "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS RESOURCENAME,"
                                 + "Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME,Ptrx_Resource.IPADDRESS AS IPADDRESS,Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,"
                                 + "Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3,Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2,Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,"
                                 + "Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4,Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7,Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,"
                                 + "Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS UDF_SCHAR1,"
                                 + "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS UDF_SCHAR2,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS UDF_SCHAR3,Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3,Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4, "
                                 + "Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3,Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4,Ptrx_Resource.DEPARTMENT AS DEPT,"
                                 + "Ptrx_Resource.LOCATION AS LOCATION,Ptrx_Resource.RESOURCEURL AS RESOURCEURL,Ptrx_ResourceSystem.OSID AS OSID,Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,Ptrx_ResourceSystem.ICON AS ICON, "
                                 + "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,"
                                 + "Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,"
                                 + "Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,"
                                 + "Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 from Ptrx_Resource "
                                 + "left join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
                                 + "inner join Ptrx_ResourceGroupMembers on Ptrx_Resource.RESOURCEID=Ptrx_ResourceGroupMembers.RESOURCEID inner join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID "
                                 + "inner join Ptrx_Owner on Ptrx_Resource.RESOURCEID=Ptrx_Owner.RESOURCEID  left join Ptrx_ResGrpUserGroup ON Ptrx_ResGrpUserGroup.GROUPID IN (${GROUP_ID}) "
                                 + "where Ptrx_ResGrpUserGroup.ACCESSTYPE='complete' AND Ptrx_ResourceGroupMembers.GROUPID IN (${GROUP:GROUP_ID}) AND ${CRITERIA1}";

/**
 * The select list matches mssqlResourceQuery11, but the Ptrx_Owner join is replaced by
 * Ptrx_ResourceUser. Only resources with a Ptrx_ResourceUser row whose ACCESSTYPE is 'complete'
 * are kept. That test is in WHERE on an inner-joined table, so a resource with no such row is
 * dropped. The ${GROUP_ID}, ${KEY} and ${CRITERIA1} rules are the same as in the first template.
 */
public static String mssqlResourceQuery12 =  "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS RESOURCENAME,Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,"
                                 + "Ptrx_Resource.DOMAINNAME AS DOMAINNAME,Ptrx_Resource.IPADDRESS AS IPADDRESS,Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3,"
                                 + "Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2,Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4,"
                                 + "Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7,Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9,"
                                 + "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS UDF_SCHAR1,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS UDF_SCHAR2,"
                                 + "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS UDF_SCHAR3,Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,"
                                 + "Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3,Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4, Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,"
                                 + "Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3,Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4,Ptrx_Resource.DEPARTMENT AS DEPT,Ptrx_Resource.LOCATION AS LOCATION,Ptrx_Resource.RESOURCEURL AS RESOURCEURL,"
                                 + "Ptrx_ResourceSystem.OSID AS OSID,Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,Ptrx_ResourceSystem.ICON AS ICON, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, "
                                 + "Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,"
                                 + "Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,"
                                 + "Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 "
                                 + "from Ptrx_Resource left join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
                                 + "inner join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem "
                                 + "on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID inner join Ptrx_ResourceUser "
                                 + "on Ptrx_Resource.RESOURCEID=Ptrx_ResourceUser.RESOURCEID  left join Ptrx_ResGrpUserGroup ON Ptrx_ResGrpUserGroup.GROUPID IN (${GROUP_ID}) "
                                 + "where  Ptrx_ResGrpUserGroup.ACCESSTYPE='complete' AND Ptrx_ResourceUser.ACCESSTYPE='complete' AND  ${CRITERIA1}";
	/**
	 * Lists resources shared with user groups. Both the direct share and the ${GROUP_ID} rows must
	 * have ACCESSTYPE 'complete'. Placeholders are replaced as text before the query runs. ${KEY}
	 * sits inside a quoted literal as the certificate name. ${GROUP_ID} must be a non-empty
	 * comma-separated list, since IN () does not parse. ${CRITERIA1} must be a complete boolean
	 * expression because it follows AND. ${USER:USER_ID} only fills the USERID column; nothing in
	 * the shown joins ties rows to that user. The join to Ptrx_ResGrpUserGroup has no link to the
	 * other tables. Its WHERE test drops rows with no match, so each resource row repeats once per
	 * qualifying group row: two such rows double the result. DecryptByKeyAutoCert returns NULL
	 * when the certificate cannot open a value, so an encrypted column comes back NULL instead of
	 * raising an error. Resources with no account still appear, with NULL in the A1 to A17 and
	 * PTRX_LNAME columns.
	 */
	public static String mssqlResourceQuery13 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID, " +
	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS RESOURCENAME,Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME,Ptrx_Resource.IPADDRESS AS IPADDRESS," +
	"Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3," +
	"Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2,Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4," +
	"Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7," +
	"Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9," +
	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS UDF_SCHAR1,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS UDF_SCHAR2,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS UDF_SCHAR3," +
	"Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3," +
	"Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4, Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3,Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4," +
	"Ptrx_Resource.DEPARTMENT AS DEPT,Ptrx_Resource.LOCATION AS LOCATION,Ptrx_Resource.RESOURCEURL AS RESOURCEURL," +
	"Ptrx_ResourceSystem.OSID AS OSID,Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,Ptrx_ResourceSystem.ICON AS ICON, " +
	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, "+
	"Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5," +
	"Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10," +
	"Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15," +
	"Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 from Ptrx_UserGroupMembers inner join Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID " +
	"inner join Ptrx_ResUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID inner join Ptrx_Resource on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Resource.RESOURCEID  " +
	"left join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID  left join Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID  left join Ptrx_ResourceSystemMembers ON " +
	"Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID  " +
	"left join Ptrx_ResGrpUserGroup ON Ptrx_ResGrpUserGroup.GROUPID IN (${GROUP_ID}) " +
	"where  Ptrx_ResGrpUserGroup.ACCESSTYPE='complete' AND Ptrx_ResUserGroup.ACCESSTYPE='complete' AND  ${CRITERIA1}";

	/**
	 * Lists resources in resource groups shared directly through Ptrx_ResGrpUser. Only the
	 * ${GROUP_ID} rows are tested for 'complete' access. The text has no user condition, so any
	 * narrowing to one user has to come from ${CRITERIA1}. The same ${GROUP_ID} join repeats rows
	 * here as it does in mssqlResourceQuery13.
	 */
	public static String mssqlResourceQuery14 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID, " +
	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS RESOURCENAME,Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME,Ptrx_Resource.IPADDRESS AS IPADDRESS," +
	"Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3," +
	"Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2,Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4," +
	"Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7," +
	"Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9," +
	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS UDF_SCHAR1,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS UDF_SCHAR2,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS UDF_SCHAR3," +
	"Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3," +
	"Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4, Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3,Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4," +
	"Ptrx_Resource.DEPARTMENT AS DEPT,Ptrx_Resource.LOCATION AS LOCATION,Ptrx_Resource.RESOURCEURL AS RESOURCEURL," +
	"Ptrx_ResourceSystem.OSID AS OSID,Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,Ptrx_ResourceSystem.ICON AS ICON, " +
	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, "+
	"Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5," +
	"Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10," +
	"Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15," +
	"Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 from Ptrx_ResourceGroupMembers inner join Ptrx_ResGrpUser on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResGrpUser.GROUPID " +
	"inner join Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID left join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID  " +
	"left join Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID  left join Ptrx_ResourceSystemMembers ON " +
	"Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID  " +
	"left join Ptrx_ResGrpUserGroup ON Ptrx_ResGrpUserGroup.GROUPID IN (${GROUP_ID}) " +
	"where  Ptrx_ResGrpUserGroup.ACCESSTYPE='complete' AND  ${CRITERIA1}";

	/**
	 * Lists resources in resource groups that are shared with user groups. Ptrx_ResGrpUserGroup is
	 * already inner-joined here, so its second use needs the alias Ptrx_RGUG. SQL Server rejects
	 * the same exposed table name twice in one FROM. Because of this, the ACCESSTYPE test applies
	 * only to the aliased ${GROUP_ID} rows, not to the join that links user groups to resource
	 * groups.
	 */
	public static String mssqlResourceQuery15 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID, " +
	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS RESOURCENAME,Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME,Ptrx_Resource.IPADDRESS AS IPADDRESS," +
	"Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3," +
	"Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2,Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4," +
	"Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7," +
	"Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9," +
	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS UDF_SCHAR1,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS UDF_SCHAR2,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS UDF_SCHAR3," +
	"Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3," +
	"Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4, Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3,Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4," +
	"Ptrx_Resource.DEPARTMENT AS DEPT,Ptrx_Resource.LOCATION AS LOCATION,Ptrx_Resource.RESOURCEURL AS RESOURCEURL," +
	"Ptrx_ResourceSystem.OSID AS OSID,Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,Ptrx_ResourceSystem.ICON AS ICON, " +
	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, "+
	"Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5," +
	"Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10," +
	"Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15," +
	"Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 from Ptrx_UserGroupMembers inner join Ptrx_ResGrpUserGroup " +
	"on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID " +
	"inner join Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID left join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID  left join Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID  " +
	"left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID " +
	"left join Ptrx_ResGrpUserGroup AS Ptrx_RGUG ON Ptrx_RGUG.GROUPID IN (${GROUP_ID}) where  Ptrx_RGUG.ACCESSTYPE='complete' AND  ${CRITERIA1}";

	/**
	 * PostgreSQL form, limited to resources whose Ptrx_Owner row matches ${USER:USER_ID}. The
	 * aliases are double-quoted so they keep the upper case that the MSSQL queries return;
	 * PostgreSQL folds unquoted names to lower case. Unlike the MSSQL queries, this one
	 * inner-joins the operating-system tables, so a resource with no Ptrx_ResourceSystemMembers
	 * row is left out. Encrypted columns are passed through the database function decryptschar
	 * together with ${KEY}.
	 */
	public static String pgsqlResourceQuery1 = "select ${USER:USER_ID} AS \"USERID\", Ptrx_Resource.RESOURCEID AS \"RESOURCEID\", " +
	"decryptschar(Ptrx_Resource.RESOURCENAME,'${KEY}') AS \"RESOURCENAME\",Ptrx_Resource.RESOURCEDESC AS \"RESOURCEDESC\",Ptrx_Resource.DOMAINNAME AS \"DOMAINNAME\",Ptrx_Resource.IPADDRESS AS \"IPADDRESS\"," +
	"Ptrx_Resource.COLUMN_LONG1 AS \"UDF_LONG1\",Ptrx_Resource.COLUMN_LONG2 AS \"UDF_LONG2\",Ptrx_Resource.COLUMN_LONG3 AS \"UDF_LONG3\"," +
	"Ptrx_Resource.COLUMN_LONG4 AS \"UDF_LONG4\",Ptrx_Resource.COLUMN_CHAR1 AS \"UDF_CHAR1\",Ptrx_Resource.COLUMN_CHAR2 AS \"UDF_CHAR2\",Ptrx_Resource.COLUMN_CHAR3 AS \"UDF_CHAR3\",Ptrx_Resource.COLUMN_CHAR4 AS \"UDF_CHAR4\"," +
	"Ptrx_Resource.COLUMN_CHAR5 AS \"UDF_CHAR5\",Ptrx_Resource.COLUMN_CHAR6 AS \"UDF_CHAR6\",Ptrx_Resource.COLUMN_CHAR7 AS \"UDF_CHAR7\"," +
	"Ptrx_Resource.COLUMN_CHAR8 AS \"UDF_CHAR8\",Ptrx_Resource.COLUMN_CHAR9 AS \"UDF_CHAR9\"," +
	"decryptschar(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS \"UDF_SCHAR1\",decryptschar(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS \"UDF_SCHAR2\",decryptschar(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS \"UDF_SCHAR3\"," +
	"Ptrx_Resource.COLUMN_DATE1 AS \"UDF_DATE1\",Ptrx_Resource.COLUMN_DATE2 AS \"UDF_DATE2\",Ptrx_Resource.COLUMN_DATE3 AS \"UDF_DATE3\"," +
	"Ptrx_Resource.COLUMN_DATE4 AS \"UDF_DATE4\", Ptrx_Resource.COLUMN_FILE1 AS \"UDF_FILE1\",Ptrx_Resource.COLUMN_FILE2 AS \"UDF_FILE2\",Ptrx_Resource.COLUMN_FILE3 AS \"UDF_FILE3\",Ptrx_Resource.COLUMN_FILE4 AS \"UDF_FILE4\"," +
	"Ptrx_Resource.DEPARTMENT AS \"DEPT\",Ptrx_Resource.LOCATION AS \"LOCATION\",Ptrx_Resource.RESOURCEURL AS \"RESOURCEURL\"," +
	"Ptrx_ResourceSystem.OSID AS \"OSID\",Ptrx_ResourceSystem.OPERATINGSYSTEM AS \"OPERATINGSYSTEM\",Ptrx_ResourceSystem.ICON AS \"ICON\", decryptschar(Ptrx_Account.LOGINNAME,'${KEY}') AS \"PTRX_LNAME\", "+
	"Ptrx_Account.COLUMN_CHAR1 AS \"A1\",Ptrx_Account.COLUMN_CHAR2 AS \"A2\",Ptrx_Account.COLUMN_CHAR3 AS \"A3\",Ptrx_Account.COLUMN_CHAR4 AS \"A4\",Ptrx_Account.COLUMN_CHAR5 AS \"A5\"," +
	"Ptrx_Account.COLUMN_CHAR6 AS \"A6\",Ptrx_Account.COLUMN_CHAR7 AS \"A7\",Ptrx_Account.COLUMN_CHAR8 AS \"A8\",Ptrx_Account.COLUMN_CHAR9 AS \"A9\",Ptrx_Account.COLUMN_LONG1 AS \"A10\"," +
	"Ptrx_Account.COLUMN_LONG2 AS \"A11\",Ptrx_Account.COLUMN_LONG3 AS \"A12\",Ptrx_Account.COLUMN_LONG4 AS \"A13\",Ptrx_Account.COLUMN_DATE1 AS \"A14\",Ptrx_Account.COLUMN_DATE2 AS \"A15\"," +
	"Ptrx_Account.COLUMN_DATE3 AS \"A16\",Ptrx_Account.COLUMN_DATE4 AS \"A17\" from Ptrx_Resource left join Ptrx_Account " +
	"on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID " +
	"inner join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID " +
	"inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID " +
	"inner join Ptrx_Owner on Ptrx_Resource.RESOURCEID=Ptrx_Owner.RESOURCEID " +
	"where Ptrx_Owner.USERID=${USER:USER_ID}";

	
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

	// Accounts in a resource group owned by the user
	public static String mssqlGroupQuery1="select "+"${USER:USER_ID}"+" AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS "+"NVARCHAR(4000)) AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, Ptrx_Resource.DOMAINNAME AS DOMAINNAME,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS "+"NVARCHAR(4000)) AS PTRX_LNAME, '' AS PTRX_PWD,'${ACCESSTYPE}' AS PTRX_ATYPE,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"+ "ISNULL(Ptrx_AccessedTime.TIMESTAMP,0)"	+" AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"+
	"Ptrx_Resource.LOCATION AS PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,"+
	"Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,"+
	"Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,"+
	"Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"+
	"Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 "+
	",CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS "+"NVARCHAR(4000)) AS C18,"+	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS "+"NVARCHAR(4000)) AS C19,"+"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS "+"NVARCHAR(4000)) AS C20, "+"Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,"+"Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24,"+
	"Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS "+
	"A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS "+
	"A8,Ptrx_Account.COLUMN_CHAR9 AS A9,"+
	"Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS "+
	"A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 "+
	"AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS "+
	"A17 "+",CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS "+"NVARCHAR(4000)) AS A18,"+"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS "+"NVARCHAR(4000)) AS A19,"+"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS "+"NVARCHAR(4000)) AS A20,"+"Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,"+"Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,"+"Ptrx_Password.DESCRIPTION AS PTRX_NOTES "+
	"from Ptrx_Owner inner join Ptrx_Resource on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceGroupMembers on "+
	"Ptrx_Resource.RESOURCEID=Ptrx_ResourceGroupMembers.RESOURCEID inner join Ptrx_ResourceGroup on Ptrx_ResourceGroupMembers.GROUPID="+
	"Ptrx_ResourceGroup.GROUPID inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join"+
	" Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID left join "+
	"Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID left join "+
	"Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID}  where Ptrx_ResourceGroup.USERID="+"${USER:USER_ID}"+" AND Ptrx_ResourceGroup.GROUPID="+"${REQUEST:GROUPID}";


	// Accounts in a resource group shared directly with the user
	public static String mssqlGroupQuery2="select "+"${USER:USER_ID}"+" AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS "+"NVARCHAR(4000)) AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, Ptrx_Resource.DOMAINNAME AS DOMAINNAME,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS "+"NVARCHAR(4000)) AS PTRX_LNAME, '' AS PTRX_PWD,'${ACCESSTYPE}' AS PTRX_ATYPE,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"+ "ISNULL(Ptrx_AccessedTime.TIMESTAMP,0)"	+" AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"+
	"Ptrx_Resource.LOCATION AS PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,"+
	"Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,"+
	"Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,"+
	"Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"+
	"Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 "+
	",CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS "+"NVARCHAR(4000)) AS C18,"+	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS "+"NVARCHAR(4000)) AS C19,"+"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS "+"NVARCHAR(4000)) AS C20, "+"Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,"+"Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24,"+
	"Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS "+
	"A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS "+
	"A8,Ptrx_Account.COLUMN_CHAR9 AS A9,"+
	"Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS "+
	"A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 "+
	"AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS "+
	"A17 "+",CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS "+"NVARCHAR(4000)) AS A18,"+"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS "+"NVARCHAR(4000)) AS A19,"+"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS "+"NVARCHAR(4000)) AS A20,"+"Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,"+"Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,"+"Ptrx_Password.DESCRIPTION AS PTRX_NOTES "+

                                     " from Ptrx_ResourceGroupMembers"+
                                     " inner join Ptrx_ResGrpUser on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResGrpUser.GROUPID"+
                                     " inner join Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID"+
                                     " inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID"+
                                     " left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID"+
	                             " left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "+
                                     " left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID"+
                                     " left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID"+
                                     " left join Ptrx_AccessedTime"+
                                     " on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID"+
                                     " AND Ptrx_AccessedTime.USERID=${USER:USER_ID}"+
                                     " where "+
                                     " Ptrx_ResGrpUser.SHAREDUSERID = ${USER:USER_ID}"+
                                     " AND Ptrx_ResGrpUser.GROUPID="+"${REQUEST:GROUPID}";
	
        // Accounts in a resource group shared with a user group the user belongs to
        public static String mssqlGroupQuery3="select "+"${USER:USER_ID}"+" AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS "+"NVARCHAR(4000)) AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, Ptrx_Resource.DOMAINNAME AS DOMAINNAME,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS "+"NVARCHAR(4000)) AS PTRX_LNAME, '' AS PTRX_PWD,'${ACCESSTYPE}' AS PTRX_ATYPE,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"+ "ISNULL(Ptrx_AccessedTime.TIMESTAMP,0)"	+" AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"+
	"Ptrx_Resource.LOCATION AS PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,"+
	"Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,"+
	"Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,"+
	"Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"+
	"Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 "+
	",CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS "+"NVARCHAR(4000)) AS C18,"+	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS "+"NVARCHAR(4000)) AS C19,"+"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS "+"NVARCHAR(4000)) AS C20, "+"Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,"+"Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24,"+
	"Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS "+
	"A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS "+
	"A8,Ptrx_Account.COLUMN_CHAR9 AS A9,"+
	"Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS "+
	"A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 "+
	"AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS "+
	"A17 "+",CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS "+"NVARCHAR(4000)) AS A18,"+"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS "+"NVARCHAR(4000)) AS A19,"+"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS "+"NVARCHAR(4000)) AS A20,"+"Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,"+"Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,"+"Ptrx_Password.DESCRIPTION AS PTRX_NOTES "+
	
                                     " from Ptrx_UserGroupMembers"+
                                     " inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID"+
                                     " inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID"+
                                     " inner join Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID"+
                                     " inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID"+
                                     " left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID"+
	                             " left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "+
                                     " left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID"+
                                     " left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID"+
                                     " left join Ptrx_AccessedTime"+
                                     " on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID"+
                                      " AND Ptrx_AccessedTime.USERID=${USER:USER_ID}"+
                                     "  where"+
                                     " Ptrx_UserGroupMembers.USERID = ${USER:USER_ID}"+
                                     " AND Ptrx_ResGrpUserGroup.GROUPID="+"${REQUEST:GROUPID}";
	/**
	 * Returns one row per resource and account pair. A resource with no account is still kept, and
	 * its account columns and PTRX_NOTES are null. The inner joins drop any resource that has no
	 * Ptrx_Owner row or no operating system membership, and a resource with two owner rows comes
	 * out twice. Each decryptbykeyautocert call passes NULL as the password, so the private key of
	 * the certificate named by ${KEY} must be protected by the database master key. Each result is
	 * converted to NVARCHAR(4000), so decrypted text holds at most 4000 characters, and a null
	 * encrypted value stays null. The string ends right after the last join condition with no
	 * trailing space, so any clause appended to it needs a leading space.
	 */
	public static String mssqlSuperResourceQuery1 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS RESOURCENAME,Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME,Ptrx_Resource.IPADDRESS AS IPADDRESS,Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3,Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2,Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4,Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7,Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS UDF_SCHAR1,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS UDF_SCHAR2,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS UDF_SCHAR3,Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3,Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4, Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3,Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4,Ptrx_Resource.DEPARTMENT AS DEPT,Ptrx_Resource.LOCATION AS LOCATION,Ptrx_Resource.RESOURCEURL AS RESOURCEURL,Ptrx_ResourceSystem.OSID AS OSID,Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,Ptrx_ResourceSystem.ICON AS ICON,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES  from Ptrx_Resource "
			+ "left join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
			+ "left join Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
			+ "inner join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID "
			+ "inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID "
			+ "inner join Ptrx_Owner on Ptrx_Resource.RESOURCEID=Ptrx_Owner.RESOURCEID";
	/**
	 * Uses the same joins and resource columns as mssqlSuperResourceQuery1, but the account
	 * columns stop at A17. The decrypted account fields A18 to A20, the file fields A21 to A24 and
	 * PTRX_NOTES are not selected, so rows read from this query never carry those columns.
	 */
	public static String mssqlSuperResourceQuery2 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS RESOURCENAME,Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME,Ptrx_Resource.IPADDRESS AS IPADDRESS,Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3,Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2,Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4,Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7,Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS UDF_SCHAR1,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS UDF_SCHAR2,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS UDF_SCHAR3,Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3,Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4, Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3,Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4,Ptrx_Resource.DEPARTMENT AS DEPT,Ptrx_Resource.LOCATION AS LOCATION,Ptrx_Resource.RESOURCEURL AS RESOURCEURL,Ptrx_ResourceSystem.OSID AS OSID,Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,Ptrx_ResourceSystem.ICON AS ICON,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 from Ptrx_Resource "
			+ "left join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
			+ "left join Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
			+ "inner join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID "
			+ "inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID "
			+ "inner join Ptrx_Owner on Ptrx_Resource.RESOURCEID=Ptrx_Owner.RESOURCEID";
	/**
	 * Lists the accounts of the resources in one group, along with the requesting user's last
	 * access time. Ptrx_Account is an inner join here, so a resource with no account yields no
	 * row. The operating system tables are left joins, so a resource without an OS entry still
	 * appears, with a null PTRX_OSTYPE. Keep the USERID test in the ON clause of the
	 * Ptrx_AccessedTime join. In the WHERE clause it would drop every account this user never
	 * opened. Here those rows stay, and ISNULL turns the missing time into 0. PTRX_PWD is always
	 * an empty string and PTRX_ATYPE is always 1, so no password value is read. ${USER:USER_ID}
	 * and ${REQUEST:GROUPID} go into the text without quotes, so they must expand to numbers.
	 */
	public static String mssqlSuperGroupQuery1 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, Ptrx_Resource.DOMAINNAME AS DOMAINNAME,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, '' AS PTRX_PWD,1 AS PTRX_ATYPE,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES "
			+ "from Ptrx_Owner "
			+ "inner join Ptrx_Resource on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID "
			+ "inner join Ptrx_ResourceGroupMembers on Ptrx_Resource.RESOURCEID=Ptrx_ResourceGroupMembers.RESOURCEID "
			+ "inner join Ptrx_ResourceGroup on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResourceGroup.GROUPID "
			+ "inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
			+ "left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
			+ "left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
			+ "left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "
			+ "left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
			+ "left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID "
			+ "AND Ptrx_AccessedTime.USERID=${USER:USER_ID}  where Ptrx_ResourceGroup.GROUPID=${REQUEST:GROUPID}";
    // PostgreSQL specific query part 1a (no WHERE clause)
    public static String pgsqlSuperPasswordQuery1a = "select ${USER:USER_ID} AS \"USERID\", Ptrx_Resource.RESOURCEID AS \"PTRX_RID\",Ptrx_Account.ACCOUNTID AS \"PTRX_AID\",decryptschar(Ptrx_Resource.RESOURCENAME, '${KEY}') AS \"PTRX_RNAME\",Ptrx_Resource.RESOURCEURL AS \"PTRX_RURL\",Ptrx_Resource.RESOURCEDESC AS \"PTRX_DESC\", Ptrx_Resource.DOMAINNAME AS \"DOMAINNAME\",decryptschar(Ptrx_Account.LOGINNAME, '${KEY}') AS \"PTRX_LNAME\", ''::text AS \"PTRX_PWD\",0 AS \"PTRX_ATYPE\",Ptrx_ResourceSystem.OPERATINGSYSTEM AS \"PTRX_OSTYPE\",Ptrx_AccessedTime.TIMESTAMP AS \"PTRX_TIME\",Ptrx_Resource.IPADDRESS AS \"PTRX_DNSN\",Ptrx_Resource.DEPARTMENT AS \"PTRX_DEPT\",Ptrx_Resource.LOCATION AS \"PTRX_LOTN\",Ptrx_Resource.COLUMN_CHAR1 AS \"C1\",Ptrx_Resource.COLUMN_CHAR2 AS \"C2\",Ptrx_Resource.COLUMN_CHAR3 AS \"C3\",Ptrx_Resource.COLUMN_CHAR4 AS \"C4\",Ptrx_Resource.COLUMN_CHAR5 AS \"C5\",Ptrx_Resource.COLUMN_CHAR6 AS \"C6\",Ptrx_Resource.COLUMN_CHAR7 AS \"C7\",Ptrx_Resource.COLUMN_CHAR8 AS \"C8\",Ptrx_Resource.COLUMN_CHAR9 AS \"C9\",Ptrx_Resource.COLUMN_LONG1 AS \"C10\",Ptrx_Resource.COLUMN_LONG2 AS \"C11\",Ptrx_Resource.COLUMN_LONG3 AS \"C12\",Ptrx_Resource.COLUMN_LONG4 AS \"C13\",Ptrx_Resource.COLUMN_DATE1 AS \"C14\",Ptrx_Resource.COLUMN_DATE2 AS \"C15\",Ptrx_Resource.COLUMN_DATE3 AS \"C16\",Ptrx_Resource.COLUMN_DATE4 AS \"C17\",decryptschar(Ptrx_Resource.COLUMN_SCHAR1, '${KEY}') AS \"C18\",decryptschar(Ptrx_Resource.COLUMN_SCHAR2, '${KEY}') AS \"C19\",decryptschar(Ptrx_Resource.COLUMN_SCHAR3, '${KEY}') AS \"C20\", Ptrx_Resource.COLUMN_FILE1 AS \"C21\",Ptrx_Resource.COLUMN_FILE2 AS \"C22\",Ptrx_Resource.COLUMN_FILE3 AS \"C23\",Ptrx_Resource.COLUMN_FILE4 AS \"C24\",Ptrx_Account.COLUMN_CHAR1 AS \"A1\",Ptrx_Account.COLUMN_CHAR2 AS \"A2\",Ptrx_Account.COLUMN_CHAR3 AS \"A3\",Ptrx_Account.COLUMN_CHAR4 AS \"A4\",Ptrx_Account.COLUMN_CHAR5 AS \"A5\",Ptrx_Account.COLUMN_CHAR6 AS \"A6\",Ptrx_Account.COLUMN_CHAR7 AS \"A7\",Ptrx_Account.COLUMN_CHAR8 AS \"A8\",Ptrx_Account.COLUMN_CHAR9 AS \"A9\",Ptrx_Account.COLUMN_LONG1 AS \"A10\",Ptrx_Account.COLUMN_LONG2 AS \"A11\",Ptrx_Account.COLUMN_LONG3 AS \"A12\",Ptrx_Account.COLUMN_LONG4 AS \"A13\",Ptrx_Account.COLUMN_DATE1 AS \"A14\",Ptrx_Account.COLUMN_DATE2 AS \"A15\",Ptrx_Account.COLUMN_DATE3 AS \"A16\",Ptrx_Account.COLUMN_DATE4 AS \"A17\",decryptschar(Ptrx_Account.COLUMN_SCHAR1, '${KEY}') AS \"A18\",decryptschar(Ptrx_Account.COLUMN_SCHAR2, '${KEY}') AS \"A19\",decryptschar(Ptrx_Account.COLUMN_SCHAR3, '${KEY}') AS \"A20\",Ptrx_Account.COLUMN_FILE1 AS \"A21\",Ptrx_Account.COLUMN_FILE2 AS \"A22\",Ptrx_Account.COLUMN_FILE3 AS \"A23\",Ptrx_Account.COLUMN_FILE4 AS \"A24\",Ptrx_Password.DESCRIPTION AS \"PTRX_NOTES\" from Ptrx_Owner inner join Ptrx_Resource on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID}";
    // PostgreSQL specific query part 1 (resources owned by the user)
    public static String pgsqlSuperPasswordQuery1 = "select ${USER:USER_ID} AS \"USERID\", Ptrx_Resource.RESOURCEID AS \"PTRX_RID\",Ptrx_Account.ACCOUNTID AS \"PTRX_AID\",decryptschar(Ptrx_Resource.RESOURCENAME, '${KEY}') AS \"PTRX_RNAME\",Ptrx_Resource.RESOURCEURL AS \"PTRX_RURL\",Ptrx_Resource.RESOURCEDESC AS \"PTRX_DESC\", Ptrx_Resource.DOMAINNAME AS \"DOMAINNAME\",decryptschar(Ptrx_Account.LOGINNAME, '${KEY}') AS \"PTRX_LNAME\", ''::text AS \"PTRX_PWD\",0 AS \"PTRX_ATYPE\",Ptrx_ResourceSystem.OPERATINGSYSTEM AS \"PTRX_OSTYPE\",Ptrx_AccessedTime.TIMESTAMP AS \"PTRX_TIME\",Ptrx_Resource.IPADDRESS AS \"PTRX_DNSN\",Ptrx_Resource.DEPARTMENT AS \"PTRX_DEPT\",Ptrx_Resource.LOCATION AS \"PTRX_LOTN\",Ptrx_Resource.COLUMN_CHAR1 AS \"C1\",Ptrx_Resource.COLUMN_CHAR2 AS \"C2\",Ptrx_Resource.COLUMN_CHAR3 AS \"C3\",Ptrx_Resource.COLUMN_CHAR4 AS \"C4\",Ptrx_Resource.COLUMN_CHAR5 AS \"C5\",Ptrx_Resource.COLUMN_CHAR6 AS \"C6\",Ptrx_Resource.COLUMN_CHAR7 AS \"C7\",Ptrx_Resource.COLUMN_CHAR8 AS \"C8\",Ptrx_Resource.COLUMN_CHAR9 AS \"C9\",Ptrx_Resource.COLUMN_LONG1 AS \"C10\",Ptrx_Resource.COLUMN_LONG2 AS \"C11\",Ptrx_Resource.COLUMN_LONG3 AS \"C12\",Ptrx_Resource.COLUMN_LONG4 AS \"C13\",Ptrx_Resource.COLUMN_DATE1 AS \"C14\",Ptrx_Resource.COLUMN_DATE2 AS \"C15\",Ptrx_Resource.COLUMN_DATE3 AS \"C16\",Ptrx_Resource.COLUMN_DATE4 AS \"C17\",decryptschar(Ptrx_Resource.COLUMN_SCHAR1, '${KEY}') AS \"C18\",decryptschar(Ptrx_Resource.COLUMN_SCHAR2, '${KEY}') AS \"C19\",decryptschar(Ptrx_Resource.COLUMN_SCHAR3, '${KEY}') AS \"C20\", Ptrx_Resource.COLUMN_FILE1 AS \"C21\",Ptrx_Resource.COLUMN_FILE2 AS \"C22\",Ptrx_Resource.COLUMN_FILE3 AS \"C23\",Ptrx_Resource.COLUMN_FILE4 AS \"C24\",Ptrx_Account.COLUMN_CHAR1 AS \"A1\",Ptrx_Account.COLUMN_CHAR2 AS \"A2\",Ptrx_Account.COLUMN_CHAR3 AS \"A3\",Ptrx_Account.COLUMN_CHAR4 AS \"A4\",Ptrx_Account.COLUMN_CHAR5 AS \"A5\",Ptrx_Account.COLUMN_CHAR6 AS \"A6\",Ptrx_Account.COLUMN_CHAR7 AS \"A7\",Ptrx_Account.COLUMN_CHAR8 AS \"A8\",Ptrx_Account.COLUMN_CHAR9 AS \"A9\",Ptrx_Account.COLUMN_LONG1 AS \"A10\",Ptrx_Account.COLUMN_LONG2 AS \"A11\",Ptrx_Account.COLUMN_LONG3 AS \"A12\",Ptrx_Account.COLUMN_LONG4 AS \"A13\",Ptrx_Account.COLUMN_DATE1 AS \"A14\",Ptrx_Account.COLUMN_DATE2 AS \"A15\",Ptrx_Account.COLUMN_DATE3 AS \"A16\",Ptrx_Account.COLUMN_DATE4 AS \"A17\",decryptschar(Ptrx_Account.COLUMN_SCHAR1, '${KEY}') AS \"A18\",decryptschar(Ptrx_Account.COLUMN_SCHAR2, '${KEY}') AS \"A19\",decryptschar(Ptrx_Account.COLUMN_SCHAR3, '${KEY}') AS \"A20\",Ptrx_Account.COLUMN_FILE1 AS \"A21\",Ptrx_Account.COLUMN_FILE2 AS \"A22\",Ptrx_Account.COLUMN_FILE3 AS \"A23\",Ptrx_Account.COLUMN_FILE4 AS \"A24\",Ptrx_Password.DESCRIPTION AS \"PTRX_NOTES\" from Ptrx_Owner inner join Ptrx_Resource on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} where Ptrx_Owner.USERID=${USER:USER_ID}";
    // PostgreSQL specific query part 2 (resources owned by other users)
    public static String pgsqlSuperPasswordQuery2 = "select ${USER:USER_ID} AS \"USERID\", Ptrx_Resource.RESOURCEID AS \"PTRX_RID\",Ptrx_Account.ACCOUNTID AS \"PTRX_AID\",decryptschar(Ptrx_Resource.RESOURCENAME, '${KEY}') AS \"PTRX_RNAME\",Ptrx_Resource.RESOURCEURL AS \"PTRX_RURL\",Ptrx_Resource.RESOURCEDESC AS \"PTRX_DESC\", Ptrx_Resource.DOMAINNAME AS \"DOMAINNAME\",decryptschar(Ptrx_Account.LOGINNAME, '${KEY}') AS \"PTRX_LNAME\", ''::text AS \"PTRX_PWD\",0 AS \"PTRX_ATYPE\",Ptrx_ResourceSystem.OPERATINGSYSTEM AS \"PTRX_OSTYPE\",Ptrx_AccessedTime.TIMESTAMP AS \"PTRX_TIME\",Ptrx_Resource.IPADDRESS AS \"PTRX_DNSN\",Ptrx_Resource.DEPARTMENT AS \"PTRX_DEPT\",Ptrx_Resource.LOCATION AS \"PTRX_LOTN\",Ptrx_Resource.COLUMN_CHAR1 AS \"C1\",Ptrx_Resource.COLUMN_CHAR2 AS \"C2\",Ptrx_Resource.COLUMN_CHAR3 AS \"C3\",Ptrx_Resource.COLUMN_CHAR4 AS \"C4\",Ptrx_Resource.COLUMN_CHAR5 AS \"C5\",Ptrx_Resource.COLUMN_CHAR6 AS \"C6\",Ptrx_Resource.COLUMN_CHAR7 AS \"C7\",Ptrx_Resource.COLUMN_CHAR8 AS \"C8\",Ptrx_Resource.COLUMN_CHAR9 AS \"C9\",Ptrx_Resource.COLUMN_LONG1 AS \"C10\",Ptrx_Resource.COLUMN_LONG2 AS \"C11\",Ptrx_Resource.COLUMN_LONG3 AS \"C12\",Ptrx_Resource.COLUMN_LONG4 AS \"C13\",Ptrx_Resource.COLUMN_DATE1 AS \"C14\",Ptrx_Resource.COLUMN_DATE2 AS \"C15\",Ptrx_Resource.COLUMN_DATE3 AS \"C16\",Ptrx_Resource.COLUMN_DATE4 AS \"C17\",decryptschar(Ptrx_Resource.COLUMN_SCHAR1, '${KEY}') AS \"C18\",decryptschar(Ptrx_Resource.COLUMN_SCHAR2, '${KEY}') AS \"C19\",decryptschar(Ptrx_Resource.COLUMN_SCHAR3, '${KEY}') AS \"C20\", Ptrx_Resource.COLUMN_FILE1 AS \"C21\",Ptrx_Resource.COLUMN_FILE2 AS \"C22\",Ptrx_Resource.COLUMN_FILE3 AS \"C23\",Ptrx_Resource.COLUMN_FILE4 AS \"C24\",Ptrx_Account.COLUMN_CHAR1 AS \"A1\",Ptrx_Account.COLUMN_CHAR2 AS \"A2\",Ptrx_Account.COLUMN_CHAR3 AS \"A3\",Ptrx_Account.COLUMN_CHAR4 AS \"A4\",Ptrx_Account.COLUMN_CHAR5 AS \"A5\",Ptrx_Account.COLUMN_CHAR6 AS \"A6\",Ptrx_Account.COLUMN_CHAR7 AS \"A7\",Ptrx_Account.COLUMN_CHAR8 AS \"A8\",Ptrx_Account.COLUMN_CHAR9 AS \"A9\",Ptrx_Account.COLUMN_LONG1 AS \"A10\",Ptrx_Account.COLUMN_LONG2 AS \"A11\",Ptrx_Account.COLUMN_LONG3 AS \"A12\",Ptrx_Account.COLUMN_LONG4 AS \"A13\",Ptrx_Account.COLUMN_DATE1 AS \"A14\",Ptrx_Account.COLUMN_DATE2 AS \"A15\",Ptrx_Account.COLUMN_DATE3 AS \"A16\",Ptrx_Account.COLUMN_DATE4 AS \"A17\",decryptschar(Ptrx_Account.COLUMN_SCHAR1, '${KEY}') AS \"A18\",decryptschar(Ptrx_Account.COLUMN_SCHAR2, '${KEY}') AS \"A19\",decryptschar(Ptrx_Account.COLUMN_SCHAR3, '${KEY}') AS \"A20\",Ptrx_Account.COLUMN_FILE1 AS \"A21\",Ptrx_Account.COLUMN_FILE2 AS \"A22\",Ptrx_Account.COLUMN_FILE3 AS \"A23\",Ptrx_Account.COLUMN_FILE4 AS \"A24\",Ptrx_Password.DESCRIPTION AS \"PTRX_NOTES\" from Ptrx_Owner inner join Ptrx_Resource on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} where Ptrx_Owner.USERID!=${USER:USER_ID}";

	  /**
	   * Accounts shared with any user group the current user belongs to, via
	   * Ptrx_AccountUserGroup. A user in two groups that both hold the same account gets that
	   * account twice, once per group, each with that group's access type.
	   */
	  public static String mssqlCriteriaQuery18  = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, '' AS PTRX_PWD,PTRX_ATYPE = CASE Ptrx_AccountUserGroup.ACCESSTYPE WHEN 'readonly' THEN 0 WHEN 'readwrite' THEN 2 WHEN 'complete' THEN 1 END,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN," +
	    "Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ," +
	    "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18," +
	    "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19," +
	    "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20," +
	    " Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24," +
	    "Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24" +
	    ",Ptrx_Password.DESCRIPTION AS PTRX_NOTES " +
	    " from Ptrx_UserGroupMembers inner join Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID inner join Ptrx_AccountUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_AccountUserGroup.USERGROUPID inner join Ptrx_Account on Ptrx_AccountUserGroup.ACCOUNTID=Ptrx_Account.ACCOUNTID inner join Ptrx_Resource on Ptrx_Account.RESOURCEID=Ptrx_Resource.RESOURCEID left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join " +
	    " Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID " +
	    " left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} left join Ptrx_ResGrpUserGroup ON Ptrx_ResGrpUserGroup.GROUPID IN (${GROUP_ID}) " +
	    "  where (Ptrx_UserGroupMembers.USERID = ${USER:USER_ID} ) AND ${CRITERIA1}";
	  /**
	   * Accounts shared with the current user directly, via Ptrx_AccountUser, matched on
	   * SHAREDUSERID. The user filter has no group tables, so each account appears once per share
	   * row for this user.
	   */
	  public static String mssqlCriteriaQuery17  = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME,'' AS PTRX_PWD,PTRX_ATYPE = CASE Ptrx_AccountUser.ACCESSTYPE WHEN 'readonly' THEN 0 WHEN 'readwrite' THEN 2 WHEN 'complete' THEN 1 END,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN," +
	    "Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ," +
	    "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18," +
	    "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19," +
	    "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20," +
	    " Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24," +
	    "Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES" +
	    " from Ptrx_AccountUser inner join Ptrx_Account on Ptrx_AccountUser.ACCOUNTID=Ptrx_Account.ACCOUNTID inner join Ptrx_Resource on Ptrx_Account.RESOURCEID=Ptrx_Resource.RESOURCEID left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join " +
	    " Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID " +
	    " left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID}  left join Ptrx_ResGrpUserGroup ON Ptrx_ResGrpUserGroup.GROUPID IN (${GROUP_ID}) " +
	    " where (SHAREDUSERID = ${USER:USER_ID}) AND ${CRITERIA1}";
	  /**
	   * Every account on a resource that is shared with one of the user's groups, via
	   * Ptrx_ResUserGroup. Access type comes from the resource share, not from the account, and
	   * one resource yields a row per account on it. This query joins Ptrx_ResGrpUser, where the
	   * other two join Ptrx_ResGrpUserGroup.
	   */
	  public static String mssqlCriteriaQuery14  = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, '' AS PTRX_PWD,PTRX_ATYPE = CASE Ptrx_ResUserGroup.ACCESSTYPE WHEN 'readonly' THEN 0 WHEN 'readwrite' THEN 2 WHEN 'complete' THEN 1 END,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME ,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN," +
	    "Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ," +
	    "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18," +
	    "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19," +
	    "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20," +
	    " Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24," +
	    "Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24" +
	    ",Ptrx_Password.DESCRIPTION AS PTRX_NOTES" +
	    " from Ptrx_UserGroupMembers inner join Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID inner join Ptrx_ResUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID inner join Ptrx_Resource on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join " +
	    " Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID " +
	    " left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID}  left join Ptrx_ResGrpUser ON Ptrx_ResGrpUser.GROUPID IN (${GROUP_ID}) " +
	    " where ( Ptrx_UserGroupMembers.USERID = ${USER:USER_ID} ) AND ${CRITERIA1}";
    /**
     * Template, not runnable SQL: ${USER:USER_ID}, ${KEY}, ${GROUP_ID} and ${CRITERIA1} must all
     * be replaced first. ${CRITERIA1} follows a bare AND, so it must be a complete boolean
     * condition.
     */
    public static String mssqlCriteriaQuery19="select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,"+
"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"+
"Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME, " +
"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, "+
"'' AS PTRX_PWD,PTRX_ATYPE = CASE Ptrx_ResourceUser.ACCESSTYPE WHEN 'readonly' THEN 0 WHEN 'readwrite' THEN 2 WHEN 'complete' THEN 1 END," +
"Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"+
"ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"+
"Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN," +
//get udf
"Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,"+
"Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"+
"Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ," +
"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, "+
"Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24,"+
// get account UDF fields
"Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,"+
"Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,"+
"Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ," +
"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,"+
"Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,"+
"Ptrx_Password.DESCRIPTION AS PTRX_NOTES "+
"from Ptrx_ResourceUser inner join Ptrx_Resource on Ptrx_ResourceUser.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "+
"left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID " +
" left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID " +
" left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "+
" left join Ptrx_ResGrpUserGroup ON Ptrx_ResGrpUserGroup.GROUPID IN (${GROUP_ID})  "+

"where (Ptrx_ResourceUser.SHAREDUSERID = ${USER:USER_ID} ) AND ${CRITERIA1}";



 /**
  * Same select list as mssqlCriteriaQuery19, but access comes through user-group membership, and
  * PTRX_ATYPE is read from Ptrx_ResUserGroup instead.
  */
 public static String mssqlCriteriaQuery20="select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,"+
"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"+
"Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME, " +
"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, "+
"'' AS PTRX_PWD,PTRX_ATYPE = CASE Ptrx_ResUserGroup.ACCESSTYPE WHEN 'readonly' THEN 0 WHEN 'readwrite' THEN 2 WHEN 'complete' THEN 1 END," +
"Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"+
"ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME ,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"+
"Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN," +
//get UDF
"Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,"+
"Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"+
"Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ," +
"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, "+
"Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24,"+
// get account UDF fields
"Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,"+
"Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,"+
"Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ," +
"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,"+
"Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,"+

"Ptrx_Password.DESCRIPTION AS PTRX_NOTES "+
"from Ptrx_UserGroupMembers inner join Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID inner join Ptrx_ResUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID "+
"inner join Ptrx_Resource on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "+
"left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID " +
" left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID"+
" left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "+
" left join Ptrx_ResGrpUserGroup ON Ptrx_ResGrpUserGroup.GROUPID IN (${GROUP_ID})  "+
"where ( Ptrx_UserGroupMembers.USERID = ${USER:USER_ID} ) AND ${CRITERIA1}";


       /**
        * Lists the resources in a single group, ${GROUP:GROUP_ID}. This is a single value compared
        * with "=", unlike the IN list used by the criteria queries.
        */
       public static String mssqlResourceGroupQuery1 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS RESOURCENAME,"+
                "Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME,Ptrx_Resource.IPADDRESS AS IPADDRESS," +
                //      get udf fields
                "Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3,Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,"+
                "Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2,Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4,Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7,Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9," +
                "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS UDF_SCHAR1,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS UDF_SCHAR2,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS UDF_SCHAR3,Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3,Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4, "+
                "Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3,Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4,"+
                "Ptrx_Resource.DEPARTMENT AS DEPT,Ptrx_Resource.LOCATION AS LOCATION," +
                "Ptrx_Resource.RESOURCEURL AS RESOURCEURL,Ptrx_ResourceSystem.OSID AS OSID,Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,Ptrx_ResourceSystem.ICON AS ICON, "+
                "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, "+

                // get account UDF fields
                "Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,"+
                "Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,"+
                "Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 "+
                "from Ptrx_Resource left join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "+
                "left join Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "+
                "inner join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID "+
                "inner join Ptrx_Owner on Ptrx_Resource.RESOURCEID=Ptrx_Owner.RESOURCEID "+
                 "inner join Ptrx_ResourceGroupMembers on Ptrx_Resource.RESOURCEID=Ptrx_ResourceGroupMembers.RESOURCEID " +
                "where  Ptrx_ResourceGroupMembers.GROUPID=${GROUP:GROUP_ID}";
	/**
	 * The user filter on Ptrx_AccessedTime sits in the join condition, not the where clause, so
	 * accounts this user never opened still come back with a null PTRX_TIME; moving it to the
	 * where clause would drop them.
	 */
	public static String pgsqlRecentPasswords = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS \"PTRX_RID\",Ptrx_Account.ACCOUNTID AS \"PTRX_AID\",decryptschar(Ptrx_Resource.RESOURCENAME,'${KEY}') AS \"PTRX_RNAME\",Ptrx_Resource.RESOURCEURL AS \"PTRX_RURL\",Ptrx_Resource.RESOURCEDESC AS \"PTRX_DESC\", Ptrx_Resource.DOMAINNAME AS \"DOMAINNAME\",decryptschar(Ptrx_Account.LOGINNAME,'${KEY}') AS \"PTRX_LNAME\", '' AS \"PTRX_PWD\",1 AS \"PTRX_ATYPE\",Ptrx_ResourceSystem.OPERATINGSYSTEM AS \"PTRX_OSTYPE\",Ptrx_AccessedTime.TIMESTAMP AS \"PTRX_TIME\",Ptrx_Resource.IPADDRESS AS \"PTRX_DNSN\",Ptrx_Resource.DEPARTMENT AS \"PTRX_DEPT\",Ptrx_Resource.LOCATION AS \"PTRX_LOTN\",Ptrx_Resource.COLUMN_CHAR1 AS \"C1\",Ptrx_Resource.COLUMN_CHAR2 AS \"C2\",Ptrx_Resource.COLUMN_CHAR3 AS \"C3\",Ptrx_Resource.COLUMN_CHAR4 AS \"C4\",Ptrx_Resource.COLUMN_CHAR5 AS \"C5\",Ptrx_Resource.COLUMN_CHAR6 AS \"C6\",Ptrx_Resource.COLUMN_CHAR7 AS \"C7\",Ptrx_Resource.COLUMN_CHAR8 AS \"C8\",Ptrx_Resource.COLUMN_CHAR9 AS \"C9\",Ptrx_Resource.COLUMN_LONG1 AS \"C10\",Ptrx_Resource.COLUMN_LONG2 AS \"C11\",Ptrx_Resource.COLUMN_LONG3 AS \"C12\",Ptrx_Resource.COLUMN_LONG4 AS \"C13\",Ptrx_Resource.COLUMN_DATE1 AS \"C14\",Ptrx_Resource.COLUMN_DATE2 AS \"C15\",Ptrx_Resource.COLUMN_DATE3 AS \"C16\",Ptrx_Resource.COLUMN_DATE4 AS \"C17\",decryptschar(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS \"C18\",decryptschar(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS \"C19\",decryptschar(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS \"C20\", Ptrx_Resource.COLUMN_FILE1 AS \"C21\",Ptrx_Resource.COLUMN_FILE2 AS \"C22\",Ptrx_Resource.COLUMN_FILE3 AS \"C23\",Ptrx_Resource.COLUMN_FILE4 AS \"C24\",Ptrx_Account.COLUMN_CHAR1 AS \"A1\",Ptrx_Account.COLUMN_CHAR2 AS \"A2\",Ptrx_Account.COLUMN_CHAR3 AS \"A3\",Ptrx_Account.COLUMN_CHAR4 AS \"A4\",Ptrx_Account.COLUMN_CHAR5 AS \"A5\",Ptrx_Account.COLUMN_CHAR6 AS \"A6\",Ptrx_Account.COLUMN_CHAR7 AS \"A7\",Ptrx_Account.COLUMN_CHAR8 AS \"A8\",Ptrx_Account.COLUMN_CHAR9 AS \"A9\",Ptrx_Account.COLUMN_LONG1 AS \"A10\",Ptrx_Account.COLUMN_LONG2 AS \"A11\",Ptrx_Account.COLUMN_LONG3 AS \"A12\",Ptrx_Account.COLUMN_LONG4 AS \"A13\",Ptrx_Account.COLUMN_DATE1 AS \"A14\",Ptrx_Account.COLUMN_DATE2 AS \"A15\",Ptrx_Account.COLUMN_DATE3 AS \"A16\",Ptrx_Account.COLUMN_DATE4 AS \"A17\",decryptschar(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS \"A18\",decryptschar(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS \"A19\",decryptschar(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS \"A20\",Ptrx_Account.COLUMN_FILE1 AS \"A21\",Ptrx_Account.COLUMN_FILE2 AS \"A22\",Ptrx_Account.COLUMN_FILE3 AS \"A23\",Ptrx_Account.COLUMN_FILE4 AS \"A24\",Ptrx_Password.DESCRIPTION AS \"PTRX_NOTES\" from Ptrx_Resource inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID inner join Ptrx_RecentPasswords on Ptrx_Account.ACCOUNTID=Ptrx_RecentPasswords.ACCOUNTID left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} where Ptrx_RecentPasswords.USERID=${USER:USER_ID}";
    /**
     * The SQL Server form has no double quotes around aliases, and ISNULL turns a missing access
     * time into 0 where the PostgreSQL query returns null.
     */
    public static String mssqlFavouritePasswords = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, Ptrx_Resource.DOMAINNAME AS DOMAINNAME,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, '' AS PTRX_PWD, 1 AS PTRX_ATYPE,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES from Ptrx_Resource  inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID inner join Ptrx_FavouritePasswords on Ptrx_Account.ACCOUNTID=Ptrx_FavouritePasswords.ACCOUNTID left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} where Ptrx_FavouritePasswords.USERID=${USER:USER_ID}";
    /**
     * This reads Ptrx_RecentPasswords like the recent-password query and adds a ${RESOURCEID}
     * filter, so it also needs that placeholder filled, and it returns only that one resource's
     * accounts.
     */
    public static String mssqlRecentAutoLogons = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, Ptrx_Resource.DOMAINNAME AS DOMAINNAME,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, '' AS PTRX_PWD,1 AS PTRX_ATYPE,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES from Ptrx_Resource inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID inner join Ptrx_RecentPasswords on Ptrx_Account.ACCOUNTID=Ptrx_RecentPasswords.ACCOUNTID left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} where Ptrx_RecentPasswords.USERID=${USER:USER_ID} AND Ptrx_Resource.RESOURCEID=${RESOURCEID}";

    // PgSQL SQL Query - Recent AutoLogon
    public static String pgsqlRecentAutoLogons = 
        "select ${USER:USER_ID} AS USERID, "+
        "Ptrx_Resource.RESOURCEID "+
        "AS \"PTRX_RID\",Ptrx_Account.ACCOUNTID "+
        "AS \"PTRX_AID\",decryptschar(Ptrx_Resource.RESOURCENAME,'${KEY}') AS \"PTRX_RNAME\",Ptrx_Resource.RESOURCEURL "+
        "AS \"PTRX_RURL\",Ptrx_Resource.RESOURCEDESC "+
        "AS \"PTRX_DESC\",Ptrx_Resource.DOMAINNAME AS \"DOMAINNAME\",decryptschar(Ptrx_Account.LOGINNAME,'${KEY}') "+
        "AS \"PTRX_LNAME\", '' AS \"PTRX_PWD\", 1 AS \"PTRX_ATYPE\",Ptrx_ResourceSystem.OPERATINGSYSTEM "+
        "AS \"PTRX_OSTYPE\",Ptrx_AccessedTime.TIMESTAMP AS \"PTRX_TIME\",Ptrx_Resource.IPADDRESS "+
        "AS \"PTRX_DNSN\",Ptrx_Resource.DEPARTMENT AS \"PTRX_DEPT\",Ptrx_Resource.LOCATION "+
        "AS \"PTRX_LOTN\",Ptrx_Resource.COLUMN_CHAR1 AS \"C1\",Ptrx_Resource.COLUMN_CHAR2 "+
        "AS \"C2\",Ptrx_Resource.COLUMN_CHAR3 AS \"C3\",Ptrx_Resource.COLUMN_CHAR4 "+
        "AS \"C4\",Ptrx_Resource.COLUMN_CHAR5 AS \"C5\",Ptrx_Resource.COLUMN_CHAR6 "+
        "AS \"C6\",Ptrx_Resource.COLUMN_CHAR7 AS \"C7\",Ptrx_Resource.COLUMN_CHAR8 "+
        "AS \"C8\",Ptrx_Resource.COLUMN_CHAR9 AS \"C9\",Ptrx_Resource.COLUMN_LONG1 "+
        "AS \"C10\",Ptrx_Resource.COLUMN_LONG2 AS \"C11\",Ptrx_Resource.COLUMN_LONG3 "+
        "AS \"C12\",Ptrx_Resource.COLUMN_LONG4 AS \"C13\",Ptrx_Resource.COLUMN_DATE1 "+
        "AS \"C14\",Ptrx_Resource.COLUMN_DATE2 AS \"C15\",Ptrx_Resource.COLUMN_DATE3 "+
        "AS \"C16\",Ptrx_Resource.COLUMN_DATE4 AS \"C17\",decryptschar(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') "+
        "AS \"C18\",decryptschar(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS \"C19\",decryptschar(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') "+
        "AS \"C20\", Ptrx_Resource.COLUMN_FILE1 AS \"C21\",Ptrx_Resource.COLUMN_FILE2 "+
        "AS \"C22\",Ptrx_Resource.COLUMN_FILE3 AS \"C23\",Ptrx_Resource.COLUMN_FILE4 "+
        "AS \"C24\",Ptrx_Account.COLUMN_CHAR1 AS \"A1\",Ptrx_Account.COLUMN_CHAR2 "+
        "AS \"A2\",Ptrx_Account.COLUMN_CHAR3 AS \"A3\",Ptrx_Account.COLUMN_CHAR4 "+
        "AS \"A4\",Ptrx_Account.COLUMN_CHAR5 AS \"A5\",Ptrx_Account.COLUMN_CHAR6 "+
        "AS \"A6\",Ptrx_Account.COLUMN_CHAR7 AS \"A7\",Ptrx_Account.COLUMN_CHAR8 "+
        "AS \"A8\",Ptrx_Account.COLUMN_CHAR9 AS \"A9\",Ptrx_Account.COLUMN_LONG1 "+
        "AS \"A10\",Ptrx_Account.COLUMN_LONG2 AS \"A11\",Ptrx_Account.COLUMN_LONG3 "+
        "AS \"A12\",Ptrx_Account.COLUMN_LONG4 AS \"A13\",Ptrx_Account.COLUMN_DATE1 "+
        "AS \"A14\",Ptrx_Account.COLUMN_DATE2 AS \"A15\",Ptrx_Account.COLUMN_DATE3 "+
        "AS \"A16\",Ptrx_Account.COLUMN_DATE4 AS \"A17\",decryptschar(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') "+
        "AS \"A18\",decryptschar(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS \"A19\",decryptschar(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') "+
        "AS \"A20\",Ptrx_Account.COLUMN_FILE1 AS \"A21\",Ptrx_Account.COLUMN_FILE2 "+
        "AS \"A22\",Ptrx_Account.COLUMN_FILE3 AS \"A23\",Ptrx_Account.COLUMN_FILE4 "+
        "AS \"A24\",Ptrx_Password.DESCRIPTION AS \"PTRX_NOTES\" from Ptrx_Resource "+
        "inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "+
        "inner join Ptrx_RecentPasswords on Ptrx_Account.ACCOUNTID=Ptrx_RecentPasswords.ACCOUNTID "+
        "left join Ptrx_PassBasedAuthen "+
        "on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "+
        "left join  Ptrx_Password on "+
        "Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "+
        "left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "+
        "left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "+
        "left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID "+
        "AND Ptrx_AccessedTime.USERID=${USER:USER_ID} where Ptrx_RecentPasswords.USERID=${USER:USER_ID} "+
        "AND Ptrx_Resource.RESOURCEID=${RESOURCEID}";
     
    // MsSQL SQL Query - Favourite AutoLogon
    public static String mssqlFavouriteAutoLogons = 
        "select ${USER:USER_ID} AS USERID, "+
        "Ptrx_Resource.RESOURCEID AS PTRX_RID,"+
        "Ptrx_Account.ACCOUNTID AS PTRX_AID,"+
        "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"+
        "Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"+
        "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "+
        "Ptrx_Resource.DOMAINNAME AS DOMAINNAME,"+
        "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, "+
        "'' AS PTRX_PWD, 1 AS PTRX_ATYPE,"+
        "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"+
        "ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME,"+
        "Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"+
        "Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"+
        "Ptrx_Resource.LOCATION AS PTRX_LOTN,"+
        "Ptrx_Resource.COLUMN_CHAR1 AS C1,"+
        "Ptrx_Resource.COLUMN_CHAR2 AS C2,"+
        "Ptrx_Resource.COLUMN_CHAR3 AS C3,"+
        "Ptrx_Resource.COLUMN_CHAR4 AS C4,"+
        "Ptrx_Resource.COLUMN_CHAR5 AS C5,"+
        "Ptrx_Resource.COLUMN_CHAR6 AS C6,"+
        "Ptrx_Resource.COLUMN_CHAR7 AS C7,"+
        "Ptrx_Resource.COLUMN_CHAR8 AS C8,"+
        "Ptrx_Resource.COLUMN_CHAR9 AS C9,"+
        "Ptrx_Resource.COLUMN_LONG1 AS C10,"+
        "Ptrx_Resource.COLUMN_LONG2 AS C11,"+
        "Ptrx_Resource.COLUMN_LONG3 AS C12,"+
        "Ptrx_Resource.COLUMN_LONG4 AS C13,"+
        "Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,"+
        "Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ,"+
        "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),"+
        "NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"+
        "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"+
        "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),"+
        "NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, "+
        "Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,"+
        "Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24,"+
        "Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,"+
        "Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,"+
        "Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,"+
        "Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,"+
        "Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,"+
        "Ptrx_Account.COLUMN_LONG2 AS A11,"+
        "Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,"+
        "Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,"+
        "Ptrx_Account.COLUMN_DATE4 AS A17 ,"+
        "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),"+
        "NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,"+
        "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),"+
        "NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,"+
        "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,"+
        "Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,"+
        "Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,"+
        "Ptrx_Password.DESCRIPTION AS PTRX_NOTES "+
        "from Ptrx_Resource  "+
        "inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "+
        "inner join Ptrx_FavouritePasswords on Ptrx_Account.ACCOUNTID=Ptrx_FavouritePasswords.ACCOUNTID "+
        "left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "+
        "left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "+
        "left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "+
        "left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "+
        "left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID "+
        "AND Ptrx_AccessedTime.USERID=${USER:USER_ID} where Ptrx_FavouritePasswords.USERID=${USER:USER_ID} "+
        "AND Ptrx_Resource.RESOURCEID=${RESOURCEID}";

    // PgSQL SQL Query - Favourite AutoLogon Passwords
    public static String pgsqlFavouriteAutoLogonPasswords = 
        "select ${USER:USER_ID} AS USERID, "+
        "Ptrx_Resource.RESOURCEID AS \"PTRX_RID\","+
        "Ptrx_Account.ACCOUNTID AS \"PTRX_AID\","+
        "decryptschar(Ptrx_Resource.RESOURCENAME,'${KEY}') AS \"PTRX_RNAME\","+
        "Ptrx_Resource.RESOURCEURL AS \"PTRX_RURL\","+
        "Ptrx_Resource.RESOURCEDESC AS \"PTRX_DESC\","+
        "Ptrx_Resource.DOMAINNAME AS \"DOMAINNAME\","+
        "decryptschar(Ptrx_Account.LOGINNAME,'${KEY}') AS \"PTRX_LNAME\", "+
        "'' AS \"PTRX_PWD\", 1 AS \"PTRX_ATYPE\","+
        "Ptrx_ResourceSystem.OPERATINGSYSTEM AS \"PTRX_OSTYPE\","+
        "Ptrx_AccessedTime.TIMESTAMP AS \"PTRX_TIME\","+
        "Ptrx_Resource.IPADDRESS AS \"PTRX_DNSN\","+
        "Ptrx_Resource.DEPARTMENT AS \"PTRX_DEPT\","+
        "Ptrx_Resource.LOCATION AS \"PTRX_LOTN\","+
        "Ptrx_Resource.COLUMN_CHAR1 AS \"C1\","+
        "Ptrx_Resource.COLUMN_CHAR2 AS \"C2\"," +
        "Ptrx_Resource.COLUMN_CHAR3 AS \"C3\","+
        "Ptrx_Resource.COLUMN_CHAR4 AS \"C4\","+
        "Ptrx_Resource.COLUMN_CHAR5 AS \"C5\","+
        "Ptrx_Resource.COLUMN_CHAR6 AS \"C6\","+
        "Ptrx_Resource.COLUMN_CHAR7 AS \"C7\","+
        "Ptrx_Resource.COLUMN_CHAR8 AS \"C8\","+
        "Ptrx_Resource.COLUMN_CHAR9 AS \"C9\","+
        "Ptrx_Resource.COLUMN_LONG1 AS \"C10\","+
        "Ptrx_Resource.COLUMN_LONG2 AS \"C11\","+
        "Ptrx_Resource.COLUMN_LONG3 AS \"C12\","+
        "Ptrx_Resource.COLUMN_LONG4 AS \"C13\","+
        "Ptrx_Resource.COLUMN_DATE1 AS \"C14\","+
        "Ptrx_Resource.COLUMN_DATE2 AS \"C15\","+
        "Ptrx_Resource.COLUMN_DATE3 AS \"C16\","+
        "Ptrx_Resource.COLUMN_DATE4 AS \"C17\","+
        "decryptschar(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS \"C18\","+
        "decryptschar(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS \"C19\","+
        "decryptschar(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS \"C20\", "+
        "Ptrx_Resource.COLUMN_FILE1 AS \"C21\","+
        "Ptrx_Resource.COLUMN_FILE2 AS \"C22\","+
        "Ptrx_Resource.COLUMN_FILE3 AS \"C23\","+
        "Ptrx_Resource.COLUMN_FILE4 AS \"C24\","+
        "Ptrx_Account.COLUMN_CHAR1 AS \"A1\","+
        "Ptrx_Account.COLUMN_CHAR2 AS \"A2\","+
        "Ptrx_Account.COLUMN_CHAR3 AS \"A3\","+
        "Ptrx_Account.COLUMN_CHAR4 AS \"A4\","+
        "Ptrx_Account.COLUMN_CHAR5 AS \"A5\","+
        "Ptrx_Account.COLUMN_CHAR6 AS \"A6\","+
        "Ptrx_Account.COLUMN_CHAR7 AS \"A7\","+
        "Ptrx_Account.COLUMN_CHAR8 AS \"A8\","+
        "Ptrx_Account.COLUMN_CHAR9 AS \"A9\","+
        "Ptrx_Account.COLUMN_LONG1 AS \"A10\","+
        "Ptrx_Account.COLUMN_LONG2 AS \"A11\","+
        "Ptrx_Account.COLUMN_LONG3 AS \"A12\","+
        "Ptrx_Account.COLUMN_LONG4 AS \"A13\","+
        "Ptrx_Account.COLUMN_DATE1 AS \"A14\","+
        "Ptrx_Account.COLUMN_DATE2 AS \"A15\","+
        "Ptrx_Account.COLUMN_DATE3 AS \"A16\","+
        "Ptrx_Account.COLUMN_DATE4 AS \"A17\","+
        "decryptschar(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS \"A18\","+
        "decryptschar(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS \"A19\","+
        "decryptschar(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS \"A20\","+
        "Ptrx_Account.COLUMN_FILE1 AS \"A21\","+
        "Ptrx_Account.COLUMN_FILE2 AS \"A22\","+
        "Ptrx_Account.COLUMN_FILE3 AS \"A23\","+
        "Ptrx_Account.COLUMN_FILE4 AS \"A24\","+
        "Ptrx_Password.DESCRIPTION AS \"PTRX_NOTES\" "+ 
        "from Ptrx_Resource  "+
        "inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "+
        "inner join Ptrx_FavouritePasswords on Ptrx_Account.ACCOUNTID=Ptrx_FavouritePasswords.ACCOUNTID "+
        "left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID " +
        "left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "+
        "left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "+
        "left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "+
        "left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID "+
        "AND Ptrx_AccessedTime.USERID=${USER:USER_ID} where Ptrx_FavouritePasswords.USERID=${USER:USER_ID} "+
        "AND Ptrx_Resource.RESOURCEID=${RESOURCEID}";


	/**
	 * Favourites of one user, listed with a blank password and PTRX_ATYPE 1. The aliases are
	 * double-quoted because PostgreSQL folds unquoted names to lower case. Without the quotes,
	 * readers looking up "PTRX_RID" or "C18" would not find the columns. The user filter for
	 * Ptrx_AccessedTime sits in the ON clause so that favourites never opened still appear. Unlike
	 * the SQL Server queries, their PTRX_TIME is NULL rather than 0. ${USER:USER_ID} is compared
	 * with "=", so it must be a single id. The same goes for ${KEY}, which is placed inside quotes
	 * and passed to decryptschar for every encrypted column.
	 */
	public static String pgsqlFavAutoLogons = "select distinct ${USER:USER_ID} AS USERID, "+
												"Ptrx_Resource.RESOURCEID AS \"PTRX_RID\","+
												"Ptrx_Account.ACCOUNTID AS \"PTRX_AID\","+
												"decryptschar(Ptrx_Resource.RESOURCENAME,'${KEY}') AS \"PTRX_RNAME\","+
												"Ptrx_Resource.RESOURCEURL AS \"PTRX_RURL\","+
												"Ptrx_Resource.RESOURCEDESC AS \"PTRX_DESC\","+
												"Ptrx_Resource.DOMAINNAME AS \"DOMAINNAME\","+
												"decryptschar(Ptrx_Account.LOGINNAME,'${KEY}') AS \"PTRX_LNAME\", '' AS \"PTRX_PWD\", "+
												"1 AS \"PTRX_ATYPE\","+
												"Ptrx_ResourceSystem.OPERATINGSYSTEM AS \"PTRX_OSTYPE\","+
												"Ptrx_AccessedTime.TIMESTAMP AS \"PTRX_TIME\","+
												"Ptrx_Resource.IPADDRESS AS \"PTRX_DNSN\","+
												"Ptrx_Resource.DEPARTMENT AS \"PTRX_DEPT\","+
												"Ptrx_Resource.LOCATION AS \"PTRX_LOTN\","+
												"Ptrx_Resource.COLUMN_CHAR1 AS \"C1\","+
												"Ptrx_Resource.COLUMN_CHAR2 AS \"C2\","+
												"Ptrx_Resource.COLUMN_CHAR3 AS \"C3\","+
												"Ptrx_Resource.COLUMN_CHAR4 AS \"C4\","+
												"Ptrx_Resource.COLUMN_CHAR5 AS \"C5\","+
												"Ptrx_Resource.COLUMN_CHAR6 AS \"C6\","+
												"Ptrx_Resource.COLUMN_CHAR7 AS \"C7\","+
												"Ptrx_Resource.COLUMN_CHAR8 AS \"C8\","+
												"Ptrx_Resource.COLUMN_CHAR9 AS \"C9\","+
												"Ptrx_Resource.COLUMN_LONG1 AS \"C10\","+
												"Ptrx_Resource.COLUMN_LONG2 AS \"C11\","+
												"Ptrx_Resource.COLUMN_LONG3 AS \"C12\","+
												"Ptrx_Resource.COLUMN_LONG4 AS \"C13\","+
												"Ptrx_Resource.COLUMN_DATE1 AS \"C14\","+
												"Ptrx_Resource.COLUMN_DATE2 AS \"C15\","+
												"Ptrx_Resource.COLUMN_DATE3 AS \"C16\","+
												"Ptrx_Resource.COLUMN_DATE4 AS \"C17\","+
												"decryptschar(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS \"C18\","+
												"decryptschar(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS \"C19\","+
												"decryptschar(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS \"C20\", "+
												"Ptrx_Resource.COLUMN_FILE1 AS \"C21\","+
												"Ptrx_Resource.COLUMN_FILE2 AS \"C22\","+
												"Ptrx_Resource.COLUMN_FILE3 AS \"C23\","+
												"Ptrx_Resource.COLUMN_FILE4 AS \"C24\","+
												"Ptrx_Account.COLUMN_CHAR1 AS \"A1\","+
												"Ptrx_Account.COLUMN_CHAR2 AS \"A2\","+
												"Ptrx_Account.COLUMN_CHAR3 AS \"A3\","+
												"Ptrx_Account.COLUMN_CHAR4 AS \"A4\","+
												"Ptrx_Account.COLUMN_CHAR5 AS \"A5\","+
												"Ptrx_Account.COLUMN_CHAR6 AS \"A6\","+
												"Ptrx_Account.COLUMN_CHAR7 AS \"A7\","+
												"Ptrx_Account.COLUMN_CHAR8 AS \"A8\","+
												"Ptrx_Account.COLUMN_CHAR9 AS \"A9\","+
												"Ptrx_Account.COLUMN_LONG1 AS \"A10\","+
												"Ptrx_Account.COLUMN_LONG2 AS \"A11\","+
												"Ptrx_Account.COLUMN_LONG3 AS \"A12\","+
												"Ptrx_Account.COLUMN_LONG4 AS \"A13\","+
												"Ptrx_Account.COLUMN_DATE1 AS \"A14\","+
												"Ptrx_Account.COLUMN_DATE2 AS \"A15\","+
												"Ptrx_Account.COLUMN_DATE3 AS \"A16\","+
												"Ptrx_Account.COLUMN_DATE4 AS \"A17\","+
												"decryptschar(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS \"A18\","+
												"decryptschar(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS \"A19\","+
												"decryptschar(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS \"A20\","+
												"Ptrx_Account.COLUMN_FILE1 AS \"A21\","+
												"Ptrx_Account.COLUMN_FILE2 AS \"A22\","+
												"Ptrx_Account.COLUMN_FILE3 AS \"A23\","+
												"Ptrx_Account.COLUMN_FILE4 AS \"A24\","+
												"Ptrx_Password.DESCRIPTION AS \"PTRX_NOTES\" "+
												"from Ptrx_Resource  inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "+
												"inner join Ptrx_FavouritePasswords on Ptrx_Account.ACCOUNTID=Ptrx_FavouritePasswords.ACCOUNTID "+
												"left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "+
												"left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "+
												"left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "+
												"left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "+
												"left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID "+
												"AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "+
												"where Ptrx_FavouritePasswords.USERID=${USER:USER_ID}";






     /**
      * The group ids are written inside "IN (...)", so ${GROUP:GROUP_ID} must be a bare comma list
      * such as "4,9". Without DISTINCT, an account appears once for each matching row in
      * Ptrx_Owner and in Ptrx_ResourceGroupMembers. For example, a resource with two owners that
      * sits in both groups 4 and 9 yields four rows per account. USERID is the requesting user,
      * not the owner, and the password is left blank. The user filter sits in the ON clause of the
      * Ptrx_AccessedTime join, which keeps accounts with no access record. If it were moved to
      * WHERE, those accounts would drop out. ISNULL then turns their missing time into 0. Each
      * encrypted column is decrypted with the certificate named by ${KEY} and converted to
      * NVARCHAR(4000). A value that cannot be decrypted comes back NULL.
      */
     public static String mssqlPasswordGroupQuery1 = "select ${USER:USER_ID} AS USERID, "+
							"Ptrx_Resource.RESOURCEID AS PTRX_RID,"+
							"Ptrx_Account.ACCOUNTID AS PTRX_AID,"+
							"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"+
							"Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"+
							"Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "+
							"Ptrx_Resource.DOMAINNAME AS DOMAINNAME,"+
							"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, "+
							"'' AS PTRX_PWD,"+
							"1 AS PTRX_ATYPE,"+
							"Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"+
							"ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME,"+
							"Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"+
							"Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"+
							"Ptrx_Resource.LOCATION AS PTRX_LOTN,"+
							"Ptrx_Resource.COLUMN_CHAR1 AS C1,"+
							"Ptrx_Resource.COLUMN_CHAR2 AS C2,"+
							"Ptrx_Resource.COLUMN_CHAR3 AS C3,"+
							"Ptrx_Resource.COLUMN_CHAR4 AS C4,"+
							"Ptrx_Resource.COLUMN_CHAR5 AS C5,"+
							"Ptrx_Resource.COLUMN_CHAR6 AS C6,"+
							"Ptrx_Resource.COLUMN_CHAR7 AS C7,"+
							"Ptrx_Resource.COLUMN_CHAR8 AS C8,"+
							"Ptrx_Resource.COLUMN_CHAR9 AS C9,"+
							"Ptrx_Resource.COLUMN_LONG1 AS C10,"+
							"Ptrx_Resource.COLUMN_LONG2 AS C11,"+
							"Ptrx_Resource.COLUMN_LONG3 AS C12,"+
							"Ptrx_Resource.COLUMN_LONG4 AS C13,"+
							"Ptrx_Resource.COLUMN_DATE1 AS C14,"+
							"Ptrx_Resource.COLUMN_DATE2 AS C15,"+
							"Ptrx_Resource.COLUMN_DATE3 AS C16,"+
							"Ptrx_Resource.COLUMN_DATE4 AS C17 ,"+
							"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"+
							"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"+
							"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, "+
							"Ptrx_Resource.COLUMN_FILE1 AS C21,"+
							"Ptrx_Resource.COLUMN_FILE2 AS C22,"+
							"Ptrx_Resource.COLUMN_FILE3 AS C23,"+
							"Ptrx_Resource.COLUMN_FILE4 AS C24,"+
							"Ptrx_Account.COLUMN_CHAR1 AS A1,"+
							"Ptrx_Account.COLUMN_CHAR2 AS A2,"+
							"Ptrx_Account.COLUMN_CHAR3 AS A3,"+
							"Ptrx_Account.COLUMN_CHAR4 AS A4,"+
							"Ptrx_Account.COLUMN_CHAR5 AS A5,"+
							"Ptrx_Account.COLUMN_CHAR6 AS A6,"+
							"Ptrx_Account.COLUMN_CHAR7 AS A7,"+
							"Ptrx_Account.COLUMN_CHAR8 AS A8,"+
							"Ptrx_Account.COLUMN_CHAR9 AS A9,"+
							"Ptrx_Account.COLUMN_LONG1 AS A10,"+
							"Ptrx_Account.COLUMN_LONG2 AS A11,"+
							"Ptrx_Account.COLUMN_LONG3 AS A12,"+
							"Ptrx_Account.COLUMN_LONG4 AS A13,"+
							"Ptrx_Account.COLUMN_DATE1 AS A14,"+
							"Ptrx_Account.COLUMN_DATE2 AS A15,"+
							"Ptrx_Account.COLUMN_DATE3 AS A16,"+
							"Ptrx_Account.COLUMN_DATE4 AS A17 ,"+
							"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,"+
							"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,"+
							"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,"+
							"Ptrx_Account.COLUMN_FILE1 AS A21,"+
							"Ptrx_Account.COLUMN_FILE2 AS A22,"+
							"Ptrx_Account.COLUMN_FILE3 AS A23,"+
							"Ptrx_Account.COLUMN_FILE4 AS A24,"+
							"Ptrx_Password.DESCRIPTION AS PTRX_NOTES "+
							"from Ptrx_Owner "+
							"inner join Ptrx_Resource on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID "+
							"inner join Ptrx_ResourceGroupMembers on Ptrx_Resource.RESOURCEID=Ptrx_ResourceGroupMembers.RESOURCEID "+
							"inner join Ptrx_ResourceGroup on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResourceGroup.GROUPID "+
							"inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "+
							"left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "+
							"left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "+
							"left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "+
							"left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "+
							"left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND "+
							"Ptrx_AccessedTime.USERID=${USER:USER_ID}  "+
							"where Ptrx_ResourceGroup.GROUPID IN (${GROUP:GROUP_ID})";


         /**
          * The user list here is not wrapped in brackets, so the value substituted for
          * ${USER:USER_ID} must carry its own, as in "(3,7)". A bare "3,7" gives invalid SQL.
          * USERID is read from Ptrx_Owner, so an account owned by both users 3 and 7 comes back
          * twice, once for each owner. The access-time join uses the same list, so those two rows
          * can also differ in PTRX_TIME. This is the only query of the three that returns the
          * stored PTRX_PASSWORD value in PTRX_PWD. PTRX_ATYPE is the string '0' here but the
          * number 1 in the other two, so readers must accept both types.
          */
         public static String mssqlPwdQuery1 = "select Ptrx_Owner.USERID AS USERID,"+
                        "Ptrx_Resource.RESOURCEID AS PTRX_RID,"+
                        "Ptrx_Account.ACCOUNTID AS PTRX_AID,"+
			"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"+
                        "Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"+
                        "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,"+
                        "Ptrx_Resource.DOMAINNAME AS DOMAINNAME, "+
			"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, "+
			"Ptrx_PassBasedAuthen.PASSWORD AS PTRX_PWD,"+
                        "'0' AS PTRX_ATYPE,"+
                        "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"+
                        "ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME,"+
                        "Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"+
                        "Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"+
                        "Ptrx_Resource.LOCATION AS PTRX_LOTN,"+
                        "Ptrx_Resource.COLUMN_CHAR1 AS C1,"+
                        "Ptrx_Resource.COLUMN_CHAR2 AS C2,"+
                        "Ptrx_Resource.COLUMN_CHAR3 AS C3,"+
                        "Ptrx_Resource.COLUMN_CHAR4 AS C4,"+
                        "Ptrx_Resource.COLUMN_CHAR5 AS C5,"+
                        "Ptrx_Resource.COLUMN_CHAR6 AS C6,"+
                        "Ptrx_Resource.COLUMN_CHAR7 AS C7,"+
                        "Ptrx_Resource.COLUMN_CHAR8 AS C8,"+
                        "Ptrx_Resource.COLUMN_CHAR9 AS C9,"+
                        "Ptrx_Resource.COLUMN_LONG1 AS C10,"+
                        "Ptrx_Resource.COLUMN_LONG2 AS C11,"+
                        "Ptrx_Resource.COLUMN_LONG3 AS C12,"+
                        "Ptrx_Resource.COLUMN_LONG4 AS C13,"+
                        "Ptrx_Resource.COLUMN_DATE1 AS C14,"+
                        "Ptrx_Resource.COLUMN_DATE2 AS C15,"+
                        "Ptrx_Resource.COLUMN_DATE3 AS C16,"+
                        "Ptrx_Resource.COLUMN_DATE4 AS C17, "+
			"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"+
			"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"+
			"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, "+
			"Ptrx_Resource.COLUMN_FILE1 AS C21,"+
			"Ptrx_Resource.COLUMN_FILE2 AS C22,"+
			"Ptrx_Resource.COLUMN_FILE3 AS C23,"+
			"Ptrx_Resource.COLUMN_FILE4 AS C24,"+
			"Ptrx_Account.COLUMN_CHAR1 AS A1,"+
			"Ptrx_Account.COLUMN_CHAR2 AS A2,"+
			"Ptrx_Account.COLUMN_CHAR3 AS A3,"+
			"Ptrx_Account.COLUMN_CHAR4 AS A4,"+
			"Ptrx_Account.COLUMN_CHAR5 AS A5,"+
			"Ptrx_Account.COLUMN_CHAR6 AS A6,"+
			"Ptrx_Account.COLUMN_CHAR7 AS A7,"+
			"Ptrx_Account.COLUMN_CHAR8 AS A8,"+
			"Ptrx_Account.COLUMN_CHAR9 AS A9,"+
			"Ptrx_Account.COLUMN_LONG1 AS A10,"+
			"Ptrx_Account.COLUMN_LONG2 AS A11,"+
			"Ptrx_Account.COLUMN_LONG3 AS A12,"+
			"Ptrx_Account.COLUMN_LONG4 AS A13,"+
			"Ptrx_Account.COLUMN_DATE1 AS A14,"+
			"Ptrx_Account.COLUMN_DATE2 AS A15,"+
			"Ptrx_Account.COLUMN_DATE3 AS A16,"+
			"Ptrx_Account.COLUMN_DATE4 AS A17, "+
			"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,"+
			"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,"+
			"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,"+
			"Ptrx_Account.COLUMN_FILE1 AS A21,"+
			"Ptrx_Account.COLUMN_FILE2 AS A22,"+
			"Ptrx_Account.COLUMN_FILE3 AS A23,"+
			"Ptrx_Account.COLUMN_FILE4 AS A24,"+
                        "Ptrx_Password.DESCRIPTION AS PTRX_NOTES "+
                        "from Ptrx_Owner "+
                        "inner join Ptrx_Resource on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID "+
                        "inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "+
                        "left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "+
                        "left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "+
                        "LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "+
                        "LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "+
                        "left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND "+
                        "Ptrx_AccessedTime.USERID IN ${USER:USER_ID} "+
                        " where Ptrx_Owner.USERID IN ${USER:USER_ID}";

	public static String mssqlPwdQuery2 = "select Ptrx_ResourceUser.SHAREDUSERID AS USERID,"

			+ "Ptrx_Resource.RESOURCEID AS PTRX_RID," + "Ptrx_Account.ACCOUNTID AS PTRX_AID,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"
			+ "Ptrx_Resource.RESOURCEURL AS PTRX_RURL," + "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,"
			+ "Ptrx_Resource.DOMAINNAME AS DOMAINNAME, "

			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, "

			+ "Ptrx_PassBasedAuthen.PASSWORD AS PTRX_PWD,"

			+ "PTRX_ATYPE = CASE Ptrx_ResourceUser.ACCESSTYPE WHEN 'readonly' THEN 9 WHEN 'readwrite' THEN 11 WHEN 'complete' THEN 1 END,"
			+ "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"
			+ "ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME,"
			+ "Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"
			+ "Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"
			+ "Ptrx_Resource.LOCATION AS PTRX_LOTN,"
			+ "Ptrx_Resource.COLUMN_CHAR1 AS C1,"
			+ "Ptrx_Resource.COLUMN_CHAR2 AS C2,"
			+ "Ptrx_Resource.COLUMN_CHAR3 AS C3,"
			+ "Ptrx_Resource.COLUMN_CHAR4 AS C4,"
			+ "Ptrx_Resource.COLUMN_CHAR5 AS C5,"
			+ "Ptrx_Resource.COLUMN_CHAR6 AS C6,"
			+ "Ptrx_Resource.COLUMN_CHAR7 AS C7,"
			+ "Ptrx_Resource.COLUMN_CHAR8 AS C8,"
			+ "Ptrx_Resource.COLUMN_CHAR9 AS C9,"
			+ "Ptrx_Resource.COLUMN_LONG1 AS C10,"
			+ "Ptrx_Resource.COLUMN_LONG2 AS C11,"
			+ "Ptrx_Resource.COLUMN_LONG3 AS C12,"
			+ "Ptrx_Resource.COLUMN_LONG4 AS C13,"
			+ "Ptrx_Resource.COLUMN_DATE1 AS C14,"
			+ "Ptrx_Resource.COLUMN_DATE2 AS C15,"
			+ "Ptrx_Resource.COLUMN_DATE3 AS C16,"
			+ "Ptrx_Resource.COLUMN_DATE4 AS C17, "

			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, "

			+ "Ptrx_Resource.COLUMN_FILE1 AS C21,"
			+ "Ptrx_Resource.COLUMN_FILE2 AS C22,"
			+ "Ptrx_Resource.COLUMN_FILE3 AS C23,"
			+ "Ptrx_Resource.COLUMN_FILE4 AS C24,"
			+ "Ptrx_Account.COLUMN_CHAR1 AS A1,"
			+ "Ptrx_Account.COLUMN_CHAR2 AS A2,"
			+ "Ptrx_Account.COLUMN_CHAR3 AS A3,"
			+ "Ptrx_Account.COLUMN_CHAR4 AS A4,"
			+ "Ptrx_Account.COLUMN_CHAR5 AS A5,"
			+ "Ptrx_Account.COLUMN_CHAR6 AS A6,"
			+ "Ptrx_Account.COLUMN_CHAR7 AS A7,"
			+ "Ptrx_Account.COLUMN_CHAR8 AS A8,"
			+ "Ptrx_Account.COLUMN_CHAR9 AS A9,"
			+ "Ptrx_Account.COLUMN_LONG1 AS A10,"
			+ "Ptrx_Account.COLUMN_LONG2 AS A11,"
			+ "Ptrx_Account.COLUMN_LONG3 AS A12,"
			+ "Ptrx_Account.COLUMN_LONG4 AS A13,"
			+ "Ptrx_Account.COLUMN_DATE1 AS A14,"
			+ "Ptrx_Account.COLUMN_DATE2 AS A15,"
			+ "Ptrx_Account.COLUMN_DATE3 AS A16,"
			+ "Ptrx_Account.COLUMN_DATE4 AS A17, "

			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,"

			+ "Ptrx_Account.COLUMN_FILE1 AS A21,"
			+ "Ptrx_Account.COLUMN_FILE2 AS A22,"
			+ "Ptrx_Account.COLUMN_FILE3 AS A23,"
			+ "Ptrx_Account.COLUMN_FILE4 AS A24,"
			+ "Ptrx_Password.DESCRIPTION AS PTRX_NOTES"

			+ " from Ptrx_Resource inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID"
			+ " left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID IN ${USER:USER_ID} inner join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID inner join Ptrx_ResourceUser on Ptrx_Resource.RESOURCEID=Ptrx_ResourceUser.RESOURCEID where Ptrx_ResourceUser.SHAREDUSERID IN ${USER:USER_ID} AND Ptrx_ResourceUser.ACCESSTYPE='complete'";

	/**
	 * Rows for resources reached through user groups in Ptrx_ResUserGroup. PTRX_ATYPE is always 2
	 * because only 'complete' passes the filter. The readonly and readwrite codes (10, 12) differ
	 * from the direct-share codes (9, 11), so the code tells the two paths apart. The same
	 * ${USER:USER_ID} placeholder appears after IN and after =. Its expansion must be valid in
	 * both places; a single parenthesised id is. There is no DISTINCT, so a user in two groups
	 * that share one resource gets that resource's accounts twice. The operating system tables are
	 * LEFT JOINs, so PTRX_OSTYPE is NULL for resources without an entry.
	 */
	public static String mssqlPwdQuery3 = "select Ptrx_UserGroupMembers.USERID AS USERID,"

			+ "Ptrx_Resource.RESOURCEID AS PTRX_RID," + "Ptrx_Account.ACCOUNTID AS PTRX_AID,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"
			+ "Ptrx_Resource.RESOURCEURL AS PTRX_RURL," + "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,"
			+ "Ptrx_Resource.DOMAINNAME AS DOMAINNAME, "

			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, "

			+ "Ptrx_PassBasedAuthen.PASSWORD AS PTRX_PWD,"

			+ "PTRX_ATYPE = CASE Ptrx_ResUserGroup.ACCESSTYPE WHEN 'readonly' THEN 10 WHEN 'readwrite' THEN 12 WHEN 'complete' THEN 2 END,"
			+ "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"
			+ "ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME,"
			+ "Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"
			+ "Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"
			+ "Ptrx_Resource.LOCATION AS PTRX_LOTN,"
			+ "Ptrx_Resource.COLUMN_CHAR1 AS C1,"
			+ "Ptrx_Resource.COLUMN_CHAR2 AS C2,"
			+ "Ptrx_Resource.COLUMN_CHAR3 AS C3,"
			+ "Ptrx_Resource.COLUMN_CHAR4 AS C4,"
			+ "Ptrx_Resource.COLUMN_CHAR5 AS C5,"
			+ "Ptrx_Resource.COLUMN_CHAR6 AS C6,"
			+ "Ptrx_Resource.COLUMN_CHAR7 AS C7,"
			+ "Ptrx_Resource.COLUMN_CHAR8 AS C8,"
			+ "Ptrx_Resource.COLUMN_CHAR9 AS C9,"
			+ "Ptrx_Resource.COLUMN_LONG1 AS C10,"
			+ "Ptrx_Resource.COLUMN_LONG2 AS C11,"
			+ "Ptrx_Resource.COLUMN_LONG3 AS C12,"
			+ "Ptrx_Resource.COLUMN_LONG4 AS C13,"
			+ "Ptrx_Resource.COLUMN_DATE1 AS C14,"
			+ "Ptrx_Resource.COLUMN_DATE2 AS C15,"
			+ "Ptrx_Resource.COLUMN_DATE3 AS C16,"
			+ "Ptrx_Resource.COLUMN_DATE4 AS C17, "

			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, "

			+ "Ptrx_Resource.COLUMN_FILE1 AS C21,"
			+ "Ptrx_Resource.COLUMN_FILE2 AS C22,"
			+ "Ptrx_Resource.COLUMN_FILE3 AS C23,"
			+ "Ptrx_Resource.COLUMN_FILE4 AS C24,"
			+ "Ptrx_Account.COLUMN_CHAR1 AS A1,"
			+ "Ptrx_Account.COLUMN_CHAR2 AS A2,"
			+ "Ptrx_Account.COLUMN_CHAR3 AS A3,"
			+ "Ptrx_Account.COLUMN_CHAR4 AS A4,"
			+ "Ptrx_Account.COLUMN_CHAR5 AS A5,"
			+ "Ptrx_Account.COLUMN_CHAR6 AS A6,"
			+ "Ptrx_Account.COLUMN_CHAR7 AS A7,"
			+ "Ptrx_Account.COLUMN_CHAR8 AS A8,"
			+ "Ptrx_Account.COLUMN_CHAR9 AS A9,"
			+ "Ptrx_Account.COLUMN_LONG1 AS A10,"
			+ "Ptrx_Account.COLUMN_LONG2 AS A11,"
			+ "Ptrx_Account.COLUMN_LONG3 AS A12,"
			+ "Ptrx_Account.COLUMN_LONG4 AS A13,"
			+ "Ptrx_Account.COLUMN_DATE1 AS A14,"
			+ "Ptrx_Account.COLUMN_DATE2 AS A15,"
			+ "Ptrx_Account.COLUMN_DATE3 AS A16,"
			+ "Ptrx_Account.COLUMN_DATE4 AS A17, "

			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,"

			+ "Ptrx_Account.COLUMN_FILE1 AS A21,"
			+ "Ptrx_Account.COLUMN_FILE2 AS A22,"
			+ "Ptrx_Account.COLUMN_FILE3 AS A23,"
			+ "Ptrx_Account.COLUMN_FILE4 AS A24,"
			+ "Ptrx_Password.DESCRIPTION AS PTRX_NOTES"

			+ " from Ptrx_UserGroupMembers inner join Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID inner join Ptrx_ResUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID inner join Ptrx_Resource on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID"
			+ " left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID IN ${USER:USER_ID} LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID where Ptrx_UserGroupMembers.USERID =${USER:USER_ID} AND Ptrx_ResUserGroup.ACCESSTYPE='complete'";

	/**
	 * Rows for resources reached through resource groups shared via Ptrx_ResGrpUser. Unlike the
	 * other two queries, there is no USERID column, and the list starts at PTRX_RID. Reading
	 * columns by position therefore gives different fields here than in the other two queries.
	 * PTRX_ATYPE is always 3 under the 'complete' filter. A resource that is in several groups
	 * shared with the same user appears once per group. PTRX_OSTYPE can be NULL because the
	 * operating system tables are LEFT JOINs.
	 */
	public static String mssqlPwdQuery4 = "select Ptrx_Resource.RESOURCEID AS PTRX_RID," +

			"Ptrx_Account.ACCOUNTID AS PTRX_AID,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"
			+ "Ptrx_Resource.RESOURCEURL AS PTRX_RURL," + "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,"
			+ "Ptrx_Resource.DOMAINNAME AS DOMAINNAME, "

			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, "

			+ "Ptrx_PassBasedAuthen.PASSWORD AS PTRX_PWD,"

			+ "PTRX_ATYPE = CASE Ptrx_ResGrpUser.ACCESSTYPE WHEN 'readonly' THEN 13 WHEN 'readwrite' THEN 15 WHEN 'complete' THEN 3 END,"
			+ "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"
			+ "ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME,"
			+ "Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"
			+ "Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"
			+ "Ptrx_Resource.LOCATION AS PTRX_LOTN,"
			+ "Ptrx_Resource.COLUMN_CHAR1 AS C1,"
			+ "Ptrx_Resource.COLUMN_CHAR2 AS C2,"
			+ "Ptrx_Resource.COLUMN_CHAR3 AS C3,"
			+ "Ptrx_Resource.COLUMN_CHAR4 AS C4,"
			+ "Ptrx_Resource.COLUMN_CHAR5 AS C5,"
			+ "Ptrx_Resource.COLUMN_CHAR6 AS C6,"
			+ "Ptrx_Resource.COLUMN_CHAR7 AS C7,"
			+ "Ptrx_Resource.COLUMN_CHAR8 AS C8,"
			+ "Ptrx_Resource.COLUMN_CHAR9 AS C9,"
			+ "Ptrx_Resource.COLUMN_LONG1 AS C10,"
			+ "Ptrx_Resource.COLUMN_LONG2 AS C11,"
			+ "Ptrx_Resource.COLUMN_LONG3 AS C12,"
			+ "Ptrx_Resource.COLUMN_LONG4 AS C13,"
			+ "Ptrx_Resource.COLUMN_DATE1 AS C14,"
			+ "Ptrx_Resource.COLUMN_DATE2 AS C15,"
			+ "Ptrx_Resource.COLUMN_DATE3 AS C16,"
			+ "Ptrx_Resource.COLUMN_DATE4 AS C17, "

			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, "

			+ "Ptrx_Resource.COLUMN_FILE1 AS C21,"
			+ "Ptrx_Resource.COLUMN_FILE2 AS C22,"
			+ "Ptrx_Resource.COLUMN_FILE3 AS C23,"
			+ "Ptrx_Resource.COLUMN_FILE4 AS C24,"
			+ "Ptrx_Account.COLUMN_CHAR1 AS A1,"
			+ "Ptrx_Account.COLUMN_CHAR2 AS A2,"
			+ "Ptrx_Account.COLUMN_CHAR3 AS A3,"
			+ "Ptrx_Account.COLUMN_CHAR4 AS A4,"
			+ "Ptrx_Account.COLUMN_CHAR5 AS A5,"
			+ "Ptrx_Account.COLUMN_CHAR6 AS A6,"
			+ "Ptrx_Account.COLUMN_CHAR7 AS A7,"
			+ "Ptrx_Account.COLUMN_CHAR8 AS A8,"
			+ "Ptrx_Account.COLUMN_CHAR9 AS A9,"
			+ "Ptrx_Account.COLUMN_LONG1 AS A10,"
			+ "Ptrx_Account.COLUMN_LONG2 AS A11,"
			+ "Ptrx_Account.COLUMN_LONG3 AS A12,"
			+ "Ptrx_Account.COLUMN_LONG4 AS A13,"
			+ "Ptrx_Account.COLUMN_DATE1 AS A14,"
			+ "Ptrx_Account.COLUMN_DATE2 AS A15,"
			+ "Ptrx_Account.COLUMN_DATE3 AS A16,"
			+ "Ptrx_Account.COLUMN_DATE4 AS A17, "

			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,"

			+ "Ptrx_Account.COLUMN_FILE1 AS A21,"
			+ "Ptrx_Account.COLUMN_FILE2 AS A22,"
			+ "Ptrx_Account.COLUMN_FILE3 AS A23,"
			+ "Ptrx_Account.COLUMN_FILE4 AS A24,"
			+ "Ptrx_Password.DESCRIPTION AS PTRX_NOTES"

			+ " from Ptrx_ResourceGroupMembers inner join Ptrx_ResGrpUser on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResGrpUser.GROUPID inner join Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID"
			+ " left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID IN ${USER:USER_ID} LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID where Ptrx_ResGrpUser.SHAREDUSERID =${USER:USER_ID} AND Ptrx_ResGrpUser.ACCESSTYPE='complete'";

    // SQL Server queries for the accounts shared with the users directly (codes 5, 7, 0) and through
    // their user groups (codes 6, 8, 0), in the select list of mssqlPwdQuery1.
    public static String mssqlPwdQuery6 = "select Ptrx_AccountUser.SHAREDUSERID AS USERID,Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME," +"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME," + "Ptrx_PassBasedAuthen.PASSWORD AS PTRX_PWD," +"PTRX_ATYPE = CASE Ptrx_AccountUser.ACCESSTYPE WHEN 'readonly' THEN 5 WHEN 'readwrite' THEN 7 WHEN 'complete' THEN 0 END," +
        "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 " +
        ",CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 " +
        ",CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20," +
        "Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES " +
        "from Ptrx_AccountUser inner join Ptrx_Account on Ptrx_AccountUser.ACCOUNTID=Ptrx_Account.ACCOUNTID inner join Ptrx_Resource on Ptrx_Account.RESOURCEID=Ptrx_Resource.RESOURCEID left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID  left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID IN ${USER:USER_ID}" +" " +" where Ptrx_AccountUser.SHAREDUSERID IN ${USER:USER_ID}";
    public static String mssqlPwdQuery7 = "select Ptrx_UserGroupMembers.USERID AS USERID,Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME," + " CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, Ptrx_PassBasedAuthen.PASSWORD AS PTRX_PWD," +
            "PTRX_ATYPE = CASE Ptrx_AccountUserGroup.ACCESSTYPE WHEN 'readonly' THEN 6 WHEN 'readwrite' THEN 8 WHEN 'complete' THEN 0 END,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 " +
            ",CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 " +
            ",CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24," +
            "Ptrx_Password.DESCRIPTION AS PTRX_NOTES " +
            " from Ptrx_UserGroupMembers inner join Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID inner join Ptrx_AccountUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_AccountUserGroup.USERGROUPID inner join Ptrx_Account on Ptrx_AccountUserGroup.ACCOUNTID=Ptrx_Account.ACCOUNTID inner join Ptrx_Resource on Ptrx_Account.RESOURCEID=Ptrx_Resource.RESOURCEID left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID  left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID IN ${USER:USER_ID}" +" " +" where Ptrx_UserGroupMembers.USERID IN ${USER:USER_ID}";

    // SQL Server queries for the accounts a user reaches through a resource shared with the user,
    // through a user group and through a resource group shared with the user.
    public static String mssqlPwdQuery8 = "select " +
                "Ptrx_ResourceUser.SHAREDUSERID AS USERID," +
                "Ptrx_Resource.RESOURCEID AS PTRX_RID," +
                "Ptrx_Account.ACCOUNTID AS PTRX_AID," +
                "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME," +
                "Ptrx_Resource.RESOURCEURL AS PTRX_RURL," +
                "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC," +
                "Ptrx_Resource.DOMAINNAME AS DOMAINNAME," +
                " CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME," +
                " Ptrx_PassBasedAuthen.PASSWORD AS PTRX_PWD," +
                "PTRX_ATYPE = CASE Ptrx_ResourceUser.ACCESSTYPE WHEN 'readonly' THEN 9 WHEN 'readwrite' THEN 11 WHEN 'complete' THEN 1 END," +
                "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"+
                "ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME," +
                "Ptrx_Resource.IPADDRESS AS PTRX_DNSN," +
                "Ptrx_Resource.DEPARTMENT AS PTRX_DEPT," +
                "Ptrx_Resource.LOCATION AS PTRX_LOTN," +
                "Ptrx_Resource.COLUMN_CHAR1 AS C1," +
                "Ptrx_Resource.COLUMN_CHAR2 AS C2," +
                "Ptrx_Resource.COLUMN_CHAR3 AS C3," +
                "Ptrx_Resource.COLUMN_CHAR4 AS C4," +
                "Ptrx_Resource.COLUMN_CHAR5 AS C5," +
                "Ptrx_Resource.COLUMN_CHAR6 AS C6," +
                "Ptrx_Resource.COLUMN_CHAR7 AS C7," +
                "Ptrx_Resource.COLUMN_CHAR8 AS C8," +
                "Ptrx_Resource.COLUMN_CHAR9 AS C9," +
                "Ptrx_Resource.COLUMN_LONG1 AS C10," +
                "Ptrx_Resource.COLUMN_LONG2 AS C11," +
                "Ptrx_Resource.COLUMN_LONG3 AS C12," +
                "Ptrx_Resource.COLUMN_LONG4 AS C13," +
                "Ptrx_Resource.COLUMN_DATE1 AS C14," +
                "Ptrx_Resource.COLUMN_DATE2 AS C15," +
                "Ptrx_Resource.COLUMN_DATE3 AS C16," +
                "Ptrx_Resource.COLUMN_DATE4 AS C17," +
                " CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18," +
                "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19," +
                "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20," +
                " Ptrx_Resource.COLUMN_FILE1 AS C21," +
                "Ptrx_Resource.COLUMN_FILE2 AS C22," +
                "Ptrx_Resource.COLUMN_FILE3 AS C23," +
                "Ptrx_Resource.COLUMN_FILE4 AS C24," +
                "Ptrx_Account.COLUMN_CHAR1 AS A1," +
                "Ptrx_Account.COLUMN_CHAR2 AS A2," +
                "Ptrx_Account.COLUMN_CHAR3 AS A3," +
                "Ptrx_Account.COLUMN_CHAR4 AS A4," +
                "Ptrx_Account.COLUMN_CHAR5 AS A5," +
                "Ptrx_Account.COLUMN_CHAR6 AS A6," +
                "Ptrx_Account.COLUMN_CHAR7 AS A7," +
                "Ptrx_Account.COLUMN_CHAR8 AS A8," +
                "Ptrx_Account.COLUMN_CHAR9 AS A9," +
                "Ptrx_Account.COLUMN_LONG1 AS A10," +
                "Ptrx_Account.COLUMN_LONG2 AS A11," +
                "Ptrx_Account.COLUMN_LONG3 AS A12," +
                "Ptrx_Account.COLUMN_LONG4 AS A13," +
                "Ptrx_Account.COLUMN_DATE1 AS A14," +
                "Ptrx_Account.COLUMN_DATE2 AS A15," +
                "Ptrx_Account.COLUMN_DATE3 AS A16," +
                "Ptrx_Account.COLUMN_DATE4 AS A17," +
                " CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18," +
                "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19," +
                "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20," +
                "Ptrx_Account.COLUMN_FILE1 AS A21," +
                "Ptrx_Account.COLUMN_FILE2 AS A22," +
                "Ptrx_Account.COLUMN_FILE3 AS A23," +
                "Ptrx_Account.COLUMN_FILE4 AS A24," +
                "Ptrx_Password.DESCRIPTION AS PTRX_NOTES " +
                "from Ptrx_ResourceUser "+ 
                "inner join Ptrx_Resource on Ptrx_ResourceUser.RESOURCEID=Ptrx_Resource.RESOURCEID "+ 
                "inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "+
                "left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "+
                "left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID  " +
                "LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "+
                "LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID  "+
                "left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID IN ${USER:USER_ID} " +
                " where Ptrx_ResourceUser.SHAREDUSERID IN ${USER:USER_ID} ";

    /**
     * This query returns accounts reached through a user group, with one row for each group
     * membership. A user who belongs to two groups that share the same resource gets that
     * resource's accounts twice, both times with group codes. The inner join to Ptrx_UserGroup
     * selects no columns, but it drops any membership whose group row does not exist. USERID is
     * taken from the membership row, so it is the member rather than any sharing user.
     */
    public static String mssqlPwdQuery9 = "select "+
            " Ptrx_UserGroupMembers.USERID AS USERID,"+
            "Ptrx_Resource.RESOURCEID AS PTRX_RID,"+
            "Ptrx_Account.ACCOUNTID AS PTRX_AID,"+
            "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"+
            "Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"+
            "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,"+
            "Ptrx_Resource.DOMAINNAME AS DOMAINNAME,"+
            " CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME,"+
            " Ptrx_PassBasedAuthen.PASSWORD AS PTRX_PWD,"+
            "PTRX_ATYPE = CASE Ptrx_ResUserGroup.ACCESSTYPE WHEN 'readonly' THEN 10 WHEN 'readwrite' THEN 12 WHEN 'complete' THEN 2 END,"+
            "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"+
            "ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME ," +
            "Ptrx_Resource.IPADDRESS AS PTRX_DNSN," +
            "Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"+
            "Ptrx_Resource.LOCATION AS PTRX_LOTN,"+
            "Ptrx_Resource.COLUMN_CHAR1 AS C1,"+
            "Ptrx_Resource.COLUMN_CHAR2 AS C2,"+
            "Ptrx_Resource.COLUMN_CHAR3 AS C3,"+
            "Ptrx_Resource.COLUMN_CHAR4 AS C4,"+
            "Ptrx_Resource.COLUMN_CHAR5 AS C5,"+
            "Ptrx_Resource.COLUMN_CHAR6 AS C6,"+
            "Ptrx_Resource.COLUMN_CHAR7 AS C7,"+
            "Ptrx_Resource.COLUMN_CHAR8 AS C8,"+
            "Ptrx_Resource.COLUMN_CHAR9 AS C9,"+
            "Ptrx_Resource.COLUMN_LONG1 AS C10,"+
            "Ptrx_Resource.COLUMN_LONG2 AS C11,"+
            "Ptrx_Resource.COLUMN_LONG3 AS C12,"+
            "Ptrx_Resource.COLUMN_LONG4 AS C13,"+
            "Ptrx_Resource.COLUMN_DATE1 AS C14,"+
            "Ptrx_Resource.COLUMN_DATE2 AS C15,"+
            "Ptrx_Resource.COLUMN_DATE3 AS C16,"+
            "Ptrx_Resource.COLUMN_DATE4 AS C17,"+
            " CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"+
            "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"+
            "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20,"+
            " Ptrx_Resource.COLUMN_FILE1 AS C21,"+
            "Ptrx_Resource.COLUMN_FILE2 AS C22,"+
            "Ptrx_Resource.COLUMN_FILE3 AS C23,"+
            "Ptrx_Resource.COLUMN_FILE4 AS C24,"+
            "Ptrx_Account.COLUMN_CHAR1 AS A1,"+
            "Ptrx_Account.COLUMN_CHAR2 AS A2,"+
            "Ptrx_Account.COLUMN_CHAR3 AS A3,"+
            "Ptrx_Account.COLUMN_CHAR4 AS A4,"+
            "Ptrx_Account.COLUMN_CHAR5 AS A5,"+
            "Ptrx_Account.COLUMN_CHAR6 AS A6,"+
            "Ptrx_Account.COLUMN_CHAR7 AS A7,"+
            "Ptrx_Account.COLUMN_CHAR8 AS A8,"+
            "Ptrx_Account.COLUMN_CHAR9 AS A9,"+
            "Ptrx_Account.COLUMN_LONG1 AS A10,"+
            "Ptrx_Account.COLUMN_LONG2 AS A11,"+
            "Ptrx_Account.COLUMN_LONG3 AS A12,"+
            "Ptrx_Account.COLUMN_LONG4 AS A13,"+
            "Ptrx_Account.COLUMN_DATE1 AS A14,"+
            "Ptrx_Account.COLUMN_DATE2 AS A15,"+
            "Ptrx_Account.COLUMN_DATE3 AS A16,"+
            "Ptrx_Account.COLUMN_DATE4 AS A17,"+
            " CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,"+
            "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,"+
            "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,"+
            "Ptrx_Account.COLUMN_FILE1 AS A21,"+
            "Ptrx_Account.COLUMN_FILE2 AS A22,"+
            "Ptrx_Account.COLUMN_FILE3 AS A23,"+
            "Ptrx_Account.COLUMN_FILE4 AS A24,"+
            "Ptrx_Password.DESCRIPTION AS PTRX_NOTES "+
            "from Ptrx_UserGroupMembers " +
            "inner join Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID " +
            "inner join Ptrx_ResUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID " +
            "inner join Ptrx_Resource on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Resource.RESOURCEID "+
            "inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "+
            "left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "+
            "left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID  " +
            "LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "+
            "LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "+
            "left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID IN ${USER:USER_ID} "+
            " where  Ptrx_UserGroupMembers.USERID IN ${USER:USER_ID}";
    
    /**
     * This query returns accounts reached through a resource group shared with the user. The query
     * starts from group membership and joins the share by GROUPID. A resource that belongs to two
     * groups, both shared with the same user, therefore returns its accounts twice. Unlike the
     * other two queries, this one filters on the share's SHAREDUSERID and not on a membership
     * column.
     */
    public static String mssqlPwdQuery10 =  "select " +
            "Ptrx_ResGrpUser.SHAREDUSERID AS USERID," +
            "Ptrx_Resource.RESOURCEID AS PTRX_RID," +
            "Ptrx_Account.ACCOUNTID AS PTRX_AID," +
            "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME," +
            "Ptrx_Resource.RESOURCEURL AS PTRX_RURL," +
            "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC," +
            "Ptrx_Resource.DOMAINNAME AS DOMAINNAME," +
            " CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME," +
            " Ptrx_PassBasedAuthen.PASSWORD AS PTRX_PWD," +
            "PTRX_ATYPE = CASE Ptrx_ResGrpUser.ACCESSTYPE WHEN 'readonly' THEN 13 WHEN 'readwrite' THEN 15 WHEN 'complete' THEN 3 END," +
            "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE," +
            "ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME," +
            "Ptrx_Resource.IPADDRESS AS PTRX_DNSN," +
            "Ptrx_Resource.DEPARTMENT AS PTRX_DEPT," +
            "Ptrx_Resource.LOCATION AS PTRX_LOTN," +
            "Ptrx_Resource.COLUMN_CHAR1 AS C1," +
            "Ptrx_Resource.COLUMN_CHAR2 AS C2," +
            "Ptrx_Resource.COLUMN_CHAR3 AS C3," +
            "Ptrx_Resource.COLUMN_CHAR4 AS C4," +
            "Ptrx_Resource.COLUMN_CHAR5 AS C5," +
            "Ptrx_Resource.COLUMN_CHAR6 AS C6," +
            "Ptrx_Resource.COLUMN_CHAR7 AS C7," +
            "Ptrx_Resource.COLUMN_CHAR8 AS C8," +
            "Ptrx_Resource.COLUMN_CHAR9 AS C9," +
            "Ptrx_Resource.COLUMN_LONG1 AS C10," +
            "Ptrx_Resource.COLUMN_LONG2 AS C11," +
            "Ptrx_Resource.COLUMN_LONG3 AS C12," +
            "Ptrx_Resource.COLUMN_LONG4 AS C13," +
            "Ptrx_Resource.COLUMN_DATE1 AS C14," +
            "Ptrx_Resource.COLUMN_DATE2 AS C15," +
            "Ptrx_Resource.COLUMN_DATE3 AS C16," +
            "Ptrx_Resource.COLUMN_DATE4 AS C17," +
            " CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18," +
            "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19," +
            "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20," +
            " Ptrx_Resource.COLUMN_FILE1 AS C21," +
            "Ptrx_Resource.COLUMN_FILE2 AS C22," +
            "Ptrx_Resource.COLUMN_FILE3 AS C23," +
            "Ptrx_Resource.COLUMN_FILE4 AS C24," +
            "Ptrx_Account.COLUMN_CHAR1 AS A1," +
            "Ptrx_Account.COLUMN_CHAR2 AS A2," +
            "Ptrx_Account.COLUMN_CHAR3 AS A3," +
            "Ptrx_Account.COLUMN_CHAR4 AS A4," +
            "Ptrx_Account.COLUMN_CHAR5 AS A5," +
            "Ptrx_Account.COLUMN_CHAR6 AS A6," +
            "Ptrx_Account.COLUMN_CHAR7 AS A7," +
            "Ptrx_Account.COLUMN_CHAR8 AS A8," +
            "Ptrx_Account.COLUMN_CHAR9 AS A9," +
            "Ptrx_Account.COLUMN_LONG1 AS A10," +
            "Ptrx_Account.COLUMN_LONG2 AS A11," +
            "Ptrx_Account.COLUMN_LONG3 AS A12," +
            "Ptrx_Account.COLUMN_LONG4 AS A13," +
            "Ptrx_Account.COLUMN_DATE1 AS A14," +
            "Ptrx_Account.COLUMN_DATE2 AS A15," +
            "Ptrx_Account.COLUMN_DATE3 AS A16," +
            "Ptrx_Account.COLUMN_DATE4 AS A17," +
            " CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18," +
            "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19," +
            "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20," +
            "Ptrx_Account.COLUMN_FILE1 AS A21," +
            "Ptrx_Account.COLUMN_FILE2 AS A22," +
            "Ptrx_Account.COLUMN_FILE3 AS A23," +
            "Ptrx_Account.COLUMN_FILE4 AS A24," +
            "Ptrx_Password.DESCRIPTION AS PTRX_NOTES  "+
            "from Ptrx_ResourceGroupMembers "+
            "inner join Ptrx_ResGrpUser on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResGrpUser.GROUPID "+
            "inner join Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID "+
            "inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "+
            "left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "+
            "left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID  "+
            "LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "+ 
            "LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "+
            "left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID IN ${USER:USER_ID} "+
            "where  Ptrx_ResGrpUser.SHAREDUSERID IN ${USER:USER_ID}";
	
	/**
	 * Resources owned by the user. PTRX_ATYPE is the string '0' rather than a number, unlike the
	 * CASE codes in the other queries. ${KEY} names the certificate passed to cert_id, and
	 * ${USER:USER_ID} must become a single id, since it is compared with "=". Both placeholders
	 * have to be replaced before the query runs. The inner join on Ptrx_Account means a resource
	 * with no account is never returned. The encrypted name and the COLUMN_SCHAR1 to COLUMN_SCHAR3
	 * values, aliased C18 to C20, are decrypted into NVARCHAR(4000). Callers read every column by
	 * its alias, so the aliases must stay the same across all these queries.
	 */
	public static String mssqlResQuery1 = "select Ptrx_Resource.RESOURCEID AS PTRX_RID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, '0' AS PTRX_ATYPE,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24 from Ptrx_Owner inner join Ptrx_Resource on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID}  where Ptrx_Owner.USERID = ${USER:USER_ID}";
	
	/**
	 * Resources shared directly with the user. The CASE maps 'readonly' to 9, 'readwrite' to 11
	 * and 'complete' to 1, but the WHERE clause keeps only 'complete', so every row carries 1.
	 * Here the operating-system tables are inner joined, so a resource with no
	 * Ptrx_ResourceSystemMembers row is left out. The owner and group queries keep such a resource
	 * and return a NULL PTRX_OSTYPE.
	 */
	public static String mssqlResQuery2= "select Ptrx_Resource.RESOURCEID AS PTRX_RID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, PTRX_ATYPE = CASE Ptrx_ResourceUser.ACCESSTYPE WHEN 'readonly' THEN 9 WHEN 'readwrite' THEN 11 WHEN 'complete' THEN 1 END,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24 from Ptrx_Resource inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} inner join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID inner join Ptrx_ResourceUser on Ptrx_Resource.RESOURCEID=Ptrx_ResourceUser.RESOURCEID where Ptrx_ResourceUser.SHAREDUSERID=${USER:USER_ID} AND Ptrx_ResourceUser.ACCESSTYPE='complete'";
	
	
	/**
	 * Resources shared with any user group the user belongs to. The codes are 10, 12 and 2 for
	 * 'readonly', 'readwrite' and 'complete'. Because of the 'complete' filter, only 2 appears.
	 * These group codes sit one above the matching direct-share codes, for example 11 against 10,
	 * so callers can tell the two kinds of share apart.
	 */
	public static String mssqlResQuery3= "select Ptrx_Resource.RESOURCEID AS PTRX_RID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, PTRX_ATYPE = CASE Ptrx_ResUserGroup.ACCESSTYPE WHEN 'readonly' THEN 10 WHEN 'readwrite' THEN 12 WHEN 'complete' THEN 2 END,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24 from Ptrx_UserGroupMembers inner join Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID inner join Ptrx_ResUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID inner join Ptrx_Resource on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID where Ptrx_UserGroupMembers.USERID =${USER:USER_ID} AND Ptrx_ResUserGroup.ACCESSTYPE='complete'";
	
	
	/**
	 * Unlike the other queries, the user filter is written as IN ${USER:USER_ID}, so that
	 * placeholder must expand to a parenthesised list such as (5,7), not a bare id. Because the
	 * access-time join also uses that list, an account can come back once for each listed user
	 * with an access row. USERID is selected so that each row can be matched to its user. No
	 * access type is filtered here, so PTRX_ATYPE can be 14, 16 or 4, and any other stored value
	 * gives NULL. PTRX_TIME is 0 when no access row exists. PTRX_PWD is returned as stored,
	 * without decryptbykeyautocert, unlike the name and SCHAR columns. Account custom columns use
	 * A1 to A24, following the same layout as the resource columns C1 to C24.
	 */
	public static String mssqlPwdQuery11 = "select Ptrx_UserGroupMembers.USERID AS USERID,Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, Ptrx_PassBasedAuthen.PASSWORD AS PTRX_PWD,PTRX_ATYPE = CASE Ptrx_ResGrpUserGroup.ACCESSTYPE WHEN 'readonly' THEN 14 WHEN 'readwrite' THEN 16 WHEN 'complete' THEN 4 END,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES  from Ptrx_UserGroupMembers inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID  LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID IN ${USER:USER_ID}  where Ptrx_UserGroupMembers.USERID IN ${USER:USER_ID}";
	/**
	 * Lists resources reached through a resource group shared directly with the user
	 * (Ptrx_ResGrpUser.SHAREDUSERID), keeping only 'complete' grants, so PTRX_ATYPE here is 3. The
	 * ${KEY} and ${USER:USER_ID} tokens are not valid T-SQL and must be replaced before the query
	 * runs. ${KEY} names the certificate given to cert_id, and the NULL argument means no
	 * certificate password is passed. DECRYPTBYKEYAUTOCERT returns varbinary or NULL, so each
	 * encrypted column is converted to NVARCHAR(4000). Longer plaintext is cut at 4000 characters,
	 * and a failed decryption gives a NULL column. The inner join to Ptrx_Account drops resources
	 * with no account and repeats a resource once per account.
	 */
	public static String mssqlResQuery4 	= 	"select Ptrx_Resource.RESOURCEID AS PTRX_RID,"
										 + 	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"
										 + 	"Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"
										 +   "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "
										 +   "PTRX_ATYPE = CASE Ptrx_ResGrpUser.ACCESSTYPE WHEN 'readonly' THEN 13 WHEN 'readwrite' THEN 15 WHEN 'complete' THEN 3 END," 
										 +   "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"
										 + 	"Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"
										 + 	"Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"
										 + 	"Ptrx_Resource.LOCATION AS PTRX_LOTN,"
										 + 	"Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,"
										 + 	"Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,"
										 + 	"Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,"
										 + 	"Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,"
										 + 	"Ptrx_Resource.COLUMN_DATE4 AS C17, "
										 + 	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"
										 +	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"
										 + 	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, "
										 + 	"Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24 "
										 + "from Ptrx_ResourceGroupMembers "
										 + "inner join Ptrx_ResGrpUser on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResGrpUser.GROUPID "
										 + "inner join Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID "
										 + "inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
										 + "left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
										 + "left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
										 + "left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "
										 + "LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "
					 					 + "LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
										 + "where Ptrx_ResGrpUser.SHAREDUSERID =${USER:USER_ID} AND Ptrx_ResGrpUser.ACCESSTYPE='complete'";
		
  /**
   * Same select list as the other queries, column for column and alias for alias, with PTRX_ATYPE
   * drawn from the user-group grant instead. Codes are readonly 14, readwrite 16 and complete 4,
   * but the ACCESSTYPE filter means only 4 is produced. The user reaches the resource group
   * through Ptrx_UserGroupMembers. ${MAN_QUERY1} and ${MAN_QUERY2} are appended after the last
   * WHERE condition, so any text put there has to continue that clause.
   */
  public static String mssqlResQuery5 	= 	"select Ptrx_Resource.RESOURCEID AS PTRX_RID,"
										 + 	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"
										 + 	"Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"
										 +  "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "
										 +  "PTRX_ATYPE = CASE Ptrx_ResGrpUserGroup.ACCESSTYPE WHEN 'readonly' THEN 14 WHEN 'readwrite' THEN 16 WHEN 'complete' THEN 4 END,"
										 +  "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"
										 + 	"Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"
										 + 	"Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"
										 + 	"Ptrx_Resource.LOCATION AS PTRX_LOTN,"
										 + 	"Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,"
										 + 	"Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,"
										 + 	"Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,"
										 + 	"Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,"
										 + 	"Ptrx_Resource.COLUMN_DATE4 AS C17, "
										 + 	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"
										 + 	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"
										 + 	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, "
										 + 	"Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24 "
										 + "from Ptrx_UserGroupMembers "
										 + "inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID "
										 + "inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID "
										 + "inner join Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID "
										 + "inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
										 + "left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
										 + "left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
										 + "left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "
										 + "LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "
					 					 + "LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
										 + "where Ptrx_UserGroupMembers.USERID = ${USER:USER_ID} AND Ptrx_ResGrpUserGroup.ACCESSTYPE='complete' ${MAN_QUERY1} ${MAN_QUERY2} ";
										
		 /**
		  * Lists resources whose individual accounts are shared directly with the user through
		  * Ptrx_AccountUser, at every access level, so rows here are per account rather than per
		  * group. Codes are readonly 5, readwrite 7 and complete 0. An ACCESSTYPE outside these
		  * three gives a NULL PTRX_ATYPE, because the CASE has no ELSE. SHAREDUSERID is
		  * unqualified. It resolves only while exactly one joined table has a column of that name,
		  * and adding one elsewhere makes the query ambiguous.
		  */
		 public static String mssqlResQuery6 	= 	"select Ptrx_Resource.RESOURCEID AS PTRX_RID,"
												 + 	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"
												 + 	"Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"
												 +   "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,"
												 +   "PTRX_ATYPE = CASE Ptrx_AccountUser.ACCESSTYPE WHEN 'readonly' THEN 5 WHEN 'readwrite' THEN 7 WHEN 'complete' THEN 0 END,"
											 	 +   "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"
	 											 + 	"Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"
												 + 	"Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"
												 + 	"Ptrx_Resource.LOCATION AS PTRX_LOTN,"
												 + 	"Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,"
												 + 	"Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,"
												 + 	"Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,"
												 + 	"Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,"
												 + 	"Ptrx_Resource.COLUMN_DATE4 AS C17, "
												 + 	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"
												 + 	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"
												 + 	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, "
												 + 	"Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24 "
												 + "from Ptrx_AccountUser "
												 + "inner join Ptrx_Account on Ptrx_AccountUser.ACCOUNTID=Ptrx_Account.ACCOUNTID "
												 + "inner join Ptrx_Resource on Ptrx_Account.RESOURCEID=Ptrx_Resource.RESOURCEID "
												 + "left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
												 + "left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID  "
												 + "LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "
					 							 + "LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
												 + "left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID}  "
												 + "where SHAREDUSERID = ${USER:USER_ID}";
												
		
  		  /**
  		   * Account-level grants made to a user group the user belongs to, at every access level.
  		   * Codes are readonly 6, readwrite 8 and complete 0. Complete maps to 0 here as it does
  		   * in mssqlResQuery6, so PTRX_ATYPE alone cannot tell a direct complete grant from a
  		   * group one. The inner join to Ptrx_UserGroup drops grants whose group row no longer
  		   * exists. PTRX_OSTYPE is NULL for resources with no Ptrx_ResourceSystemMembers row.
  		   */
  		  public static String mssqlResQuery7 	= 	"select Ptrx_Resource.RESOURCEID AS PTRX_RID,"
												 + 	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"
												 + 	"Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"
												 +  "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "
												 +  "PTRX_ATYPE = CASE Ptrx_AccountUserGroup.ACCESSTYPE WHEN 'readonly' THEN 6 WHEN 'readwrite' THEN 8 WHEN 'complete' THEN 0 END,"
											 	 +   "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"
												 + 	"Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"
												 + 	"Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"
												 + 	"Ptrx_Resource.LOCATION AS PTRX_LOTN,"
												 + 	"Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,"
												 + 	"Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,"
												 + 	"Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,"
												 + 	"Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,"
												 + 	"Ptrx_Resource.COLUMN_DATE4 AS C17, "
												 + 	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"
												 + 	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"
												 + 	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, "
												 + 	"Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24  "
												 + "from Ptrx_UserGroupMembers "
												 + "inner join Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID "
												 + "inner join Ptrx_AccountUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_AccountUserGroup.USERGROUPID "
												 + "inner join Ptrx_Account on Ptrx_AccountUserGroup.ACCOUNTID=Ptrx_Account.ACCOUNTID "
												 + "inner join Ptrx_Resource on Ptrx_Account.RESOURCEID=Ptrx_Resource.RESOURCEID "
												 + "left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
												 + "left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID  "
												 + "LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "
					 							 + "LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
												 + "left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID}  "
												 + "where Ptrx_UserGroupMembers.USERID = ${USER:USER_ID}";
												
						
		  /**
		   * Resources shared directly with the user through Ptrx_ResourceUser, at every access
		   * level. Codes are readonly 9, readwrite 11 and complete 1. A resource with several
		   * accounts appears once per account. The fragments are joined with no separator, so each
		   * one must end or begin with a space. Removing the space before "left join" or "where"
		   * would fuse two tokens into invalid SQL.
		   */
		  public static String mssqlResQuery8 	= 	"select Ptrx_Resource.RESOURCEID AS PTRX_RID,"
											 + 	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"
											 + 	"Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"
											 +  "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "
											 +  "PTRX_ATYPE = CASE Ptrx_ResourceUser.ACCESSTYPE WHEN 'readonly' THEN 9 WHEN 'readwrite' THEN 11 WHEN 'complete' THEN 1 END,"
											 +  "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"
											 + 	"Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"
											 + 	"Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"
											 + 	"Ptrx_Resource.LOCATION AS PTRX_LOTN,"
											 + 	"Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,"
											 + 	"Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,"
											 + 	"Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,"
											 + 	"Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,"
											 + 	"Ptrx_Resource.COLUMN_DATE4 AS C17, "
											 + 	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"
											 + 	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"
											 + 	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, "
											 + 	"Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24 "
											 + "from Ptrx_ResourceUser "
											 + "inner join Ptrx_Resource on Ptrx_ResourceUser.RESOURCEID=Ptrx_Resource.RESOURCEID "
											 + "inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
											 + "left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
											 + "left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID  "
											 + "LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "
					 						 + "LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
											 + " left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "
											 + " where Ptrx_ResourceUser.SHAREDUSERID = ${USER:USER_ID} ";
	/**
	 * Lists resources shared with any user group the user belongs to, one row per account, since
	 * the inner join to Ptrx_Account repeats the resource. ${KEY} and ${USER:USER_ID} must be
	 * substituted before the query runs. The user filter on Ptrx_AccessedTime sits in the ON
	 * clause, so accounts with no access-time row for this user still appear. PTRX_ATYPE is NULL
	 * for an ACCESSTYPE outside the three listed values. Decrypted columns come back as
	 * NVARCHAR(4000), so longer values are cut off.
	 */
	public static String mssqlResQuery9 = 
		"select Ptrx_Resource.RESOURCEID AS PTRX_RID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"
		+ "Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, PTRX_ATYPE = CASE Ptrx_ResUserGroup.ACCESSTYPE WHEN 'readonly' THEN 10 WHEN 'readwrite' THEN 12 WHEN 'complete' THEN 2 END,"
		+ "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,"
		+ "Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,"
		+ "Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"
		+ "Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17, "
		+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"
		+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"
		+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, "
		+ "Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24 "

		+"from Ptrx_UserGroupMembers inner join Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID inner join Ptrx_ResUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID inner join Ptrx_Resource on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
		+"left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID  LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "
		+" where  Ptrx_UserGroupMembers.USERID = ${USER:USER_ID}";

	/**
	 * Same columns as mssqlResQuery9, but covers resource groups shared directly with the user
	 * through SHAREDUSERID. Its PTRX_ATYPE codes 13, 15 and 3 differ from those of the other two
	 * queries, so a row's code shows both the access level and the path that granted it.
	 */
	public static String mssqlResQuery10 = 
		"select Ptrx_Resource.RESOURCEID AS PTRX_RID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"
		+"Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, PTRX_ATYPE = CASE Ptrx_ResGrpUser.ACCESSTYPE WHEN 'readonly' THEN 13 WHEN 'readwrite' THEN 15 WHEN 'complete' THEN 3 END,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"
		+"Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,"
		+"Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,"
		+"Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"
		+"Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17, "
		+"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"
		+"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"
		+"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, "
		+"Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24 "

		+" from Ptrx_ResourceGroupMembers inner join Ptrx_ResGrpUser on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResGrpUser.GROUPID inner join Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
		+"left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID  LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID}"
		+" where  Ptrx_ResGrpUser.SHAREDUSERID = ${USER:USER_ID}";

	/**
	 * Covers resource groups shared with a user group the user belongs to, and uses codes 14, 16
	 * and 4. The column list and aliases C1 to C24 must stay in the same order in all three
	 * queries so their rows can be read the same way.
	 */
	public static String mssqlResQuery11 = 
		"select Ptrx_Resource.RESOURCEID AS PTRX_RID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"
		+"Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, PTRX_ATYPE = CASE Ptrx_ResGrpUserGroup.ACCESSTYPE WHEN 'readonly' THEN 14 WHEN 'readwrite' THEN 16 WHEN 'complete' THEN 4 END,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"
		+"Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,"
		+"Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,"
		+"Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"
		+"Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17, "
		+"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"
		+"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"
		+"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, "
		+"Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24 "

		+" from Ptrx_UserGroupMembers inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
		+"left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID  LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "
		+" where Ptrx_UserGroupMembers.USERID = ${USER:USER_ID}";

	/**
	 * Keeps only the ids from the ${GROUPID} list that have a 'complete' share row, either direct
	 * or through a user group, or whose owner is flagged as super admin. ${GROUPID} must hold at
	 * least one id, because an empty list leaves "IN ( )", which is not valid SQL. The LIKE
	 * patterns have no wildcards, so they match whole values. GROUP BY removes ids that more than
	 * one UNION branch returns.
	 */
	public static String mssqlSuperGroup = "SELECT GROUPID from ((SELECT Ptrx_ResGrpUser.GROUPID,Ptrx_ResGrpUser.ACCESSTYPE AS ACCESSTYPE FROM Ptrx_ResGrpUser WHERE  Ptrx_ResGrpUser.GROUPID IN ( ${GROUPID} ) ) UNION (SELECT Ptrx_ResGrpUserGroup.GROUPID,Ptrx_ResGrpUserGroup.ACCESSTYPE AS ACCESSTYPE from Ptrx_ResGrpUserGroup INNER JOIN Ptrx_UserGroupMembers ON Ptrx_ResGrpUserGroup.USERGROUPID=Ptrx_UserGroupMembers.USERGROUPID where Ptrx_ResGrpUserGroup.GROUPID IN ( ${GROUPID} ) ) UNION (SELECT GROUPID,'owned' AS ACCESSTYPE from Ptrx_ResourceGroup inner join Ptrx_SuperAdmin on Ptrx_ResourceGroup.USERID = Ptrx_SuperAdmin.USERID AND Ptrx_SuperAdmin.ISSUPERADMIN = 1 WHERE GROUPID IN ( ${GROUPID} ) ) ) AS Ptrx_ResGrpUser where ACCESSTYPE like 'owned' OR ACCESSTYPE like 'complete' GROUP BY GROUPID";

	/**
	 * PostgreSQL form of mssqlSuperGroup, which it must track. ISSUPERADMIN is compared with true
	 * here instead of 1, and the aliases are double-quoted to keep their case.
	 */
	public static String pgsqlSuperGroup = "SELECT GROUPID from ((SELECT Ptrx_ResGrpUser.GROUPID,Ptrx_ResGrpUser.ACCESSTYPE AS \"ACCESSTYPE\" FROM Ptrx_ResGrpUser WHERE  Ptrx_ResGrpUser.GROUPID IN ( ${GROUPID} ) ) UNION (SELECT Ptrx_ResGrpUserGroup.GROUPID,Ptrx_ResGrpUserGroup.ACCESSTYPE AS \"ACCESSTYPE\" from Ptrx_ResGrpUserGroup INNER JOIN Ptrx_UserGroupMembers ON Ptrx_ResGrpUserGroup.USERGROUPID=Ptrx_UserGroupMembers.USERGROUPID where Ptrx_ResGrpUserGroup.GROUPID IN ( ${GROUPID} ) ) UNION (SELECT GROUPID,'owned' AS \"ACCESSTYPE\" from Ptrx_ResourceGroup inner join Ptrx_SuperAdmin on Ptrx_ResourceGroup.USERID = Ptrx_SuperAdmin.USERID AND Ptrx_SuperAdmin.ISSUPERADMIN = true WHERE GROUPID IN ( ${GROUPID} ) ) ) AS \"Ptrx_ResGrpUser\" where \"ACCESSTYPE\" like 'owned' OR \"ACCESSTYPE\" like 'complete' GROUP BY GROUPID";

	/**
	 * Meant to follow the where clause of the resource queries, grouping by resource and account.
	 * It lists every Ptrx_Resource column those queries select, so a column added to a select list
	 * has to be added here as well.
	 */
	public static String mssqlResGroupByStr = " GROUP BY Ptrx_Resource.RESOURCEID,Ptrx_Account.ACCOUNTID,Ptrx_Resource.RESOURCENAME,Ptrx_Resource.RESOURCEURL,Ptrx_Resource.RESOURCEDESC,Ptrx_ResourceSystem.OPERATINGSYSTEM,Ptrx_Resource.IPADDRESS,Ptrx_Resource.DEPARTMENT,Ptrx_Resource.LOCATION,Ptrx_Resource.COLUMN_CHAR1,Ptrx_Resource.COLUMN_CHAR2,Ptrx_Resource.COLUMN_CHAR3,Ptrx_Resource.COLUMN_CHAR4,Ptrx_Resource.COLUMN_CHAR5,Ptrx_Resource.COLUMN_CHAR6,Ptrx_Resource.COLUMN_CHAR7,Ptrx_Resource.COLUMN_CHAR8,Ptrx_Resource.COLUMN_CHAR9,Ptrx_Resource.COLUMN_LONG1,Ptrx_Resource.COLUMN_LONG2,Ptrx_Resource.COLUMN_LONG3,Ptrx_Resource.COLUMN_LONG4,Ptrx_Resource.COLUMN_DATE1,Ptrx_Resource.COLUMN_DATE2,Ptrx_Resource.COLUMN_DATE3,Ptrx_Resource.COLUMN_DATE4,Ptrx_Resource.COLUMN_SCHAR1,Ptrx_Resource.COLUMN_SCHAR2,Ptrx_Resource.COLUMN_SCHAR3,Ptrx_Resource.COLUMN_FILE1,Ptrx_Resource.COLUMN_FILE2,Ptrx_Resource.COLUMN_FILE3,Ptrx_Resource.COLUMN_FILE4";
	/**
	 * Same text as mssqlResGroupByStr, kept as a separate string for PostgreSQL, so a change to
	 * one needs the same change to the other.
	 */
	public static String pgSQLResGroupByStr = " GROUP BY Ptrx_Resource.RESOURCEID,Ptrx_Account.ACCOUNTID,Ptrx_Resource.RESOURCENAME,Ptrx_Resource.RESOURCEURL,Ptrx_Resource.RESOURCEDESC,Ptrx_ResourceSystem.OPERATINGSYSTEM,Ptrx_Resource.IPADDRESS,Ptrx_Resource.DEPARTMENT,Ptrx_Resource.LOCATION,Ptrx_Resource.COLUMN_CHAR1,Ptrx_Resource.COLUMN_CHAR2,Ptrx_Resource.COLUMN_CHAR3,Ptrx_Resource.COLUMN_CHAR4,Ptrx_Resource.COLUMN_CHAR5,Ptrx_Resource.COLUMN_CHAR6,Ptrx_Resource.COLUMN_CHAR7,Ptrx_Resource.COLUMN_CHAR8,Ptrx_Resource.COLUMN_CHAR9,Ptrx_Resource.COLUMN_LONG1,Ptrx_Resource.COLUMN_LONG2,Ptrx_Resource.COLUMN_LONG3,Ptrx_Resource.COLUMN_LONG4,Ptrx_Resource.COLUMN_DATE1,Ptrx_Resource.COLUMN_DATE2,Ptrx_Resource.COLUMN_DATE3,Ptrx_Resource.COLUMN_DATE4,Ptrx_Resource.COLUMN_SCHAR1,Ptrx_Resource.COLUMN_SCHAR2,Ptrx_Resource.COLUMN_SCHAR3,Ptrx_Resource.COLUMN_FILE1,Ptrx_Resource.COLUMN_FILE2,Ptrx_Resource.COLUMN_FILE3,Ptrx_Resource.COLUMN_FILE4";

	public static String mssqlPasswordGroup = "select ${USER:USER_ID} AS USERID,"
			+ "Ptrx_Resource.RESOURCEID AS PTRX_RID,"
			+ "Ptrx_Account.ACCOUNTID AS PTRX_AID,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"
			+ "Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"
			+ "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, "
			+ // NO I18N
			"Ptrx_PassBasedAuthen.PASSWORD AS PTRX_PWD,"
			+ "'${ACCESSTYPE}' AS PTRX_ATYPE,"
			+ "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE, "
			+ // NO I18N
			"Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,"
			+ "Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"
			+ "Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"
			+ "Ptrx_Resource.LOCATION AS PTRX_LOTN,"
			+ "Ptrx_Resource.COLUMN_CHAR1 AS C1,"
			+ "Ptrx_Resource.COLUMN_CHAR2 AS C2,"
			+ "Ptrx_Resource.COLUMN_CHAR3 AS C3,"
			+ "Ptrx_Resource.COLUMN_CHAR4 AS C4,"
			+ "Ptrx_Resource.COLUMN_CHAR5 AS C5,"
			+ "Ptrx_Resource.COLUMN_CHAR6 AS C6,"
			+ "Ptrx_Resource.COLUMN_CHAR7 AS C7,"
			+ "Ptrx_Resource.COLUMN_CHAR8 AS C8,"
			+ "Ptrx_Resource.COLUMN_CHAR9 AS C9,"
			+ "Ptrx_Resource.COLUMN_LONG1 AS C10,"
			+ "Ptrx_Resource.COLUMN_LONG2 AS C11,"
			+ "Ptrx_Resource.COLUMN_LONG3 AS C12,"
			+ "Ptrx_Resource.COLUMN_LONG4 AS C13,"
			+ "Ptrx_Resource.COLUMN_DATE1 AS C14,"
			+ "Ptrx_Resource.COLUMN_DATE2 AS C15,"
			+ "Ptrx_Resource.COLUMN_DATE3 AS C16,"
			+ "Ptrx_Resource.COLUMN_DATE4 AS C17,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, "
			+ "Ptrx_Resource.COLUMN_FILE1 AS C21,"
			+ "Ptrx_Resource.COLUMN_FILE2 AS C22,"
			+ "Ptrx_Resource.COLUMN_FILE3 AS C23,"
			+ "Ptrx_Resource.COLUMN_FILE4 AS C24,"
			+ "Ptrx_Account.COLUMN_CHAR1 AS A1,"
			+ "Ptrx_Account.COLUMN_CHAR2 AS A2,"
			+ "Ptrx_Account.COLUMN_CHAR3 AS A3,"
			+ "Ptrx_Account.COLUMN_CHAR4 AS A4,"
			+ "Ptrx_Account.COLUMN_CHAR5 AS A5,"
			+ "Ptrx_Account.COLUMN_CHAR6 AS A6,"
			+ "Ptrx_Account.COLUMN_CHAR7 AS A7,"
			+ "Ptrx_Account.COLUMN_CHAR8 AS A8,"
			+ "Ptrx_Account.COLUMN_CHAR9 AS A9,"
			+ "Ptrx_Account.COLUMN_LONG1 AS A10,"
			+ "Ptrx_Account.COLUMN_LONG2 AS A11,"
			+ "Ptrx_Account.COLUMN_LONG3 AS A12,"
			+ "Ptrx_Account.COLUMN_LONG4 AS A13,"
			+ "Ptrx_Account.COLUMN_DATE1 AS A14,"
			+ "Ptrx_Account.COLUMN_DATE2 AS A15,"
			+ "Ptrx_Account.COLUMN_DATE3 AS A16,"
			+ "Ptrx_Account.COLUMN_DATE4 AS A17,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,"
			+ "Ptrx_Account.COLUMN_FILE1 AS A21,"
			+ "Ptrx_Account.COLUMN_FILE2 AS A22,"
			+ "Ptrx_Account.COLUMN_FILE3 AS A23,"
			+ "Ptrx_Account.COLUMN_FILE4 AS A24,"
			+ "Ptrx_Password.DESCRIPTION AS PTRX_NOTES from Ptrx_Owner inner join Ptrx_Resource "
			+ "on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceGroupMembers "
			+ "on Ptrx_Resource.RESOURCEID=Ptrx_ResourceGroupMembers.RESOURCEID "
			+ "inner join Ptrx_ResourceGroup on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResourceGroup.GROUPID "
			+ "inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join "
			+ "Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join "
			+ " Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID"
			+ " LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID"
			+ " LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID"
			+ " left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "
			+ " where Ptrx_ResourceGroup.GROUPID=${REQUEST:GROUPID}";// NO I18N

	/**
	 * PostgreSQL folds unquoted identifiers to lower case, so every alias here is double-quoted to
	 * keep the same upper-case names, such as PTRX_RID and C18, that the SQL Server template
	 * returns. A column added to one dialect needs adding to the other under the same alias.
	 * ${ACCESSTYPE} is inserted without quotes in this version, while the SQL Server version wraps
	 * it in single quotes. The value substituted here must therefore be a complete SQL expression
	 * by itself.
	 */
	public static String pgsqlPasswordGroup = "SELECT ${USER:USER_ID} AS USERID,Ptrx_Resource.RESOURCEID AS \"PTRX_RID\",Ptrx_Account.ACCOUNTID AS \"PTRX_AID\",decryptschar(Ptrx_Resource.RESOURCENAME,'${KEY}')  AS \"PTRX_RNAME\",Ptrx_Resource.RESOURCEURL AS \"PTRX_RURL\",Ptrx_Resource.RESOURCEDESC AS \"PTRX_DESC\",decryptschar(Ptrx_Account.LOGINNAME,'${KEY}')  AS \"PTRX_LNAME\",Ptrx_PassBasedAuthen.PASSWORD AS \"PTRX_PWD\",${ACCESSTYPE} AS \"PTRX_ATYPE\",Ptrx_ResourceSystem.OPERATINGSYSTEM AS \"PTRX_OSTYPE\",Ptrx_AccessedTime.TIMESTAMP AS \"PTRX_TIME\",Ptrx_Resource.IPADDRESS AS \"PTRX_DNSN\",Ptrx_Resource.DEPARTMENT AS \"PTRX_DEPT\",Ptrx_Resource.LOCATION AS \"PTRX_LOTN\",Ptrx_Resource.COLUMN_CHAR1 AS \"C1\",Ptrx_Resource.COLUMN_CHAR2 AS \"C2\",Ptrx_Resource.COLUMN_CHAR3 AS \"C3\",Ptrx_Resource.COLUMN_CHAR4 AS \"C4\",Ptrx_Resource.COLUMN_CHAR5 AS \"C5\",Ptrx_Resource.COLUMN_CHAR6 AS \"C6\",Ptrx_Resource.COLUMN_CHAR7 AS \"C7\",Ptrx_Resource.COLUMN_CHAR8 AS \"C8\",Ptrx_Resource.COLUMN_CHAR9 AS \"C9\",Ptrx_Resource.COLUMN_LONG1 AS \"C10\",Ptrx_Resource.COLUMN_LONG2 AS \"C11\",Ptrx_Resource.COLUMN_LONG3 AS \"C12\",Ptrx_Resource.COLUMN_LONG4 AS \"C13\",Ptrx_Resource.COLUMN_DATE1 AS \"C14\",Ptrx_Resource.COLUMN_DATE2 AS \"C15\",Ptrx_Resource.COLUMN_DATE3 AS \"C16\",Ptrx_Resource.COLUMN_DATE4 AS \"C17\",decryptschar(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}')  AS \"C18\",decryptschar(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}')  AS \"C19\",decryptschar(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}')  AS \"C20\",Ptrx_Resource.COLUMN_FILE1 AS \"C21\",Ptrx_Resource.COLUMN_FILE2 AS \"C22\",Ptrx_Resource.COLUMN_FILE3 AS \"C23\",Ptrx_Resource.COLUMN_FILE4 AS \"C24\",Ptrx_Account.COLUMN_CHAR1 AS \"A1\",Ptrx_Account.COLUMN_CHAR2 AS \"A2\",Ptrx_Account.COLUMN_CHAR3 AS \"A3\",Ptrx_Account.COLUMN_CHAR4 AS \"A4\",Ptrx_Account.COLUMN_CHAR5 AS \"A5\",Ptrx_Account.COLUMN_CHAR6 AS \"A6\",Ptrx_Account.COLUMN_CHAR7 AS \"A7\",Ptrx_Account.COLUMN_CHAR8 AS \"A8\",Ptrx_Account.COLUMN_CHAR9 AS \"A9\",Ptrx_Account.COLUMN_LONG1 AS \"A10\",Ptrx_Account.COLUMN_LONG2 AS \"A11\",Ptrx_Account.COLUMN_LONG3 AS \"A12\",Ptrx_Account.COLUMN_LONG4 AS \"A13\",Ptrx_Account.COLUMN_DATE1 AS \"A14\",Ptrx_Account.COLUMN_DATE2 AS \"A15\",Ptrx_Account.COLUMN_DATE3 AS \"A16\",Ptrx_Account.COLUMN_DATE4 AS \"A17\",decryptschar(Ptrx_Account.COLUMN_SCHAR1,'${KEY}')  AS \"A18\",decryptschar(Ptrx_Account.COLUMN_SCHAR2,'${KEY}')  AS \"A19\",decryptschar(Ptrx_Account.COLUMN_SCHAR3,'${KEY}')  AS \"A20\",Ptrx_Account.COLUMN_FILE1 AS \"A21\",Ptrx_Account.COLUMN_FILE2 AS \"A22\",Ptrx_Account.COLUMN_FILE3 AS \"A23\",Ptrx_Account.COLUMN_FILE4 AS \"A24\",Ptrx_Password.DESCRIPTION AS \"PTRX_NOTES\" from Ptrx_Owner inner join Ptrx_Resource on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceGroupMembers on Ptrx_Resource.RESOURCEID=Ptrx_ResourceGroupMembers.RESOURCEID inner join Ptrx_ResourceGroup on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResourceGroup.GROUPID inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID}  where Ptrx_ResourceGroup.GROUPID=${REQUEST:GROUPID}";// NO I18N

	/**
	 * This returns only resource-level columns (PTRX_* plus C1-C24), with no USERID, login,
	 * password, time, notes or A* columns. Ptrx_Account is still inner-joined, so a resource still
	 * yields one row per account and is left out if it has no account. The group id placeholder is
	 * ${GROUPID} here, unlike the ${REQUEST:GROUPID} used by the password group queries.
	 */
	public static String mssqlResourceGroupHomeFilter = "SELECT Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"
			+ "Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"
			+ "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "
			+ "'${ACCESSTYPE}' AS PTRX_ATYPE,"
			+ "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"
			+ "Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"
			+ "Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"
			+ "Ptrx_Resource.LOCATION AS PTRX_LOTN,"
			+ "Ptrx_Resource.COLUMN_CHAR1 AS C1,"
			+ "Ptrx_Resource.COLUMN_CHAR2 AS C2,"
			+ "Ptrx_Resource.COLUMN_CHAR3 AS C3,"
			+ "Ptrx_Resource.COLUMN_CHAR4 AS C4,"
			+ "Ptrx_Resource.COLUMN_CHAR5 AS C5,"
			+ "Ptrx_Resource.COLUMN_CHAR6 AS C6,"
			+ "Ptrx_Resource.COLUMN_CHAR7 AS C7,"
			+ "Ptrx_Resource.COLUMN_CHAR8 AS C8,"
			+ "Ptrx_Resource.COLUMN_CHAR9 AS C9,"
			+ "Ptrx_Resource.COLUMN_LONG1 AS C10,"
			+ "Ptrx_Resource.COLUMN_LONG2 AS C11,"
			+ "Ptrx_Resource.COLUMN_LONG3 AS C12,"
			+ "Ptrx_Resource.COLUMN_LONG4 AS C13,"
			+ "Ptrx_Resource.COLUMN_DATE1 AS C14,"
			+ "Ptrx_Resource.COLUMN_DATE2 AS C15,"
			+ "Ptrx_Resource.COLUMN_DATE3 AS C16,"
			+ "Ptrx_Resource.COLUMN_DATE4 AS C17,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, "
			+ "Ptrx_Resource.COLUMN_FILE1 AS C21,"
			+ "Ptrx_Resource.COLUMN_FILE2 AS C22,"
			+ "Ptrx_Resource.COLUMN_FILE3 AS C23,"
			+ "Ptrx_Resource.COLUMN_FILE4 AS C24 "
			+ "from Ptrx_Owner inner join Ptrx_Resource "
			+ "on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceGroupMembers "
			+ "on Ptrx_Resource.RESOURCEID=Ptrx_ResourceGroupMembers.RESOURCEID "
			+ "inner join Ptrx_ResourceGroup on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResourceGroup.GROUPID "
			+ "inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
			+ "left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
			+ "left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID"
			+ " LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID"
			+ " LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID"

			+ " left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "
			+ "where Ptrx_ResourceGroup.GROUPID=${GROUPID}";// NO I18N

	/**
	 * This is the PostgreSQL form of the filter query. Its aliases are quoted for the same reason
	 * as in pgsqlPasswordGroup, and ${ACCESSTYPE} is again inserted without quotes. The group id
	 * placeholder is ${GROUPID}, not ${REQUEST:GROUPID}.
	 */
	public static String pgSQLResourceGroupHomeFilter = "SELECT Ptrx_Resource.RESOURCEID AS \"PTRX_RID\",Ptrx_Account.ACCOUNTID AS \"PTRX_AID\",decryptschar(Ptrx_Resource.RESOURCENAME,'${KEY}') AS \"PTRX_RNAME\",Ptrx_Resource.RESOURCEURL AS \"PTRX_RURL\",Ptrx_Resource.RESOURCEDESC AS \"PTRX_DESC\", ${ACCESSTYPE} AS \"PTRX_ATYPE\",Ptrx_ResourceSystem.OPERATINGSYSTEM AS \"PTRX_OSTYPE\",Ptrx_Resource.IPADDRESS AS \"PTRX_DNSN\",Ptrx_Resource.DEPARTMENT AS \"PTRX_DEPT\",Ptrx_Resource.LOCATION AS \"PTRX_LOTN\",Ptrx_Resource.COLUMN_CHAR1 AS \"C1\",Ptrx_Resource.COLUMN_CHAR2 AS \"C2\",Ptrx_Resource.COLUMN_CHAR3 AS \"C3\",Ptrx_Resource.COLUMN_CHAR4 AS \"C4\",Ptrx_Resource.COLUMN_CHAR5 AS \"C5\",Ptrx_Resource.COLUMN_CHAR6 AS \"C6\",Ptrx_Resource.COLUMN_CHAR7 AS \"C7\",Ptrx_Resource.COLUMN_CHAR8 AS \"C8\",Ptrx_Resource.COLUMN_CHAR9 AS \"C9\",Ptrx_Resource.COLUMN_LONG1 AS \"C10\",Ptrx_Resource.COLUMN_LONG2 AS \"C11\",Ptrx_Resource.COLUMN_LONG3 AS \"C12\",Ptrx_Resource.COLUMN_LONG4 AS \"C13\",Ptrx_Resource.COLUMN_DATE1 AS \"C14\",Ptrx_Resource.COLUMN_DATE2 AS \"C15\",Ptrx_Resource.COLUMN_DATE3 AS \"C16\",Ptrx_Resource.COLUMN_DATE4 AS \"C17\",decryptschar(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS \"C18\",decryptschar(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS \"C19\",decryptschar(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS \"C20\", Ptrx_Resource.COLUMN_FILE1 AS \"C21\",Ptrx_Resource.COLUMN_FILE2 AS \"C22\",Ptrx_Resource.COLUMN_FILE3 AS \"C23\",Ptrx_Resource.COLUMN_FILE4 AS \"C24\" from Ptrx_Owner inner join Ptrx_Resource on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceGroupMembers on Ptrx_Resource.RESOURCEID=Ptrx_ResourceGroupMembers.RESOURCEID inner join Ptrx_ResourceGroup on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResourceGroup.GROUPID inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} where Ptrx_ResourceGroup.GROUPID=${GROUPID}";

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
	 public static String createDummyResourcesWithUserId = "IF NOT EXISTS(SELECT * FROM sysobjects WHERE id = object_id(N'[PassTrix].[#Ptrx_DummyResources]') AND OBJECTPROPERTY(id, N'IsUserTable') = 1) " + "CREATE TABLE #Ptrx_DummyResources " + "(USERID bigint NOT NULL, RESOURCEID bigint NOT NULL," + "RESOURCENAME text NOT NULL,RESOURCEDESC varchar(2500), " + "DOMAINNAME varchar(255), IPADDRESS text, " + "UDF_LONG1 bigint default NULL, UDF_LONG2 bigint default NULL, " + "UDF_LONG3 bigint default NULL, UDF_LONG4 bigint default NULL," + "UDF_CHAR1 varchar(1000) default NULL, UDF_CHAR2 varchar(1000) default NULL, " + "UDF_CHAR3 varchar(1000) default NULL, UDF_CHAR4 varchar(1000) default NULL, " + "UDF_CHAR5 varchar(1000) default NULL, UDF_CHAR6 varchar(1000) default NULL, " + "UDF_CHAR7 text, UDF_CHAR8 text, UDF_CHAR9 text," + "UDF_SCHAR1 text,UDF_SCHAR2 text,UDF_SCHAR3 text, " + "UDF_DATE1 datetime default NULL, UDF_DATE2 datetime default NULL, " + "UDF_DATE3 datetime default NULL, UDF_DATE4 datetime default NULL," + "UDF_FILE1 varchar(1000) default NULL, UDF_FILE2 varchar(1000) default NULL, UDF_FILE3 varchar(1000) default NULL, UDF_FILE4 varchar(1000) default NULL," + "DEPT varchar(250),LOCATION varchar(250),RESOURCEURL varchar(255) default NULL,  " + "OSID bigint NOT NULL,OPERATINGSYSTEM varchar(255),ICON varchar(255), PTRX_LNAME varchar(250)," + "A1 varchar(1000) default NULL, A2 varchar(1000) default NULL, A3 varchar(1000) default NULL, A4 varchar(1000) default NULL, A5 varchar(1000) default NULL, A6 varchar(1000) default NULL, A7 text, A8 text, A9 text, A10 bigint default NULL, A11 bigint default NULL, A12 bigint default NULL, A13 bigint default NULL, A14 datetime default NULL, A15 datetime default NULL, A16 datetime default NULL, A17 datetime default NULL,A18 text default NULL,A19 text default NULL,A20 text default NULL,A21 text default NULL,A22 text default NULL,A23 text default NULL,A24 text default NULL,PTRX_NOTES varchar(1000) default NULL,"
				+ " PRIMARY KEY  (RESOURCEID,PTRX_LNAME,USERID))";

    /**
     * Key is (RESOURCEID, USERID), so each user gets one row per resource. PTRX_LNAME can stay
     * text here because it is not part of the key.
     */
    public static String createDummyResources = "IF NOT EXISTS(SELECT * FROM sysobjects WHERE id = object_id(N'[PassTrix].[#Ptrx_DummyResources]') AND OBJECTPROPERTY(id, N'IsUserTable') = 1) " + "CREATE TABLE #Ptrx_DummyResources " + "(USERID bigint NOT NULL, RESOURCEID bigint NOT NULL," + "RESOURCENAME text NOT NULL,RESOURCEDESC varchar(2500), " + "DOMAINNAME varchar(255), IPADDRESS text, " + "UDF_LONG1 bigint default NULL, UDF_LONG2 bigint default NULL, " + "UDF_LONG3 bigint default NULL, UDF_LONG4 bigint default NULL," + "UDF_CHAR1 varchar(1000) default NULL, UDF_CHAR2 varchar(1000) default NULL, " + "UDF_CHAR3 varchar(1000) default NULL, UDF_CHAR4 varchar(1000) default NULL, " + "UDF_CHAR5 varchar(1000) default NULL, UDF_CHAR6 varchar(1000) default NULL, " + "UDF_CHAR7 text, UDF_CHAR8 text, UDF_CHAR9 text," + "UDF_SCHAR1 text,UDF_SCHAR2 text,UDF_SCHAR3 text, " + "UDF_DATE1 datetime default NULL, UDF_DATE2 datetime default NULL, " + "UDF_DATE3 datetime default NULL, UDF_DATE4 datetime default NULL," + "UDF_FILE1 varchar(1000) default NULL, UDF_FILE2 varchar(1000) default NULL, UDF_FILE3 varchar(1000) default NULL, UDF_FILE4 varchar(1000) default NULL," + "DEPT varchar(250),LOCATION varchar(250),RESOURCEURL varchar(255) default NULL,  " + "OSID bigint NOT NULL,OPERATINGSYSTEM varchar(255),ICON varchar(255), PTRX_LNAME text," + "A1 varchar(1000) default NULL, A2 varchar(1000) default NULL, A3 varchar(1000) default NULL, A4 varchar(1000) default NULL, A5 varchar(1000) default NULL, A6 varchar(1000) default NULL, A7 text, A8 text, A9 text, A10 bigint default NULL, A11 bigint default NULL, A12 bigint default NULL, A13 bigint default NULL, A14 datetime default NULL, A15 datetime default NULL, A16 datetime default NULL, A17 datetime default NULL,A18 text default NULL,A19 text default NULL,A20 text default NULL,A21 text default NULL,A22 text default NULL,A23 text default NULL,A24 text default NULL,PTRX_NOTES varchar(1000) default NULL,"
	            + " PRIMARY KEY  (RESOURCEID,USERID))";

    /**
     * Key is (PTRX_RID, PTRX_AID, USERID), so each user gets one row per account.
     */
    public static String createDummyPasswords = "IF NOT EXISTS (SELECT * FROM sysobjects WHERE id = object_id(N'[PassTrix].[#Ptrx_DummyPasswords]') AND OBJECTPROPERTY(id, N'IsUserTable') = 1) " + "CREATE TABLE #Ptrx_DummyPasswords " + "(USERID bigint NOT NULL, PTRX_RID bigint NOT NULL,PTRX_AID bigint NOT NULL," + "PTRX_RNAME text NOT NULL,PTRX_RURL varchar(255) default NULL,PTRX_DESC varchar(2500) default NULL, " + "DOMAINNAME text,PTRX_LNAME text,PTRX_PWD text NOT NULL," + "PTRX_ATYPE varchar(255) NOT NULL,PTRX_OSTYPE varchar(255) NOT NULL, " + "PTRX_TIME datetime default NULL,PTRX_DNSN varchar(255) default NULL," + "PTRX_DEPT varchar(250),PTRX_LOTN varchar(250), " + "C1 varchar(1000) default NULL, C2 varchar(1000) default NULL, C3 varchar(1000) default NULL, C4 varchar(1000) default NULL, " + "C5 varchar(1000) default NULL, C6 varchar(1000) default NULL, C7 text, C8 text, C9 text, " + "C10 bigint default NULL, C11 bigint default NULL, C12 bigint default NULL, C13 bigint default NULL, " + "C14 datetime default NULL, C15 datetime default NULL, C16 datetime default NULL, C17 datetime default NULL," + "C18 text default NULL,C19 text default NULL,C20 text default NULL," + "C21 varchar(1000) default NULL, C22 varchar(1000) default NULL, C23 varchar(1000) default NULL, C24 varchar(1000) default NULL, " + "A1 varchar(1000) default NULL, A2 varchar(1000) default NULL, A3 varchar(1000) default NULL, A4 varchar(1000) default NULL, " + "A5 varchar(1000) default NULL, A6 varchar(1000) default NULL, A7 text, A8 text, A9 text, " + "A10 bigint default NULL, A11 bigint default NULL, A12 bigint default NULL, A13 bigint default NULL, " + "A14 datetime default NULL, A15 datetime default NULL, A16 datetime default NULL, A17 datetime default NULL," + "A18 text default NULL,A19 text default NULL,A20 text default NULL,A21 text default NULL,A22 text default NULL,A23 text default NULL,A24 text default NULL,PTRX_NOTES varchar(1000) default NULL," +
	                "PRIMARY KEY  (PTRX_RID,PTRX_AID,USERID))";
	
	    /**
	     * Same columns as createDummyPasswords, but keyed on (PTRX_RID, USERID). This allows only
	     * one account row per resource for each user.
	     */
	    public static String createDummyPasswordsAcc = "IF NOT EXISTS(SELECT * FROM sysobjects WHERE id = object_id(N'[PassTrix].[#Ptrx_DummyPasswords]') AND OBJECTPROPERTY(id, N'IsUserTable') = 1) " + "CREATE TABLE #Ptrx_DummyPasswords " + "(USERID bigint NOT NULL, PTRX_RID bigint NOT NULL,PTRX_AID bigint NOT NULL," + "PTRX_RNAME text NOT NULL,PTRX_RURL varchar(255) default NULL,PTRX_DESC varchar(2500) default NULL, " + "DOMAINNAME text,PTRX_LNAME text,PTRX_PWD text NOT NULL," + "PTRX_ATYPE varchar(255) NOT NULL,PTRX_OSTYPE varchar(255) NOT NULL, " + "PTRX_TIME datetime default NULL,PTRX_DNSN varchar(255) default NULL," + "PTRX_DEPT varchar(250),PTRX_LOTN varchar(250), " + "C1 varchar(1000) default NULL, C2 varchar(1000) default NULL, C3 varchar(1000) default NULL, C4 varchar(1000) default NULL, " + "C5 varchar(1000) default NULL, C6 varchar(1000) default NULL, C7 text, C8 text, C9 text, " + "C10 bigint default NULL, C11 bigint default NULL, C12 bigint default NULL, C13 bigint default NULL, " + "C14 datetime default NULL, C15 datetime default NULL, C16 datetime default NULL, C17 datetime default NULL," + "C18 text default NULL,C19 text default NULL,C20 text default NULL," + "C21 varchar(1000) default NULL, C22 varchar(1000) default NULL, C23 varchar(1000) default NULL, C24 varchar(1000) default NULL, " + "A1 varchar(1000) default NULL, A2 varchar(1000) default NULL, A3 varchar(1000) default NULL, A4 varchar(1000) default NULL, " + "A5 varchar(1000) default NULL, A6 varchar(1000) default NULL, A7 text, A8 text, A9 text, " + "A10 bigint default NULL, A11 bigint default NULL, A12 bigint default NULL, A13 bigint default NULL, " + "A14 datetime default NULL, A15 datetime default NULL, A16 datetime default NULL, A17 datetime default NULL," + "A18 text default NULL,A19 text default NULL,A20 text default NULL,A21 text default NULL,A22 text default NULL,A23 text default NULL,A24 text default NULL,PTRX_NOTES varchar(1000) default NULL," +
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
	    public static String pgroupby = " GROUP BY \"USERID\",\"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\"," + "\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\"," + "\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\"," + "\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";

	    public static String pgroupbywouserid = " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\"," + "\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\"," + "\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\"," + "\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";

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

	// The texts below are in no source file; each is derived from its counterpart of another dialect with
	// the differences the texts above show (MSSQL: decryptbykeyautocert, ISNULL access time, numeric access
	// type, no schema; PostgreSQL: decryptschar, quoted upper-case aliases; plain: AES_DECRYPT).
	static String toMssql(String q){
		return q.replace("PassTrix.", "").replace("`", "")
			.replaceAll("AES_DECRYPT\\(([\\w.]+) ?, ?'\\$\\{KEY\\}'\\)", "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('\\${KEY}'),NULL,$1)) AS NVARCHAR(4000))")
			.replace("Ptrx_AccessedTime.TIMESTAMP AS", "ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS")
			.replaceAll("(\\w+)\\.ACCESSTYPE AS PTRX_ATYPE", "PTRX_ATYPE = CASE $1.ACCESSTYPE WHEN 'readonly' THEN 0 WHEN 'readwrite' THEN 2 WHEN 'complete' THEN 1 END")
			.replace("Ptrx_Owner.USERID AS PTRX_ATYPE", "1 AS PTRX_ATYPE").replace("ISDISABLED=true", "ISDISABLED=1");
	}

	static String fromMssql(String q){
		return q.replaceAll("CAST\\(convert\\(NVARCHAR\\(4000\\),decryptbykeyautocert\\(cert_id\\('\\$\\{KEY\\}'\\),NULL,([\\w.]+)\\)\\) AS NVARCHAR\\(4000\\)\\)", "AES_DECRYPT($1,'\\${KEY}')")
			.replace("ISNULL(Ptrx_AccessedTime.TIMESTAMP,0)", "Ptrx_AccessedTime.TIMESTAMP")
			.replaceAll("PTRX_ATYPE = CASE (\\w+)\\.ACCESSTYPE WHEN 'readonly' THEN 0 WHEN 'readwrite' THEN 2 WHEN 'complete' THEN 1 END", "$1.ACCESSTYPE AS PTRX_ATYPE");
	}

	static String toPgsql(String q){
		return q.replace("PassTrix.", "").replace("`", "").replace("AES_DECRYPT(", "decryptschar(").replace("COLUMN_CHAR2 UDF_CHAR2", "COLUMN_CHAR2 AS UDF_CHAR2")
			.replaceAll(" AS ([A-Z][A-Z0-9_]*)\\b", " AS \\\"$1\\\"");
	}

	static String fromPgsql(String q){
		return q.replace("decryptschar(", "AES_DECRYPT(").replace("\"", "").replace("''::text", "''");
	}

	public static String resourceQuery5 = fromMssql(mssqlResourceQuery5);
	public static String resourceQuery6 = fromMssql(mssqlResourceQuery6);
	public static String resourceQuery006 = fromMssql(mssqlResourceQuery006);
	public static String groupQuery3 = fromMssql(mssqlGroupQuery3);
	public static String criteriaQuery14 = fromMssql(mssqlCriteriaQuery14);
	public static String criteriaQuery17 = fromMssql(mssqlCriteriaQuery17);
	// 11 to 14 follow 17 to 20 (account user, account user group, resource user, resource user group), so 13 is 19.
	public static String criteriaQuery13 = criteriaQuery19;
	public static String mssqlCriteriaQuery13 = mssqlCriteriaQuery19;
	public static String superPasswordQuery1 = fromPgsql(pgsqlSuperPasswordQuery1);
	public static String superResourceQuery1 = fromMssql(mssqlSuperResourceQuery1);
	public static String superGroup = fromMssql(mssqlSuperGroup);

	public static String mssqlPasswordQuery3 = toMssql(passwordQuery3);
	public static String mssqlPasswordQuery4 = toMssql(passwordQuery4);
	public static String mssqlPasswordQuery5 = toMssql(passwordQuery5);
	public static String mssqlPasswordQuery01 = toMssql(passwordQuery01);
	public static String mssqlPasswordQuery001 = toMssql(passwordQuery001);
	public static String mssqlPasswordQuery02 = toMssql(passwordQuery02);
	public static String mssqlPasswordQuery03 = toMssql(passwordQuery03);
	public static String mssqlPasswordQuery04 = toMssql(passwordQuery04);
	public static String mssqlPasswordQuery05 = toMssql(passwordQuery05);
	public static String mssqlPasswordQuery9 = toMssql(passwordQuery9);
	public static String mssqlPasswordQuery10 = toMssql(passwordQuery10);
	public static String mssqlPasswordQuery11 = toMssql(passwordQuery11);
	public static String mssqlResourceQuery8 = toMssql(resourceQuery8);
	public static String mssqlResourceQuery9 = toMssql(resourceQuery9);
	public static String mssqlResourceQuery10 = toMssql(resourceQuery10);
	public static String mssqlResourceGroupQuery2 = toMssql(resourceGroupQuery2);
	public static String mssqlCriteriaQuery11 = toMssql(criteriaQuery11);
	public static String mssqlCriteriaQuery12 = toMssql(criteriaQuery12);
	public static String mssqlRecentPasswords = toMssql(recentPasswords);
	public static String mssqlSuperPasswordQuery1 = toMssql(superPasswordQuery1);
	public static String mssqlSuperPasswordQuery1a = toMssql(fromPgsql(pgsqlSuperPasswordQuery1a));
	public static String mssqlSuperPasswordQuery2 = toMssql(fromPgsql(pgsqlSuperPasswordQuery2));

	public static String pgsqlResourceQuery2 = toPgsql(resourceQuery2);
	public static String pgsqlResourceQuery3 = toPgsql(resourceQuery3);
	public static String pgsqlResourceQuery4 = toPgsql(resourceQuery4);
	public static String pgsqlResourceQuery5 = toPgsql(resourceQuery5);
	public static String pgsqlResourceQuery9 = toPgsql(resourceQuery9);
	public static String pgsqlResourceQuery10 = toPgsql(resourceQuery10);
	public static String pgsqlResourceQuery11 = toPgsql(resourceQuery11);
	public static String pgsqlResourceQuery0011 = toPgsql(resourceQuery0011);
	public static String pgsqlResourceQuery12 = toPgsql(resourceQuery12);
	public static String pgsqlResourceQuery13 = toPgsql(resourceQuery13);
	public static String pgsqlResourceQuery14 = toPgsql(resourceQuery14);
	public static String pgsqlResourceQuery15 = toPgsql(resourceQuery15);
	public static String pgsqlSuperResourceQuery1 = toPgsql(superResourceQuery1);
	public static String pgsqlSuperResourceQuery2 = toPgsql(fromMssql(mssqlSuperResourceQuery2));
	public static String pgsqlSuperGroupQuery1 = toPgsql(superGroupQuery1);
	public static String pgsqlResourceGroupQuery1 = toPgsql(resourceGroupQuery1);
	public static String pgsqlResourceGroupQuery2 = toPgsql(resourceGroupQuery2);
}
