package com.adventnet.passtrix.discovery;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.Connection;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DiscoveryUtils {

private static Logger log = Logger.getLogger(DiscoveryUtils.class.getName());
	/**
	 * This method finds the success, failure and total count of a discovery
	 * task.
	 *
	 * @param taskId
	 *            taskId.
	 * @return long array of success, failure and total count.
	 * @throws java.lang.Exception
	 *             Exception in finding.
	 */
	public static long[] getDiscoveryTaskSuccessFailureCount(Long taskId)
			throws java.lang.Exception {
		// Indices are [0] success, [1] failure, [2] total. Any exception is only logged, so counts
		// not yet read stay 0 and a failed query looks like zero resources.
		long[] result = { 0, 0, 0 };

		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(
				"Ptrx_ResourceDiscoveryStatus"));
		// Selects a row count instead of columns, so each query gives one row whose first column
		// is read by getAsLong(1).
		Column column = new Column(null, "*").count();
		queryImpl.addSelectColumn(column);

		Join join = new Join("Ptrx_ResourceDiscoveryStatus",
				"Ptrx_DiscoveryTaskMapper", new String[] { "DISCOVERYID" },
				new String[] { "DISCOVERYID" }, 2);
		queryImpl.addJoin(join);
		// This task filter is the base for all three counts; the success and failure queries AND
		// their status filter onto it.
		Criteria cri = new Criteria(new Column("Ptrx_DiscoveryTaskMapper",
				"TASKID"), taskId, 0);
		queryImpl.setCriteria(cri);

		Criteria successCri = new Criteria(new Column(
				"Ptrx_ResourceDiscoveryStatus", "DISCOVERYSTATUS"), 2,
				0);
		Criteria failureCri = new Criteria(new Column(
				"Ptrx_ResourceDiscoveryStatus", "DISCOVERYSTATUS"), 3,
				0);
		RelationalAPI relapi = RelationalAPI.getInstance();
		// One connection serves all three queries. The same query object is reused and only its
		// criteria are replaced, so the total must be read first, while the criteria hold just the
		// task filter.
		try (Connection conn = relapi.getConnection()) {
			// All
			DataSet ds = relapi.executeQuery(queryImpl, conn);
			ds.next();
			result[2] = ds.getAsLong(1);
			ds.close();
			// Success
			queryImpl.setCriteria(cri.and(successCri));
			ds = relapi.executeQuery(queryImpl, conn);
			ds.next();
			result[0] = ds.getAsLong(1);
			ds.close();
			// Failure
			queryImpl.setCriteria(cri.and(failureCri));
			ds = relapi.executeQuery(queryImpl, conn);
			ds.next();
			result[1] = ds.getAsLong(1);
			ds.close();
		}catch(Exception e) {
			log.log(Level.INFO, e.getMessage());
		}
		return result;
	}

	/**
	 * This method tells whether a discovery task is still running or not.
	 *
	 * @param taskId
	 *            taskId.
	 * @return discoveryTask status.
	 * @throws Exception
	 *             Exception in finding.
	 */
	public static int getDiscoveryTaskStatus(Long taskId) throws Exception {
		// Returned as is when no status row exists for the task.
		int status = 7;

		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(
				"Ptrx_DiscoveryTaskStatus"));
		Column column = new Column("Ptrx_DiscoveryTaskStatus", "TASKSTATUS");
		queryImpl.addSelectColumn(column);
		column = new Column("Ptrx_DiscoveryTaskStatus", "TASKID");
		queryImpl.addSelectColumn(column);

		// column now points at TASKID, so this filters on the task ID, not the status.
		Criteria crit = new Criteria(column, taskId, 0);
		queryImpl.setCriteria(crit);
		DataObject dob = PersistenceHandler.persistence.get(queryImpl);

		if (dob.containsTable("Ptrx_DiscoveryTaskStatus")) {
			Row rw = dob.getFirstRow("Ptrx_DiscoveryTaskStatus");
			// Only the first row is read if several share the task ID.
			status = (Integer) rw.get("TASKSTATUS");
		}
		return status;

	}

	/**
	 * Returns "" both when no row exists and when the read fails, so callers cannot tell the two
	 * apart. reqColumn is used unchanged for both the select and the read.
	 */
	public static Object getDiscoveryTaskStatusColumnValue(Long taskId, String reqColumn) {

		Object value="";
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(
				"Ptrx_DiscoveryTaskStatus"));
		Column column = new Column("Ptrx_DiscoveryTaskStatus", "TASKID");
	    queryImpl.addSelectColumn(column);
		column = new Column("Ptrx_DiscoveryTaskStatus", reqColumn);
		queryImpl.addSelectColumn(column);

		column = new Column("Ptrx_DiscoveryTaskStatus", "TASKID");
		Criteria crit = new Criteria(column, taskId, 0);
		queryImpl.setCriteria(crit);
		DataObject dob = null;
		try {
			dob = PersistenceHandler.persistence.get(queryImpl);
		
		if (dob.containsTable("Ptrx_DiscoveryTaskStatus")) {
			value = dob.getFirstValue("Ptrx_DiscoveryTaskStatus", reqColumn);
		}
	} catch(DataAccessException e) {
	    log.log(Level.INFO,e.getMessage());
	}
	return value;
	}

	/**
	 * Returns null when there is no row, no end time, or any error.
	 */
	public static  String getTaskCompletedTime(Long taskId){

		try{
		DataObject dob=PersistenceHandler.getObjects("Ptrx_DiscoveryTaskStatus",new com.adventnet.ds.query.Criteria(new com.adventnet.ds.query.Column("Ptrx_DiscoveryTaskStatus","TASKID"),taskId,0));
		if((dob.containsTable("Ptrx_DiscoveryTaskStatus"))==false){
			return null;
		}
		Timestamp endtime=(Timestamp)dob.getFirstValue("Ptrx_DiscoveryTaskStatus","ENDTIME");
		if(endtime==null) return null;
		// SimpleDateFormat is not thread-safe, so a new one is made per call. The output uses the
		// JVM default locale and time zone.
		SimpleDateFormat ft = new SimpleDateFormat ("EEE, d MMM yyyy HH:mm:ss");
		String endtimeString=ft.format(endtime);
		return endtimeString;
		}catch(Exception ex){log.log(Level.FINEST, ex.getMessage(), ex);}
		return null;
	}

	/**
	 * Returns null when no row exists or the lookup fails.
	 */
	public static String getTaskName(Long taskId) {

		String taskName = null;
		Criteria cri = new Criteria(new Column("Ptrx_DiscoveryTaskStatus",
				"TASKID"), taskId, 0);
		try {
			DataObject dob = PersistenceHandler.getObjects(
					"Ptrx_DiscoveryTaskStatus", cri);
			if (dob.containsTable("Ptrx_DiscoveryTaskStatus")) {
				taskName = (String) dob.getFirstValue(
						"Ptrx_DiscoveryTaskStatus", "TASKNAME");
			}
		} catch(Exception e) {
			log.log(Level.INFO,e.getMessage());
		}
		return taskName;

	}

/**
 * Adds 11 strings per matching row: ID, name, created, completed, status, description, discovery
 * type, timeout, retries, telnet port and discovery mode. Any exception is logged, and the list
 * built so far is returned.
 */
public static  ArrayList getTaskDetails(Long taskId) throws Exception{
    ArrayList<String> taskDetails = new ArrayList<>();
    try {
      Criteria cri=new Criteria(new Column("Ptrx_DiscoveryTaskStatus","TASKID"),taskId,0);
      DataObject dob = PersistenceHandler.getObjects("Ptrx_DiscoveryTaskStatus", cri);
      Iterator it = dob.getRows("Ptrx_DiscoveryTaskStatus");
     while(it.hasNext()){
       Row rw = (Row)it.next();
       String taskName=(String)rw.get("TASKNAME");
       Timestamp time=(Timestamp)rw.get("CREATEDTIME");
       SimpleDateFormat ft = new SimpleDateFormat ("EEE, d MMM yyyy HH:mm:ss");
       String createdTime=ft.format(time);
       int status=((Integer)rw.get("TASKSTATUS")).intValue();
       String desc=(String)rw.get("DESCRIPTION");
       // A null in any of these columns throws into the catch below, so only rows completed
       // earlier remain in the list.
       String discoveryType=rw.get("DISCOVERYTYPE").toString();
       String timeout = rw.get("TIMEOUT").toString();
       String retries = rw.get("RETRIES").toString();
       String telnetPort = rw.get("TELNETPORT").toString();
       String discoverymode = rw.get("DISCOVERYMODE").toString();
       // The stored text is replaced with a localized message only for status 3 rows that mention
       // the server stopping.
       if(desc.contains("PMP Server stopped") && status==3)
       {
	   desc=I18N.getMsg("java.discovery.resourcediscoverystatus.Interrupted_due_to_Server_down", new Object[0]);
       }
       else if(status==5)
       {
	   // Keeps whatever follows the 28-character English prefix. For example, "Manually Stopped by
	   // the user (x)" keeps " (x)" after the localized text.
	   desc = I18N.getMsg("java.discovery.resourcediscoverystatus.Manually_Stopped_by_the_user", new Object[0])
			   + desc.substring("Manually Stopped by the user".length());
       }
       else if(status == 2 || status == 1)
       {	if(desc.equals("Task In Progress")){
		   desc=I18N.getMsg("java.Discovery.ResourceDiscoveryStatus.Task_In_Progress", new Object[0]);
	      }
		   // For status 1 and 2 the description comes from getDiscoveryDescription.
		   desc = getDiscoveryDescription(taskId);
	   }
	   
       Timestamp endtime=(Timestamp)rw.get("ENDTIME");
       String completedTime="";
       // With no end time, the completed column holds a status message instead of a time.
       if(endtime==null) 
        {
         if(status==3)
          {
           completedTime=I18NUtil.getMsg("java.discovery.resourcediscoverystatus.Interrupted_due_to_Server_down");
          }
        else if(status==5)
           {
           completedTime=I18NUtil.getMsg("java.discovery.resourcediscoverystatus.Manually_Stopped_by_the_user");
            }
          else
           {
          completedTime=I18NUtil.getMsg("java.discovery.resourcediscoverystatus.Not_Completed");
            }
        }
       else
       {
         ft = new SimpleDateFormat ("EEE, d MMM yyyy HH:mm:ss");
         completedTime=ft.format(endtime);
       }
       taskDetails.add(taskId.toString());
       taskDetails.add(taskName);
       taskDetails.add(createdTime);
       taskDetails.add(completedTime);
       taskDetails.add(status+"");
       taskDetails.add(desc);
       taskDetails.add(discoveryType);
       taskDetails.add(timeout);
       taskDetails.add(retries);
       taskDetails.add(telnetPort);
       taskDetails.add(discoverymode);
     }
   }
   catch(Exception ex){
     log.log(Level.FINEST, ex.getMessage(), ex);
   }
    return taskDetails;
}

	/**
	 * Returns the DEVICETYPE joined to the given sysOID, or null when none matches. With several
	 * matches, the last row read wins.
	 */
	public static String getOsFromDevicePackage(String sysOId) throws Exception {
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(
				"Ptrx_DeviceTypeToSysOID"));
		Column column = new Column("Ptrx_DeviceTypeToSysOID", "*");
		queryImpl.addSelectColumn(column);
		column = new Column("Ptrx_DevicePackage", "*");
		queryImpl.addSelectColumn(column);

		Join join = new Join("Ptrx_DeviceTypeToSysOID", "Ptrx_DevicePackage",
				new String[] { "DEVICETYPEID" },
				new String[] { "DEVICETYPEID" }, 2);
		queryImpl.addJoin(join);
		Column col = new Column("Ptrx_DeviceTypeToSysOID", "SYSOID");

		Criteria crit = new Criteria(col, sysOId, 0);
		queryImpl.setCriteria(crit);

		DataObject dob = PersistenceHandler.persistence.get(queryImpl);
		Iterator it = dob.getRows("Ptrx_DevicePackage");
		String osType = null;
		while (it.hasNext()) {
			Row rw = (Row) it.next();
			osType = (String) rw.get("DEVICETYPE");
		}
		return osType;
	}

	/**
	 * Adds every resource of the task with DISCOVERYSTATUS 2 through addResource. Returns false
	 * when nothing matches or on any exception. A false result from addResource is not checked, so
	 * true only means the loop ran to the end.
	 */
	public static  boolean importAllDiscoveredResources(long taskId,String loginIp,String loginUser){
		try{
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_DiscoveryTaskMapper"));
		Column column = new Column("Ptrx_DiscoveryTaskMapper", "*");
		queryImpl.addSelectColumn(column);
		column = new Column("Ptrx_ResourceDiscoveryStatus", "*");
		queryImpl.addSelectColumn(column);
		column = new Column("Ptrx_DiscoveryTaskStatus", "*");
		queryImpl.addSelectColumn(column);
		Join join = new Join("Ptrx_DiscoveryTaskMapper",
				"Ptrx_ResourceDiscoveryStatus", new String[] { "DISCOVERYID" },
				new String[] { "DISCOVERYID" }, 2);
		queryImpl.addJoin(join);

		join = new Join("Ptrx_DiscoveryTaskMapper",
				"Ptrx_DiscoveryTaskStatus", new String[] { "TASKID" },
				new String[] { "TASKID" }, 2);
		queryImpl.addJoin(join);

		Column col = new Column("Ptrx_DiscoveryTaskMapper", "TASKID");

		Criteria crit = new Criteria(col, taskId, 0);

		crit=crit.and(new Criteria(new Column("Ptrx_ResourceDiscoveryStatus","DISCOVERYSTATUS"),2,0));

		queryImpl.setCriteria(crit);

		DataObject dob = PersistenceHandler.persistence.get(queryImpl);

		if(dob.isEmpty())
			return false;

		// The discovery type is read once from the task row and applies to every resource.
		Row trw=dob.getFirstRow("Ptrx_DiscoveryTaskStatus");
		long discoveryType=Long.parseLong(trw.get("DISCOVERYTYPE").toString());

		Iterator it = dob.getRows("Ptrx_ResourceDiscoveryStatus");
		while(it.hasNext()){
			Row rw = (Row)it.next();

			String dnsName=(String)rw.get("IPADDRESS");
			String resourceName =(String)rw.get("HOSTNAME");
			String sysOId =  (String)rw.get("HARDWAREPOPULATION");
			String sysType = DiscoveryUtils.getOsFromDevicePackage(sysOId);
			// With no device-package match, discovery type 2 resources are typed "Unknown"; the
			// others use the raw HARDWAREPOPULATION value as their type.
			if (sysType == null) {
				if (discoveryType == 2) {

					sysType = "Unknown";
				}
				else {
					sysType = sysOId;
				}
			}
			addResource(resourceName, sysType, dnsName,loginIp,loginUser);
		}
		return true;
	}
		catch(Exception ex){
		ex.printStackTrace();
		}
		return false;

	}
   /**
    * Same as importAllDiscoveredResources, but only for the names in selectedDNS. These are
    * matched against HOSTNAME among status 2 rows. Any exception ends the loop and returns false,
    * but resources added before it stay added.
    */
   public static boolean importSelectedDiscoveredResources(long taskId,String selectedDNS[],String loginIp,String loginUser){
		try{
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_DiscoveryTaskMapper"));
		Column column = new Column("Ptrx_DiscoveryTaskMapper", "*");
		queryImpl.addSelectColumn(column);
		column = new Column("Ptrx_ResourceDiscoveryStatus", "*");
		queryImpl.addSelectColumn(column);
		column = new Column("Ptrx_DiscoveryTaskStatus", "*");
		queryImpl.addSelectColumn(column);
		Join join = new Join("Ptrx_DiscoveryTaskMapper",
				"Ptrx_ResourceDiscoveryStatus", new String[] { "DISCOVERYID" },
				new String[] { "DISCOVERYID" }, 2);
		queryImpl.addJoin(join);

		join = new Join("Ptrx_DiscoveryTaskMapper",
				"Ptrx_DiscoveryTaskStatus", new String[] { "TASKID" },
				new String[] { "TASKID" }, 2);
		queryImpl.addJoin(join);

		Column col = new Column("Ptrx_DiscoveryTaskMapper", "TASKID");

		Criteria crit = new Criteria(col, taskId, 0);

		crit=crit.and(new Criteria(new Column("Ptrx_ResourceDiscoveryStatus","DISCOVERYSTATUS"),2,0));

		queryImpl.setCriteria(crit);

		DataObject dob = PersistenceHandler.persistence.get(queryImpl);

			Row trw=dob.getFirstRow("Ptrx_DiscoveryTaskStatus");
			long discoveryType=Long.parseLong(trw.get("DISCOVERYTYPE").toString());

			for(int si=0;si<selectedDNS.length;si++){
					Row r=dob.getRow("Ptrx_ResourceDiscoveryStatus",new Criteria(new Column("Ptrx_ResourceDiscoveryStatus", "HOSTNAME"),selectedDNS[si],0));

				String dnsName=(String)r.get("IPADDRESS");
				String resourceName =(String)r.get("HOSTNAME");
				String sysOId =  (String)r.get("HARDWAREPOPULATION");
				String sysType = DiscoveryUtils.getOsFromDevicePackage(sysOId);
				if (sysType == null) {
					if (discoveryType == 2) {

						sysType = "Unknown";
					}
					else {
						sysType = sysOId;
					}
				}
				addResource(resourceName, sysType, dnsName,loginIp,loginUser);
			}
		return true;
	    }
		catch(Exception ex){
		ex.printStackTrace();
		}
		return false;

   }

   /**
* This method is to add resources.
*
* @param resourceName
*            Name of the resource.
* @param osName
*            OSName of the resource.
* @param dnsName
*            address of the resource.
* @param ipAddress
*            IP address of the user who added.
* @param loginUser
*            user who added.
* @return false if an error occurred, true otherwise
*/
	public static boolean addResource(String resourceName, String osName,String dnsName, String ipAddress, String loginUser) {

		// Returns true when the name is blank, in which case nothing is done. It also returns true
		// when the name already exists, which is audited as a failure. It returns false only when
		// an exception is thrown.
		try {
			long resourceID=0;

				if(resourceName != null && !resourceName.trim().equals(""))
				{
					DataObject resourceDO=PersistenceHandler.getObjects("Ptrx_Resource","RESOURCENAME",resourceName,false);
					if(!resourceDO.isEmpty())
					{
					    PersistenceHandler.resourceAudit(resourceName, I18N.getMsg("java.AddAccountAction.NA", new Object[0]), loginUser,
								ipAddress, AuditConstants.resourceAdditionFailed,I18NUtil.getMsg("java.AddResourceAction.Resource_already_Exists"));
					}
					else {
						Long ruleID=PersistenceHandler.getDefaultPasswordRuleId();
						long userId = PersistenceHandler.getUserId(loginUser);
						// reverse DNS lookup of the address unless discovery.reverseDNS is set otherwise
						if(System.getProperty("discovery.reverseDNS","false").equals("false")) {
						    // The lookup result, not the given address, is stored as the
						    // resource's IPADDRESS.
						    dnsName = ClientUtil.reverseDns(dnsName);
						}
						Row r, r1, r2, r4;
						DataObject d = PersistenceHandler.getNewDO();

						r = new Row("Ptrx_Resource");
						r.set("RESOURCENAME",resourceName);
						r.set("RESOURCEDESC", "Added from resource discovery");
						r.set("IPADDRESS",dnsName);
						r.set("PASSWDRULEID",ruleID);
						d.addRow(r);

						Row owner = new Row("Ptrx_Owner");
						owner.set("USERID", new Long(userId));
						// RESOURCEID is read from the unsaved row, so the owner and group rows
						// carry whatever value it holds before update(d) saves all of them
						// together.
						owner.set("RESOURCEID", r.get("RESOURCEID"));
						d.addRow(owner);

						Long groupId=PersistenceHandler.getDefaultGroupId(loginUser);
						Row group = new Row("Ptrx_ResourceGroupMembers");
						group.set("GROUPID", new Long(groupId));
						group.set("RESOURCEID", r.get("RESOURCEID"));
						group.set("USERID", new Long(userId));
						d.addRow(group);

						//add the os value to table Ptrx_ResourceSystem
						long typeID = 0;
						r1 = new Row("Ptrx_ResourceSystem");
						// typeID stays 0 for an OS name with no existing row, which causes a new
						// Ptrx_ResourceSystem row to be added below.
						int rowCount = PersistenceHandler.getRowCount("Ptrx_ResourceSystem", "OPERATINGSYSTEM", osName);
						if (rowCount != 0) {
							DataObject dobj = PersistenceHandler.getObjects("Ptrx_ResourceSystem", new com.adventnet.ds.query.Criteria(
											new com.adventnet.ds.query.Column("Ptrx_ResourceSystem","OPERATINGSYSTEM"), osName, 0));
							r4 = dobj.getRow("Ptrx_ResourceSystem");
							if (r4 != null) {
								typeID = (Long)r4.get("OSID");
							}
						}
						// Null or blank names become "Unknown" with typeID 6, so no type row is
						// created for them. The count above still ran with the original value.
						if (osName == null) {
							typeID = 6;
							osName = "Unknown";
						}
						else if (osName.trim().equals("")) {
							typeID = 6;
							osName = "Unknown";
						}
						if (typeID == 0) {
							r1.set("OPERATINGSYSTEM", osName);
							r1.set("SYNCTYPE", "none");
							r1.set("ISCERTIFICATE", Boolean.FALSE);
							r1.set("ICON", "/themes/passtrix/images/None.gif");
							d.addRow(r1);
							try {
								PersistenceHandler.resourceAudit(I18N.getMsg("java.ReportUtil.Resource_Type", new Object[0]) + " : " + osName, I18N.getMsg("java.AddAccountAction.NA", new Object[0]), loginUser, ipAddress, AuditConstants.resourceTypeAdded, I18NUtil.getMsg("java.AuditConstants.ResourceType_Added"));
							}
							catch (Exception e) {
								log.log(Level.INFO,e.getMessage(), e);
							}
						}
						// persisting the DO.
						PersistenceHandler.update(d);
						// Looked up after the first update, so a type row added there can be
						// found. Membership is saved in a separate update; if it fails, the
						// resource stays saved without a type membership and false is returned.
						Long osId = PersistenceHandler.getOsId(osName);
						DataObject d1 = PersistenceHandler.getNewDO();
						resourceID = (Long)r.get("RESOURCEID");
						r2 = new Row("Ptrx_ResourceSystemMembers");
						r2.set("OSID", osId);
						r2.set("RESOURCEID", new Long(resourceID));
						d1.addRow(r2);

						// persisting the DO.
						PersistenceHandler.update(d1);

						PersistenceHandler.resourceAudit(resourceName, I18N.getMsg("java.AddAccountAction.NA", new Object[0]), loginUser,
								ipAddress, AuditConstants.resourceAdded,I18NUtil.getMsg("Added from resource discovery"));

			
}
					}
				}

		catch (Exception e) {
			log.log(Level.INFO,e.getMessage(), e);
			return false;
		}
		return true;
		}

}
