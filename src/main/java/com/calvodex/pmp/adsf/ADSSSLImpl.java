/*
 * Reads and rewrites the product's HTTPS connector entry in server.xml.
 * getHTTPSPortConnectionSettings returns its port. setSSLConfiguration first backs up server.xml
 * from keystoreDir, then writes the inherited keystoreFile, keystorePass and keystoreType values
 * with keystorePassEncrypted set to false.
 */
package com.calvodex.pmp.adsf;

import com.calvodex.ads.fw.ssl.SSLImpl;
import com.calvodex.ads.fw.util.CommonUtil;
import com.calvodex.ads.fw.util.XMLHandler;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;

public class ADSSSLImpl extends SSLImpl
{
	private static Logger out = Logger.getLogger("ADSLogger");
	public String getHTTPSPortConnectionSettings(){
		return(new XMLHandler("server.xml").getConnectionSettings("server",CommonUtil.getProductTagName(),"port"));
	}

	public void setSSLConfiguration(){

		try{
			try{
				// The timestamp has minute resolution, so two runs within the same minute copy to
				// the same backup name.
				String ts=new java.text.SimpleDateFormat("dd_MM_yyyy_HH_mm").format(new java.util.Date());
				FileUtils.copyFile(new File(keystoreDir+File.separator+"server.xml"),new File(keystoreDir+File.separator+"server_backup_"+ts+".xml"));
			}catch(IOException e){
				// A failed backup is only logged, and the settings are still rewritten.
				out.log(java.util.logging.Level.INFO,"Error occurred while taking backup of server.xml : "+e);
			}
			XMLHandler serverXML=new XMLHandler("server.xml");
			serverXML.updateConnectionSettings("server",CommonUtil.getProductTagName(),"keystoreFile",keystoreFile);
			serverXML.updateConnectionSettings("server",CommonUtil.getProductTagName(),"keystorePassEncrypted","false");
			serverXML.updateConnectionSettings("server",CommonUtil.getProductTagName(),"keystorePass",keystorePass);
			serverXML.updateConnectionSettings("server",CommonUtil.getProductTagName(),"keystoreType",keystoreType);
			// The updates reach disk only here. An exception in any earlier update leaves the file
			// as it was and is only logged.
			serverXML.writeToFile();

		}catch(Exception e){
			out.log(java.util.logging.Level.INFO,"Exception in getKeystorePass ",e);
		}

	}
}
