package com.adventnet.passtrix.discovery;

import bsh.Interpreter;
import bsh.TargetError;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AgentPasswordResetHandler;
import com.adventnet.passtrix.ChangePassword;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PasswordGenerator;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DiscoveryUtils
{
	private static Logger log = Logger.getLogger(DiscoveryUtils.class.getName());
	
	public static Hashtable enumerateUserAccounts(Long resourceId,String userAccounts,String osType,String loginUser,String ipAddress,boolean isPasswdReset)throws Exception
	{
		
		Hashtable hash = new Hashtable();
		hash.put("STATUS","SUCCESS");
		String resourceName = PersistenceHandler.getResourceName(resourceId);
		// "\r\n" is a delimiter set, so CRLF and blank lines never produce empty tokens.
		StringTokenizer st = new StringTokenizer(userAccounts,"\r\n");
		int c = 0;
		StringBuffer msg = new StringBuffer();		
		boolean isCmdExecuted = false;
		ArrayList<String> successAccounts = new ArrayList<String>();
		ArrayList<String> failedAccounts = new ArrayList<String>();
		Long resPolicyId = PersistenceHandler.getResourcePolicyId(resourceId);
		while(st.hasMoreTokens())
		{		
			String accountName = st.nextToken();
			// Only lines between the two markers are accounts. Lines before STARTOFUSERACCOUNT are
			// ignored, and nothing after ENDOFUSERACCOUNT is read.
			if(accountName.equals("STARTOFUSERACCOUNT"))
			{				
				isCmdExecuted = true;
				continue;
			}			
			if(accountName.equals("ENDOFUSERACCOUNT"))
			{				
				break;
			}
			if(isCmdExecuted)
			{		
				if(!isAccountExists(resourceId,accountName))
				{
					// The account is added before any reset, so it stays added even when the reset
					// fails.
					AgentPasswordResetHandler.addAccount(resourceId,accountName,loginUser,ipAddress,null);
					if(isPasswdReset)
					{
						String newPassword = PasswordGenerator.generatePassword(resPolicyId);
						String status = ChangePassword.ChangeRemotePassword(resourceName,accountName,newPassword,I18NUtil.getMsg("java.utils.DiscoveryUtils.Password_Reset_while_auto_discovery"),"remote",loginUser,ipAddress,"false");
						//If the status is SUCCESS then added it to success list. Otherwise added to failure list
						if("SUCCESS".equals(status))
						{
							// Success entries are "resource##___##account". Failure entries add
							// "##___##status".
							successAccounts.add(resourceName+"##___##"+accountName);
						}
						else			
						{
							failedAccounts.add(resourceName+"##___##"+accountName+"##___##"+status);	
						}
					}
					// c counts new accounts and builds a comma-separated list, e.g. "a, b, c".
					if(c == 0)
					{
						msg.append(accountName);
					}
					else
					{
						msg.append(", ");
						msg.append(accountName);
					}
					c++;
				}	
			}
		}
		// When no new account is found, the message carries only the no-new-accounts text.
		if(c==0)
		{
			hash.put("STATUS","ACCOUNTS_ALREADY_EXISTS");
			msg.append(I18N.getMsg("java.discoveryutils.No_new_accounts_found"));
		}
		
		hash.put("SUCCESSMESSAGE",getSuccessMessage(resourceName,osType,msg.toString()));	  
		if(isPasswdReset)
		{
			if(successAccounts!=null && successAccounts.size()>0)
			{							
				hash.put("RESETSUCCESS",constructResetStatus(successAccounts,true));			
			}			
			if(failedAccounts!=null && failedAccounts.size()>0)
			{
				hash.put("RESETFAILED",constructResetStatus(failedAccounts,false));						

			}
		}
		return hash;
	}
	//For Cisco Devices
	public static Hashtable enumerateCiscoUserAccounts(Long resourceId,String userAccounts,String osType,String loginUser,String ipAddress,boolean isPasswdReset)throws Exception
	{
		StringTokenizer st = new StringTokenizer(userAccounts,"\r\n");
		String resourceName = PersistenceHandler.getResourceName(resourceId);
		Hashtable hash = new Hashtable();
		hash.put("STATUS","SUCCESS");
		int count = st.countTokens();
		int i = 1;
		int c = 0;
		StringBuffer msg = new StringBuffer();
		ArrayList<String> successAccounts = new ArrayList<String>();
		ArrayList<String> failedAccounts = new ArrayList<String>();
		Long resPolicyId = PersistenceHandler.getResourcePolicyId(resourceId);
		while(st.hasMoreTokens())
		{
			String accountDetails = st.nextToken();			
			// The account is the second space-separated field, e.g. "username admin privilege 15"
			// gives "admin". A leading space makes the first field empty and shifts the name.
			String []accName = accountDetails.split(" ");					
			if((accName!= null) && (accName.length>1) && (!isAccountExists(resourceId,accName[1])))
			{						
				//the first and the last lines of the output hold no account
				if(i==count || i==1)
				{
					// This continue bypasses the increment at the end of the loop, so it advances
					// i itself.
					i=i+1;
					continue;
				}
				AgentPasswordResetHandler.addAccount(resourceId,accName[1],loginUser,ipAddress,null);
				if(isPasswdReset)
				{
					String newPassword = PasswordGenerator.generatePassword(resPolicyId);
					String status = ChangePassword.ChangeRemotePassword(resourceName,accName[1],newPassword,I18NUtil.getMsg("java.utils.DiscoveryUtils.Password_Reset_while_auto_discovery"),"remote",loginUser,ipAddress,"false");
					//If the status is SUCCESS then added it to success list. Otherwise added to failure list
					if("SUCCESS".equals(status))
					{					
						successAccounts.add(resourceName+"##___##"+accName[1]);						
					}
					else			
					{
						failedAccounts.add(resourceName+"##___##"+accName[1]+"##___##"+status);	
					}
				}								
				if(c ==0)
				{
					msg.append(accName[1]);
				}
				else
				{
					msg.append(", ");
					msg.append(accName[1]);
				}
				c++;				
			}
			i = i+1;			
		}
		if(c==0)
		{
			hash.put("STATUS","ACCOUNTS_ALREADY_EXISTS");
			msg.append(I18N.getMsg("java.discoveryutils.No_new_accounts_found"));
		}
		hash.put("SUCCESSMESSAGE",getSuccessMessage(resourceName,osType,msg.toString()));	  
		if(isPasswdReset)
		{
			if(successAccounts!=null && successAccounts.size()>0)
			{				
				hash.put("RESETSUCCESS",constructResetStatus(successAccounts,true));			
			}
			if(failedAccounts!=null && failedAccounts.size()>0)
			{				
				hash.put("RESETFAILED",constructResetStatus(failedAccounts,false));			
			}
		}
		return hash;
	}

	//For Netscreen devices
	public static Hashtable enumerateNetscreenUserAccounts(Long resourceId,String userAccounts,String osType,String loginUser,String ipAddress,boolean isPasswdReset)throws Exception
	{		
		StringTokenizer st = new StringTokenizer(userAccounts,"\r\n");
		String resourceName = PersistenceHandler.getResourceName(resourceId);
		Hashtable hash = new Hashtable();
		hash.put("STATUS","SUCCESS");
		int count = st.countTokens();
		int i = 1;
		int c = 0;
		StringBuffer msg = new StringBuffer();		
		boolean isCmdExecuted = false;
		ArrayList<String> successAccounts = new ArrayList<String>();
		ArrayList<String> failedAccounts = new ArrayList<String>();
		Long resPolicyId = PersistenceHandler.getResourcePolicyId(resourceId);
		while(st.hasMoreTokens())
		{
			String accountDetails = st.nextToken();						
			// Lines up to and including the echoed command are ignored. isCmdExecuted is never
			// reset.
			if(accountDetails.indexOf("show configuration | display set | grep full-name") != -1)
			{				
				isCmdExecuted = true;
				continue;
			}				
			if(isCmdExecuted)
			{
				String []name = accountDetails.split(" full-name ");
				if(name!=null)
				{
					// A line such as "set system login user bob full-name ..." gives "bob". Lines
					// without " user " have one element and are ignored.
					String []accName = name[0].split(" user ");
					if((accName!= null) && (accName.length>1))
					{
						String accountName = accName[1];
						if(!isAccountExists(resourceId,accountName))
						{
							//the first line and the trailing lines of the output hold no account
							if(i>=count-4 || i==1)
							{
								// This continue bypasses the increment at the end of the loop, so
								// it advances i itself.
								i=i+1;
								continue;
							}							
							AgentPasswordResetHandler.addAccount(resourceId,accountName,loginUser,ipAddress,null);
							if(isPasswdReset)
							{
								String newPassword = PasswordGenerator.generatePassword(resPolicyId);
								String status = ChangePassword.ChangeRemotePassword(resourceName,accountName,newPassword,I18NUtil.getMsg("java.utils.DiscoveryUtils.Password_Reset_while_auto_discovery"),"remote",loginUser,ipAddress,"false");
								//If the status is SUCCESS then added it to success list. Otherwise added to failure list
								if("SUCCESS".equals(status))
								{					
									successAccounts.add(resourceName+"##___##"+accountName);						
								}
								else			
								{
									failedAccounts.add(resourceName+"##___##"+accountName+"##___##"+status);	
								}
							}
							if(c ==0)
							{
								msg.append(accName[1]);
							}
							else
							{
								msg.append(", ");
								msg.append(accName[1]);
							}
							c++;
						}
					}
				}				
			}
			i = i+1;
		}
		if(c==0)
		{
			hash.put("STATUS","ACCOUNTS_ALREADY_EXISTS");
			msg.append(I18N.getMsg("java.discoveryutils.No_new_accounts_found"));
		}
		hash.put("SUCCESSMESSAGE",getSuccessMessage(resourceName,osType,msg.toString()));	  
		if(isPasswdReset)
		{
			if(successAccounts!=null && successAccounts.size()>0)
			{				
				hash.put("RESETSUCCESS",constructResetStatus(successAccounts,true));			
			}
			if(failedAccounts!=null && failedAccounts.size()>0)
			{				
				hash.put("RESETFAILED",constructResetStatus(failedAccounts,false));			
			}
		}
		return hash;
	}

	//to check the account exists already or not 
	public static boolean isAccountExists(Long resourceId,String accountName)
	{
		try
		{
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Account"));
			Column column = new Column("Ptrx_Account","ACCOUNTID");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_Account","RESOURCEID");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_Account","LOGINNAME");
			queryImpl.addSelectColumn(column);
			// Matches on both resource and login name. Any exception is logged and reported as not
			// existing, so the caller would add the account.
			Criteria crit = new Criteria(new Column("Ptrx_Account","RESOURCEID"),resourceId,0);
			crit = crit.and(new Criteria(new Column("Ptrx_Account","LOGINNAME"),accountName,0));
			queryImpl.setCriteria(crit);
			DataObject dob = PersistenceHandler.persistence.get(queryImpl);
			if(!dob.containsTable("Ptrx_Account"))
			{ 
				return false;
			}
			return true;
		}
		catch (Exception ex)
		{
			log.log(Level.FINEST,ex.getMessage(),ex);
		}
		return false;
	}
		
	public static Hashtable enumerateBshAccounts(Long resourceId,String osType,String syncType,String loginUser,String ipAddress,boolean isPasswdReset)throws Exception
	{
		Hashtable hash = new Hashtable();
		// The script must set commandResponse, RESULT and ISDISCOVERYDONE. It receives resourceId,
		// osType and syncType.
		String bshCode = getBeanShellScript("ACCOUNT_DISCOVERY");
		String errorMessage = I18N.getMsg("java.RemotePasswordSync.Exception_Occured_while_fetching_users");
		String resourceName = PersistenceHandler.getResourceName(resourceId);
		if(bshCode!=null && !bshCode.trim().equals(""))
		{
			try
			{
				Interpreter inter = new Interpreter();	
				inter.set("resourceId",resourceId);
				inter.set("osType",osType);
				inter.set("syncType",syncType);
				inter.eval(bshCode);
				String result =(String)inter.get("commandResponse");
				String errMsg = (String)inter.get("RESULT");
				String isDiscoveryDone = (String)inter.get("ISDISCOVERYDONE");
				// For any other syncType or an empty response, no accounts are processed. If
				// discovery is reported done, the table comes back empty with no STATUS.
				if(result!=null && !result.trim().equals("") && syncType.equals("ciscoios"))
				{
					hash = enumerateCiscoUserAccounts(resourceId,result,osType,loginUser,ipAddress,isPasswdReset);
				}
				else if(result!=null && !result.trim().equals("") && syncType.equals("netscreen"))
				{					
					hash = enumerateNetscreenUserAccounts(resourceId,result,osType,loginUser,ipAddress,isPasswdReset);
				}
				// A null ISDISCOVERYDONE throws here and ends in the generic failure below. When
				// discovery is not done, the status and errors overwrite any account results.
				if(!isDiscoveryDone.equals("TRUE")) {
				    	hash.put("STATUS","FAILURE");
					hash.put("ERRORTEXT", errMsg);
					hash.put("ERRORMESSAGE",getErrorMessage(resourceName,errMsg));
				}
				
				return hash;
			}
			catch(TargetError err)
			{												
				log.log(Level.INFO,err.getMessage(),err);				
				log.log(Level.SEVERE,"Root Cause",err.getTarget());				
			}
			catch(Exception ex)		
			{
				log.log(Level.INFO,"Error occurred while executing bsh code : {0}",ex.getMessage());
				log.log(Level.FINEST,"Error occurred while executing bsh code : {0}",ex);
			}
		}
		// Reached when the script is blank or evaluation throws. Only the generic message is
		// reported.
		hash.put("STATUS","FAILURE");
		hash.put("ERRORTEXT",errorMessage);
		hash.put("ERRORMESSAGE",getErrorMessage(resourceName,errorMessage));
		return hash;				
	}

	public static ArrayList<String> getAllBeanShellNames() throws Exception
	{
		SelectQuery query = new SelectQueryImpl(new Table("Ptrx_BeanShellScripts"));
		query.addSelectColumn(new Column("Ptrx_BeanShellScripts","SCRIPTID"));
		Column name = new Column("Ptrx_BeanShellScripts","SCRIPTNAME");
		query.addSelectColumn(name);
		query.addSortColumn(new SortColumn(name,true));
		DataObject dataObj = PersistenceHandler.persistence.get(query);
		int size = dataObj.size("Ptrx_BeanShellScripts");
		// Returns null when the table has no rows. It may return an empty list when every name is
		// blank.
		ArrayList<String> returnList = null;
		if(size > 0)
		{
			returnList = new ArrayList<String>(size);
			Iterator it = dataObj.getRows("Ptrx_BeanShellScripts");
			while(it.hasNext())
			{
				Row row = (Row)it.next();
		          	String scriptName = (String)row.get("SCRIPTNAME");
				if(scriptName!=null && !scriptName.trim().equals(""))
				{
					returnList.add(scriptName);
				}
				
			}
			return returnList;
		}
		return null;
	}
	public static String getBeanShellScript(String scriptName)throws Exception
	{
		String bshCode = "";
		InputStream in = null;
		QueryUtil quObj = new QueryUtil();
		ResultSet dataSet = null;
		ArrayList<Object> params = new ArrayList<Object>();
		String query = null;
		if(PersistenceHandler.isMSSQL)
		{
			query = "select SCRIPTFILE from Ptrx_BeanShellScripts where SCRIPTNAME = ?";
		}
		else if(PersistenceHandler.isPGSQL)
		{
			// The value from PMPUtils.getEnterpriseInfo() is bound first and the script name last,
			// so the order of params.add calls must follow the placeholders.
			query = "select decryptsblob(SCRIPTFILE,?) AS SCRIPTFILE from Ptrx_BeanShellScripts where SCRIPTNAME = ?";
			params.add(PMPUtils.getEnterpriseInfo());
		}
		else
		{
			query = "select AES_DECRYPT(SCRIPTFILE,?) AS SCRIPTFILE from Ptrx_BeanShellScripts where SCRIPTNAME = ?";
			params.add(PMPUtils.getEnterpriseInfo());
		}
		params.add(scriptName);
		try
		{
			dataSet = quObj.executeQuery(query,params);
			// If several rows match, the stream from the last row is kept.
			while(dataSet.next())
			{
				in = dataSet.getBinaryStream("SCRIPTFILE");
			}
			in = PMPAPI.getInstance().getPMPED().decryptInputStream(in);
			if(in!=null)
			{
				// The whole script is read with one read of in.available() bytes. It is decoded
				// with the platform default charset, which matches getBytes() in
				// updateBeanShellScript.
				byte []b = new byte[in.available()];
				in.read(b);
				bshCode = new String(b);
			}
			
		}
		catch(Exception exc)
		{
			log.log(Level.FINEST,exc.getMessage(),exc);
		}
		finally
		{
			quObj.safeClose(dataSet);
		}
		// Returns "" when no row matches or any step fails, and enumerateBshAccounts treats that
		// as a failure.
		return bshCode;
		
	}
	public static void  updateBeanShellScript(String scriptName,String bshCode)throws Exception
	{
		// Blank names are ignored without storing anything.
		if(scriptName==null || scriptName.trim().equals(""))
		{
			return;
		}
		try
		{
			// Inserts a new row for an unknown name and otherwise replaces the script of the first
			// matching row.
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_BeanShellScripts","SCRIPTNAME",scriptName);
			if(!dataObj.containsTable("Ptrx_BeanShellScripts"))
			{
				Row row = new Row("Ptrx_BeanShellScripts");
				row.set("SCRIPTNAME",scriptName);
				// The script is stored encrypted with encryptCert, and getBeanShellScript reverses
				// this when reading.
				ByteArrayInputStream bStream1 = new ByteArrayInputStream(bshCode.getBytes());
				row.set("SCRIPTFILE",PMPAPI.getInstance().getPMPED().encryptCert(bStream1));
				dataObj.addRow(row);
				PersistenceHandler.update(dataObj);
			}
			else
			{
				Row row = dataObj.getFirstRow("Ptrx_BeanShellScripts");
				ByteArrayInputStream bStream1 = new ByteArrayInputStream(bshCode.getBytes());
				row.set("SCRIPTFILE",PMPAPI.getInstance().getPMPED().encryptCert(bStream1));
				dataObj.updateRow(row);
				PersistenceHandler.update(dataObj);
			}
		}
		catch (Exception ex)
		{
			// Errors are logged and not rethrown, so callers cannot tell whether the script was
			// stored.
			log.log(Level.INFO,ex.getMessage());
			log.log(Level.FINEST,ex.getMessage(),ex);
			
		}
	}
}
