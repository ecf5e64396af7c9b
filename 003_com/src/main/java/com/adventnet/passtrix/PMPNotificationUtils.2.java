package com.adventnet.passtrix;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static helpers that store and read per-resource-group notification settings and the details
 * recorded for a notification task. Apart from getResourceId(String), every public method here
 * catches its own exceptions. It logs the message at INFO and the stack trace at FINEST. Lookups
 * then return null, so a null result means a failure, not an empty answer.
 */
public class PMPNotificationUtils
{
        private static Logger log  = Logger.getLogger(PMPNotificationUtils.class.getName());
        /**
         * Set the notification properties for resource groups
         */
        public static void setNotifyAction(String groupId,String actionType,String[] users,String[] usergroups,String[] usermailid,Properties actionprop) throws Exception
	{
		// Everything below runs inside this try, so no exception escapes despite the throws
		// clause. A failure partway through keeps whatever was already written.
		try
		{
                // The host and login are read once, up front. They are used only when a
                // notification schedule is started below.
                String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
                String loginUser = AuthUtil.getUserCredential().getLoginName();

		// This value becomes ACTION_STATUS. Later steps act on it only when it equals "true"
		// exactly.
		String PassAccSetting=checkNull((String)actionprop.get("PassAccSet"));
		
		String PassAccUsrOwn=checkNull((String)actionprop.get("PassAccTyp1Val"));
		String PassAccUsrPer=checkNull((String)actionprop.get("PassAccTyp2Val"));
		String PassAccUsrOth=checkNull((String)actionprop.get("PassAccTyp3Val"));
		
		String PassAccUsr=checkNull((String)actionprop.get("PassUsrTyp1Val"));
                String PassAccUsrGrp=checkNull((String)actionprop.get("PassUsrTyp2Val"));
                String PassAccUsrMail=checkNull((String)actionprop.get("PassUsrTyp3Val"));

		String PassShaReset=checkNull((String)actionprop.get("PassShaReset"));
		String PassExpReset=checkNull((String)actionprop.get("PassExpReset"));
		String PassViolReset=checkNull((String)actionprop.get("PassViolReset"));

		String PassAccUsrAdmin=checkNull((String)actionprop.get("PassAccTyp4Val"));
		String PassAccUsrAuditor=checkNull((String)actionprop.get("PassAccTyp5Val"));

		String PassAccSyslog=checkNull((String)actionprop.get("PassAccSyslog"));
		String PassAccSnmpTrap=checkNull((String)actionprop.get("PassAccSnmpTrap"));

		// Looks for an existing status row for this group whose action id maps to actionType
		// through Ptrx_MailNotificationType.
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResGrpNotifyStatus"));
		Column column = new Column("Ptrx_ResGrpNotifyStatus","*");
		queryImpl.addSelectColumn(column);
		Join join=null;
		join = new Join("Ptrx_ResGrpNotifyStatus","Ptrx_MailNotificationType",new String[]{"ACTION_ID"},new String[]{"ACTION_ID"}, 2);
		queryImpl.addJoin(join);
		Criteria criteria = null;
		criteria= new Criteria(new Column("Ptrx_MailNotificationType","ACTION_TYPE"),actionType,0);
		criteria = criteria.and(new Criteria(new Column("Ptrx_ResGrpNotifyStatus","RESOURCEGROUP_ID"), groupId, 0));
		queryImpl.setCriteria(criteria);
		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		// When a row already exists, only ACTION_STATUS changes and no schedule is started.
		// Switching the setting to "true" for a group that already has a row starts no
		// notification schedule here.
		if(obj.containsTable("Ptrx_ResGrpNotifyStatus"))
		{
			UpdateQueryImpl query=new UpdateQueryImpl("Ptrx_ResGrpNotifyStatus");
			// The update is keyed by the id from getNotifyActionId, not by the join above. Both
			// must resolve actionType to the same action for the row found to be the row updated.
			Long actionId = getNotifyActionId(actionType);
			Criteria crit =  new Criteria(new Column("Ptrx_ResGrpNotifyStatus", "ACTION_ID"), actionId,0);
			crit = crit.and(new Criteria(new Column("Ptrx_ResGrpNotifyStatus", "RESOURCEGROUP_ID"), groupId, 0));
			query.setCriteria(crit);
			query.setUpdateColumn("ACTION_STATUS",PassAccSetting);
			PersistenceHandler.persistence.update(query);
		}		
		else
		{
			// This is the first setting for this group and action, so a new status row is
			// inserted.
			DataObject dobj = PersistenceHandler.getNewDO();
			Row actionRow = new Row("Ptrx_ResGrpNotifyStatus");
			Long actionId = getNotifyActionId(actionType);
			// groupId must parse as a long. Otherwise NumberFormatException is caught below,
			// nothing is inserted and none of the recipient settings are saved.
			actionRow.set("RESOURCEGROUP_ID",Long.parseLong(groupId) );
			actionRow.set("ACTION_ID", actionId);
			actionRow.set("ACTION_STATUS", PassAccSetting);
			dobj.addRow(actionRow);
			PersistenceHandler.persistence.update(dobj);

		// Schedules start only on this insert path, only when the setting is "true", and only for
		// PASS_EXPIRED, PASS_VIOLATED or PASS_OUTOFSYNC.
		if(PassAccSetting.equals("true") && actionType.equals("PASS_EXPIRED"))
		{
		PMPUtils.getGroupName(new Long(groupId));
                ScheduleUtil util1 = new ScheduleUtil();
                ScheduleContext shC1 = util1.constructScheduleContextEx();
                // The name is unique per millisecond. Only one of the three branches can match in
                // one call, because actionType equals at most one of the three values.
                String schName = "Notification_"+System.currentTimeMillis();
                shC1.setScheduleName(schName);
                shC1.setWorkFlowName("PasswordNotificationWorkFlow");
                util1.setScheduleContext(shC1);
                util1.startSchedule(util1.getPassNotifyTaskInput(new Long(groupId),"PASS_EXPIRED", null, loginUser, ipAddress));

		}
		if(PassAccSetting.equals("true") && actionType.equals("PASS_VIOLATED"))
		{
		PMPUtils.getGroupName(new Long(groupId));
                ScheduleUtil util1 = new ScheduleUtil();
                ScheduleContext shC1 = util1.constructScheduleContextEx();
                String schName = "Notification_"+System.currentTimeMillis();
                shC1.setScheduleName(schName);
                shC1.setWorkFlowName("PasswordNotificationWorkFlow");
                util1.setScheduleContext(shC1);
                util1.startSchedule(util1.getPassNotifyTaskInput(new Long(groupId),"PASS_VIOLATED", null, loginUser, ipAddress));

		}

 		if(PassAccSetting.equals("true") && actionType.equals("PASS_OUTOFSYNC"))
                {
                PMPUtils.getGroupName(new Long(groupId));
                ScheduleUtil util1 = new ScheduleUtil();
                ScheduleContext shC1 = util1.constructScheduleContextEx();
                String schName = "Notification_"+System.currentTimeMillis();
                shC1.setScheduleName(schName);
                shC1.setWorkFlowName("PasswordNotificationWorkFlow");
                util1.setScheduleContext(shC1);
                util1.startSchedule(util1.getPassNotifyTaskInput(new Long(groupId),"PASS_OUTOFSYNC", null, loginUser, ipAddress));

		}

		}

		// Recipient settings are written on every call, after either the update or the insert.
		// They run in this order, so if one call throws, the later kinds are skipped and the
		// earlier ones stay saved.
		setNotifyUsers(groupId,"USERS",users,PassAccUsr,actionType);
		setNotifyUsers(groupId,"SHARED_USERS",users,PassAccUsrPer,actionType);
		setNotifyUsers(groupId,"OWNER",users,PassAccUsrOwn,actionType);

                setNotifyUsers(groupId,"USERGROUPS",usergroups,PassAccUsrGrp,actionType);
                setNotifyUsers(groupId,"MAILIDS",usermailid,PassAccUsrMail,actionType);

		// These kinds carry only a flag value, so no id list is passed.
		setNotifyUsers(groupId,"SHARE_RESET",null,PassShaReset,actionType);
		setNotifyUsers(groupId,"OTHERS",null,PassAccUsrOth,actionType);
		setNotifyUsers(groupId,"EXPIRY_RESET",null,PassExpReset,actionType);
		setNotifyUsers(groupId,"VIOLATION_RESET",null,PassViolReset,actionType);

		setNotifyUsers(groupId,"ADMINS",users,PassAccUsrAdmin,actionType);
		setNotifyUsers(groupId,"AUDITORS",users,PassAccUsrAuditor,actionType);
		setNotifyUsers(groupId,"SYSLOGMESSAGE",null,PassAccSyslog,actionType);
		setNotifyUsers(groupId,"SNMPTRAP",null,PassAccSnmpTrap,actionType);
		}
		catch (Exception e)
		{
		log.log(Level.INFO, e.getMessage());
		log.log(Level.FINEST, e.getMessage(), e);
		}
	}
        /*******************************************************************************************************************************************
         * To find whether a particular user type is configured to get notified for the particular Password Action event
         *******************************************************************************************************************************************/
        public static boolean isNotifyUsrEnabled(String groupId,String actionType,String userType) throws Exception
        {
                // Returns true only when the stored STATUS is exactly "true". Any other value, or
                // a null value, gives false.
                Long userTypeId=getNotifyUserTypeId(userType);
                Long resActionId=getNotifyResTypeId(actionType,groupId);
                boolean isNotifyUsrEnabled=false;

                String key=null;
                Column column = new Column("Ptrx_ResGrpStatUserTypeRel", "USERTYPE_ID");
                Column column1 = new Column("Ptrx_ResGrpStatUserTypeRel", "RESOURCENOTIFYTYPE_ID");

                Criteria crit =  new Criteria(column, userTypeId, 0);
                crit =  crit.and(new Criteria(column1,resActionId,0));
                DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResGrpStatUserTypeRel",crit);
                // With a null criteria the value is taken from the rows already fetched for this
                // user type and notify type.
                key = (String) dataObj.getValue("Ptrx_ResGrpStatUserTypeRel", "STATUS",(Criteria) null);
                if(key!=null)
                {
                        if(key.equals("true"))
                                isNotifyUsrEnabled= true;
                }
                return isNotifyUsrEnabled;
        }
        /**************************************************************************************************************
         * To find particular actions in Password Action Type are allowed to notify.
         **************************************************************************************************************/
        public static boolean isNotifyActionEnabled(String groupId,String actionType) throws Exception
        {
                // Same rule as isNotifyUsrEnabled: only ACTION_STATUS "true" counts as enabled.
                Long resActionId=getNotifyResTypeId(actionType,groupId);
                boolean isNotifyActionEnabled=false;

                String key=null;
                Column column = new Column("Ptrx_ResGrpNotifyStatus", "RESOURCENOTIFYTYPE_ID");

                Criteria crit =  new Criteria(column,resActionId, 0);
                DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResGrpNotifyStatus",crit);
                key = (String) dataObj.getValue("Ptrx_ResGrpNotifyStatus", "ACTION_STATUS",(Criteria) null);
                if(key!=null)
                {
                        if(key.equals("true"))
                                isNotifyActionEnabled= true;
                }
                return isNotifyActionEnabled;
        }
       /*****************************************************************************************************************
        * To get the email to notify for particular action type of the group.
        * ***************************************************************************************************************/
        public static String getNotifiedMailId(String groupId,String actionType) throws Exception
        {
                Long resActionId=getNotifyResTypeId(actionType,groupId);
                // The result is "" rather than null when no address is stored, so callers test for
                // emptiness, not null.
                String notifiedMailId="";

                String key=null;
                Column column = new Column("Ptrx_NotifyTemplate", "RESOURCENOTIFYTYPE_ID");

                Criteria crit =  new Criteria(column,resActionId, 0);
                DataObject dataObj = PersistenceHandler.getObjects("Ptrx_NotifyTemplate",crit);
                key = (String) dataObj.getValue("Ptrx_NotifyTemplate", "MAILIDTONOTIFY",(Criteria) null);
                if(key!=null)
                {
                        notifiedMailId=key;
                }
                return notifiedMailId;
        }
       /*****************************************************************************************************************
        * To get the ids of all groups that contain the passed Account id
        * ***************************************************************************************************************/
        public static ArrayList getResourceGrpId(Long accountId) throws Exception
        {
                try
                {

                        // Collects the groups whose member RESOURCEID equals the RESOURCEID of the
                        // given account.
                        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResourceGroupMembers"));
                        Column column = new Column("Ptrx_ResourceGroupMembers","*");
                        queryImpl.addSelectColumn(column);
                        Join join=null;
           join = new Join("Ptrx_ResourceGroupMembers","Ptrx_Account", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 2);
                        queryImpl.addJoin(join);
                        Criteria criteria = null;
                        criteria= new Criteria(new Column("Ptrx_Account","ACCOUNTID"),accountId,0);
                        queryImpl.setCriteria(criteria);
                        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
                        Iterator it=obj.getRows("Ptrx_ResourceGroupMembers");
                        Row rw;
                        Long groupId=new Long(0);
                        ArrayList al= new ArrayList();
                        while(it.hasNext())
                        {
                                rw=(Row)it.next();
                                groupId =  (Long) rw.get("GROUPID");
                                 al.add(groupId);
                        }
                    // Returns Long GROUPIDs and an empty list when the account is in no group.
                    // Null is returned only after an exception.
                    return al;
                }
                catch (Exception e)
                {
		log.log(Level.INFO, e.getMessage());
		log.log(Level.FINEST, e.getMessage(), e);
                }
                return null;
        }
       /***********************************************************************************************************
        * To check the Password notification is configured for any one of the group from the list of all groups.
        * *********************************************************************************************************/
        public static ArrayList getNotifiedResGrpId(ArrayList resGrpId) throws Exception
        {
                try
                {
                       // Elements must be Long. A null list or any other element type is caught
                       // below and yields null. Example: [5, 9] becomes {"5", "9"} for the group
                       // criteria.
                       int resGrpIdSize=resGrpId.size();
                        int j=0;
                        String[] resGrp=new String[resGrpIdSize];
                        for(int i=0;i<resGrpIdSize;i++)
                        {
                                resGrp[j]=((Long)resGrpId.get(i)).toString();
                                j++;
                        }
                        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResGrpNotifyStatus"));
                        Column column = new Column("Ptrx_ResGrpNotifyStatus","*");
                        queryImpl.addSelectColumn(column);
                        Criteria criteria = null;
                        // j always ends equal to the list size, so this tests for a non-empty
                        // list. With an empty list the criteria stays null and the query is not
                        // narrowed by group, so every group with a status row is returned.
                        if(j!=0)
                        criteria = new Criteria(new Column("Ptrx_ResGrpNotifyStatus","RESOURCEGROUP_ID"),resGrp, 8);
                        queryImpl.setCriteria(criteria);
                        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
                        Iterator it=obj.getRows("Ptrx_ResGrpNotifyStatus");
                        Row rw;
                        Long groupId=new Long(0);
                        ArrayList al= new ArrayList();
                        while(it.hasNext())
                        {
                                rw=(Row)it.next();
                                // One entry is added per status row, so a group with rows for
                                // several actions appears more than once.
                                groupId =  (Long) rw.get("RESOURCEGROUP_ID");
                               al.add(groupId);
                        }
                return al;
                }
                catch (Exception e)
                {
		log.log(Level.INFO, e.getMessage());
		log.log(Level.FINEST, e.getMessage(), e);
                }
               return null;
        }
      /***************************************************************************************************************
       * To check the Password notification is configured for any one of the notification type from the Notification ID.
       * *************************************************************************************************************/
        public static ArrayList getResNotifiedID(ArrayList resGrpId,String actionType) throws Exception
        {
                try
                {
                        // The id is unboxed to a long. If getNotifyActionId gives null, the
                        // NullPointerException is caught and the method returns null.
                        long actionId=getNotifyActionId(actionType);
                        int resGrpIdSize=resGrpId.size();
                        int j=0;
                        String[] resGrp=new String[resGrpIdSize];
                        for(int i=0;i<resGrpIdSize;i++)
                        {
                                resGrp[j]=((Long)resGrpId.get(i)).toString();
                                j++;
                        }

                        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResGrpNotifyStatus"));
                        Column column = new Column("Ptrx_ResGrpNotifyStatus","*");
                        queryImpl.addSelectColumn(column);
                        Criteria criteria = null;
                        criteria= new Criteria(new Column("Ptrx_ResGrpNotifyStatus","ACTION_ID"),actionId,0);
                        // With an empty list only the action id and status filters apply, so every
                        // group enabled for this action matches.
                        if(j!=0)
                        criteria = criteria.and(new Column("Ptrx_ResGrpNotifyStatus","RESOURCEGROUP_ID"),resGrp, 8);

                        criteria = criteria.and(new Column("Ptrx_ResGrpNotifyStatus","ACTION_STATUS"),"true",0);
                        queryImpl.setCriteria(criteria);
                        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
                        Iterator it=obj.getRows("Ptrx_ResGrpNotifyStatus");
                        Row rw;
                        Long notifyId=new Long(0);
                        ArrayList al= new ArrayList();
                        while(it.hasNext())
                        {
                                rw=(Row)it.next();
                                // These are notify-type ids, not group ids, and are the input
                                // getNotifiedUserId expects.
                                notifyId =  (Long) rw.get("RESOURCENOTIFYTYPE_ID");
                                al.add(notifyId);
                        }
                    return al;
                }
                catch (Exception e)
                {
		log.log(Level.INFO, e.getMessage());
		log.log(Level.FINEST, e.getMessage(), e);
                }

               return null;
        }
      /**********************************************************************************************************************
       *To get The list of users who are all getting mail alert for the given notification type ids
       * ******************************************************************************************************************/
        public static ArrayList getNotifiedUserId(ArrayList notifyId) throws Exception
        {
                try
                {
                        int  notifyIdSize=notifyId.size();
                        int j=0;
                        String[] notifyGrpId=new String[notifyIdSize];
                        for(int i=0;i<notifyIdSize;i++)
                        {
                                notifyGrpId[j]=((Long)notifyId.get(i)).toString();
                                j++;
                        }

                        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_NotifyToUsers"));
                        Column column = new Column("Ptrx_NotifyToUsers","*");
                        queryImpl.addSelectColumn(column);

                        Criteria criteria = null;
                        // An empty id list leaves the criteria null, so the query is not narrowed
                        // by notify type and every row of Ptrx_NotifyToUsers is returned.
                        if(j!=0)
                        criteria = new Criteria(new Column("Ptrx_NotifyToUsers","RESOURCENOTIFYTYPE_ID"),notifyGrpId, 8);
                        queryImpl.setCriteria(criteria);
                        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
                        Iterator it=obj.getRows("Ptrx_NotifyToUsers");
                        Row rw;
                        Long userId=new Long(0);
                        ArrayList al= new ArrayList();
                        while(it.hasNext())
                        {
                                rw=(Row)it.next();
                                userId =  (Long) rw.get("USER_ID");
                               // A user configured under several notify types is added once per
                               // row.
                               al.add(userId);
                        }

                    return al;
                }
                catch (Exception e)
                {
		log.log(Level.INFO, e.getMessage());
		log.log(Level.FINEST, e.getMessage(), e);
                }
                return null;
        }
       /**************************************************************************************************************** 
         * To get the Resource Id of the given Account Id from the account table
       ***************************************************************************************************************** */
        public static Long getResourceId(String accountId) throws Exception
        {
         // The parse happens outside any try, so a non-numeric id throws NumberFormatException to
         // the caller, unlike the Long overload.
         return getResourceId(Long.parseLong(accountId));
        }
        public  static Long getResourceId(Long accountId) throws Exception
        {
                try
                {
                        DataObject obj = PersistenceHandler.getObjects("Ptrx_Account","ACCOUNTID",accountId);
                        Iterator it=obj.getRows("Ptrx_Account");
                        Row rw;
                        // The result is 0 when the account has no row and null only after an
                        // exception. If several rows match, the last one read wins.
                        Long resourceId=new Long(0);
                        while(it.hasNext())
                        {
                                rw=(Row)it.next();
                                resourceId = (Long) rw.get("RESOURCEID");
                        }

                    return resourceId;
                }
                catch (Exception e)
                {
		log.log(Level.INFO, e.getMessage());
		log.log(Level.FINEST, e.getMessage(), e);
                }
                return null;
        }
        
       /*****************************************************************************************************************
       * To get the Account Id stored for the notification task
       ***************************************************************************************************************** */
        public static Long getaccountIdFromTask(Long instanceId) throws Exception
        {
                try
                {
                        // Each task getter runs this same lookup again, so reading several fields
                        // of one task costs one query per field.
                        DataObject obj = PersistenceHandler.getObjects("Ptrx_ResGrpNotifyTask","TASKNOTIFY_ID",instanceId);
                        Iterator it=obj.getRows("Ptrx_ResGrpNotifyTask");
                        Row rw;
                        // The result is 0 when no task row matches. If several match, the last one
                        // read wins.
                        Long taskAccountId=new Long(0);
                        while(it.hasNext())
                        {
                                rw=(Row)it.next();
                                taskAccountId = (Long) rw.get("TASKACCOUNT_ID");
                        }
                    return taskAccountId;
                }
                catch (Exception e)
                {
		log.log(Level.INFO, e.getMessage());
		log.log(Level.FINEST, e.getMessage(), e);
                }
                return null;

        }
       /*****************************************************************************************************************
       * To get the Name of the Operator
       ***************************************************************************************************************** */

        public static String getOperatedNameFromTask(Long instanceId) throws Exception
        {
                try
                {
                        DataObject obj = PersistenceHandler.getObjects("Ptrx_ResGrpNotifyTask","TASKNOTIFY_ID",instanceId);
                        Iterator it=obj.getRows("Ptrx_ResGrpNotifyTask");
                        Row rw;
                        // The result is "" when no task row matches, and null only after an
                        // exception.
                        String operatedName="";
                        while(it.hasNext())
                        {
                                rw=(Row)it.next();
                                operatedName = (String) rw.get("TASKOPERATED_NAME");
                        }
                    return operatedName;
                }
                catch (Exception e)
                {
		log.log(Level.INFO, e.getMessage());
		log.log(Level.FINEST, e.getMessage(), e);
                }
                return null;

        }

       /***************************************************************************************************************
       * To get The Date and time when the action is trigerred
       **************************************************************************************************************** */
        public static String getOperatedTimeFromTask(Long instanceId) throws Exception
        {
                try
                {

                        DataObject obj = PersistenceHandler.getObjects("Ptrx_ResGrpNotifyTask","TASKNOTIFY_ID",instanceId);
                        Iterator it=obj.getRows("Ptrx_ResGrpNotifyTask");
                        Row rw;
                        String operatedTime="";
                        while(it.hasNext())
                        {
                                rw=(Row)it.next();
                                // A null TASKOPERATED_TIME makes format throw, and the method then
                                // returns null.
                                Timestamp time = (Timestamp) rw.get("TASKOPERATED_TIME");
                                // A new formatter is made here because SimpleDateFormat is not
                                // thread-safe and this method is static. It formats in the JVM's
                                // default time zone, on a 24-hour clock.
                                SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                operatedTime = ft.format(time);
                        }
                    return operatedTime;
                }
                catch (Exception e)
                {
		log.log(Level.INFO, e.getMessage());
		log.log(Level.FINEST, e.getMessage(), e);
                }
                return null;
        }
       /******************************************************************************************************************
       * To get The IP address from which the action is trigerred
       ***************************************************************************************************************** */
        public static String getOperatedIpFromTask(Long instanceId) throws Exception
        {
                try
                {
                        DataObject obj = PersistenceHandler.getObjects("Ptrx_ResGrpNotifyTask","TASKNOTIFY_ID",instanceId);
                        Iterator it=obj.getRows("Ptrx_ResGrpNotifyTask");
                        Row rw;
                        // The result is "" when no task row matches. If several match, the last
                        // one read wins.
                        String operatedIp="";
                        while(it.hasNext())
                        {
                                rw=(Row)it.next();
                                operatedIp = (String) rw.get("TASKIPADDRESS");
                        }
                    return operatedIp;
                }
                catch (Exception e)
                {
		log.log(Level.INFO, e.getMessage());
		log.log(Level.FINEST, e.getMessage(), e);
                }
                return null;
        }
      /*******************************************************************************************************************
       * To get the Action Type
       ***************************************************************************************************************** */
        public static String getActionTypeFromTask(Long instanceId) throws Exception
        {
                try
                {
                        DataObject obj = PersistenceHandler.getObjects("Ptrx_ResGrpNotifyTask","TASKNOTIFY_ID",instanceId);
                        Iterator it=obj.getRows("Ptrx_ResGrpNotifyTask");
                        Row rw;
                        // The result is "" when no task row matches, and null only after an
                        // exception.
                        String taskAccountType="";
                        while(it.hasNext())
                        {
                                rw=(Row)it.next();
                                taskAccountType = (String)rw.get("TASKACTION_TYPE");
                        }
                    return taskAccountType;
                }
                catch (Exception e)
                {
		log.log(Level.INFO, e.getMessage());
		log.log(Level.FINEST, e.getMessage(), e);
                }
                return null;
        }

       /*******************************************************************************************************************
       * To get the shared User Id
       ***************************************************************************************************************** */
        public static String getSharedUserFromTask(Long instanceId) throws Exception
        {
                try
                {
                        DataObject obj = PersistenceHandler.getObjects("Ptrx_ResGrpNotifyTask","TASKNOTIFY_ID",instanceId);
                        Iterator it=obj.getRows("Ptrx_ResGrpNotifyTask");
                        Row rw;
                        // The result is "" when no task row matches. TASKUSER_ID is read as a
                        // String.
                        String taskUserId="";
                        while(it.hasNext())
                        {
                                rw=(Row)it.next();
                                taskUserId = (String)rw.get("TASKUSER_ID");
                        }
                    return taskUserId;
                }
                catch (Exception e)
                {
		log.log(Level.INFO, e.getMessage());
		log.log(Level.FINEST, e.getMessage(), e);
                }
                return null;
        }

}
