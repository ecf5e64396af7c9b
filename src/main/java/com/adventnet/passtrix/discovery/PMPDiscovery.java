/*
 * Probes one host during discovery through one of three channels: SNMP gets, a VMware SDK login,
 * or a telnet banner. A probe that identifies the host may swap the address for its reverse-DNS
 * name (system property discovery.reverseDNS, default "true"). It then records its findings
 * through DiscoveryUtils.updateResourceDiscoveryStatus with status 2 and returns 2; otherwise it
 * returns 3. createSnmpTarget and createVmwareServiceInstance turn a stored discovery profile into
 * a ready connection, resolving blank passwords from a linked account through PersistenceHandler.
 */
package com.adventnet.passtrix.discovery;

import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.telnet.TelnetSession;
import com.vmware.vim25.InvalidLogin;
import com.vmware.vim25.mo.ServiceInstance;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PMPDiscovery 
{    
	private static Logger log = Logger.getLogger(PMPDiscovery.class.getName());  

	static HashMap<?, ?> netMaskMap;


	/** The fully qualified domain name of the host (name or IP address); the given name when it cannot be resolved. */
	public static String getFullyQualifiedDomainName(String host)
	{
		try {
			// getCanonicalHostName falls back to the textual address when reverse lookup fails. A
			// name that cannot be resolved at all lands in the catch, which returns host
			// unchanged.
			return java.net.InetAddress.getByName(host).getCanonicalHostName();
		} catch (Exception e) {
			return host;
		}
	}

	public static byte doesSupportHCTraffic(Long discoveryId, Long profileId,String ipAddress,Long timeOut,Long retries) throws Exception
	{   
		SnmpTarget target =null;
		SnmpVarBind[] varbinds = null;

		// All five OIDs go in one request, and results are read back by position, so this order
		// fixes which varbind holds which value.
		SnmpOID oids[]=new SnmpOID[5];
		oids[0]=new SnmpOID("1.1.0");
		oids[1]=new SnmpOID("1.2.0");
		oids[2]=new SnmpOID("1.4.0");
		oids[3]=new SnmpOID("1.5.0");
		oids[4]=new SnmpOID("1.6.0");

		log.log(Level.FINEST, "Before calling createSnmpTarget()");
		target = createSnmpTarget(profileId, ipAddress, timeOut, retries);

		target.setSnmpOIDList(oids);
		log.log(Level.FINEST, "After calling createSnmpTarget()");

		// The target is built with zero retries of its own, so retrying happens in the loop below.
		// Each attempt uses a fresh target, preceded by a pause of DiscoveryService.elapseTime,
		// for up to retries extra attempts; with retries 2, at most three requests are sent.
		varbinds = target.snmpGetVariableBindings();
		target.releaseResources();
		for(int i=0;i<retries && varbinds == null;i++)
		{
			Thread.sleep(DiscoveryService.elapseTime);
			log.log(Level.FINEST, "Before calling createSnmpTarget() retry no : "+(i+1));
			target = createSnmpTarget(profileId, ipAddress, timeOut, retries);

			target.setSnmpOIDList(oids);
			log.log(Level.FINEST, "After calling createSnmpTarget()");

			varbinds = target.snmpGetVariableBindings();
			target.releaseResources();

		}

		log.log(Level.FINEST, "After getting variable bindings");
		if (varbinds != null)
		{
			// Indices follow the OID order above. The first value becomes the resource info, the
			// second fills the oId slot and the fourth the description; the third and fifth are
			// only logged.
			String resourceInfo =  varbinds[0].getVariable().toString();
			String oId = varbinds[1].getVariable().toString();
			String hostName = varbinds[3].getVariable().toString();	
			log.log(Level.FINEST, "varbinds[0].getVariable() : "+resourceInfo);
			log.log(Level.FINEST, "varbinds[1].getVariable() : "+oId);
			log.log(Level.FINEST, "varbinds[2].getVariable() : "+varbinds[2].getVariable());
			log.log(Level.FINEST, "varbinds[3].getVariable() : "+varbinds[3].getVariable());
			log.log(Level.FINEST, "varbinds[4].getVariable() : "+varbinds[4].getVariable());

			String desc = "";
			if(hostName!=null && !hostName.equals(""))
			{
				desc = hostName;
			}
			try
			{
				
				// Only NullPointerException is caught, leaving the address as given; any other
				// exception from the lookup propagates to the caller.
				if (System.getProperty("discovery.reverseDNS", "true").equals("true")) ipAddress = ClientUtil.reverseDns(ipAddress);
			}
			catch (NullPointerException npe)
			{
				log.log(Level.INFO,npe.getMessage());
			}

			DiscoveryUtils.updateResourceDiscoveryStatus(discoveryId,ipAddress, oId, resourceInfo, 2, desc);
			
		

			return 2; 
		}

		return 3;  
	}

	public static byte vmwareProfileDiscovery(Long discoveryId, Long profileId,String ipAddress,Long taskId)throws Exception
	{
		ServiceInstance si = createVmwareServiceInstance(profileId,ipAddress,taskId);
		if (si !=null)
		{

			String osType = "";
			String productLineId = si.getAboutInfo().getProductLineId();
			// "gsx" maps to VMware Server and "esx" or "embeddedEsx" to VMware ESXi. Any other
			// product line, unknown ones included, is treated as VMware VirtualCenter.
			if (productLineId.equals("gsx"))
			{
				osType = "VMware Server";
			} 
			else if (productLineId.equals("esx") || productLineId.equals("embeddedEsx"))
			{
				osType = "VMware ESXi";
			} 
			else 
			{
				osType = "VMware VirtualCenter";
			}
			String hostName = si.getAboutInfo().name;

			String desc = "";
			if(hostName!=null && !hostName.equals(""))
			{
				desc = hostName;
			}
			
			try 
			{
				if (System.getProperty("discovery.reverseDNS","true").equals("true")) ipAddress = ClientUtil.reverseDns(ipAddress);
			}
			catch (NullPointerException npe)
			{
				log.log(Level.INFO,npe.getMessage());
			}
			// osType goes into the slot the SNMP probe fills with its oId, with the literal "info"
			// as resource info.
			DiscoveryUtils.updateResourceDiscoveryStatus(discoveryId,ipAddress,osType,"info",2,desc);	
			return 2;

		}
		return 3;
	}


	public static byte telnetProfileDiscovery(Long discoveryId, Long profileId,String ipAddress,Long timeOut,Long retries, Long telnetPort) throws Exception 
	{
		// The value is scaled by 1000 before it becomes the socket timeout; for example, 5 becomes
		// 5000.
		timeOut = timeOut * 1000;
		String osType = null;
		String msg = null;
		TelnetSession sess = new TelnetSession();
		if(telnetPort == 0)
		{
			telnetPort = 23l;
		}

		
		try
		{	
			// A port or timeout beyond int range makes parseInt throw, and the catch below turns
			// that into a return of 3.
			sess.connect(ipAddress, Integer.parseInt(telnetPort.toString()));		
			sess.setSocketTimeout(Integer.parseInt(timeOut.toString()));		
			sess.setPrompt("login");		
			// No credentials are sent; only the login message text is used to classify the host.
			sess.login(null,null);		
			msg = sess.getLoginMessage(); 
		
			if (msg == null)
			{
				// A missing login message is recorded with "-" placeholders and status 3. osType
				// stays null, so the method then returns 3.
				DiscoveryUtils.updateResourceDiscoveryStatus(discoveryId,"-","-","-",3, "");
			}
			else
			{
				// Checks run in order and the first match wins: a banner mentioning both Sun and
				// Linux is classed as Solaris. A banner with none of the keywords is not recorded
				// and yields 3.
				if(msg.indexOf("Sun") != -1)
				{
					osType = "Solaris";
				} 
				else if(msg.indexOf("AIX") != -1)
				{
					osType = "IBM AIX";
				}
				else if(msg.indexOf("HP-UX") != -1 )
				{
					osType = "HP UNIX";
				}
				else if(msg.indexOf("Linux") != -1 || msg.indexOf("Fedora") != -1 || msg.indexOf("Ubuntu") != -1 || msg.indexOf("CentOS") != -1 || msg.indexOf("Debian") != -1)
				{
					osType = "Linux";
				}
				
			}

			sess.disconnect();
	
			if(osType == null)
			{
				return 3;
			}
			else 
			{
				try 
				{
					if (System.getProperty("discovery.reverseDNS","true").equals("true")) ipAddress = ClientUtil.reverseDns(ipAddress);
				}
				catch (NullPointerException npe)
				{
					log.log(Level.INFO,npe.getMessage());
				}
				DiscoveryUtils.updateResourceDiscoveryStatus(discoveryId,ipAddress,osType,"info",2, "");
				
				
				
				return 2;
			}

		}
		catch(Exception e)
		{
			// Any exception ends here, including one thrown while recording the status. Disconnect
			// is attempted with its own errors ignored, and 3 is returned.
			try
			{
				sess.disconnect();			
			}
			catch(Exception e1)
			{

			}
			return 3;
		}

	}

	private static SnmpTarget createSnmpTarget(Long profileId,String ipAddress,Long timeOut,Long retries) throws Exception
	{  
		SnmpTarget target = new SnmpTarget();  
		String readCommunity=null;
		String writeCommunity=null;
		String authPassword=null;
		String privPassword=null;
		String userName=null;
		String contextName=null;

		Hashtable hash = DiscoveryUtils.getSNMPProfileDetails(profileId);
		// The profile must supply PORT and VERSION; a missing entry fails in toString or parseInt,
		// and the exception reaches the caller.
		Long port = Long.parseLong(hash.get("PORT").toString());
		String version = (String) hash.get("VERSION");
		int verNo = Integer.parseInt(version);

		target.setTargetHost(ipAddress);
		target.setTargetPort(port.intValue());
		target.setTimeout(timeOut.intValue());
		target.setRetries(0);
		// Stored version 2 sets library version 1 and version 3 sets version 3. Any other value
		// falls through to version 0, using community strings.
		if (verNo == 2) 
		{
			readCommunity = (String) hash.get("READ_COMMUNITY");
			writeCommunity = (String) hash.get("WRITE_COMMUNITY");

			target.setCommunity(readCommunity);
			if( (writeCommunity != null) && (writeCommunity.length() > 0) ) {
				target.setWriteCommunity(writeCommunity);
			}
			target.setSnmpVersion(1);
		}
		else if ( verNo == 3 ) 
		{
			byte securityLevel = 0;
			Long authProtocol  = Long.parseLong(hash.get("AUTHPROTOCOL").toString());
			Long privProtocol  = Long.parseLong(hash.get("PRIV_PROTOCOL").toString());
			userName  = (String) hash.get("USERNAME");
			contextName  = (String) hash.get("CONTEXTNAME");
			authPassword  = (String) hash.get("AUTHPASSWORD");
			privPassword  = (String) hash.get("PRIV_PASSWORD");

			// A blank stored password is replaced by the password of the linked account when
			// AUTH_ACCOUNTID, or PRIV_ACCOUNTID below, is set.
			if((authPassword==null || ("".equals(authPassword))) && hash.get("AUTH_ACCOUNTID")!=null && !("".equals(hash.get("AUTH_ACCOUNTID")))){
				authPassword = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(Long.parseLong((hash.get("AUTH_ACCOUNTID")).toString())));
			}
			if((privPassword==null || ("".equals(privPassword))) && hash.get("PRIV_ACCOUNTID")!=null && !("".equals(hash.get("PRIV_ACCOUNTID")))){
				privPassword = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(Long.parseLong((hash.get("PRIV_ACCOUNTID")).toString())));
			}

			// The level comes from the two protocol codes. authProtocol 20 gives 0 whatever
			// privProtocol is; otherwise privProtocol 51 gives 1 and any other value gives 3, so
			// codes 21 and 52 give 3.
			if((authProtocol==20)){
				securityLevel = 0;

			} else if((authProtocol!=20)&&(privProtocol==51)){
				securityLevel = 1;

			} else if((authProtocol!=20)&&(privProtocol!=51)){
				securityLevel = 3;
			}


			if( (contextName != null) && (contextName.length() > 0) ) {
				target.setContextName(contextName);		
			}
			target.setAuthProtocol(authProtocol.intValue());
			if((authPassword != null) && (authPassword.length() > 0) ) {
				target.setAuthPassword(authPassword);
			}

			target.setPrivProtocol(privProtocol.intValue());
			if((privPassword != null) && (privPassword.length() > 0) ) {
				target.setPrivPassword(privPassword);
			}

			target.setPrincipal(userName);
			target.setSnmpVersion(3);
			target.setV3DatabaseFlag(true);
			target.setSecurityLevel(securityLevel);

			// With the v3 database flag set, the target receives the JDBC driver, url and
			// credentials from conf/database_params.conf under the server.home property before
			// create_v3_tables runs. A missing file makes load throw out of this method.
			String home = System.getProperty("server.home");
			String fileName = home + File.separator + "conf" + File.separator + "database_params.conf";
			Properties properties = new Properties();
			properties.load(new FileInputStream(new File(fileName )));
			target.initJdbcParams(properties.getProperty("drivername"), 
					properties.getProperty("url"), 
					properties.getProperty("username"), 
					properties.getProperty("password"));

			target.create_v3_tables();
		}
		else
		{
			readCommunity = (String) hash.get("READ_COMMUNITY");
			writeCommunity = (String) hash.get("WRITE_COMMUNITY");

			target.setCommunity(readCommunity);
			if( (writeCommunity != null) && (writeCommunity.length() > 0) ) {
				target.setWriteCommunity(writeCommunity);
			}
			target.setSnmpVersion(0);
		}
		return target;
	}   

	public static ServiceInstance createVmwareServiceInstance(Long profileId,String ipAddress, Long taskId)throws Exception
	{
		// The retry count comes from the discovery task's RETRIES column, not from the profile.
		int retries = Integer.parseInt(DiscoveryUtils.getDiscoveryTaskStatusColumnValue(taskId,"RETRIES").toString());
		String username = "";
		String password = "";
		String port = "";
		ServiceInstance si = null;


		Hashtable hash = DiscoveryUtils.getVmwareDiscoveryProfile(profileId);
		// A missing profile skips the login entirely, and null is returned.
		if(hash !=null)
		{
			if(hash.get("USERNAME")!=null)
			{
				username = hash.get("USERNAME").toString();
			}

			// A non-empty PASSWD entry wins; otherwise the password of the account named by
			// ACCOUNTID is used; otherwise the password stays empty.
			if(hash.get("PASSWD")!=null  && !hash.get("PASSWD").equals(""))
			{
				password = hash.get("PASSWD").toString();
			}
			else if(hash.get("ACCOUNTID")!=null)
			{
				password = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(Long.parseLong(hash.get("ACCOUNTID").toString())));
			}
			if(hash.get("PORT") != null)
			{
				port = hash.get("PORT").toString();
			}
			else
			{
				port = "443";
			}

			int i = 0;  
			// A missing PORT defaults to 443, and the connection targets the /sdk path over https.
			String url = "https://"+ipAddress+":"+port+"/sdk";
			while (true)
			{
				try
				{
					si = new ServiceInstance(new URL(url), username, password,false);
					break;
				}
				catch (RemoteException re)
				{
					// retry until login is rejected or retries are exhausted
					if (( re instanceof InvalidLogin ) || (i++ >= retries)) 
					{
						break;
					}

				}
				catch(Exception ex)
				{
					// Any non-remote failure, such as a malformed URL, is logged, and null is
					// returned instead of an exception.
					log.log(Level.INFO,ex.getMessage());
					si = null;
					break;
				}
			}
		}
		return si;
	}
}
