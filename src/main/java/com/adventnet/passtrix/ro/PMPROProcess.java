/*
 * Extends read-only process start-up: after the parent initialization runs, a RODataListener is
 * subscribed to the ro_persisted_data message topic.
 */
package com.adventnet.passtrix.ro;

import com.adventnet.mfw.message.Messenger;
import com.zoho.mickey.server.readonly.ROProcess;

import java.util.logging.Logger;

public class PMPROProcess extends ROProcess {
	
	private static Logger log = Logger.getLogger(PMPROProcess.class.getName());
    
	@Override
	public void initialize() throws Exception {  
		
		log.info("Going to subscribe RO_TOPIC");
		super.initialize(); 
		Messenger.subscribe("ro_persisted_data", new RODataListener(), true, null); 
	}  

}
