/*
 * Holds the settings of one resource as a bag of mutable fields with plain getters and setters; a
 * caller fills it and other code reads it back, and no method checks or copies its input. Some
 * accessor families share storage: the LDAP account, connection mode and port methods read and
 * write the same fields as the Oracle ones, so whichever was set last wins. Most fields start as
 * null, but several have defaults: auto login true, VNC port 5900, landing server 0, SSH/Telnet
 * port 0, and empty prompts and VNC password. The long constructor fills the common descriptive
 * fields in one call and leaves the rest at these defaults.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.passtrix.remote.cisco.CiscoResourceDetails;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * Nothing here is synchronized, so an instance written from several threads needs outside locking.
 */
public class ResourceDetails 
{

	/**
	 * Stays null until setResourceId is called; neither constructor sets it.
	 */
	private Long resourceId=null;
	private String sybaseAccount=null;
	private String sybaseConnMode=null;
	private String sybasePort;
	/**
	 * These three Oracle fields also back the LDAP accessors: setLdapAccount, setLdapConnection
	 * and setLdapPort write them, and the getLdap methods read them.
	 */
	private String oracleAccount;
	private String oracleConnMode;
	private String oraclePort;
	private String oracleSid;
	private String nsenableprompt;
	private String resetLocalService;
	/**
	 * Package-private and null by default; setOracleDN stores the caller's array itself, so later
	 * changes to that array show through getOracleDN.
	 */
	String[]  oracleDN=null;
	private String ldapType;
	/**
	 * Raw HashMap with no declared key or value types; callers must cast whatever they read from
	 * it.
	 */
	private HashMap localAccountResetMap;
	/**
	 * The current and old record maps are four separate fields, so setting a current map leaves
	 * its old counterpart unchanged and the reverse.
	 */
	private HashMap recordRDPMap;
	private HashMap recordCLIMap;
	private HashMap oldrecordRDPMap;
	private HashMap oldrecordCLIMap;
	private HashMap showForAutoSubmitMap;
	

	/**
	 * Declares throws Exception although it only returns the field, so every caller must catch or
	 * rethrow the checked Exception; the setter below does the same.
	 */
	public HashMap getLocalAccountResetMap() throws Exception{
		return  localAccountResetMap;
	}


	public void setLocalAccountResetMap(HashMap localAccountResetMap) throws Exception{
		this.localAccountResetMap=localAccountResetMap;
	}
	public String getNsenableprompt() {
		return nsenableprompt;
	}

	public String getNsmanageracc() {
		return nsmanageracc;
	}

	public String getNsmanagermode() {
		return nsmanagermode;
	}

	public String getNsswitchmode() {
		return nsswitchmode;
	}

	public String getOracleSid() {
		return oracleSid;
	}

	public String getLdapType() {
		return this.ldapType;
	}

	public void setNSenableprompt(String nsenableprompt) {
		this.nsenableprompt = nsenableprompt;
	}

	public void setNSmanageracc(String nsmanageracc) {
		this.nsmanageracc = nsmanageracc;
	}


	public void setNSmanagermode(String nsmanagermode) {
		this.nsmanagermode = nsmanagermode;
	}


	public void setNSswitchmode(String nsswitchmode) {
		this.nsswitchmode = nsswitchmode;
	}


	public void setOracleSid(String oracleSid) {
		this.oracleSid = oracleSid;
	}
 
  public String[] getOracleDN() {
    return this.oracleDN;
  }

  public void setOracleDN(String[] DN) {
    this.oracleDN = DN;
  }
  
	public void setLdapType(String ldapType) {
		this.ldapType = ldapType;
	}
  
	public String getOracleAccount() {
		return this.oracleAccount;
	}

	public String getOracleConnMode() {
		return this.oracleConnMode;
	}

	public String getOraclePort() {
		return this.oraclePort;
	}

	/**
	 * Reads the Oracle account field: after setOracleAccount("a") this returns "a", and after a
	 * later setLdapAccount("b") getOracleAccount also returns "b".
	 */
	public String getLdapAccount() {
		return this.oracleAccount; 
	}

	/**
	 * Returns the value stored by setOracleConnection or setLdapConnection, whichever ran last.
	 */
	public String getLdapConnMode() {
		return this.oracleConnMode;
	}

	/**
	 * Returns the value stored by setOraclePort or setLdapPort, whichever ran last.
	 */
	public String getLdapPort() {             
		return this.oraclePort;
	}

	public String getSybaseAccount() {
		return this.sybaseAccount;                                                        
	}

	public String getSybaseConnMode() {
		return this.sybaseConnMode;
	}

	public String getSybasePort() {
		return this.sybasePort;
	}


	public void setOracleAccount(String oracleaccounts) {
		this.oracleAccount = oracleaccounts;
	}

	/**
	 * Writes oracleConnMode, which getOracleConnMode and getLdapConnMode both read.
	 */
	public void setOracleConnection(String oracleconnectionmode) {
		this.oracleConnMode=oracleconnectionmode;
	}

	public void setOraclePort(String oracleport) {
		this.oraclePort=oracleport;
	}

	/**
	 * Overwrites the Oracle account as well, since both families share one field.
	 */
	public void setLdapAccount(String oracleaccounts) {
		this.oracleAccount = oracleaccounts;
	}

	public void setLdapConnection(String oracleconnectionmode) {
		this.oracleConnMode=oracleconnectionmode;
	}

	public void setLdapPort(String oracleport) {
		this.oraclePort=oracleport;
	}

	/**
	 * The setters spell the prefix SyBase while the getters spell it Sybase; both reach the same
	 * three fields.
	 */
	public void setSyBaseAccount(String sybaseAccount) {
		this.sybaseAccount=sybaseAccount;
	}

	public void setSyBaseConnection(String sybaseConnMode) {
		this.sybaseConnMode=sybaseConnMode;  
	}

	public void setSyBasePort(String sybasePort) {
		this.sybasePort=sybasePort;
	}

	public void setResourceId(Long resourceId) {
		this.resourceId=resourceId;
	}
	/**
	 * Returns the map reference itself, so entries a caller adds or removes change this object's
	 * state.
	 */
	public HashMap getAccResGrpMap() {
		return accResGrpMap;
	}
	public Long getResourceId() {
		return this.resourceId;
	}
	public void setAccResGrpMap(HashMap accRes) {
		this.accResGrpMap = accRes;
	}



	/**
	 * Set by the long constructor, unlike the app pool map below, which stays null until
	 * setAccRestartAppPoolMap is called.
	 */
	public HashMap getAccRestartServiceMap() {
		return accRestartServiceMap;
	}
	public void setAccRestartServiceMap(HashMap accRes) {
		this.accRestartServiceMap = accRes;
	}




	public HashMap getAccRestartAppPoolMap() {
		return accRestartAppPoolMap;
	}
	public void setAccRestartAppPoolMap(HashMap accRes) {
		this.accRestartAppPoolMap = accRes;
	}

	public String getAdminAccount() {
		return adminAccount;
	}
	public void setAdminAccount(String adminAccount) {
		this.adminAccount = adminAccount;
	}

	/**
	 * Returns the CiscoResourceDetails given to setCRd or to the long constructor, or null if
	 * neither supplied one.
	 */
	public CiscoResourceDetails getCRd() {
		return cRd;
	}
	public void setCRd(CiscoResourceDetails ciscore) {
		this.cRd = ciscore;
	}
	public String getDepartment() {
		return department;
	}
	public void setDepartment(String department) {
		this.department = department;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDnsName() {
		return dnsName;
	}

	public void setDnsName(String dnsName) {
		this.dnsName = dnsName;
	}

	/**
	 * A nullable Long kept apart from port and from the primitive sshTelnetPort; setting one
	 * leaves the others unchanged.
	 */
	public Long getSshPort() {
		return sshPort;
	}

	public void setSshPort(Long sshPort) {
		this.sshPort = sshPort;
	}

	public void setPort(Long port_no) {
		this.port = port_no;
	}

	public Long getPort() {
		return this.port;
	}

	/**
	 * Reads aLAccountId, which is separate from the autoLogonResId and autoLogonAccName fields
	 * near the end of the class.
	 */
	public Long getAutoLogonAccountId() {
		return aLAccountId;
	}

	/**
	 * @param aLAccountId the aLAccountId to set
	 */
	public void setAutoLogonAccountId(Long aLAccountId) {
		this.aLAccountId = aLAccountId;
	}

	public String[] getDomain() {
		return domain;
	}
	public void setDomain(String[] domain) {
		this.domain = domain;
	}

	public String getDomainName() {
		return domainName;
	}
	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	/**
	 * The long constructor fills this from its address argument, while its ip argument goes to
	 * dnsName instead.
	 */
	public String getIpAddress() {
		return ipAddress;
	}
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getLoginUser() {
		return loginUser;
	}
	public void setLoginUser(String loginUser) {
		this.loginUser = loginUser;
	}
	/**
	 * @return the mssqlProps
	 */
	public Properties getMssqlProps() {
		// Returns the Properties object as stored, so changes made through it are seen by every
		// holder of this instance.
		return mssqlProps;
	}
	/**
	 * @param mssqlProps the mssqlProps to set
	 */
	public void setMssqlProps(Properties mssqlProps) {
		this.mssqlProps = mssqlProps;
	}
	public String[] getNotes() {
		return notes;
	}
	public void setNotes(String[] notes) {
		this.notes = notes;
	}
	public String[] getDefaultDb() {
		return defaultDb;
	}
	public void setDefaultDb(String[] defaultDb) {
		this.defaultDb = defaultDb;
	}
	/**
	 * Returns the stored array itself; writing into it changes this object's passwords without
	 * calling the setter.
	 */
	public String[] getPassword() {
		return password;
	}
	public void setPassword(String[] password) {
		this.password = password;
	}
	/**
	 * Stored in userAccountPolicy, which getAccountPolicy returns unchanged.
	 */
	public void setAccountPolicy(String[] accPolicy) {
		this.userAccountPolicy = accPolicy;
	
	}
	public String[] getAccountPolicy() {		
		return this.userAccountPolicy;
		
	}
	public String getPolicy() {
		return policy;
	}
	public void setPolicy(String policy) {
		this.policy = policy;
	}


	public String getRemoteMode() {
		return remoteMode;
	}
	public void setRemoteMode(String remoteMode) {
		this.remoteMode = remoteMode;
	}
	public String getRemoteSync() {
		return remoteSync;
	}
	public void setRemoteSync(String remoteSync) {
		this.remoteSync = remoteSync;
	}

	public HashMap getResourceHash() {
		return resourceHash;
	}
	public void setResourceHash(HashMap valueHash) {
		this.resourceHash = valueHash;
	}
	public String getResourceName() {
		return resourceName;
	}
	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}
	public String getResourceType() {
		return resourceType;
	}
	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}
	public String getResourceURL() {
		return resourceURL;
	}
	public void setResourceURL(String resourceURL) {
		this.resourceURL = resourceURL;
	}

	/**
	 * Boxes the primitive autologin field, which defaults to true; passing null to the setter
	 * throws NullPointerException on unboxing, including when the long constructor forwards a null
	 * argument.
	 */
	public Boolean getURLAutologin() {
		return autologin;
	}
	public void setURLAutologin(Boolean autologin) {
		this.autologin = autologin;
	}


	public String getRootAccount() {
		return this.rootAccount;
	}
	public void setRootAccount(String rootAccount) {
		this.rootAccount = rootAccount;
	}
	public String getUserAccount() {
		return this.userAccount;
	}
	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}
	public String[] getUserList() {
		return userList;
	}
	public void setUserList(String[] userList) {
		this.userList = userList;
	}
	/**
	 * valueHash and resourceHash are separate maps; setting one does not touch the other.
	 */
	public HashMap getValueHash() {
		return this.valueHash;
	}
	public void setValueHash(HashMap valueHash) {
		this.valueHash = valueHash;
	}

	public String getHpconfigprompt() {
		return hpconfigprompt;
	}
	public void setHpconfigprompt(String hpconfigprompt) {
		this.hpconfigprompt=hpconfigprompt;
	}
	public String getHpenableprompt() {
		return hpenableprompt;
	}
	public void setHpenableprompt(String hpenableprompt) {
		this.hpenableprompt=hpenableprompt;
	}
	public String getHpmanageracc() {
		return hpmanageracc;
	}
	public void setHpmanageracc(String hpmanageracc) {
		this.hpmanageracc=hpmanageracc;
	}
	public String getHpmanagermode() {
		return hpmanagermode;

	}

	public void setHpmanagermode(String hpmanagermode) {
		this.hpmanagermode=hpmanagermode;
	}
	public String getHpstartup()
	{
		return hpstartup;

	}
	public void setHpstartup(String hpstartup) {
		this.hpstartup=hpstartup;
	}
	public String getHpswitchmode() {
		return hpswitchmode;
	}

	public void setHpswitchmode(String hpswitchmode) {
		this.hpswitchmode=hpswitchmode;
	}

	/**
	 * @return the mysqlAccount
	 */
	public String getMysqlAccount() {
		return mysqlAccount;
	}
	/**
	 * @param mysqlAccount the mysqlAccount to set
	 */
	public void setMysqlAccount(String mysqlAccount) {
		this.mysqlAccount = mysqlAccount;
	}
	/**
	 * @return the mysqlConnection
	 */
	public String getMysqlConnection() {
		return mysqlConnection;
	}
	/**
	 * @param mysqlConnection the mysqlConnection to set
	 */
	public void setMysqlConnection(String mysqlConnection) {
		this.mysqlConnection = mysqlConnection;
	}


	public String getMysqlPort() {
		return mysqlPort;
	}

	public void setMysqlPort(String mysqlPort) {
		this.mysqlPort = mysqlPort;
	}


	public String getPostgresqlAccount() {
		return postgresqlAccount;
	}

	public void setPostgresqlAccount(String postgresqlAccount) {
		this.postgresqlAccount = postgresqlAccount;
	}

	public String getPostgresqlConnection() {
		return postgresqlConnection;
	}

	public void setPostgresqlConnection(String postgresqlConnection) {
		this.postgresqlConnection = postgresqlConnection;
	}

	public String getPostgresqlPort() {
		return postgresqlPort;
	}

	public void setPostgresqlPort(String postgresqlPort) {
		this.postgresqlPort = postgresqlPort;
	}




	public String getAuthType() {
		return authType;
	}
	public void setAuthType(String authType) {
		this.authType = authType;
	}
	public String getElevationType() {
		return elevationType;
	}
	public void setElevationType(String elevationType) {
		this.elevationType = elevationType;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	/**
	 * Returns the same stream object that was set, so once one reader consumes it, later readers
	 * find no data left; nothing here closes it.
	 */
	public InputStream getFileContents() {
		return keyfileContents;
	}
	public void setFileContents(InputStream inputStream) {
		this.keyfileContents = inputStream;
	}

	/**
	 * Maps a string key to an inner map of string options; it is null until set, so callers must
	 * check for null before looking up a key.
	 */
	public HashMap<String,HashMap<String,String>> getUserAccVsCLOptions() {
	  return userAccVsCLOptions;
  }
  public void setUserAccVsCLOptions(HashMap<String, HashMap<String, String>> userAccVsCLOptions) {
    this.userAccVsCLOptions = userAccVsCLOptions;
  }

  public String[] getPviewStatus() {
    return pviewStatus;
  }

  public void setPviewStatus(String[] pviewStatus) {
    this.pviewStatus = pviewStatus;
  }
  
  /**
   * Primitive long defaulting to 0, so an unset value reads as 0 rather than null, unlike the Long
   * sshPort.
   */
  public long getSSHTelnetPort() {
    return sshTelnetPort;
  }
  
  public void setSSHTelnetPort(long sshTelnetPort) {
    this.sshTelnetPort = sshTelnetPort;
  }
  
  /**
   * Defaults to an empty string, so an unset prompt reads as "" rather than null; the same holds
   * for rootUserPrompt.
   */
  public String getUserPrompt() {
    return userPrompt;
  }
  
  public void setUserPrompt(String userPrompt) {
    this.userPrompt = userPrompt;
  }
  
  public String getRootUserPrompt() {
    return rootUserPrompt;
  }

  public void setRootUserPrompt(String rootUserPrompt) {
    this.rootUserPrompt = rootUserPrompt;
  }
  
  
  /**
   * Defaults to false until set.
   */
  public void setExecPwdAdm(boolean isExecPwdAdm) {
  	this.execPwdAdm = isExecPwdAdm; 
  }
 
  public boolean getExecPwdAdm() {
  	return this.execPwdAdm;
  }
  public void setSecondaryDCName(String secondaryDCName) {
    this.secondaryDCName = secondaryDCName;
  }
  /**
   * The default of 5900 holds until this is called; passing null stores null, so getVNCPort can
   * then return null.
   */
  public void setVNCPort(Long vncPort) {
    this.vncPort = vncPort;
  }

  public Long getVNCPort() {
    return this.vncPort;
  }

  public void setVNCPassword(String vncPassword) {
    this.vncPassword = vncPassword;
  }

  public String getVNCPassword() {
    return this.vncPassword;
  }
  
  /**
   * Boxes the primitive field, which defaults to false; setDomainMemberRDP(null) throws
   * NullPointerException when unboxing.
   */
  public Boolean getDomainMemberRDP() {
    return this.domainMemberRDP;
  }
  
  public void setDomainMemberRDP(Boolean isDomainMember) {
    this.domainMemberRDP = isDomainMember;
  }
  
  /**
   * Defaults to false; passing null to the setter throws NullPointerException for the same
   * unboxing reason.
   */
  public Boolean getRestrictLocalAccRDP() {
    return this.restrictLocalAccRDP;
  }
  
  public void setRestrictLocalAccRDP(Boolean isLocalAccRestricted) {
    this.restrictLocalAccRDP = isLocalAccRestricted;
  }

	/**
	 * These fields are package-private, so classes in the same package can read or write them
	 * directly, bypassing the accessors.
	 */
	String mysqlConnection=null;
	String mysqlPort=null;
	String mysqlAccount=null;
	String postgresqlConnection=null;
	String postgresqlPort=null;
	String postgresqlAccount=null;
	String domainName=null;
	String resourceName=null;
	Long sshPort=null;
	Long port = null;
	Long aLAccountId = null;
	String dnsName=null;
	String description=null;
	String policy=null;
	String department=null;
	String location=null;
	String resourceType=null;
	String icon=null;
	String groupName=null;
	String pviewStatus[] = null;
	String[] userList = null;
	String[] password = null;
	String[] userAccountPolicy = null;
	String[] notes = null;
	String[] defaultDb = null;
	String[] domain = null;
	String loginUser = null;
	String ipAddress = null;
	String remoteSync = null;
	String remoteMode = null;
	String rootAccount = null;
	String userAccount = null;
	String adminAccount=null;
	HashMap valueHash = null;
	HashMap resourceHash = null;
	String resourceURL=null; 
	/**
	 * Primitive with a default of true; the Boolean accessors box and unbox it.
	 */
	boolean autologin=true;
	HashMap accResGrpMap=null;
	HashMap accRestartServiceMap=null;
	HashMap accRestartAppPoolMap=null;
	Properties mssqlProps=null;
	CiscoResourceDetails cRd=null;	
	String hpswitchmode=null;
	String hpmanageracc=null;
	String hpmanagermode=null;
	String hpenableprompt=null;
	String hpconfigprompt=null;
	String hpstartup=null;	
	String authType=null;
	String elevationType=null;
	String fileName=null;
	InputStream keyfileContents=null;
	HashMap<String, HashMap<String, String>> userAccVsCLOptions = null;
	/**
	 * Kept separate from the Long sshPort and port fields.
	 */
	long sshTelnetPort=0;
	String userPrompt="";
	String rootUserPrompt = "";
	/**
	 * Defaults to 0, so getLandingServer returns 0 when unset; setLandingServer(null) stores null.
	 */
	Long landingServerId = 0L;
	private HashMap<String, InputStream> fileHash = null;
	private HashMap<String, InputStream> accFileHash = null;
	boolean execPwdAdm = false;
	String secondaryDCName = null;
  /**
   * Parsed to 5900 as each instance is created.
   */
  Long vncPort = Long.parseLong("5900");
	String vncPassword = "";
	boolean domainMemberRDP = false;
  boolean restrictLocalAccRDP = false;
	String awsAccessKey=null;;
	String awsSecretKey=null;
	private String nsmanageracc;
	private String nsmanagermode;
	private String nsswitchmode;
	/**
	 * Leaves every field at its declared default.
	 */
	public ResourceDetails() {
	}


	/**
	 * Forwards each argument to its setter in turn: ip becomes dnsName, address becomes ipAddress,
	 * photo becomes icon, chainedUser becomes adminAccount, synchr becomes remoteSync and mod
	 * becomes remoteMode. A null autologin throws NullPointerException at setURLAutologin after
	 * the earlier setters have already run. Ports, resourceId, the app pool map and the
	 * per-database fields are not set here.
	 */
	public ResourceDetails(String domainName,String name,String ip,String description,String policy,
			String dept,String location,String type,String photo,String group,
			String[] userList,String[] password,String[] accountPolicy,String[] notes,String[] domain,
			String loginuser,String address,String synchr,String mod,String root,
			String user,String chainedUser,HashMap valueHash,HashMap resourceHash,String resourceURL,Boolean autologin,
			HashMap accResGrpMap,HashMap accRestartServiceMap,Properties mssqlProps,CiscoResourceDetails cRd) {
		setDomainName(domainName);
		setResourceName(name);
		setDnsName(ip);
		setDescription(description);
		setPolicy(policy);
		setDepartment(dept);
		setLocation(location);
		setResourceType(type);
		setIcon(photo);
		setGroupName(group);
		setUserList(userList);
		setPassword(password);
		setAccountPolicy(accountPolicy);
		setNotes(notes);
		setDefaultDb(defaultDb);
		setDomain(domain);
		setLoginUser(loginuser);
		setIpAddress(address);
		setRemoteSync(synchr);
		setRemoteMode(mod);
		setRootAccount(root);
		setUserAccount(user);
		setAdminAccount(chainedUser);
		setValueHash(valueHash);
		setResourceHash(resourceHash);
		setResourceURL(resourceURL);
		setURLAutologin(autologin);
		setAccResGrpMap(accResGrpMap);
		setAccRestartServiceMap(accRestartServiceMap);
		setMssqlProps(mssqlProps);
		setCRd(cRd);

	}
	/**
	 * The setter and getter names match each other but not the fileHash field they use.
	 */
	public void setResAddnlFileHash(HashMap<String, InputStream> fileHash){
		this.fileHash = fileHash;
	}
	public HashMap<String, InputStream> getResAddnlFileHash(){
		return fileHash;
	}
	/** The resource's file columns (COLUMN_FILE1..4) already encrypted, for an edit applied to many resources. */
	private java.util.Map<String, java.io.ByteArrayInputStream> resByteArrayMap = null;
	public void setResByteArrayMap(java.util.Map<String, java.io.ByteArrayInputStream> resByteArrayMap){
		this.resByteArrayMap = resByteArrayMap;
	}
	public java.util.Map<String, java.io.ByteArrayInputStream> getResByteArrayMap(){
		return resByteArrayMap;
	}
	/**
	 * The getter for this map is named getAccountAddnlFileHash, not after the setter.
	 */
	public void setAccAddnlFileHash(HashMap<String, InputStream> accFileHash){
		this.accFileHash = accFileHash;
	}
	public HashMap<String,InputStream> getAccountAddnlFileHash(){
		return accFileHash;
	}
	/**
	 * Typed as HashMap<String, String> here, though the field is a raw HashMap.
	 */
	public void setRDPRecordMap(HashMap<String, String> recordRDPMap) {
		this.recordRDPMap = recordRDPMap;
	}
	public void setCLIRecordMap(HashMap<String, String> recordCLIMap) {
		this.recordCLIMap = recordCLIMap;
	}
	public HashMap<String,String> getRDPRecordMap(){
		return recordRDPMap;
	}
	public HashMap<String,String> getCLIRecordMap() {
		return recordCLIMap;
	}
	/**
	 * The old maps live in their own fields, so setting them leaves recordRDPMap and recordCLIMap
	 * unchanged.
	 */
	public void setOldRDPRecordMap(HashMap<String, String> oldrecordRDPMap) {
		this.oldrecordRDPMap = oldrecordRDPMap;
	}
	public void setOldCLIRecordMap(HashMap<String, String> oldrecordCLIMap) {
		this.oldrecordCLIMap = oldrecordCLIMap;
	}
	public HashMap<String,String> getOldRDPRecordMap(){
		return oldrecordRDPMap;
	}
	public HashMap<String,String> getOldCLIRecordMap() {
		return oldrecordCLIMap;
	}
	
	/**
	 * Null until set; the getter returns the stored reference.
	 */
	public void setShowForAutoSubmitMap(HashMap<String,String> showForAutoSubmitMap){
		this.showForAutoSubmitMap = showForAutoSubmitMap;
	}
	public HashMap<String,String> getShowForAutoSubmitMap(){
		return showForAutoSubmitMap;
	}
	
	/**
	 * Reads landingServerId, which starts at 0 rather than null.
	 */
	public Long getLandingServer() {
		return landingServerId;
	}
	public void setLandingServer(Long landingServer) {
		this.landingServerId = landingServer;
	}

	/**
	 * Both AWS keys are plain strings, null until set.
	 */
	public void setAWSAccessKey(String awsAccessKey)
	{
		this.awsAccessKey=awsAccessKey;
	}

	public void setAWSSecretKey(String awsSecretKey)
	{
		this.awsSecretKey = awsSecretKey;
	}

	public String getAWSAccessKey()
	{
		return this.awsAccessKey;
	}

	public String getAWSSecretKey()
	{
		return this.awsSecretKey;
	}

	/*
	 * The remote reset settings of the newer resource types: the reset account and the trusted (domain)
	 * resource and account, the auto logon resource and account, the WebLogic, Azure and Google Apps
	 * details, and the line-ending handling of the session.
	 */
	private String resourceSyncType;
	/**
	 * Primitive flags such as this one, isLinuxAccount and removeEnter default to false.
	 */
	private boolean isFromSameResource;
	private String remoteResetAccount;
	private Long trustedResourceId;
	private String remoteTrustedAccountName;
	private Long autoLogonResId;
	private String autoLogonAccName;
	private String weblogicAccount;
	private String weblogicConnMode;
	private String weblogicPort;
	private boolean isLinuxAccount;
	private String azureAppId;
	private String gappsAccessKey;
	private String clientId;
	private String clientSecret;
	private boolean removeEnter;
	/**
	 * Single-line accessors follow; each stores or returns its field as given, with no checks.
	 */
	public void setResourceSyncType(String resourceSyncType) { this.resourceSyncType = resourceSyncType; }
	public String getResourceSyncType() { return resourceSyncType; }
	public void setIsFromSameResource(boolean isFromSameResource) { this.isFromSameResource = isFromSameResource; }
	/**
	 * The boolean getters here use a get prefix, except isRemoveEnter.
	 */
	public boolean getIsFromSameResource() { return isFromSameResource; }
	public void setRemoteResetAccount(String remoteResetAccount) { this.remoteResetAccount = remoteResetAccount; }
	public String getRemoteResetAccount() { return remoteResetAccount; }
	public void setTrustedResourceId(Long trustedResourceId) { this.trustedResourceId = trustedResourceId; }
	public Long getTrustedResourceId() { return trustedResourceId; }
	public void setRemoteTrustedAccountName(String remoteTrustedAccountName) { this.remoteTrustedAccountName = remoteTrustedAccountName; }
	public String getRemoteTrustedAccountName() { return remoteTrustedAccountName; }
	public void setAutoLogonResId(Long autoLogonResId) { this.autoLogonResId = autoLogonResId; }
	public Long getAutoLogonResId() { return autoLogonResId; }
	public void setAutoLogonAccName(String autoLogonAccName) { this.autoLogonAccName = autoLogonAccName; }
	public String getAutoLogonAccName() { return autoLogonAccName; }
	public void setWeblogicAccount(String weblogicAccount) { this.weblogicAccount = weblogicAccount; }
	public String getWeblogicAccount() { return weblogicAccount; }
	public void setWeblogicConnMode(String weblogicConnMode) { this.weblogicConnMode = weblogicConnMode; }
	public String getWeblogicConnMode() { return weblogicConnMode; }
	public void setWeblogicPort(String weblogicPort) { this.weblogicPort = weblogicPort; }
	public String getWeblogicPort() { return weblogicPort; }
	public void setIsLinuxAccount(boolean isLinuxAccount) { this.isLinuxAccount = isLinuxAccount; }
	public boolean getIsLinuxAccount() { return isLinuxAccount; }
	public void setAzureAppId(String azureAppId) { this.azureAppId = azureAppId; }
	public String getAzureAppId() { return azureAppId; }
	public void setGAPPSAccessKey(String gappsAccessKey) { this.gappsAccessKey = gappsAccessKey; }
	public String getGAPPSAccessKey() { return gappsAccessKey; }
	public void setClientId(String clientId) { this.clientId = clientId; }
	public String getClientId() { return clientId; }
	public void setClientSecret(String clientSecret) { this.clientSecret = clientSecret; }
	public String getClientSecret() { return clientSecret; }
	public void setRemoveEnter(boolean removeEnter) { this.removeEnter = removeEnter; }
	public boolean isRemoveEnter() { return removeEnter; }
}
