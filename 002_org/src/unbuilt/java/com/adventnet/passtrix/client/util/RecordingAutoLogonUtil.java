/*
 * Stores recorded remote-session files in recorded-session tables and writes the audit entries for
 * auto-logon connections. When a session opens, recordFileOnSessionCreation inserts a row holding
 * AUDITID, FILENAME and TYPE. When it closes, recordFileOnSessionClose calls updateDatabase, which
 * encrypts the file into CONTENT, sets LENGTH and clears FILENAME, and then may delete the file.
 * storeLefoutFilesOnRestart sweeps every recorded-session table for rows still matched on FILENAME
 * and stores the files left behind, and both paths apply the same optional size limit. getAuditId
 * and getAuditIdVnc build the retrieval-reason text from request parameters and write the audit
 * row whose AUDITID keys the recording rows.
 */
package com.adventnet.passtrix.client.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PasswordUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class RecordingAutoLogonUtil{

    private static Logger logger = Logger.getLogger(RecordingAutoLogonUtil.class.getName());
    /**
     * Read once when the class loads, so setting the property later has no effect; it defaults to
     * false, and then files of every size are stored.
     */
    private static boolean ignoreLargeFile = Boolean.parseBoolean(System.getProperty("ignore.large.rdpfiles","false"));
    /**
     * The limit is compared with the floored MiB count from getFileSizeInMB. A 210,000,000-byte
     * file counts as 200 and is stored; only files of at least 201 MiB (210,763,776 bytes) are
     * skipped.
     */
    private static long fileSizeLimit = 200; //File size limit in MB. When ignore.large.rdpfiles is set, recorded session files larger than this are not uploaded to Database
    
    /**
     * Runs over every recorded-session table, stores the content of each file still named in a
     * FILENAME column, then deletes the stored files from disk. Failures are logged and never
     * thrown.
     */
    public static void storeLefoutFilesOnRestart(){
        // Collects only names whose content was stored by a successful table update. The delete
        // loop below re-checks each file before removing it.
        ArrayList<String> fNameLst = new ArrayList<String>();
        try{
            ArrayList<String> recSessionTableNames = MSPUtil.getAllRecSessionTableNames();
            for (int i = 0; i < recSessionTableNames.size(); i++) {
            	String recSessTable = recSessionTableNames.get(i);
                ArrayList<String> tableFiles = new ArrayList<String>();
                // One query per table, reading only AUDITID, TYPE and FILENAME for rows matched by
                // the FILENAME criterion.
                SelectQuery query  = new SelectQueryImpl(new Table(recSessTable));
                query.addSelectColumn(new Column(recSessTable, "AUDITID"));
                query.addSelectColumn(new Column(recSessTable, "TYPE"));
                query.addSelectColumn(new Column(recSessTable, "FILENAME"));
                Criteria cri = new Criteria(new Column(recSessTable, "FILENAME"),null,  1);
                query.setCriteria(cri);
                DataObject dob = PersistenceHandler.persistence.get(query);
                logger.log(Level.FINEST,"Leftout files list case dataobj retrived from database {0}",new Object[] { dob });
                Iterator it =dob.getRows(recSessTable);
                while(it.hasNext()){
                    Row row = (Row)it.next();
                    String fName=(String)row.get("FILENAME");
                    FileInputStream fis = null;
                    try {
                        File file = new File(fName);
                        Long fileSize = getFileSizeInMB(file);
                        // A skipped large file keeps its row unchanged, FILENAME included, and is
                        // never added to tableFiles, so it stays on disk; the finally block still
                        // runs with a null stream.
                        if(ignoreLargeFile && (fileSize > fileSizeLimit)){
                        	logger.info(" File : "+fName+" size is more than "+fileSizeLimit+" MB. Hance it is ignored.");
                        	continue;
                        }
                        fis = new FileInputStream(file);
                        // encryptCert consumes the stream and its result becomes CONTENT; LENGTH
                        // is the size of the file on disk.
                        row.set("CONTENT",PMPAPI.getInstance().getPMPED().encryptCert(fis));
                        row.set("FILENAME",null);
                        row.set("LENGTH",file.length());
                        // updateRow only changes the row inside dob; nothing reaches the database
                        // until the per-table update below.
                        dob.updateRow(row);
                        // A name joins tableFiles here but moves to the deletion list only after
                        // this table's update succeeds.
                        tableFiles.add(fName);
                        logger.log(Level.INFO,"leftout file {0} updated in database and updated row {1}" , new Object[] { fName,row});
                    }
                    catch (FileNotFoundException e) {
                        logger.log(Level.SEVERE,"File not found in the location {0} For the auditid {1} Exception is {2}",new Object[] { fName,row.get("AUDITID"), e});
                        // A missing file still gets FILENAME cleared, so its row is updated
                        // without content and nothing is deleted for it.
                        row.set("FILENAME",null);
                        dob.updateRow(row);
                    }
                    catch (IOException e) {
                        // On a read or encryption error the row is left as read, and the file is
                        // kept because its name was never collected.
                        logger.log(Level.SEVERE,"IO Exception occurred while reading and updating the file {0} For the auditid {1} Exception is {2}",new Object[] { fName,row.get("AUDITID"), e});
                    }
                    catch (Exception e) {
                        logger.log(Level.SEVERE,"Exception occurred while reading and updating the file {0} For the auditid {1} Exception is {2}",new Object[] { fName,row.get("AUDITID"), e});
                    }
                    finally {
                        closeStream(fis);
                    }
                }
                // One write per table commits every row changed above. If it throws, the outer
                // catch ends the sweep for this table and all later ones, while names from earlier
                // tables are still deleted below.
                DataObject dObj = PersistenceHandler.update(dob);
                fNameLst.addAll(tableFiles);
                logger.log(Level.FINEST,"leftout file updated dataobj {0}",new Object[] { dObj });
            }
        }catch(Exception ex){
            logger.log(Level.SEVERE,"Exception while updating leftout files ",ex);
        }
        // Nothing was stored, or the query failed before any name was collected.
        if(fNameLst.isEmpty()){
            logger.log(Level.FINER,"No inopportune session recoreded session file present this time.");
            return;
        }
        // Files already gone are skipped. If delete fails, deleteOnExit asks the JVM to remove the
        // file when it exits normally.
        for(Iterator it = fNameLst.iterator();it.hasNext();){
            String fStr =(String) it.next();
            File f = new File(fStr);
            if(f.exists() == false){
                continue;
            }
            Long fileSize = getFileSizeInMB(f);
            if(ignoreLargeFile && (fileSize > fileSizeLimit)){
            	continue;
            }
            boolean deleted = f.delete();
            logger.log(Level.INFO,"Is the leftout file {0} deleted {1} ",new Object[] { fStr, deleted });
            if(!deleted){
                f.deleteOnExit();
            }
        }
    }
    
    /**
     * Uses the table currently returned by MSPUtil.getRecordedSessionTableName.
     */
    public static boolean updateDatabase(Long auditId, String f,String type){
    	String recSessTable =MSPUtil.getRecordedSessionTableName();
    	return updateDatabase(auditId, f, type, recSessTable);
    }
    
    
    /**
     * Returns true only when the file content was encrypted into CONTENT. A large or missing file
     * returns false but still has TYPE written, and any exception returns false, with nothing
     * written if it comes before the update.
     */
    public static boolean updateDatabase(Long auditId, String f, String type,String recSessTable) {
    	try{
    		boolean result=false;
    		SelectQuery query  = new SelectQueryImpl(new Table(recSessTable));
    		query.addSelectColumn(new Column(recSessTable, "*"));
    		Criteria cri = new Criteria(new Column(recSessTable, "AUDITID"),auditId,  0);
    		Criteria fileNameCri = new Criteria(new Column(recSessTable, "FILENAME"),null,   1);
    		// The row must match both the AUDITID and the FILENAME criterion; getRow takes the
    		// first match.
    		query.setCriteria(cri.and(fileNameCri));
    		DataObject dob = PersistenceHandler.persistence.get(query);
    		FileInputStream fis=null;
    		try{
    			File file = new File(f);
    			Long fileSize = getFileSizeInMB(file);
    			Row row = dob.getRow(recSessTable);
    			// On a skip, CONTENT and LENGTH are left unset and FILENAME is kept, so the file
    			// stays named in its row.
    			if(ignoreLargeFile && (fileSize > fileSizeLimit)){
					logger.info("Large file skipped not updated into DataBase. "+ file.getCanonicalPath()+". Size is : "+fileSize+" MB");
				}else{
					if(file.exists()){
						fis = new FileInputStream(file);
						row.set("CONTENT",PMPAPI.getInstance().getPMPED().encryptCert(fis));
						row.set("LENGTH",file.length());
						row.set("FILENAME",null);
						logger.log(Level.INFO,"Successfully file updated in database. File Name : "+f+" and Audit Id : "+auditId);
						result = true;
					}else{
						logger.info("Recording file not created due to invalid session or invalid filename");
					}
				}
    			// TYPE is written on every path that reaches this point, including both skip
    			// cases.
    			row.set("TYPE",type);
    			dob.updateRow(row);
    			PersistenceHandler.update(dob);
    			return result;
    		}     
    		finally{
    			// The stream is closed only after the update, once encryptCert has already read
    			// it.
    			closeStream(fis);
    		}
    	}
    	catch(Exception e) {
    		logger.log(Level.SEVERE,"Exception in storing recorded content into DB AuditID "+auditId+" FileName "+f, e);
    		return false;
    	}
    }
    
    
    
    
    /**
     * Marks the recording for auditId as having no stored file by setting LENGTH to -1 and
     * clearing FILENAME, without touching CONTENT. The row is found by AUDITID alone, and the
     * result is true unless the query or update throws.
     */
    public static boolean updateFileName(Long auditId, String type){
    	try{
    		boolean result=false;
    		String recSessTable =MSPUtil.getRecordedSessionTableName();
    		SelectQuery query  = new SelectQueryImpl(new Table(recSessTable));
    		query.addSelectColumn(new Column(recSessTable, "*"));
    		Criteria cri = new Criteria(new Column(recSessTable, "AUDITID"),auditId,  0);
    		query.setCriteria(cri);
    		DataObject dob = PersistenceHandler.persistence.get(query);
    			Row row = dob.getRow(recSessTable);
    	     			
    		
				row.set("LENGTH",-1);
				row.set("FILENAME",null);
				logger.log(Level.INFO,"Successfully file updated in database  File Name = NULL  and Audit Id : "+auditId);
				
				result = true;
    		
    		
    		
    			dob.updateRow(row);
    			PersistenceHandler.update(dob);
    			return result;
    		     
    		
    	}
    	catch(Exception e) {
    		logger.log(Level.SEVERE,"Exception in storing recorded content into DB AuditID "+auditId, e);
    		return false;
    	}
    }
    

    /**
     * Accepts null so finally blocks can call it without checking. Close failures are logged and
     * swallowed, so they never replace the caller's result.
     */
    private static void closeStream(Closeable streamRef) {
    	try {
    		if (streamRef != null) {
    			streamRef.close();
    		}
    	}
    	catch (Exception e) {
    		logger.log(Level.SEVERE,"Exception in closing stream ",streamRef);
    	}
    }
    
    /**
     * Returns the first row for auditId with AUDITID, CONTENT, LENGTH and FILENAME, or null after
     * any exception. The message is logged at INFO and the full stack trace only at FINEST.
     */
    public static Row getRecordedFileRow(String auditId){
    	
    	DataObject dob = null;
    	try{
    		String recSessTable =MSPUtil.getRecordedSessionTableName();
    		SelectQuery query  = new SelectQueryImpl(new Table(recSessTable));
        
    		query.addSelectColumn(new Column(recSessTable, "AUDITID"));
    		query.addSelectColumn(new Column(recSessTable, "CONTENT"));
    		query.addSelectColumn(new Column(recSessTable, "LENGTH"));
    		query.addSelectColumn(new Column(recSessTable, "FILENAME"));
    		
    		Criteria cri = new Criteria(new Column(recSessTable, "AUDITID"),auditId,  0);
    		query.setCriteria(cri);

    		dob = PersistenceHandler.persistence.get(query);
    		Row r = dob.getRow(recSessTable);
    		return r;
    	}catch(Exception exc)
    	{
    		logger.log(Level.INFO,exc.getMessage());
    		logger.log(Level.FINEST,exc.getMessage(),exc);
    	}
    	return null;
    }

    /**
     * Inserts the row that updateDatabase and the restart sweep later fill, with FILENAME holding
     * the path of the recording in progress. Exceptions are logged only, so the caller cannot tell
     * that the insert failed.
     */
    public static void recordFileOnSessionCreation(Long auditId, String fileName,String type){
        try {
            DataObject dataObj = new WritableDataObject();
            String recSessTable =MSPUtil.getRecordedSessionTableName();
            Row row = new Row(recSessTable);
            row.set("AUDITID",auditId);
            row.set("FILENAME",fileName);
            row.set("TYPE",type);
            row.set("NUMERICID",null);
            row.set("SESSIONID",null);
            dataObj.addRow(row);
            DataObject dObj =  PersistenceHandler.update(dataObj);
            logger.log(Level.FINEST,"Successfully a row added in databse with audit id and file name. Row "+dObj.getRow(recSessTable));
          }catch (Exception e){
            logger.log(Level.SEVERE,"Exception occurred while adding a row in database with audit id "+auditId+" file name "+fileName, e);
          }

    }

    /**
     * Same insert as above, but it also stores numericId and sessionID instead of nulls.
     */
    public static void recordFileOnSessionCreation(Long auditId, String fileName,String type,int numericId,String sessionID){
        try {
            DataObject dataObj = new WritableDataObject();
            String recSessTable =MSPUtil.getRecordedSessionTableName();
            Row row = new Row(recSessTable);
            row.set("AUDITID",auditId);
            row.set("FILENAME",fileName);
            row.set("TYPE",type);
            row.set("NUMERICID",numericId);
            row.set("SESSIONID",sessionID);
            dataObj.addRow(row);
            DataObject dObj =  PersistenceHandler.update(dataObj);
            logger.log(Level.FINEST,"Successfully a row added in databse with audit id and file name. Row "+dObj.getRow(recSessTable));
          }catch (Exception e){
            logger.log(Level.SEVERE,"Exception occurred while adding a row in database with audit id "+auditId+" file name "+fileName, e);
          }
    	
    }

    
    /**
     * The file is deleted only after updateDatabase returns true and recsession.delete is unset or
     * exactly "true"; values such as "false" or "TRUE" keep it. When storing fails, the file stays
     * on disk.
     */
    public static void recordFileOnSessionClose(Long auditId, String fileName,String type) {
        boolean fileUpdated = updateDatabase(auditId, fileName,type);
        String isDeleteFile = System.getProperty("recsession.delete");
        if(fileUpdated){
        	if((isDeleteFile == null)|| ("true".equals(isDeleteFile))){
        		deleteFile(fileName);
        	}
        }
    }
    
    /**
     * If immediate deletion fails, deleteOnExit is requested instead. Any exception is logged
     * rather than thrown.
     */
    private static void deleteFile(String f){
        try {
            File file = new File(f);
            boolean isDeleted = file.delete();
            if(!isDeleted){
                file.deleteOnExit();
            }

          }catch (Exception e){
            logger.log(Level.SEVERE,"Exception occurred while deleting the source file "+f,e);
          }

    }
        
     
    /**
     * Same as the full overload with isLoggedInUser false, so accountId must be present in the
     * request.
     */
    public static Long getAuditId(HttpServletRequest request,long userId,String userName,String dnsName, String accountName) throws Exception{
      return getAuditId(request,userId,userName,dnsName,accountName,false);
    }
    
    /**
     * Builds the audit reason text from the request and settings, records the audit row, and
     * returns its AUDITID, which the recording methods use as their key.
     */
    public static Long getAuditId(HttpServletRequest request,long userId,String userName,String dnsName, String accountName, boolean isLoggedInUser) throws Exception{
      String resourceId = request.getParameter("resourceId");
      String accountId  = request.getParameter("accountId");
      if(accountId == null && isLoggedInUser)
      {
        // A logged-in user's own session has no account, so -1 stands in for the account id here.
        accountId = "-1";
      }
      // new Long throws NumberFormatException when accountId or resourceId is absent; it reaches
      // the caller through throws Exception.
      Long passwdId = PersistenceHandler.getPasswordId(new Long(accountId));
      String resourceName = PersistenceHandler.getResourceName(new Long(resourceId));
      String protocol = request.getParameter("PROTOCOL");
     
      protocol = protocol == null ? "Windows Remote Desktop" : protocol;
      // A missing PROTOCOL becomes "Windows Remote Desktop"; "RDP" with console=on becomes "RDP
      // Console Session".
      if ((protocol.equals("RDP")) && (request.getParameter("console") != null) && ((request.getParameter("console").equals("on"))))
      {
        protocol = "RDP Console Session";
      }
      String reason = request.getParameter("reason");
      String helpdeskRequestId = request.getParameter("helpdeskRequestId");
      String isreason = request.getParameter("isreason");
      boolean isPasswordEntered = false;
      String pwdRetReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.Retrieved_by_helperName__auto_0", new String[] { protocol, I18N.getMsg("java.PMPUtils.Connect_to_the_machine", new Object[0]) + dnsName });
      
      if ((accountId != null) && (resourceId != null))
      {
        Long wResId = PMPNotificationUtils.getResourceId(new Long(accountId));
        String domainName = PersistenceHandler.getResourceDomain(wResId);
        if ((domainName == null) || (domainName.length() == 0)) {
          domainName = "";
        } else {
          // The Java literal is two backslash characters, so a domain D gives the prefix "D\\"
          // before the account name.
          domainName = domainName + "\\\\";
        }
        // When the account belongs to a different resource, the text names the requested one, for
        // example "D\\a@R1 (host)", but the audit is then filed under the account's own resource.
        if (wResId.longValue() != new Long(resourceId).longValue())
        {
          pwdRetReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.Retrieved_by_helperName__auto_0", new String[] { protocol, I18NUtil.getMsg("java.PMPUtils.Connect_to_the_machine") + domainName + accountName + '@' + resourceName + " (" + dnsName + ")" });
          
          resourceName = PersistenceHandler.getResourceName(wResId);
        }
      }
      // Other users get a password-access record and a recent-password entry. A logged-in user
      // with no account name is logged as having entered a password. A logged-in user with an
      // account name takes neither branch.
      if(!isLoggedInUser) {
          PersistenceHandler.PasswordAccessed(resourceName, accountName, userId);
          PasswordUtils.setRecentPassword(new Long(accountId),userId);
      } else if(accountName == null) {
        accountName = userName;
        isPasswordEntered = true;
        pwdRetReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.PasswordEntered_Reason", new String[] {dnsName} );
        resourceName = PersistenceHandler.getResourceName(new Long(resourceId));
      }
      String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(),request);
      // The retrieval reason counts as required only when both the global setting and the user's
      // own option are on.
      boolean retrievalReason = PMPUtils.isSettingEnabled("RETRIEVALREASON");
      if(retrievalReason)
      {
        retrievalReason = PMPUtils.isUserOptionEnabled(Long.valueOf(userId), "RETRIEVALREASON");
      }
      DataObject dobj = null;
      if(!isPasswordEntered) {
          boolean retrievalHelpDesk = HelpDeskUtil.isRetrievalHelpDeskEnabledOnAccount(userId, new Long(accountId));	
          boolean helpdeskRetrieve = HelpDeskUtil.isHelpDeskRetrieve(userId);
          if(helpdeskRetrieve){
              HashMap resultMap = null;
              String auditReason = null;
              // The helpdesk is checked when a request id is given or the account demands it, and
              // its AUDITREASON is appended to the text.
              if((helpdeskRequestId != null && !(helpdeskRequestId.trim().equals(""))) || retrievalHelpDesk) {
                resultMap = HelpDeskUtil.checkViewHelpDesk(helpdeskRequestId,passwdId,userId,"AUTOLOGON");
                auditReason = (String)resultMap.get("AUDITREASON");
                pwdRetReason =pwdRetReason+" - "+ auditReason;
              }
              else
              {
                  helpdeskRequestId = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
              }
              // A blank reason becomes the "not entered" message only when a reason is not
              // required.
              if (((reason == null) || (reason.trim().equals(""))) && (!retrievalReason))
              {
                  reason = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
              }
              // Result shape: "<base> - <auditReason> - <request id label>:<id> - <Reason
              // label>:<reason>", where the auditReason part is present only when the helpdesk was
              // checked.
              pwdRetReason = pwdRetReason+ " - " +I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+
              ":" + helpdeskRequestId + " - "+ I18NUtil.getMsg("java.PasswordRotationUtil.Reason") + ":" + reason;
          }
          else
          {
            // Without helpdesk retrieval, the reason is appended only when isreason is "true" and
            // the reason is not blank.
            if ((isreason != null)&& (isreason.equals("true")) && ((reason != null) && (!(reason.trim().equals("")))))
            {
              pwdRetReason = pwdRetReason + " - " + reason;
            }
          }
      }else if((reason != null) && (!(reason.trim().equals("")))) {
            pwdRetReason = pwdRetReason + " - " + reason;
      }
      // A password entered by the user is audited as passwordEntered; otherwise the audit is
      // passwordRetrieved, with a client type derived from requestFrom and clientType.
      if(isPasswordEntered) {
          dobj = PersistenceHandler.resourceAudit(resourceName,accountName,userName,ipAddress, AuditConstants.passwordEntered,pwdRetReason, null,helpdeskRequestId);
      } else {
    	  int clientType = PMPAPIUtil.getAutoLogonClientTypeRequestFromBrowserAddon(request.getParameter("requestFrom"),request.getParameter("clientType"));  
    	  dobj = PersistenceHandler.resourceAudit(resourceName,accountName,userName,ipAddress, AuditConstants.passwordRetrieved,pwdRetReason, null, null,clientType,helpdeskRequestId);
      }
      // The AUDITID comes from the audit-table row in the DataObject that the audit call returned.
      Row r = dobj.getRow(MSPUtil.getAuditTableName());
      return (Long)r.get("AUDITID");
    }
    
    /**
     * VNC variant: the protocol text is fixed to "VNC", the account name is the localized "NA"
     * message, there is no helpdesk handling, and the audit is always passwordRetrieved.
     */
    public static Long getAuditIdVnc(HttpServletRequest request,long userId,String userName,String dnsName) throws Exception{
        String resourceId = request.getParameter("resourceId");
        String resourceName = PersistenceHandler.getResourceName(new Long(resourceId));
        String reason = request.getParameter("reason");
        String isreason = request.getParameter("isreason");
        String pwdRetReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.Retrieved_by_helperName__auto_0", new String[] { "VNC", I18N.getMsg("java.PMPUtils.Connect_to_the_machine", new Object[0]) + dnsName });
        String accountName = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.AddAccountAction.NA");
        String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(),request);
        boolean retrievalReason = PMPUtils.isSettingEnabled("RETRIEVALREASON");
        if(retrievalReason)
        {
          retrievalReason = PMPUtils.isUserOptionEnabled(Long.valueOf(userId), "RETRIEVALREASON");
        }
        // The reason is appended only when isreason is "true" and the reason is not blank.
        if ((isreason != null)&& (isreason.equals("true")) && ((reason != null) && (!(reason.trim().equals("")))))
        {
          pwdRetReason = pwdRetReason + " - " + reason;
        }
        DataObject dobj = null;
        dobj = PersistenceHandler.resourceAudit(resourceName,accountName,userName,ipAddress, AuditConstants.passwordRetrieved, pwdRetReason, null);
        Row r = dobj.getRow(MSPUtil.getAuditTableName());
        return (Long)r.get("AUDITID");
      }
    /**
     * Integer division floors the size to whole MiB, so 5,767,168 bytes (5.5 MiB) gives 5. A
     * missing file or a length of zero or less gives 0.
     */
    public static long  getFileSizeInMB(File file) {
    	long sizeinMB = 0;
       if(file.exists()) {
           long size = file.length();
           if(size <= 0) return 0;
            sizeinMB = size/(1024*1024);
            return sizeinMB;           
       }
       	return sizeinMB;
    }

}
