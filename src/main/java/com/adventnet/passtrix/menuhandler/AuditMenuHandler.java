/*
 * Builds the per-row attributes of the session-audit menu items and decides which of those items
 * are shown. The items cover play, delete play, delete chat, chat history, approve or reject
 * deletion, join (shadow) and terminate. getExtraOptions reads row columns from the
 * TransformerContext, such as the audit id, TYPE, LENGTH, MSGID, LUSER and FILENAME, then checks
 * recording files on disk, the gateway setting, user roles and server role, and fills seven JSON
 * keys. The shadow item stores a session status through PMPUtils.setSessionStatus, and the join
 * and SSH/SQL terminate logic compare against the status read back through getSessionStatus, so
 * their outcome depends on what the shadow item stored. handleMenuItem then hides the terminate
 * items whose protocol does not match the row TYPE.
 */
package com.adventnet.passtrix.menuhandler;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.RecordingAutoLogonUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.virtualterminal.SSHFileSeperator;
import com.adventnet.persistence.DataObject;

import java.io.File;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * Keeps no fields of its own; all per-row input comes from the TransformerContext and all output
 * goes into the returned JSONObject.
 */
public class AuditMenuHandler extends PMPEmberMenuHandler

{

    /**
     * Exactly one branch runs for a known menuItemId; an unknown id leaves all seven outputs null.
     * Any exception in the branches is printed, and the partly built parent JSON is returned
     * without the keys normally written at the end.
     */
    public JSONObject getExtraOptions(String menuItemId, ViewContext vc, TransformerContext context) throws Exception
    {
        // The parent's options are the base; the keys written below override same-named keys from
        // it.
        JSONObject menuDetails = super.getExtraOptions(menuItemId,vc,context);
        HttpServletRequest request = vc.getRequest();
        try
        {
            // All seven outputs start null and each branch sets only some of them. With org.json,
            // putting a null value removes the key, so an unset output is absent from the result
            // rather than present as null.
            String id = null;
            String cssClass = null;
            String onClickMethod = null;
            String value = null;
            String title = null;
            String action = null;
            if (menuItemId.equals("SessionPlayMenuItem"))
            {
                // LENGTH is unboxed directly, so a null or non-Long value throws and is caught by
                // the outer catch.
                long contentLen = (Long)context.getAssociatedPropertyValue("LENGTH");
                long auditId;
                // The qualified UserAudit.AUDITID column is tried first; plain AUDITID is the
                // fallback when the qualified one is null.
                Object auditid = context.getAssociatedPropertyValue("UserAudit.AUDITID");
                if(auditid != null )
                	auditId = (Long)auditid;
                else
                	auditId = (Long)context.getAssociatedPropertyValue("AUDITID");
                String type = (String)context.getAssociatedPropertyValue("TYPE");
                boolean isWinRDPEnabled=PMPUtils.isSettingEnabled("GATEWAYSERVICE");
                // fall back to the detailed file name when the plain recording file is missing
                String fileName = PMPUtils.constructFileName(type, String.valueOf(auditId), true);
                File checkFile = new File(fileName);
                if(!checkFile.exists())
                fileName = PMPUtils.constructFileNameWithDetails(type, String.valueOf(auditId), true,false);
                // externalFile points at whichever name was chosen above: the plain name if it
                // exists, otherwise the detailed name.
                File externalFile = new File(fileName);
				
                // A second check is made on split recordings: SSHFileSeperator.getFiles lists the
                // parts, and the first part stands in for the plain file in the existence test.
                String oldFileName = PMPUtils.constructFileName(type, String.valueOf(auditId), true);
                File externalFileMultipleCheck = new File(oldFileName);
                try 
                {
                    // A failure while listing is only printed, and the check then falls back to
                    // the plain file name itself.
                    List myList = SSHFileSeperator.getFiles(oldFileName);
                    if( myList.size() != 0 )
                    {
                        externalFileMultipleCheck = new File((String)myList.get(0));
                    }
                } 
                catch(Exception e)
                {
                    e.printStackTrace();
                }
				// fileName may already hold the detailed name from the first fallback; here it is
				// switched again when neither the plain file nor its first part exists.
				if(!externalFileMultipleCheck.exists())
				fileName = PMPUtils.constructFileNameWithDetails(type, String.valueOf(auditId), true ,false);
                File externalFileMultiple = new File(fileName);
                try 
                {
                    // Resolves the first part of whichever name fileName now holds, so
                    // externalFileMultiple covers split recordings under that name.
                    List myList = SSHFileSeperator.getFiles(fileName);
                    if( myList.size() != 0 )
                    {
                        externalFileMultiple = new File((String)myList.get(0));
                    }
                } 
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                String isRecordedFileinDB = (String)context.getAssociatedPropertyValue("DNSNAME");
                
                title = I18N.getMsg("java.PasswordRotationUtil.PlayRecordedFile");

                // A LENGTH of zero or less disables playback regardless of the files on disk. File
                // absence disables it only when DNSNAME is non-null and both checks fail. For
                // example, LENGTH 2048 with DNSNAME set and neither file present gives
                // "unavailable"; the same row with DNSNAME null stays playable.
                if( contentLen <= 0 || (isRecordedFileinDB != null && !externalFile.exists() && !externalFileMultiple.exists()) )
                {
                    title = I18N.getMsg("java.ChartController.RecordedFileUnavailable");
                    // When the session is reported deleted, only value is set, so cssClass stays
                    // null and no icon class is sent. The SQL case below sets the class but leaves
                    // value null.
                    if(RecordingAutoLogonUtil.checkPlaySessionDeleted(String.valueOf(auditId)))
                    {
                        value = "-";
                    }
                    else if( "RDP".equals(type) || "VNC".equals(type) )
                    {
                        value = "-";
                        cssClass = "icon-rdp-play iconlf disable";
                    }
                    else if( "SQL".equals(type) )
                    {
                        cssClass = "icon-sql-play iconlf disable";
                    }
                    else
                    {
                        value = "-";
                        cssClass = "icon-ssh-play iconlf disable";
                    }
                }
                else if( "RDP".equals(type) && isWinRDPEnabled )
                {
                    cssClass = "icon-rdp-play iconlf";
                    // The click handler embeds the numeric audit id and the TYPE string in a
                    // JavaScript call.
                    onClickMethod = "javascript:playRecordedSession("+auditId+",'"+type+"')";
                }
				else if( "VNC".equals(type) && isWinRDPEnabled )
                {
                    cssClass = "icon-rdp-play iconlf";
                    onClickMethod = "javascript:playRecordedSession("+auditId+",'"+type+"')";
                }
                else if( "SSH".equals(type) || "Telnet".equals(type) )
                {
                    cssClass = "icon-ssh-play iconlf";
                    onClickMethod = "javascript:playRecordedSession("+auditId+",'"+type+"')";
                }
                else if( "SQL".equals(type) )
                {
                    cssClass = "icon-sql-play iconlf";
                    onClickMethod = "javascript:playRecordedSession("+auditId+",'"+type+"')";
                }
                else if( !isWinRDPEnabled )
                {
                    cssClass = "icon-rdp-play iconlf disable";
                    title = I18N.getMsg("java.AuditConstants.gatewayServiceDisabled");
                }
                
                
            }
            else if("SessionDeleteChatMenuItem".equals(menuItemId))
            {
                long auditId;
                Object auditid = context.getAssociatedPropertyValue("UserAudit.AUDITID");
                if(auditid != null )
                	auditId = (Long)auditid;
                else
                	auditId = (Long)context.getAssociatedPropertyValue("AUDITID");
                // MSGID may arrive as Integer or Long, so it is widened to a Long either way; any
                // other type would throw on the cast.
                Long msgId=null;
                if(context.getAssociatedPropertyValue("MSGID") instanceof Integer )
                	msgId = ((Integer)context.getAssociatedPropertyValue("MSGID")).longValue();
                else
                	msgId = (Long)context.getAssociatedPropertyValue("MSGID");
          
                String type = (String)context.getAssociatedPropertyValue("TYPE");
                boolean isWinRDPEnabled=PMPUtils.isSettingEnabled("GATEWAYSERVICE");
                // Whether the user holds the RemoteSessionActive feature role decides below
                // whether a click handler is attached at all.
                boolean isFeatureEnabled1 = request.isUserInRole(Roles.FeatureRole.get("RemoteSessionActive").roleName);
                   title = I18N.getMsg("java.Player.Delete_Chat");
		// Fewer than two users holding the RemoteSessionRecording_Delete feature role disables
		// deletion. The slave check that follows runs afterwards, so on a slave its title replaces
		// this one.
		if(PMPUserUtil.getCountOfUsersContainingFeatureRole(Roles.FeatureRole.get("RemoteSessionRecording_Delete").roleName, false,true)<2)
                {
                	cssClass = "disable";		
               	   	title = I18N.getMsg("java.session.delete.required.admins");
                }
                if( ClientUtil.isSlave ) { 
	  			     cssClass = "disable";		
	             	title = I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
                }
                
                // RDP and VNC with the gateway on are always disabled for chat deletion. For SSH,
                // Telnet and SQL with a nonzero MSGID, cssClass keeps whatever the admin-count and
                // slave checks left.
                if( ("RDP".equals(type) || "VNC".equals(type) ) && isWinRDPEnabled )
                {
                    value = "-";
                    cssClass = "disable";
                    
                }
				else if( "SSH".equals(type) || "Telnet".equals(type) || "SQL".equals(type) )
                {
                    // A null or zero MSGID disables chat deletion for the row.
                    if( msgId == null || msgId == 0 ) 
                    {
                    	value = "-";
                    	cssClass = "disable";
                    }
                    else
                    {
                    	value = "-";
                    	if(isFeatureEnabled1)
                    	{
                    		// The third argument is true here for chat deletion; the play-deletion
                    		// item passes false to the same script.
                    		onClickMethod = "javascript:deleteRecordSessionPermission("+auditId+",'"+type+"',"+true+")";
                    	}
                    }	
                }        
            } 
		    else if( "SessionDeletePlayMenuItem".equals(menuItemId))
            {
                // File resolution repeats the play item's steps exactly, so both items judge
                // availability the same way.
                long contentLen = (Long)context.getAssociatedPropertyValue("LENGTH");
                long auditId;
                Object auditid = context.getAssociatedPropertyValue("UserAudit.AUDITID");
                if(auditid != null )
                	auditId = (Long)auditid;
                else
                	auditId = (Long)context.getAssociatedPropertyValue("AUDITID");
                String type = (String)context.getAssociatedPropertyValue("TYPE");
                boolean isWinRDPEnabled=PMPUtils.isSettingEnabled("GATEWAYSERVICE");
                String fileName = PMPUtils.constructFileName(type, String.valueOf(auditId), true);
                File checkFile = new File(fileName);
                if(!checkFile.exists())
                fileName = PMPUtils.constructFileNameWithDetails(type, String.valueOf(auditId), true,false);
                File externalFile = new File(fileName);
                String oldFileName = PMPUtils.constructFileName(type, String.valueOf(auditId), true);
                File externalFileMultipleCheck = new File(oldFileName);
                try 
                {
                    List myList = SSHFileSeperator.getFiles(oldFileName);
                    if( myList.size() != 0 )
                    {
                        externalFileMultipleCheck = new File((String)myList.get(0));
                    }
                } 
                catch(Exception e)
                {
                    e.printStackTrace();
                }
				if(!externalFileMultipleCheck.exists())
				fileName = PMPUtils.constructFileNameWithDetails(type, String.valueOf(auditId), true ,false);
                File externalFileMultiple = new File(fileName);
                try 
                {
                    List myList = SSHFileSeperator.getFiles(fileName);
                    if( myList.size() != 0 )
                    {
                        externalFileMultiple = new File((String)myList.get(0));
                    }
                } 
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                String isRecordedFileinDB = (String)context.getAssociatedPropertyValue("DNSNAME");
                
				// The delete-play title is set first so the admin-count, slave and unavailable
				// checks can each replace it; the last one that applies wins.
				title = I18N.getMsg("java.Player.Delete_Play");
		if(PMPUserUtil.getCountOfUsersContainingFeatureRole(Roles.FeatureRole.get("RemoteSessionRecording_Delete").roleName, false,true)<2)
                {
                	cssClass = "disable";		
               	   	title = I18N.getMsg("java.session.delete.required.admins");
                }
                if( ClientUtil.isSlave ) { 
	  			     cssClass = "disable";		
	             	title = I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
                }
                
                // Same availability test as the play item; when it fails, the class is set to
                // "disable" and no click handler is attached.
                if( contentLen <= 0 || (isRecordedFileinDB != null && !externalFile.exists() && !externalFileMultiple.exists()) )
                {
                    title = I18N.getMsg("java.ChartController.RecordedFileUnavailable");
                	cssClass = "disable";
                }
                else if( "RDP".equals(type) && isWinRDPEnabled )
                {
                    onClickMethod = "javascript:deleteRecordSessionPermission("+auditId+",'"+type+"',"+false+")";
                }
				else if( "VNC".equals(type) && isWinRDPEnabled )
                {
                    onClickMethod = "javascript:deleteRecordSessionPermission("+auditId+",'"+type+"',"+false+")";
                }
                else if( "SSH".equals(type) || "Telnet".equals(type) )
                {
                    onClickMethod = "javascript:deleteRecordSessionPermission("+auditId+",'"+type+"',"+false+")";
                }
                else if( "SQL".equals(type) )
                {
                   onClickMethod = "javascript:deleteRecordSessionPermission("+auditId+",'"+type+"',"+false+")";
                }
                else if( !isWinRDPEnabled )
                {
                	
                	cssClass = "disable";
                    
                }
			
                
            }
            else if(menuItemId.equals("SessionChatHistoryMenuItem"))
            {
                long auditId;
                Object auditid = context.getAssociatedPropertyValue("UserAudit.AUDITID");
                if(auditid != null )
                	auditId = (Long)auditid;
                else
                	auditId = (Long)context.getAssociatedPropertyValue("AUDITID");  
                Long msgId=null;
                if(context.getAssociatedPropertyValue("MSGID") instanceof Integer )
                	msgId=((Integer)context.getAssociatedPropertyValue("MSGID")).longValue();
                else
                	msgId = (Long)context.getAssociatedPropertyValue("MSGID");
                String type = (String)context.getAssociatedPropertyValue("TYPE");
                boolean isWinRDPEnabled=PMPUtils.isSettingEnabled("GATEWAYSERVICE");
                boolean isFeatureEnabled1 = request.isUserInRole(Roles.FeatureRole.get("RemoteSessionActive").roleName);
                
                // For RDP and VNC with the gateway on, only value is set, so no icon or click
                // handler is shown.
                if( ("RDP".equals(type) || "VNC".equals(type) ) && isWinRDPEnabled )
                {
                    value = "-";
                }
				else if( "SSH".equals(type) || "Telnet".equals(type) || "SQL".equals(type) )
                {
                    if(msgId == null || msgId == 0)
                    {
                        value = "-";
                    }
                    else
                    {
                    	value = "-";
                    	// The chat history link appears only for users with RemoteSessionActive
                    	// and a nonzero MSGID.
                    	if(isFeatureEnabled1)
                    	{
                    		cssClass = "icon-forum iconlf";
                    		title = I18N.getMsg("java.ChatHistory.Chat_history");
                    		// The login name is URL-encoded into the query string. The localized
                    		// title is resolved just above so the dialog heading matches the
                    		// tooltip.
                    		onClickMethod = "centreDialog('/chatHistory.cc?AUDITID="+auditId+"&USERNAME="+IAMEncoder.encodeURL(request.getUserPrincipal().getName())+"','title="+title+",position=relative',500)";
                    	}
                    }
                }         
            }
         	else if( "SessionPlayDeleteApproveMenuItem".equals(menuItemId))
            {
                // Approve and reject items need only the audit id; the second script argument is
                // false for play deletions and true for chat deletions below.
                title=I18N.getMsg("java.ListenerTransformer.Approve");
                cssClass="hand grant";
                long contentLen = (Long)context.getAssociatedPropertyValue("LENGTH");
                long auditId;
                Object auditid = context.getAssociatedPropertyValue("UserAudit.AUDITID");
                if(auditid != null )
                	auditId = (Long)auditid;
                else
                	auditId = (Long)context.getAssociatedPropertyValue("AUDITID");                
		        onClickMethod = "javascript:deleteRecordSession("+auditId+","+false+")";
                    
                
            }
            else if( "SessionPlayDeleteRejectMenuItem".equals(menuItemId))
            {
                title=I18N.getMsg("java.GeneralTransformer.PasswordRequest.Reject");
                cssClass="hand revoke";
                long contentLen = (Long)context.getAssociatedPropertyValue("LENGTH");
                long auditId;
                Object auditid = context.getAssociatedPropertyValue("UserAudit.AUDITID");
                if(auditid != null )
                	auditId = (Long)auditid;
                else
                	auditId = (Long)context.getAssociatedPropertyValue("AUDITID");  
                       
	        	onClickMethod = "javascript:deleteRecordSession("+auditId+","+false+")";
                    
                
            }
            else if( "SessionChatDeleteApproveMenuItem".equals(menuItemId))
            {
                // Chat variant of the approve item: identical apart from passing true as the
                // second argument.
                title=I18N.getMsg("java.ListenerTransformer.Approve");
                cssClass="hand grant";
                long contentLen = (Long)context.getAssociatedPropertyValue("LENGTH");
                long auditId;
                Object auditid = context.getAssociatedPropertyValue("UserAudit.AUDITID");
                if(auditid != null )
                	auditId = (Long)auditid;
                else
                	auditId = (Long)context.getAssociatedPropertyValue("AUDITID");                        
		        onClickMethod = "javascript:deleteRecordSession("+auditId+","+true+")";               
            }
            else if( "SessionChatDeleteRejectMenuItem".equals(menuItemId))
            {
                title=I18N.getMsg("java.GeneralTransformer.PasswordRequest.Reject");
                cssClass="hand revoke";
                long contentLen = (Long)context.getAssociatedPropertyValue("LENGTH");
                long auditId;
                Object auditid = context.getAssociatedPropertyValue("UserAudit.AUDITID");
                if(auditid != null )
                	auditId = (Long)auditid;
                else
                	auditId = (Long)context.getAssociatedPropertyValue("AUDITID");                        
		        onClickMethod = "javascript:deleteRecordSession("+auditId+","+true+")";               
            }
            else if (menuItemId.equals("ShadowSessionMenuItem"))
            {
                    
                    // The status starts as Failure. The server checks mark a secondary session
                    // viewed from the primary server, or a primary session viewed from a slave. A
                    // positive LENGTH then overrides with Success; otherwise a non-empty FILENAME
                    // on disk overrides with Processing. Example: on the primary, a secondary
                    // session with LENGTH 0 and no file stays "secondary server".
                    String col = I18N.getMsg("java.EventLoggingUtils.Failure");
                    String auditID=context.getAssociatedPropertyValue("AUDITID").toString();
                    if(!ClientUtil.isSlaveServer() && PMPUtils.isSecondarySession(auditID))
                    {
                    	col=I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.secondaryserver");
                    	
                    }
                
                    if(ClientUtil.isSlaveServer() && !PMPUtils.isSecondarySession(auditID))
                    {
                    	col=I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.primaryserver");
                    	
                    }
                    
                    
            		long contentLen = (Long)context.getAssociatedPropertyValue("LENGTH");
                    if( contentLen > 0) {
                        col=I18N.getMsg("java.LDAPUserSyncTask.Success");
                    }
					else
                    {
					String fileName=(String)context.getAssociatedPropertyValue("FILENAME");
						if(fileName != null){
							File file = new File(fileName );
							if(file.exists() && file.length() >0)
							col=I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Processing");
						}
							
					}
                    
                    // The stored status is what the join logic below and the SSH/SQL terminate
                    // items compare against.
                    PMPUtils.setSessionStatus(col);
                    
                    String loginUserName = request.getUserPrincipal().getName();
                    String lUser = (String)context.getAssociatedPropertyValue("LUSER");
                    String type=(String)context.getAssociatedPropertyValue("TYPE");
                    
                    // A user cannot join a session that the same user is running; only the
                    // disabled icon and the explanation are set.
                    if( lUser != null && lUser.equals(loginUserName) )
                    {
                        title = I18N.getMsg("java.GeneralTransformer.Same_user_cannot_join_session");
                        if( "SQL".equals(type) )
                        {
                            cssClass = "icon-sql-play iconlf disable";
                        }
                        else
                        {
                            cssClass = "icon-ssh-play iconlf disable";
                        }
                    }
                    else 
                    {
                    
                    	String fileName=(String)context.getAssociatedPropertyValue("FILENAME");
                    	Object numericId = context.getAssociatedPropertyValue("NUMERICID");
                    	
                    		// VNC enters this branch even without a file or numeric id, but the
                    		// inner test still requires both, so such a VNC row gets no class or
                    		// handler.
                    		if((fileName != null && numericId != null) || "VNC".equals(type))
                    		{    
                    		
                    			File file = fileName != null ? new File(fileName ) : null;
                    			// Joining needs an existing, non-empty recording file plus a
                    			// numeric session id.
                    			if(file != null && numericId != null && file.exists() && file.length() >0 )
                    			{
                    				title = "shadow";
                    				// numericId is known to be non-null here, so the cast always
                    				// takes the first operand.
                    				long numericid= numericId!=null? (Long)numericId:(Long)context.getAssociatedPropertyValue("NUMERICID");
                    				if("VNC".equals(type))
                    				{
                    					cssClass = "icon-rdp-seadd iconlf";
                    					onClickMethod = "javascript:enterSharedSession('"+numericid+"','"+type+"')";
                    				}
                    				else
                    				{
                    					cssClass = "icon-rdp-seadd iconlf";
                    					onClickMethod = "javascript:enterSharedSession('"+numericid+"','"+IAMEncoder.encodeHTMLAttribute(type)+"')";                       			
                    				}
                    			}
                    			
                    			
                    		
                    		}
                    		else if( "SSH".equals(type) || "Telnet".equals(type) || "SQL".equals(type) )
                    		{
                    			String processingValue=I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Processing");
                    			String secondaryServerValue=I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.secondaryserver");
                    			String primaryServerValue=I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.primaryserver");
                    			String status=PMPUtils.getSessionStatus();
								String recSessionTableName = MSPUtil.getRecordedSessionTableName();
								// The recorded-session table is found through MSPUtil, and the row
								// is looked up by AUDITID. When no row exists, nothing is set and
								// the item keeps null outputs.
								DataObject dObj=PersistenceHandler.getObjects(recSessionTableName,"AUDITID",auditID);
                    			if(dObj.containsTable(recSessionTableName))
								{
									// ISALIVE is unboxed directly; a null value would throw into
									// the outer catch.
									boolean isSessionAlive=(Boolean)dObj.getFirstValue(recSessionTableName, "ISALIVE");
									// Viewing is offered only for a live session whose stored
									// status is Processing. The secondary, primary and terminated
									// cases below each produce a disabled icon with a matching
									// explanation.
									if(isSessionAlive && status.equals(processingValue)){
									title = I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.RecordingProcessing");
									int rowIndex=context.getRowIndex();
									// The id is join_ followed by the row index, which gives each
									// row's element a distinct id.
									id="join_"+rowIndex;	
									if( "SQL".equals(type) )
									{   
										cssClass = "icon-sql-seadd iconlf";
										onClickMethod = "javascript:viewRecordingSession("+auditID+",'"+type+"')";
                              		}
									else
									{
										cssClass = "icon-ssh-seadd iconlf";
										onClickMethod="javascript:viewRecordingSession("+auditID+",'"+IAMEncoder.encodeHTMLAttribute(type)+"')";
											
									}  
                                    }
									else if(status.equals(secondaryServerValue)){
                                		title=I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.secondaryjoindisable");
										cssClass = "icon-ssh-seadd iconlf disable";
									}
                                	
									else if(status.equals(primaryServerValue)){
                                		title=I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.primaryjoindisable");
										cssClass = "icon-ssh-seadd iconlf disable";
									}
									else{
											title=I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.sessionterminated");
											cssClass = "icon-ssh-seadd iconlf disable";
									}
									}
                    			
                    		}
                    		
                    }
                
            }
            else if( menuItemId.equals("TerminateSessionRdp") )
            {
                    // RemoteSessionTermination only changes the tooltip further down; the enabled
                    // class and action are kept regardless.
                    boolean isFeatureEnabled = request.isUserInRole(Roles.FeatureRole.get("RemoteSessionTermination").roleName);
                    String lUser = (String)context.getAssociatedPropertyValue("LUSER");
                    String type=(String)context.getAssociatedPropertyValue("TYPE");
                    
                    // Terminating one's own session is disabled, mirroring the join rule.
                    if( lUser != null && lUser.equals(request.getUserPrincipal().getName()) )
                    {
                        title = I18N.getMsg("java.GeneralTransformer.Same_user_cannot_terminate_session");
                        cssClass = "icon-rdp-seterm iconlf disable";
                    }
                    else 
                    {
                    	
                    	
                    		String fileName=(String)context.getAssociatedPropertyValue("FILENAME");
                    		Object numericId = context.getAssociatedPropertyValue("NUMERICID");
                    		// As with join, VNC enters without file data, and the file test inside
                    		// then sends it to the "session terminated" case.
                    		if((fileName != null && numericId != null) || "VNC".equals(type))
                    		{
                    			File file = fileName != null ? new File(fileName ) : null;
                    			// A non-empty recording file counts as a running session. In that
                    			// case the action is set to invokeMenuAction with no click
                    			// handler.
                    			if(file != null && file.exists() && file.length() >0)
                    			{
                    				action="invokeMenuAction";
                    				title = "terminate";
                    				if("VNC".equals(type)){

                    					cssClass = "icon-rdp-seterm iconlf";
                    				}
                    				else{
                    					cssClass = "icon-rdp-seterm iconlf";                                		
                    				}
                    			}
                    			else
                    			{
                            		title=I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.sessionterminated");
                            		cssClass = "icon-ssh-seterm iconlf disable";
                    			}

                    			// Only the title changes here; the class and action set above stay
                    			// as they are.
                    			if( !isFeatureEnabled )
                    			{	
                                	title = I18N.getMsg("java.GeneralTransformer.Operation_allowed_only_in_premium");
                    			}
                    		 
                    		}
                    		
                    	
                    }
                
            }
			
            else if( menuItemId.equals("TerminateSessionSql") )
            {
                    boolean isFeatureEnabled = request.isUserInRole(Roles.FeatureRole.get("RemoteSessionTermination").roleName);
                    String lUser = (String)context.getAssociatedPropertyValue("LUSER");
                    if( lUser != null && lUser.equals(request.getUserPrincipal().getName()) )
                    {
                        title = I18N.getMsg("java.GeneralTransformer.Same_user_cannot_terminate_session");
						cssClass = "icon-sql-seterm iconlf disable";
                    }
                    else 
                    {
						// The status compared here is whatever was last stored through
						// setSessionStatus, normally by the shadow item above.
						String status = PMPUtils.getSessionStatus();
                        boolean isSessionAlive = (Boolean)context.getAssociatedPropertyValue("ISALIVE");
						// A live session with status Processing is terminable; it gets a
						// terminate_ id with the row index and invokeMenuAction as its action.
						if(isSessionAlive && status.equals(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Processing"))){
							int rowIndex=context.getRowIndex();
							title=I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.TerminateSSHSession");
							action="invokeMenuAction";
							cssClass = "icon-sql-seterm iconlf";
							id="terminate_"+rowIndex;
						}
                    	else if(status.equals(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.secondaryserver")))
						{
							title=I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.secondaryterminatedisable");
							cssClass = "icon-sql-seterm iconlf disable";
						}
                    	else if(status.equals(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.primaryserver")))
						{
							title=I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.primaryterminatedisable");
							cssClass = "icon-sql-seterm iconlf disable";
							
						}
						else
						{
							// The fallback uses the SSH terminate icon even for this SQL item.
							title=I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.sessionterminated");
                    		cssClass = "icon-ssh-seterm iconlf disable";
						}

                        
						// The premium message replaces the title but leaves the class and action
						// unchanged.
						if( !isFeatureEnabled )
                        {	
                            title = I18N.getMsg("java.GeneralTransformer.Operation_allowed_only_in_premium");
                        }

					}                
            }
			
            else if( menuItemId.equals("TerminateSessionSsh") )
            {
                    boolean isFeatureEnabled = request.isUserInRole(Roles.FeatureRole.get("RemoteSessionTermination").roleName);
                    String lUser = (String)context.getAssociatedPropertyValue("LUSER");
                    if( lUser != null && lUser.equals(request.getUserPrincipal().getName()) )
                    {
                        title = I18N.getMsg("java.GeneralTransformer.Same_user_cannot_terminate_session");
						cssClass = "icon-ssh-seterm iconlf disable";
                    }
                    else 
                    {
						// Same status logic as the SQL terminate item, differing only in the icon
						// class names.
						String status = PMPUtils.getSessionStatus();
                        boolean isSessionAlive = (Boolean)context.getAssociatedPropertyValue("ISALIVE");
						if(isSessionAlive && status.equals(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Processing"))){
							int rowIndex=context.getRowIndex();
							title=I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.TerminateSSHSession");
							action="invokeMenuAction";
							cssClass = "icon-ssh-seterm iconlf";
							id="terminate_"+rowIndex;
						}
                    	else if(status.equals(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.secondaryserver")))
						{
							title=I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.secondaryterminatedisable");
							cssClass = "icon-ssh-seterm iconlf disable";
						}
                    	else if(status.equals(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.primaryserver")))
						{
							title=I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.primaryterminatedisable");
							cssClass = "icon-ssh-seterm iconlf disable";
						}
						else
						{
							title=I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.sessionterminated");
                    		cssClass = "icon-ssh-seterm iconlf disable";
						}

                        
						if( !isFeatureEnabled )
                        {	
                            title = I18N.getMsg("java.GeneralTransformer.Operation_allowed_only_in_premium");
                        }

					}                
            }
            
            // The tooltip embeds the title in a Tip call; a null title is concatenated as the text
            // "null".
            menuDetails.put("cssClass", cssClass);
            menuDetails.put("onMouseOverMethod", "Tip('"+title+"',this);");
            menuDetails.put("onMouseOutMethod", "UnTip(this);");
            menuDetails.put("onClickMethod", onClickMethod);
            menuDetails.put("value", value);
            menuDetails.put("id", id);
            menuDetails.put("action",action);

        }
        catch(Exception e) 
        { 
            e.printStackTrace(); 
        }

        return menuDetails;
    }
    /**
     * No setup is needed, since everything is computed per row in getExtraOptions.
     */
    public void initMenuHandler(ViewContext vc) {
    }
    /**
     * Returning null adds no rendering attributes for the menu as a whole.
     */
    public JSONObject getRenderingAttrForMenu(ViewContext vc, TransformerContext context) throws Exception {
        return null;
    }
    // returns 0 to hide the menu item, 1 to render it
    public int handleMenuItem(String menuItemId, ViewContext vc,TransformerContext context) {
        // Any result other than 1 from the parent is passed through unchanged, so type filtering
        // applies only to items the parent would render.
        int superHandleMenuItemReturnValue = super.handleMenuItem(menuItemId, vc, context);
        if ( superHandleMenuItemReturnValue != 1 ) {
            return superHandleMenuItemReturnValue;
        }
        String type=(String)context.getAssociatedPropertyValue("TYPE");
        // Each terminate variant shows only for matching rows. For example, TerminateSessionRdp on
        // an SSH row returns 0, TerminateSessionSsh on a SQL row returns 0, and
        // TerminateSessionSql on an SQL row returns 1.
        if( menuItemId.equals("TerminateSessionRdp") ) {
            if ( "SSH".equals(type) || "Telnet".equals(type) || "SQL".equals(type) ){
               return 0;
            }
            }
        else if( menuItemId.equals("TerminateSessionSsh") ) {
            if (!("SSH".equals(type) || "Telnet".equals(type))){
               return 0;
            }
            }
			else if( menuItemId.equals("TerminateSessionSql") ) {
            if (!("SQL".equals(type))){
               return 0;
            }
            }
            // Non-terminate items, and terminate items whose TYPE matches, are rendered.
            return 1;
	}
}
