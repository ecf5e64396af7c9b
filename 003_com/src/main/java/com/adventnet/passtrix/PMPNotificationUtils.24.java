package com.adventnet.passtrix;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PMPNotificationUtils
{
	private static Logger log = Logger.getLogger(PMPNotificationUtils.class.getName());

	/** Returns the resource IDs of the resources shared to the given user. */
	public static ArrayList getSharedResourceIds(Long userId)throws Exception
	{
		try
		{
			ArrayList resIdList = new ArrayList();

			// An exception from this lookup makes the method return null.
			PMPUtils.getUserName(userId);

			QueryUtil quObj = new QueryUtil();
			ResultSet dataSet = null;
			Hashtable sharedAcc = new Hashtable();
			int i = 0;
			try
			{
				String mspCriteria="1=1";
				boolean isOptimizedQueryChangeAllowed = ResourceTabHandler.isOptimizedQueryChangeAllowed();
				if(MSPUtil.isMSPEnabled)
				{
					// restrict the resources to the ID range of the current organization
					Long orgId = null;
					orgId = MSPUtil.getOrgIdFromThreadLocal();
					HashMap<Long,Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
					// If the organization has no range entry, idRange is null and the inner
					// handler returns an empty list.
					Long[] idRange = orgIdRangeMap.get(orgId);
					Long startId = idRange[0];
					Long endId = idRange[1];
					// For a range of 1000 to 1999 this gives "PTRX_RID BETWEEN 1000 AND 1999 ".
					mspCriteria="PTRX_RID BETWEEN "+startId+" AND "+endId+" ";
					// In the optimized path the column is quoted to match the computed query.
					// Otherwise it is qualified with PTRX_DUMMYPASSWORDS because it ends up inside
					// the FROM PTRX_DUMMYPASSWORDS query built below.
					if (PersistenceHandler.isPGSQL)
					{
						if (isOptimizedQueryChangeAllowed)
						{
							mspCriteria = " \"PTRX_RID\" BETWEEN " + startId + " AND " + endId + " ";
						}
						else
						{
							mspCriteria = " PTRX_DUMMYPASSWORDS.PTRX_RID BETWEEN " + startId + " AND " + endId + " ";
						}
					}
				}
				String query = "";
				String optimizedQuery = null;
				String groupBy = null;
				if (PersistenceHandler.isPGSQL)
				{
					groupBy = " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\"";
				}
				else if (PersistenceHandler.isMSSQL)
				{
					groupBy = " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24";
				}
				else
				{
					groupBy = " GROUP BY PTRX_RID,PTRX_AID";
				}
				// The optimized query takes precedence over every database-specific branch, so
				// groupBy is only used here.
				if(isOptimizedQueryChangeAllowed)
				{
					optimizedQuery = PasswordHandler.getComputedQuery(userId, true);
					// The inner GROUP BY merges the per-account rows, and the outer one leaves one
					// row per resource in ascending order, so the list is sorted with no repeated
					// IDs.
					query = "select PTRX_RID from ( " + optimizedQuery + " WHERE " + mspCriteria + groupBy + ")  AS GROUPPASSWORDS GROUP BY PTRX_RID ORDER BY PTRX_RID ASC";
					if (PersistenceHandler.isPGSQL)
					{
						query = "SELECT \"PTRX_RID\" from (" + optimizedQuery + " WHERE " + mspCriteria + groupBy + ")  AS GROUPPASSWORDS GROUP BY \"PTRX_RID\" ORDER BY \"PTRX_RID\" ASC";
					}
				}
				else if(PersistenceHandler.isMSSQL)
				{
					// The select is passed to the procedure inside a single-quoted literal and
					// runs against its #GroupPasswords temp table, so mspCriteria must stay free
					// of single quotes.
					query = "EXEC dbo.AllGroupPasswordsProc '"+userId+"', '"+PMPUtils.getEnterpriseInfo()+"', 'select PTRX_RID from #GroupPasswords WHERE "+ mspCriteria +" GROUP BY PTRX_RID ORDER BY PTRX_RID ASC',null,"+MSPUtil.getOrgIdFromThreadLocal()+"";
				}
				else if(PersistenceHandler.isPGSQL)
				{
					String sqlQuery = "SELECT PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,MIN(PTRX_DUMMYPASSWORDS.PTRX_ATYPE) AS SAT,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES from PTRX_DUMMYPASSWORDS WHERE "+mspCriteria+" GROUP BY PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,PTRX_DUMMYPASSWORDS.PTRX_ATYPE,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES";
					// sqlQuery is embedded in a single-quoted literal for the procedure, so it
					// must contain no single quotes.
					query = "SELECT \"PTRX_RID\" as SAT from AllGroupPasswordsProc ( '" + userId + "' , '" + PMPUtils.getEnterpriseInfo() + "', '" + sqlQuery + "',null," + MSPUtil.getOrgIdFromThreadLocal() + " ) " + " GROUP BY \"PTRX_RID\"ORDER BY \"PTRX_RID\" ASC";
				}
				else
				{
					// The temporary view data is filled on this connection, so the query has to
					// run through the same QueryUtil. It is dropped when that connection is
					// closed.
					quObj.setConnection(PasswordViewHandler.insertTempQuery(userId,"PasswordView"));
					quObj.doTempTableDeleteOnClose();
					query = PersistenceHandler.getSQLQueryForCV("PasswordView");
					// replaceAll treats "$" and "\" in the replacement specially, so the
					// substituted values must not contain them.
					query = query.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
					query = query.replaceAll("\\$\\{SCRITERIA\\}","1=1");		
					query = query.replaceAll("\\$\\{MSPCRITERIA\\}",mspCriteria);
					query = query.replaceAll("\\$\\{RDPCRITERIA\\}","");
				}
				dataSet = quObj.executeQuery(query);
				while(dataSet.next())
				{
					// Reading as a string and parsing accepts both numeric and text columns. A
					// null value fails parsing and ends the loop through the inner handler.
					Long resId = Long.parseLong(String.valueOf(dataSet.getString(1)));	
					resIdList.add(resId);
				}
			}
			catch(Exception exc)
			{
				// Failures while querying return the IDs read so far, possibly none, rather than
				// null.
				log.log(Level.INFO,exc.getMessage());
				log.log(Level.FINEST, exc.getMessage(),exc);
				return resIdList;
			}
			finally
			{
				// Runs on the early return too, so the result set is always released.
				quObj.safeClose(dataSet);
			}
			return resIdList;
		}
		catch(Exception e)
		{
			// Only failures outside the query stage, such as the user lookup above, return null.
			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST, e.getMessage(),e);
			return null;
		}
	}

	/** Returns the sender mail ID set by the admin, or an empty string if none or the default is set. */
	public static String getSenderMailId()throws Exception
	{
		String emailId = "";
		try
		{
			DataObject dataObj = PersistenceHandler.getTable("Ptrx_MailSettings");
			if (dataObj.containsTable("Ptrx_MailSettings")) 
			{
				Row confRow = dataObj.getFirstRow("Ptrx_MailSettings");
				emailId = (String) confRow.get("SENDERMAIL");
				// The placeholder address counts as no sender configured. The null check below
				// covers a missing value.
				if(emailId!=null && emailId.trim().equals("localhost@localdomain.com"))
				{
					emailId="";
				}
				if(emailId==null)
				{
					emailId="";
				}
			}
			// An empty table also yields an empty string.
			return emailId;
		}
		catch(Exception e)
		{
			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST, e.getMessage(),e);
			return emailId;
		}
	}

	/**
	 * This method send Need Assistance mail to PMP Support
	 */
	public static boolean sendNeedAssistanceMessage(String emailId,String contactNumber,String message)throws Exception
	{
		try
		{
			String emailAddress = "support-desk@vendor.example";
			String[] toAddress = new String[1];
			toAddress[0]=emailAddress;
			// The contact details are joined with HTML line breaks to match the text/html content
			// type used below.
			message=message+"<br><br>"+I18N.getMsg("java.ReportUtil.Email_Id", new Object[0])+": "+emailId+"<br><br>"+I18N.getMsg("jsp.personal.EditBankAccount.Phone_Number", new Object[0])+": "+contactNumber;
			if(!ClientUtil.sendMail(toAddress, I18N.getMsg("java.AccessControlUtils.Password_Manager_Pro", new Object[0])+" - "+I18N.getMsg(".index.Need_Assistance", new Object[0]), message, null, "text/html;charset=utf-8"))
			{
				// A failed send and an exception both report false.
				return false;
			}
			return true;
		}
		catch(Exception e)
		{
			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST, e.getMessage(),e);
			return false;
		}
	}
	
	/**
	 * Returns PRIMARYEMAIL and SECONDARYEMAIL for the user, or null on any failure.
	 */
	public static HashMap getUserMailIds(Long userId)throws Exception
	{
		try
		{
			HashMap emailMap = new HashMap();
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaContactInfo"));
			Column column = new Column("AaaContactInfo", "*");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_AaaContactInfo", "*");
			queryImpl.addSelectColumn(column);
			column = new Column("AaaUserContactInfo", "*");
			queryImpl.addSelectColumn(column);
			
			Join join = new Join("AaaContactInfo", "AaaUserContactInfo", new String[] {"CONTACTINFO_ID"}, new String[] {"CONTACTINFO_ID"}, 2);
			queryImpl.addJoin(join);
			join = new Join("AaaUserContactInfo", "Ptrx_AaaContactInfo", new String[] {"USER_ID"},new String[] {"USERID" }, 2);
			queryImpl.addJoin(join);
			Criteria criteria = new Criteria(new Column("AaaUserContactInfo", "USER_ID"), userId, 0);
			queryImpl.setCriteria(criteria);

			// Organization criteria are skipped, so the contact row is found whatever the current
			// organization.
			DataObject obj = PersistenceHandler.getObjectsSkipMSPCriteria(queryImpl);
			Iterator it = obj.getRows("AaaContactInfo");
			while (it.hasNext())
			{
				Row rw = (Row)it.next();
				emailMap.put("PRIMARYEMAIL",rw.get("EMAILID") );
				Row rw2 = obj.getRow("AaaUserContactInfo",rw);
				Row rw3 = obj.getRow("Ptrx_AaaContactInfo",rw2);
				emailMap.put("SECONDARYEMAIL",rw3.get("SECONDARYEMAILID") );
				
			}
			return emailMap;
		}
		catch(Exception e)
		{
			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST, e.getMessage(),e);
			return null;
		}
	}

	/**
	 * This method returns a map of the accounts which are violating policies associated with the specified resource-group, if there are any.
	 * @param resGrpId
	 * @param userId
	 * @return map of account ID to its compliance status and reason
	 * @throws Exception
	 */
	public static HashMap getViolatedAccountMap(Long resGrpId,Long userId)throws Exception
	{
		try
		{
			ArrayList resIdsOfGroups = new ArrayList();
			ArrayList accofResList = new ArrayList();
			HashMap violatedAccountMap = new HashMap();
			resIdsOfGroups = getResIdsOfGroups(resGrpId);
			int resIdsOfGroupsSize = resIdsOfGroups.size();

			// A group with no resources of its own is treated as a criteria-based group, whose
			// accounts are looked up for this user.
			if(resIdsOfGroupsSize != 0)
			{
				accofResList = getAccofResList(resIdsOfGroups);
			}
			else
			{
				accofResList = getCriGrpAccIds(userId, resGrpId);
			}
			int i = 0;
			int accofResListSize = accofResList.size();
			if(accofResListSize != 0)
			{
				for(i = 0; i < accofResListSize; i++)
				{
					Long accId = (Long)accofResList.get(i);
					// If any account has no row, the resulting exception makes the whole method
					// return null.
					Row accountRow = PersistenceHandler.getValueFromTable("Ptrx_Account", "ACCOUNTID", accId, null);

					String compliantStatus = (String)accountRow.get("COMPLIANTSTATUS");
					// A null status is skipped. Any other value that is not exactly "Compliant"
					// counts as a violation.
					if((compliantStatus != null) && !compliantStatus.equals("Compliant"))
					{
						HashMap accountViolDetail = new HashMap();
						accountViolDetail.put("COMPLIANTSTATUS",compliantStatus);
						accountViolDetail.put("COMPLIANTREASON", accountRow.get("COMPLIANTREASON"));
						violatedAccountMap.put(accId,accountViolDetail);						
					}
				}
			}
			return violatedAccountMap;
		}
		catch(Exception e)
		{
			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST, e.getMessage(),e);
			return null;
		}
	}

}
