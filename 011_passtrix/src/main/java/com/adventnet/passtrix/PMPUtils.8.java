package com.adventnet.passtrix;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.ListenerUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class PMPUtils
{
	private static Logger log = Logger.getLogger(PMPUtils.class.getName());

	//Method to delete listeners
	public static void deleteListeners(String[] ids,String loginUser,String ipAddress) throws Exception
	{
		if(ids!=null)
		{
			int length = ids.length;
			Criteria cr = null;
			for(int i=0;i<length;i++)
			{
				if(i == 0)
				{
					cr=new Criteria(new Column("Ptrx_ListenerDetails","LISTENERID"),ids[i],0);

				}
				else
				{
					// All ids are combined into one OR criteria so that a single delete call
					// removes every selected listener.
					cr = cr.or(new Criteria(new Column("Ptrx_ListenerDetails","LISTENERID"),ids[i],0));
				}
				String fileName = getListenerName(ids[i]);
				Long listenerType = ListenerUtil.getListenerType(Long.valueOf(ids[i]));


					// The name is read before the batch delete below removes the row, so the audit
					// message can still show it.
					String reason = I18NUserUtil.getMsg("java.PMPUtils.Listener_fileName_is_deleted",fileName);
					// The Long returned by getListenerType is unboxed for this comparison.
					if(listenerType == 2)
					//Listener type '2' refers custom listener whereas '1' refers default listener. 
					{
						reason = I18NUserUtil.getMsg("java.PMPUtils.Custom_Listener_fileName_is_deleted",fileName);
					}
					PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
							I18NUtil.getMsg("java.AddAccountAction.NA"),
							loginUser,
							ipAddress,
							AuditConstants.passwordResetListenerDeleted,
							reason);
			}

			PersistenceHandler.delete(cr);
		}
	}

	//Method to get listener name
	public static String getListenerName(String listenerId) throws Exception
	{
		// Returns an empty string when no listener has this id. A non-numeric id throws
		// NumberFormatException.
		String listenerName = "";
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ListenerDetails" , "LISTENERID" , new Long(listenerId));
		if(dataObj.containsTable("Ptrx_ListenerDetails"))
		{
			listenerName =(String) dataObj.getFirstValue("Ptrx_ListenerDetails","LISTENERNAME");
		}
		return listenerName;
	}

	public static InputStream getListenerFile(Long listenerId) throws Exception
	{
		// Returns null when no listener exists. Otherwise the stored listener content is returned
		// as a decrypted stream.
		InputStream listener = null;
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ListenerDetails", "LISTENERID", new Long( listenerId));
			
		if( dataObj.containsTable("Ptrx_ListenerDetails"))
		{
			Row row = dataObj.getFirstRow("Ptrx_ListenerDetails");
			listener = PMPAPI.getInstance().getPMPED().decryptInputStream((InputStream) row.get("LISTENER"));
		}
		return listener;
	}

	public static ArrayList getResourceTypeListForHelper(Long helperId) throws Exception
	{
		ArrayList resTypeList = new ArrayList();
		// A null helperId gives an empty list. Each mapping row is turned into its operating
		// system name.
		if(helperId!=null)
		{
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResTypeAutoLogon","HELPERID",helperId);
			if(dataObj.containsTable("Ptrx_ResTypeAutoLogon"))
			{
				Iterator ir = dataObj.getRows("Ptrx_ResTypeAutoLogon");
				while(ir.hasNext()){
					Row row = (Row) ir.next();
					String osName = getOSName((Long) row.get("OSID"));
					resTypeList.add(osName);
				}
			}
		}
			return resTypeList;
	}


	public static void addHelper(String helperId,Long userId,String helperName,String winCommand,String linCommand, ArrayList resTypeList,boolean isApproved) throws Exception
	{
		log.log(Level.INFO,"Going to call ... addHelper..");
		Long helpId = null;
		if(helperId != null && !(helperId.trim().equals("")) )
		{
			helpId = new Long(helperId);
		}

		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AutoLogonHelper","HELPERID",helpId);
		if(helpId == null)
		{
			Row row = new Row("Ptrx_AutoLogonHelper");
			row.set("OWNER", userId);
			row.set("COMMAND_WINDOWS", winCommand);
			row.set("COMMAND_LINUX", linCommand);
			row.set("HELPERNAME", helperName);
			// A newly added helper is always approved by its own creator. The isApproved argument
			// does not affect this.
			row.set("ISAPPROVED", Boolean.valueOf( true ));
			row.set("APPROVEDBY", userId);
			dataObj.addRow(row);
			PersistenceHandler.persistence.update(dataObj);

			//Getting the id of the helper that was added
			Row iRow = dataObj.getRow("Ptrx_AutoLogonHelper", new Criteria(new Column("Ptrx_AutoLogonHelper","HELPERNAME"),helperName,0));
			helpId = (Long) iRow.get("HELPERID");

			dataObj = PersistenceHandler.getObjects("Ptrx_ResTypeAutoLogon",null);
			int i = 0;
			int size = resTypeList.size();
			for(i=0; i<size; i++)
			{
				Row ro = new Row("Ptrx_ResTypeAutoLogon");
				ro.set("HELPERID", (Long) helpId);
				ro.set("OSID",PersistenceHandler.getOsId((String) resTypeList.get(i)) );
				dataObj.addRow(ro);
			}
			PersistenceHandler.persistence.update(dataObj);
		}
		else
		{
			Row rrow = dataObj.getFirstRow("Ptrx_AutoLogonHelper");
			rrow.set("OWNER", userId);
			rrow.set("COMMAND_WINDOWS", winCommand);
			rrow.set("COMMAND_LINUX", linCommand);

			if(helperName!=null && !(helperName.trim().equals("")))
				rrow.set("HELPERNAME",  helperName);

			// Any helper edited under a name outside this built-in list loses its approval and has
			// to be approved again. The built-in names keep their current ISAPPROVED value. For
			// example, editing "SSH" keeps approval, while editing "MyTool" sets it to false. The
			// check uses the helperName argument, so a blank name also clears approval even though
			// the stored name is kept.
			if( (!"Telnet".equals(helperName))&&(!"SSH".equals(helperName))&&(!"Windows Remote Desktop".equals(helperName))
					&&(!"RDP Console Session".equals(helperName))&&(!"VNC".equals(helperName))&&(!"SQL".equals(helperName))
					&&(!"Legacy SSH".equals(helperName))&&(!"HTTPS Gateway".equals(helperName)) )
				rrow.set("ISAPPROVED",  Boolean.valueOf(false));

			rrow.set("APPROVEDBY", userId);
			dataObj.updateRow(rrow);
			PersistenceHandler.persistence.update(dataObj);

			// Editing replaces the resource-type mappings instead of merging them. An empty
			// resTypeList leaves the helper with none.
			Criteria cr =new Criteria(new Column("Ptrx_ResTypeAutoLogon","HELPERID"),(Object) helpId, 0);
			PersistenceHandler.persistence.delete(cr);//delete the previous restypes if any from ResTypeAutoLogon table
			DataObject dObj = PersistenceHandler.getNewDO();
			int i=0;int size = resTypeList.size();
			for(i=0;i<size;i++)//inserting new resTypes into ResTypeAutoLogon table
			{
				Row ro = new Row("Ptrx_ResTypeAutoLogon");
				ro.set("HELPERID",(Long) helpId);
				ro.set("OSID",PersistenceHandler.getOsId((String)resTypeList.get(i)));
				dObj.addRow(ro);
			}
			PersistenceHandler.persistence.update(dObj);
		}
	}

	//delete custom auto logon helpers
	public static void deleteAutoLogonHelper(String[] ids,String loginUser,String ipAddress) throws Exception
	{
		if(ids!=null)
		{
			int i = 0;
			int length = ids.length;
			Criteria cr = null;
			for(i=0;i<length;i++)
			{
				String fileName = getHelperName(ids[i]);
				// Default helpers are skipped, so they are neither deleted nor audited.
				if(isDefaultAutoLogonHelper(fileName)==false )
				{
					if(cr == null)
					{
						cr=new Criteria(new Column("Ptrx_AutoLogonHelper","HELPERID"),ids[i],0);
					}
					else
					{
						cr = cr.or(new Criteria(new Column("Ptrx_AutoLogonHelper","HELPERID"),ids[i],0));
					}
					// The audit is written before the rows are deleted, while the name can still
					// be read. If the delete then fails, the audit entries remain.
					PersistenceHandler.resourceAudit(I18NUserUtil.getMsg("java.PMPUtils.fileName___Auto_Logon",fileName),
							I18NUtil.getMsg("java.AddAccountAction.NA"),
							loginUser,
							ipAddress,
							AuditConstants.autoLogonHelperDeleted,
							I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.PMPUtils.Auto_Logon_Helper_fileName_is",new String[]{fileName}));
				}
			}
			PersistenceHandler.delete(cr);
		}
	}

	
	public static String getHelperName(String helperId) throws Exception
	{
		// Returns an empty string when no helper has this id.
		String helperName = "";
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AutoLogonHelper" , "HELPERID" , new Long(helperId));
		if(dataObj.containsTable("Ptrx_AutoLogonHelper"))
		{
			helperName =(String) dataObj.getFirstValue("Ptrx_AutoLogonHelper" , "HELPERNAME");
		}
		return helperName;
	}


	public static Long getHelperId(String helperName) throws Exception
	{
		// Returns 0, not null, when no helper has this name.
		Long helperId = 0L;
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AutoLogonHelper" , "HELPERNAME" , helperName);
		if(dataObj.containsTable("Ptrx_AutoLogonHelper"))
		{
			helperId =(Long) dataObj.getFirstValue("Ptrx_AutoLogonHelper" , "HELPERID");
		}
		return helperId;
	}


	public static List<Long> getHelperId() throws Exception
	{
		// Only these three built-in helpers are looked up. Any that are not stored are skipped, so
		// the list can hold fewer than three ids.
		String[] helperNameArray = {"Windows Remote Desktop", "SSH", "SQL"}; // no i18n
		List<Long> helperList = new ArrayList<Long>();
		for(String helperName : helperNameArray)
		{
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AutoLogonHelper" , "HELPERNAME" , helperName);
			if(dataObj.containsTable("Ptrx_AutoLogonHelper"))
			{
				helperList.add((Long)dataObj.getFirstValue("Ptrx_AutoLogonHelper","HELPERID"));
			}
		}
		return helperList;
	}

	public static List<Long> getHelperIds(Long osId) throws Exception
	{
		DataObject obj = PersistenceHandler.getObjects("Ptrx_ResTypeAutoLogon", "OSID", osId);
		Iterator it = obj.getRows("Ptrx_ResTypeAutoLogon");
		List<Long> helperIds = new ArrayList<Long>();
		while(it.hasNext())
		{
			// A resource can have more than one helper, so maintaining a list.
			Row rw = (Row) it.next();
			helperIds.add((Long)rw.get("HELPERID"));
		}
		return helperIds;

	}

	public static Long getHelperOwnerId(Long helperId) throws Exception
	{

		// Returns null when the helper does not exist.
		Long ownerId = null;
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AutoLogonHelper" , "HELPERID" , new Long(helperId));
		if(dataObj.containsTable("Ptrx_AutoLogonHelper"))
		{
			ownerId =(Long) dataObj.getFirstValue("Ptrx_AutoLogonHelper" , "OWNER");
		}
		return ownerId;
	}

	public static Long getHelperOwner(String fileName) throws Exception
	{

		// The lookup is by name and takes the first match.
		Long ownerId = null;
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AutoLogonHelper" , "HELPERNAME" , fileName);
		if(dataObj.containsTable("Ptrx_AutoLogonHelper"))
		{
			ownerId =(Long) dataObj.getFirstValue("Ptrx_AutoLogonHelper" , "OWNER");
		}
		return ownerId;
	}

	public static Long getHelperAuthorizer(String fileName) throws Exception
	{

		Long authId = null;
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AutoLogonHelper" , "HELPERNAME" , fileName);
		if(dataObj.containsTable("Ptrx_AutoLogonHelper"))
		{
			authId =(Long) dataObj.getFirstValue("Ptrx_AutoLogonHelper" , "APPROVEDBY");
		}
		return authId;
	}


	public static boolean isHelperApproved(String fileName) throws Exception
	{
		// A helper that does not exist counts as not approved.
		boolean isHelperApproved = false;
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AutoLogonHelper" , "HELPERNAME" , fileName);
		if(dataObj.containsTable("Ptrx_AutoLogonHelper"))
		{
			Boolean isApproved =(Boolean) dataObj.getFirstValue("Ptrx_AutoLogonHelper" , "ISAPPROVED");
			isHelperApproved = isApproved.booleanValue();
		}
		return isHelperApproved;
	}

	public static JSONArray getResourceTypesWithIcons(Long primaryKey,String module) throws Exception
	{
		JSONArray jArr = new JSONArray();
		String tableName = null;
		String primaryColumnName = null;
		String osidColumnName = null;
		switch(module)
		{
			case "PasswordResetListener":
				tableName = "Ptrx_ResTypeListener";
				primaryColumnName = "LISTENERID";
				osidColumnName = "OSID";
				break;
			case "AutoLogonHelper":
				tableName = "Ptrx_ResTypeAutoLogon";
				primaryColumnName = "HELPERID";
				osidColumnName = "OSID";
				break;

			// An unknown module returns null, not an empty array. A known module with no rows
			// returns an empty array.
			default :
				return null;
		}
		DataObject dataObj = PersistenceHandler.getObjects(tableName,primaryColumnName,primaryKey);
		if(dataObj.containsTable(tableName))
		{
			Iterator it = dataObj.getRows(tableName);
			while(it.hasNext())
			{
				JSONObject jObj = new JSONObject();
				Row row = (Row) it.next();
				Long osId = ((Long)row.get(osidColumnName));
				DataObject dObj = PersistenceHandler.getObjects("Ptrx_ResourceSystem","OSID",osId);
				Row r1 = dObj.getFirstRow("Ptrx_ResourceSystem");
				String os = (String) r1.get("OPERATINGSYSTEM"); 
				String icon = (String)r1.get("ICON");
				// Both values are HTML-encoded so the caller can render them directly. The icon is
				// encoded for use inside an attribute.
				jObj.put("icon",IAMEncoder.encodeHTMLAttribute(icon));
				jObj.put("resourceType",IAMEncoder.encodeHTML(os));
				jArr.put(jObj);
			}
		}
		return jArr;
	}


	public static String getExecutableName(String helperId,String osType,Long resourceId,Long accountId, int isCmd, String ipAddress, String reason, String helpdeskRequestId ) throws Exception
	{
		String userName = AuthUtil.getUserCredential().getLoginName();
		Long userId = PersistenceHandler.getUserId(userName);
		Long passwdId = PersistenceHandler.getPasswordId(accountId);
		String resourceName = PersistenceHandler.getResourceName(resourceId);
		String dnsName = ResourceUtils.getDNSName(resourceId);
		String accountName = getAccountName(accountId);
		long accessControlId = AccessControlUtils.getAccessControlId(accountId.longValue());

		boolean retrievalReason= isSettingEnabled("RETRIEVALREASON");
		boolean retrievalHelpDesk =false;
		retrievalHelpDesk =  HelpDeskUtil.isRetrievalHelpDeskEnabledOnAccount(userId,accountId);
		if(retrievalReason)
			retrievalReason=isUserOptionEnabled(userId,"RETRIEVALREASON");
		// A missing reason is filled with a default text only when the user is not required to
		// give one. A required but empty reason is passed on as it is.
		if((reason==null || reason.trim().equals("")) && !retrievalReason) 
			reason=I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");

		boolean helpdeskRetrieve = HelpDeskUtil.isHelpDeskRetrieve(userId);
		// Help-desk retrieval forces the audit message that carries a reason, even when the reason
		// option itself is off.
		retrievalReason=retrievalReason|helpdeskRetrieve;
		if(helpdeskRetrieve && PMPUtils.autoLogonIsAudit(helperId,osType))
		{
			HashMap resultMap = null;
			String auditReason = null;
			String hdReason="";
			if((helpdeskRequestId!=null && !helpdeskRequestId.trim().equals("")) || retrievalHelpDesk)
			{
				resultMap=HelpDeskUtil.checkViewHelpDesk(helpdeskRequestId,passwdId,userId,"AUTOLOGON");
				auditReason=(String)resultMap.get("AUDITREASON");
				hdReason=auditReason+" - ";
			}
			else
				helpdeskRequestId=I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");

			// The audited reason becomes "<help-desk reason> - <request id label>:<id> - <reason
			// label>:<reason>". The first part is present only when a request id is given or help
			// desk is enabled on the account.
			hdReason=hdReason+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+":"+helpdeskRequestId+" - "+I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+reason;
			reason=hdReason;
		}


		String password = "";
		String executable = "";
		String helperName = "";
		boolean isPasswordAudit = false;
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AutoLogonHelper",  "HELPERID", new Long(helperId));
		if(dataObj.containsTable("Ptrx_AutoLogonHelper"))
		{

			if(osType != null && osType.equals("windows"))
			{

				helperName = (String) dataObj.getFirstValue("Ptrx_AutoLogonHelper", "HELPERNAME");
				executable = (String) dataObj.getFirstValue("Ptrx_AutoLogonHelper",  "COMMAND_WINDOWS");
				executable = executable.replaceAll("\\%RESOURCE_NAME\\%", IAMEncoder.encodeHTML(resourceName));
				executable = executable.replaceAll("\\%DNS_NAME\\%", IAMEncoder.encodeHTML(dnsName));
				executable = executable.replaceAll("\\%ACCOUNT_NAME\\%", IAMEncoder.encodeHTML(accountName));
				if(executable.indexOf("%PASSWORD%") != -1)
				{
					// If an access request is required but not yet approved, password stays "".
					// The placeholder is then replaced with an empty string, and the retrieval is
					// still audited.
					if(AccessControlUtils.isRequestRequired(accessControlId,resourceId,userId))
					{
						int status = AccessControlUtils.getRequestStatus(passwdId,userId);
						if(status == AccessControlUtils.AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber )
						{
							password = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accountId));
						}
					}
					else
					{
						password = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accountId));
					}
					executable = executable.replaceAll("\\%PASSWORD\\%", IAMEncoder.encodeHTML(password));
					isPasswordAudit = true;
				}
				// isCmd picks which part of the command to return. For "mstsc /v:host", 1 gives
				// "mstsc", 2 gives " /v:host" with a leading space, and any other value gives the
				// whole command. With 1, nothing is audited here, so the retrieval is logged only
				// on the call that returns the arguments or the full command.
				if(isCmd == 1)//only the executable, without its arguments
				{
					String exec[] = executable.split(" ");
					if(exec!=null)
					{
						executable = exec[0];

					}
				}

				else if(isCmd == 2)
				{
					String exec[] = executable.split(" ");
					 
					if(exec!=null)
					{
						executable = "";
						for(int i=1;i<exec.length;i++){
							executable  = executable + " " + exec[i];
						}
						if(isPasswordAudit)
						{
							PersistenceHandler.PasswordAccessed(resourceName,accountName,userId);
							if(retrievalReason )
							{
								PersistenceHandler.resourceAudit(resourceName,accountName,userName,ipAddress,AuditConstants.passwordRetrieved,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.PMPUtils.Retrieved_by_helperName__auto_0",new String[]{helperName, reason}),null, helpdeskRequestId );
							}
							else
								PersistenceHandler.resourceAudit(resourceName,accountName,userName,ipAddress,AuditConstants.passwordRetrieved,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.PMPUtils.Retrieved_by_helperName__auto",new String[]{helperName}),null, helpdeskRequestId);
						}



					}
				}
				else
				{
					if(isPasswordAudit)
					{
						PersistenceHandler.PasswordAccessed(resourceName,accountName,userId);
						if(retrievalReason )
						{
							PersistenceHandler.resourceAudit(resourceName,accountName,userName,ipAddress,AuditConstants.passwordRetrieved,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.PMPUtils.Retrieved_by_helperName__auto_0",new String[]{helperName, reason}),null, helpdeskRequestId );
							
						}
						else
							PersistenceHandler.resourceAudit(resourceName,accountName,userName,ipAddress,AuditConstants.passwordRetrieved,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.PMPUtils.Retrieved_by_helperName__auto",new String[]{helperName}),null, helpdeskRequestId);
					}

				}

				
			}
			else if(osType != null && osType.equals("linux"))
			{
				helperName = (String) dataObj.getFirstValue("Ptrx_AutoLogonHelper",  "HELPERNAME");				
				executable = (String) dataObj.getFirstValue("Ptrx_AutoLogonHelper",  "COMMAND_LINUX");
				executable = executable.replaceAll("\\%RESOURCE_NAME\\%", IAMEncoder.encodeHTML(resourceName));
				executable = executable.replaceAll("\\%DNS_NAME\\%", IAMEncoder.encodeHTML(dnsName));
				executable = executable.replaceAll("\\%ACCOUNT_NAME\\%", IAMEncoder.encodeHTML(accountName));
				if(executable.indexOf("%PASSWORD%") != -1)
				{
					if(AccessControlUtils.isRequestRequired(accessControlId,resourceId,userId))
					{
						int status = AccessControlUtils.getRequestStatus(passwdId.longValue(),userId.longValue());
						if(status == AccessControlUtils.AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber )
						{
							password = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accountId));
						}
					}
					else
					{
						password = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accountId));
					}
					executable = executable.replaceAll("\\%PASSWORD\\%", IAMEncoder.encodeHTML(password));
					
					PersistenceHandler.PasswordAccessed(resourceName,accountName,userId);
					if(retrievalReason )
					{
						PersistenceHandler.resourceAudit(resourceName,accountName,userName,ipAddress,AuditConstants.passwordRetrieved,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.PMPUtils.Retrieved_by_helperName__auto_0",new String[]{helperName, reason}),null, helpdeskRequestId);
						
					}
					else
						PersistenceHandler.resourceAudit(resourceName,accountName,userName,ipAddress,AuditConstants.passwordRetrieved,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.PMPUtils.Retrieved_by_helperName__auto",new String[]{helperName}),null, helpdeskRequestId);
				}
			}
		}
		return executable;
	}

	
}
