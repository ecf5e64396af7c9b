/*
 * Forwards lifecycle calls to PMPFOSAgentService only on Windows hosts whose pmp.FOSService
 * property is ON. create decides this and stores it in static flags that start, stop and destroy
 * read, so create must run first; nothing here resets the flags to false. Each method returns at
 * once when product.ampstandalone is true. When forwarding is off on Windows, start instead reads
 * fosagent.conf for a fresh-start marker and, if it is set, writes an audit entry and resets that
 * file.
 */
package com.adventnet.passtrix.service;

import com.adventnet.i18n.I18N;
import com.adventnet.mfw.service.Service;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.fos.PMPFOSAgentService;
import com.adventnet.passtrix.utils.FOSUtils;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.zoho.clustering.util.MyProperties;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FOSService  implements Service {
    private static Logger logger = Logger.getLogger( FOSService.class.getName());
    private static PMPFOSAgentService fos_service;
    private static boolean isWindows = false;
    private static boolean isFOSEnabled = false;
    
    /**
     * Rejects null, the literal string "null" and the empty string, so a server.dir of "null"
     * falls back to server.home.
     */
    static boolean isValid(Object o) {
        return o != null && !o.equals("null") && !o.equals(""); // No I18N
    }
    
    public void create(DataObject dobj) throws Exception {
		String osname=System.getProperty("os.name"); // No I18N
    	String isAMP = System.getProperty("product.ampstandalone");
    	if("true".equals(isAMP)){
    		return;
    	}
		logger.log(Level.INFO, "FOS Service" + osname );
        // Lowercasing makes the check match any os.name containing "windows" in any case.
        osname = osname.toLowerCase();
		//check the OS
		if(osname.indexOf("windows")!=-1)
		{
			logger.log(Level.INFO,"FOS Service - Windows Installation");
			isWindows = true;
		}
		String fosService = System.getProperty("pmp.FOSService");
		logger.log(Level.INFO,"FOS Service - "+fosService);
		// Only the exact value ON enables failover; "on" or any other value leaves it off.
		if(fosService != null && fosService.equals("ON"))
		{
			logger.log(Level.INFO,"FOS Service Enabled");
			isFOSEnabled = true;
		}
        // fos_service is only constructed here, so the later calls guarded by the same two flags
        // find it already set.
        if(isWindows && isFOSEnabled)
        {
        	fos_service = new PMPFOSAgentService();
			fos_service.create(dobj);
        }
    }

    public void destroy() throws Exception {
    	String isAMP = System.getProperty("product.ampstandalone");
    	if("true".equals(isAMP)){
    		return;
    	}
        if(isWindows && isFOSEnabled){            
            fos_service.destroy();
        }
    }
    
    public void start() throws Exception {
    	String isAMP = System.getProperty("product.ampstandalone");
    	if("true".equals(isAMP)){
    		return;
    	}

    	if(isWindows && isFOSEnabled){
			fos_service.start();
		}
    	else //node is not acting as fos server anymore
    	{
    		// Reached when failover is not enabled for this node. On Windows it checks whether the
    		// failover component was uninstalled and marked to start fresh.
    		if(isWindows){
				String serverhome = isValid(System.getProperty("server.dir")) ? System
						.getProperty("server.dir") : System
						.getProperty("server.home");
    			
    			String fosconfFolder = serverhome
						+ File.separator + "fos"+ File.separator + "conf"+ File.separator ; 
				String fosAgentConfFile = fosconfFolder+"fosagent.conf";
				MyProperties props = new MyProperties(fosAgentConfFile);
				String freshInstall = props.value("fos.pmp.uninstalled.freshstart", "false"); // No i18N
				// parseBoolean accepts only "true" in any case, so any other marker value skips
				// the audit and reset.
				boolean freshStartFOS = Boolean.parseBoolean(freshInstall);
				if(freshStartFOS)
				{
					PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), 
							"System",ClientUtil.getServerName(), AuditConstants.failoverServiceDisabled, I18N.getMsg("pmp.fos.uninstalled", new Object[]{props.value("nodeId")}));
					FOSUtils.resetFOSAgentConfFile();
				}
    		}
    	}
    }

    public void stop() throws Exception {
    	String isAMP = System.getProperty("product.ampstandalone");
    	if("true".equals(isAMP)){
    		return;
    	}
		if(isWindows && isFOSEnabled){
			fos_service.stop();
		}
    }
}
