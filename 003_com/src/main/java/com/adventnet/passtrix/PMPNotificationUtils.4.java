package com.adventnet.passtrix;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PMPNotificationUtils
{
	private static Logger log = Logger.getLogger(PMPNotificationUtils.class.getName());
	/**
	* Returns the account ids of the given resource group which are accessible by the user,
	* or the distinct resource ids when isResourceId is true.
	* Returns the ids collected so far if the query fails, and null on any other error.
	*/
	public static ArrayList getCriGrpAccIds(Long userId, Long resGrpId, boolean isResourceId) throws Exception
	{
        try
        {
            ArrayList accIds = new ArrayList();
            boolean isOptimizedQueryChangeAllowed = ResourceTabHandler.isOptimizedQueryChangeAllowed();
            if( isOptimizedQueryChangeAllowed )
            {   
                // A Long's string never contains a comma, so this array always has exactly one
                // element.
                String[] grpIdArr = resGrpId.toString().split(",");
                return PasswordHandler.getResGrpAccIds(grpIdArr, isResourceId);
            }
            else
            {
                QueryUtil quObj = new QueryUtil();
                ResultSet dataSet = null;
                try
                {   
                    String mspCriteria = "1=1";                              
                    if( MSPUtil.isMSPEnabled )
                    {   
                        Long orgId = null;
                        orgId = Long.valueOf( MSPUtil.getOrgIdFromThreadLocal() );
                        HashMap<Long,Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                        // If the organization has no entry in the range map, idRange is null and
                        // the inner catch returns an empty list.
                        Long[] idRange = orgIdRangeMap.get(orgId);
                        Long startId = idRange[0];
                        Long endId = idRange[1];
                        // BETWEEN includes both ends of the range.
                        mspCriteria = "PTRX_RID BETWEEN "+startId+" AND "+endId+" ";
                        if( PersistenceHandler.isPGSQL )
                        {
                            // PostgreSQL folds unquoted identifiers to lower case, so the
                            // upper-case column must be quoted.
                            mspCriteria = "\"PTRX_RID\" BETWEEN "+startId+" AND "+endId+" ";
                        }
                    }
                    String query = "";
                    if( (! PersistenceHandler.isMSSQL) && !(PersistenceHandler.isPGSQL) )
                    {
                        // The query runs on the connection returned by insertTempQuery. The temp
                        // table cleanup is registered before the query executes.
                        quObj.setConnection( PasswordGroupHandler.insertTempQuery( userId,resGrpId) );
                        quObj.doTempTableDeleteOnClose();
                        query = PersistenceHandler.getSQLQueryForCV("passwordgroup");
                        // Placeholders are escaped because $ and braces are regex metacharacters
                        // in replaceAll. mspCriteria holds only digits, letters and quotes, so it
                        // is taken literally as the replacement.
                        query = query.replaceAll("\\$\\{SCRITERIA\\}","1=1"); // No I18N
                        query = query.replaceAll("\\$\\{MSPCRITERIA\\}",mspCriteria); // No I18N
                    }
                    else
                    {
                        query = SQLPasswordGroupHandler.getPasswordGroupQuery(userId,resGrpId);
                        if(PersistenceHandler.isPGSQL)
                        {
                            // Grouping by both columns returns each resource and account pair
                            // once.
                            query = "SELECT \"PTRX_RID\",\"PTRX_AID\" from (" + query +") as ResourceTable WHERE "+mspCriteria+" group by \"PTRX_RID\",\"PTRX_AID\""; // No I18N
                        }
                        else
                        {
                            query = "SELECT PTRX_RID,PTRX_AID from (" + query +") as ResourceTable WHERE "+mspCriteria+" group by PTRX_RID,PTRX_AID"; // No I18N
                        }
                    }
                    dataSet = quObj.executeQuery(query); // No I18N
                    while( dataSet.next() )
                    {
                        if( isResourceId )
                        {
                            Long resourceId = Long.parseLong( String.valueOf( dataSet.getString(1) ) );
                            // Only resource ids are deduplicated, and first-seen order is kept.
                            // Account ids are added as read.
                            if( ! accIds.contains(resourceId) )
                            {
                                accIds.add(resourceId);
                            }
                        }
                        else
                        {
                        Long accId = Long.parseLong(String.valueOf(dataSet.getString(2)));
                            accIds.add(accId);
                        }
                    }
                }
                catch(Exception exc)
                {
                    // On a query or parse failure the ids read so far are returned, not null.
                    log.log(Level.INFO,exc.getMessage());
                    log.log(Level.FINEST,exc.getMessage(),exc);
                }
                finally
                {
                    quObj.safeClose( dataSet);
                }
                return accIds;
            }
        }
        catch(Exception e)
        {
            // Reached only if the path-choosing code itself throws, and then null is returned.
            e.printStackTrace();
            log.log(Level.INFO,e.getMessage());
            log.log(Level.FINEST,e.getMessage(),e);
        }
        return null;
	}
	/**
	* Records the share changes of the given user groups for the group and
	* returns the ids of the affected users as a comma-separated string.
	* The id arrays are copied into lists and passed on to the list based variant.
	*/
	public static String getShareChangUsrGrpUsrs(Long[] readUserId,Long[] writeUserId,Long[] readold,Long[] writeold,Long[] completeId,Long[] completeold,String groupId,String type )throws Exception{
		// A null array is treated as empty.
		ArrayList ruserGrpIds =new ArrayList();
		ArrayList wuserGrpIds=new ArrayList();
		ArrayList cuserGrpIds=new ArrayList();
		ArrayList ruserGrpOldIds =new ArrayList();
		ArrayList wuserGrpOldIds =new ArrayList();
		ArrayList cuserGrpOldIds =new ArrayList();

		if(readUserId!=null)
		{
			Collections.addAll(ruserGrpIds, readUserId);

		}
		if(writeUserId!=null)
		{
			Collections.addAll(wuserGrpIds, writeUserId);
		}
		if(completeId!=null)
		{
			Collections.addAll(cuserGrpIds, completeId);

		}
		if(readold!=null)
		{
			Collections.addAll(ruserGrpOldIds, readold);
		}
		if(writeold!=null)
		{
			Collections.addAll(wuserGrpOldIds, writeold);
		}
		if(completeold!=null)
		{
			Collections.addAll(cuserGrpOldIds, completeold);
		}

		return getShareChangUsrGrpUsrs(ruserGrpIds,wuserGrpIds,cuserGrpIds,ruserGrpOldIds,wuserGrpOldIds,cuserGrpOldIds,groupId, type);

	}

	/**
	 * Maps each user group name to its id. Any lookup failure makes the whole call return null.
	 */
	public static String getShareChangUsrGrpUsrs(String[] readUserId,String[] writeUserId,String[] readold,String[] writeold,String[] completeId,String[] completeold,String groupId,String type )throws Exception{
		try {

			ArrayList ruserGrpIds =new ArrayList();
			ArrayList wuserGrpIds=new ArrayList();
			ArrayList cuserGrpIds=new ArrayList();
			ArrayList ruserGrpOldIds =new ArrayList();
			ArrayList wuserGrpOldIds =new ArrayList();
			ArrayList cuserGrpOldIds =new ArrayList();

			{	if(readUserId!=null)
			{
				for(int i=0;i<readUserId.length;i++)
				{
					Long userGroupId = PersistenceHandler.getUserGroupId(readUserId[i]);
					ruserGrpIds.add(userGroupId);
				}

			}
			if(writeUserId!=null)
			{
				for(int i=0;i<writeUserId.length;i++)
				{
					Long userGroupId = PersistenceHandler.getUserGroupId(writeUserId[i]);
					wuserGrpIds.add(userGroupId);
				}
			}
			if(completeId!=null)
			{
				for(int i=0;i<completeId.length;i++)
				{
					Long userGroupId = PersistenceHandler.getUserGroupId(completeId[i]);
					cuserGrpIds.add(userGroupId);
				}

			}
			if(readold!=null)
			{
				for(int i=0;i<readold.length;i++)
				{
					Long userGroupOldId = PersistenceHandler.getUserGroupId(readold[i]);
					ruserGrpOldIds.add(userGroupOldId);

				}

			}
			if(writeold!=null)
			{
				for(int i=0;i<writeold.length;i++)
				{
					Long userGroupOldId = PersistenceHandler.getUserGroupId(writeold[i]);
					wuserGrpOldIds.add(userGroupOldId);

				}
			}
			if(completeold!=null)
			{
				for(int i=0;i<completeold.length;i++)
				{
					Long userGroupOldId = PersistenceHandler.getUserGroupId(completeold[i]);
					cuserGrpOldIds.add(userGroupOldId);

				}
			}
			}
			return getShareChangUsrGrpUsrs(ruserGrpIds,wuserGrpIds,cuserGrpIds,ruserGrpOldIds,wuserGrpOldIds,cuserGrpOldIds,groupId, type);
			} catch (Exception e) {
			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST,e.getMessage(),e);
		}
		return null;
	}

	/**
	 * Computes, per access type, which user groups were added and removed. It rewrites the group's
	 * given and removed share tables, then returns the affected user ids as a comma-separated
	 * string. It returns null on any error.
	 */
	public static String getShareChangUsrGrpUsrs( ArrayList ruserGrpIds,ArrayList wuserGrpIds,ArrayList cuserGrpIds,ArrayList ruserGrpOldIds,ArrayList wuserGrpOldIds,
			ArrayList cuserGrpOldIds,String groupId, String type )throws Exception
	{

		try {
			ArrayList userIdsNew =new ArrayList();
			String tableName="";
			String tableName2="";
			String columnName="";
			String shareChanUserId="";
			// SET PROPER RESOURCE SHARE TABLES
			if(type.equals("Resource"))
			{
				// Any type other than Resource or Account uses the resource group tables. A null
				// type throws and the method returns null.
				tableName="Ptrx_ResShGivnUserGrp";
				tableName2="Ptrx_ResShRemUserGrp";
				columnName="RESOURCEID";
			}
			else if(type.equals("Account"))
			{
				tableName="Ptrx_AccShGivnUserGrp";
				tableName2="Ptrx_AccShRemUserGrp";
				columnName="ACCOUNTID";
			}
			else
			{
				tableName="Ptrx_ResGrpShGivnUserGrp";
				tableName2="Ptrx_ResGrpShRemUserGrp";
				columnName="GROUPID";
			}
			//TAKE ALL THE NEW AND OLD READ ONLY USERGROUPS SHARED TO GROUP.
			HashSet arrayList= new HashSet();
			//COPY OF THE SAME USERGROUPS.
			HashSet arrayList4= new HashSet();
			arrayList.addAll(ruserGrpIds);
			arrayList.addAll(ruserGrpOldIds);
			// The union has to be copied into arrayList4 before removeAll below, because arrayList
			// is reduced in place and the added set is computed from the full union.
			ArrayList arrayList3=new ArrayList(arrayList);
			arrayList4.addAll(arrayList3);
			//GET READ ONLY REMOVED USERGROUPS
			arrayList.removeAll(ruserGrpIds);
			ArrayList remuserGrpIds=new ArrayList(arrayList);
			//GET READ ONLY FRESHLY ADDED USERGROUPS
			arrayList4.removeAll(ruserGrpOldIds);
			ArrayList rnewuserGrpIds=new ArrayList(arrayList4);
			//USERGROUPS ADDED TO GIVEN or REMOVE TABLES.
			arrayList.addAll(arrayList4);
			ArrayList userGrpIdsNew=new ArrayList(arrayList);

			//READWRITE OPERATION IS SAME AS READONLY.
			//TAKE ALL THE NEW AND OLD READ WRITE USERGROUPS SHARED TO GROUP.
			HashSet arrayList1= new HashSet();
			//COPY OF THE SAME USERGROUPS.
			HashSet arrayList5= new HashSet();
			arrayList1.addAll(wuserGrpIds);
			arrayList1.addAll(wuserGrpOldIds);
			ArrayList arrayList6=new ArrayList(arrayList1);
			arrayList5.addAll(arrayList6);
			//GET READ WRITE REMOVED USERGROUPS
			arrayList1.removeAll(wuserGrpIds);
			ArrayList wremuserGrpIds=new ArrayList(arrayList1);
			//GET READ WRITE FRESHLY ADDED USERGROUPS
			arrayList5.removeAll(wuserGrpOldIds);
			ArrayList wnewuserGrpIds=new ArrayList(arrayList5);
			//USERGROUPS ADDED TO GIVEN or REMOVE TABLES.
			arrayList1.addAll(arrayList5);
			// Despite its name this holds the read-write changed groups, that is, removed plus
			// added.
			ArrayList userGrpIdsOld=new ArrayList(arrayList1);

			//COMPLETE OPERATION IS SAME AS READONLY.
			//TAKE ALL THE NEW AND OLD COMPLETE ACCESS USERGROUPS SHARED TO GROUP.
			HashSet arrayList7= new HashSet();
			//COPY OF THE SAME USERGROUPS.
			HashSet arrayList8= new HashSet();
			arrayList7.addAll(cuserGrpIds);
			arrayList7.addAll(cuserGrpOldIds);
			ArrayList arrayList9=new ArrayList(arrayList7);
			arrayList8.addAll(arrayList9);
			//GET COMPLETE ACCESS REMOVED USERGROUPS
			arrayList7.removeAll(cuserGrpIds);
			ArrayList cremuserGrpIds=new ArrayList(arrayList7);
			//GET COMPLETE ACCESS FRESHLY ADDED USERGROUPS
			arrayList8.removeAll(cuserGrpOldIds);
			ArrayList cnewuserGrpIds=new ArrayList(arrayList8);
			//USERGROUPS ADDED TO GIVEN or REMOVE TABLES.
			arrayList7.addAll(arrayList8);
			ArrayList cuserGrpIdsOld=new ArrayList(arrayList7);
			//CALCULATE ALL CHANGED USERGROUPS.
			HashSet arrayList2 = new HashSet();
			arrayList2.addAll(userGrpIdsNew);
			arrayList2.addAll(userGrpIdsOld);
			arrayList2.addAll(cuserGrpIdsOld);

			// A group moved between access types shows up in more than one change set, and the set
			// keeps it once.
			ArrayList NewUserGrpIds=new ArrayList(arrayList2);
			// GETTING USER ID FROM USERGROUP

			userIdsNew= getUserIdFrmUserGrpId(NewUserGrpIds);

			// From here on these lists hold user ids, not user group ids, so NEWSHAREDUSERID and
			// SHAREREMUSERID are written with user ids.
			cremuserGrpIds=getUserIdFrmUserGrpId(cremuserGrpIds);

			cnewuserGrpIds=getUserIdFrmUserGrpId(cnewuserGrpIds);

			wremuserGrpIds=getUserIdFrmUserGrpId(wremuserGrpIds);

			wnewuserGrpIds=getUserIdFrmUserGrpId(wnewuserGrpIds);

			remuserGrpIds=getUserIdFrmUserGrpId(remuserGrpIds);

			rnewuserGrpIds=getUserIdFrmUserGrpId(rnewuserGrpIds);

			// User ids are prepended, so [5,7] gives "7,5," with a trailing comma. An empty list
			// gives "".
			int userIdsNewSize = userIdsNew.size();
			if(userIdsNewSize!=0){
				for(int i=0;i<userIdsNewSize;i++)
					{
				Long userId = (Long)userIdsNew.get(i);
				shareChanUserId=userId+","+shareChanUserId;
					}
			}

			//REMOVE THE EXISTING ROWS OF THE GROUP AND WRITE THE CHANGES TO THE USERGROUP TABLES.
			DataObject dobj=PersistenceHandler.getNewDO();
			Criteria cr = new Criteria(new Column(tableName,columnName),
					groupId,0);
			// All existing rows of the group in both share tables are deleted before any insert,
			// so the tables hold only the changes from this call. Deletion matches groupId as
			// given.
			PersistenceHandler.persistence.delete(cr);
			Criteria cr1 = new Criteria(new Column(tableName2,columnName),
					groupId,0);
			PersistenceHandler.persistence.delete(cr1);

			//NEW USERS

			int rnewuserGrpIdsSize = rnewuserGrpIds.size();
			if(rnewuserGrpIds!=null)
			{

				for (int i = 0; i < rnewuserGrpIdsSize; i++)
				{
					Row actionRow = new Row(tableName);
					// groupId must parse as a long. Otherwise the exception is raised after the
					// deletes above and the method returns null.
					actionRow.set(columnName,new Long(groupId));
					actionRow.set("NEWSHAREDUSERID", rnewuserGrpIds.get(i));
					actionRow.set("ACCESSTYPE", "readonly");
					dobj.addRow(actionRow);
					PersistenceHandler.persistence.update(dobj);
				}
			}

			//REMOVED USERS

			int remuserGrpIdsSize = remuserGrpIds.size();
			if(remuserGrpIds!=null)
			{

				for (int i = 0; i < remuserGrpIdsSize; i++)
				{
					Row actionRow1 = new Row(tableName2);
					actionRow1.set(columnName,new Long(groupId));
					actionRow1.set("SHAREREMUSERID", remuserGrpIds.get(i));
					actionRow1.set("ACCESSTYPE", "readonly");
					dobj.addRow(actionRow1);
					PersistenceHandler.persistence.update(dobj);
				}
			}



			//NEW USERS

			int wnewuserGrpIdsSize = wnewuserGrpIds.size();
			if(wnewuserGrpIds!=null)
			{

				for (int i = 0; i < wnewuserGrpIdsSize; i++)
				{
					Row actionRow2 = new Row(tableName);
					actionRow2.set(columnName,new Long(groupId));
					actionRow2.set("NEWSHAREDUSERID", wnewuserGrpIds.get(i));
					actionRow2.set("ACCESSTYPE", "readwrite");
					dobj.addRow(actionRow2);
					PersistenceHandler.persistence.update(dobj);
				}
			}

			//REMOVED USERS

			int wremuserGrpIdsSize = wremuserGrpIds.size();
			if(wremuserGrpIds!=null)
			{

				for (int i = 0; i < wremuserGrpIdsSize; i++)
				{
					Row actionRow3 = new Row(tableName2);
					actionRow3.set(columnName,new Long(groupId));
					actionRow3.set("SHAREREMUSERID", wremuserGrpIds.get(i));
					actionRow3.set("ACCESSTYPE", "readwrite");
					dobj.addRow(actionRow3);
					PersistenceHandler.persistence.update(dobj);
				}
			}

			//NEW USERS

			int cnewuserGrpIdsSize = cnewuserGrpIds.size();
			if(cnewuserGrpIds!=null)
			{

				for (int i = 0; i < cnewuserGrpIdsSize; i++)
				{
					Row actionRow4 = new Row(tableName);
					actionRow4.set(columnName,new Long(groupId));
					actionRow4.set("NEWSHAREDUSERID", cnewuserGrpIds.get(i));
					actionRow4.set("ACCESSTYPE", "complete");
					dobj.addRow(actionRow4);
					PersistenceHandler.persistence.update(dobj);
				}
			}

			//REMOVED USERS


			int cremuserGrpIdsSize = cremuserGrpIds.size();
			if(cremuserGrpIds!=null)
			{
				for (int i = 0; i < cremuserGrpIdsSize; i++)
				{
					Row actionRow5 = new Row(tableName2);
					actionRow5.set(columnName,new Long(groupId));
					actionRow5.set("SHAREREMUSERID", cremuserGrpIds.get(i));
					actionRow5.set("ACCESSTYPE", "complete");
					dobj.addRow(actionRow5);
					PersistenceHandler.persistence.update(dobj);
				}
			}
			return shareChanUserId;
	}
	catch (Exception e) {
		log.log(Level.INFO,e.getMessage());
		log.log(Level.FINEST,e.getMessage(),e);
	}
	return null;
	}

	/**
	 * Returns the distinct member user ids of the given groups in first-seen order. Empty input
	 * gives an empty list, and a failed lookup or a null id gives null.
	 */
	public static ArrayList getUserIdFrmUserGrpId(ArrayList userGrpId)throws Exception{//to take userIds from userGroupIds in Ptrx_UserGroupMembers
		try
		{
			int k=0;
			Long usrId=null;
			ArrayList al1=new ArrayList();
			int userGrpIdSize = userGrpId.size();
			for(k=0;k<userGrpIdSize;k++)
			{
				Column col=new Column("Ptrx_UserGroupMembers","USERGROUPID");
				Criteria crit= new Criteria(col,(userGrpId.get(k)).toString(),0);
				DataObject dataObj=PersistenceHandler.getObjects("Ptrx_UserGroupMembers",crit);
				Iterator it1=dataObj.getRows("Ptrx_UserGroupMembers");
				while(it1.hasNext())
				{
					Row rw1=(Row)it1.next();
					usrId=(Long) rw1.get("USERID");
					// contains keeps a user who belongs to several groups from appearing twice.
					if(!al1.contains(usrId))
					{
						al1.add(usrId);
					}
				}
			}

			return al1;

		}
		catch(Exception e)
		{

			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST,e.getMessage(),e);

		}
		return null;

	}

}
