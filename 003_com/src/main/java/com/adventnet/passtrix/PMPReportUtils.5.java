package com.adventnet.passtrix;

import com.adventnet.passtrix.utils.QueryUtil;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * Static checks that run SQL queries against account, password and history
 * tables to decide whether an account's password meets particular security
 * conditions.
 */
public class PMPReportUtils
{
    /**
     * Every check below logs failures at FINEST and returns false, so a false result can mean
     * "condition not met" or "query failed".
     */
    private static Logger log = Logger.getLogger(PMPReportUtils.class.getName());
	
	/**
	 * Returns true unless the account's last sync row has a protocol other than exactly "ssh" or
	 * "SSL"; with no rows it stays true.
	 */
	public static boolean isPasswordChangedSecurely (Long accountId) throws Exception
    {
		try
		{
			String query ="";
			
			QueryUtil quObj = new QueryUtil();
			ArrayList<Object> params = new ArrayList<Object>();
			ResultSet dataSet = null;
			Hashtable<String, String> retHash = new Hashtable();
			
			boolean isConnectionSecure = true;
			
			try
			{
				query = "select Ptrx_ResourceSync.PROTOCOL from Ptrx_Account inner join " +
						"Ptrx_ResourceSync on Ptrx_ResourceSync.ACCOUNTID=Ptrx_Account.ACCOUNTID inner join " +
						"Ptrx_Resource on Ptrx_Resource.RESOURCEID = Ptrx_Account.RESOURCEID " +
						"inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID " +
						"inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID " +
						"where Ptrx_Account.ACCOUNTID=?";
				
				params.add(accountId);
				dataSet = quObj.executeQuery(query, params);
				String connectionType = "";
				while(dataSet.next())
				{
					// A null protocol becomes the string "null" here and so counts as insecure.
					connectionType = String.valueOf(dataSet.getString(1));
					// Each row overwrites the flag, so only the last row returned decides the
					// result.
					if(connectionType.equals("ssh") || connectionType.equals("SSL")){
						isConnectionSecure = true;
					}
					else{
						isConnectionSecure = false;
					}
				}
			}
			catch (Exception exc)
			{
			    log.log(Level.FINEST, exc.getMessage(), exc);
				return false;
			}
			finally
			{
				quObj.safeClose(dataSet);
			}
			return isConnectionSecure;
		}
		catch (Exception e)
		{
			log.log(Level.FINEST, e.getMessage(), e);
			return false;
		}
	}
	
	/**
	 * True when any matched decrypted password is shorter than 7 characters; no matching row gives
	 * false.
	 */
	public static boolean isPasswordLengthBelowLimit (Long accountId) throws Exception
	{
		try
		{
			String query ="";
			String key = PMPUtils.getEnterpriseInfo();
			
			QueryUtil quObj = new QueryUtil();
			ArrayList<Object> params = new ArrayList<Object>();
			ResultSet dataSet = null;
			Hashtable<String, String> retHash = new Hashtable();
			
			boolean ispassLengthBelowLimit = false;
			
			try
			{
				// Every dialect's query has the key placeholder before the account placeholder,
				// which is the order the parameters are added below.
				query = "select length(AES_DECRYPT(PASSWORD,?)) as LENGTH from Ptrx_PassBasedAuthen inner join Ptrx_Account on Ptrx_PassBasedAuthen.PASSWDID= " +
						"Ptrx_Account.PASSWDID inner join Ptrx_Resource on Ptrx_Account.RESOURCEID = Ptrx_Resource.RESOURCEID " +
						"inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID " +
						"inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID " +
						"where Ptrx_Account.ACCOUNTID=?";
				if(PersistenceHandler.isMSSQL){
                    query = "select LEN(CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(?),NULL,PASSWORD)) AS NVARCHAR(4000))) as LENGTH from Ptrx_PassBasedAuthen inner join Ptrx_Account on Ptrx_PassBasedAuthen.PASSWDID= " +
                            "Ptrx_Account.PASSWDID inner join Ptrx_Resource on Ptrx_Account.RESOURCEID = Ptrx_Resource.RESOURCEID " +
                            "inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID " +
                            "inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID " +
                            "where Ptrx_Account.ACCOUNTID=?";
                }else if(PersistenceHandler.isPGSQL){
                    query = "select LENGTH(decryptschar(PASSWORD,?)) as LENGTH from Ptrx_PassBasedAuthen inner join Ptrx_Account on Ptrx_PassBasedAuthen.PASSWDID= " +
                            "Ptrx_Account.PASSWDID inner join Ptrx_Resource on Ptrx_Account.RESOURCEID = Ptrx_Resource.RESOURCEID " +
                            "inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID " +
                            "inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID " +
                            "where Ptrx_Account.ACCOUNTID=?";
                }
				
				params.add(key);
				params.add(accountId);
				dataSet = quObj.executeQuery(query, params);
				int passLength = 0;
				while(dataSet.next())
				{
					// A null length turns into "null" and makes parseInt throw, which ends in the
					// false return.
					passLength = Integer.parseInt(String.valueOf(dataSet.getString(1)));
					// A length of 6 sets the flag and 7 does not; once set, later rows never clear
					// it.
					if(passLength < 7){
						ispassLengthBelowLimit = true;
					}
				}
			}
			catch (Exception exc)
			{
			    log.log(Level.FINEST, exc.getMessage(), exc);
				return false;
			}
			finally
			{
				quObj.safeClose(dataSet);
			}
			return ispassLengthBelowLimit;
		}
		catch (Exception e)
		{
			log.log(Level.FINEST, e.getMessage(), e);
			return false;
		}
	}
	
	/**
	 * The start date must match "yyyy-MM-dd HH:mm:ss", and any parse error returns false. The
	 * result is true as soon as the query yields a single row.
	 */
	public static boolean isPasswordNotChangedForDays (Long accountId,String startDate) throws Exception
	{
		try
		{
			String query ="";
			
			QueryUtil quObj = new QueryUtil();
			ArrayList<Object> params = new ArrayList<Object>();
			ResultSet dataSet = null;
			Hashtable<String, String> retHash = new Hashtable();
			
			boolean isPasswordNotChanged = false;
			
			try
			{
				// This form filters through HAVING on the aliased maximum. The MSSQL and
				// PostgreSQL form instead filters rows in WHERE and groups by PASSWDID.
				query = "select PASSWDID, max(Ptrx_PasswordHistory.TIMESTAMP) as time,ACCOUNTID from Ptrx_PasswordHistory having time < ? and ACCOUNTID=?";
				
				if(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL){
					query = "select PASSWDID, max(Ptrx_PasswordHistory.TIMESTAMP) as time from Ptrx_PasswordHistory where Ptrx_PasswordHistory.TIMESTAMP  < ? " +
							"and ACCOUNTID=? group by PASSWDID";
				}
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date stDate = dateFormat.parse(startDate);
				
				// The parameters go in as the date first and then the account, matching the
				// placeholder order in both query forms.
				params.add(stDate);
				params.add(accountId);
				dataSet = quObj.executeQuery(query, params);
				while(dataSet.next())
				{
					isPasswordNotChanged = true;
				}
			}
			catch (Exception exc)
			{
			    log.log(Level.FINEST, exc.getMessage(), exc);
				return false;
			}
			finally
			{
				quObj.safeClose(dataSet);
			}
			return isPasswordNotChanged;
		}
		catch (Exception e)
		{
			log.log(Level.FINEST, e.getMessage(), e);
			return false;
		}
	}
	
	/**
	 * True when the account's password rule keeps fewer than 4 old passwords, so a value of 3
	 * gives true. An account with no linked rule gives false.
	 */
	public static boolean isPasswordHistLessThanFour (Long accountId) throws Exception
	{
		try
		{
			String query ="";
			
			QueryUtil quObj = new QueryUtil();
			ArrayList<Object> params = new ArrayList<Object>();
			ResultSet dataSet = null;
			Hashtable<String, String> retHash = new Hashtable();
			
			boolean isPasswordHistLess = false;
			
			try
			{
				query = "select Ptrx_PasswordRule.PASSWDRULEID from Ptrx_PasswordRule inner join Ptrx_Account on " +
						"Ptrx_PasswordRule.PASSWDRULEID = Ptrx_Account.PASSWDRULEID where  Ptrx_PasswordRule.OLDPASSWDNUM  < 4 and " +
						"Ptrx_Account.ACCOUNTID=?";
				
				params.add(accountId);
				dataSet = quObj.executeQuery(query, params);
				while(dataSet.next())
				{
					isPasswordHistLess = true;
				}
			}
			catch (Exception exc)
			{
			    log.log(Level.FINEST, exc.getMessage(), exc);
				return false;
			}
			finally
			{
				quObj.safeClose(dataSet);
			}
			return isPasswordHistLess;
		}
		catch (Exception e)
		{
			log.log(Level.FINEST, e.getMessage(), e);
			return false;
		}
	}
	
	public static boolean isNonAlphaNumericPassword (Long accountId) throws Exception
	{
		try
		{
			String query ="";
			String key = PMPUtils.getEnterpriseInfo();
			
			QueryUtil quObj = new QueryUtil();
			ArrayList<Object> params = new ArrayList<Object>();
			ResultSet dataSet = null;
			Hashtable<String, String> retHash = new Hashtable();
			
			boolean isNonAlphaNumericPassword = false;
			
			try
			{
				// Each dialect decrypts and tests the password inside SQL, and any returned row
				// makes the result true.
				if(PersistenceHandler.isMSSQL){
					query = "select Ptrx_PassBasedAuthen.PASSWDID from Ptrx_PassBasedAuthen inner join Ptrx_Account on Ptrx_PassBasedAuthen.PASSWDID= " +
							"Ptrx_Account.PASSWDID inner join Ptrx_Resource on Ptrx_Account.RESOURCEID = Ptrx_Resource.RESOURCEID " +
							"inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID " +
							"inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID " +
							"where  PATINDEX('%[a-z A-Z]%',CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(?),NULL,PASSWORD)) AS NVARCHAR(4000))) = 0 " +
							"and PATINDEX('%[0-9]%',CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(?),NULL,PASSWORD)) AS NVARCHAR(4000))) = 0 " +
							"and Ptrx_Account.ACCOUNTID=?";
					// The MSSQL query decrypts twice, so the key is bound once for each decrypt,
					// before the account id.
					params.add(key);
					params.add(key);
				}else if(PersistenceHandler.isPGSQL){
					query = "select Ptrx_PassBasedAuthen.PASSWDID from Ptrx_PassBasedAuthen inner join Ptrx_Account on Ptrx_PassBasedAuthen.PASSWDID= " +
							"Ptrx_Account.PASSWDID inner join Ptrx_Resource on Ptrx_Account.RESOURCEID = Ptrx_Resource.RESOURCEID " +
							"inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID " +
							"inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID " +
							"where ((decryptschar(PASSWORD,'${KEY}') ~ '[a-z A-Z]') = false) " +
							"and ((decryptschar(PASSWORD,'${KEY}') ~ '[0-9]') = false) " +
							"and Ptrx_Account.ACCOUNTID=?";
				}else{
					query = "select Ptrx_PassBasedAuthen.PASSWDID from Ptrx_PassBasedAuthen inner join Ptrx_Account on Ptrx_PassBasedAuthen.PASSWDID= " +
							"Ptrx_Account.PASSWDID inner join Ptrx_Resource on Ptrx_Account.RESOURCEID = Ptrx_Resource.RESOURCEID " +
							"inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID " +
							"inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID " +
							"where (AES_DECRYPT(PASSWORD,?) NOT REGEXP '[a-z A-Z]' or AES_DECRYPT(PASSWORD,?) NOT REGEXP '[0-9]') " +
							"and Ptrx_Account.ACCOUNTID=?";
					params.add(key);
					params.add(key);
				}
				
				params.add(accountId);
				dataSet = quObj.executeQuery(query, params);
				
				while(dataSet.next())
				{
					isNonAlphaNumericPassword = true;
				}
			}
			catch (Exception exc)
			{
			    log.log(Level.FINEST, exc.getMessage(), exc);
				return false;
			}
			finally
			{
				quObj.safeClose(dataSet);
			}
			return isNonAlphaNumericPassword;
		}
		catch (Exception e)
		{
			log.log(Level.FINEST, e.getMessage(), e);
			return false;
		}
	}
	
	/**
	 * True when the account has no password history rows at all.
	 */
	public static boolean isPasswordNeverChanged (Long accountId) throws Exception
	{
		try
		{
			String query ="";
			
			QueryUtil quObj = new QueryUtil();
			ArrayList<Object> params = new ArrayList<Object>();
			ResultSet dataSet = null;
			Hashtable<String, String> retHash = new Hashtable();
			
			boolean isPasswordNeverChanged = false;
			
			try
			{
				// The left join together with the IS NULL test keeps only accounts without
				// history. The inner joins on system membership mean an account that has no such
				// membership yields no row, which gives false.
				query = "select Ptrx_Account.ACCOUNTID as ACCOUNTID from Ptrx_Account left join Ptrx_PasswordHistory on Ptrx_Account.ACCOUNTID=" +
						"Ptrx_PasswordHistory.ACCOUNTID left join Ptrx_Resource on Ptrx_Resource.RESOURCEID = Ptrx_Account.RESOURCEID " +
						"inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID " +
						"inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID " +
						"where Ptrx_PasswordHistory.PASSWDID IS NULL and Ptrx_Account.ACCOUNTID=?";
				
				params.add(accountId);
				dataSet = quObj.executeQuery(query, params);
				while(dataSet.next())
				{
					isPasswordNeverChanged = true;
				}
			}
			catch (Exception exc)
			{
                // The finally block still closes the result set before this false is returned.
                log.log(Level.FINEST, exc.getMessage(), exc);
				return false;
			}
			finally
			{
				quObj.safeClose(dataSet);
			}
			return isPasswordNeverChanged;
		}
		catch (Exception e)
		{
			log.log(Level.FINEST, e.getMessage(), e);
			return false;
		}
	}
	
}
