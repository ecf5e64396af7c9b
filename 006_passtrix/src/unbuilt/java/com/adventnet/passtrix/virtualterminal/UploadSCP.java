/*
 * Keeps SFTP sessions to managed resources open between web requests and moves files through them.
 * getRemoteDirectory logs in with the resource's first account. It stores the SftpClient and its
 * SshClient under a key of the form resourceId_PMP_millis and returns that key with a first
 * listing. Every later call (upload, browse, download, transfer, close) passes the key back to
 * find the session in the two shared maps. Files always pass through a local staging directory
 * under the server.dir property, whose names are checked by resolveInDirectory, and removeSSHObj
 * ends the session.
 */
package com.adventnet.passtrix.virtualterminal;

import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.pki.action.ImportSSHKey;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.maverick.sftp.SftpFile;
import com.maverick.ssh.PasswordAuthentication;
import com.maverick.ssh.SshClient;
import com.maverick.ssh.SshConnector;
import com.maverick.ssh1.Ssh1Client;
import com.maverick.ssh2.Ssh2Client;
import com.maverick.ssh2.Ssh2Context;
import com.sshtools.net.SocketTransport;
import com.sshtools.sftp.SftpClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

public class UploadSCP
{
	private static java.util.logging.Logger log = Logger.getLogger(ImportSSHKey.class.getName());

	/**
	 * Open SftpClient per session key. Entries are added only by getRemoteDirectory and removed
	 * only by removeSSHObj, so a key that was never registered or is already closed yields null
	 * and the caller's catch reports failure.
	 */
	private static java.util.Map sshObj = java.util.Collections.synchronizedMap(new HashMap());

	/**
	 * SshClient behind each SftpClient in sshObj, under the same key, kept so removeSSHObj can
	 * disconnect the transport as well as quit SFTP.
	 */
	private static java.util.Map sshClientMap = java.util.Collections.synchronizedMap(new HashMap());

	/**
	 * Both paths are canonicalized so "..", links and extra separators are resolved before the
	 * containment test. The target must lie strictly inside the base, so "../x" and an empty name
	 * (which resolves to the base itself) both throw. The returned path is the plain join of
	 * baseDir and fileName, not the canonical form: "/srv/tmp" with "a.txt" returns
	 * "/srv/tmp/a.txt".
	 */
	private static String resolveInDirectory(String baseDir, String fileName) throws java.io.IOException
	{
		File base = new File(baseDir).getCanonicalFile();
		File target = new File(base, fileName).getCanonicalFile();
		if(!target.getPath().startsWith(base.getPath() + File.separator))
		{
			throw new java.io.IOException("Invalid file name: " + fileName);
		}
		return baseDir + File.separator + fileName;
	}

	/**
	 * Reads the session key from the sshObj parameter and takes the resource id from its prefix to
	 * look up the names for the audit entry before any file is handled. A key without "_PMP_"
	 * makes substring throw, and the catch returns the failure message.
	 */
	public static JSONObject uploadLocalFiles(javax.servlet.http.HttpServletRequest request) throws Exception
	{
		
		JSONObject response = new JSONObject();
		try
		{

		    		String userName = request.getUserPrincipal().getName();
								
				String ipAddress = ClientUtil.getRemoteHost(request);
				
				String key = (String)request.getParameter("sshObj");
				
				// Example: key "42_PMP_123" gives resource id 42.
				Long rId=Long.parseLong(key.substring(0 , key.indexOf("_PMP_")));
			
				String resourceName = PersistenceHandler.getResourceName(rId);
				
				ArrayList accId = new ArrayList();
			    accId = PersistenceHandler.getAccountId(rId);
								
				// Only the first account of the resource is named in the audit, the same account
				// getRemoteDirectory logs in with.
				String accountName = PMPUtils.getAccountName((Long)accId.get(0));
					
				String fileName ="";
				String filePath = System.getProperty("server.dir")+File.separator+"file_copy_temp_dir";
				File f1 = new File(filePath);
				
				
				// Without the multipart attribute no file is handled and an empty JSON object is
				// returned.
				if(request.getAttribute("MULTIPART_FORM_REQUEST") != null)
				{
					ArrayList<UploadedFileItem> filesList=(ArrayList)request.getAttribute("MULTIPART_FORM_REQUEST");
					for( UploadedFileItem uploadedFileItem : filesList)
					{
						File f = uploadedFileItem.getUploadedFile();
						String fieldName = uploadedFileItem.getFieldName();
						fileName = uploadedFileItem.getFileName();
						// The name is checked for every item whatever its field, so one unsafe
						// file name aborts the whole request with the failure response.
						String finalFilepath = resolveInDirectory(filePath, fileName);
						
			            if("UPLOAD".equals(fieldName))
				    	 { 
							byte[] data = null;
							
						    data = FileUtils.readFileToByteArray(f);

							// The upload is copied into the staging directory under its
							// client-side name, and sftp.put then sends the staged file from that
							// path.
							java.io.OutputStream out = new java.io.FileOutputStream(finalFilepath);
							
							out.write(data);
							out.close();
							
							SftpClient sftp = (SftpClient)sshObj.get(key);
					
							sftp.put(finalFilepath);
							// With several uploaded files the response is rewritten each time, so
							// it reflects the last one. An exception part-way leaves earlier files
							// uploaded but reports failure.
							response.put("IS_SUCCESS", true);
					        response.put("MESSAGE",I18NUtil.getMsg("amp.sftp.upload.file.success"));

							PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.uploadSFTP,"File Uploaded");
						}
					}
				}
				return response;
		}
		catch(Exception e)
		{			
			e.printStackTrace();
			log.log(Level.SEVERE,"Exception in Uploading local files ",e);
			
			response.put("IS_SUCCESS", false);
			response.put("MESSAGE",I18NUtil.getMsg("amp.sftp.upload.file.failed"));
			return response;
		}
		
	}
	
	/**
	 * Opens a new session for resource rId using the login name and decrypted password of its
	 * first account. The response starts with failure values, so any return before the success
	 * branch, including the one from the catch, reports not connected.
	 */
	public static JSONObject getRemoteDirectory(long rId)
	{
	
				JSONObject response = new JSONObject();
				response.put("isConnected", false);
				response.put("IS_SUCCESS", false);
				response.put("MESSAGE",I18NUtil.getMsg("java.ReportUtil.Connection_Failed"));
				
				// The millisecond stamp makes the session key distinct per connection, so several
				// sessions to the same resource can coexist.
				long id = System.currentTimeMillis();
				try
				{
					ArrayList accId = new ArrayList();
			        accId = PersistenceHandler.getAccountId(rId);
								
					DataObject accData = null;
					
					String account = null;
					String password = null;
					
					accData = PersistenceHandler.getPassWordDetails((Long)accId.get(0));
					
					if (accData.containsTable("Ptrx_Account"))
					{			
						Row accDataRow = accData.getFirstRow("Ptrx_Account");
						account = (String)accDataRow.get("LOGINNAME");
					} 
					
					if (accData.containsTable("Ptrx_PassBasedAuthen"))
					{
						Row passRow = accData.getFirstRow("Ptrx_PassBasedAuthen");
						password = (String)passRow.get("PASSWORD");
						password = PMPAPI.getInstance().getPMPED().decryptPassword(password);
					}
					
					String dnsName = PersistenceHandler.getDNSName(rId);
					String hostname = dnsName;
					// the DNS name may carry a port as host:port
					int idx = hostname.indexOf(':');							
					// Example: "srv:2222" gives host "srv" and port 2222; without a colon, port 22
					// is used.
					int port = 22;
					if(idx>-1)
					{
						port = Integer.parseInt(hostname.substring(idx+1));
						hostname = hostname.substring(0,idx);				
					}
			
					String username = account;
					if(username!=null && "".equals(username.trim()))
					{
					}
				
					SshConnector con = SshConnector.createInstance();
					// context of SSH version 2
					Ssh2Context ssh2Context = (Ssh2Context) con.getContext(2);
					ssh2Context.setPreferredPublicKey("ssh-dss");
		
					SocketTransport t = new SocketTransport(hostname, port);
					
					t.setTcpNoDelay(true);
					SshClient ssh = null;
						ssh = con.connect(t, username);
						if(ssh instanceof Ssh1Client) 
						{
							log.log(Level.SEVERE,"{0} is an SSH1 server!! SFTP is not supported",hostname);
							ssh.disconnect();
						} else
						{
							log.log(Level.FINEST,"{0} is an SSH2 server",hostname);
						}
						
								Ssh2Client ssh2 = (Ssh2Client) ssh;
								
								PasswordAuthentication pwd = new PasswordAuthentication();

								// retry until authentication completes (state 1) or the connection drops
								do
								{					
									pwd.setPassword(password);
								}while( ssh2.authenticate(pwd) != 1 && ssh.isConnected());
								
								// Only an authenticated connection is stored and returned with a
								// key; otherwise the maps are untouched and the failure response
								// goes back.
								if(ssh.isAuthenticated())
								{
									
									SftpClient sftp = new SftpClient(ssh2);
									String key = rId+"_PMP_"+id;
									((java.util.Map)sshObj).put(key,sftp);
									((java.util.Map)sshClientMap).put(key,ssh);
									JSONObject[] nameDir = listFiles(sftp);
									response.put("nameDirPair", nameDir);
									response.put("defaultDir", sftp.getDefaultDirectory());
									response.put("isConnected", true);
									response.put("sshObj", key);
									response.put("IS_SUCCESS", true);
								}
					
					return response;
					}
				catch(Exception e)
				{
					
					e.printStackTrace();
					log.log(Level.SEVERE,"Exception in getting remote directotry contents ",e);
					
					return response;
				}
		
	}
	
	/**
	 * Lists the current remote directory with directories first, then other files, each group
	 * sorted by name, skipping "." and "..". Each directory is probed by changing into it and
	 * listing it, which sets its permission flag, and cdup runs on both paths of the probe. Any
	 * error outside the probes gives an empty array.
	 */
	public static JSONObject[]  listFiles (SftpClient sftp) 
	{
		try
		{
			ArrayList<JSONObject> fileArray=new ArrayList();
			SftpFile[] ls = sftp.ls();
			boolean isDirectory;
			int id = 1;
			
			List<String> folderName = new ArrayList();
			List<String> otherFileName = new ArrayList();
			
			for(int i=0;i<ls.length;i++)
			{
				isDirectory = ls[i].isDirectory();
				String fileName =ls[i].getFilename();
				if(".".equals(fileName) || "..".equals(fileName))
				{
					
				}
				else
				{
					if(isDirectory)
					{
						folderName.add(fileName);
					}
					else
					{
						otherFileName.add(fileName);
					}
				}
			}
			
			java.util.Collections.sort(folderName);
			java.util.Collections.sort(otherFileName);
			
			for(int i=0;i<folderName.size();i++)
	        {
				JSONObject nameDirPair= new JSONObject();	
				try
				{
					sftp.cd(folderName.get(i));
					sftp.ls();
					nameDirPair.put("permission", true);
					sftp.cdup();
				}
				catch(Exception e)
				{
					e.printStackTrace();
					log.log(Level.SEVERE,"Exception in traversal and listing files and directories",e);
					
					nameDirPair.put("permission", false);
					sftp.cdup();
				}
				
				nameDirPair.put("directory",true);
				nameDirPair.put("name",folderName.get(i));	
					
				fileArray.add(nameDirPair);
			}
			
			for(int i=0;i<otherFileName.size();i++)
	        {
				JSONObject nameDirPair= new JSONObject();	
				nameDirPair.put("directory",false);
				nameDirPair.put("name",otherFileName.get(i));
				nameDirPair.put("permission", true);
				// Post-increment makes idDesc one higher than id: the first file gets
				// "remoteFile1" and "remoteFileDESC2", the second "remoteFile2" and
				// "remoteFileDESC3".
				nameDirPair.put("id", "remoteFile"+id++);
				nameDirPair.put("idDesc", "remoteFileDESC"+id);
				
				fileArray.add(nameDirPair);
			}
			return (JSONObject[] )fileArray.toArray(new JSONObject[0]);
		}
		catch(Exception e)
		{
			log.log(Level.SEVERE,"Exception in traversal and listing files and directories",e);
			e.printStackTrace();
			return new JSONObject[0];
		}
		
	}
	
	/**
	 * Changes the session's remote directory into dirName and returns its listing, with the path
	 * worked out by getDirectory. On any error the response is empty.
	 */
	public static JSONObject cdUp (String dirName, String key)
	{
		JSONObject response = new JSONObject();
		try
		{
			SftpClient sftp = (SftpClient)((java.util.Map)sshObj).get(key);
			sftp.cd(dirName);
			
			JSONObject[] nameDir = listFiles(sftp);
			response.put("nameDirPair", nameDir);
			response.put("defaultDir", getDirectory(sftp,dirName));
			response.put("isConnected", true);
			response.put("sshObj", key);
					
			return response;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			log.log(Level.SEVERE,"Exception in traversal cdUp",e);
			return response;
		}
	}
	
	
	
	/**
	 * Works out the absolute path of the current remote directory from a fresh listing. The parent
	 * path of the last entry other than "." and ".." is used. If the directory has no such
	 * entries, the parent path of the "." entry plus "/" plus dirName is used, and if that is also
	 * unknown the result is "/". Errors return "".
	 */
	public static String getDirectory (SftpClient sftp, String dirName)
	{
		
		try
		{
			String path ="";
			String beforePath = "";
			
			SftpFile[] ls = sftp.ls();
		
			for(int i=0;i<ls.length;i++)
			{
					String fileName =ls[i].getFilename();
					
					if(!(".".equals(fileName) || "..".equals(fileName)))
					{
						try
						{
							SftpFile p = ls[i].getParent();
							path = p.getAbsolutePath();
						}
						catch(Exception e)
						{
							log.log(Level.SEVERE,"Exception in getting path",e);
							
							e.printStackTrace();
							path ="";
						}
					}
					
					if(".".equals(fileName))
					{
						try
						{
							SftpFile p = ls[i].getParent();
							beforePath = p.getAbsolutePath();
						}
						catch(Exception e)
						{
							log.log(Level.SEVERE,"Exception in getting path",e);
							
							e.printStackTrace();
							beforePath = "";
						}
					}
					
			}
			
			// Example: an empty directory "logs" whose "." entry reports parent "/home/u" gives
			// "/home/u/logs".
			if(("".equals(path)) && ("".equals(beforePath) != true))
			{
				path = beforePath+"/"+dirName;
			}
			
			if(("".equals(path)) && ("".equals(beforePath) == true))
			{
				path= "/";
			}
			
			return path;
			
		}
		catch(Exception e)
		{
			log.log(Level.SEVERE,"Exception in listing folder contents",e);
			e.printStackTrace();
			return "";
				
		}
	}
	
	

	
	
	/**
	 * Moves the session one level up and lists it; dirName "" is passed to getDirectory because
	 * the new directory is not known by name here.
	 */
	public static JSONObject cdBack(String key)
	{
		
		JSONObject response = new JSONObject();
		try
		{
			SftpClient sftp = (SftpClient)((java.util.Map)sshObj).get(key);
			sftp.cdup();
			JSONObject[] nameDir = listFiles(sftp);
			response.put("nameDirPair", nameDir);
			response.put("defaultDir", getDirectory(sftp,""));
			response.put("isConnected", true);
			response.put("sshObj", key);
		
			return response;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			log.log(Level.SEVERE,"Exception in going back a directory",e);
			return response;
		}
	}
	
	/**
	 * Removes the key from both maps before closing, so the session is gone from the maps even if
	 * quit fails, and SFTP is quit before the SSH transport disconnects. An unknown key only
	 * returns the not-connected response.
	 */
	public static JSONObject removeSSHObj(String key)
	{
		SftpClient sftp = (SftpClient)((java.util.Map)sshObj).remove(key);
		SshClient ssh = (SshClient)((java.util.Map)sshClientMap).remove(key);
		try
		{
			if(sftp != null)
			{
				sftp.quit();
			}
		}
		catch(Exception e)
		{
			log.log(Level.SEVERE,"Exception in closing sftp client",e);
		}
		if(ssh != null)
		{
			ssh.disconnect();
		}
		JSONObject response = new JSONObject();
		response.put("isConnected", false);
		return response;
	
	}
	
	/**
	 * Copies dir/name from the remote side into the staging directory and returns its bytes, or
	 * null on any failure. The name check runs before the transfer, so a name escaping the staging
	 * directory never reaches the local disk. The audit entry is skipped when ipAddress or
	 * userName is null.
	 */
	public static byte[] downloadFilesRemotely (String name, String dir, String key,String ipAddress,String userName)
	{
		
		try
		{
			SftpClient sftp = (SftpClient)((java.util.Map)sshObj).get(key);
			String filePath = System.getProperty("server.dir")+File.separator+"file_copy_temp_dir";
			
			String localFilePath = resolveInDirectory(filePath, name);
			sftp.get(dir+"/"+name, localFilePath);
			File fileData = new File(localFilePath);
			
			Long rId=Long.parseLong(key.substring(0 , key.indexOf("_PMP_")));
			
			String resourceName = PersistenceHandler.getResourceName(rId);
			
			ArrayList accId = new ArrayList();
		    accId = PersistenceHandler.getAccountId(rId);
							
			String accountName = PMPUtils.getAccountName((Long)accId.get(0));
			
			if(ipAddress != null && userName != null)
			{
				PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.downloadSFTP,name+" File Downloaded");
			}
			
			return FileUtils.readFileToByteArray(fileData);
		}
		
		catch(Exception e)
		{
			e.printStackTrace();
			log.log(Level.SEVERE,"Exception in download files remotely",e);
			return null;
		}
	}
	
	/**
	 * Stages data under fileName and uploads it through the session named by key. key names the
	 * receiving resource and keyDESC the one the bytes came from; only their id prefixes are used,
	 * to build the audit reason. Any error returns null rather than a failure response, so callers
	 * must check for null.
	 */
	public static JSONObject transfersFiles(byte[] data , String fileName, String key, String keyDESC ,String ipAddress, String userName)
	{
		try
		{
				
			String filePath = System.getProperty("server.dir")+File.separator+"file_copy_temp_dir";
			String finalFilepath = resolveInDirectory(filePath, fileName);
		
			java.io.OutputStream out = new java.io.FileOutputStream(finalFilepath);
					
			out.write(data);
			out.close();
		
							
			SftpClient sftp = (SftpClient)((java.util.Map)sshObj).get(key);
		
			sftp.put(finalFilepath); 
					
			JSONObject response = new JSONObject();
			response.put("isConnected", false);
			
			Long rId=Long.parseLong(key.substring(0 , key.indexOf("_PMP_")));
			String resourceName = PersistenceHandler.getResourceName(rId);
			
			Long rIdDESC=Long.parseLong(keyDESC.substring(0 , keyDESC.indexOf("_PMP_")));
			String resourceNameDESC = PersistenceHandler.getResourceName(rIdDESC);
			
			ArrayList accId = new ArrayList();
		    accId = PersistenceHandler.getAccountId(rId);
							
			String accountName = PMPUtils.getAccountName((Long)accId.get(0));
						
			// Example: "a.txt successfully copied from web1 to db1" when keyDESC names resource
			// web1 and key names db1.
			String reason = fileName +" successfully copied from "+resourceNameDESC+" to "+resourceName;
					
			PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.transferSFTP,reason);
							
			response.put("IS_SUCCESS", true);
			response.put("MESSAGE",reason);
			return response;
						
		}
		catch(Exception e)
		{
			e.printStackTrace();
			log.log(Level.SEVERE,"Exception in transfering files to remote machine",e);
			return null;
		}
		
	}
	
	
	
	
}
