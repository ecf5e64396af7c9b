package com.adventnet.passtrix;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.remote.cisco.CiscoPasswordReset;
import com.adventnet.passtrix.remote.esxi.ESXiPasswordReset;
import com.adventnet.passtrix.remote.gapps.GAppsPasswordReset;
import com.adventnet.passtrix.remote.hpilo.HPIloPasswordReset;
import com.adventnet.passtrix.remote.hpprocurve.HPProcurvePasswordReset;
import com.adventnet.passtrix.remote.ibm.AS400PasswordReset;
import com.adventnet.passtrix.remote.ldap.LDAPPasswordReset;
import com.adventnet.passtrix.remote.mssql.MSSQLPasswordReset;
import com.adventnet.passtrix.remote.mysql.MySQLPasswordReset;
import com.adventnet.passtrix.remote.netscreen.NetScreenPasswordReset;
import com.adventnet.passtrix.remote.office365.Office365PasswordReset;
import com.adventnet.passtrix.remote.oracle.ALOMPasswordReset;
import com.adventnet.passtrix.remote.oracle.OraclePasswordReset;
import com.adventnet.passtrix.remote.pgsql.PostgreSQLPasswordReset;
import com.adventnet.passtrix.remote.rackspace.RackspacePasswordReset;
import com.adventnet.passtrix.remote.sybase.SyBasePasswordReset;
import com.adventnet.passtrix.remote.utils.PasswordResetUtil;
import com.adventnet.passtrix.remote.windows.ADNativeUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.WorkStationDiscoverUtil;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PMPNotificationUtils
{
	private static Logger log = Logger.getLogger(PMPNotificationUtils.class.getName());

	/** Keeps only the resource-group account IDs that have an agent port configured.
	 *  When {@code oneWayAgentCheck} is true, also includes accounts using a one-way agent.
	 *
	 *  @param resGrpAccountId list of account IDs to filter
	 *  @param oneWayAgentCheck if true, also accept accounts using a one-way agent
	 *  @return filtered list of account IDs with an agent
	 */
	public static ArrayList getIsAgentRGrpAccId(ArrayList resGrpAccountId,boolean oneWayAgentCheck)throws Exception
	{
		try
		{
			ArrayList resIdsOfGroups = new ArrayList();
			for(int i=0,resGrpAccountIdSize=resGrpAccountId.size(); i<resGrpAccountIdSize; i++ )
			{
				String AgentPort = PMPReportUtils.getAccountAgentPort((Long)resGrpAccountId.get(i));
			
				if (AgentPort != null)
				{
					resIdsOfGroups.add( resGrpAccountId.get(i) );
				}
				if(oneWayAgentCheck){
                    boolean isOneWayAgent = PMPReportUtils.isAccountOneWayAgent((Long)resGrpAccountId.get(i));
                    if(isOneWayAgent && !resIdsOfGroups.contains(resGrpAccountId.get(i))){
                        resIdsOfGroups.add(resGrpAccountId.get(i));
                    }
				}
			}
			return resIdsOfGroups;
		}
		catch(Exception e)
		{
			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST,e.getMessage(),e);
		}
		return null;

	}
	
	/** Keeps only the resource-group account IDs whose resource agent port cannot be connected to.
	 *
	 *  @param resGrpAccountId list of account IDs to filter
	 *  @return filtered list of account IDs whose resource agent is not reachable
	 */
	public static ArrayList getAgentNRunningRGrpAccId(ArrayList resGrpAccountId)throws Exception
	{
		try
		{
			ArrayList resIdsOfGroups = new ArrayList();
			for(int i=0,resGrpAccountIdSize=resGrpAccountId.size(); i<resGrpAccountIdSize; i++ )
			{
				Long rId = getResourceId((Long)resGrpAccountId.get(i));
				String dnsName = PersistenceHandler.getDNSName(rId);
				String AgentPort = PersistenceHandler.getAgentPort(dnsName);
				int Port = (new Integer(AgentPort)).intValue();
				try
				{
					Socket sock = new Socket(dnsName,Port);
				}
				catch(Exception e)
				{
					resIdsOfGroups.add( resGrpAccountId.get(i) );
				}
			}
			return resIdsOfGroups;
		}
		catch(Exception e)
		{
			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST,e.getMessage(),e);
		}
		return null;

	}
	
	/** Merges two ArrayList by deduplicating via a HashSet.
	 *
	 *  @param resGrpId1 first list
	 *  @param resGrpId2 second list
	 *  @return deduplicated combined ArrayList
	 */
	public static ArrayList arrayListAdd(ArrayList resGrpId1,ArrayList resGrpId2)throws Exception
	{
		try
		{
			HashSet arrayList = new HashSet();
			arrayList.addAll(resGrpId1);
			arrayList.addAll(resGrpId2);
			ArrayList addedArrayList = new ArrayList(arrayList);
			return addedArrayList;
		}
		catch(Exception e)
		{
			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST,e.getMessage(),e);
		}
		return null;
	}

	/** Verifies password synchronization by writing the given password to a temp table and
	 *  querying the remote PMP agent on the given host.
	 *
	 *  @param userAccount the account login name to check
	 *  @param dnsName    hostname or IP of the target machine
	 *  @param password   the password recorded in PMP to compare against the agent’s view
	 *  @return "0" when the password is in sync or the agent cannot be reached, otherwise the agent's status
	 */
	public static String checkSyncViaAgent(String userAccount,String dnsName,String password) throws IOException
	{
		String AgentPort = PersistenceHandler.getAgentPort(dnsName);
		int Port = (new Integer(AgentPort)).intValue();
		try
		{
			Criteria cr = new Criteria(new Column("Ptrx_PasswordDuplicate", "PASSWDID"),null,1);
			PersistenceHandler.persistenceNT.delete(cr);
		}
		catch(Exception e1)
		{
			log.log(Level.INFO,e1.getMessage(),e1);
		}

		DataObject passwordDuplicate ;

		try{

		passwordDuplicate = PersistenceHandler.persistenceNT.get("Ptrx_PasswordDuplicate",(Criteria)null);
		Row newPass = new Row("Ptrx_PasswordDuplicate");
		newPass.set("TMPPASSWORD",PMPAPI.getInstance().getPMPED().encryptPassword(password));
		newPass.set("USERACCOUNT",userAccount);
		passwordDuplicate.addRow(newPass);
		PersistenceHandler.persistenceNT.update(passwordDuplicate);

		}
		catch(Exception e)
		{
			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST,e.getMessage(),e);
		}

		Socket sock;
		try
		{
			 sock = new Socket(dnsName,Port);
		}

		catch(IOException e)
		{
			return "0";
		}
		PrintWriter output = new PrintWriter(sock.getOutputStream());
		output.print("OUTOFSYNC");
		output.flush();

		DataInputStream input = new DataInputStream(sock.getInputStream());
		byte[] inputBuffer = new byte[ 2048 ];

    	int byteCount = input.read( inputBuffer, 0, 2048 );
		String stuff = new String(inputBuffer,0,0,byteCount);
		String status[] = stuff.split("\n");
		log.log(Level.INFO,"status : " + status[0]);
		try
		{
			Criteria cr = new Criteria(new Column("Ptrx_PasswordDuplicate", "PASSWDID"),null,1);
			PersistenceHandler.persistenceNT.delete(cr);
		}
		catch(Exception e1)
		{
			log.log(Level.INFO,e1.getMessage(),e1);
		}

		return status[0];

	}

    /** Checks whether the stored password of the account matches the one on its resource,
     *  using the check that fits the resource's sync type.
     */
    public static boolean isAccountSync(Long accountId)throws Exception
	{
		boolean result = true;
		try
		{
			int i=0;
			Long rId = getResourceId(accountId);
			String resType = PersistenceHandler.getOSType(rId);
			String syncType = ResourceUtils.getSyncType( resType );
			String account = null;
			String password = null;
			DataObject accData = PersistenceHandler.getPassWordDetails(accountId);
			if(accData.containsTable("Ptrx_Account"))
			{
			Row accDataRow = accData.getFirstRow("Ptrx_Account");
			account = (String)accDataRow.get("LOGINNAME");
			}
			if(accData.containsTable("Ptrx_PassBasedAuthen"))
			{
			Row passRow = accData.getFirstRow("Ptrx_PassBasedAuthen");
			password = (String)passRow.get("PASSWORD");
			password = PMPAPI.getInstance().getPMPED().decryptPassword(password);
			}
			String dnsName = PersistenceHandler.getDNSName(rId);
			if(syncType.equalsIgnoreCase("linux"))
			{
				result = RemotePasswordSync.executeIsSync(rId,accountId,"sync");
			}
			if( syncType.equalsIgnoreCase("esxi") )
			{
				result = ESXiPasswordReset.isAccountSync(rId,accountId,account,password);
			}
			if(syncType.equalsIgnoreCase("windows") && ClientUtil.isWindows)
			{
				boolean isSync = PasswordResetUtil.isPasswordInSync(dnsName,account,password);
				if(isSync == false)
				{
					result = false;
				}
				
				/*
				 * WMI-based password sync check, enabled only when the
				 * system property wmi.check is set to true.
				 */
				
				if("true".equals(System.getProperty("wmi.check")) && (!result))
				{
					String res = ADNativeUtils.isPasswordSync(account,"\\\\"+dnsName,password);
					if(res.equals("SUCCESS") || res.equals("FAILURE"))
					{
						result = true;
					}
					else
					{
						result = false;
					}
				}
				
				/** Verifies the password by logging on with the account,
				 *  enabled by the system property ssplogon.check.
				 */
				if((!result) && "true".equals(System.getProperty("ssplogon.check")))
				{
					if(!result){
						result = SSPLogon.verifyPasswordForWindows(dnsName,account,password);
					}
				}
				
				if((!result) && "true".equals(System.getProperty("smb.check")))
				{
					result = PasswordResetUtil.isSmbExists(dnsName,account,password);
				}
				if(!result && "true".equals(System.getProperty("windowsverify.netuse")))
						{
							String netUseCommandWOPwd = "net use \\\\"+dnsName+" /USER:" + dnsName + "\\" + account +" \"*****\"";
							log.log(Level.INFO,"Going to execute netuse command : {0}",netUseCommandWOPwd);
							String result1 = execCommand("net", "use", "\\\\" + dnsName, "/USER:" + dnsName + "\\" + account, password);
							log.log(Level.INFO,"Net Use Command Result : {0}",result1);
							if(result1 != null && result1.indexOf("success") != -1)
							{
								result = true;
							}
							else
							{
								result = false;
							}
							String netUseDelete = "net use \\\\"+dnsName+" /delete";
							log.log(Level.INFO,"Going to execute command : {0}",new Object[]{netUseDelete});
							result1 = execCommand("net", "use", "\\\\" + dnsName, "/delete");
							log.log(Level.INFO,"Net Use Delete Result : {0}",new Object[]{result1});
						}
				if(!result)
					{
						
						String AgentPort = PersistenceHandler.getAgentPort(dnsName);
						String agentresult = "0";
						if(AgentPort != null)
						{
							agentresult = checkSyncViaAgent(account,dnsName,password);
						}
					

						if(agentresult.equals("0"))
						{
							result = true;
						}
						else
						{
							result = false;
						}
					}

			}
			else if(!ClientUtil.isWindows)
			{
				if(syncType.equalsIgnoreCase("windows"))
				{
					result = false;
				}
			}
            if(syncType.equalsIgnoreCase("windowsdomain") && ClientUtil.isWindows)
            {
                HashMap winProps = PersistenceHandler.getWindowsDomainProperties(rId);
                String hostName = PersistenceHandler.getResourceName(rId);
                String domainName = hostName;
                String userName = (String) winProps.get("USERNAME");
                String userPass = (String) winProps.get("USERPASSWORD");
				String authMech = (String) winProps.get("AUTHENTICATION");
				boolean isSSL = false;
				if(authMech != null && "SSL".equals(authMech))
				{
					isSSL = true;
				}
				WorkStationDiscoverUtil util = WorkStationDiscoverUtil.getInstance();
                String dPath = "";
				ArrayList accList = new ArrayList();
				accList.add("adsPath");
                accList.add("userPrincipalName");
                Properties pList = util.getDomainUserInfo(dnsName,dnsName, account, userName, userPass, accList, isSSL);
                String result1 = "Error occurred while changing domain password";
				
				String accountPrincipalName = "";
                if(pList != null)
                {
					dPath = (String)pList.getProperty("adsPath");
					accountPrincipalName = (String) pList.getProperty("userPrincipalName");
					//userPrincipalName is not used for validation; only the adsPath is checked.
					log.log(Level.INFO,"DPATH : " + dPath);
                    if(dPath != null)
                    {
                        result1 = ADNativeUtils.isDomainPasswordSync(dPath,account,password);
                        if(result1 != null && !result1.equals("SUCCESS"))
                        {
                            result = false;
                        }
                        else if(result1 == null)
                        {
                            result = false;
                        }
                    }
                    else
                    {
						result = false;
                    }
                }
                else
                {
                    String AgentPort = PersistenceHandler.getAgentPort(dnsName);
					log.log(Level.INFO,"Agent Port ::: " + AgentPort);
                    String agentresult = "-1";
                    if(AgentPort != null)
                    {
                        agentresult = checkSyncViaAgent(account,dnsName,password);						
						log.log(Level.INFO,"Agent Result ::: " + agentresult);
                    }
                    if(agentresult.equals("0"))
                    {
                        result = true;
                    }
                    else
                    {
                        result = false;
                    }

                }
            }
            else if(!ClientUtil.isWindows)
            {
                if(syncType.equalsIgnoreCase("windowsdomain"))
                {
                    result = false;
                }
            }

            String hostName = PersistenceHandler.getResourceName(rId);
            HashMap<String, Object> resetMap = new HashMap<String, Object>();
            resetMap.put("RESOURCEID", rId);
            resetMap.put("ACCOUNTID", accountId);
            resetMap.put("OLDPASSWORD", password);
            resetMap.put("NEWPASSWORD", password);
            resetMap.put("SYNCTYPE", syncType);
            resetMap.put("RESOURCENAME", hostName);
            resetMap.put("DNSNAME", dnsName);
            resetMap.put("ACCOUNTNAME", account);
            resetMap.put("OSTYPE", resType);
            resetMap.put("NOTES", "");
            resetMap.put("LOGINNAME", "");
			resetMap.put("IPADDRESS", "");
			// Domain name is read from Ptrx_ResourceSync.
			Criteria crit = new Criteria(new Column("Ptrx_ResourceSync", "RESOURCEID"),rId , 0);
			DataObject dObj = PersistenceHandler.getObjects("Ptrx_ResourceSync",crit);
			String domainName = "";
			if (dObj.containsTable("Ptrx_ResourceSync")) {
				domainName = (String)dObj.getFirstValue("Ptrx_ResourceSync", "DOMAINNAME");
			}
			resetMap.put("DOMAINNAME", domainName);
			if(syncType.equalsIgnoreCase("mssql")){
                MSSQLPasswordReset resetHandler = new  MSSQLPasswordReset();
                resetHandler.setResetDetails(resetMap);
                result = resetHandler.checkMSSQLPasswordSync("sync");
            }
            if(syncType.equalsIgnoreCase("oracle")){
                OraclePasswordReset resetHandler = new  OraclePasswordReset();
                resetHandler.setResetDetails(resetMap);
                result = resetHandler.checkOraclePasswordSync("sync");
            }
            if(syncType.equalsIgnoreCase("sybase")){
                SyBasePasswordReset resetHandler = new  SyBasePasswordReset();
                resetHandler.setResetDetails(resetMap);
                result = resetHandler.checkSyBasePasswordSync("sync");
            }
            if(syncType.equalsIgnoreCase("ciscoios")){
                CiscoPasswordReset cHandler = new CiscoPasswordReset();
                cHandler.setResetDetails(resetMap);
                result = cHandler.isAccountSync(rId,accountId,resType);
            }
            if(syncType.equalsIgnoreCase("hpprocurve")){
                HPProcurvePasswordReset hpprocurve = new HPProcurvePasswordReset();
                hpprocurve.setResetDetails(resetMap);
                result = hpprocurve.isAccountSync(rId,accountId,resType);
            }
            if(syncType.equalsIgnoreCase("netscreen")){
                NetScreenPasswordReset netscreen = new  NetScreenPasswordReset();
                netscreen.setResetDetails(resetMap);
                result = netscreen.isAccountSync(rId, accountId, resType);
            }
            if(syncType.equalsIgnoreCase("mysql")){
                MySQLPasswordReset mysqlReset = new  MySQLPasswordReset();
                mysqlReset.setResetDetails(resetMap);
                result = mysqlReset.isAccountSync(rId, accountId, resType);
            }
            if(syncType.equalsIgnoreCase("postgresql")){
                PostgreSQLPasswordReset pgsqlReset = new  PostgreSQLPasswordReset();
                pgsqlReset.setResetDetails(resetMap);
                result = pgsqlReset.isAccountSync(rId, accountId, resType);
            }
            if(syncType.equalsIgnoreCase("ORACLEID"))
            {
                LDAPPasswordReset ldapReset = new LDAPPasswordReset();
                ldapReset.setResetDetails(resetMap);
                result = ldapReset.checkLdapPasswordSync();
            }
            if (syncType.equalsIgnoreCase("hpilo")) {
            	HPIloPasswordReset hpiloResetHandler = new HPIloPasswordReset();
            	hpiloResetHandler.setResetDetails(resetMap);
                result = hpiloResetHandler.isAccountSync(rId, accountId, resType);
            }
            if (syncType.equalsIgnoreCase("as400")) {
            	AS400PasswordReset as400ResetHandler = new AS400PasswordReset();
            	as400ResetHandler.setResetDetails(resetMap);
                result = as400ResetHandler.isAccountSync(rId, accountId, resType);
            }
            if (syncType.equalsIgnoreCase("alom")) {
            	ALOMPasswordReset alomResetHandler = new ALOMPasswordReset();
            	alomResetHandler.setResetDetails(resetMap);
                result = alomResetHandler.isAccountSync(rId, accountId, resType);
            }
			if(syncType.equalsIgnoreCase("gapps")){
                GAppsPasswordReset resetHandler = new  GAppsPasswordReset();
                resetHandler.setResetDetails(resetMap);
                result = resetHandler.checkGAppsPasswordSync("sync");
            }
			if(syncType.equalsIgnoreCase("office365")){
                Office365PasswordReset resetHandler = new  Office365PasswordReset();
				resetHandler.setResetDetails(resetMap);
                result = resetHandler.checkOffice365PasswordSync("sync");
            }
			if(syncType.equalsIgnoreCase("rackspace")){
                RackspacePasswordReset resetHandler = new  RackspacePasswordReset();
                resetHandler.setResetDetails(resetMap);
                result = resetHandler.checkRackspacePasswordSync("sync");
            }
        }
       catch(Exception e)
		{
			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST,e.getMessage(),e);
		}
        return result;

    }

    private static String execCommand(String... command)
	{
		try
		{
			ProcessBuilder pb = new ProcessBuilder(command);
			pb.redirectErrorStream(true);
			Process proc = pb.start();
			StringBuilder out = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			try
			{
				String line;
				while((line = reader.readLine()) != null)
				{
					out.append(line).append("\n");
				}
			}
			finally
			{
				reader.close();
			}
			proc.waitFor();
			return out.toString();
		}
		catch(Exception e)
		{
			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST,e.getMessage(),e);
			return null;
		}
	}

    public static int getUsersCount(String userType)
	{
		try
		{
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaLogin"));
			Column col = new Column("AaaLogin","LOGIN_ID");
			col = col.count();
			queryImpl.addSelectColumn(col);
			Join join = null;
			join = new Join("AaaLogin","AaaAccount",new String[]{"LOGIN_ID"}, new String[]{"LOGIN_ID"},2);
			queryImpl.addJoin(join);
			join = new Join("AaaAccount","AaaAuthorizedRole",new String[]{"ACCOUNT_ID"},new String[]{"ACCOUNT_ID"},2);
			queryImpl.addJoin(join);
			join = new Join("AaaAuthorizedRole","AaaRole",new String[]{"ROLE_ID"},new String[]{"ROLE_ID"},2);
			queryImpl.addJoin(join);
			Criteria criteria = null;
			criteria = new Criteria(new Column("AaaRole","NAME"),userType,0);
			queryImpl.setCriteria(criteria);
			int users = 0;
			users = PersistenceHandler.getIntValue(queryImpl);
			return users;


		}
		catch(Exception e)
		{
			return 0;
		}
	}

}
