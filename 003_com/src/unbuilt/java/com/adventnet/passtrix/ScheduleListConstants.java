/*
 * Integer codes that tell scheduled jobs and report kinds apart, held as public constants with no
 * behaviour of their own. The values fall into bands by hundreds: 1–13, 101–105, 201–207 and
 * 301–328. Each constant must keep a distinct value so that one code always names one job.
 */
package com.adventnet.passtrix;

public class ScheduleListConstants {
	/**
	 * Codes 1 to 13 form the lowest band and run without gaps, so the next free value in this band
	 * is 14.
	 */
	public static final int AGENTOPERATIONCLEANUP								=1;
	public static final int APIKEYEXPIRY										=2;
	public static final int ARCHIVELOGFILES 									=3;
	public static final int DELETECUSTOMREPORT 									=4;
	public static final int DATABASEBACKUP 										=5;
	public static final int LICENSEEXPIRY               						=6;

	public static final int RESOURCE_AUDIT_DIGEST 								=7;
	public static final int TASK_AUDIT_DIGEST 									=8;
	public static final int USER_AUDIT_DIGEST 									=9;

	public static final int VOID_PASSWORD_REQUEST 								=10;
	public static final int CHECK_OUT_TIMEOUT 									=11;
	public static final int OUTOFSYNC											=12;
	public static final int PASSWORD_EXPIRY 									=13;

	/**
	 * The 101–105 band covers the GRP_ and RES_GRP_ prefixed jobs.
	 */
	public static final int GRP_PASSWD_RESET_PRENOTIFICATION 					=101;
	public static final int GRP_PASSWD_ROTATION 								=102;
	public static final int EXPRT_GRP_PASSWD 									=103;
	public static final int GRP_ACCOUNT_DISCOVERY 								=104;
	public static final int RES_GRP_INTEGRITY_CHECK 							=105;

	/**
	 * The 201–207 band holds the audit purge, message board and directory sync codes.
	 */
	public static final int USER_AUDIT_PURGE 									=201;
	public static final int TASK_AUDIT_PURGE 									=202;
	public static final int RESOURCE_AUDIT_PURGE 								=203;
	public static final int MESSAGE_BOARD 										=204;
	public static final int AD_SYNC 											=205;
	public static final int LDAP_SYNC 											=206;
	public static final int AZUREAD_SYNC 										=207;

	/**
	 * From 301 onward the report codes run as one unbroken sequence through the ISO, PCI_DSS and
	 * NERC groups below.
	 */
	public static final int PASS_ACTIVIY 										=301;
	public static final int PASS_INTEGRITY 										=302;
	public static final int ACCESS_CONTROL										=303;
	public static final int USER_ACCESS 										=304;
	public static final int USER_ACTIVITY 										=305;
	public static final int EXECUTIVE_REPORT 									=306;
	public static final int PASS_DISTRIBUTION 									=307;
	public static final int PASS_COMPLIANCE 									=308;
	public static final int PASS_EXPIRY 										=309;

	/**
	 * ISO_REQUIREMENT_ALL takes the first value of its group, and each numbered requirement
	 * follows at the next value.
	 */
	public static final int ISO_REQUIREMENT_ALL 								=310;
	public static final int ISO_REQUIREMENT_91 									=311;
	public static final int ISO_REQUIREMENT_92  								=312;
	public static final int ISO_REQUIREMENT_93 									=313;
	public static final int ISO_REQUIREMENT_94 									=314;

	/**
	 * The PCI_DSS group spans 315 to 321, with the ALLSECTION code first and the section codes
	 * after it.
	 */
	public static final int PCI_DSS_ALLSECTION = 								315;
	public static final int SECTION2 											=316;
	public static final int SECTION3 											=317;
	public static final int SECTION7 											=318;
	public static final int SECTION8 											=319;
	public static final int SECTION10 											=320;
	public static final int SECTION12 											=321;

	public static final int NERCALL												=322;
	public static final int	NERC004 											=323;
	public static final int	NERC005 											=324;
	public static final int	NERC007												=325;
	/**
	 * These three codes continue the 3xx sequence after the NERC group, so a new code added to
	 * this band would take 329.
	 */
	public static final int CUSTOMREPORT                                        =326;
	public static final int UNSHARED_PASS                                       =327;
	public static final int RECORDED_SESSIONS_AUDIT_PURGE                       =328;
}
